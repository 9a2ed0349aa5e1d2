/*
 * DBFlow model adapter that maps SettlementWay objects to the SettlementWay SQLite table. It
 * declares column properties and the create, insert, update and delete SQL, binds model values
 * into those statements, and loads them back from a cursor. The binding methods and the SQL
 * strings must list columns in the same order, because parameters are bound by position. Rows are
 * identified by UID alone, and getPrimaryConditionClause, exists, update and delete all rely on
 * that.
 */
package com.pellatra.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * 结账方式表
 *
 */
public final class SettlementWay_Table extends ModelAdapter<SettlementWay> {
    /**
     * Primary Key
     */
    public static final Property<String> UID = new Property<String>(SettlementWay.class, "UID");

    public static final Property<String> CWKMName = new Property<String>(SettlementWay.class, "CWKMName");

    public static final Property<String> CWKMCode = new Property<String>(SettlementWay.class, "CWKMCode");

    public static final Property<String> CWKMTypeID = new Property<String>(SettlementWay.class, "CWKMTypeID");

    public static final Property<Integer> icon = new Property<Integer>(SettlementWay.class, "icon");

    /**
     * Lists the five columns that the SQL strings and binders use. Adding a column means updating
     * this array, getProperty, every binder, loadFromCursor and every SQL string together.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{UID, CWKMName, CWKMCode, CWKMTypeID, icon};

    public SettlementWay_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<SettlementWay> getModelClass() {
        return SettlementWay.class;
    }

    @Override
    public final SettlementWay newInstance() {
        return new SettlementWay();
    }

    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded wraps a bare name in backticks, so both UID and `UID` reach the same case.
        // Any other name, including one that differs only in letter case, falls to the default and
        // throws.
        String columnName = QueryBuilder.quoteIfNeeded(name);
        switch (columnName) {
            case "`UID`": {
                return UID;
            }
            case "`CWKMName`": {
                return CWKMName;
            }
            case "`CWKMCode`": {
                return CWKMCode;
            }
            case "`CWKMTypeID`": {
                return CWKMTypeID;
            }
            case "`icon`": {
                return icon;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, SettlementWay model) {
        values.put("`UID`", model.getUID());
        values.put("`CWKMName`", model.getCWKMName());
        values.put("`CWKMCode`", model.getCWKMCode());
        values.put("`CWKMTypeID`", model.getCWKMTypeID());
        values.put("`icon`", model.getIcon());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, SettlementWay model, int start) {
        // Positions are offset by start so the five values can follow earlier parameters; with
        // start 0 they fill placeholders 1 to 5 of the INSERT in getCompiledStatementQuery.
        statement.bindStringOrNull(1 + start, model.getUID());
        statement.bindStringOrNull(2 + start, model.getCWKMName());
        statement.bindStringOrNull(3 + start, model.getCWKMCode());
        statement.bindStringOrNull(4 + start, model.getCWKMTypeID());
        // icon is an int, widened to long for bindLong.
        statement.bindLong(5 + start, model.getIcon());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, SettlementWay model) {
        statement.bindStringOrNull(1, model.getUID());
        statement.bindStringOrNull(2, model.getCWKMName());
        statement.bindStringOrNull(3, model.getCWKMCode());
        statement.bindStringOrNull(4, model.getCWKMTypeID());
        statement.bindLong(5, model.getIcon());
        // Placeholder 6 is the WHERE `UID`=? of the update query. It takes the model's current
        // UID, so changing UID before an update targets the row with the new key, not the old one.
        statement.bindStringOrNull(6, model.getUID());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, SettlementWay model) {
        statement.bindStringOrNull(1, model.getUID());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, SettlementWay model) {
        // Each value falls back to a default when its column is missing or NULL: null for the
        // strings and 0 for icon.
        model.setUID(cursor.getStringOrDefault("UID"));
        model.setCWKMName(cursor.getStringOrDefault("CWKMName"));
        model.setCWKMCode(cursor.getStringOrDefault("CWKMCode"));
        model.setCWKMTypeID(cursor.getStringOrDefault("CWKMTypeID"));
        model.setIcon(cursor.getIntOrDefault("icon"));
    }

    @Override
    public final boolean exists(SettlementWay model, DatabaseWrapper wrapper) {
        // Counts rows whose UID equals the model's; hasData is true when that count is above zero.
        return SQLite.selectCountOf()
                .from(SettlementWay.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(SettlementWay model) {
        // The key clause is only UID equality, which matches the single-column PRIMARY KEY in
        // getCreationQuery.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(UID.eq(model.getUID()));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `SettlementWay`(`UID`,`CWKMName`,`CWKMCode`,`CWKMTypeID`,`icon`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes creation repeatable, and a table that already exists keeps its old
        // column set.
        return "CREATE TABLE IF NOT EXISTS `SettlementWay`(`UID` TEXT, `CWKMName` TEXT, `CWKMCode` TEXT, `CWKMTypeID` TEXT, `icon` INTEGER, PRIMARY KEY(`UID`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SettlementWay` WHERE `UID`=?";
    }

    @Override
    public final String getTableName() {
        return "`SettlementWay`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // UID is also in the SET list, so bindToUpdateStatement writes it at position 1 and again
        // as the key at position 6.
        return "UPDATE `SettlementWay` SET `UID`=?,`CWKMName`=?,`CWKMCode`=?,`CWKMTypeID`=?,`icon`=? WHERE `UID`=?";
    }
}
