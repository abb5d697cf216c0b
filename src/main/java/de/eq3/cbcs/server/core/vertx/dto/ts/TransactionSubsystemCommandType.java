/*
 * Lists the command kinds, each with the string it is carried as in JSON. It converts such strings
 * back to constants and picks which DTO class should read a command of a given kind.
 */
package de.eq3.cbcs.server.core.vertx.dto.ts;

public enum TransactionSubsystemCommandType
{
	DYNAMIC_TRANSACTION_COMMAND_START_CONFIG("dynamic.transaction.start.config"),
	DYNAMIC_TRANSACTION_COMMAND_START_LINKCONFIG("dynamic.transaction.start.linkconfig"),
	DYNAMIC_TRANSACTION_COMMAND_RESPONSE("dynamic.transaction.response"),
	PENDING_DATA_COMMAND_START("pending.data.start"),
	
	UNKNOWN(""),
	;

	private final String value;

	/**
	 * @param value
	 */
	private TransactionSubsystemCommandType(String value)
	{
		this.value = value;
	}

	/**
	 * Linear search over all constants comparing their stored strings; a null or unmatched input
	 * falls through to UNKNOWN, so callers never get null.
	 */
	public static TransactionSubsystemCommandType getByValue(final String value)
	{
		for (final TransactionSubsystemCommandType e : TransactionSubsystemCommandType.values())
		{
			if (e.getValue().equals(value))
				return e;
		}

		return UNKNOWN;
	}

	/**
	 * @return the value
	 */
	public String getValue()
	{
		return value;
	}
	
	/**
	 * Factory for the DTO subtype that should be initialised from JSON. PENDING_DATA_COMMAND_START
	 * and UNKNOWN reach the default branch and get the base DTO, which reads only the three common
	 * fields.
	 */
	public ITransactionSubsystemCommandDTO getCommandDTO()
	{
		switch (this)
		{
		case DYNAMIC_TRANSACTION_COMMAND_START_CONFIG:
			return new TransactionSubsystemDynamicStartCommandDTO();
		case DYNAMIC_TRANSACTION_COMMAND_START_LINKCONFIG:
			return new TransactionSubsystemDynamicStartLinkCommandDTO();
		case DYNAMIC_TRANSACTION_COMMAND_RESPONSE:
			return new TransactionSubsystemDynamicResponseCommandDTO();
		default:
			return new TransactionSubsystemBaseCommandDTO();
		}
	}
}
