/*
 * Builds a QR code image file off the main thread and reports the outcome through a CallBack. A
 * loading view is shown before the work and hidden after it. The background step clears the qrcode
 * folder, picks a centre logo from the payment-method text, and writes a 60dp square image under a
 * timestamped name. onPostExecute passes the success flag and that file name to the callback.
 */
package com.pellatra.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.pellatra.R;
import com.pellatra.dialog.LoadView;
import com.pellatra.events.CallBack;
import com.pellatra.lib.BitmapCache;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.ErrorLog;
import com.pellatra.lib.Tools;
import com.pellatra.zxing.QRCodeUtil;

/**
 * 生成二维码位图任务，里面执行生成二维码操作，并将结果返回给 callback 回调函数
 */
public class CreateQRCodeTask extends AsyncTask<Void, Void, Boolean> {

	private Activity context;
	private Activity activity;
	private CallBack callback;// 回调接口
	private String bmpName = "";
	private String content;
	private String payManner;

	public CreateQRCodeTask(Activity context,String content,String payManner, CallBack callback) {
		this.context = context;
		this.callback = callback;
		this.content=content;
		this.payManner=payManner;
	}

	@Override
	protected void onPreExecute() {
		LoadView.show(this.context, "请稍等...");
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		boolean createSuccess = false;

		try {
			// A failure while clearing the folder is only logged, and generation still runs.
			Tools.deleteFile(CommonTool.getDefaultFileDir("qrcode"), false);
		} catch (Exception e) {
			ErrorLog.writeLog("CreateQRCodeTask doInBackground()", e);
		}

		try {
			// Any payManner other than the two exact strings keeps logo_t. A null payManner throws
			// here; the exception is caught, so the callback gets false and an empty bmpName.
			int logoResId = R.drawable.logo_t;
			if(payManner.equals("支付宝")){
				logoResId = R.drawable.zhifubao;
	       }else if(payManner.equals("微支付")){
	    	   logoResId = R.drawable.weixin2;
	       }
			// The millisecond timestamp gives a call one millisecond later a different file name.
			bmpName = "qr_" + System.currentTimeMillis() + ".jpg";
			// 根据内容生成二维码位图，中间会覆盖 LOGO 图片，调用封装好的工具方法
			createSuccess = QRCodeUtil.createQRImageWithLogo(
					content,
					Tools.dip2px(this.context, 60),
					Tools.dip2px(this.context, 60),
					BitmapCache.getInstance().getRawBitmap(
							logoResId), CommonTool.getDefaultFilePath("qrcode",bmpName));

		} catch (Exception e) {
			ErrorLog.writeLog("CreateQRCodeTask doInBackground()", e);
		}

		return createSuccess;
	}

	@Override
	protected void onPostExecute(Boolean createSuccess) {
		super.onPostExecute(createSuccess);
		LoadView.hide();
		// The callback receives bmpName even on failure; it is empty only when the exception
		// happened before the name was set.
		if (callback != null)
			callback.invoke(createSuccess, bmpName);
	}
}
