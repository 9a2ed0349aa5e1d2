package com.pellatra.request;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import com.pellatra.base.BaseApplication;
import com.pellatra.dialog.LoadView;
import com.pellatra.events.CommentEvent;
import com.pellatra.interfaces.MyServers;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.jiesuan.PayLoadingDialog;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.netorderserver.NetOrderSignalRServer;
import com.pellatra.signalr.SignalResultBack;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.NetGuQingUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Sends order, refund, print and settlement requests to the server. Every request goes over
 * SignalR when BaseApplication.isNet is set and over the Retrofit service otherwise, so both
 * branches must keep the same parameter order and the same result handling. Results reach
 * RequestFlagListener tagged with a fixed code per request, 520 to 525, so one listener can tell
 * them apart.
 */
public class MyHttpUtil {
    private Activity context;
    private Context mContext;
    private Context c;
    private MyServers myServers;

    /**
     * 整桌退菜
     */
    public void returnAllDishesOnDesk(String ZhuoTaiId, String TuiDanRen, final String TuiDanBeiZhu, final List<String> listids) {
        // Returns every dish on a table. The dialog opened here is closed in every callback
        // branch, including the Retrofit failure path.
        PayLoadingDialog.PayLoadingDialog_Show(c);
        List<String> params = new ArrayList<>();
        // Parameter order is table id, returning person, current operator, then remark. The server
        // reads them by position.
        params.add(ZhuoTaiId);
        params.add(TuiDanRen);
        params.add(SharedData.operatorId);
        params.add(TuiDanBeiZhu);
        final String xml = CommonUtils.getXml(params);
        Logger.w("returnAllDishesOnDesk:"+xml);

        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("returnAllDishesOnDesk", params, "returnAllDishesOnDesk", new SignalResultBack() {
                @Override
                public void resultBack(String result, int state) {
                    PayLoadingDialog.PayLoadingDialog_hide();
                    Log.d("returnAllDishesOnDesk" ,result);
                        if (!CommonTool.isNull(result)) {
                            // Only a literal "True", in any case, counts as success. Any other
                            // non-empty reply is treated as failure.
                            if ("True".equalsIgnoreCase(result)) {
                                CommonTool.showtoast(c, "整桌退菜成功");
                                // A remark of exactly "沽清" also resets the 沽清 state of the dishes
                                // in listids. TuiDanBeiZhu must be non-null, or equals throws
                                // inside the callback.
                                if (TuiDanBeiZhu.equals("沽清")) {
                                    setGuQingGorZhengZhuo(listids);
                                }
                                // Code 334 tells subscribers that a whole-table return succeeded.
                                EventBus.getDefault().post(new CommentEvent("整桌退菜成功", 334));
                            } else {
                                CommonTool.showtoast(context, "整桌退菜失败");
                            }
                        } else {

                            CommonTool.showtoast(context, "整桌退菜失败");
                        }
                   }
            });
        }else {

            Call<String> call = myServers.returnAllDishesOnDesk(xml);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    PayLoadingDialog.PayLoadingDialog_hide();

                    // Retrofit gives a null body for non-2xx replies. The HTTP status itself is
                    // not checked.
                    String result = response.body();
                    Log.d("returnAllDishesOnDesk" ,result);
                    if (!CommonTool.isNull(result)) {
                        if ("True".equalsIgnoreCase(result)) {
                            CommonTool.showtoast(c, "整桌退菜成功");
                            if (TuiDanBeiZhu.equals("沽清")) {
                                setGuQingGorZhengZhuo(listids);
                            }
                            EventBus.getDefault().post(new CommentEvent("整桌退菜成功", 334));
                        } else {
                            CommonTool.showtoast(context, "整桌退菜失败");
                        }
                    } else {

                        CommonTool.showtoast(context, "整桌退菜失败");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    PayLoadingDialog.PayLoadingDialog_hide();
                    CommonTool.showtoast(context, "请求异常");
                }
            });

        }


    }

    /**
     * 当使用沽清退菜时，自动调整沽清状态
     */
    private void setGuQingGorZhengZhuo(List<String> listids) {
        // Sends one request per distinct id in listids. ids records what was already sent so that
        // duplicates are skipped. An empty list sends nothing and never reloads the 沽清 list.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < listids.size(); i++) {
            List<String> params = new ArrayList<>();
            if (ids.size()<=0||!ids.contains(listids.get(i))){
                params.add(listids.get(i));
                // Each request is the dish id followed by "0".
                params.add("0");
                final String xml = CommonUtils.getXml(params);
                Logger.w("setGuQing:"+xml);
                ids.add(listids.get(i));
                if (BaseApplication.isNet) {
                    // Copy of the loop counter, because an anonymous class can only capture
                    // effectively final locals.
                    int index = i;
                    // The callback key carries the dish id, so each request is sent under its own
                    // name.
                    NetOrderSignalRServer.getInstance().sendData("SetGuQing", params, "SetGuQing_"+listids.get(i), new SignalResultBack() {
                        @Override
                        public void resultBack(String result, int state) {
                            LoadView.hide();

                            Log.d("setGuQing" ,result);
                            // The 沽清 list is reloaded only by the reply for the request made at
                            // the last position of listids.
                            if (index == (listids.size() - 1)) {
                                NetGuQingUtils.getInstance().guqing(context);
                            }
                        }
                    });
                }else {
                    // Same capture as in the SignalR branch.
                    int index = i;
                    Call<String> call = myServers.setGuQing(xml);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                            String result = response.body();
                            LoadView.hide();

                            Log.d("setGuQing" ,result);
                            if (index == (listids.size() - 1)) {
                                NetGuQingUtils.getInstance().guqing(context);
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


        }
    }

    /**
     * 整单退款
     */
    public void setOrderRefund(RequestFlagListener requestListener, String Id) {
        // Refunds a whole order. The reply goes to the listener with code 520.
        LoadView.show(context, "退单中...");
        List<String> params = new ArrayList<>();
        params.add(Id);
        final String xml = CommonUtils.getXml(params);
        Logger.w("setOrderRefund:"+xml);
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("setOrderRefund", params, "setOrderRefund", new SignalResultBack() {
                @Override
                public void resultBack(String result, int state) {
                    LoadView.hide();
                    Log.d("setOrderRefund" ,result);
                    if (!CommonTool.isNull(result)) {
                        // Non-empty replies are handed over unparsed, and the listener decides
                        // whether the refund succeeded.
                        requestListener.backResult(result, 520);
                    } else {
                        CommonTool.showtoast(context, "退单失败");
                    }
                }
            });
        }else {

            Call<String> call = myServers.setOrderRefund(xml);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    LoadView.hide();
                    String result = response.body();
                    Log.d("setOrderRefund" ,result);
                    if (!CommonTool.isNull(result)) {
                        requestListener.backResult(result, 520);
                    } else {
                        CommonTool.showtoast(context, "退单失败");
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
     * 单据打印
     */
    public void printDanJu(RequestFlagListener requestListener, String Id) {

        // No loading view is shown for printing, so the callbacks have none to hide.
        List<String> params = new ArrayList<>();
        params.add(Id);
        final String xml = CommonUtils.getXml(params);
        Logger.w("printDanJu:"+xml);
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("PrintDanJu", params, "PrintDanJu", new SignalResultBack() {
                @Override
                public void resultBack(String result, int state) {
                    Log.d("printDanJu" ,result);
                    if (!CommonTool.isNull(result)) {
                        // Code 521 marks a print reply. The text is passed on unparsed.
                        requestListener.backResult(result, 521);
                    } else {
                        CommonTool.showtoast(context, "打印失败");
                    }
                }
            });
        }else {

            Call<String> call = myServers.printDanJu(xml);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    String result = response.body();
                    Log.d("printDanJu" ,result);
                    if (!CommonTool.isNull(result)) {
                        requestListener.backResult(result, 521);
                    } else {
                        CommonTool.showtoast(context, "打印失败");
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
     * 反结算
     */
    public void fanJieSuan(RequestFlagListener requestListener, String jiesuandan, String Id) {
        // Reverses a settlement. The reply goes to the listener with code 522.
        LoadView.show(context, "反结算中...");
        List<String> params = new ArrayList<>();
        // Parameter order is settlement document, then Id.
        params.add(jiesuandan);
        params.add(Id);
        final String xml = CommonUtils.getXml(params);
        Logger.w("fanJieSuan:"+xml);
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("FanJieSuan", params, "FanJieSuan", new SignalResultBack() {
                @Override
                public void resultBack(String result, int state) {
                    LoadView.hide();
                    Log.d("fanJieSuan" ,result);
                    if (!CommonTool.isNull(result)) {
                        requestListener.backResult(result, 522);
                    } else {
                        CommonTool.showtoast(context, "反结算失败");
                    }
                }
            });
        }else {

            Call<String> call = myServers.fanJieSuan(xml);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    String result = response.body();
                    LoadView.hide();
                    Log.d("fanJieSuan" ,result);
                    if (!CommonTool.isNull(result)) {
                        requestListener.backResult(result, 522);
                    } else {
                        CommonTool.showtoast(context, "反结算失败");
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
     * 支付反结算
     */
    public void removeJieSuan(final RequestFlagListener requestListener, String DanHao) {
        // This try only covers building and sending the request. Exceptions thrown later inside
        // the callbacks are not caught by it.
        try {
            LoadView.show(c, "支付反结算中...");
            List<String> params = new ArrayList<>();
            params.add(DanHao);
            // Parameter order is document number, then the current operator.
            params.add(SharedData.operatorId);
            final String xml = CommonUtils.getXml(params);
            Logger.w("CommonUtils.getXml removeJieSuan:"+ xml);
            if (BaseApplication.isNet) {
                NetOrderSignalRServer.getInstance().sendData("RemoveJieSuan", params, "RemoveJieSuan", new SignalResultBack() {
                    @Override
                    public void resultBack(String result, int state) {
                        Log.d("removeJieSuan" ,result);
                        LoadView.hide();
                        // An empty reply only closes the loading view, and no message is shown.
                        if (!CommonTool.isNull(result)) {

                            // This text is checked before JSON parsing, so such a reply is
                            // reported without being parsed.
                            if (result.indexOf("输入参数错误") != -1) {
                                CommonTool.showtoast(mContext, "输入参数错误");
                                return;
                            }
                            Gson gson = new Gson();
                            com.pellatra.model.Result data = gson.fromJson(result, com.pellatra.model.Result.class);
                            if (data.isSuccess()) {
                                try {
                                    JSONObject jb1 = new JSONObject(result);
                                    // Only the "Data" field goes to the listener, with code 523. A
                                    // missing field throws JSONException and shows the
                                    // parse-failure message.
                                    String orderGuids =jb1.getString("Data");
                                    requestListener.backResult(orderGuids, 523);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    CommonTool.showtoast(mContext, "支付反结算解析失败");
                                }
                            } else {
                                // The "" prefix turns a null message into the text "null" instead
                                // of throwing.
                                CommonTool.showtoast(mContext, "" + data.getMessage());
                            }
                        }
                    }
                });
            }else {

                Call<String> call = myServers.removeJieSuan(xml);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                        String result = response.body();
                        Log.d("removeJieSuan" ,result);
                        LoadView.hide();
                        if (!CommonTool.isNull(result)) {

                            // Same check as in the SignalR branch, made before parsing.
                            if (result.indexOf("输入参数错误") != -1) {
                                CommonTool.showtoast(mContext, "输入参数错误");
                                return;
                            }
                            Gson gson = new Gson();
                            com.pellatra.model.Result data = gson.fromJson(result, com.pellatra.model.Result.class);
                            if (data.isSuccess()) {
                                try {
                                    JSONObject jb1 = new JSONObject(result);
                                    String orderGuids =jb1.getString("Data");
                                    requestListener.backResult(orderGuids, 523);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    CommonTool.showtoast(mContext, "支付反结算解析失败");
                                }
                            } else {
                                CommonTool.showtoast(mContext, "" + data.getMessage());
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
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 押金退款
     */
    public void depositRefund(RequestFlagListener requestListener, String Id) {
        // Refunds a deposit. The reply goes to the listener with code 524.
        LoadView.show(context, "请稍后...");
        List<String> params = new ArrayList<>();
        params.add(Id);
        final String xml = CommonUtils.getXml(params);
        Logger.w("depositRefund:"+xml);

        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("DepositRefund", params, "DepositRefund", new SignalResultBack() {
                @Override
                public void resultBack(String result, int state) {
                    LoadView.hide();
                    Log.d("depositRefund" ,result);
                    if (!CommonTool.isNull(result)) {
                        requestListener.backResult(result, 524);
                    } else {
                        CommonTool.showtoast(context, "押金退款失败");
                    }
                }
            });
        }else {

            Call<String> call = myServers.depositRefund(xml);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    String result = response.body();
                    LoadView.hide();
                    Log.d("depositRefund" ,result);
                    if (!CommonTool.isNull(result)) {
                        requestListener.backResult(result, 524);
                    } else {
                        CommonTool.showtoast(context, "押金退款失败");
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
     * 获取预定桌台信息
     */
    public void getZhuoTaiPreordainInfo(RequestFlagListener requestListener, String Id) {
        // Fetches reservation data for a table. The reply goes to the listener with code 525. As
        // in removeJieSuan, the try does not reach into the callbacks.
        try {
            LoadView.show(context, "获取预定桌台信息...");
            List<String> params = new ArrayList<>();
            params.add(Id);
            final String xml = CommonUtils.getXml(params);
            Logger.w("getZhuoTaiPreordainInfo:"+xml);
            if (BaseApplication.isNet) {
                NetOrderSignalRServer.getInstance().sendData("getZhuoTaiPreordainInfo", params, "getZhuoTaiPreordainInfo", new SignalResultBack() {
                    @Override
                    public void resultBack(String result, int state) {
                        Logger.w("getZhuoTaiPreordainInfo"+result);
                        LoadView.hide();
                        if (!CommonTool.isNull(result)) {
                            // The reply is passed on unparsed, and the listener reads the
                            // reservation data from it.
                            requestListener.backResult(result, 525);
                        } else {
                            CommonTool.showtoast(mContext, "获取预定桌台信息失败");
                        }
                    }
                });
            }else {

                Call<String> call = myServers.getZhuoTaiPreordainInfo(xml);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                        String result = response.body();
                        Logger.w("getZhuoTaiPreordainInfo"+result);
                        LoadView.hide();
                        if (!CommonTool.isNull(result)) {
                            requestListener.backResult(result, 525);
                        } else {
                            CommonTool.showtoast(mContext, "获取预定桌台信息失败");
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


}
