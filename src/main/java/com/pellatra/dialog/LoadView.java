/*
 * Keeps one app-wide, non-cancelable loading dialog in static fields. show builds it on first use,
 * or after hide cleared the view, and displays it if it isn't already visible. hide dismisses it
 * and drops the cached view so the next show rebuilds it.
 */
package com.pellatra.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellatra.R;

public class LoadView {
    static View v;
    static AlertDialog alertDialog;

    public static void show(Context context, String msg) {
        // The message is applied only when the dialog is built, so calling show again while it is
        // cached keeps the old text.
        if (LoadView.v == null || alertDialog == null) {
            LoadView.v = LayoutInflater.from(context).inflate(R.layout.load_view, null);

            try {
                ImageView imageView = (ImageView) LoadView.v.findViewById(R.id.iv_img);
                Glide.with(context).asGif()
                        .load(R.mipmap.load_img)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
                // If the GIF setup throws, no dialog is created: v is already set but alertDialog
                // stays null, so the next call retries.
                return;
            }

            TextView tv_msg = (TextView) LoadView.v.findViewById(R.id.tv_msg);
            LoadView.alertDialog = new AlertDialog.Builder(context, R.style.DialogStyles)
                    .setCancelable(false)
                    .setView(LoadView.v)
                    .create();
            tv_msg.setText(msg);
        }

        if (LoadView.alertDialog != null && !LoadView.alertDialog.isShowing()) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // Showing a dialog over a finishing or destroyed activity fails in the window
                // manager, so it is skipped there.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    LoadView.alertDialog.show();
                }
            } else {
                LoadView.alertDialog.show();
            }
        }
    }

    public static void hide() {
        if (v != null) {
            v = null;
        }
        // If the dialog isn't showing, alertDialog is kept, but with v now null the next show
        // still builds a new one.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            LoadView.alertDialog = null;
        }


    }


}
