/*
 * Callback taking result text and an int flag, with no error path.
 */
package com.pellatra.request;

/**
 * 请求的回调监听
 */

public interface RequestFlagListener {
     void backResult(String result, int flag);
}
