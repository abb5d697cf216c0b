/*
 * Binary condition node combining two operands with an operator. Because it is itself an Operand,
 * expressions nest into trees whose leaves are constants or state parameter references.
 */
package de.eq3.cbcs.statemanagement.rules.model.condition;

public class Expression extends Operand {

	private Operand operand1;

	private Operator operator;

	private Operand operand2;

	public Expression() {
		super(OperandType.EXPRESSION);
	}

	public Expression(Operator operator, Operand operand1, Operand operand2) {
		super(OperandType.EXPRESSION);
		this.operand1 = operand1;
		this.operator = operator;
		this.operand2 = operand2;
	}

	/**
	 * Copies only the references, so the new expression shares its operand subtrees and operator
	 * with the source. A change made inside a shared operand is seen through both expressions.
	 */
	public Expression(Expression other) {
		super(OperandType.EXPRESSION);
		this.operand1 = other.operand1;
		this.operator = other.operator;
		this.operand2 = other.operand2;
	}

	public Operator getOperator() {
		return operator;
	}

	public Operand getOperand1() {
		return operand1;
	}

	public Operand getOperand2() {
		return operand2;
	}

}
