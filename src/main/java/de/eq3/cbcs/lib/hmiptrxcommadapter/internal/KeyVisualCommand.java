/*
 * One-byte command codes of the key visual subsystem, numbered 0x00 to 0x09 without gaps; each
 * value is unique, so every code maps to exactly one name.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

public class KeyVisualCommand {
    public static final byte SET_NEW_PROGRAM = 0x00;
    public static final byte GET_BUTTON_STATE = 0x01;
    public static final byte BUTTON_EVENT = 0x02;
    public static final byte RESPONSE = 0x03;
    public static final byte SET_DISPLAY_CONTRAST = 0x04;
    public static final byte ENABLE_DISPLAY_BACKLIGHT = 0x05;
    public static final byte SET_DISPLAY_BACKLIGHT_ON_TIME = 0x06;
    public static final byte SET_EXTENDED_RGB_PROGRAM = 0x07;
    public static final byte SET_EXTENDED_STATUS_PROGRAM = 0x08;
    public static final byte SET_EXTENDED_LED_PROGRAM = 0x09;
}
