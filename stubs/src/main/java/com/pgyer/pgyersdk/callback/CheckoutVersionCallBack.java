/*
 * Stand-in for CheckoutVersionCallBack of the Pgyer SDK (com.pgyer.pgyersdk), a vendor update
 * service no served registry has: the answer to PgyerSDKManager.checkSoftwareUpdate.
 */
package com.pgyer.pgyersdk.callback;

import com.pgyer.pgyersdk.model.CheckSoftModel;

public interface CheckoutVersionCallBack {
    void onSuccess(CheckSoftModel checkSoftModel);

    void onFail(String message);
}
