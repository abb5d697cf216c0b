/*
 * Holds one date pattern for the whole process and returns a new US-locale SimpleDateFormat for it
 * on every getFormat call, so no formatter instance is handed to two callers.
 */
package de.eq3.cbcs.legacy.communication.rpc.internal.format.xml;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Supplies the date format used for XML-RPC date values.
 */
public class XmlRpcDateFormatProvider {

	private static String dateFormat = "yyyy-MM-dd'T'HH:mm:ssz";

	public static SimpleDateFormat getFormat() {
		return new SimpleDateFormat(dateFormat, Locale.US);
	}

	/**
	 * Sets a custom date format.
	 * 
	 * @param format
	 *            a {@link SimpleDateFormat} pattern
	 */
	public static void setFormat(final String format) {
		// Only formatters created by later getFormat calls use the new pattern. Formatters already
		// returned keep the old one.
		XmlRpcDateFormatProvider.dateFormat = format;
	}
}
