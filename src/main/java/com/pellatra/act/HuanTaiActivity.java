/*
 * Lets the user move an open or settled table's order onto another table, picked from a grid of
 * tables loaded from the server. initData builds the views and starts LoadDesksTask. That task
 * calls the remote "ListAllZhuoTai" method and turns each returned table into a Weneed tagged
 * "kong", "yd", "kt" or "jz" in allDesks. It also picks out the source table named by the "zt_id"
 * extra as firstzhuoTai. The filter buttons, area popup, area dialog and search box each derive a
 * shown list (usedesk or uenee) from allDesks and wrap it in a fresh MDadapter stored in base.
 * Tapping a grid item asks for confirmation and runs HuanTai, which calls the remote "HuanTai"
 * method and, on "success", rewrites the matching local LocalLineModel, swaps the two tables'
 * tags, optionally prints a slip, posts an event and finishes.
 */
package com.pellatra.act;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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
import com.pellatra.andex.Utils;
import com.pellatra.entity.Desk;
import com.pellatra.entity.TingMianLouCen;
import com.pellatra.entity.Weneed;
import com.pellatra.entity.YudingZT;
import com.pellatra.events.CommentEvent;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.ModularizedActivity;
import com.pellatra.lib.NfcTool;
import com.pellatra.lib.PullToRefreshView;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.merge.MDadapter;
import com.pellatra.merge.YudingZTjson;
import com.pellatra.model.LocalLineModel;
import com.pellatra.model.LocalLineModel_Table;
import com.pellatra.newentity.BaseZhuoTaiView;
import com.pellatra.order.TmlcAdapter;
import com.pellatra.print.DanJu.ZhuangTaiDanJu;
import com.pellatra.print.PrinterFactory;
import com.pellatra.utils.CommonUtils;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * The task classes, listeners and filters share the list, adapter and dialog fields below, and all
 * of them are reassigned from the UI thread.
 */
public class HuanTaiActivity extends ModularizedActivity implements View.OnClickListener, NfcTool.OnTagReadListener, PullToRefreshView.OnHeaderRefreshListener {
    ListView listView;
    LinearLayout layout, layout1;
    Button serchvisble, clear, btn3, serchinvible;
    GridView gridView1;
    EditText inputSearch;
    Dialog pDialog;
    TextView title;
    Weneed firstzhuoTai, weuse;
    MDadapter base;
    private PullToRefreshView mPullToRefreshView;
    PopupWindow popupWindow;
    int houIndex, qian, change = 2;
    String hou_id, qian_id;
    String TM_id[] = null;
    /**
     * Passed to every MDadapter. findkai and findkong reuse it as their loop variable, and the
     * click handler sets it to the source table before HuanTai reads its ht_id.
     */
    Weneed selectedDesk = new Weneed(null, null, null, null, null, null, null);
    ArrayList<YudingZT> yudingZtList = new ArrayList<YudingZT>();
    ArrayList<Desk> desk = new ArrayList<Desk>();
    ArrayList<TingMianLouCen> tmlc = new ArrayList<TingMianLouCen>();
    /**
     * Rebuilt on each load. It is the source for every filter, for area selection and for the
     * search box.
     */
    ArrayList<Weneed> allDesks = new ArrayList<Weneed>();//全部桌台
    ArrayList<Weneed> kong = new ArrayList<Weneed>();
    /**
     * The list currently chosen by the filter mode. HuanTai passes it to exchange, so the tag swap
     * only touches tables present in it.
     */
    ArrayList<Weneed> usedesk = new ArrayList<Weneed>();
    ArrayList<String> tmid = new ArrayList<String>();
    ArrayList<String> tmname = new ArrayList<String>();
    ArrayList<Weneed> tmlcDesks = new ArrayList<Weneed>();
    /**
     * The list most recently produced by a filter or by search.
     */
    ArrayList<Weneed> uenee = new ArrayList<Weneed>();
    // NFC识别
    AlertDialog readTagDialog;
    NfcTool nfcTool;

    GridView tmlcgrildview;
    private TableLayout mytablayout;
    private PopupWindow mypopupWindow;
    /**
     * Area id chosen in the popup. An empty string stands for the "全部" entry, meaning all areas.
     */
    String ChangeId = "";
    private List<TingMianLouCen> Atmlc = new ArrayList<TingMianLouCen>();
    /**
     * Filter mode flags that LoadDesksTask reads to reapply the same filter after a refresh.
     * selectkongtai starts true, so the first load shows empty tables.
     */
    private boolean selecttmlc = false;
    private boolean selectkongtai = true;

    /**
     * ZT_ID of the table being moved from, taken from the launching intent.
     */
    private String zt_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDesk sets zt_id after the load has started. This still works because the task's
        // onPostExecute runs on the main thread only after onCreate has returned.
        setContentView(R.layout.activity_huaitai_desks);
        initData();
        initDesk();
    }

    private void initData() {
        WebServiceTool.init();
        title = (TextView) findViewById(R.id.title);
        title.setText("转台");
        gridView1 = (GridView) findViewById(R.id.gv_desks);
        layout1 = (LinearLayout) findViewById(R.id.liner1);
        mytablayout = (TableLayout) findViewById(R.id.mytablayout);

        gridView1.setOnItemClickListener(new cilck());

        btn3 = (Button) findViewById(R.id.btn_area);
        inputSearch = (EditText) findViewById(R.id.inputSearch);
        serchvisble = (Button) findViewById(R.id.btn_ss);
        clear = (Button) findViewById(R.id.clearbtn);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);

        serchvisble.setOnClickListener(this);
        clear.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn3.setText("空桌台");
        // First load. The search watcher is attached only when a load succeeds.
        new LoadDesksTask(inputSearch).execute();
        initPopWindow();

    }

    private void initDesk() {
        Toast.makeText(getApplicationContext(), "请选择要换的桌台", Toast.LENGTH_SHORT).show();
        change = 2;
        // If the extra is absent or matches no open or settled table, firstzhuoTai stays the empty
        // Weneed created below.
        zt_id = getIntent().getStringExtra("zt_id");
        firstzhuoTai = new Weneed();
    }


    @Override
    public void onClick(View v) {

        // The search and clear buttons are also registered here, but only the area button has a
        // branch, so clicks on them do nothing.
        if (v.getId() == R.id.btn_area) {
            selectkongtai = true;
            selecttmlc = false;
            Log.d("当前位置", "空桌台");
            btn3.setBackgroundResource(R.drawable.xml_desk_tab_selected);
            btn3.setTextColor(Color.parseColor("#EC641E"));
            // Switches the grid to empty tables only, i.e. entries tagged "kong"; reserved "yd"
            // tables are left out.
            usedesk = findkong(allDesks);
            uenee = usedesk;
            base = new MDadapter(usedesk, HuanTaiActivity.this, selectedDesk);
            gridView1.setAdapter(base);
        }
    }

    /**
     * Inflates the area picker once. showPop fills its grid each time it opens.
     */
    private void initPopWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.tmlc_layout, null);
        mypopupWindow = new PopupWindow(layout, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        mypopupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));  //要为popupwindow设置一个背景才有效
        tmlcgrildview = (GridView) layout.findViewById(R.id.grildview_tmlc);
    }

    /**
     * Shows the area picker below v and rebuilds its entries from SharedData.tmlc plus a trailing
     * "全部" entry with an empty id. With two areas, positions 0 and 1 are those areas and position
     * 2 means all tables.
     */
    public void showPop(View v, int x, int y) {
        mypopupWindow.showAsDropDown(v, x, y);
        //设置popupwindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        mypopupWindow.setFocusable(true);
        //设置popupwindow可获取焦点
        mypopupWindow.setOutsideTouchable(false);
        mypopupWindow.update();
        Atmlc = new ArrayList<>();
        for (int i = 0; i < SharedData.tmlc.size(); i++) {
            TingMianLouCen vaule = SharedData.tmlc.get(i);
            Atmlc.add(vaule);
        }
        TingMianLouCen tingMianLouCen = new TingMianLouCen();
        tingMianLouCen.TMLC_Name = "全部";
        tingMianLouCen.TMLC_ID = "";
        Atmlc.add(tingMianLouCen);
        TmlcAdapter adapter = new TmlcAdapter(context, Atmlc);
        tmlcgrildview.setAdapter(adapter);
        tmlcgrildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing an area replaces the grid with that area's tables but does not change
                // the selectkongtai or selecttmlc flags.
                TingMianLouCen tin_tin = Atmlc.get(position);
                ChangeId = tin_tin.TMLC_ID;
                tmlcDesks = new ArrayList<Weneed>();
                for (int i = 0; i < allDesks.size(); i++) {
                    Weneed weneed = allDesks.get(i);
                    if (weneed.getTMLC_ID().equals(tin_tin.TMLC_ID)) {
                        tmlcDesks.add(weneed);
                    }
                }

                // For the "全部" entry the id filter above only catches tables with an empty area
                // id, so the whole allDesks list is used instead.
                if (!ChangeId.equals("")) {
                    usedesk = tmlcDesks;
                    uenee = tmlcDesks;
                } else {
                    usedesk = allDesks;
                    uenee = allDesks;
                }
                base = new MDadapter(usedesk, HuanTaiActivity.this, selectedDesk);
                gridView1.setAdapter(base);
                mypopupWindow.dismiss();



            }
        });
    }

    /*换台*/
    class HuanTai extends AsyncTask<String, String, info> {
        String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
        Weneed weuse, weuse1;
        String guid;
        String responseText;

        public HuanTai(Weneed weuse, Weneed weuse1, String guid) {
            this.weuse = weuse;
            this.weuse1 = weuse1;
            this.guid = guid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stores the loading dialog in the shared pDialog field, so whichever task started
            // last owns the reference that gets dismissed.
            pDialog = CreatDialog.createLoadingDialog(context, "正在换台中······");
            pDialog.show();
        }

        @Override
        protected HuanTaiActivity.info doInBackground(String... params) {
            info info = new info();
            hou_id = params[0];
            // ht_id was copied from firstzhuoTai's ZT_ID by the click handler just before this
            // task was created.
            qian_id = selectedDesk.getHt_id();
            try {
                // Remote argument order is source id, target id, operator id, guid. The response
                // is reduced to its string form and compared with "success" afterwards.
                responseText = RemoteTool.callRemote(context, "HuanTai", new String[]{qian_id, hou_id, Share.operatorId, guid}).toString();
                info.setBody("");

            } catch (Exception e) {
                e.printStackTrace();
                info.setBody("异常");
                // A failed call is shown to the user as this marker text through the toast below.
                responseText = "异常";
            }
            return info;
        }

        @Override
        protected void onPostExecute(info info) {
            super.onPostExecute(info);
            pDialog.dismiss();
            // Any reply other than "success" is only toasted, and the activity stays open so
            // another table can be tried.
            if (!responseText.equals("success")) {
                CommonTool.showtoast(context, responseText);
            } else if (qian_id != hou_id && responseText.equals("success")) {
                // Looks up one locally stored record whose comma-joined table list contains the
                // source id as a substring and takes the first match.
                LocalLineModel localLineModel = SQLite.select().from(LocalLineModel.class).where(LocalLineModel_Table.allzhuotaiid.like("%" + qian_id + "%")).querySingle();
                List<String> stringList;
                if (localLineModel != null) {
                    stringList = Arrays.asList(localLineModel.getAllzhuotaiid().split(","));
                    // If CommonTool.isNull judges the list empty, this returns before the grid
                    // update, success toast, print, event and finish.
                    if (CommonTool.isNull(stringList)) {
                        return;
                    }
                    // The record's main table id moves to the target only when it was the source
                    // table.
                    if (localLineModel.getZhuotaiid().equals(qian_id)) {
                        localLineModel.setZhuotaiid(hou_id);
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    // Rebuilds the comma list, replacing every entry equal to the source id. For
                    // example, "A1,B2,C3" with source "B2" and target "D4" becomes "A1,D4,C3",
                    // with no trailing comma.
                    for (int i = 0; i < stringList.size(); i++) {
                        String s = stringList.get(i);
                        if (s.equals(qian_id)) {
                            s = hou_id;
                        }
                        if (stringList.size() - 1 == i) {
                            stringBuilder.append(s);
                        } else {
                            stringBuilder.append(s);
                            stringBuilder.append(",");
                        }
                    }
                    localLineModel.setAllzhuotaiid(stringBuilder.toString());
                    localLineModel.save();
                }
                // Swaps the state tags so the grid reflects the move before the activity closes.
                exchange(usedesk, weuse, weuse1);
                base.notifyDataSetChanged();
                gridView1.setAdapter(base);
                CommonTool.showtoast(getApplicationContext(), "转台成功");
                // Prints a transfer slip on the local printer only when local printing is enabled.
                if (CommonUtils.isLocalPrint) {
                    ZhuangTaiDanJu zhuangTaiDanJu = new ZhuangTaiDanJu();
                    String zhuanTaiInfo = zhuangTaiDanJu.getZhuanTaiInfo(weuse, weuse1);
                    PrinterFactory.getPrinter(context).printForThread(zhuanTaiInfo);
                }
                // Tells subscribers a transfer happened, with code 301, then closes this screen.
                EventBus.getDefault().post(new CommentEvent("huanTai", 301));
                finish();
            }
        }
    }

    /**
     * Finds both tables' positions in the list by ZT_ID, with 10000 meaning not found. It then
     * swaps their B tags and writes each table back at its found position. Example: source "kt"
     * and target "kong" end as source "kong" and target "kt". A table that is not in the list
     * still gets its tag changed on the object itself.
     */
    private void exchange(ArrayList<Weneed> weneed, Weneed touser, Weneed tothis) {
        int use = 10000;
        int use1 = 10000;
        for (int i = 0; i < weneed.size(); i++) {
            if (touser.getZT_ID() == weneed.get(i).getZT_ID()) {
                use = i;
            }
            if (tothis.getZT_ID() == weneed.get(i).getZT_ID()) {
                use1 = i;
            }
        }
        String b1 = tothis.getB();
        String b2 = touser.getB();
        touser.setB(b1);
        tothis.setB(b2);
        if (use != 10000) {
            weneed.set(use, touser);
        }
        if (use1 != 10000) {
            weneed.set(use1, tothis);
        }
    }

    /**
     * Carries a background result to onPostExecute. body is "" on success; "ss" marks a failed
     * table load and "异常" a failed transfer.
     */
    public class info {
        private ArrayList<YudingZT> i;
        private ArrayList<Desk> d;
        private String body;
        private ArrayList<TingMianLouCen> t;

        public ArrayList<YudingZT> getI() {
            return i;
        }

        public void setI(ArrayList<YudingZT> i) {
            this.i = i;
        }

        public ArrayList<Desk> getD() {
            return d;
        }

        public void setD(ArrayList<Desk> d) {
            this.d = d;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public ArrayList<TingMianLouCen> getT() {
            return t;
        }

        public void setT(ArrayList<TingMianLouCen> t) {
            this.t = t;
        }
    }

    class LoadDesksTask extends AsyncTask<String, String, info> {
        EditText inputSearch;
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/BaseService.asmx";
        public String WEB_SERVICE_YUDING = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/YuDingService.asmx";

        public LoadDesksTask(EditText inputSearch) {
            this.inputSearch = inputSearch;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "正在加载数据······");
            pDialog.show();
        }

        @Override
        protected info doInBackground(String... params) {
            info info = new info();
            try {
                // Fetches all tables, maps them to BaseZhuoTaiView objects, then converts them
                // back to a JSON array so the YudingZTjson parser can read the text.
                JSONArray result = RemoteTool.convertListToJson(RemoteTool.toObjectList(RemoteTool.callRemote(context, "ListAllZhuoTai", null), BaseZhuoTaiView.class, true));
                // Area list comes from shared data, not from this call. If it is not an ArrayList,
                // the cast throws and the load is reported as failed.
                tmlc = (ArrayList<TingMianLouCen>) SharedData.tmlc;
                yudingZtList = new ArrayList<YudingZT>();
                yudingZtList = addData(result.toString());
                info.setI(yudingZtList);
                info.setT(tmlc);
                info.setBody("");
            } catch (Exception e) {
                // Any exception during fetch or parse is reported through the "ss" marker.
                info.setBody("ss");
            }
            return info;
        }


        /**
         * The parser is built around the current field list and returns the list it parsed from
         * the JSON text.
         */
        public ArrayList<YudingZT> addData(String result) {
            YudingZTjson yudingZTjson = new YudingZTjson(yudingZtList);
            ArrayList<YudingZT> yudingZtList = yudingZTjson.jxjson(result);
            return yudingZtList;
        }

        @Override
        protected void onPostExecute(HuanTaiActivity.info info) {
            pDialog.dismiss();
            // Stops the pull-to-refresh header on both success and failure.
            mPullToRefreshView.onHeaderRefreshComplete();
            // Cleared before the failure check. After a failed load the grid keeps its old
            // adapter, but search then has no tables to match.
            allDesks = new ArrayList<Weneed>();//全部桌台

            if (info.getBody().equals("ss")) {
                Toast.makeText(HuanTaiActivity.this, "服务器访问异常", Toast.LENGTH_LONG).show();
            } else {
                ArrayList<TingMianLouCen> tm = info.getT();
                tmid = new ArrayList<String>();
                tmname = new ArrayList<String>();
                // tmid and tmname are filled at the same indexes, so position i in either list
                // refers to the same area; dilog relies on this.
                for (int i = 0; i < tm.size(); i++) {
                    TingMianLouCen tingMianLouCen = tm.get(i);
                    tmid.add(i, tingMianLouCen.TMLC_ID);
                    tmname.add(i, tingMianLouCen.TMLC_Name);
                }

                yudingZtList = info.getI();

                for (int i = 0; i < yudingZtList.size(); i++) {
                    YudingZT yudingZT = yudingZtList.get(i);
                    // Order state codes map to tags: 0 gives "kong", or "yd" when a reservation
                    // guid is present; 2 gives "kt" (open); 5 gives "jz" (settled). Tables with
                    // any other code are left out of allDesks.
                    if (yudingZT.ZT_OrderInfo == 0) {

                        Weneed weneed = new Weneed(yudingZT.ZT_Name, null, null, null, null, null, yudingZT.ZT_ID);
                        weneed.setTMLC_ID(yudingZT.TMLC_ID);
                        weneed.setZT_OrderInfo("" + yudingZT.ZT_OrderInfo);
                        weneed.setZT_quickCode(yudingZT.ZT_ShortName);
                        weneed.setB("kong");
                        if (!Utils.isEmpty(yudingZT.YD_Guid)) {
                            weneed.setYD_EatTime(yudingZT.YD_EatTime);
                            weneed.setB("yd");
                            weneed.setYd_id(yudingZT.YD_Guid);
                        }
                        allDesks.add(weneed);
                    } else if (yudingZT.ZT_OrderInfo == 2) {//开台
                        Weneed weneed = new Weneed(yudingZT.ZT_Name, null, null, null, null, null, yudingZT.ZT_ID);
                        weneed.setTMLC_ID(yudingZT.TMLC_ID);
                        weneed.setB("kt");
                        weneed.setZT_quickCode(yudingZT.ZT_ShortName);
                        weneed.setZT_OrderInfo("" + yudingZT.ZT_OrderInfo);
                        weneed.setPeople(yudingZT.PeopleNum);
                        allDesks.add(weneed);
                        // Only an open or settled table can become the source table firstzhuoTai.
                        if (yudingZT.ZT_ID.equals(zt_id)) {
                            firstzhuoTai = weneed;
                            Logger.w("Yibu1:" + selectedDesk.toString());
                        }
                    } else if (yudingZT.ZT_OrderInfo == 5) {//结帐
                        Weneed weneed = new Weneed(yudingZT.ZT_Name, null, null, null, null, null, yudingZT.ZT_ID);
                        weneed.setTMLC_ID(yudingZT.TMLC_ID);
                        weneed.setB("jz");
                        weneed.setZT_quickCode(yudingZT.ZT_ShortName);
                        weneed.setZT_OrderInfo("" + yudingZT.ZT_OrderInfo);
                        weneed.setPeople(yudingZT.PeopleNum);
                        allDesks.add(weneed);
                        if (yudingZT.ZT_ID.equals(zt_id)) {
                            firstzhuoTai = weneed;
                            Logger.w("Yibu1:" + selectedDesk.toString());
                        }
                    }

                }
                // Reapplies the current filter mode. In area mode with an empty ChangeId,
                // tmlcDesks becomes allDesks but usedesk keeps its previous list.
                if (selectkongtai) {
                    usedesk = findkong(allDesks);
                } else if (selecttmlc) {
                    tmlcDesks = new ArrayList<Weneed>();
                    if (ChangeId.equals("")) {
                        tmlcDesks = allDesks;
                    } else {
                        for (int i = 0; i < allDesks.size(); i++) {
                            Weneed weneed = allDesks.get(i);
                            if (weneed.getTMLC_ID().equals(ChangeId)) {
                                tmlcDesks.add(weneed);
                            }
                        }
                        usedesk = tmlcDesks;
                    }
                } else {
                    usedesk = findkai(allDesks);
                }

                base = new MDadapter(usedesk, HuanTaiActivity.this, selectedDesk);
                gridView1.setAdapter(base);

                uenee = usedesk;
                // Runs after every successful load, so each refresh adds another watcher to the
                // same field, and each one rebuilds the grid from the typed text.
                inputSearch.addTextChangedListener(new watcher());
            }
        }
    }

    /**
     * Filters allDesks, not the current filter's list, by the typed text. Empty text matches every
     * table.
     */
    class watcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence chaSequence, int arg1,
                                  int arg2, int arg3) {
            String search = chaSequence.toString();
            Weneed use;
            uenee = new ArrayList<Weneed>();
            for (int i = 0; i < allDesks.size(); i++) {
                use = allDesks.get(i);
                // The text is quoted, so regex characters match literally, and case is ignored.
                Pattern p = Pattern.compile(Pattern.quote(search), Pattern.CASE_INSENSITIVE);
                // Name and short code are joined before matching. With name "A1" and code "ya",
                // the text "1Y" matches across the join of "A1ya".
                Matcher m = p.matcher(use.getZT_Name() + use.getZT_quickCode());//合并按名字和拼音搜索
                if (m.find()) {
                    uenee.add(use);
                }
            }
            base = new MDadapter(uenee, HuanTaiActivity.this, selectedDesk);
            gridView1.setAdapter(base);
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        public void afterTextChanged1(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

    }

    /**
     * Keeps only open tables tagged "kt". It leaves selectedDesk pointing at the last element
     * examined.
     */
    private ArrayList<Weneed> findkai(ArrayList<Weneed> weneed) {
        ArrayList<Weneed> usekai = new ArrayList<Weneed>();
        Log.d("llist", "" + usekai.size());
        for (int i = 0; i < weneed.size(); i++) {
            selectedDesk = weneed.get(i);
            if (selectedDesk.getB().equals("kt")) {
                usekai.add(selectedDesk);
            }
        }
        return usekai;
    }

    /**
     * Keeps only tables tagged exactly "kong". Like findkai, it leaves selectedDesk at the last
     * element examined.
     */
    private ArrayList<Weneed> findkong(ArrayList<Weneed> weneed) {
        ArrayList<Weneed> usekai = new ArrayList<Weneed>();
        Log.d("llist", "" + usekai.size());
        for (int i = 0; i < weneed.size(); i++) {
            selectedDesk = weneed.get(i);
            if (selectedDesk.getB().equals("kong")) {
                usekai.add(selectedDesk);
            }
        }
        return usekai;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mer_setting, menu);
        // Reuses the settings menu and renames its refresh item for this screen.
        menu.findItem(R.id.refresh).setTitle("刷新桌台");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.refresh) {
            // Reloads tables, then reapplies the current filter mode.
            new LoadDesksTask(inputSearch).execute();
        }
        return true;
    }

    @Override
    public void OnTagRead(Intent intent) {
        nfcTool.beginRead();
        byte[] a = nfcTool.readData(0, 0);
        System.out.println(nfcTool.bytesToHexString(a));
        byte[] b = nfcTool.readData(5, 3);
        System.out.println(nfcTool.bytesToHexString(b));
        // 调用读取结束
        nfcTool.endRead();
        // 读取成功后的界面
        if (null != readTagDialog) {
            readTagDialog.dismiss();
        }


    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        new LoadDesksTask(inputSearch).execute();
    }

    /**
     * Handles a tap on a grid table, which becomes the target. The position indexes base.list, so
     * it refers to whatever list the current adapter shows, whether filtered or searched.
     */
    class cilck implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View arg1, int arg2, long arg3) {
            try {
                Weneed weuse = base.list.get(arg2);//改变的桌台


                // Points selectedDesk at the source table and copies its ZT_ID into ht_id, which
                // HuanTai reads as the source id.
                selectedDesk = firstzhuoTai;
                selectedDesk.setHt_id(firstzhuoTai.getZT_ID());
                houIndex = arg2;//改变的桌台的Index

                AlertDialog.Builder builder = new AlertDialog.Builder(HuanTaiActivity.this);
                builder.setTitle("换台");
                builder.setMessage("确定要从" + firstzhuoTai.getZT_Name() + "换到" + weuse.getZT_Name() + "吗?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger.w("firstzhuoTai:" + firstzhuoTai.toString());
                        Logger.w("firstzhuoTai:" + weuse.toString());
                        // The source and target tables go to the task for the tag swap and slip;
                        // the target id goes in as the execute argument.
                        new HuanTai(firstzhuoTai, weuse, SharedData.getguid()).execute(weuse.getZT_ID());
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(), "转台操作取消", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.create().show();

            } catch (Exception e) {
                // Any exception while preparing the dialog is shown as a toast rather than closing
                // the screen.
                CommonTool.showtoast(context, "换台异常信息" + e.toString());
            }

        }
    }

    /**
     * Area choice from a list dialog: which indexes tmid, whose order matches the areas loaded by
     * LoadDesksTask. The grid then shows allDesks entries with that area id.
     */
    class dilog implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ArrayList<Weneed> weneedlist = new ArrayList<Weneed>();
            String id = tmid.toArray(new String[tmid.size()])[which];
            for (int i = 0; i < allDesks.size(); i++) {
                Weneed weneed = allDesks.get(i);
                if (weneed.getTMLC_ID().equals(id)) {
                    weneedlist.add(weneed);
                }
            }
            usedesk = weneedlist;
            base = new MDadapter(usedesk, HuanTaiActivity.this, selectedDesk);
            gridView1.setAdapter(base);
        }
    }
}
