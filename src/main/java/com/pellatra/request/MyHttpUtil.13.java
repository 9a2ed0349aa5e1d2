package com.pellatra.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pellatra.andex.AndroidUtils;
import com.pellatra.base.BaseApplication;
import com.pellatra.dialog.LoadView;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.interfaces.MyServers;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.model.Result;
import com.pellatra.netorderserver.NetOrderSignalRServer;
import com.pellatra.signalr.SignalResultBack;
import com.pellatra.utils.CommonUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyHttpUtil {
    /**
     * Shared, static "no parameters" argument for SignalR calls; it has to stay empty because
     * every such call sends it as-is.
     */
    public static List<String> emptyList = new ArrayList<>();

    private Activity context;
    private MyServers myServers;
    private Context mContext;

    /**
     * 预定开台
     */
    public void KaiTaiForPreordain(final RequestFlagListener requestListener, String TableId, String XingMing
            , String LianXiDianH, String DaoDaShiJian, String ChengRenShu) {
        try {
            // The loading view stays up through the dialog and is hidden only by a request
            // callback.
            LoadView.show(context, "预定开台...");
            // Both settings are stored as text and read with a default of false. parseBoolean
            // treats anything other than "true" (case-insensitive) as false.
            final boolean isGetYuDianCai = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isGetYuDianCai", false));
            final List<String> list = new ArrayList<>();
            list.add(TableId);
            list.add(XingMing);
            list.add(LianXiDianH);
            list.add(DaoDaShiJian);
            list.add(ChengRenShu);

            // The SignalR path sends the raw list and the HTTP path sends this XML. Both carry the
            // same parameters in the same order, which the server side has to match.
            String data = CommonUtils.getXml(list);
            Logger.w("KaiTaiForPreordain:" + data);
            // When set, the user is asked about a seat fee before sending. Confirming opens the
            // table through the KaiTaiForPreordain methods, and cancelling uses the NoAutoConsume
            // ones. In both cases the NoDish variant is chosen when isGetYuDianCai is set.
            boolean isBindZTF = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isBindZTF", false));
            if (isBindZTF) {
                final TipsDialog tipsDialog = new TipsDialog(context);
                tipsDialog.setTips("是否需要添加餐位费");
                tipsDialog.setTvTitle("提示");
                tipsDialog.showDialog();
                tipsDialog.setSureListener(new TipsDialog.SureListener() {
                    @Override
                    public void onsure() {
                        tipsDialog.dismiss();
                        if (BaseApplication.isNet) {
                            // The method name is passed both as the call name and as the tag that
                            // routes the reply back to this callback.
                            final String methodName = isGetYuDianCai ? "KaiTaiForPreordainNoDish" : "KaiTaiForPreordain";
                            NetOrderSignalRServer.getInstance().sendData(methodName, list
                                    , methodName, new SignalResultBack() {
                                        @Override
                                        public void resultBack(String result, int flag) {
                                            Logger.w("KaiTaiForPreordainNoAutoConsume" + result);
                                            LoadView.hide();
                                            // A null or empty reply only hides the loading view
                                            // and shows the user nothing.
                                            if (!CommonTool.isNull(result)) {
                                                Result result1 = new Gson().fromJson(result, Result.class);
                                                if (result1.isSuccess()) {
                                                    try {
                                                        JSONObject object = new JSONObject(result);
                                                        // Only the "Data" field goes to the listener. If it
                                                        // is missing, getString throws and the user sees the
                                                        // open-table failure toast instead.
                                                        String data = object.getString("Data");
                                                        // 526 is the flag this reply is delivered under, in
                                                        // all four open-table branches.
                                                        requestListener.backResult(data, 526);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        CommonTool.showtoast(mContext, "预定开台失败");
                                                    }
                                                } else {
                                                    CommonTool.showtoast(mContext, result1.getMessage() + "");
                                                }
                                            }

                                        }
                                    });

                        } else {
                            Call<String> call = null;
                            // The default call is built first and replaced when isGetYuDianCai is
                            // set. Only the call that ends up in call is enqueued.
                            call = myServers.KaiTaiForPreordain(data);
                            if (isGetYuDianCai) {
                                call = myServers.KaiTaiForPreordainNoDish(data);
                            }
                            call.enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    String result = response.body();
                                    Logger.w("KaiTaiForPreordainNoAutoConsume"+result);
                                    LoadView.hide();
                                    if (!CommonTool.isNull(result)) {
                                        Result result1 = new Gson().fromJson(result, Result.class);

                                        if (result1.isSuccess()) {
                                            try {
                                                JSONObject object = new JSONObject(result);
                                                String data = object.getString("Data");
                                                requestListener.backResult(data, 526);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                CommonTool.showtoast(mContext, "预定开台失败");
                                            }
                                        } else {
                                            CommonTool.showtoast(mContext, result1.getMessage() + "");
                                        }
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
                });
                tipsDialog.setCancelListener(new TipsDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                        tipsDialog.dismiss();
                        if (BaseApplication.isNet) {
                            // The cancel branch differs from the confirm branch only in using the
                            // NoAutoConsume methods.
                            final String methodName = isGetYuDianCai ? "KaiTaiForPreordainNoAutoConsumeNoDish" : "KaiTaiForPreordainNoAutoConsume";
                            NetOrderSignalRServer.getInstance().sendData(methodName
                                    , list, methodName, new SignalResultBack() {
                                        @Override
                                        public void resultBack(String result, int flag) {
                                            Logger.w("KaiTaiForPreordainNoAutoConsume" + result);
                                            LoadView.hide();
                                            if (!CommonTool.isNull(result)) {
                                                Result result1 = new Gson().fromJson(result, Result.class);
                                                if (result1.isSuccess()) {
                                                    try {
                                                        JSONObject object = new JSONObject(result);
                                                        String data = object.getString("Data");
                                                        requestListener.backResult(data, 526);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        CommonTool.showtoast(mContext, "预定开台失败");
                                                    }
                                                } else {
                                                    CommonTool.showtoast(mContext, result1.getMessage() + "");
                                                }
                                            }

                                        }
                                    });
                        } else {
                            Call<String> call = myServers.KaiTaiForPreordainNoAutoConsume(data);
                            if (isGetYuDianCai) {
                                call = myServers.KaiTaiForPreordainNoAutoConsumeNoDish(data);
                            }
                            call.enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    String result = response.body();
                                    Logger.w("KaiTaiForPreordainNoAutoConsume" + result);
                                    LoadView.hide();
                                    if (!CommonTool.isNull(result)) {
                                        Result result1 = new Gson().fromJson(result, Result.class);
                                        if (result1.isSuccess()) {
                                            try {
                                                JSONObject object = new JSONObject(result);
                                                String data = object.getString("Data");
                                                requestListener.backResult(data, 526);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                CommonTool.showtoast(mContext, "预定开台失败");
                                            }
                                        } else {
                                            CommonTool.showtoast(mContext, result1.getMessage() + "");
                                        }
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
                });
            } else {
                // Without the seat-fee setting, the request is sent right away with the same
                // method choice as the confirm branch.
                if (BaseApplication.isNet) {
                    final String methodName = isGetYuDianCai ? "KaiTaiForPreordainNoDish" : "KaiTaiForPreordain";
                    NetOrderSignalRServer.getInstance().sendData(methodName, list
                            , methodName, new SignalResultBack() {
                                @Override
                                public void resultBack(String result, int flag) {
                                    Logger.w("KaiTaiForPreordain" + result);
                                    LoadView.hide();
                                    if (!CommonTool.isNull(result)) {
                                        Result result1 = new Gson().fromJson(result, Result.class);
                                        if (result1.isSuccess()) {
                                            try {
                                                JSONObject object = new JSONObject(result);
                                                String data = object.getString("Data");
                                                requestListener.backResult(data, 526);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                CommonTool.showtoast(mContext, "预定开台失败");
                                            }
                                        } else {
                                            CommonTool.showtoast(mContext, result1.getMessage() + "");
                                        }
                                    }

                                }
                            });
                } else {
                    Call<String> call = myServers.KaiTaiForPreordain(data);
                    if (isGetYuDianCai) {
                        call = myServers.KaiTaiForPreordainNoDish(data);
                    }
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            String result = response.body();
                            Logger.w("KaiTaiForPreordain" + result);
                            LoadView.hide();
                            if (!CommonTool.isNull(result)) {
                                Result result1 = new Gson().fromJson(result, Result.class);
                                if (result1.isSuccess()) {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        String data = object.getString("Data");
                                        requestListener.backResult(data, 526);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        CommonTool.showtoast(mContext, "预定开台失败");
                                    }
                                } else {
                                    CommonTool.showtoast(mContext, result1.getMessage() + "");
                                }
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取预定的菜品
     */
    public void getPreordainDishes(String preordainId, final RequestFlagListener getPreordainDishResultListenr) {
        List<String> stringList = new ArrayList<>();
        stringList.add(preordainId);
        final List<String> stringList1 = stringList;
        String preordain = CommonUtils.getXml(stringList);
        // BaseApplication.isNet picks the transport for every request in this class: SignalR when
        // set, otherwise the Retrofit service.
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("GetPreordainDishes", stringList1
                    , "GetPreordainDishes", new SignalResultBack() {
                        @Override
                        public void resultBack(String result, int flag) {
                            Logger.w("GetPreordainDishes" + result);
                            // The raw reply, which may be null or empty, is passed on unparsed
                            // under flag 533.
                            getPreordainDishResultListenr.backResult(result, 533);
                        }
                    });
        } else {
            Call<String> call = myServers.GetPreordainDishes(preordain);

            call.enqueue(new Callback<String>() {
                @Override

                public void onResponse(Call<String> call, Response<String> response) {
                    String result = response.body();
                    Logger.w("GetPreordainDishes" + result);
                    getPreordainDishResultListenr.backResult(result, 533);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A transport failure is only logged, so the listener is never called.
                    Logger.w("GetPreordainDisheserror:" + t.toString());
                }
            });
        }
    }

    /**
     * 设置沽清
     */
    public void SetNoticeBaseDishType(final RequestFlagListener requestListener, String caipinfenleiId, String caipinfenleiName
            , String IsEnable, String reason) {
        try {
            LoadView.show(context, "请稍等...");
            final List<String> list = new ArrayList<>();
            list.add(caipinfenleiId);
            list.add(caipinfenleiName);
            // IsEnable is display text: it is joined into the success and failure toasts, so it
            // should be a word meant for the user.
            list.add(IsEnable);
            list.add(reason);

            String data = CommonUtils.getXml(list);
            Logger.w("SetNoticeBaseDishType:" + data);
            if (BaseApplication.isNet) {
                NetOrderSignalRServer.getInstance().sendData("SetNoticeBaseDishType", list
                        , "SetNoticeBaseDishType", new SignalResultBack() {
                            @Override
                            public void resultBack(String result, int flag) {
                                Logger.w("SetNoticeBaseDishType" + result);
                                LoadView.hide();
                                if (!CommonTool.isNull(result)) {
                                    Result result1 = new Gson().fromJson(result, Result.class);
                                    if (result1.isSuccess()) {
                                        CommonTool.showtoast(mContext, IsEnable + "成功");
                                        // The full JSON reply, not just its data, is passed on
                                        // under flag 528.
                                        requestListener.backResult(result, 528);
                                    } else {
                                        // A failed result with an empty message shows no toast.
                                        if (!TextUtils.isEmpty(result1.getMessage())) {
                                            CommonTool.showtoast(mContext, result1.getMessage() + "");
                                        }
                                    }
                                } else {
                                    // An empty reply is reported as a category failure using the
                                    // IsEnable text.
                                    CommonTool.showtoast(mContext, "菜品类别" + IsEnable + "失败");
                                }
                            }
                        });
            } else {
                Call<String> call = myServers.SetNoticeBaseDishType(data);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        String reuslt = response.body();
                        Logger.w("SetNoticeBaseDishType" + reuslt);
                        LoadView.hide();
                        if (!CommonTool.isNull(reuslt)) {
                            Result result = new Gson().fromJson(reuslt, Result.class);
                            if (result.isSuccess()) {
                                CommonTool.showtoast(mContext, IsEnable + "成功");
                                requestListener.backResult(reuslt, 528);
                            } else {
                                if (!TextUtils.isEmpty(result.getMessage())) {
                                    CommonTool.showtoast(mContext, result.getMessage() + "");
                                }
                            }
                        } else {
                            CommonTool.showtoast(mContext, "菜品类别" + IsEnable + "失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        LoadView.hide();
                        CommonTool.showtoast(context, "请求异常");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回当前估清状态的菜品
     */
    public void GetNowGuQingCaiPin(final notifyNowGuQingCaiPinListener notifyNowGuQingCaiPinListener) {
        // This request carries a single empty parameter. The SignalR branch matches it with a
        // one-element list holding an empty string.
        String xml =
                "<?xml version='1.0' encoding='utf-8'?>" +
                        "<root>" +
                        "<p>" +
                        "<![CDATA[" +
                        "" +
                        "]]>" +
                        "</p>" +
                        "</root>";

        if (BaseApplication.isNet) {
            List<String> list = new ArrayList<>();
            list.add("");
            final List<String> list1 = list;
            NetOrderSignalRServer.getInstance().sendData("GetNowGuQingCaiPin", list1
                    , "GetNowGuQingCaiPin", new SignalResultBack() {
                        @Override
                        public void resultBack(String result, int flag) {
                            // The raw reply goes to the listener unchecked. On transport failure
                            // the listener is not called.
                            notifyNowGuQingCaiPinListener.getNowGuQingDishInfo(result);
                            Logger.w("GetNowGuQingCaiPin" + result);
                        }
                    });
        } else {
            Call<String> call = myServers.GetNowGuQingCaiPin(xml);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String result = response.body();
                    notifyNowGuQingCaiPinListener.getNowGuQingDishInfo(result);
                    Logger.w("GetNowGuQingCaiPin" + result);

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Logger.w("GetNowGuQingCaiPin error" + t.toString());
                }
            });
        }
    }

    /**
     * 设置订单备注内容
     */
    public void SetOrderDesc(String goodNumOrder, String goodNum, final NotifySetOrderDescListener notifySetOrderDescListener) {
        List<String> list = new ArrayList<>();
        list.add(goodNumOrder);
        list.add(goodNum);
        String xml = CommonUtils.getXml(list);

        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("SetOrderDesc", list, "SetOrderDesc"
                    , new SignalResultBack() {
                        @Override
                        public void resultBack(String result, int flag) {
                            // The reply is passed on unparsed, and the same holds for the HTTP
                            // branch.
                            notifySetOrderDescListener.notify(result);
                            Logger.w("SetOrderDesc" + result);
                        }
                    });
        } else {
            Call<String> call = myServers.SetOrderDesc(xml);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String result = response.body();
                    notifySetOrderDescListener.notify(result);
                    Logger.w("SetOrderDesc" + result);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Logger.w("SetOrderDesc error" + t.toString());
                }
            });
        }
    }

    /**
     * 设置桌台备注内容
     */
    public void SetZhuoTaiDesc(String dingZhuo, String desc, final NotifySetOrderDescListener notifySetOrderDescListener) {
        // Parameter order is table first, then description.
        List<String> list = new ArrayList<>();
        list.add(dingZhuo);
        list.add(desc);
        String xml = CommonUtils.getXml(list);
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("SetZhuoTaiDesc", list, "SetZhuoTaiDesc"
                    , new SignalResultBack() {
                        @Override
                        public void resultBack(String result, int flag) {
                            notifySetOrderDescListener.notify(result);
                            Logger.w("SetZhuoTaiDesc" + result);
                        }
                    });
        } else {
            Call<String> call = myServers.SetZhuoTaiDesc(xml);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String result = response.body();
                    notifySetOrderDescListener.notify(result);
                    Logger.w("SetZhuoTaiDesc" + result);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Logger.w("SetZhuoTaiDesc error" + t.toString());
                }
            });
        }
    }

    //统计字符串出现的次数
    public static int searchCount(String a, String parent) {
        // Counts matches that do not overlap: after each hit the search restarts just past it, so
        // "aa" is found twice in "aaaa" and once in "aaa". The argument a must be non-empty,
        // because progress depends on skipping a.length() characters.
        int count = 0;
        while (parent.indexOf(a) != -1) {
            count++;
            parent = parent.substring(parent.indexOf(a) + a.length());
        }
        return count;
    }

    /**
     * Receives the raw reply listing dishes currently marked 估清.
     */
    public interface notifyNowGuQingCaiPinListener {
        void getNowGuQingDishInfo(String info);
    }

    /**
     * Receives the raw reply to a description update. It is shared by the order and table
     * variants.
     */
    public interface NotifySetOrderDescListener {
        void notify(String result);
    }

    /**
     * Receives the response with the detail blocks removed, plus one dish payload per extracted
     * order.
     */
    public interface notifyListHandlingWeiXinOrderListener {
        void notify(String result, List<String> orderList);
    }

    /**
     * 返回待处理订单列表
     */
    public void ListHandlingWeiXinOrder(final notifyListHandlingWeiXinOrderListener notifyListHandlingWeiXinOrderListener) {

        if (BaseApplication.isNet) {
            // This request takes no parameters, so the shared empty list is sent.
            NetOrderSignalRServer.getInstance().sendData("ListHandlingWeiXinOrder", emptyList
                    , "ListHandlingWeiXinOrder", new SignalResultBack() {
                        @Override
                        public void resultBack(String result1, int flag) {
                            String result = result1;
                            int count = searchCount("\"OrderDetail\"", result);
                            List<String> orderLists = new ArrayList<>();//订单明细
                            for (int i = 0; i < count; i++) {
                                // Each pass takes the text from the first "OrderDetail" key
                                // through the first >","AddTime" marker plus 3 characters, so the
                                // piece ends with >", and stops just before "AddTime". Removing it
                                // afterwards lets the next pass find the following order's detail
                                // at the front.
                                String each = result.substring(result.indexOf("\"OrderDetail\"")
                                        , result.indexOf(">\",\"AddTime\"") + 3);
                                orderLists.add(resloveXmlStr(each));
                                // String.replace removes every identical copy of this piece, not
                                // only the first one.
                                result = result.replace(each, "");

                            }
                            Log.v("ListHandlingWeiXinOrder", orderLists.toString());
                            // The listener gets the response with the detail pieces cut out,
                            // together with the extracted dish payloads in the order they
                            // appeared.
                            notifyListHandlingWeiXinOrderListener.notify(result, orderLists);
                        }
                    });
        } else {
            Call<String> call = myServers.ListHandlingWeiXinOrder();
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String result = response.body();
                    // The count is fixed before the loop, so every pass expects both markers to
                    // still be present in the shrinking result.
                    int count = searchCount("\"OrderDetail\"", result);
                    List<String> orderLists = new ArrayList<>();//订单明细
                    for (int i = 0; i < count; i++) {
                        // Same extraction as the SignalR branch: take each detail piece, keep only
                        // its dish payload, and strip the piece from the result.
                        String each = result.substring(result.indexOf("\"OrderDetail\"")
                                , result.indexOf(">\",\"AddTime\"") + 3);
                        orderLists.add(resloveXmlStr(each));
                        result = result.replace(each, "");

                    }
                    Log.v("ListHandlingWeiXinOrder", orderLists.toString());
                    notifyListHandlingWeiXinOrderListener.notify(result, orderLists);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Logger.w("ListHandlingWeiXinOrder error" + t.toString());
                }
            });
        }
    }

    private String resloveXmlStr(String str) {
        // Cuts from the opening tag, including the first '[' of the payload, up to the first
        // "]]></OrderZhuoTaiDish>", then drops the opening-tag prefix so the result starts at that
        // '['. For example, <OrderZhuoTaiDish><![CDATA[[{"a":1}]]]></OrderZhuoTaiDish> yields
        // [{"a":1}]: the first match of the end marker begins at the second of the three closing
        // brackets, so the array's own ']' is kept.
        return str.substring(str.indexOf("<OrderZhuoTaiDish><![CDATA[["), str.indexOf("]]></OrderZhuoTaiDish>"))
                .replace("<OrderZhuoTaiDish><![CDATA[", "")
                .replace("]]></OrderZhuoTaiDish>", "");
    }

    /**
     * 确认及取消下单
     */
    public void ConfirmWeiXinOrder(String orderId, String status, final RequestListener confirmWeiXinOrderListener) {
        List<String> list = new ArrayList<>();
        list.add(orderId);
        list.add(status);
        String xml = CommonUtils.getXml(list);

        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("ConfirmWeiXinOrder", list
                    , "ConfirmWeiXinOrder", new SignalResultBack() {
                        @Override
                        public void resultBack(String result, int flag) {
                            // The raw reply is passed on without a success check.
                            confirmWeiXinOrderListener.backResult(result);
                        }
                    });
        } else {
            Call<String> call = myServers.ConfirmWeiXinOrder(xml);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String result = response.body();
                    confirmWeiXinOrderListener.backResult(result);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A transport failure is only logged, and the listener is not called.
                    Log.v("zzzzzz", "确认微信订单下单失败=" + t.toString());
                }
            });
        }
    }

}
