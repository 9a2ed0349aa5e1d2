/*
 * Shows an order's settlement entries in a list and removes the one the user taps once a
 * confirmation dialog is accepted. The confirm step stores the entry's UID in deletedCwkmid, then
 * takes one of two paths. A group-buy coupon entry has its codes read from Memo3 and refunded
 * through MyHttpUtil. Any other entry goes to removeJieSuan with this dialog as the
 * RequestFlagListener. backResult, the success handler, shows a toast, broadcasts
 * UPDATE_JIESUAN_ITEM, blanks the matching Memo7 values in orders kept in SharedPreferences, then
 * dismisses after a short delay.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellatra.R;
import com.pellatra.adapters.FsPayTypeAdapter;
import com.pellatra.base.BaseApplication;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.newentity.MyOrderJieSuan;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.request.MyObserver;
import com.pellatra.utils.ClickProxy;
import com.pellatra.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements RequestFlagListener so the dialog itself can be handed to removeJieSuan as the
 * callback for a plain removal.
 */
public class FsPayTypeDialog extends Dialog implements RequestFlagListener {
    private static final String TAG = FsPayTypeDialog.class.getSimpleName();
    public SureListener sureListener;
    private Context mContext;
    private TipsDialog tipsDialog;
    private FsPayTypeAdapter adapter;
    /**
     * The constructor replaces this with the caller's list object, not a copy, so the adapter and
     * the click handler both index into that same list.
     */
    private List<MyOrderJieSuan> mList = new ArrayList<>();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Written in the confirm callback before any request starts and read later in backResult, so a
     * second confirmation before the first reply arrives overwrites it.
     */
    private String deletedCwkmid; // 记录当前删除的 CWKMID，用于清理本地 Memo7

    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Inflated and bound once in the constructor, then installed as the window's content each time
     * showDialog runs.
     */
    private View v;

    /**
     * Views are bound from the inflated layout before initAdapter runs, because initAdapter needs
     * rv to be non-null.
     */
    public FsPayTypeDialog(Context context, List<MyOrderJieSuan> list) {
        super(context, R.style.DialogStyles);
        mContext = context;
        mList = list;
        v = LayoutInflater.from(mContext).inflate(R.layout.dialog_fs_pay_type, null);
        ButterKnife.bind(this, v);
        initAdapter();
    }


    private void initAdapter() {

        adapter = new FsPayTypeAdapter(mList);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new ClickProxy(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position comes from the adapter that displays mList, so it indexes the same
                // list; the chosen entry goes to the confirmation step.
                MyOrderJieSuan myOrderJieSuan = mList.get(position);
                addTipsDialog(myOrderJieSuan);

            }
        }));

    }

    /**
     * Calls show() first, then installs the content view and resizes the window. The width is 80%
     * of the screen width, truncated, so a 1080 px wide screen gives 864 px. dimAmount 0.6 darkens
     * what lies behind the dialog.
     */
    public FsPayTypeDialog showDialog() {
        show();
        Window window = getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0.6f;
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        wlp.width = (int) (d.widthPixels * 0.8);
        window.setAttributes(wlp);

        return this;
    }

    /**
     * Ignores reStr and flag, so every path that reaches it runs the same success steps. The
     * broadcast and the Memo7 cleanup happen before the dismiss is scheduled.
     */
    @Override
    public void backResult(String reStr, int flag) {
        ToastUtils.show("支付反结算成功");

        // 发送更新结算项的广播
        mContext.sendBroadcast(new Intent("UPDATE_JIESUAN_ITEM"));

        // 清理本地 Memo7（设置为空）
        clearMemo7FromLocalOrders(deletedCwkmid);

        // The Handler is created inside a runnable posted to the view, so it is bound to the UI
        // thread's looper; the dialog then closes 500 ms later.
        v.post(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 500);

            }
        });
    }

    public interface SureListener {
        public void onsure(String reason);
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    /**
     * A new TipsDialog is built on every tap, and tipsDialog keeps only the most recent one.
     */
    private void addTipsDialog(final MyOrderJieSuan myOrderJieSuan) {
        tipsDialog = new TipsDialog(mContext);
        tipsDialog.setTips("是否确认删除"+myOrderJieSuan.getCWKMName()+"付款方式");
        // isEmpty guards against a null Memo2 before equals. When Memo2 is exactly "0", no
        // confirmation is shown and nothing is removed.
        if (!TextUtils.isEmpty(myOrderJieSuan.getMemo2()) && myOrderJieSuan.getMemo2().equals("0")){

        }else{
            tipsDialog.showDialog();
            // The listener is attached after showDialog, so the actual removal runs only when the
            // user confirms.
            tipsDialog.setSureListener(new TipsDialog.SureListener() {
                @Override
                public void onsure() {
                    // The entry's UID serves both as the id sent to the server and as the CWKMID
                    // value matched against item Memo7 fields during cleanup.
                    String deleted_cwkmid = myOrderJieSuan.getUID();
                    deletedCwkmid = deleted_cwkmid;

                    Log.v(TAG, "删除付款方式Memo7: CWKMID=" + deleted_cwkmid + " 完整数据=" + myOrderJieSuan.toString());

                    // equals is called on getJieSuanDesc() directly, so the description must be
                    // non-null on this path. The five coupon descriptions take the refund branch
                    // and everything else goes to removeJieSuan.
                    if (myOrderJieSuan.getJieSuanDesc().equals("抖音团购券")
                        ||myOrderJieSuan.getJieSuanDesc().equals("美团团购券")
                        ||myOrderJieSuan.getJieSuanDesc().equals("快手团购券")
                        ||myOrderJieSuan.getJieSuanDesc().equals("高德团购券")
                        ||myOrderJieSuan.getJieSuanDesc().equals("京东团购券")){

                        try {
                            // t starts at 1 and four of the five descriptions overwrite it with 3,
                            // 4, 6 or 7, so the one left unmatched below is sent as 1.
                            int t=1;
                            if (myOrderJieSuan.getJieSuanDesc().equals("抖音团购券")){
                                t=3;
                            }
                            if (myOrderJieSuan.getJieSuanDesc().equals("快手团购券")){
                                t=4;
                            }
                            if (myOrderJieSuan.getJieSuanDesc().equals("高德团购券")){
                                t=6;
                            }
                            if (myOrderJieSuan.getJieSuanDesc().equals("京东团购券")){
                                t=7;
                            }
                            // Memo3 must hold Base64-encoded JSON with a ValidateCodes key.
                            // Unparsable text or a missing key throws, and the catch below reports
                            // that as a toast.
                            String base64 = decodeBase64(myOrderJieSuan.getMemo3());
                            String codes = new JSONObject(base64).getString("ValidateCodes");
                            Log.v("coupon","验券得codes ="+codes);

                            // BaseApplication.isNet selects the MyHttpUtil overload. One takes a
                            // result listener directly; the other returns something that is
                            // subscribed with a MyObserver.
                            if (BaseApplication.isNet) {
                                new MyHttpUtil(mContext,1).RefundThirdPlatformCoupon(myOrderJieSuan.getOrderID(),myOrderJieSuan.getUID(),codes,t,new NetRequestResult_Listener() {
                                    @Override
                                    public void result(String reStr, int flag) {
                                        // The result is posted through tvTitle so that
                                        // backResult's toast, broadcast and dismiss run on the UI
                                        // thread.
                                        tvTitle.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Log.v("coupon","退券成功！");
                                                backResult("反结算成功", 1);
                                            }
                                        });

                                    }

                                    @Override
                                    public void error(Throwable ex) {
                                        // On failure the dialog stays open and deletedCwkmid keeps
                                        // the UID, but no Memo7 cleanup runs.
                                        tvTitle.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.show("退券失败！"+ex.toString());
                                                Log.v("coupon","退券失败！"+ex.toString());
                                            }
                                        });
                                    }
                                });
                            }else {
                                // In this variant the MyObserver callbacks call backResult and the
                                // toast directly, without posting to a view.
                                new MyHttpUtil(mContext,1).RefundThirdPlatformCoupon(myOrderJieSuan.getOrderID(),myOrderJieSuan.getUID(),codes,t)
                                        .subscribe(new MyObserver(mContext, new NetRequestResult_Listener() {
                                            @Override
                                            public void result(String reStr, int flag) {
                                                Log.v("coupon","退券成功！");
                                                backResult("反结算成功", 1);
                                            }

                                            @Override
                                            public void error(Throwable ex) {
                                                ToastUtils.show("退券失败！"+ex.toString());
                                                Log.v("coupon","退券失败！"+ex.toString());
                                            }

                                        }));
                            }



                        }catch (Exception e){
                            ToastUtils.show("当前结算方式删除失败！"+e.toString());
                        }


                    }else{

                        // The plain removal gets no listener of its own; this dialog is passed in
                        // as the RequestFlagListener, and backResult is that listener's callback.
                        new MyHttpUtil(mContext).removeJieSuan(FsPayTypeDialog.this, myOrderJieSuan.getUID());
                    }

                }
            });
        }

    }


    /**
     * Returns null for null input or when decoding throws. Otherwise the bytes become a String
     * using the platform default charset.
     */
    public static String decodeBase64(String base64) {
        if (base64 == null) {
            return null;
        }

        try {
            // 1. 进行Base64解码
            byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);

            // 2. 将解码后的字节转换为字符串并返回
            return new String(decodedBytes);

        } catch (Exception e) {
            // 解码过程中发生异常
            return null;
        }
    }

    /**
     * 遍历本地缓存中所有订单，清空 items 中 Memo7 等于指定 CWKMID 的菜品
     * @param cwkmid 被删除的 CWKMID
     */
    private void clearMemo7FromLocalOrders(String cwkmid) {
        // A null or empty id returns at once, so stored orders are never scanned without a
        // concrete value to match.
        if (TextUtils.isEmpty(cwkmid)) return;
        Log.v(TAG, "clearMemo7FromLocalOrders CWKMID=" + cwkmid);
        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
            // Every entry in the default SharedPreferences is scanned. Non-string values, empty
            // strings and strings without an "items" array are skipped, and the key is logged as
            // the desk id.
            Map<String, ?> all = settings.getAll();
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (!(value instanceof String)) continue;
                String jsonStr = (String) value;
                if (TextUtils.isEmpty(jsonStr)) continue;
                try {
                    JSONObject orderObj = new JSONObject(jsonStr);
                    JSONArray items = orderObj.optJSONArray("items");
                    if (items == null) continue;

                    boolean changed = false;
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        // Only an item whose Memo7 string equals the id exactly is changed, and it
                        // is set to "" rather than removed. For example, an item with Memo7 "42"
                        // is blanked when cwkmid is "42" and left alone when cwkmid is "420".
                        if (item.has("Memo7") && cwkmid.equals(item.optString("Memo7"))) {
                            item.put("Memo7", "");
                            changed = true;
                            Log.v(TAG, "清空Memo7: deskId=" + key + " dish=" + item.optString("name"));
                        }
                    }
                    // Only orders that actually changed are written back. apply() saves
                    // asynchronously, so the change is visible in memory right away but the disk
                    // write finishes later.
                    if (changed) {
                        settings.edit().putString(key, orderObj.toString()).apply();
                    }
                } catch (Exception parseErr) {
                    // Parse errors are caught per entry, so one malformed stored value does not
                    // stop the scan of the remaining keys.
                    Log.v(TAG, "clearMemo7 parse error deskId=" + key + " " + parseErr.toString());
                }
            }
        } catch (Exception e) {
            Log.v(TAG, "clearMemo7FromLocalOrders error: " + e.toString());
        }
    }

}
