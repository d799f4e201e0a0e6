/*
 * Checks start-up work of HelloWorldActivity through the data it leaves, and the dialogs that save
 * or insert stored items. Each start builds a new activity through its whole lifecycle and drains
 * the main looper, so the database, the locale defaults added when the saved version code is
 * cleared, the XML import from the files directory and the monthly date are all in place before
 * the checks. The helpers read names back from DataStore in list order, so assertions can use list
 * positions.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import data.ConstantEntry;
import data.FunctionEntry;
import data.TextRecord;

/** Stored data of the main screen: start-up (database, upgrade defaults, XML import, monthly date) and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class HelloWorldDataTest {
	/**
	 * The key under which start-up stores the date of its monthly check; the test uses it exactly
	 * as written.
	 */
	static final String MONTHLY_KEY = "WWtkR2VtUkdPV2hrV0ZKdldESk9iMXBYVG5KWU0xSndZbGRWUFE9PQ==";
	/**
	 * The stored date is in this format, so its value can be parsed and compared with the current
	 * time.
	 */
	static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	static HelloWorldActivity start() {
		HelloWorldActivity activity = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static List<String> constantNames() {
		List<String> names = new ArrayList<String>();
		for (ConstantEntry entry : DataStore.getConstantEntries()) {
			names.add(entry.getName());
		}
		return names;
	}

	static List<String> functionNames() {
		List<String> names = new ArrayList<String>();
		for (FunctionEntry entry : DataStore.getFunctionEntries()) {
			names.add(entry.getName());
		}
		return names;
	}

	static EditText field(HelloWorldActivity activity) {
		return (EditText) activity.findViewById(R.id.editText1);
	}

	static void write(File file, String xml) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		// UTF-8 keeps non-ASCII text in the imported files intact.
		out.write(xml.getBytes("UTF-8"));
		out.close();
	}

	// ---- start-up ----

	@Test
	public void upgradeAddsDefaultsByLocaleOnce() {
		Locale saved = Locale.getDefault();
		try {
			Locale.setDefault(Locale.US);
			start();
			// Start-up creates the database at databasePath, stores version code 1, and under a US
			// locale adds the default constant "pi".
			assertTrue(new File(HelloWorldActivity.databasePath).exists());
			assertEquals(1, prefs().getInt("savedVersionCode", 0));
			assertEquals(Collections.singletonList("pi"), constantNames());
			// Upgrades again (saved code cleared) under a Chinese locale, twice: removals come first.
			Locale.setDefault(Locale.CHINA);
			for (int i = 0; i < 2; i++) {
				prefs().edit().putInt("savedVersionCode", 0).commit();
				start();
			}
			// The Chinese locale replaces "pi" with its own constant. Running twice adds no
			// duplicates, and the function name is stored without the spaces after the commas.
			assertEquals(Collections.singletonList("圆周率"), constantNames());
			List<String> functions = functionNames();
			assertEquals(2, functions.size());
			assertTrue(functions.contains("avg(x,y,z)"));
			assertTrue(functions.contains("平均(x1,y2,参数3)"));
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	public void importAddsXmlRecordsThatAreAbsent() throws Exception {
		// The store is pointed at the app's standard database path, so the records added below
		// land in the same file that start-up opens.
		HelloWorldActivity.databasePath = RuntimeEnvironment.getApplication().getDatabasePath("ideacalc.db").getPath();
		DataStore.addTextRecord("2024-01-01 10:00:00", "", "old", "1+1", "");
		DataStore.addConstant("g", "9.8", "");
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		// The first XML record has the same text as the stored record, though its create time and
		// title differ, so it is skipped; the second is added, which makes two records.
		write(new File(dir, "texts.xml"), "<texts><record><createTime>t1</createTime><title>a</title><text>1+1</text></record>"
				+ "<record><createTime>t2</createTime><title>b</title><text>2×3</text></record></texts>");
		// Constant g already exists, so its stored value 9.8 is kept and 9.81 is ignored, while c
		// is added.
		write(new File(dir, "constants.xml"), "<constants><constant><name>g</name><value>9.81</value></constant>"
				+ "<constant><name>c</name><value>299792458</value></constant></constants>");
		write(new File(dir, "functions.xml"), "<functions><function><name>sq(x)</name><expression>x*x</expression></function></functions>");
		start();
		List<TextRecord> texts = DataStore.getTextRecords();
		assertEquals(2, texts.size());
		assertEquals("2×3", texts.get(0).getText());
		assertEquals("b", texts.get(0).getTitle());
		assertEquals("9.8", DataStore.getConstantEntry(0).getValue());
		assertTrue(constantNames().contains("c"));
		assertTrue(functionNames().contains("sq(x)"));
	}

	@Test
	public void monthlyCheckStoresItsDateAndRunsAgainAfter30Days() throws Exception {
		start();
		long now = System.currentTimeMillis();
		// The first start stores the current time, and the check allows 60 seconds of difference.
		assertTrue(Math.abs(FORMAT.parse(DataStore.getValue(MONTHLY_KEY)).getTime() - now) < 60000);
		// The L suffix keeps the day arithmetic in long: 31 × 86400000 = 2678400000 exceeds the
		// int maximum of 2147483647.
		String tenDaysAgo = FORMAT.format(new Date(now - 10 * 86400000L));
		DataStore.putValue(MONTHLY_KEY, tenDaysAgo);
		start();
		// Ten days is too recent, so the stored date stays as it is.
		assertEquals(tenDaysAgo, DataStore.getValue(MONTHLY_KEY));
		DataStore.putValue(MONTHLY_KEY, FORMAT.format(new Date(now - 31 * 86400000L)));
		start();
		// After 31 days the check runs again and rewrites the date with now.
		assertTrue(Math.abs(FORMAT.parse(DataStore.getValue(MONTHLY_KEY)).getTime() - now) < 60000);
	}

	// ---- main screen ----

	static AlertDialog openSaveDialog(HelloWorldActivity activity) {
		// The button with id buttonLookupHistory is the one that opens the save dialog.
		activity.findViewById(R.id.buttonLookupHistory).performClick();
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void saveTextDialogSavesTwoFreeThenNeedsPurchase() {
		HelloWorldActivity activity = start();
		ShadowActivity shadow = shadowOf(activity);
		field(activity).setText("  12+3456789012345678\n4");
		AlertDialog dialog = openSaveDialog(activity);
		// The proposed title is the text with leading spaces trimmed, its first line cut to 14
		// characters and "..." added; the saved text keeps its spaces and lines.
		assertEquals("12+34567890123...", ((EditText) dialog.findViewById(R.id.input_dialog_edittext)).getText().toString());
		dialog.findViewById(R.id.input_dialog_button_save).performClick();
		TextRecord record = DataStore.getTextRecord(0);
		assertEquals("12+34567890123...", record.getTitle());
		assertEquals("  12+3456789012345678\n4", record.getText());
		// After a save, the history screen opens with request code 6.
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(LookupTextHistoryActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(6, started.requestCode);

		openSaveDialog(activity).findViewById(R.id.input_dialog_button_save).performClick();
		shadow.getNextStartedActivityForResult();
		dialog = openSaveDialog(activity);
		// In the free state the third save adds nothing, opens a different dialog and starts no
		// activity.
		dialog.findViewById(R.id.input_dialog_button_save).performClick();
		idle();
		assertEquals(2, DataStore.getTextRecords().size());
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadow.getNextStartedActivityForResult());

		// With the paid preferences written, a third record is saved.
		prefs().edit().putString("screen_mode", "landscape").putString("font_size", "24").putBoolean("isDefaultTheme", true).commit();
		openSaveDialog(activity).findViewById(R.id.input_dialog_button_save).performClick();
		assertEquals(3, DataStore.getTextRecords().size());
	}

	@Test
	public void historyButtonAndResult60PutTheTextBack() {
		HelloWorldActivity activity = start();
		activity.insertText("1+2");
		// buttonSaveText opens the history screen with request code 6.
		activity.findViewById(R.id.buttonSaveText).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LookupTextHistoryActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(6, started.requestCode);
		// Result code 60 replaces the field text with the history_text extra.
		shadowOf(activity).receiveResult(started.intent, 60, new Intent().putExtra("history_text", "7×8"));
		assertEquals("7×8", field(activity).getText().toString());
		// Two undo steps bring back the text from before the replacement.
		activity.undoEdit();
		activity.undoEdit();
		assertEquals("1+2", field(activity).getText().toString());
	}

	@Test
	public void constantDialogRestoresPositionAndInsertsValue() {
		// The dialog opens on the category and list position stored in these preferences.
		prefs().edit().putInt("constantCategoryPosition", 1).putInt("constantListPosition", 2).commit();
		HelloWorldActivity activity = start();
		activity.findViewById(R.id.button34).performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		Gallery gallery = (Gallery) dialog.findViewById(R.id.gallery);
		ListView list = (ListView) dialog.findViewById(R.id.ListView01);
		ConstantItem[][] tables = StringHelper.loadConstants(activity);
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals(tables[1].length, list.getAdapter().getCount());
		assertEquals(2, list.getSelectedItemPosition());
		// Choosing another category fills the list again; clicking position 3 inserts that
		// constant's value and stores the new category with list position 0.
		gallery.setSelection(2, false);
		idle();
		assertEquals(tables[2].length, list.getAdapter().getCount());
		list.performItemClick(null, 3, 3);
		assertEquals(tables[2][3].value, field(activity).getText().toString());
		assertEquals(2, prefs().getInt("constantCategoryPosition", -1));
		// the switched category starts at the top
		assertEquals(0, prefs().getInt("constantListPosition", -1));
	}

	@Test
	public void functionDialogInsertsUserAndBuiltInFunctions() {
		HelloWorldActivity activity = start();
		activity.findViewById(R.id.button29).performClick();
		idle();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView01);
		// Gallery position 0 lists the user functions in DataStore order, so the index in
		// functionNames is the list position.
		int avg = functionNames().indexOf("avg(x,y,z)");
		list.performItemClick(null, avg, avg);
		EditText field = field(activity);
		// The parameter names are dropped and one comma per extra parameter is kept; the cursor at
		// 4 is in the first argument slot.
		assertEquals("avg(,,)", field.getText().toString());
		assertEquals(4, field.getSelectionStart());

		FunctionItem[][] tables = StringHelper.getFunctionItems(activity);
		for (int category = 0; category < tables.length; category++) {
			for (int i = 0; i < tables[category].length; i++) {
				field.setText("");
				activity.findViewById(R.id.button29).performClick();
				idle();
				Dialog dialog = ShadowDialog.getLatestDialog();
				Gallery gallery = (Gallery) dialog.findViewById(R.id.gallery);
				// Built-in group i is at gallery position i + 1, after the user functions.
				gallery.setSelection(category + 1, false);
				idle();
				((ListView) dialog.findViewById(R.id.ListView01)).performItemClick(null, i, i);
				String title = tables[category][i].title;
				// name is the title up to and including its opening bracket.
				String name = title.substring(0, title.indexOf('(') + 1);
				String text = field.getText().toString();
				assertTrue(title + " -> " + text, text.startsWith(name) && text.endsWith(")"));
				// A title of the form "name()" has no arguments, so the cursor goes to the end:
				// random() gives "random(", 7 characters against 8, and the cursor is expected at
				// 8. Any other title leaves the cursor just after the bracket: "sin(x)" gives 4.
				assertEquals(title, name.length() == title.length() - 1 ? text.length() : name.length(), field.getSelectionStart());
			}
		}
	}
}
