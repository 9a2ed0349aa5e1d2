/*
 * Shows a grid of opened desks fetched from a remote service and lets the user narrow it by floor
 * tab, by desk scope (own or everyone's) and by a search keyword. onCreate sets up the filter
 * buttons and starts Ztinfo. Its background step fetches every desk; onPostExecute then sorts them
 * into SharedData.Allzt, splits out KtArray and AllktArray, rebuilds the floor tabs and calls
 * applyDeskFilters. The three filters live in fields (ChangeId, currentDeskScopeFilter, the search
 * text), and every change reruns applyDeskFilters against the last loaded arrays. The menu refresh
 * item and pull-down both rerun Ztinfo.
 */
package com.pellatra.tuicai;

import android.app.Dialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.BaseActivity;
import com.pellatra.entity.TingMianLouCen;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.PullToRefreshView;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.SharedData;
import com.pellatra.newentity.BaseZhuoTaiView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tc_MainActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Scope values stored in currentDeskScopeFilter; "my" makes applyDeskFilters read KtArray, and
     * any other value makes it read AllktArray.
     */
    private static final String DESK_SCOPE_MY = "my";
    private static final String DESK_SCOPE_ALL = "all";
    Button serchvisble, clear;
    LinearLayout layout1;
    EditText inputSearch;
    GridView gvDesks;
    TuiCaiadapter adapter;
    TextView title;
    /**
     * ZtArray holds every desk from the last fetch; KtArray and AllktArray are filled in
     * onPostExecute and stay null until the first successful load.
     */
    JSONArray ZtArray, KtArray, AllktArray;
    /**
     * Last filtered result, replaced wholesale on each applyDeskFilters call.
     */
    JSONArray FiltArray = new JSONArray();
    ArrayList<TingMianLouCen> tmlc = new ArrayList<TingMianLouCen>();
    Button btnAllFloor, btnMyDesk, btnAllDesk;
    private LinearLayout llTmlcTabs;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Floor tab buttons keyed by TMLC_ID, used to highlight the tab matching ChangeId.
     */
    private Map<String, Button> tmlcTabButtons = new HashMap<String, Button>();
    private String currentDeskScopeFilter = DESK_SCOPE_MY;
    /**
     * Set after the first successful load so repeated refreshes attach only one search watcher;
     * without it each reload would add another listener and rerun filtering once more per
     * keystroke.
     */
    private boolean hasBoundSearchWatcher = false;


    /**
     * Selected floor id; empty means no floor filter.
     */
    String ChangeId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desks);
        title = (TextView) findViewById(R.id.title);
        title.setText("催菜/移菜/退菜");
        gvDesks = (GridView) findViewById(R.id.gv_desks);
        layout1 = (LinearLayout) findViewById(R.id.liner1);
        layout1.setVisibility(View.VISIBLE);
        llTmlcTabs = (LinearLayout) findViewById(R.id.ll_tmlc_tabs);
        inputSearch = (EditText) findViewById(R.id.inputSearch);
        serchvisble = (Button) findViewById(R.id.btn_ss);
        serchvisble.setVisibility(View.GONE);
        clear = (Button) findViewById(R.id.clearbtn);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        findViewById(R.id.diancai).setVisibility(View.GONE);
        findViewById(R.id.btn_banCi).setVisibility(View.GONE);

        btnAllFloor = (Button) findViewById(R.id.btn_all_desks);
        btnMyDesk = (Button) findViewById(R.id.btn_empty);
        btnAllDesk = (Button) findViewById(R.id.btn_area);
        Button btnBill = (Button) findViewById(R.id.btn_bill);
        Button btnClose = (Button) findViewById(R.id.btn_close);
        Button btnBooked = (Button) findViewById(R.id.btn_booked);
        // The bill, close and booked buttons are hidden, and the row holding btnMyDesk gets a
        // weight sum of 2, so its children's layout weights are measured against 2.
        btnBill.setVisibility(View.GONE);
        btnClose.setVisibility(View.GONE);
        btnBooked.setVisibility(View.GONE);
        ((LinearLayout) btnMyDesk.getParent()).setWeightSum(2f);
        btnAllFloor.setText("全部");
        clearButtonShadow(btnAllFloor);
        btnAllFloor.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_status_all).setVisibility(View.GONE);
        btnMyDesk.setText("本人开台");
        btnAllDesk.setText("全部开台");

        clear.setOnClickListener(this);
        btnAllFloor.setOnClickListener(this);
        btnMyDesk.setOnClickListener(this);
        btnAllDesk.setOnClickListener(this);
        serchvisble.setOnClickListener(this);

        // Styles the buttons for the defaults before any data arrives: the empty ChangeId
        // highlights the all-floors button and the "my" scope highlights btnMyDesk.
        updateFilterButtonState();
        // The grid stays empty until this load finishes, since applyDeskFilters first runs in
        // onPostExecute.
        new Ztinfo(inputSearch).execute();

    }

    @Override
    public void onClick(View view) {
        // The floor and scope buttons each change one filter and keep the others, so picking a
        // scope keeps the chosen floor and keyword.
        if (view == btnAllFloor) {
            selectTmlcFilter("");
        } else if (view == btnMyDesk) {
            Log.d("当前位置", "本人已开桌台");
            selectDeskScopeFilter(DESK_SCOPE_MY);
        } else if (view == btnAllDesk) {
            Log.d("当前位置", "全部已开桌台");
            selectDeskScopeFilter(DESK_SCOPE_ALL);
        } else if (view == serchvisble) {
            if (layout1.getVisibility()==View.GONE)
            {
                layout1.setVisibility(View.VISIBLE);
            }else{
                layout1.setVisibility(View.GONE);
            }
        } else if (view == clear) {
            inputSearch.setText("");
        }
    }

    private void updateFilterButtonState() {
        // An empty ChangeId means no floor filter, so the "all" button counts as selected.
        updateFilterButtonStyle(btnAllFloor, TextUtils.isEmpty(ChangeId));
        updateFilterButtonStyle(btnMyDesk, DESK_SCOPE_MY.equals(currentDeskScopeFilter));
        updateFilterButtonStyle(btnAllDesk, DESK_SCOPE_ALL.equals(currentDeskScopeFilter));
        // A floor tab is highlighted when its TMLC_ID equals ChangeId, so with an empty ChangeId
        // no tab is highlighted unless a floor id is itself empty.
        for (String key : tmlcTabButtons.keySet()) {
            updateFilterButtonStyle(tmlcTabButtons.get(key), key.equals(ChangeId));
        }
    }

    private void updateFilterButtonStyle(Button button, boolean isSelected) {
        if (button == null) return;
        button.setSelected(isSelected);
        button.setTextColor(getResources().getColor(isSelected ? R.color.orangenew : R.color.black));
    }

    /**
     * Rebuilds the tabs from SharedData.tmlc on every load; removing the old views and clearing
     * the map first keeps a reload from stacking duplicate tabs. Each click listener captures its
     * own final louCen, so the tab selects that floor's id. If two floors share a TMLC_ID, the
     * later button replaces the earlier one in the map, so the earlier tab is shown but never
     * highlighted.
     */
    private void buildFloorFilterTabs() {
        if (llTmlcTabs == null) return;
        llTmlcTabs.removeAllViews();
        tmlcTabButtons.clear();
        for (int i = 0; i < SharedData.tmlc.size(); i++) {
            final TingMianLouCen louCen = SharedData.tmlc.get(i);
            Button btnTab = new Button(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dpToPx(36));
            params.rightMargin = dpToPx(10);
            btnTab.setLayoutParams(params);
            btnTab.setMinWidth(dpToPx(72));
            btnTab.setMinimumWidth(dpToPx(72));
            btnTab.setMinHeight(0);
            btnTab.setMinimumHeight(0);
            btnTab.setPadding(dpToPx(14), 0, dpToPx(14), 0);
            btnTab.setSingleLine(true);
            btnTab.setText(louCen.TMLC_Name);
            btnTab.setTextSize(15);
            btnTab.setBackgroundResource(R.drawable.bg_desk_floor_chip);
            clearButtonShadow(btnTab);
            btnTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTmlcFilter(louCen.TMLC_ID);
                }
            });
            llTmlcTabs.addView(btnTab);
            tmlcTabButtons.put(louCen.TMLC_ID, btnTab);
        }
        // Restyles so the tab matching the kept ChangeId is highlighted after the rebuild.
        updateFilterButtonState();
    }

    private int dpToPx(int dp) {
        // Scales by screen density and rounds: at density 1.5, 36 dp gives 54 px and 10 dp gives
        // 15 px; at density 2.0, 36 dp gives 72 px.
        return Math.round(getResources().getDisplayMetrics().density * dp);
    }

    private void clearButtonShadow(Button button) {
        if (button == null) return;
        // State list animator, elevation and translationZ exist only from API 21, so older
        // versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setStateListAnimator(null);
            button.setElevation(0f);
            button.setTranslationZ(0f);
        }
    }

    private void selectTmlcFilter(String tmlcId) {
        // A null id is stored as empty, which applyDeskFilters treats as all floors.
        ChangeId = tmlcId == null ? "" : tmlcId;
        applyDeskFilters();
    }

    private void selectDeskScopeFilter(String scope) {
        currentDeskScopeFilter = scope;
        applyDeskFilters();
    }

    /**
     * Rebuilds the grid from the array chosen by scope, keeping an item only when it matches both
     * the floor and the keyword. Example: ChangeId "3" with keyword "a1" keeps a desk with TMLC_ID
     * "3" and ZT_Name "A1" but drops one with TMLC_ID "4". Before the first load the source is
     * null and the grid gets an empty adapter. Null entries are skipped, and a JSONException on
     * one item is logged without stopping the scan.
     */
    private void applyDeskFilters() {
        JSONArray sourceArray = DESK_SCOPE_MY.equals(currentDeskScopeFilter) ? KtArray : AllktArray;
        JSONArray filterDesk = new JSONArray();
        String keyword = inputSearch == null ? "" : inputSearch.getText().toString().trim();
        if (sourceArray != null) {
            for (int i = 0; i < sourceArray.length(); i++) {
                try {
                    if (!sourceArray.isNull(i)) {
                        JSONObject item = sourceArray.getJSONObject(i);
                        boolean matchFloor = TextUtils.isEmpty(ChangeId) || ChangeId.equals(item.optString("TMLC_ID"));
                        boolean matchKeyword = matchDeskKeyword(item, keyword);
                        if (matchFloor && matchKeyword) {
                            filterDesk.put(item);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        FiltArray = filterDesk;
        // A new adapter is set on each call rather than the old one being updated.
        adapter = new TuiCaiadapter(context, filterDesk);
        gvDesks.setAdapter(adapter);
        updateFilterButtonState();
    }

    private boolean matchDeskKeyword(JSONObject item, String keyword) {
        if (TextUtils.isEmpty(keyword)) return true;
        // Name, code and short name are joined with no separator and lowercased, so matching
        // ignores case and can span fields: name "A1" and code "05" give "a105", which contains
        // "105". Missing keys add empty text through optString.
        String searchText = (item.optString("ZT_Name") + item.optString("ZT_Code") + item.optString("ZT_ShortName")).toLowerCase();
        return searchText.contains(keyword.toLowerCase());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.zk_setting, menu);
        menu.findItem(R.id.refresh).setTitle("刷新桌台");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int res = item.getItemId();
        // Returns true for every item, including ones other than refresh.
        if (res == R.id.refresh) {
            new Ztinfo(inputSearch).execute();
        }
        return true;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down reruns the same load; onPostExecute ends the refresh animation.
        new Ztinfo(inputSearch).execute();
    }


    /**
     * Refilters on every text change through onTextChanged, so the grid follows each keystroke;
     * the other callbacks do nothing.
     */
    class watcher implements TextWatcher {
        public void afterTextChanged1(Editable editable) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            applyDeskFilters();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Carries the outcome from doInBackground to onPostExecute: body "异常" marks failure and ""
     * marks success.
     */
    public class info {
        private String body;
        private ArrayList<TingMianLouCen> tmlcList;

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public ArrayList<TingMianLouCen> getT() {
            return tmlcList;
        }

        public void setT(ArrayList<TingMianLouCen> tmlcList) {
            this.tmlcList = tmlcList;
        }
    }

    /**
     * Desk load task: onPreExecute shows a loading dialog, doInBackground fetches and converts the
     * desk list, and onPostExecute dismisses the dialog and rebuilds the filter data on the UI
     * thread.
     */
    class Ztinfo extends AsyncTask<String, String, Tc_MainActivity.info> {
        Dialog pDialog;
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/BaseService.asmx";
        public String WEB_SERVICE_YUDING = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/YuDingService.asmx";
        EditText inputSearch;

        public Ztinfo(EditText inputSearch) {
            this.inputSearch = inputSearch;
        }

        @Override
        protected Tc_MainActivity.info doInBackground(String... str) {
            Tc_MainActivity.info info = new Tc_MainActivity.info();
            try {
                String result = RemoteTool.callRemote(context, "ListAllZhuoTai", null);
                // Converts the reply into BaseZhuoTaiView objects and then into a JSON array,
                // stored in the activity field that onPostExecute reads later.
                ZtArray = RemoteTool.convertListToJson(RemoteTool.toObjectList(result, BaseZhuoTaiView.class, true));
                // Keeps a reference to the shared floor list; the tabs themselves are built from
                // SharedData.tmlc.
                tmlc = (ArrayList<TingMianLouCen>) SharedData.tmlc;
                info.setT(tmlc);
                info.setBody("");
            } catch (Exception e) {
                // Any exception, including a failed call or conversion, marks the result as
                // failed.
                info.setBody("异常");
                Log.e("错误日志信息", e.toString());
            }
            return info;
        }
        @Override
        protected void onPostExecute(Tc_MainActivity.info info) {
            // Dismissing the dialog and ending the pull refresh come before the outcome check, so
            // both also end on failure.
            pDialog.dismiss();
            mPullToRefreshView.onHeaderRefreshComplete();
            // On failure the arrays and grid keep their previous contents.
            if (info.getBody().equals("异常")) {
                CommonTool.showtoast(context, "数据异常");
            } else {
                SharedData.Allzt = new JSONArray();
                // Sorted through RemoteTool on the DisplayID key and kept in SharedData.Allzt,
                // where other code sharing SharedData can read it.
                SharedData.Allzt = RemoteTool.sortJsonArrayByDate(ZtArray,"DisplayID");
                try {
                    // Keeps only desks with ZT_OrderInfo "2" or "5" whose Operator_Id equals the
                    // current operator. A record missing either key is skipped and the scan goes on.
                    KtArray = new JSONArray();
                    for (int i = 0; i < SharedData.Allzt.length(); i++) {
                        JSONObject item = (JSONObject) SharedData.Allzt.get(i);
                        if (item.optString("ZT_OrderInfo").equals("2") || item.optString("ZT_OrderInfo").equals("5")) {
                            if (item.has("Operator_Id") && item.optString("Operator_Id").equals(SharedData.operatorId)) {
                                KtArray.put(item);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // Same ZT_OrderInfo test as above but without the operator check, so every
                    // desk in KtArray is also in AllktArray.
                    AllktArray = new JSONArray();
                    for (int i = 0; i < SharedData.Allzt.length(); i++) {
                        JSONObject item = (JSONObject) SharedData.Allzt.get(i);
                        if (item.optString("ZT_OrderInfo").equals("2") || item.optString("ZT_OrderInfo").equals("5")) {
                            AllktArray.put(item);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Tabs are rebuilt before filtering, and applyDeskFilters reapplies the current
                // floor, scope and keyword to the new data, so selections survive a refresh; a
                // ChangeId whose floor has vanished keeps filtering with no tab highlighted.
                buildFloorFilterTabs();
                applyDeskFilters();
                if (!hasBoundSearchWatcher) {
                    inputSearch.addTextChangedListener(new watcher());
                    hasBoundSearchWatcher = true;
                }

            }
            // Shown on both outcomes, so a failure shows the error toast and then this one.
            Toast.makeText(getApplicationContext(), "加载成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {
            // Created here on the UI thread; onPostExecute dismisses it.
            pDialog = CreatDialog.createLoadingDialog(context, "加载桌台数据······");
            pDialog.show();
        }
    }
}
