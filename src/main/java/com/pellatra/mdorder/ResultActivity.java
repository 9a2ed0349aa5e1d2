/*
 * Shows the dishes saved in a local order, lets staff change quantities or remove dishes, and
 * requires an operator login before the order moves on. The login is typed through on-screen digit
 * buttons. onCreate loads the items from LocalOrder under the intent's "savestr" key and binds
 * them to DishAdapter. It also reads the desk extras unless the "KaiTai_Style" setting is "last".
 * Quantity changes and deletions are written back through LocalOrder and then reloaded by
 * Editrefersh, which recomputes the total. The confirm button runs LoginTask; on success it opens
 * MenuTabActivity, while the two back-to-order buttons reopen MdOrder with the same desk extras.
 */
package com.pellatra.mdorder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.pellatra.entity.Operator;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.InputTools;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.order.LocalOrder;
import com.pellatra.order.MenuTabActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivity extends BaseActivity implements View.OnClickListener {
	private ListView listmenu;
	/**
	 * Replaced whole on every reload; DishAdapter reads this field directly, so it must be
	 * reassigned before notifyDataSetChanged is called.
	 */
	private JSONArray ArrayItems = new JSONArray();
	private DishAdapter adapter;
	private TextView subtotle, su;
	private Button  btn_back, btn_srue;

	private String TotleMoney;
	private String TotleNum;
	private LinearLayout mlayout;// 底部那条
	private ScrollView scroll;

	private TextView deskinfo; // 当前桌台
	/**
	 * These desk fields stay null when KaiTai_Style is "last", so every navigation branch then
	 * falls back to the fixed desk id "999001".
	 */
	private String DeskID = null;
	private String DeskPeople = null;
	private Integer Deskstatus = null;
	private String DeskName =null;
	private String Tmlc=null;
	private String YdID =null;

	private EditText user, password;
	private Dialog pdlg;
	private LocalOrder localOrder;
	/**
	 * Key into LocalOrder. It is used once in onCreate to load the items, then overwritten with
	 * DeskID or "999001"; every later reload, update and delete uses that new key.
	 */
	private String savestr = "";
	
	/**
	 * Target of the digit buttons; starts as the user field and is switched by tapping either
	 * field.
	 */
	private EditText myinput;
	private Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, delete;
	private LinearLayout linermybutton, linermyedit,myLinerDelete;
   private Button callorder,callozaidian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_again);
		localOrder = new LocalOrder(this);
		sdlg = new SimpleDialog(this);
		initview();
		InputTools.TimerHideKeyboard(user);
		InputTools.TimerHideKeyboard(password);
		myinput = user;
		// Requires the intent to carry extras with a "savestr" entry; without extras, getExtras()
		// returns null and this line throws.
		savestr = getIntent().getExtras().getString("savestr");
		ArrayItems = localOrder.getJsonOrderItems(savestr);
		MyLogger.showLogWithLineNum(3, ArrayItems.toString());
		adapter = new DishAdapter();
		listmenu.setAdapter(adapter);
		refersh();
		if (!AndroidUtils.getGlobalSetting(context, "KaiTai_Style").toString().equals("last")) {
			DeskID = getIntent().getExtras().getString("deskid");
			DeskName = getIntent().getExtras().getString("deskname");
			DeskPeople = getIntent().getExtras().getString("deskpeople");
			Deskstatus = getIntent().getExtras().getInt("deskStatus");
			YdID = getIntent().getExtras().getString("yd_id");
			Tmlc = getIntent().getExtras().getString("tmlc");
		}

		// Example: with DeskID "A3", later edits and reloads use key "A3", even if the items were
		// first loaded under a different savestr.
		if (Utils.isEmpty(DeskID)) {
			savestr = "999001";
			deskinfo.setText("");
		} else {
			savestr = DeskID;
			deskinfo.setText("桌台：" +DeskName + "  人数:" + DeskPeople);
		}
	}

	 void initview() {
		listmenu = (ListView) findViewById(R.id.listmenu);
		scroll = (ScrollView) findViewById(R.id.scroll);
		btn_back = (Button) findViewById(R.id.zaidian);
		btn_srue = (Button) findViewById(R.id.goule);
		subtotle = (TextView) findViewById(R.id.subtotle);
		mlayout = (LinearLayout) findViewById(R.id.mlayout);
		deskinfo = (TextView) findViewById(R.id.deskinfo);

		user = (EditText) findViewById(R.id.login_name);
		password = (EditText) findViewById(R.id.login_password);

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

		linermybutton = (LinearLayout) findViewById(R.id.linermybutton);
		linermyedit = (LinearLayout) findViewById(R.id.linermyedit);
		
		myLinerDelete = (LinearLayout) findViewById(R.id.mydeleteliner);
		delete = (Button) findViewById(R.id.btn_delete);
		
		callorder = (Button) findViewById(R.id.callorder);
		callozaidian = (Button) findViewById(R.id.callozaidian);
		 su = (TextView) findViewById(R.id.su);

		btn_back.setOnClickListener(this);
		btn_srue.setOnClickListener(this);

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
		user.setOnClickListener(this);
		password.setOnClickListener(this);
		callorder.setOnClickListener(this);
		callozaidian.setOnClickListener(this);
		
		myLinerDelete.setOnClickListener(this);
		delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Shows the login entry area and hides the button row.
		case R.id.callorder:
			linermyedit.setVisibility(View.VISIBLE);
			linermybutton.setVisibility(View.GONE);
			break;
		case R.id.callozaidian:
			// Same navigation as the zaidian button. An empty DeskID sends the fixed desk "999001"
			// with 0 people, status 1 and empty reservation and tmlc values.
			if (Utils.isEmpty(DeskID)) {
				startOrderActivity("999001", "临时桌", "0",1,"","");
			} else {
				startOrderActivity(DeskID, DeskName,DeskPeople,Deskstatus,YdID,Tmlc);
			}
			finish();
			break;

		case R.id.goule:
			// Both fields must be non-empty before any network check or login call is made.
			if (user.getText().toString().equals("")||password.getText().toString().equals("")) {
				CommonTool.showtoast(context, "用户名密码不能为空");
				return;
			} 
			
			if(CommonTool.isWifiOK(context)){
				new LoginTask().execute();
			}else{
				CommonTool.showtoast(context, "网络未连接");
			}
			
			break;
		case R.id.zaidian:
			if (Utils.isEmpty(DeskID)) {
				startOrderActivity("999001", "临时桌", "0",1,"","");
			} else {
				startOrderActivity(DeskID, DeskName,DeskPeople,Deskstatus,YdID,Tmlc);
			}
			finish();
			break;


		// Each digit button appends to the selected field; for example, "12" followed by a tap on
		// three gives "123".
		case R.id.zero:

			myinput.setText(myinput.getText() + "0");
			break;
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
		case R.id.btn_delete:
		case R.id.mydeleteliner:
			// Removes the last character. If the text is empty or only spaces, the method returns
			// early, so trailing spaces are never removed.
			String old = myinput.getText().toString();
			if(old.trim().length() ==0){
				return ;
			}else{
				old = old.substring(0, old.length()-1);
				myinput.setText(old);
			}
			
			break;
			
			
		case R.id.login_name:

			// The selected field is shown in lightgrey and the other in whitesmoke, so the
			// highlight shows which field myinput points to.
			myinput = user;
			user.setBackgroundResource(R.color.lightgrey);
			password.setBackgroundResource(R.color.whitesmoke);
			break;
		case R.id.login_password:
			myinput = password;
			user.setBackgroundResource(R.color.whitesmoke);
			password.setBackgroundResource(R.color.lightgrey);
			break;

		default:
			break;
		}
	}

	/**
	 * Opens MdOrder with request code 12345 and a fixed "erweima" of "mdorder"; callers finish
	 * this activity right after.
	 */
	public void startOrderActivity(String deskId, String deskName, String deskPeople,int deskStatus,String ydId,String tmlc) {
		Intent intent = new Intent(ResultActivity.this, MdOrder.class);
		intent.putExtra("deskid", deskId);
		intent.putExtra("deskname", deskName);
		intent.putExtra("deskpeople", deskPeople);
		intent.putExtra("deskStatus", deskStatus);
		intent.putExtra("yd_id", ydId);
		intent.putExtra("erweima", "mdorder");
		intent.putExtra("tmlc", tmlc);
	
		startActivityForResult(intent, 12345);
	}
	/**
	 * Same extras as startOrderActivity plus an empty "MereID", but opens MenuTabActivity and
	 * finishes this activity itself.
	 */
	public void startOrderActivityOrder(String deskId, String deskName, String deskPeople,int deskStatus,String ydId,String tmlc) {
		Intent intent = new Intent(context, MenuTabActivity.class);
		intent.putExtra("deskid", deskId);
		intent.putExtra("deskname", deskName);
		intent.putExtra("deskpeople", deskPeople);
		intent.putExtra("deskStatus", deskStatus);
		intent.putExtra("yd_id", ydId);
		intent.putExtra("erweima", "mdorder");
		intent.putExtra("tmlc", tmlc);
		intent.putExtra("MereID", "");

		startActivityForResult(intent, 12345);
		finish();
	}
	private SimpleDialog sdlg;
	/**
	 * Only shows a confirm dialog and returns false at once. The item is removed later, in
	 * onPositive, using its "dishguid". A failed removal shows a toast and leaves the list
	 * unchanged.
	 */
	public boolean delete(final JSONObject item, String name) {
		sdlg.showConfirmDialog("确定删除" + name + "吗？", new String[0], new SimpleDialog.DialogCallback() {
			@Override
			public void onPositive(Object o) {
				try {
					if(!localOrder.removeJsonOrderItem1(savestr, item.getString("dishguid")))
					{
						CommonTool.showtoast(context, "删除订单菜品失败");
					}else{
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

	/**
	 * Changes the caller's JSONObject "num" in place, saves it under savestr, then reloads the
	 * list and total; always returns false.
	 */
	public boolean editnum(JSONObject json, int num) {
		try {
			json.put("num", num);
			localOrder.updateJsonOrderItem(savestr, json);
			Editrefersh();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Used by onCreate. It reloads the items and scrolls to the bottom twice: once now, from the
	 * measured heights, and once in a posted Runnable, so the scroll also happens after layout has
	 * run.
	 */
	private void refersh() {
		ArrayItems = localOrder.getJsonOrderItems(savestr);

		adapter.mView.clear();
		adapter.notifyDataSetChanged();
		listmenu.setSelection(ArrayItems.length() + 1);
		int off = mlayout.getMeasuredHeight() - scroll.getHeight();
		if (off > 0) {
			scroll.scrollTo(0, off);
		}
		scroll.post(new Runnable() {
			public void run() {
				scroll.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});

		TotlePrice();
	}
	/**
	 * Same reload as refersh but without scrolling, so the list keeps its position after a
	 * quantity change or deletion.
	 */
	private void Editrefersh() {
		ArrayItems = localOrder.getJsonOrderItems(savestr);

		adapter.mView.clear();
		adapter.notifyDataSetChanged();
		TotlePrice();
	}

	/**
	 * Sums price times num over all items. Example: 12.5×2 plus 8×1 gives 33. su shows the number
	 * of rows (2 here), not the total quantity. A missing or non-numeric key aborts the whole
	 * update, leaving the old texts.
	 */
	void TotlePrice() {

		JSONObject iteminfo;
		double totleprice = 0;

		try {
			for (int i = 0; i < ArrayItems.length(); i++) {
				iteminfo = (JSONObject) ArrayItems.get(i);
				totleprice += iteminfo.getDouble("price") * iteminfo.getDouble("num");
			}

			subtotle.setVisibility(View.VISIBLE);
			su.setText(""+ArrayItems.length());
			subtotle.setText(" ¥" + CommonTool.getFormat(totleprice) + "元");

			MyLogger.showLogWithLineNum(
					3,
					"总价" + CommonTool.getFormat(totleprice));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads ArrayItems live; its mView map is cleared on every reload, so no view is kept across a
	 * data change.
	 */
	class DishAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		private HashMap<Integer, View> mView = new HashMap<Integer, View>();

		public DishAdapter() {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			View v = mView.get(Integer.valueOf(position));
			v = inflater.inflate(R.layout.cardsitem, null);

			TextView dishname = (TextView) v.findViewById(R.id.dishname);
			TextView dishprice = (TextView) v.findViewById(R.id.dishprice);
			ImageView jia = (ImageView) v.findViewById(R.id.jianum_cards);
			ImageView jian = (ImageView) v.findViewById(R.id.jiannum_cards);
			final EditText num = (EditText) v.findViewById(R.id.mdnum);
			TextView myopisition = (TextView) v.findViewById(R.id.myopisition);
			final TextView dishunit = (TextView) v.findViewById(R.id.dishunit);

			try {
				final JSONObject jsonobject = (JSONObject) ArrayItems.get(position);
				final String DishName = jsonobject.getString("name");
				final String DishPrice = jsonobject.getString("price");
				final String DishNum = jsonobject.getString("num");
				// The unit name comes from SharedData's dish record, found by the item's "ID".
				dishunit.setText(SharedData.getDish(jsonobject.getString("ID")).JD_NAME);
				
				// At quantity "1" the minus button gets the testxxx background, because the next
				// tap there takes the delete path.
				if (DishNum.equals("1")) {
					jian.setBackgroundResource(R.drawable.testxxx);
				}
				// A non-empty "zuofaname" is appended to the dish name in parentheses.
				if (jsonobject.getString("zuofaname").equals("")) {
					dishname.setText(DishName);
				} else {
					dishname.setText(DishName + "（" + jsonobject.getString("zuofaname") + ")");
				}
				dishprice.setText("¥" + DishPrice);
				num.setText(DishNum);
				myopisition.setText(""+(position+1));

				jia.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Parses the shown quantity and adds one (3 becomes 4). editnum then
							// saves it and reloads the list, so the row is rebuilt.
							int oldnum = Integer.parseInt(num.getText().toString());
							int newnum = oldnum + 1;
							num.setText("" + newnum);
							editnum(jsonobject, newnum);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				jian.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						try {
							// Going from 1 to 0 asks for confirmation before deleting and leaves
							// the shown number unchanged. Any other result is saved and reloaded
							// the same way editnum does it.
							int oldnum = Integer.parseInt(num.getText().toString());
							int newnum = oldnum - 1;
							if (newnum == 0) {
								delete(jsonobject, DishName);
							} else {

								num.setText("" + newnum);

								jsonobject.put("num", newnum);

								localOrder.updateJsonOrderItem(savestr, jsonobject);
								Editrefersh();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			mView.put(Integer.valueOf(position), v);
			return v;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key this returns false without calling super.onKeyDown, so the default back
		// handling does not run from here. Leaving the screen goes through the buttons.
		if (keyCode == event.KEYCODE_BACK) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * onPreExecute shows the loading dialog. doInBackground looks up the operator by code and
	 * MD5-hashed password, then converts the reply to an Operator. onPostExecute closes the dialog
	 * and either navigates or shows an error.
	 */
	class LoginTask extends AsyncTask<String, String, String> {
		Operator op;
		Object GetOperatorByPwd;
		/**
		 * Built when the task is created, from SharedData's ip and port at that moment.
		 */
		public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/BaseService.asmx";

		protected String doInBackground(String... params) {
			try {

				// Reads both EditTexts from the background thread. Any exception is only printed,
				// which leaves op null, so onPostExecute shows the error toast.
				GetOperatorByPwd = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetOperatorByPwd", new String[]{"operator_code",
						"operator_password"}, user.getText().toString(),
						CommonTool.MD5(password.getText().toString()));
				if (GetOperatorByPwd != null) {
					op = WebServiceTool.toObject(GetOperatorByPwd, Operator.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			pdlg.dismiss();
			// Login counts as successful only when the web service replied and that reply
			// converted to an Operator.
			if (GetOperatorByPwd != null && op != null) {// 登录成功
				if (Utils.isEmpty(DeskID)) {
					startOrderActivityOrder("999001", "临时桌", "0",1,"","");
				} else {
					startOrderActivityOrder(DeskID, DeskName,DeskPeople,Deskstatus,YdID,Tmlc);
				}
				finish();

			} else {
				CommonTool.showtoast(ResultActivity.this, "用户名或者密码错误······");

			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
			pdlg = CreatDialog.createLoadingDialog(ResultActivity.this, "验证登陆信息中····");
			pdlg.show();
		}
	}
}
