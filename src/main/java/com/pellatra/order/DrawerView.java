/*
 * Builds the sliding drawer for an order screen: an order list with a total, plus menus of
 * whole-table and desk actions. The constructor only stores the desk and creates LocalOrder.
 * initSlidingMenu must run before isClick, because it creates the menu and calls initView, which
 * finds the rows and sets their visibility from the pre-order flag and global settings. Opening
 * either side reloads the desk's items into the list. A Runnable and Handler pair can also refresh
 * the list from another thread; they share the data field, and the loop ends once threadFlag is
 * cleared on close.
 */
package com.pellatra.order;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.json.JSONArray;

public class DrawerView
{
	SlidingMenu localSlidingMenu;
	private final Activity activity;
	private RelativeLayout zhengzhuofuzhi;
	private RelativeLayout zhengzhuojiabei;
	private RelativeLayout zhengzhuokouwei;
	private RelativeLayout zhengzhuoniantie;
	private ListView listmenu;
	private CategoryAdapter lbadapter;
	private LocalOrder localorder;
	private RelativeLayout huantai;
	private RelativeLayout huiyuanprice;
	private RelativeLayout xiugairenshu;
	private RelativeLayout songdannoprint;
	private RelativeLayout addDesk;
	private RelativeLayout Queryzhangdan;
	private RelativeLayout RefershZtStatus;
	private RelativeLayout PrintwsdDish;
	private RelativeLayout Zhekoumuban;
	private RelativeLayout LeiBieQiCai;
	private RelativeLayout ZhengZhuoShangQi;
	private RelativeLayout QianZhiYanQuan;
	private RelativeLayout YanQuanBuDan;
	private TextView txt_totle;
	/**
	 * The worker loop writes this field and the handler reads it when building the adapter. It
	 * starts empty, so a message before the first load gives an empty list.
	 */
	private JSONArray data=new JSONArray();
	private boolean isyudiancai=false;
	private String DeskID;
	/**
	 * This is the loop condition for myrunable. It is cleared in onClosed and never set back to
	 * true in this class, so the loop ends after the first close.
	 */
	private boolean threadFlag = true;  
	private Thread mythread;
	private static final int MessageSuccess = 0;
	private static final int MessageFaile = 1;
	/**
	 * A Handler built without a Looper binds to the looper of the thread that creates this object,
	 * so adapter changes run there rather than on the worker thread.
	 */
	private Handler myhandler = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{
			// Only MessageSuccess rebuilds the list; any other what code goes straight to the base
			// handler.
			if (message.what == MessageSuccess)
			{
				 lbadapter = new CategoryAdapter(activity,data,txt_totle);
				 listmenu.setAdapter(lbadapter);  
			}
			 super.handleMessage(message);
		}
	};
	Runnable myrunable=new Runnable() {
		
		@Override
		public void run() {
			// Each pass reloads the desk's items and posts one MessageSuccess, with no pause
			// between passes.
			while (threadFlag) {  
				data=localorder.getJsonOrderItems(DeskID);
				myhandler.obtainMessage(MessageSuccess).sendToTarget();  
             }  
		}
	};
	/**
	 * No views are created here, so initSlidingMenu has to be called before isClick or any view
	 * access.
	 */
	public DrawerView(Activity activity,String desk,boolean isyudiancai){
		this.activity=activity;
		this.DeskID=desk;
		this.isyudiancai=isyudiancai;
		localorder=new LocalOrder(this.activity);
	}
	
	public SlidingMenu initSlidingMenu()
	{
		this.localSlidingMenu = new SlidingMenu(this.activity);
		this.localSlidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		this.localSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		this.localSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		this.localSlidingMenu.setShadowDrawable(R.drawable.shadow);
		this.localSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		this.localSlidingMenu.setFadeDegree(0.35F);
		this.localSlidingMenu.attachToActivity(this.activity, SlidingMenu.SLIDING_CONTENT);
		this.localSlidingMenu.setMenu(R.layout.dish_typenum);
		this.localSlidingMenu.setSecondaryMenu(R.layout.right_menu);
		this.localSlidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
		localSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			
			@Override
			public void onOpened() {
				// This reloads on every open, whichever side is shown, and builds a fresh adapter
				// so the list and its total reflect the latest items.
				JSONArray data1=localorder.getJsonOrderItems(DeskID); 
				lbadapter = new CategoryAdapter(activity,data1,txt_totle);
				listmenu.setAdapter(lbadapter);  
			}
		});
		this.localSlidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			
			@Override
			public void onClosed() {
				// Closing only stops the refresh loop; the adapter stays set, so the list keeps
				// its last contents while the drawer is closed.
				threadFlag=false;
			}
		});
		initView();
		return localSlidingMenu;
	}
	
	private void initView(){
		this.listmenu = (ListView)this.localSlidingMenu.findViewById(R.id.listmenu);
		this.txt_totle=(TextView)localSlidingMenu.findViewById(R.id.total);
		this.zhengzhuofuzhi=(RelativeLayout)localSlidingMenu.findViewById(R.id.zhengzhuofuzhi);
		this.zhengzhuojiabei=(RelativeLayout)localSlidingMenu.findViewById(R.id.zhengzhuojiabei);
		this.zhengzhuokouwei=(RelativeLayout)localSlidingMenu.findViewById(R.id.zhengzhuokouwei);
		this.zhengzhuoniantie=(RelativeLayout)localSlidingMenu.findViewById(R.id.zhengzhuoniantie);
		
		this.huantai=(RelativeLayout)localSlidingMenu.findViewById(R.id.huantai);
		this.huiyuanprice=(RelativeLayout)localSlidingMenu.findViewById(R.id.huiyuanprice);
		this.xiugairenshu=(RelativeLayout)localSlidingMenu.findViewById(R.id.xiugairenshu);
		this.songdannoprint=(RelativeLayout)localSlidingMenu.findViewById(R.id.songdannoprint);
		this.addDesk=(RelativeLayout)localSlidingMenu.findViewById(R.id.adddesk);
		this.Queryzhangdan=(RelativeLayout)localSlidingMenu.findViewById(R.id.QueryZhangdan);
		this.RefershZtStatus=(RelativeLayout)localSlidingMenu.findViewById(R.id.RefershZtStatus);
		this.PrintwsdDish=(RelativeLayout)localSlidingMenu.findViewById(R.id.printwdsdish);
		this.Zhekoumuban=(RelativeLayout)localSlidingMenu.findViewById(R.id.zhekoumuban);
		this.LeiBieQiCai=(RelativeLayout)localSlidingMenu.findViewById(R.id.leibieqicai);
		this.ZhengZhuoShangQi=(RelativeLayout)localSlidingMenu.findViewById(R.id.zhengzhuoshangqi);
		
		this.QianZhiYanQuan=(RelativeLayout)localSlidingMenu.findViewById(R.id.qianzhiyanquan);
		this.YanQuanBuDan=(RelativeLayout)localSlidingMenu.findViewById(R.id.supplementcoupon);
		
		// Defaults that apply to every desk come first, and the isyudiancai block below then
		// overrides some of them. For example, songdannoprint and ZhengZhuoShangQi are made
		// visible here and hidden again for a pre-order.
		this.Zhekoumuban.setVisibility(View.GONE);
		this.LeiBieQiCai.setVisibility(View.VISIBLE);
		this.ZhengZhuoShangQi.setVisibility(View.VISIBLE);
		//是否开启前置验券
		if(Boolean.parseBoolean(AndroidUtils.getGlobalSetting(activity, "isPreCoupon", false))&&AndroidUtils.getGlobalSetting(activity, "KaiTai_Style").equals("first"))
		{
			this.QianZhiYanQuan.setVisibility(View.VISIBLE);
		}
		else
		{
			this.QianZhiYanQuan.setVisibility(View.GONE);
		}
		
		this.PrintwsdDish.setVisibility(View.GONE);
		this.huiyuanprice.setVisibility(View.GONE);
		this.songdannoprint.setVisibility(View.VISIBLE);
		this.addDesk.setVisibility(View.GONE);
		this.Queryzhangdan.setVisibility(View.GONE);
		// For a pre-order most desk rows are hidden. zhengzhuofuzhi, zhengzhuokouwei,
		// QianZhiYanQuan and YanQuanBuDan keep the state set above or given by the layout.
		if (isyudiancai) {
			this.huantai.setVisibility(View.GONE);
			this.huiyuanprice.setVisibility(View.GONE);
			this.zhengzhuoniantie.setVisibility(View.GONE);
			this.zhengzhuojiabei.setVisibility(View.GONE);
			this.xiugairenshu.setVisibility(View.GONE);
			this.songdannoprint.setVisibility(View.GONE);
			this.addDesk.setVisibility(View.GONE);
			this.Queryzhangdan.setVisibility(View.GONE);
			this.RefershZtStatus.setVisibility(View.GONE);
			this.PrintwsdDish.setVisibility(View.GONE);
			this.Zhekoumuban.setVisibility(View.GONE);
			this.LeiBieQiCai.setVisibility(View.VISIBLE);
			this.ZhengZhuoShangQi.setVisibility(View.GONE);
		}
	}
	/**
	 * One listener is registered for all seventeen rows, hidden ones included, so it must tell
	 * them apart by view id.
	 */
	public void isClick(View.OnClickListener listener){
		this.zhengzhuofuzhi.setOnClickListener(listener);
		this.zhengzhuojiabei.setOnClickListener(listener);
		this.zhengzhuokouwei.setOnClickListener(listener);
		this.zhengzhuoniantie.setOnClickListener(listener);
		this.huantai.setOnClickListener(listener);
		this.huiyuanprice.setOnClickListener(listener);
		this.xiugairenshu.setOnClickListener(listener);
		this.songdannoprint.setOnClickListener(listener);
		this.addDesk.setOnClickListener(listener);
		this.Queryzhangdan.setOnClickListener(listener);
		this.RefershZtStatus.setOnClickListener(listener);
		this.PrintwsdDish.setOnClickListener(listener);
		this.Zhekoumuban.setOnClickListener(listener);
		this.LeiBieQiCai.setOnClickListener(listener);
		this.ZhengZhuoShangQi.setOnClickListener(listener);
		this.QianZhiYanQuan.setOnClickListener(listener);
		this.YanQuanBuDan.setOnClickListener(listener);
	}
}
