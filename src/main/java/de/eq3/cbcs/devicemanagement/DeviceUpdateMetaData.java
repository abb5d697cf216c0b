package de.eq3.cbcs.devicemanagement;

/**
 * Data of a device during a firmware update.
 */
public class DeviceUpdateMetaData {

	/**
	 * The firmware address that the device requested last.
	 */
	private int requestedAddress;

	private boolean continuable = true;

	public int getRequestedAddress() {
		return requestedAddress;
	}

	public void setRequestedAddress(int requestedAddress) {
		this.requestedAddress = requestedAddress;
	}

	public boolean isContinuable() {
		return continuable;
	}
}
