package velvazo.helloworld;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qq.e.o.ads.v2.ads.interstitial.InterstitialAD;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import history.CategoryInfo;
import java.util.ArrayList;
import java.util.List;

public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {

    /**
     * These entries are appended by addStrToText and insertTextAt. They are trimmed from the end
     * when an insertion happens while clickCount is ahead of currentSequenceNo.
     */
    List<CategoryInfo> historyList = new ArrayList<>();

    public MyEditText inputField;
    public MyButton mainButton14;
    public MyButton mainButton15;
    public MyButton mainButton16;
    public MyButton mainButton17;
    public MyButton fourthOperatorButton;
    public MyButton clearButton;
    public MyButton clearButton2;
    public MyButton altMinusButton;
    public MyButton mainButton23;
    public MyButton equalsButton;
    public MyButton mainButton29;

    public MyButton button2;
    public MyButton button3;
    public MyButton button4;
    public MyButton button5;
    public MyButton button6;
    public MyButton bottomLeftButton;
    public MyButton bottomCenterButton;
    public MyButton bottomRightButton;

    public MyButton mainButton33;
    public MyButton mainButton34;
    public MyButton mainButton36;
    public MyButton mainButton37;
    public MyButton equalsButton2;
    public MyButton mainButton39;
    public MyButton mainButton40;
    public MyButton mainButton41;
    public MyButton mainButton42;
    public MyButton mainButton43;
    public MyButton mainButton44;
    /**
     * Static, so all instances of the activity in the process share it.
     */
    public static ConstantItem[] constantItems;
    public MyButton mainButton46;
    public MyButton mainButton47;
    public MyButton mainButton48;
    public MyButton mainButton49;
    public MyButton mainButton50;
    public MyButton mainButton51;
    public MyButton mainButton52;
    public MyButton mainButton53;
    public MyButton mainButton54;
    public MyButton mainButton55;
    public MyImageButton copyButton;
    public MyImageButton clearButton3;
    public MyImageButton clearButton4;
    public MyImageButton backspaceButton;
    public MyImageButton mainImageButton9;
    public MyImageButton mainImageButton10;
    public MyImageButton newsNextButton;
    public MyImageButton shareTextButton;
    public static MenuItemExtra[] menuItemsExtra;

    public MyImageButton undoButton;
    public MyImageButton mainImageButton35;
    /**
     * Static, so it is shared across instances and survives recreation of the activity within the
     * same process.
     */
    public static int categoryPosition;
    public MyButton button1;
    public MyButton helpShown;
    public MyImageButton statisticsButton;
    public MyImageButton decFracConvButton;
    public MyImageButton capitalButton;
    public MyImageButton lookupHistoryButton;
    public MyImageButton insertWordsButton;
    private long lastTapTime = 0L;
    private Toast pendingToast = null;
    public MyImageButton saveTextButton;
    int pendingResult;
    public MyImageButton mainImageButton18;
    public MyImageButton mainImageButton26;
    LinearLayout backPressLayout;
    public MyImageButton mainImageButton101;
    public MyImageButton mainImageButton102;
    public MyImageButton mainImageButton4;
    public MyImageButton mainImageButton5;
    public MyImageButton mainImageButton21;
    /**
     * This flag tracks whether backPressLayout is shown. A double tap on inputField flips it, and
     * updateBackLayoutVisibility reads it.
     */
    boolean backPressed;

    /**
     * The double-tap handler reuses this one toast, so repeated taps update its text instead of
     * queuing new toasts.
     */
    Toast toast;
    /**
     * The sequence number of the newest entry in historyList. Every insertion sets it to
     * currentSequenceNo.
     */
    int clickCount;
    /**
     * The sequence number of the current position. Each insertion increments it before numbering
     * the new entry.
     */
    int currentSequenceNo;
    InterstitialAD interstitialAd;
    int firstValue;
    int secondValue;
    int thirdValue;
    boolean firstFlag;
    boolean secondFlag;
    boolean enabled = true;

    int undoSequenceCount = 0;

    /**
     * Updates UI element visibility based on backPressed state.
     * This method controls the display of backPressLayout based on
     * the backPressed flag.
     */
    public void updateBackLayoutVisibility() {
        // Set visibility based on backPressed flag
        if (backPressed) {
            this.backPressLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden layout takes up no space.
            this.backPressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inserts text at the selection start, adds an entry to historyList the same way addStrToText
     * does, then puts the caret cursorPosition characters past the insertion start. With the caret
     * at 5, insertTextAt("()", 1) leaves the caret at 6, between the parentheses.
     */
    public void insertTextAt(String insertedText, int cursorPosition) {
        // The selection is read before insertColoredText changes the text, so the entry keeps the
        // positions from before this insertion.
        int startSelectionOfInputField = inputField.getSelectionStart();
        int endSelectionOfInputField = inputField.getSelectionEnd();

        CategoryInfo categoryInfo = new CategoryInfo();

        categoryInfo.setType(1);

        categoryInfo.setSelectionStart(startSelectionOfInputField);

        categoryInfo.setSelectionEnd(endSelectionOfInputField);

        categoryInfo.setText(insertedText);

        // currentSequenceNo is advanced before the entry is numbered, so the first entry ever made
        // here gets number 1, not 0.
        int sequenceNo = ++currentSequenceNo;

        // When clickCount is ahead of the new number, the entries past the current position are
        // dropped before the new one is added. With clickCount 5 and a new number of 3, indices 5,
        // 4 and 3 are removed.
        if (clickCount >= sequenceNo && clickCount != 0) {
            // Removal runs from the highest index down, so no removal shifts an index that is
            // still to be removed.
            for (int i = clickCount; i > currentSequenceNo - 1; i--) {
                historyList.remove(i);
            }
        }
        // Both counters are equal after this line, so clickCount always holds the number of the
        // newest entry made by an insertion.
        categoryInfo.setSequenceNo(clickCount = currentSequenceNo);

        historyList.add(categoryInfo);

        insertColoredText(startSelectionOfInputField, insertedText);
        // setSelection must come after the insertion, because start plus cursorPosition can lie
        // past the old text length.
        inputField.setSelection(startSelectionOfInputField + cursorPosition);
    }

    /**
     * Adds a string to the text input at the current cursor position and manages history.
     * This method handles inserting text while tracking operations in historyList.
     *
     * @param insertedText The text string to be inserted
     */
    public void addStrToText(String insertedText) {
        // Print diagnostic message
        System.out.println("addStrToText start!");

        // Get current selection start and end positions
        int startSelectionOfInputField = inputField.getSelectionStart();
        // The end position is only recorded. The insertion itself starts at the selection start.
        int endSelectionOfInputField = inputField.getSelectionEnd();

        // Create a new CategoryInfo object to store operation details
        CategoryInfo categoryInfo = new CategoryInfo();

        // Set operation type to 1
        categoryInfo.setType(1);

        // Store the selection start position
        categoryInfo.setSelectionStart(startSelectionOfInputField);

        // Store the selection end position
        categoryInfo.setSelectionEnd(endSelectionOfInputField);

        // Store the text being inserted
        categoryInfo.setText(insertedText);

        // Increment current sequence number
        int sequenceNo = ++currentSequenceNo;

        // Check if we need to truncate history (when inserting mid-history)
        if (clickCount >= sequenceNo && clickCount != 0) {
            // Remove items from history that are beyond our current position
            for (int i = clickCount; i > currentSequenceNo - 1; i--) {
                // Removal runs highest index first, for the same reason as in insertTextAt.
                historyList.remove(i);
            }
        }

        // Update click count and assign it to current operation
        categoryInfo.setSequenceNo(clickCount = currentSequenceNo);

        // Add the operation to history list
        historyList.add(categoryInfo);

        // Diagnostic output of key values
        System.out.println("selectionStart=" + startSelectionOfInputField);
        System.out.println("selectionEnd=" + endSelectionOfInputField);
        System.out.println("sequenceNo=" + clickCount);
        System.out.println("currentSequenceNo=" + currentSequenceNo);

        // Insert the text into the input field
        insertColoredText(startSelectionOfInputField, insertedText);

        // Print completion message
        System.out.println("addStrToText end!");
    }

    /**
     * Binds every button to its listener and routes touches on inputField through a double-tap
     * detector. All button fields and inputField must be assigned first, or this throws
     * NullPointerException.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setupButtonListeners() {

        // Each button's action comes from the listener class attached here, not from the field
        // name. For example, undoButton gets SquareRootClickListener.
        this.button1.setOnClickListener(new InsertButton1TextListener());

        this.button2.setOnClickListener(new InsertButton2TextListener());

        this.button3.setOnClickListener(new InsertButton3TextListener());

        this.mainImageButton4.setOnClickListener(new PasteCopiedTextListener());

        this.mainImageButton5.setOnClickListener(new RefreshAfterResetListener());

        this.button4.setOnClickListener(new InsertButton4TextListener());

        this.button5.setOnClickListener(new InsertButton5TextListener());

        this.button6.setOnClickListener(new InsertButton6TextListener());

        this.mainImageButton9.setOnClickListener(new BackspaceListener());

        this.mainImageButton10.setOnClickListener(new CursorRightListener());

        this.bottomLeftButton.setOnClickListener(new InsertBottomLeftTextListener());

        this.bottomCenterButton.setOnClickListener(new Button8ClickListener());

        this.bottomRightButton.setOnClickListener(new Button9ClickListener());

        this.mainButton14.setOnClickListener(new PlusOperatorListener());

        this.mainButton15.setOnClickListener(new MinusOperatorListener());

        this.mainButton16.setOnClickListener(new ZeroInputListener());

        this.mainButton17.setOnClickListener(new DecimalPointListener());

        this.mainImageButton18.setOnClickListener(new NewlineListener());

        this.altMinusButton.setOnClickListener(new AltMinusOperatorListener());


        this.fourthOperatorButton.setOnClickListener(new OperatorClickListener());


        this.mainImageButton21.setOnClickListener(new ExponentClickListener());


        this.undoButton.setOnClickListener(new SquareRootClickListener());


        this.mainButton23.setOnClickListener(new OnceClickListener());


        this.clearButton.setOnClickListener(new ParenthesisClickListener());


        this.clearButton2.setOnClickListener(new PercentClickListener());


        this.mainImageButton26.setOnClickListener(new ResetClickListener());

        this.clearButton3.setOnClickListener(new CopySelectionClickListener());


        this.backspaceButton.setOnClickListener(new ClearClickListener());


        this.mainButton29.setOnClickListener(new FunctionDialogClickListener());


        this.equalsButton.setOnClickListener(new ToggleFlagClickListener());


        this.copyButton.setOnClickListener(new ClearEntryClickListener());


        this.clearButton4.setOnClickListener(new UiStyleListener());


        this.mainButton33.setOnClickListener(new RunActionListener());

        this.mainButton34.setOnClickListener(new ResetClickListener2());

        this.mainImageButton35.setOnClickListener(new ToggleClickListener());

        this.mainButton36.setOnClickListener(new SinClickListener());

        this.mainButton37.setOnClickListener(new CosClickListener());

        this.equalsButton2.setOnClickListener(new TanClickListener());

        this.mainButton39.setOnClickListener(new LogClickListener());

        this.mainButton40.setOnClickListener(new LnClickListener());

        this.mainButton41.setOnClickListener(new ArcSinClickListener());

        this.mainButton42.setOnClickListener(new ArcCosClickListener());

        this.mainButton43.setOnClickListener(new ArcTanClickListener());

        this.mainButton44.setOnClickListener(new PiClickListener());

        this.helpShown.setOnClickListener(new EulerClickListener());

        this.mainButton46.setOnClickListener(new ExpClickListener());

        this.mainButton47.setOnClickListener(new FactorialClickListener());

        this.mainButton48.setOnClickListener(new PermilleClickListener());

        this.mainButton49.setOnClickListener(new OpenParenClickListener());

        this.mainButton50.setOnClickListener(new CloseParenClickListener());

        this.mainButton51.setOnClickListener(new XVariableClickListener());

        this.mainButton52.setOnClickListener(new YVariableClickListener());

        this.mainButton53.setOnClickListener(new ZVariableClickListener());

        this.mainButton54.setOnClickListener(new XyzDialogListener());

        this.mainButton55.setOnClickListener(new RecallClickListener());

        this.mainImageButton101.setOnClickListener(new BackToggleClickListener());

        this.mainImageButton102.setOnClickListener(new ClearClickListener2());

        this.insertWordsButton.setOnClickListener(new InsertWordClickListener());

        this.lookupHistoryButton.setOnClickListener(new InputDialogListener());

        this.saveTextButton.setOnClickListener(new HistoryClickListener());

        this.capitalButton.setOnClickListener(new CapitalDialogListener());

        this.statisticsButton.setOnClickListener(new OpenStatisticsListener());

        this.decFracConvButton.setOnClickListener(new DecFracConvClickListener());

        this.shareTextButton.setOnClickListener(new ShareDialogListener());

        this.newsNextButton.setOnClickListener(new ToggleLayoutListener());

        // These four buttons react to long presses as well as to the click listeners set above.
        mainImageButton4.setOnLongClickListener(new ClipboardPasteLongListener());

        mainImageButton5.setOnLongClickListener(new ResetLongListener());

        mainImageButton102.setOnLongClickListener(new ResetAndClearLongListener());

        equalsButton.setOnLongClickListener(new SwitchModeLongListener());

        // 创建 GestureDetector
        GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                super.onDoubleTap(e);
                // Each double tap flips backPressed. Hiding backPressLayout also shows the
                // double_tap_to_back hint; showing it shows nothing.
                if (backPressed) {
                    backPressLayout.setVisibility(View.GONE);
                    backPressed = false;
                    // The toast is created once and reused afterwards.
                    if (toast == null) {
                        toast = Toast.makeText(HelloWorldActivity.this, getResources().getString(R.string.double_tap_to_back), Toast.LENGTH_SHORT);
                    } else {
                        toast.setText(getResources().getString(R.string.double_tap_to_back));
                    }
                    toast.show();
                } else {
                    backPressLayout.setVisibility(View.VISIBLE);
                    backPressed = true;
                }
                // Returning false leaves the double tap unconsumed.
                return false;
            }
        });

        // 设置触摸监听器
        inputField.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result is passed on, so inputField keeps its own touch handling,
                // such as caret placement and selection, for every event the detector does not
                // consume.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }


    /**
     * Update the text sizes of all UI buttons and input field based on orientation (portrait/landscape)
     * and user preferences. Also applies the saved input text size and updates sound setting icons.
     */
    public void updateTextSizes() {
        // Get display metrics for screen dimensions
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The metrics reflect the current orientation, so widthPixels differs between the
        // landscape and portrait branches below.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // If flagX is true and autoSave is enabled, store current input field text size
        if (flagX && autoSave) {
            // Save the current text size of the input field
            inputTextSize = inputField.getTextSize();
        }

        // If flagX is true, store all button text sizes in heightRatios array
        if (flagX) {
            // The baselines are captured only on a call where flagX is true, before any scaling
            // below. Later calls then scale from the original sizes instead of compounding on
            // sizes already scaled.
            heightRatios[0] = this.button1.getTextSize();  // Store button1 text size
            heightRatios[1] = this.button2.getTextSize();  // Store button2 text size
            heightRatios[2] = this.button3.getTextSize();  // Store button3 text size
            // Slots 3, 4, 8, 9, 17, 20, 21, 25 to 27, 30, 31 and 34 are not written here. Any slot
            // index added must match in both arrays and in both branches below.
            heightRatios[5] = this.button4.getTextSize();  // Store button4 text size
            heightRatios[6] = this.button5.getTextSize();  // Store button5 text size
            heightRatios[7] = this.button6.getTextSize();  // Store button6 text size
            heightRatios[10] = this.bottomLeftButton.getTextSize();  // Store bottom left button text size
            heightRatios[11] = this.bottomCenterButton.getTextSize();  // Store bottom center button text size
            heightRatios[12] = this.bottomRightButton.getTextSize();  // Store bottom right button text size
            heightRatios[13] = this.mainButton14.getTextSize();  // Store mainButton14 text size
            heightRatios[14] = this.mainButton15.getTextSize();  // Store mainButton15 text size
            heightRatios[15] = this.mainButton16.getTextSize();  // Store mainButton16 text size
            heightRatios[16] = this.mainButton17.getTextSize();  // Store mainButton17 text size
            heightRatios[18] = this.altMinusButton.getTextSize();  // Store altMinusButton text size
            heightRatios[19] = this.fourthOperatorButton.getTextSize();  // Store fourthOperatorButton text size
            heightRatios[22] = this.mainButton23.getTextSize();  // Store mainButton23 text size
            heightRatios[23] = this.clearButton.getTextSize();  // Store clearButton text size
            heightRatios[24] = this.clearButton2.getTextSize();  // Store clearButton2 text size
            heightRatios[28] = this.mainButton29.getTextSize();  // Store mainButton29 text size
            heightRatios[29] = this.equalsButton.getTextSize();  // Store equalsButton text size
            heightRatios[32] = this.mainButton33.getTextSize();  // Store mainButton33 text size
            heightRatios[33] = this.mainButton34.getTextSize();  // Store mainButton34 text size
            heightRatios[35] = this.mainButton36.getTextSize();  // Store mainButton36 text size
            heightRatios[36] = this.mainButton37.getTextSize();  // Store mainButton37 text size
            heightRatios[37] = this.equalsButton2.getTextSize();  // Store equalsButton2 text size
            heightRatios[38] = this.mainButton39.getTextSize();  // Store mainButton39 text size
            heightRatios[39] = this.mainButton40.getTextSize();  // Store mainButton40 text size
            heightRatios[40] = this.mainButton41.getTextSize();  // Store mainButton41 text size
            heightRatios[41] = this.mainButton42.getTextSize();  // Store mainButton42 text size
            heightRatios[42] = this.mainButton43.getTextSize();  // Store mainButton43 text size
            heightRatios[43] = this.mainButton44.getTextSize();  // Store mainButton44 text size
            heightRatios[44] = this.helpShown.getTextSize();  // Store helpShown text size
            heightRatios[45] = this.mainButton46.getTextSize();  // Store mainButton46 text size
            heightRatios[46] = this.mainButton47.getTextSize();  // Store mainButton47 text size
            heightRatios[47] = this.mainButton48.getTextSize();  // Store mainButton48 text size
            heightRatios[48] = this.mainButton49.getTextSize();  // Store mainButton49 text size
            heightRatios[49] = this.mainButton50.getTextSize();  // Store mainButton50 text size
            heightRatios[50] = this.mainButton51.getTextSize();  // Store mainButton51 text size
            heightRatios[51] = this.mainButton52.getTextSize();  // Store mainButton52 text size
            heightRatios[52] = this.mainButton53.getTextSize();  // Store mainButton53 text size
            heightRatios[53] = this.mainButton54.getTextSize();  // Store mainButton54 text size
            heightRatios[54] = this.mainButton55.getTextSize();  // Store mainButton55 text size
            // flagX is cleared only after the inputTextSize check above has read it. Clearing it
            // earlier would skip that capture.
            flagX = false;  // Reset flagX to false
        }

        // If autoSave is enabled, store all button text sizes in textSizeRatios array
        if (autoSave) {
            // The portrait baseline is captured the same way, but it is guarded by autoSave.
            textSizeRatios[0] = this.button1.getTextSize();  // Store button1 text size
            textSizeRatios[1] = this.button2.getTextSize();  // Store button2 text size
            textSizeRatios[2] = this.button3.getTextSize();  // Store button3 text size
            textSizeRatios[5] = this.button4.getTextSize();  // Store button4 text size
            textSizeRatios[6] = this.button5.getTextSize();  // Store button5 text size
            textSizeRatios[7] = this.button6.getTextSize();  // Store button6 text size
            textSizeRatios[10] = this.bottomLeftButton.getTextSize();  // Store bottom left button text size
            textSizeRatios[11] = this.bottomCenterButton.getTextSize();  // Store bottom center button text size
            textSizeRatios[12] = this.bottomRightButton.getTextSize();  // Store bottom right button text size
            textSizeRatios[13] = this.mainButton14.getTextSize();  // Store mainButton14 text size
            textSizeRatios[14] = this.mainButton15.getTextSize();  // Store mainButton15 text size
            textSizeRatios[15] = this.mainButton16.getTextSize();  // Store mainButton16 text size
            textSizeRatios[16] = this.mainButton17.getTextSize();  // Store mainButton17 text size
            textSizeRatios[18] = this.altMinusButton.getTextSize();  // Store altMinusButton text size
            textSizeRatios[19] = this.fourthOperatorButton.getTextSize();  // Store fourthOperatorButton text size
            textSizeRatios[22] = this.mainButton23.getTextSize();  // Store mainButton23 text size
            textSizeRatios[23] = this.clearButton.getTextSize();  // Store clearButton text size
            textSizeRatios[24] = this.clearButton2.getTextSize();  // Store clearButton2 text size
            textSizeRatios[28] = this.mainButton29.getTextSize();  // Store mainButton29 text size
            textSizeRatios[29] = this.equalsButton.getTextSize();  // Store equalsButton text size
            textSizeRatios[32] = this.mainButton33.getTextSize();  // Store mainButton33 text size
            textSizeRatios[33] = this.mainButton34.getTextSize();  // Store mainButton34 text size
            textSizeRatios[35] = this.mainButton36.getTextSize();  // Store mainButton36 text size
            textSizeRatios[36] = this.mainButton37.getTextSize();  // Store mainButton37 text size
            textSizeRatios[37] = this.equalsButton2.getTextSize();  // Store equalsButton2 text size
            textSizeRatios[38] = this.mainButton39.getTextSize();  // Store mainButton39 text size
            textSizeRatios[39] = this.mainButton40.getTextSize();  // Store mainButton40 text size
            textSizeRatios[40] = this.mainButton41.getTextSize();  // Store mainButton41 text size
            textSizeRatios[41] = this.mainButton42.getTextSize();  // Store mainButton42 text size
            textSizeRatios[42] = this.mainButton43.getTextSize();  // Store mainButton43 text size
            textSizeRatios[43] = this.mainButton44.getTextSize();  // Store mainButton44 text size
            textSizeRatios[44] = this.helpShown.getTextSize();  // Store helpShown text size
            textSizeRatios[45] = this.mainButton46.getTextSize();  // Store mainButton46 text size
            textSizeRatios[46] = this.mainButton47.getTextSize();  // Store mainButton47 text size
            textSizeRatios[47] = this.mainButton48.getTextSize();  // Store mainButton48 text size
            textSizeRatios[48] = this.mainButton49.getTextSize();  // Store mainButton49 text size
            textSizeRatios[49] = this.mainButton50.getTextSize();  // Store mainButton50 text size
            textSizeRatios[50] = this.mainButton51.getTextSize();  // Store mainButton51 text size
            textSizeRatios[51] = this.mainButton52.getTextSize();  // Store mainButton52 text size
            textSizeRatios[52] = this.mainButton53.getTextSize();  // Store mainButton53 text size
            textSizeRatios[53] = this.mainButton54.getTextSize();  // Store mainButton54 text size
            textSizeRatios[54] = this.mainButton55.getTextSize();  // Store mainButton55 text size
            // Clearing autoSave makes this capture one-time as well. It also stops the
            // inputTextSize capture above on later calls.
            autoSave = false;  // Disable autoSave after processing
        }

        // The factor is the screen width in inches times a constant: 0.30 in landscape, 0.5 in
        // portrait. A landscape width of 2400 px at 480 dpi gives 2400 × 0.30 / 480 = 1.5. A
        // portrait width of 1080 px at 480 dpi gives 1080 × 0.5 / 480 = 1.125.
        float textZoomFactor;
        // If current orientation is landscape, adjust text sizes
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Calculate text zoom factor based on screen width for landscape orientation
            textZoomFactor = (float) (displayMetrics.widthPixels * 0.30 / displayMetrics.densityDpi);

            // Apply zoom factor to all buttons with their stored ratios
            this.button1.setTextSize(0, textZoomFactor * heightRatios[0]);
            System.out.println("button1.setTextSize() = " + textSizeRatios[0] * textZoomFactor);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getTextSize since that returns
            // pixels. Landscape scales the heightRatios baselines without any extra multiplier.
            this.button2.setTextSize(0, textZoomFactor * heightRatios[1]);
            this.button3.setTextSize(0, textZoomFactor * heightRatios[2]);
            this.button4.setTextSize(0, textZoomFactor * heightRatios[5]);
            this.button5.setTextSize(0, textZoomFactor * heightRatios[6]);
            this.button6.setTextSize(0, textZoomFactor * heightRatios[7]);
            this.bottomLeftButton.setTextSize(0, textZoomFactor * heightRatios[10]);
            this.bottomCenterButton.setTextSize(0, textZoomFactor * heightRatios[11]);
            this.bottomRightButton.setTextSize(0, textZoomFactor * heightRatios[12]);
            this.mainButton14.setTextSize(0, textZoomFactor * heightRatios[13]);
            this.mainButton15.setTextSize(0, textZoomFactor * heightRatios[14]);
            this.mainButton16.setTextSize(0, textZoomFactor * heightRatios[15]);
            this.mainButton17.setTextSize(0, textZoomFactor * heightRatios[16]);
            this.altMinusButton.setTextSize(0, textZoomFactor * heightRatios[18]);
            this.fourthOperatorButton.setTextSize(0, textZoomFactor * heightRatios[19]);
            this.mainButton23.setTextSize(0, textZoomFactor * heightRatios[22]);
            this.clearButton.setTextSize(0, textZoomFactor * heightRatios[23]);
            this.clearButton2.setTextSize(0, textZoomFactor * heightRatios[24]);
            this.mainButton29.setTextSize(0, textZoomFactor * heightRatios[28]);
            this.equalsButton.setTextSize(0, textZoomFactor * heightRatios[29]);
            this.mainButton33.setTextSize(0, textZoomFactor * heightRatios[32]);
            this.mainButton34.setTextSize(0, textZoomFactor * heightRatios[33]);
            this.mainButton36.setTextSize(0, textZoomFactor * heightRatios[35]);
            this.mainButton37.setTextSize(0, textZoomFactor * heightRatios[36]);
            this.equalsButton2.setTextSize(0, textZoomFactor * heightRatios[37]);
            this.mainButton39.setTextSize(0, textZoomFactor * heightRatios[38]);
            this.mainButton40.setTextSize(0, textZoomFactor * heightRatios[39]);
            this.mainButton41.setTextSize(0, textZoomFactor * heightRatios[40]);
            this.mainButton42.setTextSize(0, textZoomFactor * heightRatios[41]);
            this.mainButton43.setTextSize(0, textZoomFactor * heightRatios[42]);
            this.mainButton44.setTextSize(0, textZoomFactor * heightRatios[43]);
            this.helpShown.setTextSize(0, textZoomFactor * heightRatios[44]);
            this.mainButton46.setTextSize(0, textZoomFactor * heightRatios[45]);
            this.mainButton47.setTextSize(0, textZoomFactor * heightRatios[46]);
            this.mainButton48.setTextSize(0, textZoomFactor * heightRatios[47]);
            this.mainButton49.setTextSize(0, textZoomFactor * heightRatios[48]);
            this.mainButton50.setTextSize(0, textZoomFactor * heightRatios[49]);
            this.mainButton51.setTextSize(0, textZoomFactor * heightRatios[50]);
            this.mainButton52.setTextSize(0, textZoomFactor * heightRatios[51]);
            this.mainButton53.setTextSize(0, textZoomFactor * heightRatios[52]);
            this.mainButton54.setTextSize(0, textZoomFactor * heightRatios[53]);
            this.mainButton55.setTextSize(0, textZoomFactor * heightRatios[54]);

            System.out.println("button20.getTextSize() = " + this.fourthOperatorButton.getTextSize());
            System.out.println("button25.getTextSize() = " + this.clearButton2.getTextSize());
        } else {
            // Calculate text zoom factor based on screen width for portrait orientation
            textZoomFactor = (float) (displayMetrics.widthPixels * 0.5 / displayMetrics.densityDpi);
            System.out.println("button1.getTextSize() = " + this.button1.getTextSize() + "     textZoomFactor = " + textZoomFactor + "     密度为：" + displayMetrics.density);

            System.out.println("textZoomFactor = " + textZoomFactor);
            System.out.println("屏幕宽/高 = " + displayMetrics.widthPixels + "/" + displayMetrics.heightPixels);

            // Check if theme needs text size adjustment
            int themeCategory = defaultPrefs.getInt("uiStyle", 0);
            // A uiStyle of 0 to 4 gets 1.1. Every other value, including any the app does not
            // define, gets 1.4.
            float heightRatio;
            if (themeCategory == 0 || themeCategory == 1 || themeCategory == 2 || themeCategory == 3 || themeCategory == 4) {
                heightRatio = 1.1f;
            } else {
                heightRatio = 1.4f;
            }

            // Apply zoom factor and adjust height ratio if needed
            this.button1.setTextSize(0, textSizeRatios[0] * textZoomFactor * heightRatio);
            System.out.println("button1.setTextSize() = " + textSizeRatios[0] * textZoomFactor * heightRatio);
            // Portrait scales the textSizeRatios baselines. A 40 px baseline with a zoom of 1.125
            // and a heightRatio of 1.1 becomes 49.5 px.
            this.button2.setTextSize(0, textSizeRatios[1] * textZoomFactor * heightRatio);
            this.button3.setTextSize(0, textSizeRatios[2] * textZoomFactor * heightRatio);
            this.button4.setTextSize(0, textSizeRatios[5] * textZoomFactor * heightRatio);
            this.button5.setTextSize(0, textSizeRatios[6] * textZoomFactor * heightRatio);
            this.button6.setTextSize(0, textSizeRatios[7] * textZoomFactor * heightRatio);
            this.bottomLeftButton.setTextSize(0, textSizeRatios[10] * textZoomFactor * heightRatio);
            this.bottomCenterButton.setTextSize(0, textSizeRatios[11] * textZoomFactor * heightRatio);
            this.bottomRightButton.setTextSize(0, textSizeRatios[12] * textZoomFactor * heightRatio);
            this.mainButton14.setTextSize(0, textSizeRatios[13] * textZoomFactor * heightRatio);
            this.mainButton15.setTextSize(0, textSizeRatios[14] * textZoomFactor * heightRatio);
            this.mainButton16.setTextSize(0, textSizeRatios[15] * textZoomFactor * heightRatio);
            this.mainButton17.setTextSize(0, textSizeRatios[16] * textZoomFactor * heightRatio);
            this.altMinusButton.setTextSize(0, textSizeRatios[18] * textZoomFactor * heightRatio);
            this.fourthOperatorButton.setTextSize(0, textSizeRatios[19] * textZoomFactor * heightRatio);
            // mainButton23, mainButton29 and the buttons from mainButton33 on skip heightRatio and
            // use only the zoom factor.
            this.mainButton23.setTextSize(0, textZoomFactor * textSizeRatios[22]);
            this.clearButton.setTextSize(0, textSizeRatios[23] * textZoomFactor * heightRatio);
            this.clearButton2.setTextSize(0, textSizeRatios[24] * textZoomFactor * heightRatio);
            this.mainButton29.setTextSize(0, textZoomFactor * textSizeRatios[28]);
            this.equalsButton.setTextSize(0, textSizeRatios[29] * textZoomFactor * heightRatio);
            this.mainButton33.setTextSize(0, textZoomFactor * textSizeRatios[32]);
            this.mainButton34.setTextSize(0, textZoomFactor * textSizeRatios[33]);
            this.mainButton36.setTextSize(0, textZoomFactor * textSizeRatios[35]);
            this.mainButton37.setTextSize(0, textZoomFactor * textSizeRatios[36]);
            this.equalsButton2.setTextSize(0, textZoomFactor * textSizeRatios[37]);
            this.mainButton39.setTextSize(0, textZoomFactor * textSizeRatios[38]);
            this.mainButton40.setTextSize(0, textZoomFactor * textSizeRatios[39]);
            this.mainButton41.setTextSize(0, textZoomFactor * textSizeRatios[40]);
            this.mainButton42.setTextSize(0, textZoomFactor * textSizeRatios[41]);
            this.mainButton43.setTextSize(0, textZoomFactor * textSizeRatios[42]);
            this.mainButton44.setTextSize(0, textZoomFactor * textSizeRatios[43]);
            this.helpShown.setTextSize(0, textZoomFactor * textSizeRatios[44]);
            this.mainButton46.setTextSize(0, textZoomFactor * textSizeRatios[45]);
            this.mainButton47.setTextSize(0, textZoomFactor * textSizeRatios[46]);
            this.mainButton48.setTextSize(0, textZoomFactor * textSizeRatios[47]);
            this.mainButton49.setTextSize(0, textZoomFactor * textSizeRatios[48]);
            this.mainButton50.setTextSize(0, textZoomFactor * textSizeRatios[49]);
            this.mainButton51.setTextSize(0, textZoomFactor * textSizeRatios[50]);
            this.mainButton52.setTextSize(0, textZoomFactor * textSizeRatios[51]);
            this.mainButton53.setTextSize(0, textZoomFactor * textSizeRatios[52]);
            this.mainButton54.setTextSize(0, textZoomFactor * textSizeRatios[53]);
            this.mainButton55.setTextSize(0, textZoomFactor * textSizeRatios[54]);

            System.out.println("button20.getTextSize() = " + this.fourthOperatorButton.getTextSize());
            System.out.println("button25.getTextSize() = " + this.clearButton2.getTextSize());
        }

        // Adjust input field text size based on preference
        Boolean autoSaveTextSize = prefs.getBoolean("auto_save_text_font_size_check_box", true);
        if (autoSaveTextSize != null && autoSaveTextSize) {
            // The check box is read from prefs, but the size comes from defaultPrefs. A saved size
            // wins. Otherwise the zoomed baseline is used, for example 1.125 × 48 px = 54 px.
            Float fontSize = defaultPrefs.getFloat("savedTextFontSize", textZoomFactor * inputTextSize);
            this.inputField.setTextSize(0, fontSize);
        } else {
            // Without the check box, the size is always recomputed from the baseline, and any
            // saved size is ignored.
            this.inputField.setTextSize(0, textZoomFactor * inputTextSize);
        }

        // Update sound setting UI elements
        String sound = prefs.getString("sound_setup_list_preference", "1");
        @SuppressLint("UseCompatLoadingForDrawables") Drawable drawable2 = getResources().getDrawable(R.drawable.sound_on_128);
        @SuppressLint("UseCompatLoadingForDrawables") Drawable drawable3 = getResources().getDrawable(R.drawable.sound_off_128);
        @SuppressLint("UseCompatLoadingForDrawables") Drawable drawable4 = getResources().getDrawable(R.drawable.speak_128);
        // A missing preference defaults to "1" and shows speak_128. "2" shows sound_on_128, and
        // any other value shows sound_off_128. mainImageButton35 and mainImageButton101 always get
        // the same icon.
        if ("1".equals(sound)) {
            mainImageButton35.setImageDrawable(drawable4);
            mainImageButton101.setImageDrawable(drawable4);
        } else if ("2".equals(sound)) {
            mainImageButton35.setImageDrawable(drawable2);
            mainImageButton101.setImageDrawable(drawable2);
        } else {
            // Set sound off icon if none of the above conditions are met
            mainImageButton35.setImageDrawable(drawable3);
            mainImageButton101.setImageDrawable(drawable3);
        }
    }

    /**
     * These buttons insert their own label text. The visible label is exactly what enters the
     * field and what playSoundDigit receives.
     */
    class InsertButton1TextListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String text = button1.getText().toString();
            addStrToText(text);
            playSoundDigit(text);
        }
    }

    class InsertButton2TextListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String text = button2.getText().toString();
            addStrToText(text);
            playSoundDigit(text);
        }
    }

    class InsertButton3TextListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String text = button3.getText().toString();
            addStrToText(text);
            playSoundDigit(text);
        }
    }

    class PasteCopiedTextListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Null and empty both count as nothing copied: a toast is shown and no history entry
            // is made. The voice plays in either case.
            if (copiedText == null || copiedText.equals("")) {
                Toast.makeText(HelloWorldActivity.this, getResources().getString(R.string.string_not_copied_yet), Toast.LENGTH_SHORT).show();
            } else {
                addStrToText(copiedText);
            }
            playVoice(allClearCode);
        }
    }

    class RefreshAfterResetListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            deleteCharBefore();
            playVoice(allClearCode);
        }
    }

    class InsertButton4TextListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String text = button4.getText().toString();
            addStrToText(text);
            playSoundDigit(text);
        }
    }

    class InsertButton5TextListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String text = button5.getText().toString();
            addStrToText(text);
            playSoundDigit(text);
        }
    }

    class InsertButton6TextListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String text = button6.getText().toString();
            addStrToText(text);
            playSoundDigit(text);
        }
    }

    class InsertBottomLeftTextListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String text = bottomLeftButton.getText().toString();
            addStrToText(text);
            playSoundDigit(text);
        }
    }

}
