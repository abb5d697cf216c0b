/*
 * Condition operand tags. Deserializers parse the JSON "type" text with valueOf, so the constant
 * names are the accepted, case-sensitive input.
 */
package de.eq3.cbcs.statemanagement.rules.model.condition;

public enum OperandType {
	CONST, EXPRESSION, STATE_PARAMETER_VALUE
}
