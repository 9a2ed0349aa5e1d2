package com.pellatra.order;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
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
import com.pellatra.utils.ToastUtils;
import com.pellatra.utils.textFilter.CustomRegexFilter;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuViewAdapter extends BaseViewAdapter {
    private LocalOrder localOrder;
    private UseDatabase usedatabase;
    SimpleDialog.CustomDialogInit initDesc;
    private JSONArray Kouwei, FileArrayZuofa, FileArrayKouwei;
    private List<PcDish> PcList;
    private ArrayList<String> MultiChoiceId, MultiChoiceName, KouweiId, KouweiName;
    private ArrayList<Double> PriceZuofa;
    String ifallzuofa, staticzfid, statickouweiid, namezuofa, namekouwei, dishunit, tmlc;
    Boolean Numokstatus;
    private String DishGuid, AddDishGuid;
    private double AddPlMoney;
    private int IfAddDish;
    private AlertDialog customDialog;
    private boolean isJiaJianOrderModel;

    void CreatDialog(final Dish dish, String shortName, View view, final Button btnorder) {
        // Per-dialog selections are cleared here, because the fields are shared and would
        // otherwise carry over from the previously opened dish. Each dialog also gets a fresh
        // DishGuid for its order line and side dishes.
        PcList = new ArrayList<>();
        MultiChoiceId = new ArrayList<>();
        MultiChoiceName = new ArrayList<>();
        PriceZuofa = new ArrayList<>();
        KouweiId = new ArrayList<>();
        KouweiName = new ArrayList<>();
        namekouwei = "";
        namezuofa = "";
        ifallzuofa = "";
        staticzfid = "";
        statickouweiid = "";
        dishunit = "";
        Numokstatus = true;
        DishGuid = CommonTool.NewGuid();
        AddDishGuid = "";
        AddPlMoney = 0;
        IfAddDish = 0;
        //先把所有口味状态全设为可选
        try {
            for (int i = 0; i < Kouwei.length(); i++) {
                JSONObject kouwei = (JSONObject) Kouwei.get(i);
                kouwei.put("state", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final View custom = LayoutInflater.from(context).inflate(R.layout.diancai_setting,
                null);
        TextView tvDialogTitle = (TextView) custom.findViewById(R.id.tv_dialog_title);
        TextView btnChangeUnit = (TextView) custom.findViewById(R.id.tv_change_unit);
        final TextView TextZhongliang = (TextView) custom.findViewById(R.id.textViewzhongliang);
        ImageView jia = (ImageView) custom.findViewById(R.id.jia);
        ImageView jian = (ImageView) custom.findViewById(R.id.jian);
        ImageView jianum = (ImageView) custom.findViewById(R.id.jianum);
        ImageView jiannum = (ImageView) custom.findViewById(R.id.jiannum);
        final EditText edit_name = (EditText) custom.findViewById(R.id.edit_name);
        final EditText edit_kouwei = (EditText) custom.findViewById(R.id.edit_kouwei);
        final EditText edit_zuofa = (EditText) custom.findViewById(R.id.edit_zuofa);
        final EditText edit_number = (EditText) custom.findViewById(R.id.os_et_zhongliang);
        final EditText edit_money = (EditText) custom.findViewById(R.id.os_et_price);
        final EditText edit_tzs = (EditText) custom.findViewById(R.id.os_et_tzs);
        final EditText edit_other = (EditText) custom.findViewById(R.id.os_et_other);
        final EditText edit_jiajia = (EditText) custom.findViewById(R.id.os_et_zfjiajia);
        final LinearLayout linertzs = (LinearLayout) custom.findViewById(R.id.linertzs);
        final LinearLayout linername = (LinearLayout) custom.findViewById(R.id.linername);
        final LinearLayout linerzuofa = (LinearLayout) custom.findViewById(R.id.linerzuofajiajia);
        final CheckBox checkBox = (CheckBox) custom.findViewById(R.id.checknumOK);
        final LinearLayout linernum = (LinearLayout) custom.findViewById(R.id.linernumOK);
        final LinearLayout linerunit = (LinearLayout) custom.findViewById(R.id.linerunit);
        final EditText edit_unit = (EditText) custom.findViewById(R.id.edit_unit);
        final EditText edit_peiliao = (EditText) custom.findViewById(R.id.edit_peiliao);

        initDishSettingTabs(custom, edit_zuofa, edit_kouwei, edit_peiliao);
        initDishSettingInlineOptions(custom, dish, edit_zuofa, edit_kouwei, edit_peiliao,
                edit_jiajia, edit_money, edit_number, null);

        edit_other.setFilters(CustomRegexFilter.getFiltersForOther("[a-zA-Z0-9_\\u4e00-\\u9fa5,，]+"));
        edit_unit.setText(dish.JD_NAME);
        dishunit = dish.JD_NAME;
        linerunit.setVisibility(View.GONE);
        //可变名称的情况：
        if (dish.Dish_Customize != 1) {
            linername.setVisibility(View.GONE);
            edit_number.requestFocus();
            edit_number.setFocusable(true);
            edit_number.setFocusableInTouchMode(true);
        } else {
            edit_name.setText(dish.Dish_Name);
            linertzs.setVisibility(View.VISIBLE);
            updateDishSettingWeightLabel(TextZhongliang, "重量/数量");
            edit_money.setEnabled(true);


        }
        //如果是半份菜，那么默认份数为0.5，否则为1
        if (dish.isHalf.equals("1")) {
            edit_number.setText("0.5");
        } else {
            edit_number.setText("1");
        }
//如果是加减起点快速选择，默认份数为起点份数
        if (dish.startCount > 0 && isJiaJianOrderModel) {
            edit_number.setText("" + dish.startCount);
        }
        edit_number.requestFocus();
        edit_number.setFocusable(true);
        edit_number.setFocusableInTouchMode(true);
        edit_number.selectAll();

        // With special pricing on and a tmlc set, the price is prefilled from that special-price
        // record if one exists. Otherwise it falls back to Dish_SalePrice.
        if (SharedData.IfOpenTmprice.equals("yes")) {
            if (!tmlc.equals("")) {
                if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                    //表示能取到特价
                    edit_money.setText("" + usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice);
                } else {
                    //表示没有 取一般的
                    edit_money.setText("" + dish.Dish_SalePrice);
                }

            } else {
                //表示没有 取一般的
                edit_money.setText("" + dish.Dish_SalePrice);

            }
        } else {
            edit_money.setText("" + dish.Dish_SalePrice);
        }
        Logger.w("可变价：" + dish.Dish_SalePrice);
        //可变价
        if (dish.Dish_PriceChange == 1) {
            edit_money.setEnabled(true);
            edit_money.requestFocus();
            edit_money.setFocusable(true);
            edit_money.setFocusableInTouchMode(true);
        }

        //按照重量计价：显示条只数
        if (dish.Dish_Weight == 1) {
            linertzs.setVisibility(View.VISIBLE);
            edit_tzs.setText("0");
            updateDishSettingWeightLabel(TextZhongliang, "重量");
            linernum.setVisibility(View.VISIBLE);
            Numokstatus = false;
            //可变价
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
        //等叫：
        final Spinner spiner = (Spinner) custom.findViewById(R.id.os_sp_dengjiao);


        // The wait-call spinner is populated first; only then is its initial selection applied.
        initDesc.init(custom, R.id.os_sp_dengjiao);
        SimpleSpinner simpleSpinner = new SimpleSpinner(spiner);
        simpleSpinner.setSelection(initDesc.setValue());
        initDishSettingCcfsOptions(custom);


        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                Numokstatus = arg1;
            }
        });
        jia.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // An empty field is rejected. Any other text must parse as an integer.
                if (edit_tzs.getText().toString().equals("")) {
                    CommonTool.showtoast(context, "不允许为空");
                    return;
                }
                int videoid = 0;
                videoid = Integer.parseInt(edit_tzs.getText().toString());
                edit_tzs.setText("" + (videoid + 1));
            }
        });
        jian.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (edit_tzs.getText().toString().equals("")) {
                    CommonTool.showtoast(context, "不允许为空");
                    return;
                }
                int videoid = 0;
                videoid = Integer.parseInt(edit_tzs.getText().toString());
                // The piece count never goes below 0.
                if (videoid > 0) {
                    videoid--;
                    edit_tzs.setText("" + videoid);
                } else {
                    CommonTool.showtoast(context, "条只数为0");
                }

            }
        });

        //数量加减：
        jianum.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Empty quantity counts as 1 here but as 0 in the minus handler, so an empty field
                // becomes 2 or 1 before the step is applied.
                if (Utils.isEmpty(edit_number.getText().toString())) {
                    edit_number.setText("1");
                }
                Double count = Double.parseDouble(edit_number.getText().toString());
                //判断是否超出可选的最大数量
                if (SharedData.gqdish != null) {
                    // Sold-out limits come from SharedData.gqdish. Stepping up is refused only
                    // when the count exactly equals DishGQ_DishNum, so a count already above it
                    // can keep growing.
                    for (int i = 0; i < SharedData.gqdish.length(); i++) {
                        try {
                            JSONObject gqdishitem = (JSONObject) SharedData.gqdish.get(i);
                            String dishguid = gqdishitem.getString("DishGQ_Dish_ID");
                            if (dish.Dish_ID.equals(dishguid)) {
                                if (count == gqdishitem.getDouble("DishGQ_DishNum")) {
                                    CommonTool.showtoast(context, "已到最大可选的数量");
                                    return;
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                //先获取当前菜品在当前台在特价菜有没有超过限定数量
                JSONArray ordersArr = new JSONArray();
                int dishcount = 0;
                try {
                    ordersArr = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                    for (int i = 0; i < ordersArr.length(); i++) {
                        Object order = ordersArr.get(i);
                        if (order == null || order == JSONObject.NULL)
                            continue;
                        JSONObject orderItem = (JSONObject) order;
                        //特价：
                        if (orderItem.getInt("maxCount") > 0 && orderItem.getInt("price") != dish.OriginPrice) {
                            dishcount += orderItem.getInt("num");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Blocks the increment when the next step would reach the limit. With MaxCount 3,
                // 2 already ordered and count 1, 1 + 2 >= 3 stops it. The check only applies while
                // the price field equals Dish_SalePrice.
                if (dish.MaxCount > 0 && count + dishcount >= dish.MaxCount && dish.Dish_SalePrice == Double.parseDouble(edit_money.getText().toString())) {
                    Toast.makeText(context, "当前特价菜品已到最大限点数量", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dish.isHalf.equals("1")) {
                    count = count + 0.5;
                } else {
                    count = count + 1;
                }
                edit_number.setText(CommonTool.getFormat(count));
            }
        });
        jiannum.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (Utils.isEmpty(edit_number.getText().toString())) {
                    edit_number.setText("0");
                }
                Double count = Double.parseDouble(edit_number.getText().toString());
                double decreasecount = 1;
                if (dish.isHalf.equals("1")) {
                    decreasecount = 0.5;
                }
                //如果已经是选到起点数量，将不能再减
                if (dish.getStartCount() > 0 && dish.getStartCount() == count) {
                    if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isJiaJianOrderModel", false))) {
                        edit_number.setText("" + dish.getStartCount());
                        Toast.makeText(context, "当前菜品" + dish.getStartCount() + "份起点", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The minimum is one step: 0.5 for half dishes and 1 otherwise. A count of 0.5 on
                // a whole dish is reset to 1 instead of going to -0.5. Half dish 1.5 goes to 1.0.
                if (count <= decreasecount) {
                    if (dish.isHalf.equals("1")) {
                        edit_number.setText("0.5");
                        CommonTool.showtoast(context, "不能再减了,最少要点半份");
                    } else {
                        edit_number.setText("1");
                        CommonTool.showtoast(context, "不能再减了,最少要点一份");
                    }

                } else {
                    count = count - decreasecount;
                    edit_number.setText(CommonTool.getFormat(count));
                }
            }
        });
        //做法：
        edit_zuofa.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // TYPE_NULL plus hiding the keyboard makes focusing this field open the picker
                    // instead of allowing typing.
                    edit_zuofa.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);

                    try {
                        // If quantity or price does not parse, only a toast is shown and the
                        // cooking-method picker is not opened.
                        double count = Double.parseDouble(edit_number.getText().toString());
                        double price = Double.parseDouble(edit_money.getText().toString());
                        new InitZf(dish, count, price, edit_zuofa, edit_jiajia).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonTool.showtoast(context, "数量或则重量不能为空");
                    }

                }
            }
        });
        //口味：
        edit_kouwei.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit_kouwei.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    FileArrayKouwei = new JSONArray();
                    // FileArrayKouwei becomes the same array object as Kouwei, and the freshly
                    // created empty array is discarded.
                    FileArrayKouwei = Kouwei;
                    CreatKouWeiDialog(dish, edit_kouwei, edit_money);
                }
            }
        });
        //配料：
        edit_peiliao.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit_peiliao.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    SelectPcDish(true, edit_peiliao, edit_name, edit_money, dish, DishGuid);
                }
            }
        });

        // Returning true consumes the touch, so the default cursor placement never runs. selectAll
        // then makes the next keystroke replace the whole value.
        edit_number.setOnTouchListener(new android.view.View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                edit_number.requestFocus();
                edit_number.setFocusable(true);
                edit_number.setFocusableInTouchMode(true);
                edit_number.selectAll();
                InputTools.KeyBoard(edit_number, "open");
                return true;
            }
        });
        //数量变化且已选做法时，重新计算做法加价
        edit_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (MultiChoiceId.size() != 0) {
                        double dishnum = Double.parseDouble(s.toString());
                        double dishprice = Double.parseDouble(edit_money.getText().toString());
                        String zuofaid = "";
                        for (String tid : MultiChoiceId) {
                            zuofaid = zuofaid + tid + ",";
                        }

                        double addprice = AllZuofa.getAddPriceValue(FileArrayZuofa, zuofaid, dishnum, dishprice);
                        edit_jiajia.setText("" + addprice);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The unit suffix is stripped from shortName before the title and unit switcher are bound.
        String neworderdishName = stripDishSettingUnitSuffix(shortName, edit_unit.getText().toString());
        bindDishSettingUnitEntry(tvDialogTitle, btnChangeUnit, edit_unit, edit_money, edit_name,
                dish, neworderdishName);

        builder.setView(custom);
        builder.setCancelable(true);

        DialogInterface.OnClickListener addtogouwu = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    // Side-dish selections are saved before the item is built.
                    SavePcDish();
                    String zuofaid = edit_zuofa.getText().toString();
                    String remark = edit_other.getText().toString();
                    // Customizable dishes take the typed name; all others use Dish_Name.
                    String orderdishName = "";
                    if (dish.Dish_Customize == 1) {
                        orderdishName = edit_name.getText().toString();
                    } else {
                        orderdishName = dish.Dish_Name;
                    }
                    double orderdishPrice = Double.parseDouble(edit_money.getText().toString());
                    // Empty or non-numeric piece count, quantity or price throws here. The outer
                    // catch shows the message, and the dialog then closes as usual.
                    double TiaoZishu = Double.parseDouble(edit_tzs.getText().toString());
                    double orderNumber = Double.parseDouble(edit_number.getText().toString());
                    double beforeDishcount = 0;

                    //先获取当前菜品在当前台在特价菜有没有超过限定数量
                    JSONArray ordersArr = new JSONArray();

                    try {
                        ordersArr = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                        for (int i = 0; i < ordersArr.length(); i++) {
                            Object order = ordersArr.get(i);
                            if (order == null || order == JSONObject.NULL)
                                continue;
                            JSONObject orderItem = (JSONObject) order;
                            //特价：
                            if (orderItem.getInt("maxCount") > 0 && orderItem.getInt("price") != dish.OriginPrice) {
                                beforeDishcount += orderItem.getInt("num");//已经有了多少份特价菜
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    //取最大购买量，防止有零头
                    if (beforeDishcount > dish.MaxCount) {
                        beforeDishcount = dish.MaxCount;
                    }
                    //判断是否超出限定的份数

                    if (dish.MaxCount > 0 && beforeDishcount + orderNumber >= dish.MaxCount && dish.Dish_SalePrice == Double.parseDouble(edit_money.getText().toString())) {
                        orderNumber = dish.MaxCount - beforeDishcount;
                        if (orderNumber == 0) {
                            orderNumber = 1;
                        }
                        Toast.makeText(context, "当前特价菜品最多限点" + dish.MaxCount + "份", Toast.LENGTH_SHORT).show();

                    }

                    // An empty surcharge field counts as 0.
                    double addplmoney = 0.00;
                    if (!edit_jiajia.getText().toString().equals("")) {
                        addplmoney = Double.parseDouble(edit_jiajia.getText().toString());
                    } else {
                        addplmoney = 0.00;
                    }
                    String holdtime = edit_kouwei.getText().toString();
                    String thedengjiao = (String) new SimpleSpinner(spiner).getSelectedSpinnerKey();
                    JSONObject localOrderItem = null;
                    // The item gets the special price only when the same lookup as the prefill
                    // succeeds; every other branch passes 0.0.
                    if (SharedData.IfOpenTmprice.equals("yes")) {
                        //先获取特价表的子表里有没有对应的菜，如果有取特价菜里面的价格
                        if (!tmlc.equals("")) {
                            if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                                //表示能取到特价
                                localOrderItem = createLocalOrderItem1(SharedData.operatorId, dish, orderdishPrice, orderdishName, staticzfid,
                                        statickouweiid, orderNumber, usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice, addplmoney, namezuofa,
                                        namekouwei, thedengjiao, false, TiaoZishu, remark, ifallzuofa, Numokstatus, dishunit, DishGuid, AddDishGuid, IfAddDish, edit_peiliao.getText().toString(), AddPlMoney, "", "");
                            } else {
                                //表示没有 取一般的
                                localOrderItem = createLocalOrderItem1(SharedData.operatorId, dish, orderdishPrice, orderdishName, staticzfid,
                                        statickouweiid, orderNumber, (float) 0.0, addplmoney, namezuofa, namekouwei, thedengjiao, false,
                                        TiaoZishu, remark, ifallzuofa, Numokstatus, dishunit, DishGuid, AddDishGuid, IfAddDish, edit_peiliao.getText().toString(), AddPlMoney, "", "");

                            }
                        } else {
                            //表示没有 取一般的
                            localOrderItem = createLocalOrderItem1(SharedData.operatorId, dish, orderdishPrice, orderdishName, staticzfid,
                                    statickouweiid, orderNumber, (float) 0.0, addplmoney, namezuofa, namekouwei, thedengjiao, false, TiaoZishu, remark, ifallzuofa, Numokstatus, dishunit, DishGuid, AddDishGuid, IfAddDish, edit_peiliao.getText().toString(), AddPlMoney, "", "");

                        }
                    } else {
                        localOrderItem = createLocalOrderItem1(SharedData.operatorId, dish, orderdishPrice, orderdishName, staticzfid,
                                statickouweiid, orderNumber, (float) 0.0, addplmoney, namezuofa, namekouwei, thedengjiao, false, TiaoZishu, remark, ifallzuofa, Numokstatus, dishunit, DishGuid, AddDishGuid, IfAddDish, edit_peiliao.getText().toString(), AddPlMoney, "", "");

                    }
                    //先判断做法是否必选。
                    try {
                        // Dish_MakeType 1 means a cooking method is required. With the
                        // isMustZuofacannoselectzuofabyother setting on, a non-empty qitayaoqiu
                        // remark also satisfies the rule; otherwise the order is rejected.
                        if (dish.getDish_MakeType() == 1) {
                            if (TextUtils.isEmpty(localOrderItem.getString("zuofaid")) || TextUtils.isEmpty(localOrderItem.getString("zuofaname"))) {

                                if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isMustZuofacannoselectzuofabyother", false))) {
                                    //判断其他里面是否为空

                                    if (TextUtils.isEmpty(localOrderItem.getString("qitayaoqiu"))) {
                                        ToastUtils.show("请至少选择一种做法！");
                                        // AlertDialog dismisses itself after any button click.
                                        // Dismissal checks the private mShowing flag inherited
                                        // from Dialog, so forcing it to false here makes that
                                        // dismiss a no-op and the dialog stays open for the user
                                        // to pick a cooking method.
                                        Field field = customDialog.getClass().getSuperclass()
                                                .getDeclaredField("mShowing");
                                        field.setAccessible(true);
                                        // 将mShowing变量设为false，使对话框保持打开
                                        field.set(dialog, false);
                                        return;
                                    }
                                } else {
                                    ToastUtils.show("请至少选择一种做法！");
                                    Field field = customDialog.getClass().getSuperclass()
                                            .getDeclaredField("mShowing");
                                    field.setAccessible(true);
                                    // 将mShowing变量设为false，使对话框保持打开
                                    field.set(dialog, false);
                                    return;
                                }

                            }
                            // A validated order must close the dialog, and an earlier rejected
                            // click may have left mShowing false. Setting it back to true lets the
                            // automatic dismiss after this click go through.
                            Field field = customDialog.getClass().getSuperclass()
                                    .getDeclaredField("mShowing");
                            field.setAccessible(true);
                            // 将mShowing变量设为true，对话框就要关闭
                            field.set(dialog, true);
                        }
                    } catch (Exception e) {
                        // 校验出错时仍继续点菜
                    }
                    doDiancai(localOrderItem, view, btnorder, dish.Dish_Customize == 1);
                    InputTools.HideKeyboard(edit_number);
                } catch (Exception e) {
                    CommonTool.showtoast(context, "保存失败,请确定是否有非法字符" + e.toString());
                }
            }
        };
        builder.setPositiveButton("确定", addtogouwu);
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Restores mShowing to true so the back button always closes the dialog, even
                    // after a rejected confirm left the flag false.
                    Field field = customDialog.getClass().getSuperclass()
                            .getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing变量设为true，对话框就要关闭
                    field.set(dialog, true);
                    InputTools.HideKeyboard(edit_number);
                } catch (Exception e) {
                }
            }
        });

        // customDialog must be assigned before any button can be clicked, because every click
        // handler reads its class through reflection.
        customDialog = builder.create();
        customDialog.show();
        configureDishSettingDialogWindow(customDialog);
        bindDishSettingFooter(custom, customDialog, "加入购物车");
        // Per-person dishes (Dish_IsPerPerson 1) ask for initial focus on the quantity field.
        boolean isNumberfocus = false;
        if (dish.getDish_IsPerPerson() == 1) {
            isNumberfocus = true;
        }
        prepareDishSettingNumberFocus(customDialog, edit_number, linertzs, isNumberfocus);
    }

    
}
