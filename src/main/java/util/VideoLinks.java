/*
 * Holds the two links exactly as given; either may be null when TextXmlReader.getVideoLinks()
 * finds no matching element.
 */
package util;

/** The links of the introduction video: one for users in China, one for everyone else. */
public class VideoLinks {
	String domesticUrl;
	String overseasUrl;

	public VideoLinks(String domesticUrl, String overseasUrl) {
		this.domesticUrl = domesticUrl;
		this.overseasUrl = overseasUrl;
	}

	public String getDomesticUrl() {
		return domesticUrl;
	}

	public String getOverseasUrl() {
		return overseasUrl;
	}
}
