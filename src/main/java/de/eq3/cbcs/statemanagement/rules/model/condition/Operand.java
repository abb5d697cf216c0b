/*
 * Base of condition operands, each tagged with an OperandType by its subclass constructor. The
 * static lookup turns a tag into the subclass that the deserializer should build.
 */
package de.eq3.cbcs.statemanagement.rules.model.condition;

public abstract class Operand {

	protected OperandType type;

	public Operand(OperandType type) {
		this.type = type;
	}

	/**
	 * Each of the three OperandType constants has a case; the default branch only throws
	 * IllegalArgumentException.
	 */
	public static Class<? extends Operand> getOperandClass(OperandType type) {
		switch (type) {
		case EXPRESSION:
			return Expression.class;
		case CONST:
			return Const.class;
		case STATE_PARAMETER_VALUE:
			return StateParameterOperand.class;
		default:
			throw new IllegalArgumentException();
		}
	}

	public OperandType getType() {
		return type;
	}

}
