package com.pellatra.request;

import android.app.Activity;
import android.util.Log;

import com.pellatra.andex.AndroidUtils;
import com.pellatra.base.BaseApplication;
import com.pellatra.dialog.LoadView;
import com.pellatra.events.CommentEvent;
import com.pellatra.interfaces.MyServers;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.jiesuan.PayLoadingDialog;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.ErrorLog;
import com.pellatra.lib.Tools;
import com.pellatra.model.DonePayOrder;
import com.pellatra.model.DonePayOrder_Table;
import com.pellatra.netorderserver.NetOrderSignalRServer;
import com.pellatra.newentity.MyOrderInfo;
import com.pellatra.newentity.MyOrderInfo_Table;
import com.pellatra.newentity.MyOrderZhuoTaiDish;
import com.pellatra.newentity.MyOrderZhuoTaiDish_Table;
import com.pellatra.printStyle.PrintText;
import com.pellatra.signalr.SignalResultBack;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.NetGuQingUtils;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Each request goes over SignalR when BaseApplication.isNet is true and through the Retrofit
 * service otherwise. A non-empty reply reaches RequestFlagListener with a fixed flag that
 * identifies the request type, and failures show a toast on context.
 */
public class MyHttpUtil {

    /**
     * Every call in the non-SignalR branches dereferences this, so it must be set before any
     * request runs with isNet false.
     */
    private MyServers myServers;
    /**
     * Toasts and dialogs use this from inside asynchronous callbacks, so it has to outlive the
     * request.
     */
    private Activity context;

    /**
     * 打印结帐单
     *
     * @param requestListener
     * @param orderID
     */
    public void printJieZhangDan(final RequestFlagListener requestListener, final String orderID) {
        List<String> parames = new ArrayList<>();
        parames.add(orderID);
        // The same list feeds both branches: SignalR gets it as a list, and the HTTP call gets it
        // wrapped by CommonUtils.getXml.
        String xml = CommonUtils.getXml(parames);
        Logger.w("printJieZhangDan:" + xml);
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("PrintJieZhangDanSupplementary", parames, "PrintJieZhangDanSupplementary", new SignalResultBack() {
                @Override
                public void resultBack(String strBack, int isSuccess) {
                    Log.d("printJieZhangDan", strBack);
                    if (!CommonTool.isNull(strBack)) {
                        // Flag 516 marks the settlement-slip print result. An empty reply shows
                        // the not-found toast and does not call the listener.
                        requestListener.backResult(strBack, 516);
                    } else {
                        CommonTool.showtoast(context, "未找到订单信息");
                    }
                }
            });
        } else {
            myServers.printJieZhangDan(xml).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    String string = response.body();
                    Log.d("printJieZhangDan", string);
                    if (!CommonTool.isNull(string)) {
                        requestListener.backResult(string, 516);
                    } else {
                        CommonTool.showtoast(context, "未找到订单信息");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    CommonTool.showtoast(context, "请求异常");
                }
            });
        }

    }


    /**
     * 获取结帐单
     *
     * @param requestListener
     * @param orderID
     */
    public void getJieZhangDanJu(final RequestFlagListener requestListener, final String orderID, final String printTag) {
        List<String> parames = new ArrayList<>();
        parames.add(orderID);
        // Values go into the request in list order, orderID first and printTag second.
        parames.add(printTag);
        String xml = CommonUtils.getXml(parames);
        Logger.w("getJieZhangDanJu:" + xml);

        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("getJieZhangDanJu", parames, "getJieZhangDanJu", new SignalResultBack() {
                @Override
                public void resultBack(String strBack, int isSuccess) {
                    Log.d("getJieZhangDanJu", strBack);
                    if (!CommonTool.isNull(strBack)) {
                        // Flag 530 marks a fetched settlement slip. An empty reply shows the
                        // not-found toast instead.
                        requestListener.backResult(strBack, 530);
                    } else {
                        CommonTool.showtoast(context, "未找到订单信息");
                    }
                }
            });
        } else {
            myServers.getJieZhangDanJu(xml).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    String string = response.body();
                    Log.d("getJieZhangDanJu", string);
                    if (!CommonTool.isNull(string)) {
                        requestListener.backResult(string, 530);
                    } else {
                        CommonTool.showtoast(context, "未找到订单信息");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    CommonTool.showtoast(context, "请求异常");
                }
            });
        }

    }

    /**
     * This sends the same server method and parameters as getJieZhangDanJu. Only the listener flag
     * differs, 535 instead of 530, so the listener can tell which caller the reply belongs to.
     */
    public void getJieZhangDanJuNoPrint(final RequestFlagListener requestListener, final String orderID, final String printTag) {
        List<String> parames = new ArrayList<>();
        parames.add(orderID);
        parames.add(printTag);
        String xml = CommonUtils.getXml(parames);
        Logger.w("getJieZhangDanJu:" + xml);

        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("getJieZhangDanJu", parames, "getJieZhangDanJu", new SignalResultBack() {
                @Override
                public void resultBack(String strBack, int isSuccess) {
                    Log.d("getJieZhangDanJu", strBack);
                    if (!CommonTool.isNull(strBack)) {
                        requestListener.backResult(strBack, 535);
                    } else {
                        CommonTool.showtoast(context, "未找到订单信息");
                    }
                }
            });
        } else {
            myServers.getJieZhangDanJu(xml).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    String string = response.body();
                    Log.d("getJieZhangDanJu", string);
                    if (!CommonTool.isNull(string)) {
                        requestListener.backResult(string, 535);
                    } else {
                        CommonTool.showtoast(context, "未找到订单信息");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    CommonTool.showtoast(context, "请求异常");
                }
            });
        }

    }


    /**
     * 根据桌台获取订单信息
     *
     * @param requestListener
     * @param ZTID
     */
    public void getOrderInfoByZT(final String ZTID, final RequestFlagListener requestListener) {
        // This request always goes through Retrofit, even when BaseApplication.isNet is true. A
        // non-empty reply goes to the listener with flag 531.
        List<String> parames = new ArrayList<>();
        parames.add(ZTID);
        String xml = CommonUtils.getXml(parames);
        myServers.getOrderInfoByZT(xml).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                String string = response.body();
                Log.d("getOrderInfoByZT", string);
                if (!CommonTool.isNull(string)) {
                    requestListener.backResult(string, 531);
                } else {
                    CommonTool.showtoast(context, "未找到订单信息");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonTool.showtoast(context, "请求异常");
            }
        });
    }

    /**
     * 获取已送的订单桌台菜品
     *
     * @param orderID
     * @param requestListener
     */
    public void getYiSongOrderZhuoTaiDish(final String orderID, final RequestFlagListener requestListener) {
        List<String> parames = new ArrayList<>();
        parames.add(orderID);
        String xml = CommonUtils.getXml(parames);
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("GetYiSongOrderZhuoTaiDish", parames, "GetYiSongOrderZhuoTaiDish", new SignalResultBack() {
                @Override
                public void resultBack(String strBack, int isSuccess) {
                    // An empty reply is dropped without a toast or a listener call. Only a
                    // transport failure in the HTTP branch shows a message.
                    if (!CommonTool.isNull(strBack)) {
                        requestListener.backResult(strBack, 532);
                    }
                }
            });

        } else {
            myServers.GetYiSongOrderZhuoTaiDish(xml).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    String strBack = response.body();
                    if (!CommonTool.isNull(strBack)) {
                        requestListener.backResult(strBack, 532);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    CommonTool.showtoast(context, "请求异常");
                }
            });
        }
    }

    /**
     * 设置沽清
     *
     * @param requestListener
     * @param ZTID
     * @param addminute
     * @param guanlian
     */
    public void setGuQing(final RequestFlagListener requestListener, final String ZTID, double addminute, int guanlian) {
        List<String> parames = new ArrayList<>();
        parames.add(ZTID);
        // addminute is sent through double-to-string concatenation, so 30 is sent as "30.0".
        parames.add(addminute + "");
        String xml = CommonUtils.getXml(parames);
        Logger.w("setGuQing:" + xml);
        if (BaseApplication.isNet) {
            // The third argument here carries the table ID, unlike the other calls that reuse the
            // method name. For ZTID "A1" it is "SetGuQing_A1".
            NetOrderSignalRServer.getInstance().sendData("SetGuQing", parames, "SetGuQing_" + ZTID, new SignalResultBack() {
                @Override
                public void resultBack(String strBack, int isSuccess) {
                    // This method hides LoadView on every outcome but never shows it itself.
                    LoadView.hide();
                    Log.d("setGuQing", strBack);
                    if (!CommonTool.isNull(strBack)) {
                        // Only a case-insensitive "True" counts as success. Any other reply, empty
                        // included, shows the failure toast and skips the listener. On success,
                        // flag 517 reaches the listener before NetGuQingUtils.guqing runs.
                        if ("True".equalsIgnoreCase(strBack)) {
                            requestListener.backResult(strBack, 517);
                            NetGuQingUtils.getInstance().guqing(context);
                        } else {
                            CommonTool.showtoast(context, "设置沽清失败");
                        }
                    } else {
                        CommonTool.showtoast(context, "设置沽清失败");
                    }
                }
            });
        } else {

            myServers.setGuQing(xml).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    String string = response.body();
                    LoadView.hide();
                    Log.d("setGuQing", string);
                    if (!CommonTool.isNull(string)) {
                        if ("True".equalsIgnoreCase(string)) {
                            requestListener.backResult(string, 517);
                            NetGuQingUtils.getInstance().guqing(context);
                        } else {
                            CommonTool.showtoast(context, "设置沽清失败");
                        }

                    } else {
                        CommonTool.showtoast(context, "设置沽清失败");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    LoadView.hide();
                    CommonTool.showtoast(context, "请求异常");
                }
            });
        }
    }


    public void deleteGuQing(final RequestFlagListener requestListener, final String ZTID) {
        // deleteGuQing shows LoadView itself, and every callback hides it first, onFailure
        // included. Success needs a case-insensitive "True" and reports flag 518.
        LoadView.show(context, "删除沽清中...");
        List<String> parames = new ArrayList<>();
        parames.add(ZTID);
        String xml = CommonUtils.getXml(parames);
        Logger.w("setGuQing:" + xml);
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("DeleteGuQing", parames, "DeleteGuQing", new SignalResultBack() {
                @Override
                public void resultBack(String strBack, int isSuccess) {
                    LoadView.hide();
                    Log.d("setGuQing", strBack);
                    if (!CommonTool.isNull(strBack)) {
                        if ("True".equalsIgnoreCase(strBack)) {
                            requestListener.backResult(strBack, 518);
                        } else {
                            CommonTool.showtoast(context, "删除沽清失败");
                        }
                    } else {
                        CommonTool.showtoast(context, "删除沽清失败");
                    }
                }
            });
        } else {

            myServers.deleteGuQing(xml).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    LoadView.hide();
                    String string = response.body();
                    Log.d("setGuQing", string);
                    if (!CommonTool.isNull(string)) {
                        if ("True".equalsIgnoreCase(string)) {
                            requestListener.backResult(string, 518);
                        } else {
                            CommonTool.showtoast(context, "删除沽清失败");
                        }

                    } else {
                        CommonTool.showtoast(context, "删除沽清失败");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    LoadView.hide();
                    CommonTool.showtoast(context, "请求异常");
                }
            });
        }

    }

    /**
     * 添加结算
     *
     * @param requestListener
     * @param orderID
     * @param ztid
     * @param fromTag
     */
    public void finishOrder(final RequestFlagListener requestListener, final String orderID, final String ztid, final int fromTag) {
        Logger.w("点击结算2");
        // PayLoadingDialog is shown before the request, and every callback hides it first,
        // including onFailure.
        PayLoadingDialog.PayLoadingDialog_Show(context);

        // Local printing is on only when the "localprint" preference is exactly "1". The default
        // "0" or any other value turns it off.
        final boolean isPrint = Tools.getPreferencesValue("pellatra", "localprint", "0").equals("1");//是否打印

        // isSendJZ is read from global settings and defaults to false.
        final boolean isSendJZ = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(BaseApplication.getContext(), "isSendJZ", Boolean.valueOf(false)));
        final String finalPrintType;
        // finalPrintType is "1" only when local printing is on and isSendJZ is off; every other
        // combination sends "2". For example, isPrint=true with isSendJZ=false gives "1", and
        // isPrint=false gives "2" whatever isSendJZ is.
        if (isPrint && isSendJZ) {
            finalPrintType = "2";
        } else if (isPrint) {
            finalPrintType = "1";
        } else {
            finalPrintType = "2";
        }
        Logger.w("点击结算3");
        List<String> parames = new ArrayList<>();
        parames.add(orderID);
        parames.add(finalPrintType);
        Logger.w("点击结算4");
        String xml = CommonUtils.getXml(parames);
        Logger.w("finishOrder:" + xml);
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("finishOrder", parames, "finishOrder", new SignalResultBack() {
                @Override
                public void resultBack(String strBack, int isSuccess) {
                    PayLoadingDialog.PayLoadingDialog_hide();
                    Logger.w("finishOrder:" + "onResponse: 请求成功");
                    // A JSON reply with ResultCode 1 toasts its Message and ends handling, so no
                    // local cleanup or printing follows. Parse errors are swallowed, so plain-text
                    // replies such as "printok", print text or an empty string continue to the
                    // checks below.
                    try {
                        JSONObject jo = new JSONObject(strBack);
                        if (jo.getInt("ResultCode") == 1) {
                            String ret = jo.getString("Message");
                            CommonTool.showtoast(context, ret);
                            return;
                        }
                    } catch (Exception e) {
                    }

                    // An empty reply counts as success only when finalPrintType is "1". It then
                    // falls through to the cleanup and printing below. Otherwise it stops with the
                    // failure toast.
                    if ("".equals(strBack)) {
                        if (isPrint && finalPrintType.equals("1")) {
                            CommonTool.showtoast(context, "结算成功");
                            if (333 == fromTag) {
                                EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                            }
                        } else {
                            CommonTool.showtoast(context, "添加结算失败");
                            return;
                        }
                    }

                    // Every reply that gets this far clears this order's DonePayOrder rows before
                    // any printing, so a later print failure does not bring them back. orderInfo
                    // is null when no local MyOrderInfo row matches, and only the PrintText branch
                    // uses it.
                    SQLite.delete().from(DonePayOrder.class).where(DonePayOrder_Table.OrderID.eq(orderID)).execute();
                    MyOrderInfo orderInfo = new Select().from(MyOrderInfo.class).where(MyOrderInfo_Table.UID.eq(orderID)).querySingle();
                    // With isSendJZ and isSendJieSuan set, printing goes through getZhuoTaiInfo.
                    // With isSendJZ alone, the text is built from the locally stored dishes.
                    // Without isSendJZ, the server reply itself is printed. A false result from
                    // printer opens Error_AlertDialog with the reply.
                    if (isPrint) {
                        if (isSendJZ) {
                            boolean isPrintJieSuan = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", Boolean.valueOf(false)));
                            if (isPrintJieSuan) {
                                getZhuoTaiInfo(ztid, 0.0, 0.0, 1, ztid);
                            } else {
                                List<MyOrderZhuoTaiDish> listZhuoTaiDish = new ArrayList<>();
                                listZhuoTaiDish = new Select().from(MyOrderZhuoTaiDish.class).where(MyOrderZhuoTaiDish_Table.OrderID.eq(orderID)).queryList();
                                PrintText printTest = new PrintText(orderInfo, listZhuoTaiDish, 0.0, 0.0, 1, ztid);
                                String pStr = printTest.getPrintText();
                                ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(225)");
                                boolean iscontinue = printer(pStr);

                                if (!iscontinue) {
                                    //添加错误弹框日志
                                    Error_AlertDialog(strBack);
                                }
                            }
                        } else {
                            // The reply is printed exactly as received, and with finalPrintType
                            // "1" it may be the empty string.
                            boolean iscontinue = printer(strBack);
                            if (!iscontinue) {
                                //添加错误弹框日志
                                Error_AlertDialog(strBack);
                            }
                        }
                    } else {
                        // Local printing is off here. Only an exact, case-sensitive "printok"
                        // means the PC side printed; any other reply gets the hint to enable local
                        // printing.
                        if ("printok".equals(strBack)) {
                            CommonTool.showtoast(context, "pc端已打印");
                        } else {
                            CommonTool.showtoast(context, "未启用本地打印，若要打印，请到设置中设置");
                        }
                    }

                    // The CommentEvent is posted only for callers that passed fromTag 333.
                    if (333 == fromTag) {
                        EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                    }
                }
            });

        } else {
            // The HTTP handler repeats the SignalR handler step for step, so a change to one needs
            // the same change in the other.
            myServers.finishOrder(xml).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    PayLoadingDialog.PayLoadingDialog_hide();
                    Logger.w("onResponse:" + response.body());
                    String strBack = response.body();
                    Logger.w("finishOrder:" + "onResponse: 请求成功");

                    try {
                        JSONObject jo = new JSONObject(strBack);
                        if (jo.getInt("ResultCode") == 1) {
                            String ret = jo.getString("Message");
                            CommonTool.showtoast(context, ret);
                            return;
                        }
                    } catch (Exception e) {
                    }

                    if ("".equals(strBack)) {
                        if (isPrint && finalPrintType.equals("1")) {
                            CommonTool.showtoast(context, "结算成功");
                            if (333 == fromTag) {
                                EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                            }
                        } else {
                            CommonTool.showtoast(context, "添加结算失败");
                            return;
                        }
                    }

                    SQLite.delete().from(DonePayOrder.class).where(DonePayOrder_Table.OrderID.eq(orderID)).execute();
                    MyOrderInfo orderInfo = new Select().from(MyOrderInfo.class).where(MyOrderInfo_Table.UID.eq(orderID)).querySingle();
                    if (isPrint) {
                        if (isSendJZ) {
                            boolean isPrintJieSuan = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", Boolean.valueOf(false)));
                            if (isPrintJieSuan) {
                                getZhuoTaiInfo(ztid, 0.0, 0.0, 1, ztid);
                            } else {
                                List<MyOrderZhuoTaiDish> listZhuoTaiDish = new ArrayList<>();
                                listZhuoTaiDish = new Select().from(MyOrderZhuoTaiDish.class).where(MyOrderZhuoTaiDish_Table.OrderID.eq(orderID)).queryList();
                                PrintText printTest = new PrintText(orderInfo, listZhuoTaiDish, 0.0, 0.0, 1, ztid);
                                String pStr = printTest.getPrintText();
                                ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(225)");
                                boolean iscontinue = printer(pStr);

                                if (!iscontinue) {
                                    //添加错误弹框日志
                                    Error_AlertDialog(strBack);
                                }
                            }
                        } else {
                            boolean iscontinue = printer(strBack);
                            if (!iscontinue) {
                                //添加错误弹框日志
                                Error_AlertDialog(strBack);
                            }
                        }
                    } else {
                        if ("printok".equals(strBack)) {
                            CommonTool.showtoast(context, "pc端已打印");
                        } else {
                            CommonTool.showtoast(context, "未启用本地打印，若要打印，请到设置中设置");
                        }
                    }
                    if (333 == fromTag) {
                        EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    PayLoadingDialog.PayLoadingDialog_hide();
                    // The toast appends the throwable's message, and the throwable is also written
                    // to ErrorLog under "addJieSuan".
                    CommonTool.showtoast(context, "添加结算失败" + t.getMessage());
                    Log.w("addJieSuan", "onFailure: 请求异常");
                    ErrorLog.writeLog("addJieSuan", t);
                }
            });
        }

    }

}
