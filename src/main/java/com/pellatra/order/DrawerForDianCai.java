/*
 * Builds a two-sided sliding drawer for a desk's ordering screen. The left side holds action rows,
 * and the right side lists the desk's current order items by category. The constructor builds and
 * attaches the menu, looks up its views and then creates the LocalOrder. The right list is rebuilt
 * from LocalOrder each time the drawer opens with the right menu showing, and it is emptied on
 * close. Callers wire all action rows to one click listener through isok.
 */
package com.pellatra.order;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.lib.InputTools;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.json.JSONArray;

public class DrawerForDianCai
{
	private boolean isyudiancai=false;
	private final Activity activity;
	private ListView listmenu;
	private CategoryAdapter lbadapter;
	private TextView txt_totle;
	private RelativeLayout tejiacai;
	private RelativeLayout tuijiancan;
	private RelativeLayout taocan;
	private RelativeLayout huiyuan;
	private RelativeLayout shucha;
	public SlidingMenu localSlidingMenu;
	private RelativeLayout refershguqing;
	private RelativeLayout refershtuijian;
	private LocalOrder localorder;
	private String DeskID;
	
	public DrawerForDianCai(Activity activity,String desk,boolean isyudiancai){
		this.activity=activity;
		this.DeskID=desk;
		this.isyudiancai=isyudiancai;
		initSlidingMenu();
		initView();
		localorder=new LocalOrder(this.activity);
	}
	public SlidingMenu initSlidingMenu()
	{
		localSlidingMenu=null;
		localSlidingMenu = new SlidingMenu(this.activity);
		localSlidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		localSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		localSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		localSlidingMenu.setShadowDrawable(R.drawable.shadow);
		localSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		localSlidingMenu.setFadeDegree(0.35F);
		localSlidingMenu.attachToActivity(this.activity, SlidingMenu.SLIDING_CONTENT);
		localSlidingMenu.setMenu(R.layout.diancai_leftmenu);
		localSlidingMenu.setSecondaryMenu(R.layout.leibie_layout);
		localSlidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
		localSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			
			@Override
			public void onOpened() {
				// The opened callback fires for either side, but only a visible right (secondary)
				// menu triggers a reload, so opening the left actions menu leaves the list
				// untouched.
				if(localSlidingMenu.getSecondaryMenu().isShown()){
					// A new adapter is built on every open so the list shows items added since the
					// last open; txt_totle is handed to the adapter along with the items.
					JSONArray data=localorder.getJsonOrderItems(DeskID); 
					lbadapter = new CategoryAdapter(activity,data,txt_totle);
					listmenu.setAdapter(lbadapter);
					// The keyboard is hidden once the list is in place.
					InputTools.HideKeyboard(localSlidingMenu);
				}
				
			}
		});
		localSlidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			
			@Override
			public void onClosed() {
				// Dropping the adapter on close empties the list until the next open.
				lbadapter=null;
				listmenu.setAdapter(lbadapter);
			}
		});
		initView();
		return localSlidingMenu;
	}
	
	private void initView(){
		// These lookups run against the sliding menu's view tree, so the ids must exist in
		// diancai_leftmenu or leibie_layout. initView runs at the end of initSlidingMenu and again
		// from the constructor.
		this.listmenu = (ListView)this.localSlidingMenu.findViewById(R.id.listmenu);
		this.txt_totle=(TextView)localSlidingMenu.findViewById(R.id.txt_totle);
		//获取侧栏按钮
		this.tuijiancan=(RelativeLayout)localSlidingMenu.findViewById(R.id.tuijiancai);
		this.tejiacai=(RelativeLayout)localSlidingMenu.findViewById(R.id.tejiacai);
		this.taocan=(RelativeLayout)localSlidingMenu.findViewById(R.id.taocan);
		this.huiyuan=(RelativeLayout)localSlidingMenu.findViewById(R.id.searchhy);
		this.shucha=(RelativeLayout)localSlidingMenu.findViewById(R.id.switchsc);
		this.refershguqing=(RelativeLayout)localSlidingMenu.findViewById(R.id.refershguqing);
		this.refershtuijian=(RelativeLayout)localSlidingMenu.findViewById(R.id.refershtuijian);
	}
	/**
	 * One listener is registered for all seven action rows, so it has to tell them apart by view
	 * id. Call this only after the constructor, which fills these fields.
	 */
	public void isok(View.OnClickListener listener)
	{
		this.tejiacai.setOnClickListener(listener);
		this.tuijiancan.setOnClickListener(listener);
		this.taocan.setOnClickListener(listener);
		this.huiyuan.setOnClickListener(listener);
		this.shucha.setOnClickListener(listener);
		this.refershguqing.setOnClickListener(listener);
		this.refershtuijian.setOnClickListener(listener);
	}
}
