/*
 * Names the option bytes of a low-level MAC frame and maps a raw byte back to one option.
 */
package de.eq3.cbcs.lib.communicationadapter;

/**
 * Mögliche Optionen für Options des {@link ProtocolFrame}
 */
public enum LowLevelMacOption implements ILowLevelMacOption
{
	FREQUENCY_BITRATE_869_50K((byte) 0x03),
	HM_AES((byte) 0x08),
	BURST((byte) 0x10),
	CCA_DISABLED((byte) 0x80);

	private byte option;
	
	private
	LowLevelMacOption(final byte option)
	{
		this.option = option;
	}

	@Override
	public byte getValue() {
		return option;
	}
	
	public
	static LowLevelMacOption fromValue(final byte b){
		final LowLevelMacOption[] options = LowLevelMacOption.values();
		for (LowLevelMacOption lowLevelMacOption : options) {
			if (lowLevelMacOption.getValue() == b) {
				return lowLevelMacOption;
			}
		}
		
		return null;
		
	}
}
