package backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Back-office stand-in: handlers for the jobs of one group (see README, "Stand-ins"): members (issue
 * a card, top it up), WeChat orders and push, the AI helpers.
 */
final class Members {
    private Members() {
    }

    /** Card levels offered when issuing a card (GetCardLevelForNew). */
    private static final String LEVELS = "[{\"UID\":\"L1\",\"CardLevel\":\"1\",\"ShowName\":\"银卡\",\"CardPrice\":0,\"IsCardRecharge\":true},"
            + "{\"UID\":\"L2\",\"CardLevel\":\"2\",\"ShowName\":\"金卡\",\"CardPrice\":20,\"IsCardRecharge\":true}]";

    static void register(BackOffice bo, Map<String, Function<BackOffice.Req, String>> lan,
            Map<String, Function<BackOffice.Req, String>> cloud) {
        final Store s = bo.store;
        // Top-ups paid by WeChat/Alipay wait here (history UID -> record) until the paid resubmission.
        final Map<String, JsonObject> pending = new LinkedHashMap<>();

        // ---- member cards (memberweb) ----
        cloud.put("cwkmget", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : s.list("getJieSuans")) {
                JsonObject w = e.getAsJsonObject();
                if (w.get("IfChuZhi").getAsInt() == 1) continue; // a card is not topped up with a card
                JsonObject p = new JsonObject();
                p.addProperty("UID", Store.str(w, "UID"));
                p.addProperty("CWKMName", Store.str(w, "CWKMName"));
                p.addProperty("CWKMCode", Store.str(w, "CWKMCode"));
                p.addProperty("CWKMTypeID", Store.str(w, "CWKMTypeID"));
                p.addProperty("IsEnable", true);
                p.addProperty("IfQianTai", true);
                a.add(p);
            }
            return Cloud.result(0, "", a);
        });
        cloud.put("getcardlevelfornew", r -> Cloud.result(0, "", new JsonParser().parse(LEVELS)));
        // Gift rule: 10 for every full 100 topped up (twice that from level 2), one point a yuan.
        cloud.put("getpresentmoney", r -> {
            double price = Store.parse(r.q("price"), -1);
            if (price < 0) return Cloud.result(1, "充值金额错误", "");
            JsonObject d = new JsonObject();
            d.addProperty("Money", Math.floor(price / 100) * 10 * Math.max(1, Math.min(2, (int) Store.parse(r.q("level"), 1))));
            d.addProperty("Score", (int) price);
            return Cloud.result(0, "", d);
        });
        lan.put("GetCurrentBanCiID", r -> "BC1");
        lan.put("PrintDanJu", r -> "true");
        // Card lookup by number or phone: the CardItem / CardInfo.DataBean rows.
        Function<BackOffice.Req, String> cardInfo = r -> {
            String no = r.q("cardNo").isEmpty() ? r.q("querystring") : r.q("cardNo");
            JsonArray a = new JsonArray();
            synchronized (s) {
                for (JsonElement e : s.seed.getAsJsonArray("members")) {
                    JsonObject m = e.getAsJsonObject();
                    if (Store.str(m, "CardNo").equals(no) || Store.str(m, "Telephone").equals(no)) a.add(cardRow(m));
                }
            }
            return a.size() == 0 ? Cloud.result(1, "会员卡不存在", "") : Cloud.result(0, "", a);
        };
        cloud.put("cardinfoget", cardInfo);
        cloud.put("getmembercardinterface", cardInfo);
        cloud.put("checkiswxcardwxpay", r -> member(s, r.q("cardNo")) == null ? Cloud.result(1, "会员卡不存在", "") : Cloud.result(0, "", "1"));
        // Issue a card (body: CardNoModel, cardNo/cardLevel/mobilePhone/isBind). Paid by cash and the like it is credited at once; by
        // WeChat/Alipay the top-up waits for NewCardRecharge with IsTpay.
        cloud.put("updatemembercard_general", r -> {
            JsonObject c;
            try {
                c = new JsonParser().parse(r.body).getAsJsonObject();
            } catch (RuntimeException e) {
                return Cloud.result(1, "参数错误", "");
            }
            String no = Store.str(c, "cardNo");
            if (no.isEmpty() || r.q("BanciID").isEmpty()) return Cloud.result(1, "参数错误", "");
            synchronized (s) {
                if (member(s, no) != null) return Cloud.result(1, "卡号已存在", "");
                String phone = Store.str(c, "mobilePhone");
                if (!phone.isEmpty() && !"1".equals(Store.str(c, "isBind"))) {
                    for (JsonElement e : s.seed.getAsJsonArray("members")) {
                        if (Store.str(e.getAsJsonObject(), "Telephone").equals(phone)) return Cloud.result(1, "已存在手机号一致的会员", "");
                    }
                }
                int level = (int) Store.parse(Store.str(c, "cardLevel"), 1);
                JsonObject m = new JsonObject();
                m.addProperty("CardNo", no);
                m.addProperty("MemberName", r.q("memberName"));
                m.addProperty("Telephone", phone);
                m.addProperty("Password", "");
                m.addProperty("Balance", 0);
                m.addProperty("JiFen", 0);
                m.addProperty("LevelName", level == 2 ? "金卡" : "银卡");
                m.addProperty("Level", level);
                s.seed.getAsJsonArray("members").add(m);
                if (Store.parse(r.q("payMoney"), 0) <= 0) return Cloud.result(0, "", "1");
                JsonObject rec = recharge(s, m, r, pending);
                JsonArray a = new JsonArray();
                a.add(rec);
                return Cloud.result(0, "", a);
            }
        });
        // KDS ExecuteSql: the mark-served lookup by 划单号 (HuaCaiNum) lists the unserved dishes
        // carrying it; any other statement is accepted and changes nothing.
        cloud.put("executesql", r -> {
            java.util.regex.Matcher mt = java.util.regex.Pattern.compile("HuaCaiNum\\s*=\\s*'((?:[^']|'')*)'").matcher(r.body);
            if (!mt.find()) return Cloud.result(0, "", "0");
            String no = mt.group(1).replace("''", "'");
            JsonArray a = new JsonArray();
            synchronized (s) {
                for (Store.Order o : s.open.values()) {
                    for (JsonObject d : o.dishes) {
                        if (!Store.str(d, "HuaCaiNum").equals(no) || "1".equals(Store.str(d, "IsHuaCai"))) continue;
                        JsonObject h = new JsonObject();
                        h.addProperty("UID", Store.str(d, "UID"));
                        h.addProperty("Orderztdishid", Store.str(d, "UID"));
                        h.addProperty("DishName", Store.str(d, "DishName"));
                        h.addProperty("OrderZhuoTaiID", o.orderZtId);
                        h.addProperty("OrderID", o.id);
                        h.addProperty("DishNum", d.get("DishNum").getAsDouble());
                        h.addProperty("IsPackage", "0");
                        a.add(h);
                    }
                }
            }
            return Cloud.result(0, "", a.toString());
        });
        // ---- WeChat orders waiting at the front desk (seed "weixinOrders", Status 0 = waiting) ----
        // ListHandlingWeiXinOrder: the WeiXinOrder rows, each with its dishes as the front desk
        // sends them: an OrderDetail XML piece (<OrderZhuoTaiDish><![CDATA[[…]]]></OrderZhuoTaiDish>)
        // right before AddTime, which the app cuts out before reading the rows.
        lan.put("ListHandlingWeiXinOrder", r -> {
            StringBuilder sb = new StringBuilder("[");
            synchronized (s) {
                for (JsonElement e : s.seed.getAsJsonArray("weixinOrders")) {
                    JsonObject w = e.getAsJsonObject();
                    if (w.get("Status").getAsInt() != 0) continue;
                    JsonObject t = s.table(Store.str(w, "ZhuoTaiID"));
                    JsonArray dishes = new JsonArray();
                    double money = 0;
                    for (JsonElement it : w.getAsJsonArray("items")) {
                        JsonObject d = s.dish(Store.str(it.getAsJsonObject(), "dishID"));
                        double num = it.getAsJsonObject().get("num").getAsDouble();
                        JsonObject row = new JsonObject();
                        row.addProperty("UID", Store.str(w, "UID") + "-" + Store.str(d, "UID"));
                        row.addProperty("OrderID", Store.str(w, "UID"));
                        row.addProperty("DishID", Store.str(d, "UID"));
                        row.addProperty("DishName", Store.str(d, "DishName"));
                        row.addProperty("UnitName", Store.str(d, "UnitName"));
                        row.addProperty("DishNum", num);
                        row.addProperty("DishPrice", d.get("SalePrice").getAsDouble());
                        row.addProperty("DishTotalMoney", num * d.get("SalePrice").getAsDouble());
                        money += num * d.get("SalePrice").getAsDouble();
                        dishes.add(row);
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("UID", Store.str(w, "UID"));
                    o.addProperty("StoreID", s.obj("store").get("StoreID").getAsLong());
                    o.addProperty("OrderID", Store.str(w, "UID"));
                    o.addProperty("OrderCode", Store.str(w, "OrderCode"));
                    o.addProperty("TotalPeopleNum", w.get("TotalPeopleNum").getAsInt());
                    o.addProperty("Status", 0);
                    o.addProperty("ZhuoTaiID", Store.str(w, "ZhuoTaiID"));
                    o.addProperty("ZhuoTaiName", t == null ? "" : Store.str(t, "ZTName"));
                    o.addProperty("OrderMoney", money);
                    o.addProperty("MemberID", Store.str(w, "MemberID"));
                    o.addProperty("MemberName", Store.str(w, "MemberName"));
                    String head = o.toString();
                    if (sb.length() > 1) sb.append(',');
                    sb.append(head, 0, head.length() - 1)
                            .append(",\"OrderDetail\":\"<OrderZhuoTaiDish><![CDATA[").append(dishes).append("]]></OrderZhuoTaiDish>\"")
                            .append(",\"AddTime\":\"").append(Store.str(w, "AddTime")).append("\"}");
                }
            }
            return sb.append(']').toString();
        });
        // order UID, operator: the front desk places the waiting order's dishes on its table.
        lan.put("ConfirmWeiXinOrder", r -> {
            synchronized (s) {
                JsonObject w = weiXinOrder(s, r.p(0));
                if (w == null || w.get("Status").getAsInt() != 0) return "False";
                String table = Store.str(w, "ZhuoTaiID");
                Store.Order o = s.open.get(table);
                if (o == null) o = s.openTable(table, w.get("TotalPeopleNum").getAsInt(), r.p(1));
                if (o == null) return "False";
                for (JsonElement it : w.getAsJsonArray("items")) s.addDish(o, it.getAsJsonObject(), r.p(1));
                w.addProperty("Status", 1);
                return "True";
            }
        });
        // order UID, the new table's id and name (as WeiXinOrderZhuanTaiActivity sends them), operator.
        lan.put("ChangeTableForConfirmWXOrder", r -> {
            synchronized (s) {
                JsonObject w = weiXinOrder(s, r.p(0));
                if (w == null || w.get("Status").getAsInt() != 0 || s.table(r.p(1)) == null) return "False";
                w.addProperty("ZhuoTaiID", r.p(1));
                return "True";
            }
        });
        // The tables bound to a user (UserBindZhuoTai rows); empty when none.
        lan.put("ListRelatedZhuoTai", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : s.list("userBindZhuoTai")) {
                if (Store.str(e.getAsJsonObject(), "UserUID").equals(r.p(0))) a.add(e);
            }
            return a.size() == 0 ? "" : a.toString();
        });
        // The KDS push (Kds_Service): greets with STATUS_SUCC; tests push new-order notices.
        Push.of(bo).endpoint(lan, "KDSConnection", "STATUS_SUCC", data -> null);
        // The net-order relay (NetOrderSignalRServer): each "Flow:{tradeCode, content:{methodName,
        // sendParams}}" is answered as the front desk would, by the LAN method of that name.
        Push.of(bo).endpoint(lan, "HubConnection", "STATUS_CONN_SUCC", data -> relay(bo, lan, data));
        // ---- voice-ordering agent (CommonUtils.AGENT_URL = <stand-in>/agent/) ----
        lan.put("/agent/token", r -> agent(new com.google.gson.JsonPrimitive("token-" + s.nextId("A"))));
        // A recording says the words of its RIFF LIST/INFO "ICMT" chunk; one without words is heard as "".
        lan.put("/agent/audio-to-text", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("text", said(r.raw));
            return agent(new com.google.gson.JsonPrimitive(d.toString()));
        });
        lan.put("/agent/chat", r -> {
            JsonObject b;
            try {
                b = new JsonParser().parse(r.body).getAsJsonObject();
            } catch (RuntimeException e) {
                return "{\"statusCode\":400,\"data\":\"bad request\"}";
            }
            if (Store.str(b, "query").isEmpty()) return NO_QUERY;
            JsonObject d = new JsonObject();
            d.addProperty("answer", dishes(s, Store.str(b, "query")).toString());
            d.addProperty("conversation_id", b.has("conversationId") ? Store.str(b, "conversationId") : s.nextId("CV"));
            return agent(new com.google.gson.JsonPrimitive(d.toString()));
        });
        lan.put("/agent/audio-order", r -> {
            String heard = said(r.raw);
            if (heard.isEmpty()) return NO_QUERY;
            JsonObject inner = new JsonObject();
            inner.addProperty("query", heard);
            inner.addProperty("dish_list", dishes(s, heard).toString());
            JsonObject d = new JsonObject();
            d.addProperty("data", inner.toString());
            return agent(new com.google.gson.JsonPrimitive(d.toString()));
        });
        // ---- skewer counting (CommonUtils.LIUYANG_PREDICT_URL = <stand-in>/skewers/predict) ----
        // The uploaded picture's separate dark sticks (connected dark regions), each detected at
        // its centre; the correction upload is taken and dropped.
        lan.put("/skewers/predict", r -> {
            java.awt.image.BufferedImage img = picture(r.raw);
            if (img == null) return "{\"code\":400,\"msg\":\"no picture\"}";
            JsonObject size = new JsonObject();
            size.addProperty("width", img.getWidth());
            size.addProperty("height", img.getHeight());
            JsonArray det = new JsonArray();
            for (double[] centre : darkRegions(img)) {
                JsonObject c = new JsonObject();
                c.addProperty("x", centre[0]);
                c.addProperty("y", centre[1]);
                JsonObject d = new JsonObject();
                d.add("center", c);
                d.addProperty("confidence", 0.9);
                det.add(d);
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", det.size());
            data.add("imageSize", size);
            data.add("detections", det);
            JsonObject o = new JsonObject();
            o.addProperty("code", 200);
            o.add("data", data);
            return o.toString();
        });
        lan.put("/skewers/collection", r -> "{\"code\":200}");
        // Top up; the reply's Data is one status character and the history record.
        cloud.put("newcardrecharge", r -> {
            synchronized (s) {
                JsonObject m = member(s, r.q("cardNo"));
                if (m == null) return Cloud.result(1, "会员卡不存在", "");
                if (r.q("BanciID").isEmpty()) return Cloud.result(1, "未获取当前班次", "");
                if ("true".equals(r.q("IsTpay"))) {
                    JsonObject rec = pending.remove(r.q("CardHistoryUID"));
                    if (rec == null) return Cloud.result(1, "充值记录不存在", "");
                    credit(m, rec);
                    return Cloud.result(0, "", "1" + rec);
                }
                if (Store.parse(r.q("payMoney"), 0) <= 0) return Cloud.result(1, "充值金额需要大于0", "");
                return Cloud.result(0, "", "1" + recharge(s, m, r, pending));
            }
        });
    }

    static JsonObject weiXinOrder(Store s, String uid) {
        for (JsonElement e : s.seed.getAsJsonArray("weixinOrders")) {
            if (Store.str(e.getAsJsonObject(), "UID").equals(uid)) return e.getAsJsonObject();
        }
        return null;
    }

    /** One relayed call: the front desk runs the named LAN method and its reply goes back as Flow. */
    static String relay(BackOffice bo, Map<String, Function<BackOffice.Req, String>> lan, String data) {
        if (!data.startsWith("Flow:")) return null;
        JsonObject flow = new JsonParser().parse(data.substring(5)).getAsJsonObject();
        JsonObject content = new JsonParser().parse(Store.str(flow, "content")).getAsJsonObject();
        String method = Store.str(content, "methodName");
        Function<BackOffice.Req, String> h = lan.get(method);
        if (h == null) return null; // heartbeat and the like: nothing to answer
        BackOffice.Req r = new BackOffice.Req();
        r.path = "/relay";
        r.method = method;
        if (content.has("sendParams")) {
            for (JsonElement p : content.getAsJsonArray("sendParams")) r.params.add(p.isJsonNull() ? "" : p.getAsString());
        }
        bo.calls.add("/relay " + method);
        JsonObject back = new JsonObject();
        back.addProperty("content", h.apply(r));
        back.addProperty("tradeCode", Store.str(flow, "tradeCode"));
        back.addProperty("storeID", flow.has("storeID") ? flow.get("storeID").getAsInt() : 0);
        back.addProperty("type", Store.str(flow, "type"));
        return "Flow:" + back;
    }

    static String agent(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", 200);
        o.add("data", data);
        return o.toString();
    }

    /** The agent's answer to an empty query (the app reads "字符串长度不能少于1位" as "nothing heard"). */
    private static final String NO_QUERY = "{\"statusCode\":400,\"data\":\"query 字符串长度不能少于1位\"}";

    /** The words of a recording: its RIFF LIST/INFO "ICMT" chunk (size, then UTF-8 text), or "". */
    static String said(byte[] raw) {
        String s = new String(raw, java.nio.charset.StandardCharsets.ISO_8859_1); // one char per byte
        int info = s.indexOf("INFO");
        int at = info < 0 ? -1 : s.indexOf("ICMT", info);
        if (at < 0 || at + 8 > raw.length) return "";
        int n = java.nio.ByteBuffer.wrap(raw, at + 4, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt();
        return new String(raw, at + 8, Math.max(0, Math.min(n, raw.length - at - 8)),
                java.nio.charset.StandardCharsets.UTF_8).replace("\0", "").trim();
    }

    /** The picture of a multipart upload's "file" part, or null. */
    static java.awt.image.BufferedImage picture(byte[] raw) {
        String s = new String(raw, java.nio.charset.StandardCharsets.ISO_8859_1);
        int part = s.indexOf("name=\"file\"");
        int at = part < 0 ? -1 : s.indexOf("\r\n\r\n", part);
        try {
            return at < 0 ? null : javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(raw, at + 4, raw.length - at - 4));
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** The centres {x, y} of a picture's separate dark regions (4-connected pixels darker than mid-grey). */
    static java.util.List<double[]> darkRegions(java.awt.image.BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        boolean[] seen = new boolean[w * h];
        java.util.List<double[]> centres = new java.util.ArrayList<>();
        for (int start = 0; start < w * h; start++) {
            if (seen[start] || !dark(img, start % w, start / w)) continue;
            java.util.ArrayDeque<Integer> todo = new java.util.ArrayDeque<>();
            todo.push(start);
            seen[start] = true;
            double sx = 0, sy = 0, n = 0;
            while (!todo.isEmpty()) {
                int p = todo.pop(), x = p % w, y = p / w;
                sx += x;
                sy += y;
                n++;
                for (int q : new int[] {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, p - w, p + w}) {
                    if (q >= 0 && q < w * h && !seen[q] && dark(img, q % w, q / w)) {
                        seen[q] = true;
                        todo.push(q);
                    }
                }
            }
            centres.add(new double[] {sx / n, sy / n});
        }
        return centres;
    }

    private static boolean dark(java.awt.image.BufferedImage img, int x, int y) {
        int rgb = img.getRGB(x, y);
        return (rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255) < 3 * 128;
    }

    private static final String DIGITS = "零一两三四五六七八九";

    /** The dishes named in a spoken order, each with the count said before it (一/两/2 …; 1 if none). */
    static JsonArray dishes(Store s, String query) {
        JsonArray a = new JsonArray();
        for (JsonElement e : s.list("ListAllDishNew")) {
            JsonObject d = e.getAsJsonObject();
            String name = Store.str(d, "DishName");
            int at = query.indexOf(name);
            if (at < 0 || name.isEmpty()) continue;
            String before = query.substring(0, at).replaceAll("[份杯个盘碗只]$", "");
            double num = 1;
            if (!before.isEmpty()) {
                char c = before.charAt(before.length() - 1);
                if (Character.isDigit(c)) num = c - '0';
                else if (c == '二') num = 2;
                else if (DIGITS.indexOf(c) > 0) num = DIGITS.indexOf(c);
            }
            JsonObject o = new JsonObject();
            o.addProperty("dishUID", Store.str(d, "UID"));
            o.addProperty("num", num);
            a.add(o);
        }
        return a;
    }

    /** The live member row of a card number, or null. */
    static JsonObject member(Store s, String cardNo) {
        synchronized (s) {
            for (JsonElement e : s.seed.getAsJsonArray("members")) {
                if (Store.str(e.getAsJsonObject(), "CardNo").equals(cardNo)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject cardRow(JsonObject m) {
        JsonObject c = new JsonObject();
        c.addProperty("mcardno", Store.str(m, "CardNo"));
        c.addProperty("mcardid", Store.str(m, "CardNo"));
        c.addProperty("mcardmemberid", Store.str(m, "CardNo"));
        c.addProperty("mcardmemtruename", Store.str(m, "MemberName"));
        c.addProperty("mcardphone", Store.str(m, "Telephone"));
        c.addProperty("cardShowName", Store.str(m, "LevelName"));
        c.addProperty("mcardlevel", m.get("Level").getAsInt());
        c.addProperty("mcardifchongzhi", true);
        c.addProperty("mcardifenable", true);
        c.addProperty("mcardifjifen", true);
        c.addProperty("mcardmoney", m.get("Balance").getAsDouble());
        c.addProperty("mcardjifen", m.get("JiFen").getAsDouble());
        return c;
    }

    /** A top-up history record (UpCardResultModel); credited now unless paid by WeChat/Alipay. */
    private static JsonObject recharge(Store s, JsonObject m, BackOffice.Req r, Map<String, JsonObject> pending) {
        double pay = Store.parse(r.q("payMoney"), 0);
        double zs = Store.parse(r.q("zsMoney"), 0);
        double old = m.get("Balance").getAsDouble();
        JsonObject rec = new JsonObject();
        rec.addProperty("UID", s.nextId("CH"));
        rec.addProperty("CardNo", Store.str(m, "CardNo"));
        rec.addProperty("MemeberName", Store.str(m, "MemberName"));
        rec.addProperty("CWKMGuid", r.q("payType"));
        rec.addProperty("CWKMName", r.q("payTypeName"));
        rec.addProperty("BanciID", r.q("BanciID"));
        rec.addProperty("ChongZhiMoney", pay);
        rec.addProperty("ZengSongMoney", zs);
        rec.addProperty("FaPiaoMoney", 0);
        rec.addProperty("HisMoney", pay + zs);
        rec.addProperty("OldMoney", old);
        rec.addProperty("NewMoney", old + pay + zs);
        rec.addProperty("ChongZhiNewMoney", old + pay);
        rec.addProperty("ZengSongNewMoney", zs);
        rec.addProperty("BeforeJiFen", m.get("JiFen").getAsInt());
        rec.addProperty("AfterJiFen", m.get("JiFen").getAsInt() + (int) Store.parse(r.q("jiFen"), 0));
        String code = r.q("CWKMCode");
        if ("1006".equals(code) || "1007".equals(code)) {
            rec.addProperty("ThirdPayStatue", "1");
            pending.put(Store.str(rec, "UID"), rec);
        } else {
            credit(m, rec);
        }
        return rec;
    }

    private static void credit(JsonObject m, JsonObject rec) {
        m.addProperty("Balance", Math.round((m.get("Balance").getAsDouble() + rec.get("HisMoney").getAsDouble()) * 100) / 100.0);
        m.addProperty("JiFen", rec.get("AfterJiFen").getAsInt());
        rec.addProperty("ThirdPayStatue", "4");
    }
}
