package velvazo.helloworld;

/**
 * Theme values, and the icons of the two icon lists (common functions, help and about).
 */
public class ThemeIds {
	// the nine values of "theme_selected_value"
	public static final int[] themeValues = { 0, 1, 2, 3, 4, 5, 6, 7, 8 };

	// in the order of R.array.common_used_function_array_for_paid_user
	public static final int[] commonFunctionIcons = {
			R.drawable.icon_paid_user,
			R.drawable.icon_timecalc,
			R.drawable.icon_setting,
			R.drawable.icon_hex,
			R.drawable.icon_unit_converter,
			R.drawable.icon_currency_converter,
			R.drawable.icon_self_define };

	// in the order of R.array.help_and_about_array: help, video, new features, update, about,
	// suggestion, share, QR code, privacy policy
	public static final int[] HELP_ABOUT = {
			android.R.drawable.ic_menu_help,
			android.R.drawable.ic_media_play,
			android.R.drawable.ic_menu_edit,
			android.R.drawable.ic_popup_sync,
			android.R.drawable.ic_menu_info_details,
			android.R.drawable.ic_menu_edit,
			android.R.drawable.ic_menu_share,
			android.R.drawable.ic_menu_gallery,
			android.R.drawable.ic_lock_lock };
}
