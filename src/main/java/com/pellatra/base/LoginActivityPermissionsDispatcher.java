/*
 * Runs LoginActivity.requestPermissions once all five listed permissions are held, asking the
 * system for them first when any is missing. requestPermissionsWithPermissionCheck either calls it
 * at once or starts a request with code 0. onRequestPermissionsResult finishes that request and
 * calls it only if every permission was granted, doing nothing on a denial or on any other request
 * code.
 */
package com.pellatra.base;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LoginActivityPermissionsDispatcher {
  private static final String[] PERMISSION_REQUESTPERMISSIONS = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO"};

  private static final int REQUEST_REQUESTPERMISSIONS = 0;

  private LoginActivityPermissionsDispatcher() {
  }

  static void requestPermissionsWithPermissionCheck(LoginActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTPERMISSIONS)) {
      target.requestPermissions();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPERMISSIONS, REQUEST_REQUESTPERMISSIONS);
    }
  }

  static void onRequestPermissionsResult(LoginActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTPERMISSIONS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestPermissions();
      }
      break;
      default:
      break;
    }
  }
}
