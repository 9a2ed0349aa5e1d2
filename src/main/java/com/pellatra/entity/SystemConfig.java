/*
 * Public-field holder for one configuration entry's name, alias and value strings.
 */
package com.pellatra.entity;

/**
 * 系统配置文件信息
 */
public class SystemConfig {
    public String SystemConfigName;

    public String SystemConfig_Alias;

    public String SystemConfigValue;
}
