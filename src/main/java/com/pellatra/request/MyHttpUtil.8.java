package com.pellatra.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.base.BaseApplication;
import com.pellatra.events.HuaDanEvent;
import com.pellatra.interfaces.MyServers;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.jiesuan.PayLoadingDialog;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.RSAEncrypt;
import com.pellatra.lib.Share;
import com.pellatra.model.CalNumForUnitWeightModel;
import com.pellatra.netorderserver.NetOrderSignalRServer;
import com.pellatra.signalr.SignalResultBack;
import com.pellatra.utils.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Every request goes over one of two transports. When BaseApplication.isNet is true it uses
 * NetOrderSignalRServer with a list of arguments. Otherwise it uses the Retrofit MyServers
 * endpoint, with the same arguments packed as an XML string of <root><param>…</param></root>. The
 * order of the param elements must match the order of the SignalR argument list.
 */
public class MyHttpUtil {
    private Activity context;
    private MyServers myServers;

    //空参数列表
    public static List<String> emptyList = new ArrayList<>();

    //使用卡卷兑付
    public void usecardPay(final Context context, final String CardNo, final String payMoney, final String orderId, final String uid, final String pwd, final RequestListener requestListener) {
        Logger.w("usecardPay");
        // Card number, amount, order ID and password are RSA-encrypted before sending, but uid is
        // sent as is. That is needed because uid is also the value matched against avoideRepeatNum
        // in the reply.
        myServers.CardPay(RSAEncrypt.encryptString(CardNo), RSAEncrypt.encryptString(payMoney), RSAEncrypt.encryptString(orderId), uid, RSAEncrypt.encryptString(pwd)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {

                Log.i("onResponse: ", response.body());
                //ResultCode==0为成功
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int resultCode = jsonObject.getInt("ResultCode");
                    if (resultCode == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        JSONObject objectData = null;
                        // The first entry is only a starting value. The loop below overwrites it
                        // on every pass.
                        if (jsonArray.length() != 0) objectData = (JSONObject) jsonArray.get(0);//有数据的话才取值
                        // This picks the entry whose avoideRepeatNum equals uid. With no match the
                        // loop runs to the end, so the last entry is kept, not the first.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            objectData = (JSONObject) jsonArray.get(i);
                            if (objectData.getString("avoideRepeatNum").equals(uid)) break;
                        }
                        // OrderID is added to the chosen entry, so the listener gets the order ID
                        // together with the card result.
                        objectData.put("OrderID", orderId);
                        //接口回调
                        requestListener.backResult(objectData.toString());


                    } else {
                        // The loading dialog is hidden only on the error paths here. On success it
                        // is left as it is and the listener is called.
                        PayLoadingDialog.PayLoadingDialog_hide();
                        CommonTool.showtoast(context, jsonObject.getString("Message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    PayLoadingDialog.PayLoadingDialog_hide();
                    CommonTool.showtoast(context, "数据异常");
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                PayLoadingDialog.PayLoadingDialog_hide();
                Log.v("zzzzzz", "请求异常=" + t.toString());
                CommonTool.showtoast(context, "请求异常");
                // A network failure asks the user before resending. The resend uses the same
                // arguments, including the same uid, so the same avoideRepeatNum value is matched
                // in the new reply.
                new SimpleDialog(context).showConfirmDialog("请求异常，是否重新发起", new SimpleDialog.DialogCallback() {
                    @Override
                    public void onPositive(Object name) {
                        // This retry repeats the response handling of the first attempt line for
                        // line. Any change to the parsing above has to be copied here too.
                        myServers.CardPay(RSAEncrypt.encryptString(CardNo), RSAEncrypt.encryptString(payMoney), RSAEncrypt.encryptString(orderId), uid, RSAEncrypt.encryptString(pwd)).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, retrofit2.Response<String> response) {

                                Log.i("onResponse: ", response.body());
                                //ResultCode==0为成功
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    int resultCode = jsonObject.getInt("ResultCode");
                                    if (resultCode == 0) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                        JSONObject objectData = null;
                                        if (jsonArray.length() != 0) objectData = (JSONObject) jsonArray.get(0);//有数据的话才取值
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            objectData = (JSONObject) jsonArray.get(i);
                                            if (objectData.getString("avoideRepeatNum").equals(uid)) break;
                                        }
                                        objectData.put("OrderID", orderId);
                                        //接口回调
                                        requestListener.backResult(objectData.toString());


                                    } else {
                                        PayLoadingDialog.PayLoadingDialog_hide();
                                        CommonTool.showtoast(context, jsonObject.getString("Message"));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    PayLoadingDialog.PayLoadingDialog_hide();
                                    CommonTool.showtoast(context, "数据异常");
                                }


                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                PayLoadingDialog.PayLoadingDialog_hide();
                                Log.v("zzzzzz", "请求异常=" + t.toString());
                                CommonTool.showtoast(context, "请求异常");
                                new SimpleDialog(context).showConfirmDialog("请求异常，是否重新发起", new SimpleDialog.DialogCallback() {
                                    @Override
                                    public void onPositive(Object name) {

                                    }
                                });
                            }
                        });

                    }
                });
            }
        });

    }
    /**
     * 是否有赠菜权限（2003）,
     */
    public void hasZengCaiRights(String uid) {
        // 2003 is the permission code being checked. The XML root is built before the branch but
        // is used only by the Retrofit path.
        String root = "<root><param>" + uid + "</param><param>2003</param></root>";
        if (BaseApplication.isNet) {

            List<String> args = new ArrayList<>();
            args.add(uid);
            args.add("2003");
            NetOrderSignalRServer.getInstance().sendData("GetRightByUserID", args, "GetRightByUserID_2003", new SignalResultBack() {
                @Override
                public void resultBack(String response, int requestID) {
                    // This compares against "true" with case, while hasUserRights ignores case. A
                    // reply of "True" here sets the flag to false.
                    if (response.equals("true")) {
                        Share.isZsrights = true;
                    } else {
                        Share.isZsrights = false;
                    }
                }
            });

        } else {
            myServers.getUserRight(root).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    Log.w("hasZengCaiRights:", "rights:" + response.body());
                    if (response.body().equals("true")) {
                        Share.isZsrights = true;
                    } else {
                        Share.isZsrights = false;
                    }

                }

                // On failure Share.isZsrights is not touched, so it keeps whatever value it had
                // before.
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.w("hasZengCaiRights:", "rights:" + t.getMessage());
                    CommonTool.showtoast(context, "请求异常");
                }
            });

        }
    }

    //是否有请求权限
    public void hasUserRights(String uid, final String rights) {
        // The parameter order is user ID, then permission code. It is the same server method as
        // hasZengCaiRights, with the code passed in.
        String root = "<root><param>" + uid + "</param><param>" + rights + "</param></root>";
        if (BaseApplication.isNet) {
            List args = new ArrayList();
            args.add(uid);
            args.add(rights);

            // The request name carries the permission code, for example "GetRightByUserID=2013".
            // Checks for different codes therefore use different names.
            NetOrderSignalRServer.getInstance().sendData("GetRightByUserID", args, "GetRightByUserID=" + rights
                    , new SignalResultBack() {
                        @Override
                        public void resultBack(String response, int requestId) {
                            // Each known code sets its own Share flag. An unknown code falls to
                            // default and changes nothing. The comparison ignores case, and a null
                            // response compares false, so the flag is cleared.
                            switch (rights) {
                                case "2013":
                                    Share.istcrights = ("True".equalsIgnoreCase(response)) ? true : false;
                                    break;
                                case "2003":
                                    Share.isZsrights = ("True".equalsIgnoreCase(response)) ? true : false;
                                    break;
                                case "2030":
                                    Share.isTuiDan = ("True".equalsIgnoreCase(response)) ? true : false;
                                    break;
                                case "2008":
                                    Share.isFanJiesuan = ("True".equalsIgnoreCase(response)) ? true : false;
                                    break;
                                case "3016"://会员发卡
                                    Share.isMemberFaKa = ("True".equalsIgnoreCase(response)) ? true : false;
                                    Log.v("zzzzzz", "会员卡发卡 = " + Share.isMemberFaKa);
                                    break;
                                case "3003"://会员卡充值
                                    Share.isMeberChongZhi = ("True".equalsIgnoreCase(response)) ? true : false;
                                    Log.v("zzzzzz", "会员卡充值 = " + Share.isMeberChongZhi);
                                    break;
                                case "2005"://2005客用打印
                                    Share.isPrintKeYong = ("True".equalsIgnoreCase(response)) ? true : false;
                                    break;
                                case "2006"://2006顾客对账单打印
                                    Share.isPrintDuiZhang = ("True".equalsIgnoreCase(response)) ? true : false;
                                    break;
                                case "2016":
                                    Share.isCanGuQing = ("True".equalsIgnoreCase(response)) ? true : false;
                                    break;
                                case "2001"://是否有开台权限
                                    Share.isCanKaiTai = ("True".equalsIgnoreCase(response)) ? true : false;
                                    break;
                                default:
                                    break;

                            }
                        }

                    });
        } else {
            myServers.getUserRight(root).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    Log.w("hasRights:", "rights:" + rights + " " + response.body());
                    // Concatenating with "" turns a null body into "null". A missing body
                    // therefore clears the flag instead of throwing.
                    String myResponse = "" + response.body();
                    switch (rights) {
                        case "2013":
                            Share.istcrights = ("True".equalsIgnoreCase(myResponse)) ? true : false;
                            break;
                        case "2003":
                            Share.isZsrights = ("True".equalsIgnoreCase(myResponse)) ? true : false;
                            break;
                        case "2030":
                            Share.isTuiDan = ("True".equalsIgnoreCase(myResponse)) ? true : false;
                            break;
                        case "2008":
                            Share.isFanJiesuan = ("True".equalsIgnoreCase(myResponse)) ? true : false;
                            break;
                        case "3016":
                            Share.isMemberFaKa = ("True".equalsIgnoreCase(myResponse)) ? true : false;
                            break;
                        case "3003":
                            Share.isMeberChongZhi = ("True".equalsIgnoreCase(myResponse)) ? true : false;
                            break;
                        case "2005"://2005客用打印
                            Share.isPrintKeYong = ("True".equalsIgnoreCase(myResponse)) ? true : false;
                            break;
                        case "2006"://2006顾客对账单打印
                            Share.isPrintDuiZhang = ("True".equalsIgnoreCase(myResponse)) ? true : false;
                            break;
                        case "2016":
                            Share.isCanGuQing = ("True".equalsIgnoreCase(myResponse)) ? true : false;
                            break;
                        case "2001"://是否有开台权限
                            Share.isCanKaiTai = ("True".equalsIgnoreCase(myResponse)) ? true : false;
                            break;
                        default:
                            break;

                    }
                }

                // A failed request leaves every Share flag at its previous value.
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.w("hasZengCaiRights:", "rights:" + t.getMessage());
                    CommonTool.showtoast(context, "权限请求异常");
                }
            });


        }
    }
    /*
 * 是否有现金支付的权限
 */

    public void hasCashRights(String uid) {
        // The cash permission takes only the user ID, with no permission code.
        String root = "<root><param>" + uid + "</param></root>";
        if (BaseApplication.isNet) {

            List args = new ArrayList<>();
            args.add(uid);
            NetOrderSignalRServer.getInstance().sendData("hasPayCashMoneyRight", args, "hasPayCashMoneyRight", new SignalResultBack() {
                @Override
                public void resultBack(String response, int requestID) {
                    // Case is ignored here, so "True" and "true" both grant the right.
                    if (response.equalsIgnoreCase("True")) {
                        Share.isCashrights = true;
                    } else {
                        Share.isCashrights = false;

                    }
                }
            });
        } else {
            myServers.hasPayCashMoneyRight(root).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    Log.w("hasCashRights:", "hasCashRights" + response.body());
                    if (response.body().equalsIgnoreCase("True")) {
                        Share.isCashrights = true;
                    } else {
                        Share.isCashrights = false;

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
     * 获取 CalNumForUnitWeight 配置并保存到全局设置
     */
    public void getCalNumForUnitWeight() {
        if (BaseApplication.isNet) {
            List<String> args = new ArrayList<>();
            args.add("CalNumForUnitWeight");
            NetOrderSignalRServer.getInstance().sendData("GetNewSystemConfigByName", args, "getCalNumForUnitWeight", new SignalResultBack() {
                @Override
                public void resultBack(String json, int requestID) {
                    // A null or empty reply returns before saving, so the stored
                    // CalNumForUnitWeight setting keeps its previous value.
                    if (json == null || TextUtils.isEmpty(json)) return;
                    CalNumForUnitWeightModel calNumForUnitWeightModel
                            = new Gson().fromJson(json, CalNumForUnitWeightModel.class);
                    // The setting is saved under the same name that was requested from the server.
                    AndroidUtils.saveGlobalSetting(context, "CalNumForUnitWeight",
                            calNumForUnitWeightModel.getConfigValue());
                }
            });
        } else {
            myServers.CalNumForUnitWeight("<root><param>CalNumForUnitWeight</param></root>").
                    enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                            // This is the same guard as the SignalR path, so an empty body leaves
                            // the saved setting unchanged.
                            if (response.body() == null || TextUtils.isEmpty(response.body())) return;
                            CalNumForUnitWeightModel calNumForUnitWeightModel
                                    = new Gson().fromJson(response.body(), CalNumForUnitWeightModel.class);
                            AndroidUtils.saveGlobalSetting(context, "CalNumForUnitWeight",
                                    calNumForUnitWeightModel.getConfigValue());
                        }
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            CommonTool.showtoast(context, "请求异常");
                        }
                    });
        }

    }


    /**
     * 获取结算方式
     */
    public void getSettlementWay(final RequestListener requestListener) {
        if (BaseApplication.isNet) {
            // The SignalR result is passed to the listener without the empty check the Retrofit
            // branch does. The listener has to handle an empty response.
            NetOrderSignalRServer.getInstance().sendData("getJieSuans", emptyList, "getJieSuans", new SignalResultBack() {
                @Override
                public void resultBack(String response, int requestID) {
                    requestListener.backResult(response);
                    Log.d("JieSuanOptionDlg", "JieSuanOptionDlg" + response);

                }
            });

        } else {
            myServers.getSettlementWay().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    String myResponse = response.body();
                    // A null or empty body returns without calling the listener, so the caller
                    // gets no callback at all.
                    if (myResponse == null || myResponse.isEmpty()) {
                        return;
                    }
                    requestListener.backResult(myResponse);
                    Log.d("JieSuanOptionDlg", "JieSuanOptionDlg" + myResponse);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    CommonTool.showtoast(context, "请求异常");
                }
            });

        }
    }


    /**
     * 获取三方验券项目
     */
    public void getBaseDishPlatform(final RequestListener requestListener) {
        if (BaseApplication.isNet) {

            // The argument list is empty because the call takes no parameters. A new list is built
            // here rather than using emptyList.
            ArrayList<String> args = new ArrayList<String>();
            NetOrderSignalRServer.getInstance().sendData("ListBaseDishPlatform", args, "ListBaseDishPlatform", new SignalResultBack() {
                @Override
                public void resultBack(String response, int requestID) {
                    requestListener.backResult(response);
                    Log.d("getBaseDishPlatform", "getBaseDishPlatform:" + response);
                }
            });
        } else {
            myServers.getBaseDishPlatform().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    String body = response.body();
                    if (body == null || body.isEmpty()) return;
                    requestListener.backResult(body);
                    Log.d("getBaseDishPlatform", "getBaseDishPlatform:" + body);

                }

                // A failure here is treated as the platform check not being in use. It is only
                // logged and no toast is shown.
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.v("zzzzzz", "未使用三方验券功能，暂无数据");
                }
            });

        }
    }

    /**
     * 获取是否开启打印 权限
     */
    public void getBillPrintJurisdiction(final RequestListener requestListener) {
        // This method always uses Retrofit, whatever BaseApplication.isNet is. It checks code 2006
        // for the current Share.operatorId, the same code hasUserRights maps to
        // Share.isPrintDuiZhang.
        final String user_id = Share.operatorId;
        final String BillPrint = "2006";
        String root = "<root><param>" + user_id + "</param><param>" + BillPrint + "</param></root>";
        Log.w("PrintJurisdiction", "root" + root);
        myServers.getBillPrintJurisdiction(root).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                String body = response.body();
                // With an empty body the listener is not called.
                if(body == null || body.isEmpty())return;
                requestListener.backResult(body);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonTool.showtoast(context, "请求异常");
            }
        });

    }


    //查询三方支付结果
    public void getPayResult(final Context context, String orderid, final RequestListener requestListener) {
        // The query is keyed by the store ID from Share.MD_ID plus the order ID.
        String storeid = Share.MD_ID;
        String order_id = orderid;
        Log.w("getPayResult: ", "storid:" + storeid + " ,orderid" + order_id);
        myServers.getPayResult(storeid, order_id).
                enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                        try {
                            if (!CommonTool.isNull(response.body())) {
                                // Every parenthesis is removed, not only the outer pair. For
                                // example, "({\"a\":1})" becomes "{\"a\":1}", but any parentheses
                                // inside the payload are dropped as well.
                                String ZfPayUrl = response.body().replace("(", "").replace(")", "");
                                requestListener.backResult(ZfPayUrl);
                                Log.w("getPayResult: ", "response" + response.body());
                            } else {
                                CommonTool.showtoast(context, "支付返回异常");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonTool.showtoast(context, "数据异常");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        CommonTool.showtoast(context, "请求异常");
                    }
                });
    }

    //划单
    public void updateHuaDan(final Context context, final JSONObject jsonObject, boolean isZuhe, final RequestListener requestListener) {
        // These defaults are sent if reading the JSON fails. The fields are read in order, so a
        // missing "dishnum" leaves dishnum and orderztdishid empty, and the request still goes
        // out.
        String orderid = "";
        String orderztdishid = "";
        String dishnum = "";
        String isgroup = "0";
        String ordersGetnum = "";
        Log.w("updateHuaDan: ", "jsonObject:" + jsonObject.toString());
        try {
            orderid = jsonObject.getString("orderid");
            dishnum = jsonObject.getString("dishnum");
            orderztdishid = jsonObject.getString("orderztdishid");
            // Combination dishes send isgroup "1" and orderscombdetailid as the fifth parameter.
            // Single dishes send "0" and an empty fifth parameter.
            if (isZuhe) {//组合
                isgroup = "1";
                ordersGetnum = jsonObject.getString("orderscombdetailid");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.w("updateHuaDan: ", "orderid:" + orderid + ",orderid" + orderztdishid + ",dishnum" + dishnum);
        // The parameter order is orderztdishid, orderid, dishnum, isgroup, ordersGetnum. It must
        // stay the same as the args list built below.
        String root = "<root><param>" + orderztdishid + "</param><param>"
                + orderid + "</param><param>" + dishnum + "</param><param>" + isgroup + "</param><param>" + ordersGetnum + "</param></root>";
        Log.v("zzzhuadan", "root=" + root);
        if (BaseApplication.isNet) {
            List args = new ArrayList<String>();
            args.add(orderztdishid);
            args.add(orderid);
            args.add(dishnum);
            args.add(isgroup);
            args.add(ordersGetnum);
            NetOrderSignalRServer.getInstance().sendData("UpdateHuaDan", args, "updateHuaDan", new SignalResultBack() {
                @Override
                public void resultBack(String response, int requestID) {
                    try {
                        if (!CommonTool.isNull(response)) {
                            // This applies the same parenthesis stripping as getPayResult. The
                            // stripped text is what both the listener and the event receive.
                            String huadan = response.replace("(", "").replace(")", "");
                            requestListener.backResult(huadan);
                            //更新界面
                            EventBus.getDefault().post(new HuaDanEvent(huadan, 1001));
                            Log.w("updateHuaDan: ", "response" + response);
                        } else {
                            // A null or empty response is reported as a failed update, and the
                            // listener is not called.
                            CommonTool.showtoast(context, "划单失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonTool.showtoast(context, "数据异常");
                    }
                }
            });
        } else {
            myServers.UpdateHuaDan(root).
                    enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                            try {
                                if (!CommonTool.isNull(response.body())) {
                                    String huadan = response.body().replace("(", "").replace(")", "");
                                    requestListener.backResult(huadan);
                                    //更新界面
                                    EventBus.getDefault().post(new HuaDanEvent(huadan, 1001));
                                    Log.w("updateHuaDan: ", "response" + response.body());
                                } else {
                                    CommonTool.showtoast(context, "划单失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                CommonTool.showtoast(context, "数据异常");
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            CommonTool.showtoast(context, "请求异常");
                        }
                    });
        }

    }

    //划单
    public void huadanNet(List<String> request) {
        // This calls the same UpdateHuaDan server method as updateHuaDan. The list has to hold the
        // same five values in the same order. Only a toast reports the outcome, and there is no
        // listener or event.
        NetOrderSignalRServer.getInstance().sendData("UpdateHuaDan", request, "huadanNet", new SignalResultBack() {
            @Override
            public void resultBack(String response, int requestID) {
                try {
                    if (!CommonTool.isNull(response)) {
                        String huadan = response.replace("(", "").replace(")", "");
                        Log.w("updateHuaDan: ", "response" + response);
                        ToastUtils.show("划单成功！");
                    } else {
                        CommonTool.showtoast(context, "划单失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonTool.showtoast(context, "数据异常");
                }
            }
        });
    }

}
