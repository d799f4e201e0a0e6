package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import java.util.LinkedList;
import java.util.List;

/**
 * Main activity that also receives interstitial ad callbacks. Of these, only onADReceive does
 * anything, and it only logs.
 */
public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {

    int configChangeCount;
    ItemPlaybackThread lookupThread;
    int extraSoundId;
    public MyEditText inputField;
    int equalSoundId;
    public MyButton button1;
    int chineseMinusSoundId;
    public MyButton button2;
    int tenSoundId;
    public MyButton button3;
    int elevenSoundId;
    public MyImageButton mainImageButton101;
    int twelveSoundId;
    int thirteenSoundId;
    public MyButton button4;
    int fourteenSoundId;
    public MyButton button5;
    int fifteenSoundId;
    public MyButton button6;
    int sixteenSoundId;
    int seventeenSoundId;
    int eighteenSoundId;
    public MyButton bottomLeftButton;
    int nineteenSoundId;
    public MyButton bottomCenterButton;
    int twentySoundId;
    public MyButton bottomRightButton;
    int thirtySoundId;
    public MyButton mainButton14;
    int fortySoundId;
    public MyButton mainButton15;
    int fiftySoundId;
    int sixtySoundId;
    int seventySoundId;
    int eightySoundId;
    public MyButton altMinusButton;
    int ninetySoundId;
    public MyButton fourthOperatorButton;
    int hundredSoundId;
    int thousandSoundId;
    public MyImageButton firstImageButton;
    Handler handler;
    int millionSoundId;
    int billionSoundId;
    int andSoundId;
    int chineseTenSoundId;
    int chineseHundredSoundId;
    public MyImageButton secondImageButton;
    int chineseThousandSoundId;
    public MyImageButton thirdImageButton;
    SharedPreferences prefs;
    int chineseTenThousandSoundId;
    int allClearCode;
    int chineseZeroSoundId;
    Boolean isPortraitMode;
    public MyImageButton fourthImageButton;
    SharedPreferences.Editor defaultPrefsEditor;
    int zeroSoundId;
    Boolean multiplyDivideSubstituted;
    public MyImageButton clearButton4;
    Boolean oneToNineReverse;
    Boolean plusMinusReverse;
    Boolean isFullScreen;
    public MyImageButton mainImageButton35;
    Boolean isVibrationEnabled;
    public MyButton extraButton;
    int spareSoundId;
    int otherSoundId;
    boolean fontEnabled;
    int pointSoundId;
    int minusSoundId;

    int delayMillis = 10000;

    /**
     * 数字音频线程
     */
    public class ItemPlaybackThread extends Thread {

        /** 用于播放的数字序列 */
        List<Integer> numbers = null;

        /**
         * 构造方法，需要处理的数字
         *
         * @param numbers
         */
        public ItemPlaybackThread(List<Integer> numbers) {
            this.numbers = numbers;
        }

        @Override
        public void run() {
            // Null entries come from positions without a scale or unit word and are skipped
            // without a pause. An interrupt during a sleep ends the loop, which is how speakNumber
            // cuts off the previous readout.
            try {
                for (int i = 0; i < numbers.size(); i++) {

                    Integer item = numbers.get(i);
                    if (item != null) {
                        playSoundById(item);
                        if (i == 0) {
                            sleep(600);
                        } else {
                            // 中文音节间隔比英文短
                            if ("zh-CN".equals(getCurrentLanguage()) || "zh-TW".equals(getCurrentLanguage())) {
                                sleep(325);
                            } else {
                                sleep(400);
                            }
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void showPrivacyPolicyDialog(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.about,
                null);
        WebView aboutWebView  = (WebView) layout.findViewById(R.id.aboutwebview);
        String filePath = "";
        // Only zh-CN gets the Chinese page, and zh-TW falls back to English, unlike speakNumber,
        // which treats both as Chinese.
        if("zh-CN".equals(getCurrentLanguage())) {
            filePath = "file:///android_asset/html/privacy_policy_cn.html";
        }else {
            filePath = "file:///android_asset/html/privacy_policy_en.html";
        }
        aboutWebView.loadUrl(filePath);
        aboutWebView.getSettings().setSupportZoom(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);
        builder.setView(layout);

        // The agree button appears only until the user has agreed. Agreeing stores both flags with
        // commit, which writes synchronously. The OK button closes without changing anything.
        boolean isAgreedPrivatePolicy = prefs.getBoolean("isAgreedPrivatePolicy", false);
        // 确定按钮
        if (!isAgreedPrivatePolicy) {
            builder.setPositiveButton(getResources().getString(R.string.i_agree),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            defaultPrefsEditor.putBoolean("isAgreedPrivatePolicy", true);
                            defaultPrefsEditor.putBoolean("isPrivatePolicyShowed", true);
                            defaultPrefsEditor.commit();
                        }
                    });
        }
        // 取消按钮
        builder.setNegativeButton(
                getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.setInverseBackgroundForced(true);
        alertDialog.show();
    }

    public void showQrCodeDialog(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.about,
                null);
        WebView aboutWebView  = (WebView) layout.findViewById(R.id.aboutwebview);
        String filePath = "";
        if("zh-CN".equals(getCurrentLanguage())) {
            filePath = "file:///android_asset/html/qr_code_download-zh-rCN.html";
        }else {
            filePath = "file:///android_asset/html/qr_code_download.html";
        }
        aboutWebView.loadUrl(filePath);
        aboutWebView.getSettings().setSupportZoom(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);
        builder.setView(layout);

        // 取消按钮
        builder.setNegativeButton(
                getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.setInverseBackgroundForced(true);
        alertDialog.show();
    }

    // 数字语音输出
    public void speakNumber(String str) {

        String treatmentOfClearButton = prefs
                .getString("sound_setup_list_preference", "1");

        boolean isListenable = prefs.getBoolean(
                "read_out_result_check_box", true);
        boolean isOnlyNumbersListenable = prefs.getBoolean(
                "only_read_out_numbers_check_box", false);
        // Mode "1" with read-out enabled speaks the number. Mode "2" plays one fixed sound, and
        // any other value stays silent. The same modes pick the speaker icon in onActivityResult.
        if (("1".equals(treatmentOfClearButton)) && isListenable) {
            String intPart = null;
            String decimalPart = null;
            boolean isFloat = false;
            // The backslash makes the dot literal. "3.25" splits into "3" and "25". "3." gives
            // only "3", because split drops trailing empty strings, so it is read as a whole
            // number. Parts past the second are ignored.
            String[] split = str.split("\\.");
            if (split.length == 1) {
                intPart = split[0];
            } else {
                intPart = split[0];
                decimalPart = split[1];
                isFloat = true;
            }
            System.out.println(intPart);

            char[] strChar = intPart.toCharArray();

            reverseChars(strChar);

            int length = strChar.length;
            String result = "";
            // 上一组是否已读出内容，决定下一组前是否加 "and"
            boolean afterHundred = false;
            char digit0 = '0';
            char digit1 = '0';

            List<Integer> soundList = new LinkedList();

            // The list always starts with the equal sound, and the playback thread follows it with
            // a longer pause.
            soundList.add(equalSoundId);
            if (!"zh-CN".equals(getCurrentLanguage()) && !"zh-TW".equals(getCurrentLanguage())) {

                // Both tables are indexed by the reversed digit position. Only positions 3, 6 and
                // 9 carry a scale word, and twelve entries match the twelve-character limit below.
                // Null ids are skipped by the playback thread.
                String[] DIGITS = {"", "", "", "thousand", "", "", "million", "", "", "billion", "", ""};
                Integer[] digitIds = {null, null, null, thousandSoundId, null, null, millionSoundId, null, null, billionSoundId, null, null};

                // At most twelve characters, counting a leading minus, are spoken as words. Longer
                // numbers, or the only-numbers setting, fall back to one sound per character.
                if (intPart.length() < 13 && !isOnlyNumbersListenable) {

                    // The group loop emits nothing for an all-zero group, so a lone "0" needs its
                    // own zero sound.
                    if (intPart.equals("0")) {
                        soundList.add(zeroSoundId);
                    }
                    // The digits were reversed, so index i is the power of ten, and walking i
                    // downward speaks the most significant digit first. Each group of three
                    // collects hundreds (i%3==2) and tens (i%3==1), and the group is read out at
                    // its units position (i%3==0), followed by the scale word for that i. Example:
                    // "1205" is reversed to "5021" and yields equal, 1, thousand, 2, hundred, and,
                    // 5.
                    for (int i = length - 1; i >= 0; i--) {

                        if (strChar[i] == '-') {
                            result = "minus ";
                            soundList.add(minusSoundId);

                        } else {

                            // 每三位一组：百位、十位，个位时读出整组
                            if (i % 3 == 2) {
                                digit0 = strChar[i];
                            } else if (i % 3 == 1) {
                                digit1 = strChar[i];
                            } else {

                                if (digit0 != '0') {
                                    result += digit0 + " hundred ";
                                    soundList.add(mapKeyToValue(digit0));
                                    soundList.add(hundredSoundId);
                                    afterHundred = true;
                                }
                                if (digit1 == '0') {
                                    if (strChar[i] != '0') {

                                        // afterHundred is never cleared between groups, so "and"
                                        // comes before tens or units whenever anything was spoken
                                        // earlier in the number. For example, 1005 gives 1,
                                        // thousand, and, 5.
                                        if (afterHundred) {
                                            result += " and ";
                                            soundList.add(andSoundId);
                                        }
                                        result += strChar[i];
                                        soundList.add(mapKeyToValue(strChar[i]));
                                        afterHundred = true;
                                    }

                                } else {

                                    // A tens digit of 1 merges with the units digit into one word
                                    // from ten to nineteen. The units digit is not spoken again.
                                    if (digit1 == '1') {
                                        String v = String.valueOf(digit1)
                                                + String.valueOf(strChar[i]);
                                        if (afterHundred) {
                                            result += " and ";
                                            soundList.add(andSoundId);
                                        }
                                        if (v.equals("10")) {
                                            result += " ten ";
                                            soundList.add(tenSoundId);
                                        } else if (v.equals("11")) {
                                            result += " eleven ";
                                            soundList.add(elevenSoundId);
                                        } else if (v.equals("12")) {
                                            result += " twelve ";
                                            soundList.add(twelveSoundId);
                                        } else if (v.equals("13")) {
                                            result += " thirteen ";
                                            soundList.add(thirteenSoundId);
                                        } else if (v.equals("14")) {
                                            result += " fourteen ";
                                            soundList.add(fourteenSoundId);
                                        } else if (v.equals("15")) {
                                            result += " fifteen ";
                                            soundList.add(fifteenSoundId);
                                        } else if (v.equals("16")) {
                                            result += " sixteen ";
                                            soundList.add(sixteenSoundId);
                                        } else if (v.equals("17")) {
                                            result += " seventeen ";
                                            soundList.add(seventeenSoundId);
                                        } else if (v.equals("18")) {
                                            result += " eighteen ";
                                            soundList.add(eighteenSoundId);
                                        } else if (v.equals("19")) {
                                            result += " nineteen ";
                                            soundList.add(nineteenSoundId);
                                        }
                                    } else {

                                        if (afterHundred) {
                                            result += " and ";
                                            soundList.add(andSoundId);
                                        }
                                        if (digit1 == '2') {
                                            result += " twenty ";
                                            soundList.add(twentySoundId);

                                        } else if (digit1 == '3') {
                                            result += " thirty ";
                                            soundList.add(thirtySoundId);

                                        } else if (digit1 == '4') {
                                            result += " fourty ";
                                            soundList.add(fortySoundId);

                                        } else if (digit1 == '5') {
                                            result += " fifty ";
                                            soundList.add(fiftySoundId);

                                        } else if (digit1 == '6') {
                                            result += " sixty ";
                                            soundList.add(sixtySoundId);

                                        } else if (digit1 == '7') {
                                            result += " seventy ";
                                            soundList.add(seventySoundId);

                                        } else if (digit1 == '8') {
                                            result += " eighty ";
                                            soundList.add(eightySoundId);

                                        } else if (digit1 == '9') {
                                            result += " ninety ";
                                            soundList.add(ninetySoundId);

                                        }

                                        if (strChar[i] != '0') {

                                            result += strChar[i];
                                            soundList.add(mapKeyToValue(strChar[i]));
                                        }

                                    }
                                    afterHundred = true;
                                }

                                // The scale word is added only when some digit of the group is
                                // non-zero, so 1000000 is read as one million with no thousand.
                                if (strChar[i] != '0' || digit1 != '0'
                                        || digit0 != '0') {

                                    result += " " + DIGITS[i] + " ";
                                    if(digitIds[i] != null){
                                        soundList.add(digitIds[i]);
                                    }
                                }

                                // Reset so the next group does not reuse this group's hundreds and
                                // tens digits.
                                digit0 = '0';
                                digit1 = '0';
                            }

                        }

                    }

                } else {
                    // Integer parts longer than twenty characters produce no digit sounds at all,
                    // so only the equal sound and any decimal part remain.
                    if(intPart.length() <= 20) {
                        for (int i = 0; i < intPart.length(); i++) {
                            soundList.add(mapKeyToValue(intPart.charAt(i)));
                        }
                    }
                }

                if (isFloat) {
                    result += " point " + decimalPart;
                    soundList.add(pointSoundId);

                    for(int i=0;i< decimalPart.length();i++){
                        soundList.add(mapKeyToValue(decimalPart.charAt(i)));
                    }
                }

                System.out.println("result = " + result);

            }
            else   {
                // 各位数对应的中文单位：十、百、千、万、亿
                Integer[] digitIds = new Integer[13];
                digitIds[0] = null;
                digitIds[1] = chineseTenSoundId;
                digitIds[2] = chineseHundredSoundId;
                digitIds[3] = chineseThousandSoundId;
                digitIds[4] = chineseTenThousandSoundId;
                digitIds[5] = chineseTenSoundId;
                digitIds[6] = chineseHundredSoundId;
                digitIds[7] = chineseThousandSoundId;
                digitIds[8] = chineseZeroSoundId;
                digitIds[9] = chineseTenSoundId;
                digitIds[10] = chineseHundredSoundId;
                digitIds[11] = chineseThousandSoundId;
                digitIds[12] = chineseTenThousandSoundId;

                // Up to thirteen characters, counting a minus sign, matches the thirteen entries
                // of digitIds.
                if (intPart.length() < 14 && !isOnlyNumbersListenable) {

                    if (intPart.equals("0")) {
                        soundList.add(zeroSoundId);
                    }

                    boolean afterZero = false;
                    // Zeros inside a group only set afterZero, so a run of zeros is spoken as a
                    // single zero before the next non-zero digit. Example: "1005" is reversed to
                    // "5001" and yields equal, 1, chineseThousand, zero, 5, then a null that
                    // playback skips.
                    for (int i = length - 1; i >= 0; i--) {
                        char ch = strChar[i];
                        if (ch == '0') {
                            // A zero at a group boundary still adds that group's unit word, unless
                            // the previous sound is already chineseZeroSoundId. soundList.get
                            // returns an Integer, so the comparison with the int field unboxes and
                            // compares values. Clearing afterZero here means zeros at the low end
                            // of a group are not voiced before the next group.
                            if (i % 4 == 0) {

                                System.out.println("soundList.size()=" + soundList.size());
                                System.out.println("soundList.get(soundList.size()-1)=" + soundList.get(soundList.size() - 1));

                                if (soundList.size() <= 1 || soundList.get(soundList.size() - 1) != chineseZeroSoundId) {
                                    soundList.add(digitIds[i]);
                                }

                                afterZero = false;
                            } else {

                                afterZero = true;
                            }

                        } else if (ch == '-') {
                            soundList.add(chineseMinusSoundId);

                        } else {
                            if (afterZero) {
                                soundList.add(zeroSoundId);
                            }
                            soundList.add(mapKeyToValue(ch));
                            soundList.add(digitIds[i]);

                            afterZero = false;
                        }

                    }

                } else {
                    if(intPart.length() <= 20) {
                        for (int i = 0; i < intPart.length(); i++) {
                            soundList.add(mapKeyToValue(intPart.charAt(i)));
                        }
                    }
                }

                if (isFloat) {
                    soundList.add(pointSoundId);

                    for(int i=0;i< decimalPart.length();i++){
                        soundList.add(mapKeyToValue(decimalPart.charAt(i)));
                    }
                }

            }

            // Interrupt the previous readout so two numbers are not spoken over each other. The
            // old thread stops at its next sleep.
            if (lookupThread != null) {
                lookupThread.interrupt();
            }
            lookupThread = new ItemPlaybackThread(soundList);
            lookupThread.start();
        }

        else if ("2".equals(treatmentOfClearButton)) {

            playVoice(allClearCode);

        }
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADClosed() {
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onADReceive() {
        Log.i("HelloWorldActivity", "onADReceive");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        String resultStr = null;
        try {
            // A null data Intent throws here. Every exception in this method is caught and
            // printed, and super.onActivityResult still runs.
            resultStr = data.getStringExtra("strToText");
            System.out.println("onActivityResult执行了1");
            // && binds tighter than ||, so this accepts request 1 with result 11 or request 2 with
            // result 20, each only with a non-null string.
            if (requestCode == 1 && resultCode == 11
                    && resultStr != null || requestCode == 2 && resultCode == 20 && resultStr != null) {

                int cursorPosition = this.inputField.getSelectionStart();
                String inputStr = this.inputField.getText().toString();

                String[] lineStringArray = inputStr.split("\n");

                int[] lineTailIndexArray = new int[lineStringArray.length];
                int computeIndex = 0;

                boolean finished = false;
                String currentLineString = "";

                // computeIndex is the start offset of line i, made of the lengths of earlier lines
                // plus one per newline. The first line whose start lies past the cursor means the
                // cursor is in the line before it. Example: with "ab\ncd" and cursor 1, the starts
                // are 0 and 3, so the current line is "ab". With cursor 4 no start exceeds it, and
                // the last line is used.
                for (int i=0; i<lineStringArray.length; i++){

                    if(i==0){
                        computeIndex = 0;
                    }else{
                        computeIndex += lineStringArray[i-1].length() + 1;
                    }
                    // 游标位置超过此行末尾位置，当前行不是末尾行，当前行就是游标所在行
                    if(computeIndex > cursorPosition && finished == false){
                        finished = true;
                        currentLineString = lineStringArray[i-1];
                    }
                    lineTailIndexArray[i] = computeIndex;
                }

                if(finished == false){
                    currentLineString = lineStringArray[lineStringArray.length-1];
                }

                // On an empty line the result is inserted as is. Otherwise it goes on a new line,
                // and the count passed includes the added newline. An empty field splits into one
                // empty string, so it takes the first path.
                if("".equals(currentLineString)){
                    insertText(resultStr, resultStr.length());
                }else {
                    insertText("\n"+resultStr, resultStr.length()+1);
                }

            } else if (requestCode == 3 && resultCode == 36) {

                isPortraitMode = prefs.getBoolean("portrait_mode_check_box", false);
                if (isPortraitMode) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                // Rebuilding the layout applies the new orientation setting to the views at once.
                onConfigurationChanged(null);

            } else if (requestCode == 3 && resultCode == 32) {

                isFullScreen = prefs.getBoolean("full_screen_check_box",
                        false);
                if (isFullScreen == false) {

                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().setAttributes(params);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                } else {

                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(params);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }

            } else if (requestCode == 3 && resultCode == 33) {
                // isVibrationEnabled is loaded from keep_screen_on_check_box and only drives
                // FLAG_KEEP_SCREEN_ON, here and in onConfigurationChanged.
                isVibrationEnabled = prefs.getBoolean("keep_screen_on_check_box", false);
                if (isVibrationEnabled == false) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//常亮
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//常亮
                }

            } else if (requestCode == 3 && resultCode == 34 || requestCode == 3 && resultCode == 37) {

                onConfigurationChanged(null);

            } else if (requestCode == 3 && resultCode == 35) {

                System.out.println("helloworldacitivity执行了");
                String treatmentOfClearButton = prefs
                        .getString("sound_setup_list_preference","1");
                Drawable drawableOn = getResources().getDrawable(R.drawable.sound_on_128);
                Drawable drawableOff = getResources().getDrawable(R.drawable.sound_off_128);
                Drawable drawableSpeak = getResources().getDrawable(R.drawable.speak_128);
                if("1".equals(treatmentOfClearButton)){
                    mainImageButton35.setImageDrawable(drawableSpeak);
                    mainImageButton101.setImageDrawable(drawableSpeak);
                }
                else if("2".equals(treatmentOfClearButton)){
                    mainImageButton35.setImageDrawable(drawableOn);
                    mainImageButton101.setImageDrawable(drawableOn);
                }
                else{
                    mainImageButton35.setImageDrawable(drawableOff);
                    mainImageButton101.setImageDrawable(drawableOff);
                }

            } else if (requestCode == 5 && resultCode == 10) {

                System.out.println("文本编辑模式返回");
                // The size comes back in pixels, hence COMPLEX_UNIT_PX. 12 is used when the extra
                // is missing.
                float textSize = data.getFloatExtra("text_size2", 12);

                System.out.println("字体大小：" + textSize);
                CharSequence editText = data.getCharSequenceArrayListExtra("char_sequence_list2").get(0);
                inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
                System.out.println("返回文本：" + editText.toString());
                selectAllText();

                int cursorPosition = data.getIntExtra("selection_start2", 0);
                insertText(editText.toString(), cursorPosition);
                inputField.setSelection(cursorPosition);

            } else if (requestCode == 6 && resultCode == 60) {

                String historyValue = data.getStringExtra("history_text");
                restoreHistoryText(historyValue);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        configChangeCount = configChangeCount + 1;

        inputField.getText().toString();

        // Text, selection and size are read before setContentView, which replaces the views that
        // bindViews then rebinds.
        CharSequence text = inputField.getText();

        int selectionStart = inputField.getSelectionStart();

        int selectionEnd = inputField.getSelectionEnd();

        // getTextSize returns pixels, so the restore below uses COMPLEX_UNIT_PX. Restoring in the
        // default sp unit would scale the size a second time.
        float textSize = inputField.getTextSize();

        isVibrationEnabled = prefs.getBoolean("keep_screen_on_check_box", false);
        if (isVibrationEnabled == false) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//常亮
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//常亮
        }

        super.onConfigurationChanged(newConfig);
        SharedPreferences getSharedPreferences = getSharedPreferences("mySharedPreferences",
                MODE_PRIVATE);
        String themeSelectedValueString = getSharedPreferences.getString("theme_selected_value",
                "0");
        // The theme comes from the "mySharedPreferences" file, not from prefs. A non-numeric value
        // throws here. A value matching no entry of ThemeIds.themeValues keeps the current layout,
        // but the views are still rebound.
        int themeSelectedValue = Integer.parseInt(themeSelectedValueString);

        if (themeSelectedValue == ThemeIds.themeValues[0]) {
            setContentView(R.layout.main);

        } else if (themeSelectedValue == ThemeIds.themeValues[1]) {
            setContentView(R.layout.main_style2);

        } else if (themeSelectedValue == ThemeIds.themeValues[2]) {
            setContentView(R.layout.main_style3);

        } else if (themeSelectedValue == ThemeIds.themeValues[3]) {
            setContentView(R.layout.main_style4);

        } else if (themeSelectedValue == ThemeIds.themeValues[4]) {
            setContentView(R.layout.main_style5);

        } else if (themeSelectedValue == ThemeIds.themeValues[5]) {
            setContentView(R.layout.main_style6);

        } else if (themeSelectedValue == ThemeIds.themeValues[6]) {
            setContentView(R.layout.main_style7);

        } else if (themeSelectedValue == ThemeIds.themeValues[7]) {
            setContentView(R.layout.main_style8);

        } else if (themeSelectedValue == ThemeIds.themeValues[8]) {
            setContentView(R.layout.main_style9);

        }

        bindViews();
        setUpViews();

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏

            System.out.println("横屏");
            oneToNineReverse = prefs.getBoolean("one_to_nine_in_reverse_check_box", true);
            plusMinusReverse = prefs.getBoolean("plus_minus_multiply_divide_in_reverse_check_box", true);
            multiplyDivideSubstituted = prefs.getBoolean("multiply_divide_substitution_check_box", false);

            // The reversed order puts 7-8-9 on the top row; otherwise 1-2-3 is on top. 4-5-6 stays
            // in the middle either way.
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

            // The plus/minus setting swaps which pair of buttons holds + and - versus the multiply
            // and divide signs. The substitution setting writes / and * in place of ÷ and ×.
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

            getResources();
            // Only the landscape branch sets this image.
            clearButton4.setImageResource(R.drawable.fullscreen_white_128);

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            System.out.println("竖屏");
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

        // 恢复输入框的文本、选区和字号
        this.inputField.setText(text);
        this.inputField.setSelection(selectionStart, selectionEnd);
        this.inputField.requestFocus();

        this.inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        // After ten rebuilds the orientation is locked to the current one. configChangeCount is
        // only ever incremented, so every later rebuild locks it again.
        if (this.configChangeCount >= 10) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {// 竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
