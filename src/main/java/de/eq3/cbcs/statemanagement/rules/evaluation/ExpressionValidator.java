package de.eq3.cbcs.statemanagement.rules.evaluation;

import de.eq3.cbcs.statemanagement.rules.model.condition.Expression;
import de.eq3.cbcs.statemanagement.rules.model.condition.StateParameterOperand;

import java.util.Map;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlContext;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlExpression;
import org.apache.commons.jexl3.MapContext;

/**
 * class for the evaluation of an Expression, using the JEXL engine
 * 
 */
public class ExpressionValidator {

	/**
	 * JEXL engine
	 */
	private static JexlEngine JEXL = new JexlBuilder().silent(true).create();

	/**
	 * evaluates a given JEXL expression and returns a result
	 * 
	 * @param expression with formerly defined operands and operators
	 * @param substitutes named in the expression and their new values
	 * @return boolean value, if desired state is calculated or not
	 */
	public static boolean evaluateExpression(Expression expression, Map<String, Object> substitutes) {

		if (expression == null
				|| (expression.getOperand1() == null
				&& expression.getOperand2() == null
				&& expression.getOperator() == null)) {
			// expression is empty and not having any effect, so the change rule is always fulfilled
			return true;
		}
		
		if (expression.getOperand1() instanceof StateParameterOperand) {
			if (substitutes.get(((StateParameterOperand)expression.getOperand1()).getStateParameterIdentifier()) == null) {
				return false;
			}
		}
		if (expression.getOperand2() instanceof StateParameterOperand) {
			if (substitutes.get(((StateParameterOperand)expression.getOperand2()).getStateParameterIdentifier()) == null) {
				return false;
			}
		}

		// create jcontext with parameters and their current values
		JexlContext jexlContext = new MapContext();
		for (String key : substitutes.keySet()) {
			jexlContext.set(key, substitutes.get(key));
		}

		// get expression as a formatted string for JEXL
		String jexlExpressionString = ExpressionStringGenerator.generateJexlExpression(expression);

		// create JEXL expression
		JexlExpression jexlExpression = JEXL.createExpression(jexlExpressionString);

		// evaluate
		Object result = jexlExpression.evaluate(jexlContext);

		// return result, if stated is calculated or not
		if (result instanceof Boolean) {
			return (boolean) result;
		}

		return false;
	}
}
