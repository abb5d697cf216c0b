/*
 * Declares four constants; unlike the sibling enums, none carries a numeric value.
 */
package de.eq3.cbcs.devicemanagement;

public enum InclusionProcessState {
	NoInclusionInProgress,
	GettingInclusionData,
	RequestingKeyServer,
	WaitingForConfirmation
}
