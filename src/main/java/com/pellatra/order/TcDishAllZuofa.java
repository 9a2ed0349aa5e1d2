/*
 * Builds a sorted map from zuofa id to zuofa name for one dish. The map holds an optional default
 * name under the key "", then the ids listed in zuofa4dish, then every entry of
 * SharedData.allZuofa. A later put with the same id overwrites the earlier name.
 */
package com.pellatra.order;

import com.pellatra.andex.Utils;
import com.pellatra.entity.ZuoFa;
import com.pellatra.lib.SharedData;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TcDishAllZuofa extends TreeMap {

    JSONArray zuofa4dish;
    public TcDishAllZuofa(String defaultZuoFaName, JSONArray zuofa4dish) {
        this.zuofa4dish = zuofa4dish;
        if(!Utils.isEmpty(defaultZuoFaName)) {
            this.put("",defaultZuoFaName);

        }
        try {
            for (int i = 0; i < zuofa4dish.length(); i++) {
                JSONObject json = (JSONObject) zuofa4dish.get(i);
                this.put(json.get("ZF_ID"),json.get("ZF_Name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for(ZuoFa l:SharedData.allZuofa){
            this.put(l.ZF_ID,l.ZF_Name);
        }
    }
}
