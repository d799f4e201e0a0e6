/*
 * Drives the text-history screen under Robolectric, using a database file in a fresh temporary
 * folder and emulated external storage reported as mounted, to check reading, deleting, editing,
 * clearing calc records and backup export and import. Each test builds a new activity with start()
 * and acts through click, tapRow, answer, chooseItem and backupMenu. Those helpers idle the main
 * looper so that posted dialogs and click handlers run before the assertions. The tests then check
 * DataStore, the files under backupDir, the activity's result intent or the latest toast. setUp
 * seeds two text records, and paid() stores the preference values that unlock modify and export.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTabActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import data.TextRecord;

/**
 * Registering the shadow at class level means every activity built here gets a TabHost that has
 * the real content frame, so tab inflation in onCreate works.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LookupTextHistoryActivityTest.RealTabHostShadow.class)
public class LookupTextHistoryActivityTest {
	/**
	 * Robolectric's TabActivity hands out a TabHost outside the window, without the content frame
	 * the activity inflates its tabs into; this runs the real getTabHost() instead.
	 */
	@Implements(TabActivity.class)
	public static class RealTabHostShadow extends ShadowTabActivity {
		/**
		 * Robolectric injects the activity this shadow belongs to, which gives the reflector the
		 * instance to call the real method on.
		 */
		@RealObject
		TabActivity realActivity;

		@Implementation
		@Override
		protected TabHost getTabHost() {
			// The @Direct reflector method runs TabActivity's own getTabHost and bypasses the
			// shadow, so this override does not call itself.
			return reflector(TabActivityReflector.class, realActivity).getTabHost();
		}
	}

	@ForType(TabActivity.class)
	interface TabActivityReflector {
		@Direct
		TabHost getTabHost();
	}

	/**
	 * The rule creates the folder before setUp and deletes it after each test, so every test opens
	 * an empty database.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	SharedPreferences prefs;
	File backupDir;

	@Before
	public void setUp() {
		// The static databasePath must point into this test's folder before the first DataStore
		// call, or the seeded records would go to a file shared across tests.
		HelloWorldActivity.databasePath = new File(folder.getRoot(), "ideacalc.db").getPath();
		// Mounted state gives backup export and import a usable external directory; backupDir is
		// the folder the export assertions inspect.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		backupDir = new File(Environment.getExternalStorageDirectory(), "IdeaCalc-backup");
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Storing true skips the storage-permission hint, so a single OK confirms an export;
		// calcRecordsExportToTheBackupFolder resets it to false to walk through the hint.
		prefs.edit().putBoolean("is_permission_allowed", true).commit();
		// Both list rows and DataStore indexes put the later-added record first: row 1 and index 1
		// are the "first" record with text "1+1", and deleting index 0 leaves "first" alone.
		DataStore.addTextRecord("2024-01-01 10:00:00", "", "first", "1+1", "");
		DataStore.addTextRecord("2024-01-02 10:00:00", "", "second", "2+2", "");
	}

	/**
	 * Without these three values together, modify is disabled and export writes nothing, as
	 * freeVersionNeitherModifiesNorExports checks.
	 */
	void paid() {
		prefs.edit().putString("screen_mode", "landscape").putString("font_size", "24").putBoolean("isDefaultTheme", true).commit();
	}

	LookupTextHistoryActivity start() {
		return Robolectric.buildActivity(LookupTextHistoryActivity.class).setup().get();
	}

	void click(LookupTextHistoryActivity activity, int id) {
		activity.findViewById(id).performClick();
		// performClick often only posts a dialog or work to the main thread; idling runs it, so
		// getLatestAlertDialog and the DataStore reads below see the outcome.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void tapRow(LookupTextHistoryActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.text_history_listView);
		// Rows must be laid out before performItemClick can dispatch a tap to the list's item
		// listener.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(position);
	}

	static void answer(int button) {
		// This acts on the most recently shown dialog, so successive calls must follow the order
		// in which the activity opens its dialogs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void chooseItem(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The backup menu positions, as the tests show: 0 exports texts.xml, 1 imports it, 2 writes a
	 * plain .txt file, and 3 opens the file browser.
	 */
	void backupMenu(LookupTextHistoryActivity activity, int item) {
		click(activity, R.id.text_history_backup);
		chooseItem(item);
	}

	@Test
	public void readReturnsTheTappedText() {
		LookupTextHistoryActivity activity = start();
		tapRow(activity, 1);
		assertEquals("1+1", ((EditText) activity.findViewById(R.id.text_history_edittext)).getText().toString());
		// A read ends the activity with result code 60, and the tapped text travels in the
		// "history_text" extra.
		click(activity, R.id.text_history_read);
		assertEquals(60, shadowOf(activity).getResultCode());
		assertEquals("1+1", shadowOf(activity).getResultIntent().getStringExtra("history_text"));
	}

	@Test
	public void deleteRemovesTheTappedRecordOnlyAfterConfirmation() {
		LookupTextHistoryActivity activity = start();
		tapRow(activity, 0);
		click(activity, R.id.text_history_delete);
		// A negative answer must leave both records, and only the positive button deletes the
		// tapped one.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, DataStore.getTextRecords().size());
		click(activity, R.id.text_history_delete);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, DataStore.getTextRecords().size());
		assertEquals("first", DataStore.getTextRecord(0).getTitle());
	}

	@Test
	public void modifyStoresTheEditAndShowsIt() {
		paid();
		LookupTextHistoryActivity activity = start();
		tapRow(activity, 1);
		click(activity, R.id.text_history_modify);
		// Robolectric records the intent instead of launching it, so the edit screen is built from
		// that intent by hand and its result is later fed back with receiveResult.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		ModifyTextActivity modify = Robolectric.buildActivity(ModifyTextActivity.class, request).setup().get();
		((EditText) modify.findViewById(R.id.modify_text_text)).setText("1+1+1");
		modify.findViewById(R.id.modify_text_save).performClick();
		assertEquals(70, shadowOf(modify).getResultCode());
		TextRecord record = DataStore.getTextRecord(1);
		assertEquals("1+1+1", record.getText());
		// Saving keeps the original create time and fills in a modify time.
		assertEquals("2024-01-01 10:00:00", record.getCreateTime());
		assertFalse(record.getModifyTime().isEmpty());

		// Delivering result code 70 to onActivityResult refreshes the edit box with the new text
		// and shows the record_modified toast.
		shadowOf(activity).receiveResult(request, 70, shadowOf(modify).getResultIntent());
		assertEquals("1+1+1", ((EditText) activity.findViewById(R.id.text_history_edittext)).getText().toString());
		assertEquals(activity.getString(R.string.record_modified), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void freeVersionNeitherModifiesNorExports() {
		LookupTextHistoryActivity activity = start();
		assertFalse(activity.findViewById(R.id.text_history_modify).isEnabled());
		backupMenu(activity, 0);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(backupDir, "texts.xml").exists());
		// In the free state, export writes no texts.xml and only shows a toast whose text comes
		// from StringHelper.decode of that resource.
		assertEquals(StringHelper.decode(activity.getString(R.string.v_c226717eebf76f2a52c5988ee550f1a19b4b9890a727de26)), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearAllDeletesTheCalcRecordsAfterConfirmation() {
		// saveEntryDirect fills the calc-record table that clear-all empties; after that the
		// clear-all button is disabled because nothing remains.
		HistoryStore.saveEntryDirect("t1", "1+1=2", "");
		HistoryStore.saveEntryDirect("t2", "2+2=4", "");
		LookupTextHistoryActivity activity = start();
		click(activity, R.id.calc_record_history_button_clear_all);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, DataStore.getCalcRecordCount());
		assertFalse(activity.findViewById(R.id.calc_record_history_button_clear_all).isEnabled());
	}

	@Test
	public void calcRecordsExportToTheBackupFolder() {
		paid();
		HistoryStore.saveEntryDirect("t1", "1+1=2", "");
		// storage already granted, the allowed flag not stored yet: OK on the hint goes on
		prefs.edit().putBoolean("is_permission_allowed", false).commit();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		LookupTextHistoryActivity activity = start();
		click(activity, R.id.calc_record_history_button_export_to_sd_card);
		// The first OK dismisses the storage hint and the second confirms the export; passing the
		// hint also stores is_permission_allowed as true.
		answer(AlertDialog.BUTTON_POSITIVE);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(new File(backupDir, "calc_records.xml").exists());
		assertTrue(prefs.getBoolean("is_permission_allowed", false));
	}

	@Test
	public void importMatchesBackupRecordsByCreateTime() {
		paid();
		LookupTextHistoryActivity activity = start();
		// This backup captures both seeded records before the local changes below, and import
		// later reads it back.
		backupMenu(activity, 0);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(new File(backupDir, "texts.xml").exists());

		// The local data now differs from the backup: the second record is gone, the first has new
		// text and a modify time, and a third record exists that the backup lacks.
		DataStore.deleteTextRecord(0);
		DataStore.updateTextRecord("2024-01-01 10:00:00", "2024-01-01 10:00:00", "2024-02-01 10:00:00", "first", "changed", "");
		DataStore.addTextRecord("2024-03-01 10:00:00", "", "third", "3+3", "");
		// Importing twice must give the same three records, which shows that import matches
		// records by create time. The missing "second" is added back, "first" gets its backed-up
		// text and empty modify time, "third" stays, and nothing is duplicated.
		for (int round = 0; round < 2; round++) {
			backupMenu(activity, 1);
			answer(AlertDialog.BUTTON_POSITIVE);
			List<TextRecord> records = DataStore.getTextRecords();
			assertEquals(3, records.size());
			assertEquals("second third first", records.get(0).getTitle() + " " + records.get(1).getTitle() + " " + records.get(2).getTitle());
			assertEquals("1+1", records.get(2).getText());
			assertEquals("", records.get(2).getModifyTime());
		}
	}

	@Test
	public void plainTextExportIsListedAndDeletedInTheFileBrowser() {
		paid();
		LookupTextHistoryActivity activity = start();
		backupMenu(activity, 2);
		// Exactly one file is expected, and it is the plain-text export.
		File[] files = backupDir.listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().endsWith(".txt"));

		backupMenu(activity, 3);
		// Item 0 picks the only listed file, and item 1 of the dialog that follows deletes it, as
		// the final assertion confirms.
		chooseItem(0);
		chooseItem(1);
		assertFalse(files[0].exists());
	}
}
