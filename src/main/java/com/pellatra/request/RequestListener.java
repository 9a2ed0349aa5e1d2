/*
 * Callback receiving only result text; success and failure share it.
 */
package com.pellatra.request;

/**
 * 数据请求回调监听
 */

public interface RequestListener {
    void backResult(String result);
}
