package com.pellatra.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pellatra.andex.AndroidUtils;
import com.pellatra.base.BaseApplication;
import com.pellatra.dialog.LoadView;
import com.pellatra.interfaces.MyServers;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.model.CancelZheKouModel;
import com.pellatra.model.Result;
import com.pellatra.model.UpdateMemberCardModel;
import com.pellatra.netorderserver.NetOrderSignalRServer;
import com.pellatra.signalr.SignalResultBack;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.ToastUtils;
import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.orhanobut.logger.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import okhttp3.OkHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Each request goes over SignalR when BaseApplication.isNet is set, otherwise over HTTP through
 * Retrofit; both branches report success through RequestFlagListener.backResult with a fixed code
 * per request. Recharge and card checks show toasts on mContext, while the discount, table and
 * shift requests use the Activity field context.
 */
public class MyHttpUtil {
    /**
     * Shared argument list for SignalR calls that take no parameters. It must stay empty, because
     * every such call sends it as is.
     */
    public static List<String> emptyList = new ArrayList<>();
    private Context mContext;
    private MyServers myServers;
    private Activity context;
    private Retrofit rxretrofit;
    private MyServers rxmyServers;

    /**
     * 充值
     */
    public void newCardRecharge(final RequestFlagListener requestListener,
                                final UpdateMemberCardModel model, final String banCiId) {
        Log.d("OpenCardPeople", CommonUtils.USERUID);
        LoadView.show(mContext, "充值中...");
        // The whole sequence runs on a new thread. It first fetches the current shift ID and only
        // then posts the recharge, because the recharge needs that shift.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (BaseApplication.isNet) {
                    NetOrderSignalRServer.getInstance().sendData("GetCurrentBanCiID", emptyList, "GetCurrentBanCiID", new SignalResultBack() {
                        @Override
                        public void resultBack(String result, int reqKey) {
                            // An empty shift ID means the front desk is not open. The loader is
                            // hidden here and no recharge is sent.
                            if (TextUtils.isEmpty(result)) {
                                ToastUtils.show("充值失败,未获取当前班次，请检查前台是否开启");
                                LoadView.hide();
                                return;
                            }
                            Log.d("CurrentBanCiID", result);
                            if (result != null) {
                                model.setBanciID(result);
                            }
                            Log.v("zzzzzz", "充值 model.getBanciID()=" + model.getBanciID());
                            myServers.newCardRecharge(model.getcWKMCode(), model.isTpay(), model.getCardHistoryUID(),
                                    model.getCardNo(), model.getCurrentMoney(), model.getPassword(), model.getPayMoney(),
                                    model.getPayType(), model.getRemark(), model.getPayTypeName(),
                                    model.getZsMoney(), model.getFpMoney(), model.getJiFen(), model.getMemberName(),
                                    model.getIsAndroid(), model.getBanciID(), model.getOpenCardPeople(), result).enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    LoadView.hide();
                                    String strResult = response.body();
                                    Log.d("newCardRecharge", "" + strResult);
                                    if (!CommonTool.isNull(strResult)) {
                                        Result result = new Gson().fromJson(strResult, Result.class);
                                        // The body is parsed twice: Gson for the success flag and
                                        // message, then JSONObject for Data. If Data is missing,
                                        // getString throws, the exception is only printed, and the
                                        // listener is not called.
                                        if (result.isSuccess()) {
                                            try {
                                                JSONObject jb = new JSONObject(strResult);
                                                String memberId = jb.getString("Data");
                                                // Code 507 carries the Data field of a successful
                                                // recharge.
                                                requestListener.backResult(memberId, 507);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            CommonTool.showtoast(mContext, "" + result.getMessage());
                                        }
                                    } else {
                                        CommonTool.showtoast(mContext, "充值失败");
                                    }
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    CommonTool.showtoast(mContext, "请求异常");
                                    LoadView.hide();
                                }
                            });
                        }
                    });
                } else {
                    if (rxmyServers == null) {
                        // The server address comes from the SharedPreferences file named after the
                        // package; the port comes from a global setting that defaults to "8090".
                        String serverIP = mContext.getSharedPreferences(mContext.getPackageName(), Activity.MODE_PRIVATE).getString("server.address", "");
                        String port = AndroidUtils.getGlobalSetting(mContext, "server.port", "8090");
                        if ("".equals(serverIP)) {
                            CommonTool.showtoast(mContext, "ip地址获取失败");
                            return;
                        }
                        if ("".equals(port)) {
                            CommonTool.showtoast(mContext, "端口获取失败");
                            return;
                        }
                        Log.w("MyHttpUtil:", "端口号：" + port);
                        // Built once and cached in rxmyServers, so the address and port read on
                        // first use stay in effect until this object is recreated. The scalars
                        // converter hands bodies back as raw strings. The RxJava2 adapter lets
                        // MyServers methods return Observables, as applyZheKou uses.
                        rxretrofit = new Retrofit.Builder()
                                .client(new OkHttpClient())
                                .baseUrl("http://" + serverIP + ":" + port)
                                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                                .addConverterFactory(ScalarsConverterFactory.create())
                                .build();
                        rxmyServers = rxretrofit.create(MyServers.class);
                    }
                    // HTTP path for fetching the shift ID; a request failure ends the recharge
                    // with the same message as an empty shift.
                    rxmyServers.getCurrentBanCiID().enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            String strResult = response.body();
                            if (TextUtils.isEmpty(strResult)) {
                                ToastUtils.show("充值失败,未获取当前班次，请检查前台是否开启");
                                LoadView.hide();
                                return;
                            }
                            Log.d("CurrentBanCiID", banCiId);
                            if (strResult != null) {
                                model.setBanciID(strResult);
                            }
                            Log.v("zzzzzz", "充值 model.getBanciID()=" + model.getBanciID());
                            // The model carries the shift ID fetched just above, but the last
                            // argument is the banCiId passed in by the caller. In the SignalR
                            // branch, both values are the fetched result.
                            myServers.newCardRecharge(model.getcWKMCode(), model.isTpay(), model.getCardHistoryUID(),
                                    model.getCardNo(), model.getCurrentMoney(), model.getPassword(), model.getPayMoney(),
                                    model.getPayType(), model.getRemark(), model.getPayTypeName(),
                                    model.getZsMoney(), model.getFpMoney(), model.getJiFen(), model.getMemberName(),
                                    model.getIsAndroid(), model.getBanciID(), model.getOpenCardPeople(), banCiId).enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    LoadView.hide();
                                    String strResult = response.body();
                                    Log.d("newCardRecharge", "" + strResult);
                                    if (!CommonTool.isNull(strResult)) {
                                        Result result = new Gson().fromJson(strResult, Result.class);
                                        if (result.isSuccess()) {
                                            try {
                                                JSONObject jb = new JSONObject(strResult);
                                                String memberId = jb.getString("Data");
                                                requestListener.backResult(memberId, 507);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            CommonTool.showtoast(mContext, "" + result.getMessage());
                                        }
                                    } else {
                                        CommonTool.showtoast(mContext, "充值失败");
                                    }
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    CommonTool.showtoast(mContext, "请求异常");
                                    LoadView.hide();
                                }
                            });
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            Log.v("CurrentBanCiID", "getCurrentBanCiIDerror" + t.toString());
                            ToastUtils.show("充值失败,未获取当前班次，请检查前台是否开启");
                            LoadView.hide();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 微信虚拟卡充值判断
     */
    public void checkIsWXCardWxPay(final RequestFlagListener requestListener, String cardNo) {
        LoadView.show(mContext, "");
        myServers.checkIsWXCardWxPay(cardNo).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String strResult = response.body();
                LoadView.hide();
                Log.d("checkIsWXCardWxPay", "" + strResult);
                if (!CommonTool.isNull(strResult)) {
                    Result result = new Gson().fromJson(strResult, Result.class);
                    if (result.isSuccess()) {
                        try {
                            JSONObject jb = new JSONObject(strResult);
                            String code = jb.getString("Data");
                            // Data "0" means the shop allows WeChat virtual cards to be recharged
                            // only through WeChat, so the flow stops here. Any other code is
                            // forwarded with 508.
                            if ("0".equals(code)) {
                                CommonTool.showtoast(mContext, "本店设置微信虚拟卡只允许微信充值");
                            } else {
                                requestListener.backResult(code, 508);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CommonTool.showtoast(mContext, "虚拟卡解析失败");
                        }
                    } else {
                        CommonTool.showtoast(mContext, "" + result.getMessage());
                    }

                } else {
                    // An empty body is reported as being unable to decide whether recharge is
                    // allowed, which usually means no card has been read.
                    CommonTool.showtoast(mContext, "无法判断是否可充值,是否已读卡？");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LoadView.hide();
                CommonTool.showtoast(mContext, "请求异常");
            }
        });
    }

    /**
     * 打折
     */
    public void applyZheKou(final RequestFlagListener requestListener, String orderID, String zheKouTemplateID) {
        Logger.w("orderID:" + orderID + " zheKouTemplateID:" + zheKouTemplateID);
        // Order matters: the order ID comes first, then the template ID. The same list is sent raw
        // over SignalR and as XML over HTTP.
        List<String> list = new ArrayList<>();
        list.add(orderID);
        list.add(zheKouTemplateID);
        String str = CommonUtils.getXml(list);
        Logger.w("applyZheKou:" + str);
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("ApplyZheKou", list, "ApplyZheKou", new SignalResultBack() {
                @Override
                public void resultBack(String result, int reqKey) {
                    Log.d("applyZheKou", result);
                    if (!CommonTool.isNull(result)) {
                        // Only the text "True", ignoring case, counts as applied. Any other
                        // non-empty reply is reported as a failed discount.
                        if ("True".equalsIgnoreCase(result)) {
                            requestListener.backResult(result, 512);
                        } else {
                            CommonTool.showtoast(context, "打折失败");
                        }
                    } else {
                        CommonTool.showtoast(context, "无法获取折扣模板");
                    }
                }
            });
        } else {
            // Subscribed on the IO scheduler and observed on the main thread, so the loader and
            // toasts run on the UI thread. The loader is shown on subscribe and hidden on either
            // onComplete or onError. The SignalR branch shows no loader.
            rxmyServers.applyZheKou(str)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            LoadView.show(context, "请稍后....");
                        }

                        @Override
                        public void onNext(String result) {
                            Log.d("applyZheKou", result);
                            if (!CommonTool.isNull(result)) {
                                if ("True".equalsIgnoreCase(result)) {
                                    requestListener.backResult(result, 512);
                                } else {
                                    CommonTool.showtoast(context, "打折失败");
                                }
                            } else {
                                CommonTool.showtoast(context, "无法获取折扣模板");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LoadView.hide();
                            CommonTool.showtoast(context, "请求异常");
                        }

                        @Override
                        public void onComplete() {
                            LoadView.hide();
                        }
                    });
        }
    }

    /**
     * 取消打折
     */
    public void cancelZheKou(final RequestFlagListener requestListener, String orderId) {
        Logger.w("orderID:" + orderId);
        List<String> list = new ArrayList<>();
        list.add(orderId);
        String xml = CommonUtils.getXml(list);
        Logger.w("cancelZheKou:" + xml);
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("CancelZheKou", list, "CancelZheKou", new SignalResultBack() {
                @Override
                public void resultBack(String result, int reqKey) {
                    Log.d("cancelZheKou", result);
                    if (!CommonTool.isNull(result)) {
                        CancelZheKouModel model = new Gson().fromJson(result, CancelZheKouModel.class);
                        // Guards against Gson returning no model for the reply.
                        if (model == null) {
                            CommonTool.showtoast(context, "取消折扣失败");
                            return;
                        }
                        // ResultCode 0 means the discount was removed; the whole JSON reply is
                        // forwarded with 527. Any other code shows the server's message.
                        if (model.getResultCode() == 0) {
                            requestListener.backResult(result, 527);
                        } else {
                            CommonTool.showtoast(context, model.getMessage());
                        }
                    } else {
                        CommonTool.showtoast(context, "取消折扣失败");
                    }
                }
            });
        } else {
            myServers.cancelZheKou(xml).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String strResult = response.body();
                    Log.d("cancelZheKou", "" + strResult);
                    if (!CommonTool.isNull(strResult)) {
                        CancelZheKouModel model = new Gson().fromJson(strResult, CancelZheKouModel.class);
                        if (model == null) {
                            CommonTool.showtoast(context, "取消折扣失败");
                            return;
                        }
                        if (model.getResultCode() == 0) {
                            requestListener.backResult(strResult, 527);
                        } else {
                            CommonTool.showtoast(context, model.getMessage());
                        }
                    } else {
                        CommonTool.showtoast(context, "取消折扣失败");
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
     * 获取桌台单据 结算！！！
     */

    public void getJsZhuoTaiInfo(String zhuoTaiId, final RequestFlagListener requestListener) {
        // Two parameters are sent, the table ID and the constant "1". The SignalR branch sends the
        // same two values as a list.
        final String str = "<root>" +
                "<param>" + zhuoTaiId + "</param>" +
                "<param>1</param>" +
                "</root>";
        Logger.w("getJsZhuoTaiInfo:" + str);
        if (BaseApplication.isNet) {
            List<String> list = new ArrayList<>();
            list.add(zhuoTaiId);
            list.add("1");
            // The remote method is getRelatedOrderInfoForZhuoTai; the third argument is a separate
            // tag.
            NetOrderSignalRServer.getInstance().sendData("getRelatedOrderInfoForZhuoTai", list, "getJsZhuoTaiInfo", new SignalResultBack() {
                @Override
                public void resultBack(String result, int reqKey) {
                    Log.i("getZhuoTaiInfo: ", result);
                    // Strips every backslash, then drops the quotes around embedded objects, so a
                    // JSON string holding serialized JSON becomes a nested object. For example
                    // {"result":true,"value":"{\"a\":1}"} becomes {"result":true,"value":{"a":1}},
                    // and optString("value") then returns the nested object's text. Any backslash
                    // inside other string values is lost too.
                    String resultString = result.replace("\\", "").replace("\"{", "{").replace("}\"", "}");
                    Logger.w("getZhuoTaiInfo: " + resultString);
                    JSONObject object;
                    try {
                        object = new JSONObject(resultString);

                        Log.w("getZhuoTaiInfo:", "____打印1" + object.toString());

                        if (object.optBoolean("result")) {
                            String returnStr = object.optString("value");
                            // Code 513 carries the value field of a successful lookup.
                            requestListener.backResult(returnStr, 513);
                        } else {
                            // In the SignalR branch, a failure shows a toast only when the error
                            // text is exactly "桌台已被锁定"; any other failure is silent. The HTTP
                            // branch below reads errorInfo and does nothing with it.
                            String errorInfo = object.optString("errorInfo");
                            if (errorInfo.equals("桌台已被锁定")) {
                                ToastUtils.show("桌台已被锁定");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            myServers.getZhuoTaiInfo(str).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.i("getZhuoTaiInfo: ", response.body() + "");
                    // The HTTP body is concatenated with "" first, so a null body becomes the text
                    // "null". JSONObject rejects that, and the JSONException is only logged; the
                    // listener is not called and no toast is shown.
                    String result = (response.body() + "").replace("\\", "").replace("\"{", "{").replace("}\"", "}");
                    Logger.w("getZhuoTaiInfo: " + result);
                    JSONObject object;
                    try {
                        object = new JSONObject(result);

                        Log.w("getZhuoTaiInfo:", "____打印1" + object.toString());

                        if (object.optBoolean("result")) {
                            String returnStr = object.optString("value");
                            requestListener.backResult(returnStr, 513);
                        } else {
                            String errorInfo = object.optString("errorInfo");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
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
     * 获取桌台单据，失败时把错误信息回传给监听
     */

    public void getJsZhuoTaiInfo1(String zhuoTaiId, final RequestFlagListener requestListener) {
        final String str = "<root>" +
                "<param>" + zhuoTaiId + "</param>" +
                "<param>1</param>" +
                "</root>";
        Logger.w("getJsZhuoTaiInfo:" + str);
        if (BaseApplication.isNet) {
            List<String> list = new ArrayList<>();
            list.add(zhuoTaiId);
            list.add("1");
            NetOrderSignalRServer.getInstance().sendData("getRelatedOrderInfoForZhuoTai", list, "getJsZhuoTaiInfo", new SignalResultBack() {
                @Override
                public void resultBack(String result, int reqKey) {
                    Log.i("getZhuoTaiInfo: ", result);
                    String resultString = result.replace("\\", "").replace("\"{", "{").replace("}\"", "}");
                    Logger.w("getZhuoTaiInfo: " + resultString);
                    JSONObject object;
                    try {
                        object = new JSONObject(resultString);
                        Log.w("getZhuoTaiInfo:", "____打印1" + object.toString());
                        if (object.optBoolean("result")) {
                            String returnStr = object.optString("value");
                            requestListener.backResult(returnStr, 513);
                        } else {
                            String errorInfo = object.optString("errorInfo");
                            // Unlike getJsZhuoTaiInfo, a failure is also forwarded with code 513.
                            // The listener receives either the value or the error text under the
                            // same code and must tell them apart by content.
                            requestListener.backResult(errorInfo, 513);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            myServers.getZhuoTaiInfo(str).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.i("getZhuoTaiInfo: ", response.body() + "");
                    String result = (response.body() + "").replace("\\", "").replace("\"{", "{").replace("}\"", "}");
                    Logger.w("getZhuoTaiInfo: " + result);
                    JSONObject object;
                    try {
                        object = new JSONObject(result);

                        Log.w("getZhuoTaiInfo:", "____打印1" + object.toString());

                        if (object.optBoolean("result")) {
                            String returnStr = object.optString("value");
                            requestListener.backResult(returnStr, 513);
                        } else {
                            String errorInfo = object.optString("errorInfo");
                            requestListener.backResult(errorInfo, 513);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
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
     * 获取当前班次
     * GetBanCiOrder   传""
     */
    public void getBanCiOrder(final RequestFlagListener requestListener) {
        List<String> list = new ArrayList<>();
        // The server expects one parameter, so a single empty string is sent rather than an empty
        // list.
        list.add("");
        String str = CommonUtils.getXml(list);
        Logger.w("getBanCiOrder:" + str);
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("GetBanCiOrder", list, "GetBanCiOrder", new SignalResultBack() {
                @Override
                public void resultBack(String result, int reqKey) {
                    Logger.w("getBanCiOrder" + result);
                    if (!CommonTool.isNull(result)) {
                        // Any non-empty reply is forwarded unparsed with 515; an empty reply means
                        // no current shift was found.
                        requestListener.backResult(result, 515);
                    } else {
                        CommonTool.showtoast(context, "未找到当前班次");
                    }
                }
            });
        } else {
            myServers.getBanCiOrder(str).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String strResult = response.body();
                    Logger.w("getBanCiOrder" + strResult);
                    if (!CommonTool.isNull(strResult)) {
                        requestListener.backResult(strResult, 515);
                    } else {
                        CommonTool.showtoast(context, "未找到当前班次");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    CommonTool.showtoast(context, "请求异常");
                }
            });
        }
    }
}
