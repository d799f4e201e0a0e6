/*
 * Holds the update info as plain text fields; there are no setters, so only code in package data
 * fills them, and a field missing from the XML is left as an empty string rather than null.
 */
package data;

/** Update info from the update server (update.xml), filled in by TextXmlReader.loadUpdateInfo(). */
public class ServiceInit {
	String version;
	String versionName;
	String downloadUrl;
	String chineseNotes;
	String otherNotes;

	/** The newest version code, as text. */
	public String getVersion() {
		return version;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getChineseNotes() {
		return chineseNotes;
	}

	public String getOtherNotes() {
		return otherNotes;
	}
}
