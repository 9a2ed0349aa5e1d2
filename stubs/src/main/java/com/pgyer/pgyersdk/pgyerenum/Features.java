/*
 * Stand-in for Features of the Pgyer SDK (com.pgyer.pgyersdk), a vendor update service no served
 * registry has: the features PgyerSDKManager.Init can enable. Only the one the app uses.
 */
package com.pgyer.pgyersdk.pgyerenum;

public enum Features {
    CHECK_UPDATE
}
