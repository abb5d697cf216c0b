package de.eq3.cbcs.devicedescription;

/**
 * Some manufacturers have a container part in their configuration.
 * To integrate them also with a description, we currently support one container block per device.
 * The user of this data can interpret and handle it as supported. But normally, they are also mainly position based.
 *
 */
public class OemContainerDescription {

	private static final byte UNUSED_CONTAINER_ID = 0;
	private byte oemContainerId;

	public OemContainerDescription() {
		this(UNUSED_CONTAINER_ID);
	}

	public OemContainerDescription(byte containerId) {
		oemContainerId = containerId;
	}

	public byte getOemContainerId() {
		return oemContainerId;
	}

	public void setOemContainerId(byte containerId) {
		oemContainerId = containerId;
	}

	/**
	 * @return true if supported and not 0
	 */
	public boolean isSupported() {
		return oemContainerId != UNUSED_CONTAINER_ID;
	}

}
