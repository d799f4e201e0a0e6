package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import data.ConstantEntry;
import data.FunctionEntry;
import data.CategoryInfo;
import data.ServiceInit;
import data.TextRecord;
import data.TextXmlReader;

public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {

	public MyEditText inputField;

	int cursorLine;
	String currentText = "";

	public static String copiedText;
	int addCode;

	int currentSequenceNo;
	int clickCount;

	SharedPreferences defaultPrefs;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	private long lastBackPressTime;

	int configChangeCount;

	Resources resources;

	Toast toast;

	public MyImageButton undoButton;
	public MyImageButton backspaceButton;
	public MyButton clearButton2;
	public MyButton equalsButton2;
	public MyButton helpButton;

	static String dataDir;

	SoundPool soundPool;

	int minusSoundId;
	int eSoundId;
	int chineseTenSoundId;
	int chineseMinusSoundId;
	int addSoundId;

	int ninetySoundId;
	int eighteenSoundId;
	int seventeenSoundId;
	int sixteenSoundId;
	int fifteenSoundId;

	int hundredSoundId;
	int thousandSoundId;
	int millionSoundId;
	int billionSoundId;
	int thirtySoundId;
	int twentySoundId;
	int bracketSoundId;
	int andSoundId;
	int dotSoundId;
	int zeroSoundId;

	Boolean soundEnabled;
	Boolean vibrateEnabled;
	Boolean keepScreenOn;
	Boolean showWatermark;
	Boolean showHint;

	private String savedText;

	// edit history used for undo
	List<CategoryInfo> historyList = new ArrayList<>();

	boolean clearInProgress = false;
	boolean firstStart = true;
	int delayMillis = 10000;
	int tapAttempts = 0;

	private UMVerifyHelper envHelper;

	/**
	 * The max and min make this and getShorterSide independent of orientation.
	 */
	private int getLongerSide() {
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager windowManager = getWindowManager();
		windowManager.getDefaultDisplay().getMetrics(metric);
		int widthPixels = metric.widthPixels;
		int heightPixels = metric.heightPixels;
		return Math.max(widthPixels, heightPixels);
	}

	private int getShorterSide() {
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager windowManager = getWindowManager();
		windowManager.getDefaultDisplay().getMetrics(metric);
		int widthPixels = metric.widthPixels;
		int heightPixels = metric.heightPixels;
		return Math.min(widthPixels, heightPixels);
	}

	/**
	 * Gives language and country joined by "-", such as "en-US". With no country it ends in "-".
	 */
	public static String getLocaleTag() {
		Locale locale = Locale.getDefault();
		return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
	}

	/**
	 * The result is pixels divided by densityDpi, so it is half the short side in inches. For 1080
	 * px at 480 dpi: 0.5 * 1080 / 480 = 1.125. Swapping width and height does not change the min.
	 */
	private float getHalfShortSideDp() {
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager windowManager = getWindowManager();
		windowManager.getDefaultDisplay().getMetrics(metric);
		int widthPixels = metric.heightPixels;
		int heightPixels = metric.widthPixels;
		int dpi = metric.densityDpi;

		int longerSide = Math.max(widthPixels, heightPixels);
		int shorterSide = Math.min(widthPixels, heightPixels);
		float er = (float) (0.5 * shorterSide / dpi);
		return er;
	}

	/**
	 * The "***!!!" marker is stripped before the text is shown, and the cursor goes to the end.
	 * The hint watcher is attached only after the text is restored, so the restore does not reach
	 * it.
	 */
	private void restoreTextState() {
		boolean autoSave = prefs.getBoolean("auto_save_text_check_box", true);
		if (autoSave) {
			savedText = defaultPrefs.getString("savedText", "");
			savedText = savedText.replace("***!!!", "");

			insertColoredText(0, savedText);
			inputField.setSelection(savedText.length());
		}else{
			inputField.setText("");
		}
		HintTextWatcher htw = new HintTextWatcher();
		inputField.addTextChangedListener(htw);
		showHint = prefs.getBoolean("display_text_hint_check_box", true);
		if (showHint) {
			inputField.setHint(R.string.firstHint);
		}
	}

	/**
	 * Both the success and the failure result are only logged.
	 */
	private void checkEnvAvailable2() {
		envHelper = UMVerifyHelper.getInstance(this, new UMTokenResultListener() {
			@Override
			public void onTokenSuccess(String s) {
				Log.i("HelloWorldActivity", "checkEnvAvailable：" + s);
			}

			@Override
			public void onTokenFailed(String s) {
				Log.e("HelloWorldActivity", "checkEnvAvailable：" + s);
			}
		});
		envHelper.checkEnvAvailable(1);
	}

	/**
	 * Returns false only when the installed versionCode is greater than the stored one. If the
	 * package lookup throws, versionCode stays 0 and the result is true.
	 */
	private boolean isVersionUnchanged() {
		int savedVersionCode = 0;
		int versionCode = 0;
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			versionCode = pi.versionCode;
			savedVersionCode = prefs.getInt("savedVersionCode", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (versionCode > savedVersionCode) {
			return false;
		}else{
			return true;
		}
	}

	/**
	 * Each of the three imports has its own try, so a failure in one still lets the others run. A
	 * record is added only if no stored record has exactly the same text or name. The stored list
	 * is fetched again for every record.
	 */
	private void importXmlData(){
		this.getPackageName();
		TextXmlReader texts = new TextXmlReader(dataDir, "texts.xml");
		new TextXmlReader(dataDir, "constants.xml");
		new TextXmlReader(dataDir, "functions.xml");

		try{
			List<TextRecord> xmlTextRecords = texts.readTexts();
			if (xmlTextRecords != null && xmlTextRecords.size() > 0) {
				System.out.println("文本xml记录不为空：" + xmlTextRecords.size());

				for (TextRecord textRecord : xmlTextRecords) {
					System.out.println("text=" + textRecord.getText());

					List<TextRecord> dtl = DataStore.getAllTexts();

					boolean textExists = false;
					for (TextRecord dt : dtl) {

						if (textRecord.getText().equals(dt.getText())) {
							textExists = true;
						}
					}
					if (!textExists) {
						DataStore.addText(textRecord.getText(), textRecord.getDescription(), textRecord.getCategory(), textRecord.getUpdateTime(), textRecord.getCreateTime());
					}
				}
			}else{
				System.out.println("xml记录为空");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		try{
			List<ConstantEntry> xmlConstantRecords = texts.readConstants();
			if (xmlConstantRecords != null && xmlConstantRecords.size() > 0) {
				System.out.println("常量xml记录不为空：" + xmlConstantRecords.size());
				for (ConstantEntry constantRecord : xmlConstantRecords) {
					System.out.println("常量=" + constantRecord.getName());

					List<ConstantEntry> dtl = DataStore.getAllConstants();

					boolean textExists = false;
					for (ConstantEntry dt : dtl) {

						if (constantRecord.getName().equals(dt.getName())) {
							textExists = true;
						}
					}
					if (!textExists) {
						DataStore.addConstant(constantRecord.getName(), constantRecord.getValue(), constantRecord.getDescription());
					}
				}
			}else{
				System.out.println("常量xml记录为空");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		try{
			List<FunctionEntry> xmlFunctionRecords = texts.readFunctions();
			if (xmlFunctionRecords != null && xmlFunctionRecords.size() > 0) {
				System.out.println("函数xml记录不为空：" + xmlFunctionRecords.size());

				for (FunctionEntry functionRecord : xmlFunctionRecords) {
					System.out.println("函数=" + functionRecord.getName());

					List<FunctionEntry> dtl = DataStore.getAllFunctions();

					boolean textExists = false;
					for (FunctionEntry dt : dtl) {

						if (functionRecord.getName().equals(dt.getName())) {
							textExists = true;
						}
					}
					if (!textExists) {
						DataStore.addFunction(functionRecord.getName(), functionRecord.getExpression(), functionRecord.getDescription());
					}
				}
			}else{
				System.out.println("函数xml记录为空");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * which is the position in R.array.help_and_about_array, so the cases must follow that array's
	 * order. clearInProgress is reset both on a pick and on cancel.
	 */
	private void showHelpDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(new IconListAdapter(R.array.help_and_about_array, ThemeIds.HELP_ABOUT),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						clearInProgress = false;
						Intent intent = new Intent();
						switch (which) {
							case 0:
								intent.setClass(HelloWorldActivity.this, HelpActivity.class);
								HelloWorldActivity.this.startActivity(intent);
								break;
							case 1:
								openDemoVideo();
								break;
							case 2:
								showNewFeatureDialog();
								break;
							case 3:
								DataLoadTask dutd = new DataLoadTask(1);
								dutd.execute();
								break;
							case 4:
								showAboutDialog();
								break;
							case 5:
								showSuggestionDialog();
								break;
							case 6:
								showShareDialog(HelloWorldActivity.this.resources.getString(R.string.share_app),
										HelloWorldActivity.this.resources.getString(R.string.share_ideacalc));
								break;
							case 7:
								showQrCodeDialog();
								break;
							case 8:
								showPrivacyPolicyDialog();
								break;
							default:
								break;
						}
					}
				});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg) {
				clearInProgress = false;
			}
		});
		builder.show();
	}

	class DataLoadTask extends AsyncTask {

		int taskCode;

		public DataLoadTask(int code) {
			this.taskCode = code;
		}

		/**
		 * Runs off the UI thread and hands the result to handler with what set to taskCode. If
		 * readAll throws, no message is sent.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			Message msg = new Message();
			msg.obj = null;
			try {
				new ServiceInit();
				msg.obj = TextXmlReader.readAll();

				msg.what = taskCode;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	private void checkTrialExpired(){
		Date dt = new Date();
		long currentTime = dt.getTime();
		long storedTime = defaultPrefs.getLong("lastPayCheckTime", currentTime);
		// The L suffix makes this long arithmetic. 30 days is 2,592,000,000 ms, which is more than
		// Integer.MAX_VALUE. When no time is stored, the default is the current time, so the
		// difference is 0 and nothing opens.
		if (currentTime - storedTime > 30L * 24 * 60 * 60 * 1000) {
			String fontSize = prefs.getString("font_size", "28");
			String screenMode = prefs.getString("screen_mode", "high_density");
			boolean isDefaultTheme = prefs.getBoolean("isDefaultTheme", false);
			// Only the landscape, font size "24" and isDefaultTheme combination skips the purchase
			// screen. Every other combination also stores the current time, which restarts the
			// 30-day wait.
			if (screenMode.equals("landscape") && fontSize.equals("24") && isDefaultTheme) {

			}else{
				try {
					Intent intent = new Intent();
					intent.setClass(this, PurchaseActivity.class);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				prefsEditor.putLong("lastPayCheckTime", currentTime);
				prefsEditor.commit();
			}
		}
	}

	/**
	 * Deletes from the start of the cursor's line up to the cursor, leaving the rest of the line.
	 * For "12\n345" with the cursor at 5, line starts are 0 and 3, so "34" is removed and "12\n5"
	 * is left. With the cursor at a line start nothing is deleted.
	 */
	private void deleteCurrentLine() {
		int cursor = inputField.getSelectionStart();
		String content = inputField.getText().toString();
		// The -1 limit keeps trailing empty strings, so an empty last line still gets its own
		// start index.
		String[] lines = content.split("\n", -1);
		int[] indexes = new int[lines.length];
		String line = "";
		int targetLineNo = 0;
		boolean targetLineFound = false;
		int lineStartPos = 0;
		for (int i = 0; i < lines.length; i++) {
			if (i == 0) {
				lineStartPos = 0;
			} else {
				lineStartPos += lines[i - 1].length() + 1;
			}
			// The target is the line before the first one that starts past the cursor. If no line
			// starts past it, the last line is used.
			if (lineStartPos > cursor && !targetLineFound) {
				line = lines[i - 1];
				targetLineNo = i - 1;
				targetLineFound = true;
			}
			indexes[i] = lineStartPos;
		}
		if (!targetLineFound) {
			if (lines.length > 0) {
				line = lines[lines.length - 1];
				targetLineNo = lines.length - 1;
			}
		}
		lineStartPos = indexes[targetLineNo];
		if (cursor > lineStartPos) {
			deleteRange(lineStartPos, cursor);
		}
	}

	private void deleteCharBefore() {
		int cursor = inputField.getSelectionStart();
		if (cursor > 0) {
			deleteRange(cursor - 1, cursor);
		}
	}

	/**
	 * Reverses the array in place. The condition ctr > 2*i stops at the middle: length 5 swaps
	 * (0,4) and (1,3) and leaves index 2. An empty array runs no swaps.
	 */
	private static void reverseChars(char cha[]) {
		int ctr = cha.length - 1;
		for (int i = 0; ctr > 2 * i; i++) {
			char temp = cha[i];
			cha[i] = cha[ctr - i];
			cha[ctr - i] = temp;
		}
	}

	/**
	 * Inserts ch at the cursor. When the cursor sits at the start of an empty line that is not the
	 * first, the cleaned part after the first "=" on the line above goes in front of it. After
	 * "2+3=5", typing '+' on the next empty line inserts "5+". A previous line with no "=" throws
	 * inside the try, so only ch is inserted.
	 */
	public void inputChar(char ch) {
		int cursor = inputField.getSelectionStart();
		String content = inputField.getText().toString();
		String[] lines = content.split("\n", -1);
		boolean targetLineFound = false;
		String line = "";
		int lineStartPos = 0;
		int targetLineNo = 0;
		for (int i = 0; i < lines.length; i++) {
			if (i == 0) {
				lineStartPos = 0;
			} else {
				lineStartPos += lines[i - 1].length() + 1;
			}
			if (lineStartPos == cursor) {
				line = lines[i];
				targetLineFound = true;
				targetLineNo = i;
				break;
			}
		}
		String textToAdd = String.valueOf(ch);
		// on an empty line, continue from the previous line's result
		if (targetLineFound && targetLineNo > 0 && "".equals(line)) {
			String lastLine = lines[targetLineNo - 1];
			String lastLineResult = null;
			try {

				String s = lastLine.split("=")[1];
				lastLineResult = StringHelper.cleanNumber(s);
			} catch (Exception ex) {

			}
			if (lastLineResult != null && !"".equals(lastLineResult)) {
				textToAdd = lastLineResult + String.valueOf(ch);
			}
		}
		insertText(textToAdd);
	}

	public void showSuggestionDialog() {
		Resources res = this.getResources();
		LayoutInflater inflater = (LayoutInflater) HelloWorldActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = inflater.inflate(R.layout.suggestion, null);
		double factor = 0.9;
		int shorterSide = this.getShorterSide();
		// The dialog is at least 90% of the shorter screen side, for example 972 px on a 1080 px
		// side.
		content.setMinimumWidth((int) (factor * shorterSide));

		final EditText suggestionField = (EditText) content.findViewById(R.id.suggestion_edittext1);

		AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);
		final EditText contactField = (EditText) content.findViewById(R.id.suggestion_edittext2);

		Button cancel = (Button) content.findViewById(R.id.suggestion_cancel);

		final Button submit = (Button) content.findViewById(R.id.suggestion_submit);

		builder.setView(content);

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg) {

			}
		});
		final AlertDialog dialog = builder.create();

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isNetworkAvailable()) {
					String contact = contactField.getText().toString();
					String phoneType = Build.MODEL;
					String phoneVersion = Build.VERSION.RELEASE;
					String appVersion = "";
					try {
						appVersion = String.valueOf(getVersionCode());
					} catch (PackageManager.NameNotFoundException e) {

					}
					String suggestion = suggestionField.getText().toString();
					// A blank suggestion only swaps the hint and leaves the dialog open.
					// Submitting happens on a separate thread, so the network call stays off the
					// UI thread.
					if(null == suggestion || suggestion.trim().equals("")){
						suggestionField.setHint(res.getString(R.string.suggestion_is_blank));
					}else{
						new SuggestionSubmitThread( contact,
								phoneType, phoneVersion, appVersion, suggestion).start();
						dialog.dismiss();
					}
				}else{
					Toast.makeText(HelloWorldActivity.this, getResources().getString(R.string.submit_after_connect), Toast.LENGTH_SHORT).show();
				}
			}

		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		cancel.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				// Only the fourth long press fills the field, because tapAttempts is never reset.
				// Returning true consumes the press, so the normal click does not also dismiss the
				// dialog.
				if(tapAttempts == 3){
					suggestionField.setText(getAppSignature());
				}
				tapAttempts++;
				return true;
			}
		});

		dialog.setInverseBackgroundForced(true);
		dialog.show();
	}

	/**
	 * Removes all text through deleteRange, so the clear goes into the history and can be undone.
	 * Empty text records nothing.
	 */
	public void selectAllText() {

		String content = inputField.getText().toString();
		if (!content.equals("")) {

			int cursor = inputField.getSelectionStart();
			deleteRange(0, inputField.getText().toString().length());
		}

	}

	/**
	 * Steps back one history entry per call. Action 1 is undone by deleting the recorded text at
	 * its start position, and action 2 by re-inserting it at delStartPos. The selection is then
	 * set back to what it was before that edit. Any exception is caught, so a bad index leaves the
	 * text unchanged.
	 */
	public void undoEdit() {
		try{
			System.out.println(" ");
			System.out.println("undo");
			System.out.println("sequenceNo=" + clickCount + " currentSequenceNo=" + currentSequenceNo);
			if (currentSequenceNo >= 0) {
				CategoryInfo eh = historyList.get(currentSequenceNo);
				{
					System.out.println("eh.getAction()" + eh.getAction());
					if (eh.getAction() == 1) {
						System.out.println("add->del");
						System.out.println("text.getSelectionStart()="
								+ inputField.getSelectionStart()
								+ " eh.getSelectionStart()="
								+ eh.getSelectionStart() + " eh.getStr()=" + eh.getStr()
								+ " eh.getSequenceNo()=" + eh.getSequenceNo()
								+ " eh.getSelectionStart()=" + eh.getSelectionStart()
								+ " eh.getStr()=" + eh.getStr());

						inputField.getText().delete(eh.getSelectionStart(), eh.getSelectionStart() + eh.getStr().length());

						inputField.setSelection(eh.getSelectionStart(), eh.getSelectionEnd());

						currentSequenceNo -= 1;
					} else if (eh.getAction() == 2) {
						System.out.println("del->add");
						System.out.println("text.getSelectionStart()="
								+ inputField.getSelectionStart()
								+ " eh.getSelectionStart()="
								+ eh.getSelectionStart() + " eh.getStr()=" + eh.getStr()
								+ " eh.getSequenceNo()=" + eh.getSequenceNo()
								+ " eh.getSelectionStart()=" + eh.getSelectionStart()
								+ " eh.getStr()=" + eh.getStr());

						System.out.println("eh.getDelStartPos()="+eh.getDelStartPos());
						System.out.println("eh.getStr()="+eh.getStr());

						insertColoredText(eh.getDelStartPos(), eh.getStr());

						inputField.setSelection(eh.getSelectionStart(), eh.getSelectionEnd());
						currentSequenceNo -= 1;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		System.out.println(" ");
	}

	/**
	 * 0 copies the number at the cursor, 1 copies the cursor's line, and 2 copies the whole
	 * trimmed text. Option 2 only copies under the same three-preference combination that
	 * checkTrialExpired accepts. Otherwise it offers the purchase screen.
	 */
	public void copyText(int copyOptionCode){
		String fontSize = prefs.getString("font_size", "28");
		String screenMode = prefs.getString("screen_mode", "high_density");
		boolean isDefaultTheme = prefs.getBoolean("isDefaultTheme", false);
		switch (copyOptionCode) {
			case 0:
				try{

					String selectedNumStr = getNumberAtCursor();

					String copyMessage = "";
					if (null == selectedNumStr || selectedNumStr.equals("")) {

						copyMessage = getResources().getString(R.string.string_copy_hint);

					} else {
						// copiedText keeps the cleaned number, while the clipboard gets the string
						// as found.
						copiedText = StringHelper.cleanNumber(selectedNumStr);
						ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

						cbm.setText(selectedNumStr);
						copyMessage = selectedNumStr + " " + getResources().getString(R.string.string_copied);
					}
					Toast ct = Toast.makeText(HelloWorldActivity.this, copyMessage, Toast.LENGTH_SHORT);
					ct.show();
				}catch(Exception e){

					Toast ct = Toast.makeText(HelloWorldActivity.this, getResources().getString(R.string.string_copy_hint), Toast.LENGTH_SHORT);
					ct.show();
				}
				break;
			case 1:
				int cursorCurrent = inputField.getSelectionStart();
				String content = inputField.getText().toString();
				String[] lines = content.split("\n", -1);
				int[] indexes = new int[lines.length];
				String line = "";
				String lineToCopy = "";
				boolean lineFound = false;
				int lineStartPos = 0;
				for (int i = 0; i < lines.length; i++) {
					if (i == 0) {
						lineStartPos = 0;
					} else {
						lineStartPos += lines[i - 1].length() + 1;
					}
					// Same line lookup as deleteCurrentLine, but the whole line is copied, not
					// just the part before the cursor.
					if (lineStartPos > cursorCurrent && !lineFound) {
						line = lines[i - 1];
						lineToCopy = line;
						lineFound = true;
					}
					indexes[i] = lineStartPos;

					System.out.println("第" + i + "行:" + lines[i]);
					System.out.println("第" + i + "行位置:" + indexes[i]);
				}
				if (!lineFound) {
					if (lines.length > 0) {
						line = lines[lines.length - 1];
						lineToCopy = line;
					}
				}

				String cm = "";
				if (lineToCopy != null && !lineToCopy.equals("")) {
					cm = lineToCopy;
					copiedText = lineToCopy;
					ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cbm.setText(lineToCopy);
					cm = lineToCopy + " "
							+ getResources().getString(R.string.string_copied);
				} else {
					cm = getResources().getString(R.string.string_not_copied_yet);
				}
				Toast ct = Toast.makeText(HelloWorldActivity.this, cm, Toast.LENGTH_SHORT);

				ct.show();
				break;
			case 2:
				if (screenMode.equals("landscape") && fontSize.equals("24") && isDefaultTheme) {
					String textToCopy = inputField.getText().toString().trim();
					String cm2 = "";
					if (null == textToCopy || textToCopy.equals("")) {
						cm2 = getResources().getString(R.string.string_not_copied_yet);
					} else {
						copiedText = textToCopy;
						ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						cbm.setText(textToCopy);
						cm2 = getResources().getString(R.string.whole_text_copied);
					}
					Toast ct2 = Toast.makeText(HelloWorldActivity.this, cm2, Toast.LENGTH_SHORT);
					ct2.show();
				} else {
					Resources res = HelloWorldActivity.this.getResources();
					final AlertDialog dlg = new AlertDialog.Builder(HelloWorldActivity.this)
							.setTitle(res.getString(R.string.hint))
							.setMessage(StringHelper.decode(res.getString(R.string.v_c226717eebf76f2a52c5988ee550f1a19b4b9890a727de26)))
							.setPositiveButton(StringHelper.decode(res.getString(R.string.v_486cf5fa34d85cd976e77d6f3325e805486ac538f08c2a72)), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									try {
										Intent intent = new Intent();
										intent.setClass(HelloWorldActivity.this, PurchaseActivity.class);
										HelloWorldActivity.this.startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							})
							.setNegativeButton(res.getString(R.string.yes_i_know), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {

								}
							}).show();
				}
				break;
		}
	}

	/**
	 * Records the deletion as an action-2 history entry, then deletes. The removed text is read
	 * with substring before the delete, because afterwards it is gone. The selection saved is the
	 * one before the edit, so undo can put the cursor back.
	 */
	public void deleteRange(int delStartPos, int delEndPos) {
		int currentPos = inputField.getSelectionStart();
		int currentEndPos = inputField.getSelectionEnd();
		CategoryInfo eh = new CategoryInfo();
		eh.setAction(2);
		eh.setSelectionStart(currentPos);
		eh.setSelectionEnd(currentEndPos);
		eh.setStr(inputField.getText().toString().substring(delStartPos, delEndPos));
		eh.setDelStartPos(delStartPos);
		currentSequenceNo += 1;

		// drop redo entries beyond the new position
		if (clickCount >= currentSequenceNo && clickCount != 0) {
			for (int i = clickCount; i > currentSequenceNo - 1; i--) {
				historyList.remove(i);
			}
		}
		clickCount = currentSequenceNo;
		eh.setSequenceNo(clickCount);

		historyList.add(eh);

		inputField.getText().delete(delStartPos, delEndPos);
	}
}
