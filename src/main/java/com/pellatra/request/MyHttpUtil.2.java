package com.pellatra.request;

import android.app.Activity;
import android.util.Log;

import com.pellatra.andex.AndroidUtils;
import com.pellatra.base.BaseApplication;
import com.pellatra.events.CommentEvent;
import com.pellatra.events.JieSuanEvent;
import com.pellatra.interfaces.MyServers;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.ErrorLog;
import com.pellatra.lib.Tools;
import com.pellatra.model.DonePayOrder;
import com.pellatra.model.DonePayOrder_Table;
import com.pellatra.model.JieSuanModel;
import com.pellatra.model.LocalLineModel;
import com.pellatra.model.LocalLineModel_Table;
import com.pellatra.netorderserver.NetOrderSignalRServer;
import com.pellatra.newentity.MyOrderInfo;
import com.pellatra.newentity.MyOrderInfo_Table;
import com.pellatra.newentity.MyOrderZhuoTaiDish;
import com.pellatra.newentity.MyOrderZhuoTaiDish_Table;
import com.pellatra.printStyle.PrintModel;
import com.pellatra.printStyle.PrintText;
import com.pellatra.signalr.SignalResultBack;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 网络请求工具类
 */
public class MyHttpUtil {

    //region ---------------- 结算 ----------------

    private Activity context;

    private MyServers myServers;

    public void addMemberPay(String orderID, String memberId, String payMoney, String payMode,
                             String memo, String cardNo, String operatorName, String payName, String ztid, String discount, int flag) {

        // Local printing is on only when the "localprint" preference is exactly "1"; it defaults
        // to "0".
        boolean isPrint = Tools.getPreferencesValue("pellatra", "localprint", "0").equals("1");
        boolean isSendJZ = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(BaseApplication.getContext(), "isSendJZ", false));
        // In the settle-first mode no payment request is sent. The payment is packed into a
        // JieSuanEvent with code 666, and the activity closes. payMoney must parse as a number
        // here, or the event is never posted.
        if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false))) {
            JieSuanModel jieSuanModel = new JieSuanModel(orderID, 2, payName, Double.parseDouble(payMoney),
                    discount, payMode, payMoney, memberId, flag, ztid);
            EventBus.getDefault().post(new JieSuanEvent(666, jieSuanModel));
            ErrorLog.writeLog("添加结算先结模式返回送单_MyHttpUtils(150)");
            context.finish();
            return;
        }

        PrintModel model = new PrintModel();
        // 1: 本地打印且不发送结账; 其余为 2
        int isprint = 2;
        if (isPrint && isSendJZ) {
            isprint = 2;
        } else if (isPrint) {
            isprint = 1;
        } else {
            isprint = 2;
        }
        // With no cached order, the discount amount stays 0 and the plain AddMemberPay form is
        // used.
        MyOrderInfo orderInfo = new Select().from(MyOrderInfo.class).where(MyOrderInfo_Table.UID.eq(orderID)).querySingle();
        double yuoumianjine = 0;
        if (orderInfo != null) {
            yuoumianjine = orderInfo.getOrderYouMianMoney();
        }
        // The callbacks below are anonymous classes, so they need a final copy; isprint itself is
        // reassigned above.
        final int finalIsprint = isprint;
        String parameter;
        // When the order asks for an invoice code, two more fields follow the first ten: a
        // constant 1 and the order's invoice amount. That makes twelve params and sends the
        // request to AddNewMemberPay.
        if (orderInfo != null && orderInfo.IsPrintFaPiaoCode) {
            parameter = "<root><param>" + orderID + "</param><param>" + memberId + "</param><param>" + payMoney + "</param>"
                    + "<param>" + payMode + "</param><param>" + memo + "</param><param>" + cardNo + "</param>"
                    + "<param>" + operatorName + "</param><param>" + payName + "</param><param>" + yuoumianjine + "</param><param>" + isprint + "</param><param>" + 1 + "</param><param>" + orderInfo.getFaPiaoMoney() + "</param></root>";
        } else {
            parameter = "<root><param>" + orderID + "</param><param>" + memberId + "</param><param>" + payMoney + "</param>"
                    + "<param>" + payMode + "</param><param>" + memo + "</param><param>" + cardNo + "</param>"
                    + "<param>" + operatorName + "</param><param>" + payName + "</param><param>" + yuoumianjine + "</param><param>" + isprint + "</param></root>";
        }
        // When isNet is set, the SignalR channel gets the fields as a list. Otherwise Retrofit
        // gets them wrapped in the XML parameter string. Both must carry the same fields in the
        // same order.
        if (BaseApplication.isNet) {
            List<String> params = new ArrayList<>();
            params.add(orderID);
            params.add(memberId);
            params.add(payMoney);
            params.add(payMode);
            params.add(memo);
            params.add(cardNo);
            params.add(operatorName);
            params.add(payName);
            params.add(yuoumianjine + "");
            params.add(isprint + "");
            String type = "AddMemberPay";
            // Same two extra fields and method switch as the XML form above.
            if (orderInfo != null && orderInfo.IsPrintFaPiaoCode) {
                type = "AddNewMemberPay";
                params.add("1");
                params.add(orderInfo.getFaPiaoMoney() + "");
            }
            NetOrderSignalRServer.getInstance().sendData(type, params, "AddMemberPay", new SignalResultBack() {
                @Override
                public void resultBack(String result, int code) {
                    Logger.w("addMemberPay:onResponse: 请求成功");
                    // An empty result counts as success only when printing locally without sending
                    // the bill (isprint 1). Then this order's LocalLineModel rows are deleted. In
                    // every other case an empty result is a failure, and the method returns before
                    // DonePayOrder is touched.
                    if ("".equals(result)) {
                        if (isPrint && finalIsprint == 1) {
                            CommonTool.showtoast(context, "结算成功");
                            SQLite.delete().from(LocalLineModel.class).where(LocalLineModel_Table.orderId.eq(orderID)).execute();
                        } else {
                            CommonTool.showtoast(context, "添加结算失败");
                            return;
                        }
                    }
                    // Reached for any non-empty result, and for the empty-result success case
                    // above.
                    SQLite.delete().from(DonePayOrder.class).where(DonePayOrder_Table.OrderID.eq(orderID)).execute();
                    // When printing locally and sending the bill, the receipt is built here from
                    // the cached order and its dishes. Otherwise the server's result string itself
                    // is printed. When the printer reports failure, the server result is shown in
                    // the error dialog.
                    if (isPrint) {
                        if (isSendJZ) {
                            // Throws NumberFormatException if payMoney is not numeric. The same
                            // amount is passed as both money arguments below.
                            double payMoney1 = Double.parseDouble(payMoney);
                            if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false))) {
                                getZhuoTaiInfo(ztid, payMoney1, payMoney1, 2, ztid);
                            } else {
                                List<MyOrderZhuoTaiDish> dishs = new ArrayList<>();
                                dishs = new Select().from(MyOrderZhuoTaiDish.class).where(MyOrderZhuoTaiDish_Table.OrderID.eq(orderID)).queryList();
                                String printtext = new PrintText(orderInfo, dishs, payMoney1, payMoney1, 2, ztid).getPrintText();
                                ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(225)");
                                if (!printer(printtext)) {
                                    Error_AlertDialog(result);
                                }
                            }
                        } else if (!printer(result)) {
                            Error_AlertDialog(result);
                        }
                    } else if ("printok".equals(result)) {
                        CommonTool.showtoast(context, "pc端已打印");
                        Log.v("zzzzzz", "flag =" + flag);
                    } else {
                        CommonTool.showtoast(context, "未启用本地打印，若要打印，请到设置中设置");
                    }
                    // Flag 333 posts a settled event with code 333. Flag 444 (a partial payment)
                    // posts code 337 so payment methods are refreshed. Any other flag posts
                    // nothing.
                    if (333 == flag) {
                        EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                    } else if (444 == flag) {
                        EventBus.getDefault().post(new CommentEvent("支付部分金额成功，刷新支付方式", 337));
                    }
                }
            });
        } else if (orderInfo != null && orderInfo.IsPrintFaPiaoCode) {
            // This callback handles results the same way as the SignalR one above. Keep all three
            // branches in step when changing one.
            myServers.AddNewMemberPay(parameter).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    Logger.w("addNewMemberPay:onResponse: 请求成功");
                    String result = response.body();
                    if ("".equals(result)) {
                        if (isPrint && finalIsprint == 1) {
                            CommonTool.showtoast(context, "结算成功");
                            SQLite.delete().from(LocalLineModel.class).where(LocalLineModel_Table.orderId.eq(orderID)).execute();
                        } else {
                            CommonTool.showtoast(context, "添加结算失败");
                            return;
                        }
                    }
                    SQLite.delete().from(DonePayOrder.class).where(DonePayOrder_Table.OrderID.eq(orderID)).execute();
                    if (isPrint) {
                        if (isSendJZ) {
                            double payMoney1 = Double.parseDouble(payMoney);
                            if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false))) {
                                getZhuoTaiInfo(ztid, payMoney1, payMoney1, 2, ztid);
                            } else {
                                List<MyOrderZhuoTaiDish> dishs = new ArrayList<>();
                                dishs = new Select().from(MyOrderZhuoTaiDish.class).where(MyOrderZhuoTaiDish_Table.OrderID.eq(orderID)).queryList();
                                String printtext = new PrintText(orderInfo, dishs, payMoney1, payMoney1, 2, ztid).getPrintText();
                                ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(225)");
                                if (!printer(printtext)) {
                                    Error_AlertDialog(result);
                                }
                            }
                        } else if (!printer(result)) {
                            Error_AlertDialog(result);
                        }
                    } else if ("printok".equals(result)) {
                        CommonTool.showtoast(context, "pc端已打印");
                    } else {
                        CommonTool.showtoast(context, "未启用本地打印，若要打印，请到设置中设置");
                    }
                    if (333 == flag) {
                        EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                    } else if (444 == flag) {
                        EventBus.getDefault().post(new CommentEvent("支付部分金额成功，刷新支付方式", 337));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable e) {
                    // A failed request is only logged: no toast or event is posted, and no local
                    // rows are deleted.
                    Logger.w("addMemberPay:onResponse: 请求失败" + e.toString());
                }
            });
        } else {
            // Plain ten-field form, used when there is no cached order or it needs no invoice
            // code.
            myServers.AddMemberPay(parameter).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    Logger.w("addMemberPay:onResponse: 请求成功");
                    String result = response.body();
                    if ("".equals(result)) {
                        if (isPrint && finalIsprint == 1) {
                            CommonTool.showtoast(context, "结算成功");
                            SQLite.delete().from(LocalLineModel.class).where(LocalLineModel_Table.orderId.eq(orderID)).execute();
                        } else {
                            CommonTool.showtoast(context, "添加结算失败");
                            return;
                        }
                    }
                    SQLite.delete().from(DonePayOrder.class).where(DonePayOrder_Table.OrderID.eq(orderID)).execute();
                    if (isPrint) {
                        if (isSendJZ) {
                            double payMoney1 = Double.parseDouble(payMoney);
                            if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false))) {
                                getZhuoTaiInfo(ztid, payMoney1, payMoney1, 2, ztid);
                            } else {
                                List<MyOrderZhuoTaiDish> dishs = new ArrayList<>();
                                dishs = new Select().from(MyOrderZhuoTaiDish.class).where(MyOrderZhuoTaiDish_Table.OrderID.eq(orderID)).queryList();
                                String printtext = new PrintText(orderInfo, dishs, payMoney1, payMoney1, 2, ztid).getPrintText();
                                ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(225)");
                                if (!printer(printtext)) {
                                    Error_AlertDialog(result);
                                }
                            }
                        } else if (!printer(result)) {
                            Error_AlertDialog(result);
                        }
                    } else if ("printok".equals(result)) {
                        CommonTool.showtoast(context, "pc端已打印");
                    } else {
                        CommonTool.showtoast(context, "未启用本地打印，若要打印，请到设置中设置");
                    }
                    if (333 == flag) {
                        EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                    } else if (444 == flag) {
                        EventBus.getDefault().post(new CommentEvent("支付部分金额成功，刷新支付方式", 337));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable e) {
                    // As above, a transport failure leaves local state and the UI unchanged.
                    Logger.w("addMemberPay:onResponse: 请求失败" + e.toString());
                }
            });
        }
    }
    //endregion

    //region ---------------- 不打印结算 ----------------

    public void addMemberPayNoPrint(String orderID, String memberId, String payMoney, String payMode,
                                    String memo, String cardNo, String operatorName, String payName, String ztid, String discount, int flag) {

        // Same settle-first shortcut as addMemberPay: an event with code 666 is posted and the
        // activity finishes without any request.
        if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false))) {
            JieSuanModel jieSuanModel = new JieSuanModel(orderID, 2, payName, Double.parseDouble(payMoney),
                    discount, payMode, payMoney, memberId, flag, ztid);
            EventBus.getDefault().post(new JieSuanEvent(666, jieSuanModel));
            ErrorLog.writeLog("添加结算先结模式返回送单_MyHttpUtils(150)");
            context.finish();
            return;
        }

        PrintModel model = new PrintModel();
        MyOrderInfo orderInfo = new Select().from(MyOrderInfo.class).where(MyOrderInfo_Table.UID.eq(orderID)).querySingle();
        double yuoumianjine = 0;
        if (orderInfo != null) {
            yuoumianjine = orderInfo.getOrderYouMianMoney();
        }

        // This variant always sends isprint 1 and never builds an invoice-code request, whatever
        // the order's settings.
        int isprint = 1;
        String parameter = "<root><param>" + orderID + "</param><param>" + memberId + "</param><param>" + payMoney + "</param>"
                + "<param>" + payMode + "</param><param>" + memo + "</param><param>" + cardNo + "</param>"
                + "<param>" + operatorName + "</param><param>" + payName + "</param><param>" + yuoumianjine + "</param><param>" + isprint + "</param></root>";
        if (BaseApplication.isNet) {
            List<String> params = new ArrayList<>();
            params.add(orderID);
            params.add(memberId);
            params.add(payMoney);
            params.add(payMode);
            params.add(memo);
            params.add(cardNo);
            params.add(operatorName);
            params.add(payName);
            params.add(yuoumianjine + "");
            params.add(isprint + "");

            // The result string is never inspected: any reply shows "settled" and posts the flag
            // event. Nothing is printed and no local rows are deleted.
            NetOrderSignalRServer.getInstance().sendData("AddMemberPay", params, "AddMemberPay", new SignalResultBack() {
                @Override
                public void resultBack(String result, int code) {
                    Logger.w("addMemberPay:onResponse: 请求成功");
                    CommonTool.showtoast(context, "结算成功");
                    if (333 == flag) {
                        EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                    } else if (444 == flag) {
                        EventBus.getDefault().post(new CommentEvent("支付部分金额成功，刷新支付方式", 337));
                    }
                }
            });
        } else {
            myServers.AddMemberPay(parameter).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    Logger.w("addMemberPay:onResponse: 请求成功");
                    // As with SignalR, any HTTP response, including an empty body, counts as
                    // success.
                    CommonTool.showtoast(context, "结算成功");
                    if (333 == flag) {
                        EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                    } else if (444 == flag) {
                        EventBus.getDefault().post(new CommentEvent("支付部分金额成功，刷新支付方式", 337));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable e) {
                    // Failure is only logged; the caller gets no event.
                    Logger.w("addMemberPay:onResponse: 请求失败" + e.toString());
                }
            });
        }
    }
    //endregion
}
