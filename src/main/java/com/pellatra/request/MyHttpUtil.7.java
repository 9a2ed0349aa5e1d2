package com.pellatra.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.pellatra.lib.Share;
import com.pellatra.netorderserver.NetOrderSignalRServer;
import com.pellatra.signalr.SignalResultBack;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each request goes one of two ways. When BaseApplication.isNet is set, it goes through
 * NetOrderSignalRServer with a list of parameters. Otherwise it goes through myServers as an XML
 * body of <param> elements in the same order. Results only ever arrive through callbacks.
 */
public class MyHttpUtil {
    public static List<String> emptyList = new ArrayList<>();
    /**
     * Keeps at most one unclosed-shift dialog open. It is set and cleared only inside main-thread
     * code, so it needs no locking.
     */
    private boolean isBanCiDialogShowing = false;
    private Context mContext;
    private MyServers myServers;
    private Activity context;
    private Context c;

    public void setLoaclGuqing(final String tableNo, final String guqing) {
        List<String> lists = new ArrayList<>();
        lists.add(tableNo);
        lists.add(guqing);
        // This XML is sent only on the HTTP path. The SignalR path sends the list itself.
        String root = CommonUtils.getXml(lists);
        Logger.w("setGuQing:" + root);

        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("SetGuQing", lists, "SetGuQing_" + tableNo, new SignalResultBack() {
                @Override
                public void resultBack(String resultJson, int resultCode) {
                    // The loading view is hidden whatever the outcome. The result text is only
                    // logged, never checked.
                    LoadView.hide();
                    Log.d("setGuQing", resultJson);
                }
            });
        } else {
            myServers.setGuQing(root).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String result = response.body();
                    LoadView.hide();
                    Log.d("setGuQing", result);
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
     * 取消赠送美食
     *
     * @param TableNo
     * @param canCaiID
     */
    public void CancelZengSong(final String TableNo, final double canCaiID, final NetRequestResult_Listener listener) {
        StringBuffer sb = new StringBuffer();
        sb.append("<root>");
        sb.append("<param>" + TableNo + "</param>");
        // canCaiID is a double, so it is concatenated in decimal form: an ID of 12 is sent as
        // "12.0". The SignalR path below does the same.
        sb.append("<param>" + canCaiID + "</param>");
        sb.append("</root>");
        String sbXml = sb.toString();
        Logger.w("CancelZengSong:" + sbXml);
        if (BaseApplication.isNet) {
            List<String> paras = new ArrayList<>();
            paras.add(TableNo);
            paras.add(canCaiID + "");
            NetOrderSignalRServer.getInstance().sendData("CancelZengSong", paras, "CancelZengSong", new SignalResultBack() {
                @Override
                public void resultBack(String resultJson, int resultCode) {
                    try {
                        JSONObject jo = new JSONObject(resultJson);
                        // A ResultCode of 0 reports ("success", 0). Any other code reports the
                        // server Message if present, else a fixed text, with -1. If the body is
                        // not JSON, the listener is never called.
                        int intResultCode = jo.getInt("ResultCode");
                        if (intResultCode == 0) {
                            Log.v("zzzzzz", "取消赠送成功！");
                            listener.result("success", 0);
                        } else if (jo.has("Message")) {
                            listener.result(jo.getString("Message"), -1);
                        } else {
                            listener.result("取消赠送失败", -1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            myServers.CancelZengSong(sbXml).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.i("onResponse: ", response.body());
                    try {
                        JSONObject jo = new JSONObject(response.body());
                        int intResultCode = jo.getInt("ResultCode");
                        if (intResultCode == 0) {
                            Log.v("zzzzzz", "取消赠送成功！");
                            listener.result("success", 0);
                        } else if (jo.has("Message")) {
                            listener.result(jo.getString("Message"), -1);
                        } else {
                            listener.result("取消赠送失败", -1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A "timeout" failure is shown as an outdated front-desk client. In this
                    // branch the listener is not called, unlike other failures, which report
                    // ("error", -1).
                    if (t.getMessage().equals("timeout")) {
                        CommonTool.showtoast(context, "当前前台客户端不支持取消赠送，请先重升级至347及以上版本");
                    } else {
                        CommonTool.showtoast(context, "请求异常");
                        listener.result("error", -1);
                        Log.w("onFailure", "onFailure: " + t.getMessage());
                    }
                }
            });
        }

    }

    /**
     * 美食赠菜
     *
     * @param SaleNo
     * @param TableNo
     * @param IDs
     * @param CiShu
     * @param msg     999：刷新已点菜,888：刷新结算项
     * @param dialog
     */
    public void ZengCai(final String SaleNo, final String TableNo, final String IDs
            , final String CiShu, final int msg, final Dialog dialog) {
        StringBuffer sb = new StringBuffer();
        sb.append("<root>");
        sb.append("<param>" + SaleNo + "</param>");
        sb.append("<param>" + TableNo + "</param>");
        sb.append("<param>" + IDs + "</param>");
        sb.append("<param>" + CiShu + "</param>");
        sb.append("</root>");
        String sbXml = sb.toString();
        Logger.w("zengcai:" + sbXml);
        if (BaseApplication.isNet) {
            List<String> paras = new ArrayList<>();
            paras.add(SaleNo);
            paras.add(TableNo);
            paras.add(IDs);
            paras.add(CiShu);
            NetOrderSignalRServer.getInstance().sendData("zengCai", paras, "zengCai", new SignalResultBack() {
                @Override
                public void resultBack(String resultJson, int resultCode) {
                    try {
                        JSONObject jo = new JSONObject(resultJson);
                        // optBoolean yields false when "result" is absent, so a reply without it
                        // counts as a failure.
                        boolean result = jo.optBoolean("result");
                        if (!result) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // optString yields "" when "errorInfo" is absent, so the toast may be
                            // empty.
                            CommonTool.showtoast(c, jo.optString("errorInfo"));
                        } else {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            CommonTool.showtoast(c, "赠菜成功");
                            // Only 999 and 888 trigger a refresh broadcast. Any other msg value
                            // just shows the toast.
                            if (msg == 999) {
                                c.sendBroadcast(new Intent("update_yidian_cai"));
                            } else if (msg == 888) {
                                c.sendBroadcast(new Intent("UPDATE_JIESUAN_ITEM"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            myServers.ZengCai(sbXml).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.i("onResponse: ", response.body());
                    try {
                        JSONObject jo = new JSONObject(response.body());
                        boolean result = jo.optBoolean("result");
                        if (!result) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            CommonTool.showtoast(c, jo.optString("errorInfo"));
                        } else {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            CommonTool.showtoast(c, "赠菜成功");
                            if (msg == 999) {
                                c.sendBroadcast(new Intent("update_yidian_cai"));
                            } else if (msg == 888) {
                                c.sendBroadcast(new Intent("UPDATE_JIESUAN_ITEM"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    CommonTool.showtoast(context, "请求异常");
                    Log.w("onFailure", "onFailure: " + t.getMessage());
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    public void JieSuan(String TableNo) {
        StringBuffer sb = new StringBuffer();
        sb.append("<root>");
        sb.append("<param>" + TableNo + "</param>");
        sb.append("</root>");
        String sbXml = sb.toString();
        Log.w("JieSuan:", "JieSuan_root" + sbXml);
        if (BaseApplication.isNet) {
            List<String> paras = new ArrayList<>();
            paras.add(TableNo);
            NetOrderSignalRServer.getInstance().sendData("hasJieSuanRight", paras, "hasJieSuanRight", new SignalResultBack() {
                @Override
                public void resultBack(String resultJson, int resultCode) {
                    Log.w("JieSuan:", "JieSuan:" + resultJson);
                    // Only the exact text "True" grants settlement; "true" or anything else clears
                    // it. A failed HTTP call leaves Share.isSettlement unchanged.
                    if (resultJson.equals("True")) {
                        Share.isSettlement = true;
                    } else {
                        Share.isSettlement = false;
                    }
                }
            });
        } else {
            myServers.JieSuan(sbXml).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.w("JieSuan:", "JieSuan:" + response.body());
                    if (response.body().equals("True")) {
                        Share.isSettlement = true;
                    } else {
                        Share.isSettlement = false;
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    CommonTool.showtoast(context, "请求异常");
                }
            });
        }
    }

    public void banCiIfJieBan() {
        if (BaseApplication.isNet) {
            // The shared emptyList stands for "no parameters". Adding to it would change every
            // call that passes it.
            NetOrderSignalRServer.getInstance().sendData("getBanCiIfJieBan", emptyList, "getBanCiIfJieBan", new SignalResultBack() {
                @Override
                public void resultBack(String resultJson, int resultCode) {
                    // Only an exact "True" opens the dialog. HTTP failures are ignored, so no
                    // dialog appears.
                    if (resultJson.equals("True")) {
                        showBanCiIfJieBanDialog();
                    }
                    Log.w("banCiIfJieBan:", "banCiIfJieBan:" + resultJson);
                }
            });
        } else {
            myServers.getBanCiIfJieBan().enqueue(new Callback<String>() {

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.body().equals("True")) {
                        showBanCiIfJieBanDialog();
                    }
                    Log.w("banCiIfJieBan:", "banCiIfJieBan:" + response.body());
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        }
    }

    //提示有未结班次的弹窗
    private void showBanCiIfJieBanDialog() {
        // The same checks run again inside the posted Runnable. The activity may start finishing,
        // or an earlier post may open the dialog, between posting and running.
        if (context != null && !context.isFinishing() && !isBanCiDialogShowing) {
            // 使用Handler确保UI线程操作
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (context != null && !context.isFinishing() && !isBanCiDialogShowing) {
                        // The flag is set before the dialog is built. A second Runnable already
                        // queued on the main looper then finds it set and does nothing.
                        isBanCiDialogShowing = true;
                        
                        // 弹窗期间屏蔽Activity的触摸操作
                        context.getWindow().setFlags(
                            android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        );
                        
                        // The dialog has its own window, so it still takes touches while the
                        // activity window is untouchable.
                        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("提示")
                                .setMessage("当前有未结班次，请前往客户端操作后，再进行操作")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The button clears the flag and the touch block, then
                                        // finishes the activity. Dismissal afterwards also runs
                                        // the dismiss listener, which repeats the flag reset.
                                        isBanCiDialogShowing = false;
                                        // 恢复触摸
                                        context.getWindow().clearFlags(
                                            android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                        );
                                        ((Activity) context).finish();
                                    }
                                }).create();
                        
                        // With cancelling and outside touches off, the button is the only way out,
                        // and it always finishes the activity.
                        alertDialog.setCancelable(false);
                        alertDialog.setCanceledOnTouchOutside(false);
                        
                        // 设置DialogInterface.OnDismissListener
                        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Any dismissal re-enables the dialog and touch. The window call
                                // is skipped once the activity is finishing, as it is after the
                                // button.
                                isBanCiDialogShowing = false;
                                // 当对话框关闭时也恢复触摸
                                if (context != null && !context.isFinishing()) {
                                    context.getWindow().clearFlags(
                                        android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                    );
                                }
                            }
                        });
                        
                        alertDialog.show();
                    }
                }
            });
        }
    }

    public void getCookie(final RequestListener requestListener) {
        myServers.getCookie().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String responseCookie = response.body();
                // Only the empty string counts as "not logged in". A non-empty value is
                // URL-decoded as UTF-8 (Java charset names ignore case). If decoding throws, the
                // undecoded value is still passed on.
                if (!"".equals(responseCookie)) {
                    try {
                        responseCookie = URLDecoder.decode(responseCookie, "Utf-8");
                        Logger.w("getCookie:" + responseCookie);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    requestListener.backResult(responseCookie);
                } else {
                    CommonTool.showtoast(context, "请检查前台是否登陆");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonTool.showtoast(context, "请求异常");
            }
        });
    }

    public void readCardInfo(Context context, String cardNo, final RequestFlagListener requestListener) {
        LoadView.show(context, "会员查询中...");
        // With setting "1", the card number goes out RSA-encrypted through ReadCardInfo. Any other
        // value, including the default "0", sends it plain through getCardInfoGet. Both branches
        // handle the reply the same way.
        if (AndroidUtils.getGlobalSetting(mContext, "IsReadCardByPhoneLastFourNumber", "0").equals("1")) {

            myServers.ReadCardInfo(RSAEncrypt.encryptString(cardNo)).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String responseCookie = response.body();
                    LoadView.hide();
                    Log.d("ReadCardInfo", responseCookie);
                    if (!CommonTool.isNull(responseCookie)) {
                        // The body is parsed twice: by Gson for the success flag and message, and
                        // as a JSONObject for the Data check.
                        com.pellatra.model.Result result = new Gson().fromJson(responseCookie, com.pellatra.model.Result.class);
                        if (result.isSuccess()) {
                            try {
                                JSONObject object = new JSONObject(responseCookie);
                                // The value is unused. This call only checks that "Data" exists:
                                // if it is missing, getString throws, and the parse-failure toast
                                // replaces the callback.
                                object.getString("Data");
                                // The listener gets the whole raw body with code 510, not just
                                // Data.
                                requestListener.backResult(response.body(), 510);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.show("卡信息解析失败");
                            }
                        } else {
                            ToastUtils.show("" + result.getMessage());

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
            myServers.getCardInfoGet(cardNo).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String responseCookie = response.body();
                    LoadView.hide();
                    Log.d("getCardInfoGet", responseCookie);
                    if (!CommonTool.isNull(responseCookie)) {
                        com.pellatra.model.Result result = new Gson().fromJson(responseCookie, com.pellatra.model.Result.class);
                        if (result.isSuccess()) {
                            try {
                                JSONObject object = new JSONObject(responseCookie);
                                // Same presence check on "Data" as the encrypted branch. The
                                // listener gets the whole body with 510.
                                object.getString("Data");
                                requestListener.backResult(response.body(), 510);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.show("卡信息解析失败");
                            }
                        } else {
                            ToastUtils.show("" + result.getMessage());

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

    /************************** 其它 ***********************************************/

    /**
     * 修改密码
     *
     * @param context
     * @param Psd             修改密码
     * @param requestListener
     */
    public void changePsd(final Context context, String Psd, final RequestListener requestListener) {
        myServers.ChangePsd(Psd).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // An exception thrown by the listener is caught here and shown as a data error
                    // toast.
                    requestListener.backResult(response.body());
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
     * 用来修改开台重置密码
     *
     * @param context
     * @param Psd             密码
     * @param requestListener
     */
    public void ResetGroupUserPassWord(final Activity context, String Psd, final RequestListener requestListener) {
        StringBuffer sb = new StringBuffer();
        sb.append("<root>");
        // Operator ID first, then password. The SignalR list below keeps the same order.
        sb.append("<param>" + Share.operatorId + "</param>");//操作员ID
        sb.append("<param>" + Psd + "</param>");//密码
        sb.append("</root>");
        String sbXml = sb.toString();
        if (BaseApplication.isNet) {
            List<String> paras = new ArrayList<>();
            paras.add(Share.operatorId);
            paras.add(Psd);
            NetOrderSignalRServer.getInstance().sendData("ResetGroupUserPassWord", paras, "ResetGroupUserPassWord", new SignalResultBack() {
                @Override
                public void resultBack(String resultJson, int resultCode) {
                    // The SignalR path passes on whatever text comes back. Only the HTTP path
                    // turns failures into "false".
                    requestListener.backResult(resultJson);
                }
            });
        } else {
            myServers.ResetGroupUserPassWord(sbXml).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        requestListener.backResult(response.body());

                    } catch (Exception e) {
                        e.printStackTrace();
                        // This also catches exceptions from the listener itself, which is then
                        // called a second time with "false".
                        requestListener.backResult("false");
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Network failure is reported as the text "false", so callers cannot tell it
                    // from a server "false".
                    requestListener.backResult("false");
                }
            });
        }

    }

}
