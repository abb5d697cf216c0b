/*
 * Condition leaf that refers to a state parameter by identifier. Both constructors set the
 * STATE_PARAMETER_VALUE tag that routes JSON to this class.
 */
package de.eq3.cbcs.statemanagement.rules.model.condition;

public class StateParameterOperand extends Operand {

	private String stateParameterIdentifier;

	public StateParameterOperand() {
		super(OperandType.STATE_PARAMETER_VALUE);
	}

	public StateParameterOperand(String parameterIdentifier) {
		super(OperandType.STATE_PARAMETER_VALUE);
		this.stateParameterIdentifier = parameterIdentifier;
	}

	public String getStateParameterIdentifier() {
		return stateParameterIdentifier;
	}

	public void setStateParameterIdentifier(String stateParameterIdentifier) {
		this.stateParameterIdentifier = stateParameterIdentifier;
	}
}
