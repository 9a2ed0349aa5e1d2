/*
 * Shows the restaurant's desk grid, filters it by area, status and seat count, and starts table
 * opening, table clearing and reservation editing from it. All desk data lives in the static
 * SharedData.Allzt JSON array. Refresh tasks replace that array from the web service, getDeskArray
 * slices it into NowDeskArray for the grid, and the open and clear paths patch its entries in
 * place so the grid reflects them before the next refresh. Tapping a desk runs GetZtInfo, and its
 * reply decides among clearing the table, ordering on an open table, showing the reservation, or
 * asking for a head count and opening the table. The reservation dialogs share yd_id, MulDeskID,
 * YdZtName and the MulSelectZtID/MulSelectZtName lists, so YdInfoDialg must fill them before
 * EditYdDesk or a reservation open reads them.
 */
package com.pellatra.newpackage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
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
import com.pellatra.lib.PullToRefreshView;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.order.DateUtils;
import com.pellatra.order.InputZtNum;
import com.pellatra.order.LocalOrder;
import com.pellatra.order.MenuTabActivity;
import com.pellatra.order.MyText;
import com.pellatra.order.QingTaiTool;
import com.pellatra.order.SearchDesk;
import com.pellatra.order.TmlcAdapter;
import com.pellatra.utils.CommonUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Pull-down on mPullToRefreshView calls onHeaderRefresh, which reloads every desk through
 * Refersh(false), the same task the refresh button runs.
 */
public class R_DesksActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Grid of candidate free desks inside the edit-reservation dialog. EditYdDesk points this
     * field at a newly inflated view each time it runs, and GetAlLkT or Refersh later fill it with
     * a MulZtSelectAdapter1.
     */
    private GridView grildviewkong;
    GridView tmlcgrildview;
    TextView tmlcname;
    private LinearLayout layout1;
    private TableLayout mytablayout;
    private PullToRefreshView mPullToRefreshView;
    /**
     * dialog holds the reservation-info window and ztdialog holds the desk-edit window. Both are
     * checked with isShowing before a new one is built, so at most one of each is opened from
     * here. YdKaiTai, MulYdKaiTai and UpdataYdZT close them when their server call succeeds.
     */
    Dialog dialog, ztdialog;
    /**
     * hasztadapter lists the desks currently chosen for the reservation, and addztadapter lists
     * the free desks of the chosen area. Both cache rows by position, so myrefersh and
     * UpdateTmlcDesk clear their mView maps whenever they swap the data.
     */
    private MulZtSelectAdapter hasztadapter;
    private MulZtSelectAdapter1 addztadapter;
    /**
     * Member order-history adapter, created only in LoadData.onPostExecute. The listitem click
     * handler reads it, so it is null until a member query has finished.
     */
    private Adapter hyadapter;
    private Desk_Drawer Side_drawer;
    private SlidingMenu side_drawer;
    private Button btnAlldesk;
    private Button btnKaidesk;
    private TextView title;
    /**
     * One loading dialog shared by every AsyncTask here. Each task's onPreExecute assigns a new
     * dialog to it, and its onPostExecute dismisses whatever the field holds at that moment.
     */
    private Dialog pDialog;
    private PopupWindow mypopupWindow;
    private Button refersh, banCi;
    /**
     * Free desks offered while editing a reservation. GetAlLkT fills it from the server, and
     * Refersh(true) fills it from Allzt. Both add the reservation's own desks when they are
     * missing, and UpdateTmlcDesk filters it by area.
     */
    private JSONArray KongArray;
    private ListView listitem;
    private Button serchinvisable;
    private LocalOrder localOrder;
    private Button clear;
    private EditText inputSearch;

    /**
     * Message codes posted by DeskRun to myhandler; handleMessage reacts only to MessageSuccess.
     */
    private static final int MessageSuccess = 0;
    private static final int MessageFaile = 1;
    private GridView gvDesks;
    private DeskGridViewAdapter deskgrildadapter;
    private SimpleDialog sdlg;
    private ArrayList<String> DaYin = new ArrayList();
    private String ChangeId = "";//空表示未选择区域
    /**
     * Area id for the edit-reservation free-desk grid. It is kept apart from ChangeId, which
     * filters the main grid, and is set from the desk's TMLC_ID in YdInfoDialg and from the area
     * popup when showPop runs with isydtmlc true.
     */
    private String TmlcChangeID = "";

    /**
     * Area list for the popup. showPop builds it once from SharedData.tmlc and appends a final
     * entry named for all areas with an empty TMLC_ID, which getDeskArray and UpdateTmlcDesk treat
     * as no filter.
     */
    private List<TingMianLouCen> Atmlc = new ArrayList<TingMianLouCen>();
    private boolean isFirst = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * messages posted from DeskRun's worker thread are handled on the UI thread, where nowlocal
     * may touch views.
     */
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MessageSuccess) {
                Toast.makeText(getApplicationContext(), "刷新成功", Toast.LENGTH_SHORT).show();
                nowlocal();
            }
        }
    };

    /**
     * Creates the DeskRun thread lazily and hands back the same Thread object on every later call.
     * Java lets a Thread be started only once, so a second start() on the returned object throws
     * IllegalThreadStateException.
     */
    public Thread getInstance() {
        if (mythread == null) {
            mythread = new Thread(DeskRun);
        }
        return mythread;
    }

    private Thread mythread;
    /**
     * Both endpoints are built from SharedData.ip and SharedData.port when the activity object is
     * constructed. A later change to those values is not seen here, although each inner task
     * builds its own copy when the task is created.
     */
    public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":"
            + SharedData.port + "/webserver/WebService/BaseService.asmx";
    public String WEB_SERVICE_YUDING = "http://" + SharedData.ip + ":"
            + SharedData.port + "/webserver/WebService/YuDingService.asmx";

    // 后台刷新全部桌台数据
    Runnable DeskRun = new Runnable() {
        @Override
        public void run() {
            try {
                // The server clock is fetched first and sent as eat_time for the desk query. If it
                // comes back null, time.toString() throws, and the catch posts MessageFaile
                // without touching Allzt.
                Object time = WebServiceTool.callWebservice(
                        WEB_SERVICE_BASE, "GetServerTime", new String[]{}, "");
                Object ztinfo = WebServiceTool.callWebservice(
                        WEB_SERVICE_YUDING, "ListZTInfoJsonAll",
                        new String[]{"canbie_id", "eat_time", "md_id",
                                "tm_id", "phone", "username", "zt_name",
                                "yd_status", "renshu", "zt_status", "order"},
                        new Object[]{SharedData.testcb, time.toString(),
                                Constants.MD_ID, "", "", "", "", 1, -1, 1, " order by  Convert(int,view_ztinfo.ZT_No) "});
                // A null desk reply keeps the previous SharedData.Allzt and posts no message, so
                // the screen stays as it was with no notice.
                if (ztinfo != null) {
                    JSONArray jarry = new JSONArray(ztinfo.toString());
                    SharedData.Allzt = null;
                    SharedData.Allzt = jarry;
                    myhandler.obtainMessage(MessageSuccess).sendToTarget();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                myhandler.obtainMessage(MessageFaile).sendToTarget();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desks);

        // LocalOrder is read by DeskGridViewAdapter to show an icon on desks that have orders
        // saved on the device.
        sdlg = new SimpleDialog(context);
        localOrder = new LocalOrder(context);
        title = (TextView) findViewById(R.id.title);

        refersh = (Button) findViewById(R.id.diancai);
        banCi = (Button) findViewById(R.id.btn_banCi);
        btnAlldesk = (Button) findViewById(R.id.btn_all_desks);

        btnKaidesk = (Button) findViewById(R.id.btn_area);
        serchinvisable = (Button) findViewById(R.id.btn_ss);
        layout1 = (LinearLayout) findViewById(R.id.liner1);

        inputSearch = (EditText) findViewById(R.id.inputSearch);
        clear = (Button) findViewById(R.id.clearbtn);
        mytablayout = (TableLayout) findViewById(R.id.mytablayout);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);


        // The third tab button, btn_area, is relabelled as the opened-desks tab. Its handler
        // filters by status and not by area, whatever its id suggests.
        btnKaidesk.setText("已开桌台");
        title.setText("选桌台");
        DaYin = new ArrayList<String>();

        DaYin.add("客用单");
        DaYin.add("对账单");

        refersh.setVisibility(View.VISIBLE);
        // A manual refresh runs only when CommonTool reports Wi-Fi as usable. Otherwise a toast is
        // shown and the cached desks stay on screen.
        refersh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonTool.isWifiOK(context)) {
                    new Refersh(false).execute();
                } else {
                    CommonTool.showtoast(context, "wifi连接异常");
                }


            }
        });
        serchinvisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent searchIntent = new Intent();
                searchIntent.setClass(context, SearchDesk.class);
                startActivity(searchIntent);
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputSearch.setText("");

            }
        });

        // Selects the all-desks tab and stores "alldesk" under "nowlocal" so nowlocal() can
        // restore the tab on resume. It then opens the area popup below the table layout at its
        // screen x. The grid itself reloads only when an area is picked in that popup.
        onViewClicked(R.id.btn_all_desks, new com.pellatra.andex.Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                toggleButtons(true, false, false);
                AndroidUtils.saveGlobalSetting(context, "nowlocal", "alldesk");
                int[] location = new int[2];
                mytablayout.getLocationOnScreen(location);
                int x = location[0];
                showPop(mytablayout, x, 0, false);
            }
        });
        // With status "kong", getDeskArray keeps desks whose ZT_OrderInfo is 0 and does not
        // consult the area argument, so this tab lists free desks from every area.
        onViewClicked(R.id.btn_empty, new com.pellatra.andex.Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                toggleButtons(false, true, false);
                getDeskArray(ChangeId, "kong");
                AndroidUtils.saveGlobalSetting(context, "nowlocal", "kongdesk");
            }
        });
        onViewClicked(R.id.btn_area, new com.pellatra.andex.Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                toggleButtons(false, false, true);
                getDeskArray(ChangeId, "kai");
                AndroidUtils.saveGlobalSetting(context, "nowlocal", "kaidesk");
            }
        });

        gvDesks = (GridView) findViewById(R.id.gv_desks);
        // The tapped item is read from the adapter's own array, which holds the filtered list on
        // screen, so position matches what the user sees. A PeopleNum of -1 is turned into an
        // empty head count before GetZtInfo runs.
        gvDesks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                try {
                    if (!CommonTool.isWifiOK(context)) {
                        CommonTool.showtoast(context, "wifi连接异常");
                    } else {
                        JSONObject jsobj = (JSONObject) deskgrildadapter.DeskjdeskItems.get(position);
                        String ztId = jsobj.getString("ZT_ID");
                        String ztName = jsobj.getString("ZT_Name");
                        String Tmlc = jsobj.getString("TMLC_ID");
                        String people = jsobj.getString("PeopleNum");
                        people = people.equals("-1") ? "" : people;
                        //开台和预订方式
                        new GetZtInfo(ztId, people, ztName, Tmlc).execute();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Opens on the all-desks tab with no area filter, drawing straight from whatever
        // SharedData.Allzt already holds. No network call is made here.
        toggleButtons(true, false, false);
        getDeskArray(ChangeId, "");
        AndroidUtils.saveGlobalSetting(context, "nowlocal", "alldesk");
        // initPopWindow must run before any showPop call, because showPop uses mypopupWindow and
        // tmlcgrildview without checking them.
        initPopWindow();
        initSildeMenu();
    }

    /**
     * Builds the side drawer that filters by capacity; LeftClick reacts to its entries and closes
     * the drawer after each choice.
     */
    void initSildeMenu() {
        Side_drawer = new Desk_Drawer(R_DesksActivity.this);
        side_drawer = Side_drawer.initSlidingMenu();
        Side_drawer.onClick(new LeftClick());
    }

    /**
     * Maps drawer entries to filteDesk ranges, where min is exclusive and max is inclusive: two
     * seats is (0,2], four is (2,4], six is (4,6], eight is (6,8] and the more-seats entry is
     * (8,100]. The all-desks entry discards the capacity filter by redrawing the saved tab through
     * nowlocal.
     */
    class LeftClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 二人桌
                case R.id.two_layout:
                    filteDesk(0, 2);
                    side_drawer.toggle();
                    break;
                // 四人桌
                case R.id.four_layout:
                    filteDesk(2, 4);
                    side_drawer.toggle();

                    break;
                // 六人桌
                case R.id.six_layout:
                    filteDesk(4, 6);
                    side_drawer.toggle();

                    break;
                // 八人桌
                case R.id.eight_layout:

                    filteDesk(6, 8);
                    side_drawer.toggle();
                    break;
                // 多人桌 大于 8人
                case R.id.more_layout:
                    filteDesk(8, 100);
                    side_drawer.toggle();
                    break;
                // 全部桌台
                case R.id.allzt_layout:
                    nowlocal();
                    side_drawer.toggle();
                    break;


            }
        }

    }

    /**
     * Filters NowDeskArray, which holds the current tab and area selection, not Allzt, so a
     * capacity choice narrows what the tab shows. For the more-seats entry, filteDesk(8, 100) has
     * min 8, which is not greater than 8, so the second loop keeps desks with 8 < MaxPeopleNum <=
     * 100. A desk lacking MaxPeopleNum makes getInt throw, and the catch then leaves the old
     * adapter in place.
     */
    void filteDesk(int min, int max) {
        try {
            JSONArray filterarray = new JSONArray();
            if (min > 8) {
                for (int i = 0; i < NowDeskArray.length(); i++) {
                    JSONObject zt = NowDeskArray.getJSONObject(i);
                    int peoplenum = zt.getInt("MaxPeopleNum");
                    if (peoplenum > min) {
                        filterarray.put(zt);
                    }
                }

            } else {
                for (int i = 0; i < NowDeskArray.length(); i++) {
                    JSONObject zt = NowDeskArray.getJSONObject(i);
                    int peoplenum = zt.getInt("MaxPeopleNum");
                    if (peoplenum > min && peoplenum <= max) {
                        filterarray.put(zt);

                    }


                }

            }

            // NowDeskArray itself is left unchanged, so choosing another range filters again from
            // the same tab contents rather than from the previous filter result.
            deskgrildadapter = new DeskGridViewAdapter(context, filterarray);
            gvDesks.setAdapter(deskgrildadapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Each flag picks the selected or unselected background for one of the three tab buttons, in
     * the order all, empty, opened.
     */
    private void toggleButtons(boolean arg1, boolean arg2, boolean arg3) {
        setViewBackground(R.id.btn_all_desks, arg1 ? R.drawable.desk_tab_selected : R.drawable.desk_tab_unselected);
        setViewBackground(R.id.btn_empty, arg2 ? R.drawable.desk_tab_selected : R.drawable.desk_tab_unselected);
        setViewBackground(R.id.btn_area, arg3 ? R.drawable.desk_tab_selected : R.drawable.desk_tab_unselected);
    }

    //初始化而已
    private void initPopWindow() {
        // The popup fills the screen and has a transparent background. Its grid's item listener is
        // attached later in showPop, because the popup serves two different callers.
        View myview = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tmlc_layout, null);
        mypopupWindow = new PopupWindow(myview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mypopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tmlcgrildview = (GridView) myview.findViewById(R.id.grildview_tmlc);
    }

    /**
     * Asks for the head count through InputZtNum. With style "last" it goes straight to ordering
     * with status 1 and does not open the table on the server here. Otherwise it opens through
     * SanKeKaiTai: when the isBindZTF setting is true, confirming the seat-fee prompt uses
     * KaiTaiByMobile and cancelling uses KaiTaiByMobileNoAutoConsume, and when the setting is
     * false it always uses KaiTaiByMobile.
     */
    void InputRsDialog(final Desk deskinfo, final String kt_style) {

        new InputZtNum(context, deskinfo.ZT_Name, new com.pellatra.andex.Callback<String>() {
            @Override
            public void invoke(final String t) {
                if (kt_style.equals("last")) {
                    startOrderActivity(deskinfo.ZT_ID, deskinfo.ZT_Name, t, 1, "", deskinfo.TMLC_ID,"","");
                } else {

                    boolean isBindZTF = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isBindZTF", false));
                    if (isBindZTF) {
                        TipsDialog tips = new TipsDialog(context);
                        tips.setTips("是否添加餐位费");
                        tips.showDialog();

                        tips.setSureListener(new TipsDialog.SureListener() {
                            @Override
                            public void onsure() {
                                new SanKeKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, t, deskinfo.ZT_Name, "", "KaiTaiByMobile").execute();

                            }

                        });
                        tips.setCancelListener(new TipsDialog.CancelListener() {
                            @Override
                            public void onCancel() {
                                new SanKeKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, t, deskinfo.ZT_Name, "", "KaiTaiByMobileNoAutoConsume").execute();

                            }
                        });
                    } else {
                        new SanKeKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, t, deskinfo.ZT_Name, "", "KaiTaiByMobile").execute();
                    }
                }
            }

            @Override
            public void invoke() {

            }

            @Override
            public void invoke(Object... args) {

            }
        }).show();

    }

    /**
     * isydtmlc chooses what a pick controls. True filters the edit-reservation free-desk grid and
     * sets TmlcChangeID; false relabels the all-desks tab, sets ChangeId and redraws the main
     * grid. The item listener is replaced on each call, so the latest caller decides.
     */
    public void showPop(View parent, int x, int y, final boolean isydtmlc) {

        mypopupWindow.showAsDropDown(parent, x, y);
        mypopupWindow.setFocusable(true);
        mypopupWindow.setOutsideTouchable(false);
        mypopupWindow.update();
        // Atmlc is built only when empty, so areas added to SharedData.tmlc afterwards do not
        // appear in the popup for the life of this activity.
        if (Atmlc.size() == 0) {
            Atmlc = new ArrayList<TingMianLouCen>();
            for (int i = 0; i < SharedData.tmlc.size(); i++) {
                TingMianLouCen mytmlc = SharedData.tmlc.get(i);
                Atmlc.add(mytmlc);
            }
            TingMianLouCen tmlc = new TingMianLouCen();
            tmlc.TMLC_Name = "全部";
            tmlc.TMLC_ID = "";
            Atmlc.add(tmlc);
        }
        TmlcAdapter myadapter = new TmlcAdapter(context, Atmlc);
        tmlcgrildview.setAdapter(myadapter);
        tmlcgrildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                TingMianLouCen tmlc = Atmlc.get(position);


                if (isydtmlc) {
                    UpdateTmlcDesk(tmlc.TMLC_ID);
                    tmlcname.setText(tmlc.TMLC_Name);
                    TmlcChangeID = tmlc.TMLC_ID;


                } else {
                    btnAlldesk.setText(tmlc.TMLC_Name);
                    ChangeId = tmlc.TMLC_ID;
                    // Status "" makes getDeskArray keep every status and filter only by area. The
                    // empty TMLC_ID of the all-areas entry shows every desk.
                    getDeskArray(ChangeId, "");

                }
                mypopupWindow.dismiss();

            }
        });

    }

    private JSONArray NowDeskArray = new JSONArray();

    //按区域和状态筛选桌台
    private void getDeskArray(String Tmlc, String status) {
        // Fills NowDeskArray and rebinds the grid. In the default mode, whether to filter is
        // decided by the field ChangeId while the match uses the Tmlc argument. So
        // onActivityResult, which passes TmlcChangeID, shows everything when ChangeId is empty and
        // otherwise filters by TmlcChangeID. In the no-filter case NowDeskArray is the same object
        // as SharedData.Allzt, so in-place edits to Allzt show after the next redraw.
        try {
            JSONArray zt = new JSONArray();
            zt = SharedData.Allzt;
            if (status.equals("kong")) {
                NowDeskArray = new JSONArray();
                for (int i = 0; i < zt.length(); i++) {
                    JSONObject zObj = zt.getJSONObject(i);
                    if (zObj.getInt("ZT_OrderInfo") == 0) {
                        NowDeskArray.put(zObj);
                    }
                }
            } else if (status.equals("kai")) {
                NowDeskArray = new JSONArray();
                for (int i = 0; i < zt.length(); i++) {
                    JSONObject zObj = zt.getJSONObject(i);
                    // The opened-desks tab keeps state 2 (open) and state 5 (awaiting checkout),
                    // the same two states the grid adapter colours as occupied.
                    if (zObj.getInt("ZT_OrderInfo") == 2 || zObj.getInt("ZT_OrderInfo") == 5) {
                        NowDeskArray.put(zObj);
                    }
                }
            } else {
                NowDeskArray = new JSONArray();//每次显示之前都要清空前面的数据
                if (ChangeId.equals("")) {
                    NowDeskArray = zt;
                } else {
                    for (int i = 0; i < zt.length(); i++) {
                        JSONObject zObj = zt.getJSONObject(i);
                        if (zObj.getString("TMLC_ID").equals(Tmlc)) {
                            NowDeskArray.put(zObj);
                        }
                    }
                }
            }

            // A new adapter is built on every call instead of notifying the old one, so any
            // capacity filter from filteDesk is dropped here.
            deskgrildadapter = new DeskGridViewAdapter(context, NowDeskArray);
            gvDesks.setAdapter(deskgrildadapter);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Needs KongArray and addztadapter to be set, which happens once GetAlLkT or Refersh(true) has
     * finished. Before that, KongArray is null, the NullPointerException is caught, and nothing
     * changes. An empty area id shows the whole KongArray. mView is cleared because the adapter
     * caches rows by position and would otherwise keep showing stale desks.
     */
    void UpdateTmlcDesk(String tmlc) {
        try {
            JSONArray bak = new JSONArray();
            if (tmlc.equals("")) {
                bak = KongArray;
            } else {
                for (int i = 0; i < KongArray.length(); i++) {
                    JSONObject zt = KongArray.getJSONObject(i);
                    if (zt.getString("TMLC_ID").equals(tmlc)) {
                        bak.put(zt);
                    }
                }
            }
            addztadapter.FilterArray = bak;
            addztadapter.mView.clear();//重新刷新
            addztadapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 修改本地桌台状态值
     */
    private void changDeskStatus(Desk objDesk) {
        // Finds the desk by ZT_ID in SharedData.Allzt and changes that JSONObject in place, so any
        // adapter sharing the array sees the new ZT_OrderInfo after notifyDataSetChanged. Nothing
        // is redrawn here.
        try {
            for (int i = 0; i < SharedData.Allzt.length(); i++) {
                JSONObject jobj = (JSONObject) SharedData.Allzt.get(i);
                if (jobj.getString("ZT_ID").equals(objDesk.ZT_ID)) {

                    //1.查看是否已经打印，如果打印则专为已结账状态
                    if (objDesk.Memo_2.equals("1")) {
                        jobj.put("ZT_OrderInfo", 5);
                    } else {
                        jobj.put("ZT_OrderInfo", objDesk.ZT_OrderInfo);
                    }

                    SharedData.Allzt.put(i, jobj);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * DeskjdeskItems may be the same array object as SharedData.Allzt or NowDeskArray. getView
     * also writes a "deskStatus" key into each desk object, and that key then stays on the shared
     * data.
     */
    class DeskGridViewAdapter extends BaseViewAdapter {
        public JSONArray DeskjdeskItems;

        public DeskGridViewAdapter(Context context, JSONArray items) {
            super(context);
            DeskjdeskItems = items;
        }


        @Override
        public int getCount() {
            return DeskjdeskItems.length();
        }

        @Override
        public Object getItem(int arg0) {
            // opt returns null for an index past the end instead of throwing; getView then fails
            // on the null object, and its catch leaves the row blank.
            return DeskjdeskItems.opt(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            View v = arg1;

            // The ViewHolder constructor stores itself as the view's tag, which the getTag cast
            // below depends on for both new and recycled rows.
            if (v == null) {
                v = mLayoutInflater.inflate(R.layout.desks_item, null);
                v.setClickable(false);
                v.setFocusable(false);
                new ViewHolder(v);
            }

            ViewHolder tag = (ViewHolder) v.getTag();
            JSONObject obj = (JSONObject) getItem(arg0);
            try {
                // A recycled row still carries the previous desk's icon, texts and colour, so all
                // of them are reset before this desk's state is applied.
                tag.myimage.setVisibility(View.INVISIBLE);
                tag.tvStatus.setText("");
                tag.tvtime.setText("");
                tag.tvPeople.setText("");

                v.setBackgroundResource(R.color.white);
                // Shows the icon only when the device holds locally saved order items for this
                // desk id.
                if (localOrder.getJsonOrderItems(obj.getString("ZT_ID")).length() != 0) {
                    tag.myimage.setVisibility(View.VISIBLE);
                }

                String tvbingtai = obj.getString("ZT_ButtonCode");//显示宾台信息+预订
                String tvDeskName = obj.getString("ZT_Name");
                tag.tvbingtai.setText(tvbingtai);
                tag.tvName.setText(tvDeskName);

                //开台状态为2，结账状态为5
                int ztorderinfo = obj.getInt("ZT_OrderInfo");

                //开台或待结账
                if (ztorderinfo == 2 || ztorderinfo == 5) {
                    if (ztorderinfo == 5) {
                        v.setBackgroundResource(R.color.jiezhang);
                    } else {
                        v.setBackgroundResource(R.color.kdeskbg);
                    }
                    String startstr = obj.getString("Order_Time");
                    if (startstr.equals("")) {
                        if (ztorderinfo == 5) {
                            tag.tvStatus.setText(" 待结账");
                        } else {
                            tag.tvStatus.setText(" 开台");
                        }
                    } else {
                        Date beijingime;
                        try {
                            // A time containing 'T' is parsed as ISO-style with 'T'. Any other
                            // value is tried as slash-separated first, and if that throws, as
                            // dash-separated with a space. A failure of that last parse leaves the
                            // outer catch, and the row stops being filled in from that point.
                            if (startstr.indexOf("T") != -1) {
                                beijingime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(startstr);
                            } else {
                                beijingime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(startstr);
                            }
                        } catch (Exception ex) {
                            beijingime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startstr);
                        }
                        String str = "";
                        boolean isminute = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isShowKaiTaiDuration", false));
                        if (isminute) {
                            //转换成几分钟
                            long i = System.currentTimeMillis() - beijingime.getTime();
                            long mins = (i >= 0) ? i : 0;
                            str = mins / 60 / 1000 + "分钟";
                        } else {//转换成2：30格式
                            // Hours and minutes are printed without zero padding, so a start at
                            // 9:05 is shown as 9点5分.
                            str = beijingime.getHours() + "点" + beijingime.getMinutes() + "分";
                        }
                        tag.tvtime.setText(str);
                        if (ztorderinfo == 5) {
                            tag.tvStatus.setText(" 待结账");
                        } else {
                            tag.tvStatus.setText(" 开台");
                        }
                    }
                    if (obj.getString("PeopleNum").equals("-1")) {
                        tag.tvPeople.setText("");

                    } else {
                        tag.tvPeople.setText("(共" + obj.getString("PeopleNum") + "人)");
                    }
                    // deskStatus is written into the shared desk object: 3 for open or awaiting
                    // checkout, 1 for free and 2 for reserved.
                    obj.put("deskStatus", 3);
                } else if (Utils.isEmpty(obj.getString("YD_Guid")) && ztorderinfo == 0) { // 空台
                    v.setBackgroundResource(R.color.kongdeskbg);
                    tag.tvStatus.setText("空台");
                    tag.tvtime.setVisibility(View.VISIBLE);
                    tag.tvPeople.setText("(上限" + obj.getString("MaxPeopleNum") + "人)");
                    obj.put("deskStatus", 1);
                } else {
                    v.setBackgroundResource(R.color.yuding);
                    tag.tvPeople.setText("(共" + obj.getString("RenShu") + "人)");
                    String ydtime = obj.getString("YD_EatTime");
                    String yukehu = obj.getString("ContactUser");
                    // The reservation row shows ContactUser and falls back to LianXiRen when that
                    // is empty. The name replaces the desk code in tvbingtai.
                    yukehu = yukehu.equals("") ? obj.getString("LianXiRen") : yukehu;
                    // With no YD_EatTime, the status and time texts stay blank from the reset
                    // above, and only the reserved colour and head count appear.
                    if (!ydtime.equals("")) {
                        Date beijingime;
                        try {
                            beijingime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ydtime);
                        } catch (Exception ex) {
                            beijingime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(ydtime);
                        }

                        String str = "";
                        boolean isminute = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isShowKaiTaiDuration", false));
                        if (isminute) {
                            //转换成几分钟
                            long i = System.currentTimeMillis() - beijingime.getTime();
                            long mins = (i >= 0) ? i : 0;
                            str = mins / 60 / 1000 + "分钟";
                        } else {//转换成2：30格式
                            str = beijingime.getHours() + "点" + beijingime.getMinutes() + "分";
                        }
                        tag.tvtime.setText(str);
                        tag.tvStatus.setText("预定");
                        tag.tvbingtai.setText(yukehu);
                    }
                    obj.put("deskStatus", 2);//已预订

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return v;
        }
    }

    class DeskViewHolder {
        TextView tvName;
        TextView tvPeople;
        TextView tvStatus;
        TextView tvTime;
    }

    /**
     * Looks up the row's child views once and stores itself as the view tag. getView reads it back
     * with getTag instead of searching again.
     */
    class ViewHolder {
        TextView tvName;
        TextView tvStatus;
        TextView tvPeople;
        TextView tvtime;
        TextView tvbingtai;
        ImageView myimage;

        public ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_desk_name);
            tvPeople = (TextView) view.findViewById(R.id.tv_people);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            tvtime = (TextView) view.findViewById(R.id.tv_time);
            myimage = (ImageView) view.findViewById(R.id.desk_pc);
            tvbingtai = (TextView) view.findViewById(R.id.tv_bingtai);
            view.setTag(this);

        }
    }

    /**
     * Sets lp to the full display width and to the display height minus the status bar, measured
     * as the top of the activity window's visible frame. Callers pass a dialog's window attributes
     * before show so the dialog fills the content area.
     */
    private void setParams(ViewGroup.LayoutParams lp) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // 获取状态栏高度
        int statusBarHeight = rectangle.top;
        // 获取用户区域的宽高
        int contentViewHight = displayMetrics.heightPixels - statusBarHeight;
        int contentViewWidth = displayMetrics.widthPixels;
        lp.height = contentViewHight;
        lp.width = contentViewWidth;

    }

    /**
     * Reservation state set by YdInfoDialg and read later by EditYdDesk, GetAlLkT, Refersh and
     * InputYdRsDialog. MulDeskID and YdZtName are comma lists built together, so they stay
     * index-aligned.
     */
    String yd_id = "";
    String YdPhone = "";
    String YdPeopleNum = "";
    String YdZtName = "";
    boolean ismulyuding = false;
    String MulDeskID = "";
    /**
     * Parallel lists of the desks picked in the edit dialog, kept aligned by adding and removing
     * ids and names together. They are cleared by the edit dialog's back button, the info dialog's
     * back button and the Back key while the edit dialog is showing.
     */
    List<String> MulSelectZtID = new ArrayList<>();
    List<String> MulSelectZtName = new ArrayList<>();

    // 预定信息
    void YdInfoDialg(final Desk deskinfo) {
        View myview = LayoutInflater.from(context).inflate(R.layout.yd_infolayout, null);
        TextView ydinfo = (TextView) myview.findViewById(R.id.ydinfotext);
        final TextView hyinfo = (TextView) myview.findViewById(R.id.hyinfotext);
        final TextView hisdish = (TextView) myview.findViewById(R.id.hisdish);
        final TextView ydztinfo = (TextView) myview.findViewById(R.id.ydztinfo);
        Button kaitai = (Button) myview.findViewById(R.id.yuding_kaitai);
        Button sankekaitai = (Button) myview.findViewById(R.id.sanke_kaitai);
        Button queding = (Button) myview.findViewById(R.id.btn_query);
        Button back = (Button) myview.findViewById(R.id.ydinfoback);
        listitem = (ListView) myview.findViewById(R.id.listitem);

        final Button editydzt = (Button) myview.findViewById(R.id.editydzt);
        //默认可以修改预订桌台
        editydzt.setVisibility(View.VISIBLE);
        ismulyuding = false;
        queding.setText("点击查询客户历史消费及喜好");
        sankekaitai.setVisibility(View.GONE);

        MulSelectZtID.clear();
        MulSelectZtName.clear();
        String txt = "";
        try {
            Log.e("预定xinxi", deskinfo.Memo_3);
            // split takes a regular expression, so $ and | are escaped to match the literal
            // characters.
            String yudinginfo[] = deskinfo.Memo_3.split("\\$");
            yd_id = yudinginfo[0].toString();
            String kehu = yudinginfo[1].toString();
            YdPhone = yudinginfo[2].toString();
            YdPeopleNum = yudinginfo[3].toString();
            String shijian = yudinginfo[4].toString();
            String jingli = yudinginfo[5].toString();
            String jiner = yudinginfo[6].toString();
            String zt = yudinginfo[7].toString();
            String[] ydzts = zt.split("\\|");

            MulDeskID = "";
            YdZtName = "";
            TmlcChangeID = deskinfo.TMLC_ID;
            for (int i = 0; i < ydzts.length; i++) {
                if (i == 0) {
                    MulDeskID = SharedData.getDeskIDByName(ydzts[i]);
                    YdZtName = YdZtName + ydzts[i];
                } else {
                    MulDeskID = MulDeskID + "," + SharedData.getDeskIDByName(ydzts[i]);
                    YdZtName = YdZtName + "," + ydzts[i];

                }
            }
            if (ydzts.length > 1) {
                ismulyuding = true;
            }
            Log.e("具体预定信息", ydzts.length + "个" + MulDeskID + YdZtName);

            txt = "客户 :" + kehu + "\n" +
                    "联系电话: " + CommonTool.addstar(YdPhone) + "\n" +
                    "预定人数:" + YdPeopleNum + "\n" +
                    "预定抵达时间:" + "" + shijian + "\n" +
                    "客户经理 :" + jingli;
        } catch (Exception ex) {
            ex.printStackTrace();
            txt = "获取预定信息异常";
        }


        ydinfo.setText(txt);
        ydztinfo.setText("预定桌台:" + YdZtName);
        // When an info dialog is already up, the newly inflated view is dropped, but the shared
        // reservation fields and listitem above have already been replaced.
        if (dialog != null && dialog.isShowing()) {
            return;

        }


        dialog = new Dialog(this, R.style.dialog);
        dialog.getWindow().setContentView(myview);
        //自动扩展适应屏幕大小
        setParams(dialog.getWindow().getAttributes());
        dialog.show();
        editydzt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editing the reserved desks needs the permission checked by
                // SharedData.canOperaYdzt; without it only a toast appears.
                boolean canEditZT = SharedData.canOperaYdzt("修改预定");
                if (canEditZT) {
                    EditYdDesk(ydztinfo, YdZtName, yd_id);
                } else {
                    CommonTool.showtoast(context, "您没有修改预定权限");
                }

            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends the YdPhone field as it is at click time to AsynHuiYuan, which fills the
                // member text and then chains LoadData for the history.
                new AsynHuiYuan(hyinfo, hisdish).execute(YdPhone);

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                MulSelectZtID.clear();
                MulSelectZtName.clear();


            }
        });
        sankekaitai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                InputRsDialog(deskinfo, "");
            }
        });
        // Needs the open/order permission. Otherwise the reservation is opened through
        // InputYdRsDialog, which opens every reserved desk together when the reservation spans
        // several desks.
        kaitai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isKaiTai = SharedData.canOperateKtDc("开台/点菜");
                if (!isKaiTai) {
                    pDialog.dismiss();
                    showInfoDialog("您没有开台权限，请确认系统里是否给您分配该权限");
                } else {
                    InputYdRsDialog(deskinfo, YdPeopleNum, ismulyuding);
                }
            }
        });

        // Selecting a past order highlights it, finds the first desk relation with the same
        // Order_ID, and lists that desk's dishes into MyListDish and the history text. When no
        // relation matches, ZtID stays "" and only dishes whose OrderZT_ID is also "" are
        // collected. hyadapter must exist, which only LoadData guarantees.
        listitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                //更改背景为选中
                hyadapter.setSelectItem(position);
                hyadapter.mView.clear();
                hyadapter.notifyDataSetChanged();
                if (ListOrder.size() == 0) {
                    return;
                }
                Order order = ListOrder.get(position);
                String ZtID = "";
                for (int i = 0; i < ListDesk.size(); i++) {
                    OrderDeskRelation relation = ListDesk.get(i);
                    if (order.Order_ID.equals(relation.Order_ID)) {
                        ZtID = relation.OrderZT_ID;
                        break;
                    }

                }
                String DishName = "";
                MyListDish = new ArrayList<OrderDeskDish>();
                for (int j = 0; j < ListDish.size(); j++) {
                    OrderDeskDish zhuotaidish = ListDish.get(j);
                    if (ZtID.equals(zhuotaidish.OrderZT_ID)) {
                        MyListDish.add(zhuotaidish);
                        DishName += SharedData.getDish(zhuotaidish.Dish_ID).Dish_Name + ",";
                    }
                }
                hisdish.setText(DishName);
            }
        });


    }

    /**
     * Shows the current reservation desks as a toggle grid and, after the area row is tapped, the
     * free desks of the chosen area. Both grids toggle membership in MulSelectZtID and
     * MulSelectZtName and redraw each other. Save sends the new comma list to UpdataYdZT only when
     * it differs from MulDeskID.
     */
    void EditYdDesk(final TextView ydzttext, String ydztname, final String ydGuid) {
        View editview = LayoutInflater.from(context).inflate(R.layout.edit_yddesk, null);
        Button back = (Button) editview.findViewById(R.id.ydztback);
        Button save = (Button) editview.findViewById(R.id.ydztsave);
        GridView gvyddesks = (GridView) editview.findViewById(R.id.gv_yddesks);
        grildviewkong = (GridView) editview.findViewById(R.id.gv_seldesks);
        tmlcname = (TextView) editview.findViewById(R.id.ydzttmlc);
        final RelativeLayout addydzt = (RelativeLayout) editview.findViewById(R.id.addydzt);
        //设置加载一次
        firstload = true;

        tmlcname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int[] location = new int[2];
                addydzt.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                showPop(addydzt, x, 0, true);
            }
        });
        // The tmlcname listener above is attached to the new view even when this early return
        // drops that view and keeps the dialog already showing.
        if (ztdialog != null && ztdialog.isShowing()) {
            return;

        }

        ztdialog = new Dialog(this, R.style.dialog);
        ztdialog.getWindow().setContentView(editview);
        //自动扩展适应屏幕大小
        setParams(ztdialog.getWindow().getAttributes());
        ztdialog.show();

        try {
            JSONArray mulztitems = new JSONArray();
            // An empty selection is seeded from the names in ydztname, for example "A1,A2" gives
            // two entries with their looked-up ids. A non-empty selection, kept from an earlier
            // opening of this dialog, is shown as it stands and includes TMLC_ID.
            int size = MulSelectZtID.size();
            if (size == 0) {
                String zts[] = ydztname.split(",");
                for (int i = 0; i < zts.length; i++) {
                    String zt = zts[i];
                    String ztid = SharedData.getDeskIDByName(zt);
                    JSONObject jobj = new JSONObject();
                    jobj.put("ZT_ID", ztid);
                    jobj.put("ZT_Name", zt);
                    mulztitems.put(jobj);
                    if (size == 0) {
                        MulSelectZtID.add(ztid);
                        MulSelectZtName.add(zt);
                    }
                }
            } else {
                for (int i = 0; i < size; i++) {
                    JSONObject jobj = new JSONObject();
                    jobj.put("ZT_ID", MulSelectZtID.get(i));
                    jobj.put("ZT_Name", MulSelectZtName.get(i));
                    jobj.put("TMLC_ID", SharedData.GetTMLCIDbyDeskID(MulSelectZtID.get(i)));
                    mulztitems.put(jobj);
                }

            }
            Log.e("Items", mulztitems.toString() + MulSelectZtName.toString());
            hasztadapter = new MulZtSelectAdapter(context, mulztitems);
            gvyddesks.setAdapter(hasztadapter);
            // Tapping a chosen desk toggles it in both selection lists. List.remove(Object)
            // removes the first equal element, so a name repeated in the list loses only one copy.
            gvyddesks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        final int position, long id) {
                    try {
                        final JSONObject obj = hasztadapter.FilterArray.getJSONObject(position);
                        final String ztId = obj.getString("ZT_ID");
                        String name = obj.getString("ZT_Name");
                        if (MulSelectZtID.contains(ztId)) {
                            MulSelectZtID.remove(ztId);
                            MulSelectZtName.remove(name);
                            //更新数据
                            UpdateTmlcDesk(TmlcChangeID);//都更新一次
                            myrefersh();

                        } else {
                            MulSelectZtID.add(ztId);
                            MulSelectZtName.add(name);
                            UpdateTmlcDesk(TmlcChangeID);//都更新一次
                            myrefersh();

                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            grildviewkong.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        final int position, long id) {

                    try {
                        final JSONObject obj = addztadapter.FilterArray.getJSONObject(position);
                        final String ztId = obj.getString("ZT_ID");
                        String name = obj.getString("ZT_Name");
                        if (MulSelectZtID.contains(ztId)) {
                            MulSelectZtID.remove(ztId);
                            MulSelectZtName.remove(name);
                            myrefersh();
                            UpdateTmlcDesk(TmlcChangeID);//都更新一次

                        } else {
                            MulSelectZtID.add(ztId);
                            MulSelectZtName.add(name);
                            myrefersh();
                            UpdateTmlcDesk(TmlcChangeID);//都更新一次

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ztdialog.dismiss();
                MulSelectZtID.clear();
                MulSelectZtName.clear();

            }
        });
        addydzt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Free desks are fetched only on the first tap after the dialog opens. GetAlLkT
                // sets firstload back to true on failure so the next tap retries.
                if (firstload) {
                    firstload = false;
                    new GetAlLkT().execute();
                }

            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Ids are joined in selection order and compared as text with MulDeskID, so
                    // the same desks in another order count as a change. For example, "1,2"
                    // against "2,1" goes on to UpdataYdZT.
                    String MulSelectZtIDS = "";
                    for (int i = 0; i < MulSelectZtID.size(); i++) {
                        if (i == 0) {
                            MulSelectZtIDS = MulSelectZtID.get(i);
                        } else {
                            MulSelectZtIDS += "," + MulSelectZtID.get(i);
                        }
                    }
                    if (MulSelectZtID.size() == 0) {
                        CommonTool.showtoast(context, "请务必选择一个桌台");
                        return;
                    }
                    if (MulSelectZtIDS.equals(MulDeskID)) {
                        CommonTool.showtoast(context, "没有改变桌台");
                        return;
                    }

                    new UpdataYdZT(ydGuid, ydzttext, MulDeskID, MulSelectZtIDS).execute();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * The prompt label tells the user whether the head count covers a multi-desk reservation.
     * Multi-desk opens send the whole MulDeskID list through MulYdKaiTai, and single opens send
     * only this desk through YdKaiTai.
     */
    void InputYdRsDialog(final Desk deskinfo, String RsString, final boolean ismulyuding) {
        String txt;
        if (ismulyuding) {
            txt = "联台预定的总人数";
        } else {
            txt = "预定人数";
        }

        final InputZtNum zt = new InputZtNum(context, txt, new com.pellatra.andex.Callback<String>() {
            @Override
            public void invoke(String t) {

                if (ismulyuding) {
                    // 第一个是预定桌
                    // 第二个是所选的桌号
                    new MulYdKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, MulDeskID, t, deskinfo.ZT_Name, yd_id).execute();

                } else {
                    new YdKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, t, deskinfo.ZT_Name, yd_id).execute();

                }
            }

            @Override
            public void invoke() {

            }

            @Override
            public void invoke(Object... args) {

            }
        });
        zt.show();
    }

    /**
     * Caches one inflated row per position in mView and ignores convertView. A row's checkbox
     * reflects MulSelectZtID as it was when the row was first drawn, so callers clear mView before
     * notifyDataSetChanged whenever the selection or data changes.
     */
    class MulZtSelectAdapter extends BaseViewAdapter {
        public JSONArray FilterArray = new JSONArray();
        public HashMap<Integer, View> mView;

        public MulZtSelectAdapter(Context context, JSONArray items) {
            super(context);
            FilterArray = items;
            mView = new HashMap<Integer, View>();

        }

        @Override
        public int getCount() {
            return FilterArray.length();
        }

        @Override
        public Object getItem(int arg0) {
            try {
                return FilterArray.get(arg0);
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
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            View v = arg1;
            v = mView.get(arg0);
            if (v == null) {
                v = mLayoutInflater.inflate(R.layout.mul_desk_select, null);
                TextView tvname = (TextView) v.findViewById(R.id.mul_deskname);
                CheckBox ckslect = (CheckBox) v.findViewById(R.id.mul_desk_check);
                try {
                    JSONObject obj = FilterArray.getJSONObject(arg0);
                    String name = obj.getString("ZT_Name");
                    String ztId = obj.getString("ZT_ID");
                    tvname.setText(name);
                    ckslect.setChecked(false);
                    v.setBackgroundResource(R.color.kongdeskbg);
                    if (MulSelectZtID.size() != 0) {
                        for (int i = 0; i < MulSelectZtID.size(); i++) {
                            if (ztId.equals(MulSelectZtID.get(i))) {
                                ckslect.setChecked(true);
                            }

                        }
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                mView.put(arg0, v);
            }
            return v;
        }
    }

    /**
     * Guards the free-desk fetch in EditYdDesk so it runs once per dialog opening; EditYdDesk and
     * a failed GetAlLkT set it back to true.
     */
    private boolean firstload = true;

    /**
     * Fetches the free desks of all areas, since tmlc_id is empty, and reads the "table" array of
     * the reply. It adds the reservation's own desks so they stay selectable, then keeps the desks
     * of TmlcChangeID in TmlcArray. KongArray is written from the worker thread and read by
     * UI-thread code afterwards.
     */
    class GetAlLkT extends AsyncTask<String, String, String> {
        private Object op;
        private JSONArray TmlcArray;

        @Override
        protected String doInBackground(String... strings) {

            try {

                op = WebServiceTool.callWebservice(
                        WEB_SERVICE_YUDING, "GetAllKZT", new String[]{
                                "cb_id", "md_id", "tmlc_id"}, new Object[]{SharedData.testcb, Constants.MD_ID, ""});


                if (op != null) {
                    JSONObject jo = new JSONObject(op.toString());
                    JSONArray jjt = jo.getJSONArray("table");

                    KongArray = new JSONArray();
                    KongArray = jjt;

                    //查看预定之前的桌台是否以前的是空台，没有就加入
                    String names[] = YdZtName.split(",");
                    // names and ids are paired by index; both come from YdInfoDialg, which builds
                    // YdZtName and MulDeskID in the same loop.
                    String ids[] = MulDeskID.split(",");

                    for (int i = 0; i < names.length; i++) {
                        String oldztid = ids[i];
                        String oldztname = names[i];
                        JSONObject mycobj = new JSONObject();
                        mycobj.put("ZT_ID", oldztid);
                        mycobj.put("ZT_Name", oldztname);
                        mycobj.put("TMLC_ID", SharedData.GetTMLCIDbyDeskID(oldztid));
                        // A desk counts as already present when its id text appears anywhere in
                        // the serialized KongArray. Only desks judged missing are appended, with
                        // their area looked up by id.
                        boolean iscontain = KongArray.toString().contains(oldztid);
                        if (!iscontain) {
                            KongArray.put(mycobj);
                        }
                    }
                    //更新当前楼层的空台
                    TmlcArray = new JSONArray();
                    for (int i = 0; i < KongArray.length(); i++) {
                        JSONObject zt = KongArray.getJSONObject(i);
                        if (zt.getString("TMLC_ID").equals(TmlcChangeID)) {
                            TmlcArray.put(zt);
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                op = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.dismiss();
            if (op == null) {
                CommonTool.showtoast(context, "刷新失败，请重试");
                // Resetting firstload lets the next tap on the area row try the fetch again.
                firstload = true;
            } else {
                addztadapter = new MulZtSelectAdapter1(context, TmlcArray);
                grildviewkong.setAdapter(addztadapter);
                tmlcname.setVisibility(View.VISIBLE);
                // The area label shows the name of TmlcChangeID, which YdInfoDialg set from the
                // tapped desk, so the free-desk grid opens on that desk's area.
                tmlcname.setText(SharedData.GetTmlcByID(TmlcChangeID).TMLC_Name);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "加载空桌台信息中····");
            pDialog.show();

        }
    }

    /**
     * With updateZt false, it reloads SharedData.Allzt and redraws the saved tab through nowlocal.
     * With true, it also rebuilds KongArray from the new data and refills the free-desk grid of
     * the edit dialog. onPostExecute always ends the pull-to-refresh header, even when a button
     * started the task.
     */
    class Refersh extends AsyncTask<String, String, String> {
        private Object Ztinfo;
        private boolean updateZt = false;
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":"
                + SharedData.port + "/webserver/WebService/BaseService.asmx";
        public String WEB_SERVICE_YUDING = "http://" + SharedData.ip + ":"
                + SharedData.port + "/webserver/WebService/YuDingService.asmx";
        private JSONArray TmlcArray;

        public Refersh(boolean update) {
            updateZt = update;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "拼命加载中········");
            pDialog.show();
            pDialog.findViewById(R.id.btnDishmiss).setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                Object time = WebServiceTool.callWebservice(
                        WEB_SERVICE_BASE, "GetServerTime", new String[]{}, "");

                // When the server time is null, Ztinfo stays null and onPostExecute shows the
                // failure toast without touching Allzt.
                if (time != null) {
                    Ztinfo = WebServiceTool.callWebservice(
                            WEB_SERVICE_YUDING, "ListZTInfoJsonAll",
                            new String[]{"canbie_id", "eat_time", "md_id",
                                    "tm_id", "phone", "username", "zt_name",
                                    "yd_status", "renshu", "zt_status", "order"},
                            new Object[]{SharedData.testcb, time.toString(),
                                    Constants.MD_ID, "", "", "", "", 1, -1, 1, " order by  Convert(int,view_ztinfo.ZT_No) "});
                    if (Ztinfo != null) {
                        JSONArray jarry = new JSONArray(Ztinfo.toString());
                        SharedData.Allzt = null;
                        SharedData.Allzt = jarry;

                        if (updateZt) {
                            //更新空台
                            KongArray = new JSONArray();
                            for (int i = 0; i < jarry.length(); i++) {
                                JSONObject zt = jarry.getJSONObject(i);
                                // Free here means no YD_Guid and ZT_OrderInfo equal to "0".
                                // getString returns a numeric value as its text, so a stored 0
                                // matches.
                                if (Utils.isEmpty(zt.getString("YD_Guid")) && zt.getString("ZT_OrderInfo").equals("0")) {
                                    KongArray.put(zt);
                                }
                            }
                            //把预定的桌台加入空台列表，已存在则不加
                            String names[] = YdZtName.split(",");
                            String ids[] = MulDeskID.split(",");

                            for (int i = 0; i < names.length; i++) {
                                String oldztid = ids[i];
                                String oldztname = names[i];
                                JSONObject mycobj = new JSONObject();
                                mycobj.put("ZT_ID", oldztid);
                                mycobj.put("ZT_Name", oldztname);
                                mycobj.put("TMLC_ID", SharedData.GetTMLCIDbyDeskID(oldztid));
                                boolean iscontain = KongArray.toString().contains(oldztid);
                                if (!iscontain) {
                                    KongArray.put(mycobj);
                                }
                            }
                            //更新当前楼层的空台
                            TmlcArray = new JSONArray();
                            for (int i = 0; i < KongArray.length(); i++) {
                                JSONObject zt = KongArray.getJSONObject(i);
                                if (zt.getString("TMLC_ID").equals(TmlcChangeID)) {
                                    TmlcArray.put(zt);
                                }
                            }

                        }


                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Ztinfo = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The loading dialog is dismissed before the result is checked, so it closes on both
            // success and failure.
            pDialog.dismiss();
            //刷新完毕
            mPullToRefreshView.onHeaderRefreshComplete();
            if (Ztinfo == null) {
                CommonTool.showtoast(context, "刷新桌台数据失败，请重新刷新");
            } else {
                Toast.makeText(getApplicationContext(), "刷新成功", Toast.LENGTH_SHORT).show();
                if (!updateZt) {
                    nowlocal();
                } else {
                    addztadapter = new MulZtSelectAdapter1(context, TmlcArray);
                    grildviewkong.setAdapter(addztadapter);
                    tmlcname.setVisibility(View.VISIBLE);
                    tmlcname.setText(SharedData.GetTmlcByID(TmlcChangeID).TMLC_Name);
                }
            }


        }
    }

    /**
     * Sends the new and old comma-joined desk ids for the reservation. Only the exact reply "成功"
     * updates MulDeskID, closes the edit dialog and, if the info dialog is open, closes it and
     * runs a full refresh. Any other reply leaves both dialogs open with no message.
     */
    class UpdataYdZT extends AsyncTask<String, String, String> {
        private Object op;
        private String selectName = "";
        private String NewDeskID = "";
        private String OldDeskID = "";
        private String ydguid;
        private TextView ydzttext;

        private UpdataYdZT(String ydguid, TextView ydzttext, String oldids, String newids) {
            this.ydguid = ydguid;
            this.ydzttext = ydzttext;
            OldDeskID = oldids;
            NewDeskID = newids;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.e("传递的参数", NewDeskID + "老的" + OldDeskID);
                op = WebServiceTool.callWebservice(
                        WEB_SERVICE_YUDING, "YDZTOperationByMobile",
                        new String[]{"md_id", "cb_id", "yd_guid", "NewZTID", "OldZTID"},
                        new Object[]{Constants.MD_ID, SharedData.testcb, ydguid, NewDeskID, OldDeskID});
                if (op != null) {
                    Log.e("op", op.toString());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.dismiss();
            if (op == null) {
                CommonTool.showtoast(context, "更新失败，请重试");
                return;
            }
            // The reply text is compared exactly, so extra whitespace or other wording in the
            // reply is not treated as success.
            if (op.toString().equals("成功")) {
                MulDeskID = NewDeskID;
                YdZtName = selectName;
                ztdialog.dismiss();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    new Refersh(false).execute();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "修改预定信息中······");
            pDialog.show();
        }
    }

    /**
     * Loads one desk with GetZhuoTaiInfo and maps it to Desk. An open desk (state 2) either offers
     * clearing, when Memo_1 is empty, or goes to ordering. Any other state shows the reservation
     * when Memo_3 is set, or else checks permission and asks for a head count. Memo_3 therefore
     * holds merged desk ids for an open desk and reservation text otherwise.
     */
    public class GetZtInfo extends AsyncTask<String, String, String> {

        String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":"
                + SharedData.port + "/webserver/WebService/BaseService.asmx";
        String ZtId = null;
        String ZtName = null;
        String people = null;
        String TmlcId = null;
        Desk deskinfo = null;
        Object zt;
        String printzd;

        public GetZtInfo(String ztId, String people, String ztName, String Tmlc) {
            ZtId = ztId;
            this.people = people;
            this.ZtName = ztName;
            this.TmlcId = Tmlc;


        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                printzd = AndroidUtils.getGlobalSetting(context, "printzd");
                zt = WebServiceTool.callWebservice(
                        WEB_SERVICE_BASE, "GetZhuoTaiInfo",
                        new String[]{"id"},
                        new Object[]{ZtId});
                if (zt != null) {
                    deskinfo = WebServiceTool.toObject(zt, Desk.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.dismiss();
            if (deskinfo == null) {
                pDialog.dismiss();
                CommonTool.showtoast(context, "获取当前桌台信息失败,请重试");
            } else {
                try {

                    // A non-empty ZT_Size is parsed as JSON into SharedData.gqdish. Text that is
                    // not valid JSON throws and ends in the catch below, with the failure toast.
                    if (!Utils.isEmpty(deskinfo.ZT_Size)) {
                        SharedData.gqdish = new JSONArray(deskinfo.ZT_Size);
                    }


                    //判断该桌台是否已经打印,已经打印，不允许点菜
                    if (printzd.equals("no") && deskinfo.Memo_2.equals("1")) {
                        pDialog.dismiss();
                        showInfoDialog("该桌台已经打印对账单，不允许再点菜，请等待前台结算完毕");
                        return;
                    }

                    if (deskinfo.ZT_OrderInfo == 2) {
                        people = ("" + deskinfo.MaxPeopleNum).equals("") ? people : ("" + deskinfo.MaxPeopleNum);
                        if (Utils.isEmpty(deskinfo.Memo_1)) {
                            pDialog.dismiss();
                            // Clearing goes through QingTaiTool. On success the desk is set to
                            // state 0 in Allzt and the grid is pointed at the whole of Allzt, so
                            // any area, tab or capacity filter is dropped until the next redraw.
                            sdlg.showConfirmDialog("该桌台已结算但是未清台,确定清台吗", new String[]{}, new SimpleDialog.DialogCallback() {
                                @Override
                                public void onPositive(Object data) {
                                    QingTaiTool.getInstance(context, new com.pellatra.andex.Callback<Boolean>() {
                                        @Override
                                        public void invoke(Boolean t) {
                                            if (t) {
                                                // 清台成功,进行桌台之前状态的判断
                                                deskinfo.ZT_OrderInfo = 0;
                                                changDeskStatus(deskinfo);
                                                deskgrildadapter.DeskjdeskItems = null;
                                                deskgrildadapter.DeskjdeskItems = SharedData.Allzt;
                                                deskgrildadapter.notifyDataSetChanged();
                                                AndroidUtils.MyLogo((Activity) context, "清台成功");

                                            } else {
                                                AndroidUtils.MyLogo((Activity) context, "清台失败，请重试或者去前台清台");
                                            }
                                        }

                                        @Override
                                        public void invoke() {

                                        }

                                        @Override
                                        public void invoke(Object... args) {

                                        }
                                    }).qingTai(deskinfo.ZT_ID);


                                }
                            });
                            return;

                        } else {
                            // For an open desk, Memo_3 is passed to the order screen as the merged
                            // desk id, and ordering starts with status 3.
                            String Etsdeskid = deskinfo.Memo_3.equals("") ? "" : deskinfo.Memo_3;
                            Log.e("并台ID", Etsdeskid);
                            startOrderActivity(ZtId, deskinfo.ZT_Name, people, 3, "", deskinfo.TMLC_ID, Etsdeskid, "");

                            pDialog.dismiss();
                        }
                    } else {
                        if (!deskinfo.Memo_3.equals("")) {
                            // 说明已经预定
                            pDialog.dismiss();

                            YdInfoDialg(deskinfo);
                        } else {

                            boolean isKaiTai = SharedData.canOperateKtDc("开台/点菜");
                            if (!isKaiTai) {
                                pDialog.dismiss();
                                showInfoDialog("您没有开台权限，请确认系统里是否给您分配该权限");
                                return;
                            }
                            String ktstyle = AndroidUtils.getGlobalSetting(context, "KaiTai_Style");
                            // The head-count prompt opens only when simpleDialog reports no dialog
                            // on top, so a repeated tap does not stack prompts. "last" and any
                            // other style differ only in what InputRsDialog does after the count
                            // is entered.
                            if (ktstyle.equals("last")) {
                                if (!simpleDialog.isDialogOnTop()) {
                                    //  单独直接调出开台的窗口,后续-方式1
                                    InputRsDialog(deskinfo, "last");
                                }

                            } else {
                                if (!simpleDialog.isDialogOnTop()) {
                                    //  单独直接调出开台的窗口,原始方式
                                    InputRsDialog(deskinfo, "first");
                                }


                            }
                            pDialog.dismiss();


                        }

                    }

                    // Runs after every branch that does not return. It copies the fetched state
                    // into the desk's Allzt entry, using 5 when Memo_2 is "1", like
                    // changDeskStatus, but does not redraw the grid.
                    for (int i = 0; i < SharedData.Allzt.length(); i++) {
                        JSONObject jobj = (JSONObject) SharedData.Allzt.get(i);
                        if (jobj.getString("ZT_ID").equals(deskinfo.ZT_ID)) {
                            //1.查看是否已经打印，如果打印则专为已结账状态
                            if (deskinfo.Memo_2.equals("1")) {
                                jobj.put("ZT_OrderInfo", 5);
                            } else {
                                jobj.put("ZT_OrderInfo", deskinfo.ZT_OrderInfo);
                            }

                            SharedData.Allzt.put(i, jobj);
                        }
                    }
                } catch (Exception ex) {
                    pDialog.dismiss();
                    CommonTool.showtoast(context, "获取当前桌台信息失败,请重试");
                    RefershWifi();
                }


            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "加载数据········");
            pDialog.show();
            pDialog.findViewById(R.id.btnDishmiss).setVisibility(View.VISIBLE);

        }
    }


    /**
     * Opens a walk-in table by calling the OrderService method named by ktmethod. Any exception,
     * including a null reply that fails on toString, sets the body marker. On success the Allzt
     * entry is marked open with head count and time, and the order screen starts with status 3 and
     * the returned order id.
     */
    public class SanKeKaiTai extends AsyncTask<String, String, Info> {
        String Tmlc_id;
        String Desk_id;
        String Desk_Name;
        String orderId;
        String peoplenum;
        String ktmethod;
        String yd_id;
        String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
                + SharedData.port + "/webserver/WebService/OrderService.asmx";

        public SanKeKaiTai(String Tmlc, String desk, String peoplenum, String Name, String yd_id, String kaitaiway) {
            Desk_id = desk;
            Tmlc_id = Tmlc;
            this.peoplenum = peoplenum;
            Desk_Name = Name;
            this.yd_id = yd_id;
            this.ktmethod = kaitaiway;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "正在开台········");
            pDialog.show();

        }

        @Override
        public Info doInBackground(String... params) {
            String[] paramsList = {"MD_ID", "TMLC_ID", "zhuotai_ids",
                    "peoplenum", "operatorid", "zhandian"};
            Info info = new Info();
            try {


                Object ordeczl = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, ktmethod,
                        paramsList, new Object[]{Constants.MD_ID, Tmlc_id,
                                Desk_id, peoplenum, SharedData.operatorId, "Android"});
                orderId = ordeczl.toString();
                info.setBody("");

            } catch (Exception e) {
                info.setBody("异常");
            }

            return info;
        }

        @Override
        public void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "开台异常，请重新开台");
                return;
            }

            if (orderId != null) {
                CommonTool.showtoast(context, "开台成功");
                CommonUtils.applyPendingKaiTaiRemark(context, Desk_id);
                String nowtime = DateUtils.getCurrentDate();
                try {
                    for (int i = 0; i < SharedData.Allzt.length(); i++) {
                        JSONObject jobj = (JSONObject) SharedData.Allzt.get(i);
                        if (jobj.getString("ZT_ID").equals(Desk_id)) {
                            // ZT_OrderInfo is stored as the string "2". org.json getInt parses
                            // numeric strings, so the grid and the tab filters still read it as 2.
                            jobj.put("ZT_OrderInfo", "2");
                            jobj.put("PeopleNum", peoplenum);
                            jobj.put("Order_Time", nowtime);
                            SharedData.Allzt.put(i, jobj);

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                startOrderActivity(Desk_id, Desk_Name, peoplenum, 3, yd_id, Tmlc_id, "", orderId);


            }
        }
    }

    /**
     * Opens a single reserved desk through YuDingKaiTaiByMobile. On success it closes the info
     * dialog, marks the Allzt entry open, clears its YD_Guid so the grid no longer shows it as
     * reserved, and starts ordering with status 2.
     */
    public class YdKaiTai extends AsyncTask<String, String, Info> {
        String Tmlc_id;
        String Desk_id;
        String Desk_Name;
        String orderId;
        String peoplenum;
        String yd_id;
        String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
                + SharedData.port + "/webserver/WebService/OrderService.asmx";

        public YdKaiTai(String Tmlc, String desk, String peoplenum, String Name, String yd_id) {
            Desk_id = desk;
            Tmlc_id = Tmlc;
            this.peoplenum = peoplenum;
            Desk_Name = Name;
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
            String[] paramsList = {"MD_ID", "TMLC_ID", "zhuotai_ids",
                    "peoplenum", "operatorid", "zhandian"};
            Info info = new Info();
            try {

                Object ordeczl = WebServiceTool.callWebservice(
                        WEB_SERVICE_ORDER, "YuDingKaiTaiByMobile", paramsList,
                        new Object[]{Constants.MD_ID, Tmlc_id,
                                Desk_id, peoplenum, SharedData.operatorId, "Android"});
                orderId = ordeczl.toString();
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
            }

            return info;
        }

        @Override
        public void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "开台异常，请重新开台");
                return;
            }

            if (orderId != null) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }


                CommonTool.showtoast(context, "开台成功");
                String nowtime = DateUtils.getCurrentDate();
                try {
                    for (int i = 0; i < SharedData.Allzt.length(); i++) {
                        JSONObject jobj = (JSONObject) SharedData.Allzt.get(i);
                        if (jobj.getString("ZT_ID").equals(Desk_id)) {
                            jobj.put("ZT_OrderInfo", "2");
                            jobj.put("PeopleNum", peoplenum);
                            jobj.put("Order_Time", nowtime);
                            jobj.put("YD_Guid", "");//预定之后开台，就需要清空预定ID
                            SharedData.Allzt.put(i, jobj);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                startOrderActivity(Desk_id, Desk_Name, peoplenum, 2, yd_id, Tmlc_id, "", orderId);


            }
        }
    }


    /**
     * Opens every desk in MulDeskID in one YuDingKaiTaiByMobile call, then orders on the tapped
     * desk. Failure is detected by an empty orderId, because an exception leaves it null.
     */
    class MulYdKaiTai extends AsyncTask<String, String, String> {
        String Tmlc_id;
        String Desk_id;
        String Desk_Name;
        String orderId;
        String peoplenum;
        String yd_id;
        String[] IDS;
        String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
                + SharedData.port + "/webserver/WebService/OrderService.asmx";
        /**
         * This field hides the activity's MulDeskID inside the task, so the task uses the list
         * passed in at construction even if the activity field changes meanwhile.
         */
        String MulDeskID = "";

        public MulYdKaiTai(String Tmlc, String desk, String muldeskid, String peoplenum, String Name, String yd_id) {
            Desk_id = desk;
            Tmlc_id = Tmlc;
            this.peoplenum = peoplenum;
            Desk_Name = Name;
            this.yd_id = yd_id;
            MulDeskID = muldeskid;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "预定开台中");
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String[] paramsList = {"MD_ID", "TMLC_ID", "zhuotai_ids",
                        "peoplenum", "operatorid", "zhandian"};

                Object ordeczl = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "YuDingKaiTaiByMobile",
                        paramsList, new Object[]{Constants.MD_ID, Tmlc_id,
                                MulDeskID, peoplenum, SharedData.operatorId, "Android"});
                orderId = ordeczl.toString();
                Log.e("多选桌台ID", MulDeskID);
                IDS = MulDeskID.split(",");


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (Utils.isEmpty(orderId)) {
                CommonTool.showtoast(context, "开台失败，请重试");
                return;
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }


                CommonTool.showtoast(context, "开台成功");
                //更改桌台状态
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                // The slash-separated time format matches the second pattern DeskGridViewAdapter
                // tries, so these desks still show an opening time.
                String nowtime = df.format(Calendar.getInstance().getTime());
                // 更改所有选择的桌台的状态
                try {
                    // Each id stops at its first matching Allzt entry.
                    for (int mu = 0; mu < IDS.length; mu++) {
                        String id = IDS[mu];
                        for (int i = 0; i < SharedData.Allzt.length(); i++) {
                            JSONObject jobj = (JSONObject) SharedData.Allzt.get(i);
                            if (jobj.getString("ZT_ID").equals(id)) {
                                jobj.put("ZT_OrderInfo", "2");
                                jobj.put("PeopleNum", peoplenum);
                                jobj.put("Order_Time", nowtime);
                                jobj.put("YD_Guid", "");//预定之后开台，就需要清空预定ID
                                SharedData.Allzt.put(i, jobj);
                                break;
                            }
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                //根据主桌台进入点菜
                startOrderActivity(Desk_id, Desk_Name, peoplenum, 2, yd_id, Tmlc_id, MulDeskID, orderId);


            }
        }
    }

    /**
     * Passes the desk, head count, status code, reservation id, area, merged desk ids and order id
     * to MenuTabActivity. The result returns through onActivityResult.
     */
    public void startOrderActivity(String id, String name, String
            renshu, int ztStatus, String yd_id, String tmlcid, String Mere, String OrderID) {
        Intent intent = new Intent(this, MenuTabActivity.class);
        intent.putExtra("deskid", id);
        intent.putExtra("deskname", name);
        intent.putExtra("deskpeople", renshu);
        intent.putExtra("deskStatus", ztStatus);
        intent.putExtra("yd_id", yd_id);
        intent.putExtra("tmlc", tmlcid);
        intent.putExtra("erweima", "");
        intent.putExtra("MereID", Mere);
        intent.putExtra("OrderID", OrderID);
        startActivityForResult(intent, 12345);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The grid is reloaded after any return from another activity, whatever the request or
        // result code, with TmlcChangeID as the area argument; getDeskArray explains how that
        // combines with ChangeId.
        super.onActivityResult(requestCode, resultCode, data);
        //刷新桌台和区域
        getDeskArray(TmlcChangeID, "");
    }

    /**
     * Redraws the tab stored under "nowlocal" from the cached Allzt without a network call. An
     * empty setting, which the Back key leaves by removing it, redraws nothing.
     */
    private void nowlocal() {
        String where = AndroidUtils.getGlobalSetting(context, "nowlocal", "");
        if (!where.equals("")) {
            if (where.equals("alldesk")) {
                //显示全部桌台
                toggleButtons(true, false, false);
                getDeskArray(ChangeId, "");
            } else if (where.equals("kongdesk")) {
                //显示空桌台
                toggleButtons(false, true, false);
                getDeskArray(ChangeId, "kong");
            } else if (where.equals("kaidesk")) {
                //显示已开桌台
                toggleButtons(false, false, true);
                getDeskArray(ChangeId, "kai");
            }
        }

    }


    @Override
    protected void onPause() {
        System.out.println("----------------onRause:" + getIntent().getAction());
        super.onPause();
    }


    @Override
    protected void onResume() {
        System.out.println("----------------onResume:" + getIntent().getAction());

        super.onResume();
        // Every return to this screen redraws the saved tab, so changes made to Allzt by other
        // screens show up.
        nowlocal();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the edit selection when the edit dialog is up, and then closes the drawer if
        // it is open and consumes the key. Otherwise it forgets the saved tab and finishes. false
        // is returned even after finish(), and every other key also returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ztdialog != null && ztdialog.isShowing()) {
                MulSelectZtID.clear();
                MulSelectZtName.clear();

            }
            if (side_drawer.isMenuShowing()) {
                side_drawer.toggle();
                return true;
            }
            //清空保存的值
            AndroidUtils.removeGlobalSetting(context, "nowlocal");
            finish();

        }
        return false;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        new Refersh(false).execute();
    }

    /**
     * Rebuilds the chosen-desk grid from the two selection lists, pairing them by index. Entries
     * made here carry no TMLC_ID.
     */
    void myrefersh() {

        try {
            JSONArray mulztitems = new JSONArray();
            for (int i = 0; i < MulSelectZtID.size(); i++) {
                JSONObject jobj = new JSONObject();
                jobj.put("ZT_ID", MulSelectZtID.get(i));
                jobj.put("ZT_Name", MulSelectZtName.get(i));
                mulztitems.put(jobj);
            }
            hasztadapter.FilterArray = mulztitems;
            hasztadapter.mView.clear();//清空之前的缓存
            hasztadapter.notifyDataSetChanged();

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Removes only CR-LF pairs; a lone "\n" or "\r" stays in the text.
     */
    String filtstr(String str) {
        return str.replace("\r\n", "");
    }


    /**
     * Loads a member's order history and sorts the SOAP sections by name into the order,
     * desk-relation and dish lists. It then gathers the dishes of the first order's first desk for
     * the history text, matching the first row that onPostExecute selects.
     */
    class LoadData extends AsyncTask<String, String, String> {
        private String HyGuid = "";
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
                + SharedData.port + "/webserver/WebService/OrderService.asmx";
        private TextView huiyuanhisdish;
        String DishName = "";

        public LoadData(String id, TextView his) {
            this.HyGuid = id;
            huiyuanhisdish = his;
        }


        @Override
        protected String doInBackground(String... params) {
            try {
                Object zt = WebServiceTool.callWebservice(
                        WEB_SERVICE_ORDER, "GetMemberOrderList",
                        new String[]{"hy_id"},
                        new Object[]{HyGuid});
                if (zt != null) {
                    for (Object ring : WebServiceTool.toObjectList(zt)) {
                        // Null entries in the reply are skipped.
                        if (ring == null) continue;
                        SoapObject soapRing = (SoapObject) ring;
                        if (soapRing.getName().equals("ArrayOfOrderInfo")) {
                            ListOrder = WebServiceTool.toObjectList(ring, Order.class);
                        } else if (soapRing.getName().equals("ArrayOfOrderZTRelation")) {
                            ListDesk = WebServiceTool.toObjectList(ring, OrderDeskRelation.class);
                        } else if (soapRing.getName().equals("ArrayOfOrderZTDishRelation")) {
                            ListDish = WebServiceTool.toObjectList(ring, OrderDeskDish.class);
                        }

                    }
                    if (ListOrder.size() != 0) {
                        Order ox = ListOrder.get(0);
                        String ZtID = "";
                        for (int i = 0; i < ListDesk.size(); i++) {
                            OrderDeskRelation relation = ListDesk.get(i);
                            if (ox.Order_ID.equals(relation.Order_ID)) {
                                ZtID = relation.OrderZT_ID;
                                break;
                            }
                        }

                        MyListDish = new ArrayList<OrderDeskDish>();
                        for (int j = 0; j < ListDish.size(); j++) {
                            OrderDeskDish zhuotaidish = ListDish.get(j);
                            if (ZtID.equals(zhuotaidish.OrderZT_ID)) {
                                MyListDish.add(zhuotaidish);
                                // Dish names are joined with " ,  ", which leaves a trailing
                                // separator after the last name.
                                DishName += SharedData.getDish(zhuotaidish.Dish_ID).Dish_Name + " ,  ";
                            }
                        }

                    }


                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "加载会员数据中····");
            pDialog.show();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.dismiss();

            // The history text is written even when the query failed, showing only the heading
            // with whatever DishName gathered.
            huiyuanhisdish.setText("历史点菜\n" + DishName);
            hyadapter = new Adapter(context);
            listitem.setAdapter(hyadapter);
            //设置选中第一个
            if (ListOrder.size() != 0) {
                hyadapter.setSelectItem(0);
            }

        }
    }

    /**
     * Looks up one member whose name, title, quick code or phone fields match the query value,
     * taking the newest by AddTime because pagesize and pageno are both 1. The SOAP text wrapper
     * is stripped, the rest is split on ';', and the first part is parsed as a JSON array.
     */
    class AsynHuiYuan extends AsyncTask<String, String, String[]> {
        public String WEB_SERVICE_HuiYuan = "http://" + SharedData.ip + ":"
                + SharedData.port + "/webserver/WebService/MemberCloudservice.asmx";
        private TextView huiyuaninfo;
        private TextView huiyuanhisdish;

        public AsynHuiYuan(TextView hyinfo, TextView hyhistory) {
            huiyuanhisdish = hyhistory;
            huiyuaninfo = hyinfo;

        }

        @Override
        protected String[] doInBackground(String... params) {
            String data[] = new String[2];
            try {
                String txt = "1=1 " + MyText.ReturnWhere(2, "HY_Name,HY_ChengHu,HY_QuickCode,HY_Tel,HY_Tel1,HY_Tel2", params[0]);
                Object Comment = WebServiceTool.callWebservice(WEB_SERVICE_HuiYuan, "FindPageEntityJsonByCondition", new String[]{"typeName", "condition", "columns", "sort", "pagesize", "pageno"}, new Object[]{"CRM_HuiYuan", txt, "HY_Guid", "AddTime desc", 1, 1});
                String s = Comment.toString();
                s = s.replace("anyType{", "");
                s = s.replace("; }", "");
                s = s.replace("string=", "");
                if (!Comment.equals("")) {
                    data = s.split(";");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // The marker "error_net" is nine characters long, so it passes the length check in
                // onPostExecute and reaches its own branch.
                data[0] = "error_net";
            }
            return data;
        }

        @Override
        protected void onPostExecute(String[] s) {
            super.onPostExecute(s);
            pDialog.dismiss();
            // A null, empty or very short first part counts as no member found. For example, an
            // empty JSON array "[]" has length 2 and gets the not-found text.
            if (s[0] == null || s[0].equals("") || s[0].length() < 3) {
                huiyuaninfo.setText("未找到客户资料");
                return;
            }

            String result = s[0];
            if (result.equals("error_net")) {
                huiyuaninfo.setText("查询失败，请重试");
                return;
            }
            //查询历史消费信息和会员信息
            Log.e("shuju", s[0] + "");
            try {
                JSONArray Items = new JSONArray(result.toString());
                Log.e("Items", Items.toString());
                if (Items.length() != 0) {
                    JSONObject f = Items.getJSONObject(0);
                    String mykouwei = f.getString("HY_Flavor");
                    String caixi = f.getString("HY_LikeDishType");
                    String noneed = f.getString("HY_NotLikeGoods");
                    String mybixu = f.getString("HY_MustGoods");
                    String hyinfo = "客户口味： " + filtstr(mykouwei) + "\n" +
                            "喜欢菜系： " + filtstr(caixi) + "\n" +
                            "必备菜品： " + filtstr(mybixu) + "\n" +
                            "不喜欢的食物： " + filtstr(noneed);

                    huiyuaninfo.setText(hyinfo);
                    //获取点菜信息
                    String hyguid = f.getString("HY_Guid");

                    // Only a matched member leads on to LoadData. The history text and order list
                    // stay as they were when the array is empty.
                    new LoadData(hyguid, huiyuanhisdish).execute();
                }

            } catch (Exception e) {
                e.printStackTrace();

            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "查询会员数据····");
            pDialog.show();
            pDialog.findViewById(R.id.btnDishmiss).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Filled by LoadData and read by Adapter and the listitem click handler. They keep the
     * previous member's data until a new reply replaces a section.
     */
    private List<Order> ListOrder = new ArrayList<Order>();
    private List<OrderDeskDish> ListDish = new ArrayList<OrderDeskDish>();
    private List<OrderDeskRelation> ListDesk = new ArrayList<OrderDeskRelation>();
    private List<OrderDeskDish> MyListDish = new ArrayList<OrderDeskDish>();

    /**
     * Caches one row per position in mView and ignores convertView. The highlight is fixed when a
     * row is inflated, so the listitem handler clears mView after setSelectItem to make the new
     * highlight appear.
     */
    class Adapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private int selectItem = -1;
        public HashMap<Integer, View> mView;

        public Adapter(Context context) {
            this.context = context;
            mView = new HashMap<Integer, View>();
            inflater = (LayoutInflater) context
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

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            View v = arg1;
            v = mView.get(arg0);
            if (v == null) {
                v = inflater.inflate(R.layout.xftime_item, null);
                TextView tvtime = (TextView) v.findViewById(R.id.xftime);
                TextView tvmoney = (TextView) v.findViewById(R.id.xfmoney);
                Order temp = (Order) getItem(arg0);
                tvtime.setText(temp.AddTime.toLocaleString());
                tvmoney.setText("¥" + temp.OrderShiJiMoney);
                if (arg0 == selectItem) {
                    v.setBackgroundResource(R.color.whitesmoke);
                } else {
                    v.setBackgroundResource(R.color.lightgray);
                }

            }
            return v;
        }

        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }

    }

    /**
     * Result holder for the open-table tasks: body "" means the call returned, and "异常" means it
     * threw.
     */
    class Info {
        private String body;

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }

    /**
     * Same row logic as MulZtSelectAdapter, used for the free-desk grid. UpdateTmlcDesk swaps
     * FilterArray and clears mView so rows and checkboxes are rebuilt.
     */
    class MulZtSelectAdapter1 extends BaseViewAdapter {
        public JSONArray FilterArray = new JSONArray();
        public HashMap<Integer, View> mView;

        public MulZtSelectAdapter1(Context context, JSONArray items) {
            super(context);
            FilterArray = items;
            mView = new HashMap<Integer, View>();

        }

        @Override
        public int getCount() {
            return FilterArray.length();
        }

        @Override
        public Object getItem(int arg0) {
            try {
                return FilterArray.get(arg0);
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
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            View v = arg1;
            v = mView.get(arg0);
            if (v == null) {
                v = mLayoutInflater.inflate(R.layout.mul_desk_select, null);
                TextView tvname = (TextView) v.findViewById(R.id.mul_deskname);
                CheckBox ckslect = (CheckBox) v.findViewById(R.id.mul_desk_check);
                try {
                    JSONObject obj = FilterArray.getJSONObject(arg0);
                    String name = obj.getString("ZT_Name");
                    String ztId = obj.getString("ZT_ID");
                    tvname.setText(name);
                    ckslect.setChecked(false);
                    v.setBackgroundResource(R.color.kongdeskbg);
                    if (MulSelectZtID.size() != 0) {
                        for (int i = 0; i < MulSelectZtID.size(); i++) {
                            if (ztId.equals(MulSelectZtID.get(i))) {
                                ckslect.setChecked(true);
                            }

                        }
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                mView.put(arg0, v);
            }
            return v;
        }
    }
}
