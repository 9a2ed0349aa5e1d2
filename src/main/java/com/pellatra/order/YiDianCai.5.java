package com.pellatra.order;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import com.pellatra.R;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Utils;
import com.pellatra.entity.Dish;
import com.pellatra.entity.KouWei;
import com.pellatra.entity.ZheKou;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.SharedData;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class YiDianCai extends BaseActivity implements View.OnClickListener,
		RequestFlagListener {
	ImageView clear;
	public String deskId = "";
	LocalOrder localOrder;
	private GridView zkgrild;
	View view;
	Dialog dialog;
	ZheKou zkmb;
	ArrayList<String> KouweiName = new ArrayList<String>();
	ArrayList<String> KouweiId = new ArrayList<String>();
	SelectDishAdapter dishadapter = null;
	KouweiAdapter mykwadapter = null;

	void ToastZheKou(final List<ZheKou> ZheKouList) {
		View v = LayoutInflater.from(context).inflate(R.layout.zhekou_layout,
				null);
		zkgrild = (GridView) v.findViewById(R.id.zhekougrild);
		Button btnback = (Button) v.findViewById(R.id.zkback);
		Button btnsure = (Button) v.findViewById(R.id.zksure);
		Button btntitle = (Button) v.findViewById(R.id.zktitleback);
		// The views are inflated before this check. If a dialog is already showing, nothing new is
		// opened and no listeners are attached.
		if (dialog != null && dialog.isShowing()) {
			return;
		} else {
			dialog = new Dialog(YiDianCai.this, R.style.dialog);
			dialog.getWindow().setContentView(v);
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			setParams(params);
			dialog.show();
		}
		ZheKouAdapter adapter = new ZheKouAdapter(context, ZheKouList);
		zkgrild.setAdapter(adapter);
		zkgrild.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				// Only one discount cell is highlighted at a time. The previous cell is reset to
				// the empty-desk colour.
				zkmb = ZheKouList.get(pos);
				if (view != null) {
					view.setBackgroundResource(R.color.kongdeskbg);
				}
				view = v;
				v.setBackgroundResource(R.color.jiezhang);
			}
		});

		btnsure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.isEmpty(MenuTabActivity.OrderID)) {
					new UpdateZheKou(MenuTabActivity.OrderID, zkmb.getUID())
							.execute(new String[] {});
				}else{
					CommonTool.showtoast(context, "订单ID为空");
					if(SharedData.sddish==null){
						CommonTool.showtoast(context, "请先刷新获取系统订单");
					}else if(SharedData.sddish.length()>0){
						// With no current order ID, the first order in the shared list is used.
						// Its ID is also stored for later calls.
						try {
							MenuTabActivity.OrderID=SharedData.sddish.getJSONObject(0).getString("orderid");
							new UpdateZheKou(MenuTabActivity.OrderID, zkmb.getUID())
							.execute(new String[] {});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}
		});
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Clearing the choice means the next opening starts with no discount selected.
				zkmb = null;
				view = null;
			}
		});
		btntitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				zkmb = null;
				view = null;
			}
		});

	}

	/**
	 * Builds a separate print row for the cooking-method surcharge. The name is prefixed with "*",
	 * the quantity is 1 and the money equals the surcharge. An empty object is returned for
	 * ifadddish "1" or on any error.
	 */
	JSONObject CreateZFDaYiStr(JSONObject jsonItem) {
		JSONObject object = new JSONObject();
		try {
			if (!jsonItem.getString("ifadddish").equals("1")) {
				Dish dish = SharedData.getDish(jsonItem.getString("ID"));
				double dishpirce = jsonItem.getDouble("zuofajiajia");
				String dishname;
				String dishunit, dishtypeid = dish.DishType_ID, cwlxid;
				dishunit = jsonItem.getString("dishunit");
				cwlxid = dish.Dish_CWLX_ID;
				String ccfsid = jsonItem.getString("ccfsID");
				dishname = "*" + jsonItem.getString("zuofaname");
				dishpirce = jsonItem.getDouble("zuofajiajia");
				double dishmoney = dishpirce;
				// An empty serving-method ID prints as "即".
				String dishdesc = ccfsid.equals("") ? "即" : SharedData
						.getChuCaiFangShi(ccfsid).ChuCaiFangShi_Name;
				object.put("dishname", dishname).put("dishunit", dishunit)
						.put("dishpirce", dishpirce).put("dishnum", "1")
						.put("dishmoney", dishmoney)
						.put("dishtypeid", dishtypeid).put("cwlxid", cwlxid)
						.put("dishdesc", dishdesc);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	JSONObject CreateDaYiStr(JSONObject jsonItem) {
		JSONObject object = new JSONObject();
		try {
			if (!jsonItem.getString("ifadddish").equals("1")) {
				Dish dish = SharedData.getDish(jsonItem.getString("ID"));
				double dishpirce = jsonItem.getDouble("price");
				String dishname, dishnum = jsonItem.getString("num");
				String dishunit, dishtypeid = dish.DishType_ID, cwlxid;
				dishunit = jsonItem.getString("dishunit");
				cwlxid = dish.Dish_CWLX_ID;
				String ccfsid = jsonItem.getString("ccfsID");
				dishname = jsonItem.getString("name");
				// The line total includes the side-dish surcharge. Example: num 2, price 10,
				// pcmoney 3 gives 23.
				double dishmoney = Double.parseDouble(dishnum) * dishpirce
						+ jsonItem.optDouble("pcmoney", 0);
				if (jsonItem.getString("ifadddish").equals("0")) {
					String pcname = jsonItem.getString("pcname");
					dishname = Utils.isEmpty(pcname) ? dishname : dishname + ","
							+ pcname;
					// For ifadddish "0" the shown unit price also includes pcmoney (10 + 3 = 13).
					// The total was already computed above and is not changed.
					dishpirce = jsonItem.getDouble("price")
							+ jsonItem.optDouble("pcmoney", 0);
				}
				String kouweince = jsonItem.getString("kouweiname");
				String zuofa = jsonItem.getString("zuofaname");
				// The name is built in this order: name, pcname, taste names, cooking method.
				// Empty parts are skipped.
				dishname = Utils.isEmpty(kouweince) ? dishname : dishname + ","
						+ kouweince;
				dishname = Utils.isEmpty(zuofa) ? dishname : dishname + ","
						+ zuofa;

				String dishdesc = ccfsid.equals("") ? "即" : SharedData
						.getChuCaiFangShi(ccfsid).ChuCaiFangShi_Name;
				object.put("dishname", dishname).put("dishunit", dishunit)
						.put("dishpirce", CommonTool.getFormatTwo(dishpirce))
						.put("dishnum", dishnum)
						.put("dishmoney", CommonTool.getFormatTwo(dishmoney))
						.put("dishtypeid", dishtypeid).put("cwlxid", cwlxid)
						.put("dishdesc", dishdesc);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	void NewToastYaoQiu() {
		final List<String> MulDishSelect = new ArrayList<String>();
		View v = LayoutInflater.from(context).inflate(R.layout.new_kwyq, null);
		GridView gridView = (GridView) v.findViewById(R.id.kw_dish);
		GridView kwgridView = (GridView) v.findViewById(R.id.kw_grilditem);
		ImageView kwback = (ImageView) v.findViewById(R.id.kwback);
		Button btnback = (Button) v.findViewById(R.id.btkwback);
		Button btnsure = (Button) v.findViewById(R.id.kwsure);
		final EditText kwsc = (EditText) v.findViewById(R.id.kwsc);
		final EditText inputyaoqiu = (EditText) v.findViewById(R.id.inputyaoqiu);
		kwback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {

					dialog.dismiss();
					dialog = null;
				}

			}
		});
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {

					dialog.dismiss();
					dialog = null;
				}

			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				try {
					String dishguid = dishadapter.DishItems.getJSONObject(
							position).getString("dishguid");
					if (MulDishSelect.contains(dishguid)) {
						MulDishSelect.remove(dishguid);
					} else {
						MulDishSelect.add(dishguid);
					}
					// The cached item views are dropped so every cell is redrawn with the new
					// multi-selection.
					dishadapter.mView.clear();
					dishadapter.MulSelectID = MulDishSelect;
					dishadapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		if (dialog != null && dialog.isShowing()) {
			return;
		} else {
			dialog = new Dialog(YiDianCai.this, R.style.dialog);
			dialog.getWindow().setContentView(v);
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			setParams(params);
			dialog.show();
		}
		// 选中的菜
		JSONArray SelectDishArray = localOrder.getJsonOrderItems(deskId);
		// 可以做主菜的
		JSONArray YesDishArray = new JSONArray();
		try {
			// Only main dishes (ifadddish not "1") are offered in the dish grid.
			for (int i = 0; i < SelectDishArray.length(); i++) {
				JSONObject dish = SelectDishArray.getJSONObject(i);
				if (!dish.getString("ifadddish").equals("1")) {
					YesDishArray.put(dish);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		dishadapter = new SelectDishAdapter(context, YesDishArray,
				MulDishSelect);
		gridView.setAdapter(dishadapter);

		// The taste selections are reset each time the dialog opens.
		KouweiId.clear();
		KouweiName.clear();
		JSONArray mykouweiArray = new JSONArray();
		if (SharedData.kouwei != null) {
			try {
				for (int i = 0; i < SharedData.kouwei.size(); i++) {
					KouWei kw = SharedData.kouwei.get(i);
					JSONObject object = new JSONObject();
					object.put("kw_name", kw.KW_Name);
					object.put("kw_id", kw.KW_ID);
					object.put("kw_code", kw.KW_QuickCode);

					mykouweiArray.put(object);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Text in the search box filters the taste grid.
		kwsc.addTextChangedListener(new WatcherKouwei(kwgridView,
				mykouweiArray));
		mykwadapter = new KouweiAdapter(context, mykouweiArray);
		kwgridView.setAdapter(mykwadapter);

		kwgridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> arg0, View v,
					final int pos, long arg3) {
				try {
					final KwViewHolder vieholder = (KwViewHolder) v.getTag();
					// The position refers to the filtered array, so the selection map is keyed by
					// filtered position.
					JSONObject object = (JSONObject) mykwadapter.FiltArray
							.get(pos);
					object.put("state", "1");
					vieholder.checkkouwei.toggle();
					KouweiAdapter.getIsSelected().put(pos,
							vieholder.checkkouwei.isChecked());
					// State "0" marks a checked taste, and "1" marks an unchecked one.
					if (vieholder.checkkouwei.isChecked()) {
						object.put("state", "0");
						String kwNamesce = object.getString("kw_name");
						String kwidce = object.getString("kw_id");
						KouweiId.add(kwidce);
						KouweiName.add(kwNamesce);
					} else if (!vieholder.checkkouwei.isChecked()) {

						String kwNamesce = object.getString("kw_name");
						String kwidce = object.getString("kw_id");
						for (int i = 0; i < KouweiName.size(); i++) {
							if (KouweiName.get(i).equals(kwNamesce)) {
								KouweiName.remove(i);
							}
						}
						for (int i = 0; i < KouweiId.size(); i++) {
							if (KouweiId.get(i).equals(kwidce)) {
								KouweiId.remove(i);
							}
						}

						object.put("state", "1");
					}
					// Selecting the search text lets the next typed query replace it.
					if(!kwsc.getText().toString().equals("")){
						kwsc.selectAll();
					
					}
				} catch (Exception e) {
					e.printStackTrace();
					MyLogger.showLogWithLineNum(5, e.toString());
				}

			}
		});
		btnsure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no taste and no text, the dialog only closes and the order is left
				// unchanged.
				if (KouweiName.size() == 0
						&& inputyaoqiu.getText().toString().equals("")) {
					if (dialog != null && dialog.isShowing()) {

						dialog.dismiss();
						dialog = null;
					}
					return;
				}
				// Both joined strings end with a comma, e.g. "a,b,".
				String kouweiiename = "", kouweiiID = "";
				for (String name : KouweiName) {
					kouweiiename += name + ",";
				}
				for (String name : KouweiId) {
					kouweiiID += name + ",";
				}
				JSONArray orderitems = new JSONArray();
				// 选中的菜
				orderitems = localOrder.getJsonOrderItems(deskId);
				try {
					for (int i = 0; i < orderitems.length(); i++) {

						JSONObject dish = (JSONObject) orderitems.get(i);
						// Dishes toggled on in the dish grid are skipped. Every other order item
						// gets the chosen tastes and the typed requirement.
						if (MulDishSelect.contains(dish.getString("dishguid"))) {
							continue;
						}

						String kouweiid = dish.getString("kouweiid");
						String qitayaoqiu = dish.getString("kouweiname");
						String zkouweiid = dish.getString("zzkouweiid");
						String qitayaoqiuname = dish
								.getString("qitayaoqiu");
						String kouweixdishname = dish.getString("name");
						MyLogger.showLogWithLineNum(2, "加进去的主菜口味ID" + kouweiiID);
						dish.put("zzkouweiid", kouweiiID);
						String kouweiitem="";
						String kouweiids="";
						for (String name:KouweiId) {
							// Only IDs not already found in the dish's own ID string are added.
							// The test is a substring match on the comma-joined text, so no ID is
							// appended twice.
							if(!kouweiid.contains(name)){
								kouweiids+= name+",";
								// Names are appended with no separator between them.
								kouweiitem+=SharedData.getKwNameByID(name);
							}
						}
						String kouidid=kouweiid+kouweiids;
						String kounameid=qitayaoqiu+kouweiitem;
						dish.put("kouweiname",kounameid);
						dish.put("kouweiid",kouidid);
						// When the new selection differs from the stored one, only the newly added
						// IDs are put in front of the old value.
						if (!kouweiiID.equals("")
								&& !kouweiiID.equals(zkouweiid)) {
							zkouweiid = kouweiids + zkouweiid;
						}
						dish.put("zzkouweiid", zkouweiid);

						if (!inputyaoqiu.getText().toString().equals("")) {
							dish.put("zqitayaoqiu", inputyaoqiu.getText().toString());
							dish.put("name", kouweixdishname);
							qitayaoqiuname += " "+inputyaoqiu.getText().toString();
							dish.put("qitayaoqiu",qitayaoqiuname);
							dish.put("kouweiname",dish.getString("kouweiname")+inputyaoqiu.getText().toString());
						}
						// 套餐明细同步口味和要求，出错时仍保存主菜
						try {
							JSONArray additem = dish.optJSONArray("items");
							if (additem != null) {
								for (int j = 0; j < additem.length(); j++) {
									JSONObject fhz = (JSONObject) additem.get(j);
									Dish xdish = SharedData.getDish(fhz
											.getString("ID"));
									String mxname;
									// A customizable detail keeps its own entered name. Any other
									// detail takes the catalogue dish name.
									if (xdish.Dish_Customize == 1) {
										mxname = fhz.getString("name");
									} else {
										mxname = xdish.Dish_Name;
									}
									fhz.put("kouweiid", kouidid);
									// Set-meal detail lines get the requirement text, then a
									// comma, then the merged taste names.
									fhz.put("kouweiname", qitayaoqiuname + "," + kounameid);
									fhz.put("qitayaoqiu", qitayaoqiuname);
									fhz.put("name", mxname);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						localOrder.updateJsonOrderItem(deskId, dish);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (dialog != null && dialog.isShowing()) {

					dialog.dismiss();
					dialog = null;
				}
				// Reloads the screen so the updated order items are shown.
				init();
			}
		});

	}
}
