package de.eq3.cbcs.protocol.hmip.application.configuration;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

/**
 * The Class RequestReportSGTINFrame.
 * 
 */
public class RequestReportSGTINFrame extends ConfigurationFrame {

	/**
	 * Is {@code true} if frame is a request, {@code false} otherwise and if it
	 * is a sgtin report.
	 */
	private boolean request;

	/**
	 * The SGTIN.
	 */
	private byte[] sgtin;

	/**
	 * Instantiates a new RequestReportSGTINFrame.
	 * 
	 * @param header
	 *            the ApplicationHeader
	 */
	public RequestReportSGTINFrame(ApplicationHeader header) {
		super(header);
		setRequestType(ConfigurationRequestType.REQUEST_REPORT_SGTIN);
	}

	/**
	 * Checks if RequestReportSGTINFrame is a request.
	 * 
	 * @return true, if is request
	 */
	public boolean isRequest() {
		return request;
	}

	/**
	 * Sets the request.
	 * 
	 * @param request
	 *            the new request
	 */
	public void setRequest(boolean request) {
		this.request = request;
	}

	/**
	 * Gets the sgtin.
	 * 
	 * @return the sgtin
	 */
	public byte[] getSGTIN() {
		return sgtin;
	}

	/**
	 * Sets the sgtin.
	 * 
	 * @param sgtin
	 *            the new sgtin
	 */
	public void setSGTIN(byte[] sgtin) {
		this.sgtin = sgtin;
	}

	/*
	 * ConfigurationFrame
	 */

	/* (non-Javadoc)
	 * @see de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationFrame#getPayload()
	 */
	@Override
	public byte[] getPayload() throws InvalidParameterLengthException {
		return ByteArrayUtils.getUsedData(generatePayload());
	}

	/* (non-Javadoc)
	 * @see de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationFrame#setPayload(byte[])
	 */
	@Override
	public void setPayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		parsePayload(payload);
	}

	/* (non-Javadoc)
	 * @see de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationFrame#getRawFrameData()
	 */
	@Override
	public ByteBuffer getRawFrameData() throws InvalidParameterLengthException {
		ByteBuffer bb = getHeader().getRawHeaderData();
		byte[] payload = ByteArrayUtils.getUsedData(generatePayload());
		bb.put(payload);
		return bb;
	}

	/**
	 * Returns the frame's name.
	 * 
	 * @return the string
	 */
	@Override
	public String toString() {
		return String.format("RequestReportSGTINFrame : %s", getHeader());
	}

	/*
	 * AbstractFrame
	 */

	/* (non-Javadoc)
	 * @see de.eq3.cbcs.protocol.hmip.HomeMaticIPFrame#getFrameType()
	 */
	@Override
	public HomeMaticIPFrameType getFrameType() {
		if (request)
			return HomeMaticIPFrameType.HMIP_APP_CONFIGURATION_REQUEST_SGTIN;
		return HomeMaticIPFrameType.HMIP_APP_CONFIGURATION_REPORT_SGTIN;
	}

	/* (non-Javadoc)
	 * @see de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationFrame#parsePayload(byte[])
	 */
	@Override
	protected int parsePayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		int index = super.parsePayload(payload);
		try {
			request = payload[index++] == 0;
			if (!request) {
				sgtin = ByteArrayUtils.readBytes(payload, index, 12);
				index += 12;
			}
			return index;
		} catch (IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("Request- or ReportSGTINFrame has invalid payload length", ex);
		}
	}

	/* (non-Javadoc)
	 * @see de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationFrame#generatePayload()
	 */
	@Override
	protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
		ByteBuffer bb = super.generatePayload();
		if (request)
			bb.put((byte) 0);
		else {
			bb.put((byte) 1);
			ByteArrayUtils.validateParameterLength(sgtin, 12, "sgtin");
			bb.put(sgtin);
		}
		return bb;
	}

}
