/*
 * Stand-in for CheckSoftModel of the Pgyer SDK (com.pgyer.pgyersdk), a vendor update service no
 * served registry has: the newest build the service knows of. Only the members the app calls.
 */
package com.pgyer.pgyersdk.model;

public class CheckSoftModel {

    private final String buildVersionNo;
    private final String buildUpdateDescription;
    private final String downloadURL;

    public CheckSoftModel(String buildVersionNo, String buildUpdateDescription, String downloadURL) {
        this.buildVersionNo = buildVersionNo;
        this.buildUpdateDescription = buildUpdateDescription;
        this.downloadURL = downloadURL;
    }

    public String getBuildVersionNo() {
        return buildVersionNo;
    }

    public String getBuildUpdateDescription() {
        return buildUpdateDescription;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    @Override
    public String toString() {
        return "CheckSoftModel{buildVersionNo='" + buildVersionNo + "', buildUpdateDescription='"
                + buildUpdateDescription + "', downloadURL='" + downloadURL + "'}";
    }
}
