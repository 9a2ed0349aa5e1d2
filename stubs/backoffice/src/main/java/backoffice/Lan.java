/*
 * LAN handlers of the back-office stand-in: POST javasqlliteremote?method=X (and DataInterface,
 * NewMobileInterface, CaiPuInterface) with a <root><p>…</p></root> or <root><param>…</param></root>
 * body, replying plain text (JSON, "True"/"False", a key=value string) as the app's parsing expects.
 * The same names serve the SOAP .asmx calls, whose named parameters arrive in order. Every seed
 * array named after a method (ListDishType, ListAllDishNew, getJieSuans …) is served as is.
 */
package backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.function.Function;

final class Lan {

    private Lan() {
    }

    static void register(final BackOffice bo, Map<String, Function<BackOffice.Req, String>> m) {
        final Store s = bo.store;
        for (Map.Entry<String, JsonElement> e : s.seed.entrySet()) {
            final String name = e.getKey();
            if (e.getValue().isJsonArray() && Character.isLetter(name.charAt(0)) && Character.isUpperCase(name.charAt(0))
                    || name.startsWith("get") || name.startsWith("List")) {
                m.put(name, r -> s.list(name).toString());
            }
        }

        // ---- login ----
        m.put("GetOperatorByPwd", r -> {
            JsonObject op = s.operator(r.p(0));
            if (op == null || r.params.size() < 2 || !Store.str(op, "Password").equals(r.p(1))) return "";
            return user(s, op).toString();
        });
        m.put("GetRightByUserID", r -> s.hasRight(r.p(0), r.p(1)) ? "True" : "False");
        m.put("hasJieSuanRight", r -> s.hasRight(r.p(0), "JieSuan") ? "True" : "False");
        m.put("hasPayCashMoneyRight", r -> s.hasRight(r.p(0), "Cash") ? "True" : "False");
        m.put("CheckNeedUpdate", r -> r.p(0).compareTo(s.dataTime) < 0 ? "1" : "0");
        m.put("GetServerTimeForPad", r -> Store.now());
        m.put("GetNowCanBieID", r -> Store.str(s.obj("store"), "CanBieID"));
        m.put("ResetGroupUserPassWord", r -> s.setPassword(r.p(0), r.p(1)) ? "True" : "False");
        m.put("getCookie", r -> "EasyTimeStudio_CurrentUser=");
        m.put("GetDefaultUrl", r -> bo.url());
        // ifexistMac(MacAddress, AddOpera, MobileName): only the registered devices may log in.
        m.put("ifexistMac", r -> String.valueOf(s.seed.getAsJsonArray("devices").contains(new JsonPrimitive(r.p(0)))));
        // No parameter: the store (MenDian); a name: that store field (the SOAP form asks "MD_ID").
        m.put("GetSystemConfigByName", r -> {
            JsonObject st = s.obj("store");
            JsonObject md = new JsonObject();
            md.addProperty("MD_ID", Store.str(st, "MD_ID"));
            md.addProperty("MD_Name", Store.str(st, "MD_Name"));
            md.addProperty("CP_ID", "100001");
            md.addProperty("CP_Name", Store.str(st, "MD_Name"));
            return md.toString();
        });
        m.put("GetNewSystemConfigByName", r -> {
            JsonObject c = new JsonObject();
            c.addProperty("ConfigName", r.p(0));
            c.addProperty("ConfigValue", s.config(r.p(0)));
            return c.toString();
        });
        m.put("ListAllUnit", r -> s.list("units").toString());
        m.put("GetCZMObj", r -> s.obj("czm").toString());
        m.put("getBaseData", r -> baseData(s));

        // ---- tables ----
        // ListAllZhuoTai: Orders (with the reservations).
        // The rows also as DeskStatus reads them (TableID, Status "1" = busy).
        m.put("ListAllZhuoTaiState", r -> {
            JsonArray a = tables(s);
            for (JsonElement e : a) {
                JsonObject t = e.getAsJsonObject();
                t.addProperty("TableID", Store.str(t, "UID"));
                t.addProperty("Status", t.get("ZT_OrderInfo").getAsInt() == 0 ? "0" : "1");
            }
            JsonObject o = new JsonObject();
            o.add("TableList", a);
            return o.toString();
        });
        m.put("GetZhuoTaiInfo", r -> {
            JsonObject t = s.table(r.p(0));
            if (t == null) return "";
            Store.Order o = s.open.get(r.p(0));
            t.addProperty("ZT_OrderInfo", o == null ? 0 : 2);
            if (o != null) t.addProperty("MaxPeopleNum", o.people);
            t.addProperty("Memo", "0");
            t.addProperty("IsEnterPayQueue", 0);
            t.addProperty("GuQingInfo", guQing(s).toString());
            return t.toString();
        });
        m.put("ListAllOrderZhuoTai", r -> {
            JsonArray a = new JsonArray();
            synchronized (s) {
                for (Store.Order o : s.open.values()) a.add(ktOrder(s, o));
            }
            return a.toString();
        });
        Function<BackOffice.Req, String> kaiTai = r -> {
            int people = (int) Store.parse(r.p(2), 1);
            String first = null;
            for (String id : r.p(1).split(",")) {
                Store.Order o = s.openTable(id.trim(), people, r.p(3));
                if (o == null) return "";
                if (first == null) first = o.id;
            }
            return first == null ? "" : first;
        };
        m.put("KaiTaiByMobile", kaiTai);
        m.put("KaiTaiByMobileNoAutoConsume", kaiTai);
        m.put("GetOrderInfoByZT", r -> {
            Store.Order o = s.open.get(r.p(0));
            return o == null ? "" : "OrderZhuoTai_ID=" + o.orderZtId + "&Order_ID=" + o.id + "&PeopleNum=" + o.people
                    + "&Order_Code=" + o.code + "&Order_Money=" + o.total();
        });
        m.put("updateOrderZTPeopleNum", r -> {
            for (Store.Order o : s.open.values()) {
                if (o.orderZtId.equals(r.p(0)) || o.tableId.equals(r.p(0))) o.people = (int) Store.parse(r.p(1), o.people);
            }
            return "true";
        });
        m.put("SetZhuoTaiDesc", r -> {
            Store.Order o = s.open.get(r.p(0));
            for (Store.Order x : s.open.values()) if (x.orderZtId.equals(r.p(0))) o = x;
            if (o != null) o.remark = r.p(1);
            return o == null ? "false" : "true";
        });
        m.put("SetOrderDesc", r -> {
            Store.Order o = s.order(r.p(0));
            if (o != null) o.remark = r.p(1);
            return o == null ? "false" : "true";
        });
        m.put("IsLockedZhuoTai", r -> "False");
        m.put("LockZhuoTai", r -> "True");
        m.put("UnlockZhuoTai", r -> "True");
        // table, operator -> {ResultCode, Message} (DesksActivity, ChooseDeskActivity)
        m.put("ClearTable", r -> {
            Store.Order o = s.open.get(r.p(0));
            if (o == null) return Cloud.result(0, "", "");
            if (o.total() > 0 && o.paid() < o.total()) return Cloud.result(1, "桌台有未结账的菜品,不能清台", "");
            s.close(o, false);
            return Cloud.result(0, "", "");
        });

        // ---- ordering ----
        // The fourth argument asks the back office to print the kitchen tickets ("1", "2" for added
        // dishes) or not ("0"); each dish sent records whether it was printed.
        m.put("SongDan", r -> {
            JsonObject order;
            try {
                order = new JsonParser().parse(r.p(1)).getAsJsonObject();
            } catch (RuntimeException e) {
                return fail("订单数据错误");
            }
            String desk = order.has("deskId") ? Store.str(order, "deskId").split(",")[0] : "";
            Store.Order o = s.open.get(desk);
            if (o == null) return fail("桌台未开台");
            JsonArray items = order.has("items") ? order.getAsJsonArray("items") : new JsonArray();
            synchronized (s) {
                for (JsonElement it : items) {
                    s.addDish(o, it.getAsJsonObject(), r.p(2)).addProperty("KitchenPrinted", !"0".equals(r.p(3)));
                }
            }
            JsonObject ok = new JsonObject();
            ok.addProperty("success", true);
            ok.addProperty("msg", "");
            return ok.toString();
        });
        m.put("GetYiSongOrderZhuoTaiDish", r -> {
            JsonArray a = new JsonArray();
            Store.Order o = s.open.get(r.p(0));
            if (o == null) return a.toString();
            synchronized (s) {
                for (JsonObject d : o.dishes) {
                    a.add(sentRow(o, d));
                    // a set meal's items follow it: orderztdishid of the set meal, orderscombdetailid their own
                    for (JsonObject i : OrderActions.packageItems(s, d)) {
                        JsonObject c = sentRow(o, d);
                        c.addProperty("orderscombdetailid", Store.str(i, "UID"));
                        c.addProperty("dishID", Store.str(i, "DishID"));
                        c.addProperty("lsdishName", Store.str(i, "DishName"));
                        c.addProperty("dishnum", i.get("DishNum").getAsDouble());
                        c.addProperty("DishUnit", Store.str(i, "UnitName"));
                        c.addProperty("dealPrice", i.get("DishPrice").getAsDouble());
                        c.addProperty("IfScomb", "0");
                        a.add(c);
                    }
                }
            }
            return a.toString();
        });
        m.put("getRelatedOrderInfoForZhuoTai", r -> {
            JsonObject res = new JsonObject();
            Store.Order o = s.open.get(r.p(0));
            res.addProperty("result", o != null);
            if (o == null) {
                res.addProperty("errorInfo", "桌台未开台");
            } else {
                res.addProperty("value", orderValue(s, o).toString());
            }
            return res.toString();
        });
        m.put("GetNowGuQingCaiPin", r -> guQing(s).toString());
        m.put("SetGuQing", r -> {
            synchronized (s) {
                s.guQing.put(r.p(0), Store.parse(r.p(1), 0));
            }
            return "true";
        });
        m.put("DeleteGuQing", r -> {
            synchronized (s) {
                s.guQing.remove(r.p(0));
            }
            return "true";
        });

        // ---- settling ----
        Function<BackOffice.Req, String> addJieSuan = r -> {
            Store.Order o = s.order(r.p(0));
            if (o == null || o.settled) return "";
            JsonObject way = s.find("getJieSuans", "UID", r.p(7));
            JsonObject pay = new JsonObject();
            pay.addProperty("UID", s.nextId("PAY"));
            pay.addProperty("CWKMType", r.p(1));
            pay.addProperty("CWKMUID", r.p(7));
            pay.addProperty("CWKMName", way == null ? "" : Store.str(way, "CWKMName"));
            pay.addProperty("PayMoney", Store.parse(r.p(3), 0));
            pay.addProperty("TradeNo", r.p(2));
            pay.addProperty("CardNo", r.p(4));
            pay.addProperty("OrderID", o.id);
            pay.addProperty("CWKMID", r.p(7));
            pay.addProperty("JieSuanType", (int) Store.parse(r.p(1), 0));
            pay.addProperty("ShiShouMoney", Store.parse(r.p(3), 0));
            pay.addProperty("ShouDaoMoney", Store.parse(r.p(6), Store.parse(r.p(3), 0)));
            pay.addProperty("ZhaoLingMoney", Math.max(0, Math.round((Store.parse(r.p(6), 0) - Store.parse(r.p(3), 0)) * 100) / 100.0));
            // addNewJieSuan4: addNewJieSuan3's eleven values, then "1" (print the invoice code) and the invoice amount.
            pay.addProperty("FaPiaoMoney", Store.parse(r.p(12), 0));
            synchronized (s) {
                o.pays.add(pay);
                o.youMian = Store.parse(r.p(10), o.youMian);
                // Paid in full: the back office settles the order and frees the table.
                if (o.paid() + 0.005 >= o.total() - o.discount - o.youMian) s.close(o, true);
            }
            return "printok";
        };
        for (String n : new String[]{"addNewJieSuan", "addNewJieSuan2", "addNewJieSuan3", "addNewJieSuan4"}) m.put(n, addJieSuan);
        m.put("RemoveJieSuan", r -> {
            synchronized (s) {
                for (Store.Order o : s.orders.values()) {
                    if (o.pays.removeIf(p -> Store.str(p, "UID").equals(r.p(0)))) return Cloud.result(0, "", o.id);
                }
            }
            return Cloud.result(1, "结算记录不存在", "");
        });
        Function<BackOffice.Req, String> finish = r -> {
            Store.Order o = s.order(r.p(0));
            if (o == null || o.settled) return Cloud.result(1, "订单不存在或已结算", "");
            if (o.paid() + 0.005 < o.total() - o.discount - o.youMian) return Cloud.result(1, "订单未付清,还需支付" + (o.total() - o.discount - o.youMian - o.paid()), "");
            s.close(o, true);
            return Cloud.result(0, "结算成功", o.id);
        };
        m.put("finishOrder", finish);
        m.put("finishOrderNew", finish);
    }

    static String fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("msg", msg);
        return o.toString();
    }

    /** The operator as GetOperatorByPwd returns it (SysGroupUser / UserModel fields). */
    static JsonObject user(Store s, JsonObject op) {
        JsonObject u = new JsonObject();
        JsonObject st = s.obj("store");
        u.addProperty("UID", Store.str(op, "UID"));
        u.addProperty("UserID", Store.str(op, "UserID"));
        u.addProperty("TrueName", Store.str(op, "TrueName"));
        u.addProperty("Password", Store.str(op, "Password"));
        u.addProperty("IsManager", op.get("IsManager").getAsBoolean());
        u.addProperty("IsEnable", true);
        u.addProperty("StoreID", st.get("StoreID").getAsInt());
        u.addProperty("GroupID", st.get("GroupID").getAsInt());
        u.addProperty("AllStore", false);
        u.addProperty("StoreList", Store.str(st, "StoreID"));
        u.addProperty("CurrentToken", Store.str(op, "UID"));
        return u;
    }

    /** ListAllZhuoTai rows (BaseZhuoTaiView): the seed tables with their live state. */
    static JsonArray tables(Store s) {
        JsonArray a = s.list("tables");
        synchronized (s) {
            for (JsonElement e : a) {
                JsonObject t = e.getAsJsonObject();
                Store.Order o = s.open.get(Store.str(t, "UID"));
                t.addProperty("ZT_OrderInfo", o == null ? 0 : 2);
                t.addProperty("ZTPeopleNum", o == null ? 0 : o.people);
                t.addProperty("KaiTaiTime", o == null ? "" : o.openTime);
                t.addProperty("KtOperatorID", o == null ? "" : o.operatorId);
                t.addProperty("IsLock", "0");
                t.addProperty("YuDingStatus", 0);
                t.addProperty("LianTaiMark", "");
                t.addProperty("IsEnterPayQueue", 0);
            }
        }
        return a;
    }

    static JsonObject ktOrder(Store s, Store.Order o) {
        JsonObject t = s.table(o.tableId);
        JsonObject k = new JsonObject();
        k.addProperty("UID", o.orderZtId);
        k.addProperty("StoreID", s.obj("store").get("StoreID").getAsLong());
        k.addProperty("OrderID", o.id);
        k.addProperty("ZhuoTaiID", o.tableId);
        k.addProperty("ZhuoTaiName", t == null ? "" : Store.str(t, "ZTName"));
        k.addProperty("ZTPeopleNum", o.people);
        k.addProperty("ZhuoTaiDishOrder", o.dishes.size());
        k.addProperty("ZhuoTaiDesc", o.remark);
        k.addProperty("OrderYuanShiMoney", o.total());
        k.addProperty("OrderShiJiMoney", Math.round((o.total() - o.discount - o.youMian) * 100) / 100.0);
        k.addProperty("TMLCName", t == null ? "" : Store.str(t, "TMLCName"));
        k.addProperty("HasPaid", o.paid());
        return k;
    }

    /** A sent dish as GetYiSongOrderZhuoTaiDish lists it. */
    static JsonObject sentRow(Store.Order o, JsonObject d) {
        JsonObject r = new JsonObject();
        r.addProperty("orderid", o.id);
        r.addProperty("orderztid", o.orderZtId);
        r.addProperty("YDDish_ID", Store.str(d, "UID"));
        r.addProperty("Dish_ID", Store.str(d, "DishID"));
        r.addProperty("Dish_Name", Store.str(d, "DishName"));
        r.addProperty("Dish_Num", d.get("DishNum").getAsDouble());
        r.addProperty("Dish_Price", d.get("DishPrice").getAsDouble());
        r.addProperty("Dish_TZS", d.get("DishTZS").getAsDouble());
        r.addProperty("zf_id", Store.str(d, "ZuoFaIDs"));
        r.addProperty("zf_name", Store.str(d, "ZuoFaNames"));
        r.addProperty("zf_money", d.get("DishZuoFaMoney").getAsDouble());
        r.addProperty("kw_id", Store.str(d, "KouWeiIDS"));
        r.addProperty("kw_name", Store.str(d, "KouWeiNames"));
        r.addProperty("IfScomb", d.has("IsPackage") && d.get("IsPackage").getAsBoolean() ? "1" : "0");
        r.addProperty("Scomb_ID", "");
        r.addProperty("ParentYDDish_ID", "");
        r.addProperty("HY_Name", o.memberCard);
        // The fields the sent-dish lists read (OdViewAdapter, tuicai.YdianCaiAdapter).
        double num = d.get("DishNum").getAsDouble();
        r.addProperty("orderztdishid", Store.str(d, "UID"));
        r.addProperty("dishID", Store.str(d, "DishID"));
        r.addProperty("lsdishName", Store.str(d, "DishName"));
        r.addProperty("dishnum", num);
        r.addProperty("dishstatus", "1");
        r.addProperty("ifadddish", Store.str(d, "ParentID").isEmpty() ? 0 : 1);
        r.addProperty("adddishguid", Store.str(d, "ParentID"));
        r.addProperty("orderscombdetailid", "");
        r.addProperty("DishUnit", Store.str(d, "UnitName"));
        r.addProperty("dealPrice", d.get("DishPrice").getAsDouble());
        r.addProperty("dishprice", d.get("DishPrice").getAsDouble());
        r.addProperty("pricezuofa", d.get("DishZuoFaMoney").getAsDouble());
        r.addProperty("tzs", d.get("DishTZS").getAsDouble());
        r.addProperty("DishTuiCaiNum", d.get("DishTuiCaiNum").getAsDouble());
        r.addProperty("DishZengSongNum", d.get("DishZengSongNum").getAsDouble());
        r.addProperty("DishPaidMoney", d.get("DishTotalMoney").getAsDouble());
        r.addProperty("DishNumOK", true);
        r.addProperty("DishDesc", Store.str(d, "DishDesc"));
        r.addProperty("IsHuaCai", "1".equals(Store.str(d, "IsHuaCai")));
        r.addProperty("waitername", Store.str(d, "WaiterID"));
        r.addProperty("shangcaishijian", "");
        r.addProperty("zuofaid", Store.str(d, "ZuoFaIDs"));
        r.addProperty("zuofaname", Store.str(d, "ZuoFaNames"));
        r.addProperty("kouweiid", Store.str(d, "KouWeiIDS"));
        r.addProperty("kouweiname", Store.str(d, "KouWeiNames"));
        r.addProperty("Memo7", "");
        r.addProperty("DishTypeName", Store.str(d, "DishTypeName"));
        r.addProperty("dishtype", Store.str(d, "DishTypeName"));
        r.addProperty("CaiWuLeiXingID", Store.str(d, "DishTypeID"));
        r.addProperty("CaiWuLeiXingName", Store.str(d, "DishTypeName"));
        return r;
    }

    /** getRelatedOrderInfoForZhuoTai's value: orderInfo (MyOrderInfo fields) and orderDishList. */
    static JsonObject orderValue(Store s, Store.Order o) {
        JsonObject info = ktOrder(s, o);
        info.addProperty("UID", o.id);
        info.addProperty("OrderCode", o.code);
        info.addProperty("OrderZhuoTaiID", o.orderZtId);
        info.addProperty("PeopleNum", o.people);
        info.addProperty("KaiTaiTime", o.openTime);
        info.addProperty("OrderYouMianMoney", o.youMian);
        info.addProperty("OrderZheKouMoney", o.discount);
        info.addProperty("OrderMoLingMoney", 0);
        info.addProperty("OrderPaidMoney", o.paid());
        info.addProperty("FaPiaoMoney", 0);
        info.addProperty("IsPrintFaPiaoCode", false);
        info.addProperty("MemberCardNo", o.memberCard);
        info.addProperty("OrderStatus", o.settled ? 2 : 1);
        JsonArray dishes = new JsonArray();
        JsonArray pays = new JsonArray();
        synchronized (s) {
            for (JsonObject d : o.dishes) dishes.add(d.deepCopy());
            for (JsonObject p : o.pays) pays.add(p.deepCopy());
        }
        JsonObject v = new JsonObject();
        v.add("orderInfo", info);
        JsonObject zt = new JsonObject();
        zt.addProperty("UID", o.orderZtId);
        zt.addProperty("OrderID", o.id);
        zt.addProperty("ZhuoTaiID", o.tableId);
        v.add("orderZhuoTai", zt);
        v.add("orderDishList", dishes);
        v.add("orderPayList", pays);
        v.add("orderJieSuanList", pays);
        if (!o.zheKouName.isEmpty()) {
            JsonObject zk = new JsonObject();
            zk.addProperty("OrderID", o.id);
            zk.addProperty("ZKName", o.zheKouName);
            v.add("orderZheKou", zk);
        }
        return v;
    }

    static JsonArray guQing(Store s) {
        JsonArray a = new JsonArray();
        synchronized (s) {
            for (Map.Entry<String, Double> e : s.guQing.entrySet()) {
                JsonObject g = new JsonObject();
                JsonObject d = s.dish(e.getKey());
                g.addProperty("DishGQ_ID", "GQ" + e.getKey());
                g.addProperty("DishGQ_Dish_ID", e.getKey());
                g.addProperty("DishGQ_DishNum", e.getValue());
                g.addProperty("DishGQ_DishLimitDesc", d == null ? "" : Store.str(d, "DishName"));
                a.add(g);
            }
        }
        return a;
    }

    /** NewMobileInterface getBaseData / cloud GetNewDataHandler: CDATA blocks the app cuts out by tag. */
    static String baseData(Store s) {
        JsonArray tmlcDish = new JsonArray();
        StringBuilder sb = new StringBuilder("<?xml version='1.0' encoding='utf-8'?><root>");
        block(sb, "BaseCaiWuKeMu", s.list("getJieSuans").toString());
        JsonArray users = new JsonArray();
        for (JsonElement e : s.list("operators")) {
            JsonObject u = user(s, e.getAsJsonObject());
            u.addProperty("IsEnable", 1); // the SysGroupUser block holds it as a number (1 = enabled)
            users.add(u);
        }
        block(sb, "SysGroupUser", users.toString());
        block(sb, "BaseZuoFaType", s.list("zuoFaTypes").toString());
        block(sb, "BaseTMLCDish", tmlcDish.toString());
        return sb.append("</root>").toString();
    }

    private static void block(StringBuilder sb, String tag, String json) {
        sb.append('<').append(tag).append("><![CDATA[").append(json).append("]]></").append(tag).append('>');
    }
}
