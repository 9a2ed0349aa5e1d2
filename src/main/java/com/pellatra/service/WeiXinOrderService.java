/*
 * The service owns its own Kds_Service instance. The first start creates it and later starts reuse
 * it, while the connected flag is read statically from the class. Each start cancels any pending
 * check, reconnects, and schedules the next check. Destroy cancels the check first, then stops the
 * instance if one was made.
 */
package com.pellatra.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.pellatra.kdsserver.Kds_Service;

/**
 * Listens for new WeChat orders while the app runs: Kds_Service's push connection tells of an
 * order waiting to be confirmed. Connects on start, reconnects a dropped link every 30 s, and
 * stops the connection on destroy.
 */
public class WeiXinOrderService extends Service {
    private static final long CHECK_INTERVAL_MS = 30000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Kds_Service kdsService;
    private final Runnable keeper = new Runnable() {
        @Override
        public void run() {
            if (!Kds_Service.isConnected) {
                kdsService.reconnect();
            }
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Kept across repeated starts, so each service instance holds only one connection object.
        if (kdsService == null) {
            kdsService = new Kds_Service();
        }
        // Clears a loop left by an earlier start, so only one check keeps running.
        handler.removeCallbacks(keeper);
        kdsService.reconnect();
        handler.postDelayed(keeper, CHECK_INTERVAL_MS);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(keeper);
        // Null when the service is destroyed before any start.
        if (kdsService != null) {
            kdsService.stop();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
