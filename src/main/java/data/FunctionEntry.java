/*
 * Immutable record of one user function; CalcUtils splits the name at its first "(" and last ")"
 * to get the function name and the parameter names, then evaluates the expression with those names
 * bound.
 */
package data;

/** A user function: its name with parameters, e.g. "avg(x,y,z)", its expression, e.g. "(x+y+z)/3", and a remark. */
public class FunctionEntry {
	String name;
	String expression;
	String remark;

	public FunctionEntry(String name, String expression, String remark) {
		this.name = name;
		this.expression = expression;
		this.remark = remark;
	}

	public String getName() {
		return name;
	}

	public String getExpression() {
		return expression;
	}

	public String getRemark() {
		return remark;
	}
}
