package com.pellatra.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.google.gson.Gson;
import com.pellatra.R;
import com.pellatra.adapters.ChooseZuoFaTypeAdapter;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.andex.view.SimpleSpinner;
import com.pellatra.base.AgentDish;
import com.pellatra.base.BaseApplication;
import com.pellatra.captureskewers.CaptureActivity;
import com.pellatra.captureskewers.JudgeStoreRightBean;
import com.pellatra.dialog.ChangePriceDialog;
import com.pellatra.dialog.ChooseSpescDialog;
import com.pellatra.dialog.ContinueOrderDialog;
import com.pellatra.dialog.CwDialog;
import com.pellatra.dialog.GuDingTaoCanDishChooseZuoFaDialog;
import com.pellatra.dialog.NewDianTaoCanDialog;
import com.pellatra.dialog.PeiCaiDialog;
import com.pellatra.dialog.TaoCaiDishDialog;
import com.pellatra.entity.BaseUnit;
import com.pellatra.entity.BaseZuoFaType;
import com.pellatra.entity.Base_DishUnit;
import com.pellatra.entity.Dish;
import com.pellatra.entity.Dish_Table;
import com.pellatra.entity.KouWei;
import com.pellatra.entity.SimpleDishInfo;
import com.pellatra.entity.TaoCan;
import com.pellatra.entity.TaoCanDishZuoFa;
import com.pellatra.entity.TaoCanSelectDish;
import com.pellatra.entity.ZuoFa;
import com.pellatra.events.CommentEvent;
import com.pellatra.interfaces.AgentVoiceOrderListener;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.interfaces.ScanCodeListener;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.InputTools;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.model.DishTypeShowModel;
import com.pellatra.model.PeiCaiRelateModel;
import com.pellatra.model.PeiCaiRelateModel_Table;
import com.pellatra.newdiancai.dialog.NewOrderDishDialog;
import com.pellatra.newentity.DishSpecs;
import com.pellatra.newentity.MyOrderZhuoTaiDish;
import com.pellatra.request.HttpUtils;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.sqlite.UseDatabase;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.SharedPreferencesUtil;
import com.orhanobut.logger.Logger;
import com.pellatra.utils.ToastUtils;
import com.pellatra.utils.textFilter.CustomRegexFilter;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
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
    /**
     * Searched for spec variants of a voice-ordered dish.
     */
    /**
     * This list is searched for spec variants of a clicked dish.
     */
    private List<Dish> filterDishess = new ArrayList<Dish>();
    String dishType;
    Boolean istaocan = false;
    private boolean isEvent = false;
    /**
     * This is the key passed to both the set-price lookup and SharedData.tejiaprice.
     */
    String tmlc;
    private EditText txtSearchKey;
    private TextView dishnum;
    private List<TaoCan> tclist;
    private List<DishOrTc> filterDishesAndTc;
    private PopupWindow mypopupWindow;
    /**
     * Zuofa selection held across panel rebuilds; chip state is derived from these lists.
     */
    private ArrayList<String> MultiChoiceName = new ArrayList<>();
    private ArrayList<String> MultiChoiceId = new ArrayList<>();
    private ArrayList<Double> PriceZuofa = new ArrayList<>();
    private ArrayList<String> KouweiName = new ArrayList<>();
    /**
     * Kouwei selection held across panel rebuilds.
     */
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
    // 动态的做法原数据
    private JSONArray ZF;
    Boolean isGuiGe = false;
    /**
     * Comma-terminated id lists rebuilt by syncZuofaSelection and syncKouweiSelection.
     */
    String staticzfid = "";
    /**
     * Comma-terminated id lists rebuilt by syncZuofaSelection and syncKouweiSelection.
     */
    String statickouweiid = "";
    String namezuofa = "";
    String namekouwei = "";
    String AddPriceTypeID = "";
    String ifallzuofa = "";
    private RecyclerView rl_zuofaType;
    /**
     * The last trimmed unit written by the title refresh in bindDishSettingUnitEntry.
     */
    String dishunit = "";
    private TextView dishDetial;
    private TextView dishtitle;
    private JSONArray DishArray = new JSONArray();
    private JSONArray TaoCanArray = new JSONArray();
    // 本地订单封装类
    private LocalOrder localOrder;
    /**
     * 数据库操作工具
     */
    private UseDatabase usedatabase;
    // 动态改变集合变量
    private JSONArray FileArrayZuofa;
    private JSONArray FileArrayKouwei;
    private List<PcDish> PcList;
    private boolean isSRemarks;
    private String DishGuid;
    private String AddDishGuid = "";
    private int IfAddDish = 0;
    private double AddPlMoney = 0;
    // 配菜列表
    private List<Pcenity> list = new ArrayList<>();
    private boolean iseditzuofa = false;
    private boolean iseditpeiliao = false;
    /**
     * Running surcharge total for the package being ordered; it is written from dialog callbacks.
     */
    private double makeUp_price = 0;
    // 自定义Dialog
    private AlertDialog customDialog;
    //数量加减点菜模式
    // 标记是否为加减点模式
    private boolean isJiaJianOrderModel = false;//false 传统点餐 true 加减桌台模式 视图
    private boolean isGridMode = false;
    private boolean isShowChangePrice = false;//是否显示改价格按钮
    private boolean isNewOrderModel = false;//false 老点餐方式 默认 true 新点餐方式
    private boolean isChangePriceIsShowEdit = false;
    private boolean isOpenWeiXinStart = false;
    private boolean isCheckInterface = false;
    //称重码 标识符
    private String CZMIdentity = "";
    //称重码 标识子段
    /**
     * This default pattern is replaced in the constructor by the CZCode preference.
     */
    private String CZParent = "FFWWWWWNNNNNC";
    //称重码 单位换算
    private String CZUnitMOdel = "1";
    //称重码 精度值
    /**
     * Number of decimal digits in the weight field of a weighing code.
     */
    public int CZJDNum = 3;//解析精度
    //是否开启称重码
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

    /*
     * This adapter binds the menu grid or list for the current desk. It marks items already ordered
     * and wires order, add, minus, change price and photo actions. Each action changes the desk's
     * local order directly.
     */

    /**
     * This opens the detail view for one dish. It keeps the row and its order button so the detail
     * view can act on that row.
     */
    class DishDetail implements View.OnClickListener {
        private Button btnorder;
        private View view;
        private Dish DishDetial;

        public DishDetail(View view, Button v, Dish dish) {
            this.view = view;
            this.btnorder = v;
            this.DishDetial = dish;
        }

        @Override
        public void onClick(View arg0) {
            // 调用详情界面
            showDishDetail(arg0, view, btnorder, DishDetial);
            // Focus is cleared after the detail view opens so the tapped button does not stay
            // focused.
            arg0.clearFocus();
        }
    }

    /**
     * This binds one row. Combo mode without search results reads tclist. Otherwise positions
     * below filterDishes.size() are dishes, and the rest come from filterDishesAndTc.
     */
    @Override
    public View getView(int arg0, View arg1, ViewGroup parent) {
        DianCaiViewHolder listItemView;
        if (arg1 == null) {
            listItemView = new DianCaiViewHolder();
            arg1 = mLayoutInflater.inflate(isGridMode ? R.layout.menuwanggeitem : R.layout.menuitem, parent, false);
            listItemView.txtName = (TextView) arg1.findViewById(R.id.txtName);
            listItemView.txtPrice = (TextView) arg1.findViewById(R.id.txtPrice);
            listItemView.txtDish_Code = (TextView) arg1
                    .findViewById(R.id.dish_code);
            listItemView.txtDish_Details = (TextView) arg1
                    .findViewById(R.id.dish_details);
            listItemView.txQiDianNum = (TextView) arg1.findViewById(R.id.txt_dish_qidiannum);
            listItemView.txtYiDianNum = (TextView) arg1.findViewById(R.id.txtYiDianNum);
            listItemView.txtguqingnum = (TextView) arg1.findViewById(R.id.guqingdish);
            listItemView.btnOrderNewDish = (Button) arg1
                    .findViewById(R.id.btnOrder);
            listItemView.llJiaJian = (LinearLayout) arg1.findViewById(R.id.ll);
            listItemView.btnMinus = (TextView) arg1.findViewById(R.id.btnMinus);
            listItemView.btnAdd = (TextView) arg1.findViewById(R.id.btnAdd);
            listItemView.txtDishNum = (TextView) arg1
                    .findViewById(R.id.txtDishNum);
            listItemView.vDivider = arg1.findViewById(R.id.v_divider);
            listItemView.changePriceBtn = arg1.findViewById(R.id.btnChangePrice);
            listItemView.txtShuqian = (TextView) arg1.findViewById(R.id.txtShuqian);

            listItemView.image = (Button) arg1.findViewById(R.id.image);

            arg1.setTag(listItemView);
        } else {
            listItemView = (DianCaiViewHolder) arg1.getTag();
        }
        // This is read on every bind with a default of true, so a changed setting shows up on the
        // next repaint.
        isSRemarks = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSRemarks", true));

        // This is a final copy of the holder, so the click listeners created below can reach this
        // row's views.
        final DianCaiViewHolder viewHolder = listItemView;

        try {

            if (!isJiaJianOrderModel) {
                listItemView.llJiaJian.setVisibility(View.GONE);
                listItemView.btnOrderNewDish.setVisibility(View.VISIBLE);
            } else {
                listItemView.llJiaJian.setVisibility(View.VISIBLE);
                listItemView.btnOrderNewDish.setVisibility(View.GONE);
            }

            // 如果是加菜版，适当修改UI
            boolean isJiaJian = isJiaJianOrderModel;

            // Rows are recycled, so every view a branch might change is reset here first. Without
            // this, a reused row would keep another item's cancel label, count, minus button or
            // highlight.
            listItemView.image.setVisibility(View.GONE);

            // 设置默认点击为点菜
            applyOrderActionButtonStyle(listItemView.btnOrderNewDish, "点菜");

            if (arg1 != null) {
                arg1.setBackgroundResource(R.drawable.bg_diancai_menu_card);
            }

            listItemView.txtguqingnum.setVisibility(View.INVISIBLE);
            // 设置默认false，然后根据点菜情况设置
            listItemView.txtYiDianNum.setVisibility(View.GONE);
            listItemView.btnMinus.setVisibility(View.GONE);
            if (isGridMode && listItemView.vDivider != null) {
                listItemView.vDivider.setVisibility(View.GONE);
            }
            listItemView.txtDishNum.setVisibility(View.GONE);
            listItemView.txtDishNum.setText("");
            listItemView.btnOrderNewDish.setEnabled(true);
            if (istaocan && filterDishesAndTc.isEmpty()) {
                final TaoCan tc = tclist.get(arg0);
                double dishcount1 = 0;
                // If yidianDishNumList holds several entries for this combo, the last one wins.
                // Counts are not added together.
                for (int m = 0; m < yidianDishNumList.size(); m++) {
                    if (yidianDishNumList.get(m).getUid().equals(tc.getScomb_ID())) {
                        dishcount1 = yidianDishNumList.get(m).getNum();
                    }
                }
                if (dishcount1 > 0) {
                    arg1.setBackgroundResource(R.drawable.bg_diancai_menu_card_selected);
                    listItemView.txtYiDianNum.setVisibility(View.VISIBLE);
                    listItemView.txtYiDianNum
                            .setText(isGridMode ? formatDishNumDisplay(dishcount1) : "已点 " + formatDishNumDisplay(dishcount1));
                } else {
                    listItemView.txtYiDianNum.setVisibility(View.GONE);
                    listItemView.txtYiDianNum.setText("");
                }
                // This rebuilds the combo lines for the desk on every bind. The minus handler
                // below reads this field, so it must be refilled before any combo row can be
                // clicked.
                DishArray = new JSONArray();
                TaoCanArray = new JSONArray();
                DishArray = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                for (int j = 0; j < DishArray.length(); j++) {
                    JSONObject jo = (JSONObject) DishArray.get(j);
                    // isTaoCan is stored as the string "true", not as a boolean.
                    if (jo.has("isTaoCan") && jo.getString("isTaoCan").equals("true")) {
                        TaoCanArray.put(jo);
                    }
                }

                if (TaoCanArray.length() != 0) {
                    double dishCount = 0;
                    for (int j = 0; j < TaoCanArray.length(); j++) {
                        JSONObject jo = (JSONObject) TaoCanArray.get(j);
                        if (jo.getString("ID").equals(tc.Scomb_ID)) {
                            arg1.setBackgroundResource(R.drawable.bg_diancai_menu_card_selected);
                            applyOrderActionButtonStyle(listItemView.btnOrderNewDish, "取消");

                            // 加菜模式
                            if (isJiaJian) {
                                listItemView.btnMinus
                                        .setVisibility(View.VISIBLE);
                                if (isGridMode && listItemView.vDivider != null) {
                                    listItemView.vDivider.setVisibility(View.VISIBLE);
                                }
                                // Grid rows never show txtDishNum. Their count is shown in
                                // txtYiDianNum.
                                if (!isGridMode) {
                                    listItemView.txtDishNum.setVisibility(View.VISIBLE);
                                }
                                // num from every combo line with this ID is summed, so lines of 2
                                // and 1 give 3. The minus button and the count stay hidden while
                                // the running total is 0 or less.
                                dishCount = Double.parseDouble(jo
                                        .getString("num")) + dishCount;
                                if (dishCount <= 0) {
                                    listItemView.btnMinus
                                            .setVisibility(View.GONE);
                                    if (isGridMode && listItemView.vDivider != null) {
                                        listItemView.vDivider.setVisibility(View.GONE);
                                    }
                                    listItemView.txtDishNum
                                            .setVisibility(View.GONE);
                                }
                            } else {
                                listItemView.btnMinus
                                        .setVisibility(View.GONE);
                                if (isGridMode && listItemView.vDivider != null) {
                                    listItemView.vDivider.setVisibility(View.GONE);
                                }

                                listItemView.txtDishNum
                                        .setVisibility(View.GONE);
                            }
                        }
                    }
                    // The text is set once, after all combo lines have been summed. With no match
                    // it is cleared, so a recycled row shows no old number.
                    if (dishCount > 0) {
                        listItemView.txtDishNum.setText(formatDishNumDisplay(dishCount));
                    } else {
                        listItemView.txtDishNum.setText("");
                    }
                }
                listItemView.txtName.setText(tc.Scomb_Name);
                listItemView.txtPrice.setText(tc.Scomb_SalePrice + "");
                listItemView.txtDish_Code.setText(SharedData.getString(tc.Scomb_SalePrice,
                        SharedData.getTaoCanDishPriceByID(tc.Scomb_ID)));
                listItemView.btnOrderNewDish.setTag(tc);
                if (SharedData.gqdish != null) {
                    SharedData.guQingTaoCan(listItemView.btnOrderNewDish, tc, listItemView.txtguqingnum);
                }
                if (!isSRemarks) {
                    listItemView.txtDish_Details.setVisibility(View.GONE);
                }
                listItemView.btnOrderNewDish.setOnClickListener(new TaocanClick(
                        arg1, listItemView.btnOrderNewDish));

                listItemView.btnAdd
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                // The add guard works only from the sold-out label. That text is
                                // split on "剩": exactly two pieces are needed, and the second must
                                // parse as the remaining stock. A remaining stock of 0 refuses
                                // outright. Otherwise the count shown on the row is compared with
                                // the remaining stock, so a label ending in "剩3" with 3 already
                                // shown blocks the add. Only an exact match stops it.
                                if (viewHolder.txtguqingnum.getVisibility() == View.VISIBLE) {
                                    String gStr = viewHolder.txtguqingnum.getText().toString();
                                    String[] gStrArr = gStr.split("剩");
                                    if (isGridMode) {
                                        gStrArr = gStr.split("剩");
                                    }
                                    if (gStrArr.length == 2) {
                                        double sharedCount = Double.parseDouble(gStrArr[1]);
                                        if (sharedCount == 0) {
                                            ToastUtils.show("当前菜品已沽清");
                                            return;
                                        }
                                        double count = 0;
                                        // Grid rows keep txtDishNum hidden and show the count in
                                        // txtYiDianNum. List rows show it in txtDishNum. So the
                                        // guard reads whichever view carries the number in the
                                        // current mode. If that view is hidden, the count is taken
                                        // as 0.
                                        if (isGridMode) {
                                            if (viewHolder.txtYiDianNum.getVisibility() == View.VISIBLE) {
                                                count = Double.parseDouble(viewHolder.txtYiDianNum.getText().toString());
                                            }
                                        } else {
                                            if (viewHolder.txtDishNum.getVisibility() == View.VISIBLE) {
                                                count = Double.parseDouble(viewHolder.txtDishNum.getText().toString());
                                            }
                                        }
                                        if (count == sharedCount) {
                                            ToastUtils.show("当前菜品已达到最大可点数量");
                                            return;
                                        }
                                    }
                                }
                                // Add delegates to the order button, which carries the combo click
                                // handler.
                                viewHolder.btnOrderNewDish.performClick();
                            }
                        });

                listItemView.btnMinus
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                boolean issuccess = false;
                                try {
                                    // This reads the TaoCanArray field at click time, so it sees
                                    // the combo lines from the most recent rebuild for this desk,
                                    // not a copy made for this row. Only the first line whose ID
                                    // matches is changed, because of the break below.
                                    for (int i = 0; i < TaoCanArray
                                            .length(); i++) {
                                        JSONObject jo = (JSONObject) TaoCanArray
                                                .get(i);
                                        if (jo.getString("ID").equals(tc.Scomb_ID)) {
                                            double num = Double
                                                    .parseDouble(jo.getString("num"));
                                            // A combo line above 1 loses one unit. At 1 or below,
                                            // the whole line is removed by its dishguid.
                                            if (num > 1) {
                                                // Both the decrement path and the removal path
                                                // refuse any line where IsPrecoupon is "yes" and
                                                // Memo7 is non-empty. The toast asks for the payment
                                                // method to be removed first.
                                                if (jo.has("IsPrecoupon") && "yes".equals(jo.optString("IsPrecoupon"))
                                                        && jo.has("Memo7") && !TextUtils.isEmpty(jo.optString("Memo7"))) {
                                                    ToastUtils.show("前置验券菜品不能增减数量，请先删除付款方式");
                                                    return;
                                                }
                                                jo.put("num", num - 1);
                                                issuccess = localOrder
                                                        .updateJsonOrderItem(
                                                                MenuTabActivity.deskId, jo);
                                            } else {
                                                //检查套餐中的一个商品是否是前置验券
                                                if (jo.has("IsPrecoupon") && "yes".equals(jo.optString("IsPrecoupon"))
                                                        && jo.has("Memo7") && !TextUtils.isEmpty(jo.optString("Memo7"))) {
                                                    ToastUtils.show("请先删除付款方式才能删除菜品");
                                                    return;
                                                }

                                                String guid = jo
                                                        .getString("dishguid");

                                                issuccess = localOrder
                                                        .removeJsonOrderItem1(
                                                                MenuTabActivity.deskId, guid);
                                                if (issuccess) {
                                                    viewHolder.btnMinus
                                                            .setVisibility(View.GONE);
                                                    viewHolder.txtDishNum
                                                            .setVisibility(View.GONE);
                                                }
                                            }
                                            break;
                                        }
                                    }

                                } catch (Exception ex) {
                                    Log.v("zzzzzz",
                                            "减少套餐数量错误！"
                                                    + ex.toString());
                                }

                                // Only a successful update or removal reaches here. Any exception
                                // in the loop is logged and leaves issuccess false. In that case
                                // there is no repaint or total refresh.
                                if (issuccess) {
                                    TotalPrice();
                                    DishArray = localOrder
                                            .getJsonOrderItems(MenuTabActivity.deskId);
                                    notifyDataSetChanged();
                                    Toast.makeText(context, "删减菜品成功！",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                //套餐无法长按修改
                arg1.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View arg0) {
                        CommonTool.showtoast(context, "套餐不支持长按修改，请去已点中修改");
                        // Returning false leaves the long press unconsumed; the toast only
                        // explains that combos are edited in the ordered list.
                        return false;
                    }
                });

            } else {

                // Positions past the end of filterDishes are looked up in filterDishesAndTc at the
                // same absolute index, so that list must line up with adapter positions. An empty
                // or missing list, or a non-combo entry there, returns the row with only the
                // defaults reset above.
                if (arg0 > filterDishes.size() - 1) {
                    if (filterDishesAndTc != null && filterDishesAndTc.size() > 0) {
                        Log.v("zzz", "filterDishesAndTc.size=" + filterDishesAndTc.size() + "index=" + arg0);
                        if (arg0 > filterDishes.size() - 1) {

                            if (filterDishesAndTc.get(arg0).isTC()) {
                                Log.v("zzz", "进来了");
                                final TaoCan tc = filterDishesAndTc.get(arg0).getTaoCan();
                                Log.v("zzz", "tc=" + tc.toString());
                                DishArray = new JSONArray();
                                TaoCanArray = new JSONArray();
                                DishArray = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                                for (int j = 0; j < DishArray.length(); j++) {
                                    JSONObject jo = (JSONObject) DishArray.get(j);
                                    if (jo.has("isTaoCan") && jo.getString("isTaoCan").equals("true")) {
                                        TaoCanArray.put(jo);
                                    }
                                }

                                if (TaoCanArray.length() != 0) {
                                    double dishCount = 0;
                                    for (int j = 0; j < TaoCanArray.length(); j++) {
                                        JSONObject jo = (JSONObject) TaoCanArray.get(j);
                                        if (jo.getString("ID").equals(tc.Scomb_ID)) {
                                            arg1.setBackgroundResource(R.drawable.bg_diancai_menu_card_selected);
                                            applyOrderActionButtonStyle(listItemView.btnOrderNewDish, "取消");

                                            // 加菜模式
                                            if (isJiaJian) {
                                                listItemView.btnMinus
                                                        .setVisibility(View.VISIBLE);
                                                if (isGridMode && listItemView.vDivider != null) {
                                                    listItemView.vDivider.setVisibility(View.VISIBLE);
                                                }
                                                if (!isGridMode) {
                                                    listItemView.txtDishNum.setVisibility(View.VISIBLE);
                                                }
                                                dishCount = sum3(Double.parseDouble(jo
                                                        .getString("num")), dishCount);
                                                if (dishCount <= 0) {
                                                    listItemView.btnMinus
                                                            .setVisibility(View.GONE);
                                                    if (isGridMode && listItemView.vDivider != null) {
                                                        listItemView.vDivider.setVisibility(View.GONE);
                                                    }
                                                    listItemView.txtDishNum
                                                            .setVisibility(View.GONE);
                                                }
                                            } else {
                                                listItemView.btnMinus
                                                        .setVisibility(View.GONE);
                                                if (isGridMode && listItemView.vDivider != null) {
                                                    listItemView.vDivider.setVisibility(View.GONE);
                                                }

                                                listItemView.txtDishNum
                                                        .setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                    if (dishCount > 0) {
                                        listItemView.txtDishNum.setText(formatDishNumDisplay(dishCount));
                                    } else {
                                        listItemView.txtDishNum.setText("");
                                    }
                                }
                                double dishcount1 = 0;
                                for (int m = 0; m < yidianDishNumList.size(); m++) {
                                    if (yidianDishNumList.get(m).getUid().equals(tc.getScomb_ID())) {
                                        dishcount1 = yidianDishNumList.get(m).getNum();
                                    }
                                }
                                if (dishcount1 > 0) {
                                    arg1.setBackgroundResource(R.drawable.bg_diancai_menu_card_selected);
                                    listItemView.txtYiDianNum.setVisibility(View.VISIBLE);
                                    listItemView.txtYiDianNum
                                            .setText(isGridMode ? formatDishNumDisplay(dishcount1) : "已点 " + formatDishNumDisplay(dishcount1));
                                } else {
                                    listItemView.txtYiDianNum.setVisibility(View.GONE);
                                    listItemView.txtYiDianNum.setText("");
                                }
                                listItemView.txtName.setText(tc.Scomb_Name);
                                listItemView.txtPrice.setText(tc.Scomb_SalePrice + "");
                                listItemView.txtDish_Code.setText(SharedData.getString(tc.Scomb_SalePrice,
                                        SharedData.getTaoCanDishPriceByID(tc.Scomb_ID)));
                                listItemView.btnOrderNewDish.setTag(tc);
                                if (!isSRemarks) {
                                    listItemView.txtDish_Details.setVisibility(View.GONE);
                                }
                                View.OnClickListener onclick = new TaocanClick(
                                        arg1, listItemView.btnOrderNewDish);
                                listItemView.btnOrderNewDish.setOnClickListener(onclick);

                                //套餐无法长按修改
                                arg1.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View arg0) {
                                        CommonTool.showtoast(context, "套餐不支持长按修改，请去已点中修改");
                                        return false;
                                    }
                                });
                                listItemView.btnAdd
                                        .setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View arg0) {
                                                // Unlike the combo branch above, this add skips the
                                                // sold-out limit check. It restyles the button to
                                                // the order label before the click is delegated.
                                                applyOrderActionButtonStyle(viewHolder.btnOrderNewDish, "点菜");
                                                viewHolder.btnOrderNewDish
                                                        .performClick();
                                            }
                                        });

                                listItemView.btnMinus
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                boolean issuccess = false;
                                                try {
                                                    for (int i = 0; i < TaoCanArray
                                                            .length(); i++) {
                                                        JSONObject jo = (JSONObject) TaoCanArray
                                                                .get(i);
                                                        if (jo.getString("ID").equals(tc.Scomb_ID)) {
                                                            double num = Double
                                                                    .parseDouble(jo.getString("num"));
                                                            if (num > 1) {
                                                                if (jo.has("IsPrecoupon") && "yes".equals(jo.optString("IsPrecoupon"))
                                                                        && jo.has("Memo7") && !TextUtils.isEmpty(jo.optString("Memo7"))) {
                                                                    ToastUtils.show("前置验券菜品不能增减数量，请先删除付款方式");
                                                                    return;
                                                                }
                                                                jo.put("num", num - 1);
                                                                issuccess = localOrder
                                                                        .updateJsonOrderItem(
                                                                                MenuTabActivity.deskId, jo);
                                                            } else {
                                                                //检查套餐中的一个商品是否是前置验券
                                                                if (jo.has("IsPrecoupon") && "yes".equals(jo.optString("IsPrecoupon"))
                                                                        && jo.has("Memo7") && !TextUtils.isEmpty(jo.optString("Memo7"))) {
                                                                    ToastUtils.show("请先删除付款方式才能删除菜品");
                                                                    return;
                                                                }

                                                                String guid = jo
                                                                        .getString("dishguid");

                                                                issuccess = localOrder
                                                                        .removeJsonOrderItem1(
                                                                                MenuTabActivity.deskId, guid);
                                                                if (issuccess) {
                                                                    viewHolder.btnMinus
                                                                            .setVisibility(View.GONE);
                                                                    viewHolder.txtDishNum
                                                                            .setVisibility(View.GONE);
                                                                }
                                                            }
                                                            break;
                                                        }
                                                    }

                                                } catch (Exception ex) {
                                                    Log.v("zzzzzz",
                                                            "减少套餐数量错误！"
                                                                    + ex.toString());
                                                }

                                                if (issuccess) {
                                                    TotalPrice();
                                                    DishArray = localOrder
                                                            .getJsonOrderItems(MenuTabActivity.deskId);
                                                    notifyDataSetChanged();
                                                    Toast.makeText(context, "删减菜品成功！",
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            } else {
                                return arg1;
                            }
                        } else {
                            return arg1;
                        }
                    } else {
                        return arg1;
                    }
                    // The combo row is fully bound at this point. Returning here keeps the dish
                    // path below from reading filterDishes at an index it does not have.
                    return arg1;
                }
                final Dish dish = filterDishes.get(arg0);
                // Photo stick counting is offered only for dishes whose JD_NAME is "根" and only
                // when the IsUsePhotoCountSticks setting is "1". In every other case the button is
                // hidden, so a recycled row does not keep it.
                if ("根".equals(dish.JD_NAME)) {
                    String isUsePhotoCountSticks = AndroidUtils.getGlobalSetting(context, "IsUsePhotoCountSticks");
                    if (isUsePhotoCountSticks.equals("1")) {
                        if (listItemView.txtShuqian != null) {
                            listItemView.txtShuqian.setVisibility(View.VISIBLE);
                            listItemView.txtShuqian.setOnClickListener(new View.OnClickListener() {//进去拍照
                                @Override
                                public void onClick(View v) {

                                    // isCheckInterface stops a second permission request while one
                                    // is pending. Only the request callback clears it.
                                    if (!isCheckInterface) {
                                        isCheckInterface = true;
                                        String StoreID = CommonUtils.StoreID;
                                        if (TextUtils.isEmpty(StoreID)) {
                                            StoreID = (String) SharedPreferencesUtil.getData("storeid", "");
                                        }
                                        if (TextUtils.isEmpty(StoreID)) {
                                            ToastUtils.show("当前登陆信息失效，请重新登陆再使用拍照功能");
                                            return;
                                        }
                                        // 判断拍照接口权限
                                        new HttpUtils("V2").judgeStoreRight(StoreID, "1015", new RequestListener() {
                                            @Override
                                            public void backResult(String result) {
                                                isCheckInterface = false;
                                                JudgeStoreRightBean judgeStoreRightBean = new Gson().fromJson(result, JudgeStoreRightBean.class);
                                                // The photo dialog opens only when resultCode is 0
                                                // and auth is non-zero. Any other resultCode shows
                                                // nothing.
                                                if (judgeStoreRightBean.getResultCode() == 0) {
                                                    int auth = judgeStoreRightBean.getData().getAuth();
                                                    if (auth != 0) {
                                                        showBottomDialog(dish);
                                                    } else {
                                                        ToastUtils.show("暂无拍照数签权限，请联系管理员开通");
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        ToastUtils.show("正在校验权限，请稍候");
                                    }
                                }
                            });
                        }
                    } else {
                        if (listItemView.txtShuqian != null) {
                            listItemView.txtShuqian.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (listItemView.txtShuqian != null) {
                        listItemView.txtShuqian.setVisibility(View.GONE);
                    }
                }

                Logger.w("MenuViewAdapter_dish:" + dish.toString());
                // 右侧可改价的按钮
                if (dish.Dish_Customize == 1 && isShowChangePrice && dish.getDish_IsPackage() == 0) {
                    listItemView.changePriceBtn.setVisibility(View.VISIBLE);
                } else {
                    listItemView.changePriceBtn.setVisibility(View.GONE);
                }
                // 判断是否是已点菜
                DishArray = new JSONArray();
                DishArray = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                // When deskStatus is 3 and SharedData.sddish exists, its entries with dishstatus
                // "1" and an empty orderscombdetailid are added to DishArray. This lets dishes
                // already sent for the table mark the card. The first malformed entry ends the
                // copy.
                if (MenuTabActivity.deskStatus == 3 &&
                        SharedData.sddish != null) {

                    for (int j = 0; j < SharedData.sddish.length(); j++) {
                        try {
                            JSONObject jo = (JSONObject) SharedData.sddish
                                    .get(j);
                            if (jo.has("dishstatus")) {
                                if (jo.getString("dishstatus").equals("1") && jo.getString("orderscombdetailid").equals("")) {
                                    DishArray.put(jo);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            break;
                        }

                    }

                }

                // Entries with dishstatus "1" and an empty orderscombdetailid only highlight the
                // card and are not counted. Combo lines and entries with ifadddish 1 are skipped.
                // A line matches this dish by ID or by SpecsDishUID, so spec variants count toward
                // the base dish.
                if (DishArray.length() > 0) {
                    double dishCount = 0;
                    try {
                        for (int j = 0; j < DishArray.length(); j++) {
                            final JSONObject jo = (JSONObject) DishArray.get(j);
                            if (jo.has("dishstatus")) {
                                if (jo.getString("dishstatus").equals("1") && jo.getString("orderscombdetailid").equals("")) {
                                    if (jo.getInt("ifadddish") != 1) {
                                        if (jo.getString("dishID").equals(dish.Dish_ID)) {
                                            arg1.setBackgroundResource(R.drawable.bg_diancai_menu_card_selected);
                                        }
                                    }
                                    continue;
                                }
                            }
                            if (jo.getString("isTaoCan").equals("true")) {
                                continue;
                            }
                            if (jo.getInt("ifadddish") == 1) {
                                continue;
                            }
                            if (jo.getString("ID").equals(dish.Dish_ID) ||
                                    (jo.has("SpecsDishUID") && jo.getString("SpecsDishUID").equals(dish.Dish_ID))) {
                                arg1.setBackgroundResource(R.drawable.bg_diancai_menu_card_selected);
                                // 修改按钮名称
                                applyOrderActionButtonStyle(listItemView.btnOrderNewDish, "取消");

                                // 加菜模式
                                if (!isJiaJian) {
                                    listItemView.txtDishNum
                                            .setVisibility(View.GONE);
                                    listItemView.btnMinus
                                            .setVisibility(View.GONE);
                                    if (isGridMode && listItemView.vDivider != null) {
                                        listItemView.vDivider.setVisibility(View.GONE);
                                    }

                                } else {
                                    if (!isGridMode) {
                                        listItemView.txtDishNum.setVisibility(View.VISIBLE);
                                    }
                                    listItemView.btnMinus
                                            .setVisibility(View.VISIBLE);
                                    if (isGridMode && listItemView.vDivider != null) {
                                        listItemView.vDivider.setVisibility(View.VISIBLE);
                                    }

                                    // Counts from every matching line are summed, so lines of 2
                                    // and 1 show 3. The text is written once, after the loop.
                                    dishCount = sum3(Double.parseDouble(jo
                                            .getString("num")), dishCount);

                                    if (dishCount <= 0) {
                                        listItemView.btnMinus
                                                .setVisibility(View.GONE);
                                        if (isGridMode && listItemView.vDivider != null) {
                                            listItemView.vDivider.setVisibility(View.GONE);
                                        }
                                        listItemView.txtDishNum
                                                .setVisibility(View.GONE);
                                    }


                                }
                            }
                        }
                        if (dishCount > 0) {
                            listItemView.txtDishNum.setText(formatDishNumDisplay(dishCount));
                        } else {
                            listItemView.txtDishNum.setText("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // List mode takes the count from yidianDishNumList, where the last entry with a
                // matching uid wins and counts are not summed. Grid mode sums num over DishArray,
                // with the same ID/SpecsDishUID match and the same exclusions. There, a bad entry
                // is skipped on its own, so entries of 1 and 0.5 show 1.5.
                double dishcount1 = 0;
                if (!isGridMode) {
                    for (int m = 0; m < yidianDishNumList.size(); m++) {
                        if (yidianDishNumList.get(m).getUid().equals(dish.getDish_ID())) {
                            dishcount1 = yidianDishNumList.get(m).getNum();
                        }
                    }
                } else {
                    double num_result = 0;
                    for (int i = 0; i < DishArray.length(); i++) {
                        try {
                            JSONObject jsonObject = DishArray.getJSONObject(i);
                            if (jsonObject.getString("isTaoCan").equals("true")) {
                                continue;
                            }
                            if (jsonObject.getInt("ifadddish") == 1) {
                                continue;
                            }
                            if (jsonObject.getString("ID").equals(dish.Dish_ID) ||
                                    (jsonObject.has("SpecsDishUID") && jsonObject.getString("SpecsDishUID").equals(dish.Dish_ID))) {
                                double d = Double.parseDouble(jsonObject.getString("num"));
                                num_result += d;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    dishcount1 = num_result;
                }
                if (dishcount1 > 0) {
                    arg1.setBackgroundResource(R.drawable.bg_diancai_menu_card_selected);
                    listItemView.txtYiDianNum.setVisibility(View.VISIBLE);
                    listItemView.txtYiDianNum
                            .setText(isGridMode ? formatDishNumDisplay(dishcount1) : "已点 " + formatDishNumDisplay(dishcount1));
                } else {
                    listItemView.txtYiDianNum.setVisibility(View.GONE);
                    listItemView.txtYiDianNum.setText("");
                }
                listItemView.txtName.setText(dish.Dish_Name);

                // The minimum order text appears only in add mode and only when startCount is
                // above 0.
                if (isJiaJian) {
                    listItemView.txQiDianNum.setVisibility(View.VISIBLE);
                    if (dish.startCount > 0) {
                        listItemView.txQiDianNum.setText(dish.startCount + "份起点");
                    } else {
                        listItemView.txQiDianNum.setVisibility(View.GONE);
                    }
                } else {
                    listItemView.txQiDianNum.setVisibility(View.GONE);
                }

                // The detail button appears only for dishes with a non-empty Dish_JaName. The
                // reset above hides it again for recycled rows.
                if (!Utils.isEmpty(dish.Dish_JaName)) {
                    listItemView.image.setVisibility(View.VISIBLE);
                    listItemView.image.setOnClickListener(new DishDetail(arg1, listItemView.btnOrderNewDish, dish));
                }

                String JD_NAME = "";
                // Only list rows append the unit name in brackets to the price.
                if (!isGridMode) {
                    JD_NAME = "(" + dish.JD_NAME + ")";
                }
                // The price from gettmlcprice is used only when IfOpenTmprice is "yes", tmlc is
                // non-empty and the lookup returns a value. In every other case the sale price is
                // shown.
                if (SharedData.IfOpenTmprice.equals("yes")) {
                    if (!tmlc.equals("")) {
                        if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                            listItemView.txtPrice.setText("¥" + usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice + JD_NAME);
                        } else {
                            listItemView.txtPrice.setText("¥" + dish.Dish_SalePrice + JD_NAME);
                        }
                    } else {
                        listItemView.txtPrice.setText("¥" + dish.Dish_SalePrice + JD_NAME);
                    }
                } else {
                    listItemView.txtPrice.setText("¥" + dish.Dish_SalePrice + JD_NAME);
                }

                // When InputStyle is "number", the dish code is shown. Otherwise the quick code is
                // shown.
                if (SharedData.InputStyle.equals("number")) {
                    listItemView.txtDish_Code.setText("(" + dish.Dish_Code
                            + ")" + SharedData.getString(dish.Dish_SalePrice,
                            dish.Dish_ChengBenMoney));
                } else {
                    listItemView.txtDish_Code.setText("("
                            + dish.Dish_QuickCode + ")"
                            + SharedData.getString(dish.Dish_SalePrice,
                            dish.Dish_ChengBenMoney));
                }

                if (isSRemarks) {
                    listItemView.txtDish_Details.setText(dish.Memo);
                    listItemView.txtDish_Details.setVisibility(View.VISIBLE);
                } else {
                    listItemView.txtDish_Details.setVisibility(View.GONE);
                }
                listItemView.btnOrderNewDish.setTag(dish);
                if (SharedData.gqdish != null) {
                    SharedData.guqing(listItemView.btnOrderNewDish, dish, listItemView.txtguqingnum);
                    if (isGridMode && listItemView.txtguqingnum.getVisibility() == View.VISIBLE) {
                        String gStr = listItemView.txtguqingnum.getText().toString();
                        String[] gStrArr = gStr.split("剩");
                        if (gStrArr.length == 2) {
                            // The grid label is cut to "剩" plus the remainder. The add handlers
                            // later split this same text on "剩" and parse the second piece, so
                            // both places must keep this format.
                            listItemView.txtguqingnum.setText("剩" + gStrArr[1].trim());
                        }
                    }
                }
                // tejia runs after the price text is set, so anything it writes to txtPrice is not
                // overwritten later in this method.
                if (SharedData.tjcarray != null) {
                    SharedData.tejia(listItemView.btnOrderNewDish, dish,
                            listItemView.txtPrice, tmlc);
                }

                // The same listener serves the order button and the add button. Add calls it
                // directly rather than through performClick.
                final OnClick onclick = new OnClick(arg1, listItemView.btnOrderNewDish, dish);
                listItemView.btnOrderNewDish.setOnClickListener(onclick);

                // 可改价菜的点击事件
                listItemView.changePriceBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ChangePriceDialog(context, dish, new ChangePriceDialog.SubmitListener() {
                            @Override
                            public void submit(double price, double dishCount) {
                                // Each price change creates a fresh order line with a new guid
                                // from CommonTool.NewGuid. It carries the entered price and count
                                // and is ordered through doDiancai.
                                JSONObject jOrder = MenuViewAdapter.createLocalOrderItem1(SharedData.operatorId,
                                        dish, dishCount, dish.Dish_Name, "", "", price, 0.0F, 0.0, "", "", "", false, 0.0, "", "",
                                        true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.0, "", "");
                                doDiancai(jOrder, false);
                            }
                        }).showDialog();
                    }
                });

                listItemView.btnAdd
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                if (viewHolder.txtguqingnum.getVisibility() == View.VISIBLE) {
                                    String gStr = viewHolder.txtguqingnum.getText().toString();
                                    String[] gStrArr = gStr.split("剩");
                                    if (isGridMode) {
                                        gStrArr = gStr.split("剩");
                                    }
                                    if (gStrArr.length == 2) {
                                        double sharedCount = Double.parseDouble(gStrArr[1]);
                                        if (sharedCount == 0) {
                                            ToastUtils.show("当前菜品已沽清");
                                            return;
                                        }
                                        double count = 0;
                                        if (isGridMode) {
                                            if (viewHolder.txtYiDianNum.getVisibility() == View.VISIBLE) {
                                                count = Double.parseDouble(viewHolder.txtYiDianNum.getText().toString());
                                            }
                                        } else {
                                            if (viewHolder.txtDishNum.getVisibility() == View.VISIBLE) {
                                                count = Double.parseDouble(viewHolder.txtDishNum.getText().toString());
                                            }
                                        }
                                        if (count == sharedCount) {
                                            ToastUtils.show("当前菜品已达到最大可点数量");
                                            return;
                                        }
                                    }
                                }
                                onclick.onClick(viewHolder.btnOrderNewDish);
                            }
                        });
                listItemView.btnMinus
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {

                                // 得到一共的数量
                                JSONArray jorder = new JSONArray();
                                jorder = localOrder
                                        .getJsonOrderItems(MenuTabActivity.deskId);
                                boolean issuccess = false;
                                try {
                                    for (int i = 0; i < jorder.length(); i++) {
                                        JSONObject jo = (JSONObject) jorder
                                                .get(i);
                                        // Only the first line that matches by ID or SpecsDishUID
                                        // is changed. Other lines for the same dish are left as
                                        // they are.
                                        if (jo.getString("ID").equals(dish.Dish_ID) ||
                                                (jo.has("SpecsDishUID") && jo.getString("SpecsDishUID").equals(dish.Dish_ID))) {
                                            // 已点菜可以修改数量
                                            double num = Double
                                                    .parseDouble(jo.getString("num"));
                                            // When the line's num equals its own startCount, one
                                            // more minus removes the whole line instead of going
                                            // below the minimum. For example, with startCount 2,
                                            // num 2 is removed, while num 3 becomes 2 in the
                                            // branch below. The item must carry a numeric
                                            // "startCount", or the parse throws and nothing
                                            // changes.
                                            double startCount = Double.parseDouble(jo.getString("startCount"));
                                            if (num == startCount) {//如果当前菜品数量和最小起订量相等，则直接删除
                                                // 判断是否前置的验券菜品,是前置的直接不能删除
                                                if (jo.has("IsPrecoupon") && "yes".equals(jo.optString("IsPrecoupon"))
                                                        && jo.has("Memo7") && !TextUtils.isEmpty(jo.optString("Memo7"))) {
                                                    ToastUtils.show("请先删除付款方式才能删除菜品");
                                                    return;
                                                }
                                                String guid = jo
                                                        .getString("dishguid");

                                                issuccess = localOrder
                                                        .removeJsonOrderItem1(
                                                                MenuTabActivity.deskId, guid);
                                                if (issuccess) {
                                                    viewHolder.btnMinus
                                                            .setVisibility(View.GONE);
                                                    viewHolder.txtDishNum
                                                            .setVisibility(View.GONE);
                                                }
                                            } else {
                                                //数量不相等时按一份或半份递减，不够减则删除
                                                //先判断是否是前置的验券菜
                                                if (jo.has("IsPrecoupon") && "yes".equals(jo.optString("IsPrecoupon"))
                                                        && jo.has("Memo7") && !TextUtils.isEmpty(jo.optString("Memo7"))) {
                                                    ToastUtils.show("前置验券菜品不能增减数量，请先删除付款方式");
                                                    return;
                                                }

                                                // Half-portion dishes (isHalf "1") step down by 0.5
                                                // and other dishes by 1. A line is decremented only
                                                // if a step remains above zero. For example, a half
                                                // dish at 1 becomes 0.5 and at 0.5 is removed, while
                                                // a whole dish at 1 is removed.
                                                if (num > 1 || (dish.isHalf.equals("1") && num > 0.5)) {
                                                    jo.put("num", dish.isHalf.equals("1") ? num - 0.5 : num - 1);

                                                    issuccess = localOrder
                                                            .updateJsonOrderItem(
                                                                    MenuTabActivity.deskId, jo);
                                                } else {
                                                    // 判断是否前置的验券菜品,是前置的直接不能删除
                                                    if (jo.has("IsPrecoupon") && "yes".equals(jo.optString("IsPrecoupon"))
                                                            && jo.has("Memo7") && !TextUtils.isEmpty(jo.optString("Memo7"))) {
                                                        ToastUtils.show("请先删除付款方式才能删除菜品");
                                                        return;
                                                    }

                                                    String guid = jo
                                                            .getString("dishguid");

                                                    issuccess = localOrder
                                                            .removeJsonOrderItem1(
                                                                    MenuTabActivity.deskId, guid);
                                                    if (issuccess) {
                                                        viewHolder.btnMinus
                                                                .setVisibility(View.GONE);
                                                        viewHolder.txtDishNum
                                                                .setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                } catch (Exception ex) {
                                    Log.v("zzzzzz", "减少套餐数量错误！"
                                            + ex.toString());
                                }

                                // A successful change refreshes the total, reloads DishArray and
                                // repaints all rows. Unlike the combo minus, no toast is shown.
                                if (issuccess) {
                                    TotalPrice();
                                    DishArray = localOrder
                                            .getJsonOrderItems(MenuTabActivity.deskId);
                                    notifyDataSetChanged();
                                }

                            }
                        });

                // isEvent is a one-shot flag. The next dish row bound after it is set clicks its
                // own order button once, then the flag is cleared.
                if (isEvent) {
                    isEvent = false;
                    listItemView.btnOrderNewDish.performClick();
                }

                // Tapping the card opens the edit dialog for the first non-add line whose ID
                // equals this dish. Lines matched only by SpecsDishUID do not open it. Nothing
                // happens if no line matches.
                arg1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        try {
                            JSONArray jo = new JSONArray();
                            jo = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                            JSONObject jorder = new JSONObject();
                            // 已点中存在改菜品直接弹出
                            for (int x = 0; x < jo.length(); x++) {
                                jorder = (JSONObject) jo.get(x);

                                if (jorder.getInt("ifadddish") != 1) {
                                    if (jorder.getString("ID").equals(dish.Dish_ID)) {
                                        Dish myDish = SharedData
                                                .getDish(jorder.getString("ID"));
                                        CreatDiaolg1(myDish, jorder, txtSearchKey);
                                        break;
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return arg1;
    }

    /**
     * True when any of the price-change, custom, make-type-1, per-person or weighted flags equals
     * 1. Make types 2 and 3 alone do not send a dish to the new order dialog.
     */
    public boolean isEnterNewDianCaiDialog(Dish dish) {
        if (dish.getDish_PriceChange() == 1
                || dish.getDish_Customize() == 1) {
            return true;
        } else if (dish.getDish_MakeType() == 1) {
            return true;
        } else if (dish.getDish_IsPerPerson() == 1) {
            return true;
        } else if (dish.getDish_Weight() == 1) {
            return true;
        }
        return false;
    }

    /**
     * 排序规格菜
     */
    public void sortSpesc(List<Dish> list) {

        // If no spec list is cached, the method returns before sorting, so the list keeps its
        // collected order.
        String object = (String) SharedPreferencesUtil.getData("DishSpecs", "");
        if (TextUtils.isEmpty(object))
            return;

        List<DishSpecs> dishSpecses = CommonTool.ConverList(object, DishSpecs.class);
        // Dishes with no matching spec UID keep whatever SpescSort they already had.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < dishSpecses.size(); j++) {
                DishSpecs dishSpecs = dishSpecses.get(j);
                if (dishSpecs.getUID().equals(list.get(i).getSpecsUID())) {
                    list.get(i).setSpescSort(dishSpecs.getDisplayOrder());
                }
            }
        }

        // Collections.sort is stable, so dishes with equal SpescSort keep their collected order
        // and the base dish stays ahead of them. Comparing instead of subtracting cannot overflow
        // on extreme sort values.
        Collections.sort(list, new Comparator<Dish>() {
            @Override
            public int compare(Dish o1, Dish o2) {
                int sortDish1 = o1.getSpescSort();
                int sortDish2 = o2.getSpescSort();
                if (sortDish1 > sortDish2) {
                    return 1;
                } else if (sortDish1 < sortDish2) {
                    return -1;
                }
                return 0;
            }
        });

    }

    /**
     * 点菜：有规格菜时先选规格，否则按菜品类型处理
     */
    public void diancai(Dish dishs) {

        Log.w("MenuViewAdapter", "是否进入当前点菜步骤 scan");
        // Reset on every call, so a previous spec pick does not carry over. Only the spec picker's
        // callback sets it to true.
        isGuiGe = false;
        // An order is blocked only when the "printzd" setting is "no" and the reconciliation bill
        // has already been printed.
        if (AndroidUtils.getGlobalSetting(context, "printzd").equals("no")) {
            if (MenuTabActivity.isprint) {
                CommonTool.showtoast(context, "已打对账单桌台不允许再点菜");
                return;
            }
        }
        // A null dish or a missing Dish_ID shows an error toast and nothing is ordered.
        if (dishs != null && dishs.Dish_ID != null) {
            List<Dish> dishList = new ArrayList<>();
            // Spec dishes are collected only when the tapped dish is not itself a spec dish;
            // otherwise dishList stays empty and the direct path below handles it.
            if (CommonTool.isNull(dishs.SpecsDishUID)) {
                //收集以当前菜为主菜的规格菜，主菜自身放在最前
                boolean isHaveBaseDish = false;
                for (Dish dish : filterDishess) {
                    // The spec-to-base match ignores case.
                    if (dish.SpecsDishUID.equalsIgnoreCase(dishs.Dish_ID)) {
                        // The base dish is added once, ahead of its first matching spec dish, and
                        // only when at least one spec dish exists.
                        if (!isHaveBaseDish) {
                            isHaveBaseDish = true;
                            // The Gson round trip builds a separate Dish, so appending the spec
                            // name to the copy's Dish_Name leaves the tapped dish unchanged.
                            String gson = new Gson().toJson(dishs);
                            Dish dish1 = new Gson().fromJson(gson, Dish.class);
                            if (!CommonTool.isNull(dishs.SpecsName))
                                dish1.Dish_Name = dish1.Dish_Name + "(" + dish1.SpecsName + ")";

                            dishList.add(dish1);
                        }
                        dishList.add(dish);
                        Log.w("MenuViewAdapter", "dishList" + dishList.size());
                    }
                }
            }

            if (!CommonTool.isNull(dishList)) {
                sortSpesc(dishList);
                Logger.w("规格___" + dishList.toString());
                ChooseSpescDialog chooseSpescDialog = new ChooseSpescDialog(context, dishList);
                chooseSpescDialog.showDialog();
                chooseSpescDialog.setSureListener(new ChooseSpescDialog.SureListener() {

                    @Override
                    public void onsure(Dish dish) {

                        try {
                            isGuiGe = true;

                            // The unit-weight quantity dialog applies only when
                            // CalNumForUnitWeight is set to something other than "0", the unit is
                            // "根" and the dish is weighted. The order item is then created in the
                            // dialog callback, with the entered value as quantity.
                            String calForUnitWeight = AndroidUtils.getGlobalSetting(context, "CalNumForUnitWeight", "0");
                            if (calForUnitWeight != null && !TextUtils.isEmpty(calForUnitWeight) && !calForUnitWeight.equals("0")) {
                                if (dish.JD_NAME.equals("根")) {
                                    if (dish.Dish_Weight == 1) {
                                        final CwDialog cwDialog = new CwDialog((Activity) context, dish.Dish_Name, calForUnitWeight);
                                        cwDialog.showDialog();
                                        cwDialog.setSureListener(new CwDialog.SureListener() {
                                            @Override
                                            public void onsure(int value) {
                                                JSONObject jsonObject = createLocalOrderItem1(SharedData.operatorId,
                                                        dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", value, 0f,
                                                        0.0, "", "", "", false, 0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
                                                doDiancai(jsonObject, true);

                                            }
                                        });
                                        // This only leaves onsure, so none of the dialog or
                                        // direct-add branches below also run for this dish.
                                        return;
                                    }
                                }
                            }

                            Log.w("MenuViewAdapter", "dish_isper" + dish.toString());
                            // Only in the new order model, flagged dishes go through
                            // NewOrderDishDialog. Its item is passed to doDiancai with false,
                            // while every other path passes true.
                            if (isNewOrderModel && isEnterNewDianCaiDialog(dish)) {
                                new NewOrderDishDialog(context, dish, new NewOrderDishDialog.CreateItemListener() {
                                    @Override
                                    public void createItem(JSONObject orderItem) {
                                        doDiancai(orderItem, false);
                                    }
                                }).showDialog();
                            } else {
                                /*判断菜品是自定义菜,规格菜,重量菜或做法菜*/
                                if (dish.Dish_Customize == 1) {
                                    CreatDialog(dish, "自定义菜品");
                                    return;
                                }

                                if (dish.Dish_MakeType == 3 || dish.Dish_MakeType == 2) {
                                    CreatDialog(dish, dish.Dish_Name + "(有配料)" + "(" + dish.JD_NAME + ")");
                                } else if (dish.Dish_MakeType == 1 || dish.Dish_Weight == 1) {
                                    try {
                                        CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        MyLogger.showLogWithLineNum(3, e.toString());
                                    }
                                } else if (dish.Dish_PriceChange == 1 && !isChangePriceIsShowEdit) {
                                    CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")");
                                } else if (dish.Dish_IsPerPerson == 1) {
                                    CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")");
                                } else {

                                    // With temporary pricing on and a tmlc set, the stored
                                    // TMLCDish_DishPrice fills the price slot, or 0.0f when that
                                    // dish has no entry. With temporary pricing off, the sale
                                    // price comes from SharedData.tejiaprice instead.
                                    if (SharedData.IfOpenTmprice.equals("yes")) {
                                        // tmlc must be non-null here; an empty string means no
                                        // temporary-price set is selected.
                                        if (!tmlc.equals("")) {
                                            if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {

                                                JSONObject jso = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1,
                                                        usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice, 0.0, "",
                                                        "", "", false, 0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
                                                Log.w("MenuViewAdapter", "onClick_menu1: " + jso);
                                                doDiancai(jso, true);
                                            } else {
                                                JSONObject jso = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1,
                                                        0.0f, 0.0, "", "",
                                                        "", false, 0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
                                                Log.w("MenuViewAdapter", "onClick_menu2: " + jso);
                                                doDiancai(jso, true);
                                            }
                                        } else {
                                            JSONObject jso = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1,
                                                    0.0f, 0.0, "", "",
                                                    "", false, 0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
                                            Log.w("MenuViewAdapter", "onClick_menu3: " + jso);
                                            doDiancai(jso, true);
                                        }
                                    } else {
                                        JSONObject jso = createLocalOrderItem1(SharedData.operatorId, dish, SharedData.tejiaprice(dish, tmlc).Dish_SalePrice, dish.Dish_Name, "", "", 1,
                                                0.0f, 0.0, "", "",
                                                "", false, 0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
                                        Log.w("MenuViewAdapter", "onClick_menu4: " + jso);
                                        doDiancai(jso, true);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                //处理称重菜
                String calForUnitWeight = AndroidUtils.getGlobalSetting(context, "CalNumForUnitWeight", "0");
                // Same unit-weight rule as in the spec callback, applied to the tapped dish
                // itself.
                if (calForUnitWeight != null && !TextUtils.isEmpty(calForUnitWeight) && !calForUnitWeight.equals("0")) {
                    if (dishs.JD_NAME.equals("根")) {
                        if (dishs.Dish_Weight == 1) {
                            final CwDialog cwDialog = new CwDialog((Activity) context, dishs.Dish_Name, calForUnitWeight);
                            cwDialog.showDialog();
                            cwDialog.setSureListener(new CwDialog.SureListener() {
                                @Override
                                public void onsure(int value) {
                                    JSONObject jsonObject = createLocalOrderItem1(SharedData.operatorId,
                                            dishs, dishs.Dish_SalePrice, dishs.Dish_Name, "", "", value, 0f,
                                            0.0, "", "", "", false, 0.0, "", "", true, dishs.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
                                    doDiancai(jsonObject, true);

                                }
                            });
                            // The order item is created later in the CwDialog callback, so nothing
                            // else runs for this tap.
                            return;
                        }
                    }
                }

                Log.w("MenuViewAdapter", "dish_isper" + dishs.toString());
                if (isNewOrderModel && isEnterNewDianCaiDialog(dishs)) {
                    new NewOrderDishDialog(context, dishs, new NewOrderDishDialog.CreateItemListener() {
                        @Override
                        public void createItem(JSONObject orderItem) {
                            doDiancai(orderItem, false);
                        }
                    }).showDialog();
                } else {
                    /*判断菜品是自定义菜,规格菜,重量菜或做法菜*/
                    if (dishs.Dish_Customize == 1) {
                        CreatDialog(dishs, "自定义菜品");
                        return;
                    }

                    if (dishs.Dish_MakeType == 3 || dishs.Dish_MakeType == 2) {
                        CreatDialog(dishs, dishs.Dish_Name + "(有配料)" + "(" + dishs.JD_NAME + ")");
                    } else if (dishs.Dish_MakeType == 1 || dishs.Dish_Weight == 1) {
                        try {
                            CreatDialog(dishs, dishs.Dish_Name + "(" + dishs.JD_NAME + ")");
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyLogger.showLogWithLineNum(3, e.toString());
                        }
                    } else if (dishs.Dish_PriceChange == 1 && !isChangePriceIsShowEdit) {
                        CreatDialog(dishs, dishs.Dish_Name + "(" + dishs.JD_NAME + ")");
                    } else if (dishs.Dish_IsPerPerson == 1) {
                        CreatDialog(dishs, dishs.Dish_Name + "(" + dishs.JD_NAME + ")");
                    } else {

                        // Here isGuiGe is still false, because it was reset at the top of this
                        // call and only the spec picker's callback sets it.
                        if (SharedData.IfOpenTmprice.equals("yes")) {
                            if (!tmlc.equals("")) {
                                if (usedatabase.gettmlcprice(tmlc, dishs.Dish_ID) != null) {

                                    JSONObject jso = createLocalOrderItem1(SharedData.operatorId, dishs, dishs.Dish_SalePrice, dishs.Dish_Name, "", "", 1,
                                            usedatabase.gettmlcprice(tmlc, dishs.Dish_ID).TMLCDish_DishPrice, 0.0, "",
                                            "", "", isGuiGe, 0.0, "", "", true, dishs.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
                                    Log.w("MenuViewAdapter", "onClick_menu1: " + jso);
                                    doDiancai(jso, true);
                                } else {
                                    JSONObject jso = createLocalOrderItem1(SharedData.operatorId, dishs, dishs.Dish_SalePrice, dishs.Dish_Name, "", "", 1,
                                            0.0f, 0.0, "", "",
                                            "", isGuiGe, 0.0, "", "", true, dishs.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
                                    Log.w("MenuViewAdapter", "onClick_menu2: " + jso);
                                    doDiancai(jso, true);
                                }
                            } else {
                                JSONObject jso = createLocalOrderItem1(SharedData.operatorId, dishs, dishs.Dish_SalePrice, dishs.Dish_Name, "", "", 1,
                                        0.0f, 0.0, "", "",
                                        "", isGuiGe, 0.0, "", "", true, dishs.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
                                Log.w("MenuViewAdapter", "onClick_menu3: " + jso);
                                doDiancai(jso, true);
                            }
                        } else {
                            JSONObject jso = createLocalOrderItem1(SharedData.operatorId, dishs, SharedData.tejiaprice(dishs, tmlc).Dish_SalePrice, dishs.Dish_Name, "", "", 1,
                                    0.0f, 0.0, "", "",
                                    "", isGuiGe, 0.0, "", "", true, dishs.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
                            Log.w("MenuViewAdapter", "onClick_menu4: " + jso);
                            doDiancai(jso, true);
                        }
                    }
                }


            }
        } else {
            Toast.makeText(context, "数据有误", Toast.LENGTH_LONG).show();
        }

    }


    // 显示底部Dialog
    private void showBottomDialog(Dish dishs) {
        final Dialog bottomDialog = new Dialog(context, R.style.BottomDialogStyle);
        bottomDialog.setContentView(R.layout.dialog_bottom_layout);

        Window window = bottomDialog.getWindow();
        // getWindow can return null, so bottom gravity and full width are applied only when a
        // window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        Button btnCamera = bottomDialog.findViewById(R.id.btnCamera);
        Button btnGallery = bottomDialog.findViewById(R.id.btnGallery);
        Button btnCancel = bottomDialog.findViewById(R.id.btnCancel);
        btnCamera.setOnClickListener(v -> {
            bottomDialog.dismiss();
            // Set before CaptureActivity starts so DianCai can tell that it is returning from
            // capture.
            DianCai.ifFromCaptureBack = true;
            Intent intent = new Intent(context, CaptureActivity.class);
            // putExtra compiles here only because Dish is Serializable or Parcelable. The "type"
            // extra selects camera or file input.
            intent.putExtra("dish", dishs);
            intent.putExtra("type", "camera");
            context.startActivity(intent);
        });
        btnGallery.setOnClickListener(v -> {
            bottomDialog.dismiss();
            DianCai.ifFromCaptureBack = true;
            Intent intent = new Intent(context, CaptureActivity.class);
            intent.putExtra("dish", dishs);
            intent.putExtra("type", "file");
            context.startActivity(intent);
        });
        btnCancel.setOnClickListener(v -> {
            bottomDialog.dismiss();
        });
        bottomDialog.show();
    }

    public void addCaptureDish(Dish dish, String num) {

        Log.e("devuser---", "添加菜" + num);

        // The capture result's num must be a plain integer string. Empty or non-numeric text makes
        // Integer.parseInt throw NumberFormatException before anything is ordered.
        JSONObject jsonObject = createLocalOrderItem1(SharedData.operatorId,
                dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", Integer.parseInt(num), 0f,
                0.0, "", "", "", false, 0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
        doDiancai(jsonObject, true);
    }

    /**
     * Orders one dish from a voice request with the spoken amount. Any path that needs more input
     * shows a dialog and returns, and the order is placed from that dialog's callback.
     */
    public void voiceDianCai(Dish d, double amount) {
        Log.w("MenuViewAdapter", "是否进入当前点菜步骤 voice");
        // Cleared on every call and set true only when the dish comes through the spec chooser.
        isGuiGe = false;
        // When the "printzd" setting is "no", a table whose statement has already been printed
        // takes no more dishes.
        if (AndroidUtils.getGlobalSetting(context, "printzd").equals("no") && MenuTabActivity.isprint) {
            CommonTool.showtoast(context, "已打对账单桌台不允许再点菜");
            return;
        }
        if (d == null || d.Dish_ID == null) {
            Toast.makeText(context, "数据有误", Toast.LENGTH_LONG).show();
            return;
        }

        // 对同名不同规格处理
        final Dish dish = d;
        final List<Dish> dishList = new ArrayList<>();
        // Only a dish with no SpecsDishUID is a parent; entries in filterDishess whose
        // SpecsDishUID matches its Dish_ID, ignoring case, are its specs.
        if (CommonTool.isNull(d.SpecsDishUID)) {

            boolean isFirstAdd = true;
            for (Dish dish1 : filterDishess) {

                if (!dish1.SpecsDishUID.equalsIgnoreCase(d.Dish_ID)) {
                    continue;
                }

                // The parent is added once, ahead of its first matching spec. If nothing matches,
                // the list stays empty and the dish takes the single-dish path below.
                if (isFirstAdd) {
                    // The Gson round trip gives a separate Dish, so the name suffix does not
                    // change d itself. For example, "Noodles" with SpecsName "Large" is shown as
                    // "Noodles(Large)".
                    Gson gson = new Gson();
                    String dishjson = gson.toJson(d);
                    Dish dish2 = gson.fromJson(dishjson, Dish.class);
                    if (!CommonTool.isNull(d.SpecsName)) {
                        dish2.Dish_Name = dish2.Dish_Name + "(" + dish2.SpecsName + ")";
                    }
                    dishList.add(dish2);  // 多规格商品的名字加括号
                    isFirstAdd = false;
                }

                dishList.add(dish1);
                Log.w("MenuViewAdapter", "dishList" + dishList.size());
            }
        }


        // A non-empty list shows the spec chooser and returns at once; the chosen dish then goes
        // through the same checks as the single-dish path.
        if (!CommonTool.isNull(dishList)) {
            sortSpesc(dishList);
            Logger.w("规格___"+dishList.toString());
            final ChooseSpescDialog dialog1 = new ChooseSpescDialog(context, dishList);
            dialog1.showDialog();
            dialog1.setSureListener(new ChooseSpescDialog.SureListener() {
                @Override
                public void onsure(Dish dish1) {
                    try {
                        isGuiGe = true;
                        String globalSetting = AndroidUtils.getGlobalSetting(context, "CalNumForUnitWeight", "0");
                        // A setting other than "0", together with unit "根" and a weighed dish,
                        // asks for a count, and chaoweiNum then replaces the spoken amount.
                        if (globalSetting != null && !TextUtils.isEmpty(globalSetting) && !globalSetting.equals("0")) {
                            if (dish1.JD_NAME.equals("根") && dish1.Dish_Weight == 1) {
                                final CwDialog chooseNumDialog = new CwDialog((Activity) context, dish1.Dish_Name,
                                        globalSetting);
                                chooseNumDialog.showDialog();
                                chooseNumDialog.setSureListener(new CwDialog.SureListener() {
                                    @Override
                                    public void onsure(int chaoweiNum) {
                                        JSONObject item = createLocalOrderItem1(SharedData.operatorId, dish1,
                                                dish1.Dish_SalePrice, dish1.Dish_Name, "", "", chaoweiNum, 0, 0,
                                                "", "", "", false, 0, "",
                                                "", true, dish1.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                                        if (dish1.Dish_Customize == 1) {

                                        }
                                        doDiancai(item, true);
                                    }
                                });

                                return;
                            }
                        }
                        Log.w("MenuViewAdapter", "dish_isper" + dish1.toString());

                        // In the new ordering model the dialog builds the item itself, and
                        // doDiancai gets false here but true on every other path.
                        if (isNewOrderModel && isEnterNewDianCaiDialog(dish1)) {
                            new NewOrderDishDialog(context, dish1, amount, new NewOrderDishDialog.CreateItemListener() {
                                @Override
                                public void createItem(JSONObject item) {
                                    doDiancai(item, false);
                                }
                            }).showDialog();
                            return;
                        }


                        // These checks run in this order and the first match wins; each one opens
                        // the detail dialog with the spoken amount and skips the automatic item
                        // below.
                        if (dish1.Dish_Customize == 1) {
                            CreatDialogByAgentVoice(dish1, "自定义菜品", amount);

                            return;
                        }
                        if (dish1.Dish_MakeType == 3 || dish1.Dish_MakeType == 2) {
                            //配料判断
                            CreatDialogByAgentVoice(dish1, dish1.Dish_Name + "(有配料)" + "(" + dish1.JD_NAME + ")", amount);
                            return;
                        }
                        if (dish1.Dish_MakeType == 1 || dish1.Dish_Weight == 1) {
                            //称重判断
                            try {
                                CreatDialogByAgentVoice(dish1, dish1.Dish_Name + "(" + dish1.JD_NAME + ")", amount);
                            } catch (Exception e) {
                                e.printStackTrace();
                                MyLogger.showLogWithLineNum(3, e.toString());
                            }
                            return;
                        }
                        if (dish1.Dish_PriceChange == 1) {
                            // A time-priced dish needs the dialog only when price editing is not
                            // shown.
                            if (!isChangePriceIsShowEdit) {
                                //时价判断
                                CreatDialogByAgentVoice(dish1, dish1.Dish_Name + "(" + dish1.JD_NAME + ")", amount);
                                return;
                            }
                        }
                        if (dish1.Dish_IsPerPerson == 1) {
                            //是否是位数菜
                            CreatDialogByAgentVoice(dish1, dish1.Dish_Name + "(" + dish1.JD_NAME + ")", amount);
                            return;
                        }

                        JSONObject item;
                        // With Tmprice on and a tmlc set, a stored special price goes in as a
                        // separate argument while the sale price stays Dish_SalePrice. With
                        // Tmprice off, the sale price comes from SharedData.tejiaprice instead.
                        if (SharedData.IfOpenTmprice.equals("yes")) {

                            if (!tmlc.equals("")) {
                                if (usedatabase.gettmlcprice(tmlc, dish1.Dish_ID) != null) {
                                    //存在特价,使用特价
                                    item = createLocalOrderItem1(SharedData.operatorId, dish1, dish1.Dish_SalePrice, dish1.Dish_Name, "", "", amount,
                                            usedatabase.gettmlcprice(tmlc, dish1.Dish_ID).TMLCDish_DishPrice, 0, "", "", "", false, 0, "",
                                            "", true, dish1.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                                    Log.w("MenuViewAdapter", "onClick_menu1: " + item);

                                } else {
                                    item = createLocalOrderItem1(SharedData.operatorId, dish1, dish1.Dish_SalePrice, dish1.Dish_Name, "", "", amount,
                                            0, 0, "", "", "", false, 0, "",
                                            "", true, dish1.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                                    Log.w("MenuViewAdapter", "onClick_menu2: " + item);
                                }
                            } else {
                                item = createLocalOrderItem1(SharedData.operatorId, dish1, dish1.Dish_SalePrice, dish1.Dish_Name, "", "", amount,
                                        0, 0, "", "", "", false, 0, "",
                                        "", true, dish1.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                                Log.w("MenuViewAdapter", "onClick_menu3: " + item);
                            }

                        } else {
                            item = createLocalOrderItem1(SharedData.operatorId, dish1, SharedData
                                    .tejiaprice(dish1, tmlc).Dish_SalePrice, dish1.Dish_Name, "", "", amount,
                                    0, 0, "", "", "", false, 0, "",
                                    "", true, dish1.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                            Log.w("MenuViewAdapter", "onClick_menu4: " + item);
                        }


                        if (dish1.Dish_Customize == 1) {

                        }
                        doDiancai(item, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }


        // The single-dish path keeps the same steps and order as the spec callback above.
        String globalSetting = AndroidUtils.getGlobalSetting(context, "CalNumForUnitWeight", "0");
        if (globalSetting != null && !TextUtils.isEmpty(globalSetting) && !globalSetting.equals("0")) {
            if (dish.JD_NAME.equals("根") && dish.Dish_Weight == 1) {
                final CwDialog chooseNumDialog = new CwDialog((Activity) context, dish.Dish_Name,
                        globalSetting);
                chooseNumDialog.showDialog();
                chooseNumDialog.setSureListener(new CwDialog.SureListener() {
                    @Override
                    public void onsure(int chaoweiNum) {
                        JSONObject item = createLocalOrderItem1(SharedData.operatorId, dish,
                                dish.Dish_SalePrice, dish.Dish_Name, "", "", chaoweiNum, 0, 0,
                                "", "", "", false, 0, "",
                                "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                        if (dish.Dish_Customize == 1) {

                        }
                        doDiancai(item, true);
                    }
                });

                return;
            }
        }
        Log.w("MenuViewAdapter", "dish_isper" + dish.toString());

        if (isNewOrderModel && isEnterNewDianCaiDialog(dish)) {
            new NewOrderDishDialog(context, dish, amount, new NewOrderDishDialog.CreateItemListener() {
                @Override
                public void createItem(JSONObject item) {
                    doDiancai(item, false);
                }
            }).showDialog();
            return;
        }

        if (dish.Dish_Customize == 1) {
            CreatDialogByAgentVoice(dish, "自定义菜品", amount);

            return;
        }
        if (dish.Dish_MakeType == 3 || dish.Dish_MakeType == 2) {
            //配料判断
            CreatDialogByAgentVoice(dish, dish.Dish_Name + "(有配料)" + "(" + dish.JD_NAME + ")", amount);
            return;
        }
        if (dish.Dish_MakeType == 1 || dish.Dish_Weight == 1) {
            //称重判断
            try {
                CreatDialogByAgentVoice(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", amount);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.showLogWithLineNum(3, e.toString());
            }
            return;
        }
        if (dish.Dish_PriceChange == 1) {
            if (!isChangePriceIsShowEdit) {
                //时价判断
                CreatDialogByAgentVoice(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", amount);
                return;
            }
        }
        if (dish.Dish_IsPerPerson == 1) {
            //是否是位数菜
            CreatDialogByAgentVoice(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", amount);
            return;
        }
        JSONObject item;
        if (SharedData.IfOpenTmprice.equals("yes")) {

            if (!tmlc.equals("")) {
                if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                    //存在特价,使用特价
                    item = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", amount,
                            usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice, 0, "", "", "", false, 0, "",
                            "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                    Log.w("MenuViewAdapter", "onClick_menu1: " + item);

                } else {
                    item = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", amount,
                            0, 0, "", "", "", false, 0, "",
                            "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                    Log.w("MenuViewAdapter", "onClick_menu2: " + item);
                }
            } else {
                item = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", amount,
                        0, 0, "", "", "", false, 0, "",
                        "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                Log.w("MenuViewAdapter", "onClick_menu3: " + item);
            }

        } else {
            item = createLocalOrderItem1(SharedData.operatorId, dish, SharedData
                    .tejiaprice(dish, tmlc).Dish_SalePrice, dish.Dish_Name, "", "", amount,
                    0, 0, "", "", "", false, 0, "",
                    "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
            Log.w("MenuViewAdapter", "onClick_menu4: " + item);
        }


        if (dish.Dish_Customize == 1) {

        }
        doDiancai(item, true);
    }

    /**
     * Orders a package. Fixed dishes are added directly, each choice group gets its own dialog,
     * and the item is built once every dialog has been answered.
     */
    public void dianTaoCan(TaoCan tc) {
        Log.w("MenuViewAdapter", "是否进入当前套餐点菜步骤");
        Log.w("zzzzzz", "当前TC信息是=" + tc.toString());
        if (AndroidUtils.getGlobalSetting(context, "printzd").equals("no") && MenuTabActivity.isprint) {
            CommonTool.showtoast(context, "已打对账单桌台不允许再点菜");
            return;
        }
        PerTaoDish(tc.Scomb_ID);
        // Single-element arrays let the anonymous listeners below write these values back.
        final JSONObject[] item = {null};
        JSONArray tcDishItems = new JSONArray();
        final ArrayList<com.pellatra.entity.TaoCanDish> taoCanDishes = new ArrayList<>();
        final List<com.pellatra.entity.TaoCanDish> taoCanDishesIsSelect = new ArrayList<>();
        final List<com.pellatra.entity.TaoCanDish> taoCanDishesByZFNeedChoose = new ArrayList<>(); // 该套餐哪些是需要做法必选的点菜品

        // The list is filled from a fresh PerTaoDish call.
        taoCanDishes.addAll(PerTaoDish(tc.Scomb_ID));

        final int[] num = {0};
        // Reset for each package so surcharges from an earlier package are not carried over.
        makeUp_price = 0;
        // Reversed before numbering, so pos 1 and the first dialog go to the last entry PerTaoDish
        // returned.
        Collections.reverse(taoCanDishes);
        int pos = 1;
        boolean isHaveMustChooseZuoFaByGuDing = false;
        for (int i = 0; i < taoCanDishes.size(); i++) {
            final com.pellatra.entity.TaoCanDish taoCanDish = taoCanDishes.get(i);
            Logger.w("taoCanDish.Memo_1: " + taoCanDish.Memo_1);
            // An empty or "0" Memo_1 marks a fixed dish, which gets no choice dialog; every other
            // entry is a choice group with its own dialog.
            if (TextUtils.isEmpty(taoCanDish.Memo_1) || taoCanDish.Memo_1.equals("0")) {
                // 判断当前选择品是不是做法必选
                if (taoCanDish.getScombXDish_IfZuoFa() == 1) { // 是做法必选
                    Log.v("zzzzzz", "套餐固定菜品是做法必选:" + taoCanDish.toString());
                    isHaveMustChooseZuoFaByGuDing = true;

                    // 创建固定的套餐菜品
                    com.pellatra.entity.TaoCanDish t = new com.pellatra.entity.TaoCanDish();
                    t.setScombXDish_Dish_Name(taoCanDish.getScombXDish_Dish_Name());
                    t.setScombXDish_Dish_ID(taoCanDish.getScombXDish_Dish_ID());
                    t.setScombXDish_Dish_TZS(taoCanDish.getScombXDish_Dish_TZS());
                    t.setScombXDish_Dish_Num(taoCanDish.getScombXDish_Dish_Num());
                    t.setScombXDish_IfSelect(taoCanDish.getScombXDish_IfSelect());
                    t.setScombXDish_ID(taoCanDish.getScombXDish_ID());
                    t.setScombXDish_IfZuoFa(taoCanDish.getScombXDish_IfZuoFa());
                    t.setScombXDish_Unit_Name(taoCanDish.getScombXDish_Unit_Name());
                    t.setScombXDish_Dish_Price(taoCanDish.getScombXDish_Dish_Price());
                    t.setScomb_ID(taoCanDish.getScomb_ID());
                    t.setMemo_1(taoCanDish.getMemo_1());
                    t.setMemo_2(taoCanDish.getMemo_2());
                    t.setMemo_3(taoCanDish.getMemo_3());
                    t.setScombXDish_ZuoFaName(taoCanDish.getScombXDish_ZuoFaName());
                    t.setScombXDish_ZuoFaID(taoCanDish.getScombXDish_ZuoFaID());
                    taoCanDishesByZFNeedChoose.add(t);
                } else { // 不需要做法必选 直接添加到 taoCanDishesIsSelect
                    taoCanDishesIsSelect.add(taoCanDish);
                }

                // This runs after each fixed dish. Returning stops the loop, but any choice
                // dialogs already shown stay open.
                if (checkTaoCanHasGuQingDish(taoCanDishesIsSelect)) {
                    Toast.makeText(context, "当前套餐存在已沽清菜品,无法下单！", Toast.LENGTH_SHORT).show();
                    return;
                }

                continue;
            }
            // num counts the choice dialogs still waiting for confirmation, and pos numbers the
            // groups from 1 in Memo_2.
            num[0]++;
            taoCanDish.setMemo_2(pos + "");
            Logger.w("MenuViewAdapter", "taoCanDish.Memo_1: " + taoCanDish.Memo_1);
            final TaoCaiDishDialog dialog1 = new TaoCaiDishDialog(context);
            dialog1.setMsg(taoCanDish);
            final List<com.pellatra.entity.TaoCanDish> taoCanDishesIsSelectFOrTIMES_S = taoCanDishesIsSelect;
            final int[] finalNum = num;
            // This captures the flag as it stood on this pass of the loop, so fixed dishes found
            // after this choice group are not in it; the size() check at the point of use covers
            // those.
            final boolean finalIsHaveMustChooseZuoFaByGuDing = isHaveMustChooseZuoFaByGuDing;
            final List<com.pellatra.entity.TaoCanDish> finalTaoCanDishesByZFNeedChoose1 = taoCanDishesByZFNeedChoose;
            dialog1.setSureListener(new TaoCaiDishDialog.SureListener() {
                @Override
                public void onsure(List<com.pellatra.entity.TaoCanDish> taoCanDishes1, double price) {

                    Log.w("MenuViewAdapter", "onClick_taocai_: " + taoCanDishes1.size());
                    taoCanDishesIsSelectFOrTIMES_S.addAll(taoCanDishes1);
                    dialog1.dismiss();
                    finalNum[0]--;
                    // Surcharges from every confirmed choice group add up here into one total for
                    // the package.
                    makeUp_price += price;
                    Log.w("MenuViewAdapter", "onClick_taocai_num: " + finalNum[0] + "  makeUp_price" + makeUp_price + "");
                    if (checkTaoCanHasGuQingDish(taoCanDishesIsSelectFOrTIMES_S)) {
                        Toast.makeText(context, "当前套餐存在已沽清菜品,无法下单！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only the last confirmed choice dialog builds the order item. With two choice
                    // groups, num starts at 2, the first confirm leaves 1 and does nothing, and
                    // the second reaches 0 and orders with the summed makeUp_price.
                    if (finalNum[0] == 0) {

                        if (finalIsHaveMustChooseZuoFaByGuDing || finalTaoCanDishesByZFNeedChoose1.size() > 0) {
                            new GuDingTaoCanDishChooseZuoFaDialog(context, finalTaoCanDishesByZFNeedChoose1, new GuDingTaoCanDishChooseZuoFaDialog.SumbitAllDishZuoFaListener() {
                                @Override
                                public void submit(List<com.pellatra.entity.TaoCanDish> taoCanDishe) {
                                    taoCanDishesIsSelectFOrTIMES_S.addAll(taoCanDishe);
                                    // The cast holds because this list was created as an
                                    // ArrayList.
                                    item[0] = creatTaoCanItem(SharedData.operatorId, tc, true, 1,
                                            TcDishitems((ArrayList<com.pellatra.entity.TaoCanDish>) taoCanDishesIsSelectFOrTIMES_S),
                                            "", makeUp_price);
                                    doDiancai(item[0], true);
                                }
                            }).showDialog();
                        } else { // 不需要套餐固定菜品选择做法
                            item[0] = creatTaoCanItem(SharedData.operatorId, tc, true, 1,
                                    TcDishitems((ArrayList<com.pellatra.entity.TaoCanDish>) taoCanDishesIsSelectFOrTIMES_S),
                                    "", makeUp_price);
                            doDiancai(item[0], true);
                            Log.w("MenuViewAdapter", "onClick_taocai_list: " + taoCanDishesIsSelectFOrTIMES_S.size());
                            Log.w("MenuViewAdapter", "onClick_taocai_menu: " + item[0] + "");
                        }
                    }
                }
            });
            dialog1.showDialog();
            pos++;
        }

        List<com.pellatra.entity.TaoCanDish> taoCanDishList = taoCanDishesIsSelect;
        Log.w("MenuViewAdapter", "onClick_taocai_menu: " + taoCanDishList.size());

        // Zero means the package has no choice groups, so the item is built right away here;
        // otherwise this is skipped and the last choice callback builds it.
        if (num[0] == 0) {


            if (isHaveMustChooseZuoFaByGuDing) {
                new GuDingTaoCanDishChooseZuoFaDialog(this.context, taoCanDishesByZFNeedChoose, new GuDingTaoCanDishChooseZuoFaDialog.SumbitAllDishZuoFaListener() {
                    @Override
                    public void submit(List<com.pellatra.entity.TaoCanDish> taoCanDishe) {
                        taoCanDishList.addAll(taoCanDishe);
                        item[0] = creatTaoCanItem(SharedData.operatorId, tc, true, 1,
                                TcDishitems((ArrayList<com.pellatra.entity.TaoCanDish>) taoCanDishList),
                                "", makeUp_price);

                        doDiancai(item[0], true);
                    }
                }).showDialog();
            } else { // 不需要套餐固定菜品选择做法
                item[0] = creatTaoCanItem(SharedData.operatorId, tc, true, 1,
                        TcDishitems((ArrayList<com.pellatra.entity.TaoCanDish>) taoCanDishList),
                        "", makeUp_price);

                doDiancai(item[0], true);
            }
        }
        // PerTaoDish is called again here only to log its result.
        Log.w("MenuViewAdapter", "onClick_PerTaoDish: " + PerTaoDish(tc.Scomb_ID).toString());
        // item[0] is still null here whenever a dialog was shown, because the callbacks that fill
        // it run later.
        Log.w("MenuViewAdapter", "onClick_taocai_menu: " + item[0] + "");
    }


    public void voiceDianTaoCan(final TaoCan tc, final double tcNum) {
        Log.w("MenuViewAdapter", "是否进入当前套餐点菜步骤");

        Log.w("zzzzzz", "当前TC信息是=" + tc.toString());


        if (AndroidUtils.getGlobalSetting(context, "printzd").equals("no") && MenuTabActivity.isprint) {
            CommonTool.showtoast(context, "已打对账单桌台不允许再点菜");
            return;
        }

        PerTaoDish(tc.Scomb_ID);

        // One-element array so the listeners below can store the built item. Only one path builds
        // it: the loop end when there were no option dishes, or the last option confirmation.
        final JSONObject[] item = new JSONObject[1];

        ArrayList<com.pellatra.entity.TaoCanDish> tcDishes = new ArrayList<>();
        final List<com.pellatra.entity.TaoCanDish> lists = new ArrayList<>();
        final List<com.pellatra.entity.TaoCanDish> needChooseZuoFaGuDingTcDishList = new ArrayList<>();


        tcDishes.addAll(PerTaoDish(tc.Scomb_ID));

        // Held in a one-element array so the dialog listeners can change it. It counts option
        // dialogs still open. Each confirmation lowers it by one, and the set meal is ordered only
        // when it returns to 0.
        final int[] num = {0};
        //套餐选菜加价总额
        makeUp_price = 0;

        // The list is reversed before numbering, so the sequence numbers written to Memo_2 follow
        // the reversed order: the last dish returned by PerTaoDish gets "1" if it has options.
        Collections.reverse(tcDishes);
        //有选项的菜品序号，从1开始
        int itt = 1;
        //套餐固定菜品是否有做法必选
        boolean isHaveMustChooseZuoFaByGuDing = false;
        for (int i = 0; i < tcDishes.size(); i++) {
            final com.pellatra.entity.TaoCanDish taoCanDish = tcDishes.get(i);

            Logger.w("taoCanDish.Memo_1: " + taoCanDish.Memo_1);

            // A Memo_1 other than empty or "0" marks a dish with options, which needs its own
            // selection dialog. All other dishes are fixed and go straight into the order.
            if (!TextUtils.isEmpty(taoCanDish.Memo_1) && !taoCanDish.Memo_1.equals("0")) {

                num[0] = num[0] + 1;
                // Numbering counts only option dishes. Three of them get "1", "2" and "3", however
                // many fixed dishes lie between.
                taoCanDish.setMemo_2("" + itt);

                Logger.w("MenuViewAdapter", "taoCanDish.Memo_1: " + taoCanDish.Memo_1);

                final TaoCaiDishDialog dishDialog = new TaoCaiDishDialog(context);

                dishDialog.setMsg(taoCanDish);


                itt++;
                final boolean finalIsHaveMustChooseZuoFaByGuDing = isHaveMustChooseZuoFaByGuDing;
                dishDialog.setSureListener(new TaoCaiDishDialog.SureListener() {
                    @Override
                    public void onsure(List<com.pellatra.entity.TaoCanDish> taocai, double makeUpPrice) {
                        Log.w("MenuViewAdapter", "onClick_taocai_: " + taocai.size());
                        lists.addAll(taocai);
                        dishDialog.dismiss();
                        num[0] = num[0] - 1;
                        // Surcharges from every option dialog add up here. The total was reset to
                        // 0 at the start of this call, so two options of +3 and +5 give 8 for this
                        // set meal.
                        makeUp_price += makeUpPrice;

                        Log.w("MenuViewAdapter", "onClick_taocai_num: " + num[0] + "  makeUp_price" + makeUp_price);

                        // This checks everything collected so far, including the choices just
                        // returned. If any of it is sold out, no order is placed.
                        if (checkTaoCanHasGuQingDish(lists)) {
                            Toast.makeText(context, "当前套餐存在已沽清菜品,无法下单！", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (num[0] == 0) {
                            // The flag holds its value from when this dish was reached in the
                            // loop. The list size is read when the listener runs, so
                            // required-method fixed dishes found later in the loop still trigger
                            // the method dialog.
                            if (finalIsHaveMustChooseZuoFaByGuDing || needChooseZuoFaGuDingTcDishList.size() > 0) {
                                GuDingTaoCanDishChooseZuoFaDialog guDingTaoCanDishChooseZuoFaDialog = new GuDingTaoCanDishChooseZuoFaDialog(context, needChooseZuoFaGuDingTcDishList, new GuDingTaoCanDishChooseZuoFaDialog.SumbitAllDishZuoFaListener() {
                                    @Override
                                    public void submit(List<com.pellatra.entity.TaoCanDish> taocai) {

                                        lists.addAll(taocai);
                                        item[0] = creatTaoCanItem(SharedData.operatorId, tc, true, tcNum, TcDishitems((ArrayList<com.pellatra.entity.TaoCanDish>) lists), "", makeUp_price);
                                        doDiancai(item[0], true);
                                    }
                                });

                                guDingTaoCanDishChooseZuoFaDialog.showDialog();
                            } else {
                                item[0] = creatTaoCanItem(SharedData.operatorId, tc, true, tcNum, TcDishitems((ArrayList<com.pellatra.entity.TaoCanDish>) lists), "", makeUp_price);
                                doDiancai(item[0], true);

                                Log.w("MenuViewAdapter", "onClick_taocai_list: " + lists.size());
                                Log.w("MenuViewAdapter", "onClick_taocai_menu: " + item[0]);

                            }
                        }
                    }

                });

                dishDialog.showDialog();

            } else {

                //如果出现了做法必选菜
                if (taoCanDish.getScombXDish_IfZuoFa() == 1) {
                    Log.v("zzzzzz", "套餐固定菜品是做法必选:" + taoCanDish.toString());

                    isHaveMustChooseZuoFaByGuDing = true;

                    // The method dialog gets copies, not the objects returned by PerTaoDish. Every
                    // field is carried over so the copy can replace the original in the order.
                    com.pellatra.entity.TaoCanDish temp = new com.pellatra.entity.TaoCanDish();
                    temp.setScombXDish_Dish_Name(taoCanDish.getScombXDish_Dish_Name());
                    temp.setScombXDish_Dish_ID(taoCanDish.getScombXDish_Dish_ID());
                    temp.setScombXDish_Dish_TZS(taoCanDish.getScombXDish_Dish_TZS());
                    temp.setScombXDish_Dish_Num(taoCanDish.getScombXDish_Dish_Num());
                    temp.setScombXDish_IfSelect(taoCanDish.getScombXDish_IfSelect());
                    temp.setScombXDish_ID(taoCanDish.getScombXDish_ID());
                    temp.setScombXDish_IfZuoFa(taoCanDish.getScombXDish_IfZuoFa());
                    temp.setScombXDish_Unit_Name(taoCanDish.getScombXDish_Unit_Name());
                    temp.setScombXDish_Dish_Price(taoCanDish.getScombXDish_Dish_Price());
                    temp.setScomb_ID(taoCanDish.getScomb_ID());
                    temp.setMemo_1(taoCanDish.getMemo_1());
                    temp.setMemo_2(taoCanDish.getMemo_2());
                    temp.setMemo_3(taoCanDish.getMemo_3());
                    temp.setScombXDish_ZuoFaName(taoCanDish.getScombXDish_ZuoFaName());
                    temp.setScombXDish_ZuoFaID(taoCanDish.getScombXDish_ZuoFaID());

                    needChooseZuoFaGuDingTcDishList.add(temp);

                } else {
                    lists.add(taoCanDish);
                }

                // Fixed dishes are checked as they are collected. A sold-out one ends the call
                // before the order is placed at the end of the loop.
                if (checkTaoCanHasGuQingDish(lists)) {
                    Toast.makeText(context, "当前套餐存在已沽清菜品,无法下单！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        Log.w("MenuViewAdapter", "onClick_taocai_menu: " + lists.size());
        // When the loop opened no option dialog, the set meal is ordered here and not from a
        // listener.
        if (num[0] == 0) {
            if (isHaveMustChooseZuoFaByGuDing) {//如果存在做法必选套餐
                GuDingTaoCanDishChooseZuoFaDialog guDingTaoCanDishChooseZuoFaDialog = new GuDingTaoCanDishChooseZuoFaDialog(context, needChooseZuoFaGuDingTcDishList, new GuDingTaoCanDishChooseZuoFaDialog.SumbitAllDishZuoFaListener() {
                    @Override
                    public void submit(List<com.pellatra.entity.TaoCanDish> list_zuofa) {

                        lists.addAll(list_zuofa);
                        item[0] = creatTaoCanItem(SharedData.operatorId, tc, true, tcNum, TcDishitems((ArrayList<com.pellatra.entity.TaoCanDish>) lists), "", makeUp_price);
                        doDiancai(item[0], true);
                    }
                });

                guDingTaoCanDishChooseZuoFaDialog.showDialog();
            } else {
                item[0] = creatTaoCanItem(SharedData.operatorId, tc, true, tcNum, TcDishitems((ArrayList<com.pellatra.entity.TaoCanDish>) lists), "", makeUp_price);
                doDiancai(item[0], true);

            }
        }

        Log.w("MenuViewAdapter", "onClick_PerTaoDish: " + PerTaoDish(tc.Scomb_ID).toString());
        Log.w("MenuViewAdapter", "onClick_taocai_menu: " + item[0]);
    }


    /**
     * 检查 选中套餐菜单 是否有 已沽清 菜品
     */
    public static boolean checkTaoCanHasGuQingDish(List<com.pellatra.entity.TaoCanDish> taocai) {
        List<String> gqdishListId = new ArrayList<>();
        // With no sold-out data, the list stays empty and no dish blocks the order.
        if (SharedData.gqdish != null) {
            for (int i = 0; i < SharedData.gqdish.length(); i++) {


                try {
                    JSONObject jsgqdish = (JSONObject) SharedData.gqdish.get(i);
                    String DishGQ_Dish_ID = jsgqdish.getString("DishGQ_Dish_ID");
                    double GQNumber = jsgqdish.getDouble("DishGQ_DishNum");
                    // Only a remaining count of exactly 0 marks a dish as sold out. A dish with
                    // stock left does not block the set meal.
                    if (GQNumber == 0) {
                        gqdishListId.add(DishGQ_Dish_ID);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }


        // Returns on the first match. An empty selection returns false.
        for (int i = 0; i < taocai.size(); i++) {
            com.pellatra.entity.TaoCanDish taoCanDish = taocai.get(i);
            for (int j = 0; j < gqdishListId.size(); j++) {
                if (taoCanDish.getScombXDish_Dish_ID().equals(gqdishListId.get(j))) {
                    return true;
                }
            }
        }
        return false;
    }


    void initpopuwindow(boolean show_caipin_info) {
        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.myimage_layout, null);
        // Fixed size in pixels, 350 wide by 400 high. This must run before showDishDetail, which
        // uses the views found here.
        mypopupWindow = new PopupWindow(view, 350,
                400);
        // Transparent background, so only the inflated layout shows.
        mypopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        dishtitle = view.findViewById(R.id.image_title);
        dishDetial = view.findViewById(R.id.dishcontent);

        dcbtn = view.findViewById(R.id.myimage_order);
        canclebtn = view.findViewById(R.id.myimage_back);
    }

    void showDishDetail(View parent, final View currentView,
                        final Button btnorder, final Dish dish) {
        // parent为父容器
        // currentView为触发菜品切换的点击视图

        mypopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        mypopupWindow.setFocusable(true);
        mypopupWindow.setOutsideTouchable(false);
        mypopupWindow.update();

        dishDetial.setText(dish.Dish_JaName);
        dishtitle.setText(dish.Dish_Name);
        dcbtn.setText(btnorder.getText().toString());
        dcbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mypopupWindow.dismiss();

                // A button reading "取消" means the dish is already ordered, so confirming removes
                // it and does not add it again.
                if (!btnorder.getText().toString().equals("取消")) {
                    try {

                        // Order of checks matters. A customized dish always opens its dialog, even
                        // if it is also weighed, variable-price or per-person. Only a dish
                        // matching none of these is added directly with quantity 1.
                        if (dish.Dish_Customize == 1) {//自定义菜品
                            CreatDialog(dish, "自定义菜品", currentView, btnorder);
                        } else if (dish.Dish_MakeType == 1 || dish.Dish_Weight == 1) {//称重
                            try {

                                CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", currentView, btnorder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (dish.Dish_PriceChange == 1 && !isChangePriceIsShowEdit) {//变价菜品

                            CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", currentView, btnorder);

                        } else {//非称重及变价菜品
                            if (dish.Dish_IsPerPerson == 1) {//是随人数加菜
                                CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", currentView, btnorder);

                            } else {
                                JSONObject js_menu = null;

                                // With special prices on and a plan chosen, the plan's price for
                                // this dish is passed along. When the dish is not in the plan, or
                                // no plan is chosen, 0 is passed instead.
                                if (SharedData.IfOpenTmprice.equals("yes")) {//开启特价
                                    if (!tmlc.equals("")) {//选择特价方案
                                        if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {//该时菜店存在

                                            js_menu = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1.0, usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice, 0.0, "", "", "", false, 0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.0, "", "");
                                        } else {
                                            js_menu = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1.0, 0.0F, 0.0, "", "", "", false, 0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.0, "", "");
                                        }
                                    } else {
                                        js_menu = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1.0, 0.0F, 0.0, "", "", "", false, 0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.0, "", "");
                                    }
                                } else {
                                    //不开启特价生成的数据
                                    js_menu = createLocalOrderItem1(SharedData.operatorId, dish, SharedData.tejiaprice(dish, tmlc).Dish_SalePrice, dish.Dish_Name, "", "", 1.0, 0.0F, 0.0, "", "", "", false, 0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.0, "", "");
                                }

                                boolean flg = false;

                                if (dish.Dish_Customize == 1) {
                                    flg = true;
                                } else {
                                    flg = false;
                                }

                                doDiancai(js_menu, currentView, btnorder, flg);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    DeleteDish(dish, btnorder, currentView);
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

    void DeleteDish(Dish dish, Button btn, View view) {
        try {
            JSONArray vArray = new JSONArray();
            vArray = localOrder.getJsonOrderItems(
                    MenuTabActivity.deskId);
            JSONObject js = new JSONObject();
            for (int i = 0; i < vArray.length(); i++) {
                js = (JSONObject) vArray.get(i);
                Logger.w("DeleteDish,js" + js.toString());
                // Every order line with this dish ID is removed, not only the first.
                if (js.getString("ID").equals(dish.Dish_ID)) {
                    handleDelete(js, btn, view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void Delete(TaoCan taoCan, Button btn, View view) {
        try {

            DishArray = new JSONArray();
            TaoCanArray = new JSONArray();
            DishArray = localOrder.getJsonOrderItems(
                    MenuTabActivity.deskId);
            JSONObject js = new JSONObject();
            for (int i = 0; i < DishArray.length(); i++) {
                js = (JSONObject) DishArray.get(i);
                // Only lines marked as set meals are collected, so an ordinary dish sharing the
                // set meal's ID is not removed.
                if (js.has("isTaoCan")) {
                    if (js.getString("isTaoCan").equals("true")) {
                        TaoCanArray.put(js);
                    }
                }
            }
            for (int i1 = 0; i1 < TaoCanArray.length(); i1++) {
                js = (JSONObject) TaoCanArray.get(i1);
                if (js.getString("ID").equals(taoCan.Scomb_ID)) {
                    handleDelete(js, btn, view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleDelete(JSONObject js, Button btn, View view) {
        Logger.w("orderDish" + js.toString());
        try {
            if (null != js && js.length() != 0) {
                // 【菜品】有预结金额时，不可删除菜品
                if (js.has("IsPrecoupon") && "yes".equals(js.optString("IsPrecoupon"))) {
                    if (js.has("Memo7") && !TextUtils.isEmpty(js.optString("Memo7"))) {
                        ToastUtils.show("请先删除付款方式才能删除菜品");
                        return;
                    }
                }
                // Lines are removed by dishguid, the per-line ID, not by the dish ID.
                boolean flag = localOrder.removeJsonOrderItem1(
                        MenuTabActivity.deskId, js.getString("dishguid"));
                if (flag) {
                    applyOrderActionButtonStyle(btn, "点菜");
                    view.setBackgroundResource(R.drawable.bg_diancai_menu_card);
                    TotalPrice();
                    CommonTool.showtoast(context, "取消已点菜品" + js.getString("name"));
                    // 在点菜列表勾选了的菜品 取消后 需移除列表
                    if (null != OdViewAdapter.MulSelectID
                            && OdViewAdapter.MulSelectID.size() > 0
                            && OdViewAdapter.MulSelectID
                            .contains(js.getString("dishguid"))) {
                        OdViewAdapter.MulSelectID.remove(js.getString("dishguid"));
                    }
                    // 删除加菜的菜品
                    if (js.getInt("ifadddish") == 0) {
                        JSONArray jsonOrderItems = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                        for (int i = 0; i < jsonOrderItems.length(); i++) {
                            JSONObject jsonObject = jsonOrderItems.getJSONObject(i);
                            if (jsonObject.getString("adddishguid").equals(js.getString("dishguid"))) {
                                localOrder.removeJsonOrderItem1(MenuTabActivity.deskId, jsonObject.getString("dishguid"));
                            }
                        }
                    }
                } else {
                    CommonTool.showtoast(context, "删除订单菜品失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonTool.showtoast(context, "删除订单菜品失败");
        }
    }

    private void applyOrderActionButtonStyle(Button btn, String text) {
        // A null button is ignored. Any text other than "取消" gets the default style.
        if (btn == null) {
            return;
        }
        btn.setText(text);
        if ("取消".equals(text)) {
            btn.setBackgroundResource(R.drawable.bg_diancai_order_action_selected);
            btn.setTextColor(Color.parseColor("#FF6A00"));
        } else {
            btn.setBackgroundResource(R.drawable.bg_diancai_order_action);
            btn.setTextColor(Color.WHITE);
        }
    }

    void CreatDialog(final Dish dish, String shortName, View view, final Button btnorder) {
        // Per-dialog selections are cleared here, because the fields are shared and would
        // otherwise carry over from the previously opened dish. Each dialog also gets a fresh
        // DishGuid for its order line and side dishes.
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
        dishunit = "";
        Numokstatus = true;
        DishGuid = CommonTool.NewGuid();
        AddDishGuid = "";
        AddPlMoney = 0;
        IfAddDish = 0;
        //先把所有口味状态全设为可选
        try {
            for (int i = 0; i < Kouwei.length(); i++) {
                JSONObject kouwei = (JSONObject) Kouwei.get(i);
                kouwei.put("state", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final View custom = LayoutInflater.from(context).inflate(R.layout.diancai_setting,
                null);
        TextView tvDialogTitle = (TextView) custom.findViewById(R.id.tv_dialog_title);
        TextView btnChangeUnit = (TextView) custom.findViewById(R.id.tv_change_unit);
        final TextView TextZhongliang = (TextView) custom.findViewById(R.id.textViewzhongliang);
        ImageView jia = (ImageView) custom.findViewById(R.id.jia);
        ImageView jian = (ImageView) custom.findViewById(R.id.jian);
        ImageView jianum = (ImageView) custom.findViewById(R.id.jianum);
        ImageView jiannum = (ImageView) custom.findViewById(R.id.jiannum);
        final EditText edit_name = (EditText) custom.findViewById(R.id.edit_name);
        final EditText edit_kouwei = (EditText) custom.findViewById(R.id.edit_kouwei);
        final EditText edit_zuofa = (EditText) custom.findViewById(R.id.edit_zuofa);
        final EditText edit_number = (EditText) custom.findViewById(R.id.os_et_zhongliang);
        final EditText edit_money = (EditText) custom.findViewById(R.id.os_et_price);
        final EditText edit_tzs = (EditText) custom.findViewById(R.id.os_et_tzs);
        final EditText edit_other = (EditText) custom.findViewById(R.id.os_et_other);
        final EditText edit_jiajia = (EditText) custom.findViewById(R.id.os_et_zfjiajia);
        final LinearLayout linertzs = (LinearLayout) custom.findViewById(R.id.linertzs);
        final LinearLayout linername = (LinearLayout) custom.findViewById(R.id.linername);
        final LinearLayout linerzuofa = (LinearLayout) custom.findViewById(R.id.linerzuofajiajia);
        final CheckBox checkBox = (CheckBox) custom.findViewById(R.id.checknumOK);
        final LinearLayout linernum = (LinearLayout) custom.findViewById(R.id.linernumOK);
        final LinearLayout linerunit = (LinearLayout) custom.findViewById(R.id.linerunit);
        final EditText edit_unit = (EditText) custom.findViewById(R.id.edit_unit);
        final EditText edit_peiliao = (EditText) custom.findViewById(R.id.edit_peiliao);

        initDishSettingTabs(custom, edit_zuofa, edit_kouwei, edit_peiliao);
        initDishSettingInlineOptions(custom, dish, edit_zuofa, edit_kouwei, edit_peiliao,
                edit_jiajia, edit_money, edit_number, null);

        edit_other.setFilters(CustomRegexFilter.getFiltersForOther("[a-zA-Z0-9_\\u4e00-\\u9fa5,，]+"));
        edit_unit.setText(dish.JD_NAME);
        dishunit = dish.JD_NAME;
        linerunit.setVisibility(View.GONE);
        //可变名称的情况：
        if (dish.Dish_Customize != 1) {
            linername.setVisibility(View.GONE);
            edit_number.requestFocus();
            edit_number.setFocusable(true);
            edit_number.setFocusableInTouchMode(true);
        } else {
            edit_name.setText(dish.Dish_Name);
            linertzs.setVisibility(View.VISIBLE);
            updateDishSettingWeightLabel(TextZhongliang, "重量/数量");
            edit_money.setEnabled(true);


        }
        //如果是半份菜，那么默认份数为0.5，否则为1
        if (dish.isHalf.equals("1")) {
            edit_number.setText("0.5");
        } else {
            edit_number.setText("1");
        }
//如果是加减起点快速选择，默认份数为起点份数
        if (dish.startCount > 0 && isJiaJianOrderModel) {
            edit_number.setText("" + dish.startCount);
        }
        edit_number.requestFocus();
        edit_number.setFocusable(true);
        edit_number.setFocusableInTouchMode(true);
        edit_number.selectAll();

        // With special pricing on and a tmlc set, the price is prefilled from that special-price
        // record if one exists. Otherwise it falls back to Dish_SalePrice.
        if (SharedData.IfOpenTmprice.equals("yes")) {
            if (!tmlc.equals("")) {
                if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                    //表示能取到特价
                    edit_money.setText("" + usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice);
                } else {
                    //表示没有 取一般的
                    edit_money.setText("" + dish.Dish_SalePrice);
                }

            } else {
                //表示没有 取一般的
                edit_money.setText("" + dish.Dish_SalePrice);

            }
        } else {
            edit_money.setText("" + dish.Dish_SalePrice);
        }
        Logger.w("可变价：" + dish.Dish_SalePrice);
        //可变价
        if (dish.Dish_PriceChange == 1) {
            edit_money.setEnabled(true);
            edit_money.requestFocus();
            edit_money.setFocusable(true);
            edit_money.setFocusableInTouchMode(true);
        }

        //按照重量计价：显示条只数
        if (dish.Dish_Weight == 1) {
            linertzs.setVisibility(View.VISIBLE);
            edit_tzs.setText("0");
            updateDishSettingWeightLabel(TextZhongliang, "重量");
            linernum.setVisibility(View.VISIBLE);
            Numokstatus = false;
            //可变价
            if (dish.Dish_PriceChange == 1) {
                edit_money.setEnabled(true);
                edit_money.requestFocus();
                edit_money.setFocusable(true);
                edit_money.setFocusableInTouchMode(true);
            }
        } else {
            edit_tzs.setText("0");
            Numokstatus = true;
        }
        //等叫：
        final Spinner spiner = (Spinner) custom.findViewById(R.id.os_sp_dengjiao);


        // The wait-call spinner is populated first; only then is its initial selection applied.
        initDesc.init(custom, R.id.os_sp_dengjiao);
        SimpleSpinner simpleSpinner = new SimpleSpinner(spiner);
        simpleSpinner.setSelection(initDesc.setValue());
        initDishSettingCcfsOptions(custom);


        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                Numokstatus = arg1;
            }
        });
        jia.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // An empty field is rejected. Any other text must parse as an integer.
                if (edit_tzs.getText().toString().equals("")) {
                    CommonTool.showtoast(context, "不允许为空");
                    return;
                }
                int videoid = 0;
                videoid = Integer.parseInt(edit_tzs.getText().toString());
                edit_tzs.setText("" + (videoid + 1));
            }
        });
        jian.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (edit_tzs.getText().toString().equals("")) {
                    CommonTool.showtoast(context, "不允许为空");
                    return;
                }
                int videoid = 0;
                videoid = Integer.parseInt(edit_tzs.getText().toString());
                // The piece count never goes below 0.
                if (videoid > 0) {
                    videoid--;
                    edit_tzs.setText("" + videoid);
                } else {
                    CommonTool.showtoast(context, "条只数为0");
                }

            }
        });

        //数量加减：
        jianum.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Empty quantity counts as 1 here but as 0 in the minus handler, so an empty field
                // becomes 2 or 1 before the step is applied.
                if (Utils.isEmpty(edit_number.getText().toString())) {
                    edit_number.setText("1");
                }
                Double count = Double.parseDouble(edit_number.getText().toString());
                //判断是否超出可选的最大数量
                if (SharedData.gqdish != null) {
                    // Sold-out limits come from SharedData.gqdish. Stepping up is refused only
                    // when the count exactly equals DishGQ_DishNum, so a count already above it
                    // can keep growing.
                    for (int i = 0; i < SharedData.gqdish.length(); i++) {
                        try {
                            JSONObject gqdishitem = (JSONObject) SharedData.gqdish.get(i);
                            String dishguid = gqdishitem.getString("DishGQ_Dish_ID");
                            if (dish.Dish_ID.equals(dishguid)) {
                                if (count == gqdishitem.getDouble("DishGQ_DishNum")) {
                                    CommonTool.showtoast(context, "已到最大可选的数量");
                                    return;
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                //先获取当前菜品在当前台在特价菜有没有超过限定数量
                JSONArray ordersArr = new JSONArray();
                int dishcount = 0;
                try {
                    ordersArr = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                    for (int i = 0; i < ordersArr.length(); i++) {
                        Object order = ordersArr.get(i);
                        if (order == null || order == JSONObject.NULL)
                            continue;
                        JSONObject orderItem = (JSONObject) order;
                        //特价：
                        if (orderItem.getInt("maxCount") > 0 && orderItem.getInt("price") != dish.OriginPrice && orderItem.getString("ID").equals(dish.Dish_ID)) {
                            dishcount += orderItem.getInt("num");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Blocks the increment when the next step would reach the limit. With MaxCount 3,
                // 2 already ordered and count 1, 1 + 2 >= 3 stops it. The check only applies while
                // the price field equals Dish_SalePrice.
                if (dish.MaxCount > 0 && count + dishcount >= dish.MaxCount && dish.Dish_SalePrice == Double.parseDouble(edit_money.getText().toString())) {
                    Toast.makeText(context, "当前特价菜品已到最大限点数量", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dish.isHalf.equals("1")) {
                    count = count + 0.5;
                } else {
                    count = count + 1;
                }
                edit_number.setText(CommonTool.getFormat(count));
            }
        });
        jiannum.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (Utils.isEmpty(edit_number.getText().toString())) {
                    edit_number.setText("0");
                }
                Double count = Double.parseDouble(edit_number.getText().toString());
                double decreasecount = 1;
                if (dish.isHalf.equals("1")) {
                    decreasecount = 0.5;
                }
                //如果已经是选到起点数量，将不能再减
                if (dish.getStartCount() > 0 && dish.getStartCount() == count) {
                    if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isJiaJianOrderModel", false))) {
                        edit_number.setText("" + dish.getStartCount());
                        Toast.makeText(context, "当前菜品" + dish.getStartCount() + "份起点", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The minimum is one step: 0.5 for half dishes and 1 otherwise. A count of 0.5 on
                // a whole dish is reset to 1 instead of going to -0.5. Half dish 1.5 goes to 1.0.
                if (count <= decreasecount) {
                    if (dish.isHalf.equals("1")) {
                        edit_number.setText("0.5");
                        CommonTool.showtoast(context, "不能再减了,最少要点半份");
                    } else {
                        edit_number.setText("1");
                        CommonTool.showtoast(context, "不能再减了,最少要点一份");
                    }

                } else {
                    count = count - decreasecount;
                    edit_number.setText(CommonTool.getFormat(count));
                }
            }
        });
        //做法：
        edit_zuofa.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // TYPE_NULL plus hiding the keyboard makes focusing this field open the picker
                    // instead of allowing typing.
                    edit_zuofa.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);

                    try {
                        // If quantity or price does not parse, only a toast is shown and the
                        // cooking-method picker is not opened.
                        double count = Double.parseDouble(edit_number.getText().toString());
                        double price = Double.parseDouble(edit_money.getText().toString());
                        new InitZf(dish, count, price, edit_zuofa, edit_jiajia).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonTool.showtoast(context, "数量或则重量不能为空");
                    }

                }
            }
        });
        //口味：
        edit_kouwei.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit_kouwei.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    FileArrayKouwei = new JSONArray();
                    // FileArrayKouwei becomes the same array object as Kouwei, and the freshly
                    // created empty array is discarded.
                    FileArrayKouwei = Kouwei;
                    CreatKouWeiDialog(dish, edit_kouwei, edit_money);
                }
            }
        });
        //配料：
        edit_peiliao.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit_peiliao.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    SelectPcDish(true, edit_peiliao, edit_name, edit_money, dish, DishGuid);
                }
            }
        });

        // Returning true consumes the touch, so the default cursor placement never runs. selectAll
        // then makes the next keystroke replace the whole value.
        edit_number.setOnTouchListener(new android.view.View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                edit_number.requestFocus();
                edit_number.setFocusable(true);
                edit_number.setFocusableInTouchMode(true);
                edit_number.selectAll();
                InputTools.KeyBoard(edit_number, "open");
                return true;
            }
        });
        //数量变化且已选做法时，重新计算做法加价
        edit_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (MultiChoiceId.size() != 0) {
                        double dishnum = Double.parseDouble(s.toString());
                        double dishprice = Double.parseDouble(edit_money.getText().toString());
                        String zuofaid = "";
                        for (String tid : MultiChoiceId) {
                            zuofaid = zuofaid + tid + ",";
                        }

                        double addprice = AllZuofa.getAddPriceValue(FileArrayZuofa, zuofaid, dishnum, dishprice);
                        edit_jiajia.setText("" + addprice);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The unit suffix is stripped from shortName before the title and unit switcher are bound.
        String neworderdishName = stripDishSettingUnitSuffix(shortName, edit_unit.getText().toString());
        bindDishSettingUnitEntry(tvDialogTitle, btnChangeUnit, edit_unit, edit_money, edit_name,
                dish, neworderdishName);

        builder.setView(custom);
        builder.setCancelable(true);

        DialogInterface.OnClickListener addtogouwu = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    // Side-dish selections are saved before the item is built.
                    SavePcDish();
                    String zuofaid = edit_zuofa.getText().toString();
                    String remark = edit_other.getText().toString();
                    // Customizable dishes take the typed name; all others use Dish_Name.
                    String orderdishName = "";
                    if (dish.Dish_Customize == 1) {
                        orderdishName = edit_name.getText().toString();
                    } else {
                        orderdishName = dish.Dish_Name;
                    }
                    double orderdishPrice = Double.parseDouble(edit_money.getText().toString());
                    // Empty or non-numeric piece count, quantity or price throws here. The outer
                    // catch shows the message, and the dialog then closes as usual.
                    double TiaoZishu = Double.parseDouble(edit_tzs.getText().toString());
                    double orderNumber = Double.parseDouble(edit_number.getText().toString());
                    double beforeDishcount = 0;

                    //先获取当前菜品在当前台在特价菜有没有超过限定数量
                    JSONArray ordersArr = new JSONArray();

                    try {
                        ordersArr = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                        for (int i = 0; i < ordersArr.length(); i++) {
                            Object order = ordersArr.get(i);
                            if (order == null || order == JSONObject.NULL)
                                continue;
                            JSONObject orderItem = (JSONObject) order;
                            //特价：
                            if (orderItem.getInt("maxCount") > 0 && orderItem.getInt("price") != dish.OriginPrice && orderItem.getString("ID").equals(dish.Dish_ID)) {
                                beforeDishcount += orderItem.getInt("num");//已经有了多少份特价菜
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    //取最大购买量，防止有零头
                    if (beforeDishcount > dish.MaxCount) {
                        beforeDishcount = dish.MaxCount;
                    }
                    //判断是否超出限定的份数

                    if (dish.MaxCount > 0 && beforeDishcount + orderNumber >= dish.MaxCount && dish.Dish_SalePrice == Double.parseDouble(edit_money.getText().toString())) {
                        orderNumber = dish.MaxCount - beforeDishcount;
                        if (orderNumber == 0) {
                            orderNumber = 1;
                        }
                        Toast.makeText(context, "当前特价菜品最多限点" + dish.MaxCount + "份", Toast.LENGTH_SHORT).show();

                    }

                    // An empty surcharge field counts as 0.
                    double addplmoney = 0.00;
                    if (!edit_jiajia.getText().toString().equals("")) {
                        addplmoney = Double.parseDouble(edit_jiajia.getText().toString());
                    } else {
                        addplmoney = 0.00;
                    }
                    String holdtime = edit_kouwei.getText().toString();
                    String thedengjiao = (String) new SimpleSpinner(spiner).getSelectedSpinnerKey();
                    JSONObject localOrderItem = null;
                    // The item gets the special price only when the same lookup as the prefill
                    // succeeds and the price is not editable; every other case passes 0.0.
                    if (SharedData.IfOpenTmprice.equals("yes")) {
                        //先获取特价表的子表里有没有对应的菜，如果有取特价菜里面的价格
                        if (!tmlc.equals("")) {
                            if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                                //表示能取到特价
                                localOrderItem = createLocalOrderItem1(SharedData.operatorId, dish, orderdishPrice, orderdishName, staticzfid,
                                        statickouweiid, orderNumber, dish.Dish_PriceChange == 1 ? 0 : usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice, addplmoney, namezuofa,
                                        namekouwei, thedengjiao, false, TiaoZishu, remark, ifallzuofa, Numokstatus, dishunit, DishGuid, AddDishGuid, IfAddDish, edit_peiliao.getText().toString(), AddPlMoney, "", "");
                            } else {
                                //表示没有 取一般的
                                localOrderItem = createLocalOrderItem1(SharedData.operatorId, dish, orderdishPrice, orderdishName, staticzfid,
                                        statickouweiid, orderNumber, (float) 0.0, addplmoney, namezuofa, namekouwei, thedengjiao, false,
                                        TiaoZishu, remark, ifallzuofa, Numokstatus, dishunit, DishGuid, AddDishGuid, IfAddDish, edit_peiliao.getText().toString(), AddPlMoney, "", "");

                            }
                        } else {
                            //表示没有 取一般的
                            localOrderItem = createLocalOrderItem1(SharedData.operatorId, dish, orderdishPrice, orderdishName, staticzfid,
                                    statickouweiid, orderNumber, (float) 0.0, addplmoney, namezuofa, namekouwei, thedengjiao, false, TiaoZishu, remark, ifallzuofa, Numokstatus, dishunit, DishGuid, AddDishGuid, IfAddDish, edit_peiliao.getText().toString(), AddPlMoney, "", "");

                        }
                    } else {
                        localOrderItem = createLocalOrderItem1(SharedData.operatorId, dish, orderdishPrice, orderdishName, staticzfid,
                                statickouweiid, orderNumber, (float) 0.0, addplmoney, namezuofa, namekouwei, thedengjiao, false, TiaoZishu, remark, ifallzuofa, Numokstatus, dishunit, DishGuid, AddDishGuid, IfAddDish, edit_peiliao.getText().toString(), AddPlMoney, "", "");

                    }
                    //先判断做法是否必选。
                    try {
                        // Dish_MakeType 1 means a cooking method is required. With the
                        // isMustZuofacannoselectzuofabyother setting on, a non-empty qitayaoqiu
                        // remark also satisfies the rule; otherwise the order is rejected.
                        if (dish.getDish_MakeType() == 1) {
                            if (TextUtils.isEmpty(localOrderItem.getString("zuofaid")) || TextUtils.isEmpty(localOrderItem.getString("zuofaname"))) {

                                if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isMustZuofacannoselectzuofabyother", false))) {
                                    //判断其他里面是否为空

                                    if (TextUtils.isEmpty(localOrderItem.getString("qitayaoqiu"))) {
                                        ToastUtils.show("请至少选择一种做法！");
                                        // AlertDialog dismisses itself after any button click.
                                        // Dismissal checks the private mShowing flag inherited
                                        // from Dialog, so forcing it to false here makes that
                                        // dismiss a no-op and the dialog stays open for the user
                                        // to pick a cooking method.
                                        Field field = customDialog.getClass().getSuperclass()
                                                .getDeclaredField("mShowing");
                                        field.setAccessible(true);
                                        // 将mShowing变量设为false，使对话框保持打开
                                        field.set(dialog, false);
                                        return;
                                    }
                                } else {
                                    ToastUtils.show("请至少选择一种做法！");
                                    Field field = customDialog.getClass().getSuperclass()
                                            .getDeclaredField("mShowing");
                                    field.setAccessible(true);
                                    // 将mShowing变量设为false，使对话框保持打开
                                    field.set(dialog, false);
                                    return;
                                }

                            }
                            // A validated order must close the dialog, and an earlier rejected
                            // click may have left mShowing false. Setting it back to true lets the
                            // automatic dismiss after this click go through.
                            Field field = customDialog.getClass().getSuperclass()
                                    .getDeclaredField("mShowing");
                            field.setAccessible(true);
                            // 将mShowing变量设为true，对话框就要关闭
                            field.set(dialog, true);
                        }
                    } catch (Exception e) {
                        // 校验出错时仍继续点菜
                    }
                    doDiancai(localOrderItem, view, btnorder, dish.Dish_Customize == 1);
                    InputTools.HideKeyboard(edit_number);
                } catch (Exception e) {
                    CommonTool.showtoast(context, "保存失败,请确定是否有非法字符" + e.toString());
                }
            }
        };
        builder.setPositiveButton("确定", addtogouwu);
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Restores mShowing to true so the back button always closes the dialog, even
                    // after a rejected confirm left the flag false.
                    Field field = customDialog.getClass().getSuperclass()
                            .getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing变量设为true，对话框就要关闭
                    field.set(dialog, true);
                    InputTools.HideKeyboard(edit_number);
                } catch (Exception e) {
                }
            }
        });

        // customDialog must be assigned before any button can be clicked, because every click
        // handler reads its class through reflection.
        customDialog = builder.create();
        customDialog.show();
        configureDishSettingDialogWindow(customDialog);
        bindDishSettingFooter(custom, customDialog, "加入购物车");
        // Per-person dishes (Dish_IsPerPerson 1) ask for initial focus on the quantity field.
        boolean isNumberfocus = false;
        if (dish.getDish_IsPerPerson() == 1) {
            isNumberfocus = true;
        }
        prepareDishSettingNumberFocus(customDialog, edit_number, linertzs, isNumberfocus);
    }

    /*
     * 菜谱界面的adapter
     */

    void CreatDialog(final Dish dish,String title){
        // Every per-dish field is reset on each open so choices from an earlier dialog cannot leak
        // into this item. DishGuid is new for every dialog.
        PcList = new ArrayList<PcDish>();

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
        dishunit = "";
        Numokstatus = true;
        DishGuid = CommonTool.NewGuid();
        AddDishGuid = "";
        AddPlMoney = 0;
        IfAddDish = 0;
        try {
            // Marks every Kouwei entry with state 1 before the dialog is built. Any failure,
            // including a null array, is only printed and the dialog still opens.
            for (int ii = 0; ii < Kouwei.length(); ii++) {
                JSONObject aiteminfo = Kouwei.getJSONObject(ii);
                aiteminfo.put("state", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        ////// 普通菜品 //////
        final View view = LayoutInflater.from(context).inflate(R.layout.diancai_setting, null);
        // 标题区
        final TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        final TextView tvChangeUnit = (TextView) view.findViewById(R.id.tv_change_unit);
        final TextView tvzhongliang = (TextView) view.findViewById(R.id.textViewzhongliang);

        // 数量控制区
        final ImageView jia = (ImageView) view.findViewById(R.id.jia);
        final ImageView jian = (ImageView) view.findViewById(R.id.jian);
        final ImageView add_number = (ImageView) view.findViewById(R.id.jianum);
        final ImageView reduce_number = (ImageView) view.findViewById(R.id.jiannum);

        // 字段输入区
        final EditText edit_name = (EditText) view.findViewById(R.id.edit_name);
        final EditText edit_kouwei = (EditText) view.findViewById(R.id.edit_kouwei);
        final EditText edit_zuofa = (EditText) view.findViewById(R.id.edit_zuofa);
        final EditText edit_number = (EditText) view.findViewById(R.id.os_et_zhongliang);
        final EditText edit_money = (EditText) view.findViewById(R.id.os_et_price);
        final EditText edit_tzs = (EditText) view.findViewById(R.id.os_et_tzs);
        final EditText edit_other = (EditText) view.findViewById(R.id.os_et_other);
        final EditText edit_jiajia = (EditText) view.findViewById(R.id.os_et_zfjiajia);
        final LinearLayout l_tzs = (LinearLayout) view.findViewById(R.id.linertzs);
        final LinearLayout l_name = (LinearLayout) view.findViewById(R.id.linername);
        final LinearLayout linerzuofajiajia = (LinearLayout) view.findViewById(R.id.linerzuofajiajia);
        final CheckBox checkBox_numOK = (CheckBox) view.findViewById(R.id.checknumOK);
        final LinearLayout linerNumOK = (LinearLayout) view.findViewById(R.id.linernumOK);
        final LinearLayout linernunit = (LinearLayout) view.findViewById(R.id.linerunit);
        final EditText edit_unit = (EditText) view.findViewById(R.id.edit_unit);
        final EditText edit_peiliao = (EditText) view.findViewById(R.id.edit_peiliao);
        initDishSettingTabs(view, edit_zuofa, edit_kouwei, edit_peiliao);

        initDishSettingInlineOptions(view, dish, edit_zuofa, edit_kouwei, edit_peiliao, edit_jiajia, edit_money, edit_number, null);

        edit_other.setFilters(CustomRegexFilter.getFiltersForOther("[a-zA-Z0-9_\\u4e00-\\u9fa5,，]+"));
        edit_unit.setText(dish.JD_NAME);
        dishunit = dish.JD_NAME;
        linernunit.setVisibility(View.GONE);
        if (dish.Dish_Customize != 1) {
            l_name.setVisibility(View.GONE);
            edit_number.requestFocus();
            edit_number.setFocusable(true);
            edit_number.setFocusableInTouchMode(true);
        } else {
            edit_name.setText(dish.Dish_Name);
            l_tzs.setVisibility(View.VISIBLE);
            updateDishSettingWeightLabel(tvzhongliang, "重量/数量");
            edit_money.setEnabled(true);
        }

        // 初始化数量（当前是默认数量）
        if(dish.isHalf.equals("1")){
            edit_number.setText("0.5");
        }else{
            edit_number.setText("1");
        }
        //支持加减点菜的菜品直接勾上对应的数量
        if(dish.startCount>0&&isJiaJianOrderModel){
            edit_number.setText(""+dish.startCount);
        }

        edit_number.requestFocus();
        edit_number.setFocusable(true);//触摸时才打开输入法，不然有bug哦
        edit_number.setFocusableInTouchMode(true);
        edit_number.selectAll();

        // 根据设置来初始化单价编辑情况
        if(SharedData.IfOpenTmprice.equals("yes")){ // 开启了特价临促菜功能
            if(!tmlc.equals("")){ // 如果当前有特价临促菜单编号
                if(usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null){
                    edit_money.setText("" + usedatabase.gettmlcprice(tmlc,dish.Dish_ID).TMLCDish_DishPrice); // 填充指定价格
                }else{
                    edit_money.setText("" + dish.Dish_SalePrice); // 填充单品SalePrice
                }
            }else{
                edit_money.setText("" + dish.Dish_SalePrice);// 填充单品SalePrice
            }
        }else{ // 未开启特价临促菜功能
            edit_money.setText("" + SharedData.tejiaprice(dish,tmlc).Dish_SalePrice); // 填充单品SalePrice
        }
        Logger.w("可变价："+dish.Dish_SalePrice);
        if(dish.Dish_PriceChange == 1){
            edit_money.setEnabled(true);
            edit_money.requestFocus();
            edit_money.setFocusable(true);
            edit_money.setFocusableInTouchMode(true);
        }

        // A weighed dish shows the piece count and sets Numokstatus to false until the checkbox
        // confirms the quantity. Other dishes are confirmed from the start.
        if(dish.Dish_Weight == 1){
            l_tzs.setVisibility(View.VISIBLE);
            edit_tzs.setText("0");
            updateDishSettingWeightLabel(tvzhongliang, "重量");
            linerNumOK.setVisibility(View.VISIBLE);
            Numokstatus = false;
            if(dish.Dish_PriceChange == 1){
                edit_money.setEnabled(true);
                edit_money.requestFocus();
                edit_money.setFocusable(true);
                edit_money.setFocusableInTouchMode(true);
            }
        }else{
            edit_tzs.setText("0");
            Numokstatus = true;
        }
        // 灯角
        final Spinner spiner_dengjiao = (Spinner) view.findViewById(R.id.os_sp_dengjiao);
        initDesc.init(view, R.id.os_sp_dengjiao);
        new SimpleSpinner(spiner_dengjiao).setSelection(initDesc.setValue());
        initDishSettingCcfsOptions(view);

        // The checkbox is the only thing that changes Numokstatus after setup, and that value is
        // written into the order item.
        checkBox_numOK.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Numokstatus = b;
            }
        });

        // An empty quantity counts as 1 before stepping.
        add_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(Utils.isEmpty(edit_number.getText().toString())){
                    edit_number.setText("1");
                }
                Double tag = Double.parseDouble(edit_number.getText().toString());
                // Stops the increment when the current quantity exactly equals the DishGQ_DishNum
                // entry for this dish. A JSON error on one entry skips only that entry.
                if(SharedData.gqdish != null)
                {
                    for(int io = 0;io < SharedData.gqdish.length();io++)
                    {
                        try {
                            JSONObject itemdata = (JSONObject)SharedData.gqdish.get(io);
                            if(dish.Dish_ID.equals(itemdata.getString("DishGQ_Dish_ID")))
                            {
                                if (tag==itemdata.getDouble("DishGQ_DishNum")){
                                    CommonTool.showtoast(context, "已到最大可选的数量");
                                    return;
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                //判断是否限量的商品 例如限制总量只能点xx份
                int thisCount = 0;
                try {
                    JSONArray currentArray = new JSONArray();
                    currentArray = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                    for (int k = 0; k < currentArray.length(); k++) {
                        Object objOrder = currentArray.get(k);
                        if (objOrder == null || objOrder == JSONObject.NULL) {
                            continue;
                        }
                        JSONObject oneOrderItem = (JSONObject) objOrder;
                        if (oneOrderItem.getInt("maxCount") > 0 && oneOrderItem.getString("ID").equals(dish.Dish_ID)) {
                            int origenPrice = oneOrderItem.getInt("price");
                            if (origenPrice == dish.OriginPrice){
                                continue;
                            }
                            thisCount = thisCount + oneOrderItem.getInt("num");

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The increment is refused once the counted quantity plus the current quantity
                // reaches MaxCount. Example: MaxCount 3, thisCount 1, field 2 gives 3 >= 3, so no
                // step. The check only applies when the entered price equals Dish_SalePrice.
                if(dish.MaxCount>0
                        &&(thisCount + tag)>=dish.MaxCount
                        &&dish.Dish_SalePrice==Double.parseDouble(edit_money.getText().toString()))//最大数量限制了，特价菜也不能超过限定值
                {
                    Toast.makeText(context, "当前特价菜品已到最大限点数量", Toast.LENGTH_SHORT).show();
                }
                else{
                    if(dish.isHalf.equals("1")){
                        tag=tag+0.5;
                    }else{
                        tag=tag+1;
                    }
                    edit_number.setText(CommonTool.getFormat(tag));
                }

            }
        });

        // An empty quantity counts as 0 so that the minimum check below applies.
        reduce_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.isEmpty(edit_number.getText().toString())){
                    edit_number.setText("0");
                }
                Double tag = Double.parseDouble(edit_number.getText().toString());
                Double reduceTag=1.0;
                if(dish.isHalf.equals("1")){
                    reduceTag=0.5;
                }
                // 开启加减点菜且数量已等于起点份数时，不允许再减，还原为起点份数
                if(dish.getStartCount()>0
                    &&dish.getStartCount()==tag
                    &&Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isJiaJianOrderModel", Boolean.valueOf(false)))//开启了加减点菜
                        )
                {
                    edit_number.setText(""+dish.getStartCount());//还原数量
                    Toast.makeText(context, "当前菜品"+dish.getStartCount()+"份起点", Toast.LENGTH_SHORT).show();
                  return;
                }
                // Clamps to the smallest allowed quantity. An empty field was set to 0 above, so
                // it ends at 1 or 0.5 rather than going below the step.
                if(tag<=reduceTag){
                    if(dish.isHalf.equals("1")){
                        edit_number.setText("0.5");
                        CommonTool.showtoast(context, "不能再减了,最少要点半份");
                    }else{
                        edit_number.setText("1");
                        CommonTool.showtoast(context, "不能再减了,最少要点一份");
                    }
                }else{
                    Double str = tag-reduceTag;
                    edit_number.setText(CommonTool.getFormat(str));
                }
            }
        });

        // The piece count is a whole number and an empty field is refused rather than treated as
        // 0.
        jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edit_tzs.getText().toString().equals("")){
                    CommonTool.showtoast(context, "不允许为空");
                    return;
                }
                int tzs = Integer.parseInt(edit_tzs.getText().toString()) + 1;
                edit_tzs.setText("" + tzs);
            }
        });

        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edit_tzs.getText().toString().equals("")){
                    CommonTool.showtoast(context, "不允许为空");
                    return;
                }
                // The piece count never goes below 0.
                int tzs = Integer.parseInt(edit_tzs.getText().toString());
                if(tzs > 0){
                    tzs--;
                    edit_tzs.setText("" + tzs);
                    return;
                }
                CommonTool.showtoast(context, "条只数为0");
            }
        });

        // The field acts as a picker: input is disabled and the keyboard hidden. Quantity and
        // price must parse, otherwise only a toast is shown and no picker opens.
        edit_zuofa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    edit_zuofa.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(view);
                    double weight=0;
                    double price=0;
                    try{
                        weight=Double.parseDouble(edit_number.getText().toString());
                        price=Double.parseDouble(edit_money.getText().toString());
                        new InitZf(dish, weight, price, edit_zuofa, edit_jiajia).execute();
                    }catch (Exception e){
                        e.printStackTrace();
                        CommonTool.showtoast(context,"数量或则重量不能为空");
                    }
                }
            }
        });

        edit_kouwei.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    edit_kouwei.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(view);
                    // FileArrayKouwei ends up referring to the same array as Kouwei, not a copy,
                    // so the state flags set when the dialog opened are visible through it.
                    FileArrayKouwei = new JSONArray();
                    FileArrayKouwei = Kouwei;
                    CreatKouWeiDialog(dish, edit_kouwei, edit_money);
                }
            }
        });

        // 数量变化时重新计算作法加价
        edit_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    if (MultiChoiceId.size() != 0){
                        double weight =Double.parseDouble(editable.toString());
                        double price =Double.parseDouble(edit_money.getText().toString());

                        String numText = "";
                        for (String ac: MultiChoiceId){
                            numText += ac + ",";
                        }
                        double jiajia=AllZuofa.getAddPriceValue(FileArrayZuofa,numText,weight,price);
                        edit_jiajia.setText(""+jiajia);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        edit_peiliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_peiliao.setInputType(InputType.TYPE_NULL);
                CommonTool.HideKeyboard(view);
                SelectPcDish(true, edit_peiliao, edit_name, edit_money, dish, DishGuid);
            }
        });


        // Returning true consumes the touch, so focus, select-all and the keyboard are handled
        // here instead of by the default behaviour.
        edit_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edit_number.requestFocus();
                edit_number.setFocusable(true);//触摸时才打开输入法，不然有bug哦
                edit_number.setFocusableInTouchMode(true);
                edit_number.selectAll();
                InputTools.KeyBoard(edit_number, "open");
                return true;
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The unit suffix is removed from the title so the unit entry can append the current unit
        // again.
        final String baseTitle = stripDishSettingUnitSuffix(title, edit_unit.getText().toString());

        bindDishSettingUnitEntry(tvTitle, tvChangeUnit, edit_unit, edit_money, edit_name, dish, baseTitle);

        builder.setView(view);
        builder.setCancelable(true);

        final EditText  zuofaRef=edit_zuofa;
        final EditText  kouweiRef = edit_kouwei;
        final EditText   peiliaoRef = edit_peiliao;
        final EditText tzsRef = edit_tzs;
        final EditText  priceRef = edit_money;
        final EditText  nameRef = edit_name;
        final EditText  numberRef = edit_number;
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                try {
                    // Side dishes are saved before the fields are read into the order item.
                    SavePcDish();
                    //下单处理
                    final  String zuofa = zuofaRef.getText().toString();
                    final String beizhu = edit_other.getText().toString();
                    final  String dishname = (dish.Dish_Customize == 1 ? nameRef.getText().toString() : dish.Dish_Name);//自定义菜品，设置自定义菜品名称
                    // Any parse failure here or below jumps to the catch, which shows a toast, and
                    // no item is added.
                    final double price = Double.parseDouble(priceRef.getText().toString());
                    final double zhongliang = Double.parseDouble(tzsRef.getText().toString());
                    final double num = Double.parseDouble( numberRef.getText().toString());

                    int thisCount = 0;
                    try {
                        JSONArray currentArray = new JSONArray();
                        currentArray = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                        for (int k = 0; k < currentArray.length(); k++) {
                            Object objOrder = currentArray.get(k);
                            if (objOrder == null || objOrder == JSONObject.NULL) {
                                continue;
                            }
                            JSONObject oneOrderItem = (JSONObject) objOrder;
                            if (oneOrderItem.getInt("maxCount") > 0 && oneOrderItem.getString("ID").equals(dish.Dish_ID)) {
                                int origenPrice = oneOrderItem.getInt("price");
                                if (origenPrice == dish.OriginPrice){
                                    continue;
                                }
                                thisCount = thisCount + oneOrderItem.getInt("num");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(thisCount>dish.MaxCount){
                        thisCount=dish.MaxCount;
                    }
                    double numFinal=num;
                    // The limit applies only when MaxCount is positive and the entered price still
                    // equals the sale price. Example: MaxCount 3, thisCount 2, num 4 gives
                    // numFinal 1 and a toast. With >=, a quantity that exactly fills the limit
                    // also takes this branch and keeps its value.
                    if(dish.MaxCount>0
                            &&(thisCount + num)>=dish.MaxCount
                            &&dish.Dish_SalePrice==Double.parseDouble(priceRef.getText().toString()))//最大数量限制了，特价菜也不能超过限定值
                    {
                        numFinal=dish.MaxCount-thisCount;
                        // At least one unit is always ordered, even when the limit is already used
                        // up.
                        if(numFinal==0)
                            numFinal=1;
                        Toast.makeText(context, "当前特价菜品最多限点"+dish.MaxCount+"份", Toast.LENGTH_SHORT).show();
                    }
                    double FinalJiaJia=0;
                    // An empty extra-charge field counts as 0.
                    if (!edit_jiajia.getText().toString().equals("")){
                        FinalJiaJia = Double.parseDouble(edit_jiajia.getText().toString());
                    }

                    final  String KouWei = kouweiRef.getText().toString();
                    final String SpinnerId = (String) new SimpleSpinner(spiner_dengjiao).getSelectedSpinnerKey();


                    JSONObject newitem = null;
                    //如果开启了特价临促菜单动态选择功能
                    if(SharedData.IfOpenTmprice.equals("yes")){
                        if(!tmlc.equals("")){
                            if(usedatabase.gettmlcprice(tmlc, dish.Dish_ID)!=null){
                                newitem = createLocalOrderItem1(SharedData.operatorId,dish,price,dishname,staticzfid,statickouweiid,numFinal,
                                        dish.Dish_PriceChange == 1 ? 0 : usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice,FinalJiaJia,namezuofa,namekouwei,SpinnerId,false,zhongliang,beizhu,ifallzuofa,Numokstatus,dishunit,DishGuid,AddDishGuid,IfAddDish,peiliaoRef.getText().toString(),AddPlMoney,"","");
                            }else{
                                newitem = createLocalOrderItem1(SharedData.operatorId,dish,price,dishname,staticzfid,statickouweiid,numFinal,0,FinalJiaJia,namezuofa,namekouwei,SpinnerId,false,zhongliang,beizhu,ifallzuofa,Numokstatus,dishunit,DishGuid,AddDishGuid,IfAddDish,peiliaoRef.getText().toString(),AddPlMoney,"","");
                            }

                        }else{
                            newitem = createLocalOrderItem1(SharedData.operatorId,dish,price,dishname,staticzfid,statickouweiid,numFinal,0,FinalJiaJia,namezuofa,namekouwei,SpinnerId,false,zhongliang,beizhu,ifallzuofa,Numokstatus,dishunit,DishGuid,AddDishGuid,IfAddDish,peiliaoRef.getText().toString(),AddPlMoney,"","");
                        }
                    }else{
                        newitem = createLocalOrderItem1(SharedData.operatorId,dish,price,dishname,staticzfid,statickouweiid,numFinal,0,FinalJiaJia,namezuofa,namekouwei,SpinnerId,false,zhongliang,beizhu,ifallzuofa,Numokstatus,dishunit,DishGuid,AddDishGuid,IfAddDish,peiliaoRef.getText().toString(),AddPlMoney,"","");

                    }

                    int isCustomize = dish.Dish_Customize;
                    doDiancai(newitem,true);
                    InputTools.HideKeyboard(numberRef);//这里要问关闭输入法
                } catch (Exception e) {
                    CommonTool.showtoast(context, "保存失败,请确定是否有非法字符" + e.toString());
                }
            }
        });

        final EditText  number23=numberRef;
        builder.setNegativeButton("返回",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                InputTools.HideKeyboard(number23);//这里要问关闭输入法
            }
        });

        customDialog = builder.create();

        customDialog.show();
        configureDishSettingDialogWindow(customDialog);

        //当设置为人头份时
        boolean dishPerPerson = dish.getDish_IsPerPerson() ==1;

        // These run after create() because they need the dialog instance.
        bindDishSettingFooter(view, customDialog, "加入购物车");
        prepareDishSettingNumberFocus(customDialog, edit_number, l_tzs, dishPerPerson);
    }

    /*
     * Adapter for the dish list that also builds the per-dish ordering dialog. The fields below hold
     * the choices made inside one open dialog and are reset each time a dialog is built.
     */

    // 语音智能点餐流程
    void CreatDialogByAgentVoice( final Dish dish, String title,final double d)
    {

        // Every per-dish field is reset here so that methods, tastes, side dishes or units picked
        // in an earlier dialog never carry into this one. DishGuid is new for each dialog, so side
        // dishes saved on confirm attach only to this item.
        PcList = new ArrayList<>();

        MultiChoiceId = new ArrayList<>();
        MultiChoiceName = new ArrayList<>();
        PriceZuofa = new ArrayList<>();

        KouweiId = new ArrayList<>();
        KouweiName = new ArrayList<>();

        namezuofa = "";
        staticzfid = "";
        ifallzuofa = "";
        namekouwei = "";
        statickouweiid = "";
        dishunit = "";
        DishGuid = CommonTool.NewGuid();
        AddDishGuid = "";
        AddPlMoney = 0;
        IfAddDish = 0;
        Numokstatus = true;

        try {

            // Marks every taste entry with state 1 before the taste picker can open. Any failure
            // here, including a null Kouwei, is only logged and the dialog still opens.
            for(int n=0;n<Kouwei.length();n++)
            {
                ((JSONObject) Kouwei.get(n)).put("state", 1);
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.diancai_setting, null);

        TextView tvdialogtitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView tvchangeunit = (TextView) view.findViewById(R.id.tv_change_unit);
        final TextView tvdialogzhongliang = (TextView) view.findViewById(R.id.textViewzhongliang);

        // 加减按钮
        ImageView fAdd = (ImageView) view.findViewById(R.id.jia);
        ImageView fMinus = (ImageView) view.findViewById(R.id.jian);
        ImageView AddNum = (ImageView) view.findViewById(R.id.jianum);
        ImageView MinusNum = (ImageView) view.findViewById(R.id.jiannum);

        final EditText editName = (EditText) view.findViewById(R.id.edit_name);
        final EditText editKouwei = (EditText) view.findViewById(R.id.edit_kouwei);
        final EditText editZuofa = (EditText) view.findViewById(R.id.edit_zuofa);
        final EditText feml = (EditText) view.findViewById(R.id.os_et_zhongliang);
        final EditText fprice = (EditText) view.findViewById(R.id.os_et_price);
        final EditText ftzs = (EditText) view.findViewById(R.id.os_et_tzs);
        // 备注
        final EditText otherzf = (EditText) view.findViewById(R.id.os_et_other);
        final EditText fzuoJiajia = (EditText) view.findViewById(R.id.os_et_zfjiajia);

        final LinearLayout linerTzs = (LinearLayout) view.findViewById(R.id.linertzs);
        final LinearLayout linerName = (LinearLayout) view.findViewById(R.id.linername);
        LinearLayout linerZuofaJiaJia = (LinearLayout) view.findViewById(R.id.linerzuofajiajia);

        final CheckBox Numok=(CheckBox)view.findViewById(R.id.checknumOK);
        LinearLayout NumOkLiner=(LinearLayout)view.findViewById(R.id.linernumOK);
        LinearLayout unitLiner = (LinearLayout) view.findViewById(R.id.linerunit);
        final EditText editunit = (EditText) view.findViewById(R.id.edit_unit);
        final EditText peLiao = (EditText) view.findViewById(R.id.edit_peiliao);
        initDishSettingTabs(view, editZuofa, editKouwei, peLiao);
        initDishSettingInlineOptions(view, dish, editZuofa, editKouwei, peLiao, fzuoJiajia, fprice, feml, null);
        // The remark field accepts only letters, digits, underscore, CJK characters and ASCII or
        // full-width commas.
        otherzf.setFilters(CustomRegexFilter.getFiltersForOther("[a-zA-Z0-9_\\u4e00-\\u9fa5,，]+"));
        editunit.setText(dish.JD_NAME);
        dishunit = dish.JD_NAME;
        unitLiner.setVisibility(View.GONE);
        // For a custom dish the name, the piece-count row and the price are editable, and the
        // label reads weight or quantity.
        if (dish.Dish_Customize == 1)
        {
            // 是自定义菜，品名可编辑
            editName.setText(dish.Dish_Name);
            linerTzs.setVisibility(View.VISIBLE);
            updateDishSettingWeightLabel(tvdialogzhongliang, "重量/数量");
            fprice.setEnabled(true);
        } else
        {
            // 禁止修改品名
            linerName.setVisibility(View.GONE);
            feml.requestFocus();
            feml.setFocusable(true);
            feml.setFocusableInTouchMode(true);
        }
        // The quantity starts at d. In add/minus ordering mode, a start count above zero replaces
        // it.
        feml.setText("" + d);
        if(dish.startCount > 0 && isJiaJianOrderModel){
            feml.setText("" + dish.startCount);
        }

        // Focus and select-all on the quantity field, so the first keystroke replaces the default
        // value.
        feml.requestFocus();
        feml.setFocusable(true);
        feml.setFocusableInTouchMode(true);
        feml.selectAll();

        // 判断是否联动临时菜价
            if (SharedData.IfOpenTmprice.equals("yes"))
            {
                if (!tmlc.equals(""))
                {
                    if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID)!=null)
                    {
                        fprice.setText("" + usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice);
                    } else
                    {
                        fprice.setText("" + dish.Dish_SalePrice);
                    }
                } else
                {
                    fprice.setText("" + dish.Dish_SalePrice);
                }

            } else
            {
                // 是否特价的修改
                fprice.setText("" + SharedData.tejiaprice(dish, tmlc).Dish_SalePrice);
            }

        Logger.w("可变价："+dish.Dish_SalePrice);
        // The price field becomes editable and takes focus only when the dish allows price
        // changes.
        if (dish.Dish_PriceChange == 1)
        {
            fprice.setEnabled(true);
            fprice.requestFocus();
            fprice.setFocusable(true);
            fprice.setFocusableInTouchMode(true);
        }

        // For a weighed dish, Numokstatus starts false and becomes true only when the checkbox is
        // ticked. Every other dish sends true.
        if (dish.Dish_Weight == 1)
        {
            linerTzs.setVisibility(View.VISIBLE);
            ftzs.setText("0");
            updateDishSettingWeightLabel(tvdialogzhongliang, "重量");
                NumOkLiner.setVisibility(View.VISIBLE);
                Numokstatus=false;
                if (dish.Dish_PriceChange == 1)
                {
                    fprice.setEnabled(true);
                    fprice.requestFocus();
                    fprice.setFocusable(true);
                    fprice.setFocusableInTouchMode(true);
                }

        } else
            {
                ftzs.setText("0");
                Numokstatus=true;
            }

        final Spinner spinner = (Spinner) view.findViewById(R.id.os_sp_dengjiao);
        // This local shadows the field of the same name; the spinner is preselected from its
        // value.
        SimpleDialog.CustomDialogInit initDesc = this.initDesc;
        initDesc.init(view, R.id.os_sp_dengjiao);
        new SimpleSpinner(spinner).setSelection(initDesc.setValue());

        // ------------------常餐方式
        initDishSettingCcfsOptions(view);

        Numok.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                Numokstatus=b;

            }
        });


        // These final aliases all point to the same feml and fprice views, so the anonymous
        // listeners can capture them.
        final EditText finalfeml = feml;
        final EditText finalfeml1 = feml;
        final EditText finalFprice2 = fprice;
        AddNum.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty quantity is treated as 1 before parsing.
                if (Utils.isEmpty(finalfeml.getText().toString()))
                {
                    finalfeml.setText("1");
                }
                Double yuanZhi = Double.parseDouble(finalfeml.getText().toString());
                // The sold-out limit check is an exact match between the current value and
                // DishGQ_DishNum for this dish. Bad JSON entries are logged and skipped.
                if (SharedData.gqdish != null){
                    for(int i = 0; i< SharedData.gqdish.length(); i++)
                    {
                        try
                        {
                            JSONObject TmpObject = (JSONObject) SharedData.gqdish.get(i);
                            if(dish.Dish_ID.equals(TmpObject.getString("DishGQ_Dish_ID")))
                            {
                                if(yuanZhi == TmpObject.getDouble("DishGQ_DishNum"))
                                {
                                    CommonTool.showtoast(context, "已到最大可选的数量");
                                    return;
                                }
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }


                    }
                }

                // count sums "num" over this dish's order items at this desk that have a maxCount
                // above zero and a price other than the dish's original price.
                int count = 0;
                try {
                    JSONArray orderArray = new JSONArray();
                    orderArray = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                    for (int i=0;i<orderArray.length();i++)
                    {
                        Object obj = orderArray.get(i);
                        if (obj != null && obj != JSONObject.NULL) {
                            JSONObject objItem = (JSONObject) obj;
                            if(objItem.getInt("maxCount")>0 && objItem.getInt("price") != dish.OriginPrice && objItem.getString("ID").equals(dish.Dish_ID))
                            {
                                count = count + objItem.getInt("num");
                            }

                        }
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

                //最大点菜限度
                if(dish.MaxCount > 0 && yuanZhi+count >= dish.MaxCount && dish.Dish_SalePrice == Double.parseDouble(finalFprice2.getText().toString()))
                {
                    Toast.makeText(context, "当前特价菜品已到最大限点数量", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dishes that can be ordered by the half step by 0.5; all others step by 1.
                if (dish.isHalf.equals("1")) {
                    yuanZhi=yuanZhi+0.5;
                } else {
                    yuanZhi=yuanZhi+1;
                }


                finalfeml.setText(CommonTool.getFormat(yuanZhi));
            }
        });

        final EditText finalfeml9 = feml;
        MinusNum.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty quantity is treated as 0 before parsing.
                if (Utils.isEmpty(finalfeml9.getText().toString()))
                {
                    finalfeml9.setText("0");
                }
                Double yuanZhi = Double.parseDouble(finalfeml9.getText().toString());


                double minus1 = 1;
                if(dish.isHalf.equals("1")){
                    minus1 = 0.5;
                }

                // In add/minus ordering mode, read here from the global setting, the quantity
                // cannot go below the dish's start count.
                if(dish.getStartCount() > 0 && dish.getStartCount()==yuanZhi && Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context,"isJiaJianOrderModel",false))){
                    finalfeml9.setText(dish.getStartCount() + "");
                    Toast.makeText(context, "当前菜品" + dish.getStartCount() + "份起点", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The floor is one step. Example with half portions: 1.5 goes to 1.0, and 0.5
                // stays 0.5 with a warning.
                if (yuanZhi <= minus1)
                {
                    if (dish.isHalf.equals("1")) {
                        finalfeml9.setText("0.5");
                        CommonTool.showtoast(MenuViewAdapter.this.context, "不能再减了,最少要点半份");
                    } else {
                        finalfeml9.setText("1");
                        CommonTool.showtoast(MenuViewAdapter.this.context, "不能再减了,最少要点一份");
                    }

                } else
                {
                    yuanZhi=yuanZhi-minus1;

                    finalfeml9.setText(CommonTool.getFormat(yuanZhi));
                }
            }
        });


        final EditText finalftzs2 = ftzs;

        fAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The piece count is a whole number changed in steps of 1 and never below 0. An
                // empty field refuses both buttons.
                if (!finalftzs2.getText().toString().equals(""))
                {
                    int ty = Integer.parseInt(finalftzs2.getText().toString());
                    ty = ty + 1;
                    finalftzs2.setText("" + ty);
                }else
                {
                    CommonTool.showtoast(context,"不允许为空");
                }
            }
        });

        fMinus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!finalftzs2.getText().toString().equals(""))
                {
                    int ty = Integer.parseInt(finalftzs2.getText().toString());
                    if (ty > 0)
                    {
                        ty = ty - 1;
                        finalftzs2.setText("" + ty);
                    } else
                    {
                        CommonTool.showtoast(context, "条只数为0");
                    }
                }else
                {
                    CommonTool.showtoast(context,"不允许为空");
                }
            }
        });

        final EditText finalOtherzf = otherzf;
        final EditText finalFprice1 = fprice;

        editZuofa.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    // TYPE_NULL plus hiding the keyboard lets focus open the method picker instead
                    // of text entry.
                    editZuofa.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);

                    // Quantity and price are parsed first because the method surcharge depends on
                    // both. If either fails to parse, a toast is shown and no picker opens.
                    try
                    {
                        double num = Double.parseDouble(finalfeml1.getText().toString());
                        double price = Double.parseDouble(finalFprice1.getText().toString());

                        // 现异步加载数据
                        new InitZf(dish, num, price, editZuofa, fzuoJiajia).execute();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        CommonTool.showtoast(context, "数量或则重量不能为空");
                    }

                }
            }
        });

        editKouwei.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    editKouwei.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    // FileArrayKouwei ends up as the same array object as Kouwei, not a copy.
                    FileArrayKouwei = new JSONArray();
                    FileArrayKouwei = Kouwei;
                    MenuViewAdapter.this.CreatKouWeiDialog(dish, editKouwei, fprice);

                }
            }
        });

        final EditText finalpeLiao = peLiao;
        final EditText finalEdital21 = editName;
        final EditText finalFprice3 = fprice;

        peLiao.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finalpeLiao.setInputType(InputType.TYPE_NULL);
                CommonTool.HideKeyboard(v);
                // Side dishes picked here are keyed by this dialog's DishGuid.
                SelectPcDish(true, finalpeLiao, finalEdital21, finalFprice3, dish, DishGuid);
            }
        });

        // Returning true consumes the touch, so the default cursor placement never runs. Focus,
        // select-all and the keyboard are done by hand instead.
        feml.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                finalfeml.requestFocus();
                finalfeml.setFocusable(true);
                finalfeml.setFocusableInTouchMode(true);
                finalfeml.selectAll();
                InputTools.KeyBoard(finalfeml, "open");
                return true;
            }
        });

        // 重量发生变化后，就更新加价
        feml.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i2, int i3) { }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i2, int i3) { }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // The surcharge is recomputed only once at least one method is chosen. Ids is
                    // comma-joined with a trailing comma, e.g. "a,b,". Parse errors from partial
                    // input are ignored, and the old surcharge stays.
                    if (MultiChoiceId.size() != 0) {
                        double zhl = Double.parseDouble(editable.toString());
                        double price = Double.parseDouble(finalFprice2.getText().toString());
                        String Ids = "";
                        for (String id :
                                MultiChoiceId) {
                            Ids = Ids + id + ",";
                        }
                        double zfjj = AllZuofa.getAddPriceValue(FileArrayZuofa, Ids, zhl, price);
                        fzuoJiajia.setText(zfjj + "");
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        AlertDialog.Builder ad = new AlertDialog.Builder(context);

        String finalTitle = stripDishSettingUnitSuffix(title, editunit.getText().toString());
        bindDishSettingUnitEntry(tvdialogtitle, tvchangeunit, editunit, fprice, editName, dish, finalTitle);
        ad.setView(view);
        ad.setCancelable(true);

        final EditText finalEdital22 = editName;
        ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try {
                    // Side dishes are saved before the main item is built.
                    SavePcDish();

                    String ZfRemark = editZuofa.getText().toString();
                    // 其他备注
                    String othernote = finalOtherzf.getText().toString();

                    String DishName = "";

                    // 判断是否为自定义菜
                    if (dish.Dish_Customize == 1)
                    {
                        DishName = finalEdital22.getText().toString();
                    } else
                    {
                        DishName = dish.Dish_Name;
                    }
                    // The price, piece-count and quantity fields must all parse, or the whole save
                    // fails with the toast below.
                    double fp = Double.parseDouble(fprice.getText().toString());
                    double tzs = Double.parseDouble(ftzs.getText().toString());

                    double yuanZhi = Double.parseDouble(finalfeml.getText().toString());

                    // Same sum as the add button: "num" of this dish's items with a maxCount above
                    // zero and a non-original price.
                    int MaxCount = 0;
                    try {
                        JSONArray orderArray = new JSONArray();
                        orderArray = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                        for (int i22 = 0; i22 < orderArray.length(); i22++) {
                            Object obj = orderArray.get(i22);
                            if (obj != null && obj != JSONObject.NULL) {
                                JSONObject objItem = (JSONObject) obj;
                                if (objItem.getInt("maxCount") > 0 && objItem.getInt("price") != dish.OriginPrice && objItem.getString("ID").equals(dish.Dish_ID)) {
                                    MaxCount = MaxCount + objItem.getInt("num");
                                }

                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    //最大点菜限度
                    if (MaxCount > dish.MaxCount)
                    {
                        MaxCount = dish.MaxCount;
                    }

                    // The quantity is cut to what is left under the cap, with at least 1. Example:
                    // cap 3, already 2, asked 2 gives 1. When the already-ordered amount reaches
                    // the cap, the remainder 0 becomes 1.
                    if(dish.MaxCount > 0 && yuanZhi+MaxCount >= dish.MaxCount && dish.Dish_SalePrice == Double.parseDouble(fprice.getText().toString())){
                        double lastMaxCount = dish.MaxCount-MaxCount;
                        if (lastMaxCount == 0)
                        {
                            lastMaxCount = 1;
                        }
                        yuanZhi = lastMaxCount;
                        Toast.makeText(context, "当前特价菜品最多限点" + dish.MaxCount + "份", Toast.LENGTH_SHORT).show();
                    }
                    double zuoffajiajia;
                    // An empty surcharge field counts as 0.
                    if(!fzuoJiajia.getText().toString().equals("")){
                        zuoffajiajia = Double.parseDouble(fzuoJiajia.getText().toString());
                    } else{
                        zuoffajiajia = 0;
                    }
                    String KouweiRemark = editKouwei.getText().toString();
                    String selectedSpinnerKey = (String) new SimpleSpinner(spinner).getSelectedSpinnerKey();

                    JSONObject TmpJsonObject;
                    // 判断是否打开联动价操作
                    if (SharedData.IfOpenTmprice.equals("yes"))
                    {
                        if (!tmlc.equals(""))
                        {
                            // 查看临时菜价是否存在
                            if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null)
                            {
                                TmpJsonObject = createLocalOrderItem1(
                                        SharedData.operatorId,
                                        dish,
                                        fp,
                                        DishName,
                                        staticzfid,
                                        statickouweiid,
                                        yuanZhi,
                                        dish.Dish_PriceChange == 1 ? 0 : usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice,
                                        zuoffajiajia,
                                        namezuofa,
                                        namekouwei,
                                        selectedSpinnerKey,
                                        false,
                                        tzs,
                                        othernote,
                                        ifallzuofa,
                                        Numokstatus,
                                        dishunit,
                                        DishGuid,
                                        AddDishGuid,
                                        IfAddDish,
                                        finalpeLiao.getText().toString(),
                                        AddPlMoney,
                                        "",
                                        "");

                            } else
                            {
                                TmpJsonObject = createLocalOrderItem1(
                                        SharedData.operatorId,
                                        dish,
                                        fp,
                                        DishName,
                                        staticzfid,
                                        statickouweiid,
                                        yuanZhi,
                                        0,
                                        zuoffajiajia,
                                        namezuofa,
                                        namekouwei,
                                        selectedSpinnerKey,
                                        false,
                                        tzs,
                                        othernote,
                                        ifallzuofa,
                                        Numokstatus,
                                        dishunit,
                                        DishGuid,
                                        AddDishGuid,
                                        IfAddDish,
                                        finalpeLiao.getText().toString(),
                                        AddPlMoney,
                                        "",
                                        "");
                            }

                        } else
                        {
                            TmpJsonObject = createLocalOrderItem1(
                                    SharedData.operatorId,
                                    dish,
                                    fp,
                                    DishName,
                                    staticzfid,
                                    statickouweiid,
                                    yuanZhi,
                                    0,
                                    zuoffajiajia,
                                    namezuofa,
                                    namekouwei,
                                    selectedSpinnerKey,
                                    false,
                                    tzs,
                                    othernote,
                                    ifallzuofa,
                                    Numokstatus,
                                    dishunit,
                                    DishGuid,
                                    AddDishGuid,
                                    IfAddDish,
                                    finalpeLiao.getText().toString(),
                                    AddPlMoney,
                                    "",
                                    "");
                        }

                    } else
                    {

                        TmpJsonObject = createLocalOrderItem1(
                                SharedData.operatorId,
                                dish,
                                fp,
                                DishName,
                                staticzfid,
                                statickouweiid,
                                yuanZhi,
                                0,
                                zuoffajiajia,
                                namezuofa,
                                namekouwei,
                                selectedSpinnerKey,
                                false,
                                tzs,
                                othernote,
                                ifallzuofa,
                                Numokstatus,
                                dishunit,
                                DishGuid,
                                AddDishGuid,
                                IfAddDish,
                                finalpeLiao.getText().toString(),
                                AddPlMoney,
                                "",
                                "");
                    }
                    doDiancai(TmpJsonObject, true);
                    InputTools.HideKeyboard(finalfeml);
                } catch (Exception e) {
                    // Any failure while building or adding the item ends here, with the exception
                    // text in the toast.
                    CommonTool.showtoast(context, "保存失败,请确定是否有非法字符" + e.toString());
                }

            }
        });

        ad.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                InputTools.HideKeyboard(finalfeml);
            }
        });

        // The footer and focus setup take the dialog object, so they run after create() and
        // show().
        customDialog = ad.create();
        customDialog.show();
        bindDishSettingFooter(view, customDialog, "加入购物车");
        prepareDishSettingNumberFocus(customDialog, feml, linerTzs, dish.getDish_IsPerPerson() == 1);
    }

    /*
     * 菜单页面
     */


    void CreateUnitDialog(final Dish dish, final EditText ed_goodnum, final EditText ed_money_per, final List<Base_DishUnit> DishUnits) {
        CreateUnitDialog(dish, ed_goodnum, ed_money_per, DishUnits, null);
    }


    void CreateUnitDialog(final Dish dish, final EditText ed_goodnum, final EditText ed_money_per, final List<Base_DishUnit> DishUnits, final Runnable runnable) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View sc_view = layoutInflater.inflate(R.layout.zuofalist, null);
        GridView gridView = ((GridView) sc_view.findViewById(R.id.list_zuofa));
        serch_zuofa = (EditText) sc_view.findViewById(R.id.serch_zuofa);
        CheckBox checkBox = (CheckBox) sc_view.findViewById(R.id.checkbox);
        LinearLayout ll_all = (LinearLayout) sc_view.findViewById(R.id.linerallzuofa);
        // The shared list layout's search box, checkbox and select-all row are hidden; the unit
        // picker does not use them.
        serch_zuofa.setVisibility(View.GONE);
        checkBox.setVisibility(View.GONE);
        ll_all.setVisibility(View.GONE);
        gridView.setAdapter(new UnitAdapter(context, DishUnits));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                Base_DishUnit dishUnit = DishUnits.get(position);

                // ed_money_per gets the chosen unit's price and ed_goodnum gets its unit name.
                ed_money_per.setText(dishUnit.DishMoney + "");
                String unitNameByID = SharedData.getUnitNameByID(dishUnit.Unit_ID2);
                ed_goodnum.setText(unitNameByID);
                dishunit = unitNameByID;
                dish.JD_NAME = unitNameByID;
                // Unit name and unit ID are set together so the dish's two unit fields always
                // match.
                dish.Dish_Unit_ID = dishUnit.Unit_ID2;
                // Dismissed before the callback, so the callback sees the new unit name, unit ID
                // and price already set.
                customDialog.dismiss();
                if (runnable != null) {
                    runnable.run();
                }


            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择单位");
        builder.setView(sc_view);
        builder.setCancelable(true);
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        // customDialog always refers to the dialog shown last; opening another picker replaces it.
        customDialog = builder.create();
        customDialog.show();
    }


    /**
     * 单位选择弹出框
     *
     * @param ed_dishunit 用于显示所选择的单位的EditText
     */
    void CreateBaseUnitChooseDialog(final EditText ed_dishunit, final Dish dish) {
        CreateBaseUnitChooseDialog(ed_dishunit, dish, null);
    }


    /**
     * 单位选择弹出框
     *
     * @param ed_dishunit 用于显示所选择的单位的EditText
     */
    void CreateBaseUnitChooseDialog(final EditText ed_dishunit, final Dish dish, final Runnable runnable) {
        try {
            // Units come from the JSON stored under "baseUnit"; with none stored, only a toast is
            // shown and no dialog opens.
            final List<BaseUnit> baseUnits = CommonTool.ConverList((String) SharedPreferencesUtil.getData("baseUnit", ""), BaseUnit.class);
            if (baseUnits == null || baseUnits.size() == 0) {
                ToastUtils.show("暂无单位信息，请在设置中更新基础数据");
                return;
            }
            final String[] names;
            names = new String[baseUnits.size()];
            for (int i = 0; i < baseUnits.size(); i++) {
                names[i] = baseUnits.get(i).getUnitName();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("选择单位");
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // names and baseUnits share one order, so the tapped index selects the
                    // matching unit ID.
                    String name = names[i];
                    ed_dishunit.setText(name);
                    dishunit = name;
                    dish.JD_NAME = dishunit;
                    dish.Dish_Unit_ID = baseUnits.get(i).getUID();
                    ed_dishunit.clearFocus();
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ed_dishunit.clearFocus();
                }
            });
            customDialog = builder.create();
            customDialog.show();
        } catch (Exception e) {
            ToastUtils.show("加载单位失败");
        }
    }

    // 弹出配菜
    void SelectPcDish(final boolean isFastFood, final EditText ed_pc, EditText ed_goodnum, EditText et_pc_money, final Dish dish, String mainDishGuid) {
        // 查找订单里面的相应配菜
        try {
            JSONArray orderItems = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
            // The order's side items seed PcList only while this dialog holds no side-dish choice.
            if (orderItems.length() != 0 && PcList.isEmpty() && !iseditpeiliao) {
                for (int j = 0; j < orderItems.length(); j++) {
                    JSONObject jsonObject = orderItems.getJSONObject(j);
                    // Only entries flagged as side items (ifadddish 1) whose adddishguid is this
                    // main dish are collected. A missing key throws, and the catch below still
                    // opens the dialog with whatever was gathered.
                    if (jsonObject.getInt("ifadddish") == 1 && mainDishGuid.equals(jsonObject.getString("adddishguid"))) {
                        PcDish pcDish = new PcDish();
                        pcDish.setSelectDishGuid(jsonObject.getString("dishguid"));
                        pcDish.setSelectDishNum(jsonObject.getString("num"));
                        pcDish.setSelectDishID(jsonObject.getString("ID"));
                        pcDish.setSelectDishName(jsonObject.getString("name"));
                        pcDish.setSelectDishMoney(jsonObject.getDouble("price"));
                        PcList.add(pcDish);
                    }
                    // The stored side items stay in the order until the dialog is saved;
                    // SavePcDish then replaces them with the entries in PcList.
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog is given PcList itself, preloaded with the side items found above.
        PeiCaiDialog peicai = new PeiCaiDialog(context, PcList, dish.Dish_ID);
        peicai.showDialog();
        peicai.setCancelListener(new PeiCaiDialog.CancelListener() {
            @Override
            public void cancel() {
                Log.e("取消时候", PcList.toString() + "个");
                ed_pc.clearFocus();
            }
        });

        peicai.setOnSurelistener(new PeiCaiDialog.OnSureListener() {
            @Override
            public void onSure(List<PcDish> PcEnitcies) {
                Log.e("确定时候", PcEnitcies.size() + "个");
                // Rebuilt on every confirm as a comma-joined guid list with a trailing comma, each
                // guid kept once; guids A, B, A give "A,B,".
                AddDishGuid = "";

                PcList.clear();

                PcList.addAll(PcEnitcies);

                String Pcstt = "";
                for (int i = 0; i < PcEnitcies.size(); i++) {
                    PcDish pcDish = PcEnitcies.get(i);
                    // Each item adds "name x num," to the text; "Egg" with num "2" then "Rice"
                    // with num "1" give "Eggx2,Ricex1,".
                    Pcstt = Pcstt + pcDish.getSelectDishName() + "x" + pcDish.getSelectDishNum() + ",";
                    pcDish.getSelectDishMoney().doubleValue();
                    Double.parseDouble(pcDish.getSelectDishNum());
                    if (!AddDishGuid.contains(pcDish.getSelectDishGuid()))
                        AddDishGuid = AddDishGuid + pcDish.getSelectDishGuid() + ",";

                }
                Log.e("确定时候AddDishGuid", AddDishGuid);
                ed_pc.setText(Pcstt + "");
                ed_pc.clearFocus();

                // Tells the save to write the new side-dish text, money and guids onto the main
                // dish.
                iseditpeiliao = true;

            }
        });
    }


    // 移除配菜
    void RemovePcDish(String AddDishGuid) {
        // 查找订单里面的相应配菜
        try {
            JSONArray orderItems = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
            if (orderItems.length() != 0) {
                for (int j = 0; j < orderItems.length(); j++) {
                    JSONObject jsonObject = orderItems.getJSONObject(j);
                    if (jsonObject.getInt("ifadddish") == 1 && AddDishGuid.equals(jsonObject.getString("adddishguid"))) {
                        localOrder.removeJsonOrderItem1(MenuTabActivity.deskId, jsonObject.getString("dishguid"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 保存配菜
    void SavePcDish() {
        Logger.w("savePcDish:");
        // The side items stored under DishGuid are replaced by the PcList entries; with an empty
        // DishGuid nothing is removed.
        if (!TextUtils.isEmpty(DishGuid)) {
            RemovePcDish(DishGuid);
        }
        // 添加配菜
        double mult_money = 0;
        for (int i = 0; i < PcList.size(); i++) {
            PcDish pcDish = PcList.get(i);
            // Total is price times parsed count per item; 3.5 x 2 plus 1.0 x 1 gives 8.0. A count
            // that is not a number throws here, after earlier items were already added.
            mult_money += pcDish.getSelectDishMoney() * Double.parseDouble(pcDish.getSelectDishNum());
            Dish pc_dish = SharedData.getDish(pcDish.getSelectDishID());
            JSONObject cartItem = createLocalOrderItem1(SharedData.operatorId, pc_dish, pcDish.getSelectDishMoney(), pcDish.getSelectDishName(), "", "", Double.parseDouble(pcDish.getSelectDishNum()), 0.0F, 0.0, "", "", "", false, 0.0, "", "", true, pc_dish.JD_NAME, pcDish.getSelectDishGuid(), DishGuid, 1, "", 0.0, "", "");
            localOrder.addJsonOrderItem(MenuTabActivity.deskId, cartItem);
        }
        // Total price of all side items just saved.
        AddPlMoney = mult_money;
    }

    /*
     * Holds the selection state for the taste (口味) and method (做法) dialogs. The chosen ids and names
     * are fields, so they carry over from one dialog opening to the next until the taste cancel button
     * clears them.
     */

    /**
     * Builds the taste dialog over FileArrayKouwei. Confirming writes the chosen names into kouwei
     * and keeps the joined ids in statickouweiid. Cancelling marks every item unselected and
     * clears both lists.
     */
    void CreatKouWeiDialog(final Dish dish, final EditText kouwei, final EditText kouweijiajiane) {
        LayoutInflater factory = LayoutInflater.from(context);
        final View view = factory.inflate(R.layout.kouweilist, null);
        serch_kouwei = (EditText) view.findViewById(R.id.serch_kouwei);
        list_kouwei = (ListView) view.findViewById(R.id.list_kouwei);
        serch_kouwei.addTextChangedListener(new WatcherKouwei());
        KouweiAdapter KouWeiAdapter_all = new KouweiAdapter(context, FileArrayKouwei);
        list_kouwei.setAdapter(KouWeiAdapter_all);
        list_kouwei.setOnItemClickListener(new
                                                   AdapterView.OnItemClickListener() {
                                                       @Override
                                                       public void onItemClick(AdapterView<?> parent, View view,
                                                                               int i, long id) {
                                                           try {
                                                               KwViewHolder holder = (KwViewHolder) view.getTag();
                                                               JSONObject obj = (JSONObject) FileArrayKouwei.get(i);
                                                               // In this list "0" marks a selected item and "1" an
                                                               // unselected one. "1" is written first, and the
                                                               // checked branch below overwrites it with "0".
                                                               obj.put("state", "1");
                                                               // 改变CheckBox的状态
                                                               holder.checkkouwei.toggle();
                                                               // 将CheckBox的选中状况记录下来
                                                               KouweiAdapter.getIsSelected().put(i, holder.checkkouwei.isChecked());
                                                               if (holder.checkkouwei.isChecked()) {
                                                                   obj.put("state", "0");
                                                                   String KouweiName1 = obj.getString("kw_name");
                                                                   String KouweiId1 = obj.getString("kw_id");
                                                                   KouweiId.add(KouweiId1);
                                                                   KouweiName.add(KouweiName1);
                                                               } else if (!holder.checkkouwei.isChecked()) {
                                                                   String KouweiName1 = obj.getString("kw_name");
                                                                   String KouweiId1 = obj.getString("kw_id");
                                                                   // Entries are removed by matching value, not by
                                                                   // position, because these lists hold selections in
                                                                   // click order rather than list order.
                                                                   for (int i1 = 0; i1 < KouweiName.size(); i1++) {
                                                                       if (KouweiName.get(i1).equals(KouweiName1)) {
                                                                           KouweiName.remove(i1);
                                                                       }
                                                                   }
                                                                   for (int i1 = 0; i1 < KouweiId.size(); i1++) {
                                                                       if (KouweiId.get(i1).equals(KouweiId1)) {
                                                                           KouweiId.remove(i1);
                                                                       }
                                                                   }
                                                                   obj.put("state", "1");
                                                               }
                                                           } catch (Exception e) {
                                                               e.printStackTrace();
                                                           }
                                                       }

                                                   });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);  //创建AlertDialog
        builder.setTitle("选择口味");
        builder.setView(view);
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                kouwei.clearFocus();
                String KouweiText = "";
                String KouweiID = "";
                // Each entry gets a trailing comma, so picks "A" and "B" give "A,B,". With no
                // picks the text is empty.
                for (String currentObject : KouweiName) {
                    KouweiText += currentObject + ",";
                }
                namekouwei = KouweiText;
                for (String currentObject : KouweiId) {
                    KouweiID += currentObject + ",";
                }
                statickouweiid = KouweiID;
                kouwei.setText(namekouwei);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                kouwei.clearFocus();
                try {
                    // Every item is reset to "1" so that the next opening starts with nothing
                    // marked selected.
                    for (int i = 0; i < FileArrayKouwei.length(); i++) {
                        JSONObject obj = (JSONObject) FileArrayKouwei.get(i);
                        obj.put("state", "1");
                    }
                    KouweiId.clear();
                    KouweiName.clear();
                    kouwei.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog choosekouweidialog = builder.create();
        bindDishSettingFooter(view, choosekouweidialog, "保存修改");
        choosekouweidialog.show();
        // Window settings are applied only after show().
        configureDishSettingDialogWindow(choosekouweidialog);
    }

    /**
     * Builds the method dialog: type tabs across the top, methods for the chosen tab in the grid.
     * endmun and editmoney are passed through only to AllZuofa.getAddPriceValue, whose result goes
     * into ckjj. ifallzuofa, MultiChoiceId, MultiChoiceName, PriceZuofa and FileArrayZuofa must
     * already be set before this is called.
     */
    void CreatZuofaDialog(final Dish dish, final EditText ck, final EditText ckjj, double endmun, double editmoney,boolean isShowZuoFallAll){
        LayoutInflater factory = LayoutInflater.from(context);
        final View view = factory.inflate(R.layout.dialog_choosezuofabyzuofatpe, null);   //展出做法列表
        list_zuofa = (GridView) view.findViewById(R.id.list_zuofa);
        serch_zuofa = (EditText) view.findViewById(R.id.serch_zuofa);
        rl_zuofaType = view.findViewById(R.id.rl_zuofatype);

        final CheckBox ischeck= view.findViewById(R.id.checkbox);
        final LinearLayout liner= view.findViewById(R.id.linerallzuofa);

        //将基础做法类型放入列表
        List<BaseZuoFaType> baseZuoFaTypeList = CommonTool.ConverList((String) SharedPreferencesUtil.getData("BaseZuoFaType",""),BaseZuoFaType.class);
        tempBaseZuoFaTypeList = new ArrayList<>();
        showBaseZuoFaTypeList = new ArrayList<>();
        // A placeholder type named "默认类型" is put at index 0. onChooseType relies on both that
        // index and that name to pick methods that have no ZFLX_ID.
        tempBaseZuoFaTypeList.add(new BaseZuoFaType("","默认类型"));
        tempBaseZuoFaTypeList.addAll(baseZuoFaTypeList);
        //获得该菜品下所有做法
        JSONArray zf = dishzuofa(dish);

        //筛选要展示的做法类型
        if (zf.length()==0){
            liner.setVisibility(View.GONE);
            try {
                for (int i=0;i<tempBaseZuoFaTypeList.size();i++){
                    BaseZuoFaType type =  tempBaseZuoFaTypeList.get(i);
                    String typeId = type.getUID();
                    int num=0;
                    for (int z=0;z< SharedData.allZuofa.size();z++){
                        if (SharedData.allZuofa.get(z).ZFLX_ID.equals(typeId)){
                            num++;
                        }
                    }
                    // A type becomes a tab only if at least one method refers to it.
                    if (num>0){
                        showBaseZuoFaTypeList.add(type);
                    }
                }
            }catch (Exception ex){
                Log.v("ztag","error"+ex.toString());
            }
        }else {
            try {
                for (int i=0;i<tempBaseZuoFaTypeList.size();i++){
                    BaseZuoFaType type =  tempBaseZuoFaTypeList.get(i);
                    String typeId = type.getUID();
                    int num=0;
                    for (int z=0;z< zf.length();z++){
                        JSONObject obj = zf.getJSONObject(z);
                        String zTypeId = "";
                        zTypeId = obj.getString("ZFLX_ID");
                        if (zTypeId.equals(typeId)){
                            num++;
                        }
                    }
                    if (num>0){
                        showBaseZuoFaTypeList.add(type);
                    }
                }
            }catch (Exception ex){
                Log.v("ztag","error"+ex.toString());
            }
        }
        // If methods were already chosen, the dialog opens in all-methods mode and every type tab
        // is offered.
        if (MultiChoiceId.size()>0){
            ischeck.setChecked(true);
        }
        if (ischeck.isChecked()){
            showBaseZuoFaTypeList = tempBaseZuoFaTypeList;
        }
        // The source for a tab is every method when the checkbox is ticked. Otherwise it is the
        // dish's methods, falling back to every method when the dish has none. That source is then
        // filtered by the tab's type.
        final ChooseZuoFaTypeAdapter chooseZuoFaTypeAdapter = new ChooseZuoFaTypeAdapter(showBaseZuoFaTypeList, new ChooseZuoFaTypeAdapter.OnChooseTypeListener() {
            @Override
            public void onChooseType(int position) {

                JSONArray deltemp = new JSONArray();
                JSONArray temp = new JSONArray();
                try {
                    if (ischeck.isChecked()){
                        //如果被选中，则不过滤菜品，使用所有做法列表
                        deltemp = getAllZuofa(FileArrayZuofa);
                    }else {
                        //没选中
                        //获得当前菜品下的所有做法
                        deltemp = dishzuofa(dish);
                        if (deltemp.length()==0){
                            deltemp=getAllZuofa(FileArrayZuofa);
                        }
                    }
                    // Index 0 is the default tab only while the placeholder survived filtering. If
                    // no method lacks a type, the placeholder is dropped, position 0 is a real
                    // type, and it is filtered by UID below.
                    BaseZuoFaType defaultBaseZuofaType = showBaseZuoFaTypeList.get(0);
                    if (position==0&&defaultBaseZuofaType.getTypeName().equals("默认类型")){
                        //点击默认做法类型
                        for (int i=0;i<deltemp.length();i++){
                            if (TextUtils.isEmpty(deltemp.getJSONObject(i).getString("ZFLX_ID"))){
                                temp.put(deltemp.getJSONObject(i));
                            }
                        }
                    }else {
                        String typeId = showBaseZuoFaTypeList.get(position).getUID();
                        for (int i=0;i<deltemp.length();i++){
                            if (deltemp.getJSONObject(i).getString("ZFLX_ID").equals(typeId)){
                                temp.put(deltemp.getJSONObject(i));
                            }
                        }
                    }
                    // Ids chosen earlier are marked "0" again, so selections survive switching
                    // tabs.
                    try {
                        for (int i= 0;i<MultiChoiceId.size();i++){
                            for(int j =0; j< temp.length();j++){
                                JSONObject obj = (JSONObject) temp.get(j);
                                String CurrentID = obj.getString("ZF_ID");

                                if (CurrentID.equals(MultiChoiceId.get(i))) {
                                    obj.put("state","0");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The item click handler reads FileArrayZuofa by grid position. It must
                    // therefore be replaced together with the grid's adapter.
                    FileArrayZuofa = temp;
                    ZuofaAdapter dishAdapter_all = new ZuofaAdapter(context, FileArrayZuofa);//更新数据
                    list_zuofa.setAdapter(dishAdapter_all);
                }catch (Exception ex){
                    Log.v("chooseZuoFaTypeAdapter","error"+ex.toString());
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl_zuofaType.setLayoutManager(linearLayoutManager);
        rl_zuofaType.setAdapter(chooseZuoFaTypeAdapter);

        ischeck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only ticking the box does anything. The row is hidden right after, so it cannot
                // be unticked from this dialog.
                if (b==true){
                    FileArrayZuofa = getAllZuofa(FileArrayZuofa);
                    // This value stays in the field, so the next opening of the dialog starts in
                    // all-methods mode through the ifallzuofa check below.
                    ifallzuofa = "yes";
                    try {
                        for (int i = 0;i<MultiChoiceId.size();i++){
                            for(int j =0; j< FileArrayZuofa.length();j++){
                                JSONObject obj = (JSONObject) FileArrayZuofa.get(j);
                                String CurrentID = obj.getString("ZF_ID");

                                if (CurrentID.equals(MultiChoiceId.get(i))) {
                                    obj.put("state","0");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    serch_zuofa.addTextChangedListener(new Watcher(FileArrayZuofa));
                    ZuofaAdapter dishAdapter_all = new ZuofaAdapter(context, FileArrayZuofa);//更新数据
                    list_zuofa.setAdapter(dishAdapter_all);
                    liner.setVisibility(View.GONE);
                    // The tab list changes here, so the adapter gets the new data and the
                    // selection goes back to the first tab.
                    showBaseZuoFaTypeList = tempBaseZuoFaTypeList;
                    chooseZuoFaTypeAdapter.setNewData(showBaseZuoFaTypeList);
                    chooseZuoFaTypeAdapter.setPosition(0);
                }
            }
        });
        // The caller can hide the "all methods" option entirely.
        if (isShowZuoFallAll==false){
            liner.setVisibility(View.GONE);
        }
        if (ifallzuofa.equals("yes")){
            FileArrayZuofa = getAllZuofa(FileArrayZuofa);
            try {
                for (int i = 0;i<MultiChoiceId.size();i++){
                    for(int j =0; j< FileArrayZuofa.length();j++){
                        JSONObject obj = (JSONObject) FileArrayZuofa.get(j);
                        String CurrentID = obj.getString("ZF_ID");

                        if (CurrentID.equals(MultiChoiceId.get(i))) {
                            obj.put("state","0");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // ZF is assigned only on this path. Otherwise the search watcher below receives
            // whatever ZF held before.
            ZF=FileArrayZuofa;
            liner.setVisibility(View.GONE);
        }
        serch_zuofa.addTextChangedListener(new Watcher(ZF));
        ZuofaAdapter dishAdapter_all = new ZuofaAdapter(context, FileArrayZuofa);
        list_zuofa.setAdapter(dishAdapter_all);



        list_zuofa.setOnItemClickListener(new
                                                  AdapterView.OnItemClickListener() {

                                                      @Override
                                                      public void onItemClick(AdapterView<?> parent, View view,
                                                                              int i, long id) {
                                                          try {
                                                              ViewHolder holder = (ViewHolder) view.getTag();
                                                              // Position i indexes FileArrayZuofa, the same array
                                                              // the grid's current adapter was built from.
                                                              JSONObject obj = (JSONObject) FileArrayZuofa.get(i);
                                                              // 改变CheckBox的状态
                                                              holder.check.toggle();
                                                              // 将CheckBox的选中状况记录下来
                                                              ZuofaAdapter.getIsSelected().put(i, holder.check.isChecked());
                                                              // 调整选定条目
                                                              if (holder.check.isChecked()) {
                                                                  // As in the taste list, "0" marks selected and "1"
                                                                  // marks unselected.
                                                                  obj.put("state", "0");
                                                                  String zfname = obj.getString("ZF_Name");
                                                                  String zfid = obj.getString("ZF_ID");
                                                                  obj.getDouble("money");
                                                                  // Only the type of the most recently ticked method
                                                                  // is kept.
                                                                  AddPriceTypeID = obj.getString("type");
                                                                  MultiChoiceId.add(zfid);
                                                                  MultiChoiceName.add(zfname);
                                                              } else if (!holder.check.isChecked()) {
                                                                  String zfname = obj.getString("ZF_Name");
                                                                  String zfid = obj.getString("ZF_ID");
                                                                  obj.getDouble("money");

                                                                  // Removed by id value, because MultiChoiceId is in
                                                                  // click order, not grid order.
                                                                  for (int s = 0; s < MultiChoiceId.size(); s++) {
                                                                      if (MultiChoiceId.get(s).equals(zfid)) {
                                                                          MultiChoiceId.remove(s);
                                                                      }
                                                                  }
                                                                  for (int s = 0; s < MultiChoiceName.size(); s++) {
                                                                      if (MultiChoiceName.get(s).equals(zfname)) {
                                                                          MultiChoiceName.remove(s);
                                                                      }
                                                                  }
                                                                  for (int k = 0; k < PriceZuofa.size(); k++) {
                                                                      if (PriceZuofa.get(k) == addvalue) {
                                                                          PriceZuofa.remove(PriceZuofa.get(k));
                                                                      }
                                                                  }
                                                                  obj.put("state", "1");
                                                              }
                                                          } catch (Exception e) {
                                                              e.printStackTrace();
                                                          }
                                                      }
                                                  });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);  //创建AlertDialog
        builder.setTitle("选择做法");
        builder.setView(view);
        builder.setCancelable(true);
        chooseZuoFaTypeAdapter.setPosition(0);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                ck.clearFocus();
                try {
                    String ZuofaText = "";
                    String ZuofaID = "";
                    double price = 0;
                    // Joined with trailing commas, e.g. ids "Z1" and "Z2" give "Z1,Z2,". This
                    // exact string is what getAddPriceValue receives below.
                    for (String currentObject : MultiChoiceName) {
                        ZuofaText += currentObject + ",";
                    }

                    for (String currentObject : MultiChoiceId) {
                        ZuofaID += currentObject + ",";
                    }

                    // zuofaprice is the plain sum of PriceZuofa. An empty list gives 0.
                    for (double z : PriceZuofa) {

                        price += z;
                    }

                    namezuofa = ZuofaText;
                    zuofaprice = price;
                    staticzfid = ZuofaID;
                    ck.setText(namezuofa);

                    // The add-price is computed against FileArrayZuofa as it stands now, meaning
                    // the list of the current tab or the full list.
                    double f = AllZuofa.getAddPriceValue(FileArrayZuofa,ZuofaID,endmun,editmoney);
                    ckjj.setText(f + "");
                    // customDialog is assigned before show(), so by the time this button can be
                    // pressed it refers to this dialog.
                    customDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        customDialog = builder.create();
        customDialog.show();

    }

	/*
	 * The fields below hold per-dialog editing state. CreatDiaolg1 resets or refills them on each
	 * opening, so only one settings dialog should be open at a time.
	 */

	/*
	 * 修改已点菜品设置的对话框
	 */

	void CreatDiaolg1(final Dish dish, final JSONObject jorderDish, final EditText view) {
		// Builds the settings dialog for a dish already on the order. On confirm, the edits are
		// written back into jorderDish and saved through localOrder for MenuTabActivity.deskId.
		final CcFs allccfs = new CcFs("即", SharedData.cafsdish);
		SimpleDialog.CustomDialogInit init = new SimpleDialog.CustomDialogInit() {
			@Override
			public int init(View parent, int spinner) {
				final SimpleSpinner simpleSpinner = new SimpleSpinner(context);
				simpleSpinner.initSpinner((Spinner) parent.findViewById(spinner), allccfs);
				return allccfs.size();
			}

			@Override
			public Object setValue() {
				// Returns the stored ccfsID string. Returns Integer 0 when the value is empty or
				// missing, so the spinner selection gets either a String key or 0.
				String s = 0 + "";
				try {
					s = jorderDish.getString("ccfsID");
					if (!Utils.isEmpty(s)) {

						return s;
					} else {
						return 0;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return 0;
			}
		};

		// Marks every flavour with state 1 first. The loop near the end of the next block then
		// sets state 0 on the ones this item already has, so this reset must run before it.
		try {
			for (int i = 0; i < Kouwei.length(); i++)
				((JSONObject) Kouwei.get(i)).put("state", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clears state left over from a previous dialog. Without this, surcharges, ingredient
		// picks and the edit flags would carry over to another dish.
		PcList = new ArrayList<PcDish>();
		list = new ArrayList<Pcenity>();
		AddPlMoney = 0;
		// 默认未编辑做法和配料
		iseditzuofa = false;
		iseditpeiliao = false;
		AddDishGuid = "";
		View contentview = LayoutInflater.from(context).inflate(R.layout.diancai_setting, null);
		final TextView tv_dialog_title = (TextView) contentview.findViewById(R.id.tv_dialog_title);
		final TextView textViewzhongliang = (TextView) contentview.findViewById(R.id.textViewzhongliang);
		final LinearLayout linertzs = (LinearLayout) contentview.findViewById(R.id.linertzs);
		final ImageView jiahao = (ImageView) contentview.findViewById(R.id.jia);
		final ImageView jianhao = (ImageView) contentview.findViewById(R.id.jian);
		final ImageView jianum = (ImageView) contentview.findViewById(R.id.jianum);
		final ImageView jiannum = (ImageView) contentview.findViewById(R.id.jiannum);
		final EditText editname = (EditText) contentview.findViewById(R.id.edit_name);
		final EditText editkouwei = (EditText) contentview.findViewById(R.id.edit_kouwei);
		final EditText editzuofa = (EditText) contentview.findViewById(R.id.edit_zuofa);
		final EditText editzhongliang = (EditText) contentview.findViewById(R.id.os_et_zhongliang);
		final EditText editprice = (EditText) contentview.findViewById(R.id.os_et_price);
		final EditText edittzs = (EditText) contentview.findViewById(R.id.os_et_tzs);
		final EditText editother = (EditText) contentview.findViewById(R.id.os_et_other);
		final EditText editzfjiajia = (EditText) contentview.findViewById(R.id.os_et_zfjiajia);
		final LinearLayout linername = (LinearLayout) contentview.findViewById(R.id.linername);
		final CheckBox checknumOK = (CheckBox) contentview.findViewById(R.id.checknumOK);
		final LinearLayout linernumOK = (LinearLayout) contentview.findViewById(R.id.linernumOK);
		final EditText editunit = (EditText) contentview.findViewById(R.id.edit_unit);
		final EditText editpeiliao = (EditText) contentview.findViewById(R.id.edit_peiliao);
		LinearLayout linerunit = (LinearLayout) contentview.findViewById(R.id.linerunit);
		initDishSettingTabs(contentview, editzuofa, editkouwei, editpeiliao);

		// Only letters, digits, underscore, CJK characters and ASCII or full-width commas can be
		// typed here.
		editother.setFilters(CustomRegexFilter.getFiltersForOther("[a-zA-Z0-9_\\u4e00-\\u9fa5,，]+"));

		try {
			editzhongliang.setText(jorderDish.getString("num"));
			editprice.setText(CommonTool.getFormat(jorderDish.getDouble("price")));
			if (dish.Dish_Customize != 1)// 非自定义菜品
			{
				linername.setVisibility(View.GONE);
				linername.setFocusable(true);
			}
			editname.setText(jorderDish.getString("name"));
			if (dish.Dish_Customize == 1 || dish.Dish_Weight == 1)
				editzuofa.setText(jorderDish.getString("zuofaname"));
			else {
				if (jorderDish.getString("zuofaname") != "")
					editzuofa.setText(jorderDish.getString("zuofaname"));
				else
					editzuofa.setText("");
			}
			editkouwei.setText(jorderDish.getString("kouweiname"));
			edittzs.setText(jorderDish.getString("tzs"));
			editzfjiajia.setText(jorderDish.getString("zuofajiajia"));
			editunit.setText(jorderDish.getString("dishunit"));
			editpeiliao.setText(jorderDish.getString("pcname"));
			DishGuid = jorderDish.getString("dishguid");

			if (jorderDish.has("qitayaoqiu"))
				editother.setText(jorderDish.getString("qitayaoqiu"));

			// =========得到口味=====================
			MultiChoiceId = new ArrayList<String>();
			MultiChoiceName = new ArrayList<String>();
			KouweiName = new ArrayList<String>();
			KouweiId = new ArrayList<String>();
			String veryol = jorderDish.getString("kouweiid");
			// Stored ids end with a comma, e.g. "3,7,". String.split drops the trailing empty
			// string, giving ["3","7"].
			String[] veryolar = veryol.split(",");
			for (int i = 0; i < Kouwei.length(); i++) {
				JSONObject object = (JSONObject) Kouwei.get(i);
				for (String C : veryolar) {
					if (object.getString("kw_id").equals(C)) {
						KouweiId.add(object.getString("kw_id"));
						KouweiName.add(object.getString("kw_name"));
						object.put("state", 0);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// ifallzuofa is always either "yes" or "".
		if (jorderDish.has("ifallzuofa") && "yes".equals(jorderDish.optString("ifallzuofa")))
			ifallzuofa = "yes";
		else
			ifallzuofa = "";

		String zuofaid = jorderDish.optString("zuofaid");
		initDishSettingInlineOptions(contentview, dish, editzuofa, editkouwei, editpeiliao, editzfjiajia, editprice, editzhongliang, zuofaid);

		editzhongliang.requestFocus();
		editzhongliang.setFocusable(true);
		editzhongliang.setFocusableInTouchMode(true);
		// Returning true consumes the touch, so focus, select-all and the keyboard have to be
		// triggered by hand here.
		editzhongliang.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				editzhongliang.requestFocus();
				editzhongliang.setFocusable(true);
				editzhongliang.setFocusableInTouchMode(true);
				editzhongliang.selectAll();

				InputTools.KeyBoard(editzhongliang, "open");
				return true;
			}
		});

		if (dish.Dish_PriceChange == 1) {
			editprice.setEnabled(true);
		}

		if (dish.Dish_Weight == 1) {
			updateDishSettingWeightLabel(textViewzhongliang, "重量");
			linernumOK.setVisibility(View.VISIBLE);
			// If numOK is missing, Numokstatus keeps whatever value it had before this dialog.
			try {
				if (jorderDish.getBoolean("numOK")) {
					checknumOK.setChecked(true);
					Numokstatus = true;
				}
				else
					Numokstatus = false;
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		else
			Numokstatus = true;
		checknumOK.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Numokstatus = isChecked;
			}
		});
		// This runs after the weight block, so for custom dishes the label "重量/数量" wins.
		if (dish.Dish_Customize == 1) // 自定义菜品
		{
			updateDishSettingWeightLabel(textViewzhongliang, "重量/数量");
			editprice.setEnabled(true);
			editname.setEnabled(true);
			linerunit.setVisibility(View.VISIBLE);
		}
		final Spinner spiner = (Spinner) contentview.findViewById(R.id.os_sp_dengjiao);
		try {
			init.init(contentview, R.id.os_sp_dengjiao);
			SimpleSpinner simpleSpinner = new SimpleSpinner(spiner);
			simpleSpinner.setSelection(init.setValue());
			initDishSettingCcfsOptions(contentview);

			jianum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Utils.isEmpty(editzhongliang.getText().toString())) {
						editzhongliang.setText("0");
					}

					Double zhongliang = Double.parseDouble(editzhongliang.getText().toString());
					// If the dish is listed in SharedData.gqdish, the increment is refused once
					// the quantity equals its DishGQ_DishNum.
					if (SharedData.gqdish != null)
						for (int i = 0; i < SharedData.gqdish.length(); i++) {
							JSONObject gqdishitem;
							try {
								gqdishitem = (JSONObject) SharedData.gqdish.get(i);
								if (dish.Dish_ID.equals(gqdishitem.getString("DishGQ_Dish_ID"))) {
									if (zhongliang == gqdishitem.getDouble("DishGQ_DishNum")) {
										CommonTool.showtoast(context, "已到最大可选的数量");
										return;
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					// ------------获取账单已点的该特价数量---------------
					int num = 0;
					try {
						JSONArray data = new JSONArray();
						data = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
						for (int i = 0; i < data.length(); i++) {
							Object tmp = data.get(i);
							if (tmp == null || tmp == JSONObject.NULL)
								continue;
							JSONObject dd = (JSONObject) tmp;
							// 如果是原价的不计数
							if (1 > dd.getInt("maxCount"))
								continue;
							if (dd.getInt("price") != dish.OriginPrice && dd.getString("ID").equals(dish.Dish_ID)) {
								num += dd.getInt("num");
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					// Blocks the step at the sale price when num + quantity - 1 >= MaxCount.
					// Example: MaxCount 3, num 2, quantity 2 gives 2+2-1=3, so it is blocked.
					if (dish.MaxCount > 0) {
						if (num + zhongliang - 1 >= dish.MaxCount) {
							if (dish.Dish_SalePrice == Double.parseDouble(editprice.getText().toString())) {
								// 特价
								Toast.makeText(context, "当前特价菜品已到最大限点数量", Toast.LENGTH_SHORT).show();
								return;
							}
						}
					}
					// Half-portion dishes step by 0.5, all others by 1.
					if (dish.isHalf.equals("1"))
						zhongliang += 0.5;
					else
						zhongliang++;
					editzhongliang.setText(CommonTool.getFormat(zhongliang));
					editzhongliang.clearFocus();

				}
			});

			jiannum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Utils.isEmpty(editzhongliang.getText().toString())) {
						editzhongliang.setText("0");
					}
					Double zhongliang = Double.parseDouble(editzhongliang.getText().toString());

					if (dish.isHalf.equals("1")) {
						// In the add/subtract order mode, the quantity cannot drop below a
						// positive start count.
						if (dish.getStartCount() > 0 && dish.getStartCount() == zhongliang
								&& Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isJiaJianOrderModel", false))) {
							editzhongliang.setText(dish.getStartCount() + "");
							Toast.makeText(context, "当前菜品" + dish.getStartCount() + "份起点", Toast.LENGTH_SHORT).show();
							return;
						}

						// The floor is 0.5 for half-portion dishes and 1 otherwise. Any lower
						// value is snapped back up to that floor.
						if (zhongliang <= 0.5) {
							editzhongliang.setText("0.5");
							CommonTool.showtoast(context, "不能再减了,最少要点半份");
						} else {
							zhongliang -= 0.5;
							editzhongliang.setText(CommonTool.getFormat(zhongliang));
						}
					} else {
						if (dish.getStartCount() > 0 && dish.getStartCount() == zhongliang
								&& Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isJiaJianOrderModel", false))) {
							editzhongliang.setText(dish.getStartCount() + "");
							Toast.makeText(context, "当前菜品" + dish.getStartCount() + "份起点", Toast.LENGTH_SHORT).show();
							return;
						}

						if (zhongliang <= 1) {
							editzhongliang.setText("1");
							CommonTool.showtoast(context, "不能再减了,最少要点一份");
						} else {
							zhongliang -= 1;
							editzhongliang.setText(CommonTool.getFormat(zhongliang));
						}
					}
					editzhongliang.clearFocus();
				}
			});

			jiahao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (edittzs.getText().toString().equals("")) {
						CommonTool.showtoast(context, "不允许为空");
						return;
					}
					// Non-numeric text throws NumberFormatException here. Only the empty case is
					// checked.
					int a = Integer.parseInt(edittzs.getText().toString()) + 1;
					edittzs.setText("" + a);
				}
			});

			jianhao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (edittzs.getText().toString().equals("")) {
						CommonTool.showtoast(context, "不允许为空");
						return;
					}
					int a = Integer.parseInt(edittzs.getText().toString());
					// The count never goes below 0.
					if (a > 0) {
						a--;
						edittzs.setText("" + a);
					} else {
						CommonTool.showtoast(context, "条只数为0");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			MyLogger.showLogWithLineNum(5, e.toString());
		}
		editzuofa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Input type 0 keeps the keyboard from appearing; focusing this field opens
					// the cooking-method picker instead.
					editzuofa.setInputType(InputType.TYPE_NULL);
					CommonTool.HideKeyboard(v);
					try {
						String lastzuofaid = jorderDish.getString("zuofaid");
						String[] zuofaid = lastzuofaid.split(",");
						boolean flag = false;
						if (jorderDish.has("ifallzuofa"))
							if (jorderDish.getString("ifallzuofa").equals("yes"))
								flag = true;
						// Empty or non-numeric quantity or price lands in the catch and shows the
						// "cannot be empty" toast.
						double num = Double.parseDouble(editzhongliang.getText().toString());
						double price = Double.parseDouble(editprice.getText().toString());
						new UpdateZuoFa(dish, flag, editzuofa, editzfjiajia, num, price, zuofaid).execute(new String[0]);
					} catch (Exception e) {
						e.printStackTrace();
						CommonTool.showtoast(context, "数量或者重量不能为空");
					}
				}
			}
		});

		editpeiliao.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					editpeiliao.setInputType(InputType.TYPE_NULL);
					CommonTool.HideKeyboard(v);
					String dishName = editpeiliao.getText().toString();
					// An empty ingredient field opens SelectPcDish with true; otherwise it opens
					// with false.
					if (dishName.equals(""))
					{
						SelectPcDish(true, editpeiliao, editname, editprice, dish, DishGuid);
					}
					else
					{
						SelectPcDish(false, editpeiliao, editname, editprice, dish, DishGuid);
					}

				}
			}
		});

		editkouwei.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					editkouwei.setInputType(InputType.TYPE_NULL);
					CommonTool.HideKeyboard(v);
					FileArrayKouwei = new JSONArray();
					// FileArrayKouwei becomes the same array as Kouwei, not a copy, so state
					// changes made in the picker also change Kouwei.
					FileArrayKouwei = Kouwei;
					CreatKouWeiDialog(dish, editkouwei, editprice);

				}
			}
		});

		editzhongliang.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// The cooking-method surcharge is recomputed only when methods are selected.
					// Ids are joined as "3,7,". Parse errors, such as a briefly empty field, leave
					// the surcharge text unchanged.
					if (MultiChoiceId.size() != 0) {
						double number = Double.parseDouble(s.toString());
						double price = Double.parseDouble(editprice.getText().toString());
						String zids = "";
						for (String k : MultiChoiceId) {
							zids += k + ",";
						}

						double addPriceValue = AllZuofa.getAddPriceValue(FileArrayZuofa, zids, number, price);
						editzfjiajia.setText("" + addPriceValue);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		tv_dialog_title.setVisibility(View.VISIBLE);
		tv_dialog_title.setText(" " + dish.Dish_Name + "(" + dish.JD_NAME + ")");
		// 为对话框设置一个视图
		builder.setView(contentview);
		builder.setCancelable(true);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Saves the ingredient picks before the fields below are read.
					SavePcDish();
					double cost = 0;
					// ===保存菜品口味消息===
					String dishname;
					if (dish.Dish_Customize == 1)
						dishname = editname.getText().toString();
					else
						dishname = jorderDish.optString("name");

					String zuofaname = editzuofa.getText().toString();
					String qitayaoqiu = editother.getText().toString();
					String zuofatotlalprice = editzfjiajia.getText().toString();
					// An empty surcharge counts as 0.
					if (!zuofatotlalprice.equals(""))
						cost = Double.parseDouble(zuofatotlalprice);
					Double price = Double.parseDouble(editprice.getText().toString());
					// An empty tzs or quantity throws here. The catch below then skips the save,
					// and nothing is written.
					double tzs = Double.parseDouble(edittzs.getText().toString());
					double num = Double.parseDouble(editzhongliang.getText().toString());

					// ------------获取账单已点的该特价数量---------------
					int num2 = 0;
					try {
						JSONArray data = new JSONArray();
						data = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
						for (int i = 0; i < data.length(); i++) {
							Object tmp = data.get(i);
							if (tmp == null || tmp == JSONObject.NULL)
								continue;
							JSONObject dd = (JSONObject) tmp;
							// 如果是原价的不计数
							if (1 > dd.getInt("maxCount"))
								continue;
							if (dd.getInt("price") != dish.OriginPrice && dd.getString("ID").equals(dish.Dish_ID)) {
								num2 += dd.getInt("num");
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					// Clamping num2 to MaxCount keeps the reduced quantity below at 1 or more.
					if (num2 > dish.MaxCount)
						num2 = dish.MaxCount;
					if (dish.MaxCount > 0) {
						// At the sale price, the quantity is cut to MaxCount - num2 + 1. Example:
						// MaxCount 3, num2 2, requested 4 gives 2+4-1=5 >= 3, so num becomes 2.
						if (num2 + num - 1 >= dish.MaxCount) {
							if (dish.Dish_SalePrice == Double.parseDouble(editprice.getText().toString())) {
								Toast.makeText(context, "当前特价菜品最多限点" + dish.MaxCount + "份", Toast.LENGTH_SHORT).show();
								num = dish.MaxCount - num2 + 1;
								zuofaprice = cost;
								String ccfsid = (String) new SimpleSpinner(spiner).getSelectedSpinnerKey();

								jorderDish.put("num", num);
								jorderDish.put("price", price);
								jorderDish.put("ccfsID", ccfsid);
								jorderDish.put("tzs", tzs);
								jorderDish.put("numOK", Numokstatus);
								jorderDish.put("dishunit", editunit.getText().toString());
								// Ingredient fields are overwritten only when the ingredient
								// picker was used.
								if (iseditpeiliao == true) {

									jorderDish.put("pcname", editpeiliao.getText().toString());
									jorderDish.put("pcmoney", AddPlMoney);
									if (!editpeiliao.getText().toString().equals(""))
										jorderDish.put("ifadddish", 0);
									jorderDish.put("adddishguid", AddDishGuid);
								}

								String dish_zuofaid = "";
								String dish_zuofaname = "";
								// If cooking methods were not edited, the stored id and name
								// strings are kept as they are.
								if (iseditzuofa == true) {

									for (String kk : MultiChoiceId)
										dish_zuofaid += kk + ",";
									for (String kk : MultiChoiceName)
										dish_zuofaname += kk + ",";
								} else {
									dish_zuofaid = jorderDish.getString("zuofaid");
									dish_zuofaname = jorderDish.getString("zuofaname");
								}

								String dish_kouweiid = "";
								String dish_kouweiname = "";
								for (String kk : KouweiId)
									dish_kouweiid += kk + ",";
								for (String kk : KouweiName)
									dish_kouweiname += kk + ",";
								// Free-text requests are appended to the flavour names. Example:
								// "spicy," plus "less salt" gives "spicy,less salt,". With no
								// flavours the result is "less salt,".
								if (dish_kouweiname != null && !TextUtils.isEmpty(dish_kouweiname)) {
									if (qitayaoqiu != null && !TextUtils.isEmpty(qitayaoqiu)) {
										dish_kouweiname += qitayaoqiu + ",";
									}
								} else {
									if (qitayaoqiu != null && !TextUtils.isEmpty(qitayaoqiu)) {
										dish_kouweiname = qitayaoqiu + ",";
									}
								}
								jorderDish.put("zuofaname", dish_zuofaname);
								jorderDish.put("zuofaid", dish_zuofaid);
								jorderDish.put("kouweiname", dish_kouweiname);
								jorderDish.put("kouweiid", dish_kouweiid);
								jorderDish.put("zuofajiajia", zuofaprice);
								jorderDish.put("name", dishname);
								jorderDish.put("qitayaoqiu", qitayaoqiu);
								jorderDish.put("ifallzuofa", ifallzuofa);
								// The item is updated only in local storage. The list is refreshed
								// only in add/subtract mode, while the total is recomputed on
								// every success.
								if (!localOrder.updateJsonOrderItem(MenuTabActivity.deskId, jorderDish)) {
									CommonTool.showtoast(context, "修改失败");
								}
								else {
									CommonTool.showtoast(context, "修改成功");
									if (isJiaJianOrderModel) {
										notifyDataSetChanged();
									}
									TotalPrice();
								}
								return;

							}
						}
					}

					// The normal save path. It mirrors the capped branch above but keeps the
					// entered quantity.
					zuofaprice = cost;
					String ccfsid = (String) new SimpleSpinner(spiner).getSelectedSpinnerKey();

					jorderDish.put("num", num);
					jorderDish.put("price", price);
					jorderDish.put("ccfsID", ccfsid);
					jorderDish.put("tzs", tzs);
					jorderDish.put("numOK", Numokstatus);
					jorderDish.put("dishunit", editunit.getText().toString());
					if (iseditpeiliao == true) {

						jorderDish.put("pcname", editpeiliao.getText().toString());
						jorderDish.put("pcmoney", AddPlMoney);
						if (!editpeiliao.getText().toString().equals(""))
							jorderDish.put("ifadddish", 0);
						jorderDish.put("adddishguid", AddDishGuid);
					}

					String dish_zuofaid = "";
					String dish_zuofaname = "";
					if (iseditzuofa == true) {

						for (String kk : MultiChoiceId)
							dish_zuofaid += kk + ",";
						for (String kk : MultiChoiceName)
							dish_zuofaname += kk + ",";
					} else {
						dish_zuofaid = jorderDish.getString("zuofaid");
						dish_zuofaname = jorderDish.getString("zuofaname");
					}

					String dish_kouweiid = "";
					String dish_kouweiname = "";
					for (String kk : KouweiId)
						dish_kouweiid += kk + ",";
					for (String kk : KouweiName)
						dish_kouweiname += kk + ",";
					if (dish_kouweiname != null && !TextUtils.isEmpty(dish_kouweiname)) {
						if (qitayaoqiu != null && !TextUtils.isEmpty(qitayaoqiu)) {
							dish_kouweiname += qitayaoqiu + ",";
						}
					} else {
						if (qitayaoqiu != null && !TextUtils.isEmpty(qitayaoqiu)) {
							dish_kouweiname = qitayaoqiu + ",";
						}
					}
					jorderDish.put("zuofaname", dish_zuofaname);
					jorderDish.put("zuofaid", dish_zuofaid);
					jorderDish.put("kouweiname", dish_kouweiname);
					jorderDish.put("kouweiid", dish_kouweiid);
					jorderDish.put("zuofajiajia", zuofaprice);
					jorderDish.put("name", dishname);
					jorderDish.put("qitayaoqiu", qitayaoqiu);
					jorderDish.put("ifallzuofa", ifallzuofa);
					if (!localOrder.updateJsonOrderItem(MenuTabActivity.deskId, jorderDish)) {
						CommonTool.showtoast(context, "修改失败");
						return;
					}
					else {
						CommonTool.showtoast(context, "修改成功");
						if (isJiaJianOrderModel) {
							notifyDataSetChanged();
						}
						TotalPrice();
					}
					// The keyboard is hidden only on this path. Failure and the capped branch
					// return before reaching it.
					InputTools.HideKeyboard(editzhongliang);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				InputTools.HideKeyboard(editzhongliang);
			}
		});

		// Window setup, footer and focus are applied after show(), once the dialog exists on
		// screen.
		final AlertDialog aDialog = builder.create();
		aDialog.show();
		configureDishSettingDialogWindow(aDialog);
		bindDishSettingFooter(contentview, aDialog, "保存修改");
		prepareDishSettingNumberFocus(aDialog, editzhongliang, linertzs, dish.getDish_IsPerPerson() == 1);
	}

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
                    JSONObject dishZuofa = SharedData.dishzuofa.getJSONObject(i);
                    String temp = dishZuofa.getString("IfZuoFa");
                    // Only entries flagged "1" are kept; their quick code, money and type are read
                    // from the entry itself.
                    if (!temp.equals("1")) continue;
                    dishZuofa.put("quickcode", dishZuofa.getString("QuickCode"));
                    dishZuofa.put("money", dishZuofa.getString("AddMoneyPer"));
                    dishZuofa.put("type", dishZuofa.getString("AddPriceTypeID"));
                    if (dish.Dish_ID.equals(dishZuofa.getString("Dish_ID"))) {
                        tempArray.put(dishZuofa);
                    }
                }
            } else {
                for (int i = 0; i < SharedData.dishzuofa.length(); i++) {
                    JSONObject dishZuofa = (JSONObject) SharedData.dishzuofa.get(i);
                    for (int j = 0; j < SharedData.allZuofa.size(); j++) {
                        ZuoFa zuoFa = SharedData.allZuofa.get(j);
                        if (dishZuofa.getString("ZF_ID").equals(zuoFa.ZF_ID)) {
                            dishZuofa.put("quickcode", zuoFa.ZF_QuickCode);
                            dishZuofa.put("money", dishZuofa.getString("AddMoneyPer"));
                            dishZuofa.put("type", zuoFa.AddPriceTypeID);
                            // The first zuofa with a matching ZF_ID supplies quickcode and type.
                            break;
                        }
                    }
                    if (dish.Dish_ID.equals(dishZuofa.getString("Dish_ID"))) {
                        tempArray.put(dishZuofa);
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

    /*
     * Adapter that totals the desk's local order, builds order item JSON and drives the dish setting
     * dialog.
     */

    void TotalPrice(){
        double Total = 0;
        double dishnumTotal=0;
        int a=localOrder.getJsonOrderItems(MenuTabActivity.deskId).length();
        // The summary is hidden only when there are no items and YiDianCai.SondanMoney is 0.
        // Sent-order money alone keeps it visible.
        if( a==0 && YiDianCai.SondanMoney==0){
            dishnum.setVisibility(View.INVISIBLE);
            dispatchOrderSummary("￥0.00", 0);
        }
        else {

            dishnum.setVisibility(View.VISIBLE);
            JSONArray jsonArray = new JSONArray();
            jsonArray = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
            for(int i=0;i<jsonArray.length();i++) {

                try {
                    Object obj = jsonArray.get(i);
                    JSONObject jsonObject;
                    double dealPrice;
                    double pricezuofa;
                    double num;
                    double pcprice;
                    // This skips both Java null and JSONObject.NULL entries, so a cleared slot in
                    // the array does not abort the sum.
                    if (obj == null || obj==JSONObject.NULL)
                        continue;

                    jsonObject = (JSONObject) obj;
                    if (jsonObject.has("dishstatus") && jsonObject.getString("dishstatus").equals("1")) {
                        dealPrice = jsonObject.get("dealPrice") == null ? 0 :
                                Double.parseDouble(jsonObject.get("dealPrice").toString());
                        double jiCaiNum = jsonObject.get("dishnum") == null ? 0 :
                                Double.parseDouble(jsonObject.get("dishnum").toString());
                        double tuiCaiNum = jsonObject.get("DishTuiCaiNum") == null ? 0 :
                                Double.parseDouble(jsonObject.get("DishTuiCaiNum").toString());
                        double zengSongNum = jsonObject.get("DishZengSongNum") == null ? 0 :
                                Double.parseDouble(jsonObject.get("DishZengSongNum").toString());
                        // The pricezuofa surcharge is counted only when dishnum, DishTuiCaiNum and
                        // DishZengSongNum together are nonzero. A line whose three counts sum to 0
                        // adds nothing.
                        pricezuofa = jiCaiNum + tuiCaiNum + zengSongNum != 0 ? (jsonObject.get("pricezuofa") == null ?
                                0 : Double.parseDouble(jsonObject.get("pricezuofa").toString())) : 0;
                        pcprice = 0;
                        num = jiCaiNum + (tuiCaiNum + zengSongNum);
                    } else {
                        if (jsonObject.getBoolean("isTaoCan")) {
                            // 套餐
                            pricezuofa = 0;
                            num = jsonObject.get("num") == null ? 0 :
                                    Double.parseDouble(jsonObject.get("num").toString());
                            double price = jsonObject.get("price") == null ? 0 :
                                    Double.parseDouble(jsonObject.get("price").toString());
                            dealPrice = price;
                            pcprice = 0;
                        } else {

                            // Items with ifadddish 1 add nothing to the price or the count.
                            if (jsonObject.getInt("ifadddish") == 1) {
                                num = 0;
                                dealPrice = 0;
                                pricezuofa = 0;
                                pcprice=0;
                            } else {
                                dealPrice = jsonObject.get("price") == null ? 0 :
                                        Double.parseDouble(jsonObject.get("price").toString());

                                pricezuofa = jsonObject.get("zuofajiajia") == null ? 0 :
                                        Double.parseDouble(jsonObject.get("zuofajiajia").toString());
                                num = jsonObject.get("num") == null ? 0 :
                                        Double.parseDouble(jsonObject.get("num").toString());
                                pcprice=jsonObject.getDouble("pcmoney");
                            }

                        }
                    }
                    dishnumTotal=MenuViewAdapter.sum(dishnumTotal, num);
                    // A line's total is dealPrice times num, plus pricezuofa and pcprice added
                    // once per line rather than per unit. For example, price 12.5, num 2,
                    // zuofajiajia 3 and pcmoney 1 give 25 + 3 + 1 = 29.
                    double currentItemTotal = MenuViewAdapter.sum(multiplyWithPrecisionBy2(dealPrice, num), pricezuofa, pcprice);
                    Total = Total + currentItemTotal;

                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            int wsDishNum = getwsDishNum(localOrder);
            // The shown count is YiDianCai.SongdanNum plus the number of item lines, not the sum
            // of their quantities. A line with num 3 counts once.
            int dishNumTotal = YiDianCai.SongdanNum + wsDishNum;
            Total += YiDianCai.SondanMoney;
            // DecimalFormat pads to two places, so a total of 7.5 is shown as "7.50".
            DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            String p = decimalFormat.format(Total);
            p = "¥" + p;
            // The label reads like "¥29.00 / 3", with the price followed by the line count.
            dishnum.setText(p + " / " + dishNumTotal);
            dispatchOrderSummary(p, dishNumTotal);
        }


    }

    /**
     * Subscribers receive "price|count", for example "¥29.00|3", under code 919. They must split
     * on "|", so the price text must never contain that character.
     */
    private void dispatchOrderSummary(String priceText, int dishNum) {
        EventBus.getDefault().post(new CommentEvent(priceText + "|" + dishNum, 919));
    }


    /**
     * Counts the item lines for MenuTabActivity.deskId whose ifadddish is not 1.
     */
    public static int getwsDishNum(LocalOrder loOrder) {
        int dishNum = 0;
        try {
            JSONArray jsonArray = loOrder.getJsonOrderItems(MenuTabActivity.deskId);

            for (int i = 0; i < jsonArray.length(); i++) {
                // If an entry is not an object or lacks ifadddish, an exception is thrown and
                // counting stops at that entry.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.getInt("ifadddish") != 1) {
                    dishNum++;
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // 出错时返回已统计到的数量
        return dishNum;
    }

    /**
     * Builds one local order item as JSON. If dish is null, or a put rejects a NaN or infinite
     * number, the object is returned holding only the keys put before that point.
     */
    public static JSONObject createLocalOrderItem1(String orderid, Dish dish, double price, String dishname, String fa_id,
                                                  String kouwei_id, double num, float dishprice, double zuofaPrice, String zuofaname,
                                                  String selectedKouwei, String cc_fs_id, Boolean IsTaoCan, double tuiZiSi,
                                                  String qitayaoqiu, String AllZuoFa, boolean isNumOK, String dishunit, String
                                                              dishguid, String adddishguid, int ifadddish, String pcname, double pcmoney,
                                                  String color_num,
                                                  String dishtype) {
        Logger.w("createLocalOrderItem1" + num);
        JSONObject jsonObject = null;
        try {
            // Both parts present gives kouwei + qitayaoqiu + ",", for example "A" and "B" give
            // "AB,". Only qitayaoqiu gives "B,". Otherwise selectedKouwei is kept as it is.
            String kouweiStr = selectedKouwei;
            if (selectedKouwei != null && !TextUtils.isEmpty(selectedKouwei)) {
                if (qitayaoqiu != null && !TextUtils.isEmpty(qitayaoqiu)) {
                    kouweiStr = selectedKouwei + qitayaoqiu + ",";
                }
            } else {
                if ((qitayaoqiu != null) && (!TextUtils.isEmpty(qitayaoqiu))) {
                    kouweiStr = qitayaoqiu + ",";
                }
            }

            jsonObject = new JSONObject();
            jsonObject.put("operatorID", SharedData.operatorId);
            jsonObject.put("dishguid", dishguid);
            jsonObject.put("adddishguid", adddishguid);
            jsonObject.put("ifadddish", ifadddish);
            jsonObject.put("ID", dish.Dish_ID);// 菜品的ID
            jsonObject.put("name", dishname);// 菜名
            // A positive dishprice wins over price. With dishprice 0 and price 18, both
            // "dishprice" and "price" hold 18.
            jsonObject.put("dishprice", dishprice > 0 ? dishprice : price);// 菜单价
            jsonObject.put("zuofajiajia", zuofaPrice);// 做法加价
            // The float dishprice is widened to double, so 12.3f is stored as 12.300000190734863.
            jsonObject.put("price", dishprice > 0 ? dishprice : price);// 单价
            jsonObject.put("num", num);// 数量
            jsonObject.put("tzs", tuiZiSi);
            jsonObject.put("zuofaid", fa_id);// 做法ID
            jsonObject.put("zuofaname", zuofaname);// 做法名字
            // org.json removes a key put with a null value, so a null selectedKouwei leaves
            // "kouweiname" absent from the object.
            jsonObject.put("kouweiname", kouweiStr);// 口味名字
            jsonObject.put("kouweiid", kouwei_id);// 口味ID
            jsonObject.put("isTaoCan", IsTaoCan);// 是否是套餐
            // addTime is the time this object is built, not the time the order is sent.
            jsonObject.put("addTime", Utils.stringifyDate(Calendar.getInstance()));
            jsonObject.put("ccfsID", cc_fs_id);// cc_fs_id
            jsonObject.put("qitayaoqiu", qitayaoqiu);// qitayaoqiu
            jsonObject.put("dishtype", dish.DishType_Name);// 菜的类型
            jsonObject.put("ifallzuofa", AllZuoFa);// 是否是所有做法的标记
            jsonObject.put("numOK", isNumOK);
            jsonObject.put("chengbenprice", dish.Dish_ChengBenMoney);
            jsonObject.put("dishunit", dishunit);
            jsonObject.put("dishunitid", dish.Dish_Unit_ID);
            jsonObject.put("pcname",pcname);
            jsonObject.put("pcmoney",pcmoney);
            jsonObject.put("waitername",Share.operatorName);
            // These two fields always start empty on a new item.
            jsonObject.put("zzkouweiid","");
            jsonObject.put("zqitayaoqiu","");
            jsonObject.put("color_num",color_num);
            jsonObject.put("maxCount",dish.MaxCount);
            jsonObject.put("startCount",dish.startCount);
            jsonObject.put("OriginPrice",dish.OriginPrice);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Puts the same keys as createLocalOrderItem1, plus IsPrecoupon and Memo7. Keep the shared
     * keys the same in both builders. A null preCoupon or flag leaves that key out.
     */
    public static JSONObject createPreCouponLocalOrderItem(String orderid, Dish dish, double price, String dishname, String fa_id,
                                                           String kouwei_id, double num, float dishprice, double zuofaPrice, String zuofaname,
                                                           String selectedKouwei, String cc_fs_id, Boolean IsTaoCan, double tuiZiSi,
                                                           String qitayaoqiu, String AllZuoFa, boolean isNumOK, String dishunit, String
                                                                   dishguid, String adddishguid, int ifadddish, String pcname, double pcmoney,
                                                           String color_num,
                                                           String dishtype,String preCoupon,String flag) {
        Logger.w("createLocalOrderItem1" + num);
        JSONObject jsonObject = null;
        try {
            String kouweiStr = selectedKouwei;
            if (selectedKouwei != null && !TextUtils.isEmpty(selectedKouwei)) {
                if (qitayaoqiu != null && !TextUtils.isEmpty(qitayaoqiu)) {
                    kouweiStr = selectedKouwei + qitayaoqiu + ",";
                }
            } else {
                if ((qitayaoqiu != null) && (!TextUtils.isEmpty(qitayaoqiu))) {
                    kouweiStr = qitayaoqiu + ",";
                }
            }

            jsonObject = new JSONObject();
            jsonObject.put("operatorID", SharedData.operatorId);
            jsonObject.put("dishguid", dishguid);
            jsonObject.put("adddishguid", adddishguid);
            jsonObject.put("ifadddish", ifadddish);
            jsonObject.put("ID", dish.Dish_ID);// 菜品的ID
            jsonObject.put("name", dishname);// 菜名
            jsonObject.put("dishprice", dishprice > 0 ? dishprice : price);// 菜单价
            jsonObject.put("zuofajiajia", zuofaPrice);// 做法加价
            jsonObject.put("price", dishprice > 0 ? dishprice : price);// 单价
            jsonObject.put("num", num);// 数量
            jsonObject.put("tzs", tuiZiSi);
            jsonObject.put("zuofaid", fa_id);// 做法ID
            jsonObject.put("zuofaname", zuofaname);// 做法名字
            jsonObject.put("kouweiname", kouweiStr);// 口味名字
            jsonObject.put("kouweiid", kouwei_id);// 口味ID
            jsonObject.put("isTaoCan", IsTaoCan);// 是否是套餐
            jsonObject.put("addTime", Utils.stringifyDate(Calendar.getInstance()));
            jsonObject.put("ccfsID", cc_fs_id);// cc_fs_id
            jsonObject.put("qitayaoqiu", qitayaoqiu);// qitayaoqiu
            jsonObject.put("dishtype", dish.DishType_Name);// 菜的类型
            jsonObject.put("ifallzuofa", AllZuoFa);// 是否是所有做法的标记
            jsonObject.put("numOK", isNumOK);
            jsonObject.put("chengbenprice", dish.Dish_ChengBenMoney);
            jsonObject.put("dishunit", dishunit);
            jsonObject.put("dishunitid", dish.Dish_Unit_ID);
            jsonObject.put("pcname",pcname);
            jsonObject.put("pcmoney",pcmoney);
            jsonObject.put("waitername",Share.operatorName);
            jsonObject.put("zzkouweiid","");
            jsonObject.put("zqitayaoqiu","");
            jsonObject.put("color_num",color_num);
            jsonObject.put("maxCount",dish.MaxCount);
            jsonObject.put("startCount",dish.startCount);
            jsonObject.put("OriginPrice",dish.OriginPrice);
            jsonObject.put("IsPrecoupon",preCoupon);
            jsonObject.put("Memo7",flag);
            Log.v("MenuViewAdapter", "createPreCouponLocalOrderItem Memo7=" + flag + " dish=" + dishname);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Going through Double.toString keeps each value's short decimal form, so 0.1 + 0.2 gives 0.3.
     * The sum is then rounded HALF_UP to three places, so 1.0005 + 0 gives 1.001.
     */
    private static double sum3(double d1, double d2) {
        BigDecimal bigDecimal1 = new BigDecimal(Double.toString(d1));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(d2));
        return bigDecimal1.add(bigDecimal2)
                .setScale(3, RoundingMode.HALF_UP)
                .doubleValue();
    }

    /**
     * In grid mode, whole numbers drop their decimals, so 2.0 shows as "2". Other values have
     * trailing zeros stripped from CommonTool.getFormat's text, so "1.50" would show as "1.5".
     * Outside grid mode, that text is returned unchanged.
     */
    private String formatDishNumDisplay(double num) {
        if (isGridMode) {
            long longValue = (long) num;
            if (num == longValue) {
                return String.valueOf(longValue);
            }
            String formatted = CommonTool.getFormat(num);
            if (formatted.endsWith(".00")) {
                return formatted.substring(0, formatted.length() - 3);
            }
            if (formatted.endsWith("0") && formatted.contains(".")) {
                return formatted.replaceAll("0+$", "");
            }
            return formatted;
        }
        return CommonTool.getFormat(num);
    }

    private int dp(int value) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 260 dp at density 2.75 gives 715
        // px.
        return (int) (value * density + 0.5f);
    }

    private void applyOptionContainerMaxHeight(final View inflateView) {
        if (inflateView == null || !(inflateView.getParent() instanceof ScrollView)) {
            return;
        }
        final ScrollView scrollView = (ScrollView) inflateView.getParent();
        // The measuring is posted so it runs after layout, when the ScrollView may already have a
        // width. A width of 0 falls back to the screen width minus 72 dp.
        inflateView.post(new Runnable() {
            @Override
            public void run() {
                final int maxHeightPx = dp(260);
                int width = scrollView.getWidth();
                if (width <= 0) {
                    width = context.getResources().getDisplayMetrics().widthPixels - dp(72);
                }
                int widthSpec = View.MeasureSpec.makeMeasureSpec(
                        width,
                        View.MeasureSpec.EXACTLY
                );
                // An UNSPECIFIED height lets the content report its full height. Content over 260
                // dp caps the ScrollView so it scrolls; shorter content wraps. At density 2, 800
                // px of content gets a 520 px box.
                int heightSpec = View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                );
                inflateView.measure(widthSpec, heightSpec);

                ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
                int measuredHeight = inflateView.getMeasuredHeight();
                if (measuredHeight > maxHeightPx) {
                    lp.height = maxHeightPx;
                } else {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                scrollView.setLayoutParams(lp);
            }
        });
    }

    private void initDishSettingOptionScrolls(View rootView) {
        View scrollZuofa = rootView.findViewById(R.id.scroll_zuofa_options);
        bindDishSettingOptionScroll(scrollZuofa);

        View scrollKouwei = rootView.findViewById(R.id.scroll_kouwei_options);
        bindDishSettingOptionScroll(scrollKouwei);

        View scrollPeicai = rootView.findViewById(R.id.scroll_peicai_options);
        bindDishSettingOptionScroll(scrollPeicai);
    }

    private void bindDishSettingOptionScroll(View scrollView) {
        // A missing id gives null, which fails instanceof, so absent sections are ignored.
        if (!(scrollView instanceof ScrollView)) {
            return;
        }
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleOptionTouchInterception(v, event);
                // Returning false leaves scrolling to the ScrollView itself; the listener only
                // adjusts the ancestors.
                return false;
            }
        });
    }

    private void handleOptionTouchInterception(View scrollView, MotionEvent event) {
        // During DOWN and MOVE, every ancestor up the chain is told not to intercept, so an outer
        // scroller does not take the gesture. UP and CANCEL release it again with false.
        boolean disallow = event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE;
        ViewParent parent = scrollView.getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
            parent = parent.getParent();
        }
    }

    /**
     * Separates a tap from a drag. Moving more than 20 px on either axis, in raw pixels rather
     * than dp, marks a drag, and only an UP without a drag fires the click. CANCEL also counts as
     * a drag, so no click follows.
     */
    private void bindOptionItemTouchGuard(View optionTextView) {
        optionTextView.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        moved = false;
                        // Passing false lets the enclosing ScrollView take over, so dragging on an
                        // option still scrolls the list.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        // Consuming DOWN is what makes the later MOVE and UP events arrive here.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (!moved && (Math.abs(event.getX() - downX) > 20 || Math.abs(event.getY() - downY) > 20)) {
                            moved = true;
                        }
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            v.performClick();
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        moved = true;
                        return true;
                }
                return false;
            }
        });
    }

    private void prepareDishSettingNumberFocus(
            final AlertDialog dialog,
            final EditText edit_number,
            final LinearLayout lineTzs,
            final boolean isPerPersonDish
    ) {
        if (dialog != null && dialog.getWindow() != null) {
            // The keyboard is kept hidden at first. The choice below runs 200 ms later on the
            // calling thread's looper.
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            );
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only a setting text of "true", ignoring case, shows the tzs row; anything else
                // hides it.
                if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isOpenTzs", false))) {
                    lineTzs.setVisibility(View.VISIBLE);
                } else {
                    lineTzs.setVisibility(View.GONE);
                }

                edit_number.requestFocus();
                edit_number.setFocusable(true);
                edit_number.setFocusableInTouchMode(true);
                // The whole number is selected, so the first key typed replaces it.
                edit_number.selectAll();

                // The keyboard opens only for per-person dishes, and the soft input mode is pinned
                // to match so the window does not undo the choice.
                if (isPerPersonDish) {
                    InputTools.ShowKeyboard(edit_number);
                    if (dialog != null && dialog.getWindow() != null) {
                        dialog.getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        );
                    }
                } else {
                    InputTools.HideKeyboard(edit_number);
                    if (dialog != null && dialog.getWindow() != null) {
                        dialog.getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        );
                    }
                }
            }
        }, 200);
    }

    private void configureDishSettingDialogWindow(AlertDialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The dialog is full width and 80% of the screen height, for example 1600 px on a 2000 px
        // screen.
        int dialogHeight = (int) (metrics.heightPixels * 0.8f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);

        View content = window.findViewById(android.R.id.content);
        if (content != null) {
            ViewGroup.LayoutParams contentLp = content.getLayoutParams();
            if (contentLp != null) {
                // The height is forced on both the content frame and the root, through layout
                // params and minimum height, so the layout fills the window instead of wrapping.
                contentLp.height = dialogHeight;
                content.setLayoutParams(contentLp);
            }
            content.setMinimumHeight(dialogHeight);
            content.setPadding(0, 0, 0, 0);
        }

        View root = window.findViewById(R.id.layout_diancai_setting_root);
        if (root != null) {
            ViewGroup.LayoutParams rootLp = root.getLayoutParams();
            if (rootLp != null) {
                rootLp.height = dialogHeight;
                root.setLayoutParams(rootLp);
            }
            root.setMinimumHeight(dialogHeight);
        }

        // ADJUST_PAN moves the window instead of resizing it when the keyboard opens, so the fixed
        // height is kept.
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        );
    }

    /**
     * Null inputs count as "". Only one exact "(unit)" suffix with ASCII brackets is removed, so
     * "Fish(kg)(kg)" with unit "kg" gives "Fish(kg)".
     */
    private String stripDishSettingUnitSuffix(String dishNameText, String unitText) {
        String dishName = dishNameText == null ? "" : dishNameText.trim();
        String unit = unitText == null ? "" : unitText.trim();
        if (TextUtils.isEmpty(unit)) {
            return dishName;
        }

        String suffix = "(" + unit + ")";
        if (dishName.endsWith(suffix)) {
            dishName = dishName.substring(0, dishName.length() - suffix.length()).trim();
        }
        return dishName;
    }

    private void bindDishSettingUnitEntry(
            final TextView textViewDishName,
            final TextView textViewDishUnit,
            final EditText edit_unit,
            final EditText edit_money,
            final EditText dishNameEdit,
            final Dish dish,
            final String originDishName
    ) {
        if (textViewDishName == null || edit_unit == null) {
            return;
        }

        final Runnable refreshTitle = new Runnable() {
            @Override
            public void run() {
                // The name comes from the edited text of a customized dish when it is not empty,
                // otherwise from originDishName, and finally from dish.Dish_Name if that is still
                // empty.
                String baseName = originDishName;
                if (dish != null && dish.Dish_Customize == 1 && dishNameEdit != null) {
                    String edited = dishNameEdit.getText() == null
                            ? ""
                            : dishNameEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(edited)) {
                        baseName = edited;
                    }
                }
                if (TextUtils.isEmpty(baseName) && dish != null) {
                    baseName = dish.Dish_Name;
                }

                String unit = edit_unit.getText() == null
                        ? ""
                        : edit_unit.getText().toString().trim();
                // Each refresh also stores the trimmed unit in dishunit.
                dishunit = unit;
                textViewDishName.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(unit)) {
                    textViewDishName.setText(" " + baseName);
                } else {
                    textViewDishName.setText(" " + baseName + "(" + unit + ")");
                }
            }
        };

        // Run once right away so the title shows the starting unit before any edit.
        refreshTitle.run();

        if (textViewDishUnit != null && dish != null) {
            // The unit entry appears only for dishes with Dish_Customize 1 or Dish_Weight 1. For
            // other dishes, the click listener is cleared.
            if (shouldShowDishSettingUnitEntry(dish)) {
                textViewDishUnit.setVisibility(View.VISIBLE);
                textViewDishUnit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edit_unit.clearFocus();
                        showDishUnitChooser(edit_unit, edit_money, dish, refreshTitle);
                    }
                });
            } else {
                textViewDishUnit.setVisibility(View.GONE);
                textViewDishUnit.setOnClickListener(null);
            }
        }

        if (dish != null && dish.Dish_Customize == 1 && dishNameEdit != null) {
            dishNameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    refreshTitle.run();
                }
            });
        }
    }

    private boolean shouldShowDishSettingUnitEntry(Dish dish) {
        return dish != null && (dish.Dish_Customize == 1 || dish.Dish_Weight == 1);
    }

    private void showDishUnitChooser(
            EditText edit_unit,
            EditText edit_money,
            Dish dish,
            Runnable refreshTitle
    ) {
        if (edit_unit == null || dish == null) {
            return;
        }

        // TYPE_NULL stops the keyboard from opening on edit_unit, since the unit comes from the
        // chooser. Both paths receive refreshTitle so the title follows the chosen unit.
        edit_unit.setInputType(InputType.TYPE_NULL);
        CommonTool.HideKeyboard(edit_unit);

        if (dish.Dish_Customize == 1) {
            CreateBaseUnitChooseDialog(edit_unit, dish, refreshTitle);
        } else {
            new GetUnit(edit_unit, edit_money, dish, refreshTitle).execute();
        }
    }

    private void updateDishSettingWeightLabel(TextView weightMoneyTextView, String text) {
        if (weightMoneyTextView != null) {
            weightMoneyTextView.setText(text);
        }
    }

    private void initDishSettingInlineOptions(View convertView, Dish baseDish, EditText etzuofa, EditText etkouwei,
                                              EditText etpeicai, EditText etjia, EditText etprice, EditText etnum,
                                              String initialZuofaIds) {
        initDishSettingOptionScrolls(convertView);
        LinearLayout zuofaContainer = (LinearLayout) convertView.findViewById(R.id.container_zuofa_options);
        LinearLayout kouweiContainer = (LinearLayout) convertView.findViewById(R.id.container_kouwei_options);
        LinearLayout peicaiContainer = (LinearLayout) convertView.findViewById(R.id.container_peicai_options);
        // If any container is missing nothing is built, not even the ccfs options or the switch
        // listener; the scroll setup above has already run.
        if (zuofaContainer == null || kouweiContainer == null || peicaiContainer == null) {
            return;
        }
        buildInlineZuofaOptions(convertView, zuofaContainer, baseDish, etzuofa, etjia, etprice, etnum,
                initialZuofaIds);
        buildInlineKouweiOptions(convertView, kouweiContainer, etkouwei);
        buildInlinePeicaiOptions(convertView, peicaiContainer, baseDish, etpeicai);
        initDishSettingCcfsOptions(convertView);
        Switch switchAll = (Switch) convertView.findViewById(R.id.switch_all);
        if (switchAll != null) {
            // The initial state is set before this listener is attached, so this listener does not
            // fire for it.
            switchAll.setChecked("yes".equals(ifallzuofa));
            switchAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        FileArrayZuofa = getAllZuofa(new JSONArray());
                        ifallzuofa = "yes";
                        // Re-marks the newly built full list with the held and initial selections
                        // so chosen ids stay marked.
                        applySelectedZuofaState(initialZuofaIds);
                    } else {
                        // A null result here is shown as the empty view by
                        // renderGroupedZuofaOptions.
                        FileArrayZuofa = dishzuofa(baseDish);
                        ifallzuofa = "";
                    }
                    LinearLayout container = (LinearLayout) convertView.findViewById(R.id.container_zuofa_options);
                    if (container != null) {
                        EditText searchEditText = (EditText) convertView.findViewById(R.id.et_zuofa_search);
                        // The current search text is reapplied so the filter survives the switch.
                        String query = searchEditText == null || searchEditText.getText() == null ? "" : searchEditText.getText().toString();
                        renderGroupedZuofaOptions(container, FileArrayZuofa, query, etzuofa, etjia, etprice, etnum);
                    }
                }
            });
        }
    }

    private void buildInlineZuofaOptions(View convertView, LinearLayout container, Dish baseDish,
                                         EditText etzuofa, EditText etjia, EditText etprice, EditText etnum,
                                         String initialZuofaIds) {
        // Cleared first so a rebind doesn't append a second set of options.
        container.removeAllViews();
        JSONArray rawArray = dishzuofa(baseDish);
        if (rawArray == null) {
            rawArray = new JSONArray();
        }
        // With the all-zuofa flag set, the full list built by getAllZuofa replaces the dish's own
        // list.
        FileArrayZuofa = "yes".equals(ifallzuofa) ? getAllZuofa(rawArray) : rawArray;
        applySelectedZuofaState(initialZuofaIds);

        View pagerLayout = convertView.findViewById(R.id.layout_zuofa_pager);
        if (pagerLayout != null) {
            pagerLayout.setVisibility(View.GONE);
        }

        EditText et_search = (EditText) convertView.findViewById(R.id.et_zuofa_search);
        if (et_search != null) {
            // the previous watcher is kept in the tag so it can be replaced on rebuild
            Object oldListener = et_search.getTag();
            if (oldListener instanceof TextWatcher) {
                // Without removing the old watcher, each rebuild of the panel would stack another
                // one, and every keystroke would render the container once per stale watcher.
                et_search.removeTextChangedListener((TextWatcher) oldListener);
            }
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Reads the FileArrayZuofa field at keystroke time rather than a captured
                    // array, so after the all-zuofa switch swaps the source, typing filters the
                    // new one.
                    renderGroupedZuofaOptions(container, FileArrayZuofa, charSequence == null ? "" : charSequence.toString(),
                            etzuofa, etjia, etprice, etnum);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            };
            et_search.addTextChangedListener(textWatcher);
            et_search.setTag(textWatcher);
        }

        renderGroupedZuofaOptions(container, FileArrayZuofa, et_search == null ? "" : et_search.getText().toString(),
                etzuofa, etjia, etprice, etnum);
        // Runs after applySelectedZuofaState so the fields show selections restored from
        // initialZuofaIds.
        syncZuofaSelection(etzuofa, etjia, etprice, etnum);
    }

    private void renderGroupedZuofaOptions(LinearLayout container, final JSONArray sourceArray, String query,
                                           final EditText etzuofa, final EditText etjia, final EditText etprice,
                                           final EditText etnum) {
        container.removeAllViews();
        if (sourceArray == null || sourceArray.length() == 0) {
            addEmptyZuofaView(container);
            return;
        }

        final LinkedHashMap<String, String> typeNameMap = buildZuofaTypeNameMap(sourceArray);
        // LinkedHashMap keeps groups in the order their type id first appears in the source array.
        LinkedHashMap<String, List<JSONObject>> grouped = new LinkedHashMap<>();
        String normalizedQuery = query == null ? "" : query.trim().toLowerCase();
        try {
            for (int i = 0; i < sourceArray.length(); i++) {
                JSONObject item = sourceArray.getJSONObject(i);
                // Search text is quickcode followed by name, lowercased, matched as a substring
                // against the trimmed, lowercased query. With quickcode "ab" and name "Xy" the
                // text is "abxy", so " AB ", "xy" and also "bx" across the join all match.
                String searchText = (item.optString("quickcode") + item.optString("ZF_Name")).toLowerCase();
                if (TextUtils.isEmpty(normalizedQuery) || searchText.contains(normalizedQuery)) {
                    String typeId = item.optString("ZFLX_ID");
                    // Items without a type id fall into the "" group, which buildZuofaTypeNameMap
                    // labels as the default type.
                    if (TextUtils.isEmpty(typeId)) {
                        typeId = "";
                    }
                    List<JSONObject> items = grouped.get(typeId);
                    if (items == null) {
                        items = new ArrayList<>();
                        grouped.put(typeId, items);
                    }
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (grouped.size() == 0) {
            addEmptyZuofaView(container);
            return;
        }

        int groupIndex = 0;
        for (Map.Entry<String, List<JSONObject>> entry : grouped.entrySet()) {
            final List<JSONObject> groupItems = entry.getValue();
            if (groupItems == null || groupItems.size() == 0) {
                continue;
            }

            TextView title = new TextView(context);
            String typeName = typeNameMap.get(entry.getKey());
            title.setText(TextUtils.isEmpty(typeName) ? "做法" : typeName);
            title.setTextColor(0xFF666666);
            title.setTextSize(15);
            title.getPaint().setFakeBoldText(true);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Top margin only separates groups; the first title has none.
            if (groupIndex > 0) {
                titleParams.topMargin = dp(14);
            }
            titleParams.bottomMargin = dp(10);
            container.addView(title, titleParams);

            LinearLayout rowContainer = new LinearLayout(context);
            rowContainer.setOrientation(LinearLayout.VERTICAL);
            List<View> pageViews = new ArrayList<>();
            for (int j = 0; j < groupItems.size(); j++) {
                final JSONObject item = groupItems.get(j);
                final String zfid = item.optString("ZF_ID");
                final String name = item.optString("ZF_Name");
                // Chip selection comes from MultiChoiceId, not from the item's "state" field;
                // "state" only mirrors it, "0" for selected and "1" for not.
                final boolean selected = MultiChoiceId.contains(zfid);
                double money = item.optDouble("money", 0);
                // Zero or missing money (default 0) shows the name alone; positive money adds a
                // second "+price" line.
                String priceText = money > 0 ? "+" + CommonTool.formatMoneyString(money) : "";
                final TextView chip = createInlineOptionChip(selected,
                        TextUtils.isEmpty(priceText) ? name : name + "\n" + priceText);
                chip.setTag((item.optString("quickcode") + name).toLowerCase());
                chip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean nextSelected = !MultiChoiceId.contains(zfid);
                        try {
                            item.put("state", nextSelected ? "0" : "1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (nextSelected) {
                            // The contains checks keep ids and names free of duplicates.
                            if (!MultiChoiceId.contains(zfid)) {
                                MultiChoiceId.add(zfid);
                            }
                            if (!MultiChoiceName.contains(name)) {
                                MultiChoiceName.add(name);
                            }
                        } else {
                            MultiChoiceId.remove(zfid);
                            MultiChoiceName.remove(name);
                        }
                        iseditzuofa = true;
                        // Sync runs before the rerender so the text fields and add-price reflect
                        // the new selection; the whole panel is then rebuilt with the same source
                        // and query to restyle every chip.
                        syncZuofaSelection(etzuofa, etjia, etprice, etnum);
                        renderGroupedZuofaOptions(container, sourceArray, query, etzuofa, etjia, etprice, etnum);
                    }
                });
                pageViews.add(chip);
            }
            // Chips are laid out three per row.
            populateOptionRows(rowContainer, pageViews, 3);
            container.addView(rowContainer);
            groupIndex++;
        }
    }

    /**
     * Maps type id to label: "" to the default type, then cached types from SharedPreferences key
     * "BaseZuoFaType", then any id still unknown in the source gets a placeholder label. A null
     * conversion of the cache leaves only the fallbacks.
     */
    private LinkedHashMap<String, String> buildZuofaTypeNameMap(JSONArray sourceArray) {
        LinkedHashMap<String, String> typeNameMap = new LinkedHashMap<>();
        typeNameMap.put("", "默认类型");
        String cacheType = (String) SharedPreferencesUtil.getData("BaseZuoFaType", "");
        List<BaseZuoFaType> zuofaTypes = CommonTool.ConverList(cacheType, BaseZuoFaType.class);
        if (zuofaTypes != null) {
            for (int i = 0; i < zuofaTypes.size(); i++) {
                BaseZuoFaType type = zuofaTypes.get(i);
                typeNameMap.put(type.getUID(), type.getTypeName());
            }
        }
        try {
            for (int i = 0; i < sourceArray.length(); i++) {
                JSONObject item = sourceArray.getJSONObject(i);
                String typeId = item.optString("ZFLX_ID");
                if (!typeNameMap.containsKey(typeId)) {
                    typeNameMap.put(typeId, TextUtils.isEmpty(typeId) ? "默认类型" : "做法");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return typeNameMap;
    }

    private void addEmptyZuofaView(LinearLayout container) {
        TextView emptyView = new TextView(context);
        emptyView.setText("暂无做法");
        emptyView.setTextColor(0xFF999999);
        emptyView.setTextSize(13);
        container.addView(emptyView);
    }

    /**
     * Marks an item selected if its id is already in MultiChoiceId or in the parsed
     * initialZuofaIds, e.g. held ["a"] plus initial ["b"] marks both. It only adds to the
     * selection, never removes, and ids absent from FileArrayZuofa are not added. Must run after
     * FileArrayZuofa is assigned, since it iterates that field.
     */
    private void applySelectedZuofaState(String initialZuofaIds) {
        List<String> selectedIds = splitIds(initialZuofaIds);
        for (int i = 0; i < FileArrayZuofa.length(); i++) {
            try {
                JSONObject item = FileArrayZuofa.getJSONObject(i);
                String zfid = item.optString("ZF_ID");
                String name = item.optString("ZF_Name");
                boolean selected = MultiChoiceId.contains(zfid) || selectedIds.contains(zfid);
                item.put("state", selected ? "0" : "1");
                if (selected && !MultiChoiceId.contains(zfid)) {
                    MultiChoiceId.add(zfid);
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
     * Joins the selected names and ids with a trailing comma each, e.g. ids ["x","y"] give "x,y,".
     * The add-price is computed only when some id is selected; an empty or non-numeric quantity or
     * price leaves it at 0, so etjia shows "0.0". zuofaprice and addvalue always end up equal.
     */
    private void syncZuofaSelection(EditText etzuofa, EditText etjia, EditText etprice, EditText etnum) {
        StringBuilder namezuofaBuilder = new StringBuilder();
        StringBuilder staticzfidBuilder = new StringBuilder();
        for (String item : MultiChoiceName) {
            namezuofaBuilder.append(item).append(",");
        }
        for (String itemId : MultiChoiceId) {
            staticzfidBuilder.append(itemId).append(",");
        }
        namezuofa = namezuofaBuilder.toString();
        staticzfid = staticzfidBuilder.toString();
        etzuofa.setText(namezuofa);

        double value = 0;
        try {
            double num = Double.parseDouble(etnum.getText().toString());
            double salePrice = Double.parseDouble(etprice.getText().toString());
            if (!TextUtils.isEmpty(staticzfid)) {
                value = AllZuofa.getAddPriceValue(FileArrayZuofa, staticzfid, num, salePrice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        zuofaprice = value;
        addvalue = value;
        etjia.setText(value + "");
    }

    private void buildInlineKouweiOptions(View convertView, LinearLayout container, final EditText etkouwei) {
        container.removeAllViews();
        // The kouwei list is loaded on first use and kept while non-null; later rebuilds reuse it,
        // and since FileArrayKouwei is the same array, "state" writes land in the kept list.
        if (Kouwei == null) {
            Kouwei = dishkouwei();
        }
        FileArrayKouwei = Kouwei;
        List<View> pageViews = new ArrayList<>();
        for (int i = 0; i < FileArrayKouwei.length(); i++) {
            try {
                final JSONObject kwObject = FileArrayKouwei.getJSONObject(i);
                final String kwid = kwObject.optString("kw_id");
                final String kwName = kwObject.optString("kw_name");
                final boolean selected = KouweiId.contains(kwid);
                kwObject.put("state", selected ? "0" : "1");
                final TextView chip = createInlineOptionChip(selected, kwName);
                chip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean nextSelected = !KouweiId.contains(kwid);
                        try {
                            kwObject.put("state", nextSelected ? "0" : "1");
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        if (nextSelected) {
                            if (!KouweiId.contains(kwid)) {
                                KouweiId.add(kwid);
                            }
                            if (!KouweiName.contains(kwName)) {
                                KouweiName.add(kwName);
                            }
                        } else {
                            KouweiId.remove(kwid);
                            KouweiName.remove(kwName);
                        }
                        // Only this chip is restyled; the kouwei container is not rebuilt on
                        // click.
                        updateInlineOptionChipStyle(chip, nextSelected);
                        syncKouweiSelection(etkouwei);
                    }
                });
                pageViews.add(chip);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        bindOptionSearch((EditText) convertView.findViewById(R.id.et_kouwei_search),
                container,
                convertView.findViewById(R.id.layout_kouwei_pager),
                (TextView) convertView.findViewById(R.id.btn_kouwei_prev),
                (TextView) convertView.findViewById(R.id.tv_kouwei_page),
                (TextView) convertView.findViewById(R.id.btn_kouwei_next),
                pageViews,
                3);
        syncKouweiSelection(etkouwei);
    }

    private void syncKouweiSelection(EditText etkouwei) {
        StringBuilder namekouweiBuilder = new StringBuilder();
        StringBuilder statickouweiBuilder = new StringBuilder();
        for (String item : KouweiName) {
            namekouweiBuilder.append(item).append(",");
        }
        for (String itemId : KouweiId) {
            statickouweiBuilder.append(itemId).append(",");
        }
        namekouwei = namekouweiBuilder.toString();
        statickouweiid = statickouweiBuilder.toString();
        etkouwei.setText(namekouwei);
    }

    private void buildInlinePeicaiOptions(View convertView, LinearLayout container, Dish baseDish, final EditText etpeicai) {
        container.removeAllViews();
        final List<PcDish> allPeicaiList = buildPeicaiCandidateList(baseDish.Dish_ID, DishGuid);

        View pagerLayout = convertView.findViewById(R.id.layout_peicai_pager);
        if (pagerLayout != null) {
            pagerLayout.setVisibility(View.GONE);
        }

        // An empty candidate list shows a message and skips search binding and selection sync.
        if (allPeicaiList.size() == 0) {
            TextView emptyView = new TextView(context);
            emptyView.setText("暂无配菜可选");
            emptyView.setTextColor(0xFF999999);
            emptyView.setTextSize(13);
            container.addView(emptyView);
            return;
        }

        List<View> pageViews = new ArrayList<>();
        for (int i = 0; i < allPeicaiList.size(); i++) {
            final PcDish pcDish = allPeicaiList.get(i);
            final LinearLayout itemView = new LinearLayout(context);
            itemView.setOrientation(LinearLayout.HORIZONTAL);
            itemView.setGravity(Gravity.CENTER_VERTICAL);
            itemView.setPadding(dp(18), dp(16), dp(18), dp(16));
            itemView.setBackgroundResource(R.drawable.bg_diancai_setting_peicai_item);
            itemView.setTag(pcDish.getSelectDishName());

            TextView nameView = new TextView(context);
            nameView.setText(pcDish.getSelectDishName());
            nameView.setTextSize(16);
            nameView.setTextColor(0xFF202020);
            nameView.setSingleLine(true);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            itemView.addView(nameView, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));

            TextView priceView = new TextView(context);
            priceView.setText("¥" + CommonTool.formatMoneyString(pcDish.getSelectDishMoney()));
            priceView.setTextColor(0xFFFF6A00);
            priceView.setTextSize(15);
            priceView.getPaint().setFakeBoldText(true);
            LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            priceParams.leftMargin = dp(12);
            priceParams.rightMargin = dp(14);
            itemView.addView(priceView, priceParams);

            LinearLayout stepperLayout = new LinearLayout(context);
            stepperLayout.setOrientation(LinearLayout.HORIZONTAL);
            stepperLayout.setGravity(Gravity.CENTER_VERTICAL);
            stepperLayout.setBackgroundResource(R.drawable.bg_diancai_setting_stepper_bottom);

            final TextView minusView = createPeicaiStepperButton("-",
                    R.drawable.bg_diancai_setting_stepper_side_left);
            final TextView countView = createPeicaiCountView(pcDish.getSelectDishNum());
            TextView plusView = createPeicaiStepperButton("+",
                    R.drawable.bg_diancai_setting_stepper_side_right);

            LinearLayout.LayoutParams stepperParams = new LinearLayout.LayoutParams(dp(132), dp(40));
            stepperLayout.addView(minusView, new LinearLayout.LayoutParams(dp(40),
                    LinearLayout.LayoutParams.MATCH_PARENT));
            stepperLayout.addView(createPeicaiStepperDivider(), new LinearLayout.LayoutParams(dp(1),
                    LinearLayout.LayoutParams.MATCH_PARENT));
            stepperLayout.addView(countView, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
            stepperLayout.addView(createPeicaiStepperDivider(), new LinearLayout.LayoutParams(dp(1),
                    LinearLayout.LayoutParams.MATCH_PARENT));
            stepperLayout.addView(plusView, new LinearLayout.LayoutParams(dp(40),
                    LinearLayout.LayoutParams.MATCH_PARENT));
            itemView.addView(stepperLayout, stepperParams);

            updateInlinePeicaiItemStyle(itemView, countView, pcDish);

            View.OnClickListener plusListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeInlinePeicaiNum(allPeicaiList, pcDish, 1, itemView, countView, etpeicai);
                }
            };
            View.OnClickListener minusListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeInlinePeicaiNum(allPeicaiList, pcDish, -1, itemView, countView, etpeicai);
                }
            };
            plusView.setOnClickListener(plusListener);
            minusView.setOnClickListener(minusListener);
            pageViews.add(itemView);
        }

        bindOptionSearch((EditText) convertView.findViewById(R.id.et_peicai_search),
                container,
                (View) null,
                (TextView) null,
                (TextView) null,
                (TextView) null,
                pageViews,
                1,
                4);
        syncPeicaiSelection(allPeicaiList, etpeicai, false);
    }

    /**
     * Candidates are dishes flagged IsPeiCai = 1 and linked to dishId through PeiCaiRelateModel.
     * Each starts with a fresh guid and count "0"; if the order already holds one with the same
     * dish id under selectedGuid, the first such match supplies its guid and count.
     */
    private List<PcDish> buildPeicaiCandidateList(String dishId, String selectedGuid) {
        List<PcDish> result = new ArrayList<>();
        List<PcDish> selectedList = getSelectedPcDishList(selectedGuid);
        List<Dish> list = SQLite.select().from(Dish.class)
                .innerJoin(PeiCaiRelateModel.class).on(Dish_Table.Dish_ID.eq(PeiCaiRelateModel_Table.PeiCaiUID))
                .where(Dish_Table.IsPeiCai.eq(1)).and(PeiCaiRelateModel_Table.DishUID.eq(dishId)).queryList();
        if (CommonTool.isNull(list)) {
            return result;
        }
        for (Dish dish : list) {
            PcDish pcDish = new PcDish();
            // A new guid is generated on every build, so a candidate not yet in the order gets a
            // different guid each time the panel is rebuilt.
            pcDish.setSelectDishGuid(CommonTool.NewGuid());
            pcDish.setSelectDishID(dish.Dish_ID);
            pcDish.setSelectDishName(dish.Dish_Name);
            pcDish.setSelectDishMoney(dish.Dish_SalePrice);
            pcDish.setSelectDishNum("0");
            for (int i = 0; i < selectedList.size(); i++) {
                PcDish selectedPcDish = selectedList.get(i);
                if (selectedPcDish.getSelectDishID().equals(pcDish.getSelectDishID())) {
                    pcDish.setSelectDishGuid(selectedPcDish.getSelectDishGuid());
                    pcDish.setSelectDishNum(selectedPcDish.getSelectDishNum());
                    break;
                }
            }
            result.add(pcDish);
        }
        return result;
    }

    /**
     * Returns only order items at MenuTabActivity.deskId with ifadddish equal to 1 and adddishguid
     * equal to selectedGuid. An empty guid yields an empty list; any exception ends the scan and
     * returns what was collected so far.
     */
    private List<PcDish> getSelectedPcDishList(String selectedGuid) {
        List<PcDish> result = new ArrayList<>();
        if (TextUtils.isEmpty(selectedGuid)) {
            return result;
        }
        try {
            JSONArray array = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item.optInt("ifadddish") != 1 || !selectedGuid.equals(item.optString("adddishguid"))) {
                    continue;
                }
                PcDish pcDish = new PcDish();
                pcDish.setSelectDishGuid(item.optString("dishguid"));
                pcDish.setSelectDishID(item.optString("ID"));
                pcDish.setSelectDishName(item.optString("name"));
                // optDouble gives NaN when "price" is missing.
                pcDish.setSelectDishMoney(item.optDouble("price"));
                pcDish.setSelectDishNum(item.optString("num"));
                result.add(pcDish);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void changeInlinePeicaiNum(final List<PcDish> selectedPcList,
                                       PcDish pc,
                                       int delta,
                                       View itemView,
                                       TextView numView,
                                       EditText selectedText) {
        double oldnum = 0;
        try {
            oldnum = Double.parseDouble(pc.getSelectDishNum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        double newnum = oldnum + delta;
        // The count never goes below 0, so pressing minus at 0 leaves it at 0. An unparsable count
        // is read as 0, so plus yields 1.
        if (newnum < 0)
            newnum = 0;
        pc.setSelectDishNum(formatDishNumDisplay(newnum));
        updateInlinePeicaiItemStyle(itemView, numView, pc);
        // The flag is set before syncing. Later non-forced syncs therefore still rewrite the
        // selected text.
        iseditpeiliao = true;
        syncPeicaiSelection(selectedPcList, selectedText, true);
    }

    private void syncPeicaiSelection(List<PcDish> selectedPcList, EditText selectedText, boolean forceRefresh) {
        StringBuilder peicaistr = new StringBuilder();
        AddDishGuid = "";
        AddPlMoney = 0;
        // PcList, AddPlMoney and AddDishGuid are rebuilt from scratch on every call. Only entries
        // with a quantity above 0 are kept. An unparsable quantity counts as 0 and the entry is
        // dropped.
        PcList.clear();
        for (int i = 0; i < selectedPcList.size(); i++) {
            PcDish pc = selectedPcList.get(i);
            double num = 0;
            try {
                num = Double.parseDouble(pc.getSelectDishNum());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (num <= 0)
                continue;
            // The entry is copied field by field, so later stepper edits to the source item do not
            // change entries already in PcList.
            final PcDish selectedPc = new PcDish();
            selectedPc.setSelectDishGuid(pc.getSelectDishGuid());
            selectedPc.setSelectDishID(pc.getSelectDishID());
            selectedPc.setSelectDishName(pc.getSelectDishName());
            selectedPc.setSelectDishMoney(pc.getSelectDishMoney());
            selectedPc.setSelectDishNum(pc.getSelectDishNum());
            PcList.add(selectedPc);
            peicaistr.append(pc.getSelectDishName())
                    .append("x")
                    .append(formatDishNumDisplay(num))
                    .append(",");
            // This is a plain double total with no rounding: 3.5 × 2 plus 1.2 × 1 gives 8.2,
            // subject to double precision.
            AddPlMoney += (pc.getSelectDishMoney() * num);
            // Guids are joined with a trailing comma, e.g. "a,b,". splitIds drops the empty piece
            // after the last comma.
            if (!AddDishGuid.contains(pc.getSelectDishGuid())) {
                AddDishGuid += pc.getSelectDishGuid() + ",";
            }
        }
        // When forceRefresh is false and nothing was edited inline, the text field keeps its
        // current content. The totals and PcList are still recomputed.
        if (forceRefresh || iseditpeiliao) {
            selectedText.setText(peicaistr.toString());
        }
    }

    private TextView createInlineOptionChip(boolean selected, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        textView.setIncludeFontPadding(false);
        textView.setMinHeight(dp(34));
        textView.setMaxHeight(dp(34));
        textView.setPadding(dp(8), dp(1), dp(8), dp(1));
        // Peicai chips may wrap to 2 lines but stay within a fixed 34dp height, so long names are
        // cut off.
        textView.setSingleLine(false);
        textView.setMaxLines(2);
        updateInlineOptionChipStyle(textView, selected);
        bindOptionItemTouchGuard(textView);
        return textView;
    }

    private TextView createCcfsOptionChip(boolean selected, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        // Delivery chips are single-line with larger text and the same fixed 34dp height.
        textView.setSingleLine(true);
        textView.setIncludeFontPadding(false);
        textView.setMinHeight(dp(34));
        textView.setMaxHeight(dp(34));
        textView.setPadding(dp(8), 0, dp(8), 0);
        updateInlineOptionChipStyle(textView, selected);
        bindOptionItemTouchGuard(textView);
        return textView;
    }

    private void updateInlineOptionChipStyle(TextView textView, boolean selected) {
        textView.setBackgroundResource(
                selected ? R.drawable.bg_diancai_setting_chip_selected : R.drawable.bg_diancai_setting_chip_normal);
        // Selected chips use orange text and the selected background. All others use dark grey
        // text.
        textView.setTextColor(selected ? 0xFFFF6A00 : 0xFF202020);
    }

    private TextView createPeicaiStepperButton(String text, int bgRes) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xFF666666);
        button.setTextSize(22);
        button.setBackgroundResource(bgRes);
        button.setIncludeFontPadding(false);
        return button;
    }

    private TextView createPeicaiCountView(String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFF202020);
        textView.setTextSize(14);
        textView.setBackgroundColor(Color.TRANSPARENT);
        return textView;
    }

    private View createPeicaiStepperDivider() {
        View view = new View(context);
        view.setBackgroundColor(0xFFE6E6E6);
        return view;
    }

    private void updateInlinePeicaiItemStyle(View itemView, TextView numView, PcDish pc) {
        // An unparsable count is shown as 0.
        double num = 0;
        try {
            num = Double.parseDouble(pc.getSelectDishNum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemView.setBackgroundResource(R.drawable.bg_diancai_setting_peicai_item);
        numView.setText(formatDishNumDisplay(num));
        numView.setTextColor(0xFF202020);
    }

    private void bindOptionSearch(EditText etSearch,
                                  LinearLayout layoutOptions,
                                  View paginationRoot,
                                  TextView tvPrevPage,
                                  TextView tvPageInfo,
                                  TextView tvNextPage,
                                  List<View> optionViews,
                                  int peicaiColumnCount) {
        // The default page size is 12 options.
        bindOptionSearch(etSearch, layoutOptions, paginationRoot, tvPrevPage, tvPageInfo, tvNextPage, optionViews, peicaiColumnCount, 12);
    }

    private void bindOptionSearch(EditText etSearch,
                                  LinearLayout layoutOptions,
                                  View paginationRoot,
                                  TextView tvPrevPage,
                                  TextView tvPageInfo,
                                  TextView tvNextPage,
                                  List<View> optionViews,
                                  int peicaiColumnCount,
                                  int pageSize) {
        if (layoutOptions == null)
            return;
        // The first render shows every option. Even when etSearch is null, the options are still
        // laid out.
        renderFilteredOptions(layoutOptions, paginationRoot, tvPrevPage, tvPageInfo, tvNextPage, optionViews, "", peicaiColumnCount, pageSize);
        if (etSearch == null)
            return;
        // The text is cleared before the watcher is attached, so this does not trigger a second
        // render.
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
                renderFilteredOptions(layoutOptions, paginationRoot, tvPrevPage, tvPageInfo, tvNextPage,
                        optionViews, s == null ? "" : s.toString(), peicaiColumnCount, pageSize);
            }
        });
    }

    private void renderFilteredOptions(LinearLayout layoutOptions,
                                       View paginationRoot,
                                       TextView tvPrevPage,
                                       TextView tvPageInfo,
                                       TextView tvNextPage,
                                       List<View> optionViews,
                                       String keyword,
                                       int peicaiColumnCount) {
        // The default page size is 12 options.
        renderFilteredOptions(layoutOptions, paginationRoot, tvPrevPage, tvPageInfo, tvNextPage,
                optionViews, keyword, peicaiColumnCount, 12);
    }

    private void renderFilteredOptions(LinearLayout layoutOptions,
                                       View paginationRoot,
                                       TextView tvPrevPage,
                                       TextView tvPageInfo,
                                       TextView tvNextPage,
                                       List<View> optionViews,
                                       String keyword,
                                       int peicaiColumnCount,
                                       int pageSize) {
        List<View> filteredViews = new ArrayList<>();
        // Matching is a case-insensitive substring test on the trimmed keyword.
        String normalizedKeyword = keyword == null ? "" : keyword.trim().toLowerCase();
        for (int i = 0; i < optionViews.size(); i++) {
            View view = optionViews.get(i);
            // An empty keyword keeps every option. Otherwise a view with neither a tag nor label
            // text is dropped.
            if (TextUtils.isEmpty(normalizedKeyword)) {
                filteredViews.add(view);
                continue;
            }
            // The view's tag holds the search text when set; otherwise the visible label is used
            String searchBlob = null;
            Object tag = view.getTag();
            if (tag != null) {
                searchBlob = tag.toString();
            } else if (view instanceof TextView) {
                searchBlob = ((TextView) view).getText().toString();
            }
            if (TextUtils.isEmpty(searchBlob))
                continue;
            if (searchBlob.toLowerCase().contains(normalizedKeyword))
                filteredViews.add(view);
        }
        setupOptionPager(layoutOptions, paginationRoot, tvPrevPage, tvPageInfo, tvNextPage,
                filteredViews, peicaiColumnCount, pageSize);
    }

    private void initDishSettingCcfsOptions(View root) {
        final Spinner sp = root.findViewById(R.id.os_sp_dengjiao);
        final LinearLayout layoutOptions = root.findViewById(R.id.layout_ccfs_options);
        if (sp == null || layoutOptions == null || sp.getAdapter() == null)
            return;
        layoutOptions.removeAllViews();
        int selectedIndex = sp.getSelectedItemPosition();
        // The position is -1 when nothing is selected, so fall back to the first item.
        if (selectedIndex < 0)
            selectedIndex = 0;
        for (int i = 0; i < sp.getAdapter().getCount(); i++) {
            Object item = sp.getAdapter().getItem(i);
            // An item whose label equals this literal overrides the spinner's current selection.
            // If no item matches, the current position is kept, or 0 when nothing is selected.
            if (item != null && "\u5373".equals(item.toString())) {
                selectedIndex = i;
                break;
            }
        }
        sp.setSelection(selectedIndex);
        final List<View> optionViews = new ArrayList<>();
        for (int i = 0; i < sp.getAdapter().getCount(); i++) {
            Object item = sp.getAdapter().getItem(i);
            TextView chip = createCcfsOptionChip(i == selectedIndex, item == null ? "" : item.toString());
            final int position = i;
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sp.setSelection(position);
                    updateCcfsChipSelection(layoutOptions, position);
                }
            });
            optionViews.add(chip);
        }
        // Delivery options use a fixed 3-column grid with 54dp rows and no paging or search.
        populateOptionRows(layoutOptions, optionViews, 3, 54);
    }

    private void updateCcfsChipSelection(LinearLayout layoutOptions, int selectedPosition) {
        if (layoutOptions == null)
            return;
        int current = 0;
        // The counter counts only TextView chips, in layout order across rows. Plain View fillers
        // and EditText are skipped, so the count matches the option's index in optionViews.
        for (int i = 0; i < layoutOptions.getChildCount(); i++) {
            View rowView = layoutOptions.getChildAt(i);
            if (!(rowView instanceof ViewGroup))
                continue;
            ViewGroup rowGroup = (ViewGroup) rowView;
            for (int j = 0; j < rowGroup.getChildCount(); j++) {
                View childView = rowGroup.getChildAt(j);
                if (!(childView instanceof TextView) || childView instanceof EditText)
                    continue;
                updateInlineOptionChipStyle((TextView) childView, current == selectedPosition);
                current++;
            }
        }
    }

    private void setupOptionPager(final LinearLayout layoutOptions,
                                  View paginationRoot,
                                  TextView tvPrevPage,
                                  TextView tvPageInfo,
                                  TextView tvNextPage,
                                  List<View> optionViews,
                                  final int peicaiColumnCount,
                                  final int pageSize) {
        if (layoutOptions == null)
            return;
        // An empty result clears the grid and hides the pager, e.g. when a search matches nothing.
        if (optionViews == null || optionViews.size() == 0) {
            layoutOptions.removeAllViews();
            if (paginationRoot != null) {
                paginationRoot.setVisibility(View.GONE);
            }
            return;
        }
        // With 25 options and a page size of 12, this gives 3 pages: 12, 12 and 1.
        final int totalPages = (int) Math.ceil(optionViews.size() * 1.0f / pageSize);
        // If any pager control is missing, every option goes into one grid and no paging happens.
        if (paginationRoot == null || tvPrevPage == null || tvPageInfo == null || tvNextPage == null) {
            populateOptionRows(layoutOptions, optionViews, peicaiColumnCount, 54);
            return;
        }
        // A single page hides the pager. Its buttons keep any listeners set by an earlier call.
        if (totalPages <= 1) {
            paginationRoot.setVisibility(View.GONE);
            populateOptionRows(layoutOptions, optionViews, peicaiColumnCount, 54);
            return;
        }
        paginationRoot.setVisibility(View.VISIBLE);
        // A one-element array lets the anonymous listeners change the page. Each call installs
        // fresh listeners and a new counter, so a new search always restarts at page 1.
        final int[] currentPage = new int[]{0};
        final Runnable renderPageRunnable = new Runnable() {
            @Override
            public void run() {
                int fromIndex = currentPage[0] * pageSize;
                int toIndex = Math.min(fromIndex + pageSize, optionViews.size());
                List<View> pageViews = new ArrayList<>(optionViews.subList(fromIndex, toIndex));
                populateOptionRows(layoutOptions, pageViews, peicaiColumnCount, 54);
                tvPageInfo.setText((currentPage[0] + 1) + "/" + totalPages);
                updatePagerButtonState(tvPrevPage, currentPage[0] > 0);
                updatePagerButtonState(tvNextPage, currentPage[0] < totalPages - 1);
            }
        };
        tvPrevPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This keeps the page index within 0..totalPages-1. Disabled buttons already block
                // clicks, so it is a second guard.
                if (currentPage[0] <= 0)
                    return;
                currentPage[0]--;
                renderPageRunnable.run();
            }
        });
        tvNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage[0] >= totalPages - 1)
                    return;
                currentPage[0]++;
                renderPageRunnable.run();
            }
        });
        renderPageRunnable.run();
    }

    private void updatePagerButtonState(TextView textView, boolean enabled) {
        if (textView == null)
            return;
        textView.setEnabled(enabled);
        // Disabled pager buttons are dimmed and greyed as well as made unclickable.
        textView.setAlpha(enabled ? 1f : 0.45f);
        textView.setTextColor(enabled ? 0xFF666666 : 0xFFBBBBBB);
    }

    private void populateOptionRows(LinearLayout layoutOptions, List<View> optionViews, int columnCount) {
        // Callers without a row height get 42dp rows. The pager path always passes 54dp.
        populateOptionRows(layoutOptions, optionViews, columnCount, 42);
    }

    private void populateOptionRows(LinearLayout layoutOptions, List<View> optionViews, int columnCount, int rowHeightDp) {
        layoutOptions.removeAllViews();
        if (optionViews == null || optionViews.size() == 0)
            return;
        // With 7 options and 3 columns, this gives 3 rows. The last row holds 1 option and 2 empty
        // fillers.
        int rowCount = (int) Math.ceil(optionViews.size() * 1.0f / columnCount);
        for (int row = 0; row < rowCount; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setBaselineAligned(false);
            bindOptionItemTouchGuard(rowLayout);
            android.widget.LinearLayout.LayoutParams rowParams = new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Only rows after the first get a top gap, so the grid has no leading space.
            if (row > 0)
                rowParams.topMargin = dp(8);
            rowLayout.setLayoutParams(rowParams);
            for (int col = 0; col < columnCount; col++) {
                android.widget.LinearLayout.LayoutParams cellParams = new android.widget.LinearLayout.LayoutParams(
                        0,
                        dp(rowHeightDp),
                        1
                );
                // Every column but the last gets a right gap, so the row has no trailing space.
                if (col < columnCount - 1)
                    cellParams.rightMargin = dp(8);
                // Options are laid out row by row, so with 3 columns index 4 lands in row 1,
                // column 1.
                int optionIndex = row * columnCount + col;
                if (optionIndex < optionViews.size()) {
                    View optionView = optionViews.get(optionIndex);
                    // A View can have only one parent, and addView throws IllegalStateException
                    // otherwise. The same chip objects are reused on every page change and filter
                    // change, so each one is detached from its previous row first.
                    ViewParent parent = optionView.getParent();
                    if (parent instanceof ViewGroup)
                        ((ViewGroup) parent).removeView(optionView);
                    rowLayout.addView(optionView, cellParams);
                } else {
                    // Empty filler keeps the cells of the last row evenly sized
                    View emptyView = new View(context);
                    rowLayout.addView(emptyView, cellParams);
                }
            }
            layoutOptions.addView(rowLayout);
        }
    }

    /**
     * Splits a comma-joined list and skips empty pieces: "a,,b," gives [a, b]. Null or empty input
     * gives an empty list.
     */
    private List<String> splitIds(String joinedValue) {
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(joinedValue))
            return result;
        String[] ids = joinedValue.split(",");
        for (int i = 0; i < ids.length; i++) {
            if (TextUtils.isEmpty(ids[i]))
                continue;
            result.add(ids[i]);
        }
        return result;
    }

    private void bindDishSettingFooter(View root, final AlertDialog dialog, String confirmText) {
        TextView btnCancel = root.findViewById(R.id.btn_setting_cancel);
        final TextView btnConfirm = root.findViewById(R.id.btn_setting_confirm);
        if (btnCancel == null || btnConfirm == null)
            return;
        btnConfirm.setText(confirmText);
        // Hides the dialog's own buttons and forwards the custom footer clicks to them
        final Runnable bindAction = new Runnable() {
            @Override
            public void run() {
                final Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (negativeButton != null) {
                    negativeButton.setVisibility(View.GONE);
                    // The button bar is hidden and its height set to 0 so it takes no space under
                    // the custom footer.
                    View buttonContainer = (View) negativeButton.getParent();
                    if (buttonContainer != null) {
                        buttonContainer.setVisibility(View.GONE);
                        ViewGroup.LayoutParams params = buttonContainer.getLayoutParams();
                        if (params != null) {
                            params.height = 0;
                            buttonContainer.setLayoutParams(params);
                        }
                    }
                }
                if (positiveButton != null)
                    positiveButton.setVisibility(View.GONE);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a negative button, cancel just dismisses the dialog.
                        if (negativeButton != null)
                            negativeButton.performClick();
                        else
                            dialog.dismiss();
                    }
                });
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a positive button, the confirm button does nothing.
                        if (positiveButton != null)
                            positiveButton.performClick();
                    }
                });
            }
        };
        // Dialog buttons are only available once the dialog is shown, so binding runs now or waits
        // for onShow. The dialog keeps a single show listener, so this replaces any one set
        // earlier.
        if (dialog.isShowing()) {
            bindAction.run();
        } else {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    bindAction.run();
                }
            });
        }
    }

    private void initDishSettingTabs(View root, EditText etKouWei, EditText etZuoFa, EditText etCaiPeiCL) {
        View tabsLayout = root.findViewById(R.id.layout_setting_tabs);
        final TextView tabZuofa = root.findViewById(R.id.tab_zuofa);
        final TextView tabKouwei = root.findViewById(R.id.tab_kouwei);
        final TextView tabPeicai = root.findViewById(R.id.tab_peicai);
        final View panelZuofa = root.findViewById(R.id.panel_zuofa);
        final View panelKouwei = root.findViewById(R.id.panel_kouwei);
        final View panelPeicai = root.findViewById(R.id.panel_peicai);
        final View linerother = root.findViewById(R.id.linerother);
        final View ccfsSection = root.findViewById(R.id.layout_ccfs_section);
        // Tabs are wired only when the tab bar is visible and all three tabs and panels exist.
        // Otherwise the panels keep their layout visibility.
        if (tabsLayout == null || tabsLayout.getVisibility() != View.VISIBLE
                || tabZuofa == null || tabKouwei == null || tabPeicai == null
                || panelZuofa == null || panelKouwei == null || panelPeicai == null) {
            return;
        }
        tabZuofa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai, panelZuofa, panelKouwei, panelPeicai, linerother, ccfsSection, 0);
            }
        });
        tabKouwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai, panelZuofa, panelKouwei, panelPeicai, linerother, ccfsSection, 1);
            }
        });
        tabPeicai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai, panelZuofa, panelKouwei, panelPeicai, linerother, ccfsSection, 2);
            }
        });
        // The dialog always opens on the first tab.
        switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai, panelZuofa, panelKouwei, panelPeicai, linerother, ccfsSection, 0);
    }

    private void switchDishSettingTab(TextView tabZuofa,
                                      TextView tabKouwei,
                                      TextView tabPeicai,
                                      View panelZuofa,
                                      View panelKouwei,
                                      View panelPeicai,
                                      View linerother,
                                      View ccfsSection,
                                      int tabIndex) {
        tabZuofa.setSelected(tabIndex == 0);
        tabKouwei.setSelected(tabIndex == 1);
        tabPeicai.setSelected(tabIndex == 2);
        panelZuofa.setVisibility(tabIndex == 0 ? View.VISIBLE : View.GONE);
        panelKouwei.setVisibility(tabIndex == 1 ? View.VISIBLE : View.GONE);
        panelPeicai.setVisibility(tabIndex == 2 ? View.VISIBLE : View.GONE);
        if (linerother != null) {
            // The other-options row and the delivery section are hidden on the third tab and shown
            // on the other two.
            linerother.setVisibility(tabIndex == 2 ? View.GONE : View.VISIBLE);
        }
        if (ccfsSection != null) {
            ccfsSection.setVisibility(tabIndex == 2 ? View.GONE : View.VISIBLE);
        }
    }

    private static double sum(double d1, double d2) {
        // Each double goes through its shortest decimal string, so 0.1 + 0.2 gives 0.3 rather than
        // 0.30000000000000004. The result is rounded HALF_UP to 2 places, so 12.345 becomes 12.35.
        BigDecimal bd1 = new BigDecimal(Double.toString(d1));
        BigDecimal bd2 = new BigDecimal(Double.toString(d2));
        return bd1.add(bd2).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static double sum(double d1, double d2, double d3) {
        BigDecimal bd1 = new BigDecimal(Double.toString(d1));
        BigDecimal bd2 = new BigDecimal(Double.toString(d2));
        BigDecimal bd3 = new BigDecimal(Double.toString(d3));
        return bd1.add(bd2).add(bd3).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Builds one set-meal order entry. Every call gets a new dishguid and the current time. Price
     * is sale price plus per-unit side-dish price, rounded to 2 places, e.g. 38.0 + 4.5 = 42.5.
     */
    public static JSONObject creatTaoCanItem(String str_dishname, TaoCan tc, Boolean isTaoCanItem,
                                             double dishnum, JSONArray dishes, String ccfsID, double unit_peicai_price) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("operatorID", SharedData.operatorId)
                    .put("dishguid", CommonTool.NewGuid())
                    .put("adddishguid", "")
                    .put("ifadddish", 0)
                    .put("isTaoCan", isTaoCanItem)
                    .put("ID", tc.Scomb_ID)
                    .put("name", tc.Scomb_Name)
                    .put("addTime", Utils.stringifyDate(Calendar.getInstance()))
                    .put("ccfsID", ccfsID)
                    .put("num", dishnum)
                    .put("price", sum(tc.Scomb_SalePrice, unit_peicai_price))
                    .put("Scomb_PriceChange", tc.Scomb_PriceChange)
                    .put("items", dishes)
                    .put("qitayaoqiu", "")
                    .put("kouweiid", "")
                    .put("kouweiname", "")
                    .put("dishtype", "\u5957\u9910")
                    .put("dishunit", "\u5957")
                    .put("numOK", true)
                    .put("waitername", Share.operatorName)
                    .put("zzkouweiid", "")
                    .put("zqitayaoqiu", "");
        } catch (JSONException e) {
            // On any exception the partly filled object is returned instead of null. Callers may
            // get an entry missing later keys.
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jo;
    }

    /**
     * This builds the same entry as creatTaoCanItem, with the extra keys IsPrecoupon and Memo7
     * appended.
     */
    public static JSONObject creatPreCouponTaoCanItem(String str_dishname, TaoCan tc, Boolean isTaoCanItem,
                                                      double dishnum, JSONArray dishes, String ccfsID, double unit_peicai_price,
                                                      String isPrecoupon, String memo7) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("operatorID", SharedData.operatorId)
                    .put("dishguid", CommonTool.NewGuid())
                    .put("adddishguid", "")
                    .put("ifadddish", 0)
                    .put("isTaoCan", isTaoCanItem)
                    .put("ID", tc.Scomb_ID)
                    .put("name", tc.Scomb_Name)
                    .put("addTime", Utils.stringifyDate(Calendar.getInstance()))
                    .put("ccfsID", ccfsID)
                    .put("num", dishnum)
                    .put("price", sum(tc.Scomb_SalePrice, unit_peicai_price))
                    .put("Scomb_PriceChange", tc.Scomb_PriceChange)
                    .put("items", dishes)
                    .put("qitayaoqiu", "")
                    .put("kouweiid", "")
                    .put("kouweiname", "")
                    .put("dishtype", "\u5957\u9910")
                    .put("dishunit", "\u5957")
                    .put("numOK", true)
                    .put("waitername", Share.operatorName)
                    .put("zzkouweiid", "")
                    .put("zqitayaoqiu", "")
                    .put("IsPrecoupon", isPrecoupon)
                    .put("Memo7", memo7);
            // The log line reads tc.Scomb_Name, so a null tc fails here or earlier and is caught
            // below.
            Log.v("MenuViewAdapter", "creatPreCouponTaoCanItem Memo7=" + memo7 + " tc=" + tc.Scomb_Name);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jo;
    }

    /*
     * 菜谱页面 二级菜单（点菜列表）Adapter
     */

    /**
     * Builds an ad hoc set meal line with a fresh dishguid on every call and Scomb_PriceChange set
     * to 1. A JSONException is only printed, so the caller may get a partly filled object.
     */
    public static JSONObject creatLinshiTaoCanItem(String ptcid, String name, String id, double price, Boolean sfflag, double num
            ,JSONArray array,String flag)
    {
        JSONObject jItem = new JSONObject();
        try
        {
            jItem.put("operatorID",SharedData.operatorId)
                    .put("dishguid", CommonTool.NewGuid())                                   //菜的唯一码
                    .put("adddishguid", "")
                    .put("ifadddish", 0)
                    .put("isTaoCan", sfflag)
                    .put("ID", id)
                    .put("name", name)
                    .put("addTime", Utils.stringifyDate(Calendar.getInstance()))
                    .put("ccfsID",flag)
                    .put("num", num)
                    .put("price", price)
                    .put("Scomb_PriceChange",1)//是否修改了套餐价格
                    .put("items",array)
                    .put("qitayaoqiu","")
                    .put("kouweiid","")
                    .put("kouweiname","")
                    .put("dishtype","套餐")
                    .put("dishunit","套")
                    .put("waitername", Share.operatorName)
                    .put("numOK",true)
                    .put("zzkouweiid","")
                    .put("zqitayaoqiu","")
            ;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return jItem;
    }
    /**
     * Returns every set meal dish whose Scomb_ID equals ptcdid, in stored order, or an empty list
     * if none match. ptcdid must not be null.
     */
    public static ArrayList PerTaoDish(String ptcdid)   //获取套餐下菜
    {
        ArrayList tcdishs = new ArrayList();
        for (int i = 0; i < SharedData.taocandish.size(); i++)
        {
            com.pellatra.entity.TaoCanDish dish = SharedData.taocandish.get(i);

            Log.w("MenuViewAdapter", "PerTaoDish: " + dish.toString());
            if (ptcdid.equals(dish.Scomb_ID))
            {
                tcdishs.add(dish);
                Log.w("MenuViewAdapter", "PerTaoDish2: " + dish.toString());
            }
        }
        return tcdishs;
    }
    /**
     * Returns the given dish first, followed by one copy for each alternative dish listed under
     * its ScombXDish_ID. Each copy takes its name and ID from the menu dish, Memo_3 from the
     * alternative's Markup_price, and all group fields from the given dish.
     */
    public List showTcSelectDish(com.pellatra.entity.TaoCanDish dish){  //展开套餐中的套餐内二级子菜
        List list1 = new ArrayList();
        List list2 = new ArrayList();
       list2.add(dish);
        list1.add(dish);

        try
        {
            for (int i = 0; i < SharedData.selectDish.size(); i++) {
                TaoCanSelectDish scomdish = SharedData.selectDish.get(i);
                if(dish.ScombXDish_ID.equals(scomdish.ScombXDish_ID)){
                    for(int j  =0 ; j < SharedData.dishes.size();j++){
                        Dish menuDish = SharedData.dishes.get(j);
                        Log.w("tcdish", "showTcSelectDish: "+menuDish.toString() );
                        if(scomdish.StandByDish_ID.equals(menuDish.Dish_ID)){
                            com.pellatra.entity.TaoCanDish tcdh = new com.pellatra.entity.TaoCanDish();
                            Log.w("tcdish", "StandByDish_ID: "+scomdish.StandByDish_ID+" name:"+menuDish.Dish_Name );
                            tcdh.setCheck(false);
                            tcdh.setScombXDish_Dish_Name(menuDish.Dish_Name);
                            tcdh.setScombXDish_Dish_ID(menuDish.Dish_ID);
                            tcdh.setScombXDish_Dish_TZS(dish.ScombXDish_Dish_TZS);
                            tcdh.setScombXDish_Dish_Num(dish.ScombXDish_Dish_Num);
                            tcdh.setScombXDish_IfSelect(dish.ScombXDish_IfSelect);
                            tcdh.setScombXDish_ID(dish.ScombXDish_ID);
                            tcdh.setScomb_ID(dish.Scomb_ID);
                            tcdh.setMemo_1(dish.Memo_1);
                            tcdh.setMemo_2(dish.Memo_2);
                            tcdh.setMemo_3(scomdish.Markup_price);
                            tcdh.setScombXDish_ZuoFaName("");
                            tcdh.setScombXDish_ZuoFaID("");
                            list2.add(tcdh);
                            }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list2;
    }
    /**
     * Builds one JSON line per set meal dish. If a price fails to parse, the loop stops and the
     * lines built so far are returned.
     */
    public static  JSONArray TcDishitems(ArrayList<com.pellatra.entity.TaoCanDish> tcdish)
    {
        JSONArray items = new JSONArray();
        try
        {
            for(int j = 0;j < tcdish.size();j++)
            {
                com.pellatra.entity.TaoCanDish dish = tcdish.get(j);
                JSONObject item = new JSONObject();

                String pcname = "";
                int pcprice = 0;

                if(dish.Memo_3 != null)
                {
                    if(!dish.Memo_3.equals("")){
                    }
                }
                String nowtime = Utils.stringifyDate(Calendar.getInstance());
                String dishuid =CommonTool.NewGuid();
                String zuofaname ="";
                if(TextUtils.isEmpty(dish.ScombXDish_ZuoFaName)){
                    zuofaname = "";
                }else {
                    zuofaname =dish.ScombXDish_ZuoFaName;
                }
                item.put("operatorID", SharedData.operatorId)
                        .put("dishguid", dishuid)                                   //菜的唯一码
                        .put("adddishguid", "")
                        .put("ifadddish", 0)
                        .put("ccfsID","")
                        .put("name", dish.ScombXDish_Dish_Name)
                        .put("tzs",dish.ScombXDish_Dish_TZS)
                        .put("addTime", nowtime)
                        .put("ID", dish.ScombXDish_Dish_ID)
                        .put("kouweiid", "")                           //口味ID集，口味ID之间用","分隔
                        .put("zuofaid",dish.ScombXDish_ZuoFaID)
                        .put("zuofajiajia",0)
                        .put("zuofaname",zuofaname)
                        .put("kouweiname","")
                        .put("qitayaoqiu","")
                        .put("price", Double.parseDouble(dish.ScombXDish_Dish_Price))//点菜价格
                        .put("num", dish.ScombXDish_Dish_Num)
                        .put("ifselect",dish.ScombXDish_IfSelect)
                        .put("ScombXDish_ID",dish.ScombXDish_ID)
                        .put("dishunit","")
                        .put("pcname",pcname)
                        .put("pcmoney",pcprice)
                        .put("numOK",true)
                        .put("zzkouweiid","")
                        .put("memo",dish.Memo_1)
                        .put("zqitayaoqiu", "")
                        .put("color_num", dish.Memo_2);
                        // The item is added before the cooking-method loop changes it. The array
                        // holds the same object, so those later puts still appear in the result.
                        items.put(item);
                String zuofaid ="";
                String zuofaName ="";
                // Each matching cooking method appends its ID with a trailing comma, and
                // zuofajiajia is recomputed from the whole list every time, so the last match
                // decides it.
                for (int qw = 0; qw<  SharedData.tcdishzuofa.size();qw++){
                    TaoCanDishZuoFa tcdishzuofa = SharedData.tcdishzuofa.get(qw);
                    if(dish.Scomb_ID.equals(tcdishzuofa.Scomb_ID) && dish.ScombXDish_ID.equals(tcdishzuofa.ScombXDish_ID )){
                        zuofaid += (tcdishzuofa.ZF_ID+",");
                        item.put("zuofaid",zuofaid);
                        if (SharedData.getZuofa(tcdishzuofa.ZF_ID) != null) {
                            zuofaName += SharedData.getZuofa(tcdishzuofa.ZF_ID).ZF_Name + ",";
                            item.put("zuofaname",zuofaName);
                        }else {
                            item.put("zuofaname","");
                        }
                        item.put("zuofajiajia",AllZuofa.getAddPriceValue1(zuofaid,(dish.ScombXDish_Dish_Num),
                                Double.parseDouble(dish.ScombXDish_Dish_Price)) );
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Counts the quantity of this dish's order lines on this desk that have a limit and are still
     * priced away from OriginPrice. Once that count reaches the new item's maxCount, the item
     * reverts to OriginPrice. Example: with maxCount 2 and two discounted units already ordered,
     * the next one gets the original price.
     */
    private void checkIsXianDian(JSONObject jItem) {
        try {
            JSONArray jItems = new JSONArray();
            jItems = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
            int itemCount = 0;
            JSONObject jj;
            for (int j = 0; j < jItems.length(); j++) {
                Object json = jItems.get(j);
                if (json != null && json != JSONObject.NULL) {
                    jj = (JSONObject) json;
                    // A line without maxCount, price, OriginPrice or num throws JSONException,
                    // which ends the whole check and leaves the item unchanged.
                    if (jj.getInt("maxCount") > 0 && jj.getDouble("price") != jj.getDouble("OriginPrice") && jj.getString("ID").equals(jItem.getString("ID"))) {
                        itemCount += jj.getInt("num");
                    }
                }
            }
            // A maxCount of 0 means no limit. A negative maxCount always resets the price but
            // shows no toast.
            if (jItem.has("maxCount") && itemCount >= jItem.getInt("maxCount") && jItem.getInt("maxCount") != 0) {
                jItem.put("price", jItem.getDouble("OriginPrice"));
                if (jItem.getInt("maxCount") > 0) {
                    Toast.makeText(context, "已超过特价菜限点数量，当前菜品已恢复原价！", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void initListener()
    {
        BaseApplication.getInstance().setCodeListener(new ScanCodeListener()
        {
            @Override
            public void scanCode(String code)
            {
                if ((code != null) && (!code.isEmpty())) {
                    // Only 13-character codes go through weight-code parsing, and only when
                    // isOpenCZM is "1". All other codes go straight to the plain lookups below.
                    if ((code.length() == 13) && (isOpenCZM.equals("1"))) {//判断是开启计重扫码功能以及长度
                        try {
                            Map<String, String> parse = parseDynamicCode(CZParent, code);
                            // A missing F run makes get return null and equals throw, and the
                            // catch below then falls back to the plain lookups.
                            if (parse.get("F").equals(CZMIdentity)) {
                                String dishCode = parse.get("W");
                                String dishweight = parse.get("N");
                                // pow is 10 to the power CZJDNum, so with CZJDNum 3 the N segment
                                // "00150" becomes 0.15.
                                int pow = 1;
                                for (int i = 0; i < CZJDNum; i++) {
                                    pow = pow * 10;
                                }
                                double oldweight = divideWithPrecision(Double.parseDouble(dishweight), (double) pow);
                                Log.v("zzzczm", "oldweight=" + oldweight + " -------dishweight=" + dishweight);
                                Dish dishByCode = SharedData.getDishByCode(dishCode);
                                if (dishByCode == null) {
                                    dishByCode = SharedData.getDishByBarCode(dishCode);
                                }

                                if (dishByCode != null) {
                                    weightDishDianCai(dishByCode, oldweight, true);
                                    CommentEvent event = new CommentEvent("扫码点餐成功", 901);
                                    EventBus.getDefault().post(event);
                                } else {
                                    ToastUtils.show("未找到当前商品，请检查条码是否正确！");
                                }
                            } else {
                                ToastUtils.show("未找到当前商品，请检查条码是否正确！");
                            }
                            // After a successful parse the scan ends here, whether or not a dish
                            // was found. Only an exception reaches the plain lookups.
                            return;
                        } catch (Exception e) {
                            // 称重码解析失败时按普通条码继续查找
                            Log.v("zzzczm", "根据称重码获取菜品异常" + e.toString());
                        }
                    }
                            // The lookup order is dish code, then barcode, then dish ID. Set meals
                            // are looked up in the same order only when no dish matched.
                            Dish dish = SharedData.getDishByCode(code);
                            if (dish == null) {
                                //如果没扫到 就根据条码查找
                                dish = SharedData.getDishByBarCode(code);
                            }
                            if (dish == null) {
                                dish = SharedData.getDish(code);
                            }
                            if (dish != null) {
                                diancai(dish);
                                CommentEvent event = new CommentEvent("扫码点餐成功", 901);
                                EventBus.getDefault().post(event);
                            } else {
                                TaoCan taoCan = SharedData.getTaoCanByCode(code);
                                if (taoCan == null) {
                                    //如果没扫到 就根据条码查找
                                    taoCan = SharedData.getTaoCanByBarCode(code);
                                }
                                if (taoCan == null) {
                                    taoCan = SharedData.getTaoCan(code);
                                }
                                if (taoCan != null) {
                                    dianTaoCan(taoCan);
                                    //扫码点餐
                                    CommentEvent event = new CommentEvent("扫码点餐成功", 901);
                                    EventBus.getDefault().post(event);
                                } else {
                                    Toast.makeText(context, "没有找到相应菜品，请检查条码正确性！", Toast.LENGTH_SHORT).show();
                                }
                            }
                    }
                }
        });
        BaseApplication.getInstance().setAgentVoiceOrderListener(new AgentVoiceOrderListener()
        {
            @Override
            public void orderDish(AgentDish dish)
            {
                // Voice orders match by UID only, trying dishes first and then set meals.
                Dish dishByCode = SharedData.getDish(dish.getDishUID());
                if (dishByCode != null)
                {
                    voiceDianCai(dishByCode, (dish.getNum()));
                    CommentEvent event = new CommentEvent("语音点餐成功", 901);
                    EventBus.getDefault().post(event);
                }
                else
                {
                    TaoCan taoCanByCode = SharedData.getTaoCan(dish.getDishUID());
                    if (taoCanByCode != null)
                    {
                        voiceDianTaoCan(taoCanByCode,dish.getNum());
                        CommentEvent event = new CommentEvent("语音点餐成功", 901);
                        EventBus.getDefault().post(event);
                    }
                    else
                    {
                        Toast.makeText(context, "没有找到您说的相应菜品！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /**
     * Splits the 13-character template into runs of equal characters and cuts the scanned code at
     * the same positions, keyed by the run character. Example: template "FFWWWWWNNNNNC" with code
     * "2112345001507" gives F="21", W="12345", N="00150", C="7". Throws IllegalArgumentException
     * unless both strings are 13 long.
     */
    public static Map<String, String> parseDynamicCode(String staticCode, String dynamicCode) {
        // 验证码长度
        if (staticCode.length() != 13 || dynamicCode.length() != 13) {
            throw new IllegalArgumentException("必须为13位字符串");
        }

        // A character must form a single run. If it appears again later, put keeps its first place
        // in the order but replaces its start, so the cut positions no longer follow the template.
        Map<Character, Integer> indexMap = new LinkedHashMap<>(); // 保持插入顺序
        char currentChar = staticCode.charAt(0);
        int start = 0;

        // 遍历静态码，记录每个连续字符段的起始位置
        for (int i = 1; i <= staticCode.length(); i++) {
            if (i == staticCode.length() || staticCode.charAt(i) != currentChar) {
                indexMap.put(currentChar, start);
                if (i < staticCode.length()) {
                    currentChar = staticCode.charAt(i);
                    start = i;
                }
            }
        }

        Map<String, String> result = new HashMap<>();
        Character[] keys = indexMap.keySet().toArray(new Character[0]);

        // 根据索引截取动态码中的值
        for (int i = 0; i < keys.length; i++) {
            int startIndex = indexMap.get(keys[i]);
            // The last run extends to the end of the code, and every other run ends where the next
            // one starts.
            int endIndex = (i == keys.length - 1) ? dynamicCode.length() : indexMap.get(keys[i + 1]);
            String value = dynamicCode.substring(startIndex, endIndex);
            result.put(keys[i].toString(), value);
        }

        return result;
    }
    public  double multiplyWithPrecision(double value1, double value2) {
        // 将double转换为BigDecimal以避免精度丢失
        BigDecimal bd1 = new BigDecimal(Double.toString(value1));
        BigDecimal bd2 = new BigDecimal(Double.toString(value2));

        // 进行乘法运算
        BigDecimal result = bd1.multiply(bd2);

        // 设置小数点后保留CZJDNum位，并使用四舍五入模式
        result = result.setScale(CZJDNum, RoundingMode.HALF_UP);

        // 返回转换为double的结果
        return result.doubleValue();
    }
    public  double multiplyWithPrecisionBy2(double value1, double value2) {
        // 将double转换为BigDecimal以避免精度丢失
        BigDecimal bd1 = new BigDecimal(Double.toString(value1));
        BigDecimal bd2 = new BigDecimal(Double.toString(value2));

        // 进行乘法运算
        BigDecimal result = bd1.multiply(bd2);

        // 设置小数点后保留2位，并使用四舍五入模式
        result = result.setScale(2 , RoundingMode.HALF_UP);

        // 返回转换为double的结果
        return result.doubleValue();
    }
    public  double divideWithPrecision(double value1, double value2) {
        // 检查除数是否为零
        if (value2 == 0.0) {
            throw new ArithmeticException("除数不能为零");
        }

        // 将double转换为BigDecimal以避免精度丢失
        BigDecimal bd1 = new BigDecimal(Double.toString(value1));
        BigDecimal bd2 = new BigDecimal(Double.toString(value2));

        // 进行除法运算
        BigDecimal result = bd1.divide(bd2, CZJDNum, RoundingMode.HALF_UP);

        // 设置小数点后保留CZJDNum位，并使用四舍五入模式
        return result.doubleValue();
    }
    /**
     * Converts a weight read in CZUnitMOdel units into the unit s that the dish is sold by. An
     * unknown unit or model returns the weight unchanged. Example: 0.15 kg for a dish sold by 斤
     * gives 0.3, and 300 g for a dish sold by 两 gives 6.
     */
    private double calcWeightNum(String s, double oldweight) {
        //oldweight 计重码单位的数量 s菜品在设置的模式w
        double Dweight = oldweight;
        if (CZUnitMOdel.equals("千克")) {
            if (s.equals("千克") || s.equals("公斤") || s.equals("KG") || s.equals("kg")) { //千克 kg
                Dweight = oldweight;
            } else if (s.equals("克") || s.equals("g") || s.equals("G")) { //克

                // This branch multiplies directly, so unlike the others it is not rounded to
                // CZJDNum places.
                Dweight = oldweight * 1000;
            } else if (s.equals("斤")) { //斤

                Dweight = multiplyWithPrecision(oldweight,2);
            } else if (s.equals("两")) { //两
                Dweight = multiplyWithPrecision(oldweight,20);
            }
        }if (CZUnitMOdel.equals("克")){//如果菜品设置结果为克重
            if (s.equals("千克") || s.equals("公斤") || s.equals("KG") || s.equals("kg")) { //千克
                Dweight = divideWithPrecision(oldweight,1000);
            } else if (s.equals("克") || s.equals("g") || s.equals("G")) { //克
                Dweight = oldweight ;
            } else if (s.equals("斤")) { //斤
                // The result is rounded to CZJDNum places, so with CZJDNum 2 a 130 g reading
                // becomes 0.26 斤.
                double v1 = divideWithPrecision(oldweight, 500);
                Dweight = v1;
            } else if (s.equals("两")) { //两
                double v1 = divideWithPrecision(oldweight, 50);
                Dweight = v1;
            }
        }
        return Dweight;
    }

    /*
     * 菜单列表适配器
     */


    //上秤点菜
    public void weightDishDianCai(Dish dish, double wt) {
        // Computed once and held final so the spec dialog callback, which runs later, can use the
        // same weight as the direct path.
        final double weightNum = calcWeightNum(dish.getJD_NAME(), wt);
        Log.v("zzzczm", "计算后的重量weightNum = " + weightNum + "---dish.getJD_NAME()=" + dish.getJD_NAME());
        Log.w("MenuViewAdapter", "进入当前点菜步骤 " + "scan by weight");

        //已打对账单之后不可以再点菜
        isGuiGe = false;
        // Checked before any dialog opens. A table whose statement was printed, with the "printzd"
        // setting at "no", cannot take more dishes.
        if (AndroidUtils.getGlobalSetting(context, "printzd").equals("no") && MenuTabActivity.isprint) {
            CommonTool.showtoast(context, "已打对账单桌台不允许再点菜");
            return;
        }
        if (dish != null && dish.Dish_ID != null) {
            //查找有没有相同菜名的第一个选择规格的菜
            List<Dish> dishList = new ArrayList<>();
            // Only a dish with no SpecsDishUID collects specs. These are the entries in
            // filterDishess whose SpecsDishUID matches this Dish_ID, ignoring case.
            if (CommonTool.isNull(dish.SpecsDishUID))
                for (Dish dish1 : filterDishess) {
                    if (dish1.SpecsDishUID.equalsIgnoreCase(dish.Dish_ID)) {
                        //这里要做一个处理 如果集合里面没有数据 将第一条默认添加
                        if (dishList == null || dishList.isEmpty()) {
                            // Gson round-trip gives an independent copy, so appending the spec
                            // name below changes only the entry shown in the dialog, not the
                            // scanned dish.
                            Gson gson = new Gson();
                            String toJson = gson.toJson(dish);
                            Dish dish2 = gson.fromJson(toJson, Dish.class);
                            //如果是默认的 不是规格的菜 为空的时候不拼接规格名称
                            if (!CommonTool.isNull(dish.SpecsName))
                                dish2.Dish_Name += "(" + dish2.SpecsName + ")";
                            dishList.add(dish2);
                        }
                        dishList.add(dish1);
                        Log.w("MenuViewAdapter", "dishList" + dishList.size());
                    }
                }
            // With no specs found, control goes to the else branch, which applies the same rules
            // directly to the scanned dish.
            if (!CommonTool.isNull(dishList)) {
                // The dialog shows the order set by sortSpesc, not the order found in
                // filterDishess.
                sortSpesc(dishList);
                Logger.w("规格___" + dishList.toString());
                final ChooseSpescDialog chooseSpescDialog = new ChooseSpescDialog(context, dishList);

                chooseSpescDialog.showDialog();
                chooseSpescDialog.setSureListener(new ChooseSpescDialog.SureListener() {
                    @Override
                    public void onsure(Dish dish) {
                        try {
                            isGuiGe = true;
                            String calNumForUnitWeight = AndroidUtils.getGlobalSetting(context, "CalNumForUnitWeight", "0");
                            // Any value other than empty or "0" turns on unit weight handling. A
                            // dish measured in "根" with Dish_Weight 1 is then ordered at once and
                            // skips every dialog below.
                            if (calNumForUnitWeight != null && !TextUtils.isEmpty(calNumForUnitWeight) && !calNumForUnitWeight.equals("0")) {
                                //重量菜,包装成JsonObject
                                if (dish.JD_NAME.equals("根") && dish.Dish_Weight == 1) {
                                    JSONObject jsonclick = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", weightNum, 0f, 0.00d, "", "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                                    doDiancai(jsonclick, true);
                                    return;
                                }
                            }
                            Log.w("MenuViewAdapter", "dish_isper" + dish.toString());
                            // Order matters and the first match wins: customise, then garnish
                            // (MakeType 3 or 2), then cooking method (MakeType 1), then changeable
                            // price, then per person. The customise dialog is the only one opened
                            // without the weight.
                            if (dish.Dish_Customize == 1) {
                                CreatDialog(dish, "自定义菜品");
                                return;
                            }
                            if (dish.Dish_MakeType == 3 || dish.Dish_MakeType == 2) {
                                //配料菜
                                CreatDialog(dish, dish.Dish_Name + "(有配料)(" + dish.JD_NAME + ")", weightNum);
                                return;
                            }
                            if (dish.Dish_MakeType == 1) {
                                //做法菜
                                try {
                                    CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", weightNum);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MyLogger.showLogWithLineNum(3, e.toString());
                                }
                                return;
                            }
                            // A changeable price opens a dialog only when isChangePriceIsShowEdit
                            // is false. Otherwise the dish falls through to normal ordering.
                            if (dish.Dish_PriceChange == 1 && !isChangePriceIsShowEdit) {
                                //自定义时价
                                CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", weightNum);
                                return;
                            }
                            if (dish.Dish_IsPerPerson == 1) {
                                //自定义时价 人数
                                CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", weightNum);
                                return;
                            }
                            //普通菜
                            JSONObject jsonclick;
                            // With temporary prices on and a non-empty tmlc, a stored tmlc price
                            // for this dish is passed after the weight. A missing price passes 0f
                            // instead. With temporary prices off, the sale price comes from
                            // SharedData.tejiaprice.
                            if (SharedData.IfOpenTmprice.equals("yes")) {
                                if (!tmlc.equals("")) {
                                    if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                                        jsonclick = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", weightNum, usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice, 0.00d, "", "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                                        Log.w("MenuViewAdapter", "onClick_menu1: " + jsonclick);
                                    } else {
                                        jsonclick = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", weightNum, 0f, 0.00d, "", "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                                        Log.w("MenuViewAdapter", "onClick_menu2: " + jsonclick);
                                    }
                                } else {
                                    jsonclick = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", weightNum, 0f, 0.00d, "", "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                                    Log.w("MenuViewAdapter", "onClick_menu3: " + jsonclick);
                                }
                            } else {
                                jsonclick = createLocalOrderItem1(SharedData.operatorId, dish, SharedData.tejiaprice(dish, tmlc).Dish_SalePrice, dish.Dish_Name, "", "", weightNum, 0f, 0.00d, "", "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                                Log.w("MenuViewAdapter", "onClick_menu4: " + jsonclick);
                            }
                            doDiancai(jsonclick, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


            } else {
                // Same sequence as the dialog callback, applied to a dish that has no specs.
                String calNumForUnitWeight = AndroidUtils.getGlobalSetting(context, "CalNumForUnitWeight", "0");
                if (calNumForUnitWeight != null && !TextUtils.isEmpty(calNumForUnitWeight) && !calNumForUnitWeight.equals("0")) {
                    //重量菜,包装成JsonObject
                    if (dish.JD_NAME.equals("根") && dish.Dish_Weight == 1) {
                        JSONObject jsonclick = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", weightNum, 0f, 0.00d, "", "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                        doDiancai(jsonclick, true);
                        return;
                    }
                }
                Log.w("MenuViewAdapter", "dish_isper" + dish.toString());
                if (dish.Dish_Customize == 1) {
                    CreatDialog(dish, "自定义菜品");
                    return;
                }
                if (dish.Dish_MakeType == 3 || dish.Dish_MakeType == 2) {
                    //配料菜
                    CreatDialog(dish, dish.Dish_Name + "(有配料)(" + dish.JD_NAME + ")", weightNum);
                    return;
                }
                if (dish.Dish_MakeType == 1) {
                    //做法菜
                    try {
                        CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", weightNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLogger.showLogWithLineNum(3, e.toString());
                    }
                    return;
                }
                if (dish.Dish_PriceChange == 1 && !isChangePriceIsShowEdit) {
                    //自定义时价
                    CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", weightNum);
                    return;
                }
                if (dish.Dish_IsPerPerson == 1) {
                    //自定义时价 人数
                    CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", weightNum);
                    return;
                }
                //普通菜
                JSONObject jsonclick;
                if (SharedData.IfOpenTmprice.equals("yes")) {
                    if (!tmlc.equals("")) {
                        if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                            jsonclick = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", weightNum, usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice, 0.00d, "", "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                            Log.w("MenuViewAdapter", "onClick_menu1: " + jsonclick);
                        } else {
                            jsonclick = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", weightNum, 0f, 0.00d, "", "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                            Log.w("MenuViewAdapter", "onClick_menu2: " + jsonclick);
                        }
                    } else {
                        jsonclick = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", weightNum, 0f, 0.00d, "", "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                        Log.w("MenuViewAdapter", "onClick_menu3: " + jsonclick);
                    }
                } else {
                    jsonclick = createLocalOrderItem1(SharedData.operatorId, dish, SharedData.tejiaprice(dish, tmlc).Dish_SalePrice, dish.Dish_Name, "", "", weightNum, 0f, 0.00d, "", "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                    Log.w("MenuViewAdapter", "onClick_menu4: " + jsonclick);
                }
                doDiancai(jsonclick, true);
            }
        } else {
            Toast.makeText(context, "数据有误", Toast.LENGTH_LONG).show();
        }
    }

    //上秤点菜
    public void weightDishDianCai(Dish dish, double wt, boolean isItemConsumemoe) {
        final double weightNum = calcWeightNum(dish.getJD_NAME(), wt);
        Log.v("zzzczm", "计算后的重量weightNum = " + weightNum + "---dish.getJD_NAME()=" + dish.getJD_NAME());
        Log.w("MenuViewAdapter", "进入当前点菜步骤 " + "scan by weight");

        isGuiGe = false;
        if (AndroidUtils.getGlobalSetting(context, "printzd").equals("no") && MenuTabActivity.isprint) {
            CommonTool.showtoast(context, "已打对账单桌台不允许再点菜");
            return;
        }
        if (dish != null && dish.Dish_ID != null) {
            //查找有没有相同菜名的第一个选择规格的菜
            List<Dish> dishList = new ArrayList<>();
            if (CommonTool.isNull(dish.SpecsDishUID)) {
                for (Dish dish1 : filterDishess) {
                    if (dish1.SpecsDishUID.equalsIgnoreCase(dish.Dish_ID)) {
                        //这里要做一个处理 如果集合里面没有数据 将第一条默认添加
                        if (dishList == null || dishList.isEmpty()) {
                            Gson gson = new Gson();
                            String toJson = gson.toJson(dish);
                            Dish dish2 = gson.fromJson(toJson, Dish.class);
                            //如果是默认的 不是规格的菜 为空的时候不拼接规格名称
                            if (!CommonTool.isNull(dish.SpecsName))
                                dish2.Dish_Name += "(" + dish2.SpecsName + ")";
                            dishList.add(dish2);
                        }
                        dishList.add(dish1);
                        Log.w("MenuViewAdapter", "dishList" + dishList.size());
                    }
                }
            }

            // Price-change, garnish, cooking method, per-person and temporary price rules are not
            // applied on this path.
            JSONObject jsonclick = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", weightNum, 0f, 0.00d, "", "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
            doDiancaiByCZM(jsonclick, true, 1);

        } else {
            Toast.makeText(context, "数据有误", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only when the item was added to the order for MenuTabActivity.deskId. On
     * failure it shows a toast and leaves the total and search box untouched.
     */
    private boolean doDiancaiByCZM(JSONObject jsonclick, boolean isItemConsumemoe, int itemStatus) {

        Logger.w("doDiancai:" + isGuiGe);
        // Runs before the item is added, so whatever it changes in jsonclick is what gets saved.
        checkIsXianDian(jsonclick);
        if (localOrder.addJsonOrderItem(MenuTabActivity.deskId, jsonclick, isItemConsumemoe, true)) {
            // Posted only after a successful add, with code 901.
            EventBus.getDefault().post(new CommentEvent("扫码点餐成功", 901));
            CommonTool.showtoast(context, "点菜成功");
            if (isGuiGe) {
                isGuiGe = false;
            }
            // Total is recalculated only after the item is stored.
            TotalPrice();
            //选中搜索内容, 并按输入方式显示或隐藏软键盘
            if (!txtSearchKey.getText().toString().trim().equals("")) {
                // Selecting the whole search text lets the next typed key replace it instead of
                // appending.
                txtSearchKey.selectAll();
                // A new Timer per successful order. The keyboard change runs 200 ms later on the
                // Timer's own thread, not the UI thread.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        InputMethodManager inputMethodManager = (InputMethodManager) txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // A null InputStyle always hides the keyboard. It is forced open only when
                        // InputStyle is "number" or the global Input_Style setting is "xitong".
                        if (SharedData.InputStyle != null) {
                            if (!SharedData.InputStyle.equals("number") && !AndroidUtils.getGlobalSetting(context, "Input_Style").equals("xitong")) {
                                inputMethodManager.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                            } else {
                                inputMethodManager.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);
                            }
                        } else {
                            inputMethodManager.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                        }
                    }
                }, 200);
            }
        } else {
            CommonTool.showtoast(context, "保存失败");

            return false;
        }
        return true;
    }

    /**
     * Builds and shows the setting dialog for one dish. Every per-dialog field is reset first, so
     * choices from an earlier dialog never carry into this order line.
     */
    void CreatDialog(final Dish dish, String diandishunit, final double WeightQuantity) {

        PcList = new ArrayList<PcDish>();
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
        dishunit = "";
        Numokstatus = true;

        // A fresh GUID per dialog ties this line to the add-on dishes saved with it (SelectPcDish
        // and SavePcDish use the same DishGuid).
        DishGuid = CommonTool.NewGuid();
        AddDishGuid = "";
        AddPlMoney = 0;
        IfAddDish = 0;
        final LayoutInflater inflater = LayoutInflater.from(context);
        try {
            // Marks every Kouwei option with state 1 before the dialog opens. Any failure here,
            // including a null Kouwei, is only logged, and the dialog still opens.
            for (int A = 0; A < Kouwei.length(); A++) {
                ((JSONObject) Kouwei.get(A)).put("state", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        View layout = inflater.inflate(R.layout.diancai_setting,
                null);

        final TextView tvDialogTitle = (TextView) layout.findViewById(R.id.tv_dialog_title);
        final TextView tvChangeUnit = (TextView) layout.findViewById(R.id.tv_change_unit);

        TextView textViewzhongliang = (TextView) layout.findViewById(R.id.textViewzhongliang);

        ImageView jia = (ImageView) layout.findViewById(R.id.jia);
        ImageView jian = (ImageView) layout.findViewById(R.id.jian);
        ImageView jianum = (ImageView) layout.findViewById(R.id.jianum);
        ImageView jiannum = (ImageView) layout.findViewById(R.id.jiannum);

        final EditText edit_name = (EditText) layout.findViewById(R.id.edit_name);
        final EditText edit_kouwei = (EditText) layout.findViewById(R.id.edit_kouwei);
        final EditText edit_zuofa = (EditText) layout.findViewById(R.id.edit_zuofa);
        final EditText edit_number = (EditText) layout.findViewById(R.id.os_et_zhongliang);
        final EditText edit_money = (EditText) layout.findViewById(R.id.os_et_price);
        final EditText edit_tzs = (EditText) layout.findViewById(R.id.os_et_tzs);
        final EditText edit_other = (EditText) layout.findViewById(R.id.os_et_other);
        final EditText edit_jiajia = (EditText) layout.findViewById(R.id.os_et_zfjiajia);

        final LinearLayout linertzs = (LinearLayout) layout.findViewById(R.id.linertzs);
        final LinearLayout linername = (LinearLayout) layout.findViewById(R.id.linername);
        final LinearLayout linerzuofajiajia = (LinearLayout) layout.findViewById(R.id.linerzuofajiajia);
        final CheckBox checkBoxnumOK = (CheckBox) layout.findViewById(R.id.checknumOK);
        final LinearLayout linernumOK = (LinearLayout) layout.findViewById(R.id.linernumOK);

        final LinearLayout linerunit = (LinearLayout) layout.findViewById(R.id.linerunit);
        final EditText edit_unit = (EditText) layout.findViewById(R.id.edit_unit);
        final EditText edit_peiliao = (EditText) layout.findViewById(R.id.edit_peiliao);
        initDishSettingTabs(layout, edit_zuofa, edit_kouwei, edit_peiliao);
        initDishSettingInlineOptions(layout, dish, edit_zuofa, edit_kouwei, edit_peiliao, edit_jiajia, edit_money, edit_number, null);



        //过滤备注信息
        edit_other.setFilters(CustomRegexFilter.getFiltersForOther("[a-zA-Z0-9_\\u4e00-\\u9fa5,\uff0c]+"));

        //单位
        edit_unit.setText(dish.JD_NAME);
        dishunit = dish.JD_NAME;
        linerunit.setVisibility(View.GONE);


        if (dish.Dish_Customize == 1) {
            edit_name.setText(dish.Dish_Name);
            linertzs.setVisibility(View.VISIBLE);
            updateDishSettingWeightLabel(textViewzhongliang, "重量/数量");
            edit_money.setEnabled(true);
        } else {
            linername.setVisibility(View.GONE);
            edit_number.requestFocus();
            edit_number.setFocusable(true);
            edit_number.setFocusableInTouchMode(true);


        }

        // WeightQuantity is a double, so the field shows a decimal form such as "1.0".
        edit_number.setText(WeightQuantity + "");

        // In add/subtract order mode, a dish's start count replaces the passed quantity as the
        // starting value.
        if (dish.startCount > 0 && isJiaJianOrderModel) {
            edit_number.setText(dish.startCount + "");
        }


        edit_number.requestFocus();
        edit_number.setFocusable(true);
        edit_number.setFocusableInTouchMode(true);
        edit_number.selectAll();


        // Price source. With IfOpenTmprice "yes", a tmlc price row for this dish wins over the
        // sale price. An empty tmlc, or no row, falls back to Dish_SalePrice. Otherwise the price
        // comes from SharedData.tejiaprice.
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

        Logger.w("可变价：" + dish.Dish_SalePrice);
        // Only dishes with Dish_PriceChange == 1, or customized dishes as above, get an editable
        // price.
        if (dish.Dish_PriceChange == 1) {
            edit_money.setEnabled(true);
            edit_money.requestFocus();
            edit_money.setFocusable(true);
            edit_money.setFocusableInTouchMode(true);

        }

        // Both branches set tzs to "0", so the Double.parseDouble of edit_tzs on confirm always
        // has a number to read unless the user clears it.
        if (dish.Dish_Weight == 1) {
            linertzs.setVisibility(View.VISIBLE);
            edit_tzs.setText("0");
            updateDishSettingWeightLabel(textViewzhongliang, "重量");
            linernumOK.setVisibility(View.VISIBLE);
            Numokstatus = true;
            checkBoxnumOK.setChecked(true);
            if (dish.Dish_PriceChange == 1) {
                edit_money.setEnabled(true);
                edit_money.requestFocus();
            edit_money.setFocusable(true);
            edit_money.setFocusableInTouchMode(true);
            }


        } else {
            edit_tzs.setText("0");
            Numokstatus = true;
        }

        final Spinner os_sp_dengjiao = (Spinner) layout.findViewById(R.id.os_sp_dengjiao);

        // initDesc must be assigned before this method runs. It binds the spinner and supplies its
        // initial selection.
        SimpleDialog.CustomDialogInit desc = initDesc;
        desc.init(layout, R.id.os_sp_dengjiao);

        SimpleSpinner simpleSpinnerchadan = new SimpleSpinner(os_sp_dengjiao);
        simpleSpinnerchadan.setSelection(desc.setValue());


        initDishSettingCcfsOptions(layout);
        // Numokstatus mirrors the checkbox and is passed unchanged into the saved order item.
        checkBoxnumOK.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    Numokstatus = true;
                } else {
                    Numokstatus = false;
                }
            }
        });
        // Decrease quantity. The step is 0.5 for half-portion dishes (isHalf "1") and 1 otherwise.
        // An empty field counts as 0.
        jiannum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double num = 0;
                if (dish.isHalf.equals("1")) {
                    num = 0.5;
                } else {
                    num = 1;
                }
                if (Utils.isEmpty(edit_number.getText().toString())) {
                    edit_number.setText("0");
                }
                Double a = Double.parseDouble(edit_number.getText().toString());
                //起点份数判断
                if (dish.getStartCount() > 0 && dish.getStartCount() == a && Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isJiaJianOrderModel", Boolean.valueOf(false)))) {
                    edit_number.setText(dish.getStartCount() + "");
                    Toast.makeText(context, "当前菜品" + dish.getStartCount() + "份起点", Toast.LENGTH_SHORT).show();

                    return;
                }
                // The floor is one step. At or below it the value is reset to the step: 0.5 stays
                // 0.5 for a half-portion dish, and 0.8 becomes 1 for a whole-portion dish.
                if (a <= num) {
                    if (dish.isHalf.equals("1")) {
                        edit_number.setText("0.5");
                        CommonTool.showtoast(context, "不能再减了,最少要点半份");

                    } else {
                        edit_number.setText("1");
                        CommonTool.showtoast(context, "不能再减了,最少要点一份");
                    }
                } else {
                    double num1 = 0;
                    if (dish.isHalf.equals("1")) {
                        num1 = 0.5;
                    } else {
                        num1 = 1;
                    }
                    // Example: 2.5 with half portions becomes 2.0, then it is formatted by
                    // CommonTool.getFormat.
                    a = a - num1;
                    edit_number.setText(CommonTool.getFormat(a));
                }

            }
        });
        // Increase quantity. An empty field is first set to 1, so this click yields 2 (or 1.5 for
        // half portions).
        jianum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isEmpty(edit_number.getText().toString())) {
                    edit_number.setText("1");
                }
                Double a = Double.parseDouble(edit_number.getText().toString());
                //沽清菜品数量判断
                if (SharedData.gqdish != null) {
                    // Sold-out check. It stops the increase only when the current quantity equals
                    // the remaining DishGQ_DishNum for this dish. A malformed entry is logged and
                    // skipped.
                    for (int i = 0; i < SharedData.gqdish.length(); i++) {
                        try {
                            JSONObject gqObj = (JSONObject) SharedData.gqdish.get(i);
                            if (dish.Dish_ID.equals(gqObj.getString("DishGQ_Dish_ID"))
                                    && a.doubleValue() == gqObj.getDouble("DishGQ_DishNum")) {
                                CommonTool.showtoast(context, "已到最大可选的数量");
                                return;
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                //限购菜品判断
                int dishnum = 0;
                // Counts units of this dish already in this desk's cart that have a purchase limit
                // and are not at OriginPrice. getInt truncates "price" before the comparison.
                try {
                    JSONArray jdiandishdate = new JSONArray();
                    jdiandishdate = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                    for (int i = 0; i < jdiandishdate.length(); i++) {
                        Object item = jdiandishdate.get(i);
                        if (item != null && item != JSONObject.NULL) {
                            JSONObject itemObj = (JSONObject) item;
                            if ((itemObj.getInt("maxCount") > 0) && (itemObj.getInt("price") != dish.OriginPrice) && itemObj.getString("ID").equals(dish.Dish_ID)) {
                                dishnum += itemObj.getInt("num");
                            }
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                // The limit applies only while the entered price still equals the sale price.
                // Example: MaxCount 3, 2 limited units in cart, quantity 1: 1 + 2 >= 3, so the
                // increase is refused.
                if (dish.MaxCount > 0 && (a + dishnum) >= dish.MaxCount && dish.Dish_SalePrice == Double.parseDouble(edit_money.getText().toString())) {
                    Toast.makeText(context, "当前特价菜品已到最大限点数量", Toast.LENGTH_SHORT).show();

                    return;
                }
                if (dish.isHalf.equals("1")) {
                    a = a + 0.5;
                } else {

                    a = a + 1;
                }
                edit_number.setText(CommonTool.getFormat(a));
            }
        });

        // Adjusts the whole-number tzs count. An empty field shows a message and is left
        // unchanged.
        jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (edit_tzs.getText().toString().equals("")) {
                    CommonTool.showtoast(context, "不允许为空");
                } else {
                    int num = Integer.parseInt(edit_tzs.getText().toString());
                    num = num + 1;
                    edit_tzs.setText(num + "");

                }
            }
        });
        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (edit_tzs.getText().toString().equals("")) {
                    CommonTool.showtoast(context, "不允许为空");
                } else {
                    int num = Integer.parseInt(edit_tzs.getText().toString());
                    // The tzs count never goes below 0.
                    if (num > 0) {
                        num = num - 1;
                        edit_tzs.setText(num + "");
                    } else {
                        CommonTool.showtoast(context, "条只数为0");
                    }

                }
            }
        });

        // Focus on the method field opens the method picker instead of a keyboard. InitZf gets the
        // current quantity and price so it can compute the surcharge. An unparsable quantity or
        // price only shows a message.
        edit_zuofa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit_zuofa.setInputType(InputType.TYPE_NULL);//不自动弹出编辑键盘
                    CommonTool.HideKeyboard(v);
                    try {
                        double Weight = Double.parseDouble(edit_number.getText().toString());
                        double muprice = Double.parseDouble(edit_money.getText().toString());
                        new InitZf(dish, Weight, muprice, edit_zuofa, edit_jiajia).execute();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        CommonTool.showtoast(context, "数量或则重量不能为空");
                    }


                }
            }
        });


        //选择口味
        edit_kouwei.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit_kouwei.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    FileArrayKouwei = new JSONArray();
                    // This assignment shares the Kouwei array rather than copying it.
                    FileArrayKouwei = Kouwei;
                    CreatKouWeiDialog(dish, edit_kouwei, edit_money);
                }
            }
        });

        edit_peiliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                edit_peiliao.setInputType(InputType.TYPE_NULL);
                CommonTool.HideKeyboard(v);
                SelectPcDish(true, edit_peiliao, edit_name, edit_money, dish, DishGuid);
            }
        });


        // Returning true consumes the touch. Focus, select-all and opening the keyboard are all
        // done here instead of by the default handling.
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
        // Recomputes the method surcharge whenever the quantity changes, but only once at least
        // one method is chosen.
        edit_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (MultiChoiceId.size() != 0) {
                        double num = Double.parseDouble(s.toString());
                        double muprice = Double.parseDouble(edit_money.getText().toString());
                        Iterator<String> j3 = MultiChoiceId.iterator();
                        String Gjids = "";
                        while (j3.hasNext()) {
                            String j4 = j3.next();
                            // Ids are joined with a trailing comma, e.g. ids A and B give "A,B,".
                            Gjids += j4 + ",";
                        }
                        double getprice = AllZuofa.getAddPriceValue(FileArrayZuofa, Gjids, num, muprice);
                        edit_jiajia.setText(getprice + "");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The unit name is derived once from diandishunit and the unit shown when the dialog
        // opens. It is passed to the unit entry binding below.
        final String strReturnedUnitName = stripDishSettingUnitSuffix(diandishunit, edit_unit.getText().toString());

        bindDishSettingUnitEntry(
                tvDialogTitle,
                tvChangeUnit,
                edit_unit,
                edit_money,
                edit_name,
                dish,
                strReturnedUnitName);

        builder.setView(layout);
        builder.setCancelable(true);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {

                            //批量保存加料
                            SavePcDish();

                            String DishZuofa = edit_zuofa.getText().toString();
                            String other = edit_other.getText().toString();
                            String dishName = dish.Dish_Customize == 1 ? edit_name.getText().toString() : dish.Dish_Name;
                            Double price = Double.parseDouble(edit_money.getText().toString());
                            double tzs = Double.parseDouble(edit_tzs.getText().toString());
                            double jdnum1 = Double.parseDouble(edit_number.getText().toString());
                            // Same count of limited cart units as in the increase handler. It is
                            // recomputed here because the cart may have changed while the dialog
                            // was open.
                            int dishnum = 0;
                            try {
                                JSONArray jdiandishdate = new JSONArray();
                                jdiandishdate = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                                for (int i = 0; i < jdiandishdate.length(); i++) {
                                    Object item = jdiandishdate.get(i);
                                    if (item != null && item != JSONObject.NULL) {
                                        JSONObject itemObj = (JSONObject) item;
                                        if ((itemObj.getInt("maxCount") > 0) && (itemObj.getInt("price") != dish.OriginPrice) && itemObj.getString("ID").equals(dish.Dish_ID)) {
                                            dishnum += itemObj.getInt("num");
                                        }
                                    }
                                }
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                            // Clamping keeps MaxCount - dishnum from going negative.
                            if (dishnum > dish.MaxCount) {
                                dishnum = dish.MaxCount;
                            }
                            // At the sale price, the quantity is cut to what remains under the
                            // limit, with a minimum of 1. Example: MaxCount 3, 1 in cart, 5
                            // entered gives 2. With 3 in cart the remainder is 0, so 1 is used.
                            if (dish.MaxCount > 0) {
                                if ((dishnum + jdnum1) >= dish.MaxCount && dish.Dish_SalePrice == Double.parseDouble(edit_money.getText().toString())) {
                                    jdnum1 = dish.MaxCount - dishnum;
                                    if (jdnum1 == 0) {
                                        jdnum1 = 1;
                                    }
                                    Toast.makeText(context, "当前特价菜品最多限点" + dish.MaxCount + "份", Toast.LENGTH_SHORT).show();

                                }
                            }
                            double num1 = 0;

                            // An empty surcharge field counts as 0.
                            if (!edit_jiajia.getText().toString().equals("")) {
                                num1 = Double.parseDouble(edit_jiajia.getText().toString());
                            }

                            String kouwei = "";
                            kouwei = edit_kouwei.getText().toString();
                            String beizhu = "";
                            beizhu = (String) new SimpleSpinner(os_sp_dengjiao).getSelectedSpinnerKey();
                            int a = 0;
                            JSONObject localjson = null;

                            // All four calls differ only in the eighth argument. It is the tmlc
                            // dish price when a row exists and the price is not editable, otherwise 0.
                            if (SharedData.IfOpenTmprice.equals("yes")) {
                                if (tmlc.equals("")) {
                                    localjson = createLocalOrderItem1(SharedData.operatorId,
                                            dish,
                                            price,
                                            dishName,
                                            staticzfid,
                                            statickouweiid,
                                            jdnum1,
                                            0,
                                            num1,
                                            namezuofa,
                                            namekouwei,
                                            beizhu,
                                            a != 0,
                                            tzs,
                                            other,
                                            ifallzuofa,
                                            Numokstatus,
                                            dishunit,
                                            DishGuid,
                                            AddDishGuid,
                                            IfAddDish,
                                            edit_peiliao.getText().toString(),
                                            AddPlMoney, "", "");
                                } else {
                                    if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                                        localjson = createLocalOrderItem1(SharedData.operatorId,
                                                dish,
                                                price,
                                                dishName,
                                                staticzfid,
                                                statickouweiid,
                                                jdnum1,
                                                dish.Dish_PriceChange == 1 ? 0 : usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice,
                                                num1,
                                                namezuofa,
                                                namekouwei,
                                                beizhu,
                                                a != 0,
                                                tzs,
                                                other,
                                                ifallzuofa,
                                                Numokstatus,
                                                dishunit,
                                                DishGuid,
                                                AddDishGuid,
                                                IfAddDish,
                                                edit_peiliao.getText().toString(),
                                                AddPlMoney, "", "");
                                    } else {
                                        localjson = createLocalOrderItem1(SharedData.operatorId,
                                                dish,
                                                price,
                                                dishName,
                                                staticzfid,
                                                statickouweiid,
                                                jdnum1,
                                                0,
                                                num1,
                                                namezuofa,
                                                namekouwei,
                                                beizhu,
                                                a != 0,
                                                tzs,
                                                other,
                                                ifallzuofa,
                                                Numokstatus,
                                                dishunit,
                                                DishGuid,
                                                AddDishGuid,
                                                IfAddDish,
                                                edit_peiliao.getText().toString(),
                                                AddPlMoney, "", "");
                                    }
                                }
                            } else {
                                localjson = createLocalOrderItem1(SharedData.operatorId,
                                        dish,
                                        price,
                                        dishName,
                                        staticzfid,
                                        statickouweiid,
                                        jdnum1,
                                        0,
                                        num1,
                                        namezuofa,
                                        namekouwei,
                                        beizhu,
                                        a != 0,
                                        tzs,
                                        other,
                                        ifallzuofa,
                                        Numokstatus,
                                        dishunit,
                                        DishGuid,
                                        AddDishGuid,
                                        IfAddDish,
                                        edit_peiliao.getText().toString(),
                                        AddPlMoney, "", "");
                            }
                            byte customize = dish.Dish_Customize;
                            doDiancai(localjson, true);
                            InputTools.HideKeyboard(edit_number);
                        } catch (Exception ex) {
                            CommonTool.showtoast(context, "保存失败,请确定是否有非法字符"
                                    + ex.toString());
                        }

                    }
                });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InputTools.HideKeyboard(edit_number);
            }
        });

        // Kept in a field so the footer and focus helpers below can reach the shown dialog.
        customDialog = builder.create();
        customDialog.show();
        // This runs after show(), once the dialog window exists.
        configureDishSettingDialogWindow(customDialog);
        bindDishSettingFooter(layout, customDialog, "加入购物车");
        prepareDishSettingNumberFocus(customDialog, edit_number, linertzs, dish.getDish_IsPerPerson() == 1);
        prepareDishSettingNumberFocus(customDialog, edit_number, linertzs, dish.getDish_IsPerPerson() == 1);

    }

	/*
	 * 加载菜品的主界面适配类
	 * 
	 */

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are not stable when the list changes.
		return position;
	}

	class UpdateZuoFa extends AsyncTask<String, String, String> {

		private EditText edit_zuofa;
		private EditText edit_jiajia;
		private Dish dish;
		private double num;
		private double price;
		private boolean isallzuofa;
		private boolean ishaszuofa = false;
		private Dialog pdlg;
		private String[] zuofalist;

		public UpdateZuoFa(Dish dish, boolean isallzuofa, EditText edit_zuofa,
				EditText edtx_jiajia, double num, double price, String[] zuofalist) {
			this.dish = dish;
			this.isallzuofa = isallzuofa;
			this.edit_jiajia = edtx_jiajia;
			this.edit_zuofa = edit_zuofa;
			this.num = num;
			this.price = price;
			this.zuofalist = zuofalist;
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				// Reloading and preselecting happen only while no method is selected, so reopening
				// the dialog with a selection keeps the earlier ZF and its states.
				if (MultiChoiceId.size() == 0) {
					ZF = new JSONArray();
					JSONArray jsonArray = new JSONArray();
					jsonArray = dishzuofa(dish);
					if (isallzuofa) {
						ZF = getAllZuofa(jsonArray);
					} else {
						// A dish with no methods of its own falls back to the full list, and
						// ishaszuofa stays false so the dialog knows the list is not
						// dish-specific.
						if (jsonArray.length() == 0) {
							ZF = getAllZuofa(jsonArray);
							ishaszuofa = false;
						} else {
							ZF = jsonArray;
							ishaszuofa = true;
						}
					}
					for (int i = 0; i < ZF.length(); i++) {
						JSONObject jsonObject = (JSONObject) ZF.get(i);
						for (int j = 0; j < zuofalist.length; j++) {
							if (jsonObject.getString("ZF_ID").equals(
									zuofalist[j])) {
								MultiChoiceId
										.add(jsonObject.getString("ZF_ID"));
								MultiChoiceName.add(jsonObject
										.getString("ZF_Name"));
								// State "0" marks a method already chosen for this dish; the
								// matching id and name are also appended to the selection lists.
								jsonObject.put("state", "0");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The loading dialog is closed before the method dialog opens, so the two are never
			// shown together.
			pdlg.dismiss();

			iseditzuofa = true;
			FileArrayZuofa = new JSONArray();
			// FileArrayZuofa shares ZF's objects, so state changes made through the filtered list
			// also show up in ZF.
			FileArrayZuofa = ZF;

			LongCreatZuofaDialog(ishaszuofa, dish, edit_zuofa, edit_jiajia,
					num, price);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdlg = CreatDialog.createLoadingDialog(context, "加载做法中······");
			pdlg.show();
		}

	}

	class WatcherKouwei implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			FileArrayKouwei = new JSONArray();
			Pattern pt;
			try {
				pt = Pattern.compile(s.toString(), Pattern.CASE_INSENSITIVE);
			} catch (PatternSyntaxException e) {
				pt = Pattern.compile(Pattern.quote(s.toString()), Pattern.CASE_INSENSITIVE);
			}

			try {
				for (int i = 0; i < Kouwei.length(); i++) {

					JSONObject job = (JSONObject) Kouwei.get(i);
					Logger.w("WatcherKouwei:"+job.toString());
					String quickcode = "";
					String Name = "";
					// A missing code or name counts as empty text, so the entry can still match on
					// the other field.
					if (job.has("kw_code")) {
						quickcode = job.getString("kw_code");
					}
					if (job.has("kw_name")) {
						Name = job.getString("kw_name");
					}
					// Code and name are joined before matching. For example, code "ab" and name
					// "cd" give "abcd", so typing "bc" matches across the join.
					Matcher m = pt.matcher(quickcode + Name);
					if (m.find()) {
						FileArrayKouwei.put(job);
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			KouweiAdapter kouweiAdapter = new KouweiAdapter(context,
					FileArrayKouwei);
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

	// 搜索框的动态搜索监听器
	class Watcher implements TextWatcher {
		/**
		 * This filters the array given when the watcher was built, not the current ZF.
		 */
		JSONArray ArrayZf;

		public Watcher(JSONArray arrayZf) {
			super();
			ArrayZf = arrayZf;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			FileArrayZuofa = new JSONArray();
			// The typed text is compiled as a case-insensitive regular expression, so regex
			// characters keep their special meaning. An empty box matches every entry.
			Pattern pt;
			try {
				pt = Pattern.compile(s.toString(), Pattern.CASE_INSENSITIVE);
			} catch (PatternSyntaxException e) {
				pt = Pattern.compile(Pattern.quote(s.toString()), Pattern.CASE_INSENSITIVE);
			}
			JSONArray jsonArray = new JSONArray();
			jsonArray = ArrayZf;
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject job = (JSONObject) jsonArray.get(i);
					// Unlike the taste filter, both fields are required here. A missing one throws
					// and ends the scan, and only the entries matched so far are shown.
					Matcher m = pt.matcher(job.getString("quickcode")
							+ job.getString("ZF_Name"));
					if (m.find()) {
						FileArrayZuofa.put(job);
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			ZuofaAdapter zuoFaAdapter = new ZuofaAdapter(context,
					FileArrayZuofa);

			list_zuofa.setAdapter(zuoFaAdapter);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

	// 单位选择
	class GetUnit extends AsyncTask<String, String, String> {

		private EditText unit;
		private EditText price;
		private Dish dish;
		private Object op;
		private List<Base_DishUnit> DishUnits = new ArrayList<Base_DishUnit>();
		private Dialog pdlg;
		/**
		 * This may be null when the three-argument constructor is used.
		 */
		private Runnable afterSelect;	//选择后，显示做法的方法
		
		/**
		 * The address is built from SharedData when the task is created, so later ip or port
		 * changes need a new task.
		 */
		public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":"
				+ SharedData.port + "/webserver/WebService/BaseService.asmx";

		public GetUnit(EditText unit, EditText price, Dish dish,Runnable afterSelect) {
			this.dish = dish;
			this.unit = unit;
			this.price = price;
			this.afterSelect = afterSelect;
		}
		public GetUnit(EditText unit, EditText price, Dish dish) {
			this(unit, price, dish, null);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				op=WebServiceTool
						.callWebservice(
								WEB_SERVICE_BASE,
								"ListTMLCDishUnit",
								new String[] { "cp_id", "dish_id",
										"tmlc_id" },
								Constants.BIZ_CAIPU_ID, dish.Dish_ID, tmlc);
		    // If the call throws, op stays null and the user sees the server error. If only the
		    // conversion fails, the user sees "no other units" instead.
		    if (op != null) {
			DishUnits = WebServiceTool.toObjectList(op,
					Base_DishUnit.class);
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
			unit.clearFocus();
			if (op == null) {
				CommonTool.showtoast(context, "服务器访问异常");
				return;
			}
			if (DishUnits.size() == 0) {
				CommonTool.showtoast(context, "没有其他单位");
			} else {
				CreateUnitDialog(dish, unit, price, DishUnits,afterSelect);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdlg = CreatDialog.createLoadingDialog(context, "获取单位信息中······");
			pdlg.show();
		}

	}

	// 未更改菜品之前，用于本身做法的获取
	class InitZf extends AsyncTask<String, String, String> {

		private Dialog pdlg;
		private Dish dish;
		private double num;
		private double price;
		private EditText editzf;
		private EditText editjiajia;
		private boolean ishaszuofa = false;

		public InitZf(Dish dish, double num, double price, EditText editzf,
				EditText editjiajia) {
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

				if (MultiChoiceId.size() == 0) {
					ZF = new JSONArray();
					JSONArray jsonArray = new JSONArray();
					jsonArray = dishzuofa(dish);
					if (jsonArray.length() != 0) {
						ZF = jsonArray;
						ishaszuofa = true;
					} else {
						ZF = Zuofa;
					}
					for (int i = 0; i < ZF.length(); i++) {
						JSONObject jsonObject = (JSONObject) ZF.get(i);
						// Every entry is reset to state "1". When ZF falls back to Zuofa, these
						// writes go into Zuofa's own objects, since no copy is made.
						jsonObject.put("state", "1");
					}
				}
				FileArrayZuofa = new JSONArray();
				FileArrayZuofa = ZF;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pdlg.dismiss();
			CreatZuofaDialog(dish, editzf, editjiajia, num, price, ishaszuofa);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdlg = CreatDialog.createLoadingDialog(context, "加载做法中······");
			pdlg.show();
		}

	}

	class TaocanClick implements View.OnClickListener {
		View view;
		Button btnorder;

		public TaocanClick(View v, Button btnorder) {
			this.view = v;
			this.btnorder = btnorder;
		}

		@Override
		public void onClick(final View v) {
			// 如果设置止点菜步骤，已点对账了，就不给加菜
			Log.w("MenuViewAdapter", "是否进入当前套餐点菜步骤");
			if (AndroidUtils.getGlobalSetting(context, "printzd")
					.equals("no") && MenuTabActivity.isprint) {
				CommonTool.showtoast(context, "已打对账单桌台不允许再点菜");
				return;
			}
			final TaoCan dish = (TaoCan) v.getTag();
			if (dish != null && dish.Scomb_ID != null) {
				// The button label doubles as the ordered state. "取消" means the package is already
				// ordered, so a click removes it.
				if (btnorder.getText().toString().equals("取消")) {
					Delete(dish, btnorder, view);
				} else {
				   new NewDianTaoCanDialog(context, dish, new NewDianTaoCanDialog.OnConfirmListener() {
					   @Override
					   public void onConfirm(JSONObject dish) {
						   doDiancai(dish, view, btnorder, false);
					   }
				   }).show();
				}
			} else {
				Toast.makeText(context, "数据有误", Toast.LENGTH_LONG).show();
			}

		}

	}

    /**
     * 点菜,点规格
     */
    class OnClick implements View.OnClickListener {
        View view;
        Button btnorder;
        Dish dish;

        /**
         * view and btnOrder are handed on to CreatDialog, doDiancai and DeleteDish along with the
         * dish.
         */
        public OnClick(View view, Button btnOrder, Dish dish) {
            this.view = view;
            this.btnorder = btnOrder;
            this.dish = dish;
        }

        @Override
        public void onClick(View v) {
            Log.w("MenuViewAdapter", "是否进入当前点菜步骤");
            // Reset on every click. It becomes true only once a variant is confirmed in the spec
            // dialog.
            isGuiGe = false;
            // When the "printzd" setting is "no", a table whose statement has been printed takes
            // no more dishes. The click ends here with a toast.
            if(AndroidUtils.getGlobalSetting(context,"printzd").equals("no")){
                if(MenuTabActivity.isprint){
                    CommonTool.showtoast(context,"已打对账单桌台不允许再点菜");
                    return;
                }
            }
            // A missing dish or Dish_ID only shows a toast. Nothing is ordered or removed.
            if (dish == null || dish.Dish_ID == null) {
                Toast.makeText(context, "数据有误", Toast.LENGTH_LONG).show();
            } else {
                List<Dish> dishList = new ArrayList();
                // Only a dish without SpecsDishUID can own spec variants. The loop gathers every
                // dish in filterDishess whose SpecsDishUID equals this Dish_ID, ignoring case. A
                // dish that is itself a variant leaves dishList empty and is ordered directly.
                if (CommonTool.isNull(dish.SpecsDishUID)) {
                    boolean isAddDish = true;//为第一次添加
                    for (Dish d : filterDishess) {
                        if (d.SpecsDishUID.equalsIgnoreCase(dish.Dish_ID)) {
                            // On the first match, a Gson round-trip copy of the parent goes in
                            // ahead of the variants, so the list reads [parent, variant,
                            // variant...]. The spec name is appended to the copy's Dish_Name,
                            // which leaves the shown dish's name as it was. With no match nothing
                            // is added, not even the parent.
                            if (isAddDish) {
                                Gson gson = new Gson();
                                String temDish = gson.toJson(dish);//复制当前菜品
                                Dish dish1 = gson.fromJson(temDish, Dish.class);
                                if (!CommonTool.isNull(dish.SpecsName)) {
                                    dish1.Dish_Name += "(" + dish1.SpecsName + ")";
                                }
                                dishList.add(dish1);
                                isAddDish = false;
                            }

                            dishList.add(d);
                            Log.w("MenuViewAdapter", "dishList" + dishList.size());
                        }
                    }
                }

                // dishList has entries only when variants were found. In that case the choice goes
                // through the spec dialog and the steps below run for the chosen variant.
                // Otherwise the click either cancels this row's dish or orders it.
                if (!CommonTool.isNull(dishList)) {
                    Logger.w("规格___" + dishList.toString());
                    sortSpesc(dishList);
                    ChooseSpescDialog dialog = new ChooseSpescDialog(context, dishList);
                    dialog.showDialog();
                    dialog.setSureListener(new ChooseSpescDialog.SureListener() {
                        @Override
                        public void onsure(Dish dish) {

                            // Any exception while handling the chosen variant is only printed. The
                            // selection is dropped and the user gets no message.
                            try {
                                isGuiGe = true;

                                // A weighed dish sold by "根" asks for a piece count when
                                // CalNumForUnitWeight is anything but "0". calcount then takes the
                                // quantity place that the plain branch fills with 1.
                                String calweight = AndroidUtils.getGlobalSetting(context, "CalNumForUnitWeight", "0");
                                if (calweight != null && !TextUtils.isEmpty(calweight)
                                        && !calweight.equals("0") && dish.JD_NAME.equals("根") && dish.Dish_Weight == 1) {
                                    CwDialog dialog = new CwDialog((Activity) context, dish.Dish_Name, calweight);
                                    dialog.showDialog();
                                    dialog.setSureListener(new CwDialog.SureListener() {

                                        @Override
                                        public void onsure(int calcount) {

                                            JSONObject dishinfo = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", calcount, 0f
                                                    , 0d, "", "", "", false, 0d, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "",0,"",0.000,"","");
                                            boolean isCustomDish = dish.Dish_Customize == 1;
                                            doDiancai(dishinfo, view, btnorder, isCustomDish);
                                        }
                                    });
                                } else {
                                    Log.w("MenuViewAdapter", "dish_isper" + dish.toString());
                                    // In the new ordering mode, NewOrderDishDialog builds the item
                                    // itself. It hands the item to the doDiancai overload that
                                    // takes no row view or button.
                                    if (isNewOrderModel && isEnterNewDianCaiDialog(dish)) {
                                        new NewOrderDishDialog(context, dish, new NewOrderDishDialog.CreateItemListener() {
                                            @Override
                                            public void createItem(JSONObject item) {
                                                doDiancai(item, false);
                                            }
                                        }).showDialog();

                                    } else {
                                        // These checks run in this order and the first match wins:
                                        // custom, with ingredients (make type 2 or 3), make type 1
                                        // or weighed, changeable price while
                                        // isChangePriceIsShowEdit is false, then per person. Each
                                        // opens CreatDialog for more input. Only a dish matching
                                        // none of them is ordered at once.
                                        if (dish.Dish_Customize == 1) {
                                            CreatDialog(dish, "自定义菜品", view, btnorder);
                                        } else if (dish.Dish_MakeType == 3 || dish.Dish_MakeType == 2) {
                                            CreatDialog(dish, dish.Dish_Name
                                                            + "(有配料)"
                                                            + "(" + dish.JD_NAME + ")",
                                                    view, btnorder);
                                        } else if (dish.Dish_MakeType == 1 || dish.Dish_Weight == 1) {

                                            // A failure inside CreatDialog is logged and
                                            // swallowed, so the dish is simply not ordered.
                                            try {
                                                CreatDialog(dish, dish.Dish_Name
                                                                + "(" + dish.JD_NAME + ")",
                                                        view, btnorder);

                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                                MyLogger.showLogWithLineNum(Log.DEBUG, e1.toString());
                                            }


                                        } else if (dish.Dish_PriceChange == 1 && isChangePriceIsShowEdit == false) {
                                            CreatDialog(dish, dish.Dish_Name
                                                            + "(" + dish.JD_NAME + ")",
                                                    view, btnorder);
                                        } else if (dish.Dish_IsPerPerson == 1) {
                                            CreatDialog(dish, dish.Dish_Name
                                                            + "(" + dish.JD_NAME + ")",
                                                    view, btnorder);
                                        } else {
                                            JSONObject dishinfo;
                                            // With IfOpenTmprice set to "yes", the
                                            // TMLCDish_DishPrice for tmlc fills the slot after the
                                            // quantity when a row exists for this dish. An empty
                                            // tmlc or a missing row puts 0 there instead.
                                            // Otherwise the sale price comes from
                                            // SharedData.tejiaprice for tmlc.
                                            if (SharedData.IfOpenTmprice.equals("yes")) {

                                                if (!tmlc.equals("")) {
                                                    if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                                                        dishinfo = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1, usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice
                                                                , 0d, "", "", "", false, 0d, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "",0,"",0.000,"","");
                                                        Log.w("MenuViewAdapter", "onClick_menu1: " + dishinfo);
                                                    } else {
                                                        dishinfo = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1, 0f
                                                                , 0d, "", "", "", false, 0d, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "",0,"",0.000,"","");
                                                        Log.w("MenuViewAdapter", "onClick_menu2: " + dishinfo);
                                                    }
                                                } else {
                                                    dishinfo = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1, 0f
                                                            , 0d, "", "", "", false, 0d, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "",0,"",0.000,"","");
                                                    Log.w("MenuViewAdapter", "onClick_menu3: " + dishinfo);
                                                }

                                            } else {
                                                dishinfo = createLocalOrderItem1(SharedData.operatorId, dish, SharedData.tejiaprice(dish, tmlc).Dish_SalePrice, dish.Dish_Name, "", "", 1, 0f
                                                        , 0d, "", "", "", false, 0d, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "",0,"",0.000,"","");
                                                Log.w("MenuViewAdapter", "onClick_menu4: " + dishinfo);
                                            }
                                            boolean isCustomDish = dish.Dish_Customize == 1;
                                            doDiancai(dishinfo, view, btnorder, isCustomDish);
                                        }
                                    }

                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } else if (btnorder.getText().equals("取消")) {
                    Logger.w("btnorder,取消" + dish.Dish_Name);
                    DeleteDish(dish, btnorder, view);
                } else {
                    // This path reads the Dish from the clicked view's tag, not the dish passed to
                    // the constructor.
                    Dish dish_ = (Dish) v.getTag();
                    String calweight = AndroidUtils.getGlobalSetting(context, "CalNumForUnitWeight", "0");
                    if (calweight != null && !TextUtils.isEmpty(calweight)
                            && !calweight.equals("0") && dish_.JD_NAME.equals("根") && dish_.Dish_Weight == 1) {
                        CwDialog dialog = new CwDialog((Activity) context, dish_.Dish_Name, calweight);
                        dialog.showDialog();
                        dialog.setSureListener(new CwDialog.SureListener() {

                            @Override
                            public void onsure(int calcount) {
                                JSONObject dishinfo = createLocalOrderItem1(SharedData.operatorId, dish_, dish_.Dish_SalePrice, dish_.Dish_Name, "", "", calcount, 0f
                                        , 0d, "", "", "", false, 0d, "", "", true, dish_.JD_NAME, CommonTool.NewGuid(), "",0,"",0.000,"","");
                                boolean isCustomDish = dish_.Dish_Customize == 1;
                                doDiancai(dishinfo, view, btnorder, isCustomDish);


                            }
                        });
                    } else {
                        Log.w("MenuViewAdapter", "dish_isper" + dish_.toString());
                        if (isNewOrderModel && isEnterNewDianCaiDialog(dish_)) {
                            new NewOrderDishDialog(context, dish_, new NewOrderDishDialog.CreateItemListener() {
                                @Override
                                public void createItem(JSONObject item) {
                                    doDiancai(item, false);
                                }
                            }).showDialog();

                        } else {
                            if (dish_.Dish_Customize == 1) {
                                CreatDialog(dish_, "自定义菜品", view, btnorder);
                            } else if (dish_.Dish_MakeType == 3 || dish_.Dish_MakeType == 2) {
                                CreatDialog(dish_, dish_.Dish_Name
                                                + "(有配料)"
                                                + "(" + dish_.JD_NAME + ")",
                                        view, btnorder);
                            } else if (dish_.Dish_MakeType == 1 || dish_.Dish_Weight == 1) {

                                try {
                                    CreatDialog(dish_, dish_.Dish_Name
                                                    + "(" + dish_.JD_NAME + ")",
                                            view, btnorder);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MyLogger.showLogWithLineNum(Log.DEBUG, e.toString());
                                }

                            } else if (dish_.Dish_PriceChange == 1 && isChangePriceIsShowEdit == false) {
                                CreatDialog(dish_, dish_.Dish_Name
                                                + "(" + dish_.JD_NAME + ")",
                                        view, btnorder);
                            } else if (dish_.Dish_IsPerPerson == 1) {
                                CreatDialog(dish_, dish_.Dish_Name
                                                + "(" + dish_.JD_NAME + ")",
                                        view, btnorder);
                            } else {
                                JSONObject dishinfo;
                                if (SharedData.IfOpenTmprice.equals("yes")) {

                                    if (!tmlc.equals("")) {
                                        if (usedatabase.gettmlcprice(tmlc, dish_.Dish_ID) != null) {
                                            dishinfo = createLocalOrderItem1(SharedData.operatorId, dish_, dish_.Dish_SalePrice, dish_.Dish_Name, "", "", 1, usedatabase.gettmlcprice(tmlc, dish_.Dish_ID).TMLCDish_DishPrice
                                                    , 0d, "", "", "", false, 0d, "", "", true, dish_.JD_NAME, CommonTool.NewGuid(), "",0,"",0.000,"","");
                                            Log.w("MenuViewAdapter", "onClick_menu1: " + dishinfo);
                                        } else {
                                            dishinfo = createLocalOrderItem1(SharedData.operatorId, dish_, dish_.Dish_SalePrice, dish_.Dish_Name, "", "", 1, 0f
                                                    , 0d, "", "", "", false, 0d, "", "", true, dish_.JD_NAME, CommonTool.NewGuid(), "",0,"",0.000,"","");
                                            Log.w("MenuViewAdapter", "onClick_menu2: " + dishinfo);
                                        }
                                    } else {
                                        dishinfo = createLocalOrderItem1(SharedData.operatorId, dish_, dish_.Dish_SalePrice, dish_.Dish_Name, "", "", 1, 0f
                                                , 0d, "", "", "", false, 0d, "", "", true, dish_.JD_NAME, CommonTool.NewGuid(), "",0,"",0.000,"","");
                                        Log.w("MenuViewAdapter", "onClick_menu3: " + dishinfo);
                                    }

                                } else {
                                    double currentt = 1;
                                    if (isJiaJianOrderModel && dish_.isHalf.equals("1")) {
                                        //如果是加减单 并且半份标识为1 默认点半份
                                        currentt = 0.5;
                                    }
                                    dishinfo = createLocalOrderItem1(SharedData.operatorId, dish_, SharedData.tejiaprice(dish_, tmlc).Dish_SalePrice, dish_.Dish_Name, "", "", currentt, 0f
                                            , 0d, "", "", "", false, 0d, "", "", true, dish_.JD_NAME, CommonTool.NewGuid(), "",0,"",0.000,"","");
                                    Log.w("MenuViewAdapter", "onClick_menu4: " + dishinfo);
                                }
                                boolean isCustomDish = dish_.Dish_Customize == 1;
                                doDiancai(dishinfo, view, btnorder, isCustomDish);
                            }

                        }
                    }
                }

            }
        }
    }
}

