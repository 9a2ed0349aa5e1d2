/*
 * Scan screen lifecycle. onCreate initializes CameraManager and asks for camera permission. The
 * camera opens in initCamera once a preview surface exists, reached from onResume, surfaceCreated
 * or a granted permission. Creating the CaptureActivityHandler starts the preview and the decode
 * loop. Each decoded text reaches onScanned, which either returns it or adds a dish and calls
 * continueScan to restart the loop. onPause stops the loop and releases the camera, so each resume
 * opens it again.
 */
package com.pellatra.zbar;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.BaseActivity;
import com.pellatra.entity.Dish;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.order.LocalOrder;
import com.pellatra.order.MenuTabActivity;
import com.pellatra.order.MenuViewAdapter;
import com.pellatra.zxing.camera.CameraManager;
import com.pellatra.zxing.decoding.CaptureActivityHandler;
import com.pellatra.zxing.decoding.InactivityTimer;
import com.pellatra.zxing.view.ViewfinderView;
import com.google.zxing.Result;

import java.io.IOException;

/**
 * Camera screen for dish codes. Opened from the ordering tab ("isDianCai" true) it returns the
 * first code as the "scan" extra. Opened from a home screen it orders one of each scanned dish
 * (by bar code or dish code) into the desk's cart, and "完成" opens that desk's ordering screen.
 * Subclasses change what a scanned code does by overriding onScanned.
 */
public class ScanCaptureAct extends BaseActivity implements SurfaceHolder.Callback, CaptureActivityHandler.Host {
    protected CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; the camera can only be opened on an
     * existing surface.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    protected TextView tvTip;
    private boolean isDianCai;
    private String deskId;
    private LocalOrder localOrder;
    /**
     * Counts dishes actually added this session; only a nonzero count makes "完成" open the ordering
     * screen.
     */
    private int added = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_capture);
        // Must come before any CameraManager.get(); only the first call in the process creates the
        // manager.
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        tvTip = (TextView) findViewById(R.id.tv_scan_tip);
        findViewById(R.id.btn_scan_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });
        inactivityTimer = new InactivityTimer(this);
        isDianCai = getIntent().getBooleanExtra("isDianCai", false);
        deskId = getIntent().getStringExtra("deskid");
        localOrder = new LocalOrder(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // If permission is denied, Camera.open fails in initCamera and the tip shows that the
            // camera is unavailable.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without a surface yet, surfaceCreated will open the camera instead.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && hasSurface) {
            initCamera(((SurfaceView) findViewById(R.id.preview_view)).getHolder());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        if (hasSurface) {
            initCamera(holder);
        } else {
            // The callback's surfaceCreated then opens the camera once the surface exists.
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The decode loop is stopped before the camera is released, so no frame request reaches a
        // closed camera.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Without a camera the screen stays open with no preview; codes can still not be read.
     */
    private void initCamera(SurfaceHolder holder) {
        try {
            // openDriver returns at once when the camera is already open, so reaching here from
            // both onResume and the permission result does not open it twice.
            CameraManager.get().openDriver(holder);
        } catch (IOException | RuntimeException e) {
            tvTip.setText("摄像头不可用");
            return;
        }
        // A new handler is made only after onPause cleared the old one; its constructor starts the
        // preview and asks for the first frame.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, null, null);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation opens the camera; onResume covers later returns while the
        // surface still exists.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        onScanned(result.getText());
    }

    /**
     * Looks for the next code.
     */
    protected void continueScan() {
        if (handler != null) {
            handler.continuePreviewAndDecode();
        }
    }

    protected void onScanned(String code) {
        if (isDianCai) {
            setResult(RESULT_OK, new Intent().putExtra("scan", code));
            finish();
            return;
        }
        // A code is tried as a bar code first, then as a dish code. While SharedData.dishes is
        // null no lookup runs, and every code is reported as not found.
        Dish dish = SharedData.dishes == null ? null : SharedData.getDishByBarCode(code);
        if (dish == null && SharedData.dishes != null) {
            dish = SharedData.getDishByCode(code);
        }
        if (dish == null) {
            CommonTool.showtoast(this, "未找到菜品：" + code);
        } else {
            // The dish is ordered at its sale price and name into the cart of the desk id from the
            // starting intent.
            localOrder.addJsonOrderItem(deskId, MenuViewAdapter.createLocalOrderItem1(SharedData.operatorId,
                    dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1, 0f, 0.0, "", "", "", false, 0.0,
                    "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.00, "", ""));
            added++;
            tvTip.setText("已添加 " + dish.Dish_Name + "，共扫 " + added + " 个菜品");
        }
        // Scanning resumes whether or not a dish was found; the handler stops after each success,
        // so without this call no further code would be read.
        continueScan();
    }

    /**
     * "完成": with dishes scanned, the desk's ordering screen opens on its cart.
     */
    protected void onDone() {
        // From the ordering tab, or with nothing added, "完成" only closes the screen.
        if (!isDianCai && added > 0) {
            Intent intent = new Intent(this, MenuTabActivity.class);
            intent.putExtra("deskid", deskId);
            intent.putExtra("deskname", getIntent().getStringExtra("deskname"));
            // The desk name, status, floor and MereID come from the starting intent, while people
            // "0", an empty yd_id and erweima "is" are fixed values.
            intent.putExtra("deskpeople", "0");
            intent.putExtra("deskStatus", getIntent().getIntExtra("deskstatus", 1));
            intent.putExtra("yd_id", "");
            intent.putExtra("erweima", "is");
            intent.putExtra("tmlc", getIntent().getStringExtra("tmlc"));
            intent.putExtra("MereID", getIntent().getStringExtra("MereID"));
            startActivity(intent);
        }
        finish();
    }
}
