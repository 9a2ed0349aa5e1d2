/*
 * Lists dishes for a set-meal ordering tab and turns taps into JSON order items kept by LocalOrder
 * under TaoCanTab.TaoCanSaveTag. A plain dish is added at once; dishes that are customizable,
 * weighed, price-editable, per-person or that have side ingredients first go through a
 * bottom-sheet settings dialog (CreatDialog) with quantity, price, cooking-method chips, flavor
 * chips, side-dish steppers, unit and serving options. Tapping a row that is already ordered opens
 * CreatDiaolg1, which fills the same layout from the stored item and writes the edits back into
 * it. Both dialogs share the selection fields of the adapter (MultiChoiceId/Name, KouweiId/Name,
 * PcList, AddDishGuid, AddPlMoney, staticzfid, namezuofa and others), so each resets them before
 * building its widgets and reads them in its confirm handler. Side dishes are stored as separate
 * items with ifadddish 1 whose adddishguid is the main item's dishguid, and TotalPrice sums the
 * main items into the dishnum label.
 */
package com.pellatra.order;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.andex.view.SimpleSpinner;
import com.pellatra.dialog.CwDialog;
import com.pellatra.dialog.PeiCaiDialog;
import com.pellatra.entity.BaseZuoFaType;
import com.pellatra.entity.Base_DishUnit;
import com.pellatra.entity.Dish;
import com.pellatra.entity.Dish_Table;
import com.pellatra.entity.KouWei;
import com.pellatra.entity.TaoCan;
import com.pellatra.entity.ZuoFa;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.InputTools;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.model.PeiCaiRelateModel;
import com.pellatra.model.PeiCaiRelateModel_Table;
import com.pellatra.sqlite.UseDatabase;
import com.pellatra.utils.SharedPreferencesUtil;
import com.pellatra.utils.textFilter.CustomRegexFilter;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows come from filterDishes, or from tclist when istaocan is true. The adapter uses context,
 * mLayoutInflater and mView without declaring them, so they come from BaseViewAdapter. Because one
 * set of fields carries the current dialog's choices, only one settings dialog should be open at a
 * time.
 */
public class TaoCan_MenuViewAdapter extends BaseViewAdapter {
    /**
     * Same value as the default page size of 12 that the eight-argument bindOptionSearch overload
     * passes.
     */
    private static final int OPTION_PAGER_PAGE_SIZE = 12;
    /**
     * Both dishzuofa overloads reassign this array; the no-argument overload fills it with the
     * whole method catalog and returns it.
     */
    private JSONArray AllZuofaArray;
    private String DishGuid;
    /**
     * Flavor array shown by the flavor list dialog. It is assigned the same object as Kouwei, and
     * the search watcher copies the same JSONObjects into a new array, so "state" writes made
     * through it also change Kouwei's entries.
     */
    private JSONArray FileArrayKouwei;
    /**
     * Method array currently on screen and the one AllZuofa.getAddPriceValue reads to compute the
     * surcharge. The search Watcher replaces it with the filtered matches, so grid positions stay
     * aligned with the adapter the user sees.
     */
    private JSONArray FileArrayZuofa;
    /**
     * Side dishes chosen in the current dialog. SavePcDish writes each entry as its own order item
     * linked to DishGuid.
     */
    private List<PcDish> PcList;
    /**
     * Method list built by InitZf or UpdateZuoFa in the background before a method dialog opens;
     * CreatZuofaDialog also uses it as the unfiltered source for search.
     */
    private JSONArray ZF;
    private Button canclebtn;
    private AlertDialog customDialog;
    private Button dcbtn;
    private TextView dishDetial;
    private TextView dishtitle;
    private ListView list_kouwei;
    private GridView list_zuofa;
    private PopupWindow mypopupWindow;
    private PeiCaiAdapter pcadapter;
    private EditText serch_kouwei;
    private EditText serch_zuofa;
    // 存放作法的名字
    private ArrayList<String> MultiChoiceName = new ArrayList<>();
    // 存放作法的ID
    private ArrayList<String> MultiChoiceId = new ArrayList<>();
    private ArrayList<Double> PriceZuofa = new ArrayList<>();
    /**
     * Flavor names and ids chosen in the open dialog, kept as two parallel lists and joined with
     * trailing commas into namekouwei and statickouweiid.
     */
    private ArrayList<String> KouweiName = new ArrayList<>();
    private ArrayList<String> KouweiId = new ArrayList<>();
    /**
     * Replaced with a fresh read of the stored order items for every row that getView binds.
     */
    private JSONArray DishArray = new JSONArray();
    private JSONArray TaoCanArray = new JSONArray();
    /**
     * Last method surcharge computed by syncZuofaSelection or by the confirm button of
     * LongCreatZuofaDialog.
     */
    double addvalue = 0.0;
    // 总共作法的价格；
    double zuofaprice = 0.0;
    Use we = new Use();
    Boolean istaocan = false;
    /**
     * Saved as the item's "numOK". Weighed dishes start with false until the checkbox is ticked;
     * other dishes start with true.
     */
    Boolean Numokstatus = true;
    /**
     * Chosen method ids, each followed by a comma, for example "a,b,". A stored "zuofaid" has the
     * same shape.
     */
    String staticzfid = "";
    String statickouweiid = "";
    String namezuofa = "";
    String namekouwei = "";
    /**
     * Copied from the "type" of the most recently checked method in the grid dialogs.
     */
    String AddPriceTypeID = "";
    /**
     * "yes" means the dialog lists the whole method catalog instead of the dish's own methods. The
     * value is saved as the item's "ifallzuofa" and restored by CreatDiaolg1.
     */
    String ifallzuofa = "";
    /**
     * Unit name saved with the item; starts as the dish's JD_NAME and is replaced when a unit is
     * picked in CreateUnitDialog.
     */
    String dishunit = "";
    /**
     * Comma-joined dishguids of the chosen side dishes. A contains check on this string keeps each
     * guid from being added twice.
     */
    private String AddDishGuid = "";
    /**
     * Written as "ifadddish". SavePcDish writes 1 for side-dish items. CreatDialog's confirm sets
     * 2 when the side-dish field has text, and otherwise the value stays 0.
     */
    private int IfAddDish = 0;
    // 加上配料的钱
    private double AddPlMoney = 0.0;
    private List<Pcenity> list = new ArrayList<>();
    /**
     * Set when the user touches the method choice in CreatDiaolg1. Without it, confirm keeps the
     * stored zuofaid and zuofaname.
     */
    private boolean iseditzuofa = false;
    /**
     * Set when side-dish counts change. In CreatDiaolg1 it makes confirm overwrite pcname, pcmoney
     * and adddishguid, and it lets syncPeicaiSelection rewrite the side-dish text field.
     */
    private boolean iseditpeiliao = false;
    /**
     * Read from a global setting. When true, a price-editable dish skips the settings dialog and
     * is added directly, unless another rule opens the dialog.
     */
    private boolean isChangePriceIsShowEdit = false;
    /**
     * Serving options for the spinner, built from a fixed first label and SharedData.cafsdish.
     */
    final CcFs allccfs = new CcFs("\u5373", SharedData.cafsdish);
    /**
     * Used by CreatDialog to fill the serving spinner; init returns how many options the spinner
     * got.
     */
    SimpleDialog.CustomDialogInit initDesc = new SimpleDialog.CustomDialogInit() {
        @Override
        public int init(View view, int spinnerId) {
            new SimpleSpinner(context).initSpinner((Spinner) view.findViewById(spinnerId), allccfs);
            return allccfs.size();
        }
    };
    String dishType;
    private EditText txtSearchKey;
    private TextView dishnum;
    /**
     * Price-list id. When it is non-empty and IfOpenTmprice is "yes",
     * usedatabase.gettmlcprice(tmlc, dishId) supplies a per-dish price that overrides
     * Dish_SalePrice.
     */
    String tmlc;
    private List<Dish> filterDishes;
    private List<TaoCan> tclist;
    /**
     * Master flavor array built once in the constructor. Its JSONObjects carry a mutable "state"
     * ("0" selected, "1" not) that the dialogs reset and set.
     */
    private JSONArray Kouwei;
    /**
     * Whole method catalog built once in the constructor. InitZf falls back to it when a dish has
     * no methods of its own.
     */
    private JSONArray Zuofa;
    /**
     * Holds the order items of this tab. Every read, add, update and delete here goes through
     * TaoCanTab.TaoCanSaveTag.
     */
    private LocalOrder localOrder;
    private UseDatabase usedatabase;

    /**
     * Builds the row list, reads the price-edit setting, prepares the flavor and method arrays,
     * the order store and the price database, and creates the detail popup that every row reuses.
     */
    public TaoCan_MenuViewAdapter(Context context, String dishType, Boolean istaocan, EditText txtSearchKey, TextView dishnum, String tmlc, boolean isNewdishAdd) {
        super(context);
        this.dishType = dishType;
        this.istaocan = istaocan;
        this.txtSearchKey = txtSearchKey;
        this.dishnum = dishnum;
        this.tmlc = tmlc;
        filterDishes = new ArrayList<Dish>();
        tclist = new ArrayList<TaoCan>();
        // New-dish mode lists the dishes named in SharedData.EveryNewDish, looked up by id;
        // otherwise SharedData.dishes is filtered by dish type.
        if (isNewdishAdd) {
            for (int i = 0; i < SharedData.EveryNewDish.size(); i++) {
                Dish dish = SharedData.getDish(SharedData.EveryNewDish
                        .get(i).Dish_ID);
                filterDishes.add(dish);
            }
        } else {
            for (int i = 0; i < SharedData.dishes.size(); i++) {
                Dish dish = SharedData.dishes.get(i);
                // An empty dishType keeps every dish; otherwise only dishes whose DishType_ID
                // equals it, for example type "3" keeps only the dishes of type "3".
                if (Utils.isEmpty(dishType) || dishType.equals(dish.DishType_ID)) {
                    filterDishes.add(dish);
                }
            }
        }
        // The setting is stored as text; Boolean.parseBoolean yields true only for "true" in any
        // letter case, so a missing or other value means false.
        isChangePriceIsShowEdit = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isChangePriceIsShowEdit", false));

        // Built once here, so flavor and method selection state lives on these arrays for the
        // adapter's lifetime and the dialogs must reset it.
        Kouwei = dishkouwei();
        Zuofa = dishzuofa();
        localOrder = new LocalOrder(context);
        usedatabase = new UseDatabase(context);
        initpopuwindow(isNewdishAdd);
    }

    @Override
    public int getCount() {
        // The mode flag picks the backing list; getItem uses the same rule, so count and items
        // stay consistent.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Standard holder pattern: a new row inflates menuitem and caches its views in the tag,
        // and a recycled row reads them back.
        DianCaiViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new DianCaiViewHolder();
            view = mLayoutInflater.inflate(R.layout.menuitem, null);
            holder.txtName = (TextView) view.findViewById(R.id.txtName);
            holder.txtPrice = (TextView) view.findViewById(R.id.txtPrice);
            holder.txtDish_Code = (TextView) view.findViewById(R.id.dish_code);
            holder.txtguqingnum = (TextView) view.findViewById(R.id.guqingdish);
            holder.btnOrderNewDish = (Button) view.findViewById(R.id.btnOrder);
            holder.image = (Button) view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (DianCaiViewHolder) view.getTag();
        }
        try
        {

            // A recycled row may still show the previous dish's highlight, "取消" text or detail
            // button, so every row is first put back to its unordered look before this dish's
            // state is applied.
            holder.image.setVisibility(View.GONE);
            holder.btnOrderNewDish.setText("点菜");
            view.setBackgroundResource(R.color.white);
            holder.txtguqingnum.setVisibility(View.INVISIBLE);
            holder.btnOrderNewDish
                    .setBackgroundResource(R.drawable.btn_orangenew_bg);
            holder.btnOrderNewDish.setEnabled(true);
            //菜品
            final Dish dish = filterDishes.get(position);
            DishArray = new JSONArray();
            // The stored items are read again for every row. A row counts as ordered when a
            // non-side item (ifadddish not 1) has this dish's ID and the dish is not customizable;
            // customizable dishes can be ordered many times, so their button stays "点菜".
            DishArray = localOrder
                    .getJsonOrderItems(TaoCanTab.TaoCanSaveTag);
            if (DishArray.length() > 0) {
                for (int j = 0; j < DishArray.length(); j++) {
                    JSONObject ja;
                    try {
                        ja = (JSONObject) DishArray.get(j);
                        if (ja.getInt("ifadddish") != 1 && ja.getString("ID").equals(dish.Dish_ID)&&dish.Dish_Customize!=1) {
                            view.setBackgroundResource(R.color.selectdiancai);
                            holder.btnOrderNewDish.setText("取消");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            holder.txtName.setText(dish.Dish_Name);
            // 显示详细介绍
            if (!Utils.isEmpty(dish.Dish_JaName)) {
                holder.image.setVisibility(View.VISIBLE);

                holder.image.setOnClickListener(new DishDetail(view,
                        holder.btnOrderNewDish, dish));
            }
            // Price shown: the price-list price when the feature is "yes", tmlc is set and the
            // database has a row, for example "¥25.0(份)" instead of the sale price 30; any other
            // case shows Dish_SalePrice with the unit name.
            if (SharedData.IfOpenTmprice.equals("yes")) {
                if (!tmlc.equals("")) {
                    if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                        holder.txtPrice.setText("¥" + usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice + "(" + dish.JD_NAME + ")");
                    } else {
                        holder.txtPrice.setText("¥" + dish.Dish_SalePrice + "(" + dish.JD_NAME + ")");
                    }
                } else {
                    holder.txtPrice.setText("¥" + dish.Dish_SalePrice + "(" + dish.JD_NAME + ")");
                }
            } else {
                holder.txtPrice.setText("¥" + dish.Dish_SalePrice + "(" + dish.JD_NAME + ")");
            }
            // The code column follows the input style: numeric input shows Dish_Code, other styles
            // show Dish_QuickCode, each followed by SharedData.getString of sale price and cost.
            if(SharedData.InputStyle.equals("number")){
                holder.txtDish_Code.setText("(" + dish.Dish_Code + ")"+SharedData.getString(dish.Dish_SalePrice,dish.Dish_ChengBenMoney));
            }else{
                holder.txtDish_Code.setText("(" + dish.Dish_QuickCode + ")"+SharedData.getString(dish.Dish_SalePrice,dish.Dish_ChengBenMoney));
            }

            // OnClick reads the dish back from this tag rather than from its own field.
            holder.btnOrderNewDish.setTag(dish);

            // 以下是针对估清菜和特价菜的初始化
            if (SharedData.gqdish != null) {
                // The sold-out and special-price helpers get the row's button and text views so
                // they can change them after the defaults above.
                SharedData.guqing(holder.btnOrderNewDish, dish,
                        holder.txtguqingnum);
            }

            if (SharedData.tjcarray != null) {
                SharedData.tejia(holder.btnOrderNewDish, dish,
                        holder.txtPrice, tmlc);
            }

            // The button handles both ordering and cancelling; OnClick decides by the button text.
            holder.btnOrderNewDish.setOnClickListener(new OnClick(view,
                    holder.btnOrderNewDish, dish));
            // Tapping the row body edits an existing order: the first stored non-side item with
            // this dish's ID opens CreatDiaolg1, and the return stops after that match. A dish
            // that is not ordered does nothing here.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        JSONArray jsonArray = new JSONArray();
                        jsonArray = localOrder
                                .getJsonOrderItems(TaoCanTab.TaoCanSaveTag);

                        JSONObject ja = new JSONObject();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            // 菜品
                            ja = (JSONObject) jsonArray.get(j);
                            if (ja.getInt("ifadddish") != 1 && ja.getString("ID").equals(dish.Dish_ID)) {
                                final Dish dish1 = SharedData.getDish(ja.getString("ID"));
                                // The dish is looked up again by the stored ID and passed with the
                                // live JSONObject, which CreatDiaolg1 changes and writes back.
                                CreatDiaolg1(dish1, ja, txtSearchKey);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    // 当用户输入时按编号或快捷码过滤菜品列表
    public void filter(String str) {
        try {
            mView.clear();
            // filterDishes then becomes the shared SharedData.dishes list object itself, not a
            // copy.
            if (str == "") {
                filterDishes = SharedData.dishes;
            } else {
                // 1 means numeric input (prefix match on Dish_Code); 2 covers every other input
                // style.
                int inputType = SharedData.InputStyle.equals("number") ? 1 : 2;
                filterDishes = new ArrayList<Dish>();
                // 菜品
                for (int i = 0; i < SharedData.dishes.size(); i++) {
                    Dish dish = SharedData.dishes.get(i);
                    if (inputType == 1) {
                        if (dish.Dish_Code.startsWith(str)) {
                            filterDishes.add(dish);
                        }
                    } else if (inputType == 2) {
                        // Exact mode: prefix match on the code, or a case-insensitive prefix on
                        // the quick code, so "gb" matches quick code "GBJD" but not "XGB".
                        if (AndroidUtils.getGlobalSetting(context, "Quick_Style").equals("jingque")) {
                            if (dish.Dish_Code.startsWith(str)
                                    || dish.Dish_QuickCode.toUpperCase()
                                    .startsWith(str.toUpperCase())) {
                                filterDishes.add(dish);
                            }
                        } else {
                            // Otherwise the typed text is used as a case-insensitive regular
                            // expression found anywhere in the text below. Text that is not a
                            // valid expression, such as "(", makes compile throw; the catch below
                            // then leaves filterDishes with the dishes matched before the throw.
                            Pattern p = Pattern.compile(str, Pattern.CASE_INSENSITIVE);
                            // The "zidingyi" input style searches CommonTool.filte of the quick
                            // code plus name plus quick code; other styles search name plus quick
                            // code plus code.
                            Matcher m = p.matcher(AndroidUtils.getGlobalSetting(context, "Input_Style").equals("zidingyi") ? CommonTool.filte(dish.Dish_QuickCode) + dish.Dish_Name + dish.Dish_QuickCode : dish.Dish_Name + dish.Dish_QuickCode + dish.Dish_Code);
                            if (m.find()) {
                                filterDishes.add(dish);
                            }
                        }
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the detail popup once at a fixed 350 by 400 pixels and caches its title, body and
     * two buttons in fields; showDishDetail fills them again for each dish.
     */
    void initpopuwindow(boolean isrevisedish) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.myimage_layout, null);
        // A transparent background drawable is set so the popup window draws only its own layout.
        mypopupWindow = new PopupWindow(customView, 350, 400);
        mypopupWindow
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dishtitle = (TextView) customView.findViewById(R.id.image_title);
        dishDetial = (TextView) customView.findViewById(R.id.dishcontent);
        dcbtn = (Button) customView.findViewById(R.id.myimage_order);
        canclebtn = (Button) customView.findViewById(R.id.myimage_back);

    }

    /**
     * Shows the detail popup for one dish. Its order button copies the row button's text, so it
     * cancels an ordered dish or orders an unordered one with the same rules as a direct tap.
     */
    void showDishDetail(final View parent, final View view, final Button btnorder, final Dish dish) {
        mypopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        mypopupWindow.setFocusable(true);
        mypopupWindow.setOutsideTouchable(false);
        mypopupWindow.update();
        dishDetial.setText(dish.Dish_JaName);
        dishtitle.setText(dish.Dish_Name);
        // The row button's text is copied so the popup offers the same action, "取消" or "点菜", that
        // the row currently shows.
        dcbtn.setText(btnorder.getText().toString());

        dcbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mypopupWindow.dismiss();
                // The popup is dismissed first; the listener then checks the row button's text,
                // not the popup's, to choose between delete and order.
                if (btnorder.getText().toString().equals("取消")) {
                    DeleteDish(dish, btnorder, view);
                } else {
                    try {
                        // Order of checks: customizable, then make type 1 or weighed, then
                        // price-editable while the setting is off, then per-person. Each opens the
                        // settings dialog; only a dish matching none of them is added directly.
                        if (dish.Dish_Customize == 1) {
                            CreatDialog(dish, "自定义菜品", view, btnorder);
                            return;
                        } else {
                            String strTitle = null;
                            if (dish.Dish_MakeType == 1 || dish.Dish_Weight == 1) {

                                strTitle = dish.Dish_Name + "(" + dish.JD_NAME + ")";
                                try {
                                    CreatDialog(dish, strTitle, view, btnorder);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return;
                            }
                            // With isChangePriceIsShowEdit true, a price-editable dish skips this
                            // dialog and falls through to the per-person check.
                            if (dish.Dish_PriceChange == 1 && !isChangePriceIsShowEdit) {
                                strTitle = dish.Dish_Name + "(" + dish.JD_NAME + ")";
                                CreatDialog(dish, strTitle, view, btnorder);
                                return;
                            }
                            if (dish.Dish_IsPerPerson == 1) {
                                strTitle = dish.Dish_Name + "(" + dish.JD_NAME + ")";
                                CreatDialog(dish, strTitle, view, btnorder);
                            } else {
                                JSONObject ja;
                                // Direct add with quantity 1, a new dishguid and no side dishes;
                                // only the price source differs between the branches.
                                if (SharedData.IfOpenTmprice.equals("yes")) {
                                    if (!tmlc.equals("")) {
                                        // The price-list price goes in as tmlcdishprice.
                                        // createLocalOrderItem1 stores it as price and dishprice
                                        // when it is above 0, for example 25 instead of a sale
                                        // price of 30; with no price-list row, 0 is passed and the
                                        // sale price is used.
                                        ja = usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null
                                                ? createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice,
                                                dish.Dish_Name, "", "", 1.0, usedatabase
                                                        .gettmlcprice(
                                                                tmlc,
                                                                dish.Dish_ID).TMLCDish_DishPrice,
                                                0.0, "", "", "", false, 0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.0)
                                                : createLocalOrderItem1(SharedData.operatorId, dish,
                                                dish.Dish_SalePrice,
                                                dish.Dish_Name, "", "", 1.0,
                                                0.0F, 0.0, "", "", "", false,
                                                0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.0);

                                    } else {

                                        ja = createLocalOrderItem1(SharedData.operatorId, dish,
                                                dish.Dish_SalePrice,
                                                dish.Dish_Name, "", "", 1.0,
                                                0.0F, 0.0, "", "", "", false, 0.0,
                                                "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.0);
                                    }

                                } else {
                                    // With the price-list feature off, the base price comes from
                                    // SharedData.tejiaprice(dish, tmlc) instead of the dish's own
                                    // sale price.
                                    ja = createLocalOrderItem1(SharedData.operatorId, dish, SharedData.tejiaprice(dish, tmlc).Dish_SalePrice, dish.Dish_Name, "", "", 1.0,
                                            0.0F, 0.0, "", "", "", false, 0.0,
                                            "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.0);
                                }
                                boolean isCurrent = false;
                                if (dish.Dish_Customize == 1) {
                                    isCurrent = true;
                                }
                                // A false last argument lets doDiancai highlight the row and
                                // switch its button to "取消".
                                doDiancai(ja, view, btnorder, isCurrent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });

        canclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mypopupWindow.dismiss();
            }
        });
    }

    //查看详情
    class DishDetail implements View.OnClickListener {

        private View view;
        private Button btnorder;
        private Dish DishDetial;


        /**
         * Keeps the row view, its order button and the dish so a detail tap can open the popup
         * with the row's current state.
         */
        public DishDetail(View view, Button btnorder, Dish DishDetail) {
            this.view = view;
            this.btnorder = btnorder;
            this.DishDetial = DishDetail;

        }

        /**
         * The tapped view anchors the popup, which is centred anyway. Clearing focus afterwards
         * keeps the detail button from holding focus.
         */
        @Override
        public void onClick(View v) {

            showDishDetail(v, view, btnorder, DishDetial);

            v.clearFocus();
        }

    }

    /**
     * Removes every stored item whose ID equals this dish's id, whatever its ifadddish value. The
     * loop walks a snapshot read once at the start.
     */
    void DeleteDish(final Dish dish, final Button button, final View view) {
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray = localOrder
                    .getJsonOrderItems(TaoCanTab.TaoCanSaveTag);

            JSONObject ja = new JSONObject();
            for (int j = 0; j < jsonArray.length(); j++) {
                // 菜品
                ja = (JSONObject) jsonArray.get(j);
                // Duplicates are each passed to handleDelete, so each one is removed and the row
                // reset again.
                if (ja.getString("ID").equals(dish.Dish_ID)) {
                    handleDelete(ja, button, view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes one item by its dishguid and, when that succeeds, resets the row, refreshes the
     * total, drops the guid from OdViewAdapter.MulSelectID and removes the item's own side dishes.
     */
    private void handleDelete(JSONObject ja, final Button button, final View view) {
        if (ja == null || ja.length() == 0) {
            return;
        }
        try {
            // removeJsonOrderItem1 reports failure with false; the row then keeps its ordered look
            // and a failure toast appears.
            if (!localOrder.removeJsonOrderItem1(TaoCanTab.TaoCanSaveTag, ja.getString("dishguid"))) {
                CommonTool.showtoast(context, "删除订单菜品失败");
            } else {
                button.setText("点菜");
                view.setBackgroundResource(R.drawable.menu_list_item_bg);
                TotalPrice();
                CommonTool.showtoast(context, "取消已点菜品" + ja.getString("name"));
                // Only a guid that is present is removed from the shared multi-select list.
                if (OdViewAdapter.MulSelectID != null && OdViewAdapter.MulSelectID.size() > 0 && OdViewAdapter.MulSelectID.contains(ja.getString("dishguid")))
                    OdViewAdapter.MulSelectID.remove(ja.getString("dishguid"));
                // Only an ordinary item (ifadddish 0) cascades. Its side dishes are found because
                // SavePcDish stores the main dishguid as each side item's adddishguid, so an exact
                // string match finds them.
                if (ja.getInt("ifadddish") == 0) {
                    JSONArray ja2 = localOrder
                            .getJsonOrderItems(TaoCanTab.TaoCanSaveTag);
                    // The list is read again after the main item is gone, so only the linked side
                    // items match.
                    for (int i = 0; i < ja2.length(); i++) {
                        JSONObject dja = ja2.getJSONObject(i);
                        if (dja.getString("adddishguid").equals(
                                ja.getString("dishguid"))) {
                            localOrder.removeJsonOrderItem1(
                                    TaoCanTab.TaoCanSaveTag,
                                    dja.getString("dishguid"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonTool.showtoast(context, "删除订单菜品失败");
        }

    }

    private static final String TAG = "DIANCAN_FISH";

    // 弹出菜品设置对话框
    void CreatDialog(final Dish dish, final String title, final View view, final Button btnorder) {
        // Starts a fresh dish-settings session: every shared selection field is cleared, and a new
        // DishGuid is made so side dishes saved here link to the main item created on confirm.
        PcList = new ArrayList<>();
        MultiChoiceId = new ArrayList<>();
        MultiChoiceName = new ArrayList<>();
        PriceZuofa = new ArrayList<>();
        KouweiId = new ArrayList<>();
        KouweiName = new ArrayList<>();
        namekouwei = "";
        namezuofa = "";
        ifallzuofa = "";
        staticzfid = "";
        statickouweiid = "";
        Numokstatus = true;
        dishunit = "";
        // Made before any widget is built; buildInlinePeicaiOptions and SavePcDish both use it as
        // the link to side-dish items.
        DishGuid = CommonTool.NewGuid();
        AddDishGuid = "";
        AddPlMoney = 0;
        IfAddDish = 0;
        try {
            // Flavor "state" is reset to 1 (unselected) so no ticks are left from an earlier
            // dialog; the chips rebuild their state from KouweiId, which was just emptied.
            for (int i = 0; i < Kouwei.length(); i++) {
                // 重置口味状态为1
                ((JSONObject) Kouwei.get(i)).put("state", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // LayoutInflater是用来找layout文件夹下的xml布局文件，并且实例化
        LayoutInflater factory_diancai = LayoutInflater.from(context);
        // 把布局文件中的控件定义在View中
        final View entryView = factory_diancai.inflate(R.layout.diancai_setting,
                null);
        // 这里就可以findViewById了
        View btn_diancai_cancel = entryView.findViewById(R.id.btn_setting_cancel);
        View btn_diancai_confirm = entryView.findViewById(R.id.btn_setting_confirm);
        // The layout's own footer buttons are hidden; this dialog uses the AlertDialog's positive
        // and negative buttons.
        if (btn_diancai_cancel != null) {
            btn_diancai_cancel.setVisibility(View.GONE);
        }
        if (btn_diancai_confirm != null) {
            btn_diancai_confirm.setVisibility(View.GONE);
        }
        //=========初始化控件
        TextView waidai_dialog_title = (TextView) entryView.findViewById(R.id.tv_dialog_title);//标题
        TextView tv_tzs_title = (TextView) entryView.findViewById(R.id.tv_tzs_title);//（条或重量
        ImageView jia = (ImageView) entryView.findViewById(R.id.jia);//条+
        ImageView jian = (ImageView) entryView.findViewById(R.id.jian);//条-
        ImageView jianum = (ImageView) entryView.findViewById(R.id.jianum);//数量+
        ImageView jiannum = (ImageView) entryView.findViewById(R.id.jiannum);//数量-
        final EditText edit_name = (EditText) entryView.findViewById(R.id.edit_name);
        final EditText edit_kouwei = (EditText) entryView.findViewById(R.id.edit_kouwei);
        final EditText edit_zuofa = (EditText) entryView.findViewById(R.id.edit_zuofa);
        final EditText edit_number = (EditText) entryView.findViewById(R.id.os_et_zhongliang);
        final EditText edit_money = (EditText) entryView.findViewById(R.id.os_et_price);
        final EditText edit_tzs = (EditText) entryView.findViewById(R.id.os_et_tzs);
        final EditText edit_other = (EditText) entryView.findViewById(R.id.os_et_other);
        final EditText edit_zfjiajia = (EditText) entryView.findViewById(R.id.os_et_zfjiajia);
        final LinearLayout linertzs = (LinearLayout) entryView.findViewById(R.id.linertzs);
        final LinearLayout linername = (LinearLayout) entryView.findViewById(R.id.linername);
        final LinearLayout linerzuofajiajia = (LinearLayout) entryView.findViewById(R.id.linerzuofajiajia);
        final CheckBox checknumOk = (CheckBox) entryView.findViewById(R.id.checknumOK);
        final LinearLayout linernumOK = (LinearLayout) entryView.findViewById(R.id.linernumOK);
        final LinearLayout linerunit = (LinearLayout) entryView.findViewById(R.id.linerunit);
        final EditText edit_unit = (EditText) entryView.findViewById(R.id.edit_unit);
        final EditText edit_peiliao = (EditText) entryView.findViewById(R.id.edit_peiliao);
		// Wires the method, flavor and side-dish tabs and starts on the method tab.
		initDishSettingTabs(entryView);
        // Builds the inline chips. A null preselection plus the just-emptied MultiChoiceId means
        // no method starts checked.
        initDishSettingInlineOptions(entryView, dish, edit_zuofa, edit_kouwei,
				edit_peiliao, edit_zfjiajia, edit_money, edit_number, null);

        edit_unit.setText(dish.JD_NAME);
        // Restricts the free-text requirement to letters, digits, underscore, CJK ideographs and
        // both kinds of comma.
        edit_other.setFilters(CustomRegexFilter
                .getFiltersForOther("[a-zA-Z0-9_\\u4e00-\\u9fa5,，]+"));
        dishunit = dish.JD_NAME;
        // The free name row is shown only for customizable dishes, whose name can be edited and
        // whose weight or count row is shown too.
        if (dish.Dish_Customize != 1) {
            linername.setVisibility(View.GONE);
            edit_number.requestFocus();
            edit_number.setFocusable(true);
            edit_number.setFocusableInTouchMode(true);
        } else {
            edit_name.setText(dish.Dish_Name);
            linertzs.setVisibility(View.VISIBLE);
            tv_tzs_title.setText("重量/数量");
            edit_money.setEnabled(true);
        }
        // Quantity starts at 1 and is selected, so typing replaces it at once.
        edit_number.setText("1");
        edit_number.requestFocus();
        edit_number.setFocusable(true);
        edit_number.setFocusableInTouchMode(true);
        edit_number.selectAll();
        // The price field uses the same rules as the row price: the price-list price when
        // available, otherwise the sale price, or the special price when the feature is off.
        if (SharedData.IfOpenTmprice.equals("yes")) {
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
            edit_money.setText(SharedData.tejiaprice(dish, tmlc).Dish_SalePrice + "");
        }

        // Price-editable dishes get an enabled price field, and focus moves to it, after quantity.
        if (dish.Dish_PriceChange == 1) {//可以修改价格
            edit_money.setEnabled(true);
            edit_money.requestFocus();
            edit_money.setFocusable(true);
            edit_money.setFocusableInTouchMode(true);
        }
        // Weighed dishes show the weight row with 0 and the "number confirmed" box, and numOK
        // starts false until the box is ticked.
        if (dish.Dish_Weight == 1) {//计重菜品
            linertzs.setVisibility(View.VISIBLE);
            edit_tzs.setText("0");
            tv_tzs_title.setText("重量");
            linernumOK.setVisibility(View.VISIBLE);
            Numokstatus = false;
        } else {
            edit_tzs.setText("0");
            Numokstatus = true;
        }
        // A global setting can show the count row for every dish.
        if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isOpenTzs", false))) {//配置显示条数
            linertzs.setVisibility(View.VISIBLE);
        }
        final Spinner Spinner_dengjiao = (Spinner) entryView.findViewById(R.id.os_sp_dengjiao);
        // The serving spinner is filled through initDesc, and its selection comes from that
        // object's setValue.
        SimpleDialog.CustomDialogInit init = this.initDesc;
        init.init(entryView, R.id.os_sp_dengjiao);
        SimpleSpinner simpleSpinner = new SimpleSpinner(Spinner_dengjiao);
        simpleSpinner.setSelection(init.setValue());

        // The checkbox is the only thing in this dialog that changes Numokstatus after the initial
        // value set above.
        checknumOk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Numokstatus = isChecked;
            }
        });
        // Quantity minus. An empty field counts as 0. Values from 0 up to below 1 become 0 with a
        // toast, anything else drops by 1, for example 2.5 becomes 1.5 and 0.5 becomes 0.
        jiannum.setOnClickListener(new View.OnClickListener() {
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
                    num--;
                    edit_number.setText(CommonTool.getFormat(num));
                }
            }

        });
        // Quantity plus. An empty field is first set to 1 and then incremented, so it shows 2; 1.5
        // becomes 2.5.
        jianum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isEmpty(edit_number.getText().toString())) {
                    edit_number.setText("1");
                }
                Double num = Double.parseDouble(edit_number.getText().toString());
                num++;
                edit_number.setText(CommonTool.getFormat(num));
            }

        });
        // Count plus works on whole numbers parsed from the count field; an empty field shows a
        // toast and is left unchanged.
        jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edit_tzs.getText().toString().equals("")) {
                    CommonTool.showtoast(context, "不允许为空");
                    return;
                }
                int tmlnum = Integer.parseInt(edit_tzs.getText().toString());
                tmlnum++;
                edit_tzs.setText(tmlnum + "");
            }

        });
        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edit_tzs.getText().toString().equals("")) {
                    CommonTool.showtoast(context, "不允许为空");
                    return;
                }
                // Count minus stops at 0 with a toast instead of going negative.
                int tmlnum = Integer.parseInt(edit_tzs.getText().toString());
                if (tmlnum > 0) {
					tmlnum--;
                    edit_tzs.setText(tmlnum + "");
                } else {
                    CommonTool.showtoast(context, "条只数为0");
                }
            }
        });
        // Focus on the method field opens the grid picker. InitZf gets the current quantity and
        // price so the dialog can compute the surcharge; a field that cannot be parsed shows a
        // toast instead.
        OnFocusChangeListener zuofa_focuslistener = new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit_zuofa.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    try {
                        double num = Double.parseDouble(edit_number.getText().toString());
                        double money = Double.parseDouble(edit_money.getText().toString());
                        new InitZf(dish, num, money, edit_zuofa, edit_zfjiajia)
                                .execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonTool.showtoast(context, "数量或则重量不能为空");
                    }
                }
            }
        };
        edit_zuofa.setOnFocusChangeListener(zuofa_focuslistener);
        edit_kouwei.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit_kouwei.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    // The flavor dialog works on the master Kouwei array itself, so its state
                    // writes persist until the next reset.
                    FileArrayKouwei = new JSONArray();
                    FileArrayKouwei = Kouwei;
                    CreatKouWeiDialog(dish, edit_kouwei, edit_money);
                }
            }
        });
        // Focus on the unit field queries the server for this dish's units; GetUnit opens the
        // choice dialog only when some come back.
        edit_unit.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit_unit.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    new GetUnit(edit_unit, edit_money, dish).execute();

                }
            }
        });
        OnFocusChangeListener peiliao_focuslistener = new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit_peiliao.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);

                    // Opens the side-dish dialog seeded with the items already linked to DishGuid.
                    SelectPcDish(true, edit_peiliao, edit_name, edit_money, dish, DishGuid);
                }
            }
        };
        edit_peiliao.setOnFocusChangeListener(peiliao_focuslistener);
        //数量软键盘设置
        edit_number.setOnTouchListener(new OnTouchListener() {
            // Any touch selects all of the quantity text and opens the keyboard; returning true
            // consumes the event.
            public boolean onTouch(View v, MotionEvent event) {
                edit_number.requestFocus();
                edit_number.setFocusable(true);
                edit_number.setFocusableInTouchMode(true);
                edit_number.selectAll();
                InputTools.KeyBoard(edit_number, "open");
                return true;
            }
        });
        // When methods are chosen, the surcharge is computed again whenever the quantity changes,
        // because AllZuofa.getAddPriceValue takes quantity and price.
        edit_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // With no methods chosen the surcharge field is left as it is.
                    if (MultiChoiceId.size() != 0) {
                        //拼接已选做法id，重算做法加价
                        double num = Double.parseDouble(s.toString());
                        double money = Double.parseDouble(edit_money.getText().toString());
                        String zuofadata = "";
                        for (String id : MultiChoiceId) {
                            zuofadata += id + ",";
                        }
                        // For example quantity "2", price "30" and ids "a," give
                        // getAddPriceValue(FileArrayZuofa, "a,", 2, 30). Text that is not a number
                        // throws, and the catch leaves the old surcharge.
                        double realzfpirce = AllZuofa.getAddPriceValue(FileArrayZuofa, zuofadata, num, money);
                        edit_zfjiajia.setText(realzfpirce + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(entryView);
        builder.setCancelable(true);
        // Confirm writes the side-dish items first, then the main item built from the fields and
        // the shared selections, and finally adds it through doDiancai.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Side items go in before the main item, and AddPlMoney, set by SavePcDish,
                    // becomes the main item's pcmoney.
                    SavePcDish();
                    double jiajiamoney = 0;
                    String zfname = edit_zuofa.getText().toString();
                    String zfother = edit_other.getText().toString();
                    String namyde_name = dish.Dish_Customize == 1 ? edit_name.getText().toString() : dish.Dish_Name;
                    // Any side-dish text marks the main item with ifadddish 2, which TotalPrice
                    // still counts as a main item because it is not 1.
                    if (!edit_peiliao.getText().toString().equals("")) {
                        IfAddDish = 2;
                    }
                    // Price is parsed as a float, so a bad price, count or quantity throws and
                    // lands in the catch that shows the save-failed toast.
                    float baseprice = Float.parseFloat(edit_money.getText().toString());

                    // The count and surcharge fields are parsed as numbers too; an empty surcharge
                    // field counts as 0.
                    double tml = Double.parseDouble(edit_tzs.getText().toString());
                    double quantity = Double.parseDouble(edit_number.getText().toString());
                    if (!edit_zfjiajia.getText().toString().equals("")) {
                        jiajiamoney = Double.parseDouble(edit_zfjiajia.getText().toString());//做法加价
                    }
                    String zfkouwei = edit_kouwei.getText().toString();
                    // The serving option saved is the key of the spinner's selected entry.
                    String dengjiao = (String) new SimpleSpinner(Spinner_dengjiao).getSelectedSpinnerKey();
                    JSONObject order;
                    // The branches differ only in the extra price argument; every branch passes
                    // the same method, flavor, side-dish and guid fields.
                    if (SharedData.IfOpenTmprice.equals("yes")) {
                        if (!tmlc.equals("")) {
                            // Only when a TMLC price is found and the price is not editable is it
                            // passed as the extra price argument; every other case passes 0. The TMLC price is read again
                            // here, so it reflects the database at confirm time.
                            if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                                order = createLocalOrderItem1(SharedData.operatorId, dish, baseprice, namyde_name, staticzfid,
                                        statickouweiid, (quantity), dish.Dish_PriceChange == 1 ? 0 : usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice,
                                        jiajiamoney, namezuofa, namekouwei,
                                        dengjiao, false, tml, zfother, ifallzuofa,
                                        Numokstatus, dishunit, DishGuid, AddDishGuid, IfAddDish, edit_peiliao.getText().toString(), AddPlMoney);
                            Log.w("DIANCAN_FISH", "onClick: " + order);
                            } else {
                                order = createLocalOrderItem1(SharedData.operatorId, dish, baseprice, namyde_name, staticzfid,
                                        statickouweiid, (quantity), 0,
                                        jiajiamoney, namezuofa, namekouwei,
                                        dengjiao, false, tml, zfother, ifallzuofa,
                                        Numokstatus, dishunit, DishGuid, AddDishGuid, IfAddDish, edit_peiliao.getText().toString(), AddPlMoney);
                            }

                        } else {
                            order = createLocalOrderItem1(SharedData.operatorId, dish, baseprice, namyde_name, staticzfid,
                                    statickouweiid, (quantity), 0,
                                    jiajiamoney, namezuofa, namekouwei,
                                    dengjiao, false, tml, zfother, ifallzuofa,
                                    Numokstatus, dishunit, DishGuid, AddDishGuid, IfAddDish, edit_peiliao.getText().toString(), AddPlMoney);
                        }
                    } else {
                        order = createLocalOrderItem1(SharedData.operatorId, dish, baseprice, namyde_name, staticzfid,
                                statickouweiid, (quantity), 0,
                                jiajiamoney, namezuofa, namekouwei,
                                dengjiao, false, tml, zfother, ifallzuofa,
                                Numokstatus, dishunit, DishGuid, AddDishGuid, IfAddDish, edit_peiliao.getText().toString(), AddPlMoney);
                    }
                    // Customizable dishes do not mark the row as ordered, so they can be added
                    // again from the same row.
                    boolean addPOS = dish.Dish_Customize == 1;
                    boolean isadd = doDiancai(order, view, btnorder, addPOS);
                } catch (Exception e) {
                    CommonTool.showtoast(context, "保存失败,请确定是否有非法字符" + e.toString());
                }
            }
        });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // customDialog holds this dialog for now, but CreateUnitDialog and CreatZuofaDialog
        // reassign it to themselves before their own code dismisses it.
        customDialog = builder.create();
        customDialog.show();
        // Per-person dishes force the keyboard to stay visible on the quantity field; other dishes
        // go through InputTools.KeyBoard with an empty mode.
        if (dish.getDish_IsPerPerson() == 1) {
            InputTools.ShowKeyboard(edit_number);
            customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            InputTools.KeyBoard(edit_number, "");
        }
    }

	/**
	 * Turns PcList into stored side-dish items linked to the current DishGuid and leaves their
	 * total in AddPlMoney.
	 */
	void SavePcDish() {
		String pcdishname = "";
		double pcdishvalue = 0.0;
		for (int m = 0; m < PcList.size(); m++) {
			PcDish pcdish = PcList.get(m);

			// pcname and pcmoney carry running values, so each item holds the list so far. With A
			// at 5 x 2 and B at 3 x 1, A gets "A," and 10, B gets "A,B," and 13, and AddPlMoney
			// ends at 13.
			pcdishname += pcdish.getSelectDishName() + ",";
			pcdishvalue += pcdish.getSelectDishMoney()
					* Double.parseDouble(pcdish.getSelectDishNum());

			// The side dish's catalog entry supplies unit, type and cost; its price and count come
			// from the selection.
			Dish dish = SharedData.getDish(pcdish.getSelectDishID());
			// Saved with ifadddish 1 and adddishguid DishGuid, the side dish's price as both sale
			// price and surcharge, and the side dish's own guid as dishguid.
			JSONObject item = createLocalOrderItem1(SharedData.operatorId, dish,
					pcdish.getSelectDishMoney(), pcdish.getSelectDishName(),
					"", "", Double.parseDouble(pcdish.getSelectDishNum()),
					0.0f, pcdish.getSelectDishMoney(), "", "", "", false, 0.0,
					"", "", true, dish.JD_NAME, pcdish.getSelectDishGuid(),
					DishGuid, 1, pcdishname, pcdishvalue);
			// Side items are added one by one; a failed add is not checked here.
			localOrder.addJsonOrderItem(TaoCanTab.TaoCanSaveTag, item);
		}
		AddPlMoney = pcdishvalue;

	}

	/**
	 * Loads the side items already stored under DishGuid into PcList, opens PeiCaiDialog with
	 * them, and on confirm replaces PcList and rebuilds the side-dish text and AddDishGuid.
	 */
	void SelectPcDish(boolean flag, final EditText PeiLiaoName,
			final EditText PeiLiaoValue, final EditText PeiLiaoPrice,
			Dish dish, String DishGuid) {
		
			try {
				JSONArray array = localOrder
						.getJsonOrderItems(TaoCanTab.TaoCanSaveTag);
				if (array.length() != 0) {
					for (int m = 0; m < array.length(); m++) {
						JSONObject item = array.getJSONObject(m);
						// Only side items (ifadddish 1) whose adddishguid equals this DishGuid
						// belong to the dish being edited.
						if(item.getInt("ifadddish")==1){
							if(DishGuid.equals(item.getString("adddishguid"))){
								PcDish pcdish = new PcDish();
								pcdish.setSelectDishGuid(item.getString("dishguid"));
								pcdish.setSelectDishNum(item.getString("num"));
								pcdish.setSelectDishID(item.getString("ID"));
								pcdish.setSelectDishName(item.getString("name"));
								pcdish.setSelectDishMoney(item.getDouble("price"));
								// PcList is appended to, not cleared, so opening the dialog twice
								// before confirming lists the stored items twice.
								PcList.add(pcdish);						
							}		
						}	
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		

		final PeiCaiDialog dia = new PeiCaiDialog(context, PcList, dish.Dish_ID);
		dia.showDialog();
		// Cancelling only clears focus, so the next focus on the field opens the dialog again;
		// PcList keeps what was loaded.
		dia.setCancelListener(new PeiCaiDialog.CancelListener() {
			@Override
			public void cancel() {
				Log.e("取消时候", PcList.toString()+ "个");
				PeiLiaoName.clearFocus();
			}
		});
		
		
		dia.setOnSurelistener(new PeiCaiDialog.OnSureListener() {

			@Override
			public void onSure(List<PcDish> list) {
				Log.e("确定时候", list.size() + "个");
				String PcDishName = "";
				// AddDishGuid is rebuilt from the confirmed list alone.
				AddDishGuid = "";// 先清空之前的
				PcList.clear();
				PcList.addAll(list);

				for (int m = 0; m < list.size(); m++) {
					PcDish pcdish = list.get(m);

					// The field shows entries like "Ax2,Bx1,". AddPlMoney is not changed here;
					// SavePcDish computes it from PcList on save.
					PcDishName += pcdish.getSelectDishName() + "x"
							+ pcdish.getSelectDishNum() + ",";
					double money = pcdish.getSelectDishMoney()
							* Double.parseDouble(pcdish.getSelectDishNum())
							* 1;

					if (!AddDishGuid.contains(pcdish.getSelectDishGuid())) {
						AddDishGuid += pcdish.getSelectDishGuid() + ",";
					}

				}

				Log.e("确定时候AddDishGuid", AddDishGuid);

				// Setting the text and clearing focus marks the side dishes as edited, which
				// CreatDiaolg1's confirm reads.
				PeiLiaoName.setText("" + PcDishName);
				PeiLiaoName.clearFocus();
				iseditpeiliao = true;
			
			}
		});
	}

	/**
	 * Removes every stored side item linked to the given main dishguid; CreatDiaolg1 calls it
	 * before SavePcDish writes the new set, which avoids duplicates.
	 */
	void RemovePcDish(String dishguid) {
		try {
			JSONArray array = localOrder
					.getJsonOrderItems(TaoCanTab.TaoCanSaveTag);
			if (array.length() != 0) {
				for (int m = 0; m < array.length(); m++) {
					JSONObject item = array.getJSONObject(m);
					// Main items are never matched here, only items flagged 1.
					if(item.getInt("ifadddish")==1){
						if(dishguid.equals(item.getString("adddishguid"))){		
							localOrder.removeJsonOrderItem1(TaoCanTab.TaoCanSaveTag, item.getString("dishguid"));
						}		
					}	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建选择单位的对话框
	 */

	void CreateUnitDialog(Dish dishs, final EditText unitname,
			final EditText unityprice, final List<Base_DishUnit> DishUnits) {
		// Reuses the method grid layout with search, checkbox and all-methods row hidden, so the
		// grid shows only the server's units.
		LayoutInflater inflater;
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.zuofalist, null);// 显示内容
		GridView grid_unit = (GridView) view.findViewById(R.id.list_zuofa);
		serch_zuofa = (EditText) view.findViewById(R.id.serch_zuofa);
		CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
		LinearLayout line_Allzuofa = (LinearLayout) view
				.findViewById(R.id.linerallzuofa);

		serch_zuofa.setVisibility(View.GONE);
		cb.setVisibility(View.GONE);
		line_Allzuofa.setVisibility(View.GONE);
		grid_unit.setAdapter(new UnitAdapter(context, DishUnits));
		grid_unit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Picking a unit replaces the price with that unit's DishMoney and the unit name
				// with SharedData.getUnitNameByID(Unit_ID2).
				Base_DishUnit unit = DishUnits.get(arg2);

					unityprice.setText("" + unit.DishMoney);
				unitname.setText(SharedData.getUnitNameByID(unit.Unit_ID2));
				dishunit = SharedData.getUnitNameByID(unit.Unit_ID2);
				// customDialog is this unit dialog at this point, because it is assigned below
				// before any item can be clicked.
				customDialog.dismiss();

			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("选择单位");
		builder.setView(view);
		builder.setCancelable(true);
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		// Overwrites customDialog, which until now held the settings dialog.
		customDialog = builder.create();
		customDialog.show();

	}

	/**
	 * 创建选择做法的对话框
	 */

	void CreatZuofaDialog(Dish dishs, final EditText zuofa,
			final EditText zuofajiajia, double sellprice, double realprice,
			boolean f) {
		// Grid picker for methods. Checking items adds them to MultiChoiceId/Name; the confirm
		// button joins them into staticzfid and namezuofa and writes the surcharge computed from
		// quantity sellprice and price realprice.
		LayoutInflater inflater;
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.zuofalist, null);// 显示内容
		list_zuofa = (GridView) view.findViewById(R.id.list_zuofa);
		serch_zuofa = (EditText) view.findViewById(R.id.serch_zuofa);
		CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
		LinearLayout line_Allzuofa = (LinearLayout) view
				.findViewById(R.id.linerallzuofa);

		// Ticking "all methods" swaps in the whole catalog, keeping the dish's own AddMoneyPer,
		// and marks the current choices with state "0".
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					// getAllZuofa creates new objects, so previous "state" marks are lost; the
					// loop below restores them from MultiChoiceId.
					FileArrayZuofa = getAllZuofa(FileArrayZuofa);
					ifallzuofa = "yes";
					try {
						for (int m = 0; m < MultiChoiceId.size(); m++) {
							for (int i = 0; i < FileArrayZuofa.length(); i++) {
								JSONObject innerObj = (JSONObject) FileArrayZuofa
										.get(i);
								if (innerObj.getString("ZF_ID").equals(
										MultiChoiceId.get(m))) {
									innerObj.put("state", "0");
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
						
				
					
					// Each tick adds another search watcher on the same field, based on the full
					// catalog.
					serch_zuofa.addTextChangedListener(new Watcher(
							FileArrayZuofa));
					ZuofaAdapter adapter = new ZuofaAdapter(context,
							FileArrayZuofa);
					list_zuofa.setAdapter(adapter);
					line_Allzuofa.setVisibility(View.GONE);
					

				}

			}
		});

		// f is false when the dish has no methods of its own and the list already holds the
		// catalog, so the all-methods switch is hidden.
		if (!f) {
			line_Allzuofa.setVisibility(View.GONE);
		}
		// Reopening after "all methods" was chosen shows the catalog again, with earlier choices
		// marked.
		if (ifallzuofa.equals("yes")) {
			FileArrayZuofa = getAllZuofa(FileArrayZuofa);
		
			try {
				for (int m = 0; m < MultiChoiceId.size(); m++) {
					for (int i = 0; i < FileArrayZuofa.length(); i++) {
						JSONObject innerObj = (JSONObject) FileArrayZuofa
								.get(i);
						if (innerObj.getString("ZF_ID").equals(
								MultiChoiceId.get(m))) {
							innerObj.put("state", "0");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// ZF becomes the catalog too, so search filters the same list the grid shows.
			ZF = FileArrayZuofa;
			
			line_Allzuofa.setVisibility(View.GONE);
		}
		
		// Search filters ZF, which InitZf last built, and writes the matches into FileArrayZuofa.
		serch_zuofa.addTextChangedListener(new Watcher(ZF));
		ZuofaAdapter adapter = new ZuofaAdapter(context, FileArrayZuofa);
		list_zuofa.setAdapter(adapter);
		list_zuofa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {

					// Rows are looked up in FileArrayZuofa at the clicked position, which matches
					// because search writes its matches there.
					ViewHolder holder = (ViewHolder) arg1.getTag();
					final JSONObject jsonObject = (JSONObject) FileArrayZuofa
							.get(arg2);
					// 改变CheckBox的状态
					holder.check.toggle();
					// 将CheckBox的选中状况记录下来
					ZuofaAdapter.getIsSelected().put(arg2,
							holder.check.isChecked());
					// 调整选定条目
					if (holder.check.isChecked() == true) {
						// "0" marks a selected method; other code checks this value to draw ticks.
						jsonObject.put("state", "0");
						String zuofaname = jsonObject.getString("ZF_Name");
						String zuofaid = jsonObject.getString("ZF_ID");
						double money = jsonObject.getDouble("money");
						AddPriceTypeID = jsonObject.getString("type");

						MultiChoiceId.add(zuofaid);
						MultiChoiceName.add(zuofaname);

					} else {
						// 反之不选定条目
						if (holder.check.isChecked() == false) {
							String zuofaname = jsonObject.getString("ZF_Name");
							String zuofaid = jsonObject.getString("ZF_ID");
							double money = jsonObject.getDouble("money");
							// Unchecking removes the id and name by matching value from the two
							// lists.
							for (int m = 0; m < MultiChoiceId.size(); m++) {
								if (MultiChoiceId.get(m).equals(zuofaid))
									MultiChoiceId.remove(m);
							}
							for (int m = 0; m < MultiChoiceName.size(); m++) {
								if (MultiChoiceName.get(m).equals(zuofaname))
									MultiChoiceName.remove(m);
							}

						}

						for (int m = 0; m < PriceZuofa.size(); m++) {
							if (PriceZuofa.get(m) == addvalue)
								PriceZuofa.remove(PriceZuofa.get(m));
						}
						jsonObject.put("state", "1");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("选择做法");
		builder.setView(view);
		builder.setCancelable(true);

		// Confirm joins names and ids with trailing commas, for example "A,B," and "a,b,".
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				zuofa.clearFocus();
				try {

					String name = "";
					for (String zuofaname : MultiChoiceName) {
						name += zuofaname + ",";
					}
					String ID = "";
					for (String zuofaid : MultiChoiceId) {
						ID += zuofaid + ",";
					}
					double all = 0.0f;
					for (Double price : PriceZuofa)
						all += price;
					// These shared fields are what CreatDialog's confirm stores as zuofaid and
					// zuofaname.
					staticzfid = ID;
					namezuofa = name;
					zuofaprice = all;
					zuofa.setText(name);

					// The surcharge is computed from the selected ids over FileArrayZuofa with
					// quantity and price, as in the quantity watcher.
					zuofajiajia.setText("" + AllZuofa.getAddPriceValue(
							FileArrayZuofa, staticzfid, sellprice, realprice));
			
					// Dismisses this dialog, which it holds after the reassignment below.
					customDialog.dismiss();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		customDialog = builder.create();
		customDialog.show();

	}

	/**
	 * 创建选择口味的对话框
	 */

	void CreatKouWeiDialog(Dish dishs, final EditText kouwei,
			final EditText unitprice) {
		// List picker for flavors. Ticks update KouweiId/Name and the entry's state; confirm joins
		// them into namekouwei and statickouweiid, and cancel clears every flavor choice.
		LayoutInflater inflater;
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.kouweilist, null);// 显示内容
		serch_kouwei = (EditText) view.findViewById(R.id.serch_kouwei);

		list_kouwei = (ListView) view.findViewById(R.id.list_kouwei);
		// Search matches against Kouwei and replaces FileArrayKouwei, so clicked positions match
		// the filtered list.
		serch_kouwei.addTextChangedListener(new WatcherKouwei());
		KouweiAdapter adapter = new KouweiAdapter(context, FileArrayKouwei);
		list_kouwei.setAdapter(adapter);
		list_kouwei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {

					KwViewHolder holder = (KwViewHolder) arg1.getTag();
					final JSONObject jsonObj2 = (JSONObject) FileArrayKouwei
							.get(arg2);
					// State is first set to 1 and then to the outcome of the toggle below, so the
					// final value follows the checkbox.
					jsonObj2.put("state", "1");

					// 改变CheckBox的状态
					holder.checkkouwei.toggle();
					// 将CheckBox的选中状况记录下来
					KouweiAdapter.getIsSelected().put(arg2,
							holder.checkkouwei.isChecked());
					// 调整选定条目
					if (holder.checkkouwei.isChecked() == true) {
						jsonObj2.put("state", "0");
						String kouweiname = jsonObj2.getString("kw_name");
						String kouweiid = jsonObj2.getString("kw_id");
						KouweiId.add(kouweiid);
						KouweiName.add(kouweiname);
					} else {
						// 反之不选定条目
						if (holder.checkkouwei.isChecked() == false) {
							String kouweiname = jsonObj2.getString("kw_name");
							String kouweiid = jsonObj2.getString("kw_id");

							// Unticking removes the name and id by value from the parallel lists.
							for (int m = 0; m < KouweiName.size(); m++) {
								if (KouweiName.get(m).equals(kouweiname))
									KouweiName.remove(m);
							}
							for (int m = 0; m < KouweiId.size(); m++) {
								if (KouweiId.get(m).equals(kouweiid))
									KouweiId.remove(m);
							}

						}
						jsonObj2.put("state", "1");

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("选择口味");
		builder.setView(view);
		builder.setCancelable(true);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				kouwei.clearFocus();
				String kwname = "";
				for (String kouweiname : KouweiName) {
					kwname += kouweiname + ",";
				}
				// Stored names and ids end with commas, like "A,B,".
				namekouwei = kwname;
				String kwid = "";
				for (String kouweiid : KouweiId) {
					kwid += kouweiid + ",";
				}
				statickouweiid = kwid;
				kouwei.setText(namekouwei);

			}
		});

		// Cancel clears every flavor choice, not just the changes made in this dialog, and resets
		// every state to "1".
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				kouwei.clearFocus();
				try {
					for (int i = 0; i < FileArrayKouwei.length(); i++) {
						JSONObject innerObj = (JSONObject) FileArrayKouwei
								.get(i);
						innerObj.put("state", "1");

					}
					KouweiId.clear();
					KouweiName.clear();
					kouwei.setText("");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.create().show();

	}

    // 编辑套餐子菜的对话框：用订单项填充各字段，确定时把修改写回订单项
    void CreatDiaolg1(final Dish dish, final JSONObject jorderDish,
                      final EditText txtSearchKey) {
        // A local option list and initializer replace initDesc so setValue can return the item's
        // stored serving option.
        final CcFs allccfs = new CcFs("即", SharedData.cafsdish);
        SimpleDialog.CustomDialogInit init = new SimpleDialog.CustomDialogInit() {
            @Override
            public int init(View view, int id) {
                new SimpleSpinner(context).initSpinner(
                        (Spinner) view.findViewById(id), allccfs);
                return allccfs.size();
            }

            @Override
            public Object setValue() {
                try {
                    String s = jorderDish.getString("ccfsID");
                    // An empty stored ccfsID selects 0, meaning the first entry.
                    return Utils.isEmpty(s) ? 0 : s;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        };
        // Flavor states are reset before the stored flavors are marked again below.
        try {
            for (int i = 0; i < Kouwei.length(); i++) {
                JSONObject jsonobject = (JSONObject) Kouwei.get(i);
                jsonobject.put("state", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Side-dish and edit flags start clean; the panels rebuild PcList from stored items tied
        // to this item's dishguid.
        PcList = new ArrayList<PcDish>();// 配料数组
        list = new ArrayList<Pcenity>();
        AddPlMoney = 0;
        iseditzuofa = false;
        iseditpeiliao = false;
        AddDishGuid = "";
        LayoutInflater factory = LayoutInflater.from(context);
        final View view = factory.inflate(R.layout.diancai_setting, null);
        {
            View cancelButton = view.findViewById(R.id.btn_setting_cancel);
            View confirmButton = view.findViewById(R.id.btn_setting_confirm);
            if (cancelButton != null) cancelButton.setVisibility(View.GONE);
            if (confirmButton != null) confirmButton.setVisibility(View.GONE);
        }
        final TextView txtTitle = (TextView) view
                .findViewById(R.id.tv_dialog_title);
        final TextView txtdishtzs = (TextView) view
                .findViewById(R.id.tv_tzs_title);// 如果为重量，在点击套餐子菜时将套菜子框改为重量
        ImageView btnjia = (ImageView) view.findViewById(R.id.jia);
        ImageView btnjian = (ImageView) view.findViewById(R.id.jian);
        ImageView jiahanp = (ImageView) view.findViewById(R.id.jianum);
        ImageView jianhao = (ImageView) view.findViewById(R.id.jiannum);
        final EditText edit_name = (EditText) view.findViewById(R.id.edit_name);
        final EditText edit_kouwei = (EditText) view
                .findViewById(R.id.edit_kouwei);
        final EditText edit_zuofa = (EditText) view
                .findViewById(R.id.edit_zuofa);
        final EditText edit_number = (EditText) view
                .findViewById(R.id.os_et_zhongliang);
        final EditText edit_money = (EditText) view
                .findViewById(R.id.os_et_price);
        final EditText edit_tzs = (EditText) view.findViewById(R.id.os_et_tzs);
        final EditText edit_other = (EditText) view
                .findViewById(R.id.os_et_other);
        final EditText edit_jiajia = (EditText) view
                .findViewById(R.id.os_et_zfjiajia);
        LinearLayout linearname = (LinearLayout) view
                .findViewById(R.id.linername);
        CheckBox checknum = (CheckBox) view.findViewById(R.id.checknumOK);
        LinearLayout linernum = (LinearLayout) view.findViewById(R.id.linernumOK);
        final EditText edit_unit = (EditText) view.findViewById(R.id.edit_unit);

        final EditText edit_peiliao = (EditText) view
                .findViewById(R.id.edit_peiliao);
        // Tabs are wired before the fields are filled, so the method panel is the one visible at
        // first.
        initDishSettingTabs(view);
        if (txtTitle != null) {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(" " + dish.Dish_Name + "(" + dish.JD_NAME + ")");

        }
        edit_other.setFilters(CustomRegexFilter
                .getFiltersForOther("[a-zA-Z0-9_\\u4e00-\\u9fa5,，]+"));
        try {
            // Fields are filled from the stored item's keys; a missing key throws and skips the
            // rest of this block, leaving later fields empty.
            edit_number.setText(jorderDish.getString("num"));
            edit_money.setText(CommonTool.getFormat(jorderDish
                    .getDouble("price")));

            // Only customizable dishes show the free name row.
            if (dish.Dish_Customize != 1) {
                linearname.setVisibility(View.GONE);
                linearname.setFocusable(true);
            }
            edit_name.setText(jorderDish.getString("name"));
            // Method text is restored from "zuofaname" in every branch.
            if (dish.Dish_Customize == 1 || dish.Dish_Weight == 1) {
                edit_zuofa.setText(jorderDish.getString("zuofaname"));
            } else {
                if (jorderDish.getString("zuofaname") != "")
                    edit_zuofa.setText(jorderDish.getString("zuofaname"));
                else
                    edit_zuofa.setText("");
            }
            edit_kouwei.setText(jorderDish.getString("kouweiname"));
            edit_tzs.setText(jorderDish.getString("tzs"));
            edit_jiajia.setText(jorderDish.getString("zuofajiajia"));
            edit_unit.setText(jorderDish.getString("dishunit"));
            edit_peiliao.setText(jorderDish.getString("pcname"));
            // DishGuid becomes the stored item's guid, so side items linked to it are found and
            // replaced on confirm.
            DishGuid = jorderDish.getString("dishguid");
            if (jorderDish.has("qitayaoqiu")) {
                edit_other.setText(jorderDish.getString("qitayaoqiu"));
            }
            // Selection lists are emptied here, so preselection comes only from the stored ids
            // below.
            MultiChoiceId = new ArrayList<String>();// 存放作法的ID
            MultiChoiceName = new ArrayList<String>();
            KouweiName = new ArrayList<String>();
            KouweiId = new ArrayList<String>();
            // Stored ids like "a,b," split into ["a","b"], and each flavor whose kw_id matches is
            // preselected with state 0.
            String[] kouwei_id = jorderDish.getString("kouweiid").split(",");
            for (int i = 0; i < Kouwei.length(); i++) {
                JSONObject jsonobject = (JSONObject) Kouwei.get(i);
                for (String kouwei_id1 : kouwei_id) {
                    if (jsonobject.getString("kw_id").equals(kouwei_id1)) {
                        KouweiId.add(jsonobject.getString("kw_id"));// 口味的ID
                        KouweiName.add(jsonobject.getString("kw_name"));// 口味的name
                        jsonobject.put("state", 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the exact string "yes" in the stored item restores all-methods mode.
        if (jorderDish.has("ifallzuofa")
                && "yes".equals(jorderDish.optString("ifallzuofa"))) {
            ifallzuofa = "yes";// 是否整份作法；yes表示为整份
        } else {
            ifallzuofa = "";
        }
        // An item without "zuofaid" gives an empty string, so no method starts selected.
        String OldzuofaID = jorderDish.optString("zuofaid");
        // Must run after MultiChoiceId is emptied and ifallzuofa restored, so the chips and the
        // all-methods switch show the stored choice.
        initDishSettingInlineOptions(view, dish, edit_zuofa, edit_kouwei,
                edit_peiliao, edit_jiajia, edit_money, edit_number, OldzuofaID);

        edit_number.requestFocus();
        edit_number.setFocusable(true);
        edit_number.setFocusableInTouchMode(true);

        final EditText et_number = edit_number;
        // Touching quantity selects all of it and opens the keyboard; the event is consumed.
        edit_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_number.requestFocus();
                et_number.setFocusable(true);
                et_number.setFocusableInTouchMode(true);
                et_number.selectAll();
                InputTools.KeyBoard(et_number, "open");
                return true;
            }
        });

        if (dish.Dish_PriceChange == 1) {// 如果允许变价
            edit_money.setEnabled(true);
        }

        // Weighed dishes show the confirmation box and take numOK from the stored boolean; other
        // dishes are set to true.
        if (dish.Dish_Weight == 1) {
            txtdishtzs.setText("重量");
            linernum.setVisibility(View.VISIBLE);
            try {
                if (jorderDish.getBoolean("numOK")) {
                    checknum.setChecked(true);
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

        checknum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                Numokstatus = isChecked;
            }
        });
        if (dish.Dish_Customize == 1) {
            txtdishtzs.setText("重量/数量");
            edit_money.setEnabled(true);
            edit_name.setEnabled(true);
        }
        Spinner spcfs = (Spinner) view.findViewById(R.id.os_sp_dengjiao);
        try {
            // The spinner is filled first and then set from the stored ccfsID, or 0.
            init.init(view, R.id.os_sp_dengjiao);
            new SimpleSpinner(spcfs).setSelection(init.setValue());
            // Quantity plus here treats an empty field as 0, so it shows 1.
            jiahanp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Utils.isEmpty(et_number.getText().toString()))
                        et_number.setText("0");
                    // Focus is cleared after each step so the keyboard does not stay on the field.
                    Double k = Double.valueOf(et_number.getText().toString());
                    k++;
                    et_number.setText(CommonTool.getFormat(k));
                    et_number.clearFocus();// 去除焦点
                }

            });

            jianhao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isEmpty(et_number.getText().toString()))
                        et_number.setText("0");
                    Double k = Double.parseDouble(et_number.getText().toString());
                    // Minus sets values from 0 up to below 1 to 0 and otherwise subtracts 1, for
                    // example 3 becomes 2.
                    if (k >= 0 && k < 1.0) {
                        et_number.setText("0");
                    } else {
                        k--;
                        et_number.setText(CommonTool.getFormat(k));
                    }
                    et_number.clearFocus();// 去除焦点
                }

            });


            // The count buttons step whole numbers; minus stops at 0 with a toast.
            btnjia.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (edit_tzs.getText().toString().equals("")) {
                        CommonTool.showtoast(context, "不允许为空");
                    } else {
                        int t = Integer.parseInt(edit_tzs.getText().toString());
                        t = t + 1;
                        edit_tzs.setText("" + t);
                    }
                }
            });
            btnjian.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (edit_tzs.getText().toString().equals("")) {
                        CommonTool.showtoast(context, "不允许为空");
                    } else {
                        int t = Integer.parseInt(edit_tzs.getText().toString());
                        if (t > 0) {
                            t = t - 1;
                            edit_tzs.setText("" + t);
                        } else {
                            CommonTool.showtoast(context, "条只数为0");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.showLogWithLineNum(5,e.toString());
        }

        // Focus on the method field opens the older grid picker with the stored method ids;
        // UpdateZuoFa keeps any choice already made in the inline chips.
        edit_zuofa.setOnFocusChangeListener(new View.OnFocusChangeListener() {// 作法
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {// 有焦点
                    edit_zuofa.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    try {
                        // The stored "a,b," splits into ["a","b"]. A quantity or price that cannot
                        // be parsed shows the toast instead.
                        String[] zuofaid = jorderDish.getString("zuofaid")
                                .split(",");// 以逗号为准分为数组;
                        boolean ifallzufaStatus = jorderDish.has("ifallzuofa") && jorderDish.getString("ifallzuofa").equals("yes");// 是否整份
                        double num = Double.parseDouble(edit_number.getText().toString());
                        double money = Double.parseDouble(edit_money.getText().toString());
                        new UpdateZuoFa(dish, ifallzufaStatus, edit_zuofa, edit_jiajia, num, money,zuofaid).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonTool.showtoast(context, "数量或者重量不能为空");
                    }
                }
            }
        });

        // Side-dish focus opens PeiCaiDialog for this item's guid; the first argument tells
        // whether the field was empty.
        edit_peiliao.setOnFocusChangeListener(new View.OnFocusChangeListener() {// 配料
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {// 有焦点
                    edit_peiliao.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    SelectPcDish(edit_peiliao.getText().toString().equals(""),
                            edit_peiliao, edit_name, edit_money, dish, DishGuid);
                }

            }
        });

        // The flavor dialog again works on the master Kouwei array, whose states were restored
        // above.
        edit_kouwei.setOnFocusChangeListener(new View.OnFocusChangeListener() {// 口味
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {// 有焦点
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
                if (hasFocus) {// 有焦点
                    edit_unit.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);

                    //  弹出单位选择框
                    new GetUnit(edit_unit, edit_money, dish).execute();

                }
            }
        });


        // The surcharge is recomputed on quantity changes only while methods are chosen, as in
        // CreatDialog.
        edit_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (MultiChoiceId.size() != 0) {
                        double num = Double.parseDouble(s.toString());
                        double price = Double.parseDouble(edit_money.getText().toString());
                        String zuofaid = "";
                        for (String aMultiChoiceId : MultiChoiceId) {
                            zuofaid = zuofaid + aMultiChoiceId + ",";
                        }
                        // Uses the current quantity and price, for example 2 and 30, with the
                        // joined ids.
                        double zzprice = AllZuofa.getAddPriceValue(FileArrayZuofa,zuofaid,num,price);
                        edit_jiajia.setText("" + zzprice);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(true);
        // Confirm rewrites the side items, then copies every edited field into the stored
        // JSONObject and saves it with updateJsonOrderItem.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The side-dish panel refills PcList from stored items when it is built, so an
                    // item with side dishes reaches this branch; removing the old linked items
                    // first keeps SavePcDish from storing them twice.
                    if (iseditpeiliao || !PcList.isEmpty()) {
                        RemovePcDish(DishGuid);
                    }
                    // Writes PcList again as side items under DishGuid and sets AddPlMoney.
                    SavePcDish();
                    String dishname = "";
                    // Only customizable dishes take the edited name; others keep the catalog name.
                    if (dish.Dish_Customize == 1) {
                        dishname = edit_name.getText().toString();// 获取名字
                    } else {
                        dishname = dish.Dish_Name;
                    }
                    String zuofa = "";
                    String kouwei = "";
                    String yaoqiu = "";
                    String kouweiID = "";
                    String zuofaID = "";
                    yaoqiu = edit_other.getText().toString();
                    // The surcharge field is the source of the stored "zuofajiajia"; empty means
                    // 0.
                    double addprice = 0;// 加价
                    if (!edit_jiajia.getText().toString().equals("")) {
                        addprice = Double.parseDouble(edit_jiajia.getText()
                                .toString());
                    }
                    float price = Float.parseFloat(edit_money.getText()
                            .toString());
                    float tzs = Float.parseFloat(edit_tzs.getText().toString());
                    double num = Double.parseDouble(edit_number.getText()
                            .toString());
                    // zuofaprice is stored below as zuofajiajia, so whatever the surcharge field
                    // shows is what is saved.
                    zuofaprice = addprice;
                    String ccfs = (String) new SimpleSpinner(spcfs)
                            .getSelectedSpinnerKey();// 获取等角
                    // 数量保存
                    jorderDish.put("num", num);
                    // Price and count are stored as floats parsed from the fields.
                    jorderDish.put("price", price);
                    jorderDish.put("ccfsID", ccfs);
                    jorderDish.put("tzs", tzs);
                    jorderDish.put("numOK", Numokstatus);
                    jorderDish.put("dishunit",edit_unit.getText().toString());
                    // Side-dish fields change only after a side-dish edit; non-empty text also
                    // resets ifadddish to 0.
                    if (iseditpeiliao) {// 配料
                        jorderDish.put("pcname", edit_peiliao.getText()
                                .toString());
                        jorderDish.put("pcmoney", AddPlMoney);
                        // An item marked 2 by CreatDialog becomes 0 here once its side dishes are
                        // edited again.
                        if (!edit_peiliao.getText().toString().equals(""))
                            jorderDish.put("ifadddish", 0);
                        jorderDish.put("adddishguid", AddDishGuid);
                    }

                    // Methods are taken from the chips only after a method edit; otherwise the
                    // stored id and name strings stay.
                    if (iseditzuofa) {
                        zuofaID = "";
                        for (String aMultiChoiceId : MultiChoiceId) {
                            zuofaID = zuofaID + aMultiChoiceId + ",";
                        }

                        zuofa = "";
                        for (String aMultiChoiceName : MultiChoiceName) {
                            zuofa = zuofa + aMultiChoiceName + ",";
                        }


                    } else {
                        zuofaID = jorderDish.getString("zuofaid");
                        zuofa = jorderDish.getString("zuofaname");

                    }

                    // Flavors are always rebuilt from the lists that were preselected from the
                    // stored ids.
                    for (String aKouweiId : KouweiId) {
                        kouweiID = kouweiID + aKouweiId + ",";
                    }
                    for (String aKouweiName : KouweiName) {
                        kouwei = kouwei + aKouweiName + ",";
                    }
                    // The free-text requirement is added to the flavor names: "A," plus "B" gives
                    // "A,B,", and no flavors plus "B" gives "B,".
                    if (kouwei != null && !TextUtils.isEmpty(kouwei)) {
                        if (yaoqiu != null && !TextUtils.isEmpty(yaoqiu))
                            kouwei = kouwei + yaoqiu + ",";
                    } else {
                        if (yaoqiu != null && !TextUtils.isEmpty(yaoqiu))
                            kouwei = yaoqiu + ",";
                    }
                    jorderDish.put("zuofaname", zuofa);// 把做法名字加入
                    jorderDish.put("zuofaid", zuofaID);
                    jorderDish.put("kouweiname", kouwei);// 把口味名字加入
                    jorderDish.put("kouweiid", kouweiID);
                    jorderDish.put("zuofajiajia", zuofaprice);// 把作法加价加入
                    jorderDish.put("name", dishname);// 把菜名字加入
                    jorderDish.put("qitayaoqiu", yaoqiu);
                    // ifallzuofa is saved so the next edit reopens in the same catalog mode.
                    jorderDish.put("ifallzuofa", ifallzuofa);
                    // The store finds the item to replace; a false result shows the failure toast
                    // and skips the total refresh.
                    if (!localOrder.updateJsonOrderItem(
                            TaoCanTab.TaoCanSaveTag, jorderDish)) {
                        CommonTool.showtoast(context, "修改失败");
                    } else {
                        CommonTool.showtoast(context, "修改成功");
                        TotalPrice();// 刷新一下界面的价格
                        // After 200 ms the search field gets or loses the soft keyboard: numeric
                        // input or the "xitong" input style shows it, any other style hides it.
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                InputMethodManager m = (InputMethodManager) txtSearchKey
                                        .getContext().getSystemService(
                                                Context.INPUT_METHOD_SERVICE);
                                if (SharedData.InputStyle != null) {
                                    if (SharedData.InputStyle.equals("number")
                                            || AndroidUtils
                                            .getGlobalSetting(context,
                                                    "Input_Style").equals(
                                                    "xitong")) {

                                        m.showSoftInput(txtSearchKey,
                                                InputMethodManager.SHOW_FORCED);
                                    } else {
                                        m.hideSoftInputFromWindow(
                                                txtSearchKey.getWindowToken(), 0);
                                    }
                                } else {
                                    m.hideSoftInputFromWindow(
                                            txtSearchKey.getWindowToken(), 0);
                                }
                            }
                        };
                        Timer timer1 = new Timer();
                        // The task runs on the Timer's background thread.
                        timer1.schedule(task, 200);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // The dialog is shown before its window is changed and the footer bound, so the
        // AlertDialog buttons exist by then.
        AlertDialog mDialog = builder.create();
        mDialog.show();
        configureDishSettingDialogWindow(mDialog);
        // Hides the built-in buttons and the quantity stepper row, and routes the layout's footer
        // to them.
        bindDishSettingFooter(view, mDialog, "返回", "确定", true);
        InputTools.KeyBoard(edit_number, "");
    }

    /**
     * Wires the three tab headers to switchDishSettingTab and selects the method tab. A layout
     * without any of the six tab views is left unwired.
     */
    private void initDishSettingTabs(View view) {
        final TextView tabZuofa = view.findViewById(R.id.tab_zuofa);
        final TextView tabKouwei = view.findViewById(R.id.tab_kouwei);
        final TextView tabPeicai = view.findViewById(R.id.tab_peicai);
        final View panelZuofa = view.findViewById(R.id.panel_zuofa);
        final View panelKouwei = view.findViewById(R.id.panel_kouwei);
        final View panelPeicai = view.findViewById(R.id.panel_peicai);
        final View linerOther = view.findViewById(R.id.linerother);
        final View ccfsSection = view.findViewById(R.id.layout_ccfs_section);
        if (tabZuofa == null || tabKouwei == null || tabPeicai == null
                || panelZuofa == null || panelKouwei == null || panelPeicai == null) {
            return;
        }
        tabZuofa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai,
                        panelZuofa, panelKouwei, panelPeicai,
                        linerOther, ccfsSection, 0);
            }
        });
        tabKouwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai,
                        panelZuofa, panelKouwei, panelPeicai,
                        linerOther, ccfsSection, 1);
            }
        });
        tabPeicai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai,
                        panelZuofa, panelKouwei, panelPeicai,
                        linerOther, ccfsSection, 2);
            }
        });
        switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai,
                panelZuofa, panelKouwei, panelPeicai,
                linerOther, ccfsSection, 0);
    }

    /**
     * Turns the dialog into a bottom sheet: transparent, slide animation, full width and 80
     * percent of the screen height, with the keyboard hidden and pan mode.
     */
    private void configureDishSettingDialogWindow(AlertDialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // For example a 2000-pixel-tall screen gives 1600 pixels.
        int windowHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.8f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);

        // The content frame and the dialog root are stretched to the same height so the layout
        // fills the window instead of wrapping its content.
        View contentView = window.findViewById(android.R.id.content);
        if (contentView != null) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            if (params != null) {
                params.height = windowHeight;
                contentView.setLayoutParams(params);
            }
            contentView.setMinimumHeight(windowHeight);
            contentView.setPadding(0, 0, 0, 0);
        }

        View rootView = window.findViewById(R.id.layout_diancai_setting_root);
        if (rootView != null) {
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            if (params != null) {
                params.height = windowHeight;
                rootView.setLayoutParams(params);
            }
            rootView.setMinimumHeight(windowHeight);
        }

        // Keeps the keyboard hidden when the dialog opens and pans instead of resizing when it
        // does appear.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Hides the AlertDialog's own buttons and their bar, and makes the layout's footer views click
     * them, so the listeners given to the builder still run.
     */
    private void bindDishSettingFooter(View view, final AlertDialog dialog, String leftText, String rightText,
                                       final boolean hideNumberStepper) {
        if (view == null || dialog == null) {
            return;
        }
        final TextView btnLeft = view.findViewById(R.id.btn_setting_cancel);
        final TextView btnRight = view.findViewById(R.id.btn_setting_confirm);
        final View numberStepper = view.findViewById(R.id.linerzhongliang);
        // Labels are applied only for non-empty text.
        if (btnLeft != null && !TextUtils.isEmpty(leftText)) {
            btnLeft.setText(leftText);
        }
        if (btnRight != null && !TextUtils.isEmpty(rightText)) {
            btnRight.setText(rightText);
        }

        // Deferred into a Runnable because AlertDialog creates its buttons only when it is shown;
        // before that getButton returns null.
        final Runnable applyBinding = new Runnable() {
            @Override
            public void run() {
                Button webDialogLeft = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                Button webDialogRight = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (webDialogLeft != null) {
                    webDialogLeft.setVisibility(View.GONE);
                    // The whole button bar is collapsed to zero height so it takes no space under
                    // the footer.
                    View parent = (View) webDialogLeft.getParent();
                    if (parent != null) {
                        parent.setVisibility(View.GONE);
                        ViewGroup.LayoutParams params = parent.getLayoutParams();
                        if (params != null) {
                            params.height = 0;
                            parent.setLayoutParams(params);
                        }
                    }
                }
                if (webDialogRight != null) {
                    webDialogRight.setVisibility(View.GONE);
                }
                // When asked, the quantity stepper row is hidden too.
                if (hideNumberStepper && numberStepper != null) {
                    numberStepper.setVisibility(View.GONE);
                }
                if (btnLeft != null) {
                    btnLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (webDialogLeft != null) {
                                // performClick runs the negative listener registered on the
                                // builder, which also dismisses the dialog.
                                webDialogLeft.performClick();
                            } else {
                                // Without a negative button the footer just dismisses.
                                dialog.dismiss();
                            }
                        }
                    });
                }
                if (btnRight != null) {
                    btnRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (webDialogRight != null) {
                                webDialogRight.performClick();
                            }
                        }
                    });
                }
            }
        };

        // Runs now if the dialog is already showing; otherwise waits for onShow.
        if (dialog.isShowing()) {
            applyBinding.run();
        } else {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    applyBinding.run();
                }
            });
        }
    }

    /**
     * Highlights the tab for index 0 (methods), 1 (flavors) or 2 (side dishes) and shows only its
     * panel; the requirement row and serving section are hidden on the side-dish tab.
     */
    private void switchDishSettingTab(TextView tabZuofa, TextView tabKouwei, TextView tabPeicai,
                                      View panelZuofa, View panelKouwei, View panelPeicai,
                                      View linerOther, View ccfsSection,
                                      int index) {
        tabZuofa.setSelected(index == 0);
        tabKouwei.setSelected(index == 1);
        tabPeicai.setSelected(index == 2);
        panelZuofa.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        panelKouwei.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        panelPeicai.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        if (linerOther != null) {
            linerOther.setVisibility(index == 2 ? View.GONE : View.VISIBLE);
        }
        if (ccfsSection != null) {
            ccfsSection.setVisibility(index == 2 ? View.GONE : View.VISIBLE);
        }
    }

    private String formatDishNumDisplay(double num) {
        return CommonTool.getFormat(num);
    }

    /**
     * Each option scroll view that exists gets the touch guard, so vertical drags scroll the panel
     * rather than the dialog.
     */
    private void initDishSettingOptionScrolls(final View view) {
        bindDishSettingOptionScroll(view.findViewById(R.id.scroll_zuofa_options));
        bindDishSettingOptionScroll(view.findViewById(R.id.scroll_kouwei_options));
        bindDishSettingOptionScroll(view.findViewById(R.id.scroll_peicai_options));
    }

    /**
     * Anything that is not a ScrollView, including null, is skipped.
     */
    private void bindDishSettingOptionScroll(final View scrollView) {
        if (!(scrollView instanceof ScrollView)) {
            return;
        }
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleOptionTouchInterception(scrollView, event);
                // Returning false lets the scroll view process the event normally after the guard.
                return false;
            }
        });
    }

    /**
     * On DOWN and MOVE every ancestor is told not to intercept, so the inner view keeps the
     * gesture; on UP or CANCEL the ban is lifted again.
     */
    private void handleOptionTouchInterception(View childView, MotionEvent event) {
        boolean disallowIntercept = event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE;
        ViewParent parent = childView.getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
            parent = parent.getParent();
        }
    }

    /**
     * Applied to chips and rows so taps inside nested scrolling reach them.
     */
    private void bindOptionItemTouchGuard(View itemView) {
        if (itemView == null) {
            return;
        }
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleOptionTouchInterception(v, event);
                return false;
            }
        });
    }

    /**
     * Builds the inline method, flavor, side-dish and serving choices and wires the all-methods
     * switch; zsl is a comma-separated list of method ids to preselect.
     */
    private void initDishSettingInlineOptions(View dialogView, final Dish dish,
                                              final EditText editZuofa, EditText editKouwei, EditText editPeiliao,
                                              EditText editJiaJia, EditText editMoney, EditText editNum, String zsl) {
        initDishSettingOptionScrolls(dialogView);
        final LinearLayout zuofaContainer = dialogView.findViewById(R.id.container_zuofa_options);
        final LinearLayout kouweiContainer = dialogView.findViewById(R.id.container_kouwei_options);
        final LinearLayout peicaiContainer = dialogView.findViewById(R.id.container_peicai_options);
        // Returns quietly when the layout lacks any of the three containers.
        if (zuofaContainer == null || kouweiContainer == null || peicaiContainer == null) {
            return;
        }

        buildInlineZuofaOptions(dialogView, zuofaContainer, dish, editZuofa, editJiaJia, editMoney, editNum, zsl);
        buildInlineKouweiOptions(dialogView, kouweiContainer, editKouwei);
        buildInlinePeicaiOptions(dialogView, peicaiContainer, dish, editPeiliao);
        // Serving chips mirror the spinner; they are built only if the spinner already has an
        // adapter.
        initDishSettingCcfsOptions(dialogView);

        final Switch switchAll = (Switch) dialogView.findViewById(R.id.switch_all);
        if (switchAll != null) {
            // The switch starts in the restored or reset catalog mode.
            switchAll.setChecked("yes".equals(ifallzuofa));
            switchAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Switching on lists the whole catalog at catalog prices; passing an empty
                        // array means no dish-specific prices are kept.
                        FileArrayZuofa = getAllZuofa(new JSONArray());
                        ifallzuofa = "yes";
                    } else {
                        // Switching off rebuilds the dish's own methods from SharedData.dishzuofa.
                        FileArrayZuofa = dishzuofa(dish);
                        ifallzuofa = "";
                    }
                    LinearLayout currentContainer = dialogView.findViewById(R.id.container_zuofa_options);
                    if (currentContainer != null) {
                        try {
                            // Rebuilt arrays carry no states, so current choices are marked with
                            // "0" again before the chips are drawn.
                            for (int i = 0; i < MultiChoiceId.size(); i++) {
                                for (int j = 0; j < FileArrayZuofa.length(); j++) {
                                    JSONObject jsonObject = (JSONObject) FileArrayZuofa.get(j);
                                    if (jsonObject.getString("ZF_ID").equals(MultiChoiceId.get(i))) {
                                        jsonObject.put("state", "0");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The current search text is reused so switching modes does not drop the
                        // filter.
                        EditText editSearch = dialogView.findViewById(R.id.et_zuofa_search);
                        String filterText = editSearch == null || editSearch.getText() == null
                                ? ""
                                : editSearch.getText().toString();
                        renderGroupedZuofaOptions(currentContainer, FileArrayZuofa, filterText,
                                editZuofa, editJiaJia, editMoney, editNum);
                    }
                }
            });
        }
    }

    /**
     * Prepares the dish's method list, or the catalog with dish prices, preselects methods, wires
     * search and draws the chips grouped by type.
     */
    private void buildInlineZuofaOptions(View dialogView, final LinearLayout container, final Dish dish,
                                         final EditText editZuofa, final EditText editJiaJia,
                                         final EditText editMoney, final EditText editNum,
                                         String zsl) {
        container.removeAllViews();
        // A null result becomes an empty list, which shows the "no methods" text.
        JSONArray dishZuofa = dishzuofa(dish);
        if (dishZuofa == null) {
            dishZuofa = new JSONArray();
        }
        // In all-methods mode the catalog keeps any dish-specific AddMoneyPer from dishZuofa.
        FileArrayZuofa = "yes".equals(ifallzuofa) ? getAllZuofa(dishZuofa) : dishZuofa;
        // Must follow the FileArrayZuofa assignment because it marks states on that array.
        applySelectedZuofaState(zsl);

        // Method chips are not paged, so the pager row is hidden.
        View pagerView = dialogView.findViewById(R.id.layout_zuofa_pager);
        if (pagerView != null) {
            pagerView.setVisibility(View.GONE);
        }

        final EditText editSearch = dialogView.findViewById(R.id.et_zuofa_search);
        if (editSearch != null) {
            // The previous watcher is kept in the search field's tag and removed first, so
            // building again does not stack watchers that redraw twice.
            Object oldWatcher = editSearch.getTag();
            if (oldWatcher instanceof TextWatcher) {
                editSearch.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every keystroke redraws from FileArrayZuofa, read when the watcher runs, so
                    // it follows the all-methods switch.
                    renderGroupedZuofaOptions(container, FileArrayZuofa, s == null ? "" : s.toString(),
                            editZuofa, editJiaJia, editMoney, editNum);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            editSearch.addTextChangedListener(watcher);
            editSearch.setTag(watcher);
        }

        renderGroupedZuofaOptions(container, FileArrayZuofa,
                editSearch == null ? "" : editSearch.getText().toString(),
                editZuofa, editJiaJia, editMoney, editNum);
        // Fills the method text and surcharge fields from the preselection.
        syncZuofaSelection(editZuofa, editJiaJia, editMoney, editNum);
    }

    /**
     * Draws the methods that match the filter, grouped by ZFLX_ID in first-seen order, each group
     * a title plus rows of three chips; a tap toggles the method and redraws.
     */
    private void renderGroupedZuofaOptions(final LinearLayout container, final JSONArray sourceArray,
                                           String filterText, final EditText editZuofa, final EditText editJiaJia,
                                           final EditText editMoney, final EditText editNum) {
        // Empty input, or a filter that matches nothing, shows a single "no methods" line.
        container.removeAllViews();
        if (sourceArray == null || sourceArray.length() == 0) {
            addEmptyZuofaView(container);
            return;
        }

        // Type names come from stored settings plus fallbacks, so every group gets a title.
        final LinkedHashMap<String, String> typeNameMap = buildZuofaTypeNameMap(sourceArray);
        final LinkedHashMap<String, List<JSONObject>> groupedMap = new LinkedHashMap<>();
        // Matching is a case-insensitive substring test after trimming, for example "gb" matches
        // quick code "GB" plus any name.
        final String keyword = filterText == null ? "" : filterText.trim().toLowerCase();

        try {
            for (int i = 0; i < sourceArray.length(); i++) {
                final JSONObject jsonObject = sourceArray.getJSONObject(i);
                String quickCode = jsonObject.optString("quickcode");
                String name = jsonObject.optString("ZF_Name");
                String searchText = (quickCode + name).toLowerCase();
                if (!TextUtils.isEmpty(keyword) && !searchText.contains(keyword)) {
                    continue;
                }
                // Methods with no type id fall into the "" group.
                String typeId = jsonObject.optString("ZFLX_ID");
                if (TextUtils.isEmpty(typeId)) {
                    typeId = "";
                }
                if (!groupedMap.containsKey(typeId)) {
                    groupedMap.put(typeId, new ArrayList<JSONObject>());
                }
                groupedMap.get(typeId).add(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (groupedMap.size() == 0) {
            addEmptyZuofaView(container);
            return;
        }

        int groupIndex = 0;
        for (Map.Entry<String, List<JSONObject>> entry : groupedMap.entrySet()) {
            final List<JSONObject> groupList = entry.getValue();
            if (groupList == null || groupList.size() == 0) {
                continue;
            }
            TextView titleView = new TextView(context);
            // A type without a name is titled "做法".
            String typeName = typeNameMap.get(entry.getKey());
            titleView.setText(TextUtils.isEmpty(typeName) ? "做法" : typeName);
            titleView.setTextColor(0xFF666666);
            titleView.setTextSize(15);
            titleView.getPaint().setFakeBoldText(true);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every group after the first gets a 14dp gap above its title.
            if (groupIndex > 0) {
                titleParams.topMargin = dp(14);
            }
            titleParams.bottomMargin = dp(10);
            container.addView(titleView, titleParams);

            LinearLayout rowContainer = new LinearLayout(context);
            rowContainer.setOrientation(LinearLayout.VERTICAL);
            final List<View> chipViews = new ArrayList<View>();
            for (int i = 0; i < groupList.size(); i++) {
                final JSONObject jsonObject = groupList.get(i);
                final String id = jsonObject.optString("ZF_ID");
                final String name = jsonObject.optString("ZF_Name");
                // The tick state comes from MultiChoiceId, not from the JSON "state".
                final boolean selected = MultiChoiceId.contains(id);
                double money = jsonObject.optDouble("money", 0);
                // A surcharge above 0 adds a second line like "+5"; free methods show only the
                // name.
                String moneyText = money > 0 ? "+" + CommonTool.formatMoneyString(money) : "";
                TextView chipView = createInlineOptionChip(selected,
                        TextUtils.isEmpty(moneyText) ? name : (name + "\n" + moneyText));
                // The tag holds the lower-case search text, though search here filters the JSON
                // data directly.
                chipView.setTag((jsonObject.optString("quickcode") + name).toLowerCase());
                chipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping flips membership in the shared lists; the contains checks keep
                        // ids and names unique.
                        boolean newSelected = !MultiChoiceId.contains(id);
                        try {
                            jsonObject.put("state", newSelected ? "0" : "1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (newSelected) {
                            if (!MultiChoiceId.contains(id)) {
                                MultiChoiceId.add(id);
                            }
                            if (!MultiChoiceName.contains(name)) {
                                MultiChoiceName.add(name);
                            }
                        } else {
                            MultiChoiceId.remove(id);
                            MultiChoiceName.remove(name);
                        }
                        // Marks the edit so CreatDiaolg1's confirm saves the chip choice instead
                        // of the stored one.
                        iseditzuofa = true;
                        syncZuofaSelection(editZuofa, editJiaJia, editMoney, editNum);
                        // Redraws the whole container so every chip's look matches the new
                        // selection.
                        renderGroupedZuofaOptions(container, sourceArray, keyword,
                                editZuofa, editJiaJia, editMoney, editNum);
                    }
                });
                chipViews.add(chipView);
            }
            populateOptionRows(rowContainer, chipViews, 3);
            container.addView(rowContainer);
            groupIndex++;
        }
    }

    /**
     * Maps type id to display name: "" to the default label, the ids stored under "BaseZuoFaType"
     * to their names, and any other id seen in the data to a fallback.
     */
    private LinkedHashMap<String, String> buildZuofaTypeNameMap(JSONArray sourceArray) {
        LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();
        result.put("", "默认类型");
        // The stored JSON list is read from SharedPreferences; an empty or missing value gives no
        // named types.
        List<BaseZuoFaType> baseTypes = CommonTool.ConverList(
                (String) SharedPreferencesUtil.getData("BaseZuoFaType", ""), BaseZuoFaType.class);
        if (baseTypes != null) {
            for (int i = 0; i < baseTypes.size(); i++) {
                BaseZuoFaType item = baseTypes.get(i);
                result.put(item.getUID(), item.getTypeName());
            }
        }
        // Ids missing from the stored types still get a title, "默认类型" for empty ids and "做法" for
        // the rest.
        try {
            for (int i = 0; i < sourceArray.length(); i++) {
                JSONObject jsonObject = sourceArray.getJSONObject(i);
                String typeId = jsonObject.optString("ZFLX_ID");
                if (!result.containsKey(typeId)) {
                    result.put(typeId, TextUtils.isEmpty(typeId) ? "默认类型" : "做法");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Placeholder text added when there is nothing to show.
     */
    private void addEmptyZuofaView(LinearLayout container) {
        TextView emptyText = new TextView(context);
        emptyText.setText("暂无做法");
        emptyText.setTextColor(0xFF999999);
        emptyText.setTextSize(13);
        container.addView(emptyText);
    }

    /**
     * Marks each method "0" when it is already chosen or listed in zsl, and "1" otherwise, adding
     * the newly found ones to the shared lists.
     */
    private void applySelectedZuofaState(String zsl) {
        List<String> selectedIds = splitIds(zsl);
        for (int i = 0; i < FileArrayZuofa.length(); i++) {
            try {
                JSONObject jsonObject = FileArrayZuofa.getJSONObject(i);
                String id = jsonObject.optString("ZF_ID");
                String name = jsonObject.optString("ZF_Name");
                // zsl "a,,b," yields ["a","b"], so empty pieces never match.
                boolean selected = MultiChoiceId.contains(id) || selectedIds.contains(id);
                // "0" marks a selected entry, "1" an unselected one
                jsonObject.put("state", selected ? "0" : "1");
                if (selected && !MultiChoiceId.contains(id)) {
                    MultiChoiceId.add(id);
                }
                if (selected && !MultiChoiceName.contains(name)) {
                    MultiChoiceName.add(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Rebuilds staticzfid, namezuofa and the surcharge from the shared lists. Callers pass the
     * price field as editdishnum and the quantity field as editdishName, so the call below gets
     * quantity then price.
     */
    private void syncZuofaSelection(EditText editzuofa,EditText editzuofaprice,EditText editdishnum,EditText editdishName){
        StringBuilder builder = new StringBuilder();
        StringBuilder builder2 = new StringBuilder();
        for(String s : MultiChoiceName) {
            builder.append(s);
            builder.append(",");
        }
        for(String s : MultiChoiceId) {
            builder2.append(s);
            builder2.append(",");
        }
        // Both joined strings end with a comma, such as "a,b,".
        staticzfid = builder2.toString();
        namezuofa = builder.toString();
        editzuofa.setText(namezuofa);
        // The surcharge stays 0 when nothing is chosen or a field cannot be parsed.
        double d=0;
        try {
            double dishNameValue = Double.parseDouble(editdishName.getText().toString());
            double DishNum =Double.parseDouble(editdishnum.getText().toString());
            // For quantity 2, price 30 and ids "a," this calls getAddPriceValue(FileArrayZuofa,
            // "a,", 2, 30).
            if(!TextUtils.isEmpty(builder2.toString())){
                d=AllZuofa.getAddPriceValue(FileArrayZuofa,builder2.toString(),dishNameValue,DishNum);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The same value goes to zuofaprice, addvalue and the surcharge field.
        zuofaprice=d;
        addvalue=d;
        editzuofaprice.setText(d+"");
    }
    // 口味选择
    private void buildInlineKouweiOptions(
            final View view,
            LinearLayout listViewzuofa,
            final EditText editkouwei) {
        // Builds one chip per flavor, ticked when its id is chosen, then wires search and paging
        // with three columns.
        listViewzuofa.removeAllViews();
        // Kouwei is rebuilt only when it is missing.
        if (this.Kouwei == null) {
            this.Kouwei = dishkouwei();
        }
        // The chips read and write the master array's JSONObjects directly.
        this.FileArrayKouwei = this.Kouwei;
        List<View> kouweiViews = new ArrayList<>();

        for (int j = 0; j < this.FileArrayKouwei.length(); ++j) {
            try {
                JSONObject jsonDataj = this.FileArrayKouwei.getJSONObject(j);
                final String kouweiid = jsonDataj.optString("kw_id");
                final String kouweiname = jsonDataj.optString("kw_name");
                // State is rewritten from KouweiId so the chips and JSON agree with the restored
                // selection.
                boolean havevalue = this.KouweiId.contains(kouweiid);
                jsonDataj.put("state", havevalue ? "0" : "1");

                final TextView kouweitext = createInlineOptionChip(havevalue, kouweiname);
                // The tag is the name, and search matches on it.
                kouweitext.setTag(kouweiname);
                kouweitext.setOnClickListener(
                        new android.view.View.OnClickListener() {
                            public void onClick(View v) {
                                // A tap flips membership and restyles only this chip; flavor chips
                                // are not redrawn, so paging and filtering stay as they are.
                                boolean havevalue = !KouweiId.contains(kouweiid);
                                try {
                                    jsonDataj.put("state", havevalue ? "0" : "1");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (havevalue) {
                                    if (!KouweiId.contains(kouweiid)) {
                                        KouweiId.add(kouweiid);
                                    }
                                    if (!KouweiName.contains(kouweiname)) {
                                        KouweiName.add(kouweiname);
                                    }
                                } else {
                                    KouweiId.remove(kouweiid);
                                    KouweiName.remove(kouweiname);
                                }
                                updateInlineOptionChipStyle(kouweitext, havevalue);
                                syncKouweiSelection(editkouwei);
                            }
                        });
                kouweiViews.add(kouweitext);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        EditText etSearch = view.findViewById(R.id.et_kouwei_search);
        // Flavors use the pager views, three columns and the default page size of 12.
        bindOptionSearch(etSearch, listViewzuofa, view.findViewById(R.id.layout_kouwei_pager), (TextView) view.findViewById(R.id.btn_kouwei_prev), (TextView) view.findViewById(R.id.tv_kouwei_page), (TextView) view.findViewById(R.id.btn_kouwei_next), kouweiViews, 3);
        // Fills the flavor text field from the restored selection.
        syncKouweiSelection(editkouwei);
    }

    /**
     * Joins the chosen flavor names and ids with trailing commas into the shared fields and shows
     * the names.
     */
    private void syncKouweiSelection(EditText editkouwei) {
        StringBuilder builder = new StringBuilder();
        StringBuilder builder2 = new StringBuilder();
        for(String s : KouweiName) {
            builder.append(s);
            builder.append(",");
        }
        for(String s : KouweiId) {
            builder2.append(s);
            builder2.append(",");
        }
        namekouwei = builder.toString();
        statickouweiid = builder2.toString();

        editkouwei.setText(namekouwei);
    }

    /**
     * Lists the side dishes linked to this dish, each with name, price and a minus and plus
     * stepper, already filled with the counts stored under DishGuid.
     */
    private void buildInlinePeicaiOptions(
            final View view,
            LinearLayout listViewzuofa,
            Dish pccd,
            final EditText editpeiliao) {
        listViewzuofa.removeAllViews();

        // Candidates reuse the guid and count of any side item already stored for DishGuid.
        List<PcDish>  listpdall = buildPeicaiCandidateList(pccd.Dish_ID, DishGuid);
        View pagerLayout = view.findViewById(R.id.layout_peicai_pager);
        if (pagerLayout != null) {
            pagerLayout.setVisibility(View.GONE);
        }

        // With no linked side dishes the panel shows only a placeholder.
        if(listpdall.size()==0) {
            TextView emptyView = new TextView(context);
            emptyView.setText("暂无配菜可选");
            emptyView.setTextColor(0xFF999999);
            emptyView.setTextSize(13);
            listViewzuofa.addView(emptyView);
            return;
        }

        List<View> peicaiViews = new ArrayList<>();
        for (int j = 0; j < listpdall.size(); j++) {
            final PcDish pcDish = listpdall.get(j);
            final LinearLayout itemLayout = new LinearLayout(context);
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);
            itemLayout.setPadding(dp(18), dp(16), dp(18), dp(16));
            itemLayout.setBackgroundResource(R.drawable.bg_diancai_setting_peicai_item);
            // The tag is the name so search can filter rows.
            itemLayout.setTag(pcDish.getSelectDishName());

            TextView nameText = new TextView(context);
            nameText.setText(pcDish.getSelectDishName());
            nameText.setTextSize(16);
            nameText.setTextColor(0xFF202020);
            nameText.setSingleLine(true);
            nameText.setEllipsize(TextUtils.TruncateAt.END);
            itemLayout.addView(nameText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            TextView priceText = new TextView(context);
            priceText.setText("¥" + CommonTool.formatMoneyString(pcDish.getSelectDishMoney().doubleValue()));
            priceText.setTextColor(0xFFFF6A00);
            priceText.setTextSize(15);
            priceText.getPaint().setFakeBoldText(true);
            LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            priceParams.leftMargin = dp(12);
            priceParams.rightMargin = dp(14);
            itemLayout.addView(priceText, priceParams);

            LinearLayout stepperLayout = new LinearLayout(context);
            stepperLayout.setOrientation(LinearLayout.HORIZONTAL);
            stepperLayout.setGravity(Gravity.CENTER_VERTICAL);
            stepperLayout.setBackgroundResource(R.drawable.bg_diancai_setting_stepper_bottom);
            TextView subView = createPeicaiStepperButton("-", R.drawable.bg_diancai_setting_stepper_side_left);
            // The stepper shows the candidate's count, "0" when not yet chosen.
            final TextView valueView = createPeicaiCountView(pcDish.getSelectDishNum());
            TextView addView = createPeicaiStepperButton("+", R.drawable.bg_diancai_setting_stepper_side_right);
            LinearLayout.LayoutParams stepperParams = new LinearLayout.LayoutParams(dp(132), dp(40));
            stepperLayout.addView(subView, new LinearLayout.LayoutParams(dp(40), ViewGroup.LayoutParams.MATCH_PARENT));
            stepperLayout.addView(createPeicaiStepperDivider(), new LinearLayout.LayoutParams(dp(1), ViewGroup.LayoutParams.MATCH_PARENT));
            stepperLayout.addView(valueView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            stepperLayout.addView(createPeicaiStepperDivider(), new LinearLayout.LayoutParams(dp(1), ViewGroup.LayoutParams.MATCH_PARENT));
            stepperLayout.addView(addView, new LinearLayout.LayoutParams(dp(40), ViewGroup.LayoutParams.MATCH_PARENT));
            itemLayout.addView(stepperLayout, stepperParams);
            // Sets the row background and formats the count text.
            updateInlinePeicaiItemStyle(itemLayout, valueView, pcDish);

            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plus and minus change the count by 1 and rebuild the side-dish selection.
                    changeInlinePeicaiNum(listpdall, pcDish, 1, itemLayout, valueView, editpeiliao);
                }
            });
            subView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeInlinePeicaiNum(listpdall, pcDish, -1, itemLayout, valueView, editpeiliao);
                }
            });
            peicaiViews.add(itemLayout);
        }

        EditText etSearch = view.findViewById(R.id.et_peicai_search);
        // One column with no pager views, so every matching row is shown and the page size of 4
        // has no effect.
        bindOptionSearch(etSearch, listViewzuofa, null, null, null, null, peicaiViews, 1, 4);
        // Refills PcList, AddDishGuid and AddPlMoney from the stored counts without rewriting the
        // field text unless side dishes were edited.
        syncPeicaiSelection(listpdall, editpeiliao, false);
    }

    /**
     * Builds the side-dish candidates for a dish from the local database, each with count "0", or
     * with the guid and count of a side item already stored under addDishGuid.
     */
    private List<PcDish> buildPeicaiCandidateList(String dishUid, String addDishGuid) {
        List<PcDish> resultList = new ArrayList<>();
        List<PcDish> selectedList = getSelectedPcDishList(addDishGuid);
        // Joins Dish with PeiCaiRelateModel on Dish_ID = PeiCaiUID, keeping side dishes (IsPeiCai
        // 1) linked to this dish's DishUID.
        List<Dish> dbPcList = SQLite.select()
                .from(Dish.class)
                .innerJoin(PeiCaiRelateModel.class)
                .on(Dish_Table.Dish_ID.eq(PeiCaiRelateModel_Table.PeiCaiUID))
                .where(Dish_Table.IsPeiCai.eq(1))
                .and(PeiCaiRelateModel_Table.DishUID.eq(dishUid))
                .queryList();
        if (CommonTool.isNull(dbPcList)) {
            return resultList;
        }
        for (Dish item : dbPcList) {
            PcDish pcDish = new PcDish();
            // A new guid is made for each candidate so a first-time choice can be stored as a new
            // item.
            pcDish.setSelectDishGuid(CommonTool.NewGuid());
            pcDish.setSelectDishID(item.Dish_ID);
            pcDish.setSelectDishName(item.Dish_Name);
            pcDish.setSelectDishMoney(item.Dish_SalePrice);
            pcDish.setSelectDishNum("0");
            // A match reuses the stored guid and count, so saving again keeps the side item's
            // identity.
            for (int i = 0; i < selectedList.size(); i++) {
                PcDish selected = selectedList.get(i);
                if (selected.getSelectDishID().equals(pcDish.getSelectDishID())) {
                    pcDish.setSelectDishGuid(selected.getSelectDishGuid());
                    pcDish.setSelectDishNum(selected.getSelectDishNum());
                    break;
                }
            }
            resultList.add(pcDish);
        }
        return resultList;
    }

    /**
     * Reads the stored side items linked to addDishGuid; an empty guid returns an empty list.
     */
    private List<PcDish> getSelectedPcDishList(String addDishGuid) {
        List<PcDish> selectedList = new ArrayList<>();
        if (TextUtils.isEmpty(addDishGuid)) {
            return selectedList;
        }
        try {
            JSONArray jsonArray = localOrder.getJsonOrderItems(TaoCanTab.TaoCanSaveTag);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // optInt and optString make items without these keys count as non-matching instead
                // of throwing.
                if (jsonObject.optInt("ifadddish") == 1 && addDishGuid.equals(jsonObject.optString("adddishguid"))) {
                    PcDish pcDish = new PcDish();
                    pcDish.setSelectDishGuid(jsonObject.optString("dishguid"));
                    pcDish.setSelectDishID(jsonObject.optString("ID"));
                    pcDish.setSelectDishName(jsonObject.optString("name"));
                    pcDish.setSelectDishMoney(jsonObject.optDouble("price"));
                    pcDish.setSelectDishNum(jsonObject.optString("num"));
                    selectedList.add(pcDish);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectedList;
    }

    /**
     * Adds offset to a side dish's count and clamps at 0, so 0 minus 1 stays 0 and 1.5 plus 1 is
     * 2.5; a count that cannot be parsed is treated as 0.
     */
    private void changeInlinePeicaiNum(List<PcDish> listpdall, PcDish pcDish, int offset, View itemLayout, TextView valueView, EditText editpeiliao) {
        double num = 0.0;
        try {
            num = Double.parseDouble(pcDish.getSelectDishNum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        double result = num + offset;
        if (result < 0.0) {
            result = 0.0;
        }
        pcDish.setSelectDishNum(formatDishNumDisplay(result));
        updateInlinePeicaiItemStyle(itemLayout, valueView, pcDish);
        // Marks the edit so the text field and CreatDiaolg1's confirm take the new counts.
        iseditpeiliao = true;
        syncPeicaiSelection(listpdall, editpeiliao, true);
    }

    /**
     * Rebuilds PcList, AddDishGuid and AddPlMoney from candidates with a count above 0. For A at 5
     * x 2 and B at 3 x 1 the text is "Ax2,Bx1," and AddPlMoney is 13.
     */
    private void syncPeicaiSelection(List<PcDish> listpdall, EditText editpeiliao, boolean force) {
        StringBuilder sbpeicai = new StringBuilder();
        AddDishGuid = "";
        AddPlMoney = 0.0;
        PcList.clear();
        for (int j = 0; j < listpdall.size(); j++) {
            PcDish selected = listpdall.get(j);
            double num = 0.0;
            try {
                num = Double.parseDouble(selected.getSelectDishNum());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Candidates with count 0 are left out, which is how a side dish is deselected.
            if (num > 0.0) {
                PcDish pcDish = new PcDish();
                pcDish.setSelectDishGuid(selected.getSelectDishGuid());
                pcDish.setSelectDishID(selected.getSelectDishID());
                pcDish.setSelectDishName(selected.getSelectDishName());
                pcDish.setSelectDishMoney(selected.getSelectDishMoney());
                pcDish.setSelectDishNum(selected.getSelectDishNum());
                PcList.add(pcDish);
                sbpeicai.append(selected.getSelectDishName()).append("x").append(formatDishNumDisplay(num)).append(",");
                AddPlMoney += selected.getSelectDishMoney() * num;
                // The substring check keeps a guid from being added twice.
                if (!AddDishGuid.contains(selected.getSelectDishGuid())) {
                    AddDishGuid += selected.getSelectDishGuid() + ",";
                }
            }
        }
        // The first build passes false, so stored text stays until the user changes a count.
        if (force || iseditpeiliao) {
            editpeiliao.setText(sbpeicai.toString());
        }
    }

    /**
     * Builds a method or flavor chip at a fixed 34dp height with up to two lines, so a name plus a
     * surcharge line fits.
     */
    private TextView createInlineOptionChip(boolean selected, String text) {
        TextView chipView = new TextView(context);
        chipView.setText(text);
        chipView.setGravity(Gravity.CENTER);
        chipView.setTextSize(14);
        chipView.setIncludeFontPadding(false);
        chipView.setMinHeight(dp(34));
        chipView.setMaxHeight(dp(34));
        chipView.setPadding(dp(8), dp(1), dp(8), dp(1));
        chipView.setSingleLine(false);
        chipView.setMaxLines(2);
        updateInlineOptionChipStyle(chipView, selected);
        // Chips get the touch guard so taps work inside the nested scroll.
        bindOptionItemTouchGuard(chipView);
        return chipView;
    }

    /**
     * Serving chips are larger single-line chips with the same selected and normal styles.
     */
    private TextView createCcfsOptionChip(boolean selected, String text) {
        TextView chipView = new TextView(context);
        chipView.setText(text);
        chipView.setGravity(Gravity.CENTER);
        chipView.setTextSize(18);
        chipView.setSingleLine(true);
        chipView.setIncludeFontPadding(false);
        chipView.setMinHeight(dp(34));
        chipView.setMaxHeight(dp(34));
        chipView.setPadding(dp(8), 0, dp(8), 0);
        updateInlineOptionChipStyle(chipView, selected);
        bindOptionItemTouchGuard(chipView);
        return chipView;
    }

    /**
     * Selected chips use the highlighted background and orange text; others use the normal
     * background and dark text.
     */
    private void updateInlineOptionChipStyle(TextView chipView, boolean selected) {
        chipView.setBackgroundResource(selected ? R.drawable.bg_diancai_setting_chip_selected : R.drawable.bg_diancai_setting_chip_normal);
        chipView.setTextColor(selected ? 0xFFFF6A00 : 0xFF202020);
    }

    /**
     * Makes one end of the side-dish stepper with its own background.
     */
    private TextView createPeicaiStepperButton(String text, int bgRes) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFF666666);
        textView.setTextSize(22);
        textView.setBackgroundResource(bgRes);
        textView.setIncludeFontPadding(false);
        return textView;
    }

    /**
     * Count label in the middle of the stepper.
     */
    private TextView createPeicaiCountView(String value) {
        TextView countView = new TextView(context);
        countView.setText(value);
        countView.setGravity(Gravity.CENTER);
        countView.setTextColor(0xFF202020);
        countView.setTextSize(14);
        countView.setBackgroundColor(Color.TRANSPARENT);
        return countView;
    }

    /**
     * A 1dp line between the stepper parts.
     */
    private View createPeicaiStepperDivider() {
        View divider = new View(context);
        divider.setBackgroundColor(0xFFE6E6E6);
        return divider;
    }

    /**
     * Resets the row style and shows the count formatted by CommonTool.getFormat, with 0 for text
     * that cannot be parsed.
     */
    private void updateInlinePeicaiItemStyle(View itemLayout, TextView valueView, PcDish pcDish) {
        double num = 0.0;
        try {
            num = Double.parseDouble(pcDish.getSelectDishNum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemLayout.setBackgroundResource(R.drawable.bg_diancai_setting_peicai_item);
        valueView.setText(formatDishNumDisplay(num));
        valueView.setTextColor(0xFF202020);
    }

    /**
     * Uses a page size of 12.
     */
    private void bindOptionSearch(final EditText etSearch, final LinearLayout container, final View pagerLayout, final TextView prevView, final TextView pageView, final TextView nextView, final List<View> sourceViews, final int columnCount) {
        bindOptionSearch(etSearch, container, pagerLayout, prevView, pageView, nextView, sourceViews, columnCount, 12);
    }

    /**
     * Draws the unfiltered options once, clears the search field and redraws on each text change.
     */
    private void bindOptionSearch(final EditText etSearch, final LinearLayout container, final View pagerLayout, final TextView prevView, final TextView pageView, final TextView nextView, final List<View> sourceViews, final int columnCount, final int pageSize) {
        if (container == null) {
            return;
        }
        // Drawn before the watcher is added, so clearing the search text below does not draw a
        // second time.
        renderFilteredOptions(container, pagerLayout, prevView, pageView, nextView, sourceViews, "", columnCount, pageSize);
        if (etSearch == null) {
            return;
        }
        etSearch.setText("");
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                renderFilteredOptions(container, pagerLayout, prevView, pageView, nextView, sourceViews, s == null ? "" : s.toString(), columnCount, pageSize);
            }
        });
    }

    /**
     * Keeps the views whose tag text, or else their own text, contains the trimmed lower-case
     * keyword; an empty keyword keeps every view. The result goes to the pager.
     */
    private void renderFilteredOptions(LinearLayout container, View pagerLayout, TextView prevView, TextView pageView, TextView nextView, List<View> sourceViews, String keyword, int columnCount, int pageSize) {
        List<View> filteredViews = new ArrayList<>();
        String filterText = keyword == null ? "" : keyword.trim().toLowerCase();
        for (int i = 0; i < sourceViews.size(); i++) {
            View itemView = sourceViews.get(i);
            if (TextUtils.isEmpty(filterText)) {
                filteredViews.add(itemView);
                continue;
            }
            String content = null;
            // The tag wins over the visible text, so rows such as side-dish layouts can be
            // searched by name.
            if (itemView.getTag() != null) {
                content = itemView.getTag().toString();
            } else if (itemView instanceof TextView) {
                content = ((TextView) itemView).getText().toString();
            }
            if (!TextUtils.isEmpty(content) && content.toLowerCase().contains(filterText)) {
                filteredViews.add(itemView);
            }
        }
        setupOptionPager(container, pagerLayout, prevView, pageView, nextView, filteredViews, columnCount, pageSize);
    }

    /**
     * Mirrors the serving spinner's entries as chips in rows of three and keeps the spinner
     * selection in step with chip taps.
     */
    private void initDishSettingCcfsOptions(View view) {
        final Spinner spDengjiao = view.findViewById(R.id.os_sp_dengjiao);
        final LinearLayout layoutCcfsOptions = view.findViewById(R.id.layout_ccfs_options);
        // Nothing is built if the layout lacks the views or the spinner has no adapter yet.
        if (spDengjiao == null || layoutCcfsOptions == null || spDengjiao.getAdapter() == null) {
            return;
        }
        layoutCcfsOptions.removeAllViews();
        // A negative spinner position (nothing selected) is treated as 0.
        final int pos = spDengjiao.getSelectedItemPosition() < 0 ? 0 : spDengjiao.getSelectedItemPosition();
        int selectedPos = pos;
        // the "即" item, when present, is selected by default
        for (int i = 0; i < spDengjiao.getAdapter().getCount(); i++) {
            Object value = spDengjiao.getAdapter().getItem(i);
            if (value != null && "即".equals(value.toString())) {
                selectedPos = i;
                break;
            }
        }
        // The spinner is moved to the chosen default so it and the chips agree.
        spDengjiao.setSelection(selectedPos);
        List<View> chipViews = new ArrayList<>();
        for (int i = 0; i < spDengjiao.getAdapter().getCount(); i++) {
            Object value = spDengjiao.getAdapter().getItem(i);
            final int position = i;
            // Chips are created in adapter order, so the nth chip stands for spinner position n.
            TextView chipView = createCcfsOptionChip(position == selectedPos, value == null ? "" : value.toString());
            chipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spDengjiao.setSelection(position);
                    // Both the spinner and the chip looks change, so the saved value is whatever
                    // the spinner holds.
                    updateCcfsChipSelection(layoutCcfsOptions, position);
                }
            });
            chipViews.add(chipView);
        }
        // Serving chips use a 54dp height.
        populateOptionRows(layoutCcfsOptions, chipViews, 3, 54);
    }

    /**
     * Restyles the chips by counting them in row order so the counter matches spinner positions.
     */
    private void updateCcfsChipSelection(LinearLayout container, int selectedPos) {
        if (container == null) {
            return;
        }
        int index = 0;
        for (int rowIndex = 0; rowIndex < container.getChildCount(); rowIndex++) {
            View child = container.getChildAt(rowIndex);
            if (!(child instanceof ViewGroup)) {
                continue;
            }
            ViewGroup row = (ViewGroup) child;
            for (int i = 0; i < row.getChildCount(); i++) {
                View itemView = row.getChildAt(i);
                // Filler cells are plain Views, not TextViews, so they are skipped and do not
                // shift the count.
                if (!(itemView instanceof TextView) || itemView instanceof EditText) {
                    continue;
                }
                updateInlineOptionChipStyle((TextView) itemView, index == selectedPos);
                index++;
            }
        }
    }

    /**
     * Shows options in rows of columnCount; when there is more than one page and all pager views
     * exist, it pages them pageSize at a time with previous and next buttons.
     */
    private void setupOptionPager(final LinearLayout container, View pagerRow,
                                  final TextView prevBtn, final TextView pageIndicator, final TextView nextBtn,
                                  final List<View> optionViews, final int columnCount, final int pageSize) {
        if (container == null) {
            return;
        }
        // No options clears the container and hides the pager.
        if (optionViews == null || optionViews.size() == 0) {
            container.removeAllViews();
            if (pagerRow != null) {
                pagerRow.setVisibility(View.GONE);
            }
            return;
        }
        // For example 25 options with 12 per page give 3 pages.
        final int totalPages = (int) Math.ceil(optionViews.size() * 1.0f / pageSize);
        // Without pager views every option is shown at once in 54dp rows.
        if (pagerRow == null || prevBtn == null || pageIndicator == null || nextBtn == null) {
            populateOptionRows(container, optionViews, columnCount, 54);
            return;
        }
        // One page hides the pager and shows everything in 54dp rows; paged views use the 42dp
        // default below.
        if (totalPages <= 1) {
            pagerRow.setVisibility(View.GONE);
            populateOptionRows(container, optionViews, columnCount, 54);
            return;
        }
        pagerRow.setVisibility(View.VISIBLE);
        // A one-element array so the click listeners and the render task can change the page.
        final int[] currentPage = new int[]{0};
        // Renders the option views of the current page and refreshes the pager controls
        final Runnable renderPageRunnable = new Runnable() {
            @Override
            public void run() {
                // Page 2 of 25 options with 12 per page covers indexes 24 to 25, so one chip.
                int fromIndex = currentPage[0] * pageSize;
                int toIndex = Math.min(fromIndex + pageSize, optionViews.size());
                // The page slice is copied into a new list before drawing.
                populateOptionRows(container, new ArrayList<View>(optionViews.subList(fromIndex, toIndex)), columnCount);
                pageIndicator.setText((currentPage[0] + 1) + "/" + totalPages);
                updatePagerButtonState(prevBtn, currentPage[0] > 0);
                updatePagerButtonState(nextBtn, currentPage[0] < totalPages - 1);
            }
        };
        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks past the first or last page do nothing.
                if (currentPage[0] <= 0) {
                    return;
                }
                currentPage[0] -= 1;
                renderPageRunnable.run();
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage[0] >= totalPages - 1) {
                    return;
                }
                currentPage[0] += 1;
                renderPageRunnable.run();
            }
        });
        renderPageRunnable.run();
    }

    /**
     * Disabled buttons are dimmed to 45 percent opacity and grey text.
     */
    private void updatePagerButtonState(TextView btn, boolean enabled) {
        if (btn == null) {
            return;
        }
        btn.setEnabled(enabled);
        btn.setAlpha(enabled ? 1.0f : 0.45f);
        btn.setTextColor(enabled ? 0xFF666666 : 0xFFBBBBBB);
    }

    /**
     * Rows default to 42dp.
     */
    private void populateOptionRows(LinearLayout container, List<View> itemViews, int columns) {
        populateOptionRows(container, itemViews, columns, 42);
    }

    /**
     * Lays the views out in rows of equal-weight cells with 8dp gaps; empty placeholder Views fill
     * the last row so items keep the same width. Seven items in three columns give rows of 3, 3
     * and 1 plus 2 fillers.
     */
    private void populateOptionRows(LinearLayout container, List<View> itemViews, int columns, int buttonHeightDp) {
        container.removeAllViews();
        if (itemViews == null || itemViews.size() == 0) {
            return;
        }
        for (int start = 0; start < itemViews.size(); start += columns) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setBaselineAligned(false);
            // Rows get the touch guard too, so gaps between chips do not start a dialog scroll.
            bindOptionItemTouchGuard(row);
            LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (start > 0) {
                rowLp.topMargin = dp(8);
            }
            row.setLayoutParams(rowLp);
            for (int column = 0; column < columns; column++) {
                LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(
                        0,
                        dp(buttonHeightDp),
                        1.0f);
                if (column < columns - 1) {
                    itemLp.rightMargin = dp(8);
                }
                int index = start + column;
                if (index < itemViews.size()) {
                    View itemView = itemViews.get(index);
                    // A view can have only one parent, so it is taken out of its old row before
                    // being added.
                    ViewParent parent = itemView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(itemView);
                    }
                    row.addView(itemView, itemLp);
                } else {
                    row.addView(new View(context), itemLp);
                }
            }
            container.addView(row);
        }
    }

    /**
     * Splits on commas and drops empty pieces: "a,,b," gives ["a","b"], and null or "" gives an
     * empty list.
     */
    private List<String> splitIds(String value) {
        List<String> result = new ArrayList<String>();
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        String[] array = value.split(",");
        for (int i = 0; i < array.length; i++) {
            if (!TextUtils.isEmpty(array[i])) {
                result.add(array[i]);
            }
        }
        return result;
    }

    /**
     * Converts dp to pixels, rounding to nearest: 14dp at density 2.0 is 28 pixels and 17dp at 1.5
     * is 26.
     */
    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Builds the list of methods for one dish from SharedData.dishzuofa, writing quickcode, money,
     * type and ZFLX_ID into its entries so the chips and pricing can read them.
     */
    public JSONArray dishzuofa(Dish dish) {
        JSONArray JsonArray = new JSONArray();
        AllZuofaArray = new JSONArray();
        try {
            // Two data shapes: when the text contains "IfZuoFa" the entries carry their own quick
            // code and price type, otherwise these come from the matching catalog entry.
            if (SharedData.dishzuofa.toString().contains("IfZuoFa")) {
                for (int i = 0; i < SharedData.dishzuofa.length(); i++) {
                    JSONObject small = SharedData.dishzuofa.getJSONObject(i);
                    // Only entries flagged "1" are used in that shape.
                    if (small.getString("IfZuoFa").equals("1")) {
                        small.put("quickcode", small.getString("QuickCode"));
                        small.put("money", small.getString("AddMoneyPer"));
                        small.put("type", small.getString("AddPriceTypeID"));
                        // Entries are kept only for this dish; the added keys stay on the shared
                        // SharedData JSONObjects.
                        if (dish.Dish_ID.equals(small.getString("Dish_ID")))
                            JsonArray.put(small);
                    }
                }
            } else {
                for (int i = 0; i < SharedData.dishzuofa.length(); i++) {
                    JSONObject small = (JSONObject) SharedData.dishzuofa.get(i);
                    for (int j = 0; j < SharedData.allZuofa.size(); j++) {
                        ZuoFa Z = SharedData.allZuofa.get(j);
                        // The first catalog match by ZF_ID supplies quick code and price type; the
                        // price still comes from the entry's AddMoneyPer.
                        if (small.getString("ZF_ID").equals(Z.ZF_ID)) {
                            small.put("quickcode", Z.ZF_QuickCode);
                            small.put("money", small.getString("AddMoneyPer"));
                            small.put("type", Z.AddPriceTypeID);
                            break;
                        }

                    }
                    if (dish.Dish_ID.equals(small.getString("Dish_ID")))
                        JsonArray.put(small);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every kept method gets its type id from the catalog so the chips can group by type.
        for (int i = 0; i < JsonArray.length(); i++) {
            try {
                for (int j = 0; j < SharedData.allZuofa.size(); j++) {
                    if (JsonArray.getJSONObject(i).getString("ZF_ID").equals(SharedData.allZuofa.get(j).ZF_ID))
                        JsonArray.getJSONObject(i).put("ZFLX_ID", SharedData.allZuofa.get(j).ZFLX_ID);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return JsonArray;
    }

    /**
     * Builds a fresh object for every catalog method; money is the dish-specific AddMoneyPer when
     * the given array has that method with that key, otherwise the catalog price.
     */
    public JSONArray getAllZuofa(JSONArray FileArrayZuofa) {
        JSONArray JsonArray = new JSONArray();
        try {
            for (int i = 0; i < SharedData.allZuofa.size(); i++) {
                ZuoFa Z = SharedData.allZuofa.get(i);
                // For example catalog price 5 with a dish entry priced 3 gives money 3.
                double value = Z.AddMoneyPer;
                for (int j = 0; j < FileArrayZuofa.length(); j++) {
                    JSONObject small = FileArrayZuofa.getJSONObject(j);
                    if (small.getString("ZF_ID").equals(Z.ZF_ID)) {
                        if (small.has("AddMoneyPer"))
                            value = small.getDouble("AddMoneyPer");
                        break;
                    }
                }
                // New objects have no "state", so callers mark selections again afterwards.
                JSONObject big = new JSONObject();
                big.put("ZF_Name", Z.ZF_Name);
                big.put("ZF_ID", Z.ZF_ID);
                big.put("quickcode", Z.ZF_QuickCode);
                big.put("money", value);
                big.put("type", Z.AddPriceTypeID);
                big.put("ZFLX_ID", Z.ZFLX_ID);
                JsonArray.put(big);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return JsonArray;
    }

    /**
     * Builds the whole method catalog into AllZuofaArray with the keys the pickers expect.
     */
    public JSONArray dishzuofa() {
        AllZuofaArray = new JSONArray();
        // A missing catalog shows a toast and returns an empty array.
        if (SharedData.allZuofa != null) {
            try {
                for (int i = 0; i < SharedData.allZuofa.size(); i++) {
                    ZuoFa Z = SharedData.allZuofa.get(i);
                    JSONObject big = new JSONObject();
                    big.put("ZF_Name", Z.ZF_Name);
                    big.put("ZF_ID", Z.ZF_ID);
                    big.put("quickcode", Z.ZF_QuickCode);
                    big.put("money", Z.AddMoneyPer);
                    big.put("type", Z.AddPriceTypeID);
                    big.put("ZFLX_ID", Z.ZFLX_ID);
                    AllZuofaArray.put(big);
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
     * Builds the flavor list with name, id and quick code keys; a missing list shows a toast and
     * returns an empty array.
     */
    public JSONArray dishkouwei() {
        JSONArray JsonArray = new JSONArray();
        if (SharedData.kouwei != null) {
            try {
                for (int i = 0; i < SharedData.kouwei.size(); i++) {
                    KouWei k = SharedData.kouwei.get(i);
                    JSONObject small = new JSONObject();
                    small.put("kw_name", k.KW_Name);
                    small.put("kw_id", k.KW_ID);
                    small.put("kw_code", k.KW_QuickCode);

                    JsonArray.put(small);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonTool.showtoast(context, "加载口味信息失败，请重新登录");
        }

        return JsonArray;
    }

    /**
     * Adds one item through the order store and updates the screen. It returns false with a toast
     * when the store refuses the item.
     */
    private boolean doDiancai(JSONObject obj, View view_list, Button fragmentsMenuitemBtn1, boolean IfMinNum) {
        if (localOrder.addJsonOrderItem(TaoCanTab.TaoCanSaveTag, obj)) {
            CommonTool.showtoast(context, "点菜成功");
            // IfMinNum true, used for customizable dishes, leaves the row unhighlighted so it can
            // be ordered again.
            if (!IfMinNum) {
                view_list.setBackgroundResource(R.color.ax_bg_color_separator);
                fragmentsMenuitemBtn1.setText("取消");
            }
            TotalPrice();
            // With a search term typed, the term is selected for quick retyping and the keyboard
            // is adjusted after 200 ms by input style.
            if (!txtSearchKey.getText().toString().trim().equals("")) {
                txtSearchKey.selectAll();
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    public void run() {
                        InputMethodManager m = (InputMethodManager) txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (SharedData.InputStyle != null) {
                            if (SharedData.InputStyle.equals("number") || AndroidUtils.getGlobalSetting(context, "Input_Style").equals("xitong"))
                                m.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);
                            else
                                m.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                        } else
                            m.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                    }
                };
                timer.schedule(task, 200);
            }
        } else {
            CommonTool.showtoast(context, "保存失败");
            return false;
        }
        return true;
    }

    /**
     * Grid picker opened by UpdateZuoFa while editing. Checking items changes the shared lists,
     * and confirm writes the names to et and the surcharge, from endnum and money, to ettext.
     */
    void LongCreatZuofaDialog(boolean iflongclick, Dish dish, final EditText et, final EditText ettext, final double endnum, final double money) {
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.new_yidianzuo, null);
        list_zuofa = (GridView) view.findViewById(R.id.list_zuofa);
        serch_zuofa = (EditText) view.findViewById(R.id.serch_zuofa);
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        final LinearLayout liner = (LinearLayout) view.findViewById(R.id.lineralldish);
        // Ticking all-methods swaps in the catalog with dish prices kept and marks current
        // choices.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FileArrayZuofa = getAllZuofa(FileArrayZuofa);
                    ifallzuofa = "yes";
                    try {
                        for (int i = 0; i < MultiChoiceId.size(); i++) {
                            for (int j = 0; j < FileArrayZuofa.length(); j++) {
                                JSONObject dishzuofaobj = (JSONObject) FileArrayZuofa.get(j);
                                if (dishzuofaobj.getString("ZF_ID").equals(MultiChoiceId.get(i))) {
                                    dishzuofaobj.put("state", "0");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ZuofaAdapter sAdapter = new ZuofaAdapter(context, FileArrayZuofa);
                    list_zuofa.setAdapter(sAdapter);
                    serch_zuofa.addTextChangedListener(new Watcher(FileArrayZuofa));
                    liner.setVisibility(View.GONE);
                }
            }
        });
        // iflongclick false means the list already is the catalog, so the all-methods row is
        // hidden.
        if (!iflongclick)
            liner.setVisibility(View.GONE);
        // Earlier choices are marked again when the dialog opens in all-methods mode.
        if (ifallzuofa.equals("yes")) {

            try {
                for (int i = 0; i < MultiChoiceId.size(); i++) {
                    for (int j = 0; j < FileArrayZuofa.length(); j++) {
                        JSONObject dishzuofaobj = (JSONObject) FileArrayZuofa.get(j);
                        if (dishzuofaobj.getString("ZF_ID").equals(MultiChoiceId.get(i))) {
                            dishzuofaobj.put("state", "0");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            liner.setVisibility(View.GONE);
        }
        // Search filters the list that was active when the dialog opened.
        serch_zuofa.addTextChangedListener(new Watcher(FileArrayZuofa));
        ZuofaAdapter mAdapter = new ZuofaAdapter(context, FileArrayZuofa);
        list_zuofa.setAdapter(mAdapter);
        // Tick toggling works as in CreatZuofaDialog.
        list_zuofa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {
                try {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    JSONObject dishzuofaobj = (JSONObject) FileArrayZuofa.get(position);
                    holder.check.toggle();
                    ZuofaAdapter.getIsSelected().put(position, holder.check.isChecked());
                    if (holder.check.isChecked()) {
                        dishzuofaobj.put("state", "0");
                        String zfname = dishzuofaobj.getString("ZF_Name");
                        String zfid = dishzuofaobj.getString("ZF_ID");
                        AddPriceTypeID = dishzuofaobj.getString("type");
                        MultiChoiceId.add(zfid);
                        MultiChoiceName.add(zfname);
                    } else if (!holder.check.isChecked()) {
                        String zfname = dishzuofaobj.getString("ZF_Name");
                        String zfid = dishzuofaobj.getString("ZF_ID");
                        for (int i = 0; i < MultiChoiceId.size(); i++) {
                            if (MultiChoiceId.get(i).equals(zfid))
                                MultiChoiceId.remove(i);
                        }
                        for (int i = 0; i < MultiChoiceName.size(); i++) {
                            if (MultiChoiceName.get(i).equals(zfname))
                                MultiChoiceName.remove(i);
                        }
                        for (int i = 0; i < PriceZuofa.size(); i++) {
                            if (PriceZuofa.get(i) == addvalue) {
                                PriceZuofa.remove(PriceZuofa.get(i));
                            }
                        }
                        dishzuofaobj.put("state", "1");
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
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Focus moves to the surcharge field so the method field can gain focus,
                        // and open the picker, again later.
                        et.clearFocus();
                        ettext.requestFocus();
                        ettext.setFocusable(true);
                        ettext.setFocusableInTouchMode(true);
                        try {
                            String namezfall = "";
                            for (String lal : MultiChoiceName) {
                                namezfall += lal + ",";
                            }
                            String idzfall = "";
                            for (String lal : MultiChoiceId) {
                                idzfall += lal + ",";
                            }
                            double zuofavzfall = 0;
                            for (Double lal : PriceZuofa) {
                                zuofavzfall += lal;
                            }
                            // For quantity 2, price 30 and ids "a," this stores
                            // getAddPriceValue(FileArrayZuofa, "a,", 2, 30) in addvalue and shows
                            // it.
                            addvalue = AllZuofa.getAddPriceValue(FileArrayZuofa, idzfall, endnum, money);
                            zuofaprice = zuofavzfall;
                            namezuofa = namezfall;
                            et.setText(namezuofa);
                            ettext.setText(addvalue + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
        builder.create().show();
    }


    /**
     * Shows the order total and dish count in the dishnum label, or hides it when the tab has no
     * items and YiDianCai.SondanMoney is 0.
     */
    void TotalPrice() {
        if (localOrder.getJsonOrderItems(TaoCanTab.TaoCanSaveTag).length() == 0 && YiDianCai.SondanMoney == 0) {
            dishnum.setVisibility(View.INVISIBLE);
        } else {
            dishnum.setVisibility(View.VISIBLE);
            double money = 0.00;
            JSONArray orderItems = new JSONArray();
            orderItems = localOrder.getJsonOrderItems(TaoCanTab.TaoCanSaveTag);
            // Side items (ifadddish 1) add 0, because their value is already in the main item's
            // pcmoney.
            for (int i = 0; i < orderItems.length(); i++) {
                try {
                    Object tmpObj = orderItems.get(i);
                    if (tmpObj != null && tmpObj != JSONObject.NULL) {
                        JSONObject orderItem = (JSONObject) tmpObj;
                        float tmpPrice;
                        float tmpZuoFaJIaJia;
                        float tmpNum;
                        double pcmoney = 0;
                        if (orderItem.getInt("ifadddish") != 1) {
                            if (orderItem.get("price") == null) {
                                tmpPrice = 0.00f;
                            } else
                                tmpPrice = Float.parseFloat(orderItem.get("price").toString());
                            if (orderItem.get("zuofajiajia") == null) {
                                tmpZuoFaJIaJia = 0.00f;
                            } else
                                tmpZuoFaJIaJia = Float.parseFloat(orderItem.get("zuofajiajia").toString());
                            if (orderItem.get("num") == null) {
                                tmpNum = 0.00f;
                            } else
                                tmpNum = Float.parseFloat(orderItem.get("num").toString());
                            if (orderItem.has("pcmoney"))
                                pcmoney = orderItem.getDouble("pcmoney");
                            else
                                pcmoney = 0;
                        } else {
                            tmpPrice = 0.00f;
                            tmpZuoFaJIaJia = 0.00f;
                            tmpNum = 0.00f;
                            pcmoney = 0;
                        }
                        // Each main item adds price x count + surcharge + side money: price 30,
                        // count 2, surcharge 5 and pcmoney 13 give 78.
                        money += tmpPrice * tmpNum + tmpZuoFaJIaJia + pcmoney;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Shown with two decimals, for example "¥78.00 / 3".
            DecimalFormat format1 = new DecimalFormat("0.00");
            {
                int dishnumtemp = getwsDishNum(localOrder);
                dishnum.setText("¥" + format1.format(money) + " / " + dishnumtemp);
            }
        }
    }
    /**
     * Counts items whose ifadddish is not 1. An item without the key throws, and the catch returns
     * the count reached so far.
     */
    public static int getwsDishNum(LocalOrder localOrder) {
        int wscount = 0;
        try {
            JSONArray array = localOrder.getJsonOrderItems(TaoCanTab.TaoCanSaveTag);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                //0是普通 1是外加
                if (object.getInt("ifadddish") != 1) wscount++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wscount;
    }
    /**
     * Builds one order item. The free-text requirement is added to the flavor names ("A," plus "B"
     * gives "A,B,"; no flavors plus "B" gives "B,"). A positive tmlcdishprice overrides slaePrice
     * for both price and dishprice.
     */
    public static JSONObject createLocalOrderItem1(String operateId, Dish dish, double slaePrice, String destName, String zuofaid, String kouweiid, double num, float tmlcdishprice, double jiajia, String zuofaname, String kouweiname, String ccfsid, Boolean istaocan, double tzs, String qitayaoqiu, String ifallzuofa, boolean numok, String unit, String DetailGuid, String AddDetailGuid, int IfAddDish, String pcname, double pcmoney) {
        JSONObject jo = null;
        try {
            if (kouweiname == null || TextUtils.isEmpty(kouweiname)) {
                if (qitayaoqiu != null && !TextUtils.isEmpty(qitayaoqiu)) {
                    kouweiname = qitayaoqiu + ",";
                }
            } else if (qitayaoqiu != null && !TextUtils.isEmpty(qitayaoqiu)) {
                kouweiname += qitayaoqiu + ",";
            }
            jo = new JSONObject();
            // operatorID comes from SharedData.operatorId and waitername from Share.operatorName;
            // addTime is the current time from Utils.stringifyDate.
            jo.put("operatorID", SharedData.operatorId).
                    put("dishguid", DetailGuid).
                    put("adddishguid", AddDetailGuid).
                    put("ifadddish", IfAddDish).
                    put("ID", dish.Dish_ID).
                    put("name", destName).
                    put("dishprice", tmlcdishprice > 0 ? tmlcdishprice : slaePrice).
                    put("zuofajiajia", jiajia).
                    put("price", tmlcdishprice > 0 ? tmlcdishprice : slaePrice).
                    put("num", num).
                    put("tzs", tzs).
                    put("zuofaid", zuofaid).
                    put("zuofaname", zuofaname).
                    put("kouweiname", kouweiname).
                    put("kouweiid", kouweiid).
                    put("isTaoCan", istaocan).
                    put("addTime", Utils.stringifyDate(Calendar.getInstance())).
                    put("ccfsID", ccfsid).
                    put("qitayaoqiu", qitayaoqiu).
                    put("dishtype", dish.DishType_Name).
                    put("ifallzuofa", ifallzuofa).
                    put("numOK", numok).
                    put("chengbenprice", dish.Dish_ChengBenMoney).
                    put("dishunit", unit).
                    put("pcname", pcname).
                    put("pcmoney", pcmoney).
                    put("waitername", Share.operatorName).
                    put("zzkouweiid", "").

                    put("zqitayaoqiu", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns null when a put throws; JSONObject.put rejects NaN or infinite doubles, for
        // example.
        return jo;

    }

    /**
     * Positions double as ids.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    //修改做法时加载做法列表
    class UpdateZuoFa extends AsyncTask<String, String, String> {

        /**
         * Inputs for reopening the method grid while editing: the dish, the stored catalog mode,
         * the target fields, quantity, price and the stored method ids.
         */
        private Dish dish;
        private boolean isallzuofa;
        private EditText edit_zuofa, edit_jiajia;
        private double num;
        private double price;
        private Dialog pdlg;
        /**
         * True when the dish has its own methods; passed on as the flag that shows the all-methods
         * row.
         */
        private boolean ishaszuofa = false;
        private String[] zuofalist;

        public UpdateZuoFa(Dish dish, boolean isallzuofa, EditText edit_zuofa, EditText edit_jiajia, double num, double price, String[] zuofalist) {
            super();
            this.dish = dish;
            this.isallzuofa = isallzuofa;
            this.edit_jiajia = edit_jiajia;
            this.edit_zuofa = edit_zuofa;
            this.num = num;
            this.price = price;
            this.zuofalist = zuofalist;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The list is rebuilt for this dish every time. When something is already
                // selected, that selection is kept and marked; otherwise the saved ids are used.
                boolean hasChoice = MultiChoiceId.size() != 0;
                // The list is the whole catalog when all-methods was stored or the dish has none;
                // otherwise it is the dish's own methods.
                ZF = new JSONArray();
                JSONArray dishzuofa = new JSONArray();
                dishzuofa = dishzuofa(dish);
                if (isallzuofa) {
                    ZF = getAllZuofa(dishzuofa);
                } else {
                    if (dishzuofa.length() == 0) {
                        ZF = getAllZuofa(dishzuofa);
                        ishaszuofa = false;
                    } else {
                        ZF = dishzuofa;
                        ishaszuofa = true;

                    }
                }
                // With a current choice, states follow MultiChoiceId; otherwise the stored ids are
                // added to the lists and marked "0".
                for (int k = 0; k < ZF.length(); k++) {
                    JSONObject jo = (JSONObject) ZF.get(k);
                    //点过菜的做法状态为0
                    if (hasChoice) {
                        jo.put("state", MultiChoiceId.contains(jo.getString("ZF_ID")) ? "0" : "1");
                        continue;
                    }

                    // A stored list "a,b," splits to ["a","b"], so both are preselected.
                    for (String zuofaid : zuofalist)
                        if (jo.getString("ZF_ID").equals(zuofaid)) {
                            MultiChoiceId.add(jo.getString("ZF_ID"));
                            MultiChoiceName.add(jo.getString("ZF_Name"));
                            jo.put("state", "0");

                        }

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The loading dialog opened in onPreExecute is closed before the picker opens.
            pdlg.dismiss();
            // Marks the method choice as edited so confirm saves the lists, even if nothing is
            // changed.
            iseditzuofa = true;
            FileArrayZuofa = new JSONArray();
            // The pickers and the surcharge calculation read the prepared list through
            // FileArrayZuofa.
            FileArrayZuofa = ZF;
            LongCreatZuofaDialog(ishaszuofa, dish, edit_zuofa, edit_jiajia, num, price);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = CreatDialog.createLoadingDialog(context, "加载做法中······");
            pdlg.show();
        }

    }

    //加载做法列表
    class InitZf extends AsyncTask<String, String, String> {

        /**
         * Inputs for the first method grid: dish, quantity, price and the two fields to fill on
         * confirm.
         */
        private Dish dish;
        private double num;
        private double price;
        private Dialog pdlg;
        /**
         * True when the dish has its own methods, which shows the all-methods row.
         */
        private boolean ishaszuofa = false;
        private EditText editzf;
        private EditText editjiajia;

        public InitZf(Dish dish, double num, double price, EditText editzf, EditText editjiajia) {
            super();
            this.dish = dish;
            this.num = num;
            this.price = price;
            this.editzf = editzf;
            this.editjiajia = editjiajia;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The list is rebuilt only when nothing is chosen yet; otherwise the previous ZF
                // and its tick states are reused.
                if (MultiChoiceId.size() == 0) {
                    ZF = new JSONArray();
                    JSONArray dishzuofa = new JSONArray();
                    dishzuofa = dishzuofa(dish);
                    if (dishzuofa.length() != 0) {
                        ZF = dishzuofa;
                        ishaszuofa = true;
                    } else {
                        // Dishes with no methods fall back to the whole catalog prepared in the
                        // constructor.
                        ZF = Zuofa;
                    }
                    // A fresh build starts with every entry unselected.
                    for (int k = 0; k < ZF.length(); k++) {
                        JSONObject jo = (JSONObject) ZF.get(k);
                        jo.put("state", "1");//初始化
                    }
                }
                FileArrayZuofa = new JSONArray();
                FileArrayZuofa = ZF;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdlg.dismiss();
            // quantity and price become sellprice and realprice for the surcharge on confirm.
            CreatZuofaDialog(dish, editzf, editjiajia, num, price, ishaszuofa);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = CreatDialog.createLoadingDialog(context, "加载做法中······");
            pdlg.show();
        }
    }

    //获取菜品单位
    class GetUnit extends AsyncTask<String,String,String>{
        /**
         * Fields the fetched unit fills: the dish, the unit field and the price field.
         */
        private Dish dish;
        private EditText unit;
        private EditText price;

        /**
         * Raw web service result; null means the call failed.
         */
        private Object op;
        private Dialog pdlg;
        /**
         * Endpoint built from SharedData.ip and SharedData.port.
         */
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/BaseService.asmx";
        private List<Base_DishUnit> DishUnits;

        public GetUnit(EditText unit, EditText price,Dish dish)
        {
            super();
            this.dish=dish;
            this.unit=unit;
            this.price=price;
            DishUnits=new ArrayList<Base_DishUnit>();
        }
        @Override
        protected String doInBackground(String... params) {

            try {
                // Calls ListTMLCDishUnit with the menu id, dish id and tmlc; only a non-null
                // result is converted to Base_DishUnit objects.
                op= WebServiceTool.callWebservice(WEB_SERVICE_BASE,"ListTMLCDishUnit",new String[]{"cp_id","dish_id","tmlc_id"},Constants.BIZ_CAIPU_ID,dish.Dish_ID,tmlc);
                if(op!=null)
                DishUnits= WebServiceTool.toObjectList(op, Base_DishUnit.class);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdlg.dismiss();
            unit.clearFocus();//设置没有编辑焦点
            // A null result shows a server error, an empty list says there are no other units, and
            // anything else opens the unit dialog.
            if(op==null)
            {
                CommonTool.showtoast(context,"服务器访问异常");
            }
            else {
                if(DishUnits.size()==0)
                {
                    CommonTool.showtoast(context,"没有其他单位");
                }
                else {

                    CreateUnitDialog(dish, unit, price, DishUnits);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg= CreatDialog.createLoadingDialog(context, "获取单位信息中······");
            pdlg.show();
        }
    }

    //做法搜索
    class Watcher implements TextWatcher {

        /**
         * Unfiltered list this watcher searches.
         */
        JSONArray ArrayZf;

        public Watcher(JSONArray ZF) {
            ArrayZf = ZF;
        }

        /**
         * Filters ArrayZf by quick code plus name as a case-insensitive regular expression and
         * redraws the grid with the matches.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Matches replace FileArrayZuofa, so click positions and surcharge lookups use the
            // filtered list.
            FileArrayZuofa = new JSONArray();
            Pattern p;
            try {
                p = Pattern.compile(s.toString(), Pattern.CASE_INSENSITIVE);
            } catch (PatternSyntaxException e) {
                // Text that is not a valid expression, such as "(", is matched literally instead.
                p = Pattern.compile(Pattern.quote(s.toString()), Pattern.CASE_INSENSITIVE);
            }
            JSONArray jaallshan = new JSONArray();
            jaallshan = ArrayZf;
            try {
                for (int i = 0; i < jaallshan.length(); i++) {
                    JSONObject jo = (JSONObject) jaallshan.get(i);
                    // For example "hl" finds quick code "HL" in "HL" plus the name.
                    if (p.matcher(jo.getString("quickcode") + jo.getString("ZF_Name")).find()) {
                        FileArrayZuofa.put(jo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ZuofaAdapter zuofaAdapter = new ZuofaAdapter(context, FileArrayZuofa);
            list_zuofa.setAdapter(zuofaAdapter);
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    //口味搜索
    class WatcherKouwei implements TextWatcher {

        /**
         * Filters all of Kouwei by kw_code plus kw_name with the same regex and literal fallback,
         * and replaces FileArrayKouwei and the list adapter.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            FileArrayKouwei = new JSONArray();
            Pattern p;
            try {
                p = Pattern.compile(s.toString(), Pattern.CASE_INSENSITIVE);
            } catch (PatternSyntaxException e) {
                p = Pattern.compile(Pattern.quote(s.toString()), Pattern.CASE_INSENSITIVE);
            }
            try {
                for (int i = 0; i < Kouwei.length(); i++) {
                    JSONObject jo = (JSONObject) Kouwei.get(i);
                    // Missing keys count as empty text so such entries can still match by their
                    // other part.
                    String code = jo.has("kw_code") ? jo.getString("kw_code") : "";
                    String name = jo.has("kw_name") ? jo.getString("kw_name") : "";
                    if (p.matcher(code + name).find()) {
                        FileArrayKouwei.put(jo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KouweiAdapter kouweiAdapter = new KouweiAdapter(context, FileArrayKouwei);
            list_kouwei.setAdapter(kouweiAdapter);
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    //选择菜品
    class OnClick implements View.OnClickListener {
        /**
         * The row's dish, view and button; the dish read on click comes from the button's tag.
         */
        Dish dish;
        View view;
        Button btnorder;

        public OnClick(View view, Button btnorder, Dish dish) {
            this.view = view;
            this.btnorder = btnorder;
            this.dish = dish;
        }

        /**
         * Orders or cancels a dish from its row button, or blocks ordering after a statement
         * print.
         */
        @Override
        public void onClick(View v) {
            // Blocked only when the "printzd" setting is "no" and MenuTabActivity.isprint is true;
            // either condition alone lets ordering go on.
            if (!AndroidUtils.getGlobalSetting(context, "printzd").equals("no")||!MenuTabActivity.isprint) {
                if (dish != null && dish.Dish_ID != null ) {
                    // A button showing "取消" deletes instead.
                    if (!btnorder.getText().equals("取消")) {
                        Dish dish1=(Dish)v.getTag();
                        // The weight-per-unit setting defaults to "0"; any other non-empty value
                        // turns on the count dialog for weighed dishes whose unit is "根".
                        String unit= AndroidUtils.getGlobalSetting(context,"CalNumForUnitWeight","0");
                        if(unit!=null&&!TextUtils.isEmpty(unit)&&!unit.equals("0")&&dish1.JD_NAME.equals("根")&&dish1.Dish_Weight==1)
                        {
                            CwDialog cwDialog=new CwDialog((Activity)context,dish1.Dish_Name,unit);
                            cwDialog.showDialog();
                            cwDialog.setSureListener(new CwDialog.SureListener() {
                                @Override
                                public void onsure(int cwnum) {
                                    // The count from CwDialog becomes the quantity, at sale price
                                    // with no price-list price.
                                    JSONObject jo = createLocalOrderItem1(SharedData.operatorId,dish1, dish1.Dish_SalePrice, dish1.Dish_Name, "", "", cwnum,0,
                                            0, "", "","", false, 0, "","",true,dish1.JD_NAME, CommonTool.NewGuid(),"",0,"",0);
                                    doDiancai(jo, view,btnorder,dish1.Dish_Customize==1?true:false);
                                }
                            });
                        }
                        else
                        {
                            // Order of checks: customizable, make type 2 or 3 (title notes side
                            // ingredients), make type 1 or weighed, price-editable with the
                            // setting off; each opens the dialog, and anything else is added
                            // directly.
                            if (dish1.Dish_Customize == 1) {
                                CreatDialog(dish1, "自定义菜品", view, btnorder);
                            } else if (dish1.Dish_MakeType == 3 || dish1.Dish_MakeType == 2) {
                                CreatDialog(dish1, dish1.Dish_Name + "(有配料)"+"("+dish1.JD_NAME+")", view, btnorder);
                            } else if ((dish1.Dish_MakeType == 1) || dish1.Dish_Weight == 1) {
                                try {
                                    CreatDialog(dish1, dish1.Dish_Name + "("+dish1.JD_NAME+")", view, btnorder);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    MyLogger.showLogWithLineNum(3, ex.toString());
                                }

                            } else if (dish1.Dish_PriceChange == 1 && !isChangePriceIsShowEdit) {
                                // Same title format as the weighed branch.
                                CreatDialog(dish1, dish1.Dish_Name+"("+dish1.JD_NAME+")", view, btnorder);
                            } else {
                                JSONObject jo;
                                // Price choice matches showDishDetail: price-list price when
                                // available, the special price when the feature is off, otherwise
                                // the sale price.
                                if (SharedData.IfOpenTmprice.equals("yes")) {
                                    if (!tmlc.equals("")) {
                                        if (usedatabase.gettmlcprice(tmlc, dish1.Dish_ID) != null) {
                                            jo = createLocalOrderItem1(SharedData.operatorId,dish1, dish1.Dish_SalePrice, dish1.Dish_Name, "", "", 1,
                                                    usedatabase.gettmlcprice(tmlc, dish1.Dish_ID).TMLCDish_DishPrice, 0, "", "", "", false, 0, "","",true,dish1.JD_NAME,CommonTool.NewGuid(),"",0,"",0);
                                            Log.w("DIANCAN_FISH", "onClick1: " + jo);
                                        } else {
                                            jo = createLocalOrderItem1(SharedData.operatorId,dish1, dish1.Dish_SalePrice, dish1.Dish_Name, "", "", 1,
                                                    0, 0, "", "", "", false, 0, "","",true,dish1.JD_NAME,CommonTool.NewGuid(),"",0,"",0);
                                            Log.w("DIANCAN_FISH", "onClick2: " + jo);
                                        }
                                    } else {
                                        jo = createLocalOrderItem1(SharedData.operatorId, dish1, dish1.Dish_SalePrice, dish1.Dish_Name, "", "", 1,0, 0, "", "", "", false, 0, "","",true,dish1.JD_NAME,CommonTool.NewGuid(),"",0,"",0);
                                        Log.w("DIANCAN_FISH", "onClick3: " + jo);
                                    }
                                } else {
                                    jo = createLocalOrderItem1(SharedData.operatorId, dish1, SharedData.tejiaprice(dish1, tmlc).Dish_SalePrice, dish1.Dish_Name, "", "", 1,
                                            0, 0, "", "", "", false, 0, "","",true,dish1.JD_NAME,CommonTool.NewGuid(),"",0,"",0);
                                    Log.w("DIANCAN_FISH", "onClick4: " + jo);
                                }

                                // Customizable dishes pass true so the row stays unhighlighted.
                                doDiancai(jo, view,btnorder,dish1.Dish_Customize==1?true:false);
                            }
                        }
                    } else {
                        // Cancelling removes every stored item with this dish's ID.
                        DeleteDish(dish, btnorder, view);
                    }
                } else {
                    // A missing dish or id shows an error toast.
                    Toast.makeText(context, "数据有误", Toast.LENGTH_LONG).show();
                }
            }
            else{
                // Shown when ordering is blocked after the statement has been printed.
                CommonTool.showtoast(context, "已打对账单桌台不允许再点菜");
            }

        }

    }

}

