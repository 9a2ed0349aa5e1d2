package com.pellatra.order;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.andex.view.SimpleSpinner;
import com.pellatra.entity.Dish;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.InputTools;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.SharedData;
import com.pellatra.utils.textFilter.CustomRegexFilter;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below hold per-dialog editing state. CreatDiaolg1 resets or refills them on each
 * opening, so only one settings dialog should be open at a time.
 */
public class MenuViewAdapter extends BaseViewAdapter {
	private ArrayList<String> MultiChoiceId = null;
	private ArrayList<String> MultiChoiceName = null;
	private ArrayList<String> KouweiId = null;
	private ArrayList<String> KouweiName = null;

	private JSONArray Kouwei = null;
	private LocalOrder localOrder;
	Boolean Numokstatus;
	String ifallzuofa;

	private List<Pcenity> list;
	private List<PcDish> PcList;
	private double AddPlMoney;
	private boolean iseditpeiliao;
	private String AddDishGuid;
	private boolean iseditzuofa;
	private String DishGuid;

	double zuofaprice;
	private JSONArray FileArrayZuofa;
	private JSONArray FileArrayKouwei;
	private boolean isJiaJianOrderModel;

	/*
	 * 修改已点菜品设置的对话框
	 */

	void CreatDiaolg1(final Dish dish, final JSONObject jorderDish, final EditText view) {
		// Builds the settings dialog for a dish already on the order. On confirm, the edits are
		// written back into jorderDish and saved through localOrder for MenuTabActivity.deskId.
		final CcFs allccfs = new CcFs("即", SharedData.cafsdish);
		SimpleDialog.CustomDialogInit init = new SimpleDialog.CustomDialogInit() {
			@Override
			public int init(View parent, int spinner) {
				final SimpleSpinner simpleSpinner = new SimpleSpinner(context);
				simpleSpinner.initSpinner((Spinner) parent.findViewById(spinner), allccfs);
				return allccfs.size();
			}

			@Override
			public Object setValue() {
				// Returns the stored ccfsID string. Returns Integer 0 when the value is empty or
				// missing, so the spinner selection gets either a String key or 0.
				String s = 0 + "";
				try {
					s = jorderDish.getString("ccfsID");
					if (!Utils.isEmpty(s)) {

						return s;
					} else {
						return 0;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return 0;
			}
		};

		// Marks every flavour with state 1 first. The loop near the end of the next block then
		// sets state 0 on the ones this item already has, so this reset must run before it.
		try {
			for (int i = 0; i < Kouwei.length(); i++)
				((JSONObject) Kouwei.get(i)).put("state", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clears state left over from a previous dialog. Without this, surcharges, ingredient
		// picks and the edit flags would carry over to another dish.
		PcList = new ArrayList<PcDish>();
		list = new ArrayList<Pcenity>();
		AddPlMoney = 0;
		// 默认未编辑做法和配料
		iseditzuofa = false;
		iseditpeiliao = false;
		AddDishGuid = "";
		View contentview = LayoutInflater.from(context).inflate(R.layout.diancai_setting, null);
		final TextView tv_dialog_title = (TextView) contentview.findViewById(R.id.tv_dialog_title);
		final TextView textViewzhongliang = (TextView) contentview.findViewById(R.id.textViewzhongliang);
		final LinearLayout linertzs = (LinearLayout) contentview.findViewById(R.id.linertzs);
		final ImageView jiahao = (ImageView) contentview.findViewById(R.id.jia);
		final ImageView jianhao = (ImageView) contentview.findViewById(R.id.jian);
		final ImageView jianum = (ImageView) contentview.findViewById(R.id.jianum);
		final ImageView jiannum = (ImageView) contentview.findViewById(R.id.jiannum);
		final EditText editname = (EditText) contentview.findViewById(R.id.edit_name);
		final EditText editkouwei = (EditText) contentview.findViewById(R.id.edit_kouwei);
		final EditText editzuofa = (EditText) contentview.findViewById(R.id.edit_zuofa);
		final EditText editzhongliang = (EditText) contentview.findViewById(R.id.os_et_zhongliang);
		final EditText editprice = (EditText) contentview.findViewById(R.id.os_et_price);
		final EditText edittzs = (EditText) contentview.findViewById(R.id.os_et_tzs);
		final EditText editother = (EditText) contentview.findViewById(R.id.os_et_other);
		final EditText editzfjiajia = (EditText) contentview.findViewById(R.id.os_et_zfjiajia);
		final LinearLayout linername = (LinearLayout) contentview.findViewById(R.id.linername);
		final CheckBox checknumOK = (CheckBox) contentview.findViewById(R.id.checknumOK);
		final LinearLayout linernumOK = (LinearLayout) contentview.findViewById(R.id.linernumOK);
		final EditText editunit = (EditText) contentview.findViewById(R.id.edit_unit);
		final EditText editpeiliao = (EditText) contentview.findViewById(R.id.edit_peiliao);
		LinearLayout linerunit = (LinearLayout) contentview.findViewById(R.id.linerunit);
		initDishSettingTabs(contentview, editzuofa, editkouwei, editpeiliao);

		// Only letters, digits, underscore, CJK characters and ASCII or full-width commas can be
		// typed here.
		editother.setFilters(CustomRegexFilter.getFiltersForOther("[a-zA-Z0-9_\\u4e00-\\u9fa5,，]+"));

		try {
			editzhongliang.setText(jorderDish.getString("num"));
			editprice.setText(CommonTool.getFormat(jorderDish.getDouble("price")));
			if (dish.Dish_Customize != 1)// 非自定义菜品
			{
				linername.setVisibility(View.GONE);
				linername.setFocusable(true);
			}
			editname.setText(jorderDish.getString("name"));
			if (dish.Dish_Customize == 1 || dish.Dish_Weight == 1)
				editzuofa.setText(jorderDish.getString("zuofaname"));
			else {
				if (jorderDish.getString("zuofaname") != "")
					editzuofa.setText(jorderDish.getString("zuofaname"));
				else
					editzuofa.setText("");
			}
			editkouwei.setText(jorderDish.getString("kouweiname"));
			edittzs.setText(jorderDish.getString("tzs"));
			editzfjiajia.setText(jorderDish.getString("zuofajiajia"));
			editunit.setText(jorderDish.getString("dishunit"));
			editpeiliao.setText(jorderDish.getString("pcname"));
			DishGuid = jorderDish.getString("dishguid");

			if (jorderDish.has("qitayaoqiu"))
				editother.setText(jorderDish.getString("qitayaoqiu"));

			// =========得到口味=====================
			MultiChoiceId = new ArrayList<String>();
			MultiChoiceName = new ArrayList<String>();
			KouweiName = new ArrayList<String>();
			KouweiId = new ArrayList<String>();
			String veryol = jorderDish.getString("kouweiid");
			// Stored ids end with a comma, e.g. "3,7,". String.split drops the trailing empty
			// string, giving ["3","7"].
			String[] veryolar = veryol.split(",");
			for (int i = 0; i < Kouwei.length(); i++) {
				JSONObject object = (JSONObject) Kouwei.get(i);
				for (String C : veryolar) {
					if (object.getString("kw_id").equals(C)) {
						KouweiId.add(object.getString("kw_id"));
						KouweiName.add(object.getString("kw_name"));
						object.put("state", 0);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// ifallzuofa is always either "yes" or "".
		if (jorderDish.has("ifallzuofa") && "yes".equals(jorderDish.optString("ifallzuofa")))
			ifallzuofa = "yes";
		else
			ifallzuofa = "";

		String zuofaid = jorderDish.optString("zuofaid");
		initDishSettingInlineOptions(contentview, dish, editzuofa, editkouwei, editpeiliao, editzfjiajia, editprice, editzhongliang, zuofaid);

		editzhongliang.requestFocus();
		editzhongliang.setFocusable(true);
		editzhongliang.setFocusableInTouchMode(true);
		// Returning true consumes the touch, so focus, select-all and the keyboard have to be
		// triggered by hand here.
		editzhongliang.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				editzhongliang.requestFocus();
				editzhongliang.setFocusable(true);
				editzhongliang.setFocusableInTouchMode(true);
				editzhongliang.selectAll();

				InputTools.KeyBoard(editzhongliang, "open");
				return true;
			}
		});

		if (dish.Dish_PriceChange == 1) {
			editprice.setEnabled(true);
		}

		if (dish.Dish_Weight == 1) {
			updateDishSettingWeightLabel(textViewzhongliang, "重量");
			linernumOK.setVisibility(View.VISIBLE);
			// If numOK is missing, Numokstatus keeps whatever value it had before this dialog.
			try {
				if (jorderDish.getBoolean("numOK")) {
					checknumOK.setChecked(true);
					Numokstatus = true;
				}
				else
					Numokstatus = false;
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		else
			Numokstatus = true;
		checknumOK.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Numokstatus = isChecked;
			}
		});
		// This runs after the weight block, so for custom dishes the label "重量/数量" wins.
		if (dish.Dish_Customize == 1) // 自定义菜品
		{
			updateDishSettingWeightLabel(textViewzhongliang, "重量/数量");
			editprice.setEnabled(true);
			editname.setEnabled(true);
			linerunit.setVisibility(View.VISIBLE);
		}
		final Spinner spiner = (Spinner) contentview.findViewById(R.id.os_sp_dengjiao);
		try {
			init.init(contentview, R.id.os_sp_dengjiao);
			SimpleSpinner simpleSpinner = new SimpleSpinner(spiner);
			simpleSpinner.setSelection(init.setValue());
			initDishSettingCcfsOptions(contentview);

			jianum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Utils.isEmpty(editzhongliang.getText().toString())) {
						editzhongliang.setText("0");
					}

					Double zhongliang = Double.parseDouble(editzhongliang.getText().toString());
					// If the dish is listed in SharedData.gqdish, the increment is refused once
					// the quantity equals its DishGQ_DishNum.
					if (SharedData.gqdish != null)
						for (int i = 0; i < SharedData.gqdish.length(); i++) {
							JSONObject gqdishitem;
							try {
								gqdishitem = (JSONObject) SharedData.gqdish.get(i);
								if (dish.Dish_ID.equals(gqdishitem.getString("DishGQ_Dish_ID"))) {
									if (zhongliang == gqdishitem.getDouble("DishGQ_DishNum")) {
										CommonTool.showtoast(context, "已到最大可选的数量");
										return;
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					// ------------获取账单已点的该特价数量---------------
					int num = 0;
					try {
						JSONArray data = new JSONArray();
						data = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
						for (int i = 0; i < data.length(); i++) {
							Object tmp = data.get(i);
							if (tmp == null || tmp == JSONObject.NULL)
								continue;
							JSONObject dd = (JSONObject) tmp;
							// 如果是原价的不计数
							if (1 > dd.getInt("maxCount"))
								continue;
							if (dd.getInt("price") != dish.OriginPrice) {
								num += dd.getInt("num");
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					// Blocks the step at the sale price when num + quantity - 1 >= MaxCount.
					// Example: MaxCount 3, num 2, quantity 2 gives 2+2-1=3, so it is blocked.
					if (dish.MaxCount > 0) {
						if (num + zhongliang - 1 >= dish.MaxCount) {
							if (dish.Dish_SalePrice == Double.parseDouble(editprice.getText().toString())) {
								// 特价
								Toast.makeText(context, "当前特价菜品已到最大限点数量", 0).show();
								return;
							}
						}
					}
					// Half-portion dishes step by 0.5, all others by 1.
					if (dish.isHalf.equals("1"))
						zhongliang += 0.5;
					else
						zhongliang++;
					editzhongliang.setText(CommonTool.getFormat(zhongliang));
					editzhongliang.clearFocus();

				}
			});

			jiannum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Utils.isEmpty(editzhongliang.getText().toString())) {
						editzhongliang.setText("0");
					}
					Double zhongliang = Double.parseDouble(editzhongliang.getText().toString());

					if (dish.isHalf.equals("1")) {
						// In the add/subtract order mode, the quantity cannot drop below a
						// positive start count.
						if (dish.getStartCount() > 0 && dish.getStartCount() == zhongliang
								&& Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isJiaJianOrderModel", false))) {
							editzhongliang.setText(dish.getStartCount() + "");
							Toast.makeText(context, "当前菜品" + dish.getStartCount() + "份起点", 0).show();
							return;
						}

						// The floor is 0.5 for half-portion dishes and 1 otherwise. Any lower
						// value is snapped back up to that floor.
						if (zhongliang <= 0.5) {
							editzhongliang.setText("0.5");
							CommonTool.showtoast(context, "不能再减了,最少要点半份");
						} else {
							zhongliang -= 0.5;
							editzhongliang.setText(CommonTool.getFormat(zhongliang));
						}
					} else {
						if (dish.getStartCount() > 0 && dish.getStartCount() == zhongliang
								&& Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isJiaJianOrderModel", false))) {
							editzhongliang.setText(dish.getStartCount() + "");
							Toast.makeText(context, "当前菜品" + dish.getStartCount() + "份起点", 0).show();
							return;
						}

						if (zhongliang <= 1) {
							editzhongliang.setText("1");
							CommonTool.showtoast(context, "不能再减了,最少要点一份");
						} else {
							zhongliang -= 1;
							editzhongliang.setText(CommonTool.getFormat(zhongliang));
						}
					}
					editzhongliang.clearFocus();
				}
			});

			jiahao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (edittzs.getText().toString().equals("")) {
						CommonTool.showtoast(context, "不允许为空");
						return;
					}
					// Non-numeric text throws NumberFormatException here. Only the empty case is
					// checked.
					int a = Integer.parseInt(edittzs.getText().toString()) + 1;
					edittzs.setText("" + a);
				}
			});

			jianhao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (edittzs.getText().toString().equals("")) {
						CommonTool.showtoast(context, "不允许为空");
						return;
					}
					int a = Integer.parseInt(edittzs.getText().toString());
					// The count never goes below 0.
					if (a > 0) {
						a--;
						edittzs.setText("" + a);
					} else {
						CommonTool.showtoast(context, "条只数为0");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			MyLogger.showLogWithLineNum(5, e.toString());
		}
		editzuofa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Input type 0 keeps the keyboard from appearing; focusing this field opens
					// the cooking-method picker instead.
					editzuofa.setInputType(0);
					CommonTool.HideKeyboard(v);
					try {
						String lastzuofaid = jorderDish.getString("zuofaid");
						String[] zuofaid = lastzuofaid.split(",");
						boolean flag = false;
						if (jorderDish.has("ifallzuofa"))
							if (jorderDish.getString("ifallzuofa").equals("yes"))
								flag = true;
						// Empty or non-numeric quantity or price lands in the catch and shows the
						// "cannot be empty" toast.
						double num = Double.parseDouble(editzhongliang.getText().toString());
						double price = Double.parseDouble(editprice.getText().toString());
						new UpdateZuoFa(dish, flag, editzuofa, editzfjiajia, num, price, zuofaid).execute(new String[0]);
					} catch (Exception e) {
						e.printStackTrace();
						CommonTool.showtoast(context, "数量或者重量不能为空");
					}
				}
			}
		});

		editpeiliao.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					editpeiliao.setInputType(0);
					CommonTool.HideKeyboard(v);
					String dishName = editpeiliao.getText().toString();
					// An empty ingredient field opens SelectPcDish with true; otherwise it opens
					// with false.
					if (dishName.equals(""))
					{
						SelectPcDish(true, editpeiliao, editname, editprice, dish, DishGuid);
					}
					else
					{
						SelectPcDish(false, editpeiliao, editname, editprice, dish, DishGuid);
					}

				}
			}
		});

		editkouwei.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					editkouwei.setInputType(0);
					CommonTool.HideKeyboard(v);
					FileArrayKouwei = new JSONArray();
					// FileArrayKouwei becomes the same array as Kouwei, not a copy, so state
					// changes made in the picker also change Kouwei.
					FileArrayKouwei = Kouwei;
					CreatKouWeiDialog(dish, editkouwei, editprice);

				}
			}
		});

		editzhongliang.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// The cooking-method surcharge is recomputed only when methods are selected.
					// Ids are joined as "3,7,". Parse errors, such as a briefly empty field, leave
					// the surcharge text unchanged.
					if (MultiChoiceId.size() != 0) {
						double number = Double.parseDouble(s.toString());
						double price = Double.parseDouble(editprice.getText().toString());
						String zids = "";
						for (String k : MultiChoiceId) {
							zids += k + ",";
						}

						double addPriceValue = AllZuofa.getAddPriceValue(FileArrayZuofa, zids, number, price);
						editzfjiajia.setText("" + addPriceValue);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		tv_dialog_title.setVisibility(View.VISIBLE);
		tv_dialog_title.setText(" " + dish.Dish_Name + "(" + dish.JD_NAME + ")");
		// 为对话框设置一个视图
		builder.setView(contentview);
		builder.setCancelable(true);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Saves the ingredient picks before the fields below are read.
					SavePcDish();
					double cost = 0;
					// ===保存菜品口味消息===
					String dishname;
					if (dish.Dish_Customize == 1)
						dishname = editname.getText().toString();
					else
						dishname = jorderDish.optString("name");

					String zuofaname = editzuofa.getText().toString();
					String qitayaoqiu = editother.getText().toString();
					String zuofatotlalprice = editzfjiajia.getText().toString();
					// An empty surcharge counts as 0.
					if (!zuofatotlalprice.equals(""))
						cost = Double.parseDouble(zuofatotlalprice);
					Double price = Double.parseDouble(editprice.getText().toString());
					// An empty tzs or quantity throws here. The catch below then skips the save,
					// and nothing is written.
					double tzs = Double.parseDouble(edittzs.getText().toString());
					double num = Double.parseDouble(editzhongliang.getText().toString());

					// ------------获取账单已点的该特价数量---------------
					int num2 = 0;
					try {
						JSONArray data = new JSONArray();
						data = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
						for (int i = 0; i < data.length(); i++) {
							Object tmp = data.get(i);
							if (tmp == null || tmp == JSONObject.NULL)
								continue;
							JSONObject dd = (JSONObject) tmp;
							// 如果是原价的不计数
							if (1 > dd.getInt("maxCount"))
								continue;
							if (dd.getInt("price") != dish.OriginPrice) {
								num2 += dd.getInt("num");
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					// Clamping num2 to MaxCount keeps the reduced quantity below at 1 or more.
					if (num2 > dish.MaxCount)
						num2 = dish.MaxCount;
					if (dish.MaxCount > 0) {
						// At the sale price, the quantity is cut to MaxCount - num2 + 1. Example:
						// MaxCount 3, num2 2, requested 4 gives 2+4-1=5 >= 3, so num becomes 2.
						if (num2 + num - 1 >= dish.MaxCount) {
							if (dish.Dish_SalePrice == Double.parseDouble(editprice.getText().toString())) {
								Toast.makeText(context, "当前特价菜品最多限点" + dish.MaxCount + "份", 0).show();
								num = dish.MaxCount - num2 + 1;
								zuofaprice = cost;
								String ccfsid = (String) new SimpleSpinner(spiner).getSelectedSpinnerKey();

								jorderDish.put("num", num);
								jorderDish.put("price", price);
								jorderDish.put("ccfsID", ccfsid);
								jorderDish.put("tzs", tzs);
								jorderDish.put("numOK", Numokstatus);
								jorderDish.put("dishunit", editunit.getText().toString());
								// Ingredient fields are overwritten only when the ingredient
								// picker was used.
								if (iseditpeiliao == true) {

									jorderDish.put("pcname", editpeiliao.getText().toString());
									jorderDish.put("pcmoney", AddPlMoney);
									if (!editpeiliao.getText().toString().equals(""))
										jorderDish.put("ifadddish", 0);
									jorderDish.put("adddishguid", AddDishGuid);
								}

								String dish_zuofaid = "";
								String dish_zuofaname = "";
								// If cooking methods were not edited, the stored id and name
								// strings are kept as they are.
								if (iseditzuofa == true) {

									for (String kk : MultiChoiceId)
										dish_zuofaid += kk + ",";
									for (String kk : MultiChoiceName)
										dish_zuofaname += kk + ",";
								} else {
									dish_zuofaid = jorderDish.getString("zuofaid");
									dish_zuofaname = jorderDish.getString("zuofaname");
								}

								String dish_kouweiid = "";
								String dish_kouweiname = "";
								for (String kk : KouweiId)
									dish_kouweiid += kk + ",";
								for (String kk : KouweiName)
									dish_kouweiname += kk + ",";
								// Free-text requests are appended to the flavour names. Example:
								// "spicy," plus "less salt" gives "spicy,less salt,". With no
								// flavours the result is "less salt,".
								if (dish_kouweiname != null && !TextUtils.isEmpty(dish_kouweiname)) {
									if (qitayaoqiu != null && !TextUtils.isEmpty(qitayaoqiu)) {
										dish_kouweiname += qitayaoqiu + ",";
									}
								} else {
									if (qitayaoqiu != null && !TextUtils.isEmpty(qitayaoqiu)) {
										dish_kouweiname = qitayaoqiu + ",";
									}
								}
								jorderDish.put("zuofaname", dish_zuofaname);
								jorderDish.put("zuofaid", dish_zuofaid);
								jorderDish.put("kouweiname", dish_kouweiname);
								jorderDish.put("kouweiid", dish_kouweiid);
								jorderDish.put("zuofajiajia", zuofaprice);
								jorderDish.put("name", dishname);
								jorderDish.put("qitayaoqiu", qitayaoqiu);
								jorderDish.put("ifallzuofa", ifallzuofa);
								// The item is updated only in local storage. The list is refreshed
								// only in add/subtract mode, while the total is recomputed on
								// every success.
								if (!localOrder.updateJsonOrderItem(MenuTabActivity.deskId, jorderDish)) {
									CommonTool.showtoast(context, "修改失败");
								}
								else {
									CommonTool.showtoast(context, "修改成功");
									if (isJiaJianOrderModel) {
										notifyDataSetChanged();
									}
									TotalPrice();
								}
								return;

							}
						}
					}

					// The normal save path. It mirrors the capped branch above but keeps the
					// entered quantity.
					zuofaprice = cost;
					String ccfsid = (String) new SimpleSpinner(spiner).getSelectedSpinnerKey();

					jorderDish.put("num", num);
					jorderDish.put("price", price);
					jorderDish.put("ccfsID", ccfsid);
					jorderDish.put("tzs", tzs);
					jorderDish.put("numOK", Numokstatus);
					jorderDish.put("dishunit", editunit.getText().toString());
					if (iseditpeiliao == true) {

						jorderDish.put("pcname", editpeiliao.getText().toString());
						jorderDish.put("pcmoney", AddPlMoney);
						if (!editpeiliao.getText().toString().equals(""))
							jorderDish.put("ifadddish", 0);
						jorderDish.put("adddishguid", AddDishGuid);
					}

					String dish_zuofaid = "";
					String dish_zuofaname = "";
					if (iseditzuofa == true) {

						for (String kk : MultiChoiceId)
							dish_zuofaid += kk + ",";
						for (String kk : MultiChoiceName)
							dish_zuofaname += kk + ",";
					} else {
						dish_zuofaid = jorderDish.getString("zuofaid");
						dish_zuofaname = jorderDish.getString("zuofaname");
					}

					String dish_kouweiid = "";
					String dish_kouweiname = "";
					for (String kk : KouweiId)
						dish_kouweiid += kk + ",";
					for (String kk : KouweiName)
						dish_kouweiname += kk + ",";
					if (dish_kouweiname != null && !TextUtils.isEmpty(dish_kouweiname)) {
						if (qitayaoqiu != null && !TextUtils.isEmpty(qitayaoqiu)) {
							dish_kouweiname += qitayaoqiu + ",";
						}
					} else {
						if (qitayaoqiu != null && !TextUtils.isEmpty(qitayaoqiu)) {
							dish_kouweiname = qitayaoqiu + ",";
						}
					}
					jorderDish.put("zuofaname", dish_zuofaname);
					jorderDish.put("zuofaid", dish_zuofaid);
					jorderDish.put("kouweiname", dish_kouweiname);
					jorderDish.put("kouweiid", dish_kouweiid);
					jorderDish.put("zuofajiajia", zuofaprice);
					jorderDish.put("name", dishname);
					jorderDish.put("qitayaoqiu", qitayaoqiu);
					jorderDish.put("ifallzuofa", ifallzuofa);
					if (!localOrder.updateJsonOrderItem(MenuTabActivity.deskId, jorderDish)) {
						CommonTool.showtoast(context, "修改失败");
						return;
					}
					else {
						CommonTool.showtoast(context, "修改成功");
						if (isJiaJianOrderModel) {
							notifyDataSetChanged();
						}
						TotalPrice();
					}
					// The keyboard is hidden only on this path. Failure and the capped branch
					// return before reaching it.
					InputTools.HideKeyboard(editzhongliang);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				InputTools.HideKeyboard(editzhongliang);
			}
		});

		// Window setup, footer and focus are applied after show(), once the dialog exists on
		// screen.
		final AlertDialog aDialog = builder.create();
		aDialog.show();
		configureDishSettingDialogWindow(aDialog);
		bindDishSettingFooter(contentview, aDialog, "保存修改");
		prepareDishSettingNumberFocus(aDialog, editzhongliang, linertzs, dish.getDish_IsPerPerson() == 1);
	}

}
