/*
 * Lists occupied desks for checkout and lets the user open a desk's order to settle it, or re-send
 * a payment that was stored locally but not yet recorded by the server. Ztinfo fetches every desk
 * from the remote "ListAllZhuoTai" call. Its onPostExecute splits the desks into the user's own
 * occupied desks (KtArray) and all occupied desks (AllktArray), rebuilds the floor tabs, and hands
 * off to applyDeskFilters. That method combines the selected floor (ChangeId), the desk scope and
 * the search text into a new JieSuanadapter. Screens launched with request code PAY_DONE trigger a
 * reload when they return.
 */
package com.pellatra.jiesuan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.Pay_Done_StateActivity;
import com.pellatra.R;
import com.pellatra.andex.BaseActivity;
import com.pellatra.entity.Desk;
import com.pellatra.entity.TingMianLouCen;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.PullToRefreshView;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.SharedData;
import com.pellatra.model.DonePayOrder;
import com.pellatra.model.DonePayOrder_Table;
import com.pellatra.newentity.BaseZhuoTaiView;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.sqlite.UseDatabase;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON arrays, ChangeId and currentDeskScopeFilter are activity state shared by the loading
 * task, the filter methods and the click handlers; they are read and replaced on each reload or
 * filter change.
 */
public class JieSuanMainActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
	Button btnAllFloor, btnMyDesk, btnAllDesk, clear;//区域全部 本人开台 全部开台 清空搜索
    Button   serchvisble;//搜索的显示隐藏
    LinearLayout layout1;//搜索布局的父布局

	protected static final int PAY_DONE = 666;//显示支付状态返回

	/**
	 * Holds the result of the latest applyDeskFilters call and is replaced as a whole each time,
	 * never appended to.
	 */
	JSONArray FiltArray = new JSONArray();
	JSONArray KtArray;//我开台的桌台数据
	JSONArray AllktArray;//全部开台的数据，不管是哪一方开台的
	JSONArray ZtArray;//得到的所有桌台数据
	ArrayList<TingMianLouCen> tmlc = new ArrayList<TingMianLouCen>();
	JieSuanadapter adapter;
	/**
	 * Selected floor TMLC_ID; an empty string means every floor, and selectTmlcFilter turns null
	 * into "" so this is never null.
	 */
	String ChangeId = "";
    private LinearLayout llTmlcTabs;
    /**
     * Maps each floor's TMLC_ID to its tab button; buildFloorFilterTabs rebuilds it and
     * updateFilterButtonState uses it to highlight the selected tab.
     */
    private Map<String, Button> tmlcTabButtons = new HashMap<>();
    private String currentDeskScopeFilter="my";//当前桌台归属筛选，本人开台 / 全部开台
    private static final String DESK_SCOPE_MY="my";
    private static final String DESK_SCOPE_ALL="all";
    private boolean hasBoundSearchWatcher=false;//搜索框监听器绑定标记，避免重复绑定
    TextView title;
	private UseDatabase useDatabase;//本地数据库

    GridView gvDesks;//桌位gridview
    private PullToRefreshView mPullToRefreshView;
    EditText inputSearch;//搜索  桌台号 拼音桌台号的编辑框
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desks);
        title=(TextView)findViewById(R.id.title);
		title.setText("结算");
		gvDesks = (GridView) findViewById(R.id.gv_desks);
		layout1=(LinearLayout)findViewById(R.id.liner1);
		layout1.setVisibility(View.VISIBLE);
		llTmlcTabs = (LinearLayout) findViewById(R.id.ll_tmlc_tabs);
        inputSearch = (EditText) findViewById(R.id.inputSearch);
		serchvisble=(Button) findViewById(R.id.btn_ss);
		serchvisble.setVisibility(View.GONE);
        clear=(Button)findViewById(R.id.clearbtn);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
		findViewById(R.id.diancai).setVisibility(View.GONE);
		findViewById(R.id.btn_banCi).setVisibility(View.GONE);
		btnAllFloor = (Button) findViewById(R.id.btn_all_desks);
		btnMyDesk = (Button) findViewById(R.id.btn_empty);
		btnAllDesk = (Button) findViewById(R.id.btn_area);
        Button btnSearch = (Button) findViewById(R.id.btn_bill);
        Button btnJiaoJie = (Button) findViewById(R.id.btn_close);
        Button btnYuding= (Button) findViewById(R.id.btn_booked);
		btnSearch.setVisibility(View.GONE);
		btnJiaoJie.setVisibility(View.GONE);
		btnYuding.setVisibility(View.GONE);
		((LinearLayout) btnMyDesk.getParent()).setWeightSum(2f);
		btnAllFloor.setText("全部");
		btnAllFloor.setVisibility(View.VISIBLE);
		Button btnAllState = (Button) findViewById(R.id.btn_status_all);
		btnAllState.setVisibility(View.GONE);
		clearButtonShadow(btnAllFloor);
		btnMyDesk.setText("本人开台");
		btnAllDesk.setText("全部开台");
		clear.setOnClickListener(this);
		btnAllFloor.setOnClickListener(this);
		btnMyDesk.setOnClickListener(this);
		btnAllDesk.setOnClickListener(this);
		useDatabase = new UseDatabase(context.getApplicationContext());
		serchvisble.setOnClickListener(this);
		// Highlights "全部" and "本人开台" right away, because ChangeId starts empty and the scope
		// starts as "my", even though the desk data is not loaded yet.
		updateFilterButtonState();

		// Loading is asynchronous, so the grid stays empty until Ztinfo.onPostExecute runs
		// applyDeskFilters.
		new Ztinfo(inputSearch).execute();
		// Runs while the desks are still loading; it only reads the local table, so it does not
		// wait for the remote data.
		check_Pay_State();
		new MyHttpUtil(this).banCiIfJieBan();


    }
	/**
	 * 检查是否有已付款但未同步至后台的订单
	 */
	private void check_Pay_State() {
		//查询已完成支付的订单数量
		int findPayZbState = SQLite.select().from(DonePayOrder.class).query().getCount();
		if (findPayZbState > 0) {
			CommonTool.ShowAlertWithYseNo(context, "提示", "有已完成付款，未同步至后台的订单，是否去同步",
					new CommonTool.AlertCallback() {
						@Override
						public void doConfirm() {
							// Uses PAY_DONE so that onActivityResult reloads the desk list when
							// the sync screen closes.
							startActivityForResult(new Intent(JieSuanMainActivity.this, Pay_Done_StateActivity.class), PAY_DONE);
						}

						@Override
						public void doCancel() {
							super.doCancel();
						}
					});
		}
	}
	@Override
	public void onClick(View v) {
        // Compares against the field references; the dynamic floor tabs have their own listeners,
        // so they never reach this method.
        if (v== btnAllFloor){
            selectTmlcFilter("");
        }
        else if (v== btnMyDesk){
            Log.d("当前位置","本人已开桌台");
            selectDeskScopeFilter(DESK_SCOPE_MY);//筛选自己开的台
        }
        else if (v== btnAllDesk){
            Log.d("当前位置","全部已开桌台");
            selectDeskScopeFilter(DESK_SCOPE_ALL);//筛选全部开的台
        }else if(v==serchvisble){
            if(layout1.getVisibility()==View.GONE){
                layout1.setVisibility(View.VISIBLE);
            }else{layout1.setVisibility(View.GONE);}
        }else if(v==clear){
            // Clearing the text fires the search watcher, which re-filters the grid, but only
            // after the first successful load has bound that watcher.
            inputSearch.setText("");
        }


	}

	/**
	 * Carries the background result to onPostExecute: body "" means success and body "异常" means
	 * failure, and t is set only on success.
	 */
	public class info {
		private String body;
		private ArrayList<TingMianLouCen> t;

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}

		public ArrayList<TingMianLouCen> getT() {
			return t;
		}

		public void setT(ArrayList<TingMianLouCen> t) {
			this.t = t;
		}
	}

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Each pull reloads everything; Ztinfo.onPostExecute ends the refresh indicator whether or
        // not the load succeeded.
        new Ztinfo(inputSearch).execute();
    }

	/**
	 * Floor and scope highlights are independent: "全部" is lit when ChangeId is empty, each floor
	 * tab is lit when its ID equals ChangeId, and exactly one scope button is lit because the
	 * scope is only ever "my" or "all".
	 */
	private void updateFilterButtonState() {
        updateFilterButtonStyle(btnAllFloor, TextUtils.isEmpty(ChangeId));
        updateFilterButtonStyle(btnMyDesk, DESK_SCOPE_MY.equals(currentDeskScopeFilter));
        updateFilterButtonStyle(btnAllDesk, DESK_SCOPE_ALL.equals(currentDeskScopeFilter));

        for(String tminID:tmlcTabButtons.keySet()){
            updateFilterButtonStyle(tmlcTabButtons.get(tminID),tminID.equals(ChangeId));
        }

	}
    
    /**
     * A null button is ignored, so callers can pass lookups that may miss.
     */
    private void updateFilterButtonStyle(Button button, boolean selected) {
        if (button == null) {
            return;
        }
        button.setSelected(selected);
        button.setTextColor(getResources().getColor(selected ? R.color.orangenew : R.color.black));
    }

    /**
     * Clears the old views and the map before adding new ones, so repeated reloads do not
     * duplicate tabs. If ChangeId names a floor no longer in SharedData.tmlc, no tab is lit, but
     * the filter still applies that ID.
     */
    private void buildFloorFilterTabs() {
        if(llTmlcTabs==null){return;}
        llTmlcTabs.removeAllViews();
        tmlcTabButtons.clear();

        for (int i=0;i<SharedData.tmlc.size();i++){
            final TingMianLouCen currentFloor=SharedData.tmlc.get(i);
            Button btnFloor=new Button(context);
            // Tabs are 36dp tall and wrap their text, with 10dp of space after each one.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dpToPx(36));
            layoutParams.rightMargin = dpToPx(10);
            btnFloor.setLayoutParams(layoutParams);
			btnFloor.setMinWidth(dpToPx(72));
			btnFloor.setMinimumWidth(dpToPx(72));
			btnFloor.setMinHeight(0);
			btnFloor.setMinimumHeight(0);
			btnFloor.setPadding(dpToPx(14), 0, dpToPx(14), 0);
			btnFloor.setSingleLine(true);
            btnFloor.setText(currentFloor.TMLC_Name);
            btnFloor.setTextSize(15);
            btnFloor.setBackgroundResource(R.drawable.bg_desk_floor_chip);
            clearButtonShadow(btnFloor);
            btnFloor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // currentFloor is a final copy taken per loop pass, so each tab filters by its
                    // own floor ID and not by the last floor in the list.
                    selectTmlcFilter(currentFloor.TMLC_ID);
                }
            });
            llTmlcTabs.addView(btnFloor);
            tmlcTabButtons.put(currentFloor.TMLC_ID,btnFloor);
        }
        updateFilterButtonState();
    }

    /**
     * Scales by screen density and rounds, e.g. density 2.0 × 36dp = 72px, and density 1.5 × 10dp
     * = 15px.
     */
    private int dpToPx(int dp) {
        return Math.round(getResources().getDisplayMetrics().density * dp);
    }

    /**
     * Removes the default raised shadow on API 21 and later; on older versions nothing is changed.
     */
    private void clearButtonShadow(Button button) {
        if (button == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setStateListAnimator(null);
            button.setElevation(0);
            button.setTranslationZ(0);
        }
    }

    /**
     * Changing the floor keeps the current scope and search text, because applyDeskFilters reads
     * all three.
     */
    private void selectTmlcFilter(String filterId){
        ChangeId = filterId == null ? "" : filterId;
        applyDeskFilters();
    }

    /**
     * Changing the scope keeps the selected floor and search text.
     */
    private void selectDeskScopeFilter(String scopeFilter) {
        currentDeskScopeFilter=scopeFilter;
        applyDeskFilters();
    }

    /**
     * Filters in order scope → floor → keyword. For example, scope "my", ChangeId "3" and keyword
     * "a" keep only the KtArray desks whose TMLC_ID is "3" and whose name, code or short name
     * contains "a". If the source array is null (before the first load or after a failure), the
     * grid gets an empty adapter.
     */
    private void applyDeskFilters() {
        JSONArray sourceArray=DESK_SCOPE_MY.equals(currentDeskScopeFilter)?KtArray:AllktArray;
        JSONArray filterArray=new JSONArray();
        String
                keyword=inputSearch==null?"":inputSearch.getText().toString().trim();

        if(sourceArray!=null){
            for(int i=0;i<sourceArray.length();i++){
                try {
                    // Null entries are skipped instead of being passed on as empty cells.
                    if(sourceArray.isNull(i)){continue;}
                    JSONObject zhuo=sourceArray.getJSONObject(i);
                    if(!TextUtils.isEmpty(ChangeId) && !ChangeId.equals(zhuo.optString("TMLC_ID"))){
                        continue;
                    }

                    if(!matchDeskKeyword(zhuo,keyword)){
                        continue;
                    }
                    filterArray.put(zhuo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        FiltArray=filterArray;
        // A fresh adapter is set on each call instead of updating the old one, so scroll position
        // is not kept across filter changes.
        adapter = new JieSuanadapter(context,filterArray);
        gvDesks.setAdapter(adapter);
        updateFilterButtonState();
    }

    /**
     * Case-insensitive substring test over the three fields joined with no separator. For example,
     * name "大厅1", code "A01" and short name "dt1" give "大厅1a01dt1", so "DT" matches. A keyword can
     * also match across a join, e.g. "1a". An empty keyword matches every desk.
     */
    private boolean matchDeskKeyword(JSONObject zhuo,String keyword) {
        if(TextUtils.isEmpty(keyword)) {return true;}
        String deskName=zhuo.optString("ZT_Name");
        String deskCode=zhuo.optString("ZT_Code");
        String deskShortName=zhuo.optString("ZT_ShortName");
        String searchKeyword=keyword.toLowerCase();

        return (deskName+deskCode+deskShortName).toLowerCase().contains(searchKeyword);
    }

    /**
     * Chooses the parse pattern by the presence of 'T' or '/', otherwise a dash-and-space layout,
     * and returns only hours and minutes; a time part of 18:45:10 gives "18:45". Empty input gives
     * "", and unparseable input is returned unchanged.
     */
    private String formatDeskTime(String orderTime) {
        if(TextUtils.isEmpty(orderTime)){return "";}
        try {
            SimpleDateFormat inputFormat;
            if (orderTime.indexOf("T")!=-1){
                inputFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            }
            else if(orderTime.indexOf("/")!=-1){
                inputFormat=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            }
            else {
                inputFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }
            Date date=inputFormat.parse(orderTime);
            if(null==date){return orderTime;}
            return new SimpleDateFormat("HH:mm").format(date);
        }catch (Exception ignored){
            return orderTime;
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PAY_DONE) {
			new Ztinfo(inputSearch).execute();
		}
	}

	/**
	 * Shows a loading dialog in onPreExecute, fetches and converts the desk list in the background
	 * into the outer ZtArray, and derives the scope arrays on the UI thread in onPostExecute.
	 */
	class Ztinfo extends AsyncTask<String, String, info> {
		Dialog pDialog;
		    public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port
		            + "/webserver/WebService/BaseService.asmx";
		    public String WEB_SERVICE_YUDING = "http://" + SharedData.ip + ":" + SharedData.port
		            + "/webserver/WebService/YuDingService.asmx";
		/**
		 * Holds the same search box the activity passes in; onPostExecute binds the watcher to it.
		 */
		EditText inputSearch;
		public Ztinfo(EditText inputSearch){
            this.inputSearch=inputSearch;
        }
		@Override
		protected info doInBackground(String... zt_Area) {
			info i = new info();
			try {
				String strZt;
				// "ListAllZhuoTai" takes no arguments, so null is passed.
				strZt = RemoteTool.callRemote(context,
						"ListAllZhuoTai", null);
				Logger.w("ListAllZhuoTai:" + strZt);
				ZtArray = RemoteTool.convertListToJson(RemoteTool.toObjectList(
						strZt, BaseZhuoTaiView.class, true));
				// Takes the floor list already held in SharedData; this task does not fetch
				// floors.
				tmlc = (ArrayList<TingMianLouCen>) SharedData.tmlc;
				i.setT(tmlc);
				i.setBody("");
			} catch (Exception e) {
				i.setBody("异常");
				Log.e("错误日志信息", e.toString());
			}
			return i;
		}

		@Override
		protected void onPostExecute(info result) {
            // Done before the success check so that the dialog and the pull indicator are cleared
            // on both outcomes.
            pDialog.dismiss();
            mPullToRefreshView.onHeaderRefreshComplete();
			if (result.getBody().equals("异常")) {
				CommonTool.showtoast(context, "数据异常");
			} else {
				// The sorted copy, ordered by DisplayID, is stored globally and is what AllktArray
				// is built from.
				SharedData.Allzt = new JSONArray();
				SharedData.Allzt = RemoteTool.sortJsonArrayByDate(ZtArray,
						"DisplayID");
				try {//我的已开台的，本人已台
					// Built from ZtArray in the order received, while AllktArray walks the sorted
					// SharedData.Allzt, so the two scopes can list desks in different orders.
					KtArray = new JSONArray();
					for (int i = 0; i < ZtArray.length(); i++) {
						JSONObject obj = (JSONObject) ZtArray.get(i);
						// Only desks with ZT_OrderInfo "2" or "5" that were opened by the current
						// operator are kept. A desk missing any of these keys throws, which ends
						// the loop with the desks collected so far.
						if (obj.getString("ZT_OrderInfo").equals("2")
								|| obj.getString("ZT_OrderInfo").equals("5")) {
							if (obj.getString("Operator_Id").equals(SharedData.operatorId)) {
								KtArray.put(obj);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {//所有的已开台的    不论哪一位操作  全部已台
					AllktArray = new JSONArray();
					for (int i = 0; i < SharedData.Allzt.length(); i++) {
						JSONObject obj = (JSONObject) SharedData.Allzt
								.get(i);
						// Same status test as above but with no operator check, so every user's
						// occupied desks are kept.
						if (obj.getString("ZT_OrderInfo").equals("2")
								|| obj.getString("ZT_OrderInfo").equals("5")) {
							AllktArray.put(obj);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
                // Tabs are rebuilt before filtering so that updateFilterButtonState, called at the
                // end of applyDeskFilters, can highlight the new tabs.
                buildFloorFilterTabs();
                applyDeskFilters();

                // The watcher is bound only once, after the first successful load, so refreshes do
                // not stack listeners that would each re-filter on every keystroke.
                if(!hasBoundSearchWatcher){
                    inputSearch.addTextChangedListener(new watcher());
                    hasBoundSearchWatcher=true;
                }
			}

		}

		@Override
		protected void onPreExecute() {
			pDialog = CreatDialog.createLoadingDialog(context,
					"加载桌台数据······");
			pDialog.show();
		}
	}

	/**
	 * Re-runs applyDeskFilters on every text change, so typing filters within the current floor
	 * and scope.
	 */
	class watcher implements TextWatcher{


		@Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            applyDeskFilters();

        }

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}

        public void afterTextChanged1(Editable s) {

        }
    }

	/**
	 * Fetches the order linked to one desk and, on success, opens JieSuanOrderActivity with the
	 * returned order JSON, the desk name and the desk ID.
	 */
	class GetOrderRelatedInfo extends AsyncTask<String, String, Boolean> {
		String ZtId = null;
		String ZtName;
		String errorValue;
		boolean result;
		Desk deskinfo = null;
		String orderObjStr = "";
		Dialog pDialog;
		String printzd;

		public GetOrderRelatedInfo(String ztID, String ztName) {
			this.ZtId = ztID;
			ZtName = ztName;
		}

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				// The reply is JSON with a boolean "result" plus "value" on success or "errorInfo"
				// on failure.
				String res = RemoteTool.callRemote(context,
						"getRelatedOrderInfoForZhuoTai", new String[] { ZtId },
						"1");
				Logger.w("getRelatedZhuoTai: " + ZtId);
				Logger.w("getRelatedZhuoTai: " + res);
				JSONObject reObj = new JSONObject(res);
				result = reObj.getBoolean("result");
				if (result) {
					orderObjStr = reObj.getString("value");
				} else {
					errorValue = reObj.getString("errorInfo");
				}
			} catch (Exception ex) {
				// Any exception leaves result at its default false, so onPostExecute shows this
				// message.
				errorValue = ex.getMessage();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			if (!result) {
				CommonTool.showtoast(context, errorValue);
			} else {
				try {
					Intent intent = new Intent(JieSuanMainActivity.this,
							JieSuanOrderActivity.class);
					intent.putExtra("orderdata", orderObjStr);
					intent.putExtra("ztname", ZtName);
					intent.putExtra("ztid", ZtId);

					// PAY_DONE makes the desk list reload when the order screen returns.
					startActivityForResult(intent, PAY_DONE);
				} catch (Exception ex) {
					RefershWifi();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = CreatDialog.createLoadingDialog(context,
					"加载数据········");
			pDialog.show();
			pDialog.findViewById(R.id.btnDishmiss).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Its KtArray field hides the activity's field of the same name and holds the filtered array
	 * passed in, not the activity's own-desks list.
	 */
	public class JieSuanadapter extends BaseViewAdapter {
		public JSONArray KtArray = new JSONArray();

		public JieSuanadapter(Context c, JSONArray object) {
			super(c);
			KtArray = object;
		}

		@Override
		public int getCount() {
			if (KtArray != null) {
				return KtArray.length();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (KtArray != null) {
				try {
					return KtArray.get(position);
				} catch (JSONException e) {
					return null;
				}
			}
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates and caches the child views only when there is no view to recycle; recycled
			// views reuse the holder stored in the tag.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.desks_item, parent, false);
				ViewHolder mViewHolder = new ViewHolder();
            	mViewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_desk_name);
				mViewHolder.tvOrderedFlag = (TextView) convertView.findViewById(R.id.tv_ordered_flag);
				mViewHolder.tvPeople = (TextView) convertView
						.findViewById(R.id.tv_people);
				mViewHolder.tvTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				mViewHolder.layoutDeskTime = (LinearLayout) convertView.findViewById(R.id.layout_desk_time);
				mViewHolder.tvBottomInfo = (TextView) convertView
						.findViewById(R.id.tv_bingtai);
				mViewHolder.tvPrice = (TextView) convertView
						.findViewById(R.id.tv_zt_price);
				convertView.setTag(mViewHolder);
			}
			try {
            	if(KtArray.isNull(position)){
            		return convertView;
            	}
				ViewHolder mHolder = (ViewHolder) convertView.getTag();
				final JSONObject obj = (JSONObject) KtArray.get(position);
				final String ZtID = obj.getString("ZT_ID");
				// Checks the local paid-order table for this desk each time the cell is bound; the
				// result drives both the label and the click behaviour.
				final boolean isDoEDPayOrder=SQLite.select().from(DonePayOrder.class).where(DonePayOrder_Table.Zt_ID.eq(ZtID)).query().getCount()>0;
				mHolder.tvName.setText(obj.optString("ZT_Name"));
				// Every field is reset before filling, because a recycled cell still shows the
				// previous desk's people count, time and price.
				mHolder.tvOrderedFlag.setVisibility(View.GONE);
				mHolder.tvPeople.setText("");
				mHolder.tvPeople.setVisibility(View.INVISIBLE);
				mHolder.layoutDeskTime.setVisibility(View.INVISIBLE);
				mHolder.tvTime.setText("");
				mHolder.tvBottomInfo.setVisibility(View.VISIBLE);
				mHolder.tvPrice.setText("");
				mHolder.tvPrice.setVisibility(View.GONE);

				String peopleNum=obj.optString("PeopleNum");
				// An empty value or "-1" keeps the people count hidden.
				if(!TextUtils.isEmpty(peopleNum) && !"-1".equals(peopleNum)){
					mHolder.tvPeople.setText(peopleNum+"人");
					mHolder.tvPeople.setVisibility(View.VISIBLE);
				}
				String orderTime=formatDeskTime(obj.optString("Order_Time"));
				if(!TextUtils.isEmpty(orderTime)){
					mHolder.layoutDeskTime.setVisibility(View.VISIBLE);
					mHolder.tvTime.setText(orderTime);
				}
				// The first match wins: pay queue "封账", then locked "锁定", then the local paid
				// record "已买单", then status 5 "部分买单", otherwise "开台". For example, a locked desk
				// that also has a local paid record shows "锁定".
				int orderInfo=obj.optInt("ZT_OrderInfo");
				boolean isEnterPayQueue=obj.optInt("IsEnterPayQueue")==1;
				boolean isLocked=obj.optInt("IsLocked")==1;
				if(isEnterPayQueue){
					convertView.setBackgroundResource(R.drawable.bg_desk_card_close);
					mHolder.tvBottomInfo.setText("封账");
				}else if(isLocked){
					convertView.setBackgroundResource(R.drawable.bg_desk_card_close);
					mHolder.tvBottomInfo.setText("锁定");
				}else if(isDoEDPayOrder){
					convertView.setBackgroundResource(R.drawable.bg_desk_card_open);
					mHolder.tvBottomInfo.setText("已买单");
				}else if(orderInfo==5){
					convertView.setBackgroundResource(R.drawable.bg_desk_card_open);
					mHolder.tvBottomInfo.setText("部分买单");
				}else{
					convertView.setBackgroundResource(R.drawable.bg_desk_card_open);
					mHolder.tvBottomInfo.setText("开台");
				}
				// A desk with a local paid record asks whether to resend that payment; any other
				// desk loads its order for checkout.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							if(isDoEDPayOrder){
								CommonTool.ShowAlertWithYseNo(context, "提示", "已付款,未与后台同步成功，是否同步", new CommonTool.AlertCallback(){
									@Override
									public void doConfirm() {
										// Reads the stored row again when the user confirms; a
										// missing row produces a toast instead of a sync.
										DonePayOrder donePayOrder=SQLite.select().from(DonePayOrder.class).where(DonePayOrder_Table.Zt_ID.eq(ZtID)).querySingle();
										if (donePayOrder!=null){
											Logger.w("同步订单数据___"+donePayOrder.toString());
											// Back pay type "2" sends the order SN and the
											// Base64-encoded message. Other types send null for
											// those and pass the received amount as a string in
											// the next argument.
											if("2".equals(donePayOrder.getBackPayType())){
												new MyHttpUtil(JieSuanMainActivity.this).addJieSuan(donePayOrder.getOrderID(), Integer.parseInt(donePayOrder.getBackPayType()),
														donePayOrder.getOutTradeNo(),donePayOrder.getShiShouMoney(), donePayOrder.getOrderSN(),
														CommonTool.encodeBase64(donePayOrder.getMessage()),null,donePayOrder.getWayUID(),PAY_DONE,ZtID,null);

											}else{
												new MyHttpUtil(JieSuanMainActivity.this).addJieSuan(donePayOrder.getOrderID(), Integer.parseInt(donePayOrder.getBackPayType()),
														donePayOrder.getOutTradeNo(),donePayOrder.getShiShouMoney(), null,null,String.valueOf(donePayOrder.getShiShouMoney()),donePayOrder.getWayUID(),PAY_DONE,ZtID,null);

											}
											// Reloads the desk list after issuing the sync call so
											// that the cell's labels are recomputed.
											new Ztinfo(inputSearch).execute();
										}else{
											CommonTool.showtoast(context, "恢复数据失败");
										}

									}
									@Override
									public void doCancel() {
										super.doCancel();
									}
								});
							}else{
								new GetOrderRelatedInfo(ZtID,obj.getString("ZT_Name")).execute();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}


		/**
		 * Caches the child views of one desk cell so that getView does not repeat findViewById on
		 * recycled cells.
		 */
		class ViewHolder {
            TextView tvName;
            TextView tvOrderedFlag;
			TextView tvPeople;
			TextView tvTime;
			LinearLayout layoutDeskTime;
			TextView tvPrice;
			TextView tvBottomInfo;
		}
	}
}
