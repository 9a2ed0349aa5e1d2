package backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Back-office stand-in: handlers for the older screens (jobs 39-44), which reach the back office
 * only through SOAP at the .asmx paths (BaseService, OrderService, YuDingService, ScmService …).
 * Object and list replies are the Result element's XML children (BackOffice.RAW), in the field
 * names of the app's older entities (Dish_ID, ZT_ID, Operator_ID …) mapped from the seed; text
 * replies (JSON, true/false) are sent as text.
 */
final class OldScreens {
    private OldScreens() {
    }

    static void register(BackOffice bo, Map<String, Function<BackOffice.Req, String>> lan,
            Map<String, Function<BackOffice.Req, String>> cloud) {
        final Store s = bo.store;

        // ---- login and base data (R_LoginActivity, R_DownLoadManger) ----
        lan.put("soap:CheckNeedUpdate", r -> String.valueOf(r.p(0).compareTo(s.dataTime) < 0));
        lan.put("soap:GetSystemConfigByName", r -> {
            JsonObject st = s.obj("store");
            return raw(el("CP_ID", "100001") + el("MD_ID", Store.str(st, "MD_ID")) + el("MD_Name", Store.str(st, "MD_Name")));
        });
        lan.put("soap:GetOperatorByPwd", r -> {
            JsonObject op = s.operator(r.p(0));
            if (op == null || !md5(Store.str(op, "Password")).equalsIgnoreCase(r.p(1))) return null;
            return raw(el("Operator_ID", Store.str(op, "UID")) + el("Operator_Code", Store.str(op, "UserID"))
                    + el("Operator_Name", Store.str(op, "TrueName")) + el("MD_ID", Store.str(s.obj("store"), "MD_ID"))
                    + el("CP_ID", "100001"));
        });
        // The old right names the operator holds: a manager holds all, others those in their list.
        lan.put("soap:GetOperatorRightsForAndroid", r -> {
            JsonObject op = s.operator(r.p(1));
            JsonArray a = new JsonArray();
            for (String name : r.p(0).split("\\|")) {
                if (op != null && (op.get("IsManager").getAsBoolean() || s.hasRight(r.p(1), name))) {
                    JsonObject right = new JsonObject();
                    right.addProperty("Rights_Name", name);
                    a.add(right);
                }
            }
            return a.toString();
        });
        lan.put("soap:GetNowCanBie", r -> raw(el("CB_ID", Store.str(s.obj("store"), "CanBieID")) + el("CB_Name", "午市")));
        lan.put("soap:GetNowTeJiaCaiPinByMobile", r -> "[]");
        lan.put("soap:DeleteHisWuXianLSH", r -> "true");
        lan.put("soap:GetServerTime", r -> Store.nowSec());
        lan.put("soap:ListDishRelation", r -> {
            StringBuilder sb = new StringBuilder();
            for (JsonElement e : s.list("ListAllDishNew")) {
                JsonObject d = e.getAsJsonObject();
                sb.append(el("Dish", el("Dish_ID", Store.str(d, "UID")) + el("DishType_ID", Store.str(d, "TypeID"))
                        + el("DishType_Name", Store.str(d, "TypeName")) + el("Dish_Code", Store.str(d, "DishCode"))
                        + el("Dish_Name", Store.str(d, "DishName")) + el("Dish_Unit_ID", Store.str(d, "UnitID"))
                        + el("JD_NAME", Store.str(d, "UnitName")) + el("Dish_QuickCode", Store.str(d, "QuickCode1"))
                        + el("Dish_SalePrice", Store.str(d, "SalePrice")) + el("Dish_VIPPrice", Store.str(d, "MemberPrice"))
                        + el("Dish_PriceChange", Store.str(d, "ChangePrice"))
                        // Dish_Weight 2 marks a dish sold by weight; Dish_MakeType 1 one with cooking methods.
                        + el("Dish_Weight", d.get("ChangeWeight").getAsInt() == 1 ? "2" : "0")
                        + el("Dish_MakeType", Store.str(d, "ChangeZuofa")) + el("Dish_IsPackage", Store.str(d, "IsPackage"))
                        + el("Dish_Status", "1") + el("Dish_Disp_Order", Store.str(d, "DisplayOrder"))
                        + el("MD_ID", Store.str(s.obj("store"), "MD_ID"))));
            }
            return raw(sb.toString());
        });
        lan.put("soap:ListZuoFa", r -> list(s, "ListZuoFa", "ZuoFa", "ZF_ID", "UID", "ZF_Name", "ZuoFaName",
                "ZF_QuickCode", "QuickCode", "AddPriceTypeID", "AddPriceTypeID", "AddMoneyPer", "AddMoneyPer"));
        lan.put("soap:ListKouWei", r -> list(s, "ListKouWei", "KouWei", "KW_ID", "UID", "KW_Name", "KWName",
                "KW_QuickCode", "KWCode", "KW_Code", "KWCode"));
        // lib.DandanLibActivity's sample calls (WebSite2/WebService.asmx): one product by id, and all.
        lan.put("soap:GetProduct", r -> {
            JsonObject p = s.find("products", "UID", r.p(0));
            return p == null ? null : raw(el("UID", Store.str(p, "UID")) + el("Name", Store.str(p, "Name")) + el("Price1", Store.str(p, "Price1")));
        });
        lan.put("soap:GetProducts", r -> list(s, "products", "Product", "UID", "UID", "Name", "Name", "Price1", "Price1"));
        lan.put("soap:ListTingMian", r -> list(s, "ListTingMian", "TingMianLouCen", "TMLC_ID", "UID", "TMLC_Name",
                "TMLCName", "Memo", "Memo"));
        // Set meals for base.BasedataSetting's 更新套餐数据 (ScombService), in the fields the
        // app's BasePackage* conversions give the TaoCan, TaoCanDish and TaoCanDishZuoFa entities.
        lan.put("soap:ListScomb", r -> list(s, "ListAllTaoCan", "Scomb", "Scomb_ID", "UID", "Scomb_Code", "DishCode",
                "Scomb_Name", "DishName", "Scomb_SalePrice", "SalePrice", "Scomb_VIPPrice", "MemberPrice",
                "Scomb_PriceChange", "ChangePrice", "DishType_ID", "TypeID"));
        lan.put("soap:ListScombXDish", r -> list(s, "ListPackageDish", "ScombXDish", "ScombXDish_ID", "UID", "Scomb_ID", "PackageID",
                "ScombXDish_Dish_ID", "DishID", "ScombXDish_Dish_Name", "DishName", "ScombXDish_Dish_Price", "SalePrice",
                "ScombXDish_Dish_Num", "DishNumber", "ScombXDish_Dish_TZS", "DishTZS", "ScombXDish_IfZuoFa", "ChangeZuofa",
                "ScombXDish_IfSelect", "IfSelect", "ScombXDish_Unit_Name", "UnitName", "Memo_1", "Memo"));
        lan.put("soap:ListScombXDishZuoFa", r -> list(s, "ListPackageDishZuoFa", "ScombXDishZuoFa", "ScombDishZF_ID", "UID",
                "Scomb_ID", "PackageID", "ScombXDish_ID", "DishID", "ZF_ID", "ZuoFaID", "ZF_Money", "ZF_Money"));
        // ListTingMianDishByTMLC_ID(cp_id, tmlc_id): the floor's dish prices (SettingActivity's floor-price update).
        lan.put("soap:ListTingMianDishByTMLC_ID", r -> {
            StringBuilder sb = new StringBuilder();
            for (JsonElement e : s.list("tmlcDishes")) {
                JsonObject d = e.getAsJsonObject();
                if (!Store.str(d, "TMLC_ID").equals(r.p(1))) continue;
                StringBuilder f = new StringBuilder();
                for (String k : new String[]{"TMLCDish_ID", "Dish_ID", "TMLC_ID", "TMLCDish_DishPrice", "TMLCDish_VipPrice"}) f.append(el(k, Store.str(d, k)));
                sb.append(el("TingMianLouCenDish", f.toString()));
            }
            return raw(sb.toString());
        });
        lan.put("soap:ListChuCaiFangShi", r -> list(s, "ListChuCaiFangShi", "ChuCaiFangShi", "ChuCaiFangShi_ID",
                "ChuCaiFangShi_ID", "ChuCaiFangShi_Code", "ChuCaiFangShi_Code", "ChuCaiFangShi_Name", "ChuCaiFangShi_Name",
                "ChuCaiFangShi_IfPrint", "ChuCaiFangShi_IfPrint"));
        lan.put("soap:ListTuiDanZengSong", r -> list(s, "ListTuiDanReason", "Tdzs", "TDZS_ID", "UID", "TDZS_Name", "DicName"));
        lan.put("soap:ListDishType_NoChild", r -> list(s, "ListDishType", "DishType", "DishType_ID", "UID",
                "DishType_Name", "TypeName", "DishType_Code", "TypeCode", "DishType_PrintOrder", "PrintOrder"));
        lan.put("soap:FindEntityJsonByCondition", r -> {
            JsonArray a = new JsonArray();
            if (r.p(0).equalsIgnoreCase("ERP_UNIT")) {
                for (JsonElement e : s.list("units")) {
                    JsonObject u = new JsonObject();
                    u.addProperty("JD_ID", Store.str(e.getAsJsonObject(), "UID"));
                    u.addProperty("JD_NAME", Store.str(e.getAsJsonObject(), "UnitName"));
                    a.add(u);
                }
            }
            return a.toString();
        });

        settle(s, lan);

        // ---- tables (R_DesksActivity, mdorder.SelectDesk, yudiancai, zike) ----
        // Guests-arrived marks (进客) by table, set by the host screens.
        final Map<String, String> arrived = new ConcurrentHashMap<>();
        Function<BackOffice.Req, String> ztInfo = r -> ztInfo(s, arrived).toString();
        // UpdateZTStatus(md_id, zt_id, JKStatus)
        lan.put("soap:UpdateZTStatus", r -> {
            if (s.table(r.p(1)) == null) return "修改失败!";
            arrived.put(r.p(1), r.p(2));
            return "修改成功!";
        });
        lan.put("soap:ListZTInfoJsonAll", ztInfo);
        lan.put("soap:ListZTInfoJsonAllNew", ztInfo);
        // One table as the Desk entity; an open one carries its order id in Memo_1, a reserved one its reservation in Memo_3.
        lan.put("soap:GetZhuoTaiInfo", r -> {
            JsonObject t = s.table(r.p(0));
            if (t == null) return null;
            Store.Order o = s.open.get(r.p(0));
            JsonObject yd = s.find("reservations", "ZT_ID", r.p(0));
            // A reservation: id$guest$phone$people$arrival$manager$$tables
            String memo3 = yd == null || o != null ? "" : String.join("$", Store.str(yd, "YD_Guid"), Store.str(yd, "ContactUser"),
                    Store.str(yd, "ContactPhone"), Store.str(yd, "PeopleNum"), Store.str(yd, "YD_EatTime"), Store.str(yd, "Memo_3"), "",
                    Store.str(t, "ZTName"));
            return raw(el("ZT_ID", Store.str(t, "UID")) + el("ZT_Code", Store.str(t, "ZTCode")) + el("ZT_Name", Store.str(t, "ZTName"))
                    + el("TMLC_ID", Store.str(t, "TMLCID")) + el("MaxPeopleNum", String.valueOf(o == null ? t.get("MaxPeopleNum").getAsInt() : o.people))
                    + el("ZT_OrderInfo", o == null ? "0" : "2") + el("Memo_1", o == null ? "" : o.id) + el("Memo_2", "0") + el("Memo_3", memo3));
        });
        // KaiTaiByMobile(MD_ID, TMLC_ID, zhuotai_ids, peoplenum, operatorid, zhandian): the new order's id.
        Function<BackOffice.Req, String> kaiTai = r -> {
            Store.Order o = s.openTable(r.p(2), (int) Store.parse(r.p(3), 1), r.p(4));
            return o == null ? null : o.id;
        };
        lan.put("soap:KaiTaiByMobile", kaiTai);
        lan.put("soap:KaiTaiByMobileNoAutoConsume", kaiTai);
        // Open orders (Order entity) of R_MainActivity's list.
        lan.put("soap:ListOrderZTRelationRelationQuery", r -> {
            StringBuilder sb = new StringBuilder();
            synchronized (s) {
                for (Store.Order o : s.open.values()) {
                    JsonObject t = s.table(o.tableId);
                    sb.append(el("Order", el("Order_ID", o.id) + el("Order_Code", o.code) + el("ZT_ID", o.tableId)
                            + el("ZT_Name", t == null ? "" : Store.str(t, "ZTName")) + el("ZT_Code", t == null ? "" : Store.str(t, "ZTCode"))
                            + el("TMLC_ID", t == null ? "" : Store.str(t, "TMLCID")) + el("OrderZT_ID", o.orderZtId)
                            + el("ZTPeopleNum", String.valueOf(o.people)) + el("OrderYuanShiMoney", String.valueOf(o.total()))
                            + el("OrderShiJiMoney", String.valueOf(o.total() - o.discount))));
                }
            }
            return raw(sb.toString());
        });
    }

    /** The settling part of the older screens (jiesuan.JieSuanActivity / JieSuanResult, member card on the audio-jack reader). */
    private static void settle(final Store s, Map<String, Function<BackOffice.Req, String>> lan) {
        // GetOrderInfoByZT(zhuotaiid): "key=value&…" of the table's open order.
        lan.put("soap:GetOrderInfoByZT", r -> {
            Store.Order o = s.open.get(r.p(0));
            if (o == null) return null;
            JsonObject t = s.table(o.tableId);
            return "MainOrder_ID=" + o.id + "&HBZT_NAMES=" + Store.str(t, "ZTName") + "&YuanShiMoney=" + o.total()
                    + "&DishYMmoney=0&MLmoney=0&YMmoney=" + o.youMian + "&VIPZKmoney=0&BZmoney=" + (o.total() - o.discount);
        });
        // GetOrderInfoByID(orderid): the order as N_OrderInfo.
        lan.put("soap:GetOrderInfoByID", r -> {
            Store.Order o = s.order(r.p(0));
            if (o == null) return null;
            return raw(el("Order_ID", o.id) + el("Order_Code", o.code) + el("OrderZT_ID", o.orderZtId)
                    + el("OrderYuanShiMoney", String.valueOf(o.total())) + el("OrderShiJiMoney", String.valueOf(o.total() - o.discount))
                    + el("OrderYouMianMoney", String.valueOf(o.youMian)) + el("OrderZheKouMoney", "0") + el("OrderMoLingMoney", "0")
                    + el("OrderDishYouMianMoney", "0") + el("OrderStatus", o.settled ? "2" : "1") + el("Operator_ID", o.operatorId)
                    + el("MD_ID", Store.str(s.obj("store"), "MD_ID")));
        });
        // UpdateEntityAction("ReadCardInfo", card number): the member card (JSON), none for an unknown card.
        lan.put("soap:UpdateEntityAction", r -> {
            JsonObject m = "ReadCardInfo".equals(r.p(0)) ? s.find("members", "CardNo", r.p(1).trim()) : null;
            if (m == null) return null;
            JsonObject c = new JsonObject();
            c.addProperty("HY_Guid", "HY" + Store.str(m, "CardNo"));
            c.addProperty("HY_Name", Store.str(m, "MemberName"));
            c.addProperty("HYZ_Guid", "HYZ" + Store.str(m, "CardNo"));
            c.addProperty("Card_No", Store.str(m, "CardNo"));
            c.addProperty("Card_Guid", "C" + Store.str(m, "CardNo"));
            c.addProperty("Card_Type_Guid", "CT" + Store.str(m, "Level"));
            return c.toString();
        });
        // XiaoFeiCloud(local_zd, timeout, has_result): a card charge (or its reversal) of XF_Money; the card is
        // the one named in the settlement text (…,Card_No,…).
        final Map<String, Object[]> charges = new ConcurrentHashMap<>();
        lan.put("soap:XiaoFeiCloud", r -> {
            String zd = r.p(0);
            double money = Store.parse(field(zd, "XF_Money"), 0);
            JsonObject result = new JsonObject();
            synchronized (s) {
                if (Boolean.parseBoolean(field(zd, "IS_ChongZheng"))) {
                    Object[] done = charges.remove(field(zd, "CZ_SN"));
                    if (done != null) balance((JsonObject) done[0], (Double) done[1]);
                    result.addProperty("result", "success");
                    return result.toString();
                }
                JsonObject m = null;
                for (JsonElement e : s.seed.getAsJsonArray("members")) {
                    if (field(zd, "param").contains("," + Store.str(e.getAsJsonObject(), "CardNo") + ",")) m = e.getAsJsonObject();
                }
                if (m == null) {
                    result.addProperty("result", "会员卡不存在");
                } else if (m.get("Balance").getAsDouble() + 0.005 < money) {
                    result.addProperty("result", "余额不足");
                } else {
                    balance(m, -money);
                    charges.put(field(zd, "SN"), new Object[]{m, money});
                    result.addProperty("result", "success");
                }
            }
            return result.toString();
        });
        // AddOperatorBanCi(model): the shift as stored (OperatorBanCi).
        lan.put("soap:AddOperatorBanCi", r -> raw(el("OperatorBanCi_ID", s.nextId("BC")) + el("Operator_ID", field(r.p(0), "Operator_ID"))
                + el("MD_ID", field(r.p(0), "MD_ID")) + el("BanCiHao", field(r.p(0), "BanCiHao"))));
        // AddOrderJieSuan(model): one payment line on the order.
        lan.put("soap:AddOrderJieSuan", r -> {
            Store.Order o = s.order(field(r.p(0), "Order_ID"));
            if (o == null) return "false";
            JsonObject pay = new JsonObject();
            pay.addProperty("UID", field(r.p(0), "JSOrder_ID"));
            pay.addProperty("CWKMName", field(r.p(0), "CWKM_Name"));
            pay.addProperty("PayMoney", Store.parse(field(r.p(0), "ShiShouMoney"), 0));
            synchronized (s) {
                o.pays.add(pay);
            }
            return "true";
        });
        // JieSuan(zhandian, cpid, mdid, orderid, …): settles a paid order; a void method (no result).
        lan.put("soap:JieSuan", r -> {
            Store.Order o = s.order(r.p(3));
            if (o != null && !o.settled && o.paid() + 0.005 >= o.total() - o.discount) s.close(o, true);
            return null;
        });
    }

    private static void balance(JsonObject member, double change) {
        member.addProperty("Balance", member.get("Balance").getAsDouble() + change);
    }

    /** The text of a child element of an object parameter's XML. */
    private static String field(String xml, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<" + name + "(?:\\s[^>]*)?>(.*?)</" + name + ">", java.util.regex.Pattern.DOTALL).matcher(xml);
        return m.find() ? BackOffice.text(m.group(1)) : "";
    }

    /** The tables as ListZTInfoJsonAll rows (view_ztinfo: ZT_ID, ZT_Name, TMLC_ID, ZT_OrderInfo …) with their live state. */
    static JsonArray ztInfo(Store s, Map<String, String> arrived) {
        JsonArray a = new JsonArray();
        synchronized (s) {
            for (JsonElement e : s.list("tables")) {
                JsonObject t = e.getAsJsonObject();
                Store.Order o = s.open.get(Store.str(t, "UID"));
                JsonObject yd = s.find("reservations", "ZT_ID", Store.str(t, "UID"));
                JsonObject z = new JsonObject();
                z.addProperty("ZT_ID", Store.str(t, "UID"));
                z.addProperty("ZT_Name", Store.str(t, "ZTName"));
                z.addProperty("ZT_ShortName", Store.str(t, "ZTName"));
                z.addProperty("ZT_Code", Store.str(t, "ZTCode"));
                z.addProperty("ZT_ButtonCode", Store.str(t, "ZTCode"));
                z.addProperty("ZT_No", Store.str(t, "DisplayID"));
                z.addProperty("TMLC_ID", Store.str(t, "TMLCID"));
                z.addProperty("TMLC_Name", Store.str(t, "TMLCName"));
                z.addProperty("MaxPeopleNum", t.get("MaxPeopleNum").getAsInt());
                z.addProperty("ZT_OrderInfo", o == null ? 0 : 2);
                z.addProperty("PeopleNum", o == null ? "0" : String.valueOf(o.people));
                z.addProperty("RenShu", o == null ? "0" : String.valueOf(o.people));
                z.addProperty("Order_Time", o == null ? "" : o.openTime);
                z.addProperty("Order_ID", o == null ? "" : o.id);
                z.addProperty("YD_Guid", yd == null ? "" : Store.str(yd, "YD_Guid"));
                z.addProperty("YD_EatTime", yd == null ? "" : Store.str(yd, "YD_EatTime"));
                z.addProperty("YDStatus", yd == null ? "" : Store.str(yd, "YDStatus"));
                z.addProperty("ZT_JKStatus", arrived.getOrDefault(Store.str(t, "UID"), "0"));
                z.addProperty("ContactUser", yd == null ? "" : Store.str(yd, "ContactUser"));
                z.addProperty("ContactPhone", yd == null ? "" : Store.str(yd, "ContactPhone"));
                z.addProperty("LianXiRen", "");
                z.addProperty("LianXiDianHua", "");
                z.addProperty("HY_Guid", "");
                z.addProperty("HY_Flavor", "");
                z.addProperty("HY_LikeDishType", "");
                z.addProperty("HY_MustGoods", "");
                z.addProperty("HY_NotLikeGoods", "");
                z.addProperty("Memo_1", "");
                z.addProperty("Memo_3", yd == null ? "" : Store.str(yd, "Memo_3"));
                a.add(z);
            }
        }
        return a;
    }

    /** Rows of a seed array as old entities: pairs of (entity field, seed field). */
    private static String list(Store s, String seedName, String tag, String... pairs) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : s.list(seedName)) {
            JsonObject row = e.getAsJsonObject();
            StringBuilder f = new StringBuilder();
            for (int i = 0; i + 1 < pairs.length; i += 2) f.append(el(pairs[i], Store.str(row, pairs[i + 1])));
            sb.append(el(tag, f.toString()));
        }
        return raw(sb.toString());
    }

    static String el(String name, String content) {
        return "<" + name + ">" + content + "</" + name + ">";
    }

    static String raw(String xml) {
        return BackOffice.RAW + xml;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
