package de.eq3.cbcs.protocol.hmip.networkmanagement;

import de.eq3.cbcs.protocol.hmip.IHomeMaticIPHeader;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;

/**
 * The abstract implementation of an {@code IHomeMaticIPFrame} for containing an <code>InclusionRequest</code> frame with module specific network.
 */
public abstract class AbstractInclusionRequestFrame extends MacFrame implements IInclusionRequestFrame {

	/**
	 * Indicates that the device is an access controller.
	 */
	protected static final byte ACCESS_CONTROLLER = (byte)0x80;
	/**
	 * Indicates that the device is a router.
	 */
	protected static final byte ROUTER = (byte)0x40;
	/**
	 * Indicates that the device is a portable device.
	 */
	protected static final byte PORTABLE_DEVICE = (byte)0x20;

	/**
	 * Mask for the listener mode bits.
	 */
	protected static final byte LISTENER_MODE = (byte)0x0F;

	/**
	 * Indicates that the pairing was accepted.
	 */
	protected static final byte PAIRING_ACCEPTED = (byte)0x80;
	/**
	 * Indicates that the default key (DK) inclusion was accepted.
	 */
	protected static final byte DEFAULT_KEY_ACCEPTED = (byte)0x04;
	/**
	 * Indicates that the device local key (DLK) inclusion was accepted.
	 */
	protected static final byte LOCAL_KEY_ACCEPTED = (byte)0x02;
	/**
	 * Indicates that the device master key (DMK) inclusion was accepted.
	 */
	protected static final byte MASTER_KEY_ACCEPTED = (byte)0x01;

	/**
	 * Indicates a negative test status. (1 = NOK)
	 */
	protected static final byte TEST_STATE = (byte)0x80;

	/**
	 * The HomeMatic IP major version.
	 */
	protected static final int MAJOR_VERSION = 0x7FFFFF;

	/**
	 * The SGTIN (Serialized Global Trade Item Number) of the frame.
	 */
	protected byte[] sgtin;                        			
	/**
	 * The manufacturer code.
	 */
	protected int manufacturerCode;                
	/**
	 * The manufacturer device type.
	 */
	protected int manufacturerDeviceType;          
	/**
	 * The manufacturer firmware version.
	 */
	protected int manufacturerFirmwareVersion;     
	/**
	 * The test state status.
	 */
	protected boolean testStatusNOK; 
	/**
	 * Flag if the device is an access controller
	 */
	protected boolean acessController;
	/**
	 * Flag if the device is a router.
	 */
	protected boolean router;
	/**
	 * Flag if the device is a portable device.
	 */
	protected boolean portableDevice;
	/**
	 * The listener mode used by the device.
	 */
	protected ListenerMode listenerMode;
	/**
	 * Flag if the pairing was accepted.
	 */
	protected boolean pairingAccepted;
	/**
	 * Flag if the default key (DK) inclusion was accepted.
	 */
	protected boolean defaultKeyInclusionAccepted;
	/**
	 * Flag if the device local key	(DLK) inclusion was accepted.
	 */
	protected boolean deviceLocalKeyInclusionAccepted;
	/**
	 * Flag if the device master key (DMK) inclusion was accepted.
	 */
	protected boolean devicaMasterKeyInclusionAccepted;
	/**
	 * The nonce.
	 */
	protected byte[] nonce;
	/**
	 * The one time key of the joining device.
	 */
	protected byte[] joiningDeviceOTK;

	/**
	 * Constructs an <code>AbstractInclusionRequestFrame</code> with the specified {@code IHomeMaticIPHeader}.
	 *
	 * @param header	The HomeMatic IP header to use.
	 */
	public AbstractInclusionRequestFrame(IHomeMaticIPHeader header) {
		super(header);
	}

	@Override
	public byte[] getSGTIN() {
		return sgtin;
	}

	@Override
	public void setSGTIN(byte[] sgtin) {
		this.sgtin = sgtin;
	}

	@Override
	public int getManufacturerCode() {
		return manufacturerCode;
	}

	@Override
	public void setManufacturerCode(int manufacturerCode) {
		this.manufacturerCode = manufacturerCode;
	}

	@Override
	public int getManufacturerDeviceType() {
		return manufacturerDeviceType;
	}

	@Override
	public void setManufacturerDeviceType(int manufacturerDeviceType) {
		this.manufacturerDeviceType = manufacturerDeviceType;
	}

	@Override
	public int getManufacturerFirmwareVersion() {
		return manufacturerFirmwareVersion;
	}

	@Override
	public void setManufacturerFirmwareVersion(int manufacturerFirmwareVersion) {
		this.manufacturerFirmwareVersion = manufacturerFirmwareVersion;
	}

	@Override
	public boolean isTestStatusNOK() {
		return testStatusNOK;
	}

	@Override
	public void setTestStatusNOK(boolean testStatusNOK) {
		this.testStatusNOK = testStatusNOK;
	}

	@Override
	public boolean isAcessController() {
		return acessController;
	}

	@Override
	public void setAcessController(boolean acessController) {
		this.acessController = acessController;
	}

	@Override
	public boolean isRouter() {
		return router;
	}

	@Override
	public void setRouter(boolean router) {
		this.router = router;
	}

	@Override
	public boolean isPortableDevice() {
		return portableDevice;
	}

	@Override
	public void setPortableDevice(boolean portableDevice) {
		this.portableDevice = portableDevice;
	}

	@Override
	public ListenerMode getListenerMode() {
		return listenerMode;
	}

	@Override
	public void setListenerMode(ListenerMode listenerMode) {
		this.listenerMode = listenerMode;
	}

	/**
	 * Combines the device role flags and the listener mode into the operation mode byte.
	 */
	@Override
	public byte getOperationMode() {
		int tempvalue = 0x00;
		if (acessController) { tempvalue |= ACCESS_CONTROLLER; }
		if (router) { tempvalue |= ROUTER; }
		if (portableDevice) { tempvalue |= PORTABLE_DEVICE; }
		tempvalue |= listenerMode.getValue();

		return (byte)tempvalue;
	}

	@Override
	public boolean isPairingAccepted() {
		return pairingAccepted;
	}

	@Override
	public void setPairingAccepted(boolean pairingAccepted) {
		this.pairingAccepted = pairingAccepted;
	}

	@Override
	public boolean isDefaultKeyInclusionAccepted() {
		return defaultKeyInclusionAccepted;
	}

	@Override
	public void setDefaultKeyInclusionAccepted(boolean defaultKeyInclusionAccepted) {
		this.defaultKeyInclusionAccepted = defaultKeyInclusionAccepted;
	}

	@Override
	public boolean isDeviceLocalKeyInclusionAccepted() {
		return deviceLocalKeyInclusionAccepted;
	}

	@Override
	public void setDeviceLocalKeyInclusionAccepted(boolean deviceLocalKeyInclusionAccepted) {
		this.deviceLocalKeyInclusionAccepted = deviceLocalKeyInclusionAccepted;
	}

	@Override
	public boolean isDevicaMasterKeyInclusionAccepted() {
		return devicaMasterKeyInclusionAccepted;
	}

	@Override
	public void setDevicaMasterKeyInclusionAccepted(boolean devicaMasterKeyInclusionAccepted) {
		this.devicaMasterKeyInclusionAccepted = devicaMasterKeyInclusionAccepted;
	}

	@Override
	public byte[] getNonce() {
		return nonce;
	}

	@Override
	public void setNonce(byte[] nonce) {
		this.nonce = nonce;
	}

	@Override
	public byte[] getJoiningDeviceOTK() {
		return joiningDeviceOTK;
	}

	@Override
	public void setJoiningDeviceOTK(byte[] joiningDeviceOTK) {
		this.joiningDeviceOTK = joiningDeviceOTK;
	}
}
