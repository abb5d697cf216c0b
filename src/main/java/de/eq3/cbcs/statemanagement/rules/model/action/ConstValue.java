/*
 * Action target value of type CONST carrying a fixed value, exposed read-only.
 */
package de.eq3.cbcs.statemanagement.rules.model.action;

public class ConstValue extends TargetValue {

	private Object value;

	public ConstValue() {
		super(ValueType.CONST);
	}

	public Object getValue() {
		return value;
	}

}
