/*
 * Maps the four route management command codes, 0x00 to 0x03, to enum constants and back.
 * getByValue scans every constant, compares its byte code with the given int, and throws
 * InvalidEnumValueException when none matches.
 */
package de.eq3.cbcs.protocol.hmip.routemanagement;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

public enum RouteManagementCommandType {
	ROUTE_REQUEST				( 0x00 ),
	ROUTE_RESPONSE				( 0x01 ),
	ROUTING_TABLE_REQUEST		( 0x02 ),
	ROUTING_TABLE_RESPONSE		( 0x03 );
	
	private final byte value;

	private RouteManagementCommandType(int value) {
		this.value = (byte) value;
	}
	
	public static RouteManagementCommandType getByValue(int value) throws InvalidEnumValueException {
		for(RouteManagementCommandType contentType : values()) {
			if(contentType.getValue() == value) return contentType;
		}

		throw new InvalidEnumValueException("Unknown Route Management Command Type");
	}

	public byte getValue() {
		return value;
	}
}
