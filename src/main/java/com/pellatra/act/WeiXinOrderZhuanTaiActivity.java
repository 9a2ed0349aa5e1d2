/*
 * Table-change screen for the order passed as the "orderId" extra. It fetches all desk states as
 * JSON, sorts them by display ID and derives two lists: empty desks and desks bound to the current
 * user. All desks are shown in a 3-column grid. Filter buttons swap the adapter's data between
 * these lists, and the search box filters all desks by name. Tapping a desk asks for confirmation,
 * then calls ChangelableForConfirmWXOrder, posts a RefershEvent and finishes. All listeners are
 * attached only after the first desk response, because they need the adapter created there.
 */
package com.pellatra.act;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.adapters.WxZtZhuoTaiItemAdapter;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.entity.DeskStatus;
import com.pellatra.entity.TingMianLouCen;
import com.pellatra.entity.UserBindZhuoTai;
import com.pellatra.events.RefershEvent;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.ModularizedActivity;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.utils.CommonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class WeiXinOrderZhuanTaiActivity extends ModularizedActivity {

    private GridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView;
    private WxZtZhuoTaiItemAdapter wxZtZhuoTaiItemAdapter;//桌态数据适配器
    private PopupWindow mypopupWindow;
    private LinearLayout layout1;
    private TableLayout mytablayout;
    private TextView title;
    EditText inputSearch;
    private Button bindZtBtn, allZtBtn, kongZtBtn, btn3, serchvisble, serchinvible, clearTextBtn;
    String ChangeId = "";

    private List<TingMianLouCen> Atmlc = new ArrayList<>();
    /**
     * Aliases allDeskList once the response arrives; it holds the same list object, not a copy.
     */
    private List<DeskStatus> deskStatusList = new ArrayList<>();
    /**
     * Source list for the search filter and the 全部 button, sorted by display ID.
     */
    private List<DeskStatus> allDeskList = new ArrayList<>();
    private List<DeskStatus> kongDeskList = new ArrayList<>();
    private List<DeskStatus> bindDeskList = new ArrayList<>();

    private String orderId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixinorder_zhuantai);

        //微信点单ID
        orderId = getIntent().getStringExtra("orderId");

        // Views must be looked up first, because the desk request callback in initData uses
        // recyclerView and initListener uses the buttons.
        initView();
        initData();
    }

    private void initView() {
        recyclerView = findViewById(R.id.gv_desks);
        layout1 = findViewById(R.id.liner1);
        mytablayout = findViewById(R.id.mytablayout);


        allZtBtn = findViewById(R.id.btn_all_desks);
        kongZtBtn = findViewById(R.id.btn_empty);
        btn3 = findViewById(R.id.btn_area);
        inputSearch = findViewById(R.id.inputSearch);
        serchvisble = findViewById(R.id.btn_ss);

        clearTextBtn = findViewById(R.id.clearbtn);

        bindZtBtn = findViewById(R.id.btn_mybind_desks);
    }


    private void initData() {
        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // final so the anonymous callback can use it.
        final Gson gson = new Gson();

        //获取所有桌台信息
        MyHttpUtil request2 = new MyHttpUtil(this);
        // Everything after the fetch happens in this callback, so the buttons and search box do
        // nothing until the response has arrived.
        request2.getDeskStatus(new RequestListener() {

            @Override
            public void backResult(String result) {
                Log.v("zzzzzz", "获取全部桌台状态：" + result);
                allDeskList = gson.fromJson(result, new TypeToken<List<DeskStatus>>() {
                }.getType());

                //根据ID进行排序
                Collections.sort(allDeskList, new Comparator<DeskStatus>() {
                    @Override
                    public int compare(DeskStatus lhs, DeskStatus rhs) {
                        // Ascending by display ID; e.g. 3 versus 7 returns -4, placing desk 3
                        // first.
                        return lhs.getDisplayID() - rhs.getDisplayID();
                    }
                });

                //选取空台数据
                kongDeskList.clear();
                bindDeskList.clear();
                for (int i = 0; i < allDeskList.size(); i++) {
                    //空台
                    DeskStatus deskStatus = allDeskList.get(i);
                    // A desk counts as empty only when its status is not "1" and its YuDingStatus
                    // is not 1; e.g. status "0" with YuDingStatus 0 is added to the list.
                    if (deskStatus.getStatus().equals("1") || deskStatus.getYuDingStatus() == 1) {
                    } else {
                        kongDeskList.add(deskStatus);
                    }
                }

                //选取我绑定的桌台数据
                for (int i = 0; i < CommonUtils.userBindZhuoTaiList.size(); i++) {
                    UserBindZhuoTai userBindZhuoTai = CommonUtils.userBindZhuoTaiList.get(i);
                    for (int j = 0; j < allDeskList.size(); j++) {
                        DeskStatus deskStatus = allDeskList.get(j);
                        if (deskStatus.getTableID().equals(userBindZhuoTai.getZhuoTaiID())) {
                            bindDeskList.add(deskStatus);
                        }
                    }
                }

                //设置默认显示所有
                deskStatusList = allDeskList;

                // The adapter starts on the full list; later setNewData calls replace its data
                // without creating a new adapter.
                wxZtZhuoTaiItemAdapter = new WxZtZhuoTaiItemAdapter(deskStatusList);
                recyclerView.setAdapter(wxZtZhuoTaiItemAdapter);
                initListener();//初始化事件
            }
        });
    }


    //初始化监听事件
    private void initListener() {

        //桌台item点击事件。  点击后，更换订单座台并关闭当前界面
        wxZtZhuoTaiItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Reads the adapter's current data, so the position matches whichever filtered
                // list is on screen.
                List<DeskStatus> deskList = wxZtZhuoTaiItemAdapter.getData();
                if (deskList.get(position) == null) return;
                final DeskStatus deskStatus = deskList.get(position);

                //更换订单座台
                final TipsDialog dialog = new TipsDialog(WeiXinOrderZhuanTaiActivity.this);
                dialog.setTvTitle("提醒");
                dialog.setTips("请确认是否将订单转台至" + deskStatus.getZTName());
                dialog.setSureListener(new TipsDialog.SureListener() {
                    @Override
                    public void onsure() {
                        MyHttpUtil myHttpUtil = new MyHttpUtil(WeiXinOrderZhuanTaiActivity.this);
                        // Sends the order id, the chosen desk's TableID and name, and
                        // CommonUtils.USERID; the callback runs only through backResult.
                        myHttpUtil.ChangelableForConfirmWXOrder(orderId,deskStatus.getTableID(), deskStatus.getZTName(),CommonUtils.USERID, new RequestListener() {
                            @Override
                            public void backResult(String result) {
                                Log.v("zzzzzz", "转台成功！");
                                //发送刷新消息并关闭当前界面
                                EventBus.getDefault().post(new RefershEvent("refersh"));
                                finish();
                            }
                        });
                    }
                });
                dialog.showDialog();

            }
        });

        //座台搜索框监听事件
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every keystroke rebuilds the filtered list from scratch.
                String inputval = s.toString();

                List<DeskStatus> filterDeskList = new ArrayList<>();

                // Always filters the full list, whichever filter button is currently selected.
                for (int i = 0; i < allDeskList.size(); i++) {
                    DeskStatus deskStatus = allDeskList.get(i);
                    String zhuoTaiName = deskStatus.getZTName();
                    //不区分大小写，输入按字面匹配
                    Pattern pattern = Pattern.compile(Pattern.quote(inputval), Pattern.CASE_INSENSITIVE);
                    Matcher matcher = pattern.matcher(zhuoTaiName);
                    if (matcher.find()) {
                        filterDeskList.add(deskStatus);
                    }
                }

                wxZtZhuoTaiItemAdapter.setNewData(filterDeskList);
                // Re-setting the adapter after setNewData makes the RecyclerView bind its rows
                // again.
                recyclerView.setAdapter(wxZtZhuoTaiItemAdapter);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //全部按钮点击事件
        allZtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allZtBtn.setBackgroundResource(R.drawable.xml_desk_tab_selected);
                kongZtBtn.setBackgroundResource(R.drawable.xml_desk_tab_unselected);
                bindZtBtn.setBackgroundResource(R.drawable.xml_desk_tab_unselected);
                // Shows the prebuilt list as-is; any text in the search box is not applied to it.
                wxZtZhuoTaiItemAdapter.setNewData(allDeskList);
            }
        });

        //空桌按钮点击事件
        kongZtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allZtBtn.setBackgroundResource(R.drawable.xml_desk_tab_unselected);
                kongZtBtn.setBackgroundResource(R.drawable.xml_desk_tab_selected);
                bindZtBtn.setBackgroundResource(R.drawable.xml_desk_tab_unselected);
                wxZtZhuoTaiItemAdapter.setNewData(kongDeskList);
            }
        });

        //我的桌台按钮点击事件
        bindZtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindZtBtn.setBackgroundResource(R.drawable.xml_desk_tab_selected);
                allZtBtn.setBackgroundResource(R.drawable.xml_desk_tab_unselected);
                kongZtBtn.setBackgroundResource(R.drawable.xml_desk_tab_unselected);
                wxZtZhuoTaiItemAdapter.setNewData(bindDeskList);
            }
        });


        //清空输入框内容按钮点击事件
        clearTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with empty input, which matches every desk
                // and restores the full list.
                inputSearch.setText("");
            }
        });




    }

}
