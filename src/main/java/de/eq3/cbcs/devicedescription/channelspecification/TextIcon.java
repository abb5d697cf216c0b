/*
 * Lists display icons with consecutive numeric codes from 0x00 to 0x1F in declaration order, and
 * offers the names and codes as parallel arrays.
 */
package de.eq3.cbcs.devicedescription.channelspecification;

public enum TextIcon {
	NO_ICON(0x00),
	LAMP_OFF(0x01),
	LAMP_ON(0x02),
	PADLOCK_OPEN(0x03),
	PADLOCK_CLOSED(0x04),
	ERROR(0x05),
	EVERYTHING_OKAY(0x06),
	INFORMATION(0x07),
	NEW_MESSAGE(0x08),
	SERVICE_MESSAGE(0x09),
	SUN(0x0A),
	MOON(0x0B),
	WIND(0x0C),
	CLOUD(0x0D),
	THUNDERSTORM(0x0E),
	DRIZZLE(0x0F),
	CLOUD_AND_MOOON(0x10),
	RAIN(0x11),
	SNOW(0x12),
	CLOUD_AND_SUN(0x13),
	CLOUD_SUN_AND_RAIN(0x14),
	SNOWFLAKE(0x15),
	RAINDROP(0x16),
	FLAME(0x17),
	WINDOW_OPEN(0x18),
	SHUTTERS(0x19),
	ECO(0x1A),
	PROTECTION_DEACTIVATED(0x1B),
	EXTERNAL_PROTECTION(0x1C),
	INTERNAL_PROTECTION(0x1D),
	BELL(0x1E),
	CLOCK(0x1F);
	
	/**
	 * The icon's numeric code, exposed only through getValues.
	 */
	private final int value;
	
	private TextIcon(int value) {
		this.value = value;
	}
	
	/**
	* Get the names of all icons
	*/
	public static String[] getNames() {
		TextIcon[] objects = TextIcon.values();
		String[] names = new String[objects.length];
		// values() returns constants in declaration order, so index i here matches index i in
		// getValues; for example, index 3 pairs PADLOCK_OPEN with 0x03.
		for (int i = 0; i < names.length; i++) {
			names[i] = objects[i].name();
		}
		return names;
	}
	
	/**
	* Get the numeric values of all icons, in the same order as getNames()
	*/
	public static int[] getValues() {
		TextIcon[] objects = TextIcon.values();
		int[] values = new int[objects.length];
		for (int i = 0; i < values.length; i++) {
			values[i] = objects[i].value;
		}
		return values;
	}
}
