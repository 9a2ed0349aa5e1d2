/*
 * Fills itself in two passes: first the ways whose name equals first, then every way whose ID is
 * not yet a key, so insertion order puts the default first. With ways 堂, 即, 叫 and first "即", the
 * order is 即, 堂, 叫; a null list leaves the map empty.
 */
package com.pellatra.order;

import com.pellatra.entity.ChuCaiFangShi;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The serving ways (出菜方式) for a spinner, keyed by ChuCaiFangShi_ID with the name as label. The
 * way named first (e.g. "即") is put at position 0, so it is the spinner's default; the others
 * follow in list order.
 */
public class CcFs extends LinkedHashMap<String, String> {

    public CcFs(String first, List<ChuCaiFangShi> ways) {
        if (ways == null) {
            return;
        }
        for (ChuCaiFangShi way : ways) {
            if (way.ChuCaiFangShi_Name != null && way.ChuCaiFangShi_Name.equals(first)) {
                put(way.ChuCaiFangShi_ID, way.ChuCaiFangShi_Name);
            }
        }
        for (ChuCaiFangShi way : ways) {
            if (!containsKey(way.ChuCaiFangShi_ID)) {
                put(way.ChuCaiFangShi_ID, way.ChuCaiFangShi_Name);
            }
        }
    }
}
