/*
 * Two paths feed the result. The listener on the default preferences maps changed keys to codes,
 * and the theme preference writes to its own file and sets 37. The listener is registered in
 * onCreate and removed in onDestroy.
 */
package velvazo.helloworld;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * The settings screen. Every setting is kept in the default shared preferences except the theme,
 * which goes to theme_selected_value in "mySharedPreferences" where HelloWorldActivity reads it.
 * The result code tells HelloWorldActivity.onActivityResult (request 3) what to apply at once:
 * 32 full screen, 33 keep screen on, 34 key order, 35 sound, 36 portrait, 37 theme. Only one code
 * can be returned, so the last change made wins; the other settings are read where they are used.
 */
public class SettingActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.registerOnSharedPreferenceChangeListener(this);

		final SharedPreferences themePrefs = getSharedPreferences("mySharedPreferences", MODE_PRIVATE);
		ListPreference theme = (ListPreference) findPreference("theme_selected_value");
		// Shows the theme stored in mySharedPreferences, defaulting to "0", rather than whatever
		// the default preferences hold for this key.
		theme.setValue(themePrefs.getString("theme_selected_value", "0"));
		theme.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Stored as a string: HelloWorldActivity parses it with Integer.parseInt.
				themePrefs.edit().putString("theme_selected_value", (String) newValue).commit();
				// Set after the value is committed, so HelloWorldActivity finds the new theme when
				// it handles 37.
				setResult(37, new Intent());
				// Returning true also lets the ListPreference store the value in the default
				// preferences, where the change listener ignores this key.
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		int code;
		if ("full_screen_check_box".equals(key)) {
			code = 32;
		} else if ("keep_screen_on_check_box".equals(key)) {
			code = 33;
		} else if ("one_to_nine_in_reverse_check_box".equals(key)
				|| "plus_minus_multiply_divide_in_reverse_check_box".equals(key)
				|| "multiply_divide_substitution_check_box".equals(key)) {
			code = 34;
		} else if ("sound_setup_list_preference".equals(key)) {
			code = 35;
		} else if ("portrait_mode_check_box".equals(key)) {
			code = 36;
		} else {
			// Keys outside this list, the theme among them, leave the result as it was.
			return;
		}
		// onActivityResult reads an extra before it looks at the code, so the Intent must not be null.
		setResult(code, new Intent());
	}
}
