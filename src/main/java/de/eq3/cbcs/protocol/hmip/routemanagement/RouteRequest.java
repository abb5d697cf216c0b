/*
 * Route request entry: a typed link partner address used as one element of a route request frame's
 * payload, with no fields or behaviour of its own.
 */
package de.eq3.cbcs.protocol.hmip.routemanagement;

import de.eq3.cbcs.protocol.hmip.application.configuration.LinkPartnerAddress;
import de.eq3.cbcs.protocol.hmip.application.configuration.LinkPartnerAddressType;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

public class RouteRequest extends LinkPartnerAddress {

	public RouteRequest( LinkPartnerAddressType addressType ) {
		super( addressType );
	}

	public RouteRequest( LinkPartnerAddressType addressType, byte[] address ) throws InvalidParameterLengthException {
		super(addressType, address);
	}
}
