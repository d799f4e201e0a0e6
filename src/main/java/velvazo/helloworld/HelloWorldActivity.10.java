package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {
	/**
	 * Static, so the selected category is shared with other code and outlives this instance.
	 */
	public static int selectedCategoryIndex;
	public static ConstantItem[] constantItems;
	public static FunctionItem[] menuItemsExtra;
	int divideSoundId;
	int caretOperatorCode;
	int radicalSoundId;
	int bracketSoundId;
	Toast toast;
	int pendingCount;
	int copyOptionCode;
	public MyEditText inputField;
	int toggleFlagCode;
	int operatorCode;
	int defaultNumCode;
	public MyButton fourthOperatorButton;
	int backCode;
	int tenSoundId;
	public MyImageButton backspaceButton;
	SharedPreferences prefs;
	int eSoundId;
	int allClearCode;
	SharedPreferences defaultPrefs;
	int clearEntryCode;
	SharedPreferences.Editor prefsEditor;
	Resources resources;
	Boolean fullScreen;
	public MyButton equalsButton2;
	int eightSoundId;
	boolean autoSaveEnabled;
	int andSoundId;
	int fortySoundId;
	int addCode;
	public MyButton mainButton44;
	public MyButton helpShown;
	List<FunctionData.CategoryInfo> historyList = new ArrayList<>();
	boolean clearInProgress = false;
	int delayMillis = 10000;
	private long lastTapTime=0;
	private Toast pendingToast=null;

	class OpenStatisticsListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Any failure to start the activity is printed and swallowed, so the tap then does
			// nothing.
			try {
				String text = inputField.getText().toString();
				Intent intent = new Intent();
				// The current input is handed to StatisticsActivity under the "text" extra.
				intent.putExtra("text", text);
				intent.setClass(HelloWorldActivity.this , StatisticsActivity.class);
				HelloWorldActivity.this.startActivity(intent);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	class DecFracConvClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				Intent intent = new Intent();
				intent.setClass(HelloWorldActivity.this , DecFracConvActivity.class);
				HelloWorldActivity.this.startActivity(intent);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	class OperatorClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The inserted operator is taken from the button's current label.
			String text = fourthOperatorButton.getText().toString();
			char[] toClose = {'+','-','×','*','÷','/','^','√'};
			char[] toOpen = {};
			insertChar(text.charAt(0), toClose, toOpen);
			// Any label other than "+" plays the divide sound.
			if ("+".equals(text)){
				playVoice(addCode);
			}else{
				playVoice(divideSoundId);
			}
		}
	}
	class ExponentClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			char[] toClose = {'+','-','×','*','÷','/','√'};
			char[] toOpen = {};
			insertChar("^".charAt(0), toClose, toOpen);
			playVoice(caretOperatorCode);
		}
	}
	class SquareRootClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			char[] toClose = {'^'};
			char[] toOpen = {};
			insertChar("√".charAt(0), toClose, toOpen);
			playVoice(radicalSoundId);
		}
	}
	class OnceClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Taps are ignored while clearInProgress is set. This listener sets the flag but never
			// clears it.
			if(clearInProgress){
				return;
			}
			clearInProgress = true;
			showHelpDialog();
			playVoice(allClearCode);
		}
	}
	class ParenthesisClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Offset 1 puts the cursor between the parentheses.
			insertText("()",1);
			playVoice(bracketSoundId);
		}
	}
	class PercentClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			char[] toClose = {'+','-','×','*','÷','/','^','√'};
			char[] toOpen = {};
			insertChar("%".charAt(0), toClose, toOpen);
			playVoice(pendingCount);
		}
	}
	class ResetClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			selectAllText();
			playVoice(allClearCode);
		}
	}
	class CopySelectionClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			playVoice(allClearCode);
			AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);
			Resources res = getResources();
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the index of the tapped entry in R.array.copy_selection.
					copyText(which);
				}
			};
			builder.setItems(res.getStringArray(R.array.copy_selection), listener);
			builder.show();
		}
	}
	class ClearClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			boolean prompt=prefs.getBoolean("clear_prompt_check_box",false);
			// The input is cleared immediately when it is empty or the clear prompt preference is
			// off.
			if(inputField.getText().toString().equals("")||inputField.getText().toString()==null||!prompt){
				clearInput();
				// The redo hint is shown on at most the first three immediate clears. The count is
				// persisted through prefsEditor.
				int count=defaultPrefs.getInt("clear_pressed_counts", 0);
				if(count<3){
					count++;
					prefsEditor.putInt("clear_pressed_counts", count);
					prefsEditor.commit();
					Toast.makeText(HelloWorldActivity.this,getResources().getString(R.string.redo_hint_when_clear), Toast.LENGTH_SHORT).show();
				}
				playVoice(clearEntryCode);
			}
			// a second press within five seconds confirms the clear
			else if(System.currentTimeMillis()-lastTapTime>5000){
				// Within one confirmation cycle the hint toast is shown once. It stays referenced
				// until the confirming press cancels it.
				if(pendingToast==null){
					pendingToast = Toast.makeText(HelloWorldActivity.this, resources.getString(R.string.press_again_to_clear), Toast.LENGTH_SHORT);
					pendingToast.show();
				}
				// The timestamp is refreshed on every press outside the window, so the five
				// seconds count from the latest unconfirmed press.
				lastTapTime=System.currentTimeMillis();
			}
			else{
				if(pendingToast!=null){
					pendingToast.cancel();
					pendingToast=null;
				}
				clearInput();
				playVoice(clearEntryCode);
				// Zeroing the timestamp makes the next press start a new confirmation cycle
				// instead of clearing at once.
				lastTapTime=0;
			}
		}
	}
	class FunctionDialogClickListener implements View.OnClickListener {

		boolean firstOpen=true;

		public void saveListPosition(ListView listView){
			int position = listView.getFirstVisiblePosition();
			// These two keys are read back when the dialog opens, to restore the category and the
			// scroll offset.
			prefsEditor.putInt("functionCategoryPosition", selectedCategoryIndex);
			prefsEditor.putInt("functionListPosition", position);
			prefsEditor.commit();
		}

		@Override
		public void onClick(View v) {
			playVoice(allClearCode);
			final Resources rs = getResources();
			// autoSaveEnabled blocks a second dialog while one is open. The cancel listener and
			// the item click listener set it back to false.
			if(!autoSaveEnabled){
				autoSaveEnabled = true;
			}else{
				return;
			}
			final FunctionItem[][] items= StringHelper.getFunctionItems(HelloWorldActivity.this);

			LayoutInflater inflater = (LayoutInflater) HelloWorldActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View toggleMenuView = inflater.inflate(velvazo.helloworld.R.layout.listview_dialog, null);
			final ListView listView1 = (ListView)toggleMenuView.findViewById(velvazo.helloworld.R.id.ListView01);
			String pkgName=HelloWorldActivity.this.getPackageName();
			final List<FunctionData.FunctionEntry> functionDataList = DataStore.getFunctionEntries();
			final Gallery gallery = (Gallery) toggleMenuView.findViewById(R.id.gallery);
			String[] galleryData = HelloWorldActivity.this.getResources()
					.getStringArray(R.array.function_category);
			FunctionData.CategoryAdapter galleryAdapter = new FunctionData.CategoryAdapter(HelloWorldActivity.this, galleryData, getScreenSize());
			gallery.setAdapter(galleryAdapter);
			// The last category is restored. Selecting it fires onItemSelected, which fills the
			// list.
			selectedCategoryIndex = defaultPrefs.getInt("functionCategoryPosition", 0);
			gallery.setSelection(selectedCategoryIndex);
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					try {

						selectedCategoryIndex = position;
						LinearLayout layout = (LinearLayout) view;
						TextView tv = (TextView) layout.findViewById(R.id.gallery_textview);
						tv.setBackgroundColor(rs.getColor(R.color.blue));
						tv.setTextColor(Color.parseColor("#ffffffff"));

						// The tapped item is highlighted blue on white text. Every other visible
						// child is reset to white with black text, and the selected view is
						// skipped by identity.
						for (int i = 0; i < parent.getChildCount(); i++) {
							LinearLayout ly = (LinearLayout) parent.getChildAt(i);
							if (ly == view) {
								continue;
							}
							TextView tvNon = (TextView) ly.findViewById(R.id.gallery_textview);
							tvNon.setBackgroundColor(rs.getColor(R.color.white));
							tvNon.setTextColor(Color.parseColor("#ff000000"));
						}

						ArrayList<Map<String, String>> listItems = new ArrayList<Map<String, String>>();
						if (position==0) {

							for (FunctionData.FunctionEntry functionItem : functionDataList) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("FunctionItemTitle", functionItem.getSignature() + ":");
								map.put("FunctionItemText", functionItem.getDescription());
								map.put("FunctionItemExample", functionItem.getSignature() + "=" + functionItem.getDefinition());
								listItems.add(map);
							}
						}else{
							// Gallery position 0 holds the user functions from DataStore, so
							// built-in category n is stored at items[n-1].
							menuItemsExtra=items[position-1];
							for (int i = 0; i < menuItemsExtra.length; i++) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("FunctionItemTitle", menuItemsExtra[i].title + ":");
								map.put("FunctionItemText", menuItemsExtra[i].text);
								map.put("FunctionItemExample", getResources().getString(R.string.example_name)+menuItemsExtra[i].example);
								listItems.add(map);
							}
						}


						SimpleAdapter listAdapter = new SimpleAdapter(HelloWorldActivity.this,
								listItems,
								R.layout.function_listview,
								new String[]{"FunctionItemTitle", "FunctionItemText", "FunctionItemExample"},
								new int[]{R.id.FunctionItemTitle, R.id.FunctionItemText, R.id.FunctionItemExample}
						);

						listView1.setAdapter(listAdapter);
						listView1.setScrollbarFadingEnabled(false);
						// The saved scroll offset is restored only while firstOpen is set. An
						// offset larger than the user function count falls back to 0.
						if(firstOpen){
							int listInitialOffset = defaultPrefs.getInt("functionListPosition", 0);
							if(functionDataList!=null&&listInitialOffset>functionDataList.size()){
								listInitialOffset = 0;
							}
							listView1.setSelection(listInitialOffset);
						}else{
							firstOpen=false;
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				public void onNothingSelected(AdapterView<?> arg0)
				{

				}
			});
			AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);
			builder.setView(toggleMenuView);
			DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					saveListPosition(listView1);
					autoSaveEnabled = false;
				}
			};
			builder.setOnCancelListener(cancelListener);
			final AlertDialog dialog = builder.create();
			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					saveListPosition(listView1);
					autoSaveEnabled = false;
					// The category is taken from the gallery's current selection, so it matches
					// the list that is on screen.
					int selectedCategory = gallery.getSelectedItemPosition();
					if(selectedCategory==0){
						// Rows in category 0 follow functionDataList order, as built in
						// onItemSelected, so position indexes it directly.
						FunctionData.FunctionEntry selectedFunction = functionDataList.get(position);
						// The signature must contain "(", or functionParts[1] throws. For "f(x,y)"
						// the parts are "f" and "x,y)", giving the arguments ["x","y"].
						String[] functionParts = selectedFunction.getSignature().split("\\(");
						String[] functionArgs = functionParts[1].replace(")", "").split(",");
						String commas = "";
						// One comma fewer than the argument count, so "f(x,y)" inserts "f(,)" and
						// "g(x)" inserts "g()". The cursor lands right after "(".
						for (int i = 0; i < functionArgs.length - 1; i++) {
							commas += ",";
						}
						String finalFunctionExpression = functionParts[0] + "(" + commas + ")";
						insertText(finalFunctionExpression, functionParts[0].length() + 1);
					}else {
						// the second argument places the cursor inside the parentheses
						switch (items[selectedCategory-1][position].functionId) {
							// The cursor offset is the length of the name plus "(", e.g. "abs(" is
							// 4 and "IEEEremainder(" is 14.
							case 0:
								insertText("abs()", 4);
								break;
							case 1:
								insertText("acos()", 5);
								break;
							case 2:
								insertText("acosr()", 6);
								break;
							case 3:
								insertText("asin()", 5);
								break;
							case 4:
								insertText("asinr()", 6);
								break;
							case 5:
								insertText("atan()", 5);
								break;
							case 6:
								insertText("atanr()", 6);
								break;
							case 7:
								insertText("atan2(,)", 6);
								break;
							case 8:
								insertText("cbrt()", 5);
								break;
							case 9:
								insertText("ceil()", 5);
								break;
							case 10:
								insertText("cos()", 4);
								break;
							case 11:
								insertText("cosr()", 5);
								break;
							case 12:
								insertText("cosh()", 5);
								break;
							case 13:
								insertText("cot()", 4);
								break;
							case 14:
								insertText("cotr()", 5);
								break;
							case 15:
								insertText("csc()", 4);
								break;
							case 16:
								insertText("cscr()", 5);
								break;
							case 17:
								insertText("C(,)", 2);
								break;
							case 18:
								insertText("exp()", 4);
								break;
							case 19:
								insertText("expm1()", 6);
								break;
							case 20:
								insertText("floor()", 6);
								break;
							case 21:
								insertText("gcd(,)", 4);
								break;
							case 22:
								insertText("hypot(,)", 6);
								break;
							case 23:
								insertText("IEEEremainder(,)", 14);
								break;
							case 24:
								insertText("lcm(,)", 4);
								break;
							case 25:
								insertText("ln()", 3);
								break;
							case 26:
								insertText("lg()", 3);
								break;
							case 27:
								insertText("log(,)", 4);
								break;
							case 28:
								insertText("log2()", 5);
								break;
							case 29:
								insertText("log1p()", 6);
								break;
							case 30:
								insertText("max(,)", 4);
								break;
							case 31:
								insertText("min(,)", 4);
								break;
							case 32:
								insertText("pow(,)", 4);
								break;
							case 33:
								insertText("P(,)", 2);
								break;
							case 34:
								insertText("quo(,)", 4);
								break;
							case 35:
								// random() takes no arguments, so it is inserted without a cursor
								// offset.
								insertPlainText("random()");
								break;
							case 36:
								insertText("rem(,)", 4);
								break;
							case 37:
								insertText("round()", 6);
								break;
							case 38:
								insertText("signum()", 7);
								break;
							case 39:
								insertText("sec()", 4);
								break;
							case 40:
								insertText("secr()", 5);
								break;
							case 41:
								insertText("sin()", 4);
								break;
							case 42:
								insertText("sinr()", 5);
								break;
							case 43:
								insertText("sinh()", 5);
								break;
							case 44:
								insertText("sqrt()", 5);
								break;
							case 45:
								insertText("tan()", 4);
								break;
							case 46:
								insertText("tanr()", 5);
								break;
							case 47:
								insertText("tanh()", 5);
								break;
							case 48:
								insertText("toDegrees()", 10);
								break;
							case 49:
								insertText("toRadians()", 10);
								break;
							// An unknown functionId leaves the dialog open. The list position is
							// already saved and autoSaveEnabled already cleared above.
							default:
								return;
						}
					}
					dialog.dismiss();

				}});
			listView1.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// The position is saved whenever scrolling stops, so it survives a later
					// cancel.
					if (scrollState == SCROLL_STATE_IDLE) {
						saveListPosition(listView1);
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
									 int visibleItemCount, int totalItemCount) {
				}
			});

			Window dialogWindow = dialog.getWindow();
			// The dialog is pinned to the top of the screen.
			dialogWindow.setGravity(Gravity.TOP);
			dialog.setInverseBackgroundForced(true);
			dialog.show();



		}
	}
	class ToggleFlagClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			evaluateCurrentLine(false);
		}
	}
	class ClearEntryClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			redo();
			playVoice(allClearCode);
		}
	}

}
