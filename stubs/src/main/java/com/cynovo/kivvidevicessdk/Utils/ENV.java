/*
 * Plain stand-in for ENV of the Cynovo Kivvi device SDK (com.cynovo.kivvidevicessdk), the vendor
 * library of the PAR6 terminal and its customer display; the device is not rebuilt here.
 * EquipmentType() is 1 on a PAR6; this build runs on no such device, so it answers 0.
 */
package com.cynovo.kivvidevicessdk.Utils;

public final class ENV {

    private ENV() {
    }

    public static int EquipmentType() {
        return 0;
    }
}
