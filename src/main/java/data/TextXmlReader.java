/*
 * Turns each XML file into a list of string maps, one map per record, and then into data objects:
 * readFile() or readServerFile() gets the stream, parse() flattens it, and field() replaces absent
 * fields with "". The instance methods read a local file from the folder and name given to the
 * constructor. The static methods fetch a named file from serverUrl and use only its first record.
 * Every failure, from a missing file to a network or parse error, becomes null, so callers need
 * just one null check.
 */
package data;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.VideoLinks;

/**
 * Reads the app's XML files: the backups written by DataStore (texts.xml, constants.xml,
 * functions.xml) and the files of the update server (update.xml, ad_show_frequency.xml,
 * video_links.xml). Every file has one shape: a root element, one element per record, and in it
 * one element per field, e.g. &lt;constants&gt;&lt;constant&gt;&lt;name&gt;pi&lt;/name&gt;...&lt;/constant&gt;&lt;/constants&gt;.
 */
public class TextXmlReader {
	/** The update server's address. */
	public static String serverUrl = System.getProperty("update.server", "http://127.0.0.1:8765/");

	/**
	 * Folder and name of the local file; they are set once and read by readFile() on every call,
	 * so the same reader reads the file anew each time.
	 */
	String dir;
	String fileName;

	public TextXmlReader(String dir, String fileName) {
		this.dir = dir;
		this.fileName = fileName;
	}

	/** The texts of the file, or null when it is missing or unreadable. */
	public List<TextRecord> readTextRecords() {
		// A null from readFile() is passed on unchanged, so a missing or unreadable file can be
		// told apart from a file with no records, which gives an empty list.
		List<Map<String, String>> items = readFile();
		if (items == null) {
			return null;
		}
		List<TextRecord> records = new ArrayList<>();
		for (Map<String, String> item : items) {
			// field() turns each absent element into "", so a record that carries only some of its
			// fields still yields a TextRecord.
			records.add(new TextRecord(field(item, "createTime"), field(item, "modifyTime"), field(item, "title"),
					field(item, "text"), field(item, "remark")));
		}
		return records;
	}

	public List<ConstantEntry> readConstants() {
		List<Map<String, String>> items = readFile();
		if (items == null) {
			return null;
		}
		List<ConstantEntry> constants = new ArrayList<>();
		for (Map<String, String> item : items) {
			constants.add(new ConstantEntry(field(item, "name"), field(item, "value"), field(item, "remark")));
		}
		return constants;
	}

	public List<FunctionEntry> readFunctions() {
		List<Map<String, String>> items = readFile();
		if (items == null) {
			return null;
		}
		List<FunctionEntry> functions = new ArrayList<>();
		for (Map<String, String> item : items) {
			functions.add(new FunctionEntry(field(item, "name"), field(item, "expression"), field(item, "remark")));
		}
		return functions;
	}

	/** The update info from the server's update.xml, or null when the server cannot be read. */
	public static ServiceInit loadUpdateInfo() {
		// Only the first record of update.xml is used; any further records are ignored.
		Map<String, String> item = readServerFile("update.xml");
		if (item == null) {
			return null;
		}
		ServiceInit info = new ServiceInit();
		info.version = field(item, "version");
		info.versionName = field(item, "versionName");
		info.downloadUrl = field(item, "downloadUrl");
		info.chineseNotes = field(item, "chineseNotes");
		info.otherNotes = field(item, "otherNotes");
		return info;
	}

	/** How often an ad is shown (ad_show_frequency.xml), or null when the server cannot be read. */
	public static String readText() {
		Map<String, String> item = readServerFile("ad_show_frequency.xml");
		// A missing frequency element also gives null here, because get() is used rather than
		// field(); callers can't tell it from an unreachable server.
		return item == null ? null : item.get("frequency");
	}

	/** The video links (video_links.xml), or null when the server cannot be read. */
	public static VideoLinks getVideoLinks() {
		Map<String, String> item = readServerFile("video_links.xml");
		// Either link is null when its element is missing, since these use get() rather than
		// field().
		return item == null ? null : new VideoLinks(item.get("domesticUrl"), item.get("overseasUrl"));
	}

	/**
	 * Returns null both when the file does not exist and when opening or parsing it throws; the
	 * stack trace is printed and the exception is not passed on.
	 */
	List<Map<String, String>> readFile() {
		File file = new File(dir, fileName);
		if (!file.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			// The finally closes the stream whether parse() returns or throws; a failure in
			// close() is caught by the outer handler, and then the parsed result is dropped and
			// null is returned.
			try {
				return parse(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The first record of a file on the update server, or null. */
	static Map<String, String> readServerFile(String name) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(serverUrl + name).openConnection();
			// Connecting and reading each wait at most 5000 ms, so a server that does not answer
			// ends in an exception and a null result instead of blocking without end.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			// Any status other than 200 counts as no data, and the body is not parsed.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			List<Map<String, String>> items = parse(connection.getInputStream());
			// A file whose root holds no record elements also gives null.
			return items.isEmpty() ? null : items.get(0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early return for a bad status.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Flattens the document by depth. A start tag at depth 2 opens a new record map, a start tag
	 * at depth 3 stores its text under its tag name, and the root and anything deeper are skipped.
	 * For <constants><constant><name>pi</name></constant></constants> the result is one map
	 * {name=pi}.
	 */
	static List<Map<String, String>> parse(InputStream in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		List<Map<String, String>> items = new ArrayList<>();
		Map<String, String> item = null;
		// getEventType() first gives START_DOCUMENT, which matches neither branch; the loop then
		// steps with next() until END_DOCUMENT.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				if (parser.getDepth() == 2) {
					item = new HashMap<>();
					items.add(item);
				}
				else if (parser.getDepth() == 3) {
					// nextText() moves the parser onto the field's end tag, so the loop's next()
					// carries on after it. A field that holds child elements makes nextText()
					// throw, and that exception reaches the caller. A field name repeated within
					// one record keeps its last value.
					item.put(parser.getName(), parser.nextText());
				}
			}
		}
		return items;
	}

	/**
	 * Absent fields read as "", so the data objects built from these maps never hold null.
	 */
	static String field(Map<String, String> item, String name) {
		String value = item.get(name);
		return value == null ? "" : value;
	}
}
