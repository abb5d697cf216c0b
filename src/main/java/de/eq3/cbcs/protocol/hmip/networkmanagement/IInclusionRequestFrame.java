package de.eq3.cbcs.protocol.hmip.networkmanagement;

public interface IInclusionRequestFrame {

	/**
	 * @return the sgtin of the joining device
	 */
	byte[] getSGTIN();

	/**
	 * @param sgtin the sgtin to set
	 */
	void setSGTIN(byte[] sgtin);

	/**
	 * @return the manufacturerCode
	 */
	int getManufacturerCode();

	/**
	 * @param manufacturerCode the manufacturerCode to set
	 */
	void setManufacturerCode(int manufacturerCode);

	/**
	 * @return the manufacturerDeviceType
	 */
	int getManufacturerDeviceType();

	/**
	 * @param manufacturerDeviceType the manufacturerDeviceType to set
	 */
	void setManufacturerDeviceType(int manufacturerDeviceType);

	/**
	 * @return the manufacturerFirmwareVersion
	 */
	int getManufacturerFirmwareVersion();

	/**
	 * @param manufacturerFirmwareVersion the manufacturerFirmwareVersion to set
	 */
	void setManufacturerFirmwareVersion(int manufacturerFirmwareVersion);

	/**
	 * @return the testStatusNOK
	 */
	boolean isTestStatusNOK();

	/**
	 * @param testStatusNOK the testStatusNOK to set
	 */
	void setTestStatusNOK(boolean testStatusNOK);

	/**
	 * @return the acessController
	 */
	boolean isAcessController();

	/**
	 * @param acessController the acessController to set
	 */
	void setAcessController(boolean acessController);

	/**
	 * @return the router
	 */
	boolean isRouter();

	/**
	 * @param router the router to set
	 */
	void setRouter(boolean router);

	/**
	 * @return the portableDevice
	 */
	boolean isPortableDevice();

	/**
	 * @param portableDevice the portableDevice to set
	 */
	void setPortableDevice(boolean portableDevice);

	/**
	 * @return the listenerMode
	 */
	ListenerMode getListenerMode();

	/**
	 * @param listenerMode the listenerMode to set
	 */
	void setListenerMode(ListenerMode listenerMode);

	/**
	 * @return the operationMode
	 */
	byte getOperationMode();

	/**
	 * @return the pairingAccepted
	 */
	boolean isPairingAccepted();

	/**
	 * @param pairingAccepted the pairingAccepted to set
	 */
	void setPairingAccepted(boolean pairingAccepted);

	/**
	 * @return the defaultKeyInclusionAccepted
	 */
	boolean isDefaultKeyInclusionAccepted();

	/**
	 * @param defaultKeyInclusionAccepted the defaultKeyInclusionAccepted to set
	 */
	void setDefaultKeyInclusionAccepted(boolean defaultKeyInclusionAccepted);

	/**
	 * @return the deviceLocalKeyInclusionAccepted
	 */
	boolean isDeviceLocalKeyInclusionAccepted();

	/**
	 * @param deviceLocalKeyInclusionAccepted the deviceLocalKeyInclusionAccepted to set
	 */
	void setDeviceLocalKeyInclusionAccepted(boolean deviceLocalKeyInclusionAccepted);

	/**
	 * @return the devicaMasterKeyInclusionAccepted
	 */
	boolean isDevicaMasterKeyInclusionAccepted();

	/**
	 * @param devicaMasterKeyInclusionAccepted the devicaMasterKeyInclusionAccepted to set
	 */
	void setDevicaMasterKeyInclusionAccepted(boolean devicaMasterKeyInclusionAccepted);

	/**
	 * @return the nonce
	 */
	byte[] getNonce();

	/**
	 * @param nonce the nonce to set
	 */
	void setNonce(byte[] nonce);

	/**
	 * @return the joiningDeviceOTK
	 */
	byte[] getJoiningDeviceOTK();

	/**
	 * @param joiningDeviceOTK the joiningDeviceOTK to set
	 */
	void setJoiningDeviceOTK(byte[] joiningDeviceOTK);

}
