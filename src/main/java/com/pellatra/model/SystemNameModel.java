/*
 * Name and value string pair with plain accessors; neither is validated or trimmed.
 */
package com.pellatra.model;

public class SystemNameModel {

    private String ConfigName;
    private String ConfigValue;

    public String getConfigName() {
        return ConfigName;
    }

    public void setConfigName(String ConfigName) {
        this.ConfigName = ConfigName;
    }

    public String getConfigValue() {
        return ConfigValue;
    }

    public void setConfigValue(String ConfigValue) {
        this.ConfigValue = ConfigValue;
    }

    /**
     * Null values print as 'null' inside the quotes, the same as the text "null".
     */
    @Override
    public String toString() {
        return "SystemNameModel{" +
                "ConfigName='" + ConfigName + '\'' +
                ", ConfigValue='" + ConfigValue + '\'' +
                '}';
    }
}
