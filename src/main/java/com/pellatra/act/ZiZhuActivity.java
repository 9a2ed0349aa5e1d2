/*
 * Lets the user enter a deposit slip number in three ways and sends each one to addTips: typing it
 * and pressing the keyboard's done action, tapping tv_sure, or scanning it through
 * ScanCaptureZiZhuAct. addTips shows a confirmation dialog. Confirming calls
 * MyHttpUtil.depositRefund with this activity as the RequestFlagListener, and backResult later
 * shows the reply in a RefundResultDialog. The view fields are filled by
 * ZiZhuActivity_ViewBinding, so ButterKnife.bind must run before any of them is used.
 */
package com.pellatra.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellatra.R;
import com.pellatra.andex.BaseActivity;
import com.pellatra.dialog.RefundResultDialog;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.utils.AntiShake;
import com.pellatra.zbar.ScanCaptureZiZhuAct;
import com.orhanobut.logger.Logger;

public class ZiZhuActivity extends BaseActivity implements RequestFlagListener {

    Button delete;
    TextView tvSure;
    TextView tvScan;
    EditText edit;
    private RefundResultDialog refundResultDialog;
    private TipsDialog tipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zizhu);
        ButterKnife.bind(this);
        // Only IME_ACTION_DONE returns true, which marks that action as handled. Every other
        // action returns false, so the keyboard's default handling still runs.
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 处理事件
                    Logger.w("onEditorAction");
                    String string = edit.getText().toString();
                    addTips(string);
                    flag = true;
                }
                return flag;
            }
        });
    }

    /**
     * Called by the click listeners that ZiZhuActivity_ViewBinding sets on delete, tv_sure and
     * tv_scan. A view id not listed in the switch does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete:
                edit.setText("");
                break;
            case R.id.tv_sure:
                addTips(edit.getText().toString());
                break;
            case R.id.tv_scan:
                Intent intent = new Intent(ZiZhuActivity.this, ScanCaptureZiZhuAct.class);
                // Request code 1001 is never checked in onActivityResult; only the result code
                // decides whether the scan is used.
                startActivityForResult(intent, 1001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's RESULT_SCAN code is handled, so a cancelled scan or any other result
        // is ignored. The number is read from the "scan" extra.
        if (resultCode == ScanCaptureZiZhuAct.RESULT_SCAN) {
            String content = data.getStringExtra("scan");
            addTips(content);

        }
    }

    /**
     * Input that CommonTool.isNull rejects shows a toast and stops here. Otherwise each call
     * builds a new TipsDialog. Its sure listener captures content, so the refund request sends
     * exactly the number shown in the dialog.
     */
    private void addTips(String content) {
        if (CommonTool.isNull(content)) {
            CommonTool.showtoast(ZiZhuActivity.this, "押金单号不可为空");
            return;
        }
        tipsDialog = new TipsDialog(ZiZhuActivity.this);
        tipsDialog.setTvTitle("押金退款确认");
        tipsDialog.setTips("单号：" + content);
        tipsDialog.showDialog();
        tipsDialog.setSureListener(new TipsDialog.SureListener() {
            @Override
            public void onsure() {
                // When AntiShake.check returns true for this listener instance, the tap is dropped
                // and no refund request is sent.
                if (AntiShake.check(this)) {
                    return;
                }
                MyHttpUtil myHttpUtil = new MyHttpUtil(ZiZhuActivity.this);
                myHttpUtil.depositRefund(ZiZhuActivity.this, content);
            }
        });
    }

    /**
     * The state argument is ignored, so every reply is shown the same way whatever its state.
     */
    @Override
    public void backResult(String result, int state) {
        addRefundResultDialog(result);
    }

    private void addRefundResultDialog(String result) {
        // The input is cleared before the result is shown, so the next number starts from an empty
        // field.
        edit.setText("");
        refundResultDialog = new RefundResultDialog(this, result);
        refundResultDialog.showDialog();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the result dialog is dismissed here; tipsDialog is not touched.
        if (refundResultDialog != null) {
            refundResultDialog.dismiss();
        }

    }
}
