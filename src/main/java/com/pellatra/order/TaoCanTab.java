/*
 * Hosts two tabs for one set meal: TcDianCai ("加菜") and TaoCanDish ("套餐菜品"). Both get ScomId and
 * ScomName, and the second opens first. Static fields are shared with those tabs: TaoCanSaveTag
 * names the stored items, selectDish holds the selectable dishes and TaocanDish the picked ones. A
 * RadioGroup switches tabs, and onDestroy sets the statics to null.
 */
package com.pellatra.order;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.pellatra.R;
import com.pellatra.entity.TaoCanSelectDish;
import com.pellatra.lib.MyLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TaoCanTab extends TabActivity{
    private static TabHost tabHost;
    /**
     * Filled by TaoCanDish's web task from the service reply.
     */
    public static List<TaoCanSelectDish> selectDish=new ArrayList<TaoCanSelectDish>();
    /**
     * Set by TaoCanDish.updateOrderListView; a non-empty array makes its onResume skip the reload.
     */
    public static JSONArray TaocanDish =new JSONArray();
    private  String ScomName;
    private  String ScomId;
    public static String TaoCanSaveTag="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taocan_tab);
        // 获取实例
        tabHost = getTabHost();
        //获取传递过来的参数
        ScomName= (String) this.getIntent().getExtras().get("ScomName");
        ScomId= (String) this.getIntent().getExtras().get("ScomId");
        // 加菜界面
        Intent it1 = new Intent().setClass(this, TcDianCai.class);
        it1.putExtra("ScomId",ScomId);
        it1.putExtra("ScomName",ScomName);
        TabHost.TabSpec t1 = tabHost.newTabSpec("加菜").setIndicator("加菜")
            .setContent(it1);
        tabHost.addTab(t1);

        // 已点界面
        Intent it2 = new Intent().setClass(this, TaoCanDish.class);
        it2.putExtra("ScomId",ScomId);
        it2.putExtra("ScomName",ScomName);
        TabHost.TabSpec t2 = tabHost.newTabSpec("套餐菜品")
            .setIndicator("套餐菜品").setContent(it2);
        tabHost.addTab(t2);

        // 设置当前界面
        tabHost.setCurrentTab(1);
        // The key is deskId followed by ScomId, for example "A1" and "12" give "A112". An empty
        // ScomId uses "linshi" instead.
        if(ScomId.equals("")){
            TaoCanSaveTag=MenuTabActivity.deskId+"linshi";
        }else {
            TaoCanSaveTag = MenuTabActivity.deskId + ScomId;
        }
        RadioGroup tabgroup = (RadioGroup) findViewById(R.id.main_tabgroup);
        // Maps the two radio buttons to the tab tags.
        tabgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.main_tab_diancai:
                        tabHost.setCurrentTabByTag("加菜");
                        break;
                    case R.id.main_tab_yidian:
                        tabHost.setCurrentTabByTag("套餐菜品");
                        break;
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLogger.showLogWithLineNum(5,"执行了TaoCanTab的OnDestroy");
        // Nulling the statics makes a later TaoCanDish start reload from the service.
        selectDish=null;
        TaoCanSaveTag=null;
        TaocanDish=null;

    }

}
