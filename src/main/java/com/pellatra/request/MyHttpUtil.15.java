package com.pellatra.request;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;
import com.pellatra.base.BaseApplication;
import com.pellatra.dialog.LoadView;
import com.pellatra.entity.MemberSendMessageParms;
import com.pellatra.interfaces.MyServers;
import com.pellatra.interfaces.NetBaseDataServer;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.netorderserver.NetOrderSignalRServer;
import com.pellatra.signalr.SignalResultBack;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.SharedPreferencesUtil;
import com.pellatra.utils.ToastUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyHttpUtil {

    public static List<String> emptyList = new ArrayList<>();

    private Activity context;

    private MyServers myServers;//普通retfit
    private MyServers lightServers;//普通retfit
    private MyServers rxmyServers;//带合并观察者返回的retofit
    private NetBaseDataServer netBaseDataServer;

    public interface notifyListHandlingWeiXinOrderListener {
        void notify(String msg, List<String> datalist);
    }

    public interface notifyNowGuQingCaiPinListener {
        void getNowGuQingDishInfo(String msg);
    }

    public interface NotifySetOrderDescListener {
        void notify(String msg);
    }

    /**
     * 更新菜品数量到后台
     *
     * @param lsdNo
     */
    public void UpdateDishNum(final String lsdNo, final double nDishNum, final double originalNum) {
        List<String> xmlValuelist = new ArrayList<>();
        xmlValuelist.add(lsdNo);
        xmlValuelist.add(nDishNum + "");
        xmlValuelist.add(originalNum + "");
        String xmlValuelistJson = CommonUtils.getXml(xmlValuelist);
        Log.v("zzzzzz", "UpdateDishNum = " + xmlValuelistJson);
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("UpdateDishNum",
                    xmlValuelist,
                    "UpdateDishNum",
                    new SignalResultBack() {
                        @Override
                        public void resultBack(String msg, int result) {
                            Log.v("zzzzzz", "dishNumOk确认成功！");
                        }
                    });
        } else {
            myServers.UpdateDishNum(xmlValuelistJson).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.v("zzzzzz", "dishNumOk确认成功！");
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.v("zzzzzz", "dishNumOk确认失败！" + t.toString());
                }
            });
        }

    }


    /**
     * 获取规格数据接口
     */
    public void getListSpecs(final RequestListener requestListener) {
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("ListSpecs",
                    emptyList,
                    "ListSpecs",
                    new SignalResultBack() {
                        @Override
                        public void resultBack(String msg, int result) {
                            requestListener.backResult(msg);
                        }
                    });
        } else {
            myServers.getListSpecs().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String msg = "";
                    if (response.code() == 400) {
                        ToastUtils.show("连接前台失败，请检查是否与前台网络在同一局域网内或当前前台不支持局域网模式，请开启4G开关后再进行尝试！");
                        Log.v("zzzzzz", "HTTP 400错误：" + response.message());
                    }
                    else if (!response.isSuccessful()) {
                        String message = response.code() + " " + response.message();
                        ToastUtils.show("服务器错误：" + message);
                        Log.v("zzzzzz", "HTTP错误：" + message);
                    } else {
                        msg = response.body();
                        requestListener.backResult(msg);
                        Log.v("zzzzzz", "获取规格数据成功=" + msg);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.v("zzzzzz", "获取规格数据失败=" + t.toString());
                    if (t.toString().contains("Failed to connect to")) {
                        ToastUtils.show("连接前台失败，请检查是否与前台网络在同一局域网内或当前前台不支持局域网模式，请开启4G开关后再进行尝试！");
                    }
                }
            });
        }
    }

    /**
     * 用来探测当前ip地址能否网络请求
     */
    public void checkIpIsConnect(final RequestListener requestListener) {
        myServers.checkIpIsConnect().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                requestListener.backResult("success");
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                requestListener.backResult("error");
            }
        });

    }

    public void GetDefaultUrl(final RequestListener requestListener) {
        myServers.GetDefaultUrl().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                requestListener.backResult(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // 获取失败时回退到默认地址
                CommonUtils.URL = "http://v2.menuhost.example";
                CommonUtils.URLS = "http://v2.menuhost.example";
                Log.v("zzzurl", "获取默认url失败，及默认未v2url:" + CommonUtils.URL);
                SharedPreferencesUtil.putData("baseurl", "");
            }
        });
    }


    /**
     * 获取会员优惠券
     */
    public Observable<String> GetMemberCouponinfo(String tel, String typeid) {
        List<String> xmlValuelist = new ArrayList<>();
        xmlValuelist.add(tel);
        xmlValuelist.add(typeid);
        String xmlValuelistJson = CommonUtils.getXml(xmlValuelist);
        return rxmyServers.GetMemberCouponinfo(xmlValuelistJson).compose(new MyObservableTransformer<String>());
    }

    /**
     * 预结扫码检查优惠券接口
     *
     * @param orderNo
     * @param cardNo
     * @return
     */
    public Observable<String> SearchCoupon(String orderNo, String cardNo) {

        List<String> xmlValuelist = new ArrayList<>();
        xmlValuelist.add(orderNo);
        xmlValuelist.add(cardNo);

        String xmlValuelistJson = CommonUtils.getXml(xmlValuelist);
        return rxmyServers.SearchCoupon(xmlValuelistJson).compose(new MyObservableTransformer<String>());
    }

    /**
     * 预结扫码确认绑定优惠券
     *
     * @param orderNo
     * @param qrcodeJson
     * @return
     */
    public Observable<String> ConfirmSelectConpon(String orderNo, String qrcodeJson) {

        List<String> xmlValuelist = new ArrayList<>();
        xmlValuelist.add(orderNo);
        xmlValuelist.add(qrcodeJson);

        String xmlValuelistJson = CommonUtils.getXml(xmlValuelist);
        return rxmyServers.ConfirmSelectConpon(xmlValuelistJson).compose(new MyObservableTransformer<String>());
    }


    /**
     * 使用优惠券
     *
     * @param tableid
     * @param couponinfostr
     * @param itype
     * @return
     */
    public Observable<String> UseCoupon(String tableid, String couponinfostr,
                                        int itype, int isms, String phone) {
        List<String> xmlValuelist = new ArrayList<>();
        xmlValuelist.add(tableid);
        xmlValuelist.add(couponinfostr);
        xmlValuelist.add(itype + "");
        xmlValuelist.add(isms + "");
        xmlValuelist.add(phone);

        String xmlValuelistJson = CommonUtils.getXml(xmlValuelist);
        Log.v("zzzzzz", "xml = " + xmlValuelistJson);
        return rxmyServers.UseCoupon(xmlValuelistJson).compose(new MyObservableTransformer<String>());
    }

    /**
     * 获取菜品做法（含规格）
     */
    public void ListDishZuoFaFull(final RequestListener requestListener) {
        String groupid = (String) SharedPreferencesUtil.getData("groupid", "");
        String storeid = (String) SharedPreferencesUtil.getData("storeid", "");
        netBaseDataServer.ListDishZuoFaFull(groupid, storeid).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String msg = "";
                try {
                    msg = response.body();
                    JSONObject jsonObject = new JSONObject(msg);
                    msg = jsonObject.getString("Data");
                } catch (Exception e) {
                    Log.v("zzzzzz", "ListDishZuoFaFull error=" + e.toString());
                    msg = "";
                }
                requestListener.backResult(msg);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.v("zzzzzz", "ListDishZuoFaFull error=" + t.toString());
                requestListener.backResult("");
            }
        });
    }

    /**
     * 获取称重码
     */
    public void getCZMObj(final RequestListener requestListener) {
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("getCZMObj",
                    emptyList,
                    "getCZMObj",
                    new SignalResultBack() {
                        @Override
                        public void resultBack(String msg, int result) {
                            requestListener.backResult(msg);
                        }
                    });
        } else {
            myServers.getCZMObj().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String msg = "";
                    msg = response.body();
                    requestListener.backResult(msg);
                    Log.v("zzzzzz", "获取称重码数据成功=" + msg);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.v("zzzzzz", "获取称重码数据失败=" + t.toString());
                }
            });
        }
    }

    /**
     * 获取微信菜品数据
     */
    public void getWeiXinDishList(final RequestListener requestListener) {
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("ListWeiXinDish",
                    emptyList,
                    "ListWeiXinDish",
                    new SignalResultBack() {
                        @Override
                        public void resultBack(String msg, int result) {
                            requestListener.backResult(msg);
                        }
                    });
        } else {
            myServers.getListWeiXinDish().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String msg = "";
                    msg = response.body();
                    requestListener.backResult(msg);
                    Log.v("zzzzzz", "获取微信菜品数据成功=" + msg);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.v("zzzzzz", "获取微信菜品数据失败=" + t.toString());
                }
            });
        }
    }

    /**
     * 获取所有单菜单位数据接口
     */
    public void ListAllUnit(final RequestListener requestListener) {
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("ListAllUnit",
                    emptyList,
                    "ListAllUnit",
                    new SignalResultBack() {
                        @Override
                        public void resultBack(String msg, int result) {
                            requestListener.backResult(msg);
                        }
                    });
        } else {
            myServers.ListAllUnit().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String msg = "";
                    msg = response.body();
                    requestListener.backResult(msg);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.v("zzzzzz", "获取全部单位信息失败=" + t.toString());
                }
            });
        }
    }

    //-----------------------------------------会员相关请求----------------------------------------


    /**
     * 获取短信接口
     *
     * @param CPhone
     * @param Tel         电话号码
     * @param Source
     * @param yaoqingCode 邀请码
     * @return
     */
    public Observable<String> LoginSendMessageForMoblie(String CPhone, String Tel, String Source, String yaoqingCode) {
        MemberSendMessageParms memberSendMessageParms = new MemberSendMessageParms(CPhone, Tel, Source, yaoqingCode);
        Gson gson = new Gson();
        String memberString = gson.toJson(memberSendMessageParms);
        int flag = 1;
        return lightServers.LoginSendMessageForMoblie(flag, memberString).compose(new MyObservableTransformer<String>());
    }

    //------------------------------------抵用券与台位相关请求------------------

    /**
     * 添加抵用券
     *
     * @param id
     * @param userKey
     * @param printCnt
     * @param xmlData
     * @param xmlFaPiaoValuelist
     * @param requestListener
     */
    public void addDiYongQuan(String id, String userKey, int printCnt, final String xmlData,
                              String xmlFaPiaoValuelist, String printType, String printNo,
                              String invoiceMoneystr, final RequestListener requestListener) {
        List<String> xmlValuelist = new ArrayList<>();
        xmlValuelist.add(id);
        xmlValuelist.add(userKey);
        xmlValuelist.add(printCnt + "");
        xmlValuelist.add(xmlData);
        xmlValuelist.add(xmlFaPiaoValuelist);
        xmlValuelist.add(printType);
        xmlValuelist.add(printNo);
        xmlValuelist.add(invoiceMoneystr);
        String xmlValuelistJson = CommonUtils.getXml(xmlValuelist);
        Log.w("zzzzzz", "添加抵用券请求参数printFaPiaoOption=" + printNo + ",invoiceMoneystr=" + invoiceMoneystr);
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("addDiYongQuan",
                    xmlValuelist,
                    "addDiYongQuan",
                    new SignalResultBack() {
                        @Override
                        public void resultBack(String msg, int result) {
                            if (!CommonTool.isNull(msg)) {
                                requestListener.backResult(msg);
                            }
                        }
                    });
        } else {
            myServers.addDiYongQuan(xmlValuelistJson).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String msg = "";
                    msg = response.body();
                    Log.v("zzzzzz", "添加抵用券响应成功=" + msg);
                    if (!CommonTool.isNull(msg)) {
                        requestListener.backResult(msg);
                    } else {
                        ToastUtils.show("添加抵用券失败");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    ToastUtils.show("请求异常");
                }
            });
        }
    }


    public void showDiYongQuan(String barcode, String tableNo, final RequestListener requestListener) {
        List<String> xmlValuelist = new ArrayList<>();
        xmlValuelist.add(barcode);
        xmlValuelist.add(tableNo);
        String xmlValuelistJson = CommonUtils.getXml(xmlValuelist);
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("showDiYongQuan",
                    xmlValuelist,
                    "showDiYongQuan",
                    new SignalResultBack() {
                        @Override
                        public void resultBack(String msg, int result) {
                            LoadView.hide();
                            if (!CommonTool.isNull(msg)) {
                                requestListener.backResult(msg);
                            }
                        }
                    });
        } else {
            myServers.showDiYongQuan(xmlValuelistJson).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String msg = "";
                    msg = response.body();
                    if (!CommonTool.isNull(msg)) {
                        requestListener.backResult(msg);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    LoadView.hide();
                    if (t.getMessage().contains("timeout")) {
                        requestListener.backResult("timeout");
                    } else {
                        CommonTool.showtoast(context, "请求异常");
                    }
                }
            });
        }
    }

    /**
     * 锁定台位
     */
    public void lockZhuoTai(String tableNo, final RequestListener requestListener) {
        List<String> xmlValuelist = new ArrayList<>();
        xmlValuelist.add(tableNo);
        String xmlValuelistJson = CommonUtils.getXml(xmlValuelist);
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("lockZhuoTai",
                    xmlValuelist,
                    "lockZhuoTai",
                    new SignalResultBack() {
                        @Override
                        public void resultBack(String msg, int result) {
                            if (!CommonTool.isNull(msg)) {
                                requestListener.backResult(msg);
                            }
                        }
                    });
        } else {
            myServers.lockZhuoTai(xmlValuelistJson).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String msg = "";
                    msg = response.body();
                    if (!CommonTool.isNull(msg)) {
                        requestListener.backResult(msg);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        }
    }

    public void unlockZhuoTai(String tableNo, final RequestListener requestListener) {
        List<String> xmlValuelist = new ArrayList<>();
        xmlValuelist.add(tableNo);
        String xmlValuelistJson = CommonUtils.getXml(xmlValuelist);
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("unlockZhuoTai",
                    xmlValuelist,
                    "unlockZhuoTai",
                    new SignalResultBack() {
                        @Override
                        public void resultBack(String msg, int result) {
                            if (!CommonTool.isNull(msg)) {
                                requestListener.backResult(msg);
                            }
                        }
                    });
        } else {
            myServers.unlockZhuoTai(xmlValuelistJson).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String msg = "";
                    msg = response.body();
                    if (!CommonTool.isNull(msg)) {
                        requestListener.backResult(msg);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        }
    }

    /**
     * 判断该台号以及该台下的订单是否处于锁定状态
     */
    public void isLockedZhuoTai(String tableNo, final RequestListener requestListener) {
        List<String> xmlValuelist = new ArrayList<>();
        xmlValuelist.add(tableNo);
        String xmlValuelistJson = CommonUtils.getXml(xmlValuelist);
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("IsLockedZhuoTai",
                    xmlValuelist,
                    "isLockedZhuoTai",
                    new SignalResultBack() {
                        @Override
                        public void resultBack(String msg, int result) {
                            if (!CommonTool.isNull(msg)) {
                                requestListener.backResult(msg);
                            }
                        }
                    });
        } else {
            myServers.isLockedZhuoTai(xmlValuelistJson).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String msg = "";
                    msg = response.body();
                    if (!CommonTool.isNull(msg)) {
                        requestListener.backResult(msg);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.v("zzzzzz", "获取锁定状态异常：" + t.toString());
                    if (t.getMessage().contains("timeout")) {
                        ToastUtils.show("当前前台版本不支持获取锁台状态，请升级前台客户端或者关闭获取锁台状态开关");
                    } else {
                        ToastUtils.show("获取锁定状态异常：" + t.toString());
                    }
                }
            });
        }
    }


    /**
     * 清台操作
     *
     * @param orderNo
     * @param tableNo
     * @param requestListener
     */
    public void clearTable(String orderNo, String tableNo, final RequestListener requestListener) {
        List<String> xmlValuelist = new ArrayList<>();
        xmlValuelist.add(orderNo);
        xmlValuelist.add(tableNo);
        String xmlValuelistJson = CommonUtils.getXml(xmlValuelist);
        if (BaseApplication.isNet) {
            NetOrderSignalRServer.getInstance().sendData("ClearTable",
                    xmlValuelist,
                    "ClearTable",
                    new SignalResultBack() {
                        @Override
                        public void resultBack(String msg, int result) {
                            if (!CommonTool.isNull(msg)) {
                                requestListener.backResult(msg);
                            }
                        }
                    });
        } else {
            myServers.clearTable(xmlValuelistJson).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String msg = "";
                    msg = response.body();
                    Log.v("zzzzzz", "清台请求成功:" + msg);
                    if (!CommonTool.isNull(msg)) {
                        requestListener.backResult(msg);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.v("zzzzzz", "清台异常：" + t.toString());
                    if (t.getMessage().contains("timeout")) {
                        ToastUtils.show("当前前台版本不支持清台，请升级前台客户端");
                    } else {
                        ToastUtils.show("清台异常：" + t.toString());
                    }
                }
            });
        }
    }


    /**
     * 执行查询语句，语句以Base64编码并附带MD5签名发送
     */
    public void executeQuery(String sql, final RequestListener requestListener) {
        String sqlBase64 = Base64.encodeToString(sql.getBytes(), 2);
        String md5Str = sqlBase64 + "YOUR_SIGN_SALT";
        String md5Base64 = CommonTool.MD5(md5Str, false);
        String request = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + "<root>" + "<p>" +
                "<![CDATA[" + sqlBase64 + "]]>" +
                "</p>" +
                "<p>" +
                "<![CDATA[" + md5Base64 + "]]>" +
                "</p>" +
                "</root>";
        myServers.executeQuery(request).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String msg = "";
                msg = response.body();
                if (!CommonTool.isNull(msg)) {
                    requestListener.backResult(msg);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

    }

    public void testfun(final RequestListener listener) {
        NetOrderSignalRServer.getInstance().sendData("testfun",
                emptyList,
                "testfun",
                new SignalResultBack() {
                    @Override
                    public void resultBack(String msg, int result) {
                        Log.v("testfun", "拿到结果：" + msg);
                    }
                });
    }


}
