package de.eq3.cbcs.protocol.hmip.application.configuration;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;

/**
 * The Class RequestConfigUpdateFrame.
 * 
 */
public class RequestConfigUpdateFrame extends ConfigurationFrame {

	/**
	 * Instantiates a new RequestConfigUpdateFrame.
	 * 
	 * @param header
	 *            the ApplicationHeader
	 */
	public RequestConfigUpdateFrame(ApplicationHeader header) {
		super(header);
		setRequestType(ConfigurationRequestType.REQUEST_CONFIG_UPDATE);
	}

	/*
	 * ConfigurationFrame
	 */

	/**
	 * Returns the frame's name.
	 * 
	 * @return the string
	 */
	@Override
	public String toString() {
		return String.format("RequestConfigUpdateFrame : %s", getHeader());
	}

	/*
	 * HomeMaticIPFrame
	 */
	/**
	 * {@inheritDoc}
	 */
	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_CONFIGURATION_REQUEST_CONFIG_UPDATE;
	}

}
