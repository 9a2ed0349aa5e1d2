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
 * Keeps the choices made in the dialogs below in fields, so they carry over between openings for
 * as long as this adapter instance lives.
 */
public class OdViewAdapter extends BaseViewAdapter {

    private ListView list_kouwei;
    private EditText serch_kouwei;
    private JSONArray FileArrayKouwei;

    private GridView list_zuofa;
    private JSONArray FileArrayZuofa;

    /**
     * Each pick in the item click handler appends to MultiChoiceName and MultiChoiceId together,
     * in click order.
     */
    private ArrayList<String> MultiChoiceName = new ArrayList<String>();
    private ArrayList<String> MultiChoiceId = new ArrayList<String>();
    private ArrayList<String> KouweiName = new ArrayList<String>();
    private ArrayList<String> KouweiId = new ArrayList<String>();
    private ArrayList<Double> PriceZuofa = new ArrayList<Double>();

    double addvalue = 0.0;
    double zuofaprice = 0.0;
    String namekouwei = "";
    String namezuofa = "";
    String AddPriceTypeID = "";
    /**
     * Only ever compared with "yes". Once the checkbox sets it, later openings of the dialog start
     * in the full-list mode.
     */
    String ifallzuofa = "";
    private EditText serch_zuofa;
    private RecyclerView rl_zuofaType;
    private JSONArray AllZuofaArray;
    private List<BaseZuoFaType> showBaseZuoFaTypeList = new ArrayList<>();
    private List<BaseZuoFaType> tempBaseZuoFaTypeList = new ArrayList<>();

    /**
     * On confirm, the chosen names go into zuofa, joined with a trailing comma. For example, names
     * A and B give "A,B,". The value from AllZuofa.getAddPriceValue goes into zuofajiajia. The
     * choices are not cleared on confirm.
     */
    void LongCreatZuofaDialog(boolean showZuofa,Dish dish, final EditText zuofa, final EditText zuofajiajia, final double endnum, final double money) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_choosezuofabyzuofatpe, null);
        list_zuofa = (GridView) v.findViewById(R.id.list_zuofa);
        serch_zuofa = (EditText) v.findViewById(R.id.serch_zuofa);
        rl_zuofaType = (RecyclerView) v.findViewById(R.id.rl_zuofatype);
        final CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
        final LinearLayout liner = (LinearLayout) v.findViewById(R.id.linerallzuofa);

        String rawZuoFaType = (String) SharedPreferencesUtil.getData("BaseZuoFaType", "");
        List<BaseZuoFaType> baseZuoFaTypeList = CommonTool.ConverList(rawZuoFaType,BaseZuoFaType.class);

        tempBaseZuoFaTypeList = new ArrayList<>();
        showBaseZuoFaTypeList = new ArrayList<>();

        //添加默认的做法类型
        tempBaseZuoFaTypeList.add(new BaseZuoFaType("", "默认类型"));
        tempBaseZuoFaTypeList.addAll(baseZuoFaTypeList);

        try{
            // Only types that match at least one entry of SharedData.allZuofa by ZFLX_ID are
            // shown. If an exception is thrown here, the list keeps only the types added before
            // it.
            for (int i = 0; i < tempBaseZuoFaTypeList.size(); i++) {
                int typeZuoFaCount = 0;
                BaseZuoFaType type = tempBaseZuoFaTypeList.get(i);
                String id = type.getUID();
                for (int j = 0; j < SharedData.allZuofa.size(); j++) {
                    if (SharedData.allZuofa.get(j).ZFLX_ID.equals(id)) {
                        typeZuoFaCount = typeZuoFaCount + 1;
                    }
                }
                if (typeZuoFaCount > 0) {
                    showBaseZuoFaTypeList.add(type);
                }
            }
        }catch (Exception e){
            Log.v("ztag","error"+e.toString());
        }


        ChooseZuoFaTypeAdapter chooseZuoFaTypeAdapter = new ChooseZuoFaTypeAdapter(showBaseZuoFaTypeList, new ChooseZuoFaTypeAdapter.OnChooseTypeListener() {
            @Override
            public void onChooseType(int position) {
                JSONArray data = new JSONArray();
                // Filtering starts from getAllZuofa's result. FileArrayZuofa is replaced by the
                // filtered rows at the end of this method.
                JSONArray allZuofa = getAllZuofa(FileArrayZuofa);

                //取出对应类型的做法
                try {
                    if (position == 0) {
                        //默认
                        data = new JSONArray();
                        for (int i = 0, len = allZuofa.length(); i < len; i++) {
                            // isEmpty is true for both null and "". A row without the ZFLX_ID key
                            // throws, and the catch below then drops the whole type switch.
                            if (TextUtils.isEmpty(allZuofa.getJSONObject(i).getString("ZFLX_ID"))) {
                                data.put(allZuofa.getJSONObject(i));
                            }
                        }
                    } else {
                        String id = showBaseZuoFaTypeList.get(position).getUID();
                        data = new JSONArray();
                        for (int i = 0, len = allZuofa.length(); i < len; i++) {
                            if (allZuofa.getJSONObject(i).getString("ZFLX_ID").equals(id)){
                                data.put(allZuofa.getJSONObject(i));
                            }
                        }
                    }

                    //更新选中状态
                    try {
                        // Rows already in MultiChoiceId get state "0", the value the click handler
                        // writes on select, so earlier picks carry into the new list.
                        for (int i = 0; i < MultiChoiceId.size(); i++) {
                            for (int j = 0; j < data.length(); j++) {
                                JSONObject row1 = (JSONObject) data.get(j);
                                if (row1.getString("ZF_ID").equals(MultiChoiceId.get(i))) {
                                    row1.put("state", "0");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The item click handler indexes FileArrayZuofa by list position, so it must
                    // always be the same array the grid's adapter shows.
                    FileArrayZuofa = data;
                    ZuofaAdapter adapter_zuofa = new ZuofaAdapter(context, FileArrayZuofa);
                    list_zuofa.setAdapter(adapter_zuofa);
                }catch (Exception e){
                    Log.v("chooseZuoFaTypeAdapter","error"+e.toString());
                }
            }
        });




        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl_zuofaType.setLayoutManager(linearLayoutManager);
        rl_zuofaType.setAdapter(chooseZuoFaTypeAdapter);


        // The checkbox row is shown only while full-list mode has not been chosen.
        if (!ifallzuofa.equals("yes")) {
            liner.setVisibility(View.VISIBLE);
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only checking the box is handled. Unchecking leaves the full list and ifallzuofa
                // as they are.
                if (b) {
                    FileArrayZuofa = getAllZuofa(FileArrayZuofa);
                    ifallzuofa = "yes";
                    try {
                        for (int i = 0; i < MultiChoiceId.size(); i++) {
                            for (int j = 0; j < FileArrayZuofa.length(); j++) {
                                JSONObject row1 = (JSONObject) FileArrayZuofa.get(j);
                                if (row1.getString("ZF_ID").equals(MultiChoiceId.get(i))) {
                                    row1.put("state", "0");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    ZuofaAdapter adapter_zuofa = new ZuofaAdapter(context, FileArrayZuofa);
                    list_zuofa.setAdapter(adapter_zuofa);
                    // Another Watcher is added on top of the earlier one, now holding the full
                    // array.
                    serch_zuofa.addTextChangedListener(new Watcher(FileArrayZuofa));
                    liner.setVisibility(View.GONE);
                }
            }
        });

        // With showZuofa false, the checkbox row is always hidden, whatever ifallzuofa holds.
        if (!showZuofa){
            liner.setVisibility(View.GONE);
        }

        // When reopening in full-list mode, rows picked in earlier openings are marked with state
        // "0" again.
        if (ifallzuofa.equals("yes")) {
            try {
                for (int i = 0; i < MultiChoiceId.size(); i++) {
                    for (int j = 0; j < FileArrayZuofa.length(); j++) {
                        JSONObject row1 = (JSONObject) FileArrayZuofa.get(j);
                        if (row1.getString("ZF_ID").equals(MultiChoiceId.get(i))) {
                            row1.put("state", "0");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            liner.setVisibility(View.GONE);
        }


        // The Watcher gets the array FileArrayZuofa points to right now. Assigning a new array to
        // the field later does not change the one it holds.
        serch_zuofa.addTextChangedListener(new Watcher(FileArrayZuofa));
        final ZuofaAdapter adapter_zuofa = new ZuofaAdapter(context, FileArrayZuofa);

        list_zuofa.setAdapter(adapter_zuofa);

        list_zuofa.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // Expects each row view to carry a ViewHolder tag. If it does not, the cast
                    // throws and the click is dropped by the catch.
                    ViewHolder holder = (ViewHolder) view.getTag();
                    JSONObject row1 = (JSONObject) FileArrayZuofa.get(position);
                    JSONObject j1 = row1;
                    // 改变CheckBox的状态
                    holder.check.toggle();
                    // 将CheckBox的选中状况记录下来
                    ZuofaAdapter.getIsSelected().put(position, holder.check.isChecked());
                    // 调整选定条目

                    if (holder.check.isChecked()) {
                        j1.put("state", "0");
                        String zf_name = j1.getString("ZF_Name");
                        String zf_id = j1.getString("ZF_ID");
                        // Only the most recently checked row sets AddPriceTypeID.
                        AddPriceTypeID = j1.getString("type");

                        MultiChoiceId.add(zf_id);

                        MultiChoiceName.add(zf_name);

                    } else if (!holder.check.isChecked()) {
                        String zf_name = j1.getString("ZF_Name");
                        String zf_id = j1.getString("ZF_ID");

                        for (int i = 0; i < MultiChoiceId.size(); i++) {
                            if (MultiChoiceId.get(i).equals(zf_id))
                                MultiChoiceId.remove(i);
                        }
                        for (int i = 0; i < MultiChoiceName.size(); i++) {
                            if (MultiChoiceName.get(i).equals(zf_name))
                                MultiChoiceName.remove(i);
                        }
                        for (int i = 0; i < PriceZuofa.size(); i++) {
                            if (PriceZuofa.get(i) == addvalue) {
                                PriceZuofa.remove(PriceZuofa.get(i));
                            }
                        }
                        j1.put("state", "1");
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setTitle("选择做法");
        build.setView(v);
        build.setCancelable(true);
        build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                zuofa.clearFocus();//避免焦点落在这个EditText上
                zuofajiajia.requestFocus();
                zuofajiajia.setFocusable(true);
                zuofajiajia.setFocusableInTouchMode(true);

                String mid = "";
                String nameid = "";


                try {
                    for (String id : MultiChoiceName) {
                        nameid += id + ",";
                    }

                    for (String id : MultiChoiceId) {
                        mid += id + ",";
                    }

                    // Sum of PriceZuofa. For example, [2.0, 3.5] gives 5.5, which is stored in
                    // zuofaprice.
                    double maxzuofaprice = 0.0;
                    for (Double price : PriceZuofa) {
                        maxzuofaprice += price;
                    }

                    // mid ends with a comma, e.g. "12,15,". With no picks it is "".
                    addvalue = AllZuofa.getAddPriceValue(FileArrayZuofa, mid, endnum, money);
                    zuofaprice = maxzuofaprice;

                    namezuofa = nameid;

                    zuofa.setText(namezuofa);
                    // Shows the double through Double.toString, so 5 is shown as "5.0".
                    zuofajiajia.setText("" + addvalue);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }
        });
        AlertDialog zuofaProtocol = build.create();
        zuofaProtocol.show();
    }



    /**
     * Returns the rows of SharedData.dishzuofa whose Dish_ID matches the dish. In both source
     * formats it adds the keys quickcode, money and type. The rows are changed in place, so these
     * keys are also written into SharedData.dishzuofa.
     */
    public JSONArray dishzuofa(Dish dish){

        JSONArray data = new JSONArray();
        AllZuofaArray = new JSONArray();

        try{
            // This is a substring test on the whole serialized array. If one row has IfZuoFa,
            // every row takes this branch, where a row without that key throws. The catch then
            // ends the loop, and data keeps only the rows added so far.
            if (SharedData.dishzuofa.toString().contains("IfZuoFa")) {
                for (int i = 0; i < SharedData.dishzuofa.length(); i++) {
                    JSONObject j = SharedData.dishzuofa.getJSONObject(i);

                    // In this format, only rows with IfZuoFa equal to "1" are kept.
                    if (j.getString("IfZuoFa").equals("1"))
                    {
                        j.put("quickcode",j.getString("QuickCode"));
                        j.put("money",j.getString("AddMoneyPer"));
                        j.put("type",j.getString("AddPriceTypeID"));
                        if (dish.Dish_ID.equals(j.getString("Dish_ID")))
                        {
                            data.put(j);
                        }
                    }
                }
            }
            else{
                // In this format, quickcode and type come from the first SharedData.allZuofa entry
                // with the same ZF_ID. A row with no such entry is still added when its Dish_ID
                // matches, but without those two keys.
                for (int i1 = 0; i1 < SharedData.dishzuofa.length(); i1++) {
                    JSONObject j = (JSONObject) SharedData.dishzuofa.get(i1);
                    for (int ig = 0;ig < SharedData.allZuofa.size();ig++)
                    {
                        if (j.getString("ZF_ID").equals(SharedData.allZuofa.get(ig).ZF_ID))
                        {
                            j.put("quickcode",SharedData.allZuofa.get(ig).ZF_QuickCode);
                            j.put("money",j.getString("AddMoneyPer"));
                            j.put("type",SharedData.allZuofa.get(ig).AddPriceTypeID);
                            break;
                        }
                    }
                    if (dish.Dish_ID.equals(j.getString("Dish_ID")))
                    {
                        data.put(j);
                    }
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // Copies ZFLX_ID onto each row so the type filter in LongCreatZuofaDialog can match on it.
        // A null ZFLX_ID removes the key, since org.json put with null removes the mapping. Each
        // row has its own try, so one bad row does not stop the others.
        for (int i2 = 0; i2 < data.length(); i2++) {
            try {
                for (int j = 0; j < SharedData.allZuofa.size(); j++) {
                    if (data.getJSONObject(i2).getString("ZF_ID").equals(SharedData.allZuofa.get(j).ZF_ID)) {
                        if (!TextUtils.isEmpty(SharedData.allZuofa.get(j).ZFLX_ID)) {
                            Log.v("zuofatypelog", SharedData.allZuofa.get(j).ZFLX_ID);
                        }
                        data.getJSONObject(i2).put("ZFLX_ID", SharedData.allZuofa.get(j).ZFLX_ID);
                    }
                }
            }catch(JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * The choices live in KouweiId and KouweiName across openings. Confirm writes the names with a
     * trailing comma, e.g. "x,y,". Cancel clears the choices, resets every row's state to "1" and
     * empties kouwei.
     */
    void CreatKouWeiDialog(Dish dish, final EditText kouwei, final EditText kouweijiajia) {
        View v = LayoutInflater.from(context).inflate(R.layout.kouweilist, null);
        serch_kouwei = (EditText) v.findViewById(R.id.serch_kouwei);
        list_kouwei = (ListView) v.findViewById(R.id.list_kouwei);
        serch_kouwei.addTextChangedListener(new WatcherKouwei());

        final KouweiAdapter adapter_kouwei = new KouweiAdapter(context, FileArrayKouwei);

        list_kouwei.setAdapter(adapter_kouwei);

        list_kouwei.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    KwViewHolder holder = (KwViewHolder) view.getTag();
                    JSONObject j1 = (JSONObject) FileArrayKouwei.get(position);

                    // The state is reset to "1" before the toggle and set to "0" only when the box
                    // ends up checked, so after the click the row's state matches its checkbox.
                    j1.put("state", "1");
                    holder.checkkouwei.toggle();
                    // 将CheckBox的选中状况记录下来
                    KouweiAdapter.getIsSelected().put(position, holder.checkkouwei.isChecked());
                    // 调整选定条目
                    if (holder.checkkouwei.isChecked()) {
                        j1.put("state", "0");

                        String kw_name = j1.getString("kw_name");
                        String kw_id = j1.getString("kw_id");

                        KouweiId.add(kw_id);
                        KouweiName.add(kw_name);
                    } else if (!holder.checkkouwei.isChecked()) {
                        String kw_name = j1.getString("kw_name");
                        String kw_id = j1.getString("kw_id");

                        for (int i = 0; i < KouweiName.size(); i++) {
                            if (KouweiName.get(i).equals(kw_name))
                                KouweiName.remove(i);
                        }
                        for (int i = 0; i < KouweiId.size(); i++) {
                            if (KouweiId.get(i).equals(kw_id))
                                KouweiId.remove(i);
                        }
                        j1.put("state", "1");

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setTitle("选择口味");
        build.setView(v);
        build.setCancelable(true);
        build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                kouwei.clearFocus();//避免焦点落在这个EditText上

                String nameid = "";
                for (String id : KouweiName) {
                    nameid += id + ",";
                }

                namekouwei = nameid;
                kouwei.setText(namekouwei);


            }
        });
        build.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                kouwei.clearFocus();//避免焦点落在这个EditText上
                try {
                    // Resets every row, not only those touched in this opening, so no earlier pick
                    // stays marked.
                    for (int i = 0; i < FileArrayKouwei.length(); i++) {
                        JSONObject j1 = (JSONObject) FileArrayKouwei.get(i);
                        j1.put("state", "1");
                    }
                    KouweiId.clear();
                    KouweiName.clear();
                    kouwei.setText("");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog shuType = build.create();
        shuType.show();

    }



    /**
     * Same flow as CreatKouWeiDialog, and it shares FileArrayKouwei, KouweiId and KouweiName with
     * it. Picks made in one of these dialogs show up in the other.
     */
    void CreatTcKouWeiDialog(final EditText kouwei) {
        View v = LayoutInflater.from(context).inflate(R.layout.kouweilist, null);
        serch_kouwei = (EditText) v.findViewById(R.id.serch_kouwei);
        list_kouwei = (ListView) v.findViewById(R.id.list_kouwei);
        serch_kouwei.addTextChangedListener(new WatcherKouwei());

        final KouweiAdapter adapter_kouwei = new KouweiAdapter(context, FileArrayKouwei);

        list_kouwei.setAdapter(adapter_kouwei);

        list_kouwei.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    KwViewHolder holder = (KwViewHolder) view.getTag();
                    JSONObject j1 = (JSONObject) FileArrayKouwei.get(position);

                    j1.put("state", "1");
                    holder.checkkouwei.toggle();
                    // 将CheckBox的选中状况记录下来
                    KouweiAdapter.getIsSelected().put(position, holder.checkkouwei.isChecked());
                    // 调整选定条目
                    if (holder.checkkouwei.isChecked()) {
                        j1.put("state", "0");

                        String kw_name = j1.getString("kw_name");
                        String kw_id = j1.getString("kw_id");

                        KouweiId.add(kw_id);
                        KouweiName.add(kw_name);
                    } else if (!holder.checkkouwei.isChecked()) {
                        String kw_name = j1.getString("kw_name");
                        String kw_id = j1.getString("kw_id");

                        for (int i = 0; i < KouweiName.size(); i++) {
                            if (KouweiName.get(i).equals(kw_name))
                                KouweiName.remove(i);
                        }
                        for (int i = 0; i < KouweiId.size(); i++) {
                            if (KouweiId.get(i).equals(kw_id))
                                KouweiId.remove(i);
                        }
                        j1.put("state", "1");

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setTitle("选择口味");
        build.setView(v);
        build.setCancelable(true);
        build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                kouwei.clearFocus();//避免焦点落在这个EditText上

                String nameid = "";
                for (String id : KouweiName) {
                    nameid += id + ",";
                }

                namekouwei = nameid;
                kouwei.setText(namekouwei);


            }
        });
        build.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                kouwei.clearFocus();//避免焦点落在这个EditText上
                try {
                    for (int i = 0; i < FileArrayKouwei.length(); i++) {
                        JSONObject j1 = (JSONObject) FileArrayKouwei.get(i);
                        j1.put("state", "1");
                    }
                    KouweiId.clear();
                    KouweiName.clear();
                    kouwei.setText("");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog shuType = build.create();
        shuType.show();
    }

}
