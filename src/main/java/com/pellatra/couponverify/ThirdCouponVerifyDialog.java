/*
 * Runs a coupon check for an order. The operator scans or types a coupon code and the server looks
 * it up. The returned coupon fills the dialog, the chosen count drives a server-side offset
 * calculation, and confirming redeems the coupon. Each network step has two paths, chosen by
 * BaseApplication.isNet: a callback API whose results are posted back through a view, or an
 * Observable API consumed by MyObserver. The looked-up coupon and its usable count are kept in
 * fields shared by the count watcher, the plus and minus buttons and the verify button, so
 * counting and verifying only work after a lookup succeeds. A successful redemption posts an
 * EventBus event and closes the dialog after a short delay.
 */
package com.pellatra.couponverify;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.act.ZxingActivity;
import com.pellatra.base.BaseApplication;
import com.pellatra.couponverify.bean.Verifyresult;
import com.pellatra.couponverify.entity.ConvertedTrirdPlatformCoupon;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.events.CommentEvent;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.request.MyObserver;
import com.pellatra.utils.CustomInputFilter;
import com.pellatra.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ThirdCouponVerifyDialog extends Dialog {

    /**
     * Used to inflate the layout, start the scanner, build every request helper and read display
     * metrics in showDialog.
     */
    private Context mContext;
    /**
     * Sent with every lookup, offset and verify request.
     */
    private String orderId;
    /**
     * Amount shown unchanged in the pay field after each lookup; nothing in this class
     * recalculates it.
     */
    private double needPayMoney;

    /**
     * Static, so every instance shares it. Each constructor call overwrites it, and the title,
     * lookups, offset calculation and verification read it at the moment they run.
     */
    private static int COUPONTYPE=BaseApplication.DOUYINCOUPONTYPE;
    /**
     * Passed as the extra argument of every four-argument lookup, including the retry made after a
     * three-argument lookup fails.
     */
    private static int PRECOUPONTYPE;

    /**
     * Inflated content view, kept so showDialog can set it on the window again after show().
     */
    private View v;
    /**
     * Table id whose lock state is checked before a coupon is redeemed.
     */
    private String deskId;

    private ImageView ivScan;
    private EditText edNumber;
    private TextView tvZongNum;
    private TextView tvKeYongNum;
    private TextView tvDiYongFangShi;
    private TextView tvName;
    private TextView tvTypeNmae;
    private EditText edUseNum;
    private ImageView ivJia;
    private ImageView ivJian;
    private TextView tvDiYongMoeny;
    private TextView tvDaiFuMoeny;
    private Button btnQuery;
    private Button btnCoupon;
    private Button canCelCoupon;
    private ImageView ivClose;
    private TextView tvDialogName;

    /**
     * One Gson instance parses every lookup reply and serializes the current coupon for offset and
     * verify requests.
     */
    private Gson gson = new Gson();

    /**
     * Created in the constructor, but every error path re-creates it if null before setting a
     * failure title and message; hide() dismisses it.
     */
    private TipsDialog tipsDialog;


    private List<Verifyresult> verify_results;

    /**
     * Upper bound on the coupon count, copied from the last lookup's order maximum. It stays 0
     * until a lookup succeeds, so until then the verify guard rejects every count and the plus
     * button resets the field to 0.
     */
    private int canUseNum=0;

    /**
     * Last looked-up coupon, assigned only by ShowCouponInfo. The count watcher skips its request
     * while this is null, and its use count is updated in place before it is serialized.
     */
    private ConvertedTrirdPlatformCoupon trirdPlatformCoupon;


    /**
     * Order matters: the layout must be set before initView looks up views, and initView must run
     * before initListener attaches handlers to them. Touches outside do not close the dialog, so
     * only the cancel or close buttons or a successful redemption dismiss it.
     */
    public ThirdCouponVerifyDialog(Context mContext, String OrderId, double needPayMoney, int couponType,String deskId) {
        super(mContext, R.style.DialogStyle);
        this.mContext = mContext;
        this.orderId = OrderId;
        this.needPayMoney = needPayMoney;
        COUPONTYPE=couponType;
        this.deskId=deskId;
        v = LayoutInflater.from(mContext).inflate(R.layout.dialog_douyin_couponverify, null);
        setContentView(v);

        setCanceledOnTouchOutside(false);

        initView();
        initListener();
        tipsDialog = new TipsDialog(mContext);


    }


    /**
     * Looks up each widget from the inflated layout, then picks the title from COUPONTYPE. A value
     * matching none of the four BaseApplication constants compared here gets the final else title.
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
        btnQuery = findViewById(R.id.btn_dy_query);
        btnCoupon = findViewById(R.id.btn_dy_coupon);
        canCelCoupon = findViewById(R.id.btn_dy_cancel);
        tvDialogName=findViewById(R.id.tv_dialog_name);
        ivClose=findViewById(R.id.iv_close);

        if(COUPONTYPE==BaseApplication.MEITUANCOUPONTYPE){
            tvDialogName.setText("美团验券");
        }else if(COUPONTYPE==BaseApplication.DOUYINCOUPONTYPE){
            tvDialogName.setText("抖音验券");
        }else if(COUPONTYPE==BaseApplication.GAODECOUPONTYPE){
            tvDialogName.setText("高德验券");
        }else if(COUPONTYPE==BaseApplication.JINGDONGCOUPONTYPE){
            tvDialogName.setText("京东验券");
        }else{
            tvDialogName.setText("快手验券");
        }
    }

    /**
     * Wires up scanning, manual lookup, the count field and its buttons, verification and closing.
     * Scanning and manual lookup follow the same flow and differ only in where the code comes
     * from.
     */
    private void initListener() {
        //扫描，查询券
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scanner reports back only through the static callback registered below, not
                // through an activity result.
                Intent intent = new Intent(mContext, ZxingActivity.class);
                mContext.startActivity(intent);
            }
        });

        // The scanned text is written into the code field and looked up at once, without pressing
        // the query button.
        ZxingActivity.setScanCallBackListener(new ZxingActivity.ScanCallBackListener() {
            @Override
            public void scanResult(final String msg) {
                edNumber.setText(msg);
                //查询券
                if (BaseApplication.isNet) {

                    // In the callback path the request starts from edNumber's message queue. The
                    // reply is posted through edNumber again, so Gson parsing and ShowCouponInfo
                    // touch the views on the UI thread.
                    edNumber.post(new Runnable() {
                        @Override
                        public void run() {
                            new MyHttpUtil(mContext, 1).getThirdPlatformCouponInfo(orderId,msg, COUPONTYPE,PRECOUPONTYPE, new NetRequestResult_Listener() {
                                @Override
                                public void result(final String requestResult, int code) {
                                    edNumber.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // This local shadows the field; ShowCouponInfo is what
                                            // stores the coupon into the field.
                                            ConvertedTrirdPlatformCoupon trirdPlatformCoupon = gson.fromJson(requestResult, ConvertedTrirdPlatformCoupon.class);
                                            ShowCouponInfo(trirdPlatformCoupon);
                                        }
                                    });

                                }

                                @Override
                                public void error(Throwable ex) {
                                    Log.v("zzzzzz","启用新接口");
                                    if (tipsDialog == null) {
                                        tipsDialog = new TipsDialog(mContext);
                                    }
                                    // A message of exactly "timeout" gets a fixed retry hint. Any
                                    // other failure shows the exception message both as a toast
                                    // and in the tips dialog.
                                    if ("timeout".equals(ex.getMessage())) {
                                        ToastUtils.show("查券失败:网络请求超时，请重试或检查前台版本！");
                                        tipsDialog.setTvTitle("查券失败");
                                        tipsDialog.setTips("网络请求超时，请重试或检查前台版本！");
                                    } else {
                                        ToastUtils.show("查券失败:" + ex.getMessage());
                                        tipsDialog.setTvTitle("查券失败");
                                        tipsDialog.setTips(ex.getMessage());
                                    }
                                    // Shown only if not already visible, so repeated failures
                                    // update the same dialog instead of stacking new ones.
                                    if (!tipsDialog.isShowing()) {
                                        tipsDialog.showDialog();
                                    }
                                    Log.v("coupon", "查券失败:" + ex.getMessage());
                                }
                            });
                        }
                    });

                } else {
                    // Without isNet, the three-argument lookup is tried first. Only if it fails is
                    // the four-argument lookup with PRECOUPONTYPE tried, and only a second failure
                    // is reported to the user.
                    new MyHttpUtil(mContext,1).getThirdPlatformCouponInfo(orderId,msg, COUPONTYPE).subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
                        @Override
                        public void result(String requestResult, int code) {
                            ConvertedTrirdPlatformCoupon trirdPlatformCoupon = gson.fromJson(requestResult, ConvertedTrirdPlatformCoupon.class);
                            ShowCouponInfo(trirdPlatformCoupon);
                        }

                        @Override
                        public void error(Throwable ex) {
                            // Fallback lookup; on success it ends in the same ShowCouponInfo call
                            // as the first attempt.
                            new MyHttpUtil(mContext,1).getThirdPlatformCouponInfo(orderId,msg, COUPONTYPE,PRECOUPONTYPE).subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
                                @Override
                                public void result(String requestResult, int code) {
                                    ConvertedTrirdPlatformCoupon trirdPlatformCoupon = gson.fromJson(requestResult, ConvertedTrirdPlatformCoupon.class);
                                    ShowCouponInfo(trirdPlatformCoupon);
                                }

                                @Override
                                public void error(Throwable ex) {
                                    Log.v("zzzzzz","启用新接口");
                                    if (tipsDialog == null) {
                                        tipsDialog = new TipsDialog(mContext);
                                    }
                                    if ("timeout".equals(ex.getMessage())) {
                                        ToastUtils.show("查券失败:网络请求超时，请重试或检查前台版本！");
                                        tipsDialog.setTvTitle("查券失败");
                                        tipsDialog.setTips("网络请求超时，请重试或检查前台版本！");
                                    } else {
                                        ToastUtils.show("查券失败:" + ex.getMessage());
                                        tipsDialog.setTvTitle("查券失败");
                                        tipsDialog.setTips(ex.getMessage());
                                    }
                                    if (!tipsDialog.isShowing()) {
                                        tipsDialog.showDialog();
                                    }
                                    Log.v("coupon", "查券失败:" + ex.getMessage());
                                }
                            }));

                        }
                    }));
                }
            }
        });


        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code field makes the button do nothing, with no message.
                if (!TextUtils.isEmpty(edNumber.getText().toString())) {
                    // Captured as final, so the callbacks below use the code as it was when the
                    // button was pressed, even if the field is edited before the reply arrives.
                    final String code = edNumber.getText().toString();
                    if (BaseApplication.isNet) {
                        edNumber.post(new Runnable() {
                            @Override
                            public void run() {
                                new MyHttpUtil(mContext,1).getThirdPlatformCouponInfo(orderId,code, COUPONTYPE,PRECOUPONTYPE, new NetRequestResult_Listener() {
                                    @Override
                                    public void result(final String requestResult, int code) {
                                        edNumber.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ConvertedTrirdPlatformCoupon trirdPlatformCoupon = gson.fromJson(requestResult, ConvertedTrirdPlatformCoupon.class);
                                                ShowCouponInfo(trirdPlatformCoupon);
                                            }
                                        });

                                    }

                                    @Override
                                    public void error(Throwable ex) {

                                        if (tipsDialog == null) {
                                            tipsDialog = new TipsDialog(mContext);
                                        }
                                        if ("timeout".equals(ex.getMessage())) {
                                            ToastUtils.show("查券失败:网络请求超时，请重试或检查前台版本！");
                                            tipsDialog.setTvTitle("查券失败");
                                            tipsDialog.setTips("网络请求超时，请重试或检查前台版本！");
                                        } else {
                                            ToastUtils.show("查券失败:" + ex.getMessage());
                                            tipsDialog.setTvTitle("查券失败");
                                            tipsDialog.setTips(ex.getMessage());
                                        }
                                        if (!tipsDialog.isShowing()) {
                                            tipsDialog.showDialog();
                                        }
                                        Log.v("coupon", "查券失败:" + ex.getMessage());
                                    }
                                });
                            }
                        });

                    } else {
                        // Same two-step attempt as the scan path: the three-argument lookup first,
                        // then the four-argument lookup with PRECOUPONTYPE only after an error.
                        new MyHttpUtil(mContext,1).getThirdPlatformCouponInfo(orderId,code, COUPONTYPE).subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
                            @Override
                            public void result(String requestResult, int code) {
                                ConvertedTrirdPlatformCoupon trirdPlatformCoupon = gson.fromJson(requestResult, ConvertedTrirdPlatformCoupon.class);
                                ShowCouponInfo(trirdPlatformCoupon);
                            }

                            @Override
                            public void error(Throwable ex) {
                                Log.v("zzzzzz","启用新接口");
                                new MyHttpUtil(mContext,1).getThirdPlatformCouponInfo(orderId,code, COUPONTYPE,PRECOUPONTYPE).subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
                                    @Override
                                    public void result(String requestResult, int code) {
                                        ConvertedTrirdPlatformCoupon trirdPlatformCoupon = gson.fromJson(requestResult, ConvertedTrirdPlatformCoupon.class);
                                        ShowCouponInfo(trirdPlatformCoupon);
                                    }

                                    @Override
                                    public void error(Throwable ex) {
                                        if (tipsDialog == null) {
                                            tipsDialog = new TipsDialog(mContext);
                                        }
                                        if ("timeout".equals(ex.getMessage())) {
                                            ToastUtils.show("查券失败:网络请求超时，请重试或检查前台版本！");
                                            tipsDialog.setTvTitle("查券失败");
                                            tipsDialog.setTips("网络请求超时，请重试或检查前台版本！");
                                        } else {
                                            ToastUtils.show("查券失败:" + ex.getMessage());
                                            tipsDialog.setTvTitle("查券失败");
                                            tipsDialog.setTips(ex.getMessage());
                                        }
                                        if (!tipsDialog.isShowing()) {
                                            tipsDialog.showDialog();
                                        }
                                        Log.v("coupon", "查券失败:" + ex.getMessage());
                                    }
                                }));
                            }
                        }));
                    }
                }
            }
        });

        // Any change to the count field, whether typed, made by the plus and minus buttons or made
        // by ShowCouponInfo, requests the offset amount again for the current coupon.
        edUseNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Empty or non-numeric text throws here, and the catch below swallows it.
                    // Clearing the field therefore leaves the coupon's count and the offset text
                    // as they were.
                    int num=Integer.parseInt(editable.toString());
                    if(trirdPlatformCoupon!=null){
                        // The count is written into the coupon before it is serialized, so the
                        // server computes the offset from the new count. For example, typing 2
                        // sends useNum 2 inside the coupon JSON.
                        trirdPlatformCoupon.setUseNum(num);
                        if(BaseApplication.isNet){
                            new MyHttpUtil(mContext,1).calcThirdPlatformOffsetMoney(orderId, Integer.parseInt(edUseNum.getText().toString()), gson.toJson(trirdPlatformCoupon), COUPONTYPE, new NetRequestResult_Listener() {
                                @Override
                                public void result(final String requestResult, int code) {
                                    // Posted through a view so the text is written on the UI
                                    // thread. The reply goes into the offset field, while the pay
                                    // field keeps needPayMoney.
                                    tvDaiFuMoeny.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            tvDiYongMoeny.setText(requestResult);
                                        }
                                    });

                                }

                                @Override
                                public void error(Throwable ex) {
                                    // Offset failures are only logged, and the offset field keeps
                                    // its previous value.
                                    Log.v("coupon", "计算抵用价格出错：" + ex.toString());
                                }
                            });
                        }else{
                            new MyHttpUtil(mContext,1).calcThirdPlatformOffsetMoney(orderId, Integer.parseInt(edUseNum.getText().toString()), gson.toJson(trirdPlatformCoupon), COUPONTYPE).subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
                                @Override
                                public void result(String requestResult, int code) {
                                    tvDiYongMoeny.setText(requestResult);
                                }

                                @Override
                                public void error(Throwable ex) {
                                    Log.v("coupon", "计算抵用价格出错：" + ex.toString());
                                }
                            }));
                        }
                    }
                }catch (Exception ex){

                }

            }
        });

        // Adds one, but never beyond canUseNum. With canUseNum 3 and the field at 3, num becomes
        // 4, so the field is reset to 3 and the maximum is shown. Either new text fires the
        // watcher, which requests a new offset.
        ivJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field is ignored rather than treated as 0.
                if (TextUtils.isEmpty(edUseNum.getText().toString())) {
                    return;
                }
                int num = Integer.parseInt(edUseNum.getText().toString());
                num = num + 1;
                if (num > canUseNum) {
                    edUseNum.setText(canUseNum + "");
                    ToastUtils.show("最大使用张数为" + canUseNum + "张");
                } else {
                    edUseNum.setText(num + "");
                }
            }
        });

        // Subtracts one, down to a floor of 1. At 2 the field becomes 1. At 1 a minimum-count
        // toast appears and nothing changes. At 0, the value before any lookup, it returns
        // silently.
        ivJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(edUseNum.getText().toString())) {
                    return;
                }
                int num = Integer.parseInt(edUseNum.getText().toString());
                if (num == 1) {
                    ToastUtils.show("至少使用张数为1张");
                    return;
                } else if (num == 0) {
                    return;
                }

                edUseNum.setText((num - 1) + "");
            }
        });


        btnCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejects an empty count, 0, or anything above canUseNum, with the same toast in
                // all three cases. Before any lookup canUseNum is 0, so verifying needs a
                // successful lookup first.
                if(TextUtils.isEmpty(edUseNum.getText().toString()) || Integer.parseInt(edUseNum.getText().toString())==0 || Integer.parseInt(edUseNum.getText().toString())>canUseNum){
                    ToastUtils.show("当前验券可用数量为0！");
                    return;
                }
                // The table lock is checked before redeeming. A reply of exactly "lock" blocks
                // verification with a toast; any other reply proceeds.
                new MyHttpUtil(mContext).getZhuoTaiIsLock(deskId, new RequestListener() {
                    @Override
                    public void backResult(String msg) {
                        if(msg.equals("lock")){
                            ToastUtils.show("该桌台已被锁定，无法验券！");
                        }else{
                            if (BaseApplication.isNet) {
                                // The code sent is whatever the code field holds now, not
                                // necessarily the code that was looked up. The coupon JSON carries
                                // the use count last set by the watcher.
                                new MyHttpUtil(mContext,1).CheckThirdPlatformCoupon(orderId, edNumber.getText().toString(), gson.toJson(trirdPlatformCoupon), COUPONTYPE, new NetRequestResult_Listener() {
                                    @Override
                                    public void result(final String requestResult, int code) {
                                        // Posted to the UI thread so the toast, event and Handler
                                        // are created there. A Handler built without a looper
                                        // binds to the current thread's looper, which here is the
                                        // main one.
                                        btnCoupon.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Log.v("coupon", "验券成功！" + requestResult + "---通知结算界面刷新支付方式！");
                                                ToastUtils.show("验券成功！");
                                                // Posts the success on the default EventBus with
                                                // event code 0X150; subscribers decide what happens
                                                // next.
                                                EventBus.getDefault().post(new CommentEvent("验券成功", 0X150));
                                                final Handler handler = new Handler();
                                                // Dismissal runs 500 ms after the event is posted,
                                                // on the same Handler thread.
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        dismiss();
                                                    }
                                                }, 500);
                                            }
                                        });

                                    }

                                    @Override
                                    public void error(Throwable ex) {
                                        // Verification failures show a verify-failure title in the
                                        // tips dialog and also a toast. Unlike lookups, there is
                                        // no special message for a timeout.
                                        btnCoupon.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (tipsDialog == null) {
                                                    tipsDialog = new TipsDialog(mContext);
                                                }
                                                tipsDialog.setTvTitle("验券失败");
                                                tipsDialog.setTips(ex.getMessage());
                                                if (!tipsDialog.isShowing()) {
                                                    tipsDialog.showDialog();
                                                }
                                                ToastUtils.show("验券失败:" + ex.getMessage());
                                                Log.v("coupon", "验券失败！" + ex.getMessage());
                                            }
                                        });
                                    }
                                });

                            } else {
                                // Observable path with the same success and failure handling, but
                                // without first posting through a view.
                                new MyHttpUtil(mContext,1).CheckThirdPlatformCoupon(orderId, edNumber.getText().toString(), gson.toJson(trirdPlatformCoupon), COUPONTYPE).subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
                                    @Override
                                    public void result(String requestResult, int code) {
                                        Log.v("coupon", "验券成功！" + requestResult + "---通知结算界面刷新支付方式！");
                                        ToastUtils.show("验券成功！");
                                        EventBus.getDefault().post(new CommentEvent("验券成功", 0X150));
                                        final Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismiss();
                                            }
                                        }, 500);

                                    }

                                    @Override
                                    public void error(Throwable ex) {
                                        if (tipsDialog == null) {
                                            tipsDialog = new TipsDialog(mContext);
                                        }
                                        tipsDialog.setTvTitle("验券失败");
                                        tipsDialog.setTips(ex.getMessage());
                                        if (!tipsDialog.isShowing()) {
                                            tipsDialog.showDialog();
                                        }
                                        ToastUtils.show("验券失败:" + ex.getMessage());
                                        Log.v("coupon", "验券失败！" + ex.getMessage());
                                    }
                                }));
                            }
                        }
                    }
                });

            }
        });

        // Cancel only dismisses; the looked-up coupon is not redeemed.
        canCelCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Close behaves exactly like cancel.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * Stores the coupon and fills the display fields. The field is assigned first so the watcher,
     * fired by the setText below, already sees the new coupon. The use count starts from whatever
     * the count field holds (0 if empty). The field is then overwritten with the order maximum,
     * and the watcher sets that as the use count and requests its offset. For example, with an
     * empty field and an order maximum of 3, useNum goes from 0 to 3.
     */
    private void ShowCouponInfo(ConvertedTrirdPlatformCoupon trirdPlatformCoupon1) {
        //查询之后显示的券的信息
        this.trirdPlatformCoupon = trirdPlatformCoupon1;
        if (TextUtils.isEmpty(edUseNum.getText().toString())) {
            trirdPlatformCoupon1.setUseNum(0);
        } else {
            trirdPlatformCoupon1.setUseNum(Integer.parseInt(edUseNum.getText().toString()));
        }
        tvTypeNmae.setText(trirdPlatformCoupon1.getCouponGroupTypeName());
        tvName.setText(trirdPlatformCoupon1.getCouponTitle());
        tvZongNum.setText(trirdPlatformCoupon1.getCouponMaxNum() + "");
        tvKeYongNum.setText(trirdPlatformCoupon1.getOrderMaxNum() + "");
        // The offset field shows the market price until the offset reply triggered by the count
        // text replaces it.
        tvDiYongMoeny.setText(trirdPlatformCoupon1.getCouponMarketPrice() + "");
        tvDiYongFangShi.setText(trirdPlatformCoupon1.getCouponBuyPrice() + "抵" + trirdPlatformCoupon1.getCouponMarketPrice());
        edUseNum.setText(trirdPlatformCoupon1.getOrderMaxNum() + "");
        //可用的张数
        canUseNum=trirdPlatformCoupon1.getOrderMaxNum();
        tvDaiFuMoeny.setText(needPayMoney + "");

        // Switches the verify button to the orange background once a coupon is loaded. The button
        // is never disabled; only the canUseNum guard stops early presses.
        btnCoupon.setBackgroundResource(R.drawable.btn_orangenew_bg);

        // The count field's filter is built from canUseNum only after the new count has been
        // written.
        edUseNum.setFilters(new InputFilter[]{new CustomInputFilter(canUseNum)});

    }


    /**
     * show() must run first so the window exists and its attributes can be changed. The dim is set
     * to 0.6 and the width to 80% of the screen width; for example, a 1080 px screen gives 864 px.
     * Returns this so the call can be chained.
     */
    public ThirdCouponVerifyDialog showDialog() {

        show();
        Window window = this.getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.6f;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        lp.width = (int) (dm.widthPixels * 0.8);
        window.setAttributes(lp);
        return this;
    }

    /**
     * Also dismisses the tips dialog, so a failure message does not stay on screen after this
     * dialog is hidden.
     */
    @Override
    public void hide() {
        super.hide();
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
    }
}
