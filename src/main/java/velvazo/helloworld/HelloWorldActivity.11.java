package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import ui.CategoryInfo;
import ui.KeyboardLayoutAdapter;

/**
 * Hosts the calculator keys. Almost every key listener calls playVoice(angleMode) after its
 * action; the two sound-toggle listeners do not.
 */
public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener{
    float oldDist;
    Toast toast;
    int rowCount;
    int columnCount;
    public MyImageButton compactLeftButton;
    public MyImageButton compactRightButton;
    public MyImageButton leftExtraButton;
    int screenWidth;
    public MyImageButton rightExtraButton;
    int screenHeight;
    LinearLayout backPressLayout;
    LinearLayout thirdExtraRow;
    LinearLayout firstExtraRow;
    LinearLayout secondExtraRow;
    public MyImageButton upperSideImageButton;
    boolean backPressed;
    public MyImageButton lowerSideImageButton;
    public MyButton upperSideButton;
    int cursor;
    public MyButton lowerSideButton;
    private String lastResult;
    int currentSequenceNo;
    public MyImageButton undoButton;
    SharedPreferences prefs;
    int pendingCount;
    int angleMode;
    SharedPreferences defaultPrefs;
    public MyImageButton backspaceButton;
    SharedPreferences.Editor prefsEditor;
    Resources resources;
    public MyButton extraButton;
    int keyHeight;
    int keyWidth;
    boolean isRunning;
    boolean actionRunning;
    int lastStringSize;
    int phoneLayerWidth;
    List<CategoryInfo> historyList=new ArrayList<>();
    int delayMillis=10000;
    int tapAttempts=0;

    /**
     * 竖屏时选择键盘布局，横屏时隐藏回退提示栏
     */
    class KeyboardLayoutClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View layout = factory.inflate(R.layout.picture_list_dialog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);
                builder.setTitle(resources.getString(R.string.select_keyboard_layout));
                builder.setView(layout);
                final AlertDialog alertDialog = builder.create();
                // Window features must be requested before the dialog is shown.
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setInverseBackgroundForced(true);
                GridView gridView = (GridView) layout.findViewById(R.id.mygridview);
                System.out.print("gridview=" + gridView);
                gridView.setAdapter(new KeyboardLayoutAdapter(HelloWorldActivity.this));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        int[] styles = KeyboardLayouts.styleIds;
                        // Position is compared with the values in styleIds, not with their
                        // indexes. The final else catches every position that matches none of the
                        // first five.
                        if (position == styles[0]) {
                            secondExtraRow.setVisibility(View.VISIBLE);
                            thirdExtraRow.setVisibility(View.VISIBLE);
                            firstExtraRow.setVisibility(View.VISIBLE);
                            leftExtraButton.setVisibility(View.VISIBLE);
                            rightExtraButton.setVisibility(View.VISIBLE);
                            compactLeftButton.setVisibility(View.GONE);
                            compactRightButton.setVisibility(View.GONE);
                            upperSideButton.setVisibility(View.VISIBLE);
                            upperSideImageButton.setVisibility(View.VISIBLE);
                            lowerSideImageButton.setVisibility(View.VISIBLE);
                            lowerSideButton.setVisibility(View.VISIBLE);
                            // The first count drops by one for each hidden extra row: three rows
                            // give 8, two give 7, one gives 6, none give 5. The second count stays
                            // 5 until the side buttons are hidden in the last case.
                            resizeKeyboard(8, 5);
                        } else if (position == styles[1]) {
                            firstExtraRow.setVisibility(View.VISIBLE);
                            secondExtraRow.setVisibility(View.VISIBLE);
                            thirdExtraRow.setVisibility(View.GONE);
                            leftExtraButton.setVisibility(View.VISIBLE);
                            rightExtraButton.setVisibility(View.VISIBLE);
                            compactLeftButton.setVisibility(View.GONE);
                            compactRightButton.setVisibility(View.GONE);
                            upperSideButton.setVisibility(View.VISIBLE);
                            upperSideImageButton.setVisibility(View.VISIBLE);
                            lowerSideImageButton.setVisibility(View.VISIBLE);
                            lowerSideButton.setVisibility(View.VISIBLE);
                            resizeKeyboard(7, 5);
                        } else if (position == styles[2]) {
                            firstExtraRow.setVisibility(View.VISIBLE);
                            secondExtraRow.setVisibility(View.GONE);
                            thirdExtraRow.setVisibility(View.VISIBLE);
                            leftExtraButton.setVisibility(View.VISIBLE);
                            rightExtraButton.setVisibility(View.VISIBLE);
                            compactLeftButton.setVisibility(View.GONE);
                            compactRightButton.setVisibility(View.GONE);
                            upperSideButton.setVisibility(View.VISIBLE);
                            upperSideImageButton.setVisibility(View.VISIBLE);
                            lowerSideImageButton.setVisibility(View.VISIBLE);
                            lowerSideButton.setVisibility(View.VISIBLE);
                            resizeKeyboard(7, 5);
                        } else if (position == styles[3]) {
                            firstExtraRow.setVisibility(View.VISIBLE);
                            secondExtraRow.setVisibility(View.GONE);
                            thirdExtraRow.setVisibility(View.GONE);
                            leftExtraButton.setVisibility(View.VISIBLE);
                            rightExtraButton.setVisibility(View.VISIBLE);
                            compactLeftButton.setVisibility(View.GONE);
                            compactRightButton.setVisibility(View.GONE);
                            upperSideButton.setVisibility(View.VISIBLE);
                            upperSideImageButton.setVisibility(View.VISIBLE);
                            lowerSideImageButton.setVisibility(View.VISIBLE);
                            lowerSideButton.setVisibility(View.VISIBLE);
                            resizeKeyboard(6, 5);
                        } else if (position == styles[4]) {
                            firstExtraRow.setVisibility(View.GONE);
                            secondExtraRow.setVisibility(View.GONE);
                            thirdExtraRow.setVisibility(View.GONE);
                            leftExtraButton.setVisibility(View.GONE);
                            rightExtraButton.setVisibility(View.GONE);
                            compactLeftButton.setVisibility(View.VISIBLE);
                            compactRightButton.setVisibility(View.VISIBLE);
                            upperSideButton.setVisibility(View.VISIBLE);
                            upperSideImageButton.setVisibility(View.VISIBLE);
                            lowerSideImageButton.setVisibility(View.VISIBLE);
                            lowerSideButton.setVisibility(View.VISIBLE);
                            resizeKeyboard(5, 5);
                        } else {
                            firstExtraRow.setVisibility(View.GONE);
                            secondExtraRow.setVisibility(View.GONE);
                            thirdExtraRow.setVisibility(View.GONE);
                            leftExtraButton.setVisibility(View.GONE);
                            rightExtraButton.setVisibility(View.GONE);
                            compactLeftButton.setVisibility(View.GONE);
                            compactRightButton.setVisibility(View.VISIBLE);
                            upperSideButton.setVisibility(View.GONE);
                            upperSideImageButton.setVisibility(View.GONE);
                            lowerSideImageButton.setVisibility(View.GONE);
                            lowerSideButton.setVisibility(View.GONE);
                            // This layout hides every extra row and the side buttons and keeps
                            // only compactRightButton, so both counts drop to 4.
                            resizeKeyboard(4, 4);
                        }
                        // styles is indexed by position, so position must be a valid index into
                        // styleIds even when it matches none of the first five values. commit()
                        // writes synchronously, so the new uiStyle is stored before
                        // applyKeyboardLayout runs.
                        prefsEditor.putInt("uiStyle", styles[position]);
                        prefsEditor.commit();
                        applyKeyboardLayout();
                        alertDialog.dismiss();
                    }
                });
                // The dialog is sized to the full display in pixels, with no dim behind and 0.9
                // alpha, before it is shown.
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                Window dialogWindow = alertDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                lp.width = dm.widthPixels;
                lp.height = dm.heightPixels;
                lp.alpha = 0.9f;
                dialogWindow.setAttributes(lp);
                alertDialog.show();
            } else {
                // In landscape a tap only acts when backPressed is set. It hides the back-press
                // bar, clears the flag and shows the double-tap hint once.
                if (backPressed) {
                    backPressLayout.setVisibility(View.GONE);
                    backPressed = false;
                    // One Toast is reused so repeated taps replace its text instead of queuing new
                    // toasts.
                    if (toast == null) {
                        toast = Toast.makeText(HelloWorldActivity.this,
                                getResources().getString(R.string.double_tap_to_back), Toast.LENGTH_SHORT);
                    } else {
                        toast.setText(getResources().getString(R.string.double_tap_to_back));
                    }
                    toast.show();
                }
            }
            playVoice(angleMode);
        }
    }

    class ActionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Taps are ignored while actionRunning is true. This listener only sets it, and
            // nothing in this file clears it.
            if(actionRunning)
                return;
            actionRunning=true;
            performAction();
            playVoice(angleMode);
        }
    }

    class ResetClickListener2 implements View.OnClickListener {

        public void onClick(View v) {
            showConstantDialog();
            playVoice(angleMode);
        }

    }
    /**
     * No playVoice call here, unlike the other keys.
     */
    class ToggleClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            toggleSoundMode();
        }
    }

    class SinClickListener implements View.OnClickListener{
        public void onClick (View v){
            // The 4 is the index of ')' in "sin()", the point just inside the parentheses. lg and
            // ln use 3, and the arc functions use 5, by the same rule.
            insertFunction("sin()", 4);
            playVoice(angleMode);
        }
    }
    class CosClickListener implements View.OnClickListener{
        public void onClick (View v){
            insertFunction("cos()", 4);
            playVoice(angleMode);
        }
    }
    class TanClickListener implements View.OnClickListener{
        public void onClick (View v){
            insertFunction("tan()", 4);
            playVoice(angleMode);
        }
    }
    class LogClickListener implements View.OnClickListener{
        public void onClick (View v){
            insertFunction("lg()", 3);
            playVoice(angleMode);
        }
    }
    class LnClickListener implements View.OnClickListener{
        public void onClick (View v){
            insertFunction("ln()", 3);
            playVoice(angleMode);
        }
    }
    class ArcSinClickListener implements View.OnClickListener{
        public void onClick (View v){
            insertFunction("asin()", 5);
            playVoice(angleMode);
        }
    }
    class ArcCosClickListener implements View.OnClickListener{
        public void onClick (View v){
            insertFunction("acos()", 5);
            playVoice(angleMode);
        }
    }
    class ArcTanClickListener implements View.OnClickListener{
        public void onClick (View v){
            insertFunction("atan()", 5);
            playVoice(angleMode);
        }
    }
    class PiClickListener implements View.OnClickListener{
        public void onClick (View v){
            // Inserts the π character.
            insertText("\u03c0");
            playVoice(angleMode);
        }
    }
    class EulerClickListener implements View.OnClickListener{
        public void onClick (View v){
            insertText("e");
            playVoice(angleMode);
        }
    }
    class ExpClickListener implements View.OnClickListener{
        public void onClick (View v){
            insertText("E");
            playVoice(angleMode);
        }
    }
    class FactorialClickListener implements View.OnClickListener{
        public void onClick (View v){
            // Both the display signs (× ÷) and their ASCII forms (* /) are listed, so either
            // spelling is covered.
            char[] specialChar={'+','-','\u00d7','*','\u00f7','/','^','√'};
            insertChar('!',specialChar,new char[]{});
            playVoice(angleMode);
        }
    }
    class PermilleClickListener implements View.OnClickListener{
        public void onClick (View v){
            char[] specialChar={'+','-','\u00d7','*','\u00f7','/','^','√'};
            // This is the same operator set the factorial key uses, with an empty second set.
            insertChar('\u2030',specialChar,new char[]{});
            playVoice(angleMode);
        }
    }
    class OpenParenClickListener implements View.OnClickListener{
        public void onClick (View v){
            insertText("(");
            playVoice(angleMode);
        }
    }
    class CloseParenClickListener implements View.OnClickListener{
        public void onClick (View v){
            insertText(")");
            playVoice(angleMode);
        }
    }

    /**
     * 添加X变量值
     */
    class XVariableClickListener implements View.OnClickListener{
        public void onClick (View v){
            insertText("X");
            playVoice(angleMode);
        }
    }
    class YVariableClickListener implements View.OnClickListener{
        public void onClick (View v){
            insertText("Y");
            playVoice(angleMode);
        }
    }
    class ZVariableClickListener implements View.OnClickListener{
        public void onClick (View v){
            insertText("Z");
            playVoice(angleMode);
        }
    }
    /**
     * 添加变量值对话框
     */
    class XyzDialogListener implements View.OnClickListener {
        public void onClick(View v) {
            // This guard stops a second tap from building another dialog. The positive, negative
            // and cancel handlers all clear it.
            if(isRunning)
                return;
            isRunning=true;
            final Resources resources = getResources();
            LayoutInflater factory = getLayoutInflater();
            final View textEntryView = factory.inflate(R.layout.xyz_dialog,
                    (ViewGroup) findViewById(R.id.xyz_dialog_linearLayout));
            final EditText editText1 = (EditText) textEntryView
                    .findViewById(R.id.xyz_dialog_editText1);
            final EditText editText2 = (EditText) textEntryView
                    .findViewById(R.id.xyz_dialog_editText2);
            final EditText editText3 = (EditText) textEntryView
                    .findViewById(R.id.xyz_dialog_editText3);

            // Unsaved values show as "0".
            String x1=defaultPrefs.getString("x_value", "0");
            String y1=defaultPrefs.getString("y_value", "0");
            String z1=defaultPrefs.getString("z_value", "0");
            editText1.setText(x1);
            editText2.setText(y1);
            editText3.setText(z1);
            new AlertDialog.Builder(HelloWorldActivity.this)
                    .setView(textEntryView)
                    .setPositiveButton(
                            resources.getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichtbutton) {
                                    String x2=editText1.getText().toString();
                                    String y2=editText2.getText().toString();
                                    String z2=editText3.getText().toString();

                                    try{
                                        boolean flag2=false;
                                        String errorMessage2="";
                                        // The checks run Z, then Y, then X, and each overwrites
                                        // errorMessage2, so only one message is shown and X wins.
                                        // For example, if Y and Z are both invalid, the toast
                                        // reads "Y-" plus the error text.
                                        if(!StringHelper.isValidNumber(z2)){
                                            flag2=true;
                                            errorMessage2="Z-"+resources.getString(R.string.value_input_error);
                                        }
                                        if(!StringHelper.isValidNumber(y2)){
                                            flag2=true;
                                            errorMessage2="Y-"+resources.getString(R.string.value_input_error);
                                        }
                                        if(!StringHelper.isValidNumber(x2)){
                                            flag2=true;
                                            errorMessage2="X-"+resources.getString(R.string.value_input_error);
                                        }
                                        // The runtime class is AlertDialog, so its superclass is
                                        // Dialog, which declares mShowing. If the lookup throws,
                                        // the outer catch skips both saving and the error toast,
                                        // and isRunning is still cleared below.
                                        Field field2 = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                        field2.setAccessible(true);
                                        if(flag2){

                                            try {
                                                // 将mShowing置为false，使对话框保持打开
                                                field2.set(dialog, false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Toast.makeText(HelloWorldActivity.this, errorMessage2, Toast.LENGTH_SHORT).show();
                                        }

                                        else{
                                            // The three values are saved only when all of them
                                            // pass isValidNumber. One bad field keeps all the old
                                            // values.
                                            prefsEditor.putString("x_value",x2);
                                            prefsEditor.putString("y_value",y2);
                                            prefsEditor.putString("z_value",z2);
                                            prefsEditor.commit();
                                            // 将mShowing恢复为true，使对话框可以关闭
                                            try {
                                                field2.set(dialog, true);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                    // This is cleared whether the input was saved or rejected.
                                    isRunning=false;
                                    return;
                                }
                            })
                    .setNegativeButton(resources.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    try {
                                        // A rejected positive click leaves mShowing false.
                                        // Restoring it here lets this button's automatic dismiss
                                        // close the dialog.
                                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                        field.setAccessible(true);
                                        // 将mShowing恢复为true，使对话框可以关闭
                                        field.set(dialog, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    isRunning=false;
                                    return;
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try {
                        // This is the same restore as on the negative button, so the cancel path
                        // does not leave mShowing false after a rejected entry.
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        // 将mShowing恢复为true，使对话框可以关闭
                        field.set(dialog, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isRunning=false;
                }
            }).setInverseBackgroundForced(true).show()
                    .getWindow().setGravity(Gravity.CENTER);
            playVoice(angleMode);
        }
    }
    class RecallClickListener implements View.OnClickListener {

        public void onClick(View view) {
            // lastResult is passed as is, whatever it currently holds.
            insertText(lastResult);
            playVoice(angleMode);
        }

    }
    /**
     * This does the same as ToggleClickListener and also skips playVoice.
     */
    class BackToggleClickListener implements View.OnClickListener {

        public void onClick(View v) {
            toggleSoundMode();
        }
    }
    class ClearClickListener2 implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            deleteCharBefore();
            playVoice(angleMode);
        }
    }
    /**
     * 插入单字类快速键
     */
    class InsertWordClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            try{
                LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View alertDialogStyle=factory.inflate(R.layout.insert_word_dialog, null);
                // The minimum width is 90% of the shorter screen side, for example 972 px on a
                // 1080×1920 screen.
                alertDialogStyle.setMinimumWidth((int) (getShorterSide() * 0.90));
                final EditText insertText_editText=(EditText)alertDialogStyle.findViewById(R.id.insert_word_dialog_edittext);
                final Button insertText_btn=(Button)alertDialogStyle.findViewById(R.id.insert_word__dialog_button_insert);
                AlertDialog.Builder builder1 = new AlertDialog.Builder(HelloWorldActivity.this);
                builder1.setView(alertDialogStyle);
                final AlertDialog insertDialog=builder1.create();
                insertText_btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View paramView) {
                        String string = insertText_editText.getText().toString();
                        // Empty text keeps the dialog open and shows a toast. Only non-empty text
                        // is inserted and closes the dialog.
                        if (string == null || "".equals(string)) {
                            Toast.makeText(HelloWorldActivity.this,getResources().getString(R.string.text_empty),Toast.LENGTH_SHORT).show();
                        } else {
                            insertText(string);
                            insertDialog.dismiss();
                        }
                    }
                });
                insertDialog.setInverseBackgroundForced(true);
                insertDialog.show();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }
}
