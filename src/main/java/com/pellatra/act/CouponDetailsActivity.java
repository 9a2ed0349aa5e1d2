/*
 * Shows the item linked to a third-party platform coupon and turns it into a local order entry for
 * a desk. initData reads the intent extras and labels the platform, then either loads a set meal
 * into the fixed and multi-select adapters through dianTaoCan, or shows a single dish with an
 * optional cooking-method picker; both paths first check sold-out stock and price. The commit
 * button builds a JSON item through MenuViewAdapter and stores it in LocalOrder under deskId,
 * after which onOrderCreatedAndShowSongDanPrompt saves the coupon record and posts a CommentEvent.
 * Verification is driven later by EventBus events handled in onMessageEvent, which run
 * checkThirdPlatformCoupon. isSubmitOrder and memo7 together decide whether commit may repeat and
 * whether back is allowed.
 */
package com.pellatra.act;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.adapters.TaoGudingDishAdapter;
import com.pellatra.adapters.TaoNChooseNDishAdapter;
import com.pellatra.andex.BaseActivity;
import com.pellatra.base.BaseApplication;
import com.pellatra.couponverify.entity.ConvertedTrirdPlatformCoupon;
import com.pellatra.dialog.ChooseZuoFaDialog;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.entity.Dish;
import com.pellatra.entity.PreThridCouponInfo;
import com.pellatra.entity.TaoCan;
import com.pellatra.entity.TaoCanDish;
import com.pellatra.entity.TaoCanItemZuofa;
import com.pellatra.events.CommentEvent;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.order.LocalOrder;
import com.pellatra.order.MenuViewAdapter;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.request.MyObserver;
import com.pellatra.utils.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方平台券详情页面
 */
public class CouponDetailsActivity extends BaseActivity {
    private TextView tv_couponType;
    private TextView tv_couponName;
    private TextView tv;
    /**
     * Coupon passed in the intent; its buy and market prices bound the accepted item price, and it
     * is serialized to JSON both when the order record is saved and when it is verified.
     */
    ConvertedTrirdPlatformCoupon convertedTrirdPlatformCoupon;
    String deskId;
    String orderId;
    String couponcode;
    /**
     * Platform code compared against the BaseApplication constants; initData overwrites the -1
     * start value, with 0 when the extra is absent.
     */
    int COUPONTYPE = -1;
    /**
     * Extra charge for set-meal choices, added to by the multi-select adapter callback, reset to 0
     * only in dianTaoCan and passed into the set-meal order item.
     */
    double makeUp_price = 0;
    Gson gson = new Gson();
    /**
     * Only a list with exactly one entry leads initData to the single-item lookup.
     */
    ArrayList<String> allDishPlatformBySkuId = new ArrayList<>();
    /**
     * Portions ordered; used in the sold-out check and in every order item. initData replaces the
     * 1 with the intent value, 0 if it is missing.
     */
    int count = 1;
    /**
     * When empty, a saved order posts status 910 at once and back stays allowed until submit; when
     * set, a send-order prompt is shown and back is blocked.
     */
    String memo7;
    private RecyclerView rv_guding;
    private RecyclerView rv_duoxuanduo;
    private TextView tv_couponNum, tv_couponPrice;
    TaoGudingDishAdapter taoGudingDishAdapter;
    TaoNChooseNDishAdapter taoNChooseNDishAdapter;
    private TextView tv_commit, tv_choosezf, tv_name;
    private LinearLayout ly_taocan;
    private LinearLayout ly_danpin;
    /**
     * Set when the intent carries a set meal or the single linked id resolves to one; the commit
     * button uses the set-meal branch only while dishBean is null.
     */
    private TaoCan taocanBean = null;
    Dish dishBean = null;
    private TipsDialog tipsDialog;

    ChooseZuoFaDialog chooseZuoFaDialog;

    /**
     * Cooking-method ids, names and surcharge filled by the method dialog callback; an empty id
     * blocks commit for dishes that require a method.
     */
    private String zuofaids;
    private String zuofaNames;
    private double zuofajiajia;
    private TextView tv_zuofa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, since initData writes into the views and adapters
        // created there.
        setContentView(R.layout.activity_coupondetails);
        initView();
        initData();
    }

    public void initView() {
        // Registration is paired with the unregister in onDestroy so events stop once the page is
        // gone.
        EventBus.getDefault().register(this);
        tv_couponType = (TextView) findViewById(R.id.tv_couponType);
        tv_couponName = (TextView) findViewById(R.id.tv_couponName);
        tv_couponNum = (TextView) findViewById(R.id.tv_couponNum);
        tv_couponPrice = (TextView) findViewById(R.id.tv_couponPrice);
        tv = (TextView) findViewById(R.id.tv);
        rv_guding = findViewById(R.id.rv_guding);
        rv_duoxuanduo = findViewById(R.id.rv_duoxuanduo);
        ly_taocan = findViewById(R.id.ly_taocan);
        tv_commit = findViewById(R.id.tv_commit);
        tv_name = findViewById(R.id.tv_name);

        tv_zuofa = findViewById(R.id.tv_zuofa);
        ly_danpin = findViewById(R.id.ly_danpin);
        taoGudingDishAdapter = new TaoGudingDishAdapter(this);
        rv_guding.setLayoutManager(new LinearLayoutManager(this));
        rv_guding.setAdapter(taoGudingDishAdapter);

        // Each price the adapter reports is added, not assigned, so reports of 2.0 and then 3.0
        // leave makeUp_price at 5.0 until dianTaoCan resets it.
        taoNChooseNDishAdapter = new TaoNChooseNDishAdapter(this, price -> makeUp_price += price);
        rv_duoxuanduo.setLayoutManager(new LinearLayoutManager(this));
        rv_duoxuanduo.setAdapter(taoNChooseNDishAdapter);

        tv_choosezf = findViewById(R.id.tv_choosezf);
        tv_choosezf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the current dish and count; on confirm it stores the chosen ids,
                // names and surcharge and shows the name under the picker.
                chooseZuoFaDialog = new ChooseZuoFaDialog(CouponDetailsActivity.this, dishBean, count, new ChooseZuoFaDialog.SureZuoFaListener() {
                    @Override
                    public void sure(String zuofaid, String zuofaname, double zuofajiajia) {
                        zuofaids = zuofaid;
                        zuofaNames = zuofaname;
                        CouponDetailsActivity.this.zuofajiajia = zuofajiajia;
                        tv_zuofa.setVisibility(View.VISIBLE);
                        tv_zuofa.setText(zuofaname);
                    }
                });
                chooseZuoFaDialog.showDialog();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once an item has been saved, further taps only toast, so the same coupon cannot
                // add a second order line.
                if (isSubmitOrder) {
                    ToastUtils.show("订单已提交，请勿重复点击");
                    return;
                }
                if (dishBean != null) {
                    // Make type 1 requires a method, as the toast states; both branches build the
                    // same item and differ only in passing the method ids, surcharge and names.
                    if (dishBean.getDish_MakeType() == 1) {
                        if (TextUtils.isEmpty(zuofaids)) {
                            ToastUtils.show("该菜品需要选择做法，请先选择做法！");
                            return;
                        }
                        JSONObject item = MenuViewAdapter.createPreCouponLocalOrderItem(SharedData.operatorId, dishBean, dishBean.Dish_SalePrice, dishBean.Dish_Name, zuofaids, "", count, 0, zuofajiajia, zuofaNames, "", "", false, 0, "", "", true, dishBean.JD_NAME,
                                CommonTool.NewGuid(), "", 0, "", 0.0, "", "", "yes", memo7);
                        LocalOrder localOrder = new LocalOrder(getBaseContext());
                        // The item is stored locally under the desk before the coupon record is
                        // written in onOrderCreatedAndShowSongDanPrompt.
                        localOrder.addJsonOrderItem(deskId, item, 0);
                        onOrderCreatedAndShowSongDanPrompt(item.toString());
                    } else {
                        JSONObject item = MenuViewAdapter.createPreCouponLocalOrderItem(SharedData.operatorId, dishBean, dishBean.Dish_SalePrice, dishBean.Dish_Name, "", "", count, 0, 0.0, "", "", "", false, 0, "", "", true, dishBean.JD_NAME,
                                CommonTool.NewGuid(), "", 0, "", 0.0, "", "", "yes", memo7);
                        LocalOrder localOrder = new LocalOrder(getBaseContext());
                        localOrder.addJsonOrderItem(deskId, item, 0);
                        onOrderCreatedAndShowSongDanPrompt(item.toString());
                    }

                } else {
                    // Set-meal path: checks run in order of group completeness, empty selection
                    // and sold-out state, and any failure returns before anything is stored.
                    TaoCan taocanBean = CouponDetailsActivity.this.taocanBean;
                    if (!checkAllMultiGroupFullSelect()) {
                        return;
                    }
                    List<TaoCanDish> selectDishList = getAllSelectTaoCanDish();
                    if (selectDishList.isEmpty()) {
                        ToastUtils.show("未选择任何套餐菜品！");
                        return;
                    }

                    if (MenuViewAdapter.checkTaoCanHasGuQingDish(selectDishList)) {
                        ToastUtils.show("当前套餐存在已沽清菜品,无法下单！");
                        return;
                    }
                    // Copies per-portion methods onto the dishes before the item is built, so the
                    // JSON carries them.
                    syncZuoFaBeforeSubmit(selectDishList);

                    // The cast holds because getAllSelectTaoCanDish builds an ArrayList;
                    // makeUp_price is passed as the set meal's extra charge.
                    JSONObject item = MenuViewAdapter.creatPreCouponTaoCanItem(SharedData.operatorId, taocanBean, true, count, MenuViewAdapter.TcDishitems((ArrayList<TaoCanDish>) selectDishList), "", makeUp_price, "yes", memo7);
                    Log.e("luofei---做法加价：", makeUp_price + "");

                    LocalOrder localOrder = new LocalOrder(getBaseContext());
                    localOrder.addJsonOrderItem(deskId, item, 0);
                    onOrderCreatedAndShowSongDanPrompt(item.toString());
                }
            }
        });

    }


    /**
     * For each dish whose selected count is not exactly 1, copies the first entry of its
     * per-portion method list into the dish's own method id and name; dishes with count 1, or with
     * a null or empty method list, keep their current values, and a null list returns at once.
     */
    private void syncZuoFaBeforeSubmit(List<TaoCanDish> selectDishList) {
        if (selectDishList == null) {
            return;
        }
        for (TaoCanDish taoCanDish : selectDishList) {
            if (taoCanDish.getSelectNum() == 1) {
                continue;
            }
            List<TaoCanItemZuofa> taoCanItemZuofaList = taoCanDish.getTaoCanItemZuofaList();
            if (taoCanItemZuofaList != null && taoCanItemZuofaList.size() > 0) {
                TaoCanItemZuofa taoCanItemZuofa = taoCanItemZuofaList.get(0);
                taoCanDish.setScombXDish_ZuoFaID(taoCanItemZuofa.getZuoFaIds());
                taoCanDish.setScombXDish_ZuoFaName(taoCanItemZuofa.getZuoFaName());
            }
        }
    }

    /**
     * Reads every intent extra first, then fills the header and chooses the set-meal or
     * single-dish layout.
     */
    public void initData() {
        allDishPlatformBySkuId = (ArrayList<String>) getIntent().getSerializableExtra("allDishPlatformBySkuId");
        convertedTrirdPlatformCoupon = (ConvertedTrirdPlatformCoupon) getIntent().getSerializableExtra("convertedTrirdPlatformCoupon");
        count = getIntent().getIntExtra("count", 0);
        deskId = getIntent().getStringExtra("deskId");
        memo7 = getIntent().getStringExtra("memo7");
        orderId = getIntent().getStringExtra("orderId");
        couponcode = getIntent().getStringExtra("couponcode");
        COUPONTYPE = getIntent().getIntExtra("COUPONTYPE", 0);
        taocanBean = (TaoCan) getIntent().getSerializableExtra("taocan");

        Log.e("luofei---", convertedTrirdPlatformCoupon.toString());
        tv_couponName.setText(convertedTrirdPlatformCoupon.couponTitle);
        tv_couponPrice.setText(convertedTrirdPlatformCoupon.getCouponBuyPrice() + "");
        // Maps the platform code to a label; an unmatched code leaves the label as the layout
        // defines it.
        if (COUPONTYPE == BaseApplication.DOUYINCOUPONTYPE) {
            tv_couponType.setText("抖音");
        } else if (COUPONTYPE == BaseApplication.KUAISHOUCOUPONTYPE) {
            tv_couponType.setText("快手");
        } else if (COUPONTYPE == BaseApplication.GAODECOUPONTYPE) {
            tv_couponType.setText("高德");
        } else if (COUPONTYPE == BaseApplication.JINGDONGCOUPONTYPE) {
            tv_couponType.setText("京东");
        } else if (COUPONTYPE == BaseApplication.MEITUANCOUPONTYPE) {
            tv_couponType.setText("美团");
        }

        // A set meal from the intent takes precedence; otherwise only a single linked id is
        // handled, and any other list size leaves both sections as the layout defines them.
        if (taocanBean != null) {
            ly_taocan.setVisibility(View.VISIBLE);
            ly_danpin.setVisibility(View.GONE);
            dianTaoCan(taocanBean);
        } else {
            if (allDishPlatformBySkuId.size() == 1) {
                //生成菜品
                try {
                    String dishId = allDishPlatformBySkuId.get(0);
                    Log.e("luofei---", "UID=" + dishId);
                    //只处理关联单个品项的情况
                    if (dishId.split(",").length == 1) {
                        dishBean = SharedData.getDish(dishId);
                        // A missing dish, or one whose package flag is non-zero, is treated as a
                        // set meal and looked up again under the same id.
                        if (dishBean == null || dishBean.getDish_IsPackage() != 0) {
                            //如果不是菜品（可能是套餐）
                            ly_taocan.setVisibility(View.VISIBLE);
                            ly_danpin.setVisibility(View.GONE);

                            // Sold-out and price checks return before dianTaoCan, leaving the
                            // set-meal section visible but empty.
                            if (checkDishIsGuQing(dishId, count)) {
                                ToastUtils.show("当前菜品已被沽清！");
                                return;
                            }
                            taocanBean = SharedData.getTaoCan(dishId);
                            if (!checkDishPriceIsSetOk(taocanBean.getScomb_SalePrice())) {
                                return;
                            }
                            dianTaoCan(taocanBean);
                        } else {
                            ly_taocan.setVisibility(View.GONE);
                            ly_danpin.setVisibility(View.VISIBLE);
                            tv_name.setText(dishBean.getDish_Name());
                            if (checkDishIsGuQing(dishBean.getDish_ID(), count)) {
                                ToastUtils.show("当前菜品已被沽清！");
                                return;
                            }
                            if (!checkDishPriceIsSetOk(dishBean.getDish_SalePrice())) {
                                return;
                            }
                            // Shows the method picker only for make type 1, matching the check the
                            // commit button makes.
                            if (dishBean.getDish_MakeType() == 1) {
                                tv_choosezf.setVisibility(View.VISIBLE);
                                Log.e("luofei---", "当前菜品必选做法！");

                            } else {
                                tv_choosezf.setVisibility(View.GONE);
                                Log.e("luofei---", "当前菜品没有必选做法！");

                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the lookup steps above ends here with a toast; the page
                    // stays open with whatever section was already set.
                    ToastUtils.show("未找到券关联菜品！！！");
                    Log.e("luofei---", "生成菜品失败=" + e.toString());
                }
            }
        }

    }

    /**
     * Set once an order item is saved; blocks a repeat commit and, together with memo7, blocks
     * back navigation.
     */
    boolean isSubmitOrder = false;

    /**
     * Saves the coupon, its code, the item JSON and the platform type against orderId before
     * posting any event. With an empty memo7 it posts 910 and the page stays open; otherwise the
     * prompt posts 910 on confirm or 915 on cancel, and both buttons close the page.
     */
    private void onOrderCreatedAndShowSongDanPrompt(String itemJson) {
        isSubmitOrder = true;
        // 点菜成功后保存券信息
        String couponJson = gson.toJson(convertedTrirdPlatformCoupon);
        new PreThridCouponInfo(orderId, couponcode, couponJson, itemJson, COUPONTYPE).save();
        if (TextUtils.isEmpty(memo7)) {
            EventBus.getDefault().post(new CommentEvent("通过前置验券点单成功！", 910));
            return;
        }
        // The dialog is created once and reused here and by every verification error path.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(this);
        }
        tipsDialog.setTvTitleRed("验券成功");
        tipsDialog.setTipsRed("是否立即送单？\n（暂不送单可在已点菜品中编辑做法口味后再送单）");
        tipsDialog.setBtnSureTxt("立即送单");
        tipsDialog.setBtnCancelTxt("暂不送单");
        tipsDialog.setCancelable(false);
        if (!tipsDialog.isShowing()) {
            tipsDialog.showDialog();
        }
        tipsDialog.setSureListener(new TipsDialog.SureListener() {
            @Override
            public void onsure() {
                EventBus.getDefault().post(new CommentEvent("通过前置验券点单成功！", 910));
                finish();
            }
        });
        tipsDialog.setCancelListener(new TipsDialog.CancelListener() {
            @Override
            public void onCancel() {
                EventBus.getDefault().post(new CommentEvent("通过前置验券点单成功！", 915));
                finish();
            }
        });
    }

    /**
     * Scans the sold-out list for entries with a matching dish id; the dish counts as sold out
     * when the remaining number is 0 or below count. For example, remaining 2 with count 3 gives
     * true, remaining 5 with count 3 gives false. Entries that fail to parse are skipped, and a
     * null list gives false.
     */
    public boolean checkDishIsGuQing(String uid, double count) {
        boolean isGq = false;
        if (SharedData.gqdish != null) {
            for (int ii = 0; ii < SharedData.gqdish.length(); ii++) {
                try {
                    JSONObject shouquanitem = (JSONObject) SharedData.gqdish.get(ii);
                    String sq_uid = shouquanitem.getString("DishGQ_Dish_ID");
                    double dishGQShengyushu = shouquanitem.getDouble("DishGQ_DishNum");
                    if (uid.equals(sq_uid)) {
                        if (dishGQShengyushu == 0 || dishGQShengyushu < count) {
                            isGq = true;
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return isGq;
    }

    /**
     * 去验券的条件：券买价≤下单价≤券市场价格，
     * 配置IsPlatformCouponJudgeOriginPrice为"0"时不判断是否高于市场价
     */
    private boolean checkDishPriceIsSetOk(double dishPrice) {
        String msg = "";
        // With a buy price of 30 and a market price of 50, a price of 40 passes, 25 fails as below
        // the buy price, and 60 goes to the preference check.
        if (convertedTrirdPlatformCoupon.getCouponBuyPrice() <= dishPrice
                && convertedTrirdPlatformCoupon.getCouponMarketPrice() >= dishPrice) {
            return true;
        } else {
            if (convertedTrirdPlatformCoupon.getCouponBuyPrice() > dishPrice) {
                msg = "当前券关联品相售卖价格低于三方券购买原价";
            } else if (convertedTrirdPlatformCoupon.getCouponMarketPrice() < dishPrice) {
                // 是否需要忽略价格判断
                boolean isPlatformCouponJudgeOriginPrice = Tools.getPreferencesValue("pellatra", "IsPlatformCouponJudgeOriginPrice", "0").equals("0") ? true : false;
                // A preference of "0", or no stored value, accepts prices above the market price;
                // any other value rejects them with a toast.
                if (isPlatformCouponJudgeOriginPrice) {
                    return true;
                } else {
                    msg = "当前券关联品相售卖价格高于三方券设置的市场价";
                }
            } else {
                msg = "未匹配到券【" + convertedTrirdPlatformCoupon.getCouponTitle() + "】对应品项";
            }
            ToastUtils.show(msg);
            return false;
        }
    }

    /**
     * 重置套餐内所有菜品状态，在一直重复点同样的券时
     */
    private void resetDishToInitialState(List<TaoCanDish> tcdishes) {
        // PerTaoDish returns the shared objects from SharedData, so selections and methods left
        // from an earlier redemption would carry over without this reset; "无" placeholders are
        // cleared to empty strings.
        if (tcdishes == null) {
            return;
        }
        for (TaoCanDish taoCanDish : tcdishes) {

            if ("无".equals(taoCanDish.getScombXDish_ZuoFaName())) {
                taoCanDish.setScombXDish_ZuoFaName("");
                taoCanDish.setScombXDish_ZuoFaID("");
            }
            taoCanDish.setSelectNum(0);
            taoCanDish.setTaoCanItemZuofaList(new ArrayList<>());
        }
    }

    /**
     * Resets the surcharge, collects the set's dishes, clears their state, then splits them into
     * fixed dishes and multi-select groups for the two adapters.
     */
    public void dianTaoCan(TaoCan TaoCanOfThisMenuID) {
        Log.e("luofei---", "当前TC信息是=" + TaoCanOfThisMenuID.toString());
        makeUp_price = 0;
        String curMenuID = TaoCanOfThisMenuID.Scomb_ID;
        List<TaoCanDish> taocandish_caidan = PerTaoDish(curMenuID);
        resetDishToInitialState(taocandish_caidan);
        tv_couponNum.setText("含" + taocandish_caidan.size() + "个菜品");

        // Reverses only the new list built by PerTaoDish; the order in SharedData is untouched.
        Collections.reverse(taocandish_caidan);
        List<TaoCanDish> fixedDishList = new ArrayList<>();
        List<TaoCanDish> multiSelectDishList = new ArrayList<>();

        int selectGroupStartIndex = 1;
        for (int i = 0; i < taocandish_caidan.size(); i++) {
            TaoCanDish dish = taocandish_caidan.get(i);
            // An empty or "0" Memo_1 marks a fixed dish; any other value is the required selection
            // count that checkAllMultiGroupFullSelect reads.
            if (TextUtils.isEmpty(dish.Memo_1) || dish.Memo_1.equals("0")) {
                //固定菜品
                fixedDishList.add(taocandish_caidan.get(i));
            } else {
                // Numbers multi-select entries 1, 2, 3 in reversed order; for example Memo_1
                // values "0", "2", "2" give one fixed dish and two entries numbered "1" and "2".
                dish.setMemo_2(String.valueOf(selectGroupStartIndex++));
                multiSelectDishList.add(dish);
            }
        }
        Log.e("luofei---", "fixedDishList---" + fixedDishList);
        Log.e("luofei---", "multiSelectDishList---" + multiSelectDishList);
        taoGudingDishAdapter.setData(fixedDishList);
        taoNChooseNDishAdapter.setData(multiSelectDishList);

        if (fixedDishList.isEmpty()) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Linear scan of SharedData.taocandish collecting, in source order, the shared dish objects
     * whose set id matches; no match gives an empty list.
     */
    public static ArrayList PerTaoDish(String curdishID) {
        ArrayList tD = new ArrayList<>();
        for (int i = 0; i < SharedData.taocandish.size(); i++) {//动态套餐表中的单品
            TaoCanDish TaoCanDish = SharedData.taocandish.get(i);
            Log.e("luofei---", "PerTaoDish: " + TaoCanDish.toString());
            String Scombxdish_TCID = TaoCanDish.Scomb_ID;
            if (curdishID.equals(Scombxdish_TCID)) {
                tD.add(TaoCanDish);
                Log.e("luofei---", "PerTaoDish2: " + TaoCanDish.toString());

            }
        }
        return tD;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep delivering events to a finished page.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommentEvent event) {
        Logger.w("onMessageEvent" + event.toString());
        switch (event.getStatus()) {
            case 336://验券成功
                ToastUtils.show("验券成功！");
                finish();
                break;
            case 912:
                Log.e("luofei---", "刷新订单拿到得orderid=" + event.getMsg());
                if (!TextUtils.isEmpty(event.getMsg())) {
                    orderId = event.getMsg();
                }
                break;
            case 911:
                // Without an order id, the desk's current order id is fetched first and
                // verification runs in that callback.
                if (TextUtils.isEmpty(orderId)) {
                    MyHttpUtil httpUtil = new MyHttpUtil(getBaseContext());
                    //通过餐桌号获取订单号
                    httpUtil.getZhuoTaiInfoByDeskId(deskId, new RequestListener() {
                        @Override
                        public void backResult(String orderid) {
                            orderId = orderid;
                            checkThirdPlatformCoupon();
                        }
                    });
                } else {
                    checkThirdPlatformCoupon();
                }
                break;
        }
    }

    /**
     * Picks one of four requests from the network flag and the pre-check setting. Pre-check
     * success posts 913 and keeps the page open; regular success posts 336 and finishes, and since
     * this page is subscribed the 336 post also reaches its own handler while it is still
     * registered. Success clears couponcode.
     */
    public void checkThirdPlatformCoupon() {
        Log.v("zzzzzz", "验券orderId = " + orderId);
        Log.v("zzzzzz", "验券code = " + couponcode);
        String jsonCoupon = gson.toJson(convertedTrirdPlatformCoupon);
        Log.v("zzzzzz", "验券信息:" + jsonCoupon.toString());
        // With the flag set the callback overloads are used; otherwise the returned observables
        // are subscribed through MyObserver.
        if (BaseApplication.isNet) {
            if (MyHttpUtil.isEnablePreCheckCoupon()) {
                //前置验券
                new MyHttpUtil(getBaseContext(), 1).PreCheckThirdPlatformCoupon(orderId, couponcode, gson.toJson(convertedTrirdPlatformCoupon), COUPONTYPE, new NetRequestResult_Listener() {
                    @Override
                    public void result(String result, int type) {
                        Log.v("coupon", "验券成功！" + result);
                        ToastUtils.show("验券成功！");
                        couponcode = "";
                        EventBus.getDefault().post(new CommentEvent("验券成功", 913));
                    }

                    @Override
                    public void error(Throwable e) {
                        // Pre-check failures use the red title and tips; regular failures use the
                        // plain ones.
                        if (tipsDialog == null) {
                            tipsDialog = new TipsDialog(CouponDetailsActivity.this);
                        }
                        tipsDialog.setTvTitleRed("验券失败");
                        tipsDialog.setTipsRed(e.getMessage());
                        if (!tipsDialog.isShowing()) {
                            tipsDialog.showDialog();
                        }
                        ToastUtils.show("验券失败:" + e.getMessage());
                        Log.v("coupon", "验券失败！" + e.getMessage());
                    }
                });
            } else {
                new MyHttpUtil(getBaseContext(), 1).CheckThirdPlatformCoupon(orderId, couponcode, gson.toJson(convertedTrirdPlatformCoupon), COUPONTYPE, new NetRequestResult_Listener() {
                    @Override
                    public void result(String result, int type) {
                        Log.v("coupon", "验券成功！" + result);
                        ToastUtils.show("验券成功！");
                        couponcode = "";
                        EventBus.getDefault().post(new CommentEvent("验券成功", 336));
                        finish();
                    }

                    @Override
                    public void error(Throwable e) {
                        if (tipsDialog == null) {
                            tipsDialog = new TipsDialog(CouponDetailsActivity.this);
                        }
                        tipsDialog.setTvTitle("验券失败");
                        tipsDialog.setTips(e.getMessage());
                        if (!tipsDialog.isShowing()) {
                            tipsDialog.showDialog();
                        }
                        ToastUtils.show("验券失败:" + e.getMessage());
                        Log.v("coupon", "验券失败！" + e.getMessage());
                    }
                });
            }
        } else {
            if (MyHttpUtil.isEnablePreCheckCoupon()) {
                MyHttpUtil httpUtil = new MyHttpUtil(getBaseContext(), 1);
                httpUtil.PreCheckThirdPlatformCoupon(orderId, couponcode, gson.toJson(convertedTrirdPlatformCoupon), COUPONTYPE)
                        .subscribe(new MyObserver(getBaseContext(), new NetRequestResult_Listener() {
                            @Override
                            public void result(String result, int type) {
                                Log.v("coupon", "验券成功！" + result);
                                ToastUtils.show("验券成功！");
                                couponcode = "";
                                EventBus.getDefault().post(new CommentEvent("验券成功", 913));
                            }

                            @Override
                            public void error(Throwable e) {
                                // Here a failure to show the dialog is only logged, and the toast
                                // still appears.
                                try {
                                    if (tipsDialog == null) {
                                        tipsDialog = new TipsDialog(CouponDetailsActivity.this);
                                    }
                                    tipsDialog.setTvTitleRed("验券失败");
                                    tipsDialog.setTipsRed(e.getMessage());
                                    if (!tipsDialog.isShowing()) {
                                        tipsDialog.showDialog();
                                    }
                                } catch (Exception exception) {
                                    Log.v("coupon", "验券失败一次！" + exception.getMessage());
                                }
                                ToastUtils.show("验券失败:" + e.getMessage());
                                Log.v("coupon", "验券失败！" + e.getMessage());
                            }
                        }));
            } else {
                MyHttpUtil httpUtil = new MyHttpUtil(getBaseContext(), 1);
                httpUtil.CheckThirdPlatformCoupon(orderId, couponcode, gson.toJson(convertedTrirdPlatformCoupon), COUPONTYPE)
                        .subscribe(new MyObserver(getBaseContext(), new NetRequestResult_Listener() {
                            @Override
                            public void result(String result, int type) {
                                Log.v("coupon", "验券成功！" + result);
                                ToastUtils.show("验券成功！");
                                couponcode = "";
                                EventBus.getDefault().post(new CommentEvent("验券成功", 336));
                                finish();
                            }

                            @Override
                            public void error(Throwable e) {
                                try {
                                    if (tipsDialog == null) {
                                        tipsDialog = new TipsDialog(CouponDetailsActivity.this);
                                    }
                                    tipsDialog.setTvTitle("验券失败");
                                    tipsDialog.setTips(e.getMessage());
                                    if (!tipsDialog.isShowing()) {
                                        tipsDialog.showDialog();
                                    }
                                } catch (Exception exception) {
                                    Log.v("coupon", "验券失败一次！" + exception.getMessage());
                                }
                                ToastUtils.show("验券失败:" + e.getMessage());
                                Log.v("coupon", "验券失败！" + e.getMessage());
                            }
                        }));

            }
        }


    }

    /**
     * For each dish flagged as needing a method, fails when its method id is empty, or when it has
     * selections and the per-portion method list size differs from the count; for example two
     * portions with one method entry fail. The first failure toasts and stops the scan.
     */
    private boolean checkAllNeedZuoFaHasValue(List<TaoCanDish> taoCanDishList) {
        for (TaoCanDish taoCanDish : taoCanDishList) {
            if (taoCanDish.getScombXDish_IfZuoFa() == 1) {
                if (TextUtils.isEmpty(taoCanDish.getScombXDish_ZuoFaID())) {
                    ToastUtils.show("菜品【" + taoCanDish.getScombXDish_Dish_Name() + "】请选择烹饪做法");
                    return false;
                }

                if (taoCanDish.getSelectNum() > 0) {
                    List<TaoCanItemZuofa> taoCanItemZuofaList = taoCanDish.getTaoCanItemZuofaList();
                    if ((taoCanItemZuofaList == null || taoCanItemZuofaList.size() != taoCanDish.getSelectNum())) {
                        ToastUtils.show("菜品【" + taoCanDish.getScombXDish_Dish_Name() + "】每份都要选择做法");
                        return false;
                    }
                }
            }
        }
        return true;
    }


    /**
     * @description 检查所有套餐多选项目是否满组
     */
    private boolean checkAllMultiGroupFullSelect() {
        TaoCanDish item;
        for (int i = 0, j = taoNChooseNDishAdapter.getData().size(); i < j; i++) {
            item = taoNChooseNDishAdapter.getData().get(i);

            String mustselect = item.getMemo_1();
            if (!TextUtils.isEmpty(mustselect) && !mustselect.equals("0")) {
                int needSelect;
                try {
                    needSelect = Integer.parseInt(mustselect);
                } catch (Exception ex) {
                    continue;
                }

                List<TaoCanDish> selectDishList = taoNChooseNDishAdapter.showTcSelectDish(item);
                int selectTotalNum = 0;
                for (int k = 0; k < selectDishList.size(); k++) {
                    TaoCanDish ss = selectDishList.get(k);
                    if (ss.getSelectNum() > 0) {
                        selectTotalNum += ss.getSelectNum();
                    }
                }

                if (selectTotalNum < needSelect) {
                    ToastUtils.show("有菜品还未选择");
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * @description 获取套餐下所有选择的菜品
     */
    private List<TaoCanDish> getAllSelectTaoCanDish() {
        // Fixed selections come first, then multi-select ones; the commit branch relies on this
        // being an ArrayList for its cast.
        List<TaoCanDish> taoCanDishList = new ArrayList<>();

        List<TaoCanDish> dishList = taoGudingDishAdapter.getSelectedDish();
        taoCanDishList.addAll(dishList);

        dishList = taoNChooseNDishAdapter.getRealSelectedMultiDish();
        taoCanDishList.addAll(dishList);

        return taoCanDishList;
    }

    @Override
    public void onBackPressed() {
        // Back is allowed only when memo7 is empty and nothing has been saved; with memo7 set,
        // back only toasts, and only the prompt's buttons close the page.
        if (TextUtils.isEmpty(memo7) && !isSubmitOrder) {
            super.onBackPressed();
        } else {
            ToastUtils.show("已验券，请选择菜品后点击确定");
        }
    }
}
