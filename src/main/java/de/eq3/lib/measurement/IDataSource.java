/*
 * Contract for one measured series: an id, the id of the group it belongs to, a key naming the
 * measured quantity, an absolute-or-counter type and an integer colour.
 */
package de.eq3.lib.measurement;

public interface IDataSource {

	/**
	 * These are the values meant for setType and returned by getType.
	 */
	public static final int TYPE_ABSOLUTE = 0;
	public static final int TYPE_COUNTER = 1;
	
	/**
	 * These are the key values for setKey and getKey, each naming one measured quantity.
	 */
	public static final String KEY_POWER = "POWER";
	public static final String KEY_IEC_POWER = "IEC_POWER";
	public static final String KEY_POWER_GAS = "GAS_POWER";
	public static final String KEY_GAS_FLOW = "GAS_FLOW";
	public static final String KEY_ENERGY = "ENERGY_COUNTER";
	public static final String KEY_IEC_ENERGY = "IEC_ENERGY_COUNTER";
	public static final String KEY_ENERGY_GAS = "GAS_ENERGY_COUNTER";
	public static final String KEY_GAS_VOLUME = "GAS_VOLUME";
	public static final String KEY_TEMPERATURE = "TEMPERATURE";
	public static final String KEY_ACTUAL_TEMPERATURE = "ACTUAL_TEMPERATURE";
	
	public static final String KEY_ALL = "ALL";
	
	String getId();
	void setId(String id);
	
	String getGroupId();
	void setGroupId(String groupId);

	String getKey();
	void setKey(String key);
	
	int getType();
	void setType(int type);
	
	int getColor();
	void setColor(int color);

	boolean equals(Object other);

}
