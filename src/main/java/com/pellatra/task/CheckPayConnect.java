/*
 * Connects the pay SDK and, once connected, stores its card-reader interface in the static
 * BaseApplication.mReadCardOptV2 for card checks to use. Connection and disconnection are shown as
 * toasts.
 */
package com.pellatra.task;

import android.content.Context;

import com.pellatra.base.BaseApplication;
import com.pellatra.lib.CommonTool;
import com.orhanobut.logger.Logger;

import sunmi.paylib.SunmiPayKernel;

public class CheckPayConnect {
    private SunmiPayKernel mSMPayKernel;

    private Context context;


    public CheckPayConnect(Context context) {
        this.context =  context;
    }

    //绑定支付服务
    public void connectPayService() {
        // Connecting is asynchronous: the reader exists only after onConnectPaySDK runs.
        mSMPayKernel = SunmiPayKernel.getInstance();
        mSMPayKernel.initPaySDK(context, mConnectCallback);
    }

    /**
     * mSMPayKernel is set only by connectPayService, so without a prior connect this does nothing.
     */
    public void destoryPayService() {
        if (mSMPayKernel != null) {
            mSMPayKernel.destroyPaySDK();
        }
    }

    /**
     * 连接 Pay SDK回调
     */
    private SunmiPayKernel.ConnectCallback mConnectCallback = new SunmiPayKernel.ConnectCallback() {

        @Override
        public void onConnectPaySDK() {
            // 连接成功
            Logger.w("SunmiPayKernel", "onConnectPaySDK");
            try {
                // CheckP2Card.checkCard reads this shared field, so card checks work only after
                // this line has run.
                BaseApplication.mReadCardOptV2= mSMPayKernel.mReadCardOptV2;
                CommonTool.showtoast(context, "连接成功");

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        public void onDisconnectPaySDK() {
            // 连接断开
            Logger.w("SunmiPayKernel", "onDisconnectPaySDK");
            CommonTool.showtoast(context, "连接失败");

        }
    };


}
