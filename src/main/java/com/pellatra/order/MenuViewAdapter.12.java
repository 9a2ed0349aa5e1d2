package com.pellatra.order;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.pellatra.R;
import com.pellatra.adapters.ChooseZuoFaTypeAdapter;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.dialog.ContinueOrderDialog;
import com.pellatra.entity.BaseZuoFaType;
import com.pellatra.entity.Dish;
import com.pellatra.entity.KouWei;
import com.pellatra.entity.ZuoFa;
import com.pellatra.events.CommentEvent;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.utils.SharedPreferencesUtil;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuViewAdapter extends BaseViewAdapter {
    private boolean isJiaJianOrderModel;

    private EditText txtSearchKey;

    Boolean isGuiGe;

    private LocalOrder localOrder;

    private ArrayList<Double> PriceZuofa;
    private ArrayList<String> MultiChoiceId;
    private ArrayList<String> MultiChoiceName;
    private JSONArray AllZuofaArray;
    private JSONArray FileArrayZuofa;
    double addvalue, zuofaprice;
    String namezuofa;
    String AddPriceTypeID;
    String ifallzuofa;
    private GridView list_zuofa;
    private EditText serch_zuofa;
    private RecyclerView rl_zuofaType;
    private List<BaseZuoFaType> showBaseZuoFaTypeList;
    private List<BaseZuoFaType> tempBaseZuoFaTypeList;

    /**
     * Returns the zuofa entries bound to this dish. The extra keys are written into the objects of
     * SharedData.dishzuofa themselves, for every entry visited, not only this dish's, so other
     * readers see them too. Any exception ends the scan and returns what was collected so far.
     */
    public JSONArray dishzuofa(Dish dish) {//部分做法及做法添加

        JSONArray tempArray = new JSONArray();
        AllZuofaArray = new JSONArray();
        try {
            // The format is chosen by a substring test over the whole array text, so a single
            // entry carrying IfZuoFa selects the first branch for all entries.
            if (SharedData.dishzuofa.toString().contains("IfZuoFa")) {
                for (int i = 0; i < SharedData.dishzuofa.length(); i++) {
                    JSONObject obj1 = SharedData.dishzuofa.getJSONObject(i);
                    String temp = obj1.getString("IfZuoFa");
                    // Only entries flagged "1" are kept; their quick code, money and type are read
                    // from the entry itself.
                    if (!temp.equals("1")) continue;
                    obj1.put("quickcode", obj1.getString("QuickCode"));
                    obj1.put("money", obj1.getString("AddMoneyPer"));
                    obj1.put("type", obj1.getString("AddPriceTypeID"));
                    if (dish.Dish_ID.equals(obj1.getString("Dish_ID"))) {
                        tempArray.put(obj1);
                    }
                }
            } else {
                for (int i = 0; i < SharedData.dishzuofa.length(); i++) {
                    JSONObject obj1 = (JSONObject) SharedData.dishzuofa.get(i);
                    for (int j = 0; j < SharedData.allZuofa.size(); j++) {
                        ZuoFa zuoFa = SharedData.allZuofa.get(j);
                        if (obj1.getString("ZF_ID").equals(zuoFa.ZF_ID)) {
                            obj1.put("quickcode", zuoFa.ZF_QuickCode);
                            obj1.put("money", obj1.getString("AddMoneyPer"));
                            obj1.put("type", zuoFa.AddPriceTypeID);
                            // The first zuofa with a matching ZF_ID supplies quickcode and type.
                            break;
                        }
                    }
                    if (dish.Dish_ID.equals(obj1.getString("Dish_ID"))) {
                        tempArray.put(obj1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A second pass copies ZFLX_ID from allZuofa so the entries can be grouped by type; a JSON
        // error skips only that entry.
        for (int j = 0; j < tempArray.length(); j++) {
            try {
                for (int i = 0; i < SharedData.allZuofa.size(); i++) {
                    if (tempArray.getJSONObject(j).getString("ZF_ID").equals(SharedData.allZuofa.get(i).ZF_ID)) {
                        if (!TextUtils.isEmpty(SharedData.allZuofa.get(i).ZFLX_ID)){
                            Log.v("zuofatypelog", SharedData.allZuofa.get(i).ZFLX_ID);
                        }
                        tempArray.getJSONObject(j).put("ZFLX_ID",SharedData.allZuofa.get(i).ZFLX_ID);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tempArray;
    }

    //全部做法转json，加价取传入数组中的值
    public JSONArray getAllZuofa(JSONArray array) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < SharedData.allZuofa.size(); i++) {
                ZuoFa zuoFa = SharedData.allZuofa.get(i);

                double value = zuoFa.AddMoneyPer;
                for (int ii = 0; ii < array.length(); ii++) {
                    JSONObject object = array.getJSONObject(ii);
                    if (!object.getString("ZF_ID").equals(zuoFa.ZF_ID)) continue;

                    if (object.has("AddMoneyPer")) {
                        value = object.getDouble("AddMoneyPer");
                    }
                    // The search stops at the first ZF_ID match even when that entry has no
                    // AddMoneyPer, so later duplicates are never read.
                    break;
                }

                JSONObject object1 = new JSONObject();
                object1.put("ZF_Name", zuoFa.ZF_Name);
                object1.put("ZF_ID", zuoFa.ZF_ID);
                object1.put("quickcode", zuoFa.ZF_QuickCode);
                object1.put("money", value);
                object1.put("type", zuoFa.AddPriceTypeID);
                object1.put("ZFLX_ID", zuoFa.ZFLX_ID);
                jsonArray.put(object1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Lists every zuofa without ZFLX_ID and replaces AllZuofaArray. Returns an empty array after a
     * toast when allZuofa is null.
     */
    public JSONArray dishzuofa() {//全部做法加载

        AllZuofaArray = new JSONArray();
        if (SharedData.allZuofa != null) {
            try {
                for (int i = 0; i < SharedData.allZuofa.size(); i++) {
                    JSONObject object = new JSONObject();
                    ZuoFa zuoFa = SharedData.allZuofa.get(i);
                    object.put("ZF_Name", zuoFa.ZF_Name);
                    object.put("ZF_ID", zuoFa.ZF_ID);
                    object.put("quickcode", zuoFa.ZF_QuickCode);
                    object.put("money", zuoFa.AddMoneyPer);
                    object.put("type", zuoFa.AddPriceTypeID);
                    AllZuofaArray.put(object);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonTool.showtoast(context, "加载做法信息失败，请重新登录");
        }
        return AllZuofaArray;
    }

    /**
     * Returns an empty array after a toast when no kouwei data is loaded.
     */
    public JSONArray dishkouwei() {//口味信息加载
        JSONArray tempArray = new JSONArray();
        if (SharedData.kouwei != null) {
            try {
                for (int i = 0; i < SharedData.kouwei.size(); i++) {//加载口味信息
                    JSONObject object2 = new JSONObject();
                    KouWei kouWei1 = SharedData.kouwei.get(i);
                    object2.put("kw_name", kouWei1.KW_Name);
                    object2.put("kw_id", kouWei1.KW_ID);
                    object2.put("kw_code", kouWei1.KW_QuickCode);
                    tempArray.put(object2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonTool.showtoast(context, "加载口味信息失败，请重新登录");
        }
        return tempArray;
    }





    /**
     * 点菜入库
     */
    private boolean doDiancai(JSONObject dishObj, View itemView, Button btnorder, boolean isContinue) {
        Logger.w("doDiancai:" + isGuiGe);
        checkIsXianDian(dishObj);

        if (!(localOrder.addJsonOrderItem(MenuTabActivity.deskId, dishObj))) {
            CommonTool.showtoast(context, "保存失败");
            return false;
        }

        if(isJiaJianOrderModel){
            notifyDataSetChanged();
        }

        itemView.setBackgroundResource(R.drawable.bg_diancai_menu_card_selected);

        // For a guige order the button label is left alone and the flag is reset, so it applies to
        // one order only.
        if (!isGuiGe) {
            applyOrderActionButtonStyle(btnorder, "取消");
        } else {
            isGuiGe = false;
        }

        // Confirming restores the order label and clicks the button again, running its handler for
        // another order.
        if (isContinue) {
            new ContinueOrderDialog(context, new ContinueOrderDialog.SureListener() {
                @Override
                public void onsure() {
                    applyOrderActionButtonStyle(btnorder, "确定");
                    btnorder.performClick();
                }
            }).showDialog();
        }
        TotalPrice();
        // Runs only when the search box holds non-blank text. The keyboard is shown only when
        // InputStyle is "number" or the global Input_Style is "xitong"; otherwise, including a
        // null InputStyle, it is hidden. Each call starts a new Timer thread, and the check runs
        // 200 ms later.
        if (!txtSearchKey.getText().toString().trim().equals("")) {
            //全选搜索词，延时处理软键盘
            txtSearchKey.selectAll();

            java.util.Timer timer = new java.util.Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (SharedData.InputStyle != null) {
                        if (SharedData.InputStyle.equals("number") || AndroidUtils.getGlobalSetting(context, "Input_Style").equals("xitong"))
                            imm.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);
                        else
                            imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                    } else {
                        imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                    }
                }
            }, 200);
        }
        return true;
    }


    /**
     * 点菜入库，成功后发送扫码点餐成功事件
     */
    private boolean doDiancai(JSONObject dishObj, boolean isContinue) {
        Logger.w("doDiancai:" + isGuiGe);
        checkIsXianDian(dishObj);

        if (!(localOrder.addJsonOrderItem(MenuTabActivity.deskId, dishObj, isContinue))) {
            CommonTool.showtoast(context, "保存失败");
            return false;
        }
        EventBus.getDefault().post(new CommentEvent("扫码点餐成功", 901));
        CommonTool.showtoast(context, "点菜成功");

        if (isGuiGe) {
            isGuiGe = false;
        }
        TotalPrice();
        if (!txtSearchKey.getText().toString().trim().equals("")) {
            //全选搜索词，延时处理软键盘
            txtSearchKey.selectAll();

            java.util.Timer timer = new java.util.Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (SharedData.InputStyle != null) {
                        if (SharedData.InputStyle.equals("number") || AndroidUtils.getGlobalSetting(context, "Input_Style").equals("xitong"))
                            imm.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);
                        else
                            imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                    } else {
                        imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                    }
                }
            }, 200);
        }
        return true;
    }


    //多选做法
    void LongCreatZuofaDialog(boolean isalLZuofa, Dish dish, EditText tv_choosezuofa, EditText ed_better, double limitMoney, double buyPrice) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choosezuofabyzuofatpe, null);
        list_zuofa = view.findViewById(R.id.list_zuofa);
        serch_zuofa = view.findViewById(R.id.serch_zuofa);
        rl_zuofaType = view.findViewById(R.id.rl_zuofatype);
        CheckBox checkBox=view.findViewById(R.id.checkbox);
        LinearLayout linearLayout=view.findViewById(R.id.linerallzuofa);
        List<BaseZuoFaType> tempBaseZuofaType = CommonTool.ConverList((String) SharedPreferencesUtil.getData("BaseZuoFaType",""),BaseZuoFaType.class);
        tempBaseZuoFaTypeList = new ArrayList<>();
        showBaseZuoFaTypeList = new ArrayList<>();
        // Index 0 is a default type with an empty UID, for zuofa whose ZFLX_ID is empty.
        tempBaseZuoFaTypeList.add(new BaseZuoFaType("","默认类型"));//0
        tempBaseZuoFaTypeList.addAll(tempBaseZuofaType);
        try {
            for (int i = 0; i < tempBaseZuoFaTypeList.size(); i++) {
                BaseZuoFaType type = tempBaseZuoFaTypeList.get(i);
                String UID = type.getUID();
                // An exception while counting leaves the type list with only the types counted so
                // far.
                int count = 0;//只显示含有做法的类型
                for (int j = 0; j < SharedData.allZuofa.size(); j++) {
                    if (SharedData.allZuofa.get(j).ZFLX_ID.equals(UID)) count += 1;
                }
                if (count > 0) showBaseZuoFaTypeList.add(type);
            }
        }catch (Exception e){
            Log.v("ztag","error"+e.toString());
        }



        ChooseZuoFaTypeAdapter chooseZuoFaTypeAdapter = new ChooseZuoFaTypeAdapter(showBaseZuoFaTypeList, new ChooseZuoFaTypeAdapter.OnChooseTypeListener() {
            @Override
            public void onChooseType(int position) {
                JSONArray array = new JSONArray();
                JSONArray newarray = new JSONArray();
                // getAllZuofa always lists every zuofa, so switching types filters the full set
                // rather than the previous filter, while money already set in FileArrayZuofa is
                // carried over.
                JSONArray zuofaTypeList=getAllZuofa(FileArrayZuofa);
                try {
                    // Position 0 lists zuofa with an empty ZFLX_ID; other positions match the
                    // type's UID.
                    if (position != 0){
                        String UID = showBaseZuoFaTypeList.get(position).getUID();
                        for (int i=0;i<zuofaTypeList.length();i++){
                            if (zuofaTypeList.getJSONObject(i).getString("ZFLX_ID").equals(UID)){
                                array.put(zuofaTypeList.getJSONObject(i));
                            }
                        }
                    }else {
                        for (int i=0;i<zuofaTypeList.length();i++){
                            if (TextUtils.isEmpty(zuofaTypeList.getJSONObject(i).getString("ZFLX_ID"))){
                                array.put(zuofaTypeList.getJSONObject(i));
                            }
                        }
                    }

                    // getAllZuofa builds fresh objects without "state", so the ids already chosen
                    // are marked "0" again before the list is shown.
                    try {
                        for (int i = 0; i < MultiChoiceId.size(); i++) {
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject object = (JSONObject) array.get(j);
                                String ii = object.getString("ZF_ID");
                                if (ii.equals(MultiChoiceId.get(i))) {
                                    object.put("state", "0");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The filtered array replaces FileArrayZuofa so item clicks resolve against
                    // what is on screen.
                    FileArrayZuofa = array;
                    ZuofaAdapter adapter = new ZuofaAdapter(context, FileArrayZuofa);
                    list_zuofa.setAdapter(adapter);
                }catch (Exception e){
                    Log.v("chooseZuoFaTypeAdapter","error"+e.toString());
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rl_zuofaType.setLayoutManager(manager);
        rl_zuofaType.setAdapter(chooseZuoFaTypeAdapter);

        // Only checking has an effect; the row holding the box is then hidden, so it cannot be
        // unchecked in this dialog, and ifallzuofa stays "yes" for later openings.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){//被选中
                    FileArrayZuofa = getAllZuofa(FileArrayZuofa);
                    ifallzuofa = "yes";
                    try {
                        for (int i = 0; i < MultiChoiceId.size(); i++) {
                            for (int j = 0; j < FileArrayZuofa.length(); j++) {
                                JSONObject object = (JSONObject) FileArrayZuofa.get(j);
                                String ii = object.getString("ZF_ID");
                                if (ii.equals(MultiChoiceId.get(i))) {
                                    object.put("state", "0");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ZuofaAdapter adapter = new ZuofaAdapter(context, FileArrayZuofa);
                    list_zuofa.setAdapter(adapter);
                    serch_zuofa.addTextChangedListener(new Watcher(FileArrayZuofa));
                    linearLayout.setVisibility(View.GONE);
                }
            }
        });

        if (!isalLZuofa) {
            linearLayout.setVisibility(View.GONE);
        }


        // A previous choice of all zuofa carries over: marks are restored and the row stays
        // hidden.
        if (ifallzuofa.equals("yes")) {
            try {
                for (int i = 0; i < MultiChoiceId.size(); i++) {
                    for (int j = 0; j < FileArrayZuofa.length(); j++) {
                        JSONObject object = (JSONObject) FileArrayZuofa.get(j);
                        String ii = object.getString("ZF_ID");
                        if (ii.equals(MultiChoiceId.get(i))) {
                            object.put("state", "0");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            linearLayout.setVisibility(View.GONE);
        }

        serch_zuofa.addTextChangedListener(new Watcher(FileArrayZuofa));

        ZuofaAdapter adapter = new ZuofaAdapter(context, FileArrayZuofa);
        list_zuofa.setAdapter(adapter);

        list_zuofa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    ViewHolder holder = (ViewHolder) view.getTag();

                    // position indexes FileArrayZuofa, so FileArrayZuofa must always be the same
                    // array the list adapter was built from; every place that swaps the adapter
                    // also swaps or reuses this field.
                    JSONObject jsonObject = (JSONObject) FileArrayZuofa.get(position);
                    holder.check.toggle();
                    ZuofaAdapter.getIsSelected().put(position, holder.check.isChecked());
                    if (holder.check.isChecked()) {
                        jsonObject.put("state", "0");
                        String dishname = jsonObject.getString("ZF_Name");
                        String dishid = jsonObject.getString("ZF_ID");
                        // Each newly checked zuofa overwrites this, so it holds the type of the
                        // last one checked.
                        AddPriceTypeID = jsonObject.getString("type");

                        MultiChoiceId.add(dishid);
                        MultiChoiceName.add(dishname);
                    } else if (!holder.check.isChecked()) {
                        String dishname = jsonObject.getString("ZF_Name");
                        String dishid = jsonObject.getString("ZF_ID");

                        for (int i = 0; i < MultiChoiceId.size(); i++) {
                            if (MultiChoiceId.get(i).equals(dishid)) {
                                MultiChoiceId.remove(i);
                            }
                        }
                        for (int i = 0; i < MultiChoiceName.size(); i++) {
                            if (MultiChoiceName.get(i).equals(dishname)) {
                                MultiChoiceName.remove(i);
                            }
                        }
                        for (int i = 0; i < PriceZuofa.size(); i++) {
                            if (PriceZuofa.get(i) == addvalue) {
                                PriceZuofa.remove(PriceZuofa.get(i));
                            }
                        }

                        jsonObject.put("state", "1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择做法");
        builder.setView(view);
        builder.setCancelable(true);
        chooseZuoFaTypeAdapter.setPosition(0);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                tv_choosezuofa.clearFocus();//清除选择焦点
                ed_better.requestFocus();//获取输入焦点
                ed_better.setFocusable(true);//设置输入框可聚集
                ed_better.setFocusableInTouchMode(true);//设置触摸聚焦

                try {
                    // Ids and names are joined with a trailing comma, for example ids "a" and "b"
                    // give "a,b,"; with no selection both strings are empty.
                    String TempMultiChoiceName = "";
                    String TempMultiChoiceId = "";
                    Double TempMultiChoicePrice = 0.0;
                    for (String ii : MultiChoiceName) {
                        TempMultiChoiceName += (ii + ",");
                    }

                    for (String ii : MultiChoiceId) {
                        TempMultiChoiceId += (ii + ",");
                    }

                    for (Double a : PriceZuofa) {
                        TempMultiChoicePrice += a;
                    }
                    // The box shows addvalue, not the PriceZuofa sum kept in zuofaprice; 3.0 is
                    // written as "3.0". If this call throws, none of the three fields change and
                    // both boxes keep their text.
                    addvalue = AllZuofa.getAddPriceValue(FileArrayZuofa, TempMultiChoiceId, limitMoney, buyPrice);//获取加价信息
                    zuofaprice = TempMultiChoicePrice;
                    namezuofa = TempMultiChoiceName;

                    tv_choosezuofa.setText(namezuofa);
                    ed_better.setText(addvalue + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


}
