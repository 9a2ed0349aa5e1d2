package com.pellatra.order;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.pellatra.andex.Utils;
import com.pellatra.base.AgentDish;
import com.pellatra.base.BaseApplication;
import com.pellatra.entity.Dish;
import com.pellatra.entity.TaoCan;
import com.pellatra.entity.TaoCanDishZuoFa;
import com.pellatra.entity.TaoCanSelectDish;
import com.pellatra.events.CommentEvent;
import com.pellatra.interfaces.AgentVoiceOrderListener;
import com.pellatra.interfaces.ScanCodeListener;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.utils.ToastUtils;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜谱页面 二级菜单（点菜列表）Adapter
 */
public class MenuViewAdapter extends BaseViewAdapter
{
    private List<Pcenity> list;
    private LocalOrder localOrder;
    public int CZJDNum;         //称重码 精度值
    private  String  CZParent;  //称重码 标识子段
    private  String  CZMIdentity; //称重码 标识符
    private  String  CZUnitMOdel; //称重码 单位换算
    private  String isOpenCZM;//是否开启称重码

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
     * Counts the quantity of order lines on this desk that have a limit and are still priced away
     * from OriginPrice. Once that count reaches the new item's maxCount, the item reverts to
     * OriginPrice. Example: with maxCount 2 and two discounted units already ordered, the next one
     * gets the original price.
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
                    if (jj.getInt("maxCount") > 0 && jj.getDouble("price") != jj.getDouble("OriginPrice")) {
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
                                double oldweight = divideWithPrecision((double) Double.parseDouble(dishweight), (double) pow);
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
}
