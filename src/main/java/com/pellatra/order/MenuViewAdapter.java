package com.pellatra.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.andex.view.SimpleSpinner;
import com.pellatra.entity.BaseZuoFaType;
import com.pellatra.entity.Dish;
import com.pellatra.entity.SimpleDishInfo;
import com.pellatra.entity.TaoCan;
import com.pellatra.events.CommentEvent;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.SharedData;
import com.pellatra.model.DishTypeShowModel;
import com.pellatra.newentity.MyOrderZhuoTaiDish;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.sqlite.UseDatabase;
import com.pellatra.utils.SharedPreferencesUtil;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 各点餐页面适配器
 */
public class MenuViewAdapter extends BaseViewAdapter {

    //region 全局变量
    private static final int OPTION_PAGER_PAGE_SIZE = 12;
    private static final String TAG = "MenuViewAdapter";
    private JSONArray AllZuofaArray;
    double addvalue = 0;
    double zuofaprice = 0;
    Use we = new Use();
    private List<Dish> filterDishes = new ArrayList<Dish>();
    private List<Dish> filterDishess = new ArrayList<Dish>();
    String dishType;
    Boolean istaocan = false;
    private boolean isEvent = false;
    String tmlc;
    private EditText txtSearchKey;
    private TextView dishnum;
    private List<TaoCan> tclist;
    private List<DishOrTc> filterDishesAndTc;
    private PopupWindow mypopupWindow;
    private ArrayList<String> MultiChoiceName = new ArrayList<>();
    private ArrayList<String> MultiChoiceId = new ArrayList<>();
    private ArrayList<Double> PriceZuofa = new ArrayList<>();
    private ArrayList<String> KouweiName = new ArrayList<>();
    private ArrayList<String> KouweiId = new ArrayList<>();
    private JSONArray Zuofa;
    private JSONArray Kouwei;
    private Button canclebtn;
    private Button dcbtn;
    private GridView list_zuofa;
    private ListView list_kouwei;
    private PeiCaiAdapter pcadapter;
    private EditText serch_kouwei;
    private EditText serch_zuofa;
    private JSONArray ZF;
    Boolean isGuiGe = false;
    String staticzfid = "";
    String statickouweiid = "";
    String namezuofa = "";
    String namekouwei = "";
    String AddPriceTypeID = "";
    String ifallzuofa = "";
    private RecyclerView rl_zuofaType;
    String dishunit = "";
    private TextView dishDetial;
    private TextView dishtitle;
    private JSONArray DishArray = new JSONArray();
    private JSONArray TaoCanArray = new JSONArray();
    private LocalOrder localOrder;
    private UseDatabase usedatabase;
    private JSONArray FileArrayZuofa;
    private JSONArray FileArrayKouwei;
    private List<PcDish> PcList;
    private boolean isSRemarks;
    private String DishGuid;
    private String AddDishGuid = "";
    private int IfAddDish = 0;
    private double AddPlMoney = 0;
    private List<Pcenity> list = new ArrayList<>();
    private boolean iseditzuofa = false;
    private boolean iseditpeiliao = false;
    private double makeUp_price = 0;
    private AlertDialog customDialog;
    private boolean isJiaJianOrderModel = false;//false 传统点餐 true 加减桌台模式 视图
    private boolean isGridMode = false;
    private boolean isShowChangePrice = false;//是否显示改价格按钮
    private boolean isNewOrderModel = false;//false 老点餐方式 默认 true 新点餐方式
    private boolean isChangePriceIsShowEdit = false;
    private boolean isOpenWeiXinStart = false;
    private boolean isCheckInterface = false;
    private String CZMIdentity = "";
    /**
     * This default pattern is replaced in the constructor by the CZCode preference.
     */
    private String CZParent = "FFWWWWWNNNNNC";
    private String CZUnitMOdel = "1";
    /**
     * Number of decimal digits in the weight field of a weighing code.
     */
    public int CZJDNum = 3;//解析精度
    private String isOpenCZM = "0";
    private List<SimpleDishInfo> yidianDishNumList = new ArrayList<>();
    private List<BaseZuoFaType> showBaseZuoFaTypeList = new ArrayList<>();
    private List<BaseZuoFaType> tempBaseZuoFaTypeList = new ArrayList<>();
    final CcFs allccfs = new CcFs("即", SharedData.cafsdish);

    //endregion
    public MenuViewAdapter(Context context, String dishType, Boolean istaocan, EditText txtSearchKey, TextView dishnum, String tmlc, boolean useNewDishes, boolean isEvent) {
        super(context);
        this.dishType = dishType;
        this.istaocan = istaocan;
        this.txtSearchKey = txtSearchKey;
        this.dishnum = dishnum;
        this.tmlc = tmlc;
        this.isEvent = isEvent;
        filterDishes = new ArrayList<Dish>();
        tclist = new ArrayList<TaoCan>();
        isNewOrderModel = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isNewDianCaiModel", false));

        isJiaJianOrderModel = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isJiaJianOrderModel", false));
        isShowChangePrice = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isShowChangePriceBtn", false));
        isChangePriceIsShowEdit = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isChangePriceIsShowEdit", false));
        isOpenWeiXinStart = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isOpenWeiXinStart", false));
        CZMIdentity = AndroidUtils.getGlobalSetting(context, "CZMIdentity", "");
        CZUnitMOdel = (String) SharedPreferencesUtil.getData("CZUnit", "千克");
        CZParent = (String) SharedPreferencesUtil.getData("CZCode", "");
        try {
            // A missing or non-numeric precision setting falls back to 3 decimal places.
            CZJDNum = Integer.parseInt((String) SharedPreferencesUtil.getData("CZJingDu", "3"));
        } catch (Exception ex) {
            CZJDNum = 3;
        }

        isOpenCZM = (String) SharedPreferencesUtil.getData("useczm", "0");
        filterDishesAndTc = new ArrayList<>();
        if (useNewDishes) {//只显示新菜品
            for (int i = 0; i < SharedData.EveryNewDish.size(); i++) {
                Dish dishs = SharedData.getDish(SharedData.EveryNewDish.get(i).Dish_ID);
                filterDishes.add(dishs);
            }
        } else {
            // Returning here skips the popup, listener and desk request setup below, so the
            // adapter stays empty.
            if (SharedData.dishes == null) {
                CommonTool.showtoast(context, "基础数据更新异常，请重新更新");
                return;
            }
            for (int i = 0; i < SharedData.dishes.size(); i++) {
                Dish dishs = SharedData.dishes.get(i);
                // An empty dishType keeps dishes of every type.
                if (Utils.isEmpty(dishType) || dishType.equals(dishs.DishType_ID)) {
                    // Dishes with a SpecsDishUID are spec details. They go to filterDishess and
                    // are not shown directly.
                    if (CommonTool.isNull(dishs.SpecsDishUID)) {
                        Log.i("MenuViewAdapter: ", dishs.toString());

                        List<DishTypeShowModel> typeShowModelData = SharedPreferencesUtil.getListData("DishTypeNotShow", DishTypeShowModel.class);
                        boolean isDishTypeNotShow = false;
                        if (!typeShowModelData.isEmpty()) {
                            if (typeShowModelData.size() > 0) {
                                for (int j = 0; j < typeShowModelData.size(); j++) {
                                    if (dishs.DishType_ID.equals(typeShowModelData.get(j).getTypeId())) {
                                        isDishTypeNotShow = true;
                                    }
                                }
                            }
                        }
                        // A dish is shown only if its type is not in the DishTypeNotShow list and
                        // it has a dish code.
                        if (!isDishTypeNotShow && !TextUtils.isEmpty(dishs.getDish_Code())) {
                            filterDishes.add(dishs);
                        }
                    } else {
                        filterDishess.add(dishs);
                    }
                }
            }

            sortAllDishListBySort(filterDishes);
            if (istaocan)
                for (int j = 0; j < SharedData.taocan.size(); j++) {
                    TaoCan tc = SharedData.taocan.get(j);
                    if (dishType.equals(tc.DishType_ID))
                        tclist.add(tc);
                }
        }

        this.Kouwei = dishkouwei();
        this.Zuofa = dishzuofa();
        localOrder = new LocalOrder(context);
        usedatabase = new UseDatabase(context);

        initpopuwindow(useNewDishes);
        initListener();
        new MyHttpUtil(context).getJsZhuoTaiInfo(DianCai.deskId, new RequestFlagListener() {
            @Override
            public void backResult(final String result, int requestFlag) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject root = new JSONObject(result);
                            List<MyOrderZhuoTaiDish> orderDishList = new ArrayList<>();
                            JSONArray arr = root.getJSONArray("orderDishList");
                            orderDishList = RemoteTool.toObjectList(arr.toString(), MyOrderZhuoTaiDish.class, false);
                            List<SimpleDishInfo> list = new ArrayList<>();
                            // Rows with the same dish ID are merged into one entry with summed
                            // quantity. Rows of 1 and 2 for one dish give a single entry of 3.
                            for (int i = 0; i < orderDishList.size(); i++) {
                                MyOrderZhuoTaiDish dish = orderDishList.get(i);
                                boolean isExist = false;
                                for (SimpleDishInfo info : list) {
                                    if (info.getUid().equals(dish.getDishID())) {
                                        isExist = true;
                                        info.setNum(info.getNum() + dish.getDishNum());
                                        break;
                                    }
                                }
                                if (!isExist) {
                                    SimpleDishInfo entity = new SimpleDishInfo();
                                    entity.setUid(dish.getDishID());
                                    entity.setName(dish.getDishName());
                                    entity.setNum(dish.getDishNum());
                                    list.add(entity);
                                }
                            }
                            yidianDishNumList = list;
                            notifyDataSetChanged();
                        } catch (Exception ex) {
                            Log.v("zzzzzz", "getJsZhuoTaiInfo error = " + ex.toString());
                        }
                    }
                });

            }
        });
    }

    Boolean Numokstatus = true;
    SimpleDialog.CustomDialogInit initDesc = new SimpleDialog.CustomDialogInit() {
        public int init(View v, int id) {
            // Fills the spinner with the allccfs options and returns how many there are.
            new SimpleSpinner(context).initSpinner((Spinner) v.findViewById(id), allccfs);
            return allccfs.size();
        }
    };

    /**
     * Sorts the list in place, ascending by display order. If sorting throws, the list is left as
     * it was and the error is logged.
     */
    public void sortAllDishListBySort(List<Dish> list) {
        try {
            Collections.sort(list, new Comparator<Dish>() {
                @Override
                public int compare(Dish p1, Dish p2) {
                    if (p1.getDisplayOrder() < p2.getDisplayOrder()) {
                        return -1;
                    }
                    return 1;
                }
            });
        } catch (Exception ex) {
            Log.v("rrrrrr", "出错了=" + ex.toString());
        }
    }

    /**
     * Builds the adapter with useNewDishes and isEvent both false. Grid mode then forces the
     * add/subtract table view regardless of the saved setting.
     */
    public MenuViewAdapter(Context context, String dishType, Boolean istaocan, EditText txtSearchKey, TextView dishnum, String tmlc, boolean isGridMode) {
        this(context, dishType, istaocan, txtSearchKey, dishnum, tmlc, false, false);
        this.isGridMode = isGridMode;
        if (isGridMode)
        {
            isJiaJianOrderModel = true;
        }
    }

    @Override
    public int getCount() {
        // Non-empty combined search results take precedence over the per-type dish or set meal
        // list.
        if (filterDishesAndTc != null && filterDishesAndTc.size() > 0)
            return filterDishesAndTc.size();

        return istaocan ? tclist.size() : filterDishes.size();
    }

    @Override
    public Object getItem(int position) {
        if (filterDishesAndTc != null && filterDishesAndTc.size() > 0) {
            return filterDishesAndTc.get(position);
        }

        return istaocan ? tclist.get(position) : filterDishes.get(position);
    }


    /**
     * 搜索菜品或套菜时触发，将结果放到filterDishes或tclist
     *
     * @param text 搜索关键字
     */
    public void filter(String text) {
        try {
            mView.clear();
            filterDishesAndTc = new ArrayList<DishOrTc>();
            // Empty text restores the full shared list and leaves filterDishesAndTc empty, so
            // getCount and getItem fall back to filterDishes or tclist.
            if (text.equals("")) {
                if (!istaocan) {
                    this.filterDishes = SharedData.dishes;
                } else {
                    this.tclist = SharedData.taocan;
                }
                return;
            }

            //输入搜索菜品的类型(number 数字。 character 字符)
            int styleType = 2;
            // Number input matches a dish by code prefix or exact bar code. Character input
            // matches a substring of name, code or bar code, or of the quick code ignoring case.
            if (SharedData.InputStyle.equals("number")) {
                styleType = 1;
            }

            this.filterDishes = new ArrayList<Dish>();
            this.tclist = new ArrayList<TaoCan>();

            Dish dish;
            String text_uper = text.toUpperCase();
            //region 根据菜品快速查询码查询
            for (int i = 0; i < SharedData.dishes.size(); i++) {
                dish = SharedData.dishes.get(i);

                boolean testflag = false;
                // Spec detail dishes and side dishes never appear in search results.
                if (CommonTool.isNull(dish.SpecsDishUID) && dish.IsPeiCai == 0) {//非规格细目且非配菜
                    if (styleType == 1)//number
                    {
                        if ((dish.Dish_Code != null && dish.Dish_Code.startsWith(text)) || (dish.Dish_BarCode != null && dish.Dish_BarCode.equals(text))) {
                            testflag = true;
                        }
                    } else {
                        if ((dish.Dish_Name != null && dish.Dish_Name.contains(text)) || (dish.Dish_QuickCode != null && dish.Dish_QuickCode.toUpperCase().contains(text_uper)) || (dish.Dish_Code != null && dish.Dish_Code.contains(text)) || (dish.Dish_BarCode != null && dish.Dish_BarCode.contains(text))) {
                            testflag = true;
                        }
                    }
                    if (testflag) {
                        this.filterDishes.add(dish);
                    }
                }
            }
            //endregion

            //region 不显示的菜品类型进行过滤
            List<DishTypeShowModel> typeShowModelData = SharedPreferencesUtil.getListData("DishTypeNotShow", DishTypeShowModel.class);
            if (!typeShowModelData.isEmpty()) {
                if (typeShowModelData.size() > 0) {
                    // Removing at i shifts the next dish into slot i, so i is stepped back to
                    // avoid skipping it.
                    for (int i = 0; i < filterDishes.size(); i++) {
                        for (int j = 0; j < typeShowModelData.size(); j++) {
                            if (filterDishes.get(i).DishType_ID.equals(typeShowModelData.get(j).getTypeId())) {
                                filterDishes.remove(i);
                                i -= 1;
                                break;
                            }
                        }
                    }
                }
            }
            //endregion
            Logger.w("filter__" + filterDishes.toString());
            //region 查套菜
            for (int i = 0; i < SharedData.taocan.size(); i++) {
                TaoCan tc = SharedData.taocan.get(i);
                if (styleType == 1) {
                    if (tc.Scomb_Code.startsWith(text)) {
                        this.tclist.add(tc);
                    }
                } else if (styleType == 2) {
                    // In jingque mode a set meal matches only by prefix of its code or of its
                    // upper-cased quick code.
                    if (AndroidUtils.getGlobalSetting(context, "Quick_Style").equals("jingque")) {
                        if (tc.Scomb_Code.startsWith(text) || tc.Scomb_QuickCode.startsWith(text.toUpperCase())) {
                            this.tclist.add(tc);
                        }
                    } else {
                        // The search text is compiled as a regular expression, so characters such
                        // as "." or "*" act as pattern syntax. An invalid pattern throws, and the
                        // catch below ends the search.
                        Pattern pattern = Pattern.compile(text, Pattern.CASE_INSENSITIVE);
                        Matcher matcher;
                        if (AndroidUtils.getGlobalSetting(context, "Input_Style").equals("zidingyi")) {
                            matcher = pattern.matcher(CommonTool.filte(tc.Scomb_QuickCode) + tc.Scomb_Name + tc.Scomb_QuickCode);
                        } else {
                            Logger.w("tc_search:" + tc.toString());
                            matcher = pattern.matcher(tc.Scomb_Name + tc.Scomb_QuickCode + tc.Scomb_Code);
                        }
                        if (matcher.find()) {
                            Logger.w("tc_search:找到了");
                            this.tclist.add(tc);
                        } else {
                            Logger.w("tc_search:未找到");
                        }
                    }
                }
            }
            //endregion
            //region 将查到的菜品和套菜都加入到集合

            if (filterDishes != null) {
                // Dishes are added before set meals, so combined results always list dishes first.
                for (int i = 0; i < filterDishes.size(); i++) {
                    DishOrTc dishOrTc = DishOrTcUtils.getInstance().addDisOrTc(filterDishes.get(i));
                    filterDishesAndTc.add(dishOrTc);
                }
            }

            if (tclist != null) {
                for (int i = 0; i < tclist.size(); i++) {
                    DishOrTc dishOrTc = DishOrTcUtils.getInstance().addDisOrTc(tclist.get(i));
                    filterDishesAndTc.add(dishOrTc);
                }
            }
            //endregion

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 刷新列表时触发此方法，向EditText赋值
     */
    @Override
    public void notifyDataSetChanged() {
        // The base refresh runs first, so the list updates even when weighing-code handling fails.
        super.notifyDataSetChanged();

        if (txtSearchKey != null) {
            String kw = txtSearchKey.getText().toString();
            Logger.w("执行到这了 我来判断这个txtSearchKey是不是13位 且是称重码" + kw.toString());
            //region 扫码
            if (kw.length() == 13 && isOpenCZM.equals("1")) { //如果扫描出的字符为13位 去解析
                try {
                    Map<String, String> paramlist = parseDynamicCode(CZParent, kw);
                    // Fields are read by the letters of the CZParent pattern: F must equal
                    // CZMIdentity, W is the dish code and N is the weight. If the pattern has no
                    // F, get returns null and the catch below logs the exception.
                    if (paramlist.get("F").equals(CZMIdentity)) {
                        String CZDishCode = paramlist.get("W");
                        String dishweight = paramlist.get("N");
                        int multiplier = 1;
                        // Multiplier is 10 to the power CZJDNum, the number of decimal places in
                        // the weight field. With the default 3 it is 1000, so an N field of 01250
                        // becomes 1250 / 1000 = 1.25 in the CZUnit unit.
                        for (int i = 0; i < CZJDNum; i++) {
                            multiplier *= 10;
                        }
                        double oldweight = divideWithPrecision(Double.parseDouble(dishweight), multiplier);
                        Log.v("zzzczm", "oldweight=" + oldweight + " -------dishweight=" + dishweight);
                        // The W field is tried as a dish code first and then as a bar code.
                        Dish dishs = SharedData.getDishByCode(CZDishCode);
                        if (dishs == null)
                            dishs = SharedData.getDishByBarCode(CZDishCode);
                        if (dishs != null) {//已找到商品
                            weightDishDianCai(dishs, oldweight, true);//添加
                            EventBus.getDefault().post(new CommentEvent("扫码点餐成功", 901));
                            // The key is replaced by the dish code and selected, so the next scan
                            // or keystroke overwrites it instead of appending.
                            this.txtSearchKey.setText(CZDishCode);
                            this.txtSearchKey.selectAll();
                        } else {
                            Log.v("zzzczm", "未找到当前商品，请检查条码是否正确");
                        }
                    } else {
                        Log.v("zzzczm", "未找到当前商品，请检查条码是否正确");
                    }
                } catch (Exception ex) {
                    Log.v("zzzczm", "根据称重码获取菜品异常" + ex.toString());
                }
            }

        }
    }
}
