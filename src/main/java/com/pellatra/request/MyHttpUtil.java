package com.pellatra.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.base.BaseApplication;
import com.pellatra.dialog.LoadView;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.entity.ComboItemRecoverGq;
import com.pellatra.entity.Dish;
import com.pellatra.entity.GuQingDish;
import com.pellatra.entity.MemberSendMessageParms;
import com.pellatra.events.CommentEvent;
import com.pellatra.events.HuaDanEvent;
import com.pellatra.events.JieSuanEvent;
import com.pellatra.interfaces.MyServers;
import com.pellatra.interfaces.NetBaseDataServer;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.jiesuan.PayLoadingDialog;
import com.pellatra.lib.Arith;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.ErrorLog;
import com.pellatra.lib.RSAEncrypt;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.model.CalNumForUnitWeightModel;
import com.pellatra.model.CancelZheKouModel;
import com.pellatra.model.DonePayOrder;
import com.pellatra.model.DonePayOrder_Table;
import com.pellatra.model.JieSuanModel;
import com.pellatra.model.LocalLineModel;
import com.pellatra.model.LocalLineModel_Table;
import com.pellatra.model.Result;
import com.pellatra.model.UpdateMemberCardModel;
import com.pellatra.netorderserver.NetOrderSignalRServer;
import com.pellatra.newentity.MyOrderInfo;
import com.pellatra.newentity.MyOrderInfo_Table;
import com.pellatra.newentity.MyOrderZhuoTaiDish;
import com.pellatra.newentity.MyOrderZhuoTaiDish_Table;
import com.pellatra.print.DanJu.TuiCaiDanJu;
import com.pellatra.print.PrinterFactory;
import com.pellatra.printStyle.PrintModel;
import com.pellatra.printStyle.PrintText;
import com.pellatra.signalr.SignalResultBack;
import com.pellatra.utils.CommonUtils;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.orhanobut.logger.Logger;
import com.pellatra.utils.NetGuQingUtils;
import com.pellatra.utils.SharedPreferencesUtil;
import com.pellatra.utils.ToastUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Each constructor builds its own client and fills only its own Retrofit and service fields. Every
 * other service field stays null, so callers must use the field that matches the constructor they
 * chose.
 */
public class MyHttpUtil {

    public static final int GET_MEMBER_CWKM = 501;
    public static final int MEMBER_LEVEL = 502;
    public static final int MEMBER_PRESENT = 503;
    public static final int MEMBER_INPUTMANUA = 504;
    public static final int MEMBER_UPCARD = 505;
    public static final int MEMBER_READ_CARD = 506;
    public static final int MEMBER_CARD_RECHARGE = 507;
    public static final int MEMBER_CHECK_ISXUNI = 508;
    public static final int MEMBER_ZHEKOU = 509;
    public static final int MEMBER_PAY_RED_CARF = 510;
    public static final int MEMBER_PAY_USE_CARF = 511;
    public static final int PAY_ZHEKOU = 512;
    public static final int GET_ZHUOTAI_JS = 513;
    public static final int GET_RIGHT = 514;
    public static final int GET_BANCI = 515;
    public static final int PRINT_DANJU_AGAIN = 516;
    public static final int SET_GUQING = 517;
    public static final int DELETE_GUQING = 518;
    public static final int REFUND_ALL_DISHES = 519;
    public static final int REFUND_ALL_ORDER = 520;
    public static final int PRINT_DANJU = 521;
    public static final int FAN_JIESUAN = 522;
    public static final int PAY_FAN_JIESUAN = 523;
    public static final int REFUND_DEPOSIT = 524;
    public static final int YUDING_ZHUOTAI_INFO = 525;
    public static final int YUDING_KAITAI = 526;
    public static final int CANCEL_ZHEKOU = 527;
    public static final int NOTICE_DISH_TYPE = 528;
    public static final int GET_JIEZHANG_DANJU = 530;
    public static final int GET_ORDERINFO_BYZTID = 531;
    public static final int GET_YIDIANORDERDISH = 532;
    public static final int YUDDING_ZT_DISH = 533;
    public static final int GET_MESSAGE_CODE = 534;
    public static final int GET_JIEZHANG_DANJU_NOPRINT = 535;//获取不需要打印的结账单据

    public static final int WL_URL_COOKIE = 3001;
    public static final int FLAG_JIESUAN_FROM = 888;//标记结算

    public static final int FLAG_TUI_FROM = 999;//标记退菜
    public static final int FLAG_HUADAN = 1001;
    public static final int FLAG_PAY_JIESUAN_FROM = 333;
    public static final int FLAG_PAY_JIESUAN_FROM_COMBINATIONPAY = 444;
    public static final int FLAG_PAY_JIESUANS_FROM = 555;
    public static final int FLAG_PAY_STATE_FROM = 666;
    public static final int FLAG_YM_FROM = 777;
    //空参数列表
    /**
     * This list is shared by every caller as an argument list with no entries. Adding anything to
     * it would change every later request that passes it.
     */
    /**
     * Shared argument list for SignalR calls that take no parameters. It must stay empty, because
     * every such call sends it as is.
     */
    /**
     * Shared, static "no parameters" argument for SignalR calls; it has to stay empty because
     * every such call sends it as-is.
     */
    /**
     * This list is passed as the parameter list for calls that take no arguments, and all of them
     * share it, so it must stay empty.
     */
    public static List<String> emptyList = new ArrayList<>();
    // ==================== 优惠券接口防重放：防重复请求间隔内同一券只允许请求一次 ====================
    /**
     * 记录每张券最后一次请求时间，用于防重放
     * Key: couponCode(券码), Value: 上次请求时间戳(毫秒)
     */
    // 优惠券请求防重机制
    private static final ConcurrentHashMap<String, Long> couponLastRequestTime = new ConcurrentHashMap<>();
    /**
     * 防重复请求时间间隔
     */
    /**
     * This is static, like the map above it, so the interval and the recorded times are shared by
     * every instance and thread. The value is in milliseconds: 2000 means 2 s.
     */
    private static long COUPON_DEBOUNCE_INTERVAL = 2000; // 2秒防重间隔
    /**
     * Keeps at most one unclosed-shift dialog open. It is set and cleared only inside main-thread
     * code, so it needs no locking.
     */
    private boolean isBanCiDialogShowing = false;
    //region ---------------- 结算 ----------------
    /**
     * Toasts and dialogs use this from inside asynchronous callbacks, so it has to outlive the
     * request.
     */
    private Activity context;
    private Context c;
    /**
     * Every call in the non-SignalR branches dereferences this, so it must be set before any
     * request runs with isNet false.
     */
    /**
     * myServers serves the Callback-style requests. rxmyServers serves the Observable requests and
     * also UpdateDishNumAndPrice, where its result is enqueued as a Call.
     */
    //普通retfit
    private MyServers myServers;
    /**
     * myServers serves the Callback-style requests. rxmyServers serves the Observable requests and
     * also UpdateDishNumAndPrice, where its result is enqueued as a Call.
     */
    //带合并观察者返回的retofit
    private MyServers rxmyServers;
    private MyServers lightServers;
    private Context mContext;
    private Retrofit retrofit;
    private Retrofit rxretrofit;
    private NetBaseDataServer netBaseDataServer;


    public MyHttpUtil(int flag, int messageCode) {
        mContext = mContext;
        // Only whether a cookie exists is logged. The value is masked as ***, so it never reaches
        // the log.
        Logger.w("cookie:" + (CommonUtils.cookie == null ? "null" : "***"));
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // The cookie is read each time a request is sent, not when the client is
                        // built, so a cookie set after construction still goes out. OkHttp's
                        // addHeader rejects a null value, so CommonUtils.cookie must be set before
                        // the first call.
                        Request newRequest = chain.request().newBuilder()
                                .addHeader("cookie", CommonUtils.cookie)
                                .build();
                        return chain.proceed(newRequest);
                    }
                })
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        retrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .baseUrl(CommonUtils.URLS)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        // Only this constructor sets netBaseDataServer. With no call adapter factory, its methods
        // must return a plain Retrofit Call.
        netBaseDataServer = retrofit.create(NetBaseDataServer.class);
    }

    public MyHttpUtil(int flag, int messageCode, Context context) {
        mContext = context;
        OkHttpClient client = new OkHttpClient.Builder()
                //添加头部的拦截器
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request newRequest = chain.request().newBuilder()
                                .addHeader("cookie", CommonUtils.cookie)
                                .build();
                        return chain.proceed(newRequest);
                    }
                })
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // The RxJava 2 adapter lets lightServers methods return Observable and similar types as
        // well as plain Call.
        retrofit = new Retrofit.Builder()
                .baseUrl(CommonUtils.URLS)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(client)
                .build();
        lightServers = retrofit.create(com.pellatra.interfaces.MyServers.class);
    }

    /**
     * This uses the same client setup as the first constructor, but the result goes into myServers
     * instead of netBaseDataServer.
     */
    public MyHttpUtil(int getMemberCwkm, Context context) {
        this.mContext = context;
        Logger.w("cookie:" + (CommonUtils.cookie == null ? "null" : "***"));
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request newRequest = chain.request().newBuilder()
                                .addHeader("cookie", CommonUtils.cookie)
                                .build();
                        return chain.proceed(newRequest);
                    }
                })
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        retrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .baseUrl(CommonUtils.URLS)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        myServers = retrofit.create(com.pellatra.interfaces.MyServers.class);
    }

    public MyHttpUtil(Activity activity) {
        context = activity;
        mContext = activity;
        SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        String ip = preferences.getString("server.address", "");
        String port = AndroidUtils.getGlobalSetting(activity, "server.port", "8090");
        // If the address is missing or the port is empty, a toast is shown and the constructor
        // returns early. That leaves retrofit and myServers null, so callers must check them
        // before use.
        if ("".equals(ip)) {
            CommonTool.showtoast(activity, "ip地址获取失败");
            return;
        }
        if ("".equals(port)) {
            CommonTool.showtoast(activity, "端口获取失败");
            return;
        }
        Log.w("MyHttpUtil:", "端口号：" + port);
        // This is a plain client: it sends no cookie header and uses OkHttp's default timeouts.
        OkHttpClient client = new OkHttpClient.Builder().build();
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("http://" + ip + ":" + port)
                .addConverterFactory(ScalarsConverterFactory.create())//设置返回值用string接收
                .build();
        myServers = retrofit.create(com.pellatra.interfaces.MyServers.class);
    }

    public MyHttpUtil(Context mContext, int ip) {
        this.mContext = mContext;
        String ips = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("server.address", "");
        String ports = AndroidUtils.getGlobalSetting(mContext, "server.port", "8090");
        if ("".equals(ips)) {
            CommonTool.showtoast(mContext, "ip地址获取失败");
            return;
        }
        if ("".equals(ports)) {
            CommonTool.showtoast(mContext, "端口获取失败");
            return;
        }
        Log.w("MyHttpUtil:", "端口号：" + ports);
        OkHttpClient client = new OkHttpClient.Builder().build();
        // The result is stored in rxretrofit and rxmyServers, not in retrofit and myServers. Code
        // that expects myServers from this constructor gets null.
        rxretrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("http://" + ips + ":" + ports)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())//设置返回值用string接收
                .build();
        rxmyServers = rxretrofit.create(com.pellatra.interfaces.MyServers.class);
    }

    /**
     * This matches the Context variant above, but it keeps the Activity in context instead of
     * mContext.
     */
    public MyHttpUtil(Activity activity, int ip) {
        context = activity;
        SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        String ips = preferences.getString("server.address", "");
        String ports = AndroidUtils.getGlobalSetting(activity, "server.port", "8090");
        if ("".equals(ips)) {
            CommonTool.showtoast(activity, "ip地址获取失败");
            return;
        }
        if ("".equals(ports)) {
            CommonTool.showtoast(activity, "端口获取失败");
            return;
        }
        Log.w("MyHttpUtil:", "端口号：" + ports);
        OkHttpClient client = new OkHttpClient.Builder().build();
        rxretrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("http://" + ips + ":" + ports)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())//设置返回值用string接收
                .build();
        rxmyServers = rxretrofit.create(com.pellatra.interfaces.MyServers.class);
    }

    /**
     * The context is stored in c. The constructor returns early, leaving the services null, under
     * the same conditions as the Activity constructor.
     */
    public MyHttpUtil(Context context) {
        c = context;
        SharedPreferences preferences = c.getSharedPreferences(c
                .getPackageName(), Context.MODE_PRIVATE);
        String ip = preferences.getString("server.address", "");
        String port = AndroidUtils.getGlobalSetting(context, "server.port", "8090");
        if ("".equals(ip)) {
            CommonTool.showtoast(c, "ip地址获取失败");
            return;
        }
        if ("".equals(port)) {
            CommonTool.showtoast(context, "端口获取失败");
            return;
        }
        Log.w("MyHttpUtil:", "端口号：" + port);
        OkHttpClient client = new OkHttpClient.Builder().build();
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("http://" + ip + ":" + port)
                .addConverterFactory(ScalarsConverterFactory.create())//设置返回值用string接收
                .build();
        myServers = retrofit.create(com.pellatra.interfaces.MyServers.class);
    }

    /**
     * The cookie header is added but no timeouts are set, so OkHttp's defaults apply. The base URL
     * is CommonUtils.URL rather than URLS.
     */
    public MyHttpUtil(String name) {
        //创建retrofit对象
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder()
                //添加头部的拦截器
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request newRequest = chain.request().newBuilder()
                                .addHeader("cookie", CommonUtils.cookie)
                                .build();
                        return chain.proceed(newRequest);
                    }
                });

        retrofit = new Retrofit.Builder()
                .client(okHttpClient.build())
                .baseUrl(CommonUtils.URL)
                .addConverterFactory(ScalarsConverterFactory.create())//设置返回值用string接收
                .build();
        myServers = retrofit.create(com.pellatra.interfaces.MyServers.class);
    }

    /**
     * This targets CommonUtils.PAY_URL with the cookie header and OkHttp's default timeouts.
     */
    public MyHttpUtil(boolean messageCode) {
        Logger.w("cookie" + ":" + (CommonUtils.cookie == null ? "null" : "***"));
        //创建retrofit对象
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder()
                //添加头部的拦截器
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // Runs on every request and logs only whether the cookie is present.
                        Log.v("168 cookie", CommonUtils.cookie == null ? "null" : "***");
                        Request newRequest = chain.request().newBuilder()
                                .addHeader("cookie", CommonUtils.cookie)
                                .build();
                        return chain.proceed(newRequest);
                    }
                });

        retrofit = new Retrofit.Builder()
                .client(okHttpClient.build())
                .baseUrl(CommonUtils.PAY_URL)
                .addConverterFactory(ScalarsConverterFactory.create())//设置返回值用string接收
                .build();
        myServers = retrofit.create(com.pellatra.interfaces.MyServers.class);
    }

    /*
     * 网络请求工具类
     */

    public void addMemberPay(String orderID, String memberId, String payMoney, String payMode,
                             String memo, String cardNo, String operatorName, String payName, String ztid, String discount, int flag) {

        // Local printing is on only when the "localprint" preference is exactly "1"; it defaults
        // to "0".
        boolean isPrint = Tools.getPreferencesValue("pellatra", "localprint", "0").equals("1");
        boolean isSendJZ = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(BaseApplication.getContext(), "isSendJZ", false));
        // In the settle-first mode no payment request is sent. The payment is packed into a
        // JieSuanEvent with code 666, and the activity closes. payMoney must parse as a number
        // here, or the event is never posted.
        if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false))) {
            JieSuanModel jieSuanModel = new JieSuanModel(orderID, 2, payName, Double.parseDouble(payMoney),
                    discount, payMode, payMoney, memberId, flag, ztid);
            EventBus.getDefault().post(new JieSuanEvent(666, jieSuanModel));
            ErrorLog.writeLog("添加结算先结模式返回送单_MyHttpUtils(150)");
            context.finish();
            return;
        }

        PrintModel model = new PrintModel();
        // 1: 本地打印且不发送结账; 其余为 2
        int isprint = 2;
        if (isPrint && isSendJZ) {
            isprint = 2;
        } else if (isPrint) {
            isprint = 1;
        } else {
            isprint = 2;
        }
        // With no cached order, the discount amount stays 0 and the plain AddMemberPay form is
        // used.
        MyOrderInfo orderInfo = new Select().from(MyOrderInfo.class).where(MyOrderInfo_Table.UID.eq(orderID)).querySingle();
        double yuoumianjine = 0;
        if (orderInfo != null) {
            yuoumianjine = orderInfo.getOrderYouMianMoney();
        }
        // The callbacks below are anonymous classes, so they need a final copy; isprint itself is
        // reassigned above.
        final int finalIsprint = isprint;
        String parameter;
        // When the order asks for an invoice code, two more fields follow the first ten: a
        // constant 1 and the order's invoice amount. That makes twelve params and sends the
        // request to AddNewMemberPay.
        if (orderInfo != null && orderInfo.IsPrintFaPiaoCode) {
            parameter = "<root><param>" + orderID + "</param><param>" + memberId + "</param><param>" + payMoney + "</param>"
                    + "<param>" + payMode + "</param><param>" + memo + "</param><param>" + cardNo + "</param>"
                    + "<param>" + operatorName + "</param><param>" + payName + "</param><param>" + yuoumianjine + "</param><param>" + isprint + "</param><param>" + 1 + "</param><param>" + orderInfo.getFaPiaoMoney() + "</param></root>";
        } else {
            parameter = "<root><param>" + orderID + "</param><param>" + memberId + "</param><param>" + payMoney + "</param>"
                    + "<param>" + payMode + "</param><param>" + memo + "</param><param>" + cardNo + "</param>"
                    + "<param>" + operatorName + "</param><param>" + payName + "</param><param>" + yuoumianjine + "</param><param>" + isprint + "</param></root>";
        }
        // When isNet is set, the SignalR channel gets the fields as a list. Otherwise Retrofit
        // gets them wrapped in the XML parameter string. Both must carry the same fields in the
        // same order.
        if (BaseApplication.isNet) {
            List<String> params = new ArrayList<>();
            params.add(orderID);
            params.add(memberId);
            params.add(payMoney);
            params.add(payMode);
            params.add(memo);
            params.add(cardNo);
            params.add(operatorName);
            params.add(payName);
            params.add(yuoumianjine + "");
            params.add(isprint + "");
            String type = "AddMemberPay";
            // Same two extra fields and method switch as the XML form above.
            if (orderInfo != null && orderInfo.IsPrintFaPiaoCode) {
                type = "AddNewMemberPay";
                params.add("1");
                params.add(orderInfo.getFaPiaoMoney() + "");
            }
            NetOrderSignalRServer.getInstance().sendData(type, params, "AddMemberPay", new SignalResultBack() {
                @Override
                public void resultBack(String result, int code) {
                    Logger.w("addMemberPay:onResponse: 请求成功");
                    // An empty result counts as success only when printing locally without sending
                    // the bill (isprint 1). Then this order's LocalLineModel rows are deleted. In
                    // every other case an empty result is a failure, and the method returns before
                    // DonePayOrder is touched.
                    if ("".equals(result)) {
                        if (isPrint && finalIsprint == 1) {
                            CommonTool.showtoast(context, "结算成功");
                            SQLite.delete().from(LocalLineModel.class).where(LocalLineModel_Table.orderId.eq(orderID)).execute();
                        } else {
                            CommonTool.showtoast(context, "添加结算失败");
                            return;
                        }
                    }
                    // Reached for any non-empty result, and for the empty-result success case
                    // above.
                    SQLite.delete().from(DonePayOrder.class).where(DonePayOrder_Table.OrderID.eq(orderID)).execute();
                    // When printing locally and sending the bill, the receipt is built here from
                    // the cached order and its dishes. Otherwise the server's result string itself
                    // is printed. When the printer reports failure, the server result is shown in
                    // the error dialog.
                    if (isPrint) {
                        if (isSendJZ) {
                            // Throws NumberFormatException if payMoney is not numeric. The same
                            // amount is passed as both money arguments below.
                            double payMoney1 = Double.parseDouble(payMoney);
                            if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false))) {
                                getZhuoTaiInfo(ztid, payMoney1, payMoney1, 2, ztid);
                            } else {
                                List<MyOrderZhuoTaiDish> dishs = new ArrayList<>();
                                dishs = new Select().from(MyOrderZhuoTaiDish.class).where(MyOrderZhuoTaiDish_Table.OrderID.eq(orderID)).queryList();
                                String printtext = new PrintText(orderInfo, dishs, payMoney1, payMoney1, 2, ztid).getPrintText();
                                ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(225)");
                                if (!printer(printtext)) {
                                    Error_AlertDialog(result);
                                }
                            }
                        } else if (!printer(result)) {
                            Error_AlertDialog(result);
                        }
                    } else if ("printok".equals(result)) {
                        CommonTool.showtoast(context, "pc端已打印");
                        Log.v("zzzzzz", "flag =" + flag);
                    } else {
                        CommonTool.showtoast(context, "未启用本地打印，若要打印，请到设置中设置");
                    }
                    // Flag 333 posts a settled event with code 333. Flag 444 (a partial payment)
                    // posts code 337 so payment methods are refreshed. Any other flag posts
                    // nothing.
                    if (FLAG_PAY_JIESUAN_FROM == flag) {
                        EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                    } else if (FLAG_PAY_JIESUAN_FROM_COMBINATIONPAY == flag) {
                        EventBus.getDefault().post(new CommentEvent("支付部分金额成功，刷新支付方式", 337));
                    }
                }
            });
        } else if (orderInfo != null && orderInfo.IsPrintFaPiaoCode) {
            // This callback handles results the same way as the SignalR one above. Keep all three
            // branches in step when changing one.
            myServers.AddNewMemberPay(parameter).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    Logger.w("addNewMemberPay:onResponse: 请求成功");
                    String result = response.body();
                    if ("".equals(result)) {
                        if (isPrint && finalIsprint == 1) {
                            CommonTool.showtoast(context, "结算成功");
                            SQLite.delete().from(LocalLineModel.class).where(LocalLineModel_Table.orderId.eq(orderID)).execute();
                        } else {
                            CommonTool.showtoast(context, "添加结算失败");
                            return;
                        }
                    }
                    SQLite.delete().from(DonePayOrder.class).where(DonePayOrder_Table.OrderID.eq(orderID)).execute();
                    if (isPrint) {
                        if (isSendJZ) {
                            double payMoney1 = Double.parseDouble(payMoney);
                            if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false))) {
                                getZhuoTaiInfo(ztid, payMoney1, payMoney1, 2, ztid);
                            } else {
                                List<MyOrderZhuoTaiDish> dishs = new ArrayList<>();
                                dishs = new Select().from(MyOrderZhuoTaiDish.class).where(MyOrderZhuoTaiDish_Table.OrderID.eq(orderID)).queryList();
                                String printtext = new PrintText(orderInfo, dishs, payMoney1, payMoney1, 2, ztid).getPrintText();
                                ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(225)");
                                if (!printer(printtext)) {
                                    Error_AlertDialog(result);
                                }
                            }
                        } else if (!printer(result)) {
                            Error_AlertDialog(result);
                        }
                    } else if ("printok".equals(result)) {
                        CommonTool.showtoast(context, "pc端已打印");
                    } else {
                        CommonTool.showtoast(context, "未启用本地打印，若要打印，请到设置中设置");
                    }
                    if (FLAG_PAY_JIESUAN_FROM == flag) {
                        EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                    } else if (FLAG_PAY_JIESUAN_FROM_COMBINATIONPAY == flag) {
                        EventBus.getDefault().post(new CommentEvent("支付部分金额成功，刷新支付方式", 337));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable e) {
                    // A failed request is only logged: no toast or event is posted, and no local
                    // rows are deleted.
                    Logger.w("addMemberPay:onResponse: 请求失败" + e.toString());
                }
            });
        } else {
            // Plain ten-field form, used when there is no cached order or it needs no invoice
            // code.
            myServers.AddMemberPay(parameter).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    Logger.w("addMemberPay:onResponse: 请求成功");
                    String result = response.body();
                    if ("".equals(result)) {
                        if (isPrint && finalIsprint == 1) {
                            CommonTool.showtoast(context, "结算成功");
                            SQLite.delete().from(LocalLineModel.class).where(LocalLineModel_Table.orderId.eq(orderID)).execute();
                        } else {
                            CommonTool.showtoast(context, "添加结算失败");
                            return;
                        }
                    }
                    SQLite.delete().from(DonePayOrder.class).where(DonePayOrder_Table.OrderID.eq(orderID)).execute();
                    if (isPrint) {
                        if (isSendJZ) {
                            double payMoney1 = Double.parseDouble(payMoney);
                            if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false))) {
                                getZhuoTaiInfo(ztid, payMoney1, payMoney1, 2, ztid);
                            } else {
                                List<MyOrderZhuoTaiDish> dishs = new ArrayList<>();
                                dishs = new Select().from(MyOrderZhuoTaiDish.class).where(MyOrderZhuoTaiDish_Table.OrderID.eq(orderID)).queryList();
                                String printtext = new PrintText(orderInfo, dishs, payMoney1, payMoney1, 2, ztid).getPrintText();
                                ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(225)");
                                if (!printer(printtext)) {
                                    Error_AlertDialog(result);
                                }
                            }
                        } else if (!printer(result)) {
                            Error_AlertDialog(result);
                        }
                    } else if ("printok".equals(result)) {
                        CommonTool.showtoast(context, "pc端已打印");
                    } else {
                        CommonTool.showtoast(context, "未启用本地打印，若要打印，请到设置中设置");
                    }
                    if (FLAG_PAY_JIESUAN_FROM == flag) {
                        EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                    } else if (FLAG_PAY_JIESUAN_FROM_COMBINATIONPAY == flag) {
                        EventBus.getDefault().post(new CommentEvent("支付部分金额成功，刷新支付方式", 337));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable e) {
                    // As above, a transport failure leaves local state and the UI unchanged.
                    Logger.w("addMemberPay:onResponse: 请求失败" + e.toString());
                }
            });
        }
    }
    //endregion

    //region ---------------- 不打印结算 ----------------

    public void addMemberPayNoPrint(String orderID, String memberId, String payMoney, String payMode,
                                    String memo, String cardNo, String operatorName, String payName, String ztid, String discount, int flag) {

        // Same settle-first shortcut as addMemberPay: an event with code 666 is posted and the
        // activity finishes without any request.
        if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false))) {
            JieSuanModel jieSuanModel = new JieSuanModel(orderID, 2, payName, Double.parseDouble(payMoney),
                    discount, payMode, payMoney, memberId, flag, ztid);
            EventBus.getDefault().post(new JieSuanEvent(666, jieSuanModel));
            ErrorLog.writeLog("添加结算先结模式返回送单_MyHttpUtils(150)");
            context.finish();
            return;
        }

        PrintModel model = new PrintModel();
        MyOrderInfo orderInfo = new Select().from(MyOrderInfo.class).where(MyOrderInfo_Table.UID.eq(orderID)).querySingle();
        double yuoumianjine = 0;
        if (orderInfo != null) {
            yuoumianjine = orderInfo.getOrderYouMianMoney();
        }

        // This variant always sends isprint 1 and never builds an invoice-code request, whatever
        // the order's settings.
        int isprint = 1;
        String parameter = "<root><param>" + orderID + "</param><param>" + memberId + "</param><param>" + payMoney + "</param>"
                + "<param>" + payMode + "</param><param>" + memo + "</param><param>" + cardNo + "</param>"
                + "<param>" + operatorName + "</param><param>" + payName + "</param><param>" + yuoumianjine + "</param><param>" + isprint + "</param></root>";
        if (BaseApplication.isNet) {
            List<String> params = new ArrayList<>();
            params.add(orderID);
            params.add(memberId);
            params.add(payMoney);
            params.add(payMode);
            params.add(memo);
            params.add(cardNo);
            params.add(operatorName);
            params.add(payName);
            params.add(yuoumianjine + "");
            params.add(isprint + "");

            // The result string is never inspected: any reply shows "settled" and posts the flag
            // event. Nothing is printed and no local rows are deleted.
            NetOrderSignalRServer.getInstance().sendData("AddMemberPay", params, "AddMemberPay", new SignalResultBack() {
                @Override
                public void resultBack(String result, int code) {
                    Logger.w("addMemberPay:onResponse: 请求成功");
                    CommonTool.showtoast(context, "结算成功");
                    if (FLAG_PAY_JIESUAN_FROM == flag) {
                        EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                    } else if (FLAG_PAY_JIESUAN_FROM_COMBINATIONPAY == flag) {
                        EventBus.getDefault().post(new CommentEvent("支付部分金额成功，刷新支付方式", 337));
                    }
                }
            });
        } else {
            myServers.AddMemberPay(parameter).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    Logger.w("addMemberPay:onResponse: 请求成功");
                    // As with SignalR, any HTTP response, including an empty body, counts as
                    // success.
                    CommonTool.showtoast(context, "结算成功");
                    if (FLAG_PAY_JIESUAN_FROM == flag) {
                        EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                    } else if (FLAG_PAY_JIESUAN_FROM_COMBINATIONPAY == flag) {
                        EventBus.getDefault().post(new CommentEvent("支付部分金额成功，刷新支付方式", 337));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable e) {
                    // Failure is only logged; the caller gets no event.
                    Logger.w("addMemberPay:onResponse: 请求失败" + e.toString());
                }
            });
        }
    }
    //endregion

    /**
     * 根据支付方式，进行结算动作,会接收socket返回对象
     */
    public void addJieSuan(final String orderID, final int cwkmType, String tradeNo, final double payMoney, String cardNum, final String memberInfo,
                           final String shouDaoMoney, final String settlementWayUID, final int flag, final String ztID, JieSuanModel data) {
        // Settles one payment of an order. If the SignalR link is up (BaseApplication.isNet) the
        // fields go as a positional list; otherwise the same fields go as an XML string over
        // Retrofit. Passing a non-null data uses that model as is and skips both the building step
        // and the isSendJieSuan early return.
        Logger.w("addJieSuan:" + "结算");
        // Local print is on only when the stored "localprint" value is exactly "1".
        boolean isPrint = Tools.getPreferencesValue("pellatra", "localprint", "0").equals("1");
        boolean isSendJZ = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(BaseApplication.getContext(), "isSendJZ", false));
        JieSuanModel jieSuanModel = null;
        // With data null and isSendJieSuan on, nothing is sent here. The built model is posted in
        // a JieSuanEvent with code 666 and the method returns, so no request or print happens on
        // this call.
        if (data == null) {
            jieSuanModel = new JieSuanModel(orderID, cwkmType, tradeNo, payMoney, cardNum, memberInfo,
                    shouDaoMoney, settlementWayUID, flag, ztID);
            if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this.context, "isSendJieSuan", false))) {
                EventBus.getDefault().post(new JieSuanEvent(666, jieSuanModel));
                ErrorLog.writeLog("添加结算先结模式返回送单_MyHttpUtils(150)");
                return;
            }
        } else {
            jieSuanModel = data;
        }

        // Stays 0 when no MyOrderInfo row matches the order ID.
        double faPiaoMoney = 0;// 发票金额,这里是优免的金额
        MyOrderInfo myOrderInfo = new Select().from(MyOrderInfo.class).where(MyOrderInfo_Table.UID.eq(jieSuanModel.getOrderID())).querySingle();
        if (myOrderInfo != null) {
            faPiaoMoney = myOrderInfo.getOrderYouMianMoney();
        }

        PrintModel printModel=new PrintModel();
        // 本地打印张数
        int nj;
        // Local print copies: 1 only when local print is on and isSendJZ is off; 2 in every other
        // case. An empty server reply counts as success only when this is 1.
        if ((isPrint && isSendJZ) || (!isPrint)) {
            nj = 2;
        } else {
            nj = 1;
        }
        String root;
        // The param order is positional and must match the list built for SignalR. The invoice
        // variant appends two more params, "1" and the order's invoice amount, and goes to
        // addJieSuan4 instead of addJieSuan3.
        if (myOrderInfo.IsPrintFaPiaoCode) {
            root = "<root><param>" + jieSuanModel.getOrderID() + "</param><param>" + jieSuanModel.getCwkmType() + "</param>"
                    + "<param>" + jieSuanModel.getTradeNo() + "</param><param>" + jieSuanModel.getPayMoney() + "</param><param>"
                    + jieSuanModel.getCardNum() + "</param><param>" + jieSuanModel.getMemberInfo() + "</param>"
                    + "<param>" + jieSuanModel.getShouDaoMoney() + "</param><param>" + jieSuanModel.getSettlementWayUID()
                    + "</param><param>" + nj + "</param><param>" + SharedData.operatorId + "</param><param>"
                    + faPiaoMoney + "</param><param>1</param><param>" + myOrderInfo.getFaPiaoMoney() + "</param></root>";
        } else {
            root = "<root><param>" + jieSuanModel.getOrderID() + "</param><param>" + jieSuanModel.getCwkmType() + "</param>"
                    + "<param>" + jieSuanModel.getTradeNo() + "</param><param>" + jieSuanModel.getPayMoney() + "</param><param>"
                    + jieSuanModel.getCardNum() + "</param><param>" + jieSuanModel.getMemberInfo() + "</param>"
                    + "<param>" + jieSuanModel.getShouDaoMoney() + "</param><param>" + jieSuanModel.getSettlementWayUID()
                    + "</param><param>" + nj + "</param><param>" + SharedData.operatorId + "</param><param>"
                    + faPiaoMoney + "</param></root>";
        }
        Logger.w("onResponse:" + "root:" + root);
        ErrorLog.writeLog("添加结算信息_" + root);
        // Final copies read from the model, not the parameters, so the callbacks use the model's
        // values. When data is passed in they can differ from the arguments.
        final String orderid = jieSuanModel.getOrderID();
        final String ztId = jieSuanModel.getZtID();
        final int cwkm_type = jieSuanModel.getCwkmType();
        final double payMoney1 = jieSuanModel.getPayMoney();
        final String shoudao = jieSuanModel.getShouDaoMoney();////实收
        Logger.w("onResponse:" + "orderid:" + orderid);

        if (BaseApplication.isNet) {
            List<String> params = new ArrayList<>();
            params.add(jieSuanModel.getOrderID());//,订单";
            params.add(jieSuanModel.getCwkmType() + "");//,支付方式代码";
            params.add(jieSuanModel.getTradeNo());//,支付流水号";
            params.add(jieSuanModel.getPayMoney() + "");//,实付";
            params.add(jieSuanModel.getCardNum());//,会员卡号";
            params.add(jieSuanModel.getMemberInfo());//,会员信息";
            params.add(jieSuanModel.getShouDaoMoney());//,应收金额(如过支付方式是储备卡支付,这个金额为减除优免后需要收的储备卡方式的金额,例如:10元现金,5元储备卡,优免2元,这个金额为3元)
            params.add(jieSuanModel.getSettlementWayUID());//,结算方式UID";
            params.add(nj + "");//,本地打印张数";
            params.add(SharedData.operatorId);//,操作人UID";
            params.add(faPiaoMoney + "");//发票金额
            String method;
            if (myOrderInfo.IsPrintFaPiaoCode) {
                params.add("1");//开发票
                params.add(myOrderInfo.getFaPiaoMoney() + "");//发票金额
                method = "addNewJieSuan4";
            } else {
                method = "addNewJieSuan3";
            }
            // The method name follows the param count: addNewJieSuan3 with 11 params,
            // addNewJieSuan4 with 13 when the invoice code is printed.
            NetOrderSignalRServer.getInstance().sendData(method, params, "addJieSuan", new SignalResultBack() {
                @Override
                public void resultBack(String result, int error) {
                    //当结算成功后，删除本地缓存数据
                    Logger.w("addJieSuan:onResponse: 请求成功");
                    // An empty reply is a success only when local print is on and nj is 1. It then
                    // clears this order's LocalLineModel rows and continues. Any other empty reply
                    // shows a failure and returns before DonePayOrder is cleared.
                    if ("".equals(result)) {
                        if (isPrint && nj == 1) {
                            CommonTool.showtoast(context, "结算成功");
                            SQLite.delete().from(LocalLineModel.class).where(LocalLineModel_Table.orderId.eq(orderID)).execute();
                        } else {
                            CommonTool.showtoast(context, "添加结算失败");
                            return;
                        }
                    }
                    // Reached for any non-empty reply and for an accepted empty one. The
                    // DonePayOrder rows for this order are cleared before printing, so a print
                    // failure does not bring them back.
                    SQLite.delete().from(DonePayOrder.class).where(DonePayOrder_Table.OrderID.eq(orderID)).execute();
                    //打印结算
                    if (isPrint) {
                        if (isSendJZ) {
                            double shouDao;
                            // A missing received amount falls back to the paid amount. When
                            // present it must be numeric text, or Double.parseDouble throws inside
                            // the callback.
                            if (shoudao == null) {// 如果实收金额不存在，实收金额就为 payMoney
                                shouDao = payMoney1;
                            } else {
                                shouDao = Double.parseDouble(shoudao);
                            }
                            //判断是否先结模式
                            boolean isXianJie = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false));
                            if (isXianJie) {
                                getZhuoTaiInfo(ztId, payMoney1, shouDao, cwkm_type, ztId);
                            } else {
                                //小票添加详细菜品
                                List<MyOrderZhuoTaiDish> myOrderZhuoTaiDishList = new ArrayList<>();
                                // Dishes are looked up by the order ID taken from the model and
                                // printed with the order row read before the request.
                                myOrderZhuoTaiDishList = new Select().from(MyOrderZhuoTaiDish.class).where(MyOrderZhuoTaiDish_Table.OrderID.eq(orderid)).queryList();
                                PrintText printText = new PrintText(myOrderInfo, myOrderZhuoTaiDishList, payMoney1, shouDao, cwkm_type, ztId);
                                String printString = printText.getPrintText();
                                ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(225)");
                                if (!printer(printString)) {
                                    Error_AlertDialog(result);
                                }
                            }
                        } else {//直接打印pc版回传的打印字符串
                            // With isSendJZ off, the server reply itself is the ticket text and is
                            // printed as received.
                            if (!printer(result)) {
                                Error_AlertDialog(result);
                            }
                        }
                    } else {
                        // Local print off: "printok" means the PC side printed; any other reply
                        // only prompts to enable local print.
                        if ("printok".equals(result)) {
                            CommonTool.showtoast(context, "pc端已打印");
                        } else {
                            CommonTool.showtoast(context, "未启用本地打印，若要打印，请到设置中设置");
                        }
                    }
                    // Only flags 333 and 444 notify the page; 444 is posted with event code 337.
                    // Other flags post nothing.
                    if (FLAG_PAY_JIESUAN_FROM == flag) {
                        //通知页面处理接口
                        CommentEvent commentEvent = new CommentEvent("结算成功", 333);
                        EventBus.getDefault().post(commentEvent);
                    } else if (FLAG_PAY_JIESUAN_FROM_COMBINATIONPAY == flag) {
                        //通知页面处理接口
                        CommentEvent commentEvent = new CommentEvent("支付部分金额成功，刷新支付方式", 337);
                        EventBus.getDefault().post(commentEvent);
                    }
                }
            });
        } else {
            // Without the SignalR link the same settlement goes over Retrofit. The three
            // onResponse bodies (SignalR, addJieSuan4, addJieSuan3) repeat the same steps and must
            // be kept in step when one changes.
            if (myOrderInfo.IsPrintFaPiaoCode) {
                myServers.addJieSuan4(root).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Logger.w("onResponse:" + response.body());
                        // Retrofit gives a null body for a non-2xx reply. "".equals(null) is
                        // false, so such a reply skips the empty-reply check and follows the
                        // non-empty path.
                        String result = response.body();
                        //当结算成功后，删除本地缓存数据
                        Logger.w("addJieSuan:onResponse: 请求成功");
                        if ("".equals(result)) {
                            if (isPrint && nj == 1) {
                                CommonTool.showtoast(context, "结算成功");
                                SQLite.delete().from(LocalLineModel.class).where(LocalLineModel_Table.orderId.eq(orderID)).execute();
                            } else {
                                CommonTool.showtoast(context, "添加结算失败");
                                return;
                            }
                        }
                        SQLite.delete().from(DonePayOrder.class).where(DonePayOrder_Table.OrderID.eq(orderID)).execute();
                        //打印结算
                        if (isPrint) {
                            if (isSendJZ) {
                                double shouDao;
                                if (shoudao == null) {// 如果实收金额不存在，实收金额就为 payMoney
                                    shouDao = payMoney1;
                                } else {
                                    shouDao = Double.parseDouble(shoudao);
                                }
                                //判断是否先结模式
                                boolean isXianJie = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false));
                                if (isXianJie) {
                                    getZhuoTaiInfo(ztId, payMoney1, shouDao, cwkm_type, ztId);
                                } else {
                                    //小票添加详细菜品
                                    List<MyOrderZhuoTaiDish> myOrderZhuoTaiDishList = new ArrayList<>();
                                    myOrderZhuoTaiDishList = new Select().from(MyOrderZhuoTaiDish.class).where(MyOrderZhuoTaiDish_Table.OrderID.eq(orderid)).queryList();
                                    PrintText printText = new PrintText(myOrderInfo, myOrderZhuoTaiDishList, payMoney1, shouDao, cwkm_type, ztId);
                                    String printString = printText.getPrintText();
                                    ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(225)");
                                    if (!printer(printString)) {
                                        Error_AlertDialog(result);
                                    }
                                }
                            } else {//直接打印pc版回传的打印字符串
                                if (!printer(result)) {
                                    Error_AlertDialog(result);
                                }
                            }
                        } else {
                            if ("printok".equals(result)) {
                                CommonTool.showtoast(context, "pc端已打印");
                            } else {
                                CommonTool.showtoast(context, "未启用本地打印，若要打印，请到设置中设置");
                            }
                        }
                        if (FLAG_PAY_JIESUAN_FROM == flag) {
                            //通知页面处理接口
                            CommentEvent commentEvent = new CommentEvent("结算成功", 333);
                            EventBus.getDefault().post(commentEvent);
                        } else if (FLAG_PAY_JIESUAN_FROM_COMBINATIONPAY == flag) {
                            //通知页面处理接口
                            CommentEvent commentEvent = new CommentEvent("支付部分金额成功，刷新支付方式", 337);
                            EventBus.getDefault().post(commentEvent);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // On the invoice call a "timeout" message is shown as the dialog asking to
                        // toggle the invoice code or upgrade the front client. Other failures only
                        // toast the message.
                        if (t.getMessage().equals("timeout")) {
                            TipsDialog tipsDialog = new TipsDialog(context);
                            tipsDialog.setTips("添加结算失败,当前版本不支持打印发票二维码，请开关后重试或升级前台客户端至最新347");
                            tipsDialog.showDialog();
                        } else {
                            CommonTool.showtoast(context, "添加结算失败" + t.getMessage());
                        }
                        Log.w("addJieSuan", "onFailure: 请求异常");
                        ErrorLog.writeLog("addJieSuan", t);
                    }
                });
            } else {
                myServers.addJieSuan3(root).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Logger.w("onResponse:" + response.body());
                        String result = response.body();
                        //当结算成功后，删除本地缓存数据
                        Logger.w("addJieSuan:onResponse: 请求成功");
                        if ("".equals(result)) {
                            if (isPrint && nj == 1) {
                                CommonTool.showtoast(context, "结算成功");
                                SQLite.delete().from(LocalLineModel.class).where(LocalLineModel_Table.orderId.eq(orderID)).execute();
                            } else {
                                CommonTool.showtoast(context, "添加结算失败");
                                return;
                            }
                        }
                        SQLite.delete().from(DonePayOrder.class).where(DonePayOrder_Table.OrderID.eq(orderID)).execute();
                        //打印结算
                        if (isPrint) {
                            if (isSendJZ) {
                                double shouDao;
                                if (shoudao == null) {// 如果实收金额不存在，实收金额就为 payMoney
                                    shouDao = payMoney1;
                                } else {
                                    shouDao = Double.parseDouble(shoudao);
                                }
                                //判断是否先结模式
                                boolean isXianJie = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false));
                                if (isXianJie) {
                                    getZhuoTaiInfo(ztId, payMoney1, shouDao, cwkm_type, ztId);
                                } else {
                                    //小票添加详细菜品
                                    List<MyOrderZhuoTaiDish> myOrderZhuoTaiDishList = new ArrayList<>();
                                    myOrderZhuoTaiDishList = new Select().from(MyOrderZhuoTaiDish.class).where(MyOrderZhuoTaiDish_Table.OrderID.eq(orderid)).queryList();
                                    PrintText printText = new PrintText(myOrderInfo, myOrderZhuoTaiDishList, payMoney1, shouDao, cwkm_type, ztId);
                                    String printString = printText.getPrintText();
                                    ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(225)");
                                    if (!printer(printString)) {
                                        Error_AlertDialog(result);
                                    }
                                }
                            } else {//直接打印pc版回传的打印字符串
                                if (!printer(result)) {
                                    Error_AlertDialog(result);
                                }
                            }
                        } else {
                            if ("printok".equals(result)) {
                                CommonTool.showtoast(context, "pc端已打印");
                            } else {
                                CommonTool.showtoast(context, "未启用本地打印，若要打印，请到设置中设置");
                            }
                        }
                        if (FLAG_PAY_JIESUAN_FROM == flag) {
                            //通知页面处理接口
                            CommentEvent commentEvent = new CommentEvent("结算成功", 333);
                            EventBus.getDefault().post(commentEvent);
                        } else if (FLAG_PAY_JIESUAN_FROM_COMBINATIONPAY == flag) {
                            //通知页面处理接口
                            CommentEvent commentEvent = new CommentEvent("支付部分金额成功，刷新支付方式", 337);
                            EventBus.getDefault().post(commentEvent);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Nothing local is deleted on failure, so the LocalLineModel and
                        // DonePayOrder rows remain for this order.
                        CommonTool.showtoast(context, "添加结算失败" + t.getMessage());
                        Log.w("addJieSuan", "onFailure: 请求异常");
                        ErrorLog.writeLog("addJieSuan", t);
                    }
                });
            }
        }
    }

    /*
     * Sends settlement records either over the SignalR connection or through the Retrofit service. The
     * callbacks use context for toasts and dialogs and call finish on it for flag 333, so it must be
     * the Activity showing the settlement.
     */

    /**
     * 添加结算(不打印)
     *
     * @param payMoney                     单据金额
     * @param shishouMoney              实收金额
     * @param flag                         333 通知结算成功、444 刷新支付方式
     * @param jieSuanModel                为空时按参数构建结算信息
     */
    public void addJieSuanNoPrint(String orderID, int cwkmType, String tradeNo, double payMoney, String cardNum, String memberInfo, String shishouMoney, String settlementWayUid, final int flag,String ZTID, JieSuanModel jieSuanModel) {
        // Settles without printing. The ninth parameter is always 1, and the reply body is never
        // printed.
        Logger.w("addJieSuan:结算");

        //未传入结算信息时按参数构建
        final JieSuanModel jm = jieSuanModel==null? new JieSuanModel(orderID, cwkmType, tradeNo, payMoney, cardNum, memberInfo, shishouMoney, settlementWayUid,flag,ZTID):jieSuanModel;
        // The deferral applies only when no model is passed in, so a call that supplies one always
        // goes on to settle. Here the built model is posted in JieSuanEvent 666 and nothing is
        // sent.
        if (jieSuanModel == null && Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false)) == true) {
            EventBus.getDefault().post(new JieSuanEvent(666, jm));
            ErrorLog.writeLog("添加结算先结模式返回送单_MyHttpUtils(150)");
            return;
        }

         // Stays 0 when the order is not in the local database.
         double youMianMoney=0;
        MyOrderInfo myOrderInfo = new Select().from(MyOrderInfo.class).where(MyOrderInfo_Table.UID.eq(jm.getOrderID())).querySingle();
        if (myOrderInfo != null){
            youMianMoney =myOrderInfo.getOrderYouMianMoney();
        }

        PrintModel jsonObject = new PrintModel();
        // Parameters are positional and must stay in the same order as the params list in the
        // SignalR branch. The ninth value is fixed at 1 here, while addJieSuanXianSong sends
        // isPrint1 in that slot.
        String root = "<root>" +
                "<param>" + jm.getOrderID() + "</param>" +
                "<param>" + jm.getCwkmType() + "</param>" +
                "<param>" + jm.getTradeNo() + "</param>" +
                "<param>" + jm.getPayMoney() + "</param>" +
                "<param>" + jm.getCardNum() + "</param>" +
                "<param>" + jm.getMemberInfo() + "</param>" +
                "<param>" + jm.getShouDaoMoney() + "</param>" +
                "<param>" + jm.getSettlementWayUID() + "</param>" +
                "<param>" + 1 + "</param>" +
                "<param>" + SharedData.operatorId + "</param>" +
                "<param>" + youMianMoney + "</param>" +
                "</root>";
        Logger.w("onResponse:root:" + root);
        ErrorLog.writeLog("添加结算信息_" + root);
        final String orderid = jm.getOrderID();
        final String ztid = jm.getZtID();
        final int cwkmtype = jm.getCwkmType();
        final double paymoney = jm.getPayMoney();
        final String shishou = jm.getShouDaoMoney();
        Logger.w("onResponse:orderid:" + orderid);

            // BaseApplication.isNet chooses the transport. The SignalR server takes the params
            // list, the Retrofit service takes the XML root, and both carry the same values.
            if (BaseApplication.isNet) {
                List<String> params=new ArrayList<>();
                params.add(jm.getOrderID());
                params.add(jm.getCwkmType()+"");
                params.add(jm.getTradeNo());
                params.add(jm.getPayMoney()+"");
                params.add(jm.getCardNum());
                params.add(jm.getMemberInfo());
                params.add(jm.getShouDaoMoney());
                params.add(jm.getSettlementWayUID());
                params.add(1+"");
                params.add(SharedData.operatorId);
                params.add(youMianMoney+"");;//优免金额

                String methodName="addNewJieSuan3";
                // Neither result nor code is checked, so every callback is shown as a successful
                // settlement.
                NetOrderSignalRServer.getInstance().sendData(methodName, params, "addJieSuanNoPrint", new SignalResultBack() {
                    @Override
                    public void resultBack(String result,int code) {
                        Logger.w("addJieSuan:onResponse: 请求成功");
                        CommonTool.showtoast(context, "结算成功");
                        // Flag 333 posts event code 333 and flag 444 posts code 337. Other flags
                        // post nothing after the toast.
                        if (FLAG_PAY_JIESUAN_FROM == flag) {
                            EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                        } else if (FLAG_PAY_JIESUAN_FROM_COMBINATIONPAY == flag) {
                            EventBus.getDefault().post(new CommentEvent("支付部分金额成功，刷新支付方式", 337));
                        }
                    }
                });
            } else {
                myServers.addJieSuan3(root).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                        Logger.w("onResponse:" + response.body());
                        String s = response.body();
                        Logger.w("addJieSuan:onResponse: 请求成功");
                        CommonTool.showtoast(context, "结算成功");
                        if (FLAG_PAY_JIESUAN_FROM == flag) {
                            EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                        } else if (FLAG_PAY_JIESUAN_FROM_COMBINATIONPAY == flag) {
                            EventBus.getDefault().post(new CommentEvent("支付部分金额成功，刷新支付方式", 337));
                        }
                    }
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A failure posts no event, so listeners waiting on flag 333 or 444
                        // receive nothing.
                        CommonTool.showtoast(context, "添加结算失败" + t.getMessage());
                        Log.w("addJieSuan", "onFailure: 请求异常");
                        ErrorLog.writeLog("addJieSuan", t);
                    }
                });
            }


    }

    /**
     *
     * @param shishouMoney        实收金额
     * @param settlementWayUid    付款方式编号
     * @param flag                为 333 时结算成功后通知并关闭页面
     * @param jm                  结算信息
     */
    public void addJieSuanXianSong(String orderID, int cwkmType, String tradeNo, final double payMoney, String cardNum, String memberInfo, String shishouMoney, String settlementWayUid, final int flag, String ZTID, JieSuanModel jm) {
        // Settles, then handles printing according to localprint and isSendJZ. The reply is read
        // as print text, as an empty string, or as "printok".
        Logger.w("addJieSuan:先结算");
        // Local printing counts as on only when the stored value is exactly "1"; the default "0"
        // means off.
        final boolean isPrint = Tools.getPreferencesValue("pellatra", "localprint", "0").equals("1");
        final boolean isSendJZ = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(BaseApplication.getContext(), "isSendJZ", false));
        double youMianMoney=0;
        // Kept final because the callbacks read it to build the receipt. It can be null, in which
        // case youMianMoney stays 0 and the invoice branch is skipped.
        final MyOrderInfo myOrderInfo = new Select().from(MyOrderInfo.class).where(MyOrderInfo_Table.UID.eq(jm.getOrderID())).querySingle();
        if (myOrderInfo != null){
            youMianMoney =myOrderInfo.getOrderYouMianMoney();
        }
        PrintModel jsonObject = new PrintModel();
        String root;
        // isPrint1 is 1 only when local printing is on and isSendJZ is off; otherwise it is 2.
        // Local printing on with isSendJZ off gives 1, on with isSendJZ on gives 2, and local
        // printing off gives 2 whatever isSendJZ is. It is sent as the ninth parameter.
        final int isPrint1 = (isPrint && isSendJZ) || !isPrint ? 2 : 1;
        // With the invoice QR flag the root carries two extra parameters, a literal 1 and the
        // invoice money, for 13 in all. It must then go to addJieSuan4, which the Retrofit branch
        // picks by this same test.
        if (myOrderInfo != null && myOrderInfo.IsPrintFaPiaoCode){
           root = "<root>" +
                    "<param>" + jm.getOrderID() + "</param>" +
                    "<param>" + jm.getCwkmType() + "</param>" +
                    "<param>" + jm.getTradeNo() + "</param>" +
                    "<param>" + jm.getPayMoney() + "</param>" +
                    "<param>" + jm.getCardNum() + "</param>" +
                    "<param>" + jm.getMemberInfo() + "</param>" +
                    "<param>" + jm.getShouDaoMoney() + "</param>" +
                    "<param>" + jm.getSettlementWayUID() + "</param>" +
                    "<param>" + isPrint1 + "</param>" +
                    "<param>" + SharedData.operatorId + "</param>" +
                    "<param>" + youMianMoney + "</param>" +
                    "<param>" + 1 + "</param>" +
                    "<param>" + myOrderInfo.getFaPiaoMoney() + "</param>" +
                    "</root>";
        }else{
            root = "<root>" +
                    "<param>" + jm.getOrderID() + "</param>" +
                    "<param>" + jm.getCwkmType() + "</param>" +
                    "<param>" + jm.getTradeNo() + "</param>" +
                    "<param>" + jm.getPayMoney() + "</param>" +
                    "<param>" + jm.getCardNum() + "</param>" +
                    "<param>" + jm.getMemberInfo() + "</param>" +
                    "<param>" + jm.getShouDaoMoney() + "</param>" +
                    "<param>" + jm.getSettlementWayUID() + "</param>" +
                    "<param>" + isPrint1 + "</param>" +
                    "<param>" + SharedData.operatorId + "</param>" +
                    "<param>" + youMianMoney + "</param>" +
                    "</root>";
        }
        Logger.w("onResponse:root:" + root);
        ErrorLog.writeLog("添加结算信息_" + root);
        final String orderid = jm.getOrderID();
        final String ztid = jm.getZtID();
        final int cwkmtype = jm.getCwkmType();
        final double paymoney = jm.getPayMoney();
        final String shishou = jm.getShouDaoMoney();
        Logger.w("onResponse:orderid:" + orderid);


            if (BaseApplication.isNet) {
                List<String> params=new ArrayList<>();
                params.add(jm.getOrderID());
                params.add(jm.getCwkmType()+"");
                params.add(jm.getTradeNo());
                params.add(jm.getPayMoney()+"");
                params.add(jm.getCardNum());
                params.add(jm.getMemberInfo());
                params.add(jm.getShouDaoMoney());
                params.add(jm.getSettlementWayUID());
                params.add(isPrint1+"");
                params.add(SharedData.operatorId);
                params.add(youMianMoney+"");//优免金额
                String methodName="addNewJieSuan3";

                //打印发票二维码时多传两个参数并调用 addNewJieSuan4
                if (myOrderInfo != null && myOrderInfo.IsPrintFaPiaoCode){
                    params.add("1");
                    params.add(myOrderInfo.getFaPiaoMoney()+"");//发票金额
                    methodName="addNewJieSuan4";
                }


                NetOrderSignalRServer.getInstance().sendData(methodName, params, "addJieSuanXianSong", new SignalResultBack() {
                    @Override
                    public void resultBack(String result,int code) {
                        Logger.w("addJieSuan:onResponse: 请求成功");
                        // An empty reply counts as success only when isPrint1 is 1, which already
                        // implies isPrint, and then the local line rows for the order are dropped.
                        // In every other case it is reported as a failure, and the return skips
                        // the DonePayOrder cleanup, the printing and the flag handling.
                        if ("".equals(result)) {
                            if (isPrint && isPrint1 == 1) {
                                CommonTool.showtoast(context, "结算成功");
                                SQLite.delete().from(LocalLineModel.class).where(LocalLineModel_Table.orderId.eq(orderID)).execute();
                            } else {
                                CommonTool.showtoast(context, "添加结算失败");
                                return;
                            }
                        }
                        // This is reached for every non-empty reply and for the accepted empty
                        // one. The DonePayOrder rows for the order are removed before printing is
                        // tried, so a print failure does not restore them.
                        SQLite.delete().from(DonePayOrder.class).where(DonePayOrder_Table.OrderID.eq(orderID)).execute();
                        // With isSendJZ the receipt text is built on the device from the local
                        // order and dishes. Without it, the server reply itself is the text to
                        // print.
                        if (isPrint) {
                            if (isSendJZ) {
                                // A null received amount falls back to paymoney. Any other value
                                // must parse as a number, or Double.parseDouble throws
                                // NumberFormatException inside the callback.
                                double shishouMoney=0;
                                if (shishou==null){
                                    shishouMoney = paymoney;
                                }else{
                                    shishouMoney = shishou==null?paymoney: Double.parseDouble(shishou);
                                }


                                if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false)) == true) {
                                    getZhuoTaiInfoByXianJieSuan(ztid, paymoney, shishouMoney, cwkmtype, ztid, orderid);
                                } else {
                                    List<MyOrderZhuoTaiDish> myOrderZhuoTaiDishes = new ArrayList<>();
                                    myOrderZhuoTaiDishes = new Select().from(MyOrderZhuoTaiDish.class).where(MyOrderZhuoTaiDish_Table.OrderID.eq(orderid)).queryList();
                                    PrintText printtext = new PrintText(myOrderInfo, myOrderZhuoTaiDishes, paymoney, shishouMoney, cwkmtype, ztid);
                                    String s = printtext.getPrintText();
                                    ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(225)");

                                    if (!printer(s)) {
                                        // The error dialog is given the server reply, not the
                                        // locally built text.
                                        Error_AlertDialog(result);
                                    }
                                }
                            } else {
                                if (!printer(result)) {
                                    Error_AlertDialog(result);
                                }
                            }

                        } else if ("printok".equals(result)) {
                            CommonTool.showtoast(context, "pc端已打印");
                        } else {
                            CommonTool.showtoast(context, "未启用本地打印，若要打印，请到设置中设置");
                        }

                        //333 时通知结算成功并关闭页面
                        if (FLAG_PAY_JIESUAN_FROM == flag) {
                            EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                           context.finish();
                        }
                    }
                });
            } else {
              // The endpoint is chosen by the same test that built root, so a 13-parameter root
              // always goes to addJieSuan4 and an 11-parameter one to addJieSuan3.
              Call<String> call=null;;

                if (myOrderInfo != null && myOrderInfo.IsPrintFaPiaoCode){
                    call= myServers.addJieSuan4(root);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                            // A null body is not the empty reply, so it takes the non-empty path.
                            Logger.w("onResponse:" + response.body());
                            String s = response.body();
                            Logger.w("addJieSuan:onResponse: 请求成功");
                            if ("".equals(s)) {
                                if (isPrint && isPrint1 == 1) {
                                    CommonTool.showtoast(context, "结算成功");
                                    SQLite.delete().from(LocalLineModel.class).where(LocalLineModel_Table.orderId.eq(orderID)).execute();
                                } else {
                                    CommonTool.showtoast(context, "添加结算失败");
                                    return;
                                }
                            }
                            SQLite.delete().from(DonePayOrder.class).where(DonePayOrder_Table.OrderID.eq(orderID)).execute();
                            if (isPrint) {
                                if (isSendJZ) {
                                    double shishouMoney=0;
                                    if (shishou==null){
                                        shishouMoney = paymoney;
                                    }else{
                                        shishouMoney = shishou==null?paymoney: Double.parseDouble(shishou);
                                    }


                                    if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false)) == true) {
                                        getZhuoTaiInfoByXianJieSuan(ztid, paymoney, shishouMoney, cwkmtype, ztid, orderid);
                                    } else {
                                        List<MyOrderZhuoTaiDish> myOrderZhuoTaiDishes = new ArrayList<>();
                                        myOrderZhuoTaiDishes = new Select().from(MyOrderZhuoTaiDish.class).where(MyOrderZhuoTaiDish_Table.OrderID.eq(orderid)).queryList();
                                        PrintText printtext = new PrintText(myOrderInfo, myOrderZhuoTaiDishes, paymoney, shishouMoney, cwkmtype, ztid);
                                        String s2 = printtext.getPrintText();
                                        ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(225)");

                                        if (!printer(s2)) {
                                            // The dialog shows the server reply s, not the printed
                                            // s2.
                                            Error_AlertDialog(s);
                                        }
                                    }
                                } else {
                                    if (!printer(s)) {
                                        Error_AlertDialog(s);
                                    }
                                }

                            } else if ("printok".equals(s)) {
                                CommonTool.showtoast(context, "pc端已打印");
                            } else {
                                CommonTool.showtoast(context, "未启用本地打印，若要打印，请到设置中设置");
                            }

                            //333 时通知结算成功并关闭页面
                            if (FLAG_PAY_JIESUAN_FROM == flag) {
                                EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                               context.finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // Only a failure whose message is exactly "timeout" gets the dialog
                            // about the front-end client not supporting invoice QR codes. Any
                            // other failure is shown as a toast.
                            if ("timeout".equals(t.getMessage())) {
                                TipsDialog tipsDialog = new TipsDialog(context);
                                tipsDialog.setTips("添加结算失败,当前版本不支持打印发票二维码，请开关后重试或升级前台客户端至最新347");
                                tipsDialog.showDialog();
                            } else {
                                CommonTool.showtoast(context, "添加结算失败" + t.getMessage());
                            }
                            Log.w("addJieSuan", "onFailure: 请求异常");
                            ErrorLog.writeLog("addJieSuan", t);
                        }
                    });
                }else{
                    call= myServers.addJieSuan3(root);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                            Logger.w("onResponse:" + response.body());
                            String s = response.body();
                            Logger.w("addJieSuan:onResponse: 请求成功");
                            if ("".equals(s)) {
                                if (isPrint && isPrint1 == 1) {
                                    CommonTool.showtoast(context, "结算成功");
                                    SQLite.delete().from(LocalLineModel.class).where(LocalLineModel_Table.orderId.eq(orderID)).execute();
                                } else {
                                    CommonTool.showtoast(context, "添加结算失败");
                                    return;
                                }
                            }
                            SQLite.delete().from(DonePayOrder.class).where(DonePayOrder_Table.OrderID.eq(orderID)).execute();
                            if (isPrint) {
                                if (isSendJZ) {
                                    double shishouMoney=0;
                                    if (shishou==null){
                                        shishouMoney = paymoney;
                                    }else{
                                        shishouMoney = shishou==null?paymoney: Double.parseDouble(shishou);
                                    }


                                    if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false)) == true) {
                                        getZhuoTaiInfoByXianJieSuan(ztid, paymoney, shishouMoney, cwkmtype, ztid, orderid);
                                    } else {
                                        List<MyOrderZhuoTaiDish> myOrderZhuoTaiDishes = new ArrayList<>();
                                        myOrderZhuoTaiDishes = new Select().from(MyOrderZhuoTaiDish.class).where(MyOrderZhuoTaiDish_Table.OrderID.eq(orderid)).queryList();
                                        PrintText printtext = new PrintText(myOrderInfo, myOrderZhuoTaiDishes, paymoney, shishouMoney, cwkmtype, ztid);
                                        String s2 = printtext.getPrintText();
                                        ErrorLog.writeLog("添加结算成功本地打印_MyHttpUtils(225)");

                                        if (!printer(s2)) {
                                            // The dialog shows the server reply s, not the printed
                                            // s2.
                                            Error_AlertDialog(s);
                                        }
                                    }
                                } else {
                                    if (!printer(s)) {
                                        Error_AlertDialog(s);
                                    }
                                }

                            } else if ("printok".equals(s)) {
                                CommonTool.showtoast(context, "pc端已打印");
                            } else {
                                CommonTool.showtoast(context, "未启用本地打印，若要打印，请到设置中设置");
                            }

                            //333 时通知结算成功并关闭页面
                            if (FLAG_PAY_JIESUAN_FROM == flag) {
                                EventBus.getDefault().post(new CommentEvent("结算成功", 333));
                              context.finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            CommonTool.showtoast(context, "添加结算失败" + t.getMessage());
                            Log.w("addJieSuan", "onFailure: 请求异常");
                            ErrorLog.writeLog("addJieSuan", t);
                        }
                    });
                }

            }



    }

    /*
     * Each lookup has two twin branches, one over HTTP and one over SignalR, with the same parsing. A
     * change to one branch has to be copied to the other.
     */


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
                        requestFlagListener.backResult(strYouMian, FLAG_YM_FROM);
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
                    requestFlagListener.backResult(value, FLAG_YM_FROM);
                }
            });
        }

    }

    /*
     * Sends a dish refund (退菜) through either the SignalR connection or the Retrofit service, then
     * updates sold-out (沽清) stock, page counts, local printing and list broadcasts. Toasts and
     * broadcasts go through c, while the printer, failure toasts and NetGuQingUtils use context.
     */

    /**
     * dishID identifies the ordered line: it is compared with the set-child rows' orderztdishid
     * and with getUID() of the refreshed order rows. sddish_ID is the base dish ID used for dish
     * lookups and stock. dishnum must parse as a double, because every stock step calls
     * Double.parseDouble on it. Flag only matters when it is 999 or 888.
     */
    public void TuiCai(final String dishID, final String sddish_ID, final String dishnum, final String tuicaiyuanyin, final String remark, final int Flag, final Dialog dialog, final String deskName, final String orderID, final Context mContext, boolean isPrint) {

        // This XML body is only sent on the Retrofit paths. The SignalR path sends the same four
        // values, in the same order, as a list.
        String s = "<root><param>" + dishID + "</param><param>" + dishnum + "</param><param>" + tuicaiyuanyin + "</param><param>" + remark + "</param></root>";
        // The three branches below (SignalR, Retrofit without print, Retrofit with print) share
        // the same success handling. A change to one copy has to be made in the other two.
        if (BaseApplication.isNet) {
            List<String> params = new ArrayList<>();
            params.add(dishID);
            params.add(dishnum);
            params.add(tuicaiyuanyin);
            params.add(remark);
            // isPrint only picks the server method name. Local printing further down is governed
            // by CommonUtils.isLocalPrint.
            String method = "";
            if (isPrint) {
                method = "tuiCai";
            } else {
                method = "TuiCaiNoPrint";
            }

            // The callback key is the method name plus dishID, for example "tuiCai" followed by
            // the line ID.
            NetOrderSignalRServer.getInstance().sendData(method, params, method + dishID, new SignalResultBack() {
                @Override
                public void resultBack(String value, int flag) {
                    // A JSONException skips everything below it, including dismissing the dialog.
                    try {
                        Log.v("zzztuicai", "收到了退菜结果=" + value);
                        JSONObject jsonObject = new JSONObject(value);
                        boolean result = jsonObject.optBoolean("result");
                        // A missing or non-boolean "result" reads as false, so the server's
                        // errorInfo is shown.
                        if (!result) {
                            //result 服务端返回的result
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            CommonTool.showtoast(c, jsonObject.optString("errorInfo"));
                        } else {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            CommonTool.showtoast(c, "退菜成功");
                            // A non-null set dish means sddish_ID is a set, and its child lines
                            // are collected below. For a plain dish the child list stays empty.
                            Dish tDish = SharedData.getTaoDish(sddish_ID);
                            Log.v("tuicai", "当前退菜菜品dishID = " + dishID + "baseDishUid=" + sddish_ID);
                            final List<ComboItemRecoverGq> comboItemRecoverGqList = new ArrayList<>();
                            String mDishIdStr = "";
                            //筛选子菜品
                            if (tDish != null) {
                                // A child row belongs to this refund when its orderztdishid equals
                                // the refunded line's ID and IfScomb is "0". Its dishnum is the
                                // count per one set.
                                for (int i3 = 0; i3 < SharedData.sddish.length(); i3++) {
                                    JSONObject dIDFromUID = (JSONObject) SharedData.sddish.get(i3);
                                    if (dIDFromUID.optString("orderztdishid").equals(dishID) && dIDFromUID.optString("IfScomb").equals("0")) {
                                        double mDnum = dIDFromUID.optDouble("dishnum");
                                        String mDishID = dIDFromUID.optString("dishID");
                                        String mDname = dIDFromUID.optString("lsdishName");
                                        comboItemRecoverGqList.add(new ComboItemRecoverGq(mDishID, mDnum, mDname));
                                        Log.v("tuicai", "当前退菜套餐内子菜品信息是：" + dIDFromUID.toString());
                                        // This builds a comma-terminated ID list, for example
                                        // "a1,b2,". It is only used for the substring test against
                                        // sold-out IDs.
                                        mDishIdStr = mDishIdStr + mDishID + ",";
                                    }
                                }
                            }
                            final String finalMDishIdStr = mDishIdStr;


                            // The sold-out list is fetched after the refund succeeded, so the
                            // prompt shows current stock values.
                            GetNowGuQingCaiPin(new notifyNowGuQingCaiPinListener() {
                                @Override
                                public void getNowGuQingDishInfo(String json) {
                                    // Each sold-out entry holds a dish ID and its remaining count.
                                    final List<GuQingDish> guQingDishList = new Gson().fromJson(json, new TypeToken<List<GuQingDish>>() {
                                    }.getType());

                                    for (int i2 = 0; i2 < guQingDishList.size(); i2++) {
                                        final GuQingDish guQingDish = guQingDishList.get(i2);
                                        // This is a plain substring test on sddish_ID followed by
                                        // the child ID list. Each sold-out entry that matches gets
                                        // its own prompt.
                                        if ((sddish_ID + finalMDishIdStr).contains(guQingDish.getDishGQ_Dish_ID())) {
                                            TipsDialog tipsDialog = new TipsDialog(mContext);
                                            tipsDialog.setTvTitle("提示");
                                            // The set dish name overrides the plain dish name, and
                                            // "菜品" is used when neither lookup finds the ID.
                                            String disName = "菜品";
                                            if (SharedData.getDish(guQingDish.getDishGQ_Dish_ID()) != null) {
                                                disName = SharedData.getDish(guQingDish.getDishGQ_Dish_ID()).getDish_Name();
                                            }

                                            if (SharedData.getTaoDish(guQingDish.getDishGQ_Dish_ID()) != null) {
                                                disName = SharedData.getTaoDish(guQingDish.getDishGQ_Dish_ID()).getDish_Name();
                                            }
                                            tipsDialog.setTips("是否恢复沽清" + disName);
                                            // Confirming restores stock for every collected child
                                            // that is in the sold-out list. When the list is
                                            // empty, as for a plain dish, no count changes.
                                            tipsDialog.setSureListener(new TipsDialog.SureListener() {
                                                @Override
                                                public void onsure() {
                                                    for (int i8 = 0; i8 < comboItemRecoverGqList.size(); i8++) {
                                                        for (int i9 = 0; i9 < guQingDishList.size(); i9++) {
                                                            GuQingDish tGuQingdish = guQingDishList.get(i9);
                                                            if (comboItemRecoverGqList.get(i8).getDishId().equals(tGuQingdish.getDishGQ_Dish_ID())) {
                                                                // The refunded quantity times the per-set count is
                                                                // added back. For example, dishnum "2" with 1.5 per
                                                                // set adds 3, and a stock of 4 becomes 7.
                                                                double mMend = Double.parseDouble(dishnum) * comboItemRecoverGqList.get(i8).getNum();
                                                                double mNow = Double.parseDouble(tGuQingdish.getDishGQ_DishNum() + "");
                                                                setLoaclGuqing(comboItemRecoverGqList.get(i8).getDishId(), Arith.add(mMend, mNow) + "");
                                                            }
                                                        }
                                                    }
                                                }
                                            });
                                            // Declining subtracts the refunded quantity from this
                                            // entry's count and stores it under sddish_ID. For
                                            // example, a count of 5 with dishnum "2" gives 3.
                                            tipsDialog.setCancelListener(new TipsDialog.CancelListener() {
                                                @Override
                                                public void onCancel() {
                                                    Log.v("zzzzzz", "沽清的菜品信息是:" + guQingDish.toString());
                                                    double mend = Double.parseDouble(dishnum);
                                                    double now = Double.parseDouble(guQingDish.getDishGQ_DishNum() + "");
                                                    double number = Arith.sub(now, mend);
                                                    Log.v("zzzzzz", "不恢复沽清时的数量:" + number);
                                                    setLoaclGuqing(sddish_ID, number + "");
                                                }
                                            });
                                            tipsDialog.showDialog();
                                        }

                                    }
                                }
                            });

                            //更新页面数量
                            new AsyncTask<String, String, String>() {
                                @Override
                                protected String doInBackground(String... params) {
                                    // This is a blocking remote call, so it runs in doInBackground
                                    // and not on the UI thread.
                                    String result = RemoteTool.callRemote(BaseApplication.getContext(), "getRelatedOrderInfo", new String[]{orderID});

                                    try {
                                        JSONObject json = new JSONObject(result);
                                        if (json.getBoolean("result")) {
                                            String value = json.getString("value");
                                            return value;
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    // A parse error or a false "result" returns null, and
                                    // onPostExecute then changes nothing.
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(String value) {
                                    if (value == null)
                                        return;
                                    try {
                                        JSONObject json = new JSONObject(value);
                                        List<MyOrderZhuoTaiDish> myOrderDishs = new ArrayList<>();
                                        // Any exception from here down leaves the page counts as
                                        // they were.
                                        myOrderDishs = RemoteTool.toObjectList(json.getJSONArray("orderDishList").toString(), MyOrderZhuoTaiDish.class, false);
                                        for (int i = 0; i < myOrderDishs.size(); i++) {
                                            MyOrderZhuoTaiDish dishi = myOrderDishs.get(i);
                                            if (dishi.getUID().equals(dishID)) {
                                                // The loop stops at the first row whose UID matches
                                                // the refunded line. Its count is pushed to the page
                                                // only when the dish's weight flag is not 1.
                                                if (SharedData.getDish(dishi.getDishID()).getDish_Weight() != 1)
                                                    UpdateDishNum(dishID, dishi.getDishNum(), dishi.getDishTZS());
                                                return;
                                            }
                                        }
                                    } catch (Exception ex) {

                                    }
                                }
                            }.execute();


                            // The refund slip is printed here only when local printing is on. It
                            // uses the base dish's name and JD_NAME, with the refunded quantity
                            // and reason.
                            if (CommonUtils.isLocalPrint) {
                                TuiCaiDanJu danJu = new TuiCaiDanJu();
                                Dish gDish = SharedData.getDish(sddish_ID);
                                String faceplateFontTuiCai = danJu.getTuiCaiInfo(deskName, gDish.getDish_Name(), gDish.getJD_NAME(), dishnum, tuicaiyuanyin);
                                PrinterFactory.getPrinter(context).printForThread(faceplateFontTuiCai);
                            }
                            // 999 refreshes the ordered-dish list and 888 refreshes the settlement
                            // items. Any other Flag sends no broadcast.
                            if (Flag == FLAG_TUI_FROM) {
                                c.sendBroadcast(new Intent("update_yidian_cai"));
                            } else if (Flag == FLAG_JIESUAN_FROM) {
                                c.sendBroadcast(new Intent("UPDATE_JIESUAN_ITEM"));
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            if (!isPrint) {
                // Same success handling as the SignalR branch. Here the reply arrives as a
                // Retrofit String body, using the XML built above.
                myServers.tuiCaiNoPrint(s).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                        Log.i("onResponse: ", response.body());
                        try {
                            // A non-2xx reply has no body, so parsing fails in the JSON
                            // constructor instead of reaching the result check.
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean result = jsonObject.optBoolean("result");
                            if (!result) {
                                //result 服务端返回的result
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                CommonTool.showtoast(c, jsonObject.optString("errorInfo"));
                            } else {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                CommonTool.showtoast(c, "退菜成功");
                                Dish tDish = SharedData.getTaoDish(sddish_ID);
                                Log.v("tuicai", "当前退菜菜品dishID = " + dishID + "baseDishUid=" + sddish_ID);
                                final List<ComboItemRecoverGq> comboItemRecoverGqList = new ArrayList<>();
                                String mDishIdStr = "";
                                //筛选子菜品
                                if (tDish != null) {
                                    for (int i3 = 0; i3 < SharedData.sddish.length(); i3++) {
                                        JSONObject dIDFromUID = (JSONObject) SharedData.sddish.get(i3);
                                        if (dIDFromUID.optString("orderztdishid").equals(dishID) && dIDFromUID.optString("IfScomb").equals("0")) {
                                            double mDnum = dIDFromUID.optDouble("dishnum");
                                            String mDishID = dIDFromUID.optString("dishID");
                                            String mDname = dIDFromUID.optString("lsdishName");
                                            comboItemRecoverGqList.add(new ComboItemRecoverGq(mDishID, mDnum, mDname));
                                            Log.v("tuicai", "当前退菜套餐内子菜品信息是：" + dIDFromUID.toString());
                                            mDishIdStr = mDishIdStr + mDishID + ",";
                                        }
                                    }
                                }
                                // See the SignalR branch for how the child ID list and the per-set
                                // counts are built.
                                final String finalMDishIdStr = mDishIdStr;
                                GetNowGuQingCaiPin(new notifyNowGuQingCaiPinListener() {
                                    @Override
                                    public void getNowGuQingDishInfo(String json) {
                                        final List<GuQingDish> guQingDishList = new Gson().fromJson(json, new TypeToken<List<GuQingDish>>() {
                                        }.getType());

                                        for (int i2 = 0; i2 < guQingDishList.size(); i2++) {
                                            final GuQingDish guQingDish = guQingDishList.get(i2);
                                            // Same substring match against sddish_ID and the
                                            // collected child IDs as in the SignalR branch.
                                            if ((sddish_ID + finalMDishIdStr).contains(guQingDish.getDishGQ_Dish_ID())) {
                                                TipsDialog tipsDialog = new TipsDialog(mContext);
                                                tipsDialog.setTvTitle("提示");
                                                String disName = "菜品";
                                                if (SharedData.getDish(guQingDish.getDishGQ_Dish_ID()) != null) {
                                                    disName = SharedData.getDish(guQingDish.getDishGQ_Dish_ID()).getDish_Name();
                                                }

                                                if (SharedData.getTaoDish(guQingDish.getDishGQ_Dish_ID()) != null) {
                                                    disName = SharedData.getTaoDish(guQingDish.getDishGQ_Dish_ID()).getDish_Name();
                                                }
                                                tipsDialog.setTips("是否恢复沽清" + disName);
                                                tipsDialog.setSureListener(new TipsDialog.SureListener() {
                                                    @Override
                                                    public void onsure() {
                                                        for (int i8 = 0; i8 < comboItemRecoverGqList.size(); i8++) {
                                                            for (int i9 = 0; i9 < guQingDishList.size(); i9++) {
                                                                GuQingDish tGuQingdish = guQingDishList.get(i9);
                                                                if (comboItemRecoverGqList.get(i8).getDishId().equals(tGuQingdish.getDishGQ_Dish_ID())) {
                                                                    // The restored amount is the refunded quantity times
                                                                    // the per-set count, added to the current sold-out
                                                                    // count.
                                                                    double mMend = Double.parseDouble(dishnum) * comboItemRecoverGqList.get(i8).getNum();
                                                                    double mNow = Double.parseDouble(tGuQingdish.getDishGQ_DishNum() + "");
                                                                    setLoaclGuqing(comboItemRecoverGqList.get(i8).getDishId(), Arith.add(mMend, mNow) + "");
                                                                }
                                                            }
                                                        }
                                                    }
                                                });
                                                tipsDialog.setCancelListener(new TipsDialog.CancelListener() {
                                                    @Override
                                                    public void onCancel() {
                                                        Log.v("zzzzzz", "沽清的菜品信息是:" + guQingDish.toString());
                                                        double mend = Double.parseDouble(dishnum);
                                                        double now = Double.parseDouble(guQingDish.getDishGQ_DishNum() + "");
                                                        // The current count minus the refunded quantity,
                                                        // stored under sddish_ID.
                                                        double number = Arith.sub(now, mend);
                                                        Log.v("zzzzzz", "不恢复沽清时的数量:" + number);
                                                        setLoaclGuqing(sddish_ID, number + "");
                                                    }
                                                });
                                                tipsDialog.showDialog();
                                            }

                                        }
                                    }
                                });

                                //更新页面数量
                                new AsyncTask<String, String, String>() {
                                    @Override
                                    protected String doInBackground(String... params) {
                                        // Same page-count refresh as the SignalR branch, run off
                                        // the UI thread.
                                        String result = RemoteTool.callRemote(BaseApplication.getContext(), "getRelatedOrderInfo", new String[]{orderID});

                                        try {
                                            JSONObject json = new JSONObject(result);
                                            if (json.getBoolean("result")) {
                                                String value = json.getString("value");
                                                return value;
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(String value) {
                                        if (value == null)
                                            return;
                                        try {
                                            JSONObject json = new JSONObject(value);
                                            List<MyOrderZhuoTaiDish> myOrderDishs = new ArrayList<>();
                                            myOrderDishs = RemoteTool.toObjectList(json.getJSONArray("orderDishList").toString(), MyOrderZhuoTaiDish.class, false);
                                            for (int i = 0; i < myOrderDishs.size(); i++) {
                                                MyOrderZhuoTaiDish dishi = myOrderDishs.get(i);
                                                if (dishi.getUID().equals(dishID)) {
                                                    // Only the first row whose UID matches is used, and
                                                    // only when the weight flag is not 1.
                                                    if (SharedData.getDish(dishi.getDishID()).getDish_Weight() != 1)
                                                        UpdateDishNum(dishID, dishi.getDishNum(), dishi.getDishTZS());
                                                    return;
                                                }
                                            }
                                        } catch (Exception ex) {

                                        }
                                    }
                                }.execute();

                                // Same local refund slip as the SignalR branch.
                                if (CommonUtils.isLocalPrint) {
                                    TuiCaiDanJu danJu = new TuiCaiDanJu();
                                    Dish gDish = SharedData.getDish(sddish_ID);
                                    String faceplateFontTuiCai = danJu.getTuiCaiInfo(deskName, gDish.getDish_Name(), gDish.getJD_NAME(), dishnum, tuicaiyuanyin);
                                    PrinterFactory.getPrinter(context).printForThread(faceplateFontTuiCai);
                                }
                                if (Flag == FLAG_TUI_FROM) {
                                    c.sendBroadcast(new Intent("update_yidian_cai"));
                                } else if (Flag == FLAG_JIESUAN_FROM) {
                                    c.sendBroadcast(new Intent("UPDATE_JIESUAN_ITEM"));
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // On a transport failure, this toast goes through context, not c, and the
                        // dialog is closed so it does not stay up.
                        CommonTool.showtoast(context, "请求异常");
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                // The printing variant posts the same XML, with the same handling as
                // tuiCaiNoPrint.
                myServers.TuiCai(s).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                        Log.i("onResponse: ", response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean result = jsonObject.optBoolean("result");
                            if (!result) {
                                //result 服务端返回的result
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                CommonTool.showtoast(c, jsonObject.optString("errorInfo"));
                            } else {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                                CommonTool.showtoast(c, "退菜成功");
                                Dish tDish = SharedData.getTaoDish(sddish_ID);
                                Log.v("tuicai", "当前退菜菜品dishID = " + dishID + "baseDishUid=" + sddish_ID);
                                final List<ComboItemRecoverGq> comboItemRecoverGqList = new ArrayList<>();
                                String mDishIdStr = "";
                                //筛选子菜品
                                if (tDish != null) {
                                    for (int i3 = 0; i3 < SharedData.sddish.length(); i3++) {
                                        JSONObject dIDFromUID = (JSONObject) SharedData.sddish.get(i3);
                                        if (dIDFromUID.optString("orderztdishid").equals(dishID) && dIDFromUID.optString("IfScomb").equals("0")) {
                                            double mDnum = dIDFromUID.optDouble("dishnum");
                                            String mDishID = dIDFromUID.optString("dishID");
                                            String mDname = dIDFromUID.optString("lsdishName");
                                            comboItemRecoverGqList.add(new ComboItemRecoverGq(mDishID, mDnum, mDname));
                                            Log.v("tuicai", "当前退菜套餐内子菜品信息是：" + dIDFromUID.toString());
                                            mDishIdStr = mDishIdStr + mDishID + ",";
                                        }
                                    }
                                }
                                final String finalMDishIdStr = mDishIdStr;


                                GetNowGuQingCaiPin(new notifyNowGuQingCaiPinListener() {
                                    @Override
                                    public void getNowGuQingDishInfo(String json) {
                                        final List<GuQingDish> guQingDishList = new Gson().fromJson(json, new TypeToken<List<GuQingDish>>() {
                                        }.getType());

                                        for (int i2 = 0; i2 < guQingDishList.size(); i2++) {
                                            final GuQingDish guQingDish = guQingDishList.get(i2);
                                            // Substring match on the base ID and child IDs, as in
                                            // the other branches.
                                            if ((sddish_ID + finalMDishIdStr).contains(guQingDish.getDishGQ_Dish_ID())) {
                                                TipsDialog tipsDialog = new TipsDialog(mContext);
                                                tipsDialog.setTvTitle("提示");
                                                String disName = "菜品";
                                                if (SharedData.getDish(guQingDish.getDishGQ_Dish_ID()) != null) {
                                                    disName = SharedData.getDish(guQingDish.getDishGQ_Dish_ID()).getDish_Name();
                                                }

                                                if (SharedData.getTaoDish(guQingDish.getDishGQ_Dish_ID()) != null) {
                                                    disName = SharedData.getTaoDish(guQingDish.getDishGQ_Dish_ID()).getDish_Name();
                                                }
                                                tipsDialog.setTips("是否恢复沽清" + disName);
                                                tipsDialog.setSureListener(new TipsDialog.SureListener() {
                                                    @Override
                                                    public void onsure() {
                                                        for (int i8 = 0; i8 < comboItemRecoverGqList.size(); i8++) {
                                                            for (int i9 = 0; i9 < guQingDishList.size(); i9++) {
                                                                GuQingDish tGuQingdish = guQingDishList.get(i9);
                                                                if (comboItemRecoverGqList.get(i8).getDishId().equals(tGuQingdish.getDishGQ_Dish_ID())) {
                                                                    // The refunded quantity times the per-set count,
                                                                    // added back to the sold-out count.
                                                                    double mMend = Double.parseDouble(dishnum) * comboItemRecoverGqList.get(i8).getNum();
                                                                    double mNow = Double.parseDouble(tGuQingdish.getDishGQ_DishNum() + "");
                                                                    setLoaclGuqing(comboItemRecoverGqList.get(i8).getDishId(), Arith.add(mMend, mNow) + "");
                                                                }
                                                            }
                                                        }
                                                    }
                                                });
                                                tipsDialog.setCancelListener(new TipsDialog.CancelListener() {
                                                    @Override
                                                    public void onCancel() {
                                                        Log.v("zzzzzz", "沽清的菜品信息是:" + guQingDish.toString());
                                                        double mend = Double.parseDouble(dishnum);
                                                        double now = Double.parseDouble(guQingDish.getDishGQ_DishNum() + "");
                                                        // Declining stores the count minus the refunded
                                                        // quantity under sddish_ID.
                                                        double number = Arith.sub(now, mend);
                                                        Log.v("zzzzzz", "不恢复沽清时的数量:" + number);
                                                        setLoaclGuqing(sddish_ID, number + "");
                                                    }
                                                });
                                                tipsDialog.showDialog();
                                            }

                                        }
                                    }
                                });

                                //更新页面数量
                                new AsyncTask<String, String, String>() {
                                    @Override
                                    protected String doInBackground(String... params) {
                                        // Same page-count refresh as the other branches.
                                        String result = RemoteTool.callRemote(BaseApplication.getContext(), "getRelatedOrderInfo", new String[]{orderID});

                                        try {
                                            JSONObject json = new JSONObject(result);
                                            if (json.getBoolean("result")) {
                                                String value = json.getString("value");
                                                return value;
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(String value) {
                                        if (value == null)
                                            return;
                                        try {
                                            JSONObject json = new JSONObject(value);
                                            List<MyOrderZhuoTaiDish> myOrderDishs = new ArrayList<>();
                                            myOrderDishs = RemoteTool.toObjectList(json.getJSONArray("orderDishList").toString(), MyOrderZhuoTaiDish.class, false);
                                            for (int i = 0; i < myOrderDishs.size(); i++) {
                                                MyOrderZhuoTaiDish dishi = myOrderDishs.get(i);
                                                if (dishi.getUID().equals(dishID)) {
                                                    // First UID match only. Counts are skipped when the
                                                    // weight flag is 1.
                                                    if (SharedData.getDish(dishi.getDishID()).getDish_Weight() != 1)
                                                        UpdateDishNum(dishID, dishi.getDishNum(), dishi.getDishTZS());
                                                    return;
                                                }
                                            }
                                        } catch (Exception ex) {

                                        }
                                    }
                                }.execute();


                                // Same local refund slip as the other branches.
                                if (CommonUtils.isLocalPrint) {
                                    TuiCaiDanJu danJu = new TuiCaiDanJu();
                                    Dish gDish = SharedData.getDish(sddish_ID);
                                    String faceplateFontTuiCai = danJu.getTuiCaiInfo(deskName, gDish.getDish_Name(), gDish.getJD_NAME(), dishnum, tuicaiyuanyin);

                                    PrinterFactory.getPrinter(context).printForThread(faceplateFontTuiCai);
                                }
                                if (Flag == FLAG_TUI_FROM) {
                                    c.sendBroadcast(new Intent("update_yidian_cai"));
                                } else if (Flag == FLAG_JIESUAN_FROM) {
                                    c.sendBroadcast(new Intent("UPDATE_JIESUAN_ITEM"));
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // This toast uses context, like the other transport-failure path.
                        CommonTool.showtoast(context, "请求异常");
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        }
        // This runs right after the request is queued, without waiting for the refund result. A
        // refund marked "沽清" is sent whether or not the server accepts it.
        if (tuicaiyuanyin.equals("沽清")) {
            List<String> stringList = new ArrayList<>();
            stringList.add(sddish_ID);
            // The reason "沽清" sets the base dish's stock to "0" through SetGuQing. Any other
            // reason hands the refunded quantity to NetGuQingUtils.
            stringList.add("0");
            String setGuQing = CommonUtils.getXml(stringList);
            Logger.w("setGuQing:" + setGuQing);
            if (BaseApplication.isNet) {

                // The callback key is "SetGuQing_" plus the base dish ID. The stock list is
                // reloaded and the loading view is hidden whatever value comes back.
                NetOrderSignalRServer.getInstance().sendData("SetGuQing", stringList, "SetGuQing_" + sddish_ID, new SignalResultBack() {
                    @Override
                    public void resultBack(String value, int flag) {
                        NetGuQingUtils.getInstance().guqing(context);
                        LoadView.hide();
                        Log.d("setGuQing", value);
                    }
                });

            } else {
                // The Retrofit path sends the same two values as XML from CommonUtils.getXml. On
                // success or failure it hides the loading view, and only success reloads the stock
                // list.
                myServers.setGuQing(setGuQing).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                        String body = response.body();
                        NetGuQingUtils.getInstance().guqing(context);
                        LoadView.hide();
                        Log.d("setGuQing", body);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        LoadView.hide();
                        CommonTool.showtoast(context, "请求异常");
                    }
                });
            }
        } else {
            // Double.parseDouble throws when dishnum is null or not numeric, and that exception
            // leaves this method after the request has already been sent.
            NetGuQingUtils.getInstance().guqing(sddish_ID, Double.parseDouble(dishnum), context);
        }
    }

    /**
     * Receives the raw reply listing dishes currently marked 估清.
     */
    /**
     * Receives the current sold-out list as JSON text, which is parsed into GuQingDish objects.
     */
    public interface notifyNowGuQingCaiPinListener {
        void getNowGuQingDishInfo(String json);
    }

    /*
     * Each request goes one of two ways. When BaseApplication.isNet is set, it goes through
     * NetOrderSignalRServer with a list of parameters. Otherwise it goes through myServers as an XML
     * body of <param> elements in the same order. Results only ever arrive through callbacks.
     */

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
                                        context.finish();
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
                                requestListener.backResult(response.body(), MEMBER_PAY_RED_CARF);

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
                                requestListener.backResult(response.body(), MEMBER_PAY_RED_CARF);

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

    /*
     * Every request goes over one of two transports. When BaseApplication.isNet is true it uses
     * NetOrderSignalRServer with a list of arguments. Otherwise it uses the Retrofit MyServers
     * endpoint, with the same arguments packed as an XML string of <root><param>…</param></root>. The
     * order of the param elements must match the order of the SignalR argument list.
     */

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

    /*
     * Wraps the app's Retrofit calls, and SignalR calls when BaseApplication.isNet is set, delivering
     * results through listener callbacks. Each request type reports to a RequestFlagListener with its
     * own flag (501 to 506), so one listener can serve several requests. On Android, Retrofit's
     * enqueue callbacks run on the main thread, which is why they can show toasts and touch LoadView
     * directly.
     */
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
                            requestListener.backResult(data, GET_MEMBER_CWKM);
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
                            requestListener.backResult(data, MEMBER_LEVEL);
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
                            requestListener.backResult(data, MEMBER_PRESENT);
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
                    requestListener.backResult(result, MEMBER_UPCARD);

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
                                requestListener.backResult(data, MEMBER_READ_CARD);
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
                                requestListener.backResult(data, MEMBER_READ_CARD);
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

    /*
     * Each request goes over SignalR when BaseApplication.isNet is set, otherwise over HTTP through
     * Retrofit; both branches report success through RequestFlagListener.backResult with a fixed code
     * per request. Recharge and card checks show toasts on mContext, while the discount, table and
     * shift requests use the Activity field context.
     */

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
                                                requestListener.backResult(memberId, MEMBER_CARD_RECHARGE);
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
                                                requestListener.backResult(memberId, MEMBER_CARD_RECHARGE);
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
                                requestListener.backResult(code, MEMBER_CHECK_ISXUNI);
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
                            requestListener.backResult(result, PAY_ZHEKOU);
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
                                    requestListener.backResult(result, PAY_ZHEKOU);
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
                            requestListener.backResult(result, CANCEL_ZHEKOU);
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
                            requestListener.backResult(strResult, CANCEL_ZHEKOU);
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
                            requestListener.backResult(returnStr, GET_ZHUOTAI_JS);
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
                            requestListener.backResult(returnStr, GET_ZHUOTAI_JS);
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
                            requestListener.backResult(returnStr, GET_ZHUOTAI_JS);
                        } else {
                            String errorInfo = object.optString("errorInfo");
                            // Unlike getJsZhuoTaiInfo, a failure is also forwarded with code 513.
                            // The listener receives either the value or the error text under the
                            // same code and must tell them apart by content.
                            requestListener.backResult(errorInfo, GET_ZHUOTAI_JS);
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
                            requestListener.backResult(returnStr, GET_ZHUOTAI_JS);
                        } else {
                            String errorInfo = object.optString("errorInfo");
                            requestListener.backResult(errorInfo, GET_ZHUOTAI_JS);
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
                        requestListener.backResult(result, GET_BANCI);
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
                        requestListener.backResult(strResult, GET_BANCI);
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

    /*
     * Each request goes over SignalR when BaseApplication.isNet is true and through the Retrofit
     * service otherwise. A non-empty reply reaches RequestFlagListener with a fixed flag that
     * identifies the request type, and failures show a toast on context.
     */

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
                        requestListener.backResult(strBack, PRINT_DANJU_AGAIN);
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
                        requestListener.backResult(string, PRINT_DANJU_AGAIN);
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
                        requestListener.backResult(strBack, GET_JIEZHANG_DANJU);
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
                        requestListener.backResult(string, GET_JIEZHANG_DANJU);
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
                        requestListener.backResult(strBack, GET_JIEZHANG_DANJU_NOPRINT);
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
                        requestListener.backResult(string, GET_JIEZHANG_DANJU_NOPRINT);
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
                    requestListener.backResult(string, GET_ORDERINFO_BYZTID);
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
                        requestListener.backResult(strBack, GET_YIDIANORDERDISH);
                    }
                }
            });

        } else {
            myServers.GetYiSongOrderZhuoTaiDish(xml).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    String strBack = response.body();
                    if (!CommonTool.isNull(strBack)) {
                        requestListener.backResult(strBack, GET_YIDIANORDERDISH);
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
                            requestListener.backResult(strBack, SET_GUQING);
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
                            requestListener.backResult(string, SET_GUQING);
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
                            requestListener.backResult(strBack, DELETE_GUQING);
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
                            requestListener.backResult(string, DELETE_GUQING);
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
                            if (FLAG_PAY_JIESUAN_FROM == fromTag) {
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
                    if (FLAG_PAY_JIESUAN_FROM == fromTag) {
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
                            if (FLAG_PAY_JIESUAN_FROM == fromTag) {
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
                    if (FLAG_PAY_JIESUAN_FROM == fromTag) {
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

    /*
     * Sends order, refund, print and settlement requests to the server. Every request goes over
     * SignalR when BaseApplication.isNet is set and over the Retrofit service otherwise, so both
     * branches must keep the same parameter order and the same result handling. Results reach
     * RequestFlagListener tagged with a fixed code per request, 520 to 525, so one listener can tell
     * them apart.
     */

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
                        requestListener.backResult(result, REFUND_ALL_ORDER);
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
                        requestListener.backResult(result, REFUND_ALL_ORDER);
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
                        requestListener.backResult(result, PRINT_DANJU);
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
                        requestListener.backResult(result, PRINT_DANJU);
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
                        requestListener.backResult(result, FAN_JIESUAN);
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
                        requestListener.backResult(result, FAN_JIESUAN);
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
                                    requestListener.backResult(orderGuids, PAY_FAN_JIESUAN);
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
                                    requestListener.backResult(orderGuids, PAY_FAN_JIESUAN);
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
                        requestListener.backResult(result, REFUND_DEPOSIT);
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
                        requestListener.backResult(result, REFUND_DEPOSIT);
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
                            requestListener.backResult(result, YUDING_ZHUOTAI_INFO);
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
                            requestListener.backResult(result, YUDING_ZHUOTAI_INFO);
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
                                                        requestListener.backResult(data, YUDING_KAITAI);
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
                                                requestListener.backResult(data, YUDING_KAITAI);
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
                                                        requestListener.backResult(data, YUDING_KAITAI);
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
                                                requestListener.backResult(data, YUDING_KAITAI);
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
                                                requestListener.backResult(data, YUDING_KAITAI);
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
                                        requestListener.backResult(data, YUDING_KAITAI);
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
                            getPreordainDishResultListenr.backResult(result, YUDDING_ZT_DISH);
                        }
                    });
        } else {
            Call<String> call = myServers.GetPreordainDishes(preordain);

            call.enqueue(new Callback<String>() {
                @Override

                public void onResponse(Call<String> call, Response<String> response) {
                    String result = response.body();
                    Logger.w("GetPreordainDishes" + result);
                    getPreordainDishResultListenr.backResult(result, YUDDING_ZT_DISH);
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
                                        requestListener.backResult(result, NOTICE_DISH_TYPE);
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
                                requestListener.backResult(reuslt, NOTICE_DISH_TYPE);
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

