/*
 * Shows the desk grid for choosing and opening desks, built from the shared list SharedData.Allzt
 * and narrowed by a TMLC tab, an all/empty status filter and the search box. Refersh reloads that
 * list on pull-down, on the refresh button, from onCreate and on resume after a pause, and
 * nowlocal then reapplies the status filter saved under the "nowlocal" preference. A tap fetches
 * the desk with GetZtInfo, which shows a message, opens the booking dialogs (YdInfoDialg,
 * EditYdDesk) or asks for a head count and runs KaiTaiByKongzuo. A long press on an open desk
 * leads through printer and bill-type menus into DuiZang, Keyong or a clear request. The open and
 * booking tasks patch the matching SharedData.Allzt entries directly, so the grid shows the change
 * before the next reload, and every task shares the one pDialog loading dialog.
 */
package com.pellatra.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.entity.Desk;
import com.pellatra.entity.Order;
import com.pellatra.entity.OrderDeskDish;
import com.pellatra.entity.OrderDeskRelation;
import com.pellatra.entity.TingMianLouCen;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.PullToRefreshView;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.newentity.BaseZhuoTai;
import com.pellatra.newentity.BaseZhuoTaiView;
import com.pellatra.print.PrinterFactory;
import com.pellatra.printStyle.PrintKaiTaiText;
import com.pellatra.request.HttpUtils;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.SharedPreferencesUtil;
import com.orhanobut.logger.Logger;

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

public class ChooseDeskActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Message codes that DeskRun posts to myhandler; handleMessage acts only on MessageSuccess, so
     * a failed load leaves the grid as it was.
     */
    private final static int MessageSuccess = 0;
    private final static int MessageFaile = 1;
    /**
     * Value of currentDeskStatusFilter that limits the grid to free desks; the only other value
     * the code assigns is "all".
     */
    private static final String STATUS_FILTER_EMPTY = "empty";
    DeskGridViewAdapter deskgrildadapter;
    /**
     * Loading dialog shared by every AsyncTask in this activity: each onPreExecute replaces the
     * reference and each onPostExecute dismisses whatever it points to at that moment.
     */
    private Dialog pDialog;
    Dialog dialog, ztdialog;
    MulZtSelectAdapter hasztadapter;
    GridView tmlcgrildview;
    private PopupWindow mypopupWindow;
    TextView tmlcname;
    private AlertDialog customDialog;
    private LocalOrder localOrder;
    private LinearLayout layout1;
    /**
     * Carries the printer number chosen on long press (setAa, read back with getAa in DuiZang and
     * Keyong) and the TMLC id last applied to the main grid.
     */
    private Use deskSelection = new Use();
    private Button btnAll, btnKaidesk, serconfim, clear, btnAllStatusDesk, btnEmptyDesk;
    private TextView btn_banCi, btn_Refersh;
    private EditText inputSearch;
    private TextView title;
    private GridView gvDesks;
    private LinearLayout llTmlcTabs;
    /**
     * Maps each TMLC_ID to its tab button so updateFilterButtonState can highlight the tab equal
     * to ChangeId; cleared and refilled by buildFloorFilterTabs.
     */
    private HashMap<String, Button> tmlcTabButtons = new HashMap<>();
    /**
     * Bill menu labels. DailogDanzi acts on the tapped index, so the order set in onCreate (0 客用单,
     * 1 对账单, 2 清台) must stay in step with its branches.
     */
    private ArrayList<String> DaYin = new ArrayList<>();
    private SimpleDialog sdlg;
    /**
     * TMLC_ID the main grid is limited to; an empty string means every TMLC group is shown.
     */
    private String ChangeId = "";
    /**
     * TMLC_ID picked inside the booking desk editor; it filters the free-desk grid there and is
     * first taken from the booked desk in YdInfoDialg.
     */
    private String TmlcChangeID = "";
    /**
     * TMLC list behind the tabs and the popup. rebuildTmlcList puts the 全部 entry (empty id) first,
     * while showPop, when it finds the list empty, builds it with that entry last.
     */
    private List<TingMianLouCen> Atmlc = new ArrayList<>();
    /**
     * Either "all" or STATUS_FILTER_EMPTY; applyDeskFilters filters by it and
     * updateFilterButtonState highlights by it.
     */
    private String currentDeskStatusFilter = "all";
    /**
     * Set in onPause so that onResume reloads the desks only when the screen comes back, not on
     * its first start.
     */
    private boolean isRefresh = false;
    private JSONArray filtArray = new JSONArray();
    /**
     * Output of the TMLC and status filters from the last applyDeskFilters; search narrows this
     * array rather than SharedData.Allzt, so typed text never brings back desks the filters
     * removed.
     */
    private JSONArray ztArray = new JSONArray();
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On a successful load the TMLC tabs are rebuilt from SharedData.tmlc and the saved
            // status filter is applied to the new desk list.
            if (msg.what == MessageSuccess)// 获得台位列表成功
            {
                CommonTool.showtoast(ChooseDeskActivity.this, "刷新成功");
                buildFloorFilterTabs();
                nowlocal();
            }

        }
    };
    private Thread mythread;
    private Adapter hyadapter;
    private ListView listitem;
    public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port
            + "/webserver/WebService/BaseService.asmx";
    public String WEB_SERVICE_YUDING = "http://" + SharedData.ip + ":" + SharedData.port
            + "/webserver/WebService/YuDingService.asmx";
    GridView grildviewkong;
    /**
     * Background job that loads the whole desk list, stores it in SharedData.Allzt sorted by
     * DisplayID, and reports to myhandler by message code; a failure anywhere in the chain sends
     * MessageFaile instead.
     */
    Runnable DeskRun = new Runnable() {

        @Override
        public void run() {
            try {
                JSONArray array;
                array = RemoteTool.convertListToJson(RemoteTool.toObjectList(RemoteTool.callRemote(context, "ListAllZhuoTai", null), BaseZhuoTaiView.class, true));
                // Allzt is cleared before the assignment, so if sorting throws it stays null;
                // applyDeskFilters treats a null list as empty.
                SharedData.Allzt = null;
                SharedData.Allzt = RemoteTool.sortJsonArrayByDate(array, "DisplayID");
                myhandler.obtainMessage(MessageSuccess).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                myhandler.obtainMessage(MessageFaile).sendToTarget();
            }
        }
    };
    private List<Order> ListOrder = new ArrayList<Order>();
    private List<OrderDeskDish> ListDish = new ArrayList<OrderDeskDish>();
    private List<OrderDeskRelation> ListDesk = new ArrayList<OrderDeskRelation>();
    private List<OrderDeskDish> MyListDish = new ArrayList<OrderDeskDish>();
    private PullToRefreshView mPullToRefreshView;
    private boolean firstload = true;
    /**
     * Free desks offered in the booking editor, built by GetAlLkT (or Refersh with updateZt) and
     * merged with the booking's own desks; UpdateTmlcDesk reads it, so it must be loaded before
     * that runs.
     */
    private JSONArray KongArray;

    /**
     * Creates the DeskRun thread once and returns the same Thread on later calls; a Java Thread
     * can be started only once, so callers can start it a single time per activity instance.
     */
    public Thread getInstance() {
        if (mythread == null) {
            mythread = new Thread(DeskRun);
        }
        return mythread;
    }

    /**
     * Wires the screen: finds views, hides buttons this screen does not use, sets filter and
     * refresh handlers, builds the TMLC tabs and installs the grid tap and long-press handlers. It
     * ends by clicking refresh, which loads desks when wifi is up, and by storing "alldesk" so the
     * first filter pass shows every desk.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desks);
        WebServiceTool.init();
        localOrder = new LocalOrder(context);
        sdlg = new SimpleDialog(context);
        title = (TextView) findViewById(R.id.title);
        btn_Refersh = (TextView) findViewById(R.id.diancai);
        btn_banCi = (TextView) findViewById(R.id.btn_banCi);
        btnAll = (Button) findViewById(R.id.btn_all_desks);
        btnKaidesk = (Button) findViewById(R.id.btn_area);
        serconfim = (Button) findViewById(R.id.btn_ss);
        serconfim.setVisibility(View.INVISIBLE);
        layout1 = (LinearLayout) findViewById(R.id.liner1);
        inputSearch = (EditText) findViewById(R.id.inputSearch);
        clear = (Button) findViewById(R.id.clearbtn);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        btnKaidesk.setVisibility(View.GONE);
        btnAllStatusDesk = (Button) findViewById(R.id.btn_status_all);
        Button btnBill = (Button) findViewById(R.id.btn_bill);
        Button btnClose = (Button) findViewById(R.id.btn_close);
        Button btnBooked = (Button) findViewById(R.id.btn_booked);
        // These lookups return null when the layout has no such id, hence the checks before
        // hiding.
        if (btnBill != null) {
            btnBill.setVisibility(View.GONE);
        }
        if (btnClose != null) {
            btnClose.setVisibility(View.GONE);
        }
        if (btnBooked != null) {
            btnBooked.setVisibility(View.GONE);
        }
        btnEmptyDesk = (Button) findViewById(R.id.btn_empty);
        // Gives the row a total weight of 2 for the two status buttons made visible below.
        if (btnAllStatusDesk != null && btnAllStatusDesk.getParent() instanceof LinearLayout) {
            ((LinearLayout) btnAllStatusDesk.getParent()).setWeightSum(2f);
        }
        btnAll.setText("全部");
        if (btnAllStatusDesk != null) {
            btnAllStatusDesk.setVisibility(View.VISIBLE);
            btnAllStatusDesk.setText("全部桌台");
        }
        if (btnEmptyDesk != null) {
            btnEmptyDesk.setVisibility(View.VISIBLE);
            btnEmptyDesk.setText("空桌台");
        }
        title.setText("选桌台");
        // Order matters: DailogDanzi decides the action by the index of the tapped label, not by
        // its text.
        DaYin = new ArrayList<String>();
        DaYin.add("客用单");
        DaYin.add("对账单");
        DaYin.add("清台");
        btn_Refersh.setVisibility(View.VISIBLE);
        // Boolean.parseBoolean yields true only for "true" in any letter case, so any other stored
        // value hides btn_banCi.
        String ifShowBill = AndroidUtils.getGlobalSetting(this, "isSeeBill", true);
        if (Boolean.parseBoolean(ifShowBill)) {
            btn_banCi.setVisibility(View.VISIBLE);
        } else {
            btn_banCi.setVisibility(View.GONE);
        }
        new SimpleDialog(context);
        btn_Refersh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh runs only with wifi; otherwise a toast appears and the grid keeps its
                // current data.
                if (CommonTool.isWifiOK(context)) {
                    new Refersh(false).execute();
                } else {
                    CommonTool.showtoast(context, "wifi连接异常");
                }
            }
        });
        serconfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(context, SearchDesk.class);
                startActivity(intent);
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputSearch.setText("");
            }
        });
        // The 全部 button clears the TMLC filter; selectTmlcFilter also resets the status filter to
        // all in that case.
        onViewClicked(R.id.btn_all_desks, new com.pellatra.andex.Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                selectTmlcFilter("");
            }
        });
        onViewClicked(R.id.btn_status_all, new com.pellatra.andex.Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                selectDeskStatusFilter("all");
            }
        });
        onViewClicked(R.id.btn_empty, new com.pellatra.andex.Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                selectDeskStatusFilter(STATUS_FILTER_EMPTY);
            }
        });
        llTmlcTabs = (LinearLayout) findViewById(R.id.ll_tmlc_tabs);
        // Tabs are built now from SharedData.tmlc as it is already held, and again by myhandler
        // after a DeskRun load.
        if (llTmlcTabs != null) {
            buildFloorFilterTabs();
        }

        gvDesks = (GridView) findViewById(R.id.gv_desks);
        inputSearch.addTextChangedListener(new watcher1());

        // Long press offers bill printing only for desks whose rendered status is 3 (open).
        // deskStatus does not come from the server: DeskGridViewAdapter.getView writes it into the
        // item, so the card must have been drawn first, or getInt throws and the catch below
        // swallows it. Returning true marks the long press as consumed, so no tap follows it.
        gvDesks.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JSONObject item = (JSONObject) deskgrildadapter.DeskjdeskItems.get(position);
                    String deskID = item.getString("ZT_ID");
                    int deskstatus = item.getInt("deskStatus");
                    if (deskstatus == 3) {
                        // One menu entry per configured printer: printnumber "3" gives
                        // {"1","2","3"}. The array is built before the branches, so a non-numeric
                        // value throws here and no menu opens.
                        final String[] printitem = new String[Integer.parseInt(SharedData.printnumber)];
                        for (int i = 0; i < printitem.length; i++) {
                            printitem[i] = (i + 1) + "";
                        }
                        // With printnumber "0" no printer number is sent (Aa empty), with "1"
                        // printer 1 is used directly, and with more the user first picks a printer
                        // in DailogLouceng, which sets Aa and then shows the same bill menu.
                        if (SharedData.printnumber.equals("0")) {
                            deskSelection.setAa("");
                            AlertDialog.Builder b = new AlertDialog.Builder(context);
                            b.setTitle("选择打印单类型");
                            b.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(deskID));
                            b.setNegativeButton("取消", null);
                            b.create().show();
                        } else if (SharedData.printnumber.equals("1")) {
                            deskSelection.setAa("1");
                            AlertDialog.Builder b = new AlertDialog.Builder(context);
                            b.setTitle("选择打印单类型");
                            b.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(deskID));
                            b.setNegativeButton("取消", null);
                            b.create().show();
                        } else {
                            AlertDialog.Builder b = new AlertDialog.Builder(context);
                            b.setTitle("选择打印机编号");
                            b.setItems(printitem, new DailogLouceng(deskID));
                            b.setNegativeButton("取消", null);
                            b.create().show();
                        }
                    } else {
                        CommonTool.showtoast(context, "该桌台不能打印账单");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        gvDesks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A tap needs wifi because GetZtInfo reads the desk state from the server
                    // rather than using the cached grid item.
                    if (!CommonTool.isWifiOK(context)) {
                        CommonTool.showtoast(context, "wifi连接异常");
                        return;
                    }
                    JSONObject item = (JSONObject) deskgrildadapter.DeskjdeskItems.get(position);
                    // optInt returns 0 when YuDingStatus is absent, so only an explicit 1 stops
                    // the tap here.
                    int yuDingStatus = item.optInt("YuDingStatus");
                    if (yuDingStatus == 1) {
                        CommonTool.showtoast(context, "当前桌台已预定，无法开台");
                        return;
                    }
                    String deskId = item.getString("ZT_ID");
                    String deskName = item.getString("ZT_Name");
                    String TMLC_ID = item.getString("TMLC_ID");
                    int deskStatus = item.getInt("ZT_OrderInfo");
                    String Order_guid = item.getString("YD_Guid");
                    String peopleNum = item.getString("PeopleNum");
                    int maxpeople = item.getInt("MaxPeopleNum");
                    // The server sends "-1" when no head count is recorded; it becomes an empty
                    // string for GetZtInfo.
                    if (peopleNum.equals("-1")) {
                        peopleNum = "";
                    }
                    // Head-count choices run from 1 up to the larger of twice the capacity and
                    // capacity plus five: MaxPeopleNum 4 gives max(8, 9) = 9 entries, MaxPeopleNum
                    // 10 gives max(20, 15) = 20.
                    String[] peopleItems = new String[Math.max((int) (maxpeople * 2f), maxpeople + 5)];
                    for (int i = 0; i < peopleItems.length; i++) {
                        peopleItems[i] = (i + 1) + "";
                    }
                    GetZtInfo ztinfo = new GetZtInfo(deskId, peopleNum, peopleItems, deskName, TMLC_ID);
                    ztinfo.execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The simulated click goes through the same wifi check as a manual refresh.
        btn_Refersh.performClick();
        // Written before the asynchronous refresh completes, so the nowlocal call in its
        // onPostExecute shows all desks on first load.
        localOrder.prefs.edit().putString("nowlocal", "alldesk").commit();
    }

    private void toggleButtons(boolean... args) {
        setViewBackground(R.id.btn_all_desks, args[0] ? R.drawable.xml_desk_tab_selected : R.drawable.xml_desk_tab_unselected);
        setViewBackground(R.id.btn_empty, args[1] ? R.drawable.xml_desk_tab_selected : R.drawable.xml_desk_tab_unselected);
        setViewBackground(R.id.btn_area, !args[2] ? R.drawable.xml_desk_tab_unselected : R.drawable.xml_desk_tab_selected);
        setTextColor(R.id.btn_all_desks, args[0] ? "#EC641E" : "#000000");
        setTextColor(R.id.btn_empty, args[1] ? "#EC641E" : "#000000");
        setTextColor(R.id.btn_area, !args[2] ? "#000000" : "#EC641E");
    }

    /**
     * Builds the TMLC picker popup; showPop calls it lazily on first use and reuses the same
     * window afterwards.
     */
    private void initPopWindow() {
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.tmlc_layout, null);
        mypopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mypopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tmlcgrildview = (GridView) view.findViewById(R.id.grildview_tmlc);
    }

    /**
     * Asks for a head count for deskinfo and opens the desk with KaiTaiByKongzuo, printing
     * enabled. kt_style ("last" or "first" from GetZtInfo) selects between branches that start the
     * same task with the same arguments.
     */
    void InputRsDialog(final Desk deskinfo, final String kt_style) {
        new InputZtNum(context, deskinfo.ZT_Name, new com.pellatra.andex.Callback<String>() {
            @Override
            public void invoke(String peoplenum) {
                // Zero is accepted only when the isInputZero setting parses to true; otherwise a
                // toast appears and nothing is opened.
                if ("0".equals(peoplenum)) {
                    if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(ChooseDeskActivity.this, "isInputZero", false))) {
                        if (kt_style.equals("last")) {
                            new KaiTaiByKongzuo(peoplenum, deskinfo, true).execute();
                        } else {
                            new KaiTaiByKongzuo(peoplenum, deskinfo, true).execute();
                        }
                    } else {
                        CommonTool.showtoast(ChooseDeskActivity.this, "人数不能小于1");
                    }
                } else {
                    // Any other value with a leading zero, such as "05", is refused so the count
                    // sent to the server carries no padding.
                    if (peoplenum.startsWith("0")) {
                        CommonTool.showtoast(ChooseDeskActivity.this, "不要以0开头");
                        return;
                    }

                    if (kt_style.equals("last")) {
                        new KaiTaiByKongzuo(peoplenum, deskinfo, true).execute();
                    } else {
                        new KaiTaiByKongzuo(peoplenum, deskinfo, true).execute();
                    }
                }
            }

            @Override
            public void invoke(Object... args) {

            }

            @Override
            public void invoke() {
            }

        }).show();
    }

    /**
     * Shows the TMLC popup under parent at the given offset. With isydtmlc true a pick filters the
     * free-desk grid of the booking editor and updates its label and TmlcChangeID; otherwise it
     * relabels btnAll, filters the main grid through updateDeskinfo and records ChangeId.
     */
    public void showPop(View parent, int _x, int _y, final boolean isydtmlc) {
        if (mypopupWindow == null) {
            initPopWindow();
        }
        mypopupWindow.showAsDropDown(parent, _x, _y);
        mypopupWindow.setFocusable(true);
        mypopupWindow.setOutsideTouchable(false);
        mypopupWindow.update();
        // Atmlc is filled here only when empty; once buildFloorFilterTabs has run it already holds
        // the list with 全部 first, and that list is used unchanged.
        if (Atmlc.size() == 0) {
            Atmlc = new ArrayList<TingMianLouCen>();
            for (int i = 0; i < SharedData.tmlc.size(); i++) {
                TingMianLouCen item = SharedData.tmlc.get(i);
                Atmlc.add(item);
            }
            TingMianLouCen all = new TingMianLouCen();
            all.TMLC_Name = "全部";
            all.TMLC_ID = "";
            Atmlc.add(all);
        }
        TmlcAdapter mytmlcdadpater = new TmlcAdapter(context, Atmlc);
        tmlcgrildview.setAdapter(mytmlcdadpater);
        tmlcgrildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TingMianLouCen item = Atmlc.get(position);
                if (isydtmlc) {
                    UpdateTmlcDesk(item.TMLC_ID);
                    tmlcname.setText(item.TMLC_Name);
                    TmlcChangeID = item.TMLC_ID;
                } else {
                    btnAll.setText(item.TMLC_Name);

                    updateDeskinfo(false, item.TMLC_ID, "");
                    ChangeId = item.TMLC_ID;
                }
                mypopupWindow.dismiss();
            }
        });
    }

    /**
     * Rebuilds the main grid from SharedData.Allzt. With an empty tmlc_id, title "kai" keeps desks
     * whose ZT_OrderInfo is 2 or 5, title "" keeps every desk or, with kong, only desks with an
     * empty YD_Guid and ZT_OrderInfo 0, and any other title yields an empty grid. A non-empty
     * tmlc_id keeps that group's desks and ignores kong and title.
     */
    private void updateDeskinfo(boolean kong, String tmlc_id, String title) {
        JSONArray filtzt = new JSONArray();
        JSONArray allzt = SharedData.Allzt;
        try {
            if (tmlc_id.equals("")) {
                for (int i = 0; i < allzt.length(); i++) {
                    if (!allzt.isNull(i)) {
                        JSONObject item = (JSONObject) allzt.get(i);
                        if (title.equals("kai")) {
                            if (item.getInt("ZT_OrderInfo") == 2 || item.getInt("ZT_OrderInfo") == 5) {
                                filtzt.put(item);
                            }
                        } else {
                            if (title.equals("")) {
                                if (kong) {
                                    if (Utils.isEmpty(item.getString("YD_Guid")) && item.getInt("ZT_OrderInfo") == 0) {
                                        filtzt.put(item);
                                    }
                                } else {//全部
                                    filtzt.put(item);
                                }
                            }
                        }
                    }
                }
                deskgrildadapter = new DeskGridViewAdapter(context, filtzt);
                gvDesks.setAdapter(deskgrildadapter);
            } else {
                JSONArray taiweiList = new JSONArray();
                for (int i = 0; i < allzt.length(); i++) {
                    JSONObject item = (JSONObject) allzt.get(i);
                    String tmlcId = item.getString("TMLC_ID");
                    if (tmlcId.equals(tmlc_id))
                        taiweiList.put(item);
                }
                deskgrildadapter = new DeskGridViewAdapter(context, taiweiList);
                gvDesks.setAdapter(deskgrildadapter);
            }
        } catch (Exception e) {
            // On any JSON or cast failure the previous adapter stays in place, a toast is shown
            // and RefershWifi is called.
            e.printStackTrace();
            CommonTool.showtoast(context, "桌台视图发生异常");
            RefershWifi();
        }
        deskSelection.setTmlcId(tmlc_id);

        inputSearch.addTextChangedListener(new watcher1());
    }

    /**
     * Saves the choice under "nowlocal" ("kongdesk" or "alldesk") so nowlocal can restore it after
     * each refresh and on resume.
     */
    private void selectDeskStatusFilter(String status) {
        currentDeskStatusFilter = status;
        if (STATUS_FILTER_EMPTY.equals(status)) {
            localOrder.prefs.edit().putString("nowlocal", "kongdesk").commit();
        } else {
            localOrder.prefs.edit().putString("nowlocal", "alldesk").commit();
        }
        applyDeskFilters();
    }

    /**
     * Central filter pass for the main grid: each non-null desk must not belong to a hidden TMLC
     * group, must match ChangeId when one is set, and under the empty filter must be free. The
     * result becomes ztArray, the buttons are restyled, and any text still in the search box is
     * applied on top.
     */
    private void applyDeskFilters() {
        JSONArray allzt = SharedData.Allzt == null ? new JSONArray() : SharedData.Allzt;
        JSONArray filtzt = new JSONArray();
        String tmlcs = (String) SharedPreferencesUtil.getData("TmlcNotShowStr", "");
        try {
            for (int i = 0; i < allzt.length(); i++) {
                if (!allzt.isNull(i)) {
                    JSONObject item = (JSONObject) allzt.get(i);
                    boolean isVisible = true;

                    // Hidden groups come from the TmlcNotShowStr preference and are matched with
                    // String.contains against the whole stored string rather than a split list of
                    // ids.
                    if (!TextUtils.isEmpty(tmlcs) && tmlcs.contains(item.optString("TMLC_ID"))) {
                        isVisible = false;
                    }
                    if (isVisible && !TextUtils.isEmpty(ChangeId) && !ChangeId.equals(item.optString("TMLC_ID"))) {
                        isVisible = false;
                    }

                    // Free means ZT_OrderInfo 0 and YuDingStatus not "1"; optString turns a
                    // numeric 1 into "1", so the number and text forms both match.
                    if (isVisible && STATUS_FILTER_EMPTY.equals(currentDeskStatusFilter)) {
                        isVisible = item.optInt("ZT_OrderInfo") == 0 && !"1".equals(item.optString("YuDingStatus"));
                    }

                    if (isVisible) {
                        filtzt.put(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonTool.showtoast(context, "桌台视图发生异常");
            RefershWifi();
        }

        ztArray = filtzt;
        deskSelection.setTmlcId(ChangeId);
        updateFilterButtonState();
        // When text remains in the search box, search narrows the new ztArray instead of showing
        // it whole, so a refresh keeps the user's query applied.
        String keyword = inputSearch == null ? "" : inputSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            deskgrildadapter = new DeskGridViewAdapter(context, filtzt);
            gvDesks.setAdapter(deskgrildadapter);
            gvDesks.scheduleLayoutAnimation();
        } else {
            search(keyword);
        }
    }

    /**
     * Converts dp to pixels with the display density, rounded to the nearest int: 36 dp at density
     * 2.0 gives 72 px, at 1.5 gives 54 px.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * From API 21 buttons can carry a state list animator and elevation that draw a shadow;
     * clearing the animator, elevation and translationZ keeps the tabs flat. These setters do not
     * exist below API 21, hence the version check.
     */
    private void clearButtonShadow(Button button) {
        if (button == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setStateListAnimator(null);
            button.setElevation(0f);
            button.setTranslationZ(0f);
        }
    }

    /**
     * Rebuilds Atmlc from SharedData.tmlc with the 全部 entry (empty id) at index 0, leaving out
     * groups listed in TmlcNotShowStr, so the tabs and applyDeskFilters agree on which groups are
     * hidden.
     */
    private void rebuildTmlcList() {
        Atmlc = new ArrayList<TingMianLouCen>();
        TingMianLouCen all = new TingMianLouCen();
        all.TMLC_Name = "全部";
        all.TMLC_ID = "";
        Atmlc.add(all);
        String tmlcs = (String) SharedPreferencesUtil.getData("TmlcNotShowStr", "");
        for (int i = 0; i < SharedData.tmlc.size(); i++) {
            TingMianLouCen item = SharedData.tmlc.get(i);
            if (TextUtils.isEmpty(tmlcs) || !tmlcs.contains(item.TMLC_ID)) {
                Atmlc.add(item);
            }
        }
    }

    /**
     * Recreates the TMLC tab row from Atmlc. Index 0 is skipped because the 全部 entry is served by
     * the separate btn_all_desks button; each tab calls selectTmlcFilter with its own id.
     */
    private void buildFloorFilterTabs() {
        if (llTmlcTabs == null) {
            return;
        }
        rebuildTmlcList();
        llTmlcTabs.removeAllViews();
        tmlcTabButtons.clear();
        for (int i = 1; i < Atmlc.size(); i++) {
            final TingMianLouCen item = Atmlc.get(i);
            Button button = new Button(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, dpToPx(36));
            params.rightMargin = dpToPx(10);
            button.setLayoutParams(params);
            button.setMinWidth(dpToPx(72));
            button.setMinimumWidth(dpToPx(72));
            button.setMinHeight(0);
            button.setMinimumHeight(0);
            button.setPadding(dpToPx(14), 0, dpToPx(14), 0);
            button.setSingleLine(true);
            button.setText(item.TMLC_Name);
            button.setTextSize(15);
            button.setBackgroundResource(R.drawable.bg_desk_floor_chip);
            clearButtonShadow(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTmlcFilter(item.TMLC_ID);
                }
            });
            llTmlcTabs.addView(button);
            // Keyed by TMLC_ID, so if two groups share an id only the later button stays in the
            // map and gets highlighted.
            tmlcTabButtons.put(item.TMLC_ID, button);
        }
        updateFilterButtonState();
    }

    /**
     * Null is treated as empty. Returning to all groups also resets the status filter to all,
     * while picking a group keeps the current status filter.
     */
    private void selectTmlcFilter(String tmlcId) {
        ChangeId = tmlcId == null ? "" : tmlcId;
        if (TextUtils.isEmpty(ChangeId)) {
            currentDeskStatusFilter = "all";
        }
        applyDeskFilters();
    }

    /**
     * Highlights the status button matching currentDeskStatusFilter and the tab whose id equals
     * ChangeId; with ChangeId empty no tab is highlighted.
     */
    private void updateFilterButtonState() {
        updateFilterButtonStyle(btnAllStatusDesk, "all".equals(currentDeskStatusFilter));
        updateFilterButtonStyle(btnEmptyDesk, STATUS_FILTER_EMPTY.equals(currentDeskStatusFilter));
        for (String tmlcId : tmlcTabButtons.keySet()) {
            updateFilterButtonStyle(tmlcTabButtons.get(tmlcId), tmlcId.equals(ChangeId));
        }
    }

    /**
     * Sets the view's selected state, which a state-aware background can react to, and switches
     * the text colour between orangenew and black.
     */
    private void updateFilterButtonStyle(Button button, boolean selected) {
        if (button == null) {
            return;
        }
        button.setSelected(selected);
        button.setTextColor(getResources().getColor(selected ? R.color.orangenew : R.color.black));
    }

    private CharSequence buildStatusFilterText(String label, int dotColor) {
        SpannableString spannable = new SpannableString("●" + label);
        spannable.setSpan(new ForegroundColorSpan(dotColor), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Runs search on every text change, including programmatic ones such as the clear button and
     * the setText("") in onResume.
     */
    class watcher1 implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence str, int arg1, int arg2, int arg3) {
            search(str.toString());
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }
    }

    /**
     * Empty text falls back to applyDeskFilters, which only calls back into search for non-empty
     * text, so there is no loop. Otherwise keeps the ztArray entries whose name followed by button
     * code contains the text, ignoring letter case.
     */
    private void search(String str) {
        if (TextUtils.isEmpty(str)) {
            applyDeskFilters();
            return;
        }
        String lowerCase = str.toLowerCase();
        JSONArray filtzt = new JSONArray();
        try {
            for (int i = 0; i < ztArray.length(); i++) {
                JSONObject item = ztArray.getJSONObject(i);
                String deskName = item.optString("ZT_Name");
                String deskCode = item.optString("ZT_ButtonCode");
                // Name and code are joined with no separator, so a query can match across the
                // joint: name "B" with code "12" gives "b12", which the query "b1" matches.
                String searchStr = deskName + deskCode;
                if (searchStr.toLowerCase().contains(lowerCase)) {
                    filtzt.put(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        deskgrildadapter = new DeskGridViewAdapter(context, filtzt);
        gvDesks.setAdapter(deskgrildadapter);
        gvDesks.scheduleLayoutAnimation();
    }

    /**
     * Refills the free-desk grid of the booking editor from KongArray: an empty id shows all of
     * it, any other id only desks with that TMLC_ID. It needs KongArray and addztadapter set by
     * GetAlLkT or Refersh; before that the call ends in the catch and the grid is unchanged.
     */
    void UpdateTmlcDesk(String tmlcid) {
        try {
            JSONArray filtzt = new JSONArray();
            if (tmlcid.equals("")) {
                filtzt = KongArray;
            } else {
                for (int i = 0; i < KongArray.length(); i++) {
                    JSONObject item = KongArray.getJSONObject(i);
                    if (item.getString("TMLC_ID").equals(tmlcid)) {
                        filtzt.put(item);
                    }
                }
            }
            // The adapter caches row views by position in mView, so the cache is cleared before
            // swapping data; otherwise old rows would be shown at reused positions.
            addztadapter.mView.clear();
            addztadapter.FilterArray = filtzt;
            addztadapter.notifyDataSetChanged();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    MulZtSelectAdapter1 addztadapter;

    void getZtInfo(String zt_id) {
        GetDeskStatus task = GetDeskStatus.getInstance(context);
        task.asynZt(new com.pellatra.andex.Callback<Desk>() {
            @Override
            public void invoke(Object... args) {

            }

            @Override
            public void invoke(Desk item) {

            }

            @Override
            public void invoke() {

            }
        }, zt_id);
    }

    private void changDeskStatus(Desk item) {
        try {
            for (int i = 0; i < SharedData.Allzt.length(); i++) {
                JSONObject jz = (JSONObject) SharedData.Allzt.get(i);
                if (jz.getString("ZT_ID").equals(item.ZT_ID)) {
                    if (item.Memo_2.equals("1")) {// 对账
                        jz.put("ZT_OrderInfo", 5);
                    } else {
                        jz.put("ZT_OrderInfo", item.ZT_OrderInfo);
                    }
                    SharedData.Allzt.put(i, jz);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes a dialog window to the full screen width and to the screen height less the top of the
     * visible frame, for example 1920 px tall with the frame starting at 63 px gives 1857 px.
     */
    private void setParams(ViewGroup.LayoutParams lp) {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        View view = getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        lp.height = dm.heightPixels - rect.top;
        lp.width = dm.widthPixels;

    }

    /**
     * Shows the booking details of item and its actions. Memo_3 is split on "$"; fields 0 to 7
     * give yd_id, a code, YdPhone, YdPeopleNum, a time, two further fields and the desk names, and
     * fewer than eight fields throw into the catch, which shows an error text instead. More than
     * one desk name sets ismulyuding, which decides the open task later.
     */
    void YdInfoDialg(Desk item) {
        View view = LayoutInflater.from(context).inflate(R.layout.yd_infolayout, null);
        TextView ydinfo = (TextView) view.findViewById(R.id.ydinfotext);
        TextView huiyuaninfo = (TextView) view.findViewById(R.id.hyinfotext);
        TextView huiyuanhisdish = (TextView) view.findViewById(R.id.hisdish);
        TextView ydztinfo = (TextView) view.findViewById(R.id.ydztinfo);
        Button yd_kai = (Button) view.findViewById(R.id.yuding_kaitai);
        Button san_kai = (Button) view.findViewById(R.id.sanke_kaitai);
        Button btn_query = (Button) view.findViewById(R.id.btn_query);
        Button btn_back = (Button) view.findViewById(R.id.ydinfoback);
        listitem = (ListView) view.findViewById(R.id.listitem);
        Button editydzt = (Button) view.findViewById(R.id.editydzt);
        editydzt.setVisibility(View.VISIBLE);
        // The selection lists are cleared so EditYdDesk seeds them afresh from this booking's
        // desks.
        ismulyuding = false;
        btn_query.setText("点击查询客户历史消费及喜好");
        san_kai.setVisibility(View.GONE);
        MulSelectZtID.clear();
        MulSelectZtName.clear();
        try {
            Log.e("预定xinxi", item.Memo_3);
            String ydinfow = "";
            String yd_info[] = item.Memo_3.split("\\$");
            yd_id = yd_info[0].toString();
            String ydcode = yd_info[1].toString();
            YdPhone = yd_info[2].toString();
            YdPeopleNum = yd_info[3].toString();
            String Yd_time = yd_info[4].toString();
            String Yd_jingli = yd_info[5].toString();
            String Yd_BackStatus = yd_info[6].toString();
            String Yd_DeskName = yd_info[7].toString();
            // Desk names are separated by "|": "A1|A2" gives MulDeskID as the two looked-up ids
            // joined by a comma and YdZtName "A1,A2"; this comma form is what EditYdDesk and the
            // tasks split again.
            String[] deskitems = Yd_DeskName.split("\\|");
            MulDeskID = "";
            YdZtName = "";
            TmlcChangeID = item.TMLC_ID;
            for (int i = 0; i < deskitems.length; i++) {
                if (i == 0) {
                    MulDeskID = SharedData.getDeskIDByName(deskitems[i]);
                    YdZtName = YdZtName + deskitems[i];
                } else {
                    MulDeskID = MulDeskID + "," + SharedData.getDeskIDByName(deskitems[i]);
                    YdZtName = YdZtName + "," + deskitems[i];
                }
            }
            if (deskitems.length > 1) {
                ismulyuding = true;
            }
            Log.e("具体预定信息", deskitems.length + "个" + MulDeskID + YdZtName);
            ydinfow = "客户 :" + ydcode + "\n联系电话: " + CommonTool.addstar(YdPhone) + "\n预定人数:" + YdPeopleNum + "\n预定抵达时间:" + Yd_time + "\n客户经理 :" + Yd_jingli;
            ydinfo.setText(ydinfow);
        } catch (Exception e) {

            e.printStackTrace();
            ydinfo.setText("获取预定信息异常");
        }
        ydztinfo.setText("预定桌台:" + YdZtName);
        // The fields above are already updated at this point, but no second dialog is built while
        // one is showing.
        if (dialog != null) {
            if (dialog.isShowing()) {
                return;
            }
        }
        dialog = new Dialog(ChooseDeskActivity.this, R.style.dialog);
        // window.setContentView为该dialog设置布局
        dialog.getWindow().setContentView(view);
        // 获得window窗口的属性
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        setParams(lp);
        dialog.show();
        editydzt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Editing the booked desks requires the 修改预定 permission as reported by
                // SharedData.canOperaYdzt.
                if (SharedData.canOperaYdzt("修改预定")) {
                    EditYdDesk(ydztinfo, YdZtName, yd_id);
                } else
                    CommonTool.showtoast(context, "您没有修改预定权限");
            }
        });

        btn_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new AsynHuiYuan(huiyuaninfo, huiyuanhisdish).execute(YdPhone);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                MulSelectZtID.clear();
                MulSelectZtName.clear();
            }
        });
        san_kai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                InputRsDialog(item, "");
            }
        });
        yd_kai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening from the booking passes the booked head count and the multi-desk flag;
                // InputYdRsDialog picks MulYdKaiTai or YdKaiTai from that flag.
                InputYdRsDialog(item, YdPeopleNum, ismulyuding);
            }
        });

        // Picking a past order shows its dishes: the first relation with the same Order_ID gives
        // the desk entry id, and every dish row with that OrderZT_ID is listed by name. ListOrder,
        // ListDesk and ListDish are filled by LoadData, so the list has rows only after it has
        // run.
        listitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                hyadapter.setSelectItem(arg2);
                hyadapter.mView.clear();
                hyadapter.notifyDataSetChanged();
                if (ListOrder.size() != 0) {
                    Order item = ListOrder.get(arg2);
                    String desk_Id = "";
                    for (int i = 0; i < ListDesk.size(); i++) {
                        OrderDeskRelation deskinfo = ListDesk.get(i);
                        if (item.Order_ID.equals(deskinfo.Order_ID)) {
                            desk_Id = deskinfo.OrderZT_ID;
                            break;
                        }
                    }
                    MyListDish = new ArrayList<OrderDeskDish>();
                    String dishnames = "";
                    for (int i = 0; i < ListDish.size(); i++) {
                        OrderDeskDish orderdish = ListDish.get(i);
                        if (desk_Id.equals(orderdish.OrderZT_ID)) {
                            MyListDish.add(orderdish);
                            dishnames = dishnames + SharedData.getDish(orderdish.Dish_ID).Dish_Name + ",";
                        }
                    }
                    huiyuanhisdish.setText(dishnames);
                }
            }
        });
    }

    /**
     * Lets the user change which desks a booking holds. The top grid (hasztadapter) shows the
     * current selection, the lower grid (addztadapter) the free desks loaded by GetAlLkT on the
     * first tap of relayout, and a tap in either toggles the desk in MulSelectZtID and
     * MulSelectZtName and redraws both. Save sends the old and new id lists to UpdataYdZT.
     */
    void EditYdDesk(final TextView yddeskinfo, final String ydztname, final String yd_guid) {
        View view = LayoutInflater.from(context).inflate(R.layout.edit_yddesk, null);
        Button yd_back = (Button) view.findViewById(R.id.ydztback);
        Button yd_save = (Button) view.findViewById(R.id.ydztsave);
        GridView orderpaytypelist = (GridView) view.findViewById(R.id.gv_yddesks);
        grildviewkong = (GridView) view.findViewById(R.id.gv_seldesks);
        tmlcname = (TextView) view.findViewById(R.id.ydzttmlc);
        RelativeLayout relayout = (RelativeLayout) view.findViewById(R.id.addydzt);
        // Reset for each editor so the free-desk list loads on the first tap; GetAlLkT sets it
        // back to true on failure so the user can try again.
        firstload = true;
        tmlcname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int[] location = new int[2];
                relayout.getLocationOnScreen(location);
                int _xPos = location[0];
                int _yPos = location[1];
                showPop(relayout, _xPos, 0, true);
            }
        });


        // A second editor is not created while one is showing; the views inflated above are then
        // simply dropped.
        if (ztdialog != null) {
            if (ztdialog.isShowing()) {
                return;
            }
        }
        ztdialog = new Dialog(ChooseDeskActivity.this, R.style.dialog);
        // window.setContentView为该dialog设置布局
        ztdialog.getWindow().setContentView(view);
        android.view.WindowManager.LayoutParams lp = ztdialog.getWindow().getAttributes();
        setParams(lp);
        ztdialog.show();
        try {
            JSONArray items = new JSONArray();
            int size = MulSelectZtID.size();
            // With no selection yet, the booking's comma-separated desk names seed both the grid
            // and the selection lists, with ids looked up by name; otherwise the grid shows the
            // selection carried over, with each desk's TMLC_ID.
            if (size == 0) {
                String[] iitms = ydztname.split(",");

                for (int b = 0; b < iitms.length; b++) {
                    String zt_name = iitms[b];
                    String zt_id = SharedData.getDeskIDByName(zt_name);
                    JSONObject object = new JSONObject();
                    object.put("ZT_ID", zt_id);
                    object.put("ZT_Name", zt_name);
                    items.put(object);
                    if (size == 0) {
                        MulSelectZtID.add(zt_id);
                        MulSelectZtName.add(zt_name);
                    }
                }
            } else {
                for (int b = 0; b < size; b++) {
                    JSONObject object = new JSONObject();
                    object.put("ZT_ID", MulSelectZtID.get(b));
                    object.put("ZT_Name", MulSelectZtName.get(b));
                    object.put("TMLC_ID", SharedData.GetTMLCIDbyDeskID(MulSelectZtID.get(b)));
                    items.put(object);
                }
            }

            Log.e("Items", items.toString() + MulSelectZtName.toString());
            hasztadapter = new MulZtSelectAdapter(context, items);
            orderpaytypelist.setAdapter(hasztadapter);
            orderpaytypelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    try {
                        JSONObject item = hasztadapter.FilterArray.getJSONObject(arg2);
                        String deskid = item.getString("ZT_ID");
                        String deskname = item.getString("ZT_Name");
                        // Toggle: a desk already selected is removed by id and by name, any other
                        // is appended to both lists, then both grids are redrawn so the check
                        // marks stay in step.
                        if (MulSelectZtID.contains(deskid)) {
                            MulSelectZtID.remove(deskid);
                            MulSelectZtName.remove(deskname);
                            UpdateTmlcDesk(TmlcChangeID);
                            myrefersh();
                        } else {
                            MulSelectZtID.add(deskid);
                            MulSelectZtName.add(deskname);
                            UpdateTmlcDesk(TmlcChangeID);
                            myrefersh();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            grildviewkong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    try {
                        JSONObject item = addztadapter.FilterArray.getJSONObject(arg2);
                        String deskid = item.getString("ZT_ID");
                        String deskname = item.getString("ZT_Name");
                        if (MulSelectZtID.contains(deskid)) {
                            MulSelectZtID.remove(deskid);
                            MulSelectZtName.remove(deskname);
                            myrefersh();
                            UpdateTmlcDesk(TmlcChangeID);
                        } else {
                            MulSelectZtID.add(deskid);
                            MulSelectZtName.add(deskname);
                            myrefersh();
                            UpdateTmlcDesk(TmlcChangeID);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        yd_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ztdialog.dismiss();
                MulSelectZtID.clear();
                MulSelectZtName.clear();
            }
        });
        relayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (firstload) {
                    firstload = false;
                    new GetAlLkT().execute();
                }
            }
        });
        yd_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    String NewID = "";
                    // Joins the selected ids with commas in selection order, e.g. [X, Y] gives
                    // "X,Y".
                    for (int i = 0; i < MulSelectZtID.size(); i++) {
                        if (i == 0) {
                            NewID = MulSelectZtID.get(i);
                        } else {
                            NewID = NewID + "," + MulSelectZtID.get(i);
                        }
                    }
                    if (MulSelectZtID.size() == 0) {
                        CommonTool.showtoast(context, "请务必选择一个桌台");
                        return;
                    }
                    // The comparison is on the joined string, so the same desks in a different
                    // order count as a change and are sent to the server.
                    if (NewID.equals(MulDeskID)) {
                        CommonTool.showtoast(context, "没有改变桌台");
                        return;
                    }
                    UpdataYdZT updata = new UpdataYdZT(yd_guid, yddeskinfo, MulDeskID, NewID);
                    updata.execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Booking state filled by YdInfoDialg and read by the editor, the open tasks, Refersh and
     * GetAlLkT; it is held on the activity, so it outlives the dialogs that set it.
     */
    String yd_id = "";
    String YdPhone = "";
    String YdPeopleNum = "";
    String YdZtName = "";
    boolean ismulyuding = false;
    /**
     * Comma-joined desk ids of the booking as last saved; the editor's save compares against it
     * and UpdataYdZT replaces it on success.
     */
    String MulDeskID = "";
    /**
     * Parallel lists: index i of MulSelectZtName is the name of the id at index i of
     * MulSelectZtID, so every add and remove has to touch both.
     */
    List<String> MulSelectZtID = new ArrayList<String>();
    List<String> MulSelectZtName = new ArrayList<String>();

    /**
     * Asks for the head count (the title asks for the total when several desks are booked) and
     * opens the booking: MulYdKaiTai sends every id in MulDeskID, YdKaiTai only item.ZT_ID.
     */
    void InputYdRsDialog(final Desk item, final String peoplenum, final boolean ismulyuding) {
        String titte_info = ismulyuding ? "联台预定的总人数" : "预定人数";
        new InputZtNum(context, titte_info, new com.pellatra.andex.Callback<String>() {
            @Override
            public void invoke(String peoplenum) {
                Logger.w("invoke_peoplenum:" + peoplenum);
                if (ismulyuding) {
                    MulYdKaiTai kaiTai = new MulYdKaiTai(item.TMLC_ID, item.ZT_ID, MulDeskID, peoplenum, item.ZT_Name, yd_id);
                    kaiTai.execute();
                } else {
                    YdKaiTai kaiTai = new YdKaiTai(item.TMLC_ID, item.ZT_ID, peoplenum, item.ZT_Name, yd_id);
                    kaiTai.execute();
                }
            }

            @Override
            public void invoke(Object... args) {

            }

            @Override
            public void invoke() {

            }
        }).show();
    }

    /**
     * Removes only "\r\n" pairs; a lone "\n" or "\r" is kept, so "a\r\nb" becomes "ab" while
     * "a\nb" is unchanged.
     */
    String filtstr(String str) {
        return str.replace("\r\n", "");
    }

    public void startOrderActivity(String yddeskid, String yddeskname, String ydpeoplemum, int desk_status,
                                   String yd_id, String Tmlc_id, String ydMutiDesk, String Order_guid) {
        CommonTool.showtoast(context, "当前桌台已开台");
    }

    /**
     * Rebuilds the selected-desk grid from the parallel selection lists and clears its position
     * cache so removed entries do not linger on screen.
     */
    void myrefersh() {
        try {
            JSONArray items = new JSONArray();
            for (int b = 0; b < MulSelectZtID.size(); b++) {
                JSONObject object = new JSONObject();
                object.put("ZT_ID", MulSelectZtID.get(b));
                object.put("ZT_Name", MulSelectZtName.get(b));
                items.put(object);
            }
            hasztadapter.mView.clear();
            hasztadapter.FilterArray = items;
            hasztadapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Any returning activity result just refilters the grid from SharedData.Allzt as it now
     * stands; no reload is made here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        applyDeskFilters();
    }

    /**
     * Restores the status filter saved under "nowlocal": "kongdesk" means free desks, anything
     * else, including a missing key, means all desks.
     */
    protected void nowlocal() {
        if ("kongdesk".equals(localOrder.prefs.getString("nowlocal", ""))) {
            currentDeskStatusFilter = STATUS_FILTER_EMPTY;
        } else {
            currentDeskStatusFilter = "all";
        }
        applyDeskFilters();
    }


    /**
     * Marks the screen for a reload when it returns to the foreground.
     */
    @Override
    protected void onPause() {
        System.out.println("----------------onRause:" + getIntent().getAction());
        isRefresh = true;
        super.onPause();
    }

    /**
     * Clearing the search text fires watcher1 and so refilters once; nowlocal then refilters with
     * the saved status, and a reload follows only after a pause. On the first start isRefresh is
     * false, so the load begun in onCreate is not repeated.
     */
    @Override
    protected void onResume() {
        System.out.println("----------------onResume:" + getIntent().getAction());
        super.onResume();
        if (!inputSearch.getText().toString().equals("")) {
            inputSearch.setText("");
        }
        nowlocal();
        if (isRefresh) {
            if (CommonTool.isWifiOK(context)) {
                new Refersh(false).execute();
            } else {
                CommonTool.showtoast(context, "wifi连接异常");
            }
            isRefresh = false;
        }
    }

    /**
     * Back clears the editor's selection if the editor is open, forgets the saved status filter so
     * the next visit starts with all desks, and finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ztdialog != null) {
                if (ztdialog.isShowing()) {
                    MulSelectZtID.clear();
                    MulSelectZtName.clear();
                }
            }
            localOrder.prefs.edit().remove("nowlocal").commit();
            finish();

        }

        // False is returned for every key, back included, so no key is reported as handled here.
        return false;
    }

    /**
     * Pull-down refresh skips the wifi check; Refersh.onPostExecute ends the pull animation
     * whatever the outcome.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        new Refersh(false).execute();
    }


    /**
     * 修改预定台位
     */
    class UpdataYdZT extends AsyncTask<String, String, String> {
        /**
         * Task that sends a booking's old and new desk id lists to YDZTOperationByMobile. Only a
         * reply whose text is exactly "成功" counts as success; then MulDeskID takes the new list,
         * the editor closes, and if the booking dialog is still open it closes too and the desks
         * are reloaded.
         */
        private String ydguid;
        private TextView ydzttext;
        private String selectName = "";
        private String NewDeskID = "";
        private String OldDeskID = "";
        private Object op;

        private UpdataYdZT(String ydguid, TextView textView, String olddesk, String newdesk1) {
            this.ydguid = ydguid;
            this.ydzttext = textView;
            OldDeskID = olddesk;
            NewDeskID = newdesk1;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.e("传递的参数", NewDeskID + "老的" + OldDeskID);
                // Values follow the name array position by position: md_id, cb_id, yd_guid,
                // NewZTID, OldZTID.
                op = WebServiceTool.callWebservice(WEB_SERVICE_YUDING, "YDZTOperationByMobile", new String[]{"md_id",
                                "cb_id", "yd_guid", "NewZTID", "OldZTID"}, Constants.MD_ID, SharedData.testcb, ydguid,
                        NewDeskID, OldDeskID);

                if (op != null) {
                    Log.e("op", op.toString());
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
            // A null reply, which is also what an exception in doInBackground leaves, shows a
            // retry toast and keeps the editor open.
            if (op == null) {
                CommonTool.showtoast(context, "更新失败，请重试");
                return;
            }
            if (op.toString().equals("成功")) {
                MulDeskID = NewDeskID;
                YdZtName = selectName;
                ztdialog.dismiss();// 关闭dialog
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        new Refersh(false).execute();
                    }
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
     * Looks up a customer by the phone passed to execute, shows the preferences of the first row
     * found, then starts LoadData for that customer's order history. The query asks
     * FindPageEntityJsonByCondition for CRM_HuiYuan, page 1 with one row, sorted by AddTime
     * descending.
     */
    class AsynHuiYuan extends AsyncTask<String, String, String[]> {
        private TextView huiyuaninfo;
        public String WEB_SERVICE_HuiYuan = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/MemberCloudservice.asmx";
        private TextView huiyuanhisdish;

        public AsynHuiYuan(TextView huiyuaninfo, TextView huiyuanhisdish) {
            this.huiyuanhisdish = huiyuanhisdish;
            this.huiyuaninfo = huiyuaninfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "查询会员数据····");
            pDialog.show();
            pDialog.findViewById(R.id.btnDishmiss).setVisibility(View.VISIBLE);
        }

        @Override
        protected String[] doInBackground(String... params) {
            String[] info = new String[2];
            try {
                String condition = "1=1 " + MyText.ReturnWhere(2, "HY_Name,HY_ChengHu,HY_QuickCode,HY_Tel,HY_Tel1,HY_Tel2", params[0]);
                Object entity = WebServiceTool.callWebservice(WEB_SERVICE_HuiYuan, "FindPageEntityJsonByCondition", new String[]{"typeName", "condition", "columns", "sort", "pagesize", "pageno"}, "CRM_HuiYuan", condition, "HY_Guid", "AddTime desc", 1, 1);
                // The SOAP text form is stripped of its wrappers and split on ";"; the first piece
                // is expected to be a JSON array of rows.
                String[] infoTemp = entity.toString().replace("anyType{", "").replace("; }", "").replace("string=", "").split(";");
                if (!entity.equals("")) {
                    info = infoTemp;
                }
            } catch (Exception e) {
                e.printStackTrace();
                info[0] = "error_net";
            }
            return info;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // Checks run in order: null, empty or shorter than three characters means no match;
            // then "error_net", set by the catch, means the call failed.
            if (result[0] == null || result[0].equals("") || result[0].length() < 3) {
                huiyuaninfo.setText("未找到客户资料");
                return;
            }
            if (result[0].equals("error_net")) {// 网络异常
                huiyuaninfo.setText("查询失败，请重试");
                return;
            }
            Log.e("shuju", "" + result[0]);
            try {
                JSONArray iitems = new JSONArray(result[0].toString());
                Log.e("Items", iitems.toString());
                if (iitems.length() != 0) {
                    JSONObject item = iitems.getJSONObject(0);
                    String HY_Flavor = item.getString("HY_Flavor");
                    String LikeDishType = item.getString("HY_LikeDishType");
                    String HY_NotLikeGoods = item.getString("HY_NotLikeGoods");
                    String HY_MustGoods = item.getString("HY_MustGoods");
                    String hyinfo = "客户口味： " + filtstr(HY_Flavor) + "\n" + "喜欢菜系： " + filtstr(LikeDishType)
                            + "\n" + "必备菜品： " + filtstr(HY_MustGoods) + "\n" + "不喜欢的食物： " + filtstr(HY_NotLikeGoods);
                    huiyuaninfo.setText(hyinfo);
                    String hy_guid = item.getString("HY_Guid");
                    // History loads only when a row was found, keyed by that row's HY_Guid.
                    LoadData load = new LoadData(hy_guid, huiyuanhisdish);
                    load.execute();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * List of past orders from ListOrder, showing time and paid amount. Rows are built once per
     * position and cached in mView, so callers clear mView before notifyDataSetChanged to get the
     * selection colour redrawn.
     */
    class Adapter extends BaseAdapter {
        public HashMap<Integer, View> mView;
        private Context context;
        private LayoutInflater inflater;
        private int selectItem = -1;

        public Adapter(Context context) {
            this.context = context;
            mView = new HashMap<Integer, View>();
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = mView.get(position);
            if (view == null) {
                view = inflater.inflate(R.layout.xftime_item, null);
                TextView xftime = (TextView) view.findViewById(R.id.xftime);
                TextView xfmoney = (TextView) view.findViewById(R.id.xfmoney);
                Order item = ListOrder.get(position);
                xftime.setText(item.AddTime.toLocaleString());
                xfmoney.setText("¥" + item.OrderShiJiMoney);
                // The selection colour is applied only when a row is first built, which is why the
                // cache has to be cleared whenever the selection changes.
                if (position == selectItem) {
                    view.setBackgroundResource(R.color.whitesmoke);
                } else {
                    view.setBackgroundResource(R.color.lightgray);
                }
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
     * Grid adapter over a JSONArray of desk items. Besides drawing, getView writes the computed
     * deskStatus number into each item; the long-press handler reads that value to decide whether
     * printing is allowed.
     */
    class DeskGridViewAdapter extends BaseViewAdapter {
        public JSONArray DeskjdeskItems;

        public DeskGridViewAdapter(Context context, JSONArray items) {
            super(context);
            DeskjdeskItems = items;
            Logger.w("DeskGrid:" + items.toString());
        }

        @Override
        public int getCount() {
            return DeskjdeskItems.length();
        }

        @Override
        public Object getItem(int position) {
            return DeskjdeskItems.opt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles convertView through the ViewHolder stored in its tag. Every styled property is
         * reset first because a recycled card still carries the look of the desk it showed before.
         * The ZT_OrderInfo and YuDingStatus case then picks the card style, and IsEnterPayQueue
         * and IsLocked override the background in that order, so a locked desk always shows the
         * locked style.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.desks_item, parent, false);
                convertView.setClickable(false);
                convertView.setFocusable(false);
                // ViewHolder 在构造时通过 setTag 绑定到 view
                new ViewHolder(convertView);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            JSONObject item = (JSONObject) DeskjdeskItems.opt(position);
            try {
                item.getString("ZT_ID");
                item.optString("MaxPeopleNum");
                // 先恢复默认样式
                holder.tvOrderedFlag.setVisibility(View.GONE);
                holder.tvPeople.setText("");
                holder.tvPeople.setVisibility(View.INVISIBLE);
                holder.layoutDeskTime.setVisibility(View.INVISIBLE);
                holder.tvtime.setText("");
                holder.tvZtPrice.setText("");
                holder.tvZtPrice.setVisibility(View.GONE);
                holder.tvbingtai.setVisibility(View.VISIBLE);
                holder.tvbingtai.setText("");
                holder.tvZtPrice.setTextColor(ChooseDeskActivity.this.getResources().getColor(R.color.orangenew));
                holder.tvbingtai.setTextColor(ChooseDeskActivity.this.getResources().getColor(R.color.shenhui));
                holder.tvName.setTextColor(ChooseDeskActivity.this.getResources().getColor(R.color.black));
                holder.tvPeople.setTextColor(ChooseDeskActivity.this.getResources().getColor(R.color.text_color));
                holder.tvtime.setTextColor(ChooseDeskActivity.this.getResources().getColor(R.color.order_time_color));
                holder.tvOrderedFlag.setTextColor(ChooseDeskActivity.this.getResources().getColor(R.color.orangenew));
                holder.layoutDeskContent.setAlpha(1f);
                holder.viewLockMask.setVisibility(View.GONE);
                holder.ivLockStatus.setVisibility(View.GONE);
                convertView.setBackgroundResource(R.drawable.bg_desk_card_empty);
                String deskName = item.getString("ZT_Name");
                int yuDingStatus = item.optInt("YuDingStatus");
                holder.tvName.setText(deskName);
                int orderInfo = item.getInt("ZT_OrderInfo");
                // 1：空台，2：预定，3：已开台
                int deskStatus = 2;
                // ZT_OrderInfo 2 or 5 is drawn as open; 5 is the value the code writes when a
                // desk's Memo_2 is "1".
                if (orderInfo == 2 || orderInfo == 5) {
                    deskStatus = 3;
                    String orderTime = item.getString("Order_Time");
                    if (!TextUtils.isEmpty(orderTime)) {
                        holder.layoutDeskTime.setVisibility(View.VISIBLE);
                        Date date = null;
                        try {
                            SimpleDateFormat format;
                            // The pattern is chosen from the separators in the text: a "T" selects
                            // the ISO-like pattern, a "/" the slash pattern that the open tasks
                            // write, anything else the dash pattern; a parse failure leaves the
                            // time blank.
                            if (orderTime.indexOf("T") != -1) {
                                format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            } else if (orderTime.indexOf("/") != -1) {
                                format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            } else {
                                format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            }
                            date = format.parse(orderTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (date != null) {
                            if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(ChooseDeskActivity.this,
                                    "isShowKaiTaiDuration", false))) {
                                long elapsed = System.currentTimeMillis() - date.getTime();
                                // Elapsed whole minutes, never negative: 125000 ms gives 2, and a
                                // start time in the future gives 0.
                                long minutes = (elapsed < 0 ? 0 : elapsed) / 60000;
                                holder.tvtime.setText(minutes + "分钟");
                            } else {
                                holder.tvtime.setText(new SimpleDateFormat("HH:mm").format(date));
                            }
                        }
                    }
                    if (!item.getString("PeopleNum").equals("-1")) {
                        holder.tvPeople.setText("(共" + item.getString("PeopleNum") + "人)");
                        holder.tvPeople.setVisibility(View.VISIBLE);
                    }
                    holder.tvbingtai.setVisibility(View.GONE);
                    convertView.setBackgroundResource(R.drawable.bg_desk_card_open);
                    holder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else if (yuDingStatus != 1 && orderInfo == 0) {
                    deskStatus = 1;
                    convertView.setBackgroundResource(R.drawable.bg_desk_card_empty);
                    holder.tvbingtai.setText(item.optString("ZT_ButtonCode"));
                    holder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    holder.tvName.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.yudinglogo, 0, 0, 0);
                    // Gap between icon and name of one density unit, i.e. 1 dp converted to pixels
                    // and truncated.
                    holder.tvName.setCompoundDrawablePadding((int) ChooseDeskActivity.this.getResources()
                            .getDisplayMetrics().density);
                    convertView.setBackgroundResource(R.drawable.bg_desk_card_booked);
                    holder.tvbingtai.setText(item.optString("ZT_ButtonCode"));
                }
                // getInt throws when IsEnterPayQueue or IsLocked is absent; the catch then skips
                // the rest of the styling and the deskStatus write.
                if (item.getInt("IsEnterPayQueue") == 1) {
                    convertView.setBackgroundResource(R.drawable.bg_desk_card_close);
                }
                if (item.getInt("IsLocked") == 1) {
                    convertView.setBackgroundResource(R.drawable.bg_desk_card_locked);
                    holder.layoutDeskContent.setAlpha(0.78f);
                    holder.viewLockMask.setVisibility(View.VISIBLE);
                    holder.ivLockStatus.setVisibility(View.VISIBLE);
                    holder.tvName.setTextColor(0xFF757575);
                    holder.tvPeople.setTextColor(0xFF8C8C8C);
                    holder.tvtime.setTextColor(0xFF9A9A9A);
                    holder.tvbingtai.setTextColor(0xFF909090);
                    holder.tvZtPrice.setTextColor(0xFFC9983D);
                    holder.tvOrderedFlag.setTextColor(0xFFC9983D);
                }
                // Stored as a number so the long-press handler can read it back with getInt.
                item.put("deskStatus", deskStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Looks up a card's child views once; the constructor tags the view with itself, which is how
     * getView finds the holder again on recycled views.
     */
    class ViewHolder {
        TextView tvName;
        TextView tvOrderedFlag;
        TextView tvPeople;
        TextView tvtime;
        LinearLayout layoutDeskTime;
        TextView tvZtPrice;
        TextView tvbingtai;
        RelativeLayout layoutDeskContent;
        View viewLockMask;
        ImageView ivLockStatus;

        public ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_desk_name);
            tvOrderedFlag = (TextView) view.findViewById(R.id.tv_ordered_flag);
            tvPeople = (TextView) view.findViewById(R.id.tv_people);
            tvtime = (TextView) view.findViewById(R.id.tv_time);
            layoutDeskTime = (LinearLayout) view.findViewById(R.id.layout_desk_time);
            tvZtPrice = (TextView) view.findViewById(R.id.tv_zt_price);
            tvbingtai = (TextView) view.findViewById(R.id.tv_bingtai);
            layoutDeskContent = (RelativeLayout) view.findViewById(R.id.layout_desk_content);
            viewLockMask = view.findViewById(R.id.view_lock_mask);
            ivLockStatus = (ImageView) view.findViewById(R.id.iv_lock_status);
            view.setTag(this);
        }
    }

    /**
     * Fetches one desk from GetZhuoTaiInfo and decides what a tap does, in this order: blocked
     * when printzd is "no" and Memo_2 is "1"; for ZT_OrderInfo 2 an alert (locked, sealed or
     * already open); with non-empty Memo_3 the booking dialog; otherwise the head-count prompt.
     * The fetched state is then copied into the matching SharedData.Allzt entry.
     */
    class GetZtInfo extends AsyncTask<String, String, String> {
        String ZtId = null;
        String ZtName = null;
        String TmlcId = null;
        String people = null;
        String[] nums = null;
        Desk deskinfo = null;
        String printzd;
        String zt;
        String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/BaseService.asmx";

        public GetZtInfo(String ztId, String peopleNum,
                         String[] peopleItems, String deskName, String TMLC_ID) {
            ZtId = ztId;
            people = peopleNum;
            nums = peopleItems;
            ZtName = deskName;
            TmlcId = TMLC_ID;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "加载数据········");
            pDialog.show();
            pDialog.findViewById(R.id.btnDishmiss).setVisibility(View.VISIBLE);
        }

        // 后台异步执行方法
        @Override
        protected String doInBackground(String... params) {

            try {
                printzd = AndroidUtils.getGlobalSetting(context, "printzd");
                zt = RemoteTool.callRemote(context, "GetZhuoTaiInfo", new String[]{ZtId});
                if (zt != null) {
                    deskinfo = (Desk) RemoteTool.toObject(zt, BaseZhuoTai.class, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        // 这里是结束后，返回数据和对结果的处理
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

            if (deskinfo == null) {
                CommonTool.showtoast(context, "获取当前桌台信息失败,请重试");
                return;
            }

            try {
                // A non-empty ZT_Size is parsed as a JSON array into SharedData.gqdish; a parse
                // error jumps to the catch with the failure toast.
                if (!Utils.isEmpty(deskinfo.ZT_Size)) {
                    SharedData.gqdish = new JSONArray(deskinfo.ZT_Size);
                }
                if (printzd.equals("no") && deskinfo.Memo_2.equals("1")) {// 已打印对账单
                    pDialog.dismiss();
                    showInfoDialog("该桌台已经打印对账单，不允许再点菜，请等待前台结算完毕");
                    return;
                } else if (deskinfo.ZT_OrderInfo == 2) {
                    String p = deskinfo.MaxPeopleNum + "";
                    if (!p.equals("")) {
                        people = deskinfo.MaxPeopleNum + "";
                    }
                    // Within an open desk, Memo_2 "1" and Memo_1 "1" each stop with their own
                    // alert before the generic already-open alert.
                    if (deskinfo.Memo_2.equals("1")) {
                        CommonTool.ShowAlert(context, "提示", "该桌台已被锁定");
                        return;
                    }
                    if (deskinfo.Memo_1.equals("1")) {
                        CommonTool.ShowAlert(context, "提示", "该桌台订单已封账");
                        return;
                    }
                    CommonTool.ShowAlert(context, "提示", "当前桌台已开台");

                    String id = "";
                    if (!deskinfo.Memo_3.equals("")) {
                        id = deskinfo.Memo_3;
                    }
                    Log.e("并台ID", id);
                    startOrderActivity(ZtId, deskinfo.ZT_Name, people, 3, "",
                            deskinfo.TMLC_ID, id, "");
                    pDialog.dismiss();
                } else if (!deskinfo.Memo_3.equals("")) {
                    pDialog.dismiss();
                    YdInfoDialg(deskinfo);
                } else {
                    // Either style shows the same prompt; the prompt is skipped while simpleDialog
                    // reports a dialog on top.
                    String setsting = AndroidUtils.getGlobalSetting(context, "KaiTai_Style");
                    if (setsting.equals("last")) {
                        if (!simpleDialog.isDialogOnTop()) {
                            InputRsDialog(deskinfo, "last");
                        }
                    } else {
                        if (!simpleDialog.isDialogOnTop()) {
                            InputRsDialog(deskinfo, "first");
                        }
                    }
                    pDialog.dismiss();
                }
                // Runs after every branch that does not return, so the cache picks up the fresh
                // state: Memo_2 "1" is stored as 5, otherwise the server's ZT_OrderInfo. The grid
                // itself is not redrawn here.
                for (int i = 0; i < SharedData.Allzt.length(); i++) {
                    JSONObject jz = (JSONObject) SharedData.Allzt.get(i);
                    if (jz.getString("ZT_ID").equals(deskinfo.ZT_ID)) {
                        if (deskinfo.Memo_2.equals("1")) {// 对账
                            jz.put("ZT_OrderInfo", 5);
                        } else {
                            jz.put("ZT_OrderInfo", deskinfo.ZT_OrderInfo);
                        }
                        SharedData.Allzt.put(i, jz);
                    }
                }
            } catch (Exception e) {
                pDialog.dismiss();
                CommonTool.showtoast(context, "获取当前桌台信息失败,请重试");
                RefershWifi();
                return;
            }
        }

    }

    /**
     * Reloads the full desk list into SharedData.Allzt, sorted by DisplayID. With updateZt true it
     * also builds the editor's free-desk list the way GetAlLkT does and shows it; otherwise
     * nowlocal redraws the main grid.
     */
    class Refersh extends AsyncTask<String, String, String> {
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/BaseService.asmx";
        public String WEB_SERVICE_YUDING = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/YuDingService.asmx";
        private String Ztinfo;
        private JSONArray TmlcArray;
        private boolean updateZt = false;

        public Refersh(boolean updateZt) {
            this.updateZt = updateZt;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "拼命加载中········");
            pDialog.show();
            pDialog.findViewById(R.id.btnDishmiss).setVisibility(View.VISIBLE);
        }

        // 后台异步执行方法
        @Override
        protected String doInBackground(String... params) {

            try {
                Ztinfo = RemoteTool.callRemote(context, "ListAllZhuoTai", null);

                JSONArray unsortedArray = RemoteTool.convertListToJson(RemoteTool.toObjectList(Ztinfo,
                        BaseZhuoTaiView.class, true));
                SharedData.Allzt = null;
                SharedData.Allzt = RemoteTool.sortJsonArrayByDate(unsortedArray, "DisplayID");

                // Free desks here are those with an empty YD_Guid and ZT_OrderInfo "0"; getString
                // turns a numeric 0 into "0", so both forms pass.
                if (updateZt) {// 获取刷新后的数据
                    KongArray = new JSONArray();
                    for (int i = 0; i < unsortedArray.length(); i++) {
                        JSONObject item = unsortedArray.getJSONObject(i);
                        if (!Utils.isEmpty(item.getString("YD_Guid"))) {// 存在预定信息
                            continue;
                        }
                        if (!item.getString("ZT_OrderInfo").equals("0")) {// 非空台
                            continue;
                        }
                        KongArray.put(item);
                    }
                    // The booking's own desks are added so they stay offered: names and ids are
                    // paired by index from YdZtName and MulDeskID.
                    String[] iitms = YdZtName.split(",");
                    String[] zt_ids = MulDeskID.split(",");
                    for (int b = 0; b < iitms.length; b++) {
                        String zt_id = zt_ids[b];
                        String zt_name = iitms[b];
                        JSONObject object = new JSONObject();
                        object.put("ZT_ID", zt_id);
                        object.put("ZT_Name", zt_name);
                        object.put("TMLC_ID", SharedData.GetTMLCIDbyDeskID(zt_id));

                        // The skip test is a substring search on the serialised array, so an id
                        // that appears anywhere in its text is not added again.
                        if (!KongArray.toString().contains(zt_id)) {// 去重
                            KongArray.put(object);
                        }
                    }
                    // Only desks of the editor's current TMLC_ID are shown at first;
                    // UpdateTmlcDesk switches groups later.
                    TmlcArray = new JSONArray();
                    for (int j = 0; j < KongArray.length(); j++) {
                        JSONObject item = KongArray.getJSONObject(j);
                        if (item.getString("TMLC_ID").equals(TmlcChangeID)) {
                            TmlcArray.put(item);
                        }
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        // 这里是结束后，返回数据和对结果的处理
        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
            }
            // The pull animation is ended whether or not the load worked.
            mPullToRefreshView.onHeaderRefreshComplete();
            // Success depends only on the reply text being non-null; a later conversion failure in
            // doInBackground still leads to the 刷新成功 toast.
            if (Ztinfo == null) {
                CommonTool.showtoast(context, "刷新桌台数据失败，请重新刷新");
                return;
            }
            CommonTool.showtoast(ChooseDeskActivity.this, "刷新成功");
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

    /**
     * Opens a free desk through KaiTaiByMobileNew with TMLC id, desk id, head count and operator
     * id. The reply with square brackets removed is the order id, e.g. "[812]" becomes "812"; "-1"
     * means already open and null means the call failed. On success the Allzt entry is marked
     * open, the open ticket is printed and the grid is refiltered.
     */
    public class KaiTaiByKongzuo extends AsyncTask<String, String, Info> {
        String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/OrderService.asmx";

        String orderId = null;
        String kt_people = null;
        String kt_deskId = null;
        String kt_TmlcId = null;
        Desk desk = new Desk();
        boolean isprint;

        public KaiTaiByKongzuo(String kt_people, Desk desk, boolean isprint) {
            this.kt_people = kt_people;
            this.kt_deskId = desk.ZT_ID;
            this.kt_TmlcId = desk.TMLC_ID;
            this.desk = desk;
            this.isprint = isprint;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "正在开台······");
            pDialog.show();
        }

        // 后台异步执行方法
        @Override
        public Info doInBackground(String... params) {

            Info infoString = new Info();
            try {
                String data = RemoteTool.callRemote(context, "KaiTaiByMobileNew", new String[]{kt_TmlcId,
                        kt_deskId, kt_people, SharedData.operatorId
                });

                if (data != null && data != "") {
                    orderId = data.toString();
                    orderId = orderId.replace("[", "").replace("]", "");
                    Logger.w("KaiTaiByKongzuo:" + orderId);
                }
                infoString.setBody("");
            } catch (Exception e) {
                infoString.setBody("异常");
                MyLogger.showLogWithLineNum(5, e.toString());
            }
            return infoString;
        }

        // 这里是结束后，返回数据和对结果的处理
        @Override
        public void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (orderId != null && !orderId.equals("-1")) {
                // The slash pattern is one of the formats the card parser accepts, so the open
                // time shows on the card right away.
                String currentTime = Tools.dateFormat(new Date(), "yyyy/MM/dd HH:mm:ss");
                CommonUtils.applyPendingKaiTaiRemark(context, kt_deskId);
                Logger.w("zt_id_js_time:" + currentTime);
                for (int i = 0; i < SharedData.Allzt.length(); i++) {
                    try {
                        JSONObject jz = (JSONObject) SharedData.Allzt.get(i);
                        if (jz.getString("ZT_ID").equals(kt_deskId)) {
                            jz.put("ZT_OrderInfo", 2);
                            jz.put("PeopleNum", kt_people);
                            jz.put("Order_Time", currentTime);
                            jz.put("Operator_Id", SharedData.operatorId);
                            SharedData.Allzt.put(i, jz);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                CommonTool.showtoast(context, "开台成功");
                // Sets the static MenuTabActivity.deskStatus to 3, the same value the grid uses
                // for open desks.
                MenuTabActivity.deskStatus = 3;
                // 开台打印
                CommonTool.printer(new PrintKaiTaiText(kt_people, desk).getPrintText(), ChooseDeskActivity.this);
                // Refiltering redraws the card as open and, under the empty filter, removes it
                // from the grid.
                applyDeskFilters();
            } else if (orderId != null && orderId.equals("-1")) {
                CommonTool.ShowAlert(context, "提示", "当前桌台已开台");
            } else {
                CommonTool.showtoast(context, "开台异常,请重新开台");
            }
        }

    }

    /**
     * Opens a desk through the SOAP method KaiTaiByMobile and on success marks the Allzt entry
     * open and calls startOrderActivity. A null reply makes toString throw, which lands in the
     * catch and is reported as failure.
     */
    public class SanKeKaiTai extends AsyncTask<String, String, Info> {
        String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/OrderService.asmx";
        String orderId;
        String Desk_id, Tmlc_id, peoplenum, Desk_Name, yd_id;

        public SanKeKaiTai(String TMLC_ID, String zhuotai_id, String peoplenum, String zhuotai_name, String yd_id) {
            this.Desk_id = zhuotai_id;
            this.Tmlc_id = TMLC_ID;
            this.peoplenum = peoplenum;
            this.Desk_Name = zhuotai_name;
            this.yd_id = yd_id;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "正在开台········");
            pDialog.show();
        }

        // 后台异步执行方法
        @Override
        public Info doInBackground(String... params) {

            Info infoString = new Info();
            String[] PROP_NAMES = new String[]{"MD_ID", "TMLC_ID", "zhuotai_ids", "peoplenum", "operatorid",
                    "zhandian"};
            try {
                orderId = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "KaiTaiByMobile", PROP_NAMES,
                        Constants.MD_ID, Tmlc_id, Desk_id, peoplenum, SharedData.operatorId, "Android").toString();
                infoString.setBody("");
            } catch (Exception e) {
                infoString.setBody("异常");
            }
            return infoString;
        }

        // 这里是结束后，返回数据和对结果的处理
        @Override
        public void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "开台异常，请重新开台");
            } else if (orderId != null) {
                CommonTool.showtoast(context, "开台成功");
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                String date = sDateFormat.format(Calendar.getInstance().getTime());
                try {
                    for (int i = 0; i < SharedData.Allzt.length(); i++) {
                        JSONObject jz = (JSONObject) SharedData.Allzt.get(i);
                        if (jz.getString("ZT_ID").equals(Desk_id)) {
                            // ZT_OrderInfo is written as the text "2"; JSONObject.getInt in the
                            // grid converts numeric text, so the card still counts as open.
                            jz.put("ZT_OrderInfo", "2");
                            jz.put("PeopleNum", peoplenum);
                            jz.put("Order_Time", date);
                            SharedData.Allzt.put(i, jz);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startOrderActivity(Desk_id, Desk_Name, peoplenum, 3, yd_id, Tmlc_id, "", orderId);
            }
        }

    }

    /**
     * Opens a single booked desk through YuDingKaiTaiByMobile; on success closes the booking
     * dialog and marks the desk open in Allzt.
     */
    public class YdKaiTai extends AsyncTask<String, String, Info> {
        String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/OrderService.asmx";
        String orderId;
        String Desk_id, Tmlc_id, peoplenum, Desk_Name, yd_id;

        public YdKaiTai(String TMLC_ID, String zhuotai_id, String peoplenum, String zhuotai_name, String yd_id) {
            this.Desk_id = zhuotai_id;
            this.Tmlc_id = TMLC_ID;
            this.peoplenum = peoplenum;
            this.Desk_Name = zhuotai_name;
            this.yd_id = yd_id;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "正在开台········");
            pDialog.show();
        }

        // 后台异步执行方法
        @Override
        public Info doInBackground(String... params) {

            Info infoString = new Info();
            String[] PROP_NAMES = new String[]{"MD_ID", "TMLC_ID", "zhuotai_ids", "peoplenum", "operatorid",
                    "zhandian"};
            try {
                orderId = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "YuDingKaiTaiByMobile", PROP_NAMES,
                        Constants.MD_ID, Tmlc_id, Desk_id, peoplenum, SharedData.operatorId, "Android").toString();
                infoString.setBody("");
            } catch (Exception e) {
                infoString.setBody("异常");
            }
            return infoString;
        }

        // 这里是结束后，返回数据和对结果的处理
        @Override
        public void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "开台异常，请重新开台");
            } else if (orderId != null) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                CommonTool.showtoast(context, "开台成功");
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                String date = sDateFormat.format(Calendar.getInstance().getTime());
                for (int i = 0; i < SharedData.Allzt.length(); i++) {
                    try {
                        JSONObject jz = (JSONObject) SharedData.Allzt.get(i);
                        if (jz.getString("ZT_ID").equals(Desk_id)) {
                            jz.put("ZT_OrderInfo", "2");
                            jz.put("PeopleNum", peoplenum);
                            jz.put("Order_Time", date);
                            // Clearing YD_Guid means updateDeskinfo's free-desk check no longer
                            // sees a booking on this desk.
                            jz.put("YD_Guid", "");
                            SharedData.Allzt.put(i, jz);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                startOrderActivity(Desk_id, Desk_Name, peoplenum, 2, yd_id, Tmlc_id, "", orderId);
            }
        }

    }

    /**
     * Opens every desk of a multi-desk booking in one YuDingKaiTaiByMobile call, passing the comma
     * list MulDeskID as zhuotai_ids, then marks each listed desk open in Allzt.
     */
    class MulYdKaiTai extends AsyncTask<String, String, String> {
        String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/OrderService.asmx";
        String orderId;
        String Desk_id, Tmlc_id, peoplenum, Desk_Name, yd_id;
        String MulDeskID;
        String[] IDS;

        public MulYdKaiTai(String TMLC_ID, String zhuotai_id, String MulDeskID, String peoplenum, String zhuotai_name,
                           String yd_id) {
            this.Desk_id = zhuotai_id;
            this.Tmlc_id = TMLC_ID;
            this.peoplenum = peoplenum;
            this.Desk_Name = zhuotai_name;
            this.yd_id = yd_id;
            this.MulDeskID = MulDeskID;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "预定开台中");
            pDialog.show();
        }

        // 后台异步执行方法
        @Override
        protected String doInBackground(String... params) {
            try {
                String[] PROP_NAMES = new String[]{"MD_ID", "TMLC_ID", "zhuotai_ids", "peoplenum", "operatorid",
                        "zhandian"};
                orderId = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "YuDingKaiTaiByMobile", PROP_NAMES,
                        Constants.MD_ID, Tmlc_id, MulDeskID, peoplenum, SharedData.operatorId, "Android").toString();
                Log.e("多选桌台ID", MulDeskID);
                IDS = MulDeskID.split(",");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        // 这里是结束后，返回数据和对结果的处理
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (Utils.isEmpty(orderId)) {
                CommonTool.showtoast(context, "开台失败，请重试");
                return;
            }
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            CommonTool.showtoast(context, "开台成功");
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String date = sDateFormat.format(Calendar.getInstance().getTime());
            try {
                for (int i = 0; i < IDS.length; i++) {
                    String devekid = IDS[i];
                    for (int k = 0; k < SharedData.Allzt.length(); k++) {
                        JSONObject jz = (JSONObject) SharedData.Allzt.get(k);
                        if (jz.getString("ZT_ID").equals(devekid)) {
                            jz.put("ZT_OrderInfo", "2");
                            jz.put("PeopleNum", peoplenum);
                            jz.put("Order_Time", date);
                            jz.put("YD_Guid", "");
                            SharedData.Allzt.put(k, jz);
                            // Only the first Allzt entry with each id is updated.
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            startOrderActivity(Desk_id, Desk_Name, peoplenum, 2, yd_id, Tmlc_id, MulDeskID, orderId);
        }

    }


    /**
     * Loads free desks for the booking editor from GetAllKZT with an empty tmlc_id, reads the
     * "table" array of the JSON reply into KongArray, adds the booking's own desks and shows those
     * of TmlcChangeID.
     */
    class GetAlLkT extends AsyncTask<String, String, String> {
        private Object op;
        private JSONArray TmlcArray;

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "加载空桌台信息中····");
            pDialog.show();
        }

        // 后台异步执行方法
        @Override
        protected String doInBackground(String... params) {

            try {
                op = WebServiceTool.callWebservice(WEB_SERVICE_YUDING, "GetAllKZT", new String[]{"cb_id",
                        "md_id", "tmlc_id"}, SharedData.testcb, Constants.MD_ID, "");
                if (op != null) {
                    Log.e("op", op.toString());
                    JSONObject jb = new JSONObject(op.toString());
                    JSONArray item = jb.getJSONArray("table");
                    KongArray = new JSONArray();
                    KongArray = item;
                    String[] iitms = YdZtName.split(",");
                    String[] zt_ids = MulDeskID.split(",");
                    for (int b = 0; b < iitms.length; b++) {
                        String zt_id = zt_ids[b];
                        String zt_name = iitms[b];
                        JSONObject object = new JSONObject();
                        object.put("ZT_ID", zt_id);
                        object.put("ZT_Name", zt_name);
                        object.put("TMLC_ID", SharedData.GetTMLCIDbyDeskID(zt_id));
                        if (!KongArray.toString().contains(zt_id)) {// 去重
                            KongArray.put(object);
                        }
                    }
                    TmlcArray = new JSONArray();
                    for (int j = 0; j < KongArray.length(); j++) {
                        JSONObject itemg = KongArray.getJSONObject(j);
                        if (itemg.getString("TMLC_ID").equals(TmlcChangeID)) {
                            TmlcArray.put(itemg);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a reply that is not JSON with a "table" array, ends as
                // null so onPostExecute takes the retry path.
                op = null;
            }
            return null;
        }

        // 这里是结束后，返回数据和对结果的处理
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (op == null) {
                CommonTool.showtoast(context, "刷新失败，请重试");
                // Allows the next tap on relayout to start the load again.
                firstload = true;
                return;
            }
            addztadapter = new MulZtSelectAdapter1(context, TmlcArray);
            grildviewkong.setAdapter(addztadapter);
            tmlcname.setVisibility(View.VISIBLE);
            tmlcname.setText(SharedData.GetTmlcByID(TmlcChangeID).TMLC_Name);
        }
    }

    /**
     * Check-box grid of free desks for the editor. Rows are built once per position and cached in
     * mView, so callers clear mView when FilterArray or the selection changes; a row is checked
     * when its ZT_ID is in MulSelectZtID.
     */
    class MulZtSelectAdapter1 extends BaseViewAdapter {
        public HashMap<Integer, View> mView;
        public JSONArray FilterArray = new JSONArray();

        public MulZtSelectAdapter1(Context context, JSONArray Filters) {
            super(context);
            this.FilterArray = Filters;
            mView = new HashMap<Integer, View>();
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
            View view = mView.get(position);
            if (view == null) {
                view = mLayoutInflater.inflate(R.layout.mul_desk_select, null);
                TextView name = (TextView) view.findViewById(R.id.mul_deskname);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.mul_desk_check);
                try {
                    JSONObject object = FilterArray.getJSONObject(position);
                    String farmname = object.getString("ZT_Name");
                    String deskid = object.getString("ZT_ID");
                    name.setText(farmname);
                    checkBox.setChecked(false);
                    view.setBackgroundResource(R.color.kongdeskbg);
                    if (MulSelectZtID.size() != 0) {
                        for (int k = 0; k < MulSelectZtID.size(); k++) {
                            if (deskid.equals(MulSelectZtID.get(k))) {
                                checkBox.setChecked(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mView.put(position, view);
            }

            return view;
        }

    }

    /**
     * Same row building and caching as MulZtSelectAdapter1, used for the grid of desks currently
     * selected in the editor; every row there comes from MulSelectZtID and so shows checked.
     */
    class MulZtSelectAdapter extends BaseViewAdapter {
        public HashMap<Integer, View> mView;
        public JSONArray FilterArray = new JSONArray();

        public MulZtSelectAdapter(Context context, JSONArray Filters) {
            super(context);
            this.FilterArray = Filters;
            mView = new HashMap<Integer, View>();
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
            View view = mView.get(position);
            if (view == null) {
                view = mLayoutInflater.inflate(R.layout.mul_desk_select, null);
                TextView name = (TextView) view.findViewById(R.id.mul_deskname);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.mul_desk_check);
                try {
                    JSONObject object = FilterArray.getJSONObject(position);
                    String farmname = object.getString("ZT_Name");
                    String deskid = object.getString("ZT_ID");
                    name.setText(farmname);
                    checkBox.setChecked(false);
                    view.setBackgroundResource(R.color.kongdeskbg);
                    if (MulSelectZtID.size() != 0) {
                        for (int k = 0; k < MulSelectZtID.size(); k++) {
                            if (deskid.equals(MulSelectZtID.get(k))) {
                                checkBox.setChecked(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mView.put(position, view);
            }
            return view;
        }
    }

    /**
     * Loads a customer's order history from GetMemberOrderList, sorting the reply's parts by SOAP
     * name into ListOrder, ListDesk and ListDish, and builds the dish names of the first order.
     * onPostExecute then fills the order list and marks row 0.
     */
    class LoadData extends AsyncTask<String, String, String> {
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/OrderService.asmx";
        private String HyGuid;
        private TextView huiyuanhisdish;
        String DishName = "";

        public LoadData(String hyguid, TextView huiyuanhisdish) {
            this.HyGuid = hyguid;
            this.huiyuanhisdish = huiyuanhisdish;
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
                String[] PROP_NAMES = new String[]{"hy_id"};
                Object op = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "GetMemberOrderList", PROP_NAMES, HyGuid);
                if (op != null) {
                    for (Object object : WebServiceTool.toObjectList(op)) {
                        if (object == null)
                            continue;
                        SoapObject so2 = (SoapObject) object;
                        if (so2.getName().equals("ArrayOfOrderInfo")) {
                            ListOrder = WebServiceTool.toObjectList(object, Order.class);
                        } else if (so2.getName().equals("ArrayOfOrderZTRelation")) {
                            ListDesk = WebServiceTool.toObjectList(object, OrderDeskRelation.class);
                        } else if (so2.getName().equals("ArrayOfOrderZTDishRelation")) {
                            ListDish = WebServiceTool.toObjectList(object, OrderDeskDish.class);
                        }
                    }

                    // For the first order, the first relation with its Order_ID gives OrderZT_ID,
                    // and each dish row with that id appends its name and a separator.
                    if (ListOrder.size() != 0) {// 有历史订单，默认加载第一条
                        Order item = ListOrder.get(0);
                        String desk_Id = "";
                        for (int i = 0; i < ListDesk.size(); i++) {
                            OrderDeskRelation deskinfo = ListDesk.get(i);
                            if (item.Order_ID.equals(deskinfo.Order_ID)) {
                                desk_Id = deskinfo.OrderZT_ID;
                                break;
                            }
                        }
                        MyListDish = new ArrayList<OrderDeskDish>();
                        for (int i = 0; i < ListDish.size(); i++) {
                            OrderDeskDish orderdish = ListDish.get(i);
                            if (desk_Id.equals(orderdish.OrderZT_ID)) {
                                MyListDish.add(orderdish);
                                DishName = DishName + SharedData.getDish(orderdish.Dish_ID).Dish_Name + " ,  ";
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
            pDialog.dismiss();
            huiyuanhisdish.setText("历史点菜\n" + DishName);
            // A new Adapter over the fresh ListOrder; the click handler in YdInfoDialg reaches it
            // through hyadapter.
            hyadapter = new Adapter(context);
            listitem.setAdapter(hyadapter);
            if (ListOrder.size() != 0) {
                hyadapter.setSelectItem(0);
            }
        }
    }

    /**
     * Result body for the open and print tasks: "" when the call completed, "异常" after an
     * exception.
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
     * Handles the printer list: position p2 is stored as printer number p2 + 1 in text form (0
     * becomes "1", 8 becomes "9"), then the bill menu opens for the same desk. Only positions 0 to
     * 8 have a case; a higher one closes the list with nothing shown.
     */
    class DailogLouceng implements DialogInterface.OnClickListener {
        String Desk_Id;

        public DailogLouceng(String desk_Id) {
            Desk_Id = desk_Id;
        }

        @Override
        public void onClick(DialogInterface dialog, int p2) {
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            switch (p2) {
                case 0:
                    deskSelection.setAa("1");
                    b.setTitle("一号打印机打印");
                    b.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
                    b.setNegativeButton("取消", null);
                    b.create().show();
                    break;
                case 1:
                    deskSelection.setAa("2");
                    b.setTitle("二号打印机打印");
                    b.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
                    b.setNegativeButton("取消", null);
                    b.create().show();
                    break;
                case 2:
                    deskSelection.setAa("3");
                    b.setTitle("三号打印机打印");
                    b.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
                    b.setNegativeButton("取消", null);
                    b.create().show();
                    break;
                case 3:
                    deskSelection.setAa("4");
                    b.setTitle("四号打印机打印");
                    b.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
                    b.setNegativeButton("取消", null);
                    b.create().show();
                    break;
                case 4:
                    deskSelection.setAa("5");
                    b.setTitle("五号打印机打印");
                    b.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
                    b.setNegativeButton("取消", null);
                    b.create().show();
                    break;
                case 5:
                    deskSelection.setAa("6");
                    b.setTitle("六号打印机打印");
                    b.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
                    b.setNegativeButton("取消", null);
                    b.create().show();
                    break;
                case 6:
                    deskSelection.setAa("7");
                    b.setTitle("七号打印机打印");
                    b.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
                    b.setNegativeButton("取消", null);
                    b.create().show();
                    break;
                case 7:
                    deskSelection.setAa("8");
                    b.setTitle("八号打印机打印");
                    b.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
                    b.setNegativeButton("取消", null);
                    b.create().show();
                    break;
                case 8:
                    deskSelection.setAa("9");
                    b.setTitle("九号打印机打印");
                    b.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
                    b.setNegativeButton("取消", null);
                    b.create().show();
                    break;
            }
        }
    }

    /**
     * Runs the chosen bill action for Desk_Id: 0 prints with Keyong and 1 with DuiZang, each gated
     * by a Share permission flag, and 2 asks for confirmation and then sends a clear request
     * through MyHttpUtil.
     */
    class DailogDanzi implements DialogInterface.OnClickListener {
        String Desk_Id;

        public DailogDanzi(String _deskid) {
            Desk_Id = _deskid;
        }

        @Override
        public void onClick(DialogInterface dialog, int p2) {
            String[] items = DaYin.toArray(new String[DaYin.size()]);
            String value = items[p2];
            if (p2 == 0) {
                if (Share.isPrintKeYong) {
                    new Keyong().execute(Desk_Id);
                } else {
                    CommonTool.showtoast(context, "您没有此权限");
                }
            } else if (p2 == 1) {
                if (Share.isPrintDuiZhang) {
                    new DuiZang().execute(Desk_Id);
                } else {
                    CommonTool.showtoast(context, "您没有此权限");
                }
            } else if (p2 == 2) {
                sdlg.showConfirmDialog("确定清台吗？", new String[]{}, new SimpleDialog.DialogCallback() {

                    @Override
                    public void onPositive(Object data) {
                        new MyHttpUtil(ChooseDeskActivity.this).clearTable(Desk_Id, SharedData.operatorId, new RequestListener() {

                            @Override
                            public void backResult(String result) {
                                try {
                                    JSONObject jsonRes = new JSONObject(result);
                                    // ResultCode 0 means the desk was cleared and triggers a
                                    // reload; otherwise the server's Message is shown, defaulting
                                    // to 清台失败.
                                    if (jsonRes.optInt("ResultCode") == 0) {
                                        new Refersh(false).execute();
                                    } else {
                                        CommonTool.showtoast(ChooseDeskActivity.this, jsonRes.optString("Message", "清台失败"));
                                    }
                                } catch (Exception e) {
                                    // A reply that is not JSON still triggers a reload, so the
                                    // grid shows whatever state the server now holds.
                                    new Refersh(false).execute();
                                }
                            }
                        });
                    }

                    @Override
                    public void onNegative() {

                    }
                });
            }
        }
    }

    /**
     * Prints a bill for the desk. With the localprint preference "0" the server prints it via
     * PrintDuiZhangDan on the printer held in deskSelection, and a reply other than "true" in any
     * case sets errorInfo; otherwise the bill text comes from getDuiZhangDanJu and is printed here
     * through PrinterFactory.
     */
    class DuiZang extends AsyncTask<String, String, Info> {
        String WEB_SERVICE_Print = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/PrintService.asmx";
        private String errorInfo = "";
        private String needPrintDanJu = "";

        protected void onPreExecute() {
            pDialog = CreatDialog.createLoadingDialog(context, "正在打印········");
            pDialog.show();
        }

        // 后台异步执行方法
        @Override
        protected Info doInBackground(String... params) {

            Info infoString = new Info();
            try {
                if (Tools.getPreferencesValue("pellatra", "localprint", "0").equals("0")) {
                    errorInfo = RemoteTool.callRemote(context, "PrintDuiZhangDan", new String[]{params[0], deskSelection.getAa()}).toLowerCase().equals("true") ? "" : "异常";
                } else {
                    needPrintDanJu = RemoteTool.callRemote(context, "getDuiZhangDanJu", new String[]{params[0]});
                }

                infoString.setBody("");
            } catch (Exception e) {
                infoString.setBody("异常");
            }
            return infoString;
        }

        // 这里是结束后，返回数据和对结果的处理
        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (!errorInfo.isEmpty()) {
                CommonTool.showtoast(context, "打印异常");
                return;
            }
            if (needPrintDanJu != null && !needPrintDanJu.isEmpty()) {
                PrinterFactory.getPrinter(context).printForThread(needPrintDanJu);
            }
        }

    }

    /**
     * Same two print paths as DuiZang for the first bill type, using PrintKeYongDan and
     * getKeYongDanJu; here an exception fills errorInfo with its message so the failure toast
     * appears.
     */
    class Keyong extends AsyncTask<String, String, Info> {
        String WEB_SERVICE_Print = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/PrintService.asmx";
        private String errorInfo = "";
        private String needPrintDanJu = "";
        private String deskID = "";

        protected void onPreExecute() {
            pDialog = CreatDialog.createLoadingDialog(context, "正在打印········");
            pDialog.show();
        }

        // 后台异步执行方法
        @Override
        protected Info doInBackground(String... params) {
            Info infoString = new Info();
            try {
                deskID = params[0];
                if (Tools.getPreferencesValue("pellatra", "localprint", "0").equals("0")) {
                    errorInfo = RemoteTool.callRemote(context, "PrintKeYongDan", new String[]{deskID, deskSelection.getAa()}).toLowerCase().equals("true") ? "" : "异常";
                } else {
                    needPrintDanJu = RemoteTool.callRemote(context, "getKeYongDanJu", new String[]{deskID});
                }
                infoString.setBody("");
            } catch (Exception e) {
                infoString.setBody("异常");
                errorInfo = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            return infoString;
        }

        // 这里是结束后，返回数据和对结果的处理
        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (!errorInfo.isEmpty()) {
                CommonTool.showtoast(context, "打印异常");
            } else {
                if (needPrintDanJu != null && !needPrintDanJu.isEmpty()) {
                    PrinterFactory.getPrinter(context).printForThread(needPrintDanJu);
                    HttpUtils httpUtils = new HttpUtils(context);
                    // After a local print, FinishPrintDuiZhangDan is reported for the desk with
                    // task code 1003 and its result triggers a reload; errors from that call are
                    // ignored.
                    httpUtils.FinishPrintDuiZhangDan(deskID, new NetRequestResult_Listener() {
                        @Override
                        public void result(String taskId, int type) {
                            new Refersh(false).execute();
                        }

                        @Override
                        public void error(Throwable e) {

                        }
                    }, 1003);
                }

                // Shown on both paths once no error was recorded, including when the local text
                // was empty and nothing was printed.
                CommonTool.showtoast(context, "打印成功");
            }

        }

    }

}
