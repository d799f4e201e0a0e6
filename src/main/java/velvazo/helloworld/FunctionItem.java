/*
 * Plain holder: the constructor copies the title, text, example and functionId into public fields
 * that callers read and may overwrite.
 */
package velvazo.helloworld;

/**
 * One built-in function of the functions dialog; functionId selects the text that the dialog
 * inserts.
 */
public class FunctionItem {
	public String title;
	public String text;
	public String example;
	public int functionId;

	public FunctionItem(String title, String text, String example, int functionId) {
		this.title = title;
		this.text = text;
		this.example = example;
		this.functionId = functionId;
	}
}
