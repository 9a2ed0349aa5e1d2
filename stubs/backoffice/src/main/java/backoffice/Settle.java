package backoffice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Function;

/**
 * Back-office stand-in: handlers for the settling jobs (discount templates, youmian limits, weight
 * change on the bill, the invoice amount of a payment, the bill re-read after a payment is reversed), the pay centre (TPay, PayQuery)
 * and member-card pay (CardPay). Payment lines, their reversal
 * and finishOrder are in Lan.
 */
final class Settle {
    private Settle() {
    }

    static void register(BackOffice bo, Map<String, Function<BackOffice.Req, String>> lan,
            Map<String, Function<BackOffice.Req, String>> cloud) {
        final Store s = bo.store;
        // ApplyZheKou(orderID, templateID): the template's Parameters is the percentage charged.
        lan.put("ApplyZheKou", r -> {
            Store.Order o = s.order(r.p(0));
            JsonObject t = s.find("ListZheKouTemplates", "UID", r.p(1));
            if (o == null || o.settled || t == null) return "False";
            synchronized (s) {
                double rate = t.get("Parameters").getAsDouble();
                o.discount = Math.round(o.total() * (100 - rate)) / 100.0;
                o.zheKouName = Store.str(t, "TempName");
            }
            return "True";
        });
        lan.put("CancelZheKou", r -> {
            Store.Order o = s.order(r.p(0));
            if (o == null || o.settled) return Cloud.result(1, "订单不存在或已结算", "");
            synchronized (s) {
                o.discount = 0;
                o.zheKouName = "";
            }
            return Cloud.result(0, "", "");
        });
        // The operator's youmian limit: a fixed amount and a percentage of the bill.
        lan.put("getUserYouMian", r -> {
            JsonObject op = s.operator(r.p(0));
            JsonObject y = new JsonObject();
            y.addProperty("YouMian", op != null && op.has("YouMian") ? op.get("YouMian").getAsInt() : 0);
            y.addProperty("YouMianBiLi", op != null && op.has("YouMianBiLi") ? op.get("YouMianBiLi").getAsInt() : 0);
            y.addProperty("IsManager", op != null && op.get("IsManager").getAsBoolean() ? 1 : 0);
            return "[" + y + "]";
        });
        // No shift is left open on the front desk.
        lan.put("getBanCiIfJieBan", r -> "False");
        // The bill as the settle screen re-reads it after a payment line is reversed.
        lan.put("getRelatedOrderInfo", lan.get("getRelatedOrderInfoForZhuoTai"));
        // UpdateDishNumAndPrice(dishUID, num, tiaoZhiShu, price, waiter): a weighed dish's real weight.
        lan.put("UpdateDishNumAndPrice", r -> {
            synchronized (s) {
                for (Store.Order o : s.open.values()) {
                    for (JsonObject d : o.dishes) {
                        if (!Store.str(d, "UID").equals(r.p(0))) continue;
                        d.addProperty("DishNum", Store.parse(r.p(1), d.get("DishNum").getAsDouble()));
                        d.addProperty("DishTZS", Store.parse(r.p(2), 0));
                        d.addProperty("DishTotalMoney", Store.parse(r.p(3), d.get("DishTotalMoney").getAsDouble()));
                        d.addProperty("DishNumOK", true);
                        return "true";
                    }
                }
            }
            return "false";
        });
        // DepositRefund(depositNo): the kiosk refunds a deposit once; the reply is a YjModel.
        lan.put("DepositRefund", r -> {
            JsonObject y = new JsonObject();
            synchronized (s) {
                JsonObject d = null;
                for (JsonElement e : s.seed.getAsJsonArray("deposits")) {
                    if (Store.str(e.getAsJsonObject(), "DepositNo").equals(r.p(0))) d = e.getAsJsonObject();
                }
                boolean ok = d != null && !d.get("Refunded").getAsBoolean();
                if (ok) d.addProperty("Refunded", true);
                y.addProperty("result", ok);
                y.addProperty("errorInfo", ok ? "" : d == null ? "押金单不存在" : "押金已退");
                y.addProperty("value", ok ? d.get("Money").getAsString() : "");
            }
            return y.toString();
        });
        // The pay centre's address (BaseApplication.PayURL; its SignalR hub is PayURL + "/PayCenter").
        lan.put("getPayUrl", r -> "http://127.0.0.1:" + bo.port());
        // TPay: a scanned payment code is handed to the pay centre; the customer has not paid yet.
        cloud.put("tpay", r -> {
            if (r.q("orderid").isEmpty() || r.q("bar").isEmpty()) return payReply(null, false, "参数错误");
            JsonObject p = new JsonObject();
            for (String k : new String[]{"storeid", "ztid", "paytype", "totalmoney", "orderid", "ordercode", "bar", "cwkmid", "paysource"}) {
                p.addProperty(k, r.q(k));
            }
            p.addProperty("OutTradeNo", s.nextId("TN"));
            p.addProperty("Paid", false);
            synchronized (s) {
                s.payCentre.put(r.q("orderid"), p);
            }
            return payReply(p, true, "");
        });
        // PayQuery: the order's payment as the pay centre knows it, a JSON text in quotes.
        cloud.put("payquery", r -> {
            JsonObject p;
            synchronized (s) {
                p = s.payCentre.get(r.q("orderid"));
            }
            return "\"" + payReply(p, p != null, p == null ? "未找到支付记录" : "") + "\"";
        });
        // CardPay: card number, amount, order code and password come RSA-encrypted with the app's
        // key (textbook RSA, so equal texts give equal ciphers): the card, order code and password are
        // matched against the encryption of the values they can be; the amount is decrypted (dec).
        cloud.put("cardpay", r -> {
            JsonObject card = null;
            double pay;
            synchronized (s) {
                for (JsonElement e : s.seed.getAsJsonArray("members")) {
                    if (enc(Store.str(e.getAsJsonObject(), "CardNo")).equals(r.q("cardNo"))) card = e.getAsJsonObject();
                }
                if (card == null) return Cloud.result(1, "会员卡不存在", "");
                if (!enc(Store.str(card, "Password")).equals(r.q("password"))) return Cloud.result(1, "密码错误", "");
                Store.Order order = null;
                for (Store.Order o : s.orders.values()) {
                    if (o.code != null && enc(o.code).equals(r.q("orderId"))) order = o;
                }
                if (order == null) return Cloud.result(1, "订单不存在", "");
                double bal = card.get("Balance").getAsDouble();
                pay = Store.parse(dec(r.q("payMoney")), 0);
                if (pay <= 0 || pay > bal) return Cloud.result(1, "余额不足", "");
                card.addProperty("Balance", Math.round((bal - pay) * 100) / 100.0);
            }
            JsonObject d = new JsonObject();
            d.addProperty("avoideRepeatNum", r.q("avoideRepeatNum"));
            d.addProperty("CardNo", Store.str(card, "CardNo"));
            d.addProperty("PayMoney", pay);
            d.addProperty("Balance", card.get("Balance").getAsDouble());
            com.google.gson.JsonArray a = new com.google.gson.JsonArray();
            a.add(d);
            return Cloud.result(0, "支付成功", a);
        });
    }

    private static String enc(String plain) {
        return com.pellatra.lib.RSAEncrypt.encryptString(plain);
    }

    /** The modulus of the app's key (RSAEncrypt); the back office's exponent to it is 65537. */
    private static final BigInteger N = new BigInteger("133818645375437299286075221452450425273517401817552734215288619937460495649028272308821215125689319590331018589560113037610239695330282385930072102449784439866541299721752462218175918789791048684250064864992618966026261396085687889489716551831884147135274910125927941980710139010733940161948469585372233474097");

    /** The text of a short (one-block) cipher from RSAEncrypt. */
    private static String dec(String cipher) {
        return new String(new BigInteger(cipher, 16).modPow(BigInteger.valueOf(65537), N).toByteArray(), StandardCharsets.UTF_8);
    }

    /** The pay centre's answer (PayDialog.back): Status 1 paid, 3 the customer is still paying. */
    private static String payReply(JsonObject p, boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Result", ok);
        o.addProperty("Message", message);
        if (p != null) {
            boolean paid = p.get("Paid").getAsBoolean();
            o.addProperty("Status", paid ? 1 : 3);
            o.addProperty("OrderID", Store.str(p, "orderid"));
            o.addProperty("OutTradeNo", Store.str(p, "OutTradeNo"));
            o.addProperty("BackPayType", Store.str(p, "paytype"));
            o.addProperty("RequestMoney", Store.parse(Store.str(p, "totalmoney"), 0));
        }
        return o.toString();
    }
}
