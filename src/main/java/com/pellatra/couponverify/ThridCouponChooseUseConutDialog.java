/*
 * Lets the user choose how many of a third-party coupon to redeem, bounded by a limit taken from
 * the coupon. The limit canUseNum is the coupon's max count when from is "qian", and its order max
 * count otherwise. Plus and minus taps edit the number field within 1 and that limit. Confirm
 * passes a valid count to CouponListener.couponNum and then closes. showDialog shows the dialog
 * full width at the bottom of the screen.
 */
package com.pellatra.couponverify;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.couponverify.entity.ConvertedTrirdPlatformCoupon;
import com.pellatra.utils.CustomInputFilter;
import com.pellatra.utils.ToastUtils;

/**
 * 描述：选用三方平台验劵的数量
 */
public class ThridCouponChooseUseConutDialog extends Dialog {

    private TextView tvTypeNmae,tvZongNum,tvName,ivJia,ivJian,canCelCoupon,btnCoupon;
    private TextView edUseNum;
    private View v;
    private ConvertedTrirdPlatformCoupon convertedTrirdPlatformCoupon;
    private Context mContext;
    /**
     * Upper bound for the count, set once in initData and zero until then.
     */
    private int canUseNum=0;
    /**
     * Selects the limit source. Only the exact string "qian" picks the coupon max; any other
     * value, including null, picks the order max.
     */
    String from;
    private CouponListener couponListener;


    public ThridCouponChooseUseConutDialog(Context context,ConvertedTrirdPlatformCoupon convertedTrirdPlatformCoupon,String from,CouponListener couponListener) {
        super(context, R.style.DialogStyle);
        this.mContext=context;
        this.from=from;
        this.couponListener=couponListener;
        this.convertedTrirdPlatformCoupon=convertedTrirdPlatformCoupon;
        v = LayoutInflater.from(context).inflate(
                R.layout.dialog_prethridcoupouon_choosenum, null);
        // Must come before initView, whose findViewById calls resolve against this content view.
        setContentView(v);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvZongNum= (TextView) findViewById(R.id.tv_dy_coupon_allnum);
        tvName= (TextView) findViewById(R.id.tv_dy_juanming);
        tvTypeNmae= (TextView) findViewById(R.id.tv_dy_juantype);
        edUseNum= (TextView) findViewById(R.id.ed_dy_select_juan_num);
        ivJia= (TextView)findViewById(R.id.iv_dy_jianum);
        ivJian= (TextView)findViewById(R.id.iv_dy_jiannum);
        btnCoupon= (TextView)findViewById(R.id.btn_dy_coupon);
        canCelCoupon= (TextView)findViewById(R.id.btn_dy_cancel);
    }

    private void initData() {
        tvTypeNmae.setText(convertedTrirdPlatformCoupon.getCouponGroupTypeName());
        tvName.setText(convertedTrirdPlatformCoupon.getCouponTitle());
        tvZongNum.setText(convertedTrirdPlatformCoupon.getCouponMaxNum()+"");

        // Example: from "qian" with a coupon max of 3 puts "3" in the field and sets canUseNum to
        // 3.
        if ("qian".equals(from)) {
            edUseNum.setText(convertedTrirdPlatformCoupon.getCouponMaxNum() + "");
            canUseNum = convertedTrirdPlatformCoupon.getCouponMaxNum();
        }else{
            edUseNum.setText(convertedTrirdPlatformCoupon.getOrderMaxNum()+"");
            canUseNum = convertedTrirdPlatformCoupon.getOrderMaxNum();
        }
        btnCoupon.setBackgroundResource(R.drawable.btn_orangenew_bg);
        // The filter is built with the same limit and is added after the starting text has been
        // set.
        edUseNum.setFilters(new InputFilter[]{new CustomInputFilter(canUseNum)});
        // The field was just filled from an int, so this seeds the coupon's use count with the
        // limit. The count chosen later on confirm is not written back to the coupon; it is only
        // handed to the listener.
        if (TextUtils.isEmpty(edUseNum.getText().toString())){
            convertedTrirdPlatformCoupon.setUseNum(0);
        }else {
            convertedTrirdPlatformCoupon.setUseNum(Integer.parseInt(edUseNum.getText().toString()));
        }
    }

    public ThridCouponChooseUseConutDialog showDialog() {
        show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.BOTTOM; // 设置对话框在底部显示
            attributes.windowAnimations = R.style.BottomDialogStyle; // 设置动画
            window.setAttributes(attributes);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return this;
    }

    private void initListener() {
        ivJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(edUseNum.getText().toString()))
                    return;
                // With a limit of 3 and 3 in the field, i becomes 4, so the field is reset to 3
                // and the maximum toast shows.
                int i = Integer.parseInt(edUseNum.getText().toString())+1;
                if(i>canUseNum){
                    edUseNum.setText(canUseNum+"");
                    ToastUtils.show("最大使用张数为"+canUseNum+"张");
                    return;
                }
                edUseNum.setText(i+"");
            }
        });

        ivJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(edUseNum.getText().toString()))
                    return;
                int i = Integer.parseInt(edUseNum.getText().toString());
                // One is the floor, so this button never takes the field below 1. A 0 is left as
                // it is, with no message.
                if(i==1){
                    ToastUtils.show("至少使用张数为1张");
                    return;
                }
                if(i==0){
                    return;
                }
                edUseNum.setText((i-1)+"");
            }
        });
        btnCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects an empty field, zero, or anything above canUseNum. The parse calls run
                // only on non-empty text because the || stops at the first true test.
                if (TextUtils.isEmpty(edUseNum.getText().toString())||
                        Integer.parseInt(edUseNum.getText().toString())==0||Integer.parseInt(edUseNum.getText().toString())>canUseNum){
                    ToastUtils.show("请输入正确的数量");
                    return;
                }
                couponListener.couponNum(Integer.parseInt(edUseNum.getText().toString()));
                dismiss();
            }
        });
        canCelCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without calling the listener.
                dismiss();
            }
        });
    }
    /**
     * Receives the count only after it passes the confirm checks.
     */
    public interface CouponListener{
        void couponNum(int num);
    }
}
