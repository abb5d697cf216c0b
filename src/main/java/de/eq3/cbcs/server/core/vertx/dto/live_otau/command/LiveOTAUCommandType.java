/*
 * Lists the live OTAU command types, with lenient lookup by exact constant name.
 */
package de.eq3.cbcs.server.core.vertx.dto.live_otau.command;

public enum LiveOTAUCommandType {
	FIRMWARE_UPDATE_COMMAND_START_UPDATE, UNKNOWN;

	/**
	 * Compares against name() and is case-sensitive. For example,
	 * "firmware_update_command_start_update" or null finds no match and returns UNKNOWN.
	 */
	public static LiveOTAUCommandType getByValue( String value ) {
		for ( LiveOTAUCommandType commandType : values() ) {
			if ( commandType.name().equals( value ) ) {
				return commandType;
			}
		}
		return UNKNOWN;
	}

}
