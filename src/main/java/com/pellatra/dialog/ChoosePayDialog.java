/*
 * Shows a payment-method picker for one order as a two-column grid, and sends each chosen method
 * to its own payment flow. The grid list is built from stored SettlementWay rows, re-typed and
 * given icons, with five fixed coupon-verification entries added at the end. A click is debounced
 * and routed by CWKMTypeID. Routes lead to a cash-style dialog, a member-card or scan-pay
 * activity, a QR PayDialog, a card-terminal manager, a coupon-verify dialog, or a two-step voucher
 * request. Every route reads the same needPayMoney, myOrderInfo, ZtID and the settlementWayUID
 * saved at click time. The constructor builds mList before initAdapter, and showDialog must be
 * called to display and size the window.
 */
package com.pellatra.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.ButterKnife;

import com.pellatra.R;
import com.pellatra.act.ScanMemberPayAct;
import com.pellatra.adapters.ChoosePayAdapter;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.base.BaseApplication;
import com.pellatra.base.ScanPayActivity;
import com.pellatra.couponverify.AutoChooseCouponVerifyDialog;
import com.pellatra.customview.Dialog_CashPayment;
import com.pellatra.entity.SettlementWay;
import com.pellatra.entity.SettlementWay_Table;
import com.pellatra.events.CommentEvent;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.jiesuan.JieSuanOptionDlg;
import com.pellatra.jiesuan.JieSuanOrderActivity;
import com.pellatra.jiesuan.Membership_Card_PayActivity;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.model.PayParamsModel;
import com.pellatra.newentity.MyOrderInfo;
import com.pellatra.newentity.MyOrderInfo_Table;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.signalr.SignalR_Service;
import com.pellatra.unionpay.UnionPayInterface;
import com.pellatra.unionpay.UnionPayManger;
import com.pellatra.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements NetRequestResult_Listener, so it can be passed where that listener type is expected;
 * both of its callbacks are at the bottom of the class.
 */
public class ChoosePayDialog extends Dialog implements NetRequestResult_Listener {
    private Activity mContext;
    private double needPayMoney;//要支付的金额
    private MyOrderInfo myOrderInfo;// 订单信息
    private View v;
    RecyclerView rv;
    Button btnCancelJieSuan;
    private List<SettlementWay> settlementWayList = new ArrayList<>();
    List<SettlementWay> mList = new ArrayList<>();
    private SettlementWay settlementWay = new SettlementWay();
    private ChoosePayAdapter adapter;
    private SelectReadCardModelDialog selectReadCardModelDialog;
    /**
     * Set in initData when both mobile-wallet types exist; setSettlementWay then merges them into
     * one "手机支付" entry and leaves out the separate ones.
     */
    private boolean isTwoPay = false;

    private final Gson gson = new Gson();

    /**
     * Gson fills these fields by matching JSON keys to the field names exactly, so renaming a
     * field stops it being read; onConfirm serializes the same object back to JSON as caiPinObj.
     */
    private static class DiYongQuanObj {
        String UID;
        long StoreID;
        String CWKMID;
        String GuanLianCWKM;
        String CaipinTypeIds;
        String CaipinIds;
        int Number;
        double DiYongMoney; // 抵用金额
        String StartTime;
        String EndTime;
        double ShiShouMoney;
        double MinPrice; // 最低消费金额
        String AddUser;
        String AddTime;
        String UpdateUser;
        String UpdateTime;
    }

    /**
     * Read by Gson from the "Data" object of the voucher query reply; canDiYongNumber is a double
     * but is floored to a whole count before use.
     */
    private static class DiYongQuanData {
        DiYongQuanObj diYongQuanObj;
        double canDiYongNumber; // 最多使用张数
        double canDiYongMoney; // 可抵用金额
    }
    String ZtID;//子台号
    /**
     * Overwritten with the clicked entry's UID at the start of addPay, so each payment flow reads
     * the UID of the latest click.
     */
    private String settlementWayUID = ""; // 支付方式UID
    /**
     * Time of the last accepted click only; rejected clicks leave it unchanged.
     */
    private long lastClickTime = 0;
    private final static int MIN_CLICK_INTERVAL = 1000;
    /**
     * Static, so it keeps the coupon-verify dialog most recently created by any instance, and code
     * outside this class can reach it.
     */
    public static AutoChooseCouponVerifyDialog autoChooseCouponVerifyDialog;


    /**
     * @param context       上下文
     * @param needPayMoney  需要支付的钱
     * @param myOrderInfo   订单信息
     * @param ZtID          子台号
     */
    public ChoosePayDialog(Activity context, double needPayMoney, MyOrderInfo myOrderInfo, String ZtID) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.needPayMoney = needPayMoney;
        this.myOrderInfo = myOrderInfo;
        this.ZtID=ZtID;
        // The view is inflated with no parent and only attached later in showDialog; initData must
        // run before initAdapter because the adapter is built from mList.
        v = LayoutInflater.from(context).inflate(R.layout.dialog_jiesuan_options, null);
        ButterKnife.bind(this, v);
        initData();
        initAdapter();
    }

    public ChoosePayDialog showDialog() {
        show();
        // show() has to come first so the window exists before the content view and layout params
        // are set on it.
        Window window = getWindow();
        window.setContentView(v);

        //设置window背景
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.6f;

        //设置宽高
        params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.7);
        window.setAttributes(params);
        return this;
    }

    private void initData() {
        // If no rows are stored, a toast is shown and the method returns early. mList then stays
        // the empty list from its field initializer, so even the fixed coupon entries are missing
        // from the grid.
        settlementWayList = new Select().from(SettlementWay.class).queryList();
        if (CommonTool.isNull(settlementWayList)) {
            ToastUtils.show("未获取到支付方式");
            return;
        }

        // Each count matches rows by name or by type ID, so a custom row that has only the name
        // still counts; isTwoPay needs both counts above zero.
        int wxcount= new Select().from(SettlementWay.class).where(SettlementWay_Table.CWKMName.eq("微支付")).or(SettlementWay_Table.CWKMTypeID.eq("1007")).query().getCount();
        int zfcount=new Select().from(SettlementWay.class).where(SettlementWay_Table.CWKMName.eq("支付宝")).or(SettlementWay_Table.CWKMTypeID.eq("1006")).query().getCount();
        Log.w(TAG,"wxcount:"+wxcount+","+"zfcount:"+zfcount);
        if (wxcount>0&&zfcount>0){
            isTwoPay=true;
        }
        setSettlementWay();
    }
    private static final String TAG = ChoosePayDialog.class.getSimpleName();
    private SignalR_Service signalR_service;

    /**
     * Replaces mList with a fresh list each time; adapter order is the merged phone entry first
     * (if any), then stored rows in query order, then the fixed coupon entries.
     */
    private void setSettlementWay() {
        mList = new ArrayList<>();
        if (isTwoPay) {
            SettlementWay s0 = new SettlementWay();
            s0.setIcon(R.drawable.icon_zwf);
            s0.setCWKMCode("");
            s0.setCWKMName("手机支付");
            s0.setCWKMTypeID("-1");
            mList.add(s0);
        }
        for (SettlementWay settlementWay : settlementWayList) {
            String CWKMName = settlementWay.getCWKMName();
            String CWKMTypeID = settlementWay.getCWKMTypeID();
            // Every row starts with the generic icon; only the names or type IDs matched below
            // replace it, and unmatched rows reach addPay's default branch.
            settlementWay.setIcon(R.mipmap.custompay);
            // Rows without a type ID get one derived from their name so addPay can route them. The
            // in-memory row objects loaded from the database are changed here.
            if (CommonTool.isNull(CWKMTypeID)) { // 自定义支付方式
                if ("现金".equals(CWKMName)) {
                    settlementWay.setIcon(R.mipmap.icon_cash);
                    settlementWay.setCWKMTypeID("1001");
                } else if ("微支付".equals(CWKMName)) {
                    // With isTwoPay set, the separate wallet entries are skipped by continue, so
                    // they never reach mList and only the merged "-1" entry is shown.
                    if (isTwoPay){
                        continue;
                    }
                    settlementWay.setIcon(R.mipmap.icon_wx);
                    settlementWay.setCWKMTypeID("1007");
                } else if ("支付宝".equals(CWKMName)) {
                    if (isTwoPay){
                        continue;
                    }
                    settlementWay.setIcon(R.mipmap.icon_zfb);
                    settlementWay.setCWKMTypeID("1006");
                } else if ("会员卡".equals(CWKMName)) {
                    settlementWay.setIcon(R.mipmap.icon_member_card);
                    settlementWay.setCWKMTypeID("1009");
                }else if ("银联商务".equals(CWKMName)){
                    settlementWay.setIcon(R.mipmap.icon_union);
                    settlementWay.setCWKMTypeID("1018");
                }
            } else { // 系统自带支付方式
                if ("1001".equals(CWKMTypeID)) { // 现金
                    settlementWay.setIcon(R.mipmap.icon_cash);
                } else if ("1007".equals(CWKMTypeID)) { // 微支付
                    if (isTwoPay){
                        continue;
                    }
                    settlementWay.setIcon(R.mipmap.icon_wx);
                } else if ("1006".equals(CWKMTypeID)) { // 支付宝
                    if (isTwoPay){
                        continue;
                    }
                    settlementWay.setIcon(R.mipmap.icon_zfb);
                } else if ("1009".equals(CWKMTypeID)) { // 会员卡支付
                    settlementWay.setIcon(R.mipmap.icon_member_card);
                }else if("1018".equals(CWKMTypeID)){
                    settlementWay.setIcon(R.mipmap.icon_union);
                }else if ("1004".equals(CWKMTypeID)){ // 抵用券
                    settlementWay.setIcon(R.mipmap.diyongquan);
                }
            }
            // Reached by every row not skipped above, including rows whose type matched none of
            // the branches.
            mList.add(settlementWay);
        }

        initThirdCouponPay();
    }

    /**
     * Always appends the same five entries, each with an empty code and a fixed type ID that
     * addPay maps to a coupon type; they are not read from the database.
     */
    private void initThirdCouponPay() {
        SettlementWay s0 = new SettlementWay();
        s0.setIcon(R.drawable.meituan_logo);
        s0.setCWKMCode("");
        s0.setCWKMName("美团验券");
        s0.setCWKMTypeID("8001");
        mList.add(s0);
        SettlementWay s1 = new SettlementWay();
        s1.setIcon(R.drawable.douyin);
        s1.setCWKMCode("");
        s1.setCWKMName("抖音验券");
        s1.setCWKMTypeID("1032");
        mList.add(s1);
        SettlementWay s2 = new SettlementWay();
        s2.setIcon(R.drawable.kuaishou);
        s2.setCWKMCode("");
        s2.setCWKMName("快手验券");
        s2.setCWKMTypeID("1045");
        mList.add(s2);

        SettlementWay s3 = new SettlementWay();
        s3.setIcon(R.drawable.gaode);
        s3.setCWKMCode("");
        s3.setCWKMName("高德验券");
        s3.setCWKMTypeID("1046");
        mList.add(s3);

        SettlementWay s4 = new SettlementWay();
        s4.setIcon(R.drawable.jingdong);
        s4.setCWKMCode("");
        s4.setCWKMName("京东验券");
        s4.setCWKMTypeID("1047");
        mList.add(s4);
    }

    /**
     * Two columns per row; the adapter shares mList, so position indexes straight into it.
     */
    private void initAdapter() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        rv.setLayoutManager(gridLayoutManager);
        adapter = new ChoosePayAdapter(mList);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Debounce: with a click accepted at 5000 ms, one at 5800 ms is ignored (800 <
                // 1000), and one at 6100 ms is accepted (1100 ms since 5000).
                long curClickTime = System.currentTimeMillis();
                // 防止重复点击
                if ((curClickTime - lastClickTime) < MIN_CLICK_INTERVAL) {
                    return;
                }
                lastClickTime = curClickTime;
                SettlementWay settlementWay = mList.get(position);

                addPay(settlementWay);
            }
        });
    }

    /**
     * Single no-argument callback; setSureListener just stores it in the public sureListener
     * field.
     */
    public interface SureListener {
        void onsure();
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public SureListener sureListener;

    /**
     * Closes the dialog without starting any payment flow.
     */
    public void onViewClicked() {
        dismiss();
    }


    /**
     * Shared extras for every activity this dialog starts. StoreID is sent as a string and
     * paySource is fixed at 0; it reads myOrderInfo directly, so myOrderInfo must not be null
     * here.
     */
    private void setData(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putString("StoreID", myOrderInfo.StoreID + "");
        bundle.putDouble("needPayMoney", needPayMoney);
        bundle.putString("OrderCode", myOrderInfo.OrderCode);
        bundle.putString("ZtID", ZtID);///子台号
        bundle.putString("uid", myOrderInfo.UID);
        bundle.putInt("paySource",0);
        intent.putExtras(bundle);
    }

    /**
     * settlementWayUID is saved before the switch so that every handler, including async
     * callbacks, reads the clicked entry's UID.
     */
    private void addPay(SettlementWay settlementWay) {
        settlementWayUID = settlementWay.getUID();
        String typeID = settlementWay.getCWKMTypeID();
        // A null type ID becomes "" and so falls to the default case, which treats the entry as a
        // custom method.
        switch (typeID == null ? "" : typeID) {
            case "1001":// 现金
                payCash();
                break;
            case "1045":// 快手验券
                useThirdCouponVerify(BaseApplication.KUAISHOUCOUPONTYPE);
                break;
            case "1007": // 微信
                payPhone(JieSuanOptionDlg.E_PAY_MANNER.微支付);
                break;
            case "1046": // 高德
                useThirdCouponVerify(BaseApplication.GAODECOUPONTYPE);
                break;
            case "1032":
                useThirdCouponVerify(BaseApplication.DOUYINCOUPONTYPE);
                break;
            case "1047":
                useThirdCouponVerify(BaseApplication.JINGDONGCOUPONTYPE);
                break;
            case "1006": // 支付宝
                payPhone(JieSuanOptionDlg.E_PAY_MANNER.支付宝);
                break;
            case "-1": // 手机支付
                payPhone(null);
                break;
            case "1009": // 会员卡
                payMemberCard();
                break;
            case "8001":
                useThirdCouponVerify(BaseApplication.MEITUANCOUPONTYPE);
                break;
            case "1018":
                payUnion();
                break;
            case "1004": // 抵用券
                // Vouchers are refused when the "isSendJieSuan" global setting is true; the check
                // runs before any network call.
                Boolean isPreJieSuan = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(mContext, "isSendJieSuan", false));
                if (isPreJieSuan) {
                    ToastUtils.show("先结算模式不支持使用抵用券");
                    return;
                }
                payDiYongQuan(settlementWay.getCWKMName());
                break;
            default:// 自定义
                payCustom();
                break;
        }
    }

    // ============================== 抵用券支付（开始） ==============================

    private void payDiYongQuan(String name) {
        // A loading view blocks the screen until the query returns, and the listener hides it
        // first on every path.
        LoadView.show(mContext, "加载中...");
        MyHttpUtil http = new MyHttpUtil(mContext);
        http.showDiYongQuan(settlementWayUID, myOrderInfo.UID, new RequestListener() {
            @Override
            public void backResult(String resultStr) {
                LoadView.hide();
                // A reply of exactly "timeout" is taken to mean the front end cannot use vouchers,
                // and a tip dialog is shown instead of parsing.
                if (resultStr.equals("timeout")) {
                    TipsDialog tipsDialog = new TipsDialog(mContext);
                    tipsDialog.setTips("当前前台版本暂不支持使用抵用券，请升级版本");
                    tipsDialog.showDialog();
                } else {
                    handleDiYongQuanResult(resultStr, name);
                }
            }
        });
    }
    /**
     * Each double goes through Double.toString so the BigDecimal keeps the decimal text and not
     * the binary value. For example, 3 × 0.1 gives 0.3, and 1 × 1.2345 rounds HALF_UP at three
     * places to 1.235.
     */
    public double multiplyWithPrecision(double v1, double v2) {
        BigDecimal bd1 = new BigDecimal(Double.toString(v1)), bd2 = new BigDecimal(Double.toString(v2));
        int scale = 3;    // 自定义精度
        return bd1.multiply(bd2).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
    /**
     * Two round trips: this parses the query reply and asks for a count, then onConfirm sends
     * addDiYongQuan. Any exception while parsing or building the input dialog ends in the same
     * parse-failure toast.
     */
    private void handleDiYongQuanResult(String resultStr, String name) {
        try {
            JSONObject obj = parseLastJsonObject(resultStr);
            if (obj == null) {
                ToastUtils.show("抵用券信息解析失败");
                return;
            }
            // A missing ResultCode defaults to -1, so it counts as a failure rather than success.
            int resultCode = obj.optInt("ResultCode", -1);
            String message = obj.optString("Message");
            if (resultCode != 0) {
                ToastUtils.show(TextUtils.isEmpty(message) ? "获取抵用券失败" : message);
                return;
            }
            DiYongQuanData data = parseDiYongQuanData(obj);
            if (data == null) {
                ToastUtils.show("暂无可用抵用券");
                return;
            }
            String title = TextUtils.isEmpty(name) ? "抵用券" : name;
            // The allowed count is floored, so 2.7 gives 2 and 0.9 gives 0, and a count of 0 stops
            // with the no-voucher toast.
            int maxCount = (int) Math.floor(data.canDiYongNumber); // 最多支持使用的抵用券张数
            if (maxCount<=0){
                ToastUtils.show("暂无可用抵用券");
                return;
            }
            // maxCount is passed as both count arguments; the chosen number comes back through
            // onConfirm.
            DiYongQuanInputDialog inputDialog = new DiYongQuanInputDialog(mContext, title, maxCount, maxCount,
                    new DiYongQuanInputDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(int number) {
                            String caiPinObj = new Gson().toJson(data.diYongQuanObj);
                            String localprint = Tools.getPreferencesValue("pellatra", "localprint", "0");
                            boolean IsLocalPrint = localprint.equals("1");
                            boolean IsSendJZ = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(BaseApplication.getContext(), "isSendJZ", false));
                            String IsPring = "2";
                            if (!IsLocalPrint || !IsSendJZ) {
                                if (IsLocalPrint) {
                                    IsPring = "1";
                                }
                            }

                            // The order is read again from the database by UID for its current
                            // discount and invoice fields. If no row is found, YouMianMoney stays
                            // 0 and the invoice flags stay "0".
                            double YouMianMoney = 0;
                            MyOrderInfo orderInfo = new Select().from(MyOrderInfo.class).where(MyOrderInfo_Table.UID.eq(myOrderInfo.UID)).querySingle();
                            Log.w("orderInfo", String.valueOf(orderInfo));
                            if (orderInfo != null) {
                                YouMianMoney = orderInfo.getOrderYouMianMoney();
                            }
                            String IsPrintFaPiaoCode = "0";
                            String FaPiaoNO = "0";
                            if (orderInfo == null || !orderInfo.IsPrintFaPiaoCode) { // 不打印发票

                            } else {
                                FaPiaoNO = orderInfo.getFaPiaoMoney() + "";
                                IsPrintFaPiaoCode = "1";
                            }
                            // The voucher total is count × face value. Two vouchers of 25.5 give
                            // 51.000; with needPayMoney 60 the bill is only partly covered, so the
                            // print flag becomes "1".
                            double newMoney = multiplyWithPrecision(number, data.diYongQuanObj.DiYongMoney);
                            if (needPayMoney > newMoney) { // 抵用券金额不足以支付全部金额
                                IsPring = "1";
                            }
                            MyHttpUtil http = new MyHttpUtil(mContext);
                            http.addDiYongQuan(myOrderInfo.UID, caiPinObj, number, IsPring, SharedData.operatorId, YouMianMoney + "", IsPrintFaPiaoCode, FaPiaoNO,
                                    new RequestListener() {
                                        @Override
                                        public void backResult(String resultStr) {
                                            try {
                                                // Reply strings are matched in order, using contains
                                                // for some and exact equals for others. Any
                                                // non-empty reply that matches none of them is
                                                // treated as success.
                                                if (TextUtils.isEmpty(resultStr)) {
                                                    ToastUtils.show("添加抵用券失败");
                                                } else {
                                                    if (resultStr.contains("输入参数错误")) {
                                                        ToastUtils.show("输入参数错误");
                                                    } else if (resultStr.equals("该抵用券不在有效期内")) {
                                                        TipsDialog tipsDialog = new TipsDialog(mContext);
                                                        tipsDialog.setTips(resultStr);
                                                        tipsDialog.showDialog();
                                                    } else if (resultStr.equals("数据库操作失败")) {
                                                        TipsDialog tipsDialog = new TipsDialog(mContext);
                                                        tipsDialog.setTips(resultStr);
                                                        tipsDialog.showDialog();
                                                    } else if (resultStr.contains("支付操作失败")) {
                                                        TipsDialog tipsDialog = new TipsDialog(mContext);
                                                        tipsDialog.setTips(resultStr);
                                                        tipsDialog.showDialog();
                                                    } else if (resultStr.contains("使用数量不能超过")) {
                                                        TipsDialog tipsDialog = new TipsDialog(mContext);
                                                        tipsDialog.setTips(resultStr);
                                                        tipsDialog.showDialog();
                                                    } else {
                                                        // Full cover posts event 333 to settle the bill. A
                                                        // partial payment posts event 337, so subscribers
                                                        // refresh the amount due and the payment methods.
                                                        if (needPayMoney <= newMoney) { // 抵用券足够使用本张小票
                                                            EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                                                        } else { // 需要的金额>抵用券转换后的金额，需要更新小票的应收金额
                                                            EventBus.getDefault().post(new CommentEvent("支付部分金额成功，刷新支付方式", 337)); // 更新小票应收金额
                                                        }

                                                        // Dismissed only on success; every error path leaves
                                                        // the picker open so another method can be chosen.
                                                        dismiss(); // 关闭选择支付方式框
                                                    }
                                                }
                                            } catch (Exception e) {
                                                // Any exception in the reply handling ends here, and
                                                // the message is chosen by whether the reply
                                                // contains the parameter-error text.
                                                if (resultStr.contains("输入参数错误")) {
                                                    ToastUtils.show("输入参数错误");
                                                } else {
                                                    ToastUtils.show("添加抵用券失败" + e.getMessage());
                                                }
                                            }
                                        }
                                    });
                        }
                    });
            inputDialog.showDialog();
        } catch (Exception e) {
            ToastUtils.show("抵用券信息解析失败");
        }
    }
    /**
     * Returns null when "Data" is missing or Gson cannot map it, and the caller shows the
     * no-voucher toast for either case.
     */
    private DiYongQuanData parseDiYongQuanData(JSONObject response) {
        JSONObject dataObj = response.optJSONObject("Data");
        if (dataObj == null) {
            return null;
        }
        try {
            // Gson builds the nested DiYongQuanObj from the matching key inside Data.
            return gson.fromJson(dataObj.toString(), DiYongQuanData.class);
        } catch (Exception e) {
            return null;
        }
    }

    // 返回结果中可能拼接了多个JSON对象，取最后一个能解析的
    private JSONObject parseLastJsonObject(String resultStr) {
        // Returns null for a null or empty reply; otherwise it returns the parsed JSONObject or
        // null.
        if (TextUtils.isEmpty(resultStr)) {
            return null;
        }
        String trimmed = resultStr.trim();
        try {
            // Fast path: if the whole trimmed string parses, it is returned without scanning.
            return new JSONObject(trimmed);
        } catch (Exception ignored) {
            // Fallback scan from the first '{', tracking brace depth. For x{"a":{"b":1}}y{"c":2},
            // depth goes 1,2,1,0 and the first object is parsed. The scan then jumps to the next
            // '{', and the second object replaces it as the result.
            int start = trimmed.indexOf("{");
            if (start < 0) {
                return null;
            }
            JSONObject last = null;
            int depth = 0;
            int startIndex = start;
            // Braces are counted as plain characters, with no tracking of JSON string contents.
            for (int i = start; i < trimmed.length(); i++) {
                char c = trimmed.charAt(i);
                if (c == '{') {
                    depth++;
                } else if (c == '}') {
                    depth--;
                    // Depth back to zero marks the end of one top-level candidate; a candidate
                    // that fails to parse leaves the last good object unchanged.
                    if (depth == 0) {
                        String candidate = trimmed.substring(startIndex, i + 1);
                        try {
                            last = new JSONObject(candidate);
                        } catch (Exception ignored2) {
                            // ignore and keep searching
                        }
                        // No further '{' means there are no more candidates, so the loop stops.
                        startIndex = trimmed.indexOf("{", i + 1);
                        if (startIndex < 0) {
                            break;
                        }
                        // Set one before the next '{' because the loop's i++ then lands exactly on
                        // it, and depth is already back at 0.
                        i = startIndex - 1;
                    }
                }
            }
            // Null when no candidate parsed.
            return last;
        }
    }
    // ============================== 抵用券支付（结束） ==============================

    private void useThirdCouponVerify(int ThirdVouchersType) {
        // The picker closes before the coupon-verify dialog opens. The new dialog gets the order
        // UID, ZtID and "hou" and is saved in the static field.
        dismiss();
        autoChooseCouponVerifyDialog = new AutoChooseCouponVerifyDialog(mContext, myOrderInfo.UID, ZtID, "hou");
        autoChooseCouponVerifyDialog.show();
    }

    /**
     * Custom methods use the same dialog as cash but skip the permission check; the shown dialog
     * is created before this one is dismissed.
     */
    private void payCustom() {
        Dialog_CashPayment dialogCash = new Dialog_CashPayment(mContext, needPayMoney, myOrderInfo.UID, settlementWayUID, ZtID);
        dialogCash.show();
        dismiss();
    }

    private void payCash() {
        // Cash needs Share.isCashrights. Without it only a toast is shown, and the picker stays
        // open.
        if (Share.isCashrights) {
            Dialog_CashPayment dialogCash = new Dialog_CashPayment(mContext, needPayMoney, myOrderInfo.UID, settlementWayUID, ZtID);
            dialogCash.show();
            dismiss();
        } else {
            ToastUtils.show("抱歉，你无现金支付的权限");
        }
    }

    /**
     * Decides between the scan activity and the card activity. Both return to the host activity
     * with JieSuanOrderActivity.REQUESTCODE, carrying an empty cardID and the saved
     * settlementWayUID.
     */
    private void payMemberCard() {
        String cardset = AndroidUtils.getGlobalSetting(mContext, "cardset", "0");
        boolean openNfcModel = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(mContext, "openNfcModelScan", false));// 是否开启了阅读器模式
        // Only cardset "1" with the NFC reader setting on lets the user pick the read mode; every
        // other case picks the activity directly from cardset.
        if (cardset.equals("1") && openNfcModel) {
            // The chooser is built and shown only while the field is null; once set, the field is
            // kept on this instance.
            if (selectReadCardModelDialog == null) {
                selectReadCardModelDialog = new SelectReadCardModelDialog(mContext,
                        new SelectReadCardModelDialog.SubmitListener() {
                            @Override
                            public void backModel(int cardSet) {
                                // A chosen mode of 2 opens the scan activity; any other value
                                // opens the card activity.
                                if (cardSet == 2) {
                                    Intent intent = new Intent(mContext, ScanMemberPayAct.class);
                                    intent.putExtra("cardID", "");
                                    intent.putExtra("settlementWayUID",settlementWayUID);
                                    setData(intent);
                                    mContext.startActivityForResult(intent, JieSuanOrderActivity.REQUESTCODE);
                                    dismiss();
                                } else {
                                    Intent intent = new Intent(mContext, Membership_Card_PayActivity.class);
                                    intent.putExtra("cardID", "");
                                    intent.putExtra("settlementWayUID",settlementWayUID);
                                    setData(intent);
                                    mContext.startActivityForResult(intent, JieSuanOrderActivity.REQUESTCODE);
                                    dismiss();
                                }
                            }
                        });
                selectReadCardModelDialog.showDialog();
                dismiss();
            }
        } else {
            // cardset "2" means scanning; any other value, including the default "0", opens the
            // card activity.
            Intent intent = new Intent(mContext, cardset.equals("2") ? ScanMemberPayAct.class : Membership_Card_PayActivity.class);
            intent.putExtra("cardID", "");
            intent.putExtra("settlementWayUID",settlementWayUID);// 单据支付方式
            setData(intent);
            mContext.startActivityForResult(intent, JieSuanOrderActivity.REQUESTCODE);
            dismiss();
        }


    }

    private void payUnion() {
        // The callback sends the terminal's returned data to addJieSuan with type 4 and the full
        // needPayMoney. It uses fields captured from this dialog even though the dialog has been
        // dismissed.
        UnionPayInterface unionPay = new UnionPayInterface() {
            @Override
            public void result(String data) {
                Log.d("UnionPayManger", "数据返回成功，请求结果中");
                MyHttpUtil myHttpUtil = new MyHttpUtil(mContext);
                myHttpUtil.addJieSuan(myOrderInfo.UID, 4, data, needPayMoney, null, null, null, settlementWayUID, MyHttpUtil.FLAG_PAY_JIESUAN_FROM, ZtID, null);
            }
        };
        UnionPayManger unionPayManger = new UnionPayManger(mContext, needPayMoney, unionPay);
        unionPayManger.init();
        // Dismissed right after init, so the result arrives through the callback and not through
        // this dialog's UI.
        dismiss();
    }

    /**
     * payManner is null for the merged "手机支付" entry; that only matters on the QR path, which needs
     * a concrete type.
     */
    private void payPhone(JieSuanOptionDlg.E_PAY_MANNER payManner) {
        // Shown before the checks, so each early return has to hide it again.
        LoadView.show(mContext, "");
        if (myOrderInfo == null) {
            LoadView.hide();
            return;
        }

        // An empty PayURL means payment has not been set up, so the flow stops before any activity
        // or dialog opens.
        if ("".equals(BaseApplication.PayURL)) {
            ToastUtils.show("获取支付接口失败，请先去配置支付");
            LoadView.hide();
            return;
        }


        // Scanning is the default when the setting is missing (true); the scan activity reports
        // back with SCANPAY as its request code.
        boolean isEnableScans = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(mContext, "isEnableScans", true));
        if (isEnableScans) {//----扫码页面支付
            Intent intent = new Intent(mContext, ScanPayActivity.class);
            intent.putExtra("settlementWayUID", settlementWayUID);
            setData(intent);
            mContext.startActivityForResult(intent, SCANPAY);
            LoadView.hide();
            dismiss();
        }else{
            //-----二维码支付
            if (payManner == null){
                ToastUtils.show("手机支付无法生成二维码");
                LoadView.hide();
                return;
            }
            // The enum's ordinal is sent as the pay-type value, so reordering E_PAY_MANNER changes
            // what is sent. OrderCode fills two arguments.
            PayParamsModel payParam = new PayParamsModel(myOrderInfo.StoreID + "", ZtID, payManner.ordinal(),
                    "1", needPayMoney, myOrderInfo.UID,
                    myOrderInfo.OrderCode, myOrderInfo.OrderCode, "", settlementWayUID, 0);
            addPayDialog(payParam, myOrderInfo.UID);

        }

    }

    /**
     * Holds the QR dialog opened last; this picker is not dismissed on that path, so it stays
     * behind the QR dialog.
     */
    private PayDialog payDialog;

    private void addPayDialog(PayParamsModel payParam, String orderUID) {
        this.payDialog = new PayDialog(mContext, payParam);
        payDialog.setData(orderUID);
        payDialog.showDialog();
    }

    /**
     * Request code for ScanPayActivity; the same value must be checked when the activity result
     * comes back.
     */
    public static int SCANPAY = 33558;

    /**
     * Both NetRequestResult_Listener callbacks have empty bodies, so results delivered through
     * this interface cause no effect in this dialog.
     */
    @Override
    public void result(String result, int requestCode) {

    }

    @Override
    public void error(Throwable ex) {

    }


}
