/*
 * Runs one QR-code payment for the order in a PayParamsModel. The constructor sends the pay
 * request at once and arms a 12-second watchdog. The first reply (code 1001) cancels the watchdog,
 * goes through back(), and starts polling getResult() (code 1002) every 10 seconds. back() parses
 * each JSON reply: Status 1 records the payment, and Status 4 turns Message into a QR image shown
 * in a second dialog and on the customer screen. The status field is shared by the timer, the
 * network callbacks and back(); once it is 1, every later reply and tick is ignored, and dismiss()
 * stops both timers.
 */
package com.pellatra.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.model.ResponsedResult;
import com.pellatra.events.BackEvent;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.jiesuan.CreateQRCodeTask;
import com.pellatra.jiesuan.PayLoadingDialog;
import com.pellatra.lib.CallBack;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Enum.E_RESPONSED_RESULT;
import com.pellatra.lib.ErrorLog;
import com.pellatra.lib.Tools;
import com.pellatra.model.DonePayOrder;
import com.pellatra.model.PayParamsModel;
import com.pellatra.request.HttpUtils;
import com.pellatra.request.MyHttpPayObserver;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.request.MyPayObserver;
import com.pellatra.utils.CommonUtils;
import com.cynovo.kivvidevicessdk.KivviDevice;
import com.cynovo.kivvidevicessdk.Utils.ENV;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PayDialog extends Dialog implements NetRequestResult_Listener
	{
		private static final String TAG = PayDialog.class.getSimpleName();
		/**
		 * 去支付的订单id
		 */
		private  String orderuid="";
		private TipsDialog tipsDialog, tipsdialog1;
		/**
		 * 支付状态 0待支付 1支付成功
		 */
		private int status = 0;
		/**
		 * 已经使用的支付单号
		 */
		private String outTradeNo = "";
		/**
		 * Supplies the request body, the expected order id, the pay type and source, and the
		 * values copied into the saved payment record.
		 */
		private PayParamsModel model;
		private Activity mContext;
		/**
		 * Polling subscription from startTask(); it is replaced on each call and disposed by
		 * stopTime().
		 */
		private Disposable disposable;
		/**
		 * Watchdog subscription from startDisposablePay(); if it runs out before the pay reply
		 * arrives, the timeout tips are shown.
		 */
		private Disposable disposablePay;
		/**
		 * QR-code dialog built in showCode(); it is closed when a later reply reports success.
		 */
		private AlertDialog alertDialog;

		public PayDialog(Activity context, PayParamsModel model)
			{
				// The pay request is sent here, before showDialog(), so its reply can arrive while
				// the dialog is still hidden; setCancelable(false) keeps the Back key from closing
				// it.
				super(context, R.style.DialogStyle);
				this.mContext = context;
				this.model = model;
				dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
				ButterKnife.bind(this, dialogView);
				setCancelable(false);
				requestPay("");
			}

		public void setData(String orderuid)
			{
				// Order id used by getResult() for status queries; it must be set before the first
				// query.
				this.orderuid = orderuid;
			}

		/**
		 * 显示对话框
		 */
		public PayDialog showDialog()
			{
				// show() runs first so the window exists before its content and attributes change.
				// The width is 80% of the screen, so a 1080 px screen gives 864 px.
				show();
				Window dialogWindow = getWindow();
				dialogWindow.setContentView(dialogView);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.dimAmount = 0.6f;
				//调节灰色背景透明度[0-1]，默认0.5f
				lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
				//设置宽度
				dialogWindow.setAttributes(lp);
				return this;
			}

		public void setSureListener(SureListener sureListener)
			{
				this.sureListener = sureListener;
			}

		@Override
		public void result(String result, int requestCode)
			{
				// 1001 is the reply to the pay request and 1002 a status-query reply; both are
				// dropped once status is 1.
				switch (requestCode)
					{
						case 1001:
							if (status == 0)
								{
									// The reply arrived, so the watchdog is cancelled. Polling
									// starts even if this reply settles the payment, because each
									// tick checks status first.
									stopDisposablePay();
									back(result);
									startTask();
								}
							break;
						case 1002:
							if (status == 0)
								{
									back(result);
								}
							break;
					}
			}

		public void onClick()
			{
				// Leaving takes two refusals. The positive button on either prompt runs one more
				// status query and keeps the dialog open; only the negative button on both prompts
				// notifies cancelListener and dismisses.
				new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确定退出支付吗？选择是继续查询支付状态，否则可能生产财务问题！选择'是'继续查询支付状态！").setPositiveButton("是", new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
										{
											getResult();
										}
								}
						).setNegativeButton("否", new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
										{
											new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确定退出支付吗？请确认客户是否已产生实际支付，如已支付可能会产生财务问题，请谨慎处理，选择'是'继续查询支付状态！").setPositiveButton("是", new DialogInterface.OnClickListener()
															{
																@Override
																public void onClick(DialogInterface dialog, int which)
																	{
																		getResult();
																	}
															}
													).setNegativeButton("否", new DialogInterface.OnClickListener()
															{
																@Override
																public void onClick(DialogInterface dialog, int which)
																	{
																		if (cancelListener != null)
																			{
																				cancelListener.onCancel();
																			}
																		dismiss();
																	}
															}
													).show();
										}
								}
						).show();
			}


		@Override
		public void error(Throwable e)
			{
				// Network failures for either request code only show a toast; status and the
				// timers are left as they are.
				CommonTool.showtoast(mContext, e.getMessage());
			}

		/**
		 * 设置取消按钮监听器
		 */
		public void setCancelListener(CancelListener cancelListener)
			{
				this.cancelListener = cancelListener;
			}

		/**
		 * Filled in by PayDialog_ViewBinding; its taps go to onClick().
		 */
		Button btnClose;
		/**
		 * 取消按钮监听器
		 */
		public CancelListener cancelListener;

		/**
		 * 确定按钮监听器
		 */
		public SureListener sureListener;

		private View dialogView;

		/**
		 * 拉起支付接口
		 */
		private void requestPay(String orderId)
			{
				// The watchdog is armed before the request, so a reply that never comes still ends
				// in a tips dialog.
				startDisposablePay();
				String json = CommonUtils.initRequestParams(model);
				// The observer reports back through result() with code 1001, or through error().
				new HttpUtils().TPay(json,orderId).subscribe(new MyHttpPayObserver(mContext, this, 1001));
			}

		/**
		 * 开启定时器，查询支付结果
		 */
		public void startTask()
			{
				Log.w("lxl2", "开启定时器");
				// Disposes any earlier polling first, so repeated calls keep a single timer.
				stopTime();
				// The first tick comes after 5 s and then every 10 s (5, 15, 25 s…), delivered on
				// the main thread; each tick queries only while status is 0.
				disposable =
						Observable.interval(5, 10,
								TimeUnit.SECONDS)
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(new Consumer<Long>()
									{
										@Override
										public void accept(Long integer) throws Exception
											{
												if (status == 0)
													{
														Log.w("lxl2", "补单");
														getResult();
													}
											}
									});
			}

		public void stopTime()
			{
				try
					{
						if (disposable != null)
							{
								Log.w("lxl2", "取消定时器");
								disposable.dispose();
							}
					}
				catch (Exception e)
					{
						e.printStackTrace();
					}
			}

		public void startDisposablePay()
			{
				Log.w("lxl2", "开启支付回调定时器");
				stopDisposablePay();
				disposablePay =
				Observable.intervalRange(0, 10, 3, 1, TimeUnit.SECONDS)
							.subscribeOn(Schedulers.io())
							.doOnComplete(new Action()
								{
									@Override
									public void run() throws Exception
										{
											mHandler.obtainMessage(1).sendToTarget();
											disposablePay.dispose();
										}
								})
							.subscribe()
				;
			}

		@Override
		public void dismiss()
			{
				// Stopping both timers here ends polling on every close path, including the cancel
				// prompts and the QR dialog.
				super.dismiss();
				stopDisposablePay();
				stopTime();
			}

		private void stopDisposablePay()
			{
				try
					{
						if (disposablePay != null)
							{
								Log.w("lxl2", "取消支付回调定时器");
								disposablePay.dispose();
							}
					}
				catch (Exception e)
					{
						e.printStackTrace();
					}
			}

		/**
		 * Bound to the looper of the thread that built the dialog. Message 1 comes from the
		 * watchdog's completion; it shows the timeout tips and stops polling.
		 */
		private Handler mHandler = new Handler()
			{
				@Override
				public void handleMessage(Message msg )
					{
						if (msg.what == 1)
							{
								addTips("网络开小差中，支付好像失败了，请尝试重新支付");
								stopTime();
							}
					}
			};

		private void addTips(String tips)
			{
				// Hides the loading view before showing a tips dialog whose sure action just
				// closes it.
				LoadView.hide();
				tipsDialog = new TipsDialog(mContext);
				tipsDialog.setTips(tips);
				tipsDialog.setBottomVisiable(false);
				tipsDialog.setDialogNoCancel(false);
				tipsDialog.showDialog();
				tipsDialog.setSureListener(new TipsDialog.SureListener()
					{
						@Override
						public void onsure()
							{
								tipsDialog.dismiss();
							}
					});
			}

		private void getResult()
			{
				// The reply comes back through result() with code 1002.
				new HttpUtils().getPayResult(orderuid).subscribe(new MyPayObserver(mContext, this, 1002));

			}

		public void back(String result)
			{
				// Once paid, later replies are ignored.
				if (status == 1)
					{
						return;
					}
				try
					{
						final JSONObject result2 = new JSONObject(result);
						Logger.w("扫码支付" + result2.toString());
						// Result and Status are read with getBoolean and getInt, so a missing or
						// unconvertible key throws into the JSONException branch below.
						if (result2.getBoolean("Result"))
							{
								if (result2.getInt("Status") == 1)
									{
										CommonTool.showtoast(mContext, "支付成功 ");
										if (alertDialog != null)
											{
												alertDialog.dismiss();
											}
										playPaySuccessVoice();
										// Source 0 saves and settles the payment through
										// finishJieSuan(); any other source posts BackEvent "102"
										// on EventBus and closes the dialog.
										if (model.getPaySource() == 0)
											{
												finishJieSuan(result2);
											}
										else
											{
												EventBus.getDefault().post(
														new BackEvent(
																//订单支付成功
																"102"
														));
												dismiss();
											}

										// Set after finishJieSuan() because that method returns at
										// once when status is already 1.
										status = 1;
										LoadView.hide();
									}

								else if (result2.getInt("Status") == 3)
									{
										CommonTool.showtoast(mContext, "用户支付中");
									}
								else if (result2.optInt("Status") == 4)
									{
										// Status 4 means Message carries the QR content.
										// CreateQRCodeTask's callback gets a success flag and an
										// image path, and the same content is sent to the customer
										// screen whatever the image result.
										new CreateQRCodeTask(mContext, result2.getString("Message"), model.getPaytype(), new CallBack()
												{
													@Override
													public void invoke()
														{
															super.invoke();
														}

													@Override
													public void invoke( Object o)
														{
															super.invoke(o);
														}

													@Override
													public void invoke( Object... objType)
														{
															try
																{
																	boolean isSuccess = (Boolean) objType[0];
																	final String path = objType[1].toString();
																	if (!isSuccess)
																		{
																			PayLoadingDialog.PayLoadingDialog_hide();
																			Tools.ShowToast(mContext, "生成二维码图片失败", false);
																		}
																	else
																		{
																			PayLoadingDialog.PayLoadingDialog_hide();
																			showCode(path);
																		}
																}
															catch (Exception e)
																{
																	ErrorLog.writeLog("SignalAPay onReceived()", e);
																}
															try
																{
																	sendQRCode(result2.getString("Message"));
																}
															catch (Exception e)
																{
																	ErrorLog.writeLog("SignalAPay onReceived()", e);
																}
														}
												}).execute();
									}
							}

						else
						{
							// Result false: the server's Message is shown and polling carries on.
							CommonTool.showtoast(mContext, result2.getString("Message"));
							LoadView.hide();
						}
					} catch (JSONException e) {
						ErrorLog.writeLog("SignalAPay onReceived()", e);
						CommonTool.showtoast(mContext, e.getMessage());
						LoadView.hide();
					}

			}

		/**
		 * 结算
		 */
		public void finishJieSuan(JSONObject result)
			{
				if (status == 1)
					{
						return;
					}
				Log.i("结果", result.toString());
				// A reply whose OutTradeNo equals the last one handled, or whose OrderID differs
				// from the model's, stops before anything is saved.
				String orderid = result.optString("OrderID");
				Log.i("initParam1: ", orderid);
				int backpaytype = result.optInt("BackPayType");
				double RequestMoney = result.optDouble("RequestMoney");
				final String outTradeNo2 = result.optString("OutTradeNo");
				//防止获取重复的结果
				if (outTradeNo.equals(outTradeNo2))
					{
						return;
					}
				if (!model.getOrderid().equals(orderid))
					{
						// A reply for another order only shows a retry toast and leaves outTradeNo
						// unchanged.
						CommonTool.showtoast(mContext, "支付失败，请重试");
						return;
					}
				// Recorded before saving, so a later reply with the same OutTradeNo is skipped.
				outTradeNo = outTradeNo2;
				// Gson fills the record from the reply's JSON; the order code, ZtID and Cwkmid
				// then come from the model, and the received amount is set to RequestMoney.
				DonePayOrder donePayOrder = new Gson().fromJson(result.toString(), DonePayOrder.class);
				donePayOrder.setPay_OrderID(model.getOrdercode());
				donePayOrder.setZt_ID(model.getZtID());
				donePayOrder.setWayUID(model.getCwkmid());
				donePayOrder.setShiShouMoney(RequestMoney);
				donePayOrder.save();
				addJieSuan(orderid, backpaytype, outTradeNo2, RequestMoney);
			}

		private void addJieSuan(String orderid, int backpaytype, String outTradeNo, double RequestMoney)
			{
				// RequestMoney is sent both as a number and as its String.valueOf text, e.g. 12.5
				// and "12.5".
				new MyHttpUtil(mContext).addJieSuan(orderid, backpaytype, outTradeNo, RequestMoney, null, null, String.valueOf(RequestMoney), model.getCwkmid(), MyHttpUtil.FLAG_PAY_JIESUAN_FROM, model.getZtID(), null);

			}

		public boolean isExistPar6()
			{
				// Only equipment type 1 gets the QR code pushed by sendQRCode().
				return ENV.EquipmentType() == 1;
			}

		/**
		 * 向PAR6设备副屏发送二维码
		 */
		public ResponsedResult sendQRCode(String data)
			{
				try
					{
						if (!isExistPar6())
							{
								return new ResponsedResult(E_RESPONSED_RESULT.失败, "未发现par6设备");
							}
						KivviDevice kivviDevice = new KivviDevice();
						// The content goes as UTF-8 bytes under the "data" key. Action result 0 is
						// success; any other code is returned together with the device's "result"
						// text.
						kivviDevice.Set("data", data.getBytes("utf-8"));
						int resultCode = kivviDevice.Action("exscreen.cmd.qrcode");
						if (resultCode == 0)
							{
								return new ResponsedResult(E_RESPONSED_RESULT.成功, "");
							}
						else
							{
								return new ResponsedResult(E_RESPONSED_RESULT.失败, "错误码: " + resultCode + " 错误描述：" + kivviDevice.GetString("result"));
							}
					}
				catch (Exception e)
					{
						// Any device exception becomes a failure result carrying the exception
						// message instead of propagating.
						ErrorLog.writeLog("KivviDeviceManager sendQRCode()", e);
						return new ResponsedResult(E_RESPONSED_RESULT.失败, e.getMessage());
					}
			}

		private void showCode(String path)
			{
				LoadView.hide();
				final String payTypeName;
				// Pay type 0 picks the first wallet name and every other value the second; the
				// name is reused in the title and in the cancel prompt.
				if (model.getPaytype() == 0)
					{
						payTypeName = "支付宝";
					}
				else
					{
						payTypeName = "微信";
					}
				View customView = LayoutInflater.from(mContext).inflate(R.layout.pay_code_dialog, null);
				alertDialog = new AlertDialog.Builder(mContext, R.style.Theme_Transparent).setView(customView).create();

				ImageView iv = (ImageView) customView.findViewById(R.id.iv_pay_code_img);
				TextView tvPayTitle = (TextView) customView.findViewById(R.id.tv_PayTitle);
				tvPayTitle.setText(payTypeName + "支付" + CommonTool.formatMoneyString(model.getTotalmoney()) + "元");
				// The image path from CreateQRCodeTask is resolved under the "qrcode" folder of
				// CommonTool's default file path.
				Bitmap bitmap = BitmapFactory.decodeFile(CommonTool.getDefaultFilePath("qrcode", path));
				iv.setImageBitmap(bitmap);
				alertDialog.show();
				Button btnCancel = (Button) customView.findViewById(R.id.btnCancelPay);
				btnCancel.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
							{
								// Fast repeat taps are ignored, so only one confirm prompt opens.
								if (Tools.isFastDoubleClick())
									{
										return;
									}
								CommonTool.ShowAlertWithYseNo(mContext, "提示", "确定要取消" + payTypeName + "支付吗？", new CommonTool.AlertCallback()
										{
											@Override
											public void doConfirm()
												{
													// Confirming posts BackEvent "101", then closes the
													// QR dialog and this dialog, which stops both
													// timers.
													EventBus.getDefault().post(
															new BackEvent(
																	//取消订单支付
																	"101"
															));
													alertDialog.dismiss();
													PayDialog.this.dismiss();
												}
										});
							}
					});


			}

		private void playPaySuccessVoice()
			{
				// Plays only when the global setting isQrcodePayVoice is true; it defaults to
				// false.
				boolean isCall = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(
						mContext,
						"isQrcodePayVoice",
						Boolean.valueOf(false)));
				if (!isCall)
					{
						return;
					}
				AssetFileDescriptor afd = null;
				String str = "";
				if (model.getPaytype() == 0)
					{
						//支付宝提示
						str = "alipaySuccess.wav";
					}
				else
					{
						//微信提示
						str = "wxpaySuccess.wav";
					}
				try
					{
						afd = mContext.getAssets().openFd(str);
						MediaPlayer mediaPlayer = new MediaPlayer();
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
						// Closing the descriptor right after setDataSource is allowed, since the
						// player keeps its own reference.
						afd.close();
						mediaPlayer.prepare();
						mediaPlayer.start();
						mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
							{
								@Override
								public void onCompletion(MediaPlayer mp)
									{
										// Each player releases itself when playback ends; failures
										// to open or play are only printed.
										mp.release();
									}
							});
					}
				catch (Exception e)
					{
						e.printStackTrace();
					}
			}

		/**
		 * Called only after the user refuses both exit prompts in onClick().
		 */
		public interface CancelListener
			{
				void onCancel();
			}

		public interface SureListener
			{
				void onsure();
			}
	}
