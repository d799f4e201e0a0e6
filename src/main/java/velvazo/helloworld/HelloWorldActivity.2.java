package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;
import remote.TextXmlReader;

public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {
	
	String currentText = "";
	
	Resources resources;
	boolean actionRunning;
	public MyEditText inputField;
	public MyImageButton undoButton;
	public MyImageButton backspaceButton;
	
	int delayMillis = 10000;
	public int hintCount;
	
	SoundLoaderThread soundLoader;
	int currentMode;
	int viewHeight;
	int viewWidth;
	int counter;
	int offset;
	int level;
	int selectedIndex;
	int lastIndex;
	Handler mainHandler;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	String remoteText;

	class HistoryClickListener implements View.OnClickListener{
		@SuppressWarnings("deprecation")
		public void onClick(View linstener){
			try{
				Intent intent = new Intent();
				intent.setClass(HelloWorldActivity.this, LookupTextHistoryActivity.class);
				// The history screen is started for a result with request code 6.
				startActivityForResult(intent, 6);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public static String convertToWords(String str) {
		String wordStr = "";
		try{
			String fractionPart;//小数部分
			
			BigDecimal bigDecimal = new BigDecimal(str);
						
			// Rounding to two places with half-up means the text always has exactly two fraction
			// digits, and BigDecimal.toString stays in plain notation at a non-negative scale. So
			// the split below always yields two parts and fractionPart is two digits, e.g.
			// "12.345" becomes "12.35".
			bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);//2表示保留小数的位数，四舍五入
						
			str = bigDecimal.toString();		
			System.out.println(str);
		
			String[] split = str.split("\\."); //以点为分割符，将字符串分割为字符串数组
			if(split.length == 1) {
				str = split[0];
				fractionPart = null;				
			}else {
				str = split[0];
				fractionPart = split[1];
			}		
			char[] ch = str.toCharArray(); // 将数字转换成字符数组
			// After reversing, index j is the power of ten of each digit, so j picks the unit
			// directly. A leading '-' lands on the highest index and is handled before any digit
			// test.
			reverseChars(ch); //逆序排列			
			int i = ch.length;
		
			
			List<String> soundList = new LinkedList<String>();
			if("zh-CN".equals(getLocaleTag()) || "zh-TW".equals(getLocaleTag())){
				String yi = "亿", fu = "负", yuan = "元", lingTemp = "零";
				String[] dxCapitalUnit = {"", "拾", "佰", "仟", "万", "拾", "佰", "仟", "亿", "拾", "佰", "仟", "万", "拾", "佰", "仟"};
				String[] putongCapitalUnit = {"", "拾", "佰", "仟", "萬", "拾", "佰", "仟", "億","拾", "佰", "仟", "萬", "拾", "佰", "仟"};
				if("zh-TW".equals(getLocaleTag())){
					yi = "億";fu = "負";yuan = "圓";
					dxCapitalUnit = putongCapitalUnit;
				}
				// Only a plain zero reaches here, because no other integer part starts with '0'.
				// The loop then adds the empty unit for j=0, which gives 零元整.
				if(str.equals("0")) //数字 0
					soundList.add(lingTemp);
				// The unit table has 16 entries. Longer strings, including the sign, would index
				// past it, so they produce an empty result.
				if (str.length()<17){
					boolean lastIsZero = false;
					// Worked example: 1005 reverses to "5001". j=3 gives 壹仟, j=2 and j=1 are zeros
					// that only set lastIsZero, and j=0 gives 零伍 with an empty unit. The result is
					// 壹仟零伍元整.
					for (int j = i - 1; j >= 0; j--) {
						char ch2 = ch[j];
						if(ch2=='0'){
							// A zero at a multiple of four still emits its group unit (万 or 亿), so
							// 100000 reads 壹拾万. That unit is skipped when 亿 was just added, so 万
							// does not follow an empty group.
							if(j%4==0){
								System.out.println("soundList.size()="+soundList.size());
								System.out.println("soundList.get(soundList.size()-1)="+soundList.get(soundList.size()-1));
								if(soundList.size()>1 && yi.equals(soundList.get(soundList.size()-1))){
								}else{
									soundList.add(dxCapitalUnit[j]);
								}
								lastIsZero = false;
							}else{
								lastIsZero = true;
							}
						}else if (ch2 == '-'){
							soundList.add(fu);
						}else{
							if(lastIsZero == true){
								soundList.add(lingTemp);
							}
							soundList.add(digitToWord(ch[j]));
							soundList.add(dxCapitalUnit[j]);
							lastIsZero = false;
						}
					}
					soundList.add(yuan);
					if ("00".equals(fractionPart)) {
						String temp = "整";
						soundList.add(temp);
					}
					else if ("01".equals(fractionPart) || "02".equals(fractionPart) || "03".equals(fractionPart) || "04".equals(fractionPart)
							|| "05".equals(fractionPart) || "06".equals(fractionPart)|| "07".equals(fractionPart)|| "08".equals(fractionPart)
							|| "09".equals(fractionPart)) {
						String temp = lingTemp + digitToWord(fractionPart.charAt(1)) + "分";
						soundList.add(temp);
					} else {
						for(int k=0; k<fractionPart.length(); k++){ //小数两位 
							if(k==0){
								soundList.add(digitToWord(fractionPart.charAt(k))+"角");
							}
							if(k==1&&fractionPart.charAt(k)!='0'){
								soundList.add(digitToWord(fractionPart.charAt(k))+"分");
							}
						}
					}
				}
				
			}else{	
				String dxCapitalUnit[] = { "", "", "", "THOUSAND", "", "", "MILLION", "", "", "BILLION", "", "", "TRILLION", "", "" };//单位
				String THIRTEEN = "THIRTEEN";
				if(str.equals("0")) //数字 0
					soundList.add("ZERO");
				// Each group of three digits is buffered as hundreds and tens and flushed at its
				// units digit (j%3==0), where the group word is added. Worked example: 1250
				// reverses to "0521" and reads ONE THOUSAND TWO HUNDRED FIFTY ONLY.
				if(str.length() < 16) {
					String few = "";
					char hundredsDigit = '0'; //百位的数字
					char tensDigit = '0'; //十位的数字
					for(int j = i - 1; j >= 0; j--) {
						char ch2 = ch[j];
						if (ch2 == '-'){
							few = "minus ";
							soundList.add("MINUS");
						} else if(j % 3 == 2) {
							hundredsDigit = ch2;
						} else if(j % 3 == 1) {
							tensDigit = ch2;
						} else {//个位
							if(hundredsDigit != '0') {
								few = few + hundredsDigit + " hundred" + " ";
								soundList.add(digitToWord(hundredsDigit));
								soundList.add("HUNDRED");
							}
							if(tensDigit == '0') { //十位没有数字，例如：109
								if(ch2 != '0'){
									few = few + ch2;
									soundList.add(digitToWord(ch2));
								}
							}else if(tensDigit=='1'){
								String digitA = String.valueOf(tensDigit);
								String digitB = String.valueOf(ch2);
								String temp = digitA+digitB;
								if(temp.equals("10")){
									few = few + " ten ";
									soundList.add("TEN");
								}else if(temp.equals("11")){
									few = few  + " eleven ";
									soundList.add("ELEVEN");
								}else if(temp.equals("12")){
									few = few  + " twelve ";
									soundList.add("TWELVE");
								}else if(temp.equals("13")){
									few = few + " thirteen ";
									soundList.add("THIRTEEN");
								}else if(temp.equals("14")){
									few = few + " fourteen ";
									soundList.add("FOURTEEN");
								}else if(temp.equals("15")){
									few = few + " fifteen ";
									soundList.add("FIFTEEN");
								}else if(temp.equals("16")){
									few = few + " sixteen ";
									soundList.add("SIXTEEN");
								}else if(temp.equals("17")){
									few = few + " seventeen ";
									soundList.add("SEVENTEEN");
								}else if(temp.equals("18")){
									few = few + " eighteen ";
									soundList.add("EIGHTEEN");
								}else if(temp.equals("19")){
									few = few + " nineteen ";
									soundList.add("NINETEEN");
								}
								

							}else {
								if(tensDigit == '2') {
									few = few + " twenty ";
									soundList.add("TWENTY");
								}else if(tensDigit == '3') {
									few = few + " thirty ";
									soundList.add("THIRTY");
								}else if(tensDigit == '4') {
									few = few + " fourty ";
									soundList.add("FORTY");
								}else if(tensDigit == '5') {
									few = few + " fifty ";
									soundList.add("FIFTY");
								}else if(tensDigit == '6') {
									few = few + " sixty ";
									soundList.add("SIXTY");
								}else if(tensDigit == '7') {
									few = few + " seventy ";
									soundList.add("SEVENTY");
								}else if(tensDigit == '8') {
									few = few + " eighty ";
									soundList.add("EIGHTY");
								}else if(tensDigit == '9') {
									few = few + " ninety ";
									soundList.add("NINETY");
								}
								if(ch2 != '0'){
									few = few + ch2;
									soundList.add(digitToWord(ch2));
								}
							}
							// An all-zero group adds no group word, so 1000000 reads ONE MILLION
							// and not ONE MILLION THOUSAND.
							if(ch2 != '0' || tensDigit != '0' || hundredsDigit != '0') {
								few = few + " " + dxCapitalUnit[j] + " ";
								String temp = dxCapitalUnit[j];
								if(temp!=null)
								soundList.add(temp);
							}
							// The buffered digits are reset so the next group starts clean.
							hundredsDigit = '0';
							tensDigit = '0';
						}
					}
					// Cents are read with AND only when they are non-zero. For 3.07 the tail is
					// AND CENTS SEVEN ONLY.
					if(!"00".equals(fractionPart)){
						soundList.add("AND");
						char ch2 = fractionPart.charAt(0);
						char ch3 = fractionPart.charAt(1);
						if (ch2 == '0'){
							soundList.add("CENTS");
							if (ch3 != '0') {
								THIRTEEN = digitToWord(ch3);
								soundList.add(THIRTEEN);
							}
						}else if (ch2 == '1'){
							soundList.add("CENTS");
							if (fractionPart.equals("10")){
								soundList.add("TEN");
							}else if (fractionPart.equals("11")) {
								soundList.add("ELEVEN");
							}else if (fractionPart.equals("12")) {
								soundList.add("TWELVE");
							}else if (fractionPart.equals("13")) {
								// THIRTEEN is only reassigned in the other two branches, so it
								// still holds "THIRTEEN" here.
								soundList.add(THIRTEEN);
							}else if (fractionPart.equals("14")) {
								soundList.add("FOURTEEN");
							}else if (fractionPart.equals("15")) {
								soundList.add("FIFTEEN");
							}else if (fractionPart.equals("16")) {
								soundList.add("SIXTEEN");
							}else if (fractionPart.equals("17")) {
								soundList.add("SEVENTEEN");
							}else if (fractionPart.equals("18")) {
								soundList.add("EIGHTEEN");
							}else if (fractionPart.equals("19")) {
								soundList.add("NINETEEN");
							}
						}else {
							soundList.add("CENTS");
							if (ch2 == '2'){
								soundList.add("TWENTY");
							}else if (ch2 == '3'){
								soundList.add("THIRTY");
							}else if (ch2 == '4'){
								soundList.add("FORTY");
							}else if (ch2 == '5'){
								soundList.add("FIFTY");
							}else if (ch2 == '6'){
								soundList.add("SIXTY");
							}else if (ch2 == '7'){
								soundList.add("SEVENTY");
							}else if (ch2 == '8'){
								soundList.add("EIGHTY");
							}else if (ch2 == '9'){
								soundList.add("NINETY");
							}
							
							if (ch3 != '0') {
								THIRTEEN = digitToWord(ch3);
								soundList.add(THIRTEEN);
							}
						}
					}
					soundList.add("ONLY");
				}
			}
			String separator;
			if("zh-CN".equals(getLocaleTag()) || "zh-TW".equals(getLocaleTag())){
				separator = "";
			}else{
				separator = " ";
			}
			try{
				for(int x=0;x<soundList.size();x++){
					String temp = soundList.get(x);
					// Empty units and the null returned by digitToWord for unknown characters are
					// skipped. The separator is added before every word and the final trim removes
					// the leading one.
					if(temp!=null && !temp.equals("")){						
						wordStr = wordStr + separator + temp;						
					}				
				}
			}catch(Exception e){
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// On any parse failure, such as non-numeric input, the words are never joined and the
		// result is an empty string.
		return wordStr.trim();
	}
	

	
	private void showFeatureDialog(){
	
			final int[] iconIds = ThemeIds.commonFunctionIcons;
			IconListAdapter listAdapter = new IconListAdapter(R.array.common_used_function_array_for_paid_user, iconIds);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The action is chosen by the icon id at the clicked row. iconIds must therefore stay
			// in the same order as the rows of the string array shown by the adapter.
			builder.setAdapter(listAdapter, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialogInterface, int sorting){
					// actionRunning is cleared on both selection and cancel, so the menu can be
					// opened again either way.
					actionRunning = false;
					Intent intent = new Intent();
					switch(iconIds[sorting]){
						case R.drawable.icon_paid_user:
							try{
								intent.setClass(HelloWorldActivity.this, PurchaseActivity.class);
								HelloWorldActivity.this.startActivity(intent);
							}catch(Exception e){
								e.printStackTrace();
							}
							break;
						case R.drawable.icon_timecalc:
							intent.setClass(HelloWorldActivity.this, TimeCalcActivity.class);
							HelloWorldActivity.this.startActivityForResult(intent, 1);
							break;
						case R.drawable.icon_setting:
							intent.setClass(HelloWorldActivity.this, SettingActivity.class);
							HelloWorldActivity.this.startActivityForResult(intent, 3);
							break;
						case R.drawable.icon_hex:
							intent.setClass(HelloWorldActivity.this, HexConvActivity.class);
							HelloWorldActivity.this.startActivityForResult(intent, 1);
							break;
						case R.drawable.icon_unit_converter:
							intent.setClass(HelloWorldActivity.this, UnitConvActivity.class);
							HelloWorldActivity.this.startActivityForResult(intent, 1);
							break;
						case R.drawable.icon_currency_converter:
							intent.setClass(HelloWorldActivity.this, CurrencyConvActivity.class);
							HelloWorldActivity.this.startActivityForResult(intent, 2);
							break;
						case R.drawable.icon_self_define:
							intent.setClass(HelloWorldActivity.this, UserDefineActivity.class);
							HelloWorldActivity.this.startActivityForResult(intent, 4);
							break;
					}
					
				}
			});
			// Dismissing without a choice must also release actionRunning.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
				public void onCancel(DialogInterface dialogInterface){
					actionRunning = false;
				}
			});
			builder.show();
			
		
	}
	private void openDemoVideo(){
		final ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		// Without a network a hint dialog is shown instead of opening the video.
		if(isNetworkAvailable()){
			Intent intent = new Intent();
	        try {
	            intent.setAction("android.intent.action.VIEW");
	            Uri content_uri_browsers = null;
	            // Only the zh-CN locale gets the first link. Every other locale, including zh-TW,
	            // gets the second.
	            if("zh-CN".equals(getLocaleTag())){
	            	content_uri_browsers = Uri.parse("http://v.youku.com/v_show/id_XMTI4ODcwOTA3Mg.html");
	            }else{
	            	content_uri_browsers = Uri.parse("http://www.youtube.com/watch?v=mxvdLZxK_fI&feature=youtu.be");
	            }
	            intent.setData(content_uri_browsers);
	            startActivity(intent);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
			
			
		}else{
			String strHint =  resources.getString(R.string.hint);			
			String strSuggestToOpenWifi = resources.getString(R.string.suggest_to_open_wifi);							
			AlertDialog dialog =
		    	new AlertDialog.Builder(this)
			    .setTitle(strHint)
			    .setMessage(strSuggestToOpenWifi)
			    .setPositiveButton(R.string.yes_i_know, new DialogInterface.OnClickListener(){
			    	public void onClick(DialogInterface dialogInterface, int which){
			    	}
		    })
		    .create();
		    dialog.show();
			
		}	
	}

	private void createDatabase(){
		DatabaseOperator databaseOperator = new DatabaseOperator(this,"ideacalc.db");
		
		try{
			databaseOperator.createDataBase();
			
		}catch(Exception e){
			// Any failure becomes an Error, which callers catching Exception will not intercept.
			throw new Error("Unable to create database");
		}
	}
	
	private void fetchRemoteText(){
		// Without a network nothing is fetched and remoteText keeps its previous value.
		if(isNetworkAvailable()){
		
			try{
				getResources();
				// The remote read runs off the main thread. remoteText is assigned before the
				// message is sent, so the receiver sees the new value.
				Thread thread = new Thread(){
				    @Override
				    public void run() {
				    	remoteText = TextXmlReader.readText();
				    	handler.sendEmptyMessage(111119);
				    }
				};
				thread.start();
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		
	}
	
	/**
	 * This maps one character to its spoken word for the current locale. It returns null for
	 * anything other than a digit, '-', '.' or 'E', and callers must tolerate that.
	 */
	public static String digitToWord(char digit){
		if("zh-CN".equals(getLocaleTag())){
			if(digit == '-'){
				return "负";
			}
			if(digit == '.'){
				return "点";
			}
			if(digit == 'E'){
				return "E";
			}
			switch(digit){
				case '0':
					return "零";
				case '1':
					return "壹";
				case '2':
					return "贰";
				case '3':
					return "叁";
				case '4':
					return "肆";
				case '5':
					return "伍";
				case '6':
					return "陆";
				case '7':
					return "柒";
				case '8':
					return "捌";
				case '9':
					return "玖";
				default:
					break;
			}
		}else if("zh-TW".equals(getLocaleTag())){
			if(digit == '-'){
				return "負";
			}
			if(digit == '.'){
				return "點";
			}
			if(digit == 'E'){
				return "E";
			}
			switch(digit){
				case '0':
					return "零";
				case '1':
					return "壹";
				case '2':
					return "貳";
				case '3':
					return "參";
				case '4':
					return "肆";
				case '5':
					return "伍";
				case '6':
					return "陸";
				case '7':
					return "柒";
				case '8':
					return "捌";
				case '9':
					return "玖";
				default:
					break;
			}
		}else{
			if(digit == '-'){
				return "MINUS";
			}
			if(digit == '.'){
				return "POINT";
			}
			if(digit == 'E'){
				return "E";
			}
			switch(digit){
				case '0':
					return "ZERO";
				case '1':
					return "ONE";
				case '2':
					return "TWO";
				case '3':
					return "THREE";
				case '4':
					return "FOUR";
				case '5':
					return "FIVE";
				case '6':
					return "SIX";
				case '7':
					return "SEVEN";
				case '8':
					return "EIGHT";
				case '9':
					return "NINE";
				default:
					break;
			}
		}
		return null;
	}
	
	// Extracts the number (digits, sign, point, exponent) around the cursor of the input field
	private String getNumberAtCursor(){
		char[] numberChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', ' ', 'E'};
		String text = inputField.getText().toString();
		System.out.println("str="+text);
		int textLength = text.length();
		System.out.println("textLength="+textLength);
		int selectionStart = inputField.getSelectionStart();
		int start = selectionStart;
		for(int i = selectionStart - 1; i >= 0; i--){
			System.out.println("i="+i);
			char ch1 = text.charAt(i);
			System.out.println("ch1="+ch1);
			String prev;
			if(i == 0){
				prev = null;
			}else{
				prev = String.valueOf(text.charAt(i - 1));
			}
			String next;
			if(i == textLength - 1){
				next = null;
			}else{
				next = String.valueOf(text.charAt(i + 1));
			}
			boolean partOfNumber = false;
			if(ch1 == '-'){
				char[] afterMinus = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '.', 'E'};
				// A minus is taken as a sign only at the start of the text, or after "(", a
				// newline, "E" or "=", and only when a digit, point or E follows. Otherwise it is
				// treated as subtraction and ends the scan.
				if(prev == null || prev.equals("(") || prev.equals("\n") || prev.equals("E") || prev.equals("=")){
					for(int k = 0; k < 13; k++){
						if(next != null && next.equals(String.valueOf(afterMinus[k]))){
							start = i;
							partOfNumber = true;
						}
					}
				}
			}else if(ch1 == '.'){
				char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
				for(int k = 0; k < 11; k++){
					// A point belongs to the number when either neighbour is a digit.
					if(prev != null && prev.equals(String.valueOf(digits[k]))
							|| next != null && next.equals(String.valueOf(digits[k]))){
						start = i;
						partOfNumber = true;
						break;
					}
				}
			}else if(ch1 == 'E'){
				char[] afterExponent = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '-'};
				for(int k = 0; k < 12; k++){
					// E belongs to the number only when a digit or minus follows it, so a bare
					// trailing E is left out.
					if(next != null && next.equals(String.valueOf(afterExponent[k]))){
						start = i;
						partOfNumber = true;
						break;
					}
				}
			}else{
				for(int k = 0; k < 13; k++){
					if(ch1 == numberChars[k]){
						start = i;
						partOfNumber = true;
					}
				}
			}
			if(!partOfNumber){
				break;
			}
		}
		System.out.println("start="+start);
		int end = selectionStart;
		for(int i = selectionStart; i < textLength; i++){
			char ch2 = text.charAt(i);
			System.out.println("ch2="+ch2);
			String prev;
			if(i == 0){
				prev = null;
			}else{
				prev = String.valueOf(text.charAt(i - 1));
			}
			String next;
			if(i == textLength - 1){
				next = null;
			}else{
				next = String.valueOf(text.charAt(i + 1));
			}
			boolean partOfNumber = false;
			if(ch2 == '-'){
				char[] afterMinus = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '.', 'E'};
				if(prev == null || prev.equals("(") || prev.equals("\n") || prev.equals("E") || prev.equals("=")){
					for(int k = 0; k < 13; k++){
						if(next != null && next.equals(String.valueOf(afterMinus[k]))){
							// The end index is exclusive, so it points one past the last accepted
							// character for substring.
							end = i + 1;
							partOfNumber = true;
						}
					}
				}
			}else if(ch2 == '.'){
				char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
				for(int k = 0; k < 11; k++){
					if(prev != null && prev.equals(String.valueOf(digits[k]))
							|| next != null && next.equals(String.valueOf(digits[k]))){
						end = i + 1;
						partOfNumber = true;
						break;
					}
				}
			}else if(ch2 == 'E'){
				char[] afterExponent = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '-'};
				for(int k = 0; k < 12; k++){
					if(next != null && next.equals(String.valueOf(afterExponent[k]))){
						end = i + 1;
						partOfNumber = true;
						break;
					}
				}
			}else{
				for(int k = 0; k < 13; k++){
					if(ch2 == numberChars[k]){
						end = i + 1;
						partOfNumber = true;
					}
				}
			}
			if(!partOfNumber){
				break;
			}
		}
		System.out.println("end="+end);
		return text.substring(start, end);
	}
}
