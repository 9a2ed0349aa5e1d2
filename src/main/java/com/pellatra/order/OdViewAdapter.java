package com.pellatra.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import com.pellatra.andex.Callback;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.entity.BaseZuoFaType;
import com.pellatra.entity.Dish;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.SharedData;
import com.pellatra.newentity.MyOrderInfo;
import com.pellatra.newentity.MyOrderZhuoTaiDish;
import com.pellatra.request.MyHttpUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OdViewAdapter extends BaseViewAdapter {
    private static final int OPTION_PAGER_PAGE_SIZE = 12;
    public static List<String> MulSelectID = new ArrayList<>();
    private JSONArray orderedDishes = new JSONArray();
    private JSONArray filterDishes = new JSONArray();
    private JSONArray taocanDishs = new JSONArray();
    private JSONArray AlltcDishs = new JSONArray();
    private JSONArray SongdaDishArray = new JSONArray();

    private String deskId, deskName, DishGuid, tmlc;
    private int deskStatus;
    Use we = new Use();
    Dialog pDialog;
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
    private ArrayList<String> name = new ArrayList<>();
    private ArrayList<String> caozuo = new ArrayList<>();
    private ArrayList<String> MultiChoiceName = new ArrayList<>();
    private ArrayList<String> MultiChoiceId = new ArrayList<>();
    private ArrayList<String> KouweiName = new ArrayList<>();
    private ArrayList<String> KouweiId = new ArrayList<>();
    private ArrayList<Double> PriceZuofa = new ArrayList<>();
    private ArrayList<String> MenuArray = new ArrayList<>();
    ArrayList<String> DishUnitArray = new ArrayList<>();
    private JSONArray FileArrayKouwei, FileArrayZuofa, AllZuofaArray;
    ArrayList<Double> DishNumArray = new ArrayList<>();
    private ArrayList<String> DishnameArray = new ArrayList<>();
    private ArrayList<String> DishidArray = new ArrayList<>();
    public JSONArray data = new JSONArray();
    private JSONArray FilteArray = new JSONArray();
    private JSONArray ZF = new JSONArray();
    private JSONArray Kouwei = new JSONArray();
    private JSONArray FilteDishArray = new JSONArray();
    private JSONArray Zuofa = new JSONArray();
    double dishPrice = 0, pricezuofa = 0, dealPrice = 0, dishnum = 0, addvalue = 0, zuofaprice = 0, total = 0,
            dealmarkup_price = 0, num = 0;
    boolean isHuaDan = false;
    String item = "", zuofaid = "";
    double pcmoney = 0;
    String namekouwei = "", namezuofa = "", namezuofaid = "", AddPriceTypeID = "", chucaifangshi = "", zhengzhuochucai = "",
            txt_markup_price = "", Ycname = "", Ycid, ztid = "", targetZtName = "";
    String ifallzuofa = "";
    private LocalOrder localOrder;
    private SimpleDialog sdlg;
    Boolean Numokstatus = true;
    private Callback  callback;
    private Callback  callback1;
    private EditText txtSearchKey;
    private String AddDishGuid = "";
    private int IfAddDish = 0;

    private double AddPlMoney = 0;
    List<Pcenity> list = new ArrayList<>();
    private boolean iseditzuofa = false;
    private boolean iseditpeiliao = false;
    public String DishName = "";
    private List<BaseZuoFaType> showBaseZuoFaTypeList = new ArrayList<>();
    private List<BaseZuoFaType> tempBaseZuoFaTypeList = new ArrayList<>();

    public OdViewAdapter(Context context, String deskId, String deskName,
                         JSONArray arrayList, Use we, int deskStatus, EditText txtSearchKey, Callback callback, Callback callback1, String tmlc) {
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
        // MulSelectID is static and shared by every adapter instance. It is only recreated if
        // something set it to null.
        if (MulSelectID == null) {
            MulSelectID = new ArrayList<>();
        }
        initdata();
    }

    public void initdata() {
        orderedDishes = new JSONArray();
        SongdaDishArray = new JSONArray();
        filterDishes = new JSONArray();
        taocanDishs = new JSONArray();
        try {
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = (JSONObject) data.get(i);
                // Rows that have a "dishstatus" key or have ifadddish equal to 1 are left out of
                // the ordered list.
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
                    // Only entries with status "1", an empty orderscombdetailid and an ifadddish
                    // other than 1 join the order list and the SongdanNum count. A status-1 entry
                    // whose ifadddish is 1 or missing is dropped from every list. Every other
                    // entry goes to taocanDishs.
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
        // SongdanNum is reset on every call, so it reads 0 whenever deskStatus is not 3.
        YiDianCai.SongdanNum = 0;
        YiDianCai.SongdanNum = SongdaDishArray.length();
        // Both fields now point at the same array as orderedDishes, so filter("") hands back this
        // exact array and the reply handler edits rows that the full list also holds. filter()
        // assigns a new array only for a non-empty key.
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
                                // A server dish is matched to a row by orderztdishid == UID, and
                                // only rows that already have a shangcaishijian value are updated.
                                for (int j = 0; j < filterDishes.length(); j++) {
                                    JSONObject jsonObject1 = (JSONObject) filterDishes.get(j);
                                    if (jsonObject1.has("shangcaishijian")) {
                                        if (jsonObject1.getString("orderztdishid").equals(orderZhuoTaiDish.getUID())) {
                                            // Each matching row gets the send time as HH:mm:ss in
                                            // front of its text, e.g. "12:30:05   " plus the old
                                            // value. Nothing is added when that time is already in
                                            // the text, so repeated replies don't stack it.
                                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                                            String createtime = sdf.format(orderZhuoTaiDish.getSongDanTime());
                                            if (!jsonObject1.getString("shangcaishijian").contains(createtime)) {
                                                jsonObject1.put("shangcaishijian", createtime + "   " + jsonObject1.getString("shangcaishijian"));
                                            }

                                            // Memo7 is only written when the server value is
                                            // non-empty, so an empty reply keeps the row's earlier
                                            // value.
                                            if (orderZhuoTaiDish.getMemo7() != null && !orderZhuoTaiDish.getMemo7().isEmpty()) {
                                                jsonObject1.put("Memo7", orderZhuoTaiDish.getMemo7());
                                            }

                                        }
                                    }

                                }
                            }

                            // One refresh runs after all rows are updated. If parsing throws, rows
                            // changed so far stay changed, but no refresh happens.
                            notifyDataSetChanged();
                        } catch (Exception e) {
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

    @Override
    public Object getItem(int position) {
        try {
            return filterDishes.get(position);
        } catch (JSONException e) {
            // An out-of-range position gives null rather than an exception.
            return null;
        }
    }

    /**
     * The list is not refreshed here. The caller must call notifyDataSetChanged after filtering.
     */
    public void filter(String key) {
        if ("".equals(key)) {
            filterDishes = orderedDishes;
        } else {
            // For the "number" input style the key must prefix Dish_Code. For any other style the
            // key is a case-insensitive regular expression.
            int i = SharedData.InputStyle.equals("number") ? 1 : 2;
            filterDishes = new JSONArray();
            for (int j = 0; j < orderedDishes.length(); j++) {
                try {
                    JSONObject jsonObject = (JSONObject) orderedDishes.get(j);
                    // Set-meal and IfScomb rows are kept for any key. Each passing check appends
                    // the row again, so the same row can be listed more than once.
                    if (jsonObject.has("isTaoCan") && jsonObject.getBoolean("isTaoCan") == true) {
                        filterDishes.put(jsonObject);
                    }
                    if (jsonObject.has("IfScomb") && jsonObject.getString("IfScomb").equals("1")) {
                        filterDishes.put(jsonObject);
                    }
                    if (i == 1) {
                        if (jsonObject.has("dishstatus") && jsonObject.getString("dishstatus").equals("1")) {
                            // Rows with status "1" carry the dish id under "dishID", and the rest
                            // carry it under "ID".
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
                        // The key is used as regex syntax, so characters like '.' or '(' are not
                        // literal. A pattern that fails to compile is caught per row, and that row
                        // is skipped.
                        Pattern pattern = Pattern.compile(key, Pattern.CASE_INSENSITIVE);
                        // Three parts are joined with no separator, so a match may run across the
                        // join between them.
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


}
