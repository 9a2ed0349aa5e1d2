package com.pellatra.order;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Utils;
import com.pellatra.entity.Dish;
import com.pellatra.events.CommentEvent;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.InputTools;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.orhanobut.logger.Logger;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter that totals the desk's local order, builds order item JSON and drives the dish setting
 * dialog.
 */
public class MenuViewAdapter extends BaseViewAdapter {
    private boolean isGridMode;

    private TextView dishnum;
    /**
     * The last trimmed unit written by the title refresh in bindDishSettingUnitEntry.
     */
    String dishunit;
    private LocalOrder localOrder;

    void TotalPrice(){
        double Total = 0;
        double dishnumTotal=0;
        int a=localOrder.getJsonOrderItems(MenuTabActivity.deskId).length();
        // The summary is hidden only when there are no items and YiDianCai.SondanMoney is 0.
        // Sent-order money alone keeps it visible.
        if( a==0 && YiDianCai.SondanMoney==0){
            dishnum.setVisibility(View.INVISIBLE);
            dispatchOrderSummary("￥0.00", 0);
        }
        else {

            dishnum.setVisibility(View.VISIBLE);
            JSONArray jsonArray = new JSONArray();
            jsonArray = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
            for(int i=0;i<jsonArray.length();i++) {

                try {
                    Object obj = jsonArray.get(i);
                    JSONObject jsonObject;
                    double dealPrice;
                    double pricezuofa;
                    double num;
                    double pcprice;
                    // This skips both Java null and JSONObject.NULL entries, so a cleared slot in
                    // the array does not abort the sum.
                    if (obj == null || obj==JSONObject.NULL)
                        continue;

                    jsonObject = (JSONObject) obj;
                    if (jsonObject.has("dishstatus") && jsonObject.getString("dishstatus").equals("1")) {
                        dealPrice = jsonObject.get("dealPrice") == null ? 0 :
                                Double.parseDouble(jsonObject.get("dealPrice").toString());
                        double jiCaiNum = jsonObject.get("dishnum") == null ? 0 :
                                Double.parseDouble(jsonObject.get("dishnum").toString());
                        double tuiCaiNum = jsonObject.get("DishTuiCaiNum") == null ? 0 :
                                Double.parseDouble(jsonObject.get("DishTuiCaiNum").toString());
                        double zengSongNum = jsonObject.get("DishZengSongNum") == null ? 0 :
                                Double.parseDouble(jsonObject.get("DishZengSongNum").toString());
                        // The pricezuofa surcharge is counted only when dishnum, DishTuiCaiNum and
                        // DishZengSongNum together are nonzero. A line whose three counts sum to 0
                        // adds nothing.
                        pricezuofa = jiCaiNum + tuiCaiNum + zengSongNum != 0 ? (jsonObject.get("pricezuofa") == null ?
                                0 : Double.parseDouble(jsonObject.get("pricezuofa").toString())) : 0;
                        pcprice = 0;
                        num = jiCaiNum + (tuiCaiNum + zengSongNum);
                    } else {
                        if (jsonObject.getBoolean("isTaoCan")) {
                            // 套餐
                            pricezuofa = 0;
                            num = jsonObject.get("num") == null ? 0 :
                                    Double.parseDouble(jsonObject.get("num").toString());
                            double price = jsonObject.get("price") == null ? 0 :
                                    Double.parseDouble(jsonObject.get("price").toString());
                            dealPrice = price;
                            pcprice = 0;
                        } else {

                            // Items with ifadddish 1 add nothing to the price or the count.
                            if (jsonObject.getInt("ifadddish") == 1) {
                                num = 0;
                                dealPrice = 0;
                                pricezuofa = 0;
                                pcprice=0;
                            } else {
                                dealPrice = jsonObject.get("price") == null ? 0 :
                                        Double.parseDouble(jsonObject.get("price").toString());

                                pricezuofa = jsonObject.get("zuofajiajia") == null ? 0 :
                                        Double.parseDouble(jsonObject.get("zuofajiajia").toString());
                                num = jsonObject.get("num") == null ? 0 :
                                        Double.parseDouble(jsonObject.get("num").toString());
                                pcprice=jsonObject.getDouble("pcmoney");
                            }

                        }
                    }
                    dishnumTotal=MenuViewAdapter.sum(dishnumTotal, num);
                    // A line's total is dealPrice times num, plus pricezuofa and pcprice added
                    // once per line rather than per unit. For example, price 12.5, num 2,
                    // zuofajiajia 3 and pcmoney 1 give 25 + 3 + 1 = 29.
                    double currentItemTotal = MenuViewAdapter.sum(multiplyWithPrecisionBy2(dealPrice, num), pricezuofa, pcprice);
                    Total = Total + currentItemTotal;

                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            int wsDishNum = getwsDishNum(localOrder);
            // The shown count is YiDianCai.SongdanNum plus the number of item lines, not the sum
            // of their quantities. A line with num 3 counts once.
            int dishNumTotal = YiDianCai.SongdanNum + wsDishNum;
            Total += YiDianCai.SondanMoney;
            // DecimalFormat pads to two places, so a total of 7.5 is shown as "7.50".
            DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            String p = decimalFormat.format(Total);
            p = "¥" + p;
            // The label reads like "¥29.00 / 3", with the price followed by the line count.
            dishnum.setText(p + " / " + dishNumTotal);
            dispatchOrderSummary(p, dishNumTotal);
        }


    }

    /**
     * Subscribers receive "price|count", for example "¥29.00|3", under code 919. They must split
     * on "|", so the price text must never contain that character.
     */
    private void dispatchOrderSummary(String priceText, int dishNum) {
        EventBus.getDefault().post(new CommentEvent(priceText + "|" + dishNum, 919));
    }


    /**
     * Counts the item lines for MenuTabActivity.deskId whose ifadddish is not 1.
     */
    public static int getwsDishNum(LocalOrder loOrder) {
        int dishNum = 0;
        try {
            JSONArray jsonArray = loOrder.getJsonOrderItems(MenuTabActivity.deskId);

            for (int i = 0; i < jsonArray.length(); i++) {
                // If an entry is not an object or lacks ifadddish, an exception is thrown and
                // counting stops at that entry.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.getInt("ifadddish") != 1) {
                    dishNum++;
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // 出错时返回已统计到的数量
        return dishNum;
    }

    /**
     * Builds one local order item as JSON. If dish is null, or a put rejects a NaN or infinite
     * number, the object is returned holding only the keys put before that point.
     */
    public static JSONObject createLocalOrderItem1(String orderid, Dish dish, double price, String dishname, String fa_id,
                                                  String kouwei_id, double num, float dishprice, double zuofaPrice, String zuofaname,
                                                  String selectedKouwei, String cc_fs_id, Boolean IsTaoCan, double tuiZiSi,
                                                  String qitayaoqiu, String AllZuoFa, boolean isNumOK, String dishunit, String
                                                              dishguid, String adddishguid, int ifadddish, String pcname, double pcmoney,
                                                  String color_num,
                                                  String dishtype) {
        Logger.w("createLocalOrderItem1" + num);
        JSONObject jsonObject = null;
        try {
            // Both parts present gives kouwei + qitayaoqiu + ",", for example "A" and "B" give
            // "AB,". Only qitayaoqiu gives "B,". Otherwise selectedKouwei is kept as it is.
            String kouweiStr = selectedKouwei;
            if (selectedKouwei != null && !TextUtils.isEmpty(selectedKouwei)) {
                if (qitayaoqiu != null && !TextUtils.isEmpty(qitayaoqiu)) {
                    kouweiStr = selectedKouwei + qitayaoqiu + ",";
                }
            } else {
                if ((qitayaoqiu != null) && (!TextUtils.isEmpty(qitayaoqiu))) {
                    kouweiStr = qitayaoqiu + ",";
                }
            }

            jsonObject = new JSONObject();
            jsonObject.put("operatorID", SharedData.operatorId);
            jsonObject.put("dishguid", dishguid);
            jsonObject.put("adddishguid", adddishguid);
            jsonObject.put("ifadddish", ifadddish);
            jsonObject.put("ID", dish.Dish_ID);// 菜品的ID
            jsonObject.put("name", dishname);// 菜名
            // A positive dishprice wins over price. With dishprice 0 and price 18, both
            // "dishprice" and "price" hold 18.
            jsonObject.put("dishprice", dishprice > 0 ? dishprice : price);// 菜单价
            jsonObject.put("zuofajiajia", zuofaPrice);// 做法加价
            // The float dishprice is widened to double, so 12.3f is stored as 12.300000190734863.
            jsonObject.put("price", dishprice > 0 ? dishprice : price);// 单价
            jsonObject.put("num", num);// 数量
            jsonObject.put("tzs", tuiZiSi);
            jsonObject.put("zuofaid", fa_id);// 做法ID
            jsonObject.put("zuofaname", zuofaname);// 做法名字
            // org.json removes a key put with a null value, so a null selectedKouwei leaves
            // "kouweiname" absent from the object.
            jsonObject.put("kouweiname", kouweiStr);// 口味名字
            jsonObject.put("kouweiid", kouwei_id);// 口味ID
            jsonObject.put("isTaoCan", IsTaoCan);// 是否是套餐
            // addTime is the time this object is built, not the time the order is sent.
            jsonObject.put("addTime", Utils.stringifyDate(Calendar.getInstance()));
            jsonObject.put("ccfsID", cc_fs_id);// cc_fs_id
            jsonObject.put("qitayaoqiu", qitayaoqiu);// qitayaoqiu
            jsonObject.put("dishtype", dish.DishType_Name);// 菜的类型
            jsonObject.put("ifallzuofa", AllZuoFa);// 是否是所有做法的标记
            jsonObject.put("numOK", isNumOK);
            jsonObject.put("chengbenprice", dish.Dish_ChengBenMoney);
            jsonObject.put("dishunit", dishunit);
            jsonObject.put("dishunitid", dish.Dish_Unit_ID);
            jsonObject.put("pcname",pcname);
            jsonObject.put("pcmoney",pcmoney);
            jsonObject.put("waitername",Share.operatorName);
            // These two fields always start empty on a new item.
            jsonObject.put("zzkouweiid","");
            jsonObject.put("zqitayaoqiu","");
            jsonObject.put("color_num",color_num);
            jsonObject.put("maxCount",dish.MaxCount);
            jsonObject.put("startCount",dish.startCount);
            jsonObject.put("OriginPrice",dish.OriginPrice);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Puts the same keys as createLocalOrderItem1, plus IsPrecoupon and Memo7. Keep the shared
     * keys the same in both builders. A null preCoupon or flag leaves that key out.
     */
    public static JSONObject createPreCouponLocalOrderItem(String orderid, Dish dish, double price, String dishname, String fa_id,
                                                           String kouwei_id, double num, float dishprice, double zuofaPrice, String zuofaname,
                                                           String selectedKouwei, String cc_fs_id, Boolean IsTaoCan, double tuiZiSi,
                                                           String qitayaoqiu, String AllZuoFa, boolean isNumOK, String dishunit, String
                                                                   dishguid, String adddishguid, int ifadddish, String pcname, double pcmoney,
                                                           String color_num,
                                                           String dishtype,String preCoupon,String flag) {
        Logger.w("createLocalOrderItem1" + num);
        JSONObject jsonObject = null;
        try {
            String kouweiStr = selectedKouwei;
            if (selectedKouwei != null && !TextUtils.isEmpty(selectedKouwei)) {
                if (qitayaoqiu != null && !TextUtils.isEmpty(qitayaoqiu)) {
                    kouweiStr = selectedKouwei + qitayaoqiu + ",";
                }
            } else {
                if ((qitayaoqiu != null) && (!TextUtils.isEmpty(qitayaoqiu))) {
                    kouweiStr = qitayaoqiu + ",";
                }
            }

            jsonObject = new JSONObject();
            jsonObject.put("operatorID", SharedData.operatorId);
            jsonObject.put("dishguid", dishguid);
            jsonObject.put("adddishguid", adddishguid);
            jsonObject.put("ifadddish", ifadddish);
            jsonObject.put("ID", dish.Dish_ID);// 菜品的ID
            jsonObject.put("name", dishname);// 菜名
            jsonObject.put("dishprice", dishprice > 0 ? dishprice : price);// 菜单价
            jsonObject.put("zuofajiajia", zuofaPrice);// 做法加价
            jsonObject.put("price", dishprice > 0 ? dishprice : price);// 单价
            jsonObject.put("num", num);// 数量
            jsonObject.put("tzs", tuiZiSi);
            jsonObject.put("zuofaid", fa_id);// 做法ID
            jsonObject.put("zuofaname", zuofaname);// 做法名字
            jsonObject.put("kouweiname", kouweiStr);// 口味名字
            jsonObject.put("kouweiid", kouwei_id);// 口味ID
            jsonObject.put("isTaoCan", IsTaoCan);// 是否是套餐
            jsonObject.put("addTime", Utils.stringifyDate(Calendar.getInstance()));
            jsonObject.put("ccfsID", cc_fs_id);// cc_fs_id
            jsonObject.put("qitayaoqiu", qitayaoqiu);// qitayaoqiu
            jsonObject.put("dishtype", dish.DishType_Name);// 菜的类型
            jsonObject.put("ifallzuofa", AllZuoFa);// 是否是所有做法的标记
            jsonObject.put("numOK", isNumOK);
            jsonObject.put("chengbenprice", dish.Dish_ChengBenMoney);
            jsonObject.put("dishunit", dishunit);
            jsonObject.put("dishunitid", dish.Dish_Unit_ID);
            jsonObject.put("pcname",pcname);
            jsonObject.put("pcmoney",pcmoney);
            jsonObject.put("waitername",Share.operatorName);
            jsonObject.put("zzkouweiid","");
            jsonObject.put("zqitayaoqiu","");
            jsonObject.put("color_num",color_num);
            jsonObject.put("maxCount",dish.MaxCount);
            jsonObject.put("startCount",dish.startCount);
            jsonObject.put("OriginPrice",dish.OriginPrice);
            jsonObject.put("IsPrecoupon",preCoupon);
            jsonObject.put("Memo7",flag);
            Log.v("MenuViewAdapter", "createPreCouponLocalOrderItem Memo7=" + flag + " dish=" + dishname);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Going through Double.toString keeps each value's short decimal form, so 0.1 + 0.2 gives 0.3.
     * The sum is then rounded HALF_UP to three places, so 1.0005 + 0 gives 1.001.
     */
    private static double sum3(double d1, double d2) {
        BigDecimal bigDecimal1 = new BigDecimal(Double.toString(d1));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(d2));
        return bigDecimal1.add(bigDecimal2)
                .setScale(3, RoundingMode.HALF_UP)
                .doubleValue();
    }

    /**
     * In grid mode, whole numbers drop their decimals, so 2.0 shows as "2". Other values have
     * trailing zeros stripped from CommonTool.getFormat's text, so "1.50" would show as "1.5".
     * Outside grid mode, that text is returned unchanged.
     */
    private String formatDishNumDisplay(double num) {
        if (isGridMode) {
            long longValue = (long) num;
            if (num == longValue) {
                return String.valueOf(longValue);
            }
            String formatted = CommonTool.getFormat(num);
            if (formatted.endsWith(".00")) {
                return formatted.substring(0, formatted.length() - 3);
            }
            if (formatted.endsWith("0") && formatted.contains(".")) {
                return formatted.replaceAll("0+$", "");
            }
            return formatted;
        }
        return CommonTool.getFormat(num);
    }

    private int dp(int value) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 260 dp at density 2.75 gives 715
        // px.
        return (int) (value * density + 0.5f);
    }

    private void applyOptionContainerMaxHeight(final View inflateView) {
        if (inflateView == null || !(inflateView.getParent() instanceof ScrollView)) {
            return;
        }
        final ScrollView scrollView = (ScrollView) inflateView.getParent();
        // The measuring is posted so it runs after layout, when the ScrollView may already have a
        // width. A width of 0 falls back to the screen width minus 72 dp.
        inflateView.post(new Runnable() {
            @Override
            public void run() {
                final int maxHeightPx = dp(260);
                int width = scrollView.getWidth();
                if (width <= 0) {
                    width = context.getResources().getDisplayMetrics().widthPixels - dp(72);
                }
                int widthSpec = View.MeasureSpec.makeMeasureSpec(
                        width,
                        View.MeasureSpec.EXACTLY
                );
                // An UNSPECIFIED height lets the content report its full height. Content over 260
                // dp caps the ScrollView so it scrolls; shorter content wraps. At density 2, 800
                // px of content gets a 520 px box.
                int heightSpec = View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                );
                inflateView.measure(widthSpec, heightSpec);

                ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
                int measuredHeight = inflateView.getMeasuredHeight();
                if (measuredHeight > maxHeightPx) {
                    lp.height = maxHeightPx;
                } else {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                scrollView.setLayoutParams(lp);
            }
        });
    }

    private void initDishSettingOptionScrolls(View rootView) {
        View scrollZuofa = rootView.findViewById(R.id.scroll_zuofa_options);
        bindDishSettingOptionScroll(scrollZuofa);

        View scrollKouwei = rootView.findViewById(R.id.scroll_kouwei_options);
        bindDishSettingOptionScroll(scrollKouwei);

        View scrollPeicai = rootView.findViewById(R.id.scroll_peicai_options);
        bindDishSettingOptionScroll(scrollPeicai);
    }

    private void bindDishSettingOptionScroll(View scrollView) {
        // A missing id gives null, which fails instanceof, so absent sections are ignored.
        if (!(scrollView instanceof ScrollView)) {
            return;
        }
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleOptionTouchInterception(v, event);
                // Returning false leaves scrolling to the ScrollView itself; the listener only
                // adjusts the ancestors.
                return false;
            }
        });
    }

    private void handleOptionTouchInterception(View scrollView, MotionEvent event) {
        // During DOWN and MOVE, every ancestor up the chain is told not to intercept, so an outer
        // scroller does not take the gesture. UP and CANCEL release it again with false.
        boolean disallow = event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE;
        ViewParent parent = scrollView.getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
            parent = parent.getParent();
        }
    }

    /**
     * Separates a tap from a drag. Moving more than 20 px on either axis, in raw pixels rather
     * than dp, marks a drag, and only an UP without a drag fires the click. CANCEL also counts as
     * a drag, so no click follows.
     */
    private void bindOptionItemTouchGuard(View optionTextView) {
        optionTextView.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        moved = false;
                        // Passing false lets the enclosing ScrollView take over, so dragging on an
                        // option still scrolls the list.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        // Consuming DOWN is what makes the later MOVE and UP events arrive here.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (!moved && (Math.abs(event.getX() - downX) > 20 || Math.abs(event.getY() - downY) > 20)) {
                            moved = true;
                        }
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            v.performClick();
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        moved = true;
                        return true;
                }
                return false;
            }
        });
    }

    private void prepareDishSettingNumberFocus(
            final AlertDialog dialog,
            final EditText edit_number,
            final LinearLayout lineTzs,
            final boolean isPerPersonDish
    ) {
        if (dialog != null && dialog.getWindow() != null) {
            // The keyboard is kept hidden at first. The choice below runs 200 ms later on the
            // calling thread's looper.
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            );
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only a setting text of "true", ignoring case, shows the tzs row; anything else
                // hides it.
                if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isOpenTzs", false))) {
                    lineTzs.setVisibility(View.VISIBLE);
                } else {
                    lineTzs.setVisibility(View.GONE);
                }

                edit_number.requestFocus();
                edit_number.setFocusable(true);
                edit_number.setFocusableInTouchMode(true);
                // The whole number is selected, so the first key typed replaces it.
                edit_number.selectAll();

                // The keyboard opens only for per-person dishes, and the soft input mode is pinned
                // to match so the window does not undo the choice.
                if (isPerPersonDish) {
                    InputTools.ShowKeyboard(edit_number);
                    if (dialog != null && dialog.getWindow() != null) {
                        dialog.getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        );
                    }
                } else {
                    InputTools.HideKeyboard(edit_number);
                    if (dialog != null && dialog.getWindow() != null) {
                        dialog.getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        );
                    }
                }
            }
        }, 200);
    }

    private void configureDishSettingDialogWindow(AlertDialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The dialog is full width and 80% of the screen height, for example 1600 px on a 2000 px
        // screen.
        int dialogHeight = (int) (metrics.heightPixels * 0.8f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);

        View content = window.findViewById(android.R.id.content);
        if (content != null) {
            ViewGroup.LayoutParams contentLp = content.getLayoutParams();
            if (contentLp != null) {
                // The height is forced on both the content frame and the root, through layout
                // params and minimum height, so the layout fills the window instead of wrapping.
                contentLp.height = dialogHeight;
                content.setLayoutParams(contentLp);
            }
            content.setMinimumHeight(dialogHeight);
            content.setPadding(0, 0, 0, 0);
        }

        View root = window.findViewById(R.id.layout_diancai_setting_root);
        if (root != null) {
            ViewGroup.LayoutParams rootLp = root.getLayoutParams();
            if (rootLp != null) {
                rootLp.height = dialogHeight;
                root.setLayoutParams(rootLp);
            }
            root.setMinimumHeight(dialogHeight);
        }

        // ADJUST_PAN moves the window instead of resizing it when the keyboard opens, so the fixed
        // height is kept.
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        );
    }

    /**
     * Null inputs count as "". Only one exact "(unit)" suffix with ASCII brackets is removed, so
     * "Fish(kg)(kg)" with unit "kg" gives "Fish(kg)".
     */
    private String stripDishSettingUnitSuffix(String dishNameText, String unitText) {
        String dishName = dishNameText == null ? "" : dishNameText.trim();
        String unit = unitText == null ? "" : unitText.trim();
        if (TextUtils.isEmpty(unit)) {
            return dishName;
        }

        String suffix = "(" + unit + ")";
        if (dishName.endsWith(suffix)) {
            dishName = dishName.substring(0, dishName.length() - suffix.length()).trim();
        }
        return dishName;
    }

    private void bindDishSettingUnitEntry(
            final TextView textViewDishName,
            final TextView textViewDishUnit,
            final EditText edit_unit,
            final EditText edit_money,
            final EditText dishNameEdit,
            final Dish dish,
            final String originDishName
    ) {
        if (textViewDishName == null || edit_unit == null) {
            return;
        }

        final Runnable refreshTitle = new Runnable() {
            @Override
            public void run() {
                // The name comes from the edited text of a customized dish when it is not empty,
                // otherwise from originDishName, and finally from dish.Dish_Name if that is still
                // empty.
                String baseName = originDishName;
                if (dish != null && dish.Dish_Customize == 1 && dishNameEdit != null) {
                    String edited = dishNameEdit.getText() == null
                            ? ""
                            : dishNameEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(edited)) {
                        baseName = edited;
                    }
                }
                if (TextUtils.isEmpty(baseName) && dish != null) {
                    baseName = dish.Dish_Name;
                }

                String unit = edit_unit.getText() == null
                        ? ""
                        : edit_unit.getText().toString().trim();
                // Each refresh also stores the trimmed unit in dishunit.
                dishunit = unit;
                textViewDishName.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(unit)) {
                    textViewDishName.setText(" " + baseName);
                } else {
                    textViewDishName.setText(" " + baseName + "(" + unit + ")");
                }
            }
        };

        // Run once right away so the title shows the starting unit before any edit.
        refreshTitle.run();

        if (textViewDishUnit != null && dish != null) {
            // The unit entry appears only for dishes with Dish_Customize 1 or Dish_Weight 1. For
            // other dishes, the click listener is cleared.
            if (shouldShowDishSettingUnitEntry(dish)) {
                textViewDishUnit.setVisibility(View.VISIBLE);
                textViewDishUnit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edit_unit.clearFocus();
                        showDishUnitChooser(edit_unit, edit_money, dish, refreshTitle);
                    }
                });
            } else {
                textViewDishUnit.setVisibility(View.GONE);
                textViewDishUnit.setOnClickListener(null);
            }
        }

        if (dish != null && dish.Dish_Customize == 1 && dishNameEdit != null) {
            dishNameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    refreshTitle.run();
                }
            });
        }
    }

    private boolean shouldShowDishSettingUnitEntry(Dish dish) {
        return dish != null && (dish.Dish_Customize == 1 || dish.Dish_Weight == 1);
    }

    private void showDishUnitChooser(
            EditText edit_unit,
            EditText edit_money,
            Dish dish,
            Runnable refreshTitle
    ) {
        if (edit_unit == null || dish == null) {
            return;
        }

        // TYPE_NULL stops the keyboard from opening on edit_unit, since the unit comes from the
        // chooser. Both paths receive refreshTitle so the title follows the chosen unit.
        edit_unit.setInputType(InputType.TYPE_NULL);
        CommonTool.HideKeyboard(edit_unit);

        if (dish.Dish_Customize == 1) {
            CreateBaseUnitChooseDialog(edit_unit, dish, refreshTitle);
        } else {
            new GetUnit(edit_unit, edit_money, dish, refreshTitle).execute();
        }
    }

    private void updateDishSettingWeightLabel(TextView weightMoneyTextView, String text) {
        if (weightMoneyTextView != null) {
            weightMoneyTextView.setText(text);
        }
    }

}
