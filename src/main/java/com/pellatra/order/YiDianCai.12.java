package com.pellatra.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import com.pellatra.R;
import com.pellatra.andex.BaseActivity;
import com.pellatra.dialog.ChoosePayDialog;
import com.pellatra.entity.Desk;
import com.pellatra.entity.Dish;
import com.pellatra.entity.TaoCan;
import com.pellatra.entity.YuDingDish;
import com.pellatra.entity.YuDingPackageDetail;
import com.pellatra.events.CommentEvent;
import com.pellatra.events.HuaDanEvent;
import com.pellatra.events.JieSuanEvent;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.jiesuan.JieSuanOrderActivity;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.ErrorLog;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.SharedData;
import com.pellatra.model.JieSuanModel;
import com.pellatra.model.LocalLineModel;
import com.pellatra.model.LocalLineModel_Table;
import com.pellatra.model.MemberInfo;
import com.pellatra.model.MemberModel;
import com.pellatra.newentity.MyOrderInfo;
import com.pellatra.newentity.MyOrderZhuoTaiDish;
import com.pellatra.request.HttpUtils;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YiDianCai extends BaseActivity implements View.OnClickListener, RequestFlagListener{


	TextView title;
	ImageView menubtn;
	public String deskId = "";
	String deskName;
	View view;
	private MemberModel memberModel;
	Button btn_jiesuan;

	private JieSuanModel jieSuanModel;

	int TiHuan = 0;
	private boolean isSongDan = true;
	private List<String> MulSelectZtID = new ArrayList<String>();
	private List<String> MulSelectZtName = new ArrayList<String>();
	private double jiesuan_price = 0;
	private boolean isPaySucess = false;

	private boolean isMember = false;
	private boolean isLine = false;
	private String allZhuoTaiid = "";
	public boolean isPreCouponAndNoAtonceSongDan = false;

	private void requestMemberInfo()
	{
		if(CommonTool.isNull(orderId)){
			CommonTool.showtoast(context,"未找到订单，请点击左上角刷新界面");
		}
		new HttpUtils(context).GetCurMemberInfoRelatedOrder(orderId, new NetRequestResult_Listener() {
			@Override
			public void result(String value,int requestCode) {
				MemberInfo memberInfo = new Gson().fromJson(value,MemberInfo.class);
				// A member order gets a fresh MemberModel. Otherwise the model is cleared, so the
				// button state always follows the current order.
				if(memberInfo.isMember()) {
					memberModel = new MemberModel();
					memberModel.setOrderId(orderId);
					memberModel.setCardShowName("等级" + memberInfo.getLevel());
					memberModel.setMcardno(memberInfo.getCardNo());
					memberModel.setMcardmemtruename(memberInfo.getName());
					memberModel.setZheKouName(memberInfo.getZKName());
					isMember = true;
					updateMemberButtonState();
				}else {
					memberModel = null;
					isMember = false;
					updateMemberButtonState();
				}
			}

			@Override
			public void error(Throwable throwable) {

			}
		});
	}

	LocalOrder localOrder;
	private void getLocalLineInfo() {
		try {
			Logger.w("getLocalLineInfo_1"+deskId);
			// LIKE with wildcards on both sides matches any line whose allzhuotaiid contains
			// deskId, and querySingle keeps only the first such row. An empty deskId matches every
			// row with a non-null value.
			LocalLineModel localOrder2 = SQLite.select().from(LocalLineModel.class).where(LocalLineModel_Table.allzhuotaiid.like("%" + deskId + "%")).querySingle();
			if (localOrder2 == null) {
				isLine = false;
				return;
			}
			Logger.w("getLocalLineInfo_" + localOrder2.toString());
			allZhuoTaiid = localOrder2.getAllzhuotaiid();
			// An orderId that is already set is kept. The local line only supplies it when none is
			// known yet.
			if (CommonTool.isNull(orderId)) {
				orderId = localOrder2.getOrderId();
			}
		} catch (Exception e) {
			e.printStackTrace();
			isLine = false;
			return;
		}

	}

	Dialog pDialog;
	@Subscribe
	public void onEventMainThread(JieSuanEvent event) {
		Logger.w("onEventMainThread_YiDian" + "eventbus收到了消息:" + event.getJieSuanModel().toString());
		ErrorLog.writeLog("pay result : " + event.getStatus());
		// Only status 666 sets isPaySucess and resubmits. Any other status is only logged.
		if (event.getStatus() == 666) {
			jieSuanModel = new JieSuanModel();
			jieSuanModel = event.getJieSuanModel();
			if (event.getStatus() == 666) {
				isPaySucess = true;
				// Every resubmission gets a fresh guid. Because isPaySucess is now true, the order
				// refresh that follows saves dishes and records the settlement instead of opening
				// the pay dialog.
				new Submit(SharedData.getguid(), isSongDan).execute(TiHuan);
			}
		}
	}

	String Order_ZtId;
	//打印日志
	class WriteErrorCode extends AsyncTask<String, String, String> {
		private String sjson;

		public WriteErrorCode(String sson) {
			this.sjson = sson;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				MyErrorFile sb = MyErrorFile.getInstance(YiDianCai.this.context);
				// Each entry is stored under the current date followed by the file's error code.
				sb.appendLog(sjson, DateUtils.getDateNew() + sb.getErrorCode());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	private void upWriteErrorCode(String sson) {
		WriteErrorCode writeErrorCode = new WriteErrorCode(sson);
		writeErrorCode.execute();
	}

	private String orderId = "";

	private ChoosePayDialog choosePayDialog;

	@Override
	public void backResult(String value, int from) {
	}

	/**
	 * Has three outcomes: open checkout with the raw order JSON, save the dishes and record the
	 * payment after a successful pay, or save the order and show the pay dialog.
	 */
	class GetOrderRelatedInfo extends AsyncTask<String, String, Boolean>{
		String ZtId = null;
		String ZtName;
		Desk deskinfo = null;
		String orderObjStr = "";
		boolean isJumpJieSuan = false;

		Dialog pDialog;
		public GetOrderRelatedInfo(String ztId,String ztName,boolean isjumpJieSuan) {
			super();
			ZtId = ztId;
			ZtName = ztName;
			this.isJumpJieSuan = isjumpJieSuan;
		}


		@Override
		protected Boolean doInBackground(String... arg0) {
			try {
				String json = RemoteTool.callRemote(context,
						"getRelatedOrderInfoForZhuoTai", new String[] {ZtId},"1");

				Log.e("doInBackground: ", ZtId);
				Log.e("doInBackground: ", json);
				JSONObject obj = new JSONObject(json);
				// result and errorValue are written on the worker thread and read in
				// onPostExecute. errorValue is shown when the server says false or when the call
				// throws.
				result = obj.getBoolean("result");
				if (result) {
					orderObjStr = obj.getString("value");
				} else {
					errorValue = obj.getString("errorInfo");
				}
			} catch (Exception e) {
				errorValue = e.getMessage();
			}

			return result;
		}

		String printzd;

		boolean result = false;
		String errorValue;
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Any parsing or save failure below is treated as a network problem and ends in
			// RefershWifi.
			try {
				// pDialog is created in onPreExecute, so it exists before any result arrives.
				pDialog.dismiss();
				if (result) {
					if (isJumpJieSuan) {
						Intent jiesuanintent = new Intent(YiDianCai.this,JieSuanOrderActivity.class);
						jiesuanintent.putExtra("orderdata", orderObjStr);
						jiesuanintent.putExtra("ztname", ZtName);
						jiesuanintent.putExtra("ztid", ZtId);
						startActivity(jiesuanintent);
					}else{
						JSONObject object = new JSONObject(orderObjStr);
						// Checked before orderInfo is parsed. After a payment only the dish list
						// is saved, and addJieSuan runs with 333 and the event's jieSuanModel.
						if (isPaySucess) {
							List<MyOrderZhuoTaiDish> orderZhuoTaiDishes = RemoteTool.toObjectList( object.getJSONArray("orderDishList").toString(), MyOrderZhuoTaiDish.class,false);
							Log.w("MyOrderZhuoTaiDish:", "MyOrderZhuoTaiDish：" + orderZhuoTaiDishes.toString());
							if (orderZhuoTaiDishes != null && !orderZhuoTaiDishes.isEmpty())
								for (MyOrderZhuoTaiDish myZhuoTaiDish : orderZhuoTaiDishes) {
									myZhuoTaiDish.save();
								}
							new MyHttpUtil(YiDianCai.this).addJieSuan(null,0,null,0.0,null,null,null,null,333,null,jieSuanModel);
							return;
						}
						MyOrderInfo curorder = (MyOrderInfo) RemoteTool.toObject(object.getJSONObject("orderInfo"), MyOrderInfo.class, false);
						curorder.save();

						Log.w("curorder:", "实收金额：" + jiesuan_price);
						choosePayDialog = new ChoosePayDialog(YiDianCai.this, jiesuan_price,  curorder, ZtId);
						choosePayDialog.showDialog();
					}
				}else
					CommonTool.showtoast(YiDianCai.this.context, errorValue);

			} catch (Exception e) {
				//网络问题
				RefershWifi();
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(
					YiDianCai.this.context, "加载数据········");
			pDialog.show();
			pDialog.findViewById(R.id.btnDishmiss).setVisibility(View.VISIBLE);

		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HuaDanEvent event) {
		if (event.getStatus() == 1001) {
			updateOrderListView(false);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CommentEvent event) {
		switch (event.getStatus()) {
			case 301:
				new MyHttpUtil(context).cancelZheKou(new RequestFlagListener() {
					@Override
					public void backResult(String value, int from) {
						Log.v("zzzzzz","取消折扣："+value);
					}
				},orderId);
				this.finish();
				break;
			case 901:
				menubtn.performClick();
				break;
			case 334:
				menubtn.performClick();
				break;
			case 920:
				// The checkout button is clicked only when consumePendingCheckout returns true.
				if (MenuTabActivity.consumePendingCheckout()) {
					btn_jiesuan.performClick();
				}
				break;
			case 913:
				startJieSuan();
				break;
			case 916:
				//预订拼接本地菜单
				String json = event.getMsg();
				// The message is a JSON array of YuDingDish. Each entry becomes one local order
				// item for deskId, and the screen is redrawn once after the loop.
				List<YuDingDish> list=new Gson().fromJson(json,new TypeToken<List<YuDingDish>>(){}.getType());
				for (int i = 0; i < list.size(); i++) {
					YuDingDish item=list.get(i);
					JSONObject obj=null;
					String ItemId=item.getDishID();
					if (!item.isPackage()){
						Dish dish = SharedData.getDish(ItemId);
						Dish dishinfo = null;
						dishinfo = dish;


						obj = MenuViewAdapter.createLocalOrderItem1(
								SharedData.operatorId,
							dishinfo,
							item.getDishPrice(),
							item.getDishName(),
							item.getZuoFaIDs(),
							item.getKouWeiIDs(),
							item.getDishNum(),
								0,
							item.getDishZuoFaMoney(),
							item.getZuoFaNames(),
							item.getKouWeiNames(),
								"", false, 0, "", "", true,
							dishinfo.JD_NAME,
								CommonTool.NewGuid(),
								"",
							0,
								"",0.0,"",""
						);
					}else {
						// A package that is not in the local cache cannot be built, so it is
						// skipped with a toast and the remaining items are still added.
						TaoCan taoCan = SharedData.getTaoCan(ItemId);
						if(taoCan == null){
							ToastUtils.show("么么点菜暂不支持临时套餐，无法将此套餐加入到购物车！");
							continue;
						}
						// The reservation's price and name replace the cached package values. The
						// price is narrowed to float.
						taoCan.setScomb_SalePrice((float) item.getDishPrice());
						taoCan.setScomb_Name(item.getDishName());
						ArrayList<com.pellatra.entity.TaoCanDish>taoCanDishes = new ArrayList<>();
						List<YuDingPackageDetail> details = item.getDetails();
						// Reservation package details are copied field by field into TaoCanDish.
						// The dish price is stored as a string.
						for (int i1 = 0; i1 < details.size(); i1++) {
							YuDingPackageDetail temp = details.get(i1);
							com.pellatra.entity.TaoCanDish taoCanDish = new com.pellatra.entity.TaoCanDish();
							taoCanDish.setScombXDish_ID(temp.getUID());
							taoCanDish.setScombXDish_Dish_ID(temp.getDishID());
							taoCanDish.setScomb_ID(temp.getPackageID());
							taoCanDish.setScombXDish_Dish_Name(temp.getDishName());
							taoCanDish.setScombXDish_Dish_Price(""+temp.getDishPrice());
							taoCanDish.setScombXDish_Dish_Num(temp.getDishNum());
							taoCanDish.setScombXDish_Unit_Name(temp.getUnitName());
							taoCanDish.setScombXDish_Unit_ID(temp.getUnitID());
							taoCanDish.setScombXDish_ZuoFaID(temp.getZuoFaIDs());
							taoCanDish.setScombXDish_ZuoFaName(temp.getZuoFaNames());
							taoCanDish.setMemo_1(temp.getMemo1());
							taoCanDish.setMemo_2(temp.getMemo2());
							taoCanDish.setMemo_3(temp.getMemo3());
							taoCanDishes.add(taoCanDish);
						}
						obj = MenuViewAdapter.creatTaoCanItem(SharedData.operatorId, taoCan, true,
								item.getDishNum(),
								MenuViewAdapter.TcDishitems(taoCanDishes),
								"",
								0);
					}

					localOrder.addJsonOrderItem(deskId,obj);
				}
				init();
				break;
			case 910:
				// This path always sends the order, whatever isSongDan holds.
				new Submit(SharedData.getguid(), true).execute(TiHuan);
				break;
			case 914:
				this.finish();
				break;
			case 918:
				this.finish();
				break;
			case 915:
				// Set before the refresh so that updateOrderListView sees it.
				isPreCouponAndNoAtonceSongDan = true;
				updateOrderListView(false);
				break;
		}
	}

	class Info {
		private String body;

		@Override
		public String toString() {
			return "Info{" +
					"body='" + body + '\'' +
					'}';
		}

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}
	}

	/**
	 * Lists every desk in Allzt with a checkbox. MulSelectZtID and MulSelectZtName are added to
	 * and removed from together, keeping them in step.
	 */
	class MulZtSelectAdapter extends BaseViewAdapter {
		public JSONArray FilterArray = new JSONArray();

		public MulZtSelectAdapter(Context context, JSONArray Allzt) {
			super(context);

			FilterArray = Allzt;

		}

		public int getCount() {
			return FilterArray.length();
		}

		public Object getItem(int position) {
			Object obj = null;
			try {
				obj = FilterArray.get(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return obj;
		}

		public long getItemId(int position) {

			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final TextView mul_deskname;
			final CheckBox ZtCheck;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.mul_desk_select,
						null);
			}
			mul_deskname = (TextView) convertView.findViewById(R.id.mul_deskname);
			ZtCheck = (CheckBox) convertView.findViewById(R.id.mul_desk_check);

			try {
				JSONObject objItem = FilterArray.getJSONObject(position);
				final String Name = objItem.getString("ZT_Name");
				final String ID = objItem.getString("ZT_ID");
				mul_deskname.setText(Name);
				// Views are recycled, so the checkbox is cleared first and then re-checked only if
				// this desk's ID is already selected.
				ZtCheck.setChecked(false);
				convertView.setBackgroundResource(R.color.kongdeskbg);
				if(MulSelectZtID.size()!=0)
				for(int i=0;i<MulSelectZtID.size();i++){
					if(ID.equals(MulSelectZtID.get(i))){
						ZtCheck.setChecked(true);
					}
				}

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping a row toggles the desk in or out of the selection.
						if(MulSelectZtID.contains(ID)){
							MulSelectZtID.remove(ID);
							MulSelectZtName.remove(Name);
							ZtCheck.setChecked(false);
						}else{
							MulSelectZtID.add(ID);
							MulSelectZtName.add(Name);
							ZtCheck.setChecked(true);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}


	/**
	 * Sends the new head count for Order_ZtId. On success it updates the title,
	 * MenuTabActivity.KtRenshu and the cached Allzt entry.
	 */
	class UpdateZtPeople extends AsyncTask<String, String, YiDianCai.Info> {
		int updatepeople;
		boolean isUpdate = false;

		public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";

		public UpdateZtPeople(int ktpeople){
			this.updatepeople = ktpeople;
		}

		@Override
		protected YiDianCai.Info doInBackground(String... strings) {
			YiDianCai.Info resultInfo = new YiDianCai.Info();
			try {
				String methodUpdatePeopleNumReturn = RemoteTool.callRemote(context,"updateOrderZTPeopleNum", new String[]{Order_ZtId,updatepeople+"",SharedData.operatorId}).toString();
				// parseBoolean yields true only for "true", ignoring case. Any other reply counts
				// as a failed update.
				isUpdate = Boolean.parseBoolean(methodUpdatePeopleNumReturn);
				resultInfo.setBody("");
			} catch (Exception e) {
				e.printStackTrace();
				// "异常" in the body marks an exception. An empty body means the call returned.
				resultInfo.setBody("异常");
			}

			return resultInfo;
		}

		@Override
		protected void onPostExecute(YiDianCai.Info info) {
			super.onPostExecute(info);
			// This is the activity's pDialog field, which onPreExecute of this task assigns.
			pDialog.dismiss();

			if (info.getBody().equals("异常")) {
				CommonTool.showtoast(context, "修改异常");
			} else {
				if (isUpdate) {
					CommonTool.showtoast(context, "修改成功");
					// Shows the desk name with the count in brackets, e.g. "A1" with 4 people
					// gives "A1(4)".
					title.setText(deskName + "("+updatepeople+")");
					MenuTabActivity.KtRenshu= updatepeople;
					try {
						// The cached desk entry whose ZT_ID equals deskId is updated in place, so
						// later reads of Allzt see the new PeopleNum.
						for (int s = 0; s < SharedData.Allzt.length(); s++) {
							JSONObject json = (JSONObject) SharedData.Allzt
									.get(s);
							if (json.getString("ZT_ID").equals(deskId)) {
								json.put("PeopleNum", updatepeople);
								SharedData.Allzt.put(s, json);

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					CommonTool.showtoast(context, "修改失败");
				}


			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context, "修改人数········");
			pDialog.show();
		}
	}
}
