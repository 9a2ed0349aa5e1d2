/*
 * Keeps the agent token and its expiry time in static fields shared by all callers, with access
 * serialized by class-level locking. updateToken stores a new token and an expiry time moved five
 * minutes earlier. getValidToken starts a new agent login when the token is missing or past that
 * time, then returns whatever is stored.
 */
package com.pellatra.request;

import android.util.Log;

import com.pellatra.request.agentbean.AgentLoginInfo;
import com.pellatra.utils.CommonUtils;

public class TokenManager {
    private static long tokenExpireTime = 0;
    private static String AGENT_TOKEN;

    // 同步更新token
    public static synchronized void updateToken(String newToken, int expiresIn) {
        // For example, expiresIn = 7200 sets the expiry to now + 7,200,000 − 300,000 ms, which is
        // 115 minutes from now.
        AGENT_TOKEN = newToken;
        // 计算实际过期时间（提前5分钟刷新）
        tokenExpireTime = System.currentTimeMillis()
                + (expiresIn * 1000)
                - 300000; // 300秒 = 5分钟
    }

    // 获取有效token（优先使用未过期的）
    public static synchronized String getValidToken() {
        // 检查token是否过期或即将过期（剩余5分钟内）
        if (System.currentTimeMillis() > tokenExpireTime
                || AGENT_TOKEN == null) {
            Log.v("zzzagent","令牌不存在或即将活期，刷新令牌");
            // refreshToken assigns nothing itself. Whatever getAgentToken leads to must call
            // updateToken for the value returned below to change.
            refreshToken();
        }
        return AGENT_TOKEN;
    }

    // 用代理账号重新获取token
    private static void refreshToken() {
        // The credentials are taken from CommonUtils on every refresh, and each refresh builds a
        // new AgentHttpUtil.
        AgentLoginInfo loginInfo = new AgentLoginInfo(CommonUtils.AGENT_USER, CommonUtils.AGENT_PWD);
        AgentHttpUtil agentHttpUtil = new AgentHttpUtil();
        agentHttpUtil.getAgentToken(loginInfo);
    }
}
