/*
 * Presents a two-tab screen for managing the constants and functions held in DataStore. Each tab
 * lists its entries as single-choice radio rows, with buttons to add, modify, delete, export,
 * import or leave. onCreate and onConfigurationChanged both rebuild the screen in the same order:
 * setContentView, setupTabs, clearViews, findViews, setClickListeners. Each tab's selected row is
 * kept in an index field that the modify and delete listeners read. Export and import go through
 * handleExportOrImport with request codes 1 to 4, which either acts at once or first asks for
 * storage permissions and continues in onRequestPermissionsResult.
 */
package velvazo.helloworld;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import data.ConstantEntry;
import data.FunctionEntry;
import data.TextXmlReader;

//用户自定义管理activity，包括常量维护和函数维护，是一个tab页面
public class UserDefineActivity extends TabActivity {
    /**
     * The two tab lists. Each refreshConstantList or refreshFunctionList call gives its list a new
     * MapListAdapter and a new item click listener.
     */
    public ListView constantListView;
    public ListView functionListView;

    /**
     * Buttons of the constants tab, looked up again in findViews after each layout inflation.
     * updateButtonStates enables modify, delete and export only while DataStore holds at least one
     * constant, and it may also switch import and export off because of preferences.
     */
    public Button constantAddButton;
    public Button constantModifyButton;
    public Button constantDeleteButton;
    public Button constantExportButton;
    public Button constantImportButton;
    public Button constantBackButton;

    /**
     * Buttons of the functions tab, managed the same way as the constant buttons but driven by
     * DataStore's function entries.
     */
    public Button functionAddButton;
    public Button functionModifyButton;
    public Button functionDeleteButton;
    public Button functionExportButton;
    public Button functionImportButton;
    public Button functionBackButton;

    /**
     * Tab specs built anew by every setupTabs call; they point at content views that already exist
     * in the user_define layout.
     */
    TabHost.TabSpec tab_1;    // 标签1
    TabHost.TabSpec tab_2;   // 标签2

    // 用来记录选中了第几项
    public int selectedConstantIndex;
    /**
     * Both indexes return to 0 whenever their list is refreshed. After an add, delete, import or
     * resume, the first row is the one that modify and delete act on until the user clicks another
     * row.
     */
    public int selectedFunctionIndex;

    /**
     * Default shared preferences. The editor only persists is_permission_allowed, which
     * handleExportOrImport checks before asking for storage permissions.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * Collects the permissions from getRequiredPermissions that are not yet granted and requests
     * them under the given request code, so the answer comes back to onRequestPermissionsResult
     * with the same code. It is marked for API 23 because checkSelfPermission and
     * requestPermissions exist only from that level. handleExportOrImport calls it only on such
     * devices.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissionsIfNeeded(final int requestCode) {
        // 检查权限
        List<String> permissionsNeeded = new ArrayList<>();
        List<String> permissionsList = getRequiredPermissions();
        for (String permission : permissionsList) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(permission);
            }
        }
        // With nothing left to request, no system dialog is shown and the result is a grant.
        if (permissionsNeeded.size() != 0) {
            // requestPermissions takes an array, so the list of missing permissions is copied into
            // one sized to match.
            String[] requestStrings = new String[permissionsNeeded.size()];
            permissionsNeeded.toArray(requestStrings);
            requestPermissions(requestStrings, requestCode);
        } else {
            // Calling the result handler directly reuses its dispatch on requestCode. For example,
            // code 2 with both permissions already granted goes straight to importConstants.
            onRequestPermissionsResult(requestCode, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});
        }
    }

    /**
     * Write and read access to external storage, needed for the backup XML files that the export
     * and import actions use.
     */
    public List<String> getRequiredPermissions() {
        return Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Runs the pending action once the result is a grant: 1 exports constants, 2 imports
     * constants, 3 exports functions, 4 imports functions; any other code only sets the flag. Only
     * grantResults[0] is checked, which corresponds to the first permission that was actually
     * requested. After a grant, is_permission_allowed is stored as true, so later exports and
     * imports skip the explanation dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as delivered when a request is interrupted, counts as a
        // denial and falls through to the hint toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) { // 确认导出常量
                DataStore.exportConstants();
                Toast toast = Toast.makeText(UserDefineActivity.this, getResources().getString(R.string.constants_export_success), Toast.LENGTH_SHORT);
                toast.show();
            } else if (requestCode == 3) { // 确认导出函数
                DataStore.exportFunctions();
                Toast toast = Toast.makeText(UserDefineActivity.this, getResources().getString(R.string.functions_export_success), Toast.LENGTH_SHORT);
                toast.show();
            } else if (requestCode == 2) {
                importConstants();
            } else if (requestCode == 4) {
                importFunctions();
            }
            // 用户允许读写权限
            editor.putBoolean("is_permission_allowed", true);
            // commit writes synchronously, so the flag is already stored before the next export or
            // import click reads it. Nothing in this class sets it back to false.
            editor.commit();
        } else {
            // A denial only shows a toast and leaves the flag false, so the next export or import
            // shows the permission explanation again.
            Toast.makeText(UserDefineActivity.this, R.string.not_allow_permission_hint, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs between setContentView and findViews. findViews then assigns every one of these fields
     * again from the freshly inflated layout.
     */
    public void clearViews() {
        constantListView = null;
        functionListView = null;

        constantAddButton = null;
        constantModifyButton = null;
        constantDeleteButton = null;
        constantExportButton = null;
        constantImportButton = null;
        constantBackButton = null;

        functionAddButton = null;
        functionModifyButton = null;
        functionDeleteButton = null;
        functionExportButton = null;
        functionImportButton = null;
        functionBackButton = null;
    }

    /**
     * Applies three display preferences to the window before inflating the layout: forced portrait
     * orientation, full screen and keep-screen-on. It then builds tabs, views and listeners in the
     * order the later steps depend on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        boolean isForceToPortraitMode = preferences.getBoolean("portrait_mode_check_box", false);
        if (isForceToPortraitMode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        boolean isFullScreen = preferences.getBoolean("full_screen_check_box", false);
        // Full screen sets FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS together. The else branch
        // clears both, so a window that had them loses them when the preference is off.
        if (isFullScreen) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        boolean isKeepScreenOn = preferences.getBoolean("keep_screen_on_check_box", false);
        if (isKeepScreenOn) {
            // Keep-screen-on is only added when the preference is true; it is never cleared here.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The layout must be set first. getTabHost and setContent resolve the tab host and the tab
        // content ids from it, and findViews searches it.
        setContentView(R.layout.user_define);
        setupTabs();
        clearViews();
        findViews();
        setClickListeners();
    }

    /**
     * Repeats the layout steps of onCreate when the activity handles a configuration change
     * itself. setContentView then inflates the resource matching the new configuration, while the
     * DataStore entries stay. Orientation and window flags are not applied again here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.user_define);
        setupTabs();
        clearViews();
        findViews();
        setClickListeners();
    }

    /**
     * Adds the two tabs and styles their headers. Each header is 14% of the smaller screen side in
     * height and has a 24dp title. The current tab is painted blue with white text, the others
     * white with black text. The change listener repaints every header the same way on each
     * switch.
     */
    public void setupTabs() {
        final TabHost tabHost = getTabHost();
        final Resources resources = getResources();
        tab_1 = tabHost.newTabSpec("tab1").setIndicator(resources.getString(R.string.constant_name)).setContent(R.id.user_define_tab1);
        tab_2 = tabHost.newTabSpec("tab2").setIndicator(resources.getString(R.string.function_name)).setContent(R.id.user_define_tab2);
        //【将tab1添加到TabHost里，即设定tab1上显示的文字】
        tabHost.addTab(tab_1);
        //【将tab2添加到TabHost里，即设定tab2上显示的文字】
        tabHost.addTab(tab_2);
        // 以下设定各个TAB的背景色与文字颜色
        TabWidget tabWidget = tabHost.getTabWidget();
        System.out.println("tabWidget.getChildCount() = " + tabWidget.getChildCount());
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            // Example: on a 1080 by 1920 pixel display getMinScreenSize returns 1080, and
            // (int)(0.14 * 1080) gives a header height of 151 pixels.
            tabWidget.getChildAt(i).getLayoutParams().height = (int) (0.14 * getMinScreenSize());
            // Each tab indicator holds its label in the platform's android.R.id.title TextView,
            // which is what gets resized and recoloured.
            TextView textView = (TextView) getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            int txtColor;
            // The first colouring happens here because the change listener fires only when the tab
            // changes, not for the tab shown at start.
            if (tabHost.getCurrentTab() == i) {
                // change the title colors of the selected tab
                tabWidget.getChildAt(i).setBackgroundColor(resources.getColor(R.color.blue));
                txtColor = resources.getColor(R.color.white);
            } else {
                // change the title colors of the non-selected tab
                tabWidget.getChildAt(i).setBackgroundColor(resources.getColor(R.color.white));
                txtColor = resources.getColor(R.color.black);
            }
            textView.setTextColor(txtColor);
        }
        //【tab切换监听器】
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                for (int i = 0; i < getTabWidget().getChildCount(); i++) {
                    View tab = getTabWidget().getChildAt(i);
                    TextView textView = (TextView) getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                    int txtColor;
                    if (tabHost.getCurrentTab() == i) {
                        // change the title colors of the selected tab
                        tab.setBackgroundColor(resources.getColor(R.color.blue));
                        txtColor = resources.getColor(R.color.white);
                    } else {
                        // change the title colors of the non-selected tab
                        tab.setBackgroundColor(resources.getColor(R.color.white));
                        txtColor = resources.getColor(R.color.black);
                    }
                    textView.setTextColor(txtColor);
                }
            }
        });
    }

    /**
     * Uses the smaller of the width and height in pixels, so the tab header height is the same in
     * portrait and landscape.
     */
    public float getMinScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Looks up the two lists and all twelve buttons in the current layout, then fills both lists
     * and sets the button states. It must run after setContentView and before setClickListeners,
     * which dereferences these button fields.
     */
    public void findViews() {
        constantListView = (ListView) findViewById(R.id.user_define_tab1_listView);
        functionListView = (ListView) findViewById(R.id.user_define_tab2_listView);
        constantAddButton = (Button) findViewById(R.id.user_define_constant_button_add);
        constantModifyButton = (Button) findViewById(R.id.user_define_constant_button_modify);
        constantDeleteButton = (Button) findViewById(R.id.user_define_constant_button_delete);
        constantExportButton = (Button) findViewById(R.id.user_define_constant_button_export);
        constantImportButton = (Button) findViewById(R.id.user_define_constant_button_import);
        constantBackButton = (Button) findViewById(R.id.user_define_constant_button_back);

        functionAddButton = (Button) findViewById(R.id.user_define_function_button_add);
        functionModifyButton = (Button) findViewById(R.id.user_define_function_button_modify);
        functionDeleteButton = (Button) findViewById(R.id.user_define_function_button_delete);
        functionExportButton = (Button) findViewById(R.id.user_define_function_button_export);
        functionImportButton = (Button) findViewById(R.id.user_define_function_button_import);
        functionBackButton = (Button) findViewById(R.id.user_define_function_button_back);
        refreshConstantList();
        refreshFunctionList();

        this.updateButtonStates();
    }

    /**
     * Works in two passes. First, each tab's modify, delete and export buttons are enabled exactly
     * when its DataStore list is non-null and non-empty. Then, unless the preferences say
     * landscape mode, font size "24" and the default theme, import and export are disabled on both
     * tabs. Example: with 3 constants and screen_mode "normal", modify and delete stay enabled,
     * while export and import end up disabled. Import buttons are only ever disabled here;
     * otherwise they keep the state they had after inflation.
     */
    public void updateButtonStates() {
        List<ConstantEntry> constants = DataStore.getConstantEntries();
        List<FunctionEntry> functions = DataStore.getFunctionEntries();
        if (constants == null || constants.size() == 0) {
            constantModifyButton.setEnabled(false);
            constantDeleteButton.setEnabled(false);
            constantExportButton.setEnabled(false);
        } else {
            constantModifyButton.setEnabled(true);
            constantDeleteButton.setEnabled(true);
            constantExportButton.setEnabled(true);
        }
        if (functions == null || functions.size() == 0) {
            functionModifyButton.setEnabled(false);
            functionDeleteButton.setEnabled(false);
            functionExportButton.setEnabled(false);
        } else {
            functionModifyButton.setEnabled(true);
            functionDeleteButton.setEnabled(true);
            functionExportButton.setEnabled(true);
        }

        // Reads the current values on every call. With the defaults "28", "normal" and false, a
        // device that never saved these keys fails the check.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String fontSizeString = preferences.getString("font_size", "28");
        String screenMode = preferences.getString("screen_mode", "normal");
        boolean isDefaultTheme = preferences.getBoolean("isDefaultTheme", false);
        // 如果不是横屏模式，或者横屏模式下字号不是24，或者横屏模式下主题不是缺省主题，那么都无法导入、导出
        if (!screenMode.equals("landscape") || !fontSizeString.equals("24") || !isDefaultTheme) {
            constantImportButton.setEnabled(false);
            constantExportButton.setEnabled(false);
            functionImportButton.setEnabled(false);
            functionExportButton.setEnabled(false);
        }
    }

    //可以重用的listAdapter
    public class MapListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * Row data for the adapter: each map carries its display text under the key "textview".
         * The adapter keeps this list object itself, so what it shows is whatever the caller's
         * list holds.
         */
        private ArrayList<HashMap<String, Object>> list;
        // Each list keeps its own checked row, the first one until a row is clicked.
        private int selectedPosition;

        /**
         * Starting at position 0 matches the refresh methods, which reset the activity's selected
         * index to 0 at the same moment.
         */
        public MapListAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
            this.mInflater = LayoutInflater.from(context);
            this.list = list;
            // 将被点击的项置为第1项
            selectedPosition = 0;
        }

        @Override
        public int getCount() {
            // An empty list gives zero rows, which is what the refresh methods produce when
            // DataStore has no entries.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so the id passed to the item click listener equals the
            // position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // 没有可复用的View时新建
            if (convertView == null) {
                holder = new ItemViewHolder();
                // 将布局文件对应成View对象，为列表一行中的内容
                convertView = mInflater.inflate(R.layout.single_choice_listview, null);
                // 获取列表一行上的对应组件对象
                holder.label = (TextView) convertView.findViewById(R.id.single_choice_textview);
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.single_choice_radio_btn);
                // 将上面的holder对象保存在布局文件转换来的View对象中
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            // 将数据放入这行对应的位置
            holder.label.setText((String) list.get(position).get("textview"));
            //如果这次实例化到了之前保存的被点击项，则为选中状态(显示 √)；
            if (position == selectedPosition) {
                holder.radioButton.setChecked(true);
            }
            //如果这次实例化的不是之前被点击项，则为未选中状态(显示 □)
            else {
                holder.radioButton.setChecked(false);
            }
            return convertView;
        }
    }


    // 存放列表控件上的对应组件的对象
    public class ItemViewHolder {
        /**
         * Cached widgets of one row, stored in the row view's tag by getView.
         */
        public TextView label;
        public RadioButton radioButton;
    }

    /**
     * Turns each constant into the text "name:  value" (with two spaces), for example a constant g
     * with value 9.8 becomes "g:  9.8". It wraps each text in a map, installs a new adapter and
     * click listener, and resets the selected index to 0. Any exception is printed and swallowed,
     * and whatever part of the update had already been done stays in place.
     */
    public void refreshConstantList() {
        try {
            List<ConstantEntry> constants = DataStore.getConstantEntries();
            // Starting from an empty array means a null or empty store still yields an adapter
            // with zero rows, so the old rows are replaced rather than left showing.
            String[] values = {};
            if (constants != null && constants.size() > 0) {
                values = new String[constants.size()];
                for (int i = 0; i < constants.size(); i++) {
                    values[i] = constants.get(i).getName() + ":  " + constants.get(i).getValue();
                    System.out.println("常量" + i + "=" + values[i]);
                }
            }
            // 构造用来显示的列表值
            ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
            for (String singleValue : values) {
                // 构造单项map
                HashMap<String, Object> singleMap = new HashMap<String, Object>();
                singleMap.put("textview", singleValue);
                listItems.add(singleMap);
            }
            // 设置适配器，先new出来，再加到layout中
            final MapListAdapter constantAdapter = new MapListAdapter(this, listItems);
            constantListView.setAdapter(constantAdapter);

            // Kept equal to the new adapter's starting selectedPosition, so the checked row and
            // the row that modify and delete use agree.
            selectedConstantIndex = 0;

            //对于每个列表项实现监听
            constantListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 设置选择的的项的下标
                    constantAdapter.selectedPosition = position;
                    selectedConstantIndex = position;
                    // 循环设置各项是否被选中。因为单选，只有当前选中的radioButton被打上对勾"√"
                    RadioButton radioButton;
                    // getChildCount covers only the rows currently laid out; rows off screen get
                    // their state from getView. Each row's root view must be a RelativeLayout for
                    // this cast to hold.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        RelativeLayout layout = (RelativeLayout) parent.getChildAt(i);
                        radioButton = (RadioButton) layout.findViewById(R.id.single_choice_radio_btn);
                        // The rows are compared by identity with the clicked view, so exactly one
                        // visible radio ends up checked.
                        if (layout == view)
                            radioButton.setChecked(true);
                        else
                            radioButton.setChecked(false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same procedure as refreshConstantList, but the text is "name = expression"; for example, a
     * function f with expression x*x shows as "f = x*x". It resets selectedFunctionIndex to 0.
     */
    public void refreshFunctionList() {
        try {
            List<FunctionEntry> functions = DataStore.getFunctionEntries();
            String[] values = {};
            if (functions != null && functions.size() > 0) {
                values = new String[functions.size()];
                for (int i = 0; i < functions.size(); i++) {
                    values[i] = functions.get(i).getName() + " = " + functions.get(i).getExpression();
                    System.out.println("函数" + i + "=" + values[i]);
                }
            }
            // 构造用来显示的列表值
            ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
            for (String singleValue : values) {
                // 构造单项map
                HashMap<String, Object> singleMap = new HashMap<String, Object>();
                singleMap.put("textview", singleValue);
                listItems.add(singleMap);
            }
            // 设置适配器，先new出来，再加到layout中
            final MapListAdapter functionAdapter = new MapListAdapter(this, listItems);
            functionListView.setAdapter(functionAdapter);
            // Reset to match the new adapter's starting selectedPosition of 0.
            selectedFunctionIndex = 0;

            //对于每个列表项实现监听
            functionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 设置选择的的项的下标
                    functionAdapter.selectedPosition = position;
                    selectedFunctionIndex = position;
                    // 循环设置各项是否被选中。因为单选，只有当前选中的radioButton被打上对勾"√"
                    RadioButton radioButton;
                    // Only the visible rows are updated directly; each row root is cast to
                    // RelativeLayout and compared with the clicked view.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        RelativeLayout layout = (RelativeLayout) parent.getChildAt(i);
                        radioButton = (RadioButton) layout.findViewById(R.id.single_choice_radio_btn);
                        if (layout == view)
                            radioButton.setChecked(true);
                        else
                            radioButton.setChecked(false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches one fresh listener to each of the twelve buttons. It must follow findViews, because
     * clearViews leaves every button field null.
     */
    public void setClickListeners() {
        // 为按钮绑定监听器
        constantAddButton.setOnClickListener(new AddConstantClickListener());
        constantModifyButton.setOnClickListener(new ModifyConstantClickListener());
        constantDeleteButton.setOnClickListener(new DeleteConstantClickListener());
        constantExportButton.setOnClickListener(new ExportConstantsClickListener());
        constantImportButton.setOnClickListener(new ImportConstantsClickListener());
        constantBackButton.setOnClickListener(new ConstantBackClickListener());

        functionAddButton.setOnClickListener(new AddFunctionClickListener());
        functionModifyButton.setOnClickListener(new ModifyFunctionClickListener());
        functionDeleteButton.setOnClickListener(new DeleteFunctionClickListener());
        functionExportButton.setOnClickListener(new ExportFunctionsClickListener());
        functionImportButton.setOnClickListener(new ImportFunctionsClickListener());
        functionBackButton.setOnClickListener(new FunctionBackClickListener());
    }

    /**
     * Opens the constant editor only when fewer than 2 constants exist, or when the preferences
     * are landscape mode, font size "24" and the default theme. Because && binds tighter than ||,
     * the check reads as size < 2 || (all three hold). Example: with 2 constants and font_size
     * "28" the hint dialog appears; with 1 constant the editor opens.
     */
    class AddConstantClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int constantSize = DataStore.getConstantEntries().size();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(UserDefineActivity.this);
            String fontSizeString = preferences.getString("font_size", "28");
            String screenMode = preferences.getString("screen_mode", "normal");
            boolean isDefaultTheme = preferences.getBoolean("isDefaultTheme", false);
            boolean canAddMoreConstant = false;
            // 如果已有常量不到2项，或者横屏模式下字号是24，并且在横屏模式下主题是缺省主题，那么可以继续添加
            if (constantSize < 2 || screenMode.equals("landscape") && fontSizeString.equals("24") && isDefaultTheme) {
                canAddMoreConstant = true;
            }
            // When the limit applies, only a hint dialog is shown. Its message text comes from a
            // string resource passed through StringHelper.decode, and its button just closes the
            // dialog.
            if (!canAddMoreConstant) {
                final Resources resources = getResources();
                new AlertDialog.Builder(UserDefineActivity.this)
                        .setTitle(resources.getString(R.string.hint))
                        .setMessage(StringHelper.decode(resources.getString(R.string.v_eeec8a6902e6be16ea5a45880fa8195761ded0419fa64d20221fa44a21b5765a)))
                        .setPositiveButton(resources.getString(R.string.yes_i_know), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).show();
            } else {// 添加一个常量项
                // Add mode: isAddOrModify is true and the fields are empty, with request code 50.
                // No result handler is shown here; onResume rebuilds the lists when this screen
                // comes back to the front.
                Intent intent = new Intent();
                intent.putExtra("isAddOrModify", true);
                intent.putExtra("constantName", "");
                intent.putExtra("constantValue", "");
                intent.putExtra("constantRemark", "");
                intent.setClass(UserDefineActivity.this, AddConstantActivity.class);
                startActivityForResult(intent, 50);
            }
        }
    }

    class ModifyConstantClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Uses the row last clicked, or row 0 after the latest refresh. The modify button is
            // disabled while no constants exist.
            final ConstantEntry constant = DataStore.getConstantEntry(selectedConstantIndex);
            Intent intent = new Intent();
            intent.putExtra("isAddOrModify", false);// 如果为false，则表示修改
            intent.putExtra("constantName", constant.getName());
            intent.putExtra("constantValue", constant.getValue());
            intent.putExtra("constantRemark", constant.getRemark());
            intent.setClass(UserDefineActivity.this, AddConstantActivity.class);
            // Modify mode passes the entry's current name, value and remark so the editor can show
            // them, with request code 52.
            startActivityForResult(intent, 52);
        }
    }

    /**
     * Asks for confirmation first. On OK it deletes the entry at selectedConstantIndex, rebuilds
     * the list (which moves the selection back to row 0) and updates the buttons. Removing the
     * last constant therefore disables modify, delete and export.
     */
    class DeleteConstantClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            final Resources resources = getResources();
            new AlertDialog.Builder(UserDefineActivity.this)
                    .setMessage(resources.getString(R.string.are_you_sure_to_delete))
                    .setPositiveButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    DataStore.deleteConstant(selectedConstantIndex);
                                    refreshConstantList();
                                    updateButtonStates();
                                }
                            }
                    )
                    .setNegativeButton(resources.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }

    /**
     * Refuses with a toast when external storage is not mounted. Otherwise it asks for
     * confirmation and hands request code 1 to handleExportOrImport, which handles permissions.
     */
    class ExportConstantsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            final Resources resources = getResources();
            // 判断是否存在sd卡
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(UserDefineActivity.this, resources.getString(R.string.Please_put_sd_card_in), Toast.LENGTH_SHORT).show();
                return;
            }
            new AlertDialog.Builder(UserDefineActivity.this)
                    .setTitle(resources.getString(R.string.hint))
                    .setMessage(resources.getString(R.string.constants_export_hint))
                    .setNegativeButton(resources.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton(resources.getString(R.string.export_name),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    UserDefineActivity.this.handleExportOrImport(1);
                                }
                            }).show();
        }
    }

    /**
     * Request code 2 goes straight to handleExportOrImport; the storage check and the confirmation
     * dialog happen later, in importConstants.
     */
    class ImportConstantsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            UserDefineActivity.this.handleExportOrImport(2);
        }
    }

    /**
     * Closes this screen; nothing is saved here, since each change already went to DataStore when
     * it was made.
     */
    class ConstantBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            UserDefineActivity.this.finish();
        }
    }

    /**
     * Applies the same limit as adding a constant, counted on function entries: fewer than 2, or
     * landscape mode with font size "24" and the default theme. Otherwise it shows the hint
     * dialog.
     */
    class AddFunctionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int functionSize = DataStore.getFunctionEntries().size();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(UserDefineActivity.this);
            String fontSizeString = preferences.getString("font_size", "28");
            String screenMode = preferences.getString("screen_mode", "normal");
            boolean isDefaultTheme = preferences.getBoolean("isDefaultTheme", false);
            boolean canAddMoreFunction = false;
            // 如果已有函数不到2项，或者横屏模式下字号是24，并且在横屏模式下主题是缺省主题，那么可以继续添加
            if (functionSize < 2 || screenMode.equals("landscape") && fontSizeString.equals("24") && isDefaultTheme) {
                canAddMoreFunction = true;
            }
            if (!canAddMoreFunction) {
                final Resources resources = getResources();
                new AlertDialog.Builder(UserDefineActivity.this)
                        .setTitle(resources.getString(R.string.hint))
                        .setMessage(StringHelper.decode(resources.getString(R.string.v_05b0b3eaf44aaa8eea5a45880fa8195761ded0419fa64d20221fa44a21b5765a)))
                        .setPositiveButton(resources.getString(R.string.yes_i_know), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).show();
            } else {// 添加一个函数项
                // Add mode for the function editor with empty fields, request code 51.
                Intent intent = new Intent();
                intent.putExtra("isAddOrModify", true);
                intent.putExtra("functionName", "");
                intent.putExtra("functionExpression", "");
                intent.putExtra("functionRemark", "");
                intent.setClass(UserDefineActivity.this, AddFunctionActivity.class);
                startActivityForResult(intent, 51);
            }
        }
    }

    class ModifyFunctionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Uses selectedFunctionIndex, which is 0 until a row is clicked after the latest
            // refresh.
            final FunctionEntry function = DataStore.getFunctionEntry(selectedFunctionIndex);
            Intent intent = new Intent();
            intent.putExtra("isAddOrModify", false);// 如果为false，则表示修改
            intent.putExtra("functionName", function.getName());
            intent.putExtra("functionExpression", function.getExpression());
            intent.putExtra("functionRemark", function.getRemark());
            intent.setClass(UserDefineActivity.this, AddFunctionActivity.class);
            // Modify mode passes the current name, expression and remark, with request code 53.
            startActivityForResult(intent, 53);
        }
    }

    /**
     * Confirms, then deletes the function at selectedFunctionIndex, rebuilds the function list
     * (selection back to row 0) and updates the buttons.
     */
    class DeleteFunctionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            final Resources resources = getResources();
            new AlertDialog.Builder(UserDefineActivity.this)
                    .setMessage(resources.getString(R.string.are_you_sure_to_delete))
                    .setPositiveButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    System.out.println("准备删除函数");
                                    DataStore.deleteFunction(selectedFunctionIndex);
                                    System.out.println("完成删除函数");
                                    refreshFunctionList();
                                    updateButtonStates();
                                }
                            }
                    )
                    .setNegativeButton(resources.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }

    /**
     * Same as exporting constants, but after confirmation it sends request code 3 to
     * handleExportOrImport.
     */
    class ExportFunctionsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            final Resources resources = getResources();
            // 判断是否存在sd卡
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(UserDefineActivity.this, resources.getString(R.string.Please_put_sd_card_in), Toast.LENGTH_SHORT).show();
                return;
            }
            new AlertDialog.Builder(UserDefineActivity.this)
                    .setTitle(resources.getString(R.string.hint))
                    .setMessage(resources.getString(R.string.functions_export_hint))
                    .setNegativeButton(resources.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton(resources.getString(R.string.export_name),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    UserDefineActivity.this.handleExportOrImport(3);
                                }
                            }).show();
        }
    }

    /**
     * Request code 4; importFunctions then checks storage and asks for confirmation.
     */
    class ImportFunctionsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            UserDefineActivity.this.handleExportOrImport(4);
        }
    }

    /**
     * Closes the screen the same way as the constants tab's back button.
     */
    class FunctionBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            UserDefineActivity.this.finish();
        }
    }

    /**
     * Handles request codes 1 (export constants), 2 (import constants), 3 (export functions) and 4
     * (import functions); any other code does nothing. If permission has not been recorded and the
     * device is on API 23 or higher, it shows an explanation whose OK button calls
     * requestPermissionsIfNeeded, and the action then continues in onRequestPermissionsResult.
     * Below API 23, or once the flag is true, the action runs at once. Exceptions are printed and
     * swallowed.
     */
    private void handleExportOrImport(final int requestCode) {
        try {
            if (!preferences.getBoolean("is_permission_allowed", false)) {
                // 如果系统版本号大于等于6.0（M=23）
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    final Dialog alertDialog =
                            (new AlertDialog.Builder(UserDefineActivity.this)).setMessage(R.string.allow_permission_hint)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            requestPermissionsIfNeeded(requestCode);
                                        }
                                    }).create();
                    // Touches outside the explanation dialog do not dismiss it, so the user
                    // reaches the permission request through its OK button.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                } else { // 低于6.0的版本，直接过关
                    // Below API 23 the action runs directly on every call, and
                    // is_permission_allowed is not written in this path.
                    if (requestCode == 1) {
                        DataStore.exportConstants();
                        Toast toast = Toast.makeText(UserDefineActivity.this, getResources().getString(R.string.constants_export_success), Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (requestCode == 3) {
                        DataStore.exportFunctions();
                        Toast toast = Toast.makeText(UserDefineActivity.this, getResources().getString(R.string.functions_export_success), Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (requestCode == 2) {
                        importConstants();
                    } else if (requestCode == 4) {
                        importFunctions();
                    }
                }
            } else { // 已经获得读写权限
                // The flag is true only after an earlier grant seen in onRequestPermissionsResult,
                // so the permission dialog is skipped from then on.
                if (requestCode == 1) {
                    DataStore.exportConstants();
                    Toast toast = Toast.makeText(UserDefineActivity.this, getResources().getString(R.string.constants_export_success), Toast.LENGTH_SHORT);
                    toast.show();
                } else if (requestCode == 3) {
                    DataStore.exportFunctions();
                    Toast toast = Toast.makeText(UserDefineActivity.this, getResources().getString(R.string.functions_export_success), Toast.LENGTH_SHORT);
                    toast.show();
                } else if (requestCode == 2) {
                    importConstants();
                } else if (requestCode == 4) {
                    importFunctions();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the file constants.xml in the backup folder at the root of external storage. If
     * storage is not mounted, it stops with a toast. If the file is missing, only an extra toast
     * is shown; the confirmation still opens, and on confirm the read is attempted anyway.
     */
    public void importConstants() {
        final Resources resources = getResources();
        // 判断是否存在sd卡
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(UserDefineActivity.this, resources.getString(R.string.Please_put_sd_card_in), Toast.LENGTH_SHORT).show();
            return;
        }
        // 获取sd卡的目录
        String sdCardDir = Environment.getExternalStorageDirectory().getPath();
        String backupDir = sdCardDir + "/IdeaCalc-backup";
        // 生成一个xml文件对象
        File xmlFile = new File(backupDir + "/constants.xml");
        if (!xmlFile.exists()) {
            Toast.makeText(UserDefineActivity.this, resources.getString(R.string.constant_xml_file_not_exist), Toast.LENGTH_SHORT).show();
        }
        new AlertDialog.Builder(UserDefineActivity.this)
                .setTitle(resources.getString(R.string.hint))
                .setMessage(resources.getString(R.string.constants_import_hint))
                .setNegativeButton(resources.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    // Reads the constants with TextXmlReader and adds only those whose name is not
                    // already in DataStore; existing entries are never overwritten. Example: the
                    // store has g and the file has g and c, so only c is added. A null result
                    // gives the xml_empty toast. An exception gives import_failed, and constants
                    // added before it stay added.
                    public void onClick(DialogInterface arg0, int arg1) {
                        try {
                            // 获取sd卡的目录
                            String sdCardDir = Environment.getExternalStorageDirectory().getPath();
                            String filePath = sdCardDir + "/IdeaCalc-backup";
                            TextXmlReader textXmlReader = new TextXmlReader(filePath, "constants.xml");
                            List<ConstantEntry> importedConstants = textXmlReader.readConstants();
                            if (importedConstants != null) {
                                for (ConstantEntry importedConstant : importedConstants) {
                                    boolean found = false;
                                    for (ConstantEntry entry : DataStore.getConstantEntries()) {
                                        // Matching is by exact, case-sensitive name equality. The
                                        // loop keeps going after a match, but the outcome is the
                                        // same.
                                        if (importedConstant.getName().equals(entry.getName())) {
                                            found = true;
                                        }
                                    }
                                    if (!found) {
                                        DataStore.addConstant(importedConstant.getName(), importedConstant.getValue(), importedConstant.getRemark());
                                    }
                                    // The list and buttons are rebuilt after each imported entry.
                                    // A file that yields an empty list triggers no rebuild but
                                    // still shows the success toast.
                                    refreshConstantList();
                                    updateButtonStates();
                                }
                                Toast.makeText(UserDefineActivity.this, resources.getString(R.string.constants_import_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(UserDefineActivity.this, resources.getString(R.string.xml_empty), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(UserDefineActivity.this, resources.getString(R.string.import_failed), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }).show();
    }


    /**
     * Same procedure as importConstants, reading functions.xml from the same backup folder and
     * using function_xml_file_not_exist when that file is missing.
     */
    public void importFunctions() {
        final Resources resources = getResources();
        System.out.println("按下导入键");
        // 判断是否存在sd卡
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(UserDefineActivity.this, resources.getString(R.string.Please_put_sd_card_in), Toast.LENGTH_SHORT).show();
            return;
        }
        // 获取sd卡的目录
        String backupDir = Environment.getExternalStorageDirectory().getPath() + "/IdeaCalc-backup";
        // 生成一个xml文件对象
        File xmlFile = new File(backupDir + "/functions.xml");
        if (!xmlFile.exists()) {
            Toast.makeText(UserDefineActivity.this, resources.getString(R.string.function_xml_file_not_exist), Toast.LENGTH_SHORT).show();
        }
        new AlertDialog.Builder(UserDefineActivity.this)
                .setTitle(resources.getString(R.string.hint))
                .setMessage(resources.getString(R.string.functions_import_hint))
                .setNegativeButton(resources.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    // Adds each function from the file whose name is not already stored, keeping
                    // the existing entry on a name clash. A null result gives xml_empty, and any
                    // exception gives import_failed.
                    public void onClick(DialogInterface arg0, int arg1) {
                        try {
                            System.out.println("11111");
                            // 获取sd卡的目录
                            String filePath = Environment.getExternalStorageDirectory().getPath() + "/IdeaCalc-backup";
                            TextXmlReader textXmlReader = new TextXmlReader(filePath, "functions.xml");
                            List<FunctionEntry> importedFunctions = textXmlReader.readFunctions();
                            if (importedFunctions != null) {
                                System.out.println("222222");
                                for (FunctionEntry importedFunction : importedFunctions) {
                                    System.out.println("函数名：" + importedFunction.getName());
                                    boolean found = false;
                                    for (FunctionEntry entry : DataStore.getFunctionEntries()) {
                                        if (importedFunction.getName().equals(entry.getName())) {
                                            found = true;
                                        }
                                    }
                                    // The expression and remark from the file are used only when
                                    // the name is new; a clashing entry from the file is dropped
                                    // completely.
                                    if (!found) {
                                        DataStore.addFunction(importedFunction.getName(), importedFunction.getExpression(), importedFunction.getRemark());
                                    }
                                    refreshFunctionList();
                                    updateButtonStates();
                                }
                                Toast.makeText(UserDefineActivity.this, resources.getString(R.string.functions_import_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(UserDefineActivity.this, resources.getString(R.string.xml_empty), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(UserDefineActivity.this, resources.getString(R.string.import_failed), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }).show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reads DataStore again every time the screen comes to the front, including after the editors
     * started with request codes 50 to 53 close. It also runs right after onCreate, so on launch
     * the lists are built twice and the selection goes back to row 0.
     */
    @Override
    public void onResume() {
        refreshConstantList();
        refreshFunctionList();
        this.updateButtonStates();
        super.onResume();
    }
}
