package com.pellatra.order;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pellatra.R;
import com.pellatra.adapters.ChooseZuoFaTypeAdapter;
import com.pellatra.entity.BaseZuoFaType;
import com.pellatra.entity.Dish;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.utils.SharedPreferencesUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the selection state for the taste (口味) and method (做法) dialogs. The chosen ids and names
 * are fields, so they carry over from one dialog opening to the next until the taste cancel button
 * clears them.
 */
public class MenuViewAdapter extends BaseViewAdapter {

    private JSONArray FileArrayKouwei;
    private ArrayList<String> KouweiName;
    private ArrayList<String> KouweiId;
    String statickouweiid, namekouwei;
    private EditText serch_kouwei;
    private ArrayList<Double> PriceZuofa;
    private JSONArray FileArrayZuofa;
    private ArrayList<String> MultiChoiceId;
    private ArrayList<String> MultiChoiceName;
    String staticzfid, namezuofa;
    private EditText serch_zuofa;
    double addvalue,zuofaprice;

    private JSONArray ZF;
    String ifallzuofa,AddPriceTypeID;

    private AlertDialog customDialog;// 自定义Dialog
    private ListView list_kouwei;
    private GridView list_zuofa;
    private RecyclerView rl_zuofaType;

    private List<BaseZuoFaType> tempBaseZuoFaTypeList;
    private List<BaseZuoFaType> showBaseZuoFaTypeList;

    /**
     * Builds the taste dialog over FileArrayKouwei. Confirming writes the chosen names into kouwei
     * and keeps the joined ids in statickouweiid. Cancelling marks every item unselected and
     * clears both lists.
     */
    void CreatKouWeiDialog(final Dish dish, final EditText kouwei, final EditText kouweijiajiane) {
        LayoutInflater factory = LayoutInflater.from(context);
        final View view = factory.inflate(R.layout.kouweilist, null);
        serch_kouwei = (EditText) view.findViewById(R.id.serch_kouwei);
        list_kouwei = (ListView) view.findViewById(R.id.list_kouwei);
        serch_kouwei.addTextChangedListener(new WatcherKouwei());
        KouweiAdapter KouWeiAdapter_all = new KouweiAdapter(context, FileArrayKouwei);
        list_kouwei.setAdapter(KouWeiAdapter_all);
        list_kouwei.setOnItemClickListener(new
                                                   AdapterView.OnItemClickListener() {
                                                       @Override
                                                       public void onItemClick(AdapterView<?> parent, View view,
                                                                               int i, long id) {
                                                           try {
                                                               KwViewHolder holder = (KwViewHolder) view.getTag();
                                                               JSONObject obj = (JSONObject) FileArrayKouwei.get(i);
                                                               // In this list "0" marks a selected item and "1" an
                                                               // unselected one. "1" is written first, and the
                                                               // checked branch below overwrites it with "0".
                                                               obj.put("state", "1");
                                                               // 改变CheckBox的状态
                                                               holder.checkkouwei.toggle();
                                                               // 将CheckBox的选中状况记录下来
                                                               KouweiAdapter.getIsSelected().put(i, holder.checkkouwei.isChecked());
                                                               if (holder.checkkouwei.isChecked()) {
                                                                   obj.put("state", "0");
                                                                   String KouweiName1 = obj.getString("kw_name");
                                                                   String KouweiId1 = obj.getString("kw_id");
                                                                   KouweiId.add(KouweiId1);
                                                                   KouweiName.add(KouweiName1);
                                                               } else if (!holder.checkkouwei.isChecked()) {
                                                                   String KouweiName1 = obj.getString("kw_name");
                                                                   String KouweiId1 = obj.getString("kw_id");
                                                                   // Entries are removed by matching value, not by
                                                                   // position, because these lists hold selections in
                                                                   // click order rather than list order.
                                                                   for (int i1 = 0; i1 < KouweiName.size(); i1++) {
                                                                       if (KouweiName.get(i1).equals(KouweiName1)) {
                                                                           KouweiName.remove(i1);
                                                                       }
                                                                   }
                                                                   for (int i1 = 0; i1 < KouweiId.size(); i1++) {
                                                                       if (KouweiId.get(i1).equals(KouweiId1)) {
                                                                           KouweiId.remove(i1);
                                                                       }
                                                                   }
                                                                   obj.put("state", "1");
                                                               }
                                                           } catch (Exception e) {
                                                               e.printStackTrace();
                                                           }
                                                       }

                                                   });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);  //创建AlertDialog
        builder.setTitle("选择口味");
        builder.setView(view);
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                kouwei.clearFocus();
                String KouweiText = "";
                String KouweiID = "";
                // Each entry gets a trailing comma, so picks "A" and "B" give "A,B,". With no
                // picks the text is empty.
                for (String currentObject : KouweiName) {
                    KouweiText += currentObject + ",";
                }
                namekouwei = KouweiText;
                for (String currentObject : KouweiId) {
                    KouweiID += currentObject + ",";
                }
                statickouweiid = KouweiID;
                kouwei.setText(namekouwei);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                kouwei.clearFocus();
                try {
                    // Every item is reset to "1" so that the next opening starts with nothing
                    // marked selected.
                    for (int i = 0; i < FileArrayKouwei.length(); i++) {
                        JSONObject obj = (JSONObject) FileArrayKouwei.get(i);
                        obj.put("state", "1");
                    }
                    KouweiId.clear();
                    KouweiName.clear();
                    kouwei.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog choosekouweidialog = builder.create();
        bindDishSettingFooter(view, choosekouweidialog, "保存修改");
        choosekouweidialog.show();
        // Window settings are applied only after show().
        configureDishSettingDialogWindow(choosekouweidialog);
    }

    /**
     * Builds the method dialog: type tabs across the top, methods for the chosen tab in the grid.
     * endmun and editmoney are passed through only to AllZuofa.getAddPriceValue, whose result goes
     * into ckjj. ifallzuofa, MultiChoiceId, MultiChoiceName, PriceZuofa and FileArrayZuofa must
     * already be set before this is called.
     */
    void CreatZuofaDialog(final Dish dish, final EditText ck, final EditText ckjj, double endmun, double editmoney,boolean isShowZuoFallAll){
        LayoutInflater factory = LayoutInflater.from(context);
        final View view = factory.inflate(R.layout.dialog_choosezuofabyzuofatpe, null);   //展出做法列表
        list_zuofa = (GridView) view.findViewById(R.id.list_zuofa);
        serch_zuofa = (EditText) view.findViewById(R.id.serch_zuofa);
        rl_zuofaType = view.findViewById(R.id.rl_zuofatype);

        final CheckBox ischeck= view.findViewById(R.id.checkbox);
        final LinearLayout liner= view.findViewById(R.id.linerallzuofa);

        //将基础做法类型放入列表
        List<BaseZuoFaType> baseZuoFaTypeList = CommonTool.ConverList((String) SharedPreferencesUtil.getData("BaseZuoFaType",""),BaseZuoFaType.class);
        tempBaseZuoFaTypeList = new ArrayList<>();
        showBaseZuoFaTypeList = new ArrayList<>();
        // A placeholder type named "默认类型" is put at index 0. onChooseType relies on both that
        // index and that name to pick methods that have no ZFLX_ID.
        tempBaseZuoFaTypeList.add(new BaseZuoFaType("","默认类型"));
        tempBaseZuoFaTypeList.addAll(baseZuoFaTypeList);
        //获得该菜品下所有做法
        JSONArray zf = dishzuofa(dish);

        //筛选要展示的做法类型
        if (zf.length()==0){
            liner.setVisibility(View.GONE);
            try {
                for (int i=0;i<tempBaseZuoFaTypeList.size();i++){
                    BaseZuoFaType type =  tempBaseZuoFaTypeList.get(i);
                    String typeId = type.getUID();
                    int num=0;
                    for (int z=0;z< SharedData.allZuofa.size();z++){
                        if (SharedData.allZuofa.get(z).ZFLX_ID.equals(typeId)){
                            num++;
                        }
                    }
                    // A type becomes a tab only if at least one method refers to it.
                    if (num>0){
                        showBaseZuoFaTypeList.add(type);
                    }
                }
            }catch (Exception ex){
                Log.v("ztag","error"+ex.toString());
            }
        }else {
            try {
                for (int i=0;i<tempBaseZuoFaTypeList.size();i++){
                    BaseZuoFaType type =  tempBaseZuoFaTypeList.get(i);
                    String typeId = type.getUID();
                    int num=0;
                    for (int z=0;z< zf.length();z++){
                        JSONObject obj = zf.getJSONObject(z);
                        String zTypeId = "";
                        zTypeId = obj.getString("ZFLX_ID");
                        if (zTypeId.equals(typeId)){
                            num++;
                        }
                    }
                    if (num>0){
                        showBaseZuoFaTypeList.add(type);
                    }
                }
            }catch (Exception ex){
                Log.v("ztag","error"+ex.toString());
            }
        }
        // If methods were already chosen, the dialog opens in all-methods mode and every type tab
        // is offered.
        if (MultiChoiceId.size()>0){
            ischeck.setChecked(true);
        }
        if (ischeck.isChecked()){
            showBaseZuoFaTypeList = tempBaseZuoFaTypeList;
        }
        // The source for a tab is every method when the checkbox is ticked. Otherwise it is the
        // dish's methods, falling back to every method when the dish has none. That source is then
        // filtered by the tab's type.
        final ChooseZuoFaTypeAdapter chooseZuoFaTypeAdapter = new ChooseZuoFaTypeAdapter(showBaseZuoFaTypeList, new ChooseZuoFaTypeAdapter.OnChooseTypeListener() {
            @Override
            public void onChooseType(int position) {

                JSONArray deltemp = new JSONArray();
                JSONArray temp = new JSONArray();
                try {
                    if (ischeck.isChecked()){
                        //如果被选中，则不过滤菜品，使用所有做法列表
                        deltemp = getAllZuofa(FileArrayZuofa);
                    }else {
                        //没选中
                        //获得当前菜品下的所有做法
                        deltemp = dishzuofa(dish);
                        if (deltemp.length()==0){
                            deltemp=getAllZuofa(FileArrayZuofa);
                        }
                    }
                    // Index 0 is the default tab only while the placeholder survived filtering. If
                    // no method lacks a type, the placeholder is dropped, position 0 is a real
                    // type, and it is filtered by UID below.
                    BaseZuoFaType defaultBaseZuofaType = showBaseZuoFaTypeList.get(0);
                    if (position==0&&defaultBaseZuofaType.getTypeName().equals("默认类型")){
                        //点击默认做法类型
                        for (int i=0;i<deltemp.length();i++){
                            if (TextUtils.isEmpty(deltemp.getJSONObject(i).getString("ZFLX_ID"))){
                                temp.put(deltemp.getJSONObject(i));
                            }
                        }
                    }else {
                        String typeId = showBaseZuoFaTypeList.get(position).getUID();
                        for (int i=0;i<deltemp.length();i++){
                            if (deltemp.getJSONObject(i).getString("ZFLX_ID").equals(typeId)){
                                temp.put(deltemp.getJSONObject(i));
                            }
                        }
                    }
                    // Ids chosen earlier are marked "0" again, so selections survive switching
                    // tabs.
                    try {
                        for (int i= 0;i<MultiChoiceId.size();i++){
                            for(int j =0; j< temp.length();j++){
                                JSONObject obj = (JSONObject) temp.get(j);
                                String CurrentID = obj.getString("ZF_ID");

                                if (CurrentID.equals(MultiChoiceId.get(i))) {
                                    obj.put("state","0");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The item click handler reads FileArrayZuofa by grid position. It must
                    // therefore be replaced together with the grid's adapter.
                    FileArrayZuofa = temp;
                    ZuofaAdapter dishAdapter_all = new ZuofaAdapter(context, FileArrayZuofa);//更新数据
                    list_zuofa.setAdapter(dishAdapter_all);
                }catch (Exception ex){
                    Log.v("chooseZuoFaTypeAdapter","error"+ex.toString());
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl_zuofaType.setLayoutManager(linearLayoutManager);
        rl_zuofaType.setAdapter(chooseZuoFaTypeAdapter);

        ischeck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only ticking the box does anything. The row is hidden right after, so it cannot
                // be unticked from this dialog.
                if (b==true){
                    FileArrayZuofa = getAllZuofa(FileArrayZuofa);
                    // This value stays in the field, so the next opening of the dialog starts in
                    // all-methods mode through the ifallzuofa check below.
                    ifallzuofa = "yes";
                    try {
                        for (int i = 0;i<MultiChoiceId.size();i++){
                            for(int j =0; j< FileArrayZuofa.length();j++){
                                JSONObject obj = (JSONObject) FileArrayZuofa.get(j);
                                String CurrentID = obj.getString("ZF_ID");

                                if (CurrentID.equals(MultiChoiceId.get(i))) {
                                    obj.put("state","0");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    serch_zuofa.addTextChangedListener(new Watcher(FileArrayZuofa));
                    ZuofaAdapter dishAdapter_all = new ZuofaAdapter(context, FileArrayZuofa);//更新数据
                    list_zuofa.setAdapter(dishAdapter_all);
                    liner.setVisibility(View.GONE);
                    // The tab list changes here, so the adapter gets the new data and the
                    // selection goes back to the first tab.
                    showBaseZuoFaTypeList = tempBaseZuoFaTypeList;
                    chooseZuoFaTypeAdapter.setNewData(showBaseZuoFaTypeList);
                    chooseZuoFaTypeAdapter.setPosition(0);
                }
            }
        });
        // The caller can hide the "all methods" option entirely.
        if (isShowZuoFallAll==false){
            liner.setVisibility(View.GONE);
        }
        if (ifallzuofa.equals("yes")){
            FileArrayZuofa = getAllZuofa(FileArrayZuofa);
            try {
                for (int i = 0;i<MultiChoiceId.size();i++){
                    for(int j =0; j< FileArrayZuofa.length();j++){
                        JSONObject obj = (JSONObject) FileArrayZuofa.get(j);
                        String CurrentID = obj.getString("ZF_ID");

                        if (CurrentID.equals(MultiChoiceId.get(i))) {
                            obj.put("state","0");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // ZF is assigned only on this path. Otherwise the search watcher below receives
            // whatever ZF held before.
            ZF=FileArrayZuofa;
            liner.setVisibility(View.GONE);
        }
        serch_zuofa.addTextChangedListener(new Watcher(ZF));
        ZuofaAdapter dishAdapter_all = new ZuofaAdapter(context, FileArrayZuofa);
        list_zuofa.setAdapter(dishAdapter_all);



        list_zuofa.setOnItemClickListener(new
                                                  AdapterView.OnItemClickListener() {

                                                      @Override
                                                      public void onItemClick(AdapterView<?> parent, View view,
                                                                              int i, long id) {
                                                          try {
                                                              ViewHolder holder = (ViewHolder) view.getTag();
                                                              // Position i indexes FileArrayZuofa, the same array
                                                              // the grid's current adapter was built from.
                                                              JSONObject obj = (JSONObject) FileArrayZuofa.get(i);
                                                              // 改变CheckBox的状态
                                                              holder.check.toggle();
                                                              // 将CheckBox的选中状况记录下来
                                                              ZuofaAdapter.getIsSelected().put(i, holder.check.isChecked());
                                                              // 调整选定条目
                                                              if (holder.check.isChecked()) {
                                                                  // As in the taste list, "0" marks selected and "1"
                                                                  // marks unselected.
                                                                  obj.put("state", "0");
                                                                  String zfname = obj.getString("ZF_Name");
                                                                  String zfid = obj.getString("ZF_ID");
                                                                  obj.getDouble("money");
                                                                  // Only the type of the most recently ticked method
                                                                  // is kept.
                                                                  AddPriceTypeID = obj.getString("type");
                                                                  MultiChoiceId.add(zfid);
                                                                  MultiChoiceName.add(zfname);
                                                              } else if (!holder.check.isChecked()) {
                                                                  String zfname = obj.getString("ZF_Name");
                                                                  String zfid = obj.getString("ZF_ID");
                                                                  obj.getDouble("money");

                                                                  // Removed by id value, because MultiChoiceId is in
                                                                  // click order, not grid order.
                                                                  for (int s = 0; s < MultiChoiceId.size(); s++) {
                                                                      if (MultiChoiceId.get(s).equals(zfid)) {
                                                                          MultiChoiceId.remove(s);
                                                                      }
                                                                  }
                                                                  for (int s = 0; s < MultiChoiceName.size(); s++) {
                                                                      if (MultiChoiceName.get(s).equals(zfname)) {
                                                                          MultiChoiceName.remove(s);
                                                                      }
                                                                  }
                                                                  for (int k = 0; k < PriceZuofa.size(); k++) {
                                                                      if (PriceZuofa.get(k) == addvalue) {
                                                                          PriceZuofa.remove(PriceZuofa.get(k));
                                                                      }
                                                                  }
                                                                  obj.put("state", "1");
                                                              }
                                                          } catch (Exception e) {
                                                              e.printStackTrace();
                                                          }
                                                      }
                                                  });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);  //创建AlertDialog
        builder.setTitle("选择做法");
        builder.setView(view);
        builder.setCancelable(true);
        chooseZuoFaTypeAdapter.setPosition(0);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                ck.clearFocus();
                try {
                    String ZuofaText = "";
                    String ZuofaID = "";
                    double price = 0;
                    // Joined with trailing commas, e.g. ids "Z1" and "Z2" give "Z1,Z2,". This
                    // exact string is what getAddPriceValue receives below.
                    for (String currentObject : MultiChoiceName) {
                        ZuofaText += currentObject + ",";
                    }

                    for (String currentObject : MultiChoiceId) {
                        ZuofaID += currentObject + ",";
                    }

                    // zuofaprice is the plain sum of PriceZuofa. An empty list gives 0.
                    for (double z : PriceZuofa) {

                        price += z;
                    }

                    namezuofa = ZuofaText;
                    zuofaprice = price;
                    staticzfid = ZuofaID;
                    ck.setText(namezuofa);

                    // The add-price is computed against FileArrayZuofa as it stands now, meaning
                    // the list of the current tab or the full list.
                    double f = AllZuofa.getAddPriceValue(FileArrayZuofa,ZuofaID,endmun,editmoney);
                    ckjj.setText(f + "");
                    // customDialog is assigned before show(), so by the time this button can be
                    // pressed it refers to this dialog.
                    customDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        customDialog = builder.create();
        customDialog.show();

    }

}
