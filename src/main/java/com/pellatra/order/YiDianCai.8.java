package com.pellatra.order;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Callback.CallbackAdapter;
import com.pellatra.andex.Utils;
import com.pellatra.entity.Dish;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.Chain;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.SharedData;
import com.pellatra.utils.CommonUtils;
import com.orhanobut.logger.Logger;
import java.text.DecimalFormat;
import org.json.JSONArray;
import org.json.JSONObject;

public class YiDianCai extends BaseActivity implements View.OnClickListener, RequestFlagListener {
    public static double SondanMoney;
    EditText txtSearchKey;
    ListView lvOrdered;
    OdViewAdapter adapter;
    View view;
    TextView btnExpandMore;
    LinearLayout llFunctionButtons;
    boolean isExpanded = false;
    LocalOrder localOrder;
    public String deskId = "";
    String deskName;
    String TmId;
    int deskStatus;
    Use we = new Use();
    private boolean isusebluetooth = false;
    private TextView invisable;
    private double jiesuan_price = 0.0;

    private void updateOrderListView(boolean ishebing) {
        // The list is cleared before the desk check, so a missing deskId leaves it empty.
        lvOrdered.setAdapter(null);
        if (Utils.isEmpty(deskId)) {
            CommonTool.showtoast(context, "没有桌台信息");
            return;
        }
        Chain chain = new Chain() {
            @Override
            public void cutoff(Object o) {
                JSONArray array = (JSONArray) o;
                // The first callback rebuilds from the local order via init(). The second reloads
                // this view with the same ishebing flag.
                adapter = new OdViewAdapter(context, deskId, deskName, array, we, deskStatus, txtSearchKey, new CallbackAdapter() {
                    @Override
                    public void invoke() {
                        init();
                    }
                }, new CallbackAdapter() {
                    @Override
                    public void invoke() {
                        updateOrderListView(ishebing);
                    }
                }, TmId);
                lvOrdered.setAdapter(adapter);
                Logger.w("OdViewAdapter2:" + array.toString());
                // 成本价 + 总售价合并算一次
                double totalCost = 0.0;
                double totalSale = 0.0;
                // 已结金额
                double paidMoney = 0.0;
                double totalNum = 0.0;

                for (int i = 0; i < array.length(); i++) {
                    // A row that throws while its fields are read is printed and skipped, and the
                    // loop goes on with the next row. Totals are added near the end of the block,
                    // so such a row mostly adds nothing.
                    try {
                        Object object = array.get(i);
                        if (object == null || object == JSONObject.NULL) {
                            continue;
                        }
                        // 安全地获取 items 数组，如果不存在则为 null
                        JSONArray ttNums = null;
                        JSONObject obj = (JSONObject) object;
                        float toppingMarkupPrice = 0;
                        if (obj.has("items")) {
                            ttNums = obj.getJSONArray("items");
                            // 计算toppingMarkups的markup_price总和
                            for (int k = 0; k < ttNums.length(); k++) {
                                JSONObject topping = ttNums.getJSONObject(k);
                                if (topping.has("markup_price")) {
                                    String markupPriceStr = topping.getString("markup_price");
                                    if (!TextUtils.isEmpty(markupPriceStr)) {
                                        toppingMarkupPrice += Float.parseFloat(markupPriceStr);
                                    }
                                }
                            }
                        }
                        float price = 0;
                        float zzprice = 0f;
                        float num = 0;
                        double chengBen = 0;
                        double pcMoney = 0;

                        // Four kinds of row are priced differently. dishstatus "1" rows use
                        // dealPrice and pricezuofa, isTaoCan rows use num and price, ifadddish 1
                        // rows count as zero, and the rest use the cart fields.
                        if ((obj.has("dishstatus") && obj.getString("dishstatus").equals("1"))) {
                            if (obj.getString("IfScomb").equals("1")) {
                                chengBen = 0;
                            } else {
                                // 优先走 SpecsDishUID
                                String specsUid = obj.optString("SpecsDishUID", "");
                                double cdp = 0;
                                if (!TextUtils.isEmpty(specsUid)) {
                                    // A SpecsDishUID with no cost price gives 0 here; dishID is
                                    // tried only when SpecsDishUID is empty.
                                    cdp = SharedData.getdishCbprice(specsUid);
                                    // SpecsDishUID 查不到就返回 0，不 fallback
                                } else {
                                    // 没有 SpecsDishUID 才用 dishID
                                    cdp = SharedData.getdishCbprice(obj.getString("dishID"));
                                    if (cdp == 0) {
                                        Dish dish = SharedData.getDish(obj.getString("dishID"));
                                        if (dish != null && !CommonTool.isNull(dish.SpecsDishUID)) {
                                            cdp = SharedData.getdishCbprice(dish.SpecsDishUID);
                                        }
                                    }
                                }
                                chengBen = cdp;
                            }
                            price = obj.get("dealPrice") == null ? 0 : Float.parseFloat(obj.get("dealPrice").toString());
                            num = obj.get("dishnum") == null ? 0 : Float.parseFloat(obj.get("dishnum").toString());
                            float jjnum = obj.get("DishTuiCaiNum") == null ? 0 : Float.parseFloat(obj.get("DishTuiCaiNum").toString());
                            float zsnum = obj.get("DishZengSongNum") == null ? 0 : Float.parseFloat(obj.get("DishZengSongNum").toString());
                            // With ordered, returned and gift counts all zero, the cooking-method
                            // surcharge is dropped.
                            if ((jjnum + num + zsnum) == 0)
                                zzprice = 0;
                            else
                                zzprice = obj.get("pricezuofa") == null ? 0 : Float.parseFloat(obj.get("pricezuofa").toString());
                            paidMoney += obj.optDouble("DishPaidMoney");
                            pcMoney = obj.optDouble("pcmoney", 0);
                        } else if (obj.getBoolean("isTaoCan")) {
                            chengBen = 0;
                            pcMoney = 0;
                            num = obj.get("num") == null ? 0 : Float.parseFloat(obj.get("num").toString());
                            price = obj.get("price") == null ? 0 : Float.parseFloat(obj.get("price").toString());
                        } else if (obj.getInt("ifadddish") == 1) {
                            price = 0f;
                            chengBen = 0;
                            pcMoney = 0;
                            num = 0f;
                            zzprice = 0f;
                        } else {
                            price = obj.get("price") == null ? 0 : Float.parseFloat(obj.get("price").toString());
                            // 在购物车清单中看到的做法加价
                            zzprice = obj.get("zuofajiajia") == null ? 0 : Float.parseFloat(obj.get("zuofajiajia").toString());
                            num = obj.get("num") == null ? 0 : Float.parseFloat(obj.get("num").toString());
                            pcMoney = obj.optDouble("pcmoney", 0);
                            // In PEICAI_MODE "0", pcmoney is per unit, so it is scaled by num.
                            // Otherwise it is taken as the line amount.
                            if ("0".equals(CommonUtils.PEICAI_MODE)) {
                                pcMoney *= num;
                            }

                            // 优先走 SpecsDishUID
                            String specsUid = obj.optString("SpecsDishUID", "");
                            double cdp = 0;
                            if (!TextUtils.isEmpty(specsUid)) {
                                cdp = SharedData.getdishCbprice(specsUid);
                            } else if (obj.has("ID")) {
                                cdp = SharedData.getdishCbprice(obj.getString("ID"));
                            }
                            // Unlike the dishstatus "1" branch, this falls back to the dish's
                            // SpecsDishUID whenever cost is still 0, even if a SpecsDishUID was
                            // given.
                            if (cdp == 0 && obj.has("ID")) {
                                Dish dish = SharedData.getDish(obj.getString("ID"));
                                if (dish != null && !CommonTool.isNull(dish.SpecsDishUID)) {
                                    cdp = SharedData.getdishCbprice(dish.SpecsDishUID);
                                }
                            }
                            chengBen = cdp;
                        }
                        // When DishPaidMoney is present, it is the sale amount as is. Otherwise
                        // the sale is (price + topping markups) × num + zzprice + pcMoney, e.g.
                        // (20 + 3) × 2 + 1 + 0 = 47.
                        totalNum = sum(totalNum, num);
                        // 计算实际金额（价格+加价）*数量 + 做法加价
                        if (obj.has("DishPaidMoney"))
                            totalSale += (obj.optDouble("DishPaidMoney"));
                        else
                            totalSale += sum(multiplyWithPrecision(sum(price, toppingMarkupPrice), num), zzprice, pcMoney);
                        // Cost is unit cost × count plus pcMoney, e.g. 5 × 2 + 1 = 11.
                        totalCost += chengBen * num + pcMoney;
                        Log.w("送单前成本", "item:" + obj.optString("dishname", "?")
                                + " id:" + obj.optString("ID", "?")
                                + " cdp:" + chengBen
                                + " count:" + num
                                + " pcmoney:" + pcMoney
                                + " 累加成本:" + totalCost);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                Log.w("送单前成本", "=== 送单前总成本: " + totalCost + " 总售价: " + totalSale + " ===");
                // An empty result shows the total alone in #FF6600. Otherwise the text goes on a
                // second line and the span uses #FF9800.
                String str = SharedData.getString(totalSale, totalCost);
                if (str.equals("")) {
                    ((TextView) findViewById(R.id.txtTotalNum)).setText("共" + adapter.getCount() + "条");
                    TextView txt = ((TextView) findViewById(R.id.txtTotalPrice));
                    String priceDisplay = "¥" + CommonTool.formatMoneyString(totalSale);
                    String fulltext = "总计：" + priceDisplay;
                    SpannableString ss = new SpannableString(fulltext);
                    ForegroundColorSpan fcg = new ForegroundColorSpan(Color.parseColor("#FF6600"));
                    // The span starts at the amount, so only the "¥…" part is coloured, not the
                    // label.
                    int index = fulltext.indexOf(priceDisplay);
                    ss.setSpan(fcg, index, fulltext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt.setText(ss);
                } else {
                    ((TextView) findViewById(R.id.txtTotalNum)).setText("共" + adapter.getCount() + "条");
                    TextView txt = ((TextView) findViewById(R.id.txtTotalPrice));
                    String priceDisplay = "¥" + CommonTool.formatMoneyString(totalSale) + "\n" + str;
                    String fulltext = "总计：" + priceDisplay;
                    SpannableString ss = new SpannableString(fulltext);
                    ForegroundColorSpan fcg = new ForegroundColorSpan(Color.parseColor("#FF9800"));
                    int index = fulltext.indexOf(priceDisplay);

                    ss.setSpan(fcg, index, fulltext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt.setText(ss);
                }
                TextView costText = ((TextView) findViewById(R.id.txtChengBenPrice));
                String costDisplay = "¥" + CommonTool.formatMoneyString(totalCost);
                String costFullText = "成本:" + costDisplay;
                SpannableString costSS = new SpannableString(costFullText);
                ForegroundColorSpan costFcg = new ForegroundColorSpan(Color.parseColor("#FF6600"));
                int costIndex = costFullText.indexOf(costDisplay);
                costSS.setSpan(costFcg, costIndex, costFullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                costText.setText(costSS);
                // 计算毛利率 = (总售价 - 总成本) / 总售价 * 100
                double maoliLv = 0.0;
                // A total sale of zero or less gives a margin of 0 instead of dividing by it. Sale
                // 100 and cost 60 give 40.00%.
                if (totalSale > 0) {
                    maoliLv = (totalSale - totalCost) / totalSale * 100;
                }
                //设置毛利率小数点后2位
                String maoliLvStr = new java.text.DecimalFormat("0.00").format(maoliLv) + "%";

                TextView maoliLvText = ((TextView) findViewById(R.id.txtMaoLiLv));
                String maoliLvFullText = "毛利率:" + maoliLvStr;
                SpannableString maoliLvSS = new SpannableString(maoliLvFullText);
                ForegroundColorSpan maoliLvFcg = new ForegroundColorSpan(Color.parseColor("#FF6600"));
                int maoliLvIndex = maoliLvFullText.indexOf(maoliLvStr);
                maoliLvSS.setSpan(maoliLvFcg, maoliLvIndex, maoliLvFullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                maoliLvText.setText(maoliLvSS);

                // 根据系统设置决定是否展示成本价和毛利率
                boolean isShowChengBenMaoLiLv = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isShowChengBenMaoLiLv", false));
                int visibility = isShowChengBenMaoLiLv ? View.VISIBLE : View.GONE;
                costText.setVisibility(visibility);
                maoliLvText.setVisibility(visibility);

                //设置小数点后2位
                jiesuan_price = Double.parseDouble(new DecimalFormat("0.00").format(totalSale - paidMoney));
                Log.w("cutoff", "jiesuan_price: " + jiesuan_price);
                // SondanMoney changes only while SharedData.sddish is set; otherwise it keeps its
                // last value.
                if (SharedData.sddish != null) {
                    SondanMoney = 0.0;
                    SondanMoney = paidMoney;
                }
            }

            @Override
            public void cancel() {

            }
        };

        // Status 2 and 3 fetch items asynchronously and hand them to the chain through we. Any
        // desk equal to Constants.FirstDcID, or status 1, is built from the local order at once.
        // Any other status leaves the list empty, because the adapter was already cleared.
        if (deskStatus == 2) {
            we.setChain(chain);
            new RequertYuDingDish().execute();
        } else if (deskStatus == 3) {
            we.setChain(chain);
            new RequestOrder(ishebing).execute();
        } else if (deskStatus == 1 && !deskId.equals(Constants.FirstDcID)) {//初始化
            chain.cutoff(loadLocalOrderAndMerge(null));
        }
        else if(deskId.equals(Constants.FirstDcID)){
            chain.cutoff(loadLocalOrderAndMerge(null));
        }
    }

    /**
     * Builds the list from the local order items of deskId alone, without a server request.
     */
    public void init() {
        lvOrdered.setAdapter(null);
        if (Utils.isEmpty(deskId)) {
            CommonTool.showtoast(context, "没有桌台信息");
            return;
        }
        JSONArray array = new JSONArray();
        array = localOrder.getJsonOrderItems(deskId);
        LeibieAdapter leibieAdapter = new LeibieAdapter(context, array, invisable);
        // The first callback refreshes the existing adapter in place from the local order and
        // recomputes the subtotal. The second reloads through updateOrderListView(false).
        adapter = new OdViewAdapter(context, deskId, deskName, array, we, deskStatus, txtSearchKey, new CallbackAdapter() {
            @Override
            public void invoke() {
                JSONArray items = localOrder.getJsonOrderItems(deskId);
                adapter.data = items;
                adapter.initdata();
                adapter.notifyDataSetChanged();
                setSubPrice(items);
            }
        }, new CallbackAdapter() {
            @Override
            public void invoke() {
                updateOrderListView(false);
            }
        }, TmId);
        lvOrdered.setAdapter(adapter);
        setSubPrice(array);
        // Focus moves to the input only when Bluetooth use is on.
        if (isusebluetooth)
            setEditfoucs();
    }

    /**
     * Each call flips the state, and the button label always matches the new state.
     */
    private void toggleExpandMore() {
        isExpanded = !isExpanded;
        if (isExpanded) {
            llFunctionButtons.setVisibility(View.VISIBLE);
            btnExpandMore.setText("收起\n更多");
        } else {
            llFunctionButtons.setVisibility(View.GONE);
            btnExpandMore.setText("展开\n更多");
        }
    }
}
