/*
 * Builds a left-edge sliding menu from the deskpeople_filte layout, attaches it to the given
 * activity and exposes its six RelativeLayout entries for click handling. initSlidingMenu must run
 * before onClick, because only it attaches the menu and, through initView, fills the layout fields
 * that onClick uses.
 */
package com.pellatra.newpackage;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.pellatra.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class Desk_Drawer {

	private final Activity activity;
	private SlidingMenu localSlidingMenu;
	private  RelativeLayout two_layout,four_layout,six_layout,eight_layout,more_layout,allzt_layout;
	
	public Desk_Drawer(Activity paramActivity) {
		this.activity = paramActivity;
	}
	
	/**
	 * 菜单初始化
	 */
	public SlidingMenu initSlidingMenu() {
		
		localSlidingMenu = new SlidingMenu(activity);
		localSlidingMenu.setMode(SlidingMenu.LEFT);//默认从左边滑动
		localSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// The offset comes from a dimension resource and sets how much of the content stays
		// visible while the menu is open; a fade degree of 0.5 half-dims the menu during sliding.
		localSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset1);
		localSlidingMenu.setFadeDegree(0.5F);
		// SLIDING_CONTENT slides only the content area of the activity.
		localSlidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);// 附加到当前activity中
		localSlidingMenu.setMenu(R.layout.deskpeople_filte);// 引入menu界面
		localSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			public void onOpened() {
				
			}
		});
		localSlidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			public void onClosed() {
				
			}
		});
		initView();
		return localSlidingMenu;
	}
	
	/**
	 * 控件初始化
	 */
	private void initView() {
		// The lookups search the menu layout set just before, so every id must exist there and
		// each view must be a RelativeLayout for the casts to hold.
		two_layout = (RelativeLayout) localSlidingMenu.findViewById(R.id.two_layout);
		four_layout = (RelativeLayout) localSlidingMenu.findViewById(R.id.four_layout);
		six_layout = (RelativeLayout) localSlidingMenu.findViewById(R.id.six_layout);
		eight_layout = (RelativeLayout) localSlidingMenu.findViewById(R.id.eight_layout);
		more_layout = (RelativeLayout) localSlidingMenu.findViewById(R.id.more_layout);
		allzt_layout = (RelativeLayout) localSlidingMenu.findViewById(R.id.allzt_layout);
	}
	
	/**
	 * 控件监听事件
	 */
	public void onClick(View.OnClickListener listener) {
		// One listener serves all six entries, so it has to tell them apart by the clicked view or
		// its id.
		two_layout.setOnClickListener(listener);
		four_layout.setOnClickListener(listener);
		six_layout.setOnClickListener(listener);
		eight_layout.setOnClickListener(listener);
		more_layout.setOnClickListener(listener);
		allzt_layout.setOnClickListener(listener);
	}
}
