/*
 * Capture screen that reports scans in the result form of the ZXing scanner app. onCreate shows
 * the caller's prompt, and handleDecode notes the barcode format before handing the decode to the
 * base class. onScanned returns the code with that format as RESULT_OK, while onDone finishes with
 * RESULT_CANCELED and no data.
 */
package com.pellatra.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.pellatra.zbar.ScanCaptureAct;
import com.google.zxing.Result;

/**
 * The capture screen that ZxingActivity's IntentIntegrator opens: it shows the prompt it is given
 * and answers like the ZXing scanner app, RESULT_OK with SCAN_RESULT and SCAN_RESULT_FORMAT.
 * "完成" without a code cancels.
 */
public class ScanActivity extends ScanCaptureAct {
    /**
     * Format of the last decoded barcode; stays "" until handleDecode records one and is sent
     * unchanged by onScanned.
     */
    private String format = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a PROMPT_MESSAGE extra, the tip text set by the base class stays.
        String prompt = getIntent().getStringExtra("PROMPT_MESSAGE");
        if (prompt != null) {
            tvTip.setText(prompt);
        }
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        // A result with no barcode format is recorded as "".
        format = result.getBarcodeFormat() == null ? "" : result.getBarcodeFormat().toString();
        super.handleDecode(result, barcode);
    }

    @Override
    protected void onScanned(String code) {
        // The action only labels the result Intent; ScanMemberPayAct reads SCAN_RESULT from it.
        Intent data = new Intent("com.google.zxing.client.android.SCAN");
        data.putExtra("SCAN_RESULT", code);
        data.putExtra("SCAN_RESULT_FORMAT", format);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDone() {
        // No Intent is attached, so the caller receives null data with RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }
}
