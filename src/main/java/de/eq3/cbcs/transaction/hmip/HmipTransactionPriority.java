package de.eq3.cbcs.transaction.hmip;

/**
 * Defines priority of a {@link HmipTransaction}. The lower the value, the higher the priority.
 */
public enum HmipTransactionPriority {
	AS_SOON_AS_POSSIBLE(0), NON_PERMANENT_LISTENER(1), PERMANENT_LISTENER(2), MULTICAST_LISTENER(3), BURST_LISTENER(3),
	BACKGROUND(4);

	private final int value;

	private HmipTransactionPriority(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
