/*
 * Sends a scan-code payment request over a long-polling connection and records the server's
 * answer. initParam must run first: it stores the activity and the order context, and builds the
 * form-encoded payInfo that is sent. pay() arms the isPaying flag and creates or restarts the
 * connection. realPay then sends payInfo once, triggered by a Connected state change, by a
 * STATUS_CONN_SUCC message or directly by pay(). Server messages go to onReceived, and a success
 * reply reaches finishJieSuan, which stores a Done_Pay_Order locally and reports the settlement
 * through MyHttpUtil. isPaying and hasReceivePay, checked under lockPay, keep the send and the
 * completion to once per pay() call.
 */
package com.pellatra.jiesuan;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.pellatra.base.BaseApplication;
import com.pellatra.entity.Done_Pay_Order;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.ErrorLog;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.sqlite.UseDatabase;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.bralabex.signala.Connection;
import com.bralabex.signala.ConnectionState;
import com.bralabex.signala.SendCallback;
import com.bralabex.signala.Transport.StateBase;
import com.bralabex.signala.Transport.longpolling.LongPollingTransport;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ScanPaySignalAPay {

    /**
     * Created on the first getInstance call and then reused, so all fields below carry over from
     * one payment to the next.
     */
    private static ScanPaySignalAPay instance = null;
    private Connection con = null;
    private Activity context;
    /**
     * Whole-message markers that OnMessage compares, after trimming, to tell a server-side
     * connection failure or success from a JSON result.
     */
    final String STATSU_CONN_FAIL = "STATSU_CONN_FAIL";
    final String STATUS_CONN_SUCC = "STATUS_CONN_SUCC";
    /**
     * Stays empty until initParam runs; while it is blank, realPay sends nothing.
     */
    private String payInfo = "";
    private String orderCode;
    private double payMoney;
    private String ZtID;
    /**
     * Set by pay() and cleared by realPay when it claims the send, or by connection errors.
     * Because several callbacks call realPay, this flag lets only the first one send.
     */
    private boolean isPaying = false;
    /**
     * Written as the paytype value in payInfo.
     */
    private int payManner = 0;
    public String url;
    private String settlementWayUID;
    /**
     * Id that incoming messages must match. createConnection sets it right after building the
     * connection.
     */
    private String curConnectionID = "";//链接id

    /**
     * 支付单号
     */
    private String outTradeNo = "";
    private Object lockPay = new Object();//支付锁
    /**
     * Reset by pay() and set by the first finishJieSuan call, so a repeated success message is not
     * stored or reported twice.
     */
    private boolean hasReceivePay = false;//是否收到支付回调

    private ScanPaySignalAPay() {

        // Built from BaseApplication.PayURL only once, in the constructor. The value read at the
        // first getInstance call stays for the life of the instance.
        url = BaseApplication.PayURL + "/PayCenter";
        Log.i("SignalAPay: ", url);
    }

    public static ScanPaySignalAPay getInstance() {
        if (instance == null) {
            instance = new ScanPaySignalAPay();
        }
        return instance;
    }

    /**
     * Builds the connection on the activity stored by initParam, so initParam must be called
     * before this runs through pay().
     */
    public void createConnection() {
        con = new Connection(url, context, new LongPollingTransport()) {
            @Override
            public void OnError(final Exception exception) {
                PayLoadingDialog.PayLoadingDialog_hide();
                CommonTool.showtoast(ScanPaySignalAPay.this.context, "创建连接出错,请检查网络 " + exception.getMessage());

                // Stops the connection and drops it, so the next pay() builds a new one. Clearing
                // isPaying keeps a late callback from sending the request.
                con.Stop();
                con = null;
                isPaying = false;
            }

            @Override
            public void OnMessage(final String message) {
                // When the connection reports an id, a message is handled only if that id equals
                // curConnectionID; otherwise it is silently dropped.
                if (getConnectionId() != null) {//连接id

                    if (curConnectionID == null) {
                        curConnectionID = getConnectionId();
                    }

                    if (!getConnectionId().equals(curConnectionID)) {
                        return;
                    }
                }
                if (STATSU_CONN_FAIL.equals(message.trim())) {
                    isPaying = false;
                    PayLoadingDialog.PayLoadingDialog_hide();
                    Toast.makeText(ScanPaySignalAPay.this.context, "未能连接支付服务器", Toast.LENGTH_LONG).show();

                } else if (STATUS_CONN_SUCC.equals(message.trim())) {
                    // realPay can also be reached from OnStateChanged. The isPaying check inside
                    // it makes the second caller return without sending.
                    realPay();
                    Log.i("OnMessage", "STATUS_CONN_SUCC");

                } else {
                    onReceived(message);
                    Log.i("OnMessage", message);
                }
            }

            @Override
            public void OnStateChanged(final StateBase oldState, final StateBase newState) {
                // On Connected the pending request is sent. On Disconnected the connection is
                // restarted while con is still held; OnError nulls con, which ends this restart
                // loop.
                if (newState.getState() == ConnectionState.Connected) {
                    realPay();
                } else if (newState.getState() == ConnectionState.Disconnected && con != null) {
                    con.Start();
                }
            }
        };
        curConnectionID = con.getConnectionId();
        con.Start();
    }


    /**
     * Expects a JSON object. If Result is false, the dialog is hidden and the server's Message is
     * shown. If Result is true and Status is 1, finishJieSuan runs. Status 3 and every other
     * status are handled identically. A message that is not JSON, or that lacks a key read here,
     * lands in the JSONException handler, which logs it and shows its message.
     */
    private void onReceived(Object message) {
        try {
            JSONObject objMsg = new JSONObject(message.toString());
            Logger.w("扫码支付" + objMsg.toString());
            if (objMsg.getBoolean("Result")) {

                if (objMsg.getInt("Status") == 1) {
                    CommonTool.showtoast(context, "支付成功 ");
                    finishJieSuan(objMsg);

                } else if (objMsg.getInt("Status") == 3) {
                    if (!outTradeNo.equals(objMsg.getString("OutTradeNo").trim())) {
                        PayLoadingDialog.PayLoadingDialog_hide();
                    }
                    CommonTool.showtoast(context, "系统异常");
                    return;
                } else {
                    if (!outTradeNo.equals(objMsg.getString("OutTradeNo").trim())) {
                        PayLoadingDialog.PayLoadingDialog_hide();
                    }
                    CommonTool.showtoast(context, "系统异常");
                    return;
                }
            } else {
                PayLoadingDialog.PayLoadingDialog_hide();
                CommonTool.showtoast(context, objMsg.getString("Message"));
            }

        } catch (JSONException e1) {
            ErrorLog.writeLog("SignalAPay onReceived()", e1);
            CommonTool.showtoast(context, e1.getMessage());
        }
    }

    /**
     * The check and set of hasReceivePay happen together under lockPay, so only the first caller
     * continues. Gson maps the reply into Done_Pay_Order, and the order code, Zt_ID and
     * settlementWayUID from initParam then overwrite the matching fields. The optX reads give "",
     * 0 or NaN when a key is missing, instead of throwing.
     */
    public void finishJieSuan(JSONObject result) {
        synchronized (lockPay) {
            if (hasReceivePay) return;
            hasReceivePay = true;
        }
        Log.i("结果", result.toString());
        Done_Pay_Order done_pay_order = new Gson().fromJson(result.toString(),Done_Pay_Order.class);
        done_pay_order.setPay_OrderID(orderCode);
        done_pay_order.setZt_ID(ZtID);
        done_pay_order.setSettlementWayUID(settlementWayUID);
        new UseDatabase(context).insertDone_Pay_order(done_pay_order);
        String s = result.optString("OrderID");
        Log.i("initParam1: ", s+"");
        int i = result.optInt("BackPayType");
        double shishou = result.optDouble("ShiShouMoney");
        addJieSuan(s, i, result.optString("OutTradeNo"), shishou);
    }

    /**
     * 正式订单付款
     *
     * @param orderID
     * @param backPAyType
     * @param outTradeNo
     * @param shiShouMoney
     */
    private void addJieSuan(String orderID, int backPAyType, String outTradeNo, double shiShouMoney) {
        // Sends the paid amount both as a number and as its String.valueOf text; for example, 12.5
        // becomes "12.5". SignalAPay passes null in that text slot.
        new MyHttpUtil(context).addJieSuan(orderID, backPAyType, outTradeNo,
                shiShouMoney, null, null, String.valueOf(shiShouMoney),
                settlementWayUID, MyHttpUtil.FLAG_PAY_JIESUAN_FROM, ZtID, null);
    }

    /**
     * Resets both flags before anything else, so a new attempt can send again and record a new
     * result. If the connection is in any state other than Connected or Disconnected, nothing is
     * sent here and the connection callbacks do the send.
     */
    public void pay() {
        isPaying = true;
        hasReceivePay = false;
        if (con == null) {
            createConnection();
        }
        if (con.getCurrentState().getState() == ConnectionState.Connected) {
            realPay();
        } else if (con.getCurrentState().getState() == ConnectionState.Disconnected) {
            con.Start();
        }
    }

    private void realPay() {
        // Returns without clearing isPaying, so a later trigger can still send once payInfo has
        // been built.
        if (payInfo.trim().isEmpty()) {
            return;
        }

        // Claims the single send under lockPay. Any other caller that arrives afterwards sees
        // isPaying as false and returns.
        synchronized (lockPay) {
            if (!isPaying) return;
            isPaying = false;
        }

        // A send failure only hides the dialog and shows a toast. isPaying is already false at
        // this point, so another attempt needs a new pay() call.
        con.Send(payInfo, new SendCallback() {

            @Override
            public void OnError(Exception exception) {
                PayLoadingDialog.PayLoadingDialog_hide();
                CommonTool.showtoast(context, "未能连接支付服务器 " + exception.getMessage());
            }

            @Override
            public void OnSent(CharSequence message) {
            }
        });
    }

    /**
     * 发起扫码支付请求
     *
     * @param payManner
     */
    public void initParam(Activity context, int payManner, String storeId,
                          String payId, String orderCode, double payMomey,
                          String orderMemo, String ZtID, String code, String settlementWayUID) {
        // Only orderMemo and the bar code are URL-encoded; storeId, payId and orderCode go in as
        // given. For example, storeId S1, payManner 2, payId P, orderCode C, memo "a b" and code
        // 123 give "action=pay&storeid=S1&paytype=2&paymethod=0&totalmoney=" plus the formatted
        // money, then "&undiscountmoney=0&orderid=P&ordercode=C&ordermemo=a+b&bar=123".
        this.context = context;
        this.payManner = payManner;
        this.payMoney = payMomey;
        this.orderCode = orderCode;
        this.ZtID = ZtID;
        this.settlementWayUID = settlementWayUID;
        Log.i("initParam: ", payId);
        payInfo = "action=pay&storeid=" + storeId + "&paytype=" + this.payManner
                + "&paymethod=" + "0" + "&totalmoney="
                + CommonTool.formatMoneyString(payMomey)
                + "&undiscountmoney=" + "0" + "&orderid=" + payId
                + "&ordercode=" + orderCode + "&ordermemo=" + encodeParam(orderMemo) + "&bar=" + encodeParam(code);
    }

    /**
     * String.valueOf turns a null value into the text "null" before encoding. Java requires every
     * platform to support UTF-8, so the catch branch is not reached in practice.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
