/*
 * Declares the DBFlow database that local tables register under, giving its name and schema
 * version.
 */
package com.pellatra.order;

import com.raizlabs.android.dbflow.annotation.Database;

/**
 * 配菜查找用的本地库，只有 PcDish 一张表。
 */
@Database(name = CaiMMDatabase.NAME, version = CaiMMDatabase.VERSION)
public class CaiMMDatabase {

    public static final String NAME = "CaiMMDatabase";

    public static final int VERSION = 1;
}
