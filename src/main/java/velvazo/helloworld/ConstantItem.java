/*
 * Plain holder for one built-in constant: the constructor copies its four strings into public
 * fields, which callers read directly and may change afterwards.
 */
package velvazo.helloworld;

/**
 * One built-in constant of the constants dialog: its title, the HTML text shown under it
 * (displayText and detailText) and the value inserted into the expression.
 */
public class ConstantItem {
	public String title;
	public String displayText;
	public String detailText;
	public String value;

	public ConstantItem(String title, String displayText, String detailText, String value) {
		this.title = title;
		this.displayText = displayText;
		this.detailText = detailText;
		this.value = value;
	}
}
