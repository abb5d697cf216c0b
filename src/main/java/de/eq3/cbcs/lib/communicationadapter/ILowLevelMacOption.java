package de.eq3.cbcs.lib.communicationadapter;

public interface ILowLevelMacOption
{
	/**
	 * Wert für {@link LowLevelMacOption}
	 * 
	 * @return Option für ein {@link ProtocolFrame}
	 */
	byte getValue();
}
