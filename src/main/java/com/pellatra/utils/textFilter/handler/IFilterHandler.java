/*
 * Each implementation supplies one regex fragment describing one allowed-character rule.
 */
package com.pellatra.utils.textFilter.handler;

/**
 * 过滤的具体方法（一个规则一个）
 */
public interface IFilterHandler {
    String getFilterRegexStr();
}
