/*
 * Like RequestFlagListener, plus a separate error callback with text and flag.
 */
package com.pellatra.request;

/**
 * 请求的回调监听
 */

public interface RequestsFlagListener {
     void backResult(String result, int flag);
     void error(String result,int flag);
}
