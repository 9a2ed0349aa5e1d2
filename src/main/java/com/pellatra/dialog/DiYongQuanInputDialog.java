/*
 * Asks how many vouchers of one kind to redeem. It shows the voucher name, the available count and
 * the maximum count, and pre-fills the input with the maximum. Each showDialog call builds a new
 * Dialog. On confirm the typed count must be a whole number from 1 to maxUseCount before it is
 * passed to the OnConfirmListener and the dialog closes.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.utils.ToastUtils;

/**
 * 抵用券数量输入弹窗
 */
public class DiYongQuanInputDialog {

    public interface OnConfirmListener {
        void onConfirm(int exchangeCount);
    }

    private final Context context;
    private final String couponName;
    private final int canUseCount;
    /**
     * maxUseCount is the upper bound checked on confirm. canUseCount is only displayed.
     */
    private final int maxUseCount;
    private final OnConfirmListener listener;

    public DiYongQuanInputDialog(Context context,
                                  String couponName,
                                  int canUseCount,
                                  int maxUseCount,
                                  OnConfirmListener listener) {
        this.context    = context;
        this.couponName = couponName;
        this.canUseCount = canUseCount;
        this.maxUseCount = maxUseCount;
        this.listener   = listener;
    }

    /**
     * The dialog is returned so the caller can dismiss it from outside.
     */
    public Dialog showDialog() {
        Dialog dialog = new Dialog(context, R.style.DialogStyle);
        ViewGroup root = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.dialog_diyongquan_input, null);
        dialog.setContentView(root);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is taken from display metrics, so any Context works; 0.82 of a 1000-pixel
            // screen gives 820.
            lp.width  = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.82f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        TextView tvCouponName = root.findViewById(R.id.tv_coupon_name);
        TextView tvCanUse     = root.findViewById(R.id.tv_can_use_count);
        TextView tvMaxUse     = root.findViewById(R.id.tv_max_use_count);
        EditText etCount      = root.findViewById(R.id.et_use_count);
        Button  btnCancel     = root.findViewById(R.id.btn_cancel);
        Button  btnConfirm    = root.findViewById(R.id.btn_confirm);

        tvCouponName.setText("抵用券名称：" + couponName);
        tvCanUse.setText("可用数量：" + canUseCount);
        tvMaxUse.setText("最大可用数量：" + maxUseCount);
        // The maximum is pre-filled, so confirming without editing uses every allowed voucher.
        etCount.setText(String.valueOf(maxUseCount));

        btnCancel.setOnClickListener(v -> dialog.dismiss());

        btnConfirm.setOnClickListener(v -> {
            // A null Editable is treated as empty, so the empty-input toast is shown instead of a
            // crash.
            String countStr = etCount.getText() == null
                    ? "" : etCount.getText().toString().trim();
            if (TextUtils.isEmpty(countStr)) {
                ToastUtils.show("请输入抵用张数");
                return;
            }
            int count;
            // Decimals such as "1.5", or values beyond int range, fail parsing and give the second
            // toast.
            try {
                count = Integer.parseInt(countStr);
            } catch (Exception e) {
                ToastUtils.show("请输入正确的数量");
                return;
            }
            if (count <= 0) {
                ToastUtils.show("抵用张数需大于0");
                return;
            }
            // For example, with a maximum of 3, typing 5 is rejected and the dialog stays open.
            if (count > maxUseCount) {
                ToastUtils.show("抵用张数不能大于最大可用数量" + maxUseCount);
                return;
            }
            // A null listener is allowed; the dialog still closes with the count discarded.
            if (listener != null) {
                listener.onConfirm(count);
            }
            dialog.dismiss();
        });

        dialog.show();
        return dialog;
    }
}
