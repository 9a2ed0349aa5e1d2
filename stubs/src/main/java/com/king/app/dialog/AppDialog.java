/*
 * Stand-in for AppDialog of AppUpdater (com.king.app.dialog, jenly1314/AppUpdater; a Kotlin object,
 * hence INSTANCE), which no served registry has: shows one android.app.AlertDialog built from an
 * AppDialogConfig, with the OK button running the config's OK click (which dismisses it through
 * dismissDialog) and a cancel button that closes it. Only the members the app calls.
 */
package com.king.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public final class AppDialog {

    public static final AppDialog INSTANCE = new AppDialog();

    private AlertDialog dialog;

    private AppDialog() {
    }

    public void showDialog(Context context, final AppDialogConfig config) {
        dismissDialog();
        dialog = new AlertDialog.Builder(context)
                .setTitle(config.title)
                .setMessage(config.content)
                .setPositiveButton(config.ok, null)
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(config.onClickOk != null
                ? config.onClickOk : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
