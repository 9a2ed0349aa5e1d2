/*
 * Runs the settlement screen for one table's order. It reads the order JSON from the intent,
 * parses the order, its dishes, any discount and the settlement records, and shows totals and the
 * amount still due. It refetches the table data from the server on resume and after discount or
 * dish edits, and also on EventBus statuses and the UPDATE_JIESUAN_ITEM broadcast; replies reach
 * backResult and are moved onto the UI thread. curOrder, yiShouMoney, needPayMoney and payMoney
 * are rebuilt on each refresh, and addPayCashDlg charges from payMoney. The isEnd and isYmFinish
 * flags that addPayCashDlg sets decide what EventBus status 333 does next.
 */
package com.pellatra.jiesuan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.cmmcouponverify.CmmCouponVerfyDialog;
import com.pellatra.dialog.ChoosePayDialog;
import com.pellatra.dialog.FsPayTypeDialog;
import com.pellatra.dialog.InputFaPiaoDialog;
import com.pellatra.dialog.NewYoumianDialog;
import com.pellatra.dialog.ZheKouDialog;
import com.pellatra.entity.SettlementWay;
import com.pellatra.entity.SettlementWay_Table;
import com.pellatra.entity.ZheKou;
import com.pellatra.entity.ZheKou_Table;
import com.pellatra.events.CommentEvent;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.CallBack;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.model.ZhekouRights;
import com.pellatra.model.ZhekouRights_Table;
import com.pellatra.newentity.MyOrderInfo;
import com.pellatra.newentity.MyOrderJieSuan;
import com.pellatra.newentity.MyOrderZheKou;
import com.pellatra.newentity.MyOrderZhuoTaiDish;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.utils.ClickProxy;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the summary rows and buttons, and its own
 * RequestFlagListener, so several different MyHttpUtil requests all come back through backResult.
 */
public class JieSuanOrderActivity extends BaseActivity implements View.OnClickListener, RequestFlagListener {
    public static final int REQUESTCODE = 2333;

    public static final int RESULTCODE = 666;

    MyOrderInfo curOrder;
    /**
     * Set to OrderShiJiMoney minus yiShouMoney on each refresh. Zero or a negative value switches
     * the settle button to its finishing label.
     */
    double needPayMoney;//订单还需要付款的金额
    List<MyOrderJieSuan> orderJieSuanList;//已结算订单

    /**
     * needPay overwrites this with the value it is given, so after a refresh it holds whatever the
     * last needPay call received. addPayCashDlg sends this figure to addJieSuan or
     * ChoosePayDialog.
     */
    double payMoney;//可以使用其他方式支付当次结算的金额。
    private PayCashDlg payCashDlg;
    private CallBack callback;
    private ZheKouDialog zheKouDialog;
    MyOrderZheKou curOrderZheKou;

    List<MyOrderZhuoTaiDish> orderDishList = new ArrayList<>();

    private ChoosePayDialog choosePayDialog;
    /**
     * Sum of Tools.formatMoney(ShiShouMoney) over orderJieSuanList. It is reset to 0 before each
     * sum so that repeated refreshes don't add up.
     */
    double yiShouMoney = 0;
    String ZtName = "";
    String ZtID = "";
    private FsPayTypeDialog fsPayTypeDialog;

    private TextView title;

    ImageView back;
    /**
     * 菜的列表
     */
    ListView lvOrdered;
    /**
     * 折扣说明
     */
    private TextView tvZheKouShuoMing;
    /**
     * 几条
     */
    private TextView tv_zongshu;
    /**
     * 总计
     */
    private TextView tv_zongji;
    /**
     * 菜单优惠
     */
    private TextView tv_youmian;
    /**
     * 折扣金额
     */
    private TextView tv_zhekou;
    /**
     * 折扣入口
     */
    private View tv_zhekou1;
    /**
     * 还需支付
     */
    private TextView tv_zhifu;
    /**
     * 查看已结算记录
     */
    private View btnZongji;

    /**
     * Filled once by zheKou() from enabled templates whose getNeedMember() is 0. Only this list is
     * offered in the discount dialog.
     */
    private List<ZheKou> nMzheKouList = new ArrayList<>();
    /**
     * Holds the enabled templates whose getNeedMember() is not 0. zheKou() fills it and the rest
     * of this class never reads it.
     */
    private List<ZheKou> mZheKouList = new ArrayList<>();

    private Button btnJieSuan;

    private JieSuanDishesAdapter adapter;

    private MyBroadcastReceiver myBroadcastReceiver;

    private Button btnYanQuan;
    private CmmCouponVerfyDialog cmmCouponVerfyDialog;
    /**
     * Set to true by every path of addPayCashDlg. When status 333 arrives and isYmFinish is false,
     * it makes the screen post status 914 and close instead of refreshing.
     */
    private boolean isEnd=false;//是否完成结算
    /**
     * Computed in addPayCashDlg only when OrderYouMianMoney is above 0, and cleared again before
     * that method sends its request.
     */
    private boolean isYmFinish=false;//优免是否完成结算
    /**
     * Reset to 0 at the start of refreshZhuoTai and set by the youmian dialog. It is the first
     * argument passed to updateOrder.
     */
    private double userInputYouMian =0;
    private View ym_btn;
    private View rowZongjiAction;
    private View rowYoumianAction;
    private View rowZhekouAction;
    private View rowFapiaoAction;
    private TextView tv_fapiao;
    private View tv_setfapiao;
    /**
     * Reset to OrderShiJiMoney on every refreshZhuoTai, so an amount entered in setFapiao only
     * lasts until the next refresh.
     */
    private double fapiaoMoney = 0;
    private Switch sc_isprintfp;
    /**
     * Starts from the global setting isOpenFapiaoCode (default false) and follows the switch
     * afterwards. It is copied into curOrder on refresh and before paying.
     */
    private boolean isPrintFapiao=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jie_suan_order);
        // Registration here pairs with the unregister in onDestroy. onEventMainThread receives
        // events only while the activity is between the two.
        EventBus.getDefault().register(this);
        back = findViewById(R.id.chadanback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_zongshu = ((TextView) findViewById(R.id.tv_zongshu));
        tv_zongji = (TextView) findViewById(R.id.tv_zongji);
        tv_youmian = (TextView) findViewById(R.id.tv_youmian);
        tv_zhekou = (TextView) findViewById(R.id.tv_zhekou);
        tv_zhekou1 = findViewById(R.id.tv_zhekou1);
        tvZheKouShuoMing = findViewById(R.id.tv_zhekoushuoming);
        tv_zhifu = (TextView) findViewById(R.id.tv_zhifu);
        title = (TextView) findViewById(R.id.title);
        ym_btn = (TextView) findViewById(R.id.ym_btn);

        btnJieSuan = (Button) findViewById(R.id.btnJieSuan);
        btnYanQuan = (Button) findViewById(R.id.btn_yanquan);
        btnZongji = (TextView) findViewById(R.id.btn_zongji);
        rowZongjiAction = findViewById(R.id.row_zongji_action);
        rowYoumianAction = findViewById(R.id.row_youmian_action);
        rowZhekouAction = findViewById(R.id.row_zhekou_action);
        rowFapiaoAction = findViewById(R.id.row_fapiao_action);
        sc_isprintfp = findViewById(R.id.sc_isprintfp);
        rowZongjiAction.setOnClickListener(this);
        rowYoumianAction.setOnClickListener(this);
        rowZhekouAction.setOnClickListener(this);
        rowFapiaoAction.setOnClickListener(this);
        ym_btn.setOnClickListener(this);
        // getGlobalSetting returns a string here, so Boolean.parseBoolean turns anything other
        // than "true" (ignoring case) into false.
        isPrintFapiao = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isOpenFapiaoCode", Boolean.valueOf(false)));
        sc_isprintfp.setChecked(isPrintFapiao);
        sc_isprintfp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPrintFapiao=isChecked;
            }
        });
        tv_zhekou.setOnClickListener(this);
        tv_zhekou1.setOnClickListener(this);
        btnZongji.setOnClickListener(new ClickProxy(this));
        btnJieSuan.setOnClickListener(new ClickProxy(this));
        this.btnYanQuan.setOnClickListener(new ClickProxy(this));

        lvOrdered = (ListView) findViewById(R.id.listViewOrdered);
        // The adapter keeps a reference to orderDishList. The refresh paths therefore clear and
        // refill this same list rather than replacing it, so that notifyDataSetChanged shows the
        // new rows.
        adapter = new JieSuanDishesAdapter(context, orderDishList, null);
        lvOrdered.setAdapter(adapter);
        tv_fapiao = findViewById(R.id.tv_fapiao);
        tv_setfapiao = findViewById(R.id.tv_setfapiao);
        tv_setfapiao.setOnClickListener(new ClickProxy(this));
        Intent intent = getIntent();
        // Precondition: the intent must carry extras containing "orderdata", because getExtras()
        // is dereferenced directly.
        orderStr = intent.getExtras().getString("orderdata");
        Logger.w("桌台信息：" + orderStr);
        ZtName = intent.getStringExtra("ztname");
        ZtID = intent.getStringExtra("ztid");
        title.setText("(" + ZtName + ")" + "结算");
        // Parses the same JSON to fill the screen before the weight check below, which reads the
        // raw, unmerged dish list.
        refreshZhuoTai(orderStr);
        try {
            JSONObject o = new JSONObject(orderStr);
            List<MyOrderZhuoTaiDish> tempOrderDishList = RemoteTool.toObjectList(o.getJSONArray("orderDishList").toString(), MyOrderZhuoTaiDish.class,
                    false);
            // One SdEdit dialog opens for each dish that fails isDishNumOK and is not a package,
            // so several such dishes stack several dialogs. A parse failure here is swallowed and
            // no dialog is shown.
            int tlt = tempOrderDishList.size();
            for (int i = 0; i < tlt; i++) {
                MyOrderZhuoTaiDish jorderDish = tempOrderDishList.get(i);
                if (!jorderDish.isDishNumOK() && !jorderDish.isPackage()) {
                    SdEdit(jorderDish);
                }
            }
        } catch (Exception e) {

        }

        this.myBroadcastReceiver = new MyBroadcastReceiver();
        // Registered only for UPDATE_JIESUAN_ITEM and unregistered in onDestroy.
        this.registerReceiver(myBroadcastReceiver, new IntentFilter(UPDATE_JIESUAN_ITEM));
        //加载可用折扣模板
        zheKou();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including right after onCreate. The reply comes back
        // through backResult, which hands it to refreshZhuoTai.
        requsetZhuoTai();
    }

    /**
     * Opens a dialog with the dish's weight and its getDishTZS() value. On confirm it sends the
     * new weight, that value and the new price to the server, then refetches the table. If the
     * text entered for weight isn't a number, a toast is shown and no request is sent.
     */
    private void SdEdit(MyOrderZhuoTaiDish jorderDish) {
        SimpleDialog simpleDialog = new SimpleDialog(this.context);
        try {
            int ids[] = {R.id.order_et_zhongliang, R.id.order_et_tiaozhishu};
            double dishnum = jorderDish.getDishNum();
            double dishtuicai = jorderDish.getDishTuiCaiNum();
            double dishzengsong = jorderDish.getDishZengSongNum();
            double dishprice = jorderDish.getDishPrice();
            DecimalFormat df = new DecimalFormat("0.00");
            // The dialog starts from the sum of dish, tuicai and zengsong counts, e.g. 1.2 + 0 +
            // 0.3 gives "1.50".
            double trueNum = dishnum + dishtuicai + dishzengsong;
            String dishNum2Float = df.format(trueNum);// 返回的是String类型
            String dishTZS2 = jorderDish.getDishTZS() + "";// 返回的是String类型
            Object values[] = {dishNum2Float, jorderDish.getDishTZS() + ""};
            boolean enables[] = {true, true};
            String customtitle = jorderDish.getDishName() + "修改重量、条只数";
            simpleDialog.showCustomizedDialog(customtitle + "(" + jorderDish.getUnitName() + ")", R.layout.sdorder_setting, ids, values,
                    enables, new SimpleDialog.DialogCallback() {
                        @Override
                        public void onPositive(Object... value) {
                            super.onPositive(value);
                            String num = value[0].toString();
                            String tiaozhishu = value[1].toString();
                            MyHttpUtil myHttpUtil = new MyHttpUtil(context, 1);
                            String price;
                            try {
                                // The new price is the unit price times the entered weight, e.g.
                                // 12.5 × "2.4" = 30.0, then formatted by Tools.formatMoneyString.
                                price = Tools.formatMoneyString(jorderDish.getDishPrice() * Double.parseDouble(num));
                            } catch (NumberFormatException ex) {
                                ToastUtils.show("请输入正确的重量");
                                return;
                            }
                            myHttpUtil.UpdateDishNumAndPrice(jorderDish.getUID(), num, tiaozhishu, price, jorderDish.getWaiterID(), new NetRequestResult_Listener() {
                                @Override
                                public void result(String response, int code) {
                                    ToastUtils.show("修改重量成功！");
                                    // On success the screen refetches, so the list and totals show
                                    // the server's recalculated order.
                                    requsetZhuoTai();
                                }

                                @Override
                                public void error(Throwable t) {
                                    ToastUtils.show("修改重量失败！" + t.toString());
                                }
                            });
                        }

                        @Override
                        public void onNegative(Object value) {
                            super.onNegative(value);
                        }
                    });

        } catch (Exception e) {
            // Any exception while building the dialog ends in this toast instead of a crash.
            e.printStackTrace();
            CommonTool.showtoast(context, "送单套餐不可修改");
        }


    }

    private String orderStr;

    /**
     * Rebuilds all screen state from one server JSON payload. It replaces curOrder and the dish
     * list, keeps the old curOrderZheKou when the payload has none, replaces the settlement
     * records, saves the dishes and the order locally, then recomputes the amounts due and
     * refreshes the summary rows.
     */
    private void refreshZhuoTai(String data) {
        try {
            userInputYouMian = 0;
            Logger.w("refreshZhuoTai" + data);
            JSONObject o = new JSONObject(data);

            curOrder = (MyOrderInfo) RemoteTool.toObject(o.getJSONObject("orderInfo"), MyOrderInfo.class, false);

            List<MyOrderZhuoTaiDish> tempOrderDishList = new ArrayList<>();
            tempOrderDishList = RemoteTool.toObjectList(o.getJSONArray("orderDishList").toString(), MyOrderZhuoTaiDish.class,
                    false);
            // Merging runs before the copy into orderDishList, so the adapter only ever sees
            // merged rows when merging is switched on.
            meargeZhuoTaiDishList(tempOrderDishList);
            orderDishList.clear();
            orderDishList.addAll(tempOrderDishList);
            adapter.notifyDataSetChanged();

            if (o.has("orderZheKou")) {
                curOrderZheKou = (MyOrderZheKou) RemoteTool.toObject(o.getJSONObject("orderZheKou"), MyOrderZheKou.class, false);
            }
            // If the payload has no orderJieSuanList, getJSONArray throws. The alert in the catch
            // block is then shown, and the totals below are not recomputed.
            orderJieSuanList = RemoteTool.toObjectList(o.getJSONArray("orderJieSuanList").toString(),
                    MyOrderJieSuan.class, false);

            if (CommonTool.isNull(orderJieSuanList)) {
                btnZongji.setVisibility(View.GONE);

            } else {
                btnZongji.setVisibility(View.VISIBLE);
            }
            // Must run after btnZongji's visibility is set above, because it copies that
            // visibility into the row's clickable state.
            updateSummaryActionRows();
            if (orderDishList != null && !orderDishList.isEmpty()) {
                for (MyOrderZhuoTaiDish myOrderZhuoTaiDish : orderDishList) {
                    myOrderZhuoTaiDish.save();
                }
            }
            if (curOrder != null) {
                curOrder.save();
            }

            //已收金额
            yiShouMoney = 0;
            for (MyOrderJieSuan orderJieSuan : orderJieSuanList) {
                yiShouMoney += Tools.formatMoney(orderJieSuan.ShiShouMoney);
            }
            //需再交钱

            needPayMoney = curOrder.OrderShiJiMoney - yiShouMoney;

            if (needPayMoney <= 0) {
                btnJieSuan.setText("完成结算");
            } else {
                btnJieSuan.setText("结算");
            }
            tv_zongshu.setText("共" + adapter.getCount() + "条");
            tv_zongji.setText(formatSummaryMoney(curOrder.OrderYuanShiMoney));

            payMoney = curOrder.OrderShiJiMoney - yiShouMoney;
            // The invoice amount is reset to the order's current OrderShiJiMoney here, which
            // discards any amount entered earlier through setFapiao.
            fapiaoMoney = curOrder.OrderShiJiMoney + 0;
            curOrder.setFaPiaoMoney(fapiaoMoney);
            curOrder.setPrintFaPiaoCode(isPrintFapiao);
            curOrder.save();
            refreshSummaryViews();
            // Chooses what the due line shows when the order has a rounding amount
            // (getOrderMoLingMoney). For example, due 25.6 with 0.4 passes 25.6 + 0.4, because
            // 25.6 is not a whole number and "0.4" does not contain "0.0". Due 25 passes 25, and a
            // rounding amount of 0.05 passes the due amount unchanged, because "0.05" contains
            // "0.0".
            if (needPayMoney > 0) {
                if (curOrder.getOrderMoLingMoney() != 0) {
                    double temp = curOrder.getOrderMoLingMoney();
                    if (needPayMoney == (int) needPayMoney || ("" + temp).contains("0.0")) {
                        needPay(needPayMoney);
                    } else {
                        needPay(needPayMoney + curOrder.getOrderMoLingMoney());
                    }
                } else {
                    needPay(needPayMoney);
                }
            } else if (needPayMoney < 0) {
                if (curOrder.getOrderMoLingMoney() != 0) {
                    double temp = curOrder.getOrderMoLingMoney();
                    if (needPayMoney == (int) needPayMoney || ("" + temp).contains("0.0")) {
                        needPay(needPayMoney);
                    } else {
                        needPay(needPayMoney + curOrder.getOrderMoLingMoney());
                    }
                }
            } else {
                needPay(needPayMoney);
            }
            // This runs after the branch above, so its needPay call leaves the final text and
            // payMoney. Since userInputYouMian is still 0 here, that value is OrderShiJiMoney
            // minus yiShouMoney.
            updateOrder(userInputYouMian, curOrder.OrderYouMianMoney);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            Tools.ShowAlertInfo(context, "提示", e.toString(), null);
            e.printStackTrace();
        }
    }

    /**
     * When the global setting lsShowDishDataBaseGroupForDinner is "1", rows with the same name,
     * id, zuofa names, kouwei names and memo7 are folded into the first such row, whose quantity
     * and money fields are summed. Any other field of the later duplicates is dropped. The result
     * comes from HashMap values, so the original row order is not kept.
     */
    private void meargeZhuoTaiDishList(List<MyOrderZhuoTaiDish> tempOrderDishList) {
        String massAddMui = AndroidUtils.getGlobalSetting(this, "lsShowDishDataBaseGroupForDinner", "0");
        if (massAddMui.equals("1")) { // 合并数量
            Map<String, MyOrderZhuoTaiDish> mapData = new HashMap<String, MyOrderZhuoTaiDish>();//存放合并后的数据集合
            for (MyOrderZhuoTaiDish data : tempOrderDishList) {
                String key = data.getDishName() + data.getDishID() + data.getZuoFaNames() + data.getKouWeiNames() + (TextUtils.isEmpty(data.getMemo7()) ? "" : data.getMemo7());//菜名+id+做法+口味+备注
                if (mapData.containsKey(key)) {
                    MyOrderZhuoTaiDish maData = mapData.get(key);

                    maData.setDishNum(sum(maData.getDishNum(), data.getDishNum()));//合并数量
                    maData.setDishPaidMoney(sum(maData.getDishPaidMoney(), data.getDishPaidMoney()));//单个总实收
                    maData.setDishTotalMoney(sum(maData.getDishTotalMoney(), data.getDishTotalMoney()));//单个总金额

                } else {//不包含,则放入
                    mapData.put(key, data);
                }
            }
            tempOrderDishList.clear();
            tempOrderDishList.addAll(mapData.values());
        }
    }

    private double sum(double a, double b) {
        // Converting through Double.toString avoids binary rounding in the sum, e.g. 0.1 + 0.2
        // gives 0.3 rather than 0.30000000000000004.
        return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b))).doubleValue();
    }

    /**
     * Reads the enabled discount templates from the local database and splits them by
     * getNeedMember. It only appends, and is called once from onCreate.
     */
    private void zheKou() {
        List<ZheKou> list = SQLite.select().from(ZheKou.class).where(ZheKou_Table.IsEnable.eq(1)).queryList();
        Logger.w("折扣模板2：" + list.toString());
        if (CommonTool.isNull(list)) {
            return;
        }
        for (ZheKou zheKou : list
        ) {
            if (zheKou.getNeedMember() == 0) {
                nMzheKouList.add(zheKou);
            } else {
                mZheKouList.add(zheKou);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.row_zhekou_action:
            case R.id.tv_zhekou:
            case R.id.tv_zhekou1:
                addZheKou();
                break;
            case R.id.row_zongji_action:
            case R.id.btn_zongji:
                // The click is ignored while the records button is hidden or there are no
                // settlement records.
                if (btnZongji.getVisibility()!=View.VISIBLE||CommonTool.isNull(orderJieSuanList)){
                    return;
                }
                addFanPayTypeDialog();
                break;
            case R.id.btnJieSuan:
                addPayCashDlg();
                break;
            case R.id.row_youmian_action:
            case R.id.ym_btn:
                // The YmLimit reply comes back through backResult.
                MyHttpUtil myHttpUtil = new MyHttpUtil(context);
                myHttpUtil.YmLimit(this);
                break;
            case R.id.btn_yanquan:
                // The voucher dialog is tied to the current order's UID, so curOrder must already
                // be loaded.
                cmmCouponVerfyDialog = new CmmCouponVerfyDialog(this, curOrder.getUID());
                cmmCouponVerfyDialog.showDialog();
                break;
            case R.id.tv_setfapiao:
            case R.id.row_fapiao_action:
                setFapiao();
                break;
        }
    }

    /**
     * Opens the invoice dialog with the current invoice amount and the order's OrderShiJiMoney as
     * the original amount. When the invoice amount is 0 it starts from that original amount. On
     * confirm, the chosen amount is stored on the order and shown in the summary.
     */
    private void setFapiao() {
        double originalAmount = 0.0;
        if (curOrder != null) {
            originalAmount = curOrder.OrderShiJiMoney + 0;
        }
        if (fapiaoMoney == 0 && curOrder != null) {
            fapiaoMoney = curOrder.OrderShiJiMoney + 0;
        }
        InputFaPiaoDialog dialog = new InputFaPiaoDialog(this, fapiaoMoney, originalAmount, new InputFaPiaoDialog.OnFapiaoInputListener() {
            @Override
            public void onFapiaoInputConfirmed(double fapiaoAmount, boolean isPrintFapiaoCode) {
                fapiaoMoney = fapiaoAmount;
                if (curOrder != null) {
                    curOrder.setFaPiaoMoney(fapiaoMoney);
                    curOrder.save();
                }
                tv_fapiao.setText(formatSummaryMoney(fapiaoMoney));
            }
        });
        dialog.show();

    }

    /**
     * Refetches the table first so the records dialog always shows the server's latest settlement
     * list. The callback may run off the main thread, which is why the work is posted to the UI
     * thread.
     */
    private void addFanPayTypeDialog() {
        MyHttpUtil myHttpUtil = new MyHttpUtil(this);
        myHttpUtil.getJsZhuoTaiInfo(ZtID, new RequestFlagListener() {
            @Override
            public void backResult(final String data, int REQUESTSTATUS) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshZhuoTai(data);
                        if (CommonTool.isNull(orderJieSuanList)) {
                            CommonTool.showtoast(JieSuanOrderActivity.this, "未找到当前订单结算信息");
                            return;
                        }
                        fsPayTypeDialog = new FsPayTypeDialog(JieSuanOrderActivity.this, orderJieSuanList);
                        fsPayTypeDialog.showDialog();

                    }
                });
            }
        });
    }

    /**
     * Sorts records newest first by update time. If reading either time throws, the pair is
     * treated as equal.
     */
    private void sortLeftList(List<MyOrderJieSuan> list) {
        Collections.sort(list, new Comparator<MyOrderJieSuan>() {
            public int compare(MyOrderJieSuan arg0, MyOrderJieSuan arg1) {
                // 这里根据日期进行排序，如果需要其他排序也在这里更改
                long firsrTime, secondTime;
                try {
                    firsrTime = arg0.getUpdateTime().getTime();
                    secondTime = arg1.getUpdateTime().getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }

                if (firsrTime > secondTime) {
                    return -1;
                } else if (firsrTime < secondTime) {
                    return 1;
                } else {
                    return 0;
                }

            }
        });
    }

    /**
     * Shows the non-member templates. Cancelling requests removal of the order's discount.
     * Confirming applies a template only if two checks pass in order: an enabled row with that UID
     * must have a CanBieID containing SharedData.testcb, and the user CommonUtils.UID must have a
     * ZhekouRights row for that template.
     */
    private void addZheKou() {

        zheKouDialog = new ZheKouDialog(this, nMzheKouList);
        zheKouDialog.showDialog();
        zheKouDialog.setCancelListener(new ZheKouDialog.CancelListener() {
            @Override
            public void onCancel() {
                requestCancelZheKou();
            }
        });
        zheKouDialog.setSureListener(new ZheKouDialog.SureListener() {
            @Override
            public void onsure(ZheKou zheKou) {
                if (zheKou == null) {
                    return;
                }
                List<ZhekouRights> zhouKou = SQLite.select().from(ZhekouRights.class).where(ZhekouRights_Table.UserID.eq(CommonUtils.UID))
                        .and(ZhekouRights_Table.ZheKouID.eq(zheKou.getUID())).queryList();
                List<ZheKou> zhekoueable = SQLite.select().from(ZheKou.class).where(ZheKou_Table.IsEnable.eq(1))
                        .and(ZheKou_Table.UID.eq(zheKou.getUID())).queryList();
                Boolean hasEnable = false;
                for (int j = 0; j < zhekoueable.size(); j++) {
                    String caneid = zhekoueable.get(j).getCanBieID();
                    if (caneid.contains(SharedData.testcb)) {
                        hasEnable = true;
                        break;
                    }
                }
                if (!hasEnable) {
                    Toast.makeText(JieSuanOrderActivity.this, "当前餐别没有开启折扣", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (zhouKou == null || zhouKou.size() == 0) {
                    Log.v("zzzzzz", "zhoukou==null");
                    Toast.makeText(JieSuanOrderActivity.this, "没有该折扣权限", Toast.LENGTH_SHORT).show();
                } else {
                    if (zheKou != null) {
                        requestZheKou(zheKou);
                        Logger.w("addZheKou:" + zheKou.toString());
                    }
                }
            }
        });
    }

    /**
     * Sends the apply request with this activity as listener. backResult's PAY_ZHEKOU case then
     * refetches the table rather than reading the reply.
     */
    private void requestZheKou(ZheKou zheKou) {
        MyHttpUtil myHttpUtil = new MyHttpUtil(this, 1);
        myHttpUtil.applyZheKou(this, curOrder.getUID(), zheKou.getUID());

    }

    /**
     * Requires curOrder to be loaded. backResult's CANCEL_ZHEKOU case refetches the table
     * afterwards.
     */
    private void requestCancelZheKou() {
        MyHttpUtil myHttpUtil = new MyHttpUtil(this);
        myHttpUtil.cancelZheKou(this, curOrder.getUID());
    }

    private void requsetZhuoTai() {
        MyHttpUtil myHttpUtil = new MyHttpUtil(this);
        myHttpUtil.getJsZhuoTaiInfo(ZtID, this);
    }

    /**
     * Dispatches each request's reply by flag, and each case posts its work to the UI thread
     * because the views are touched. Discount apply and cancel trigger a full refetch, the table
     * query is parsed directly, and any flag not listed is ignored.
     */
    @Override
    public void backResult(final String result, int REQUESTSTATUS) {
        switch (REQUESTSTATUS) {
            case MyHttpUtil.PAY_ZHEKOU:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requsetZhuoTai();
                    }
                });
                break;
            // The reply is handed to youmian, which opens the waiver dialog with it.
            case MyHttpUtil.FLAG_YM_FROM:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        youmian(result);
                    }
                });
                break;

            case MyHttpUtil.GET_ZHUOTAI_JS:
                Logger.w("GET_ZHUOTAI_JS:" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshZhuoTai(result);
                    }
                });
                break;
            case MyHttpUtil.CANCEL_ZHEKOU:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requsetZhuoTai();
                    }
                });
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration from onCreate. The open dialogs are then dismissed and
        // the receiver is unregistered so none of them outlive the activity.
        EventBus.getDefault().unregister(this);
        if (choosePayDialog != null) {
            choosePayDialog.dismiss();
        }
        if (fsPayTypeDialog != null) {
            fsPayTypeDialog.dismiss();
        }
        if (cmmCouponVerfyDialog != null) {
            cmmCouponVerfyDialog.dismiss();
        }
        PayLoadingDialog.PayLoadingDialog_hide();
        if (myBroadcastReceiver != null) {
            JieSuanOrderActivity.this.unregisterReceiver(myBroadcastReceiver);
        }


    }

    public static final String UPDATE_JIESUAN_ITEM = "UPDATE_JIESUAN_ITEM";


    /**
     * On UPDATE_JIESUAN_ITEM it refreshes twice. An AsyncTask fetches getRelatedOrderInfo and
     * re-parses the order, and one second later a getJsZhuoTaiInfo request runs refreshZhuoTai.
     * Both write the same fields, so whichever finishes last sets what the screen shows.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(UPDATE_JIESUAN_ITEM)) {
                new AsyncTask<String, String, String>() {

                    @Override
                    protected String doInBackground(String... params) {
                        // Runs on the background thread. A null is returned when the reply's
                        // "result" is false or the JSON can't be parsed, and onPostExecute then
                        // does nothing.
                        String remoteJson = RemoteTool.callRemote(context, "getRelatedOrderInfo", new String[]{ZtID});
                        try {
                            JSONObject jobj = new JSONObject(remoteJson);
                            if (jobj.getBoolean("result")) {
                                return jobj.getString("value");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String orderData) {
                        if (orderData == null) {
                            return;
                        }
                        try {

                            JSONObject jObject = new JSONObject(orderData);
                            // Same parsing as refreshZhuoTai, except that nothing is saved
                            // locally, the invoice amount is not reset, and curOrderZheKou is kept
                            // when the payload has none.
                            List<MyOrderZhuoTaiDish> tempOrderDishList = new ArrayList<>();
                            tempOrderDishList = RemoteTool.toObjectList(jObject.getJSONArray("orderDishList").toString(), MyOrderZhuoTaiDish.class,
                                    false);
                            meargeZhuoTaiDishList(tempOrderDishList);
                            orderDishList.clear();
                            orderDishList.addAll(tempOrderDishList);
                            adapter.notifyDataSetChanged();

                            curOrder = (MyOrderInfo) RemoteTool.toObject(jObject.getJSONObject("orderInfo"), MyOrderInfo.class, false);

                            if (jObject.has("orderZheKou")) {
                                curOrderZheKou = (MyOrderZheKou) RemoteTool.toObject(jObject.getJSONObject("orderZheKou"), MyOrderZheKou.class, false);
                            }

                            orderJieSuanList = null;
                            orderJieSuanList = RemoteTool.toObjectList(jObject.getJSONArray("orderJieSuanList").toString(), MyOrderJieSuan.class, false);


                            //已收金额
                            yiShouMoney = 0;
                            for (MyOrderJieSuan orderJieSuan : orderJieSuanList) {
                                yiShouMoney += Tools.formatMoney(orderJieSuan.ShiShouMoney);
                            }
                            //需再交钱
                            needPayMoney = curOrder.OrderShiJiMoney - yiShouMoney;
                            tv_zongshu.setText("共" + adapter.getCount() + "条");
                            tv_zongji.setText(formatSummaryMoney(curOrder.OrderYuanShiMoney));
                            payMoney = curOrder.OrderShiJiMoney - yiShouMoney;
                            refreshSummaryViews();
                            // Unlike refreshZhuoTai, this path only checks whether the due amount
                            // is a whole number. When the amount due is positive and the rounding
                            // amount is 0, no needPay call is made.
                            if (needPayMoney > 0) {
                                if (curOrder.getOrderMoLingMoney() != 0) {
                                    if (needPayMoney == (int) needPayMoney) {
                                        needPay(needPayMoney);
                                    } else {
                                        needPay(needPayMoney + curOrder.getOrderMoLingMoney());
                                    }
                                }
                            } else {
                                needPay(needPayMoney);
                            }
                            if (needPayMoney <= 0) {
                                btnJieSuan.setText("完成结算");
                            } else {
                                btnJieSuan.setText("结算");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }.execute();
                // A Handler made with no arguments posts to the looper of the thread running
                // onReceive, which is the main thread for a receiver registered this way.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyHttpUtil myHttpUtil = new MyHttpUtil(JieSuanOrderActivity.this);
                        myHttpUtil.getJsZhuoTaiInfo(ZtID, new RequestFlagListener() {
                            @Override
                            public void backResult(final String data, int REQUESTSTATUS) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshZhuoTai(data);
                                    }
                                });
                            }
                        });
                    }
                }, 1000);

            }

        }
    }

    /**
     * Shows the amount due and also sets payMoney, so the displayed figure and the amount charged
     * stay the same. The red span starts at index 5, which is the currency sign after the
     * four-character label and the colon.
     */
    private void needPay(double needPayMoney) {
        SpannableString ss = new SpannableString("还需支付：￥" + Tools.formatMoney(needPayMoney));
        this.payMoney = Tools.formatMoney(needPayMoney);
        ss.setSpan(new ForegroundColorSpan(Color.RED), 5, ss.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_zhifu.setText(ss);
    }

    private String formatSummaryMoney(double value) {
        // The "0.00" pattern always gives two decimals, e.g. 8 becomes "¥8.00", 3.456 becomes
        // "¥3.46" and -2.5 becomes "¥-2.50".
        return "¥" + new DecimalFormat("0.00").format(value);
    }

    /**
     * Redraws the summary rows from curOrder, curOrderZheKou and fapiaoMoney. It returns early
     * when there is no order yet.
     */
    private void refreshSummaryViews() {
        if (curOrder == null) {
            return;
        }
        tv_zongshu.setText("共" + adapter.getCount() + "条");
        tv_zongji.setText(formatSummaryMoney(curOrder.OrderYuanShiMoney));
        tv_youmian.setText(formatSummaryMoney(curOrder.OrderYouMianMoney));
        // Clearing all paint flags removes any strike-through or underline previously set on the
        // discount amount.
        tv_zhekou.getPaint().setFlags(0);
        tv_zhekou.setText(formatSummaryMoney(curOrder.OrderZheKouMoney));
        // The discount label includes the discount's ZKName only when one is loaded and the name
        // is not empty.
        if (curOrderZheKou != null && !TextUtils.isEmpty(curOrderZheKou.ZKName)) {
            tvZheKouShuoMing.setText("折扣(" + curOrderZheKou.ZKName + ")");
        } else {
            tvZheKouShuoMing.setText("折扣");
        }
        tv_fapiao.setText(formatSummaryMoney(fapiaoMoney));
    }

    /**
     * Keeps the whole records row enabled exactly when the records button is visible, so a tap on
     * the row can't open an empty records dialog.
     */
    private void updateSummaryActionRows() {
        boolean zongjiClickable = btnZongji != null && btnZongji.getVisibility() == View.VISIBLE;
        if (rowZongjiAction != null) {
            rowZongjiAction.setClickable(zongjiClickable);
            rowZongjiAction.setEnabled(zongjiClickable);
        }
    }

    /**
     * Decides how to settle. If the waiver covers the rest, it records a payment with a cash-like
     * settlement way. If nothing is due, it finishes the order. Otherwise it opens ChoosePayDialog
     * for payMoney. isEnd is set on all three paths, so the next status 333 event closes the
     * screen.
     */
    private void addPayCashDlg() {
        Logger.w("点击结算");
        if (this.curOrder != null) {
            this.curOrder.setPrintFaPiaoCode(isPrintFapiao);
            this.curOrder.save();
        }
        if (this.curOrder.OrderYouMianMoney > 0) {
            // For example, original 100, received 0 and waiver 100 gives 0, which is at most 0, so
            // the waiver path is taken.
            isYmFinish=(this.curOrder.OrderYuanShiMoney-yiShouMoney-this.curOrder.OrderYouMianMoney)<=0;
            Logger.w("点击结算"+ this.curOrder.toString());
            Logger.w("点击结算3"+isYmFinish);
        }
        if(isYmFinish){
            isEnd=true;
            isYmFinish = false;
            String tradeID = UUID.randomUUID().toString();
            // Prefers a settlement way matching this name or type id and falls back to the first
            // stored way. If the table has no rows at all, a toast is shown and nothing is sent.
            SettlementWay settlementWay = new Select().from(SettlementWay.class).where(SettlementWay_Table.CWKMName.eq("现金")).or(SettlementWay_Table.CWKMTypeID.eq("1001")).querySingle();
            if(settlementWay == null){
                settlementWay = new Select().from(SettlementWay.class).querySingle();
            }
            if (settlementWay == null) {
                CommonTool.showtoast(context, "未获取到支付方式");
            } else {
                MyHttpUtil myHttpUtil = new MyHttpUtil(this);
                myHttpUtil.addJieSuan(this.curOrder.UID, 3, tradeID, this.payMoney, null, null, "0", settlementWay.getUID(),
                        MyHttpUtil.FLAG_PAY_JIESUAN_FROM, ZtID, null);
            }
        }else {
            if (payMoney <= 0) {
                Logger.w("点击结算1");
                isEnd=true;
                MyHttpUtil myHttpUtil = new MyHttpUtil(this);
                myHttpUtil.finishOrder(this, curOrder.UID, ZtID, MyHttpUtil.FLAG_PAY_JIESUAN_FROM);
            } else {
                isEnd=true;
                choosePayDialog = new ChoosePayDialog(this, payMoney, curOrder, ZtID);
                choosePayDialog.showDialog();
            }
        }
    }

    /**
     * For example, OrderShiJiMoney 80, received 30 and youMianMoney 0 show ¥50 as still due.
     */
    private void updateOrder(double youMianMoney, double orderYouMianMoney) {
        tv_youmian.setText(formatSummaryMoney(orderYouMianMoney));
        needPay(curOrder.OrderShiJiMoney - yiShouMoney - youMianMoney);
    }

    /**
     * 输入优免
     *
     * @param orderInfo
     */
    private void youmian(String orderInfo) {
        //最大可以优免金额
        double maxYouMian = curOrder.OrderShiJiMoney + curOrder.OrderYouMianMoney;
        double minYouMian = curOrder.OrderShiJiMoney;
        NewYoumianDialog youmianDialog = new NewYoumianDialog(this, maxYouMian, minYouMian, orderInfo, new NewYoumianDialog.OnInputConfirmedListener() {
            @Override
            public void onInputConfirmed(double youmianMoney) {

                tv_youmian.setText(formatSummaryMoney(youmianMoney));
                //修改后的应收-已收-优免
                curOrder.OrderShiJiMoney = curOrder.OrderShiJiMoney + curOrder.OrderYouMianMoney - youmianMoney;
                needPay(curOrder.OrderShiJiMoney - yiShouMoney);
                userInputYouMian = youmianMoney;
                curOrder.OrderYouMianMoney = youmianMoney;
                // The order is written locally with update(); the next server refresh replaces
                // curOrder with the server's values.
                curOrder.update();

            }
        });
        youmianDialog.show();

    }


    /**
     * Reacts to the statuses carried by CommentEvent on the main thread; other statuses are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent e) {
        switch (e.getStatus()) {
            case 333:
                // For status 333, a pending waiver settlement finishes the order, a finished
                // payment posts status 914 and closes the screen, and anything else refetches the
                // table.
                if(isYmFinish){
                    new MyHttpUtil(this).finishOrder(this, curOrder.UID, ZtID, MyHttpUtil.FLAG_PAY_JIESUAN_FROM);
                }else if (isEnd){
                    EventBus.getDefault().post(new CommentEvent("结算完成", 914));
                    finish();
                }else {
                    requsetZhuoTai();
                }

                break;
            case 335:
                requsetZhuoTai();
                break;
            // Statuses 335, 336 and 337 all refetch the table so the totals show the server's
            // current values.
            case 336:
            case 337:
                Log.v("coupon","收到通知刷新支付方式");
                requsetZhuoTai();
                break;
        }
    }
}
