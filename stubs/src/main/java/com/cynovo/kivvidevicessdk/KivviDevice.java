/*
 * Plain stand-in for KivviDevice of the Cynovo Kivvi device SDK (com.cynovo.kivvidevicessdk), the
 * vendor library of the PAR6 terminal and its customer display; the device is not rebuilt here.
 * Set keeps the command's parameters; Action finds no device, answers -1 and sets "result" to say so.
 * Only the members the app calls.
 */
package com.cynovo.kivvidevicessdk;

import java.util.HashMap;
import java.util.Map;

public class KivviDevice {

    private final Map<String, Object> values = new HashMap<>();

    public void Set(String key, byte[] value) {
        values.put(key, value);
    }

    public int Action(String command) {
        values.put("result", "no Kivvi device: " + command);
        return -1;
    }

    public String GetString(String key) {
        Object value = values.get(key);
        return value == null ? "" : value.toString();
    }
}
