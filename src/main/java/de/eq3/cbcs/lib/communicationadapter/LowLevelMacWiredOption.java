/*
 * Names the option bytes for wired low-level MAC frames and maps a raw byte back to one of them.
 */
package de.eq3.cbcs.lib.communicationadapter;

public enum LowLevelMacWiredOption implements ILowLevelMacOption
{
	LIVE_UPDATE_RX_TX_MODE((byte) 0x01), CCA_DISABLED((byte) 0x80);

	private byte option;
	
	private
	LowLevelMacWiredOption(byte option)
	{
		this.option = option;
	}
	
	@Override
	public
	byte getValue()
	{
		return option;
	}
	
	public
	static LowLevelMacWiredOption fromValue(final byte b){
		final LowLevelMacWiredOption[] options = LowLevelMacWiredOption.values();
		for (LowLevelMacWiredOption lowLevelMacOption : options) {
			if (lowLevelMacOption.getValue() == b) {
				return lowLevelMacOption;
			}
		}
		
		return null;
	}

}
