/*
 * Runs the dish-ordering screen for one desk: readDesk takes the desk from the intent, onResume
 * builds a MenuViewAdapter for the current type, and the type list, search field, scan result and
 * count broadcast all feed that adapter. The search text is filtered on every change, through
 * TcDianCai.filte while the on-screen keypad is showing. currentType and currentIsTaoCan remember
 * the last choice, so each rebuild in onResume shows the same list. The capture receiver lives
 * from the end of onCreate until onDestroy, so counts that arrive while the screen is paused still
 * reach the cart.
 */
package com.pellatra.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.entity.Dish;
import com.pellatra.entity.DishType;
import com.pellatra.lib.InputTools;
import com.pellatra.lib.MyinputDialog;
import com.pellatra.lib.SharedData;
import com.pellatra.zbar.ScanCaptureAct;

import java.util.Map;

/**
 * The "点菜" tab of MenuTabActivity: dish types on the left, the dishes of the chosen type (or the
 * set meals of a set-meal type) in a MenuViewAdapter, a search field with the on-screen keypad, and
 * a scan button. Dishes go into the desk's LocalOrder cart through the adapter. The back key is left
 * to MenuTabActivity, which decides whether the desk may be left.
 */
public class DianCai extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The desk being ordered for. MenuViewAdapter reads it, and YiDianCai moves it after a change of
     * table.
     */
    public static String deskId;
    /**
     * MenuViewAdapter sets this before the skewer-count camera opens, so the return keeps the
     * current list (the counted dishes arrive through the ACTION_ITEM_UPDATED broadcast).
     */
    public static boolean ifFromCaptureBack = false;
    /**
     * Request code for the scanner, matched in onActivityResult so other results are ignored.
     */
    private static final int REQUEST_SCAN = 7001;

    ListView lvMenu;
    protected TextView title;
    View sao;
    TextView dishnum;
    MyinputDialog inputdialog;
    EditText txtSearchKey;
    Button editdelete;
    private ListView lv_Menu_Option;//菜品类别
    private MyMenuOptionAdapter myMenuOptionAdapter;
    private MenuViewAdapter menuViewAdapter;
    private String deskName, tmlc;
    /**
     * The last type chosen, "" meaning every type; onResume passes it back to updateMenu.
     */
    private String currentType = "";
    private boolean currentIsTaoCan = false;

    /**
     * CaptureActivity's count result: the dish and the counted number are ordered at once.
     */
    private final BroadcastReceiver captureReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // The extras come from the count screen; a broadcast without a dish, or one arriving
            // before any list exists, is dropped.
            Dish dish = (Dish) intent.getSerializableExtra("dish");
            String num = intent.getStringExtra("num");
            if (dish == null || menuViewAdapter == null) {
                return;
            }
            try {
                menuViewAdapter.addCaptureDish(dish, num);
                menuViewAdapter.notifyDataSetChanged();
                menuViewAdapter.TotalPrice();
            } catch (Exception e) {
                showToast("数量不正确：" + num);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diancai);
        // Desk values are read before anything else so the scan button and later adapters have
        // them.
        readDesk();
        title = (TextView) findViewById(R.id.title);
        dishnum = (TextView) findViewById(R.id.dishnum);
        title.setText("点菜");
        // Types are chosen from lv_Menu_Option, so the spinner is hidden.
        findViewById(R.id.sp_dish_type).setVisibility(View.GONE);
        txtSearchKey = (EditText) findViewById(R.id.txtSearchKey);
        lvMenu = (ListView) findViewById(R.id.listViewMenu);
        lv_Menu_Option = (ListView) findViewById(R.id.lv_Menu_Option);
        editdelete = (Button) findViewById(R.id.delete);
        sao = findViewById(R.id.sao);
        // The keypad writes into txtSearchKey; its buttons are handled by Click below.
        inputdialog = new MyinputDialog(context, txtSearchKey);
        inputdialog.setonclick(new Click());

        //菜品类别
        Map<String, String> map = SharedData.toDishTypeMap("全部");
        myMenuOptionAdapter = new MyMenuOptionAdapter(this, map);
        lv_Menu_Option.setAdapter(myMenuOptionAdapter);
        lv_Menu_Option.setOnItemClickListener(this);

        editdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSearchKey.setText("");
            }
        });
        sao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ScanCaptureAct.class);
                i.putExtra("deskid", deskId);
                i.putExtra("deskname", deskName);
                i.putExtra("tmlc", tmlc);
                i.putExtra("isDianCai", true);
                startActivityForResult(i, REQUEST_SCAN);
            }
        });

        // As in TcDianCai: the style decides the keyboard; a missing style becomes "pinyin".
        if (SharedData.InputStyle != null) {
            if (SharedData.InputStyle.equals("pinyin")) {
                txtSearchKey.setInputType(64);// 拼音
            } else if (SharedData.InputStyle.equals("number")) {
                txtSearchKey.setInputType(InputType.TYPE_CLASS_NUMBER);// 数字
            }
        } else {
            // Only the shared style is set here; the field keeps its current input type.
            SharedData.InputStyle = "pinyin";
        }
        // Both a click and gaining focus open the keypad, since the first tap on an unfocused
        // field only gives it focus and later taps only click.
        txtSearchKey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openKeypad(v);
            }
        });
        txtSearchKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openKeypad(v);
                }
            }
        });
        txtSearchKey.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field can change before onResume has built an adapter, so a missing adapter
                // is skipped.
                if (s == null || menuViewAdapter == null) {
                    return;
                }
                // Keypad presses put letters in the field, which stand for their key digits.
                menuViewAdapter.filter(inputdialog.isShowing() ? TcDianCai.filte(s.toString()) : s.toString());
                menuViewAdapter.notifyDataSetChanged();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Registered with the local broadcast manager, so only broadcasts sent through it inside
        // the app arrive.
        LocalBroadcastManager.getInstance(this).registerReceiver(captureReceiver, new IntentFilter("ACTION_ITEM_UPDATED"));
    }

    /**
     * The desk keys are those MenuTabActivity puts on the tab's intent.
     */
    protected void readDesk() {
        Intent intent = getIntent();
        deskId = intent.getStringExtra("deskid");
        deskName = intent.getStringExtra("deskName");
        tmlc = intent.getStringExtra("tmlc");
    }

    /**
     * The number style, or the global "xitong" setting, keeps the system keyboard; otherwise the
     * soft keyboard is hidden and the on-screen keypad shows at the bottom.
     */
    private void openKeypad(View v) {
        if ("number".equals(SharedData.InputStyle) || "xitong".equals(AndroidUtils.getGlobalSetting(context, "Input_Style"))) {
            Log.d("当前选择", "系统输入法");
            return;
        }
        // The system keyboard is hidden first so it does not cover the keypad shown next.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(txtSearchKey.getApplicationWindowToken(), 0);
        }
        // The keypad is anchored to the bottom of the diancai root view.
        inputdialog.showAtLocation((View) findViewById(R.id.diancai), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        InputTools.TimerHideKeyboard(v);
    }

    /**
     * Builds a new adapter for a dish type ("" is every type); isTaoCan lists the type's set meals.
     */
    void updateMenu(String dishtype, boolean isTaoCan) {
        currentType = dishtype;
        currentIsTaoCan = isTaoCan;
        // The old adapter is detached before the new one is built for the changed type.
        lvMenu.setAdapter(null);
        menuViewAdapter = new MenuViewAdapter(this, dishtype, isTaoCan, txtSearchKey, dishnum, tmlc, false);
        // A search still in the field keeps applying to the new list.
        String key = txtSearchKey.getText().toString();
        if (!key.isEmpty()) {
            menuViewAdapter.filter(inputdialog.isShowing() ? TcDianCai.filte(key) : key);
        }
        lvMenu.setAdapter(menuViewAdapter);
    }

    /**
     * Rebuilds the list on every return so changes made elsewhere (sold-out, sent orders) show,
     * except when coming back from the skewer-count camera.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A null adapter forces a build even when the flag is set, so the first resume always
        // fills the list.
        if (!ifFromCaptureBack || menuViewAdapter == null) {
            updateMenu(currentType, currentIsTaoCan);
        }
        // The flag is cleared each time, so only the one return from the camera keeps the old
        // list.
        ifFromCaptureBack = false;
        // Without base data the adapter stays empty and has no cart to total.
        if (SharedData.dishes != null) {
            // The adapter is never null here: the branch above builds it whenever it was missing.
            menuViewAdapter.TotalPrice();
        }
    }

    /**
     * A scanned code orders the dish with that bar code or dish code; any other code goes into
     * the search field, where weighing codes are read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, or one without data, changes nothing.
        if (requestCode != REQUEST_SCAN || resultCode != RESULT_OK || data == null) {
            return;
        }
        String code = data.getStringExtra("scan");
        // Without base data no dish can be looked up, so the code is ignored.
        if (code == null || SharedData.dishes == null) {
            return;
        }
        // Bar codes are tried before dish codes, so a value that matches both orders the bar-code
        // dish.
        Dish dish = SharedData.getDishByBarCode(code);
        if (dish == null) {
            dish = SharedData.getDishByCode(code);
        }
        if (dish != null && menuViewAdapter != null) {
            menuViewAdapter.diancai(dish);
        } else {
            // Setting the text runs the watcher, so the list is filtered on the code.
            txtSearchKey.setText(code);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped type is highlighted before the list changes.
        myMenuOptionAdapter.setPostion(position);
        myMenuOptionAdapter.notifyDataSetChanged();
        // Position 0 is the "全部" entry that toDishTypeMap puts first.
        if (position == 0) {
            updateMenu("", false);
        } else {
            // list_id holds the type IDs in the same positions as the shown names.
            DishType tmp = SharedData.getDishType(myMenuOptionAdapter.list_id.get(position));
            if (tmp != null) {
                // A nonzero DishType_IfScomb marks a set-meal type; a type no longer found leaves
                // the old list in place while the highlight moves.
                updateMenu(tmp.DishType_ID, tmp.DishType_IfScomb != 0);
            }
        }
    }

    /**
     * Back is not handled here: it goes on to MenuTabActivity, which asks before dropping scanned
     * WeChat dishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered first, so no count reaches the adapter of a finished
        // screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(captureReceiver);
        // A keypad still showing is dismissed so its popup window does not outlive the activity.
        if (inputdialog != null && inputdialog.isShowing()) {
            inputdialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Keypad buttons, as in TcDianCai: each letter key appends the first letter of its group.
     */
    class Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String key = ((Button) v).getText().toString();
            // A selected text is replaced as a whole: the field is cleared before the key applies.
            if (txtSearchKey.hasSelection()) {
                txtSearchKey.setText("");
            }
            String s = txtSearchKey.getText().toString();
            if (key.equals("←")) {
                // A field holding only blanks is not shortened by backspace.
                if (s.trim().length() == 0) {
                    return;
                }
                txtSearchKey.setText(s.substring(0, s.length() - 1));
            } else if (key.equals("隐藏")) {
                inputdialog.dismiss();
            } else if (key.equals("切换")) {
                // 切换 drops the keypad and opens the system keyboard on the field.
                inputdialog.dismiss();
                InputTools.KeyBoard(txtSearchKey, "open");
            } else if (key.equals("C")) {
                txtSearchKey.setText("");
            } else if (key.length() >= 3 && key.matches("[a-z]+")) {
                txtSearchKey.setText(s + key.charAt(0));
            }
            // The cursor is put at the end after every key so the next letter is appended there.
            txtSearchKey.setSelection(txtSearchKey.getText().length());
        }
    }
}
