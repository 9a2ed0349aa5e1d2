package com.pellatra.order;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.pellatra.R;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.entity.KouWei;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.SharedData;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for the ordered dishes of deskId: applies or undoes a whole-table flavour request, builds
 * or splits a temporary set meal, and opens the desk picker. The text of lstaocan also serves as
 * the set-meal state.
 */
public class YiDianCai extends BaseActivity implements
		View.OnClickListener, RequestFlagListener {

	public String deskId = "";

	AlertDialog customDialog;
	Dialog dialog;
	ImageView btn_back, clear;
	EditText serchdesk;
	GridView listdesk;

	LocalOrder localOrder;

	Button lstaocan;

	SimpleDialog sdlg;

	Use we = new Use();

	ArrayList<String> KouweiName = new ArrayList<String>();
	ArrayList<String> KouweiId = new ArrayList<String>();
	KouweiAdapter mykwadapter = null;

	/**
	 * Opens the whole-table flavour dialog. Both selection lists are cleared first, so each
	 * opening starts with nothing picked.
	 */
	void ToastKwYaoqiu() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.gridview, null);
		final GridView kwGridView = (GridView) dialogView
				.findViewById(R.id.gridview);
		final EditText ed = (EditText) dialogView.findViewById(R.id.inputyaoqiu);
		final EditText sucha = (EditText) dialogView
				.findViewById(R.id.inputsucha);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("整桌口味要求");
		builder.setView(dialogView);
		builder.setCancelable(true);
		KouweiId.clear();
		KouweiName.clear();
		JSONArray kw = new JSONArray();
		// If reading one entry throws, the list keeps only the entries added before it.
		if (SharedData.kouwei != null) {
			try {
				for (int i = 0; i < SharedData.kouwei.size(); i++) {
					KouWei k = SharedData.kouwei.get(i);
					JSONObject o = new JSONObject();
					o.put("kw_name", k.KW_Name);
					o.put("kw_id", k.KW_ID);
					o.put("kw_code", k.KW_QuickCode);
					kw.put(o);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		sucha.addTextChangedListener(new WatcherKouwei(kwGridView, kw));
		mykwadapter = new KouweiAdapter(context, kw);
		kwGridView.setAdapter(mykwadapter);
		kwGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				try {

					KwViewHolder holder = (KwViewHolder) view.getTag(); // 获得ViewHolder

					// The position is taken from FiltArray because the grid shows the filtered
					// list, not the full kw array.
					JSONObject o = (JSONObject) mykwadapter.FiltArray.get(position);

					o.put("state", "1");
				
					holder.checkkouwei.toggle();
					// The checked map is keyed by position in the list as it is currently shown.
					KouweiAdapter.getIsSelected().put(position,
							holder.checkkouwei.isChecked());

					// The "state" flag ends as "0" when checked and "1" when unchecked.
					if (holder.checkkouwei.isChecked() == true) {
						
						o.put("state", "0");
						String kouweiName = o.getString("kw_name");
						String kouweiId = o.getString("kw_id");
						KouweiId.add(kouweiId);
						KouweiName.add(kouweiName);

					} else if (!holder.checkkouwei.isChecked()) {
						String kouweiName = o.getString("kw_name");
						String kouweiId = o.getString("kw_id");
						// Unchecking drops entries from the name and id lists by value, so the two
						// lists stay in step.
						for (int i = 0; i < KouweiName.size(); i++) {
							if (KouweiName.get(i).equals(kouweiName)) {
								KouweiName.remove(i);
							}
						}
						for (int i = 0; i < KouweiId.size(); i++) {
							if (KouweiId.get(i).equals(kouweiId)) {
								KouweiId.remove(i);
							}
						}
						o.put("state", "1");
						

					}

				} catch (Exception e) {
					e.printStackTrace();
					MyLogger.showLogWithLineNum(5, e.toString());
				}
			}
		});

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The lists are joined with a trailing comma: ids 3 and 5 give "3,5,".
				Iterator<String> it = KouweiName.iterator();
				String name = "";
				while (it.hasNext()) {

					name += it.next() + ",";
				}
				Iterator<String> it1 = KouweiId.iterator();
				String id = "";
				while (it1.hasNext()) {

					id += it1.next() + ",";
				}
				// With no flavour picked and no free text, the dish lines are left unchanged.
				if ((id.equals("")) && (ed.getText().toString().equals("")))
					return;

				JSONArray jarr = new JSONArray();
				jarr = localOrder.getJsonOrderItems(deskId);
				try {
					for (int i = 0; i < jarr.length(); i++) {
						JSONObject o = (JSONObject) jarr.get(i);
						String allCaiId = o.getString("kouweiid");
						String allCaiName = o.getString("kouweiname");
						String zzCaiID=o.getString("zzkouweiid");
						String oldname = o.getString("name");
						o.put("zzkouweiid", id);
						if (!id.equals("")) {
							// This is a substring test on the whole joined string. With "2,3,5,"
							// already present, adding "3,5," is skipped.
							if (!allCaiId.contains(id)) {
								allCaiId += id;
								allCaiName += name;

							}
						}
						o.put("kouweiname", allCaiName);
						o.put("kouweiid", allCaiId);

						// With no selection, the old whole-table ids stay. If the same ids are
						// already there, they are cleared. Otherwise the new ids are put first:
						// "3," plus "7," gives "3,7,".
						o.put("zzkouweiid",id.equals("")?zzCaiID:id.equals(zzCaiID)?"":id+zzCaiID);
						if (!ed.getText().toString().equals("")) {
							o.put("zqitayaoqiu", ed.getText().toString());
							// The free text is appended after the flavour names and is also kept
							// in zqitayaoqiu so it can be stripped again later.
							o.put("kouweiname", o.getString("kouweiname")+ed.getText().toString());
							o.put("name", oldname);
						}
						localOrder.updateJsonOrderItem(deskId, o);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				init();

			}
		});

		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CancalZzKouwei();

			}
		});

		customDialog = builder.create();
		customDialog.show();

	}

	/**
	 * Undoes the whole-table flavours on every dish line and then redraws the screen.
	 */
	void CancalZzKouwei() {
		try {
			JSONArray jarr = new JSONArray();
			jarr = localOrder.getJsonOrderItems(deskId);
			for (int i = 0; i < jarr.length(); i++) {
				JSONObject o = jarr.getJSONObject(i);
				MyLogger.showLogWithLineNum(2, "整桌id"
						+ o.getString("zzkouweiid").toString() + "空");
				String[] IDS = o.getString("kouweiid").split(",");
				// split drops trailing empty strings, so "1,3,5," gives [1, 3, 5].
				String[] ZZIDS = o.getString("zzkouweiid").split(",");
				MyLogger.showLogWithLineNum(2,
						"单菜ID" + o.getString("kouweiid").toString());

				String oldname = o.getString("name");
				String zqYaoqiu = o.getString("zqitayaoqiu");
				String qiTaYaoqiu = o.getString("qitayaoqiu");
				List<String> ls = new ArrayList<String>();
				List<String> zzList = new ArrayList<String>();
				for (String s : ZZIDS) {
					zzList.add(s);
				}
				for (String s : IDS) {
					if (!zzList.contains(s)) {
						ls.add(s);
					}
				}
				// If every id on the line came from the whole table, the line is fully cleared.
				// Otherwise only the ids not in the whole-table list are kept, and their names are
				// rebuilt from SharedData. "1,3,5," minus "3,5," leaves "1,".
				if (o.getString("zzkouweiid").equals(o.getString("kouweiid"))) {
					o.put("kouweiid", "");
					o.put("kouweiname", "");
					o.put("zzkouweiid", "");
					o.put("name", oldname.replace(zqYaoqiu, ""));

				} else {
					String ids = "";
					String names = "";
					for (int j = 0; j < ls.size(); j++) {
						String id = ls.get(j);
						// An empty kouweiid splits to a single "", which is skipped here.
						if (!id.equals("")) {
							ids += id + ",";
							names += SharedData.getKwNameByID(id);
						}

					}

					o.put("kouweiid", ids);
					o.put("kouweiname", names);
					o.put("zzkouweiid", "");
					o.put("name", oldname.replace(zqYaoqiu, ""));
				}
				o.put("zqitayaoqiu", "");
				// Only the whole-table text is removed. Other per-dish requests stay.
				o.put("qitayaoqiu", qiTaYaoqiu.replace(zqYaoqiu, ""));
				localOrder.updateJsonOrderItem(deskId, o);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		init();
	}

	/**
	 * 生成套餐的确认框
	 * 
	 * @param title
	 *            String ， 标题
	 * */
	void ToastCreatTaoCan(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setIcon(android.R.drawable.ic_menu_info_details);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (lstaocan.getText().toString().equals("生成套餐"))
					ToastTaoCanUpdate();
				else if (lstaocan.getText().equals("解除套餐")) {

					lstaocan.setText("生成套餐");

					try {
						// 1.get cai ，2 .remove cai 3.add
						JSONArray onlyCaiItems = new JSONArray();
						JSONArray linshTCItems = new JSONArray();
						JSONArray arr = localOrder.getJsonOrderItems(deskId);
						for (int i = 0; i < arr.length(); i++) {

							JSONObject order = (JSONObject) arr.get(i);
							// A line marked isydscomb stops the split before the stored order is
							// touched.
							if (order.has("isydscomb")) {

								sdlg.showInfoDialog("非本手机生成的临时套餐不可解除");

								return;
							}
							// A temporary set meal is a line with isTaoCan true and an empty ID.
							// Its inner items become plain lines, and every other line is kept.
							if ((order.has("isTaoCan"))
									&& order.getBoolean("isTaoCan")
									&& order.getString("ID").equals("")) {

								JSONObject o = new JSONObject(order.toString());
								onlyCaiItems = o.getJSONArray("items");

							} else {
								linshTCItems.put(order);

							}

						}

						// The stored order is removed first and then rebuilt: set-meal items come
						// first, then the remaining lines.
						localOrder.prefs.edit().remove(deskId).commit();
						for (int j = 0; j < onlyCaiItems.length(); j++) {

							JSONObject jo = (JSONObject) onlyCaiItems.get(j);
							if (!localOrder.addJsonOrderItem(deskId, jo)) {
								CommonTool.showtoast(context, "添加数据失败");
							}

						}
						for (int k = 0; k < linshTCItems.length(); k++) {

							JSONObject jo = (JSONObject) linshTCItems.get(k);
							if (!localOrder.addJsonOrderItem(deskId, jo)) {
								CommonTool.showtoast(context, "添加数据失败");
							}

						}

					} catch (Exception e) {

						e.printStackTrace();
					}
					clearMulselectID();
					localOrder.saveJsonOrderInfo1(deskId);

					init();
				}
			}
		});
		builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		customDialog = builder.create();
		customDialog.show();

	}

	public static double WsongdanMoney = 0.00;

	/**
	 * Dialog that turns all current lines into one temporary set meal. The price defaults to
	 * WsongdanMoney, so 12.5 shows as "12.50".
	 */
	void ToastTaoCanUpdate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.lstc_setting, null);
		EditText zhuangliang = (EditText) dialogView
				.findViewById(R.id.ls_tc_et_zhongliang);
		EditText caiming = (EditText) dialogView
				.findViewById(R.id.ls_tc_et_name);
		EditText price = (EditText) dialogView
				.findViewById(R.id.ls_tc_et_price);
		DecimalFormat df = new DecimalFormat("0.00");
		price.setText(df.format(WsongdanMoney));
		zhuangliang.setText("1");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("修改套餐信息");
		builder.setIcon(android.R.drawable.ic_menu_info_details);
		builder.setView(dialogView);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					clearMulselectID();
					String caiName = caiming.getText().toString();
					String zhongl = zhuangliang.getText().toString().trim();
					// Only a whole number parses: "2" becomes "2.00". Text with its own decimal
					// point throws, and the catch ends the step before the order is changed.
					zhongl += ".00";
					double pr = Double
							.parseDouble(price.getText().toString().trim());
					Double zl = Double.parseDouble(zhongl);
					if (lstaocan.getText().toString().equals("生成套餐")) {

						// 1.get cai ，2 .remove cai 3.add
						JSONArray oldjarr = new JSONArray();
						JSONArray oldjarr2 = new JSONArray();
						oldjarr = localOrder.getJsonOrderItems(deskId);
						// The JSON round trip gives the set meal a separate copy of the lines
						// before the desk's entry is removed.
						oldjarr2 = new JSONArray(oldjarr.toString());

						// The full order is saved under "linsi" before the desk key is removed,
						// and the single set-meal line then replaces all lines.
						localOrder.prefs
								.edit()
								.putString(
										"linsi",
										localOrder.getJsonOrder(deskId)
												.toString()).commit();
						localOrder.prefs.edit().remove(deskId).commit();

						// 这儿生成临时套餐
						JSONObject linshiTaoCanItem = MenuViewAdapter
								.creatLinshiTaoCanItem(SharedData.operatorId,
										caiName, "", pr, true, zl, oldjarr2, "");
						if (!localOrder.addJsonOrderItem(deskId,
								linshiTaoCanItem)) {
							CommonTool.showtoast(context, "保存失败");
						}else{
							init();
							lstaocan.setText("解除套餐");
						}

						localOrder.saveJsonOrderInfo1(deskId);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		customDialog = builder.create();
		customDialog.show();
	}

	/**
	 * Opens the desk picker. Tapping a desk records its desk and TMLC ids in we and starts
	 * GetZtInfo, passing isprint along.
	 */
	void ToastZtDialog(boolean isprint) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.list_select_desk_card, null);
		listdesk = (GridView) dialogView.findViewById(R.id.list_zuotai);
		serchdesk = (EditText) dialogView.findViewById(R.id.serch_zuotai);
		final Button btnSave = (Button) dialogView.findViewById(R.id.btn_save);
		Button btncancel = (Button) dialogView.findViewById(R.id.btn_back);
		final RelativeLayout title_id=(RelativeLayout)dialogView.findViewById(R.id.title_id);
		final Button  btnMulSelect=(Button) dialogView.findViewById(R.id.mul_selecttmlc);
		final Button hastmlc=(Button) dialogView.findViewById(R.id.has_selecttmlc);
		btnSave.setVisibility(View.GONE);
		btncancel.setText("取消");
		btncancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Setting dialog to null lets the next call build a fresh dialog.
				dialog = null;
			}
		});

		DeskCardAdapter adapter = new DeskCardAdapter(context,
				SharedData.Allzt);
		listdesk.setAdapter(adapter);

		serchdesk.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String serc = s.toString();
				JSONArray searc = new JSONArray();
				try {
					for (int i = 0; i < SharedData.Allzt.length(); i++) {
						JSONObject o = (JSONObject) SharedData.Allzt.get(i);
						String txversion = "";
						// The search runs against name and code joined together: name "A1" and
						// code "01" are matched as "A101".
						txversion = o.getString("ZT_Name") + o.getString("ZT_Code");
						// search text is matched literally, ignoring case
						Pattern p = Pattern.compile(Pattern.quote(serc), Pattern.CASE_INSENSITIVE);
						Matcher m = p.matcher(txversion);

						if (m.find()) {
							searc.put(o);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// A new adapter is set on each keystroke. The click handler reads ZtArray from
				// whichever adapter is current, so positions match the filtered list.
				DeskCardAdapter fullAdapter = new DeskCardAdapter(context,
						searc);

				listdesk.setAdapter(fullAdapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

        listdesk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    DeskCardAdapter adapter = (DeskCardAdapter) listdesk
                            .getAdapter();
                    JSONObject o = (JSONObject) adapter.ZtArray
                            .get(position);
                    String ztID = o.getString("ZT_ID");
                    String tmlcIDStr = o.getString("TMLC_ID");
                    we.setTmlcId(tmlcIDStr);
                    we.setDeskId(ztID);
                    new GetZtInfo(ztID, tmlcIDStr, isprint).execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
		// While a picker is already showing, the newly inflated view is dropped and the open one
		// stays.
		if(dialog!= null && dialog.isShowing()) {
            return;
        }

		dialog = new Dialog(this, R.style.dialog);
		dialog.getWindow().setContentView(dialogView);
		this.setParams(dialog.getWindow().getAttributes());

		dialog.show();

		//动态生成座台选择框
		initPopWindow();
		btnMulSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int  []location=new int[2];
				title_id.getLocationOnScreen(location);
				int x=location[0];
				showPop(title_id, x, 0,hastmlc, false);
			}
		});
	}

	
	/**
	 * Sizes the dialog to the full screen width and the height below the top of the visible frame.
	 * For example, 1920 px minus a top of 72 gives 1848.
	 */
	private void setParams(WindowManager.LayoutParams params) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect frame = new Rect(); /* visible display frame of the window */
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		/* screen height below the top of the visible frame, full screen width */
		params.height = dm.heightPixels - frame.top;
		params.width = dm.widthPixels;
	}

}
