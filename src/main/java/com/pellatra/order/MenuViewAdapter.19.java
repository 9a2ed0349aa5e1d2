package com.pellatra.order;
import android.app.Dialog;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.dialog.NewDianTaoCanDialog;
import com.pellatra.entity.Base_DishUnit;
import com.pellatra.entity.Dish;
import com.pellatra.entity.TaoCan;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载菜品的主界面适配类
 * 
 */
public class MenuViewAdapter extends BaseViewAdapter {

	private GridView list_zuofa;
	private ListView list_kouwei;
	private JSONArray ZF;// 动态的做法原数据
	private JSONArray FileArrayZuofa;// 动态改变集合变量
	private JSONArray FileArrayKouwei;// 动态改变集合变量
	 private JSONArray Zuofa;
	private JSONArray Kouwei;
	private boolean iseditzuofa;
	String tmlc;

	private ArrayList<String> MultiChoiceId;
	private ArrayList<String> MultiChoiceName;

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are not stable when the list changes.
		return position;
	}

	class UpdateZuoFa extends AsyncTask<String, String, String> {

		private EditText edit_zuofa;
		private EditText edit_jiajia;
		private Dish dish;
		private double num;
		private double price;
		private boolean isallzuofa;
		private boolean ishaszuofa = false;
		private Dialog pdlg;
		private String[] zuofalist;

		public UpdateZuoFa(Dish dish, boolean isallzuofa, EditText edit_zuofa,
				EditText edtx_jiajia, double num, double price, String[] zuofalist) {
			this.dish = dish;
			this.isallzuofa = isallzuofa;
			this.edit_jiajia = edtx_jiajia;
			this.edit_zuofa = edit_zuofa;
			this.num = num;
			this.price = price;
			this.zuofalist = zuofalist;
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				// Reloading and preselecting happen only while no method is selected, so reopening
				// the dialog with a selection keeps the earlier ZF and its states.
				if (MultiChoiceId.size() == 0) {
					ZF = new JSONArray();
					JSONArray jsonArray = new JSONArray();
					jsonArray = dishzuofa(dish);
					if (isallzuofa) {
						ZF = getAllZuofa(jsonArray);
					} else {
						// A dish with no methods of its own falls back to the full list, and
						// ishaszuofa stays false so the dialog knows the list is not
						// dish-specific.
						if (jsonArray.length() == 0) {
							ZF = getAllZuofa(jsonArray);
							ishaszuofa = false;
						} else {
							ZF = jsonArray;
							ishaszuofa = true;
						}
					}
					for (int i = 0; i < ZF.length(); i++) {
						JSONObject jsonObject = (JSONObject) ZF.get(i);
						for (int j = 0; j < zuofalist.length; j++) {
							if (jsonObject.getString("ZF_ID").equals(
									zuofalist[j])) {
								MultiChoiceId
										.add(jsonObject.getString("ZF_ID"));
								MultiChoiceName.add(jsonObject
										.getString("ZF_Name"));
								// State "0" marks a method already chosen for this dish; the
								// matching id and name are also appended to the selection lists.
								jsonObject.put("state", "0");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The loading dialog is closed before the method dialog opens, so the two are never
			// shown together.
			pdlg.dismiss();

			iseditzuofa = true;
			FileArrayZuofa = new JSONArray();
			// FileArrayZuofa shares ZF's objects, so state changes made through the filtered list
			// also show up in ZF.
			FileArrayZuofa = ZF;

			LongCreatZuofaDialog(ishaszuofa, dish, edit_zuofa, edit_jiajia,
					num, price);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdlg = CreatDialog.createLoadingDialog(context, "加载做法中······");
			pdlg.show();
		}

	}

	class WatcherKouwei implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			FileArrayKouwei = new JSONArray();
			Pattern pt = Pattern.compile(s.toString(), Pattern.CASE_INSENSITIVE);

			try {
				for (int i = 0; i < Kouwei.length(); i++) {

					JSONObject job = (JSONObject) Kouwei.get(i);
					Logger.w("WatcherKouwei:"+job.toString());
					String quickcode = "";
					String Name = "";
					// A missing code or name counts as empty text, so the entry can still match on
					// the other field.
					if (job.has("kw_code")) {
						quickcode = job.getString("kw_code");
					}
					if (job.has("kw_name")) {
						Name = job.getString("kw_name");
					}
					// Code and name are joined before matching. For example, code "ab" and name
					// "cd" give "abcd", so typing "bc" matches across the join.
					Matcher m = pt.matcher(quickcode + Name);
					if (m.find()) {
						FileArrayKouwei.put(job);
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			KouweiAdapter kouweiAdapter = new KouweiAdapter(context,
					FileArrayKouwei);
			list_kouwei.setAdapter(kouweiAdapter);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

	// 搜索框的动态搜索监听器
	class Watcher implements TextWatcher {
		/**
		 * This filters the array given when the watcher was built, not the current ZF.
		 */
		JSONArray ArrayZf;

		public Watcher(JSONArray arrayZf) {
			super();
			ArrayZf = arrayZf;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			FileArrayZuofa = new JSONArray();
			// The typed text is compiled as a case-insensitive regular expression, so regex
			// characters keep their special meaning. An empty box matches every entry.
			Pattern pt = Pattern.compile(s.toString(), Pattern.CASE_INSENSITIVE);
			JSONArray jsonArray = new JSONArray();
			jsonArray = ArrayZf;
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject job = (JSONObject) jsonArray.get(i);
					// Unlike the taste filter, both fields are required here. A missing one throws
					// and ends the scan, and only the entries matched so far are shown.
					Matcher m = pt.matcher(job.getString("quickcode")
							+ job.getString("ZF_Name"));
					if (m.find()) {
						FileArrayZuofa.put(job);
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			ZuofaAdapter zuoFaAdapter = new ZuofaAdapter(context,
					FileArrayZuofa);

			list_zuofa.setAdapter(zuoFaAdapter);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

	// 单位选择
	class GetUnit extends AsyncTask<String, String, String> {

		private EditText unit;
		private EditText price;
		private Dish dish;
		private Object op;
		private List<Base_DishUnit> DishUnits = new ArrayList<Base_DishUnit>();
		private Dialog pdlg;
		/**
		 * This may be null when the three-argument constructor is used.
		 */
		private Runnable afterSelect;	//选择后，显示做法的方法
		
		/**
		 * The address is built from SharedData when the task is created, so later ip or port
		 * changes need a new task.
		 */
		public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":"
				+ SharedData.port + "/webserver/WebService/BaseService.asmx";

		public GetUnit(EditText unit, EditText price, Dish dish,Runnable afterSelect) {
			this.dish = dish;
			this.unit = unit;
			this.price = price;
			this.afterSelect = afterSelect;
		}
		public GetUnit(EditText unit, EditText price, Dish dish) {
			this(unit, price, dish, null);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				op=WebServiceTool
						.callWebservice(
								WEB_SERVICE_BASE,
								"ListTMLCDishUnit",
								new String[] { "cp_id", "dish_id",
										"tmlc_id" },
								Constants.BIZ_CAIPU_ID, dish.Dish_ID, tmlc);
		    // If the call throws, op stays null and the user sees the server error. If only the
		    // conversion fails, the user sees "no other units" instead.
		    if (op != null) {
			DishUnits = WebServiceTool.toObjectList(op,
					Base_DishUnit.class);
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
			unit.clearFocus();
			if (op == null) {
				CommonTool.showtoast(context, "服务器访问异常");
				return;
			}
			if (DishUnits.size() == 0) {
				CommonTool.showtoast(context, "没有其他单位");
			} else {
				CreateUnitDialog(dish, unit, price, DishUnits,afterSelect);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdlg = CreatDialog.createLoadingDialog(context, "获取单位信息中······");
			pdlg.show();
		}

	}

	// 未更改菜品之前，用于本身做法的获取
	class InitZf extends AsyncTask<String, String, String> {

		private Dialog pdlg;
		private Dish dish;
		private double num;
		private double price;
		private EditText editzf;
		private EditText editjiajia;
		private boolean ishaszuofa = false;

		public InitZf(Dish dish, double num, double price, EditText editzf,
				EditText editjiajia) {
			super();
			this.dish = dish;
			this.num = num;
			this.price = price;
			this.editzf = editzf;
			this.editjiajia = editjiajia;
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				if (MultiChoiceId.size() == 0) {
					ZF = new JSONArray();
					JSONArray jsonArray = new JSONArray();
					jsonArray = dishzuofa(dish);
					if (jsonArray.length() != 0) {
						ZF = jsonArray;
						ishaszuofa = true;
					} else {
						ZF = Zuofa;
					}
					for (int i = 0; i < ZF.length(); i++) {
						JSONObject jsonObject = (JSONObject) ZF.get(i);
						// Every entry is reset to state "1". When ZF falls back to Zuofa, these
						// writes go into Zuofa's own objects, since no copy is made.
						jsonObject.put("state", "1");
					}
				}
				FileArrayZuofa = new JSONArray();
				FileArrayZuofa = ZF;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pdlg.dismiss();
			CreatZuofaDialog(dish, editzf, editjiajia, num, price, ishaszuofa);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdlg = CreatDialog.createLoadingDialog(context, "加载做法中······");
			pdlg.show();
		}

	}

	class DishDetail implements View.OnClickListener {

		private View view;
		private Dish DishDetial;
		private Button btnorder;

		public DishDetail(View v, Button btnorder, Dish DishDetial) {
			this.view = v;
			this.btnorder = btnorder;
			this.DishDetial = DishDetial;
		}

		@Override
		public void onClick(View v) {
			showDishDetail(v, view, btnorder, DishDetial);
			v.clearFocus();
		}
	}

	class TaocanClick implements View.OnClickListener {
		View view;
		Button btnorder;

		public TaocanClick(View v, Button btnorder) {
			this.view = v;
			this.btnorder = btnorder;
		}

		@Override
		public void onClick(final View v) {
			// 如果设置止点菜步骤，已点对账了，就不给加菜
			Log.w("MenuViewAdapter", "是否进入当前套餐点菜步骤");
			if (AndroidUtils.getGlobalSetting(context, "printzd")
					.equals("no") && MenuTabActivity.isprint) {
				CommonTool.showtoast(context, "已打对账单桌台不允许再点菜");
				return;
			}
			final TaoCan dish = (TaoCan) v.getTag();
			if (dish != null && dish.Scomb_ID != null) {
				// The button label doubles as the ordered state. "取消" means the package is already
				// ordered, so a click removes it.
				if (btnorder.getText().toString().equals("取消")) {
					Delete(dish, btnorder, view);
				} else {
				   new NewDianTaoCanDialog(context, dish, new NewDianTaoCanDialog.OnConfirmListener() {
					   @Override
					   public void onConfirm(JSONObject dish) {
						   doDiancai(dish, view, btnorder, false);
					   }
				   }).show();
				}
			} else {
				Toast.makeText(context, "数据有误", Toast.LENGTH_LONG).show();
			}

		}

	}

}
