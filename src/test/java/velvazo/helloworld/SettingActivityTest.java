/*
 * Checks that SettingActivity saves each preference change and leaves a result code telling the
 * caller what to apply: 32 full screen, 33 keep screen on, 34 reversed or substituted keys, 35
 * sound, 36 portrait, 37 theme. The tests change values through the Preference objects so that
 * their change handling runs as it would for a tap, then read the stored value and the shadow's
 * result code. The theme list stores into the "mySharedPreferences" file rather than the default
 * preferences.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private static SettingActivity start() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private static SharedPreferences defaults() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * setChecked flips the box, which persists the new value and notifies listeners in place of a
	 * user tap.
	 */
	private static void check(SettingActivity activity, String key) {
		CheckBoxPreference box = (CheckBoxPreference) activity.findPreference(key);
		box.setChecked(!box.isChecked());
	}

	@Test
	public void fullScreenIsStoredAndReturnedAsCode32() {
		SettingActivity activity = start();
		check(activity, "full_screen_check_box");
		assertTrue(defaults().getBoolean("full_screen_check_box", false));
		assertEquals(32, shadowOf(activity).getResultCode());
		// onActivityResult reads an extra first, so the result must carry an Intent.
		assertNotNull(shadowOf(activity).getResultIntent());
	}

	@Test
	public void eachChangeReturnsTheCodeOfWhatToApply() {
		SettingActivity activity = start();
		// Before any change the activity has set no result, so the result stays RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		check(activity, "keep_screen_on_check_box");
		assertEquals(33, shadowOf(activity).getResultCode());
		// Putting a portrait change (36) before each key-layout setting proves that each of those
		// settings sets 34 itself rather than keeping an earlier 34.
		for (String key : new String[] {"one_to_nine_in_reverse_check_box",
				"plus_minus_multiply_divide_in_reverse_check_box", "multiply_divide_substitution_check_box"}) {
			check(activity, "portrait_mode_check_box");
			assertEquals(36, shadowOf(activity).getResultCode());
			check(activity, key);
			assertEquals(34, shadowOf(activity).getResultCode());
		}
		((ListPreference) activity.findPreference("sound_setup_list_preference")).setValue("3");
		// The fallback "1" only applies when the key is absent, so reading "3" confirms the write.
		assertEquals("3", defaults().getString("sound_setup_list_preference", "1"));
		assertEquals(35, shadowOf(activity).getResultCode());
		// Settings read where they are used keep the last code.
		check(activity, "clear_prompt_check_box");
		((ListPreference) activity.findPreference("display_result_separator_list_preference")).setValue("3");
		assertEquals(35, shadowOf(activity).getResultCode());
		assertEquals("3", defaults().getString("display_result_separator_list_preference", "2"));
	}

	@Test
	public void themeGoesToMySharedPreferencesAsCode37() {
		SharedPreferences themePrefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
		themePrefs.edit().putString("theme_selected_value", "5").commit();
		SettingActivity activity = start();
		ListPreference theme = (ListPreference) activity.findPreference("theme_selected_value");
		assertEquals("5", theme.getValue());
		// ListPreference.setValue does not call the change listener, so the test calls it by hand
		// to confirm the value is accepted and then stores it with setValue.
		assertTrue(theme.getOnPreferenceChangeListener().onPreferenceChange(theme, "8"));
		theme.setValue("8");
		assertEquals("8", themePrefs.getString("theme_selected_value", "0"));
		assertEquals(37, shadowOf(activity).getResultCode());
		// The theme key must not leak into the default preferences.
		assertFalse(defaults().contains("theme_selected_value"));
	}
}
