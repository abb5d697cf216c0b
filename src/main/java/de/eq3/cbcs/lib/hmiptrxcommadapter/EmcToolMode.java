package de.eq3.cbcs.lib.hmiptrxcommadapter;

/**
 * Zu betreibender EMC Tool Modus
 */
public enum EmcToolMode {
	/** Der Tool Modus wird für den TEC-Adapter/GW-EMC verwendet */
	TecGtwEmc(0x00), 
	/** Der Tool Modus wird für einen USB BBC Converter verwendet */
	HmUsbBbc(0x01);
	
	private final byte toolMode;

	private EmcToolMode(final int value){
		this.toolMode = (byte) value;
	}

	/**
	 * Ein Byte welche den zu verwendenden {@link EmcToolMode} repräsentiert. Entweder 0, für den TEC/GW-Modus und 1 für das USB-BBC-Interface.
	 * 
	 * @return Byte für den zu verwendenden {@link EmcToolMode}
	 */
	public byte getToolMode() {
		return toolMode;
	}
	
	
}
