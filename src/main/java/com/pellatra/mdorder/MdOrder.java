/*
 * Lets staff take a table's order by typing dish codes on an on-screen digit pad. Each change to
 * the input is compared with every code in SharedData.dishes, and matches wait in filter until the
 * order button saves them into a LocalOrder stored under savestr. Dishes that need a quantity or a
 * cooking method first open another activity, and onActivityResult finishes saving them. refersh
 * and Editrefersh reload ArrayItems from LocalOrder, redraw the list through DishAdapter and
 * recompute the total. The confirm button hands the desk data and savestr to ResultActivity and
 * closes this screen.
 */
package com.pellatra.mdorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.entity.Dish;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.InputTools;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.SharedData;
import com.pellatra.order.LocalOrder;
import com.pellatra.order.MenuViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MdOrder extends BaseActivity implements View.OnClickListener {
	private Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9,
			btnorder, btndelete, MyOk;
	private DishAdapter adapter;
	private TextView MyDesk, subtotle, su;
	private ListView listmenu;
	private String TotleMoney;
	private EditText myinput;
	private LinearLayout mlayout, mydeleteliner, linermd;
	/**
	 * Screen height in pixels, read in initview and used only in a log line in refersh.
	 */
	private int height;
	private ScrollView scroll;
	/**
	 * Local order store; every read and write passes savestr as the key, so all rows here belong
	 * to one desk's order.
	 */
	private LocalOrder localOrder;
	private SimpleDialog sdlg;
	/**
	 * Dishes whose code equalled the typed text, waiting for the order button; cleared by delete,
	 * after saving, and after every activity result.
	 */
	private List<Dish> filter = new ArrayList<Dish>();
	/**
	 * While true, the input shows a dish name rather than digits, so delete clears the whole input
	 * instead of one character.
	 */
	private boolean isok = false;// 判断是否输入完成
	private String DeskID = null;
	private String DeskPeople = null;
	private Integer Deskstatus = null;
	private String DeskName = null;
	private String Tmlc = null;
	private String YdID = null;
	/**
	 * Snapshot of the saved items for savestr; DishAdapter and TotlePrice read it directly, so it
	 * must be reloaded before the list is notified.
	 */
	private JSONArray ArrayItems = new JSONArray();
	/**
	 * Key of the local order: the desk id, or "999001" when no desk was passed in.
	 */
	private String savestr = "";
	public final static int ZuofastartF0rResult_l = 6;// 修改做法的requestcode码
	public final static int ZuofastartForResult = 7;// 需要输入做法requestcode码
	public final static int NumerstartForResult = 8;// 需要输入数量requestcode码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.md_layout);
		initview();
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		MyLogger.showLogWithLineNum(5, "手机分辨率"
				+ dm.widthPixels + "* " + dm.heightPixels);
		localOrder = new LocalOrder(context);
		sdlg = new SimpleDialog(context);
		myinput.setText("");
		// ArrayItems is still the empty array from its declaration here, so the list always starts
		// hidden; refersh in onResume shows it once items exist.
		if (ArrayItems.length() == 0) {// 如果没有菜 那么就隐藏
			scroll.setVisibility(View.INVISIBLE);
		}
		// With the "last" style no extras are read, so DeskID stays null and the order falls back
		// to the "999001" key below.
		if (AndroidUtils.getGlobalSetting(context, "KaiTai_Style").toString()
				.equals("last")) {// 为last时不用获取上一个页面传来的deskid
		} else {
			DeskID = getIntent().getExtras().getString("deskid");
			DeskName = getIntent().getExtras().getString("deskname");
			DeskPeople = getIntent().getExtras().getString("deskpeople");
			// Bundle.getInt yields 0 when the extra is absent.
			Deskstatus = getIntent().getExtras().getInt("deskStatus");
			YdID = getIntent().getExtras().getString("yd_id");
			Tmlc = getIntent().getExtras().getString("tmlc");

		}
		if (Utils.isEmpty(DeskID)) {
			savestr = "999001";
		} else {
			savestr = DeskID;
		}

		if (!Utils.isEmpty(DeskID)) {
			// The desk header is only filled in when a desk id is known.
			MyDesk.setText("桌台：" + DeskName + " 人数：" + DeskPeople);
		}
		adapter = new DishAdapter();
		listmenu.setAdapter(adapter);
		InputTools.TimerHideKeyboard(myinput);
		// 输入的编号与菜品编号一致时 显示菜名并加入待点列表
		myinput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s == null) {
					return;
				}
				String mystr = s.toString();
				// Runs on every change and compares the whole text with each code, so when one
				// code is a prefix of another (e.g. "10" and "102") the shorter one matches as
				// soon as "10" is typed. Every dish with an equal code is queued, and setting the
				// name fires this watcher again with the name as text.
				for (int k = 0; k < SharedData.dishes.size(); k++) {
					Dish dish = SharedData.dishes.get(k);
					if (dish.Dish_Code.equals(mystr)) {
						filter.add(dish);
						myinput.setText(dish.Dish_Name);
						isok = true;
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Looks up the views and routes all keypad, order, delete and confirm clicks to onClick;
	 * onCreate calls it before any of these fields is used.
	 */
	void initview() {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		height = localDisplayMetrics.heightPixels;
		MyLogger.showLogWithLineNum(3, "长"
				+ localDisplayMetrics.widthPixels + "高"
				+ localDisplayMetrics.heightPixels);
		listmenu = (ListView) findViewById(R.id.listmenu);
		myinput = (EditText) findViewById(R.id.myeditext);
		btn0 = (Button) findViewById(R.id.zero);
		btn1 = (Button) findViewById(R.id.one);
		btn2 = (Button) findViewById(R.id.two);
		btn3 = (Button) findViewById(R.id.three);
		btn4 = (Button) findViewById(R.id.four);
		btn5 = (Button) findViewById(R.id.five);
		btn6 = (Button) findViewById(R.id.six);
		btn7 = (Button) findViewById(R.id.seven);
		btn8 = (Button) findViewById(R.id.eight);
		btn9 = (Button) findViewById(R.id.nine);
		btnorder = (Button) findViewById(R.id.btn_order);
		btndelete = (Button) findViewById(R.id.btn_delete);
		scroll = (ScrollView) findViewById(R.id.scroll);
		mlayout = (LinearLayout) findViewById(R.id.mlayout);
		MyOk = (Button) findViewById(R.id.myOK);
		subtotle = (TextView) findViewById(R.id.subtotle);
		MyDesk = (TextView) findViewById(R.id.mydesk);
		su = (TextView) findViewById(R.id.su);
		mydeleteliner = (LinearLayout) findViewById(R.id.mydeleteliner);
		linermd = (LinearLayout) findViewById(R.id.linermd);
		btn0.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		btn6.setOnClickListener(this);
		btn7.setOnClickListener(this);
		btn8.setOnClickListener(this);
		btn9.setOnClickListener(this);
		btnorder.setOnClickListener(this);
		btndelete.setOnClickListener(this);
		MyOk.setOnClickListener(this);
		mydeleteliner.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Digit buttons append their digit to the current text, which fires the code-matching
		// watcher.
		switch (v.getId()) {
		case R.id.one:
			myinput.setText(myinput.getText() + "1");
			break;
		case R.id.two:
			myinput.setText(myinput.getText() + "2");
			break;
		case R.id.three:
			myinput.setText(myinput.getText() + "3");
			break;
		case R.id.four:
			myinput.setText(myinput.getText() + "4");
			break;
		case R.id.five:
			myinput.setText(myinput.getText() + "5");
			break;
		case R.id.six:
			myinput.setText(myinput.getText() + "6");
			break;
		case R.id.seven:
			myinput.setText(myinput.getText() + "7");
			break;
		case R.id.eight:
			myinput.setText(myinput.getText() + "8");
			break;
		case R.id.nine:
			myinput.setText(myinput.getText() + "9");
			break;
		case R.id.zero:
			myinput.setText(myinput.getText() + "0");
			break;
		case R.id.mydeleteliner:
		case R.id.btn_delete:

			// After a match, delete discards the name and the queued dishes together; otherwise it
			// removes the last character.
			if (isok) {
				myinput.setText("");
				filter.clear();
				isok = false;
			} else {
				String mdh = myinput.getText().toString();
				if (mdh.trim().length() == 0) {
					// Returning here on empty input also skips the cursor move at the end of
					// onClick.
					return;
				}
				myinput.setText(mdh.substring(0, mdh.length() - 1));
			}
			break;
		// 点菜之后重新计算总价；
		case R.id.btn_order:
			// For each queued dish: weighed dishes (Dish_Weight 2) open InputNumActivity for a
			// quantity, dishes with Dish_MakeType 1 open ZfDialog for a method, and the rest are
			// saved at once with quantity 1 at the sale price. Either launch returns immediately,
			// leaving filter intact for onActivityResult and skipping the refresh below.
			if (isok) {
				myinput.setText("");// 保存之后 更新购物车清除input
				isok = false;
				for (int h = 0; h < filter.size(); h++) {
					Dish dish = filter.get(h);

					if (dish.Dish_Weight == 2) {
						Intent intent = new Intent(context,
								InputNumActivity.class);
						intent.putExtra("DishID", dish.Dish_ID);
						startActivityForResult(intent, NumerstartForResult);
						return;

					} else {
						if (dish.Dish_MakeType == 1) {
							Intent intent = new Intent(context, ZfDialog.class);
							intent.putExtra("DishID", dish.Dish_ID);
							startActivityForResult(intent, ZuofastartForResult);
							return;
						} else {
							savedish(MenuViewAdapter
									.createLocalOrderItem1(
											SharedData.operatorId, dish,
											dish.Dish_SalePrice, dish.Dish_Name,
											"", "", 1, 0.0f, 0, "", "", "",
											false, 0, "", "", true, dish.JD_NAME,CommonTool.NewGuid(),"",0,"",0.00,"",""));
						}
					}
				}
				// Reached only when no queued dish needed another screen.
				filter.clear();

			} else {
				CommonTool.showtoast(context, "请输入菜品编号点菜");
			}
			// Also runs when nothing was ordered, so the list is reloaded on every order press.
			refersh();
			MyLogger.showLogWithLineNum(5,
					ArrayItems.toString());
			break;
		case R.id.myOK:
			// With no desk, the order screen gets the temporary desk "999001" with 0 people and
			// status 1; this activity then finishes.
			if (Utils.isEmpty(DeskID)) {
				startOrderActivityOrder("999001", "临时桌", "0", 1, "","");
			} else {
				startOrderActivityOrder(DeskID, DeskName, DeskPeople,
						Deskstatus, YdID, Tmlc);
			}
			finish();
			break;

		}
		myinput.setSelection(myinput.getText().length());// 每次点击 都更换光标
	}

	// 保存菜品到本地订单
	private boolean savedish(JSONObject object) {
		// Returns false and shows a toast when LocalOrder does not accept the item.
		boolean flag = true;
		boolean iscunzai = localOrder.addJsonOrderItem(savestr, object);
		if (!iscunzai) {
			flag = false;
			CommonTool.showtoast(context, "保存失败");
		}
		return flag;
	}

	/**
	 * Shows a confirmation dialog and removes the item by its dishguid only when confirmed. The
	 * method returns false at once, before the user answers, so its result never reflects the
	 * removal.
	 */
	public boolean delete(final JSONObject item, String dishname) {
		sdlg.showConfirmDialog("确定删除" + dishname + "吗？", new String[] {},
				new SimpleDialog.DialogCallback() {

					@Override
					public void onPositive(Object data) {
						try {
							if (!localOrder.removeJsonOrderItem1(savestr,item.getString("dishguid"))) {
								CommonTool.showtoast(context, "删除订单菜品失败");
							} else {
								CommonTool.showtoast(context, "删除菜品成功");
								Editrefersh();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
		return false;
	}

	// 刷新 人数价格 每次数据改变都要执行 修改和新增都要刷新这个方法;
	private void refersh() {
		ArrayItems = localOrder.getJsonOrderItems(savestr);
		adapter.mView.clear();
		adapter.notifyDataSetChanged();
		listmenu.setSelection(ArrayItems.length() + 1);// 下拉listview 永远到底部以便显示最新数据
		MyLogger.showLogWithLineNum(3, height + "he"
				+ scroll.getHeight() + "list" + listmenu.getHeight());
		// Content height minus viewport height; positive only when the rows no longer fit and the
		// view must scroll.
		int offset = mlayout.getMeasuredHeight() - scroll.getHeight();
		if (offset > 0) {
			scroll.scrollTo(0, offset);

		}
		// Posted so the scroll runs after the pending layout pass, when the new rows have been
		// measured.
		scroll.post(new Runnable() {
			@Override
			public void run() {
				// ScrollView 滚动到底部
				scroll.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});

		MyLogger.showLogWithLineNum(3, TotleMoney);
		TotlePrice();
		if (ArrayItems.length() != 0) {
			scroll.setVisibility(View.VISIBLE);
			linermd.setBackgroundResource(R.drawable.common_bg);

		}

	}

	// 修改列表 刷新
	private void Editrefersh() {
		ArrayItems = localOrder.getJsonOrderItems(savestr);
		adapter.mView.clear();
		adapter.notifyDataSetChanged();
		TotlePrice();
		if (ArrayItems.length() != 0) {
			scroll.setVisibility(View.VISIBLE);
			linermd.setBackgroundResource(R.drawable.common_bg);
		}

	}

	// 修改总价
	void TotlePrice() {
		// Sums price × num over all items, e.g. rows of 12.5 × 2 and 8 × 1 give 33.0. su shows the
		// number of rows, not the sum of quantities. Any item missing a field aborts the whole
		// loop, leaving the previous texts.
		try {
			JSONObject item = null;
			double totleprice = 0.00;
			for (int i = 0; i < ArrayItems.length(); i++) {
				item = (JSONObject) ArrayItems.get(i);
				totleprice = totleprice + Double.parseDouble(item.getDouble("price") + "")
						* Double.parseDouble(item.getDouble("num") + "");
			}
			su.setText(ArrayItems.length() + "");
			subtotle.setText(" ¥" + CommonTool.getFormat(totleprice) + "元");
			MyLogger.showLogWithLineNum(3, "总价"
					+ CommonTool.getFormat(totleprice));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 数量+ -
	public boolean editnum(JSONObject saveitem, int num) {
		try {
			saveitem.put("num", num);
			localOrder.updateJsonOrderItem(savestr, saveitem);
			Editrefersh();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.zk_setting, menu);
		// Renames the inflated submit entry for this screen.
		menu.findItem(R.id.submit).setTitle("送单");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu selection is consumed without any action.
		item.getItemId();
		return true;
	}

	// 适配器
	class DishAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		/**
		 * Row views keyed by position, filled in getView and cleared on every refresh.
		 */
		private HashMap<Integer, View> mView = new HashMap<Integer, View>();

		public DishAdapter() {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			return ArrayItems.length();
		}

		@Override
		public Object getItem(int position) {
			try {
				return ArrayItems.get(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.cardsitem, null);
			TextView dishname = (TextView) view
					.findViewById(R.id.dishname);
			TextView dishprice = (TextView) view.findViewById(R.id.dishprice);
			ImageView jianum = (ImageView) view.findViewById(R.id.jianum_cards);
			ImageView jian_jiannum = (ImageView) view
					.findViewById(R.id.jiannum_cards);
			TextView myopisition = (TextView) view
					.findViewById(R.id.myopisition);
			final EditText num = (EditText) view.findViewById(R.id.mdnum);
			TextView dishunit = (TextView) view.findViewById(R.id.dishunit);
			try {
				final JSONObject item = (JSONObject) ArrayItems.get(position);
				MyLogger.showLogWithLineNum(3,
						item.toString());
				final String DishName = item.getString("name");
				String DishID = item.getString("ID");
				String Price = item.getString("price");
				String Num = item.getString("num");
				myopisition.setText(position + 1 + "");
				dishunit.setText(SharedData.getDish(DishID).JD_NAME);
				// Only the exact text "1" switches the minus icon, so a quantity stored as "1.0"
				// keeps the normal icon.
				if (Num.equals("1")) {
					jian_jiannum.setBackgroundResource(R.drawable.testxxx);
				}

				if (item.getString("zuofaname").equals("")) {
					dishname.setText(DishName);
				} else {
					dishname.setText(DishName + "（" + item.getString("zuofaname")
							+ ")");
				}
				dishprice.setText("¥" + Price);
				num.setText(Num);
				// 数量加
				jianum.setOnClickListener(new View.OnClickListener() {// 单号+1

									@Override
									public void onClick(View v) {
										try {
											// Adds one to the count shown in the row and stores it
											// through editnum, which reloads the list.
											int nums = Integer.parseInt(num
													.getText().toString()) + 1;
											num.setText(nums + "");
											MdOrder.this.editnum(item, nums);
										} catch (Exception e) {
											e.printStackTrace();
										}

									}
								});
				// 数量减
				jian_jiannum.setOnClickListener(new View.OnClickListener() {// 单号
												// -1

									@Override
									public void onClick(View v) {
										try {
											int nums = Integer.parseInt(num
													.getText().toString()) - 1;
											// Decreasing from 1 asks to delete the item instead of
											// storing a zero quantity.
											if (nums == 0) {
												MdOrder.this.delete(item,
														DishName);
											} else {
												num.setText(nums + "");
												item.put("num", nums);
												localOrder.updateJsonOrderItem(
														savestr, item);
												MdOrder.this.Editrefersh();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
			} catch (Exception e) {
				e.printStackTrace();
			}
			mView.put(position, view);
			return view;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the saved items whenever the screen returns, including after the quantity and
		// method activities.
		refersh();
		InputTools.TimerHideKeyboard(myinput);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; a cancelled result only drops the pending dishes.
		if (resultCode == RESULT_OK) {
			try {
				InputTools.HideKeyboard(myinput);
				Bundle bundle = data.getExtras();
				// Quantity result: saves the dish with the chosen amount, e.g. "1.5" becomes 1.5.
				// A dish that also has methods then opens ZfDialog with this item's dishguid as
				// mysign, so the chosen method is attached to the saved item rather than creating
				// a new one.
				if (requestCode == NumerstartForResult) {
					CommonTool.showtoast(context,"选择了"+bundle.getString("selectnum"));
					Dish dish = SharedData.getDish(bundle.getString("dishid"));
					Double Dishnum = Double.parseDouble(bundle.getString("selectnum")) ;
					JSONObject item = MenuViewAdapter.createLocalOrderItem1(
							SharedData.operatorId, dish, dish.Dish_SalePrice,
							dish.Dish_Name, "", "",Dishnum , 0.0f, 0, "", "", "",
							false, 0, "",
							"", true, dish.JD_NAME,CommonTool.NewGuid(),"",0,"",0.00,"","");
					savedish(item);
					// 有做法的菜品 继续选择做法
					if (dish.Dish_MakeType == 1) {
						Intent intent = new Intent(context, ZfDialog.class);
						intent.putExtra("DishID", dish.Dish_ID);
						intent.putExtra("mysign", item.getString("dishguid"));
						startActivityForResult(intent, ZuofastartF0rResult_l);
					}else{
						filter.clear();
						refersh();
					}
					return;
				}
				// Method results carry an ok flag; false only shows a toast and leaves filter as
				// it was.
				if (bundle.getBoolean("ok")) {
					String dishid = bundle.getString("dishid");
					String zfID = bundle.getString("id");
					String zfname = bundle.getString("name");
					Dish dish = SharedData.getDish(dishid);
					MyLogger.showLogWithLineNum(3,
							dish.Dish_Name);
					// Editing path: updates every loaded item matching both the dish id and the
					// passed guid. The item must already be in ArrayItems, which only a refresh
					// loads.
					if (requestCode == ZuofastartF0rResult_l) {// 修改已点菜品的做法需要sign
						String opsition = bundle.getString("mysign");
						for (int i = 0; i < ArrayItems.length(); i++) {
							JSONObject saveitem = (JSONObject) ArrayItems
									.get(i);
							if (saveitem.getString("ID").equals(dish.Dish_ID)
									&& saveitem.getString("dishguid").equals(
											opsition)) {
								saveitem.put("zuofaname", zfname);
								saveitem.put("zuofaid", zfID);
								localOrder.updateJsonOrderItem(savestr,
										saveitem);
							}
						}
					} else {
						// New-order path: saves the dish with the chosen method and quantity 1.
						savedish(MenuViewAdapter
								.createLocalOrderItem1(SharedData.operatorId,
										dish, dish.Dish_SalePrice,
										dish.Dish_Name, zfID, "", 1, 0.0f, 0,
										zfname, "", "", false, 0, "", "", true,
										dish.JD_NAME,CommonTool.NewGuid(),"",0,"",0.00,"",""));
					}
					filter.clear();
					refersh();
				} else {
					CommonTool.showtoast(context, "失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Any non-OK result drops the queued dishes; the input was already cleared by the
			// order button.
			filter.clear();
		}
	}

	// 跳转订单页面
	public void startOrderActivityOrder(String deskid, String deskname,
			String deskpeople, int deskstatus, String yd_id, String tmlc) {
		Intent intent = new Intent(this, ResultActivity.class);
		intent.putExtra("deskid", deskid);
		intent.putExtra("deskname", deskname);
		intent.putExtra("deskpeople", deskpeople);
		intent.putExtra("deskStatus", deskstatus);
		intent.putExtra("yd_id", yd_id);
		intent.putExtra("erweima", "mdorder");
		intent.putExtra("tmlc", tmlc);
		intent.putExtra("savestr", savestr);
		startActivityForResult(intent, 5);
	}

	// 重写返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false without calling super; every other key returns true and is consumed
		// with no action.
		switch (keyCode) {
		// 按“返回键”时
		case KeyEvent.KEYCODE_BACK:
			return false;
		}
		return true;
	}

}
