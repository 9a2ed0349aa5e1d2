/*
 * Shows the desks held in SharedData.Allzt as a colour-coded grid, filtered by the search box, and
 * routes each desk to the next step. A tap fetches that desk's live record from BaseService and,
 * by its state, asks to clear it, goes on to ordering, shows its reservation, or asks for a head
 * count and opens it. A long press on an opened desk sends a customer slip or a statement to a
 * chosen printer. The reservation dialogs share the MulSelectZtID and MulSelectZtName selection
 * lists and the KongArray list of free desks. Each network call runs in an AsyncTask whose
 * onPostExecute reads fields set in the background; a successful opening patches the matching
 * Allzt row, then starts MenuTabActivity and finishes this screen.
 */
package com.pellatra.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.entity.Desk;
import com.pellatra.entity.Order;
import com.pellatra.entity.OrderDeskDish;
import com.pellatra.entity.OrderDeskRelation;
import com.pellatra.entity.TingMianLouCen;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Most state is held in activity fields that the inner adapters, listeners and AsyncTasks all read
 * and write. pDialog is reassigned by every task's onPreExecute, so each onPostExecute dismisses
 * whichever loading dialog was created last.
 */
public class SearchDesk extends BaseActivity {
	private EditText inputSearch;
	private Button clear,queryback;
	private TextView title;
	private GridView gvDesks;
	private DeskGridViewAdapter ztadapter;
	private Use we = new Use();
	/**
	 * The order of the two entries is relied on by DailogDanzi: index 0 runs Keyong (the customer
	 * slip) and index 1 runs DuiZang (the statement).
	 */
	private ArrayList<String> DaYin = new ArrayList<String>();
	/**
	 * Floor or area list for the popup grid; showPop fills it once, on first use, from
	 * SharedData.tmlc and appends an "all" entry.
	 */
	private List<TingMianLouCen> Atmlc = new ArrayList<TingMianLouCen>();
	private Dialog pDialog;
	private AlertDialog customDialog;
	private LocalOrder localOrder;
	private static final int MessageFaile = 1;
	private static final int MessageSuccess = 0;
	/**
	 * Created while the activity is constructed, so it delivers to that thread. Only
	 * MessageSuccess shows a toast; MessageFaile reaches the switch and produces no visible
	 * effect.
	 */
	private Handler myhandler	= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case MessageSuccess:
				Toast.makeText(getApplicationContext(), "刷新成功", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * Reloads every desk from the server. It first asks for the server time and passes it as
	 * eat_time, so desk states are computed for that moment and not for the device clock.
	 */
	Runnable DeskRun = new Runnable() {
		
		public void run() {
			try{
				Object servertime = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetServerTime",new String[] {},"");
				// The eleven parameter names line up, one for one, with the eleven values that
				// follow; the last value is the raw order clause, which sorts desks by ZT_No read
				// as an integer.
				Object Ztinfo = WebServiceTool.callWebservice(WEB_SERVICE_YUDING, "ListZTInfoJsonAll", new String[]{"canbie_id", "eat_time","md_id","tm_id","phone","username","zt_name","yd_status","renshu","zt_status","order"}, SharedData.testcb,servertime.toString(),Constants.MD_ID,"","","","",1,-1,1, " order by  Convert(int,view_ztinfo.ZT_No) ");
				if (Ztinfo != null) {
					JSONArray AllZtArray = new JSONArray(Ztinfo.toString());
					SharedData.Allzt=null;
					// Unlike Refersh, this path stores the array after passing it through
					// RemoteTool.sortJsonArrayByDate keyed on DisplayID.
					SharedData.Allzt = RemoteTool.sortJsonArrayByDate(AllZtArray, "DisplayID");
					myhandler.obtainMessage(MessageSuccess).sendToTarget();
				}
			}catch(Exception e){
				e.printStackTrace();
				myhandler.obtainMessage(MessageFaile).sendToTarget();
			}
		}
	};
	private Thread mythread;
	/**
	 * Creates the thread lazily and returns the same Thread object on every later call; a Java
	 * Thread can be started only once, so callers get no fresh run from a second start.
	 */
	public Thread getInstance()
	{
		if(mythread==null)
		{
			mythread = new Thread(DeskRun);
		}
		return mythread;
	}
	/**
	 * Built once when the activity object is constructed, so a later change to SharedData.ip or
	 * port does not reach these URLs until the activity is created again.
	 */
	public String WEB_SERVICE_BASE = "http://"+SharedData.ip+":"+SharedData.port+"/webserver/WebService/BaseService.asmx";
	public String WEB_SERVICE_YUDING = "http://"+SharedData.ip+":"+SharedData.port+"/webserver/WebService/YuDingService.asmx";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_desk);
		localOrder = new LocalOrder(context);
		title = (TextView) findViewById(R.id.title);
		inputSearch = (EditText) findViewById(R.id.inputSearch);
		clear = (Button) findViewById(R.id.clearbtn);
		queryback = (Button) findViewById(R.id.queryback);
		title.setText("选桌台");
		DaYin = new ArrayList<String>();
		DaYin.add("客用单");
		DaYin.add("对账单");
		// Must run before showPop, which calls showAsDropDown on mypopupWindow and fills
		// tmlcgrildview, both created here.
		initPopWindow1();
		sdlg = new SimpleDialog(context);
		clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				inputSearch.setText("");
			}
		});
		queryback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When the reservation desk editor is still open, the shared multi-selection is
				// cleared so the next reservation dialog starts empty. The onKeyDown back-key path
				// does the same.
				if(ztdialog!=null&&ztdialog.isShowing()){
					//清除选中的多台数据
				MulSelectZtID.clear();
				MulSelectZtName.clear();
				}
				// Drops the nowlocal entry from the local order preferences before closing;
				// onKeyDown repeats this for the hardware back key.
				localOrder.prefs.edit().remove("nowlocal").commit();
				finish();
			
			}
		});
		gvDesks = (GridView) findViewById(R.id.gv_desks);
		
		gvDesks.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				try{
					// The deskStatus key read two lines below is not sent by the server;
					// DeskGridViewAdapter.getView writes it while drawing the cell, so a pressed
					// cell carries the value from its last render (3 means opened).
					JSONObject object = (JSONObject) ztadapter.DjdeskItems.get(position);
					final String DeskId = object.getString("ZT_ID");
					if(object.getInt("deskStatus")==3){
					//选择打印机的位置编号
				    String[] Itemid;
					// With printnumber "1" the printer choice is skipped and printer "1" is stored
					// in we before the slip-type list is shown.
					if(SharedData.printnumber.equals("1")){
	                //打印
	                we.setAa("1");
	                AlertDialog.Builder builder = new AlertDialog.Builder(context);
	                builder.setTitle("选择打印单类型");
	                String[] Items = DaYin.toArray(new String[DaYin.size()]);
	                builder.setItems(Items, new  DailogDanzi(DeskId));
	                builder.setNegativeButton("取消", null);	
	                builder.create().show();
			   		
				}
				else{
					// Builds the list of printer numbers; for example printnumber "3" gives
					// {"1","2","3"}. Text that is not a number throws here, and the catch below
					// only logs it.
					int IntPrintNum = Integer.parseInt(SharedData.printnumber);
	            	Itemid = new String[IntPrintNum];
	            	for(int i =0;i<Itemid.length;i++){
	            		Itemid[i]=""+(i+1);
	            }
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("选择打印机编号");
				builder.setItems(Itemid, new DailogLouceng(DeskId) );
				builder.setNegativeButton("取消", null);	
				builder.create().show();	
			   		}
					}
					else{
						CommonTool.showtoast(context, "该桌台不能打印账单");
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
				// Returning true consumes the long press, so the short-click listener does not
				// also fire for the same touch.
				return true;
			}
		});
		gvDesks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					
					try{
						// Stops before any work when CommonTool.isWifiOK reports no connection,
						// because the next step always calls the server.
						if(!CommonTool.isWifiOK(context)){
							CommonTool.showtoast(context, "wifi连接异常");
							return;
						}
						JSONObject object = (JSONObject) ztadapter.DjdeskItems.get(position);
						String DeskId = object.getString("ZT_ID");
						String DeskName = object.getString("ZT_Name");
						String TmlcId = object.getString("TMLC_ID");
						// These two reads keep no result; getInt and getString throw JSONException
						// when a key is missing, so a malformed row ends in the catch below and
						// GetZtInfo is never started.
						object.getInt("ZT_OrderInfo");
						object.getString("YD_Guid");
						String PeopleNum = object.getString("PeopleNum");
						// The grid uses -1 for "no head count"; it becomes an empty string so no
						// count is pre-filled for later steps.
						if(PeopleNum.equals("-1")){
							PeopleNum = "";
						}
						//判断是否有预订状态
						new GetZtInfo(DeskId,PeopleNum,DeskName,TmlcId).execute();	
					}
					catch(Exception e){
						e.printStackTrace();
					}
			}
		}); 
		
		// The grid's adapter is created only inside this watcher, so the desk list appears or
		// changes when the search text changes, including the clearing done in onResume.
		inputSearch.addTextChangedListener(new watcher1());
	}


	/**
	 * Asks for a head count and then opens the desk. kt_style "last" skips the server call and
	 * goes straight to ordering with status 1 and an empty order id; any other value opens through
	 * SanKeKaiTai.
	 */
	void InputRsDialog(Desk deskinfo,String kt_style){
		//KT_Style:last为最后一次开台方式
		InputZtNum numdialog = new InputZtNum(context, deskinfo.ZT_Name, new com.pellatra.andex.Callback<String>() {

			public void invoke(String peoplenum) {
				//开台 如果是最后一次开台方式则直接开台结束
				if(kt_style.equals("last")){
					// Status 1 and the empty reservation, MereID and OrderID values tell
					// MenuTabActivity that no server opening took place on this screen.
					startOrderActivity(deskinfo.ZT_ID, deskinfo.ZT_Name, peoplenum,1,"",deskinfo.TMLC_ID,"","");
				}else{
					//是否绑定餐位费
				if(Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isBindZTF",false))){
					// With the isBindZTF setting on, the user picks the web method: confirming
					// calls KaiTaiByMobile, cancelling calls KaiTaiByMobileNoAutoConsume. With the
					// setting off, KaiTaiByMobile is always used.
					TipsDialog dialog = new TipsDialog(context);
					dialog.setTips("是否添加餐位费");
					dialog.showDialog();
					dialog.setCancelListener(new TipsDialog.CancelListener() {
						@Override
						public void onCancel() {
							new SanKeKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, peoplenum, deskinfo.ZT_Name,"","KaiTaiByMobileNoAutoConsume").execute();
						}
					});
					dialog.setSureListener(new TipsDialog.SureListener() {
						@Override
						public void onsure() {
							new SanKeKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, peoplenum, deskinfo.ZT_Name,"","KaiTaiByMobile").execute();
						}
					});
				}else{
					new SanKeKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, peoplenum, deskinfo.ZT_Name,"","KaiTaiByMobile").execute();
				}
				}
			}

			public void invoke() {
			}

			public void invoke(Object... o) {
			}
		});
		numdialog.show();
	}
	/**
	 * Mirrors a desk's server state into its SharedData.Allzt row: Memo_2 "1" forces ZT_OrderInfo
	 * 5, the value the grid draws as awaiting checkout; otherwise the server's ZT_OrderInfo is
	 * copied. Each row whose ZT_ID matches is updated.
	 */
	private void changDeskStatus(Desk deskinfo){
		try{
			JSONObject object;
			for(int j=0;j<SharedData.Allzt.length();j++){
				object = (JSONObject)SharedData.Allzt.get(j);
				if(object.getString("ZT_ID").equals(deskinfo.ZT_ID)){
					if(deskinfo.Memo_2.equals("1")){
						object.put("ZT_OrderInfo",5);
					}else{
						object.put("ZT_OrderInfo",deskinfo.ZT_OrderInfo);
					}
					SharedData.Allzt.put(j,object);	
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
//设置界面全屏
	private void setParams(ViewGroup.LayoutParams params)
	{
		DisplayMetrics outMetrics = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);  
		Rect outRect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect); 
		// Sizes a dialog to fill the screen below the status bar: for example a 1080x1920 display
		// whose visible frame starts at top 72 gives a 1080x1848 window.
		params.height = outMetrics.heightPixels-outRect.top;
		params.width = outMetrics.widthPixels;
	}
//填充数据
	class DeskGridViewAdapter extends BaseViewAdapter {
		/**
		 * Public and reassigned from outside, for example by the desk-clearing callback, which
		 * points it back at the full SharedData.Allzt and calls notifyDataSetChanged.
		 */
		public JSONArray DjdeskItems;

		public DeskGridViewAdapter(Context context,JSONArray objects) {
			super(context);
			this.DjdeskItems = objects;
		}

		public int getCount() {
			return DjdeskItems.length();
		}

		public Object getItem(int position) {
			return this.DjdeskItems.opt(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Draws one desk cell and, as a side effect, stores the derived status (1 free, 2
		 * reserved, 3 opened) back into the row under deskStatus, which the long-press handler
		 * reads.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder = null;

			if (view == null) {
				// 加载layout
				view = this.mLayoutInflater.inflate(R.layout.desks_item, null);
				view.setClickable(false);
				view.setFocusable(false);
				// A new ViewHolder saves itself as the view's tag, so a recycled convertView
				// always carries the holder read in the else branch.
				holder = new ViewHolder(view);
			} else {
				// 获得唯一标识
				holder = (ViewHolder) view.getTag();
			}
			JSONObject object = (JSONObject) this.DjdeskItems.opt(position);
			try {
				// Every field is reset first because convertView may still show another desk's
				// marker, texts or background.
				holder.myimage.setVisibility(View.INVISIBLE);
				holder.tvPeople.setVisibility(View.VISIBLE);
				holder.tvStatus.setText("");
				holder.tvtime.setText("");
				holder.tvPeople.setText("");
				// The marker image shows only when localOrder has stored order items for this
				// ZT_ID.
				view.setBackgroundResource(R.color.white);
				//本地存有该桌台的点菜数据时显示标记
                if(localOrder.getJsonOrderItems(object.getString("ZT_ID")).length()!=0){
              	holder.myimage.setVisibility(View.VISIBLE);
                 }
				String zt_bt =object.getString("ZT_ButtonCode");
				String zt_name = object.getString("ZT_Name");
				holder.tvbingtai.setText(zt_bt);
				holder.tvName.setText(zt_name);
				//1、判断是否为空台3种情况    
				int deskStatus = object.getInt("ZT_OrderInfo");
				//1为空台 2为预定 3为已开台
				int status = 2;
				// ZT_OrderInfo 2 is an opened desk and 5 an opened desk awaiting checkout; both
				// count as status 3 and differ only in background and label.
				if (deskStatus == 2 || deskStatus == 5) {
					if(deskStatus == 5){
						view.setBackgroundResource(R.color.jiezhang);
					}else{
					view.setBackgroundResource(R.color.kdeskbg);
					}
					//判断使用时间
					String OrderTime = object.getString("Order_Time");
					// An empty Order_Time shows only the label, with no time text.
					if(OrderTime.equals("")){
						if(deskStatus == 5){
							holder.tvStatus.setText(" 待结账");
						}else{
                    	holder.tvStatus.setText(" 开台");
						}
					}else{
						//将时间进行转换
						Date d;
            	
						try {
							// Times containing "T" are parsed as ISO-style yyyy-MM-dd'T'HH:mm:ss
							// and others as yyyy/MM/dd; the slash form is what the opening tasks
							// write locally.
							if(OrderTime.indexOf("T")!=-1)
							{
								d = new SimpleDateFormat("yyyy-MM-dd'T'" +"HH:mm:ss").parse(OrderTime);
							}
							else 
							{
            	    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            		d = format.parse(OrderTime);
							}
						} catch (Exception e1) {
							// Any parse failure above falls back to the dash form; if that also
							// fails, the exception reaches the outer catch and the cell keeps
							// whatever was already set.
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							d = format.parse(OrderTime);
						}
            	Date day=new Date();
            	//1代表显示开台时长，0代表显示开台时间
            	String time = "";
            	// The isShowKaiTaiDuration setting chooses between elapsed minutes and the clock
            	// time of opening.
            	if(Boolean.parseBoolean(AndroidUtils.getGlobalSetting(SearchDesk.this, "isShowKaiTaiDuration",false))){
            		//开台时长
            		long shichang = (day.getTime() - d.getTime()) / (1000 * 60);
            		// Whole minutes since opening: opened at 12:00 and drawn at 12:45 gives
            		// (2,700,000 ms) / 60,000 = 45, shown as 45分钟. A future time, as from clock
            		// skew, is shown as 0.
            		if(shichang >=0){
            			time = shichang+"分钟";
            		}else{
            			time = "0分钟";
            		}
            	}else{
            		// Hour and minute are not zero-padded: 9:05 is shown as 9点5分.
            		time=""+d.getHours() + "点"+d.getMinutes()+"分";
            	}
            	holder.tvtime.setText(time+" 开");
            	if(deskStatus == 5){
            		holder.tvStatus.setText(" 待结账");
                 	}else{
                	holder.tvStatus.setText(" 开台");
                 	}
				}
                 	// PeopleNum -1 hides the count instead of showing it.
                 	if(object.getString("PeopleNum").equals("-1")){
						holder.tvPeople.setVisibility(View.INVISIBLE);
					}else{
						holder.tvPeople.setText("(共"+object.getString("PeopleNum")+"人)");
					}
					// Set only after every field read above has succeeded; if a read throws,
					// deskStatus is not written for this row.
					status = 3;
				} else if (Utils.isEmpty(object.getString("YD_Guid")) && deskStatus==0) {
					//空台
					status = 1;
					// A desk counts as free only when it has no reservation id and ZT_OrderInfo is
					// 0; any other combination falls through to the reserved branch.
					view.setBackgroundResource(R.color.kongdeskbg);
					holder.tvStatus.setText("空台");
					holder.tvtime.setVisibility(View.VISIBLE);
					holder.tvPeople.setText("(上限"+object.getString("MaxPeopleNum")+"人)");
				} else {
					//2、判断是否有预定
					view.setBackgroundResource(R.color.yuding);
					// The reserved branch also catches any ZT_OrderInfo value not handled above
					// while a reservation id is present.
					status = 2;
					// RenShu is the reserved head count; "0" hides it.
					if(object.getString("RenShu").equals("0")){
						holder.tvPeople.setVisibility(View.INVISIBLE);
					}else{
					holder.tvPeople.setText("(共"+object.getString("RenShu")+"人)");
					}
					
            		// With no eat time the cell keeps its cleared texts, so no 预定 label is shown.
            		String EatTime = object.getString("YD_EatTime");
            		if(EatTime.equals("")){
            		}else{
            			//将时间进行转换
            			Date d;
            			// Parse order is the reverse of the opened branch: dash form first, slash
            			// form as fallback.
            			try{
            				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            				d = format.parse(EatTime);
            			}catch(Exception e){
            				SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            				d = format.parse(EatTime);
            			}
            			Date day=new Date();
            			//1代表显示开台时长，0代表显示开台时间
            			String time = "";
            			if(Boolean.parseBoolean(AndroidUtils.getGlobalSetting(SearchDesk.this, "isShowKaiTaiDuration",false))){
            				//预定到已经来开台的时间差
            				long shichang = (day.getTime() - d.getTime()) / (1000 * 60);
            				// Here the minutes run from the reserved eat time; a time still in the
            				// future shows 0分钟.
            				if(shichang >=0){
            					time = shichang+"分钟";
            				}else{
            					time = "0分钟";
            				}
            			}else{
            				time=""+d.getHours() + "点"+d.getMinutes()+"分";
            			}
            			holder.tvtime.setText(time);
            			holder.tvStatus.setText("预定");
            		}
				}
				// JSONObject.put changes the shared row in place, so this value is visible to
				// every holder of the same array, including SharedData.Allzt when the grid shows
				// it unfiltered.
				object.put("deskStatus", status);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}
	}
	class DeskViewHolder {
		TextView tvName;
		TextView tvPeople;
		TextView tvStatus;
		TextView tvTime;
	}
	/**
	 * Looks up the six child views once and attaches itself as the view's tag, so later getView
	 * calls reuse the lookups.
	 */
	class ViewHolder {
		TextView tvName;
		TextView tvPeople;
		TextView tvStatus;
		TextView tvtime;
		ImageView myimage;
		TextView tvbingtai;
		public ViewHolder(View view) {
			this.tvName = (TextView) view.findViewById(R.id.tv_desk_name);
			this.tvPeople = (TextView) view.findViewById(R.id.tv_people);
			this.tvStatus = (TextView) view.findViewById(R.id.tv_status);
			this.tvtime = (TextView) view.findViewById(R.id.tv_time);
			this.myimage = (ImageView) view.findViewById(R.id.desk_pc);
			this.tvbingtai = (TextView) view.findViewById(R.id.tv_bingtai);
			view.setTag(this);
		}
	}
	MulZtSelectAdapter hasztadapter;
	MulZtSelectAdapter1 addztadapter;
	GridView grildviewkong;
	/**
	 * Reservation fields parsed from Memo_3 by YdInfoDialg and read later by the editing, member
	 * lookup and opening steps.
	 */
	String yd_id="",YdPhone="",YdPeopleNum="",YdZtName="";
	boolean ismulyuding=false;
	/**
	 * Comma-joined desk ids of the current reservation, with a trailing comma, for example
	 * "12,15,".
	 */
	String MulDeskID="";
	/**
	 * Ids and names of the desks chosen in the editor, kept as parallel lists: every add and
	 * remove touches both, and myrefersh pairs them by index.
	 */
	List<String> MulSelectZtID = new ArrayList<String>();
	List<String> MulSelectZtName = new ArrayList<String>();
	Dialog dialog,ztdialog;
	TextView tmlcname;
	private ListView listitem;
	 GridView tmlcgrildview;
	/**
	 * Free desks plus the reservation's own desks, built by Refersh(true); UpdateTmlcDesk filters
	 * it by area.
	 */
	private JSONArray KongArray;
	/**
	 * Area id the free-desk grid is filtered by; empty means every area in UpdateTmlcDesk, while
	 * Refersh compares it for equality.
	 */
	private String TmlcChangeID ="";
	/**
	 * Lets the free-desk load run once per opening of the editor; EditYdDesk sets it back to true.
	 */
	private boolean firstload = true;
	 /**
	  * Member order history filled by LoadData; ListDesk links orders to order-desk ids, and
	  * ListDish links those ids to dishes.
	  */
	 public List<Order> ListOrder = new ArrayList<Order>();
	 public List<OrderDeskDish> ListDish = new ArrayList<OrderDeskDish>();;
	 public List<OrderDeskRelation> ListDesk = new ArrayList<OrderDeskRelation>();;
	 public List<OrderDeskDish> MyListDish = new ArrayList<OrderDeskDish>();
	 private Adapter hyadapter;
	/**
	 * Opens the editor for a reservation's desks: the top grid lists chosen desks, the lower grid
	 * lists free desks by area, and tapping a desk in either grid toggles it in the shared
	 * selection. Saving sends the selection through UpdataYdZT.
	 */
	void EditYdDesk(TextView ydzttext,String HasSelectName,final String YdGuid ){
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.edit_yddesk,null);
		Button yddeskback = (Button) contentView.findViewById(R.id.ydztback);
		Button yddesksave = (Button) contentView.findViewById(R.id.ydztsave);
		GridView gvDesks1 = (GridView) contentView.findViewById(R.id.gv_yddesks);
		grildviewkong = (GridView) contentView.findViewById(R.id.gv_seldesks);
		tmlcname = (TextView) contentView.findViewById(R.id.ydzttmlc);
		final RelativeLayout addydzt  = (RelativeLayout) contentView.findViewById(R.id.addydzt);
		// Reset before the open-dialog guard below, so a repeat call while the editor is open
		// still re-arms the first load.
		firstload = true;
		tmlcname.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int[] location = new int[2];
				addydzt.getLocationOnScreen(location);
				 int x = location[0];
				 int y = location[1]; 
				 // Opens the area popup anchored to the add panel at its screen x offset; isydtmlc
				 // true makes an area choice filter the free-desk grid.
				 showPop(addydzt, x , 0,true);
			}
		});
		//设置界面显示比例
		if(ztdialog!=null&&ztdialog.isShowing()){
			// At most one editor is shown; a second call returns here and builds no new dialog or
			// adapter.
			return;
		}
		ztdialog = new Dialog(this,R.style.dialog); 
		ztdialog.getWindow().setContentView(contentView);
		setParams(ztdialog.getWindow().getAttributes());
		ztdialog.show();
		try{
			//列出预定的桌台
			JSONArray DjdeskItems = new JSONArray();
			// Seeds the selection from the reservation's names only when it is empty, so a
			// reopened editor keeps the choices made before.
			if(MulSelectZtID.size()==0){
				// The names text ends with a comma, as in "A1,A2,"; String.split drops the
				// trailing empty piece, giving two names whose ids come from
				// SharedData.getDeskIDByName.
				String[] AindexZES= HasSelectName.split(",");
			for(int i =0;i<AindexZES.length;i++){
				String ZtName = AindexZES[i] ;
				String ZtID = SharedData.getDeskIDByName(ZtName);
				JSONObject object = new JSONObject();
				object.put("ZT_ID", ZtID);
				object.put("ZT_Name", ZtName);
				DjdeskItems.put(object);
				MulSelectZtID.add(ZtID);
				MulSelectZtName.add(ZtName);
			}
			}else{
				for(int i =0;i<MulSelectZtID.size();i++){
					JSONObject object = new JSONObject();
					object.put("ZT_ID", MulSelectZtID.get(i));
					object.put("ZT_Name", MulSelectZtName.get(i));
					DjdeskItems.put(object);
				}
			}
			Log.e("Items",DjdeskItems.toString()+MulSelectZtName.toString());
			hasztadapter = new MulZtSelectAdapter(context, DjdeskItems);
			gvDesks1.setAdapter(hasztadapter);
			gvDesks1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {

					try {
						// Tapping a chosen desk unselects it; tapping one not chosen adds it.
						// Either way both grids are redrawn so their checkboxes match the shared
						// lists.
						JSONObject object = hasztadapter.FilterArray.getJSONObject(position);
						String deskId = object.getString("ZT_ID");
						String deskName = object.getString("ZT_Name");

	                if(MulSelectZtID.contains(deskId)){
	                	MulSelectZtID.remove(deskId);
	                	MulSelectZtName.remove(deskName);
	                	UpdateTmlcDesk(TmlcChangeID);
	                	myrefersh();
	                }else{
	                	MulSelectZtID.add(deskId);
	                	MulSelectZtName.add(deskName);
	                	UpdateTmlcDesk(TmlcChangeID);
	                	myrefersh();
	                }
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
			grildviewkong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try{
					// Reads addztadapter, which exists only after Refersh(true) has run; until
					// then this grid has no items to tap.
					JSONObject object = addztadapter.FilterArray.getJSONObject(position);
					String deskId = object.getString("ZT_ID");
					String deskName = object.getString("ZT_Name");

                if(MulSelectZtID.contains(deskId)){
                	MulSelectZtID.remove(deskId);
                	MulSelectZtName.remove(deskName);
                	myrefersh();
					UpdateTmlcDesk(TmlcChangeID);
                }else{
                	MulSelectZtID.add(deskId);
                	MulSelectZtName.add(deskName);
                	myrefersh();
					UpdateTmlcDesk(TmlcChangeID);
                }
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Closing the editor drops the selection, so the next reservation starts from its own desk
		// names.
		yddeskback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ztdialog.dismiss();
				MulSelectZtID.clear();
				MulSelectZtName.clear();
			}
		});
		//加载预定桌台
		addydzt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Only the first tap loads free desks from the server; later taps keep the loaded
				// KongArray.
				if(firstload){
				firstload = false;
				new Refersh(true).execute();	
				}
			}
		});
		//保存预定信息
		yddesksave.setOnClickListener(new View.OnClickListener() {
			// The edited desk list is sent to the server; the label passed in is updated only when
			// the server replies with success.
			public void onClick(View v) {
				//对已有的数据进行修改
				//更新服务器数据
				new UpdataYdZT(YdGuid,ydzttext).execute();
			}
		});
	
	}
	//弹出的window  
	private PopupWindow mypopupWindow; 
	/**
	 * Shows the area picker and, on first use, builds Atmlc from SharedData.tmlc plus an "all"
	 * entry.
	 */
	public void showPop(View v ,int x,int y,boolean isydtmlc){
	    mypopupWindow.showAsDropDown(v, x, y); 
		  mypopupWindow.setFocusable(true); 
		  mypopupWindow.setOutsideTouchable(false); 
		  mypopupWindow.update(); 
		  // Built once: later changes to SharedData.tmlc do not reach the picker while Atmlc is
		  // non-empty.
		  if(Atmlc.size()==0){
			  	Atmlc = new ArrayList<TingMianLouCen>();
		  		for(int i=0;i<SharedData.tmlc.size();i++){
					TingMianLouCen louceng = SharedData.tmlc.get(i);
					Atmlc.add(louceng);
				
				}
		  		// The "all" entry has an empty id, which UpdateTmlcDesk reads as "show every free
		  		// desk".
		  		TingMianLouCen lou = new TingMianLouCen();
		  		lou.TMLC_Name = "全部";
		  		lou.TMLC_ID="";
				Atmlc.add(lou);	
		  }
		  TmlcAdapter tmlcadapter = new TmlcAdapter(context, Atmlc);
		  tmlcgrildview.setAdapter(tmlcadapter);
		  tmlcgrildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TingMianLouCen tmlc = Atmlc.get(position);
			  // Only the reservation editor passes isydtmlc true; for it the choice filters the
			  // grid, relabels the area text and is remembered in TmlcChangeID for later toggles.
			  if(isydtmlc){
				 UpdateTmlcDesk(tmlc.TMLC_ID);
				 tmlcname.setText(tmlc.TMLC_Name);
				 TmlcChangeID = tmlc.TMLC_ID;
			  }
			  mypopupWindow.dismiss();
			}
		});	
	}
	/**
	 * Builds the full-screen area popup once and keeps its grid in tmlcgrildview for showPop.
	 */
	private void initPopWindow1() {
	    LayoutInflater inflater = (LayoutInflater) this
	    .getSystemService(LAYOUT_INFLATER_SERVICE);
	    View popupWindow = inflater.inflate(R.layout.tmlc_layout,
	    null);
	    mypopupWindow=new PopupWindow(popupWindow,ViewGroup.LayoutParams.MATCH_PARENT,
	    ViewGroup.LayoutParams.MATCH_PARENT);
	    // A ColorDrawable of 0 gives the popup a fully transparent background.
	    mypopupWindow.setBackgroundDrawable(new ColorDrawable(0));
	    tmlcgrildview = (GridView) popupWindow.findViewById(R.id.grildview_tmlc);
	}
	
	//修改预定桌台
	class UpdataYdZT extends AsyncTask<String,String,String>{
		/**
		 * Server reply set by doInBackground and read in onPostExecute; it stays null when the
		 * call throws.
		 */
		private Object op;
		private String ydguid;
		private TextView ydzttext;
		/**
		 * Display text for the chosen desk names, each followed by a comma, for example "A1,A2,".
		 */
		String selectName ="";
		private UpdataYdZT(String ydguid,TextView ydzttext){
			this.ydguid = ydguid;
			this.ydzttext = ydzttext;
		}	
		protected void onPreExecute(){
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context, "修改预定信息中······");
			pDialog.show();	
	}
		@Override
		protected String doInBackground(String... params) {
			try {
				String NewZTID="";
				// Joins the chosen ids with commas and no trailing comma: ids 12 and 15 give
				// "12,15".
				for(int i =0;i<MulSelectZtID.size();i++){
					if(i==0){
					NewZTID= MulSelectZtID.get(i);
					}else{
						NewZTID =NewZTID+","+MulSelectZtID.get(i);
					}
					selectName = selectName+ MulSelectZtName.get(i)+",";
				}
				//老的ID
				String OldZTID="";
				// Rebuilds the old id list without its trailing comma: MulDeskID "12,15," splits
				// to {"12","15"} and rejoins as "12,15".
				String[] OldID = MulDeskID.split(",");
				for(int i =0;i<OldID.length;i++){
					if(i==0){
					OldZTID= OldID[i];
					}else{
						OldZTID =OldZTID+","+OldID[i];
					}
				}
				Log.e("传递的参数",NewZTID+"老的"+OldZTID+"测试");
				// Sends shop id, meal period, reservation id and both id lists so the server can
				// compare the old desks with the new ones.
				op = WebServiceTool.callWebservice(WEB_SERVICE_YUDING, "YDZTOperationByMobile", new String[]{"md_id","cb_id","yd_guid","NewZTID","OldZTID"},Constants.MD_ID,SharedData.testcb,ydguid,NewZTID,OldZTID);
				if(op!=null)
				Log.e("op",""+op.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// A null reply means the call threw or returned nothing; only this case shows a
			// failure toast.
			if(op==null){
				
				 CommonTool.showtoast(context, "更新失败，请重试");
			}else{
					// Only the exact reply 成功 counts as success; any other reply closes the
					// loading dialog and shows nothing.
					if(op.toString().equals("成功")){
					 //更新后首先也要吧自己显示的结果更新
					
					 ydzttext.setText(selectName);
					ztdialog.dismiss();
					
					// When the reservation dialog is still open it is closed and the desk data are
					// reloaded without the free-desk filtering.
					if(dialog!=null&&dialog.isShowing()){
						dialog.dismiss();
                    	new Refersh(false).execute();
					}
					} 
				}
			}
	}

	
	//更新数据
	class Refersh extends  AsyncTask<String, String, String> {
		/**
		 * Its own copies of the service URLs, built when the task object is created.
		 */
		public String WEB_SERVICE_BASE = "http://"+SharedData.ip+":"+SharedData.port+"/webserver/WebService/BaseService.asmx";
		public String WEB_SERVICE_YUDING = "http://"+SharedData.ip+":"+SharedData.port+"/webserver/WebService/YuDingService.asmx";
		private Object Ztinfo;
		private JSONArray TmlcArray;
		/**
		 * True when called from the reservation editor: besides reloading Allzt it builds
		 * KongArray and the area-filtered free-desk list.
		 */
		private boolean updateZt=false;
		public Refersh(boolean updateZt){
			this.updateZt = updateZt;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context, "拼命加载中········");
			pDialog.show();	
			pDialog.findViewById(R.id.btnDishmiss).setVisibility(View.VISIBLE);
		}
		@Override
		protected String doInBackground(String... params) {
		    try {
		    	Object servertime = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetServerTime",new String[] {},"");
		    	
		    	// The server time is sent as eat_time; when it is null no desk query is made,
		    	// Ztinfo stays null and a failure toast follows.
		    	if (servertime != null) {
						Ztinfo =WebServiceTool.callWebservice(WEB_SERVICE_YUDING, "ListZTInfoJsonAll",new String[]{
							"canbie_id", "eat_time","md_id","tm_id","phone","username","zt_name","yd_status","renshu","zt_status","order"}, 
							SharedData.testcb,servertime.toString(),Constants.MD_ID,"","","","",1,-1,1, " order by  Convert(int,view_ztinfo.ZT_No) ");
		    		if (Ztinfo != null) {
						JSONArray AllZtArray = new JSONArray(Ztinfo.toString());
						SharedData.Allzt=null;
						// Replaces the whole shared desk array; unlike DeskRun, no sort is
						// applied.
						SharedData.Allzt = AllZtArray;
						if(updateZt){
						//对数据进行过滤
						KongArray = new JSONArray();
						// Free desks are rows with no reservation id and ZT_OrderInfo "0", the
						// same test the grid uses for free desks.
						for(int i =0;i<SharedData.Allzt.length();i++){
							JSONObject object = SharedData.Allzt.getJSONObject(i);
							if(Utils.isEmpty(object.getString("YD_Guid"))&&object.getString("ZT_OrderInfo").equals("0")){
								KongArray.put(object);
							}
						}
						//将已选择的桌台加入到数据当中
						String[] AindexZES= YdZtName.split(",");
						// The reservation's own desks are added so they can stay selected; names
						// and ids are paired by index, so both texts must list desks in the same
						// order.
						String[] AindexZESID = MulDeskID.split(",");
						for(int i =0;i<AindexZES.length;i++){
							String ZtName = AindexZES[i] ;
							String ZtID = AindexZESID[i];
							JSONObject object = new JSONObject();
							object.put("ZT_ID", ZtID);
							object.put("ZT_Name", ZtName);
							object.put("TMLC_ID", SharedData.GetTMLCIDbyDeskID(ZtID));
							// Skips a desk whose id already appears in the serialized KongArray
							// text, so a desk is not added twice.
							if(!KongArray.toString().contains(ZtID)){
								KongArray.put(object);
							}
						}
						TmlcArray = new JSONArray();
		    			for(int i =0;i<KongArray.length();i++){
		    				JSONObject object = KongArray.getJSONObject(i);
		    				// Plain equality on TMLC_ID, so an empty TmlcChangeID keeps only rows
		    				// whose area id is empty.
		    				if(object.getString("TMLC_ID").equals(TmlcChangeID)){
		    					TmlcArray.put(object);
		    				}
		    			}	
						}
					}
				}
			} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including a JSON parse error, clears Ztinfo so onPostExecute
					// reports failure.
					Ztinfo = null;
				}
				return null;
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				pDialog.dismiss();
				if(Ztinfo==null){
					 CommonTool.showtoast(context, "刷新桌台数据失败，请重新刷新");
					return;
				}
				 Toast.makeText(getApplicationContext(), "刷新成功",
						   Toast.LENGTH_SHORT).show();  
				
				// Builds the free-desk adapter that the editor's grid listeners and UpdateTmlcDesk
				// depend on, and shows the current area's name.
				if(updateZt){	
					addztadapter = new MulZtSelectAdapter1(context, TmlcArray);
					grildviewkong.setAdapter(addztadapter);
					tmlcname.setVisibility(View.VISIBLE);
					tmlcname.setText(SharedData.GetTmlcByID(TmlcChangeID).TMLC_Name);
				}
		}
	}
	//显示预定信息
	void YdInfoDialg(final Desk deskinfo){
		// Shows a reserved desk's details and actions. Memo_3 holds the reservation as $-separated
		// fields; opening goes through InputYdRsDialog and editing through EditYdDesk.
		LayoutInflater inflater = LayoutInflater.from(context);
		final View contentView = inflater.inflate(R.layout.yd_infolayout,null);
		final TextView ydinfotext = (TextView) contentView.findViewById(R.id.ydinfotext);
		final TextView hyinfotext = (TextView) contentView.findViewById(R.id.hyinfotext);
		final TextView hisdish = (TextView) contentView.findViewById(R.id.hisdish);
		final TextView ydztinfo = (TextView) contentView.findViewById(R.id.ydztinfo);
		Button btnKaitai = (Button) contentView.findViewById(R.id.yuding_kaitai);
		Button btnsanke = (Button) contentView.findViewById(R.id.sanke_kaitai);
		Button queryhuiyuan = (Button) contentView.findViewById(R.id.btn_query);
		Button btnydback = (Button) contentView.findViewById(R.id.ydinfoback);
		listitem = (ListView) contentView.findViewById(R.id.listitem);
		Button editydzt = (Button) contentView.findViewById(R.id.editydzt);
		editydzt.setVisibility(View.VISIBLE);
		ismulyuding =false;
		queryhuiyuan.setText("点击查询客户历史消费及喜好");
		btnsanke.setVisibility(View.GONE);
		// Every new reservation dialog starts with an empty desk selection.
		MulSelectZtID.clear();
		MulSelectZtName.clear();
		String info= "";
			try{
				Log.e("预定xinxi",deskinfo.Memo_3);
				// Fields are read by position: 0 reservation id, 1 customer, 2 phone, 3 head
				// count, 4 arrival time, 5 adding user, 6 order id, 7 desk names joined by "|".
				// Fewer than eight fields throws and shows the error text instead.
				String[] yuding = deskinfo.Memo_3.split("\\$");
				yd_id = yuding[0].toString();	
				String ydname = yuding[1].toString();
				YdPhone = yuding[2].toString();
				YdPeopleNum = yuding[3].toString();
				String yd_time = yuding[4].toString();
				String adduser = yuding[5].toString();
				String orderid = yuding[6].toString();
				YdZtName = yuding[7].toString();
				String[] MulZT = YdZtName.split("\\|");
				MulDeskID="";
				YdZtName="";
				TmlcChangeID = deskinfo.TMLC_ID;
				for(int j=0;j<MulZT.length;j++){
					String am = MulZT[j];
					// Names become ids and both lists get a trailing comma: "A1|A2" gives
					// MulDeskID "id1,id2," and YdZtName "A1,A2,".
					MulDeskID = MulDeskID+SharedData.getDeskIDByName(am)+",";
					YdZtName = YdZtName +am+",";	
				}
				// More than one desk name marks a combined reservation, which opens all its desks
				// in one call through MulYdKaiTai.
				if(MulZT.length>1)ismulyuding=true;
			   // The phone shown passes through CommonTool.addstar; the unaltered number stays in
			   // YdPhone for the member lookup.
			   info = "客户 :"+ydname+"\n"+
				"联系电话: " + CommonTool.addstar(YdPhone) + "\n"+
				"预定人数:"+YdPeopleNum + "\n"+
				"预定抵达时间:"+yd_time + "\n"+
				"客户经理 :"+adduser;
			}
			catch(Exception e){
				e.printStackTrace();
				info = "获取预定信息异常"; 
			}

		
		
		ydinfotext.setText(info);
		ydztinfo.setText("预定桌台:"+YdZtName);
	
		//设置界面显示比例
		if(dialog!=null&&dialog.isShowing()){
			// The shared fields above are already overwritten before this guard, even when an open
			// dialog makes the method return.
			return;
		}
		dialog = new Dialog(this,R.style.dialog); 
		dialog.getWindow().setContentView(contentView);
		setParams(dialog.getWindow().getAttributes());
		dialog.show();
		//修改预定桌台
		editydzt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			// Editing needs the permission checked by SharedData.canOperaYdzt; otherwise only a
			// toast is shown.
			if(SharedData.canOperaYdzt("修改预定")){
				EditYdDesk(ydztinfo,YdZtName,yd_id);	
			}else{
				 CommonTool.showtoast(context, "您没有修改预定的权限");
			}
			}
		
			
		});
		//根据查询客户信息
		queryhuiyuan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Looks up the member by the reservation phone and fills the preference and dish
				// texts.
				new AsynHuiYuan(hyinfotext,hisdish).execute(YdPhone);
			}
		});
	//还原信息
		btnydback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				MulSelectZtID.clear();
				MulSelectZtName.clear();
			}
		});
		//三客开台
		btnsanke.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				InputRsDialog(deskinfo,"");
			}
		});
		//预定开台
		btnKaitai.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens with the reserved head count as a hint; ismulyuding chooses between single
				// and combined opening.
				InputYdRsDialog(deskinfo,YdPeopleNum,ismulyuding);
			}
		});
		//点击历史消费记录显示该次点的菜品
		listitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cached rows are cleared because each row's background is fixed when the row
				// is first built; without this the old highlight would stay.
				hyadapter.setSelectItem(position);
				hyadapter.mView.clear();
				hyadapter.notifyDataSetChanged();
			//点击查询客户的历史消费日志
			if(ListOrder.size()==0){
				// Nothing to show before LoadData has filled ListOrder.
				return;
			}
			// The list rows follow ListOrder's order, so position indexes the same order here.
			Order order = ListOrder.get(position);
			//找到该order下所有的桌台集合
			String guid ="";
			for(int j =0;j<ListDesk.size();j++){
				OrderDeskRelation ar = ListDesk.get(j);
				if(order.Order_ID.equals(ar.Order_ID)){
					guid = ar.OrderZT_ID;
					break;
				}
			}
			//通过桌台集合来刷选出所有的菜名,得到该桌台的菜品集合
			MyListDish = new ArrayList<OrderDeskDish>();
			// Dishes of the first order-desk link of the chosen order, with names joined by
			// commas; an order with no link leaves guid empty and matches only dishes whose
			// OrderZT_ID is empty.
			String dishname = "";
			for(int j=0;j<ListDish.size();j++){
				OrderDeskDish detil = ListDish.get(j);
				if(guid.equals(detil.OrderZT_ID)){
					//过过虑菜名
					MyListDish.add(detil);
					dishname = dishname +SharedData.getDish(detil.Dish_ID).Dish_Name+",";
				}
			}
			hisdish.setText(dishname);
			}
		});	
	}
	/**
	 * Removes CR LF pairs so multi-line member fields show on one line.
	 */
	String filtstr(String str){
		return str.replace("\r\n", "");	
	}
	//显示预订会员的历史记录
	class AsynHuiYuan extends AsyncTask<String, String, String[]>{
		/**
		 * Queries member data for a phone number and, when a member is found, starts LoadData for
		 * that member's order history.
		 */
		public String WEB_SERVICE_HuiYuan = "http://"+SharedData.ip+":"+SharedData.port+"/webserver/WebService/MemberCloudservice.asmx";
		private TextView hyinfotext,hisdish;
		public AsynHuiYuan(TextView hyinfotext,TextView hisdish){
			this.hisdish = hisdish;
			this.hyinfotext = hyinfotext;
		}
		protected void onPreExecute(){
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context, "查询会员数据····");
			pDialog.show();	
			pDialog.findViewById(R.id.btnDishmiss).setVisibility(View.VISIBLE);
		}
			@Override
			protected String[] doInBackground(String... params) {
				//向服务器发送请去查询，并分析结果。
			String[] ob = new String[2];
			try {
				// The where clause is built by MyText.ReturnWhere from the phone and six member
				// columns, with 1=1 in front so it starts as a valid condition.
				String sqlwhere = "1=1 " + MyText.ReturnWhere(2,"HY_Name,HY_ChengHu,HY_QuickCode,HY_Tel,HY_Tel1,HY_Tel2", params[0]);
				// Asks for one page of size one sorted by AddTime descending, so only the most
				// recent matching member comes back.
				Object result = WebServiceTool.callWebservice(WEB_SERVICE_HuiYuan, "FindPageEntityJsonByCondition", new String[]{"typeName", "condition", "columns", "sort", "pagesize","pageno"},"CRM_HuiYuan", sqlwhere, "HY_Guid", "AddTime desc", 1, 1);
				// Strips the SOAP text wrapper and splits the rest on semicolons, leaving the JSON
				// array text as the first piece.
				String[] items = result.toString().replace("anyType{", "").replace("; }", "").replace("string=", "").split(";");
				// The default array has two null slots; a null result throws above and ends in the
				// catch.
				if(!result.equals(""))ob=items;
			} catch (Exception e) {
				e.printStackTrace();
				// error_net marks a failed call; it is longer than three characters, so it passes
				// the not-found check and reaches its own branch.
				ob[0] = "error_net";
			}
				return ob;
			}
			@Override
			protected void onPostExecute(String[] result) {
				super.onPostExecute(result);
				pDialog.dismiss();
				// A null, empty or very short first piece, such as an empty "[]", is treated as no
				// member found.
				if(result[0]==null||result[0].equals("")||result[0].length()<3){
					hyinfotext.setText("未找到客户资料");
					return;
				}
				if(result[0].equals("error_net")){
				hyinfotext.setText("查询失败，请重试");
				}else{
					Log.e("shuju",""+result[0]);
					JSONArray ArrayHuiYuan;
					try {
						ArrayHuiYuan = new JSONArray(result[0].toString());
						Log.e("Items",ArrayHuiYuan.toString());
							if(ArrayHuiYuan.length()==0){
								return;
							}
							else
							{
								// Only the first member is used; its four preference fields fill
								// the info text.
								JSONObject Obj=ArrayHuiYuan.getJSONObject(0); //获取第一个会员的消息
								String kfkw = Obj.getString("HY_Flavor");
								String xhcx =  Obj.getString("HY_LikeDishType");
								String bxcp =  Obj.getString("HY_NotLikeGoods");
								String bxsw =  Obj.getString("HY_MustGoods");
								String info = "客户口味： "+filtstr(kfkw)+"\n"+
											"喜欢菜系： "+filtstr(xhcx)+"\n"+
											"必备菜品： "+filtstr(bxsw)+"\n"+
											"不喜欢的食物： "+filtstr(bxcp);
								hyinfotext.setText(info);
								String Guid  =Obj.getString("HY_Guid");
								// The member's HY_Guid keys the order-history lookup.
								new LoadData(Guid,hisdish).execute();
							}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
	}
	class LoadData extends   AsyncTask<String, String, String> {
		/**
		 * Loads a member's past orders, order-desk links and ordered dishes, and builds the dish
		 * text for the newest order.
		 */
		public String WEB_SERVICE_ORDER = "http://"+ SharedData.ip+ ":"+ SharedData.port+ "/webserver/WebService/OrderService.asmx";
		String DishName = "";
		private String HyGuid;
		private TextView hisdish;
		public LoadData(String HyGuid,TextView hisdish){
			this.HyGuid = HyGuid;
			this.hisdish = hisdish;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context, "加载会员数据中····");
			pDialog.show();	
		}
			@Override
			protected String doInBackground(String... params) {
			 try {
				 String []ParaName ={ "hy_id" };
				 // The reply holds several named arrays; each one is routed by its SOAP name
				 // below.
				 java.lang.Object ListData = WebServiceTool.callWebservice( WEB_SERVICE_ORDER, "GetMemberOrderList", ParaName, HyGuid);
				 if (ListData != null) {
						// 然后再次进行处理
						for(Object item : WebServiceTool.toObjectList(ListData)) {
							if (item == null) {
								continue;
							}
							SoapObject object = (SoapObject) item;
							// A name not listed here is ignored, and a list whose array is absent
							// keeps its previous contents.
							if (object.getName().equals("ArrayOfOrderInfo")) {
								ListOrder = (List<Order>) WebServiceTool.toObjectList( item, Order.class);
							} else if (object.getName().equals("ArrayOfOrderZTRelation")) {
								ListDesk = (List<OrderDeskRelation>) WebServiceTool.toObjectList(item, OrderDeskRelation.class);
							} else if (object.getName().equals("ArrayOfOrderZTDishRelation")) {
								ListDish = (List<OrderDeskDish>) WebServiceTool.toObjectList( item, OrderDeskDish.class);
							}
						}
						//加载第一个的菜品数据就可以了
						if(ListOrder.size()==0){
							// With no orders, DishName stays empty and onPostExecute shows only
							// the heading.
							return null;
							}
						// Index 0 is treated as the order to preview, matching the row the adapter
						// selects after loading.
						Order order = ListOrder.get(0);
							//找到该order下所有的桌台集合
							String guid ="";
							for(int j =0;j<ListDesk.size();j++){
								OrderDeskRelation ar = ListDesk.get(j);
								if(order.Order_ID.equals(ar.Order_ID)){
									guid = ar.OrderZT_ID;
									break;
								}
							}
							//通过桌台集合来刷选出所有的菜名,得到该桌台的菜品集合
							MyListDish = new ArrayList<OrderDeskDish>();
							for(int j=0;j<ListDish.size();j++){
								OrderDeskDish detil = ListDish.get(j);
								if(guid.equals(detil.OrderZT_ID)){
									//过过虑菜名
									MyListDish.add(detil);
									// Joined with " ,  ", unlike the list-click path in
									// YdInfoDialg, which joins with ",".
									DishName = DishName +SharedData.getDish(detil.Dish_ID).Dish_Name+" ,  ";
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
				pDialog.dismiss();
				hisdish.setText("历史点菜\n"+DishName);
				// A new adapter is created on each load, so the row cache in mView always starts
				// empty.
				hyadapter = new Adapter(context);
				listitem.setAdapter(hyadapter);
				if(ListOrder.size()!=0){
				hyadapter.setSelectItem(0);
				}
			}
	}
	/**
	 * Lists ListOrder rows with their time and paid amount; every call reads the activity's list
	 * directly.
	 */
	class Adapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		/**
		 * Row cache by position; getView never rebuilds a cached row, so callers clear it when
		 * selection or data change.
		 */
		public HashMap<Integer, View> mView;
		public Adapter(Context context) {

			this.context = context;
			this.mView = new HashMap<Integer, View>();
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			return ListOrder.size();
		}

		@Override
		public Object getItem(int position) {
			return ListOrder.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
        /**
         * Starts at -1, so no row is highlighted until setSelectItem is called.
         */
        private int selectItem = -1; 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not used; a position's row is inflated once and reused from mView.
			View retval = this.mView.get(position);
			if(retval == null){
				retval = this.inflater.inflate(R.layout.xftime_item, null);
				TextView xftime = (TextView) retval.findViewById(R.id.xftime);
				TextView xfmoney = (TextView) retval.findViewById(R.id.xfmoney);
				Order order = ListOrder.get(position);
				xftime.setText(order.AddTime.toLocaleString());
				xfmoney.setText("¥"+order.OrderShiJiMoney);
				// The highlight is chosen only at inflate time, so a new selection shows only
				// after mView.clear.
				if(position ==selectItem ){
					retval.setBackgroundResource(R.color.whitesmoke);
				}else{
					retval.setBackgroundResource(R.color.lightgray);
				}
			}
			return retval;
		}
		public void setSelectItem(int selectItem) { 
	        this.selectItem = selectItem; 
	    } 
	}
	/**
	 * Asks for a head count; for a combined reservation the prompt asks for the total across all
	 * its desks.
	 */
	void InputYdRsDialog(Desk deskinfo,String ydpeoplenum,boolean ismulyuding){
		String Info = "预定人数";
		if(ismulyuding)Info="联台预定的总人数";
		InputZtNum numdialog = new InputZtNum(context, Info, new com.pellatra.andex.Callback<String>() {
			// A combined reservation opens every id in MulDeskID with one call; a single one opens
			// only this desk.
			public void invoke(String peoplenum) {
				if(ismulyuding){
					//多台开台
					new MulYdKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID,MulDeskID, peoplenum,deskinfo.ZT_Name,yd_id).execute();
				}else{
				new YdKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, peoplenum,deskinfo.ZT_Name,yd_id).execute();
				}	
			}
			public void invoke() {
			}
			public void invoke(Object... o) {
			}
		});
		numdialog.show();
	}
	
	//预定开台类
	class MulYdKaiTai   extends   AsyncTask<String, String, String> {
		/**
		 * Opens all desks of a combined reservation, then marks each of them as opened in
		 * SharedData.Allzt.
		 */
		String WEB_SERVICE_ORDER = "http://"+ SharedData.ip+ ":"+ SharedData.port+ "/webserver/WebService/OrderService.asmx";
		String Desk_id; //桌台ID
		String Tmlc_id; //区域ID
		String peoplenum; 
		String Desk_Name; //桌台NAME
		String orderId;
		String yd_id;
		String MulDeskID;
		/**
		 * Ids split from MulDeskID; assigned only after the server call returns.
		 */
		String[] IDS;
		
		public MulYdKaiTai(String Tmlc_id, String Desk_id,String MulDeskID,
						String peoplenum, String Desk_Name,String yd_id) {
			this.Desk_id = Desk_id;
			this.Tmlc_id = Tmlc_id;
			this.peoplenum = peoplenum;
			this.Desk_Name = Desk_Name;
			this.yd_id = yd_id;
			this.MulDeskID =MulDeskID;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context, "预定开台中");
			pDialog.show();	
		}
			@Override
			protected String doInBackground(String... params) {
			String []ParaName ={ "MD_ID", "TMLC_ID", "zhuotai_ids",
					"peoplenum", "operatorid", "zhandian" };
			try {
					// YuDingKaiTaiByMobile takes the comma-joined ids as zhuotai_ids, here with
					// the trailing comma.
					Object Order_ID = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "YuDingKaiTaiByMobile",ParaName, Constants.MD_ID, Tmlc_id, 
							MulDeskID, peoplenum, SharedData.operatorId,
								"Android");
					orderId = Order_ID.toString();
					Log.e("多选桌台ID",MulDeskID);
				// The trailing comma is dropped by split: "12,15," gives {"12","15"}.
				IDS = MulDeskID.split(",");
			} catch (Exception e) {
				e.printStackTrace();
			}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// orderId stays unset when the call throws, which leads to the failure toast.
				pDialog.dismiss();
				//开台后将消息返回，更改开台状态
				if(Utils.isEmpty(orderId)){
					CommonTool.showtoast(context, "开台失败，请重试");
				}else{
					//关闭对话框-此时会得到OrderID
							if(dialog!=null&&dialog.isShowing()){
								dialog.dismiss();
							}
							CommonTool.showtoast(context, "开台成功");	
							// The opening time is written in the yyyy/MM/dd form that the grid's
							// date parser accepts.
							String dateStr = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Calendar.getInstance().getTime()); 
							try {
							for(int i=0;i<IDS.length;i++){
								String IDString = IDS[i];
							JSONObject object;
							for(int j=0;j<SharedData.Allzt.length();j++){
									object = (JSONObject)SharedData.Allzt.get(j);
									if(object.getString("ZT_ID").equals(IDString)){
										// Opened desks get ZT_OrderInfo 2 and an empty YD_Guid, so
										// the grid draws them as opened, not reserved.
										object.put("ZT_OrderInfo","2");
										object.put("PeopleNum",peoplenum);
										object.put("Order_Time", dateStr);
										//删除预定的桌台
										object.put("YD_Guid", "");
										SharedData.Allzt.put(j,object);
										// Stops after the first matching row for each id.
										break;
									}
							
							}
						}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The grid's tapped desk opens the order screen; the full id list
							// travels as MereID together with the new order id.
							startOrderActivity(Desk_id, Desk_Name, peoplenum,2,yd_id,Tmlc_id,MulDeskID,orderId);
						//跳转到点菜界面 
					}		
			}
	}
	
	//预定开台类
	public class YdKaiTai   extends   AsyncTask<String, String, Info> {
		/**
		 * Opens a single reserved desk, marks its row as opened, and starts ordering with status
		 * 2.
		 */
		String WEB_SERVICE_ORDER = "http://"+ SharedData.ip+ ":"+ SharedData.port+ "/webserver/WebService/OrderService.asmx";
		String Desk_id; //桌台ID
		String Tmlc_id; //区域ID
		String peoplenum; 
		String Desk_Name; //桌台NAME
		String orderId;
		String yd_id;
		public YdKaiTai(String Tmlc_id, String Desk_id,
						String peoplenum, String Desk_Name,String yd_id) {
			this.Desk_id = Desk_id;
			this.Tmlc_id = Tmlc_id;
			this.peoplenum = peoplenum;
			this.Desk_Name = Desk_Name;
			this.yd_id = yd_id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context, "正在开台········");
			pDialog.show();	
		}
			@Override
			public Info doInBackground(String... params) {
			// The body is empty on success and 异常 when the call throws, including when the reply
			// is null.
			Info info = new Info();
			String []ParaName ={ "MD_ID", "TMLC_ID", "zhuotai_ids",
					"peoplenum", "operatorid", "zhandian" };
			try {
					Object Order_ID = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "YuDingKaiTaiByMobile",ParaName, Constants.MD_ID, Tmlc_id, 
						               Desk_id, peoplenum, SharedData.operatorId,
								"Android");
					// A null reply throws on toString, so the failure marker is set and orderId
					// stays null.
					orderId = Order_ID.toString();
				info.setBody("");
			} catch (Exception e) {
				info.setBody("异常");
			}
				return info;
			}

			@Override
			public void onPostExecute(Info result) {
				super.onPostExecute(result);
				// Checked in two steps: the failure marker first, then a non-null orderId before
				// anything is changed.
				pDialog.dismiss();
				//开台后将消息返回，更改开台状态
				if(result.getBody().equals("异常")){
					CommonTool.showtoast(context, "开台异常，请重新开台");
				}else if(orderId!=null){
						//关闭对话框-此时会得到OrderID
							if(dialog!=null&&dialog.isShowing()){
								dialog.dismiss();
							}
							CommonTool.showtoast(context, "开台成功");
//开台后状态为2
							
						JSONObject object;
						// Local row change mirrors MulYdKaiTai: status 2, head count, opening time
						// in slash form, and the reservation id cleared.
						String dateStr = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Calendar.getInstance().getTime()); 
						for(int j=0;j<SharedData.Allzt.length();j++){
							try {
								object = (JSONObject)SharedData.Allzt.get(j);
								if(object.getString("ZT_ID").equals(Desk_id)){
									object.put("ZT_OrderInfo","2");
									object.put("PeopleNum",peoplenum);
									object.put("Order_Time", dateStr);
									object.put("YD_Guid", "");
									SharedData.Allzt.put(j,object);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
							// Status 2 plus the reservation id tell MenuTabActivity the desk was
							// opened from a reservation.
							startOrderActivity(Desk_id, Desk_Name, peoplenum,2,yd_id,Tmlc_id,"",orderId);
				}
				
			}
	}
	
	/**
	 * Confirmation dialog used by GetZtInfo to ask before clearing a desk; created in onCreate.
	 */
	private SimpleDialog sdlg;
	//三客开台类
	public class SanKeKaiTai   extends   AsyncTask<String, String, Info> {
		/**
		 * Opens a desk that has no reservation, using the web method name given by the caller.
		 */
		String WEB_SERVICE_ORDER = "http://"+ SharedData.ip + ":"+ SharedData.port+ "/webserver/WebService/OrderService.asmx";
		/**
		 * ktmethod is the server method itself, KaiTaiByMobile or KaiTaiByMobileNoAutoConsume as
		 * chosen in InputRsDialog.
		 */
		String Desk_id,Tmlc_id,peoplenum,Desk_Name,yd_id,ktmethod,orderId;
		public SanKeKaiTai(String TMLCid,String DeskId,
						String peoplenum,String Deskname,String yd_id,String ktmethod) {
			this.Desk_id = DeskId;
			this.Tmlc_id = TMLCid;
			this.peoplenum = peoplenum;
			this.Desk_Name = Deskname;
			this.yd_id = yd_id;
			this.ktmethod = ktmethod;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context, "正在开台········");
			pDialog.show();	
		}

			@Override
			public Info  doInBackground(String... params) {
				
				String []ParaName ={ "MD_ID", "TMLC_ID", "zhuotai_ids","peoplenum", "operatorid", "zhandian" };
				Info info = new Info();
				try {
					
					 Object Order_ID = WebServiceTool.callWebservice(
							 WEB_SERVICE_ORDER, ktmethod, ParaName, Constants.MD_ID,
								Tmlc_id, Desk_id, peoplenum, SharedData.operatorId,
								"Android");
					 orderId = Order_ID.toString();
					info.setBody("");
				} catch (Exception e) {
					info.setBody("异常");
				}
				return info;
			}

			@Override
			public void onPostExecute(Info info) {
				super.onPostExecute(info);
				// A thrown call returns early with the failure toast, so no local row is changed
				// and no screen is started.
				pDialog.dismiss();
				//开台后将消息返回，更改开台状态
				if(info.getBody().equals("异常")){
					CommonTool.showtoast(context, "开台异常，请重新开台");
					return;
				}else if(orderId!=null){

							CommonTool.showtoast(context, "开台成功");
							CommonUtils.applyPendingKaiTaiRemark(context,Desk_id);
							
							//开台并修改开台后状态
								String dateStr = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Calendar.getInstance().getTime()); 
								JSONObject object;
								try {
								for(int j=0;j<SharedData.Allzt.length();j++){
										object = (JSONObject)SharedData.Allzt.get(j);
										if(object.getString("ZT_ID").equals(Desk_id)){
											// Unlike the reservation paths, YD_Guid is left
											// untouched here.
											object.put("ZT_OrderInfo","2");
											object.put("PeopleNum",peoplenum);
											object.put("Order_Time", dateStr);
											SharedData.Allzt.put(j,object);
										}
								}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Status 3 is passed, as for a desk found already opened in
								// GetZtInfo.
								startOrderActivity(Desk_id, Desk_Name, peoplenum,3,yd_id,Tmlc_id,"",orderId);	
								//跳转到点菜界面
				}
					
			}
	}
	
	//查询桌台信息
	class GetZtInfo  extends AsyncTask<String, String, String>{
		/**
		 * Fetches one desk's current record and decides what a tap on it leads to.
		 */
		String printzd;
		Object zt;
		String WEB_SERVICE_BASE = "http://"+SharedData.ip+":"+SharedData.port+"/webserver/WebService/BaseService.asmx";
		String ZtId = null,ZtName = null,TmlcId = null,people = null;
		Desk deskinfo = null;
		public GetZtInfo(String DeskID,String PeopleNum,String ZtName,String TmlcId){
			this.ZtId = DeskID;
			this.people = PeopleNum;
			this.ZtName = ZtName;
			this.TmlcId = TmlcId;
		}
		
		protected void onPreExecute(){
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context, "加载数据········");
			pDialog.show();	
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				//1、先获取桌台信息 2、修改桌台信息  3、根据信息状态跳转界面
				printzd =  AndroidUtils.getGlobalSetting(context, "printzd");
				// The printzd setting is read in the background together with the desk record;
				// both are used in onPostExecute.
				zt = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetZhuoTaiInfo",new String[]{"id"}, ZtId);
				// deskinfo stays null when the call throws or returns nothing, which onPostExecute
				// treats as failure.
				if(zt!=null) deskinfo = WebServiceTool.toObject(zt,Desk.class);	
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			//1、当状态不为2的时候，进行开台分析，2的时候可以进行点餐
			//2、如果是预定状态，根据Memo_3显示预定信息
			if(deskinfo==null){
				// On failure the loading dialog closes and RefershWifi is called.
				pDialog.dismiss();
				CommonTool.showtoast(context, "获取当前桌台信息失败,请重试");
				RefershWifi();
				return;
			}
			try{
			// With printzd "no", a desk whose statement is printed (Memo_2 "1") is blocked from
			// more ordering.
			if(printzd.equals("no")&&deskinfo.Memo_2.equals("1"))
			{
				pDialog.dismiss();
				String items="该桌台已经打印对账单，不允许再点菜，请等待前台结算完毕";
				showInfoDialog(items);
				return;
			}
			
			// ZT_OrderInfo 2 is an opened desk; the count passed on comes from the record's
			// MaxPeopleNum.
			if(deskinfo.ZT_OrderInfo==2){
				if(!(""+deskinfo.MaxPeopleNum).equals("")){
					people = ""+deskinfo.MaxPeopleNum;
				}
				// An opened desk with an empty Memo_1 has to be cleared first; the method returns
				// after asking, before the local row update below.
				if(Utils.isEmpty(deskinfo.Memo_1)){
					pDialog.dismiss();
					//请先清台
					sdlg.showConfirmDialog("该桌台未清台,确定清台吗", new String[0], new SimpleDialog.DialogCallback() {				
						@Override
						public void onPositive(Object data) {
							// When clearing succeeds, the row is set back to 0 and the grid is
							// redrawn from the full SharedData.Allzt, which drops any search
							// filter still shown.
							QingTaiTool.getInstance(context, new com.pellatra.andex.Callback<Boolean>() {
								@Override
								public void invoke() {
									
								}
								
								@Override
								public void invoke(Boolean data) {
									if(data){
										//更新本地桌台信息
										deskinfo.ZT_OrderInfo=0;
										changDeskStatus(deskinfo);
										ztadapter.DjdeskItems = null;
										ztadapter.DjdeskItems = SharedData.Allzt;
										ztadapter.notifyDataSetChanged();
										AndroidUtils.MyLogo((Activity)context, "清台成功");	
									}else{
										AndroidUtils.MyLogo((Activity)context, "清台失败，请重试或者去前台清台");	
									}
								}
								
								@Override
								public void invoke(Object... data) {
								
								}
							}).qingTai(deskinfo.ZT_ID);
						
							
						}
					});

					return;
				}
				// For an opened desk, Memo_3 is handed on as the MereID extra, with an empty
				// OrderID.
				String OrderId = deskinfo.Memo_3;
				startOrderActivity(ZtId, deskinfo.ZT_Name, people,3,"",deskinfo.TMLC_ID,OrderId,"");	
				pDialog.dismiss();
			}
			else if(!deskinfo.Memo_3.equals("")){
					// A non-empty Memo_3 on a desk that is not opened is read as reservation data
					// and shown in YdInfoDialg.
					pDialog.dismiss();
					//对当前预定进行处理
					YdInfoDialg(deskinfo);
					//判断是否有预订信息,如有的话就需要进行分析
			}
			else{
				//KT_Style:last为最后一次开台方式
				if(AndroidUtils.getGlobalSetting(context, "KaiTai_Style").equals("last")){
					// The head-count dialog is shown only when simpleDialog reports no dialog on
					// top, so repeated taps do not stack prompts.
					if(!simpleDialog.isDialogOnTop()){
						InputRsDialog(deskinfo,"last");
					}
				}else{
					if(!simpleDialog.isDialogOnTop()){
					InputRsDialog(deskinfo,"first");
					}
				}
				pDialog.dismiss();
			}
			//修改本地桌台信息
			JSONObject object;
			// Every branch that reaches here also writes the live status into the shared row, with
			// Memo_2 "1" shown as 5.
			for(int j=0;j<SharedData.Allzt.length();j++){
				object = (JSONObject)SharedData.Allzt.get(j);
				if(object.getString("ZT_ID").equals(deskinfo.ZT_ID)){
					if(deskinfo.Memo_2.equals("1")){
						object.put("ZT_OrderInfo",5);
					}else{
						object.put("ZT_OrderInfo",deskinfo.ZT_OrderInfo);
					}
					SharedData.Allzt.put(j,object);	
				}
			}
			}catch(Exception e){
				// Any exception in the routing, such as a null printzd, gives the same failure
				// toast and RefershWifi call.
				pDialog.dismiss();
				CommonTool.showtoast(context, "获取当前桌台信息失败,请重试");
				RefershWifi();
			}
		}		
	}
	//对桌台进行过滤
	class MulZtSelectAdapter1 extends BaseViewAdapter {
		/**
		 * Shows free desks with checkboxes; a checkbox is ticked when the desk's id is in
		 * MulSelectZtID.
		 */
		public JSONArray FilterArray = new JSONArray();
		/**
		 * Row cache by position: a row is built and ticked once, so UpdateTmlcDesk clears it
		 * whenever the list or selection changes.
		 */
		public HashMap<Integer, View> mView;
		public MulZtSelectAdapter1(Context context, JSONArray objects) {
			super(context);
			this.FilterArray = objects;
			this.mView = new HashMap<Integer, View>();
		}
		@Override
		public int getCount() {
			return FilterArray.length();
		}
		
		@Override
		public Object getItem(int position) {
			try {
				return FilterArray.get(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not used; cached rows are returned as they are.
			View retval = this.mView.get(position);
			if(retval == null){
				retval = this.mLayoutInflater.inflate(R.layout.mul_desk_select, null);
				TextView deskname = (TextView)retval.findViewById(R.id.mul_deskname);
				CheckBox deskcheck = (CheckBox)retval.findViewById(R.id.mul_desk_check);
				
			try {
					JSONObject object = FilterArray.getJSONObject(position);
					String deskNametext = object.getString("ZT_Name");
					String deskId = object.getString("ZT_ID");
					deskname.setText(deskNametext);
					deskcheck.setChecked(false);
					retval.setBackgroundResource(R.color.kongdeskbg);
				 // Ticks the box when any selected id equals this row's id.
				 if(MulSelectZtID.size()!=0){
		        		for(int j=0;j<MulSelectZtID.size();j++){
		        			if(deskId.equals(MulSelectZtID.get(j))){
		        				deskcheck.setChecked(true);
		        			}
		        		}
		        	}
				} catch (Exception e) {
					e.printStackTrace();
				}
			this.mView.put(position, retval);
			}
			return retval;
		}

	}
	//对桌台进行过滤
	class MulZtSelectAdapter extends BaseViewAdapter {
		/**
		 * Same rendering as MulZtSelectAdapter1, used for the grid of desks already chosen for the
		 * reservation.
		 */
		public JSONArray FilterArray = new JSONArray();
		public HashMap<Integer, View> mView;
		public MulZtSelectAdapter(Context context, JSONArray objects) {
			super(context);
			this.FilterArray = objects;
			this.mView = new HashMap<Integer, View>();
		}
		@Override
		public int getCount() {
			return FilterArray.length();
		}
		
		@Override
		public Object getItem(int position) {
			try {
				return FilterArray.get(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View retval = this.mView.get(position);
			if(retval == null){
				retval = this.mLayoutInflater.inflate(R.layout.mul_desk_select, null);
				TextView deskname = (TextView)retval.findViewById(R.id.mul_deskname);
				CheckBox deskcheck = (CheckBox)retval.findViewById(R.id.mul_desk_check);
				
			try {
					JSONObject object = FilterArray.getJSONObject(position);
					String deskNametext = object.getString("ZT_Name");
					String deskId = object.getString("ZT_ID");
					deskname.setText(deskNametext);
					deskcheck.setChecked(false);
					retval.setBackgroundResource(R.color.kongdeskbg);
				 if(MulSelectZtID.size()!=0){
		        		for(int j=0;j<MulSelectZtID.size();j++){
		        			if(deskId.equals(MulSelectZtID.get(j))){
		        				deskcheck.setChecked(true);
		        			}
		        		}
		        	}
				} catch (Exception e) {
					e.printStackTrace();
				}
			this.mView.put(position, retval);
			}
			return retval;
		}

	}
   
   /**
    * Rebuilds the chosen-desk grid from the shared lists by pairing ids and names by index.
    */
   void myrefersh(){
	   try{
	   JSONArray Arr = new JSONArray();
		for(int i =0;i<MulSelectZtID.size();i++){	
			JSONObject object = new JSONObject();
			object.put("ZT_ID", MulSelectZtID.get(i));
			object.put("ZT_Name", MulSelectZtName.get(i));
			Arr.put(object);
		}
		// The row cache must be cleared before the array is swapped, or cached rows for old
		// positions would still show.
		hasztadapter.mView.clear();	
		hasztadapter.FilterArray = Arr;
		hasztadapter.notifyDataSetChanged();
	   }
	   catch(Exception e){
		   e.printStackTrace();
	   }
   }
	
   /**
    * Filters KongArray by area into the free-desk grid; TmlcID "" shows the whole list.
    */
   void UpdateTmlcDesk(String TmlcID){
	   try{
	   JSONArray Arr = new JSONArray();
	   if(TmlcID.equals("")){
		   Arr = KongArray;
	   }else{
			for(int j =0;j<KongArray.length();j++){
				JSONObject Arrayobject = KongArray.getJSONObject(j);
				if(Arrayobject.getString("TMLC_ID").equals(TmlcID)){
					Arr.put(Arrayobject);
				}
			}
	   }
		// Needs addztadapter and KongArray from Refersh(true); a call before that throws and is
		// only logged.
		addztadapter.mView.clear();	
		addztadapter.FilterArray = Arr;
		addztadapter.notifyDataSetChanged();
	   }
	   catch(Exception e){
		   e.printStackTrace();
	   }
   }
	
	/**
	 * Starts the order screen with the desk details as extras and closes this screen. Status is 1
	 * for a desk not yet opened on the server, 2 for a reservation opening and 3 for a walk-in or
	 * already opened desk.
	 */
	public void startOrderActivity(String DeskID,String ZtName,String Dnum,int status,String yding_id,String Tmlc_id,String MereID,String OrderID) {
		Intent intent = new Intent(this, MenuTabActivity.class);
		intent.putExtra("deskid", DeskID);
		intent.putExtra("deskname", ZtName);
		intent.putExtra("deskpeople", Dnum);
		intent.putExtra("deskStatus", status);
		intent.putExtra("yd_id", yding_id);
		intent.putExtra("tmlc", Tmlc_id);
		intent.putExtra("erweima", "");
		intent.putExtra("MereID", MereID);
		
		intent.putExtra("OrderID", OrderID);
		// finish runs right after, so no desk screen stays under the order screen.
		startActivityForResult(intent, 12345);
		this.finish();
	}
	@Override
	protected void onPause() {
		System.out.println("----------------onRause:"+getIntent().getAction());
		super.onPause();
	}
	@Override
	protected void onResume() {
		System.out.println("----------------onResume:"+getIntent().getAction());
		super.onResume();
		// Clearing non-empty search text fires the watcher, which rebuilds the grid from the
		// current SharedData.Allzt.
		if(!inputSearch.getText().toString().equals("")){
			inputSearch.setText("");
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen the same way as the back button in the title bar, including
		// clearing the editor's selection.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(ztdialog!=null&&ztdialog.isShowing()){
				//清除选中的多台数据
				MulSelectZtID.clear();
				MulSelectZtName.clear();
			}
			localOrder.prefs.edit().remove("nowlocal").commit();
			finish();
		}
		// Returns false for every key, back included.
		return false;
	}
	// 任务执行结果
	class Info {
		/**
		 * Result carrier for the open and print tasks: empty body means success, 异常 means failure.
		 */
		private String body;
		public String getBody() {
			return body;
		}
		public void setBody(String body) {
			this.body = body;
		}
	}
	/**
	 * Filters desks on every text change and replaces the grid adapter with the matches.
	 */
	class watcher1 implements TextWatcher{
		@Override
		public void onTextChanged(CharSequence keyword, int start, int before, int count) {
			if(keyword == null){
				return; 
			}
			String sKey = keyword.toString();
			JSONObject object;
			JSONArray result = new JSONArray();
			try {
				// Searches the full SharedData.Allzt each time, so rows come in that array's
				// order.
				for(int j=0;j<SharedData.Allzt.length();j++){
					object = (JSONObject)SharedData.Allzt.get(j);
					// The match text joins name, code, Memo_1 and short name, so for example "a1"
					// finds a desk whose code holds "A1".
					String content = object.getString("ZT_Name")+object.getString("ZT_Code")+object.getString("Memo_1")+object.getString("ZT_ShortName");
					  // The typed text is used as a case-insensitive regular expression; an empty
					  // string matches every desk, so clearing the box shows all desks.
					  Pattern pattern = Pattern.compile(sKey, Pattern.CASE_INSENSITIVE);
					  Matcher matcher = pattern.matcher(content);
					  boolean b= false;
					  b = matcher.find();
					  if(b){
						  result.put(object);
					  }	
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (PatternSyntaxException e) {
				e.printStackTrace();
			}
			// An invalid pattern throws on the first compile, so the grid is set to an empty
			// result.
			ztadapter = new DeskGridViewAdapter(context, result);
			gvDesks.setAdapter(ztadapter);
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
		
		}		
	}
    /**
     * Runs the print task chosen in the slip-type list for the desk given at construction.
     */
    class DailogDanzi implements DialogInterface.OnClickListener{
    	String Desk_Id ;
    	public DailogDanzi(String Desk_Id){
    		this.Desk_Id = Desk_Id;
    	}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			String[] Items = DaYin.toArray(new String[DaYin.size()]);
			String doType = Items[which];
			// which follows DaYin's order: 0 runs the customer slip, 1 the statement.
			switch(which){
				case 0:
					new Keyong().execute(Desk_Id);
					break;
				case 1:
					new DuiZang().execute(Desk_Id);
					break;
			}
		}
    }
    
    /**
     * Turns the printer-number list choice into the printer code stored in we, then asks for the
     * slip type.
     */
    class DailogLouceng implements DialogInterface.OnClickListener{
    	String Desk_Id ;
    	public DailogLouceng(String Desk_Id){
    		this.Desk_Id = Desk_Id;
    	}
		public void onClick(DialogInterface dialog, int which) {
			
			
			// Positions 0 to 8 store printer codes "1" to "9"; each case differs only in the code
			// and the title.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			switch(which){
				case 0:
					//打印
		                we.setAa("1");
		                builder.setTitle("一号打印机打印");
		                String[] Items = DaYin.toArray(new String[DaYin.size()]);
		                builder.setItems(Items, new  DailogDanzi(Desk_Id));
		                builder.setNegativeButton("取消", null);	
		                builder.create().show();
					break;
				case 1:
					//打印
		                we.setAa("2");
		                builder.setTitle("二号打印机打印");
		                String[] Items1 = DaYin.toArray(new String[DaYin.size()]);
		                builder.setItems(Items1, new  DailogDanzi(Desk_Id));
		                builder.setNegativeButton("取消", null);	
		                builder.create().show();
					break;
				case 2:
					//打印
		                we.setAa("3");
		                builder.setTitle("三号打印机打印");
		                String[] Items2 = DaYin.toArray(new String[DaYin.size()]);
		                builder.setItems(Items2, new  DailogDanzi(Desk_Id));
		                builder.setNegativeButton("取消", null);	
		                builder.create().show();
					break;
				case 3:
					//打印
		                we.setAa("4");
		                builder.setTitle("四号打印机打印");
		                String[] Items3 = DaYin.toArray(new String[DaYin.size()]);
		                builder.setItems(Items3, new  DailogDanzi(Desk_Id));
		                builder.setNegativeButton("取消", null);	
		                builder.create().show();
					break;
				case 4:
					//打印
		                we.setAa("5");
		                builder.setTitle("五号打印机打印");
		                String[] Items4 = DaYin.toArray(new String[DaYin.size()]);
		                builder.setItems(Items4, new  DailogDanzi(Desk_Id));
		                builder.setNegativeButton("取消", null);	
		                builder.create().show();
					break;
				case 5:
					//打印
		                we.setAa("6");
		                builder.setTitle("六号打印机打印");
		                String[] Items5 = DaYin.toArray(new String[DaYin.size()]);
		                builder.setItems(Items5, new  DailogDanzi(Desk_Id));
		                builder.setNegativeButton("取消", null);	
		                builder.create().show();
					break;
				case 6:
					//打印
		                we.setAa("7");
		                builder.setTitle("七号打印机打印");
		                String[] Items6 = DaYin.toArray(new String[DaYin.size()]);
		                builder.setItems(Items6, new  DailogDanzi(Desk_Id));
		                builder.setNegativeButton("取消", null);	
		                builder.create().show();
					break;
				case 7:
					//打印
		                we.setAa("8");
		                builder.setTitle("八号打印机打印");
		                String[] Items7 = DaYin.toArray(new String[DaYin.size()]);
		                builder.setItems(Items7, new  DailogDanzi(Desk_Id));
		                builder.setNegativeButton("取消", null);	
		                builder.create().show();
					break;
				case 8:
					//打印
		                we.setAa("9");
		                builder.setTitle("九号打印机打印");
		                String[] Items8 = DaYin.toArray(new String[DaYin.size()]);
		                builder.setItems(Items8, new  DailogDanzi(Desk_Id));
		                builder.setNegativeButton("取消", null);	
		                builder.create().show();
					break;
			}
		}
    }
	//发送桌台补打功能
   	class Keyong   extends   AsyncTask<String, String, Info> {
		/**
		 * Asks PrintService to print the customer slip for the desk id passed to execute.
		 */
		String WEB_SERVICE_Print = "http://"+ SharedData.ip+ ":"+ SharedData.port+ "/webserver/WebService/PrintService.asmx";
		@Override
		protected void onPreExecute() {
			pDialog = CreatDialog.createLoadingDialog(context, "正在打印········");
			pDialog.show();	
		}
			@Override
			protected Info doInBackground(String... params) {
			String []ParaName ={ "zhuotaiid", "printer"};
			Info info = new Info();
			try {
					String PrintWitch  = params[0];
					// The printer code is read from we when the task runs, so it is the value the
					// last printer choice stored.
					Object result = WebServiceTool.callWebservice(WEB_SERVICE_Print, "PrintKeYongDan", ParaName, PrintWitch,we.getAa());
					// Only a reply reading true, ignoring case, counts as success; any other reply
					// or an exception sets the failure marker.
					info.setBody(result.toString().toLowerCase().equals("true") ? "" : "异常");
			} catch (Exception e) {
				info.setBody("异常");
			}
				return info;
			}

			@Override
			protected void onPostExecute(Info result) {
				super.onPostExecute(result);
				pDialog.dismiss();
				if(result.getBody().equals("异常")){
					CommonTool.showtoast(context, "打印异常");
				}else
				{
					CommonTool.showtoast(context, "打印成功");
				}
			}
   	}
   	/**
   	 * Same as Keyong, but asks PrintService to print the statement.
   	 */
   	class DuiZang   extends   AsyncTask<String, String, Info> {
		String WEB_SERVICE_Print = "http://"+ SharedData.ip+ ":"+ SharedData.port+ "/webserver/WebService/PrintService.asmx";
		@Override
		protected void onPreExecute() {
			pDialog = CreatDialog.createLoadingDialog(context, "正在打印········");
			pDialog.show();	
		}
			@Override
			protected Info doInBackground(String... params) {
			String []ParaName ={ "zhuotaiid", "printer"};
			Info info = new Info();
			try {
					String PrintWitch  = params[0];
					// The printer code comes from we, as for the customer slip, and success again
					// needs a reply of true.
					Object result = WebServiceTool.callWebservice(WEB_SERVICE_Print, "PrintDuiZhangDan", ParaName, PrintWitch,we.getAa());
					info.setBody(result.toString().toLowerCase().equals("true") ? "" : "异常");
			} catch (Exception e) {
				info.setBody("异常");
			}
				return info;
			}

			@Override
			protected void onPostExecute(Info result) {
				super.onPostExecute(result);
				pDialog.dismiss();
				if(result.getBody().equals("异常")){
					CommonTool.showtoast(context, "打印异常");
				}else
				{
					CommonTool.showtoast(context, "打印成功");
				}
			}
   	}
    
}
