package de.eq3.cbcs.statemanagement.rules.evaluation;

import de.eq3.cbcs.statemanagement.rules.model.condition.Const;
import de.eq3.cbcs.statemanagement.rules.model.condition.Expression;
import de.eq3.cbcs.statemanagement.rules.model.condition.StateParameterOperand;

/**
 * Class to create an Expression String based on value of given {@link Expression} object 
 * 
 */
public class ExpressionStringGenerator {

	/**
	 * builds an expression that JEXL can evaluate  
	 * 
	 * @param expression with condition statements that have to be evaluated
	 * @return formatted expression string
	 */
	public static String generateJexlExpression(Expression expression) {

		// create string for easy stringbuilding
		StringBuilder sb = new StringBuilder();
		if (expression.getOperand1() != null) {
			switch (expression.getOperand1().getType()) {
			case CONST:
				sb.append(((Const) expression.getOperand1()).getObj().toString());
				break;
			case EXPRESSION:
				sb.append(String.format("(%s)", generateJexlExpression((Expression) expression.getOperand1())));
				break;
			case STATE_PARAMETER_VALUE:
				sb.append(((StateParameterOperand) expression.getOperand1()).getStateParameterIdentifier());
				break;
			default:
				break;
			}
		}

		if (expression.getOperator() != null) {
			sb.append(" " + expression.getOperator().getValue() + " ");
		}

		if (expression.getOperand2() != null) {
			switch (expression.getOperand2().getType()) {
			case CONST:
				sb.append(((Const) expression.getOperand2()).getObj().toString());
				break;
			case EXPRESSION:
				sb.append(String.format("(%s)", generateJexlExpression((Expression) expression.getOperand2())));
				break;
			case STATE_PARAMETER_VALUE:
				sb.append(((StateParameterOperand) expression.getOperand2()).getStateParameterIdentifier());
				break;
			default:
				break;
			}
		}

		return sb.toString();

	}
}
