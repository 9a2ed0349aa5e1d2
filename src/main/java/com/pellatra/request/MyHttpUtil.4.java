package com.pellatra.request;

import android.app.Activity;
import android.util.Log;

import com.pellatra.andex.AndroidUtils;
import com.pellatra.base.BaseApplication;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.events.CommentEvent;
import com.pellatra.events.JieSuanEvent;
import com.pellatra.interfaces.MyServers;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.ErrorLog;
import com.pellatra.lib.SharedData;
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
 * Sends settlement records either over the SignalR connection or through the Retrofit service. The
 * callbacks use context for toasts and dialogs and call finish on it for flag 333, so it must be
 * the Activity showing the settlement.
 */
public class MyHttpUtil {
    private MyServers myServers;
    private Activity context;

    /**
     * 添加结算(不打印)
     *
     * @param payMoney                     单据金额
     * @param shishouMoney              实收金额
     * @param flag                         333 通知结算成功、444 刷新支付方式
     * @param jieSuanModel                为空时按参数构建结算信息
     */
    public void addJieSuanNoPrint(String orderID, int cwkmType, String tradeNo, double payMoney, String cardNum, String memberInfo, String shishouMoney, String settlementWayUid, final int flag,String ZTID, JieSuanModel jieSuanModel) {
        // Settles without printing. The ninth parameter is always 1, and the reply body is never
        // printed.
        Logger.w("addJieSuan:结算");

        //未传入结算信息时按参数构建
        final JieSuanModel jm = jieSuanModel==null? new JieSuanModel(orderID, cwkmType, tradeNo, payMoney, cardNum, memberInfo, shishouMoney, settlementWayUid,flag,ZTID):jieSuanModel;
        // The deferral applies only when no model is passed in, so a call that supplies one always
        // goes on to settle. Here the built model is posted in JieSuanEvent 666 and nothing is
        // sent.
        if (jieSuanModel == null && Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false)) == true) {
            EventBus.getDefault().post(new JieSuanEvent(666, jm));
            ErrorLog.writeLog("添加结算先结模式返回送单_MyHttpUtils(150)");
            return;
        }

         // Stays 0 when the order is not in the local database.
         double youMianMoney=0;
        MyOrderInfo myOrderInfo = new Select().from(MyOrderInfo.class).where(MyOrderInfo_Table.UID.eq(jm.getOrderID())).querySingle();
        if (myOrderInfo != null){
            youMianMoney =myOrderInfo.getOrderYouMianMoney();
        }

        PrintModel jsonObject = new PrintModel();
        // Parameters are positional and must stay in the same order as the params list in the
        // SignalR branch. The ninth value is fixed at 1 here, while addJieSuanXianSong sends
        // isPrint1 in that slot.
        String root = "<root>" +
                "<param>" + jm.getOrderID() + "</param>" +
                "<param>" + jm.getCwkmType() + "</param>" +
                "<param>" + jm.getTradeNo() + "</param>" +
                "<param>" + jm.getPayMoney() + "</param>" +
                "<param>" + jm.getCardNum() + "</param>" +
                "<param>" + jm.getMemberInfo() + "</param>" +
                "<param>" + jm.getShouDaoMoney() + "</param>" +
                "<param>" + jm.getSettlementWayUID() + "</param>" +
                "<param>" + 1 + "</param>" +
                "<param>" + SharedData.operatorId + "</param>" +
                "<param>" + youMianMoney + "</param>" +
                "</root>";
        Logger.w("onResponse:root:" + root);
        ErrorLog.writeLog("添加结算信息_" + root);
        final String orderid = jm.getOrderID();
        final String ztid = jm.getZtID();
        final int cwkmtype = jm.getCwkmType();
        final double paymoney = jm.getPayMoney();
        final String shishou = jm.getShouDaoMoney();
        Logger.w("onResponse:orderid:" + orderid);

            // BaseApplication.isNet chooses the transport. The SignalR server takes the params
            // list, the Retrofit service takes the XML root, and both carry the same values.
            if (BaseApplication.isNet) {
                List<String> params=new ArrayList<>();
                params.add(jm.getOrderID());
                params.add(jm.getCwkmType()+"");
                params.add(jm.getTradeNo());
                params.add(jm.getPayMoney()+"");
                params.add(jm.getCardNum());
                params.add(jm.getMemberInfo());
                params.add(jm.getShouDaoMoney());
                params.add(jm.getSettlementWayUID());
                params.add(1+"");
                params.add(SharedData.operatorId);
                params.add(youMianMoney+"");;//优免金额

                String methodName="addNewJieSuan3";
                // Neither result nor code is checked, so every callback is shown as a successful
                // settlement.
                NetOrderSignalRServer.getInstance().sendData(methodName, params, "addJieSuanNoPrint", new SignalResultBack() {
                    @Override
                    public void resultBack(String result,int code) {
                        Logger.w("addJieSuan:onResponse: 请求成功");
                        CommonTool.showtoast(context, "结算成功");
                        // Flag 333 posts event code 333 and flag 444 posts code 337. Other flags
                        // post nothing after the toast.
                        if (333 == flag) {
                            EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                        } else if (444 == flag) {
                            EventBus.getDefault().post(new CommentEvent("支付部分金额成功，刷新支付方式", 337));
                        }
                    }
                });
            } else {
                myServers.addJieSuan3(root).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                        Logger.w("onResponse:" + response.body());
                        String s = response.body();
                        Logger.w("addJieSuan:onResponse: 请求成功");
                        CommonTool.showtoast(context, "结算成功");
                        if (333 == flag) {
                            EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                        } else if (444 == flag) {
                            EventBus.getDefault().post(new CommentEvent("支付部分金额成功，刷新支付方式", 337));
                        }
                    }
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A failure posts no event, so listeners waiting on flag 333 or 444
                        // receive nothing.
                        CommonTool.showtoast(context, "添加结算失败" + t.getMessage());
                        Log.w("addJieSuan", "onFailure: 请求异常");
                        ErrorLog.writeLog("addJieSuan", t);
                    }
                });
            }


    }

    /**
     *
     * @param shishouMoney        实收金额
     * @param settlementWayUid    付款方式编号
     * @param flag                为 333 时结算成功后通知并关闭页面
     * @param jm                  结算信息
     */
    public void addJieSuanXianSong(String orderID, int cwkmType, String tradeNo, final double payMoney, String cardNum, String memberInfo, String shishouMoney, String settlementWayUid, final int flag, String ZTID, JieSuanModel jm) {
        // Settles, then handles printing according to localprint and isSendJZ. The reply is read
        // as print text, as an empty string, or as "printok".
        Logger.w("addJieSuan:先结算");
        // Local printing counts as on only when the stored value is exactly "1"; the default "0"
        // means off.
        final boolean isPrint = Tools.getPreferencesValue("pellatra", "localprint", "0").equals("1");
        final boolean isSendJZ = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(BaseApplication.getContext(), "isSendJZ", false));
        double youMianMoney=0;
        // Kept final because the callbacks read it to build the receipt. It can be null, in which
        // case youMianMoney stays 0 and the invoice branch is skipped.
        final MyOrderInfo myOrderInfo = new Select().from(MyOrderInfo.class).where(MyOrderInfo_Table.UID.eq(jm.getOrderID())).querySingle();
        if (myOrderInfo != null){
            youMianMoney =myOrderInfo.getOrderYouMianMoney();
        }
        PrintModel jsonObject = new PrintModel();
        String root;
        // isPrint1 is 1 only when local printing is on and isSendJZ is off; otherwise it is 2.
        // Local printing on with isSendJZ off gives 1, on with isSendJZ on gives 2, and local
        // printing off gives 2 whatever isSendJZ is. It is sent as the ninth parameter.
        final int isPrint1 = (isPrint && isSendJZ) || !isPrint ? 2 : 1;
        // With the invoice QR flag the root carries two extra parameters, a literal 1 and the
        // invoice money, for 13 in all. It must then go to addJieSuan4, which the Retrofit branch
        // picks by this same test.
        if (myOrderInfo != null && myOrderInfo.IsPrintFaPiaoCode){
           root = "<root>" +
                    "<param>" + jm.getOrderID() + "</param>" +
                    "<param>" + jm.getCwkmType() + "</param>" +
                    "<param>" + jm.getTradeNo() + "</param>" +
                    "<param>" + jm.getPayMoney() + "</param>" +
                    "<param>" + jm.getCardNum() + "</param>" +
                    "<param>" + jm.getMemberInfo() + "</param>" +
                    "<param>" + jm.getShouDaoMoney() + "</param>" +
                    "<param>" + jm.getSettlementWayUID() + "</param>" +
                    "<param>" + isPrint1 + "</param>" +
                    "<param>" + SharedData.operatorId + "</param>" +
                    "<param>" + youMianMoney + "</param>" +
                    "<param>" + 1 + "</param>" +
                    "<param>" + myOrderInfo.getFaPiaoMoney() + "</param>" +
                    "</root>";
        }else{
            root = "<root>" +
                    "<param>" + jm.getOrderID() + "</param>" +
                    "<param>" + jm.getCwkmType() + "</param>" +
                    "<param>" + jm.getTradeNo() + "</param>" +
                    "<param>" + jm.getPayMoney() + "</param>" +
                    "<param>" + jm.getCardNum() + "</param>" +
                    "<param>" + jm.getMemberInfo() + "</param>" +
                    "<param>" + jm.getShouDaoMoney() + "</param>" +
                    "<param>" + jm.getSettlementWayUID() + "</param>" +
                    "<param>" + isPrint1 + "</param>" +
                    "<param>" + SharedData.operatorId + "</param>" +
                    "<param>" + youMianMoney + "</param>" +
                    "</root>";
        }
        Logger.w("onResponse:root:" + root);
        ErrorLog.writeLog("添加结算信息_" + root);
        final String orderid = jm.getOrderID();
        final String ztid = jm.getZtID();
        final int cwkmtype = jm.getCwkmType();
        final double paymoney = jm.getPayMoney();
        final String shishou = jm.getShouDaoMoney();
        Logger.w("onResponse:orderid:" + orderid);


            if (BaseApplication.isNet) {
                List<String> params=new ArrayList<>();
                params.add(jm.getOrderID());
                params.add(jm.getCwkmType()+"");
                params.add(jm.getTradeNo());
                params.add(jm.getPayMoney()+"");
                params.add(jm.getCardNum());
                params.add(jm.getMemberInfo());
                params.add(jm.getShouDaoMoney());
                params.add(jm.getSettlementWayUID());
                params.add(isPrint1+"");
                params.add(SharedData.operatorId);
                params.add(youMianMoney+"");//优免金额
                String methodName="addNewJieSuan3";

                //打印发票二维码时多传两个参数并调用 addNewJieSuan4
                if (myOrderInfo != null && myOrderInfo.IsPrintFaPiaoCode){
                    params.add("1");
                    params.add(myOrderInfo.getFaPiaoMoney()+"");//发票金额
                    methodName="addNewJieSuan4";
                }


                NetOrderSignalRServer.getInstance().sendData(methodName, params, "addJieSuanXianSong", new SignalResultBack() {
                    @Override
                    public void resultBack(String result,int code) {
                        Logger.w("addJieSuan:onResponse: 请求成功");
                        // An empty reply counts as success only when isPrint1 is 1, which already
                        // implies isPrint, and then the local line rows for the order are dropped.
                        // In every other case it is reported as a failure, and the return skips
                        // the DonePayOrder cleanup, the printing and the flag handling.
                        if ("".equals(result)) {
                            if (isPrint && isPrint1 == 1) {
                                CommonTool.showtoast(context, "结算成功");
                                SQLite.delete().from(LocalLineModel.class).where(LocalLineModel_Table.orderId.eq(orderID)).execute();
                            } else {
                                CommonTool.showtoast(context, "添加结算失败");
                                return;
                            }
                        }
                        // This is reached for every non-empty reply and for the accepted empty
                        // one. The DonePayOrder rows for the order are removed before printing is
                        // tried, so a print failure does not restore them.
                        SQLite.delete().from(DonePayOrder.class).where(DonePayOrder_Table.OrderID.eq(orderID)).execute();
                        // With isSendJZ the receipt text is built on the device from the local
                        // order and dishes. Without it, the server reply itself is the text to
                        // print.
                        if (isPrint) {
                            if (isSendJZ) {
                                // A null received amount falls back to paymoney. Any other value
                                // must parse as a number, or Double.parseDouble throws
                                // NumberFormatException inside the callback.
                                double shishouMoney=0;
                                if (shishou==null){
                                    shishouMoney = paymoney;
                                }else{
                                    shishouMoney = shishou==null?paymoney: Double.parseDouble(shishou);
                                }


                                if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false)) == true) {
                                    getZhuoTaiInfoByXianJieSuan(ztid, paymoney, shishouMoney, cwkmtype, ztid, orderid);
                                } else {
                                    List<MyOrderZhuoTaiDish> myOrderZhuoTaiDishes = new ArrayList<>();
                                    myOrderZhuoTaiDishes = new Select().from(MyOrderZhuoTaiDish.class).where(MyOrderZhuoTaiDish_Table.OrderID.eq(orderid)).queryList();
                                    PrintText printtext = new PrintText(myOrderInfo, myOrderZhuoTaiDishes, paymoney, shishouMoney, cwkmtype, ztid);
                                    String s = printtext.getPrintText();
                                    ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(225)");

                                    if (!printer(s)) {
                                        // The error dialog is given the server reply, not the
                                        // locally built text.
                                        Error_AlertDialog(result);
                                    }
                                }
                            } else {
                                if (!printer(result)) {
                                    Error_AlertDialog(result);
                                }
                            }

                        } else if ("printok".equals(result)) {
                            CommonTool.showtoast(context, "pc端已打印");
                        } else {
                            CommonTool.showtoast(context, "未启用本地打印，若要打印，请到设置中设置");
                        }

                        //333 时通知结算成功并关闭页面
                        if (333 == flag) {
                            EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                           context.finish();
                        }
                    }
                });
            } else {
              // The endpoint is chosen by the same test that built root, so a 13-parameter root
              // always goes to addJieSuan4 and an 11-parameter one to addJieSuan3.
              Call<String> call=null;;

                if (myOrderInfo != null && myOrderInfo.IsPrintFaPiaoCode){
                    call= myServers.addJieSuan4(root);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                            // A null body is not the empty reply, so it takes the non-empty path.
                            Logger.w("onResponse:" + response.body());
                            String s = response.body();
                            Logger.w("addJieSuan:onResponse: 请求成功");
                            if ("".equals(s)) {
                                if (isPrint && isPrint1 == 1) {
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
                                    double shishouMoney=0;
                                    if (shishou==null){
                                        shishouMoney = paymoney;
                                    }else{
                                        shishouMoney = shishou==null?paymoney: Double.parseDouble(shishou);
                                    }


                                    if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false)) == true) {
                                        getZhuoTaiInfoByXianJieSuan(ztid, paymoney, shishouMoney, cwkmtype, ztid, orderid);
                                    } else {
                                        List<MyOrderZhuoTaiDish> myOrderZhuoTaiDishes = new ArrayList<>();
                                        myOrderZhuoTaiDishes = new Select().from(MyOrderZhuoTaiDish.class).where(MyOrderZhuoTaiDish_Table.OrderID.eq(orderid)).queryList();
                                        PrintText printtext = new PrintText(myOrderInfo, myOrderZhuoTaiDishes, paymoney, shishouMoney, cwkmtype, ztid);
                                        String s2 = printtext.getPrintText();
                                        ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(225)");

                                        if (!printer(s2)) {
                                            // The dialog shows the server reply s, not the printed
                                            // s2.
                                            Error_AlertDialog(s);
                                        }
                                    }
                                } else {
                                    if (!printer(s)) {
                                        Error_AlertDialog(s);
                                    }
                                }

                            } else if ("printok".equals(s)) {
                                CommonTool.showtoast(context, "pc端已打印");
                            } else {
                                CommonTool.showtoast(context, "未启用本地打印，若要打印，请到设置中设置");
                            }

                            //333 时通知结算成功并关闭页面
                            if (333 == flag) {
                                EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                               context.finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // Only a failure whose message is exactly "timeout" gets the dialog
                            // about the front-end client not supporting invoice QR codes. Any
                            // other failure is shown as a toast.
                            if ("timeout".equals(t.getMessage())) {
                                TipsDialog tipsDialog = new TipsDialog(context);
                                tipsDialog.setTips("添加结算失败,当前版本不支持打印发票二维码，请开关后重试或升级前台客户端至最新347");
                                tipsDialog.showDialog();
                            } else {
                                CommonTool.showtoast(context, "添加结算失败" + t.getMessage());
                            }
                            Log.w("addJieSuan", "onFailure: 请求异常");
                            ErrorLog.writeLog("addJieSuan", t);
                        }
                    });
                }else{
                    call= myServers.addJieSuan3(root);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                            Logger.w("onResponse:" + response.body());
                            String s = response.body();
                            Logger.w("addJieSuan:onResponse: 请求成功");
                            if ("".equals(s)) {
                                if (isPrint && isPrint1 == 1) {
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
                                    double shishouMoney=0;
                                    if (shishou==null){
                                        shishouMoney = paymoney;
                                    }else{
                                        shishouMoney = shishou==null?paymoney: Double.parseDouble(shishou);
                                    }


                                    if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false)) == true) {
                                        getZhuoTaiInfoByXianJieSuan(ztid, paymoney, shishouMoney, cwkmtype, ztid, orderid);
                                    } else {
                                        List<MyOrderZhuoTaiDish> myOrderZhuoTaiDishes = new ArrayList<>();
                                        myOrderZhuoTaiDishes = new Select().from(MyOrderZhuoTaiDish.class).where(MyOrderZhuoTaiDish_Table.OrderID.eq(orderid)).queryList();
                                        PrintText printtext = new PrintText(myOrderInfo, myOrderZhuoTaiDishes, paymoney, shishouMoney, cwkmtype, ztid);
                                        String s2 = printtext.getPrintText();
                                        ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(225)");

                                        if (!printer(s2)) {
                                            // The dialog shows the server reply s, not the printed
                                            // s2.
                                            Error_AlertDialog(s);
                                        }
                                    }
                                } else {
                                    if (!printer(s)) {
                                        Error_AlertDialog(s);
                                    }
                                }

                            } else if ("printok".equals(s)) {
                                CommonTool.showtoast(context, "pc端已打印");
                            } else {
                                CommonTool.showtoast(context, "未启用本地打印，若要打印，请到设置中设置");
                            }

                            //333 时通知结算成功并关闭页面
                            if (333 == flag) {
                                EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                              context.finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            CommonTool.showtoast(context, "添加结算失败" + t.getMessage());
                            Log.w("addJieSuan", "onFailure: 请求异常");
                            ErrorLog.writeLog("addJieSuan", t);
                        }
                    });
                }

            }



    }

}
