package com.pellatra.order;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.andex.view.SimpleSpinner;
import com.pellatra.entity.Dish;
import com.pellatra.entity.TaoCan;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.sqlite.UseDatabase;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaoCan_MenuViewAdapter extends BaseViewAdapter {
    private static final int OPTION_PAGER_PAGE_SIZE = 12;
    private JSONArray AllZuofaArray;
    private String DishGuid;
    private JSONArray FileArrayKouwei;
    private JSONArray FileArrayZuofa;
    private List<PcDish> PcList;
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
    private ArrayList<String> MultiChoiceName = new ArrayList<>();
    private ArrayList<String> MultiChoiceId = new ArrayList<>();
    private ArrayList<Double> PriceZuofa = new ArrayList<>();
    private ArrayList<String> KouweiName = new ArrayList<>();
    private ArrayList<String> KouweiId = new ArrayList<>();
    private JSONArray DishArray = new JSONArray();
    private JSONArray TaoCanArray = new JSONArray();
    double addvalue = 0.0;
    double zuofaprice = 0.0;
    Use we = new Use();
    Boolean istaocan = false;
    Boolean Numokstatus = true;
    String staticzfid = "";
    String statickouweiid = "";
    String namezuofa = "";
    String namekouwei = "";
    String AddPriceTypeID = "";
    String ifallzuofa = "";
    String dishunit = "";
    private String AddDishGuid = "";
    private int IfAddDish = 0;
    private double AddPlMoney = 0.0;
    private List<Pcenity> list = new ArrayList<>();
    private boolean iseditzuofa = false;
    private boolean iseditpeiliao = false;
    private boolean isChangePriceIsShowEdit = false;
    final CcFs allccfs = new CcFs("\u5373", SharedData.cafsdish);
    SimpleDialog.CustomDialogInit initDesc = new SimpleDialog.CustomDialogInit() {
        @Override
        public int init(View view, int spinnerId) {
            new SimpleSpinner(context).initSpinner((Spinner) view.findViewById(spinnerId), allccfs);
            // The return value is the number of options loaded into the spinner.
            return allccfs.size();
        }
    };
    String dishType;
    private EditText txtSearchKey;
    private TextView dishnum;
    String tmlc;
    private List<Dish> filterDishes;
    private List<TaoCan> tclist;
    private JSONArray Kouwei;
    private JSONArray Zuofa;
    private LocalOrder localOrder;
    private UseDatabase usedatabase;

    public TaoCan_MenuViewAdapter(Context context, String dishType, Boolean istaocan, EditText txtSearchKey, TextView dishnum, String tmlc, boolean isNewdishAdd) {
        super(context);
        this.dishType = dishType;
        this.istaocan = istaocan;
        this.txtSearchKey = txtSearchKey;
        this.dishnum = dishnum;
        this.tmlc = tmlc;
        filterDishes = new ArrayList<Dish>();
        tclist = new ArrayList<TaoCan>();
        // For newly added dishes, each entry in SharedData.EveryNewDish is looked up by Dish_ID.
        // Otherwise dishes are filtered by type, and an empty dishType keeps every dish.
        if (isNewdishAdd) {
            for (int i = 0; i < SharedData.EveryNewDish.size(); i++) {
                Dish dish = SharedData.getDish(SharedData.EveryNewDish
                        .get(i).Dish_ID);
                filterDishes.add(dish);
            }
        } else {
            for (int i = 0; i < SharedData.dishes.size(); i++) {
                Dish dish = SharedData.dishes.get(i);
                if (Utils.isEmpty(dishType) || dishType.equals(dish.DishType_ID)) {
                    filterDishes.add(dish);
                }
            }
        }
        // Boolean.parseBoolean gives true only for "true", ignoring case. Any other stored value
        // turns the setting off.
        isChangePriceIsShowEdit = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isChangePriceIsShowEdit", false));

        Kouwei = dishkouwei();
        Zuofa = dishzuofa();
        localOrder = new LocalOrder(context);
        usedatabase = new UseDatabase(context);
        initpopuwindow(isNewdishAdd);
    }

    @Override
    public int getCount() {
        // When istaocan is true, the count comes from tclist, but getView always reads from
        // filterDishes.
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
        // Any exception while binding leaves the row partly filled, but the view is still
        // returned.
        try
        {

            // Recycled rows keep the previous dish's text, background and enabled state, so all of
            // them are reset before the checks below.
            holder.image.setVisibility(View.GONE);
            holder.btnOrderNewDish.setText("点菜");
            view.setBackgroundResource(R.color.white);
            holder.txtguqingnum.setVisibility(View.INVISIBLE);
            holder.btnOrderNewDish
                    .setBackgroundResource(R.drawable.btn_orangenew_bg);
            holder.btnOrderNewDish.setEnabled(true);
            //菜品
            final Dish dish = filterDishes.get(position);
            // The saved items are read again each time a row is bound, so the highlight follows
            // the current stored order.
            DishArray = new JSONArray();
            DishArray = localOrder
                    .getJsonOrderItems(TaoCanTab.TaoCanSaveTag);
            if (DishArray.length() > 0) {
                for (int j = 0; j < DishArray.length(); j++) {
                    JSONObject ja;
                    try {
                        ja = (JSONObject) DishArray.get(j);
                        // A row counts as chosen only if a saved item with the same ID has
                        // ifadddish other than 1. Customized dishes are never shown as chosen. A
                        // missing key throws for that item only, and the loop goes on with the
                        // rest.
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
            // The TMLC price is used only when IfOpenTmprice is "yes", tmlc is not empty and a
            // record exists for this dish. In every other case Dish_SalePrice is shown.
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
            if(SharedData.InputStyle.equals("number")){
                holder.txtDish_Code.setText("(" + dish.Dish_Code + ")"+SharedData.getString(dish.Dish_SalePrice,dish.Dish_ChengBenMoney));
            }else{
                holder.txtDish_Code.setText("(" + dish.Dish_QuickCode + ")"+SharedData.getString(dish.Dish_SalePrice,dish.Dish_ChengBenMoney));
            }

            holder.btnOrderNewDish.setTag(dish);

            // 以下是针对估清菜和特价菜的初始化
            if (SharedData.gqdish != null) {
                SharedData.guqing(holder.btnOrderNewDish, dish,
                        holder.txtguqingnum);
            }

            if (SharedData.tjcarray != null) {
                SharedData.tejia(holder.btnOrderNewDish, dish,
                        holder.txtPrice, tmlc);
            }

            holder.btnOrderNewDish.setOnClickListener(new OnClick(view,
                    holder.btnOrderNewDish, dish));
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
                            // Only the first matching saved item opens the dialog. A dish that is
                            // not yet saved does nothing when its row is clicked. Customized
                            // dishes are not excluded here.
                            if (ja.getInt("ifadddish") != 1 && ja.getString("ID").equals(dish.Dish_ID)) {
                                final Dish dish1 = SharedData.getDish(ja.getString("ID"));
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
            // This compares references, so only the literal "" takes this branch. Any other empty
            // string falls to the else branch, where every dish still matches, because
            // startsWith("") and an empty pattern always succeed.
            if (str == "") {
                // This shares the SharedData.dishes list itself rather than copying it, so later
                // changes to either list show in both.
                filterDishes = SharedData.dishes;
            } else {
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
                        if (AndroidUtils.getGlobalSetting(context, "Quick_Style").equals("jingque")) {
                            if (dish.Dish_Code.startsWith(str)
                                    || dish.Dish_QuickCode.toUpperCase()
                                    .startsWith(str.toUpperCase())) {
                                filterDishes.add(dish);
                            }
                        } else {
                            // The typed text is compiled as a regular expression. A character such
                            // as "(" or "*" can make compile throw, and the outer catch then
                            // leaves filterDishes holding only the dishes added before the
                            // failure.
                            Pattern p = Pattern.compile(str, Pattern.CASE_INSENSITIVE);
                            // The fields are joined with no separator, so a match can span two of
                            // them. For example, quick code "XA" followed by code "B1" gives
                            // "XAB1", which matches the input "ab".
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

    void initpopuwindow(boolean isrevisedish) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.myimage_layout, null);
        // The popup is built once with a fixed size of 350 by 400 pixels and reused for every
        // dish.
        mypopupWindow = new PopupWindow(customView, 350, 400);
        mypopupWindow
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dishtitle = (TextView) customView.findViewById(R.id.image_title);
        dishDetial = (TextView) customView.findViewById(R.id.dishcontent);
        dcbtn = (Button) customView.findViewById(R.id.myimage_order);
        canclebtn = (Button) customView.findViewById(R.id.myimage_back);

    }

    void showDishDetail(final View parent, final View view, final Button btnorder, final Dish dish) {
        mypopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        mypopupWindow.setFocusable(true);
        mypopupWindow.setOutsideTouchable(false);
        mypopupWindow.update();
        dishDetial.setText(dish.Dish_JaName);
        dishtitle.setText(dish.Dish_Name);
        dcbtn.setText(btnorder.getText().toString());

        // The listeners are replaced every time the popup opens, so they always act on the dish
        // that was shown last.
        dcbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mypopupWindow.dismiss();
                // The popup button copies the row button's text, so "取消" means the dish is already
                // saved and the tap removes it.
                if (btnorder.getText().toString().equals("取消")) {
                    DeleteDish(dish, btnorder, view);
                } else {
                    try {
                        if (dish.Dish_Customize == 1) {
                            CreatDialog(dish, "自定义菜品", view, btnorder);
                            return;
                        } else {
                            String strTitle = null;
                            // The checks run in a fixed order: customized, then make type or
                            // weight, then price change, then per person. The first one that
                            // applies opens a dialog. Only a dish that passes all of them is added
                            // at once with quantity 1.0.
                            if (dish.Dish_MakeType == 1 || dish.Dish_Weight == 1) {

                                strTitle = dish.Dish_Name + "(" + dish.JD_NAME + ")";
                                try {
                                    CreatDialog(dish, strTitle, view, btnorder);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return;
                            }
                            // A price-changeable dish opens the dialog only when the global
                            // setting isChangePriceIsShowEdit is off.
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
                                if (SharedData.IfOpenTmprice.equals("yes")) {
                                    if (!tmlc.equals("")) {
                                        // With temp pricing, the TMLC price goes in as the eighth
                                        // argument. Without a TMLC record, 0.0F is passed there.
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
                                    // When temp pricing is off, the sale price comes from
                                    // SharedData.tejiaprice instead of Dish_SalePrice.
                                    ja = createLocalOrderItem1(SharedData.operatorId, dish, SharedData.tejiaprice(dish, tmlc).Dish_SalePrice, dish.Dish_Name, "", "", 1.0,
                                            0.0F, 0.0, "", "", "", false, 0.0,
                                            "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.0);
                                }
                                boolean isCurrent = false;
                                if (dish.Dish_Customize == 1) {
                                    isCurrent = true;
                                }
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

    class DishDetail implements View.OnClickListener {

        private View view;
        private Button btnorder;
        private Dish DishDetial;


        public DishDetail(View view, Button btnorder, Dish DishDetail) {
            this.view = view;
            this.btnorder = btnorder;
            this.DishDetial = DishDetail;

        }

        @Override
        public void onClick(View v) {

            // The clicked view is the anchor passed to showAtLocation. The row view and button are
            // passed on so the popup can update that row.
            showDishDetail(v, view, btnorder, DishDetial);

            v.clearFocus();
        }

    }

    void DeleteDish(final Dish dish, final Button button, final View view) {
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray = localOrder
                    .getJsonOrderItems(TaoCanTab.TaoCanSaveTag);

            JSONObject ja = new JSONObject();
            for (int j = 0; j < jsonArray.length(); j++) {
                // 菜品
                ja = (JSONObject) jsonArray.get(j);
                // This matches on ID only. Unlike the row highlight in getView, it also removes
                // items with ifadddish 1, and it calls handleDelete once for each match found in
                // this snapshot.
                if (ja.getString("ID").equals(dish.Dish_ID)) {
                    handleDelete(ja, button, view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleDelete(JSONObject ja, final Button button, final View view) {
        // A null or empty item returns without touching the stored order or the row.
        if (ja == null || ja.length() == 0) {
            return;
        }
        try {
            // Items are removed by their "dishguid". The row is reset only when that removal
            // reports success.
            if (!localOrder.removeJsonOrderItem1(TaoCanTab.TaoCanSaveTag, ja.getString("dishguid"))) {
                CommonTool.showtoast(context, "删除订单菜品失败");
            } else {
                button.setText("点菜");
                view.setBackgroundResource(R.drawable.menu_list_item_bg);
                TotalPrice();
                CommonTool.showtoast(context, "取消已点菜品" + ja.getString("name"));
                if (OdViewAdapter.MulSelectID != null && OdViewAdapter.MulSelectID.size() > 0 && OdViewAdapter.MulSelectID.contains(ja.getString("dishguid")))
                    OdViewAdapter.MulSelectID.remove(ja.getString("dishguid"));
                // Removing a main item (ifadddish 0) also removes every saved item whose
                // adddishguid equals its dishguid. The list is read again here, after the main
                // item is gone. The results of these extra removals are not checked.
                if (ja.getInt("ifadddish") == 0) {
                    JSONArray ja2 = localOrder
                            .getJsonOrderItems(TaoCanTab.TaoCanSaveTag);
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
            // A JSON error after the removal succeeded, such as a missing "name", still shows the
            // failure toast.
            e.printStackTrace();
            CommonTool.showtoast(context, "删除订单菜品失败");
        }

    }

    private static final String TAG = "DIANCAN_FISH";

}
