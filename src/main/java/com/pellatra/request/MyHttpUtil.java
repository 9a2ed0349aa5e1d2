package com.pellatra.request;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pellatra.andex.AndroidUtils;
import com.pellatra.interfaces.MyServers;
import com.pellatra.interfaces.NetBaseDataServer;
import com.pellatra.lib.CommonTool;
import com.pellatra.utils.CommonUtils;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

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
    public static List<String> emptyList = new ArrayList<>();
    // 优惠券请求防重机制
    private static final ConcurrentHashMap<String, Long> couponLastRequestTime = new ConcurrentHashMap<>();
    /**
     * This is static, like the map above it, so the interval and the recorded times are shared by
     * every instance and thread. The value is in milliseconds: 2000 means 2 s.
     */
    private static long COUPON_DEBOUNCE_INTERVAL = 2000; // 2秒防重间隔
    private boolean isBanCiDialogShowing = false;
    private Activity context;
    private Context c;
    private MyServers myServers;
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

}
