package com.pellatra.request;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import com.pellatra.base.BaseApplication;
import com.pellatra.events.CommentEvent;
import com.pellatra.interfaces.MyServers;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.ErrorLog;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.SharedData;
import com.pellatra.netorderserver.NetOrderSignalRServer;
import com.pellatra.newentity.MyOrderInfo;
import com.pellatra.newentity.MyOrderZhuoTaiDish;
import com.pellatra.print.PrinterFactory;
import com.pellatra.printStyle.PrintText;
import com.pellatra.signalr.SignalResultBack;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Each lookup has two twin branches, one over HTTP and one over SignalR, with the same parsing. A
 * change to one branch has to be copied to the other.
 */
public class MyHttpUtil {
    private MyServers myServers;
    private Activity context;


    /**
     * 根据台位获取订单号
     */
    public void getZhuoTaiInfoByDeskId(String deskId, final RequestListener requestListener) {
        String strXML = "<root><param>" + deskId + "</param><param>1</param></root>";
        // isNet picks the transport. When it is false, the lookup goes over HTTP with the
        // parameters packed as XML. When it is true, it goes over SignalR with the same two
        // parameters as a list, in the same order.
        if (!BaseApplication.isNet) {
            myServers.getZhuoTaiInfo(strXML).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    // The body gets the same flattening as the SignalR path, so "value" and
                    // "orderInfo" can be read as objects rather than strings.
                    Log.i("getZhuoTaiInfo: ", response.body());// 接受到返回值后，就会调用该方法
                    //解析数据
                    String tempStr = response.body().replace("\\", "").replace("\"{", "{").replace("}\"", "}");
                    Logger.w("getZhuoTaiInfo: " + tempStr);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(tempStr);
                        // A missing "result" key reads as false, so the listener gets "".
                        boolean result = jsonObject.optBoolean("result");
                        if (result) {
                            JSONObject value = jsonObject.getJSONObject("value");
                            JSONObject order = value.getJSONObject("orderInfo");

                            // The listener receives the order UID, or "" when the UID is empty.
                            // getString throws if "UID" is absent, and the catch block then also
                            // answers "".
                            if (TextUtils.isEmpty(order.getString("UID"))) {
                                requestListener.backResult("");
                            } else {
                                requestListener.backResult(order.getString("UID"));
                            }
                        } else {
                            requestListener.backResult("");
                        }
                    } catch (JSONException e) {
                        requestListener.backResult("");
                        e.printStackTrace();
                    }
                }

                // On a transport failure only a toast is shown and requestListener is never
                // called, so callers must not wait on a reply in that case.
                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    // 请求失败后的调用该方法
                    CommonTool.showtoast(context, "请求异常");
                }
            });
        } else {
            // The SignalR parameters mirror the XML parameters: deskId, then the fixed "1".
            List<String> strings = new ArrayList<>();
            strings.add(deskId);
            strings.add("1");
            NetOrderSignalRServer.getInstance().sendData("getRelatedOrderInfoForZhuoTai", strings, "getZhuoTaiInfoByDeskId", new SignalResultBack() {
                @Override
                public void resultBack(String value, int code) {
                    // The payload arrives with nested objects encoded as strings, so it is
                    // flattened before parsing: every backslash is removed, then a quote before
                    // "{" or after "}" is dropped. For example,
                    // {"result":true,"value":"{\"orderInfo\":{\"UID\":\"a1\"}}"} becomes
                    // {"result":true,"value":{"orderInfo":{"UID":"a1"}}}. A backslash inside an
                    // ordinary string value is removed as well.
                    String tempStr = value.replace("\\", "").replace("\"{", "{").replace("}\"", "}");
                    Logger.w("getZhuoTaiInfo: " + tempStr);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(tempStr);
                        boolean result = jsonObject.optBoolean("result");
                        if (result) {
                            JSONObject value2 = jsonObject.getJSONObject("value");
                            JSONObject order = value2.getJSONObject("orderInfo");

                            if (TextUtils.isEmpty(order.getString("UID"))) {
                                requestListener.backResult("");
                            } else {
                                requestListener.backResult(order.getString("UID"));
                            }
                        } else {
                            requestListener.backResult("");
                        }
                    } catch (JSONException e) {
                        requestListener.backResult("");
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * 根据台位获取订单号，桌台已被锁定时返回 "lock"
     */
    public void getZhuoTaiIsLock(String deskId, final RequestListener requestListener) {
        // Same request as getZhuoTaiInfoByDeskId. Only the handling of a false "result" differs.
        String strXML = "<root><param>" + deskId + "</param><param>1</param></root>";
        if (!BaseApplication.isNet) {
            myServers.getZhuoTaiInfo(strXML).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    Log.i("getZhuoTaiInfo: ", response.body());// 接受到返回值后，就会调用该方法
                    //解析数据
                    String tempStr = response.body().replace("\\", "").replace("\"{", "{").replace("}\"", "}");
                    Logger.w("getZhuoTaiInfo: " + tempStr);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(tempStr);
                        boolean result = jsonObject.optBoolean("result");
                        if (result) {
                            JSONObject value = jsonObject.getJSONObject("value");
                            JSONObject order = value.getJSONObject("orderInfo");

                            if (TextUtils.isEmpty(order.getString("UID"))) {
                                requestListener.backResult("");
                            } else {
                                requestListener.backResult(order.getString("UID"));
                            }
                        } else {
                            // "lock" is returned only when errorInfo matches this exact text. Any
                            // other error text gives "". If "errorInfo" is missing, getString
                            // throws and the catch block answers "".
                            String errorInfo = jsonObject.getString("errorInfo");
                            if (errorInfo.toString().equals("桌台已被锁定")) {
                                requestListener.backResult("lock");
                            } else {
                                requestListener.backResult("");
                            }
                        }
                    } catch (JSONException e) {
                        requestListener.backResult("");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    // 请求失败后的调用该方法
                    CommonTool.showtoast(context, "请求异常");
                }
            });
        } else {
            List<String> strings = new ArrayList<>();
            strings.add(deskId);
            strings.add("1");
            NetOrderSignalRServer.getInstance().sendData("getRelatedOrderInfoForZhuoTai", strings, "getZhuoTaiIsLock", new SignalResultBack() {
                @Override
                public void resultBack(String value, int code) {
                    Log.i("getZhuoTaiInfo: ", value);// 接受到返回值后，就会调用该方法
                    //解析数据
                    String tempStr = value.replace("\\", "").replace("\"{", "{").replace("}\"", "}");
                    Logger.w("getZhuoTaiInfo: " + tempStr);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(tempStr);
                        boolean result = jsonObject.optBoolean("result");
                        if (result) {
                            JSONObject value2 = jsonObject.getJSONObject("value");
                            JSONObject order = value2.getJSONObject("orderInfo");

                            if (TextUtils.isEmpty(order.getString("UID"))) {
                                requestListener.backResult("");
                            } else {
                                requestListener.backResult(order.getString("UID"));
                            }
                        } else {
                            String errorInfo = jsonObject.getString("errorInfo");
                            if (errorInfo.toString().equals("桌台已被锁定")) {
                                requestListener.backResult("lock");
                            } else {
                                requestListener.backResult("");
                            }
                        }
                    } catch (JSONException e) {
                        requestListener.backResult("");
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * @method 获取账单信息
     */
    public void getZhuoTaiInfo(String deskId, final double payMoney, final double shishouMoney, final int payType, final String ZTID) {

        String strXML = "<root><param>" + deskId + "</param><param>1</param></root>";
        if (!BaseApplication.isNet) {
            myServers.getZhuoTaiInfo(strXML).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    Log.i("getZhuoTaiInfo: ", response.body());// 接受到返回值后，就会调用该方法
                    //解析数据
                    String tempStr = response.body().replace("\\", "").replace("\"{", "{").replace("}\"", "}");
                    Logger.w("getZhuoTaiInfo: " + tempStr);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(tempStr);
                        Log.w("getZhuoTaiInfo:", "____打印1" + jsonObject.toString());
                        boolean result = jsonObject.optBoolean("result");
                        // This method has no listener. A false "result" or a parse error ends
                        // silently, with nothing printed.
                        if (result) {
                            Log.w("getZhuoTaiInfo:", "____打印");
                            JSONObject value = jsonObject.getJSONObject("value");
                            // If "orderDishList" or "orderInfo" is missing, a JSONException skips
                            // printing entirely, and the caller is not notified.
                            List<MyOrderZhuoTaiDish> list = (List<MyOrderZhuoTaiDish>) RemoteTool.toObjectList(value.getJSONArray("orderDishList").toString(), MyOrderZhuoTaiDish.class, false);
                            Log.w("getZhuoTaiInfo:", "____" + list.toString());

                            MyOrderInfo order = (MyOrderInfo) RemoteTool.toObject(value.getJSONObject("orderInfo"), MyOrderInfo.class, false);

                            // payMoney, shishouMoney, payType and ZTID are not taken from the
                            // response. They go into the print text exactly as the caller passed
                            // them.
                            PrintText print = new PrintText(order, list, payMoney, shishouMoney, payType, ZTID);
                            String printText = print.getPrintText();
                            ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(296)");

                            // When printer returns false, Error_AlertDialog gets the whole
                            // flattened response text, not the print text.
                            if (!printer(printText)) {
                                Error_AlertDialog(tempStr);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    // 请求失败后的调用该方法
                    CommonTool.showtoast(context, "请求异常");
                }
            });
        } else {
            List<String> strings = new ArrayList<>();
            strings.add(deskId);
            strings.add("1");
            NetOrderSignalRServer.getInstance().sendData("getRelatedOrderInfoForZhuoTai", strings, "getZhuoTaiInfo", new SignalResultBack() {
                // Same parsing and printing as the HTTP branch above.
                @Override
                public void resultBack(String value, int code) {
                    Log.i("getZhuoTaiInfo: ", value);// 接受到返回值后，就会调用该方法
                    //解析数据
                    String tempStr = value.replace("\\", "").replace("\"{", "{").replace("}\"", "}");
                    Logger.w("getZhuoTaiInfo: " + tempStr);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(tempStr);
                        Log.w("getZhuoTaiInfo:", "____打印1" + jsonObject.toString());
                        boolean result = jsonObject.optBoolean("result");
                        if (result) {
                            Log.w("getZhuoTaiInfo:", "____打印");
                            JSONObject value2 = jsonObject.getJSONObject("value");
                            List<MyOrderZhuoTaiDish> list = (List<MyOrderZhuoTaiDish>) RemoteTool.toObjectList(value2.getJSONArray("orderDishList").toString(), MyOrderZhuoTaiDish.class, false);
                            Log.w("getZhuoTaiInfo:", "____" + list.toString());

                            MyOrderInfo order = (MyOrderInfo) RemoteTool.toObject(value2.getJSONObject("orderInfo"), MyOrderInfo.class, false);

                            PrintText print = new PrintText(order, list, payMoney, shishouMoney, payType, ZTID);
                            String printText = print.getPrintText();
                            ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(296)");

                            if (!printer(printText)) {
                                Error_AlertDialog(tempStr);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * @method 获取账单信息 先结算
     */
    public void getZhuoTaiInfoByXianJieSuan(String deskId, final double payMoney, final double shishouMoney, final int payType, final String ZTID, final String orderid) {
        String strXML = "<root><param>" + deskId + "</param><param>1</param></root>";
        if (!BaseApplication.isNet) {
            myServers.getZhuoTaiInfo(strXML).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    Log.i("getZhuoTaiInfo: ", response.body());// 接受到返回值后，就会调用该方法
                    //解析数据
                    String tempStr = response.body().replace("\\", "").replace("\"{", "{").replace("}\"", "}");
                    Logger.w("getZhuoTaiInfo: " + tempStr);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(tempStr);
                        Log.w("getZhuoTaiInfo:", "____打印1" + jsonObject.toString());
                        boolean result = jsonObject.optBoolean("result");
                        // Unlike getZhuoTaiInfo, a false "result" here is not a dead end. It leads
                        // to the settlement-document print below.
                        if (result) {
                            Log.w("getZhuoTaiInfo:", "____打印");
                            JSONObject value = jsonObject.getJSONObject("value");
                            List<MyOrderZhuoTaiDish> list = (List<MyOrderZhuoTaiDish>) RemoteTool.toObjectList(value.getJSONArray("orderDishList").toString(), MyOrderZhuoTaiDish.class, false);
                            Log.w("getZhuoTaiInfo:", "____" + list.toString());

                            MyOrderInfo order = (MyOrderInfo) RemoteTool.toObject(value.getJSONObject("orderInfo"), MyOrderInfo.class, false);

                            PrintText print = new PrintText(order, list, payMoney, shishouMoney, payType, ZTID);
                            String printText = print.getPrintText();
                            ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(296)");

                            if (!printer(printText)) {
                                Error_AlertDialog(tempStr);
                            }
                        } else {
                            // When the lookup reports no result, the settlement document for
                            // orderid is fetched and printed on its own thread. Event 918 is
                            // posted right after the fetch starts, so it does not wait for
                            // printing and is posted even if printing fails.
                            new MyHttpUtil(context).getJieZhangDanJu(new RequestFlagListener() {
                                @Override
                                public void backResult(String value, int flag) {
                                    PrinterFactory.getPrinter(context).printForThread(value);
                                }
                            }, orderid, "1");
                            EventBus.getDefault().post(new CommentEvent("先结算成功", 918));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    // 请求失败后的调用该方法
                    CommonTool.showtoast(context, "请求异常");
                }
            });
        } else {
            List<String> strings = new ArrayList<>();
            strings.add(deskId);
            strings.add("1");
            NetOrderSignalRServer.getInstance().sendData("getRelatedOrderInfoForZhuoTai", strings, "getZhuoTaiInfo", new SignalResultBack() {
                @Override
                public void resultBack(String value, int code) {
                    Log.i("getZhuoTaiInfo: ", value);// 接受到返回值后，就会调用该方法
                    //解析数据
                    String tempStr = value.replace("\\", "").replace("\"{", "{").replace("}\"", "}");
                    Logger.w("getZhuoTaiInfo: " + tempStr);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(tempStr);
                        Log.w("getZhuoTaiInfo:", "____打印1" + jsonObject.toString());
                        boolean result = jsonObject.optBoolean("result");
                        if (result) {
                            Log.w("getZhuoTaiInfo:", "____打印");
                            JSONObject value2 = jsonObject.getJSONObject("value");
                            List<MyOrderZhuoTaiDish> list = (List<MyOrderZhuoTaiDish>) RemoteTool.toObjectList(value2.getJSONArray("orderDishList").toString(), MyOrderZhuoTaiDish.class, false);
                            Log.w("getZhuoTaiInfo:", "____" + list.toString());

                            MyOrderInfo order = (MyOrderInfo) RemoteTool.toObject(value2.getJSONObject("orderInfo"), MyOrderInfo.class, false);

                            PrintText print = new PrintText(order, list, payMoney, shishouMoney, payType, ZTID);
                            String printText = print.getPrintText();
                            ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(296)");

                            if (!printer(printText)) {
                                Error_AlertDialog(tempStr);
                            }
                        } else {
                            // Same fallback as the HTTP branch. The fetch and the 918 event happen
                            // in the same order.
                            new MyHttpUtil(context).getJieZhangDanJu(new RequestFlagListener() {
                                @Override
                                public void backResult(String value, int flag) {
                                    PrinterFactory.getPrinter(context).printForThread(value);
                                }
                            }, orderid, "1");
                            EventBus.getDefault().post(new CommentEvent("先结算成功", 918));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }


    }

    /**
     * 优免权限
     */
    public void YmLimit(final RequestFlagListener requestFlagListener) {
        // The operator id is read from SharedData when the request is built, so a later change to
        // the operator does not affect a request already sent.
        String strXML = "<root> <param>" + SharedData.operatorId + "</param></root>";
        if (!BaseApplication.isNet) {
            myServers.getUserYouMian(strXML).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    Log.i("YmLimit_onResponse: ", response.body());// 接受到返回值后，就会调用该方法
                    String strYouMian = response.body();
                    // An empty body is treated as a failure: a toast is shown and the listener is
                    // not called.
                    if ("".equals(strYouMian)) {
                        CommonTool.showtoast(context, "请求优免权限失败");
                    } else {

                        // 777 is the flag this method always hands to the listener with the raw
                        // permission text.
                        requestFlagListener.backResult(strYouMian, 777);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    // 请求失败后的调用该方法
                    CommonTool.showtoast(context, "请求异常");
                }
            });
        } else {
            List<String> strings = new ArrayList<>();
            strings.add(SharedData.operatorId);
            NetOrderSignalRServer.getInstance().sendData("getUserYouMian", strings, "getUserYouMian", new SignalResultBack() {
                @Override
                public void resultBack(String value, int code) {
                    // The SignalR reply is forwarded as-is with flag 777, with no empty-value
                    // check, unlike the HTTP branch.
                    requestFlagListener.backResult(value, 777);
                }
            });
        }

    }
}
