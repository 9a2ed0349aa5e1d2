/*
 * Shows an SMS code dialog that back cannot dismiss: the constructor masks the phone number into
 * the title, creates a six-digit code, and sends it through MyHttpUtil together with the pay
 * amount, phone and store name. Sending starts a 60-second countdown on the resend button. Server
 * replies come back through result and error. Entering the matching code and pressing btnNegative
 * calls OnSureListener and closes the dialog; btnPositive closes without checking. dismiss also
 * stops the countdown.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellatra.R;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.request.MyObserver;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.SharedPreferencesUtil;
import com.pellatra.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CodeDialog extends Dialog implements NetRequestResult_Listener {


    private Context mContext;
    private View contentView;

    private String telphone = "";
    /**
     * Expected code; replaced on every send and again by whatever string the server returns in
     * result.
     */
    private String code = "";
    private String payMoney = "";

    EditText etReadCode;
    TextView tvBtnCode;
    LinearLayout ll;
    Button btnPositive;
    Button btnNegative;
    TextView messageCodeTitle;



    /**
     * 短信验证码弹窗
     *
     * @param mContext
     */
    public CodeDialog(Context mContext, String telphone, String payMoney) {
        super(mContext, R.style.DialogStyle);
        this.mContext= mContext;
        this.telphone = telphone;
        this.payMoney = payMoney;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_code, null);
        // Binding must precede the title and request calls, since both use the bound views.
        ButterKnife.bind(this,contentView);
        messageCodeTitle.setText("已向手机"+maskPhoneNumber(telphone)+"发送验证码");
        this.code = String.valueOf(CommonUtils.getNum(100000, 999999));
        setCancelable(false);

        // The first code is sent as soon as the dialog is built, before showDialog is called.
        request();

    }

    public CodeDialog showDialog() {
        show();
        Window dialogWindow = getWindow();
        dialogWindow.setContentView(contentView);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.dimAmount = 0.6f;
        p.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(p);
        return this;
    }

    public void setOnSurelistener(OnSureListener onSurelistener) {
        this.onSurelistener = onSurelistener;
    }

    public OnSureListener onSurelistener;

    public interface OnSureListener {
        void onSure();
    }

    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public OnCancelListener cancelListener;

    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void onViewClicked(View v) {
        // btnPositive only closes the dialog, while btnNegative runs the code check.
        switch (v.getId()) {
            case R.id.btnPositive:
                dismiss();
                break;
            case R.id.btnNegative:
                sureCode();
                break;
            case R.id.tv_btn_code://重新获取验证码
                request();
                break;
        }
    }

    private void request() {
        // Each resend makes a new code, so only the latest one can match.
        code = String.valueOf(CommonUtils.getNum(100000, 999999));
        String storeName = (String) SharedPreferencesUtil.getData("storeName","");
        new MyHttpUtil(534, 1, mContext).
                LoginSendMessageForMoblie(payMoney,telphone,storeName,code)
                .subscribe(new MyObserver(mContext, this));
        // A new countdown starts on every send and replaces the stored disposable.
        starTimer();
    }

    //确定验证码
    private void sureCode() {
        // Spaces are stripped before comparing, so "123 456" matches "123456".
        String input = etReadCode.getText().toString().replaceAll(" ", "");
        if (CommonUtils.isNull(input)){
            ToastUtils.show("请填写验证码");
            return;
        }
        if (code.equals(input)) {
            // onSurelistener has no null check and must be set through setOnSurelistener before a
            // correct code is entered.
            onSurelistener.onSure();
            dismiss();
        }else {
            ToastUtils.show("验证码不正确");
        }
    }


    private Disposable disposable;

    private void starTimer() {
        // Ticks 0 to 59 once a second, the first at once. Ticks 0 to 57 show 59 down to 2 seconds
        // with the button disabled, and ticks 58 and 59 re-enable it.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())//在子线程中运行
                .take(60)//设置总共发送的次数
                .observeOn(AndroidSchedulers.mainThread())//在主线程中接收
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (aLong >= 58) {
                            tvBtnCode.setText("重新获取验证码");
                            tvBtnCode.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                            tvBtnCode.setBackgroundResource(R.drawable.square_radius_right_orange);
                            tvBtnCode.setEnabled(true);
                        } else {
                            tvBtnCode.setText((59 - aLong) + "秒");
                            tvBtnCode.setTextColor(ContextCompat.getColor(mContext,R.color.red));
                            tvBtnCode.setBackgroundResource(R.drawable.square_radius_right_hui);
                            tvBtnCode.setEnabled(false);
                        }
                    }
                });
    }


    @Override
    public void result(String result, int netRequestType) {
        // The response body becomes the expected code, so the check compares against what the
        // server returned, not the local number.
        this.code = result;
        Log.v("code", "发送验证码成功");
        ToastUtils.show("验证码发送成功");
    }

    @Override
    public void error(Throwable e) {
        Log.v("code", "发送验证码失败：" + e.getMessage());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The countdown is stopped on close so it no longer updates tvBtnCode.
        if (disposable != null) {
            disposable.dispose();
        }
    }


    public String maskPhoneNumber(String phoneNumber) {
        // Only an 11-digit all-numeric string is masked, e.g. 12345678901 becomes 123****8901;
        // anything else, including null, is returned unchanged.
        if (phoneNumber != null && phoneNumber.length() == 11 && phoneNumber.matches("\\d+")) {
            return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
        }
        return phoneNumber; // 如果格式不正确，返回原字符串
    }
}
