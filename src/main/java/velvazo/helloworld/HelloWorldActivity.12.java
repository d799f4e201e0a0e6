package velvazo.helloworld;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import data.CategoryInfo;
import http.HttpGetRequest;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener{
	SharedPreferences prefs;

	int delayMillis = 10000;

	ItemPlaybackThread lookupThread;
	public MyButton equalsButton2;
	public MyButton fourthOperatorButton;
	public MyImageButton undoButton;
	public MyImageButton backspaceButton;
	public MyImageButton saveTextButton;
	public MyImageButton lookupHistoryButton;
	public MyImageButton capitalButton;
	public MyImageButton statisticsButton;
	public MyImageButton newsNextButton;
	public MyImageButton mainImageButton21;
	public MyImageButton decFracConvButton;
	public MyImageButton shareTextButton;
	public MyButton mainButton23;

	public MyButton mainButton36;

	/**
	 * 输入区的编辑框
	 */
	public MyEditText inputField;
	public MyButton helpShown;
	int tenSoundId;
	int chineseThousandSoundId;
	int currentSequenceNo;
	private String savedText;

	int angleMode;

	public static MenuEntry[] menuItems;

	public static ConstantItem[] constantItems;
	int clickCount;
	boolean isExpanded = true;
	boolean firstConstantSelection = true;
	int cursor;

	public static String copiedText;
	public static int categoryPosition;
	private long lastClearTimeMillis = 0L;
	private Toast currentToast = null;
	int allClearCode;
	int eSoundId, divideSoundId;
	int fifteenSoundId, sixteenSoundId, seventeenSoundId, eighteenSoundId, twentySoundId;
	boolean flagX = true;

	List<CategoryInfo> categoryList = new ArrayList<>();

	@SuppressLint("InflateParams")
	class InputDialogListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			try {
				final String fontSize = prefs.getString("font_size", "28");
				final String screenMode = prefs.getString("screen_mode", "normal");
				final boolean isDefaultTheme = prefs.getBoolean("isDefaultTheme", false);

				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = layoutInflater.inflate(R.layout.input_dialog, null);
				// The dialog is made at least 90% of the shorter screen side wide, e.g. 972 px on
				// a 1080 px-wide screen.
				view.setMinimumWidth((int) (getShorterSide() * 0.90));
				final EditText editText = (EditText) view.findViewById(R.id.input_dialog_edittext);
				final Button button = (Button) view.findViewById(R.id.input_dialog_button_save);
				AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);
				builder.setView(view);
				final AlertDialog alertDialog = builder.create();
				alertDialog.setInverseBackgroundForced(true);
				final android.content.res.Resources resources = getResources();

				String untitled = "";
				try {
					// Only the first non-blank line of the input becomes the default title. Any
					// exception leaves "" so the untitled resource is used.
					untitled = inputField.getText().toString().trim().split("\n")[0].trim();
				} catch (Exception ex) {

				}

				if (untitled == null || untitled.equals("")) {
					untitled = resources.getString(R.string.untitled);
				} else {
					// For a 20-character line the title becomes the first 14 characters plus "..."
					// (17 in all). A 15-character line is cut the same way. Shorter lines keep all
					// their characters and still get "...", so "abc" becomes "abc...".
					if (untitled.length() >= 15) {
						untitled = untitled.substring(0, 14) + "...";
					} else {
						untitled = untitled + "...";
					}
				}

				editText.setText(untitled);

				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String date = null;
						// A null entry list counts as zero entries, which always permits the save.
						int size = (TextHistoryStore.getEntries() != null ? TextHistoryStore.getEntries().size() : 0);

						// Saving is allowed while the history holds fewer than two entries, or at
						// any count when screen_mode is "landscape", font_size is "24" and
						// isDefaultTheme is true together. With the defaults ("normal", "28",
						// false) a third save shows this dialog instead.
						if (size >= 2 && (!screenMode.equals("landscape") || !fontSize.equals("24") || !isDefaultTheme)) {
							if (inputField.getText().toString() != null
									&& !"".equals(inputField.getText().toString())) {
								new AlertDialog.Builder(HelloWorldActivity.this)
										.setTitle(resources.getString(R.string.hint))
										.setMessage(StringDecoder
												.decode(resources.getString(R.string.v_bcfb1d51c644a818fbcbc1fde302c620d5ec1e70464b65c8a64fd77c395f8312)))
										.setPositiveButton(
												StringDecoder.decode(resources.getString(
														R.string.v_486cf5fa34d85cd976e77d6f3325e805486ac538f08c2a72)),
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface arg0, int arg1) {
														try {

															Intent intent = new Intent();
															intent.setClass(HelloWorldActivity.this,
																	PurchaseActivity.class);

															startActivity(intent);
														} catch (Exception ex) {
															ex.printStackTrace();
														}
													}
												})
										.setNegativeButton(resources.getString(R.string.yes_i_know),
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface arg0, int arg1) {

													}
												})
										.show();
								// Returning here leaves the input dialog open behind the hint
								// dialog, and nothing is stored.
								return;
							}
						} else {
							if (inputField.getText().toString() != null
									&& !"".equals(inputField.getText().toString())) {
								date = DateFormats.dateTimeFormat.format(new Date());
								String title = editText.getText().toString();
								TextHistoryStore.addEntry(date, "", title, inputField.getText().toString(), "");
								// The dialog is dismissed before the history screen opens, so
								// returning from it lands on the calculator.
								alertDialog.dismiss();
								Intent intent = new Intent();
								intent.setClass(HelloWorldActivity.this, LookupTextHistoryActivity.class);

								// Request code 6 is also used by HistoryClickListener, so both
								// paths share one result branch.
								startActivityForResult(intent, 6);
								return;
							}
						}

						// Reached only when the input field is empty, in either branch. The title
						// is cleared to show the hint, and the dialog stays open.
						editText.setText("");
						editText.setHint(getResources().getString(R.string.text_empty));
					}
				});

				alertDialog.show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	class HistoryClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			try {

				Intent intent = new Intent();
				intent.setClass(HelloWorldActivity.this, LookupTextHistoryActivity.class);
				startActivityForResult(intent, 6);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	@SuppressLint("InflateParams")
	class CapitalDialogListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			try {
				final String fontSize = prefs.getString("font_size", "28");
				final String screenMode = prefs.getString("screen_mode", "normal");
				final boolean isDefaultTheme = prefs.getBoolean("isDefaultTheme", false);
				// If reading the number or converting it throws, this catch swallows it and no
				// dialog appears.
				try {
					final String firstNumberString = getNumberAtCursor();

					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View capitalDialogView = inflater.inflate(R.layout.capital_dialog, null);
					capitalDialogView.setMinimumWidth((int) (getShorterSide() * 0.90));
					final EditText numberEditText = (EditText) capitalDialogView
							.findViewById(R.id.capital_dialog_edittext_number);
					final EditText capitalEditText = (EditText) capitalDialogView
							.findViewById(R.id.capital_dialog_edittext_capital);
					Button copyButton = (Button) capitalDialogView.findViewById(R.id.capital_dialog_button_copy);
					numberEditText.setText(firstNumberString);
					numberEditText.setSelection(firstNumberString.length());
					// Spaces are stripped before conversion, so "1 000" converts as "1000".
					capitalEditText.setText(convertToWords(firstNumberString.replaceAll(" ", "")));
					// The copy button only appears under the same three-preference combination
					// that lifts the save limit.
					if (screenMode.equals("landscape") && fontSize.equals("24") && isDefaultTheme) {
						copyButton.setVisibility(View.VISIBLE);
					} else {
						copyButton.setVisibility(View.GONE);
					}

					copyButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Toast toast = null;
							String cpyText = capitalEditText.getText().toString();
							// 刚刚复制的内容。
							if (cpyText != null && !"".equals(cpyText)) {
								// Kept in a static field, so the last copied text outlives this
								// activity instance.
								copiedText = cpyText;
								ClipboardManager cmb = (ClipboardManager) getSystemService(
										Context.CLIPBOARD_SERVICE);
								cmb.setText(cpyText);

								toast = Toast.makeText(HelloWorldActivity.this, cpyText + " "
										+ getResources().getString(R.string.string_copied), Toast.LENGTH_SHORT);

							} else {
								toast = Toast.makeText(HelloWorldActivity.this,
										getResources().getString(R.string.string_not_copied_yet), Toast.LENGTH_SHORT);
							}

							toast.show();
						}
					});

					numberEditText.addTextChangedListener(new TextWatcher() {

						@Override
						public void afterTextChanged(Editable arg0) {
							try {
								String resultCapitalString = convertToWords(
										numberEditText.getText().toString().replaceAll(" ", ""));
								capitalEditText.setText(resultCapitalString);
							} catch (Exception ex) {
								capitalEditText.setText("");
							}

						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

					});

					AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);
					builder.setView(capitalDialogView);
					AlertDialog alertDialog = builder.create();
					alertDialog.setInverseBackgroundForced(true);
					alertDialog.show();

				} catch (Exception ex) {

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	class OpenStatisticsListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			try {
				String text = inputField.getText().toString();
				Intent intent = new Intent();

				intent.putExtra("text", text);
				intent.setClass(HelloWorldActivity.this, StatisticsActivity.class);
				startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}

	class DecFracConvClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			try {
				// 小数与分数互转
				Intent intent = new Intent();
				intent.setClass(HelloWorldActivity.this, DecFracConvActivity.class);
				startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	class ToggleLayoutListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			try {
				Drawable drawable;
				// isExpanded true means the six extra buttons are currently hidden. This click
				// shows them, stores false and switches the arrow to point right.
				if (isExpanded) {

					isExpanded = false;
					saveTextButton.setVisibility(View.VISIBLE);
					lookupHistoryButton.setVisibility(View.VISIBLE);
					capitalButton.setVisibility(View.VISIBLE);
					statisticsButton.setVisibility(View.VISIBLE);

					decFracConvButton.setVisibility(View.VISIBLE);
					shareTextButton.setVisibility(View.VISIBLE);
					drawable = getResources().getDrawable(R.drawable.icon_right_128);
					newsNextButton.setImageDrawable(drawable);
				} else {

					isExpanded = true;
					saveTextButton.setVisibility(View.GONE);
					lookupHistoryButton.setVisibility(View.GONE);
					capitalButton.setVisibility(View.GONE);
					statisticsButton.setVisibility(View.GONE);

					decFracConvButton.setVisibility(View.GONE);
					shareTextButton.setVisibility(View.GONE);
					drawable = getResources().getDrawable(R.drawable.icon_left_128);
					newsNextButton.setImageDrawable(drawable);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@SuppressLint("InflateParams")
	class ShareDialogListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			try {
				final String fontSize = prefs.getString("font_size", "28");
				final String screenMode = prefs.getString("screen_mode", "normal");
				final boolean isDefaultTheme = prefs.getBoolean("isDefaultTheme", false);

				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = layoutInflater.inflate(R.layout.share_dialog, null);
				view.setMinimumWidth((int) (getShorterSide() * 0.90));
				final EditText editText = (EditText) view.findViewById(R.id.share_dialog_edittext);
				Button button = (Button) view.findViewById(R.id.share_dialog_button_share);
				AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);
				builder.setView(view);
				final AlertDialog alertDialog = builder.create();
				alertDialog.setInverseBackgroundForced(true);
				editText.setText(inputField.getText());

				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String shareContent = editText.getText().toString();
						if (shareContent == null || "".equals(shareContent)) {

							Toast.makeText(HelloWorldActivity.this,
									HelloWorldActivity.this.getResources().getString(R.string.text_empty),
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							String title;
							// Both branches use the same title. Only outside the three-preference
							// combination is the extra line appended to the shared text.
							if (screenMode.equals("landscape") && fontSize.equals("24") && isDefaultTheme) {
								title = HelloWorldActivity.this.getResources().getString(R.string.share);
							} else {
								title = HelloWorldActivity.this.getResources().getString(R.string.share);

								shareContent = shareContent + "\n" + HelloWorldActivity.this.getResources().getString(R.string.from_ideacalc);
							}

							shareText(title, shareContent);
						}
					}

				});

				alertDialog.show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	class ClipboardPasteLongListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View arg0) {
			try {
				String currentScreenMode = prefs.getString("screen_mode", "normal");
				String fontSizeString = prefs.getString("font_size", "28");
				boolean isDefaultTheme = prefs.getBoolean("isDefaultTheme", false);
				// Outside the combination the method returns false. The long press is then not
				// consumed, so the view's ordinary click still fires on release.
				if (currentScreenMode.equals("landscape") && fontSizeString.equals("24") && isDefaultTheme) {

					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					if (clipboard.hasText()) {
						String clipboardText = clipboard.getText().toString();
						pasteText(clipboardText);
					} else {
						Toast.makeText(HelloWorldActivity.this,
								HelloWorldActivity.this.getResources().getString(R.string.clipboard_empty),
								Toast.LENGTH_SHORT).show();
					}
					playVoice(allClearCode);
					return true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Also reached when reading preferences or the clipboard throws.
			return false;
		}

	}

	class ResetLongListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View arg0) {

			deleteCurrentLine();

			return true;
		}

	}

	class ResetAndClearLongListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View arg0) {
			deleteCurrentLine();
			playVoice(allClearCode);
			return true;
		}

	}

	class SwitchModeLongListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View arg0) {
			String fontSizeString = prefs.getString("font_size", "28");
			String currentScreenMode = prefs.getString("screen_mode", "normal");
			boolean isDefaultTheme = prefs.getBoolean("isDefaultTheme", false);
			if (currentScreenMode.equals("landscape") && fontSizeString.equals("24") && isDefaultTheme) {
				evaluateCurrentLine(true);
				return true;
			}
			return false;
		}

	}

	/**
	 * Plays the given sound ids one after another on its own thread.
	 */
	public class ItemPlaybackThread extends Thread {
		List<Integer> numbers;

		public ItemPlaybackThread(List<Integer> n) {
			super();
			this.numbers = n;
		}

		@Override
		public void run() {
			try {
				for (int i = 0; i < numbers.size(); i++) {

					Integer number = numbers.get(i);

					// Null ids are skipped without any pause.
					if (number != null) {
						playSoundById(number);
						// The pause follows each sound: 600 ms after the first, then 325 ms for
						// zh-CN/zh-TW or 400 ms otherwise. Three Chinese ids take 600+325+325 =
						// 1250 ms. The language is re-read on every step.
						if (i == 0) {
							sleep(600L);
						} else {
							// 中文语音之间的间隔更短
							if ("zh-CN".equals(getLanguage()) || "zh-TW".equals(getLanguage())) {
								sleep(325L);
							} else {
								sleep(400L);
							}
						}

					}
				}

			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Each row shows one title from the string array at titleArrayResId, with the icon at the same
	 * index. The array must have at least iconResIds.length entries, or getView throws.
	 */
	class IconListAdapter extends BaseAdapter {
		int[] iconResIds;
		int titleArrayResId;

		public IconListAdapter(int title, int[] icons) {
			this.iconResIds = icons;
			this.titleArrayResId = title;
		}

		@Override
		public int getCount() {
			return iconResIds.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int index, View contentView, ViewGroup arg2) {
			// contentView is ignored, so a new TextView is built for every row.
			TextView textView = new TextView(HelloWorldActivity.this);

			String[] titleArray = getResources().getStringArray(titleArrayResId);
			textView.setText(titleArray[index]);
			textView.setTextSize(getHalfShortSideDp() * 20f);

			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			// Sizes follow the longer screen side. At 1920 px a row is 160 px high and the icon is
			// 120 px square.
			textView.setHeight(getLongerSide() / 12);

			textView.setTextColor(Color.BLACK);

			Drawable top = getResources().getDrawable(iconResIds[index]);
			int width = getLongerSide() / 16;
			// The bounds start at 1, so the drawn icon is one pixel smaller than width on each
			// axis.
			top.setBounds(1, 1, width, width);

			textView.setCompoundDrawables(top, null, null, null);
			textView.setPadding(15, 0, 15, 0);

			textView.setCompoundDrawablePadding(20);
			return textView;
		}

	}

	/**
	 * Sends one suggestion as a single GET request off the UI thread.
	 */
	public class SuggestionSubmitThread extends Thread {

		String name;

		String version;
		String deviceModel;
		String suggestion;
		String softwareVersion;

		/**
		 * The argument order differs from the field order: model goes to deviceModel and
		 * platVersion to version.
		 */
		public SuggestionSubmitThread(String name, String model, String platVersion, String softVersion,
				String suggest) {
			this.name = name;
			this.deviceModel = model;
			this.version = platVersion;
			this.softwareVersion = softVersion;
			this.suggestion = suggest;
		}

		@Override
		public void run() {
			try {
				// Every value is UTF-8 URL-encoded. A null argument makes URLEncoder.encode throw,
				// and the catch below absorbs it.
				String url = "http://app.example/submit_suggestion_by_device.php?name=" + URLEncoder.encode(name, "UTF-8")
						+ "&device_model=" + URLEncoder.encode(deviceModel, "UTF-8") + "&platform="
						+ URLEncoder.encode("Android", "UTF-8") + "&version=" + URLEncoder.encode(version, "UTF-8")
						+ "&software_version=" + URLEncoder.encode(softwareVersion, "UTF-8") + "&suggestion="
						+ URLEncoder.encode(suggestion, "UTF-8");

				org.apache.http.impl.client.l_2 client = new org.apache.http.impl.client.l_2();

				HttpGetRequest httpGet = new HttpGetRequest(url);
				client.execute(httpGet).b();

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// This message is sent whether the request succeeded or failed, so the handler cannot
			// tell which happened.
			messageHandler.sendEmptyMessage(111113);

		}
	}
}
