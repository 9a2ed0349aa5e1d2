/*
 * Static helpers show and hide a payment-wait indicator by delegating to LoadView, so no instance
 * is needed.
 */
package com.pellatra.jiesuan;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.pellatra.R;
import com.pellatra.dialog.LoadView;

public class PayLoadingDialog {

    private static AlertDialog alertDialog;

    private static ImageView iv;

    private static int[] res = {R.drawable.loading1, R.drawable.loading2, R.drawable.loading3};

    private static int i = 0;

    /**
     * Each message shows the next of the three frames in turn and reposts itself after 500 ms.
     * Pending messages are removed first, so only one loop stays queued.
     */
    static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            iv.setImageResource(res[i % res.length]);
            i++;
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 500);
        }
    };


    /**
     * 结算等待显示
     */
    public static void PayLoadingDialog_Show(Context context) {
            LoadView.show(context,"");
    }

    /**
     * 结算等待隐藏
     */
    public static void PayLoadingDialog_hide() {
        try {
            // Exceptions from hiding are caught and printed, so callers never see them.
            LoadView.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
