/*
 * One route entry of a route response: a destination address, a next-hop address, an operation
 * mode byte, and a byte holding the distance and a validity flag. parseRouteResponse reads these
 * four fields in that order from a payload and returns the index just after them. setOperationMode
 * and getOperationMode convert the packed mode byte to and from flags and a listener mode.
 * getPayload writes the same layout back.
 */
package de.eq3.cbcs.protocol.hmip.routemanagement;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.configuration.LinkPartnerAddress;
import de.eq3.cbcs.protocol.hmip.application.configuration.LinkPartnerAddressType;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class RouteResponse {

	// Operation mode bitmasks
	private static final byte ACCESS_CONTROLLER = (byte) 0x80;
	private static final byte ROUTER = 0x40;
	private static final byte PORTABLE_DEVICE = 0x20;
	/**
	 * The low four bits of the operation mode byte carry the listener mode value.
	 */
	private static final byte LISTENER_MODE = 0x0F;
	// Bitmasks of the byte holding the distance
	protected static final byte OPERATION_MODE_VALID = 0x10;
	/**
	 * Distance occupies the low four bits, so values above 15 are cut off when serialized.
	 */
	protected static final byte DISTANCE = 0x0F;

	private LinkPartnerAddress ipDestinationAddress;
	private LinkPartnerAddress nextHopAddress;

	private boolean acessController;
	private boolean router;
	private boolean portableDevice;
	private ListenerMode listenerMode;
	private byte distance;
	private boolean operationModeValid;

	public LinkPartnerAddress getIpDestinationAddress() {
		return ipDestinationAddress;
	}

	public void setIpDestinationAddress(LinkPartnerAddress ipDestinationAddress) {
		this.ipDestinationAddress = ipDestinationAddress;
	}

	public LinkPartnerAddress getNextHopAddress() {
		return nextHopAddress;
	}

	public void setNextHopAddress(LinkPartnerAddress nextHopAddress) {
		this.nextHopAddress = nextHopAddress;
	}

	public boolean isAcessController() {
		return acessController;
	}

	public void setAcessController(boolean acessController) {
		this.acessController = acessController;
	}

	public boolean isRouter() {
		return router;
	}

	public void setRouter(boolean router) {
		this.router = router;
	}

	public boolean isPortableDevice() {
		return portableDevice;
	}

	public void setPortableDevice(boolean portableDevice) {
		this.portableDevice = portableDevice;
	}

	public ListenerMode getListenerMode() {
		return listenerMode;
	}

	public void setListenerMode(ListenerMode listenerMode) {
		this.listenerMode = listenerMode;
	}
	
	/**
	 * Splits the mode byte into three role flags from the top bits and a listener mode from the
	 * low nibble. For example, 0xC2 sets access controller and router, clears portable device, and
	 * looks up listener mode 2. A nibble with no matching mode becomes PERMANENT_LISTENER instead
	 * of failing.
	 */
	public void setOperationMode(byte operationMode) {
		acessController = (operationMode & ACCESS_CONTROLLER) != 0;
		router = (operationMode & ROUTER) != 0;
		portableDevice = (operationMode & PORTABLE_DEVICE) != 0;
		try {
			listenerMode = ListenerMode.getByValue(operationMode & LISTENER_MODE);
		} catch (InvalidEnumValueException e) {
			// Unknown listener modes fall back to permanent listener
			listenerMode = ListenerMode.PERMANENT_LISTENER;
		}
	}

	/**
	 * Rebuilds the mode byte from the flags. listenerMode must be set first, because its value is
	 * ORed in without a mask.
	 */
	public byte getOperationMode() {
		byte tempvalue = 0;

		if (acessController)
			tempvalue |= ACCESS_CONTROLLER;

		if (router)
			tempvalue |= ROUTER;

		if (portableDevice)
			tempvalue |= PORTABLE_DEVICE;

		tempvalue |= listenerMode.getValue();

		return tempvalue;
	}

	public byte getDistance() {
		return distance;
	}

	public void setDistance(byte distance) {
		this.distance = distance;
	}

	public boolean isOperationModeValid() {
		return operationModeValid;
	}

	public void setOperationModeValid(boolean operationModeValid) {
		this.operationModeValid = operationModeValid;
	}

	/**
	 * Fields are read strictly in wire order, and each address's type byte decides how many bytes
	 * it takes, so a wrong type shifts every later field. Reading past the end of payload becomes
	 * an InvalidParameterLengthException.
	 */
	public int parseRouteResponse(byte[] payload, int startIndex) throws InvalidEnumValueException, InvalidParameterLengthException {
		int index = startIndex;

		try {
			// 1st get the Destination_Address && Next_Hop_Address.
			LinkPartnerAddressType addressType = LinkPartnerAddressType.getByValue(payload[index]);
			byte[] address = ByteArrayUtils.readBytes(payload, index, addressType.getLength());
			ipDestinationAddress = new LinkPartnerAddress(addressType, address);

			index += addressType.getLength();

			addressType = LinkPartnerAddressType.getByValue(payload[index]);
			address = ByteArrayUtils.readBytes(payload, index, addressType.getLength());
			nextHopAddress = new LinkPartnerAddress(addressType, address);

			index += addressType.getLength();

			setOperationMode(payload[index]);
			index++;

			// For example, 0x13 gives distance 3 with the operation mode marked valid.
			distance = (byte) (payload[index] & DISTANCE);
			operationModeValid = (payload[index] & OPERATION_MODE_VALID) != 0;
			index++;

		} catch (IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("DeviceInclusionRequest has invalid payload length", ex);
		}

		return index;
	}

	public byte[] getPayload() throws InvalidParameterLengthException {
		// Both addresses must be set, and together with the two trailing bytes they must fit in 36
		// bytes.
		ByteBuffer bb = ByteBuffer.allocate(36);

		bb.put(ipDestinationAddress.getSerialData());
		bb.put(nextHopAddress.getSerialData());
		bb.put(getOperationMode());

		byte tempvalue = 0;

		if (operationModeValid)
			tempvalue |= OPERATION_MODE_VALID;

		tempvalue |= (distance & DISTANCE);

		bb.put(tempvalue);

		return ByteArrayUtils.getUsedData(bb);
	}
	
	/**
	 * Entry size in bytes: the two address lengths, each including its type byte, plus the mode
	 * byte and the distance byte.
	 */
	public int getPayloadLength()
	{
		return ipDestinationAddress.getAddressType().getLength() + 
				nextHopAddress.getAddressType().getLength() + 2;
	}
}
