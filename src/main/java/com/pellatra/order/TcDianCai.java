/*
 * Runs the dish-picking screen for a set meal: a category list on the side, a menu list filtered
 * by category and search text, and a label showing the running total of TaoCanTab.TaocanDish.
 * onCreate wires the views and listeners, and onResume rebuilds the menu for all categories and
 * recomputes the total. A category click rebuilds the menu for that type, and each edit of
 * txtSearchKey filters the current adapter. When the custom keypad popup is showing, the typed
 * letters are first turned into keypad digits by filte. The shared static SharedData.InputStyle
 * decides whether the popup or the system keyboard is used, and the back key is held back with a
 * message.
 */
package com.pellatra.order;

import android.content.Context;
import android.os.Bundle;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.view.SimpleSpinner;
import com.pellatra.entity.DishType;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.InputTools;
import com.pellatra.lib.MyinputDialog;
import com.pellatra.lib.SharedData;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TcDianCai extends BaseActivity implements AdapterView.OnItemClickListener {
    Context context;
    ListView lvMenu;
    TextView title;
    View sao;
    TextView dishnum;
    MyinputDialog inputdialog;
    Spinner spDishType;
    SimpleSpinner sspDishType;
    EditText txtSearchKey;
    Button editdelete;

    private ListView lv_Menu_Option;//菜品类别
    private MyMenuOptionAdapter myMenuOptionAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diancai);
        context = this;
        title = (TextView) this.findViewById(R.id.title);
        dishnum = (TextView) this.findViewById(R.id.dishnum);
        title.setText("点菜");
        spDishType = (Spinner) this.findViewById(R.id.sp_dish_type);
        txtSearchKey = (EditText) this.findViewById(R.id.txtSearchKey);
        lvMenu = (ListView) this.findViewById(R.id.listViewMenu);

        lv_Menu_Option = (ListView) findViewById(R.id.lv_Menu_Option);//菜品分类选择


        editdelete = (Button) this.findViewById(R.id.delete);
        sao = this.findViewById(R.id.sao);
        // The sao view keeps its place in the layout but is never shown on this screen.
        sao.setVisibility(View.INVISIBLE);
        // The keypad popup writes into txtSearchKey, and its buttons are handled by Click.
        inputdialog = new MyinputDialog(context, txtSearchKey);
        inputdialog.setonclick(new Click());
        sspDishType = new SimpleSpinner(context);

        //菜品类别
        Map<String, String> map = SharedData.toDishTypeMap("全部");
        // onItemClick treats row 0 of this list as the all-dishes entry and maps every other row
        // to a dish type through the adapter's list_id.
        myMenuOptionAdapter = new MyMenuOptionAdapter(TcDianCai.this, map);
        lv_Menu_Option.setAdapter(myMenuOptionAdapter);
        lv_Menu_Option.setOnItemClickListener(this);
        // The spinner is hidden because categories are picked through lv_Menu_Option instead.
        spDishType.setVisibility(View.GONE);


        editdelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                txtSearchKey.setText("");
            }
        });

        // "pinyin" sets the raw input type 64 and "number" sets the numeric class; any other value
        // leaves the field's input type unchanged. A null style is set to "pinyin" without
        // changing the input type on this pass.
        if (SharedData.InputStyle != null) {
            if (SharedData.InputStyle.equals("pinyin")) {
                txtSearchKey.setInputType(64);// 指定输入类型//拼音
            } else if (SharedData.InputStyle.equals("number")) {
                txtSearchKey.setInputType(InputType.TYPE_CLASS_NUMBER);// 指定输入类型//数字
            }
        } else {
            SharedData.InputStyle = "pinyin";
        }
        // The system keyboard is kept when the style is "number" or the global Input_Style setting
        // is "xitong". Otherwise the soft keyboard is hidden and the keypad popup is shown at the
        // bottom of the diancai root view.
        txtSearchKey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SharedData.InputStyle != null) {
                    if (SharedData.InputStyle.equals("number") || AndroidUtils.getGlobalSetting(context, "Input_Style").equals("xitong")) {
                        Log.d("当前选择", "系统输入法");
                    } else {
                        InputMethodManager imm = (InputMethodManager) txtSearchKey
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(
                                    txtSearchKey.getApplicationWindowToken(), 0);
                        }
                        inputdialog.showAtLocation((View) findViewById(R.id.diancai),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        InputTools.TimerHideKeyboard(v);
                    }
                } else {
                    InputMethodManager imm = (InputMethodManager) txtSearchKey
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(
                                txtSearchKey.getApplicationWindowToken(), 0);
                    }
                    inputdialog.showAtLocation((View) findViewById(R.id.diancai),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    InputTools.TimerHideKeyboard(v);
                }
            }
        });

        // Repeats the click handler's choice when the field gains focus, so the popup also appears
        // when focus arrives without a tap.
        txtSearchKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (SharedData.InputStyle != null) {
                        if (SharedData.InputStyle.equals("number") || AndroidUtils.getGlobalSetting(context, "Input_Style").equals("xitong")) {
                            Log.d("当前选择", "系统输入法");
                        } else {
                            InputMethodManager imm = (InputMethodManager) txtSearchKey
                                    .getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(
                                        txtSearchKey.getApplicationWindowToken(), 0);
                            }
                            inputdialog.showAtLocation((View) findViewById(R.id.diancai),
                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            InputTools.TimerHideKeyboard(v);
                        }
                    } else {
                        InputMethodManager imm = (InputMethodManager) txtSearchKey
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(
                                    txtSearchKey.getApplicationWindowToken(), 0);
                        }
                        inputdialog.showAtLocation((View) findViewById(R.id.diancai),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        InputTools.TimerHideKeyboard(v);
                    }
                }
            }
        });


        //txtSearchKey输入变化菜单一起改变
        txtSearchKey.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (s == null) {
                    return;
                }
                // The cast relies on updateMenu having installed a TaoCan_MenuViewAdapter, which
                // onResume does.
                TaoCan_MenuViewAdapter adapter = (TaoCan_MenuViewAdapter) lvMenu
                        .getAdapter();
                // Keypad letters are matched by digit while the popup is open, so "ad" filters as
                // "23"; text from the system keyboard filters as typed.
                if (inputdialog.isShowing()) {
                    adapter.filter(filte(s.toString()));
                } else {
                    adapter.filter(s.toString());
                }

                adapter.notifyDataSetChanged();

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });


    }


    /**
     * Replaces the adapter with a fresh TaoCan_MenuViewAdapter for dishtype, where "" means every
     * category; isShow is not passed on. The new adapter is given txtSearchKey and dishnum.
     */
    private void updateMenu(String dishtype, Boolean isShow) {
        if (lvMenu == null) {
            Log.w("", "没有菜单试图");
            return;
        }
        // Detaches the old adapter before the new one is set.
        lvMenu.setAdapter(null);
        TaoCan_MenuViewAdapter menuViewAdapter = new TaoCan_MenuViewAdapter(
                context, dishtype, false, txtSearchKey, dishnum, "", false);
        lvMenu.setAdapter(menuViewAdapter);
    }

    /**
     * Maps each letter to its phone keypad digit after lowercasing and keeps any other character
     * unchanged; for example "Pa1" becomes "pa1" and then "721". Empty input returns "".
     */
    public static String filte(String str) {
        String filterStr = str.toLowerCase();
        String tmp = "";
        // Steps i from 1 to length so that substring(i - 1, i) takes exactly one character each
        // time; contains therefore never tests an empty string.
        for (int i = 1; i < filterStr.length() + 1; i++) {
            String temp = filterStr.substring(i - 1, i);
            if ("abc".contains(temp)) {
                temp = "2";
            } else if ("def".contains(temp)) {
                temp = "3";
            } else if ("ghi".contains(temp)) {
                temp = "4";
            } else if ("jkl".contains(temp)) {
                temp = "5";
            } else if ("mno".contains(temp)) {
                temp = "6";
            } else if ("pqrs".contains(temp)) {
                temp = "7";
            } else if ("tuv".contains(temp)) {
                temp = "8";
            } else if ("wxyz".contains(temp)) {
                temp = "9";
            }
            tmp += temp;
        }
        return tmp;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and shows a message asking the user to save the set-meal dishes
        // before leaving. Every other key returns false without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            showInfoDialog("请保存套餐菜品再退出");
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen resets the menu to all categories and refreshes the total, so
        // changes made on other screens show up here.
        updateMenu("", false);
        TotalPrice();
    }

    /**
     * Handles the keypad popup's buttons by their label. Each letter button appends the first
     * letter of its group (for example "pqrs" appends "p"), and filte later turns that into the
     * group's digit. "隐藏" closes the popup, "切换" closes it and opens the system keyboard, and "C"
     * clears the text.
     */
    class Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            Button btn = (Button) v;
            // Any selection counts as replace-all, so the field is emptied before the pressed
            // button is applied.
            if (txtSearchKey.hasSelection() == true)
                txtSearchKey.setText("");
            String s = txtSearchKey.getText().toString();
            if (btn.getText().equals("←")) {
                // Backspace on empty or all-space text does nothing; otherwise it drops exactly
                // one character, spaces included.
                if (s == null || s.trim().length() == 0)
                    return;
                txtSearchKey.setText(s.substring(0, s.length() - 1));
            } else if (btn.getText().equals("abc")) {
                txtSearchKey.setText(txtSearchKey.getText() + "a");
            } else if (btn.getText().equals("def")) {
                txtSearchKey.setText(txtSearchKey.getText() + "d");
            } else if (btn.getText().equals("ghi")) {
                txtSearchKey.setText(txtSearchKey.getText() + "g");
            } else if (btn.getText().equals("jkl")) {
                txtSearchKey.setText(txtSearchKey.getText() + "j");
            } else if (btn.getText().equals("mno")) {
                txtSearchKey.setText(txtSearchKey.getText() + "m");
            } else if (btn.getText().equals("pqrs")) {
                txtSearchKey.setText(txtSearchKey.getText() + "p");
            } else if (btn.getText().equals("tuv")) {
                txtSearchKey.setText(txtSearchKey.getText() + "t");
            } else if (btn.getText().equals("wxyz")) {
                txtSearchKey.setText(txtSearchKey.getText() + "w");
            } else if (btn.getText().equals("隐藏")) {
                inputdialog.dismiss();
            } else if (btn.getText().equals("切换")) {
                inputdialog.dismiss();
                InputTools.KeyBoard(txtSearchKey, "open");
            } else if (btn.getText().equals("C")) {
                txtSearchKey.setText("");
            }
            // Runs after every button, including the early-free paths, so the caret sits at the
            // end once setText has replaced the content.
            txtSearchKey.setSelection(txtSearchKey.getText().length());
        }
    }

    /**
     * Highlights the tapped category and then reloads the menu. Row 0 shows every dish; any other
     * row looks up its DishType.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        myMenuOptionAdapter.setPostion(position);
        myMenuOptionAdapter.notifyDataSetChanged();

        Boolean isShow = false;
        if (position == 0) {
            updateMenu("", isShow); // “全部”
        } else {
            DishType tmp = SharedData.getDishType(myMenuOptionAdapter.list_id.get(position));
            // A non-zero DishType_IfScomb marks a set-meal type, which cannot go inside a set
            // meal. For that type only a toast is shown, and the previous menu stays in place.
            Boolean ifScomb = tmp.DishType_IfScomb != 0;
            if (!ifScomb) {
                updateMenu(tmp.DishType_ID, isShow);
            } else {
                CommonTool.showtoast(context, "套餐中无法点套餐");
            }
        }
    }

    /**
     * Adds up price × num + zuofajiajia over every entry in TaoCanTab.TaocanDish. For example,
     * price 12.5, num 2 and zuofajiajia 1 give 26, so one such entry shows "¥26.00 / 1". A null
     * array returns without touching dishnum, and an empty one hides the label.
     */
    void TotalPrice() {
        if (TaoCanTab.TaocanDish == null) return;
        if (TaoCanTab.TaocanDish.length() != 0) {
            dishnum.setVisibility(View.VISIBLE);
            JSONArray dishes = new JSONArray();
            dishes = TaoCanTab.TaocanDish;
            double price = 0;
            int num = 0;
            for (int i = 0; i < dishes.length(); i++) {
                try {
                    Object desk = dishes.get(i);
                    // Null and JSON-null entries are left out of the sum but still counted by the
                    // length below.
                    if (desk == null || desk == JSONObject.NULL) continue;
                    JSONObject jsondesk = (JSONObject) desk;
                    float tmpPrice = 0;
                    float tmpZuofa = 0;
                    float tmpNum = 0;
                    // org.json's get throws on a missing key. In that case, or on an unparsable
                    // number, the catch logs the error and the whole entry adds nothing.
                    tmpPrice = jsondesk.get("price") == null ? 0 : Float.parseFloat(jsondesk
                            .get("price").toString());
                    tmpZuofa = jsondesk.get("zuofajiajia") == null ? 0 : Float.parseFloat(jsondesk
                            .get("zuofajiajia").toString());
                    tmpNum = jsondesk.get("num") == null ? 0 : Float.parseFloat(jsondesk.get("num")
                            .toString());
                    // The zuofa surcharge is added once per entry and is not multiplied by num.
                    price += tmpPrice * tmpNum + tmpZuofa;

                } catch (Exception ex) {
                    Log.d("", ex.getLocalizedMessage());
                }
            }
            // The number shown is the count of entries, not the sum of their quantities.
            num = TaoCanTab.TaocanDish.length();
            dishnum.setText("¥" + new DecimalFormat("0.00").format(price) + " / " + num);
        } else {
            dishnum.setVisibility(View.INVISIBLE);
        }

    }
}
