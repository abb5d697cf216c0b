/*
 * Fixed palette of diagram colours, each given as a six-digit RGB hex string with no leading '#'.
 */
package de.eq3.lib.measurement;

public class DiagramColors {

	public static final String RED = "FF0000";
	public static final String GREEN = "00FF00";
	public static final String BLUE = "0000FF";
	public static final String YELLOW = "FFFF00";
	public static final String MAGENTA = "FF00FF";
	public static final String CYAN = "00FFFF";
	public static final String ORANGE = "FF9900";
	public static final String SLATE_BLUE = "9999FF";
	public static final String SEA_GREEN = "339966";
	public static final String DARK_PURPLE = "993366";
	public static final String TURQUOISE = "33CCD2";
	public static final String WHEAT = "FFCC99";
	public static final String DARK_SLATE_BLUE = "666699";
	public static final String SALMON = "FF8080";

	/**
	 * Holds each of the 14 named colours once, starting with orange and then red, green and blue,
	 * so valid indexes run from 0 to 13.
	 */
	public static final String[] Colors = { 
		ORANGE, 
		RED, 
		GREEN, 
		BLUE, 
		YELLOW,
		MAGENTA, 
		CYAN, 
		SLATE_BLUE, 
		SEA_GREEN, 
		DARK_PURPLE, 
		TURQUOISE, 
		WHEAT,
		DARK_SLATE_BLUE, 
		SALMON };

}
