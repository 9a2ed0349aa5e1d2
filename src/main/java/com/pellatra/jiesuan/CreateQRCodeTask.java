/*
 * Renders a QR code image with a logo on a background thread, saves it as a file under the qrcode
 * directory and reports through a CallBack. The callback is invoked with no arguments before the
 * work starts and with the success flag and file name when it ends.
 */
package com.pellatra.jiesuan;

import android.content.Context;
import android.os.AsyncTask;

import com.pellatra.R;
import com.pellatra.lib.BitmapCache;
import com.pellatra.lib.CallBack;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.ErrorLog;
import com.pellatra.lib.Tools;
import com.pellatra.zxing.QRCodeUtil;
import com.orhanobut.logger.Logger;

public class CreateQRCodeTask extends AsyncTask<Void, Void, Boolean> {
    private CallBack callback;
    private String content;
    private JieSuanOptionDlg.E_PAY_MANNER payManner;
    private Context context;
    private String bmpName = "";
    private int payType=0;//0:zfb 1:wx

    public CreateQRCodeTask(Context context, String content, int payType, CallBack callback) {
        this.context = context;
        this.callback = callback;
        this.content = content;
        this.payManner = payManner;
        this.payType=payType;
    }

    @Override
    protected void onPreExecute() {
        callback.invoke();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            String path = CommonTool.getDefaultFileDir("qrcode");
            // A failure here is only logged; generation still goes ahead.
            Tools.deleteFile(path, false);

        } catch (Exception ex) {
            ErrorLog.writeLog("CreateQRCodeTask doInBackground()", ex);
        }
        try {
            Logger.w("CreateQRCodeTask:"+payType);
            // payType 0 and 1 pick their own logo; any other value keeps logo_t.
            int f=R.drawable.logo_t;
            if (payType==0){
                f=R.drawable.zhifubao;
            }else  if (payType==1){
                f=R.drawable.weixin2;
            }
            // The time-stamped name gives each run its own file and is what onPostExecute passes
            // back.
            bmpName = "qr_" + System.currentTimeMillis() + ".jpg";
            return QRCodeUtil.createQRImageWithLogo(content, Tools.dip2px(context, 150), Tools.dip2px(context, 150), BitmapCache.getInstance().getRawBitmap(f),CommonTool.getDefaultFilePath("qrcode", bmpName));
        } catch (Exception ex) {
            ErrorLog.writeLog("CreateQRCodeTask doInBackground()", ex);
        }

        // Reached only when creation threw; the error is logged and the task reports false.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (callback != null)
            callback.invoke(aBoolean, bmpName);
    }
}
