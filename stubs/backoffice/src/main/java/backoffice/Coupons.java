package backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.function.Function;

/**
 * Back-office stand-in: handlers of the coupon and shift-bill jobs.
 * Third-party group-buy coupons are the seed's "thirdCoupons" (Code, skuID, couponTitle, couponGroupType,
 * couponGroupTypeName, couponBuyPrice, couponMarketPrice, couponMaxNum, Used): the platform's answer
 * about a code, and its verification, which books the coupon's face value as a payment line.
 * The chain's own coupons are "memberCoupons" (Telephone, couponcode, coubatname, coupontypeid, value,
 * minhis, couponcount, Used). Vouchers are "diYongQuans" (the rule of one settlement way: CWKMID,
 * DiYongMoney, Number per order, MinPrice). Shift bills are the settled orders.
 */
final class Coupons {
    private Coupons() {
    }

    static void register(BackOffice bo, Map<String, Function<BackOffice.Req, String>> lan,
            Map<String, Function<BackOffice.Req, String>> cloud) {
        final Store s = bo.store;

        // ---- third-party group-buy coupons ----
        // GetThirdPlatformCouponInfo(orderID, code, couponType, queryType): Data is a ConvertedTrirdPlatformCoupon.
        lan.put("GetThirdPlatformCouponInfo", r -> {
            synchronized (s) {
                JsonObject c = row(s, "thirdCoupons", "Code", r.p(1));
                if (c == null) return Cloud.result(1, "券码不存在", "");
                int left = c.get("couponMaxNum").getAsInt() - c.get("Used").getAsInt();
                if (left <= 0) return Cloud.result(1, "该券已使用", "");
                JsonObject d = new JsonObject();
                d.addProperty("couponType", (int) Store.parse(r.p(2), 1));
                for (String k : new String[]{"skuID", "couponTitle", "couponGroupTypeName"}) d.addProperty(k, Store.str(c, k));
                d.addProperty("couponGroupType", c.get("couponGroupType").getAsInt());
                d.addProperty("couponBuyPrice", c.get("couponBuyPrice").getAsDouble());
                d.addProperty("couponMarketPrice", c.get("couponMarketPrice").getAsDouble());
                d.addProperty("dealPrice", c.get("couponBuyPrice").getAsDouble());
                d.addProperty("couponMaxNum", left);
                d.addProperty("orderMaxNum", left);
                d.addProperty("currentVerifyToken", s.nextId("VT"));
                d.addProperty("ValidateCodes", r.p(1));
                return Cloud.result(0, "", d);
            }
        });
        // CheckThirdPlatformCoupon(orderID, code, coupon JSON with useNum, couponType): verifies and books.
        Function<BackOffice.Req, String> check = r -> {
            synchronized (s) {
                Store.Order o = s.order(r.p(0));
                if (o == null || o.settled) return Cloud.result(1, "订单不存在或已结算", "");
                JsonObject c = row(s, "thirdCoupons", "Code", r.p(1));
                if (c == null) return Cloud.result(1, "券码不存在", "");
                int num = 1;
                try {
                    num = new JsonParser().parse(r.p(2)).getAsJsonObject().get("useNum").getAsInt();
                } catch (RuntimeException ignored) {
                    // the count is 1 when the coupon JSON carries none
                }
                int left = c.get("couponMaxNum").getAsInt() - c.get("Used").getAsInt();
                if (left <= 0) return Cloud.result(1, "该券已使用", "");
                if (num < 1 || num > left) return Cloud.result(1, "核销数量不能超过" + left + "张", "");
                c.addProperty("Used", c.get("Used").getAsInt() + num);
                String way = "3".equals(r.p(3)) ? "抖音验券" : "4".equals(r.p(3)) ? "快手验券" : "美团验券";
                pay(s, o, "", way, c.get("couponMarketPrice").getAsDouble() * num, r.p(1));
                return Cloud.result(0, "验券成功", o.id);
            }
        };
        lan.put("CheckThirdPlatformCoupon", check);
        lan.put("PreCheckThirdPlatformCoupon", check);

        // ---- the chain's own coupons ----
        // GetMemberCouponinfo(phone, orderID): the member's unused coupons (CmmCouponInfo rows).
        lan.put("GetMemberCouponinfo", r -> {
            JsonArray a = new JsonArray();
            synchronized (s) {
                for (JsonElement e : s.seed.getAsJsonArray("memberCoupons")) {
                    JsonObject c = e.getAsJsonObject();
                    int left = c.get("couponcount").getAsInt() - c.get("Used").getAsInt();
                    if (!Store.str(c, "Telephone").equals(r.p(0)) || left <= 0) continue;
                    JsonObject row = c.deepCopy();
                    row.remove("Used");
                    row.addProperty("couponcount", left);
                    a.add(row);
                }
            }
            return a.size() == 0 ? Cloud.result(1, "未找到可用优惠券", "") : Cloud.result(0, "", a);
        });
        // ConfirmSelectConpon(coupon JSON, orderID): how many of it the order can take (ConfirmSelectConponInfo).
        lan.put("ConfirmSelectConpon", r -> {
            synchronized (s) {
                Store.Order o = s.order(r.p(1));
                JsonObject c;
                try {
                    c = row(s, "memberCoupons", "couponcode", Store.str(new JsonParser().parse(r.p(0)).getAsJsonObject(), "couponcode"));
                } catch (RuntimeException e) {
                    c = null;
                }
                if (o == null || c == null) return Cloud.result(1, "优惠券或订单不存在", "");
                double due = due(o);
                int value = c.get("value").getAsInt();
                JsonObject d = new JsonObject();
                d.addProperty("quanHao", Store.str(c, "couponcode"));
                d.addProperty("value", String.valueOf(value));
                d.addProperty("minHis", c.get("minhis").getAsInt());
                d.addProperty("couponcount", c.get("couponcount").getAsInt() - c.get("Used").getAsInt());
                int can = 0;
                if (o.total() < c.get("minhis").getAsInt()) {
                    d.addProperty("danPinInfo", "未达到最低消费" + c.get("minhis").getAsInt() + "元");
                } else {
                    can = Math.min(d.get("couponcount").getAsInt(), (int) Math.ceil(due / value));
                    d.addProperty("danPinInfo", "");
                }
                d.addProperty("canDiyongNum", can);
                d.addProperty("canDiyongMoney", Math.min(can * value, (int) Math.ceil(due)));
                return Cloud.result(0, "", d);
            }
        });
        // UseCoupon(orderID, code, typeID, count, coupon JSON): uses the coupons and books their value.
        lan.put("UseCoupon", r -> {
            synchronized (s) {
                Store.Order o = s.order(r.p(0));
                JsonObject c = row(s, "memberCoupons", "couponcode", r.p(1));
                if (o == null || o.settled || c == null) return Cloud.result(1, "优惠券或订单不存在", "");
                int num = (int) Store.parse(r.p(3), 0);
                int left = c.get("couponcount").getAsInt() - c.get("Used").getAsInt();
                if (num < 1 || num > left) return Cloud.result(1, "优惠券数量不足", "");
                c.addProperty("Used", c.get("Used").getAsInt() + num);
                pay(s, o, "", "优惠券", Math.min(num * c.get("value").getAsDouble(), due(o)), r.p(1));
                return Cloud.result(0, "核销成功", "");
            }
        });

        // ---- vouchers (抵用券) ----
        // showDiYongQuan(settlementWayUID, orderID): the way's voucher rule and how many the order can still take.
        lan.put("showDiYongQuan", r -> {
            synchronized (s) {
                Store.Order o = s.order(r.p(1));
                JsonObject rule = row(s, "diYongQuans", "CWKMID", r.p(0));
                if (o == null || o.settled) return Cloud.result(1, "订单不存在或已结算", "");
                if (rule == null) return Cloud.result(1, "该支付方式未设置抵用券", "");
                JsonObject d = new JsonObject();
                d.add("diYongQuanObj", rule);
                int can = due(o) < rule.get("MinPrice").getAsDouble() ? 0 : rule.get("Number").getAsInt() - used(o, r.p(0));
                d.addProperty("canDiYongNumber", Math.max(0, can));
                d.addProperty("canDiYongMoney", Math.max(0, can) * rule.get("DiYongMoney").getAsDouble());
                return Cloud.result(0, "", d);
            }
        });
        // addDiYongQuan(orderID, rule JSON, count, print, operator, youmian, fapiao, fapiao no): books the vouchers.
        lan.put("addDiYongQuan", r -> {
            synchronized (s) {
                Store.Order o = s.order(r.p(0));
                String wayId;
                try {
                    wayId = Store.str(new JsonParser().parse(r.p(1)).getAsJsonObject(), "CWKMID");
                } catch (RuntimeException e) {
                    return "输入参数错误";
                }
                JsonObject rule = row(s, "diYongQuans", "CWKMID", wayId);
                if (o == null || o.settled || rule == null) return "输入参数错误";
                int num = (int) Store.parse(r.p(2), 0);
                int left = rule.get("Number").getAsInt() - used(o, wayId);
                if (num < 1 || num > left) return "使用数量不能超过" + left + "张";
                JsonObject way = s.find("getJieSuans", "UID", wayId);
                JsonObject p = pay(s, o, wayId, way == null ? "抵用券" : Store.str(way, "CWKMName"),
                        Math.min(num * rule.get("DiYongMoney").getAsDouble(), due(o)), "");
                p.addProperty("DiYongNum", num);
                return "True";
            }
        });

        // ---- shift bills ----
        // GetBanCiOrder(""): the orders settled in this shift (BanCiModel rows).
        lan.put("GetBanCiOrder", r -> {
            JsonArray a = new JsonArray();
            synchronized (s) {
                for (Store.Order o : s.orders.values()) {
                    if (!o.settled) continue;
                    JsonObject b = new JsonObject();
                    b.addProperty("UID", o.id);
                    b.addProperty("OrderCode", o.code);
                    b.addProperty("OrderYuanShiMoney", o.total());
                    b.addProperty("OrderShiJiMoney", o.paid());
                    b.addProperty("OrderZheKouMoney", o.discount);
                    b.addProperty("OrderYouMianMoney", o.youMian);
                    b.addProperty("OrderMoLingMoney", 0);
                    JsonObject t = s.table(o.tableId);
                    b.addProperty("ZhuoTaiName", t == null ? "" : Store.str(t, "ZTName"));
                    JsonObject op = s.operator(o.operatorId);
                    b.addProperty("JieSuanUserName", op == null ? "" : Store.str(op, "TrueName"));
                    b.addProperty("JieSuanTime", o.closeTime);
                    a.add(b);
                }
            }
            return a.toString();
        });
        // PrintJieZhangDanSupplementary(orderID): the back office re-prints a settled order's bill.
        lan.put("PrintJieZhangDanSupplementary", r -> {
            Store.Order o = s.order(r.p(0));
            return o != null && o.settled ? "True" : "False";
        });
        // getJieZhangDanJu(orderID, printTag): the bill as print lines "align=…&size=…&text=…".
        lan.put("getJieZhangDanJu", r -> {
            Store.Order o = s.order(r.p(0));
            if (o == null) return "";
            StringBuilder b = new StringBuilder();
            synchronized (s) {
                JsonObject t = s.table(o.tableId);
                line(b, 1, 3, Store.str(s.obj("store"), "MD_Name"));
                line(b, 1, 0, "结账单");
                line(b, 0, 0, "单号:" + o.code);
                line(b, 0, 0, "桌台:" + (t == null ? "" : Store.str(t, "ZTName")));
                line(b, 0, 0, "--------------------------------");
                line(b, 0, 0, "品名            数量      金额");
                for (JsonObject d : o.dishes) {
                    double n = d.get("DishNum").getAsDouble();
                    line(b, 0, 0, Store.str(d, "DishName") + "  " + (n == Math.floor(n) ? String.valueOf((long) n) : String.valueOf(n))
                            + Store.str(d, "UnitName") + "  " + money(d.get("DishTotalMoney").getAsDouble()));
                }
                line(b, 0, 0, "--------------------------------");
                line(b, 2, 0, "合计:" + money(o.total()));
                for (JsonObject p : o.pays) line(b, 2, 0, Store.str(p, "CWKMName") + ":" + money(p.get("PayMoney").getAsDouble()));
            }
            return b.append("[cutpage]\n").toString();
        });
    }

    /** The live (changeable) seed row of an array whose key equals value, or null. */
    private static JsonObject row(Store s, String array, String key, String value) {
        if (!s.seed.has(array)) return null;
        for (JsonElement e : s.seed.getAsJsonArray(array)) {
            if (Store.str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static double due(Store.Order o) {
        return Math.max(0, Math.round((o.total() - o.discount - o.youMian - o.paid()) * 100) / 100.0);
    }

    /** Vouchers of one way already on the order. */
    private static int used(Store.Order o, String wayId) {
        int n = 0;
        for (JsonObject p : o.pays) if (wayId.equals(Store.str(p, "CWKMUID")) && p.has("DiYongNum")) n += p.get("DiYongNum").getAsInt();
        return n;
    }

    /** Adds a payment line (the shape of Lan's addNewJieSuan) and settles the order once paid in full. */
    private static JsonObject pay(Store s, Store.Order o, String wayId, String name, double money, String tradeNo) {
        JsonObject p = new JsonObject();
        p.addProperty("UID", s.nextId("PAY"));
        p.addProperty("CWKMUID", wayId);
        p.addProperty("CWKMID", wayId);
        p.addProperty("CWKMName", name);
        p.addProperty("PayMoney", Math.round(money * 100) / 100.0);
        p.addProperty("ShiShouMoney", Math.round(money * 100) / 100.0);
        p.addProperty("TradeNo", tradeNo);
        p.addProperty("OrderID", o.id);
        o.pays.add(p);
        if (due(o) < 0.005) s.close(o, true);
        return p;
    }

    private static void line(StringBuilder b, int align, int size, String text) {
        b.append("align=").append(align).append("&size=").append(size).append("&text=").append(text).append('\n');
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }
}
