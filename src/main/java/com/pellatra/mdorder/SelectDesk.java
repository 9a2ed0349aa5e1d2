/*
 * Shows the desks cached in SharedData.Allzt in a grid and turns a tap into an order screen or a
 * server-side table opening. The grid can be filtered by floor, by empty or opened state, or by a
 * search string. Every filter rebuilds jdeskItems, the array that both the grid adapter and the
 * click handlers index by position, and the adapter writes each row's deskStatus back into those
 * shared JSON objects as it renders. The chosen tab is saved under the "nowlocal" preference, so
 * onResume and a successful refresh can reapply it. Network work runs in AsyncTask subclasses that
 * share the pDialog loading dialog: Refersh reloads all desks, GetZtInfo fetches one desk and
 * decides the next step, SanKeKaiTai and YdKaiTai open a table and patch Allzt locally, and Keyong
 * and DuiZang print bills on a chosen printer.
 */
package com.pellatra.mdorder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Callback;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.entity.Desk;
import com.pellatra.entity.TingMianLouCen;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.PullToRefreshView;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.order.LocalOrder;
import com.pellatra.order.TmlcAdapter;
import com.pellatra.order.Use;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the pull-to-refresh header listener, so dragging the grid down starts the same
 * Refersh task as the refresh button.
 */
public class SelectDesk extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
    private GridView gvDesks;
    /**
     * Rows currently in the grid, rebuilt as a new array by updateDeskinfo and the search watcher;
     * grid position i maps to entry i here because each adapter is built from the array just
     * assigned to this field.
     */
    private JSONArray jdeskItems;
    /**
     * Carries the chosen printer number (setAa, read by both print tasks as their printer
     * argument) and the last requested floor id (setTmlcId).
     */
    private Use we = new Use();
    /**
     * Print-type labels whose index order is what DailogDanzi switches on, so reordering the adds
     * changes which bill a choice prints.
     */
    private ArrayList<String> DaYin = new ArrayList<String>();
    /**
     * Parallel to tmname: entry i of each describes the same row of showPopupWindow's list, and
     * the last entry is the all-desks row with an empty id.
     */
    private ArrayList<String> tmid = new ArrayList<String>();
    private ArrayList<String> tmname = new ArrayList<String>();
    private LocalOrder localOrder;
    private TextView title;
    private Button refersh;
    private LinearLayout layout1;
    private EditText inputSearch;
    private Button clear;
    private Button serchvisiable;
    private Button serchinvisable;
    private ListView listView;
    private PopupWindow popupWindow;
    private Button btnAlldesk;
    private Button btnKaidesk;
    private PopupWindow mypopupWindow;
    private TableLayout mytablayout;
    GridView tmlcgrildview;
    /**
     * Floor entries for the drop-down grid; initPopWindow makes this refer to SharedData.tmlc
     * itself and appends an all-floors entry.
     */
    private List<TingMianLouCen> Atmlc = new ArrayList<TingMianLouCen>();
    private AlertDialog customDialog;
    private PullToRefreshView mPullToRefreshView;//下拉刷新
    /**
     * One loading dialog shared by every task; each onPreExecute replaces it, so an onPostExecute
     * dismisses whichever dialog the most recently started task created.
     */
    private Dialog pDialog;
    /**
     * Floor id picked in a floor popup, empty for no floor filter; nowlocal passes it back in for
     * the all-desks tab so the floor survives a resume or a refresh.
     */
    private String ChangeId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {// 当活动启动的时候执行//Bundle参数用于保存上次活动结束时数据
        super.onCreate(savedInstanceState);

        setContentView(R.layout.desks);
        // Initialises WebServiceTool before the first grid fill and before any task here can call
        // the web services.
        WebServiceTool.init();
        localOrder = new LocalOrder(context);
        title = (TextView) findViewById(R.id.title);
        refersh = (Button) findViewById(R.id.diancai);
        btnAlldesk = (Button) findViewById(R.id.btn_all_desks);
        btnKaidesk = (Button) findViewById(R.id.btn_area);
        serchinvisable = (Button) findViewById(R.id.btn_ss);
        layout1 = (LinearLayout) findViewById(R.id.liner1);
        inputSearch = (EditText) findViewById(R.id.inputSearch);
        clear = (Button) findViewById(R.id.clearbtn);
        mytablayout = (TableLayout) findViewById(R.id.mytablayout);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);

        btnKaidesk.setText("已开桌台");
        title.setText("选桌台");

        DaYin = new ArrayList<String>();

        // Index 0 leads to the PrintKeYongDan task and index 1 to the PrintDuiZhangDan task,
        // matching the cases in DailogDanzi.
        DaYin.add("客用单");
        DaYin.add("对账单");

        refersh.setVisibility(View.VISIBLE);

        refersh.setOnClickListener(new View.OnClickListener() {//点击刷新桌台图标

            @Override
            public void onClick(View v) {
                // A reload only starts when CommonTool reports Wi-Fi as usable; otherwise only a
                // toast is shown and the cached Allzt stays as it is.
                if (CommonTool.isWifiOK(context))
                    new Refersh().execute();
                else
                    CommonTool.showtoast(context, "wifi连接异常");
            }
        });

        serchinvisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//显示或隐藏搜索栏
                // The search bar row is shown or hidden by flipping between VISIBLE and GONE.
                if (layout1.getVisibility() == View.GONE) {
                    layout1.setVisibility(View.VISIBLE);
                } else {
                    layout1.setVisibility(View.GONE);
                }
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {//清除内容按钮点击后内容变空

            @Override
            public void onClick(View v) {// 单击的时候执行
                inputSearch.setText("");

            }
        });
        // All-desks tab: it marks the tab and saves the mode, but the grid itself only changes
        // once a floor is tapped in the popup opened by showPop.
        onViewClicked(R.id.btn_all_desks, new Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                toggleButtons(true, false, false);
                // commit writes synchronously, so the saved mode is already in place when nowlocal
                // reads it on the next onResume.
                localOrder.prefs.edit().putString("nowlocal", "alldesk").commit();
                int[] location = new int[2];
                // The anchor's screen x is handed to showPop as the horizontal offset, and the
                // vertical offset passed is the literal 0, so the popup drops straight below the
                // table layout.
                mytablayout.getLocationOnScreen(location);//获取当前控件在屏幕上的位置
                int x = location[0];
                int y = location[1];
                showPop(mytablayout, x, 0);
            }
        });

        // Empty tab: IsKongTai true with no floor and no kaitai keeps only desks without a
        // reservation id and with ZT_OrderInfo 0, across all floors whatever ChangeId holds.
        onViewClicked(R.id.btn_empty, new Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                toggleButtons(false, true, false);
                updateDeskinfo(true, "", "");
                localOrder.prefs.edit().putString("nowlocal", "kongdesk").commit();
            }
        });

        // Opened tab: the "kai" filter keeps rows whose ZT_OrderInfo is 2; updateDeskinfo never
        // reads IsKongTai on that path.
        onViewClicked(R.id.btn_area, new Callback.CallbackAdapter() {//已开桌台按钮的点击事件
            @Override
            public void invoke() {
                toggleButtons(false, false, true);
                updateDeskinfo(true, "", "kai");
                localOrder.prefs.edit().putString("nowlocal", "kaidesk").commit();
            }
        });

        gvDesks = (GridView) findViewById(R.id.gv_desks);//桌台列表
        gvDesks.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {//长按桌台//打印账单

                try {
                    // deskStatus is written into this same JSON object by
                    // DeskGridViewAdapter.getView (3 for a row with ZT_OrderInfo 2), so getInt
                    // finds it only for positions the grid has rendered; otherwise it throws and
                    // the catch below only logs.
                    JSONObject curDesk = (JSONObject) jdeskItems.get(position);
                    String ztid = curDesk.getString("ZT_ID");
                    int deskstatus = curDesk.getInt("deskStatus");
                    if (deskstatus == 3) {
                        // One entry per printer, labelled from 1: printnumber "3" gives
                        // {"1","2","3"}; a non-numeric value throws NumberFormatException into the
                        // catch below.
                        String[] printerNumbers = new String[Integer.parseInt(SharedData.printnumber)];
                        for (int i = 0; i < printerNumbers.length; i++) {
                            printerNumbers[i] = (i + 1) + "";
                        }
                        // With several printers the user picks a printer first and DailogLouceng
                        // then offers the print types; with exactly one, printer "1" is fixed and
                        // the print-type list appears at once.
                        if (!SharedData.printnumber.equals("1")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("选择打印机编号");
                            builder.setItems(printerNumbers, new DailogLouceng(ztid));
                            builder.setNegativeButton("取消", null);
                            builder.create().show();
                        } else {//只有一台打印机

                            we.setAa("1");
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("选择打印单类型");
                            builder.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(ztid));
                            builder.setNegativeButton("取消", null);
                            builder.create().show();
                        }
                    } else {
                        CommonTool.showtoast(context, "该桌台不能打印账单");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes the long press, so the grid does not also deliver an
                // item click for it.
                return true;
            }
        });
        gvDesks.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击桌台获取桌台信息后进入点餐界面

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 单击的时候执行
                try {
                    if (!CommonTool.isWifiOK(context)) {
                        CommonTool.showtoast(context, "wifi连接异常");
                    } else {
                        JSONObject curDesk = (JSONObject) jdeskItems.get(position);
                        String ztid = curDesk.getString("ZT_ID");
                        String ztname = curDesk.getString("ZT_Name");
                        String tmlc_id = curDesk.getString("TMLC_ID");
                        // Both reads throw away their values, but either one throws JSONException
                        // when its key is missing, which sends the tap into the catch without
                        // opening anything.
                        curDesk.getInt("ZT_OrderInfo");
                        curDesk.getString("YD_Guid");
                        String rs = curDesk.getString("PeopleNum");
                        // A PeopleNum of "-1" is passed on as an empty count, just as the adapter
                        // hides the count for that value.
                        if (rs.equals("-1")) rs = "";

                        // The people picker offers 1..N, where N is the larger of twice
                        // MaxPeopleNum and MaxPeopleNum plus 5: MaxPeopleNum 4 gives max(8, 9) = 9
                        // choices, 10 gives max(20, 15) = 20, and 0 gives 5.
                        String[] renshu = new String[Math.max((int) (curDesk.getInt("MaxPeopleNum") * 2.0f), curDesk.getInt("MaxPeopleNum") + 5)];
                        for (int i = 0; i < renshu.length; i++) {
                            renshu[i] = (i + 1) + "";
                        }
                        // The desk is fetched again from the server rather than read from the
                        // cached row, and GetZtInfo picks between ordering, reservation arrival
                        // and opening.
                        new GetZtInfo(ztid, rs, renshu, ztname, tmlc_id).execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // ChangeId is still empty here, so the first fill shows every cached desk with the
        // all-desks tab selected.
        toggleButtons(true, false, false);
        updateDeskinfo(false, ChangeId, "");//刚打开界面默认为第一个界面选中全部，
        localOrder.prefs.edit().putString("nowlocal", "alldesk").commit();
        initPopWindow();
    }

    // 切换按钮样式//更新按钮状态的方法全部，空台或已开台
    private void toggleButtons(boolean isAllDesksSeleced, boolean isEmptySelected, boolean isKaiSelected) {
        // Every caller here passes exactly one true flag, so one tab gets the selected background
        // and the other two the unselected one.
        setViewBackground(R.id.btn_all_desks, isAllDesksSeleced ? R.drawable.desk_tab_selected : R.drawable.desk_tab_unselected);
        setViewBackground(R.id.btn_empty, isEmptySelected ? R.drawable.desk_tab_selected : R.drawable.desk_tab_unselected);
        setViewBackground(R.id.btn_area, isKaiSelected ? R.drawable.desk_tab_selected : R.drawable.desk_tab_unselected);
    }

    /**
     * 初始化弹出窗口
     */
    private void initPopWindow() {
        // The floor popup is built only once; showPop only shows it and rebinds its adapter and
        // click listener.
        LayoutInflater flate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v1 = flate.inflate(R.layout.tmlc_layout, null);
        mypopupWindow = new PopupWindow(v1, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable is set so the outside-touch dismissal that showPop
        // enables can take effect.
        mypopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        tmlcgrildview = (GridView) v1.findViewById(R.id.grildview_tmlc);
        // Atmlc now refers to the SharedData.tmlc list itself, so the all-floors entry appended
        // below also appears in that shared list.
        Atmlc = SharedData.tmlc;
        TingMianLouCen allFloors = new TingMianLouCen();
        allFloors.TMLC_Name = "全部";
        // An empty floor id makes updateDeskinfo skip floor filtering, so choosing this entry
        // shows every desk.
        allFloors.TMLC_ID = "";
        Atmlc.add(allFloors);

    }

    /**
     * 显示弹出窗口
     */
    public void showPop(View v, int x, int y) {
        mypopupWindow.showAsDropDown(v, x, y);
        mypopupWindow.setFocusable(true);
        mypopupWindow.setOutsideTouchable(true);
        mypopupWindow.update();
        // A new adapter and click listener are bound on every show, so the popup always reflects
        // the current Atmlc.
        TmlcAdapter tmlcadapter = new TmlcAdapter(context, Atmlc);
        tmlcgrildview.setAdapter(tmlcadapter);
        tmlcgrildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a floor renames the tab after it, filters the grid to that floor and
                // keeps the id in ChangeId for nowlocal.
                TingMianLouCen floor = Atmlc.get(position);
                btnAlldesk.setText(floor.TMLC_Name);
                updateDeskinfo(false, floor.TMLC_ID, "");
                ChangeId = floor.TMLC_ID;
                mypopupWindow.dismiss();
            }
        });
    }

    /**
     * Builds a fresh list popup on each call from SharedData.tmlc, plus a final all-desks row
     * whose id is empty.
     */
    public void showPopupWindow(View v, int x, int y) {
        tmid = new ArrayList<String>();
        tmname = new ArrayList<String>();

        for (int i = 0; i < SharedData.tmlc.size(); i++) {
            TingMianLouCen cd = SharedData.tmlc.get(i);
            tmid.add(cd.TMLC_ID);
            tmname.add(cd.TMLC_Name);
        }
        tmid.add("");
        tmname.add("全部桌台");

        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog, null);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        listView = (ListView) layout.findViewById(R.id.lv_dialog);
        listView.setAdapter(new ArrayAdapter(context, R.layout.text, R.id.tv_text, tmname));
        popupWindow.showAsDropDown(v, x, y);
        // 允许 PopupWindow 获取焦点，从而响应后退键事件
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes both parallel lists, so the last row yields the empty id and
                // clears the floor filter.
                String[] array = tmid.toArray(new String[tmid.size()]);
                String s2 = array[position];
                btnAlldesk.setText(tmname.get(position));

                updateDeskinfo(false, s2, "");

                ChangeId = s2;
                popupWindow.dismiss();
                // The reference is dropped after dismissal because each call creates a new window
                // anyway.
                popupWindow = null;

            }

        });
    }

    /**
     * 切换桌台
     */
    private void updateDeskinfo(boolean IsKongTai, String str, String kaitai) {//IsKongTai为true时只显示空台

        // Rebuilds jdeskItems from SharedData.Allzt and installs a new adapter. A non-empty str
        // filters by TMLC_ID alone and ignores the other two arguments. With an empty str, kaitai
        // "kai" keeps ZT_OrderInfo 2, kaitai "" keeps every row (or only empty desks when
        // IsKongTai is true), and any other kaitai keeps none.
        JSONArray jsonArray = new JSONArray();
        jdeskItems = new JSONArray();
        // jsonArray refers to the shared Allzt array, and the rows put into jdeskItems are the
        // same JSONObject instances, so the adapter's writes land in Allzt.
        jsonArray = SharedData.Allzt;
        try {

            if (str.equals("")) {//不按楼层筛选时为空
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Null slots in Allzt are skipped on the unfiltered path.
                    if (!jsonArray.isNull(i)) {
                        JSONObject cd = (JSONObject) jsonArray.get(i);
                        if (kaitai.equals("kai")) {
                            if (cd.getInt("ZT_OrderInfo") == 2) {
                                jdeskItems.put(cd);
                            }
                        } else if (kaitai.equals("")) {
                            if (IsKongTai) {
                                // A row passes when Utils.isEmpty accepts its YD_Guid and its
                                // ZT_OrderInfo is 0; a row with ZT_OrderInfo 2, or with a
                                // reservation id, is dropped.
                                if ((Utils.isEmpty(cd.getString("YD_Guid"))&& cd.getInt("ZT_OrderInfo") == 0)) {
                                    jdeskItems.put(cd);
                                }
                            } else {
                                jdeskItems.put(cd);
                            }
                        }
                    }
                }
                DeskGridViewAdapter adapter = new DeskGridViewAdapter(context, jdeskItems);//把符合条件的桌台传进去
                gvDesks.setAdapter(adapter);
            } else {
                jdeskItems = new JSONArray();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject cd = (JSONObject) jsonArray.get(i);
                    if (cd.getString("TMLC_ID").equals(str)) {
                        jdeskItems.put(cd);
                    }
                }
                DeskGridViewAdapter adapter = new DeskGridViewAdapter(context, jdeskItems);
                gvDesks.setAdapter(adapter);
            }
        } catch (Exception e) {
            // On a JSON error a toast is shown and RefershWifi runs.
            e.printStackTrace();
            CommonTool.showtoast(context, "桌台视图发生异常");
            RefershWifi();
        }
        // Runs whether or not the filtering threw, recording the requested floor id in we.
        we.setTmlcId(str);
        inputSearch.addTextChangedListener(new watcher1());
    }

    /**
     * Hands the desk to WelcomeActivity. Callers here pass deskStatus 1 after a people count is
     * picked with no server opening, 2 after a reservation opening, 3 for an opened desk, and 5
     * when the desk details could not be read. The fixed request code brings control back to
     * onActivityResult.
     */
    public void startOrderActivity(String deskid, String deskname, String deskrenshu, int deskstutas, String ydid, String tmlc) {

        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra("deskid", deskid);
        intent.putExtra("deskname", deskname);
        intent.putExtra("deskpeople", deskrenshu);
        intent.putExtra("deskStatus", deskstutas);
        intent.putExtra("yd_id", ydid);
        intent.putExtra("tmlc", tmlc);
        intent.putExtra("erweima", "");
        startActivityForResult(intent, 12345);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the result code, the grid is reset to all desks with no floor; Android then
        // runs onResume, whose nowlocal call restores the saved tab.
        updateDeskinfo(false, "", "");
    }

    /**
     * Reapplies the saved mode: "alldesk" keeps the ChangeId floor, "kongdesk" shows empty desks
     * and "kaidesk" opened ones; an empty or unknown value leaves the grid unchanged.
     */
    protected void nowlocal() {
        //全部、空台或已开台
        if (!localOrder.prefs.getString("nowlocal", "").equals("")) {
            if (localOrder.prefs.getString("nowlocal", "").equals("alldesk")) {
                toggleButtons(true, false, false);
                updateDeskinfo(false, ChangeId, "");
            } else if (localOrder.prefs.getString("nowlocal", "").equals("kongdesk")) {
                toggleButtons(false, true, false);
                updateDeskinfo(true, "", "");
            } else if (localOrder.prefs.getString("nowlocal", "").equals("kaidesk")) {
                toggleButtons(false, false, true);
                updateDeskinfo(true, "", "kai");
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
        // The search box is cleared before nowlocal because clearing fires the watcher, which
        // fills the grid with every desk; clearing afterwards would replace the restored tab's
        // list.
        if (!inputSearch.getText().toString().equals(""))
            inputSearch.setText("");
        nowlocal();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back removes the saved mode before finishing. false is returned for every key, so no
        // key, back included, is reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            localOrder.prefs.edit().remove("nowlocal").commit();
            finish();
        }
        return false;
    }

    /**
     * Result carrier for the tasks: an empty body means success, while Refersh uses "ss" and the
     * other tasks a fixed error string to mark failure.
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
     * Live search: each text change rebuilds jdeskItems from all of SharedData.Allzt, ignoring the
     * current tab and floor.
     */
    class watcher1 implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        public void afterTextChanged1(Editable s) {

        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The test is a literal, case-insensitive substring match on ZT_Name, ZT_Code and
            // Memo_1 joined with no separator. For a desk named "A" with code "12", typing "a1"
            // matches across the name and the code. An empty string matches every desk, which is
            // how clearing the box restores the full list.
            String str = s.toString();

            jdeskItems = new JSONArray();
            try {
                for (int i = 0; i < SharedData.Allzt.length(); i++) {
                    JSONObject cd = (JSONObject) SharedData.Allzt.get(i);
                    String deskText = cd.getString("ZT_Name") + cd.getString("ZT_Code") + cd.getString("Memo_1");
                    Pattern p = Pattern.compile(Pattern.quote(str), Pattern.CASE_INSENSITIVE);
                    Matcher m = p.matcher(deskText);
                    if (m.find()) {
                        jdeskItems.put(cd);
                    }

                }
            } catch (JSONException e) {
                // A JSON error stops the scan, but the desks matched so far are still shown by the
                // adapter set below.
                e.printStackTrace();
            }

            DeskGridViewAdapter adapter = new DeskGridViewAdapter(context, jdeskItems);
            gvDesks.setAdapter(adapter);
        }

    }

    // 刷新桌台
    class Refersh extends AsyncTask<String, String, Info> {
        /**
         * Reloads every desk: GetServerTime first, then ListZTInfoJsonAll with that time as
         * eat_time, and the reply replaces SharedData.Allzt.
         */
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/BaseService.asmx";
        public String WEB_SERVICE_YUDING = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/YuDingService.asmx";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "拼命加载中········");// 进度框
            pDialog.show();
        }

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            // 先获取服务器时间，再获取桌台信息
            try {
                // The server time's string form becomes eat_time; a null reply throws on toString
                // and ends in the "ss" failure body.
                Object time = WebServiceTool.callWebservice(WEB_SERVICE_BASE,
                        "GetServerTime", new String[]{}, "");
                Object shuaxin = WebServiceTool.callWebservice(WEB_SERVICE_YUDING,
                        "ListZTInfoJsonAll", new String[]{"canbie_id", "eat_time", "md_id", "tm_id", "phone", "username", "zt_name",
                                "yd_status", "renshu", "zt_status", "order"}, new Object[]{SharedData.testcb, time.toString(),
                                Constants.MD_ID, "", "", "", "", 1, -1, 1, " order by  Convert(int,view_ztinfo.ZT_No) "});

                // Allzt is replaced only after the reply parses as a JSON array, so a parse
                // failure leaves the old desks in place.
                JSONArray json = new JSONArray(shuaxin.toString());
                SharedData.Allzt = null;
                SharedData.Allzt = RemoteTool.sortJsonArrayByDate(json, "DisplayID");
                info.setBody("");
            } catch (Exception e) {
                info.setBody("ss");
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info result) {
            // The dialog and the pull header close on success and on failure alike; only success
            // shows a toast and reapplies the saved tab through nowlocal, so a failed reload
            // leaves the grid as it was.
            pDialog.dismiss();
            mPullToRefreshView.onHeaderRefreshComplete();
            if (!result.getBody().equals("ss")) {
                Toast.makeText(getApplicationContext(), "刷新成功", Toast.LENGTH_SHORT).show();
                nowlocal();
            }
        }
    }


    class DeskViewHolder {

        TextView tvName;

        TextView tvPeople;

        TextView tvTime;

        TextView tvStatus;
    }

    /**
     * Renders the rows of the array it is given and, while doing so, stores a deskStatus code in
     * each row, which the long-click print handler reads back.
     */
    class DeskGridViewAdapter extends BaseViewAdapter {
        private JSONArray jdeskItems;

        public DeskGridViewAdapter(Context context, JSONArray desks) {
            super(context);
            // Keeps a reference to the caller's array, so this adapter and the activity's
            // jdeskItems field share the same rows until the field is reassigned.
            jdeskItems = desks;
        }

        @Override
        public int getCount() {
            return jdeskItems.length();
        }

        @Override
        public Object getItem(int position) {
            return jdeskItems.opt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are cached per position in the inherited mView and reused without looking at
            // convertView; every call still rebinds the texts and the background from the row.
            View v = mView.get(position);
            if (v == null) {
                v = mLayoutInflater.inflate(R.layout.desks_item, null);
                // The cell is made non-clickable and non-focusable so the grid's own item click
                // and long-click listeners receive the taps.
                v.setClickable(false);
                v.setFocusable(false);
            }
            TextView tvName = (TextView) v.findViewById(R.id.tv_desk_name);
            TextView tvPX = (TextView) v.findViewById(R.id.tv_people);
            TextView tvStatus = (TextView) v.findViewById(R.id.tv_status);
            TextView tvTime = (TextView) v.findViewById(R.id.tv_time);
            try {
                JSONObject cd = (JSONObject) jdeskItems.opt(position);
                tvName.setText(cd.getString("ZT_Name"));

                // ZT_OrderInfo 2 gives the opened look with the opening time. ZT_OrderInfo 0 with
                // no reservation id gives the empty look with the seat limit. Anything else gives
                // the reserved look. zt_info is then overwritten with the deskStatus code for the
                // row.
                int zt_info = cd.getInt("ZT_OrderInfo");
                if (zt_info == 2) {
                    v.setBackgroundResource(R.color.kdeskbg);
                    String str = cd.getString("Order_Time");
                    if (!str.equals("")) {
                        Date date = null;
                        try {
                            // Times containing 'T' use the 'T' pattern and others the slash
                            // pattern; if parsing throws, the dash-and-space pattern is tried
                            // last.
                            if (str.indexOf("T") != -1)
                                date = new SimpleDateFormat("yyyy-mm-dd'T'HH:mm:ss").parse(str);
                            else {
                                date = new SimpleDateFormat("yyyy/mm/dd HH:mm:ss").parse(str);

                            }
                        } catch (Exception e) {
                            try {
                                date = new SimpleDateFormat("yyyy-mm-dd HH:mm:ss").parse(str);
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                        }
                        // Only the hour and minute of the parsed date are shown, without zero
                        // padding, so 9:05 appears as 9 and 5.
                        String fsd = date.getHours() + "点" + date.getMinutes() + "分";
                        tvTime.setText(fsd + " 开");
                    }
                    tvStatus.setText("开台");
                    if (cd.getString("PeopleNum").equals("-1")) {
                        tvPX.setVisibility(View.INVISIBLE);
                    } else {
                        tvPX.setText("(共" + cd.getString("PeopleNum") + "人)");
                    }
                    // 3 marks an opened desk; the long-click handler offers printing only for this
                    // value.
                    zt_info = 3;

                } else if (Utils.isEmpty(cd.getString("YD_Guid")) && zt_info==0) {
                    zt_info = 1;
                    v.setBackgroundResource(R.color.kongdeskbg);
                    tvStatus.setText("空台");
                    tvPX.setText("(上限" + cd.getString("MaxPeopleNum") + "人)");
                }
                //deskStatus：1表示空台，2表示预定，3表示已开台
                else {
                    zt_info = 2;
                    v.setBackgroundResource(R.color.yuding);
                    // A RenShu of "0" hides the count, as "-1" does for PeopleNum in the opened
                    // case.
                    if (cd.getString("RenShu").equals("0"))
                        tvPX.setVisibility(View.INVISIBLE);
                    else
                        tvPX.setText("(共" + cd.getString("RenShu") + "人)");
                    String str = cd.getString("YD_EatTime");
                    if (!str.equals("")) {
                        Date date = null;
                        try {
                            // Reservation times try the dash pattern first and the slash pattern
                            // second, the reverse of the opening-time order above.
                            date = new SimpleDateFormat("yyyy-mm-dd HH:mm:ss").parse(str);
                        } catch (Exception e) {
                            try {
                                date = new SimpleDateFormat("yyyy/mm/dd HH:mm:ss").parse(str);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        String fsd = date.getHours() + "点" + date.getMinutes() + "分";
                        tvTime.setText(fsd + "预定");
                    }
                }
                // Written into the shared row object, so the code also sits in SharedData.Allzt
                // until a refresh replaces that array.
                cd.put("deskStatus", zt_info);


            } catch (Exception e) {
                e.printStackTrace();
            }
            mView.put(position, v);
            return v;
        }

    }

    // 散客开台
    public class SanKeKaiTai extends AsyncTask<String, String, Info> {
        /**
         * Opens a desk without a reservation on the server for a chosen people count, then marks
         * it opened in the cached Allzt and goes to ordering with deskStatus 3.
         */
        String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
        String Desk_id;
        String orderId;
        String Tmlc_id;
        String peoplenum;
        String Desk_Name;
        String yd_id;

        public SanKeKaiTai(String tmlcid, String deskid, String desknum, String deskname, String ydid) {
            Desk_id = deskid;
            Tmlc_id = tmlcid;
            peoplenum = desknum;
            Desk_Name = deskname;
            yd_id = ydid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "正在开台········");// 进度框
            pDialog.show();
        }

        @Override
        public Info doInBackground(String... params) {
            String[] kaitai = new String[]{"MD_ID", "TMLC_ID", "zhuotai_ids", "peoplenum", "operatorid", "zhandian"};
            Info info = new Info();
            try {
                // 开台
                String setting = AndroidUtils.getGlobalSetting(context, "isBindZTFood", false);
                String methodName = "KaiTaiByMobile";
                if (Boolean.parseBoolean(setting)) {
                    methodName = "KaiTaiByMobileNoAutoConsume";
                }

                // The reply's string form is the order id; a null reply throws on toString and
                // becomes the failure body.
                Object oid = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, methodName,
                        kaitai, new Object[]{Constants.MD_ID, Tmlc_id, Desk_id, peoplenum,
                                SharedData.operatorId, "Android"});
                orderId = oid.toString();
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
            } else {
                if (orderId != null) {
                    CommonTool.showtoast(context, "开台成功");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    String dateNowStr = sdf.format(Calendar.getInstance().getTime());
                    // The matching cached row is patched instead of reloading every desk.
                    // ZT_OrderInfo is stored as the string "2", which JSONObject.getInt turns back
                    // into 2 for the adapter and the filters.
                    for (int i = 0; i < SharedData.Allzt.length(); i++) {
                        try {
                            JSONObject cd = (JSONObject) SharedData.Allzt.get(i);
                            if (cd.getString("ZT_ID").equals(Desk_id)) {
                                cd.put("ZT_OrderInfo", "2");
                                cd.put("PeopleNum", peoplenum);
                                // Saved as "yyyy/MM/dd HH:mm:ss" without a 'T', so the adapter
                                // takes the same slash pattern when it parses this value.
                                cd.put("Order_Time", dateNowStr);//纯粹用来进行显示的
                                cd.put("orderId", orderId);
                                SharedData.Allzt.put(i, cd);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    startOrderActivity(Desk_id, Desk_Name, peoplenum, 3, yd_id, Tmlc_id);
                }
            }
        }
    }

    // 预定开台
    public class YdKaiTai extends AsyncTask<String, String, Info> {
        /**
         * Same flow as SanKeKaiTai, but it calls YuDingKaiTaiByMobile, also clears YD_Guid in the
         * cached row, and starts ordering with deskStatus 2 and the reservation id.
         */
        String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
        String Desk_id;
        String orderId;
        String Tmlc_id;
        String peoplenum;
        String Desk_Name;
        String yd_id;

        public YdKaiTai(String tmlcid, String deskid, String desknum, String deskname, String ydid) {
            Desk_id = deskid;
            Tmlc_id = tmlcid;
            peoplenum = desknum;
            Desk_Name = deskname;
            yd_id = ydid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "正在开台········");// 进度框
            pDialog.show();
        }

        @Override
        public Info doInBackground(String... params) {
            String[] kaitai = new String[]{"MD_ID", "TMLC_ID", "zhuotai_ids", "peoplenum", "operatorid", "zhandian"};
            Info info = new Info();
            try {
                // 开始预定开台
                Object oid = WebServiceTool.callWebservice(WEB_SERVICE_ORDER,
                        "YuDingKaiTaiByMobile",
                        kaitai, new Object[]{Constants.MD_ID, Tmlc_id, Desk_id, peoplenum,
                                SharedData.operatorId, "Android"});
                orderId = oid.toString();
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
            } else {
                if (orderId != null) {
                    CommonTool.showtoast(context, "开台成功");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    String dateNowStr = sdf.format(Calendar.getInstance().getTime());
                    for (int i = 0; i < SharedData.Allzt.length(); i++) {
                        try {
                            JSONObject cd = (JSONObject) SharedData.Allzt.get(i);
                            if (cd.getString("ZT_ID").equals(Desk_id)) {
                                cd.put("ZT_OrderInfo", "2");
                                cd.put("PeopleNum", peoplenum);
                                cd.put("Order_Time", dateNowStr);
                                cd.put("YD_Guid", "");
                                cd.put("orderId", orderId);
                                SharedData.Allzt.put(i, cd);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    startOrderActivity(Desk_id, Desk_Name, peoplenum, 2, yd_id, Tmlc_id);
                }
            }
        }
    }

    /**
     * Prints the bill from PrintDuiZhangDan for the desk id passed to execute, on the printer
     * number held in we.
     */
    class DuiZang extends AsyncTask<String, String, Info> {

        String WEB_SERVICE_Print = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/PrintService.asmx";

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            try {
                Object result = WebServiceTool.callWebservice(WEB_SERVICE_Print,
                        "PrintDuiZhangDan", new String[]{"zhuotaiid", "printer"},
                        new Object[]{params[0], we.getAa()});
                // Success needs a reply that reads "true" ignoring case; any other reply, or an
                // exception, becomes the error body.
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
            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "打印异常");
            } else {
                CommonTool.showtoast(context, "打印成功");
            }

        }

        @Override
        protected void onPreExecute() {
            pDialog = CreatDialog.createLoadingDialog(context, "正在打印········");// 进度框
            pDialog.show();
        }

    }

    /**
     * Same as DuiZang but calls PrintKeYongDan; params[0] is the desk id that DailogDanzi passes
     * to execute.
     */
    class Keyong extends AsyncTask<String, String, Info> {

        String WEB_SERVICE_Print = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/PrintService.asmx";

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            try {
                Object result = WebServiceTool.callWebservice(WEB_SERVICE_Print,
                        "PrintKeYongDan", new String[]{"zhuotaiid", "printer"},
                        new Object[]{params[0], we.getAa()});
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
            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "打印异常");
            } else {
                CommonTool.showtoast(context, "打印成功");
            }

        }

        @Override
        protected void onPreExecute() {
            pDialog = CreatDialog.createLoadingDialog(context, "正在打印········");// 进度框
            pDialog.show();
        }

    }

    /**
     * Printer picker handler: list index which sets printer number which + 1 in we (index 2 sets
     * "3") and then shows the print-type list for the same desk. Only indexes 0 to 8 have cases,
     * so with printnumber above 9 the later entries close the list without printing.
     */
    class DailogLouceng implements DialogInterface.OnClickListener {
        String Desk_Id;

        public DailogLouceng(String ztid) {
            Desk_Id = ztid;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            switch (which) {
                case 0:
                    we.setAa("1");
                    builder.setTitle("一号打印机打印");
                    builder.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                    break;
                case 1:
                    we.setAa("2");
                    builder.setTitle("二号打印机打印");
                    builder.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                    break;
                case 2:
                    we.setAa("3");
                    builder.setTitle("三号打印机打印");
                    builder.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                    break;
                case 3:
                    we.setAa("4");
                    builder.setTitle("四号打印机打印");
                    builder.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                    break;
                case 4:
                    we.setAa("5");
                    builder.setTitle("五号打印机打印");
                    builder.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                    break;
                case 5:
                    we.setAa("6");
                    builder.setTitle("六号打印机打印");
                    builder.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                    break;
                case 6:
                    we.setAa("7");
                    builder.setTitle("七号打印机打印");
                    builder.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                    break;
                case 7:
                    we.setAa("8");
                    builder.setTitle("八号打印机打印");
                    builder.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                    break;
                case 8:
                    we.setAa("9");
                    builder.setTitle("九号打印机打印");
                    builder.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                    break;

                default:
                    break;
            }

        }

    }

    /**
     * Starts the print task for the chosen type; both paths in the long-click handler put a
     * printer number in we before this list is shown.
     */
    class DailogDanzi implements DialogInterface.OnClickListener {
        String Desk_Id;

        public DailogDanzi(String ztid) {
            Desk_Id = ztid;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            String[] sfs = DaYin.toArray(new String[DaYin.size()]);
            String danzi = sfs[which];
            switch (which) {
                case 0:
                    //打印客用单
                    new Keyong().execute(Desk_Id);
                    break;
                case 1:
                    //打印对账单
                    new DuiZang().execute(Desk_Id);
                    break;


                default:
                    break;
            }
        }

    }

    /**
     * Clearing the search box fires the watcher right away, so every cached desk is shown until a
     * successful Refersh calls nowlocal.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        new Refersh().execute();
        inputSearch.setText("");
    }

    /**
     * Fetches one desk with GetZhuoTaiInfo and then, on the UI thread, blocks the desk, goes to
     * ordering, offers reservation arrival or a walk-in opening, or asks for a people count.
     */
    class GetZtInfo extends AsyncTask<String, String, String> {
        Object ztResult;
        String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/BaseService.asmx";
        String ZtId = null;
        String ZtName = null;
        String TmlcId = null;
        String people = null;
        String[] nums = null;
        Desk deskinfo = null;
        String printSetting;

        public GetZtInfo(String ztid, String rs, String[] renshu, String ztname, String tmlc_id) {
            ZtId = ztid;
            people = rs;
            nums = renshu;
            ZtName = ztname;
            TmlcId = tmlc_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "加载数据········");// 进度框
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // The printzd setting is read here along with the desk and decides below whether a
                // desk whose Memo_2 is "1" is blocked.
                printSetting = AndroidUtils.getGlobalSetting(context, "printzd");
                ztResult = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetZhuoTaiInfo",
                        new String[]{"id"},
                        ZtId);
                // A null reply, or a failure in the call or the conversion, leaves deskinfo null,
                // which onPostExecute treats as a failed fetch.
                if (ztResult != null) {
                    deskinfo = WebServiceTool.toObject(ztResult, Desk.class);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A failed fetch still lets the user order: the order screen opens with deskStatus 5,
            // no people count and the cached name and floor, then RefershWifi runs.
            if (deskinfo == null) {
                pDialog.dismiss();
                CommonTool.showtoast(context, "获取当前桌台信息失败,您可以先点菜");
                startOrderActivity(ZtId, ZtName, "", 5, "", TmlcId);//桌台获取异常跳转到点餐界面
                pDialog.dismiss();
                RefershWifi();
            } else {
                try {
                    // With printzd "no", a Memo_2 of "1" stops further ordering and also skips the
                    // Allzt sync at the end.
                    if (printSetting.equals("no") && deskinfo.Memo_2.equals("1")) {

                        pDialog.dismiss();
                        showInfoDialog("该桌台已经打印对账单，不允许再点菜，请等待前台结算完毕");
                    } else {
                        int orderinfo = deskinfo.ZT_OrderInfo;//当前桌台对象的状态值
                        // An opened desk goes to ordering with MaxPeopleNum as the people count,
                        // unless Memo_1 is empty; then an info dialog is shown and the method
                        // returns before the Allzt sync.
                        if (orderinfo == 2) {//已开台的桌台直接进入点餐界面
                            if (!(deskinfo.MaxPeopleNum + "").equals("")) {
                                people = deskinfo.MaxPeopleNum + "";
                            }
                            if (Utils.isEmpty(deskinfo.Memo_1)) {
                                pDialog.dismiss();
                                showInfoDialog("该桌台未清台，请去前台清台");
                                return;
                            } else {
                                startOrderActivity(ZtId, deskinfo.ZT_Name, people, 3, "", deskinfo.TMLC_ID);
                                pDialog.dismiss();
                            }
                        } else if (!deskinfo.Memo_3.equals("")) {
                            // Memo_3 为以 $ 分隔的预定信息
                            final String YdPeopleNum;
                            final String arriveTime;
                            final int TableCount;
                            final String phone;
                            final String yd_id;
                            // Memo_3 needs at least eight '$'-separated fields: 0 reservation id,
                            // 1 customer, 2 phone, 3 people, 4 arrival time, 5 manager, 7 the
                            // table names joined with '|'. String.split drops trailing empty
                            // fields, so blank trailing values also shorten the array. Too few
                            // fields throw into the outer catch and its deskStatus 5 fallback.
                            String[] reservationFields = deskinfo.Memo_3.split("\\$");
                            yd_id = reservationFields[0].toString();
                            final String customer = reservationFields[1].toString();
                            phone = reservationFields[2].toString();
                            YdPeopleNum = reservationFields[3].toString();
                            arriveTime = reservationFields[4].toString();
                            final String manager = reservationFields[5].toString();
                            reservationFields[6].toString();
                            final String[] tableNames = (reservationFields[7].toString().split("\\|"));
                            TableCount = tableNames.length;
                            // The table names are joined with a trailing comma, so "A|B" becomes
                            // "A,B,".
                            String tables = "";
                            for (int t = 0; t < tableNames.length; t++) {
                                tables = tables + tableNames[t] + ",";
                            }
                            // A single table can be opened here; two or more only show the table
                            // list and return before the Allzt sync.
                            if (TableCount <= 1) {
                                String message = "客户" + customer + " , 联系电话" + CommonTool.addstar(phone) + " , 预定人数" + YdPeopleNum + " , 预定抵达时间" + arriveTime + " , 客户经理" + manager
                                        + " , 预定桌台" + tables + "\n确定开台吗";
                                AlertDialog.Builder builder = new AlertDialog.Builder(SelectDesk.this.context);
                                builder.setTitle("桌台信息");
                                builder.setMessage(message);
                                builder.setPositiveButton("预定抵达", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Reservation arrival opens the desk with the reserved
                                        // people count from Memo_3 and passes the reservation id
                                        // on to the order screen.
                                        new YdKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, YdPeopleNum, deskinfo.ZT_Name, yd_id).execute();
                                    }
                                });

                                builder.setNeutralButton("散客开台", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The people picker is shown only when simpleDialog
                                        // reports no dialog on top.
                                        if (!simpleDialog.isDialogOnTop()) {
                                            showListSelectDialog("选择人数", nums, new SimpleDialog.DialogCallback<Integer>() {

                                                @Override
                                                public void onPositive(Integer data) {
                                                    // customDialog is the reservation dialog built below
                                                    // and is closed before the walk-in opening starts.
                                                    customDialog.dismiss();
                                                    simpleDialog.dismissDialogOnTop();
                                                    // data is the picked index and nums[i] holds i + 1,
                                                    // so index 3 gives the count "4".
                                                    String peoplecont = (data + 1) + "";
                                                    new SanKeKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, peoplecont, deskinfo.ZT_Name, "").execute();
                                                }

                                            });
                                        }
                                    }
                                });
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                // Kept in the field so the walk-in callback above can dismiss it.
                                customDialog = builder.create();
                                customDialog.show();
                                pDialog.dismiss();

                            } else {
                                pDialog.dismiss();
                                showInfoDialog("此桌台为连台预定请去前台开台\n连台桌台" + tables);
                                return;
                            }
                        } else {
                            //空台选择人数后开台或直接点菜
                            if (AndroidUtils.getGlobalSetting(context, "KaiTai_Style").equals("last")) {
                                if (!simpleDialog.isDialogOnTop()) {
                                    showListSelectDialog("选择人数", nums, new SimpleDialog.DialogCallback<Integer>() {

                                        @Override
                                        public void onPositive(Integer data) {
                                            simpleDialog.dismissDialogOnTop();
                                            String peoplecont = (data + 1) + "";
                                            startOrderActivity(ZtId, deskinfo.ZT_Name, peoplecont, 1, "", deskinfo.TMLC_ID);
                                        }
                                    });
                                }

                            } else {
                                if (!simpleDialog.isDialogOnTop()) {
                                    showListSelectDialog("选择人数", nums, new SimpleDialog.DialogCallback<Integer>() {
                                        @Override
                                        public void onPositive(Integer data) {
                                            simpleDialog.dismissDialogOnTop();
                                            String peoplecont = (data + 1) + "";
                                            new SanKeKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, peoplecont, deskinfo.ZT_Name, "").execute();
                                        }

                                    });
                                }
                            }

                            // The loading dialog closes as soon as the picker is requested, not
                            // when it is answered.
                            pDialog.dismiss();
                        }

                        // 同步本地桌台状态
                        for (int i = 0; i < SharedData.Allzt.length(); i++) {
                            JSONObject cd = (JSONObject) SharedData.Allzt.get(i);
                            if (cd.getString("ZT_ID").equals(deskinfo.ZT_ID)) {
                                cd.put("ZT_OrderInfo", deskinfo.ZT_OrderInfo);
                                SharedData.Allzt.put(i, cd);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the branches above, a short Memo_3 included, takes the same
                    // fallback as a failed fetch.
                    pDialog.dismiss();
                    CommonTool.showtoast(context, "获取当前桌台信息失败,您可以先点菜");
                    startOrderActivity(ZtId, ZtName, "", 5, "", TmlcId);
                    pDialog.dismiss();
                    RefershWifi();
                }
            }
        }
    }
}
