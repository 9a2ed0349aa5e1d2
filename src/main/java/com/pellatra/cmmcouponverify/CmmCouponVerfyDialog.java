/*
 * Shows a bottom-anchored dialog for one order that finds coupons by phone number or by a scanned
 * code, lets the user pick one coupon and a count, then checks and redeems it on the server. Both
 * lookup paths reset the selection with initGetCouponInfo and fill the shared list through
 * showCouponList, which the adapter displays. The adapter writes the picked row into the static
 * selectPostion, which the confirm button reads. Confirming chains two requests:
 * ConfirmSelectConpon returns how many coupons may be applied, and UseCoupon runs only when the
 * chosen count fits, after which the dialog closes.
 */
package com.pellatra.cmmcouponverify;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellatra.R;
import com.pellatra.act.ZxingActivity;
import com.pellatra.cmmcouponverify.adapter.CmmCouponAdapter;
import com.pellatra.cmmcouponverify.bean.CmmCouponInfo;
import com.pellatra.cmmcouponverify.bean.ConfirmSelectConponInfo;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.request.MyCmmCouponObserver;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.Toaster;

import java.util.ArrayList;
import java.util.List;

public class CmmCouponVerfyDialog extends Dialog {

    private Context mContext;
    private View contentView;
    /**
     * The adapter is built on this same list instance, so rows are added or cleared here and the
     * adapter only needs notifyDataSetChanged; replacing the list object would detach it from the
     * adapter.
     */
    private List<CmmCouponInfo> cmmCouponInfoList = null;
    private CmmCouponAdapter cmmCouponAdapter;
    private String orderId;
    private Gson gson;

    private EditText edPhone;
    private Button btnSearch;
    private LinearLayout llSCan;
    private RecyclerView rlCoupon;
    private Button btnSure;
    private ImageView ivClose;
    /**
     * 选中优惠券点击位置
     */
    public static int selectPostion = -1;

    /**
     * The order matters: the content view must be set before initView looks up views, initData
     * needs rlCoupon from initView, and initListener attaches to the views and to the adapter's
     * list.
     */
    public CmmCouponVerfyDialog(Context context, String orderId) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.orderId = orderId;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_caimomoyanquan, null);
        setContentView(contentView);
        //点击外部不可消失
        this.setCanceledOnTouchOutside(false);
        //初始化控件
        initView();
        //初始化数据
        initData();
        //初始化监听
        initListener();

    }


    /**
     * 初始化控件
     */
    private void initView() {
        edPhone = findViewById(R.id.ed_phone);
        edPhone.setText("");

        btnSearch = findViewById(R.id.btn_yanquansousuo);

        llSCan = findViewById(R.id.ll_scan);

        rlCoupon = findViewById(R.id.rl_couponlist);

        btnSure = findViewById(R.id.btn_surecoupone);

        ivClose = findViewById(R.id.iv_cmmcoupon_close);

    }


    private void initData() {
        cmmCouponInfoList = new ArrayList<>();
        rlCoupon.setLayoutManager(new LinearLayoutManager(mContext));
        // Passes the field's list itself, not a copy, so later clear/add calls on
        // cmmCouponInfoList are what the adapter shows.
        cmmCouponAdapter = new CmmCouponAdapter(cmmCouponInfoList);
        rlCoupon.setAdapter(cmmCouponAdapter);
    }

    private void initListener() {
        //点击搜索按钮
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so input made only of spaces counts as empty and stops
                // here with a prompt.
                String phone = edPhone.getText().toString().trim();
                if (phone.isEmpty()) {
                    ToastUtils.show("请输入手机号");
                    return;
                }

                // showCouponList only appends, so the old list and selection are cleared first;
                // without this a second search would stack results under the previous ones.
                initGetCouponInfo();


                MyHttpUtil myHttpUtil = new MyHttpUtil(mContext, 1);
                // A successful reply goes to showCouponList; a failed one is only logged, leaving
                // the list empty after the reset above.
                myHttpUtil.GetMemberCouponinfo(phone, orderId).subscribe(new MyCmmCouponObserver(mContext, new NetRequestResult_Listener() {
                    @Override
                    public void result(String result, int action) {
                        showCouponList(result);
                    }

                    @Override
                    public void error(Throwable e) {
                        Log.v("zzzzzz", "获取券列表数据失败：" + e.toString());
                    }
                }));


            }
        });

        //点击扫描按钮
        llSCan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan result does not come back through this intent; it arrives in the static
                // callback registered on ZxingActivity further down.
                Intent intent = new Intent(mContext, ZxingActivity.class);
                mContext.startActivity(intent);
            }
        });

        //点击确定按钮
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gson = new Gson();

                // Two guards run in order: nothing listed yet, then nothing picked (selectPostion
                // still -1); each shows a toast and stops.
                if (cmmCouponInfoList.size() == 0) {
                    String result = "请先搜索或扫描优惠券";
                    Log.v("zzzzzz", result);
                    Toaster.show(result);
                    return;
                }
                if (selectPostion == -1) {
                    String result = "请先选择您需要核销的优惠券";
                    Log.v("zzzzzz", result);
                    Toaster.show(result);
                    return;
                }
                CmmCouponInfo cmmCouponInfo = cmmCouponInfoList.get(selectPostion);
                MyHttpUtil myHttpUtil = new MyHttpUtil(mContext, 1);
                // The whole selected coupon, including its current selectNum, is sent as JSON for
                // the server to check against this order.
                myHttpUtil.ConfirmSelectConpon(gson.toJson(cmmCouponInfo), orderId).subscribe(new MyCmmCouponObserver(mContext, new NetRequestResult_Listener() {
                    @Override
                    public void result(String result, int action) {
                        Log.v("zzzzzz", "确认选中的优惠券：" + result);
                        ConfirmSelectConponInfo confirm = gson.fromJson(result, ConfirmSelectConponInfo.class);
                        // getCanDiyongNum is the count the server allows. Zero shows the server's
                        // message and stops without redeeming.
                        if (confirm.getCanDiyongNum() == 0) {
                            Toaster.show(confirm.getDanPinInfo() + "");
                            return;
                        }
                        // Example: allowed 2, selected 3, so both the max and the selected count
                        // are set to 2, the list is redrawn and the method stops; the user must
                        // press confirm again to redeem. Selected 2 of allowed 2 goes on to
                        // redemption.
                        if (confirm.getCanDiyongNum() < cmmCouponInfo.getSelectNum()) {
                            String text = "当前优惠券最大使用" + confirm.getCanDiyongNum() + "张";
                            Toaster.show(text);
                            cmmCouponInfo.setCanUseMaxNum(confirm.getCanDiyongNum());
                            cmmCouponInfo.setSelectNum(confirm.getCanDiyongNum());
                            cmmCouponAdapter.notifyDataSetChanged();
                            return;
                        }
                        //启动优惠券核销 接口
                        MyHttpUtil myHttpUtil = new MyHttpUtil(mContext, 1);
                        // Redemption sends the coupon code, its type id, the chosen count and the
                        // coupon JSON; only success closes the dialog, and a failure shows a toast
                        // and leaves it open.
                        myHttpUtil.UseCoupon(orderId, cmmCouponInfo.getCouponcode(), cmmCouponInfo.getCoupontypeid(), cmmCouponInfo.getSelectNum(), gson.toJson(cmmCouponInfo)).safeSubscribe(new MyCmmCouponObserver(mContext, new NetRequestResult_Listener() {
                            @Override
                            public void result(String result, int action) {
                                Log.v("zzzzzz", "核销优惠券：" + result);
                                Toaster.show("核销成功");
                                CmmCouponVerfyDialog.this.dismiss();
                            }

                            @Override
                            public void error(Throwable e) {
                                Toaster.show("核销优惠券失败");
                                Log.v("zzzzzz", "核销优惠券失败：" + e.toString());
                            }
                        }));
                    }

                    @Override
                    public void error(Throwable e) {
                        Log.v("zzzzzz", "确认选中的优惠券失败：" + e.toString());
                    }
                }));
            }
        });

        // The scanned text is used as the search key for SearchCoupon, and the reply follows the
        // same reset-then-showCouponList path as the phone search.
        ZxingActivity.setScanCallBackListener(new ZxingActivity.ScanCallBackListener() {
            @Override
            public void scanResult(String result) {
                Log.v("zzzzzz", "扫描结果是：" + result);

                initGetCouponInfo();

                MyHttpUtil myHttpUtil = new MyHttpUtil(mContext, 1);
                myHttpUtil.SearchCoupon(result, orderId).subscribe(new MyCmmCouponObserver(mContext, new NetRequestResult_Listener() {
                    @Override
                    public void result(String result, int action) {
                        Log.v("zzzzzz", "获取券列表数据：" + result);
                        showCouponList(result);
                    }

                    @Override
                    public void error(Throwable e) {
                        Log.v("zzzzzz", "获取券列表数据失败：" + e.toString());
                    }
                }));

            }
        });

        //关闭
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * 展示当前优惠券列表（类型为7的券不展示）
     *
     * @param result
     */
    private void showCouponList(String result) {
        // Parses the reply as a JSON array of coupons and appends every one whose type id is not
        // 7. Example: a reply with types 1, 7 and 3 adds two rows.
        gson = new Gson();
        List<CmmCouponInfo> list = gson.fromJson(result, new TypeToken<List<CmmCouponInfo>>() {
        }.getType());

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCoupontypeid() != 7) {
                cmmCouponInfoList.add(list.get(i));
            }
        }
        for (int i = 0; i < cmmCouponInfoList.size(); i++) {
            CmmCouponInfo cmmCouponInfo = cmmCouponInfoList.get(i);
            Log.v("zzzzzz", "获取券列表数据是：" + cmmCouponInfo.toString());
        }
        // One notify covers both the clear done in initGetCouponInfo and the rows added here.
        cmmCouponAdapter.notifyDataSetChanged();

    }

    /**
     * 显示对话框，宽度铺满并显示在底部
     */
    public CmmCouponVerfyDialog showDialog() {
        // The dialog is shown first, then its window is sized to full width and content height and
        // anchored to the bottom; returning this lets callers chain after construction.
        this.show();
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(contentView);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;//显示在手机底部
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        return this;
    }


    /**
     * 初始化获取数据的标识
     */
    public void initGetCouponInfo() {
        // The adapter is not notified here; the redraw happens when showCouponList finishes.
        // Clearing both static flags also stops the adapter greying out rows.
        cmmCouponInfoList.clear();
        selectPostion = -1;
        CmmCouponAdapter.isHaveSelect = false;
    }

}
