/*
 * Plain mutable holder for one undo/redo step: every field starts at 0 or null and changes only
 * through its setter or by direct access from package data. Nothing here checks that action is 1
 * or 2, or that the positions fit the text, so whoever records a step must fill in every field
 * that undoing or redoing it will need.
 */
package data;

/**
 * One step of the input field's edit history (undo/redo): action 1 inserted str at selectionStart,
 * action 2 deleted str starting at delStartPos. The selection before the step and its sequence
 * number are kept with it.
 */
public class CategoryInfo {
	int action;
	int selectionStart;
	int selectionEnd;
	int delStartPos;
	int sequenceNo;
	String str;

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getSelectionStart() {
		return selectionStart;
	}

	public void setSelectionStart(int selectionStart) {
		this.selectionStart = selectionStart;
	}

	public int getSelectionEnd() {
		return selectionEnd;
	}

	public void setSelectionEnd(int selectionEnd) {
		this.selectionEnd = selectionEnd;
	}

	public int getDelStartPos() {
		return delStartPos;
	}

	public void setDelStartPos(int delStartPos) {
		this.delStartPos = delStartPos;
	}

	public int getSequenceNo() {
		return sequenceNo;
	}

	public void setSequenceNo(int sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}
}
