package com.pellatra.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pellatra.andex.AndroidUtils;
import com.pellatra.base.BaseApplication;
import com.pellatra.dialog.LoadView;
import com.pellatra.interfaces.MyServers;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.RSAEncrypt;
import com.pellatra.model.UpdateMemberCardModel;
import com.pellatra.netorderserver.NetOrderSignalRServer;
import com.pellatra.print.PrinterFactory;
import com.pellatra.signalr.SignalResultBack;
import com.pellatra.utils.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Wraps the app's Retrofit calls, and SignalR calls when BaseApplication.isNet is set, delivering
 * results through listener callbacks. Each request type reports to a RequestFlagListener with its
 * own flag (501 to 506), so one listener can serve several requests. On Android, Retrofit's
 * enqueue callbacks run on the main thread, which is why they can show toasts and touch LoadView
 * directly.
 */
public class MyHttpUtil {
    private Context mContext;

    private MyServers rxmyServers;
    private MyServers myServers;
    private Activity context;

    /**
     * This list is shared by every caller as an argument list with no entries. Adding anything to
     * it would change every later request that passes it.
     */
    public static List<String> emptyList=new ArrayList<>();
    public void huadan(String data) {
        Call<String> ordersTakeOutCall = myServers.UpdateHuaDan(data);
        ordersTakeOutCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    if (!CommonTool.isNull(response.body())) {
                        String result = response.body();
                        result = result.replace("(", "").replace(")", "");
                        Log.w("updateHuaDan: ", "response" + response.body());
                        ToastUtils.show("划单成功！");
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

    /**
     * The listener is told about a non-empty body, an empty body, or an exception in handling. A
     * transport failure only shows a toast and never reaches the listener.
     */
    public void huadanForZhengZhuo(String data, NetRequestResult_Listener listener){
        Call<String> ordersTakeOutCall = myServers.UpdateHuaDanForZhuoTai(data);
        ordersTakeOutCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    if (!CommonTool.isNull(response.body())) {
                        String result = response.body();
                        // Every parenthesis is stripped, including any inside the payload. For
                        // example, "({\"a\":1})" becomes "{\"a\":1}".
                        result = result.replace("(", "").replace(")", "");
                        Log.w("updateHuaDan: ", "response" + response.body());
                        ToastUtils.show("划单成功！");
                        // Flag 1 carries the stripped body. Flag 0 carries the failure text.
                        // Errors thrown while handling the response go to listener.error.
                        listener.result(result, 1);
                    } else {
                        listener.result("划单失败",0);
                        CommonTool.showtoast(context, "划单失败");
                    }

                } catch (Exception e) {
                    listener.error(e);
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
    /**
     * Only the "重试" button does anything. It re-runs printer with the same content and toasts
     * again if that attempt also fails.
     */
    private void Error_AlertDialog(final String content) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                .setMessage("打印机读取异常")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(!printer(content)){
                            CommonTool.showtoast(context, "打印机读取异常,请稍后重试");
                        }
                    }
                });

        alertDialog.show();
    }

    /**
     * Returns true only when printForThread finished without throwing. Printing always happens on
     * the main thread. A caller on another thread blocks until the print finishes or the thread is
     * interrupted.
     */
    private boolean printer(final String content) {
        try {
            Logger.w("printer:" + content);
            // On the main thread the print runs inline. Posting to the main looper and then
            // awaiting the latch here would deadlock, because the posted runnable could never run
            // while this thread waits.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                PrinterFactory.getPrinter(context).printForThread(content);
                return true;
            } else {
                // print on the main thread and wait for its result
                final AtomicBoolean success = new AtomicBoolean(false);
                final CountDownLatch latch = new CountDownLatch(1);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PrinterFactory.getPrinter(context).printForThread(content);
                            success.set(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            success.set(false);
                        } finally {
                            // Counting down in finally releases the waiting thread even when
                            // printing throws. Without it, latch.await() would block forever.
                            latch.countDown();
                        }
                    }
                });
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so the caller can still see it, and the print
                    // is reported as failed even though the posted runnable may still run later.
                    Thread.currentThread().interrupt();
                    return false;
                }
                // The value is read only after the latch opens, so it reflects the finished print
                // rather than the initial false.
                return success.get();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }






    //获取挂账名称
    public void getcwkmGet(final RequestFlagListener requestListener) {
        Call<String> call = myServers.cwkmGet();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {


                String result = response.body();
                if (!CommonTool.isNull(result)) {
                    Gson gson = new Gson();
                    // The body is parsed twice. Gson reads the success flag and message, then
                    // org.json pulls "Data" as a string. If "Data" is missing, getString throws
                    // JSONException and the parse-failure toast is shown instead of calling back.
                    com.pellatra.model.Result bean = gson.fromJson(result, com.pellatra.model.Result.class);
                    if (bean.isSuccess()) {
                        try {
                            String data = new JSONObject(result).getString("Data");
                            // Only the "Data" part is passed on, not the whole envelope. Flag 501
                            // marks this result for the shared listener.
                            requestListener.backResult(data, 501);
                            Log.d("getcwkmGet", data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CommonTool.showtoast(mContext, "支付方式数据解析失败");
                        }

                    } else {
                        //请求异常
                        CommonTool.showtoast(mContext, "" + bean.getMessage());
                    }

                } else {
                    CommonTool.showtoast(mContext, "支付方式获取失败");
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

    }

    //获取卡的等级名称
    public void getCardLevelShowname(final RequestFlagListener requestListener) {
        Call<String> call = myServers.getCardLevelShowname();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                String result = response.body();
                if (!CommonTool.isNull(result)) {
                    Gson gson = new Gson();
                    com.pellatra.model.Result bean = gson.fromJson(result, com.pellatra.model.Result.class);
                    if (bean.isSuccess()) {
                        try {
                            String data = new JSONObject(result).getString("Data");
                            requestListener.backResult(data, 502);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CommonTool.showtoast(mContext, "会员等级解析失败");
                        }
                    } else {
                        //请求异常
                        CommonTool.showtoast(mContext, "" + bean.getMessage());
                    }
                } else {
                    CommonTool.showtoast(mContext, "会员等级获取失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonTool.showtoast(mContext, "请求异常");
            }
        });

    }

    //获取赠送规则
    public void getPresentMoney(final RequestFlagListener requestListener, String cardNo, int level) {
        Log.d("getPresentMoney","请求等级："+level);
        // The loading view is hidden on success and on failure, so each show here is matched by
        // exactly one hide.
        LoadView.show(mContext, "");
        Call<String> call = myServers.getPresentMoney(cardNo, level);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                String result = response.body();
                // The loader is hidden before parsing, so a Gson parse exception below cannot
                // leave it on screen.
                LoadView.hide();
                Log.d("getPresentMoney",String.valueOf(result));
                if (!CommonTool.isNull(result)) {
                    Gson gson = new Gson();
                    com.pellatra.model.Result bean = gson.fromJson(result, com.pellatra.model.Result.class);
                    if (bean.isSuccess()) {
                        try {
                            String data = new JSONObject(result).getString("Data");
                            requestListener.backResult(data, 503);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CommonTool.showtoast(mContext, "赠送规则解析失败");
                        }

                    } else {
                        //请求异常
                        CommonTool.showtoast(mContext, "" + bean.getMessage());
                    }

                } else {
                    CommonTool.showtoast(mContext, "赠送规则获取失败");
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
     * 权限开关
     *
     * @param requestListener
     * @param value
     */
    public void getSystemConfigByName(final RequestFlagListener requestListener, final String value) {
        getSystemConfigByName(requestListener, value, true);
    }

    /**
     * Both transports report flag 504 with the raw result rather than an extracted "Data" field.
     * The loading view applies only to the HTTP path; the SignalR path never shows it.
     */
    public void getSystemConfigByName(final RequestFlagListener requestListener, final String value, final boolean isShowLoad) {
        // For example, a value of "X" becomes "<root><param>X</param></root>". The value is
        // inserted exactly as given.
        String parma = "<root><param>" + value + "</param></root>";
        if (BaseApplication.isNet) {
            List<String> list=new ArrayList<>();
            list.add(value);
            Log.v("NetPost", "获取权限开关入参="+value);
            // Over SignalR the raw value is sent both as the single argument in the list and as
            // the third parameter, without the XML wrapper.
            NetOrderSignalRServer.getInstance().sendData("GetNewSystemConfigByName", list, value, new SignalResultBack() {
                @Override
                public void resultBack(String data, int flag) {
                    Log.v("NetPost", value+"权限开关="+data);
                    if (!CommonTool.isNull(data)) {
                        requestListener.backResult(data, 504);
                    } else {
                        CommonTool.showtoast(context, "赠送权限开关获取失败");
                    }
                }
            });
        } else {
            if (isShowLoad) {
                LoadView.show(context, "");
            }
            Call<String> call = myServers.getSystemConfigByName(parma);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    if (isShowLoad) {
                        LoadView.hide();
                    }

                    String result = response.body();
                    if (!CommonTool.isNull(result)) {
                        requestListener.backResult(result, 504);

                    } else {
                        CommonTool.showtoast(context, "赠送权限开关获取失败");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    CommonTool.showtoast(context, "请求异常");

                    if (isShowLoad) {
                        LoadView.hide();
                    }
                }
            });
        }
    }

    //开卡或者充值
    public void updateMemberCard(final RequestFlagListener requestListener, UpdateMemberCardModel model, String rechargeRuleId) {
        Log.d("sendupdateMember", model.toString() + "\n" + rechargeRuleId);
        LoadView.show(mContext, "开卡中");
        Log.v("zzzzzz","开卡并充值 model.getBanciID()="+model.getBanciID());
        // The argument order must match the parameter order of MyServers.updateMemberCard exactly.
        // Swapping two values of the same type would still compile.
        Call<String> call = myServers.updateMemberCard(model.getcWKMCode(), model.isTpay(), model.getCardHistoryUID(), model.getCardNo(), model.getCurrentMoney(), model.getPassword(), model.getPayMoney(), model.getPayType(), model.getRemark(), model.getPayTypeName(), model.getZsMoney(), model.getFpMoney(), model.getJiFen(), model.getMemberName(), model.getIsAndroid(), model.getBanciID(),model.getOpenCardPeople(), rechargeRuleId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                LoadView.hide();
                String result = response.body();
                Log.d("updateMemberCard", String.valueOf(result));
                if (!CommonTool.isNull(result)) {
                    // The full response body is passed on under flag 505, with no success check
                    // here. The listener has to inspect the envelope itself.
                    requestListener.backResult(result, 505);

                } else {
                    CommonTool.showtoast(mContext, "开卡失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonTool.showtoast(mContext, "请求异常");
                LoadView.hide();
            }
        });
    }

    public void getCardInfoGet(final RequestFlagListener requestListener, String cardNum) {

        LoadView.show(mContext, "");
        // The setting defaults to "0" when absent, so card-number lookup is used unless the
        // setting is explicitly "1".
        String ischarge = AndroidUtils.getGlobalSetting(mContext, "IsReadCardByPhoneLastFourNumber", "0");
        // IsReadCardByPhoneLastFourNumber 为 1 时按手机号后四位读卡，否则按卡号读卡
        if (ischarge.equals("1")) {
            // In phone-digit mode the input is RSA-encrypted before sending. Card-number mode
            // sends it as given. Both modes report flag 506 with the "Data" field.
            Call<String> call = myServers.ReadCardInfo(RSAEncrypt.encryptString(cardNum));
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    String result = response.body();
                    LoadView.hide();
                    Log.d("ReadCardInfo", String.valueOf(result));
                    if (!CommonTool.isNull(result)) {
                        Gson gson = new Gson();
                        com.pellatra.model.Result bean = gson.fromJson(result, com.pellatra.model.Result.class);
                        if (bean.isSuccess()) {
                            try {
                                String data = new JSONObject(result).getString("Data");
                                requestListener.backResult(data, 506);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.show("卡信息解析失败");
                            }

                        } else {
                            //请求异常
                            ToastUtils.show("" + bean.getMessage());
                        }

                    } else {
                        ToastUtils.show("卡信息获取失败");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    LoadView.hide();
                    CommonTool.showtoast(mContext, "请求异常");
                }
            });

        } else {
            Call<String> call = myServers.getCardInfoGet(cardNum);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    String result = response.body();
                    LoadView.hide();
                    Log.d("getCardInfoGet", String.valueOf(result));
                    if (!CommonTool.isNull(result)) {
                        Gson gson = new Gson();
                        com.pellatra.model.Result bean = gson.fromJson(result, com.pellatra.model.Result.class);
                        if (bean.isSuccess()) {
                            try {
                                String data = new JSONObject(result).getString("Data");
                                requestListener.backResult(data, 506);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.show("卡信息解析失败");
                            }

                        } else {
                            //请求异常
                            ToastUtils.show("" + bean.getMessage());
                        }

                    } else {
                        ToastUtils.show("卡信息获取失败");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    LoadView.hide();
                    CommonTool.showtoast(mContext, "请求异常");
                }
            });

        }

    }

    /**
     * Result strings reach the listener unchanged. On HTTP transport failure the listener receives
     * the literal "error". A non-success HTTP response gives a null body. Callers must treat both
     * as failure.
     */
    public void getBanci(RequestListener requestListener){
        if(BaseApplication.isNet){
            NetOrderSignalRServer.getInstance().sendData("GetCurrentBanCiID", emptyList, "GetCurrentBanCiID", new SignalResultBack() {
                @Override
                public void resultBack(String data, int type) {
                    requestListener.backResult(data);
                }
            });
        }else{
            // The shift lookup uses rxmyServers, unlike the other HTTP calls here, which use
            // myServers.
            Call<String> call = rxmyServers.getCurrentBanCiID();
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    String body = response.body();
                    requestListener.backResult(body);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    requestListener.backResult("error");
                }
            });
        }
    }

}
