package com.pellatra.order;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pellatra.R;
import com.pellatra.dialog.PeiCaiDialog;
import com.pellatra.entity.Base_DishUnit;
import com.pellatra.entity.Dish;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.SharedData;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaoCan_MenuViewAdapter extends BaseViewAdapter {
	private LocalOrder localOrder;
	private ListView list_kouwei;
	private EditText serch_kouwei,serch_zuofa;
	private GridView list_zuofa;
	private ArrayList<String> MultiChoiceName = new ArrayList<String>();
	private ArrayList<String> MultiChoiceId = new ArrayList<String>();
	private ArrayList<Double> PriceZuofa = new ArrayList<Double>();
	private ArrayList<String> KouweiName = new ArrayList<String>();
	private ArrayList<String> KouweiId = new ArrayList<String>();
	private JSONArray FileArrayKouwei;
	private JSONArray FileArrayZuofa;
	private AlertDialog customDialog;
	double addvalue = 0.0;
	double zuofaprice = 0.0;
	private List<PcDish> PcList;
	String staticzfid;
	String statickouweiid;
	String namezuofa;
	String namekouwei;
	private String AddDishGuid;
	private double AddPlMoney;
	private String DishGuid;
	String AddPriceTypeID;
	String ifallzuofa;
	private boolean iseditpeiliao;
	private JSONArray ZF;
	private List<Pcenity> list;

	/**
	 * Writes every PcDish in PcList as an order item under TaoCanSaveTag, linked to DishGuid. The
	 * name and money totals are running totals, so each item carries the sum up to and including
	 * itself. For example, 5.0 x "2" then 3.0 x "1" gives 10.0 on the first item and 13.0 on the
	 * second. AddPlMoney ends as the full total, or 0.0 when PcList is empty. A num that is not
	 * numeric throws NumberFormatException, and nothing here catches it.
	 */
	void SavePcDish() {
		String pcdishname = "";
		double pcdishvalue = 0.0;
		for (int m = 0; m < PcList.size(); m++) {
			PcDish pcdish = PcList.get(m);

			pcdishname += pcdish.getSelectDishName() + ",";
			pcdishvalue += pcdish.getSelectDishMoney()
					* Double.parseDouble(pcdish.getSelectDishNum());

			Dish dish = SharedData.getDish(pcdish.getSelectDishID());
			JSONObject item = createLocalOrderItem1(SharedData.operatorId, dish,
					pcdish.getSelectDishMoney(), pcdish.getSelectDishName(),
					"", "", Double.parseDouble(pcdish.getSelectDishNum()),
					0.0f, pcdish.getSelectDishMoney(), "", "", "", false, 0.0,
					"", "", true, dish.JD_NAME, pcdish.getSelectDishGuid(),
					DishGuid, 1, pcdishname, pcdishvalue);
			localOrder.addJsonOrderItem(TaoCanTab.TaoCanSaveTag, item);
		}
		AddPlMoney = pcdishvalue;

	}

	/**
	 * PcList is appended to without being cleared, so entries already in it stay. Any missing key
	 * or bad value ends the scan through the catch, but the dialog still opens.
	 */
	void SelectPcDish(boolean flag, final EditText PeiLiaoName,
			final EditText PeiLiaoValue, final EditText PeiLiaoPrice,
			Dish dish, String DishGuid) {
		
			try {
				JSONArray array = localOrder
						.getJsonOrderItems(TaoCanTab.TaoCanSaveTag);
				if (array.length() != 0) {
					for (int m = 0; m < array.length(); m++) {
						JSONObject item = array.getJSONObject(m);
						if(item.getInt("ifadddish")==1){
							if(DishGuid.equals(item.getString("adddishguid"))){
								PcDish pcdish = new PcDish();
								pcdish.setSelectDishGuid(item.getString("dishguid"));
								pcdish.setSelectDishNum(item.getString("num"));
								pcdish.setSelectDishID(item.getString("ID"));
								pcdish.setSelectDishName(item.getString("name"));
								pcdish.setSelectDishMoney(item.getDouble("price"));
								PcList.add(pcdish);						
							}		
						}	
						// Stored items for DishGuid are taken out of the order. After this, only
						// PcList holds them until SavePcDish adds them again.
						RemovePcDish(DishGuid);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		

		final PeiCaiDialog dia = new PeiCaiDialog(context, PcList, dish.Dish_ID);
		dia.showDialog();
		dia.setCancelListener(new PeiCaiDialog.CancelListener() {
			@Override
			public void cancel() {
				Log.e("取消时候", PcList.toString()+ "个");
				PeiLiaoName.clearFocus();
			}
		});
		
		
		// The dialog result replaces PcList entirely, and AddDishGuid is rebuilt from it with a
		// trailing comma.
		dia.setOnSurelistener(new PeiCaiDialog.OnSureListener() {

			@Override
			public void onSure(List<PcDish> list) {
				Log.e("确定时候", list.size() + "个");
				String PcDishName = "";
				AddDishGuid = "";// 先清空之前的
				PcList.clear();
				PcList.addAll(list);

				for (int m = 0; m < list.size(); m++) {
					PcDish pcdish = list.get(m);

					PcDishName += pcdish.getSelectDishName() + "x"
							+ pcdish.getSelectDishNum() + ",";
					double money = pcdish.getSelectDishMoney()
							* Double.parseDouble(pcdish.getSelectDishNum())
							* 1;

					// This keeps each guid once in the joined string. The check is a substring
					// match on AddDishGuid, not an exact match on a whole guid.
					if (!AddDishGuid.contains(pcdish.getSelectDishGuid())) {
						AddDishGuid += pcdish.getSelectDishGuid() + ",";
					}

				}

				Log.e("确定时候AddDishGuid", AddDishGuid);

				PeiLiaoName.setText("" + PcDishName);
				PeiLiaoName.clearFocus();
				iseditpeiliao = true;
			
			}
		});
	}

	void RemovePcDish(String dishguid) {
		try {
			JSONArray array = localOrder
					.getJsonOrderItems(TaoCanTab.TaoCanSaveTag);
			if (array.length() != 0) {
				for (int m = 0; m < array.length(); m++) {
					JSONObject item = array.getJSONObject(m);
					if(item.getInt("ifadddish")==1){
						if(dishguid.equals(item.getString("adddishguid"))){		
							localOrder.removeJsonOrderItem1(TaoCanTab.TaoCanSaveTag, item.getString("dishguid"));
						}		
					}	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the name of the unit picked most recently.
	 */
	String dishunit;

	/**
	 * 创建选择单位的对话框
	 */

	void CreateUnitDialog(Dish dishs, final EditText unitname,
			final EditText unityprice, final List<Base_DishUnit> DishUnits) {
		LayoutInflater inflater;
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.zuofalist, null);// 显示内容
		GridView grid_unit = (GridView) view.findViewById(R.id.list_zuofa);
		serch_zuofa = (EditText) view.findViewById(R.id.serch_zuofa);
		CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
		LinearLayout line_Allzuofa = (LinearLayout) view
				.findViewById(R.id.linerallzuofa);

		serch_zuofa.setVisibility(View.GONE);
		cb.setVisibility(View.GONE);
		line_Allzuofa.setVisibility(View.GONE);
		grid_unit.setAdapter(new UnitAdapter(context, DishUnits));
		grid_unit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Base_DishUnit unit = DishUnits.get(arg2);

					unityprice.setText("" + unit.DishMoney);
				unitname.setText(SharedData.getUnitNameByID(unit.Unit_ID2));
				dishunit = SharedData.getUnitNameByID(unit.Unit_ID2);
				// customDialog is shared with CreatZuofaDialog. It must still refer to this dialog
				// when a unit is clicked, or the wrong dialog is dismissed.
				customDialog.dismiss();

			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("选择单位");
		builder.setView(view);
		builder.setCancelable(true);
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		customDialog = builder.create();
		customDialog.show();

	}

	/**
	 * 创建选择做法的对话框
	 */

	void CreatZuofaDialog(Dish dishs, final EditText zuofa,
			final EditText zuofajiajia, double sellprice, double realprice,
			boolean f) {
		LayoutInflater inflater;
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.zuofalist, null);// 显示内容
		list_zuofa = (GridView) view.findViewById(R.id.list_zuofa);
		serch_zuofa = (EditText) view.findViewById(R.id.serch_zuofa);
		CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
		LinearLayout line_Allzuofa = (LinearLayout) view
				.findViewById(R.id.linerallzuofa);

		// In both the zuofa and kouwei lists, state "0" marks a checked entry and "1" an unchecked
		// one. Checking this box swaps in the full zuofa list and keeps the ids already chosen
		// marked "0".
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					FileArrayZuofa = getAllZuofa(FileArrayZuofa);
					ifallzuofa = "yes";
					try {
						for (int m = 0; m < MultiChoiceId.size(); m++) {
							for (int i = 0; i < FileArrayZuofa.length(); i++) {
								JSONObject innerObj = (JSONObject) FileArrayZuofa
										.get(i);
								if (innerObj.getString("ZF_ID").equals(
										MultiChoiceId.get(m))) {
									innerObj.put("state", "0");
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
						
				
					
					// addTextChangedListener adds a listener rather than replacing one. This
					// watcher runs alongside the one added when the dialog was built.
					serch_zuofa.addTextChangedListener(new Watcher(
							FileArrayZuofa));
					ZuofaAdapter adapter = new ZuofaAdapter(context,
							FileArrayZuofa);
					list_zuofa.setAdapter(adapter);
					line_Allzuofa.setVisibility(View.GONE);
					

				}

			}
		});

		if (!f) {
			line_Allzuofa.setVisibility(View.GONE);
		}
		// ifallzuofa must be set before this method runs. If it is null, equals throws
		// NullPointerException.
		if (ifallzuofa.equals("yes")) {
			FileArrayZuofa = getAllZuofa(FileArrayZuofa);
		
			try {
				for (int m = 0; m < MultiChoiceId.size(); m++) {
					for (int i = 0; i < FileArrayZuofa.length(); i++) {
						JSONObject innerObj = (JSONObject) FileArrayZuofa
								.get(i);
						if (innerObj.getString("ZF_ID").equals(
								MultiChoiceId.get(m))) {
							innerObj.put("state", "0");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ZF = FileArrayZuofa;
			
			line_Allzuofa.setVisibility(View.GONE);
		}
		
		// ZF is assigned only when ifallzuofa is "yes". Otherwise the watcher gets whatever ZF
		// held before.
		serch_zuofa.addTextChangedListener(new Watcher(ZF));
		ZuofaAdapter adapter = new ZuofaAdapter(context, FileArrayZuofa);
		list_zuofa.setAdapter(adapter);
		list_zuofa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {

					ViewHolder holder = (ViewHolder) arg1.getTag();
					// The clicked position is used directly as an index into FileArrayZuofa, so
					// the grid must be showing that same array.
					final JSONObject jsonObject = (JSONObject) FileArrayZuofa
							.get(arg2);
					// 改变CheckBox的状态
					holder.check.toggle();
					// 将CheckBox的选中状况记录下来
					ZuofaAdapter.getIsSelected().put(arg2,
							holder.check.isChecked());
					// 调整选定条目
					if (holder.check.isChecked() == true) {
						jsonObject.put("state", "0");
						String zuofaname = jsonObject.getString("ZF_Name");
						String zuofaid = jsonObject.getString("ZF_ID");
						double money = jsonObject.getDouble("money");
						// Only the type of the most recently checked zuofa is kept.
						AddPriceTypeID = jsonObject.getString("type");

						MultiChoiceId.add(zuofaid);
						MultiChoiceName.add(zuofaname);

					} else {
						// 反之不选定条目
						if (holder.check.isChecked() == false) {
							String zuofaname = jsonObject.getString("ZF_Name");
							String zuofaid = jsonObject.getString("ZF_ID");
							double money = jsonObject.getDouble("money");
							for (int m = 0; m < MultiChoiceId.size(); m++) {
								if (MultiChoiceId.get(m).equals(zuofaid))
									MultiChoiceId.remove(m);
							}
							for (int m = 0; m < MultiChoiceName.size(); m++) {
								if (MultiChoiceName.get(m).equals(zuofaname))
									MultiChoiceName.remove(m);
							}

						}

						for (int m = 0; m < PriceZuofa.size(); m++) {
							if (PriceZuofa.get(m) == addvalue)
								PriceZuofa.remove(PriceZuofa.get(m));
						}
						jsonObject.put("state", "1");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("选择做法");
		builder.setView(view);
		builder.setCancelable(true);

		// The ids are joined with a trailing comma, e.g. "a" and "b" become "a,b,". That string is
		// what getAddPriceValue receives as staticzfid.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				zuofa.clearFocus();
				try {

					String name = "";
					for (String zuofaname : MultiChoiceName) {
						name += zuofaname + ",";
					}
					String ID = "";
					for (String zuofaid : MultiChoiceId) {
						ID += zuofaid + ",";
					}
					double all = 0.0f;
					for (Double price : PriceZuofa)
						all += price;
					staticzfid = ID;
					namezuofa = name;
					zuofaprice = all;
					zuofa.setText(name);

					zuofajiajia.setText("" + AllZuofa.getAddPriceValue(
							FileArrayZuofa, staticzfid, sellprice, realprice));
			
					customDialog.dismiss();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		customDialog = builder.create();
		customDialog.show();

	}

	/**
	 * 创建选择口味的对话框
	 */

	void CreatKouWeiDialog(Dish dishs, final EditText kouwei,
			final EditText unitprice) {
		LayoutInflater inflater;
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.kouweilist, null);// 显示内容
		serch_kouwei = (EditText) view.findViewById(R.id.serch_kouwei);

		list_kouwei = (ListView) view.findViewById(R.id.list_kouwei);
		serch_kouwei.addTextChangedListener(new WatcherKouwei());
		KouweiAdapter adapter = new KouweiAdapter(context, FileArrayKouwei);
		list_kouwei.setAdapter(adapter);
		list_kouwei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {

					KwViewHolder holder = (KwViewHolder) arg1.getTag();
					final JSONObject jsonObj2 = (JSONObject) FileArrayKouwei
							.get(arg2);
					// The entry is marked "1" before the toggle. It becomes "0" only if the toggle
					// leaves it checked.
					jsonObj2.put("state", "1");

					// 改变CheckBox的状态
					holder.checkkouwei.toggle();
					// 将CheckBox的选中状况记录下来
					KouweiAdapter.getIsSelected().put(arg2,
							holder.checkkouwei.isChecked());
					// 调整选定条目
					if (holder.checkkouwei.isChecked() == true) {
						jsonObj2.put("state", "0");
						String kouweiname = jsonObj2.getString("kw_name");
						String kouweiid = jsonObj2.getString("kw_id");
						KouweiId.add(kouweiid);
						KouweiName.add(kouweiname);
					} else {
						// 反之不选定条目
						if (holder.checkkouwei.isChecked() == false) {
							String kouweiname = jsonObj2.getString("kw_name");
							String kouweiid = jsonObj2.getString("kw_id");

							for (int m = 0; m < KouweiName.size(); m++) {
								if (KouweiName.get(m).equals(kouweiname))
									KouweiName.remove(m);
							}
							for (int m = 0; m < KouweiId.size(); m++) {
								if (KouweiId.get(m).equals(kouweiid))
									KouweiId.remove(m);
							}

						}
						jsonObj2.put("state", "1");

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("选择口味");
		builder.setView(view);
		builder.setCancelable(true);
		// Confirming stores the joined names and ids, each ending in a comma. Empty selections
		// give empty strings.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				kouwei.clearFocus();
				String kwname = "";
				for (String kouweiname : KouweiName) {
					kwname += kouweiname + ",";
				}
				namekouwei = kwname;
				String kwid = "";
				for (String kouweiid : KouweiId) {
					kwid += kouweiid + ",";
				}
				statickouweiid = kwid;
				kouwei.setText(namekouwei);

			}
		});

		// Cancel resets every kouwei entry to "1" and clears all chosen kouwei. This also drops
		// choices confirmed in earlier openings of the dialog.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				kouwei.clearFocus();
				try {
					for (int i = 0; i < FileArrayKouwei.length(); i++) {
						JSONObject innerObj = (JSONObject) FileArrayKouwei
								.get(i);
						innerObj.put("state", "1");

					}
					KouweiId.clear();
					KouweiName.clear();
					kouwei.setText("");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.create().show();

	}

}
