/*
 * Plain stand-in for SunmiPayKernel of the Sunmi pay SDK (sunmi.paylib), which binds the pay
 * service of Sunmi terminals; the device is not rebuilt here. There is no pay service on this
 * build, so initPaySDK reports, on the main thread, that it is not connected (onDisconnectPaySDK)
 * and mReadCardOptV2 stays null. Only the members the app calls.
 */
package sunmi.paylib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sunmi.pay.hardware.aidlv2.readcard.ReadCardOptV2;

public class SunmiPayKernel {

    public interface ConnectCallback {
        void onConnectPaySDK();

        void onDisconnectPaySDK();
    }

    private static final SunmiPayKernel INSTANCE = new SunmiPayKernel();

    public ReadCardOptV2 mReadCardOptV2;

    private SunmiPayKernel() {
    }

    public static SunmiPayKernel getInstance() {
        return INSTANCE;
    }

    public void initPaySDK(Context context, final ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onDisconnectPaySDK();
            }
        });
    }

    /**
     * Only nulls mReadCardOptV2 in this stub; the Sunmi SDK's destroyPaySDK also unbinds its pay
     * service.
     */
    public void destroyPaySDK() {
        mReadCardOptV2 = null;
    }
}
