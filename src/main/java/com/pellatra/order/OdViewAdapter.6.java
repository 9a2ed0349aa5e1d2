package com.pellatra.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.Callback;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.andex.view.SimpleSpinner;
import com.pellatra.dialog.PeiCaiDialog;
import com.pellatra.entity.Base_DishUnit;
import com.pellatra.entity.Dish;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.utils.textFilter.CustomRegexFilter;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OdViewAdapter extends BaseViewAdapter {

    private String DishGuid;
    private GridView list_zuofa;
    private List<PcDish> PcList;
    private EditText serch_zuofa;
    private ArrayList<String> KouweiName = new ArrayList<String>();
    private ArrayList<String> KouweiId = new ArrayList<String>();
    private JSONArray Kouwei = new JSONArray();
    private String AddDishGuid = "";
    private double AddPlMoney = 0;

    List<Pcenity> list = new ArrayList<Pcenity>();
    private boolean iseditpeiliao = false;
    private Callback callback;
    private String deskId;
    private JSONArray FileArrayKouwei;
    private LocalOrder localOrder;

    void SelectPcDish(final boolean istc, final EditText pc_edit, final EditText allnum, final EditText allmoney, final Dish bean, final String itemguid){
        try {


            JSONArray orderItems = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
            if (orderItems.length() != 0) {
                for (int i = 0; i < orderItems.length(); i++) {
                    JSONObject orderItem = orderItems.getJSONObject(i);
                    // Only side-dish rows (ifadddish 1) whose adddishguid matches itemguid are
                    // loaded. A missing key or a null itemguid throws, which ends the whole scan
                    // in the catch below. The dialog still opens with whatever was loaded.
                    if (orderItem.getInt("ifadddish")==1&&itemguid.equals(orderItem.getString("adddishguid"))) {
                        PcDish PcDish=new PcDish();
                        PcDish.setSelectDishGuid(orderItem.getString("dishguid"));
                        PcDish.setSelectDishNum(orderItem.getString("num"));
                        PcDish.setSelectDishID(orderItem.getString("ID"));
                        PcDish.setSelectDishName(orderItem.getString("name"));
                        PcDish.setSelectDishMoney(orderItem.getDouble("price"));
                        // PcList is not cleared first, so loaded rows are appended to any entries
                        // already in it.
                        PcList.add(PcDish);
                    }
                    RemovePcDish(itemguid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        final PeiCaiDialog dialog = new PeiCaiDialog(context, PcList,bean.Dish_ID);
        dialog.showDialog();
        dialog.setCancelListener(new PeiCaiDialog.CancelListener() {
            @Override
            public void cancel() {
                Log.e("取消时候",PcList.toString()+"个");
                pc_edit.clearFocus();
            }
        });
        dialog.setOnSurelistener(new PeiCaiDialog.OnSureListener() {
            @Override
            public void onSure(List<PcDish> list) {
                Log.e("确定时候",list.size()+"个");
                // Rebuilt from scratch on every confirm. For guids g1 and g2 it becomes "g1,g2,"
                // with a trailing comma, and each guid is added once.
                AddDishGuid = "";
                // The dialog's selection fully replaces PcList, so rows loaded in SelectPcDish are
                // kept only if the dialog returns them.
                PcList.clear();
                PcList.addAll(list);
                String str = "";
                for (int j = 0; j < list.size(); j++) {
                    PcDish PcDish = list.get(j);

                    // For a dish named A with num "2" this appends "Ax2,", and the shown text
                    // keeps the trailing comma.
                    str += PcDish.getSelectDishName() + "x" + PcDish.getSelectDishNum() + ",";
                    double price = PcDish.getSelectDishMoney();
                    double num = Double.parseDouble(PcDish.getSelectDishNum());
                    if (!AddDishGuid.contains(PcDish.getSelectDishGuid())) {
                        AddDishGuid = AddDishGuid + PcDish.getSelectDishGuid() + ",";
                    }
                }
                Log.e("确定时候AddDishGuid", AddDishGuid);
                pc_edit.setText("" + str);
                pc_edit.clearFocus();
                // This marks that the side dishes were edited through the dialog. Cancelling
                // leaves it unchanged.
                iseditpeiliao = true;

            }
        });
    }

    /**
     * Removes every side-dish row of the desk in MenuTabActivity.deskId that is tied to itemguid.
     * Exceptions are only printed.
     */
    void RemovePcDish(String itemguid) {
        try {
            JSONArray orderItems = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
            if (orderItems.length() != 0) {
                for (int i = 0; i < orderItems.length(); i++) {
                    JSONObject orderItem = orderItems.getJSONObject(i);
                    if (orderItem.getInt("ifadddish")==1&&itemguid.equals(orderItem.getString("adddishguid"))) {
                        localOrder.removeJsonOrderItem1(MenuTabActivity.deskId,orderItem.getString("dishguid"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes each PcList entry as its own order item at MenuTabActivity.deskId and totals price
     * times quantity. For 3.5 x 2 plus 1.0 x 3, AddPlMoney becomes 10.0.
     */
    void SavePcDish() {
        double price = 0;
        double num = 0;
        double sum = 0;
        for (int i = 0; i < PcList.size(); i++) {
            PcDish PcDish = PcList.get(i);
            price = PcDish.getSelectDishMoney();
            // A num that is not a number throws NumberFormatException, which nothing here catches.
            // Items added before it stay in the local order.
            num = Double.parseDouble(PcDish.getSelectDishNum());
            sum += price * num;
            Dish bean = SharedData.getDish(PcDish.getSelectDishID());
            JSONObject orderItem = MenuViewAdapter.createLocalOrderItem1(SharedData.operatorId, bean, PcDish.getSelectDishMoney(), PcDish.getSelectDishName(), "", "", Double.parseDouble(PcDish.getSelectDishNum()),
                    0f, 0, "", "", "", false, 0, "", "",true,bean.JD_NAME,PcDish.getSelectDishGuid(),DishGuid,1,"",0,"","");
            localOrder.addJsonOrderItem(MenuTabActivity.deskId, orderItem);


        }
        // This is assigned only after the loop, so an exception partway through leaves the
        // previous AddPlMoney.
        AddPlMoney = sum;
    }

    void CreateUnitDialog(Dish bean, EditText unit, EditText price, List<Base_DishUnit> DishUnits) {
        // Same dialog with no follow-up action after a unit is picked.
        CreateUnitDialog(bean, unit, price, DishUnits, null);
    }

    /**
     * Picking a unit changes more than the two fields: it also overwrites JD_NAME and Dish_Unit_ID
     * on the passed Dish.
     */
    void CreateUnitDialog(final Dish bean, final EditText unit, final EditText price, final List<Base_DishUnit> DishUnits, final Runnable afterSelectBack) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View VcuViews = inflater.inflate(R.layout.zuofalist, null);//自定义窗体
        // This local list_zuofa hides the field of the same name, and the field is never set here.
        GridView list_zuofa = (GridView) VcuViews.findViewById(R.id.list_zuofa);
        serch_zuofa = (EditText) VcuViews.findViewById(R.id.serch_zuofa);
        CheckBox checkbox = (CheckBox) VcuViews.findViewById(R.id.checkbox);
        LinearLayout linerallzuofa = (LinearLayout) VcuViews.findViewById(R.id.linerallzuofa);
        serch_zuofa.setVisibility(View.GONE);
        checkbox.setVisibility(View.GONE);
        linerallzuofa.setVisibility(View.GONE);
        list_zuofa.setAdapter(new UnitAdapter(context, DishUnits));
        list_zuofa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Base_DishUnit bean2 = DishUnits.get(position);
                // 出品价格
                price.setText(bean2.DishMoney + "");
                //出品单位 改变点餐单位
                String name = SharedData.getUnitNameByID(bean2.Unit_ID2);
                unit.setText(name);
                bean.JD_NAME = name;//出品单位
                bean.Dish_Unit_ID = bean2.Unit_ID2;//单位id
                // customDialog is the field assigned below, so this click dismisses the unit
                // dialog. afterSelectBack runs only after that.
                customDialog.dismiss();

                if (afterSelectBack != null) {
                    afterSelectBack.run();
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择单位");
        builder.setView(VcuViews);
        builder.setCancelable(true);
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Must be the field, not a local, because the item click listener above closes the dialog
        // through it.
        customDialog = builder.create();
        customDialog.show();
    }

    AlertDialog customDialog;

    //套餐编辑框
    void CreatTaoCanDialog(final JSONObject jorderDish, final TextView view) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View VcuViews = inflater.inflate(R.layout.tc_setting, null);//自定义窗体
        final EditText tc_et_zhongliang = (EditText) VcuViews.findViewById(R.id.tc_et_zhongliang);
        final EditText tc_et_price = (EditText) VcuViews.findViewById(R.id.tc_et_price);
        final EditText tc_et_kouwei = (EditText) VcuViews.findViewById(R.id.tc_et_kouwei);
        final EditText tc_et_qitayaoqiu = (EditText) VcuViews.findViewById(R.id.tc_et_qitayaoqiu);
        final Spinner tc_sp_dengjiao = (Spinner) VcuViews.findViewById(R.id.tc_sp_dengjiao);

        //初始化下拉框
        SimpleDialog.CustomDialogInit customDialogInit = initccfs(jorderDish, view);
        customDialogInit.init(VcuViews,R.id.tc_sp_dengjiao);
        SimpleSpinner simpleSpinner = new SimpleSpinner(tc_sp_dengjiao);
        //设置默认值
        simpleSpinner.setSelection(customDialogInit.setValue());


        // Accepts letters, digits, underscore, CJK ideographs and both ASCII and full-width
        // commas.
        tc_et_qitayaoqiu.setFilters(new InputFilter[]{new CustomRegexFilter("[a-zA-Z0-9_\\u4e00-\\u9fa5,，]+")});


        KouweiId.clear();
        KouweiName.clear();
        try {

            // Every taste goes back to state 1 first, so selections from an earlier dialog do not
            // carry over. Matching tastes are then set to 0.
            for (int j = 0; j < Kouwei.length(); j++) {
                ((JSONObject) Kouwei.get(j)).put("state", 1);
            }
            String kouweiids = jorderDish.getString("kouweiid");
            // String.split drops trailing empty strings, so "a,b," gives ["a","b"].
            String[] split = kouweiids.split(",");
            for (int j = 0; j < Kouwei.length(); j++) {
                JSONObject obj = (JSONObject) Kouwei.get(j);
                for (String kouweiid : split) {
                    if (obj.getString("kw_id").equals(kouweiid)) {
                        KouweiId.add(obj.getString("kw_id"));
                        KouweiName.add(obj.getString("kw_name"));
                        obj.put("state", 0);
                    }
                }
            }

            // Price can be edited only when Scomb_PriceChange is exactly "1".
            if (jorderDish.getString("Scomb_PriceChange").equals("1")) {
                tc_et_price.setEnabled(true);
            } else {
                tc_et_price.setEnabled(false);
            }
            tc_et_price.setText(jorderDish.getString("price"));
            tc_et_zhongliang.setText(jorderDish.getString("num"));
            tc_et_qitayaoqiu.setText(jorderDish.getString("qitayaoqiu"));
            tc_et_kouwei.setText(jorderDish.getString("kouweiname"));
            tc_et_kouwei.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // TYPE_NULL and the hidden keyboard keep typing out of this field, so
                        // tastes change only through the picker dialog.
                        tc_et_kouwei.setInputType(InputType.TYPE_NULL);
                        CommonTool.HideKeyboard(v);
                        FileArrayKouwei = new JSONArray();
                        // The new array is replaced at once. FileArrayKouwei refers to the same
                        // array as Kouwei, so state changes made through it show in Kouwei.
                        FileArrayKouwei = Kouwei;
                        CreatTcKouWeiDialog(tc_et_kouwei);
                    }
                }
            });
            //设置焦点
            tc_et_zhongliang.requestFocus();
            //触摸的时候获得焦点
            tc_et_zhongliang.setFocusable(true);
            tc_et_zhongliang.setFocusableInTouchMode(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("套餐修改");
        builder.setView(VcuViews);
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    String kouweiid = "";
                    for (String str : KouweiId) {
                        kouweiid += str + ",";
                    }

                    String tcName ="";
                    // A set meal with an ID takes its current name from SharedData. Otherwise the
                    // stored name is kept.
                    if (!jorderDish.getString("ID").equals("")){
                        tcName = SharedData.getTaoCan(jorderDish.getString("ID")).Scomb_Name;
                    }else {
                        tcName = jorderDish.getString("name");
                    }
                    jorderDish.put("num", tc_et_zhongliang.getText().toString());
                    jorderDish.put("qitayaoqiu", tc_et_qitayaoqiu.getText().toString());
                    jorderDish.put("price", tc_et_price.getText().toString());

                    String qitayaoqiu = tc_et_qitayaoqiu.getText().toString();
                    // Free-text requirements are appended after the taste names, separated by one
                    // space, only when present.
                    String qt = (CommonTool.isNull(qitayaoqiu)?"":" " + qitayaoqiu);
                    jorderDish.put("kouweiname", tc_et_kouwei.getText().toString() + qt);
                    jorderDish.put("kouweiid", kouweiid);
                    jorderDish.put("name", tcName);
                    String ccfsID = (String) new SimpleSpinner(tc_sp_dengjiao).getSelectedSpinnerKey();
                    jorderDish.put("ccfsID", ccfsID);

                    JSONArray jitems = jorderDish.getJSONArray("items");
                    for (int i = 0; i < jitems.length(); i++) {
                        JSONObject jObject = (JSONObject) jitems.get(i);
                        String dishID = jObject.getString("ID");
                        Dish beans = SharedData.getDish(dishID);
                        // Item names are reset to the catalog name unless the dish is customizable
                        // (Dish_Customize 1).
                        String name = beans.Dish_Name;
                        if(beans.Dish_Customize==1){
                            name = jObject.getString("name");
                        }
                        jObject.put("kouweiid", kouweiid);
                        jObject.put("kouweiname", tc_et_kouwei.getText().toString() + qt);
                        jObject.put("qitayaoqiu", tc_et_qitayaoqiu.getText().toString());
                        jObject.put("name", name);
                        jObject.put("ccfsID", ccfsID);
                        if (SharedData.gqdish!=null){
                            for (int j = 0; j < SharedData.gqdish.length(); j++) {
                                try {
                                    JSONObject GQ = (JSONObject) SharedData.gqdish.get(j);
                                    String DishGQ_Dish_ID = GQ.getString("DishGQ_Dish_ID");
                                    double DishGQ_DishNum = GQ.getDouble("DishGQ_DishNum");
                                    if (beans.getDish_ID().equals(DishGQ_Dish_ID)){
                                        // Integer.parseInt throws on a quantity such as "1.5". The
                                        // outer catch then reports 修改失败.
                                        if (Integer.parseInt(tc_et_zhongliang.getText().toString())>DishGQ_DishNum){
                                            Toast.makeText(context, "当前菜品超出了最大可点数量", Toast.LENGTH_SHORT).show();
                                            // Returning here skips updateJsonOrderItem, so nothing
                                            // is saved through localOrder, though jorderDish
                                            // fields set above keep their new values.
                                            return;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Uses the deskId field, while the side-dish methods use
                    // MenuTabActivity.deskId. callback runs only when the update reports success.
                    if (localOrder.updateJsonOrderItem(deskId, jorderDish)){
                        CommonTool.showtoast(context,"修改成功");
                        callback.invoke();
                    }else{
                        CommonTool.showtoast(context,"修改失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CommonTool.showtoast(context,"修改失败");
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // This local hides the customDialog field, so the field still refers to the last unit
        // dialog.
        AlertDialog customDialog = builder.create();
        customDialog.show();
    }

}
