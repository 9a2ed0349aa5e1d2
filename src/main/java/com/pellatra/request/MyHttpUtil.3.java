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
import retrofit2.Response;

public class MyHttpUtil {

    private Activity context;
    private MyServers myServers;

    /**
     * 根据支付方式，进行结算动作,会接收socket返回对象
     */
    public void addJieSuan(final String orderID, final int cwkmType, String tradeNo, final double payMoney, String cardNum, final String memberInfo,
                           final String shouDaoMoney, final String settlementWayUID, final int flag, final String ztID, JieSuanModel data) {
        // Settles one payment of an order. If the SignalR link is up (BaseApplication.isNet) the
        // fields go as a positional list; otherwise the same fields go as an XML string over
        // Retrofit. Passing a non-null data uses that model as is and skips both the building step
        // and the isSendJieSuan early return.
        Logger.w("addJieSuan:" + "结算");
        // Local print is on only when the stored "localprint" value is exactly "1".
        boolean isPrint = Tools.getPreferencesValue("pellatra", "localprint", "0").equals("1");
        boolean isSendJZ = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(BaseApplication.getContext(), "isSendJZ", false));
        JieSuanModel jieSuanModel = null;
        // With data null and isSendJieSuan on, nothing is sent here. The built model is posted in
        // a JieSuanEvent with code 666 and the method returns, so no request or print happens on
        // this call.
        if (data == null) {
            jieSuanModel = new JieSuanModel(orderID, cwkmType, tradeNo, payMoney, cardNum, memberInfo,
                    shouDaoMoney, settlementWayUID, flag, ztID);
            if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this.context, "isSendJieSuan", false))) {
                EventBus.getDefault().post(new JieSuanEvent(666, jieSuanModel));
                ErrorLog.writeLog("添加结算先结模式返回送单_MyHttpUtils(150)");
                return;
            }
        } else {
            jieSuanModel = data;
        }

        // Stays 0 when no MyOrderInfo row matches the order ID.
        double faPiaoMoney = 0;// 发票金额,这里是优免的金额
        MyOrderInfo myOrderInfo = new Select().from(MyOrderInfo.class).where(MyOrderInfo_Table.UID.eq(jieSuanModel.getOrderID())).querySingle();
        if (myOrderInfo != null) {
            faPiaoMoney = myOrderInfo.getOrderYouMianMoney();
        }

        PrintModel printModel=new PrintModel();
        // 本地打印张数
        int nj;
        // Local print copies: 1 only when local print is on and isSendJZ is off; 2 in every other
        // case. An empty server reply counts as success only when this is 1.
        if ((isPrint && isSendJZ) || (!isPrint)) {
            nj = 2;
        } else {
            nj = 1;
        }
        String root;
        // The param order is positional and must match the list built for SignalR. The invoice
        // variant appends two more params, "1" and the order's invoice amount, and goes to
        // addJieSuan4 instead of addJieSuan3.
        if (myOrderInfo.IsPrintFaPiaoCode) {
            root = "<root><param>" + jieSuanModel.getOrderID() + "</param><param>" + jieSuanModel.getCwkmType() + "</param>"
                    + "<param>" + jieSuanModel.getTradeNo() + "</param><param>" + jieSuanModel.getPayMoney() + "</param><param>"
                    + jieSuanModel.getCardNum() + "</param><param>" + jieSuanModel.getMemberInfo() + "</param>"
                    + "<param>" + jieSuanModel.getShouDaoMoney() + "</param><param>" + jieSuanModel.getSettlementWayUID()
                    + "</param><param>" + nj + "</param><param>" + SharedData.operatorId + "</param><param>"
                    + faPiaoMoney + "</param><param>1</param><param>" + myOrderInfo.getFaPiaoMoney() + "</param></root>";
        } else {
            root = "<root><param>" + jieSuanModel.getOrderID() + "</param><param>" + jieSuanModel.getCwkmType() + "</param>"
                    + "<param>" + jieSuanModel.getTradeNo() + "</param><param>" + jieSuanModel.getPayMoney() + "</param><param>"
                    + jieSuanModel.getCardNum() + "</param><param>" + jieSuanModel.getMemberInfo() + "</param>"
                    + "<param>" + jieSuanModel.getShouDaoMoney() + "</param><param>" + jieSuanModel.getSettlementWayUID()
                    + "</param><param>" + nj + "</param><param>" + SharedData.operatorId + "</param><param>"
                    + faPiaoMoney + "</param></root>";
        }
        Logger.w("onResponse:" + "root:" + root);
        ErrorLog.writeLog("添加结算信息_" + root);
        // Final copies read from the model, not the parameters, so the callbacks use the model's
        // values. When data is passed in they can differ from the arguments.
        final String orderid = jieSuanModel.getOrderID();
        final String ztId = jieSuanModel.getZtID();
        final int cwkm_type = jieSuanModel.getCwkmType();
        final double payMoney1 = jieSuanModel.getPayMoney();
        final String shoudao = jieSuanModel.getShouDaoMoney();////实收
        Logger.w("onResponse:" + "orderid:" + orderid);

        if (BaseApplication.isNet) {
            List<String> params = new ArrayList<>();
            params.add(jieSuanModel.getOrderID());//,订单";
            params.add(jieSuanModel.getCwkmType() + "");//,支付方式代码";
            params.add(jieSuanModel.getTradeNo());//,支付流水号";
            params.add(jieSuanModel.getPayMoney() + "");//,实付";
            params.add(jieSuanModel.getCardNum());//,会员卡号";
            params.add(jieSuanModel.getMemberInfo());//,会员信息";
            params.add(jieSuanModel.getShouDaoMoney());//,应收金额(如过支付方式是储备卡支付,这个金额为减除优免后需要收的储备卡方式的金额,例如:10元现金,5元储备卡,优免2元,这个金额为3元)
            params.add(jieSuanModel.getSettlementWayUID());//,结算方式UID";
            params.add(nj + "");//,本地打印张数";
            params.add(SharedData.operatorId);//,操作人UID";
            params.add(faPiaoMoney + "");//发票金额
            String method;
            if (myOrderInfo.IsPrintFaPiaoCode) {
                params.add("1");//开发票
                params.add(myOrderInfo.getFaPiaoMoney() + "");//发票金额
                method = "addNewJieSuan4";
            } else {
                method = "addNewJieSuan3";
            }
            // The method name follows the param count: addNewJieSuan3 with 11 params,
            // addNewJieSuan4 with 13 when the invoice code is printed.
            NetOrderSignalRServer.getInstance().sendData(method, params, "addJieSuan", new SignalResultBack() {
                @Override
                public void resultBack(String result, int error) {
                    //当结算成功后，删除本地缓存数据
                    Logger.w("addJieSuan:onResponse: 请求成功");
                    // An empty reply is a success only when local print is on and nj is 1. It then
                    // clears this order's LocalLineModel rows and continues. Any other empty reply
                    // shows a failure and returns before DonePayOrder is cleared.
                    if ("".equals(result)) {
                        if (isPrint && nj == 1) {
                            CommonTool.showtoast(context, "结算成功");
                            SQLite.delete().from(LocalLineModel.class).where(LocalLineModel_Table.orderId.eq(orderID)).execute();
                        } else {
                            CommonTool.showtoast(context, "添加结算失败");
                            return;
                        }
                    }
                    // Reached for any non-empty reply and for an accepted empty one. The
                    // DonePayOrder rows for this order are cleared before printing, so a print
                    // failure does not bring them back.
                    SQLite.delete().from(DonePayOrder.class).where(DonePayOrder_Table.OrderID.eq(orderID)).execute();
                    //打印结算
                    if (isPrint) {
                        if (isSendJZ) {
                            double shouDao;
                            // A missing received amount falls back to the paid amount. When
                            // present it must be numeric text, or Double.parseDouble throws inside
                            // the callback.
                            if (shoudao == null) {// 如果实收金额不存在，实收金额就为 payMoney
                                shouDao = payMoney1;
                            } else {
                                shouDao = Double.parseDouble(shoudao);
                            }
                            //判断是否先结模式
                            boolean isXianJie = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false));
                            if (isXianJie) {
                                getZhuoTaiInfo(ztId, payMoney1, shouDao, cwkm_type, ztId);
                            } else {
                                //小票添加详细菜品
                                List<MyOrderZhuoTaiDish> myOrderZhuoTaiDishList = new ArrayList<>();
                                // Dishes are looked up by the order ID taken from the model and
                                // printed with the order row read before the request.
                                myOrderZhuoTaiDishList = new Select().from(MyOrderZhuoTaiDish.class).where(MyOrderZhuoTaiDish_Table.OrderID.eq(orderid)).queryList();
                                PrintText printText = new PrintText(myOrderInfo, myOrderZhuoTaiDishList, payMoney1, shouDao, cwkm_type, ztId);
                                String printString = printText.getPrintText();
                                ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(225)");
                                if (!printer(printString)) {
                                    Error_AlertDialog(result);
                                }
                            }
                        } else {//直接打印pc版回传的打印字符串
                            // With isSendJZ off, the server reply itself is the ticket text and is
                            // printed as received.
                            if (!printer(result)) {
                                Error_AlertDialog(result);
                            }
                        }
                    } else {
                        // Local print off: "printok" means the PC side printed; any other reply
                        // only prompts to enable local print.
                        if ("printok".equals(result)) {
                            CommonTool.showtoast(context, "pc端已打印");
                        } else {
                            CommonTool.showtoast(context, "未启用本地打印，若要打印，请到设置中设置");
                        }
                    }
                    // Only flags 333 and 444 notify the page; 444 is posted with event code 337.
                    // Other flags post nothing.
                    if (333 == flag) {
                        //通知页面处理接口
                        CommentEvent commentEvent = new CommentEvent("结算成功", 333);
                        EventBus.getDefault().post(commentEvent);
                    } else if (444 == flag) {
                        //通知页面处理接口
                        CommentEvent commentEvent = new CommentEvent("支付部分金额成功，刷新支付方式", 337);
                        EventBus.getDefault().post(commentEvent);
                    }
                }
            });
        } else {
            // Without the SignalR link the same settlement goes over Retrofit. The three
            // onResponse bodies (SignalR, addJieSuan4, addJieSuan3) repeat the same steps and must
            // be kept in step when one changes.
            if (myOrderInfo.IsPrintFaPiaoCode) {
                myServers.addJieSuan4(root).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Logger.w("onResponse:" + response.body());
                        // Retrofit gives a null body for a non-2xx reply. "".equals(null) is
                        // false, so such a reply skips the empty-reply check and follows the
                        // non-empty path.
                        String result = response.body();
                        //当结算成功后，删除本地缓存数据
                        Logger.w("addJieSuan:onResponse: 请求成功");
                        if ("".equals(result)) {
                            if (isPrint && nj == 1) {
                                CommonTool.showtoast(context, "结算成功");
                                SQLite.delete().from(LocalLineModel.class).where(LocalLineModel_Table.orderId.eq(orderID)).execute();
                            } else {
                                CommonTool.showtoast(context, "添加结算失败");
                                return;
                            }
                        }
                        SQLite.delete().from(DonePayOrder.class).where(DonePayOrder_Table.OrderID.eq(orderID)).execute();
                        //打印结算
                        if (isPrint) {
                            if (isSendJZ) {
                                double shouDao;
                                if (shoudao == null) {// 如果实收金额不存在，实收金额就为 payMoney
                                    shouDao = payMoney1;
                                } else {
                                    shouDao = Double.parseDouble(shoudao);
                                }
                                //判断是否先结模式
                                boolean isXianJie = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false));
                                if (isXianJie) {
                                    getZhuoTaiInfo(ztId, payMoney1, shouDao, cwkm_type, ztId);
                                } else {
                                    //小票添加详细菜品
                                    List<MyOrderZhuoTaiDish> myOrderZhuoTaiDishList = new ArrayList<>();
                                    myOrderZhuoTaiDishList = new Select().from(MyOrderZhuoTaiDish.class).where(MyOrderZhuoTaiDish_Table.OrderID.eq(orderid)).queryList();
                                    PrintText printText = new PrintText(myOrderInfo, myOrderZhuoTaiDishList, payMoney1, shouDao, cwkm_type, ztId);
                                    String printString = printText.getPrintText();
                                    ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(225)");
                                    if (!printer(printString)) {
                                        Error_AlertDialog(result);
                                    }
                                }
                            } else {//直接打印pc版回传的打印字符串
                                if (!printer(result)) {
                                    Error_AlertDialog(result);
                                }
                            }
                        } else {
                            if ("printok".equals(result)) {
                                CommonTool.showtoast(context, "pc端已打印");
                            } else {
                                CommonTool.showtoast(context, "未启用本地打印，若要打印，请到设置中设置");
                            }
                        }
                        if (333 == flag) {
                            //通知页面处理接口
                            CommentEvent commentEvent = new CommentEvent("结算成功", 333);
                            EventBus.getDefault().post(commentEvent);
                        } else if (444 == flag) {
                            //通知页面处理接口
                            CommentEvent commentEvent = new CommentEvent("支付部分金额成功，刷新支付方式", 337);
                            EventBus.getDefault().post(commentEvent);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // On the invoice call a "timeout" message is shown as the dialog asking to
                        // toggle the invoice code or upgrade the front client. Other failures only
                        // toast the message.
                        if (t.getMessage().equals("timeout")) {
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
            } else {
                myServers.addJieSuan3(root).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Logger.w("onResponse:" + response.body());
                        String result = response.body();
                        //当结算成功后，删除本地缓存数据
                        Logger.w("addJieSuan:onResponse: 请求成功");
                        if ("".equals(result)) {
                            if (isPrint && nj == 1) {
                                CommonTool.showtoast(context, "结算成功");
                                SQLite.delete().from(LocalLineModel.class).where(LocalLineModel_Table.orderId.eq(orderID)).execute();
                            } else {
                                CommonTool.showtoast(context, "添加结算失败");
                                return;
                            }
                        }
                        SQLite.delete().from(DonePayOrder.class).where(DonePayOrder_Table.OrderID.eq(orderID)).execute();
                        //打印结算
                        if (isPrint) {
                            if (isSendJZ) {
                                double shouDao;
                                if (shoudao == null) {// 如果实收金额不存在，实收金额就为 payMoney
                                    shouDao = payMoney1;
                                } else {
                                    shouDao = Double.parseDouble(shoudao);
                                }
                                //判断是否先结模式
                                boolean isXianJie = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false));
                                if (isXianJie) {
                                    getZhuoTaiInfo(ztId, payMoney1, shouDao, cwkm_type, ztId);
                                } else {
                                    //小票添加详细菜品
                                    List<MyOrderZhuoTaiDish> myOrderZhuoTaiDishList = new ArrayList<>();
                                    myOrderZhuoTaiDishList = new Select().from(MyOrderZhuoTaiDish.class).where(MyOrderZhuoTaiDish_Table.OrderID.eq(orderid)).queryList();
                                    PrintText printText = new PrintText(myOrderInfo, myOrderZhuoTaiDishList, payMoney1, shouDao, cwkm_type, ztId);
                                    String printString = printText.getPrintText();
                                    ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(225)");
                                    if (!printer(printString)) {
                                        Error_AlertDialog(result);
                                    }
                                }
                            } else {//直接打印pc版回传的打印字符串
                                if (!printer(result)) {
                                    Error_AlertDialog(result);
                                }
                            }
                        } else {
                            if ("printok".equals(result)) {
                                CommonTool.showtoast(context, "pc端已打印");
                            } else {
                                CommonTool.showtoast(context, "未启用本地打印，若要打印，请到设置中设置");
                            }
                        }
                        if (333 == flag) {
                            //通知页面处理接口
                            CommentEvent commentEvent = new CommentEvent("结算成功", 333);
                            EventBus.getDefault().post(commentEvent);
                        } else if (444 == flag) {
                            //通知页面处理接口
                            CommentEvent commentEvent = new CommentEvent("支付部分金额成功，刷新支付方式", 337);
                            EventBus.getDefault().post(commentEvent);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Nothing local is deleted on failure, so the LocalLineModel and
                        // DonePayOrder rows remain for this order.
                        CommonTool.showtoast(context, "添加结算失败" + t.getMessage());
                        Log.w("addJieSuan", "onFailure: 请求异常");
                        ErrorLog.writeLog("addJieSuan", t);
                    }
                });
            }
        }
    }

}
