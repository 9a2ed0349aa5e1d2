/*
 * Builds a right-side sliding menu attached to an activity, showing the category list of a desk's
 * local order items and a set of action rows, most of them hidden. Callers construct it with the
 * activity and desk id, then call initSlidingMenu. That method sets the menu layout and then runs
 * initView to find the views. Only after that may callers use isClick, because the row fields are
 * null until initView runs. A loop in myrunable reloads the order items while threadFlag is true
 * and posts each result to myhandler, which rebinds the list; closing the menu clears the flag.
 */
package com.pellatra.tuicai;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.order.CategoryAdapter;
import com.pellatra.order.LocalOrder;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.json.JSONArray;

public class TuiCaiSliderMenu {

    private final Activity activity;
    SlidingMenu localSlidingMenu;
    private ListView listmenu;
    private CategoryAdapter lbadapter;
    private TextView txt_totle;
    private LocalOrder localorder;
    private RelativeLayout zhengzhuofuzhi;
    private RelativeLayout zhengzhuojiabei;
    private RelativeLayout zhengzhuokouwei;
    private RelativeLayout zhengzhuoniantie;
    private RelativeLayout huantai;
    private RelativeLayout huiyuanprice;
    private RelativeLayout xiugairenshu;
    private RelativeLayout songdannoprint;
    private RelativeLayout addDesk;
    private RelativeLayout Queryzhangdan;//查询账单
    private RelativeLayout RefershZtStatus;//刷新桌台
    private RelativeLayout PrintwsdDish;
    private RelativeLayout Zhekoumuban;
    private RelativeLayout LeiBieQiCai;
    private JSONArray data = new JSONArray();
    private String DeskID;
    private Thread mythread;
    //消息队列
    private static final int MessageSuccess = 0;
    private static final int MessageFaile = 1;
    /**
     * Controls the reload loop; it is set false when the menu closes and never set back to true in
     * this class, so a loop begun afterwards would exit at once.
     */
    private boolean threadFlag = true;
    /**
     * Handler created with no looper argument, so it runs on the thread that constructs this
     * object; each success message replaces the list adapter with a new CategoryAdapter over the
     * latest data.
     */
    private Handler myhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MessageSuccess) {
                lbadapter = new CategoryAdapter(activity, data, txt_totle);
                listmenu.setAdapter(lbadapter);

            }
            super.handleMessage(msg);
        }
    };
    Runnable myrunable = new Runnable() {
        @Override
        public void run() {
            //消息循环
            while (threadFlag) {

                // Each pass reloads the desk's order items and posts a message, with no pause
                // between passes, until threadFlag turns false.
                data = localorder.getJsonOrderItems(DeskID);
                myhandler.obtainMessage(MessageSuccess).sendToTarget();

            }

        }

    };

    /**
     * Stores the activity and desk id and opens LocalOrder; no views exist until initSlidingMenu
     * runs.
     */
    public TuiCaiSliderMenu(Activity activity, String DESKID, boolean ishavexiugai) {
        this.activity = activity;
        this.DeskID = DESKID;
        localorder = new LocalOrder(activity);
    }

    public SlidingMenu initSlidingMenu() {
        localSlidingMenu = new SlidingMenu(activity);
        localSlidingMenu.setMode(SlidingMenu.RIGHT);// 设置是左滑还是右滑
        localSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);// 滑动区域

        localSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        localSlidingMenu.setShadowDrawable(R.drawable.shadow);
        // 设置滑动菜单视图的宽度
        localSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // 设置渐入渐出效果的值
        localSlidingMenu.setFadeDegree(0.35f);
        /**
         * SLIDING_WINDOW will include the Title/ActionBar in the content
         * section of the SlidingMenu, while SLIDING_CONTENT does not.
         */
        localSlidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
        // 为侧滑菜单设置布局
        localSlidingMenu.setMenu(R.layout.right_menu);
        localSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {

            }

        });
        localSlidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                // Ends the reload loop in myrunable after its current pass.
                threadFlag = false;
            }
        });
        // Must follow setMenu, since initView looks its views up in the menu layout.
        initView();

        return localSlidingMenu;
    }


    private void initView() {
        listmenu = (ListView) localSlidingMenu.findViewById(R.id.listmenu);
        txt_totle = (TextView) localSlidingMenu.findViewById(R.id.total);
        zhengzhuofuzhi = (RelativeLayout) localSlidingMenu.findViewById(R.id.zhengzhuofuzhi);
        zhengzhuojiabei = (RelativeLayout) localSlidingMenu.findViewById(R.id.zhengzhuojiabei);
        zhengzhuokouwei = (RelativeLayout) localSlidingMenu.findViewById(R.id.zhengzhuokouwei);
        zhengzhuoniantie = (RelativeLayout) localSlidingMenu.findViewById(R.id.zhengzhuoniantie);
        huantai = (RelativeLayout) localSlidingMenu.findViewById(R.id.huantai);
        huiyuanprice = (RelativeLayout) localSlidingMenu.findViewById(R.id.huiyuanprice);
        xiugairenshu = (RelativeLayout) localSlidingMenu.findViewById(R.id.xiugairenshu);
        songdannoprint = (RelativeLayout) localSlidingMenu.findViewById(R.id.songdannoprint);
        addDesk = (RelativeLayout) localSlidingMenu.findViewById(R.id.adddesk);
        Queryzhangdan = (RelativeLayout) localSlidingMenu.findViewById(R.id.QueryZhangdan);
        RefershZtStatus = (RelativeLayout) localSlidingMenu.findViewById(R.id.RefershZtStatus);
        PrintwsdDish = (RelativeLayout) localSlidingMenu.findViewById(R.id.printwdsdish);
        Zhekoumuban = (RelativeLayout) localSlidingMenu.findViewById(R.id.zhekoumuban);
        LeiBieQiCai = (RelativeLayout) localSlidingMenu.findViewById(R.id.leibieqicai);
        Zhekoumuban.setVisibility(View.GONE);

        huantai.setVisibility(View.GONE);
        huiyuanprice.setVisibility(View.GONE);
        zhengzhuoniantie.setVisibility(View.GONE);
        zhengzhuojiabei.setVisibility(View.GONE);
        xiugairenshu.setVisibility(View.GONE);
        // songdannoprint is the only row made visible here; LeiBieQiCai keeps whatever visibility
        // the layout gives it.
        songdannoprint.setVisibility(View.VISIBLE);
        addDesk.setVisibility(View.GONE);
        Queryzhangdan.setVisibility(View.GONE);
        RefershZtStatus.setVisibility(View.GONE);
        PrintwsdDish.setVisibility(View.GONE);
        Zhekoumuban.setVisibility(View.GONE);
        zhengzhuokouwei.setVisibility(View.GONE);
        zhengzhuofuzhi.setVisibility(View.GONE);


    }

    /**
     * Attaches one listener to all fourteen rows, hidden ones included, so the listener must tell
     * rows apart by the clicked view.
     */
    public void isClick(View.OnClickListener ls) {

        zhengzhuofuzhi.setOnClickListener(ls);
        zhengzhuojiabei.setOnClickListener(ls);
        zhengzhuokouwei.setOnClickListener(ls);
        zhengzhuoniantie.setOnClickListener(ls);
        huantai.setOnClickListener(ls);
        huiyuanprice.setOnClickListener(ls);
        xiugairenshu.setOnClickListener(ls);
        songdannoprint.setOnClickListener(ls);
        addDesk.setOnClickListener(ls);
        Queryzhangdan.setOnClickListener(ls);
        RefershZtStatus.setOnClickListener(ls);
        PrintwsdDish.setOnClickListener(ls);
        Zhekoumuban.setOnClickListener(ls);
        LeiBieQiCai.setOnClickListener(ls);


    }


}
