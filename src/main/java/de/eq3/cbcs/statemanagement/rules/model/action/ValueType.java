/*
 * Type tags carried by action target values, one for each concrete subclass.
 */
package de.eq3.cbcs.statemanagement.rules.model.action;

public enum ValueType {
	CONST, STATE_PARAMETER_VALUE
}
