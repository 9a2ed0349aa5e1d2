/*
 * Backs the list of dishes already on one desk's order. It merges unsent local items from data
 * with sent items from SharedData.sddish, draws each row with its price, quantity, gift, return
 * and strike-off markers, and starts the edit, delete, move, return, gift, hurry, start and
 * strike-off actions from row taps. initdata fills orderedDishes and filterDishes, which getCount,
 * getItem and getView read; filter narrows filterDishes, and getView re-sorts it on every call.
 * Unsent items are changed in local storage through localOrder and then callback refreshes the
 * host, while sent items go to the server through the AsyncTask inner classes or MyHttpUtil and
 * then callback1 refreshes it. The dish edit dialog shares its selection state with its option
 * pickers through MultiChoiceId/Name, KouweiId/Name, PcList, AddPlMoney and the
 * iseditzuofa/iseditpeiliao flags, so CreatDiaolg resets them before any picker runs.
 */
package com.pellatra.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import com.orhanobut.logger.Logger;
import com.pellatra.R;
import com.pellatra.adapters.ChooseZuoFaTypeAdapter;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Callback;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.andex.view.SimpleSpinner;
import com.pellatra.base.BaseApplication;
import com.pellatra.dialog.CancelZengSongDialog;
import com.pellatra.dialog.CwDialog;
import com.pellatra.dialog.DishOperationSheetDialog;
import com.pellatra.dialog.HuaDanDialog;
import com.pellatra.dialog.PeiCaiDialog;
import com.pellatra.dialog.ZengSongInuptNumDialog;
import com.pellatra.entity.BaseUnit;
import com.pellatra.entity.BaseZuoFaType;
import com.pellatra.entity.Base_DishUnit;
import com.pellatra.entity.ChuCaiFangShi;
import com.pellatra.entity.Dish;
import com.pellatra.entity.Dish_Table;
import com.pellatra.entity.KouWei;
import com.pellatra.entity.PreThridCouponInfo;
import com.pellatra.entity.PreThridCouponInfo_Table;
import com.pellatra.entity.Tdzs;
import com.pellatra.entity.ZuoFa;
import com.pellatra.events.CommentEvent;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.jiesuan.OtherEvent_Result_Listeners;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.InputTools;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.model.PeiCaiRelateModel;
import com.pellatra.model.PeiCaiRelateModel_Table;
import com.pellatra.model.YdSetModel;
import com.pellatra.model.YdSetModel_Table;
import com.pellatra.netorderserver.NetOrderSignalRServer;
import com.pellatra.newentity.MyOrderInfo;
import com.pellatra.newentity.MyOrderZhuoTaiDish;
import com.pellatra.print.DanJu.CuiCaiDanJu;
import com.pellatra.print.DanJu.QiCaiDanJu;
import com.pellatra.print.DanJu.YiCaiDanJu;
import com.pellatra.print.PrinterFactory;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.signalr.SignalResultBack;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.SharedPreferencesUtil;
import com.pellatra.utils.ToastUtils;
import com.pellatra.utils.textFilter.CustomRegexFilter;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseViewAdapter, which supplies the context and mLayoutInflater used throughout this
 * class; getItemId returns the position itself, so item ids are not stable across filtering or
 * re-sorting.
 */
public class OdViewAdapter extends BaseViewAdapter {
    /**
     * Twelve option chips per page; the shorter bindOptionSearch overload passes the same count as
     * a literal, so changing one does not change the other.
     */
    private static final int OPTION_PAGER_PAGE_SIZE = 12;
    /**
     * Static: shared by every instance of this adapter and kept until it is cleared elsewhere.
     */
    //多选：选中的ID
    public static List<String> MulSelectID = new ArrayList<>();
    /**
     * Every row the adapter can show: unsent local items taken from data, plus, when deskStatus is
     * 3, top-level sent items taken from SharedData.sddish. filter starts from this array each
     * time it runs.
     */
    private JSONArray orderedDishes = new JSONArray();
    /**
     * Rows currently shown. It is the same array as orderedDishes after initdata or an empty
     * filter key, a filtered copy after filter, and a sorted copy once getView has run, so
     * positions follow the sorted order.
     */
    private JSONArray filterDishes = new JSONArray();
    /**
     * Sent entries that are not top-level sent dishes, that is anything without dishstatus "1" or
     * with a non-empty orderscombdetailid; initdata hands them to AlltcDishs.
     */
    private JSONArray taocanDishs = new JSONArray();
    /**
     * Set-meal sub-items passed as the "tcdishs" extra to SongDanTcDish when a sent set meal is
     * expanded or struck off.
     */
    private JSONArray AlltcDishs = new JSONArray();
    /**
     * Top-level sent dishes that are not side items. Its length becomes YiDianCai.SongdanNum, and
     * the move dialog lists these entries as further dishes to move.
     */
    private JSONArray SongdaDishArray = new JSONArray();

    // deskId:
    private String deskId, deskName, DishGuid, tmlc;
    /**
     * Only the value 3 makes initdata read sent dishes from SharedData.sddish; other values show
     * local unsent items alone.
     */
    private int deskStatus;
    Use we = new Use();
    /**
     * Loading dialog shared by the AsyncTask inner classes: each onPreExecute assigns and shows a
     * new one and each onPostExecute dismisses whatever the field holds at that moment.
     */
    Dialog pDialog;
    /**
     * Holds the desk, dish and unit picker dialogs so their item and button handlers can dismiss
     * them; each picker assigns it just before showing.
     */
    AlertDialog customDialog;
    String dishId;
    private EditText zuotai, serch_zuofa, serch_kouwei, serchdish, serchdesk, editdish, editdishnum;
    private ListView list_kouwei;
    private GridView list_zuofa;
    private GridView listdesk;
    private GridView listdish;
    private RecyclerView rl_zuofaType;
    private PeiCaiAdapter pcadapter;
    private List<PcDish> PcList;
    /**
     * Return reasons taken from SharedData.tdzs; dilog turns the tapped index back into a reason
     * string by indexing this list, so it must be built in the same order as the dialog items.
     */
    private ArrayList<String> name = new ArrayList<>();
    private ArrayList<String> caozuo = new ArrayList<>();
    /**
     * The name and id lists are deduplicated separately. Two ids that share a name keep a single
     * name, so the two lists are not index-aligned.
     */
    //做法名称
    private ArrayList<String> MultiChoiceName = new ArrayList<>();
    //做法的ID
    private ArrayList<String> MultiChoiceId = new ArrayList<>();
    private ArrayList<String> KouweiName = new ArrayList<>();
    private ArrayList<String> KouweiId = new ArrayList<>();
    private ArrayList<Double> PriceZuofa = new ArrayList<>();
    /**
     * Action labels for the operation sheet of the tapped row. DilogCaozuo maps the chosen label
     * to an E_Menu_Item constant by name, so every label must equal one of those constant names.
     */
    private ArrayList<String> MenuArray = new ArrayList<>();
    /**
     * DishUnitArray, DishNumArray, DishnameArray and DishidArray are parallel lists describing the
     * dishes picked for a move; CreatDialog seeds them with one dish and ToastYc adds or removes
     * one slot from all four at the same index.
     */
    ArrayList<String> DishUnitArray = new ArrayList<>();
    // FileArrayZuofa:
    private JSONArray FileArrayKouwei, FileArrayZuofa, AllZuofaArray;
    ArrayList<Double> DishNumArray = new ArrayList<>();
    private ArrayList<String> DishnameArray = new ArrayList<>();
    private ArrayList<String> DishidArray = new ArrayList<>();
    /**
     * Raw rows handed to the constructor; initdata reads only those without dishstatus and with
     * ifadddish other than 1.
     */
    public JSONArray data = new JSONArray();
    private JSONArray FilteArray = new JSONArray();
    /**
     * Method rows prepared by UpdateZuoFa in the background and copied into FileArrayZuofa when it
     * finishes.
     */
    private JSONArray ZF = new JSONArray();
    //所有口味类型
    private JSONArray Kouwei = new JSONArray();
    private JSONArray FilteDishArray = new JSONArray();
    /**
     * Every method from SharedData.allZuofa, built once by the constructor through dishzuofa().
     */
    private JSONArray Zuofa = new JSONArray();
    // pricezuofa:
    double dishPrice = 0, pricezuofa = 0, dealPrice = 0, dishnum = 0, addvalue = 0, zuofaprice = 0, total = 0,
            dealmarkup_price = 0, num = 0;
    boolean isHuaDan = false;
    // item: 退菜或赠送的原因
    // item: 退菜原因
    // item:
    String item = "", zuofaid = "";
    /**
     * Side-dish money for the row being drawn; getView resets it to 0 before reading it for a sent
     * dish.
     */
    double pcmoney = 0;
    // Ycid, ztid, targetZtName: 退菜原因
    String namekouwei = "", namezuofa = "", namezuofaid = "", AddPriceTypeID = "", chucaifangshi = "", zhengzhuochucai = "",
            txt_markup_price = "", Ycname = "", Ycid, ztid = "", targetZtName = "";
    /* 是否采用所有做法 */
    String ifallzuofa = "";
    /**
     * Local storage of unsent order items, keyed by desk id; all edits, deletes and side-dish
     * writes go through it.
     */
    private LocalOrder localOrder;
    private SimpleDialog sdlg;
    /**
     * Whether the entered quantity is final; false marks an approximate weight and is saved as
     * numOK, which getView shows with a prefix.
     */
    Boolean Numokstatus = true;
    /**
     * callback refreshes the host after local edits; callback1 refreshes it after server actions
     * on sent dishes.
     */
    private Callback  callback;
    private Callback  callback1;
    private EditText txtSearchKey;
    /**
     * Comma-joined guids of the side dishes chosen in the edit dialog, saved as adddishguid on the
     * main item.
     */
    private String AddDishGuid = "";
    private int IfAddDish = 0;

    /**
     * Total money of the chosen side dishes, price times quantity summed; SavePcDish or
     * syncPeicaiSelection computes it before the save handler stores it as pcmoney.
     */
    private double AddPlMoney = 0;
    List<Pcenity> list = new ArrayList<>();
    /**
     * iseditzuofa and iseditpeiliao record whether the method or side-dish choice was touched in
     * the current edit dialog; when false, saving keeps the item's stored methods and side dishes.
     */
    private boolean iseditzuofa = false;
    private boolean iseditpeiliao = false;
    /**
     * Name of the dish last acted on; QiCai and CuiCai put it on their local printouts.
     */
    public String DishName = "";
    /**
     * showBaseZuoFaTypeList holds the method types that own at least one method and backs the type
     * tabs; tempBaseZuoFaTypeList is the default type plus every stored type before that check.
     */
    private List<BaseZuoFaType> showBaseZuoFaTypeList = new ArrayList<>();
    private List<BaseZuoFaType> tempBaseZuoFaTypeList = new ArrayList<>();

    public OdViewAdapter(Context context, String deskId, String deskName,
                         JSONArray arrayList, Use we, int deskStatus, EditText txtSearchKey, Callback callback, Callback callback1, String tmlc) {
        // Kouwei and Zuofa are built from SharedData before initdata runs, so the taste and method
        // pickers have their arrays even before any row is drawn.
        super(context);
        this.callback = callback;
        this.callback1 = callback1;
        this.txtSearchKey = txtSearchKey;
        this.deskId = deskId;
        this.deskName = deskName;
        this.we = we;
        this.deskStatus = deskStatus;
        this.tmlc = tmlc;
        this.data = arrayList;
        localOrder = new LocalOrder(context);
        sdlg = new SimpleDialog(context);
        Kouwei = dishkouwei();
        Zuofa = dishzuofa();
        // The static list may have been set to null elsewhere; recreating it keeps getView's size
        // check and the checkbox handlers from failing.
        if (MulSelectID == null) {
            MulSelectID = new ArrayList<>();
        }
        initdata();
    }

    /**
     * Rebuilds the row arrays from data and SharedData.sddish, then asks the server for the desk's
     * dishes to add send times and coupon marks. The local part finishes synchronously, while the
     * server part edits rows later on the UI thread and calls notifyDataSetChanged.
     */
    public void initdata() {
        orderedDishes = new JSONArray();
        SongdaDishArray = new JSONArray();
        filterDishes = new JSONArray();
        taocanDishs = new JSONArray();
        try {
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = (JSONObject) data.get(i);
                // Keeps only unsent items that are not side items (ifadddish 1 marks a side item
                // tied to a main dish through adddishguid). A row without ifadddish makes getInt
                // throw, which ends the scan through the catch below.
                if (!jsonObject.has("dishstatus") && jsonObject.getInt("ifadddish") != 1) {
                    orderedDishes.put(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (deskStatus == 3 && SharedData.sddish != null) {
            try {
                for (int i = 0; i < SharedData.sddish.length(); i++) {
                    JSONObject jsonObject = (JSONObject) SharedData.sddish.get(i);
                    // A top-level sent dish has dishstatus "1" and an empty orderscombdetailid;
                    // everything else goes to taocanDishs. A top-level entry whose ifadddish is 1
                    // or missing lands in neither array.
                    if (jsonObject.has("dishstatus") && jsonObject.getString("dishstatus").equals("1") && jsonObject.getString("orderscombdetailid").equals("")) {
                        if (jsonObject.has("ifadddish") && jsonObject.getInt("ifadddish") != 1) {
                            orderedDishes.put(jsonObject);
                            SongdaDishArray.put(jsonObject);
                        }
                    } else {
                        taocanDishs.put(jsonObject);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // SongdanNum is a static counter the rest of the program reads as the number of sent
        // dishes on the desk.
        YiDianCai.SongdanNum = 0;
        YiDianCai.SongdanNum = SongdaDishArray.length();
        // filterDishes is the same array object as orderedDishes here, so until filter runs both
        // names share one array.
        filterDishes = orderedDishes;
        AlltcDishs = taocanDishs;

        MyHttpUtil httpUtil = new MyHttpUtil(context);
        httpUtil.getJsZhuoTaiInfo(deskId, new RequestFlagListener() {
            @Override
            public void backResult(final String result, int requestFlag) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            MyOrderInfo orderInfo = (MyOrderInfo) RemoteTool.toObject(jsonObject.getJSONObject("orderInfo"), MyOrderInfo.class, false);
                            List<MyOrderZhuoTaiDish> orderDishList = new ArrayList<MyOrderZhuoTaiDish>();
                            orderDishList = RemoteTool.toObjectList(jsonObject.getJSONArray("orderDishList").toString(), MyOrderZhuoTaiDish.class, false);
                            for (int i = 0; i < orderDishList.size(); i++) {
                                Log.v("zzgetJsZhuoTaiInfo", orderDishList.get(i).toString());
                                MyOrderZhuoTaiDish orderZhuoTaiDish = orderDishList.get(i);
                                // Matches each returned dish to a row by orderztdishid equal to
                                // its UID; only rows that already carry shangcaishijian are
                                // touched.
                                for (int j = 0; j < filterDishes.length(); j++) {
                                    JSONObject jsonObject1 = (JSONObject) filterDishes.get(j);
                                    if (jsonObject1.has("shangcaishijian")) {
                                        if (jsonObject1.getString("orderztdishid").equals(orderZhuoTaiDish.getUID())) {
                                            // Prefixes the HH:mm:ss send time unless it is already
                                            // in the text, so repeated refreshes add it once.
                                            // Example: "12" becomes "18:42:05   12".
                                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                                            String createtime = sdf.format(orderZhuoTaiDish.getSongDanTime());
                                            if (!jsonObject1.getString("shangcaishijian").contains(createtime)) {
                                                jsonObject1.put("shangcaishijian", createtime + "   " + jsonObject1.getString("shangcaishijian"));
                                            }

                                            // A non-empty Memo7 makes getView draw a coupon badge
                                            // after the dish name.
                                            if (orderZhuoTaiDish.getMemo7() != null && !orderZhuoTaiDish.getMemo7().isEmpty()) {
                                                jsonObject1.put("Memo7", orderZhuoTaiDish.getMemo7());
                                            }

                                        }
                                    }

                                }
                            }

                            notifyDataSetChanged();
                        } catch (Exception e) {
                            // Any parse failure logs and leaves the rows as they were; the local
                            // list is still shown.
                            Log.v("zzzzzz", "getJsZhuoTaiInfo error = " + e.toString());
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getCount() {
        return filterDishes.length();

    }

    /**
     * Returns null instead of throwing when the position is beyond filterDishes.
     */
    @Override
    public Object getItem(int position) {
        try {
            return filterDishes.get(position);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Narrows the shown rows to those matching key; it does not notify, so callers must call
     * notifyDataSetChanged afterwards. An empty key restores the orderedDishes array itself.
     */
    public void filter(String key) {
        if ("".equals(key)) {
            filterDishes = orderedDishes;
        } else {
            // In "number" input mode the key is a code prefix (1); otherwise it is a
            // case-insensitive regular expression searched in quick code and name (2).
            int i = SharedData.InputStyle.equals("number") ? 1 : 2;
            filterDishes = new JSONArray();
            for (int j = 0; j < orderedDishes.length(); j++) {
                try {
                    JSONObject jsonObject = (JSONObject) orderedDishes.get(j);
                    // Set meals are added before the key is checked, so they stay visible for any
                    // key, and one that also matches below is added a second time.
                    if (jsonObject.has("isTaoCan") && jsonObject.getBoolean("isTaoCan") == true) {
                        filterDishes.put(jsonObject);
                    }
                    if (jsonObject.has("IfScomb") && jsonObject.getString("IfScomb").equals("1")) {
                        filterDishes.put(jsonObject);
                    }
                    if (i == 1) {
                        // Sent rows carry the dish id under dishID, unsent ones under ID; both are
                        // resolved to a Dish to read its code.
                        if (jsonObject.has("dishstatus") && jsonObject.getString("dishstatus").equals("1")) {
                            Dish mdish = SharedData.getDish(jsonObject.get("dishID").toString());
                            if (mdish.Dish_Code.startsWith(key)) {
                                filterDishes.put(jsonObject);
                            }
                        } else {
                            Dish mdish = SharedData.getDish(jsonObject.get("ID").toString());
                            if (mdish.Dish_Code.startsWith(key)) {
                                filterDishes.put(jsonObject);
                            }
                        }
                    } else if (i == 2) {
                        Dish mdish = null;
                        if (jsonObject.has("dishstatus") && jsonObject.getString("dishstatus").equals("1")) {
                            mdish = SharedData.getDish(jsonObject.get("dishID").toString());
                        } else {
                            mdish = SharedData.getDish(jsonObject.get("ID").toString());
                        }
                        // The key is compiled as a regular expression; one that is not a valid
                        // pattern throws inside the try, so that row is skipped and logged.
                        Pattern pattern = Pattern.compile(key, Pattern.CASE_INSENSITIVE);
                        // The searched text joins the filtered quick code, the name and the raw
                        // quick code. Example: key "gb" finds a dish whose quick code contains
                        // "GB".
                        String aa = CommonTool.filte(mdish.Dish_QuickCode) + mdish.Dish_Name + mdish.Dish_QuickCode;
                        Matcher matcher = pattern.matcher(aa);
                        if (matcher.find()) {
                            filterDishes.put(jsonObject);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Draws one order row. It first clears every child view, because convertView may be a recycled
     * row, then re-sorts filterDishes and reads the row at index. Sent rows (dishstatus "1") and
     * unsent rows use different key names and show different controls; the price line and total
     * depend on set-meal, side-dish and paid-money data. Finally it attaches the tap handler that
     * opens actions or the editor and the long-press handler that deletes unsent rows.
     */
    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        View view1;
        if (convertView == null) {
            view1= mLayoutInflater.inflate(R.layout.order_item, null);
        } else {
            view1 = convertView;
        }
        TextView txtOther=(TextView) view1.findViewById(R.id.txtOther);
        TextView txtName=(TextView) view1.findViewById(R.id.txtName);
        TextView tv_total =(TextView) view1.findViewById(R.id.tv_total); //总计(菜价+配菜费)
        final TextView txtzuofa = (TextView) view1.findViewById(R.id.tv_zuofa); //退菜、赠送数量
        final TextView tv_price =(TextView) view1.findViewById(R.id.tv_price);  //菜价
        final TextView tv_dishstatus  =(TextView) view1.findViewById(R.id.dishstatus);  //未送单，已送单
        final TextView ccfs  =(TextView) view1.findViewById(R.id.ccfs);  //出菜方式
        final TextView tv_unit = (TextView) view1.findViewById(R.id.unit); //菜的单位
        final ImageView ivZhucai = (ImageView) view1.findViewById(R.id.zhucai);  //主菜
        final TextView tzs = (TextView) view1.findViewById(R.id.tzs); //套装数量
        final CheckBox check = (CheckBox) view1.findViewById(R.id.check); //多选按钮
        final TextView tvZengSong = (TextView) view1.findViewById(R.id.iv_zengsong); //赠送按钮
        final TextView tv_operator = (TextView) view1.findViewById(R.id.operator_name); //操作者
        final TextView tv_sdtime = (TextView) view1.findViewById(R.id.sdtime); //菜品上菜时间
        final TextView tvXuchengzhong = (TextView) view1.findViewById(R.id.xuchengzhong); //约
        final TextView tv_huadan = (TextView) view1.findViewById(R.id.tv_huadan); //话单
        final TextView tvChucaifangshi = (TextView) view1.findViewById(R.id.dishchucaifangshi); //菜品描述
        // Resets every view a recycled row may carry from its last use, so badges, checks and
        // colours from another dish do not show on this one.
        txtzuofa.setVisibility(View.GONE);
        tv_dishstatus.setVisibility(View.GONE);
        tv_dishstatus.setText("");
        tv_dishstatus.setBackgroundResource(R.drawable.new_dishstatus);
        view1.setEnabled(true);
        check.setVisibility(View.GONE);
        tvZengSong.setVisibility(View.GONE); //赠送
        tv_sdtime.setVisibility(View.INVISIBLE); //上菜时间
        ivZhucai.setVisibility(View.INVISIBLE); //是否是主菜
        check.setChecked(false);
        tvXuchengzhong.setText("");
        txtzuofa.setText("");
        tzs.setText("");
        txtOther.setVisibility(View.GONE);
        txtOther.setText("");
        ccfs.setText("");
        ccfs.setBackgroundResource(R.drawable.new_ji);
        tvChucaifangshi.setVisibility(View.GONE);
        tvChucaifangshi.setText("");
        tv_huadan.setVisibility(View.GONE);
        tv_operator.setText("");
        tv_unit.setText("");
        tv_unit.setTextColor(Color.BLACK);
        tzs.setTextColor(Color.BLACK);
        try {
            // 未划菜的菜品排在前面
            ArrayList<JSONObject> sortedDishes = new ArrayList<>();
            // Copies filterDishes and sorts it so rows not yet struck off come first;
            // Collections.sort is stable, so rows keep their order inside each group. Example: [A
            // struck, B open, C struck] becomes [B, A, C]. filterDishes is then replaced by the
            // sorted copy, so index and later getItem calls refer to sorted positions.
            for (int i = 0; i < filterDishes.length(); i++) {
                try {
                    sortedDishes.add(filterDishes.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Collections.sort(sortedDishes, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject first, JSONObject second) {
                    // The flag key is chosen by looking at first only: IsHuaCai, then IfHuaCai.
                    // When second lacks that key, getBoolean throws and second counts as not
                    // struck; 0 keeps equal rows in place.
                    boolean firstHuaCai = false;
                    boolean secondHuaCai;
                    try {
                        if (first.has("IsHuaCai")) {
                            firstHuaCai = first.getBoolean("IsHuaCai");
                            secondHuaCai = second.getBoolean("IsHuaCai");
                        } else if (first.has("IfHuaCai")) {
                            firstHuaCai = first.getBoolean("IfHuaCai");
                            secondHuaCai = second.getBoolean("IfHuaCai");
                        } else {
                            firstHuaCai = false;
                            secondHuaCai = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        secondHuaCai = false;
                    }
                    if (!firstHuaCai && secondHuaCai) {
                        return -1;
                    }
                    if (firstHuaCai && !secondHuaCai) {
                        return 1;
                    }
                    return 0;
                }
            });
            JSONArray sortedArray = new JSONArray();
            for (JSONObject dish : sortedDishes) {
                try {
                    sortedArray.put(dish);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            filterDishes = sortedArray;
            // isNull is also true for an index beyond the array, so a stale position returns the
            // cleared row instead of throwing.
            if (filterDishes.isNull(index))
                return view1;
            final JSONObject jorderDish = (JSONObject) filterDishes.get(index);
            Logger.w("odview_jorderDish:" + jorderDish.toString());
            if (jorderDish.has("waitername")) {
                tv_operator.setText(jorderDish.getString("waitername"));   // 上菜人名字
            }

            // Sent dish: fields come from the server record (dishID, dishnum, lsdishName,
            // DishTuiCaiNum, DishZengSongNum).
            if (jorderDish.has("dishstatus") && jorderDish.getString("dishstatus").equals("1")) {  //是否上过单
                if (jorderDish.has("shangcaishijian")) {  //上菜时间
                    tv_sdtime.setVisibility(View.VISIBLE);
                    tv_sdtime.setText(jorderDish.getString("shangcaishijian") + "分钟");
                }
                // DishNumOK "0" marks a quantity that is not final yet, shown with a prefix before
                // the quantity.
                if (jorderDish.getString("DishNumOK").equals("0")) {
                    tvXuchengzhong.setText("约");
                }
                // ifadddish 2 marks a main dish that has side dishes, shown with an icon.
                if (jorderDish.has("ifadddish") && jorderDish.getInt("ifadddish") == 2) {
                    ivZhucai.setVisibility(View.VISIBLE);
                }

                dishId = jorderDish.getString("dishID");
                pricezuofa = jorderDish.getDouble("pricezuofa");
                // optDouble returns NaN when dealPrice is absent, which then flows into the price
                // text and total.
                dealPrice = jorderDish.optDouble("dealPrice");
                double dealPrice2 =jorderDish.optDouble("dealPrice");
                if(dealPrice == 0){
                    dealPrice = dealPrice2;
                }
                /**
                 * 判断是否为话单,标记业务
                 */
                if (jorderDish.has("IsHuaCai")) {
                    setHuaDanBg(tv_huadan, jorderDish.getBoolean("IsHuaCai"));
                    tv_huadan.setVisibility(View.VISIBLE);
                }

                if (jorderDish.has("DishDesc") && !jorderDish.getString("DishDesc").equals("")) {
                    tvChucaifangshi.setText(jorderDish.getString("DishDesc"));
                    tvChucaifangshi.setVisibility(View.VISIBLE);
                } else {
                    tvChucaifangshi.setVisibility(View.GONE);
                }
                tv_huadan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HuaDan(jorderDish,tv_huadan);
                    }
                });
                // pcmoney is a field shared by all rows, so it is cleared before this row's side
                // dishes are summed.
                pcmoney = 0;
                dishnum = jorderDish.getDouble("dishnum");
                zuofaid = jorderDish.optString("zuofaid");
                String strPeiCai = "";
                // Side dishes are looked up only for rows that are not set meals (IfScomb other
                // than "1"); set meals keep an empty side-dish text.
                if (!jorderDish.getString("IfScomb").equals("1")) {
                    pcmoney = getPcMoeny(jorderDish.getString("orderztdishid"), dishnum);
                    strPeiCai = getPcStr(jorderDish.getString("orderztdishid"));//获取配菜信息

                }
                if (!strPeiCai.equals("")) {
                    // Wraps the side-dish list for display. Example: "Rice x1," becomes "配*Rice
                    // x1,*".
                    strPeiCai = "配*" + strPeiCai + "*";
                }

                String name = jorderDish.get("lsdishName").toString();

                // A coupon-paid dish gets a "券" character after its name, drawn by CouponSpan as a
                // red circle with white text.
                if (jorderDish.has("Memo7") && !TextUtils.isEmpty(jorderDish.optString("Memo7"))) {
                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                    spanBuilder.append(name);
                    spanBuilder.append(" ");
                    int startPosition = spanBuilder.length();
                    spanBuilder.append("券");
                    int endPosition = spanBuilder.length();
                    spanBuilder.setSpan(new CouponSpan(),
                            startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    txtName.setText(spanBuilder);
                } else {
                    txtName.setText(name);
                }

                // Method, taste and side-dish text are joined with a space; the line is shown only
                // when the result is not blank.
                if (!("".equals((jorderDish.getString("zuofaname") + " " + jorderDish.getString("kouweiname") + strPeiCai).trim()))) {
                    txtOther.setVisibility(View.VISIBLE);
                    txtOther.setText(jorderDish.getString("zuofaname") + " " + jorderDish.getString("kouweiname") + strPeiCai);
                }

                if (jorderDish.has("DishDesc")) {
                    ccfs.setText(jorderDish.getString("DishDesc"));
                    ccfs.setBackground(null);

                }
                if (jorderDish.has("DishUnit")) {
                    tv_unit.setText(jorderDish.getString("DishUnit"));
                    tv_unit.setTextColor(Color.BLUE);
                }
                // Quantity 0 means everything left was returned or given away. Neither count set
                // shows nothing; gift only shows "赠送(n)" and keeps the strike-off button; return
                // only shows "退单"; both show both counts.
                if (dishnum == 0) {
                    tv_huadan.setVisibility(View.GONE);
                    if (jorderDish.getDouble("DishTuiCaiNum") == 0 && jorderDish.getDouble("DishZengSongNum") == 0) {
                    } else if (jorderDish.getDouble("DishTuiCaiNum") == 0) {
                        txtzuofa.setVisibility(View.VISIBLE);
                        txtzuofa.setText("赠送(" + jorderDish.getDouble("DishZengSongNum") + ")");
                        tv_huadan.setVisibility(View.VISIBLE);
                    } else if (jorderDish.getDouble("DishZengSongNum") == 0) {
                        txtzuofa.setVisibility(View.VISIBLE);
                        txtzuofa.setText("退单");
                        tv_dishstatus.setText("");
                        tv_dishstatus.setVisibility(View.GONE);
                        tv_dishstatus.setBackgroundResource(R.drawable.new_dishstatus2);
                    } else {
                        txtzuofa.setVisibility(View.VISIBLE);
                        txtzuofa.setText("退单" + jorderDish.getDouble("DishTuiCaiNum") + "赠送"
                                + jorderDish.getDouble("DishZengSongNum"));
                        tv_dishstatus.setText("");
                        tv_dishstatus.setVisibility(View.GONE);
                        tv_dishstatus.setBackgroundResource(R.drawable.new_dishstatus2);
                    }
                } else {
                    // Dishes with quantity left show a short return or gift marker only when one
                    // or both counts are above 0.
                    if (jorderDish.has("DishTuiCaiNum") && jorderDish.getDouble("DishTuiCaiNum") > 0 && jorderDish.getDouble("DishZengSongNum") == 0) {
                        txtzuofa.setVisibility(View.VISIBLE);
                        txtzuofa.setText("退" + jorderDish.getDouble("DishTuiCaiNum"));   //退菜
                    } else if (jorderDish.has("DishTuiCaiNum") && jorderDish.getDouble("DishTuiCaiNum") == 0 && jorderDish.getDouble("DishZengSongNum") > 0) {
                        txtzuofa.setVisibility(View.VISIBLE);
                        txtzuofa.setText("赠" + jorderDish.getDouble("DishZengSongNum"));  //赠送
                    } else if (jorderDish.has("DishTuiCaiNum") && jorderDish.getDouble("DishZengSongNum") > 0 && jorderDish.getDouble("DishTuiCaiNum") > 0) {
                        txtzuofa.setVisibility(View.VISIBLE);
                        txtzuofa.setText("赠送" + jorderDish.getDouble("DishZengSongNum") + "退菜" + jorderDish.getDouble("DishTuiCaiNum"));
                    }
                }
            } else if (jorderDish.getInt("ifadddish") != 1) {
                //未送单
                tv_dishstatus.setText("未送");
                tv_dishstatus.setVisibility(View.VISIBLE);
                tv_dishstatus.setBackgroundResource(R.drawable.new_dishstatus);
                tv_huadan.setVisibility(View.GONE);
                if (jorderDish.has("numOK") && !jorderDish.getBoolean("numOK")) {
                    tvXuchengzhong.setText("约");
                }
                // The pre-order storage desk shows neither the multi-select check nor the gift
                // button.
                if (deskName.equals("预点菜存单")) {
                    check.setVisibility(View.GONE);  //是否允许多选
                    tvZengSong.setVisibility(View.GONE);  //赠送
                } else {
                    check.setVisibility(View.VISIBLE);
                    // The gift button for unsent dishes is shown only when the global
                    // isOpenXdqZengSong setting is true.
                    Boolean isOpenXdqZengSong = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isOpenXdqZengSong", false));
                    if (isOpenXdqZengSong) {
                        tvZengSong.setVisibility(View.VISIBLE);
                    } else {
                        tvZengSong.setVisibility(View.GONE);
                    }
                }
                if (jorderDish.has("dishunit")) {
                    tv_unit.setText(jorderDish.getString("dishunit"));  //单位
                }
                // An empty serving mode id means the default "即"; other ids resolve to a
                // ChuCaiFangShi name, and three known names pick a badge background.
                if (jorderDish.getString("ccfsID").equals("")) { //出菜方式
                    chucaifangshi = "即";
                } else {
                    chucaifangshi = SharedData.getChuCaiFangShi(jorderDish.getString("ccfsID")).ChuCaiFangShi_Name;
                }

                ccfs.setText(chucaifangshi);
                if ("等叫".equals(chucaifangshi)) {
                    ccfs.setBackgroundResource(R.drawable.new_dengjiao);
                } else if ("即".equals(chucaifangshi)) {
                    ccfs.setBackgroundResource(R.drawable.new_ji);
                } else if ("加急".equals(chucaifangshi)) {
                    ccfs.setBackgroundResource(R.drawable.new_jiaji);
                }
                dishId = jorderDish.getString("ID");
                // For single dishes the method surcharge shown in the price line is the stored
                // zuofajiajia.
                if (!jorderDish.getBoolean("isTaoCan")) {
                    pricezuofa = jorderDish.getDouble("zuofajiajia");//做法加价
                }
                dealPrice = jorderDish.getDouble("price");
                dealmarkup_price = 0;
                // Adds markup_price of every set-meal sub-item, and only when the dish itself
                // carries markup_price. Example: sub-items "2" and "3" give dealmarkup_price 5.0;
                // an empty string adds nothing.
                if (jorderDish.has("items")) {
                    JSONArray seConObj = jorderDish.getJSONArray("items");
                    for (int x = 0; x < seConObj.length(); x++) {
                        JSONObject jo = seConObj.getJSONObject(x);
                        if (jorderDish.has("markup_price")) {
                            String markup_price_str = jo.getString("markup_price");
                            if (!TextUtils.isEmpty(markup_price_str)) {
                                dealmarkup_price = dealmarkup_price + Double.parseDouble(markup_price_str);
                            }
                        }
                    }
                }
                dishnum = jorderDish.getDouble("num");
                // Single dishes show taste, method and side dishes; set meals show only their
                // taste text.
                if (!jorderDish.getBoolean("isTaoCan")) {
                    String strPeiCai1 = jorderDish.getString("pcname");
                    if (!strPeiCai1.equals("")) {
                        strPeiCai1 = "配*" + strPeiCai1 + "*";   //strPeiCai1是搭配信息
                    }

                    String name = jorderDish.get("name").toString();

                    if (jorderDish.has("Memo7") && !TextUtils.isEmpty(jorderDish.optString("Memo7"))) {
                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                        spanBuilder.append(name);
                        spanBuilder.append(" ");
                        int startPosition = spanBuilder.length();
                        spanBuilder.append("券");
                        int endPosition = spanBuilder.length();
                        spanBuilder.setSpan(new CouponSpan(),
                                startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        txtName.setText(spanBuilder);
                    } else {
                        txtName.setText(name);
                    }

                    if (!("".equals(("  " + jorderDish.getString("kouweiname") + " " + jorderDish.getString("zuofaname") + " " + strPeiCai1).trim()))) {
                        txtOther.setText("  " + jorderDish.getString("kouweiname") + " " + jorderDish.getString("zuofaname") + " " + strPeiCai1);    //口味，做法，搭配
                        txtOther.setVisibility(View.VISIBLE);
                    }

                } else {
                    String konwei="";
                    if(jorderDish.has("kouweiname")){
                        konwei = jorderDish.getString("kouweiname");
                    }

                    String name = jorderDish.get("name").toString();

                    if (jorderDish.has("Memo7") && !TextUtils.isEmpty(jorderDish.optString("Memo7"))) {
                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                        spanBuilder.append(name);
                        spanBuilder.append(" ");
                        int startPosition = spanBuilder.length();
                        spanBuilder.append("券");
                        int endPosition = spanBuilder.length();
                        spanBuilder.setSpan(new CouponSpan(),
                                startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        txtName.setText(spanBuilder);
                    } else {
                        txtName.setText(name);
                    }

                    if (!("".equals((konwei+" ").trim()))) {
                        txtOther.setText( konwei+" ");   //口味
                        txtOther.setVisibility(View.VISIBLE);
                    }
                }
                // Shadows the DishGuid field; this guid keys the multi-select list and the stored
                // item.
                final String DishGuid = jorderDish.getString("dishguid");   //guid

                // MulSelectID is static and outlives this adapter, so rows picked before the page
                // was left are shown checked again.
                if (MulSelectID.size()!=0){     //选择多选菜品后，重新进入该页面，判断是否勾选菜品
                    for(int i=0;i<MulSelectID.size();i++){
                        if(MulSelectID.get(i).equals(DishGuid)){
                            check.setChecked(true);            //多选菜品被勾选
                        }
                    }
                }

                //多选，预点菜单不允许多选
                check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (MulSelectID.contains(DishGuid)) {
                                MulSelectID.remove(DishGuid);
                            } else {
                                MulSelectID.add(DishGuid);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                //赠送
                final TextView finalTvZengSong = tvZengSong;
                final TextView finalTxtName = txtName;
                tvZengSong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //前置验券场景菜品直接赠送不允许操作
                        if (jorderDish.has("IsPrecoupon") && "yes".equals(jorderDish.optString("IsPrecoupon")) &&
                                jorderDish.has("Memo7") && !TextUtils.isEmpty(jorderDish.optString("Memo7"))) {
                            ToastUtils.show("前置验券菜品不能赠送，请先删除付款方式");
                            return;
                        }
                        if (Share.isZsrights)  //判断是否有赠送权限
                        {
                            // The button text doubles as state: "赠送" starts a gift by asking for a
                            // reason; any other text cancels the local gift.
                            if(finalTvZengSong.getText().equals("赠送"))
                            {
                                ArrayList<String> zsyuanyin = new ArrayList<>();  //赠送原因数组
                                for(int i=0;i<SharedData.zsyy.size();i++){
                                    zsyuanyin.add(i,SharedData.zsyy.get(i).TDZS_Name);  //订单赠送原因赋值给数组
                                }
                                // 列出赠送原因
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("选择赠送原因")
                                        .setItems(zsyuanyin.toArray(new String[zsyuanyin.size()]),new ZsSongDanQianDialog(jorderDish,zsyuanyin,finalTxtName,finalTvZengSong))
                                        .setNegativeButton("取消",null);
                                builder.create().show();

                            }else{
                                try {
                                        finalTvZengSong.setText("赠送");
                                        double zengsong = jorderDish.getDouble("zengsongNum");
                                        //原数量+历史赠送数量
                                        jorderDish.put("num", sum(jorderDish.getDouble("num"), zengsong));
                                        jorderDish.put("zengsongNum", 0);  //赠送数量
                                        jorderDish.put("zengsongReason", ""); //原因
                                        // Removes the "  赠n" suffix that getView or
                                        // ZsSongDanQianDialog appended to the name.
                                        String[] titleStrings =  finalTxtName.getText().toString().split("  赠");

                                        finalTxtName.setText(titleStrings[0]);
                                        localOrder.updateJsonOrderItem(deskId, jorderDish);
                                        // The broadcast asks the host page to redraw from local
                                        // storage, since this handler changed the stored item, not
                                        // the adapter arrays.
                                        context.sendBroadcast(new Intent("update_yidian_cai")); //更新页面
                                } catch (Exception e) {
                                    Log.v("zengsong","Error="+e.toString());
                                }
                            }
                        } else {
                            ToastUtils.show("您没有此权限");
                        }
                    }
                });
            }

            // Keeps one to three decimals depending on the stored quantity; later text uses this
            // string and total parses it back.
            final String num = formatNumber(dishnum);

            if (dishnum != 0) {
                Logger.w("jorderDish:"+jorderDish.toString());
                // Set meal price line: unit price x quantity, then the markup total times quantity
                // in brackets when the markup is not 0.
                if (jorderDish.has("isTaoCan") && jorderDish.getBoolean("isTaoCan")) {
                    if(dealmarkup_price != 0) {
                        txt_markup_price = " (+" + dealmarkup_price * Double.parseDouble(num) + ")";
                    }
                    if (jorderDish.has("DishPaidMoney")) {
                        // When the server recorded DishPaidMoney, the amount above (price +
                        // markup) x quantity is shown as an extra. Example: price 20, markup 5,
                        // quantity 2, paid 60 gives an extra of 10, and total is 60.
                        double thisOrderMoneyDiff = jorderDish.optDouble("DishPaidMoney") - (dealPrice + dealmarkup_price) * dishnum;
                        String moneyDiffStr;
                        if (thisOrderMoneyDiff > 0) {

                            moneyDiffStr=  CommonTool.formatMoneyString(thisOrderMoneyDiff);
                        } else {
                            moneyDiffStr= "0";
                        }
                        total = jorderDish.optDouble("DishPaidMoney");
                        tv_price.setText(
                                CommonTool.getFormat(dealPrice) + " x " + CommonTool.getFormat(dishnum) +
                                txt_markup_price+
                                (moneyDiffStr.equals("0") ? "" :   " + " + moneyDiffStr)
                        );
                    }else{
                        total = (dealPrice + dealmarkup_price) * Double.parseDouble(num);
                        tv_price.setText(CommonTool.getFormat(dealPrice) + " x " + CommonTool.getFormat(dishnum) + txt_markup_price);
                    }
                } else {
                    //判断是否有配菜费
                    if (jorderDish.has("pcmoney")) {
                        pcmoney = jorderDish.getDouble("pcmoney");
                        // In side-dish mode "0" the side money is per portion, so it is multiplied
                        // by the quantity. Example: pcmoney 3 and quantity 2 give 6.
                        if ("0".equals(CommonUtils.PEICAI_MODE)) {//如果是乘以份数，则乘以份数
                            pcmoney = pcmoney * dishnum;
                        }
                    }

                    if(jorderDish.has("DishPaidMoney")){
                        total = jorderDish.optDouble("DishPaidMoney");
                    }else{
                        // Rounds the method surcharge half up to two decimals through its decimal
                        // string, so 1.005 becomes 1.01 and not 1.00.
                        pricezuofa = new BigDecimal(Double.toString(pricezuofa)).setScale(2,
                                RoundingMode.HALF_UP).doubleValue();
                        // Total = unit price x quantity + surcharge + side money. Example: 20 x 2
                        // + 1.5 + 6 = 47.5.
                        total = dealPrice * Double.parseDouble(num) + (pricezuofa + pcmoney);
                    }

                    if (pcmoney > 0) {
                        if (jorderDish.has("DishPaidMoney")) {
                            // With side dishes and a paid amount, any amount above the computed
                            // total is appended as a separate extra, each part prefixed with a
                            // currency sign.
                            double thisOrderMoneyDiff = jorderDish.optDouble("DishPaidMoney") - (dealPrice * dishnum + pricezuofa + pcmoney);
                            String moneyDiffStr;
                            if (thisOrderMoneyDiff > 0) {

                                moneyDiffStr=  CommonTool.formatMoneyString(thisOrderMoneyDiff);
                            } else {
                                moneyDiffStr= "0";
                            }
                            tv_price.setText(

                                    "¥" + CommonTool.getFormat(dealPrice) + "x" + num +
                                            (pricezuofa > 0 ? "+￥" + pricezuofa : "") +
                                            (pcmoney > 0 ? "+￥" + CommonTool.getFormat(pcmoney) : "")+
                                            (moneyDiffStr.equals("0") ? "" :   "+ ￥" + moneyDiffStr)
                            );

                        } else {
                            tv_price.setText(
                                    "¥" + CommonTool.getFormat(dealPrice) + "x" + num +
                                            (pricezuofa > 0 ? "+" + pricezuofa : "") +
                                            (pcmoney > 0 ? "+" + CommonTool.getFormat(pcmoney) : "")
                            );
                        }
                    } else {
                        if (jorderDish.has("DishPaidMoney")) {
                            double thisOrderMoneyDiff = jorderDish.optDouble("DishPaidMoney") - (dealPrice * dishnum + pricezuofa);
                            String moneyDiffStr ;
                            if (thisOrderMoneyDiff > 0) {

                                moneyDiffStr=  CommonTool.formatMoneyString(thisOrderMoneyDiff);
                            } else {
                                 moneyDiffStr= "0";
                            }

                            tv_price.setText(
                                    "¥" + CommonTool.getFormat(dealPrice) + "x" + num +
                                            (pricezuofa > 0 ? "+￥" + pricezuofa : "") +
                                            (moneyDiffStr.equals("0") ? "" :   "+￥ " + moneyDiffStr)
                            );
                        } else {
                            tv_price.setText(
                                    "¥" + CommonTool.getFormat(dealPrice) + "x" + num +
                                            (pricezuofa > 0 ? "+￥" + pricezuofa : "")
                            );
                        }

                        // When the total does not divide back to the unit price, as happens with a
                        // surcharge or a paid amount, the line is rewritten as price x quantity
                        // plus surcharge alone.
                        if (dealPrice != total / dishnum) {
                            tv_price.setText("¥" + CommonTool.getFormat(dealPrice) + "x" + num +
                                    (pricezuofa > 0 ? "+" + pricezuofa : ""));
                        }
                    }
                }
            }else {
                // Quantity 0 rows: without a paid amount the total is 0, with one it is the paid
                // amount.
                if (jorderDish.has("DishPaidMoney")) {
                    double thisOrderMoneyDiff = jorderDish.optDouble("DishPaidMoney") - dealPrice * dishnum;
                    String moneyDiffStr;
                    if (thisOrderMoneyDiff > 0) {
                        moneyDiffStr = CommonTool.formatMoneyString(thisOrderMoneyDiff);
                    } else {
                        moneyDiffStr = "0";
                    }
                    total = jorderDish.optDouble("DishPaidMoney");
                    tv_price.setText(CommonTool.getFormat(dealPrice) + " x " + num +
                            (moneyDiffStr.equals("0") ? "" : "+" + moneyDiffStr));
                } else {
                    total = dealPrice * Double.parseDouble(num);
                    tv_price.setText(CommonTool.getFormat(dealPrice) + " x " + num);
                }
            }
            // Clears every paint flag, which also removes a strike-through a recycled row may have
            // carried.
            tv_total.getPaint().setFlags(0);
            tv_total.setText("¥" + new DecimalFormat("0.00").format(total)); //总价钱


            if (jorderDish.has("tzs") && jorderDish.getInt("tzs") != 0) {//套装
                tzs.setTextColor(Color.BLUE);
                tzs.setText(jorderDish.getInt("tzs") + "只 ,");
            }
            // A local gift amount above 0 flips the gift button to cancel and appends "  赠n" to
            // the name; the cancel handler above strips that suffix again.
            if (jorderDish.has("zengsongNum")) { //赠送数量
                double zengsongimg =jorderDish.getDouble("zengsongNum");
                if(zengsongimg > 0)
                {
                    tvZengSong.setText("取消赠送");
                    txtName.setText(txtName.getText().toString()+"  赠"+zengsongimg);
                }else {
                    tvZengSong.setText("赠送");
                }


            }

            final TextView finalCcfs = ccfs;
            // Tap on a row. Sent dishes open an operation sheet whose labels come from the checked
            // YdSetModel rows ordered by uid; unsent set meals open a two-entry sheet; other
            // unsent dishes open the editor directly.
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DishName = "";
                    MenuArray=new ArrayList<>();
                    we.setIndex(index);
                    List<YdSetModel> list = new Select()
                            .from(YdSetModel.class)
                            .where(YdSetModel_Table.isCheck.eq(true))
                            .orderBy(YdSetModel_Table.uid, true)
                            .queryList();
                    try {
                        // The cancel-gift label is added first for any row with a server-side gift
                        // count.
                        if (jorderDish.has("DishZengSongNum") && jorderDish.getDouble("DishZengSongNum") > 0) {
                            MenuArray.add("取消赠送");
                        }


                        if (jorderDish.has("dishstatus") && jorderDish.getString("dishstatus").equals("1")) {
                            // A sent dish with no quantity and no gift left has nothing to act on,
                            // so the tap does nothing.
                            if (jorderDish.getDouble("dishnum") == 0
                                    && jorderDish.getDouble("DishZengSongNum") == 0) {
                                return;
                            }
                            boolean needNew = true;
                            boolean ifCombItem = false;
                            // The order-dish id is stored before the sheet opens because the
                            // server tasks read it back when an action is chosen.
                            we.setOrderztdishid(jorderDish.getString("orderztdishid"));
                            Log.w("jorderDish", "Orderztdishid: " + jorderDish.getString("orderztdishid"));
                            DishName = jorderDish.getString("lsdishName");

                            if (jorderDish.has("IfScomb") && !jorderDish.getString("IfScomb").equals("1")) {
                                ifCombItem = false;
                                // Weighed single dishes get every configured action except uid 1,
                                // plus the weight-change action; other single dishes get the same
                                // list without it.
                                boolean Dish_Weight = SharedData.getDish(jorderDish.get("dishID").toString()).Dish_Weight == 1;
                                if (Dish_Weight) {
                                    for (YdSetModel yds : list) {
                                        if(yds.getUid()!=1){
                                            MenuArray.add(yds.getName());
                                        }
                                    }
                                    MenuArray.add("修改重量");
                                }else{
                                    for (YdSetModel yds : list) {
                                        if(yds.getUid()!=1){
                                            MenuArray.add(yds.getName());
                                        }
                                    }
                                }
                            } else if (jorderDish.has("IfScomb") && jorderDish.getString("IfScomb").equals("1")) {
                                DishName = jorderDish.getString("lsdishName");
                                MenuArray = new ArrayList<>();
                                MenuArray.add("套餐展开");
                                for (YdSetModel yds : list) {
                                    if(yds.getUid()!=1&&yds.getUid()!=5&&yds.getUid()!=6&&yds.getUid()!=2){
                                        MenuArray.add(yds.getName());
                                    }
                                }
                                if (jorderDish.has("DishZengSongNum") && jorderDish.getDouble("DishZengSongNum") > 0) { //赠送数量
                                    MenuArray.add("取消赠送");
                                }
                                MenuArray.add("退菜");
                                ifCombItem = true;
                            }else{
                                ifCombItem = false;
                            }
                            // The whole-desk return label is dropped unless the global
                            // isOpenZhengZhuoTuiCai setting is on.
                            Boolean isOpenZhengZhuoTuiCai = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isOpenZhengZhuoTuiCai", false));
                            if (!isOpenZhengZhuoTuiCai) {
                                MenuArray.remove("整桌退菜");
                            }
                            // The sheet gets a copy of the labels; DilogCaozuo later indexes
                            // MenuArray itself, so the field must not change while the sheet is
                            // open.
                            new DishOperationSheetDialog(context, DishName, new ArrayList<>(MenuArray)).showDialog(new DilogCaozuo(jorderDish,needNew,ifCombItem,finalCcfs));

                        } else {
                            boolean needNew = false;
                            DishName = jorderDish.getString("name");
                            // An unsent top-level set meal (no orderscombdetailid) gets expand and
                            // edit; needNew false sends the choice to the unsent branch of
                            // DilogCaozuo.
                            if (!jorderDish.has("orderscombdetailid") && jorderDish.has("isTaoCan") && jorderDish.getBoolean("isTaoCan")) {//套餐单品
                                boolean ifCombItem = false;
                                MenuArray.add("套餐展开");
                                MenuArray.add("修改");

                                new DishOperationSheetDialog(context, DishName, new ArrayList<>(MenuArray)).showDialog(new DilogCaozuo(jorderDish,needNew,ifCombItem,finalCcfs));
                            } else {        //非套餐单品

                                dishxiugai(jorderDish,finalCcfs);

                            }
                        }
                    } catch (Exception E) {
                        E.printStackTrace();
                    }
                }
            });


            // Long press deletes unsent rows after a confirmation; sent rows only show a toast.
            // Returning true keeps a click from following.
            view1.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    DishName = "";
                    try {
                        //已送单的菜品不能删除
                        if (jorderDish.has("dishstatus") && jorderDish.getString("dishstatus").equals("1")) {
                            CommonTool.showtoast(context, "已送单菜品不能删除");
                        } else {
                            DishName = jorderDish.getString("name");
                            sdlg.showConfirmDialog("确定删除" + DishName, new String[0], new SimpleDialog.DialogCallback() {
                                @Override
                                public void onPositive(Object result) {
                                    handleDelete(jorderDish);
                                }
                            });
                        }

                    } catch (Exception E) {
                        E.printStackTrace();
                    }
                    // Returns true, so the long press is reported as handled and no click follows.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CommonTool.showtoast(context, "初始化订单失败");
        }
        return view1;
    }
    /**
     * Adds through the decimal strings of both values, so 0.1 + 0.2 gives 0.3 and not
     * 0.30000000000000004.
     */
    private double sum(double a, double b) {
        BigDecimal b1 = new BigDecimal(Double.toString(a));

        BigDecimal b2 = new BigDecimal(Double.toString(b));

        return b1.add(b2).doubleValue();
    }
    /**
     * Subtracts through the decimal strings, so 1.0 - 0.9 gives 0.1 instead of a long binary
     * remainder.
     */
    private double jian(double a, double b) {
        BigDecimal b1 = new BigDecimal(Double.toString(a));

        BigDecimal b2 = new BigDecimal(Double.toString(b));

        return b1.subtract(b2).doubleValue();
    }
    /**
     * Formats a quantity with as many decimals as Double.toString shows, from one up to three.
     * Examples: 2.0 gives "2.0", 1.25 gives "1.25", 0.125 gives "0.125", and 1.2345 is rounded to
     * three decimals.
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
    /**
     * Builds the move dialog for one sent dish. The dish field opens ToastYc to add more dishes,
     * the desk field opens ToastZt to choose the target, and confirming runs YiCaiAsyn with the
     * entered amount, or with none when several dishes are moved.
     */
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
        // Ycid is cleared here so the check below always seeds it with the tapped dish's id, such
        // as "id1,".
        Ycid ="";

        try {
            // The four parallel move lists are recreated so a previous move does not leak into
            // this one.
            DishidArray = new ArrayList<>();
            DishnameArray = new ArrayList<>();
            DishUnitArray = new ArrayList<>();
            DishNumArray = new ArrayList<>();
            editdish.setText(jsonObject.getString("lsdishName"));
            num=jsonObject.getDouble("dishnum");
            editdishnum.setText(num+"");
            // Only accept numeric input that is not zero
            editdishnum.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    try {
                        // Rebuilds the text the edit would produce: the untouched start, the new
                        // characters, then the untouched end.
                        String input = dest.toString().substring(0, dstart) + source.toString().substring(start, end) + dest.toString().substring(dend);
                        if (input.isEmpty()) {
                            return null;
                        }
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
            if(Ycid.equals("")) {
                for (String s : DishidArray) {
                    Ycid += s + ",";
                }
                for(String s:DishnameArray){
                    Ycname += s + ",";
                }
            }
            // Marks every other sent dish as not chosen ("1") and then this dish as chosen ("0");
            // the order matters because this dish is usually in SongdaDishArray too.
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
                        // TYPE_NULL keeps the soft keyboard away because the field is filled by a
                        // picker, not by typing.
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
                // An empty desk field cancels the move with a toast.
                if (!zuotai.getText().toString().equals("")) {
                    // Several dishes are moved as a whole, a single one by the entered amount
                    if (DishnameArray.size() > 1) {
                        // Several dishes are moved whole, so no amount is passed and YiCaiAsyn
                        // sends "0".
                        new YiCaiAsyn().execute();
                    } else {
                        if (TextUtils.isEmpty(editdishnum.getText().toString())) {
                            CommonTool.showtoast(context, "请输入数量");
                            return;
                        }
                        // A single dish may move any amount up to its current quantity; a larger
                        // amount stays in the dialog with a toast.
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
            // A row without ZT_OrderInfo or ZT_Name throws and is logged and skipped.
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
                JSONObject json = (JSONObject) FilteArray.get(position);
                String targetZtId = json.getString("ZT_ID");
                String targetZtName = json.getString("ZT_Name");
                // The desk bound to take-away orders may not receive moved dishes
                String bindZhuoTaiId = Tools.getPreferencesValue("pellatra", "WaiMaiBindZhuoTai", "");
                if (!TextUtils.isEmpty(bindZhuoTaiId) && targetZtId.equals(bindZhuoTaiId)) {
                    Toast.makeText(context, "\u76ee\u6807\u684c\u53f0\u4e3a\u5916\u5356\u7ed1\u5b9a\u684c\u53f0\u4e0d\u53ef\u4ee5\u79fb\u83dc,\u8bf7\u91cd\u65b0\u9009\u62e9\u684c\u53f0", Toast.LENGTH_SHORT).show();
                    return;
                }
                ztid = targetZtId;
                OdViewAdapter.this.targetZtName = targetZtName;
                editzuotai.setText(targetZtName);
                // customDialog is assigned the picker further down, before it is shown, so by the
                // time an item is tapped it refers to this picker.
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
        // FilteDishArray is the same array as SongdaDishArray, so the state flags written below
        // change the sent-dish entries themselves.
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
                    // Records the tick by position so YiCaiAdapter can redraw the check when the
                    // row is recycled.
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
                        // indexOf on the id list finds the slot; removing the same index from
                        // every list keeps them aligned. An id not in the list is ignored.
                        int removeIndex = DishidArray.indexOf(orderztdishid);
                        if (removeIndex >= 0) {
                            DishidArray.remove(removeIndex);
                            DishnameArray.remove(removeIndex);
                            DishUnitArray.remove(removeIndex);
                            DishNumArray.remove(removeIndex);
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
                // Rebuilds both comma-joined strings from the lists. Example: ids [a, b] give
                // "a,b," for Ycid.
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

    /**
     * Changes weight and piece count of a sent weighed dish on the server. The dialog starts with
     * the full original quantity, current plus returned plus given, formatted with two decimals;
     * for example 1.5 + 0.5 + 0 shows "2.00". Confirming stores the values and runs TzsAsyn; a
     * dish that is not weighed gets a toast instead.
     */
    private void SdEdit(JSONObject json) {
        try {
            // A set meal id has no Dish, so reading its fields throws and the catch shows a toast.
            final Dish dish = SharedData.getDish(json.get("dishID").toString());
            we.setOrderztdishid(json.get("orderztdishid").toString());
            final int[] resId = {
                    R.id.order_et_zhongliang, R.id.order_et_tiaozhishu};
            final double dishnum = json.getDouble("dishnum");
            double dishtuicainum=json.getDouble("DishTuiCaiNum");
            double dishZengSongNum=json.getDouble("DishZengSongNum");
            final double dishprce=json.getDouble("dishprice");
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String formatNum=decimalFormat.format(dishtuicainum+dishnum+dishZengSongNum);
            final String tzs = json.get("tzs").toString();
            final Object[] defaultValue = {
                    formatNum, json.get("tzs")};
            // Both fields are editable only for weighed dishes.
            final boolean[] bflag = {
                    dish.Dish_Weight == 1, dish.Dish_Weight == 1};

            String sdSetTitle;
            if (dish.Dish_Weight == 1) {
                sdSetTitle = "\u4fee\u6539\u91cd\u91cf\u3001\u6761\u53ea\u6570";

            } else {

                sdSetTitle = "\u975e\u79f0\u91cd\u83dc\u4e0d\u53ef\u4fee\u6539";
            }

            // The dialog title differs for weighed and other dishes, and the dish's unit name
            // JD_NAME is appended in brackets.
            sdSetTitle = sdSetTitle + "(" + dish.JD_NAME + ")";
            sdlg.showCustomizedDialog(sdSetTitle, R.layout.sdorder_setting,
                    resId, defaultValue, bflag, new SimpleDialog.DialogCallback() {
                        @Override
                        public void onPositive(Object... os) {
                            super.onPositive(os);
                            // The values are written first because TzsAsyn reads them back when it
                            // runs.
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
            CommonTool.showtoast(context, "\u9001\u5355\u5957\u9910\u4e0d\u53ef\u4fee\u6539");
        }
    }
    /**
     * Opens the right editor for an unsent item: the set-meal dialog, the per-unit weight dialog,
     * or the full dish editor. Items paid by a pre-verified coupon are refused with a toast.
     */
    public void dishxiugai(JSONObject json, TextView text) {
        try {
            // Dishes paid with a pre-verified coupon are locked until that payment is removed
            if (json.has("IsPrecoupon") && "yes".equals(json.optString("IsPrecoupon"))) {
                if (json.has("Memo7") && !TextUtils.isEmpty(json.optString("Memo7"))) {
                    ToastUtils.show("\u524d\u7f6e\u9a8c\u5238\u83dc\u54c1\u4e0d\u80fd\u4fee\u6539\uff0c\u8bf7\u5148\u5220\u9664\u4ed8\u6b3e\u65b9\u5f0f");
                    return;
                }
            }
            if (json.getBoolean("isTaoCan")) {
                CreatTaoCanDialog(json, text);
            } else {
                Dish dish = SharedData.getDish(json.get("ID").toString());

               // CalNumForUnitWeight other than "0" switches weighed dishes sold by the unit "根"
               // to cwDialog, which receives the setting value.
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

    /**
     * Deletes one unsent item from local storage, along with its side items and any stored
     * pre-paid coupon record, then clears the search box and calls callback so the host reloads.
     */
    private void handleDelete(final JSONObject objDish) {
        // 删除勾选的单
        try {
            if (objDish == null || objDish.length() == 0) {
                return;
            }

            // 第三方预付款不允许删除
            if (objDish.has("IsPrecoupon") && "yes".equals(objDish.optString("IsPrecoupon")) && objDish.has("Memo7") && !TextUtils.isEmpty(objDish.optString("Memo7"))) {
                Log.v("zzzzzz", "orderDish=" + objDish.toString());
                ToastUtils.show("请先删除付款方式才能删除菜品");
                return;
            }

            if (localOrder.removeJsonOrderItem1(deskId, objDish.getString("dishguid"))) {

                if (objDish.has("IsPrecoupon")) {
                    // The coupon record is looked up by addDishInfo equal to the current value of
                    // the item field.
                    PreThridCouponInfo thirdCouponInfo = new Select().from(PreThridCouponInfo.class)
                            .where(PreThridCouponInfo_Table.addDishInfo.eq(item.toString()))
                            .querySingle();
                    if (thirdCouponInfo != null){
                        thirdCouponInfo.delete();
                    }
                }

                // 从多选列表中移除
                if (MulSelectID.size() > 0) {
                    if (MulSelectID.contains(objDish.getString("dishguid"))) {
                        MulSelectID.remove(objDish.getString("dishguid"));
                    }
                }

                // 删除加菜单
                if (objDish.getInt("ifadddish") == 0) {
                    JSONArray arr = localOrder.getJsonOrderItems(deskId);
                    for (int i = 0; i < arr.length(); i++) {

                        JSONObject obj = arr.getJSONObject(i);

                        if (obj.getString("adddishguid").equals(objDish.getString("dishguid"))) {

                            localOrder.removeJsonOrderItem1(deskId,
                                    obj.getString("dishguid"));
                        }
                    }
                }
                CommonTool.showtoast(context,
                        "删除订单菜品" + objDish.getString("name") + "成功");
                // Clearing the search box resets the filtered view; the keyboard is hidden since
                // the box no longer needs input.
                if (!txtSearchKey.getText().toString().trim().equals("")) {
                    txtSearchKey.setText("");

                    InputMethodManager imm = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(),
                            0);
                }
                callback.invoke();
            } else {
                ToastUtils.show("删除订单菜品失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonTool.showtoast(context, "删除订单菜品失败");
        }
    }

    /**
     * Prepares the serving-mode spinner for the edit dialogs. When the passed view's text names a
     * whole-desk mode, the matching mode id is written into the item and saved first. The returned
     * init fills the spinner from SharedData.cafsdish and setValue supplies the item's ccfsID, or
     * 0 when it is empty; null comes back on any exception.
     */
    SimpleDialog.CustomDialogInit initccfs(final JSONObject jorderDish,
                                           TextView tvdishname) {
        SimpleDialog.CustomDialogInit s;
        try {
            String st = "即";
            if (tvdishname.getText().toString().contains("整")) {
                // Strips the whole-desk prefix so the rest can be matched against mode names.
                st = tvdishname.getText().toString().replace("整桌", "");
                for (int i = 0; i < SharedData.cafsdish.size(); i++) {
                    ChuCaiFangShi ChuCaiFangShi = SharedData.cafsdish.get(i);
                    if (st.equals(ChuCaiFangShi.ChuCaiFangShi_Name)) {
                        jorderDish.put("ccfsID", ChuCaiFangShi.ChuCaiFangShi_ID);
                        localOrder.updateJsonOrderItem(deskId, jorderDish);
                    }
                }
            }
            final CcFs allccfs = new CcFs(st, SharedData.cafsdish);
            s = new SimpleDialog.CustomDialogInit() {
                @Override
                public int init(View dialogView, int spinnerId) {
                    SimpleSpinner simpleSpinner = new SimpleSpinner(
                            context);
                    Spinner spinner = (Spinner) dialogView
                            .findViewById(spinnerId);
                    simpleSpinner.initSpinner(spinner, allccfs);
                    // init reports how many entries the spinner holds.
                    return allccfs.size();
                }

                @Override
                public Object setValue() {
                    String ccfsId = null;
                    try {
                        ccfsId = jorderDish.getString("ccfsID");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (Utils.isEmpty(ccfsId)) {
                        return 0;
                    }
                    return ccfsId;
                }
            };

        } catch (Exception e) {
            e.printStackTrace();
            s = null;
        }
        return s;
    }

    /**
     * Opens CwDialog for a per-unit weighed dish; its integer result becomes the item's num and is
     * saved, then callback refreshes the list. A failed save shows a toast and skips the refresh.
     */
    void cwDialog(final Dish od, final JSONObject jorderDish, String num) {
        CwDialog cw = new CwDialog((Activity) context, od.Dish_Name, num);
        cw.showDialog();
        cw.setSureListener(new CwDialog.SureListener() {

            @Override
            public void onsure(int in) {

                try {
                    jorderDish.put("num", in);
                    if (!localOrder.updateJsonOrderItem(deskId, jorderDish)) {
                        CommonTool.showtoast(context, "修改失败");
                        return;
                    }
                    callback.invoke();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /*
     * 扩展自定义listView
     */


    //弹出修改点菜对话框
    void CreatDiaolg(final Dish dish, final JSONObject jorderDish, TextView dishtv) {
        try{
            // Every taste starts unselected ("1"); the item's own tastes are marked "0" further
            // down.
            for(int j=0;j<Kouwei.length();j++){
                JSONObject jobj= (JSONObject) Kouwei.get(j);
                jobj.put("state",1);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // PcList, AddPlMoney, the edit flags and AddDishGuid belong to one dialog at a time, so
        // they are reset before any picker can read them.
        PcList= new ArrayList<>();
        AddPlMoney=0;
        iseditzuofa=false;
        iseditpeiliao=false;
        AddDishGuid="";
        final View vDialog = LayoutInflater.from(context).inflate(
                R.layout.diancai_setting, null);

        final TextView tvDialogTitle = (TextView) vDialog.findViewById(R.id.tv_dialog_title);
        final TextView tvChangeUnit = (TextView) vDialog.findViewById(R.id.tv_change_unit);
        final TextView tvTzsTitle = (TextView) vDialog.findViewById(R.id.tv_tzs_title);
        final ImageView addImg = (ImageView) vDialog.findViewById(R.id.jia);
        final ImageView subImg = (ImageView) vDialog.findViewById(R.id.jian);
        final ImageView addnum= (ImageView) vDialog.findViewById(R.id.jianum);
        final ImageView subnum= (ImageView) vDialog.findViewById(R.id.jiannum);
        final EditText edname = (EditText) vDialog.findViewById(R.id.edit_name);
        final EditText edkouwei = (EditText) vDialog.findViewById(R.id.edit_kouwei);
        final EditText edzuofa = (EditText) vDialog.findViewById(R.id.edit_zuofa);
        final EditText edzhongliang = (EditText) vDialog.findViewById(R.id.os_et_zhongliang);
        final EditText edprice = (EditText) vDialog.findViewById(R.id.os_et_price);
        final EditText edtzs = (EditText) vDialog.findViewById(R.id.os_et_tzs);
        final EditText edother= (EditText) vDialog.findViewById(R.id.os_et_other);
        final EditText edzuofajiajia1= (EditText) vDialog.findViewById(R.id.os_et_zfjiajia);
        LinearLayout tzs= (LinearLayout) vDialog.findViewById(R.id.linertzs);
        LinearLayout linername= (LinearLayout) vDialog.findViewById(R.id.linername);

        final CheckBox checkBox= (CheckBox) vDialog.findViewById(R.id.checknumOK);
        LinearLayout linernumOK= (LinearLayout) vDialog.findViewById(R.id.linernumOK);

        final EditText edunit= (EditText) vDialog.findViewById(R.id.edit_unit);
        final EditText peiliao= (EditText) vDialog.findViewById(R.id.edit_peiliao);
        LinearLayout linerUnit= (LinearLayout)vDialog.findViewById(R.id.linerunit);

        initDishSettingTabs(vDialog);
        //其他要求只允许输入字母、数字、下划线、汉字和逗号
        edother.setFilters(CustomRegexFilter.getFiltersForOther("[a-zA-Z0-9_\\u4e00-\\u9fa5,，]+"));
        linerUnit.setVisibility(View.GONE);
        try {
            edzhongliang.setText(jorderDish.getString("num"));
            edprice.setText(CommonTool.getFormat(jorderDish.getDouble("price")));

            if (dish.Dish_Customize != 1) {
                linername.setVisibility(View.GONE);
                linername.setFocusable(true);
            }
            edname.setText(jorderDish.getString("name"));
            if (dish.Dish_Customize == 1||dish.Dish_Weight==1) {
                edzuofa.setText(jorderDish.getString("zuofaname"));
            }else{
                if(jorderDish.getString("zuofaname")!=""){
                    edzuofa.setText(jorderDish.getString("zuofaname"));
                }else{
                    edzuofa.setText("");
                }
            }
            edkouwei.setText(jorderDish.getString("kouweiname"));
            edtzs.setText(jorderDish.getString("tzs"));
            edzuofajiajia1.setText(jorderDish.getString("zuofajiajia"));
            edunit.setText(jorderDish.getString("dishunit"));
            peiliao.setText(jorderDish.getString("pcname"));
            DishGuid= jorderDish.getString("dishguid");
            if(jorderDish.has("qitayaoqiu")){
                edother.setText(jorderDish.getString("qitayaoqiu"));
            }

        //口味绑定
        MultiChoiceId=new ArrayList<String>();
        MultiChoiceName=new ArrayList<String>();
        KouweiName=new ArrayList<String>();
        KouweiId=new ArrayList<String>();
        // Rebuilds the taste selection from the item's comma-joined kouweiid. Example: "k1,k3,"
        // selects the tastes with ids k1 and k3 and marks them "0".
        String[] arrkouweiid=  jorderDish.getString("kouweiid").split(",");
        for (int j=0;j<Kouwei.length();j++){
            JSONObject jobj= (JSONObject) Kouwei.get(j);
            for(String kouweiid:arrkouweiid){
                if(jobj.getString("kw_id").equals(kouweiid)){
                    KouweiId.add(jobj.getString("kw_id"));
                    KouweiName.add(jobj.getString("kw_name"));
                    jobj.put("state",0);
                }

            }

        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.w("可变价："+dish.Dish_SalePrice);
        //仅可变价菜品进行判断是否可以编辑金额
        if(dish.Dish_PriceChange==1){
            edprice.setEnabled(true);
        }
        //仅可称重菜品进行判断
        if(dish.Dish_Weight==1){
            tzs.setVisibility(View.VISIBLE);
            if (tvTzsTitle != null) {
                tvTzsTitle.setText("重量");
            }
            linernumOK.setVisibility(View.VISIBLE);
            //开启可变价，则可更改金额
            if (dish.Dish_PriceChange == 1) {
                edprice.setEnabled(true);
                edprice.requestFocus();
                edprice.setFocusable(true);
                edprice.setFocusableInTouchMode(true);
            }
            try {
                if(jorderDish.getBoolean("numOK")){
                    checkBox.setChecked(true);
                    Numokstatus=true;
                }else{
                    Numokstatus=false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            // Non-weighed dishes always save numOK true.
            Numokstatus=true;
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Numokstatus=isChecked;
            }
        });
        //自定义菜品可修改名称与金额
        if (dish.Dish_Customize == 1) {
            tzs.setVisibility(View.VISIBLE);
            if (tvTzsTitle != null) {
                tvTzsTitle.setText("重量/数量");
            }
            edprice.setEnabled(true);
            edname.setEnabled(true);
        }
        Spinner os_sp_dengjiao = (Spinner) vDialog.findViewById(R.id.os_sp_dengjiao);
        //设置上菜方式
        SimpleDialog.CustomDialogInit ccfs = initccfs(jorderDish,dishtv);
        try {
            ccfs.init(vDialog, R.id.os_sp_dengjiao);
            //设置默认值
            SimpleSpinner spinner1= new SimpleSpinner(os_sp_dengjiao);
            // Selects the item's serving mode, or the first entry when it has none;
            // initDishSettingCcfsOptions later moves the selection to "即" when that entry exists.
            spinner1.setSelection(ccfs.setValue());
            String zuofaid;
            try {
                zuofaid = jorderDish.optString("zuofaid");
            } catch (Exception e) {
                e.printStackTrace();
                zuofaid="";
            }
            // Carries the item's "show all methods" choice into the dialog so the method options
            // start in the same mode.
            if(jorderDish.has("ifallzuofa")){
                if("yes".equals(jorderDish.optString("ifallzuofa")))
                {
                    ifallzuofa="yes";
                }else{
                    ifallzuofa="";
                }
            }else{
                ifallzuofa="";
            }
            // The argument order matters: inside, the parameter named etDPrice receives the method
            // field, etZZ the surcharge, etZj the price, etDRemark the quantity, and tzf the
            // stored method ids.
            initDishSettingInlineOptions(vDialog, dish, edzuofa, edkouwei, peiliao, edzuofajiajia1, edprice, edzhongliang, zuofaid);
            // 数量变化
            addnum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Utils.isEmpty(edzhongliang.getText().toString())) {
                        edzhongliang.setText("0");
                    }
                    Double zl = Double.parseDouble(edzhongliang.getText().toString());
                    Double shuliang = 0.00;
                    /**
                     * 得到已点数量，遍历已点菜品下标，对本菜品已点特价菜求数量和
                     */
                    JSONArray PointDishArray = new JSONArray();
                    // Counts how many special-price portions of this dish are already ordered at
                    // the desk: items with the same ID, maxCount above 0 and a price different
                    // from OriginPrice. It reads the desk from MenuTabActivity.deskId.
                    String pointDishId = dish.Dish_ID;
                    try {
                        PointDishArray=localOrder.getJsonOrderItems(MenuTabActivity.deskId); //点菜菜品信息JSON串
                        for (int pointDish_i = 0; pointDish_i < PointDishArray.length(); pointDish_i++) {
                            Object obj_dish = PointDishArray.get(pointDish_i);
                            if (obj_dish != null && obj_dish != JSONObject.NULL) {
                                JSONObject dish = (JSONObject) obj_dish;
                                int dish_maxcount = dish.getInt("maxCount");
                                if (dish_maxcount > 0 && dish.getString("ID").equals(pointDishId)) {
                                    double dish_originPrice = dish.getDouble("OriginPrice");
                                    double dish_price = dish.getDouble("price");
                                    //特价菜品，累加已点数量
                                    if (dish_price != dish_originPrice) {
                                        shuliang = shuliang + (double) (dish.getInt("num"));
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //当前特价菜品最大数量存在，且已点的特价菜数量大于最大数量，提示该菜品不能再点
                    if (dish.MaxCount > 0 && (shuliang+zl-1>= dish.MaxCount)) {
                        if(dish.Dish_SalePrice==Double.parseDouble(edprice.getText().toString())){
                            Toast.makeText(context, "当前特价菜品已到最大限点数量", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    Double Count = 0.00;
                    // Dishes sold by halves (isHalf "1") step by 0.5, others by 1.
                    if (dish.isHalf.equals("1")) {
                        Count = zl + 0.5;
                    } else {
                        Count = zl + 1;
                    }
                    edzhongliang.setText(CommonTool.getFormat(Count));
                    edzhongliang.clearFocus();
                }
            });
            subnum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Utils.isEmpty(edzhongliang.getText().toString())) {
                        edzhongliang.setText("0");
                    }
                    Double zl =Double.parseDouble(edzhongliang.getText().toString());
                    double one = 1;
                    if (dish.isHalf.equals("1")) {
                        one = 0.5d;
                    }
                    // With isJiaJianOrderModel on, a dish with a start count cannot go below it;
                    // the field is reset to that count.
                    if(dish.getStartCount()>0&&dish.getStartCount()==zl.doubleValue()){
                        boolean isJiaJianOrderModel = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isJiaJianOrderModel", false));
                        if(isJiaJianOrderModel){
                            edzhongliang.setText(""+dish.getStartCount());
                            Toast.makeText(context, "当前菜品"+dish.getStartCount()+"份起点", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // The lowest quantity is one step: 0.5 for half-portion dishes, 1 otherwise.
                    // Example: 1.5 on a half dish becomes 1.0, and 0.5 stays.
                    if (zl <= one) {
                        if (dish.isHalf.equals("1")) {
                            edzhongliang.setText("0.5");
                            CommonTool.showtoast(context, "不能再减了,最少要点半份");
                        } else {
                            edzhongliang.setText("1");
                            CommonTool.showtoast(context, "不能再减了,最少要点一份");
                        }
                    } else {
                        Double Count = 0.00;
                        Count = zl - one;

                        edzhongliang.setText(CommonTool.getFormat(Count));
                    }
                    edzhongliang.clearFocus();
                }
            });
            //条只数加
            addImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(edtzs.getText().toString().equals("")){
                        CommonTool.showtoast(context,"不允许为空");
                        return;
                    }
                    // The piece count is an integer; an empty field is refused with a toast.
                    int zl = Integer.parseInt(edtzs.getText().toString()) + 1;
                        edtzs.setText(zl + "");
                }
            });
            //条只数减
            subImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(edtzs.getText().toString().equals("")){
                        CommonTool.showtoast(context,"不允许为空");
                        return;
                    }
                    int zl = Integer.parseInt(edtzs.getText().toString());
                    // The piece count stops at 0.
                    if (zl > 0) {
                        zl--;
                        edtzs.setText(zl + "");
                    } else {
                        CommonTool.showtoast(context, "条只数为0");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Method field focus opens the method picker through UpdateZuoFa; quantity and
                // price must parse first, since the surcharge depends on both.
                if (hasFocus) {
                    //此处为得到焦点时的处理内容
                    edzuofa.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    try {
                        // The stored comma-joined method ids preselect the picker when nothing is
                        // selected yet.
                        String[] arrzuofaid= jorderDish.getString("zuofaid").split(",");
                        boolean ifalls=false;
                        if(jorderDish.has("ifallzuofa")){
                            if(jorderDish.getString("ifallzuofa").equals("yes")){
                                ifalls=true;
                            }else {
                                ifalls=false;
                            }
                        }else {
                            ifalls=false;
                        }
                        double num=Double.parseDouble(edzhongliang.getText().toString());
                        double price=Double.parseDouble(edprice.getText().toString());

                        new UpdateZuoFa(dish,ifalls,edzuofa,edzuofajiajia1,num,price,arrzuofaid).execute();

                    } catch (Exception e) {
                        e.printStackTrace();
                        edzhongliang.setFocusable(true);
                        edzhongliang.setFocusableInTouchMode(true);
                        edzhongliang.requestFocus();
                        // An unparsable quantity or price returns focus to the quantity field with
                        // a toast instead of opening the picker.
                        CommonTool.showtoast(context, "数量或者重量不能为空");
                        return;
                    }
                }
            }

        };

        //做法获取焦点，查找数据加载dialog
        edzuofa.setOnFocusChangeListener(listener);
        View.OnFocusChangeListener listener2 = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //此处为得到焦点时的处理内容
                    peiliao.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    //需要继续打开搭配菜品
                    peiliao.clearFocus();
                    // Seeds the side-dish picker from storage only while no side dish was chosen
                    // in this dialog.
                    boolean type=peiliao.getText().toString().equals("");
                    SelectPcDish(type, peiliao, edname, edprice, dish, DishGuid);
                }
            }

        };
        peiliao.setOnFocusChangeListener(listener2);

        //获取到口味焦点
        edkouwei.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //此处为得到焦点时的处理内容
                    edkouwei.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    // Resets the taste array to the full list, since a previous search may have
                    // left a filtered one.
                    FileArrayKouwei=new JSONArray();
                    FileArrayKouwei=Kouwei;
                    CreatKouWeiDialog(dish, edkouwei,edprice);
                }
            }

        });




        //数量添加焦点，则可以直接手输
        edzhongliang.requestFocus();
        edzhongliang.setFocusable(true);
        edzhongliang.setFocusableInTouchMode(true);
        // Consuming the touch keeps the default handling away; the field takes focus, selects its
        // text and opens the keyboard.
        edzhongliang.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edzhongliang.requestFocus();
                edzhongliang.setFocusable(true);
                edzhongliang.setFocusableInTouchMode(true);
                edzhongliang.selectAll();
                InputTools.KeyBoard(edzhongliang, "open");
                return true;
            }
        });

        edzhongliang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    // A new quantity changes the method surcharge, so it is recomputed from the
                    // selected ids, quantity and price through AllZuofa.getAddPriceValue. A field
                    // that does not parse leaves the surcharge as it was.
                    if(MultiChoiceId.size()!=0){
                        double  num=Double.parseDouble(s.toString());
                        double price=Double.parseDouble(edprice.getText().toString());
                        String id="";
                        for (String item: MultiChoiceId){
                            id+=item+",";
                        }
                        double pricejiajia= AllZuofa.getAddPriceValue(FileArrayZuofa,id,num,price);
                        edzuofajiajia1.setText(pricejiajia+"");
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The title shows the dish name with the unit in brackets; the stored name has any
        // "(unit)" suffix removed first so it is not doubled.
        bindDishSettingUnitEntry(
                tvDialogTitle,
                tvChangeUnit,
                edunit,
                edprice,
                edname,
                dish,
                stripDishSettingUnitSuffix(jorderDish.optString("name", dish.Dish_Name), edunit.getText().toString())
        );
        builder.setView(vDialog);
        builder.setCancelable(true);
        DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText ed1;
                ed1 = edname;
                try {
                    // SavePcDish runs first so AddPlMoney holds the new side-dish total before
                    // pcmoney is written.
                    SavePcDish();
                    String name = jorderDish.optString("name");
                    if (dish.Dish_Customize == 1) {
                        name = ed1.getText().toString();
                    }
                    String zuofaname=edzuofa.getText().toString();
                    String othertips=edother.getText().toString();
                    // Price and piece count are parsed as float; an empty or non-numeric field
                    // throws and the catch below skips the save.
                    float price = Float.parseFloat(edprice.getText().toString());
                    float tzs = Float.parseFloat(edtzs.getText().toString());
                    double num = Double.parseDouble(edzhongliang.getText().toString());//点菜数量
                    double zuofajiajia=0;
                    Double shuliang = 0.00;
                    /**
                     * 得到已点数量，遍历已点菜品下标，对本菜品已点特价菜求数量和
                     */
                    JSONArray PointDishArray = new JSONArray();
                    String pointDishId = dish.Dish_ID;
                    try {
                        PointDishArray=localOrder.getJsonOrderItems(MenuTabActivity.deskId); //点菜菜品信息JSON串
                        for (int pointDish_i = 0; pointDish_i < PointDishArray.length(); pointDish_i++) {
                            Object obj_dish = PointDishArray.get(pointDish_i);
                            if (obj_dish != null && obj_dish != JSONObject.NULL) {
                                JSONObject dish = (JSONObject) obj_dish;
                                int dish_maxcount = dish.getInt("maxCount");
                                if (dish_maxcount > 0 && dish.getString("ID").equals(pointDishId)) {
                                    double dish_originPrice = dish.getDouble("OriginPrice");
                                    double dish_price = dish.getDouble("price");
                                    //特价菜品，累加已点数量
                                    if (dish_price != dish_originPrice) {
                                        shuliang = shuliang + (double) (dish.getInt("num"));
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Saving also checks the special-price limit; when it is reached at the sale
                    // price the quantity is cut to what is left. Example: MaxCount 3, 1 already
                    // ordered, 5 entered gives num = 3 - 1 + 1 = 3, then the item is saved and the
                    // handler returns.
                    if (dish.MaxCount > 0&&(shuliang+num-1>= dish.MaxCount)) {
                        if(dish.Dish_SalePrice==Double.parseDouble(edprice.getText().toString())){
                            Toast.makeText(context, "当前特价菜品最多限点" + dish.MaxCount+"份", Toast.LENGTH_SHORT).show();
                            num = dish.MaxCount - shuliang + 1;
                            if (!edzuofajiajia1.getText().toString().equals("")) {
                                zuofajiajia = Double.parseDouble(edzuofajiajia1.getText().toString());
                            }
                            String zuofa="";
                            String zuofaid="";
                            // When the method choice was not touched, the stored method ids and
                            // names are kept as they are.
                            if(iseditzuofa){
                                for (String item: MultiChoiceId){
                                    zuofaid+=item+",";
                                }
                                for (String item: MultiChoiceName){
                                    zuofa+=item+",";
                                }
                            }else {
                                 zuofaid=jorderDish.getString("zuofaid");
                                 zuofa=jorderDish.getString("zuofaname");
                            }
                            String kouweiid="";
                            String kouwei="";
                            for (String item: KouweiId){
                                kouweiid+=item+",";
                            }
                            for (String item: KouweiName){
                                kouwei+=item+",";
                            }
                            // Other requests are appended to the taste text. Example: "Spicy,"
                            // with "no onion" becomes "Spicy,no onion,"; without tastes it becomes
                            // "no onion,".
                            if(kouwei!=null&&!TextUtils.isEmpty(kouwei)){
                                if(othertips!=null&&!TextUtils.isEmpty(othertips)){
                                    kouwei=kouwei+othertips+",";
                                }
                            }else{
                                if(othertips!=null&&!TextUtils.isEmpty(othertips)){
                                    kouwei=othertips+",";
                                }
                            }

                            // The saved surcharge is recomputed from the method ids, quantity and
                            // price; the typed surcharge field is not stored.
                            zuofaprice= AllZuofa.getAddPriceValue(FileArrayZuofa,zuofaid,num,price);
                            String kouwei2 = edkouwei.getText().toString();

                            SimpleSpinner spinner = new SimpleSpinner(os_sp_dengjiao);
                            String ccfsID = (String) spinner.getSelectedSpinnerKey();

                            jorderDish.put("num", num);
                            jorderDish.put("price", price);
                            jorderDish.put("ccfsID", ccfsID);
                            jorderDish.put("tzs", tzs);
                            jorderDish.put("numOK",Numokstatus);
                            jorderDish.put("dishunit",edunit.getText().toString());
                            // Side dishes are written only when they were edited here; a non-empty
                            // list marks this item as a main dish (ifadddish 0).
                            if(iseditpeiliao){
                                jorderDish.put("pcname",peiliao.getText().toString());
                                jorderDish.put("pcmoney",AddPlMoney);
                                if(!peiliao.getText().toString().equals("")){
                                    jorderDish.put("ifadddish",0);
                                }
                                jorderDish.put("adddishguid",AddDishGuid);
                            }
                            jorderDish.put("zuofaname",  zuofa);
                            jorderDish.put("zuofaid",zuofaid);
                            jorderDish.put("kouweiname", kouwei);
                            jorderDish.put("kouweiid", kouweiid);
                            jorderDish.put("zuofajiajia", zuofaprice);
                            // pricezuofa is cleared; the surcharge lives in zuofajiajia from here
                            // on.
                            jorderDish.put("pricezuofa", 0);
                            jorderDish.put("name",name);
                            if(dish.Dish_Customize==1){
                                if(!name.contains(othertips)){
                                    jorderDish.put("name",name);
                                }
                            }else{
                                if(!name.contains(othertips)){
                                    jorderDish.put("name",name);
                                }
                            }
                            jorderDish.put("qitayaoqiu", othertips);
                            jorderDish.put("ifallzuofa", ifallzuofa);
                            if (!localOrder.updateJsonOrderItem(deskId, jorderDish)) {
                                CommonTool.showtoast(context, "修改失败");
                            } else {
                                callback.invoke();
                            }
                            return;
                        }

                    }
                    if (!edzuofajiajia1.getText().toString().equals("")) {
                        zuofajiajia = Double.parseDouble(edzuofajiajia1.getText().toString());
                    }
                    String zuofa="";
                    String zuofaid="";
                    if(iseditzuofa){
                        for (String item: MultiChoiceId){
                            zuofaid+=item+",";
                        }
                        for (String item: MultiChoiceName){
                            zuofa+=item+",";
                        }
                    }else {
                        zuofaid=jorderDish.getString("zuofaid");
                        zuofa=jorderDish.getString("zuofaname");
                    }
                    String kouweiid="";
                    String kouwei="";
                    for (String item: KouweiId){
                        kouweiid+=item+",";
                    }
                    for (String item: KouweiName){
                        kouwei+=item+",";
                    }
                    JSONArray PointDishArray1 = new JSONArray();
                    // FileArrayZuofa is null when no method picker ran, so the full method list is
                    // used to price the stored method ids.
                    if(FileArrayZuofa==null){
                        FileArrayZuofa=dishzuofa();
                    }
                    zuofaprice= AllZuofa.getAddPriceValue(FileArrayZuofa,zuofaid,num,price);
                        String kouwei2 = edkouwei.getText().toString();

                        SimpleSpinner spinner = new SimpleSpinner(os_sp_dengjiao);
                        String ccfsID = (String) spinner.getSelectedSpinnerKey();

                        jorderDish.put("num", num);
                        jorderDish.put("price", price);
                        jorderDish.put("ccfsID", ccfsID);
                        jorderDish.put("tzs", tzs);
                        jorderDish.put("numOK",Numokstatus);
                        jorderDish.put("dishunit",edunit.getText().toString());
                        if(iseditpeiliao){
                            jorderDish.put("pcname",peiliao.getText().toString());
                            jorderDish.put("pcmoney",AddPlMoney);
                            if(!peiliao.getText().toString().equals("")){
                                jorderDish.put("ifadddish",0);
                            }
                            jorderDish.put("adddishguid",AddDishGuid);
                        }

                        if(kouwei!=null&&!TextUtils.isEmpty(kouwei)){
                            if(othertips!=null&&!TextUtils.isEmpty(othertips)){
                                kouwei=kouwei+othertips+",";
                            }
                        }else{
                            if(othertips!=null&&!TextUtils.isEmpty(othertips)){
                                kouwei=othertips+",";
                            }
                        }
                        jorderDish.put("zuofaname",  zuofa);
                        jorderDish.put("zuofaid",zuofaid);
                        jorderDish.put("kouweiname", kouwei);
                        jorderDish.put("kouweiid", kouweiid);
                        jorderDish.put("zuofajiajia", zuofaprice);
                        jorderDish.put("pricezuofa", 0);
                        jorderDish.put("name",name);
                    if(dish.Dish_Customize==1){
                        if(!name.contains(othertips)){
                            jorderDish.put("name",name);
                        }
                    }else{
                        if(!name.contains(othertips)){
                            jorderDish.put("name",name);
                        }
                    }
                        jorderDish.put("qitayaoqiu", othertips);
                        jorderDish.put("ifallzuofa", ifallzuofa);

                        if (!localOrder.updateJsonOrderItem(deskId, jorderDish)) {
                            CommonTool.showtoast(context, "修改失败");
                            return;
                        } else {
                            callback.invoke();
                        }
                        InputTools.HideKeyboard(edzhongliang);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        builder.setPositiveButton("确定", dialogOnclicListener);
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InputTools.HideKeyboard(edzhongliang);

            }
        });
        // A local dialog shadows the customDialog field, so pickers that reuse the field do not
        // close this editor.
        final AlertDialog customDialog = builder.create();
        // Replaces the AlertDialog buttons with the layout's own footer buttons, which click the
        // hidden ones.
        bindDishSettingFooter(vDialog, customDialog, "保存修改");
        customDialog.show();
        // The window is sized only after show, because the dialog window and its content view
        // exist only then.
        configureDishSettingDialogWindow(customDialog);
        InputTools.HideKeyboard((edzhongliang));
        if (customDialog.getWindow() != null) {
            customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        // 200毫秒后，焦点移动到数量输入框，并按设置显示条只数
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                edzhongliang.requestFocus();
                edzhongliang.setFocusable(true);
                edzhongliang.setFocusableInTouchMode(true);
                edzhongliang.selectAll();
                InputTools.HideKeyboard((edzhongliang));
                boolean isOpenTzs = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isOpenTzs", false));
                if (isOpenTzs) {
                    tzs.setVisibility(View.VISIBLE);
                } else {
                    tzs.setVisibility(View.GONE);
                }
                if(dish.getDish_IsPerPerson()==1){
                    InputTools.ShowKeyboard(edzhongliang);
                    customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        };
        handler.postDelayed(r, 200);
    }

    /**
     * Opens PeiCaiDialog for the dish's side dishes. PcList is seeded from the side items stored
     * under itemguid, and the dialog edits that same list; confirming copies its result into
     * PcList, writes "name x num," text and the distinct guids into AddDishGuid, and sets
     * iseditpeiliao.
     */
    void SelectPcDish(final boolean istc, final EditText pc_edit, final EditText allnum, final EditText allmoney, final Dish bean, final String itemguid){
        try {


            JSONArray orderItems = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
            // The order's side items seed PcList only while this dialog holds no side-dish choice.
            if (orderItems.length() != 0 && PcList.isEmpty() && !iseditpeiliao) {
                for (int i = 0; i < orderItems.length(); i++) {
                    JSONObject orderItem = orderItems.getJSONObject(i);
                    // Side items are those with ifadddish 1 whose adddishguid names the main item.
                    if (orderItem.getInt("ifadddish")==1&&itemguid.equals(orderItem.getString("adddishguid"))) {
                        PcDish PcDish=new PcDish();
                        PcDish.setSelectDishGuid(orderItem.getString("dishguid"));
                        PcDish.setSelectDishNum(orderItem.getString("num"));
                        PcDish.setSelectDishID(orderItem.getString("ID"));
                        PcDish.setSelectDishName(orderItem.getString("name"));
                        PcDish.setSelectDishMoney(orderItem.getDouble("price"));
                        PcList.add(PcDish);
                    }
                    // The stored side items stay in the order until the dialog is saved with a
                    // side-dish choice; SavePcDish then replaces them with the entries in PcList.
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
                AddDishGuid = "";
                PcList.clear();
                PcList.addAll(list);
                String str = "";
                for (int j = 0; j < list.size(); j++) {
                    PcDish PcDish = list.get(j);

                    // Example: two entries "Egg" x "2" and "Tofu" x "1" give "Eggx2,Tofux1,".
                    str += PcDish.getSelectDishName() + "x" + PcDish.getSelectDishNum() + ",";
                    double price = PcDish.getSelectDishMoney();
                    double num = Double.parseDouble(PcDish.getSelectDishNum());
                    // A guid is added once even if it appears in several entries.
                    if (!AddDishGuid.contains(PcDish.getSelectDishGuid())) {
                        AddDishGuid = AddDishGuid + PcDish.getSelectDishGuid() + ",";
                    }
                }
                Log.e("确定时候AddDishGuid", AddDishGuid);
                pc_edit.setText("" + str);
                pc_edit.clearFocus();
                iseditpeiliao = true;

            }
        });
    }

    /**
     * Removes from local storage every side item that points to itemguid, for the desk in
     * MenuTabActivity.deskId.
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
     * Once side dishes were chosen in this dialog (iseditpeiliao), replaces the side items stored
     * under DishGuid with the PcList entries, each its own order item at MenuTabActivity.deskId,
     * and totals price times quantity. For 3.5 x 2 plus 1.0 x 3, AddPlMoney becomes 10.0.
     * Otherwise the stored side items stay as they are.
     */
    void SavePcDish() {
        if (!iseditpeiliao) {
            return;
        }
        RemovePcDish(DishGuid);
        double price = 0;
        double num = 0;
        double sum = 0;
        for (int i = 0; i < PcList.size(); i++) {
            PcDish PcDish = PcList.get(i);
            price = PcDish.getSelectDishMoney();
            num = Double.parseDouble(PcDish.getSelectDishNum());
            sum += price * num;
            Dish bean = SharedData.getDish(PcDish.getSelectDishID());
            // Each chosen side dish is written as its own side item (flag 1) with its own guid and
            // DishGuid as its main item, so RemovePcDish can find it on the next save.
            JSONObject orderItem = MenuViewAdapter.createLocalOrderItem1(SharedData.operatorId, bean, PcDish.getSelectDishMoney(), PcDish.getSelectDishName(), "", "", Double.parseDouble(PcDish.getSelectDishNum()),
                    0f, 0, "", "", "", false, 0, "", "",true,bean.JD_NAME,PcDish.getSelectDishGuid(),DishGuid,1,"",0,"","");
            localOrder.addJsonOrderItem(MenuTabActivity.deskId, orderItem);


        }
        AddPlMoney = sum;
    }

    void CreateUnitDialog(Dish bean, EditText unit, EditText price, List<Base_DishUnit> DishUnits) {
        CreateUnitDialog(bean, unit, price, DishUnits, null);
    }

    /**
     * Shows the dish's server-provided units; picking one sets the price field to that unit's
     * price, the unit field to its name, and JD_NAME and Dish_Unit_ID on the passed Dish, then
     * runs afterSelectBack when given.
     */
    void CreateUnitDialog(final Dish bean, final EditText unit, final EditText price, final List<Base_DishUnit> DishUnits, final Runnable afterSelectBack) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View VcuViews = inflater.inflate(R.layout.zuofalist, null);//自定义窗体
        GridView list_zuofa = (GridView) VcuViews.findViewById(R.id.list_zuofa);
        serch_zuofa = (EditText) VcuViews.findViewById(R.id.serch_zuofa);
        CheckBox checkbox = (CheckBox) VcuViews.findViewById(R.id.checkbox);
        LinearLayout linerallzuofa = (LinearLayout) VcuViews.findViewById(R.id.linerallzuofa);
        // The method picker layout is reused; its search box, all-methods checkbox and row are
        // hidden.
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
        customDialog = builder.create();
        customDialog.show();
    }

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
        // customDialogInit is null when initccfs failed, so this call throws; the dialog then
        // never opens.
        customDialogInit.init(VcuViews,R.id.tc_sp_dengjiao);
        SimpleSpinner simpleSpinner = new SimpleSpinner(tc_sp_dengjiao);
        //设置默认值
        simpleSpinner.setSelection(customDialogInit.setValue());


        tc_et_qitayaoqiu.setFilters(new InputFilter[]{new CustomRegexFilter("[a-zA-Z0-9_\\u4e00-\\u9fa5,，]+")});


        KouweiId.clear();
        KouweiName.clear();
        try {

            // Starts with every taste unselected, then marks the item's tastes as "0" and fills
            // KouweiId and KouweiName.
            for (int j = 0; j < Kouwei.length(); j++) {
                ((JSONObject) Kouwei.get(j)).put("state", 1);
            }
            String kouweiids = jorderDish.getString("kouweiid");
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
                        tc_et_kouwei.setInputType(InputType.TYPE_NULL);
                        CommonTool.HideKeyboard(v);
                        FileArrayKouwei = new JSONArray();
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
                    // Set meals with an id take their name from SharedData; those without one keep
                    // the stored name.
                    if (!jorderDish.getString("ID").equals("")){
                        tcName = SharedData.getTaoCan(jorderDish.getString("ID")).Scomb_Name;
                    }else {
                        tcName = jorderDish.getString("name");
                    }
                    jorderDish.put("num", tc_et_zhongliang.getText().toString());
                    jorderDish.put("qitayaoqiu", tc_et_qitayaoqiu.getText().toString());
                    jorderDish.put("price", tc_et_price.getText().toString());

                    String qitayaoqiu = tc_et_qitayaoqiu.getText().toString();
                    // Other requests go after the taste text with a space. Example: taste "Mild,"
                    // and request "fast" give "Mild, fast".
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
                        String name = beans.Dish_Name;
                        // Customised sub-dishes keep their own names; others get the catalogue
                        // name back.
                        if(beans.Dish_Customize==1){
                            name = jObject.getString("name");
                        }
                        jObject.put("kouweiid", kouweiid);
                        jObject.put("kouweiname", tc_et_kouwei.getText().toString() + qt);
                        jObject.put("qitayaoqiu", tc_et_qitayaoqiu.getText().toString());
                        jObject.put("name", name);
                        jObject.put("ccfsID", ccfsID);
                        // Each sub-dish listed in SharedData.gqdish may not exceed its
                        // DishGQ_DishNum; the count is parsed as an integer, so a value like "1.5"
                        // throws and ends in the failure toast.
                        if (SharedData.gqdish!=null){
                            for (int j = 0; j < SharedData.gqdish.length(); j++) {
                                try {
                                    JSONObject GQ = (JSONObject) SharedData.gqdish.get(j);
                                    String DishGQ_Dish_ID = GQ.getString("DishGQ_Dish_ID");
                                    double DishGQ_DishNum = GQ.getDouble("DishGQ_DishNum");
                                    if (beans.getDish_ID().equals(DishGQ_Dish_ID)){
                                        if (Integer.parseInt(tc_et_zhongliang.getText().toString())>DishGQ_DishNum){
                                            Toast.makeText(context, "当前菜品超出了最大可点数量", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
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
        AlertDialog customDialog = builder.create();
        customDialog.show();
    }


    /**
     * Shows the method picker with type tabs. Tabs list the default type plus each stored type
     * that owns at least one method; choosing a tab shows that type's methods from the full list
     * priced by FileArrayZuofa. Ticks update MultiChoiceId and MultiChoiceName, and confirming
     * writes the names and the surcharge from AllZuofa.getAddPriceValue into the two fields.
     */
    void LongCreatZuofaDialog(boolean showZuofa,Dish dish, final EditText zuofa, final EditText zuofajiajia, final double endnum, final double money) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_choosezuofabyzuofatpe, null);
        list_zuofa = (GridView) v.findViewById(R.id.list_zuofa);
        serch_zuofa = (EditText) v.findViewById(R.id.serch_zuofa);
        rl_zuofaType = (RecyclerView) v.findViewById(R.id.rl_zuofatype);
        final CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
        final LinearLayout liner = (LinearLayout) v.findViewById(R.id.linerallzuofa);

        String rawZuoFaType = (String) SharedPreferencesUtil.getData("BaseZuoFaType", "");
        List<BaseZuoFaType> baseZuoFaTypeList = CommonTool.ConverList(rawZuoFaType,BaseZuoFaType.class);

        tempBaseZuoFaTypeList = new ArrayList<>();
        showBaseZuoFaTypeList = new ArrayList<>();

        //添加默认的做法类型
        tempBaseZuoFaTypeList.add(new BaseZuoFaType("", "默认类型"));
        tempBaseZuoFaTypeList.addAll(baseZuoFaTypeList);

        try{
            for (int i = 0; i < tempBaseZuoFaTypeList.size(); i++) {
                int typeZuoFaCount = 0;
                BaseZuoFaType type = tempBaseZuoFaTypeList.get(i);
                String id = type.getUID();
                // A type with no method in SharedData.allZuofa gets no tab.
                for (int j = 0; j < SharedData.allZuofa.size(); j++) {
                    if (SharedData.allZuofa.get(j).ZFLX_ID.equals(id)) {
                        typeZuoFaCount = typeZuoFaCount + 1;
                    }
                }
                if (typeZuoFaCount > 0) {
                    showBaseZuoFaTypeList.add(type);
                }
            }
        }catch (Exception e){
            Log.v("ztag","error"+e.toString());
        }


        ChooseZuoFaTypeAdapter chooseZuoFaTypeAdapter = new ChooseZuoFaTypeAdapter(showBaseZuoFaTypeList, new ChooseZuoFaTypeAdapter.OnChooseTypeListener() {
            @Override
            public void onChooseType(int position) {
                JSONArray data = new JSONArray();
                JSONArray allZuofa = getAllZuofa(FileArrayZuofa);

                //取出对应类型的做法
                try {
                    // Position 0 selects methods without a type id; other positions select by the
                    // tab's UID.
                    if (position == 0) {
                        //默认
                        data = new JSONArray();
                        for (int i = 0, len = allZuofa.length(); i < len; i++) {
                            if (TextUtils.isEmpty(allZuofa.getJSONObject(i).getString("ZFLX_ID"))) {
                                data.put(allZuofa.getJSONObject(i));
                            }
                        }
                    } else {
                        String id = showBaseZuoFaTypeList.get(position).getUID();
                        data = new JSONArray();
                        for (int i = 0, len = allZuofa.length(); i < len; i++) {
                            if (allZuofa.getJSONObject(i).getString("ZFLX_ID").equals(id)){
                                data.put(allZuofa.getJSONObject(i));
                            }
                        }
                    }

                    //更新选中状态
                    try {
                        // Methods already selected are marked "0" so the adapter shows them
                        // ticked.
                        for (int i = 0; i < MultiChoiceId.size(); i++) {
                            for (int j = 0; j < data.length(); j++) {
                                JSONObject row1 = (JSONObject) data.get(j);
                                if (row1.getString("ZF_ID").equals(MultiChoiceId.get(i))) {
                                    row1.put("state", "0");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // FileArrayZuofa becomes the shown tab's methods, so item positions and the
                    // confirm-time surcharge use this array.
                    FileArrayZuofa = data;
                    ZuofaAdapter adapter_zuofa = new ZuofaAdapter(context, FileArrayZuofa);
                    list_zuofa.setAdapter(adapter_zuofa);
                }catch (Exception e){
                    Log.v("chooseZuoFaTypeAdapter","error"+e.toString());
                }
            }
        });




        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl_zuofaType.setLayoutManager(linearLayoutManager);
        rl_zuofaType.setAdapter(chooseZuoFaTypeAdapter);


        // The "show all methods" row is offered only when the picker is not already in that mode.
        if (!ifallzuofa.equals("yes")) {
            liner.setVisibility(View.VISIBLE);
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Turning on "all" swaps in every method, keeping the dish's own prices where
                    // it has them, and binds a search watcher to that array.
                    FileArrayZuofa = getAllZuofa(FileArrayZuofa);
                    ifallzuofa = "yes";
                    try {
                        for (int i = 0; i < MultiChoiceId.size(); i++) {
                            for (int j = 0; j < FileArrayZuofa.length(); j++) {
                                JSONObject row1 = (JSONObject) FileArrayZuofa.get(j);
                                if (row1.getString("ZF_ID").equals(MultiChoiceId.get(i))) {
                                    row1.put("state", "0");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    ZuofaAdapter adapter_zuofa = new ZuofaAdapter(context, FileArrayZuofa);
                    list_zuofa.setAdapter(adapter_zuofa);
                    serch_zuofa.addTextChangedListener(new Watcher(FileArrayZuofa));
                    liner.setVisibility(View.GONE);
                }
            }
        });

        // showZuofa is false when the dish has no methods of its own, so the list is already
        // complete and the row is hidden.
        if (!showZuofa){
            liner.setVisibility(View.GONE);
        }

        if (ifallzuofa.equals("yes")) {
            try {
                for (int i = 0; i < MultiChoiceId.size(); i++) {
                    for (int j = 0; j < FileArrayZuofa.length(); j++) {
                        JSONObject row1 = (JSONObject) FileArrayZuofa.get(j);
                        if (row1.getString("ZF_ID").equals(MultiChoiceId.get(i))) {
                            row1.put("state", "0");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            liner.setVisibility(View.GONE);
        }


        serch_zuofa.addTextChangedListener(new Watcher(FileArrayZuofa));
        final ZuofaAdapter adapter_zuofa = new ZuofaAdapter(context, FileArrayZuofa);

        list_zuofa.setAdapter(adapter_zuofa);

        list_zuofa.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    JSONObject row1 = (JSONObject) FileArrayZuofa.get(position);
                    JSONObject j1 = row1;
                    // 改变CheckBox的状态
                    holder.check.toggle();
                    // 将CheckBox的选中状况记录下来
                    ZuofaAdapter.getIsSelected().put(position, holder.check.isChecked());
                    // 调整选定条目

                    if (holder.check.isChecked()) {
                        j1.put("state", "0");
                        String zf_name = j1.getString("ZF_Name");
                        String zf_id = j1.getString("ZF_ID");
                        AddPriceTypeID = j1.getString("type");

                        MultiChoiceId.add(zf_id);

                        MultiChoiceName.add(zf_name);

                    } else if (!holder.check.isChecked()) {
                        String zf_name = j1.getString("ZF_Name");
                        String zf_id = j1.getString("ZF_ID");

                        for (int i = 0; i < MultiChoiceId.size(); i++) {
                            if (MultiChoiceId.get(i).equals(zf_id))
                                MultiChoiceId.remove(i);
                        }
                        for (int i = 0; i < MultiChoiceName.size(); i++) {
                            if (MultiChoiceName.get(i).equals(zf_name))
                                MultiChoiceName.remove(i);
                        }
                        for (int i = 0; i < PriceZuofa.size(); i++) {
                            if (PriceZuofa.get(i) == addvalue) {
                                PriceZuofa.remove(PriceZuofa.get(i));
                            }
                        }
                        j1.put("state", "1");
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setTitle("选择做法");
        build.setView(v);
        build.setCancelable(true);
        build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                zuofa.clearFocus();//避免焦点落在这个EditText上
                zuofajiajia.requestFocus();
                zuofajiajia.setFocusable(true);
                zuofajiajia.setFocusableInTouchMode(true);

                String mid = "";
                String nameid = "";


                try {
                    for (String id : MultiChoiceName) {
                        nameid += id + ",";
                    }

                    for (String id : MultiChoiceId) {
                        mid += id + ",";
                    }

                    // zuofaprice becomes the sum of PriceZuofa, while the field shows addvalue
                    // computed from the selected ids, quantity and price.
                    double maxzuofaprice = 0.0;
                    for (Double price : PriceZuofa) {
                        maxzuofaprice += price;
                    }

                    addvalue = AllZuofa.getAddPriceValue(FileArrayZuofa, mid, endnum, money);
                    zuofaprice = maxzuofaprice;

                    namezuofa = nameid;

                    zuofa.setText(namezuofa);
                    zuofajiajia.setText("" + addvalue);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }
        });
        AlertDialog zuofaProtocol = build.create();
        zuofaProtocol.show();
    }



    /**
     * Returns the method rows that belong to one dish, normalised to the keys the pickers read:
     * quickcode, money, type and ZFLX_ID. SharedData.dishzuofa comes in two shapes; rows are
     * modified in place, so the shared entries gain these keys.
     */
    public JSONArray dishzuofa(Dish dish){

        JSONArray data = new JSONArray();
        AllZuofaArray = new JSONArray();

        try{
            // When the rows carry IfZuoFa, only rows with "1" count and their own fields supply
            // code, money and type.
            if (SharedData.dishzuofa.toString().contains("IfZuoFa")) {
                for (int i = 0; i < SharedData.dishzuofa.length(); i++) {
                    JSONObject j = SharedData.dishzuofa.getJSONObject(i);

                    if (j.getString("IfZuoFa").equals("1"))
                    {
                        j.put("quickcode",j.getString("QuickCode"));
                        j.put("money",j.getString("AddMoneyPer"));
                        j.put("type",j.getString("AddPriceTypeID"));
                        if (dish.Dish_ID.equals(j.getString("Dish_ID")))
                        {
                            data.put(j);
                        }
                    }
                }
            }
            else{
                // Otherwise quick code and price type come from the matching SharedData.allZuofa
                // entry, while money stays the row's AddMoneyPer.
                for (int i1 = 0; i1 < SharedData.dishzuofa.length(); i1++) {
                    JSONObject j = (JSONObject) SharedData.dishzuofa.get(i1);
                    for (int ig = 0;ig < SharedData.allZuofa.size();ig++)
                    {
                        if (j.getString("ZF_ID").equals(SharedData.allZuofa.get(ig).ZF_ID))
                        {
                            j.put("quickcode",SharedData.allZuofa.get(ig).ZF_QuickCode);
                            j.put("money",j.getString("AddMoneyPer"));
                            j.put("type",SharedData.allZuofa.get(ig).AddPriceTypeID);
                            break;
                        }
                    }
                    if (dish.Dish_ID.equals(j.getString("Dish_ID")))
                    {
                        data.put(j);
                    }
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // Copies each method's type id from the full list so the picker can group by type.
        for (int i2 = 0; i2 < data.length(); i2++) {
            try {
                for (int j = 0; j < SharedData.allZuofa.size(); j++) {
                    if (data.getJSONObject(i2).getString("ZF_ID").equals(SharedData.allZuofa.get(j).ZF_ID)) {
                        if (!TextUtils.isEmpty(SharedData.allZuofa.get(j).ZFLX_ID)) {
                            Log.v("zuofatypelog", SharedData.allZuofa.get(j).ZFLX_ID);
                        }
                        data.getJSONObject(i2).put("ZFLX_ID", SharedData.allZuofa.get(j).ZFLX_ID);
                    }
                }
            }catch(JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Shows the taste picker over FileArrayKouwei. Ticks add or remove the taste from KouweiId and
     * KouweiName and mark its row "0" or "1"; confirming writes the joined names into kouwei, and
     * cancelling clears every taste and the field.
     */
    void CreatKouWeiDialog(Dish dish, final EditText kouwei, final EditText kouweijiajia) {
        View v = LayoutInflater.from(context).inflate(R.layout.kouweilist, null);
        serch_kouwei = (EditText) v.findViewById(R.id.serch_kouwei);
        list_kouwei = (ListView) v.findViewById(R.id.list_kouwei);
        serch_kouwei.addTextChangedListener(new WatcherKouwei());

        final KouweiAdapter adapter_kouwei = new KouweiAdapter(context, FileArrayKouwei);

        list_kouwei.setAdapter(adapter_kouwei);

        list_kouwei.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    KwViewHolder holder = (KwViewHolder) view.getTag();
                    JSONObject j1 = (JSONObject) FileArrayKouwei.get(position);

                    j1.put("state", "1");
                    holder.checkkouwei.toggle();
                    // 将CheckBox的选中状况记录下来
                    KouweiAdapter.getIsSelected().put(position, holder.checkkouwei.isChecked());
                    // 调整选定条目
                    if (holder.checkkouwei.isChecked()) {
                        j1.put("state", "0");

                        String kw_name = j1.getString("kw_name");
                        String kw_id = j1.getString("kw_id");

                        KouweiId.add(kw_id);
                        KouweiName.add(kw_name);
                    } else if (!holder.checkkouwei.isChecked()) {
                        String kw_name = j1.getString("kw_name");
                        String kw_id = j1.getString("kw_id");

                        for (int i = 0; i < KouweiName.size(); i++) {
                            if (KouweiName.get(i).equals(kw_name))
                                KouweiName.remove(i);
                        }
                        for (int i = 0; i < KouweiId.size(); i++) {
                            if (KouweiId.get(i).equals(kw_id))
                                KouweiId.remove(i);
                        }
                        j1.put("state", "1");

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setTitle("选择口味");
        build.setView(v);
        build.setCancelable(true);
        build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                kouwei.clearFocus();//避免焦点落在这个EditText上

                // Example: names [Mild, Hot] give "Mild,Hot,".
                String nameid = "";
                for (String id : KouweiName) {
                    nameid += id + ",";
                }

                namekouwei = nameid;
                kouwei.setText(namekouwei);


            }
        });
        build.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel drops every taste, not only the ones ticked in this session.
                kouwei.clearFocus();//避免焦点落在这个EditText上
                try {
                    for (int i = 0; i < FileArrayKouwei.length(); i++) {
                        JSONObject j1 = (JSONObject) FileArrayKouwei.get(i);
                        j1.put("state", "1");
                    }
                    KouweiId.clear();
                    KouweiName.clear();
                    kouwei.setText("");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog shuType = build.create();
        shuType.show();

    }



    /**
     * Same picker as CreatKouWeiDialog, used by the set-meal editor; it only fills the given
     * field.
     */
    void CreatTcKouWeiDialog(final EditText kouwei) {
        View v = LayoutInflater.from(context).inflate(R.layout.kouweilist, null);
        serch_kouwei = (EditText) v.findViewById(R.id.serch_kouwei);
        list_kouwei = (ListView) v.findViewById(R.id.list_kouwei);
        serch_kouwei.addTextChangedListener(new WatcherKouwei());

        final KouweiAdapter adapter_kouwei = new KouweiAdapter(context, FileArrayKouwei);

        list_kouwei.setAdapter(adapter_kouwei);

        list_kouwei.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    KwViewHolder holder = (KwViewHolder) view.getTag();
                    JSONObject j1 = (JSONObject) FileArrayKouwei.get(position);

                    j1.put("state", "1");
                    holder.checkkouwei.toggle();
                    // 将CheckBox的选中状况记录下来
                    KouweiAdapter.getIsSelected().put(position, holder.checkkouwei.isChecked());
                    // 调整选定条目
                    if (holder.checkkouwei.isChecked()) {
                        j1.put("state", "0");

                        String kw_name = j1.getString("kw_name");
                        String kw_id = j1.getString("kw_id");

                        KouweiId.add(kw_id);
                        KouweiName.add(kw_name);
                    } else if (!holder.checkkouwei.isChecked()) {
                        String kw_name = j1.getString("kw_name");
                        String kw_id = j1.getString("kw_id");

                        for (int i = 0; i < KouweiName.size(); i++) {
                            if (KouweiName.get(i).equals(kw_name))
                                KouweiName.remove(i);
                        }
                        for (int i = 0; i < KouweiId.size(); i++) {
                            if (KouweiId.get(i).equals(kw_id))
                                KouweiId.remove(i);
                        }
                        j1.put("state", "1");

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setTitle("选择口味");
        build.setView(v);
        build.setCancelable(true);
        build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                kouwei.clearFocus();//避免焦点落在这个EditText上

                String nameid = "";
                for (String id : KouweiName) {
                    nameid += id + ",";
                }

                namekouwei = nameid;
                kouwei.setText(namekouwei);


            }
        });
        build.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                kouwei.clearFocus();//避免焦点落在这个EditText上
                try {
                    for (int i = 0; i < FileArrayKouwei.length(); i++) {
                        JSONObject j1 = (JSONObject) FileArrayKouwei.get(i);
                        j1.put("state", "1");
                    }
                    KouweiId.clear();
                    KouweiName.clear();
                    kouwei.setText("");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog shuType = build.create();
        shuType.show();
    }


    /**
     * Builds a row for every method in SharedData.allZuofa, taking money from the dish's own row
     * when that row has AddMoneyPer. Example: a method priced 2 that the dish prices at 3 gets
     * money 3; an empty dishzuofa leaves every method at its own price.
     */
    public JSONArray getAllZuofa(JSONArray dishzuofa) {

        JSONArray fileArrayZuofa = new JSONArray();
        try {

            for (int myidxx = 0; myidxx < SharedData.allZuofa.size(); myidxx++) {
                ZuoFa myZuofa = SharedData.allZuofa.get(myidxx);
                double adnum = myZuofa.AddMoneyPer;
                /* 优先找菜品做法 */
                for (int dishidx = 0; dishidx < dishzuofa.length(); dishidx++) {
                    JSONObject tDishzuofa = dishzuofa.getJSONObject(dishidx);
                    if (tDishzuofa.getString("ZF_ID").equals(myZuofa.ZF_ID)) {
                        if (tDishzuofa.has("AddMoneyPer")) {
                            adnum = tDishzuofa.getDouble("AddMoneyPer");
                        }
                        break;
                    }
                }
                JSONObject tFileObject = new JSONObject();
                tFileObject.put("ZF_Name", myZuofa.ZF_Name);
                tFileObject.put("ZF_ID", myZuofa.ZF_ID);
                tFileObject.put("quickcode", myZuofa.ZF_QuickCode);
                tFileObject.put("money", adnum);
                tFileObject.put("type", myZuofa.AddPriceTypeID);
                tFileObject.put("ZFLX_ID", myZuofa.ZFLX_ID);
                fileArrayZuofa.put(tFileObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileArrayZuofa;

    }

    /**
     * 转换菜品做法数据
     */
    public JSONArray dishzuofa() {
        JSONArray fileArrayZuofa = new JSONArray();
        if (SharedData.allZuofa == null && SharedData.dishzuofa.length() == 0) {
            CommonTool.showtoast(context, "加载菜品做法数据失败，请重新登录");
        } else if (SharedData.allZuofa != null) {
            for (int myidxx = 0; myidxx < SharedData.allZuofa.size(); myidxx++) {
                try {
                    ZuoFa myZuofa = SharedData.allZuofa.get(myidxx);
                    JSONObject tFileObject = new JSONObject();
                    tFileObject.put("ZF_Name", myZuofa.ZF_Name);
                    tFileObject.put("ZF_ID", myZuofa.ZF_ID);
                    tFileObject.put("quickcode", myZuofa.ZF_QuickCode);
                    tFileObject.put("money", myZuofa.AddMoneyPer);
                    tFileObject.put("type", myZuofa.AddPriceTypeID);
                    fileArrayZuofa.put(tFileObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return fileArrayZuofa;
    }

    /**
     * 转换菜品口味数据
     */
    public JSONArray dishkouwei() {
        JSONArray fileArrayZuofa = new JSONArray();
        for (int kx = 0; kx < SharedData.kouwei.size(); kx++) {
            KouWei tkouwei = SharedData.kouwei.get(kx);
            JSONObject tgem = new JSONObject();
            try {
                tgem.put("kw_name", tkouwei.KW_Name);
                tgem.put("kw_id", tkouwei.KW_ID);
                tgem.put("kw_code", tkouwei.KW_QuickCode);
                fileArrayZuofa.put(tgem);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return fileArrayZuofa;
    }

    /* 获取配菜字符串 */
    String getPcStr(String guid) {
        String tstr = "";
        try {
            for (int i = 0; i < SharedData.sddish.length(); i++) {
                JSONObject tjson = SharedData.sddish.getJSONObject(i);
                if (tjson.has("ifadddish") && tjson.getInt("ifadddish") == 1 && tjson.getString("adddishguid").equals(guid)) {
                    tstr = tstr + tjson.getString("lsdishName") + "x" + tjson.getString("dishnum") + ",";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tstr;
    }

    /* 获取配菜钱 */
    double getPcMoeny(String guid, Double dishnum) {
        double tmoney = 0;
        try {
            for (int i = 0; i < SharedData.sddish.length(); i++) {
                JSONObject tjson = SharedData.sddish.getJSONObject(i);
                if (tjson.has("ifadddish") && tjson.getInt("ifadddish") == 1 && tjson.getString("adddishguid").equals(guid)) {
                    tmoney += tjson.optDouble("dealPrice") * tjson.getDouble("dishnum");
                }
            }
            if ("0".equals(CommonUtils.PEICAI_MODE)) {
                tmoney = tmoney * dishnum;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmoney;
    }


    /**
     * 请求后台 更改划单状态
     */
    private void requestHd(final JSONObject jorderDish, final TextView tvHuaDan) {
        new MyHttpUtil(context).updateHuaDan(context, jorderDish, false, new RequestListener() {
            @Override
            public void backResult(final String requestResult) {
                tvHuaDan.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean flag = requestResult.equalsIgnoreCase("true");
                        setHuaDanBg(tvHuaDan, flag);
                    }
                });
            }
        });
    }

    /**
     * Set meals open SongDanTcDish with their sub-items so each can be struck off; single dishes
     * confirm in HuaDanDialog and then call requestHd.
     */
    private void HuaDan(final JSONObject jorderDish, final TextView tvHuaDan) {
        try {
            if (jorderDish.has("IfScomb") && jorderDish.getString("IfScomb").equals("1")) {
                String ScomName = jorderDish.getString("lsdishName");
                String Orderztdishid = jorderDish.getString("orderztdishid");
                Intent intent2 = new Intent();
                intent2.setClass(context, SongDanTcDish.class);
                intent2.putExtra("come", "0");
                intent2.putExtra("tcdishs", AlltcDishs.toString());
                intent2.putExtra("ScomName", ScomName);
                intent2.putExtra("Orderztdishid", Orderztdishid);
                context.startActivity(intent2);
            } else {
                HuaDanDialog hdD = new HuaDanDialog(context, jorderDish);
                hdD.showDialog();
                hdD.setSureListener(new HuaDanDialog.SureListener() {
                    @Override
                    public void onsure() {
                        requestHd(jorderDish, tvHuaDan);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * 设置划单背景
     *
     * @param tvHuaDan 点击的按钮
     * @param flag     是否被划单 true是 false否
     */
    private void setHuaDanBg(TextView tvHuaDan, boolean flag) {
        if (flag) {
            tvHuaDan.setText("已划");
            tvHuaDan.setBackgroundResource(R.drawable.new_yihua_square);
            tvHuaDan.setEnabled(false);
            tvHuaDan.setTextColor(Color.parseColor("#999999"));
        } else {
            tvHuaDan.setText("划");
            tvHuaDan.setBackgroundResource(R.drawable.new_weihua_square);
            tvHuaDan.setEnabled(true);
            tvHuaDan.setTextColor(Color.parseColor("#FF6600"));
        }
    }

    /**
     * Formats the time minute minutes before now as HH:mm:ss. Example: at 12:05:00, 10 gives
     * "11:55:00".
     */
    public String getTimeBeforeMinutes(int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, -minute);
        Date time = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        return dateFormat.format(time);
    }

    /**
     * Converts dp to pixels, rounding to the nearest whole pixel. Example: 3 dp at density 1.5
     * gives 4.5 + 0.5 = 5 px.
     */
    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Turns the edit dialog into a full-width bottom sheet 80 % of the screen tall, forcing the
     * same height on the content view and the layout root. Example: a 2000 px screen gives 1600
     * px.
     */
    private void configureDishSettingDialogWindow(AlertDialog dlg) {
        if (dlg == null || dlg.getWindow() == null) {
            return;
        }
        Window window = dlg.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        int dialogHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.80f);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, dialogHeight);

        View rootContent = window.findViewById(android.R.id.content);
        if (rootContent != null) {
            ViewGroup.LayoutParams contentParams = rootContent.getLayoutParams();
            if (contentParams != null) {
                contentParams.height = dialogHeight;
                rootContent.setLayoutParams(contentParams);
            }
            rootContent.setMinimumHeight(dialogHeight);
            rootContent.setPadding(0, 0, 0, 0);
        }

        View dialogRoot = window.findViewById(R.id.layout_diancai_setting_root);
        if (dialogRoot != null) {
            ViewGroup.LayoutParams rootParams = dialogRoot.getLayoutParams();
            if (rootParams != null) {
                rootParams.height = dialogHeight;
                dialogRoot.setLayoutParams(rootParams);
            }
            dialogRoot.setMinimumHeight(dialogHeight);
        }

        // ADJUST_PAN moves the window instead of resizing it when the keyboard opens, so the fixed
        // height holds.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Removes a trailing "(unit)" from a name, trimming both values first. Example: "Fish(kg)"
     * with unit "kg" gives "Fish"; with an empty unit or no suffix the name comes back trimmed.
     */
    private String stripDishSettingUnitSuffix(String dishName, String currentUnit) {
        String safeName = dishName == null ? "" : dishName.trim();
        String safeUnit = currentUnit == null ? "" : currentUnit.trim();
        if (TextUtils.isEmpty(safeUnit)) {
            return safeName;
        }
        String suffix = "(" + safeUnit + ")";
        if (safeName.endsWith(suffix)) {
            return safeName.substring(0, safeName.length() - suffix.length()).trim();
        }
        return safeName;
    }

    /**
     * Keeps the dialog title as "name(unit)": refreshTitle reads the typed name for customised
     * dishes, else baseTitle, else the catalogue name. The unit button is shown for customised or
     * weighed dishes and reruns the title after a unit is picked; typing a customised name also
     * reruns it.
     */
    private void bindDishSettingUnitEntry(final TextView tvTitle, TextView btnUnit,
                                          final EditText etDUnit, final EditText etDPrice,
                                          final EditText etZZ, final Dish tdish,
                                          final String baseTitle) {
        if (tvTitle == null || etDUnit == null) {
            return;
        }
        final Runnable refreshTitle = new Runnable() {
            @Override
            public void run() {
                String currentName = baseTitle;
                if (tdish != null && tdish.Dish_Customize == 1 && etZZ != null) {
                    String inputName = etZZ.getText() == null ? "" : etZZ.getText().toString().trim();
                    if (!TextUtils.isEmpty(inputName)) {
                        currentName = inputName;
                    }
                }
                if (TextUtils.isEmpty(currentName) && tdish != null) {
                    currentName = tdish.Dish_Name;
                }
                String unitValue = etDUnit.getText() == null ? "" : etDUnit.getText().toString().trim();
                tvTitle.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(unitValue)) {
                    tvTitle.setText(" " + currentName);
                } else {
                    tvTitle.setText(" " + currentName + "(" + unitValue + ")");
                }
            }
        };
        refreshTitle.run();

        if (btnUnit != null && tdish != null) {
            if (shouldShowDishSettingUnitEntry(tdish)) {
                btnUnit.setVisibility(View.VISIBLE);
                btnUnit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        etDUnit.clearFocus();
                        showDishUnitChooser(etDUnit, etDPrice, tdish, refreshTitle);
                    }
                });
            } else {
                btnUnit.setVisibility(View.GONE);
                btnUnit.setOnClickListener(null);
            }
        }

        if (tdish != null && tdish.Dish_Customize == 1 && etZZ != null) {
            etZZ.addTextChangedListener(new TextWatcher() {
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

    private boolean shouldShowDishSettingUnitEntry(Dish tdish) {
        return tdish != null && (tdish.Dish_Customize == 1 || tdish.Dish_Weight == 1);
    }

    /**
     * Customised dishes choose from locally stored base units; weighed dishes load their units
     * from the server through GetUnit. TYPE_NULL keeps the keyboard away from the unit field.
     */
    private void showDishUnitChooser(EditText etDUnit, EditText etDPrice, Dish tdish, Runnable refreshTitle) {
        if (etDUnit == null || tdish == null) {
            return;
        }
        etDUnit.setInputType(InputType.TYPE_NULL);
        CommonTool.HideKeyboard(etDUnit);
        if (tdish.Dish_Customize == 1) {
            CreateBaseUnitChooseDialog(etDUnit, tdish, refreshTitle);
        } else {
            new GetUnit(etDUnit, etDPrice, tdish, refreshTitle).execute();
        }
    }

    /**
     * Hides the AlertDialog's own buttons once it is shown, since they exist only then, and lets
     * the layout's cancel and confirm buttons click them, so the builder's listeners still run.
     * Without a positive button the confirm button does nothing.
     */
    private void bindDishSettingFooter(View dialogView, final AlertDialog dlg, String confirmText) {
        if (dialogView == null || dlg == null) {
            return;
        }
        final TextView btnCancel = (TextView) dialogView.findViewById(R.id.btn_setting_cancel);
        final TextView btnConfirm = (TextView) dialogView.findViewById(R.id.btn_setting_confirm);
        if (btnConfirm != null && !TextUtils.isEmpty(confirmText)) {
            btnConfirm.setText(confirmText);
        }

        dlg.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                final Button negative = dlg.getButton(DialogInterface.BUTTON_NEGATIVE);
                final Button positive = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
                if (negative != null) {
                    negative.setVisibility(View.GONE);
                }
                if (positive != null) {
                    positive.setVisibility(View.GONE);
                }
                if (btnCancel != null) {
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (negative != null) {
                                negative.performClick();
                            } else {
                                dlg.dismiss();
                            }
                        }
                    });
                }
                if (btnConfirm != null) {
                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (positive != null) {
                                positive.performClick();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Wires the three tabs (method, taste, side dish) and opens on the method tab; a layout
     * without any of them leaves the tabs unwired.
     */
    private void initDishSettingTabs(View dialogView) {
        final TextView tabZuofa = (TextView) dialogView.findViewById(R.id.tab_zuofa);
        final TextView tabKouwei = (TextView) dialogView.findViewById(R.id.tab_kouwei);
        final TextView tabPeicai = (TextView) dialogView.findViewById(R.id.tab_peicai);
        final View panelZuofa = dialogView.findViewById(R.id.panel_zuofa);
        final View panelKouwei = dialogView.findViewById(R.id.panel_kouwei);
        final View panelPeicai = dialogView.findViewById(R.id.panel_peicai);
        final View linerOther = dialogView.findViewById(R.id.linerother);
        final View layLoudu = dialogView.findViewById(R.id.layout_ccfs_section);
        if (tabZuofa == null || tabKouwei == null || tabPeicai == null
                || panelZuofa == null || panelKouwei == null || panelPeicai == null) {
            return;
        }

        tabZuofa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai, panelZuofa, panelKouwei, panelPeicai, linerOther,layLoudu, 0);
            }
        });
        tabKouwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai, panelZuofa, panelKouwei, panelPeicai, linerOther,layLoudu, 1);
            }
        });
        tabPeicai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai, panelZuofa, panelKouwei, panelPeicai, linerOther,layLoudu, 2);
            }
        });
        switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai, panelZuofa, panelKouwei, panelPeicai, linerOther,layLoudu, 0);
    }

    /**
     * Shows only the panel for index 0, 1 or 2; the side-dish tab also hides the other-requests
     * row and the serving-mode section.
     */
    private void switchDishSettingTab(TextView tabZuofa, TextView tabKouwei, TextView tabPeicai,
                                      View panelZuofa, View panelKouwei, View panelPeicai, View linerOther, View layLoudu,int index) {
        boolean isZuofa = index == 0;
        boolean isKouwei = index == 1;
        boolean isPeicai = index == 2;
        tabZuofa.setSelected(isZuofa);
        tabKouwei.setSelected(isKouwei);
        tabPeicai.setSelected(isPeicai);
        panelZuofa.setVisibility(isZuofa ? View.VISIBLE : View.GONE);
        panelKouwei.setVisibility(isKouwei ? View.VISIBLE : View.GONE);
        panelPeicai.setVisibility(isPeicai ? View.VISIBLE : View.GONE);
        if (linerOther != null) {
            linerOther.setVisibility(isPeicai ? View.GONE : View.VISIBLE);
        }
        if (layLoudu != null) {
            layLoudu.setVisibility(isPeicai ? View.GONE : View.VISIBLE);
        }

    }

    private String formatDishNumDisplay(double value) {
        return CommonTool.getFormat(value);
    }

    private void initDishSettingOptionScrolls(View dialogView) {
        bindDishSettingOptionScroll(dialogView.findViewById(R.id.scroll_zuofa_options));
        bindDishSettingOptionScroll(dialogView.findViewById(R.id.scroll_kouwei_options));
        bindDishSettingOptionScroll(dialogView.findViewById(R.id.scroll_peicai_options));
    }

    private void bindDishSettingOptionScroll(View scrollView) {
        if (!(scrollView instanceof ScrollView)) {
            return;
        }
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleOptionTouchInterception(v, event);
                return false;
            }
        });
    }

    /**
     * On DOWN and MOVE every ancestor is told not to intercept, so the inner option list scrolls
     * instead of the dialog; UP and CANCEL release it again.
     */
    private void handleOptionTouchInterception(View v, MotionEvent event) {
        boolean disallow = event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE;
        ViewParent parent = v.getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
            parent = parent.getParent();
        }
    }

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
     * Builds the inline method, taste and side-dish options and the serving-mode chips, then wires
     * the "all methods" switch. Turning it on lists every method at base prices and re-marks the
     * stored ids; turning it off goes back to the dish's own methods; either way the method chips
     * are redrawn with the current search text.
     */
    private void initDishSettingInlineOptions(final View dialogView, final Dish tdish,
                                              final EditText etDPrice,
                                              final EditText etDKw,
                                              final EditText etDZf,
                                              final EditText etZZ,
                                              final EditText etZj,
                                              final EditText etDRemark,
                                              final String tzf) {
        initDishSettingOptionScrolls(dialogView);
        LinearLayout layoutZuofaOptions = (LinearLayout) dialogView.findViewById(R.id.container_zuofa_options);
        LinearLayout layoutKouweiOptions = (LinearLayout) dialogView.findViewById(R.id.container_kouwei_options);
        LinearLayout layoutPeicaiOptions = (LinearLayout) dialogView.findViewById(R.id.container_peicai_options);
        if (layoutZuofaOptions == null || layoutKouweiOptions == null || layoutPeicaiOptions == null) {
            return;
        }
        buildInlineZuofaOptions(dialogView, layoutZuofaOptions, tdish, etDPrice, etZZ, etZj, etDRemark, tzf);
        buildInlineKouweiOptions(dialogView, layoutKouweiOptions, etDKw);
        buildInlinePeicaiOptions(dialogView, layoutPeicaiOptions, tdish, etDZf);
        initDishSettingCcfsOptions(dialogView);
        Switch sAll = (Switch) dialogView.findViewById(R.id.switch_all);

        /* 显示全部按钮（选中后显示全部做法） */
        if (sAll != null) {
            sAll.setChecked("yes".equals(ifallzuofa));
            sAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        FileArrayZuofa = getAllZuofa(new JSONArray());
                        ifallzuofa = "yes";
                        applySelectedZuofaState(tzf);
                    } else {
                        FileArrayZuofa = dishzuofa(tdish);
                        ifallzuofa = "";
                    }
                    LinearLayout zuofaOptions = (LinearLayout) dialogView.findViewById(R.id.container_zuofa_options);
                    if (zuofaOptions != null) {
                        EditText etSearch = (EditText) dialogView.findViewById(R.id.et_zuofa_search);
                        String keyword = (etSearch != null && etSearch.getText() != null)
                                ? etSearch.getText().toString() : "";
                        renderGroupedZuofaOptions(zuofaOptions, FileArrayZuofa, keyword,
                                etDPrice, etZZ, etZj, etDRemark);
                    }
                }


            });
        }
    }

    /**
     * Redraws the method chips from the dish's methods, or from all methods when ifallzuofa is
     * "yes", marking stored and already chosen ids as selected. The search field's previous
     * watcher is kept in its tag and removed first, so repeated builds leave one watcher.
     */
    private void buildInlineZuofaOptions(final View dialogView,
                                         final LinearLayout container,
                                         final Dish tdish,
                                         final EditText etDZf,
                                         final EditText etZj,
                                         final EditText etDPrice,
                                         final EditText etDRemark,
                                         String tzf) {
        container.removeAllViews();
        JSONArray dishZuofa = dishzuofa(tdish);
        if (dishZuofa == null) {
            dishZuofa = new JSONArray();
        }
        FileArrayZuofa = "yes".equals(ifallzuofa) ? getAllZuofa(dishZuofa) : dishZuofa;
        applySelectedZuofaState(tzf);
        View pagerRow = dialogView.findViewById(R.id.layout_zuofa_pager);
        if (pagerRow != null) {
            pagerRow.setVisibility(View.GONE);
        }

        EditText etSearch = (EditText) dialogView.findViewById(R.id.et_zuofa_search);
        if (etSearch != null) {
            Object oldWatcher = etSearch.getTag();
            if (oldWatcher instanceof TextWatcher) {
                etSearch.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    renderGroupedZuofaOptions(container, FileArrayZuofa,
                            s == null ? "" : s.toString(),
                            etDZf, etZj, etDPrice, etDRemark);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            etSearch.addTextChangedListener(watcher);
            etSearch.setTag(watcher);
        }
        renderGroupedZuofaOptions(container, FileArrayZuofa,
                etSearch == null ? "" : etSearch.getText().toString(),
                etDZf, etZj, etDPrice, etDRemark);
        syncZuofaSelection(etDZf, etZj, etDPrice, etDRemark);
    }


    /**
     * Groups matching methods by type id in first-seen order and draws each group as a title and
     * rows of three chips. A chip shows the name and, when money is above 0, "+money" on a second
     * line. A tap flips the selection, updates the fields through syncZuofaSelection and redraws
     * everything.
     */
    private void renderGroupedZuofaOptions(LinearLayout layoutZuofa, JSONArray sourceZuofa, String searchKey,
                                           EditText txtZuofa, EditText txtAddMoney, EditText edt_money, EditText edt_number) {
        layoutZuofa.removeAllViews();
        if (sourceZuofa == null || sourceZuofa.length() == 0) {
            addEmptyZuofaView(layoutZuofa);
            return;
        }

        LinkedHashMap<String, String> typeNameMap = buildZuofaTypeNameMap(sourceZuofa);
        LinkedHashMap<String, List<JSONObject>> grouped = new LinkedHashMap<String, List<JSONObject>>();
        String lowerSearch = searchKey == null ? "" : searchKey.trim().toLowerCase();
        try {
            for (int i = 0; i < sourceZuofa.length(); i++) {
                JSONObject obj = sourceZuofa.getJSONObject(i);
                String name = obj.optString("ZF_Name");
                String quickcode = obj.optString("quickcode");
                String mashStr = (quickcode + name).toLowerCase();
                // The search is a case-insensitive substring of quick code plus name. Example:
                // "hs" finds quick code "HSR".
                if (!TextUtils.isEmpty(lowerSearch) && !mashStr.contains(lowerSearch)) {
                    continue;
                }
                String typeId = obj.optString("ZFLX_ID");
                if (TextUtils.isEmpty(typeId)) {
                    typeId = "";
                }
                if (!grouped.containsKey(typeId)) {
                    grouped.put(typeId, new ArrayList<JSONObject>());
                }
                grouped.get(typeId).add(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (grouped.size() == 0) {
            addEmptyZuofaView(layoutZuofa);
            return;
        }

        int groupIndex = 0;
        for (Map.Entry<String, List<JSONObject>> entry : grouped.entrySet()) {
            List<JSONObject> groupItems = entry.getValue();
            if (groupItems == null || groupItems.size() == 0) {
                continue;
            }

            TextView tvGroupTitle = new TextView(context);
            String groupTitle = typeNameMap.get(entry.getKey());
            if (TextUtils.isEmpty(groupTitle)) {
                groupTitle = "做法";
            }
            tvGroupTitle.setText(groupTitle);
            tvGroupTitle.setTextColor(0xFF666666);
            tvGroupTitle.setTextSize(15);
            tvGroupTitle.getPaint().setFakeBoldText(true);

            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (groupIndex > 0) {
                titleParams.topMargin = dp(14);
            }
            titleParams.bottomMargin = dp(10);
            layoutZuofa.addView(tvGroupTitle, titleParams);

            LinearLayout grid = new LinearLayout(context);
            grid.setOrientation(LinearLayout.VERTICAL);
            List<View> optionViews = new ArrayList<View>();
            for (int i = 0; i < groupItems.size(); i++) {
                final JSONObject jsonObject = groupItems.get(i);
                final String id = jsonObject.optString("ZF_ID");
                final String name = jsonObject.optString("ZF_Name");
                final boolean isSelect = MultiChoiceId.contains(id);
                double price = jsonObject.optDouble("money", 0);
                String priceStr = price > 0 ? "+" + CommonTool.formatMoneyString(price) : "";
                final TextView chip = createInlineOptionChip(isSelect, TextUtils.isEmpty(priceStr) ? name : (name + "\n" + priceStr));
                chip.setTag((jsonObject.optString("quickcode") + name).toLowerCase());
                chip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection follows MultiChoiceId; adding checks for duplicates, so a name
                        // shared by two methods is stored once.
                        boolean selected = !MultiChoiceId.contains(id);
                        try {
                            jsonObject.put("state", selected ? "0" : "1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (selected) {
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
                        iseditzuofa = true;
                        syncZuofaSelection(txtZuofa, txtAddMoney, edt_money, edt_number);
                        renderGroupedZuofaOptions(layoutZuofa, sourceZuofa, searchKey, txtZuofa, txtAddMoney, edt_money, edt_number);
                    }
                });
                optionViews.add(chip);
            }

            populateOptionRows(grid, optionViews, 3);
            layoutZuofa.addView(grid);
            groupIndex++;
        }
    }

    /**
     * Maps type ids to titles: the empty id is the default type, stored types use their names, and
     * ids missing from storage get the generic title.
     */
    private LinkedHashMap<String, String> buildZuofaTypeNameMap(JSONArray sourceZuofa) {
        LinkedHashMap<String, String> typeNameMap = new LinkedHashMap<String, String>();
        typeNameMap.put("", "默认类型");
        List<BaseZuoFaType> baseTypes = CommonTool.ConverList((String) SharedPreferencesUtil.getData("BaseZuoFaType", ""), BaseZuoFaType.class);
        if (baseTypes != null) {
            for (int i = 0; i < baseTypes.size(); i++) {
                BaseZuoFaType item = baseTypes.get(i);
                typeNameMap.put(item.getUID(), item.getTypeName());
            }
        }
        try {
            for (int i = 0; i < sourceZuofa.length(); i++) {
                JSONObject obj = sourceZuofa.getJSONObject(i);
                String typeId = obj.optString("ZFLX_ID");
                if (!typeNameMap.containsKey(typeId)) {
                    typeNameMap.put(typeId, TextUtils.isEmpty(typeId) ? "默认类型" : "做法");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return typeNameMap;
    }

    private void addEmptyZuofaView(LinearLayout layoutZuofa) {
        TextView tv = new TextView(context);
        tv.setText("暂无做法");
        tv.setTextColor(0xFF999999);
        tv.setTextSize(13);
        layoutZuofa.addView(tv);
    }

    /**
     * Marks each shown method "0" when it is already chosen or listed in the comma-joined ids,
     * else "1", and adds newly marked ones to the choice lists.
     */
    private void applySelectedZuofaState(String selectDishZuofaID) {
        List<String> selectedIds = splitIds(selectDishZuofaID);
        for (int i = 0; i < FileArrayZuofa.length(); i++) {
            try {
                JSONObject jsonObject = FileArrayZuofa.getJSONObject(i);
                String id = jsonObject.optString("ZF_ID");
                String name = jsonObject.optString("ZF_Name");
                boolean selected = MultiChoiceId.contains(id) || selectedIds.contains(id);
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
     * Writes the joined method names into the method field and the surcharge into the surcharge
     * field. When quantity or price does not parse, the surcharge becomes 0; with no method chosen
     * it is 0 as well.
     */
    private void syncZuofaSelection(EditText txtZuofa, EditText txtAddMoney, EditText edt_money, EditText edt_number) {
        StringBuilder strZuofaname = new StringBuilder();
        StringBuilder strZuofaValue = new StringBuilder();
        for (String availableZuofa : MultiChoiceName) {
            strZuofaname.append(availableZuofa).append(",");
        }
        for (String availableZuofa : MultiChoiceId) {
            strZuofaValue.append(availableZuofa).append(",");
        }
        namezuofa = strZuofaname.toString();
        txtZuofa.setText(namezuofa);

        double dishNum = 1;
        double dishMoney = 0;
        double addPrice = 0;
        try {
            dishNum = Double.parseDouble(edt_number.getText().toString());
            dishMoney = Double.parseDouble(edt_money.getText().toString());
            if (!TextUtils.isEmpty(strZuofaValue.toString())) {
                addPrice = AllZuofa.getAddPriceValue(FileArrayZuofa, strZuofaValue.toString(), dishNum, dishMoney);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        zuofaprice = addPrice;
        addvalue = addPrice;
        txtAddMoney.setText(addPrice + "");
    }

    /**
     * Draws a chip for every taste, marked from KouweiId; taps flip the choice, restyle the chip
     * and rewrite the taste field. Search and paging come from bindOptionSearch with three
     * columns.
     */
    private void buildInlineKouweiOptions(View dialogView, LinearLayout layoutKw, EditText txtKouwei) {
        layoutKw.removeAllViews();
        if (Kouwei == null) {
            Kouwei = dishkouwei();
        }
        FileArrayKouwei = Kouwei;
        List<View> inlineOptionViews = new ArrayList<View>();
        for (int i = 0; i < FileArrayKouwei.length(); i++) {
            try {
                final JSONObject jsonObject = FileArrayKouwei.getJSONObject(i);
                final String kwId = jsonObject.optString("kw_id");
                final String kwName = jsonObject.optString("kw_name");
                boolean isSelected = KouweiId.contains(kwId);
                jsonObject.put("state", isSelected ? "0" : "1");
                final TextView chip = createInlineOptionChip(isSelected, kwName);
                chip.setTag(kwName);
                chip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean selected = !KouweiId.contains(kwId);
                        try {
                            jsonObject.put("state", selected ? "0" : "1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (selected) {
                            if (!KouweiId.contains(kwId)) {
                                KouweiId.add(kwId);
                            }
                            if (!KouweiName.contains(kwName)) {
                                KouweiName.add(kwName);
                            }
                        } else {
                            KouweiId.remove(kwId);
                            KouweiName.remove(kwName);
                        }
                        updateInlineOptionChipStyle(chip, selected);
                        syncKouweiSelection(txtKouwei);
                    }
                });
                inlineOptionViews.add(chip);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        bindOptionSearch((EditText) dialogView.findViewById(R.id.et_kouwei_search),
                layoutKw,
                dialogView.findViewById(R.id.layout_kouwei_pager),
                (TextView) dialogView.findViewById(R.id.btn_kouwei_prev),
                (TextView) dialogView.findViewById(R.id.tv_kouwei_page),
                (TextView) dialogView.findViewById(R.id.btn_kouwei_next),
                inlineOptionViews, 3);
        syncKouweiSelection(txtKouwei);
    }

    private void syncKouweiSelection(EditText txtKouwei) {
        StringBuilder strkouweiname = new StringBuilder();
        for (String availableKouwei : KouweiName) {
            strkouweiname.append(availableKouwei).append(",");
        }
        namekouwei = strkouweiname.toString();
        txtKouwei.setText(namekouwei);
    }

    /**
     * Draws one row per possible side dish with a minus/plus stepper; counts start from the side
     * items already stored under DishGuid. Without a pager view all rows render at once, and the
     * text field is rewritten only after a count changes.
     */
    private void buildInlinePeicaiOptions(View peicaiDialogView, LinearLayout layoutPc, Dish pDish, final EditText txtPeiliao) {
        layoutPc.removeAllViews();
        final List<PcDish> peicaiList = buildPeicaiCandidateList(pDish.Dish_ID, DishGuid);
        View pagerView = peicaiDialogView.findViewById(R.id.layout_peicai_pager);
        if (pagerView != null) {
            pagerView.setVisibility(View.GONE);
        }
        if (peicaiList.size() == 0) {
            TextView tipView = new TextView(context);
            tipView.setText("暂无配菜可选");
            tipView.setTextColor(0xFF999999);
            tipView.setTextSize(13);
            layoutPc.addView(tipView);
            return;
        }

        List<View> itemViews = new ArrayList<View>();
        for (int i = 0; i < peicaiList.size(); i++) {
            final PcDish item = peicaiList.get(i);
            final LinearLayout itemLayout = new LinearLayout(context);
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);
            itemLayout.setPadding(dp(18), dp(16), dp(18), dp(16));
            itemLayout.setBackgroundResource(R.drawable.bg_diancai_setting_peicai_item);
            itemLayout.setTag(item.getSelectDishName());

            TextView tvName = new TextView(context);
            tvName.setText(item.getSelectDishName());
            tvName.setTextSize(16);
            tvName.setTextColor(0xFF202020);
            tvName.setSingleLine(true);
            tvName.setEllipsize(android.text.TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            itemLayout.addView(tvName, nameParams);

            TextView tvPrice = new TextView(context);
            tvPrice.setText("¥" + CommonTool.formatMoneyString(item.getSelectDishMoney().doubleValue()));
            tvPrice.setTextColor(0xFFFF6A00);
            tvPrice.setTextSize(15);
            tvPrice.getPaint().setFakeBoldText(true);
            LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            priceParams.leftMargin = dp(12);
            priceParams.rightMargin = dp(14);
            itemLayout.addView(tvPrice, priceParams);

            LinearLayout stepperLayout = new LinearLayout(context);
            stepperLayout.setOrientation(LinearLayout.HORIZONTAL);
            stepperLayout.setGravity(Gravity.CENTER_VERTICAL);
            stepperLayout.setBackgroundResource(R.drawable.bg_diancai_setting_stepper_bottom);
            final TextView btnMinus = createPeicaiStepperButton("-", R.drawable.bg_diancai_setting_stepper_side_left);
            final TextView tvNum = createPeicaiCountView(item.getSelectDishNum());
            final TextView btnPlus = createPeicaiStepperButton("+", R.drawable.bg_diancai_setting_stepper_side_right);
            LinearLayout.LayoutParams stepperParams = new LinearLayout.LayoutParams(dp(132), dp(40));
            stepperLayout.addView(btnMinus, new LinearLayout.LayoutParams(dp(40), ViewGroup.LayoutParams.MATCH_PARENT));
            stepperLayout.addView(createPeicaiStepperDivider(), new LinearLayout.LayoutParams(dp(1), ViewGroup.LayoutParams.MATCH_PARENT));
            stepperLayout.addView(tvNum, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            stepperLayout.addView(createPeicaiStepperDivider(), new LinearLayout.LayoutParams(dp(1), ViewGroup.LayoutParams.MATCH_PARENT));
            stepperLayout.addView(btnPlus, new LinearLayout.LayoutParams(dp(40), ViewGroup.LayoutParams.MATCH_PARENT));
            itemLayout.addView(stepperLayout, stepperParams);
            updateInlinePeicaiItemStyle(itemLayout, tvNum, item);

            btnPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeInlinePeicaiNum(peicaiList, item, 1, itemLayout, tvNum, txtPeiliao);
                }
            });
            btnMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeInlinePeicaiNum(peicaiList, item, -1, itemLayout, tvNum, txtPeiliao);
                }
            });
            itemViews.add(itemLayout);
        }

        bindOptionSearch((EditText) peicaiDialogView.findViewById(R.id.et_peicai_search),
                layoutPc,
                null, null, null, null, itemViews, 1, 4);
        syncPeicaiSelection(peicaiList, txtPeiliao, false);
    }

    /**
     * Lists the side dishes linked to the dish through PeiCaiRelateModel and flagged IsPeiCai.
     * Each gets a fresh guid and count "0" unless a stored side item has the same dish id, whose
     * guid and count it takes over.
     */
    private List<PcDish> buildPeicaiCandidateList(String dishUid, String addDishGuid) {
        List<PcDish> result = new ArrayList<PcDish>();
        List<PcDish> selectedPcDishList = getSelectedPcDishList(addDishGuid);
        List<Dish> possiblePeiLiao = SQLite.select().from(Dish.class)
                .innerJoin(PeiCaiRelateModel.class)
                .on(Dish_Table.Dish_ID.eq(PeiCaiRelateModel_Table.PeiCaiUID))
                .where(Dish_Table.IsPeiCai.eq(1)).and(PeiCaiRelateModel_Table.DishUID.eq(dishUid)).queryList();
        if (CommonTool.isNull(possiblePeiLiao)) {
            return result;
        }
        for (Dish dish : possiblePeiLiao) {
            PcDish item = new PcDish();
            item.setSelectDishGuid(CommonTool.NewGuid());
            item.setSelectDishID(dish.Dish_ID);
            item.setSelectDishName(dish.Dish_Name);
            item.setSelectDishMoney(dish.Dish_SalePrice);
            item.setSelectDishNum("0");
            for (int j = 0; j < selectedPcDishList.size(); j++) {
                PcDish selected = selectedPcDishList.get(j);
                if (selected.getSelectDishID().equals(item.getSelectDishID())) {
                    item.setSelectDishGuid(selected.getSelectDishGuid());
                    item.setSelectDishNum(selected.getSelectDishNum());
                    break;
                }
            }
            result.add(item);
        }
        return result;
    }

    private List<PcDish> getSelectedPcDishList(String addDishGuid) {
        List<PcDish> list = new ArrayList<PcDish>();
        if (TextUtils.isEmpty(addDishGuid)) {
            return list;
        }
        try {
            JSONArray orderArray = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
            for (int i = 0; i < orderArray.length(); i++) {
                JSONObject item = orderArray.getJSONObject(i);
                if (item.optInt("ifadddish") == 1 && addDishGuid.equals(item.optString("adddishguid"))) {
                    PcDish pcDish = new PcDish();
                    pcDish.setSelectDishGuid(item.optString("dishguid"));
                    pcDish.setSelectDishID(item.optString("ID"));
                    pcDish.setSelectDishName(item.optString("name"));
                    pcDish.setSelectDishMoney(item.optDouble("price"));
                    pcDish.setSelectDishNum(item.optString("num"));
                    list.add(pcDish);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Moves a side-dish count by delta without going below 0. Example: "0" minus 1 stays "0", "1"
     * plus 1 becomes "2".
     */
    private void changeInlinePeicaiNum(List<PcDish> allList, PcDish item, int delta, View rowView, TextView tvNum, EditText txtPeiliao) {
        double num = 0;
        try {
            num = Double.parseDouble(item.getSelectDishNum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        num += delta;
        if (num < 0) {
            num = 0;
        }
        item.setSelectDishNum(formatDishNumDisplay(num));
        updateInlinePeicaiItemStyle(rowView, tvNum, item);
        iseditpeiliao = true;
        syncPeicaiSelection(allList, txtPeiliao, true);
    }

    /**
     * Rebuilds PcList, AddDishGuid and AddPlMoney from the rows with a positive count. Example:
     * 3.5 x 2 and 1.0 x 3 give AddPlMoney 10.0 and text "Ax2,Bx3," with the names.
     */
    private void syncPeicaiSelection(List<PcDish> allList, EditText txtPeiliao, boolean forceUpdate) {
        StringBuilder strPeiliao = new StringBuilder();
        AddDishGuid = "";
        AddPlMoney = 0.0;
        PcList.clear();
        for (int j = 0; j < allList.size(); j++) {
            PcDish selected = allList.get(j);
            double dishnum = 0;
            try {
                dishnum = Double.parseDouble(selected.getSelectDishNum());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dishnum <= 0) {
                continue;
            }
            PcDish item = new PcDish();
            item.setSelectDishGuid(selected.getSelectDishGuid());
            item.setSelectDishID(selected.getSelectDishID());
            item.setSelectDishName(selected.getSelectDishName());
            item.setSelectDishMoney(selected.getSelectDishMoney());
            item.setSelectDishNum(selected.getSelectDishNum());
            PcList.add(item);
            strPeiliao.append(selected.getSelectDishName()).append("x").append(formatDishNumDisplay(dishnum)).append(",");
            AddPlMoney += (selected.getSelectDishMoney() * dishnum);
            if (!AddDishGuid.contains(selected.getSelectDishGuid())) {
                AddDishGuid += (selected.getSelectDishGuid() + ",");
            }
        }
        // The text field is only touched once the side dishes have been edited
        if (forceUpdate || iseditpeiliao) {
            txtPeiliao.setText(strPeiliao.toString());
        }
    }

    /**
     * Two-line chip of fixed 34 dp height used for methods and tastes; the touch guard keeps the
     * enclosing scroll view from stealing its gestures.
     */
    private TextView createInlineOptionChip(boolean selected, String label) {
        TextView chip = new TextView(context);
        chip.setText(label);
        chip.setGravity(Gravity.CENTER);
        chip.setTextSize(14);
        chip.setIncludeFontPadding(false);
        chip.setMinHeight(dp(34));
        chip.setMaxHeight(dp(34));
        chip.setPadding(dp(8), dp(1), dp(8), dp(1));
        chip.setSingleLine(false);
        chip.setMaxLines(2);
        updateInlineOptionChipStyle(chip, selected);
        bindOptionItemTouchGuard(chip);
        return chip;
    }

    private TextView createCcfsOptionChip(boolean selected, String label) {
        TextView chip = new TextView(context);
        chip.setText(label);
        chip.setGravity(Gravity.CENTER);
        chip.setTextSize(18);
        chip.setSingleLine(true);
        chip.setIncludeFontPadding(false);
        chip.setMinHeight(dp(34));
        chip.setMaxHeight(dp(34));
        chip.setPadding(dp(8), 0, dp(8), 0);
        updateInlineOptionChipStyle(chip, selected);
        bindOptionItemTouchGuard(chip);
        return chip;
    }

    private void updateInlineOptionChipStyle(TextView chip, boolean selected) {
        chip.setBackgroundResource(selected ? R.drawable.bg_diancai_setting_chip_selected : R.drawable.bg_diancai_setting_chip_normal);
        chip.setTextColor(selected ? 0xFFFF6A00 : 0xFF202020);
    }


	@Override
	public long getItemId(int i) {
		return i;
	}
	private View createPeicaiStepperDivider() {
		View divider = new View(context);
		divider.setBackgroundColor(0xFFE6E6E6);
		return divider;
	}

	private TextView createPeicaiStepperButton(String text, int backgroundResId) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(0xFF666666);
		button.setTextSize(22);
		button.setBackgroundResource(backgroundResId);
		button.setIncludeFontPadding(false);
		return button;
	}

	private TextView createPeicaiCountView(String text) {
		TextView countView = new TextView(context);
		countView.setText(text);
		countView.setGravity(Gravity.CENTER);
		countView.setTextColor(0xFF202020);
		countView.setTextSize(14);
		countView.setBackgroundColor(Color.TRANSPARENT);
		return countView;
	}

	/**
	 * The row background stays the same whatever the count; only the count text is refreshed.
	 */
	private void updateInlinePeicaiItemStyle(View itemView, TextView qtyView, PcDish pcDish) {
		double qty = 0;
		try {
			qty = Double.parseDouble(pcDish.getSelectDishNum());
		} catch (Exception e) {
			e.printStackTrace();
		}
		itemView.setBackgroundResource(R.drawable.bg_diancai_setting_peicai_item);
		qtyView.setText(formatDishNumDisplay(qty));
		qtyView.setTextColor(0xFF202020);
	}

	/**
	 * Draws the coupon character as a red disc with the character in white, centred on the line.
	 */
	private static class CouponSpan extends ReplacementSpan {
		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end,
				Paint.FontMetricsInt fm) {
			// Reserves 1.3 times the text size. Example: text size 20 reserves 26 px, and the disc
			// of radius 11.6 fits inside.
			return (int) (paint.getTextSize() * 1.30f);
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end,
				float x, int top, int y, int bottom, Paint paint) {
			float textSize = paint.getTextSize();
			float radius = textSize * 0.58f;
			float centerX = x + radius;
			float centerY = (top + bottom) / 2f;

			int oldColor = paint.getColor();
			float oldTextSize = paint.getTextSize();
			paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
			canvas.drawCircle(centerX, centerY, radius, paint);

			paint.setColor(Color.WHITE);
			paint.setTextSize(textSize * 0.72f);
			paint.setStyle(Paint.Style.FILL);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Puts the baseline so the glyph's ascent and descent sit evenly around the disc
			// centre.
			float baseline = centerY - (fm.ascent + fm.descent) / 2f;
			float textWidth = paint.measureText(text, start, end);
			canvas.drawText(text, start, end, centerX - textWidth / 2f, baseline, paint);

			// Paint is shared with the rest of the text, so colour and size are restored; the
			// style stays FILL.
			paint.setColor(oldColor);
			paint.setTextSize(oldTextSize);
		}
	}

	/**
	 * Result holder for the AsyncTasks; QiCai, CuiCai, TuiCai and TuiCai1 put "异常" in body to
	 * report a failed remote call.
	 */
	public class Info {
		private String body;

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}
	}

	/**
	 * Asks the server to start cooking the dish whose id was last stored; the Boolean argument
	 * picks "1" for the whole desk. On "true", case-insensitive, it prints a local slip when local
	 * printing is on, calls callback1 and clears the search box.
	 */
	class QiCai extends AsyncTask<Boolean, String, Info> {
		public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
				+ SharedData.port + "/webserver/WebService/OrderService.asmx";
		String callResult;

		@Override
		protected Info doInBackground(Boolean... piPrint) {
			Info themeInfo = new Info();
			try {
				Object result = RemoteTool.callRemote(context, "QiCaiNew",
						new String[] { we.getOrderztdishid(),
								piPrint[0] ? "1" : "0", SharedData.operatorId });
				// callResult is read in onPostExecute only when body is not "异常", because it stays
				// null after a failure.
				callResult = result.toString().toLowerCase();
				themeInfo.setBody("");
			} catch (Exception e) {
				themeInfo.setBody("异常");
				return themeInfo;
			}
			return themeInfo;
		}

		@Override
		protected void onPostExecute(final Info themeInfo) {
			super.onPostExecute(themeInfo);
			pDialog.dismiss();
			if (themeInfo.getBody().equals("异常")) {
				CommonTool.showtoast(context, "服务器访问异常");
			} else {
				if (callResult.equals("true")) {
					CommonTool.showtoast(context, "起菜成功");
					if (CommonUtils.isLocalPrint){
						String orderInfo = new QiCaiDanJu().getQiCaiInfo(deskName, DishName);
						PrinterFactory.getPrinter(context).printForThread(orderInfo);
					}
					callback1.invoke();
					if (!txtSearchKey.getText().toString().trim().equals("")){
						txtSearchKey.setText("");
						InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(),0);
					}

				} else {
					CommonTool.showtoast(context, "起菜失败" + callResult);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context, "正在起菜········");
			pDialog.show();
		}
	}
	/**
	 * Same flow as QiCai for hurrying a dish or, with true, the whole desk; the local slip names
	 * the dish.
	 */
	class CuiCai extends AsyncTask<Boolean, String, Info> {
		public String WEB_SERVICE_ORDER = "http://" + SharedData.ip
				+ ":" + SharedData.port
				+ "/webserver/WebService/OrderService.asmx";
		String callResult;

		@Override
		protected Info doInBackground(Boolean... piPrint) {
			Info themeInfo = new Info();
			try {
				Object result = RemoteTool.callRemote(context, "CuiCaiNew",
						new String[]{we.getOrderztdishid(),
								piPrint[0] ? "1" : "0", SharedData.operatorId});
				callResult = result.toString().toLowerCase();
				themeInfo.setBody("");
			} catch (Exception e) {
				themeInfo.setBody("异常");
				return themeInfo;
			}
			return themeInfo;
		}

		@Override
		protected void onPostExecute(final Info themeInfo) {
			super.onPostExecute(themeInfo);
			pDialog.dismiss();
			if (themeInfo.getBody().equals("异常")) {
				CommonTool.showtoast(context, "服务器访问异常");
			} else {
				if (callResult.equals("true")) {
					CommonTool.showtoast(context, "催菜成功");
					if (CommonUtils.isLocalPrint){
						String dishDetail = "【" + DishName + "】催菜";
						String orderInfo = new CuiCaiDanJu().getCuiCaiInfo(deskName, dishDetail);
						PrinterFactory.getPrinter(context).printForThread(orderInfo);
					}
					callback1.invoke();
					if (!txtSearchKey.getText().toString().trim().equals("")) {
						txtSearchKey.setText("");
						InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
					}
				} else {
					CommonTool.showtoast(context, "催菜失败" + callResult);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context, "正在催菜········");
			pDialog.show();
		}
	}
	/**
	 * Returns every dish of an order desk through the ZhengZhuoTuiCaiForPad web service with a
	 * reason, then shows the done message and calls callback1.
	 */
	class ZhengZhuoTc extends AsyncTask<String, String, Info> {
		String item = "";
		String orderid = "";
		String orderztid = "";
		public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
				+ SharedData.port + "/webserver/WebService/OrderService.asmx";

		public ZhengZhuoTc(String tuicaidesc, String orderID, String orderztID) {
			super();
			item = tuicaidesc;
			orderid = orderID;
			orderztid = orderztID;
		}

		@Override
		protected Info doInBackground(String... data) {
			Info themeInfo = new Info();
			try {
				// 方法传入参数名
				String[] methodArgName = new String[] { "mdid", "cpid",
						"orderid", "orderztid", "tuicaidesc", "operatorid",
						"operatorname", "shouquanrenid" };
				// 方法传入参数值
				Object[] methodArgValue = new Object[] { Constants.MD_ID,
						Constants.BIZ_CAIPU_ID, orderid, orderztid, item,
						SharedData.operatorId, Share.operatorName,
						SharedData.operatorId };
				WebServiceTool.callWebservice(
						WEB_SERVICE_ORDER, "ZhengZhuoTuiCaiForPad",
						methodArgName, methodArgValue);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return themeInfo;
		}

		@Override
		protected void onPostExecute(final Info themeInfo) {
			super.onPostExecute(themeInfo);

			pDialog.dismiss();

			CommonTool.showtoast(context, "整桌退菜成功");

			callback1.invoke();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = CreatDialog.createLoadingDialog(context, "正在退菜······");

			pDialog.show();
		}

	}

	private void bindOptionSearch(EditText searchInput, final LinearLayout container,
								  final View pagerLayout, final TextView btnPrev, final TextView txtPage, final TextView btnNext,
								  final List<View> optionViews, final int columns) {
		bindOptionSearch(searchInput, container, pagerLayout, btnPrev, txtPage, btnNext, optionViews, columns, 12);
	}

	/**
	 * Draws the options once with no keyword, then redraws on every search change. The box is
	 * cleared before the watcher is added, so clearing does not trigger a redraw.
	 */
	private void bindOptionSearch(EditText searchInput, final LinearLayout container,
								  final View pagerLayout, final TextView btnPrev, final TextView txtPage, final TextView btnNext,
								  final List<View> optionViews, final int columns, final int pageSize) {
		if (container == null) {
			return;
		}
		renderFilteredOptions(container, pagerLayout, btnPrev, txtPage, btnNext, optionViews, "", columns, pageSize);
		if (searchInput == null) {
			return;
		}
		searchInput.setText("");
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				renderFilteredOptions(container, pagerLayout, btnPrev, txtPage, btnNext, optionViews, s == null ? "" : s.toString(), columns, pageSize);
			}
		});
	}

	/**
	 * Keeps the views whose tag, or else whose text, contains the keyword case-insensitively; an
	 * empty keyword keeps all.
	 */
	private void renderFilteredOptions(LinearLayout container, View pagerLayout, TextView btnPrev,
									   TextView txtPage, TextView btnNext,
									   List<View> optionViews, String keyword, int columns, int pageSize) {
		List<View> filteredViews = new ArrayList<>();
		String normalizedKeyword = keyword == null ? "" : keyword.trim().toLowerCase();
		for (int i = 0; i < optionViews.size(); i++) {
			View optionView = optionViews.get(i);
			if (TextUtils.isEmpty(normalizedKeyword)) {
				filteredViews.add(optionView);
				continue;
			}

			String code = null;
			Object tag = optionView.getTag();
			if (tag != null) {
				code = tag.toString();
			} else if (optionView instanceof TextView) {
				code = ((TextView) optionView).getText().toString();
			}
			boolean matched = false;
			if (!TextUtils.isEmpty(code)) {
				matched = code.toLowerCase().contains(normalizedKeyword);
			}
			if (matched) {
				filteredViews.add(optionView);
			}
		}
		setupOptionPager(container, pagerLayout, btnPrev, txtPage, btnNext, filteredViews, columns, pageSize);
	}

	/**
	 * Draws one chip per serving-mode spinner entry in rows of three, 54 dp high. The selection
	 * starts at "即" when that entry exists, else the spinner's current one; a tap selects the
	 * matching spinner entry, which is what the save handler reads.
	 */
	private void initDishSettingCcfsOptions(View itemView) {
		final Spinner sp = (Spinner) itemView.findViewById(R.id.os_sp_dengjiao);
		final LinearLayout container = (LinearLayout) itemView.findViewById(R.id.layout_ccfs_options);
		if (sp == null || container == null || sp.getAdapter() == null) {
			return;
		}

		container.removeAllViews();
		int selectedPosition = sp.getSelectedItemPosition();
		if (selectedPosition < 0) {
			selectedPosition = 0;
		}
		for (int i = 0; i < sp.getAdapter().getCount(); i++) {
			Object item = sp.getAdapter().getItem(i);
			if (item != null && "即".equals(item.toString())) {
				selectedPosition = i;
				break;
			}
		}
		sp.setSelection(selectedPosition);

		List<View> buttons = new ArrayList<>();
		for (int i = 0; i < sp.getAdapter().getCount(); i++) {
			final int index = i;
			Object item = sp.getAdapter().getItem(i);
			TextView button = createCcfsOptionChip(i == selectedPosition, item == null ? "" : item.toString());
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sp.setSelection(index);
					updateCcfsChipSelection(container, index);
				}
			});
			buttons.add(button);
		}
		populateOptionRows(container, buttons, 3, 54);
	}

	/**
	 * Counts TextViews across the rows in order; placeholders are plain Views, so the running
	 * index matches the option index.
	 */
	private void updateCcfsChipSelection(LinearLayout container, int selectedPosition) {
		if (container == null) {
			return;
		}
		int index = 0;
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			if (child instanceof ViewGroup) {
				ViewGroup row = (ViewGroup) child;
				for (int j = 0; j < row.getChildCount(); j++) {
					View view = row.getChildAt(j);
					if (view instanceof TextView && !(view instanceof EditText)) {
						updateInlineOptionChipStyle((TextView) view, index == selectedPosition);
						index++;
					}
				}
			}
		}
	}

	/**
	 * Shows one page of options with prev/next buttons. Example: 13 views at 12 per page give 2
	 * pages, and page 2 holds view 12 alone. Without pager views, or with a single page, every
	 * view is drawn at once.
	 */
	private void setupOptionPager(final LinearLayout container, final View pagerLayout,
								  final TextView btnPrev, final TextView txtPage, final TextView btnNext,
								  final List<View> optionViews, final int columns, final int pageSize) {
		if (container == null) {
			return;
		}
		if (optionViews == null || optionViews.size() == 0) {
			container.removeAllViews();
			if (pagerLayout != null) {
				pagerLayout.setVisibility(View.GONE);
			}
			return;
		}
		final int totalPages = (int) Math.ceil(optionViews.size() * 1f / pageSize);
		if (pagerLayout == null || btnPrev == null || txtPage == null || btnNext == null) {
			populateOptionRows(container, optionViews, columns, 54);
			return;
		}
		if (totalPages <= 1) {
			pagerLayout.setVisibility(View.GONE);
			populateOptionRows(container, optionViews, columns, 54);
			return;
		}
		pagerLayout.setVisibility(View.VISIBLE);
		// The page number sits in an array so the click handlers and renderPage can change it.
		final int[] currentPage = new int[]{0};
		final Runnable renderPage = new Runnable() {
			@Override
			public void run() {
				int from = currentPage[0] * pageSize;
				int to = Math.min(from + pageSize, optionViews.size());
				populateOptionRows(container, new ArrayList<>(optionViews.subList(from, to)), columns);
				txtPage.setText((currentPage[0] + 1) + "/" + totalPages);
				updatePagerButtonState(btnPrev, currentPage[0] > 0);
				updatePagerButtonState(btnNext, currentPage[0] < totalPages - 1);
			}
		};
		btnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentPage[0] <= 0) {
					return;
				}
				currentPage[0]--;
				renderPage.run();
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentPage[0] >= totalPages - 1) {
					return;
				}
				currentPage[0]++;
				renderPage.run();
			}
		});
		renderPage.run();
	}

	private void updatePagerButtonState(TextView button, boolean enabled) {
		if (button == null) {
			return;
		}
		button.setEnabled(enabled);
		button.setAlpha(enabled ? 1f : 0.45f);
		button.setTextColor(enabled ? 0xFF666666 : 0xFFBBBBBB);
	}

	private void populateOptionRows(LinearLayout container, List<View> views, int columns) {
		populateOptionRows(container, views, columns, 42);
	}

	/**
	 * Lays the views out in rows of equal-width cells, filling the last row with empty
	 * placeholders. Example: 7 views in 3 columns give 3 rows, the last holding one view and two
	 * placeholders. A view already in another row is detached first, since a view can have only
	 * one parent.
	 */
	private void populateOptionRows(LinearLayout container, List<View> views, int columns, int rowHeightDp) {
		container.removeAllViews();
		if (views == null || views.size() == 0) {
			return;
		}
		for (int rowIndex = 0; rowIndex * columns < views.size(); rowIndex++) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setBaselineAligned(false);
			bindOptionItemTouchGuard(row);
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (rowIndex > 0) {
				rowParams.topMargin = dp(8);
			}
			row.setLayoutParams(rowParams);
			for (int col = 0; col < columns; col++) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(rowHeightDp), 1f);
				if (col < columns - 1) {
					params.rightMargin = dp(8);
				}
				int index = rowIndex * columns + col;
				if (index < views.size()) {
					View optionView = views.get(index);
					ViewParent currentParent = optionView.getParent();
					if (currentParent instanceof ViewGroup) {
						((ViewGroup) currentParent).removeView(optionView);
					}
					row.addView(optionView, params);
				} else {
					View placeholder = new View(context);
					row.addView(placeholder, params);
				}
			}
			container.addView(row);
		}
	}

	/**
	 * Splits a comma-joined id list and drops empty parts. Example: "a,,b," gives [a, b]; null or
	 * "" gives an empty list.
	 */
	private List<String> splitIds(String value) {
		List<String> ids = new ArrayList<>();
		if (TextUtils.isEmpty(value)) {
			return ids;
		}
		String[] parts = value.split(",");
		for (int i = 0; i < parts.length; i++) {
			if (!TextUtils.isEmpty(parts[i])) {
				ids.add(parts[i]);
			}
		}
		return ids;
	}
	void CreateBaseUnitChooseDialog(final EditText unit,final Dish dish) {
		CreateBaseUnitChooseDialog(unit, dish, null);
	}

	/**
	 * Lists the base units stored in preferences; picking one sets the field and the Dish's
	 * JD_NAME and Dish_Unit_ID, then runs afterSelect. No stored units shows a toast instead of a
	 * dialog.
	 */
	void CreateBaseUnitChooseDialog(final EditText unit, final Dish dish, final Runnable afterSelect) {
		try {
			final List<BaseUnit> baseUnits = CommonTool.ConverList((String) SharedPreferencesUtil.getData("baseUnit", ""), BaseUnit.class);
			if (baseUnits == null || baseUnits.size() == 0) {
				ToastUtils.show("暂无单位信息，请在设置中更新基础数据");
				return;
			}
			final String[] names = new String[baseUnits.size()];
			for (int i = 0; i < baseUnits.size(); i++) {
				names[i] = baseUnits.get(i).getUnitName();
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("选择单位");
			builder.setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String selectedUnit = names[which];
					unit.setText(selectedUnit);
					dish.JD_NAME = selectedUnit;
					dish.Dish_Unit_ID = baseUnits.get(which).getUID();
					unit.clearFocus();
					if (afterSelect != null) {
						afterSelect.run();
					}
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					unit.clearFocus();
				}
			});
			customDialog = builder.create();
			customDialog.show();
		} catch (Exception e) {
			ToastUtils.show("加载单位失败");
		}
	}

    /*
     *
     * 这个就是创建点餐界面了，就相当于是一个表格
     */


	//退菜（远程调用）
    class TuiCai1 extends AsyncTask<String,String,Info>{
        String webServiceResult;
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip+":"+SharedData.port + "/webserver/WebService/OrderService.asmx";

        @Override
        protected Info doInBackground(String... strings) {
            Info info = new Info();
            try {
                Object result = RemoteTool.callRemote(context, "TuiDan",
                        new String[] { we.getOrderztdishid(), strings[0], item, SharedData.operatorId, "1" });
                webServiceResult=result.toString().toLowerCase();
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info info) {
            super.onPostExecute(info);
            pDialog.dismiss();
            if (info.getBody().equals("异常")) {
                CommonTool.showtoast(context, "服务器访问异常");
            } else {
                if (webServiceResult.equals("true")) {
                    CommonTool.showtoast(context, "退菜成功");
                    if (!txtSearchKey.getText().toString().trim().equals("")) {
                        txtSearchKey.setText("");
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);// 隐藏软键盘
                    }
                    callback1.invoke();
                } else {
                    CommonTool.showtoast(context, "退菜失败"+webServiceResult);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,"正在退菜········");
            pDialog.show();
        }
    }


	//退菜
    class TuiCai  extends AsyncTask<Integer,String,Info>{
        String webServiceResult="";
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip+":"+SharedData.port + "/webserver/WebService/OrderService.asmx";

        @Override
        protected Info doInBackground(Integer... integers) {
            Info info = new Info();
            try {
                Object resSoap = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "TuiDan",
                        new String[] { "orderZTDishID", "tuicaiNum", "reason", "tuicai_opid", "isPrint" },
                        we.getOrderztdishid(), integers[0], item, SharedData.operatorId, true);
                webServiceResult=resSoap.toString();
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info info) {
            super.onPostExecute(info);
            pDialog.dismiss();
            if (info.getBody().equals("异常")) {
                CommonTool.showtoast(context, "服务器访问异常");
            } else {
                if (webServiceResult.equals("true")) {
                    CommonTool.showtoast(context, "退菜成功");
                    if (!txtSearchKey.getText().toString().trim().equals("")) {
                        txtSearchKey.setText("");
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);// 隐藏软键盘
                    }
                    callback1.invoke();
                } else {
                    CommonTool.showtoast(context, "退菜失败"+webServiceResult);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,"正在退菜········");
            pDialog.show();

        }
    }


    //调规格
    class TzsAsyn extends AsyncTask<String, String, Info>{

        String updateResult;
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip+":"+SharedData.port + "/webserver/WebService/OrderService.asmx";

        @Override
        protected Info doInBackground(String... strings) {
            Info info = new Info();
            try {
                Object soapObject= RemoteTool.callRemote(context,"UpdateDishNumAndPrice",new String[]{we.getOrderztdishid(), we.getDishnum(),
                        we.getTzs(), Tools.formatMoneyString(we.getDishPrice() * Double.parseDouble(we.getDishnum()))},SharedData.operatorId);
                updateResult=soapObject.toString();
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info info) {
            super.onPostExecute(info);
            pDialog.dismiss();
            Log.v("zzzzzz","修改条只数："+info.getBody());
            if (info.getBody().equals("异常")) {
                CommonTool.showtoast(context, "服务器访问异常");
            } else {
                if (updateResult != null && updateResult.equalsIgnoreCase("true")) {
                    ToastUtils.show("修改成功");
                    if (!txtSearchKey.getText().toString().trim().equals("")) {
                        txtSearchKey.setText("");
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);// 隐藏软键盘
                    }
                    callback1.invoke();
                } else {
                    ToastUtils.show("当前菜品已修改过重量，不支持再次修改");
                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,"正在修改········");
            pDialog.show();
        }
    }


    //赠送菜品
    class ZengSong  extends AsyncTask<String,String,Info>{
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip+":"+SharedData.port + "/webserver/WebService/OrderService.asmx";
        String item = "";
        String zsnum = "";
        boolean issuccess = false;
        public ZengSong(String item,String zsnum){
            this.item = item;
            this.zsnum = zsnum;
        }

        @Override
        protected Info doInBackground(String... strings) {
            Info info = new Info();
            try {
                Object resSoap = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "ZengSong",
                        new String[] { "orderZTDishID", "zengsongNum", "reason", "zengsong_opid" },
                        we.getOrderztdishid(), zsnum, item, SharedData.operatorId);
                issuccess = Boolean.parseBoolean(resSoap.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return info;
        }

        @Override
        protected void onPostExecute(Info info) {
            super.onPostExecute(info);
            pDialog.dismiss();
            if(issuccess){
                CommonTool.showtoast(context, "赠送成功");
                callback1.invoke();

            }else{
                CommonTool.showtoast(context, "赠送失败");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,"正在赠送······");
            pDialog.show();
        }
    }

    //赠送菜品1
    class ZengSong1  extends AsyncTask<String,String,Info>{
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip+":"+SharedData.port + "/webserver/WebService/OrderService.asmx";
        String item = "";
        int zsnum = 0;
        boolean issuccess = false;
        public ZengSong1(String item,int zsnum){
            this.item = item;
            this.zsnum = zsnum;
        }

        @Override
        protected Info doInBackground(String... strings) {
            Info info = new Info();
            try {
                Object resSoap = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "ZengSong",
                        new String[] { "orderZTDishID", "zengsongNum", "reason", "zengsong_opid" },
                        we.getOrderztdishid(), zsnum, item, SharedData.operatorId);
                issuccess = Boolean.parseBoolean(resSoap.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return info;
        }

        @Override
        protected void onPostExecute(Info info) {
            super.onPostExecute(info);
            pDialog.dismiss();
            if(issuccess){
                CommonTool.showtoast(context, "赠送成功");
                callback1.invoke();

            }else{
                CommonTool.showtoast(context, "赠送失败");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,"正在赠送······");
            pDialog.show();
        }
    }


    /**
     * Narrows the method list to rows whose quick code plus name contains the typed text,
     * case-insensitive. FileArrayZuofa becomes the matches so taps index into the same array the
     * adapter shows; an empty text matches every row.
     */
    class Watcher implements TextWatcher {

		JSONArray ArrayZf;

        public Watcher(JSONArray jsonArrayZuofa1) {
        	ArrayZf=jsonArrayZuofa1;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after)
        {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        	FileArrayZuofa=new JSONArray();
            // 输入内容按普通文字匹配，不按正则解析
            Pattern pattern = Pattern.compile(String.valueOf(s), Pattern.CASE_INSENSITIVE | Pattern.LITERAL);
        	JSONObject jsonObj=new JSONObject();
        	JSONArray jsonArrayZuofa=new JSONArray();
        	JSONArray jsonArrayZuofa3=ArrayZf;

        	for (int i=0;i<jsonArrayZuofa3.length();i++) {
				try {
					jsonObj=(JSONObject)jsonArrayZuofa3.get(i);
					String m = jsonObj.getString("quickcode");
					m += jsonObj.getString("ZF_Name");
					Matcher matcher = pattern.matcher(m);
		            boolean find = matcher.find();
		            if (find) {
		            	FileArrayZuofa.put(jsonObj);
		            }

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
        		ZuofaAdapter sa = new ZuofaAdapter(context, FileArrayZuofa);
        	    list_zuofa.setAdapter(sa);

        }
    }

    /**
     * Narrows the taste list to rows whose code plus name contains the typed text, always
     * searching the full Kouwei list; FileArrayKouwei becomes the matches.
     */
    class WatcherKouwei implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        	FileArrayKouwei=new JSONArray();
            // 输入内容按普通文字匹配，不按正则解析
            Pattern pattern = Pattern.compile(String.valueOf(s), Pattern.CASE_INSENSITIVE | Pattern.LITERAL);
        	JSONObject jsonObj=new JSONObject();
        	JSONArray jsonArrayKouwei=Kouwei;

			try {
        	for (int i=0;i<jsonArrayKouwei.length();i++) {
					jsonObj=(JSONObject)jsonArrayKouwei.get(i);
					String my="";
					if(jsonObj.has("kw_code"))
					     my = jsonObj.getString("kw_code");
					else
						my = "";
					String myname="";
					if(jsonObj.has("kw_name"))
						myname = jsonObj.getString("kw_name");
					else
						myname = "";
					String m = my+myname;
					Matcher matcher = pattern.matcher(m);
		            boolean find = matcher.find();
		            if (find) {
		            	FileArrayKouwei.put(jsonObj);
		            }

			}
        		KouweiAdapter sa = new KouweiAdapter(context, FileArrayKouwei);
        	    list_kouwei.setAdapter(sa);
			} catch (JSONException e) {
				e.printStackTrace();
			}

        }
    }

    /**
     * Loads the dish's units for the current tmlc from the server; none shows a toast, a failed
     * call shows the server-error toast, otherwise CreateUnitDialog opens with afterSelect.
     */
    class GetUnit extends AsyncTask<String, String, String> {
		private Dish dish;
		private EditText unit;
    	private EditText price;
		private Runnable afterSelect;
		public String WEB_SERVICE_BASE = "http://" + SharedData.ip+":"+SharedData.port + "/webserver/WebService/BaseService.asmx";
        private Object op ;
        private List<Base_DishUnit> DishUnits=new ArrayList<Base_DishUnit>();
        private Dialog pdlg;

    	public GetUnit(EditText etext, EditText ptext, Dish adish) {
    		this(etext, ptext, adish, null);
		}

    	public GetUnit(EditText etext, EditText ptext, Dish adish, Runnable afterSelect) {
    		this.dish = adish;
    		this.unit = etext;
    		this.price = ptext;
    		this.afterSelect = afterSelect;
		}

        @Override
        protected String doInBackground(String... params) {
    		try {
				op = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "ListTMLCDishUnit",
						new String[]{ "cp_id", "dish_id","tmlc_id" },
						Constants.BIZ_CAIPU_ID, dish.Dish_ID, tmlc);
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
            pdlg.dismiss();
			unit.clearFocus();
			if (op == null)
				CommonTool.showtoast(context, "服务器访问异常");
			else if (DishUnits.size() == 0)
				CommonTool.showtoast(context, "没有其他单位");
			else {
    			CreateUnitDialog(dish, unit, price, DishUnits, afterSelect);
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
     * Prepares the method picker off the UI thread. When nothing is chosen yet it picks the dish's
     * own methods, or all methods when the item uses all or the dish has none, and preselects the
     * ids from zuofalist. onPostExecute installs the rows and opens LongCreatZuofaDialog.
     */
    class UpdateZuoFa extends AsyncTask<String, String, String> {

        private Dish dish;
		private double price;
		private double num;
		private EditText edit_jiajia;
		private boolean isallzuofa;
		private boolean ishaszuofa=false;
		private EditText edit_zuofa;
		private String [] zuofalist;
	    private Dialog pdlg;

        public UpdateZuoFa( Dish adish, boolean isallzuofa1, EditText et_zuofa, EditText edit_jiajia,
				double number, double price, String[] zuofalist1) {
    		this.dish = adish;
			this.isallzuofa = isallzuofa1;
			this.edit_jiajia = edit_jiajia;
			this.edit_zuofa = et_zuofa;
			this.num = number;
			this.price = price;
			this.zuofalist=zuofalist1;
		}

        @Override
        protected String doInBackground(String... params) {
			try {

				if (MultiChoiceId.size() == 0) {
					ZF = new JSONArray();
					JSONArray ArrayZuofa = new JSONArray();
					//一个菜的所有做法
					ArrayZuofa =  dishzuofa(dish);
					//所有做法，如果是ALL，就是所有的都在ZF里，如果不是ALL，有做法就只显示有的，没有做法的就显示所有做法

					if(isallzuofa){
						ZF=getAllZuofa(ArrayZuofa);
						ifallzuofa="yes";
					}else{
						ifallzuofa="";
					if (ArrayZuofa.length() == 0){
						ZF=getAllZuofa(ArrayZuofa);
						ishaszuofa=false;
					}else{
						ZF = ArrayZuofa;
						ishaszuofa=true;
					}
					}

					for (int i = 0; i < ZF.length(); i++) {
						JSONObject obj = (JSONObject) ZF.get(i);
						for(String zuofa:zuofalist){
							if (obj.getString("ZF_ID").equals(zuofa)) {
								MultiChoiceId.add(obj.getString("ZF_ID"));
															MultiChoiceName.add(obj.getString("ZF_Name"));
							obj.put("state", "0");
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pdlg.dismiss();
            iseditzuofa=true;
    		FileArrayZuofa=new JSONArray();
    		FileArrayZuofa=ZF;
    		// ishaszuofa is true only when the dish has methods of its own, which shows the "all
    		// methods" row.
    		LongCreatZuofaDialog(ishaszuofa,dish,  edit_zuofa,  edit_jiajia,
    				num,  price);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = CreatDialog.createLoadingDialog(context, "加载做法中······");
            pdlg.show();
        }
    }

	/**
	 * Gives away which + 1 portions of a set meal, since the count list starts at 1, with the
	 * chosen reason.
	 */
	class Zsdialog1 implements DialogInterface.OnClickListener {

		String zsreson = "";
		public Zsdialog1(String zsreson)
		{
			this.zsreson = zsreson;
		}

        /* 当且仅当有对话框按钮被点击的时候被调用 */
		@Override
		public void onClick(DialogInterface arg0, int which) {
			new ZengSong1(zsreson,which+1).execute();
		}
		}


    /**
     * Returns which + 1 portions, since the amount list starts at 1.
     */
    class tdilog implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            TuiCai td = new TuiCai();
            td.execute(which + 1);
        }
    }

    /**
     * Handles the chosen reason for a return. "退菜" opens an amount dialog limited to the dish's
     * full quantity (current + returned + given) and calls MyHttpUtil.TuiCai; any other value
     * returns the whole desk with the ids of all sent dishes.
     */
    class dilog implements DialogInterface.OnClickListener {
        String tuidan = "";
        JSONObject js = null;

        public dilog(String tuidan, JSONObject js) {
            this.tuidan = tuidan;
            this.js = js;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The reason replaces the action label in the item field.
            item = name.toArray(new String[name.size()])[which];
            if (tuidan.equals("退菜")) {
                double tuicainum = 0;// 退菜的总数量,已点数量+已退数量+已赠送
                String dishid = null;
                try {

                    double dishnum = js.getDouble("dishnum");
                    double tuicainum1 = js.getDouble("DishTuiCaiNum");
                    double tuicainum2 = js.getDouble("DishZengSongNum");
                    // Example: dishnum 2, returned 1, given 1 gives a limit of 4.
                    tuicainum = dishnum + tuicainum1 + tuicainum2;
                    dishid = js.getString("dishID");
                    we.setDishnum(tuicainum + "");
                } catch (JSONException e1) {

                    e1.printStackTrace();
                }
                String[] ss = new String[(int) tuicainum];
                for (int i = 0; i < ss.length; i++) {
                    ss[i] = i + 1 + "";
                }

                //套餐
                if (SharedData.getDish(dishid) == null) {
                    SharedData.getTaoDish(dishid);
                }
                try {
                    int[] ids = new int[]{R.id.order_et_zhongliang,
                            R.id.cb_isprint};
                    Object[] os = new Object[]{tuicainum, true};
                    boolean[] show = new boolean[]{true, true};
                    final double maxNum = tuicainum;
                    final String finalDishId = dishid;
                    sdlg.showCustomizedDialog("退菜", R.layout.tdorder_setting, ids, os, show,
                            new SimpleDialog.DialogCallback() {
                                @Override
                                public void onPositive(Object... objects) {
                                    super.onPositive(objects);

                                    if (TextUtils.isEmpty(objects[0].toString())) {
                                        CommonTool.showtoast(context, "请输入退菜数量");
                                    } else {
                                        if (Double.parseDouble(objects[0].toString()) > maxNum) {
                                            CommonTool.showtoast(context, "退菜数量不能超出已点的数量");
                                        } else {
                                            Dialog dialog = CreatDialog
                                                    .createLoadingDialog(context,
                                                            "正在退菜");
                                            dialog.show();
                                            boolean isprint = false;
                                            // The print flag comes from the second dialog value,
                                            // as a Boolean or as its text.
                                            if (objects.length > 1) {
                                                Object o = objects[1];
                                                if (o instanceof Boolean) {
                                                    isprint = (Boolean) o;
                                                } else {
                                                    isprint = Boolean.parseBoolean(String.valueOf(o));
                                                }
                                            }
                                            new MyHttpUtil(context).TuiCai(we.getOrderztdishid(),
                                                    finalDishId, objects[0].toString(), item, SharedData.operatorId,
                                                    MyHttpUtil.FLAG_TUI_FROM, dialog, deskName, deskId, context, isprint);
                                        }
                                    }
                                }

                                @Override
                                public void onNegative(Object order_et_renshu) {
                                    super.onNegative(order_et_renshu);
                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                List<String> listDishIds = new ArrayList<>();
                try {
                    Logger.w("returnAllDishesOnDesk:" + js.toString());
                    JSONArray jSongDish = SongdaDishArray;
                    if (jSongDish.length() != 0) {
                        for (int i = 0; i < jSongDish.length(); i++) {
                            JSONObject jsonobject3 = jSongDish.getJSONObject(i);
                            String dishid2 = jsonobject3.getString("dishID");
                            listDishIds.add(dishid2);
                        }
                    }
                    new MyHttpUtil(context).returnAllDishesOnDesk(js.optString("orderztid"), deskName, item, listDishIds);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 执行移菜操作的异步任务
     */
    class YiCaiAsyn extends AsyncTask<String, String, String> {
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
                + SharedData.port + "/webserver/WebService/OrderService.asmx";
        private String result = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                //如果DishidArray大于1的话,就执行下面的
                if (DishidArray.size() > 1) {
                    result = RemoteTool.callRemote(context, "TransferDishForAndroid",
                            new String[]{Constants.MD_ID, Ycid, ztid, "0", SharedData.operatorId, Share.operatorName});
                } else {
                    result = RemoteTool.callRemote(context, "TransferDishForAndroid",
                            new String[]{Constants.MD_ID, Ycid, ztid, params[0].toString(), SharedData.operatorId, Share.operatorName});
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null) {
                CommonTool.showtoast(context, "请求异常");
                pDialog.dismiss();
                return;
            }
            pDialog.dismiss();
            if (result.equals("success")) {
                CommonTool.showtoast(context, "移菜成功");
                if (CommonUtils.isLocalPrint) {
                    String info = null;
                    YiCaiDanJu yiCaiDanJu = new YiCaiDanJu();
                    if (DishidArray.size() > 1) {
                        info = yiCaiDanJu.getYiCaiInfo(deskName, targetZtName, DishnameArray, 0, DishUnitArray, DishNumArray, false);
                    } else {
                        double num = Double.parseDouble(editdishnum.getText().toString());
                        info = yiCaiDanJu.getYiCaiInfo(deskName, targetZtName, DishnameArray, num, DishUnitArray, DishNumArray, true);
                    }
                    PrinterFactory.getPrinter(context).printForThread(info);
                }
                callback1.invoke();
            } else if (!result.trim().equals("")) {
                CommonTool.showtoast(context, result);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "移菜中····");
            pDialog.show();
        }
    }

    /**
     * Filters the move list by a regular expression over dishID, code and name, case-sensitive; an
     * invalid pattern skips every row through the catch.
     */
    class watcherdish implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int arg2, int arg3) {
            String filter = s.toString();

            FilteArray = new JSONArray();
            for (int i = 0; i < FilteDishArray.length(); i++) {
                try {
                    String newText = "";
                    JSONObject js = (JSONObject) FilteDishArray.get(i);
                    Dish dish = SharedData.getDish(js.get("dishID")
                            .toString());
                    newText = js.getString("dishID") + dish.Dish_Code
                            + dish.Dish_Name;
                    Pattern p = Pattern.compile(filter);
                    Matcher m = p.matcher(newText);
                    boolean a = m.find();

                    if (a) {
                        FilteArray.put(js);

                    }
                } catch (JSONException | PatternSyntaxException e) {
                    e.printStackTrace();
                }

            }

            YiCaiAdapter adapter = new YiCaiAdapter(context, FilteArray);
            listdish.setAdapter(adapter);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        public void afterTextChanged1(Editable s) {

        }

    }

    /**
     * Filters every desk in SharedData.Allzt by name, code, short name and Memo_1,
     * case-insensitive regular expression.
     */
    class watcherzuotai implements TextWatcher {
        //座台监听

        @Override
        public void onTextChanged(CharSequence s, int start, int arg2, int arg3) {

            String filter = s.toString();

            FilteArray = new JSONArray();
            for (int i = 0; i < SharedData.Allzt.length(); i++) {
                try {

                    JSONObject js = (JSONObject) SharedData.Allzt.get(i);
                    String sname = "", zcode = "", zShortName = "", memo1 = "";
                    if (js.has("ZT_Name")) {
                        sname = js.getString("ZT_Name");
                    }
                    if (js.has("ZT_Code")) {
                        zcode = js.getString("ZT_Code");
                    }
                    if (js.has("ZT_ShortName")) {
                        zShortName = js.getString("ZT_ShortName");
                    }
                    if (js.has("Memo_1")) {
                        memo1 = js.getString("Memo_1");
                    }

                    Pattern p = Pattern.compile(filter, Pattern.CASE_INSENSITIVE);

                    Matcher m = p.matcher(sname + zcode + zShortName + memo1);
                    boolean a = m.find();

                    if (a) {
                        FilteArray.put(js);

                    }
                } catch (JSONException | PatternSyntaxException e) {
                    e.printStackTrace();
                }

            }

            ZuoTaiAdapter adapter = new ZuoTaiAdapter(context, FilteArray);
            listdesk.setAdapter(adapter);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        public void afterTextChanged1(Editable s) {

        }

    }

    // 单品赠送
    class ZsDialog implements DialogInterface.OnClickListener {
        JSONObject js = null;
        ArrayList<String> names = new ArrayList<String>();

        public ZsDialog(JSONObject js, ArrayList<String> names) {
            this.js = js;
            this.names = names;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            String zsreason = names.toArray(new String[names.size()])[which];
            try {
                double dishnum = js.getDouble("dishnum");
                double dishtuicainum = js.getDouble("DishTuiCaiNum");
                double dishzsnum = js.getDouble("DishZengSongNum");
                double tuicainum = dishnum + dishtuicainum + dishzsnum;

                String[] ss = new String[(int) tuicainum];
                for (int i = 0; i < ss.length; i++) {
                    ss[i] = i + 1 + "";
                }

                if (js.has("IfScomb") && js.getString("IfScomb").equals("1")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("选择赠送数量");
                    builder.setItems(ss, new Zsdialog1(zsreason));
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                } else {
                    SharedData.getDish(js.getString("dishID"));
                    final double shengyu = tuicainum - dishzsnum;

                    int[] id = new int[]{R.id.order_et_zhongliang};
                    Object[] os = new Object[]{shengyu};
                    boolean[] isShow = new boolean[]{true};
                    sdlg.showCustomizedDialog("赠送", R.layout.tdorder_setting, id, os, isShow, new SimpleDialog.DialogCallback() {
                        @Override
                        public void onPositive(Object... objects) {
                            super.onPositive(objects);
                            if (Double.parseDouble(objects[0].toString()) > tuicainum) {
                                CommonTool.showtoast(context, "赠送数量不能超出已点的数量");
                            } else {
                                Dialog dialog = CreatDialog.createLoadingDialog(context, "正在赠送");
                                dialog.show();
                                new MyHttpUtil(context).ZengCai(we.getOrderztdishid(), objects[0].toString()
                                        , zsreason, SharedData.operatorId, 999, dialog);
                            }
                        }

                        @Override
                        public void onNegative(Object order_et_renshu) {
                            super.onNegative(order_et_renshu);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //单前赠送
    class ZsSongDanQianDialog implements DialogInterface.OnClickListener {
        JSONObject js = null;
        ArrayList<String> names = new ArrayList<String>();
        TextView txtName;
        TextView txtZengSong;

        public ZsSongDanQianDialog(JSONObject js, ArrayList<String> names, TextView txtName, TextView txtZengSong) {
            this.js = js;
            this.names = names;
            this.txtName = txtName;
            this.txtZengSong = txtZengSong;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            String zsreason = names.toArray(new String[names.size()])[which];
            double num = 1;
            try {
                num = js.getDouble("num");
            } catch (Exception e) {
            }
            final ZengSongInuptNumDialog zengSongInuptNumDialog = new ZengSongInuptNumDialog(context, num);
            zengSongInuptNumDialog.setOtherEvent_result_listeners(new OtherEvent_Result_Listeners<String>() {
                @Override
                public void OtherEventBackResult(String s) {
                    try {
                        //数量，原因
                        double snum = Double.parseDouble(s);
                        if (snum > js.getDouble("num")) {
                            ToastUtils.show("赠送数量不能超过已点数量！");
                            return;
                        }
                        js.put("zengsongNum", snum);
                        js.put("num", jian(js.getDouble("num"), snum)); //点菜数量--赠送数量
                        js.put("zengsongReason", zsreason);
                        txtName.setText(txtName.getText().toString() + "  赠" + snum);
                        txtZengSong.setText("取消赠送");
                        zengSongInuptNumDialog.hide();
                        localOrder.updateJsonOrderItem(deskId, js);
                        context.sendBroadcast(new Intent("update_yidian_cai"));
                    } catch (Exception e) {
                        Log.v("zengSongInuptNumDialog", "error" + e.toString());
                    }
                }
            });
            zengSongInuptNumDialog.show();
        }
    }

    /**
     * Runs the action chosen in the operation sheet. Sent dishes branch on set meal and weighed
     * dish, unsent dishes allow only edit and expand. songdan carries needNew and taocan carries
     * ifCombItem from the row tap.
     */
    class DilogCaozuo implements DialogInterface.OnClickListener {
        Boolean songdan;
        Boolean taocan;
        JSONObject jorderDish;
        TextView ccfsname;

        public DilogCaozuo(JSONObject jorderDish, Boolean songdan, Boolean taocan, TextView ccfsname) {
            this.songdan = songdan;
            this.taocan = taocan;
            this.jorderDish = jorderDish;
            this.ccfsname = ccfsname;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            item = MenuArray
                    .toArray(new String[MenuArray.size()])[which];
            // valueOf runs outside the try, so a label that is not an E_Menu_Item name throws out
            // of the click handler.
            E_Menu_Item e_Menu_Item = E_Menu_Item.valueOf(item);

            try {
                if (songdan) {
                    Dish dish = SharedData.getDish(jorderDish.get("dishID")
                            .toString());
                    if (taocan == false && dish.Dish_Weight == 1) {
                        switch (e_Menu_Item.getValue()) {
                            case 0:// 修改
                                break;
                            case 1:// 催菜
                                new CuiCai().execute(false);
                                break;
                            case 2:// 起菜
                                new QiCai().execute(false);
                                break;
                            case 3:// 移菜
                                // A move is refused when the current desk is the take-away desk.
                                String WaiMaiBindZhuoTai = Tools.getPreferencesValue("pellatra", "WaiMaiBindZhuoTai", "");
                                if(!TextUtils.isEmpty(WaiMaiBindZhuoTai)&&deskId.equals(WaiMaiBindZhuoTai)){
                                    Toast.makeText(context,"目标桌台为外卖绑定桌台不可以移菜,请重新选择桌台",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                CreatDialog(jorderDish);
                                break;
                            case 4:// 退菜
                                // Coupon-paid dishes (non-empty Memo7) cannot be returned or given
                                // away until the payment is removed.
                                if (jorderDish.has("Memo7") && !TextUtils.isEmpty(jorderDish.optString("Memo7"))) {
                                    ToastUtils.show("三方验券菜品不能退菜，请先删除付款方式");
                                    return;
                                }
                                if (Share.istcrights == false) {
                                    ToastUtils.show("您没有此权限");
                                } else {
                                    name = new ArrayList<String>();
                                    for (int i = 0; i < SharedData.tdzs.size(); i++) {
                                        Tdzs caipin = SharedData.tdzs.get(i);
                                        String tdzs_Code = caipin.TDZS_Name;
                                        name.add(i, tdzs_Code);
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            context);
                                    builder.setTitle("选择退菜原因");
                                    builder.setItems(name.toArray(new String[name.size()]),
                                            new dilog("退菜", jorderDish));
                                    builder.setNegativeButton("取消", null);
                                    builder.create().show();
                                }
                                break;
                            case 10:// 整桌退菜
                                if (jorderDish.has("Memo7") && !TextUtils.isEmpty(jorderDish.optString("Memo7"))) {
                                    ToastUtils.show("三方验券菜品不能退菜，请先删除付款方式");
                                    return;
                                }
                                if (Share.istcrights == false) {
                                    ToastUtils.show("您没有此权限");
                                } else {
                                    name = new ArrayList<String>();
                                    for (int i = 0; i < SharedData.tdzs.size(); i++) {
                                        Tdzs caipin = SharedData.tdzs.get(i);
                                        String tdzs_Code = caipin.TDZS_Name;
                                        name.add(i, tdzs_Code);
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            context);
                                    builder.setTitle("选择退菜原因");
                                    builder.setItems(name.toArray(new String[name.size()]),
                                            new dilog("整桌退菜", jorderDish));
                                    builder.setNegativeButton("取消", null);
                                    builder.create().show();
                                }
                                break;
                            case 5:// 赠送
                                if (jorderDish.has("Memo7") && !TextUtils.isEmpty(jorderDish.optString("Memo7"))) {
                                    ToastUtils.show("三方验券菜品不能赠送，请先删除付款方式");
                                    return;
                                }
                                if (Share.isZsrights == true) {
                                    ArrayList s = new ArrayList();
                                    for (int i = 0; i < SharedData.zsyy.size(); i++) {
                                        Tdzs zsyy = SharedData.zsyy.get(i);
                                        String zs = zsyy.TDZS_Name;
                                        s.add(i, zs);

                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            context);
                                    builder.setTitle("选择赠送原因");
                                    builder.setItems((CharSequence[]) s.toArray(new String[s
                                            .size()]), new ZsDialog(jorderDish, s));
                                    builder.setNegativeButton("取消", null);
                                    builder.create().show();
                                } else {
                                    ToastUtils.show("您没有此权限");
                                }
                                break;
                            case 6:// 整桌起菜
                                new QiCai().execute(true);
                                break;
                            case 7:// 整桌催菜
                                new CuiCai().execute(true);
                                break;
                            case 9:// 修改重量

                                // A weighed dish can be re-weighed once; DishNumOK "1" marks that
                                // it already was.
                                if (jorderDish.getString("DishNumOK").equals("1")) {
                                    ToastUtils.show("已经修改过一次重量，不允许再次修改");
                                    return;
                                } else {
                                    SdEdit(jorderDish);
                                }
                                break;
                            case 11:// 整桌划菜

                                String orderid = jorderDish.getString("orderid");
                                String orderztid = jorderDish.getString("orderztid");
                                // The whole-desk strike-off sends order id, order-desk id and
                                // operator, through SignalR when BaseApplication.isNet is set,
                                // otherwise as an XML body over HTTP; both paths post event 334 so
                                // the page reloads.
                                String xml = "<root><param>" + orderid + "</param><param>" + orderztid + "</param><param>" + SharedData.operatorId + "</param></root>";
                                if (BaseApplication.isNet) {
                                    List<String> paramters = new ArrayList<>();
                                    paramters.add(orderid);
                                    paramters.add(orderztid);
                                    paramters.add(SharedData.operatorId);
                                    NetOrderSignalRServer.getInstance().sendData("UpdateHuaDanForZhuoTai", paramters, "UpdateHuaDanForZhuoTai", new SignalResultBack() {
                                        @Override
                                        public void resultBack(String result, int isFlag) {
                                            if (result.equals("true")) {
                                                ToastUtils.show("划菜成功！");
                                            } else {
                                                ToastUtils.show("划菜失败！");
                                            }
                                            EventBus.getDefault().post(new CommentEvent("刷新菜品！", 334));
                                        }
                                    });
                                } else {
                                    new MyHttpUtil(context).huadanForZhengZhuo(xml, new NetRequestResult_Listener() {
                                        @Override
                                        public void result(String result, int isFlag) {
                                            if (result.equals("true")) {
                                                ToastUtils.show("划菜成功！");
                                            } else {
                                                ToastUtils.show("划菜失败！");
                                            }
                                            EventBus.getDefault().post(new CommentEvent("刷新菜品！", 334));
                                        }

                                        @Override
                                        public void error(Throwable ex) {
                                            ToastUtils.show("划菜失败！");
                                        }
                                    });
                                }
                                break;

                            case 12:// 取消赠送
                                final CancelZengSongDialog cancelZengSongDialog = new CancelZengSongDialog(context);
                                cancelZengSongDialog.setTvTitle("取消赠送");
                                cancelZengSongDialog.setBtnSureTxt("确认");
                                cancelZengSongDialog.setBtnCancelTxt("取消");
                                // The cancel dialog starts at the full given amount;
                                // MyHttpUtil.CancelZengSong receives the entered amount and
                                // "success" counts as done.
                                String zengSongNum = jorderDish.getString("DishZengSongNum");
                                cancelZengSongDialog.setEtNum(zengSongNum);
                                cancelZengSongDialog.setSureListener(new CancelZengSongDialog.SureListener() {
                                    @Override
                                    public void onsure(double numd) {
                                        try {

                                            new MyHttpUtil(context).CancelZengSong(jorderDish.getString("orderztdishid"), numd, new NetRequestResult_Listener() {
                                                @Override
                                                public void result(String result, int isFlag) {
                                                    if (result.equals("success")) {
                                                        ToastUtils.show("取消赠送成功！");
                                                    } else {
                                                        ToastUtils.show(result);
                                                    }
                                                    EventBus.getDefault().post(new CommentEvent("刷新菜品！", 334));
                                                }

                                                @Override
                                                public void error(Throwable ex) {
                                                    ToastUtils.show("取消赠送失败！");
                                                }
                                            });
                                        } catch (Exception ex) {
                                            Log.e("CancelZengSong", "Exception=" + ex.toString());
                                        }

                                    }
                                });
                                cancelZengSongDialog.showDialog();
                                break;

                        }

                    } else if (taocan == false && dish.Dish_Weight != 1) {
                        switch (e_Menu_Item.getValue()) {
                            case 0:// 修改
                                break;
                            case 1:// 催菜
                                new CuiCai().execute(false);
                                break;
                            case 2:// 起菜
                                new QiCai().execute(false);
                                break;
                            case 3:// 移菜
                                String WaiMaiBindZhuoTai = Tools.getPreferencesValue("pellatra", "WaiMaiBindZhuoTai", "");
                                if(!TextUtils.isEmpty(WaiMaiBindZhuoTai)&&deskId.equals(WaiMaiBindZhuoTai)){
                                    Toast.makeText(context,"目标桌台为外卖绑定桌台不可以移菜,请重新选择桌台",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                CreatDialog(jorderDish);
                                break;
                            case 4:// 退菜
                                if (jorderDish.has("Memo7") && !TextUtils.isEmpty(jorderDish.optString("Memo7"))) {
                                    ToastUtils.show("三方验券菜品不能退菜，请先删除付款方式");
                                    return;
                                }
                                if (Share.istcrights == false) {
                                    ToastUtils.show("您没有此权限");
                                } else {
                                    name = new ArrayList<String>();
                                    for (int i = 0; i < SharedData.tdzs.size(); i++) {
                                        Tdzs caipin = SharedData.tdzs.get(i);
                                        String tdzs_Code = caipin.TDZS_Name;
                                        name.add(i, tdzs_Code);
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            context);
                                    builder.setTitle("选择退菜原因");
                                    builder.setItems(name.toArray(new String[name.size()]),
                                            new dilog("退菜", jorderDish));
                                    builder.setNegativeButton("取消", null);
                                    builder.create().show();
                                }
                                break;
                            case 10:// 整桌退菜
                                if (Share.istcrights == false) {
                                    ToastUtils.show("您没有此权限");
                                } else {
                                    name = new ArrayList<String>();
                                    for (int i = 0; i < SharedData.tdzs.size(); i++) {
                                        Tdzs caipin = SharedData.tdzs.get(i);
                                        String tdzs_Code = caipin.TDZS_Name;
                                        name.add(i, tdzs_Code);
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            context);
                                    builder.setTitle("选择退菜原因");
                                    builder.setItems(name.toArray(new String[name.size()]),
                                            new dilog("整桌退菜", jorderDish));
                                    builder.setNegativeButton("取消", null);
                                    builder.create().show();
                                }
                                break;
                            case 5:// 赠送
                                if (jorderDish.has("Memo7") && !TextUtils.isEmpty(jorderDish.optString("Memo7"))) {
                                    ToastUtils.show("三方验券菜品不能赠送，请先删除付款方式");
                                    return;
                                }
                                if (Share.isZsrights == true) {
                                    ArrayList s = new ArrayList();
                                    for (int i = 0; i < SharedData.zsyy.size(); i++) {
                                        Tdzs zsyy = SharedData.zsyy.get(i);
                                        String zs = zsyy.TDZS_Name;
                                        s.add(i, zs);

                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            context);
                                    builder.setTitle("选择赠送原因");
                                    builder.setItems((CharSequence[]) s.toArray(new String[s
                                            .size()]), new ZsDialog(jorderDish, s));
                                    builder.setNegativeButton("取消", null);
                                    builder.create().show();
                                } else {
                                    ToastUtils.show("您没有此权限");
                                }
                                break;
                            case 6:// 整桌起菜
                                new QiCai().execute(true);
                                break;
                            case 7:// 整桌催菜
                                new CuiCai().execute(true);
                                break;
                            case 11:// 整桌划菜

                                String orderid = jorderDish.getString("orderid");
                                String orderztid = jorderDish.getString("orderztid");
                                String xml = "<root><param>" + orderid + "</param><param>" + orderztid + "</param><param>" + SharedData.operatorId + "</param></root>";
                                if (BaseApplication.isNet) {
                                    List<String> paramters = new ArrayList<>();
                                    paramters.add(orderid);
                                    paramters.add(orderztid);
                                    paramters.add(SharedData.operatorId);
                                    NetOrderSignalRServer.getInstance().sendData("UpdateHuaDanForZhuoTai", paramters, "UpdateHuaDanForZhuoTai", new SignalResultBack() {
                                        @Override
                                        public void resultBack(String result, int isFlag) {
                                            if (result.equals("true")) {
                                                ToastUtils.show("划菜成功！");
                                            } else {
                                                ToastUtils.show("划菜失败！");
                                            }
                                            EventBus.getDefault().post(new CommentEvent("刷新菜品！", 334));
                                        }
                                    });
                                } else {
                                    new MyHttpUtil(context).huadanForZhengZhuo(xml, new NetRequestResult_Listener() {
                                        @Override
                                        public void result(String result, int isFlag) {
                                            if (result.equals("true")) {
                                                ToastUtils.show("划菜成功！");
                                            } else {
                                                ToastUtils.show("划菜失败！");
                                            }
                                            EventBus.getDefault().post(new CommentEvent("刷新菜品！", 334));
                                        }

                                        @Override
                                        public void error(Throwable ex) {
                                            ToastUtils.show("划菜失败！");
                                        }
                                    });
                                }
                                break;

                            case 12:// 取消赠送
                                final CancelZengSongDialog cancelZengSongDialog = new CancelZengSongDialog(context);
                                cancelZengSongDialog.setTvTitle("取消赠送");
                                cancelZengSongDialog.setBtnSureTxt("确认");
                                cancelZengSongDialog.setBtnCancelTxt("取消");
                                String zengSongNum = jorderDish.getString("DishZengSongNum");
                                cancelZengSongDialog.setEtNum(zengSongNum);
                                cancelZengSongDialog.setSureListener(new CancelZengSongDialog.SureListener() {
                                    @Override
                                    public void onsure(double numd) {
                                        try {
                                            new MyHttpUtil(context).CancelZengSong(jorderDish.getString("orderztdishid"), numd, new NetRequestResult_Listener() {
                                                @Override
                                                public void result(String result, int isFlag) {
                                                    if (result.equals("success")) {
                                                        ToastUtils.show("取消赠送成功！");
                                                    } else {
                                                        ToastUtils.show(result);
                                                    }
                                                    EventBus.getDefault().post(new CommentEvent("刷新菜品！", 334));
                                                }

                                                @Override
                                                public void error(Throwable ex) {
                                                    ToastUtils.show("取消赠送失败！");
                                                }
                                            });
                                        } catch (Exception ex) {
                                            Log.e("CancelZengSong", "Exception=" + ex.toString());
                                        }

                                    }
                                });
                                cancelZengSongDialog.showDialog();
                                break;
                        }

                    } else if (taocan == true) {
                        switch (e_Menu_Item.getValue()) {
                            case 0:// 修改
                                break;
                            case 1:// 催菜
                                new CuiCai().execute(false);
                                break;
                            case 2:// 起菜
                                new QiCai().execute(false);
                                break;
                            case 3:// 移菜
                                String WaiMaiBindZhuoTai = Tools.getPreferencesValue("pellatra", "WaiMaiBindZhuoTai", "");
                                if(!TextUtils.isEmpty(WaiMaiBindZhuoTai)&&deskId.equals(WaiMaiBindZhuoTai)){
                                    Toast.makeText(context,"目标桌台为外卖绑定桌台不可以移菜,请重新选择桌台",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                CreatDialog(jorderDish);
                                break;
                            case 4:// 退菜
                                if (jorderDish.has("Memo7") && !TextUtils.isEmpty(jorderDish.optString("Memo7"))) {
                                    ToastUtils.show("三方验券菜品不能退菜，请先删除付款方式");
                                    return;
                                }
                                if (Share.istcrights == false) {
                                    ToastUtils.show("您没有此权限");
                                } else {
                                    name = new ArrayList<String>();
                                    for (int i = 0; i < SharedData.tdzs.size(); i++) {
                                        Tdzs caipin = SharedData.tdzs.get(i);
                                        String tdzs_Code = caipin.TDZS_Name;
                                        name.add(i, tdzs_Code);
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            context);
                                    builder.setTitle("选择退菜原因");
                                    builder.setItems(name.toArray(new String[name.size()]),
                                            new dilog("退菜", jorderDish));
                                    builder.setNegativeButton("取消", null);
                                    builder.create().show();
                                }
                                break;
                            case 10:// 整桌退菜
                                if (jorderDish.has("Memo7") && !TextUtils.isEmpty(jorderDish.optString("Memo7"))) {
                                    ToastUtils.show("三方验券菜品不能退菜，请先删除付款方式");
                                    return;
                                }
                                if (Share.istcrights == false) {
                                    ToastUtils.show("您没有此权限");
                                } else {
                                    name = new ArrayList<String>();
                                    for (int i = 0; i < SharedData.tdzs.size(); i++) {
                                        Tdzs caipin = SharedData.tdzs.get(i);
                                        String tdzs_Code = caipin.TDZS_Name;
                                        name.add(i, tdzs_Code);
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            context);
                                    builder.setTitle("选择退菜原因");
                                    builder.setItems(name.toArray(new String[name.size()]),
                                            new dilog("整桌退菜", jorderDish));
                                    builder.setNegativeButton("取消", null);
                                    builder.create().show();
                                }
                                break;
                            case 5:// 赠送
                                if (Share.isZsrights == true) {
                                    ArrayList s = new ArrayList();
                                    for (int i = 0; i < SharedData.zsyy.size(); i++) {
                                        Tdzs zsyy = SharedData.zsyy.get(i);
                                        String zs = zsyy.TDZS_Name;
                                        s.add(i, zs);

                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            context);
                                    builder.setTitle("选择赠送原因");
                                    builder.setItems((CharSequence[]) s.toArray(new String[s
                                            .size()]), new ZsDialog(jorderDish, s));
                                    builder.setNegativeButton("取消", null);
                                    builder.create().show();
                                } else {
                                    ToastUtils.show("您没有此权限");
                                }
                                break;
                            case 6:// 整桌起菜
                                new QiCai().execute(true);
                                break;
                            case 7:// 整桌催菜
                                new CuiCai().execute(true);
                                break;
                            // Opens SongDanTcDish to show the sent set meal's sub-items.
                            case 8:// 套餐展开
                                String dishName = jorderDish.getString("lsdishName");
                                String orderztdishid = jorderDish.getString("orderztdishid");
                                Intent intent = new Intent();
                                intent.setClass(context, SongDanTcDish.class);
                                intent.putExtra("come", "0");
                                intent.putExtra("tcdishs", AlltcDishs
                                        .toString());
                                intent.putExtra("ScomName", dishName);
                                intent.putExtra("Orderztdishid", orderztdishid);
                                intent.putExtra("Orderztdishid", orderztdishid);
                                context.startActivity(intent);
                                break;
                            case 11:// 整桌划菜

                                String orderid = jorderDish.getString("orderid");
                                String orderztid = jorderDish.getString("orderztid");
                                String xml = "<root><param>" + orderid + "</param><param>" + orderztid + "</param><param>" + SharedData.operatorId + "</param></root>";
                                if (BaseApplication.isNet) {
                                    List<String> paramters = new ArrayList<>();
                                    paramters.add(orderid);
                                    paramters.add(orderztid);
                                    paramters.add(SharedData.operatorId);
                                    NetOrderSignalRServer.getInstance().sendData("UpdateHuaDanForZhuoTai", paramters, "UpdateHuaDanForZhuoTai", new SignalResultBack() {
                                        @Override
                                        public void resultBack(String result, int isFlag) {
                                            if (result.equals("true")) {
                                                ToastUtils.show("划菜成功！");
                                            } else {
                                                ToastUtils.show("划菜失败！");
                                            }
                                            EventBus.getDefault().post(new CommentEvent("刷新菜品！", 334));
                                        }
                                    });
                                } else {
                                    new MyHttpUtil(context).huadanForZhengZhuo(xml, new NetRequestResult_Listener() {
                                        @Override
                                        public void result(String result, int isFlag) {
                                            if (result.equals("true")) {
                                                ToastUtils.show("划菜成功！");
                                            } else {
                                                ToastUtils.show("划菜失败！");
                                            }
                                            EventBus.getDefault().post(new CommentEvent("刷新菜品！", 334));
                                        }

                                        @Override
                                        public void error(Throwable ex) {
                                            ToastUtils.show("划菜失败！");
                                        }
                                    });
                                }
                                break;

                            case 12:// 取消赠送
                                final CancelZengSongDialog cancelZengSongDialog = new CancelZengSongDialog(context);
                                cancelZengSongDialog.setTvTitle("取消赠送");
                                cancelZengSongDialog.setBtnSureTxt("确认");
                                cancelZengSongDialog.setBtnCancelTxt("取消");
                                String zengSongNum = jorderDish.getString("DishZengSongNum");
                                cancelZengSongDialog.setEtNum(zengSongNum);
                                cancelZengSongDialog.setSureListener(new CancelZengSongDialog.SureListener() {
                                    @Override
                                    public void onsure(double numd) {
                                        try {

                                            new MyHttpUtil(context).CancelZengSong(jorderDish.getString("orderztdishid"), numd, new NetRequestResult_Listener() {
                                                @Override
                                                public void result(String result, int isFlag) {
                                                    if (result.equals("success")) {
                                                        ToastUtils.show("取消赠送成功！");
                                                    } else {
                                                        ToastUtils.show(result);
                                                    }
                                                    EventBus.getDefault().post(new CommentEvent("刷新菜品！", 334));
                                                }

                                                @Override
                                                public void error(Throwable ex) {
                                                    ToastUtils.show("取消赠送失败！");
                                                }
                                            });
                                        } catch (Exception ex) {
                                            Log.e("CancelZengSong", "Exception=" + ex.toString());
                                        }

                                    }
                                });
                                cancelZengSongDialog.showDialog();
                                break;
                        }

                    }
                } else {
                    switch (e_Menu_Item.getValue()) {
                        case 0:// 修改

                            dishxiugai(jorderDish, ccfsname);

                            break;

                        case 8:// 套餐展开

                            String ID = jorderDish.getString("ID");
                            String name = jorderDish.getString("name");
                            // The set meal is handed to TaoCanTab through preferences under
                            // "taocandish"; commit writes it before the activity starts reading
                            // it.
                            localOrder.prefs.edit().putString("taocandish", jorderDish.toString()).commit();
                            Intent intent = new Intent();
                            intent.setClass(context, TaoCanTab.class);
                            intent.putExtra("ScomId", ID);
                            intent.putExtra("ScomName", name);
                            intent.putExtra("deskId", MenuTabActivity.deskId);

                            context.startActivity(intent);
                            break;


                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The constant names are the labels shown in the operation sheet, and getValue is what
     * DilogCaozuo switches on; a new label needs a constant with the same name and a case for its
     * value.
     */
    public enum E_Menu_Item{
        修改(0),
        催菜(1),
        起菜(2),
        移菜(3),
        退菜(4),
        赠送(5),
        整桌起菜(6),
        整桌催菜(7),
       套餐展开(8),
        修改重量(9),
        整桌退菜(10),
        整桌划菜(11),
        取消赠送(12);
        private final int val;
        E_Menu_Item(int val){
            this.val=val;
        }
        public int getValue() {
            return val;
        }
    }


}

