package de.eq3.cbcs.statemanagement.rules.model.condition;

/**
 * Operators of a rule condition with their JEXL notation
 */
public enum Operator {
	AND("&&"), OR("||"), EQUALS("=="), NOT_EQUALS("!="), LESS("<"), LESS_OR_EQUAL("<="), GREATER(">"), GREATER_OR_EQUAL(">=");

	private final String value;

	Operator(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
