package com.pellatra.request;
import android.util.Log;

import com.pellatra.andex.AndroidUtils;
import com.pellatra.base.BaseApplication;
import com.pellatra.interfaces.MyServers;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.netorderserver.NetOrderSignalRServer;
import com.pellatra.signalr.SignalResultBack;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class MyHttpUtil {
    /**
     * This list is passed as the parameter list for calls that take no arguments, and all of them
     * share it, so it must stay empty.
     */
    public static List<String> emptyList = new ArrayList<>();
    /**
     * myServers serves the Callback-style requests. rxmyServers serves the Observable requests and
     * also UpdateDishNumAndPrice, where its result is enqueued as a Call.
     */
    private MyServers myServers, rxmyServers;

    //获取全部桌台信息
    public void ListAllZhuoTai(final RequestListener requestListener) {
        // When BaseApplication.isNet is set, the request goes through NetOrderSignalRServer;
        // otherwise it goes over HTTP. On HTTP failure only a log line is written, and
        // requestListener is never called.
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("ListAllZhuoTai", emptyList, "ListAllZhuoTai", new SignalResultBack() {
                @Override
                public void resultBack(String value, int sendId) {
                    requestListener.backResult(value);
                }
            });
        } else {
            myServers.ListAllZhuoTai().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    // For a non-2xx response, response.body() is null, and that null is handed to
                    // the listener.
                    requestListener.backResult(response.body());
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.v("zzzzzz", "获取全部桌台信息失败=" + t.toString());
                }
            });
        }
    }

    //微信订单转台
    public void ChangelableForConfirmWXOrder(String orderCode, String oldTableId, String newTableId,
                                             String operator, final RequestListener requestListener) {
        // The parameters are positional, so the server reads them in this order. The SignalR
        // branch sends the list itself, and the HTTP branch sends its getXml form.
        List<String> tempList = new ArrayList<>();
        tempList.add(orderCode);
        tempList.add(oldTableId);
        tempList.add(newTableId);
        tempList.add(operator);
        String template = CommonUtils.getXml(tempList);
        if (BaseApplication.isNet) {
            // The SignalR method name is ChangeTableForConfirmWXOrder, spelled differently from
            // this Java method. Only this string reaches the server.
            NetOrderSignalRServer.getInstance().sendData("ChangeTableForConfirmWXOrder", tempList, "ChangeTableForConfirmWXOrder", new SignalResultBack() {
                @Override
                public void resultBack(String value, int sendId) {
                    ToastUtils.show("转台成功！");
                    requestListener.backResult(value);
                }
            });
        } else {
            myServers.ChangelableForConfirmWXOrder(template).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    ToastUtils.show("转台成功！");
                    requestListener.backResult(response.body());
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    ToastUtils.show("微信订单转台失败=" + t.toString());
                    Log.v("zzzzzz", "微信订单转台失败=" + t.toString());
                }
            });
        }
    }

    //获取全部桌台状态
    public void getDeskStatus(final RequestListener requestListener) {
        // Table status has no SignalR branch and always goes over HTTP, even when isNet is set.
        // One empty parameter is sent here; the overload below sends tableIds in the same slot.
        List<String> tempList = new ArrayList<>();
        tempList.add("");
        String template = CommonUtils.getXml(tempList);
        myServers.getDeskStatus(template).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    // Only the TableList member reaches the listener. A null body or a missing
                    // member throws here; the error is logged and the listener is not called.
                    String tableList = new JSONObject(response.body()).getString("TableList");
                    requestListener.backResult(tableList);
                } catch (Exception e) {
                    Log.v("zzzzzz", "解析json出错=" + e.toString());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.v("zzzzzz", "获取全部桌台状态失败=" + t.toString());
            }
        });
    }

    //获取指定桌台状态
    public void getDeskStatus(String tableIds, final RequestListener requestListener) {
        List<String> tempList = new ArrayList<>();
        tempList.add(tableIds);
        String template = CommonUtils.getXml(tempList);
        myServers.getDeskStatus(template).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    // This follows the same rule as the all-tables overload: a null body or a
                    // missing TableList is logged, and the listener is not called.
                    String tableList = new JSONObject(response.body()).getString("TableList");
                    requestListener.backResult(tableList);
                } catch (Exception e) {
                    Log.v("zzzzzz", "解析json出错=" + e.toString());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.v("zzzzzz", "获取全部桌台状态失败=" + t.toString());
            }
        });
    }

    //获取用户关联桌台
    public void ListRelatedZhuoTai(String userId, final RequestListener requestListener) {
        List<String> tempList = new ArrayList<>();
        tempList.add(userId);
        String template = CommonUtils.getXml(tempList);
        if (BaseApplication.isNet) {
            // userId is the only parameter. The reply is handed on first and logged after.
            NetOrderSignalRServer.getInstance().sendData("ListRelatedZhuoTai", tempList, "ListRelatedZhuoTai", new SignalResultBack() {
                @Override
                public void resultBack(String value, int sendId) {
                    requestListener.backResult(value);
                    Log.v("zzzzzz", "获取用户关联桌台=" + value);
                }
            });
        } else {
            myServers.ListRelatedZhuoTai(template).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    requestListener.backResult(response.body());
                    Log.v("zzzzzz", "获取用户关联桌台=" + response.body());
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.v("zzzzzz", "获取用户关联桌台出错=" + t.toString());
                }
            });
        }
    }

    //获取基础数据
    public void getBaseData(final RequestListener requestListener) {
        if (BaseApplication.isNet) {
            // This sends the shared empty list, so no parameters go to the server.
            NetOrderSignalRServer.getInstance().sendData("getBaseData", emptyList, "getBaseData", new SignalResultBack() {
                @Override
                public void resultBack(String value, int sendId) {
                    requestListener.backResult(value);
                }
            });
        } else {
            myServers.getBaseData().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    requestListener.backResult(response.body());
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.v("zzzzzz", "获取基础数据失败=" + t.toString());
                }
            });
        }
    }

    /**
     * 获取第三方平台券信息
     */
    public Observable<String> getThirdPlatformCouponInfo(String businessId,
                                                         String couponCode,
                                                         int couponType) {
        List<String> tempList = new ArrayList<>();
        tempList.add(businessId);
        tempList.add(couponCode);
        // couponType is sent as its decimal text. This three-argument form sends three parameters
        // and leaves queryType out entirely.
        tempList.add(couponType + "");
        String result = CommonUtils.getXml(tempList);
        return rxmyServers.GetThirdPlatformCouponInfo(result)
                .compose(new MyObservableTransformer<String>());
    }

    /**
     * 获取第三方平台券信息
     */
    public Observable<String> getThirdPlatformCouponInfo(String businessId,
                                                         String couponCode,
                                                         int couponType,
                                                         int queryType) {
        List<String> tempList = new ArrayList<>();
        tempList.add(businessId);
        tempList.add(couponCode);
        tempList.add(couponType + "");
        // queryType is always the fourth parameter, after couponType.
        tempList.add(queryType + "");
        String result = CommonUtils.getXml(tempList);
        return rxmyServers.GetThirdPlatformCouponInfo(result)
                .compose(new MyObservableTransformer<String>());
    }

    /**
     * 获取第三方平台券信息
     */
    public void getThirdPlatformCouponInfo(String businessId,
                                           String couponCode,
                                           int couponType,
                                           int queryType,
                                           final NetRequestResult_Listener netRequestResult_listener) {
        List<String> tempList = new ArrayList<>();
        tempList.add(businessId);
        tempList.add(couponCode);
        tempList.add(couponType + "");
        tempList.add(queryType + "");
        // The callback forms of the coupon calls always go over SignalR, whatever
        // BaseApplication.isNet holds. The Observable forms always go over HTTP through
        // rxmyServers.
        NetOrderSignalRServer.getInstance().sendData("GetThirdPlatformCouponInfo", tempList, "GetThirdPlatformCouponInfo", new SignalResultBack() {
            @Override
            public void resultBack(String value, int sendId) {
                try {
                    Logger.d("MyObserver_value" + value);
                    if (!CommonTool.isNull(value)) {
                        // A reply containing the marker "[Exception]" goes to error as raw text
                        // and is never parsed.
                        if (value.contains("[Exception]")) {
                            netRequestResult_listener.error(new Throwable(value));
                        } else {
                            // This turns a reply whose Data is an escaped JSON string into a
                            // nested object. For example, {"ResultCode":0,"Data":"{\"Id\":1}"}
                            // loses its backslashes and the quotes around the inner braces, and
                            // becomes {"ResultCode":0,"Data":{"Id":1}}. optString("Data") then
                            // yields {"Id":1}. Every backslash is removed, including those inside
                            // ordinary string values.
                            String result = value.replace("\\","").replace("\"{","{").replace("}\"","}");
                            JSONObject jsonObject = new JSONObject(result);
                            // optInt gives 0 when ResultCode is missing or not a number, so such a
                            // reply counts as success. Any other code turns the server's Message
                            // into the error.
                            int resultCode = jsonObject.optInt("ResultCode");
                            if (resultCode == 0) {
                                netRequestResult_listener.result(jsonObject.optString("Data"), sendId);
                            } else {
                                netRequestResult_listener.error(new Throwable(jsonObject.optString("Message")));
                            }
                        }
                    } else {
                        netRequestResult_listener.error(new Throwable("请求失败"));
                    }
                } catch (Exception e) {
                    // Malformed JSON ends up here and is reported only as the generic failure
                    // text. An exception thrown by the listener's own result callback inside the
                    // try is also caught here, so that listener then receives error as well.
                    e.printStackTrace();
                    netRequestResult_listener.error(new Throwable("请求失败"));
                }
            }
        });
    }

    /**
     * 计算第三方平台抵扣金额
     */
    public Observable<String> calcThirdPlatformOffsetMoney(String orderId,
                                                           int platformType,
                                                           String couponData,
                                                           int couponCount) {
        List<String> tempList = new ArrayList<>();
        tempList.add(orderId);
        tempList.add(platformType + "");
        // couponData is passed on unchanged as a single parameter, and couponCount is sent as
        // decimal text.
        tempList.add(couponData);
        tempList.add(couponCount + "");
        String result = CommonUtils.getXml(tempList);
        return rxmyServers.CalcThirdPlatformOffsetMoney(result)
                .compose(new MyObservableTransformer<String>());
    }

    /**
     * 计算第三方平台抵扣金额
     */
    public void calcThirdPlatformOffsetMoney(String orderId,
                                             int platformType,
                                             String couponData,
                                             int couponCount,
                                             final NetRequestResult_Listener netRequestResult_listener) {
        List<String> tempList = new ArrayList<>();
        tempList.add(orderId);
        tempList.add(platformType + "");
        tempList.add(couponData);
        tempList.add(couponCount + "");
        NetOrderSignalRServer.getInstance().sendData("CalcThirdPlatformOffsetMoney", tempList, "CalcThirdPlatformOffsetMoney", new SignalResultBack() {
            @Override
            public void resultBack(String value, int sendId) {
                try {
                    Logger.d("MyObserver_value" + value);
                    if (!CommonTool.isNull(value)) {
                        if (value.contains("[Exception]")) {
                            netRequestResult_listener.error(new Throwable(value));
                        } else {
                            // The reply handling is the same as in getThirdPlatformCouponInfo; a
                            // change to the unescaping or to the ResultCode rule must be made in
                            // every copy.
                            String result = value.replace("\\","").replace("\"{","{").replace("}\"","}");
                            JSONObject jsonObject = new JSONObject(result);
                            int resultCode = jsonObject.optInt("ResultCode");
                            if (resultCode == 0) {
                                netRequestResult_listener.result(jsonObject.optString("Data"), sendId);
                            } else {
                                netRequestResult_listener.error(new Throwable(jsonObject.optString("Message")));
                            }
                        }
                    } else {
                        netRequestResult_listener.error(new Throwable("请求失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    netRequestResult_listener.error(new Throwable("请求失败"));
                }
            }
        });
    }

    // ==================== 优惠券接口防重放：防重复请求间隔内同一券只允许请求一次 ====================
    /**
     * 记录每张券最后一次请求时间，用于防重放
     * Key: couponCode(券码), Value: 上次请求时间戳(毫秒)
     */
    private static final ConcurrentHashMap<String, Long> couponLastRequestTime = new ConcurrentHashMap<>();

    /**
     * 防重复请求时间间隔
     */
    private static long COUPON_DEBOUNCE_INTERVAL = 2000;

    /**
     * 检查券是否允许再次请求（防重放）
     *
     * @param couponCode 券码
     * @return true-允许请求，false-防重放拦截
     */
    private static boolean isCouponRequestAllowed(String couponCode) {
        // This throttle is shared by CheckThirdPlatformCoupon and PreCheckThirdPlatformCoupon in
        // both their forms. The map is static, so one window covers every MyHttpUtil instance and
        // both operations: a pre-check followed within 2000 ms by a check for the same code is
        // refused. couponCode must not be null, because ConcurrentHashMap rejects null keys with a
        // NullPointerException.
        long now = System.currentTimeMillis();
        Long lastTime = couponLastRequestTime.get(couponCode);

        if (lastTime == null) {
            // 首次请求，记录并放行
            couponLastRequestTime.put(couponCode, now);
            return true;
        }

        // The window runs from the last allowed request, not the last attempt, because a refused
        // call leaves the stored time untouched. With requests at 0, 1500 and 2100 ms, the second
        // is refused (1500 < 2000) and the third is allowed (2100 - 0 = 2100). A gap of exactly
        // 2000 ms is allowed. Both values come from currentTimeMillis, so the interval is in
        // milliseconds.
        long timeDiff = now - lastTime;
        if (timeDiff < COUPON_DEBOUNCE_INTERVAL) {
            // 距离上次请求不足防重放间隔，拦截
            return false;
        }

        // 超过防重放间隔，允许请求并更新时间戳
        couponLastRequestTime.put(couponCode, now);
        return true;
    }

    /**
     * 是否开启券预检查
     */
    public static boolean isEnablePreCheckCoupon() {
        // Boolean.parseBoolean is true only for "true" in any letter case. A missing or any other
        // value leaves pre-check off.
        String value = AndroidUtils.getGlobalSetting(BaseApplication.getInstance(), "isEnablePreCheckCoupon", false);
        boolean isEnable = Boolean.parseBoolean(value);
        return isEnable;
    }

    /**
     * 检查商家第三方核销券信息
     */
    public Observable<String> CheckThirdPlatformCoupon(String businessId,
                                                       String couponCode,
                                                       String buyOrderCode,
                                                       int couponType) {
        // 防重放检查：防重复请求间隔内同一券码只允许请求一次
        if (!isCouponRequestAllowed(couponCode)) {
            // The throttle runs when this method is called, not when the Observable is subscribed.
            // Subscribing again to the returned error or request does not consult it again.
            return Observable.error(new Throwable("操作太频繁，请稍后重试"));
        }
        List<String> tempList = new ArrayList<>();
        tempList.add(businessId);
        tempList.add(couponCode);
        tempList.add(buyOrderCode);
        tempList.add(couponType + "");
        String result = CommonUtils.getXml(tempList);
        // The logged XML contains the coupon code and order code exactly as sent.
        Log.v("zzzyanquan", "xml=" + result);
        return rxmyServers.CheckThirdPlatformCoupon(result)
                .compose(new MyObservableTransformer<String>());
    }

    /**
     * 检查商家第三方核销券信息
     */
    public void CheckThirdPlatformCoupon(String businessId,
                                         String couponCode,
                                         String buyOrderCode,
                                         int couponType,
                                         final NetRequestResult_Listener netRequestResult_listener) {
        // 防重放检查：防重复请求间隔内同一券码只允许请求一次
        if (!isCouponRequestAllowed(couponCode)) {
            netRequestResult_listener.error(new Throwable("操作太频繁，请稍后重试"));
            return;
        }
        List<String> tempList = new ArrayList<>();
        tempList.add(businessId);
        tempList.add(couponCode);
        tempList.add(buyOrderCode);
        tempList.add(couponType + "");
        NetOrderSignalRServer.getInstance().sendData("CheckThirdPlatformCoupon", tempList, "CheckThirdPlatformCoupon", new SignalResultBack() {
            @Override
            public void resultBack(String value, int sendId) {
                try {
                    Logger.d("MyObserver_value" + value);
                    if (!CommonTool.isNull(value)) {
                        if (value.contains("[Exception]")) {
                            netRequestResult_listener.error(new Throwable(value));
                        } else {
                            // The reply handling is the same as in getThirdPlatformCouponInfo; a
                            // change here must be made in every copy.
                            String result = value.replace("\\","").replace("\"{","{").replace("}\"","}");
                            JSONObject jsonObject = new JSONObject(result);
                            int resultCode = jsonObject.optInt("ResultCode");
                            if (resultCode == 0) {
                                netRequestResult_listener.result(jsonObject.optString("Data"), sendId);
                            } else {
                                netRequestResult_listener.error(new Throwable(jsonObject.optString("Message")));
                            }
                        }
                    } else {
                        netRequestResult_listener.error(new Throwable("请求失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    netRequestResult_listener.error(new Throwable("请求失败"));
                }
            }
        });
    }

    /**
     * 预检查商家第三方核销券信息
     */
    public Observable<String> PreCheckThirdPlatformCoupon(String businessId,
                                                       String couponCode,
                                                       String buyOrderCode,
                                                       int couponType) {
        // 防重放检查：防重复请求间隔内同一券码只允许请求一次
        if (!isCouponRequestAllowed(couponCode)) {
            return Observable.error(new Throwable("操作太频繁，请稍后重试"));
        }
        List<String> tempList = new ArrayList<>();
        tempList.add(businessId);
        tempList.add(couponCode);
        tempList.add(buyOrderCode);
        tempList.add(couponType + "");
        String result = CommonUtils.getXml(tempList);
        Log.v("zzzyanquan", "xml=" + result);
        return rxmyServers.PreCheckThirdPlatformCoupon(result)
                .compose(new MyObservableTransformer<String>());
    }

    /**
     * 预检查商家第三方核销券信息
     */
    public void PreCheckThirdPlatformCoupon(String businessId,
                                         String couponCode,
                                         String buyOrderCode,
                                         int couponType,
                                         final NetRequestResult_Listener netRequestResult_listener) {
        // 防重放检查：防重复请求间隔内同一券码只允许请求一次
        if (!isCouponRequestAllowed(couponCode)) {
            netRequestResult_listener.error(new Throwable("操作太频繁，请稍后重试"));
            return;
        }
        List<String> tempList = new ArrayList<>();
        tempList.add(businessId);
        tempList.add(couponCode);
        tempList.add(buyOrderCode);
        tempList.add(couponType + "");
        NetOrderSignalRServer.getInstance().sendData("PreCheckThirdPlatformCoupon", tempList, "PreCheckThirdPlatformCoupon", new SignalResultBack() {
            @Override
            public void resultBack(String value, int sendId) {
                try {
                    Logger.d("MyObserver_value" + value);
                    if (!CommonTool.isNull(value)) {
                        if (value.contains("[Exception]")) {
                            netRequestResult_listener.error(new Throwable(value));
                        } else {
                            // The reply handling is the same as in getThirdPlatformCouponInfo; a
                            // change here must be made in every copy.
                            String result = value.replace("\\","").replace("\"{","{").replace("}\"","}");
                            JSONObject jsonObject = new JSONObject(result);
                            int resultCode = jsonObject.optInt("ResultCode");
                            if (resultCode == 0) {
                                netRequestResult_listener.result(jsonObject.optString("Data"), sendId);
                            } else {
                                netRequestResult_listener.error(new Throwable(jsonObject.optString("Message")));
                            }
                        }
                    } else {
                        netRequestResult_listener.error(new Throwable("请求失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    netRequestResult_listener.error(new Throwable("请求失败"));
                }
            }
        });
    }

    //补录已核销券信息
    public Observable<String> SupplementCoupon(String couponData) {
        List<String> tempList = new ArrayList<>();
        tempList.add(couponData);
        String result = CommonUtils.getXml(tempList);
        return rxmyServers.SupplementCoupon(result)
                .compose(new MyObservableTransformer<String>());
    }

    //补录已核销券信息
    public void SupplementCoupon(String couponData,
                                 final NetRequestResult_Listener netRequestResult_listener) {
        List<String> tempList = new ArrayList<>();
        tempList.add(couponData);
        NetOrderSignalRServer.getInstance().sendData("SupplementCoupon", tempList,
                "SupplementCoupon", new SignalResultBack() {
            @Override
            public void resultBack(String value, int sendId) {
                try {
                    Logger.d("MyObserver_value" + value);
                    if (!CommonTool.isNull(value)) {
                        if (value.contains("[Exception]")) {
                            netRequestResult_listener.error(new Throwable(value));
                        } else {
                            // The reply handling is the same as in getThirdPlatformCouponInfo; a
                            // change here must be made in every copy.
                            String result = value.replace("\\","").replace("\"{","{").replace("}\"","}");
                            JSONObject jsonObject = new JSONObject(result);
                            int resultCode = jsonObject.optInt("ResultCode");
                            if (resultCode == 0) {
                                netRequestResult_listener.result(jsonObject.optString("Data"), sendId);
                            } else {
                                netRequestResult_listener.error(new Throwable(jsonObject.optString("Message")));
                            }
                        }
                    } else {
                        netRequestResult_listener.error(new Throwable("请求失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    netRequestResult_listener.error(new Throwable("请求失败"));
                }
            }
        });
    }

    /**
     * Refunds do not pass through the per-code throttle, so repeated calls for the same code all
     * go out.
     */
    public Observable<String> RefundThirdPlatformCoupon(String businessId,
                                                        String couponCode,
                                                        String buyOrderCode,
                                                        int couponType) {
        List<String> tempList = new ArrayList<>();
        tempList.add(businessId);
        tempList.add(couponCode);
        tempList.add(buyOrderCode);
        tempList.add(couponType + "");
        String result = CommonUtils.getXml(tempList);
        return rxmyServers.RefundThirdPlatformCoupon(result)
                .compose(new MyObservableTransformer<String>());
    }

    public void RefundThirdPlatformCoupon(String businessId,
                                          String couponCode,
                                          String buyOrderCode,
                                          int couponType,
                                          final NetRequestResult_Listener netRequestResult_listener) {
        List<String> tempList = new ArrayList<>();
        tempList.add(businessId);
        tempList.add(couponCode);
        tempList.add(buyOrderCode);
        tempList.add(couponType + "");
        NetOrderSignalRServer.getInstance().sendData("RefundThirdPlatformCoupon", tempList, "RefundThirdPlatformCoupon", new SignalResultBack() {
            @Override
            public void resultBack(String value, int sendId) {
                try {
                    Logger.d("MyObserver_value" + value);
                    if (!CommonTool.isNull(value)) {
                        if (value.contains("[Exception]")) {
                            netRequestResult_listener.error(new Throwable(value));
                        } else {
                            // The reply handling is the same as in getThirdPlatformCouponInfo; a
                            // change here must be made in every copy.
                            String result = value.replace("\\","").replace("\"{","{").replace("}\"","}");
                            JSONObject jsonObject = new JSONObject(result);
                            int resultCode = jsonObject.optInt("ResultCode");
                            if (resultCode == 0) {
                                netRequestResult_listener.result(jsonObject.optString("Data"), sendId);
                            } else {
                                netRequestResult_listener.error(new Throwable(jsonObject.optString("Message")));
                            }
                        }
                    } else {
                        netRequestResult_listener.error(new Throwable("请求失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    netRequestResult_listener.error(new Throwable("请求失败"));
                }
            }
        });
    }

    /**
     * The sendId from SignalR is dropped, so the listener always receives 0 as the second
     * argument. On HTTP failure nothing reaches the listener.
     */
    public void UpdateDishNumAndPrice(String orderId, String dishId, String num, String dishIdentity,
                                      String userName, NetRequestResult_Listener netRequestResult_listener) {
        List<String> tempList = new ArrayList<>();
        tempList.add(orderId);
        tempList.add(dishId);
        tempList.add(num);
        tempList.add(dishIdentity);
        tempList.add(userName);
        String template = CommonUtils.getXml(tempList);
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("UpdateDishNumAndPrice", tempList, "UpdateDishNumAndPrice", new SignalResultBack() {
                @Override
                public void resultBack(String value, int sendId) {
                    netRequestResult_listener.result(value, 0);
                }
            });
        } else {
            rxmyServers.UpdateDishNumAndPrice(template).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    // For a non-2xx response this is null and is still passed to the listener as a
                    // result.
                    String result = response.body();
                    netRequestResult_listener.result(result, 0);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        }

    }

    //获取全部台位基本信息。
    public void ListAllOrderZhuoTai(final RequestListener requestListener) {
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("ListAllOrderZhuoTai", emptyList, "ListAllOrderZhuoTai", new SignalResultBack() {
                @Override
                public void resultBack(String value, int sendId) {
                    requestListener.backResult(value);
                }
            });
        } else {
            myServers.ListAllOrderZhuoTai().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    String result = response.body();
                    requestListener.backResult(result);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.v("zzzzzz", "ListAllOrderZhuoTai_error" + t.toString());
                }
            });
        }
    }

}
