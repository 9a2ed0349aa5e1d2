/*
 * Lists the desks that have open orders so one can be picked for settlement, and opens
 * JieSuanResult for the picked desk. LoadDesk fetches the desks from the order web service each
 * time the screen resumes or is pulled down, and replaces OrderDeskList when it is done. The hall
 * popup and the search box each narrow that list into a new DeskAdapter. The grid's click handler
 * reads from whichever adapter was set last, so a position always maps to the list being shown.
 */
package com.pellatra.jiesuan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pellatra.R;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Utils;
import com.pellatra.entity.TingMianLouCen;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.PullToRefreshView;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.order.TmlcAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JieSuanActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Replaced on every filter or search, never updated in place; the grid click reads its rows
     * through this field.
     */
    private DeskAdapter adapter;
    private PullToRefreshView mPullToRefreshView;
    // 桌台信息集合
    private List<OrerZTRelationQuery> OrderDeskList = new ArrayList<OrerZTRelationQuery>();
    /**
     * Hall entries for the popup, built once on the first showpop and then reused.
     */
    private List<TingMianLouCen> Atmlc = new ArrayList<TingMianLouCen>();
    // 布局对象
    private GridView tmlcgrildview, grild_content;
    private EditText quick_search;  //搜索框
    private Button back_js, btn_tm;  //退出 选择厅面
    private PopupWindow mypopupWindow;
    private RelativeLayout relatitleid;
    private Dialog dialog, mydialog;
    /**
     * Hall ID chosen last in the popup, kept so that a reload can reapply the same filter.
     */
    private String NowTmlcID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiesuan_layout);
        initview();
        // Must run after initview and before any showpop, because showpop uses mypopupWindow and
        // tmlcgrildview.
        initPopWindow();    //初始化popupWindow
    }


    private void initview() {       //控件集合
        back_js = (Button) findViewById(R.id.back_js);  //退出键
        btn_tm = (Button) findViewById(R.id.js_select_tm);  //选择厅面
        grild_content = (GridView) findViewById(R.id.grild_content);  //桌台列表
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        relatitleid = (RelativeLayout) findViewById(R.id.relatitleid);      //相对布局
        quick_search = (EditText) findViewById(R.id.quick_search);      //搜索框
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        grildOnclick();     //GrildView 点击事件
        back_js.setOnClickListener(new View.OnClickListener() {  //点击退出
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_tm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title bar's screen X is passed as the popup's horizontal offset, with no
                // vertical offset.
                int[] location = new int[2];
                relatitleid.getLocationOnScreen(location);
                int x = location[0];
                showpop(relatitleid, x, 0);
            }
        });
        // Only onTextChanged acts; the other two callbacks are required by TextWatcher and are
        // left empty.
        quick_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s == null) {
                    return;
                }
                // The key is matched against code followed by name in the whole OrderDeskList, not
                // the hall-filtered list. An empty key matches every desk, because find() succeeds
                // at index 0.
                String key = s.toString();
                List<OrerZTRelationQuery> newList = new ArrayList<OrerZTRelationQuery>();
                // 输入按普通文本匹配
                Pattern pattern = Pattern.compile(Pattern.quote(key),
                        Pattern.CASE_INSENSITIVE);
                for (OrerZTRelationQuery orerZTRelationQuery : OrderDeskList) {
                    String name = orerZTRelationQuery.ZT_Code
                            + orerZTRelationQuery.ZT_Name;
                    Matcher matcher = pattern.matcher(name);
                    if (matcher.find()) {
                        newList.add(orerZTRelationQuery);
                    }
                }
                adapter = new DeskAdapter(context, newList);
                grild_content.setAdapter(adapter);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initPopWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupWindow_view = inflater.inflate(R.layout.tmlc_layout, null);
        // 创建PopupWindow实例
        mypopupWindow = new PopupWindow(popupWindow_view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // A background drawable is set so the popup can be dismissed and receive touches outside
        // its content.
        mypopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        tmlcgrildview = (GridView) popupWindow_view
                .findViewById(R.id.grildview_tmlc);
    }

    private void showpop(View parent, int x, int y) {
        mypopupWindow.showAsDropDown(parent, x, y);
        // The focus settings are applied after the popup is shown, so update() is called to make
        // them take effect.
        mypopupWindow.setFocusable(true);
        mypopupWindow.setOutsideTouchable(false);
        mypopupWindow.update();
        // Filled only while empty. Position 0 is a "全部" entry with an empty ID, followed by the
        // shared hall list, so grid positions match the indices of Atmlc.
        if (Atmlc.size() == 0) {
            TingMianLouCen all = new TingMianLouCen();
            all.TMLC_Name = "全部";
            all.TMLC_ID = "";
            Atmlc.add(all);
            Atmlc.addAll(SharedData.tmlc);
        }
        TmlcAdapter tmlcadapter = new TmlcAdapter(context, Atmlc);
        tmlcgrildview.setAdapter(tmlcadapter);
        tmlcgrildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                TingMianLouCen tingMianLouCen = Atmlc.get(position);
                updateDesk(tingMianLouCen.TMLC_ID);
                btn_tm.setText(tingMianLouCen.TMLC_Name);
                NowTmlcID = tingMianLouCen.TMLC_ID;
            }
        });
    }

    /**
     * Builds the grid's list from OrderDeskList. An empty ID shares the whole list itself, and any
     * other ID copies out the desks whose TMLC_ID matches. The popup is closed in both cases,
     * including when called after a reload.
     */
    private void updateDesk(String tmlcid) {
        List<OrerZTRelationQuery> datasList = new ArrayList<OrerZTRelationQuery>();
        if (Utils.isEmpty(tmlcid)) {
            datasList = OrderDeskList;
        } else {
            for (OrerZTRelationQuery orerZTRelationQuery : OrderDeskList) {
                if (orerZTRelationQuery.TMLC_ID.equals(tmlcid)) {
                    datasList.add(orerZTRelationQuery);
                }
            }
        }
        adapter = new DeskAdapter(context, datasList);
        grild_content.setAdapter(adapter);
        mypopupWindow.dismiss();
    }

    private void grildOnclick() {
        // grild控件点击事件
        grild_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View convertView,
                                    int position, long id) {
                // Uses the adapter set last by a search, a filter or a reload, so the position
                // indexes the list on screen.
                OrerZTRelationQuery orderzt = adapter.ListOrderDesk
                        .get(position);


                Intent intent = new Intent();
                intent.putExtra("OrderID", orderzt.Order_ID);
                intent.putExtra("OrderCode", orderzt.Order_Code);
                intent.putExtra("DeskName", orderzt.ZT_Name);
                // The order's real amount is passed as a string.
                intent.putExtra("TotleMoney", orderzt.OrderShiJiMoney + "");
                intent.putExtra("ZT_ID", orderzt.ZT_ID);
                intent.setClass(JieSuanActivity.this, JieSuanResult.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the desks off the UI thread and shows a loading dialog while it runs. Only the
     * UI-thread callbacks touch the activity's fields.
     */
    class LoadDesk extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null if the service call throws, and onPostExecute uses that to keep the current
         * list.
         */
        private List<OrerZTRelationQuery> loaded;
        /**
         * Built from SharedData.ip and SharedData.port when the task is created, so each refresh
         * picks up the current server address.
         */
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
                + SharedData.port
                + "/webserver/WebService/OrderService.asmx";

        @Override
        protected Void doInBackground(Void... params) {
            // 获取桌台服务
            try {
                // 获取具体订单信息集合
                String[] KEY = new String[]{"orderztid", "orderid",
                        "tableid", "ordertablecode", "orderstatus",
                        "zt_orderinfo"};
                Object[] Value = new Object[]{"", "", "", "", 0,
                        9};

                Object result2 = WebServiceTool.callWebservice(
                        WEB_SERVICE_ORDER, "ListOrderZTRelationRelationQuery",
                        KEY, Value);
                // Started before the result is checked, so a null result leaves no desks. An
                // exception thrown by the call itself leaves the old list in place.
                loaded = new ArrayList<OrerZTRelationQuery>();
                if (result2 != null) {
                    Log.e("桌台信息", result2 + "");

                    Object[] obj = WebServiceTool.toObjects(
                            result2, OrerZTRelationQuery.class);
                    for (Object object : obj) {
                        OrerZTRelationQuery orderZhuoTai = (OrerZTRelationQuery) object;
                        // Only entries with a non-empty Order_Code are kept as desks.
                        if (!Utils.isEmpty(orderZhuoTai.Order_Code)) {
                            loaded.add(orderZhuoTai);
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
            dialog = CreatDialog.createLoadingDialog(context,
                    "加载桌台中·····");
            dialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is cleared so that the next task creates its own.
            dialog.dismiss();
            dialog = null;
            mPullToRefreshView.onHeaderRefreshComplete();
            if (loaded != null) {
                OrderDeskList = loaded;
            }
            // Reapplies the last hall choice to the new data. This also sets a fresh adapter,
            // which replaces any search result on screen.
            updateDesk(NowTmlcID);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        new LoadDesk().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the search fires onTextChanged, which shows every desk until the reload below
        // finishes.
        quick_search.setText("");
        new LoadDesk().execute();
    }
}
