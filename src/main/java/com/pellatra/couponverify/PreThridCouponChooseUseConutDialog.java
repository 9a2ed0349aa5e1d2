/*
 * Lets the user pick how many units of one third-party platform coupon to use, from 1 up to the
 * coupon's maximum. The constructor inflates the layout, then binds the views, fills them from the
 * coupon and wires the buttons, in that order because each step uses the fields set by the step
 * before. The count lives only in the text field. The plus and minus buttons read it, change it
 * and write it back, and the confirm button checks it and hands it to the CouponListener before
 * dismissing.
 */
package com.pellatra.couponverify;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.couponverify.entity.ConvertedTrirdPlatformCoupon;
import com.pellatra.utils.CustomInputFilter;
import com.pellatra.utils.ToastUtils;

/*
 * 选择第三方优惠券使用张数的对话框
 * */
public class PreThridCouponChooseUseConutDialog extends Dialog {

    private Context mContext;
    private View v;

    private TextView tvZongNum;
    private TextView tvName;
    private TextView tvTypeNmae;

    private EditText edUseNum;

    private TextView ivJia;
    private TextView ivJian;

    private Button btnCoupon;
    private Button canCelCoupon;
    private ImageView ivClose;

    /**
     * Upper bound for the count, taken from the coupon's maximum in initData. It stays 0 until
     * then, so initData must run before any listener can fire.
     */
    private int canUseNum=0;

    private ConvertedTrirdPlatformCoupon convertedTrirdPlatformCoupon;

    private CouponListener couponListener;

    public PreThridCouponChooseUseConutDialog(Context context, ConvertedTrirdPlatformCoupon convertedTrirdPlatformCoupon,
                                              CouponListener couponListener) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.couponListener=couponListener;
        this.convertedTrirdPlatformCoupon=convertedTrirdPlatformCoupon;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_prethridcoupouon_choosenum, null);
        // 设置xml为弹出框内容
        setContentView(v);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvZongNum=(TextView)findViewById(R.id.tv_dy_coupon_allnum);
        tvName=(TextView)findViewById(R.id.tv_dy_juanming);
        tvTypeNmae=(TextView)findViewById(R.id.tv_dy_juantype);

        edUseNum=(EditText)findViewById(R.id.ed_dy_select_juan_num);

        ivJia=(TextView)findViewById(R.id.iv_dy_jianum);
        ivJian=(TextView)findViewById(R.id.iv_dy_jiannum);

        btnCoupon=(Button)findViewById(R.id.btn_dy_coupon);
        canCelCoupon=(Button)findViewById(R.id.btn_dy_cancel);
        ivClose=(ImageView)findViewById(R.id.iv_close);
    }

    private void initData() {
        tvTypeNmae.setText(convertedTrirdPlatformCoupon.getCouponGroupTypeName());
        tvName.setText(convertedTrirdPlatformCoupon.getCouponTitle());
        tvZongNum.setText(convertedTrirdPlatformCoupon.getCouponMaxNum()+"");
        // The field starts at the maximum, so by default every available unit is selected.
        edUseNum.setText(convertedTrirdPlatformCoupon.getCouponMaxNum()+"");

        canUseNum = convertedTrirdPlatformCoupon.getCouponMaxNum();
        btnCoupon.setBackgroundResource(R.drawable.btn_orangenew_bg);

        // The input filter is built from the maximum, so canUseNum must already be set by this
        // point.
        edUseNum.setFilters(new InputFilter[] {new CustomInputFilter(canUseNum)});

        //这里是初始化,需要使用下服务端返回的输入框的值
        if(TextUtils.isEmpty(edUseNum.getText().toString())){
            convertedTrirdPlatformCoupon.setUseNum(0);
        }else {
            convertedTrirdPlatformCoupon.setUseNum(Integer.parseInt(edUseNum.getText().toString()));
        }
    }

    /**
     * Calls show() before touching the window so its attributes exist. It then dims what is behind
     * to 0.6 and sets the width to 80% of the screen width, e.g. 1080 px gives (int)(1080 * 0.8) =
     * 864 px, and centres the dialog. Returns this so calls can be chained.
     */
    public PreThridCouponChooseUseConutDialog showDialog() {
        this.show();
        Window window = getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.6f;          // 屏幕亮度，数值越大越不透明
        Resources resources = mContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // 获取屏幕宽、高用, 动态适配
        int widthPixels = dm.widthPixels;
        lp.width = (int) (widthPixels * 0.8); // 宽度

        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);

        return this;
    }

    /**
     * 对话框按钮监听
     */
    private void initListener() {
        ivJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is ignored rather than read as 0.
                if(TextUtils.isEmpty(edUseNum.getText().toString())){
                    return;
                }
                int useNum = Integer.parseInt(edUseNum.getText().toString());
                useNum++;
                // Going past the maximum snaps back to it with a hint. With canUseNum 3 and text
                // "3", useNum becomes 4, so the text is rewritten as "3" and the toast names 3 as
                // the limit.
                if(useNum>canUseNum){
                    edUseNum.setText(canUseNum+"");
                    ToastUtils.show("最大使用张数为"+canUseNum+"张");
                }else{
                    edUseNum.setText(useNum+"");
                }
            }
        });

        ivJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(edUseNum.getText().toString())){
                    return;
                }
                int useNum = Integer.parseInt(edUseNum.getText().toString());
                // 1 is the floor for stepping down: "3" becomes "2", while "1" stays and shows a
                // hint. A typed 0 is left alone and can only be raised with the plus button.
                if(useNum==1){
                    ToastUtils.show("至少使用张数为1张");
                    return;
                }else if (useNum==0){
                    return;
                }else{
                    useNum--;
                    edUseNum.setText(useNum+"");
                }
            }
        });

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

        btnCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty, zero or above canUseNum is rejected and the dialog stays open. Only a
                // count from 1 to canUseNum reaches the listener, and the coupon's own use count
                // is not updated here.
                if (TextUtils.isEmpty(edUseNum.getText().toString())
                        || Integer.parseInt(edUseNum.getText().toString()) == 0
                        || Integer.parseInt(edUseNum.getText().toString()) > canUseNum ) {
                    ToastUtils.show("请输入正确的数量");
                } else {
                    // The listener runs while the dialog is still showing; the dismiss comes after
                    // it returns.
                    couponListener.couponNum(Integer.parseInt(edUseNum.getText().toString()));
                    dismiss();//这里关闭对话框
                }

            }
        });

    }

    /*
    * 传递张数
    * */
    public interface CouponListener {
        /**
         * Receives the confirmed count, already checked to lie between 1 and canUseNum.
         */
        void couponNum(int num);
    }

}
