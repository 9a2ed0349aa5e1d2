/*
 * Source-only annotation holding a method-name constant for fetching data.
 */
package com.pellatra.netorderserver;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 获取数据类的API信息
 */

@Retention(RetentionPolicy.SOURCE)//注解会被编译器丢弃
public @interface SignalR_GetDataMethodName {
    String GET_ALLDESK= "ListAllZhuoTaiState";//餐桌列表
}
