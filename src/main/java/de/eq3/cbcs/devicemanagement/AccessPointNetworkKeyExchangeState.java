package de.eq3.cbcs.devicemanagement;

/**
 * State of a key exchange of an access point: after a successful exchange the new key has to be restored on the access point.
 */
public enum AccessPointNetworkKeyExchangeState {
	NONE,
	RESTORE_NEEDED
}
