/*
 * In-memory data of the back-office stand-in: the seed (backoffice/seed.json, read with Gson) and
 * the running state the app changes through the handlers: open orders per table with their sent
 * dishes and payment lines, settled orders, sold-out dishes and card balances.
 */
package backoffice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

    /** An open (or settled) order on one table. */
    public static final class Order {
        public String id;
        public String code;
        public String orderZtId;
        public String tableId;
        public String operatorId;
        public String openTime;
        public int people;
        public String remark = "";
        public String memberCard = "";
        public boolean settled;
        /** When the order was settled or cleared ("yyyy-MM-dd HH:mm:ss"). */
        public String closeTime = "";
        public double discount;
        /** Rounding-off/youmian money sent with the payments, and the applied discount template's name. */
        public double youMian;
        public String zheKouName = "";
        /** Sent dishes, as MyOrderZhuoTaiDish-shaped rows. */
        public final List<JsonObject> dishes = new ArrayList<>();
        /** Payment lines: UID, CWKMName, CWKMCode, PayMoney. */
        public final List<JsonObject> pays = new ArrayList<>();

        public double total() {
            double t = 0;
            for (JsonObject d : dishes) t += d.get("DishTotalMoney").getAsDouble();
            return Math.round(t * 100) / 100.0;
        }

        public double paid() {
            double t = 0;
            for (JsonObject p : pays) t += p.get("PayMoney").getAsDouble();
            return Math.round(t * 100) / 100.0;
        }
    }

    public final JsonObject seed;
    /** Open orders by table id. */
    public final Map<String, Order> open = new LinkedHashMap<>();
    /** Every order ever opened, by order id. */
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** Sold-out dish ids and the count left. */
    public final Map<String, Double> guQing = new LinkedHashMap<>();
    /** Pay-centre payments (TPay) by order id; unpaid until a test sets "Paid" true (the customer paid). */
    public final Map<String, JsonObject> payCentre = new LinkedHashMap<>();
    /** When the base data last changed ("yyyy-MM-dd HH:mm:ss.SSS"). */
    public String dataTime;
    private final AtomicInteger seq = new AtomicInteger(1);

    public Store(JsonObject seed) {
        this.seed = seed;
        dataTime = now();
    }

    public static Store fromSeed() {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/backoffice/seed.json"), StandardCharsets.UTF_8)) {
            return new Store(new JsonParser().parse(r).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("backoffice/seed.json: " + e, e);
        }
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }

    public static String nowSec() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public String nextId(String prefix) {
        return prefix + System.currentTimeMillis() % 100000000 + "-" + seq.getAndIncrement();
    }

    /** A copy of a seed array (empty when absent). */
    public synchronized JsonArray list(String name) {
        JsonElement e = seed.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    public JsonObject obj(String name) {
        JsonElement e = seed.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The first row of a seed array whose key equals value, or null. */
    public synchronized JsonObject find(String name, String key, String value) {
        for (JsonElement e : list(name)) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    public JsonObject operator(String codeOrUid) {
        JsonObject o = find("operators", "UserID", codeOrUid);
        return o != null ? o : find("operators", "UID", codeOrUid);
    }

    /** Changes an operator's password in the seed; false when the operator is unknown. */
    public synchronized boolean setPassword(String uid, String password) {
        for (JsonElement e : seed.getAsJsonArray("operators")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "UID").equals(uid) || str(o, "UserID").equals(uid)) {
                o.addProperty("Password", password);
                return true;
            }
        }
        return false;
    }

    public boolean hasRight(String uid, String right) {
        JsonObject o = operator(uid);
        if (o == null) return false;
        for (JsonElement e : o.getAsJsonArray("rights")) if (e.getAsString().equals(right)) return true;
        return false;
    }

    public JsonObject table(String id) {
        return find("tables", "UID", id);
    }

    public JsonObject dish(String id) {
        return find("ListAllDishNew", "UID", id);
    }

    public synchronized String config(String name) {
        JsonElement e = obj("configs").get(name);
        return e == null ? "0" : e.getAsString();
    }

    /** Opens an order on a free table; null when the table is unknown or busy. */
    public synchronized Order openTable(String tableId, int people, String operatorId) {
        if (table(tableId) == null || open.containsKey(tableId)) return null;
        Order o = new Order();
        o.id = nextId("O");
        o.code = "D" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", seq.get());
        o.orderZtId = nextId("OZ");
        o.tableId = tableId;
        o.people = people;
        o.operatorId = operatorId;
        o.openTime = nowSec();
        open.put(tableId, o);
        orders.put(o.id, o);
        return o;
    }

    public synchronized Order order(String tableOrOrderId) {
        Order o = open.get(tableOrOrderId);
        return o != null ? o : orders.get(tableOrOrderId);
    }

    /** Frees the table of an order (settled or cleared). */
    public synchronized void close(Order o, boolean settled) {
        o.settled = settled;
        o.closeTime = nowSec();
        open.remove(o.tableId);
    }

    /** Adds one sent dish to an order from a SongDan item (dishID, num, price, zuofa…). */
    public synchronized JsonObject addDish(Order o, JsonObject item, String operatorId) {
        String dishId = item.has("dishID") ? str(item, "dishID") : str(item, "ID");
        JsonObject d = dish(dishId);
        double num = parse(str(item, "num"), 1);
        double price = parse(str(item, "price"), d == null ? 0 : d.get("SalePrice").getAsDouble());
        double zfMoney = parse(str(item, "zuofajiajia"), 0);
        JsonObject row = new JsonObject();
        row.addProperty("UID", item.has("dishguid") ? str(item, "dishguid") : nextId("OD"));
        row.addProperty("StoreID", obj("store").get("StoreID").getAsInt());
        row.addProperty("OrderID", o.id);
        row.addProperty("OrderZhuoTaiID", o.orderZtId);
        row.addProperty("DishID", dishId);
        row.addProperty("DishName", d != null ? str(d, "DishName") : str(item, item.has("dishname") ? "dishname" : "name"));
        row.addProperty("DishTypeID", d != null ? str(d, "TypeID") : "");
        row.addProperty("DishTypeName", d != null ? str(d, "TypeName") : "");
        row.addProperty("UnitID", d != null ? str(d, "UnitID") : "");
        row.addProperty("UnitName", d != null ? str(d, "UnitName") : str(item, "dishunit"));
        row.addProperty("ParentID", "1".equals(str(item, "ifadddish")) ? str(item, "adddishguid") : ""); // a main dish lists its side dishes there
        row.addProperty("DishNum", num);
        row.addProperty("DishTuiCaiNum", 0);
        row.addProperty("DishZengSongNum", 0);
        row.addProperty("DishNumOK", true);
        row.addProperty("DishTZS", parse(str(item, "tzs"), 0));
        row.addProperty("DishPrice", price);
        row.addProperty("DishVIPPrice", d != null ? d.get("MemberPrice").getAsDouble() : price);
        row.addProperty("DishZuoFaMoney", zfMoney);
        row.addProperty("DishTotalMoney", Math.round((price + zfMoney) * num * 100) / 100.0);
        row.addProperty("DishPaidMoney", 0);
        row.addProperty("DishStatusDesc", "已送");
        row.addProperty("DishStatusID", 1);
        row.addProperty("WaiterID", operatorId);
        row.addProperty("IsPackage", d != null && d.get("IsPackage").getAsInt() == 1);
        row.addProperty("ZuoFaIDs", str(item, "zuofaid"));
        row.addProperty("ZuoFaNames", str(item, "zuofaname"));
        row.addProperty("KouWeiIDS", str(item, "kouweiid"));
        row.addProperty("KouWeiNames", str(item, "kouweiname"));
        row.addProperty("AddUser", operatorId);
        row.addProperty("SongDanTime", nowSec());
        row.addProperty("HuaCaiNum", String.valueOf(100000 + seq.getAndIncrement())); // 划单号 on the kitchen ticket
        o.dishes.add(row);
        return row;
    }

    static double parse(String s, double def) {
        try {
            return s.isEmpty() ? def : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String toJson(Object o) {
        return new Gson().toJson(o);
    }
}
