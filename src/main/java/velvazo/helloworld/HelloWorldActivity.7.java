package velvazo.helloworld;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.qq.e.o.ads.v2.ads.interstitial.InterstitialAD;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.error.AdError;
import java.util.ArrayList;
import java.util.List;

import util.CategoryInfo;
import util.ServiceInit;
import util.TextXmlReader;
import util.VideoLinks;

public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {

	public static int categoryPosition;
	int addCode;
	int deleteCode;
	int tenSoundId;
	Toast toast;
	public MyEditText inputField;
	public MyButton button1;
	int hundredSoundId;
	public MyButton button2;
	int thousandSoundId;
	public MyButton button3;
	int millionSoundId;
	int billionSoundId;
	public MyButton button4;
	public MyButton button5;
	public MyButton button6;
	int fiftySoundId;
	public MyButton bottomLeftButton;
	public MyButton bottomCenterButton;
	public MyButton bottomRightButton;
	public MyButton mainButton14;
	public MyButton mainButton15;
	LinearLayout backPressLayout;
	int seventySoundId;
	int elevenSoundId;
	public MyButton altMinusButton;
	public MyButton fourthOperatorButton;
	boolean backPressed;
	int twelveSoundId;
	public MyImageButton backspaceButton;
	Handler handler;
	int currentSequenceNo;
	private long lastBackPressTime;
	int threeSoundId;
	public MyImageButton clearButton3;
	public MyImageButton copyButton;
	SharedPreferences prefs;
	SharedPreferences adPrefs;
	SharedPreferences defaultPrefs;
	Boolean fontEnabled;
	public MyImageButton undoButton;
	SharedPreferences.Editor prefsEditor;
	Boolean multiplyDivideSubstituted;
	public MyImageButton clearButton4;
	SharedPreferences.Editor adEditor;
	Boolean oneToNineReverse;
	SharedPreferences.Editor defaultPrefsEditor;
	Boolean plusMinusReverse;
	int fourSoundId;
	Boolean fullScreen;
	Boolean isVibrationEnabled;
	InterstitialAD interstitialAd;
	int fiveSoundId;
	boolean isRunning;
	public MyButton equalsButton2;
	int sixSoundId;
	boolean adLoaded;
	int sevenSoundId;
	/**
	 * redo walks this list by index, with currentSequenceNo as the position of the last applied
	 * entry.
	 */
	List<CategoryInfo> historyList = new ArrayList<CategoryInfo>();
	boolean autoSave = true;
	int delayMillis = 10000;

	@Override
	public void onPause() {
		super.onPause();
	}

	// 菜单实现
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		Resources r = getResources();
		Intent intent = new Intent();

		// Item ids match those added in onCreateOptionsMenu.
		switch (item.getItemId()) {
		case 1: {
			intent.setClass(HelloWorldActivity.this, SettingActivity.class);
			// Request code 3 identifies the return from SettingActivity.
			startActivityForResult(intent, 3);
		}
			break;
		case 2: {
			
			intent.setClass(HelloWorldActivity.this, HelpActivity.class);
			startActivity(intent);
		}
			break;

		case 3: {
			ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// This reads the Wi-Fi network's state, not the mobile one. Only a connected Wi-Fi
			// opens the video without asking.
			NetworkInfo.State mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			if (isNetworkAvailable()) {
				try {
					String youkuURL = "http://v.youku.com/v_show/id_XMTI4ODcwOTA3Mg.html";
					String youtubeURL = "http://www.youtube.com/watch?v=mxvdLZxK_fI&feature=youtu.be";
					VideoLinks iConstant = TextXmlReader.getVideoLinks();
					// The hard-coded links are used whenever getVideoLinks returns null.
					if(iConstant!=null){
						youkuURL = iConstant.getDomesticUrl();
						youtubeURL = iConstant.getOverseasUrl();
					}
					if (mobile == NetworkInfo.State.CONNECTED) {
						intent.setAction("android.intent.action.VIEW");
						// The domestic link is chosen only when the language tag equals "zh-CN".
						// Every other tag gets the overseas link.
						Uri content_url = "zh-CN".equals(getLanguageTag())?Uri.parse(youkuURL):Uri.parse(youtubeURL);
						intent.setData(content_url);
						startActivity(intent);
					} else {
						// Copies are made final so the dialog's click listener can read them.
						final String finalyoukuURL = youkuURL;
						final String finalyoutubeURL = youtubeURL;
						new AlertDialog.Builder(this).setTitle(r.getString(R.string.hint))
								.setMessage(r.getString(R.string.not_in_wifi_mode))
								.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										Intent intent = new Intent();
										intent.setAction("android.intent.action.VIEW");
										Uri content_url = Uri.parse("zh-CN".equals(getLanguageTag())?finalyoukuURL:finalyoutubeURL);
										intent.setData(content_url);
										startActivity(intent);
									}

								}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0, int arg1) {
									}
								}).create().show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				new AlertDialog.Builder(this)
						.setTitle(r.getString(R.string.hint))
						.setMessage(r.getString(R.string.suggest_to_open_wifi))
						.setPositiveButton(R.string.yes_i_know, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						}).create().show();
			}

		}
			break;
		case 4: {
			showNewFeatureDialog();
		}
			break;
		case 5: {
			try {
				intent.setClass(HelloWorldActivity.this, PurchaseActivity.class);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 6:{
			// Code 1 comes back as message.what on the handler.
			new DataLoadTask(1).execute();
		}
			break;
		case 7: {
			showAboutDialog();
			break;
		}
		case 8: {
			showSuggestionDialog();
		}
			break;
		case 9: {
			showShareDialog(r.getString(R.string.share_app), r.getString(R.string.share_ideacalc));
		}
			break;
	
		case 10: {
			showQrCodeDialog();
			break;
		}
		case 11: {
			exitApp();
		}
			break;
		}

		// The superclass result is returned for every item, handled or not.
		return super.onOptionsItemSelected(item);
	}


	class BackspaceListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			// This only moves the cursor one place left. At position 0 the cursor stays where it
			// is.
			int cursor = inputField.getSelectionStart();
			if (cursor > 0) {
				inputField.setSelection(cursor - 1);
			}
		
			playVoice(allClearCode);

		}
	}

	/**
	 * This runs off the UI thread and hands its result to handler as a Message, with what set to
	 * taskCode.
	 */
	class DataLoadTask extends AsyncTask {
		int taskCode;
		public DataLoadTask(int code){
			this.taskCode = code;
		}
		@Override
		protected Object doInBackground(Object... arg0) {
			Message message = new Message();
			message.obj = null;
			try {

				new ServiceInit();
				message.obj = TextXmlReader.readUpdateInfo();
				message.what = taskCode;
				handler.sendMessage(message);
			
			} catch (Exception e) {
				// On failure no message is sent at all.
				e.printStackTrace();
			}
			return null;
		}
	}

	@Override
	public void onResume() {
		try {
			System.out.println("开始    onResume...");
			int currentorientation = getResources().getConfiguration().orientation;
			if (currentorientation == Configuration.ORIENTATION_LANDSCAPE) {
				System.out.println("横屏");
				// Preferences are reread on every resume, so changes made in SettingActivity show
				// up on return.
				oneToNineReverse = prefs.getBoolean("one_to_nine_in_reverse_check_box", true);
				plusMinusReverse = prefs.getBoolean("plus_minus_multiply_divide_in_reverse_check_box", true);
				multiplyDivideSubstituted = prefs.getBoolean("multiply_divide_substitution_check_box", false);
				
				// When true, the top row reads 7-8-9 and the bottom row 1-2-3. Otherwise the order
				// is 1-2-3 on top.
				if (oneToNineReverse) {
					button1.setText("7");
					button2.setText("8");
					button3.setText("9");
					button4.setText("4");
					button5.setText("5");
					button6.setText("6");
					bottomLeftButton.setText("1");
					bottomCenterButton.setText("2");
					bottomRightButton.setText("3");
				} else {
					button1.setText("1");
					button2.setText("2");
					button3.setText("3");
					button4.setText("4");
					button5.setText("5");
					button6.setText("6");
					bottomLeftButton.setText("7");
					bottomCenterButton.setText("8");
					bottomRightButton.setText("9");
				}
				// When true, buttons 14 and 15 hold divide and multiply and the other two hold
				// minus and plus. When false the pairs swap places.
				if (plusMinusReverse) {
					// The substitution setting shows the ASCII '/' and '*' in place of '÷' and
					// '×'.
					if (multiplyDivideSubstituted) {
						mainButton14.setText("/");
						mainButton15.setText("*");
					} else {
						mainButton14.setText("÷");
						mainButton15.setText("×");
					}
					altMinusButton.setText("-");
					fourthOperatorButton.setText("+");
				} else {
					mainButton14.setText("+");
					mainButton15.setText("-");
					if (multiplyDivideSubstituted) {
						altMinusButton.setText("*");
						fourthOperatorButton.setText("/");
					} else {
						altMinusButton.setText("×");
						fourthOperatorButton.setText("÷");
					}
				}
				// Only the landscape branch sets this image. Any other orientation leaves all
				// labels as they were.
				clearButton4.setImageResource(R.drawable.decimal_precision_128);
			} else if (currentorientation == Configuration.ORIENTATION_PORTRAIT) {
				System.out.println("竖屏");
				// 数字1 ~ 9的方向和符号+，-，*，/的方向顺序设置
				oneToNineReverse = prefs.getBoolean("one_to_nine_in_reverse_check_box", true);
				plusMinusReverse = prefs.getBoolean("plus_minus_multiply_divide_in_reverse_check_box", true);
				multiplyDivideSubstituted = prefs.getBoolean("multiply_divide_substitution_check_box", false);
				if (oneToNineReverse) {
					button1.setText("7");
					button2.setText("8");
					button3.setText("9");
					button4.setText("4");
					button5.setText("5");
					button6.setText("6");
					bottomLeftButton.setText("1");
					bottomCenterButton.setText("2");
					bottomRightButton.setText("3");
				} else {
					button1.setText("1");
					button2.setText("2");
					button3.setText("3");
					button4.setText("4");
					button5.setText("5");
					button6.setText("6");
					bottomLeftButton.setText("7");
					bottomCenterButton.setText("8");
					bottomRightButton.setText("9");
				}
				// 设置按钮符号反向
				if (plusMinusReverse) {
					if (multiplyDivideSubstituted) {
						mainButton14.setText("/");
						mainButton15.setText("*");
					} else {
						mainButton14.setText("÷");
						mainButton15.setText("×");
					}
					altMinusButton.setText("-");
					fourthOperatorButton.setText("+");
				} else {
					mainButton14.setText("+");
					mainButton15.setText("-");
					if (multiplyDivideSubstituted) {
						altMinusButton.setText("*");
						fourthOperatorButton.setText("/");
					} else {
						altMinusButton.setText("×");
						fourthOperatorButton.setText("÷");
					}
				}

			}	
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		// super.onResume runs after the labels are set.
		super.onResume();
		System.out.println("开始    结束onResume...");
	}

	@Override
	public void onRestart() {
		System.out.println("activity onRestart...");
		super.onRestart();

	}

	@Override
	public void onDestroy() {
		System.out.println("activity destroy...");
		super.onDestroy();
		// The interstitial is released only if one was created.
		if (interstitialAd != null){
			interstitialAd.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
	
		// Hardware keys are handled here without returning, so control still reaches the back
		// handling and super.onKeyDown below.
		switch (keyCode) {
		case KeyEvent.KEYCODE_CLEAR: {
			clearInput();
		}
			break;
		case KeyEvent.KEYCODE_PLUS: {
			insertText("+");
		}
			break;
		case KeyEvent.KEYCODE_MINUS: {
			insertText("-");
		}
			break;
		case KeyEvent.KEYCODE_SLASH: {
			// Slash and star keys insert the display signs ÷ and ×, not the ASCII ones.
			insertText("÷");
		}
			break;
		case KeyEvent.KEYCODE_STAR: {
			insertText("×");
		}
			break;
		case KeyEvent.KEYCODE_0: {
			insertText("0");
		}
			break;
		case KeyEvent.KEYCODE_1: {
			insertText("1");
		}
			break;
		case KeyEvent.KEYCODE_2: {
			insertText("2");
		}
			break;
		case KeyEvent.KEYCODE_3: {
			insertText("3");
		}
			break;
		case KeyEvent.KEYCODE_4: {
			insertText("4");
		}
			break;
		case KeyEvent.KEYCODE_5: {
			insertText("5");
		}
			break;
		case KeyEvent.KEYCODE_6: {
			insertText("6");
		}
			break;
		case KeyEvent.KEYCODE_7: {
			insertText("7");
		}
			break;
		case KeyEvent.KEYCODE_8: {
			insertText("8");
		}
			break;
		case KeyEvent.KEYCODE_9: {
			insertText("9");
		}
			break;
		case KeyEvent.KEYCODE_ENTER: {
			insertText("\n");
		}
			break;
		case KeyEvent.KEYCODE_EQUALS: {
			evaluateCurrentLine(false);
		}
			break;
		case KeyEvent.KEYCODE_PERIOD: {
			insertText(".");
		}
			break;
		case KeyEvent.KEYCODE_LEFT_BRACKET: {
			insertText("(");
		}
			break;
		case KeyEvent.KEYCODE_RIGHT_BRACKET: {
			insertText(")");
		}
			break;
		case KeyEvent.KEYCODE_DEL: {
			deleteCharBefore();
		}
			break;
		}
		int keycode = keyEvent.getKeyCode();
		System.out.println("keycode=" + keycode);
		Resources r = getResources();
		// The first back press only shows backPressLayout and consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (!backPressed)) {
			if (backPressed) {
				backPressLayout.setVisibility(View.GONE);
				backPressed = false;
				if (toast == null) {
					toast = Toast.makeText(this, getResources().getString(R.string.double_tap_to_back), Toast.LENGTH_SHORT);
				} else {
					toast.setText(getResources().getString(R.string.double_tap_to_back));
				}
				toast.show();

			} else {
				backPressLayout.setVisibility(View.VISIBLE);
				backPressed = true;
			}
			return true;
		}

		else if ((keyCode == KeyEvent.KEYCODE_BACK) && (backPressed)) {

			// lastBackPressTime starts at 0, so the first press after the layout shows always
			// gives the toast. A second press within 2000 ms of that exits.
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				Toast.makeText(this, r.getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
				return true;
			} else {

				exitApp();
				return true;
			}
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Resources r = getResources();
		menu.add(0, 1, 0, r.getString(R.string.settings)).setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(0, 2, 0, r.getString(R.string.help)).setIcon(android.R.drawable.ic_menu_help);

		menu.add(0, 3, 0, r.getString(R.string.video_introduction)).setIcon(android.R.drawable.ic_media_play);
		menu.add(0, 4, 0, r.getString(R.string.new_features)).setIcon(android.R.drawable.ic_menu_edit);
		menu.add(0, 5, 0, StringUtil.decode(r.getString(R.string.v_486cf5fa34d85cd976e77d6f3325e805486ac538f08c2a72))).setIcon(android.R.drawable.ic_menu_myplaces);
		menu.add(0, 6, 0, r.getString(R.string.update)).setIcon(android.R.drawable.ic_popup_sync);
		menu.add(0, 7, 0, r.getString(R.string.about)).setIcon(android.R.drawable.ic_menu_info_details);
		menu.add(0, 8, 0, r.getString(R.string.suggestion)).setIcon(android.R.drawable.ic_menu_edit);
		menu.add(0, 9, 0, r.getString(R.string.assist_to_spread)).setIcon(android.R.drawable.ic_menu_share);
		menu.add(0, 10, 0, r.getString(R.string.qr_code_download)).setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(0, 11, 0, r.getString(R.string.exit)).setIcon(android.R.drawable.ic_menu_revert);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Three stores are used: the default preferences for settings, "mySharedPreferences" for
		// the theme value, and activity-private preferences for saved list positions.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		adPrefs = getSharedPreferences("mySharedPreferences", 0);
		adEditor = adPrefs.edit();

		defaultPrefs = getPreferences(Activity.MODE_PRIVATE);
		defaultPrefsEditor = defaultPrefs.edit();

		fontEnabled = prefs.getBoolean("portrait_mode_check_box", false);
		if (fontEnabled) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		Boolean isEnabled = prefs.getBoolean("full_screen_check_box", false);
		fullScreen = isEnabled;
		if (fullScreen) {
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			// Full screen is toggled both through the window attributes and the layout-no-limits
			// flag, and the else branch clears both again.
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		Boolean vibrateEnabled = prefs.getBoolean("keep_screen_on_check_box", false);
		isVibrationEnabled = vibrateEnabled;
		if (isVibrationEnabled) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// The theme value is stored as a string. A non-numeric value makes parseInt throw here,
		// outside the try below.
		int loc = Integer.parseInt(adPrefs.getString("theme_selected_value", "0"));

		// Each of the nine ThemeIds entries selects its own layout. A value matching none leaves
		// no layout set.
		if (loc == ThemeIds.values[0]) {
			setContentView(R.layout.main);
		} else if (loc == ThemeIds.values[1]) {
			setContentView(R.layout.main_style2);
		} else if (loc == ThemeIds.values[2]) {
			setContentView(R.layout.main_style3);
		} else if (loc == ThemeIds.values[3]) {
			setContentView(R.layout.main_style4);
		} else if (loc == ThemeIds.values[4]) {
			setContentView(R.layout.main_style5);
		} else if (loc == ThemeIds.values[5]) {
			setContentView(R.layout.main_style6);
		} else if (loc == ThemeIds.values[6]) {
			setContentView(R.layout.main_style7);
		} else if (loc == ThemeIds.values[7]) {
			setContentView(R.layout.main_style8);
		} else if (loc == ThemeIds.values[8]) {
			setContentView(R.layout.main_style9);
		}
		// One try covers all four steps, so an exception in any of them skips the rest and is only
		// logged.
		try {
			clearFields();
			bindViews();
			applySettings();
			initialize();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Replaces the character before the cursor with op when it is one of "with";
	// otherwise inserts op, unless it is already the character before the cursor.
	public void insertChar(char op, char[] with, char[] taboo) {
		int lastSelection = inputField.getSelectionStart();
		String text = inputField.getText().toString();
		int lastCharHex = lastSelection - 1;
		boolean bool = false;
		boolean notReplaced = true;
		boolean withLastChar = false;
		char lastChar;
		try {
			// At cursor 0 this index is -1, so charAt throws and op is always inserted.
			lastChar = text.charAt(lastCharHex);
			withLastChar = true;
		} catch (Exception e1) {
			lastChar = '_';
		}
		try {
			text.charAt(lastSelection);
		} catch (Exception e1) {
		}
		if (withLastChar) {
			if (lastChar != op) {
				for (int i = 0; i < with.length; i++) {
					if (lastChar == with[i]) {
						deleteRange(lastCharHex, lastSelection);
						insertText(String.valueOf(op));
						notReplaced = false;
					}
				}
				// Insert only when nothing was replaced above, so an operator never ends up both
				// replacing and appended.
				bool = notReplaced;
			}
		} else {
			bool = true;
		}

		if (bool) {
			// Operators go through inputChar; every other character is inserted as plain text.
			if (op == '+' || op == '-' || op == '×' || op == '*' || op == '÷' || op == '/') {

				inputChar(op);
			} else {
				insertText(String.valueOf(op));
			}

		}

	}


	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		super.setRequestedOrientation(requestedOrientation);

	}

	@Override
	public void onSuccess(int code) {
	}

	@Override
	public void onFailed(int code, AdError error) {
	}

	public void redo() {
		System.out.println(" ");
		System.out.println("redo");
		// No-op when there is no entry after currentSequenceNo; otherwise step forward and reapply
		// that entry.
		if ((currentSequenceNo + 1) >= historyList.size()) {
			
		} else {
			currentSequenceNo++;
			CategoryInfo eh = historyList.get(currentSequenceNo);
			// Action 1 re-inserts the recorded string at its recorded selection start.
			if (eh.getAction() == 1) {
				System.out.println("add->add");
				System.out.println("text.getSelectionStart()=" + inputField.getSelectionStart() + " eh.getSelectionStart()=" + eh.getSelectionStart() + " eh.getStr()=" + eh.getStr()
						+ " eh.getSequenceNo()=" + eh.getSequenceNo() + " eh.getSelectionStart()=" + eh.getSelectionStart() + " eh.getStr()=" + eh.getStr());
				insertColoredText(eh.getSelectionStart(), eh.getStr());
			}

			if (eh.getAction() == 2) {
				System.out.println("text.getSelectionStart()=" + inputField.getSelectionStart() + " eh.getSelectionStart()=" + eh.getSelectionStart() + " eh.getStr()=" + eh.getStr()
						+ " eh.getSequenceNo()=" + eh.getSequenceNo() + " eh.getSelectionStart()=" + eh.getSelectionStart() + " eh.getStr()=" + eh.getStr());
				Editable editable = inputField.getText();
				// Action 2 removes as many characters as the recorded string has, from
				// getDeleteStart. Example: start 4 and "12" removes [4, 6).
				editable.delete(eh.getDeleteStart(), eh.getDeleteStart() + eh.getStr().length());
			}

		}
		System.out.println(" ");
	}

	public void insertColoredText(int position, String str) {
		char[] charArray = str.toCharArray();
		char currentChar;
		StringBuffer bf = new StringBuffer("");
		int positon = position;
		for (int i = 0; i < str.length(); i++) {
			currentChar = charArray[i];
			// Operator characters are colored blue one at a time, at position + i. This is their
			// offset in str, which is correct because every earlier character is already in the
			// field.
			if (currentChar == '+' || currentChar == '-' || currentChar == '×' || currentChar == '*' || currentChar == '÷' || currentChar == '/'
					|| currentChar == '√'|| currentChar == '^'|| currentChar == '!'|| currentChar == '%'|| currentChar == '‰') {
				CharSequence s = String.valueOf(currentChar);
				SpannableStringBuilder style = new SpannableStringBuilder(s);
				// EXCLUSIVE_EXCLUSIVE keeps text typed next to this character from taking its
				// color.
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#0066CC")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				inputField.getText().insert(position + i, style);
				positon = position + i + 1;
			} else {
				if (currentChar == '=') {
					CharSequence s = String.valueOf(currentChar);
					SpannableStringBuilder style = new SpannableStringBuilder(s);
					style.setSpan(new ForegroundColorSpan(Color.parseColor("#CE0000")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					inputField.getText().insert(position + i, style);
					positon = position + i + 1;
				} else if (currentChar == '(' || currentChar == ')') {
					CharSequence s = String.valueOf(currentChar);
					SpannableStringBuilder style = new SpannableStringBuilder(s);
					style.setSpan(new ForegroundColorSpan(Color.parseColor("#00BB00")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					inputField.getText().insert(position + i, style);
					positon = position + i + 1;
				} else {
					// Other characters are buffered and inserted as one run when the next
					// character is colored or the string ends. Example: "12+3" at 0 inserts "12"
					// at 0, '+' at 2, then "3" at 3.
					bf.append(currentChar);
					char nextChar;
					if (i < (str.length() - 1)) {
						nextChar = charArray[i + 1];
					} else {
						nextChar = '_';
					}
					if (nextChar == '+' || nextChar == '-' || nextChar == '×' || nextChar == '*' || nextChar == '÷' || nextChar == '/' || nextChar == '√'
							|| nextChar == '^'
							|| nextChar == '!'
							|| nextChar == '%'
							|| nextChar == '‰'
							|| nextChar == '=' || nextChar == '(' || nextChar == ')' || (i == (str.length() - 1))) {
						inputField.getText().insert(positon, bf.toString());
						bf.setLength(0);
					}
				}
			}

		}

	}

	/**
	 * The category comes from the static categoryPosition, and the list position is the first
	 * visible row. commit writes both before returning.
	 */
	public void saveListPosition(ListView valueList) {
		int pos = valueList.getFirstVisiblePosition();
		System.out.println("保存常量分类位置 = " + categoryPosition);

		defaultPrefsEditor.putInt("constantCategoryPosition", categoryPosition);
		defaultPrefsEditor.putInt("constantListPosition", pos);
		defaultPrefsEditor.commit();
	}

}
