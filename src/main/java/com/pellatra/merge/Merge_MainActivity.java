/*
 * Shows the restaurant's desks in a filterable grid and moves an open order from one desk to an
 * empty one with a two-tap flow. LoadDesksTask pulls every desk from the remote service, turns
 * each into a Weneed with a status code in B, and hands the list to applyDeskFilters. That method
 * narrows the list by floor tab, status button and search text, then rebuilds the grid adapter.
 * The first tap on an open desk arms the transfer (change = 2) and switches the grid to empty
 * desks. The second tap confirms and runs HuanTai, which calls the server, patches the local
 * desk-link row, swaps the two desks' statuses, optionally prints a ticket and cancels the
 * whole-order discount on the new desk.
 */
package com.pellatra.merge;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.Utils;
import com.pellatra.entity.Desk;
import com.pellatra.entity.TingMianLouCen;
import com.pellatra.entity.Weneed;
import com.pellatra.entity.YudingZT;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.ModularizedActivity;
import com.pellatra.lib.NfcTool;
import com.pellatra.lib.PullToRefreshView;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.model.LocalLineModel;
import com.pellatra.model.LocalLineModel_Table;
import com.pellatra.newentity.BaseZhuoTaiView;
import com.pellatra.order.MenuTabActivity;
import com.pellatra.print.DanJu.ZhuangTaiDanJu;
import com.pellatra.print.PrinterFactory;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.utils.CommonUtils;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * <p>
 * “转台”页面，用于展示台面信息
 */
public class Merge_MainActivity extends ModularizedActivity
        implements View.OnClickListener, NfcTool.OnTagReadListener,
        PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Status filter keys. applyDeskFilters passes the current key to matchDeskStatusFilter, which
     * maps "open" to B values "kt" or "jz", "empty" to "kong" only, and "all" to every desk.
     */
    private static final String STATUS_FILTER_OPEN = "open";
    private static final String STATUS_FILTER_ALL = "all";
    private static final String STATUS_FILTER_EMPTY = "empty";
    EditText inputSearch;
    private PullToRefreshView mPullToRefreshView;
    GridView gridView1;
    PopupWindow popupWindow;
    Button btnAllFloor;
    Button btn1;
    Button btn2;
    Button btn3;
    Button serchinvible;
    Button serchvisble;
    Button clear;
    TextView title;
    LinearLayout layout;
    LinearLayout layout1;
    ListView listView;
    Dialog pDialog;
    MDadapter base;
    /**
     * Copy of the floor list taken each time the floor tabs are rebuilt.
     */
    private List<TingMianLouCen> Atmlc = new ArrayList<TingMianLouCen>();
    private LinearLayout llTmlcTabs;
    /**
     * Maps a floor ID (TMLC_ID) to its tab button, so updateFilterButtonState can highlight the
     * tab whose key equals ChangeId.
     */
    private Map<String, Button> tmlcTabButtons = new HashMap<String, Button>();
    /**
     * Starts on "open", which matches the opened-desk button that onCreate labels and highlights
     * first.
     */
    private String currentDeskStatusFilter = STATUS_FILTER_OPEN;
    /**
     * Guards against adding a second TextWatcher every time LoadDesksTask finishes, for example
     * after a pull-to-refresh.
     */
    private boolean hasBoundSearchWatcher = false;
    private PopupWindow mypopupWindow;
    private View mytablayout;
    /**
     * Grid position of the desk chosen as the transfer source on the first tap.
     */
    int qian;
    private boolean selecttmlc = false;
    private boolean selectkongtai = false;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desks);
        // Initialised before the first LoadDesksTask is started at the end of onCreate.
        WebServiceTool.init();
        title = (TextView) findViewById(R.id.title);
        title.setText("转台");
        gridView1 = (GridView) findViewById(R.id.gv_desks);
        layout1 = (LinearLayout) findViewById(R.id.liner1);
        layout1.setVisibility(View.VISIBLE);
        mytablayout = findViewById(R.id.mytablayout);
        llTmlcTabs = (LinearLayout) findViewById(R.id.ll_tmlc_tabs);
        gridView1.setOnItemClickListener(new cilck());
        btnAllFloor = (Button) findViewById(R.id.btn_all_desks);
        btn1 = (Button) findViewById(R.id.btn_empty);
        btn2 = (Button) findViewById(R.id.btn_area);
        btn3 = (Button) findViewById(R.id.btn_close);
        Button btnBill = (Button) findViewById(R.id.btn_bill);
        Button btnBooked = (Button) findViewById(R.id.btn_booked);
        inputSearch = (EditText) findViewById(R.id.inputSearch);
        serchvisble = (Button) findViewById(R.id.btn_ss);
        // Buttons for ordering, shift, bill, booking and the all-floors/all-status shortcuts are
        // hidden, so only the three status buttons and the floor tabs drive filtering here.
        serchvisble.setVisibility(View.GONE);
        clear = (Button) findViewById(R.id.clearbtn);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        findViewById(R.id.diancai).setVisibility(View.GONE);
        findViewById(R.id.btn_banCi).setVisibility(View.GONE);
        btnBill.setVisibility(View.GONE);
        btnBooked.setVisibility(View.GONE);
        ((LinearLayout) btn1.getParent()).setWeightSum(3f);

        serchvisble.setOnClickListener(this);
        clear.setOnClickListener(this);

        btnAllFloor.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);

        // Although hidden, btnAllFloor still gets its highlight from updateFilterButtonState,
        // where it counts as selected while no floor is chosen.
        btnAllFloor.setVisibility(View.GONE);
        findViewById(R.id.btn_status_all).setVisibility(View.GONE);
        // The three status buttons are relabelled as opened desks, all desks and empty desks.
        // onClick maps them to STATUS_FILTER_OPEN, _ALL and _EMPTY.
        btn1.setText("已开桌台");
        btn2.setText("全部桌台");
        btn3.setText("空桌台");
        // Colours the buttons before any data arrives, so "opened desks" is already orange when
        // the loading dialog closes.
        updateFilterButtonState();

        // The first load; its onPostExecute builds the floor tabs, fills the grid and binds the
        // search watcher.
        new LoadDesksTask(inputSearch).execute();
    }

    /**
     * Transfer mode: 1 means the next grid tap picks the source desk, 2 means it picks the target
     * desk. The list click handler sets it to 2 and puts it back to 1 once the confirm dialog is
     * answered.
     */
    int change = 1;
    String[] TM_id = null;

    @Override
    public void onClick(View v) {
        // selectTmlcFilter("") clears the floor filter, so every floor is shown.
        if (v == btnAllFloor) {
            selectTmlcFilter("");
        } else if (v == btn1) {
            String str = "已开桌台";
            Log.d("当前位置", str);
            selectDeskStatusFilter(STATUS_FILTER_OPEN);
        } else if (v == btn2) {
            String str = "全部桌台";
            Log.d("当前位置", str);
            selectDeskStatusFilter(STATUS_FILTER_ALL);
        } else if (v == btn3) {
            String str = "空桌台";
            Log.d("当前位置", str);
            selectDeskStatusFilter(STATUS_FILTER_EMPTY);
        } else if (v == serchvisble) {
            // Toggles the row that holds the search box.
            if (layout1.getVisibility() == View.GONE) {// 隐藏
                layout1.setVisibility(View.VISIBLE);
            } else {

                layout1.setVisibility(View.GONE);
            }

        } else if (v == clear) {
            // Clearing the text fires the bound watcher, which runs applyDeskFilters again with an
            // empty keyword.
            inputSearch.setText("");
        }
    }

    /**
     * Highlights exactly one status button (the one equal to currentDeskStatusFilter), plus the
     * all-floors button when ChangeId is empty, or else the single floor tab whose ID equals
     * ChangeId.
     */
    private void updateFilterButtonState() {
        updateFilterButtonStyle(btnAllFloor, TextUtils.isEmpty(ChangeId));
        updateFilterButtonStyle(btn1, STATUS_FILTER_OPEN.equals(currentDeskStatusFilter));
        updateFilterButtonStyle(btn2, STATUS_FILTER_ALL.equals(currentDeskStatusFilter));
        updateFilterButtonStyle(btn3, STATUS_FILTER_EMPTY.equals(currentDeskStatusFilter));
        // Walks every floor tab currently in the map; tabs removed by buildFloorFilterTabs are no
        // longer touched.
        for (String tmlcId : tmlcTabButtons.keySet()) {
            updateFilterButtonStyle(tmlcTabButtons.get(tmlcId), tmlcId.equals(ChangeId));
        }
    }

    /**
     * Null-tolerant, because floor tab lookups or unbound views can yield null.
     */
    private void updateFilterButtonStyle(Button button, boolean isSelected) {
        if (button == null) {
            return;
        }
        button.setSelected(isSelected);
        // Selected buttons use R.color.orangenew and all others R.color.black.
        button.setTextColor(getResources().getColor(isSelected ? R.color.orangenew : R.color.black));
    }

    /**
     * Rebuilds one chip button per floor in SharedData.tmlc, in list order. Each click sets that
     * floor as the filter. Called after every successful load so that tabs match the latest floor
     * list.
     */
    private void buildFloorFilterTabs() {
        if (llTmlcTabs == null) {
            return;
        }
        // Clears both the old views and the ID-to-button map first, so a refresh does not leave
        // duplicate tabs or stale map entries.
        llTmlcTabs.removeAllViews();
        tmlcTabButtons.clear();
        Atmlc = new ArrayList<TingMianLouCen>();
        for (int i = 0; i < SharedData.tmlc.size(); i++) {
            final TingMianLouCen floor = SharedData.tmlc.get(i);
            Atmlc.add(floor);
            Button tab = new Button(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(36));
            params.rightMargin = dpToPx(10);
            tab.setLayoutParams(params);
            tab.setMinWidth(dpToPx(72));
            tab.setMinimumWidth(dpToPx(72));
            tab.setMinHeight(0);
            tab.setMinimumHeight(0);
            tab.setPadding(dpToPx(14), 0, dpToPx(14), 0);
            tab.setSingleLine(true);
            tab.setText(floor.TMLC_Name);
            tab.setTextSize(15);
            tab.setBackgroundResource(R.drawable.bg_desk_floor_chip);
            clearButtonShadow(tab);
            // The listener captures this iteration's final floor, so each tab filters by its own
            // TMLC_ID.
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTmlcFilter(floor.TMLC_ID);
                }
            });
            llTmlcTabs.addView(tab);
            // If two floors share an ID, the later tab replaces the earlier one in the map, and
            // only that one gets highlighted.
            tmlcTabButtons.put(floor.TMLC_ID, tab);
        }
        // Reapplies highlights, since the new tabs start unstyled.
        updateFilterButtonState();
    }

    /**
     * Converts density-independent pixels using the screen density. For example, density 2.0 turns
     * the 36 dp tab height into 72 px, and density 1.5 turns the 10 dp margin into 15 px.
     */
    private int dpToPx(int dp) {
        return Math.round(getResources().getDisplayMetrics().density * dp);
    }

    private void clearButtonShadow(Button button) {
        if (button == null) {
            return;
        }
        // The state-list animator, elevation and translationZ APIs exist only from API 21, so
        // older devices skip this block; there the chips keep the default look.
        if (Build.VERSION.SDK_INT >= 21) {
            button.setStateListAnimator(null);
            button.setElevation(0);
            button.setTranslationZ(0);
        }
    }

    /**
     * Sets the floor filter and redraws at once; null is stored as "" so later isEmpty/equals
     * checks need no null test.
     */
    private void selectTmlcFilter(String tmlcId) {
        ChangeId = tmlcId == null ? "" : tmlcId;
        applyDeskFilters();
    }

    /**
     * Keeps the floor and keyword filters unchanged and redraws with the new status.
     */
    private void selectDeskStatusFilter(String statusFilter) {
        currentDeskStatusFilter = statusFilter;
        applyDeskFilters();
    }

    /**
     * Filters the full deskItems list by floor, then status, then keyword, and keeps the desks
     * that pass all three. Source order is preserved. It then replaces the grid adapter, so grid
     * positions always index the list just built.
     */
    private void applyDeskFilters() {
        ArrayList<Weneed> filteredList = new ArrayList<Weneed>();
        // The keyword is trimmed, so a search box holding only spaces shows every desk.
        String keyword = inputSearch == null ? "" : inputSearch.getText().toString().trim();

        for (int i = 0; i < deskItems.size(); i++) {
            Weneed desk = deskItems.get(i);
            // An empty ChangeId means no floor filter; otherwise only desks on that floor pass.
            if (!TextUtils.isEmpty(ChangeId) && !ChangeId.equals(desk.getTMLC_ID())) {
                continue;
            }
            if (!matchDeskStatusFilter(desk, currentDeskStatusFilter)) {
                continue;
            }
            if (!matchDeskKeyword(desk, keyword)) {
                continue;
            }
            filteredList.add(desk);
        }

        // usedesk and uenee both point at the new list, which the item click handler indexes by
        // grid position to read the tapped desk's status.
        usedesk = filteredList;
        uenee = usedesk;
        // pendingChange, which carries the armed source desk ID during a transfer, is passed to
        // the adapter with the list.
        base = new MDadapter(filteredList, Merge_MainActivity.this, pendingChange);
        gridView1.setAdapter(base);
        updateFilterButtonState();
    }

    /**
     * Decides whether a desk's status code in B passes the chosen status filter.
     */
    private boolean matchDeskStatusFilter(Weneed desk, String statusFilter) {
        if (STATUS_FILTER_ALL.equals(statusFilter)) {
            return true;
        }
        if (STATUS_FILTER_OPEN.equals(statusFilter)) {
            // "kt" comes from order state 2 and "jz" from state 5 in LoadDesksTask, so both count
            // as occupied.
            return "kt".equals(desk.getB()) || "jz".equals(desk.getB());
        }
        if (STATUS_FILTER_EMPTY.equals(statusFilter)) {
            // Only "kong" passes, so reserved desks ("yd") do not show under the empty filter and
            // cannot be picked as a transfer target from it.
            return "kong".equals(desk.getB());
        }
        // Any unknown filter key lets every desk through.
        return true;
    }

    /**
     * Matches case-insensitively against the desk name joined directly to its quick code, with
     * null parts treated as "". For example, name "A1" and code "ab" give "a1ab", so keyword "1A"
     * matches even though it spans both fields.
     */
    private boolean matchDeskKeyword(Weneed desk, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return true;
        }
        String deskName = desk.getZT_Name() == null ? "" : desk.getZT_Name();
        String quickCode = desk.getZT_quickCode() == null ? "" : desk.getZT_quickCode();
        // Because the two parts are concatenated with no separator, a keyword can match across the
        // boundary, as in the example above.
        return (deskName + quickCode).toLowerCase().contains(keyword.toLowerCase());
    }

    /**
     * Swaps the status code B between the source desk w and the target desk end after a successful
     * transfer. It also writes each object back at the index where its ZT_ID was found in l. If w
     * was "kt" and end was "kong", w becomes "kong" and end becomes "kt", so after the filter is
     * reapplied the order shows on the new desk.
     */
    private void exchange(List<Weneed> l, Weneed w, Weneed end) {
        // 10000 marks "not found"; an index is written back only when a matching ZT_ID exists in
        // the list. If the same ID appears more than once, the last match wins.
        int a = 10000, b = 10000;
        for (int i = 0; i < l.size(); i++) {
            if (w.getZT_ID().equals(l.get(i).getZT_ID())) {

                a = i;
            }
            if (end.getZT_ID().equals(l.get(i).getZT_ID())) {
                b = i;
            }
        }
        // 接下来交换数据

        // 交换之前保存结尾那个状态
        String remark = end.getB();
        // 交换之前保存起点那个状态
        String remark2 = w.getB();

        // Both statuses are saved before either object is changed, so the swap does not lose a
        // value.
        w.setB(remark);
        end.setB(remark2);
        // A desk missing from the list is skipped, and its object still carries the swapped
        // status.
        if (a != 10000) {
            l.set(a, w);
        }
        if (b != 10000) {
            l.set(b, end);
        }

    }

    /**
     * @param usedesk2 所有的数据
     * @return 返回所有开台的桌台
     */
    private ArrayList<Weneed> findkai(List<Weneed> usedesk2) {
        ArrayList<Weneed> llist = new ArrayList<Weneed>();
        Log.d("llist", llist.size() + "");
        for (int i = 0; i < usedesk2.size(); i++) {
            pendingChange = usedesk2.get(i);
            if (pendingChange.getB().equals("kt")) {
                llist.add(pendingChange);
            }
        }
        return llist;
    }

    /**
     * @return 返回所有空台
     */
    private ArrayList<Weneed> findkong(List<Weneed> usedesk2) {
        ArrayList<Weneed> llist = new ArrayList<Weneed>();
        Log.d("llist", llist.size() + "");
        for (int i = 0; i < usedesk2.size(); i++) {
            pendingChange = usedesk2.get(i);
            if (pendingChange.getB().equals("kong")) {
                llist.add(pendingChange);
            }
        }
        return llist;
    }

    public class info {

        private String body;
        private ArrayList<Desk> desks;
        private ArrayList<TingMianLouCen> floors;
        private ArrayList<YudingZT> yudingZts;

        public ArrayList<YudingZT> getI() {
            return yudingZts;
        }

        public void setI(ArrayList<YudingZT> yudingZts) {
            this.yudingZts = yudingZts;
        }

        public ArrayList<Desk> getD() {
            return desks;
        }

        public void setD(ArrayList<Desk> desks) {
            this.desks = desks;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public ArrayList<TingMianLouCen> getT() {
            return floors;
        }

        public void setT(ArrayList<TingMianLouCen> floors) {
            this.floors = floors;
        }
    }

    /**
     * <p>
     * 加载桌台的异步任务（从webservice拉取数据，刷新界面列表）
     */

    class LoadDesksTask extends AsyncTask<String, String, info> {
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/BaseService.asmx";
        public String WEB_SERVICE_YUDING = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/YuDingService.asmx";

        EditText inputSearch;

        /**
         * Keeps the search box so onPostExecute can attach the watcher to it after the first
         * successful load.
         */
        public LoadDesksTask(EditText inputSearch) {
            this.inputSearch = inputSearch;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The modal loading dialog is stored in the shared pDialog field and dismissed in
            // onPostExecute whether or not the load failed.
            pDialog = CreatDialog.createLoadingDialog(context,
                    "正在加载数据······");
            pDialog.show();
        }

        @Override
        protected info doInBackground(String... params) {
            info done = new info();
            try {

                // Runs off the UI thread: it fetches all desks, maps them to BaseZhuoTaiView
                // objects, and re-serialises them to JSON for YudingZTjson to parse into YudingZT
                // entries.
                String ztObj = RemoteTool.callRemote(context, "ListAllZhuoTai", null);
                List<BaseZhuoTaiView> list = RemoteTool.toObjectList(ztObj, BaseZhuoTaiView.class, true);
                JSONArray array = RemoteTool.convertListToJson(list);

                // Floors are not fetched here; the current SharedData.tmlc list is reused as-is.
                tmlc = (ArrayList<TingMianLouCen>) SharedData.tmlc;
                ydzt = new ArrayList<YudingZT>();

                // ydzt is reset first and then replaced by the parsed list, so an earlier load's
                // entries do not carry over.
                ydzt = addData(array.toString());

                done.setI(ydzt);
                done.setT(tmlc);
                done.setBody("");
            } catch (Exception e) {
                // Any exception in the fetch or parse marks the result as failed; onPostExecute
                // then shows a server error toast.
                done.setBody("ss");
            }
            return done;
        }

        @Override
        protected void onPostExecute(info result) {
            // The dialog and the pull-to-refresh header are always closed first, on both success
            // and failure.
            pDialog.dismiss();
            mPullToRefreshView.onHeaderRefreshComplete();
            // deskItems is emptied before the failure check. On failure the grid keeps its old
            // adapter, but the next applyDeskFilters call will show nothing until a reload
            // succeeds.
            deskItems = new ArrayList<Weneed>();
            // Relies on doInBackground always setting body, so the equals call cannot hit null.
            if (result.getBody().equals("ss")) {
                Toast.makeText(Merge_MainActivity.this, "服务器访问异常", Toast.LENGTH_LONG).show();
            } else {
                ArrayList<TingMianLouCen> t = result.getT();
                // Floor IDs and names are collected at matching indexes, so tmid.get(i) and
                // tmname.get(i) describe the same floor.
                tmid = new ArrayList<String>();
                tmname = new ArrayList<String>();
                for (int i = 0; i < t.size(); i++) {
                    TingMianLouCen m = t.get(i);
                    tmid.add(i, m.TMLC_ID);
                    tmname.add(i, m.TMLC_Name);
                }
                ydzt = result.getI();
                for (int j = 0; j < ydzt.size(); j++) {

                    YudingZT dd = ydzt.get(j);

                    // Maps the server order state to the status code used across the screen: 0
                    // becomes "kong" (or "yd" when a reservation GUID exists), 2 becomes "kt" and
                    // 5 becomes "jz". Desks in any other state are left out of deskItems entirely.
                    if (dd.ZT_OrderInfo == 0) {
                        Weneed ww = new Weneed(dd.ZT_Name, null, null, null,
                                null, null, dd.ZT_ID);
                        ww.setTMLC_ID(dd.TMLC_ID);
                        ww.setZT_OrderInfo(dd.ZT_OrderInfo + "");
                        ww.setZT_quickCode(dd.ZT_ShortName);

                        ww.setB("kong");
                        // A free desk that has a reservation is marked "yd" and keeps the eat time
                        // and reservation ID, so it is excluded from both the open and the empty
                        // filters.
                        if (!Utils.isEmpty(dd.YD_Guid)) {
                            // 预订；
                            ww.setYD_EatTime(dd.YD_EatTime);
                            ww.setB("yd");

                            ww.setYd_id(dd.YD_Guid);
                        }
                        deskItems.add(ww);
                    } else if (dd.ZT_OrderInfo == 2) {
                        Weneed ww = new Weneed(dd.ZT_Name, null, null, null,
                                null, null, dd.ZT_ID);
                        ww.setTMLC_ID(dd.TMLC_ID);

                        ww.setB("kt");
                        ww.setZT_quickCode(dd.ZT_ShortName);
                        ww.setZT_OrderInfo(dd.ZT_OrderInfo + "");
                        ww.setPeople(dd.PeopleNum);
                        deskItems.add(ww);
                    } else if (dd.ZT_OrderInfo == 5) {
                        Weneed ww = new Weneed(dd.ZT_Name, null, null, null,
                                null, null, dd.ZT_ID);
                        ww.setTMLC_ID(dd.TMLC_ID);

                        ww.setB("jz");
                        ww.setZT_quickCode(dd.ZT_ShortName);
                        ww.setZT_OrderInfo(dd.ZT_OrderInfo + "");
                        ww.setPeople(dd.PeopleNum);
                        ww.setIsEnterPayQueue(dd.IsEnterPayQueue);
                        deskItems.add(ww);
                    }
                }
                // Tabs are rebuilt before filtering so the highlight reflects the current
                // ChangeId. A selected floor ID stays selected across reloads.
                buildFloorFilterTabs();
                applyDeskFilters();
                // Only the first successful load attaches the watcher, because each new watcher
                // would otherwise run applyDeskFilters again on every keystroke.
                if (!hasBoundSearchWatcher) {
                    inputSearch.addTextChangedListener(new watcher());
                    hasBoundSearchWatcher = true;
                }
            }
        }

        /**
         * Parses the JSON desk array with YudingZTjson, seeded with the current ydzt list.
         */
        public ArrayList<YudingZT> addData(String response) {
            ArrayList<YudingZT> tableLists = null;
            YudingZTjson ydb = new YudingZTjson(ydzt);
            tableLists = ydb.jxjson(response);
            return tableLists;
        }

    }

    AlertDialog readTagDialog;
    NfcTool nfcTool;
    /**
     * Alias of the list currently shown in the grid, set in applyDeskFilters. The item click
     * handler reads the tapped desk's status through it by position.
     */
    ArrayList<Weneed> uenee = new ArrayList<Weneed>();
    /**
     * Shared carrier of the armed transfer: the first-tap dialog stores the source desk ID in
     * Ht_id, and HuanTai reads it back as qian_id.
     */
    Weneed pendingChange = new Weneed(null, null, null, null, null, null, null);
    Weneed weuse;
    /**
     * Grid position of the target desk chosen on the second tap.
     */
    int targetIndex;
    String targetDeskId;
    String qian_id;
    /**
     * Parsed desks from the latest load; LoadDesksTask reads and replaces it.
     */
    ArrayList<YudingZT> ydzt = new ArrayList<YudingZT>();
    ArrayList<Desk> desk = new ArrayList<Desk>();
    ArrayList<TingMianLouCen> tmlc = new ArrayList<TingMianLouCen>();
    /**
     * Every desk from the latest successful load, before any filtering. applyDeskFilters always
     * starts from this list, and exchange updates it after a transfer.
     */
    ArrayList<Weneed> deskItems = new ArrayList<Weneed>();
    ArrayList<Weneed> kong = new ArrayList<Weneed>();
    /**
     * The filtered list currently given to the grid adapter.
     */
    ArrayList<Weneed> usedesk = new ArrayList<Weneed>();
    ArrayList<String> tmid = new ArrayList<String>();
    ArrayList<String> tmname = new ArrayList<String>();

    ArrayList<Weneed> Tmwe = new ArrayList<Weneed>();

    // 当前筛选的楼层ID
    String ChangeId = "";

    /**
     * <p>
     * 换台异步任务（调用webservice换台，刷新界面桌台列表）
     */
    class HuanTai extends AsyncTask<String, String, info> {

        /**
         * Raw reply from the HuanTai remote call; the literal "success" means the server accepted
         * the move. It stays null if the call threw.
         */
        String aa;
        String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/OrderService.asmx";
        Weneed weuse;
        Weneed targetDesk;
        String lsh;

        /**
         * weuse and targetDesk are the Weneed objects from the displayed grid, so exchange can
         * change their statuses in place. lsh is a fresh GUID from SharedData.getguid() that is
         * sent with the request.
         */
        public HuanTai(Weneed weuse, Weneed targetDesk, String lsh) {
            this.weuse = weuse;
            this.targetDesk = targetDesk;
            this.lsh = lsh;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,
                    "正在换台中······");
            pDialog.show();
        }

        @Override
        protected info doInBackground(String... params) {
            info done = new info();
            // The target desk ID arrives as the execute argument, and the source ID is read from
            // pendingChange. Both are stored in activity fields that onPostExecute reads.
            targetDeskId = params[0];
            // This relies on the first-tap dialog having stored the source ZT_ID in pendingChange
            // before the confirm dialog starts this task.
            qian_id = pendingChange.getHt_id();

            try {
                // Sends the source desk ID, target desk ID, operator ID and GUID in that order;
                // the reply text is kept as aa.
                Object obj = RemoteTool.callRemote(context, "HuanTai", new String[]{qian_id, targetDeskId, Share.operatorId, lsh});
                aa = obj.toString();
                done.setBody("");
            } catch (Exception e) {
                e.printStackTrace();
                done.setBody("异常");
            }
            return done;
        }

        @Override
        protected void onPostExecute(info result) {
            super.onPostExecute(result);
            pDialog.dismiss();

            // Any reply other than "success" is shown as-is; if the call threw, aa is null and the
            // "异常" marker is shown instead.
            if (!"success".equals(aa)) {
                CommonTool.showtoast(context, aa != null ? aa : result.getBody());
            } else if (qian_id != targetDeskId && aa.equals("success")) {
                // 修改cmm关联表
                LocalLineModel localLine = SQLite.select().from(LocalLineModel.class).where(LocalLineModel_Table.allzhuotaiid.like("%" + qian_id + "%")).querySingle();
                // The local link row is found by a LIKE '%id%' match on allzhuotaiid, so the query
                // returns one row whose comma list contains the source ID as a substring. When
                // there is no row, the local update is skipped and the status swap still runs.
                if (localLine != null) {
                    List<String> list = Arrays.asList(localLine.getAllzhuotaiid().split(","));
                    // If CommonTool.isNull flags the split list, the handler returns here, so the
                    // status swap, refresh, print, toast and discount steps below do not run.
                    if (CommonTool.isNull(list)) {
                        return;
                    }
                    // If the moved desk was the row's main desk, the main ID now points to the new
                    // desk.
                    if (localLine.getZhuotaiid().equals(qian_id)) {
                        //修改主台号ID
                        localLine.setZhuotaiid(targetDeskId);
                    }

                    // Rebuilds the comma list, replacing only exact matches of the source ID. For
                    // example, "12,15,18" with source "15" and target "20" becomes "12,20,18",
                    // while an entry such as "150" stays unchanged.
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        String id = list.get(i);
                        //如果是换台前的台，更换为新台ID
                        if (id.equals(qian_id)) {
                            id = targetDeskId;
                        }
                        // A comma is written after every entry except the last, so the result has
                        // no trailing separator.
                        if (list.size() - 1 == i) {
                            sb.append(id);
                        } else {
                            sb.append(id);
                            sb.append(",");
                        }
                    }

                    // The updated list is stored and the row is saved to the local database.
                    localLine.setAllzhuotaiid(sb.toString());
                    localLine.save();
                }

                //换台成功后，交换两个桌台的状态并刷新显示
                exchange(deskItems, weuse, targetDesk);
                // Redraws with the swapped statuses. The status filter is still "empty" from the
                // first tap, so the source desk now shows as free and the target drops out of
                // view.
                applyDeskFilters();
                // The transfer ticket is printed only when local-network printing is enabled;
                // printForThread is handed the text built from both desks.
                if (CommonUtils.isLocalPrint) {
                    //从打印设置里面判断是否用局域网打印，如果是则打印
                    String print = new ZhuangTaiDanJu().getZhuanTaiInfo(weuse, targetDesk);
                    PrinterFactory.getPrinter(context)
                            .printForThread(print);
                }
                CommonTool.showtoast(getApplicationContext(), "转台成功");
                // Looks up the order on the target desk, then passes the returned value to
                // cancelZheKou to cancel its whole-order discount. Both replies are only logged.
                new MyHttpUtil(Merge_MainActivity.this).getZhuoTaiInfoByDeskId(targetDesk.getZT_ID(), new RequestListener() {
                    @Override
                    public void backResult(String result) {
                        Log.v("zzzzzz", "当前前台桌台orderid是：" + result);
                        // 取消全单折扣
                        MyHttpUtil myHttpUtil = new MyHttpUtil(Merge_MainActivity.this);
                        // The lookup result is passed as the second argument, after the listener.
                        myHttpUtil.cancelZheKou(new RequestFlagListener() {
                            @Override
                            public void backResult(String s, int flag) {
                                Log.v("zzzzzz", "取消折扣：" + s);
                            }
                        }, result);
                    }
                });

            }
        }
    }

    /**
     * Handles grid taps as a two-step transfer driven by change. The first tap validates the
     * source desk and arms the transfer. The second tap validates the target and asks for
     * confirmation before starting HuanTai.
     */
    class cilck implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            try {
                // Step one: choose the desk whose order will move.
                if (change == 1) {
                    qian = position;
                    // The tapped desk is kept in the activity field weuse, which later becomes
                    // HuanTai's source and is used in the confirm dialog title.
                    weuse = base.list.get(qian);
                    // Only desks that are neither "kong" nor "yd" can be the source, which in
                    // practice means opened ("kt") or checkout ("jz") desks.
                    if (!uenee.get(qian).getB().equals("kong") && !uenee.get(qian).getB().endsWith("yd")) {
                        // The desk ID saved under the "WaiMaiBindZhuoTai" preference is blocked as
                        // a source; an empty preference disables this check.
                        String WaiMaiBindZhuoTai = Tools.getPreferencesValue("pellatra", "WaiMaiBindZhuoTai", "");
                        if (!TextUtils.isEmpty(WaiMaiBindZhuoTai)) {
                            if (weuse.getZT_ID().equals(WaiMaiBindZhuoTai)) {
                                Toast.makeText(context, "当前桌台为外卖绑定桌台不可以转台", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        String deskName = weuse.getZT_Name();
                        // A desk name ending in "-反" blocks the transfer, and a toast explains
                        // why.
                        if (deskName.endsWith("-反")) {
                            Toast.makeText(context, "当前桌台为反结算桌台不可以转台", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Builder builder = new Builder(Merge_MainActivity.this);
                        builder.setTitle("当前选定桌台为"
                                + weuse.getZT_Name());
                        builder.setNegativeButton("取消", null);
                        // The list has one entry, so which is 0 when that entry is tapped.
                        builder.setItems(new String[]{"转台"},
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case 0:
                                                Toast.makeText(getApplicationContext(), "请选择要换的桌台", Toast.LENGTH_SHORT).show();
                                                // Arms the second step: the next grid tap is treated
                                                // as the target.
                                                change = 2;
                                                // Stores the source desk ID where
                                                // HuanTai.doInBackground reads it as qian_id.
                                                pendingChange.setHt_id(weuse.getZT_ID());
                                                // Simulates a tap on the "empty desks" button, which
                                                // runs onClick and shows only "kong" desks so the
                                                // user picks from free tables.
                                                btn3.performClick();
                                                break;
                                            case 1:

                                                if (weuse.getYd_id() != null) {
                                                    weuse.setDeskstatus(2);
                                                } else {
                                                    if (weuse.getZT_OrderInfo().equals("2")) {
                                                        weuse.setDeskstatus(3);
                                                    } else {
                                                        weuse.setDeskstatus(3);
                                                    }

                                                }
                                                Intent intent = new Intent();
                                                intent.setClass(
                                                        Merge_MainActivity.this,
                                                        MenuTabActivity.class);
                                                intent.putExtra("deskid",
                                                        weuse.getZT_ID());
                                                intent.putExtra("deskStatus",
                                                        weuse.getDeskstatus());
                                                intent.putExtra("deskname", weuse.getZT_Name());
                                                intent.putExtra("yd_id", weuse.getYd_id());
                                                intent.putExtra("deskpeople", weuse.getPeople() + "");
                                                intent.putExtra("erweima", "");
                                                intent.putExtra("tmlc", weuse.getTMLC_ID());
                                                intent.putExtra("MereID", "");
                                                startActivity(intent);
                                                finish();
                                                break;
                                        }
                                    }
                                });
                        builder.create().show();
                    } else {
                        Toast.makeText(getApplicationContext(), "请选择开台桌子", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Step two: the tapped desk becomes the transfer target; position indexes the
                    // same filtered list that the source came from.
                    Weneed weuse2 = base.list.get(position);
                    targetIndex = position;

                    {
                        // The same delivery-bound desk check is applied to the target.
                        String WaiMaiBindZhuoTai = Tools.getPreferencesValue("pellatra", "WaiMaiBindZhuoTai", "");
                        if (!TextUtils.isEmpty(WaiMaiBindZhuoTai)) {
                            if (weuse2.getZT_ID().equals(WaiMaiBindZhuoTai)) {
                                Toast.makeText(context, "当前桌台为外卖绑定桌台不可以转台", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                    Builder builder = new Builder(Merge_MainActivity.this);
                    builder.setTitle("换台");
                    builder.setMessage("确定要从" + weuse.getZT_Name() + "换到"
                            + weuse2.getZT_Name() + "吗?");

                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Logger.w("firstzhuoTai:" + weuse.toString());
                            Logger.w("againzhuoTai:" + weuse2.toString());
                            // 执行换台操作
                            HuanTai huanTai = new HuanTai(weuse, weuse2, SharedData.getguid());
                            // The target ID is passed as params[0]; the source ID is read inside
                            // the task from pendingChange.
                            huanTai.execute(weuse2.getZT_ID());

                            // Disarms right after starting the task, so the next tap starts a new
                            // source selection.
                            change = 1;
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(getApplicationContext(), "转台操作取消",
                                    Toast.LENGTH_SHORT).show();
                            // Cancelling also disarms; the grid stays on the empty-desk filter.
                            change = 1;
                        }
                    });
                    builder.create().show();
                }
            } catch (Exception e) {
                // Any exception in the handler, such as an index out of range, is caught and shown
                // in a toast instead of crashing the screen.
                CommonTool.showtoast(context, "换台异常信息" + e.toString());
            }
        }
    }

    /**
     * Search box listener; only onTextChanged does work.
     */
    class watcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void afterTextChanged1(Editable s) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Every change to the text reruns all three filters on the full deskItems list, so the
            // grid follows each keystroke.
            applyDeskFilters();

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.mer_setting, menu);
        // Relabels the menu's refresh item as refreshing the desks.
        menu.findItem(R.id.refresh).setTitle("刷新桌台");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                // Reloads the desks; this has the same effect as a pull-to-refresh.
                new LoadDesksTask(inputSearch).execute();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void OnTagRead(Intent intent) {
        // beginRead is called before the two readData calls and endRead after them; each block
        // read is printed as hex.
        nfcTool.beginRead();

        byte[] data = nfcTool.readData(0, 0);
        System.out.println(nfcTool.bytesToHexString(data));

        byte[] data1 = nfcTool.readData(5, 3);
        System.out.println(nfcTool.bytesToHexString(data1));

        nfcTool.endRead();

        // Closes the read prompt if one is showing.
        if (readTagDialog != null) {
            readTagDialog.dismiss();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The pull-to-refresh header stays visible until LoadDesksTask.onPostExecute calls
        // onHeaderRefreshComplete.
        new LoadDesksTask(inputSearch).execute();
    }

}
