/*
 * A bottom dialog that checks a third-party platform coupon against a table order. The user either
 * scans a code, whose result returns through a callback set on the scanner activity, or opens a
 * hand-entry dialog. A scanned code is typed by prefix and looked up on the server, and the result
 * goes to a count dialog. For the "qian" source, the coupon is then matched to locally bound
 * dishes, optionally pre-checked, and handed to a detail screen or a package chooser; any other
 * source checks the desk lock and verifies on the server directly. Fields carry the order ID,
 * code, coupon and type between async callbacks, while EventBus events 911 and 912 start a
 * verification and refresh the order ID.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.act.CouponDetailsActivity;
import com.pellatra.act.ZxingActivity;
import com.pellatra.base.BaseApplication;
import com.pellatra.couponverify.entity.ConvertedTrirdPlatformCoupon;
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
import com.pellatra.request.HttpUtils;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.request.MyObserver;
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

public class AutoChooseCouponVerifyDialog extends Dialog {
    /**
     * Context that starts the scanner and the detail screen and builds every request helper;
     * inflation and the first tips dialog use getContext() instead.
     */
    private Context mContext;
    /**
     * One Gson reused to parse lookup responses and to serialise the coupon sent to the server.
     */
    private Gson gson = new Gson();
    /**
     * Set in ShowCouponInfo and read later by checkThirdPlatformCoupon, so it stays null until a
     * count dialog has been opened.
     */
    private ConvertedTrirdPlatformCoupon trirdPlatformCoupon;
    /**
     * Built once in initDialog; the error paths rebuild it when it is null, and hide() dismisses
     * it.
     */
    private TipsDialog tipsDialog;
    /**
     * Caller tag: "qian" selects the local-dish and pre-check path and sets PRECOUPONTYPE to 1;
     * any other value selects the lock check and direct verification.
     */
    private String from;
    /**
     * May start empty and be filled later by the constructor's desk lookup, by event 912, or just
     * before a 911 check; requests sent before that carry the empty value.
     */
    private String orderId;
    private String deskId;
    /**
     * Starts at 1 and is replaced by the number picked in the count dialog; judgeCoupon forwards
     * it and uses it as the minimum stock in the sold-out check.
     */
    private int count = 1;//验卷数量
    /**
     * Stays null until a pre-check succeeds; when pre-check is off, judgeCoupon receives an empty
     * string instead.
     */
    private String memo7; // 前置验卷返回信息

    /**
     * Static, so every instance shares it. It holds -1 until the first scan, then the type chosen
     * from the code prefix, which the lookup, the config branch, the pre-check and
     * checkThirdPlatformCoupon all reuse.
     */
    private static int COUPONTYPE = -1;
    /**
     * Also static; 1 when the dialog was built with from "qian", otherwise 0, and sent with the
     * coupon lookup.
     */
    private static int PRECOUPONTYPE = -1;
    /**
     * Raw text of the last scan; every verification call sends it, and checkThirdPlatformCoupon
     * clears it after a success.
     */
    String couponcode = "";
    /**
     * Hand-entry dialog, newly built on each click with the orderId, deskId and from values of
     * that moment.
     */
    public HandChooseCouponVerifyDialog chooseCouponVerifyDialog;

    /**
     * The fields are assigned before initDialog because initDialog passes deskId to the lock check
     * at once; the listeners it installs read the other fields only when they fire.
     */
    public AutoChooseCouponVerifyDialog(Context context, String orderId, String deskId, String from) {
        super(context);
        Log.e("coupon---", from);
        this.from = from;
        this.orderId = orderId;
        this.deskId = deskId;
        mContext = context;
        initDialog();
        // Without an order ID, the desk's current order is fetched in the background and written
        // into the field when backResult runs.
        if (TextUtils.isEmpty(this.orderId)) {
            MyHttpUtil myHttpUtil = new MyHttpUtil(mContext);
            myHttpUtil.getZhuoTaiInfoByDeskId(this.deskId, new RequestListener() {
                @Override
                public void backResult(String orderID) {
                    AutoChooseCouponVerifyDialog.this.orderId = orderID;
                    Log.e("coupon---", "刷新桌台拿到的orderId=" + AutoChooseCouponVerifyDialog.this.orderId);
                }
            });
        }

        // Only the scan callback reads PRECOUPONTYPE, so setting it after initDialog is still in
        // time.
        if ("qian".equals(from)) {
            PRECOUPONTYPE = 1;
        } else {
            PRECOUPONTYPE = 0;
        }
    }


    /**
     * Lays out the window, registers on EventBus, starts the lock check and wires both buttons and
     * the scan callback. It runs once from the constructor; a second run would register the same
     * subscriber again, which EventBus rejects.
     */
    private void initDialog() {
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_autoyanquan, null);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            // Full width, content height, pinned to the bottom; the transparent background lets
            // only the inflated layout draw.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.BottomDialogStyle;//动画
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Built up front so the error paths can normally reuse it without creating one.
        tipsDialog = new TipsDialog(getContext());
        TextView tvScan = view.findViewById(R.id.scan);
        TextView tvHand = view.findViewById(R.id.hand);

        // Paired with the unregister call in dismiss(); between the two, events 911 and 912 reach
        // onMessageEvent.
        EventBus.getDefault().register(this);


        // Asynchronous; if the desk reports "lock", the dialog closes itself.
        checkZtIsLock(deskId);


        // Only starts the scanner; the scanned code arrives through the static callback set
        // further down, not through an activity result.
        tvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ZxingActivity.class);
                mContext.startActivity(intent);
            }
        });

        // Opens a separate hand-entry dialog on top of this one; this dialog stays open.
        tvHand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCouponVerifyDialog = new HandChooseCouponVerifyDialog(mContext, orderId, deskId, from);
                chooseCouponVerifyDialog.show();
            }
        });

        // Each scanned code is stored in couponcode, typed by prefix and looked up on the server
        // with the current orderId and both type flags.
        ZxingActivity.setScanCallBackListener(new ZxingActivity.ScanCallBackListener() {
            @Override
            public void scanResult(String code) {
                Log.e("coupon---", code);
                couponcode = code;
                // The prefix picks the platform type: two URL prefixes, then "99", then "c:". A
                // code that matches none, such as "123456", takes the final else type.
                if (code.startsWith("https://v.douyin.com")) {//抖音券码
                    COUPONTYPE = BaseApplication.DOUYINCOUPONTYPE;
                } else if (code.startsWith("https://ksurl.cn")) {
                    COUPONTYPE = BaseApplication.KUAISHOUCOUPONTYPE;
                } else if (code.startsWith("99")) {
                    COUPONTYPE = BaseApplication.GAODECOUPONTYPE;
                } else if (code.startsWith("c:")) {
                    COUPONTYPE = BaseApplication.JINGDONGCOUPONTYPE;
                } else {
                    COUPONTYPE = BaseApplication.MEITUANCOUPONTYPE;
                }

                // Both branches run the same lookup; BaseApplication.isNet picks the callback
                // overload or the Observable overload subscribed through MyObserver.
                if (BaseApplication.isNet) {
                    MyHttpUtil myHttpUtil = new MyHttpUtil(mContext, 1);
                    myHttpUtil.getThirdPlatformCouponInfo(orderId, code, COUPONTYPE, PRECOUPONTYPE, new NetRequestResult_Listener() {
                        @Override
                        public void result(String melody, int code) {
                            // Parsed before branching and declared final so the inner config
                            // callback can capture it.
                            final ConvertedTrirdPlatformCoupon convertedTrirdPlatformCoupon = gson.fromJson(melody, ConvertedTrirdPlatformCoupon.class);
                            // Only the final else type runs the extra system config lookup; every
                            // other type goes straight to the count dialog.
                            if (COUPONTYPE == BaseApplication.MEITUANCOUPONTYPE) {
                                HttpUtils httpUtils = new HttpUtils(mContext);
                                httpUtils.GetNewSystemConfigByName("IsMTCouponWithDirectVerifySuccessively", new NetRequestResult_Listener() {
                                    @Override
                                    public void result(String melody, int code) {
                                        SystemNameModel configModel = new Gson().fromJson(melody, SystemNameModel.class);
                                        // When the config model is null, nothing is shown and the
                                        // flow ends without a message.
                                        if (configModel != null) {
                                            // When the config value is "1" and the deal price
                                            // differs from the buy price, at most one coupon may
                                            // be used. For example, dealPrice 30 with
                                            // couponBuyPrice 25 sets the maximum to 1 before the
                                            // count dialog opens.
                                            if (configModel.getConfigValue().equals("1") && convertedTrirdPlatformCoupon.dealPrice != convertedTrirdPlatformCoupon.couponBuyPrice) {
                                                ToastUtils.show("当前美团券存在新客立减，只能单张核销！");
                                                convertedTrirdPlatformCoupon.setCouponMaxNum(1);
                                                ShowCouponInfo(convertedTrirdPlatformCoupon);
                                            } else {
                                                ShowCouponInfo(convertedTrirdPlatformCoupon);
                                            }
                                        }
                                    }

                                    @Override
                                    public void error(Throwable ex) {
                                        Log.e("coupon---", "获取系统参数错误：" + ex.toString());
                                    }
                                });
                            } else {
                                ShowCouponInfo(convertedTrirdPlatformCoupon);
                            }
                        }

                        @Override
                        public void error(Throwable ex) {
                            TipsDialog tipsDialog1;
                            // Rebuilt only when the field was cleared; otherwise the instance from
                            // initDialog is reused.
                            if (tipsDialog == null) {
                                tipsDialog1 = new TipsDialog(mContext);
                                tipsDialog = tipsDialog1;
                            }
                            // Only a message of exactly "timeout" gets the front-end upgrade hint;
                            // any other message is shown as it is.
                            if (ex.getMessage().equals("timeout")) {
                                ToastUtils.show("查券失败:当前前台版本不支持橙子点单三方验券功能，请升级前台版本！");
                                tipsDialog.setTvTitleRed("查券失败");
                                tipsDialog.setTipsRed("当前前台版本不支持橙子点单三方验券功能，请升级前台版本！");
                            } else {
                                ToastUtils.show("查券失败:" + ex.getMessage());
                                tipsDialog.setTvTitleRed("查券失败");
                                tipsDialog.setTipsRed(ex.getMessage());
                            }
                            tipsDialog.showDialog();
                            Log.e("coupon---", "查券失败:" + ex.getMessage());
                        }
                    });
                } else {
                    // Same lookup in Observable form; MyObserver feeds the result into the same
                    // listener shape as above.
                    MyHttpUtil myHttpUtil = new MyHttpUtil(mContext, 1);
                    myHttpUtil.getThirdPlatformCouponInfo(orderId, code, COUPONTYPE, PRECOUPONTYPE).subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
                        @Override
                        public void result(String melody, int code) {
                            Log.e("coupon---", melody + "PRECOUPONTYPE---" + PRECOUPONTYPE);
                            final ConvertedTrirdPlatformCoupon convertedTrirdPlatformCoupon = gson.fromJson(melody, ConvertedTrirdPlatformCoupon.class);
                            // Mirrors the callback branch, including the config lookup and the
                            // one-use cap.
                            if (COUPONTYPE == BaseApplication.MEITUANCOUPONTYPE) {
                                HttpUtils httpUtils = new HttpUtils(mContext);
                                httpUtils.GetNewSystemConfigByName("IsMTCouponWithDirectVerifySuccessively", new NetRequestResult_Listener() {
                                    @Override
                                    public void result(String melody, int code) {
                                        SystemNameModel configModel = new Gson().fromJson(melody, SystemNameModel.class);
                                        if (configModel != null) {
                                            if (configModel.getConfigValue().equals("1") && convertedTrirdPlatformCoupon.dealPrice != convertedTrirdPlatformCoupon.couponBuyPrice) {
                                                ToastUtils.show("当前美团券存在新客立减，只能单张核销！");
                                                convertedTrirdPlatformCoupon.setCouponMaxNum(1);
                                                ShowCouponInfo(convertedTrirdPlatformCoupon);
                                            } else {
                                                ShowCouponInfo(convertedTrirdPlatformCoupon);
                                            }
                                        }
                                    }

                                    @Override
                                    public void error(Throwable ex) {
                                        Log.e("coupon---", "获取系统参数错误：" + ex.toString());
                                    }
                                });
                            } else {
                                ShowCouponInfo(convertedTrirdPlatformCoupon);
                            }
                        }

                        @Override
                        public void error(Throwable ex) {
                            TipsDialog tipsDialog1;
                            if (tipsDialog == null) {
                                tipsDialog1 = new TipsDialog(mContext);
                                tipsDialog = tipsDialog1;
                            }

                            // Same handling as the callback branch: an exact "timeout" message
                            // gets the upgrade hint.
                            if (ex.getMessage().equals("timeout")) {
                                ToastUtils.show("查券失败:当前前台版本不支持橙子点单三方验券功能，请升级前台版本！");
                                tipsDialog.setTvTitleRed("查券失败");
                                tipsDialog.setTipsRed("当前前台版本不支持橙子点单三方验券功能，请升级前台版本！");
                            } else {
                                ToastUtils.show("查券失败:" + ex.getMessage());
                                tipsDialog.setTvTitleRed("查券失败");
                                tipsDialog.setTipsRed(ex.getMessage());
                            }

                            tipsDialog.showDialog();
                            Log.e("coupon---", "查券失败:" + ex.getMessage());
                        }
                    }));
                }
            }
        });
    }


    /**
     * Keeps the coupon in the field for checkThirdPlatformCoupon and opens the count dialog; every
     * later step runs inside couponNum once the user has picked a number.
     */
    private void ShowCouponInfo(ConvertedTrirdPlatformCoupon convertedTrirdPlatformCoupon) {
        trirdPlatformCoupon = convertedTrirdPlatformCoupon;

        ThridCouponChooseUseConutDialog thridCouponChooseUseConutDialog = new ThridCouponChooseUseConutDialog(mContext, trirdPlatformCoupon, from, new ThridCouponChooseUseConutDialog.CouponListener() {
            @Override
            public void couponNum(int num) {
                // The count goes both into the field and onto the coupon, so the serialised JSON
                // sent to the server carries the chosen use count.
                count = num;
                trirdPlatformCoupon.setUseNum(count);
                Log.e("coupon---", "验卷信息：" + trirdPlatformCoupon.toString());

                // A count of 0 ends the flow with a failure tip, and no request is sent.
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

                // 查找本地绑定的券关联菜品
                List<String> list = getAllDishPlatformBySkuId(convertedTrirdPlatformCoupon.getSkuID());
                // null means there is no enabled binding for the SKU. An empty list passes this
                // check, but judgeCoupon then only shows a toast, because it only acts on exactly
                // one entry.
                if (list == null) {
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

                // On the "qian" path the dishes are resolved locally and the server is called only
                // for an optional pre-check; other callers go to the server verification in the
                // else branch.
                if ("qian".equals(from)) {
                    // Serialised once for both pre-check variants; it already holds the chosen use
                    // count.
                    String json = gson.toJson(trirdPlatformCoupon);

                    if (BaseApplication.isNet) {
                        // With pre-check off, no server call is made and judgeCoupon receives an
                        // empty memo7.
                        if (MyHttpUtil.isEnablePreCheckCoupon()) {
                            MyHttpUtil httpUtil = new MyHttpUtil(mContext, 1);
                            httpUtil.PreCheckThirdPlatformCoupon(orderId, couponcode, json, COUPONTYPE, new NetRequestResult_Listener() {
                                @Override
                                public void result(String melody, int code) {
                                    Log.e("coupon---", "验券成功返回：" + melody);
                                    // The raw pre-check response is stored and passed on to the
                                    // detail screen through judgeCoupon.
                                    memo7 = melody;
                                    // dismiss also unregisters from EventBus, so this instance no
                                    // longer reacts to 911 or 912. judgeCoupon still works because
                                    // it only uses mContext, fields and the captured list.
                                    dismiss();
                                    judgeCoupon(list, convertedTrirdPlatformCoupon, memo7, couponcode, COUPONTYPE);
                                }

                                @Override
                                public void error(Throwable ex) {
                                    ToastUtils.show("验券失败:" + ex.getMessage());
                                }
                            });
                        } else {
                            dismiss();
                            judgeCoupon(list, convertedTrirdPlatformCoupon, "", couponcode, COUPONTYPE);
                        }

                    } else {
                        if (MyHttpUtil.isEnablePreCheckCoupon()) {
                            MyHttpUtil myHttpUtil = new MyHttpUtil(mContext, 1);
                            // Observable form of the same pre-check; on success it likewise
                            // dismisses and hands over to judgeCoupon.
                            myHttpUtil.PreCheckThirdPlatformCoupon(orderId, couponcode, json, COUPONTYPE).subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
                                @Override
                                public void result(String melody, int code) {
                                    Log.e("coupon---", "验券成功返回：" + melody);
                                    memo7 = melody;
                                    dismiss();
                                    judgeCoupon(list, convertedTrirdPlatformCoupon, memo7, couponcode, COUPONTYPE);
                                }

                                @Override
                                public void error(Throwable ex) {
                                    // contains is used here, so a message such as "read timeout"
                                    // also matches, unlike the exact equals in the lookup errors.
                                    // The toast is shown in every case.
                                    if (ex.getMessage().contains("timeout")) {
                                        tipsDialog.setTvTitleRed("验券失败");
                                        tipsDialog.setTipsRed("当前前台版本不支持前置验券功能，请升级前台版本！");
                                        tipsDialog.showDialog();
                                    }
                                    ToastUtils.show("验券失败:" + ex.getMessage());
                                }
                            }));
                        } else {
                            dismiss();
                            judgeCoupon(list, convertedTrirdPlatformCoupon, "", couponcode, COUPONTYPE);
                        }
                    }
                } else {
                    // The lock state is read again at verification time, not taken from the check
                    // made when the dialog was built.
                    MyHttpUtil myHttpUtil = new MyHttpUtil(mContext);
                    myHttpUtil.getZhuoTaiIsLock(deskId, new RequestListener() {
                        @Override
                        public void backResult(String result) {
                            // Only the exact string "lock" blocks the verification; any other
                            // result goes ahead.
                            if (result.equals("lock")) {
                                ToastUtils.show("该桌台已被锁定，无法验券！");
                            } else {
                                if (BaseApplication.isNet) {
                                    MyHttpUtil myHttpUtil = new MyHttpUtil(mContext, 1);
                                    // On success, CommentEvent 336 is posted and this dialog
                                    // closes; on failure it stays open behind the tips dialog.
                                    myHttpUtil.CheckThirdPlatformCoupon(orderId, couponcode, gson.toJson(trirdPlatformCoupon), COUPONTYPE, new NetRequestResult_Listener() {
                                        @Override
                                        public void result(String melody, int code) {
                                            Log.e("coupon---", "验券成功！" + melody + "---通知结算界面刷新支付方式！");
                                            ToastUtils.show("验券成功！");
                                            CommentEvent commentEvent = new CommentEvent("验券成功", 336);
                                            EventBus.getDefault().post(commentEvent);
                                            dismiss();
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
                                            Log.e("coupon---", "验券失败！" + ex.getMessage());

                                        }
                                    });
                                } else {
                                    MyHttpUtil myHttpUtil = new MyHttpUtil(mContext, 1);
                                    // Observable form of the same direct verification, with the
                                    // same 336 event on success.
                                    myHttpUtil.CheckThirdPlatformCoupon(orderId, couponcode, gson.toJson(trirdPlatformCoupon), COUPONTYPE).subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
                                        @Override
                                        public void result(String melody, int code) {
                                            Log.e("coupon---", "验券成功！" + melody + "---通知结算界面刷新支付方式！");
                                            ToastUtils.show("验券成功！");
                                            CommentEvent commentEvent = new CommentEvent("验券成功", 336);
                                            EventBus.getDefault().post(commentEvent);
                                            dismiss();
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
                                            Log.e("v", "验券失败！" + ex.getMessage());
                                        }
                                    }));
                                }
                            }
                        }
                    });

                }
            }
        });
        // Shown over this dialog, which stays open until a later step dismisses it.
        thridCouponChooseUseConutDialog.showDialog();


    }

    /**
     * Acts only when the list holds exactly one entry; zero or several entries show a toast. One ID
     * opens the detail screen directly. A comma list such as "A,B" is looked up as packages, and
     * if any ID has no package the whole flow stops.
     */
    private void judgeCoupon(List<String> list, ConvertedTrirdPlatformCoupon convertedTrirdPlatformCoupon, String memo7, String couponcode, int COUPONTYPE) {
        // Needs exactly one binding entry; the number of comma-separated parts in that entry then
        // picks the single-dish path or the package path.
        if (list.size() == 1) {
            //判断这个String 是一个还是多个
            try {
                String result = list.get(0);
                Log.e("coupon---", "UID=" + result);
                // For example, "D1" splits into one part and goes straight to the detail screen,
                // while "P1,P2" splits into two and each part must resolve to a package.
                String[] split = result.split(",");
                if (split.length == 1) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, CouponDetailsActivity.class);
                    // Copied into an ArrayList because putExtra takes a Serializable, which
                    // ArrayList is and the List interface is not.
                    intent.putExtra("allDishPlatformBySkuId", new ArrayList<>(list));
                    intent.putExtra("convertedTrirdPlatformCoupon", convertedTrirdPlatformCoupon);
                    // Passes the count picked in the count dialog, not the coupon's maximum.
                    intent.putExtra("count", count);
                    intent.putExtra("deskId", deskId);
                    intent.putExtra("memo7", memo7);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("couponcode", couponcode);
                    intent.putExtra("COUPONTYPE", COUPONTYPE);
                    mContext.startActivity(intent);

                } else {
                    //说明是多个 通过taocanid获取
                    ArrayList<TaoCan> taocans = new ArrayList<>();
                    for (int i = 0; i < split.length; i++) {
                        String s = split[i];
                        TaoCan theTaoCan = SharedData.getTaoCan(s);
                        if (theTaoCan == null) {
                            ToastUtils.show("前置验券仅支持单个菜品");
                            return;
                        }
                        taocans.add(theTaoCan);
                    }

                    // The chooser lists only the resolved packages. The chosen package must pass
                    // the sold-out and price checks, and is then added as the "taocan" extra; the
                    // single-ID path above runs neither check.
                    ChooseCouponPackageDialog chooseCouponPackageDialog = new ChooseCouponPackageDialog(mContext, taocans, convertedTrirdPlatformCoupon, new ChooseCouponPackageDialog.ChooseTaoCanListener() {
                        @Override
                        public void choose(TaoCan taoCan) {
                            Log.e("coupon---", "选中的套餐=" + taoCan.toString());
                            // Sold out means the stock entry is 0 or below count, e.g. 2 left with
                            // count 3.
                            if (checkDishIsGuQing(taoCan.getScomb_ID(), count)) {
                                ToastUtils.show("当前菜品已被沽清！");
                                return;
                            }
                            // checkDishPriceIsSetOk shows its own toast, so a failed check simply
                            // returns here.
                            if (!checkDishPriceIsSetOk(taoCan.getScomb_SalePrice(), convertedTrirdPlatformCoupon)) {
                                return;
                            }
                            Intent intent = new Intent();
                            intent.setClass(mContext, CouponDetailsActivity.class);
                            intent.putExtra("allDishPlatformBySkuId", new ArrayList<>(list));
                            intent.putExtra("convertedTrirdPlatformCoupon", convertedTrirdPlatformCoupon);
                            intent.putExtra("count", count);
                            intent.putExtra("deskId", deskId);
                            intent.putExtra("memo7", memo7);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("couponcode", couponcode);
                            intent.putExtra("COUPONTYPE", COUPONTYPE);
                            intent.putExtra("taocan", taoCan);
                            mContext.startActivity(intent);
                        }
                    });

                    chooseCouponPackageDialog.showDialog();
                }

            } catch (Exception ex) {
                // Any exception while building or launching the intent ends in the same not-found
                // toast; the cause goes only to the log.
                ToastUtils.show("未找到券关联菜品！！！");
                Log.e("coupon---", "生成菜品失败=" + ex.toString());
            }
        } else if (list.isEmpty()) {
            ToastUtils.show("未找到券关联菜品！！！");
        } else {
            ToastUtils.show("前置验券仅支持单个菜品");
        }
    }

    /**
     * Accepts a package price that lies between the coupon's buy price and market price, both ends
     * included. With buy 50 and market 80, a price of 60 passes.
     */
    private boolean checkDishPriceIsSetOk(double scomb_salePrices, ConvertedTrirdPlatformCoupon trirdPlatformCoupon) {
        if (trirdPlatformCoupon.getCouponBuyPrice() <= scomb_salePrices && trirdPlatformCoupon.getCouponMarketPrice() >= scomb_salePrices) {
            return true;
        }
        // A price below the buy price always fails, e.g. 40 against buy 50.
        if (trirdPlatformCoupon.getCouponBuyPrice() > scomb_salePrices) {
            ToastUtils.show("当前券关联品相售卖价格低于三方券购买原价");
        } else if (trirdPlatformCoupon.getCouponMarketPrice() < scomb_salePrices) {
            //系统参数，如果价格不对的话，不允许核销。
            String isPlatformCouponJudgeOriginPrice = Tools.getPreferencesValue("pellatra", "IsPlatformCouponJudgeOriginPrice", "0");
            if (isPlatformCouponJudgeOriginPrice.equals("0")) {
                return true;
            } else {
                ToastUtils.show("当前券关联品相售卖价格高于三方券设置的市场价");
            }
        } else {
            // Reached only when a comparison involves NaN, since otherwise one of the two branches
            // above matches.
            ToastUtils.show("未匹配到券【" + trirdPlatformCoupon.getCouponTitle() + "】对应品项");
            return false;
        }

        // Both rejection branches above arrive here after showing their toast.
        return false;
    }

    /**
     * Walks the sold-out array and returns true at the first entry for this dish ID whose stock is
     * 0 or below minNum; otherwise it returns false.
     */
    public boolean checkDishIsGuQing(String str, double minNum) {
        // With no sold-out array loaded, no dish counts as sold out.
        if (SharedData.gqdish != null) {
            for (int i = 0; i < SharedData.gqdish.length(); i++) {
                JSONObject jsonObject;
                String DishGQ_Dish_ID;
                double DishGQ_DishNum;

                try {
                    jsonObject = (JSONObject) SharedData.gqdish.get(i);
                    DishGQ_Dish_ID = jsonObject.getString("DishGQ_Dish_ID");
                    DishGQ_DishNum = jsonObject.getDouble("DishGQ_DishNum");
                    if (str.equals(DishGQ_Dish_ID)) {
                        // The 0 test matters when minNum is 0 or less: with minNum 0 and stock 0,
                        // the check 0 < 0 alone would let the dish pass.
                        if (DishGQ_DishNum == 0) {
                            return true;
                        } else {
                            if (DishGQ_DishNum < minNum) {
                                return true;
                            }
                        }
                    }
                } catch (JSONException e) {
                    // An entry missing either field is skipped after printing the trace, and the
                    // scan goes on to the next entry.
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 按券的DealID查找启用的绑定，返回关联的菜品ID（同一类别的多个ID以逗号分隔）；
     * 未找到绑定时返回null。
     */
    private List<String> getAllDishPlatformBySkuId(String skuId) {
        // Holds one entry per category that still has dishes, or a single entry with the bound IDs
        // when no categories are set.
        List<String> allDishUID = new ArrayList<>();
        // Takes one enabled binding for the deal ID. Disabled rows are ignored, so a deal that has
        // only disabled rows returns null.
        BaseDishPlatform baseDishPlatform = new Select().from(BaseDishPlatform.class).where(BaseDishPlatform_Table.DealID.eq(skuId)).and(BaseDishPlatform_Table.IsEnable.eq(1)).querySingle();
        if (baseDishPlatform == null) {
            return null;
        }

        //没有指定类别时直接使用绑定的菜品
        if (TextUtils.isEmpty(baseDishPlatform.getDishTypeUIDs())) {
            // The bound ID string is added unchanged; if it is itself comma-separated, judgeCoupon
            // treats its parts as packages.
            allDishUID.add(baseDishPlatform.getDishUIDs());
        } else {
            String s = baseDishPlatform.getDishTypeUIDs();
            String[] split = s.split(",");
            for (int i = 0; i < split.length; i++) {
                String typeId = split[i];
                // Every dish of this category, read from the local database.
                List<Dish> dishes = new Select().from(Dish.class).where(Dish_Table.DishType_ID.eq(typeId)).queryList();
                String dishuids = "";
                for (int j = 0; j < dishes.size(); j++) {
                    // When categories are set, DishUIDs works as an exclusion list: any dish whose
                    // ID appears in it is skipped.
                    if (TextUtils.isEmpty(baseDishPlatform.getDishUIDs())) {
                        dishuids = dishuids + dishes.get(j).getDish_ID() + ",";
                    } else {
                        if (baseDishPlatform.getDishUIDs().contains(dishes.get(j).getDish_ID())) {
                            continue;
                        } else {
                            dishuids = dishuids + dishes.get(j).getDish_ID() + ",";
                        }
                    }
                }
                // The trailing comma is cut off, so "D2,D3," becomes "D2,D3". A category with no
                // remaining dishes adds no entry, so the list can end up empty.
                if (!TextUtils.isEmpty(dishuids)) {
                    allDishUID.add(dishuids.substring(0, dishuids.length() - 1));
                }
            }
        }
        for (int i = 0; i < allDishUID.size(); i++) {
            Log.e("coupon---", "验券的菜品为:" + allDishUID.get(i));
        }
        return allDishUID;
    }

    /**
     * Final verification started by event 911. It uses couponcode, trirdPlatformCoupon and
     * COUPONTYPE left by an earlier scan and count choice, and runs a pre-check or a direct check
     * in callback or Observable form.
     */
    public void checkThirdPlatformCoupon() {
        Log.e("coupon---", "验券orderId = " + orderId);
        Log.e("coupon---", "验券code = " + couponcode);
        Log.e("coupon---", "验券信息:" + gson.toJson(trirdPlatformCoupon).toString());
        if (BaseApplication.isNet) {
            // A pre-check success posts event 913 and a direct success posts 336, so listeners can
            // tell which call succeeded; neither path dismisses the dialog.
            if (MyHttpUtil.isEnablePreCheckCoupon()) {
                MyHttpUtil myHttpUtil = new MyHttpUtil(mContext, 1);
                myHttpUtil.PreCheckThirdPlatformCoupon(orderId, couponcode, gson.toJson(trirdPlatformCoupon), COUPONTYPE, new NetRequestResult_Listener() {
                    @Override
                    public void result(String melody, int code) {
                        Log.e("coupon---", "验券成功！" + melody);
                        ToastUtils.show("验券成功！");
                        // After a success the code is cleared, so a repeated 911 would send an
                        // empty code.
                        couponcode = "";
                        CommentEvent commentEvent = new CommentEvent("验券成功", 913);
                        EventBus.getDefault().post(commentEvent);
                    }

                    @Override
                    public void error(Throwable ex) {
                        // The tips dialog is shown only when it is not already visible; the toast
                        // and the log entry always follow.
                        if (tipsDialog == null) {
                            tipsDialog = new TipsDialog(mContext);
                        }
                        tipsDialog.setTvTitleRed("验券失败");
                        tipsDialog.setTipsRed(ex.getMessage());
                        if (!tipsDialog.isShowing()) {
                            tipsDialog.showDialog();
                        }
                        ToastUtils.show("验券失败:" + ex.getMessage());
                        Log.e("coupon---", "验券失败！" + ex.getMessage());
                    }
                });
            } else {
                MyHttpUtil myHttpUtil = new MyHttpUtil(mContext, 1);
                myHttpUtil.CheckThirdPlatformCoupon(orderId, couponcode, gson.toJson(trirdPlatformCoupon), COUPONTYPE, new NetRequestResult_Listener() {
                    @Override
                    public void result(String melody, int code) {
                        Log.e("coupon---", "验券成功！" + melody);
                        ToastUtils.show("验券成功！");
                        couponcode = "";
                        CommentEvent commentEvent = new CommentEvent("验券成功", 336);
                        EventBus.getDefault().post(commentEvent);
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
                        Log.e("coupon---", "验券失败！" + ex.getMessage());

                    }
                });
            }
        } else {
            if (MyHttpUtil.isEnablePreCheckCoupon()) {
                MyHttpUtil myHttpUtil = new MyHttpUtil(mContext, 1);
                myHttpUtil.PreCheckThirdPlatformCoupon(orderId, couponcode, gson.toJson(trirdPlatformCoupon), COUPONTYPE).subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
                    @Override
                    public void result(String melody, int code) {
                        Log.e("coupon---", "验券成功！" + melody);
                        ToastUtils.show("验券成功！");
                        couponcode = "";


                        CommentEvent commentEvent = new CommentEvent("验券成功", 913);
                        EventBus.getDefault().post(commentEvent);
                    }

                    @Override
                    public void error(Throwable ex) {

                        // In the Observable branches, showing the tips dialog is wrapped so that a
                        // failure there is only logged and the toast still appears.
                        try {
                            if (tipsDialog == null) {
                                tipsDialog = new TipsDialog(mContext);
                            }
                            tipsDialog.setTvTitleRed("验券失败");
                            tipsDialog.setTipsRed(ex.getMessage());
                            if (!tipsDialog.isShowing()) {
                                tipsDialog.showDialog();
                            }
                        } catch (Exception e) {
                            Log.e("coupon---", "验券失败一次！" + e.getMessage());
                        }
                        ToastUtils.show("验券失败:" + ex.getMessage());
                        Log.e("coupon---", "验券失败！" + ex.getMessage());

                    }
                }));
            } else {
                MyHttpUtil myHttpUtil = new MyHttpUtil(mContext, 1);
                myHttpUtil.CheckThirdPlatformCoupon(orderId, couponcode, gson.toJson(trirdPlatformCoupon), COUPONTYPE).subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
                    @Override
                    public void result(String melody, int code) {
                        Log.e("coupon---", "验券成功！" + melody);
                        ToastUtils.show("验券成功！");
                        couponcode = "";

                        CommentEvent commentEvent = new CommentEvent("验券成功", 336);
                        EventBus.getDefault().post(commentEvent);
                    }

                    @Override
                    public void error(Throwable ex) {

                        try {
                            if (tipsDialog == null) {
                                tipsDialog = new TipsDialog(mContext);
                            }
                            tipsDialog.setTvTitle("验券失败");
                            tipsDialog.setTips(ex.getMessage());
                            if (!tipsDialog.isShowing()) {
                                tipsDialog.showDialog();
                            }
                        } catch (Exception e) {
                            Log.e("coupon---", "验券失败一次！" + e.getMessage());
                        }

                        ToastUtils.show("验券失败:" + ex.getMessage());
                        Log.e("coupon---", "验券失败！" + ex.getMessage());

                    }
                }));
            }
        }
    }


    /**
     * EventBus delivers this on the main thread, so the handler and the requests it starts run
     * from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommentEvent event) {
        Logger.w("onMessageEvent" + event.toString());
        switch (event.getStatus()) {
            // 911 starts the final verification; when the order ID is still empty, the desk's
            // order is fetched first and the check runs in that callback.
            case 911:
                //开始验券！
                if (TextUtils.isEmpty(orderId)) {
                    MyHttpUtil myHttpUtil = new MyHttpUtil(mContext);
                    myHttpUtil.getZhuoTaiInfoByDeskId(deskId, new RequestListener() {
                        @Override
                        public void backResult(String orderId) {
                            AutoChooseCouponVerifyDialog.this.orderId = orderId;

                            checkThirdPlatformCoupon(); //核销验券
                        }
                    });
                } else {
                    checkThirdPlatformCoupon(); //核销验券
                }

                break;
            // 912 carries a refreshed order ID as its message; an empty message keeps the current
            // ID.
            case 912:
                //订单刷新完成
                Log.e("coupon---", "刷新订单拿到得orderid=" + event.getMsg());
                if (!TextUtils.isEmpty(event.getMsg())) {
                    orderId = event.getMsg();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The only place that unregisters from EventBus; the tips dialog is left as it is.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Also closes the tips dialog but keeps the EventBus registration, so a hidden dialog still
     * receives events.
     */
    @Override
    public void hide() {
        super.hide();
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
    }

    /**
     * Closes the whole dialog as soon as the desk reports "lock"; any other result leaves it open.
     */
    private void checkZtIsLock(String deskId) {
        MyHttpUtil myHttpUtil = new MyHttpUtil(mContext);
        myHttpUtil.getZhuoTaiIsLock(deskId, new RequestListener() {
            @Override
            public void backResult(String result) {
                if (result.equals("lock")) {
                    ToastUtils.show("该桌台已被锁定，无法验券！");
                    dismiss();
                }
            }
        });

    }
}
