package com.pellatra.order;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.pellatra.R;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.entity.TingMianLouCen;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.SharedData;
import com.pellatra.sqlite.UseDatabase;
import com.pellatra.utils.CommonUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YiDianCai extends BaseActivity implements View.OnClickListener,
		RequestFlagListener {
	Dialog dialog;
	public String deskId = "";
	Use we = new Use();
	GridView listdesk;
	TextView title;
	ImageView clear;
	ImageView btn_back;
	Button btnChucai;
	EditText serchdesk;
	View view;
	String deskName, deskpeople;
	AlertDialog customDialog;
	ZuoTaiAdapter ztadapter;
	LocalOrder localOrder;
	SimpleDialog sdlg;
	UseDatabase usedatabase;
	ArrayList<String> ccfsname = new ArrayList<>();
	private MulZtSelectAdapter muladapter;
	GridView tmlcgrildview;
	private PopupWindow mypopupWindow;
	private List<String> MulSelectZtID = new ArrayList<String>();
	private List<String> MulSelectZtName = new ArrayList<String>();
	private List<String> MulSelelctTmlcID = new ArrayList<String>();
	private List<TingMianLouCen> Atmlc = new ArrayList<TingMianLouCen>();
	private String ChangeId = "";
	String TmId;
	private boolean isjiazuo=false;
	void MulToastZtDialog(final boolean isprint) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.list_mulselect_desk, null);
		listdesk = (GridView) view.findViewById(R.id.list_zuotai);
		serchdesk = (EditText) view.findViewById(R.id.serch_zuotai);// 搜索框
		Button save = (Button) view.findViewById(R.id.btn_save);
		Button back = (Button) view.findViewById(R.id.btn_back);
		final RelativeLayout title_id = (RelativeLayout) view
				.findViewById(R.id.title_id);
		final Button mul_selecttmlc = (Button) view
				.findViewById(R.id.mul_selecttmlc);
		final Button has_selecttmlc = (Button) view
				.findViewById(R.id.has_selecttmlc);


		// Adds the current desk only on first open, when it is not one of the two Constants ids.
		// Reopening with a selection already made keeps that selection untouched.
		if(!deskId.equals(Constants.MulSelDeskID)&& !deskId.equals(Constants.FirstDcID)&&MulSelectZtID.size()==0) {
			//加入当前桌台
			MulSelectZtID.add(deskId);
			MulSelectZtName.add(deskName);
			MulSelelctTmlcID.add(TmId);
		}


		// In merge mode the grid lists only the desks in MereID, in MereID order. Ids that are not
		// found in Allzt are skipped. If a JSON error occurs, muladapter keeps its previous value.
		if (!Utils.isEmpty(MenuTabActivity.MereID)) {
			// 并单操作：只列出并单中的桌台
			String[] Arrmerge = MenuTabActivity.MereID.split(",");
			JSONArray newAlldesk = new JSONArray();
			try {
				for (String z : Arrmerge) {
					for (int j = 0; j < SharedData.Allzt.length(); j++) {
						JSONObject ztjson = SharedData.Allzt.getJSONObject(j);
						if (ztjson.getString("ZT_ID").equals(z)) {
							newAlldesk.put(ztjson);
							break;
						}
					}
				}

				muladapter = new MulZtSelectAdapter(context, newAlldesk);
			} catch (Exception e1) {

				e1.printStackTrace();
			}

		}else {
				muladapter = new MulZtSelectAdapter(context, SharedData.Allzt);
			}
		listdesk.setAdapter(muladapter);




		// 设置文本变化事件
		serchdesk.addTextChangedListener(new NewDeskwatcher());

		// 选择桌台事件
		listdesk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				try {
					// Reads from FilterArray, so the tapped position maps to the search-filtered
					// list rather than to the full desk array.
					JSONObject jo = (JSONObject) muladapter.FilterArray.get(position);
					String zt_id=jo.getString("ZT_ID");
					String zt_name=jo.getString("ZT_NAME");
					String tmlcid=jo.getString("TMLC_ID");
					// The three lists are always added to and removed from together, so they stay
					// in the same order as one another.
					if (MulSelectZtID.contains(zt_id)) {
						MulSelectZtID.remove(zt_id);
						MulSelectZtName.remove(zt_name);
						MulSelelctTmlcID.remove(tmlcid);
					} else {
						MulSelectZtID.add(zt_id);
						MulSelectZtName.add(zt_name);
						MulSelelctTmlcID.add(tmlcid);
					}
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		});


		// If a dialog is already showing, no second one is created. The adapter and click listener
		// above have already been rebound by this point.
		if (dialog != null && dialog.isShowing()) {
			return;
		}

		dialog = new Dialog(this, R.style.dialog);
		dialog.getWindow().setContentView(view);

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		setParams(params);
		dialog.show();
		initPopWindow();
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				//清空
				MulSelectZtID.clear();
				MulSelectZtName.clear();
				MulSelelctTmlcID.clear();
				//恢复最初的状态
				title.setText(deskName+"("+deskpeople+")");
				//还原加座
				isjiazuo=false;

			}
		});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MulSelectZtID.size() == 0) {
					CommonTool.showtoast(context, "没有选择任何桌台");
				} else {
					// The built string keeps a trailing comma, so "A1" and "B2" give "A1,B2,".
					String str = "";
					for (String zn : MulSelectZtName) {
						str += zn + ",";
					}
					// In merge mode saving confirms and then sends the order. Otherwise it only
					// marks the selection as added seats and shows it in the title.
					if (!Utils.isEmpty(MenuTabActivity.MereID)) {
						sdlg.showConfirmDialog("确定送单到" + str + "吗",
                                new String[0],new SimpleDialog.DialogCallback() {
                                    @Override
                                    public void onPositive(Object data) {
										dialog.dismiss();
										// 到时打开提单弹出提单人数dialog
										NoKtDialog(deskpeople, isprint);
									}});
					} else {

						dialog.dismiss();
						//加座
						isjiazuo=true;
						title.setText(str+"("+deskpeople+")");
					}
				}
			}
		});



		mul_selecttmlc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int[] location = new int[2];
				title_id.getLocationOnScreen(location);
				int wheeleft = location[0];
				int wheelop = location[1];
				// Drops the floor popup from title_id, shifted right by its on-screen left edge,
				// with no vertical offset.
				showPop(title_id, wheeleft, 0, has_selecttmlc, true);
			}

		});

	}

	private void initPopWindow() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.tmlc_layout, null);
		mypopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 点击外部消失
		mypopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		this.tmlcgrildview = (GridView) view.findViewById(R.id.grildview_tmlc);
	}

	public void showPop(View parent, int x, int y, final Button has_selecttmlc, final Boolean ismul) {
		mypopupWindow.showAsDropDown(parent, x, y);
		// 使其聚集
		mypopupWindow.setFocusable(true);
		// 设置不允许在外点击消失
		mypopupWindow.setOutsideTouchable(false);
		// 刷新状态
		mypopupWindow.update();

		Atmlc = new ArrayList<TingMianLouCen>();
		for (int i = 0; i < SharedData.tmlc.size(); i++) {
			TingMianLouCen tmlc = SharedData.tmlc.get(i);
			Atmlc.add(tmlc);
		}

		//手动添加一项,全部的楼层
		TingMianLouCen en=new TingMianLouCen();
		// The "全部" entry is appended last with an empty id. ChangeTmlc treats an empty id as a
		// request to show every desk.
		en.TMLC_Name="全部";
		en.TMLC_ID="";
		Atmlc.add(en);

		TmlcAdapter adapter = new TmlcAdapter(context, Atmlc);
		tmlcgrildview.setAdapter(adapter);
		// 楼层点击事件
		tmlcgrildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// The position indexes Atmlc, which is rebuilt on every showPop, so it must match
				// the adapter built from that same list.
				TingMianLouCen tmlcen = Atmlc.get(position);
				ChangeId = tmlcen.TMLC_ID;
				mypopupWindow.dismiss();
					ChangeTmlc(ChangeId,ismul);
					has_selecttmlc.setText(tmlcen.TMLC_Name);
			}
		});
	}





	void ChangeTmlc(String tmlcCode,boolean ismul) {
		try {
			// An empty code lists all of SharedData.Allzt. Otherwise only desks whose TMLC_ID
			// equals the code are listed. ismul chooses between the multi-select adapter and the
			// single-select adapter.
			if(Utils.isEmpty(tmlcCode)){
				if(ismul) {
					muladapter = new MulZtSelectAdapter(context, SharedData.Allzt);
					listdesk.setAdapter(muladapter);
				}else{
					ztadapter = new ZuoTaiAdapter(context, SharedData.Allzt);
					listdesk.setAdapter(ztadapter);
				}

				return;
			}

			JSONArray newAlldesk = new JSONArray();
			for (int i = 0; i < SharedData.Allzt.length(); i++) {
				JSONObject tempJson = SharedData.Allzt.getJSONObject(i);
				if (tempJson.getString("TMLC_ID").equals(tmlcCode)) {
					newAlldesk.put(tempJson);
				}
			}

			if(ismul) {
				muladapter = new MulZtSelectAdapter(context, newAlldesk);
				listdesk.setAdapter(muladapter);
			}else{
				ztadapter = new ZuoTaiAdapter(context, newAlldesk);
				listdesk.setAdapter(ztadapter);
			}

		}  catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void NoKtDialog(String DeskPrerson, boolean isprint) {
		// Runs MyKt asynchronously with the given person count and print flag.
		MyKt task = new MyKt(DeskPrerson, isprint);
		task.execute(new String[] {});
	}

	void KtDialog(final boolean isprint) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View myview = inflater.inflate(R.layout.mykt_layout, null);
		TextView tvDesc = (TextView) myview.findViewById(R.id.my_text_desc);
		final EditText et = (EditText) myview.findViewById(R.id.my_kt_num);
		et.setText("5");
		String name = "";
		for (int i = 0; i < MulSelectZtName.size(); i++) {
			name += MulSelectZtName.get(i) + ",";
		}


		tvDesc.setText("选择的桌台：" + name
				+ "\n说明：为了避免多次的网络操作，桌台状态没有实时刷新，请您输入一个开台人数，"
				+ "其他桌台也将默认使用该人数，如果已开台系统将不做更改，如果未开台，系统将自动开台");

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("输入单桌开台人数");
		builder.setIcon(android.R.drawable.ic_menu_info_details);
		builder.setView(myview);
		builder.setCancelable(false);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String str = et.getText().toString();
				// An empty entry falls back to 5, the same value the field starts with.
				if (str.equals("")) {
					str = "5";
				} else {
					str = et.getText().toString();
				}
				String dishid ="";
				String tmlcid ="";
				// With two or more desks, ids are joined with a trailing comma (for example
				// "a,b,") and tmlcid stays empty. With one desk, it sends that id and its TMLC_ID.
				// With none, both are empty.
				if(MulSelectZtID.size() > 1){
					for(int i=0;i<MulSelectZtID.size();i++){
						dishid += MulSelectZtID.get(i)+",";
					}
				}else{

					for(int i=0;i<MulSelectZtID.size();i++){
						dishid = MulSelectZtID.get(i);
					}

					for(int i=0;i<MulSelelctTmlcID.size();i++){
						tmlcid = MulSelelctTmlcID.get(i);
					}
				}

				new MulDeskKaiTai(dishid,tmlcid, str, isprint).execute(new String[] {});
			}
		});
		builder.setPositiveButton("返回",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		customDialog = builder.create();
		customDialog.show();
	}

	/**
	 * 弹出 Dialog，展示所有可选出菜方式；点击任意项后关闭。
	 */
	private void showWholeTableRequestDialog() {
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_whole_table_request_sheet, null);
		TextView tvClose = (TextView) dialogView.findViewById(R.id.tv_whole_table_request_close);
		LinearLayout optionsContainer = (LinearLayout) dialogView.findViewById(R.id.layout_whole_table_request_options);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(dialogView);
		builder.setCancelable(true);
		final AlertDialog dialog = builder.create();

		populateWholeTableRequestOptions(optionsContainer, dialog);

		tvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 仅恢复「出菜方式」文案
				btnChucai.setText("出菜方式");
				dialog.dismiss();
			}
		});
		dialog.show();
		// The window is configured after show(), so the gravity, size and animation set there are
		// the ones that take effect.
		configureWholeTableRequestDialogWindow(dialog);
	}

	/**
	 * 遍历 ccfsname 动态生成选项行；每行点击调用 Dilog.onClick 完成选择，并关闭 dialog。
	 */
	private void populateWholeTableRequestOptions(LinearLayout container, final AlertDialog dialog) {
		if (container == null) {
			return;
		}
		container.removeAllViews();
		for (int i = 0; i < ccfsname.size(); i++) {
			final int index = i;
			TextView option = new TextView(context);
			option.setText(ccfsname.get(i));
			option.setTextColor(0xFF5A5A5A);
			option.setTextSize(15);
			option.setGravity(Gravity.CENTER);
			option.setPadding(0, dp(18), 0, dp(18));
			option.setClickable(true);
			option.setBackgroundColor(0xFFFFFFFF);
			option.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 复用 Dilog.onClick 完成选择，然后关闭
					new Dilog().onClick(dialog, index);
					dialog.dismiss();
				}
			});
			container.addView(option, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			// Dividers go only between rows, so three options give three rows and two dividers.
			if (i < ccfsname.size() - 1) {
				View divider = new View(context);
				divider.setBackgroundColor(0xFFF2F2F2);
				container.addView(divider, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, dp(1)));
			}
		}
	}

	/**
	 * 将 Dialog 窗口配置为底部贴底、按内容自适应高度、支持底部滑入动画。
	 */
	private void configureWholeTableRequestDialogWindow(AlertDialog dialog) {
		if (dialog == null || dialog.getWindow() == null) {
			return;
		}
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		window.setWindowAnimations(R.style.DialogBottomAnimation);
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private int dp(int value) {
		// Converts dp to pixels and rounds; at density 2.0, dp(18) is 36 px.
		return Math.round(value * context.getResources().getDisplayMetrics().density);
	}
    /**
     * Returns true only when some add-on dish would exceed its sold-out limit. Only items with
     * "pcname" are checked, and their "adddishguid" is a comma list of add-on dishguids. Each
     * matching item with ifadddish 1 counts as its own num times the parent's num; for example a
     * parent num of 2 and an add-on num of 3 gives 6, which fails against a DishGQ_DishNum of 5.
     * It returns false when gqdish is null or empty, or on a JSON error.
     */
    private boolean checkGuQing(JSONObject jsonObj) {// 检查加菜数量是否超过沽清数量
        try {
            if (SharedData.gqdish == null){
                return false;
            }
            if(SharedData.gqdish.length()==0){
                return false;
            }
            JSONArray dishlist = (JSONArray) jsonObj.get("items");
            for (int i = 0; i < dishlist.length(); i++) {
                JSONObject childjo = (JSONObject) dishlist.get(i);
                if (childjo.has("pcname")) {
                    String dish = childjo.optString("pcname");
                    String pid = childjo.optString("adddishguid");
                    double count = childjo.optDouble("num");
                    String[] pids = pid.split(",");
                    for(String p : pids){
                        for (int j = 0; j < dishlist.length(); j++) {
                            JSONObject jo = (JSONObject) dishlist.get(j);
                            if (jo.optInt("ifadddish")==1 && jo.optString("dishguid").equals(p)) {
                                double total = jo.optDouble("num")*count;
                                for (int k = 0; k < SharedData.gqdish.length(); k++) {
                                    JSONObject gq = (JSONObject) SharedData.gqdish.get(k);
                                    String gqid = gq.getString("DishGQ_Dish_ID");
                                    double gqnum = gq.getDouble("DishGQ_DishNum");
                                    if (gqid.equals(jo.optString("ID")) && total > gqnum) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }


        } catch (JSONException e) {

            e.printStackTrace();
        }
        return false;
    }

	public void checkHasDeskID(JSONObject jsonObj){
		try {
			// An existing deskId is kept as it is. The activity's deskId is only filled in when
			// the key is absent.
			if(!jsonObj.has("deskId")){
				jsonObj.put("deskId", deskId);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void changeItem(JSONObject jsonObj){
		try {
			JSONArray dishlist = (JSONArray) jsonObj.get("items");
			for (int i = 0; i < dishlist.length(); i++) {
				JSONObject childjo = (JSONObject) dishlist.get(i);
				// color_num is stripped from every item before the order is sent.
				if(childjo.has("color_num")){
					childjo.remove("color_num");
				}
				if (childjo.has("pcname")) {
					String name = childjo.optString("pcname");
					if(!CommonTool.isNull(name)){
						// Drops the last character of a non-empty pcname, so "ab," becomes "ab".
						// The item is changed in place, and each call removes one more character.
						name = name.substring(0,name.length()-1);
						childjo.put("pcname", name);
						childjo.put("pcmode", CommonUtils.PEICAI_MODE);
					}
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
    /**
     * 判断购物车中菜品是否包含临时时价
     */
    private boolean checkIsHaveTMLCDish() {
        try {
            JSONArray dishjson = new JSONArray();
            // Parses a copy of the stored order, so the local order is never modified here.
            // Returns true at the first dish that has a temporary price for the current TMLC id.
            // Returns false for an empty cart or on any exception.
            JSONObject josnorder = new JSONObject(localOrder.getJsonOrder(deskId).toString());
            JSONArray orderarray = josnorder.getJSONArray("items");
            for (int i = 0; i < orderarray.length(); i++) {
                JSONObject dish = (JSONObject) orderarray.get(i);
                String id = dish.getString("ID");						//菜品的id
                String tmlcid = we.getTmlcId();					//当前台面楼层的id
                String sig = usedatabase.gettmlcprice(tmlcid,id);	//获得该菜品临时时价的
                if(sig != null)
                    return true;
                else
                    continue;
            }
            return false;
        } catch (Exception e) {

            Log.v("zzzzzz", "checkIsHaveTMLCDish error " + e.toString());
            return false;
        }
    }
	JSONArray creatNewSongdanStr(JSONArray jsonarraySong) {// 创建送单的string
		JSONArray newDishSonArray = new JSONArray();
		try {

			for (int i = 0; i < jsonarraySong.length(); i++) {
				// addTime is stamped with the time the send string is built, not with the time the
				// dish was added. tzs is read as an int and every other field as a string. A
				// missing field ends the loop, and only the dishes copied before it are returned.
				JSONObject dish = jsonarraySong.getJSONObject(i);
				JSONObject newdish = new JSONObject();
				newdish.put("operatorID", dish.getString("operatorID"))
						.put("dishguid", dish.getString("dishguid"))
						.put("adddishguid", dish.getString("adddishguid"))
						.put("ifadddish", dish.getString("ifadddish"))
						.put("ID", dish.getString("ID"))
						.put("name", dish.getString("name"))
						.put("zuofajiajia", dish.getString("zuofajiajia"))
						.put("price", dish.getString("price"))
						.put("num", dish.getString("num"))
						.put("tzs", dish.getInt("tzs"))
						.put("zuofaid", dish.getString("zuofaid"))
						.put("kouweiid", dish.getString("kouweiid"))
						.put("isTaoCan", dish.getString("isTaoCan"))
						.put("addTime", Utils.stringifyDate(Calendar.getInstance()))
						.put("ccfsID", dish.getString("ccfsID"))
						.put("numOK", dish.getString("numOK"))
						.put("dishunit", dish.getString("dishunit"));
				newDishSonArray.put(newdish);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return newDishSonArray;
	}


}
