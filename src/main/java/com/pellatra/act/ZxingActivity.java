/*
 * Runs a ZXing scan. onCreate at once launches ScanActivity through IntentIntegrator.
 * onActivityResult passes the decoded text to the static scanCallBackListener and closes the
 * activity. Because the listener is static, it must be set before a scan finishes, and it stays
 * set across instances until it is replaced.
 */
package com.pellatra.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.dialog.LoadView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class ZxingActivity extends AppCompatActivity {

    public static ScanCallBackListener scanCallBackListener;

    public static void setScanCallBackListener(ScanCallBackListener scanCallBackListener) {
        ZxingActivity.scanCallBackListener = scanCallBackListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanresult);

        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(ScanActivity.class);
        integrator.setPrompt("请扫描条形码/二维码");
        integrator.setCameraId(0);
        // Beep is turned off and saving of the barcode image is turned on; camera id 0 is
        // requested.
        integrator.setBeepEnabled(false);
        integrator.setBarcodeImageEnabled(true);
        integrator.initiateScan();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for a result that does not belong to the scan, and that
        // result goes to the superclass. A scan result with null contents means the scan was
        // cancelled.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            if (result.getContents() == null) {
                Toast toast = Toast.makeText(this, "扫码取消！", Toast.LENGTH_LONG);
                toast.show();
                finish();
            } else {
                // If no listener is registered, the scanned text is only logged.
                if (scanCallBackListener != null) {
                    scanCallBackListener.scanResult(result.getContents());
                }
                Log.w("scan", result.getContents());
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // LoadView.hide runs every time this activity is destroyed.
        LoadView.hide();
    }

    public interface ScanCallBackListener {
        void scanResult(String content);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key event still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
