/*
 * Drives the user-defined constants and functions screen and its add and modify forms under
 * Robolectric, against a database in a per-test temporary folder. The tests start the list screen,
 * capture the intent it sends to a form, build that form from the intent, then fill and save it
 * through fill(). After that they check toasts, result codes and DataStore. paid() lifts the free
 * limit on adding and enables export, and the import test round-trips entries through XML files in
 * the external backup folder.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserDefineActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	SharedPreferences prefs;

	@Before
	public void setUp() {
		// databasePath must be set before the first DataStore call so that entries go to this
		// test's fresh file.
		HelloWorldActivity.databasePath = new File(folder.getRoot(), "ideacalc.db").getPath();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// True skips the storage hint, so each export or import needs just one confirm();
		// importAddsBackedUpEntriesAndSkipsNamesInUse resets it to false.
		prefs.edit().putBoolean("is_permission_allowed", true).commit();
	}

	/**
	 * These three values together are what the screen treats as paid: more than two entries per
	 * list and an enabled export.
	 */
	void paid() {
		prefs.edit().putString("screen_mode", "landscape").putString("font_size", "24").putBoolean("isDefaultTheme", true).commit();
	}

	UserDefineActivity start() {
		return Robolectric.buildActivity(UserDefineActivity.class).setup().get();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * This presses OK on the latest dialog and idles, so the dialog's action has run before the
	 * next check.
	 */
	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fills the form's three fields and presses save. */
	static void fill(Activity form, int[] ids, String... values) {
		// ids holds three field ids followed by the save button id, and values must supply at
		// least three strings; the fields are set first so save reads the new text.
		for (int i = 0; i < 3; i++) {
			((EditText) form.findViewById(ids[i])).setText(values[i]);
		}
		click(form, ids[3]);
	}

	static boolean checked(View row) {
		return ((RadioButton) row.findViewById(R.id.single_choice_radio_btn)).isChecked();
	}

	/**
	 * The function form uses the same view ids as the constant form, so this single array serves
	 * both.
	 */
	static final int[] FORM = {R.id.add_entry_name, R.id.add_entry_value, R.id.add_entry_remark, R.id.add_entry_save};

	@Test
	public void addFormsStoreNewConstantsAndFunctions() {
		UserDefineActivity activity = start();
		click(activity, R.id.user_define_constant_button_add);
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		// An add request carries an empty "constantValue", while a modify request carries the
		// tapped entry's value.
		assertEquals("", request.getStringExtra("constantValue"));
		AddConstantActivity form = Robolectric.buildActivity(AddConstantActivity.class, request).setup().get();
		// An empty name is refused with a toast, and the form stays open and can be refilled.
		fill(form, FORM, "", "9.8", "");
		assertEquals(form.getString(R.string.data_name_or_value_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		fill(form, FORM, "g", "9.8", "gravity");
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertEquals("g 9.8 gravity", DataStore.getConstantEntry(0).getName() + " " + DataStore.getConstantEntry(0).getValue() + " " + DataStore.getConstantEntry(0).getRemark());

		// A second form built from the same request refuses the name "g" because it is already
		// stored, so the count stays 1.
		AddConstantActivity again = Robolectric.buildActivity(AddConstantActivity.class, request).setup().get();
		fill(again, FORM, "g", "10", "");
		assertEquals(again.getString(R.string.data_name_in_use), ShadowToast.getTextOfLatestToast());
		assertEquals(1, DataStore.getConstantEntries().size());

		click(activity, R.id.user_define_function_button_add);
		request = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Function names need parentheses, as functionFormRefusesANameWithoutParameters shows.
		fill(Robolectric.buildActivity(AddFunctionActivity.class, request).setup().get(), FORM, "sq(x)", "x*x", "");
		assertEquals("x*x", DataStore.getFunctionEntry(0).getExpression());
	}

	@Test
	public void functionFormRefusesANameWithoutParameters() {
		UserDefineActivity activity = start();
		click(activity, R.id.user_define_function_button_add);
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		AddFunctionActivity form = Robolectric.buildActivity(AddFunctionActivity.class, request).setup().get();
		fill(form, FORM, "half", "x/2", "");
		assertEquals(form.getString(R.string.add_function_name_without_parenthesis), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertEquals(0, DataStore.getFunctionEntries().size());
	}

	@Test
	public void modifyFormChangesTheTappedConstantInPlace() {
		DataStore.addConstant("a", "1", "");
		DataStore.addConstant("b", "2", "");
		UserDefineActivity activity = start();
		ListView list = (ListView) activity.findViewById(R.id.user_define_tab1_listView);
		shadowOf(list).populateItems();
		// Tapping row 1 selects "b", whose value "2" is sent to the form.
		shadowOf(list).performItemClick(1);
		click(activity, R.id.user_define_constant_button_modify);
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("2", request.getStringExtra("constantValue"));
		AddConstantActivity form = Robolectric.buildActivity(AddConstantActivity.class, request).setup().get();
		// Renaming to another stored name is refused, but keeping its own name "b" is allowed and
		// updates index 1 in place without adding an entry.
		fill(form, FORM, "a", "3", "");
		assertEquals(form.getString(R.string.data_name_in_use), ShadowToast.getTextOfLatestToast());
		fill(form, FORM, "b", "3", "");
		assertEquals("b=3", DataStore.getConstantEntry(1).getName() + "=" + DataStore.getConstantEntry(1).getValue());
		assertEquals(2, DataStore.getConstantEntries().size());
	}

	@Test
	public void freeVersionAddsAtMostTwoAndCannotExport() {
		// Two constants and two functions already reach the free limit, so both add buttons start
		// nothing and export is disabled.
		DataStore.addConstant("a", "1", "");
		DataStore.addConstant("b", "2", "");
		DataStore.addFunction("f(x)", "x", "");
		DataStore.addFunction("g(x)", "x", "");
		UserDefineActivity activity = start();
		assertFalse(activity.findViewById(R.id.user_define_constant_button_export).isEnabled());
		click(activity, R.id.user_define_constant_button_add);
		click(activity, R.id.user_define_function_button_add);
		assertNull(shadowOf(activity).getNextStartedActivity());

		paid();
		// The activity is rebuilt so that it reads the paid preferences; the same two entries no
		// longer block adding.
		activity = start();
		assertTrue(activity.findViewById(R.id.user_define_constant_button_export).isEnabled());
		click(activity, R.id.user_define_constant_button_add);
		assertEquals(AddConstantActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deleteRemovesTheSelectedEntryAfterConfirmation() {
		DataStore.addConstant("a", "1", "");
		DataStore.addConstant("b", "2", "");
		DataStore.addConstant("c", "3", "");
		DataStore.addFunction("f(x)", "x", "");
		DataStore.addFunction("g(x)", "2*x", "");
		UserDefineActivity activity = start();
		ListView list = (ListView) activity.findViewById(R.id.user_define_tab1_listView);
		ListView functions = (ListView) activity.findViewById(R.id.user_define_tab2_listView);
		shadowOf(list).populateItems();
		shadowOf(functions).populateItems();
		shadowOf(list).performItemClick(1);
		// each list keeps its own check mark, also on a row view drawn anew
		assertFalse(checked(functions.getAdapter().getView(1, functions.getChildAt(1), functions)));
		// A null convertView forces a new row, so the check mark must come from the adapter's own
		// state and not from a reused view.
		assertTrue(checked(list.getAdapter().getView(1, null, list)));
		// Only "b", the tapped constant, is removed. With no function row tapped, delete removes
		// "f(x)", the first entry.
		click(activity, R.id.user_define_constant_button_delete);
		confirm();
		assertEquals("a c", DataStore.getConstantEntry(0).getName() + " " + DataStore.getConstantEntry(1).getName());
		click(activity, R.id.user_define_function_button_delete);
		confirm();
		assertEquals(1, DataStore.getFunctionEntries().size());
		assertEquals("g(x)", DataStore.getFunctionEntry(0).getName());
	}

	@Test
	public void importAddsBackedUpEntriesAndSkipsNamesInUse() {
		paid();
		DataStore.addConstant("a", "1", "");
		DataStore.addConstant("b", "2", "");
		DataStore.addFunction("f(x)", "x", "");
		// storage already granted, the allowed flag not stored yet: OK on the hint goes on
		prefs.edit().putBoolean("is_permission_allowed", false).commit();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		UserDefineActivity activity = start();
		// The first confirm passes the storage hint and the second runs the export; the function
		// export needs only one because the flag is stored by then.
		click(activity, R.id.user_define_constant_button_export);
		confirm();
		confirm();
		assertTrue(prefs.getBoolean("is_permission_allowed", false));
		click(activity, R.id.user_define_function_button_export);
		confirm();
		File dir = new File(Environment.getExternalStorageDirectory(), "IdeaCalc-backup");
		assertTrue(new File(dir, "constants.xml").exists() && new File(dir, "functions.xml").exists());

		// Local data now differs from the backup: "b" and "f(x)" are gone and "a" holds a new
		// value.
		DataStore.removeConstant("b");
		DataStore.updateConstant("a", "a", "100", "");
		DataStore.removeFunction("f(x)");
		click(activity, R.id.user_define_constant_button_import);
		confirm();
		click(activity, R.id.user_define_function_button_import);
		confirm();
		// Import brings back "b" and "f(x)" but skips "a" because that name is in use, so the
		// changed value 100 survives.
		assertEquals(2, DataStore.getConstantEntries().size());
		assertEquals("a=100 b=2", DataStore.getConstantEntry(0).getName() + "=" + DataStore.getConstantEntry(0).getValue() + " "
				+ DataStore.getConstantEntry(1).getName() + "=" + DataStore.getConstantEntry(1).getValue());
		assertEquals("f(x)", DataStore.getFunctionEntry(0).getName());
	}
}
