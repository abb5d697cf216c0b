package de.eq3.cbcs.protocol.hmip.application;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.mac.FrameContentType;
import de.eq3.cbcs.protocol.hmip.mac.MacHeader;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

/**
 * HomeMaticIP Application Header.
 */
public class ApplicationHeader extends MacHeader {

	private static final byte APPLICATION_RESPONSE_REQUESTED = (byte) 0x80;

	private static final byte STAY_AWAKE_BIT = 0x40;

	private static final byte APPLICATION_FRAME_TYPE = 0x3F;

	private boolean applicationResponseRequested = false;

	private boolean stayAwakeBit = false;

	private ApplicationFrameType frameType;

	private byte applicationSequencenumber;

	/**
	 * Instantiates a new application header.
	 */
	public ApplicationHeader() {
		super(new byte[3], new byte[3], FrameContentType.HM_IP_APPLICATION);
	}

	/**
	 * Creates a new application header.
	 * 
	 * @param source the source
	 * @param destination the destination
	 * @param applicationResponseRequested the application response requested
	 * @param stayAwake the stay awake
	 * @param frameType the frame type
	 * @param applicationSequencenumber the application sequencenumber
	 */
	public ApplicationHeader(final byte[] source, final byte[] destination, final boolean applicationResponseRequested, final boolean stayAwake, final ApplicationFrameType frameType,
			byte applicationSequencenumber) {
		super(source, destination, FrameContentType.HM_IP_APPLICATION);
		this.applicationResponseRequested = applicationResponseRequested;
		this.stayAwakeBit = stayAwake;
		this.frameType = frameType;
		this.applicationSequencenumber = applicationSequencenumber;
	}

	/**
	 * Creates a new application header from a given {@link MacHeader}.
	 * 
	 * @param header the header
	 **/
	public ApplicationHeader(final MacHeader header) {
		super(header);
	}

	/**
	 * Checks if is application response requested.
	 * 
	 * @return true, if application response requested
	 */
	public boolean isApplicationResponseRequested() {
		return applicationResponseRequested;
	}

	/**
	 * Sets the application response requested. Defines if an answer to this
	 * frame is required.
	 * 
	 * @param applicationResponseRequested if response is required
	 */
	public void setApplicationResponseRequested(final boolean applicationResponseRequested) {
		this.applicationResponseRequested = applicationResponseRequested;
	}

	/**
	 * Is Stay-Awake bit set.
	 * 
	 * @return true, if the stay-awake bit is set
	 */
	public boolean isStayAwakeBit() {
		return stayAwakeBit;
	}

	/**
	 * Sets the stay-Awake bit. Defines if the stay-awake bit is set.
	 * 
	 * @param stayAwakeBit the new stay-Awake bit
	 */
	public void setStayAwakeBit(final boolean stayAwakeBit) {
		this.stayAwakeBit = stayAwakeBit;
	}

	/**
	 * Gets the frame type.
	 * 
	 * @return the frame type
	 */
	public ApplicationFrameType getFrameType() {
		return frameType;
	}

	/**
	 * Sets the frame type. Defines the type of the application frame
	 * 
	 * @param frameType the frame type
	 */
	public void setFrameType(final ApplicationFrameType frameType) {
		this.frameType = frameType;
	}

	/**
	 * Gets the application sequencenumber.
	 * 
	 * @return the application sequencenumber
	 */
	public byte getApplicationSequencenumber() {
		return applicationSequencenumber;
	}

	/**
	 * Sets the application sequencenumber.
	 * 
	 * @param applicationSequencenumber the application sequencenumber
	 */
	public void setApplicationSequencenumber(final byte applicationSequencenumber) {
		this.applicationSequencenumber = applicationSequencenumber;
	}

	@Override
	public int parseBytes(final byte[] data) throws InvalidEnumValueException, InvalidParameterLengthException {
		int index = super.parseBytes(data);
		if (index + 2 > data.length) {
			throw new InvalidParameterLengthException("The application header must be 2 byte long");
		}

		applicationResponseRequested = (data[index] & APPLICATION_RESPONSE_REQUESTED) != 0;
		stayAwakeBit = (data[index] & STAY_AWAKE_BIT) != 0;
		frameType = ApplicationFrameType.getByValue(data[index] & APPLICATION_FRAME_TYPE);
		index++;
		applicationSequencenumber = data[index];
		index++;
		return index;
	}

	@Override
	public ByteBuffer getRawHeaderData() throws InvalidParameterLengthException {
		final ByteBuffer bb = super.getRawHeaderData();

		byte tempvalue = 0;
		if (applicationResponseRequested) {
			tempvalue |= APPLICATION_RESPONSE_REQUESTED;
		}
		if (stayAwakeBit) {
			tempvalue |= STAY_AWAKE_BIT;
		}
		tempvalue |= frameType.getValue();
		bb.put(tempvalue);
		bb.put(applicationSequencenumber);
		return bb;
	}

	@Override
	public String toString() {
		return String.format(
				"ApplicationHeader [frameType= %s, macSource=%s, macDestination=%s, ipSource=%s, ipDestination=%s]",
				frameType,
				ByteArrayUtils.getHexString(getSource()),
				ByteArrayUtils.getHexString(getDestination()),
				getIpSource() != null && getIpSource().length > 0 ? ByteArrayUtils.getHexString(getIpSource()) : "",
				getIpDestination() != null && getIpDestination().length > 0 ? ByteArrayUtils.getHexString(getIpDestination()) : "");
	}
}
