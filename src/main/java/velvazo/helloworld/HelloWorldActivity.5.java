package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import ui.CategoryAdapter;
import ui.CategoryInfo;

public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {
	public MyImageButton clearButton4;
	public MyImageButton backspaceButton;
	public MyButton equalsButton2;

	public boolean soundsLoaded;
	SoundPool soundPool;
	int delayMillis = 10000;
	boolean adLoaded;
	SoundLoaderThread lookupThread;

	Boolean isFractionEnabled;
	Boolean isVibrationEnabled;

	static Vibrator vibrator;

	public static boolean showIntroOnStart;

	int allClearCode, clearEntryCode, backCode, zeroSoundId, oneKey, twoKey, selectionBase,
			fourKey, fiveKey;
	int lastSelection, cursor, nineKey, pointSoundId, eSoundId, divideSoundId, percentageButtonStr,
			caretOperatorCode, radicalSoundId, bracketSoundId, copyOptionCode;
	int equalSoundId;
	int addCode;
	int minusSoundId;
	private String lastResult;

	int multiplyCode;

	Resources resources;
	int radianMode;
	// 中文语音
	int chineseMinusSoundId;
	int chineseTenSoundId;
	int chineseHundredSoundId;
	int chineseThousandSoundId;
	int angleMode;
	int chineseZeroSoundId;

	int tenSoundId;
	int elevenSoundId;
	int twelveSoundId;
	int thirteenSoundId;
	int fourteenSoundId;
	int fifteenSoundId;
	int sixteenSoundId;
	int seventeenSoundId;
	int eighteenSoundId;
	int nineteenSoundId;
	int twentySoundId;
	int thirtySoundId;
	int fortySoundId;
	int fiftySoundId;
	int sixtySoundId;
	int seventySoundId;
	int eightySoundId;
	int ninetySoundId;
	int hundredSoundId;
	int thousandSoundId;
	int millionSoundId;
	int billionSoundId;
	int andSoundId;
	SharedPreferences prefs;
	SharedPreferences defaultPrefs;
	public String[] hintTexts;
	public int hintCount;
	boolean autoSaveEnabled;
	boolean actionRunning;
	List<CategoryInfo> historyList = new ArrayList<CategoryInfo>();
	boolean isRunning;
	boolean firstConstantSelection = true;

	/**
	 * Runs loadSounds off the UI thread. A failure is only logged, so soundsLoaded stays false and
	 * every play method stays silent.
	 */
	class InitSoundTask extends AsyncTask<Void, Integer, Void> {

		public InitSoundTask() {
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				loadSounds();
			} catch (Exception e) {
				System.out.println("initSoundTask error!");
			}
			return null;
		}

	}

	public void initialize() {
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		lastResult = "";
		resources = getResources();
		adLoaded = false;
		autoSaveEnabled = false;
		actionRunning = false;
		isRunning = false;

		hintTexts = resources.getStringArray(R.array.hints);
		hintCount = hintTexts.length;
		// The interstitial and environment checks run only when isVersionUnchanged() holds.
		// handleVersionUpgrade runs afterwards either way.
		if (isVersionUnchanged()) {
			maybeShowInterstitialAd();
			checkEnvAvailable2();
		}
		createDatabase();
		checkTrialPeriod();

		handleVersionUpgrade();
		// Sound loading is asynchronous, so key presses made before it finishes play nothing
		// instead of waiting.
		new InitSoundTask().execute();

		long currentTimeInMillis = new Date().getTime();

		checkForUpdate();

		// showIntroOnStart is static, so resetting it after launching PurchaseActivity shows the
		// intro once per process. The trial-expired check is skipped on that start.
		if (showIntroOnStart) {
			Intent intent = new Intent();
			intent.setClass(HelloWorldActivity.this, PurchaseActivity.class);
			intent.putExtra("from", 20);
			startActivity(intent);
			showIntroOnStart = false;
		} else {
			checkTrialExpired();
		}

	}

	/**
	 * Loads every key sound into a fresh SoundPool on the calling thread, since run() is called
	 * directly and no new thread is started. soundsLoaded turns true only after all loads are
	 * queued. SoundPool decodes in the background, so a play right after that can still return 0.
	 */
	public void loadSounds() {
		soundsLoaded = false;
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		final Context context = this;
		final Runnable soundLoadTask = new Runnable() {

			public void run() {
				Date date = new Date();
				System.out.println("声音加载线程开始： " + date);
				// With a maximum of one stream, each new play cuts off the sound still playing.
				soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
				// Several fields are named after something other than the clip they get.
				// allClearCode holds the tap sound, and selectionBase, lastSelection, cursor and
				// backCode hold three, six, seven and eight. playSoundDigit relies on these
				// assignments.
				allClearCode = soundPool.load(context, R.raw.tap, 1);
				clearEntryCode = soundPool.load(context, R.raw.clear, 1);
				zeroSoundId = soundPool.load(context, R.raw.zero, 1);
				oneKey = soundPool.load(context, R.raw.one, 1);
				twoKey = soundPool.load(context, R.raw.two, 1);
				selectionBase = soundPool.load(context, R.raw.three, 1);
				fourKey = soundPool.load(context, R.raw.four, 1);
				fiveKey = soundPool.load(context, R.raw.five, 1);
				lastSelection = soundPool.load(context, R.raw.six, 1);
				cursor = soundPool.load(context, R.raw.seven, 1);
				backCode = soundPool.load(context, R.raw.eight, 1);
				nineKey = soundPool.load(context, R.raw.nine, 1);
				pointSoundId = soundPool.load(context, R.raw.point, 1);
				eSoundId = soundPool.load(context, R.raw.e, 1);
				addCode = soundPool.load(context, R.raw.plus, 1);
				minusSoundId = soundPool.load(context, R.raw.minus, 1);
				multiplyCode = soundPool.load(context, R.raw.multiply, 1);
				divideSoundId = soundPool.load(context, R.raw.divide, 1);
				caretOperatorCode = soundPool.load(context, R.raw.power, 1);
				radicalSoundId = soundPool.load(context, R.raw.radical, 1);
				bracketSoundId = soundPool.load(context, R.raw.bracket, 1);
				percentageButtonStr = soundPool.load(context, R.raw.percent, 1);
				// LOAD FACTORIAL
				copyOptionCode = soundPool.load(context, R.raw.factorial, 1);
				equalSoundId = soundPool.load(context, R.raw.equal, 1);
				// Only one of the two number-word sets is loaded. The fields of the other set keep
				// 0, which SoundPool does not treat as a loaded sound.
				if ("zh-CN".equals(getLanguage()) || "zh-TW".equals(getLanguage())) {
					chineseMinusSoundId = soundPool.load(context, R.raw.fuhao, 1);

					chineseTenSoundId = soundPool.load(context, R.raw.ten, 1);
					chineseHundredSoundId = soundPool.load(context, R.raw.hundred, 1);

					chineseThousandSoundId = soundPool.load(context, R.raw.thousand, 1);

					// angleMode and chineseZeroSoundId hold the ten-thousand and hundred-million
					// clips.
					angleMode = soundPool.load(context, R.raw.tenthousand, 1);
					chineseZeroSoundId = soundPool.load(context, R.raw.hundredmillion, 1);

				} else {

					tenSoundId = soundPool.load(context, R.raw.ten, 1);
					elevenSoundId = soundPool.load(context, R.raw.eleven, 1);
					twelveSoundId = soundPool.load(context, R.raw.twelve, 1);
					thirteenSoundId = soundPool.load(context, R.raw.thirteen, 1);
					fourteenSoundId = soundPool.load(context, R.raw.fourteen, 1);
					fifteenSoundId = soundPool.load(context, R.raw.fifteen, 1);
					sixteenSoundId = soundPool.load(context, R.raw.sixteen, 1);
					seventeenSoundId = soundPool.load(context, R.raw.seventeen, 1);
					eighteenSoundId = soundPool.load(context, R.raw.eighteen, 1);
					nineteenSoundId = soundPool.load(context, R.raw.nineteen, 1);
					twentySoundId = soundPool.load(context, R.raw.twenty, 1);
					thirtySoundId = soundPool.load(context, R.raw.thirty, 1);
					fortySoundId = soundPool.load(context, R.raw.forty, 1);
					fiftySoundId = soundPool.load(context, R.raw.fifty, 1);
					sixtySoundId = soundPool.load(context, R.raw.sixty, 1);
					seventySoundId = soundPool.load(context, R.raw.seventy, 1);
					eightySoundId = soundPool.load(context, R.raw.eighty, 1);
					ninetySoundId = soundPool.load(context, R.raw.ninety, 1);

					hundredSoundId = soundPool.load(context, R.raw.hundred, 1);
					thousandSoundId = soundPool.load(context, R.raw.thousand, 1);
					millionSoundId = soundPool.load(context, R.raw.million, 1);
					billionSoundId = soundPool.load(context, R.raw.billion, 1);

					andSoundId = soundPool.load(context, R.raw.and, 1);

				}

				System.out.println("声音加载线程结束" + new Date());
				soundsLoaded = true;

			}

		};
		soundLoadTask.run();

		// playVoice interrupts lookupThread only while it is non-null, and this method leaves it
		// null.
		lookupThread = null;

	}

	public void showAboutDialog() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.about, null);

		WebView aboutWebView = (WebView) layout.findViewById(R.id.aboutwebview);
		// Only zh-CN gets the Chinese page, so zh-TW falls back to English here even though it
		// gets the Chinese sounds.
		if ("zh-CN".equals(getLanguage())) {
			aboutWebView.loadUrl("file:///android_asset/html/about-zh-rCN.html");
		} else {
			aboutWebView.loadUrl("file:///android_asset/html/about.html");
		}

		WebSettings settings = aboutWebView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);

		// The empty listener makes the button only close the dialog.
		builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.setInverseBackgroundForced(true);
		alertDialog.show();

	}

	public boolean isNetworkAvailable() {

		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network, which counts as
		// unavailable.
		NetworkInfo info = connectivity.getActiveNetworkInfo();

		if (info != null && info.isAvailable()) {
			return true;
		}
		return false;
	}

	public void showNewFeatureDialog() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.about, null);
		WebView aboutWebView = (WebView) layout.findViewById(R.id.aboutwebview);
		if ("zh-CN".equals(getLanguage())) {
			aboutWebView.loadUrl("file:///android_asset/html/new_feature-zh-rCN.html");
		} else {
			aboutWebView.loadUrl("file:///android_asset/html/new_feature.html");
		}
		WebSettings settings = aboutWebView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		// 添加AlertDialog.Builder对象的setPositiveButton()方法

		builder.setPositiveButton(R.string.yes_i_know, null);
		AlertDialog alertDialog = builder.create();
		alertDialog.setInverseBackgroundForced(true);
		alertDialog.show();

	}

	public static int categoryPosition;

	public void showConstantDialog() {

		final Resources res = getResources();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.listview_dialog, null);
		final ListView constantListView = (ListView) layout.findViewById(R.id.ListView01);
		final Gallery categoryGallery = (Gallery) layout.findViewById(R.id.gallery);
		String[] imageNames = getResources().getStringArray(R.array.constant_category);
		categoryGallery.setAdapter(new CategoryAdapter(this, imageNames, getScreenSize()));
		// The category is restored from the preferences, defaulting to the first category. It is
		// kept in a static field, so it is shared across activity instances.
		categoryPosition = defaultPrefs.getInt("constantCategoryPosition", 0);
		categoryGallery.setSelection(categoryPosition);
		final ConstantItem[][] constantGroups = StringHelper.loadConstants(this);
		categoryGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long rowid) {
				categoryPosition = position;
				// Highlights the selected category and resets every other child. Only children
				// that currently exist in the Gallery are reset.
				TextView textView = ((TextView) ((LinearLayout) view)
						.findViewById(R.id.gallery_textview));
				textView.setBackgroundColor(res.getColor(R.color.blue));
				textView.setTextColor(Color.parseColor("#ffffffff"));
				for (int i = 0; i < parent.getChildCount(); i++) {
					LinearLayout childAt = (LinearLayout) parent.getChildAt(i);
					if (childAt != view) {
						TextView tv = ((TextView) childAt.findViewById(R.id.gallery_textview));
						tv.setBackgroundColor(res.getColor(R.color.white));
						tv.setTextColor(Color.parseColor("#ff000000"));
					}
				}
				// Also exposes the chosen category's items through the static constantItems.
				constantItems = constantGroups[position];
				List<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

				for (int i = 0; i < constantItems.length; i++) {

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ConstantItemTitle", constantItems[i].title);
					// Each row shows the display and detail text joined by a space and rendered as
					// HTML.
					map.put("ConstantItemText", Html
							.fromHtml(constantItems[i].displayText + " " + constantItems[i].detailText));
					listItem.add(map);
				}

				SimpleAdapter simpleAdapter = new SimpleAdapter(HelloWorldActivity.this, listItem,// 数据源
						R.layout.constant_listview,// ListItem的XML实现
						// 动态数组与ListItem对应的子项
						new String[] { "ConstantItemTitle", "ConstantItemText" },
						// ListItem的XML文件里面的两个TextView ID
						new int[] { R.id.ConstantItemTitle, R.id.ConstantItemText });

				// 添加并且显示
				constantListView.setAdapter(simpleAdapter);
				constantListView.setScrollbarFadingEnabled(false);
				if (firstConstantSelection) {
					int position2 = defaultPrefs.getInt("constantListPosition", 0);
					if (constantItems == null || position2 <= constantItems.length)
						constantListView.setSelection(position2);
					else
						constantListView.setSelection(0);
				} else {
					firstConstantSelection = false;
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		// The list position is saved on cancel, on item click and whenever scrolling stops, so the
		// dialog reopens where the user left off.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				saveListPosition(constantListView);
			}
		});
		final AlertDialog dialog = builder.create();
		constantListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				saveListPosition(constantListView);
				// This local variable shadows the static categoryPosition and reads the Gallery's
				// current selection directly.
				int categoryPosition = categoryGallery.getSelectedItemPosition();
				// position indexes the category's item array, because the adapter adds one row per
				// item in order.
				ConstantItem ci = constantGroups[categoryPosition][position];
				insertText(ci.value);
				dialog.dismiss();
			}
		});
		constantListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					saveListPosition(constantListView);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
		// The dialog is pinned to the top of the screen.
		Window window = dialog.getWindow();
		window.setGravity(Gravity.TOP);
		dialog.setInverseBackgroundForced(true);
		dialog.show();

	}

	public static ConstantItem[] constantItems;

	/**
	 * Reads the sound preference on every call. "1" plays the given sound and "2" plays the tap
	 * sound for any key. Any other value plays nothing. Nothing plays until soundsLoaded is true.
	 */
	public void playSoundById(int id) {

		if (soundsLoaded) {
			String soundSet2 = prefs.getString("sound_setup_list_preference", "1");
			System.out.println("soundSet2=" + soundSet2);
			if ("1".equals(soundSet2)) {
				// Plays at full volume on both channels with priority 1, no loop and normal rate.
				// A return of 0 means the play failed.
				int i = soundPool.play(id, 1, 1, 1, 0, 1f);
				if (i == 0) {
					System.out.println("播放失败");
				} else {
					System.out.println("播放成功，id=" + i);
				}
			} else if ("2".equals(soundSet2)) {
				soundPool.play(allClearCode, 1, 1, 1, 0, 1f);
			}
		}
	}

	/**
	 * Works like playSoundById, but first interrupts any running lookupThread.
	 */
	public void playVoice(int id) {

		if (soundsLoaded) {
			System.out.println("sounds loaded!");
			if (lookupThread != null) {
				lookupThread.interrupt();
			}

			String soundSet2 = prefs.getString("sound_setup_list_preference", "1");
			System.out.println("soundSet1=" + soundSet2);
			if ("1".equals(soundSet2)) {
				System.out.println("play voice!");
				int i = soundPool.play(id, 1, 1, 1, 0, 1f);

				if (i == 0) {
					System.out.println("播放失败");
				} else {
					System.out.println("播放成功，id=" + i);
				}
			} else if ("2".equals(soundSet2)) {
				System.out.println("play voice!");
				soundPool.play(allClearCode, 1, 1, 1, 0, 1f);
			} else {
				System.out.println("not play!");
			}
		}
	}

	/**
	 * Speaks one digit from 0 to 9. Other numbers, including negative ones, play nothing. Text
	 * that is not a number throws NumberFormatException, which is caught and printed.
	 */
	public void playSoundDigit(String digit) {
		System.out.println("playSoundDigtal start!");
		try {
			String soundSet3 = prefs.getString("sound_setup_list_preference", "1");
			System.out.println("soundSet3=" + soundSet3);
			String str3 = digit;
			int i = Integer.valueOf(str3);
			switch (i) {
			case 0:
				playVoice(zeroSoundId);
				break;
			case 1:
				playVoice(oneKey);
				break;
			case 2:
				playVoice(twoKey);
				break;
			case 3:
				playVoice(selectionBase);
				break;
			case 4:
				playVoice(fourKey);
				break;
			case 5:
				playVoice(fiveKey);
				break;
			case 6:
				playVoice(lastSelection);
				break;
			case 7:
				playVoice(cursor);
				break;
			case 8:
				playVoice(backCode);
				break;
			case 9:
				playVoice(nineKey);
				break;
			default:
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("playSoundDigtal end!");
	}

	/**
	 * Returns the first signing certificate as a char string. Any failure, including an empty
	 * signature array, returns "".
	 */
	String getAppSignature() {
		try {
			PackageInfo pi = null;
			pi = this.getPackageManager().getPackageInfo(this.getPackageName(),
					PackageManager.GET_SIGNATURES);

			Signature[] s = pi.signatures;
			String appSignature = s[0].toCharsString();
			System.out.println(appSignature);
			return appSignature;
		} catch (Exception e) {
			return "";
		}

	}

}
