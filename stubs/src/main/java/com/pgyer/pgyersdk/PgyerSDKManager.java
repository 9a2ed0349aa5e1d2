/*
 * Plain stand-in for PgyerSDKManager of the Pgyer SDK (com.pgyer.pgyersdk), a vendor update service
 * no served registry has and that is not reached here. Its update check always answers that no
 * newer version exists: onSuccess, on the main thread, with the installed build itself (the app's
 * own versionCode, no download URL). Before Init.start() it answers onFail. Only the members the
 * app calls.
 */
package com.pgyer.pgyersdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.pgyer.pgyersdk.callback.CheckoutVersionCallBack;
import com.pgyer.pgyersdk.model.CheckSoftModel;
import com.pgyer.pgyersdk.pgyerenum.Features;

public class PgyerSDKManager {

    private static Context context;

    public static void checkSoftwareUpdate(final CheckoutVersionCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    callBack.onFail("PgyerSDKManager is not initialized");
                    return;
                }
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    callBack.onSuccess(new CheckSoftModel(String.valueOf(info.versionCode), "", ""));
                } catch (Exception e) {
                    callBack.onFail(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    public static class Init {

        private Context initContext;

        public Init setContext(Context context) {
            this.initContext = context;
            return this;
        }

        public Init enable(Features feature) {
            return this;
        }

        public void start() {
            context = initContext;
        }
    }
}
