package backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Function;

/**
 * Back-office stand-in: handlers of the tables-and-orders jobs (open a table in its several forms,
 * reservations, the tables screen's notices). Reservations are the seed's "reservations" rows
 * (UID, ZhuoTaiID, MemberName, Contact, Tel, PeopleNum, ZhuoTaiNames, ManagerName, ArriveTime);
 * a reserved free table is listed with YuDingStatus 1 until it is opened for its reservation.
 */
final class Orders {
    private Orders() {
    }

    static void register(BackOffice bo, Map<String, Function<BackOffice.Req, String>> lan,
            Map<String, Function<BackOffice.Req, String>> cloud) {
        final Store s = bo.store;
        // DataInterface executeQuery: the tables screen asks for the latest dish notices
        // (OrderDishNoticeRecords); the stand-in keeps none, so the list is empty.
        lan.put("executeQuery", r -> "[]");

        lan.put("ListAllZhuoTai", r -> {
            JsonArray a = Lan.tables(s);
            for (JsonElement e : a) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("ZT_OrderInfo").getAsInt() == 0 && reservation(s, Store.str(t, "UID")) != null) {
                    t.addProperty("YuDingStatus", 1);
                }
            }
            return a.toString();
        });
        lan.put("getZhuoTaiPreordainInfo", r -> {
            JsonObject yd = reservation(s, r.p(0));
            return yd == null ? "" : yd.toString();
        });

        // ChooseDeskActivity: the order id, or -1 when the table is already open.
        lan.put("KaiTaiByMobileNew", r -> {
            Store.Order o = s.openTable(r.p(1), (int) Store.parse(r.p(2), 1), r.p(3));
            return o == null ? "-1" : o.id;
        });

        // LineDeskAct: several tables at once (ids joined by commas), {ResultCode, Message, Data=order id}.
        Function<BackOffice.Req, String> kaiTaiNew = r -> open(s, r.p(1).split(","), r.p(2), r.p(3));
        lan.put("KaiTaiNew", kaiTaiNew);
        lan.put("KaiTaiNewNoAutoConsume", kaiTaiNew);

        // Opening a reserved table for its reservation (p4 = the reservation's UID); the reservation is used up.
        Function<BackOffice.Req, String> preordain = r -> {
            String reply = open(s, new String[] {r.p(1)}, r.p(2), r.p(3));
            if (reply.contains("\"ResultCode\":0")) {
                synchronized (s) {
                    JsonArray all = s.seed.getAsJsonArray("reservations");
                    for (int i = 0; all != null && i < all.size(); i++) {
                        if (Store.str(all.get(i).getAsJsonObject(), "UID").equals(r.p(4))) all.remove(i--);
                    }
                }
            }
            return reply;
        };
        lan.put("KaiTaiForPreordain", preordain);
        lan.put("KaiTaiForPreordainNoDish", preordain);
        lan.put("KaiTaiForPreordainNoAutoConsume", preordain);
        lan.put("KaiTaiForPreordainNoAutoConsumeNoDish", preordain);
    }

    /** Opens every table or none; replies as the cloud does. */
    private static String open(Store s, String[] ids, String people, String operator) {
        synchronized (s) {
            for (String id : ids) {
                if (s.table(id.trim()) == null) return Cloud.result(1, "桌台不存在", "");
                if (s.open.containsKey(id.trim())) return Cloud.result(1, "桌台已开台", "");
            }
            String first = null;
            for (String id : ids) {
                Store.Order o = s.openTable(id.trim(), (int) Store.parse(people, 1), operator);
                if (first == null) first = o.id;
            }
            return Cloud.result(0, "", first);
        }
    }

    /** The open reservation of a table, or null. */
    private static JsonObject reservation(Store s, String tableId) {
        return s.find("reservations", "ZhuoTaiID", tableId);
    }
}
