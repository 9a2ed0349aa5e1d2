/*
 * Lists the dishes from SharedData.EveryNewDish as menu rows whose button adds a dish to the
 * current desk's LocalOrder or, once the button reads "取消", removes it again. A dish with none of
 * Dish_Customize, Dish_MakeType, Dish_Weight, Dish_PriceChange or Dish_IsPerPerson set is added at
 * once through createLocalOrderItem and doDiancai. Any other dish first passes through
 * CreatDialog, whose zuofa, kouwei and unit sub-dialogs write their picks into shared adapter
 * fields that its confirm button then reads. Tapping an already ordered row opens CreatDiaolg1,
 * which edits the stored item in place, and every add or remove ends in TotalPrice refreshing the
 * dishnum total.
 */
package com.pellatra.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.andex.view.SimpleSpinner;
import com.pellatra.entity.Base_DishUnit;
import com.pellatra.entity.Dish;
import com.pellatra.entity.KouWei;
import com.pellatra.entity.TaoCan;
import com.pellatra.entity.TaoCanDishZuoFa;
import com.pellatra.entity.ZuoFa;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.sqlite.UseDatabase;
import com.pellatra.utils.textFilter.CustomRegexFilter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the row data, the adapter holds mutable selection state shared by every dialog it opens:
 * MultiChoiceId/Name, KouweiId/Name, id, namezuofa, statickouweiid, ifallzuofa, Numokstatus,
 * FileArrayZuofa and customDialog. Each top-level dialog resets part of this state before use.
 * context, mLayoutInflater and mView are used without being declared here, so they come from
 * BaseViewAdapter.
 */
public class TuiJianAdapter extends BaseViewAdapter {
    SimpleDialog sdlg;
    private List<TaoCan> tclist;
    private List<Dish> filterDishes;
    TextView dishnum;
    private TextView dishDetial, dishtitle;
    private Button dcbtn, canclebtn;
    private PopupWindow mypopupWindow;
    AlertDialog customDialog;
    String dishType;
    UseDatabase usedatabase;
    /**
     * Key for usedatabase.gettmlcprice. The empty default turns the per-tmlc price lookup off in
     * every price rule below. It is also sent as tmlc_id by GetUnit.
     */
    String tmlc = "";
    /**
     * Kouwei entries the kouwei chooser currently shows. The focus listener points it at Kouwei
     * and WatcherKouwei replaces it with each search result. The list click handler indexes it by
     * position, so it must always match the adapter set on list_kouwei.
     */
    JSONArray FileArrayKouwei;
    TaoCan tc;
    Use we = new Use();

    /**
     * Converts SharedData.kouwei into JSON objects keyed kw_name, kw_id and kw_code, the keys
     * WatcherKouwei and the kouwei chooser read. It runs once, from the constructor, so later
     * changes to SharedData.kouwei are not seen. An entry whose put throws is printed and left out
     * of the array.
     */
    public JSONArray dishkouwei() {
        JSONArray Kouwei = new JSONArray();
        for (int i = 0; i < SharedData.kouwei.size(); i++) {
            KouWei kw = SharedData.kouwei.get(i);
            JSONObject js = new JSONObject();
            try {
                js.put("kw_name", kw.KW_Name);
                js.put("kw_id", kw.KW_ID);
                js.put("kw_code", kw.KW_QuickCode);
                Kouwei.put(js);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Kouwei;
    }

    JSONArray Kouwei;
    /**
     * Zuofa entries the zuofa grid shows and its click handler indexes by position. It is set to
     * ZF before a chooser opens, replaced by Watcher with each search result, and replaced by the
     * full dishzuofa() list when the all box is ticked. AllZuofa.getAddPriceValue also reads it to
     * work out the add-on.
     */
    JSONArray FileArrayZuofa;
    EditText serch_zuofa;
    GridView list_zuofa;

    /**
     * 根据dish_id查询到该菜品所属的作法id/name/quickcode
     */
    public JSONArray dishzuofa(Dish dish) {
        // Walks every SharedData.dishzuofa entry, not just this dish's, and copies quickcode,
        // money and type into it from the SharedData.allZuofa entry with the same ZF_ID; if two
        // allZuofa entries share a ZF_ID, the later one wins. Entries are changed in place and
        // returned by reference, so "state" flags the dialogs set later land on
        // SharedData.dishzuofa itself.
        JSONArray DishZuofa = new JSONArray();
        // Every call resets AllZuofaArray to empty as a side effect.
        AllZuofaArray = new JSONArray();
        for (int i = 0; i < SharedData.dishzuofa.length(); i++) {
            try {
                JSONObject jsonObject = (JSONObject) SharedData.dishzuofa.get(i);
                for (int y = 0; y < SharedData.allZuofa.size(); y++) {

                    ZuoFa zuofa = SharedData.allZuofa.get(y);
                    if (jsonObject.getString("ZF_ID").equals(zuofa.ZF_ID)) {
                        jsonObject.put("quickcode", zuofa.ZF_QuickCode);
                        jsonObject.put("money", zuofa.AddMoneyPer);
                        jsonObject.put("type", zuofa.AddPriceTypeID);

                    }
                }
                // Only entries whose Dish_ID equals this dish's are returned. An entry missing
                // ZF_ID or Dish_ID throws, is logged and is skipped. Callers test for an empty
                // result to fall back to the full Zuofa list.
                if (dish.Dish_ID.equals(jsonObject.getString("Dish_ID"))) {
                    DishZuofa.put(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("错误信息", e.toString());
            }
        }
        return DishZuofa;
    }

    JSONArray AllZuofaArray;

    /**
     * 查询所有做法id/name/quickcode
     */
    public JSONArray dishzuofa() {
        // Unlike dishzuofa(Dish), this builds new objects with ZF_Name, ZF_ID, quickcode, money
        // and type on each call, so no "state" flag from an earlier dialog survives. Callers that
        // want to keep earlier picks re-mark them from MultiChoiceId. A null or empty
        // SharedData.allZuofa shows a toast and returns an empty array.
        AllZuofaArray = new JSONArray();
        if (SharedData.allZuofa == null || SharedData.allZuofa.size() == 0) {
            CommonTool.showtoast(context, "加载做法信息失败，请重新登录");
        } else {
            for (int y = 0; y < SharedData.allZuofa.size(); y++) {
                try {
                    ZuoFa zuofa = SharedData.allZuofa.get(y);
                    JSONObject js = new JSONObject();
                    js.put("ZF_Name", zuofa.ZF_Name);
                    js.put("ZF_ID", zuofa.ZF_ID);
                    js.put("quickcode", zuofa.ZF_QuickCode);
                    js.put("money", zuofa.AddMoneyPer);
                    js.put("type", zuofa.AddPriceTypeID);
                    AllZuofaArray.put(js);

                } catch (Exception e) {
                    Log.e("错误信息", e.toString());
                }
            }
        }
        return AllZuofaArray;
    }

    /**
     * Order matters here. filterDishes is filled from SharedData.EveryNewDish through
     * SharedData.getDish, then Kouwei and Zuofa are built once for the adapter's whole life.
     * initpopuwindow casts context to Activity, so the adapter must be created with an Activity
     * context. The allccfs field initializer has already read SharedData.cafsdish before this body
     * runs.
     */
    public TuiJianAdapter(Context context, String dishType, Boolean istaoca, TextView dishnum, String tmlc) {
        super(context);
        this.dishType = dishType;
        this.istaocan = istaoca;
        this.dishnum = dishnum;
        this.tmlc = tmlc;
        localOrder = new LocalOrder(context);
        sdlg = new SimpleDialog(context);
        usedatabase = new UseDatabase(context);
        filterDishes = new ArrayList<Dish>();
        tclist = new ArrayList<TaoCan>();
        for (int i = 0; i < SharedData.EveryNewDish.size(); i++) {
            filterDishes.add(SharedData.getDish(SharedData.EveryNewDish.get(i).Dish_ID));
        }
        Kouwei = dishkouwei();
        Zuofa = dishzuofa();
        initpopuwindow();
    }

    EditText serch_kouwei;

    /**
     * Filters the zuofa array it was given (ArrayZf) on each keystroke and shows the hits in
     * list_zuofa through a new ZuofaAdapter. The whole ArrayZf is searched every time, not the
     * previous result, so deleting characters widens the list again.
     */
    class Watcher implements TextWatcher {
        JSONArray ArrayZf;

        public Watcher(JSONArray mlist) {
            this.ArrayZf = mlist;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence text, int i, int i1, int i2) {
            // A fresh array is made per keystroke. Afterwards FileArrayZuofa holds only the hits,
            // so grid positions clicked later refer to the filtered list.
            FileArrayZuofa = new JSONArray();//每次将搜索结果放入集合

            Pattern p_s;
            try {
                p_s = Pattern.compile(text.toString(), Pattern.CASE_INSENSITIVE);//不区分大小写
            } catch (PatternSyntaxException e) {
                // Text that is not a valid regex, such as a lone "(", is quoted and matched
                // literally instead of throwing.
                p_s = Pattern.compile(Pattern.quote(text.toString()), Pattern.CASE_INSENSITIVE);
            }
            JSONArray test = new JSONArray();
            test = ArrayZf;
            for (int i3 = 0; i3 < test.length(); i3++) {
                try {
                    JSONObject mjs = (JSONObject) test.get(i3);
                    // Matches against quickcode and ZF_Name joined, using find(), so any substring
                    // hits. With quickcode "HS" and a name starting with "X", the target is
                    // "HSX…": typing "hs" matches, and so does "sx", because the join has no
                    // separator. Empty text matches every entry, restoring the full ArrayZf.
                    Matcher m = p_s.matcher(mjs.getString("quickcode") + mjs.getString("ZF_Name"));
                    if (m.find())  //判断是否查找到
                    {
                        FileArrayZuofa.put(mjs);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            ZuofaAdapter a = new ZuofaAdapter(context, FileArrayZuofa);
            list_zuofa.setAdapter(a);

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    JSONArray Zuofa;

    /**
     * Runs the same search as Watcher, but always over the full Kouwei array and on kw_code plus
     * kw_name. Hits go to FileArrayKouwei and list_kouwei.
     */
    class WatcherKouwei implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence text, int i, int i1, int i2) {
            FileArrayKouwei = new JSONArray();//每次将搜索结果放入集合
            Pattern p_s;
            try {
                p_s = Pattern.compile(text.toString(), Pattern.CASE_INSENSITIVE);//不区分大小写
            } catch (PatternSyntaxException e) {
                p_s = Pattern.compile(Pattern.quote(text.toString()), Pattern.CASE_INSENSITIVE);
            }
            JSONArray test = new JSONArray();
            test = Kouwei;
            for (int i3 = 0; i3 < test.length(); i3++) {
                try {
                    JSONObject mjs = (JSONObject) test.get(i3);
                    Matcher m = p_s.matcher(mjs.getString("kw_code") + mjs.getString("kw_name"));
                    if (m.find())  //判断是否查找到
                    {
                        FileArrayKouwei.put(mjs);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            KouweiAdapter a = new KouweiAdapter(context, FileArrayKouwei);
            list_kouwei.setAdapter(a);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


    ListView list_kouwei;

    @Override
    public int getCount() {
        // Size follows istaocan, reading tclist when it is true and filterDishes otherwise.
        // getItem uses the same switch.
        if (istaocan) {
            return tclist.size();
        } else {
            return filterDishes.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (istaocan) {
            return tclist.get(position);
        } else {
            return filterDishes.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Per-desk local order store; every read and write in this class uses MenuTabActivity.deskId.
     */
    LocalOrder localOrder;
    Boolean istaocan = false;
    /**
     * Spinner choices for CreatDialog, built from "即" and SharedData.cafsdish when the adapter is
     * constructed. CreatDiaolg1 builds its own copy when it opens.
     */
    final CcFs allccfs = new CcFs("即", SharedData.cafsdish);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are built once per position and cached in mView. A cached row is returned
        // unchanged, so its shading and button label only change through doDiancai and
        // handleDelete, not by rebinding here.
        View view = mView.get(position);
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.menuitem, null);
            TextView name = (TextView) view.findViewById(R.id.txtName);
            TextView PriceTv = (TextView) view.findViewById(R.id.txtPrice);
            TextView dishcode = (TextView) view.findViewById(R.id.dish_code);
            TextView guqingView = (TextView) view.findViewById(R.id.guqingdish);
            Button btn = (Button) view.findViewById(R.id.btnOrder);
            Button btnDetial = (Button) view.findViewById(R.id.image);
            try {
                JSONArray order_item = new JSONArray();
                // The row is marked against the current desk's local order items.
                order_item = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                btn.setTag(R.id.layout_menu_item, view);
                // The tag can be any Java object
                final Dish dish = filterDishes.get(position);
                // For deskStatus 3, SharedData.sddish entries with dishstatus "1" and an empty
                // orderscombdetailid are appended, so dishes already on the desk's order are
                // shaded too.
                if (MenuTabActivity.deskStatus == 3) {
                    if (SharedData.sddish != null && SharedData.sddish.length() != 0) {
                        for (int k = 0; k < SharedData.sddish.length(); k++) {
                            try {

                                JSONObject jorderDish = (JSONObject) SharedData.sddish.get(k);
                                if (jorderDish.has("dishstatus") && jorderDish.getString("dishstatus").equals("1") && jorderDish.getString("orderscombdetailid").equals("")) {
                                    order_item.put(jorderDish);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Entries with dishstatus "1" and an empty orderscombdetailid match on dishID and
                // only shade the row. Every other entry, including local ones from
                // createLocalOrderItem that carry no dishstatus, matches on ID and also switches
                // the button to "取消", so only those can be cancelled from the list. An entry
                // lacking a key read here throws and is skipped.
                for (int i = 0; i < order_item.length(); i++) {
                    try {
                        JSONObject jorderDish = (JSONObject) order_item.get(i);
                        if (jorderDish.has("dishstatus") && jorderDish.getString("dishstatus").equals("1") && jorderDish.getString("orderscombdetailid").equals("")) {
                            if (jorderDish.getString("dishID").equals(dish.Dish_ID)) {
                                view.setBackgroundResource(R.color.ax_bg_color_separator);
                            }
                        } else if (jorderDish.getString("ID").equals(dish.Dish_ID)) {
                            view.setBackgroundResource(R.color.ax_bg_color_separator);
                            btn.setText("取消");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                name.setText(dish.Dish_Name);
                // The price text uses the tmlc price when IfOpenTmprice is "yes", tmlc is set and
                // gettmlcprice finds a record; otherwise it uses Dish_SalePrice. JD_NAME follows
                // in brackets. For example, a sale price of 38 with a tmlc price of 32 shows ¥32.
                // The same three-way rule picks the price in every ordering path below.
                if (SharedData.IfOpenTmprice.equals("yes")) {
                    if (!tmlc.equals("")) {
                        if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                            PriceTv.setText("\u00a5" + usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice + "(" + dish.JD_NAME + ")");
                        } else {
                            PriceTv.setText("\u00a5" + dish.Dish_SalePrice + "(" + dish.JD_NAME + ")");
                        }
                    } else {
                        PriceTv.setText("\u00a5" + dish.Dish_SalePrice + "(" + dish.JD_NAME + ")");
                    }
                } else {
                    PriceTv.setText("\u00a5" + dish.Dish_SalePrice + "(" + dish.JD_NAME + ")");
                }
                // The code in brackets is Dish_Code when InputStyle is "number", otherwise
                // Dish_QuickCode.
                if (SharedData.InputStyle.equals("number")) {
                    dishcode.setText("(" + dish.Dish_Code + ")");
                } else {
                    dishcode.setText("(" + dish.Dish_QuickCode + ")");
                }
                btn.setTag(dish);
                // Both helpers run only when their SharedData arrays are loaded. Each gets the
                // order button, the dish and a view to adjust.
                if (SharedData.gqdish != null) {
                    SharedData.guqing(btn, dish, guqingView);
                }
                if (SharedData.tjcarray != null) {
                    SharedData.tejia(btn, dish, PriceTv, tmlc);
                }

                // The detail button appears only for dishes with a non-empty Dish_JaName, which
                // becomes the popup's body text.
                if (!Utils.isEmpty(dish.Dish_JaName)) {
                    btnDetial.setVisibility(View.VISIBLE);

                    btnDetial.setOnClickListener(new DishDetail(view, btn, dish));
                }

                btn.setOnClickListener(new OnClick(view, btn, dish));
                // Tapping the row opens CreatDiaolg1 once for each local order item whose ID is
                // this dish, so a dish added twice opens two edit dialogs. Any failure, such as an
                // item without ID, stops the loop and is only printed.
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            JSONArray order_item = new JSONArray();
                            order_item = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                            JSONObject jorderDish = new JSONObject();
                            for (int i = 0; i < order_item.length(); i++) {
                                jorderDish = (JSONObject) order_item.get(i);
                                if (jorderDish.getString("ID").equals(dish.Dish_ID)) {
                                    Dish quehuo = SharedData.getDish(jorderDish.getString("ID"));
                                    CreatDiaolg1(quehuo, jorderDish);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Caching sits inside the try, so a row whose binding throws is not cached and is
                // rebuilt on the next call.
                mView.put(position, view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * Builds the detail popup once: a window sized to the display's width and height with a
     * transparent ColorDrawable background. showDishDetail fills its title, body and two buttons
     * and rewires them on each opening.
     */
    void initpopuwindow() {
        Display dm;
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.myimage_layout, null);
        LayoutParams para = ((Activity) context).getWindow().getAttributes();
        dm = ((Activity) context).getWindowManager().getDefaultDisplay();
        para.height = dm.getHeight();
        para.width = dm.getWidth();
        mypopupWindow = new PopupWindow(contentView, para.width, para.height);
        mypopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        dishtitle = (TextView) contentView.findViewById(R.id.image_title);
        dishDetial = (TextView) contentView.findViewById(R.id.dishcontent);
        dcbtn = (Button) contentView.findViewById(R.id.myimage_order);
        canclebtn = (Button) contentView.findViewById(R.id.myimage_back);
    }

    /**
     * Binds the detail popup to one row. It keeps the row view and its order button so the popup
     * can shade the row and relabel the button after ordering or cancelling.
     */
    class DishDetail implements OnClickListener {
        private Button btnorder;
        private View view;
        private Dish DishDetial;

        public DishDetail(View view, Button btnorder, Dish DishDetial) {
            this.view = view;
            this.btnorder = btnorder;
            this.DishDetial = DishDetial;
        }

        @Override
        public void onClick(View v) {
            showDishDetail(v, view, btnorder, DishDetial);
            v.clearFocus();
        }
    }

    /**
     * Shows the popup centred over the clicked view and copies the row button's current label onto
     * dcbtn, so the popup button orders or cancels just as the row button would. Listeners are
     * replaced on every call, so they always act on the latest row.
     */
    void showDishDetail(View v, final View view, final Button btnorder, final Dish DishDetial) {
        mypopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        mypopupWindow.setFocusable(true);
        mypopupWindow.setOutsideTouchable(false);
        // update() applies the focus and outside-touch settings to a popup that is already
        // showing.
        mypopupWindow.update();
        dishDetial.setText(DishDetial.Dish_JaName);
        dishtitle.setText(DishDetial.Dish_Name);
        dcbtn.setText(btnorder.getText().toString());
        dcbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mypopupWindow.dismiss();
                // The label "取消" means the dish is already in the local order, so this removes it.
                if (btnorder.getText().toString().equals("取消")) {
                    DeleteDish(DishDetial, btnorder, view);
                } else {
                    try {
                        // Any of Dish_Customize, Dish_MakeType, Dish_Weight, Dish_PriceChange or
                        // Dish_IsPerPerson equal to 1 needs the settings dialog. Only a dish with
                        // none of these is added at once with quantity 1.
                        if (DishDetial.Dish_Customize == 1) {
                            CreatDialog(DishDetial, "自定义菜品", view, btnorder);
                        } else if (DishDetial.Dish_MakeType == 1 || DishDetial.Dish_Weight == 1) {
                            try {
                                CreatDialog(DishDetial, DishDetial.Dish_Name + "(" + DishDetial.JD_NAME + ")", view, btnorder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (DishDetial.Dish_PriceChange == 1) {
                            CreatDialog(DishDetial, DishDetial.Dish_Name + "(" + DishDetial.JD_NAME + ")", view, btnorder);
                        } else if (DishDetial.Dish_IsPerPerson == 1) {
                            CreatDialog(DishDetial, DishDetial.Dish_Name + "(" + DishDetial.JD_NAME + ")", view, btnorder);
                        } else {
                            JSONObject dish;
                            if (SharedData.IfOpenTmprice.equals("yes")) {
                                if (!tmlc.equals("")) {
                                    if (usedatabase.gettmlcprice(tmlc, DishDetial.Dish_ID) != null) {
                                        // A found tmlc price goes in as dishpriceTM, which
                                        // createLocalOrderItem prefers over price whenever it is
                                        // above 0. Passing 0F keeps the sale price.
                                        dish = createLocalOrderItem(SharedData.operatorId, DishDetial,
                                                DishDetial.Dish_SalePrice,
                                                DishDetial.Dish_Name, "", "", 1,
                                                usedatabase.gettmlcprice(tmlc, DishDetial.Dish_ID).TMLCDish_DishPrice, 0F, "", "", "", false, 0F, "", "", true, DishDetial.JD_NAME);
                                    } else {
                                        dish = createLocalOrderItem(SharedData.operatorId, DishDetial,
                                                DishDetial.Dish_SalePrice,
                                                DishDetial.Dish_Name, "", "", 1,
                                                0F, 0F, "", "", "", false, 0F, "", "", true, DishDetial.JD_NAME);
                                    }
                                } else {
                                    dish = createLocalOrderItem(SharedData.operatorId, DishDetial,
                                            DishDetial.Dish_SalePrice,
                                            DishDetial.Dish_Name, "", "", 1,
                                            0F, 0F, "", "", "", false, 0F, "", "", true, DishDetial.JD_NAME);
                                }
                            } else {
                                // Without IfOpenTmprice, the price here comes from
                                // SharedData.tejiaprice(DishDetial, tmlc); OnClick passes
                                // Dish_SalePrice in the same case.
                                dish = createLocalOrderItem(SharedData.operatorId, DishDetial,
                                        SharedData.tejiaprice(DishDetial, tmlc).Dish_SalePrice,
                                        DishDetial.Dish_Name, "", "", 1,
                                        0F, 0F, "", "", "", false, 0F, "", "", true, DishDetial.JD_NAME);
                            }
                            doDiancai(dish, view, btnorder);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        canclebtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mypopupWindow.dismiss();
            }
        });

    }

    /**
     * Handles the row button. The constructor captures the row view and button for relabelling,
     * but the dish actually ordered is read back from the button's tag.
     */
    class OnClick implements OnClickListener {

        View view;
        Button btnorder;
        Dish dish;

        public OnClick(View listitemview, Button btnorder, Dish dish) {
            this.view = listitemview;
            this.btnorder = btnorder;
            this.dish = dish;
        }

        @Override
        public void onClick(View v) {
            // The label holds the order state: "取消" means the dish is already ordered, so a second
            // press removes it.
            if (btnorder.getText().equals("取消")) {
                DeleteDish(dish, btnorder, view);
            } else {
                // getTag() returns the Dish set on the button in getView. A missing tag or Dish_ID
                // shows "数据有误" and does nothing.
                Dish dish = (Dish) v.getTag();
                if (dish == null || dish.Dish_ID == null) {
                    Toast.makeText(context, "数据有误", Toast.LENGTH_LONG).show();
                    return;
                }
                // The branch order matches showDishDetail. Dish_Customize is checked first and
                // gets the fixed title "自定义菜品"; the other flagged dishes are titled with Dish_Name
                // and JD_NAME.
                if (dish.Dish_Customize == 1) {
                    //自定义菜
                    CreatDialog(dish, "自定义菜品", view, btnorder);
                } else if (dish.Dish_MakeType == 1 || dish.Dish_Weight == 1) {
                    CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", view, btnorder);
                } else if (dish.Dish_PriceChange == 1) {
                    CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", view, btnorder);
                } else if (dish.Dish_IsPerPerson == 1) {
                    CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", view, btnorder);
                } else {
                    JSONObject dishs;
                    if (SharedData.IfOpenTmprice.equals("yes")) {
                        if (!tmlc.equals("")) {
                            if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                                dishs = createLocalOrderItem(SharedData.operatorId, dish,
                                        dish.Dish_SalePrice,
                                        dish.Dish_Name, "", "", 1,
                                        usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice, 0F, "", "", "", false, 0F, "", "", true, dish.JD_NAME);
                            } else {
                                dishs = createLocalOrderItem(SharedData.operatorId, dish,
                                        dish.Dish_SalePrice,
                                        dish.Dish_Name, "", "", 1,
                                        0F, 0F, "", "", "", false, 0F, "", "", true, dish.JD_NAME);
                            }
                        } else {
                            dishs = createLocalOrderItem(SharedData.operatorId, dish,
                                    dish.Dish_SalePrice,
                                    dish.Dish_Name, "", "", 1,
                                    0F, 0F, "", "", "", false, 0F, "", "", true, dish.JD_NAME);
                        }
                    } else {
                        dishs = createLocalOrderItem(SharedData.operatorId, dish,
                                dish.Dish_SalePrice,
                                dish.Dish_Name, "", "", 1,
                                0F, 0F, "", "", "", false, 0F, "", "", true, dish.JD_NAME);
                    }
                    doDiancai(dishs, view, btnorder);
                }
            }
        }

    }

    /**
     * Removes every local order item whose ID is this dish, with one handleDelete call per match;
     * the list is read once before the loop. A failed removal ends at its own toast, while an item
     * lacking ID ends the loop.
     */
    void DeleteDish(Dish dish, Button btnorder, View view) {

        try {
            JSONArray order_item = new JSONArray();
            order_item = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
            JSONObject jorderDish = new JSONObject();
            for (int i = 0; i < order_item.length(); i++) {
                jorderDish = (JSONObject) order_item.get(i);
                if (jorderDish.getString("ID").equals(dish.Dish_ID)) {
                    handleDelete(jorderDish, btnorder, view);
                    Log.d("js", jorderDish.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes one item by its dishguid. An empty object is ignored. A failed removal shows a toast
     * and leaves the row as it was. Success resets the button to "点菜", restores the row background
     * and recomputes the total.
     */
    private void handleDelete(JSONObject jorderDish, Button btnorder, View view) {
        if (jorderDish != null) {
            if (jorderDish.length() == 0)
                return;
            try {
                if (!localOrder.removeJsonOrderItem1(MenuTabActivity.deskId, jorderDish.getString("dishguid"))) {
                    CommonTool.showtoast(context, "删除订单菜品失败");
                    return;
                }
                btnorder.setText("点菜");
                view.setBackgroundResource(R.drawable.menu_list_item_bg);
                TotalPrice();
                CommonTool.showtoast(context, "取消已点菜品" + jorderDish.getString("name"));
            } catch (Exception e) {
                e.printStackTrace();
                CommonTool.showtoast(context, "删除订单菜品失败");

            }
        }
    }

    /**
     * Selection state carried from the zuofa and kouwei choosers to CreatDialog's confirm button.
     * id and statickouweiid hold comma-terminated id lists such as "3,7,", namezuofa and
     * namekouwei hold the matching names, and zuofaprice holds the sum of PriceZuofa. CreatDialog
     * clears id, statickouweiid, namezuofa and namekouwei before each use.
     */
    String id = "";
    String statickouweiid = "";
    double zuofaprice = 0;
    String namezuofa = "";
    String namezuofaid = "";
    String namekouwei = "";
    String qitayaoqiu = "";

    /**
     * Settings dialog for a dish before it is added. It first resets the shared pick lists and
     * strings. ZF becomes this dish's own zuofa list, or the full Zuofa list if it has none, and
     * every ZF and Kouwei entry gets state 1, the value the choosers use for unpicked. ifallzuofa
     * is not reset here, so a "yes" left by an earlier chooser still applies.
     */
    void CreatDialog(final Dish dish, String message, final View view, final Button btnorder) {
        MultiChoiceId = new ArrayList<String>();
        MultiChoiceName = new ArrayList<String>();
        PriceZuofa = new ArrayList<Double>();
        KouweiId = new ArrayList<String>();
        KouweiName = new ArrayList<String>();
        namekouwei = "";
        namezuofa = "";
        id = "";
        statickouweiid = "";
        ZF = new JSONArray();
        // dishzuofa(dish) runs twice; both calls return the same shared entry objects.
        if (dishzuofa(dish).length() == 0) {
            ZF = Zuofa;
        } else {
            ZF = dishzuofa(dish);
        }
        for (int i = 0; i < ZF.length(); i++) {
            try {
                JSONObject jsonObject = (JSONObject) ZF.get(i);
                jsonObject.put("state", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (int y = 0; y < Kouwei.length(); y++) {
            try {
                JSONObject kw = (JSONObject) Kouwei.get(y);
                kw.put("state", 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        View diancai_setting = LayoutInflater.from(context).inflate(R.layout.diancai_setting, null);
        TextView title = (TextView) diancai_setting.findViewById(R.id.textViewzhongliang);
        ImageView jia = (ImageView) diancai_setting.findViewById(R.id.jia);
        ImageView jian = (ImageView) diancai_setting.findViewById(R.id.jian);
        ImageView jianum = (ImageView) diancai_setting.findViewById(R.id.jianum);
        ImageView jiannum = (ImageView) diancai_setting.findViewById(R.id.jiannum);
        final EditText edit_name = (EditText) diancai_setting.findViewById(R.id.edit_name);
        final EditText edit_kouwei = (EditText) diancai_setting.findViewById(R.id.edit_kouwei);
        final EditText edit_zuofa = (EditText) diancai_setting.findViewById(R.id.edit_zuofa);
        final EditText edit_number = (EditText) diancai_setting.findViewById(R.id.os_et_zhongliang);
        final EditText edit_money = (EditText) diancai_setting.findViewById(R.id.os_et_price);
        final EditText edit_tzs = (EditText) diancai_setting.findViewById(R.id.os_et_tzs);
        final EditText edit_other = (EditText) diancai_setting.findViewById(R.id.os_et_other);
        final EditText edit_jiajia = (EditText) diancai_setting.findViewById(R.id.os_et_zfjiajia);
        final LinearLayout linertzs = (LinearLayout) diancai_setting.findViewById(R.id.linertzs);
        final LinearLayout linername = (LinearLayout) diancai_setting.findViewById(R.id.linername);
        final LinearLayout linerjia = (LinearLayout) diancai_setting.findViewById(R.id.linerzuofajiajia);
        CheckBox checkbox = (CheckBox) diancai_setting.findViewById(R.id.checknumOK);
        final LinearLayout linernumOK = (LinearLayout) diancai_setting.findViewById(R.id.linernumOK);
        LinearLayout linerunit = (LinearLayout) diancai_setting.findViewById(R.id.linerunit);
        final EditText edit_unit = (EditText) diancai_setting.findViewById(R.id.edit_unit);
        edit_unit.setText(dish.JD_NAME);

        // Gives CustomRegexFilter a pattern for edit_other of ASCII letters, digits, underscore,
        // CJK ideographs and both comma forms.
        edit_other.setFilters(CustomRegexFilter.getFiltersForOther("[a-zA-Z0-9_\\u4e00-\\u9fa5,，]+"));
        // Only Dish_Customize dishes keep the editable name row. For other dishes the row is
        // hidden and Dish_Name is used on confirm.
        if (dish.Dish_Customize == 1) {
            edit_name.setText(dish.Dish_Name);
            edit_name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    edit_name.selectAll();
                }
            });
        } else {
            linername.setVisibility(View.GONE);
            linername.setFocusable(true);
        }
        // Quantity starts at 1, and the price field follows the same tmlc or sale price rule as
        // the list row.
        edit_number.setText("1");
        if (SharedData.IfOpenTmprice.equals("yes")) {
            if (!tmlc.equals("")) {
                if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                    edit_money.setText("" + usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice);
                } else {
                    edit_money.setText(dish.Dish_SalePrice + "");
                }
            } else {
                edit_money.setText(dish.Dish_SalePrice + "");
            }
        } else {
            edit_money.setText(dish.Dish_SalePrice + "");
        }
        // The price field is enabled for Dish_PriceChange dishes here and for Dish_Customize
        // dishes below.
        if (dish.Dish_PriceChange == 1) {
            edit_money.setEnabled(true);
        }
        // Dish_Weight dishes show the numOK checkbox and the tzs row with tzs 1, and start with
        // Numokstatus false until the box is ticked. Every other dish gets tzs 0 and Numokstatus
        // true.
        if (dish.Dish_Weight == 1) {
            linernumOK.setVisibility(View.VISIBLE);
            linertzs.setVisibility(View.VISIBLE);
            edit_tzs.setText("1");
            title.setText("重量");
            Numokstatus = false;
        } else {
            edit_tzs.setText("0");
            Numokstatus = true;
        }
        if (dish.Dish_Customize == 1) {
            linertzs.setVisibility(View.VISIBLE);
            title.setText("重量/数量");
            edit_money.setEnabled(true);
            edit_name.setEnabled(true);
        }
        // The global isOpenTzs setting is parsed with Boolean.parseBoolean and shows the tzs row
        // for every dish. Any value other than "true" (any case) leaves the row as set above.
        if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isOpenTzs", Boolean.valueOf(false)))) {
            linertzs.setVisibility(View.VISIBLE);
        }

        edit_other.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                qitayaoqiu = edit_other.getText().toString();

            }
        });
        final Spinner spiner = (Spinner) diancai_setting.findViewById(R.id.os_sp_dengjiao);

        // initDesc fills the spinner from allccfs. The selection comes from its setValue(), which
        // initDesc does not override.
        SimpleDialog.CustomDialogInit cddishing = initDesc;
        checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Numokstatus = isChecked;
            }
        });
        try {
            cddishing.init(diancai_setting, R.id.os_sp_dengjiao);
            (new SimpleSpinner(spiner)).setSelection(cddishing.setValue());
            // Adds 1 to the quantity, treating an empty field as 0: "" becomes 1 and 2.5 becomes
            // 3.5 before CommonTool.getFormat formats it.
            jianum.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Utils.isEmpty(edit_number.getText().toString())) {
                        edit_number.setText("0");
                    }
                    Double num = Double.parseDouble(edit_number.getText().toString()) + 1;
                    edit_number.setText(CommonTool.getFormat(num));
                    edit_number.clearFocus();

                }
            });
            // Subtracts 1 but sets values from 0 up to below 1 to 0: 2.5 becomes 1.5 and 0.5
            // becomes 0.
            jiannum.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isEmpty(edit_number.getText().toString())) {
                        edit_number.setText("0");
                    }
                    Double jiannum = Double.parseDouble(edit_number.getText().toString());
                    if (jiannum >= 0 && jiannum < 1) {
                        edit_number.setText("0");
                    } else {
                        jiannum -= 1;
                        edit_number.setText(CommonTool.getFormat(jiannum));
                    }
                    edit_number.clearFocus();
                }
            });
            // tzs is an integer count. An empty field shows "不允许为空" and is left alone, and the
            // minus button below stops at 0 with a toast instead of going negative.
            jia.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edit_tzs.getText().toString().equals("")) {
                        CommonTool.showtoast(context, "不允许为空");
                        return;
                    }
                    int num = Integer.parseInt(edit_tzs.getText().toString()) + 1;
                    edit_tzs.setText(num + "");
                }
            });
            jian.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edit_tzs.getText().toString().equals("")) {
                        CommonTool.showtoast(context, "不允许为空");
                        return;
                    }
                    int num = Integer.parseInt(edit_tzs.getText().toString());
                    if (num > 0) {
                        num -= 1;
                        edit_tzs.setText(num + "");
                    } else {
                        CommonTool.showtoast(context, "条只数为0");
                        return;
                    }

                }
            });
        } catch (Exception e) {
            Log.e("sssss", e.toString());
        }


        // Focus on edit_zuofa opens the zuofa chooser instead of typing; TYPE_NULL and
        // HideKeyboard keep the keyboard away. FileArrayZuofa is pointed at ZF first because both
        // the chooser and the add-on calculation read it. Quantity and price are parsed first, and
        // if either is empty or not a number, only a toast shows and no chooser opens.
        edit_zuofa.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean b) {
                // Only gaining focus reacts, so the choosers clear this field's focus when they
                // close to let the next tap open them again.
                if (b) {
                    edit_zuofa.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    FileArrayZuofa = new JSONArray();
                    FileArrayZuofa = ZF;

                    try {
                        double onum = Double.parseDouble(edit_number.getText().toString());
                        double oprice = Double.parseDouble(edit_money.getText().toString());
                        CreatZuofaDialog(dish, edit_zuofa, edit_jiajia, onum, oprice);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonTool.showtoast(context, "数量或者重量不能为空");
                    }
                }
            }
        });
        // Same pattern for kouwei: FileArrayKouwei starts as the full Kouwei array, and the
        // chooser writes namekouwei and statickouweiid for the confirm button.
        edit_kouwei.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean b) {
                if (b) {
                    edit_kouwei.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    FileArrayKouwei = new JSONArray();
                    FileArrayKouwei = Kouwei;
                    CreatKouWeiDialog(dish, edit_kouwei, edit_money);

                }
            }
        });
        edit_other.requestFocus();
        edit_other.setFocusable(true);
        edit_other.setFocusableInTouchMode(true);
        // Focus on the unit field starts a GetUnit request. The picker it opens sets both the unit
        // text and the price.
        edit_unit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean b) {
                if (b) {
                    edit_unit.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    new GetUnit(edit_unit, edit_money, dish).execute();
                }
            }
        });

        // Keeps edit_jiajia in step with the quantity. The picked ids are joined with trailing
        // commas, so ids 3 and 7 give "3,7,". AllZuofa.getAddPriceValue then works out the add-on
        // from FileArrayZuofa, that id string, the quantity and the price. Text that does not
        // parse leaves edit_jiajia unchanged.
        edit_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                try {
                    double num = Double.parseDouble(edit_number.getText().toString());
                    double price = Double.parseDouble(edit_money.getText().toString());
                    String zfid = "";
                    for (String s : MultiChoiceId) {
                        zfid += s + ",";
                    }
                    double value = AllZuofa.getAddPriceValue(FileArrayZuofa, zfid, num, price);
                    edit_jiajia.setText("" + value);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        AlertDialog.Builder builder = new Builder(context);
        builder.setTitle(message);
        builder.setView(diancai_setting);
        builder.setCancelable(true);
        // Builds the order item from the fields and the shared selection state, then adds it
        // through doDiancai. AlertDialog buttons close the dialog on their own, so a parse failure
        // here is only logged and nothing is added.
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        JSONObject dishs;
                        try {

                            String name = edit_name.getText().toString();
                            String zuofa = edit_zuofa.getText().toString();
                            String other = edit_other.getText().toString();
                            // The edit_other text is appended to the name. For Dish_Customize
                            // dishes it is the typed name plus that text with no separator;
                            // otherwise it is Dish_Name, a space, then the text, so an empty text
                            // leaves a trailing space.
                            if (dish.Dish_Customize == 1) {
                                name = name + other;
                            } else {
                                name = dish.Dish_Name + " " + other;
                            }
                            float price = Float.parseFloat(edit_money.getText()
                                    .toString());
                            double tzs = Double.parseDouble(edit_tzs.getText().toString());
                            double num = Double.parseDouble(edit_number.getText()
                                    .toString());

                            // The add-on is recomputed from the chosen method ids with the final
                            // quantity and price, not taken from the text in edit_jiajia.
                            double zuofajiajia = AllZuofa.getAddPriceValue(FileArrayZuofa, id, num, price);
                            String kouwei = edit_kouwei.getText().toString();
                            SimpleSpinner simspn = new SimpleSpinner(spiner);
                            String ccfsid = (String) simspn.getSelectedSpinnerKey();
                            // When a tmlc price is found, Dish_PriceChange dishes pass 0, so the
                            // typed price stands. Other dishes pass the tmlc price as dishpriceTM,
                            // which createLocalOrderItem prefers, so typing 30 over a tmlc price
                            // of 32 still stores 32.
                            if (SharedData.IfOpenTmprice.equals("yes")) {
                                if (!tmlc.equals("")) {
                                    if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                                        dishs = createLocalOrderItem(SharedData.operatorId, dish,
                                                price,
                                                name, id, statickouweiid, num,
                                                dish.Dish_PriceChange == 1 ? 0 : usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice, zuofajiajia, namezuofa, namekouwei, ccfsid, false, tzs, other, ifallzuofa, Numokstatus, edit_unit.getText().toString());
                                    } else {
                                        dishs = createLocalOrderItem(SharedData.operatorId, dish,
                                                price,
                                                name, id, statickouweiid, num,
                                                0F, zuofajiajia, namezuofa, namekouwei, ccfsid, false, tzs, other, ifallzuofa, Numokstatus, edit_unit.getText().toString());
                                    }
                                } else {
                                    dishs = createLocalOrderItem(SharedData.operatorId, dish,
                                            price,
                                            name, id, statickouweiid, num,
                                            0F, zuofajiajia, namezuofa, namekouwei, ccfsid, false, tzs, other, ifallzuofa, Numokstatus, edit_unit.getText().toString());
                                }
                            } else {
                                dishs = createLocalOrderItem(SharedData.operatorId, dish,
                                        price,
                                        name, id, statickouweiid, num,
                                        0F, zuofajiajia, namezuofa, namekouwei, ccfsid, false, tzs, other, ifallzuofa, Numokstatus, edit_unit.getText().toString());

                            }
                            doDiancai(dishs, view, btnorder);
                        } catch (Exception e) {
                            Log.e("错误信息", e.toString());
                        }
                    }

                });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // customDialog holds this dialog only until a chooser or the unit picker replaces the
        // field with its own.
        customDialog = builder.create();
        customDialog.show();
    }

    /**
     * Shared by every CreatDialog call: fills the given spinner with allccfs and reports how many
     * choices it holds.
     */
    SimpleDialog.CustomDialogInit initDesc = new SimpleDialog.CustomDialogInit() {

        @Override
        public int init(View customizeView, int resourceId) {
            (new SimpleSpinner(context)).initSpinner((Spinner) customizeView.findViewById(resourceId), allccfs);
            return allccfs.size();

        }
    };
    /**
     * The zuofa list the open settings dialog draws from. CreatDialog and CreatDiaolg1 set it, and
     * the 5-arg chooser replaces it with the full list when ifallzuofa is "yes".
     */
    private JSONArray ZF = new JSONArray();
    /**
     * Ids and names of the zuofa picks, kept in the same order. CreatDiaolg1 refills them from the
     * stored item, and both choosers append and remove entries as boxes are toggled.
     */
    ArrayList<String> MultiChoiceName = new ArrayList<String>(), MultiChoiceId = new ArrayList<String>();
    /**
     * Summed into zuofaprice when a chooser is confirmed. The 6-arg chooser's cancel clears it.
     */
    ArrayList<Double> PriceZuofa = new ArrayList<Double>();
    /**
     * Names and ids of the kouwei picks. CreatKouWeiDialog toggles them, and CreatDiaolg1 refills
     * them from the stored kouweiid.
     */
    ArrayList<String> KouweiName = new ArrayList<String>(), KouweiId = new ArrayList<String>();
    String AddPriceTypeID = "";
    String firstnumber = "";
    /**
     * Set to "yes" once the all box has been ticked, after which the choosers list every zuofa. It
     * is stored with the order item and read back by CreatDiaolg1.
     */
    String ifallzuofa = "";

    /**
     * Zuofa chooser used by CreatDialog. num and price are the values parsed when it opened, and
     * they feed the add-on shown on confirm. Its confirm writes the shared id, namezuofa and
     * zuofaprice that CreatDialog's confirm reads; its cancel clears focus but keeps the picks
     * made so far.
     */
    void CreatZuofaDialog(final Dish dish, final EditText edit_zuofa, final EditText edit_jiajia, final double num, final double price) {
        View zuofalist = LayoutInflater.from(context).inflate(R.layout.zuofalist, null);
        // The fields are pointed at the new views because Watcher writes its results to
        // list_zuofa.
        list_zuofa = (GridView) zuofalist.findViewById(R.id.list_zuofa);
        serch_zuofa = (EditText) zuofalist.findViewById(R.id.serch_zuofa);
        final CheckBox allbox = (CheckBox) zuofalist.findViewById(R.id.checkbox);
        final LinearLayout linerall = (LinearLayout) zuofalist.findViewById(R.id.linerallzuofa);
        // Ticking the all box swaps in a fresh dishzuofa() list and re-marks the ids already in
        // MultiChoiceId as picked (state "0"). It also hides the box row and sets ifallzuofa so
        // later dialogs start from the full list. Unticking does nothing.
        allbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked == true) {
                    FileArrayZuofa = dishzuofa();
                    ifallzuofa = "yes";
                    for (int i = 0; i < MultiChoiceId.size(); i++) {
                        for (int w = 0; w < FileArrayZuofa.length(); w++) {

                            try {
                                JSONObject jsonObject = (JSONObject) FileArrayZuofa.get(w);
                                if (jsonObject.getString("ZF_ID").equals(MultiChoiceId.get(i))) {
                                    jsonObject.put("state", "0");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // This Watcher joins the one added during setup. TextView runs watchers in the
                    // order added, so this later one, which searches the full list, decides what
                    // the grid shows.
                    serch_zuofa.addTextChangedListener(new Watcher(FileArrayZuofa));
                    ZuofaAdapter a = new ZuofaAdapter(context, FileArrayZuofa);
                    list_zuofa.setAdapter(a);
                    linerall.setVisibility(View.GONE);
                }

            }
        });
        // A dish with no zuofa of its own starts with an empty grid. The search watcher below
        // still filters ZF, which then holds the full Zuofa list, so typing brings entries up.
        if (dishzuofa(dish).length() == 0) {
            FileArrayZuofa = new JSONArray();
        }
        // With ifallzuofa already "yes", the full list is loaded fresh and earlier picks are
        // re-marked. ZF is switched to it so the search covers it too.
        if (ifallzuofa.equals("yes")) {
            FileArrayZuofa = dishzuofa();
            for (int i = 0; i < MultiChoiceId.size(); i++) {
                for (int w = 0; w < FileArrayZuofa.length(); w++) {

                    try {
                        JSONObject jsonObject = (JSONObject) FileArrayZuofa.get(w);
                        if (jsonObject.getString("ZF_ID").equals(MultiChoiceId.get(i))) {
                            jsonObject.put("state", "0");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            ZF = FileArrayZuofa;
            linerall.setVisibility(View.GONE);
        }
        serch_zuofa.addTextChangedListener(new Watcher(ZF));
        ZuofaAdapter a = new ZuofaAdapter(context, FileArrayZuofa);
        list_zuofa.setAdapter(a);
        // Each tap flips the row's checkbox and records it in ZuofaAdapter.getIsSelected() by
        // position; position indexes FileArrayZuofa, which after a search is the filtered list.
        // Ticking sets state "0" and appends the id and name. Unticking removes them and sets
        // state "1". AddPriceTypeID keeps the type of the last ticked entry.
        list_zuofa.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    JSONObject jsonObject = (JSONObject) FileArrayZuofa.get(position);
                    holder.check.toggle();
                    ZuofaAdapter.getIsSelected().put(position, holder.check.isChecked());
                    if (holder.check.isChecked()) {
                        jsonObject.put("state", "0");
                        String zfname = jsonObject.getString("ZF_Name");
                        String zfid = jsonObject.getString("ZF_ID");
                        double moneyper = jsonObject.getDouble("money");
                        AddPriceTypeID = jsonObject.getString("type");
                        MultiChoiceId.add(zfid);
                        MultiChoiceName.add(zfname);

                    } else if (!holder.check.isChecked()) {
                        String zfname = jsonObject.getString("ZF_Name");
                        String zfid = jsonObject.getString("ZF_ID");
                        double moneyper = jsonObject.getDouble("money");
                        for (int i = 0; i < MultiChoiceId.size(); i++) {
                            if (MultiChoiceId.get(i).equals(zfid)) {
                                MultiChoiceId.remove(i);
                            }
                        }
                        for (int i = 0; i < MultiChoiceName.size(); i++) {
                            if (MultiChoiceName.get(i).equals(zfname)) {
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
        AlertDialog.Builder zuofa = new Builder(context);
        zuofa.setTitle("选择做法");
        zuofa.setView(zuofalist);
        zuofa.setCancelable(true);
        // Joins names and ids with a trailing comma each, so two picks give "A,B," and "3,7,", and
        // stores them in namezuofa and id for CreatDialog's confirm. It shows the add-on for the
        // num and price captured when the chooser opened. At this point customDialog refers to
        // this chooser.
        zuofa.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String message = "";
                edit_zuofa.clearFocus();
                for (String s : MultiChoiceName) {
                    message += s + ",";

                }
                String namezuofaid = "";
                for (String s : MultiChoiceId) {
                    namezuofaid += s + ",";
                }
                Double newvalue = 0.0;
                for (Double value : PriceZuofa) {
                    newvalue += value;
                }
                id = namezuofaid;
                namezuofa = message;
                zuofaprice = newvalue;
                edit_zuofa.setText(namezuofa);

                edit_jiajia.setText("" + AllZuofa.getAddPriceValue(FileArrayZuofa, namezuofaid, num, price));
                customDialog.dismiss();
            }
        });
        // Cancel leaves MultiChoiceId, MultiChoiceName and the entries' state as they are; only
        // the 6-arg chooser's cancel clears them.
        zuofa.setNegativeButton("返回", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                edit_zuofa.clearFocus();
                customDialog.dismiss();
            }
        });

        customDialog = zuofa.create();
        customDialog.show();

    }

    /**
     * Last add-on computed by the 6-arg chooser's confirm.
     */
    double addvalue;

    /**
     * Kouwei chooser shared by CreatDialog and CreatDiaolg1. The list shows FileArrayKouwei, which
     * the caller set to Kouwei. Taps add to or remove from KouweiId and KouweiName, and confirm
     * joins them into namekouwei and statickouweiid.
     */
    void CreatKouWeiDialog(final Dish dish, final EditText edit_kouwei, final EditText edit_money) {
        View kouweilist = LayoutInflater.from(context).inflate(R.layout.kouweilist, null);
        serch_kouwei = (EditText) kouweilist.findViewById(R.id.serch_kouwei);
        list_kouwei = (ListView) kouweilist.findViewById(R.id.list_kouwei);
        // Each opening inflates a new search field, so a fresh WatcherKouwei is attached to a view
        // that has no earlier watchers.
        serch_kouwei.addTextChangedListener(new WatcherKouwei());
        KouweiAdapter a = new KouweiAdapter(context, FileArrayKouwei);
        list_kouwei.setAdapter(a);
        list_kouwei.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    KwViewHolder holder = (KwViewHolder) view.getTag();
                    // state is set to "1" first and then to "0" if the box ends up ticked, so an
                    // unticked row always ends at "1".
                    JSONObject jsonObject = (JSONObject) FileArrayKouwei.get(position);
                    jsonObject.put("state", "1");
                    Log.d("js", jsonObject.toString());
                    holder.checkkouwei.toggle();
                    KouweiAdapter.getIsSelected().put(position, holder.checkkouwei.isChecked());
                    if (holder.checkkouwei.isChecked()) {
                        jsonObject.put("state", "0");
                        String kouweiname = jsonObject.getString("kw_name");
                        String kouweiid = jsonObject.getString("kw_id");
                        // 将选中的口味信息添加到结果集（id和name）
                        KouweiId.add(kouweiid);
                        KouweiName.add(kouweiname);

                    } else if (!holder.checkkouwei.isChecked()) {
                        String kouweiname = jsonObject.getString("kw_name");
                        String kouweiid = jsonObject.getString("kw_id");
                        // 遍历结果集，找到未选中的口味，然后移除
                        for (int i = 0; i < KouweiName.size(); i++) {
                            if (KouweiName.get(i).equals(kouweiname)) {
                                KouweiName.remove(i);
                            }
                        }
                        for (int i = 0; i < KouweiId.size(); i++) {
                            if (KouweiId.get(i).equals(kouweiid)) {
                                KouweiId.remove(i);
                            }
                        }
                        // 重置当前口味为未选中
                        jsonObject.put("state", "1");
                    }
                } catch (Exception e) {
                    Log.e("错误信息", e.toString());
                }

            }
        });
        AlertDialog.Builder kouwei = new Builder(context);
        kouwei.setTitle("选择口味");
        kouwei.setView(kouweilist);
        kouwei.setCancelable(true);
        // Names go to namekouwei and the field text, ids to statickouweiid, as in "A,B," and
        // "4,9,". The trailing comma lets createLocalOrderItem append the edit_other text
        // directly, turning "A,B," into "A,B,X,".
        kouwei.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                edit_kouwei.clearFocus();
                String message = "";
                for (String s : KouweiName) {
                    message += s + ",";

                }
                String kouweiid = "";
                namekouwei = message;
                for (String s : KouweiId) {
                    kouweiid += s + ",";
                }
                statickouweiid = kouweiid;
                edit_kouwei.setText(namekouwei);
            }
        });

        // Cancel resets state on every listed entry to "1", empties both pick lists and clears the
        // field's text.
        kouwei.setNegativeButton("返回", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                edit_kouwei.clearFocus();
                try {
                    for (int m = 0; m < FileArrayKouwei.length(); m++) {
                        JSONObject jsonObject = (JSONObject) FileArrayKouwei.get(m);
                        jsonObject.put("state", "1");
                    }


                    KouweiId.clear();
                    KouweiName.clear();
                    edit_kouwei.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The chooser is kept in a local, so customDialog is not touched by it.
        AlertDialog Dialog_kouwei = kouwei.create();
        Dialog_kouwei.show();

    }

    /**
     * Edit dialog for one local order item. It restores the spinner, quantity, price, name, zuofa,
     * kouwei, tzs, unit, add-on and edit_other text from the item's keys, and rebuilds the shared
     * pick lists from its stored ids. On confirm it writes the edited values back into the same
     * JSONObject before LocalOrder.updateJsonOrderItem saves it.
     */
    void CreatDiaolg1(final Dish dish, final JSONObject jorderDish) {
        // A local spinner source, so the choices come from SharedData.cafsdish as it is when this
        // dialog opens.
        final CcFs allccfs = new CcFs("即", SharedData.cafsdish);
        // 等级选择框默认选中订单菜品中已保存的ccfsID
        SimpleDialog.CustomDialogInit cddishing = new SimpleDialog.CustomDialogInit() {

            @Override
            public int init(View customizeView, int resourceId) {
                (new SimpleSpinner(context)).initSpinner((Spinner) customizeView.findViewById(resourceId), allccfs);
                return allccfs.size();
            }

            // Returns the stored ccfsID as the spinner key, or 0 when it is empty or missing.
            @Override
            public Object setValue() {
                try {
                    String ccfsid = jorderDish.getString("ccfsID");
                    if (Utils.isEmpty(ccfsid)) {
                        return 0;
                    }
                    return ccfsid;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        };
        ZF = new JSONArray();
        try {
            // ZF follows the item's stored ifallzuofa: "yes" selects the full Zuofa list, and
            // anything else uses the same dish-or-full fallback as CreatDialog. ifallzuofa is
            // reset to match, so a "yes" from an earlier dialog does not carry into this item.
            if (jorderDish.has("ifallzuofa") && jorderDish.getString("ifallzuofa").equals("yes")) {
                ZF = Zuofa;
                ifallzuofa = "yes";
            } else {
                ifallzuofa = "";
                if (dishzuofa(dish).length() == 0) {
                    ZF = Zuofa;
                } else {
                    ZF = dishzuofa(dish);
                }
            }


            // All entries are marked 1 here, as a number where CreatDialog uses the string "1".
            // The stored picks are marked 0 further down.
            for (int i = 0; i < ZF.length(); i++) {
                JSONObject jsonObject = (JSONObject) ZF.get(i);
                jsonObject.put("state", 1);
            }
            for (int y = 0; y < Kouwei.length(); y++) {
                JSONObject kw = (JSONObject) Kouwei.get(y);
                kw.put("state", 1);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        View diancai_setting = LayoutInflater.from(context).inflate(R.layout.diancai_setting, null);
        TextView title = (TextView) diancai_setting.findViewById(R.id.textViewzhongliang);

        final EditText edit_name1 = (EditText) diancai_setting.findViewById(R.id.edit_name);
        final EditText edit_kouwei1 = (EditText) diancai_setting.findViewById(R.id.edit_kouwei);
        final EditText edit_zuofa1 = (EditText) diancai_setting.findViewById(R.id.edit_zuofa);
        final EditText edit_number1 = (EditText) diancai_setting.findViewById(R.id.os_et_zhongliang);
        final EditText edit_money1 = (EditText) diancai_setting.findViewById(R.id.os_et_price);
        final EditText edit_tzs1 = (EditText) diancai_setting.findViewById(R.id.os_et_tzs);
        final EditText edit_other1 = (EditText) diancai_setting.findViewById(R.id.os_et_other);
        final EditText edit_jiajia1 = (EditText) diancai_setting.findViewById(R.id.os_et_zfjiajia);
        final LinearLayout linertzs1 = (LinearLayout) diancai_setting.findViewById(R.id.linertzs);
        final LinearLayout linername = (LinearLayout) diancai_setting.findViewById(R.id.linername);
        final LinearLayout linerjia = (LinearLayout) diancai_setting.findViewById(R.id.linerzuofajiajia);
        CheckBox checkbox = (CheckBox) diancai_setting.findViewById(R.id.checknumOK);
        final LinearLayout linernumOK = (LinearLayout) diancai_setting.findViewById(R.id.linernumOK);
        LinearLayout linerunit = (LinearLayout) diancai_setting.findViewById(R.id.linerunit);
        final EditText edit_unit1 = (EditText) diancai_setting.findViewById(R.id.edit_unit);

        edit_other1.setFilters(CustomRegexFilter.getFiltersForOther("[a-zA-Z0-9_\\u4e00-\\u9fa5,，]+"));
        try {
            // Each getString below throws if its key is missing. That skips the rest of this
            // block, including restoring the pick lists, and the error is only logged.
            edit_number1.setText(jorderDish.getString("num"));
            edit_money1.setText(jorderDish.getString("price"));

            if (dish.Dish_Customize != 1) {

                linername.setVisibility(View.GONE);
                linername.setFocusable(true);

            }

            edit_name1.setText(jorderDish.getString("name"));

            if (dish.Dish_Customize == 1 || dish.Dish_Weight == 1) {
                edit_zuofa1.setText(jorderDish.getString("zuofaname"));
            } else {
                if (jorderDish.getString("zuofaname") != "") {
                    edit_zuofa1.setText(jorderDish.getString("zuofaname"));
                } else {
                    edit_zuofa1.setText("");
                }
            }
            edit_kouwei1.setText(jorderDish.getString("kouweiname"));
            edit_tzs1.setText(jorderDish.getString("tzs"));
            edit_unit1.setText(jorderDish.getString("dishunit"));
            edit_jiajia1.setText(jorderDish.getString("zuofajiajia"));
            if (jorderDish.has("qitayaoqiu")) {
                edit_other1.setText(jorderDish.getString("qitayaoqiu"));
            }
            MultiChoiceId = new ArrayList<String>();
            MultiChoiceName = new ArrayList<String>();
            KouweiName = new ArrayList<String>();
            KouweiId = new ArrayList<String>();
            // Stored ids are comma-terminated, and split drops the trailing empty string, so
            // "3,7," gives ["3","7"]. Only ids still present in ZF or Kouwei are restored as
            // picks, in ZF's or Kouwei's order rather than the stored order.
            String zuofaid[] = jorderDish.getString("zuofaid").split(",");
            String kouweid[] = jorderDish.getString("kouweiid").split(",");
            for (int i = 0; i < ZF.length(); i++) {
                JSONObject jsonObject = (JSONObject) ZF.get(i);
                for (int m = 0; m < zuofaid.length; m++) {
                    if (jsonObject.getString("ZF_ID").equals(zuofaid[m])) {
                        MultiChoiceId.add(jsonObject.getString("ZF_ID"));
                        MultiChoiceName.add(jsonObject.getString("ZF_Name"));
                        jsonObject.put("state", 0);
                    }
                }

            }


            for (int i = 0; i < Kouwei.length(); i++) {
                JSONObject jsonObject = (JSONObject) Kouwei.get(i);
                for (int m = 0; m < kouweid.length; m++) {
                    if (jsonObject.getString("kw_id").equals(kouweid[m])) {
                        KouweiId.add(jsonObject.getString("kw_id"));
                        KouweiName.add(jsonObject.getString("kw_name"));
                        jsonObject.put("state", 0);
                    }
                }
            }


        } catch (Exception e) {
            Log.e("错误信息", e.toString());
        }

        if (dish.Dish_PriceChange == 1) {
            edit_money1.setEnabled(true);
        }
        // For Dish_Weight dishes the numOK box is restored from the item. Numokstatus is set by
        // hand because setChecked runs before the change listener is attached below, so the
        // listener never sees it.
        if (dish.Dish_Weight == 1) {
            linertzs1.setVisibility(View.VISIBLE);
            title.setText("重量");
            linernumOK.setVisibility(View.VISIBLE);

            try {

                if (jorderDish.getBoolean("numOK")) {
                    checkbox.setChecked(true);
                    Numokstatus = true;
                } else {
                    Numokstatus = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else {
            Numokstatus = true;
        }
        checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Numokstatus = isChecked;
            }
        });
        if (dish.Dish_Customize == 1) {
            linertzs1.setVisibility(View.VISIBLE);
            title.setText("重量/数量");
            edit_money1.setEnabled(true);
            edit_name1.setEnabled(true);
        }

        final Spinner spiner = (Spinner) diancai_setting.findViewById(R.id.os_sp_dengjiao);
        cddishing.init(diancai_setting, R.id.os_sp_dengjiao);
        (new SimpleSpinner(spiner)).setSelection(cddishing.setValue());
        // Aliases used by the listeners below; they refer to the same views as the edit_*1 locals.
        final EditText edit_number = edit_number1;
        final EditText edit_tzs = edit_tzs1;
        final EditText edit_money = edit_money1;
        final EditText edit_jiajia = edit_jiajia1;
        final EditText edit_name = edit_name1;
        final EditText edit_kouwei = edit_kouwei1;
        final EditText edit_zuofa = edit_zuofa1;
        final EditText edit_other = edit_other1;
        final EditText edit_unit = edit_unit1;
        // Opens the 6-arg chooser with num and price read from the stored item, not from the
        // edited fields, so the add-on it shows uses the saved quantity and price.
        edit_zuofa1.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean b) {
                if (b) {
                    edit_zuofa1.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    FileArrayZuofa = new JSONArray();
                    FileArrayZuofa = ZF;
                    try {
                        CreatZuofaDialog(dish, edit_zuofa, edit_jiajia, edit_money, jorderDish.getDouble("num"), jorderDish.getDouble("price"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        edit_kouwei1.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean b) {
                if (b) {
                    edit_kouwei.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    FileArrayKouwei = new JSONArray();
                    FileArrayKouwei = Kouwei;
                    CreatKouWeiDialog(dish, edit_kouwei, edit_money);
                }
            }
        });
        edit_other1.requestFocus();
        edit_other.setFocusable(true);
        edit_other.setFocusableInTouchMode(true);
        edit_unit1.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean b) {
                if (b) {
                    edit_unit1.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    new GetUnit(edit_unit, edit_money, dish).execute();
                }
            }
        });

        // Same add-on recalculation as in CreatDialog, from the current quantity and price fields.
        edit_number1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                try {
                    double num = Double.parseDouble(edit_number.getText().toString());
                    double price = Double.parseDouble(edit_money.getText().toString());
                    String zfid = "";
                    for (String s : MultiChoiceId) {
                        zfid += s + ",";
                    }
                    double value = AllZuofa.getAddPriceValue(FileArrayZuofa, zfid, num, price);
                    edit_jiajia.setText("" + value);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        AlertDialog.Builder localBuilder = new Builder(context);
        localBuilder.setTitle(" " + dish.Dish_Name + "(" + dish.JD_NAME + ")");
        localBuilder.setView(diancai_setting);
        localBuilder.setCancelable(true);


        // Writes the edits into jorderDish itself, then asks LocalOrder.updateJsonOrderItem to
        // save it. On failure a toast shows, and the dialog closes either way.
        localBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                try {
                    String dishName = edit_name.getText().toString();
                    String zuofaText = edit_zuofa.getText().toString();
                    String qitayaoqiu = edit_other.getText().toString();
                    float price = Float.parseFloat(edit_money.getText()
                            .toString());
                    float tzs = Float.parseFloat(edit_tzs.getText().toString());
                    double num = Double.parseDouble(edit_number.getText()
                            .toString());

                    double zuofajiajia = zuofaprice;
                    String kouwei = edit_kouwei.getText().toString();
                    SimpleSpinner simspn = new SimpleSpinner(spiner);
                    String ccfsid = (String) simspn.getSelectedSpinnerKey();
                    jorderDish.put("num", num);
                    jorderDish.put("price", price);
                    jorderDish.put("ccfsID", ccfsid);
                    jorderDish.put("tzs", tzs);
                    String zfid = "";
                    for (String s : MultiChoiceId) {
                        zfid += s + ",";

                    }

                    String zfname = "";
                    for (String s : MultiChoiceName) {
                        zfname += s + ",";
                    }
                    String kwid = "";
                    for (String s : KouweiId) {
                        kwid += s + ",";
                    }
                    String kwname = "";
                    for (String s : KouweiName) {
                        kwname += s + ",";
                    }
                    // The edit_other text is appended to the kouwei names by the same rule as
                    // createLocalOrderItem: "A,B," plus "X" gives "A,B,X,", and no kouwei gives
                    // "X,".
                    if (kwname == null || TextUtils.isEmpty(kwname)) {
                        if (qitayaoqiu != null && !TextUtils.isEmpty(qitayaoqiu)) {
                            kwname = qitayaoqiu + ",";
                        }
                    } else {
                        if (qitayaoqiu != null && !TextUtils.isEmpty(qitayaoqiu)) {
                            kwname += qitayaoqiu + ",";
                        }
                    }
                    // The computed add-on is stored first and then replaced by edit_jiajia's text
                    // whenever that is non-empty, so a value shown in the field wins. zuofaprice
                    // keeps the computed value afterwards.
                    zuofaprice = AllZuofa.getAddPriceValue(FileArrayZuofa, zfid, num, price);

                    jorderDish.put("zuofaname", zfname);

                    jorderDish.put("zuofaid", zfid);
                    jorderDish.put("kouweiname", kwname);
                    jorderDish.put("kouweiid", kwid);
                    jorderDish.put("zuofajiajia", zuofaprice);
                    if (!edit_jiajia.getText().toString().equals("")) {
                        jorderDish.put("zuofajiajia", Double.parseDouble(edit_jiajia.getText().toString()));
                    }
                    jorderDish.put("name", dishName);
                    jorderDish.put("qitayaoqiu", qitayaoqiu);
                    jorderDish.put("ifallzuofa", ifallzuofa);
                    jorderDish.put("numOK", Numokstatus);
                    if (!localOrder.updateJsonOrderItem(MenuTabActivity.deskId,
                            jorderDish)) {
                        CommonTool.showtoast(context, "filed");
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
        });

        localBuilder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        localBuilder.create().show();
    }

    /**
     * Unit picker that reuses the zuofalist layout with its search field and all box hidden.
     * Tapping a unit copies its DishMoney into the price field and the name for Unit_ID2 into the
     * unit field. It then closes through customDialog, which is set to this dialog below before
     * any tap can happen.
     */
    void CreateUnitDialog(final Dish dish, final EditText edit_unit, final EditText edit_money, final List<Base_DishUnit> DishUnits) {
        View unitlist = LayoutInflater.from(context).inflate(R.layout.zuofalist, null);
        GridView list_unit = (GridView) unitlist.findViewById(R.id.list_zuofa);
        serch_zuofa = (EditText) unitlist.findViewById(R.id.serch_zuofa);
        CheckBox all_unit = (CheckBox) unitlist.findViewById(R.id.checkbox);
        LinearLayout linerallzffl = (LinearLayout) unitlist.findViewById(R.id.linerallzuofa);
        serch_zuofa.setVisibility(View.GONE);
        all_unit.setVisibility(View.GONE);
        linerallzffl.setVisibility(View.GONE);
        UnitAdapter adapter = new UnitAdapter(context, DishUnits);// 将单位适配到listview
        list_unit.setAdapter(adapter);// 在listview上显示单位列表
        list_unit.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Base_DishUnit bdu = DishUnits.get(position);
                edit_money.setText("" + bdu.DishMoney);
                edit_unit.setText(SharedData.getUnitNameByID(bdu.Unit_ID2));
                customDialog.dismiss();
            }
        });
        AlertDialog.Builder unit = new Builder(context);
        unit.setTitle("选择单位");
        unit.setView(unitlist);
        unit.setCancelable(true);
        unit.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        customDialog = unit.create();
        customDialog.show();
    }

    /**
     * Builds the item array for a taocan: one object per TaoCanDish, with empty zuofa and kouwei
     * fields, the dish's Dish_SalePrice as price, and the entry's own num and tzs.
     */
    public static JSONArray TcDishitems(ArrayList<com.pellatra.entity.TaoCanDish> TaoCanDish, UseDatabase usedatabase) {
        JSONArray DishItem = new JSONArray();
        for (int i = 0; i < TaoCanDish.size(); i++) {
            com.pellatra.entity.TaoCanDish tcdish = TaoCanDish.get(i);
            Dish dish = SharedData.getDish(tcdish.ScombXDish_Dish_ID);
            JSONObject js = new JSONObject();
            try {
                js.put("operatorID", SharedData.operatorId)
                        .put("ccfsID", "")
                        .put("name", tcdish.ScombXDish_Dish_Name)
                        .put("tzs", tcdish.ScombXDish_Dish_TZS)
                        .put("addTime", Utils.stringifyDate(Calendar.getInstance()))
                        .put("ID", tcdish.ScombXDish_Dish_ID)
                        .put("kouweiid", "")
                        .put("zuofaid", null)
                        .put("zuofajiajia", "0.0")
                        .put("zuofaid", "")
                        .put("zuofaname", "")
                        .put("kouweiname", "")
                        .put("price", dish.Dish_SalePrice)
                        .put("num", tcdish.ScombXDish_Dish_Num)
                        .put("ifselect", tcdish.ScombXDish_IfSelect)
                        .put("ScombXDish_ID", tcdish.ScombXDish_ID)
                        .put("dishunit", "");
                // js is added before the zuofa loop, but the array holds the same object, so the
                // puts below still show in the result. An exception in the put chain leaves the
                // entry out; one inside the loop keeps it with whatever was set so far.
                DishItem.put(js);
                for (int ii = 0; ii < SharedData.tcdishzuofa.size(); ii++) {
                    TaoCanDishZuoFa tczuofa = SharedData.tcdishzuofa.get(ii);
                    // Each match overwrites zuofaid, zuofaname and zuofajiajia rather than adding
                    // to them, so with several matches the last one in SharedData.tcdishzuofa
                    // wins. The id is comma-terminated like the dialogs' id lists.
                    if (tcdish.Scomb_ID.equals(tczuofa.Scomb_ID) && tcdish.ScombXDish_ID.equals(tczuofa.ScombXDish_ID)) {
                        String zfid=tczuofa.ZF_ID+",";
                        js.put("zuofaid", zfid);
                        js.put("zuofaname", SharedData.getZuofa(tczuofa.ZF_ID).ZF_Name);
                        double value=AllZuofa.getAddPriceValue1(zfid,tcdish.ScombXDish_Dish_Num,dish.Dish_SalePrice);
                        js.put("zuofajiajia",value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("错误信息", e.toString());
            }
        }
        return DishItem;
    }

    /**
     * Returns every TaoCanDish whose Scomb_ID equals ScombID, in SharedData.taocandish order. A
     * null ScombID throws NullPointerException at equals.
     */
    public static ArrayList PerTaoDish(String ScombID) {
        ArrayList PerTaoDishList = new ArrayList();
        for (int i = 0; i < SharedData.taocandish.size(); i++) {
            com.pellatra.entity.TaoCanDish tcan = SharedData.taocandish.get(i);
            if (ScombID.equals(tcan.Scomb_ID)) {
                PerTaoDishList.add(tcan);
            }

        }
        return PerTaoDishList;
    }


    /**
     * Builds one local order item. dishpriceTM, when above 0, replaces price in both dishprice and
     * price: price 38 with dishpriceTM 32 stores 32 twice, while dishpriceTM 0 stores 38. If a put
     * throws part way, the partly filled object is still returned.
     */
    public static JSONObject createLocalOrderItem(String operatorID, Dish dish,
                                                  double price, String name, String zuofaid, String kouweiid, double num, float dishpriceTM, double zuofajiajia,
                                                  String zuofaname, String kouweiname, String selce_ccfs, Boolean isTaoCan, double tzs,
                                                  String qitayaoqiu, String ifallzuofa, boolean numok, String dishunit) {

        // Merges qitayaoqiu into the kouwei names: "A,B," and "X" give "A,B,X,", and an empty
        // kouweiname gives "X,". An empty qitayaoqiu leaves kouweiname as passed. qitayaoqiu is
        // also stored on its own so CreatDiaolg1 can fill edit_other back.
        String qitayaoqiu1 = kouweiname;
        JSONObject groupitem = null;
        try {
            if (qitayaoqiu1 != null && !TextUtils.isEmpty(qitayaoqiu1)) {
                if (qitayaoqiu != null && !TextUtils.isEmpty(qitayaoqiu)) {
                    qitayaoqiu1 += qitayaoqiu + ",";
                }
            } else {
                if (qitayaoqiu != null && !TextUtils.isEmpty(qitayaoqiu)) {
                    qitayaoqiu1 = qitayaoqiu + ",";
                }
            }
            groupitem = new JSONObject();
            groupitem.put("operatorID", SharedData.operatorId)
                    .put("ID", dish.Dish_ID)
                    .put("lsdishID", "")
                    .put("name", name)
                    .put("dishprice", (dishpriceTM > 0) ? dishpriceTM : price)
                    .put("price", (dishpriceTM > 0) ? dishpriceTM : price)
                    .put("zuofajiajia", zuofajiajia)
                    .put("num", num)
                    .put("tzs", tzs)
                    .put("zuofaid", zuofaid)
                    .put("zuofaname", zuofaname)
                    .put("kouweiname", qitayaoqiu1)
                    .put("kouweiid", kouweiid)
                    .put("isTaoCan", isTaoCan)
                    .put("addTime", Utils.stringifyDate(Calendar.getInstance()))
                    .put("ccfsID", selce_ccfs)
                    .put("qitayaoqiu", qitayaoqiu)
                    .put("dishtype", dish.DishType_Name)
                    .put("ifallzuofa", ifallzuofa)
                    .put("numOK", numok)
                    .put("dishunit", dishunit);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ddd", e.toString());

        }
        return groupitem;
    }


    /**
     * 创建本地套餐/点餐菜品项
     */
    public static JSONObject creatTaoCanItem(String operatorID, TaoCan taocan,
                                             Boolean isTaoCan, double num, JSONArray items, String ccfsid) {

        // Builds a taocan order item with Scomb_SalePrice as price, the items array as passed and
        // fixed dishtype and dishunit. TotalPrice later counts it as price × num with no add-on.
        JSONObject js = new JSONObject();

        try {
            js.put("operatorID", SharedData.operatorId)
                    .put("isTaoCan", isTaoCan)
                    .put("ID", taocan.Scomb_ID)
                    .put("name", taocan.Scomb_Name)
                    .put("addTime", Utils.stringifyDate(Calendar.getInstance()))
                    .put("ccfsID", ccfsid)
                    .put("num", num)
                    .put("price", taocan.Scomb_SalePrice)
                    .put("Scomb_PriceChange", taocan.Scomb_PriceChange)
                    .put("items", items)
                    .put("dishtype", "套餐")
                    .put("dishunit", "套");

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("错误信息", e.toString());
        }

        return js;
    }

    /**
     * Sums the current desk's items and shows "¥total / count" in dishnum, or hides dishnum when
     * there are none. The count covers every item, including any left out of the sum.
     */
    void TotalPrice() {
        if (localOrder.getJsonOrderItems(MenuTabActivity.deskId).length() != 0) {
            dishnum.setVisibility(View.VISIBLE);
            double sum = 0D;
            JSONArray ResultDishes = new JSONArray();
            JSONObject jsorder = new JSONObject();
            ResultDishes = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
            for (int i = 0; i < ResultDishes.length(); i++) {
                try {
                    Object obj = ResultDishes.get(i);
                    if (obj == null || obj == JSONObject.NULL) {
                        continue;
                    }
                    jsorder = (JSONObject) obj;
                    float keguaze_dish_zuofa_price = 0f;
                    float keguaze_dish_price, keguaze_dish_number;
                    // Items with dishstatus "1" count dealPrice × (dishnum + DishTuiCaiNum +
                    // DishZengSongNum), plus pricezuofa once when that count is non-zero.
                    if ((jsorder.has("dishstatus")) && (jsorder.getString("dishstatus").equals("1"))) {

                        // org.json's get throws on a missing key rather than returning null, so an
                        // item missing any key read here is dropped from the sum by the catch
                        // below.
                        keguaze_dish_price = jsorder.get("dealPrice") == null ? 0f : Float.parseFloat(jsorder.get("dealPrice").toString());

                        keguaze_dish_number = jsorder.get("dishnum") == null ? 0f : Float.parseFloat(jsorder.get("dishnum").toString());


                        float DishTuiCaiNum = jsorder.get("DishTuiCaiNum") == null ? 0f : Float.parseFloat(jsorder.get("DishTuiCaiNum").toString());
                        float DishZengSongNum = jsorder.get("DishZengSongNum") == null ? 0f : Float.parseFloat(jsorder.get("DishZengSongNum").toString());
                        if (keguaze_dish_number + DishTuiCaiNum + DishZengSongNum != 0 && jsorder.get("pricezuofa") != null) {
                            keguaze_dish_zuofa_price = Float.parseFloat(jsorder.get("pricezuofa").toString());
                        }

                        keguaze_dish_number += (DishTuiCaiNum + DishZengSongNum);


                    } else {
                        // Taocan items count price × num with no add-on. Other local items count
                        // price × num plus zuofajiajia once per item, not per unit, so price 20,
                        // num 2 and zuofajiajia 3 add 43.
                        if (jsorder.getBoolean("isTaoCan")) {
                            keguaze_dish_number = jsorder.get("num") == null ? 0f : Float.parseFloat(jsorder.get("num").toString());
                            keguaze_dish_price = jsorder.get("price") == null ? 0f : Float.parseFloat(jsorder.get("price").toString());
                            keguaze_dish_zuofa_price = 0;
                        } else {
                            keguaze_dish_price = jsorder.get("price") == null ? 0f : Float.parseFloat(jsorder.get("price").toString());
                            keguaze_dish_zuofa_price = jsorder.get("zuofajiajia") == null ? 0f : Float.parseFloat(jsorder.get("zuofajiajia").toString());
                            keguaze_dish_number = jsorder.get("num") == null ? 0f : Float.parseFloat(jsorder.get("num").toString());
                        }

                    }

                    // each item is computed in float precision before adding to the total
                    sum += keguaze_dish_price * keguaze_dish_number + keguaze_dish_zuofa_price;
                } catch (Exception e) {
                    Log.d("", e.getLocalizedMessage());
                }
            }
            // Shown to two decimals, so a sum of 43 over 3 items reads "¥43.00 / 3".
            DecimalFormat df = new DecimalFormat("0.00");
            dishnum.setText("\u00a5" + df.format(sum) + " / " + localOrder.getJsonOrderItems(MenuTabActivity.deskId).length());
        } else {
            dishnum.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds the item to the desk's LocalOrder. On success it shades the row, relabels the button
     * "取消" so the next press cancels, and recomputes the total; otherwise it only shows "保存失败".
     */
    private boolean doDiancai(JSONObject dish, View view, Button btn) {
        if (localOrder.addJsonOrderItem(MenuTabActivity.deskId,
                dish)) {
            CommonTool.showtoast(context, "点菜成功");
            view.setBackgroundResource(R.color.ax_bg_color_separator);
            btn.setText("取消");
            TotalPrice();
            return true;
        } else {
            CommonTool.showtoast(context, "保存失败");
            return false;
        }

    }

    /**
     * Zuofa chooser used by CreatDiaolg1. Unlike the 5-arg one, its all-box row is lineralldish,
     * shown unless ifallzuofa is already "yes". Its confirm stores the ids in the namezuofaid
     * field and the add-on in addvalue. Its cancel clears every pick, resets states to "1" and
     * sets the add-on to 0.
     */
    void CreatZuofaDialog(final Dish dish, final EditText edit_zuofa, final EditText edit_jiajia, final EditText edit_money, final double num, final double price) {
        View zuofalist = LayoutInflater.from(context).inflate(R.layout.zuofalist, null);
        list_zuofa = (GridView) zuofalist.findViewById(R.id.list_zuofa);
        serch_zuofa = (EditText) zuofalist.findViewById(R.id.serch_zuofa);
        final CheckBox allbox = (CheckBox) zuofalist.findViewById(R.id.checkbox);
        final LinearLayout linerall = (LinearLayout) zuofalist.findViewById(R.id.lineralldish);
        if (!ifallzuofa.equals("yes")) {
            linerall.setVisibility(View.VISIBLE);
        }
        allbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    FileArrayZuofa = dishzuofa();
                    ifallzuofa = "yes";
                    for (int i = 0; i < MultiChoiceId.size(); i++) {
                        for (int w = 0; w < FileArrayZuofa.length(); w++) {
                            try {
                                JSONObject jsonObject = (JSONObject) FileArrayZuofa.get(w);
                                if (jsonObject.getString("ZF_ID").equals(MultiChoiceId.get(i))) {
                                    jsonObject.put("state", "0");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    ZuofaAdapter a = new ZuofaAdapter(context, FileArrayZuofa);
                    list_zuofa.setAdapter(a);
                    serch_zuofa.addTextChangedListener(new Watcher(FileArrayZuofa));
                    linerall.setVisibility(View.GONE);
                }
            }
        });
        // As in the 5-arg chooser, a dish without its own zuofa starts with an empty grid. Here,
        // though, the search watcher is attached to FileArrayZuofa as it stands at this point
        // rather than to ZF.
        if (dishzuofa(dish).length() == 0) {
            FileArrayZuofa = new JSONArray();
        }
        if (ifallzuofa.equals("yes")) {
            FileArrayZuofa = dishzuofa();
            for (int i = 0; i < MultiChoiceId.size(); i++) {
                for (int w = 0; w < FileArrayZuofa.length(); w++) {

                    try {
                        JSONObject jsonObject = (JSONObject) FileArrayZuofa.get(w);
                        if (jsonObject.getString("ZF_ID").equals(MultiChoiceId.get(i))) {
                            jsonObject.put("state", "0");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            linerall.setVisibility(View.GONE);
        }
        serch_zuofa.addTextChangedListener(new Watcher(FileArrayZuofa));
        ZuofaAdapter a = new ZuofaAdapter(context, FileArrayZuofa);
        list_zuofa.setAdapter(a);
        list_zuofa.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    JSONObject jsonObject1 = (JSONObject) FileArrayZuofa.get(position);
                    holder.check.toggle();
                    ZuofaAdapter.getIsSelected().put(position,
                            holder.check.isChecked());
                    if (holder.check.isChecked()) {
                        jsonObject1.put("state", "0");
                        String zfname = jsonObject1.getString("ZF_Name");
                        String zfid = jsonObject1.getString("ZF_ID");
                        AddPriceTypeID = jsonObject1.getString("type");
                        MultiChoiceId.add(zfid);
                        MultiChoiceName.add(zfname);


                    } else if (!holder.check.isChecked()) {
                        String zfname = jsonObject1.getString("ZF_Name");
                        String zfid = jsonObject1.getString("ZF_ID");
                        for (int i = 0; i < MultiChoiceId.size(); i++) {
                            if (MultiChoiceId.get(i).equals(zfid)) {
                                MultiChoiceId.remove(i);
                            }
                        }
                        for (int i = 0; i < MultiChoiceName.size(); i++) {
                            if (MultiChoiceName.get(i).equals(zfname)) {
                                MultiChoiceName.remove(i);
                            }
                        }
                        for (int i = 0; i < PriceZuofa.size(); i++) {
                            if (PriceZuofa.get(i) == addvalue) {
                                PriceZuofa.remove(PriceZuofa.get(i));
                            }
                        }
                        jsonObject1.put("state", "1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        AlertDialog.Builder zuofa = new Builder(context);
        zuofa.setTitle("选择做法");
        zuofa.setView(zuofalist);
        zuofa.setCancelable(true);
        zuofa.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String message = "";
                edit_zuofa.clearFocus();
                // Focus moves to edit_jiajia so that edit_zuofa can gain focus, and reopen the
                // chooser, on the next tap.
                edit_jiajia.requestFocus();
                edit_jiajia.setFocusable(true);
                edit_jiajia.setFocusableInTouchMode(true);
                for (String s : MultiChoiceName) {
                    message += s + ",";
                }
                String namezuofaid = "";
                for (String s : MultiChoiceId) {
                    namezuofaid += s + ",";
                }
                Double newvalue = 0.0;
                for (Double value : PriceZuofa) {
                    newvalue += value;
                }

                // addvalue uses the num and price from when the chooser opened, which CreatDiaolg1
                // took from the stored item.
                addvalue = AllZuofa.getAddPriceValue(FileArrayZuofa, namezuofaid, num, price);
                zuofaprice = newvalue;
                namezuofa = message;
                // Qualified because the local namezuofaid shadows the field. CreatDiaolg1's
                // confirm rebuilds its ids from MultiChoiceId rather than reading this field.
                TuiJianAdapter.this.namezuofaid = namezuofaid;
                edit_zuofa.setText(namezuofa);
                edit_jiajia.setText(addvalue + "");
            }
        });
        zuofa.setNegativeButton("返回", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                edit_zuofa.clearFocus();
                try {
                    for (int m = 0; m < FileArrayZuofa.length(); m++) {
                        JSONObject jsonObject = (JSONObject) FileArrayZuofa.get(m);
                        jsonObject.put("state", "1");
                    }
                    MultiChoiceId.clear();
                    MultiChoiceName.clear();
                    PriceZuofa.clear();
                    edit_zuofa.setText("");
                    edit_jiajia.setText("0");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog dialog = zuofa.create();
        dialog.show();

    }

    /**
     * Loads the dish's units off the main thread. onPreExecute shows a loading dialog, and
     * doInBackground calls the ListTMLCDishUnit web service with Constants.BIZ_CAIPU_ID, the dish
     * id and tmlc. onPostExecute closes the loader and opens CreateUnitDialog with the results.
     */
    class GetUnit extends AsyncTask<String, String, String> {
        /**
         * The service address is built from SharedData.ip and SharedData.port when the task is
         * created, so a later change to either only affects new tasks.
         */
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/BaseService.asmx";
        private Dialog pdlg;
        private Object op;
        private Dish dish;
        private EditText edit_unit, edit_money;
        private List<Base_DishUnit> DishUnits = new ArrayList<Base_DishUnit>();

        public GetUnit(EditText edit_unit, EditText edit_money, Dish dish) {
            this.dish = dish;
            this.edit_unit = edit_unit;
            this.edit_money = edit_money;

        }

        @Override
        protected String doInBackground(String... arg0) {
            // 执行通讯
            try {
                // A failed call leaves op null. A reply that toObjectList cannot convert leaves
                // DishUnits as the empty list it started as. Either way the exception is only
                // printed.
                op = WebServiceTool.callWebservice(WEB_SERVICE_BASE,
                        "ListTMLCDishUnit", new String[]{"cp_id", "dish_id",
                                "tmlc_id"}, Constants.BIZ_CAIPU_ID, dish.Dish_ID, tmlc);
                if (op != null) {
                    DishUnits = WebServiceTool.toObjectList(op, Base_DishUnit.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            pdlg.dismiss();
            // Clearing focus lets the next tap on the unit field fire its focus listener again.
            edit_unit.clearFocus();
            // A null reply shows "获取单位信息失败" and a reply with no units shows "没有其他单位"; only a
            // non-empty list opens the picker.
            if (op == null) {
                CommonTool.showtoast(context, "获取单位信息失败");
            } else {
                if (DishUnits.size() == 0) {
                    CommonTool.showtoast(context, "没有其他单位");
                } else {
                    CreateUnitDialog(dish, edit_unit, edit_money, DishUnits);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = CreatDialog.createLoadingDialog(context, "获取单位信息中······");
            pdlg.show();
        }
    }

    /**
     * Set by each settings dialog and stored as the item's numOK. It is false for Dish_Weight
     * dishes until the box is ticked and true otherwise.
     */
    Boolean Numokstatus = true;

}
