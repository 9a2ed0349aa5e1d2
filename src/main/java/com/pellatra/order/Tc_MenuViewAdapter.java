/*
 * Shows a filterable list of dishes taken from SharedData.dishes and turns taps into order lines,
 * JSON objects built by createLocalOrderItem, kept as text in the SharedPreferences of localOrder.
 * The "taocandish" entry holds an object whose "items" array is the order; doDiancai saves a whole
 * new list under "taocandishitems", deletions and edits save one under "taocandishxiugai", and
 * loadLocalOrderAndMerge folds those pending keys back into "taocandish" and removes them. Plain
 * dishes are added at once, other dishes open CreatDialog, and tapping a row body opens
 * CreatDiaolg1 to edit the lines already ordered for that dish. The method and taste pickers share
 * selection lists and JSON arrays held in fields, so each order or edit dialog resets or rebuilds
 * them before use.
 */
package com.pellatra.order;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.pellatra.entity.ZuoFa;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.InputTools;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.sqlite.UseDatabase;
import com.pellatra.utils.textFilter.CustomRegexFilter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the context, mView row cache and mLayoutInflater it inherits from BaseViewAdapter; the
 * rows come from filterDishes and the order data from localOrder.prefs.
 */
public class Tc_MenuViewAdapter extends BaseViewAdapter {
    Use use = new Use();
    /**
     * Dishes currently shown; getCount, getItem and getView all index into it. The constructor
     * fills it by dishType, and filter replaces it either with SharedData.dishes itself or with a
     * new list of matches.
     */
    private List<Dish> filterDishes;
    private List<TaoCan> tclist;
    /**
     * Results of the method and taste pickers: staticzfid and namezuofa hold comma-terminated
     * method IDs and names, namezuofaid is set only by the six-argument CreatZuofaDialog, and
     * AddPriceTypeID keeps the "type" of the method ticked last.
     */
    String staticzfid, namezuofa, namezuofaid, namekouwei, AddPriceTypeID;
    /**
     * Comma-terminated taste IDs joined when the taste picker is confirmed; CreatDialog passes it
     * to createLocalOrderItem as kouweiId.
     */
    String statickouweiid;
    /**
     * Working copy of the order list inside doDiancai, to which the new line is appended before it
     * is saved under "taocandishitems".
     */
    JSONArray itemS;
    /**
     * All tastes as JSON objects, built once in the constructor by dishkouwei; the dialogs write a
     * "state" key into these same objects, so marks stay on them until a dialog resets them.
     */
    JSONArray Kouwei;
    /**
     * All methods, built once in the constructor by dishzuofa(); it becomes ZF when a dish has no
     * methods of its own or when a stored line is in all-methods mode.
     */
    JSONArray Zuofa;
    /**
     * Method list of the dish in the open order or edit dialog, either Zuofa or the dish's own
     * list; ticks are written as "state" into its objects.
     */
    JSONArray ZF;
    /**
     * Options for the dialog spinner os_sp_dengjiao, built from SharedData.cafsdish.
     */
    final CcFs allccfs = new CcFs("即", SharedData.cafsdish);
    SimpleDialog sdlg;
    /**
     * Fills the given spinner from allccfs and returns how many options it has; CreatDialog uses
     * it, while CreatDiaolg1 builds its own so it can preselect the stored ccfsID.
     */
    SimpleDialog.CustomDialogInit initDesc = new SimpleDialog.CustomDialogInit() {
        @Override
        public int init(View root, int Key) {
            new SimpleSpinner(context).initSpinner((Spinner) root.findViewById(Key), allccfs);
            return allccfs.size();
        }
    };
    /**
     * Holds the dialog built last by CreatDialog, CreateUnitDialog or the five-argument
     * CreatZuofaDialog; each overwrites it, and the unit and method pickers close themselves
     * through it.
     */
    AlertDialog customDialog;
    Boolean istaocan = false;
    /**
     * Search box of the screen; doDiancai empties it after a successful order and then shows or
     * hides the soft keyboard for it.
     */
    EditText txtSearchKey;
    /**
     * Label that TotalPrice fills with the running total and the number of lines, or hides when
     * TaoCanTab.TaocanDish is empty.
     */
    TextView dishnum;
    /**
     * ID of the time-price menu; when it is not empty and SharedData.IfOpenTmprice is "yes", each
     * dish's price is looked up through usedatabase.gettmlcprice before falling back to
     * Dish_SalePrice.
     */
    String tmlc;
    // 做法数据
    ArrayList<String> MultiChoiceName = new ArrayList<String>();
    /**
     * IDs of ticked methods, kept in step with MultiChoiceName; the quantity watchers join them
     * into the comma list passed to AllZuofa.getAddPriceValue.
     */
    ArrayList<String> MultiChoiceId = new ArrayList<String>();
    /**
     * Summed into zuofaprice when a method picker is confirmed and emptied when a picker is
     * cancelled.
     */
    ArrayList<Double> PriceZuofa = new ArrayList<Double>();
    // 口味数据
    ArrayList<String> KouweiName = new ArrayList<String>();
    /**
     * Ticked taste IDs, paired with KouweiName; CreatDiaolg1 rebuilds both from the stored
     * "kouweiid" of the line being edited.
     */
    ArrayList<String> KouweiId = new ArrayList<String>();
    /**
     * Add-price computed by the last confirm of the six-argument CreatZuofaDialog; the untick
     * handlers compare PriceZuofa entries against it.
     */
    double addvalue = 0;
    /**
     * Sum of PriceZuofa from the last confirmed method picker; the edit dialog's confirm then
     * overwrites it with the value from AllZuofa.getAddPriceValue.
     */
    double zuofaprice = 0;
    String dishType;
    /**
     * Arrays the method grid and taste list show right now; item clicks index into them by
     * position, so after a search they are the filtered arrays.
     */
    JSONArray FileArrayZuofa, FileArrayKouwei;
    /**
     * Grid and list of the open pickers; the search watchers give them new adapters on every text
     * change.
     */
    GridView list_zuofa;
    ListView list_kouwei;
    EditText serch_zuofa, serch_kouwei;
    /**
     * Supplies prefs, the SharedPreferences holding the order under "taocandish" and the pending
     * lists under "taocandishitems" and "taocandishxiugai".
     */
    LocalOrder localOrder;
    /**
     * Views of the dish-detail popup, found once in initpopuwindow and rebound by every
     * showDishDetail call.
     */
    Button dcbtn, canclebtn;
    TextView dishtitle, dishDetial;
    private PopupWindow mypopupWindow;

    /**
     * Local database used only for time-price lookups through gettmlcprice.
     */
    UseDatabase usedatabase;
    /**
     * Parsed "taocandish" object read by doDiancai to reach its "items" array.
     */
    JSONObject strdish;
    TaoCan tc;
    /**
     * Value stored as "numOK" in an order line; a weight dish starts at false in CreatDialog,
     * other dishes at true, and the dialog's check box overrides it.
     */
    Boolean Numokstatus = true;
    /**
     * "yes" while the method picker lists every method instead of the dish's own; saved in the
     * line so CreatDiaolg1 reopens the picker in the same mode.
     */
    String ifallzuofa = "";
    /**
     * Reset to an empty array by both dishzuofa overloads; only the no-argument one fills and
     * returns it.
     */
    JSONArray AllZuofaArray;
    /**
     * When on, dishes with Dish_PriceChange are no longer sent to CreatDialog from the detail
     * popup and fall through to the later checks there.
     */
    private boolean isChangePriceIsShowEdit = false;
    /**
     * The context must be an Activity, because initpopuwindow casts it to size the popup. Rows
     * start as the dishes whose DishType_ID equals dishType, or every dish when Utils.isEmpty
     * reports dishType empty.
     */
    public Tc_MenuViewAdapter(Context context, String dishType, Boolean istaocan, EditText txtSearchKey, TextView dishnum, String tmlc) {
        super(context);
        this.dishType = dishType;
        this.istaocan = istaocan;
        this.txtSearchKey = txtSearchKey;
        this.dishnum = dishnum;
        this.tmlc = tmlc;
        filterDishes = new ArrayList<Dish>();
        tclist = new ArrayList<TaoCan>();
        for (int i = 0; i < SharedData.dishes.size(); i++) {
            Dish food = SharedData.dishes.get(i);
            if (Utils.isEmpty(dishType) || dishType.equals(food.DishType_ID)) {
                filterDishes.add(food);
            }
        }
        // The setting comes back as text and goes through Boolean.parseBoolean, so only "true", in
        // any letter case, turns the edit mode on.
        String isCPIES = AndroidUtils.getGlobalSetting(context, "isChangePriceIsShowEdit", Boolean.valueOf(false));
        isChangePriceIsShowEdit = Boolean.parseBoolean(isCPIES);
        // Taste and method arrays are built once here; their objects then carry the "state" marks
        // across all later dialogs.
        Kouwei = dishkouwei();
        Zuofa = dishzuofa();
        localOrder = new LocalOrder(context);
        usedatabase = new UseDatabase(context);
        // The popup is built once per adapter and reused for every dish.
        initpopuwindow();
    }

    public int getCount() {
        return filterDishes.size();
    }

    public Object getItem(int position) {
        return filterDishes.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /***
     * 输入字母过滤
     *
     * @param filterString
     */
    public void filter(String filterString) {
        try {
            // Clears the cached row views first, because getView reuses mView by position and the
            // dish at each position changes after filtering.
            mView.clear();
            if (filterString == "") {
                filterDishes = SharedData.dishes;
            } else {
                int inputtype;
                // In "number" input style a dish matches when its Dish_Code starts with the text,
                // e.g. "12" keeps codes "12" and "120" but not "312".
                if (SharedData.InputStyle.equals("number")) {
                    inputtype = 1;
                } else {
                    inputtype = 2;
                }
                filterDishes = new ArrayList<Dish>();
                // 输入方式1点菜
                for (int i = 0; i < SharedData.dishes.size(); i++) {
                    Dish dish = SharedData.dishes.get(i);
                    if (inputtype == 1) {
                        if (dish.Dish_Code.startsWith(filterString)) {
                            filterDishes.add(dish);
                        }
                        // 输入方式2点菜
                    } else if (inputtype == 2) {
                        // Quick_Style "jingque" makes a case-insensitive prefix test on
                        // Dish_QuickCode, so "gb" matches the quick code "GBXX" but not "XGB".
                        if (AndroidUtils.getGlobalSetting(context, "Quick_Style").equals("jingque")) {
                            if (dish.Dish_QuickCode.toUpperCase().startsWith(filterString.toUpperCase())) {
                                filterDishes.add(dish);
                            }
                        } else {
                            // Otherwise the text is a case-insensitive regular expression searched
                            // anywhere in CommonTool.filte of the quick code, the name and the
                            // quick code joined. The pattern is compiled once per dish, so text
                            // such as "(" throws on the first dish and filterDishes stays the
                            // empty new list after the catch logs it.
                            Pattern p = Pattern.compile(filterString, Pattern.CASE_INSENSITIVE);
                            String all = CommonTool.filte(dish.Dish_QuickCode) + dish.Dish_Name + dish.Dish_QuickCode;
                            Matcher key = p.matcher(all);
                            if (key.find()) {
                                filterDishes.add(dish);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("过滤出错信息", ex.toString());
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are built once per position and kept in mView; a cached row is returned unchanged
        // until filter clears the cache.
        View v = mView.get(position);
        if (v == null) {
            v = mLayoutInflater.inflate(R.layout.menuitem, null);
            TextView txtmenuname = (TextView) v.findViewById(R.id.txtName);
            TextView txtdeskprice = (TextView) v.findViewById(R.id.txtPrice);
            TextView dishcode = (TextView) v.findViewById(R.id.dish_code);
            TextView textgq = (TextView) v.findViewById(R.id.guqingdish);
            Button btnorder = (Button) v.findViewById(R.id.btnOrder);
            Button btn_dishdetail = (Button) v.findViewById(R.id.image);
            try {
                JSONArray taocanedish = new JSONArray();
                taocanedish = TaoCanTab.TaocanDish;
                // The keyed tag keeps the row view, while the plain tag set later holds the Dish
                // that OnClick reads back from the button.
                btnorder.setTag(R.id.layout_menu_item, v);
                final Dish food = filterDishes.get(position);
                // Marks the row as ordered, with the separator colour and the "取消" label, when
                // TaoCanTab.TaocanDish has an entry with this dish's ID; customized dishes are
                // never marked, matching doDiancai.
                for (int i = 0; i < taocanedish.length(); i++) {
                    JSONObject orderone = (JSONObject) taocanedish.get(i);
                    String ID = orderone.getString("ID");
                    if (ID.equals(food.Dish_ID) && food.Dish_Customize != 1) {
                        v.setBackgroundResource(R.color.ax_bg_color_separator);
                        btnorder.setText("取消");
                    }
                }
                txtmenuname.setText(food.Dish_Name);
                // The detail button appears only when Dish_JaName has text, and the popup shows
                // that text as the dish detail.
                if (!Utils.isEmpty(food.Dish_JaName)) {
                    btn_dishdetail.setVisibility(View.VISIBLE);
                    btn_dishdetail.setOnClickListener(new DishDetail(v, btnorder, food));
                }
                // The price label is "¥", the price and the unit in brackets, e.g. price 28.0 and
                // JD_NAME "kg" give "¥28.0(kg)"; a time-price row for this menu replaces the sale
                // price.
                if (SharedData.IfOpenTmprice.equals("yes")) {
                    // 有时价菜谱
                    if (!tmlc.equals("")) {
                        // The lookup runs twice, once to test for a row and once to read its
                        // TMLCDish_DishPrice.
                        if (usedatabase.gettmlcprice(tmlc, food.Dish_ID) != null) {
                            txtdeskprice.setText("¥" + usedatabase.gettmlcprice(tmlc, food.Dish_ID).TMLCDish_DishPrice + "(" + food.JD_NAME + ")");
                        } else {
                            txtdeskprice.setText("¥" + food.Dish_SalePrice + "(" + food.JD_NAME + ")");
                        }
                    } else {
                        txtdeskprice.setText("¥" + food.Dish_SalePrice + "(" + food.JD_NAME + ")");
                    }
                } else {
                    txtdeskprice.setText("¥" + food.Dish_SalePrice + "(" + food.JD_NAME + ")");
                }
                // The code in brackets follows the input style, so the shown code is the one that
                // filter matches against.
                if (SharedData.InputStyle.equals("number")) {
                    dishcode.setText("(" + food.Dish_Code + ")" + SharedData.getString(food.Dish_SalePrice, food.Dish_ChengBenMoney));
                } else {
                    dishcode.setText("(" + food.Dish_QuickCode + ")" + SharedData.getString(food.Dish_SalePrice, food.Dish_ChengBenMoney));
                }

                btnorder.setTag(food);
                // SharedData.guqing and SharedData.tejia are called only when SharedData.gqdish or
                // SharedData.tjcarray is loaded, and run after the defaults above are set.
                if (SharedData.gqdish != null) {
                    SharedData.guqing(btnorder, food, textgq);
                }
                if (SharedData.tjcarray != null) {
                    SharedData.tejia(btnorder, food, txtdeskprice, tmlc);
                }
                // The order button decides from its label whether to order or delete, so the label
                // set above is the row's ordered state.
                OnClick c = new OnClick(v, btnorder, food);
                btnorder.setOnClickListener(c);
                // Tapping the row body edits rather than orders: the merged order is loaded and
                // CreatDiaolg1 opens once for each line with this dish's ID, so a dish ordered
                // twice opens two dialogs. Loading also folds any pending keys into "taocandish".
                v.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JSONArray orderdish = new JSONArray();
                            orderdish = loadLocalOrderAndMerge();
                            JSONObject one = new JSONObject();
                            for (int i = 0; i < orderdish.length(); i++) {
                                one = (JSONObject) orderdish.get(i);
                                String id = one.getString("ID");
                                if (id.equals(food.Dish_ID)) {
                                    Dish dish = SharedData.getDish(one.getString("ID"));
                                    CreatDiaolg1(dish, one, txtSearchKey);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                // The row is cached only after it was built without error; on failure a toast is
                // shown and the next getView call tries again.
                mView.put(position, v);
            } catch (Exception ex) {
                ex.printStackTrace();
                CommonTool.showtoast(context, "点菜界面异常");
            }
        }
        return v;
    }

    void initpopuwindow() {
        // Sizes the popup to 40% of the display height and 60% of its width, truncated to int,
        // e.g. a 1080 by 1920 display gives 648 wide and 768 high. ColorDrawable(0) is a fully
        // transparent background.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.myimage_layout, null);
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        params.height = (int) (d.getHeight() * 0.4);
        params.width = (int) (d.getWidth() * 0.6);
        mypopupWindow = new PopupWindow(layout, params.width, params.height);
        mypopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        dishtitle = (TextView) layout.findViewById(R.id.image_title);
        dishDetial = (TextView) layout.findViewById(R.id.dishcontent);
        dcbtn = (Button) layout.findViewById(R.id.myimage_order);
        canclebtn = (Button) layout.findViewById(R.id.myimage_back);
    }

    /**
     * Shows the shared popup centred over root and rebinds its buttons for this dish, replacing
     * the listeners set for any earlier dish. The order button copies the row button's label, so
     * it deletes instead of ordering when the dish is already marked.
     */
    void showDishDetail(View root, final View v, final Button btnorder, final Dish dish) {
        mypopupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
        mypopupWindow.setFocusable(true);
        mypopupWindow.setOutsideTouchable(false);
        mypopupWindow.update();
        dishDetial.setText(dish.Dish_JaName);
        dishtitle.setText(dish.Dish_Name);
        dcbtn.setText(btnorder.getText().toString());
        dcbtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                mypopupWindow.dismiss();
                // Deleting goes through DeleteDish, which removes every line ordered for this
                // dish.
                if (btnorder.getText().toString().equals("取消")) {
                    DeleteDish(dish, btnorder, v);
                    return;
                }
                try {
                    // Checks run in this order: Dish_Customize, then Dish_MakeType or Dish_Weight,
                    // then Dish_PriceChange unless isChangePriceIsShowEdit is on, then
                    // Dish_IsPerPerson; each opens CreatDialog, and only a dish passing none is
                    // added at once with quantity 1.
                    if (dish.Dish_Customize == 1) {
                        CreatDialog(dish, "自定义菜品", v, btnorder);
                    } else if (dish.Dish_MakeType == 1 || dish.Dish_Weight == 1) {
                        try {
                            CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", v, btnorder);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (dish.Dish_PriceChange == 1 && !isChangePriceIsShowEdit) {
                        CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", v, btnorder);
                    } else if (dish.Dish_IsPerPerson == 1) {
                        CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", v, btnorder);
                    } else {
                        // With a time-price row its price goes in as telaprice, which
                        // createLocalOrderItem stores when above zero; without time prices the
                        // sale price comes from SharedData.tejiaprice, while OnClick uses
                        // Dish_SalePrice in that case.
                        JSONObject one = new JSONObject();
                        if (SharedData.IfOpenTmprice.equals("yes")) {
                            if (!tmlc.equals("")) {
                                if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                                    one = createLocalOrderItem(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1, usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice, 0, "", "", "", false, 0,
                                            "", "", true, dish.JD_NAME);
                                } else {
                                    one = createLocalOrderItem(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1, 0f, 0, "", "", "", false, 0, "", "", true, dish.JD_NAME);
                                }
                            } else {
                                one = createLocalOrderItem(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1, 0f, 0, "", "", "", false, 0, "", "", true, dish.JD_NAME);
                            }
                        } else {
                            one = createLocalOrderItem(SharedData.operatorId, dish, SharedData.tejiaprice(dish, tmlc).Dish_SalePrice, dish.Dish_Name, "", "", 1, 0f, 0, "", "", "", false, 0, "", "", true, dish.JD_NAME);
                        }
                        // Customized dishes leave the row unmarked in doDiancai.
                        boolean iscustomize = dish.Dish_Customize == 1 ? true : false;
                        doDiancai(one, v, btnorder, iscustomize);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        canclebtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                mypopupWindow.dismiss();
            }
        });
    }

    /**
     * Calls handleDelete for each merged line carrying this dish's ID. Every call reloads the
     * order and drops all lines with that line's name, so lines sharing the ID but named
     * differently are removed by their own calls, and each call shows its own toast.
     */
    void DeleteDish(Dish food, Button btn, View v) {
        try {
            JSONArray orderdish = new JSONArray();
            orderdish = loadLocalOrderAndMerge();
            JSONObject one = new JSONObject();
            for (int i = 0; i < orderdish.length(); i++) {
                one = (JSONObject) orderdish.get(i);
                String id = one.getString("ID");
                if (id.equals(food.Dish_ID)) {
                    handleDelete(one, btn, v);
                    Log.d("js", one.toString());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***
     * 处理删除
     *
     * @param onedishdetial
     * @param btn
     * @param v
     */
    private void handleDelete(JSONObject onedishdetial, Button btn, View v) {
        // A null or empty line is ignored and nothing is saved.
        if (onedishdetial == null || onedishdetial.length() == 0) {
            return;
        }
        try {
            String dishname = onedishdetial.getString("name");
            // 修改订单数据
            JSONArray orderdish = new JSONArray();
            JSONArray isxiugai = new JSONArray();
            orderdish = loadLocalOrderAndMerge();
            JSONObject one = new JSONObject();
            // Matching is by "name", not ID: every line with the same name is left out of
            // isxiugai, and isxiugai becomes the new order list.
            for (int i = 0; i < orderdish.length(); i++) {
                one = (JSONObject) orderdish.get(i);
                String name = one.getString("name");
                if (dishname.equals(name)) {
                    orderdish.put(i, null);
                } else {
                    isxiugai.put(one);
                }
            }
            // Saved as the pending edited list; the loadLocalOrderAndMerge call inside TotalPrice
            // then makes it the "items" of "taocandish".
            localOrder.prefs.edit().putString("taocandishxiugai", isxiugai.toString()).commit();
            // Resetting the label lets OnClick order the dish again on the next tap.
            btn.setText("点菜");
            v.setBackgroundResource(R.drawable.menu_list_item_bg);
            TotalPrice();
            CommonTool.showtoast(context, "取消已点菜品" + onedishdetial.getString("name"));

        } catch (Exception e) {
            e.printStackTrace();
            CommonTool.showtoast(context, "删除订单菜品失败");
        }
    }

    /**
     * 创建弹框
     */
    void CreatDialog(final Dish dish, String dishname, final View v, final Button btn) {
        // Each new-line dialog starts from a clean selection: method and taste lists, joined names
        // and IDs, all-methods mode and the weight flag are reset here.
        MultiChoiceId = new ArrayList<String>();
        MultiChoiceName = new ArrayList<String>();
        PriceZuofa = new ArrayList<Double>();
        KouweiId = new ArrayList<String>();
        KouweiName = new ArrayList<String>();
        namekouwei = "";
        namezuofa = "";
        ifallzuofa = "";
        staticzfid = "";
        statickouweiid = "";
        Numokstatus = true;
        ZF = new JSONArray();
        // Uses the dish's own methods, or every method in Zuofa when it has none; each
        // dishzuofa(dish) call rewrites "quickcode", "money" and "type" on the shared method
        // objects.
        if (dishzuofa(dish).length() == 0) {
            ZF = Zuofa;
        } else {
            ZF = dishzuofa(dish);
        }
        try {
            // Clears marks left by earlier dialogs: methods get the string "1" and tastes the
            // number 1, while ticking writes "0".
            for (int i = 0; i < ZF.length(); i++) {
                JSONObject one = (JSONObject) ZF.get(i);
                one.put("state", "1");
            }
            for (int i = 0; i < Kouwei.length(); i++) {
                JSONObject one = (JSONObject) Kouwei.get(i);
                one.put("state", 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        View myview = LayoutInflater.from(context).inflate(R.layout.diancai_setting, null);
        TextView os_tv_title = (TextView) myview.findViewById(R.id.textViewzhongliang);
        ImageView jiatzs = (ImageView) myview.findViewById(R.id.jia);
        ImageView jiantzs = (ImageView) myview.findViewById(R.id.jian);
        ImageView btnjiaNum = (ImageView) myview.findViewById(R.id.jianum);
        ImageView btnjianNum = (ImageView) myview.findViewById(R.id.jiannum);
        // 菜品名称
        final EditText edit_name = (EditText) myview.findViewById(R.id.edit_name);
        // 口味
        final EditText edit_kouwei = (EditText) myview.findViewById(R.id.edit_kouwei);
        // 做法
        final EditText edit_zuofa = (EditText) myview.findViewById(R.id.edit_zuofa);
        // 数量
        final EditText edit_number = (EditText) myview.findViewById(R.id.os_et_zhongliang);
        // 价格
        final EditText edit_money = (EditText) myview.findViewById(R.id.os_et_price);
        // 条数
        final EditText edit_tzs = (EditText) myview.findViewById(R.id.os_et_tzs);
        // 其他要求
        final EditText edit_other = (EditText) myview.findViewById(R.id.os_et_other);
        // 做法加价
        final EditText jiajia = (EditText) myview.findViewById(R.id.os_et_zfjiajia);
        // 条数
        LinearLayout linear_tzs = (LinearLayout) myview.findViewById(R.id.linertzs);
        // 品名
        LinearLayout linear_name = (LinearLayout) myview.findViewById(R.id.linername);
        // 加价
        LinearLayout linearzuofajiajia = (LinearLayout) myview.findViewById(R.id.linerzuofajiajia);
        // 数量单位是否准
        CheckBox ckb_numok = (CheckBox) myview.findViewById(R.id.checknumOK);
        // 数量单位是否准线形布局
        LinearLayout linearnumok = (LinearLayout) myview.findViewById(R.id.linernumOK);
        // 单位
        EditText edit_unit = (EditText) myview.findViewById(R.id.edit_unit);
        //配料布局
        LinearLayout linear_peiliao = (LinearLayout) myview.findViewById(R.id.linerpeiliao);
        // CustomRegexFilter limits the request box to ASCII letters, digits, underscore,
        // characters U+4E00 to U+9FA5 and ASCII or full-width commas.
        edit_other.setFilters(CustomRegexFilter.getFiltersForOther("[a-zA-Z0-9_\\u4e00-\\u9fa5,，]+"));
        linear_peiliao.setVisibility(View.GONE);
        edit_unit.setText(dish.JD_NAME);
        // Only customized dishes show the name row and the numOK row; tapping the name selects it
        // for quick replacement.
        if (dish.Dish_Customize == 1) {
            edit_name.setText(dish.Dish_Name);
            edit_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edit_name.selectAll();
                }
            });
            linearnumok.setVisibility(View.VISIBLE);
        } else {
            linear_name.setVisibility(View.GONE);
            linear_name.setFocusable(true);
        }
        edit_number.setText("1");
        // Price starts as the time-price row's price when one applies, otherwise Dish_SalePrice,
        // the same rule getView uses for the label.
        if (SharedData.IfOpenTmprice.equals("yes")) {
            // 有时价菜谱
            if (!tmlc.equals("")) {
                if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                    edit_money.setText(usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice + "");
                } else {
                    edit_money.setText(dish.Dish_SalePrice + "");
                }
            } else {
                edit_money.setText(dish.Dish_SalePrice + "");
            }
        } else {
            edit_money.setText(dish.Dish_SalePrice + "");
        }
        // The price box is enabled for price-changeable dishes; the layout decides its state for
        // the rest.
        if (dish.Dish_PriceChange == 1) {
            edit_money.setEnabled(true);
        }
        // 是否存在称重的菜
        if (dish.Dish_Weight == 1) {
            // Weight dishes show the count row and the numOK row, retitle the quantity as weight
            // and start Numokstatus at false until the box is checked.
            linear_tzs.setVisibility(View.VISIBLE);
            edit_tzs.setText("0");
            os_tv_title.setText("重量");
            linearnumok.setVisibility(View.VISIBLE);
            Numokstatus = false;
        } else {
            edit_tzs.setText("0");
            Numokstatus = true;
        }
        // Customized dishes also enable price and name editing, whatever their Dish_PriceChange
        // value.
        if (dish.Dish_Customize == 1) {
            linear_tzs.setVisibility(View.VISIBLE);
            os_tv_title.setText("重量/数量");
            edit_money.setEnabled(true);
            edit_name.setEnabled(true);
        }
        // 条数设置是否开启
        String isopentzs = AndroidUtils.getGlobalSetting(context, "isOpenTzs", Boolean.valueOf(false));
        // The global isOpenTzs setting shows the count row for every dish, parsed the same way as
        // isChangePriceIsShowEdit.
        if (Boolean.parseBoolean(isopentzs)) {
            linear_tzs.setVisibility(View.VISIBLE);
        }
        Spinner spdengji = (Spinner) myview.findViewById(R.id.os_sp_dengjiao);
        SimpleDialog.CustomDialogInit initDesc = this.initDesc;
        // The check box overwrites Numokstatus directly, so its last state is what confirm stores
        // as "numOK".
        ckb_numok.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                Numokstatus = isChecked;
            }
        });
        // Spinner setup and button wiring share one try, so an exception while filling the spinner
        // leaves the plus and minus buttons without listeners.
        try {
            initDesc.init(myview, R.id.os_sp_dengjiao);
            SimpleSpinner spinner = new SimpleSpinner(spdengji);
            spinner.setSelection(initDesc.setValue());
            // An empty quantity is first set to "1" and then raised, so it shows 2; the result
            // goes through CommonTool.getFormat.
            btnjiaNum.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Utils.isEmpty(edit_number.getText().toString())) {
                        edit_number.setText("1");
                    }
                    Double n = Double.parseDouble(edit_number.getText().toString()) + 1;
                    edit_number.setText(CommonTool.getFormat(n));
                }
            });

            // Values from 0 up to below 1 are set to 0 with a toast, e.g. 0.5 becomes 0; other
            // values lose 1, e.g. 2.5 becomes 1.5.
            btnjianNum.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Utils.isEmpty(edit_number.getText().toString())) {
                        edit_number.setText("0");
                    }
                    Double num = Double.parseDouble(edit_number.getText().toString());
                    if (num >= 0 && num < 1) {
                        edit_number.setText("0");
                        CommonTool.showtoast(context, "客官，不能再减了O(∩_∩)O~");
                    } else {
                        num = num - 1;
                        edit_number.setText(CommonTool.getFormat(num));
                    }
                }
            });
            // The count is a whole number: an empty box only shows a toast and the value is parsed
            // with Integer.parseInt before adding 1.
            jiatzs.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (edit_tzs.getText().toString().equals("")) {
                        CommonTool.showtoast(context, "不允许为空");
                    } else {
                        int num = Integer.parseInt(edit_tzs.getText().toString());
                        num += 1;
                        edit_tzs.setText(num + "");
                    }
                }
            });
            // The count never goes below 0 through this button; at 0 a toast is shown instead.
            jiantzs.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (edit_tzs.getText().toString().equals("")) {
                        CommonTool.showtoast(context, "不允许为空");
                    } else {
                        int num = Integer.parseInt(edit_tzs.getText().toString());
                        if (num > 0) {
                            num -= 1;
                            edit_tzs.setText(num + "");
                        } else {
                            CommonTool.showtoast(context, "条只数为0");
                        }
                    }
                }
            });
        } catch (Exception ex) {
            Log.e("sssss", ex.toString());
        }
        // The picker opens through focus: typing is disabled and the keyboard hidden, then the
        // quantity and price are read once and handed to the picker for its add-price. An empty or
        // non-numeric quantity or price shows a toast instead, and the picker clears focus on
        // close so a later tap opens it again.
        edit_zuofa.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit_zuofa.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    FileArrayZuofa = new JSONArray();
                    FileArrayZuofa = ZF;
                    try {
                        double ynum = Double.parseDouble(edit_number
                                .getText().toString());
                        double endprice = Double.parseDouble(edit_money
                                .getText().toString());
                        CreatZuofaDialog(dish, edit_zuofa, jiajia, ynum, endprice);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonTool.showtoast(context, "菜品数量或者重量不能为空");
                    }
                }
            }
        });
        // Starts the taste picker from the full Kouwei list, so an earlier search filter is
        // dropped.
        edit_kouwei.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit_kouwei.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    FileArrayKouwei = new JSONArray();
                    FileArrayKouwei = Kouwei;
                    CreatKouWeiDialog(dish, edit_kouwei, edit_money);
                }
            }
        });
        // Each time the unit box gains focus a GetUnit task asks the server again; onPostExecute
        // clears the focus so the next tap repeats the request.
        edit_unit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit_unit.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    new GetUnit(edit_unit, edit_money, dish).execute();
                }
            }
        });
        // The quantity box takes focus first; touching it selects all text and opens the keyboard,
        // and returning true consumes the touch.
        edit_number.requestFocus();
        edit_number.setFocusable(true);
        edit_number.setFocusableInTouchMode(true);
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
        // 数量变化时重新计算做法加价
        edit_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Uses the price box at the time of typing and the method array now shown; a
                    // quantity that does not parse, such as an empty box, throws and leaves the
                    // add-price box unchanged.
                    double quantity = Double.parseDouble(s.toString());
                    double price = Double.parseDouble(edit_money.getText().toString());
                    String zuofaid = "";
                    for (String id : MultiChoiceId) {
                        zuofaid += id + ",";
                    }
                    double addPrice = AllZuofa.getAddPriceValue(FileArrayZuofa, zuofaid, quantity, price);
                    jiajia.setText(addPrice + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Title is the text passed in by the caller, e.g. the dish name with its unit in brackets.
        builder.setTitle(dishname);// 显示的提示框标题
        builder.setView(myview);// 显示的提示框内容
        builder.setCancelable(true);// 是否响应返回键的点击事件
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // An empty or non-numeric price or quantity throws, the error is logged and
                    // nothing is ordered; an empty count or add-price box counts as 0.
                    String qtyaoqiu = edit_other.getText().toString();
                    String name = dish.Dish_Customize == 1 ? edit_name.getText().toString() : dish.Dish_Name;
                    float dishprice = Float.parseFloat(edit_money.getText().toString());
                    int tzs = 0;
                    if (!edit_tzs.getText().toString().equals("")) {
                        tzs = Integer.parseInt(edit_tzs.getText().toString());
                    }
                    double quantity = Double.parseDouble(edit_number.getText().toString());
                    double zuofajiajia = 0;
                    if (!jiajia.getText().toString().equals("")) {
                        zuofajiajia = Double.parseDouble(jiajia.getText().toString());
                    }
                    // The selected key of the spinner is stored as the line's "ccfsID" and cast to
                    // String.
                    SimpleSpinner spinner = new SimpleSpinner(spdengji);
                    Object ccfsID = spinner.getSelectedSpinnerKey();
                    JSONObject one = new JSONObject();
                    // When a time-price row exists and the price is not editable, its price is passed as telaprice.
                    // createLocalOrderItem then stores it in place of the edited price.
                    if (SharedData.IfOpenTmprice.equals("yes")) {
                        // 有时价菜谱
                        if (!tmlc.equals("")) {
                            if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                                one = createLocalOrderItem(SharedData.operatorId, dish, dishprice, name, staticzfid, statickouweiid, quantity, dish.Dish_PriceChange == 1 ? 0 : usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice, zuofajiajia, namezuofa, namekouwei, (String) ccfsID, false, tzs, qtyaoqiu, ifallzuofa, Numokstatus, edit_unit.getText().toString());
                            } else {
                                one = createLocalOrderItem(SharedData.operatorId, dish, dishprice, name, staticzfid, statickouweiid, quantity, 0f, zuofajiajia, namezuofa, namekouwei, (String) ccfsID, false, tzs, qtyaoqiu, ifallzuofa, Numokstatus, edit_unit.getText().toString());
                            }
                        } else {
                            one = createLocalOrderItem(SharedData.operatorId, dish, dishprice, name, staticzfid, statickouweiid, quantity, 0f, zuofajiajia, namezuofa, namekouwei, (String) ccfsID, false, tzs, qtyaoqiu, ifallzuofa, Numokstatus, edit_unit.getText().toString());
                        }
                    } else {
                        one = createLocalOrderItem(SharedData.operatorId, dish, dishprice, name, staticzfid, statickouweiid, quantity, 0f, zuofajiajia, namezuofa, namekouwei, (String) ccfsID, false, tzs, qtyaoqiu, ifallzuofa, Numokstatus, edit_unit.getText().toString());
                    }
                    // The row is marked as ordered only for dishes that are not customized.
                    boolean iscustomize = dish.Dish_Customize == 1 ? true : false;
                    doDiancai(one, v, btn, iscustomize);
                } catch (Exception e) {
                    Log.e("错误信息", e.toString());
                }
            }
        });
        // Cancel closes the dialog without touching the order or the current selections.
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        customDialog = builder.create();
        customDialog.show();
    }

    void CreateUnitDialog(Dish dish, final EditText unit, final EditText price, final List<Base_DishUnit> DishUnits) {
        // Reuses the method-grid layout as a unit list, hiding its search box, all-methods check
        // box and row. Picking a unit writes its DishMoney into the price box and its name from
        // SharedData.getUnitNameByID into the unit box, then closes through customDialog, which at
        // that moment holds this dialog.
        View myview = LayoutInflater.from(context).inflate(R.layout.zuofalist, null);
        GridView list_zuofa = (GridView) myview.findViewById(R.id.list_zuofa);
        serch_zuofa = (EditText) myview.findViewById(R.id.serch_zuofa);
        CheckBox check = (CheckBox) myview.findViewById(R.id.checkbox);
        LinearLayout linerallzuofa = (LinearLayout) myview.findViewById(R.id.linerallzuofa);
        serch_zuofa.setVisibility(View.GONE);
        check.setVisibility(View.GONE);
        linerallzuofa.setVisibility(View.GONE);
        UnitAdapter adapter = new UnitAdapter(context, DishUnits);
        list_zuofa.setAdapter(adapter);
        list_zuofa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Base_DishUnit unitEntity = DishUnits.get(position);
                price.setText(unitEntity.DishMoney + "");
                unit.setText(SharedData.getUnitNameByID(unitEntity.Unit_ID2));
                customDialog.dismiss();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择单位");
        builder.setView(myview);// 显示的提示框内容
        builder.setCancelable(true);// 是否响应返回键的点击事件
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        customDialog = builder.create();
        customDialog.show();
    }

    void CreatZuofaDialog(Dish dish, final EditText edit_zuofa, EditText zuofajiajia, double endnum, double enmoney) {
        // Method picker for a new line. The grid shows FileArrayZuofa as set by the caller; ticks
        // go into MultiChoiceId, MultiChoiceName and each object's "state", and confirm turns them
        // into staticzfid, namezuofa and the add-price box.
        View myview = LayoutInflater.from(context).inflate(R.layout.zuofalist, null);
        list_zuofa = (GridView) myview.findViewById(R.id.list_zuofa);
        serch_zuofa = (EditText) myview.findViewById(R.id.serch_zuofa);
        CheckBox check = (CheckBox) myview.findViewById(R.id.checkbox);
        final LinearLayout linerallzuofa = (LinearLayout) myview.findViewById(R.id.linerallzuofa);
        // Ticking the all-methods box switches to fresh objects from dishzuofa(), re-marks already
        // chosen IDs with "0", sets a new adapter, adds a search watcher bound to the new array
        // and hides the row. Unticking does nothing.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FileArrayZuofa = new JSONArray();
                    FileArrayZuofa = dishzuofa();
                    ifallzuofa = "yes";
                    for (int m = 0; m < MultiChoiceId.size(); m++) {
                        for (int i = 0; i < FileArrayZuofa.length(); i++) {
                            try {
                                JSONObject onejs = (JSONObject) FileArrayZuofa.get(i);
                                String id = onejs.getString("ZF_ID");
                                if (id.equals(MultiChoiceId.get(m))) {
                                    onejs.put("state", "0");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    ZuofaAdapter adapter = new ZuofaAdapter(context, FileArrayZuofa);
                    list_zuofa.setAdapter(adapter);
                    serch_zuofa.addTextChangedListener(new Watcher(FileArrayZuofa));
                    linerallzuofa.setVisibility(View.GONE);
                }
            }
        });
        // For a dish without methods of its own the grid starts empty, although the caller passed
        // Zuofa, until the all-methods box is ticked.
        if (dishzuofa(dish).length() == 0) {
            FileArrayZuofa = new JSONArray();
        }
        // Reopening after a choice made in all-methods mode rebuilds the full list and restores
        // the ticks from MultiChoiceId.
        if (!edit_zuofa.getText().toString().equals("")) {
            if (ifallzuofa.equals("yes")) {
                FileArrayZuofa = new JSONArray();
                FileArrayZuofa = dishzuofa();
                for (int m = 0; m < MultiChoiceId.size(); m++) {
                    for (int i = 0; i < FileArrayZuofa.length(); i++) {
                        try {
                            JSONObject onejs = (JSONObject) FileArrayZuofa.get(i);
                            String id = onejs.getString("ZF_ID");
                            if (id.equals(MultiChoiceId.get(m))) {
                                onejs.put("state", "0");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                linerallzuofa.setVisibility(View.GONE);
            }
        }
        ZuofaAdapter adapter = new ZuofaAdapter(context, FileArrayZuofa);
        list_zuofa.setAdapter(adapter);
        serch_zuofa.addTextChangedListener(new Watcher(FileArrayZuofa));
        list_zuofa.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // The position indexes FileArrayZuofa, which a search may have replaced by a
                    // filtered array, and the row's ViewHolder tag gives its check box;
                    // ZuofaAdapter's static map of ticked positions is updated to match.
                    ViewHolder holder = (ViewHolder) view.getTag();
                    JSONObject onejs = (JSONObject) FileArrayZuofa.get(position);
                    holder.check.toggle();
                    ZuofaAdapter.getIsSelected().put(position,
                            holder.check.isChecked());
                    // A tick marks the object "0" and appends its ID and name; an untick removes
                    // them from the selection lists and marks the object "1" again.
                    if (holder.check.isChecked()) {
                        onejs.put("state", "0");
                        String name = onejs.getString("ZF_Name");
                        String ID = onejs.getString("ZF_ID");
                        double price = onejs.getDouble("money");
                        String type = onejs.getString("type");
                        AddPriceTypeID = type;
                        MultiChoiceId.add(ID);
                        MultiChoiceName.add(name);
                    } else if (holder.check.isChecked() == false) {
                        String name = onejs.getString("ZF_Name");
                        String ID = onejs.getString("ZF_ID");
                        double price = onejs.getDouble("money");
                        for (int i = 0; i < MultiChoiceId.size(); i++) {
                            if (MultiChoiceId.get(i).equals(ID)) {
                                MultiChoiceId.remove(i);
                            }
                        }
                        for (int i = 0; i < MultiChoiceName.size(); i++) {
                            if (MultiChoiceName.get(i).equals(name)) {
                                MultiChoiceName.remove(i);
                            }
                        }
                        for (int i = 0; i < PriceZuofa.size(); i++) {
                            if (PriceZuofa.get(i) == addvalue) {
                                PriceZuofa.remove(PriceZuofa.get(i));
                            }
                        }
                        onejs.put("state", "1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择做法");
        builder.setView(myview);// 显示的提示框内容
        builder.setCancelable(true);// 是否响应返回键的点击事件
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Joins the selections with a trailing comma, e.g. IDs 3 and 7 give "3,7,". The
                // add-price comes from AllZuofa.getAddPriceValue with the quantity and price
                // captured when the picker opened, not the values in the boxes now.
                edit_zuofa.clearFocus();
                String zuofaname = "";
                for (String name : MultiChoiceName) {
                    zuofaname += name + ",";
                }
                String zuofaid = "";
                for (String id : MultiChoiceId) {
                    zuofaid += id + ",";
                }
                double zuofaprice = 0;
                for (double price : PriceZuofa) {
                    zuofaprice += price;
                }
                staticzfid = zuofaid;
                namezuofa = zuofaname;
                Tc_MenuViewAdapter.this.zuofaprice = zuofaprice;
                edit_zuofa.setText(namezuofa);
                // 加价
                zuofajiajia.setText(AllZuofa.getAddPriceValue(FileArrayZuofa, zuofaid, endnum, enmoney) + "");
                customDialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears every mark and every method choice, including those made in earlier
                // openings of the picker, and sets the add-price box to 0.
                JSONObject one;
                try {
                    for (int i = 0; i < FileArrayZuofa.length(); i++) {
                        one = (JSONObject) FileArrayZuofa.get(i);
                        one.put("state", "1");
                    }
                    MultiChoiceId.clear();
                    MultiChoiceName.clear();
                    PriceZuofa.clear();
                    edit_zuofa.setText("");
                    zuofajiajia.setText("0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                edit_zuofa.clearFocus();
                customDialog.dismiss();
            }
        });
        customDialog = builder.create();
        customDialog.show();
    }

    void CreatKouWeiDialog(Dish dish, final EditText edit_kouwei,
                           EditText zuofajiajia) {

        // Taste picker over FileArrayKouwei with a search box. Confirm writes the joined names
        // into namekouwei and the box and the joined IDs into statickouweiid; cancel clears every
        // taste choice.
        View myview = LayoutInflater.from(context).inflate(
                R.layout.kouweilist, null);
        serch_kouwei = (EditText) myview.findViewById(R.id.serch_kouwei);
        list_kouwei = (ListView) myview.findViewById(R.id.list_kouwei);

        // The watcher replaces FileArrayKouwei and the list adapter on each keystroke, so clicks
        // below always index the filtered array.
        serch_kouwei.addTextChangedListener(new WatcherKouwei());

        KouweiAdapter adapter = new KouweiAdapter(context, FileArrayKouwei);
        list_kouwei.setAdapter(adapter);
        list_kouwei.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                JSONObject onejs = null;
                try {
                    KwViewHolder holder = (KwViewHolder) view.getTag();
                    onejs = (JSONObject) FileArrayKouwei.get(position);
                    // The object is marked "1" first and then "0" only when the toggle leaves it
                    // ticked, so its mark follows the check box.
                    onejs.put("state", "1");
                    Log.d("js", onejs.toString());
                    holder.checkkouwei.toggle();
                    KouweiAdapter.getIsSelected().put(position,
                            holder.checkkouwei.isChecked());
                    if (holder.checkkouwei.isChecked()) {
                        onejs.put("state", "0");
                        String name = onejs.getString("kw_name");
                        String id1 = onejs.getString("kw_id");
                        KouweiId.add(id1);
                        KouweiName.add(name);
                    } else if (holder.checkkouwei.isChecked() == false) {
                        String name = onejs.getString("kw_name");
                        String id1 = onejs.getString("kw_id");
                        for (int i = 0; i < KouweiName.size(); i++) {
                            if (KouweiName.get(i).equals(name)) {
                                KouweiName.remove(i);
                            }
                        }
                        for (int i = 0; i < KouweiId.size(); i++) {
                            if (KouweiId.get(i).equals(id1)) {
                                KouweiId.remove(i);
                            }
                        }
                        onejs.put("state", "1");
                    }
                } catch (Exception e) {
                    Log.e("错误信息", e.toString());
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择口味");
        builder.setView(myview);// 显示的提示框内容
        builder.setCancelable(true);// 是否响应返回键的点击事件
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Joins names and IDs with a trailing comma, e.g. tastes A and B give "A,B,";
                // clearing focus lets the box open the picker again.
                edit_kouwei.clearFocus();
                String kouweiid = "", kouweiname = "";
                for (String name : KouweiName) {
                    kouweiname += name + ",";
                }
                namekouwei = kouweiname;
                for (String id : KouweiId) {
                    kouweiid += id + ",";
                }
                statickouweiid = kouweiid;
                // 口味名称
                edit_kouwei.setText(namekouwei);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Resets the marks of the array now shown and empties both taste lists and the
                // taste box.
                JSONObject one;
                try {
                    for (int i = 0; i < FileArrayKouwei.length(); i++) {
                        one = (JSONObject) FileArrayKouwei.get(i);
                        one.put("state", "1");
                    }
                    KouweiId.clear();
                    KouweiName.clear();
                    edit_kouwei.setText("");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                edit_kouwei.clearFocus();
            }
        });
        builder.create().show();
    }

    /**
     * Rebuilds FileArrayKouwei from the full Kouwei list on every text change and gives the taste
     * list a new adapter, so filtering never narrows an already filtered result.
     */
    class WatcherKouwei implements TextWatcher {

        public WatcherKouwei() {
            super();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            FileArrayKouwei = new JSONArray();
            Pattern p;
            // The typed text is tried as a case-insensitive regular expression; when it is not
            // valid, e.g. "(" or "*", Pattern.quote makes it match literally. Empty text matches
            // every taste.
            try {
                p = Pattern.compile(s.toString(), Pattern.CASE_INSENSITIVE);
            } catch (PatternSyntaxException e) {
                p = Pattern.compile(Pattern.quote(s.toString()), Pattern.CASE_INSENSITIVE);
            }
            for (int i = 0; i < Kouwei.length(); i++) {
                try {
                    JSONObject onejs = (JSONObject) Kouwei.get(i);
                    Log.d("看看那", onejs.toString());
                    String code = "";
                    // A missing code or name counts as empty, and the pattern is searched in the
                    // code followed by the name.
                    if (onejs.has("kw_code")) {
                        code = onejs.getString("kw_code");
                    }
                    String name = "";
                    if (onejs.has("kw_name")) {
                        name = onejs.getString("kw_name");
                    }
                    Matcher key = p.matcher(code + name);
                    if (key.find()) {
                        FileArrayKouwei.put(onejs);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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
     * Search filter for the method grid, bound to the array it was created with rather than to
     * FileArrayZuofa, so each keystroke filters that whole array again and the result becomes
     * FileArrayZuofa.
     */
    class Watcher implements TextWatcher {
        JSONArray ArrayZf;

        public Watcher(JSONArray ArrayZf) {
            super();
            this.ArrayZf = ArrayZf;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            FileArrayZuofa = new JSONArray();
            Pattern p;
            try {
                p = Pattern.compile(s.toString(), Pattern.CASE_INSENSITIVE);
            } catch (PatternSyntaxException e) {
                p = Pattern.compile(Pattern.quote(s.toString()), Pattern.CASE_INSENSITIVE);
            }
            JSONArray lists = new JSONArray();
            lists = ArrayZf;
            for (int i = 0; i < lists.length(); i++) {
                try {
                    // getString throws for an object without "quickcode" or "ZF_Name", and that
                    // method is left out of the results; dishzuofa(dish) adds "quickcode" only
                    // when the ID is found in SharedData.allZuofa.
                    JSONObject onejs = (JSONObject) lists.get(i);
                    String code = onejs.getString("quickcode");
                    String name = onejs.getString("ZF_Name");
                    Matcher key = p.matcher(code + name);
                    if (key.find()) {
                        FileArrayZuofa.put(onejs);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ZuofaAdapter adapter = new ZuofaAdapter(context, FileArrayZuofa);
            list_zuofa.setAdapter(adapter);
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
     * Fetches the units of one dish from the web service on a background thread and opens
     * CreateUnitDialog with them. The loading dialog is created in onPreExecute and dismissed in
     * onPostExecute, both on the UI thread.
     */
    class GetUnit extends AsyncTask<String, String, String> {
        private Dialog pdlg;
        private Object op;
        private Dish dish;
        private EditText unit;
        private EditText price;
        /**
         * Built from SharedData.ip and SharedData.port when the task object is created.
         */
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/BaseService.asmx";
        private List<Base_DishUnit> DishUnits = new ArrayList<>();

        public GetUnit(EditText unit, EditText price, Dish dish) {
            this.dish = dish;
            this.unit = unit;
            this.price = price;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Sends cp_id, dish_id and tmlc_id to ListTMLCDishUnit. If the call throws, op
                // stays null and the server error toast follows; if only the conversion throws, op
                // is set but DishUnits stays empty and the no-units toast follows.
                op = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "ListTMLCDishUnit", new String[]{
                        "cp_id", "dish_id", "tmlc_id"}, Constants.BIZ_CAIPU_ID, dish.Dish_ID, tmlc);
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
            // Clearing the focus lets the next tap on the unit box start a new request.
            pdlg.dismiss();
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
            pdlg = CreatDialog.createLoadingDialog(context,
                    "获取单位信息中······");
            pdlg.show();
        }
    }

    /**
     * Click handler of the detail button; the button itself is the anchor for the popup, and the
     * row and order button are kept so the popup can order or delete.
     */
    class DishDetail implements View.OnClickListener {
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
            showDishDetail(v, view, btnorder, this.DishDetial);
            v.clearFocus();
        }
    }

    /**
     * Handler of a row's order button, created per row in getView with that row's view and button.
     */
    class OnClick implements Button.OnClickListener {
        View view;
        Button btnorder;
        Dish dish;

        public OnClick(View view, Button btnorder, Dish dish) {
            this.view = view;
            this.btnorder = btnorder;
            this.dish = dish;
        }

        @Override
        public void onClick(View v) {
            // The "取消" label means the dish is ordered, so the tap deletes its lines instead.
            if (btnorder.getText().equals("取消")) {
                DeleteDish(dish, btnorder, view);
            } else {
                // The Dish comes from the button's plain tag set in getView; a missing tag or ID
                // shows a toast and orders nothing.
                final Dish food = (Dish) v.getTag();
                if (food == null || food.Dish_ID == null) {
                    Toast.makeText(context, "数据有误", Toast.LENGTH_LONG).show();
                    return;
                }
                // Customized, Dish_MakeType and Dish_Weight dishes open CreatDialog; every other
                // dish is added at once with quantity 1, without the Dish_PriceChange and
                // Dish_IsPerPerson checks that the detail popup makes.
                if (food.Dish_Customize == 1) {
                    CreatDialog(food, "自定义菜品", view, btnorder);
                } else if (food.Dish_MakeType == 1 || food.Dish_Weight == 1) {
                    CreatDialog(food, food.Dish_Name + "(" + food.JD_NAME + ")", view, btnorder);
                } else {
                    JSONObject one = new JSONObject();
                    if (SharedData.IfOpenTmprice.equals("yes")) {
                        if (!tmlc.equals("")) {
                            if (usedatabase.gettmlcprice(tmlc, food.Dish_ID) != null) {
                                one = createLocalOrderItem(SharedData.operatorId, food, food.Dish_SalePrice, food.Dish_Name, "", "", 1, usedatabase.gettmlcprice(tmlc, food.Dish_ID).TMLCDish_DishPrice, 0, "", "", "", false, 0, "", "", true, food.JD_NAME);
                            } else {
                                one = createLocalOrderItem(SharedData.operatorId, food, food.Dish_SalePrice, food.Dish_Name, "", "", 1, 0f, 0, "", "", "", false, 0, "", "", true, food.JD_NAME);
                            }
                        } else {

                            one = createLocalOrderItem(SharedData.operatorId, food, food.Dish_SalePrice, food.Dish_Name, "", "", 1, 0f, 0, "", "", "", false, 0, "", "", true, food.JD_NAME);
                        }
                    } else {
                        one = createLocalOrderItem(SharedData.operatorId, food, food.Dish_SalePrice, food.Dish_Name, "", "", 1, 0f, 0, "", "", "", false, 0, "", "", true, food.JD_NAME);
                    }
                    boolean iscustomize = food.Dish_Customize == 1 ? true : false;
                    doDiancai(one, view, btnorder, iscustomize);
                }
            }
        }
    }

    /**
     * Edit dialog for one existing order line, opened by a row tap. It refills the form from
     * onedish, rebuilds the method and taste choices from the stored comma lists, and on confirm
     * writes the changes into onedish and replaces the matching line in the saved order.
     */
    void CreatDiaolg1(Dish dish, final JSONObject onedish, final EditText txt) {
        // Snapshot of the line as it was opened; confirm uses it to find this exact line among
        // lines with the same ID.
        final String originalLine = onedish.toString();
        CcFs allccfsset = new CcFs("即", SharedData.cafsdish);
        SimpleDialog.CustomDialogInit initDescsetdialog = new SimpleDialog.CustomDialogInit() {

            @Override
            public int init(View root, int Key) {
                new SimpleSpinner(context).initSpinner(
                        (Spinner) root.findViewById(Key), allccfsset);
                return allccfsset.size();
            }

            // Preselects the line's stored "ccfsID", or 0 when it is empty or missing.
            @Override
            public Object setValue() {
                try {
                    String ccfsID = onedish.getString("ccfsID");
                    if (Utils.isEmpty(ccfsID)) {
                        return 0;
                    } else {
                        return ccfsID;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return 0;
            }
        };
        ZF = new JSONArray();
        try {
            // The method list follows the stored mode: "yes" reopens with every method, anything
            // else with the dish's own methods or Zuofa when it has none.
            if (onedish.has("ifallzuofa")) {
                ifallzuofa = onedish.getString("ifallzuofa");
                if (ifallzuofa.equals("yes")) {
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
            } else {
                ifallzuofa = "";
                if (dishzuofa(dish).length() == 0) {
                    ZF = Zuofa;
                } else {
                    ZF = dishzuofa(dish);
                }
            }
            // Clears earlier marks with the number 1 on methods and tastes before the stored
            // choices are marked 0 below.
            for (int i = 0; i < ZF.length(); i++) {
                JSONObject one = (JSONObject) ZF.get(i);
                one.put("state", 1);
            }
            for (int i = 0; i < Kouwei.length(); i++) {
                JSONObject one = (JSONObject) Kouwei.get(i);
                one.put("state", 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        View myview = LayoutInflater.from(context).inflate(R.layout.diancai_setting, null);
        TextView os_tv_title = (TextView) myview.findViewById(R.id.textViewzhongliang);
        ImageView jiatzs = (ImageView) myview.findViewById(R.id.jia);
        ImageView jiantzs = (ImageView) myview.findViewById(R.id.jian);

        ImageView btnjiaNum = (ImageView) myview.findViewById(R.id.jianum);
        ImageView btnjianNum = (ImageView) myview.findViewById(R.id.jiannum);

        // 菜品名称
        final EditText edit_name = (EditText) myview.findViewById(R.id.edit_name);
        // 口味
        final EditText edit_kouwei = (EditText) myview.findViewById(R.id.edit_kouwei);
        // 做法
        final EditText edit_zuofa = (EditText) myview.findViewById(R.id.edit_zuofa);
        // 数量
        final EditText edit_number = (EditText) myview.findViewById(R.id.os_et_zhongliang);
        // 价格
        final EditText edit_money = (EditText) myview.findViewById(R.id.os_et_price);
        // 条数
        final EditText edit_tzs = (EditText) myview.findViewById(R.id.os_et_tzs);
        // 其他要求
        final EditText edit_other = (EditText) myview.findViewById(R.id.os_et_other);
        // 做法加价
        final EditText zuofajiajia = (EditText) myview.findViewById(R.id.os_et_zfjiajia);
        // 条数
        LinearLayout linear_tzs = (LinearLayout) myview.findViewById(R.id.linertzs);
        // 品名
        LinearLayout linear_name = (LinearLayout) myview.findViewById(R.id.linername);
        // 加价
        LinearLayout linearzuofajiajia = (LinearLayout) myview.findViewById(R.id.linerzuofajiajia);
        // 数量是否准
        CheckBox ckb_numok = (CheckBox) myview.findViewById(R.id.checknumOK);
        // 数量单位是否准线形布局
        LinearLayout linearnumok = (LinearLayout) myview.findViewById(R.id.linernumOK);
        // 单位布局
        LinearLayout linerunit = (LinearLayout) myview.findViewById(R.id.linerunit);
        // 单位
        final EditText edit_unit = (EditText) myview.findViewById(R.id.edit_unit);
        edit_other.setFilters(CustomRegexFilter.getFiltersForOther("[a-zA-Z0-9_\\u4e00-\\u9fa5,，]+"));
        // A missing key throws JSONException; the catch logs it and every field after the failing
        // one keeps its layout default.
        try {
            // 设置数量
            edit_number.setText(onedish.getString("num"));
            // 设定价格
            edit_money.setText(onedish.getString("price"));
            if (dish.Dish_Customize != 1) {
                linear_name.setVisibility(View.GONE);
                linear_name.setFocusable(true);
            }
            edit_name.setText(onedish.getString("name"));
            if (dish.Dish_Customize == 1 || dish.Dish_Weight == 1) {
                edit_zuofa.setText(onedish.getString("zuofaname"));
            } else {
                if (onedish.getString("zuofaname") != "") {
                    edit_zuofa.setText(onedish.getString("zuofaname"));
                } else {
                    edit_zuofa.setText("");
                }
            }
            edit_kouwei.setText(onedish.getString("kouweiname"));
            edit_tzs.setText(onedish.getString("tzs"));
            zuofajiajia.setText(onedish.getString("zuofajiajia"));
            edit_unit.setText(onedish.getString("dishunit"));
            if (onedish.has("qitayaoqiu")) {
                edit_other.setText(onedish.getString("qitayaoqiu"));
            }
            MultiChoiceId = new ArrayList<String>();
            MultiChoiceName = new ArrayList<String>();
            KouweiName = new ArrayList<String>();
            KouweiId = new ArrayList<String>();
            // String.split drops trailing empty strings, so "3,7," gives ["3","7"], while an empty
            // stored value gives one empty entry.
            String[] zuofaIds = onedish.getString("zuofaid").split(",");
            String[] kouweiIds = onedish.getString("kouweiid").split(",");
            // Choices are rebuilt in the order of ZF and of Kouwei, not in the stored order, and
            // only IDs still present in those lists come back.
            for (int i = 0; i < ZF.length(); i++) {
                JSONObject one = (JSONObject) ZF.get(i);
                for (String id : zuofaIds) {
                    if (one.getString("ZF_ID").equals(id)) {
                        MultiChoiceId.add(one.getString("ZF_ID"));
                        MultiChoiceName.add(one.getString("ZF_Name"));
                        one.put("state", 0);
                    }
                }
            }
            for (int i = 0; i < Kouwei.length(); i++) {
                JSONObject one = (JSONObject) Kouwei.get(i);
                for (String id : kouweiIds) {
                    if (one.getString("kw_id").equals(id)) {
                        KouweiId.add(one.getString("kw_id"));
                        KouweiName.add(one.getString("kw_name"));
                        one.put("state", 0);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("错误信息", e.toString());
        }
        if (dish.Dish_PriceChange == 1) {
            edit_money.setEnabled(true);
        }
        // 称重菜品
        if (dish.Dish_Weight == 1) {
            // Weight dishes show the count and numOK rows and take Numokstatus from the stored
            // "numOK"; a missing key is logged and Numokstatus keeps its earlier value.
            linear_tzs.setVisibility(View.VISIBLE);
            os_tv_title.setText("重量");
            linearnumok.setVisibility(View.VISIBLE);
            try {
                if (onedish.getBoolean("numOK")) {
                    ckb_numok.setChecked(true);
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
        // The check box overwrites Numokstatus directly, so its last state is what confirm stores.
        ckb_numok
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        Numokstatus = isChecked;
                    }
                });
        if (dish.Dish_Customize == 1) {
            linear_tzs.setVisibility(View.VISIBLE);
            os_tv_title.setText("重量/数量");
            edit_money.setEnabled(true);
            edit_name.setEnabled(true);
        }
        // 条数设置是否开启
        String isopentzs = AndroidUtils.getGlobalSetting(context, "isOpenTzs", Boolean.valueOf(false));
        if (Boolean.parseBoolean(isopentzs)) {
            linear_tzs.setVisibility(View.VISIBLE);
        }
        Spinner spdengji = (Spinner) myview.findViewById(R.id.os_sp_dengjiao);
        SimpleDialog.CustomDialogInit initDesc1 = initDescsetdialog;
        initDesc1.init(myview, R.id.os_sp_dengjiao);
        SimpleSpinner spinner2 = new SimpleSpinner(spdengji);
        spinner2.setSelection(initDesc1.setValue());
        // Here an empty quantity is set to "0" before adding 1, so it shows 1, and the box loses
        // focus afterwards.
        btnjiaNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isEmpty(edit_number.getText().toString())) {
                    edit_number.setText(0 + "");
                }
                Double num = Double.parseDouble(edit_number.getText()
                        .toString()) + 1;
                edit_number.setText(CommonTool.getFormat(num));
                edit_number.clearFocus();
            }
        });
        // Values from 0 up to below 1 become 0 without a toast; other values lose 1.
        btnjianNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isEmpty(edit_number.getText().toString())) {
                    edit_number.setText("0");
                }
                Double num = Double.parseDouble(edit_number.getText()
                        .toString());
                if (num >= 0 && num < 1) {
                    edit_number.setText("0");
                } else {
                    num = num - 1;
                    edit_number.setText(CommonTool.getFormat(num));
                }
                edit_number.clearFocus();
            }
        });
        jiatzs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edit_tzs.getText().toString().equals("")) {
                    CommonTool.showtoast(context, "不允许为空");
                } else {
                    int num = Integer.parseInt(edit_tzs.getText().toString());
                    num += 1;
                    edit_tzs.setText(num + "");
                }
            }
        });
        jiantzs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edit_tzs.getText().toString().equals("")) {
                    CommonTool.showtoast(context, "不允许为空");
                } else {
                    int num = Integer.parseInt(edit_tzs.getText().toString());
                    if (num > 0) {
                        num -= 1;
                        edit_tzs.setText(num + "");
                    } else {
                        CommonTool.showtoast(context, "条只数为0");
                    }
                }
            }
        });
        // Opens the six-argument picker, which keeps the add-price in addvalue and the IDs in
        // namezuofaid.
        edit_zuofa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit_zuofa.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    FileArrayZuofa = new JSONArray();
                    FileArrayZuofa = ZF;
                    try {
                        double ynum = Double.parseDouble(edit_number
                                .getText().toString());
                        double endprice = Double.parseDouble(edit_money
                                .getText().toString());
                        CreatZuofaDialog(dish, edit_zuofa, zuofajiajia, edit_money, ynum, endprice);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonTool.showtoast(context, "菜品数量或者重量不能为空");
                    }
                }
            }
        });
        edit_kouwei
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            edit_kouwei.setInputType(InputType.TYPE_NULL);
                            CommonTool.HideKeyboard(v);
                            FileArrayKouwei = new JSONArray();
                            FileArrayKouwei = Kouwei;
                            CreatKouWeiDialog(dish, edit_kouwei, edit_money);
                        }
                    }
                });
        edit_unit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit_unit.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    new GetUnit(edit_unit, edit_money, dish).execute();
                }
            }
        });
        edit_number.requestFocus();
        edit_number.setFocusable(true);
        edit_number.setFocusableInTouchMode(true);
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
        // 数量变化时重新计算做法加价
        edit_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Same recalculation as in CreatDialog, writing into this dialog's add-price
                    // box; a quantity that does not parse leaves it unchanged.
                    double quantity = Double.parseDouble(s.toString());
                    double price = Double.parseDouble(edit_money.getText().toString());
                    String zuofaid = "";
                    for (String id : MultiChoiceId) {
                        zuofaid += id + ",";
                    }
                    double addPrice = AllZuofa.getAddPriceValue(FileArrayZuofa, zuofaid, quantity, price);
                    zuofajiajia.setText(addPrice + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("编辑菜品" + dish.Dish_Name);// 显示的提示框标题
        builder.setView(myview);// 显示的提示框内容
        builder.setCancelable(true);// 是否响应返回键的点击事件
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writes the edited fields back into onedish, then replaces the merged line it was
                // opened from by this object. The result is saved as the pending edited list.
                try {
                    // Any box that does not parse, including an empty count box, which is read as
                    // a float here, throws; the catch logs it and nothing is saved.
                    String name = dish.Dish_Customize == 1 ? edit_name.getText().toString() : dish.Dish_Name;
                    String zuofa = edit_zuofa.getText().toString();
                    String qitayaoqiu = edit_other.getText().toString();
                    float dishprice = Float
                            .parseFloat(edit_money.getText().toString());
                    float tzs = Float.parseFloat(edit_tzs.getText().toString());
                    double quantity = Double.parseDouble(edit_number.getText()
                            .toString());
                    double zuofajiajiaprice = zuofaprice;
                    String kouwei = edit_kouwei.getText().toString();
                    SimpleSpinner spinner = new SimpleSpinner(spdengji);
                    String ccfsID = (String) spinner.getSelectedSpinnerKey();
                    onedish.put("name", name);
                    onedish.put("qitayaoqiu", qitayaoqiu);
                    onedish.put("num", quantity);
                    onedish.put("price", dishprice);
                    onedish.put("ccfsID", ccfsID);
                    onedish.put("tzs", tzs);
                    onedish.put("dishunit", edit_unit.getText().toString());
                    String zuofaid = "";
                    for (String id : MultiChoiceId) {
                        zuofaid += id + ",";
                    }
                    String zuofaname = "";
                    for (String name3 : MultiChoiceName) {
                        zuofaname += name3 + ",";
                    }
                    String kouweiid = "";
                    for (String id : KouweiId) {
                        kouweiid += id + ",";
                    }
                    String kouweiname = "";
                    for (String name3 : KouweiName) {
                        kouweiname += name3 + ",";
                    }
                    // The free-text request is appended to the taste names with a trailing comma,
                    // e.g. "A," and "B" give "A,B,", and no tastes with "B" give "B,".
                    if (kouweiname == null || TextUtils.isEmpty(kouweiname)) {
                        if (qitayaoqiu == null
                                || TextUtils.isEmpty(qitayaoqiu)) {

                        } else {
                            kouweiname = qitayaoqiu + ",";
                        }
                    } else {
                        if (qitayaoqiu == null
                                || TextUtils.isEmpty(qitayaoqiu)) {

                        } else {
                            kouweiname += qitayaoqiu + ",";
                        }
                    }
                    // The stored add-price is recomputed from the chosen IDs, the entered quantity
                    // and the entered price, using every method in all-methods mode and ZF
                    // otherwise.
                    zuofaprice = AllZuofa.getAddPriceValue(ifallzuofa.equals("yes") ? Zuofa : ZF, zuofaid, quantity, dishprice);
                    onedish.put("zuofaname", zuofaname);
                    onedish.put("zuofaid", zuofaid);
                    onedish.put("kouweiname", kouweiname);
                    onedish.put("kouweiid", kouweiid);
                    onedish.put("zuofajiajia", zuofaprice);
                    onedish.put("ifallzuofa", ifallzuofa);
                    onedish.put("numOK", Numokstatus);
                    // This logging call already merges the pending keys into "taocandish" and
                    // removes them, so the load below reads the same merged list.
                    Log.d("已点2", loadLocalOrderAndMerge().toString());
                    JSONArray orderdish = new JSONArray();
                    orderdish = loadLocalOrderAndMerge();
                    // Only the first line with the same ID and the content it had when the dialog
                    // opened becomes this edited object.
                    for (int i = 0; i < orderdish.length(); i++) {
                        JSONObject one = (JSONObject) orderdish.get(i);
                        String Id = onedish.getString("ID");
                        String id1 = one.getString("ID");
                        if (Id.equals(id1) && one.toString().equals(originalLine)) {
                            orderdish.put(i, onedish);
                            break;
                        }
                    }
                    localOrder.prefs
                            .edit()
                            .putString("taocandishxiugai",
                                    orderdish.toString())
                            .commit();
                    // After 200 ms, on the Timer's own thread, the keyboard is shown for txt in
                    // "number" input style and hidden otherwise.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) txt.getContext()
                                    .getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            if (SharedData.InputStyle != null) {
                                if (SharedData.InputStyle.equals("number")) {
                                    imm.showSoftInput(txt, InputMethodManager.SHOW_FORCED);
                                } else {
                                    imm.hideSoftInputFromWindow(txt.getWindowToken(), 0);
                                }
                            } else {
                                imm.hideSoftInputFromWindow(txt.getWindowToken(), 0);
                            }
                        }
                    }, 200);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Returns this dish's methods from SharedData.dishzuofa. The returned objects are the shared
     * ones, enriched in place with "quickcode", "money" and "type" from the matching
     * SharedData.allZuofa entry, so later "state" marks land in SharedData.dishzuofa too; an entry
     * that throws is logged and skipped.
     */
    public JSONArray dishzuofa(Dish dish) {
        JSONArray dishzuofa = new JSONArray();
        AllZuofaArray = new JSONArray();
        for (int i = 0; i < SharedData.dishzuofa.length(); i++) {
            try {
                JSONObject onezuofa = (JSONObject) SharedData.dishzuofa.get(i);
                for (int j = 0; j < SharedData.allZuofa.size(); j++) {
                    ZuoFa zuofa = SharedData.allZuofa.get(j);
                    if (onezuofa.getString("ZF_ID").equals(zuofa.ZF_ID)) {
                        onezuofa.put("quickcode", zuofa.ZF_QuickCode);
                        onezuofa.put("money", zuofa.AddMoneyPer);
                        onezuofa.put("type", zuofa.AddPriceTypeID);
                    }
                }
                if (dish.Dish_ID.equals(onezuofa.getString("Dish_ID"))) {
                    dishzuofa.put(onezuofa);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("错误信息", e.toString());
            }
        }
        return dishzuofa;
    }

    /**
     * Builds new method objects from SharedData.allZuofa on each call, so marks on earlier results
     * do not carry over; with no methods loaded it shows a toast and returns an empty array.
     */
    public JSONArray dishzuofa() {
        AllZuofaArray = new JSONArray();
        JSONObject onezuofa;
        if (SharedData.allZuofa == null || SharedData.allZuofa.size() == 0) {
            CommonTool.showtoast(context, "加载做法信息失败，请重新登录");
        } else {
            for (int j = 0; j < SharedData.allZuofa.size(); j++) {
                try {
                    ZuoFa zuofa = SharedData.allZuofa.get(j);
                    onezuofa = new JSONObject();
                    onezuofa.put("ZF_Name", zuofa.ZF_Name);
                    onezuofa.put("ZF_ID", zuofa.ZF_ID);
                    onezuofa.put("quickcode", zuofa.ZF_QuickCode);
                    onezuofa.put("money", zuofa.AddMoneyPer);
                    onezuofa.put("type", zuofa.AddPriceTypeID);
                    AllZuofaArray.put(onezuofa);
                } catch (Exception e) {
                    Log.e("错误信息", e.toString());
                }
            }
        }
        return AllZuofaArray;
    }

    public JSONArray dishkouwei() {
        JSONArray kouwei = new JSONArray();

        // Copies each SharedData.kouwei entry into an object with "kw_name", "kw_id" and
        // "kw_code", the keys the taste picker and its search read.
        for (int i = 0; i < SharedData.kouwei.size(); i++) {
            KouWei onekouwei = SharedData.kouwei.get(i);
            JSONObject one = new JSONObject();
            try {
                one.put("kw_name", onekouwei.KW_Name);
                one.put("kw_id", onekouwei.KW_ID);
                one.put("kw_code", onekouwei.KW_QuickCode);
                kouwei.put(one);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return kouwei;
    }

    /**
     * Appends one line to the order and saves the whole list as pending under "taocandishitems",
     * then marks the row, shows the success toast and refreshes the total. It returns true once it
     * finishes.
     */
    private boolean doDiancai(JSONObject one, View view, Button btnorder, boolean iscustomize) {
        try {
            // "taocandish" must hold an object with "items"; otherwise JSONException is logged and
            // the line is not stored, yet the row is still marked and the toast shown.
            strdish = new JSONObject(localOrder.prefs.getString("taocandish", ""));
            itemS = strdish.getJSONArray("items");
            Log.w("strdish", "doDiancai: " + itemS.toString());
            // A pending "taocandishitems" list already holds the saved items plus earlier
            // additions, so it replaces the base list before the new line is appended.
            if (!localOrder.prefs.getString("taocandishitems", "").equals("")) {
                itemS = new JSONArray(localOrder.prefs.getString("taocandishitems", ""));
            }
            itemS.put(one);
            localOrder.prefs.edit().putString("taocandishitems", itemS.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Customized rows stay unmarked, so their button keeps ordering new lines.
        if (!iscustomize) {
            view.setBackgroundResource(R.color.ax_bg_color_separator);
            btnorder.setText("取消");
        }
        CommonTool.showtoast(context, "点菜成功");
        TotalPrice();
        // A non-empty search box is emptied, and 500 ms later the keyboard is shown for it in
        // "number" input style and hidden otherwise.
        if (txtSearchKey.getText().toString().trim().equals("")) {
        } else {
            txtSearchKey.setText("");
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) txtSearchKey.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (SharedData.InputStyle != null) {
                        if (SharedData.InputStyle.equals("number")) {
                            imm.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);
                        } else {
                            imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                        }
                    } else {
                        imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                    }
                }
            }, 500);
        }
        return true;
    }

    void CreatZuofaDialog(Dish dish, final EditText edit_zuofa, EditText jiajia, EditText priceed, double endnum, double money) {
        // Method picker used when editing a line. It works like the five-argument version, but
        // shows the all-methods row from lineralldish whenever the mode is not already all
        // methods, always rebuilds the full list in that mode, and on confirm keeps the add-price
        // in addvalue and the IDs in namezuofaid instead of staticzfid.
        View myview = LayoutInflater.from(context).inflate(R.layout.zuofalist, null);
        list_zuofa = (GridView) myview.findViewById(R.id.list_zuofa);
        serch_zuofa = (EditText) myview.findViewById(R.id.serch_zuofa);
        CheckBox check = (CheckBox) myview.findViewById(R.id.checkbox);
        final LinearLayout linerallzuofa = (LinearLayout) myview.findViewById(R.id.lineralldish);
        if (!ifallzuofa.equals("yes")) {
            linerallzuofa.setVisibility(View.VISIBLE);
        }
        Log.d("ifall", ifallzuofa);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FileArrayZuofa = new JSONArray();
                    FileArrayZuofa = dishzuofa();
                    ifallzuofa = "yes";
                    for (int m = 0; m < MultiChoiceId.size(); m++) {
                        for (int i = 0; i < FileArrayZuofa.length(); i++) {
                            try {
                                JSONObject onejs = (JSONObject) FileArrayZuofa.get(i);
                                String id = onejs.getString("ZF_ID");
                                if (id.equals(MultiChoiceId.get(m))) {
                                    onejs.put("state", "0");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    ZuofaAdapter adapter = new ZuofaAdapter(context, FileArrayZuofa);
                    list_zuofa.setAdapter(adapter);
                    serch_zuofa.addTextChangedListener(new Watcher(FileArrayZuofa));
                    linerallzuofa.setVisibility(View.GONE);
                }
            }
        });
        if (dishzuofa(dish).length() == 0) {
            FileArrayZuofa = new JSONArray();
        }
        // In all-methods mode the full list is rebuilt from dishzuofa() and the ticks restored
        // from MultiChoiceId, whether or not a method was chosen before.
        if (ifallzuofa.equals("yes")) {
            FileArrayZuofa = new JSONArray();
            FileArrayZuofa = dishzuofa();
            for (int m = 0; m < MultiChoiceId.size(); m++) {
                for (int i = 0; i < FileArrayZuofa.length(); i++) {
                    try {
                        JSONObject onejs = (JSONObject) FileArrayZuofa.get(i);
                        String id = onejs.getString("ZF_ID");
                        if (id.equals(MultiChoiceId.get(m))) {
                            onejs.put("state", "0");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            linerallzuofa.setVisibility(View.GONE);
        }
        serch_zuofa.addTextChangedListener(new Watcher(FileArrayZuofa));
        ZuofaAdapter adapter = new ZuofaAdapter(context, FileArrayZuofa);
        list_zuofa.setAdapter(adapter);
        // Same toggle handling as in the five-argument picker: a tick marks "0" and appends ID and
        // name, an untick removes them and marks "1".
        list_zuofa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    JSONObject onejs = (JSONObject) FileArrayZuofa.get(position);
                    holder.check.toggle();
                    ZuofaAdapter.getIsSelected().put(position, holder.check.isChecked());
                    if (holder.check.isChecked()) {
                        onejs.put("state", "0");
                        String name = onejs.getString("ZF_Name");
                        String ID = onejs.getString("ZF_ID");
                        String type = onejs.getString("type");
                        AddPriceTypeID = type;
                        MultiChoiceId.add(ID);
                        MultiChoiceName.add(name);
                    } else if (holder.check.isChecked() == false) {
                        String name = onejs.getString("ZF_Name");
                        String ID = onejs.getString("ZF_ID");
                        for (int i = 0; i < MultiChoiceId.size(); i++) {
                            if (MultiChoiceId.get(i).equals(ID)) {
                                MultiChoiceId.remove(i);
                            }
                        }
                        for (int i = 0; i < MultiChoiceName.size(); i++) {
                            if (MultiChoiceName.get(i).equals(name)) {
                                MultiChoiceName.remove(i);
                            }
                        }
                        for (int i = 0; i < PriceZuofa.size(); i++) {
                            if (PriceZuofa.get(i) == addvalue) {
                                PriceZuofa.remove(PriceZuofa.get(i));
                            }
                        }
                        onejs.put("state", "1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择做法");
        builder.setView(myview);// 显示的提示框内容
        builder.setCancelable(true);// 是否响应返回键的点击事件
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Focus moves to the add-price box so the method box can open the picker again;
                // the joined lists end with a comma, e.g. "3,7,".
                edit_zuofa.clearFocus();
                jiajia.requestFocus();
                jiajia.setFocusable(true);
                jiajia.setFocusableInTouchMode(true);
                String zuofaname = "";
                for (String name : MultiChoiceName) {
                    zuofaname += name + ",";
                }
                String zuofaid = "";
                for (String id : MultiChoiceId) {
                    zuofaid += id + ",";
                }
                double zuofaprice = 0;
                for (double price : PriceZuofa) {
                    zuofaprice += price;
                }
                // The add-price uses the quantity and price captured when the picker opened and is
                // kept in addvalue as well as shown in the box.
                addvalue = AllZuofa.getAddPriceValue(FileArrayZuofa, zuofaid, endnum, money);
                Tc_MenuViewAdapter.this.zuofaprice = zuofaprice;
                namezuofa = zuofaname;
                namezuofaid = zuofaid;
                edit_zuofa.setText(namezuofa);
                // 加价
                jiajia.setText(addvalue + "");
            }
        });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears every mark and every method choice and sets the add-price box to 0.
                edit_zuofa.clearFocus();
                JSONObject one;
                try {
                    for (int i = 0; i < FileArrayZuofa.length(); i++) {
                        one = (JSONObject) FileArrayZuofa.get(i);
                        one.put("state", "1");
                    }
                    MultiChoiceId.clear();
                    MultiChoiceName.clear();
                    PriceZuofa.clear();
                    edit_zuofa.setText("");
                    jiajia.setText("0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.create().show();
    }

    void TotalPrice() {
        // Whether the label shows depends on TaoCanTab.TaocanDish; the amounts come from the
        // merged order. Each line adds price × num + zuofajiajia, e.g. lines (12, 2, 3) and (8, 1,
        // 0) give "¥35.00 / 2".
        if (TaoCanTab.TaocanDish.length() == 0) {
            dishnum.setVisibility(View.INVISIBLE);
        } else {
            dishnum.setVisibility(View.VISIBLE);
            JSONArray orderdish = new JSONArray();
            orderdish = loadLocalOrderAndMerge();
            double total = 0d;
            JSONObject one;
            for (int i = 0; i < orderdish.length(); i++) {
                try {
                    Object obj = orderdish.get(i);
                    // Null entries add nothing to the sum, but the count below is
                    // orderdish.length(), so they still count as lines.
                    if (obj == null || obj == JSONObject.NULL) {
                        continue;
                    }
                    one = (JSONObject) obj;
                    // JSONObject.get throws for a missing key, so a line without "price",
                    // "zuofajiajia" or "num" is logged and left out of the total.
                    float price = (one.get("price") == null) ? 0f : Float.parseFloat(one.get("price").toString());
                    float zuofajiajia = (one.get("zuofajiajia") == null) ? 0f : Float.parseFloat(one.get("zuofajiajia").toString());
                    float num = one.get("num") == null ? 0f : Float.parseFloat(one.get("num").toString());
                    total += price * num + zuofajiajia;
                } catch (Exception e) {
                    Log.d("", e.getLocalizedMessage());
                }
            }
            int number = orderdish.length();
            DecimalFormat df = new DecimalFormat("0.00");
            dishnum.setText("¥" + df.format(total) + " / " + number);
        }
    }

    /**
     * Returns the current order list and makes it the saved one, so reading has side effects on
     * prefs.
     */
    private JSONArray loadLocalOrderAndMerge() {
        JSONArray orderitems = new JSONArray();
        try {
            // If "taocandish" is empty or not an object with "items", the exception is logged, an
            // empty array is returned and nothing is saved.
            JSONObject jorder = new JSONObject(localOrder.prefs.getString("taocandish", ""));
            JSONArray orderdish = new JSONArray();
            orderdish = jorder.getJSONArray("items"); // 订单菜品
            // A pending edited list replaces the base items and its key is removed once read.
            if (!localOrder.prefs.getString("taocandishxiugai", "").equals("")) {
                orderdish = new JSONArray(localOrder.prefs.getString("taocandishxiugai", "").toString());
                localOrder.prefs.edit().remove("taocandishxiugai").commit();
            }
            // A pending appended list replaces whatever came before, including an edited list read
            // just above, and its key is removed too.
            if (!localOrder.prefs.getString("taocandishitems", "").equals("")) {
                JSONArray newitems = new JSONArray(localOrder.prefs.getString("taocandishitems", ""));
                localOrder.prefs.edit().remove("taocandishitems").commit();
                orderitems = newitems;
            } else {
                orderitems = orderdish;
            }
            // The result is written back as "items", so the next call returns it even with no
            // pending keys.
            jorder.put("items", orderitems);
            localOrder.prefs.edit().putString("taocandish", jorder.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderitems;
    }

    /**
     * Builds one order line. "price" is telaprice when above zero and foododPrice otherwise, e.g.
     * telaprice 0 and foododPrice 18.5 store 18.5; tepId becomes "zuofaid". Returns null if
     * building the object throws.
     */
    public static JSONObject createLocalOrderItem(String operatorID,
                                                  Dish food, double foododPrice, String foodName, String tepId,
                                                  String kouweiId, double countNum, float telaprice,
                                                  double zuofaaddprice, String zuofaname, String kouweiname,
                                                  String ccfsID, Boolean istaocan, int tzs,
                                                  String qitayaoqiu, String ifallzuofa, boolean numok,
                                                  String dishunit) {
        // The free-text request is appended to the taste names with a trailing comma: "A," and "B"
        // give "A,B,", and an empty taste string with "B" gives "B,"; "qitayaoqiu" also keeps the
        // request on its own.
        String newqtyaoqiu = kouweiname;
        JSONObject item = null;
        try {
            if (kouweiname != null && !TextUtils.isEmpty(kouweiname)) {
                if (qitayaoqiu != null && !TextUtils.isEmpty(qitayaoqiu)) {
                    newqtyaoqiu = kouweiname + qitayaoqiu + ",";
                }
            } else {
                if (qitayaoqiu != null && !TextUtils.isEmpty(qitayaoqiu)) {
                    newqtyaoqiu = qitayaoqiu + ",";
                }
            }
            item = new JSONObject();
            // "addTime" is the current time formatted by Utils.stringifyDate, and "isTaoCan" is
            // the istaocan argument, false from every call here.
            item.put("operatorID", SharedData.operatorId).put("ID", food.Dish_ID)
                    .put("lsdishID", "").put("name", foodName)
                    .put("zuofajiajia", zuofaaddprice)
                    .put("price", telaprice > 0 ? telaprice : foododPrice )
                    .put("num", countNum) // quantity
                    .put("tzs", tzs)
                    .put("zuofaid", tepId)
                    .put("zuofaname", zuofaname)
                    .put("kouweiname", newqtyaoqiu).put("kouweiid", kouweiId)
                    .put("isTaoCan", istaocan)
                    .put("addTime", Utils.stringifyDate(Calendar.getInstance()))
                    .put("ccfsID", ccfsID).put("qitayaoqiu", qitayaoqiu)
                    .put("dishtype", food.DishType_Name)
                    .put("ifallzuofa", ifallzuofa).put("numOK", numok)
                    .put("dishunit", dishunit);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ddd", e.toString());
        }
        return item;
    }
}
