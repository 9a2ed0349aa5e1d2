/*
 * Runs a QR-code payment over a long-polling connection, in the same order as the scan version:
 * initParam builds payInfo (paymethod 1, paytype set to the enum ordinal), pay() connects or
 * restarts, and realPay sends once, guarded by isPaying under lockPay. A Status 4 reply carries
 * the QR content. CreateQRCodeTask renders it to a file, showCode displays it in a dialog with a
 * 60-second timeout driven by handler, and sendQRCode also pushes the content to an external
 * screen when the device type is 1. A Status 1 reply closes the dialog, and finishJieSuan stores
 * the order and reports the settlement once per pay() call.
 */
package com.pellatra.jiesuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.model.ResponsedResult;
import com.pellatra.base.BaseApplication;
import com.pellatra.entity.Done_Pay_Order;
import com.pellatra.lib.CallBack;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.ErrorLog;
import com.pellatra.lib.Tools;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.sqlite.UseDatabase;
import com.cynovo.kivvidevicessdk.KivviDevice;
import com.cynovo.kivvidevicessdk.Utils.ENV;
import com.google.gson.Gson;
import com.bralabex.signala.Connection;
import com.bralabex.signala.ConnectionState;
import com.bralabex.signala.SendCallback;
import com.bralabex.signala.Transport.StateBase;
import com.bralabex.signala.Transport.longpolling.LongPollingTransport;

import org.json.JSONException;
import org.json.JSONObject;

public class SignalAPay {
    public static final String PAY_RESULT = "PAY_RESULT_SUCCESS";
    private static SignalAPay instance = null;
    /**
     * PAY_TIMEOUT is the Handler message code, and PAY_TIMEOUT_TIME is its delay: 60000 ms, which
     * is 60 seconds.
     */
    private final int PAY_TIMEOUT = 666;
    private final long PAY_TIMEOUT_TIME = 60000;
    private com.bralabex.signala.Connection con = null;
    private Activity context;

    final String STATSU_CONN_FAIL = "STATSU_CONN_FAIL";

    final String STATUS_CONN_SUCC = "STATUS_CONN_SUCC";

    private String payInfo = "";
    private String orderCode;
    private double payMoney;
    private String ZtID;
    private String settlementWayUID;
    private boolean isPaying = false;
    /**
     * Holds the first constant until initParam replaces it. Its ordinal becomes paytype and its
     * name appears in the dialog texts.
     */
    private JieSuanOptionDlg.E_PAY_MANNER payManner = JieSuanOptionDlg.E_PAY_MANNER.支付宝;

    public String url;

    /**
     * Refreshed on every Connected state change. Messages carrying a different connection id are
     * dropped in OnMessage.
     */
    private String curConnectionID = "";//链接id

    /**
     * 支付单号
     */
    private String outTradeNo = "";

    private Object lockPay = new Object();//支付锁
    /**
     * Reset by pay() and set by the first finishJieSuan call, so duplicate success replies are
     * recorded only once.
     */
    private boolean hasReceivePay = false;//是否收到支付回调

    /**
     * The QR dialog. It is null until showCode first runs and is replaced with a new dialog on
     * each showCode call.
     */
    private AlertDialog alertDialog;

    private SignalAPay() {
        url = BaseApplication.PayURL + "/PayCenter";
        Log.i("SignalAPay: ", url);
    }

    public static SignalAPay getInstance() {
        if (instance == null) {
            instance = new SignalAPay();
        }
        return instance;
    }

    /**
     * Differs from the scan version in two ways: errors and connection-failure messages also close
     * the QR dialog, and Connected first re-reads the connection id, so later messages are matched
     * against the id assigned on connecting.
     */
    public void createConnection() {
        con = new com.bralabex.signala.Connection(url, context, new LongPollingTransport()) {
            @Override
            public void OnError(final Exception exception) {
                PayLoadingDialog.PayLoadingDialog_hide();
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                CommonTool.showtoast(SignalAPay.this.context, "创建连接出错,请检查网络 " + exception.getMessage());

                // Dropping con makes the next pay() build a fresh connection, which also stops the
                // Disconnected restart loop in OnStateChanged.
                con.Stop();
                con = null;
                isPaying = false;
            }

            @Override
            public void OnMessage(final String message) {
                if (getConnectionId() != null) {//连接id

                    if (curConnectionID == null) {
                        curConnectionID = getConnectionId();
                    }

                    if (!getConnectionId().equals(curConnectionID)) {
                        return;
                    }
                }
                Log.w("connection_id:", con.getConnectionId());
                // The marker comparison trims the message, so surrounding whitespace still
                // matches.
                if (STATSU_CONN_FAIL.equals(message.trim())) {
                    isPaying = false;

                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    PayLoadingDialog.PayLoadingDialog_hide();
                    Toast.makeText(SignalAPay.this.context, "未能连接支付服务器", Toast.LENGTH_LONG).show();
                } else if (STATUS_CONN_SUCC.equals(message.trim())) {
                    realPay();
                    Log.i("OnMessage", "STATUS_CONN_SUCC");

                } else {
                    onReceived(message);
                    Log.i("OnMessage", message);
                }
            }

            @Override
            public void OnStateChanged(final StateBase oldState, final StateBase newState) {
                if (newState.getState() == ConnectionState.Connected) {
                    // The id is re-read before realPay sends, so the replies to this send pass the
                    // id filter in OnMessage.
                    curConnectionID = getConnectionId();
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
     * A Handler built without a Looper argument uses the looper of the thread that creates the
     * SignalAPay instance. The timeout only acts if the QR dialog is still showing, so it does
     * nothing after a payment or a cancel has closed the dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PAY_TIMEOUT) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    CommonTool.ShowAlert(context, "支付", "等待支付超时，请重新发起支付");
                }
            }
        }
    };

    /**
     * Result false hides the loading dialog and shows the server's Message. Status 1 closes the QR
     * dialog and finishes the settlement. Status 4 starts QR display. Status 3 and all other
     * statuses are handled identically. JSON errors are logged and shown as a toast.
     */
    private void onReceived(Object message) {
        Log.w("SignalAResult:", message.toString());
        try {
            JSONObject objMsg = new JSONObject(message.toString());
            Log.w("SignalAResult:", objMsg.toString());
            if (objMsg.getBoolean("Result")) {

                if (objMsg.getInt("Status") == 1) {
                    CommonTool.showtoast(context, "支付成功 ");
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    finishJieSuan(objMsg);

                } else if (objMsg.getInt("Status") == 4) {
                    // Stored so that later status 3 or other replies with this same trade number
                    // leave the loading dialog alone, while a reply with a different number hides
                    // it.
                    outTradeNo = objMsg.getString("OutTradeNo").trim();

                    //生成二维码
                    new CreateQRCodeTask(context, objMsg.getString("Message"), payManner.ordinal(), new CallBack() {
                        @Override
                        public void invoke() {
                            super.invoke();
                        }

                        @Override
                        public void invoke(Object param1) {
                            super.invoke(param1);
                        }

                        @Override
                        public void invoke(Object... params) {
                            boolean flag;
                            String str;
                            try {
                                flag = (boolean) params[0];
                                str = params[1].toString();

                                if (!flag) {
                                    PayLoadingDialog.PayLoadingDialog_hide();
                                    Tools.ShowToast(SignalAPay.this.context, "生成二维码图片失败", false);
                                } else {
                                    PayLoadingDialog.PayLoadingDialog_hide();
                                    showCode(str);
                                }
                            } catch (Exception e) {
                                ErrorLog.writeLog("SignalAPay onReceived()", e);
                            }

                            try {
                                // Runs whether or not the image was generated, and the
                                // ResponsedResult it returns is not checked.
                                sendQRCode(objMsg.getString("Message"));
                            } catch (Exception e) {
                                ErrorLog.writeLog("SignalAPay onReceived()", e);
                            }
                        }
                    }).execute();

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
     * Any pending timeout is removed before a new one is posted, so only one is ever queued. The
     * title joins the manner's name, the formatted money and fixed text. The image is decoded from
     * the named file in the "qrcode" default path.
     */
    private void showCode(String fileName) {
        handler.removeMessages(PAY_TIMEOUT);
        handler.sendEmptyMessageDelayed(PAY_TIMEOUT, PAY_TIMEOUT_TIME);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.pay_code_dialog, null);
        alertDialog = new AlertDialog.Builder(context, R.style.Theme_Transparent)
                .setView(view)
                .create();
        ImageView payCodeImg = view.findViewById(R.id.iv_pay_code_img);
        TextView tvPayTitle = view.findViewById(R.id.tv_PayTitle);
        tvPayTitle.setText(payManner.name() + "支付" + CommonTool.formatMoneyString(payMoney) + "元");
        payCodeImg.setImageBitmap(BitmapFactory.decodeFile(CommonTool.getDefaultFilePath("qrcode", fileName)));
        alertDialog.show();

        Button CancelPay = view.findViewById(R.id.btnCancelPay);

        // Double taps are filtered out first, and the dialog only closes after the user confirms
        // in a yes/no alert. Confirming also cancels the pending timeout.
        CancelPay.setOnClickListener(view1 -> {
            if (Tools.isFastDoubleClick()) {
                return;
            }
            CommonTool.ShowAlertWithYseNo(context, "提示",
                    "确定要取消" + payManner.name() + "支付吗？", new CommonTool.AlertCallback() {
                        @Override
                        public void doConfirm() {
                            handler.removeMessages(PAY_TIMEOUT);
                            alertDialog.dismiss();
                        }
                    });
        });
    }

    /**
     * The check and set of hasReceivePay run together under lockPay, so only the first success
     * reply continues. Fields from initParam overwrite those Gson mapped from the reply, and the
     * optX reads give "", 0 or NaN when a key is missing.
     */
    public void finishJieSuan(JSONObject result) {
        synchronized (lockPay) {
            if (hasReceivePay) return;
            hasReceivePay = true;
        }
        Log.i("结果", result.toString());
        Done_Pay_Order done_pay_order = new Gson().fromJson(result.toString(), Done_Pay_Order.class);
        done_pay_order.setPay_OrderID(orderCode);
        done_pay_order.setZt_ID(ZtID);
        done_pay_order.setSettlementWayUID(settlementWayUID);
        new UseDatabase(context).insertDone_Pay_order(done_pay_order);
        String s = result.optString("OrderID");
        Log.i("initParam1: ", s + "");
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
        // Unlike the scan version, the amount-as-text slot is passed as null.
        new MyHttpUtil(context).addJieSuan(orderID, backPAyType, outTradeNo,
                shiShouMoney, null, null, null,
                settlementWayUID, MyHttpUtil.FLAG_PAY_JIESUAN_FROM, ZtID, null);
    }

    //是否是par6设备
    public boolean isExistPar6() {
        // True only when ENV.EquipmentType() returns 1.
        return ENV.EquipmentType() == 1;
    }

    /**
     * 二维码显示，传入url
     * 返回远路设备相应结果
     */
    public ResponsedResult sendQRCode(String qrCodeUrl) {
        // Without that device, the result is a failure with a fixed message. With it, the content
        // is set as UTF-8 bytes under "data" and DISPLAY_QR_CODE is run. A return of RET.OK (0)
        // means success; any other code gives a failure built from the code and the device's
        // "result" string. Any exception becomes a failure carrying the exception message.
        try {
            if (isExistPar6()) {
                KivviDevice device = new KivviDevice();
                device.Set("data", qrCodeUrl.getBytes("utf-8"));
                int result = device.Action(CMD.DISPLAY_QR_CODE);
                if (result == RET.OK) {
                    return new ResponsedResult(com.pellatra.lib.Enum.E_RESPONSED_RESULT.成功, "");
                }

                return new ResponsedResult(com.pellatra.lib.Enum.E_RESPONSED_RESULT.失败, "错误码: " + result + " 错误描述：" + device.GetString("result"));

            } else {
                return new ResponsedResult(com.pellatra.lib.Enum.E_RESPONSED_RESULT.失败, "未发现par6设备");
            }

        } catch (Exception e) {
            ErrorLog.writeLog("KivviDeviceManager sendQRCode()", e);
            return new ResponsedResult(com.pellatra.lib.Enum.E_RESPONSED_RESULT.失败, e.getMessage());
        }
    }

    /**
     * Codes compared against the value KivviDevice.Action returns; the code here checks only OK.
     */
    public class RET {
        // 执行结果相关错误码
        public final static int OK = 0;
        public final static int DATA_ERROR = 0x10;
        public final static int CMD_ERROR = 0x11;
        public final static int PARAM_ERROR = 0x12;
        public final static int FAILED = 0x20;
        public final static int BUSY = 0x21;
        public final static int PROCESSING = 0x22;
        public final static int TIMEOUT = 0x23;
        public final static int CANCELED = 0x24;
        public final static int EMV_FAILED = 0x30;         // EMV交易错误
        public final static int COMMUNICATE_ERROR = 0x40;
        public final static int DEVICE_ERROR = 0x50;
        public final static int OPEN_FAILED = 0x51;
    }

    /**
     * Command names passed to KivviDevice.Action; only DISPLAY_QR_CODE is used here.
     */
    public class CMD {
        public final static String DISPLAY_QR_CODE = "exscreen.cmd.qrcode";
        public final static String DISPLAY_BITMAPS = "exscreen.cmd.bitmap";
        public final static String STORE_BITMAP = "storage.mpw.load_bitmap";
        public final static String CARD_SEARCH = "card.cmd.search";
        public final static String MIFARE = "card.cmd.mifare";
    }

    /**
     * Same order as the scan version: reset both flags, create the connection if none exists, and
     * then send now or restart. Any other connection state leaves the send to the callbacks.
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
        // A blank payInfo means initParam has not run. isPaying stays set, so a later callback can
        // still send.
        if (payInfo.trim().isEmpty()) {
            return;
        }

        // Claims the single send under lockPay, so whichever of pay(), OnStateChanged or
        // STATUS_CONN_SUCC arrives first sends, and the rest return.
        synchronized (lockPay) {
            if (!isPaying) return;
            isPaying = false;
        }

        // A send failure only hides the loading dialog and shows a toast. isPaying is already
        // cleared, so trying again needs a new pay() call.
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
     * 发起扫码支付
     *
     * @param payManner
     */
    public void initParam(Activity context, JieSuanOptionDlg.E_PAY_MANNER payManner, String storeId,
                          String payId, String orderCode, double payMomey, String orderMemo, String ZtID, String settlementWayUID) {
        // Builds payInfo with paymethod 1 and paytype set to the enum ordinal. There is no bar
        // field, and orderMemo goes in unencoded. For example, the first constant, storeId S1,
        // payId P, orderCode C and memo m give
        // "action=pay&storeid=S1&paytype=0&paymethod=1&totalmoney=" plus the formatted money, then
        // "&undiscountmoney=0&orderid=P&ordercode=C&ordermemo=m".
        this.context = context;
        this.payManner = payManner;
        this.payMoney = payMomey;
        this.orderCode = orderCode;
        this.ZtID = ZtID;
        this.settlementWayUID = settlementWayUID;
        Log.i("initParam: ", payId);
        payInfo = "action=pay&storeid=" + storeId + "&paytype=" + this.payManner.ordinal()
                + "&paymethod=" + "1" + "&totalmoney="
                + CommonTool.formatMoneyString(payMomey) + "&undiscountmoney=" + "0"
                + "&orderid=" + payId + "&ordercode=" + orderCode + "&ordermemo=" + orderMemo;
        Log.w("payInfo:", payInfo);
    }

}
