/*
 * A dialog for checking a third-party platform coupon before it is verified, and for turning it
 * into a local order line for one desk. The user types or scans a code and the server returns the
 * coupon details. A count dialog then asks how many coupons to use. The coupon's SkuID is matched
 * to local dishes or packages, which are checked for being sold out and for price range, may ask
 * for a cooking method, and are added to the desk's LocalOrder. Depending on a global setting, the
 * coupon is then either saved locally with the order line and the dialog is closed, or an EventBus
 * event is posted and the dialog stays open. A later EventBus 911 event sends the final
 * verification request, built from the stored coupon and the code field. Shared state includes
 * orderId, the current coupon, the chosen count and the package make-up price.
 */
package com.pellatra.couponverify;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.act.ZxingActivity;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.base.BaseApplication;
import com.pellatra.couponverify.bean.Verifyresult;
import com.pellatra.couponverify.entity.ConvertedTrirdPlatformCoupon;
import com.pellatra.dialog.ChooseZuoFaDialog;
import com.pellatra.dialog.GuDingTaoCanDishChooseZuoFaDialog;
import com.pellatra.dialog.TaoCaiDishDialog;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.entity.BaseDishPlatform;
import com.pellatra.entity.BaseDishPlatform_Table;
import com.pellatra.entity.Dish;
import com.pellatra.entity.Dish_Table;
import com.pellatra.entity.PreThridCouponInfo;
import com.pellatra.entity.TaoCan;
import com.pellatra.entity.TaoCanDish;
import com.pellatra.events.CommentEvent;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.model.SystemNameModel;
import com.pellatra.order.LocalOrder;
import com.pellatra.order.MenuViewAdapter;
import com.pellatra.request.HttpUtils;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.request.MyObserver;
import com.pellatra.utils.AntiShake;
import com.pellatra.utils.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog registers with EventBus in its constructor and unregisters only in dismiss. Callers
 * should open it through showDialog so that the window size and dim are applied.
 */
public class PreThirdCouponVerifyDialog extends Dialog {

    /**
     * The inflated root view. It is set as content in the constructor and again in showDialog.
     */
    private View v;
    private Context mContext;
    private ImageView ivClose, ivJia, ivJian, ivScan;
    private EditText edNumber, edUseNum;
    private TextView tvZongNum, tvKeYongNum, tvDiYongFangShi, tvName, tvTypeNmae, tvDiYongMoeny, tvDaiFuMoeny, tvDialogName;
    private Button btnQuery, btnCoupon, canCelCoupon;
    private LinearLayout llDaiFu;
    /**
     * This order id goes into both the query and the verify requests. It may start empty and is
     * filled in later by a desk refresh callback or by a 912 event.
     */
    private String orderId;
    private Gson gson = new Gson();
    private int canUseNum = 0;
    /**
     * The field is static, so each new dialog's constructor overwrites it for every instance. It
     * selects the title, is sent in every coupon request, and is the only thing that turns on the
     * extra config check for the MEITUANCOUPONTYPE case.
     */
    private static int COUPONTYPE = BaseApplication.DOUYINCOUPONTYPE;  //1 美团验券，3 抖音验券，其他为快手验券
    /**
     * Set by ShowCouponInfo from the latest query result and then updated with the chosen use
     * count. It is read by both price checks and serialized into the verify request and the local
     * PreThridCouponInfo record. It stays null until a query succeeds.
     */
    private ConvertedTrirdPlatformCoupon trirdPlatformCoupon;
    private static String TAG = "PRECOUPON";
    private double needPayMoney;
    /**
     * The number of coupons to use. It starts at 1 and is replaced by the count dialog's choice.
     * The same value is the order quantity and the amount checked against sold-out stock.
     */
    private int count = 1;
    /**
     * The desk whose local order receives the new line. It is also used for the lock check and to
     * refetch orderId.
     */
    private String deskId = "";
    private TipsDialog tipsDialog;
    /**
     * The extra charge from optional package dishes. dianTaoCan resets it to 0 and adds each
     * selection dialog's makeUpPrice to it.
     */
    private double makeUp_price = 0;
    private boolean  isOpenCouponNoSongDan;//前置验券点单后是否本地保存券信息并关闭弹窗
    /**
     * Sent as the request type on every coupon query from this dialog.
     */
    private static int PRECOUPONTYPE = 1;//1代表前置验券
    /**
     * Kept in a field so the cooking-method dialog object stays reachable while it is showing.
     */
    private ChooseZuoFaDialog chooseZuoFaDialog;

    private List<Verifyresult> verify_results;

    /**
     * The steps run in this order. orderId may be fetched asynchronously, the layout is set before
     * initView so that findViewById works, EventBus is registered, and the desk lock check runs
     * last so that it can dismiss an already built dialog.
     */
    public PreThirdCouponVerifyDialog(Context context, String orderid, double money, int couponType, String deskid) {
        super(context, R.style.DialogStyle);
        mContext = context;
        Log.v("zzzzzz", "传来的orderId=" + orderid);
        orderId = orderid;
        // Boolean.parseBoolean yields true only for the text "true", ignoring case. Any other
        // stored value turns local saving off.
        isOpenCouponNoSongDan= Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "preCouponIsShowSongDan",false));
        // The refresh is asynchronous, so the constructor returns before orderId is set. Any
        // request made before the callback sends whatever orderId holds at that moment.
        if (TextUtils.isEmpty(orderId)) {
            //刷新获取orderId
            new MyHttpUtil(mContext).getZhuoTaiInfoByDeskId(deskid, new RequestListener() {
                @Override
                public void backResult(String orderid) {
                    orderId = orderid;
                    Log.v("zzzzzz", "刷新桌台拿到的orderId=" + orderId);
                }
            });
        }
        needPayMoney = money;
        deskId = deskid;
        // The static field now holds this dialog's coupon type, which initView reads next to
        // choose the title.
        COUPONTYPE = couponType;
        // Inflated with no parent. The same view is reattached to the window in showDialog.
        v = LayoutInflater.from(context).inflate(R.layout.dialog_prethirdcoupon, null);
        setContentView(v);
        setCanceledOnTouchOutside(false);
        // This registration must be balanced by dismiss. Calling hide keeps the dialog subscribed
        // to 911 and 912 events.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        tipsDialog = new TipsDialog(context);
        // If the server answers "lock", this call dismisses the dialog right after it is
        // constructed.
        checkZtIsLock(deskid);
    }

    /**
     * Binds the views from the inflated layout. Only the title text depends on the coupon type.
     */
    private void initView() {
        ivScan = findViewById(R.id.iv_dy_scan);
        edNumber = findViewById(R.id.ed_coupon_number);
        tvZongNum = findViewById(R.id.tv_dy_coupon_allnum);
        tvKeYongNum = findViewById(R.id.tv_dy_coupon_canusenum);
        tvDiYongFangShi = findViewById(R.id.tv_dy_diyongfangshi);
        tvName = findViewById(R.id.tv_dy_juanming);
        tvTypeNmae = findViewById(R.id.tv_dy_juantype);
        edUseNum = findViewById(R.id.ed_dy_select_juan_num);
        ivJia = findViewById(R.id.iv_dy_jianum);
        ivJian = findViewById(R.id.iv_dy_jiannum);
        tvDiYongMoeny = findViewById(R.id.tv_dy_diyong_money);
        tvDaiFuMoeny = findViewById(R.id.tv_dy_daifu_money);
        llDaiFu = findViewById(R.id.ll_daifu);
        // The pay-remainder row is hidden from the start, and no code here makes it visible again.
        llDaiFu.setVisibility(View.GONE);
        btnQuery = findViewById(R.id.btn_dy_query);
        btnCoupon = findViewById(R.id.btn_dy_coupon);
        canCelCoupon = findViewById(R.id.btn_dy_cancel);
        tvDialogName = findViewById(R.id.tv_dialog_name);
        ivClose = findViewById(R.id.iv_close);
        // Anything other than the two named constants falls through to the third title.
        if (COUPONTYPE == BaseApplication.MEITUANCOUPONTYPE) {
            tvDialogName.setText("美团验券");
        } else if (COUPONTYPE == BaseApplication.DOUYINCOUPONTYPE) {
            tvDialogName.setText("抖音验券");
        } else {
            tvDialogName.setText("快手验券");
        }
        // Starts with an empty code so that a later verification cannot reuse stale input.
        edNumber.setText("");
    }

    /**
     * Wires up scan, query, cancel and close. The scan and query paths share the same flow:
     * request the coupon info, apply the optional single-use cap, then call ShowCouponInfo.
     */
    private void initListener() {
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts the scanner activity. The scanned code comes back through the static
                // callback set below.
                Intent intent = new Intent(mContext, ZxingActivity.class);
                mContext.startActivity(intent);
            }
        });
        // The callback is static on ZxingActivity. The most recently constructed dialog receives
        // every later scan result.
        ZxingActivity.setScanCallBackListener(new ZxingActivity.ScanCallBackListener() {
            @Override
            public void scanResult(String result) {
                // The scanned code is written into the field because checkThirdPlatformCoupon
                // later reads the code from edNumber, not from this parameter.
                edNumber.setText(result);
                // BaseApplication.isNet selects between two transports. The listener form posts
                // each result back through edNumber.post before touching views. The observable
                // form, wrapped in MyObserver, handles results without posting.
                if (BaseApplication.isNet) {
                    new MyHttpUtil(mContext, 1).getThirdPlatformCouponInfo(orderId, result, COUPONTYPE, PRECOUPONTYPE, new NetRequestResult_Listener() {
                        @Override
                        public void result(String response, int requestType) {
                            edNumber.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Parsed once and captured by the nested config callback, so
                                    // the cap below changes this same object before it is shown.
                                    ConvertedTrirdPlatformCoupon convertedTrirdPlatformCoupon = gson.fromJson(response, ConvertedTrirdPlatformCoupon.class);
                                    // Only this coupon type first fetches the
                                    // IsMTCouponWithDirectVerifySuccessively setting. Other types
                                    // go straight to ShowCouponInfo.
                                    if (COUPONTYPE==BaseApplication.MEITUANCOUPONTYPE) {

                                        new HttpUtils(mContext).GetNewSystemConfigByName("IsMTCouponWithDirectVerifySuccessively", new NetRequestResult_Listener() {
                                            @Override
                                            public void result(String response, int requestType) {
                                                edNumber.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        SystemNameModel model = new Gson().fromJson(response, SystemNameModel.class);
                                                        // A null model shows nothing at all. The count
                                                        // dialog never opens and no message appears.
                                                        if (model!=null){
                                                            if (model.getConfigValue().equals("1")){
                                                                // When the setting is "1" and dealPrice differs from
                                                                // couponBuyPrice, only one coupon may be used. For
                                                                // example, a deal price of 29.9 against a buy price
                                                                // of 39.9 sets the maximum count to 1.
                                                                if (convertedTrirdPlatformCoupon.dealPrice!=convertedTrirdPlatformCoupon.couponBuyPrice){

                                                                    ToastUtils.show("当前美团券存在新客立减，只能单张核销！");

                                                                    // The limit is stored on the coupon before it
                                                                    // reaches the count dialog, which receives this
                                                                    // object.
                                                                    convertedTrirdPlatformCoupon.setCouponMaxNum(1);
                                                                    ShowCouponInfo(convertedTrirdPlatformCoupon);

                                                                } else {
                                                                    ShowCouponInfo(convertedTrirdPlatformCoupon);
                                                                }
                                                            } else {
                                                                ShowCouponInfo(convertedTrirdPlatformCoupon);
                                                            }

                                                        }

                                                    }
                                                });
                                            }

                                            @Override
                                            public void error(Throwable e) {
                                                // A failed config fetch is only logged. The coupon
                                                // info dialog is not opened, so the user has to
                                                // query again.
                                                Log.v("zzzzzz", "获取系统参数错误：" + e.toString());
                                            }
                                        });
                                    } else {
                                        ShowCouponInfo(convertedTrirdPlatformCoupon);
                                    }
                                }
                            });


                        }

                        @Override
                        public void error(Throwable e) {
                            edNumber.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Recreated only if the field is null. The constructor
                                    // normally creates it already.
                                    if (tipsDialog == null) {
                                        tipsDialog = new TipsDialog(mContext);
                                    }
                                    // The error message "timeout" is mapped to a fixed hint asking
                                    // for a front-end upgrade. Any other message is shown as
                                    // received.
                                    if (e.getMessage().equals("timeout")) {
                                        ToastUtils.show("查券失败:当前前台版本不支持么么点菜三方验券功能，请升级前台版本！");
                                        tipsDialog.setTvTitleRed("查券失败");
                                        tipsDialog.setTipsRed("当前前台版本不支持么么点菜三方验券功能，请升级前台版本！");
                                    } else {
                                        ToastUtils.show("查券失败:" + e.getMessage());
                                        tipsDialog.setTvTitleRed("查券失败");
                                        tipsDialog.setTipsRed(e.getMessage());
                                    }
                                    tipsDialog.showDialog();
                                    Log.v("coupon", "查券失败:" + e.getMessage());
                                }
                            });


                        }
                    });
                } else {
                    // The observable path works the same way as the listener path above, but its
                    // callbacks update views directly instead of posting.
                    new MyHttpUtil(mContext, 1).getThirdPlatformCouponInfo(orderId, result, COUPONTYPE, PRECOUPONTYPE)
                            .subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
                                @Override
                                public void result(String response, int requestType) {
                                    ConvertedTrirdPlatformCoupon convertedTrirdPlatformCoupon = gson.fromJson(response, ConvertedTrirdPlatformCoupon.class);
                                    if (COUPONTYPE==BaseApplication.MEITUANCOUPONTYPE) {

                                        new HttpUtils(mContext).GetNewSystemConfigByName("IsMTCouponWithDirectVerifySuccessively", new NetRequestResult_Listener() {
                                            @Override
                                            public void result(String response, int requestType) {
                                                SystemNameModel model = new Gson().fromJson(response, SystemNameModel.class);
                                                if (model!=null){
                                                    if (model.getConfigValue().equals("1")){
                                                        if (convertedTrirdPlatformCoupon.dealPrice!=convertedTrirdPlatformCoupon.couponBuyPrice){

                                                            ToastUtils.show("当前美团券存在新客立减，只能单张核销！");

                                                            convertedTrirdPlatformCoupon.setCouponMaxNum(1);
                                                            ShowCouponInfo(convertedTrirdPlatformCoupon);

                                                        } else {
                                                            ShowCouponInfo(convertedTrirdPlatformCoupon);
                                                        }
                                                    } else {
                                                        ShowCouponInfo(convertedTrirdPlatformCoupon);
                                                    }

                                                }
                                            }

                                            @Override
                                            public void error(Throwable e) {
                                                Log.v("zzzzzz", "获取系统参数错误：" + e.toString());
                                            }
                                        });
                                    } else {
                                        ShowCouponInfo(convertedTrirdPlatformCoupon);
                                    }
                                }

                                @Override
                                public void error(Throwable e) {
                                    if (tipsDialog == null) {
                                        tipsDialog = new TipsDialog(mContext);
                                    }
                                    if (e.getMessage().equals("timeout")) {
                                        ToastUtils.show("查券失败:当前前台版本不支持么么点菜三方验券功能，请升级前台版本！");
                                        tipsDialog.setTvTitleRed("查券失败");
                                        tipsDialog.setTipsRed("当前前台版本不支持么么点菜三方验券功能，请升级前台版本！");
                                    } else {
                                        ToastUtils.show("查券失败:" + e.getMessage());
                                        tipsDialog.setTvTitleRed("查券失败");
                                        tipsDialog.setTipsRed(e.getMessage());
                                    }
                                    tipsDialog.showDialog();
                                    Log.v("coupon", "查券失败:" + e.getMessage());
                                }
                            }));
                }

            }
        });
        // A manual query with the typed code. It follows the same steps as a scan result.
        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AntiShake.check returns true, the click counts as a repeat and is ignored.
                if (AntiShake.check(this)) {
                    return;
                }
                // An empty code field does nothing, with no request and no message.
                if (!TextUtils.isEmpty(edNumber.getText().toString())) {
                    String num = edNumber.getText().toString();
                    if (BaseApplication.isNet) {
                        // orderId is read at click time, so a refresh that arrives later only
                        // affects the next query.
                        new MyHttpUtil(mContext, 1).getThirdPlatformCouponInfo(orderId, num, COUPONTYPE, PRECOUPONTYPE, new NetRequestResult_Listener() {
                            @Override
                            public void result(String response, int requestType) {

                                edNumber.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.v("zzzzzz", "返回=" + response);
                                        // The raw response is logged just before it is parsed.
                                        ConvertedTrirdPlatformCoupon convertedTrirdPlatformCoupon = gson.fromJson(response, ConvertedTrirdPlatformCoupon.class);
                                        if (COUPONTYPE==BaseApplication.MEITUANCOUPONTYPE) {

                                            new HttpUtils(mContext).GetNewSystemConfigByName("IsMTCouponWithDirectVerifySuccessively", new NetRequestResult_Listener() {
                                                @Override
                                                public void result(String response, int requestType) {
                                                    edNumber.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            SystemNameModel model = new Gson().fromJson(response, SystemNameModel.class);
                                                            if (model!=null){
                                                                if (model.getConfigValue().equals("1")){
                                                                    if (convertedTrirdPlatformCoupon.dealPrice!=convertedTrirdPlatformCoupon.couponBuyPrice){

                                                                        ToastUtils.show("当前美团券存在新客立减，只能单张核销！");

                                                                        convertedTrirdPlatformCoupon.setCouponMaxNum(1);
                                                                        ShowCouponInfo(convertedTrirdPlatformCoupon);

                                                                    } else {
                                                                        ShowCouponInfo(convertedTrirdPlatformCoupon);
                                                                    }
                                                                } else {
                                                                    ShowCouponInfo(convertedTrirdPlatformCoupon);
                                                                }

                                                            }

                                                        }
                                                    });
                                                }

                                                @Override
                                                public void error(Throwable e) {
                                                    Log.v("zzzzzz", "获取系统参数错误：" + e.toString());
                                                }
                                            });
                                        } else {
                                            ShowCouponInfo(convertedTrirdPlatformCoupon);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void error(Throwable e) {
                                edNumber.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (tipsDialog == null) {
                                            tipsDialog = new TipsDialog(mContext);
                                        }
                                        // Same error mapping as in the scan path: "timeout" gets
                                        // the upgrade hint, other messages are shown as they are.
                                        if (e.getMessage().equals("timeout")) {
                                            ToastUtils.show("查券失败:当前前台版本不支持么么点菜三方验券功能，请升级前台版本！");
                                            tipsDialog.setTvTitleRed("查券失败");
                                            tipsDialog.setTipsRed("当前前台版本不支持么么点菜三方验券功能，请升级前台版本！");
                                        } else {
                                            ToastUtils.show("查券失败:" + e.getMessage());
                                            tipsDialog.setTvTitleRed("查券失败");
                                            tipsDialog.setTipsRed(e.getMessage());
                                        }
                                        tipsDialog.showDialog();
                                        Log.v("coupon", "查券失败:" + e.getMessage());
                                    }
                                });


                            }
                        });
                    } else {
                        // Observable form of the same query, used when BaseApplication.isNet is
                        // false.
                        new MyHttpUtil(mContext, 1).getThirdPlatformCouponInfo(orderId, num, COUPONTYPE, PRECOUPONTYPE)
                                .subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
                                    @Override
                                    public void result(String response, int requestType) {
                                        Log.v("zzzzzz", "返回=" + response);
                                        ConvertedTrirdPlatformCoupon convertedTrirdPlatformCoupon = gson.fromJson(response, ConvertedTrirdPlatformCoupon.class);
                                        if (COUPONTYPE==BaseApplication.MEITUANCOUPONTYPE) {

                                            new HttpUtils(mContext).GetNewSystemConfigByName("IsMTCouponWithDirectVerifySuccessively", new NetRequestResult_Listener() {
                                                @Override
                                                public void result(String response, int requestType) {
                                                    SystemNameModel model = new Gson().fromJson(response, SystemNameModel.class);
                                                    if (model!=null){
                                                        if (model.getConfigValue().equals("1")){
                                                            if (convertedTrirdPlatformCoupon.dealPrice!=convertedTrirdPlatformCoupon.couponBuyPrice){

                                                                ToastUtils.show("当前美团券存在新客立减，只能单张核销！");

                                                                convertedTrirdPlatformCoupon.setCouponMaxNum(1);
                                                                ShowCouponInfo(convertedTrirdPlatformCoupon);

                                                            } else {
                                                                ShowCouponInfo(convertedTrirdPlatformCoupon);
                                                            }
                                                        } else {
                                                            ShowCouponInfo(convertedTrirdPlatformCoupon);
                                                        }

                                                    }
                                                }

                                                @Override
                                                public void error(Throwable e) {
                                                    Log.v("zzzzzz", "获取系统参数错误：" + e.toString());
                                                }
                                            });
                                        } else {
                                            ShowCouponInfo(convertedTrirdPlatformCoupon);
                                        }
                                    }

                                    @Override
                                    public void error(Throwable e) {
                                        if (tipsDialog == null) {
                                            tipsDialog = new TipsDialog(mContext);
                                        }
                                        if (e.getMessage().equals("timeout")) {
                                            ToastUtils.show("查券失败:当前前台版本不支持么么点菜三方验券功能，请升级前台版本！");
                                            tipsDialog.setTvTitleRed("查券失败");
                                            tipsDialog.setTipsRed("当前前台版本不支持么么点菜三方验券功能，请升级前台版本！");
                                        } else {
                                            ToastUtils.show("查券失败:" + e.getMessage());
                                            tipsDialog.setTvTitleRed("查券失败");
                                            tipsDialog.setTipsRed(e.getMessage());
                                        }
                                        tipsDialog.showDialog();
                                        Log.v("coupon", "查券失败:" + e.getMessage());
                                    }
                                }));
                    }


                }
            }
        });
        // Cancel and close both call the overridden dismiss, which also unregisters from EventBus.
        canCelCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Sends the final verification request: orderId, the code currently in edNumber, the
     * serialized trirdPlatformCoupon (with its use count) and the coupon type. It is triggered by
     * the 911 event. Because dismiss unregisters from EventBus, this can only happen on a dialog
     * that stayed open, which is the branch that posts 910 instead of dismissing.
     */
    public void checkThirdPlatformCoupon() {
        Log.v("zzzzzz", "验券orderId = " + orderId);
        Log.v("zzzzzz", "验券code = " + edNumber.getText().toString());
        Log.v("zzzzzz", "验券信息:" + gson.toJson(trirdPlatformCoupon).toString());
        if (BaseApplication.isNet) {
            // The code is read from the field at send time, so it must still hold the code that
            // was queried.
            new MyHttpUtil(mContext, 1).CheckThirdPlatformCoupon(orderId, edNumber.getText().toString(), gson.toJson(trirdPlatformCoupon), COUPONTYPE, new NetRequestResult_Listener() {
                @Override
                public void result(String response, int requestType) {
                    btnCoupon.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.v("coupon", "验券成功！" + response);
                            ToastUtils.show("验券成功！");
                            // Clearing the code after success means a repeated 911 event would
                            // send an empty code.
                            edNumber.setText("");
                            // On success, event 913 is posted for other subscribers. The dialog
                            // itself stays open.
                            EventBus.getDefault().post(new CommentEvent("验券成功", 913));

                        }
                    });

                }

                @Override
                public void error(Throwable e) {
                    btnCoupon.post(new Runnable() {
                        @Override
                        public void run() {
                            if (tipsDialog == null) {
                                tipsDialog = new TipsDialog(mContext);
                            }
                            tipsDialog.setTvTitleRed("验券失败");
                            tipsDialog.setTipsRed(e.getMessage());
                            // The check keeps a second failure from calling show on a dialog that
                            // is already visible.
                            if (!tipsDialog.isShowing()) {
                                tipsDialog.showDialog();
                            }
                            ToastUtils.show("验券失败:" + e.getMessage());
                            Log.v("coupon", "验券失败！" + e.getMessage());
                        }
                    });
                }
            });
        } else {
            new MyHttpUtil(mContext, 1).CheckThirdPlatformCoupon(orderId, edNumber.getText().toString(), gson.toJson(trirdPlatformCoupon), COUPONTYPE)
                    .subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
                        @Override
                        public void result(String response, int requestType) {
                            Log.v("coupon", "验券成功！" + response);
                            ToastUtils.show("验券成功！");
                            edNumber.setText("");
                            EventBus.getDefault().post(new CommentEvent("验券成功", 913));
                        }

                        @Override
                        public void error(Throwable e) {
                            // Only showing the failure dialog is wrapped. A problem there is
                            // logged, and the toast and log below still run.
                            try {
                                if (tipsDialog == null) {
                                    tipsDialog = new TipsDialog(mContext);
                                }
                                tipsDialog.setTvTitleRed("验券失败");
                                tipsDialog.setTipsRed(e.getMessage());
                                if (!tipsDialog.isShowing()) {
                                    tipsDialog.showDialog();
                                }
                            } catch (Exception exception) {
                                Log.v("coupon", "验券失败一次！" + exception.getMessage());
                            }


                            ToastUtils.show("验券失败:" + e.getMessage());
                            Log.v("coupon", "验券失败！" + e.getMessage());
                        }
                    }));
        }
    }


    /**
     * Stores the coupon and opens the count dialog. Everything after the user picks a count runs
     * in couponNum: validate the count, resolve linked dishes, then take the single-dish path, the
     * single-package path or the package-choice path.
     */
    private void ShowCouponInfo(ConvertedTrirdPlatformCoupon couponInfo) {
        trirdPlatformCoupon = couponInfo;
        new PreThridCouponChooseUseConutDialog(mContext, trirdPlatformCoupon, new PreThridCouponChooseUseConutDialog.CouponListener() {
            @Override
            public void couponNum(int num) {
                count = num;
                //把count的值设置给trirdPlatformCoupon
                trirdPlatformCoupon.setUseNum(count);
                Log.v("zzzzzz", "验卷信息：" + trirdPlatformCoupon.toString());
                // A count of 0 stops here with a "verify again" message, before any dish lookup.
                if (trirdPlatformCoupon.getUseNum() == 0) {
                    if (tipsDialog == null) {
                        tipsDialog = new TipsDialog(mContext);
                    }
                    tipsDialog.setTvTitleRed("验券失败");
                    tipsDialog.setTipsRed("核销失败，请重新验券！");
                    if (!tipsDialog.isShowing()) {
                        tipsDialog.showDialog();
                    }
                    return;
                }
                //通过券的SkuID得到关联的菜的UIDs
                List<String> manyDishID = getAllDishPlatformBySkuId(couponInfo.getSkuID());
                if (manyDishID == null) {
                    if (tipsDialog == null) {
                        tipsDialog = new TipsDialog(mContext);
                    }
                    tipsDialog.setTvTitleRed("验券失败");
                    tipsDialog.setTipsRed("核销失败，未找到关联券菜品信息，请检查数据是否更新！");
                    if (!tipsDialog.isShowing()) {
                        tipsDialog.showDialog();
                    }
                    return;
                }
                // Only a list with exactly one entry is processed. An empty list, or one with an
                // entry per dish type, falls through and nothing is added.
                if (manyDishID.size() == 1) {
                    // A one-element array so that the anonymous method-choice listener can assign
                    // the built order item.
                    final JSONObject[] item = new JSONObject[1];
                    try {
                        String DishID = manyDishID.get(0);
                        Log.v(TAG, "UID=" + DishID);
                        // One id means a single dish or one package. Several ids are treated as a
                        // set of packages to choose from.
                        String[] split = DishID.split(",");
                        if (split.length == 1) {
                            //单纯的关联就是单品或者套餐
                            Dish dish = SharedData.getDish(DishID);
                            if (dish != null && dish.getDish_IsPackage() == 0) {
                                //单品
                                if (checkDishIsGuQing(dish.getDish_ID(), count)) {
                                    ToastUtils.show("当前菜品已被沽清！");
                                    return;
                                }

                                // The price must fall inside the coupon's buy and market price
                                // range. The check shows its own message on failure.
                                if (!checkDishPriceIsSetOk(dish.getDish_SalePrice())) {
                                    return;
                                }


                                // Dish_MakeType 1 means a cooking method must be chosen first. The
                                // order line is built only inside the dialog's sure callback, so
                                // closing that dialog adds nothing.
                                if (dish.getDish_MakeType() == 1) {
                                    //弹出做法必选
                                    Log.v("zzzzzz", "当前菜品必选做法！");
                                    chooseZuoFaDialog = new ChooseZuoFaDialog(mContext, dish, count, new ChooseZuoFaDialog.SureZuoFaListener() {
                                        @Override
                                        public void sure(String zuofaName, String s1, double total_price) {
                                            // total_price and the method name come from the method
                                            // dialog. The same count is used as the quantity.
                                            item[0] = MenuViewAdapter.createPreCouponLocalOrderItem(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, zuofaName, "", count, 0, total_price, s1, "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(),"",0,"",0,"","","yes", null);
                                            // The line is appended to the desk's local order
                                            // before either notification is posted.
                                            new LocalOrder(mContext).addJsonOrderItem(deskId, item[0], 0);
                                            // With local saving on, the code, coupon JSON and
                                            // order line are stored as a PreThridCouponInfo, event
                                            // 915 is posted and the dialog closes. Otherwise event
                                            // 910 is posted and the dialog stays open for a later
                                            // 911 verification.
                                            if (isOpenCouponNoSongDan){
                                                String num = edNumber.getText().toString();
                                                String allCoupon = gson.toJson(trirdPlatformCoupon);
                                                //本地化存储
                                                PreThridCouponInfo couponInfo = new PreThridCouponInfo(orderId, num, allCoupon, item[0].toString(), COUPONTYPE);
                                                couponInfo.save();

                                                //发送验券也点单通知
                                                EventBus.getDefault().post(new CommentEvent("通过前置验券点单成功！", 915));
                                                dismiss();
                                            } else {
                                                //发送验券也点单通知
                                                EventBus.getDefault().post(new CommentEvent("通过前置验券点单成功！", 910));
                                            }

                                        }
                                    });
                                    chooseZuoFaDialog.showDialog();
                                } else {
                                    // 无做法
                                    item[0] = MenuViewAdapter.createPreCouponLocalOrderItem(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", count, 0, 0, "", "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(),"",0,"",0,"","","yes", null);
                                    new LocalOrder(mContext).addJsonOrderItem(deskId, item[0], 0);
                                    if (isOpenCouponNoSongDan){
                                        String code = edNumber.getText().toString();
                                        String allCoupon = gson.toJson(trirdPlatformCoupon);
                                        //本地化存储
                                        PreThridCouponInfo couponInfo = new PreThridCouponInfo(orderId, code, allCoupon, item[0].toString(), COUPONTYPE);
                                        couponInfo.save();

                                        //发送验券也点单通知
                                        EventBus.getDefault().post(new CommentEvent("通过前置验券点单成功！", 915));
                                        dismiss();
                                    } else {
                                        //发送验券也点单通知
                                        EventBus.getDefault().post(new CommentEvent("通过前置验券点单成功！", 910));
                                    }
                                }
                            } else {
                                //套餐
                                if (checkDishIsGuQing(DishID, count)) {
                                    ToastUtils.show("当前菜品已被沽清！");
                                    return;
                                }
                                // If no package matches the id, the call below throws. The catch
                                // at the end of this block reports that as no linked dish being
                                // found.
                                TaoCan taoCan = SharedData.getTaoCan(DishID);
                                if (!checkDishPriceIsSetOk(taoCan.getScomb_SalePrice())) {
                                    return;
                                }
                                // dianTaoCan handles the optional-dish dialogs and the order line
                                // for this package.
                                dianTaoCan(taoCan);
                            }
                        } else {
                            //关联多个套餐时弹窗选择其中一个
                            List<TaoCan> taoCans = new ArrayList<>();
                            for (int i = 0; i < split.length; i++) {
                                TaoCan taoCan = SharedData.getTaoCan(split[i]);
                                if (taoCan != null) {
                                    taoCans.add(taoCan);
                                } else {
                                    ToastUtils.show("前置验券仅支持单个菜品");
                                    return;
                                }
                            }
                            // The user picks one package from the list. The sold-out and price
                            // checks then run on the chosen package, just as in the single-package
                            // path.
                            new ChooseCouponPackageDialog(mContext, taoCans, couponInfo, new ChooseCouponPackageDialog.ChooseTaoCanListener() {
                                @Override
                                public void choose(TaoCan taoCan) {
                                    Log.v("zzzzzz", "选中的套餐=" + taoCan.toString());
                                    if (checkDishIsGuQing(taoCan.getScomb_ID(), count)) {
                                        ToastUtils.show("当前菜品已被沽清！");
                                        return;
                                    }
                                    if (!checkDishPriceIsSetOk(taoCan.getScomb_SalePrice())) {
                                        return;
                                    }
                                    dianTaoCan(taoCan);
                                }
                            }).showDialog();
                        }
                    } catch (Exception e) {
                        ToastUtils.show("未找到券关联菜品！！！");
                        Log.v(TAG, "生成菜品失败=" + e.toString());
                    }


                }


            }
        }).showDialog();

    }

    /**
     * Float overload of the price check. It passes when buy price ≤ dish price ≤ market price. For
     * example, with buy 39.9 and market 68, a price of 58 passes and 30 fails. A dish priced 88
     * passes only while the IsPlatformCouponJudgeOriginPrice preference is "0", its default.
     */
    private boolean checkDishPriceIsSetOk(float val) {
        //判断券关联品项的售价是否在券购买价与市场价之间
        //获取券购买价格
        BigDecimal couponPrice = new BigDecimal(trirdPlatformCoupon.getCouponBuyPrice());
        BigDecimal couPonMarketPrice = new BigDecimal(trirdPlatformCoupon.getCouponMarketPrice());
        BigDecimal selectDishPrice = new BigDecimal(val);

        // The branches are tried in order, so a price below the buy price is reported before the
        // market price is looked at.
        if (couponPrice.floatValue() <= selectDishPrice.floatValue() && couPonMarketPrice.floatValue() >= selectDishPrice.floatValue()) {
            // 校验通过
            return true;
        } else if (couponPrice.floatValue() > selectDishPrice.floatValue()) {
            //含义当前券相关品项价格售价格低于三方券购买原价
            ToastUtils.show("当前券关联品相售卖价格低于三方券购买原价");

            return false;
        } else if (couPonMarketPrice.floatValue() < selectDishPrice.floatValue()) {
            // Exceeding the market price is tolerated unless the "pellatra" preference
            // IsPlatformCouponJudgeOriginPrice is set to something other than "0".
            if (Tools.getPreferencesValue("pellatra", "IsPlatformCouponJudgeOriginPrice", "0").equals("0")){
                //不判断此项
                return true;
            } else {
                //含义当前券相关品项售价格高于三方券设置的市场价
                ToastUtils.show("当前券关联品相售卖价格高于三方券设置的市场价");

                return false;
            }
        } else {
            // Reached only when none of the three comparisons holds. It shows an unmatched-item
            // message and returns false.
            ToastUtils.show("未匹配到券【" + trirdPlatformCoupon.getCouponTitle() + "】对应品项");
        }
        return false;
    }

    /**
     * Double overload. It compares the coupon prices with the value directly, with no rounding to
     * float, and uses the same three branches and preference as the float version.
     */
    private boolean checkDishPriceIsSetOk(double val) {
        //判断券关联品项的售价是否在券购买价与市场价之间
        if (trirdPlatformCoupon.getCouponBuyPrice() <= val && trirdPlatformCoupon.getCouponMarketPrice() >= val) {
            // 校验通过
            return true;
        } else if (trirdPlatformCoupon.getCouponBuyPrice() > val) {
            ToastUtils.show("当前券关联品相售卖价格低于三方券购买原价");

            return false;
        } else if (trirdPlatformCoupon.getCouponMarketPrice() < val) {
            // Going over the market price is accepted unless the preference holds something other
            // than "0".
            if (Tools.getPreferencesValue("pellatra", "IsPlatformCouponJudgeOriginPrice", "0").equals("0")){
                //不判断此项
                return true;
            } else {
                ToastUtils.show("当前券关联品相售卖价格高于三方券设置的市场价");

                return false;
            }
        } else {
            ToastUtils.show("未匹配到券【" + trirdPlatformCoupon.getCouponTitle() + "】对应品项");
        }
        return false;
    }

    /**
     * 取出所属的CouponinfoSkuId相关联的菜品唯一标识
     *
     * @param CouponinfoSkuId
     */
    private List<String> getAllDishPlatformBySkuId(String CouponinfoSkuId) {
        List<String> string = new ArrayList<>();
        //查找出匹配对应的
        BaseDishPlatform platform = new Select().from(BaseDishPlatform.class).where(BaseDishPlatform_Table.DealID.eq(CouponinfoSkuId))
                .and(BaseDishPlatform_Table.IsEnable.eq(1)).querySingle();
        // A missing or disabled mapping returns null rather than an empty list, and the caller
        // treats null as a data error.
        if (platform == null) {
            return null;
        }
        if (TextUtils.isEmpty(platform.getDishTypeUIDs())) {
            string.add(platform.getDishUIDs());
        } else {
            // Type ids are comma-separated. Each one becomes a separate query on the Dish table.
            String[] split = platform.getDishTypeUIDs().split(",");
            for (int i = 0; i < split.length; i++) {
                String DishUIDs = "";
                List<Dish> dishes = new Select().from(Dish.class).where(Dish_Table.DishType_ID.eq(split[i])).queryList();
                for (int j = 0; j < dishes.size(); j++) {
                    // The exclusion is a substring test against the whole DishUIDs text, not a
                    // match against each id.
                    if (TextUtils.isEmpty(platform.getDishUIDs()) || !platform.getDishUIDs().contains(dishes.get(j).Dish_ID)) {
                        DishUIDs = DishUIDs + dishes.get(j).getDish_ID() + ",";
                    }
                }
                if (!TextUtils.isEmpty(DishUIDs)) {
                    // Removes the trailing comma left by the loop, so "A,C," becomes "A,C".
                    DishUIDs = DishUIDs.substring(0, DishUIDs.length() - 1);
                    string.add(DishUIDs);
                }
            }
        }
        for (int i = 0; i < string.size(); i++) {
            Log.v("yanjuan", "验券的菜品为:" + string.get(i));
        }
        return string;
    }

    /**
     * Builds a new list of the SharedData.taocandish rows whose Scomb_ID equals TCID, in their
     * stored order. An unknown id gives an empty list.
     */
    public static ArrayList PerTaoDish(String TCID) {
        ArrayList<TaoCanDish> taocandish = new ArrayList<>();
        for (int i = 0; i < SharedData.taocandish.size(); i++) {
            TaoCanDish tcd = SharedData.taocandish.get(i);
            Log.w(TAG, "PerTaoDish: " + tcd.toString());
            if (TCID.equals(tcd.Scomb_ID)) {
                taocandish.add(tcd);
                Log.w(TAG, "PerTaoDish2: " + tcd.toString());
            }
        }
        return taocandish;
    }

    /**
     * Builds a package order line. Optional groups (Memo_1 set and not "0") each open a selection
     * dialog, and num counts how many are still open. Fixed dishes that need a cooking method are
     * collected for one method dialog. All other fixed dishes go straight into taocan. The order
     * line is built either when the last selection is confirmed, or at the end of the loop when
     * there were no optional groups.
     */
    public void dianTaoCan(TaoCan tc) {
        Log.w("zzzzzz", "当前TC信息是=" + tc.toString());
        ArrayList t = PerTaoDish(tc.Scomb_ID);
        final JSONObject[] item = new JSONObject[1];
        JSONArray TcDishs = new JSONArray();
        ArrayList<TaoCanDish> tempArrayList = new ArrayList<TaoCanDish>();
        final ArrayList<TaoCanDish> taocan = new ArrayList<>();
        List<TaoCanDish> needChooseZuoFaGuDingTcDishList = new ArrayList<>();
        // A separate copy of the package rows, so reversing it leaves the source list unchanged.
        tempArrayList.addAll(PerTaoDish(tc.Scomb_ID));
        // A one-element array so that the selection callbacks can decrement the pending count.
        final int[] num = {0};
        // Reset for each package, so make-up charges from an earlier package are not carried over.
        makeUp_price = 0;
        // Reversed, so dialog creation and the xuhao numbering run from the last package row to
        // the first.
        Collections.reverse(tempArrayList);
        // A 1-based sequence number written into Memo_2 of each optional group in loop order.
        int xuhao = 1;
        boolean isHaveMustChooseZuoFaByGuDing = false;
        for (int i = 0; i < tempArrayList.size(); i++) {
            TaoCanDish tcd = tempArrayList.get(i);
            Logger.w("taoCanDish.Memo_1: " + tcd.Memo_1);
            // An empty Memo_1 or "0" marks a fixed dish. Any other value opens a selection dialog
            // for that group.
            if (!TextUtils.isEmpty(tcd.Memo_1) && !tcd.Memo_1.equals("0")) {
                num[0]++;
                tcd.setMemo_2(xuhao + "");
                Logger.w(TAG, "taoCanDish.Memo_1: " + tcd.Memo_1);
                TaoCaiDishDialog dishDialog = new TaoCaiDishDialog(mContext);
                dishDialog.setMsg(tcd);
                // Captured when the dialog is created, so it only reflects fixed dishes seen
                // earlier in the loop. The size check at confirm time below also covers dishes
                // added later.
                final boolean finalIsHaveMustChooseZuoFaByGuDing = isHaveMustChooseZuoFaByGuDing;
                dishDialog.setSureListener(new TaoCaiDishDialog.SureListener() {
                    @Override
                    public void onsure(List<TaoCanDish> currentTaoCanDishList, double makeUpPrice) {
                        Log.w(TAG, "onClick_taocai_: " + currentTaoCanDishList.size());
                        // The selected dishes are added to the shared taocan list that the final
                        // order line is built from.
                        taocan.addAll(currentTaoCanDishList);
                        dishDialog.dismiss();
                        num[0]--;
                        makeUp_price = makeUp_price + makeUpPrice;
                        Log.w(TAG, "onClick_taocai_num: " + num[0] + "  makeUp_price" + makeUp_price);
                        // Checked after every confirmation. A sold-out dish stops this path, even
                        // though num has already been decremented.
                        if (MenuViewAdapter.checkTaoCanHasGuQingDish(taocan)) {
                            Toast.makeText(mContext, "当前套餐存在已沽清菜品,无法下单！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only the confirmation that brings num to 0 builds the order line.
                        // Earlier confirmations just collect their dishes and charges.
                        if (num[0] == 0) {
                            //套餐里面的可选菜品均已选择完
                            if (finalIsHaveMustChooseZuoFaByGuDing || needChooseZuoFaGuDingTcDishList.size() > 0) {

                                //如果套餐中存在固定菜品必须选择做法便弹窗
                                GuDingTaoCanDishChooseZuoFaDialog dialog = new GuDingTaoCanDishChooseZuoFaDialog(mContext, needChooseZuoFaGuDingTcDishList, new GuDingTaoCanDishChooseZuoFaDialog.SumbitAllDishZuoFaListener() {
                                    @Override
                                    public void submit(List<TaoCanDish> needChooseZuoFaGuDingTcDishList) {
                                        taocan.addAll(needChooseZuoFaGuDingTcDishList);
                                        // This path passes the accumulated makeUp_price. The path
                                        // with no optional groups passes 0.
                                        item[0] = MenuViewAdapter.creatPreCouponTaoCanItem(SharedData.operatorId, tc, true, count, MenuViewAdapter.TcDishitems(taocan), "", makeUp_price,"yes", null);
                                        new LocalOrder(mContext).addJsonOrderItem(deskId, item[0], 0);
                                        if (isOpenCouponNoSongDan){
                                            String num = edNumber.getText().toString();
                                            String allCoupon = gson.toJson(trirdPlatformCoupon);
                                            //本地化存储
                                            PreThridCouponInfo couponInfo = new PreThridCouponInfo(orderId, num, allCoupon, item[0].toString(), COUPONTYPE);
                                            couponInfo.save();

                                            //发送验券也点单通知
                                            EventBus.getDefault().post(new CommentEvent("通过前置验券点单成功！", 915));
                                            dismiss();
                                        } else {
                                            //发送验券也点单通知
                                            EventBus.getDefault().post(new CommentEvent("通过前置验券点单成功！", 910));
                                        }
                                        Log.w(TAG, "onClick_taocai_list: " + taocan.size());
                                        Log.w(TAG, "onClick_taocai_menu: " + item[0]);
                                    }
                                });
                                dialog.showDialog();

                            } else {
                                //如果套餐中不存在固定菜品必须要选择做法的，不进行其他弹窗
                                item[0] = MenuViewAdapter.creatPreCouponTaoCanItem(SharedData.operatorId, tc, true, count, MenuViewAdapter.TcDishitems(taocan), "", makeUp_price,"yes", null);
                                new LocalOrder(mContext).addJsonOrderItem(deskId, item[0], 0);
                                if (isOpenCouponNoSongDan){
                                    String num = edNumber.getText().toString();
                                    String allCoupon = gson.toJson(trirdPlatformCoupon);
                                    //本地化存储
                                    PreThridCouponInfo couponInfo = new PreThridCouponInfo(orderId, num, allCoupon, item[0].toString(), COUPONTYPE);
                                    couponInfo.save();

                                    //发送验券也点单通知
                                    EventBus.getDefault().post(new CommentEvent("通过前置验券点单成功！", 915));
                                    dismiss();
                                } else {
                                    //发送验券也点单通知
                                    EventBus.getDefault().post(new CommentEvent("通过前置验券点单成功！", 910));
                                }
                                Log.w(TAG, "onClick_taocai_list: " + taocan.size());
                                Log.w(TAG, "onClick_taocai_menu: " + item[0]);
                            }
                        }
                    }
                });
                dishDialog.showDialog();
                xuhao = xuhao + 1;
            } else {
                //判断如果当前套餐固定菜品是做法必选的
                if (tcd.getScombXDish_IfZuoFa() == 1) {
                    Log.v("zzzzzz", "套餐固定菜品是做法必选:" + tcd.toString());
                    // A copy is put in the method list, so edits made in the method dialog change
                    // the copy and not the shared SharedData.taocandish entry.
                    TaoCanDish currentGuDingTcDish = new TaoCanDish();
                    currentGuDingTcDish.setScombXDish_Dish_Name(tcd.getScombXDish_Dish_Name());
                    currentGuDingTcDish.setScombXDish_Dish_ID(tcd.getScombXDish_Dish_ID());
                    currentGuDingTcDish.setScombXDish_Dish_TZS(tcd.getScombXDish_Dish_TZS());
                    currentGuDingTcDish.setScombXDish_Dish_Num(tcd.getScombXDish_Dish_Num());
                    currentGuDingTcDish.setScombXDish_IfSelect(tcd.getScombXDish_IfSelect());
                    currentGuDingTcDish.setScombXDish_ID(tcd.getScombXDish_ID());
                    currentGuDingTcDish.setScombXDish_IfZuoFa(tcd.getScombXDish_IfZuoFa());
                    currentGuDingTcDish.setScombXDish_Unit_Name(tcd.getScombXDish_Unit_Name());
                    currentGuDingTcDish.setScombXDish_Dish_Price(tcd.getScombXDish_Dish_Price());
                    currentGuDingTcDish.setScomb_ID(tcd.getScomb_ID());
                    currentGuDingTcDish.setMemo_1(tcd.getMemo_1());
                    currentGuDingTcDish.setMemo_2(tcd.getMemo_2());
                    currentGuDingTcDish.setMemo_3(tcd.getMemo_3());
                    currentGuDingTcDish.setScombXDish_ZuoFaName(tcd.getScombXDish_ZuoFaName());
                    currentGuDingTcDish.setScombXDish_ZuoFaID(tcd.getScombXDish_ZuoFaID());
                    needChooseZuoFaGuDingTcDishList.add(currentGuDingTcDish);
                    isHaveMustChooseZuoFaByGuDing = true;
                } else {
                    // Fixed dishes that need no method join the order contents unchanged.
                    taocan.add(tcd);
                }

                // Sold-out dishes among the fixed dishes stop the whole package immediately, even
                // with selection dialogs already open.
                if (MenuViewAdapter.checkTaoCanHasGuQingDish(taocan)) {
                    Toast.makeText(mContext, "当前套餐存在已沽清菜品,无法下单！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

        }

        Log.w(TAG, "onClick_taocai_menu: " + taocan.size());
        // num is still 0 here only when the package had no optional groups. Otherwise the order
        // line is built in the last selection callback.
        if (num[0] == 0) {
            // Only fixed dishes that need a method lead to the extra dialog. The order line is
            // built on its submit.
            if (isHaveMustChooseZuoFaByGuDing) {
                //如果套餐中存在固定菜品必须选择做法便弹窗
                GuDingTaoCanDishChooseZuoFaDialog dialog = new GuDingTaoCanDishChooseZuoFaDialog(mContext, needChooseZuoFaGuDingTcDishList, new GuDingTaoCanDishChooseZuoFaDialog.SumbitAllDishZuoFaListener() {
                    @Override
                    public void submit(List<TaoCanDish> needChooseZuoFaGuDingTcDishList) {
                        taocan.addAll(needChooseZuoFaGuDingTcDishList);
                        // With no optional groups there is no make-up charge, so 0 is passed.
                        item[0] = MenuViewAdapter.creatPreCouponTaoCanItem(SharedData.operatorId, tc, true, count, MenuViewAdapter.TcDishitems(taocan), "", 0, "yes", null);
                        new LocalOrder(mContext).addJsonOrderItem(deskId, item[0], 0);
                        if (isOpenCouponNoSongDan){
                            String num = edNumber.getText().toString();
                            String allCoupon = gson.toJson(trirdPlatformCoupon);
                            //本地化存储
                            PreThridCouponInfo couponInfo = new PreThridCouponInfo(orderId, num, allCoupon, item[0].toString(), COUPONTYPE);
                            couponInfo.save();

                            //发送验券也点单通知
                            EventBus.getDefault().post(new CommentEvent("通过前置验券点单成功！", 915));
                           dismiss();
                        } else {
                            //发送验券也点单通知
                            EventBus.getDefault().post(new CommentEvent("通过前置验券点单成功！", 910));
                        }
                    }
                });
                dialog.showDialog();
            } else {
                // A package made only of fixed dishes that need no method is added right away,
                // with no dialog.
                item[0] = MenuViewAdapter.creatPreCouponTaoCanItem(SharedData.operatorId, tc, true, count, MenuViewAdapter.TcDishitems(taocan), "", 0, "yes", null);
                new LocalOrder(mContext).addJsonOrderItem(deskId, item[0], 0);
                if (isOpenCouponNoSongDan){
                    String code = edNumber.getText().toString();
                    String allCoupon = gson.toJson(trirdPlatformCoupon);
                    //本地化存储
                    PreThridCouponInfo couponInfo = new PreThridCouponInfo(orderId, code, allCoupon, item[0].toString(), COUPONTYPE);
                    couponInfo.save();

                    //发送验券也点单通知
                    EventBus.getDefault().post(new CommentEvent("通过前置验券点单成功！", 915));
                    dismiss();
                } else {
                    //发送验券也点单通知
                    EventBus.getDefault().post(new CommentEvent("通过前置验券点单成功！", 910));
                }
            }
        }
        // PerTaoDish builds a new list again here just for this log line.
        Log.w(TAG, "onClick_PerTaoDish: " + PerTaoDish(tc.Scomb_ID).toString());
        Log.w(TAG, "onClick_taocai_menu: " + item[0]);
    }

    /**
     * Calls show first so that the window exists. Then it sets the dim to 0.6 and the width to 80%
     * of the screen, so a 1280-pixel-wide display gives a 1024-pixel dialog, centered.
     */
    public PreThirdCouponVerifyDialog showDialog() {
        show();
        Window window = getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.6f;
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        lp.width = (int) (d.widthPixels * 0.8);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        return this;
    }

    /**
     * 接收到EventBus发送的信息：实现此方法，同时要register()，并且unregister()
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommentEvent event) {
        Logger.w("onMessageEvent" + event.toString());
        switch (event.getStatus()) {
            case 911://核销前置验券
                // If the desk refresh has not filled orderId yet, it is fetched again, and
                // verification waits for the callback.
                if (TextUtils.isEmpty(orderId)) {
                    //刷新获取orderId
                    new MyHttpUtil(mContext).getZhuoTaiInfoByDeskId(deskId, new RequestListener() {
                        @Override
                        public void backResult(String orderid) {
                            orderId = orderid;
                            checkThirdPlatformCoupon();
                        }
                    });
                } else {
                    checkThirdPlatformCoupon();
                }
                break;
            case 912://刷新订单
                Log.v(TAG, "刷新订单拿到得orderid=" + event.getMsg());
                // An empty message keeps the current orderId instead of clearing it.
                if (!TextUtils.isEmpty(event.getMsg())) {
                    orderId = event.getMsg();
                }
                break;
        }
    }

    /**
     * Closing the dialog also ends its EventBus subscription, so it stops receiving 911 and 912
     * events.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Scans SharedData.gqdish for an entry with this dish id. A remaining count of 0, or one below
     * num, means sold out. For example, 2 left with num 3 returns true, and 5 left with num 3
     * returns false. A null list or an unlisted id returns false. Entries that fail to parse are
     * skipped.
     */
    public boolean checkDishIsGuQing(String dishid, double num) {
        if (SharedData.gqdish != null) {
            for (int i = 0; i < SharedData.gqdish.length(); i++) {
                try {
                    JSONObject o = (JSONObject) SharedData.gqdish.get(i);
                    String id = o.getString("DishGQ_Dish_ID");
                    double s = o.getDouble("DishGQ_DishNum");
                    if (dishid.equals(id)) {
                        // A remaining count of 0 means fully sold out, whatever quantity was asked
                        // for.
                        if (s == 0) {
                            return true;
                        } else {
                            if (s < num) {
                                return true;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        return false;
    }

    /**
     * Hides the tips dialog together with this one. Unlike dismiss, it keeps the EventBus
     * registration.
     */
    @Override
    public void hide() {
        super.hide();
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
    }

    /**
     * Asks the server whether the desk is locked. Only the exact reply "lock" closes the dialog,
     * with a message. Any other reply leaves it open.
     */
    private void checkZtIsLock(String deskId) {
        new MyHttpUtil(mContext).getZhuoTaiIsLock(deskId, new RequestListener() {
            @Override
            public void backResult(String s) {
                if (s.equals("lock")) {
                    ToastUtils.show("该桌台已被锁定，无法验券！");
                    // The qualified this is needed because a plain this inside the anonymous
                    // listener refers to the listener itself.
                    PreThirdCouponVerifyDialog.this.dismiss();
                }
            }
        });
    }

}
