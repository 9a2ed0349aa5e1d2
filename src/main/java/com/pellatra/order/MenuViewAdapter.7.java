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
 * 菜谱界面的adapter
 */
public class MenuViewAdapter extends BaseViewAdapter {

    private UseDatabase usedatabase;
    private JSONArray Kouwei;
    String dishunit;
    Boolean Numokstatus;
    private String DishGuid;
    private String AddDishGuid;
    private double AddPlMoney;
    private int IfAddDish;
    private AlertDialog customDialog;
    private boolean isJiaJianOrderModel;//数量加减点菜模式
    private JSONArray FileArrayKouwei;
    private JSONArray FileArrayZuofa;
    private List<PcDish> PcList;
    private ArrayList<String> MultiChoiceName;
    private ArrayList<String> MultiChoiceId;
    private ArrayList<Double> PriceZuofa;
    private ArrayList<String> KouweiName;
    private ArrayList<String> KouweiId;
    String staticzfid;
    String statickouweiid;
    String namezuofa;
    String namekouwei;
    String ifallzuofa;
    SimpleDialog.CustomDialogInit initDesc;
    String tmlc;
    private LocalOrder localOrder;

    void CreatDialog(final Dish dish,String title){
        // Every per-dish field is reset on each open so choices from an earlier dialog cannot leak
        // into this item. DishGuid is new for every dialog.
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
        DishGuid = CommonTool.NewGuid();
        AddDishGuid = "";
        AddPlMoney = 0;
        IfAddDish = 0;
        try {
            // Marks every Kouwei entry with state 1 before the dialog is built. Any failure,
            // including a null array, is only printed and the dialog still opens.
            for (int ii = 0; ii < Kouwei.length(); ii++) {
                JSONObject aiteminfo = Kouwei.getJSONObject(ii);
                aiteminfo.put("state", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        ////// 普通菜品 //////
        final View view = LayoutInflater.from(context).inflate(R.layout.diancai_setting, null);
        // 标题区
        final TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        final TextView tvChangeUnit = (TextView) view.findViewById(R.id.tv_change_unit);
        final TextView tvzhongliang = (TextView) view.findViewById(R.id.textViewzhongliang);

        // 数量控制区
        final ImageView jia = (ImageView) view.findViewById(R.id.jia);
        final ImageView jian = (ImageView) view.findViewById(R.id.jian);
        final ImageView add_number = (ImageView) view.findViewById(R.id.jianum);
        final ImageView reduce_number = (ImageView) view.findViewById(R.id.jiannum);

        // 字段输入区
        final EditText edit_name = (EditText) view.findViewById(R.id.edit_name);
        final EditText edit_kouwei = (EditText) view.findViewById(R.id.edit_kouwei);
        final EditText edit_zuofa = (EditText) view.findViewById(R.id.edit_zuofa);
        final EditText edit_number = (EditText) view.findViewById(R.id.os_et_zhongliang);
        final EditText edit_money = (EditText) view.findViewById(R.id.os_et_price);
        final EditText edit_tzs = (EditText) view.findViewById(R.id.os_et_tzs);
        final EditText edit_other = (EditText) view.findViewById(R.id.os_et_other);
        final EditText edit_jiajia = (EditText) view.findViewById(R.id.os_et_zfjiajia);
        final LinearLayout l_tzs = (LinearLayout) view.findViewById(R.id.linertzs);
        final LinearLayout l_name = (LinearLayout) view.findViewById(R.id.linername);
        final LinearLayout linerzuofajiajia = (LinearLayout) view.findViewById(R.id.linerzuofajiajia);
        final CheckBox checkBox_numOK = (CheckBox) view.findViewById(R.id.checknumOK);
        final LinearLayout linerNumOK = (LinearLayout) view.findViewById(R.id.linernumOK);
        final LinearLayout linernunit = (LinearLayout) view.findViewById(R.id.linerunit);
        final EditText edit_unit = (EditText) view.findViewById(R.id.edit_unit);
        final EditText edit_peiliao = (EditText) view.findViewById(R.id.edit_peiliao);
        initDishSettingTabs(view, edit_zuofa, edit_kouwei, edit_peiliao);

        initDishSettingInlineOptions(view, dish, edit_zuofa, edit_kouwei, edit_peiliao, edit_jiajia, edit_money, edit_number, null);

        edit_other.setFilters(CustomRegexFilter.getFiltersForOther("[a-zA-Z0-9_\\u4e00-\\u9fa5,，]+"));
        edit_unit.setText(dish.JD_NAME);
        dishunit = dish.JD_NAME;
        linernunit.setVisibility(View.GONE);
        if (dish.Dish_Customize != 1) {
            l_name.setVisibility(View.GONE);
            edit_number.requestFocus();
            edit_number.setFocusable(true);
            edit_number.setFocusableInTouchMode(true);
        } else {
            edit_name.setText(dish.Dish_Name);
            l_tzs.setVisibility(View.VISIBLE);
            updateDishSettingWeightLabel(tvzhongliang, "重量/数量");
            edit_money.setEnabled(true);
        }

        // 初始化数量（当前是默认数量）
        if(dish.isHalf.equals("1")){
            edit_number.setText("0.5");
        }else{
            edit_number.setText("1");
        }
        //支持加减点菜的菜品直接勾上对应的数量
        if(dish.startCount>0&&isJiaJianOrderModel){
            edit_number.setText(""+dish.startCount);
        }

        edit_number.requestFocus();
        edit_number.setFocusable(true);//触摸时才打开输入法，不然有bug哦
        edit_number.setFocusableInTouchMode(true);
        edit_number.selectAll();

        // 根据设置来初始化单价编辑情况
        if(SharedData.IfOpenTmprice.equals("yes")){ // 开启了特价临促菜功能
            if(!tmlc.equals("")){ // 如果当前有特价临促菜单编号
                if(usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null){
                    edit_money.setText("" + usedatabase.gettmlcprice(tmlc,dish.Dish_ID).TMLCDish_DishPrice); // 填充指定价格
                }else{
                    edit_money.setText("" + dish.Dish_SalePrice); // 填充单品SalePrice
                }
            }else{
                edit_money.setText("" + dish.Dish_SalePrice);// 填充单品SalePrice
            }
        }else{ // 未开启特价临促菜功能
            edit_money.setText("" + SharedData.tejiaprice(dish,tmlc).Dish_SalePrice); // 填充单品SalePrice
        }
        Logger.w("可变价："+dish.Dish_SalePrice);
        if(dish.Dish_PriceChange == 1){
            edit_money.setEnabled(true);
            edit_money.requestFocus();
            edit_money.setFocusable(true);
            edit_money.setFocusableInTouchMode(true);
        }

        // A weighed dish shows the piece count and sets Numokstatus to false until the checkbox
        // confirms the quantity. Other dishes are confirmed from the start.
        if(dish.Dish_Weight == 1){
            l_tzs.setVisibility(View.VISIBLE);
            edit_tzs.setText("0");
            updateDishSettingWeightLabel(tvzhongliang, "重量");
            linerNumOK.setVisibility(View.VISIBLE);
            Numokstatus = false;
            if(dish.Dish_PriceChange == 1){
                edit_money.setEnabled(true);
                edit_money.requestFocus();
                edit_money.setFocusable(true);
                edit_money.setFocusableInTouchMode(true);
            }
        }else{
            edit_tzs.setText("0");
            Numokstatus = true;
        }
        // 灯角
        final Spinner spiner_dengjiao = (Spinner) view.findViewById(R.id.os_sp_dengjiao);
        initDesc.init(view, R.id.os_sp_dengjiao);
        new SimpleSpinner(spiner_dengjiao).setSelection(initDesc.setValue());
        initDishSettingCcfsOptions(view);

        // The checkbox is the only thing that changes Numokstatus after setup, and that value is
        // written into the order item.
        checkBox_numOK.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Numokstatus = b;
            }
        });

        // An empty quantity counts as 1 before stepping.
        add_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(Utils.isEmpty(edit_number.getText().toString())){
                    edit_number.setText("1");
                }
                Double tag = Double.parseDouble(edit_number.getText().toString());
                // Stops the increment when the current quantity exactly equals the DishGQ_DishNum
                // entry for this dish. A JSON error on one entry skips only that entry.
                if(SharedData.gqdish != null)
                {
                    for(int io = 0;io < SharedData.gqdish.length();io++)
                    {
                        try {
                            JSONObject itemdata = (JSONObject)SharedData.gqdish.get(io);
                            if(dish.Dish_ID.equals(itemdata.getString("DishGQ_Dish_ID")))
                            {
                                if (tag==itemdata.getDouble("DishGQ_DishNum")){
                                    CommonTool.showtoast(context, "已到最大可选的数量");
                                    return;
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                //判断是否限量的商品 例如限制总量只能点xx份
                int thisCount = 0;
                try {
                    JSONArray currentArray = new JSONArray();
                    currentArray = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                    for (int k = 0; k < currentArray.length(); k++) {
                        Object objOrder = currentArray.get(k);
                        if (objOrder == null || objOrder == JSONObject.NULL) {
                            continue;
                        }
                        JSONObject oneOrderItem = (JSONObject) objOrder;
                        if (oneOrderItem.getInt("maxCount") > 0) {
                            int origenPrice = oneOrderItem.getInt("price");
                            if (origenPrice == dish.OriginPrice){
                                continue;
                            }
                            thisCount = thisCount + oneOrderItem.getInt("num");

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The increment is refused once the counted quantity plus the current quantity
                // reaches MaxCount. Example: MaxCount 3, thisCount 1, field 2 gives 3 >= 3, so no
                // step. The check only applies when the entered price equals Dish_SalePrice.
                if(dish.MaxCount>0
                        &&(thisCount + tag)>=dish.MaxCount
                        &&dish.Dish_SalePrice==Double.parseDouble(edit_money.getText().toString()))//最大数量限制了，特价菜也不能超过限定值
                {
                    Toast.makeText(context, "当前特价菜品已到最大限点数量", Toast.LENGTH_SHORT).show();
                }
                else{
                    if(dish.isHalf.equals("1")){
                        tag=tag+0.5;
                    }else{
                        tag=tag+1;
                    }
                    edit_number.setText(CommonTool.getFormat(tag));
                }

            }
        });

        // An empty quantity counts as 0 so that the minimum check below applies.
        reduce_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.isEmpty(edit_number.getText().toString())){
                    edit_number.setText("0");
                }
                Double tag = Double.parseDouble(edit_number.getText().toString());
                Double reduceTag=1.0;
                if(dish.isHalf.equals("1")){
                    reduceTag=0.5;
                }
                // 开启加减点菜且数量已等于起点份数时，不允许再减，还原为起点份数
                if(dish.getStartCount()>0
                    &&dish.getStartCount()==tag
                    &&Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isJiaJianOrderModel", Boolean.valueOf(false)))//开启了加减点菜
                        )
                {
                    edit_number.setText(""+dish.getStartCount());//还原数量
                    Toast.makeText(context, "当前菜品"+dish.getStartCount()+"份起点", Toast.LENGTH_SHORT).show();
                  return;
                }
                // Clamps to the smallest allowed quantity. An empty field was set to 0 above, so
                // it ends at 1 or 0.5 rather than going below the step.
                if(tag<=reduceTag){
                    if(dish.isHalf.equals("1")){
                        edit_number.setText("0.5");
                        CommonTool.showtoast(context, "不能再减了,最少要点半份");
                    }else{
                        edit_number.setText("1");
                        CommonTool.showtoast(context, "不能再减了,最少要点一份");
                    }
                }else{
                    Double str = tag-reduceTag;
                    edit_number.setText(CommonTool.getFormat(str));
                }
            }
        });

        // The piece count is a whole number and an empty field is refused rather than treated as
        // 0.
        jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edit_tzs.getText().toString().equals("")){
                    CommonTool.showtoast(context, "不允许为空");
                    return;
                }
                int tzs = Integer.parseInt(edit_tzs.getText().toString()) + 1;
                edit_tzs.setText("" + tzs);
            }
        });

        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edit_tzs.getText().toString().equals("")){
                    CommonTool.showtoast(context, "不允许为空");
                    return;
                }
                // The piece count never goes below 0.
                int tzs = Integer.parseInt(edit_tzs.getText().toString());
                if(tzs > 0){
                    tzs--;
                    edit_tzs.setText("" + tzs);
                    return;
                }
                CommonTool.showtoast(context, "条只数为0");
            }
        });

        // The field acts as a picker: input is disabled and the keyboard hidden. Quantity and
        // price must parse, otherwise only a toast is shown and no picker opens.
        edit_zuofa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    edit_zuofa.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(view);
                    double weight=0;
                    double price=0;
                    try{
                        weight=Double.parseDouble(edit_number.getText().toString());
                        price=Double.parseDouble(edit_money.getText().toString());
                        new InitZf(dish, weight, price, edit_zuofa, edit_jiajia).execute();
                    }catch (Exception e){
                        e.printStackTrace();
                        CommonTool.showtoast(context,"数量或则重量不能为空");
                    }
                }
            }
        });

        edit_kouwei.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    edit_kouwei.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(view);
                    // FileArrayKouwei ends up referring to the same array as Kouwei, not a copy,
                    // so the state flags set when the dialog opened are visible through it.
                    FileArrayKouwei = new JSONArray();
                    FileArrayKouwei = Kouwei;
                    CreatKouWeiDialog(dish, edit_kouwei, edit_money);
                }
            }
        });

        // 数量变化时重新计算作法加价
        edit_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    if (MultiChoiceId.size() != 0){
                        double weight =Double.parseDouble(editable.toString());
                        double price =Double.parseDouble(edit_money.getText().toString());

                        String numText = "";
                        for (String ac: MultiChoiceId){
                            numText += ac + ",";
                        }
                        double jiajia=AllZuofa.getAddPriceValue(FileArrayZuofa,numText,weight,price);
                        edit_jiajia.setText(""+jiajia);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        edit_peiliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_peiliao.setInputType(InputType.TYPE_NULL);
                CommonTool.HideKeyboard(view);
                SelectPcDish(true, edit_peiliao, edit_name, edit_money, dish, DishGuid);
            }
        });


        // Returning true consumes the touch, so focus, select-all and the keyboard are handled
        // here instead of by the default behaviour.
        edit_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edit_number.requestFocus();
                edit_number.setFocusable(true);//触摸时才打开输入法，不然有bug哦
                edit_number.setFocusableInTouchMode(true);
                edit_number.selectAll();
                InputTools.KeyBoard(edit_number, "open");
                return true;
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The unit suffix is removed from the title so the unit entry can append the current unit
        // again.
        final String baseTitle = stripDishSettingUnitSuffix(title, edit_unit.getText().toString());

        bindDishSettingUnitEntry(tvTitle, tvChangeUnit, edit_unit, edit_money, edit_name, dish, baseTitle);

        builder.setView(view);
        builder.setCancelable(true);

        final EditText  zuofaRef=edit_zuofa;
        final EditText  kouweiRef = edit_kouwei;
        final EditText   peiliaoRef = edit_peiliao;
        final EditText tzsRef = edit_tzs;
        final EditText  priceRef = edit_money;
        final EditText  nameRef = edit_name;
        final EditText  numberRef = edit_number;
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                try {
                    // Side dishes are saved before the fields are read into the order item.
                    SavePcDish();
                    //下单处理
                    final  String zuofa = zuofaRef.getText().toString();
                    final String beizhu = edit_other.getText().toString();
                    final  String dishname = (dish.Dish_Customize == 1 ? nameRef.getText().toString() : dish.Dish_Name);//自定义菜品，设置自定义菜品名称
                    // Any parse failure here or below jumps to the catch, which shows a toast, and
                    // no item is added.
                    final double price = Double.parseDouble(priceRef.getText().toString());
                    final double zhongliang = Double.parseDouble(tzsRef.getText().toString());
                    final double num = Double.parseDouble( numberRef.getText().toString());

                    int thisCount = 0;
                    try {
                        JSONArray currentArray = new JSONArray();
                        currentArray = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                        for (int k = 0; k < currentArray.length(); k++) {
                            Object objOrder = currentArray.get(k);
                            if (objOrder == null || objOrder == JSONObject.NULL) {
                                continue;
                            }
                            JSONObject oneOrderItem = (JSONObject) objOrder;
                            if (oneOrderItem.getInt("maxCount") > 0) {
                                int origenPrice = oneOrderItem.getInt("price");
                                if (origenPrice == dish.OriginPrice){
                                    continue;
                                }
                                thisCount = thisCount + oneOrderItem.getInt("num");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(thisCount>dish.MaxCount){
                        thisCount=dish.MaxCount;
                    }
                    double numFinal=num;
                    // The limit applies only when MaxCount is positive and the entered price still
                    // equals the sale price. Example: MaxCount 3, thisCount 2, num 4 gives
                    // numFinal 1 and a toast. With >=, a quantity that exactly fills the limit
                    // also takes this branch and keeps its value.
                    if(dish.MaxCount>0
                            &&(thisCount + num)>=dish.MaxCount
                            &&dish.Dish_SalePrice==Double.parseDouble(priceRef.getText().toString()))//最大数量限制了，特价菜也不能超过限定值
                    {
                        numFinal=dish.MaxCount-thisCount;
                        // At least one unit is always ordered, even when the limit is already used
                        // up.
                        if(numFinal==0)
                            numFinal=1;
                        Toast.makeText(context, "当前特价菜品最多限点"+dish.MaxCount+"份", Toast.LENGTH_SHORT).show();
                    }
                    double FinalJiaJia=0;
                    // An empty extra-charge field counts as 0.
                    if (!edit_jiajia.getText().toString().equals("")){
                        FinalJiaJia = Double.parseDouble(edit_jiajia.getText().toString());
                    }

                    final  String KouWei = kouweiRef.getText().toString();
                    final String SpinnerId = (String) new SimpleSpinner(spiner_dengjiao).getSelectedSpinnerKey();


                    JSONObject newitem = null;
                    //如果开启了特价临促菜单动态选择功能
                    if(SharedData.IfOpenTmprice.equals("yes")){
                        if(!tmlc.equals("")){
                            if(usedatabase.gettmlcprice(tmlc, dish.Dish_ID)!=null){
                                newitem = createLocalOrderItem1(SharedData.operatorId,dish,price,dishname,staticzfid,statickouweiid,numFinal,
                                        usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice,FinalJiaJia,namezuofa,namekouwei,SpinnerId,false,zhongliang,beizhu,ifallzuofa,Numokstatus,dishunit,DishGuid,AddDishGuid,IfAddDish,peiliaoRef.getText().toString(),AddPlMoney,"","");
                            }else{
                                newitem = createLocalOrderItem1(SharedData.operatorId,dish,price,dishname,staticzfid,statickouweiid,numFinal,0,FinalJiaJia,namezuofa,namekouwei,SpinnerId,false,zhongliang,beizhu,ifallzuofa,Numokstatus,dishunit,DishGuid,AddDishGuid,IfAddDish,peiliaoRef.getText().toString(),AddPlMoney,"","");
                            }

                        }else{
                            newitem = createLocalOrderItem1(SharedData.operatorId,dish,price,dishname,staticzfid,statickouweiid,numFinal,0,FinalJiaJia,namezuofa,namekouwei,SpinnerId,false,zhongliang,beizhu,ifallzuofa,Numokstatus,dishunit,DishGuid,AddDishGuid,IfAddDish,peiliaoRef.getText().toString(),AddPlMoney,"","");
                        }
                    }else{
                        newitem = createLocalOrderItem1(SharedData.operatorId,dish,price,dishname,staticzfid,statickouweiid,numFinal,0,FinalJiaJia,namezuofa,namekouwei,SpinnerId,false,zhongliang,beizhu,ifallzuofa,Numokstatus,dishunit,DishGuid,AddDishGuid,IfAddDish,peiliaoRef.getText().toString(),AddPlMoney,"","");

                    }

                    int isCustomize = dish.Dish_Customize;
                    doDiancai(newitem,true);
                    InputTools.HideKeyboard(numberRef);//这里要问关闭输入法
                } catch (Exception e) {
                    CommonTool.showtoast(context, "保存失败,请确定是否有非法字符" + e.toString());
                }
            }
        });

        final EditText  number23=numberRef;
        builder.setNegativeButton("返回",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                InputTools.HideKeyboard(number23);//这里要问关闭输入法
            }
        });

        customDialog = builder.create();

        customDialog.show();
        configureDishSettingDialogWindow(customDialog);

        //当设置为人头份时
        boolean dishPerPerson = dish.getDish_IsPerPerson() ==1;

        // These run after create() because they need the dialog instance.
        bindDishSettingFooter(view, customDialog, "加入购物车");
        prepareDishSettingNumberFocus(customDialog, edit_number, l_tzs, dishPerPerson);
    }

}
