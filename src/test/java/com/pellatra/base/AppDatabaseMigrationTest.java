/*
 * Builds a real database file at the current version, strips from its Dish table the columns that
 * later schema versions add, and stamps it as version 45, so the next DBFlow start has to run the
 * migrations. The test then saves and queries a dish by one of the re-added columns, and reads the
 * stored version and the table's columns straight through SQLiteDatabase.
 */
package com.pellatra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pellatra.AppTestBase;
import com.pellatra.entity.Dish;
import com.pellatra.entity.Dish_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** AppDatabase's migrations: an install at version 45 gets the Dish columns of 46 and 47. */
public class AppDatabaseMigrationTest extends AppTestBase {

    @Test
    public void upgradeFromVersion45AddsTheDishColumns() {
        // The first init plus a query makes DBFlow create the database file, so there is a Dish
        // table to strip below.
        FlowManager.init(app);
        new Select().from(Dish.class).queryList();
        FlowManager.init(app);
        String path = app.getDatabasePath(AppDatabase.NAME + ".db").getPath();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        for (String column : new String[]{"IsPeiCai", "MaxCount", "OriginPrice", "isHalf", "isTuiJian"}) {
            // All five columns go, so the upgrade must add each one back, or the later queries and
            // the column check fail.
            old.execSQL("ALTER TABLE Dish DROP COLUMN " + column);
        }
        // The version is written into the file itself; because 45 is below AppDatabase.VERSION,
        // the next open counts as an upgrade.
        old.setVersion(45);
        old.close();

        // This init opens the stamped file and runs the migrations from 45 upward before the save
        // below uses the table.
        FlowManager.init(app);
        Dish dish = new Dish();
        dish.Dish_ID = "D1";
        dish.Dish_Name = "拍黄瓜";
        dish.isHalf = "1";
        dish.save();

        // Filtering on isHalf only works if the migration re-added that column.
        Dish read = (Dish) new Select().from(Dish.class).where(Dish_Table.isHalf.eq("1")).querySingle();
        assertEquals("拍黄瓜", read.Dish_Name);
        Set<String> columns = new HashSet<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        // A stored version equal to the current one shows every upgrade step was applied.
        assertEquals(AppDatabase.VERSION, db.getVersion());
        Cursor cursor = db.rawQuery("PRAGMA table_info(Dish)", null);
        while (cursor.moveToNext()) columns.add(cursor.getString(1));
        cursor.close();
        db.close();
        // The set's text is the failure message, so a failure lists the columns actually present.
        assertTrue(columns.toString(), columns.contains("IsPeiCai") && columns.contains("OriginPrice") && columns.contains("isTuiJian"));
    }
}
