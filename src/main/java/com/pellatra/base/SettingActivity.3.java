package com.pellatra.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.pellatra.andex.BaseActivity;
import com.pellatra.entity.BaseDishPlatform;
import com.pellatra.entity.BaseZuoFaType;
import com.pellatra.entity.SettlementWay;
import com.pellatra.interfaces.OtherEvent_Listeners;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.Tools;
import com.pellatra.model.SystemNameModel;
import com.pellatra.newentity.DishSpecs;
import com.pellatra.request.HttpUtils;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.utils.SharedPreferencesUtil;
import com.pellatra.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
		OtherEvent_Listeners {

	private TextView basetime, zttime, tctime, tjctime, mlvtime;
	private boolean isbase, iszt, istc, istj, ismlv;
	private ListView lv;
	private List<ScanResult> list;
	private String IsReadCardByPhoneLastFourNumber;//会员卡是否可以按手机号后四位读卡
	private String CustomerPhoneDesensitization;//客户手机号是否脱敏
	private String IsSeparateRecordMemberSettlement;//会员卡结算的分单展示
	private String IfSendSMSWhenUseCardConsume;
	private String IsUsePhotoCountSticks;
	private String IsCardNoAutoGenerate;
	private String IsAllowZeroForKaiTaiRenShu;
	private String lsShowDishDataBaseGroupForDinner;
	private String CZMIdentity;
	private String IsShowPreordainKaiTaiAlone;
	private boolean isOpenFapiaoCode;
	private String IsConfirmNoCashedWXOrder;
	private String IsPushToAppWhenReceivedNoConfirmedOrder;


	//会员卡收银分单展示参数
	private void getCardPayAboutConfig() {
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限IsSeparateRecordMemberSettlement = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				IsSeparateRecordMemberSettlement = data.getConfigValue();
			}
		}, "IsSeparateRecordMemberSettlement");
	}

	/**
	 * 获取CZMIdentity参数
	 */

	private void getCzStroreCode() {
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前参数CZMIdentity = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				CZMIdentity = data.getConfigValue();
			}
		}, "CZMIdentity");
	}

	private void getIsPlatformCouponJudgeOriginPrice() {
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限IsPlatformCouponJudgeOriginPrice = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				// Gson returns null for an empty response. In that case the saved
				// IsPlatformCouponJudgeOriginPrice is left unchanged.
				if (data != null) {
					Tools.savePreferences("pellatra", "IsPlatformCouponJudgeOriginPrice", data.getConfigValue());
				}

			}
		}, "IsPlatformCouponJudgeOriginPrice");
	}

	//结算界面是否默认打印发票
	private void getIsSetDefaultPrintInvoiceAtPayPage() {
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限IsSetDefaultPrintInvoiceAtPayPage = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				// Only "1" turns the default invoice printing on. Any other value turns it off.
				if (data.getConfigValue().equals("1")) {
					isOpenFapiaoCode = true;
				} else {
					isOpenFapiaoCode = false;
				}
			}
		}, "IsSetDefaultPrintInvoiceAtPayPage");
	}


	//预定开台是否单独显示
	private void getYuDingInfoNoNormalKaiTai() {
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限IsShowPreordainKaiTaiAlone = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				IsShowPreordainKaiTaiAlone = data.getConfigValue();
			}
		}, "IsShowPreordainKaiTaiAlone");
	}

	//会员卡收银是否需要发短信
	private void getCardPayIsNeedMessage() {
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限IfSendSMSWhenUseCardConsume = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				IfSendSMSWhenUseCardConsume = data.getConfigValue();
			}
		}, "IfSendSMSWhenUseCardConsume");
	}

	//是否使用照片计数
	private void getIsUsePhotoCountSticks() {
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限IsUsePhotoCountSticks = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				IsUsePhotoCountSticks = data.getConfigValue();
			}
		}, "IsUsePhotoCountSticks");
	}

	//会员卡号是否自动生成
	private void getIsCardNoAutoGenerate() {
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限IsCardNoAutoGenerate = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				IsCardNoAutoGenerate = data.getConfigValue();
			}
		}, "IsCardNoAutoGenerate");
	}

	//门店微信订单确认相关参数
	private void checkWxOrderIsUse() {
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限IsConfirmNoCashedWXOrder = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				IsConfirmNoCashedWXOrder = data.getConfigValue();
			}
		}, "IsConfirmNoCashedWXOrder");
		// These are three separate requests, and each writes only its own field.
		new MyHttpUtil(this).getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限IsPushToAppWhenReceivedNoConfirmedOrder = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				IsPushToAppWhenReceivedNoConfirmedOrder = data.getConfigValue();
			}
		}, "IsPushToAppWhenReceivedNoConfirmedOrder");
		new MyHttpUtil(this).getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				//中餐结账界面菜品是否合并显示
				Log.v("zzzzzz", "当前权限中餐结账界面菜品是否合并显示 = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				// The value for IsShowDishDataBaseGroupForDinner is kept in
				// lsShowDishDataBaseGroupForDinner.
				lsShowDishDataBaseGroupForDinner = data.getConfigValue();
			}
		}, "IsShowDishDataBaseGroupForDinner");
	}

	/**
	 * 获取已配对的蓝牙设备列表
	 */
	public SortedMap<Integer, BluetoothDevice> getBluetoothPrinters() {
		Set<BluetoothDevice> printers = BluetoothAdapter.getDefaultAdapter()
				.getBondedDevices();
		// Keys run 0..n-1 in the iteration order of the bonded set. For example, two paired
		// devices give keys 0 and 1, and the same device may get a different key on another call.
		SortedMap<Integer, BluetoothDevice> sorted = new TreeMap<Integer, BluetoothDevice>();
		if (printers.size() > 0) {
			int i = 0;
			for (BluetoothDevice printer : printers) {
				sorted.put(i, printer);
				i++;
			}
		}
		return sorted;
	}

	// ------------------CheckBox弹出框-------------------
	void ToastDialog() {
		final ArrayList<String> UpdateItem = new ArrayList<String>();
		final ArrayList<String> Select = new ArrayList<String>();
		UpdateItem.add("更新基础数据");
		UpdateItem.add("更新桌台数据");
		UpdateItem.add("更新套餐数据");

		boolean[] zs = new boolean[UpdateItem.size()];
		for (int i = 0; i < zs.length; i++) {
			zs[i] = false;
		}
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle("选择更新的模块")
				.setMultiChoiceItems(
						UpdateItem.toArray(new String[UpdateItem.size()]), zs,
						new DialogInterface.OnMultiChoiceClickListener() {
							// Checked state is kept by the dialog's list view and read when OK is
							// pressed, so nothing is needed here.
							@Override
							public void onClick(DialogInterface dialog,
												int which, boolean isChecked) {
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								try {
									for (int a = 0; a < UpdateItem.size(); a++) {
										// This reads the dialog's own list view, which is assigned
										// below after create().
										if (lv.getCheckedItemPositions().get(a)) {
											Select.add(lv.getAdapter().getItem(a)
													+ "");

										}
									}
									// Matching is by label text, so these strings must stay
									// identical to the items added above.
									for (int b = 0; b < Select.size(); b++) {
										if (Select.get(b).equals("更新基础数据")) {
											// Flags are only ever set to true, never cleared, so a
											// selection stays in effect for later calls on this
											// activity.
											isbase = true;
										}
										if (Select.get(b).equals("更新桌台数据")) {
											iszt = true;
										}
										if (Select.get(b).equals("更新套餐数据")) {
											istc = true;
										}
									}
									// Runs the full refresh after the flags are set. Any exception
									// is printed, and the dialog still closes.
									updataBaseDate();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}).setNegativeButton("取消", null).create();
		// Must run after create() so that the OK handler can read the checked positions.
		lv = dialog.getListView();
		dialog.show();
	}

	/**
	 * 更新基础数据
	 */
	public void updataBaseDate() {
		// Each call requests one system config and stores its value in a field or in preferences.
		checkWxOrderIsUse();//门店微信订单确认相关参数

		getCardPayAboutConfig();//会员卡收银分单展示参数

		getReadCardCanInput4();//会员卡是否可以按手机号后四位读卡

		getYuDingGuKePhoneIsTuoMing();//预定客户资料中手机号是否脱敏

		getCardPayIsNeedMessage();//会员卡消费是否需要发送短信

		getIsUsePhotoCountSticks();//是否使用照片计数

		getIsCardNoAutoGenerate();//会员卡号是否自动生成

		getIsAllowZeroForKaiTaiRenShu();//开台人数是否可以为0

		getZhongCanMoenyShowType();//中餐结算界面金额显示方式

		getAiVoiceConfig();//获取AI语音参数
		getIfCRMRechargeAndConsumeCardNoEncrypt();//获取会员卡是否加密
		getCzStroreCode();  //获取CZMIdentity参数
		getIsPlatformCouponJudgeOriginPrice();//平台券是否按原价判断
		getIsSetDefaultPrintInvoiceAtPayPage();
		getYuDingInfoNoNormalKaiTai();

		// The loading dialog is only created in net mode. It is not shown here but handed to
		// updateBaseDateForNet.
		if (BaseApplication.isNet) {
			Dialog dialog = CreatDialog.createLoadingDialog(this.context,
					"云端下载数据中······");
			updateBaseDateForNet(dialog);
		}
		//获取CZM参数
		new MyHttpUtil(context).getCZMObj(new RequestListener() {
			@Override
			public void backResult(final String data0) {
				try {
					Log.v("getCZMObj", data0);
					JSONObject jb2 = new JSONObject(data0);
					// Nothing is stored unless "useczm" is present. If any of the other three keys
					// is missing, getString throws before the first putData, so none of the four
					// are saved.
					if (jb2.has("useczm")) {
						final String useczm = jb2.getString("useczm");
						final String cz_code = jb2.getString("CZCode");
						final String cz_unit = jb2.getString("CZUnit");
						final String cz_jingdu = jb2.getString("CZJingDu");
						SharedPreferencesUtil.putData("useczm", useczm);
						SharedPreferencesUtil.putData("CZCode", cz_code);
						SharedPreferencesUtil.putData("CZUnit", cz_unit);
						SharedPreferencesUtil.putData("CZJingDu", cz_jingdu);

					}

				} catch (Exception e) {
					Log.v("getCZMObj", "error=" + e.toString());

				}
			}
		});

		//单位
		new MyHttpUtil(context).ListAllUnit(new RequestListener() {
			@Override
			public void backResult(String data0) {
				// An empty response keeps the previously saved baseUnit.
				if (TextUtils.isEmpty(data0)) {
					return;
				}
				SharedPreferencesUtil.putData("baseUnit", data0);

			}

		});
		//团购券
		new MyHttpUtil(context).getBaseDishPlatform(new RequestListener() {
			@Override
			public void backResult(String result) {
				// With no group-buy coupon data, the saved BaseDishPlatform list is left
				// unchanged.
				if (CommonTool.isNull(result)) {
					Log.v("zzzzzz", "当前门店没有团购券信息");
					return;
				}
				List<BaseDishPlatform> baseDishPlatforms = CommonTool.ConverList(result, BaseDishPlatform.class);
				CommonTool.saveBaseDishPlatform(baseDishPlatforms);
			}
		});
		new MyHttpUtil(context).getListSpecs(new RequestListener() {
			@Override
			public void backResult(String result) {
				try {
					// The list is parsed before the raw string is saved. A parse failure lands in
					// the catch, and DishSpecs is not updated.
					List<DishSpecs> dishSpecss = CommonTool.ConverList(result, DishSpecs.class);
					for (int i = 0; i < dishSpecss.size(); i++) {
						Log.v("dishspecs", dishSpecss.get(i).toString());

					}

					if (!TextUtils.isEmpty(result)) {
						SharedPreferencesUtil.putData("DishSpecs", result);
					}
				} catch (Exception ex) {
					Log.v("zzzzzz", "getListSpecs error" + ex.toString());

				}

			}
		});
		new MyHttpUtil(context).getSettlementWay(new RequestListener() {
			@Override
			public void backResult(String result) {

				// All base-data loading hangs off this callback. With no payment ways, neither
				// branch below runs, so group users, ZuoFa types and TMLC dishes are not refreshed
				// either.
				if (CommonTool.isNull(result)) {
					CommonTool.showtoast(SettingActivity.this, "未获取到支付方式");
					return;
				}

				final List<SettlementWay> caiwukemus = CommonTool.ConverList(result, SettlementWay.class);
				CommonTool.saveSettlementWayModel(caiwukemus);
				// The non-net path shows its own loading dialog and merges payment ways. The net
				// path only refreshes group users, ZuoFa types and TMLC dishes.
				if (!BaseApplication.isNet) {
					final Dialog upbaseDialog = CreatDialog.createLoadingDialog(SettingActivity.this.context, "拼命加载基础数据中······");
					upbaseDialog.show();
					new MyHttpUtil(SettingActivity.this).getBaseData(new RequestListener() {
						@Override
						public void backResult(String result) {
							try {
								// Each block is cut from its opening tag up to the start of
								// "]]></…>", and then the opening tag is removed, which leaves the
								// CDATA body. For example,
								// "<BaseCaiWuKeMu><![CDATA[[{…}]]]></BaseCaiWuKeMu>" gives
								// "[{…}]". If a tag is missing, indexOf returns -1, substring
								// throws, and the catch below handles it.
								String BaseCaiWuKeMuStr = result
										.substring(
												result.indexOf("<BaseCaiWuKeMu><![CDATA["),
												result.indexOf("]]></BaseCaiWuKeMu>"))
										.replace("<BaseCaiWuKeMu><![CDATA[", "");
								String SysGroupUserStr = result
										.substring(
												result.indexOf("<SysGroupUser><![CDATA["),
												result.indexOf("]]></SysGroupUser>"))
										.replace("<SysGroupUser><![CDATA[", "");
								// This is saved before the ZuoFa parse. If a later step throws,
								// this value stays stored while the later ones are not written.
								SharedPreferencesUtil.putData("BaseSysGroupUser", SysGroupUserStr);
								String baseZuoFaTypeStr = result
										.substring(
												result.indexOf("<BaseZuoFaType><![CDATA["),
												result.indexOf("]]></BaseZuoFaType>"))
										.replace("<BaseZuoFaType><![CDATA[", "");
								List<BaseZuoFaType> baseZuoFaTypeList = CommonTool.ConverList(baseZuoFaTypeStr, BaseZuoFaType.class);
								sortZuoFaTypeList(baseZuoFaTypeList);
								String newbaseZuoFaTypeStr = new Gson().toJson(baseZuoFaTypeList);
								SharedPreferencesUtil.putData("BaseZuoFaType", newbaseZuoFaTypeStr);
								Log.v("zzzzzz", "baseZuoFaType=" + newbaseZuoFaTypeStr);

								// The raw string is written before the empty check, so an empty
								// "[]" still replaces the previously saved SettlementWay value.
								context.getSharedPreferences("SettlementWay", 0).edit().putString("SettlementWay", BaseCaiWuKeMuStr)
										.commit();

								// With no entries, merging, the second save, the toast and
								// resolveBaseTMLCDish are all skipped.
								if (CommonTool.isNull(BaseCaiWuKeMuStr) || BaseCaiWuKeMuStr.equals("[]")) {
									return;
								}
								List<SettlementWay> caiwukemus1 = CommonTool.ConverList(BaseCaiWuKeMuStr, SettlementWay.class);
								for (int i = 0; i < caiwukemus1.size(); i++) {
									SettlementWay model = caiwukemus1.get(i);
									// Type ID 1003, and entries named 优惠券 with an empty type ID,
									// are never merged into the list.
									if (
											model.getCWKMTypeID().equals("1003")
													||
													(model.getCWKMName().equals("优惠券") && TextUtils.isEmpty(model.getCWKMTypeID()))
											) {
										Log.v("youhuiz", "不加优惠券");
									} else {
										//加防重判断
										if (!caiwukemus.contains(model)) {
											//只添加有效的支付方式
											if (model.getIsEnable() == 1 && model.getIfQianTai() == 1) {
												if (TextUtils.isEmpty(model.getCWKMTypeID()) && !model.getCWKMTypeID().equals("1032")) {
													caiwukemus.add(model);
												}
												// Type 1004 is added only when it is enabled and
												// flagged for the front desk, per the check above.
												if (model.getCWKMTypeID().equals("1004")) {
													caiwukemus.add(model);
												}

											}

										}

									}

								}
								// The merged list overwrites the one saved at the start of this
								// callback. Only the non-net branch does this merge.
								CommonTool.saveSettlementWayModel(caiwukemus);

								Log.v("zzzzzz", "BaseCaiWuKeMuStr = "
										+ BaseCaiWuKeMuStr);
								ToastUtils.show("更新付款方式成功");
								// The whole raw response is passed on, not one of the extracted
								// blocks.
								resolveBaseTMLCDish(result);
								upbaseDialog.dismiss();

							} catch (Exception ex) {

								// Any parse failure closes the dialog. Values already written
								// above are kept.
								upbaseDialog.dismiss();
								Log.v("zzzzzz", "解析BaseCaiWuKeMu出错=" + ex.toString());
							}

						}

					});
				} else {
					new HttpUtils(true).getNetBaseData(new RequestListener() {
						@Override
						public void backResult(String result) {

							try {
								String SysGroupUserStr = result
										.substring(
												result.indexOf("<SysGroupUser><![CDATA["),
												result.indexOf("]]></SysGroupUser>"))
										.replace("<SysGroupUser><![CDATA[", "");
								SharedPreferencesUtil.putData("BaseSysGroupUser", SysGroupUserStr);

								String baseZuoFaTypeStr = result
										.substring(
												result.indexOf("<BaseZuoFaType><![CDATA["),
												result.indexOf("]]></BaseZuoFaType>"))
										.replace("<BaseZuoFaType><![CDATA[", "");

								// The net response carries IsEnable as a JSON boolean, and it is
								// rewritten to a number before conversion. For example, "IsEnable"
								// : true becomes "IsEnable":1. Spaces around the colon are allowed
								// by the pattern.
								baseZuoFaTypeStr = baseZuoFaTypeStr.replaceAll("\"IsEnable\"\\s*:\\s*true", "\"IsEnable\":1")
										.replaceAll("\"IsEnable\"\\s*:\\s*false", "\"IsEnable\":0");

								List<BaseZuoFaType> baseZuoFaTypeList = CommonTool.ConverList(baseZuoFaTypeStr, BaseZuoFaType.class);
								sortZuoFaTypeList(baseZuoFaTypeList);
								String newbaseZuoFaTypeStr = new Gson().toJson(baseZuoFaTypeList);
								SharedPreferencesUtil.putData("BaseZuoFaType", newbaseZuoFaTypeStr);

								resolveBaseTMLCDish(result);
							} catch (Exception ex) {
								Log.v("zzzzzz1", "出错了：" + ex.toString());
							}

						}
					});
				}
			}
		});
		// Only the first set flag, in the order base, table, set meal, special price, mlv, starts
		// a task here. All five flags are passed to it.
		if (isbase) {
			new ListData1(basetime, isbase, iszt, istc, istj, ismlv)
					.execute();// 基础数据

		} else if (iszt) {
			new AsnyZt(zttime, isbase, iszt, istc, istj, ismlv).execute();
		} else if (istc) {

			new AsynTaoCan(tctime, isbase, iszt, istc, istj, ismlv).execute();
		} else if (istj) {
			new AsynTejia(tjctime, isbase, iszt, istc, istj, ismlv).execute();
		} else if (ismlv) {
			new AsynMlv(mlvtime, isbase, iszt, istc, istj, ismlv).execute();
		}

	}




	//是否允许0开台人数
	private void getIsAllowZeroForKaiTaiRenShu() {
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限IsAllowZeroForKaiTaiRenShu = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				IsAllowZeroForKaiTaiRenShu = data.getConfigValue();
			}
		}, "IsAllowZeroForKaiTaiRenShu");
	}

	//预定客户资料是否脱敏
	private void getYuDingGuKePhoneIsTuoMing() {
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限CustomerPhoneDesensitization = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				CustomerPhoneDesensitization = data.getConfigValue();
			}
		}, "CustomerPhoneDesensitization");
	}


	//会员卡是否能按手机号后四位读取
	private void getReadCardCanInput4() {
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限IsReadCardByPhoneLastFourNumber = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				IsReadCardByPhoneLastFourNumber = data.getConfigValue();
			}
		}, "IsReadCardByPhoneLastFourNumber");
	}
}
