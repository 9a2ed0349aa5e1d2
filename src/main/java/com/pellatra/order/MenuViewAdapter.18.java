package com.pellatra.order;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.andex.view.SimpleSpinner;
import com.pellatra.entity.Dish;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.InputTools;
import com.pellatra.lib.SharedData;
import com.pellatra.sqlite.UseDatabase;
import com.pellatra.utils.textFilter.CustomRegexFilter;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuViewAdapter extends BaseViewAdapter {
    private String DishGuid;
    private JSONArray FileArrayKouwei;
    private JSONArray FileArrayZuofa;
    private List<PcDish> PcList;
    private ArrayList<String> MultiChoiceName;
    private ArrayList<String> MultiChoiceId;
    private ArrayList<Double> PriceZuofa;
    private ArrayList<String> KouweiName;
    private ArrayList<String> KouweiId;
    Boolean Numokstatus;
    String staticzfid;
    String statickouweiid;
    String namezuofa;
    String namekouwei;
    String ifallzuofa;
    String dishunit;
    private String AddDishGuid;
    private int IfAddDish;
    private double AddPlMoney;
    private JSONArray Kouwei;
    String tmlc;
    // 标记是否为加减点模式
    private boolean isJiaJianOrderModel;
    /**
     * 数据库操作工具
     */
    private UseDatabase usedatabase;
    private LocalOrder localOrder;

    SimpleDialog.CustomDialogInit initDesc;

    /**
     * Builds and shows the setting dialog for one dish. Every per-dialog field is reset first, so
     * choices from an earlier dialog never carry into this order line.
     */
    void CreatDialog(final Dish dish, String diandishunit, final double WeightQuantity) {

        PcList = new ArrayList<PcDish>();
        MultiChoiceId = new ArrayList<String>();
        MultiChoiceName = new ArrayList<String>();
        PriceZuofa = new ArrayList<Double>();

        KouweiId = new ArrayList<String>();
        KouweiName = new ArrayList<String>();

        namekouwei = "";
        namezuofa = "";
        ifallzuofa = "";
        staticzfid = "";
        statickouweiid = "";
        dishunit = "";
        Numokstatus = true;

        // A fresh GUID per dialog ties this line to the add-on dishes saved with it (SelectPcDish
        // and SavePcDish use the same DishGuid).
        DishGuid = CommonTool.NewGuid();
        AddDishGuid = "";
        AddPlMoney = 0;
        IfAddDish = 0;
        final LayoutInflater inflater = LayoutInflater.from(context);
        try {
            // Marks every Kouwei option with state 1 before the dialog opens. Any failure here,
            // including a null Kouwei, is only logged, and the dialog still opens.
            for (int A = 0; A < Kouwei.length(); A++) {
                ((JSONObject) Kouwei.get(A)).put("state", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        View layout = inflater.inflate(R.layout.diancai_setting,
                null);

        final TextView tvDialogTitle = (TextView) layout.findViewById(R.id.tv_dialog_title);
        final TextView tvChangeUnit = (TextView) layout.findViewById(R.id.tv_change_unit);

        TextView textViewzhongliang = (TextView) layout.findViewById(R.id.textViewzhongliang);

        ImageView jia = (ImageView) layout.findViewById(R.id.jia);
        ImageView jian = (ImageView) layout.findViewById(R.id.jian);
        ImageView jianum = (ImageView) layout.findViewById(R.id.jianum);
        ImageView jiannum = (ImageView) layout.findViewById(R.id.jiannum);

        final EditText edit_name = (EditText) layout.findViewById(R.id.edit_name);
        final EditText edit_kouwei = (EditText) layout.findViewById(R.id.edit_kouwei);
        final EditText edit_zuofa = (EditText) layout.findViewById(R.id.edit_zuofa);
        final EditText edit_number = (EditText) layout.findViewById(R.id.os_et_zhongliang);
        final EditText edit_money = (EditText) layout.findViewById(R.id.os_et_price);
        final EditText edit_tzs = (EditText) layout.findViewById(R.id.os_et_tzs);
        final EditText edit_other = (EditText) layout.findViewById(R.id.os_et_other);
        final EditText edit_jiajia = (EditText) layout.findViewById(R.id.os_et_zfjiajia);

        final LinearLayout linertzs = (LinearLayout) layout.findViewById(R.id.linertzs);
        final LinearLayout linername = (LinearLayout) layout.findViewById(R.id.linername);
        final LinearLayout linerzuofajiajia = (LinearLayout) layout.findViewById(R.id.linerzuofajiajia);
        final CheckBox checkBoxnumOK = (CheckBox) layout.findViewById(R.id.checknumOK);
        final LinearLayout linernumOK = (LinearLayout) layout.findViewById(R.id.linernumOK);

        final LinearLayout linerunit = (LinearLayout) layout.findViewById(R.id.linerunit);
        final EditText edit_unit = (EditText) layout.findViewById(R.id.edit_unit);
        final EditText edit_peiliao = (EditText) layout.findViewById(R.id.edit_peiliao);
        initDishSettingTabs(layout, edit_zuofa, edit_kouwei, edit_peiliao);
        initDishSettingInlineOptions(layout, dish, edit_zuofa, edit_kouwei, edit_peiliao, edit_jiajia, edit_money, edit_number, null);



        //过滤备注信息
        edit_other.setFilters(CustomRegexFilter.getFiltersForOther("[a-zA-Z0-9_\\u4e00-\\u9fa5,\uff0c]+"));

        //单位
        edit_unit.setText(dish.JD_NAME);
        dishunit = dish.JD_NAME;
        linerunit.setVisibility(View.GONE);


        if (dish.Dish_Customize == 1) {
            edit_name.setText(dish.Dish_Name);
            linertzs.setVisibility(View.VISIBLE);
            updateDishSettingWeightLabel(textViewzhongliang, "重量/数量");
            edit_money.setEnabled(true);
        } else {
            linername.setVisibility(View.GONE);
            edit_number.requestFocus();
            edit_number.setFocusable(true);
            edit_number.setFocusableInTouchMode(true);


        }

        // WeightQuantity is a double, so the field shows a decimal form such as "1.0".
        edit_number.setText(WeightQuantity + "");

        // In add/subtract order mode, a dish's start count replaces the passed quantity as the
        // starting value.
        if (dish.startCount > 0 && isJiaJianOrderModel) {
            edit_number.setText(dish.startCount + "");
        }


        edit_number.requestFocus();
        edit_number.setFocusable(true);
        edit_number.setFocusableInTouchMode(true);
        edit_number.selectAll();


        // Price source. With IfOpenTmprice "yes", a tmlc price row for this dish wins over the
        // sale price. An empty tmlc, or no row, falls back to Dish_SalePrice. Otherwise the price
        // comes from SharedData.tejiaprice.
        if (SharedData.IfOpenTmprice.equals("yes")) {
            if (!tmlc.equals("")) {
                if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                    edit_money.setText(usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice + "");
                } else {
                    edit_money.setText(dish.Dish_SalePrice + "");
                }
            } else {
                edit_money.setText(dish.Dish_SalePrice + "");
            }
        } else {
            edit_money.setText(SharedData.tejiaprice(dish, tmlc).Dish_SalePrice + "");
        }

        Logger.w("可变价：" + dish.Dish_SalePrice);
        // Only dishes with Dish_PriceChange == 1, or customized dishes as above, get an editable
        // price.
        if (dish.Dish_PriceChange == 1) {
            edit_money.setEnabled(true);
            edit_money.requestFocus();
            edit_money.setFocusable(true);
            edit_money.setFocusableInTouchMode(true);

        }

        // Both branches set tzs to "0", so the Double.parseDouble of edit_tzs on confirm always
        // has a number to read unless the user clears it.
        if (dish.Dish_Weight == 1) {
            linertzs.setVisibility(View.VISIBLE);
            edit_tzs.setText("0");
            updateDishSettingWeightLabel(textViewzhongliang, "重量");
            linernumOK.setVisibility(View.VISIBLE);
            Numokstatus = true;
            checkBoxnumOK.setChecked(true);
            if (dish.Dish_PriceChange == 1) {
                edit_money.setEnabled(true);
                edit_money.requestFocus();
            edit_money.setFocusable(true);
            edit_money.setFocusableInTouchMode(true);
            }


        } else {
            edit_tzs.setText("0");
            Numokstatus = true;
        }

        final Spinner os_sp_dengjiao = (Spinner) layout.findViewById(R.id.os_sp_dengjiao);

        // initDesc must be assigned before this method runs. It binds the spinner and supplies its
        // initial selection.
        SimpleDialog.CustomDialogInit desc = initDesc;
        desc.init(layout, R.id.os_sp_dengjiao);

        SimpleSpinner simpleSpinnerchadan = new SimpleSpinner(os_sp_dengjiao);
        simpleSpinnerchadan.setSelection(desc.setValue());


        initDishSettingCcfsOptions(layout);
        // Numokstatus mirrors the checkbox and is passed unchanged into the saved order item.
        checkBoxnumOK.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    Numokstatus = true;
                } else {
                    Numokstatus = false;
                }
            }
        });
        // Decrease quantity. The step is 0.5 for half-portion dishes (isHalf "1") and 1 otherwise.
        // An empty field counts as 0.
        jiannum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double num = 0;
                if (dish.isHalf.equals("1")) {
                    num = 0.5;
                } else {
                    num = 1;
                }
                if (Utils.isEmpty(edit_number.getText().toString())) {
                    edit_number.setText("0");
                }
                Double a = Double.parseDouble(edit_number.getText().toString());
                //起点份数判断
                if (dish.getStartCount() > 0 && dish.getStartCount() == a && Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isJiaJianOrderModel", Boolean.valueOf(false)))) {
                    edit_number.setText(dish.getStartCount() + "");
                    Toast.makeText(context, "当前菜品" + dish.getStartCount() + "份起点", Toast.LENGTH_SHORT).show();

                    return;
                }
                // The floor is one step. At or below it the value is reset to the step: 0.5 stays
                // 0.5 for a half-portion dish, and 0.8 becomes 1 for a whole-portion dish.
                if (a <= num) {
                    if (dish.isHalf.equals("1")) {
                        edit_number.setText("0.5");
                        CommonTool.showtoast(context, "不能再减了,最少要点半份");

                    } else {
                        edit_number.setText("1");
                        CommonTool.showtoast(context, "不能再减了,最少要点一份");
                    }
                } else {
                    double num1 = 0;
                    if (dish.isHalf.equals("1")) {
                        num1 = 0.5;
                    } else {
                        num1 = 1;
                    }
                    // Example: 2.5 with half portions becomes 2.0, then it is formatted by
                    // CommonTool.getFormat.
                    a = a - num1;
                    edit_number.setText(CommonTool.getFormat(a));
                }

            }
        });
        // Increase quantity. An empty field is first set to 1, so this click yields 2 (or 1.5 for
        // half portions).
        jianum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isEmpty(edit_number.getText().toString())) {
                    edit_number.setText("1");
                }
                Double a = Double.parseDouble(edit_number.getText().toString());
                //沽清菜品数量判断
                if (SharedData.gqdish != null) {
                    // Sold-out check. It stops the increase only when the current quantity equals
                    // the remaining DishGQ_DishNum for this dish. A malformed entry is logged and
                    // skipped.
                    for (int i = 0; i < SharedData.gqdish.length(); i++) {
                        try {
                            JSONObject gqObj = (JSONObject) SharedData.gqdish.get(i);
                            if (dish.Dish_ID.equals(gqObj.getString("DishGQ_Dish_ID"))
                                    && a.doubleValue() == gqObj.getDouble("DishGQ_DishNum")) {
                                CommonTool.showtoast(context, "已到最大可选的数量");
                                return;
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                //限购菜品判断
                int dishnum = 0;
                // Counts units already in this desk's cart that have a purchase limit and are not
                // at OriginPrice. getInt truncates "price" before the comparison.
                try {
                    JSONArray jdiandishdate = new JSONArray();
                    jdiandishdate = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                    for (int i = 0; i < jdiandishdate.length(); i++) {
                        Object item = jdiandishdate.get(i);
                        if (item != null && item != JSONObject.NULL) {
                            JSONObject itemObj = (JSONObject) item;
                            if ((itemObj.getInt("maxCount") > 0) && (itemObj.getInt("price") != dish.OriginPrice)) {
                                dishnum += itemObj.getInt("num");
                            }
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                // The limit applies only while the entered price still equals the sale price.
                // Example: MaxCount 3, 2 limited units in cart, quantity 1: 1 + 2 >= 3, so the
                // increase is refused.
                if (dish.MaxCount > 0 && (a + dishnum) >= dish.MaxCount && dish.Dish_SalePrice == Double.parseDouble(edit_money.getText().toString())) {
                    Toast.makeText(context, "当前特价菜品已到最大限点数量", Toast.LENGTH_SHORT).show();

                    return;
                }
                if (dish.isHalf.equals("1")) {
                    a = a + 0.5;
                } else {

                    a = a + 1;
                }
                edit_number.setText(CommonTool.getFormat(a));
            }
        });

        // Adjusts the whole-number tzs count. An empty field shows a message and is left
        // unchanged.
        jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (edit_tzs.getText().toString().equals("")) {
                    CommonTool.showtoast(context, "不允许为空");
                } else {
                    int num = Integer.parseInt(edit_tzs.getText().toString());
                    num = num + 1;
                    edit_tzs.setText(num + "");

                }
            }
        });
        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (edit_tzs.getText().toString().equals("")) {
                    CommonTool.showtoast(context, "不允许为空");
                } else {
                    int num = Integer.parseInt(edit_tzs.getText().toString());
                    // The tzs count never goes below 0.
                    if (num > 0) {
                        num = num - 1;
                        edit_tzs.setText(num + "");
                    } else {
                        CommonTool.showtoast(context, "条只数为0");
                    }

                }
            }
        });

        // Focus on the method field opens the method picker instead of a keyboard. InitZf gets the
        // current quantity and price so it can compute the surcharge. An unparsable quantity or
        // price only shows a message.
        edit_zuofa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit_zuofa.setInputType(InputType.TYPE_NULL);//不自动弹出编辑键盘
                    CommonTool.HideKeyboard(v);
                    try {
                        double Weight = Double.parseDouble(edit_number.getText().toString());
                        double muprice = Double.parseDouble(edit_money.getText().toString());
                        new InitZf(dish, Weight, muprice, edit_zuofa, edit_jiajia).execute();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        CommonTool.showtoast(context, "数量或则重量不能为空");
                    }


                }
            }
        });


        //选择口味
        edit_kouwei.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit_kouwei.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    FileArrayKouwei = new JSONArray();
                    // This assignment shares the Kouwei array rather than copying it.
                    FileArrayKouwei = Kouwei;
                    CreatKouWeiDialog(dish, edit_kouwei, edit_money);
                }
            }
        });

        edit_peiliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                edit_peiliao.setInputType(InputType.TYPE_NULL);
                CommonTool.HideKeyboard(v);
                SelectPcDish(true, edit_peiliao, edit_name, edit_money, dish, DishGuid);
            }
        });


        // Returning true consumes the touch. Focus, select-all and opening the keyboard are all
        // done here instead of by the default handling.
        edit_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edit_number.requestFocus();
                edit_number.setFocusable(true);
                edit_number.setFocusableInTouchMode(true);
                edit_number.selectAll();
                InputTools.KeyBoard(edit_number, "open");
                return true;
            }
        });
        // Recomputes the method surcharge whenever the quantity changes, but only once at least
        // one method is chosen.
        edit_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (MultiChoiceId.size() != 0) {
                        double num = Double.parseDouble(s.toString());
                        double muprice = Double.parseDouble(edit_money.getText().toString());
                        Iterator<String> j3 = MultiChoiceId.iterator();
                        String Gjids = "";
                        while (j3.hasNext()) {
                            String j4 = j3.next();
                            // Ids are joined with a trailing comma, e.g. ids A and B give "A,B,".
                            Gjids += j4 + ",";
                        }
                        double getprice = AllZuofa.getAddPriceValue(FileArrayZuofa, Gjids, num, muprice);
                        edit_jiajia.setText(getprice + "");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The unit name is derived once from diandishunit and the unit shown when the dialog
        // opens. It is passed to the unit entry binding below.
        final String strReturnedUnitName = stripDishSettingUnitSuffix(diandishunit, edit_unit.getText().toString());

        bindDishSettingUnitEntry(
                tvDialogTitle,
                tvChangeUnit,
                edit_unit,
                edit_money,
                edit_name,
                dish,
                strReturnedUnitName);

        builder.setView(layout);
        builder.setCancelable(true);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {

                            //批量保存加料
                            SavePcDish();

                            String DishZuofa = edit_zuofa.getText().toString();
                            String other = edit_other.getText().toString();
                            String dishName = dish.Dish_Customize == 1 ? edit_name.getText().toString() : dish.Dish_Name;
                            Double price = Double.parseDouble(edit_money.getText().toString());
                            double tzs = Double.parseDouble(edit_tzs.getText().toString());
                            double jdnum1 = Double.parseDouble(edit_number.getText().toString());
                            // Same count of limited cart units as in the increase handler. It is
                            // recomputed here because the cart may have changed while the dialog
                            // was open.
                            int dishnum = 0;
                            try {
                                JSONArray jdiandishdate = new JSONArray();
                                jdiandishdate = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                                for (int i = 0; i < jdiandishdate.length(); i++) {
                                    Object item = jdiandishdate.get(i);
                                    if (item != null && item != JSONObject.NULL) {
                                        JSONObject itemObj = (JSONObject) item;
                                        if ((itemObj.getInt("maxCount") > 0) && (itemObj.getInt("price") != dish.OriginPrice)) {
                                            dishnum += itemObj.getInt("num");
                                        }
                                    }
                                }
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                            // Clamping keeps MaxCount - dishnum from going negative.
                            if (dishnum > dish.MaxCount) {
                                dishnum = dish.MaxCount;
                            }
                            // At the sale price, the quantity is cut to what remains under the
                            // limit, with a minimum of 1. Example: MaxCount 3, 1 in cart, 5
                            // entered gives 2. With 3 in cart the remainder is 0, so 1 is used.
                            if (dish.MaxCount > 0) {
                                if ((dishnum + jdnum1) >= dish.MaxCount && dish.Dish_SalePrice == Double.parseDouble(edit_money.getText().toString())) {
                                    jdnum1 = dish.MaxCount - dishnum;
                                    if (jdnum1 == 0) {
                                        jdnum1 = 1;
                                    }
                                    Toast.makeText(context, "当前特价菜品最多限点" + dish.MaxCount + "份", Toast.LENGTH_SHORT).show();

                                }
                            }
                            double num1 = 0;

                            // An empty surcharge field counts as 0.
                            if (!edit_jiajia.getText().toString().equals("")) {
                                num1 = Double.parseDouble(edit_jiajia.getText().toString());
                            }

                            String kouwei = "";
                            kouwei = edit_kouwei.getText().toString();
                            String beizhu = "";
                            beizhu = (String) new SimpleSpinner(os_sp_dengjiao).getSelectedSpinnerKey();
                            int a = 0;
                            JSONObject localjson = null;

                            // All four calls differ only in the eighth argument. It is the tmlc
                            // dish price when a row exists, otherwise 0.
                            if (SharedData.IfOpenTmprice.equals("yes")) {
                                if (tmlc.equals("")) {
                                    localjson = createLocalOrderItem1(SharedData.operatorId,
                                            dish,
                                            price,
                                            dishName,
                                            staticzfid,
                                            statickouweiid,
                                            jdnum1,
                                            0,
                                            num1,
                                            namezuofa,
                                            namekouwei,
                                            beizhu,
                                            a != 0,
                                            tzs,
                                            other,
                                            ifallzuofa,
                                            Numokstatus,
                                            dishunit,
                                            DishGuid,
                                            AddDishGuid,
                                            IfAddDish,
                                            edit_peiliao.getText().toString(),
                                            AddPlMoney, "", "");
                                } else {
                                    if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                                        localjson = createLocalOrderItem1(SharedData.operatorId,
                                                dish,
                                                price,
                                                dishName,
                                                staticzfid,
                                                statickouweiid,
                                                jdnum1,
                                                usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice,
                                                num1,
                                                namezuofa,
                                                namekouwei,
                                                beizhu,
                                                a != 0,
                                                tzs,
                                                other,
                                                ifallzuofa,
                                                Numokstatus,
                                                dishunit,
                                                DishGuid,
                                                AddDishGuid,
                                                IfAddDish,
                                                edit_peiliao.getText().toString(),
                                                AddPlMoney, "", "");
                                    } else {
                                        localjson = createLocalOrderItem1(SharedData.operatorId,
                                                dish,
                                                price,
                                                dishName,
                                                staticzfid,
                                                statickouweiid,
                                                jdnum1,
                                                0,
                                                num1,
                                                namezuofa,
                                                namekouwei,
                                                beizhu,
                                                a != 0,
                                                tzs,
                                                other,
                                                ifallzuofa,
                                                Numokstatus,
                                                dishunit,
                                                DishGuid,
                                                AddDishGuid,
                                                IfAddDish,
                                                edit_peiliao.getText().toString(),
                                                AddPlMoney, "", "");
                                    }
                                }
                            } else {
                                localjson = createLocalOrderItem1(SharedData.operatorId,
                                        dish,
                                        price,
                                        dishName,
                                        staticzfid,
                                        statickouweiid,
                                        jdnum1,
                                        0,
                                        num1,
                                        namezuofa,
                                        namekouwei,
                                        beizhu,
                                        a != 0,
                                        tzs,
                                        other,
                                        ifallzuofa,
                                        Numokstatus,
                                        dishunit,
                                        DishGuid,
                                        AddDishGuid,
                                        IfAddDish,
                                        edit_peiliao.getText().toString(),
                                        AddPlMoney, "", "");
                            }
                            byte customize = dish.Dish_Customize;
                            doDiancai(localjson, true);
                            InputTools.HideKeyboard(edit_number);
                        } catch (Exception ex) {
                            CommonTool.showtoast(context, "保存失败,请确定是否有非法字符"
                                    + ex.toString());
                        }

                    }
                });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InputTools.HideKeyboard(edit_number);
            }
        });

        // Kept in a field so the footer and focus helpers below can reach the shown dialog.
        customDialog = builder.create();
        customDialog.show();
        // This runs after show(), once the dialog window exists.
        configureDishSettingDialogWindow(customDialog);
        bindDishSettingFooter(layout, customDialog, "加入购物车");
        prepareDishSettingNumberFocus(customDialog, edit_number, linertzs, dish.getDish_IsPerPerson() == 1);
        prepareDishSettingNumberFocus(customDialog, edit_number, linertzs, dish.getDish_IsPerPerson() == 1);

    }

    private AlertDialog customDialog;

}
