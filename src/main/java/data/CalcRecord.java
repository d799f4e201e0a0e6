/*
 * Holds one history entry as two strings, kept exactly as passed to the constructor; there are no
 * setters, so an entry never changes after it is made.
 */
package data;

/** One calculation of the history: its time and "expression=result". */
public class CalcRecord {
	String time;
	String text;

	public CalcRecord(String time, String text) {
		this.time = time;
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public String getText() {
		return text;
	}
}
