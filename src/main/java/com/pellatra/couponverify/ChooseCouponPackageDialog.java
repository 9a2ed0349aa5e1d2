/*
 * Shows a bottom sheet that lists set meals for a third-party coupon and lets the user pick at
 * most one. The pick is confirmed only when its sale price falls within the coupon's price range.
 * The dialog and its adapter are built on the same list, so the check flags set on click are what
 * the adapter's convert draws. Confirm reads choosedTaoCan, which the item click listener sets or
 * clears. On success, the listener's choose receives the meal and the dialog closes. Use
 * showDialog to display it, since that is where the inflated view is attached and the bottom
 * layout applied.
 */
package com.pellatra.couponverify;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.couponverify.entity.ConvertedTrirdPlatformCoupon;
import com.pellatra.entity.TaoCan;
import com.pellatra.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选择券关联套餐的对话框
 */
public class ChooseCouponPackageDialog extends Dialog {
    private Context context;
    private View v;
    private RecyclerView rv;
    private List<TaoCan> list = new ArrayList<>();
    private ChooseCouponPackageAdapter chooseCouponPackageAdapter;
    private ChooseTaoCanListener chooseTaoCanListener;
    private TextView sure;
/**
 * Holds the currently selected meal, or null when nothing is checked. The item click listener
 * keeps it in step with the check flags.
 */
private TaoCan choosedTaoCan;
    private ConvertedTrirdPlatformCoupon convertedTrirdPlatformCoupon;

    public ChooseCouponPackageDialog(Context context,List<TaoCan> list,ConvertedTrirdPlatformCoupon convertedTrirdPlatformCoupon,
                                     ChooseTaoCanListener chooseTaoCanListener) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.list=list;
        this.convertedTrirdPlatformCoupon=convertedTrirdPlatformCoupon;
        this.chooseTaoCanListener=chooseTaoCanListener;
        v = LayoutInflater.from(context).inflate(
                R.layout.dialog_choose_coupontaocan, null);
         rv = (RecyclerView) v.findViewById(R.id.rv);
        sure = (TextView) v.findViewById(R.id.sure);
        chooseCouponPackageAdapter=new ChooseCouponPackageAdapter(list);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(chooseCouponPackageAdapter);
        initAdapter();
        initListener();
    }

    private void initListener() {
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (choosedTaoCan!=null){
                    double salePrice = Double.valueOf(String.valueOf(choosedTaoCan.Scomb_SalePrice));
                    Log.e("devuser---","choosedTaoCan.Scomb_SalePrice="+choosedTaoCan.Scomb_SalePrice);
                    // Both bounds are inclusive. With a buy price of 50 and a market price of 80,
                    // a sale price of 50, 60 or 80 is accepted, while 90 shows the range toast and
                    // leaves the dialog open.
                    if (convertedTrirdPlatformCoupon.getCouponBuyPrice()<=salePrice&&salePrice<=convertedTrirdPlatformCoupon.getCouponMarketPrice()){
                        chooseTaoCanListener.choose(choosedTaoCan);
                        dismiss();
                    }else {
                        ToastUtils.show("您选择得菜品价格只能在"+convertedTrirdPlatformCoupon.getCouponBuyPrice()+"——"+convertedTrirdPlatformCoupon.getCouponMarketPrice()+"区间");
                    }
                }else {
                    ToastUtils.show("请先选择您需要验券得套餐");
                }
            }
        });
    }

    private void initAdapter() {
        chooseCouponPackageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TaoCan taoCan = list.get(position);
                // Clicking the checked row unchecks it and clears the selection. Clicking any
                // other row first clears every flag, so at most one row is checked at a time.
                if (taoCan.isCheck()) {
                    taoCan.setCheck(false);
                    choosedTaoCan=null;
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setCheck(false);
                    }
                    taoCan.setCheck(true);
                    choosedTaoCan=taoCan;
                }
                // The whole list is redrawn because the previously checked row changes along with
                // the clicked one.
                adapter.notifyDataSetChanged();
            }
        });
    }

    public ChooseCouponPackageDialog showDialog(){
        show();
        Window window = getWindow();
        // The content view is set here, after show, rather than in the constructor, so the
        // inflated view appears only when the dialog is opened through this method.
        window.setContentView(v);
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT; // 对话框的宽度
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 对话框的高度
            params.gravity = Gravity.BOTTOM; // 设置对话框在底部显示
            params.windowAnimations = R.style.BottomDialogStyle; // 设置动画
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return this;
    }

    /**
     * Receives the chosen meal. It is called only after the meal passes the price check.
     */
    public interface ChooseTaoCanListener{
        void choose(TaoCan taoCan);
    }
}
