/*
 * Base for action target values: each subclass passes its fixed ValueType tag to the constructor.
 * A static lookup maps a parsed type tag to the concrete subclass for deserialization.
 */
package de.eq3.cbcs.statemanagement.rules.model.action;

import de.eq3.cbcs.statemanagement.rules.model.condition.OperandType;

public abstract class TargetValue {
	protected ValueType type;

	public TargetValue(ValueType type) {
		this.type = type;
	}

	/**
	 * Keys on the condition enum OperandType, not ValueType. CONST gives ConstValue and
	 * STATE_PARAMETER_VALUE gives StateParameterValue; EXPRESSION has no action counterpart and
	 * throws.
	 */
	public static Class<? extends TargetValue> getOperandClass(OperandType type)
	{
		switch (type) {
		case CONST:
			return ConstValue.class;
		case STATE_PARAMETER_VALUE:
			return StateParameterValue.class;
		default:
			throw new IllegalArgumentException();
		}
	}

	public ValueType getType() {
		return type;
	}

}
