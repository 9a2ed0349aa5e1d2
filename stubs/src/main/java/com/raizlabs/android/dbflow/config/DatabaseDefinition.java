// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which Maven does not serve: one database, its tables and migrations, over SQLiteOpenHelper.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The generated *_Database class extends this and registers its model adapters and migrations.
 * The file is getDatabaseName() + ".db". A new file gets every table from the adapters' creation
 * queries. An older file gets the missing tables the same way, then every migration whose version
 * is above the installed one and not above getDatabaseVersion(), in version order and, within one
 * version, in the order registered.
 */
public abstract class DatabaseDefinition {

    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private final Map<Integer, List<Migration>> migrations = new TreeMap<>();
    private SQLiteOpenHelper helper;
    private DatabaseWrapper database;

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public String getDatabaseFileName() {
        return getDatabaseName() + ".db";
    }

    protected void addModelAdapter(ModelAdapter<?> adapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(adapter.getModelClass(), this);
        modelAdapters.put(adapter.getModelClass(), adapter);
    }

    protected void addMigration(int version, Migration migration) {
        List<Migration> list = migrations.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrations.put(version, list);
        }
        list.add(migration);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    /**
     * Opens the database on first use, creating or upgrading it.
     */
    public synchronized DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            helper = new Helper();
            database = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return database;
    }

    public synchronized void close() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        database = null;
    }

    /**
     * Runs the work in one transaction: all of it is kept, or none of it when it throws.
     */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper db = getWritableDatabase();
        db.beginTransaction();
        try {
            transaction.execute(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }

    private void createTables(DatabaseWrapper db) {
        for (ModelAdapter<?> adapter : modelAdapters.values()) {
            db.execSQL(adapter.getCreationQuery());
        }
    }

    private final class Helper extends SQLiteOpenHelper {

        Helper() {
            super(FlowManager.getContext(), getDatabaseFileName(), null, getDatabaseVersion());
        }

        /**
         * A new file gets its tables and no migrations here, whereas DBFlow's onCreate also runs
         * every migration up to the current version after creating the tables.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(new DatabaseWrapper(db));
        }

        /**
         * Only registered Migration objects run here; DBFlow also runs SQL migration files kept in
         * the app's assets.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            DatabaseWrapper wrapper = new DatabaseWrapper(db);
            createTables(wrapper);
            for (Map.Entry<Integer, List<Migration>> entry : migrations.entrySet()) {
                if (entry.getKey() > oldVersion && entry.getKey() <= newVersion) {
                    for (Migration migration : entry.getValue()) {
                        migration.onPreMigrate();
                        migration.migrate(wrapper);
                        migration.onPostMigrate();
                    }
                }
            }
        }
    }
}
