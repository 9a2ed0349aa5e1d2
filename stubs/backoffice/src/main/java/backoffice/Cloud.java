/*
 * Cloud-side handlers of the back-office stand-in: /<App>/AjaxHandler.ashx?methodName=X (BaseDataWeb,
 * QianTaiWeb, MemberWeb, WeiXinWeb, the pay centre's AjaxHandler.ashx), replying
 * {ResultCode, Message, Data} (ResultCode 0 = success), and the KDS ?methodName=ExecuteSql.
 * Method names are matched without case. MachineControlAuthHandler, the device licence, always
 * refuses; CheckMobileAuthorization always answers "not purchased".
 */
package backoffice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.function.Function;

final class Cloud {

    private Cloud() {
    }

    static String result(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("ResultCode", code);
        o.addProperty("Message", message);
        if (data instanceof JsonElement) {
            o.add("Data", (JsonElement) data);
        } else {
            o.addProperty("Data", data == null ? "" : data.toString());
        }
        return o.toString();
    }

    static void register(final BackOffice bo, Map<String, Function<BackOffice.Req, String>> m) {
        final Store s = bo.store;
        // Device licence: refused here, always.
        m.put("machinecontrolauthhandler", r -> result(1, "设备未授权", ""));
        // Net-order device purchase: Data is read with Boolean.parseBoolean; never "true" here.
        m.put("checkmobileauthorization", r -> result(0, "", false));
        m.put("sysgroupuserlogin", r -> {
            JsonObject op = s.operator(r.q("userID"));
            if (op == null || !Store.str(op, "Password").equals(r.q("password"))) return result(1, "用户名或密码错误", "");
            return result(0, "", Lan.user(s, op));
        });
        m.put("getsystemconfiglist", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("MainClientAddress", "127.0.0.1:" + bo.port());
            d.addProperty("LocalMqttServerIP", "");
            return result(0, "", d);
        });
        m.put("gethostmachinehandler", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("IPAddress", "127.0.0.1");
            return result(0, "", d);
        });
        m.put("getnewdatahandler", r -> Lan.baseData(s));
        // Paid modules (ModuleID, e.g. 1015 photo stick counting): not bought here, always
        // refused. JudgeStoreRightBean's Data {Auth, ValidDate}.
        m.put("judgestoremenuvalidityhandler", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("Auth", 0);
            d.addProperty("ValidDate", "");
            return result(0, "", d);
        });
        m.put("listdishzuofafull", r -> result(0, "", s.list("ListDishZuoFaFull")));
        m.put("getgroupextra", r -> result(0, "", new JsonObject()));
        m.put("resetgroupuserpasswordbyuidforstore", r -> {
            try {
                JsonObject b = new JsonParser().parse(r.body).getAsJsonObject();
                return s.setPassword(Store.str(b, "UID"), Store.str(b, "NewPwd")) ? result(0, "修改成功", "") : result(1, "用户不存在", "");
            } catch (RuntimeException e) {
                return result(1, "参数错误", "");
            }
        });
        // Member cards, card pay, the pay centre (Members, Settle) and KDS ExecuteSql (Members) are served by the group files.
    }
}
