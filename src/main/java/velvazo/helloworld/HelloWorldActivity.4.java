package velvazo.helloworld;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qq.e.o.ads.v2.ads.interstitial.InterstitialAD;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.umeng.analytics.MobclickAgent;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener{
	static String databasePath;
	static String dataDir;
	static boolean adLoading;
	public MyButton mainButton46;
	public MyButton mainButton47;
	int configChangeCount;
	public MyButton mainButton48;
	public MyButton mainButton49;
	Toast toast;
	public MyButton mainButton50;
	public MyButton mainButton51;
	public MyEditText inputField;
	public MyButton mainButton52;
	public MyButton button1;
	public MyButton mainButton53;
	int plusSoundId;
	public MyButton button2;
	public MyButton mainButton54;
	int multiplySoundId;
	public MyButton button3;
	public MyButton mainButton55;
	int divideSoundId;
	public MyImageButton mainImageButton4;
	public MyImageButton mainImageButton101;
	int equalsSoundId;
	public MyImageButton mainImageButton5;
	public MyImageButton mainImageButton102;
	int backspaceSoundId;
	public MyButton button4;
	public MyImageButton insertWordsButton;
	public MyButton button5;
	public MyImageButton saveTextButton;
	public MyButton button6;
	public MyImageButton lookupHistoryButton;
	public MyImageButton mainImageButton9;
	public MyImageButton capitalButton;
	public MyImageButton mainImageButton10;
	public MyImageButton statisticsButton;
	int percentSoundId;
	public MyButton bottomLeftButton;
	public MyImageButton decFracConvButton;
	int powerSoundId;
	public MyButton bottomCenterButton;
	public MyImageButton shareTextButton;
	public MyButton bottomRightButton;
	public MyImageButton newsNextButton;
	int leftParenSoundId;
	public MyButton mainButton14;
	int rightParenSoundId;
	public MyButton mainButton15;
	LinearLayout backPressLayout;
	int clearSoundId;
	public MyButton mainButton16;
	LinearLayout linearLayoutMain1;
	int sqrtSoundId;
	public MyButton mainButton17;
	LinearLayout linearLayoutMain2;
	public MyImageButton mainImageButton18;
	LinearLayout keypadLayout;
	public MyButton altMinusButton;
	LinearLayout panelZ;
	int squareSoundId;
	public MyButton fourthOperatorButton;
	public MyImageButton mainImageButton21;
	boolean backPressed;
	public MyImageButton undoButton;
	public MyButton mainButton23;
	int clickCount;
	public MyButton clearButton;
	int currentSequenceNo;
	public MyButton clearButton2;
	public MyImageButton mainImageButton26;
	private String lastResult;
	public MyImageButton clearButton3;
	JSONArray hintJson;
	public MyImageButton backspaceButton;
	SharedPreferences prefs;
	public MyButton mainButton29;
	SharedPreferences adPrefs;
	public MyButton equalsButton;
	SharedPreferences defaultPrefs;
	public MyImageButton copyButton;
	SharedPreferences.Editor defaultPrefsEditor;
	int zeroSoundId;
	public MyImageButton clearButton4;
	SharedPreferences.Editor adEditor;
	int oneKey;
	public MyButton mainButton33;
	SharedPreferences.Editor prefsEditor;
	int twoKey;
	Boolean stateFlag;
	public MyButton mainButton34;
	int selectionBase;
	public MyImageButton mainImageButton35;
	int fourKey;
	public MyButton mainButton36;
	int fiveKey;
	public MyButton mainButton37;
	InterstitialAD interstitialAd;
	int lastSelection;
	public MyButton equalsButton2;
	int cursor;
	boolean readyFlag;
	public MyButton mainButton39;
	int backCode;
	public MyButton mainButton40;
	int nineKey;
	public MyButton mainButton41;
	int pointSoundId;
	public MyButton mainButton42;
	int eSoundId;
	public MyButton mainButton43;
	public MyButton mainButton44;
	int minusSoundId;
	public MyButton helpShown;
	boolean clearInProgress = false;
	int delayMillis = 10000;

	// 光标左移一位
	class BackspaceListener implements View.OnClickListener {
		/**
		 * Moves the cursor one place left without deleting anything; at position 0 the cursor
		 * stays put, but the sound still plays.
		 */
		@Override
		public void onClick(View view) {
			int pos = inputField.getSelectionStart();

			if(pos>0) {
				inputField.setSelection(pos-1);
			}

			playVoice(allClearCode);
		}
	}

	/**
	 * Evaluates the line holding the cursor, writes the result after it, saves the text and
	 * records history. On an empty line with the repeat setting on, it reapplies the previous
	 * line's last operation to that line's result.
	 */
	public void evaluateCurrentLine(boolean isKeyboardShown) {
		int selectionEnd = inputField.getSelectionStart();
		String text=inputField.getText().toString();
		// The -1 limit keeps trailing empty strings, so text ending in "\n" yields an empty last
		// line, which is what sends control into the repeat branch below.
		String[] lines=text.split("\n", -1);
		int[] lineStart=new int[lines.length];
		int start=0;
		Boolean foundCurLine = false;
		String lastExpr="";
		int lastLineNo=0;

		for(int i=0;i<lines.length;i++) {
			if(i==0) {
				start=0;
			} else {
				start = start+lines[i-1].length()+1;// 加上前一行的长度和换行符
			}

			if(start> selectionEnd && foundCurLine == false) {
				foundCurLine=true;
				lastLineNo=i-1;
				lastExpr=lines[lastLineNo];
			}

			lineStart[i]=start;
			System.out.println("第"+i+"行:"+lines[i]);
			System.out.println("第"+i+"行位置:"+lineStart[i]);
		}

		// No line started past the cursor, so the cursor is on the last line; in the example
		// above, cursor 5 picks "3×4".
		if(foundCurLine == false && lines.length >0) {
			lastExpr=lines[lines.length-1];
			lastLineNo=lines.length-1;
		}

		//防止出错的变量
		Boolean isError = false;

		// 是否重复上一个计算结果
		boolean repeatCalcLast=prefs.getBoolean("repeat_last_calculation_check_box", true);

		String evaluationResult = "";
		String exprError = "";

		//如果换行后是空白行 替换成上一行
		if("".equals(lastExpr) && repeatCalcLast) {
			int lastLineNo2=lastLineNo-1;
			String lastExpr2="";

			try {
				lastExpr2 = lines[lastLineNo2];
			} catch(Exception e) {
				lastExpr2="";
			}

			boolean repeated = false;
			try {
				if(!"".equals(lastExpr2)) {
					// A previous line without "=" has no parts[1], and the throw lands in the
					// outer catch, leaving repeated false.
					String[] parts = lastExpr2.split("=");
					String lastExprRepeated = parts[0];

					boolean isMatched = parts.length > 0 ? true : false;

					if(isMatched == true) {
						String lastResultValue = CalcUtils.stripNumberFormat(parts[1]);
						if(CalcUtils.isNumber(lastResultValue)) {
							List<String> listExpr = CalcUtils.splitTokens(lastExprRepeated);
							String evaluationResult2="";
							try {
								evaluationResult2 = listExpr.get(listExpr.size()-1);
							} catch(Exception e) {
								evaluationResult2="";
							}

							if(CalcUtils.isNumber(evaluationResult2)) {
								//重复计算时的符号
								String lastOp="";
								try {
									lastOp=listExpr.get(listExpr.size()-2);
								} catch(Exception e) {
									lastOp="";
								}

								if(!"".equals(lastOp) && ("+".equals(lastOp)||"-".equals(lastOp)||"×".equals(lastOp)||"÷".equals(lastOp)||"^".equals(lastOp))) {
									// Builds the repeat from the previous result plus the last
									// operator and operand, so a previous line "5+3=8" gives
									// "8+3".
									lastExpr = lastResultValue + lastOp + evaluationResult2;

									appendText(lastExpr);

									try {
										evaluationResult = CalcUtils.formatResult(this, CalcUtils.evaluate(lastExpr, this));

										// Drops a trailing ".0", so "12.0" shows as "12".
										if(evaluationResult.length()>=2){
											if(evaluationResult.charAt(evaluationResult.length()-2)=='.'&&evaluationResult.charAt(evaluationResult.length()-1)=='0'){
												evaluationResult=evaluationResult.substring(0,evaluationResult.length()-2);
											}
										}
									} catch(Exception e) {
										// 计算失败时结果保持为空
									}

									exprError = lastExpr;
									repeated = true;
								}
							}
						}
					}
				}
			} catch(Exception e) {
				repeated = false;
			}

			// 无法重复上一次计算
			if(!repeated) {
				evaluationResult="";
				exprError=lastExpr;
				lastExpr="";
			}
		} else {
			try {
				String[] parts = lastExpr.split("=");
				String lastExproot = parts[0];
				exprError = lastExproot;

				try {
					boolean isMatched = parts.length > 0 ? true : false;

					// tempStart..tempEnd is the old "=result" tail of the line. For "2+3=5" at
					// offset 0 that is 3..5, so "=5" is deleted before the new result is written;
					// a line with no "=" gives an empty range.
					int tempStart=lineStart[lastLineNo]+lastExproot.length();
					int tempEnd=lineStart[lastLineNo]+lastExpr.length();

					evaluationResult = CalcUtils.formatResult(this, CalcUtils.evaluate(lastExproot, this));

					if(evaluationResult.length()>=2){
						if(evaluationResult.charAt(evaluationResult.length()-2)=='.'&&evaluationResult.charAt(evaluationResult.length()-1)=='0'){
							evaluationResult=evaluationResult.substring(0,evaluationResult.length()-2);
						}
					}

					inputField.setSelection(tempEnd);

					if(isMatched==true) {
						deleteRange(tempStart, tempEnd);
					}
				} catch(Exception e) {
					isError = true;
					e.printStackTrace();
				}

				// Even when evaluation failed above, lastExpr keeps the expression, so the history
				// step below records it with an empty result.
				lastExpr = lastExproot;
			} catch(Exception e) {
				exprError = lastExpr;
				lastExpr = "";
				isError = true;
				e.printStackTrace();
			}
		}

		try{
			if(!"".equals(evaluationResult)){
				if(isKeyboardShown){
					appendText("\n" + CalcUtils.separatorText());
					int curPos=inputField.getSelectionStart();

					try{
						// Removes the character at curPos when it is the last one in the text or
						// the next one is a newline.
						if(inputField.length()==curPos+1|| inputField.getText().charAt(curPos+1) == '\n'){
							deleteRange(curPos, curPos+1);
						}
					}
					catch(Exception e){
						e.printStackTrace();
					}

				}else{
					appendText("=" + CalcUtils.formatForDisplay(evaluationResult, this));
					int curPos=inputField.getSelectionStart();
					boolean charIsNewline;
					boolean nextCharIsNewline;

					try{
						charIsNewline = inputField.getText().charAt(curPos) == '\n';
					} catch(Exception e) {
						charIsNewline = false;
					}

					try{
						nextCharIsNewline = inputField.getText().charAt(curPos+1) == '\n';
					} catch(Exception e) {
						nextCharIsNewline = false;
					}

					// Leaves the cursor on a fresh line: steps over an existing newline when
					// another follows it or it ends the text, otherwise inserts one.
					if(charIsNewline == true) {
						if(nextCharIsNewline == true) {
							inputField.setSelection(inputField.getSelectionStart()+1);
						} else {
							if(inputField.getSelectionStart()+1==inputField.length()) {
								inputField.setSelection(inputField.getSelectionStart()+1);
							} else {
								appendText("\n");
							}
						}
					} else {
						appendText("\n");
					}
				}
				speakNumber(evaluationResult);
				lastResult=evaluationResult;

				// exitApp writes the same suffix to the same key; both writers must agree on it.
				prefsEditor.putString("savedText", inputField.getText().toString() + "***!!!");
				prefsEditor.commit();
			}
		} catch(Exception e) {
			isError = true;
			e.printStackTrace();
		}

		if(isError) {
			getResources();
			// One Toast is reused, so repeated errors replace its text instead of queueing new
			// toasts.
			if(toast==null){
				toast = Toast.makeText(this, getResources().getString(R.string.syntax_error), Toast.LENGTH_LONG);
			} else {
				toast.setText(getResources().getString(R.string.syntax_error));
			}

			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

		// Nothing is recorded when no expression was taken from the line.
		if("".equals(lastExpr)) {
			;
		} else {
			String exprCombinedWithResult = exprError + "=" + evaluationResult;
			Date cali=new Date();
			String ts=TimeFormats.historyFormat.format(cali);
			String size=prefs.getString("font_size", "28");
			String screenMode=prefs.getString("screen_mode", "normal");
			boolean isDefaultTheme=prefs.getBoolean("isDefaultTheme", false);

			// Only the combination of landscape mode, font size "24" and the default theme takes
			// saveEntryDirect; maybeShowInterstitialAd tests the same three settings.
			if(!screenMode.equals("landscape")||!size.equals("24")||!isDefaultTheme) {
				HistoryStore.saveEntry(ts.toString(), exprCombinedWithResult, "");
			} else {
				HistoryStore.saveEntryDirect(ts.toString(), exprCombinedWithResult, "");
			}
		}
	}

	public void exitApp()
	{
		defaultPrefs.getBoolean("auto_save_text_check_box", true);

		prefsEditor.putString("savedText", inputField.getText().toString() + "***!!!");
		prefsEditor.putFloat("savedTextFontSize", inputField.getTextSize());
		// commit() writes synchronously, and it has to finish before System.exit ends the process.
		prefsEditor.commit();

		prefs.getBoolean("isDefaultTheme", false);

		CalcUtils.saveSettings(this, prefs);

		finish();

		// Must come before System.exit, since nothing runs after it.
		MobclickAgent.onKillProcess(this);
		System.exit(0);
	}

	public void bindViews() {
		inputField = (MyEditText)findViewById(R.id.editText1);

		button1 = (MyButton)findViewById(R.id.button1);
		button2 = (MyButton)findViewById(R.id.button2);
		button3 = (MyButton)findViewById(R.id.button3);
		// From here field names and ids drift apart: mainImageButton4 and 5 hold button4 and
		// button5, and button4..button6 hold R.id.button6..button8.
		mainImageButton4 = (MyImageButton)findViewById(R.id.button4);
		mainImageButton5 = (MyImageButton)findViewById(R.id.button5);
		button4 = (MyButton)findViewById(R.id.button6);
		button5 = (MyButton)findViewById(R.id.button7);
		button6 = (MyButton)findViewById(R.id.button8);

		mainImageButton9 = (MyImageButton)findViewById(R.id.button9);

		mainImageButton10 = (MyImageButton)findViewById(R.id.button10);

		bottomLeftButton = (MyButton)findViewById(R.id.button11);
		bottomCenterButton = (MyButton)findViewById(R.id.button12);
		bottomRightButton = (MyButton)findViewById(R.id.button13);

		mainButton14 = (MyButton)findViewById(R.id.button14);
		mainButton15 = (MyButton)findViewById(R.id.button15);
		mainButton16 = (MyButton)findViewById(R.id.button16);
		mainButton17 = (MyButton)findViewById(R.id.button17);

		mainImageButton18 = (MyImageButton)findViewById(R.id.button18);
		altMinusButton = (MyButton)findViewById(R.id.button19);

		fourthOperatorButton = (MyButton)findViewById(R.id.button20);

		mainImageButton21 = (MyImageButton)findViewById(R.id.button21);
		undoButton = (MyImageButton)findViewById(R.id.button22);

		mainButton23 = (MyButton)findViewById(R.id.button23);

		clearButton = (MyButton)findViewById(R.id.button24);
		clearButton2 = (MyButton)findViewById(R.id.button25);
		mainImageButton26 = (MyImageButton)findViewById(R.id.button26);

		clearButton3 = (MyImageButton)findViewById(R.id.button27);

		backspaceButton = (MyImageButton)findViewById(R.id.button28);
		mainButton29 = (MyButton)findViewById(R.id.button29);

		equalsButton = (MyButton)findViewById(R.id.button30);
		copyButton = (MyImageButton)findViewById(R.id.button31);
		clearButton4 = (MyImageButton)findViewById(R.id.button32);

		mainButton33 = (MyButton)findViewById(R.id.button33);
		mainButton34 = (MyButton)findViewById(R.id.button34);
		mainImageButton35 = (MyImageButton)findViewById(R.id.button35);
		mainButton36 = (MyButton)findViewById(R.id.button36);
		mainButton37 = (MyButton)findViewById(R.id.button37);
		equalsButton2 = (MyButton)findViewById(R.id.button38);
		mainButton39 = (MyButton)findViewById(R.id.button39);
		mainButton40 = (MyButton)findViewById(R.id.button40);
		mainButton41 = (MyButton)findViewById(R.id.button41);
		mainButton42 = (MyButton)findViewById(R.id.button42);
		mainButton43 = (MyButton)findViewById(R.id.button43);
		mainButton44 = (MyButton)findViewById(R.id.button44);
		helpShown = (MyButton)findViewById(R.id.button45);

		mainButton46 = (MyButton)findViewById(R.id.button46);
		mainButton47 = (MyButton)findViewById(R.id.button47);
		mainButton48 = (MyButton)findViewById(R.id.button48);
		mainButton49 = (MyButton)findViewById(R.id.button49);
		mainButton50 = (MyButton)findViewById(R.id.button50);
		mainButton51 = (MyButton)findViewById(R.id.button51);
		mainButton52 = (MyButton)findViewById(R.id.button52);
		mainButton53 = (MyButton)findViewById(R.id.button53);
		mainButton54 = (MyButton)findViewById(R.id.button54);
		mainButton55 = (MyButton)findViewById(R.id.button55);

		mainImageButton101 = (MyImageButton)findViewById(R.id.button101);
		mainImageButton102 = (MyImageButton)findViewById(R.id.button102);
		insertWordsButton = (MyImageButton)findViewById(R.id.buttonInsertWords);
		saveTextButton = (MyImageButton)findViewById(R.id.buttonSaveText);
		lookupHistoryButton = (MyImageButton)findViewById(R.id.buttonLookupHistory);
		capitalButton = (MyImageButton)findViewById(R.id.buttonCapital);
		statisticsButton = (MyImageButton)findViewById(R.id.buttonStatistics);
		decFracConvButton = (MyImageButton)findViewById(R.id.buttonDecFracConv);
		shareTextButton = (MyImageButton)findViewById(R.id.buttonShareText);
		newsNextButton = (MyImageButton)findViewById(R.id.buttonNewsNext);
		backPressLayout = (LinearLayout)findViewById(R.id.linearLayoutMain);
		linearLayoutMain1 = (LinearLayout)findViewById(R.id.linearLayoutMain1);
		linearLayoutMain2 = (LinearLayout)findViewById(R.id.linearLayoutMain2);
		keypadLayout = (LinearLayout)findViewById(R.id.linearLayoutMain3);
		panelZ = (LinearLayout)findViewById(R.id.myViewFlipperLinearLayout);

		// These run only after every field above is assigned.
		initInputState();
		updateLayoutForOrientation();
		initButtons();
		restoreTextState();

		Resources res;
		Drawable capitalDrawable;
		Drawable insertWordsDrawable;
		if("zh-CN".equals(getLocaleTag())) {  // Simplified Chinese
			res = getResources();
			capitalDrawable = res.getDrawable(R.drawable.icon_capital_128_cn);
			insertWordsDrawable = getResources().getDrawable(R.drawable.icon_insert_words_128_cn);
		}else if("zh-TW".equals(getLocaleTag())) {  // Traditional Chinese
			res = getResources();
			capitalDrawable = res.getDrawable(R.drawable.icon_capital_128_tw);
			// zh-TW shares the Simplified Chinese insert-words icon; only the capital icon
			// differs.
			insertWordsDrawable = getResources().getDrawable(R.drawable.icon_insert_words_128_cn);
		}else {
			capitalDrawable = getResources().getDrawable(R.drawable.icon_capital_128_en);
			insertWordsDrawable = getResources().getDrawable(R.drawable.icon_insert_words_128_en);
		}
		capitalButton.setImageDrawable(capitalDrawable);
		insertWordsButton.setImageDrawable(insertWordsDrawable);
	}

	/**
	 * Maps a key character to its sound id field. Any other character gives null, so unboxing the
	 * result into an int throws NullPointerException.
	 */
	public Integer mapKeyToValue(char key) {
		Integer value;
		switch (key) {
		case '0': value = zeroSoundId; break;
		case '1': value = oneKey; break;
		case '2': value = twoKey; break;
		case '3': value = selectionBase; break;
		case '4': value = fourKey; break;
		case '5': value = fiveKey; break;
		case '6': value = lastSelection; break;
		case '7': value = cursor; break;
		case '8': value = backCode; break;
		case '9': value = nineKey; break;
		case '.': value = pointSoundId; break;
		case 'E': value = eSoundId; break;
		case '-': value = minusSoundId; break;
		default: value = null;
		}
		return value;
	}

	public int getVersionCode() throws PackageManager.NameNotFoundException
	{
		return  getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
	}

	/**
	 * Returns the shorter display side in pixels, which is the same in both orientations:
	 * 1080×1920 gives 1080.
	 */
	public float getScreenSize()
	{
		getResources().getConfiguration();
		float width=0;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width=Math.min(dm.widthPixels, dm.heightPixels);
		return width;
	}

	/**
	 * Resets the counters and drops every view and the toast reference; the view fields stay null
	 * until bindViews runs again. Also sets the static database and files paths.
	 */
	public void clearFields()
	{
		clickCount = 0;

		currentSequenceNo=-1;
		configChangeCount=0;

		databasePath = getDatabasePath("ideacalc.db").getPath();
		dataDir = getFilesDir().getPath();

		inputField=null;
		button1=null;
		button2=null;
		button3=null;
		mainImageButton4=null;
		mainImageButton5=null;
		button4=null;
		button5=null;
		button6=null;
		mainImageButton9=null;
		mainImageButton10=null;
		bottomLeftButton=null;
		bottomCenterButton=null;
		bottomRightButton=null;
		mainButton14=null;
		mainButton15=null;
		mainButton16=null;
		mainButton17=null;
		mainImageButton18=null;
		altMinusButton=null;
		fourthOperatorButton=null;
		mainImageButton21=null;
		undoButton=null;
		mainButton23=null;
		clearButton=null;
		clearButton2=null;
		mainImageButton26=null;
		clearButton3=null;
		backspaceButton=null;
		mainButton29=null;
		equalsButton=null;
		copyButton=null;
		clearButton4=null;
		mainButton33=null;
		mainButton34=null;
		mainImageButton35=null;
		mainButton36=null;
		mainButton37=null;
		equalsButton2=null;
		mainButton39=null;
		mainButton40=null;
		mainButton41=null;
		mainButton42=null;
		mainButton43=null;
		mainButton44=null;
		helpShown=null;
		mainButton46=null;
		mainButton47=null;
		mainButton48=null;
		mainButton49=null;
		mainButton50=null;
		mainButton51=null;
		mainButton52=null;
		mainButton53=null;
		mainButton54=null;
		mainButton55=null;
		mainImageButton101=null;
		mainImageButton102=null;
		insertWordsButton=null;
		saveTextButton=null;
		lookupHistoryButton=null;
		capitalButton=null;
		statisticsButton=null;
		decFracConvButton=null;
		shareTextButton=null;
		newsNextButton=null;
		backPressLayout=null;
		linearLayoutMain1=null;
		linearLayoutMain2=null;
		keypadLayout=null;
		panelZ=null;
		toast=null;
		backPressed=true;
		hintJson=null;
	}

	public void maybeShowInterstitialAd()
	{
		// adLoading is static and is set when a load starts, so no second load begins while it
		// stays true.
		if(adLoading==false) {
			String size=prefs.getString("font_size", "28");
			String screenMode=prefs.getString("screen_mode", "high_density");
			boolean isDefaultTheme=prefs.getBoolean("isDefaultTheme", false);

			// Only landscape mode with size "24" and the default theme skips both the remote text
			// fetch and the ads.
			if(!screenMode.equals("landscape")||!size.equals("24")||!isDefaultTheme) {
				fetchRemoteText();

				Date currentDate = new Date();
				long timeInMillis=currentDate.getTime();
				long lastShowTime=adPrefs.getLong("lastAdShowTime" , 0);
				int showCount=adPrefs.getInt("adShowCount" , 1);

				// 28640000 ms is about 7.96 hours. Once that gap has passed, the timestamp and
				// count reset even when no ad loads because the privacy policy is not agreed.
				if(timeInMillis-lastShowTime>=28640000L) {  // 约8小时
					boolean privatePolicyAgreed=prefs.getBoolean("isAgreedPrivatePolicy", false);
					if(privatePolicyAgreed) {
						// 插页广告
						interstitialAd = new InterstitialAD(this, "YOUR_INTERSTITIAL_AD_ID", this);
						interstitialAd.loadAD();
						adLoading = true;
					}

					adEditor.putLong("lastAdShowTime", timeInMillis);
					adEditor.putInt("adShowCount", 1);
				} else {
					// A missing, empty or non-numeric frequency falls back to every 3rd call.
					final String adInterval = adPrefs.getString("ad_show_frequency", null);
					int interval = 3;

					if(adInterval==null||"".equals(adInterval)) {
						interval = 3;
					} else {
						try {
							interval=Integer.valueOf(adInterval);
						} catch (Exception e) {
							interval = 3;
						}
					}

					// With a stored count of 1 and an interval of 3, the next call makes 2 (no ad)
					// and the one after makes 3 (ad).
					showCount++;
					if(showCount%interval==0) {
						boolean privatePolicyAgreed=prefs.getBoolean("isAgreedPrivatePolicy", false);
						if(privatePolicyAgreed) {
							// 插页广告
							interstitialAd = new InterstitialAD(this, "YOUR_INTERSTITIAL_AD_ID", this);
							interstitialAd.loadAD();
							adLoading = true;
						}
					}

					adEditor.putInt("adShowCount", showCount);
				}

				adEditor.commit();
			}
		}
	}
}
