/*
 * Immutable record of one user constant; the value stays as text, and CalcUtils parses that text
 * again every time the constant's name is evaluated.
 */
package data;

/** A user constant: its name, its value as written, and a remark. */
public class ConstantEntry {
	String name;
	String value;
	String remark;

	public ConstantEntry(String name, String value, String remark) {
		this.name = name;
		this.value = value;
		this.remark = remark;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getRemark() {
		return remark;
	}
}
