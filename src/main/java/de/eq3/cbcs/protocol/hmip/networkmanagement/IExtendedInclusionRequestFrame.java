package de.eq3.cbcs.protocol.hmip.networkmanagement;

import de.eq3.cbcs.util.core.InvalidParameterLengthException;

public interface IExtendedInclusionRequestFrame extends IInclusionRequestFrame {

	/**
	 * @return the micMasterKeyJD
	 */
	byte[] getMicMasterKeyJD();

	/**
	 * @param micMasterKeyJD the micMasterKeyJD to set
	 */
	void setMicMasterKeyJD(byte[] micMasterKeyJD);

	/**
	 * @return the micLocalKeyJD
	 */
	byte[] getMicLocalKeyJD();

	/**
	 * @param micLocalKeyJD the micLocalKeyJD to set
	 */
	void setMicLocalKeyJD(byte[] micLocalKeyJD);

	/**
	 * Generates the Authentication Data field of the frame
	 * 
	 * @throws InvalidParameterLengthException
	 */
	byte[] getAuthenticationData() throws InvalidParameterLengthException;

}
