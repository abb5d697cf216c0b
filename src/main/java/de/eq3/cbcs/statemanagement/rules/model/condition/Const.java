/*
 * Condition operand of type CONST carrying a fixed object, exposed read-only.
 */
package de.eq3.cbcs.statemanagement.rules.model.condition;

public class Const extends Operand {

	private Object obj;

	public Const() {
		super(OperandType.CONST);
	}

	public Object getObj() {
		return obj;
	}

}
