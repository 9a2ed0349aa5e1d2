package com.pellatra.order;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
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
import com.pellatra.lib.SharedData;
import com.pellatra.sqlite.UseDatabase;
import com.pellatra.utils.textFilter.CustomRegexFilter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaoCan_MenuViewAdapter extends BaseViewAdapter {

    private UseDatabase usedatabase;
    private JSONArray Kouwei;
    private AlertDialog customDialog;
    private List<PcDish> PcList;
    private JSONArray FileArrayZuofa;
    private JSONArray FileArrayKouwei;
    private String DishGuid;
    private ArrayList<String> MultiChoiceName = new ArrayList<>();
    private ArrayList<String> MultiChoiceId = new ArrayList<>();
    private ArrayList<Double> PriceZuofa = new ArrayList<>();
    private ArrayList<String> KouweiName = new ArrayList<>();
    private ArrayList<String> KouweiId = new ArrayList<>();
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
    SimpleDialog.CustomDialogInit initDesc;
    String tmlc;

    // 弹出菜品设置对话框
    void CreatDialog(final Dish dish, final String title, final View view, final Button btnorder) {
        // Every field used by the dialog is reset here because the adapter reuses them across
        // openings; without this, choices from the previous dish would leak into the next order. A
        // new DishGuid is made each time, so each confirmed item carries its own guid, which is
        // also passed to the side-dish picker.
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
        Numokstatus = true;
        dishunit = "";
        DishGuid = CommonTool.NewGuid();
        AddDishGuid = "";
        AddPlMoney = 0;
        IfAddDish = 0;
        try {
            // Every taste entry is put back to state 1 so earlier selections don't show as chosen.
            // If Kouwei is null or an entry isn't an object, the exception is only printed and the
            // dialog still opens.
            for (int i = 0; i < Kouwei.length(); i++) {
                // 重置口味状态为1
                ((JSONObject) Kouwei.get(i)).put("state", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // LayoutInflater是用来找layout文件夹下的xml布局文件，并且实例化
        LayoutInflater factory_diancai = LayoutInflater.from(context);
        // 把布局文件中的控件定义在View中
        final View entryView = factory_diancai.inflate(R.layout.diancai_setting,
                null);
        // 这里就可以findViewById了
        View btn_diancai_cancel = entryView.findViewById(R.id.btn_setting_cancel);
        View btn_diancai_confirm = entryView.findViewById(R.id.btn_setting_confirm);
        if (btn_diancai_cancel != null) {
            // The layout's own buttons are hidden because the AlertDialog supplies the confirm and
            // back buttons.
            btn_diancai_cancel.setVisibility(View.GONE);
        }
        if (btn_diancai_confirm != null) {
            btn_diancai_confirm.setVisibility(View.GONE);
        }
        //=========初始化控件
        TextView waidai_dialog_title = (TextView) entryView.findViewById(R.id.tv_dialog_title);//标题
        TextView tv_tzs_title = (TextView) entryView.findViewById(R.id.tv_tzs_title);//（条或重量
        ImageView jia = (ImageView) entryView.findViewById(R.id.jia);//条+
        ImageView jian = (ImageView) entryView.findViewById(R.id.jian);//条-
        ImageView jianum = (ImageView) entryView.findViewById(R.id.jianum);//数量+
        ImageView jiannum = (ImageView) entryView.findViewById(R.id.jiannum);//数量-
        final EditText edit_name = (EditText) entryView.findViewById(R.id.edit_name);
        final EditText edit_kouwei = (EditText) entryView.findViewById(R.id.edit_kouwei);
        final EditText edit_zuofa = (EditText) entryView.findViewById(R.id.edit_zuofa);
        final EditText edit_number = (EditText) entryView.findViewById(R.id.os_et_zhongliang);
        final EditText edit_money = (EditText) entryView.findViewById(R.id.os_et_price);
        final EditText edit_tzs = (EditText) entryView.findViewById(R.id.os_et_tzs);
        final EditText edit_other = (EditText) entryView.findViewById(R.id.os_et_other);
        final EditText edit_zfjiajia = (EditText) entryView.findViewById(R.id.os_et_zfjiajia);
        final LinearLayout linertzs = (LinearLayout) entryView.findViewById(R.id.linertzs);
        final LinearLayout linername = (LinearLayout) entryView.findViewById(R.id.linername);
        final LinearLayout linerzuofajiajia = (LinearLayout) entryView.findViewById(R.id.linerzuofajiajia);
        final CheckBox checknumOk = (CheckBox) entryView.findViewById(R.id.checknumOK);
        final LinearLayout linernumOK = (LinearLayout) entryView.findViewById(R.id.linernumOK);
        final LinearLayout linerunit = (LinearLayout) entryView.findViewById(R.id.linerunit);
        final EditText edit_unit = (EditText) entryView.findViewById(R.id.edit_unit);
        final EditText edit_peiliao = (EditText) entryView.findViewById(R.id.edit_peiliao);
		initDishSettingTabs(entryView);
        initDishSettingInlineOptions(entryView, dish, edit_zuofa, edit_kouwei,
				edit_peiliao, edit_zfjiajia, edit_money, edit_number, null);

        edit_unit.setText(dish.JD_NAME);
        edit_other.setFilters(CustomRegexFilter
                .getFiltersForOther("[a-zA-Z0-9_\\u4e00-\\u9fa5,，]+"));
        dishunit = dish.JD_NAME;
        // A custom dish shows an editable name, prefilled with the dish name, and the weight/count
        // row, and its price can be edited. Other dishes hide the name row and focus the quantity.
        if (dish.Dish_Customize != 1) {
            linername.setVisibility(View.GONE);
            edit_number.requestFocus();
            edit_number.setFocusable(true);
            edit_number.setFocusableInTouchMode(true);
        } else {
            edit_name.setText(dish.Dish_Name);
            linertzs.setVisibility(View.VISIBLE);
            tv_tzs_title.setText("重量/数量");
            edit_money.setEnabled(true);
        }
        // The quantity always starts at 1, selected, so typing replaces it.
        edit_number.setText("1");
        edit_number.requestFocus();
        edit_number.setFocusable(true);
        edit_number.setFocusableInTouchMode(true);
        edit_number.selectAll();
        // Price order: with IfOpenTmprice "yes", the TMLC price for tmlc is used if one exists,
        // otherwise the dish sale price. When the switch is off, the sale price comes from the
        // special-price lookup instead.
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

        // A dish with an editable price takes focus away from the quantity field set just above.
        if (dish.Dish_PriceChange == 1) {//可以修改价格
            edit_money.setEnabled(true);
            edit_money.requestFocus();
            edit_money.setFocusable(true);
            edit_money.setFocusableInTouchMode(true);
        }
        // A weighed dish starts with Numokstatus false, so its quantity counts as unconfirmed
        // until the checkbox is ticked. Other dishes are always confirmed.
        if (dish.Dish_Weight == 1) {//计重菜品
            linertzs.setVisibility(View.VISIBLE);
            edit_tzs.setText("0");
            tv_tzs_title.setText("重量");
            linernumOK.setVisibility(View.VISIBLE);
            Numokstatus = false;
        } else {
            edit_tzs.setText("0");
            Numokstatus = true;
        }
        // This setting shows the weight-count row even for dishes that are not weighed.
        if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isOpenTzs", false))) {//配置显示条数
            linertzs.setVisibility(View.VISIBLE);
        }
        final Spinner Spinner_dengjiao = (Spinner) entryView.findViewById(R.id.os_sp_dengjiao);
        SimpleDialog.CustomDialogInit init = this.initDesc;
        init.init(entryView, R.id.os_sp_dengjiao);
        SimpleSpinner simpleSpinner = new SimpleSpinner(Spinner_dengjiao);
        simpleSpinner.setSelection(init.setValue());

        checknumOk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Numokstatus = isChecked;
            }
        });
        jiannum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isEmpty(edit_number.getText().toString())) {
                    edit_number.setText("0");
                }
                Double num = Double.parseDouble(edit_number.getText().toString());
                // Values from 0 up to but not including 1 drop to 0 with a warning. Larger values
                // lose exactly 1, e.g. 2.5 gives 1.5 and 1 gives 0. An empty field counts as 0.
                if (num >= 0 && num < 1) {
                    edit_number.setText("0");
                    CommonTool.showtoast(context, "客官，不能再减了O(∩_∩)O~");
                } else {
                    num--;
                    edit_number.setText(CommonTool.getFormat(num));
                }
            }

        });
        jianum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is first set to 1 and then incremented, so tapping plus on an
                // empty field shows 2.
                if (Utils.isEmpty(edit_number.getText().toString())) {
                    edit_number.setText("1");
                }
                Double num = Double.parseDouble(edit_number.getText().toString());
                num++;
                edit_number.setText(CommonTool.getFormat(num));
            }

        });
        jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edit_tzs.getText().toString().equals("")) {
                    CommonTool.showtoast(context, "不允许为空");
                    return;
                }
                int tmlnum = Integer.parseInt(edit_tzs.getText().toString());
                tmlnum++;
                edit_tzs.setText(tmlnum + "");
            }

        });
        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edit_tzs.getText().toString().equals("")) {
                    CommonTool.showtoast(context, "不允许为空");
                    return;
                }
                int tmlnum = Integer.parseInt(edit_tzs.getText().toString());
                // The weight count is a whole number and stops at 0. The empty check comes first
                // because Integer.parseInt rejects "".
                if (tmlnum > 0) {
					tmlnum--;
                    edit_tzs.setText(tmlnum + "");
                } else {
                    CommonTool.showtoast(context, "条只数为0");
                }
            }
        });
        OnFocusChangeListener zuofa_focuslistener = new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // TYPE_NULL plus hiding the keyboard turns this field into a tap target that
                    // opens the cooking-method picker instead of accepting typing. The picker
                    // needs the current quantity and price, so it is not opened while either fails
                    // to parse.
                    edit_zuofa.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    try {
                        double num = Double.parseDouble(edit_number.getText().toString());
                        double money = Double.parseDouble(edit_money.getText().toString());
                        new InitZf(dish, num, money, edit_zuofa, edit_zfjiajia)
                                .execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonTool.showtoast(context, "数量或则重量不能为空");
                    }
                }
            }
        };
        edit_zuofa.setOnFocusChangeListener(zuofa_focuslistener);
        edit_kouwei.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Like the cooking-method field, this field opens a picker instead of taking
                    // typed input.
                    edit_kouwei.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    FileArrayKouwei = new JSONArray();
                    // FileArrayKouwei now refers to the same array as Kouwei, so state changes
                    // made by the taste dialog are visible through both.
                    FileArrayKouwei = Kouwei;
                    CreatKouWeiDialog(dish, edit_kouwei, edit_money);
                }
            }
        });
        edit_unit.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focus opens the unit picker, which gets the price field as well as the unit
                    // field.
                    edit_unit.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    new GetUnit(edit_unit, edit_money, dish).execute();

                }
            }
        });
        OnFocusChangeListener peiliao_focuslistener = new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit_peiliao.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);

                    SelectPcDish(true, edit_peiliao, edit_name, edit_money, dish, DishGuid);
                }
            }
        };
        edit_peiliao.setOnFocusChangeListener(peiliao_focuslistener);
        //数量软键盘设置
        edit_number.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                edit_number.requestFocus();
                edit_number.setFocusable(true);
                edit_number.setFocusableInTouchMode(true);
                edit_number.selectAll();
                // Returning true consumes the touch, so the field does not move the cursor itself.
                // Focus, select-all and the keyboard are set up by hand instead.
                InputTools.KeyBoard(edit_number, "open");
                return true;
            }
        });
        edit_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (MultiChoiceId.size() != 0) {
                        //拼接已选做法id，重算做法加价
                        double num = Double.parseDouble(s.toString());
                        double money = Double.parseDouble(edit_money.getText().toString());
                        String zuofadata = "";
                        for (String id : MultiChoiceId) {
                            zuofadata += id + ",";
                        }
                        // The add price depends on quantity and unit price, so it is recomputed
                        // whenever the quantity changes and at least one cooking method is chosen.
                        // The chosen ids are joined with a trailing comma, e.g. ids a and b give
                        // "a,b,". If a value fails to parse, the old add price stays.
                        double realzfpirce = AllZuofa.getAddPriceValue(FileArrayZuofa, zuofadata, num, money);
                        edit_zfjiajia.setText(realzfpirce + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(entryView);
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Side dishes are saved before the item is built. A non-empty side-dish field
                    // then marks the item with IfAddDish = 2. If any number fails to parse, the
                    // save-failed toast is shown and no item is added.
                    SavePcDish();
                    double jiajiamoney = 0;
                    String zfname = edit_zuofa.getText().toString();
                    String zfother = edit_other.getText().toString();
                    String namyde_name = dish.Dish_Customize == 1 ? edit_name.getText().toString() : dish.Dish_Name;
                    if (!edit_peiliao.getText().toString().equals("")) {
                        IfAddDish = 2;
                    }
                    float baseprice = Float.parseFloat(edit_money.getText().toString());

                    double tml = Double.parseDouble(edit_tzs.getText().toString());
                    double zlzl = Double.parseDouble(edit_number.getText().toString());
                    // An empty cooking-method add price counts as 0, but an empty quantity,
                    // weight-count or price throws and aborts the save.
                    if (!edit_zfjiajia.getText().toString().equals("")) {
                        jiajiamoney = Double.parseDouble(edit_zfjiajia.getText().toString());//做法加价
                    }
                    String zfkouwei = edit_kouwei.getText().toString();
                    String dengjiao = (String) new SimpleSpinner(Spinner_dengjiao).getSelectedSpinnerKey();
                    JSONObject order;
                    if (SharedData.IfOpenTmprice.equals("yes")) {
                        if (!tmlc.equals("")) {
                            // Only when a TMLC price is found is it passed as the extra price
                            // argument; every other branch passes 0. The TMLC price is read again
                            // here, so it reflects the database at confirm time.
                            if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                                order = createLocalOrderItem1(SharedData.operatorId, dish, baseprice, namyde_name, staticzfid,
                                        statickouweiid, (zlzl), usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice,
                                        jiajiamoney, namezuofa, namekouwei,
                                        dengjiao, false, tml, zfother, ifallzuofa,
                                        Numokstatus, dishunit, DishGuid, AddDishGuid, IfAddDish, edit_peiliao.getText().toString(), AddPlMoney);
                            Log.w("DIANCAN_FISH", "onClick: " + order);
                            } else {
                                order = createLocalOrderItem1(SharedData.operatorId, dish, baseprice, namyde_name, staticzfid,
                                        statickouweiid, (zlzl), 0,
                                        jiajiamoney, namezuofa, namekouwei,
                                        dengjiao, false, tml, zfother, ifallzuofa,
                                        Numokstatus, dishunit, DishGuid, AddDishGuid, IfAddDish, edit_peiliao.getText().toString(), AddPlMoney);
                            }

                        } else {
                            order = createLocalOrderItem1(SharedData.operatorId, dish, baseprice, namyde_name, staticzfid,
                                    statickouweiid, (zlzl), 0,
                                    jiajiamoney, namezuofa, namekouwei,
                                    dengjiao, false, tml, zfother, ifallzuofa,
                                    Numokstatus, dishunit, DishGuid, AddDishGuid, IfAddDish, edit_peiliao.getText().toString(), AddPlMoney);
                        }
                    } else {
                        order = createLocalOrderItem1(SharedData.operatorId, dish, baseprice, namyde_name, staticzfid,
                                statickouweiid, (zlzl), 0,
                                jiajiamoney, namezuofa, namekouwei,
                                dengjiao, false, tml, zfother, ifallzuofa,
                                Numokstatus, dishunit, DishGuid, AddDishGuid, IfAddDish, edit_peiliao.getText().toString(), AddPlMoney);
                    }
                    // Only custom dishes are added with addPOS set.
                    boolean addPOS = dish.Dish_Customize == 1;
                    boolean isadd = doDiancai(order, view, btnorder, addPOS);
                } catch (Exception e) {
                    CommonTool.showtoast(context, "保存失败,请确定是否有非法字符" + e.toString());
                }
            }
        });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        customDialog = builder.create();
        customDialog.show();
        // For per-person dishes the keyboard is kept visible, so the quantity can be entered at
        // once.
        if (dish.getDish_IsPerPerson() == 1) {
            InputTools.ShowKeyboard(edit_number);
            customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            InputTools.KeyBoard(edit_number, "");
        }
    }
}
