/*
 * Shows the dishes of a set meal and lets the user edit, swap or delete each one. The dishes are
 * held as a JSONArray of JSON objects, one per ordered dish, and the list can be narrowed by a
 * search. Tapping a row opens an edit dialog, or first a two-entry menu when the row allows
 * swapping. That dialog opens sub-dialogs for zuofa entries, kouwei entries and serving units, and
 * the units come from a web service call in an AsyncTask. Confirmed values are written back into
 * the row object, the full array is saved as one string under "taocandishxiugai" in
 * localOrder.prefs, and callback.invoke() tells the owner to refresh. The dialogs share state
 * through fields (the selected id and name lists, FileArrayZuofa, ifallzuofa, zuofaprice,
 * Numokstatus), so dishxiugai must run before CreatDiaolg, which reads the initDesc it sets.
 */
package com.pellatra.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.Callback;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.andex.view.SimpleSpinner;
import com.pellatra.dialog.DishOperationSheetDialog;
import com.pellatra.entity.Base_DishUnit;
import com.pellatra.entity.ChuCaiFangShi;
import com.pellatra.entity.Dish;
import com.pellatra.entity.KouWei;
import com.pellatra.entity.TaoCanSelectDish;
import com.pellatra.entity.ZuoFa;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.InputTools;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.utils.textFilter.CustomRegexFilter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TaocanDishes is the full list that is saved and edited. filterDishes is what getCount, getItem
 * and getView read. The two point at the same array until filter builds a separate one.
 */
public class TaoDishAdapter extends BaseViewAdapter {
    //define global attribute area
    private JSONArray TaocanDishes;
    /**
     * Starts as the same object as TaocanDishes, so edits made through one are visible through the
     * other until filter or handleDelete replaces a reference.
     */
    private JSONArray filterDishes;
    /**
     * Passed as the tmlc_id argument of the unit web service call in GetUnit.
     */
    private String tmlc;
    private Callback callback;
    private LocalOrder localOrder;

    private Use we = new Use();

    /**
     * Builds the kouwei list from SharedData.kouwei and the full zuofa list from
     * SharedData.allZuofa once. Later changes to those shared collections are not seen by this
     * adapter until a new one is created.
     */
    public TaoDishAdapter(Context context, JSONArray TaocanDishes, String ip_address, String tmlc, Callback callback) throws JSONException {
        super(context);
        this.callback = callback;
        this.TaocanDishes = TaocanDishes;
        filterDishes = TaocanDishes;
        this.tmlc = tmlc;
        localOrder = new LocalOrder(context);
        Kouwei = dishkouwei();
        Zuofa = dishzuofa();
        sdlg = new SimpleDialog(context);
    }

    @Override
    public int getCount() {
        // Counts the filtered view, so after a search only matching rows are laid out.
        return filterDishes.length();
    }

    @Override
    public Object getItem(int position) {
        try {
            // JSONArray.get throws for an index with no value, and that case is reported as a null
            // item.
            return filterDishes.get(position);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rebuilds filterDishes from TaocanDishes for the given search text and leaves TaocanDishes
     * unchanged. In "number" input style a row matches when its Dish_Code starts with the text.
     * Otherwise it matches when the text appears anywhere, case-insensitively, in the quick code,
     * the name and the TcDianCai.filte form of the quick code joined together. For example, "ab"
     * matches a dish whose quick code is "XABC".
     */
    public void filter(String charText) {
        // The text is compared by reference to the empty literal; when they match, the view goes
        // back to the full array without copying.
        if (charText == "") {
            filterDishes = TaocanDishes;
            return;
        }

        // "2" selects the text search and "1" the code-prefix search. The string is parsed back to
        // an int for each row.
        String pattern = "2";
        if (SharedData.InputStyle.equals("number")) {
            pattern = "1";
        }
        // A new array is used so the search never removes anything from TaocanDishes.
        filterDishes = new JSONArray();
        for (int i = 0; i < TaocanDishes.length(); i++) {
            JSONObject item = null;
            try {
                item = (JSONObject) TaocanDishes.get(i);
                if (Integer.parseInt(pattern) == 1) {
                    Dish dish = SharedData.getDish(item.get("ID").toString());
                    if (dish.Dish_Code.startsWith(charText)) {
                        filterDishes.put(item);
                    }
                } else if (Integer.parseInt(pattern) == 2) {
                    Dish dish = SharedData.getDish(item.get("ID").toString());
                    String name = TcDianCai.filte(dish.Dish_QuickCode);
                    // Pattern.quote makes characters such as "." or "(" in the search text match
                    // literally instead of acting as regex syntax.
                    Pattern filterPattern = Pattern.compile(Pattern.quote(charText), Pattern.CASE_INSENSITIVE);
                    Matcher m = filterPattern.matcher(dish.Dish_QuickCode + dish.Dish_Name + name);
                    if (m.find()) {
                        filterDishes.put(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row view is built, bound and given listeners only when mView has none for this
        // position, so an existing view keeps the text and listeners it was built with.
        View v = mView.get(position);
        if (v == null) {
            v = mLayoutInflater.inflate(R.layout.taocan_order_item, null);
            TextView dishName = (TextView) v.findViewById(R.id.txtName);
            TextView priceTotal = (TextView) v.findViewById(R.id.tv_total);
            TextView dishCount = (TextView) v.findViewById(R.id.txtCount);
            TextView dishPrice = (TextView) v.findViewById(R.id.tv_price);
            TextView dishstatus = (TextView) v.findViewById(R.id.dishstatus);
            final TextView txtcafs = (TextView) v.findViewById(R.id.ccfs);
            TextView txt_unit = (TextView) v.findViewById(R.id.unit);
            try {
                final JSONObject js = (JSONObject) filterDishes.get(position);
                /*********出餐方式********/
                if (js.getString("ccfsID").equals("")) {
                    chucaifangshi = "即";
                } else {
                    ChuCaiFangShi ccfs = SharedData.getChuCaiFangShi(js.getString("ccfsID"));
                    chucaifangshi = ccfs.ChuCaiFangShi_Name;
                }
                txtcafs.setText(chucaifangshi);
                // Rows that allow swapping get a fixed prefix before the label. The click handler
                // uses the same ifselect flag to choose the two-entry menu.
                if (js.has("ifselect")) {
                    if (js.getInt("ifselect") == 1) {
                        txtcafs.setText("可换菜"+"  "+chucaifangshi);
                    }
                }
                // dish, dealPrice, dishnum and pricezuofa are shared fields used here as scratch
                // values. Each row overwrites them, and the listeners below read the row JSON
                // instead.
                dish = SharedData.getDish(js.getString("ID"));
                dishName.setText(js.getString("name") + ", " + js.getString("zuofaname") + "  " + js.getString("kouweiname"));
                /*******数量价格*******/
                dealPrice = js.getDouble("price");
                dishnum = js.getDouble("num");
                pricezuofa = js.getDouble("zuofajiajia");
                // The total is unit price times quantity plus the zuofa surcharge. For example,
                // price 12, num 2 and zuofajiajia 3 give 27, shown as "27.00" by the "0.00"
                // pattern.
                double total = dealPrice * dishnum + pricezuofa;
                // The surcharge part is added to the price line only when it is positive.
                dishPrice.setText(" ￥" + CommonTool.getFormat(dealPrice) + " x " + dishnum + (pricezuofa > 0 ? " + " + "￥" + pricezuofa : ""));
                priceTotal.setText(" = " + "￥" + (new DecimalFormat("0.00")).format(total));
                //状态判断
                dishstatus.setText("未送");
                if (js.has("dishunit")) {
                    // The unit label is filled only when the row carries a dishunit. Otherwise the
                    // layout's own text stays.
                    txt_unit.setText(js.getString("dishunit"));
                }
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String dishname =  js.getString("name");
                            MenuArray = new ArrayList<String>();
                            // The menu order is a contract with DilogCaozuo: index 0 edits and
                            // index 1 swaps the dish.
                            if (js.has("ifselect") && js.getInt("ifselect") == 1) {
                                MenuArray.add("修改");

                                MenuArray.add("换菜");
                                //弹出对话框
                                DishOperationSheetDialog dialog = new DishOperationSheetDialog(context, dishname, new ArrayList<String>(MenuArray));
                                dialog.showDialog(new DilogCaozuo(js, txtcafs));
                            } else {
                                // Rows without the swap flag go straight to the edit dialog.
                                dishxiugai(js, txtcafs);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                v.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        try {
                            String name =  js.getString("name");
                            // The delete runs only from onPositive, so dismissing the confirmation
                            // keeps the row.
                            sdlg.showConfirmDialog("确定删除"+name, new String[]{},
                                    new SimpleDialog.DialogCallback() {
                                        @Override
                                        public void onPositive(Object result) {
                                            handleDelete(js);
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                CommonTool.showtoast(context, "初始化套餐菜品失败");
            }

        }
        return v;
    }

    /**
     * Removes every row whose itemid equals the given row's itemid by building a new array of the
     * others. It then saves the list and notifies the owner. A null or empty row object does
     * nothing.
     */
    private void handleDelete(JSONObject js) {
        if (js == null || js.length() == 0)
            return;
        try {
            // newItems is a field, and it is reset here before the loop fills it.
            newItems = new JSONArray();
            String delitemid = js.getString("itemid");
            for (int i = 0; i < TaocanDishes.length(); i++) {
                JSONObject order = (JSONObject) TaocanDishes.get(i);
                if (delitemid.equals(order.getString("itemid"))) {
                    // The matched slot in the old array is cleared too, so any other holder of
                    // that array, such as filterDishes before a refresh, sees no object there.
                    TaocanDishes.put(i, null);
                } else {
                    newItems.put(order);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The replacement happens even if the loop stopped on an exception, in which case newItems
        // holds only the rows read before it. filterDishes is not reassigned here.
        TaocanDishes = newItems;
        // commit() writes the preference synchronously, so the saved string matches TaocanDishes
        // before the callback runs.
        localOrder.prefs.edit().putString("taocandishxiugai", TaocanDishes.toString()).commit();
        callback.invoke();
    }

    private String item = "";
    /**
     * Rebuilt on each row click and read by index in DilogCaozuo.
     */
    private ArrayList<String> MenuArray = new ArrayList<>();

    //换菜弹出对话框
    class DilogCaozuo implements DialogInterface.OnClickListener {

        /**
         * The row object being edited, which is also the object held in the list, so changes to it
         * change the list entry.
         */
        JSONObject js;
        /**
         * The row's ccfs label, which dishxiugai reads to work out the current serving mode.
         */
        TextView cafs;

        public DilogCaozuo(JSONObject js, TextView cafs) {
            this.js = js;
            this.cafs = cafs;
        }

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            // Maps the tapped index back to its label through the shared MenuArray, so an index
            // outside the menu would throw here.
            item = MenuArray.toArray(new String[MenuArray.size()])[arg1];

            // Only the two positions built in getView are handled. Any other index does nothing
            // after the lookup.
            switch (arg1) {
                case 0:
                    try {
                        dishxiugai(js, cafs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        showTcSelectDish(js);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }

    /**
     * Scratch list rebuilt by handleDelete, which then becomes TaocanDishes.
     */
    private JSONArray newItems = new JSONArray();
    /**
     * The full kouwei list, built once. Each object's "state" is reset to 1 when an edit dialog
     * opens, and selected entries are set to 0, so the flags carry over between dialogs unless
     * reset.
     */
    private JSONArray Kouwei;
    private JSONArray Zuofa;
    /**
     * The zuofa list offered for the dish currently being edited. It is chosen in CreatDiaolg from
     * the dish's own entries or the full list.
     */
    private JSONArray ZF;
    private EditText serch_zuofa;
    private EditText serch_kouwei;
    private GridView list_zuofa;
    private ListView list_kouwei;
    //所有已选的备选菜
    private ArrayList<String> HuanCaiName = new ArrayList<>();
    private ArrayList<String> HuanCaiId = new ArrayList<>();
    /**
     * Parallel lists of the selected zuofa names and ids. They are filled from the row when the
     * edit dialog opens, changed by taps in the zuofa dialog, and joined with commas when saving.
     */
    private ArrayList<String> MultiChoiceName = new ArrayList<>();
    private ArrayList<String> MultiChoiceId = new ArrayList<>();
    /**
     * Parallel lists of the selected kouwei names and ids. The main dialog saves these, not the
     * text in the kouwei field.
     */
    private ArrayList<String> KouweiName = new ArrayList<>();
    private ArrayList<String> KouweiId = new ArrayList<>();
    /**
     * Its sum becomes zuofaprice when the zuofa dialog is confirmed. Unchecking a zuofa removes
     * entries equal to addvalue.
     */
    private ArrayList<Double> PriceZuofa = new ArrayList<>();
    private double zuofaprice = 0.00;
    private String namekouwei = "";
    private String namezuofa = "";
    private Dish dish = null;
    private String chucaifangshi = "";
    /**
     * The surcharge last computed by AllZuofa.getAddPriceValue when the zuofa dialog was
     * confirmed. It is also the value that unchecking compares against in PriceZuofa.
     */
    private double addvalue = 0.00;
    //做法价格
    private double pricezuofa = 0.00;
    private double dealPrice = 0.00;
    private double dishnum = 0.00;
    /**
     * Set by dishxiugai and read by CreatDiaolg to fill and preselect the serving-mode spinner, so
     * an edit must go through dishxiugai first.
     */
    private SimpleDialog.CustomDialogInit initDesc;
    private SimpleDialog sdlg;

    //修改
    public void dishxiugai(final JSONObject js, TextView cafs) {

        // Prepares the spinner setup for the serving mode and then opens the edit dialog for the
        // row. Exceptions from either step are logged and no dialog is shown.
        try {

            Dish dish = SharedData.getDish(js.getString("ID"));
            String cafs_name = "即";
            // A label containing "整" has "整桌" removed and is matched against the names in
            // SharedData.cafsdish. A match writes that mode's id into the row and saves the list
            // at once. Any other label leaves cafs_name as the default "即".
            if (cafs.getText().toString().contains("整")) {//整 or 即
                cafs_name = cafs.getText().toString().replace("整桌", "");
                for (int p = 0; p < SharedData.cafsdish.size(); p++) {
                    ChuCaiFangShi ccfs = SharedData.cafsdish.get(p);
                    if (cafs_name.equals(ccfs.ChuCaiFangShi_Name)) {
                        js.put("ccfsID", ccfs.ChuCaiFangShi_ID);
                        JSONArray orders = TaocanDishes;
                        for (int i = 0; i < orders.length(); i++) {
                            JSONObject order = (JSONObject) orders.get(i);
                            // Rows are matched by name, so every row with the same dish name is
                            // replaced by this object.
                            if (js.getString("name").equals(order.getString("name"))) {
                                orders.put(i, js);
                            }
                        }
                        localOrder.prefs.edit().putString("taocandishxiugai", orders.toString()).commit();
                    }
                }
            }
            // The spinner data gets the label-derived name and every serving mode from
            // SharedData.cafsdish.
            final CcFs allCcfs = new CcFs(cafs_name, SharedData.cafsdish);

            initDesc = new SimpleDialog.CustomDialogInit() {
                @Override
                public int init(View dialogView, int spnDengjiao) {
                    Spinner spiner = (Spinner) dialogView.findViewById(spnDengjiao);
                    SimpleSpinner s2 = new SimpleSpinner(context);
                    s2.initSpinner(spiner, allCcfs);
                    return allCcfs.size();
                }

                @Override
                public Object setValue() {
                    // Returns the row's current ccfsID for preselection, or 0 when it is empty or
                    // missing, which CreatDiaolg passes straight to setSelection.
                    try {
                        String key = js.getString("ccfsID");
                        if (Utils.isEmpty(key))
                            return 0;
                        return key;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return 0;
                }

            };
            // Must come after initDesc is assigned, because CreatDiaolg reads that field.
            CreatDiaolg(dish, js);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("xiugai", e.toString());
        }
    }


    /***********
     * 对话框############################################
     **************************/
    void CreatDiaolg(final Dish dish, final JSONObject jorderDish) {
        // A row saved with ifallzuofa "yes" uses the full zuofa list. Otherwise the dish's own
        // entries are used, or the full list when the dish has none. dishzuofa(dish) is built
        // twice on that path because the second call produces the list actually kept.
        ZF = new JSONArray();
        try {
            if (jorderDish.has("ifallzuofa") && jorderDish.getString("ifallzuofa").equals("yes")) {
                ZF = Zuofa;
                ifallzuofa = "yes";
            } else {
                ifallzuofa = "";
                if (dishzuofa(dish).length() != 0) {
                    ZF = dishzuofa(dish);
                } else {
                    ZF = Zuofa;
                }

            }
            // Every kouwei and zuofa object is marked unselected (1) first, because these objects
            // are shared and could still carry selections from an earlier dialog. The prefill
            // below then marks the row's own choices as 0.
            for (int k = 0; k < Kouwei.length(); k++) {
                JSONObject object = (JSONObject) Kouwei.get(k);
                object.put("state", 1);
            }
            for (int t = 0; t < ZF.length(); t++) {
                JSONObject o = (JSONObject) ZF.get(t);
                o.put("state", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // FileArrayZuofa is the list that surcharge calculations and the zuofa dialog read, so it
        // must match ZF before any listener fires.
        FileArrayZuofa = ZF;
        View view = LayoutInflater.from(context).inflate(R.layout.diancai_setting, null);
        TextView textViewzhongliang = (TextView) view.findViewById(R.id.textViewzhongliang);
        ImageView jia = (ImageView) view.findViewById(R.id.jia);
        ImageView jian = (ImageView) view.findViewById(R.id.jian);
        ImageView jianum = (ImageView) view.findViewById(R.id.jianum);
        ImageView jiannum = (ImageView) view.findViewById(R.id.jiannum);
        final EditText edit_name = (EditText) view.findViewById(R.id.edit_name);
        final EditText edit_kouwei = (EditText) view.findViewById(R.id.edit_kouwei);
        final EditText edit_zuofa = (EditText) view.findViewById(R.id.edit_zuofa);
        final EditText edit_number = (EditText) view.findViewById(R.id.os_et_zhongliang);
        final EditText edit_money = (EditText) view.findViewById(R.id.os_et_price);
        final EditText edit_tzs = (EditText) view.findViewById(R.id.os_et_tzs);
        final EditText edit_other = (EditText) view.findViewById(R.id.os_et_other);
        final EditText edit_jiajia = (EditText) view.findViewById(R.id.os_et_zfjiajia);
        // The other-requirements field accepts only letters, digits, underscore, CJK ideographs
        // and both kinds of comma.
        edit_other.setFilters(CustomRegexFilter.getFiltersForOther("[a-zA-Z0-9_\\u4e00-\\u9fa5,，]+"));

        final LinearLayout linertzs = (LinearLayout) view.findViewById(R.id.linertzs);
        final LinearLayout linername = (LinearLayout) view.findViewById(R.id.linername);
        LinearLayout linerpeiliao = (LinearLayout) view.findViewById(R.id.linerpeiliao);

        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checknumOK);
        LinearLayout linernumOK = (LinearLayout) view.findViewById(R.id.linernumOK);
        LinearLayout linerunit = (LinearLayout) view.findViewById(R.id.linerunit);
        final EditText edit_unit = (EditText) view.findViewById(R.id.edit_unit);

        linerpeiliao.setVisibility(View.GONE);
        try {
            edit_number.setText(jorderDish.getString("num"));
            edit_money.setText(jorderDish.getString("price"));
            edit_zuofa.setText(jorderDish.getString("zuofaname"));
            edit_kouwei.setText(jorderDish.getString("kouweiname"));
            // The name row is hidden for dishes that cannot be customized, since their name is not
            // taken from the field on save.
            if (dish.Dish_Customize != 1) {
                linername.setVisibility(View.GONE);
                linername.setFocusable(true);
            }
            edit_name.setText(jorderDish.getString("name"));
            edit_tzs.setText(jorderDish.optString("tzs"));
            // The number is shown in Java's double form, so 3 becomes "3.0".
            edit_jiajia.setText(jorderDish.getDouble("zuofajiajia") + "");
            edit_unit.setText(jorderDish.optString("dishunit"));

            if (jorderDish.has("qitayaoqiu")) {
                edit_other.setText(jorderDish.getString("qitayaoqiu"));
            }

            // The selection lists are rebuilt from the row's saved ids, so choices from a previous
            // dialog are not carried over.
            MultiChoiceId = new ArrayList<>();
            MultiChoiceName = new ArrayList<>();
            KouweiName = new ArrayList<>();
            KouweiId = new ArrayList<>();
            //已经选中的做法
            String[] splistzf = jorderDish.getString("zuofaid").split(",");
            //已经选中的口味
            String[] splitkw = jorderDish.getString("kouweiid").split(",");
            // Only saved ids still present in the offered list are restored. An id missing from ZF
            // is dropped and will not be written back on save.
            for (int tz = 0; tz < ZF.length(); tz++) {
                JSONObject object = (JSONObject) ZF.get(tz);
                for (String arraZF : splistzf) {
                    if (object.getString("ZF_ID").equals(arraZF)) {
                        MultiChoiceId.add(object.getString("ZF_ID"));
                        MultiChoiceName.add(object.getString("ZF_Name"));
                        object.put("state", 0);
                    }
                }
            }
            for (int tz = 0; tz < Kouwei.length(); tz++) {
                JSONObject object = (JSONObject) Kouwei.get(tz);
                for (String arraKW : splitkw) {
                    if (object.getString("kw_id").equals(arraKW)) {
                        KouweiId.add(object.getString("kw_id"));
                        KouweiName.add(object.getString("kw_name"));
                        object.put("state", 0);
                    }
                }
            }

        } catch (Exception e) {
            Log.e("错误信息", e.toString());
        }

        // Price editing is opened here for dishes whose price may change, and also below for
        // customizable dishes.
        if (dish.Dish_PriceChange == 1) edit_money.setEnabled(true);
        //称重
        if (dish.Dish_Weight == 1) {
            linertzs.setVisibility(View.VISIBLE);
            textViewzhongliang.setText("重量");

            linernumOK.setVisibility(View.VISIBLE);
            try {
                if (jorderDish.getBoolean("numOK")) {
                    checkBox.setChecked(true);
                    Numokstatus = true;
                } else {
                    Numokstatus = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //点击勾选后更改Numokstatus的状态
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Numokstatus = b;
            }
        });
        //自定义菜，可编辑改名
        if (dish.Dish_Customize == 1) {
            linertzs.setVisibility(View.VISIBLE);
            textViewzhongliang.setText("重量/数量");
            edit_money.setEnabled(true);
            edit_name.setEnabled(true);
        }
        final Spinner spiner = (Spinner) view.findViewById(R.id.os_sp_dengjiao);

        try {
            SimpleDialog.CustomDialogInit initDesc = this.initDesc;
            // init fills the spinner, and setValue's result (the saved ccfsID or 0) selects the
            // current entry.
            initDesc.init(view, R.id.os_sp_dengjiao);
            SimpleSpinner s = new SimpleSpinner(spiner);
            s.setSelection(initDesc.setValue());

            //增量
            jianum.setOnClickListener(new View.OnClickListener() {//数量加号
                @Override
                public void onClick(View v) {
                    // An empty field counts as 0, so the plus button turns "" into 1. A value such
                    // as 2.5 becomes 3.5.
                    if (Utils.isEmpty(edit_number.getText().toString())) edit_number.setText("0");
                    double toInt = Double.parseDouble((edit_number.getText().toString()));
                    toInt++;
                    edit_number.setText(CommonTool.getFormat(toInt)+"");
                    edit_number.clearFocus();

                }
            });
            jiannum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isEmpty(edit_number.getText().toString())) edit_number.setText("0");
                    double toInt = Double.parseDouble((edit_number.getText().toString()));
                    // Values from 0 up to but not including 1 snap to 0, so 0.5 becomes 0. Other
                    // values drop by one, so 3 becomes 2.
                    if (toInt < 1 && toInt >= 0) {
                        edit_number.setText("0");
                    } else {
                        toInt--;
                        edit_number.setText(CommonTool.getFormat(toInt)+"");
                    }
                    edit_number.clearFocus();
                }
            });
            jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is an integer, and an empty field only shows a toast instead of
                    // being treated as 0.
                    if (edit_tzs.getText().toString().equals("")) {
                        CommonTool.showtoast(context, "不允许为空");
                    } else {
                        int toInt = Integer.parseInt((edit_tzs.getText().toString()));
                        toInt++;
                        edit_tzs.setText("" + toInt);
                    }
                }
            });
            jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edit_tzs.getText().toString().equals("")) {
                        CommonTool.showtoast(context, "不允许为空");
                    } else {
                        int toInt = Integer.parseInt((edit_tzs.getText().toString()));
                        // The count never goes below 0 through this button.
                        if (toInt > 0) {
                            toInt--;
                            edit_tzs.setText("" + toInt);
                        } else {
                            CommonTool.showtoast(context, "条只数为0");
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e("sssss", e.toString());
        }

        edit_zuofa.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The field acts as a picker. Removing the input type and hiding the keyboard
                    // stops typing, and gaining focus opens the zuofa dialog.
                    edit_zuofa.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    FileArrayZuofa = new JSONArray();
                    FileArrayZuofa = ZF;
                    try {
                        // The current quantity and price are passed in for the surcharge
                        // calculation. If either field does not parse, a toast is shown and no
                        // dialog opens.
                        double no = Double.parseDouble(edit_number.getText().toString());
                        double mon = Double.parseDouble(edit_money.getText().toString());
                        CreatZuofaDialog(dish, edit_zuofa, edit_jiajia, no, mon);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonTool.showtoast(context, "数量或者重量不能为空");
                    }
                }
            }
        });
        edit_kouwei.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit_kouwei.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    FileArrayKouwei = new JSONArray();
                    // The kouwei dialog always starts from the full list.
                    FileArrayKouwei = Kouwei;
                    CreatKouWeiDialog(dish, edit_kouwei);
                }
            }
        });

        edit_unit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit_unit.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    // Focusing the unit field starts the web service lookup, and the picker opens
                    // only after the result returns.
                    GetUnit getu = new GetUnit(edit_unit, edit_money, dish);
                    getu.execute();
                }
            }
        });
        edit_number.requestFocus();
        edit_number.setFocusable(true);
        edit_number.setFocusableInTouchMode(true);
        // A touch moves focus to the quantity field, selects its text and opens the keyboard.
        // Returning true consumes the touch, so the default cursor placement does not run.
        edit_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edit_number.requestFocus();
                edit_number.setFocusable(true);
                edit_number.setFocusableInTouchMode(true);
                edit_number.selectAll();
                InputTools.KeyBoard(edit_number, "open");
                return true;
            }

        });
        edit_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each quantity change recomputes the surcharge from the selected zuofa ids,
                // joined in the same trailing-comma form that is saved, and writes it to the
                // surcharge field. Text that does not parse, such as an empty field, leaves the
                // field unchanged.
                try {
                    double no = Double.parseDouble(s.toString());
                    double mon = Double.parseDouble(edit_money.getText().toString());
                    String checkId = "";
                    for (String check : MultiChoiceId) {
                        checkId = checkId + check + ",";
                    }
                    double addvalue ;
                    addvalue = AllZuofa.getAddPriceValue(FileArrayZuofa, checkId, no, mon);
                    edit_jiajia.setText(addvalue+"");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("编辑菜品" + dish.Dish_Name);
        builder.setView(view);
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The name is taken from the field only for customizable dishes. Other dishes
                    // keep the catalogue name.
                    String name = dish.Dish_Customize == 1 ? edit_name.getText().toString() : dish.Dish_Name;
                    String zuofaname = edit_zuofa.getText().toString();
                    String qitayaoq = edit_other.getText().toString();
                    float price = Float.parseFloat(edit_money.getText().toString());
                    // An empty or non-numeric price, count or quantity throws here, and the catch
                    // skips saving, so the dialog closes with the row unchanged.
                    float tzs = Float.parseFloat(edit_tzs.getText().toString());
                    double num = Double.parseDouble(edit_number.getText().toString());
                    double jiajiaZuofa = zuofaprice;
                    String kouwei = edit_kouwei.getText().toString();
                    SimpleSpinner s = new SimpleSpinner(spiner);
                    // The spinner key is cast to String, and it becomes the row's new ccfsID.
                    String ccfsid = (String) s.getSelectedSpinnerKey();
                    jorderDish.put("name", name);
                    jorderDish.put("qitayaoqiu", qitayaoq);
                    jorderDish.put("num", num);
                    jorderDish.put("price", price);
                    jorderDish.put("ccfsID", ccfsid);
                    jorderDish.put("tzs", tzs);
                    String ZuofaId = "";
                    String zuofaNameStr = "";

                    String kwId = "", kwName = "";
                    // Each id and name is followed by a comma, for example ids 12 and 15 give
                    // "12,15,". CreatDiaolg parses this same form back.
                    for (String tz : MultiChoiceId) {
                        ZuofaId = ZuofaId + tz + ",";
                    }
                    for (String name1 : MultiChoiceName) {
                        zuofaNameStr = zuofaNameStr + name1 + ",";
                    }

                    for (String id : KouweiId) {
                        kwId = kwId + id + ",";
                    }
                    for (String name1 : KouweiName) {
                        kwName = kwName + name1 + ",";
                    }
                    // The other-requirements text is added as one more kouwei name. For example,
                    // "A," with "B" gives "A,B,", and with no kouwei it gives "B,". kouweiid does
                    // not include it.
                    if (kwName != null && !TextUtils.isEmpty(kwName)) {
                        if (qitayaoq != null && !TextUtils.isEmpty(qitayaoq)) {
                            kwName = kwName + qitayaoq + ",";
                        }
                    } else {
                        if (qitayaoq != null && !TextUtils.isEmpty(qitayaoq)) {
                            kwName = qitayaoq + ",";
                        }
                    }
                    // The surcharge is recomputed from the final ids, quantity and price. That
                    // replaces any value left by the zuofa dialog, and it is the value getView
                    // adds to the total.
                    zuofaprice =  AllZuofa.getAddPriceValue(FileArrayZuofa, ZuofaId, num, price);
                    jorderDish.put("zuofaname", zuofaNameStr);
                    jorderDish.put("zuofaid", ZuofaId);
                    jorderDish.put("kouweiname", kwName);
                    jorderDish.put("kouweiid", kwId);
                    jorderDish.put("zuofajiajia", zuofaprice);
                    // The flag saved here makes the next edit of this row offer the full zuofa
                    // list.
                    jorderDish.put("ifallzuofa", ifallzuofa);
                    jorderDish.put("numOK", Numokstatus);

                    JSONArray orders = TaocanDishes;
                    for (int i = 0; i < orders.length(); i++) {
                        JSONObject order = (JSONObject) orders.get(i);
                        // Rows are matched by the name just written, so a renamed custom dish
                        // matches only rows that already carry the new name, including itself when
                        // it is the list's own object.
                        if (jorderDish.getString("name").equals(order.getString("name"))) {
                            orders.put(i, jorderDish);
                        }
                    }
                    // The list is saved before the owner is notified, so any reload in the
                    // callback sees the new values.
                    localOrder.prefs.edit().putString("taocandishxiugai", orders.toString()).commit();
                    callback.invoke();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Whether the weight of a weighed dish is confirmed. It is shared across dialogs and saved as
     * numOK.
     */
    private Boolean Numokstatus = true;

    //单位
    class GetUnit extends AsyncTask<String, String, String> {
        /**
         * The address is built from SharedData.ip and SharedData.port when the task is created.
         */
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/BaseService.asmx";

        /**
         * Empty unless the call returns a result, so onPostExecute can tell "no units" apart from
         * "no response".
         */
        private List<Base_DishUnit> DishUnits = new ArrayList<Base_DishUnit>();
        private Object op;
        private Dish dish;
        private Dialog pdlg;
        private EditText unit;
        private EditText price;

        /**
         * 构造一个异步对象
         *
         * @param dish 菜品,获取单位里列表用到
         */
        public GetUnit(EditText unit, EditText price, Dish dish) {
            this.dish = dish;
            this.unit = unit;
            this.price = price;
        }

        /**
         * Runs off the main thread and only stores results. Any dialog work waits for
         * onPostExecute.
         */
        @Override
        protected String doInBackground(String... strings) {
            try {
                // Calls ListTMLCDishUnit with the menu id, the dish id and the adapter's tmlc. An
                // exception leaves op null, which onPostExecute reports as a server error.
                op = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "ListTMLCDishUnit", new String[]{
                        "cp_id", "dish_id", "tmlc_id"
                }, Constants.BIZ_CAIPU_ID, dish.Dish_ID, tmlc);
                if (op != null) {
                    DishUnits = WebServiceTool.toObjectList(op, Base_DishUnit.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // pdlg is always set, because AsyncTask runs onPreExecute before the background step.
            pdlg.dismiss();
            // Clearing focus lets the next tap on the unit field gain focus again and start a new
            // lookup.
            unit.clearFocus();
            if (op == null) {
                CommonTool.showtoast(context, "服务器访问异常");
            } else {
                if (DishUnits.size() == 0) {
                    CommonTool.showtoast(context, "没有其他单位");
                } else {
                    CreateUnitDialog(dish, unit, price, DishUnits);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = CreatDialog.createLoadingDialog(context, "获取单位信息中·······");
            pdlg.show();
        }
    }

    private AlertDialog customDialog;

    /**
     * Reuses the zuofa list layout as a unit picker by hiding its search box, checkbox and
     * full-list row. It also points the serch_zuofa field at this layout's hidden search box.
     */
    void CreateUnitDialog(Dish dish, final EditText unit,
                          final EditText price, final List<Base_DishUnit> DishUnits) {
        View zuofaitem = LayoutInflater.from(context).inflate(R.layout.zuofalist, null);
        GridView unitlist = (GridView) zuofaitem.findViewById(R.id.list_zuofa);
        serch_zuofa = (EditText) zuofaitem.findViewById(R.id.serch_zuofa);
        CheckBox checkBox = (CheckBox) zuofaitem.findViewById(R.id.checkbox);
        LinearLayout allzuofa = (LinearLayout) zuofaitem.findViewById(R.id.linerallzuofa);
        serch_zuofa.setVisibility(View.GONE);
        checkBox.setVisibility(View.GONE);
        allzuofa.setVisibility(View.GONE);
        UnitAdapter unitAdapter = new UnitAdapter(context, DishUnits);
        unitlist.setAdapter(unitAdapter);
        unitlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a unit overwrites the price field with that unit's price and shows the
                // name looked up from Unit_ID2. Only the text fields change, and the save button
                // reads them later.
                Base_DishUnit unitObj = DishUnits.get(position);
                price.setText(unitObj.DishMoney + "");
                String unitName = SharedData.getUnitNameByID(unitObj.Unit_ID2);
                unit.setText(unitName);
                // customDialog is assigned below before the dialog is shown, so it is set by the
                // time an item can be tapped.
                customDialog.dismiss();
            }

        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择单位");
        builder.setView(zuofaitem);
        builder.setCancelable(true);
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        customDialog = builder.create();
        customDialog.show();
    }

    /**
     * Filters a fixed zuofa list by search text and shows the result. The filtered list replaces
     * FileArrayZuofa, so item positions in the zuofa dialog and later surcharge calculations use
     * what is currently shown.
     */
    class Watcher implements TextWatcher {
        JSONArray ArrayZf;

        public Watcher(JSONArray arrayZf) {
            this.ArrayZf = arrayZf;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            FileArrayZuofa = new JSONArray();
            // Pattern.quote makes the text match literally, and empty text matches every entry,
            // which restores the whole list.
            Pattern pattern = Pattern.compile(Pattern.quote(s.toString()), Pattern.CASE_INSENSITIVE);
            JSONArray filterZuofa = new JSONArray();
            JSONArray zf = ArrayZf;
            for (int i = 0; i < zf.length(); i++) {
                try {
                    JSONObject item = (JSONObject) zf.get(i);
                    // An entry without a quickcode or ZF_Name key throws here and is left out of
                    // the result.
                    String quickcode = item.getString("quickcode");
                    String name = item.getString("ZF_Name");
                    Matcher m = pattern.matcher(quickcode + name);
                    if (m.find()) {
                        FileArrayZuofa.put(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ZuofaAdapter adapter = new ZuofaAdapter(context, FileArrayZuofa);
            list_zuofa.setAdapter(adapter);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * "yes" when the full zuofa list is offered instead of the dish's own entries. It is saved
     * into the row and read by the next edit.
     */
    private String ifallzuofa = "";

    /**
     * Opens the zuofa picker. endnum and endmoney are the quantity and price captured when the
     * dialog opened, and confirming uses them for the surcharge.
     */
    void CreatZuofaDialog(Dish dish, final EditText zuofa, final EditText jiajia, final double endnum, final double endmoney) {
        final View zuofaitem = LayoutInflater.from(context).inflate(R.layout.zuofalist, null);
        list_zuofa = (GridView) zuofaitem.findViewById(R.id.list_zuofa);
        serch_zuofa = (EditText) zuofaitem.findViewById(R.id.serch_zuofa);
        final CheckBox checkBox = (CheckBox) zuofaitem.findViewById(R.id.checkbox);
        final LinearLayout allzuofa = (LinearLayout) zuofaitem.findViewById(R.id.linerallzuofa);
        // The row offering the full list appears only when the dish has its own entries and the
        // full list is not already in use.
        if (!ifallzuofa.equals("yes")) {
            if (dishzuofa(dish).length() != 0) {
                allzuofa.setVisibility(View.VISIBLE);
            }
        }
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching to the full list builds fresh objects, marks the already-selected ids
                // as chosen and swaps the adapter. It also adds a watcher over the new list, while
                // the watcher added below stays attached and each rebuilds FileArrayZuofa from its
                // own list.
                if (isChecked) {

                    FileArrayZuofa = dishzuofa();
                    ifallzuofa = "yes";
                    for (int i = 0; i < MultiChoiceId.size(); i++) {
                        for (int j = 0; j < FileArrayZuofa.length(); j++) {
                            try {
                                JSONObject jsonObject = (JSONObject) FileArrayZuofa.get(j);
                                if (jsonObject.getString("ZF_ID").equals(MultiChoiceId.get(i))) {
                                    (jsonObject).put("state", "0");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    ZuofaAdapter adapter = new ZuofaAdapter(context, FileArrayZuofa);
                    list_zuofa.setAdapter(adapter);
                    serch_zuofa.addTextChangedListener(new Watcher(FileArrayZuofa));
                    allzuofa.setVisibility(View.GONE);
                }
            }
        });

        // A dish with no entries of its own uses the shared full list. Otherwise FileArrayZuofa
        // stays as set by CreatDiaolg.
        if (dishzuofa(dish).length() == 0) {
            FileArrayZuofa = Zuofa;
        }
        // In full-list mode a fresh full list is built, so the selected ids must be marked again
        // on the new objects.
        if (ifallzuofa.equals("yes")) {
            FileArrayZuofa = dishzuofa();
            for (int i = 0; i < MultiChoiceId.size(); i++) {
                for (int j = 0; j < FileArrayZuofa.length(); j++) {
                    try {
                        JSONObject jsonObject = (JSONObject) FileArrayZuofa.get(j);
                        if (jsonObject.getString("ZF_ID").equals(MultiChoiceId.get(i))) {
                            (jsonObject).put("state", "0");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            allzuofa.setVisibility(View.GONE);
        }
        serch_zuofa.addTextChangedListener(new Watcher(FileArrayZuofa));
        ZuofaAdapter adapter = new ZuofaAdapter(context, FileArrayZuofa);
        list_zuofa.setAdapter(adapter);
        list_zuofa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    ViewHolder hoder = (ViewHolder) view.getTag();// 取得ViewHolder对象，这样就省去了通过层层的findViewById去实例化我们需要的CheckBox实例的步骤
                    JSONObject zuofajs = (JSONObject) FileArrayZuofa.get(position);
                    // The checkbox is toggled by hand and recorded in ZuofaAdapter's selection map
                    // so the adapter can show it. The JSON state flag is also set, with "0"
                    // meaning selected and "1" not.
                    hoder.check.toggle();
                    ZuofaAdapter.getIsSelected().put(position, hoder.check.isChecked());

                    if (hoder.check.isChecked()) {
                        zuofajs.put("state", "0");
                        String cur_zzf = "";
                        String _id = "";
                        String type = "";
                        cur_zzf = zuofajs.getString("ZF_Name");
                        _id = zuofajs.getString("ZF_ID");
                        type = zuofajs.getString("type");
                        // Selecting appends the id and name at the same index, keeping the two
                        // lists parallel.
                        MultiChoiceId.add(_id);
                        MultiChoiceName.add(cur_zzf);
                    } else if (!hoder.check.isChecked()) {
                        String cur_zzf = zuofajs.getString("ZF_Name");
                        String _id = zuofajs.getString("ZF_ID");
                        // Unchecking removes the matching id and name. PriceZuofa entries equal to
                        // addvalue are removed as well.
                        for (int i = 0; i < MultiChoiceId.size(); i++) {
                            if (MultiChoiceId.get(i).equals(_id)) {
                                MultiChoiceId.remove(i);
                            }
                        }
                        for (int i = 0; i < MultiChoiceName.size(); i++) {
                            if (MultiChoiceName.get(i).equals(cur_zzf)) {
                                MultiChoiceName.remove(i);
                            }
                        }
                        for (int i = 0; i < PriceZuofa.size(); i++) {
                            if (PriceZuofa.get(i) == addvalue) {
                                PriceZuofa.remove(PriceZuofa.get(i));
                            }
                        }
                        zuofajs.put("state", "1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择做法");
        builder.setIcon(android.R.drawable.ic_menu_info_details);
        builder.setView(zuofaitem);
        builder.setCancelable(true);
        /**
         * 确定选择的做法
         */
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Clearing focus lets a later tap on the zuofa field gain focus and reopen this
                // dialog.
                zuofa.clearFocus();
                String zuofaname = "";
                String zuofaid = "";
                Double pricevalue = 0.00;
                for (String name1 : MultiChoiceName) {
                    zuofaname = zuofaname + name1 + ",";
                }
                for (String tz : MultiChoiceId) {
                    zuofaid = zuofaid + tz + ",";
                }

                for (Double value : PriceZuofa) {
                    pricevalue = pricevalue + value;

                }
                // The surcharge uses the quantity and price from when the dialog opened, not any
                // value typed into the main dialog since then.
                addvalue = AllZuofa.getAddPriceValue(FileArrayZuofa, zuofaid, endnum, endmoney);

                // zuofaprice becomes the sum of PriceZuofa, and the save button recomputes it
                // anyway.
                zuofaprice = pricevalue;
                namezuofa = zuofaname;
                zuofa.setText(namezuofa);
                // Fills the surcharge field with the computed value, such as 3.0.
                jiajia.setText(addvalue+"");
            }
        });
        /**
         * 选择做法，返回
         */
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Cancelling only clears focus, and any taps made keep their changes to the
                // selection lists.
                zuofa.clearFocus();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Reset by both dishzuofa overloads. Only the overload without arguments fills and returns it.
     */
    private JSONArray AllZuofaArray;

    /**
     * Returns the zuofa entries of SharedData.dishzuofa linked to the given dish. Every entry
     * first gets its quickcode, money and type copied from the matching ZuoFa in
     * SharedData.allZuofa, so each call scans both lists in full. The returned objects are the
     * shared ones, so state flags set on them persist across calls.
     */
    public JSONArray dishzuofa(Dish dish) {
        JSONArray dishOfzuofa = new JSONArray();
        AllZuofaArray = new JSONArray();
        try {
            /*************
             * 做法**********************
             */
            for (int i = 0; i < SharedData.dishzuofa.length(); i++) {
                JSONObject o = (JSONObject) SharedData.dishzuofa.get(i);
                for (int s = 0; s < SharedData.allZuofa.size(); s++) {
                    ZuoFa zf = SharedData.allZuofa.get(s);
                    if (o.getString("ZF_ID").equals(zf.ZF_ID)) {
                        o.put("quickcode", zf.ZF_QuickCode);
                        o.put("money", zf.AddMoneyPer);
                        o.put("type", zf.AddPriceTypeID);
                    }
                }
                // An entry without a Dish_ID key throws, which ends the loop and returns only the
                // entries matched so far.
                if (dish.Dish_ID.equals(o.getString("Dish_ID"))) {
                    dishOfzuofa.put(o);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("做法错误信息", e.toString());
        }
        return dishOfzuofa;
    }

    /**
     * Opens the kouwei picker over FileArrayKouwei. Taps change KouweiId and KouweiName directly,
     * and confirming only shows the joined names in the field, since the save button reads the
     * lists.
     */
    void CreatKouWeiDialog(final Dish dish, final EditText kouwei) {

        View kouweiitem = LayoutInflater.from(context).inflate(
                R.layout.kouweilist, null);
        serch_kouwei = (EditText) kouweiitem.findViewById(R.id.serch_kouwei);
        list_kouwei = (ListView) kouweiitem.findViewById(R.id.list_kouwei);
        /**
         * 搜索口味
         */
        serch_kouwei.addTextChangedListener(new WatcherKouwei());
        KouweiAdapter adapter = new KouweiAdapter(context, FileArrayKouwei);
        list_kouwei.setAdapter(adapter);
        list_kouwei.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    KwViewHolder holder = (KwViewHolder) view.getTag();
                    JSONObject js = (JSONObject) FileArrayKouwei.get(position);
                    // The flag is set to unselected before the toggle, and then to "0" only if the
                    // box ends up checked.
                    js.put("state", "1");
                    Log.d("js", js.toString());

                    holder.checkkouwei.toggle();
                    KouweiAdapter.getIsSelected().put(position,
                            holder.checkkouwei.isChecked());

                    if (holder.checkkouwei.isChecked()) {
                        js.put("state", "0");
                        String name = js.getString("kw_name");
                        String kw_id = js.getString("kw_id");
                        // Checking appends the id and name at the same index. Unchecking removes
                        // matching entries by name and by id.
                        KouweiId.add(kw_id);
                        KouweiName.add(name);
                    } else if (!holder.checkkouwei.isChecked()) {
                        String name = js.getString("kw_name");
                        String kw_id = js.getString("kw_id");

                        for (int i = 0; i < KouweiName.size(); i++) {
                            if (KouweiName.get(i).equals(name)) {
                                KouweiName.remove(i);
                            }
                        }
                        for (int i = 0; i < KouweiId.size(); i++) {
                            if (KouweiId.get(i).equals(kw_id)) {
                                KouweiId.remove(i);
                            }
                        }
                        js.put("state", "1");
                    }
                } catch (Exception e) {
                    Log.e("错误信息", e.toString());
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择口味");
        builder.setIcon(android.R.drawable.ic_menu_info_details);
        builder.setView(kouweiitem);
        builder.setCancelable(true);

        /**
         * 确定选择的口味
         */

        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        // Clearing focus lets a later tap reopen the dialog, because only gaining
                        // focus opens it.
                        kouwei.clearFocus();
                        String kouweiname = "";
                        String binaryId = "";
                        for (String name : KouweiName) {
                            kouweiname = kouweiname + name + ",";
                        }
                        // Names are joined with a trailing comma, for example "A,B,".
                        namekouwei = kouweiname;
                        for (String id : KouweiId) {
                            binaryId = binaryId + id + ",";
                        }
                        kouwei.setText(namekouwei);
                    }
                });

        /**
         * 选择口味，返回
         */

        builder.setNegativeButton("返回",
                new android.content.DialogInterface.OnClickListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        kouwei.clearFocus();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private JSONArray FileArrayZuofa;
    private JSONArray FileArrayKouwei;

    /**
     * Filters the full kouwei list by search text, matching literally and case-insensitively on
     * kw_code followed by kw_name. It replaces FileArrayKouwei and the adapter, so tap positions
     * refer to the filtered list.
     */
    class WatcherKouwei implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            FileArrayKouwei = new JSONArray();
            String reg = s.toString();
            Pattern pattern = Pattern.compile(Pattern.quote(reg), Pattern.CASE_INSENSITIVE);

            JSONArray kw = Kouwei;
            try {
                for (int i = 0; i < kw.length(); i++) {
                    JSONObject item = (JSONObject) kw.get(i);
                    String qiuickcode = "";
                    String name = "";
                    // A missing code or name counts as empty text, so such entries are still
                    // matched on whatever is present.
                    if (item.has("kw_code")) {
                        qiuickcode = item.getString("kw_code");
                    }

                    if (item.has("kw_name")) {
                        name = item.getString("kw_name");
                    }
                    Matcher m = pattern.matcher(qiuickcode + name);
                    if (m.find()) {
                        FileArrayKouwei.put(item);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KouweiAdapter adapter = new KouweiAdapter(context, FileArrayKouwei);
            list_kouwei.setAdapter(adapter);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * Builds new objects holding kw_name, kw_id and kw_code from SharedData.kouwei, in the same
     * order. Start and end times are logged around the loop.
     */
    public JSONArray dishkouwei() {
        JSONArray array = new JSONArray();
        MyLogger.showLogWithLineNum(android.util.Log.VERBOSE, "开始时间" + DateUtils.getCurrentDate());
        for (int i = 0; i < SharedData.kouwei.size(); i++) {
            KouWei kouwei = SharedData.kouwei.get(i);
            JSONObject js = new JSONObject();
            try {
                js.put("kw_name", kouwei.KW_Name);
                js.put("kw_id", kouwei.KW_ID);
                js.put("kw_code", kouwei.KW_QuickCode);
                array.put(js);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MyLogger.showLogWithLineNum(android.util.Log.VERBOSE, "结束时间" + DateUtils.getCurrentDate());
        return array;
    }

    /**
     * Builds fresh objects for every entry of SharedData.allZuofa on each call, so no state flag
     * from earlier dialogs is carried. Callers mark the selected ids again after calling it.
     */
    public JSONArray dishzuofa() {
        AllZuofaArray = new JSONArray();
        try {
            for (int i = 0; i < SharedData.allZuofa.size(); i++) {
                ZuoFa zf = SharedData.allZuofa.get(i);
                JSONObject js = new JSONObject();
                js.put("ZF_Name", zf.ZF_Name);
                js.put("ZF_ID", zf.ZF_ID);
                js.put("quickcode", zf.ZF_QuickCode);
                js.put("money", zf.AddMoneyPer);
                js.put("type", zf.AddPriceTypeID);
                AllZuofaArray.put(js);
            }
        } catch (Exception e) {
            Log.e("错误信息", e.toString());
        }
        return AllZuofaArray;
    }

    /***************
     * 显示已选的备选菜################
     **************/

    public void showTcSelectDish(final JSONObject js) {
        // Collects the standby dishes listed in TaoCanTab.selectDish for this row's ScombXDish_ID
        // and resolves their names from SharedData.dishes into parallel lists. The dialog index
        // then picks the same position in both. With no matches the dialog shows only the cancel
        // button.
        HuanCaiName = new ArrayList<String>();
        HuanCaiId = new ArrayList<String>();

        for (int j = 0; j < TaoCanTab.selectDish.size(); j++) {
            TaoCanSelectDish tmSelect = TaoCanTab.selectDish.get(j);
            try {
                if (js.getString("ScombXDish_ID").equals(tmSelect.ScombXDish_ID)) {
                    for (int i = 0; i < SharedData.dishes.size(); i++) {
                        Dish dish = SharedData.dishes.get(i);
                        if (tmSelect.StandByDish_ID.equals(dish.Dish_ID)) {
                            Log.w("showTcSelectDish: ", dish.Dish_Name);
                            HuanCaiName.add(dish.Dish_Name);
                            HuanCaiId.add(dish.Dish_ID);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setTitle("备选菜");
        build.setItems(HuanCaiName.toArray(new String[HuanCaiName.size()]),
                new Dilog2(js));
        build.setNegativeButton("取消", null);
        AlertDialog show = build.create();
        show.show();
    }

    // 已选备选菜
    class Dilog2 implements android.content.DialogInterface.OnClickListener {
        /**
         * The row to replace. Its other fields, such as price, quantity and zuofa, are kept when
         * the dish changes.
         */
        JSONObject js = null;

        public Dilog2(JSONObject js) {
            this.js = js;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The tapped index selects the id and name at the same position, as filled by
            // showTcSelectDish.
            String id = HuanCaiId.toArray(new String[HuanCaiId.size()])[which];
            String name = HuanCaiName.toArray(new String[HuanCaiName.size()])[which];
            // handleDelete removes the row and already saves the list and calls the callback once.
            // The renamed row is then appended at the end, so the swapped dish moves to the end of
            // the list.
            handleDelete(js);
            try {
                js.put("name", name);
                js.put("ID", id);
                TaocanDishes.put(js);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The list is saved again with the new row, and the callback runs a second time.
            localOrder.prefs.edit().putString("taocandishxiugai", TaocanDishes.toString()).commit();
            callback.invoke();
        }
    }

}
