/*
 * Declares the DBFlow database, its name and schema version, and the migrations that add columns
 * to existing tables when an older installed database is upgraded. Each nested class extends
 * AlterTableMigration for one table, and its onPreMigrate queues ADD COLUMN statements that DBFlow
 * runs during the upgrade. Migrations are keyed by version and run in ascending order for every
 * version above the stored one, up to VERSION. For example, a database stored at version 44
 * receives the migrations for 45, 46 and 47.
 */
package com.pellatra.base;

import com.pellatra.entity.Dish;
import com.pellatra.entity.XunDianBean;
import com.pellatra.newentity.MyOrderInfo;
import com.pellatra.newentity.MyOrderZhuoTaiDish;
import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION, migrationsNotBackedUp = true)
public class AppDatabase {

    public static final String NAME = "AppDatabase";

    /**
     * Raising this number makes installed databases go through an upgrade. A new column needs a
     * migration at a version no higher than this one, or it is never applied to existing installs.
     */
    public static final int VERSION = 48;

    /**
     * priority only orders migrations that share a version. Each version here has a single
     * migration, so the order comes from the version numbers alone.
     */
    @Migration(version = 47, database = AppDatabase.class, priority = 1)
    public static class MigrationDish extends AlterTableMigration<Dish> {

        /**
         * The table class passed here selects which table the queued ALTER statements target.
         */
        public MigrationDish(Class<Dish> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // The three columns are added as nullable TEXT, so rows that existed before the
            // upgrade hold null in them.
            addColumn(SQLiteType.TEXT, "IsPeiCai");
            addColumn(SQLiteType.TEXT, "MaxCount");
            addColumn(SQLiteType.TEXT, "OriginPrice");
        }
    }

    @Migration(version = 46, database = AppDatabase.class, priority = 1)
    public static class MigrationDish1 extends AlterTableMigration<Dish> {

        public MigrationDish1(Class<Dish> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT, "isHalf");
            addColumn(SQLiteType.TEXT, "isTuiJian");
        }
    }

    @Migration(version = 45, database = AppDatabase.class, priority = 1)
    public static class MigrationDish2 extends AlterTableMigration<Dish> {

        public MigrationDish2(Class<Dish> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.INTEGER, "spescSort");
        }
    }
    @Migration(version = 44, database = AppDatabase.class, priority = 1)
    public static class MigrationDish3 extends AlterTableMigration<Dish> {

        public MigrationDish3(Class<Dish> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.INTEGER, "DisplayOrder");
        }
    }

    @Migration(version = 43, database = AppDatabase.class, priority = 1)
    public static class MigrationDish4 extends AlterTableMigration<XunDianBean> {

        public MigrationDish4(Class<XunDianBean> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT, "storeName");
        }
    }

    @Migration(version = 42, database = AppDatabase.class, priority = 1)
    public static class MigrationDish5 extends AlterTableMigration<Dish> {

        public MigrationDish5(Class<Dish> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.REAL, "startCount");
        }
    }
    @Migration(version = 41, database = AppDatabase.class, priority = 1)
    public static class MigrationDish6 extends AlterTableMigration<MyOrderInfo> {

        public MigrationDish6(Class<MyOrderInfo> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.BLOB, "IsPrintFaPiaoCode");
        }
    }

    @Migration(version = 40, database = AppDatabase.class, priority = 1)
    public static class MigrationDish7 extends AlterTableMigration<MyOrderZhuoTaiDish> {

        public MigrationDish7(Class<MyOrderZhuoTaiDish> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT, "Memo7");
        }
    }

}
