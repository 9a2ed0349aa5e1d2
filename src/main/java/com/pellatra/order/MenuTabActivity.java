/*
 * Runs the ordering screen for one desk as a TabActivity with two tabs: tab 0 hosts DianCai and
 * tab 1 hosts YiDianCai, and both get the same desk extras, read from the launching intent or from
 * saved state. Much of the desk and order context lives in public static fields, so it stays
 * visible after this instance is gone; onDestroy resets most of it. A custom bottom bar switches
 * tabs and shows an item-count badge that is fed by EventBus events with status 919. The bar also
 * offers push-to-talk voice ordering: the recording is uploaded and each returned dish is handed
 * to BaseApplication.agentVoiceOrderListener. Global settings decide whether coupon verification,
 * waiter selection, preordained-dish loading and desk locking run during creation.
 */
package com.pellatra.order;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.base.AgentDish;
import com.pellatra.base.BaseApplication;
import com.pellatra.couponverify.AutoChooseCouponVerifyDialog;
import com.pellatra.dialog.AIAssistantPopup;
import com.pellatra.dialog.RecordingDialog;
import com.pellatra.dialog.SelectWaiterDialog;
import com.pellatra.entity.Mlv;
import com.pellatra.entity.YuDingDish;
import com.pellatra.events.CommentEvent;
import com.pellatra.interfaces.GetOrderDishIdListListener;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.request.AgentHttpUtil;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.sqlite.UseDatabase;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.Recordutils;
import com.pellatra.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The public static fields below belong to the class, not the instance, so their values remain
 * after this activity finishes unless onDestroy clears them. Several of them are also set directly
 * from the launching intent in onCreate.
 */
public class MenuTabActivity extends TabActivity {

    /**
     * onCreate and the confirm path of clearDeskDish never leave WxOpenID null. A missing, empty
     * or failing "Open_ID" extra becomes "", and clearDeskDish treats an empty value as having no
     * scanned dishes to protect.
     */
    public static String MereID = "", WxOpenID = "";
    public static String tmlcId = "";
    public static String hy_name, hy_id, hy_cod, OrderID;
    public static int KtRenshu;
    public static boolean isprint;
    /**
     * Reservation id passed to both tabs. When it is non-empty and the isGetYuDianCai setting is
     * on, onCreate fetches the preordained dishes for it.
     */
    private String yd_id = null;
    /**
     * Loading dialog shared by QingTai and LoadBaseData. QingTai creates one only when the field
     * is null and sets it back to null afterwards. LoadBaseData creates a fresh one in
     * onPreExecute and only dismisses it.
     */
    private Dialog pdlg;
    public static AutoChooseCouponVerifyDialog autoChooseCouponVerifyDialog;
    /**
     * Source marker from the launching intent. The values "is", "mdorder" and "ydc" make creation
     * open on the ordered-dishes tab instead of the ordering tab.
     */
    private String erweima;
    public static String deskId = null;
    public static String HtDeskName = "";
    private String deskName, deskpeople;
    private SimpleDialog sdlg;
    /**
     * Per-desk local order store. clearDeskDish counts the items saved under deskId and removes
     * that key from its prefs when the user confirms leaving.
     */
    private LocalOrder localOrder;
    /**
     * Set by requestCheckout and read-and-cleared by consumePendingCheckout, so one request is
     * seen by exactly one consumer call. onDestroy also resets it.
     */
    public static boolean pendingCheckout;

    private Context context;
    private TabHost tabHost;
    private FrameLayout dianCaiTab;
    private FrameLayout layoutCart;
    private FrameLayout voiceButton; // 语音点菜按钮
    private TextView tvCartBadge;
    private TextView tvTabDianCai;
    private TextView tvTabVoice;
    private TextView tvTabYiDian;
    private UseDatabase usedatabase;
    private AIAssistantPopup aiAssistantPopup; // AI助手弹窗

    private Recordutils recordutils; // 录音工具
    private Dialog loadingDialog; // 加载弹窗
    private RecordingDialog recordingDialog; // 录音Dialog
    private SelectWaiterDialog selectWaiterDialog;

    /**
     * A value of 2 makes onCreate select the ordered-dishes tab regardless of erweima. It is
     * passed to both tabs as the "deskStatus" extra.
     */
    public static int deskStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabmain);

        // Registration comes first so that events posted while the tabs start up, such as 919
        // badge counts, reach onMessageEvent. onDestroy unregisters.
        EventBus.getDefault().register(this);

        context = this;
        usedatabase = new UseDatabase(context);
        localOrder = new LocalOrder(context);

        // The trailing "/" is appended here, so the stored directory ends with a separator.
        SharedData.setAppDir(this.getFilesDir() + "/");

        dianCaiTab = (FrameLayout) findViewById(R.id.main_tab_diancai);
        layoutCart = (FrameLayout) findViewById(R.id.layout_cart);
        voiceButton = (FrameLayout) findViewById(R.id.main_tab_speek);
        tvCartBadge = (TextView) findViewById(R.id.tv_cart_badge);
        tvTabDianCai = (TextView) findViewById(R.id.tv_tab_diancai);
        tvTabVoice = (TextView) findViewById(R.id.tv_tab_voice);
        tvTabYiDian = (TextView) findViewById(R.id.tv_tab_yidian);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isprint = false;
        sdlg = new SimpleDialog(context);
        // A null payload yields a count of 0, so the badge starts hidden until a 919 event reports
        // items.
        updateOrderSummary(null);
        try {
            // On a first launch the desk context comes from the intent extras. On recreation it
            // comes from the bundle written by onSaveInstanceState. Note the key difference: the
            // intent uses "deskname", while the bundle uses "deskName".
            if (savedInstanceState == null) {
                deskId = (String) getIntent().getExtras().get("deskid");
                deskName = (String) getIntent().getExtras().get("deskname");
                deskpeople = (String) getIntent().getExtras().get("deskpeople");
                deskStatus = (Integer) getIntent().getExtras().get("deskStatus");
                yd_id = (String) getIntent().getExtras().get("yd_id");
                tmlcId = (String) getIntent().getExtras().get("tmlc");
                erweima = (String) this.getIntent().getExtras().get("erweima");
                MereID = this.getIntent().getExtras().getString("MereID");
                OrderID = this.getIntent().getExtras().getString("OrderID");
            } else {
                deskId = savedInstanceState.getString("deskid");
                deskName = savedInstanceState.getString("deskName");
                deskpeople = savedInstanceState.getString("deskpeople");
                deskStatus = savedInstanceState.getInt("deskStatus");
                yd_id = savedInstanceState.getString("yd_id");
                tmlcId = savedInstanceState.getString("tmlc");
                erweima = savedInstanceState.getString("erweima");
                MereID = savedInstanceState.getString("MereID");
                OrderID = savedInstanceState.getString("OrderID");
            }
            try {
                // The open id is always taken from the intent's "Open_ID" extra, even on
                // recreation. The saved "OpenID" value is only restored in onRestoreInstanceState.
                MenuTabActivity.WxOpenID = (String) this.getIntent().getExtras().get("Open_ID");

                if (Utils.isEmpty(WxOpenID)) {
                    WxOpenID = "";
                }

            } catch (Exception e) {
                e.printStackTrace();
                WxOpenID = "";
            }
            // Tabs are added in a fixed order, so index 0 is the ordering tab and index 1 is the
            // ordered-dishes tab. setcurrent and showDianCaiTab depend on both the indexes and the
            // tags used here.
            tabHost = this.getTabHost();
            Intent intent6 = new Intent().setClass(this, DianCai.class);
            intent6.putExtra("deskid", deskId);
            intent6.putExtra("deskName", deskName);
            intent6.putExtra("deskpeople", deskpeople);
            intent6.putExtra("erweima", erweima);
            intent6.putExtra("tmlc", tmlcId);
            intent6.putExtra("yd_id", yd_id);
            intent6.putExtra("deskStatus", deskStatus);

            TabHost.TabSpec spec2 = tabHost.newTabSpec("点菜").setIndicator("点菜").setContent(intent6);
            tabHost.addTab(spec2);

            Intent intent8 = new Intent().setClass(this, YiDianCai.class);
            intent8.putExtra("deskid", deskId);
            intent8.putExtra("yd_id", yd_id);
            intent8.putExtra("erweima", erweima);
            intent8.putExtra("deskName", deskName);
            intent8.putExtra("deskStatus", deskStatus);
            intent8.putExtra("deskpeople", deskpeople);
            intent8.putExtra("tmlc", tmlcId);

            TabHost.TabSpec spec3 = tabHost.newTabSpec("已点菜品").setIndicator("已点菜品").setContent(intent8);
            tabHost.addTab(spec3);

            // Initial tab choice, for example: deskStatus 2 opens the ordered tab; deskStatus 0
            // with erweima "ydc" also opens it; deskStatus 0 with any other erweima opens the
            // ordering tab.
            if (deskStatus == 2) {
                setcurrent();
            } else {
                // 这几种来源直接跳到已点界面
                if (erweima.equals("is") || erweima.equals("mdorder") || erweima.equals("ydc")) {
                    setcurrent();
                } else {
                    showDianCaiTab();
                }
            }
        } catch (Exception e) {
            // Failures while reading extras or building tabs are only logged. The listeners and
            // feature checks below still run, and the tab methods guard against a null tabHost.
            e.printStackTrace();
            MyLogger.showLogWithLineNum(5, e.toString());
        }


        // 设置按钮点击监听
        dianCaiTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDianCaiTab();
            }
        });

        layoutCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setcurrent();
            }
        });

        // Push-to-talk: pressing starts a take, releasing stops it, and sliding far enough off the
        // button switches to a cancel state. Each handled action returns true, so the view keeps
        // receiving MOVE and UP events after DOWN.
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            private boolean isRecording = false; // 是否正在录音
            private boolean isCancelArea = false; // 是否在取消区域

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // recordutils is assigned later in onCreate, before any touch can arrive.
                        // If it is null, isRecording stays false and the UP and MOVE branches do
                        // nothing.
                        if (recordutils != null) {
                            isRecording = true;
                            isCancelArea = false;

                            // 按钮按下效果
                            voiceButton.setPressed(true);
                            voiceButton.setAlpha(0.7f);
                            voiceButton.setScaleX(0.95f);
                            voiceButton.setScaleY(0.95f);

                            // 显示录音Dialog
                            if (recordingDialog == null) {
                                recordingDialog = new RecordingDialog(MenuTabActivity.this);
                            }
                            recordingDialog.showRecording();

                            // 开始录音
                            String filePath = Recordutils.generateFileName("voice");
                            // A fresh file name is generated for each press. The 60000L limit is
                            // passed to Recordutils; when it is exceeded, the listener's
                            // onRecordingTimeout runs instead of onRecordingStop.
                            recordutils.startRecording(filePath, 60000L);
                        }
                        return true;

                    // UP and CANCEL end the gesture the same way. Only the non-cancel path calls
                    // stopRecording. The upload of the take lives in the RecordingListener's
                    // onRecordingStop, set further down.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (isRecording) {
                            isRecording = false;

                            // 恢复按钮状态
                            voiceButton.setPressed(false);
                            voiceButton.setAlpha(1.0f);
                            voiceButton.setScaleX(1.0f);
                            voiceButton.setScaleY(1.0f);

                            // 判断是否在取消区域
                            if (isCancelArea) {
                                // 取消录音
                                if (recordutils != null && recordutils.isRecording()) {
                                    recordutils.cancelRecording();
                                }
                                if (recordingDialog != null) {
                                    recordingDialog.hideDialog();
                                }
                                ToastUtils.show("录音已取消");
                            } else {
                                // 停止录音
                                if (recordutils != null && recordutils.isRecording()) {
                                    recordutils.stopRecording();
                                }
                                if (recordingDialog != null) {
                                    recordingDialog.hideDialog();
                                }
                            }
                            // Cleared so the next press starts outside the cancel state, even if
                            // the finger was released while outside the button.
                            isCancelArea = false;
                        }
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        if (isRecording) {
                            // 检测手指是否滑出按钮区域（相对于按钮自身的坐标）
                            float x = event.getX();
                            float y = event.getY();

                            // 允许一定的误差范围
                            boolean inButton = x >= -50 && x <= v.getWidth() + 50 &&
                                    y >= -100 && y <= v.getHeight() + 50;

                            // State changes only on crossing the boundary, so the dialog hint and
                            // alpha are updated once per crossing rather than on every MOVE event.
                            if (!inButton && !isCancelArea) {
                                // 进入取消区域
                                isCancelArea = true;
                                if (recordingDialog != null) {
                                    recordingDialog.showCancelHint();
                                }
                                voiceButton.setAlpha(0.5f);
                            } else if (inButton && isCancelArea) {
                                // 离开取消区域
                                isCancelArea = false;
                                if (recordingDialog != null) {
                                    recordingDialog.showRecordingHint();
                                }
                                voiceButton.setAlpha(0.7f);
                            }
                        }
                        return true;
                }
                return false;
            }
        });
        // Coupon pre-check, which applies to every desk except one named exactly "临时桌". It stores
        // the dialog in the static field so onDestroy can dismiss it, and jumps to the ordered
        // tab.
        if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isPreCoupon", false))) {
            if (!"临时桌".equals(deskName)) {
                autoChooseCouponVerifyDialog = new AutoChooseCouponVerifyDialog(this, OrderID, deskId, "qian");
                autoChooseCouponVerifyDialog.show();
                setcurrent();
            }
        }

        // 控制语音点菜按钮显示/隐藏
        if ("1".equals(AndroidUtils.getGlobalSetting(this, "IfOpenVoiceOrder", "0"))) {
            voiceButton.setVisibility(View.VISIBLE);
        } else {
            voiceButton.setVisibility(View.GONE);
        }

        if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isSelectWaiter", false))) {
            // The waiter dialog is skipped when CommonUtils.selectWaiterIsOk is already true. The
            // submit callback only closes the dialog.
            if (!CommonUtils.selectWaiterIsOk) {
                selectWaiterDialog = new SelectWaiterDialog(this, new SelectWaiterDialog.SelectWaiterYdListener() {
                    @Override
                    public void submit() {
                        selectWaiterDialog.dismiss();
                    }
                });
                selectWaiterDialog.showDialog();
            }
        }
        // Reset unconditionally, so a true flag suppresses the waiter dialog for this one creation
        // only.
        CommonUtils.selectWaiterIsOk = false;

        if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isGetYuDianCai", false))) {
            if (!TextUtils.isEmpty(yd_id)) {
                Log.v("zzzzzz", "预定id是=" + yd_id);
                // Loads dishes preordained for the reservation. The callback's int argument is not
                // used.
                new MyHttpUtil(this).getPreordainDishes(yd_id, new RequestFlagListener() {
                    @Override
                    public void backResult(String result, int i) {
                        try {
                            Log.v("zzzzzz", "获取到预点菜数据是：" + result);
                            // Gson parses the result as a list of YuDingDish. A malformed or null
                            // result throws, and the catch only logs the raw text.
                            List<YuDingDish> dishList = new Gson().fromJson(result, new TypeToken<List<YuDingDish>>() {
                            }.getType());
                            for (int i1 = 0; i1 < dishList.size(); i1++) {
                                Log.v("zzzzzz", "预定菜品是：" + dishList.get(i1).toString());
                            }
                            // For a non-empty list, the activity switches to the ordered tab and,
                            // 500 ms later, posts the raw JSON, not the parsed list, as a
                            // CommentEvent with status 916.
                            if (dishList.size() > 0) {
                                setcurrent();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().post(new CommentEvent(result, 916));
                                    }
                                }, 500);
                            }
                        } catch (Exception e) {
                            Log.v("zzzzzz", "没有拿到预点菜：" + result);
                        }
                    }
                });


            }
        }

        // 初始化录音工具
        recordutils = new Recordutils(this);
        recordutils.setRecordingListener(new Recordutils.RecordingListener() {
            @Override
            public void onRecordingStart() {
                // 录音开始
            }

            @Override
            public void onRecordingStop(String filePath, long duration) {
                // 录音结束，发送语音到服务器
                File audioFile = new File(filePath);

                // 隐藏录音Dialog
                if (recordingDialog != null) {
                    recordingDialog.hideDialog();
                }

                // 显示加载弹窗
                if (loadingDialog == null) {
                    loadingDialog = CreatDialog.createLoadingDialog(MenuTabActivity.this, "正在帮您点餐中...");
                }
                loadingDialog.show();

                // 发送语音
                AgentHttpUtil agentHttpUtil = new AgentHttpUtil("");
                agentHttpUtil.sendAudioToGetOrderDish(audioFile, new GetOrderDishIdListListener() {
                    @Override
                    public void backResult(List<AgentDish> dishList, int errorStatus, String msg) {
                        // 关闭加载弹窗
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        // errorStatus 0 means recognition succeeded. A null or empty dish list
                        // still only produces a toast, and nothing is ordered.
                        if (errorStatus == 0) {
                            // 识别成功，获取到的菜品集合

                            if (dishList == null || dishList.size() == 0) {
                                // 未找到菜品
                                ToastUtils.show("未找到您说的菜品");
                                return;
                            }

                            // 逐个交给语音点菜监听处理
                            for (int i = 0; i < dishList.size(); i++) {
                                dishList.get(i).getDishUID();
                                dishList.get(i).getNum();
                                if (BaseApplication.agentVoiceOrderListener != null) {
                                    BaseApplication.agentVoiceOrderListener.orderDish(dishList.get(i));
                                }
                            }
                        } else {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            // One specific server error text is shown as "no voice recognized".
                            // Any other message is shown verbatim after the failure prefix.
                            if (msg.contains("字符串长度不能少于1位")) {
                                ToastUtils.show("语音点菜失败:未识别到您的语音");
                            } else {
                                ToastUtils.show("语音点菜失败:" + msg);
                            }

                        }
                    }
                });
            }

            @Override
            public void onRecordingError(String error) {
                // 隐藏录音Dialog
                if (recordingDialog != null) {
                    recordingDialog.hideDialog();
                }
                Toast.makeText(MenuTabActivity.this, "录音错误: " + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRecordingTimeout(String filePath) {
                // 隐藏录音Dialog
                if (recordingDialog != null) {
                    recordingDialog.hideDialog();
                }
                ToastUtils.show("录音时间过长");
            }

            @Override
            public void onRecordingTooShort() {
                // 隐藏录音Dialog
                if (recordingDialog != null) {
                    recordingDialog.hideDialog();
                }
                // A take that is too short, such as a quick tap, is answered with a hint to press
                // and hold for voice ordering.
                ToastUtils.show("长按进行AI语音点菜");
            }

            @Override
            public void onRecordingTimeUpdate(long elapsedSeconds, long totalSeconds) {
                // 更新录音时间显示
                if (recordingDialog != null) {
                    // Forwards elapsed and total seconds so the dialog can show progress against
                    // the limit.
                    recordingDialog.updateTime(elapsedSeconds, totalSeconds);
                }
            }
        });

        // Desk locking is controlled by the same isUseSuoTai setting as the unlock in onDestroy,
        // so a desk locked here is unlocked on the way out. The server reply is only logged.
        if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isUseSuoTai", false))) {
            //锁台
            new MyHttpUtil(this).lockZhuoTai(deskId, new RequestListener() {
                @Override
                public void backResult(String result) {
                    Log.v("lockzhuotai", "lockzhuotak=" + result);
                }
            });
        }
    }

    /**
     * Selects the ordered-dishes tab by both index 1 and tag, then restyles the bottom bar. It
     * returns quietly if tabHost is null, which is the case before the tabs are built and after
     * onDestroy.
     */
    public void setcurrent() {
        if (tabHost == null) {
            return;
        }
        tabHost.setCurrentTab(1);
        tabHost.setCurrentTabByTag("已点菜品");
        updateBottomTabState(false);
    }

    /**
     * Counterpart of setcurrent for the ordering tab at index 0, with the same null guard.
     */
    private void showDianCaiTab() {
        if (tabHost == null) {
            return;
        }
        tabHost.setCurrentTab(0);
        tabHost.setCurrentTabByTag("点菜");
        updateBottomTabState(true);
    }

    /**
     * Restyles the bottom bar. The selected label gets the button drawable, white 18sp bold text;
     * the other label gets a transparent background and plain 17sp text. The badge switches
     * between two drawables and colours, and the voice label is always reset to plain text.
     */
    private void updateBottomTabState(boolean isDianCaiSelected) {
        if (tvTabDianCai == null || tvTabYiDian == null) {
            return;
        }

        tvTabDianCai.setBackgroundResource(isDianCaiSelected ? R.drawable.bg_diancai_checkout_btn : android.R.color.transparent);
        tvTabDianCai.setTextColor(getResources().getColor(isDianCaiSelected ? android.R.color.white : R.color.text_colors));
        tvTabDianCai.setTextSize(isDianCaiSelected ? 18 : 17);
        tvTabDianCai.getPaint().setFakeBoldText(isDianCaiSelected);


        tvTabYiDian.setBackgroundResource(isDianCaiSelected ? android.R.color.transparent : R.drawable.bg_diancai_checkout_btn);
        tvTabYiDian.setTextColor(getResources().getColor(isDianCaiSelected ? R.color.text_colors : android.R.color.white));
        tvTabYiDian.setTextSize(isDianCaiSelected ? 17 : 18);
        tvTabYiDian.getPaint().setFakeBoldText(!isDianCaiSelected);

        if (isDianCaiSelected) {
            tvCartBadge.setBackgroundResource(R.drawable.bg_diancai_cart_badge);
            tvCartBadge.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvCartBadge.setBackgroundResource(R.drawable.bg_diancai_cart_badge1);
            tvCartBadge.setTextColor(getResources().getColor(R.color.Order_ztnum_bg1));
        }

        if (tvTabVoice != null) {
            tvTabVoice.setTextColor(getResources().getColor(R.color.text_colors));
            tvTabVoice.getPaint().setFakeBoldText(false);
        }
    }

    /**
     * Marks a checkout as pending, shows the ordered tab, and 220 ms later posts a CommentEvent
     * with status 920 and message "checkout". A consumer can use consumePendingCheckout to tell
     * whether the request came from here.
     */
    private void requestCheckout() {
        pendingCheckout = true;
        setcurrent();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new CommentEvent("checkout", 920));
            }
        }, 220);
    }

    /**
     * Read-and-clear. After one requestCheckout, the first call returns true and every later call
     * returns false until the next request.
     */
    public static boolean consumePendingCheckout() {
        boolean result = pendingCheckout;
        pendingCheckout = false;
        return result;
    }

    /**
     * Reads the item count from a "something|count" payload and shows it on the cart badge. Null,
     * empty or unparsable payloads count as 0 and hide the badge.
     */
    private void updateOrderSummary(String payload) {
        int orderItemCount = 0;
        if (!TextUtils.isEmpty(payload)) {
            // The split limit of 2 keeps everything after the first "|". For example, "x|12" gives
            // 12, while "x|a|3" gives "a|3", which fails to parse and becomes 0.
            String[] parts = payload.split("\\|", 2);
            if (parts.length > 1 && !TextUtils.isEmpty(parts[1])) {
                try {
                    orderItemCount = Integer.parseInt(parts[1]);
                } catch (Exception ignored) {
                    orderItemCount = 0;
                }
            }
        }

        if (tvCartBadge == null) {
            return;
        }

        // Counts above 99 are capped in the text. For example, 150 shows "99+", 7 shows "7", and 0
        // or a negative number hides the badge.
        if (orderItemCount > 0) {
            tvCartBadge.setVisibility(View.VISIBLE);
            tvCartBadge.setText(orderItemCount > 99 ? "99+" : String.valueOf(orderItemCount));
        } else {
            tvCartBadge.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the desk context under the keys that onCreate and onRestoreInstanceState read
        // back. The open id is saved under "OpenID".
        outState.putString("deskid", deskId);
        outState.putString("deskpeople", deskpeople);
        outState.putString("deskName", deskName);
        outState.putString("erweima", erweima);
        outState.putString("tmlc", tmlcId);
        outState.putString("yd_id", yd_id);
        outState.putInt("deskStatus", deskStatus);
        outState.putString("MereID", MereID);
        outState.putString("OrderID", OrderID);
        outState.putString("OpenID", WxOpenID);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d("onRestoreInstanceState", "onRestoreInstanceState");
        deskId = savedInstanceState.getString("deskid");
        deskName = savedInstanceState.getString("deskName");
        deskpeople = savedInstanceState.getString("deskpeople");
        deskStatus = savedInstanceState.getInt("deskStatus");
        yd_id = savedInstanceState.getString("yd_id");
        tmlcId = savedInstanceState.getString("tmlc");
        erweima = savedInstanceState.getString("erweima");
        WxOpenID = savedInstanceState.getString("OpenID");

        LoadBaseData task = new LoadBaseData(usedatabase);
        task.execute();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // HOME only produces a toast and then falls through to the default handling.
        if (KeyEvent.KEYCODE_HOME == keyCode) {

            Toast.makeText(getApplicationContext(), "HOME 键已被禁用...", Toast.LENGTH_LONG).show();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearDeskDish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出点菜界面，扫码带来的菜品需确认后清除
     */
    private void clearDeskDish() {
        // Exits straight away when there is no open id or no locally stored items for this desk.
        // Otherwise the user must confirm that the scanned dishes will be discarded.
        int length = localOrder.getJsonOrderItems(deskId).length();
        if (Utils.isEmpty(WxOpenID) || (length == 0)) {
            finish();
        } else {
            sdlg.showConfirmDialog("此菜品来自二维码扫描，退出将会被清除，需重新扫描，确定退出点菜界面吗", new String[]{}, new SimpleDialog.DialogCallback() {
                @Override
                public void onPositive(Object anything) {
                    super.onPositive(anything);
                    // commit writes synchronously, so the desk's stored order is gone before
                    // finish runs. Clearing WxOpenID keeps the static value from carrying over.
                    localOrder.prefs.edit().remove(deskId).commit();
                    WxOpenID = "";
                    finish();
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        System.out.println("Page01 -->onAttachedToWindow");
        super.onAttachedToWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.w("MenuTabActivity onDestroy");

        // Unregisters the EventBus subscription made in onCreate, so no more events are delivered
        // to this finished instance.
        EventBus.getDefault().unregister(this);

        // The unlock request is built while deskId still holds this desk. deskId is nulled further
        // down, so this call must stay ahead of that reset.
        if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isUseSuoTai", false))) {
            //解锁台
            new MyHttpUtil(this).unlockZhuoTai(deskId, new RequestListener() {
                @Override
                public void backResult(String result) {
                    Log.v("unlockzhuotai", "unlockzhuotai=" + result);
                }
            });
        }

        // The shared multi-select id list on OdViewAdapter is emptied and then nulled, so the next
        // order screen starts with no selection.
        if (OdViewAdapter.MulSelectID != null) {
            OdViewAdapter.MulSelectID.clear();
            OdViewAdapter.MulSelectID = null;
        }

        if (autoChooseCouponVerifyDialog != null) {
            autoChooseCouponVerifyDialog.dismiss();
        }

        if (selectWaiterDialog != null) {
            selectWaiterDialog.dismiss();
        }

        // Resets the static desk context. Note that WxOpenID is reset to "" rather than null,
        // keeping the non-null rule that clearDeskDish relies on.
        MereID = null;
        isprint = false;
        deskId = null;
        dianCaiTab = null;
        layoutCart = null;
        voiceButton = null;
        tvCartBadge = null;
        tvTabDianCai = null;
        tvTabVoice = null;
        tvTabYiDian = null;
        tabHost = null;
        tmlcId = null;
        hy_name = null;
        hy_id = null;
        hy_cod = null;
        OrderID = null;
        HtDeskName = null;
        WxOpenID = "";
        pendingCheckout = false;
        // 清理AI助手弹窗
        if (aiAssistantPopup != null && aiAssistantPopup.isShowing()) {
            aiAssistantPopup.dismiss();
        }
        // 清理录音工具
        if (recordutils != null) {
            // Releases the recorder created in onCreate. Dialogs are hidden or dismissed below so
            // that none outlives the window.
            recordutils.release();
        }
        // 清理录音Dialog
        if (recordingDialog != null) {
            recordingDialog.hideDialog();
            recordingDialog = null;
        }
        // 清理加载弹窗
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 弹出AI助手弹窗
     */
    private void showAIAssistantPopup() {
        // Acts as a toggle: a second call while the popup is showing dismisses it and returns.
        // Otherwise a new popup is created whose start and stop callbacks drive the shared
        // recordutils, so a take made there reaches the same onRecordingStop upload path.
        if (aiAssistantPopup != null && aiAssistantPopup.isShowing()) {
            aiAssistantPopup.dismiss();
            return;
        }

        aiAssistantPopup = new AIAssistantPopup(this);

        // 设置录音监听
        aiAssistantPopup.setOnRecordingListener(new AIAssistantPopup.OnRecordingListener() {
            @Override
            public void onStartRecording() {
                // 开始录音
                String filePath = Recordutils.generateFileName("voice");
                recordutils.startRecording(filePath, 60000L);
            }

            @Override
            public void onStopRecording() {
                // 停止录音
                recordutils.stopRecording();
            }

            @Override
            public void onCancelRecording() {
                // 取消录音
                recordutils.stopRecording();
            }
        });

        aiAssistantPopup.showAtBottom(getWindow().getDecorView());
    }

    /**
     * Delivered on the main thread, so it can touch views. Status 919 carries a "…|count" message
     * for the badge, status 401 switches to the ordered tab, and every other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommentEvent event) {
        Logger.w("onMessageEvent" + event.toString());
        switch (event.getStatus()) {
            case 919:
                updateOrderSummary(event.getMsg());
                break;
            case 401:
                setcurrent();
                break;
        }
    }

    /**
     * Clears the desk on the server through DeleteOrderZhuoTai. op holds the raw web service reply
     * that onPostExecute inspects.
     */
    class QingTai extends AsyncTask<String, String, String> {
        Object op;

        /**
         * Built when the task object is created, from the SharedData ip and port at that moment.
         */
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/OrderService.asmx";

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // Sends the current OrderID, deskId and operator name. A reply whose text parses
                // as boolean true counts as success.
                op = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "DeleteOrderZhuoTai",
                        new String[]{"Order_ID", "ZT_ID", "operatorname"},
                        new Object[]{OrderID, deskId, Share.operatorName});

                //返回成功后才执行
                if (op != null && Boolean.parseBoolean(op.toString())) {
                    try {
                        JSONObject order;
                        // On success, every cached desk in SharedData.Allzt whose ZT_ID equals
                        // deskId gets ZT_OrderInfo set to "0", keeping the local desk list in line
                        // with the server.
                        for (int i = 0; i < SharedData.Allzt.length(); i++) {
                            order = (JSONObject) SharedData.Allzt.get(i);
                            if (order.getString("ZT_ID").equals(deskId)) {
                                order.put("ZT_OrderInfo", "0");
                                SharedData.Allzt.put(i, order);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog is shown only when none is already stored. onPostExecute dismisses it and
            // sets the field back to null.
            if (pdlg == null) {
                pdlg = CreatDialog.createLoadingDialog(context, "清台中······");
                pdlg.show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdlg.dismiss();
            pdlg = null;
            // A null op means the call threw or returned nothing, so the result is reported as a
            // network problem. A "true" reply finishes the screen with a success toast. Any other
            // reply shows a failure dialog, and either button finishes the screen.
            if (op == null) {
                CommonTool.showtoast(context, "网络访问异常,请重试");
            } else {
                if (Boolean.parseBoolean(op.toString())) {
                    CommonTool.showtoast(context, "清台成功");
                    finish();
                } else {
                    sdlg.showConfirmDialog("清台失败，此桌台已经有账单生成，不允许清台", new String[]{},
                            new SimpleDialog.DialogCallback() {

                                @Override
                                public void onPositive(Object anything) {
                                    finish();
                                }

                                @Override
                                public void onNegative(Object anything) {
                                    super.onNegative(anything);
                                    finish();
                                }
                            });
                }
            }
        }
    }


    /**
     * Reloads operator, server and menu base data into SharedData, Share and Constants from the
     * global settings and the local database. It is started by onRestoreInstanceState, with a
     * loading dialog shown for the duration.
     */
    class LoadBaseData extends AsyncTask<String, String, String> {
        /**
         * The server port falls back to "80" when the setting is missing.
         */
        public String WEB_SERVICE_BASE = "http://" + AndroidUtils.getGlobalSetting(context, "server.address")
                + ":" + AndroidUtils.getGlobalSetting(context, "server.port", "80") + "/webserver/WebService/BaseService.asmx";
        private UseDatabase usedatabase;

        public LoadBaseData(UseDatabase usedatabase) {

            this.usedatabase = usedatabase;
        }

        @Override
        protected String doInBackground(String... arg0) {
            // An exception stops the reload, so fields after the failing step keep their previous
            // values; the failure is reported in onPostExecute.
            try {

                SharedData.setAppDir(context.getFilesDir() + "/");
                Share.operatorName = AndroidUtils.getGlobalSetting(context, "Operator_Name");
                SharedData.operatorId = AndroidUtils.getGlobalSetting(context, "Operator_ID");
                Share.operatorId = AndroidUtils.getGlobalSetting(context, "Operator_ID");
                SharedData.ip = AndroidUtils.getGlobalSetting(context, "server.address");
                SharedData.port = AndroidUtils.getGlobalSetting(context, "server.port", "80");

                // The wifi list is stored as one string separated by "<>". For example, "a<>b"
                // becomes ["a", "b"].
                SharedData.wifilist = AndroidUtils.getGlobalSetting(context, "wifilist").split("<>");
                SharedData.printnumber = AndroidUtils.getGlobalSetting(context, "printnumber");
                Constants.MD_ID = AndroidUtils.getGlobalSetting(context, "Md_ID");
                Constants.BIZ_CAIPU_ID = AndroidUtils.getGlobalSetting(context, "Cp_ID");
                SharedData.IfOpenTmprice = AndroidUtils.getGlobalSetting(context, "ifopenTmprice");
                SharedData.InputStyle = AndroidUtils.getGlobalSetting(context, "Edit_Style");
                // The four read calls load menu, set-meal, special and desk base data from files
                // under the app directory set just above.
                SharedData.readBaseData();
                SharedData.readTaoCanBaseData();
                SharedData.readTjBaseData();
                SharedData.readZtBaseData();

                SharedData.opRights = new JSONArray(AndroidUtils.getGlobalSetting(context, "oRights", ""));

                List<Mlv> mlvlist = usedatabase.getmlv();
                // Each Mlv row whose name is exactly "1个点", "2个点", "3个点" or "4个点" sets that
                // level's max and min to the stored value divided by 100. For example, Ml_Max 500
                // becomes 5. Rows with other names are ignored.
                if (mlvlist.size() != 0) {
                    for (int i = 0; i < mlvlist.size(); i++) {
                        Mlv m = mlvlist.get(i);
                        if (m.Ml_Name.equals("1个点")) {
                            SharedData.onedianmax = m.Ml_Max / 100;
                            SharedData.onedianmin = m.Ml_Min / 100;
                        }
                        if (m.Ml_Name.equals("2个点")) {
                            SharedData.twodianmax = m.Ml_Max / 100;
                            SharedData.twodianmin = m.Ml_Min / 100;
                        }
                        if (m.Ml_Name.equals("3个点")) {
                            SharedData.threedianmax = m.Ml_Max / 100;
                            SharedData.threedianmin = m.Ml_Min / 100;
                        }

                        if (m.Ml_Name.equals("4个点")) {
                            SharedData.fourdianmax = m.Ml_Max / 100;
                            SharedData.fourdianmin = m.Ml_Min / 100;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception returns "fail". onPostExecute treats every non-null result as a
                // failure.
                return "fail";
            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdlg.dismiss();
            if (result != null) {
                CommonTool.showtoast(context, "加载数据失败,请重新进入");
                finish();
                return;
            }
            CommonTool.showtoast(context, "加载成功");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Creates and shows a new loading dialog in the shared pdlg field, replacing any
            // reference it held.
            pdlg = CreatDialog.createLoadingDialog(context, "重新加载数据");
            pdlg.show();
        }

    }
}
