/*
 * Drives the reconnect loop on a main-thread Handler. The keeper Runnable reads
 * NetOrderSignalRServer's static isConnected flag, asks the singleton to reconnect when the flag
 * is false, and posts itself again, so the loop runs until removeCallbacks cancels it. onDestroy
 * cancels the loop before calling stop, so no check fires against a stopped link.
 */
package com.pellatra.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.pellatra.netorderserver.NetOrderSignalRServer;

/**
 * Keeps the net-order relay (NetOrderSignalRServer) connected while the app runs in net-order
 * mode: connects on start, checks every 30 s and reconnects a dropped link, stops it on destroy.
 */
public class NetCloudService extends Service {
    private static final long CHECK_INTERVAL_MS = 30000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable keeper = new Runnable() {
        @Override
        public void run() {
            if (!NetOrderSignalRServer.isConnected) {
                NetOrderSignalRServer.getInstance().reconnect();
            }
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without this, a repeated start would queue a second loop beside the first.
        handler.removeCallbacks(keeper);
        NetOrderSignalRServer.getInstance().reconnect();
        handler.postDelayed(keeper, CHECK_INTERVAL_MS);
        // START_STICKY asks the system to recreate a killed service, which runs this method again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(keeper);
        NetOrderSignalRServer.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
