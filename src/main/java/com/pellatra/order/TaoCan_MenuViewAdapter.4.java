package com.pellatra.order;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.andex.view.SimpleSpinner;
import com.pellatra.entity.Dish;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.InputTools;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.SharedData;
import com.pellatra.utils.textFilter.CustomRegexFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaoCan_MenuViewAdapter extends BaseViewAdapter {
    private List<Pcenity> list;
    private List<PcDish> PcList;
    private JSONArray Kouwei;
    private JSONArray FileArrayKouwei;
    private JSONArray FileArrayZuofa;
    private boolean iseditzuofa;
    private boolean iseditpeiliao;
    private String AddDishGuid;
    private double AddPlMoney;// 加上配料的钱
    private LocalOrder localOrder;
    private String DishGuid;
    private ArrayList<String> MultiChoiceName = new ArrayList<String>();// 存放作法的名字
    private ArrayList<String> MultiChoiceId = new ArrayList<String>();// 存放作法的ID
    private ArrayList<String> KouweiName = new ArrayList<String>();
    private ArrayList<String> KouweiId = new ArrayList<String>();
    double zuofaprice = 0;// 总共作法的价格；
    /**
     * Set by each dialog and written to numOK on confirm; for weighed dishes it follows the
     * checkbox.
     */
    Boolean Numokstatus;
    /**
     * Either "yes" for a whole-portion method or "".
     */
    String ifallzuofa;

    // 编辑套餐子菜的对话框：用订单项填充各字段，确定时把修改写回订单项
    void CreatDiaolg1(final Dish dish, final JSONObject jorderDish,
                      final EditText txtSearchKey) {
        final CcFs allccfs = new CcFs("即", SharedData.cafsdish);
        SimpleDialog.CustomDialogInit init = new SimpleDialog.CustomDialogInit() {
            @Override
            public int init(View view, int id) {
                new SimpleSpinner(context).initSpinner(
                        (Spinner) view.findViewById(id), allccfs);
                return allccfs.size();
            }

            @Override
            public Object setValue() {
                try {
                    String s = jorderDish.getString("ccfsID");
                    // A missing or empty ccfsID selects key 0.
                    return Utils.isEmpty(s) ? 0 : s;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        };
        // Every taste is reset to state 1 before the matching below sets the ones already on this
        // item to 0. Kouwei outlives the dialog, so skipping this reset would carry marks over
        // from the previous dialog.
        try {
            for (int i = 0; i < Kouwei.length(); i++) {
                JSONObject jsonobject = (JSONObject) Kouwei.get(i);
                jsonobject.put("state", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Per-dialog state is cleared so that picks from a previously opened dish cannot leak into
        // this save. The two edit flags stay false unless a picker sets them.
        PcList = new ArrayList<PcDish>();// 配料数组
        list = new ArrayList<Pcenity>();
        AddPlMoney = 0;
        iseditzuofa = false;
        iseditpeiliao = false;
        AddDishGuid = "";
        LayoutInflater factory = LayoutInflater.from(context);
        final View view = factory.inflate(R.layout.diancai_setting, null);
        {
            View cancelButton = view.findViewById(R.id.btn_setting_cancel);
            View confirmButton = view.findViewById(R.id.btn_setting_confirm);
            if (cancelButton != null) cancelButton.setVisibility(View.GONE);
            if (confirmButton != null) confirmButton.setVisibility(View.GONE);
        }
        final TextView txtTitle = (TextView) view
                .findViewById(R.id.tv_dialog_title);
        final TextView txtdishtzs = (TextView) view
                .findViewById(R.id.tv_tzs_title);// 如果为重量，在点击套餐子菜时将套菜子框改为重量
        ImageView btnjia = (ImageView) view.findViewById(R.id.jia);
        ImageView btnjian = (ImageView) view.findViewById(R.id.jian);
        ImageView jiahanp = (ImageView) view.findViewById(R.id.jianum);
        ImageView jianhao = (ImageView) view.findViewById(R.id.jiannum);
        final EditText edit_name = (EditText) view.findViewById(R.id.edit_name);
        final EditText edit_kouwei = (EditText) view
                .findViewById(R.id.edit_kouwei);
        final EditText edit_zuofa = (EditText) view
                .findViewById(R.id.edit_zuofa);
        final EditText edit_number = (EditText) view
                .findViewById(R.id.os_et_zhongliang);
        final EditText edit_money = (EditText) view
                .findViewById(R.id.os_et_price);
        final EditText edit_tzs = (EditText) view.findViewById(R.id.os_et_tzs);
        final EditText edit_other = (EditText) view
                .findViewById(R.id.os_et_other);
        final EditText edit_jiajia = (EditText) view
                .findViewById(R.id.os_et_zfjiajia);
        LinearLayout linearname = (LinearLayout) view
                .findViewById(R.id.linername);
        CheckBox checknum = (CheckBox) view.findViewById(R.id.checknumOK);
        LinearLayout linernum = (LinearLayout) view.findViewById(R.id.linernumOK);
        final EditText edit_unit = (EditText) view.findViewById(R.id.edit_unit);

        final EditText edit_peiliao = (EditText) view
                .findViewById(R.id.edit_peiliao);
        initDishSettingTabs(view);
        if (txtTitle != null) {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(" " + dish.Dish_Name + "(" + dish.JD_NAME + ")");

        }
        edit_other.setFilters(CustomRegexFilter
                .getFiltersForOther("[a-zA-Z0-9_\\u4e00-\\u9fa5,，]+"));
        // All of these reads share one try, so a missing key stops the filling at that point. Any
        // field not yet filled keeps the layout's default text, and the taste matching is skipped.
        try {
            edit_number.setText(jorderDish.getString("num"));
            edit_money.setText(CommonTool.getFormat(jorderDish
                    .getDouble("price")));

            // The name row is shown only for customizable dishes.
            if (dish.Dish_Customize != 1) {
                linearname.setVisibility(View.GONE);
                linearname.setFocusable(true);
            }
            edit_name.setText(jorderDish.getString("name"));
            if (dish.Dish_Customize == 1 || dish.Dish_Weight == 1) {
                edit_zuofa.setText(jorderDish.getString("zuofaname"));
            } else {
                if (jorderDish.getString("zuofaname") != "")
                    edit_zuofa.setText(jorderDish.getString("zuofaname"));
                else
                    edit_zuofa.setText("");
            }
            edit_kouwei.setText(jorderDish.getString("kouweiname"));
            edit_tzs.setText(jorderDish.getString("tzs"));
            edit_jiajia.setText(jorderDish.getString("zuofajiajia"));
            edit_unit.setText(jorderDish.getString("dishunit"));
            edit_peiliao.setText(jorderDish.getString("pcname"));
            DishGuid = jorderDish.getString("dishguid");
            if (jorderDish.has("qitayaoqiu")) {
                edit_other.setText(jorderDish.getString("qitayaoqiu"));
            }
            MultiChoiceId = new ArrayList<String>();// 存放作法的ID
            MultiChoiceName = new ArrayList<String>();
            KouweiName = new ArrayList<String>();
            KouweiId = new ArrayList<String>();
            // Stored ids end with a comma, and split drops the trailing empty piece, so "3,7,"
            // gives ["3","7"]. An id listed twice adds that taste twice.
            String[] kouwei_id = jorderDish.getString("kouweiid").split(",");
            for (int i = 0; i < Kouwei.length(); i++) {
                JSONObject jsonobject = (JSONObject) Kouwei.get(i);
                for (String kouwei_id1 : kouwei_id) {
                    if (jsonobject.getString("kw_id").equals(kouwei_id1)) {
                        KouweiId.add(jsonobject.getString("kw_id"));// 口味的ID
                        KouweiName.add(jsonobject.getString("kw_name"));// 口味的name
                        jsonobject.put("state", 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only "yes" survives; any other value is saved back as "".
        if (jorderDish.has("ifallzuofa")
                && "yes".equals(jorderDish.optString("ifallzuofa"))) {
            ifallzuofa = "yes";// 是否整份作法；yes表示为整份
        } else {
            ifallzuofa = "";
        }
        // optString yields "" when the item has no zuofaid.
        String OldzuofaID = jorderDish.optString("zuofaid");
        initDishSettingInlineOptions(view, dish, edit_zuofa, edit_kouwei,
                edit_peiliao, edit_jiajia, edit_money, edit_number, OldzuofaID);

        edit_number.requestFocus();
        edit_number.setFocusable(true);
        edit_number.setFocusableInTouchMode(true);

        final EditText et_number = edit_number;
        // Returning true consumes the touch, so the default cursor placement never runs. selectAll
        // makes typed input replace the old value.
        edit_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_number.requestFocus();
                et_number.setFocusable(true);
                et_number.setFocusableInTouchMode(true);
                et_number.selectAll();
                InputTools.KeyBoard(et_number, "open");
                return true;
            }
        });

        // Price is editable when the dish allows price changes; customizable dishes enable it
        // below as well.
        if (dish.Dish_PriceChange == 1) {// 如果允许变价
            edit_money.setEnabled(true);
        }

        if (dish.Dish_Weight == 1) {
            txtdishtzs.setText("重量");
            linernum.setVisibility(View.VISIBLE);
            try {
                // If numOK is absent, the exception leaves Numokstatus with whatever value the
                // previous call gave it.
                if (jorderDish.getBoolean("numOK")) {
                    checknum.setChecked(true);
                    Numokstatus = true;
                } else {
                    Numokstatus = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Dishes that are not weighed always save numOK as true.
            Numokstatus = true;
        }

        checknum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                Numokstatus = isChecked;
            }
        });
        // This runs after the weight block, so a dish that is both customizable and weighed shows
        // "重量/数量".
        if (dish.Dish_Customize == 1) {
            txtdishtzs.setText("重量/数量");
            edit_money.setEnabled(true);
            edit_name.setEnabled(true);
        }
        Spinner spcfs = (Spinner) view.findViewById(R.id.os_sp_dengjiao);
        try {
            // The spinner must be filled before the selection is set. The button listeners below
            // share this try, so a spinner failure leaves all four buttons unbound.
            init.init(view, R.id.os_sp_dengjiao);
            new SimpleSpinner(spcfs).setSelection(init.setValue());
            jiahanp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Utils.isEmpty(et_number.getText().toString()))
                        et_number.setText("0");
                    // An empty quantity counts as 0. Decimals are kept, so 1.5 becomes 2.5.
                    Double k = Double.valueOf(et_number.getText().toString());
                    k++;
                    et_number.setText(CommonTool.getFormat(k));
                    et_number.clearFocus();// 去除焦点
                }

            });

            jianhao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isEmpty(et_number.getText().toString()))
                        et_number.setText("0");
                    Double k = Double.parseDouble(et_number.getText().toString());
                    // Values from 0 up to but not including 1 drop to 0 rather than going
                    // negative. For example, 0.4 becomes 0 and 1.5 becomes 0.5.
                    if (k >= 0 && k < 1.0) {
                        et_number.setText("0");
                    } else {
                        k--;
                        et_number.setText(CommonTool.getFormat(k));
                    }
                    et_number.clearFocus();// 去除焦点
                }

            });


            btnjia.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (edit_tzs.getText().toString().equals("")) {
                        CommonTool.showtoast(context, "不允许为空");
                    } else {
                        int t = Integer.parseInt(edit_tzs.getText().toString());
                        t = t + 1;
                        edit_tzs.setText("" + t);
                    }
                }
            });
            btnjian.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (edit_tzs.getText().toString().equals("")) {
                        CommonTool.showtoast(context, "不允许为空");
                    } else {
                        int t = Integer.parseInt(edit_tzs.getText().toString());
                        // The count never goes below 0 from this button.
                        if (t > 0) {
                            t = t - 1;
                            edit_tzs.setText("" + t);
                        } else {
                            CommonTool.showtoast(context, "条只数为0");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.showLogWithLineNum(5,e.toString());
        }

        edit_zuofa.setOnFocusChangeListener(new View.OnFocusChangeListener() {// 作法
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {// 有焦点
                    // TYPE_NULL plus hiding the keyboard makes this field open a picker instead of
                    // accepting typing. The picker opens only when focus is gained, not when the
                    // field is tapped again while already focused.
                    edit_zuofa.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    try {
                        // The picker starts from the saved zuofaid and ifallzuofa on the order
                        // item, not from choices made earlier in this dialog. An empty quantity or
                        // price fails the parse and shows the toast.
                        String[] zuofaid = jorderDish.getString("zuofaid")
                                .split(",");// 以逗号为准分为数组;
                        boolean ifallzufaStatus = jorderDish.has("ifallzuofa") && jorderDish.getString("ifallzuofa").equals("yes");// 是否整份
                        double num = Double.parseDouble(edit_number.getText().toString());
                        double money = Double.parseDouble(edit_money.getText().toString());
                        new UpdateZuoFa(dish, ifallzufaStatus, edit_zuofa, edit_jiajia, num, money,zuofaid).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonTool.showtoast(context, "数量或者重量不能为空");
                    }
                }
            }
        });

        edit_peiliao.setOnFocusChangeListener(new View.OnFocusChangeListener() {// 配料
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {// 有焦点
                    edit_peiliao.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    SelectPcDish(edit_peiliao.getText().toString().equals(""),
                            edit_peiliao, edit_name, edit_money, dish, DishGuid);
                }

            }
        });

        edit_kouwei.setOnFocusChangeListener(new View.OnFocusChangeListener() {// 口味
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {// 有焦点
                    edit_kouwei.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    FileArrayKouwei = new JSONArray();
                    // FileArrayKouwei is pointed at the same array as Kouwei, not a copy, so state
                    // changes made in the taste dialog are also seen through Kouwei.
                    FileArrayKouwei = Kouwei;
                    CreatKouWeiDialog(dish, edit_kouwei, edit_money);
                }
            }
        });
        edit_unit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {// 有焦点
                    edit_unit.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);

                    //  弹出单位选择框
                    new GetUnit(edit_unit, edit_money, dish).execute();

                }
            }
        });


        edit_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The surcharge is recalculated only when this dialog holds chosen methods.
                    // The ids are joined with a trailing comma, for example "4,9,". Text that does
                    // not parse, such as an empty field mid-edit, leaves the last surcharge in
                    // place.
                    if (MultiChoiceId.size() != 0) {
                        double num = Double.parseDouble(s.toString());
                        double price = Double.parseDouble(edit_money.getText().toString());
                        String zuofaid = "";
                        for (String aMultiChoiceId : MultiChoiceId) {
                            zuofaid = zuofaid + aMultiChoiceId + ",";
                        }
                        double zzprice = AllZuofa.getAddPriceValue(FileArrayZuofa,zuofaid,num,price);
                        edit_jiajia.setText("" + zzprice);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    SavePcDish();
                    String dishname = "";
                    if (dish.Dish_Customize == 1) {
                        dishname = edit_name.getText().toString();// 获取名字
                    } else {
                        dishname = dish.Dish_Name;
                    }
                    String zuofa = "";
                    String kouwei = "";
                    String yaoqiu = "";
                    String kouweiID = "";
                    String zuofaID = "";
                    yaoqiu = edit_other.getText().toString();
                    double addprice = 0;// 加价
                    // An empty surcharge field counts as no surcharge.
                    if (!edit_jiajia.getText().toString().equals("")) {
                        addprice = Double.parseDouble(edit_jiajia.getText()
                                .toString());
                    }
                    // Every parse happens before the first put. Bad text in price, tzs or quantity
                    // therefore jumps to the catch with jorderDish unchanged and no message shown.
                    float price = Float.parseFloat(edit_money.getText()
                            .toString());
                    float tzs = Float.parseFloat(edit_tzs.getText().toString());
                    double num = Double.parseDouble(edit_number.getText()
                            .toString());
                    zuofaprice = addprice;
                    String ccfs = (String) new SimpleSpinner(spcfs)
                            .getSelectedSpinnerKey();// 获取等角
                    // 数量保存
                    jorderDish.put("num", num);
                    jorderDish.put("price", price);
                    jorderDish.put("ccfsID", ccfs);
                    jorderDish.put("tzs", tzs);
                    jorderDish.put("numOK", Numokstatus);
                    jorderDish.put("dishunit",edit_unit.getText().toString());
                    // Pcname, pcmoney and adddishguid are rewritten only after the side-dish
                    // picker has been used. ifadddish is set to 0 only when side-dish text is
                    // present.
                    if (iseditpeiliao) {// 配料
                        jorderDish.put("pcname", edit_peiliao.getText()
                                .toString());
                        jorderDish.put("pcmoney", AddPlMoney);
                        if (!edit_peiliao.getText().toString().equals(""))
                            jorderDish.put("ifadddish", 0);
                        jorderDish.put("adddishguid", AddDishGuid);
                    }

                    // Without a new choice, the stored id and name strings are written back
                    // unchanged. New ones use the same trailing-comma form, "A,B,".
                    if (iseditzuofa) {
                        zuofaID = "";
                        for (String aMultiChoiceId : MultiChoiceId) {
                            zuofaID = zuofaID + aMultiChoiceId + ",";
                        }

                        zuofa = "";
                        for (String aMultiChoiceName : MultiChoiceName) {
                            zuofa = zuofa + aMultiChoiceName + ",";
                        }


                    } else {
                        zuofaID = jorderDish.getString("zuofaid");
                        zuofa = jorderDish.getString("zuofaname");

                    }

                    for (String aKouweiId : KouweiId) {
                        kouweiID = kouweiID + aKouweiId + ",";
                    }
                    for (String aKouweiName : KouweiName) {
                        kouwei = kouwei + aKouweiName + ",";
                    }
                    // Other requests are folded into the taste names but not into kouweiid. For
                    // example, tastes "a,b," plus request "c" give "a,b,c,", and a request alone
                    // gives "c,". On the next open, KouweiName is rebuilt from the ids only, so
                    // the request is not added twice.
                    if (kouwei != null && !TextUtils.isEmpty(kouwei)) {
                        if (yaoqiu != null && !TextUtils.isEmpty(yaoqiu))
                            kouwei = kouwei + yaoqiu + ",";
                    } else {
                        if (yaoqiu != null && !TextUtils.isEmpty(yaoqiu))
                            kouwei = yaoqiu + ",";
                    }
                    jorderDish.put("zuofaname", zuofa);// 把做法名字加入
                    jorderDish.put("zuofaid", zuofaID);
                    jorderDish.put("kouweiname", kouwei);// 把口味名字加入
                    jorderDish.put("kouweiid", kouweiID);
                    jorderDish.put("zuofajiajia", zuofaprice);// 把作法加价加入
                    jorderDish.put("name", dishname);// 把菜名字加入
                    jorderDish.put("qitayaoqiu", yaoqiu);
                    jorderDish.put("ifallzuofa", ifallzuofa);
                    // jorderDish has already been changed in memory at this point, even when the
                    // update reports failure.
                    if (!localOrder.updateJsonOrderItem(
                            TaoCanTab.TaoCanSaveTag, jorderDish)) {
                        CommonTool.showtoast(context, "修改失败");
                    } else {
                        CommonTool.showtoast(context, "修改成功");
                        TotalPrice();// 刷新一下界面的价格
                        // This runs 200 ms after the save on the Timer's background thread. The
                        // search field's keyboard is shown for the "number" style or the global
                        // "xitong" setting, and hidden otherwise, including when no style is set.
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                InputMethodManager m = (InputMethodManager) txtSearchKey
                                        .getContext().getSystemService(
                                                Context.INPUT_METHOD_SERVICE);
                                if (SharedData.InputStyle != null) {
                                    if (SharedData.InputStyle.equals("number")
                                            || AndroidUtils
                                            .getGlobalSetting(context,
                                                    "Input_Style").equals(
                                                    "xitong")) {

                                        m.showSoftInput(txtSearchKey,
                                                InputMethodManager.SHOW_FORCED);
                                    } else {
                                        m.hideSoftInputFromWindow(
                                                txtSearchKey.getWindowToken(), 0);
                                    }
                                } else {
                                    m.hideSoftInputFromWindow(
                                            txtSearchKey.getWindowToken(), 0);
                                }
                            }
                        };
                        Timer timer1 = new Timer();
                        timer1.schedule(task, 200);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Back writes nothing to the order item, but taste states already changed on Kouwei stay
        // changed.
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog mDialog = builder.create();
        mDialog.show();
        configureDishSettingDialogWindow(mDialog);
        bindDishSettingFooter(view, mDialog, "返回", "确定", true);
        InputTools.KeyBoard(edit_number, "");
    }
}
