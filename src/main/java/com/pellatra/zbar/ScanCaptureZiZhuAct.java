/*
 * Reuses the camera and decode loop of ScanCaptureAct but overrides onScanned, so the first code
 * goes back unchanged with no dish lookup; "完成" closes without a result.
 */
package com.pellatra.zbar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Scan screen of the self-service kiosk (ZiZhuActivity): the first code read goes back with
 * result code 1001 in the "scan" extra.
 */
public class ScanCaptureZiZhuAct extends ScanCaptureAct {
    /**
     * Callers must check for 1001 rather than RESULT_OK to get the scanned code.
     */
    public static final int RESULT_SCAN = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTip.setText("请扫描单据二维码");
    }

    @Override
    protected void onScanned(String code) {
        setResult(RESULT_SCAN, new Intent().putExtra("scan", code));
        finish();
    }

    @Override
    protected void onDone() {
        finish();
    }
}
