/*
 * Keeps the ordering app's cached catalogue and session state in static fields, and offers
 * lookups, UI helpers and file caching over them. Lists such as dishes, dishTypes, allZuofa,
 * taocan and tmlc, and JSON arrays such as Allzt, gqdish, tjcarray and dishzuofa, are filled from
 * outside. The read*BaseData methods can also fill them from what the save*BaseData methods wrote
 * through FileUtil under fixed keys. Lookups scan these collections linearly, and some change
 * shared entries in place: getDishes, dishzuofa, getDishZuofa, tejiaprice and UpdateDesk. The
 * button helpers read gqdish and tjcarray to set a Button and TextView for sold-out and
 * special-price states.
 */
package com.pellatra.lib;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Utils;
import com.pellatra.entity.CanBie;
import com.pellatra.entity.ChuCaiFangShi;
import com.pellatra.entity.Desk;
import com.pellatra.entity.Dish;
import com.pellatra.entity.DishSortFormWeiXin;
import com.pellatra.entity.DishType;
import com.pellatra.entity.EveryDayNewDish;
import com.pellatra.entity.KouWei;
import com.pellatra.entity.Order;
import com.pellatra.entity.OrderInfo;
import com.pellatra.entity.OrderScombDishDetail;
import com.pellatra.entity.TMLCDish;
import com.pellatra.entity.TaoCan;
import com.pellatra.entity.TaoCanDish;
import com.pellatra.entity.TaoCanDishZuoFa;
import com.pellatra.entity.TaoCanSelectDish;
import com.pellatra.entity.Tdzs;
import com.pellatra.entity.TingMianLouCen;
import com.pellatra.entity.ZheKou;
import com.pellatra.entity.ZuoFa;
import com.pellatra.model.BaseTMLCDish;
import com.pellatra.model.DishTypeShowModel;
import com.pellatra.model.FsReasonModel;
import com.pellatra.utils.SharedPreferencesUtil;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明： 缓存数据 SharedData.java
 *
 */
public class SharedData {

    public static List<Desk> desk = new ArrayList<Desk>();

    public static String appDir = "";
    public static Hashtable<String, TMLCDish> TMLCDishList;

    /**
     * Appended directly to the timestamp built by getguid.
     */
    public static String operatorId = "";// 操作员id

    /**
     * Each entry is a JSON object whose Rights_Name is compared by canOperate, canOperateKtDc and
     * canOperaYdzt. A name missing here reads as a denied right.
     */
    public static JSONArray opRights = new JSONArray();// 权限

    /**
     * readTaoCanBaseData sets this to null when the cached value is the empty marker. getTaoCan,
     * getTaoCanByCode, getTaoCanByBarCode and getTaoDish then throw IllegalStateException.
     */
    public static List<TaoCan> taocan = new ArrayList<TaoCan>();// 套餐

    /**
     * Set meal member rows, each tying a Scomb_ID to a ScombXDish_Dish_ID with a
     * ScombXDish_Dish_Num. PerTaoDish and getTaoCanDishPriceByID filter it, and it can become null
     * after readTaoCanBaseData.
     */
    public static List<TaoCanDish> taocandish = new ArrayList<TaoCanDish>();// 套餐菜品

    public static List<CanBie> allCanbie = new ArrayList<CanBie>();// 餐别
    /**
     * Supplies the quick code, surcharge and price type that are merged into dishzuofa entries.
     * Allzuofa also exports it and getZuoFaPrice prices from it.
     */
    public static List<ZuoFa> allZuofa = new ArrayList<ZuoFa>();// 作法

    public static JSONArray ZtArray = new JSONArray();//桌台JsonArray

    /**
     * readBaseData replaces this wholesale. getDishes also removes entries from this same list, so
     * every holder of the reference sees the removal.
     */
    public static List<Dish> dishes = new ArrayList<Dish>();//菜品
    public static List<DishSortFormWeiXin> weixinDishList = new ArrayList<DishSortFormWeiXin>();

    public static List<Dish> xianDiandishes = new ArrayList<>();
    /**
     * sortTmlcByMemo reorders this in place and GetTmlcByID searches it.
     */
    public static List<TingMianLouCen> tmlc = new ArrayList<TingMianLouCen>();
    public static List<DishType> dishTypes = new ArrayList<DishType>();

    public static List<FsReasonModel> fsReasonList = new ArrayList<FsReasonModel>();

    public static List<Tdzs> tdzs = new ArrayList<Tdzs>();// 退单原因

    /**
     * Saved and restored under the key zsyy. When it is empty, saveBaseData reloads it from the
     * cache before writing, so an empty in-memory list does not replace the stored one.
     */
    public static List<Tdzs> zsyy = new ArrayList<Tdzs>();

    public static List<ChuCaiFangShi> cafs = new ArrayList<ChuCaiFangShi>();

    public static List<ChuCaiFangShi> cafsdish = new ArrayList<ChuCaiFangShi>();

    /**
     * Entries carry DishGQ_Dish_ID and DishGQ_DishNum. A dish listed here with count 0 is shown
     * disabled by guqing, guQingTaoCan and guqings, and getGuQingNum returns its count.
     */
    public static JSONArray gqdish = new JSONArray();//沽清菜品
    public static JSONArray sddish = new JSONArray(); //售罄菜品
    public static JSONArray tjsddish = new JSONArray(); //售罄菜品

    /**
     * Entries hold at least ZF_ID and Dish_ID. dishzuofa(Dish) and getDishZuofa add quickcode,
     * money and type keys to these shared objects in place.
     */
    public static JSONArray dishzuofa = new JSONArray();//菜品默认作法


    /**
     * Side-dish rows keyed by Dish_ID. They are cached as JSON text under pcdish and filtered per
     * dish by getPcArray.
     */
    public static JSONArray allpcdish = new JSONArray();


    /**
     * getTcZuofa searches this on ScombDishZF_ID. readTaoCanBaseData sets it to null when the
     * cached value is the empty marker.
     */
    public static ArrayList<TaoCanDishZuoFa> tcdishzuofa = new ArrayList<TaoCanDishZuoFa>();

    public static JSONArray yddish = new JSONArray();//恢复菜品
    public static JSONArray tcdish = new JSONArray();//暂时餐别菜品
    public static List<KouWei> kouwei = new ArrayList<KouWei>(); //数据库的口味

    public static List<TaoCanSelectDish> selectDish = new ArrayList<TaoCanSelectDish>();


    public static List<OrderScombDishDetail> OrderScombDishDetail = new ArrayList<OrderScombDishDetail>();

   //全部桌台对象
    public static JSONArray Allzt = new JSONArray();

    //全部开台对象

    public static JSONArray start_Zt = new JSONArray();

//特价菜

    public static JSONArray tjcarray = new JSONArray();

    //推荐菜
    public static List<EveryDayNewDish> EveryNewDish = new ArrayList<>();

    //    vip打折
    public static List<ZheKou> ZheKouList = new ArrayList<>();
//菜名输入样式

    public static String InputStyle = "pinyin";
public static String IfOpenTmprice="yes";
    //wificode
    public static String wifi1 = "";
    public static String wifi2 = "";

    public static String printnumber = "1";
    public static String testcb = "";
    public static String canbiename = "";

    //利润预估1
    public static double onedianmax = 0;
    /**
     * getString compares these bounds against the margin ratio (sale − cost) / sale. For sale 20
     * and cost 15 that ratio is 0.25, so the bounds are on that fractional scale.
     */
    public static double onedianmin = 0;

    //利润预估2
    public static double twodianmax = 0;
    public static double twodianmin = 0;

    //利润预估3
    public static double threedianmax = 0;
    public static double threedianmin = 0;

    //利润预估4
    public static double fourdianmax = 0;
    public static double fourdianmin = 0;


    //确定开台为O,取消开台为1
    public static List<Order> orderkaitai = new ArrayList<>();

    public static List<OrderInfo> orderinfo = new ArrayList<OrderInfo>();
    public static List<BaseTMLCDish> tmlcdish = new ArrayList<>();

    public static JSONArray orderkaitaiarray = new JSONArray();


    public static void sortTmlcByMemo() {
        //按Memo的数值降序排列,无法解析的按0处理
        Collections.sort(tmlc, new Comparator<TingMianLouCen>() {
            @Override
            public int compare(TingMianLouCen url, TingMianLouCen t1) {
                int a = 0;
                int b = 0;
                try {
                    // A parse failure, including a null Memo, leaves the value at 0 instead of
                    // aborting the sort.
                    b = Integer.parseInt(url.Memo);
                } catch (Exception r) {

                }
                try {
                    a = Integer.parseInt(t1.Memo);
                } catch (Exception t) {

                }
                // The result is url's number minus t1's, so smaller Memo values sort first. For
                // example, Memo "3", "10" and "x" end up in the order x (as 0), 3, 10.
                return b - a;
            }
        });

    }

    /**
     * 读取服务器地址和端口设置
     */
    public static String ip;
    public static String port;

    public static String getAddress(Context context) {
        // ip and port are read from global settings only while they are empty, so the first lookup
        // is kept for later calls. For the port, "80" is passed as the default.
        if (Utils.isEmpty(ip)) {
            ip = AndroidUtils.getGlobalSetting(context, "server.address");
        }

        if (Utils.isEmpty(port)) {
            port = AndroidUtils.getGlobalSetting(context, "server.port", "80");
        }

        return ("");
    }

    public static String getAppDir() {
        return appDir;
    }

    public static void setAppDir(String appDir) {
        SharedData.appDir = appDir;
    }

    /**
     * 获得菜品类型
     *
     * @param defaultName
     * @return
     */
    public static Map toDishTypeMap(String defaultName) {
        // LinkedHashMap keeps insertion order. The optional default entry under key "0" therefore
        // comes first, and the types follow the order of dishTypes.
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (!Utils.isEmpty(defaultName)) {
            map.put("0", defaultName);
        }
        for (int i = 0; i < dishTypes.size(); i++) {
            DishType dishType = dishTypes.get(i);
            boolean isIgnore = false;
            // The hidden-type list is read from preferences again for every type. Any type whose
            // DishType_ID equals a stored getTypeId() is left out of the map.
            List<DishTypeShowModel> dishTypeShowModels = SharedPreferencesUtil.getListData("DishTypeNotShow", DishTypeShowModel.class);
            if (!dishTypeShowModels.isEmpty() && dishTypeShowModels.size() > 0) {
                for (int j = 0; j < dishTypeShowModels.size(); j++) {
                    if (dishType.DishType_ID.equals(dishTypeShowModels.get(j).getTypeId())) {
                        isIgnore = true;
                    }
                }
            }
            if (!isIgnore) {
                map.put(dishTypes.get(i).DishType_ID, dishTypes.get(i).DishType_Name);
            }
        }
        return map;
    }

    /**
     * Never returns null, because a null list is replaced by a new empty one. Otherwise, entries
     * whose DishType_Name equals the literal type name below are removed from the shared list
     * itself, not from a copy.
     */
    public static List<Dish> getDishes() {
        if (dishes == null) {
            dishes = new ArrayList<Dish>();
        } else {
            for (int i = 0; i < dishes.size(); i++) {
                if (dishes.get(i).DishType_Name.equals("粤式风味")) {
                    dishes.remove(i);
                    // After remove(i) the next element moves into slot i. Decrementing i makes the
                    // loop test that slot again, so two adjacent matches are both removed.
                    i--;
                }
            }
        }
        return dishes;
    }

    /**
     * 获取菜品类型
     *
     * @param dishTypeId
     * @return
     */
    public static DishType getDishType(String dishTypeId) {
        for (int i = 0; i < dishTypes.size(); i++) {
            DishType dishType = dishTypes.get(i);
            if (dishType.DishType_ID.equals(dishTypeId)) {
                return dishType;
            }
        }
        return null;
    }

    /**
     * 根据菜品类型名称获取菜品类型ID
     *
     * @param dishTypeName
     * @return
     */
    public static String getDishTypeID(String dishTypeName) {
        // The loop does not stop at a match, so when several types share a name the last one's ID
        // wins. "" means no match.
        String str = "";
        for (int i = 0; i < dishTypes.size(); i++) {
            DishType dishType = dishTypes.get(i);
            if (dishType.DishType_Name.equals(dishTypeName)) {
                str = dishType.DishType_ID;
            }
        }
        return str;
    }

    /**
     * 获取作法
     *
     * @param zuofaID
     * @return
     */
    public static ZuoFa getZuofa(String zuofaID) {
        // zuofaID must be non-null because equals is called on it. The first match is returned, or
        // null when there is none. The ID and name lookups below follow the same pattern.
        for (int i = 0; i < allZuofa.size(); i++) {
            ZuoFa zuofa = allZuofa.get(i);
            if (zuofaID.equals(zuofa.ZF_ID)) {
                return zuofa;
            }
        }
        return null;
    }

    /**
     * 根据ID获取对象
     *
     * @param cafs_id
     * @return
     */

    public static ChuCaiFangShi getChuCaiFangShi(String cafs_id) {
        for (int i = 0; i < cafs.size(); i++) {
            ChuCaiFangShi fafs = cafs.get(i);
            if (cafs_id.equals(fafs.ChuCaiFangShi_ID)) {
                return fafs;
            }
        }
        return null;
    }

    /**
     * 根据名称获取对象
     *
     * @param cafs_name
     * @return
     */

    public static ChuCaiFangShi getChuCaiFangshiName(String cafs_name) {
        for (int i = 0; i < cafs.size(); i++) {
            ChuCaiFangShi fafs = cafs.get(i);
            // Logs every name it passes, so a search writes one debug line per entry until it
            // finds the match.
            Log.d("chucai", fafs.ChuCaiFangShi_Name);
            if (cafs_name.equals(fafs.ChuCaiFangShi_Name)) {
                return fafs;
            }
        }
        return null;
    }

    /**
     * 获取套餐作法
     *
     * @param zuofaID
     * @return
     */
    public static TaoCanDishZuoFa getTcZuofa(String zuofaID) {
        for (int i = 0; i < tcdishzuofa.size(); i++) {
            TaoCanDishZuoFa zuofa = tcdishzuofa.get(i);
            if (zuofaID.equals(zuofa.ScombDishZF_ID)) {
                return zuofa;
            }
        }
        return null;
    }

    /**
     * 根据ID获取厅面楼层
     *
     * @param tmlcID
     * @return
     */
    public static TingMianLouCen GetTmlcByID(String tmlcID) {
        for (int i = 0; i < tmlc.size(); i++) {
            TingMianLouCen t = tmlc.get(i);
            if (tmlcID.equals(t.TMLC_ID)) {
                return t;
            }
        }
        return null;
    }

    /**
     * 根据桌台ID获取厅面楼层ID
     *
     * @param deskID
     * @return
     */

    public static String GetTMLCIDbyDeskID(String deskID) {
        // Scans Allzt, the desk JSON array, and keeps the last desk with this ZT_ID. An entry
        // missing ZT_ID or TMLC_ID ends the scan through the exception, keeping whatever was found
        // before it.
        String str = "";
        try {
            for (int i = 0; i < Allzt.length(); i++) {
                JSONObject js2 = Allzt.getJSONObject(i);
                if (js2.getString("ZT_ID").equals(deskID)) {
                    str = js2.getString("TMLC_ID");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     *  修改桌台
     *  @param deskID 桌台id
     *  @param orderid 订单id
     *  @param ordertime 订单时间
     *  @param peoplenumber 用餐人数
     */
    public static boolean UpdateDesk(String deskID,int orderid, String ordertime,String peoplenumber){
        // Returns true when at least one Allzt entry with this ZT_ID had a different ZT_OrderInfo
        // and was rewritten. An equal order id leaves the entry untouched.
        boolean falg=false;
        for (int j = 0; j < SharedData.Allzt.length(); j++) {
            try {
                // The exception is caught per entry, so one malformed desk object is skipped and
                // the loop goes on with the next.
                JSONObject js2 = (JSONObject)SharedData.Allzt.get(j);
                if (js2.getString("ZT_ID").equals(deskID)) {
                    int oid=js2.getInt("ZT_OrderInfo");
                   if (oid!=orderid){
                       js2.put("ZT_OrderInfo",orderid);
                       js2.put("Order_Time",ordertime);
                       js2.put("PeopleNum",peoplenumber);
                       // put(j, js2) stores the same object that was just changed in place, so the
                       // array content is already updated before this call.
                       SharedData.Allzt.put(j,js2);
                       falg=true;
                   }
                }
            } catch (JSONException Ve) {
                Ve.printStackTrace();
            }
        }
        return falg;
    }
    /**
     * 设置系统时间
     *
     * @param context
     * @param time
     */
    public static void inittime(Context context, long time) {

        // The clock is set only when the value in seconds fits a signed 32-bit int. In
        // milliseconds, that means values below 2147483647000.
        if (time / 1000 < Integer.MAX_VALUE) {
            SystemClock.setCurrentTimeMillis(time);
        }

    }


    /**
     * 将指定格式的日期字符串转换为long
     *
     * @param time
     * @return
     */
    public static long fromDateStringToLong(String time) {
        // Parses text shaped like yyyy-MM-dd HH:mm:ss in the device's default time zone and
        // returns epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;

        try {

            date = sdf.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();

    }

    /**
     * //获取Guid时间戳
     *
     * @return
     */
    public static String getguid() {

        // The result is the local time as yyyy/MM/dd HH:mm:ss with operatorId appended with no
        // separator. Two calls by one operator within the same second return the same string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");// 设置日期格式
        String time = sdf.format(Calendar.getInstance().getTime());
        String str = time + SharedData.operatorId;
        return str;
    }

    public static Dish getDish(String dishID) {
        if (dishes == null) {

            // A null list is treated as a state error rather than a miss. An ID that Utils.isEmpty
            // reports as empty returns null before the scan.
            throw new IllegalStateException("没有查到菜品");
        }

        if (Utils.isEmpty(dishID)) {
            return null;
        }
        for (Dish dish : dishes) {
            if (dishID.equals(dish.Dish_ID)) {
                return dish;
            }
        }
        return null;
    }

    public static Dish getTaoDish(String taoID) {
        if (taocan == null) {
            throw new IllegalStateException("没有查到菜品");
        }

        if (Utils.isEmpty(taoID)) {
            return null;
        }
        for (TaoCan dish : taocan) {
            // A new Dish is built on each pass but returned only on a match. It carries just
            // Dish_ID and Dish_Name copied from the set meal; its other fields keep whatever the
            // Dish constructor sets.
            Dish mdish = new Dish();
            if (taoID.equals(dish.Scomb_ID)) {
                mdish.Dish_ID = dish.Scomb_ID;
                mdish.Dish_Name = dish.Scomb_Name;
                return mdish;
            }
        }
        return null;
    }

    /**
     * Unlike getDish, this does not check dishes for null. The first dish whose Dish_Code equals
     * the code is returned.
     */
    public static Dish getDishByCode(String dishCode) {
        if (Utils.isEmpty(dishCode)) {
            return null;
        }
        for (Dish dish : dishes) {
            if (dishCode.equals(dish.Dish_Code)) {
                return dish;
            }
        }
        return null;
    }

    public static Dish getDishByBarCode(String code) {
        if (Utils.isEmpty(code)) {
            return null;
        }
        for (Dish dish : dishes) {
            if (code.equals(dish.Dish_BarCode)) {
                return dish;
            }
        }
        return null;
    }

    public static TaoCan getTaoCan(String taocanID) {
        if (taocan == null) {
            throw new IllegalStateException("没有查到套餐");
        }

        if (Utils.isEmpty(taocanID)) {
            return null;
        }
        for (TaoCan dish : taocan) {
            if (taocanID.equals(dish.Scomb_ID)) {
                return dish;
            }
        }
        return null;
    }

    /**
     * Same guard order as getTaoCan: a null list throws, an empty code returns null, otherwise the
     * first set meal with an equal Scomb_Code wins.
     */
    public static TaoCan getTaoCanByCode(String taocanCode) {
        if (taocan == null) {
            throw new IllegalStateException("没有查到套餐");
        }

        if (Utils.isEmpty(taocanCode)) {
            return null;
        }
        for (TaoCan dish : taocan) {
            if (taocanCode.equals(dish.Scomb_Code)) {
                return dish;
            }
        }

        return null;
    }

    public static TaoCan getTaoCanByBarCode(String code) {
        if (taocan == null) {
            throw new IllegalStateException("没有查到套餐");
        }

        if (Utils.isEmpty(code)) {
            return null;
        }
        for (TaoCan dish : taocan) {
            if (code.equals(dish.Scomb_BarCode)) {
                return dish;
            }
        }

        return null;
    }

    /**
     * WiFi地址
     */
    public static String[] wifilist;
    public static String[] oldwifilist;


    /**
     * Returns the dishzuofa entries whose Dish_ID equals the dish's ID. Every entry, matching or
     * not, is first enriched in place from the allZuofa item with the same ZF_ID, so the shared
     * array keeps these keys afterwards.
     */
    public static JSONArray dishzuofa(Dish dish) {
        JSONArray zuofalist = new JSONArray();

        try {
            if (dishzuofa.length() != 0) {
                for (int i = 0; i < dishzuofa.length(); i++) {
                    JSONObject object = (JSONObject) dishzuofa.get(i);
                    for (int j = 0; j < allZuofa.size(); j++) {
                        ZuoFa zuofa1 = allZuofa.get(j);
                        if (object.getString("ZF_ID").equals(zuofa1.ZF_ID)) {
                            object.put("quickcode", zuofa1.ZF_QuickCode);
                            object.put("money", zuofa1.AddMoneyPer);
                            object.put("type", zuofa1.AddPriceTypeID);
                        }
                    }

                    if (dish.Dish_ID.equals(object.getString("Dish_ID"))) {
                        // The returned array holds the same JSONObject instances as dishzuofa, not
                        // copies, so editing them edits the cache.
                        zuofalist.put(object);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return zuofalist;
    }

    /**
     * Builds new objects, so unlike dishzuofa(Dish) nothing shared is changed. The keys quickcode,
     * money and type match those that dishzuofa adds.
     */
    public static JSONArray Allzuofa() {
        JSONArray zuofalist = new JSONArray();

        try {
            if (allZuofa.size() != 0) {
                for (int i = 0; i < allZuofa.size(); i++) {
                    ZuoFa zuofa = allZuofa.get(i);
                    JSONObject js = new JSONObject();
                    js.put("ZF_Name", zuofa.ZF_Name);
                    js.put("ZFLX_ID", zuofa.ZFLX_ID);
                    js.put("ZF_ID", zuofa.ZF_ID);
                    js.put("quickcode", zuofa.ZF_QuickCode);
                    js.put("money", zuofa.AddMoneyPer);
                    js.put("type", zuofa.AddPriceTypeID);
                    zuofalist.put(js);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return zuofalist;
    }

    /**
     * Maps each KouWei to kw_name, kw_id and kw_code. An empty list gives an empty array.
     */
    public static JSONArray dishkouwei() {
        JSONArray kweilist = new JSONArray();

        try {
            if (kouwei.size() != 0) {
                for (int i = 0; i < kouwei.size(); i++) {
                    KouWei zuofa = kouwei.get(i);
                    JSONObject js = new JSONObject();
                    js.put("kw_name", zuofa.KW_Name);
                    js.put("kw_id", zuofa.KW_ID);
                    js.put("kw_code", zuofa.KW_QuickCode);

                    kweilist.put(js);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return kweilist;
    }

    /**
     * 获取沽清菜品剩余数量,未沽清返回-1
     *
     * @param dishId
     */
    public static double getGuQingNum(String dishId) {
        // -1 marks a dish that is not in gqdish. If several entries share the ID, the last one's
        // count is returned.
        double num = -1;
        try {
            for (int i = 0; i < gqdish.length(); i++) {
                JSONObject gq = (JSONObject) gqdish.get(i);
                if (dishId.equals(gq.getString("DishGQ_Dish_ID"))) {
                    Log.d("DishGQ_Dish_name", "guqing: " + gq.toString());
                    String s = gq.getString("DishGQ_DishNum");
                    num = Double.parseDouble(s);
                }
            }
        } catch (Exception ve) {
            // A failure, including a count that is not a number, is only logged. The value reached
            // so far is returned, which is -1 if no entry had matched yet.
            Log.v("zzzzzz", "获取沽清菜品数量失败！");
        }
        return num;
    }

    /**
     * 沽清菜品
     *
     * @param dish
     */
    public static void guqing(Button dish_layout, Dish dish, TextView textView_fenLei) {


        try {

            // Text, background and label are reset before the lookup. A dish no longer in gqdish
            // then shows the normal state. The reset also enables the button again.
            dish_layout.setText("点菜");
            dish_layout.setEnabled(true);
            dish_layout.setBackgroundResource(R.drawable.btn_orangenew_bg);

            textView_fenLei.setVisibility(View.GONE);

            // Each matching entry rewrites the label, and a count of 0 also disables the button
            // and shows the sold-out background. For example, DishGQ_DishNum "2.50" becomes the
            // label 剩2.5.
            for (int i = 0; i < gqdish.length(); i++) {
                JSONObject gq = (JSONObject) gqdish.get(i);
                if (dish.Dish_ID.equals(gq.getString("DishGQ_Dish_ID"))) {
                    Log.d("DishGQ_Dish_name", "guqing_name: " + dish.Dish_Name);
                    Log.d("DishGQ_Dish_name", "guqing: " + gq.toString());

                    String s = gq.getString("DishGQ_DishNum");
                    s = formatGuQingNum(s);
                    // The zero test reads the number with getDouble while the label uses the
                    // formatted text. So "0.0" both disables the button and shows 剩0.
                    if (gq.getDouble("DishGQ_DishNum")  == 0) {

                        dish_layout.setEnabled(false);
                        dish_layout.setBackgroundResource(R.drawable.guqing1);
                        textView_fenLei.setVisibility(View.VISIBLE);
                        textView_fenLei.setText("剩" + s);

                    } else {
                        textView_fenLei.setVisibility(View.VISIBLE);
                        textView_fenLei.setText("剩" + s);

                    }
                }
            }
        } catch (JSONException VE) {
            // A JSON error ends the loop and leaves the views as the reset, or an earlier match,
            // left them.
            VE.printStackTrace();

        }


    }

    /**
     * Shows a set meal's sold-out state from its member dishes. After text, background and label
     * are reset, each member listed in gqdish writes its remaining count, and a member with count
     * 0 disables the button.
     */
    public static void guQingTaoCan(Button dish_layout, TaoCan taoCang, TextView textView_fenLei) {
        try {
            dish_layout.setText("点菜");
            dish_layout.setBackgroundResource(R.drawable.btn_orangenew_bg);

            textView_fenLei.setVisibility(View.GONE);
                List<TaoCanDish> taoCanDishes=new ArrayList<TaoCanDish>();
                // PerTaoDish returns a raw ArrayList. Copying it into a typed list lets the loops
                // below read TaoCanDish without casts.
                taoCanDishes.addAll(PerTaoDish(taoCang.Scomb_ID));
                // 只要有一个套餐菜品设置了Memo_1,就不显示沽清
                for(int j=0;j<taoCanDishes.size();j++){
                    TaoCanDish t=taoCanDishes.get(j);
                    Logger.w("taoCanDish.Memo_1: "+t.Memo_1);
                    // For example, members with Memo_1 null, "0" and "2" stop here because of "2".
                    // With only null, "" and "0", the gqdish check below runs.
                    if(!TextUtils.isEmpty(t.Memo_1)&&!t.Memo_1.equals("0")){
                        return;
                    }
                }
                    for(int j=0;j<taoCanDishes.size();j++){
                        TaoCanDish taoCanDish=taoCanDishes.get(j);
                        // When several members are listed, a later match overwrites the label
                        // text. A zero count disables the button even if a later member still has
                        // stock.
                        for (int i = 0; i < gqdish.length(); i++) {
                            JSONObject gq = (JSONObject) gqdish.get(i);
                            if (taoCanDish.ScombXDish_Dish_ID.equals(gq.getString("DishGQ_Dish_ID"))) {
                                Log.d("DishGQ_Dish_name", "guqing: " + gq.toString());

                                String s = gq.getString("DishGQ_DishNum");
                                s = formatGuQingNum(s);
                                if (gq.getDouble("DishGQ_DishNum")  == 0) {

                                    dish_layout.setEnabled(false);
                                    dish_layout.setBackgroundResource(R.drawable.guqing1);
                                    textView_fenLei.setVisibility(View.VISIBLE);
                                    textView_fenLei.setText("剩" + s);

                                } else {
                                    textView_fenLei.setVisibility(View.VISIBLE);
                                    textView_fenLei.setText("剩" + s);

                                }
                            }
                        }
                    }
        } catch (JSONException VE) {
            VE.printStackTrace();

        }
    }
        /**
     * 格式化数量  去掉小数点后面无意义的0
     * 
     * @param s
     * @return
     */
    private static String formatGuQingNum(String s) {
        // Whole numbers lose their fraction and other values lose trailing zeros, so "3.00" gives
        // "3" and "2.50" gives "2.5". Text that does not parse, or null, is returned unchanged.
        try {
            double d = Double.parseDouble(s);
            long l = (long)d;
            if (d == l) {//整数
                return String.valueOf(l);
            } else if (s.contains(".")) {//小数
                // Only non-integral values reach this branch, so nonzero digits follow the point
                // and the regex strips just the trailing zeros, as "1.250" to "1.25".
                s = s.replaceAll("0+$","");
                if (s.endsWith(".")) {// 小数部分全为0时去掉小数点
                    return s.substring(0, s.length() - 1);
                }
            }
        } catch (Exception e) {
        }
        return s;
    }
/**
 * Collects the taocandish rows whose Scomb_ID equals tao_id, in list order. tao_id must be
 * non-null, and every scanned row is logged.
 */
public static  ArrayList PerTaoDish(String tao_id){
    ArrayList<TaoCanDish> temp=new ArrayList<TaoCanDish>();

    for(int i=0;i<taocandish.size();i++){
        TaoCanDish taoCanDish=taocandish.get(i);
        Log.w("ContentValues", "PerTaoDish: "+taoCanDish.toString() );
        if(tao_id.equals(taoCanDish.Scomb_ID)){
            temp.add(taoCanDish);
            Log.w("ContentValues", "PerTaoDish2: "+taoCanDish.toString() );

        }
    }
    return temp;

}

    /**
     * Returns true when the dish appears in gqdish, stopping at the first matching entry. Unlike
     * guqing, it does not reset the button or label first, so an unlisted dish leaves the views as
     * they were.
     */
    public static boolean guqings(Button dish_layout, Dish dish, TextView textView_fenLei) {
        boolean retvalue = false;
        try {
            for (int i = 0; i < gqdish.length(); i++) {
                JSONObject gq = (JSONObject) gqdish.get(i);
                if (dish.Dish_ID.equals(gq.getString("DishGQ_Dish_ID"))) {
                    retvalue = true;
                    Log.d("DishGQ_Dish_name", "guqing_name: " + dish.Dish_Name);
                    Log.d("DishGQ_Dish_name", "guqing: " + gq.toString());
                    if (gq.getDouble("DishGQ_DishNum") == 0) {

                        dish_layout.setEnabled(false);
                        dish_layout.setBackgroundResource(R.drawable.guqing1);
                        textView_fenLei.setVisibility(View.VISIBLE);
                        textView_fenLei.setText("剩" + CommonTool.getFormatint(gq.getDouble("DishGQ_DishNum")));

                    } else {
                        textView_fenLei.setVisibility(View.VISIBLE);
                        // The non-zero label shows the raw DishGQ_DishNum text, so "2.50" appears
                        // as 剩2.50 here rather than the trimmed form used by guqing.
                        textView_fenLei.setText("剩" + gq.getString("DishGQ_DishNum"));

                    }
                    break;
                }
            }
        } catch (JSONException VE) {

        }
        return retvalue;
    }


    /**
     * 特价菜品显示
     *
     * @param view
     * @param dish
     */
    public static void tejia(View view, Dish dish, TextView textView_fenLei, String tmlcid) {
        // Entries with an empty TMLC_ID apply to every hall, and others apply only when TMLC_ID
        // equals tmlcid. Each matching entry sets the highlight background and label, so with two
        // matches the later one wins.
        try {
            for (int i = 0; i < tjcarray.length(); i++) {
                JSONObject gq = (JSONObject) tjcarray.get(i);

                if (gq.getString("TMLC_ID").equals("")) {

                    if (dish.Dish_ID.equals(gq.getString("Dish_ID"))) {

                        view.setBackgroundResource(R.drawable.common_button_blue_light_cu);
                        // The doubles are concatenated directly, so 12 prints as 12.0. A label
                        // then reads like ¥12.0/¥18.0 followed by the dish's JD_NAME in
                        // parentheses.
                        textView_fenLei.setText("¥" + gq.getDouble("TJ_Money") +  "/¥" + gq.getDouble("TJ_DishMondy")+ "("+dish.JD_NAME+")");
                    }
                } else {
                    if (dish.Dish_ID.equals(gq.getString("Dish_ID")) && gq.getString("TMLC_ID").equals(tmlcid)) {

                        view.setBackgroundResource(R.drawable.common_button_blue_light_cu);
                        textView_fenLei.setText("¥" + gq.getDouble("TJ_Money") + "/¥" + gq.getDouble("TJ_DishMondy")+ "("+dish.JD_NAME+")");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Changes the passed Dish itself and returns it. Dish_SalePrice becomes the TJ_Money of the
     * last matching special, using the same hall rule as tejia, and an empty tjcarray returns the
     * dish untouched.
     */
    public static Dish tejiaprice(Dish dish, String tmlcid) {

        if (tjcarray.length() == 0) {
            return dish;
        }
        try {
            for (int i = 0; i < tjcarray.length(); i++) {
                JSONObject gq = (JSONObject) tjcarray.get(i);

                if (gq.getString("TMLC_ID").equals("")) {
                    if (dish.Dish_ID.equals(gq.getString("Dish_ID"))) {

                        dish.Dish_SalePrice = gq.getDouble("TJ_Money");
                    }
                } else {
                    if (dish.Dish_ID.equals(gq.getString("Dish_ID")) && gq.getString("TMLC_ID").equals(tmlcid)) {
                        dish.Dish_SalePrice = gq.getDouble("TJ_Money");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dish;


    }

    /**
     * 利润预估
     *
     * @param sale
     * @param cb
     * @return
     */
    public static String getString(double sale, double cb) {
        String str = "";
        try {
            if (onedianmin == 0 && onedianmin == 0 && twodianmin == 0 && twodianmax == 0) {

            } else {

                double dou = 0;
                if (sale != 0) {
                    // Margin as a fraction of the sale price: sale 20 and cost 15 give (20 − 15) /
                    // 20 = 0.25. A zero sale keeps 0 so nothing is divided by zero.
                    dou = (sale - cb) / sale;
                }

              // With bounds 0.1, 0.1–0.2 and 0.2–0.3, a margin of 0.25 fails the first two tests
              // and gets three marks. A margin that fits no range gets four.
              if (dou < onedianmax) {
                    str = "▪";
                } else if (dou>=twodianmin && dou<twodianmax) {
                    str = "▪▪";
                } else if (dou>=threedianmin&&dou<threedianmax) {
                    str = "▪▪▪";
                }else {
                  str = "▪▪▪▪";
                }

            }


        } catch (Exception ve) {
            ve.printStackTrace();
        }

        return str;
    }


    /**
     * Linear search of opRights for an entry whose Rights_Name equals OperCode, stopping at the
     * first match. A JSON error stops the search, so a right listed after a malformed entry reads
     * as denied.
     */
    public static boolean canOperate(String OperCode) {// 权限判断
        Boolean result = false;
        try {
            for (int i = 0; i < opRights.length(); i++) {

                JSONObject response = (JSONObject) opRights.get(i);
                Log.w("Rights_Name", response.getString("Rights_Name") + "");
                if (response.getString("Rights_Name").equals(OperCode)) {
                    result = true;
                    break;
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return result;
    }
/**
 * Same search as canOperate, without logging each right name.
 */
public static boolean canOperateKtDc(String OperCode) {// 权限判断
    Boolean result = false;
    try {
        for (int i = 0; i < opRights.length(); i++) {

            JSONObject response = (JSONObject) opRights.get(i);
            if (response.getString("Rights_Name").equals(OperCode)) {
                result = true;
                break;
            }
        }
    } catch (JSONException e) {

        e.printStackTrace();
    }
    return result;
}

    /**
     * Same check as canOperateKtDc.
     */
    public static boolean canOperaYdzt(String OperCode) {// 权限判断
        Boolean result = false;
        try {
            for (int i = 0; i < opRights.length(); i++) {

                JSONObject response = (JSONObject) opRights.get(i);
                if (response.getString("Rights_Name").equals(OperCode)) {
                    result = true;
                    break;
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns the dishzuofa entries for this dish after the enrichment below, sharing the same
     * objects with the cache. An exception stops the scan and returns what was collected.
     */
    public static JSONArray getDishZuofa(Dish dish) {
        JSONArray zuofalist = new JSONArray();
        try {
            // 遍历菜品作法,补充作法的速记码、加价和加价类型
            for (int i = 0; i < dishzuofa.length(); i++) {
                JSONObject object = (JSONObject) dishzuofa.get(i);
                for (int j = 0; j < allZuofa.size(); j++) {
                    ZuoFa zuofa = allZuofa.get(j);

                    if (object.getString("ZF_ID").equals(zuofa.ZF_ID)) {

                        object.put("quickcode", zuofa.ZF_QuickCode);
                        // money keeps the entry's own value when the method has none. With method
                        // AddMoneyPer 0 and entry AddMoneyPer "3", "3" is stored; with method 2.0,
                        // the number 2.0 is stored.
                        object.put("money", zuofa.AddMoneyPer > 0 ? zuofa.AddMoneyPer : object.getString("AddMoneyPer"));
                        object.put("type", zuofa.AddPriceTypeID);


                    }

                }

                if (dish.Dish_ID.equals(object.getString("Dish_ID"))) {
                    zuofalist.put(object);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zuofalist;
    }


    //保存基础数据

    public static void saveBaseData() {


        // Each collection goes to its own FileUtil key, and readBaseData reads the same keys back,
        // so a key renamed here must change there too. dishzuofa and allpcdish are stored as JSON
        // text and rebuilt with new JSONArray on read.
        FileUtil file = new FileUtil();
        // One exception aborts the remaining saves, so keys after the failing one keep their older
        // content.
        try {


            file.save("TingMian", tmlc);

            file.save("DishType", dishTypes);

            file.save("cafs", cafs);
            file.save("tdzs", tdzs);
            file.save("fsReason",fsReasonList);

            if (zsyy == null) {
                file.save("zsyy", "");
            } else {
                if (zsyy.size() == 0) {
                    zsyy = (List<Tdzs>) file.readObject("zsyy");
                }
                file.save("zsyy", zsyy);
            }
            file.save("allzuofa", allZuofa);
            file.save("kouwei", kouwei);

            file.save("dishzuofa", dishzuofa.toString());
            file.save("cafsdish", cafsdish);
            file.save("dishs", dishes);


            file.save("pcdish", allpcdish.toString());


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 读取缓存的基础数据
     *
     * @return boolean true 缓存有数据
     */

    public static boolean readBaseData() {


        // Returns true only when every key was read. A failure part-way keeps the fields replaced
        // before it and leaves later ones unchanged.
        FileUtil file = new FileUtil();

        boolean result = false;

        try {

            //餐别
            tmlc = (List<TingMianLouCen>) file.readObject("TingMian");

            //菜品分类
            dishTypes = (List<DishType>) file.readObject("DishType");
            //出菜方式
            cafs = (List<ChuCaiFangShi>) file.readObject("cafs");
            //退单原因
            tdzs = (List<Tdzs>) file.readObject("tdzs");
            fsReasonList =(List<FsReasonModel>)file.readObject("fsReason");

            zsyy = (List<Tdzs>) file.readObject("zsyy");
            //作法
            allZuofa = (List<ZuoFa>) file.readObject("allzuofa");
            //口味
            kouwei = (List<KouWei>) file.readObject("kouwei");
            //菜品作法
            dishzuofa = new JSONArray(file.readObject("dishzuofa").toString());
            //配菜
            allpcdish = new JSONArray(file.readObject("pcdish").toString());


            //出菜方式对应菜品

            cafsdish = (List<ChuCaiFangShi>) file.readObject("cafsdish");

            //菜品数据
            dishes = (List<Dish>) file.readObject("dishs");

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("result", result + "");
        return result;
    }


    //缓存套餐基础数据

    public static void saveTaoCanBaseData() {
        // A null list is stored as "", which readTaoCanBaseData turns back into null.
        FileUtil file = new FileUtil();
        try {
            if (taocan == null) {
                file.save("taocan", "");
            } else {
                file.save("taocan", taocan);
            }
            if (taocandish == null) {
                file.save("taocandish", "");
            } else {
                file.save("taocandish", taocandish);
            }

            if (tcdishzuofa == null) {
                file.save("taocandishzuofa", "");
            } else {
                file.save("taocandishzuofa", tcdishzuofa);
            }
            if (selectDish == null) {
                file.save("selectdish", "");
            } else {
                file.save("selectdish", selectDish);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean readTaoCanBaseData() {

        FileUtil file = new FileUtil();
        boolean flag = false;
        try {
            // Each key is read twice, once to test for the "" marker and once to load the list.
            // Any exception returns false, keeping the fields already set.
            if (file.readObject("taocan").equals("")) {
                taocan = null;
            } else {
                taocan = (List<TaoCan>) file.readObject("taocan");
            }
            if (file.readObject("taocandish").equals("")) {
                taocandish = null;
            } else {
                taocandish = (List<TaoCanDish>) file.readObject("taocandish");
            }
            if (file.readObject("taocandishzuofa").equals("")) {
                tcdishzuofa = null;
            } else {
                tcdishzuofa = (ArrayList<TaoCanDishZuoFa>) file.readObject("taocandishzuofa");

            }
            if (file.readObject("selectdish").equals("")) {
                selectDish = null;
            } else {
                selectDish = (ArrayList<TaoCanSelectDish>) file.readObject("selectdish");
            }


            flag = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    //缓存桌台基础数据
    public static void saveZtBaseData() {
        // Allzt is cached as JSON text under zhuotai and parsed back by readZtBaseData.
        FileUtil file = new FileUtil();

        try {
            file.save("zhuotai", Allzt.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean readZtBaseData() {

        FileUtil file = new FileUtil();
        boolean falg = false;
        try {
            // On failure, Allzt keeps its previous contents and false is returned.
            Allzt = new JSONArray(file.readObject("zhuotai").toString());
            falg = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return falg;
    }

    /**
     * EveryNewDish is saved as an object and tjcarray as JSON text, with a null tjcarray stored as
     * "".
     */
    public static void saveTjBaseData() {
        FileUtil file = new FileUtil();
        try {
            file.save("tuijian", EveryNewDish);
            if (tjcarray == null) {
                file.save("tejia", "");
            } else {
                file.save("tejia", tjcarray.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Saves only the specials, under the same tejia key that saveTjBaseData uses.
     */
    public static void SaveTjc() {
        FileUtil file = new FileUtil();
        try {
            if (tjcarray == null) {
                file.save("tejia", "");
            } else {
                file.save("tejia", tjcarray.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public static boolean readTjBaseData() {
        return true;
    }

    //单位基础数据缓存
    public static void saveUnit(String dishunit) {
        FileUtil file = new FileUtil();
        try {
            // The text is stored as given. reanUnit parses it as a JSON array, so getUnitNameByID
            // needs it to be an array of objects with JD_ID and JD_NAME.
            file.save("DishUnit", dishunit);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static JSONArray reanUnit() {
        JSONArray array = new JSONArray();
        FileUtil file = new FileUtil();
        try {
            // A missing or unparsable cache returns the empty array instead of throwing.
            array = new JSONArray(file.readObject("DishUnit").toString());


        } catch (Exception e) {
            e.printStackTrace();
        }


        return array;


    }


    /**
     * Cost of the first dish with this ID, or 0 when none matches. dish_id must be non-null.
     */
    public static double getdishCbprice(String dish_id) {
        double cb = 0;
        for (int i = 0; i < dishes.size(); i++) {
            Dish dish = dishes.get(i);
            if (dish_id.equals(dish.Dish_ID)) {
                cb = dish.Dish_ChengBenMoney;
                break;
            }
        }
        return cb;
    }

    /**
     * Sums cost × quantity over the set meal's member rows. Members costing 5 and 3 with counts 2
     * and 1 give 5×2 + 3×1 = 13, and a member missing from dishes adds 0.
     */
    public static double getTaoCanDishPriceByID(String taoid) {
        double res = 0;
        List<TaoCanDish> list = new ArrayList<TaoCanDish>();
        for (int i = 0; i < taocandish.size(); i++) {
            TaoCanDish dish = taocandish.get(i);
            if (dish.Scomb_ID.equals(taoid)) {
                list.add(dish);
            }
        }


        for (int i = 0; i < list.size(); i++) {
            // This local shadows the taocandish field inside the loop.
            TaoCanDish taocandish = list.get(i);
            double dou = getdishCbprice(taocandish.ScombXDish_Dish_ID);
            res = res + dou * taocandish.ScombXDish_Dish_Num;
        }
        return res;

    }


    public static String getUnitNameByID(String dishunit) {

        String result = "";
        JSONArray array = new JSONArray();

        // Reads and parses the unit cache from storage on every call.
        array = reanUnit();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject unit = array.getJSONObject(i);
                if (dishunit.equals(unit.getString("JD_ID"))) {
                    result = unit.getString("JD_NAME");
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }


    /**
     * Returns the allpcdish entries for this dish in cache order, as shared objects rather than
     * copies.
     */
    public static JSONArray getPcArray(String dishid) {

        JSONArray array = new JSONArray();

        try {


            for (int i = 0; i < allpcdish.length(); i++) {
                JSONObject js = allpcdish.getJSONObject(i);
                if (js.getString("Dish_ID").equals(dishid)) {
                    array.put(js);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;


    }

    public static String getZtName(String ztid) {
        String ztname = "";
        try {
            // The last desk with this ZT_ID supplies the name, and "" is returned if none matches.
            for (int i = 0; i < Allzt.length(); i++) {
                JSONObject js2 = Allzt.getJSONObject(i);
                if (js2.getString("ZT_ID").equals(ztid)) {
                    ztname = js2.getString("ZT_Name");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return ztname;


    }

    /**
     * Finds this desk's ZT_ButtonCode, then lists every desk with the same code, itself included,
     * each prefixed with a comma. Desks A and B sharing a code give ",A,B". If the desk is not
     * found, the code stays "" and desks with an empty code are listed.
     */
    public static String getAllLineZTId(String zt_id) {

        String res = "";
        String buttonCode = "";
        try {

            for (int i = 0; i < Allzt.length(); i++) {
                JSONObject js2 = Allzt.getJSONObject(i);
                if (js2.getString("ZT_ID").equals(zt_id)) {
                    buttonCode = js2.getString("ZT_ButtonCode");
                }
            }


            for (int i = 0; i < Allzt.length(); i++) {


                JSONObject js2 = Allzt.getJSONObject(i);
                if (js2.getString("ZT_ButtonCode").equals(buttonCode)) {
                    res = res + "," + js2.getString("ZT_ID");

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return res;
    }

    /**
     * Keeps the items of list1 that list2 does not contain, in list1 order and with duplicates
     * kept. For example, [a, b, a, c] minus [b] gives [a, a, c].
     */
    public static List<String> conpare(List<String> list1, List<String> list2) {
        List<String> list3 = new ArrayList<String>();
        for (int i = 0; i < list1.size(); i++) {
            boolean  is =list2.contains(list1.get(i));
            if (!is) {
                    list3.add(list1.get(i));
            }
        }
        return list3;
    }

    /**
     * Returns the first desk with this ZT_Name, whereas getZtName keeps the last match.
     */
    public static String getDeskIDByName(String  deskname) {
        String deskid = "";
        try {
            for (int i = 0; i < Allzt.length(); i++) {
                JSONObject js2 = Allzt.getJSONObject(i);
                if (js2.getString("ZT_Name").equals(deskname)) {
                    return  (js2.getString("ZT_ID"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deskid;
    }


    /**
     * Returns the first matching method's AddMoneyPer as text, so 2.0 becomes "2.0". "0" is
     * returned when nothing matches.
     */
    public static String getZuoFaPrice(String zuofaid) {
        String price = "0";

        for (int i = 0; i < SharedData.allZuofa.size(); i++) {
            ZuoFa zuoFa = SharedData.allZuofa.get(i);
            if (zuoFa.ZF_ID.equals(zuofaid)) {
                price = "" + zuoFa.AddMoneyPer;
                break;
            }
        }
        return price;
    }

    /**
     * Every matching taste adds its name and a trailing comma. One match gives "name," and none
     * gives "".
     */
    public static String getKwNameByID(String kwid){
        String kwname="";
        for(int i=0;i<kouwei.size();i++){
            KouWei kouWei=kouwei.get(i);
            if(kouWei.KW_ID.equals(kwid)) kwname+=kouWei.KW_Name+",";

        }
        return kwname;
    }
}
