package com.pellatra.order;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Utils;
import com.pellatra.entity.Dish;
import com.pellatra.entity.TaoCan;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import java.text.DecimalFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已点菜
 */
public class YiDianCai extends BaseActivity implements View.OnClickListener,
        RequestFlagListener {

    public static double WsongdanMoney;
    View view;
    private TextView invisable;

    public String deskId = "";
    JSONArray jorderItems;
    LocalOrder localOrder;
    private double jiesuan_price = 0;
    String deskName;
    int deskStatus;
    OdViewAdapter adapter;

    /**
     * Appends the given JSON to the error file off the UI thread, tagged with the date and error
     * code. Any failure is only printed.
     */
    class WriteErrorCode extends AsyncTask<String, String, String> {
        private String sjson;

        public WriteErrorCode(String json) {
            this.sjson = json;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                MyErrorFile error = MyErrorFile.getInstance(context);
                error.appendLog(sjson,
                        DateUtils.getDateNew() + error.getErrorCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * 增加账单金额
     *
     * @param orderitems
     */
    void setSubPrice(JSONArray orderitems) {
        // Three running totals are kept per call: p_price covers sent items only, p_jiesuan_price
        // is the full settlement, and p_chengben_price is cost. Only the settlement and cost are
        // shown; p_price is used only for the jiesuan_price field at the end.
        double p_price = 0;
        double p_weisongdan_price = 0;// 未送单金额累计
        double p_jiesuan_price = 0;
        double p_chengben_price = 0;

        float dish_price;
        float dish_num;
        float package_price = 0;
        double pcpackagemoney = 0;
        float dish_tuicai_num = 0;
        float dish_zengsong_num = 0;
        float dish_price_total = 0;
        JSONObject orderitem;
        double dish_cbprice = 0;//成本单价

        for (int i = 0; i < orderitems.length(); i++) {
            try {

                Object objDetail = orderitems.get(i);
                if (objDetail == null || objDetail == JSONObject.NULL) {

                    continue;
                }
                orderitem = (JSONObject) objDetail;

                // These values are declared outside the loop and must be zeroed for each item, or
                // one item's surcharge or cost would leak into the next. dish_price and dish_num
                // need no reset because every branch below assigns them.
                package_price = 0;
                dish_cbprice = 0;
                dish_price_total = 0;
                pcpackagemoney = 0;
                //计算菜品备注加价
                float markupTotal = 0;
                if (orderitem.has("items")) {
                    JSONArray items = orderitem.getJSONArray("items");
                    for (int j = 0; j < items.length(); j++) {
                        JSONObject item = items.getJSONObject(j);
                        if (item.has("markup_price")) {
                            String price = item.getString("markup_price");
                            if (!TextUtils.isEmpty(price))
                                markupTotal += Float.parseFloat(price);
                        }
                    }
                }
                if (orderitem.has("dishstatus") && orderitem.getString("dishstatus").equals("1")) {//已送单的
                    //套餐不计成本
                    boolean pkg = orderitem.optBoolean("IsPackage", false);
                    boolean tc = orderitem.optBoolean("isTaoCan", false);
                    boolean scomb = orderitem.optString("IfScomb", "").equals("1");
                    // Packages, set meals and IfScomb "1" rows keep a cost of zero.
                    if (!pkg && !tc && !scomb) {
                        // Cost lookup order is the row's spec UID, then dishID, then the dish's
                        // own spec UID when the lookup gave 0.
                        String sdishuid = orderitem.optString("SpecsDishUID", "");
                        if (!TextUtils.isEmpty(sdishuid)) {
                            dish_cbprice = SharedData.getdishCbprice(sdishuid);
                        } else {
                            dish_cbprice = SharedData.getdishCbprice(orderitem.getString("dishID"));
                            if (dish_cbprice == 0) {//多个规格前
                                Dish dish = SharedData.getDish(orderitem.getString("dishID"));
                                if (dish != null) {
                                    if (!CommonTool.isNull(dish.SpecsDishUID))
                                        dish_cbprice = SharedData.getdishCbprice(dish.SpecsDishUID);
                                }
                            }
                        }
                    }
                    // JSONObject.get throws on an absent key rather than returning null. A missing
                    // field therefore ends this item in the catch below, and the item adds nothing
                    // to any total.
                    dish_price = orderitem.get("dealPrice") == null ? 0 : Float
                            .parseFloat(orderitem.get("dealPrice").toString());
                    dish_num = orderitem.get("dishnum") == null ? 0 : Float
                            .parseFloat(orderitem.get("dishnum").toString());
                    dish_tuicai_num = orderitem.get("DishTuiCaiNum") == null ? 0 : Float
                            .parseFloat(orderitem.get("DishTuiCaiNum").toString());
                    dish_zengsong_num = orderitem.get("DishZengSongNum") == null ? 0
                            : Float.parseFloat(orderitem.get("DishZengSongNum")
                            .toString());
                    // The method surcharge is read only when the count, returned count and given
                    // count are not all zero; with 0 + 0 + 0, pricezuofa is ignored.
                    if (!(dish_tuicai_num + dish_num + dish_zengsong_num == 0))
                        package_price = orderitem.get("pricezuofa") == null ? 0
                                : Float.parseFloat(orderitem.get("pricezuofa")
                                .toString());
                    dish_price_total = dish_price * dish_num + package_price;
                    p_price += dish_price_total;
                    pcpackagemoney = orderitem.optDouble("pcmoney", 0);

                } else {//未送单的
                    // getBoolean throws when isTaoCan is missing, so such unsent rows are skipped
                    // whole.
                    if (orderitem.getBoolean("isTaoCan")) {
                        dish_num = orderitem.get("num") == null ? 0 : Float
                                .parseFloat(orderitem.get("num").toString());
                        dish_price = orderitem.get("price") == null ? 0 : Float
                                .parseFloat(orderitem.get("price").toString());
                        // Unsent set meals count price times num toward the settlement but carry
                        // no cost.
                        dish_cbprice = 0;
                    } else if (!orderitem.has("ifadddish") || orderitem.getInt("ifadddish") == 1) {
                        // Rows lacking ifadddish, or with ifadddish 1, add nothing unless they
                        // carry DishPaidMoney.
                        dish_num = dish_price = 0;
                    } else {

                        String sdishuid = orderitem.optString("SpecsDishUID", "");
                        if (!TextUtils.isEmpty(sdishuid)) {
                            dish_cbprice = SharedData.getdishCbprice(sdishuid);
                        } else if (orderitem.has("ID"))
                            dish_cbprice = SharedData.getdishCbprice(orderitem.getString("ID"));

                        if (dish_cbprice == 0 && orderitem.has("ID")) {//多个规格前
                            Dish dish = SharedData.getDish(orderitem.getString("ID"));
                            if (dish != null) {
                                if (!CommonTool.isNull(dish.SpecsDishUID))
                                    dish_cbprice = SharedData.getdishCbprice(dish.SpecsDishUID);
                            }
                        }
                        dish_price = orderitem.get("price") == null ? 0 : Float
                                .parseFloat(orderitem.get("price").toString());
                        package_price = orderitem.get("zuofajiajia") == null ? 0
                                : Float.parseFloat(orderitem.get("zuofajiajia")
                                .toString());
                        dish_num = orderitem.get("num") == null ? 0 : Float
                                .parseFloat(orderitem.get("num").toString());
                        // Here pcmoney is per unit: 0.5 × 3 gives 1.5 toward settlement and cost.
                        pcpackagemoney = orderitem.optDouble("pcmoney", 0) * dish_num;
                        dish_price_total = dish_price * dish_num + package_price;
                        p_weisongdan_price += dish_price_total + orderitem.optDouble("pcmoney", 0);
                        // WsongdanMoney is written only here, so when no unsent row of this kind
                        // appears it keeps whatever an earlier call left.
                        WsongdanMoney = p_weisongdan_price;
                    }
                }
                // A DishPaidMoney value replaces the computed amount entirely, so markup,
                // surcharge and pcmoney are not added on top of it.
                if (orderitem.has("DishPaidMoney")) //扣减赠送
                    p_jiesuan_price += orderitem.optDouble("DishPaidMoney");
                else
                    p_jiesuan_price += sum(multiplyWithPrecision(sum(dish_price, markupTotal), dish_num), package_price, pcpackagemoney);

                // For example, a unit cost of 4 × 3 plus 1.5 gives 13.5.
                p_chengben_price += dish_cbprice * dish_num + pcpackagemoney;

                Log.w("送单后成本", "item:" + orderitem.optString("dishname", "?") +
                        " id:" + orderitem.optString("ID", "?") +
                        " cdp:" + dish_cbprice + " count:" + dish_num + " pcmoney:" + pcpackagemoney +
                        " 累加成本:" + p_chengben_price);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.w("送单后成本", "=== 送单后总成本: " + p_chengben_price + " 总售价: " + p_jiesuan_price + " ===");
        String cha = SharedData.getString(p_jiesuan_price, p_chengben_price);
        // An empty cha shows only the total. Otherwise cha goes on a second line, and because the
        // span runs from the amount to the end of the text, it is colored too.
        if (cha.equals("")) {
            ((TextView) findViewById(R.id.txtTotalNum)).setText("共" + adapter.getCount() + "条");
            TextView txtTotalPrice = ((TextView) findViewById(R.id.txtTotalPrice));
            String pri = "\u00A5"
                    + new DecimalFormat("0.00").format(p_jiesuan_price);
            String spanTarget = "总计：" + pri;
            SpannableString output = new SpannableString(spanTarget);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FF9800"));// 设置前景色为橙色
            output.setSpan(fcs, spanTarget.indexOf(pri),
                    spanTarget.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtTotalPrice.setText(output);
        } else {
            ((TextView) findViewById(R.id.txtTotalNum)).setText("共" + adapter.getCount() + "条");
            TextView txtTotalPrice = ((TextView) findViewById(R.id.txtTotalPrice));
            String pri = "\u00A5"
                    + new DecimalFormat("0.00").format(p_jiesuan_price) + "\n" + cha;
            String spanTarget = "总计：" + pri;
            SpannableString output = new SpannableString(spanTarget);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FF9800"));// 设置前景色为橙色
            output.setSpan(fcs, spanTarget.indexOf(pri),
                    spanTarget.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtTotalPrice.setText(output);
        }

        //成本
        TextView txtcb = findViewById(R.id.txtChengBenPrice);
        String stringcb = "\u00A5"
                + new DecimalFormat("0.00").format(p_chengben_price);
        String spanTargetcb = "成本:" + stringcb;
        SpannableString outputcb = new SpannableString(spanTargetcb);
        ForegroundColorSpan fcscb = new ForegroundColorSpan(Color.parseColor("#FF9800"));// 设置前景色为橙色
        outputcb.setSpan(fcscb, spanTargetcb.indexOf(stringcb),
                spanTargetcb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtcb.setText(outputcb);

        //毛利率
        double mlv = 0;
        // With no positive settlement, the rate shows 0.00% instead of dividing by zero. For
        // example, a sale of 100 with a cost of 60 gives 40.00%.
        if (p_jiesuan_price > 0) {
            mlv = (p_jiesuan_price - p_chengben_price) / p_jiesuan_price * 100;
        }
        String stringlv = new DecimalFormat("0.00").format(mlv) + "%";
        TextView txtlv = findViewById(R.id.txtMaoLiLv);
        String spanTargetlv = "毛利率:" + stringlv;
        SpannableString outputlv = new SpannableString(spanTargetlv);
        ForegroundColorSpan fcslv = new ForegroundColorSpan(Color.parseColor("#FF9800"));// 设置前景色为橙色
        outputlv.setSpan(fcslv, spanTargetlv.indexOf(stringlv),
                spanTargetlv.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtlv.setText(outputlv);
        // Cost and margin stay hidden unless the global setting isShowChengBenMaoLiLv reads
        // "true"; it defaults to false.
        if (!Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isShowChengBenMaoLiLv", false))) {
            txtcb.setVisibility(View.GONE);
            txtlv.setVisibility(View.GONE);
        } else {
            txtcb.setVisibility(View.VISIBLE);
            txtlv.setVisibility(View.VISIBLE);
        }

        // The field keeps the settlement minus the sent total, rounded to two places; for example,
        // 120.456 − 100 gives 20.46.
        jiesuan_price = Double.parseDouble((new DecimalFormat("0.00")
                .format(p_jiesuan_price - p_price)));
    }

    // 存储同台的其他餐桌的订单菜品
    void saveYdDish(String ztid, JSONArray jsonArray) {
        try {
            JSONArray j1 = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject j = jsonArray.getJSONObject(i);
                String idStr = j.getString("ZT_ID");
                // contains is a substring match, so any ZT_ID holding ztid is kept; rows with an
                // empty ZT_ID are kept too.
                if (idStr.contains(ztid) || Utils.isEmpty(idStr)) {
                    j1.put(j);
                }
            }
            JSONArray j2 = new JSONArray();
            for (int i = 0; i < j1.length(); i++) {
                JSONObject json = (JSONObject) j1.opt(i);
                // Only set-meal detail rows with both a parent and a Scomb_ID go to
                // SharedData.yddish, which is replaced on each call. A missing key makes getString
                // throw, which aborts the method before yddish is set.
                if (!json.getString("ParentYDDish_ID").equals("")
                        && !json.getString("Scomb_ID").equals("")) {
                    j2.put(json);
                }
            }
            SharedData.yddish = null;
            SharedData.yddish = j2;

            // The converted rows are stored under ztid and then written to the error file together
            // with the desk name.
            JSONArray json = loadLocalYuDingDish(j1, ztid);
            new WriteErrorCode(deskName + "并台的桌台ID" + ztid + json.toString())
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载本地预定的已点数据
     *
     * @param jsonarray
     */
    private JSONArray loadLocalYuDingDish(JSONArray jsonarray, String ztid) {
        JSONArray retArray = new JSONArray();
        if (jsonarray != null) {
            try {
                // One try wraps the whole loop. The first failing row, such as a Dish_ID with no
                // dish found, therefore stops all later rows, while items already added to
                // localOrder stay.
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject json = (JSONObject) jsonarray.opt(i);
                    JSONArray addItems = new JSONArray();
                    JSONObject jsonitem = new JSONObject();
                    // isNull is true for both an absent and a JSON-null dishID. Only such rows are
                    // converted; the rest are ignored.
                    if (json.isNull("dishID")) {// 非新点
                        String dishid = json.getString("Dish_ID");
                        Dish dish = SharedData.getDish(dishid);
                        float dish_num = Float.parseFloat(json.get(
                                "Dish_Num").toString());
                        float dish_price = Float.parseFloat(json.get(
                                "Dish_Price").toString());
                        double dish_tzs = Double.parseDouble(json.get("Dish_TZS")
                                .toString());
                        String zf_id = json.getString("zf_id");
                        String kw_id = json.getString("kw_id");
                        String isScomb = json.getString("IfScomb");
                        json.getString("Scomb_ID");
                        String parentYDdishId = json
                                .getString("ParentYDDish_ID");
                        String kwname = json.getString("kw_name");
                        String zfname = json.getString("zf_name");
                        double zf_money = 0;
                        if (json.has("zf_money")) {
                            zf_money = json.getDouble("zf_money");
                        }
                        boolean ifcanchangeCount = true;
                        // Only plain dishes are handled here; IfScomb "0" rows with a parent are
                        // parts of a set and are skipped. Weighed dishes (Dish_Weight 1) get a
                        // fixed count.
                        if (isScomb.equals("0") && parentYDdishId.equals("")) {// 不是套餐明细

                            if (SharedData.getDish(dishid).Dish_Weight == 1)
                                ifcanchangeCount = false;

                            addItems.put(json);
                            // This runs once, since addItems holds only this row, and each built
                            // item gets a fresh GUID.
                            for (int j = 0; j < addItems.length(); j++) {
                                JSONObject jitem = (JSONObject) addItems
                                        .opt(j);
                                jsonitem = MenuViewAdapter
                                        .createLocalOrderItem1(SharedData.operatorId, dish, dish_price,
                                                dish.Dish_Name, zf_id, kw_id, dish_num,
                                                dish_price, zf_money, zfname, kwname,
                                                "", false, dish_tzs, "", "",
                                                ifcanchangeCount, dish.JD_NAME, CommonTool
                                                        .NewGuid(), "", 0, "", 0, "", "");
                            }
                            localOrder.addJsonOrderItem(ztid, jsonitem);
                            retArray.put(jsonitem);
                        } else if (isScomb.equals("1")) {
                            JSONArray subPartArray = new JSONArray();
                            subPartArray.put(json);

                            JSONObject orderItem = new JSONObject();
                            for (int j = 0; j < subPartArray.length(); j++) {
                                try {
                                    JSONObject itemjson = (JSONObject) subPartArray
                                            .get(j);

                                    // An empty Scomb_ID means a temporary set, whose parts come
                                    // from this row's YDDish_ID. Otherwise the parts come from the
                                    // stored TaoCan definition.
                                    if (itemjson.getString("Scomb_ID").equals(""))
                                    {// 临时套餐

                                        orderItem = MenuViewAdapter
                                                .creatLinshiTaoCanItem(SharedData.operatorId,
                                                        itemjson.getString("Dish_Name"),
                                                        "",
                                                        itemjson
                                                                .getDouble("Dish_Price"),
                                                        true,
                                                        itemjson
                                                                .getDouble("Dish_Num"),
                                                        TcDishitems(PerTaoDish(itemjson
                                                                .getString("YDDish_ID"))), "");
                                    } else {
                                        TaoCan taocan = SharedData
                                                .getTaoCan(itemjson
                                                        .getString("Scomb_ID"));
                                        orderItem = MenuViewAdapter
                                                .creatTaoCanItem(SharedData.operatorId, taocan,
                                                        true,
                                                        itemjson
                                                                .getDouble("Dish_Num"),
                                                        MenuViewAdapter
                                                        .TcDishitems(MenuViewAdapter
                                                                .PerTaoDish(taocan.Scomb_ID)),
                                                        "", 0);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            localOrder.addJsonOrderItem(ztid, orderItem);
                            retArray.put(orderItem);
                        }
                    }

                }// for
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retArray;
    }

    /**
     * 加载本地的订单信息
     *
     * @param jsonarray
     */
    private JSONArray loadLocalOrderAndMerge(final JSONArray jsonarray) {
        // Statuses 1, 2 and 3 count as occupied, so the list starts from the items stored for this
        // desk. Any other status starts empty, and stored items are not shown.
        if (Utils.isIn(deskStatus, new int[]{2, 1, 3})) {//若是有客状态
            jorderItems = localOrder.getJsonOrderItems(deskId);
            new LeibieAdapter(context, jorderItems, invisable);
        } else
            jorderItems = new JSONArray();

        if (jsonarray != null) {
            try {
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject json = (JSONObject) jsonarray.opt(i);
                    JSONArray addItems = new JSONArray();
                    JSONObject jsonitem = new JSONObject();
                    if (json.isNull("dishID")) {                //非新点
                        String dishid = json.getString("Dish_ID");
                        Dish dish = SharedData.getDish(dishid);
                        float dish_num = Float.parseFloat(json.get("Dish_Num").toString());
                        float dish_price = Float.parseFloat(json.get("Dish_Price").toString());
                        // When MaxCount is 0 and the current sale price differs from the origin
                        // price, the current sale price replaces the row's Dish_Price.
                        if (dish.getMaxCount() == 0 && dish.getDish_SalePrice() != dish.getOriginPrice()) {
                            dish_price = (float) dish.getDish_SalePrice();
                        }
                        double dish_tzs = Double.parseDouble(json.get("Dish_TZS").toString());
                        String zf_id = json.getString("zf_id");
                        String kw_id = json.getString("kw_id");
                        String isScomb = json.getString("IfScomb");
                        json.getString("Scomb_ID");
                        String parentYDdishId = json.getString("ParentYDDish_ID");
                        String kwname = json.getString("kw_name");
                        String zfname = json.getString("zf_name");
                        double zf_money = 0;
                        if (json.has("zf_money")) {
                            zf_money = json.getDouble("zf_money");
                        }
                        boolean ifcanchangeCount = true;
                        // Only plain dishes are handled here. Weighed dishes (Dish_Weight 1) get a
                        // fixed count, and detail rows of a set are skipped.
                        if (isScomb.equals("0") && parentYDdishId.equals("")) {// 不是套餐明细
                            if (SharedData.getDish(dishid).Dish_Weight == 1)
                                ifcanchangeCount = false;

                            addItems.put(json);
                            for (int j = 0; j < addItems.length(); j++) {
                                JSONObject jitem = (JSONObject) addItems.opt(j);
                                jsonitem = MenuViewAdapter.createLocalOrderItem1(SharedData.operatorId, dish, dish_price,
                                        dish.Dish_Name, zf_id, kw_id, dish_num, dish_price, zf_money,
                                        zfname, kwname,
                                        "", false, dish_tzs, "", "", ifcanchangeCount,
                                        dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                            }
                            // Each converted item is stored for deskId and also appended to
                            // jorderItems, which this method replaces and returns.
                            localOrder.addJsonOrderItem(deskId, jsonitem);
                            jorderItems.put(jsonitem);
                        } else if (isScomb.equals("1")) {
                            JSONArray subPartArray = new JSONArray();
                            subPartArray.put(json);

                            JSONObject orderItem = new JSONObject();
                            for (int j = 0; j < subPartArray.length(); j++) {
                                try {
                                    JSONObject itemjson = (JSONObject) subPartArray
                                            .get(j);
                                    // An empty Scomb_ID builds a temporary set from the parts
                                    // under YDDish_ID; otherwise the TaoCan definition supplies
                                    // the parts.
                                    if (itemjson.getString("Scomb_ID").equals(""))
                                    {// 临时套餐
                                        orderItem = MenuViewAdapter
                                                .creatLinshiTaoCanItem(SharedData.operatorId,
                                                        itemjson.getString("Dish_Name"),
                                                        "",
                                                        itemjson.getDouble("Dish_Price"),
                                                        true,
                                                        itemjson.getDouble("Dish_Num"),
                                                        TcDishitems(PerTaoDish(itemjson.getString("YDDish_ID"))), "");
                                    } else {
                                        TaoCan taocan = SharedData.getTaoCan(itemjson
                                                .getString("Scomb_ID"));
                                        orderItem = MenuViewAdapter
                                                .creatTaoCanItem(SharedData.operatorId, taocan,
                                                        true, itemjson.getDouble("Dish_Num"),
                                                        MenuViewAdapter.TcDishitems(MenuViewAdapter
                                                                .PerTaoDish(taocan.Scomb_ID)), "", 0);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                            localOrder.addJsonOrderItem(deskId, orderItem);
                            jorderItems.put(orderItem);
                        }
                    } else// 新点的
                    {
                        SharedData.getDish(json.getString("dishID"));
                        Float.parseFloat(json.get("dishprice").toString());
                    }

                }//for
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jorderItems;
    }

}
