/*
 * Action target value that points at a state parameter by identifier instead of carrying a
 * literal. Both constructors fix the type tag to STATE_PARAMETER_VALUE, so the tag stays correct
 * whichever one is used.
 */
package de.eq3.cbcs.statemanagement.rules.model.action;

public class StateParameterValue extends TargetValue {
	private String stateParameterIdentifier;

	public StateParameterValue() {
		super(ValueType.STATE_PARAMETER_VALUE);
	}

	/**
	 * The argument is stored as the state parameter identifier, and it may be null.
	 */
	public StateParameterValue(String statusParameterIdentifier) {
		super(ValueType.STATE_PARAMETER_VALUE);
		this.stateParameterIdentifier = statusParameterIdentifier;
	}

	public String getStateParameterIdentifier() {
		return stateParameterIdentifier;
	}

	public void setStateParameterIdentifier(String stateParameterIdentifier) {
		this.stateParameterIdentifier = stateParameterIdentifier;
	}

}
