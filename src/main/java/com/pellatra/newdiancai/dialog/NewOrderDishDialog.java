/*
 * Walks the user through a short queue of input steps for adding one dish to an order, then
 * returns the result as a JSON order line. initData reads flags on the Dish to decide which steps
 * apply (name and price, ZuoFa choice, quantity, weight), queues them in showllList and shows the
 * first. Each confirm tap validates the visible step, stores its value in fields, drops the step
 * and shows the next. After the last step createLocalOrderItem1 packs the gathered fields into a
 * JSONObject, the listener receives it and the dialog closes. Option data comes from the shared
 * SharedData lists, and getAddPriceValue1 prices the surcharges.
 */
package com.pellatra.newdiancai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pellatra.R;
import com.pellatra.andex.Utils;
import com.pellatra.entity.Dish;
import com.pellatra.entity.ZuoFa;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.newdiancai.adapter.SelectZuoFaAdapter;
import com.pellatra.newdiancai.bean.DishZuoFaBean;
import com.pellatra.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewOrderDishDialog extends Dialog {
    /**
     * Filled from the inflated layout v by NewOrderDishDialog_ViewBinding; these stay null until
     * ButterKnife.bind runs in the constructor.
     */
    LinearLayout llInputPrice;
    LinearLayout llChooseZuofa;
    LinearLayout llTiaoZhiShu;
    LinearLayout llInputWeight;
    EditText edChangePrice;
    RecyclerView rlZuoFa;
    EditText edTiaoZhiShu;
    EditText edWeight;
    CheckBox cbSureWeight;

    Button sureBtn;

    EditText edDishName;
    private Context mContext;
    private View v;
    private CreateItemListener createItemListener;

    /**
     * aNum becomes the starting count. bind must precede initData and initListener because both
     * write into the bound views, and v is attached to the window only in showDialog.
     */
    public NewOrderDishDialog(Context context, Dish dish, double aNum, CreateItemListener createItemListener) {
        super(context, R.style.DialogStyle);
        v = LayoutInflater.from(context).inflate(R.layout.dialog_neworder_dish, null);
        mContext = context;
        this.dish = dish;
        this.count = aNum;
        this.createItemListener = createItemListener;
        ButterKnife.bind(this,v);
        initData();
        initListener();
    }

    /**
     * Same setup as the other constructor, but count keeps its default of 1.
     */
    public NewOrderDishDialog(Context context,Dish dish,CreateItemListener createItemListener) {
        super(context, R.style.DialogStyle);
        v = LayoutInflater.from(context).inflate(R.layout.dialog_neworder_dish, null);
        mContext = context;
        this.dish = dish;
        this.createItemListener = createItemListener;
        ButterKnife.bind(this,v);
        initData();
        initListener();
    }

    /**
     * 当前的效果，1输入价格，2输入做法，3数量，4重量
     */
    private int nowCurrentViewIndex = 1;

    private Dish dish;
    private double price = 0;
    private String dishname = "";
    private String zuofaid = "";
    private String kouweiid = "";
    /**
     * Sent as num. It starts at 1, may be set from aNum, is forced to 0.5 for half dishes, and is
     * replaced by the weight in step 4.
     */
    private double count = 1;
    /**
     * Nothing in this dialog assigns it, so it stays 0 and createLocalOrderItem1 falls back to
     * price.
     */
    private float tmlcPrice = 0;

    private String namezuofa = "";
    private String namekouwei = "";
    private String dishDesc = "";
    private String other = "";
    private String ifallzuofa = "";
    /**
     * Defaults to true; only the weight step can clear it, from the unchecked confirm box.
     */
    private boolean numOK = true;
    private String DishUnit = "";        // 菜品单位
    /**
     * Generated once per dialog instance, so each dish added through a new dialog gets its own
     * guid.
     */
    private String DishGuid = CommonTool.NewGuid();   // 菜品GUID
    private String AddDishGuid = "";                     // 加菜GUID
    /**
     * Queue of step numbers still to show, with the head being the visible step; it is built in
     * the fixed order 1, 2, 3, 4 with steps that do not apply left out.
     */
    private List<Integer> showllList;
    /**
     * Stays null unless the dish has MakeType 1; the weight step checks for null before using it.
     */
    private List<DishZuoFaBean> dishZuoFaBeanList;

    private SelectZuoFaAdapter selectZuoFaAdapter;

    /**
     * Quantity entered in step 3 and sent as tzs; stays 0 when that step is skipped.
     */
    private double tzs;
    /**
     * Sum of the checked options' surcharges, sent as zuofajiajia.
     */
    private double priceZuofa;



    /**
     * Seeds name, price and count from the dish, builds the step queue and, when an option step is
     * needed, the option grid. Example: a dish with PriceChange 1 and Weight 1 yields the queue
     * [1, 4], and step 1 is shown.
     */
    private void initData(){
        dishname = dish.getDish_Name();
        price = dish.getDish_SalePrice();
        edDishName.setText(dishname);
        // Half dishes start at 0.5, which overrides any aNum.
        if(dish.getIsHalf().equals("1")){
            count = 0.5;
        }
        showllList = new ArrayList<>();
        // Step 1 applies when the price may change or the dish is customizable; only a
        // customizable dish gets an editable name.
        if(dish.getDish_PriceChange() == 1 || dish.getDish_Customize() == 1){
            showllList.add(1);
            if(dish.getDish_Customize() == 1){
                edDishName.setBackgroundResource(R.drawable.shape_item_bg);
                edDishName.setEnabled(true);
            }else{
                edDishName.setEnabled(false);
            }
            edChangePrice.setText(""+dish.getDish_SalePrice());
        }
        if(dish.getDish_MakeType() == 1){
            /**
             * 选择做法
             */
            dishZuoFaBeanList = CommonTool.ConverList(dishzuofa(dish).toString(),DishZuoFaBean.class);
            // Options linked to this dish are tried first; if none are found, every known option
            // from dishzuofa() is offered instead.
            if(dishZuoFaBeanList.size()==0){
                try {
                    dishZuoFaBeanList = CommonTool.ConverList(dishzuofa().toString(),DishZuoFaBean.class);
                } catch (Exception e) {
                    Log.v("zzz", "json exception " + e.toString());
                }
            }
            // Three columns. The adapter holds the same list object, so a toggle made in the click
            // handler shows once notifyItemChanged runs.
            rlZuoFa.setLayoutManager(new GridLayoutManager(mContext,3));
            selectZuoFaAdapter = new SelectZuoFaAdapter(dishZuoFaBeanList);
            rlZuoFa.setAdapter(selectZuoFaAdapter);
            selectZuoFaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    DishZuoFaBean item = dishZuoFaBeanList.get(position);
                    // A second tap unchecks the item, so only items checked at confirm time count.
                    item.setChecked(!item.isChecked());
                    dishZuoFaBeanList.set(position,item);
                    selectZuoFaAdapter.notifyItemChanged(position);
                }
            });
            showllList.add(2);
        }
        if(dish.getDish_IsPerPerson() == 1){
            showllList.add(3);
        }
        if(dish.getDish_Weight() == 1){
            showllList.add(4);
        }
        // With no applicable step the queue stays empty and nowCurrentViewIndex keeps its default
        // of 1.
        if(showllList.size()>0){
            updateView(showllList.get(0));
        }
    }

    /**
     * One handler serves every step: it validates and stores the value for nowCurrentViewIndex,
     * then either moves the queue forward or finishes.
     */
    private void initListener(){
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and price must both be non-empty; the parsed price replaces the dish sale
                // price.
                if(nowCurrentViewIndex == 1){
                    if(TextUtils.isEmpty(edDishName.getText().toString())){
                        ToastUtils.show("请输入菜名");
                        return;
                    }
                    dishname = edDishName.getText().toString();
                    if(TextUtils.isEmpty(edChangePrice.getText().toString())){
                        ToastUtils.show("请输入价格");
                        return;
                    }
                    String aChangePrice = edChangePrice.getText().toString();
                    price = Double.parseDouble(aChangePrice);
                }
                if(nowCurrentViewIndex == 2){
                    //添加做法
                    for (int i = 0; i < dishZuoFaBeanList.size(); i++) {
                        DishZuoFaBean item = dishZuoFaBeanList.get(i);
                        // IDs and names are appended with a trailing comma, so checked IDs 12 and
                        // 15 give "12,15,". Each surcharge is priced one ID at a time at the count
                        // current at this step.
                        if(item.isChecked()){
                            zuofaid = zuofaid + item.getZF_ID() +",";
                            namezuofa = namezuofa + item.getZF_Name() +",";
                            priceZuofa += getAddPriceValue1(item.getZF_ID(),count,dish.getDish_SalePrice());
                        }
                    }
                    // At least one option must be checked before step 2 can be left.
                    if(TextUtils.isEmpty(zuofaid)){
                        ToastUtils.show("请先选择做法");
                        return;
                    }
                }
                if(nowCurrentViewIndex == 3){
                    if(TextUtils.isEmpty(edTiaoZhiShu.getText().toString())){
                        ToastUtils.show("请输入数量");
                        return;
                    }
                    // Stored separately as tzs; count is not changed by this step.
                    tzs = Double.parseDouble(edTiaoZhiShu.getText().toString());
                }
                if(nowCurrentViewIndex == 4){
                    if(TextUtils.isEmpty(edWeight.getText().toString())){
                        ToastUtils.show("请输入重量");
                        return;
                    }
                    // The typed weight replaces count, so num in the result carries the weight.
                    count = Double.parseDouble(edWeight.getText().toString());
                    // Option surcharges depend on the count, so recompute them for the weight.
                    if(dishZuoFaBeanList != null){
                        // Reset before re-summing so the total priced at the old count is not
                        // added twice. Example: a type 2 option of 10 at price 30 and weight 1.5
                        // gives 4.5, which the rounding in getAddPriceValue1 turns into 4.
                        priceZuofa = 0;
                        for (int i = 0; i < dishZuoFaBeanList.size(); i++) {
                            DishZuoFaBean item = dishZuoFaBeanList.get(i);
                            if(item.isChecked()){
                                priceZuofa += getAddPriceValue1(item.getZF_ID(),count,dish.getDish_SalePrice());
                            }
                        }
                    }
                    // Ties numOK to the state of the confirm box.
                    if(cbSureWeight.isChecked()){
                        numOK = true;
                    }else{
                        numOK = false;
                    }
                }
                // More than one queued step means the current step is not the last, so it is
                // dropped and the next is shown. Otherwise the order line is built from all
                // fields, and skipped steps contribute their defaults.
                if(showllList.size()>1){
                    showllList.remove(0);
                    updateView(showllList.get(0));
                }else{
                    JSONObject createLocalOrderItem1 = createLocalOrderItem1(dish,price,dishname,zuofaid,kouweiid,count,tmlcPrice,priceZuofa,namezuofa,namekouwei,dishDesc,tzs,other,ifallzuofa,numOK,DishUnit,DishGuid,AddDishGuid);
                    // The listener receives the object before dismiss closes the dialog.
                    createItemListener.createItem(createLocalOrderItem1);
                    dismiss();
                }

            }
        });
    }

    /**
     * Records the step and makes exactly one of the four panels visible for indexes 1 to 4; any
     * other index changes only nowCurrentViewIndex.
     */
    private void updateView(int index){
        nowCurrentViewIndex = index;
        if(nowCurrentViewIndex == 1){
            llInputPrice.setVisibility(View.VISIBLE);
            llChooseZuofa.setVisibility(View.GONE);
            llTiaoZhiShu.setVisibility(View.GONE);
            llInputWeight.setVisibility(View.GONE);
        }else if(nowCurrentViewIndex == 2){
            llInputPrice.setVisibility(View.GONE);
            llChooseZuofa.setVisibility(View.VISIBLE);
            llTiaoZhiShu.setVisibility(View.GONE);
            llInputWeight.setVisibility(View.GONE);
        }else if(nowCurrentViewIndex == 3){
            llInputPrice.setVisibility(View.GONE);
            llChooseZuofa.setVisibility(View.GONE);
            llTiaoZhiShu.setVisibility(View.VISIBLE);
            llInputWeight.setVisibility(View.GONE);
        }else if(nowCurrentViewIndex == 4){
            llInputPrice.setVisibility(View.GONE);
            llChooseZuofa.setVisibility(View.GONE);
            llTiaoZhiShu.setVisibility(View.GONE);
            llInputWeight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * show() must come first so the window exists before the content and layout params are
     * applied. The dialog then takes 80 percent of the screen width, e.g. 864 px on a 1080 px
     * display, centered with a 0.6 dim behind it.
     */
    public NewOrderDishDialog showDialog(){
        show();
        Window window = getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.6f;
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        return this;
    }

    /**
     * @param dish                       菜品作为参考
     * @param dishPriceParam             自定义菜名、时价可改变价格
     * @param dishNameParam              自定义菜名
     * @param zuofaidParam               已选做法id数组，用“，”分隔
     * @param kouweiIdParam              口味id
     * @param count                      数量
     * @param tempPriceForZuofaParam     根据做法价格需要 加上 的钱
     * @param zuofaNameParam             已选做法名字，用“，”分隔
     * @param qitaYaoQiu                 其他口味的拼接名字
     * @param dishDesc                   菜品描述
     * @return json菜品对象
     */
    public static JSONObject createLocalOrderItem1(Dish dish, double dishPriceParam, String dishNameParam, String zuofaidParam, String kouweiIdParam,
                                                   double count, float tmlcPriceParam, double tempPriceForZuofaParam, String zuofaNameParam, String kouweiNameParam, String dishDesc,
                                                   double tzs,String qitaYaoQiu,String ifallzuofa,boolean numOK,String DishUnit,String DishGuid,String AddDishGuid
    ) {
        String dishName = dishNameParam;
        String zuofaid = zuofaidParam;
        String kouweiid = kouweiIdParam;  // 口味ids 用 "," 分隔
        String kouweiname = kouweiNameParam;

        Logger.w("createLocalOrderItem1"+count);

        JSONObject json = null;

        // Other requirements are appended to kouweiname with a trailing comma: "A," plus "B" gives
        // "A,B,", and empty names plus "B" give "B,". An empty qitaYaoQiu leaves the names
        // unchanged.
        if (kouweiname != null && !TextUtils.isEmpty(kouweiname)) {  // 口味名
            if (qitaYaoQiu != null && !TextUtils.isEmpty(qitaYaoQiu)) {
                kouweiname += qitaYaoQiu + ",";
            }
        } else {
            if (qitaYaoQiu != null && !TextUtils.isEmpty(qitaYaoQiu)) {
                kouweiname = qitaYaoQiu + ",";
            }
        }
        try {
            json = new JSONObject();
            // dishprice and price both take tmlcPriceParam when it is positive, else
            // dishPriceParam. Fixed values such as ifadddish 0, isTaoCan false and an empty pcname
            // go into every item, and addTime is stamped when the object is built.
            json.put("operatorID", SharedData.operatorId)
                    // 每个菜品独立的guid
                    .put("dishguid",DishGuid)
                    .put("adddishguid",AddDishGuid)      // 加菜GUID
                    .put("ifadddish", 0)
                    .put("ID", dish.Dish_ID)
                    .put("name", dishName)
                    .put("dishprice", (tmlcPriceParam>0)?tmlcPriceParam:dishPriceParam)
                    .put("zuofajiajia", tempPriceForZuofaParam)  // 做法加价
                    .put("price",tmlcPriceParam>0?tmlcPriceParam:dishPriceParam)
                    .put("num", count).put("tzs", tzs)
                    .put("zuofaid", zuofaid).put("zuofaname", zuofaNameParam)
                    .put("kouweiname", kouweiname).put("kouweiid", kouweiid)
                    .put("isTaoCan", false).put("addTime", Utils.stringifyDate(Calendar.getInstance()))
                    .put("ccfsID", dishDesc)
                    .put("qitayaoqiu", qitaYaoQiu) // 其他要求
                    .put("dishtype", dish.DishType_Name)
                    .put("ifallzuofa", ifallzuofa)  // 是否全单做法
                    .put("numOK", numOK)
                    .put("chengbenprice", dish.Dish_ChengBenMoney)  // 成本价
                    .put("dishunit", DishUnit)   // 菜品单位
                    .put("pcname","") // 配菜
                    .put("pcmoney",0) // 配菜金额
                    .put("waitername", Share.operatorName) // 点菜员昵称
                    .put("zzkouweiid","") // 做法口味ID
                    .put("zqitayaoqiu","")
                    .put("color_num",0)
                    .put("maxCount", dish.MaxCount)
                    .put("OriginPrice", dish.OriginPrice) // 菜品原来价格
            ;
        } catch (Exception e) {
            // If a put fails, the partly filled object is still returned.
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 获取选定的做法,json 数组
     *
     * @return json 数组
     */
    public JSONArray dishzuofa(Dish dish) {
        // Narrows the shared option table to entries for this dish; which format is read depends
        // on whether the table's text contains IfZuoFa anywhere.
        JSONArray zuofaArr = new JSONArray();// 最终的做法
        JSONArray zuofaArrAll = new JSONArray();

        try {
            // Only rows with IfZuoFa "1" for this dish are kept. The lowercase copies quickcode,
            // money and type are written into the shared JSONObjects themselves.
            if (SharedData.dishzuofa.toString().contains("IfZuoFa")) {// 新版餐桌
                for (int i = 0; i < SharedData.dishzuofa.length(); i++) {
                    JSONObject zuofa = SharedData.dishzuofa.getJSONObject(i);
                    if (zuofa.getString("IfZuoFa").equals("1")) {
                        zuofa.put("quickcode", zuofa.getString("QuickCode"));
                        zuofa.put("money", zuofa.getString("AddMoneyPer"));
                        zuofa.put("type", zuofa.getString("AddPriceTypeID"));
                        if (dish.Dish_ID.equals(zuofa.getString("Dish_ID"))) {
                            zuofaArr.put(zuofa);
                        }
                    }
                }
            } else {// 老版餐桌
                // The quick code and price type come from the first allZuofa entry with the same
                // ZF_ID. An entry with no match is still kept, without those keys, when its
                // Dish_ID matches.
                for (int i = 0; i < SharedData.dishzuofa.length(); i++) {
                    JSONObject zuofaix = (JSONObject) SharedData.dishzuofa.get(i);

                    for (int zuofaj = 0; zuofaj < SharedData.allZuofa.size(); zuofaj++) {
                        ZuoFa zuofaRes = SharedData.allZuofa.get(zuofaj);

                        if (zuofaix.getString("ZF_ID").equals(zuofaRes.ZF_ID)) {
                            zuofaix.put("quickcode", zuofaRes.ZF_QuickCode);
                            zuofaix.put("money", zuofaix.getString("AddMoneyPer"));
                            // 加价类型
                            zuofaix.put("type", zuofaRes.AddPriceTypeID);
                            break;
                        }
                    }

                    if (dish.Dish_ID.equals(zuofaix.getString("Dish_ID"))) {
                        zuofaArr.put(zuofaix);
                    }
                }
            }
        } catch (Exception e) {
            // A JSON error ends the scan, and the entries collected so far are returned.
            e.printStackTrace();
        }

        return zuofaArr;
    }

    /**
     * 计算做法加价
     *
     * @param zf_id_s   多个做法id，以 "," 分割
     * @param count     菜品数量
     * @param dishprice 菜品价格
     * @return 加价
     */
    public static double getAddPriceValue1(String zf_id_s, double count, double dishprice) {
        // Sums the surcharge of every allZuofa entry whose ZF_ID appears in the list. The
        // trailing-comma form works because split drops trailing empty strings. IDs with no match
        // and price types outside 1 to 3 add nothing.
        double retValue = 0;
        try {
            String[] zuofaIds = zf_id_s.split(",");
            for (int i = 0; i < SharedData.allZuofa.size(); i++) {
                ZuoFa zuofa = SharedData.allZuofa.get(i);
                for (String zf_id : zuofaIds) {
                    if (zf_id.equals(zuofa.ZF_ID) && zuofa != null) {
                        int priceType = Integer.parseInt("" + zuofa.AddPriceTypeID);
                        float addPerMoney = Float.parseFloat("" + zuofa.AddMoneyPer);
                        // Type 1 adds a flat amount whatever the count. Type 2 adds a percentage
                        // of count times price, e.g. 10 at count 2 and price 30 adds 6. Type 3
                        // adds a multiple of price, e.g. 0.5 at price 30 adds 15.
                        if (priceType == 1) {
                            /***一、 加价类型，为1的时间，则做法加价金额AddMoneyPer为：单价** */
                            retValue = retValue + addPerMoney;
                        } else if (priceType == 2) {
                            /***二、 加价类型，为2的时候,则做法加价金额AddMoneyPer为：加价百分比，1%则AddMoneyPer为1 ** */
                            retValue = retValue + (addPerMoney * count * dishprice / 100F);
                        } else if (priceType == 3) {
                            /***三、 加价类型，为3的时候，则做法加价金额AddMoneyPer为：倍数。* */
                            retValue = retValue + (addPerMoney * dishprice);
                        }
                        Log.d("", "加价 " + retValue);

                        // 取整到元，小数部分超过0.5进一
                        double temp_value = retValue * 100;
                        // The running total is rounded after every match, and the int cast
                        // truncates. For example, 12.6 becomes 1260, and since 60 exceeds 50 it
                        // becomes 1360, giving 13; 12.5 stays 1250 and gives 12.
                        temp_value = (temp_value % 100 > 50) ? (temp_value + 100) : temp_value;
                        retValue = (int) temp_value / 100;
                    }
                }
            }
        } catch (NumberFormatException e) {
            // A bad number ends the loop, and the total reached so far is returned.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retValue;
    }
    /**
     * 获取所有做法
     *
     * @return json 数组
     */
    public JSONArray dishzuofa() {
        // Builds the fallback list from every known option, without Dish_ID or IfZuoFa. When
        // allZuofa is null it shows a re-login toast and returns an empty array, which leaves the
        // grid empty.
        JSONArray newData = new JSONArray();
        if(com.pellatra.lib.SharedData.allZuofa!=null){
            try {
                for (int i = 0; i < com.pellatra.lib.SharedData.allZuofa.size(); i++) {
                    ZuoFa zuofaRes = com.pellatra.lib.SharedData.allZuofa.get(i);
                    JSONObject object = new JSONObject();
                    object.put("ZF_Name", zuofaRes.ZF_Name);
                    object.put("ZF_ID", zuofaRes.ZF_ID);
                    object.put("quickcode", zuofaRes.ZF_QuickCode);
                    object.put("money", zuofaRes.AddMoneyPer);
                    object.put("type", zuofaRes.AddPriceTypeID);
                    newData.put(object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            CommonTool.showtoast(mContext,"加载做法信息失败，请重新登录");
        }
        return newData;
    }
    /**
     * Receives the finished order line once, after the last step.
     */
    public interface CreateItemListener{
        void createItem(JSONObject createLocalOrderItem1);
    }
}
