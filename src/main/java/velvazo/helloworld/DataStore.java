/*
 * Every call opens the database file, runs one statement and closes it again, so no connection is
 * held between calls and open() re-creates any missing table each time. Readers turn each result
 * row into a String array through query and then into a record object; writers go through execute
 * with bound arguments. Index-based getters and deletes use LIMIT 1 OFFSET with the same ORDER BY
 * as the matching list, so an index taken from a list stays meaningful only until the table next
 * changes. Exports reuse the list queries and hand their rows to writeXml.
 */
package velvazo.helloworld;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import data.CalcRecord;
import data.ConstantEntry;
import data.FunctionEntry;
import data.TextRecord;

/**
 * The app's data in one SQLite database at HelloWorldActivity.databasePath: user constants, user
 * functions, saved texts, calc records and key/value pairs. Texts and calc records are listed
 * newest first, constants and functions in the order they were added; the "index" arguments are
 * positions in those lists. Exports go to XML files in &lt;external storage&gt;/IdeaCalc-backup,
 * read back by data.TextXmlReader.
 */
public class DataStore {
	static final String BACKUP_DIR = "IdeaCalc-backup";

	/** Opens (and creates if needed) the database file with all tables. */
	static SQLiteDatabase open(String path) {
		// Creates the folders above the file so that opening can create the file itself.
		new File(path).getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
		// IF NOT EXISTS makes these statements harmless on every later open; an existing table
		// keeps its columns as they are.
		db.execSQL("CREATE TABLE IF NOT EXISTS constants (id INTEGER PRIMARY KEY, name TEXT, value TEXT, remark TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS functions (id INTEGER PRIMARY KEY, name TEXT, expression TEXT, remark TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS texts (id INTEGER PRIMARY KEY, create_time TEXT, modify_time TEXT, title TEXT, text TEXT, remark TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS calc_records (id INTEGER PRIMARY KEY, time TEXT, text TEXT, remark TEXT)");
		// key is the primary key, which lets putValue's INSERT OR REPLACE overwrite an existing
		// pair rather than add a second one.
		db.execSQL("CREATE TABLE IF NOT EXISTS key_values (key TEXT PRIMARY KEY, value TEXT)");
		return db;
	}

	/**
	 * Reads every column of every row as a string, in select order; a SQL NULL comes back as null
	 * in the array.
	 */
	static List<String[]> query(String sql, String... args) {
		SQLiteDatabase db = open(HelloWorldActivity.databasePath);
		try {
			Cursor cursor = db.rawQuery(sql, args);
			List<String[]> rows = new ArrayList<>();
			while (cursor.moveToNext()) {
				String[] row = new String[cursor.getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					row[i] = cursor.getString(i);
				}
				rows.add(row);
			}
			cursor.close();
			return rows;
		} finally {
			// Closes the database even when the query throws, so each call leaves no open database
			// handle.
			db.close();
		}
	}

	/**
	 * The args fill the ? marks in order; as in query, the database is closed even when the
	 * statement fails.
	 */
	static void execute(String sql, Object... args) {
		SQLiteDatabase db = open(HelloWorldActivity.databasePath);
		try {
			db.execSQL(sql, args);
		} finally {
			db.close();
		}
	}

	// ---- saved texts ----
	static final String TEXTS = "SELECT create_time, modify_time, title, text, remark FROM texts ORDER BY id DESC";

	static List<TextRecord> textRecords(String sql, String... args) {
		List<TextRecord> records = new ArrayList<>();
		for (String[] row : query(sql, args)) {
			// Column positions follow the TEXTS select: create time, modify time, title, text,
			// remark.
			records.add(new TextRecord(row[0], row[1], row[2], row[3], row[4]));
		}
		return records;
	}

	public static List<TextRecord> getTextRecords() {
		return textRecords(TEXTS);
	}

	/** The text at this position of getTextRecords(), or null. */
	public static TextRecord getTextRecord(int index) {
		// Offset 0 is the newest text; an index past the end finds no row and yields null.
		List<TextRecord> records = textRecords(TEXTS + " LIMIT 1 OFFSET ?", String.valueOf(index));
		return records.isEmpty() ? null : records.get(0);
	}

	public static void addTextRecord(String createTime, String modifyTime, String title, String text, String remark) {
		execute("INSERT INTO texts (create_time, modify_time, title, text, remark) VALUES (?, ?, ?, ?, ?)",
				createTime, modifyTime, title, text, remark);
	}

	/** Overwrites the text(s) created at oldCreateTime. */
	public static void updateTextRecord(String oldCreateTime, String createTime, String modifyTime, String title, String text, String remark) {
		// Rows are matched on create_time alone; passing the same value for oldCreateTime and
		// createTime keeps the row's key unchanged.
		execute("UPDATE texts SET create_time = ?, modify_time = ?, title = ?, text = ?, remark = ? WHERE create_time = ?",
				createTime, modifyTime, title, text, remark, oldCreateTime);
	}

	public static void deleteTextRecord(int index) {
		// The subquery picks the row at this position of the newest-first list and deletes it by
		// id; an index past the end matches nothing and deletes nothing.
		execute("DELETE FROM texts WHERE id = (SELECT id FROM texts ORDER BY id DESC LIMIT 1 OFFSET ?)", index);
	}

	/** Writes all texts to IdeaCalc-backup/texts.xml. */
	public static void exportTextsToSdCard() {
		// Uses the list query, so the file holds the texts newest first.
		writeXml("texts.xml", "texts", "record", new String[] {"createTime", "modifyTime", "title", "text", "remark"}, query(TEXTS));
	}

	// ---- calc records (written by HistoryStore) ----
	static final String CALC_RECORDS = "SELECT time, text FROM calc_records ORDER BY id DESC";

	public static List<CalcRecord> getCalcRecords() {
		List<CalcRecord> records = new ArrayList<>();
		for (String[] row : query(CALC_RECORDS)) {
			records.add(new CalcRecord(row[0], row[1]));
		}
		return records;
	}

	public static int getCalcRecordCount() {
		// COUNT(*) always returns exactly one row, read back as text and parsed.
		return Integer.parseInt(query("SELECT COUNT(*) FROM calc_records").get(0)[0]);
	}

	public static void clearCalcRecords() {
		execute("DELETE FROM calc_records");
	}

	/** Writes all calc records to IdeaCalc-backup/calc_records.xml. */
	public static void exportCalcRecordsToSdCard() {
		writeXml("calc_records.xml", "calcRecords", "record", new String[] {"time", "text"}, query(CALC_RECORDS));
	}

	// ---- user constants ----
	static final String CONSTANTS = "SELECT name, value, remark FROM constants ORDER BY id";

	static List<ConstantEntry> constantEntries(String sql, String... args) {
		List<ConstantEntry> constants = new ArrayList<>();
		for (String[] row : query(sql, args)) {
			constants.add(new ConstantEntry(row[0], row[1], row[2]));
		}
		return constants;
	}

	public static List<ConstantEntry> getConstantEntries() {
		return constantEntries(CONSTANTS);
	}

	/** The constant at this position of getConstantEntries(), or null. */
	public static ConstantEntry getConstantEntry(int index) {
		// Offset 0 is the first constant added; past the end the result is null.
		List<ConstantEntry> constants = constantEntries(CONSTANTS + " LIMIT 1 OFFSET ?", String.valueOf(index));
		return constants.isEmpty() ? null : constants.get(0);
	}

	public static void addConstant(String name, String value, String remark) {
		execute("INSERT INTO constants (name, value, remark) VALUES (?, ?, ?)", name, value, remark);
	}

	/** Changes the constant named oldName in place. */
	public static void updateConstant(String oldName, String name, String value, String remark) {
		// Every row named oldName is changed, so duplicate names are rewritten together.
		execute("UPDATE constants SET name = ?, value = ?, remark = ? WHERE name = ?", name, value, remark, oldName);
	}

	public static void removeConstant(String name) {
		// Removes by name, so all constants with this name go; deleteConstant removes by position
		// instead.
		execute("DELETE FROM constants WHERE name = ?", name);
	}

	public static void deleteConstant(int index) {
		// Deletes the row at this position of the oldest-first list; past the end nothing is
		// deleted.
		execute("DELETE FROM constants WHERE id = (SELECT id FROM constants ORDER BY id LIMIT 1 OFFSET ?)", index);
	}

	/** Writes all constants to IdeaCalc-backup/constants.xml. */
	public static void exportConstants() {
		writeXml("constants.xml", "constants", "constant", new String[] {"name", "value", "remark"}, query(CONSTANTS));
	}

	// ---- user functions ----
	static final String FUNCTIONS = "SELECT name, expression, remark FROM functions ORDER BY id";

	static List<FunctionEntry> functionEntries(String sql, String... args) {
		List<FunctionEntry> functions = new ArrayList<>();
		for (String[] row : query(sql, args)) {
			functions.add(new FunctionEntry(row[0], row[1], row[2]));
		}
		return functions;
	}

	public static List<FunctionEntry> getFunctionEntries() {
		return functionEntries(FUNCTIONS);
	}

	/** The function at this position of getFunctionEntries(), or null. */
	public static FunctionEntry getFunctionEntry(int index) {
		List<FunctionEntry> functions = functionEntries(FUNCTIONS + " LIMIT 1 OFFSET ?", String.valueOf(index));
		return functions.isEmpty() ? null : functions.get(0);
	}

	public static void addFunction(String name, String expression, String remark) {
		execute("INSERT INTO functions (name, expression, remark) VALUES (?, ?, ?)", name, expression, remark);
	}

	/** Changes the function named oldName in place. */
	public static void updateFunction(String oldName, String name, String expression, String remark) {
		execute("UPDATE functions SET name = ?, expression = ?, remark = ? WHERE name = ?", name, expression, remark, oldName);
	}

	public static void removeFunction(String name) {
		// Like removeConstant, this deletes every function with the given name.
		execute("DELETE FROM functions WHERE name = ?", name);
	}

	public static void deleteFunction(int index) {
		execute("DELETE FROM functions WHERE id = (SELECT id FROM functions ORDER BY id LIMIT 1 OFFSET ?)", index);
	}

	/** Writes all functions to IdeaCalc-backup/functions.xml. */
	public static void exportFunctions() {
		writeXml("functions.xml", "functions", "function", new String[] {"name", "expression", "remark"}, query(FUNCTIONS));
	}

	// ---- key/value pairs ----
	/** The value stored under key, or "" when there is none. */
	public static String getValue(String key) {
		List<String[]> rows = query("SELECT value FROM key_values WHERE key = ?", key);
		// Both a missing key and a stored NULL give "".
		return rows.isEmpty() || rows.get(0)[0] == null ? "" : rows.get(0)[0];
	}

	public static void putValue(String key, String value) {
		execute("INSERT OR REPLACE INTO key_values (key, value) VALUES (?, ?)", key, value);
	}

	/** One element per row, holding one element per field, in the backup folder. */
	static void writeXml(String fileName, String rootTag, String itemTag, String[] fields, List<String[]> rows) {
		// The folder is created when absent; FileOutputStream replaces any earlier file of the
		// same name.
		File dir = new File(Environment.getExternalStorageDirectory(), BACKUP_DIR);
		dir.mkdirs();
		try {
			Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName)), "UTF-8");
			try {
				XmlSerializer serializer = Xml.newSerializer();
				serializer.setOutput(writer);
				serializer.startDocument("UTF-8", true);
				serializer.startTag(null, rootTag);
				for (String[] row : rows) {
					serializer.startTag(null, itemTag);
					for (int i = 0; i < fields.length; i++) {
						// row[i] is paired with fields[i] by position, so fields must list the
						// query's columns in select order; a NULL column becomes an empty element.
						serializer.startTag(null, fields[i]).text(row[i] == null ? "" : row[i]).endTag(null, fields[i]);
					}
					serializer.endTag(null, itemTag);
				}
				serializer.endTag(null, rootTag);
				serializer.endDocument();
			} finally {
				writer.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
