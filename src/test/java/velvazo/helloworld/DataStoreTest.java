/*
 * Exercises DataStore and HistoryStore against a database file that is new for every test. Saved
 * items are read back and deleted by list position: text records come newest first, while
 * constants and functions come in the order they were added. Text records are updated by matching
 * their create time, and a key-value table supports getValue and putValue. Exports write XML files
 * to a backup folder on external storage, and TextXmlReader parses them back, so the two formats
 * must stay in step.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.ConstantEntry;
import data.FunctionEntry;
import data.TextRecord;
import data.TextXmlReader;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void useTempDatabase() {
		// Every test starts from an empty database in its own temporary folder.
		HelloWorldActivity.databasePath = new File(folder.getRoot(), "db/ideacalc.db").getPath();
	}

	@Test
	public void createDataBaseMakesTheAppsDatabaseFile() {
		Context app = RuntimeEnvironment.getApplication();
		// createDataBase with this name produces the file at the app's standard database path,
		// which the assertion looks up by name, independent of the path set in useTempDatabase.
		new DatabaseOperator(app, "ideacalc.db").createDataBase();
		assertTrue(app.getDatabasePath("ideacalc.db").exists());
	}

	@Test
	public void freeHistoryKeepsTheNewestTwoAndDirectSavingKeepsAll() {
		// saveEntry keeps only the newest two entries: after t1, t2 and t3, t3 is at index 0 and
		// t2 at index 1.
		HistoryStore.saveEntry("t1", "1+1=2", "");
		HistoryStore.saveEntry("t2", "2+2=4", "");
		HistoryStore.saveEntry("t3", "3+3=6", "");
		assertEquals(2, DataStore.getCalcRecordCount());
		assertEquals("3+3=6", DataStore.getCalcRecords().get(0).getText());
		assertEquals("t2", DataStore.getCalcRecords().get(1).getTime());
		// saveEntryDirect adds entries without the limit, so the count rises from 2 to 4.
		HistoryStore.saveEntryDirect("t4", "4+4=8", "");
		HistoryStore.saveEntryDirect("t5", "5+5=10", "");
		assertEquals(4, DataStore.getCalcRecordCount());
		DataStore.clearCalcRecords();
		assertEquals(0, DataStore.getCalcRecordCount());
	}

	@Test
	public void recordsAreReadAndDeletedByListPosition() {
		DataStore.addTextRecord("c1", "", "a", "1", "");
		DataStore.addTextRecord("c2", "", "b", "2", "");
		DataStore.addTextRecord("c3", "", "c", "3", "");
		// Position 1 in the newest-first list c, b, a is b.
		DataStore.deleteTextRecord(1); // newest first: c, b, a
		assertEquals("c", DataStore.getTextRecords().get(0).getTitle());
		assertEquals("a", DataStore.getTextRecord(1).getTitle());
		// A position past the end gives null instead of throwing.
		assertNull(DataStore.getTextRecord(2));

		DataStore.addConstant("p", "1", "");
		DataStore.addConstant("q", "2", "");
		DataStore.addConstant("r", "3", "");
		// Constants keep the order they were added, so position 1 is q; removeConstant then
		// removes r by name, leaving only p.
		DataStore.deleteConstant(1); // in order added: p, q, r
		DataStore.removeConstant("r");
		assertEquals(1, DataStore.getConstantEntries().size());
		assertEquals("p", DataStore.getConstantEntry(0).getName());

		DataStore.addFunction("f(x)", "x", "");
		DataStore.addFunction("g(x)", "2*x", "");
		// Functions are in the order added too: deleting position 0 removes f(x), and g(x) moves
		// to 0.
		DataStore.deleteFunction(0);
		assertEquals("2*x", DataStore.getFunctionEntry(0).getExpression());
		assertNull(DataStore.getFunctionEntry(1));
	}

	@Test
	public void updatesMatchTheCreateTimeAndValuesTheKey() {
		DataStore.addTextRecord("c1", "", "t1", "x", "r");
		DataStore.addTextRecord("c2", "", "t2", "y", "");
		// The first argument selects the record by create time; the rest are the new values. c1 is
		// at index 1 because the list is newest first, and the apostrophe checks that quotes are
		// stored as given.
		DataStore.updateTextRecord("c1", "c1", "m1", "it's", "x+1", "r");
		TextRecord changed = DataStore.getTextRecord(1);
		assertEquals("m1", changed.getModifyTime());
		assertEquals("it's", changed.getTitle());
		assertEquals("x+1", changed.getText());
		// The record that was not matched keeps its empty modify time.
		assertEquals("", DataStore.getTextRecord(0).getModifyTime());

		// A missing key reads as "", and a second putValue replaces the value rather than adding
		// another entry.
		assertEquals("", DataStore.getValue("k"));
		DataStore.putValue("k", "1");
		DataStore.putValue("k", "2");
		assertEquals("2", DataStore.getValue("k"));
	}

	@Test
	public void exportsAreReadBackByTextXmlReader() throws Exception {
		// XML special characters, a line break and a non-ASCII character check escaping and
		// encoding on the round trip.
		String text = "<a & \"b\">\n二";
		DataStore.addTextRecord("c1", "m1", "title", text, "remark");
		DataStore.addConstant("g", "9.8", text);
		DataStore.addFunction("avg(x,y)", "(x+y)/2", "");
		HistoryStore.saveEntryDirect("t1", "1+1=2", "");
		DataStore.exportTextsToSdCard();
		DataStore.exportConstants();
		DataStore.exportFunctions();
		DataStore.exportCalcRecordsToSdCard();

		String dir = new File(Environment.getExternalStorageDirectory(), "IdeaCalc-backup").getPath();
		TextRecord record = new TextXmlReader(dir, "texts.xml").readTextRecords().get(0);
		assertEquals("c1 m1 title remark", record.getCreateTime() + " " + record.getModifyTime() + " " + record.getTitle() + " " + record.getRemark());
		assertEquals(text, record.getText());
		ConstantEntry constant = new TextXmlReader(dir, "constants.xml").readConstants().get(0);
		assertEquals("g 9.8 " + text, constant.getName() + " " + constant.getValue() + " " + constant.getRemark());
		List<FunctionEntry> functions = new TextXmlReader(dir, "functions.xml").readFunctions();
		assertEquals("avg(x,y)=(x+y)/2", functions.get(0).getName() + "=" + functions.get(0).getExpression());
		// Calc records have no reader call here, so only a non-empty file is required.
		assertTrue(new File(dir, "calc_records.xml").length() > 0);
		// The reader returns null when the file does not exist.
		assertNull(new TextXmlReader(dir, "missing.xml").readConstants());
	}
}
