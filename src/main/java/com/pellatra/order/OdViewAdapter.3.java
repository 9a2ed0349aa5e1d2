package com.pellatra.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.entity.Dish;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.utils.ToastUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OdViewAdapter extends BaseViewAdapter {
    private GridView listdesk;
    private EditText serchdesk;
    private EditText serchdish;
    AlertDialog customDialog;
    private GridView listdish;
    private EditText editdishnum, zuotai, editdish;
    private JSONArray SongdaDishArray = new JSONArray();
    private ArrayList<String> DishnameArray = new ArrayList<>();
    private ArrayList<String> DishidArray = new ArrayList<>();
    String Ycid;
   ArrayList<String> DishUnitArray = new ArrayList<>();
   ArrayList<Double> DishNumArray = new ArrayList<>();
    private JSONArray FilteArray = new JSONArray();
    private JSONArray FilteDishArray = new JSONArray();
    String ztid = "";
    String targetZtName = "";
    Use we = new Use();

    double num=0d;
    /**
     * Both doubles go through their decimal strings, so the result matches decimal arithmetic. For
     * example, 0.1 + 0.2 gives 0.3, where plain double addition gives 0.30000000000000004.
     */
    private double sum(double a, double b) {
        BigDecimal b1 = new BigDecimal(Double.toString(a));

        BigDecimal b2 = new BigDecimal(Double.toString(b));

        return b1.add(b2).doubleValue();
    }
    /**
     * Works the same way as sum. For example, 1.1 - 0.2 gives 0.9, where plain double subtraction
     * gives 0.9000000000000001.
     */
    private double jian(double a, double b) {
        BigDecimal b1 = new BigDecimal(Double.toString(a));

        BigDecimal b2 = new BigDecimal(Double.toString(b));

        return b1.subtract(b2).doubleValue();
    }
    /**
     * The number of decimals is taken from Double.toString and capped at three: 2.0 gives "2.0",
     * 1.25 gives "1.25", and 0.1234 gives "0.123". A string in exponent form such as "1.0E-5"
     * counts as three or more decimals. DecimalFormat follows the default locale's decimal
     * separator.
     */
    public static String formatNumber(double number) {
        String numberStr = Double.toString(number);
        int decimalPlaces = 0;
        if (numberStr.contains(".")) {
            decimalPlaces = numberStr.length() - numberStr.indexOf(".") - 1;
        }

        if (decimalPlaces >= 3) {
            DecimalFormat format = new DecimalFormat("0.000");
            return format.format(number);
        } else if (decimalPlaces == 2) {
            DecimalFormat format = new DecimalFormat("0.00");
            return format.format(number);
        } else {
            DecimalFormat format = new DecimalFormat("0.0");
            return format.format(number);
        }
    }
    private String deskName;
    double dishnum = 0d;
    String Ycname = "";
    void CreatDialog(JSONObject jsonObject) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.yicai_dialog, null);
        editdish = (EditText) itemView.findViewById(R.id.tc_et_dish);
        zuotai = (EditText) itemView.findViewById(R.id.tc_et_zuotai);
        editdishnum = (EditText) itemView.findViewById(R.id.tc_et_num);
        LinearLayout ln = (LinearLayout) itemView.findViewById(R.id.btn);
        final EditText edit_ztname = (EditText) itemView
                .findViewById(R.id.tc_et_dishprice);
        final LinearLayout linerdishnum=(LinearLayout)itemView.findViewById(R.id.linerdishnum);

           ln.setVisibility(View.GONE);
        Ycid ="";

        try {
            // The four lists are parallel: the same index in each refers to the same dish. They
            // are recreated here so each dialog starts with only the dish it was opened for.
            DishidArray = new ArrayList<>();
            DishnameArray = new ArrayList<>();
            DishUnitArray = new ArrayList<>();
            DishNumArray = new ArrayList<>();
            editdish.setText(jsonObject.getString("lsdishName"));
            num=jsonObject.getDouble("dishnum");
            // The text is set before the filter is installed, so the initial value is never
            // filtered. num+"" shows a whole amount as "2.0".
            editdishnum.setText(num+"");
            // Only accept numeric input that is not zero
            editdishnum.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    try {
                        // The filter only sees the change, so the full text after the edit is
                        // rebuilt from dest before the change, the new characters and dest after
                        // it. Returning "" rejects the edit and null accepts it.
                        String input = dest.toString().substring(0, dstart) + source.toString().substring(start, end) + dest.toString().substring(dend);
                        if (input.isEmpty()) {
                            return null;
                        }
                        // Every prefix must parse as a nonzero number, so "0" and "." are refused.
                        // A value below 1 therefore cannot be typed digit by digit from an empty
                        // field, while clearing the field is allowed.
                        double value = Double.parseDouble(input);
                        if (value == 0) {
                            return "";
                        }
                    } catch (NumberFormatException e) {
                        return "";
                    }
                    return null;
                }
            }});
            edit_ztname.setText(deskName);
            DishnameArray.add(jsonObject.getString("lsdishName"));
            DishidArray.add(jsonObject.getString("orderztdishid"));
            DishUnitArray.add(jsonObject.getString("DishUnit"));
            DishNumArray.add(jsonObject.getDouble("dishnum"));
            // Builds comma-joined strings with a trailing comma, for example ids "a" and "b" give
            // "a,b,".
            if(Ycid.equals("")) {
                for (String s : DishidArray) {
                    Ycid += s + ",";
                }
                for(String s:DishnameArray){
                    Ycname += s + ",";
                }
            }
            // Marks every listed dish as unselected ("1") and the opened dish as selected ("0").
            // These are the same markers that ToastYc toggles.
            for (int i = 0; i < SongdaDishArray.length(); i++) {
                JSONObject subObject = new JSONObject();
                subObject = (JSONObject) SongdaDishArray.get(i);
                subObject.put("state", "1");
            }
            jsonObject.put("state", "0");
            editdish.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        editdish.setInputType(InputType.TYPE_NULL);
                        ToastYc(editdish,linerdishnum,edit_ztname);

                    }
                }
            });
            zuotai.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean b) {
                    if (b) {
                        editdishnum.clearFocus();
                        zuotai.setInputType(InputType.TYPE_NULL);
                        ToastZt(zuotai,edit_ztname);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        edit_ztname.requestFocus();
        edit_ztname.setFocusable(true);
        edit_ztname.setFocusableInTouchMode(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("\u79fb\u83dc\u64cd\u4f5c");
        builder.setIcon(android.R.drawable.ic_menu_info_details);
        builder.setView(itemView);
        builder.setCancelable(true);

        builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A nonempty desk field means ToastZt accepted a target desk, which also set ztid.
                if (!zuotai.getText().toString().equals("")) {
                    // Several dishes are moved as a whole, a single one by the entered amount
                    if (DishnameArray.size() > 1) {
                        new YiCaiAsyn().execute();
                    } else {
                        // The entered amount may equal the amount read when the dialog opened, but
                        // not exceed it.
                        if (Double.parseDouble(editdishnum.getText().toString()) > num) {
                            CommonTool.showtoast(context, "\u8f93\u5165\u6570\u91cf\u4e0d\u80fd\u5927\u4e8e\u5df2\u70b9\u7684\u6570\u91cf");
                            return;
                        }
                        new YiCaiAsyn().execute(editdishnum.getText().toString());
                    }
                } else {
                    CommonTool.showtoast(context, "\u672a\u9009\u62e9\u684c\u53f0\uff0c\u64cd\u4f5c\u53d6\u6d88");
                }
            }
        });
        builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }
    // Lets the user pick the target desk among opened desks other than the current one
void ToastZt(final EditText editzuotai, final EditText nowzuotai) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View listTcView = inflater.inflate(R.layout.list_desk_dialog, null);
        listdesk = (GridView) listTcView.findViewById(R.id.list_zuotai);
        serchdesk = (EditText) listTcView.findViewById(R.id.serch_zuotai);
    FilteArray = new JSONArray();
    Log.v("yicaizhuotai","\u5f53\u524d\u684c\u53f0\uff1a"+nowzuotai.getText().toString());
    for (int i = 0; i < SharedData.Allzt.length(); i++) {
        try {
            JSONObject zt = (JSONObject) SharedData.Allzt.get(i);
            Log.v("yicaizhuotai",zt.toString());
            // The current desk is excluded by comparing names, not ZT_ID.
            if (zt.getInt("ZT_OrderInfo") == 2&&!zt.getString("ZT_Name").equals(nowzuotai.getText().toString())) {
            FilteArray.put(zt);
            }
        } catch (Exception e) {
            Log.v("zzzzzz", "\u8fc7\u6ee4\u5df2\u5f00\u684c\u53f0\u51fa\u9519" + e.toString());
        }
    }
        ZuoTaiAdapter adapterzt = new ZuoTaiAdapter(context, FilteArray);
    listdesk.setAdapter(adapterzt);
    serchdesk.addTextChangedListener(new watcherzuotai());
    listdesk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // position indexes FilteArray, which must be the same array the adapter shows.
                JSONObject json = (JSONObject) FilteArray.get(position);
                String targetZtId = json.getString("ZT_ID");
                String targetZtName = json.getString("ZT_Name");
                // The desk bound to take-away orders may not receive moved dishes
                String bindZhuoTaiId = Tools.getPreferencesValue("pellatra", "WaiMaiBindZhuoTai", "");
                if (!TextUtils.isEmpty(bindZhuoTaiId) && targetZtId.equals(bindZhuoTaiId)) {
                    Toast.makeText(context, "\u76ee\u6807\u684c\u53f0\u4e3a\u5916\u5356\u7ed1\u5b9a\u684c\u53f0\u4e0d\u53ef\u4ee5\u79fb\u83dc,\u8bf7\u91cd\u65b0\u9009\u62e9\u684c\u53f0", Toast.LENGTH_SHORT).show();
                    return;
                }
                // ztid and targetZtName change only after the take-away check passes, so a
                // rejected desk leaves the previous choice in place.
                ztid = targetZtId;
                OdViewAdapter.this.targetZtName = targetZtName;
                editzuotai.setText(targetZtName);
                // customDialog holds whichever picker was created last, because ToastZt and
                // ToastYc both assign it.
                customDialog.dismiss();
                nowzuotai.requestFocus();
                nowzuotai.setFocusable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    });
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle("\u9009\u62e9\u684c\u53f0");
    builder.setIcon(android.R.drawable.ic_menu_info_details);
    builder.setView(listTcView);
    builder.setCancelable(true);

    builder.setPositiveButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
         editzuotai.clearFocus();
            customDialog.dismiss();
        }
    });
    customDialog = builder.create();
    customDialog.show();
}
    // Lets the user pick further dishes to move
    void ToastYc(final EditText editdish1,final LinearLayout linerdishnum,final EditText text1) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View listTcView = inflater.inflate(R.layout.list_dish, null);
        listdish = (GridView) listTcView.findViewById(R.id.list_dish);
        serchdish = (EditText) listTcView.findViewById(R.id.serch_dish);
        // FilteDishArray becomes the same JSONArray object as SongdaDishArray, so the "state"
        // values written on each click land in the SongdaDishArray entries themselves.
        FilteDishArray = SongdaDishArray;
        YiCaiAdapter adapterzt = new YiCaiAdapter(context, FilteDishArray);
        listdish.setAdapter(adapterzt);
        serchdish.addTextChangedListener(new watcherdish());
        listdish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    YiCaiViewHolder holder = (YiCaiViewHolder) view.getTag();
                    JSONObject json = new JSONObject();
                    json = (JSONObject) FilteDishArray.get(position);
                    holder.check.toggle();
                    // Selection is recorded by list position, not by dish id.
                    YiCaiAdapter.getIsSelected().put(position, holder.check.isChecked());
                    if (holder.check.isChecked()) {
                        json.put("state", "0");
                        String orderztdishid = json.getString("orderztdishid");
                        String lsdishName = json.getString("lsdishName");
                        String dishUnit = json.getString("DishUnit");
                        double num = json.getDouble("dishnum");
                        DishnameArray.add(lsdishName);
                        DishidArray.add(orderztdishid);
                        DishUnitArray.add(dishUnit);
                        DishNumArray.add(num);
                    } else if(!holder.check.isChecked()) {
                        String orderztdishid = json.getString("orderztdishid");
                        String lsdishName = json.getString("lsdishName");
                        String dishUnit = json.getString("DishUnit");
                        double num = json.getDouble("dishnum");
                        for (int i = 0; i < DishidArray.size(); i++) {
                            if (DishidArray.get(i).equals(orderztdishid)) {
                                DishidArray.remove(i);
                            }
                        }
                        for (int i = 0; i < DishnameArray.size(); i++) {
                            if (DishnameArray.get(i).equals(lsdishName)) {
                                DishnameArray.remove(i);
                            }
                        }
                        for (int i = 0; i < DishUnitArray.size(); i++) {
                            if (DishUnitArray.get(i).equals(dishUnit)) {
                                DishUnitArray.remove(i);
                            }
                        }
                        for (int i = 0; i < DishNumArray.size(); i++) {
                            if (DishNumArray.get(i).equals(num)) {
                                DishNumArray.remove(i);
                            }
                        }
                        json.put("state", "1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.showLogWithLineNum(5, "\u9009\u62e9\u83dc\u54c1\u9519\u8bef\u4fe1\u606f" + e.toString());
                }

            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("\u9009\u62e9\u83dc\u54c1");
        builder.setIcon(android.R.drawable.ic_menu_info_details);
        builder.setView(listTcView);
        builder.setCancelable(true);
        builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
             editdish1.clearFocus();
                customDialog.dismiss();
                // These locals shadow the fields and are rebuilt from the whole current selection,
                // then copied to the fields below.
                String Ycid = "";
                String Ycname = "";
                for (String s : DishidArray) {
                    Ycid += s + ",";
                }
                for (String s : DishnameArray) {
                    Ycname += s + ",";
                }
                OdViewAdapter.this.Ycid = Ycid;
                OdViewAdapter.this.Ycname = Ycname;
                editdish1.setText(Ycname);
                // The amount can only be edited when a single dish is moved
                if(DishidArray.size()>1){
                    linerdishnum.setVisibility(View.GONE);
                }
            }
        });
        builder.setNegativeButton("\u8fd4\u56de", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
             editdish1.clearFocus();
                customDialog.dismiss();
            }
        });
        customDialog = builder.create();
        customDialog.show();
    }
    private SimpleDialog sdlg;

    private void SdEdit(JSONObject json) {
        try {
            final Dish dish = SharedData.getDish(json.get("dishID").toString());
            we.setOrderztdishid(json.get("orderztdishid").toString());
            final int[] resId = {
                    R.id.order_et_zhongliang, R.id.order_et_tiaozhishu};
            final double dishnum = json.getDouble("dishnum");
            double dishtuicainum=json.getDouble("DishTuiCaiNum");
            double dishZengSongNum=json.getDouble("DishZengSongNum");
            final double dishprce=json.getDouble("dishprice");
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // The weight offered for editing is the ordered, returned and free amounts added
            // together with two decimals, for example 1.5 + 0 + 0.25 gives "1.75".
            String formatNum=decimalFormat.format(dishtuicainum+dishnum+dishZengSongNum);
            final String tzs = json.get("tzs").toString();
            final Object[] defaultValue = {
                    formatNum, json.get("tzs")};
            // Both the weight and the count fields are editable only for dishes with Dish_Weight
            // == 1.
            final boolean[] bflag = {
                    dish.Dish_Weight == 1, dish.Dish_Weight == 1};

            String sdSetTitle;
            if (dish.Dish_Weight == 1) {
                sdSetTitle = "\u4fee\u6539\u91cd\u91cf\u3001\u6761\u53ea\u6570";

            } else {

                sdSetTitle = "\u975e\u79f0\u91cd\u83dc\u4e0d\u53ef\u4fee\u6539";
            }

            sdSetTitle = sdSetTitle + "(" + dish.JD_NAME + ")";
            sdlg.showCustomizedDialog(sdSetTitle, R.layout.sdorder_setting,
                    resId, defaultValue, bflag, new SimpleDialog.DialogCallback() {
                        @Override
                        public void onPositive(Object... os) {
                            super.onPositive(os);
                            // we is filled before the weight check, so it holds the entered values
                            // even when nothing is sent.
                            we.setDishnum(os[0].toString());
                            we.setTzs(os[1].toString());
                            we.setDishPrice(dishprce);
                            if (dish.Dish_Weight != 1) {
                                CommonTool.showtoast(context, "\u6ca1\u6709\u53ef\u66f4\u6539\u7684\u9009\u9879");
                                return;
                            }
                            if (os[0].toString().equals(dishnum)
                                    && os[1].equals(tzs)) {
                                CommonTool.showtoast(context, "\u6ca1\u6709\u4fee\u6539\u4efb\u4f55\u9009\u9879");
                                return;
                            } else {
                                new TzsAsyn().execute();
                            }
                        }

                        @Override
                        public void onNegative(Object original) {
                            super.onNegative(original);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while reading the order line or its dish ends here with the same
            // toast.
            CommonTool.showtoast(context, "\u9001\u5355\u5957\u9910\u4e0d\u53ef\u4fee\u6539");
        }
    }
    public void dishxiugai(JSONObject json, TextView text) {
        try {
            // Dishes paid with a pre-verified coupon are locked until that payment is removed
            if (json.has("IsPrecoupon") && "yes".equals(json.optString("IsPrecoupon"))) {
                if (json.has("Memo7") && !TextUtils.isEmpty(json.optString("Memo7"))) {
                    ToastUtils.show("\u524d\u7f6e\u9a8c\u5238\u83dc\u54c1\u4e0d\u80fd\u4fee\u6539\uff0c\u8bf7\u5148\u5220\u9664\u4ed8\u6b3e\u65b9\u5f0f");
                    return;
                }
            }
            // getBoolean throws when isTaoCan is missing. The catch below then only prints the
            // trace, and no dialog opens.
            if (json.getBoolean("isTaoCan")) {
                CreatTaoCanDialog(json, text);
            } else {
                Dish dish = SharedData.getDish(json.get("ID").toString());

               // The setting defaults to "0", which keeps the normal edit dialog.
               String m=AndroidUtils.getGlobalSetting(context,"CalNumForUnitWeight","0");
                // Weighed dishes counted by piece use the per-unit weight dialog
                if (m != null && !TextUtils.isEmpty(m) && !m.equals("0")&& dish.JD_NAME.equals("\u6839") && dish.Dish_Weight == 1) {

                    cwDialog(dish,json,m);
                }else{
                    CreatDiaolg(dish, json, text);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
