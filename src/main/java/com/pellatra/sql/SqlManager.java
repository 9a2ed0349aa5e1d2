/*
 * Sends SQL text through MyHttpUtil.executeQuery and turns the returned JSON body into results for
 * callers. Every variant goes through execute, which logs the body and forwards it. The variants
 * then parse it with Gson and report through onResult, or through onError when parsing fails. The
 * onError defaults do nothing, so unless a caller overrides them, parse errors are only logged.
 */
package com.pellatra.sql;

import android.app.Activity;
import android.util.Log;

import com.pellatra.interfaces.RequestListener;
import com.pellatra.request.MyHttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SqlManager {
    private static final String TAG = "SqlManager";

    public interface JsonArrayListener {
        void onResult(JsonArray jsonArray);
        /**
         * Defaults are empty, so callers that only need results can implement one method.
         */
        default void onError(Exception e){

        }
    }

    public interface ObjectListListener<T> {
        void onResult(List<T> dataList);
        default void onError(Exception e){

        }
    }

    public interface NoticeMapListener {
        // zhuoTaiId -> 最新备注内容（跳过"即"，不含的项没有备注）
        void onResult(Map<String, String> noticeMap);
        default void onError(Exception e) {}
    }

    /**
     * 执行查询语句，返回 JsonArray
     */
    public static void query(Activity context, String sql, final JsonArrayListener listener) {
        // The whole body must be a JSON array; any other shape throws inside the lambda and
        // reaches onError.
        execute(context, sql, body -> {
            try {
                JsonArray jsonArray = new Gson().fromJson(body, JsonArray.class);
                listener.onResult(jsonArray);
            } catch (Exception e) {
                Log.e(TAG, "json解析失败：" + e.toString());
                listener.onError(e);
            }
        });

    }

    /**
     * 执行查询语句，直接映射为 List<T>
     */
    public static <T> void query(Activity context, String sql, final Type type, final ObjectListListener<T> listener) {
        // Gson builds the list directly from type, so type should be a list type such as one
        // obtained from a Gson TypeToken.
        execute(context, sql, body -> {
            try {
                List<T> dataList = new Gson().fromJson(body, type);
                listener.onResult(dataList);
            } catch (Exception e) {
                Log.e(TAG, "json解析失败：" + e.toString());
                listener.onError(e);
            }
        });

    }

    /**
     * List<T>
     */
    public static <T> void query(Activity context, String sql, final Class<T> type, final ObjectListListener<T> listener) {
        // Takes a plain Class and converts each array element on its own, so no generic list type
        // is needed; one bad element fails the whole result.
        execute(context, sql, body -> {
            try {
                JsonArray jsonArray = new Gson().fromJson(body, JsonArray.class);
                List<T> dataList = new ArrayList<>();
                Gson gson = new Gson();

                for (JsonElement element : jsonArray) {
                    dataList.add(gson.fromJson(element, type));
                }
                listener.onResult(dataList);
            } catch (Exception e) {
                Log.e(TAG, "json解析失败：" + e.toString());
                listener.onError(e);
            }
        });

    }

    /**
     * 查询各桌台最新备注（去重，取最新一条，跳过"即"）
     * 结果：Map<zhuoTaiId, notice>，无备注的桌台不在 map 中
     */
    public static void fetchLatestNotices(Activity context, NoticeMapListener listener) {
        // Rows are sorted newest first by AddTime, so the first row seen for each table holds its
        // latest notice.
        String sql =
            "SELECT zt.ZhuoTaiID, odnr.Notice, odnr.AddTime " +
            "FROM OrderDishNoticeRecords odnr " +
            "JOIN OrderZhuoTaiDish d ON odnr.OrderZhuoTaiDishID = d.UID " +
            "JOIN OrderZhuoTai zt ON d.OrderZhuoTaiID = zt.UID " +
            "WHERE odnr.Notice IS NOT NULL AND odnr.Notice != '' " +
            "ORDER BY odnr.AddTime DESC";
        execute(context, sql, body -> {
            try {
                JsonArray jsonArray = new Gson().fromJson(body, JsonArray.class);
                // LinkedHashMap keeps tables in the order of their newest notice.
                Map<String, String> map = new LinkedHashMap<>();
                for (JsonElement element : jsonArray) {
                    JsonObject obj = element.getAsJsonObject();
                    String notice = obj.get("Notice").getAsString();
                    // A skipped "即" does not take the table's slot, so the next-newest note wins;
                    // for example, rows "即" then "少辣" for table T1 give T1 → "少辣".
                    if ("即".equals(notice)) continue;
                    String zhuoTaiId = obj.get("ZhuoTaiID").getAsString();
                    if (!map.containsKey(zhuoTaiId)) {
                        map.put(zhuoTaiId, notice); // 按时间降序，第一条即最新
                    }
                }
                listener.onResult(map);
            } catch (Exception e) {
                Log.e(TAG, "fetchLatestNotices解析失败：" + e.toString());
                listener.onError(e);
            }
        });
    }

    /**
     * 执行 SQL 语句，返回 JSON 字符串结果
     */
    public static void execute(Activity context, String sql, final RequestListener listener) {
        MyHttpUtil httpUtil = new MyHttpUtil(context);
        // Only backResult is forwarded here, so no error from the request itself reaches the
        // listener through this path.
        httpUtil.executeQuery(sql, new RequestListener() {
            @Override
            public void backResult(String body) {
                Log.v(TAG, "sql执行结果：" + body);
                listener.backResult(body);
            }
        });
    }
}
