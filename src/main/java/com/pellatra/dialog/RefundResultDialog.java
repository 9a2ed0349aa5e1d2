/*
 * Shows the outcome of a refund, read from a JSON string when the dialog is built. Gson parses the
 * string into a YjModel. Its result flag picks the success or failure text and icon, and on
 * failure any errorInfo fills the second tip line. The close button only dismisses the dialog.
 * showDialog then attaches the view, centres it and sets the width to 80% of the screen.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellatra.R;
import com.pellatra.lib.CommonTool;
import com.pellatra.model.YjModel;
import com.google.gson.Gson;

public class RefundResultDialog extends Dialog  {

    private Context mContext;
    private View v;

    public RefundResultDialog(Context context, String json) {
        super(context, R.style.DialogStyle);
        this.mContext = context;

        v = LayoutInflater.from(mContext).inflate(R.layout.dialog_refund_result, null);
        // Binding must come before setBg, because setBg writes to the bound views.
        ButterKnife.bind(this, v);
        setBg(json);
    }

    private void setBg(String json) {
        try {
            Gson gson = new Gson();
            YjModel yjModel = gson.fromJson(json, YjModel.class);
            // Gson returns null for null or empty input, and the dialog then keeps its layout
            // defaults.
            if (yjModel == null) return;

            if (yjModel.isResult()) {
                tvTips.setText("退款成功");
                iv.setImageResource(R.mipmap.iv_rf_success);
            } else {
                tvTips.setText("退款失败，请重试");
                // With no errorInfo, tvRfTips keeps whatever the layout holds.
                if (!CommonTool.isNull(yjModel.getErrorInfo())) {
                    tvRfTips.setText(yjModel.getErrorInfo());
                }
                iv.setImageResource(R.mipmap.iv_rf_fail);
            }


        }catch (Exception e) {
            // Malformed JSON makes Gson throw. It is caught here so the dialog is still built,
            // with default text.
            e.printStackTrace();

        }
    }

    @BindView(R.id.tv_tips)
    TextView tvTips;

    @BindView(R.id.tv_rf_tips)
    TextView tvRfTips;
    @BindView(R.id.btnNegative)
    Button btnNegative;
    @BindView(R.id.iv)
    ImageView iv;


    public interface OnSureListener {
        void onSure();
    }
    public OnSureListener onSurelistener;

    public RefundResultDialog showDialog() {
        show();
        Window window = getWindow();
        window.setContentView(v);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.6f;
        params.width= (int) (mContext.getResources().getDisplayMetrics().widthPixels*0.8);
        window.setAttributes(params);
        return this;
    }

    @OnClick(R.id.btnNegative)
    public void onViewClicked() {
        dismiss();
    }

    public void setOnSurelistener(OnSureListener onSurelistener) {
        this.onSurelistener = onSurelistener;
    }

}
