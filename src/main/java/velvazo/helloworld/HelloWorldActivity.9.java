package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qq.e.o.ads.v2.ads.interstitial.InterstitialAD;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

import util.CategoryInfo;
import util.ServiceInit;
import util.TextXmlReader;

public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {
    public static String copiedText;
    public static int hintIndex;
    SharedPreferences prefs;
    SharedPreferences defaultPrefs;
    SharedPreferences.Editor prefsEditor;
    public MyImageButton copyButton;
    public MyImageButton undoButton;
    public MyImageButton clearButton3;
    public MyImageButton backspaceButton;
    public MyImageButton mainImageButton9;
    public MyImageButton mainImageButton10;
    public MyImageButton mainImageButton101;
    public MyImageButton mainImageButton102;
    public MyButton button1;
    public MyButton button2;
    public MyButton button3;
    public MyButton button4;
    public MyButton button5;
    public MyButton button6;
    /**
     * 运算符键
     */
    public MyButton mainButton14;
    public MyButton mainButton15;
    public MyButton mainButton16;
    public MyButton mainButton17;
    public MyButton mainButton23;
    public MyButton clearButton;
    public MyButton clearButton2;
    public MyButton equalsButton;
    public MyButton equalsButton2;
    InterstitialAD interstitialAd;
    public MyButton bottomRightButton, bottomLeftButton, bottomCenterButton;
    public String[] hintTexts;
    public int hintCount;
    public MyImageButton mainImageButton21;
    public MyButton fourthOperatorButton;
    public MyButton altMinusButton;
    /**
     * 用户输入文本的编辑字段
     */
    public MyEditText inputField;
    int cursor;
    int cursorLine;
    int twoKey;
    Boolean showHint;
    boolean flagX = true;
    boolean clearInProgress = false;
    Handler handler;
    List<CategoryInfo> historyList = new ArrayList<>();
    String currentText = "";
    boolean autoSave = true;
    JSONArray hintJson;
    int allClearCode;
    /**
     * Fixed at 60 slots. Indices used elsewhere must stay below 60.
     */
    float[] heightRatios = new float[60];
    float[] textSizeRatios = new float[60];
    int delayMillis = 10000;
    public MyButton mainButton44;
    public MyButton bottomMenuButton;
    LinearLayout panelZ;
    LinearLayout linearLayoutMain1;
    LinearLayout linearLayoutMain2;
    int angleMode;
    /* 音效 ID */
    int addCode,divideSoundId;
    int minusSoundId;
    int tenSoundId;
    int fifteenSoundId;
    int seventeenSoundId;
    int thirtySoundId;
    int eightySoundId;
    int chineseZeroSoundId;
    int extraSoundId;
    int pointSoundId;
    boolean actionRunning;
    LinearLayout keypadLayout;
    LinearLayout backPressLayout;

    /** 调整键盘布局 */
    public void adjustLayoutWeights(int heightRatio, int percentRatio)
    {
        // Keyboard height factor from prefs, 0.75 if unset.
        float ratio = prefs.getFloat("keyboard_height", 0.75f);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dp = Math.max(dm.heightPixels, dm.widthPixels);
        int minWidth = Math.min(dm.heightPixels, dm.widthPixels);
        // minWidth / percentRatio is integer division and is truncated before the float ratio
        // applies. For 1080x1920, percentRatio 5 and the default ratio 0.75: 1080/5 = 216, times
        // 0.75 gives h = 162.
        int h = (int) (minWidth / percentRatio * ratio);
        // With heightRatio 8 and h = 162, the keypad weight is 1296. The other layout gets the
        // rest of the longer side, 1920 - 1296 = 624, so the two weights always add up to the
        // longer screen side.
        int w = heightRatio * h;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) backPressLayout.getLayoutParams();
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) keypadLayout.getLayoutParams();
        params2.weight = w;
        params.weight = dp - w;
        keypadLayout.setLayoutParams(params2);
        backPressLayout.setLayoutParams(params);
    }
    public void updateTextSizes() {
        {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            /* 屏幕宽度（像素) */
            int width = dm.widthPixels;
            float dens = dm.densityDpi;
            /* 半个屏幕宽度按密度dens缩放 */
            float scaledSize = (float) (width * 0.5 / dens);
            float coef=1.1f;
            // coef stays 1.1 for uiStyle 0 to 4 and becomes 1.4 for any other value.
            int uiStyleId = defaultPrefs.getInt("uiStyle", 0);
            if( uiStyleId==0||uiStyleId==1||uiStyleId==2||uiStyleId==3||uiStyleId==4);
            else {
                coef=1.4f;
            }
            // Each button reads a fixed slot of textSizeRatios, and several slots are skipped.
            // Keep the index mapping when adding or moving keys. A slot that was never filled is 0
            // and gives zero-size text.
            button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize * textSizeRatios[0]*coef);
            System.out.println("button1.setTextSize() = " + scaledSize * textSizeRatios[0]*coef);
            button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize * textSizeRatios[1]*coef);
            button3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize * textSizeRatios[2]*coef);
            button4.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize * textSizeRatios[5]*coef);
            button5.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize * textSizeRatios[6]*coef);
            button6.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize * textSizeRatios[7]*coef);
            bottomLeftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize * textSizeRatios[10]*coef);
            bottomCenterButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize * textSizeRatios[11]*coef);
            bottomRightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize * textSizeRatios[12]*coef);
            mainButton14.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize * textSizeRatios[13]*coef);
            mainButton15.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize * textSizeRatios[14]*coef);
            mainButton16.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize * textSizeRatios[15]*coef);
            mainButton17.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize * textSizeRatios[16]*coef);
            altMinusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize * textSizeRatios[18]*coef);
            fourthOperatorButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize * textSizeRatios[19]*coef);
            mainButton23.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize * textSizeRatios[22]);
            clearButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize * textSizeRatios[23]*coef);
            clearButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize * textSizeRatios[24]*coef);
            equalsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize * textSizeRatios[29]*coef);
        }
    }
    /** 调整主布局 */
    public void updateLayoutForOrientation() {
        // 检查当前方向
        int orientation = getResources().getConfiguration().orientation;
        // Only portrait is handled here. In landscape the visibilities and weights stay as they
        // were.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏模式：调整布局
            int uiStyleId = defaultPrefs.getInt("uiStyle", 0);
            if (uiStyleId == 0) {
                linearLayoutMain2.setVisibility(View.VISIBLE);
                panelZ.setVisibility(View.VISIBLE);
                linearLayoutMain1.setVisibility(View.VISIBLE);
                mainImageButton9.setVisibility(View.VISIBLE);
                mainImageButton10.setVisibility(View.VISIBLE);
                mainImageButton101.setVisibility(View.GONE);
                mainImageButton102.setVisibility(View.GONE);
                clearButton.setVisibility(View.VISIBLE);
                clearButton2.setVisibility(View.VISIBLE);
                clearButton3.setVisibility(View.VISIBLE);
                undoButton.setVisibility(View.VISIBLE);
                prefsEditor.putInt("uiStyle", 0);
                adjustLayoutWeights(8, 5);
            } else if (uiStyleId == 1) {
                linearLayoutMain2.setVisibility(View.VISIBLE);
                panelZ.setVisibility(View.VISIBLE);
                linearLayoutMain1.setVisibility(View.GONE);
                mainImageButton9.setVisibility(View.VISIBLE);
                mainImageButton10.setVisibility(View.VISIBLE);
                mainImageButton101.setVisibility(View.GONE);
                mainImageButton102.setVisibility(View.GONE);
                clearButton.setVisibility(View.VISIBLE);
                clearButton2.setVisibility(View.VISIBLE);
                clearButton3.setVisibility(View.VISIBLE);
                undoButton.setVisibility(View.VISIBLE);
                prefsEditor.putInt("uiStyle", 1);
                adjustLayoutWeights(7, 5);
            } else if (uiStyleId == 2) {
                linearLayoutMain2.setVisibility(View.VISIBLE);
                panelZ.setVisibility(View.GONE);
                linearLayoutMain1.setVisibility(View.VISIBLE);
                mainImageButton9.setVisibility(View.VISIBLE);
                mainImageButton10.setVisibility(View.VISIBLE);
                mainImageButton101.setVisibility(View.GONE);
                mainImageButton102.setVisibility(View.GONE);
                clearButton.setVisibility(View.VISIBLE);
                clearButton2.setVisibility(View.VISIBLE);
                clearButton3.setVisibility(View.VISIBLE);
                undoButton.setVisibility(View.VISIBLE);
                prefsEditor.putInt("uiStyle", 2);
                adjustLayoutWeights(7, 5);
            } else if (uiStyleId == 3) {
                linearLayoutMain2.setVisibility(View.VISIBLE);
                panelZ.setVisibility(View.GONE);
                linearLayoutMain1.setVisibility(View.GONE);
                mainImageButton9.setVisibility(View.VISIBLE);
                mainImageButton10.setVisibility(View.VISIBLE);
                mainImageButton101.setVisibility(View.GONE);
                mainImageButton102.setVisibility(View.GONE);
                clearButton.setVisibility(View.VISIBLE);
                clearButton2.setVisibility(View.VISIBLE);
                clearButton3.setVisibility(View.VISIBLE);
                undoButton.setVisibility(View.VISIBLE);
                prefsEditor.putInt("uiStyle", 3);
                adjustLayoutWeights(5, 5);
            } else if (uiStyleId == 4) {
                linearLayoutMain2.setVisibility(View.GONE);
                panelZ.setVisibility(View.GONE);
                linearLayoutMain1.setVisibility(View.GONE);
                mainImageButton9.setVisibility(View.GONE);
                mainImageButton10.setVisibility(View.GONE);
                mainImageButton101.setVisibility(View.VISIBLE);
                mainImageButton102.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.VISIBLE);
                clearButton2.setVisibility(View.VISIBLE);
                clearButton3.setVisibility(View.VISIBLE);
                undoButton.setVisibility(View.VISIBLE);
                prefsEditor.putInt("uiStyle", 4);
                adjustLayoutWeights(5, 5);
            } else {
                linearLayoutMain2.setVisibility(View.GONE);
                panelZ.setVisibility(View.GONE);
                linearLayoutMain1.setVisibility(View.GONE);
                mainImageButton9.setVisibility(View.GONE);
                mainImageButton10.setVisibility(View.GONE);
                mainImageButton101.setVisibility(View.GONE);
                mainImageButton102.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.GONE);
                clearButton2.setVisibility(View.GONE);
                clearButton3.setVisibility(View.GONE);
                undoButton.setVisibility(View.GONE);
                prefsEditor.putInt("uiStyle", 5);
                adjustLayoutWeights(4, 4);
            }
            // commit() writes synchronously, so the uiStyle saved above is stored before this
            // method returns.
            prefsEditor.commit();
        }
    }
    /** 分享文本 */
    public void shareText(String subject, String text) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        // The chooser is titled with the activity title. The subject and text go out as plain
        // text.
        startActivity(Intent.createChooser(intent, getTitle()));
    }
    /** 弹出邀请分享的对话框 */
    public void showShareDialog(final String subject, final String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.assist_to_spread));
        builder.setMessage(getResources().getString(R.string.assist_to_spread_words));
        // Sharing happens only when the positive button is pressed. The negative button just
        // closes the dialog.
        builder.setPositiveButton(R.string.piece_of_cake, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                shareText(subject,text);
            }
        });
        builder.setNegativeButton(R.string.Oh_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.create().show();
    }
    /**
     * 显示介绍对话框
     */
    public void showIntroDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View helpView = inflater.inflate(R.layout.start_show_introduce,null);
        // The intro view is at least 90% of the shorter screen side wide, in either orientation.
        helpView.setMinimumWidth((int) (getShorterSide()*0.9));
        Button btnGo = (Button)helpView.findViewById(R.id.learn_how_to_use_button);
        Button btnVideo = (Button)helpView.findViewById(R.id.watch_video_button);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(helpView);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog){
            }
        });
        final AlertDialog alertDialog = builder.create();
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                View helpView = inflater.inflate(R.layout.about,null);
                WebView webView = (WebView)helpView.findViewById(R.id.aboutwebview);
                WebSettings webSettings = webView.getSettings();
                webSettings.setSupportZoom(true);
                webSettings.setBuiltInZoomControls(true);
                String language = getLanguage();
                // Only an exact "zh-CN" gets the Chinese help page. Every other language,
                // including other Chinese variants, gets help.html.
                if ("zh-CN".equals(language)) {
                    webView.loadUrl("file:///"+"android_asset"+ "/"+"html"+"/"+"help-zh-rCN.html");
                } else {
                    webView.loadUrl("file:///"+"android_asset"+ "/"+"html"+"/"+"help.html");
                }

                /* 定义退出按钮监听器 */
                AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this)
                        .setView(helpView)
                        .setNegativeButton(getResources().getString(R.string.yes_i_know), new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which){
                            }
                        });
                final AlertDialog alertDialog1 = builder.create();
                // Called before show(), because window features cannot be requested once the
                // dialog content is installed.
                alertDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog1.setInverseBackgroundForced(true);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // 获取window对象
                Window window = alertDialog1.getWindow();
                // 设置 LayoutParams (可以起到对话框大小的作用)
                WindowManager.LayoutParams lp = window.getAttributes();
                // The help dialog fills the whole screen without dimming what is behind it, and is
                // slightly see-through at alpha 0.95.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                lp.width = dm.widthPixels; // 宽度为屏幕宽度
                lp.height = dm.heightPixels;
                lp.alpha = 0.95f;//设置窗口透明度
                window.setAttributes(lp);
                alertDialog1.show();
            }
        });
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDemoVideo();
            }
        });
        alertDialog.setInverseBackgroundForced(true);
        alertDialog.show();
    }
    class InitSoundTask extends AsyncTask {
        public InitSoundTask () {
        }
        @Override
        protected Object doInBackground(Object... objects) {
            try{
                // Any failure while loading is swallowed. Sounds not loaded keep whatever ids they
                // had, starting from 0.
                loadSounds();
            }
            catch(Exception e)
            {
               System.out.println("initSoundTask error!");
            }
            return null;
        }
    }
    class HintTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            try{
                /* 输入框为空时轮流显示提示文字 */
                String st = "";
                showHint = prefs.getBoolean("display_text_hint_check_box", true);
                boolean isEmpty = inputField.getText().toString().equals("");
                prefs.getBoolean("isDefaultTheme", false);
                try {
                    if (hintJson != null) {
                        hintJson.length();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isEmpty
                        &&showHint
                )
                {
                    if (hintTexts != null)
                    {
                        // hintIndex is static, so the rotation position is shared by every
                        // instance and survives recreation of the activity. hintTexts must hold at
                        // least hintCount entries, or indexing goes past the end.
                        st = Html.fromHtml(hintTexts[hintIndex]).toString();
                        hintIndex++;
                        // Wraps to the first hint after hintCount steps. Every text change while
                        // the field is empty advances one hint.
                        if (hintIndex>=hintCount) {
                            hintIndex=0;
                        }
                    }
                }
                else
                {
                    // Whenever there is input or hints are switched off, the hint is cleared so it
                    // never shows behind typed text.
                    st = "";
                }
               inputField.setHint(st);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    class UpdateCheckHandler extends Handler {
        public UpdateCheckHandler() {}
        @Override
        public void handleMessage(Message msg) {
            Resources res = getResources();
            try{
                if (!Thread.currentThread().isInterrupted()) {
                    ServiceInit updateInfo = (ServiceInit)msg.obj;
                    if(updateInfo != null){
                        // The server version must parse as an integer. Otherwise the exception is
                        // caught below, no dialog appears, and the check time is not saved.
                        int version = Integer.valueOf(updateInfo.getVersion());
                        if(getVersionCode() >= version){
                            // A what of 1 shows a toast for "already latest" and for "connection
                            // failed". Any other code checks silently and only shows the update
                            // dialog.
                            if (msg.what == 1) {
                                Toast.makeText(HelloWorldActivity.this, res.getString(R.string.latest_version), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            showUpdateDialog(updateInfo);
                        }
                        // The check time is stored only when update info arrived, whether or not a
                        // newer version exists.
                        Date day  = new Date();//系统当前时间
                        long       time = day.getTime();
                        prefsEditor.putLong("lastUpdateCheckTime",time);
                        prefsEditor.commit();
                    }else{
                        if (msg.what == 1) {
                            Toast.makeText(HelloWorldActivity.this, res.getString(R.string.connect_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Skipped when an exception is thrown above, because the catch follows it.
                super.handleMessage(msg);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    class DataLoadTask extends AsyncTask {
        int taskCode;

        public DataLoadTask (int code) {
            this.taskCode=code;
        }
        @Override
        protected Object doInBackground(Object... objects) {
            Message msg = new Message();
            msg.obj = null;
            try{
                new ServiceInit();
                // A null result still sends a message, which the handler reports as a failed
                // connection. If loadData throws, no message is sent and the handler never runs.
                msg.obj = TextXmlReader.loadData();
                // taskCode becomes msg.what, which decides whether the handler shows toasts.
                msg.what = this.taskCode;
                // handler must be assigned before this task runs, or this throws and is swallowed
                // by the catch.
                handler.sendMessage(msg);
            } catch( Exception e ) {
                e.printStackTrace();
            }
            return null;
        }
    }
    class Button1ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The button's current label is inserted, so whatever text the key shows is what goes
            // in.
            String text = HelloWorldActivity.this.button1.getText().toString();
            insertText(
                    text
            );
            playSoundDigit(text);
        }
    }
    class Button2ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String text = HelloWorldActivity.this.button2.getText().toString();
            insertText(
                    text
            );
            playSoundDigit(text);
        }
    }
    class Button3ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String text = HelloWorldActivity.this.button3.getText().toString();
            insertText(
                    text
            );
            playSoundDigit(text);
        }
    }

    class PasteCopiedTextListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // copiedText is static and shared. A null or empty value shows a toast instead of
            // inserting anything, and the click sound plays either way.
            if (copiedText==null||copiedText.equals("")) {
                Toast.makeText(HelloWorldActivity.this,HelloWorldActivity.this.getResources().getString(R.string.string_not_copied_yet), Toast.LENGTH_SHORT).show();
            } else {
                insertText(
                        copiedText
                );
            }
            playVoice(allClearCode);
        }
    }
    class RefreshAfterResetListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The character before the cursor is removed through deleteCharBefore.
            deleteCharBefore();
            playVoice(allClearCode);
        }
    }
    class Button4ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String text = HelloWorldActivity.this.button4.getText().toString();
            insertText(
                    text
            );
            playSoundDigit(text);
        }
    }
    class Button5ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String text = HelloWorldActivity.this.button5.getText().toString();
            insertText(
                    text
            );
            playSoundDigit(text);
        }
    }
    class Button6ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String text = HelloWorldActivity.this.button6.getText().toString();
            insertText(
                    text
            );
            playSoundDigit(text);
        }
    }
    class BackspaceListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // This only moves the cursor one place left and deletes nothing. At position 0 it
            // stays put.
            int i = inputField.getSelectionStart();
            if (i > 0) {
                i=i-1;
                inputField.setSelection(i);
            }
            playVoice(allClearCode);
        }
    }
    class CursorRightListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int i = inputField.getSelectionStart();
            // The cursor moves right only while it is before the end of the text.
            if (i < inputField.length()) {
                i=i+1;
                inputField.setSelection(i);
            }
            playVoice(allClearCode);
        }
    }
    class Button7ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String text = HelloWorldActivity.this.bottomLeftButton.getText().toString();
            insertText(
                    text
            );
            playSoundDigit(text);
        }
    }
    class Button8ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String text = HelloWorldActivity.this.bottomCenterButton.getText().toString();
            insertText(
                    text
            );
            playSoundDigit(text);
        }
    }
    class Button9ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String text = HelloWorldActivity.this.bottomRightButton.getText().toString();
            insertText(
                    text
            );
            playSoundDigit(text);
        }
    }
    class PlusOperatorListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String text = HelloWorldActivity.this.mainButton14.getText().toString();
            // The operator list is handed to insertChar together with an empty ignore list. Only
            // the first character of the label is inserted, so an empty label throws here.
            char[] multiplyOperators = new char[]{'+','-','\u00D7','*','\u00F7','/','^','\u221A'};
            char[] ignoreCharAfter = new char[]{};
            insertChar(
                text.charAt(0),
                multiplyOperators,
                ignoreCharAfter
            );
            int id ;
            // A "+" label plays the add sound, and any other label plays divideSoundId.
            if ("+".equals(text)) {
                id = addCode;
            } else {
                id = divideSoundId;
            }
            playVoice(id);
        }
    }
    class MinusOperatorListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String text = HelloWorldActivity.this.mainButton15.getText().toString();
            char[] multiplyOperators = new char[]{'+','-','\u00D7','*','\u00F7','/','^','\u221A'};
            char[] ignoreCharAfter = new char[]{};
            insertChar(
                text.charAt(0),
                multiplyOperators,
                ignoreCharAfter
            );
            int id ;
            // A "-" label plays the minus sound, and any other label plays the id held in
            // cursorLine.
            if ("-".equals(text)) {
                id = minusSoundId;
            } else {
                id = cursorLine;
            }
            playVoice(id);
        }
    }
    class ZeroInputListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            insertText(
                 "0"
            );
            playSoundDigit("0");
        }
    }
    class DecimalPointListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int cursorPos = inputField.getSelectionStart();
            String expr = inputField.getText().toString();
            String currentNumber = getNumberAtCursor(
            );
            // '_' is a placeholder meaning "no character". The try blocks below leave it in place
            // when the cursor is at the start or the end.
            char preChar='_';
            char afterChar='_';
            //取前一个字符
            boolean preCharExists = false;
            boolean afterCharExists = true;
            try{
                // At cursor 0 this index is -1 and throws, which leaves preCharExists false.
                preChar = expr.charAt(cursorPos - 1);
                preCharExists = true;
            } catch (Exception e) {
                //ignore
            }
            //取后一个字符
            try{
                // At the end of the text this throws, which marks that no character follows.
                afterChar = expr.charAt(cursorPos);
            } catch (Exception e) {
                afterCharExists = false;
            }
            //如果当前数字中已经有小数点，则不执行任何动作
            Boolean exist ;
            if (currentNumber!=null) {
                exist = currentNumber.contains(".");
            } else {
                exist = false;
            }
            // Nothing is inserted when the number at the cursor already has a point or a point is
            // directly next to the cursor, so a number never gets two points.
            if (exist==true||preChar=='.'||afterChar=='.'){}
            //前一个字符是数字或小数点，或后一个字符是小数点，只插入小数点
            else if (
                ((preCharExists&&(StringHelper.isDigit(preChar)||preChar=='.'))
                        ||(afterCharExists&&afterChar=='.'))
            )
            {
                // A point right after a digit is added alone, e.g. "12" becomes "12.".
                insertText(
                   "."
                );
            } else {
                // Anywhere else a leading zero is added, e.g. "3+" becomes "3+0.".
                insertText(
                        "0."
                );
            }
            playVoice(twoKey);
        }
    }
    class NewlineListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            insertText(
                    "\n"
            );
            playVoice(allClearCode);
        }
    }
    class AltMinusOperatorListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String text = HelloWorldActivity.this.altMinusButton.getText().toString();
            char[] multiplyOperators = new char[]{'+','-','\u00D7','*','\u00F7','/','^','\u221A'};
            char[] ignoreCharAfter = new char[]{};
            insertChar(
                    text.charAt(0),
                    multiplyOperators,
                    ignoreCharAfter
            );
            int id ;
            // Same sound choice as the main minus key: "-" plays the minus sound, anything else
            // plays cursorLine.
            if ("-".equals(text)) {
                id = minusSoundId;
            } else {
                id = cursorLine;
            }
            playVoice(id);
        }
    }
}
