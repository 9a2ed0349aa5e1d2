/*
 * Lets staff type a third-party coupon code on an on-screen keypad, pick one of five platforms and
 * verify the coupon against the current table order, in a full-width dialog at the bottom of the
 * screen. Pressing commit looks the code up on the server, parses it into
 * ConvertedTrirdPlatformCoupon and passes it to ShowCouponInfo. ShowCouponInfo asks for a usage
 * count, then either pre-checks the coupon and hands it to judgeCoupon to open
 * CouponDetailsActivity (when from is "qian"), or verifies it directly after a table-lock check.
 * Each server call is written twice: when BaseApplication.isNet is true a callback form is used,
 * otherwise an Observable subscribed through MyObserver, with the same result handling. Fields
 * carry state between these steps: orderId, COUPONTYPE, count and the last looked-up coupon, which
 * event 911 re-verifies through checkThirdPlatformCoupon; the dialog registers with EventBus in
 * initView and unregisters in dismiss.
 */
package com.pellatra.couponverify;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.act.CouponDetailsActivity;
import com.pellatra.base.BaseApplication;
import com.pellatra.couponverify.entity.ConvertedTrirdPlatformCoupon;
import com.pellatra.dialog.ChoosePayDialog;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.entity.BaseDishPlatform;
import com.pellatra.entity.BaseDishPlatform_Table;
import com.pellatra.entity.Dish;
import com.pellatra.entity.Dish_Table;
import com.pellatra.entity.TaoCan;
import com.pellatra.events.CommentEvent;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.model.SystemNameModel;
import com.pellatra.order.MenuTabActivity;
import com.pellatra.request.HttpUtils;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.request.MyObserver;
import com.pellatra.utils.AntiShake;
import com.pellatra.utils.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自己输入验券
 */
public class HandChooseCouponVerifyDialog extends Dialog {


    /**
     * Holds the code built up by the keypad. Commit, the pre-check and checkThirdPlatformCoupon
     * all read its current text, and checkThirdPlatformCoupon clears it after a success.
     */
    private EditText etCode;
    /**
     * Inflated root view; the keypad buttons are looked up on it rather than through the dialog.
     */
    private View v;
    private Context mContext;


    /**
     * Created once in initView; the error handlers re-create it if it is null, and hide dismisses
     * it.
     */
    private TipsDialog tipsDialog;


    /**
     * Platform tiles. A tap resets all five to the unchecked background and then highlights only
     * the tapped one, so at most one looks selected.
     */
    LinearLayout lyDouyin,lyKuaishou,lyJingdong,lyMeituan,lyGaode;


    /**
     * Usage count returned by the quantity dialog. It is written to the coupon, passed to
     * CouponDetailsActivity and used as the demand in the sold-out check; it starts at 1.
     */
    private int count =1;

    /**
     * Last coupon shown by ShowCouponInfo. It is serialized to JSON for the verify requests,
     * including the one triggered later by event 911; it is null until the first lookup succeeds.
     */
    private ConvertedTrirdPlatformCoupon trirdPlatformCoupon;
    /**
     * Sent with the coupon lookup. It is -1 only until the constructor sets 1 when from is "qian"
     * and 0 otherwise.
     */
    private int PRECOUPONTYPE=-1;

    /**
     * An empty value means the order is not yet known: the constructor and event 911 then fetch it
     * from the desk, and event 912 overwrites it with a non-empty message.
     */
    private String orderId="";
    /**
     * Response of the pre-check request, forwarded to CouponDetailsActivity as the "memo7" extra.
     */
    private String memo7;
    /**
     * Caller tag. "qian" selects the pre-check flow in ShowCouponInfo and sets PRECOUPONTYPE to 1;
     * it is also passed on to the quantity dialog.
     */
    private String from;
    private Gson gson = new Gson();
    private String deskId="";

    TextView tvDelete,tvClear,tvCommit;
    /**
     * Platform code sent with every lookup and verify request. It starts as the Douyin type and is
     * changed only by the tile taps; each request reads it when it is sent.
     */
    private int COUPONTYPE = BaseApplication.DOUYINCOUPONTYPE;//1:美团验券 3:抖音 4:快手 6:高德 7:京东


    /**
     * Fields are set before initView runs, so the lock check inside initView sees the deskId
     * passed here.
     */
    public HandChooseCouponVerifyDialog(Context context, String orderId,String deskId, String from) {
        super(context);
        this.from=from;
        mContext = context;
        this.orderId = orderId;
        this.deskId = deskId;
        // The layout is inflated without a parent and set as content before initView, because
        // initView finds every view through findViewById.
        v = LayoutInflater.from(mContext).inflate(R.layout.dialog_couponverifyserver, null);
        setContentView(v);
        initView();
        // The order lookup is asynchronous. Until its callback sets orderId, any request sent uses
        // the empty value.
        if(TextUtils.isEmpty(this.orderId)){
            new MyHttpUtil(mContext).getZhuoTaiInfoByDeskId(deskId, new RequestListener() {
                @Override
                public void backResult(String memo) {
                    HandChooseCouponVerifyDialog.this.orderId=memo;
                    Log.e("devlog---","刷新桌台拿到的orderId="+HandChooseCouponVerifyDialog.this.orderId);
                }
            });
        }

        // Maps the caller tag to the lookup flag: "qian" gives 1 and any other value, including
        // null, gives 0.
        if("qian".equals(from))
        {
            PRECOUPONTYPE=1;
        }else {
            PRECOUPONTYPE=0;
        }
    }


    /**
     * Sets up the window, wires the platform tiles, keypad, delete, clear and commit controls, and
     * starts the lock check.
     */
    private void initView() {
        Window win = this.getWindow();
        if (null != win) {
            // Full width, wrap-content height and bottom gravity make the dialog a bottom sheet;
            // the transparent background leaves only the layout's own drawable visible.
            final WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.BottomDialogStyle;
            win.setAttributes(lp);
            win.setBackgroundDrawableResource(android.R.color.transparent);
        }


        // Registration lets onMessageEvent receive events 911 and 912; dismiss undoes it.
        EventBus.getDefault().register(this);
        // If the desk is reported locked, this check shows a toast and closes the dialog as soon
        // as its callback returns.
        checkZtIsLock(deskId);
        etCode = (EditText) findViewById(R.id.et_code);


        lyDouyin = (LinearLayout) findViewById(R.id.ly_douyin);
        lyKuaishou = (LinearLayout) findViewById(R.id.ly_kuaishou);
        lyJingdong = (LinearLayout) findViewById(R.id.ly_jingdong);
        lyMeituan = (LinearLayout) findViewById(R.id.ly_meituan);
        lyGaode = (LinearLayout) findViewById(R.id.ly_gaode);


        tvDelete = (TextView) findViewById(R.id.btn_12);
        tvClear = (TextView) findViewById(R.id.btn_10);
        tvCommit = (TextView) findViewById(R.id.tv_commit);


        // Made here so the first error handler does not need to build it.
        tipsDialog=new TipsDialog(mContext);
        // Each tile sets COUPONTYPE first, then clears all backgrounds, then marks itself, so the
        // highlight and the value sent stay in step.
        lyDouyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                COUPONTYPE = BaseApplication.DOUYINCOUPONTYPE;
                setUnchecked();
                lyDouyin.setBackgroundResource(R.drawable.platform_checked);

            }
        });


        lyKuaishou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                COUPONTYPE = BaseApplication.KUAISHOUCOUPONTYPE;
                setUnchecked();
                lyKuaishou.setBackgroundResource(R.drawable.platform_checked);
            }
        });

        lyJingdong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                COUPONTYPE = BaseApplication.JINGDONGCOUPONTYPE;
                setUnchecked();
                lyJingdong.setBackgroundResource(R.drawable.platform_checked);
            }
        });

        lyMeituan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                COUPONTYPE = BaseApplication.MEITUANCOUPONTYPE;
                setUnchecked();
                lyMeituan.setBackgroundResource(R.drawable.platform_checked);
            }
        });

        lyGaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                COUPONTYPE = BaseApplication.GAODECOUPONTYPE;
                setUnchecked();
                lyGaode.setBackgroundResource(R.drawable.platform_checked);
            }
        });


        // Digit and dot keys. btn_10 and btn_12 are left out because they are the clear and delete
        // keys wired below; each listed key appends its own label text.
        int[] btns = new int[]{R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5,
                R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9, R.id.btn_11};
        for (int id : btns) {
            TextView view = v.findViewById(id);
            // Keys missing from the layout are skipped instead of failing.
            if (view != null) {
                // The lambda parameter v is the clicked key and hides the field of the same name
                // inside this block.
                view.setOnClickListener(v -> {
                    String oldStr = etCode.getText().toString();
                    String clickStr = ((TextView) v).getText().toString();
                    // Rules in order: a selection covering the whole text is replaced; a lone "0"
                    // is replaced; a dot is added only if none exists; after a dot at most two
                    // digits are kept. For example "0" then "7" gives "7"; "12.3" then "4" gives
                    // "12.34", and a further "5" is ignored.
                    if (etCode.hasSelection() && etCode.getSelectionStart()==0 && etCode.getSelectionEnd()==oldStr.length()) {
                        etCode.setText(clickStr);
                    } else if (oldStr.equals("0")) {
                        etCode.setText(clickStr);
                    } else if (clickStr.equals(".")) {
                        if (!oldStr.contains(".")) {
                            etCode.setText(oldStr + ".");
                        }
                    } else if (oldStr.contains(".")) {
                        // Digits already after the dot; a new digit is appended only while there
                        // are fewer than two.
                        String xiaoshu = oldStr.substring(oldStr.indexOf('.') + 1);
                        if (xiaoshu.length() < 2) {//保留小数点后两位
                            etCode.setText(oldStr + clickStr);
                        }
                    } else {
                        etCode.setText(oldStr + clickStr);
                    }
                    // Moves the caret to the end so the next key press and the selection test
                    // start from a known state.
                    etCode.setSelection(etCode.getText().length());
                });
            }
        }

        // Removes the last character; on empty text it only resets the caret.
        tvDelete.setOnClickListener(v -> {
            String oldStr = etCode.getText().toString();
            if (oldStr.length() > 0)
                etCode.setText(oldStr.substring(0, oldStr.length() - 1));
            etCode.setSelection(etCode.getText().length());
        });
        tvClear.setOnClickListener(v -> etCode.setText(""));

        // Commit looks up the typed code on the server; nothing happens when the text is empty.
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Here this is the anonymous listener; when AntiShake.check returns true the tap
                // is ignored, so quick repeated taps do not send duplicate lookups.
                if (AntiShake.check(this)) {
                    return;
                }
                if(!TextUtils.isEmpty(etCode.getText().toString())) {
                    String code = etCode.getText().toString();
                    //获取券信息
                    if (BaseApplication.isNet) {
                        new MyHttpUtil(mContext, 1).getThirdPlatformCouponInfo(orderId, code, COUPONTYPE, PRECOUPONTYPE, new NetRequestResult_Listener() {
                            @Override
                            public void result(String memo, int paravalue) {
                                //判断券关联商品
                                Log.e("devlog---", "返回=" + memo);
                                // The response body is parsed straight into the coupon entity used
                                // by all later steps.
                                ConvertedTrirdPlatformCoupon convertedTrirdPlatformCoupon = gson.fromJson(memo, ConvertedTrirdPlatformCoupon.class);
                                // Only Meituan coupons read an extra system setting before the
                                // quantity dialog opens; other platforms go straight to
                                // ShowCouponInfo.
                                if (COUPONTYPE == BaseApplication.MEITUANCOUPONTYPE) {
                                    new HttpUtils(mContext).GetNewSystemConfigByName("IsMTCouponWithDirectVerifySuccessively", new NetRequestResult_Listener() {
                                        @Override
                                        public void result(String memo, int paravalue) {
                                            SystemNameModel systemNameModel = new Gson().fromJson(memo, SystemNameModel.class);
                                            if (systemNameModel != null) {
                                                // With the setting at "1" and a deal price that
                                                // differs from the buy price, the maximum usable
                                                // count is forced to 1. For example a deal price of
                                                // 30 against a buy price of 25 limits the coupon to
                                                // one use. When the model is null or the setting
                                                // call errors, no quantity dialog opens and the
                                                // error is only logged.
                                                if (systemNameModel.getConfigValue().equals("1") && convertedTrirdPlatformCoupon.dealPrice != convertedTrirdPlatformCoupon.couponBuyPrice) {
                                                    ToastUtils.show("当前美团券存在新客立减，只能单张核销！");
                                                    convertedTrirdPlatformCoupon.setCouponMaxNum(1);
                                                    ShowCouponInfo(convertedTrirdPlatformCoupon);
                                                } else {
                                                    ShowCouponInfo(convertedTrirdPlatformCoupon);
                                                }
                                            }
                                        }

                                        @Override
                                        public void error(Throwable e) {
                                            Log.e("devlog---", "获取系统参数错误：" + e.toString());
                                        }
                                    });
                                } else {
                                    ShowCouponInfo(convertedTrirdPlatformCoupon);
                                }
                            }

                            @Override
                            public void error(Throwable e) {
                                // The tips dialog is re-created here if missing before its text is
                                // set.
                                if(tipsDialog==null){
                                    tipsDialog=new TipsDialog(mContext);
                                }

                                // A "timeout" message is reported as a front-end version that
                                // lacks this feature; any other message is shown as is, both as a
                                // toast and in the red tips dialog.
                                if(e.getMessage().equals("timeout")) {
                                    ToastUtils.show("查券失败:当前前台版本不支持么么点菜三方验券功能，请升级前台版本！");
                                    tipsDialog.setTvTitleRed("查券失败");
                                    tipsDialog.setTipsRed("当前前台版本不支持么么点菜三方验券功能，请升级前台版本！");
                                }else {
                                    ToastUtils.show("查券失败:" + e.getMessage());
                                    tipsDialog.setTvTitleRed("查券失败");
                                    tipsDialog.setTipsRed(e.getMessage());

                                }
                                tipsDialog.showDialog();
                                Log.e("devlog---", "查券失败:" + e.getMessage());
                            }
                        });
                    } else {
                        // Same lookup and handling as above, delivered as an Observable through
                        // MyObserver.
                        new MyHttpUtil(mContext, 1).getThirdPlatformCouponInfo(orderId, code, COUPONTYPE, PRECOUPONTYPE)
                                .subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
                                    @Override
                                    public void result(String memo, int paravalue) {
                                        //判断券关联商品
                                        Log.e("devlog---", "返回=" + memo);
                                        ConvertedTrirdPlatformCoupon convertedTrirdPlatformCoupon = gson.fromJson(memo, ConvertedTrirdPlatformCoupon.class);
                                        if (COUPONTYPE == BaseApplication.MEITUANCOUPONTYPE) {
                                            new HttpUtils(mContext).GetNewSystemConfigByName("IsMTCouponWithDirectVerifySuccessively", new NetRequestResult_Listener() {
                                                @Override
                                                public void result(String memo, int paravalue) {
                                                    SystemNameModel systemNameModel = new Gson().fromJson(memo, SystemNameModel.class);
                                                    if (systemNameModel != null) {
                                                        if (systemNameModel.getConfigValue().equals("1") && convertedTrirdPlatformCoupon.dealPrice != convertedTrirdPlatformCoupon.couponBuyPrice) {
                                                            ToastUtils.show("当前美团券存在新客立减，只能单张核销！");
                                                            convertedTrirdPlatformCoupon.setCouponMaxNum(1);
                                                            ShowCouponInfo(convertedTrirdPlatformCoupon);
                                                        } else {
                                                            ShowCouponInfo(convertedTrirdPlatformCoupon);
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void error(Throwable e) {
                                                    Log.e("devlog---", "获取系统参数错误：" + e.toString());
                                                }
                                            });
                                        } else {
                                            ShowCouponInfo(convertedTrirdPlatformCoupon);
                                        }
                                    }

                                    @Override
                                    public void error(Throwable e) {
                                        if(tipsDialog==null){
                                            tipsDialog=new TipsDialog(mContext);
                                        }

                                        if(e.getMessage().equals("timeout")) {
                                            ToastUtils.show("查券失败:当前前台版本不支持么么点菜三方验券功能，请升级前台版本！");
                                            tipsDialog.setTvTitleRed("查券失败");
                                            tipsDialog.setTipsRed("当前前台版本不支持么么点菜三方验券功能，请升级前台版本！");
                                        }else {
                                            ToastUtils.show("查券失败:" + e.getMessage());
                                            tipsDialog.setTvTitleRed("查券失败");
                                            tipsDialog.setTipsRed(e.getMessage());

                                        }


                                        tipsDialog.showDialog();
                                        Log.e("devlog---", "查券失败:" + e.getMessage());
                                    }
                                }));
                    }
                }
            }
        });
    }



    /**
     * Resets all five tiles; the callers then highlight the tapped one.
     */
    private void setUnchecked(){
        lyDouyin.setBackgroundResource(R.drawable.platform_unchecked);
        lyKuaishou.setBackgroundResource(R.drawable.platform_unchecked);
        lyJingdong.setBackgroundResource(R.drawable.platform_unchecked);
        lyGaode.setBackgroundResource(R.drawable.platform_unchecked);
        lyMeituan.setBackgroundResource(R.drawable.platform_unchecked);
    }

    /**
     * 展示券信息
     */
    private void ShowCouponInfo(ConvertedTrirdPlatformCoupon convertedTrirdPlatformCoupon) {
        // Stores the coupon and opens the quantity dialog; every later step, verify or hand-off,
        // runs inside its couponNum callback.
        trirdPlatformCoupon = convertedTrirdPlatformCoupon;
        //选择
        new ThridCouponChooseUseConutDialog(mContext, trirdPlatformCoupon,from, new ThridCouponChooseUseConutDialog.CouponListener() {
            @Override
            public void couponNum(int num) {
                // The chosen count goes both into the field, for the activity extra and sold-out
                // check, and onto the coupon, for the JSON sent to the server.
                count = num;
                trirdPlatformCoupon.setUseNum(count);
                Log.e("devlog---", "验卷信息：" + trirdPlatformCoupon.toString());
                // A count of 0 is treated as a failed verification: a red tips dialog is shown and
                // nothing is sent.
                if (trirdPlatformCoupon.getUseNum() == 0) {
                    if(tipsDialog==null){
                        tipsDialog=new TipsDialog(mContext);
                    }
                    tipsDialog.setTvTitleRed("验券失败");
                    tipsDialog.setTipsRed("核销失败，请重新验券！");
                    if (!tipsDialog.isShowing()) {
                        tipsDialog.showDialog();
                    }
                    return;
                }



                //判断券关联商品
                List<String> allDishPlatformBySkuId = getAllDishPlatformBySkuId(convertedTrirdPlatformCoupon.getSkuID());

                // Null means no platform mapping row exists for the coupon's SKU; a non-null but
                // empty list is handled later in judgeCoupon.
                if (null != allDishPlatformBySkuId) {

                    // With from "qian" the coupon is pre-checked and then handed to judgeCoupon
                    // for dish matching; otherwise it is verified directly against the order after
                    // a lock check.
                    if("qian".equals(from))
                    {
                        //前置验券

                        final String couponcode = etCode.getText().toString();
                        //同步记录交易
                        String conponjson = gson.toJson(trirdPlatformCoupon);
                        // When pre-check is enabled, the server records the coupon first and its
                        // response becomes memo7; when disabled, judgeCoupon runs at once with an
                        // empty memo7.
                        if(BaseApplication.isNet) {
                            if (MyHttpUtil.isEnablePreCheckCoupon()) {
                                //记录交易
                                new MyHttpUtil(mContext, 1).PreCheckThirdPlatformCoupon(orderId, couponcode, conponjson, COUPONTYPE, new NetRequestResult_Listener() {
                                    @Override
                                    public void result(String memo, int paravalue) {
                                        Log.e("devlog---", "验券成功返回：" + memo);
                                        memo7 = memo;
                                        // This dialog and the shared MenuTabActivity dialog are
                                        // both closed before the details screen opens. dismiss
                                        // also unregisters from EventBus, so later 911 or 912
                                        // events no longer reach this dialog.
                                        dismiss();
                                        if (MenuTabActivity.autoChooseCouponVerifyDialog != null) {
                                            MenuTabActivity.autoChooseCouponVerifyDialog.dismiss();
                                        }
                                        judgeCoupon(allDishPlatformBySkuId, convertedTrirdPlatformCoupon, memo7, couponcode, COUPONTYPE);
                                    }

                                    @Override
                                    public void error(Throwable e) {
                                        ToastUtils.show("验券失败:" + e.getMessage());
                                    }
                                });
                            } else {
                                dismiss();
                                if (MenuTabActivity.autoChooseCouponVerifyDialog != null) {
                                    MenuTabActivity.autoChooseCouponVerifyDialog.dismiss();
                                }
                                judgeCoupon(allDishPlatformBySkuId, convertedTrirdPlatformCoupon, "", couponcode, COUPONTYPE);
                            }
                        }else {
                            if (MyHttpUtil.isEnablePreCheckCoupon()) {//IsEnablePreCheckCoupon
                                //记录交易
                                new MyHttpUtil(mContext, 1).PreCheckThirdPlatformCoupon(orderId, couponcode, conponjson, COUPONTYPE)
                                        .subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
                                            @Override
                                            public void result(String memo, int paravalue) {
                                                Log.e("devlog---", "验券成功返回：" + memo);
                                                memo7 = memo;
                                                dismiss();
                                                if (MenuTabActivity.autoChooseCouponVerifyDialog != null) {
                                                    MenuTabActivity.autoChooseCouponVerifyDialog.dismiss();
                                                }
                                                judgeCoupon(allDishPlatformBySkuId, convertedTrirdPlatformCoupon, memo7, couponcode, COUPONTYPE);
                                            }

                                            @Override
                                            public void error(Throwable e) {
                                                // A message containing "timeout" also opens the tips
                                                // dialog with the upgrade hint; every error shows
                                                // the toast.
                                                if(e.getMessage().contains("timeout")){
                                                    tipsDialog.setTvTitleRed("验券失败");
                                                    tipsDialog.setTipsRed("当前前台版本不支持前置验券功能，请升级前台版本！");
                                                    tipsDialog.showDialog();
                                                }
                                                ToastUtils.show("验券失败:" + e.getMessage());
                                            }
                                        }));
                            } else {
                                dismiss();
                                if (MenuTabActivity.autoChooseCouponVerifyDialog != null) {
                                    MenuTabActivity.autoChooseCouponVerifyDialog.dismiss();
                                }
                                judgeCoupon(allDishPlatformBySkuId, convertedTrirdPlatformCoupon, "", couponcode, COUPONTYPE);
                            }
                        }

                    }else {

                        //验券
                        final String couponcode = etCode.getText().toString();
                        //记录交易
                        new MyHttpUtil(mContext).getZhuoTaiIsLock(deskId,new RequestListener(){
                            @Override
                            public void backResult(String toString) {
                                // The lock state is fetched again at verify time; for "lock" only
                                // a toast is shown and the dialog stays open.
                                if(toString.equals("lock")){
                                    ToastUtils.show("该桌台已被锁定，无法验券！");
                                }else {
                                            if (BaseApplication.isNet) {

                                                // The coupon JSON carries the count set by the
                                                // quantity dialog, so the server verifies that many
                                                // uses.
                                                new MyHttpUtil(mContext, 1).CheckThirdPlatformCoupon(orderId, couponcode, gson.toJson(trirdPlatformCoupon), COUPONTYPE, new NetRequestResult_Listener() {
                                                    @Override
                                                    public void result(String memo, int paravalue) {
                                                        Log.e("devlog---", "验券成功！" + memo + "---通知结算界面刷新支付方式！");
                                                        ToastUtils.show("验券成功！");
                                                        // Posts status 336, which the log line above
                                                        // describes as telling the settlement screen to
                                                        // refresh its payment methods; then both this dialog
                                                        // and the shared ChoosePayDialog dialog are closed.
                                                        EventBus.getDefault().post(new CommentEvent("验券成功", 336));
                                                        dismiss();
                                                        if (ChoosePayDialog.autoChooseCouponVerifyDialog != null) {
                                                            ChoosePayDialog.autoChooseCouponVerifyDialog.dismiss();
                                                        }
                                                    }

                                                    @Override
                                                    public void error(Throwable e) {

                                                        if (tipsDialog == null) {
                                                            tipsDialog = new TipsDialog(mContext);
                                                        }
                                                        // This failure path uses the plain title and text
                                                        // setters, not the red ones used in the pre-check
                                                        // paths.
                                                        tipsDialog.setTvTitle("验券失败");
                                                        tipsDialog.setTips(e.getMessage());
                                                        if (!tipsDialog.isShowing()) {
                                                            tipsDialog.showDialog();
                                                        }

                                                        ToastUtils.show("验券失败:" + e.getMessage());
                                                        Log.e("devlog---", "验券失败！" + e.getMessage());
                                                    }
                                                });
                                            } else {
                                                new MyHttpUtil(mContext, 1).CheckThirdPlatformCoupon(orderId, couponcode, gson.toJson(trirdPlatformCoupon), COUPONTYPE).subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
                                                    @Override
                                                    public void result(String memo, int paravalue) {
                                                        Log.e("devlog---", "验券成功！" + memo + "---通知结算界面刷新支付方式！");
                                                        ToastUtils.show("验券成功！");
                                                        EventBus.getDefault().post(new CommentEvent("验券成功", 336));
                                                        dismiss();
                                                        if (ChoosePayDialog.autoChooseCouponVerifyDialog != null) {
                                                            ChoosePayDialog.autoChooseCouponVerifyDialog.dismiss();
                                                        }
                                                    }

                                                    @Override
                                                    public void error(Throwable e) {

                                                        if (tipsDialog == null) {
                                                            tipsDialog = new TipsDialog(mContext);
                                                        }
                                                        tipsDialog.setTvTitle("验券失败");
                                                        tipsDialog.setTips(e.getMessage());
                                                        if (!tipsDialog.isShowing()) {
                                                            tipsDialog.showDialog();
                                                        }

                                                        ToastUtils.show("验券失败:" + e.getMessage());
                                                        Log.e("devlog---", "验券失败！" + e.getMessage());
                                                    }
                                                }));
                                            }
                                }
                            }
                        });

                    }

                } else {
                    // No mapping row for the SKU: a red tips dialog asks the user to check that
                    // data is up to date.
                    if(tipsDialog==null){
                        tipsDialog=new TipsDialog(mContext);
                    }
                    tipsDialog.setTvTitleRed("验券失败");
                    tipsDialog.setTipsRed("核销失败，未找到关联券菜品信息，请检查数据是否更新！");
                    if (!tipsDialog.isShowing()) {
                        tipsDialog.showDialog();
                    }
                }
            }
        }).showDialog();

    }


    /**
     * A list with exactly one entry is accepted: one dish ID opens CouponDetailsActivity directly;
     * several comma-separated IDs must each resolve to a package, and the user picks one. An empty
     * list or more than one entry only shows a toast. getAllDishPlatformBySkuId adds one entry per
     * dish type with matching dishes, so two such types make this fail.
     */
    private void judgeCoupon( List<String> allDishPlatformBySkuId, ConvertedTrirdPlatformCoupon convertedTrirdPlatformCoupon, String memo7, String couponcode, int COUPONTYPE) {
        //如果有多个UID 则弹框选择 组合菜UID
        if (allDishPlatformBySkuId.size() == 1) {
            try {
                String uid = allDishPlatformBySkuId.get(0);
                Log.e("devlog---", "UID=" + uid);
                // A single entry may hold several comma-separated IDs; for example "d1" gives one
                // part and "p1,p2" gives two, which takes the package path.
                String[] split = uid.split(",");
                if (split.length == 1) {
                    //直接验券
                    Intent intent = new Intent();
                    intent.setClass(mContext, CouponDetailsActivity.class);
                    // Copied into an ArrayList because putExtra accepts a list only as a concrete
                    // serializable type.
                    intent.putExtra("allDishPlatformBySkuId", new ArrayList<>(allDishPlatformBySkuId));
                    intent.putExtra("convertedTrirdPlatformCoupon", convertedTrirdPlatformCoupon);
                    intent.putExtra("count", count);
                    intent.putExtra("deskId", deskId);
                    intent.putExtra("memo7", memo7);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("couponcode", couponcode);
                    intent.putExtra("COUPONTYPE", COUPONTYPE);
                    mContext.startActivity(intent);
                } else {
                    //查询套餐
                    ArrayList<TaoCan> taoCans = new ArrayList<>();

                    // Every ID must map to a package through SharedData.getTaoCan; the first miss
                    // shows a toast and stops, so a partial package list is never offered.
                    for (int i = 0; i < split.length; i++) {
                        //选择套餐
                        TaoCan taocan = SharedData.getTaoCan(split[i]);
                        if (taocan == null) {
                            ToastUtils.show("前置验券仅支持单个菜品");
                            return;
                        }
                        taoCans.add(taocan);
                    }
                    new ChooseCouponPackageDialog(mContext, taoCans, convertedTrirdPlatformCoupon, new ChooseCouponPackageDialog.ChooseTaoCanListener() {
                        @Override
                        public void choose(TaoCan taoCan) {
                            //验证是否沽清及价格
                            Log.e("devlog---", "选中的套餐=" + taoCan.toString());
                            // The chosen package is checked against sold-out data using the chosen
                            // count before its price is checked.
                            if (checkDishIsGuQing(taoCan.getScomb_ID(), count)) {
                                ToastUtils.show("当前菜品已被沽清！");
                                return;
                            }

                            // checkDishPriceIsSetOk shows its own toast on failure, so this only
                            // returns.
                            if (!checkDishPriceIsSetOk(taoCan.getScomb_SalePrice(), convertedTrirdPlatformCoupon)) {
                                return;
                            }
                            Intent intent = new Intent();
                            intent.setClass(mContext, CouponDetailsActivity.class);
                            intent.putExtra("allDishPlatformBySkuId", new ArrayList<>(allDishPlatformBySkuId));
                            intent.putExtra("convertedTrirdPlatformCoupon", convertedTrirdPlatformCoupon);
                            intent.putExtra("count", count);
                            intent.putExtra("deskId", deskId);
                            intent.putExtra("memo7", memo7);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("couponcode", couponcode);
                            intent.putExtra("COUPONTYPE", COUPONTYPE);
                            // Same extras as the single-dish path plus the chosen package under
                            // "taocan".
                            intent.putExtra("taocan", taoCan);
                            mContext.startActivity(intent);

                        }
                    }).showDialog();
                }

            } catch (Exception e) {
                // Any exception in this block, such as a failed lookup or launch, is reported as
                // no matching dish.
                ToastUtils.show("未找到券关联菜品！！！");
                Log.e("devlog---", "生成菜品失败=" + e.toString());
            }
        } else if (allDishPlatformBySkuId.isEmpty()) {
            ToastUtils.show("未找到券关联菜品！！！");
        } else {
            ToastUtils.show("前置验券仅支持单个菜品");
        }
    }


    //验证商品价格
    private boolean checkDishPriceIsSetOk(double dealPrice, ConvertedTrirdPlatformCoupon trirdPlatformCoupon) {

        // Accepts a sale price between the coupon's buy price and market price, both inclusive.
        // Above the market price it still passes while the preference is "0". For example with buy
        // 25 and market 50: 20 fails, 40 passes, 60 passes by default and fails once the
        // preference is set to another value.
        if (trirdPlatformCoupon.getCouponBuyPrice() > dealPrice) {
            //不能小于券购买价
            ToastUtils.show("当前券关联品相售卖价格低于三方券购买原价");
            return false;
        } else if (trirdPlatformCoupon.getCouponMarketPrice() < dealPrice) {
            //不能大于市场价
            String isPlatformCouponJudgeOriginPrice = Tools.getPreferencesValue("pellatra", "IsPlatformCouponJudgeOriginPrice", "0");//默认为不判断
            if (isPlatformCouponJudgeOriginPrice.equals("0")) {
                return true;
            } else {
                ToastUtils.show("当前券关联品相售卖价格高于三方券设置的市场价");
            }

            return false;
        } else if (trirdPlatformCoupon.getCouponBuyPrice() <= dealPrice && trirdPlatformCoupon.getCouponMarketPrice() >= dealPrice) {
            return true;
        } else {
            // Fallback when none of the comparisons above hold; it names the coupon title in the
            // toast.
            ToastUtils.show("未匹配到券【" + trirdPlatformCoupon.getCouponTitle() + "】对应品项");
            return false;
        }
    }


    /**
     * Scans the sold-out array for an entry with the same dish ID whose remaining amount is 0 or
     * below the requested count. For example remaining 2 with count 3 is sold out, while remaining
     * 3 is not. A null array gives false, and entries that fail to parse are skipped.
     */
    public boolean checkDishIsGuQing(String id, double count) {
        //判断是否是沽清
        boolean isGuQing = false;
        if (SharedData.gqdish != null) {
            for (int j = 0; j < SharedData.gqdish.length(); j++) {

                try {
                    JSONObject gqInfo = (JSONObject) SharedData.gqdish.get(j);
                    String gqid = gqInfo.getString("DishGQ_Dish_ID");
                    double gqcount = gqInfo.getDouble("DishGQ_DishNum");

                    // The first matching entry decides and ends the scan.
                    if (id.equals(gqid) && (gqcount == 0 || gqcount < count)) {
                        isGuQing = true;
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        return isGuQing;
    }

    /**
     * 通过dealid 获取配置的菜品
     */
    private List<String> getAllDishPlatformBySkuId(String skUid) {
        // Finds the mapping row whose DealID equals the SKU and returns null when there is none.
        // With no dish types configured the result is one entry, the row's raw DishUIDs string.
        // Otherwise each type ID adds one comma-joined entry of that type's dishes, minus those
        // whose ID appears in DishUIDs, and types left with no dishes add nothing.
        List<String> uids = new ArrayList<>();
        //skuid查找对应配置的菜品
        BaseDishPlatform baseDishPlatform = new Select().from(BaseDishPlatform.class).where(BaseDishPlatform_Table.DealID.eq(skUid)).querySingle();
        if (baseDishPlatform == null) {
            return null;
        }
        //查询配置的菜品分类 找到所有菜品
        if (TextUtils.isEmpty(baseDishPlatform.getDishTypeUIDs())) {
            //未配置分类直接获取菜品信息
            uids.add(baseDishPlatform.getDishUIDs());
        } else {

            // For example types "T1,T2", where T1 has d1 and d2, T2 has none, and DishUIDs is
            // "d2", give the result ["d1"].
            String[] cs = baseDishPlatform.getDishTypeUIDs().split(",");
            for (int j = 0; j < cs.length; j++) {
                //根据菜品类型id查询 菜品信息
                List<Dish> lstDishes = new Select().from(Dish.class).where(Dish_Table.DishType_ID.eq(cs[j])).queryList();
                // IDs are joined with a trailing comma, which the substring below removes before
                // the entry is added.
                String dishids = "";
                for (int i = 0; i < lstDishes.size(); i++) {
                    //剔除掉固定指定的菜品
                    if (TextUtils.isEmpty(baseDishPlatform.getDishUIDs())) {
                        // With no fixed dish IDs configured, every dish of the type is kept;
                        // otherwise dishes whose ID appears in the fixed string are left out.
                        dishids = dishids + lstDishes.get(i).getDish_ID() + ",";
                    } else if (baseDishPlatform.getDishUIDs().contains(lstDishes.get(i).getDish_ID())) {

                    } else {
                        dishids = dishids + lstDishes.get(i).getDish_ID() + ",";
                    }
                }
                if(!TextUtils.isEmpty(dishids)) {
                    uids.add(dishids.substring(0, dishids.length() - 1));
                }
            }
        }

        for (int i = 0; i < uids.size(); i++) {
            Log.e("devlog---", "验券的菜品为:" + uids.get(i));
        }

        return uids;
    }


    /**
     * Hiding also closes the tips dialog so it is not left over a hidden dialog; EventBus stays
     * registered until dismiss.
     */
    @Override
    public void hide() {
        super.hide();
        if(tipsDialog!=null){
            tipsDialog.dismiss();
        }

    }


    //recive
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommentEvent event) {
        // Runs on the main thread. Status 911 re-verifies the stored coupon, first fetching
        // orderId from the desk when it is empty; status 912 replaces orderId with a non-empty
        // message. Other statuses are ignored.
        Logger.w("onMessageEvent" + event.toString());
        switch (event.getStatus()) {
            case 911:
                if(TextUtils.isEmpty(orderId)){
                    new MyHttpUtil(mContext).getZhuoTaiInfoByDeskId(deskId, new RequestListener() {
                        @Override
                        public void backResult(String memo) {
                            orderId=memo;
                            checkThirdPlatformCoupon();
                        }
                    });
                }else {
                    checkThirdPlatformCoupon();
                }
                break;
            case 912:
                Log.e("asd", "刷新订单拿到得orderid=" + event.getMsg());
                if(!TextUtils.isEmpty(event.getMsg())){
                    this.orderId = event.getMsg();
                }
                break;
        }
    }

    /**
     * Sends the last looked-up coupon with the current code text: a pre-check when pre-check is
     * enabled, a full check otherwise. A success clears the code and posts 913 after a pre-check
     * or 336 after a check; unlike the ShowCouponInfo paths, the dialog stays open.
     */
    public void checkThirdPlatformCoupon() {

        Log.e("devlog---", "验券orderId = "+orderId);
        Log.e("devlog---", "验券code = "+etCode.getText().toString());
        Log.e("devlog---", "验券信息:"+gson.toJson(trirdPlatformCoupon).toString());

        if (BaseApplication.isNet) {
            if(MyHttpUtil.isEnablePreCheckCoupon()) {//IsEnablePreCheckCoupon
                new MyHttpUtil(mContext, 1).PreCheckThirdPlatformCoupon(orderId, etCode.getText().toString(), gson.toJson(trirdPlatformCoupon), COUPONTYPE, new NetRequestResult_Listener() {
                    @Override
                    public void result(String memo, int paravalue) {
                        ToastUtils.show("验券成功！");
                        etCode.setText("");
                        // Status 913 follows a pre-check here, while the plain check below posts
                        // 336, so listeners can tell the two apart.
                        EventBus.getDefault().post(new CommentEvent("验券成功", 913));//前置验券
                    }

                    @Override
                    public void error(Throwable e) {
                        if(tipsDialog==null){
                            tipsDialog=new TipsDialog(mContext);
                        }
                        tipsDialog.setTvTitleRed("验券失败");
                        tipsDialog.setTipsRed(e.getMessage());
                        if(!tipsDialog.isShowing()){
                            tipsDialog.showDialog();
                        }
                        ToastUtils.show("验券失败:" + e.getMessage());
                        Log.e("devlog---", "验券失败！" + e.getMessage());
                    }
                });
            }else {
                new MyHttpUtil(mContext, 1).CheckThirdPlatformCoupon(orderId, etCode.getText().toString(), gson.toJson(trirdPlatformCoupon), COUPONTYPE, new NetRequestResult_Listener() {
                    @Override
                    public void result(String memo, int paravalue) {
                        ToastUtils.show("验券成功！");
                        etCode.setText("");
                        EventBus.getDefault().post(new CommentEvent("验券成功", 336));
                    }

                    @Override
                    public void error(Throwable e) {
                        if(tipsDialog==null){
                            tipsDialog=new TipsDialog(mContext);
                        }
                        tipsDialog.setTvTitle("验券失败");
                        tipsDialog.setTips(e.getMessage());
                        if(!tipsDialog.isShowing()){
                            tipsDialog.showDialog();
                        }
                        ToastUtils.show("验券失败:" + e.getMessage());
                        Log.e("devlog---", "验券失败！" + e.getMessage());
                    }
                });
            }
        } else {
            if(MyHttpUtil.isEnablePreCheckCoupon()) {
                new MyHttpUtil(mContext, 1).PreCheckThirdPlatformCoupon(orderId, etCode.getText().toString(), gson.toJson(trirdPlatformCoupon), COUPONTYPE).subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
                    @Override
                    public void result(String memo, int paravalue) {
                        Log.e("devlog---", "验券成功！" + memo);
                        ToastUtils.show("验券成功！");
                        etCode.setText("");
                        EventBus.getDefault().post(new CommentEvent("验券成功", 913));
                    }

                    @Override
                    public void error(Throwable e) {

                        // Errors while building or showing the tips dialog are only logged, so the
                        // toast below still appears.
                        try {
                            if (tipsDialog == null) {
                                tipsDialog = new TipsDialog(mContext);
                            }
                            tipsDialog.setTvTitleRed("验券失败");
                            tipsDialog.setTipsRed(e.getMessage());
                            if (!tipsDialog.isShowing()) {
                                tipsDialog.showDialog();
                            }

                        } catch (Exception e2) {
                            Log.e("devlog---", "验券失败一次！" + e2.getMessage());
                        }
                        ToastUtils.show("验券失败:" + e.getMessage());
                        Log.e("devlog---", "验券失败！" + e.getMessage());
                    }
                }));
            }else {

                new MyHttpUtil(mContext, 1).CheckThirdPlatformCoupon(orderId, etCode.getText().toString(), gson.toJson(trirdPlatformCoupon), COUPONTYPE).subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
                    @Override
                    public void result(String memo, int paravalue) {
                        Log.e("devlog---", "验券成功！" + memo);
                        ToastUtils.show("验券成功！");
                        etCode.setText("");
                        EventBus.getDefault().post(new CommentEvent("验券成功", 336));
                    }

                    @Override
                    public void error(Throwable e) {

                        try {
                            if (tipsDialog == null) {
                                tipsDialog = new TipsDialog(mContext);
                            }
                            tipsDialog.setTvTitle("验券失败");
                            tipsDialog.setTips(e.getMessage());
                            if (!tipsDialog.isShowing()) {
                                tipsDialog.showDialog();
                            }

                        } catch (Exception e2) {
                            Log.e("devlog---", "验券失败一次！" + e2.getMessage());
                        }
                        ToastUtils.show("验券失败:" + e.getMessage());
                        Log.e("devlog---", "验券失败！" + e.getMessage());
                    }
                }));

            }
        }
    }


    /**
     * Closes the dialog at once when the desk reports "lock"; any other reply leaves it open.
     */
    private void checkZtIsLock(String deskId) {
        new MyHttpUtil(mContext).getZhuoTaiIsLock(deskId,new RequestListener(){
            @Override
            public void backResult(String toString) {
                if(toString.equals("lock")){
                    ToastUtils.show("该桌台已被锁定，无法验券！");
                    dismiss();
                }
            }
        });

    }


    /**
     * Unregisters from EventBus so no event reaches this dialog after it closes; the verify
     * success paths and the lock check both end here.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }
}
