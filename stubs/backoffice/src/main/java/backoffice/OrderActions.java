/*
 * Registers request handlers, keyed by request name, into the lan map, and each handler reads its
 * arguments by position from the request. The dish handlers hold the store's monitor while they
 * find a dish by its UID across the open orders: owner finds the order and dish finds the row
 * within it. They then change the row's JSON counts and call reprice, which sets DishTotalMoney to
 * (DishPrice + DishZuoFaMoney) x (DishNum - DishZengSongNum), rounded to cents; for example, a
 * price of 10 with 2 for cooking, 3 ordered and 1 gifted gives 36 - 12 = 24. The table handlers
 * reach the order through s.open by table id or s.orders by order id. Replies are plain strings, a
 * {result, errorInfo} object or Cloud.result.
 */
package backoffice;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Function;

/**
 * Back-office stand-in: actions on sent dishes and whole tables (rush, start, return, gift, cancel
 * gift, move, mark served, category notices, bill printing, change table, link a member). Each reads and changes the open order in
 * the store, so the next GetYiSongOrderZhuoTaiDish shows the change.
 */
final class OrderActions {
    private OrderActions() {
    }

    static void register(BackOffice bo, Map<String, Function<BackOffice.Req, String>> lan,
            Map<String, Function<BackOffice.Req, String>> cloud) {
        final Store s = bo.store;
        // orderZTDishID, whole table ("1") or this dish ("0"), operator -> "true"
        lan.put("CuiCaiNew", r -> mark(s, r.p(0), "1".equals(r.p(1)), "CuiCaiCount"));
        lan.put("QiCaiNew", r -> mark(s, r.p(0), "1".equals(r.p(1)), "QiCaiCount"));

        // orderZTDishID, count, reason, operator -> {result, errorInfo}
        Function<BackOffice.Req, String> tuiCai = r -> {
            synchronized (s) {
                JsonObject d = dish(s, r.p(0));
                double n = Store.parse(r.p(1), 0);
                if (d == null) return result(false, "菜品不存在");
                if (n <= 0 || n > d.get("DishNum").getAsDouble()) return result(false, "退菜数量超出已点数量");
                d.addProperty("DishNum", d.get("DishNum").getAsDouble() - n);
                d.addProperty("DishTuiCaiNum", d.get("DishTuiCaiNum").getAsDouble() + n);
                d.addProperty("TuiCaiReason", r.p(2));
                reprice(d);
                return result(true, "");
            }
        };
        lan.put("tuiCai", tuiCai);
        lan.put("TuiCaiNoPrint", tuiCai);
        lan.put("tuiCaiNoPrint", tuiCai);

        // orderZTDishID, count, reason, operator -> {result, errorInfo}
        lan.put("zengCai", r -> {
            synchronized (s) {
                JsonObject d = dish(s, r.p(0));
                double n = Store.parse(r.p(1), 0);
                if (d == null) return result(false, "菜品不存在");
                double free = d.get("DishNum").getAsDouble() - d.get("DishZengSongNum").getAsDouble();
                if (n <= 0 || n > free) return result(false, "赠送数量超出已点数量");
                d.addProperty("DishZengSongNum", d.get("DishZengSongNum").getAsDouble() + n);
                d.addProperty("ZengSongReason", r.p(2));
                reprice(d);
                return result(true, "");
            }
        });

        // orderZTDishID, count -> {ResultCode, Message}
        lan.put("CancelZengSong", r -> {
            synchronized (s) {
                JsonObject d = dish(s, r.p(0));
                double n = Store.parse(r.p(1), 0);
                if (d == null) return Cloud.result(1, "菜品不存在", "");
                if (n <= 0 || n > d.get("DishZengSongNum").getAsDouble()) return Cloud.result(1, "取消数量超出赠送数量", "");
                d.addProperty("DishZengSongNum", d.get("DishZengSongNum").getAsDouble() - n);
                reprice(d);
                return Cloud.result(0, "", "");
            }
        });

        // orderZTDishID, orderID, count, isGroup ("1": one item of a set meal), comboDetailID -> "true" once marked served
        lan.put("UpdateHuaDan", r -> {
            synchronized (s) {
                JsonObject d = dish(s, r.p(0));
                if (d == null) return "";
                if ("1".equals(r.p(3))) {
                    // one item of a set meal: kept with the set meal, read by GetYiSongOrderPackageDish
                    if (!d.has("HuaCaiItems")) d.add("HuaCaiItems", new com.google.gson.JsonArray());
                    d.getAsJsonArray("HuaCaiItems").add(r.p(4));
                    return "true";
                }
                d.addProperty("IsHuaCai", "1");
                d.addProperty("HuaCaiCount", Store.parse(r.p(2), 0)); // HuaCaiNum stays the 划单号
                return "true";
            }
        });

        // orderID, orderZhuoTaiID, operator -> "true": every dish of the table is served
        lan.put("UpdateHuaDanForZhuoTai", r -> {
            synchronized (s) {
                Store.Order o = s.orders.get(r.p(0));
                if (o == null || !o.orderZtId.equals(r.p(1))) return "false";
                for (JsonObject d : o.dishes) d.addProperty("IsHuaCai", "1");
                return "true";
            }
        });

        // orderZhuoTaiID, dish type ids "a,b,", 起菜 / 催菜 / 上齐, operator -> {ResultCode, Message}
        lan.put("SetNoticeBaseDishType", r -> {
            synchronized (s) {
                Store.Order o = null;
                for (Store.Order x : s.open.values()) if (x.orderZtId.equals(r.p(0))) o = x;
                if (o == null) return Cloud.result(1, "桌台未开台", "");
                java.util.List<String> types = java.util.Arrays.asList(r.p(1).split(","));
                for (JsonObject d : o.dishes) {
                    if (!types.contains(Store.str(d, "DishTypeID"))) continue;
                    if ("上齐".equals(r.p(2))) {
                        d.addProperty("IsHuaCai", "1");
                    } else {
                        String counter = "催菜".equals(r.p(2)) ? "CuiCaiCount" : "QiCaiCount";
                        d.addProperty(counter, (d.has(counter) ? d.get(counter).getAsInt() : 0) + 1);
                    }
                }
                return Cloud.result(0, "", "");
            }
        });

        // store, dish ids "a,b,", target table, count ("0": all), operator id, operator name -> "success"
        lan.put("TransferDishForAndroid", r -> {
            synchronized (s) {
                Store.Order to = s.open.get(r.p(2));
                if (to == null) return "目标桌台未开台";
                double n = Store.parse(r.p(3), 0);
                for (String id : r.p(1).split(",")) {
                    if (id.trim().isEmpty()) continue;
                    JsonObject d = dish(s, id.trim());
                    if (d == null) return "菜品不存在";
                    Store.Order from = owner(s, id.trim());
                    double has = d.get("DishNum").getAsDouble();
                    if (n > has) return "移菜数量超出已点数量";
                    if (n <= 0 || n == has) {
                        from.dishes.remove(d);
                        d.addProperty("OrderID", to.id);
                        d.addProperty("OrderZhuoTaiID", to.orderZtId);
                        to.dishes.add(d);
                    } else {
                        JsonObject part = d.deepCopy();
                        part.addProperty("UID", s.nextId("OD"));
                        part.addProperty("OrderID", to.id);
                        part.addProperty("OrderZhuoTaiID", to.orderZtId);
                        part.addProperty("DishNum", n);
                        d.addProperty("DishNum", has - n);
                        reprice(part);
                        reprice(d);
                        to.dishes.add(part);
                    }
                }
                return "success";
            }
        });

        // sent set meal's orderZTDishID -> its items (OrderPackageDish rows), [] for another dish
        lan.put("GetYiSongOrderPackageDish", r -> {
            synchronized (s) {
                com.google.gson.JsonArray items = new com.google.gson.JsonArray();
                JsonObject d = dish(s, r.p(0));
                if (d != null) for (JsonObject i : packageItems(s, d)) items.add(i);
                return items.toString();
            }
        });

        // SOAP ScombService: cp_id, set meal id, item id ("": all) -> its replacement dishes (TaoCanSelectDish)
        lan.put("soap:ListScombSelectDish", r -> {
            StringBuilder sb = new StringBuilder();
            for (com.google.gson.JsonElement e : s.list("ListPackageReplaceDish")) {
                JsonObject p = e.getAsJsonObject();
                if (!Store.str(p, "PackageID").equals(r.p(1))) continue;
                if (!r.p(2).isEmpty() && !Store.str(p, "PackageDishID").equals(r.p(2))) continue;
                sb.append(OldScreens.el("TaoCanSelectDish", OldScreens.el("ScombSelectDish_ID", Store.str(p, "UID"))
                        + OldScreens.el("Scomb_ID", Store.str(p, "PackageID"))
                        + OldScreens.el("ScombXDish_ID", Store.str(p, "PackageDishID"))
                        + OldScreens.el("StandByDish_ID", Store.str(p, "ReplaceDishID"))
                        + OldScreens.el("Markup_price", Store.str(p, "Memo").isEmpty() ? "0" : Store.str(p, "Memo"))
                        + OldScreens.el("Scomb_zuofaname", Store.str(p, "ZuoFaName"))
                        + OldScreens.el("Scomb_zuofa_ID", Store.str(p, "ZuoFaID"))
                        + OldScreens.el("DishNumber", Store.str(p, "DishNumber"))));
            }
            return OldScreens.raw(sb.toString());
        });

        // table, printer number -> "true" when the back office prints the guest bill / statement
        lan.put("PrintKeYongDan", r -> s.open.containsKey(r.p(0)) ? "true" : "false");
        lan.put("PrintDuiZhangDan", r -> s.open.containsKey(r.p(0)) ? "true" : "false");
        // table -> the bill as print lines (align=&size=&text=) for the device's own printer
        lan.put("getKeYongDanJu", r -> bill(s, r.p(0), "客用单"));
        lan.put("getDuiZhangDanJu", r -> bill(s, r.p(0), "对账单"));
        lan.put("FinishPrintDuiZhangDan", r -> "true");

        // from table, to table, operator, request guid -> "success" or the reason
        lan.put("HuanTai", r -> {
            synchronized (s) {
                Store.Order o = s.open.get(r.p(0));
                if (o == null) return "原桌台未开台";
                if (s.table(r.p(1)) == null) return "目标桌台不存在";
                if (s.open.containsKey(r.p(1))) return "目标桌台已开台";
                s.open.remove(r.p(0));
                o.tableId = r.p(1);
                s.open.put(o.tableId, o);
                return "success";
            }
        });

        // card number or phone, order id -> {ResultCode, Message, Data: the member (MemberModel)}
        lan.put("MemberRelateOrder", r -> {
            synchronized (s) {
                Store.Order o = s.orders.get(r.p(1));
                if (o == null || o.settled) return Cloud.result(1, "订单不存在或已结算", "");
                JsonObject m = s.find("members", "CardNo", r.p(0));
                if (m == null) m = s.find("members", "Telephone", r.p(0));
                if (m == null) return Cloud.result(1, "", "");
                o.memberCard = Store.str(m, "CardNo");
                JsonObject mm = new JsonObject();
                mm.addProperty("orderId", o.id);
                mm.addProperty("mcardno", Store.str(m, "CardNo"));
                mm.addProperty("mcardmemtruename", Store.str(m, "MemberName"));
                mm.addProperty("mcardphone", Store.str(m, "Telephone"));
                mm.addProperty("mcardmoney", m.get("Balance").getAsDouble());
                mm.addProperty("mcardjifen", m.get("JiFen").getAsDouble());
                mm.addProperty("mcardlevel", m.get("Level").getAsInt());
                mm.addProperty("cardShowName", Store.str(m, "LevelName"));
                mm.addProperty("mcardifenable", true);
                mm.addProperty("IsOverdue", false);
                return Cloud.result(0, "", mm);
            }
        });
    }

    /** The items of a sent set meal (its package's dishes x the count) as OrderPackageDish rows. */
    static java.util.List<JsonObject> packageItems(Store s, JsonObject d) {
        java.util.List<JsonObject> items = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : s.list("ListPackageDish")) {
            JsonObject p = e.getAsJsonObject();
            if (!Store.str(p, "PackageID").equals(Store.str(d, "DishID"))) continue;
            JsonObject i = new JsonObject();
            i.addProperty("UID", Store.str(d, "UID") + "-" + Store.str(p, "UID"));
            i.addProperty("OrderZhuoTaiDishID", Store.str(d, "UID"));
            i.addProperty("PackageID", Store.str(p, "PackageID"));
            i.addProperty("DishID", Store.str(p, "DishID"));
            i.addProperty("DishTypeID", Store.str(p, "TypeID"));
            i.addProperty("DishName", Store.str(p, "DishName"));
            i.addProperty("UnitName", Store.str(p, "UnitName"));
            i.addProperty("DishNum", p.get("DishNumber").getAsDouble() * d.get("DishNum").getAsDouble());
            i.addProperty("DishTuiCaiNum", 0);
            i.addProperty("DishZengSongNum", 0);
            i.addProperty("DishTZS", p.get("DishTZS").getAsDouble());
            i.addProperty("DishStatusID", 1);
            i.addProperty("DishStatusDesc", "已送");
            i.addProperty("DishDisplayOrder", p.get("DisplayID").getAsInt());
            i.addProperty("IfHuaCai", d.has("HuaCaiItems")
                    && d.getAsJsonArray("HuaCaiItems").contains(new com.google.gson.JsonPrimitive(Store.str(i, "UID"))) ? 1 : 0);
            i.addProperty("OrderID", Store.str(d, "OrderID"));
            i.addProperty("DishPrice", p.get("SalePrice").getAsDouble());
            i.addProperty("KouWeiNames", "");
            i.addProperty("DishNumOK", 1);
            items.add(i);
        }
        return items;
    }

    /** The open order of a table as receipt lines; "" when the table is not open. */
    private static String bill(Store s, String table, String title) {
        synchronized (s) {
            Store.Order o = s.open.get(table);
            if (o == null) return "";
            StringBuilder b = new StringBuilder("align=1&size=1&text=" + title + "\n");
            b.append("align=0&size=0&text=桌台:").append(Store.str(s.table(table), "ZTName")).append(" 单号:").append(o.code).append("\n");
            for (JsonObject d : o.dishes) {
                b.append("align=0&size=0&text=").append(Store.str(d, "DishName")).append(" x").append(d.get("DishNum").getAsDouble())
                        .append(" ").append(d.get("DishTotalMoney").getAsDouble()).append("\n");
            }
            b.append("align=0&size=0&text=合计:").append(o.total()).append("\n[cutpage]\n");
            return b.toString();
        }
    }

    /** Counts a rush or start on one dish or, with whole, on every dish of its order. */
    private static String mark(Store s, String dishId, boolean whole, String counter) {
        synchronized (s) {
            Store.Order o = owner(s, dishId);
            if (o == null) return "菜品不存在";
            for (JsonObject d : o.dishes) {
                if (whole || Store.str(d, "UID").equals(dishId)) {
                    d.addProperty(counter, (d.has(counter) ? d.get(counter).getAsInt() : 0) + 1);
                }
            }
            return "true";
        }
    }

    static Store.Order owner(Store s, String dishId) {
        for (Store.Order o : s.open.values()) {
            for (JsonObject d : o.dishes) if (Store.str(d, "UID").equals(dishId)) return o;
        }
        return null;
    }

    static JsonObject dish(Store s, String dishId) {
        Store.Order o = owner(s, dishId);
        if (o == null) return null;
        for (JsonObject d : o.dishes) if (Store.str(d, "UID").equals(dishId)) return d;
        return null;
    }

    /** The money of the dishes still on the bill: (price + cooking money) x (count - gifted). */
    private static void reprice(JsonObject d) {
        double n = d.get("DishNum").getAsDouble() - d.get("DishZengSongNum").getAsDouble();
        double unit = d.get("DishPrice").getAsDouble() + d.get("DishZuoFaMoney").getAsDouble();
        d.addProperty("DishTotalMoney", Math.round(unit * n * 100) / 100.0);
    }

    private static String result(boolean ok, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("result", ok);
        o.addProperty("errorInfo", error);
        return o.toString();
    }
}
