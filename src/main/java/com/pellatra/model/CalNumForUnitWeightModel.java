/*
 * Holds one configuration entry as a name and a value, both kept as strings, with accessors and a
 * toString that prints the pair.
 */
package com.pellatra.model;

public class CalNumForUnitWeightModel {
    private String ConfigName;
    private String ConfigValue;

    public String getConfigName() {
        return ConfigName;
    }

    public void setConfigName(String configName) {
        ConfigName = configName;
    }

    public String getConfigValue() {
        return ConfigValue;
    }

    public void setConfigValue(String configValue) {
        ConfigValue = configValue;
    }

    @Override
    public String toString() {
        return "CalNumForUnitWeightModel{" +
                "ConfigName='" + ConfigName + '\'' +
                ", ConfigValue='" + ConfigValue + '\'' +
                '}';
    }
}
