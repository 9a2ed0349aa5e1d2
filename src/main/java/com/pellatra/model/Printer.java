/*
 * Printer settings (an int type, an address and a name) plus static helpers that keep one Printer
 * as JSON in preferences. savePrint serialises with Gson and stores the text under PRINT_SET_TEXT
 * in the "pellatra" preferences through Tools. getPrint reads that key back and rebuilds a
 * Printer. Gson maps by field name, so renaming PrintType, Address or name stops that value from
 * being restored from earlier saved JSON.
 */
package com.pellatra.model;

import android.content.Context;
import android.util.Log;

import com.pellatra.lib.Tools;
import com.google.gson.Gson;

public class Printer {

    private int PrintType;
    private String Address;
    private String name;
    public enum Type {Blue,Net, USB}

    public Printer() {
    }

    public Printer(int printType, String address,String name) {
        this.PrintType = printType;
        this.Address = address;
        this.name = name;
    }

    public int getPrintType() {
        return PrintType;
    }

    public void setPrintType(int printType) {
        this.PrintType = printType;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        this.Address = address;
    }


    private static final String PRINT_SET = "PRINT_SET";
    private static final String PRINT_SET_TEXT = "PRINT_SET_TEXT";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The empty-string default means nothing was saved, and that case returns null. A stored
     * string that is not valid JSON makes Gson throw instead.
     */
    public static Printer getPrint(Context context) {
        String s = Tools.getPreferencesValue("pellatra", PRINT_SET_TEXT, "");

        if (!"".equals(s)) {
            return new Gson().fromJson(s, Printer.class);
        }
        return null;
    }

    public static void savePrint(Printer print) {
        String json = new Gson().toJson(print);
        // The full JSON, address included, is written to the log before it is saved.
        Log.i("savePrint: ", json);
        Tools.savePreferences("pellatra", PRINT_SET_TEXT, json);
    }

    @Override
    public String toString() {
        return "Printer{" +
                "PrintType=" + PrintType +
                ", Address='" + Address + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
