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
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the dish list that also builds the per-dish ordering dialog. The fields below hold
 * the choices made inside one open dialog and are reset each time a dialog is built.
 */
public class MenuViewAdapter extends BaseViewAdapter
{
    private UseDatabase usedatabase;
    private JSONArray FileArrayZuofa;
    private JSONArray FileArrayKouwei;

    private ArrayList<String> MultiChoiceId;
    private ArrayList<String> MultiChoiceName;
    private ArrayList<Double> PriceZuofa;

    private ArrayList<String> KouweiId;
    private ArrayList<String> KouweiName;


    Boolean Numokstatus;
    private List<PcDish> PcList;

    String namezuofa;
    String staticzfid;
    String namekouwei;
    String statickouweiid;
    String dishunit;
    String ifallzuofa;
    private int IfAddDish;
    private String AddDishGuid;
    private String DishGuid;
    private double AddPlMoney;

    private boolean isJiaJianOrderModel;

    SimpleDialog.CustomDialogInit initDesc;
    String tmlc;
    private JSONArray Kouwei;
    private AlertDialog customDialog;
    private LocalOrder localOrder;

    // 语音智能点餐流程
    void CreatDialogByAgentVoice( final Dish dish, String title,final double d)
    {

        // Every per-dish field is reset here so that methods, tastes, side dishes or units picked
        // in an earlier dialog never carry into this one. DishGuid is new for each dialog, so side
        // dishes saved on confirm attach only to this item.
        PcList = new ArrayList<>();

        MultiChoiceId = new ArrayList<>();
        MultiChoiceName = new ArrayList<>();
        PriceZuofa = new ArrayList<>();

        KouweiId = new ArrayList<>();
        KouweiName = new ArrayList<>();

        namezuofa = "";
        staticzfid = "";
        ifallzuofa = "";
        namekouwei = "";
        statickouweiid = "";
        dishunit = "";
        DishGuid = CommonTool.NewGuid();
        AddDishGuid = "";
        AddPlMoney = 0;
        IfAddDish = 0;
        Numokstatus = true;

        try {

            // Marks every taste entry with state 1 before the taste picker can open. Any failure
            // here, including a null Kouwei, is only logged and the dialog still opens.
            for(int n=0;n<Kouwei.length();n++)
            {
                ((JSONObject) Kouwei.get(n)).put("state", 1);
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.diancai_setting, null);

        TextView tvdialogtitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView tvchangeunit = (TextView) view.findViewById(R.id.tv_change_unit);
        final TextView tvdialogzhongliang = (TextView) view.findViewById(R.id.textViewzhongliang);

        // 加减按钮
        ImageView fAdd = (ImageView) view.findViewById(R.id.jia);
        ImageView fMinus = (ImageView) view.findViewById(R.id.jian);
        ImageView AddNum = (ImageView) view.findViewById(R.id.jianum);
        ImageView MinusNum = (ImageView) view.findViewById(R.id.jiannum);

        final EditText edital2 = (EditText) view.findViewById(R.id.edit_name);
        final EditText edital3 = (EditText) view.findViewById(R.id.edit_kouwei);
        final EditText edital4 = (EditText) view.findViewById(R.id.edit_zuofa);
        final EditText feml = (EditText) view.findViewById(R.id.os_et_zhongliang);
        final EditText fprice = (EditText) view.findViewById(R.id.os_et_price);
        final EditText ftzs = (EditText) view.findViewById(R.id.os_et_tzs);
        // 备注
        final EditText otherzf = (EditText) view.findViewById(R.id.os_et_other);
        final EditText fzuoJiajia = (EditText) view.findViewById(R.id.os_et_zfjiajia);

        final LinearLayout linerTzs = (LinearLayout) view.findViewById(R.id.linertzs);
        final LinearLayout linerName = (LinearLayout) view.findViewById(R.id.linername);
        LinearLayout linerZuofaJiaJia = (LinearLayout) view.findViewById(R.id.linerzuofajiajia);

        final CheckBox Numok=(CheckBox)view.findViewById(R.id.checknumOK);
        LinearLayout NumOkLiner=(LinearLayout)view.findViewById(R.id.linernumOK);
        LinearLayout unitLiner = (LinearLayout) view.findViewById(R.id.linerunit);
        final EditText editunit = (EditText) view.findViewById(R.id.edit_unit);
        final EditText peLiao = (EditText) view.findViewById(R.id.edit_peiliao);
        initDishSettingTabs(view, edital4, edital3, peLiao);
        initDishSettingInlineOptions(view, dish, edital4, edital3, peLiao, fzuoJiajia, fprice, feml, null);
        // The remark field accepts only letters, digits, underscore, CJK characters and ASCII or
        // full-width commas.
        otherzf.setFilters(CustomRegexFilter.getFiltersForOther("[a-zA-Z0-9_\\u4e00-\\u9fa5,，]+"));
        editunit.setText(dish.JD_NAME);
        dishunit = dish.JD_NAME;
        unitLiner.setVisibility(View.GONE);
        // For a custom dish the name, the piece-count row and the price are editable, and the
        // label reads weight or quantity.
        if (dish.Dish_Customize == 1)
        {
            // 是自定义菜，品名可编辑
            edital2.setText(dish.Dish_Name);
            linerTzs.setVisibility(View.VISIBLE);
            updateDishSettingWeightLabel(tvdialogzhongliang, "重量/数量");
            fprice.setEnabled(true);
        } else
        {
            // 禁止修改品名
            linerName.setVisibility(View.GONE);
            feml.requestFocus();
            feml.setFocusable(true);
            feml.setFocusableInTouchMode(true);
        }
        // The quantity starts at d. In add/minus ordering mode, a start count above zero replaces
        // it.
        feml.setText("" + d);
        if(dish.startCount > 0 && isJiaJianOrderModel){
            feml.setText("" + dish.startCount);
        }

        // Focus and select-all on the quantity field, so the first keystroke replaces the default
        // value.
        feml.requestFocus();
        feml.setFocusable(true);
        feml.setFocusableInTouchMode(true);
        feml.selectAll();

        // 判断是否联动临时菜价
            if (SharedData.IfOpenTmprice.equals("yes"))
            {
                if (!tmlc.equals(""))
                {
                    if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID)!=null)
                    {
                        fprice.setText("" + usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice);
                    } else
                    {
                        fprice.setText("" + dish.Dish_SalePrice);
                    }
                } else
                {
                    fprice.setText("" + dish.Dish_SalePrice);
                }

            } else
            {
                // 是否特价的修改
                fprice.setText("" + SharedData.tejiaprice(dish, tmlc).Dish_SalePrice);
            }

        Logger.w("可变价："+dish.Dish_SalePrice);
        // The price field becomes editable and takes focus only when the dish allows price
        // changes.
        if (dish.Dish_PriceChange == 1)
        {
            fprice.setEnabled(true);
            fprice.requestFocus();
            fprice.setFocusable(true);
            fprice.setFocusableInTouchMode(true);
        }

        // For a weighed dish, Numokstatus starts false and becomes true only when the checkbox is
        // ticked. Every other dish sends true.
        if (dish.Dish_Weight == 1)
        {
            linerTzs.setVisibility(View.VISIBLE);
            ftzs.setText("0");
            updateDishSettingWeightLabel(tvdialogzhongliang, "重量");
                NumOkLiner.setVisibility(View.VISIBLE);
                Numokstatus=false;
                if (dish.Dish_PriceChange == 1)
                {
                    fprice.setEnabled(true);
                    fprice.requestFocus();
                    fprice.setFocusable(true);
                    fprice.setFocusableInTouchMode(true);
                }

        } else
            {
                ftzs.setText("0");
                Numokstatus=true;
            }

        final Spinner spinner = (Spinner) view.findViewById(R.id.os_sp_dengjiao);
        // This local shadows the field of the same name; the spinner is preselected from its
        // value.
        SimpleDialog.CustomDialogInit initDesc = this.initDesc;
        initDesc.init(view, R.id.os_sp_dengjiao);
        new SimpleSpinner(spinner).setSelection(initDesc.setValue());

        // ------------------常餐方式
        initDishSettingCcfsOptions(view);

        Numok.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                Numokstatus=b;

            }
        });


        // These final aliases all point to the same feml and fprice views, so the anonymous
        // listeners can capture them.
        final EditText finalfeml = feml;
        final EditText finalfeml1 = feml;
        final EditText finalFprice2 = fprice;
        AddNum.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty quantity is treated as 1 before parsing.
                if (Utils.isEmpty(finalfeml.getText().toString()))
                {
                    finalfeml.setText("1");
                }
                Double yuanZhi = Double.parseDouble(finalfeml.getText().toString());
                // The sold-out limit check is an exact match between the current value and
                // DishGQ_DishNum for this dish. Bad JSON entries are logged and skipped.
                if (SharedData.gqdish != null){
                    for(int i = 0; i< SharedData.gqdish.length(); i++)
                    {
                        try
                        {
                            JSONObject TmpObject = (JSONObject) SharedData.gqdish.get(i);
                            if(dish.Dish_ID.equals(TmpObject.getString("DishGQ_Dish_ID")))
                            {
                                if(yuanZhi == TmpObject.getDouble("DishGQ_DishNum"))
                                {
                                    CommonTool.showtoast(context, "已到最大可选的数量");
                                    return;
                                }
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }


                    }
                }

                // count sums "num" over order items at this desk that have a maxCount above zero
                // and a price other than the dish's original price.
                int count = 0;
                try {
                    JSONArray orderArray = new JSONArray();
                    orderArray = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                    for (int i=0;i<orderArray.length();i++)
                    {
                        Object obj = orderArray.get(i);
                        if (obj != null && obj != JSONObject.NULL) {
                            JSONObject objItem = (JSONObject) obj;
                            if(objItem.getInt("maxCount")>0 && objItem.getInt("price") != dish.OriginPrice)
                            {
                                count = count + objItem.getInt("num");
                            }

                        }
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

                //最大点菜限度
                if(dish.MaxCount > 0 && yuanZhi+count >= dish.MaxCount && dish.Dish_SalePrice == Double.parseDouble(finalFprice2.getText().toString()))
                {
                    Toast.makeText(context, "当前特价菜品已到最大限点数量", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dishes that can be ordered by the half step by 0.5; all others step by 1.
                if (dish.isHalf.equals("1")) {
                    yuanZhi=yuanZhi+0.5;
                } else {
                    yuanZhi=yuanZhi+1;
                }


                finalfeml.setText(CommonTool.getFormat(yuanZhi));
            }
        });

        final EditText finalfeml9 = feml;
        MinusNum.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty quantity is treated as 0 before parsing.
                if (Utils.isEmpty(finalfeml9.getText().toString()))
                {
                    finalfeml9.setText("0");
                }
                Double yuanZhi = Double.parseDouble(finalfeml9.getText().toString());


                double minus1 = 1;
                if(dish.isHalf.equals("1")){
                    minus1 = 0.5;
                }

                // In add/minus ordering mode, read here from the global setting, the quantity
                // cannot go below the dish's start count.
                if(dish.getStartCount() > 0 && dish.getStartCount()==yuanZhi && Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context,"isJiaJianOrderModel",false))){
                    finalfeml9.setText(dish.getStartCount() + "");
                    Toast.makeText(context, "当前菜品" + dish.getStartCount() + "份起点", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The floor is one step. Example with half portions: 1.5 goes to 1.0, and 0.5
                // stays 0.5 with a warning.
                if (yuanZhi <= minus1)
                {
                    if (dish.isHalf.equals("1")) {
                        finalfeml9.setText("0.5");
                        CommonTool.showtoast(MenuViewAdapter.this.context, "不能再减了,最少要点半份");
                    } else {
                        finalfeml9.setText("1");
                        CommonTool.showtoast(MenuViewAdapter.this.context, "不能再减了,最少要点一份");
                    }

                } else
                {
                    yuanZhi=yuanZhi-minus1;

                    finalfeml9.setText(CommonTool.getFormat(yuanZhi));
                }
            }
        });


        final EditText finalftzs2 = ftzs;

        fAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The piece count is a whole number changed in steps of 1 and never below 0. An
                // empty field refuses both buttons.
                if (!finalftzs2.getText().toString().equals(""))
                {
                    int ty = Integer.parseInt(finalftzs2.getText().toString());
                    ty = ty + 1;
                    finalftzs2.setText("" + ty);
                }else
                {
                    CommonTool.showtoast(context,"不允许为空");
                }
            }
        });

        fMinus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!finalftzs2.getText().toString().equals(""))
                {
                    int ty = Integer.parseInt(finalftzs2.getText().toString());
                    if (ty > 0)
                    {
                        ty = ty - 1;
                        finalftzs2.setText("" + ty);
                    } else
                    {
                        CommonTool.showtoast(context, "条只数为0");
                    }
                }else
                {
                    CommonTool.showtoast(context,"不允许为空");
                }
            }
        });

        final EditText finalOtherzf = otherzf;
        final EditText finalFprice1 = fprice;

        edital4.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    // TYPE_NULL plus hiding the keyboard lets focus open the method picker instead
                    // of text entry.
                    edital4.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);

                    // Quantity and price are parsed first because the method surcharge depends on
                    // both. If either fails to parse, a toast is shown and no picker opens.
                    try
                    {
                        double num = Double.parseDouble(finalfeml1.getText().toString());
                        double price = Double.parseDouble(finalFprice1.getText().toString());

                        // 现异步加载数据
                        new InitZf(dish, num, price, edital4, fzuoJiajia).execute();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        CommonTool.showtoast(context, "数量或则重量不能为空");
                    }

                }
            }
        });

        edital3.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    edital3.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    // FileArrayKouwei ends up as the same array object as Kouwei, not a copy.
                    FileArrayKouwei = new JSONArray();
                    FileArrayKouwei = Kouwei;
                    MenuViewAdapter.this.CreatKouWeiDialog(dish, edital3, fprice);

                }
            }
        });

        final EditText finalpeLiao = peLiao;
        final EditText finalEdital21 = edital2;
        final EditText finalFprice3 = fprice;

        peLiao.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finalpeLiao.setInputType(InputType.TYPE_NULL);
                CommonTool.HideKeyboard(v);
                // Side dishes picked here are keyed by this dialog's DishGuid.
                SelectPcDish(true, finalpeLiao, finalEdital21, finalFprice3, dish, DishGuid);
            }
        });

        // Returning true consumes the touch, so the default cursor placement never runs. Focus,
        // select-all and the keyboard are done by hand instead.
        feml.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                finalfeml.requestFocus();
                finalfeml.setFocusable(true);
                finalfeml.setFocusableInTouchMode(true);
                finalfeml.selectAll();
                InputTools.KeyBoard(finalfeml, "open");
                return true;
            }
        });

        // 重量发生变化后，就更新加价
        feml.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i2, int i3) { }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i2, int i3) { }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // The surcharge is recomputed only once at least one method is chosen. Ids is
                    // comma-joined with a trailing comma, e.g. "a,b,". Parse errors from partial
                    // input are ignored, and the old surcharge stays.
                    if (MultiChoiceId.size() != 0) {
                        double zhl = Double.parseDouble(editable.toString());
                        double price = Double.parseDouble(finalFprice2.getText().toString());
                        String Ids = "";
                        for (String id :
                                MultiChoiceId) {
                            Ids = Ids + id + ",";
                        }
                        double zfjj = AllZuofa.getAddPriceValue(FileArrayZuofa, Ids, zhl, price);
                        fzuoJiajia.setText(zfjj + "");
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        AlertDialog.Builder ad = new AlertDialog.Builder(context);

        String finalTitle = stripDishSettingUnitSuffix(title, editunit.getText().toString());
        bindDishSettingUnitEntry(tvdialogtitle, tvchangeunit, editunit, fprice, edital2, dish, finalTitle);
        ad.setView(view);
        ad.setCancelable(true);

        final EditText finalEdital22 = edital2;
        ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try {
                    // Side dishes are saved before the main item is built.
                    SavePcDish();

                    String ZfRemark = edital4.getText().toString();
                    // 其他备注
                    String othernote = finalOtherzf.getText().toString();

                    String DishName = "";

                    // 判断是否为自定义菜
                    if (dish.Dish_Customize == 1)
                    {
                        DishName = finalEdital22.getText().toString();
                    } else
                    {
                        DishName = dish.Dish_Name;
                    }
                    // The price, piece-count and quantity fields must all parse, or the whole save
                    // fails with the toast below.
                    double fp = Double.parseDouble(fprice.getText().toString());
                    double tzs = Double.parseDouble(ftzs.getText().toString());

                    double yuanZhi = Double.parseDouble(finalfeml.getText().toString());

                    // Same sum as the add button: "num" of items with a maxCount above zero and a
                    // non-original price.
                    int MaxCount = 0;
                    try {
                        JSONArray orderArray = new JSONArray();
                        orderArray = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                        for (int i22 = 0; i22 < orderArray.length(); i22++) {
                            Object obj = orderArray.get(i22);
                            if (obj != null && obj != JSONObject.NULL) {
                                JSONObject objItem = (JSONObject) obj;
                                if (objItem.getInt("maxCount") > 0 && objItem.getInt("price") != dish.OriginPrice) {
                                    MaxCount = MaxCount + objItem.getInt("num");
                                }

                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    //最大点菜限度
                    if (MaxCount > dish.MaxCount)
                    {
                        MaxCount = dish.MaxCount;
                    }

                    // The quantity is cut to what is left under the cap, with at least 1. Example:
                    // cap 3, already 2, asked 2 gives 1. When the already-ordered amount reaches
                    // the cap, the remainder 0 becomes 1.
                    if(dish.MaxCount > 0 && yuanZhi+MaxCount >= dish.MaxCount && dish.Dish_SalePrice == Double.parseDouble(fprice.getText().toString())){
                        double lastMaxCount = dish.MaxCount-MaxCount;
                        if (lastMaxCount == 0)
                        {
                            lastMaxCount = 1;
                        }
                        yuanZhi = lastMaxCount;
                        Toast.makeText(context, "当前特价菜品最多限点" + dish.MaxCount + "份", Toast.LENGTH_SHORT).show();
                    }
                    double zuoffajiajia;
                    // An empty surcharge field counts as 0.
                    if(!fzuoJiajia.getText().toString().equals("")){
                        zuoffajiajia = Double.parseDouble(fzuoJiajia.getText().toString());
                    } else{
                        zuoffajiajia = 0;
                    }
                    String KouweiRemark = edital3.getText().toString();
                    String selectedSpinnerKey = (String) new SimpleSpinner(spinner).getSelectedSpinnerKey();

                    JSONObject TmpJsonObject;
                    // 判断是否打开联动价操作
                    if (SharedData.IfOpenTmprice.equals("yes"))
                    {
                        if (!tmlc.equals(""))
                        {
                            // 查看临时菜价是否存在
                            if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null)
                            {
                                TmpJsonObject = createLocalOrderItem1(
                                        SharedData.operatorId,
                                        dish,
                                        fp,
                                        DishName,
                                        staticzfid,
                                        statickouweiid,
                                        yuanZhi,
                                        usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice,
                                        zuoffajiajia,
                                        namezuofa,
                                        namekouwei,
                                        selectedSpinnerKey,
                                        false,
                                        tzs,
                                        othernote,
                                        ifallzuofa,
                                        Numokstatus,
                                        dishunit,
                                        DishGuid,
                                        AddDishGuid,
                                        IfAddDish,
                                        finalpeLiao.getText().toString(),
                                        AddPlMoney,
                                        "",
                                        "");

                            } else
                            {
                                TmpJsonObject = createLocalOrderItem1(
                                        SharedData.operatorId,
                                        dish,
                                        fp,
                                        DishName,
                                        staticzfid,
                                        statickouweiid,
                                        yuanZhi,
                                        0,
                                        zuoffajiajia,
                                        namezuofa,
                                        namekouwei,
                                        selectedSpinnerKey,
                                        false,
                                        tzs,
                                        othernote,
                                        ifallzuofa,
                                        Numokstatus,
                                        dishunit,
                                        DishGuid,
                                        AddDishGuid,
                                        IfAddDish,
                                        finalpeLiao.getText().toString(),
                                        AddPlMoney,
                                        "",
                                        "");
                            }

                        } else
                        {
                            TmpJsonObject = createLocalOrderItem1(
                                    SharedData.operatorId,
                                    dish,
                                    fp,
                                    DishName,
                                    staticzfid,
                                    statickouweiid,
                                    yuanZhi,
                                    0,
                                    zuoffajiajia,
                                    namezuofa,
                                    namekouwei,
                                    selectedSpinnerKey,
                                    false,
                                    tzs,
                                    othernote,
                                    ifallzuofa,
                                    Numokstatus,
                                    dishunit,
                                    DishGuid,
                                    AddDishGuid,
                                    IfAddDish,
                                    finalpeLiao.getText().toString(),
                                    AddPlMoney,
                                    "",
                                    "");
                        }

                    } else
                    {

                        TmpJsonObject = createLocalOrderItem1(
                                SharedData.operatorId,
                                dish,
                                fp,
                                DishName,
                                staticzfid,
                                statickouweiid,
                                yuanZhi,
                                0,
                                zuoffajiajia,
                                namezuofa,
                                namekouwei,
                                selectedSpinnerKey,
                                false,
                                tzs,
                                othernote,
                                ifallzuofa,
                                Numokstatus,
                                dishunit,
                                DishGuid,
                                AddDishGuid,
                                IfAddDish,
                                finalpeLiao.getText().toString(),
                                AddPlMoney,
                                "",
                                "");
                    }
                    doDiancai(TmpJsonObject, true);
                    InputTools.HideKeyboard(finalfeml);
                } catch (Exception e) {
                    // Any failure while building or adding the item ends here, with the exception
                    // text in the toast.
                    CommonTool.showtoast(context, "保存失败,请确定是否有非法字符" + e.toString());
                }

            }
        });

        ad.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                InputTools.HideKeyboard(finalfeml);
            }
        });

        // The footer and focus setup take the dialog object, so they run after create() and
        // show().
        customDialog = ad.create();
        customDialog.show();
        bindDishSettingFooter(view, customDialog, "加入购物车");
        prepareDishSettingNumberFocus(customDialog, feml, linerTzs, dish.getDish_IsPerPerson() == 1);
    }

}
