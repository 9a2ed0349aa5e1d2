/*
 * Shows the desks returned by the reservation service in a grid and lets the user set or clear a
 * desk's "jk" tag. Yibu1 fetches the server time, the CanBie id and the desk list, turns each desk
 * into a Weneed tagged through setB, stores them in allDesks and shows them through MDadapter. The
 * tab buttons, the hall dialog and the search box all rebuild the adapter from allDesks. Meanwhile
 * selectkongtai, selecttmlc and ChangeId remember which filter a reload or status change must
 * reapply. A tap opens a confirmation and UpdateZtStatus posts the new status; on success
 * UpdateZtView flips the desk locally without reloading.
 */
package com.pellatra.zike;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.entity.CanBie;
import com.pellatra.entity.Desk;
import com.pellatra.entity.TingMianLouCen;
import com.pellatra.entity.Weneed;
import com.pellatra.entity.YudingZT;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.PullToRefreshView;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 作用：没预定的时候，点击桌台一些逻辑操作
 */
public class Meiding extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener {
    // 桌台无预定的时候处理逻辑
    Dialog pDialog;

    Button btn1, btn2, btn3, serchvisiable, serchinvisable, clear;
    TextView title;
    LinearLayout layout1;
    String[] TM_id = null;
    /**
     * findkong overwrites this on every call, so after a filter it holds the last desk scanned;
     * the null-filled instance is only a starting value.
     */
    Weneed currentWeneed = new Weneed(null, null, null, null, null, null, null);
    ArrayList<YudingZT> ydzt = new ArrayList<>();
    ArrayList<Desk> desk = new ArrayList<>();
    ArrayList<TingMianLouCen> tmlc = new ArrayList<>();
    /**
     * This is the master list from the last successful load, and every filter and the search read
     * from it. UpdateZtView mutates these same Weneed objects, so status flips made there also
     * show up here.
     */
    ArrayList<Weneed> allDesks = new ArrayList<>();
    ArrayList<Weneed> kong = new ArrayList<>();
    /**
     * Hall ids and names are index-aligned: the hall dialog lists tmname, and the chosen position
     * is looked up in tmid.
     */
    ArrayList<String> tmid = new ArrayList<>();
    ArrayList<String> tmname = new ArrayList<>();
    ArrayList<Weneed> uenee = new ArrayList<>();
    private boolean selecttmlc = false;// 按照厅面
    private boolean selectkongtai = false;// 筛选空台
    /**
     * Holds the hall id last picked in the dialog; reloads and UpdateZtView reuse it while
     * selecttmlc is set. It stays empty until a hall is chosen.
     */
    String ChangeId = "";
    /**
     * This is the adapter currently attached to the grid and is replaced on every filter change,
     * so taps read positions from its list rather than from allDesks.
     */
    MDadapter base;
    GridView gridView1;
    EditText inputSearch;
    private PullToRefreshView mPullToRefreshView;
    SimpleDialog sdlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desks);
        sdlg = new SimpleDialog(context);
        title = (TextView) findViewById(R.id.title);
        title.setText("咨客引导-没预定");
        gridView1 = (GridView) findViewById(R.id.gv_desks);
        btn1 = (Button) findViewById(R.id.btn_all_desks);
        btn2 = (Button) findViewById(R.id.btn_empty);
        btn3 = (Button) findViewById(R.id.btn_area);
        serchinvisable = (Button) findViewById(R.id.btn_ss);
        layout1 = (LinearLayout) findViewById(R.id.liner1);
        inputSearch = (EditText) findViewById(R.id.inputSearch);
        clear = (Button) findViewById(R.id.clearbtn);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        serchinvisable.setOnClickListener(this);
        clear.setOnClickListener(this);
        //加载所有桌台信息
        new Yibu1(inputSearch).execute();
        gridView1
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Reads from the list currently shown, so the position refers to the
                        // filtered or searched view.
                        final Weneed we = base.list.get(position);
                        Log.e("打印", we.getZT_Name() + "ID" + we.getZT_ID());
                        // Desks tagged "kt" or "jz" cannot be toggled. A "jk" desk offers to clear
                        // the mark with status "0", and every other tag, including "yd" and
                        // "kong", offers to set it with "1".
                        if (we.getB().equals("kt") || we.getB().equals("jz")) {
                            CommonTool.showtoast(context, "此桌台已经开台");
                        } else if (we.getB().equals("jk")) {// 点击切换进客状态
                            sdlg.showConfirmDialog("确定取消桌台的进客状态吗？", new String[0], new SimpleDialog.DialogCallback() {
                                @Override
                                public void onPositive(Object obj) {
                                    // The isWifiOK check runs only after confirmation, so a failed
                                    // check just shows a toast and leaves the desk unchanged.
                                    if (!CommonTool.isWifiOK(context)) {
                                        CommonTool.showtoast(context, "网络连接不正常，请重试");
                                        return;
                                    }
                                    new UpdateZtStatus(we.getZT_ID(), "0").execute();
                                }
                            });
                        } else {// 点击切换进客状态
                            sdlg.showConfirmDialog("确定标记桌台为进客状态吗？", new String[0], new SimpleDialog.DialogCallback() {
                                @Override
                                public void onPositive(Object obj) {
                                    if (!CommonTool.isWifiOK(context)) {
                                        CommonTool.showtoast(context, "网络连接不正常，请重试");
                                        return;
                                    }
                                    new UpdateZtStatus(we.getZT_ID(), "1").execute();
                                }
                            });
                        }
                    }
                });
    }

    // 切换桌台进客状态后,本地更新桌台进客状态
    void UpdateZtView(String ztID) {
        // Rebuilds the list for the active filter the same way onPostExecute does, then flips the
        // tag. With the empty-only filter on, findkong runs before the flip, so a desk just
        // changed from "kong" to "jk" stays visible until the next filter change or reload.
        ArrayList<Weneed> newlist = new ArrayList<>();
        ArrayList<Weneed> listShow = new ArrayList<>();
        if (selectkongtai) {
            listShow = findkong(allDesks);
        } else if (selecttmlc) {
            for (int i = 0; i < allDesks.size(); i++) {
                Weneed we = allDesks.get(i);
                if (we.getTMLC_ID().equals(ChangeId)) {
                    listShow.add(we);
                }
            }
        } else {
            listShow = allDesks;
        }
        // 更新到控件
        for (int i = 0; i < listShow.size(); i++) {
            Weneed we = listShow.get(i);
            if (we.getZT_ID().equals(ztID)) {
                // A cleared "jk" mark falls back to "yd" when the desk still carries a reservation
                // id and to "kong" otherwise, while any other tag becomes "jk". For example, a
                // "jk" desk with a non-empty Yd_id becomes "yd".
                if (we.getB().equals("jk")) {
                    if (Utils.isEmpty(we.getYd_id())) {
                        we.setB("kong");
                    } else {
                        we.setB("yd");
                    }
                } else {
                    we.setB("jk");
                }
            }
            newlist.add(we);
        }
        // Assigning the list and notifying keeps the existing adapter attached instead of creating
        // a new one.
        base.list = newlist;
        base.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v == btn1) {
            // 全部桌台
            selectkongtai = false;
            selecttmlc = false;
            btn1.setBackgroundResource(R.drawable.desk_tab_selected);
            btn2.setBackgroundResource(R.drawable.desk_tab_unselected);
            btn3.setBackgroundResource(R.drawable.desk_tab_unselected);
            // Hands allDesks itself to the adapter, so later mutations through UpdateZtView appear
            // in this view too.
            base = new MDadapter(allDesks, getApplicationContext());
            gridView1.setAdapter(base);
        } else if (v == btn2) {
            // 只显示空台
            selectkongtai = true;
            selecttmlc = false;
            base = new MDadapter(findkong(allDesks), getApplicationContext());
            gridView1.setAdapter(base);
            btn2.setBackgroundResource(R.drawable.desk_tab_selected);
            btn1.setBackgroundResource(R.drawable.desk_tab_unselected);
            btn3.setBackgroundResource(R.drawable.desk_tab_unselected);
        } else if (v == btn3) {
            // 按厅面选择
            selecttmlc = true;
            selectkongtai = false;
            btn1.setBackgroundResource(R.drawable.desk_tab_unselected);
            btn2.setBackgroundResource(R.drawable.desk_tab_unselected);
            btn3.setBackgroundResource(R.drawable.desk_tab_selected);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("选择厅面");
            // Item order comes from tmname, which dilog relies on to index tmid; the list is empty
            // until a load has completed.
            builder.setItems(tmname.toArray(new String[tmname.size()]), new dilog());
            builder.setNegativeButton("取消", null);
            builder.create().show();
        } else if (v == serchinvisable) {
            if (layout1.getVisibility() == View.GONE) {
                layout1.setVisibility(View.VISIBLE);
            } else {
                layout1.setVisibility(View.GONE);
            }
        } else if (v == clear) {
            // Clearing the text fires the watcher, once a load has registered it, with empty
            // input, which matches every desk and restores the full list.
            inputSearch.setText("");
        }
    }

    // 加载所有桌台异步线程
    class Yibu1 extends AsyncTask<String, String, info> {

        /**
         * Both endpoints are built when the task is created, so a change to SharedData.ip or port
         * takes effect on the next refresh.
         */
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":"
                + SharedData.port + "/webserver/WebService/BaseService.asmx";
        public String WEB_SERVICE_YUDING = "http://" + SharedData.ip + ":"
                + SharedData.port + "/webserver/WebService/YuDingService.asmx";

        EditText inputSearch;

        public Yibu1(EditText inputSearch) {
            this.inputSearch = inputSearch;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the activity field pDialog so onPostExecute can dismiss it.
            pDialog = CreatDialog.createLoadingDialog(Meiding.this.context, "正在加载数据······");
            pDialog.show();
        }

        @Override
        protected info doInBackground(String... params) {
            info info = new info();
            try {
                // The server time is fetched first because it is passed as the eat_time argument
                // of the desk query.
                String datetime = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetServerTime", new String[]{}, "").toString();
                // The CanBie id is fetched only while SharedData.testcb is empty and is then
                // cached there, so later loads reuse it.
                if (SharedData.testcb.equals("")) {
                    CanBie cb = WebServiceTool.toObject(WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetNowCanBie", new String[]{"cp_id"}, Constants.BIZ_CAIPU_ID), CanBie.class);
                    SharedData.testcb = cb.CB_ID;
                }
                // Values match the parameter name array by position, so adding a parameter means
                // inserting its value at the same index.
                Object o = WebServiceTool.callWebservice(WEB_SERVICE_YUDING, "ListZTInfoJsonAllNew", new String[]{
                                "canbie_id", "eat_time", "md_id", "tm_id", "phone",
                                "username", "zt_name", "yd_status", "renshu", "zt_status", "order"},
                        SharedData.testcb, datetime, Constants.MD_ID, "", "", "", "", 1, -1, 1, " order by  Convert(int,view_ztinfo.ZT_No) ");
                Log.e("dayin", o.toString());
                // The hall list is read from SharedData rather than from the service, so it
                // reflects whatever was stored there before this load.
                tmlc = (ArrayList<TingMianLouCen>) SharedData.tmlc;
                ydzt = new ArrayList<>();
                // addData hands the fresh empty ydzt to YudingZTjson and returns the list that
                // jxjson parses from the response text.
                ydzt = this.addData(o.toString());
                info.setI(ydzt);
                info.setT(tmlc);
                info.setBody("");
            } catch (Exception e) {
                // Any failure in the chain, including a null response reaching toString, marks the
                // result "ss", and onPostExecute then leaves the previous grid as it was.
                info.setBody("ss");
            }
            return info;
        }

        @Override
        protected void onPostExecute(info result) {
            // 隐藏对话框
            pDialog.dismiss();
            mPullToRefreshView.onHeaderRefreshComplete();
            if (result.getBody().equals("ss")) {
                Toast.makeText(Meiding.this, "服务器访问异常", Toast.LENGTH_LONG)
                        .show();
            } else {
                // The grid is detached and allDesks replaced before rebuilding, so Weneed objects
                // from the previous load are dropped.
                gridView1.setAdapter(null);
                allDesks = new ArrayList<>();
                ArrayList<TingMianLouCen> tmlc = result.getT();
                //处理厅面楼层信息
                Meiding.this.tmlc = new ArrayList<>();
                tmname = new ArrayList<String>();
                for (int i = 0; i < tmlc.size(); i++) {
                    TingMianLouCen tmlc1 = tmlc.get(i);
                    // tmid is not cleared here, but inserting at index i in order places this
                    // load's ids at the front, so tmid still lines up with the freshly built
                    // tmname.
                    tmid.add(i, tmlc1.TMLC_ID);
                    tmname.add(i, tmlc1.TMLC_Name);
                }
                //处理桌台信息
                ydzt = result.getI();
                Log.e("全部桌台", ydzt.size() + "个");
                for (int i = 0; i < ydzt.size(); i++) {
                    YudingZT yd = ydzt.get(i);
                    // Only ZT_OrderInfo values 2, 5 and 0 produce a desk; any other value leaves
                    // the desk out of allDesks and so out of every view.
                    if (yd.ZT_OrderInfo == 2) {// 开台
                        Weneed we = new Weneed(yd.ZT_Name, "", "", "", "", "", "");
                        we.setTMLC_ID(yd.TMLC_ID);
                        we.setZT_ID(yd.ZT_ID);
                        we.setB("kt");
                        we.setZT_quickCode(yd.ZT_ShortName);
                        we.setPeople(yd.MaxPeopleNum);
                        allDesks.add(we);
                    } else if (yd.ZT_OrderInfo == 5) {// 结账
                        Weneed we = new Weneed(yd.ZT_Name, "", "", "", "", "", "");
                        we.setTMLC_ID(yd.TMLC_ID);
                        we.setZT_ID(yd.ZT_ID);
                        we.setB("jz");
                        we.setZT_quickCode(yd.ZT_ShortName);
                        we.setPeople(yd.MaxPeopleNum);
                        allDesks.add(we);
                    } else if (yd.ZT_OrderInfo == 0) {
                        Weneed we = new Weneed(yd.ZT_Name, "", "", "", "", "", "");
                        we.setTMLC_ID(yd.TMLC_ID);
                        we.setZT_ID(yd.ZT_ID);
                        we.setZT_quickCode(yd.ZT_ShortName);
                        we.setPeople(yd.MaxPeopleNum);
                        // A reservation guid wins only when the JK status is not "1". A desk with
                        // both a guid and JK status "1" is tagged "jk", and one with neither is
                        // tagged "kong".
                        if (!Utils.isEmpty(yd.YD_Guid) && !yd.ZT_JKStatus.equals("1")) {// 预订状态，预订状态和进客状态 只能改一个
                            we.setYD_EatTime(yd.YD_EatTime);
                            we.setB("yd");
                            we.setYd_id(yd.YD_Guid);
                        } else {
                            if (yd.ZT_JKStatus.equals("1")) {
                                we.setB("jk");
                                we.setZT_Jkstatus("1");
                            } else {
                                we.setB("kong");
                            }
                        }
                        allDesks.add(we);
                    }
                }
                // Reapplies the active filter flags so a refresh keeps the same tab or hall in
                // view.
                ArrayList<Weneed> listShow = new ArrayList<>();
                // 只筛选空台
                if (selectkongtai) {
                    listShow = findkong(allDesks);
                } else if (selecttmlc) {
                    // 按厅面
                    for (int i = 0; i < allDesks.size(); i++) {
                        Weneed we = allDesks.get(i);
                        if (we.getTMLC_ID().equals(ChangeId)) {
                            listShow.add(we);
                        }
                    }
                } else {
                    listShow = allDesks;
                }
                base = new MDadapter(listShow, Meiding.this);
                gridView1.setAdapter(base);
            }
            // The watcher is registered only after a load finishes, so typing before then filters
            // nothing.
            inputSearch.addTextChangedListener(new watcher());
        }

        class watcher implements TextWatcher {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Matches the input as a case-insensitive literal substring of name plus quick
                // code, over allDesks regardless of the active tab. For example, "a1" matches a
                // desk named "A12", and empty input matches every desk.
                String input = s.toString();

                uenee = new ArrayList<>();

                for (int i = 0; i < allDesks.size(); i++) {
                    Weneed w = allDesks.get(i);
                    String dsn = w.getZT_Name() + w.getZT_quickCode();
                    // 输入按普通文本匹配，不作为正则表达式
                    Pattern pattern = Pattern.compile(Pattern.quote(input),
                            Pattern.CASE_INSENSITIVE);
                    Matcher matcher = pattern.matcher(dsn);
                    if (matcher.find())
                        uenee.add(w);
                }
                // Replaces the adapter without touching the filter flags, so a later reload or
                // status change redraws by tab or hall instead of by search.
                base = new MDadapter(uenee, context);
                gridView1.setAdapter(base);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            public void afterTextChanged1(Editable s) {
            }
        }

        public ArrayList<YudingZT> addData(String s) {
            YudingZTjson y = new YudingZTjson(ydzt);
            return y.jxjson(s);
        }

    }

    /**
     * Returns a new list holding only the entries tagged "kong", in input order; an empty input
     * gives an empty list.
     */
    public ArrayList<Weneed> findkong(ArrayList<Weneed> Desks) {
        ArrayList<Weneed> llist = new ArrayList<>();
        Log.d("llist", llist.size() + "");
        for (int i = 0; i < Desks.size(); i++) {
            currentWeneed = Desks.get(i);
            // 空台
            if (currentWeneed.getB().equals("kong")) {
                llist.add(currentWeneed);
            }
        }
        return llist;
    }

    class dilog implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is the tapped position in tmname, so this lookup relies on tmid and tmname
            // sharing one order.
            String[] tm_namess = tmid.toArray(new String[tmid.size()]);

            String changeID = tm_namess[which];
            ChangeId = changeID;
            ArrayList<Weneed> yuDesks = new ArrayList<>();
            // 筛选出该楼层的桌台
            for (int i = 0; i < allDesks.size(); i++) {
                Weneed we = allDesks.get(i);
                // Uses the same hall filter as onPostExecute and UpdateZtView, so the three views
                // agree on which desks belong to a hall.
                if (we.getTMLC_ID().equals(changeID)) {
                    yuDesks.add(we);
                }
            }
            base = new MDadapter(yuDesks, Meiding.this);
            gridView1.setAdapter(base);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.zk_setting, menu);
        // Reuses the zk_setting menu and renames its refresh item for this screen.
        menu.findItem(R.id.refresh).setTitle("刷新桌台");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Menu refresh and pull-down refresh both start a fresh Yibu1, which reapplies the current
        // filter when it finishes.
        if (id == R.id.refresh) {
            new Yibu1(inputSearch).execute();
        }
        return true;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        new Yibu1(inputSearch).execute();
    }


    /**
     * Carries results from Yibu1's background thread to onPostExecute: the desk records, the hall
     * list and the status body.
     */
    public class info {

        private ArrayList<YudingZT> mYudingZts;
        private ArrayList<Desk> mDesks;
        private ArrayList<TingMianLouCen> mTingMianLouCens;
        // "" 表示成功，"ss" 表示访问失败
        private String body;

        public ArrayList<YudingZT> getI() {
            return mYudingZts;
        }

        public void setI(ArrayList<YudingZT> yudingZts) {
            mYudingZts = yudingZts;
        }

        public ArrayList<Desk> getD() {
            return mDesks;
        }

        public void setD(ArrayList<Desk> desks) {
            mDesks = desks;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public ArrayList<TingMianLouCen> getT() {
            return mTingMianLouCens;
        }

        public void setT(ArrayList<TingMianLouCen> tingMianLouCens) {
            mTingMianLouCens = tingMianLouCens;
        }
    }

    // 切换进客状态
    class UpdateZtStatus extends AsyncTask<String, String, String> {
        private Dialog mypdlg;
        private Object response;
        /**
         * Built at construction from SharedData, like Yibu1's endpoints.
         */
        public String WEB_SERVICE_YUDING = "http://" + SharedData.ip + ":"
                + SharedData.port + "/webserver/WebService/YuDingService.asmx";
        private String DeskID;
        private String JkStatus;

        public UpdateZtStatus(String deskID, String jkStatus) {
            DeskID = deskID;
            JkStatus = jkStatus;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // A thrown exception leaves response null, which onPostExecute reports as a server
                // error.
                response = WebServiceTool.callWebservice(WEB_SERVICE_YUDING, "UpdateZTStatus",
                        new String[]{"md_id", "zt_id", "JKStatus"},
                        Constants.MD_ID, DeskID, JkStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mypdlg.dismiss();
            // Only the exact reply 修改成功! counts as success and triggers the local update; any
            // other non-null reply is reported as a failure, and the grid stays as it was.
            if (null == response) {
                CommonTool.showtoast(context, "服务器访问异常，请重试");
            } else if (response.toString().equals("修改成功!")) {
                CommonTool.showtoast(context, "修改成功");
                UpdateZtView(DeskID);
            } else {
                CommonTool.showtoast(context, "修改失败，请重试");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before doInBackground runs and dismissed in onPostExecute whatever the
            // outcome.
            mypdlg = CreatDialog.createLoadingDialog(context, "更新桌台状态·····");
            mypdlg.show();
        }
    }

}
