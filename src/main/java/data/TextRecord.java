/*
 * Immutable record of one saved text, built by TextXmlReader.readTextRecords() from the fields of
 * one record element; any field absent from the file arrives as an empty string, never null.
 */
package data;

/** A saved text. Its create time identifies it; the modify time is "" until it is modified. */
public class TextRecord {
	String createTime;
	String modifyTime;
	String title;
	String text;
	String remark;

	public TextRecord(String createTime, String modifyTime, String title, String text, String remark) {
		this.createTime = createTime;
		this.modifyTime = modifyTime;
		this.title = title;
		this.text = text;
		this.remark = remark;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getRemark() {
		return remark;
	}
}
