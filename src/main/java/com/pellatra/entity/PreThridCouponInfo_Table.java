/*
 * Maps PreThridCouponInfo objects to and from the SQLite table PreThridCouponInfo for the DBFlow
 * library, which calls these methods to create the table and to insert, update, delete, check and
 * load rows. The static Property objects name the six columns for query building. The bind methods
 * copy model getters into statement parameters or ContentValues, and loadFromCursor copies a row
 * back through the setters. id is an autoincrement primary key: the insert query leaves it out so
 * SQLite assigns it, and updateAutoIncrement writes that value back into the model. Parameter
 * positions in each bind method must follow the column order of its SQL string.
 */
package com.pellatra.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class PreThridCouponInfo_Table extends ModelAdapter<PreThridCouponInfo> {
    /**
     * The primary key column for the id field.
     * see PreThridCouponInfo#id
     */
    public static final Property<Long> id = new Property<>(PreThridCouponInfo.class, "id");

    /**
     * see PreThridCouponInfo#couponCode
     */
    public static final Property<String> couponCode = new Property<>(PreThridCouponInfo.class, "couponCode");

    /**
     * see PreThridCouponInfo#orderId
     */
    public static final Property<String> orderId = new Property<>(PreThridCouponInfo.class, "orderId");

    /**
     * see PreThridCouponInfo#couponInfo
     */
    public static final Property<String> couponInfo = new Property<>(PreThridCouponInfo.class, "couponInfo");

    /**
     * see PreThridCouponInfo#addDishInfo
     */
    public static final Property<String> addDishInfo = new Property<>(PreThridCouponInfo.class, "addDishInfo");

    /**
     * see PreThridCouponInfo#couponType
     */
    public static final Property<Integer> couponType = new Property<>(PreThridCouponInfo.class, "couponType");

    /**
     * Same column order as the SQL strings below, and returned as is by getAllColumnProperties.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, couponCode, orderId, couponInfo, addDishInfo, couponType};

    @Override
    public final Class<PreThridCouponInfo> getModelClass() {
        return PreThridCouponInfo.class;
    }

    @Override
    public final PreThridCouponInfo newInstance() {
        return new PreThridCouponInfo();
    }

    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded wraps a bare name in backticks, so "couponCode" and "`couponCode`" both
        // match. Any other name throws IllegalArgumentException.
        switch (QueryBuilder.quoteIfNeeded(name)) {
            case "`id`": 
                return id;
            case "`couponCode`": 
                return couponCode;
            case "`orderId`": 
                return orderId;
            case "`couponInfo`": 
                return couponInfo;
            case "`addDishInfo`": 
                return addDishInfo;
            case "`couponType`": 
                return couponType;
        }
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    @Override
    public final void updateAutoIncrement(PreThridCouponInfo o, Number id) {
        // Stores the id SQLite assigned on insert in the model as a long.
        o.setId(id.longValue());
    }

    @Override
    public final Number getAutoIncrementingId(PreThridCouponInfo o) {
        return o.getId();
    }

    @Override
    public final ModelSaver<PreThridCouponInfo> createSingleModelSaver() {
        // This saver handles the autoincrement id, so an insert does not bind one and the assigned
        // id comes back through updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, PreThridCouponInfo model) {
        // id is left out so the database assigns it, and bindToContentValues adds it when the full
        // row is needed.
        values.put("`couponCode`", model.getCouponCode());
        values.put("`orderId`", model.getOrderId());
        values.put("`couponInfo`", model.getCouponInfo());
        values.put("`addDishInfo`", model.getAddDishInfo());
        values.put("`couponType`", Integer.valueOf(model.getCouponType()));
    }

    @Override
    public final void bindToContentValues(ContentValues values, PreThridCouponInfo model) {
        // Puts id first, then the five other columns from bindToInsertValues, giving all six.
        values.put("`id`", Long.valueOf(model.getId()));
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, PreThridCouponInfo model, int start) {
        // Parameters 1+start to 5+start follow the column order of getInsertStatementQuery. With
        // start 0, couponCode takes parameter 1 and couponType takes parameter 5.
        statement.bindStringOrNull(1 + start, model.getCouponCode());
        statement.bindStringOrNull(2 + start, model.getOrderId());
        statement.bindStringOrNull(3 + start, model.getCouponInfo());
        statement.bindStringOrNull(4 + start, model.getAddDishInfo());
        // The int couponType is widened to long because SQLite integer binding takes a long.
        statement.bindLong(5 + start, (long) model.getCouponType());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, PreThridCouponInfo model) {
        statement.bindLong(1, model.getId());
        // With start 1, id takes parameter 1 and the other five columns shift to 2 through 6,
        // matching the six placeholders of getCompiledStatementQuery.
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, PreThridCouponInfo model) {
        // Parameters 1 to 6 set every column, including id, and parameter 7 is the WHERE id. Both
        // come from the current model id, so the row keeps its key.
        statement.bindLong(1, model.getId());
        statement.bindStringOrNull(2, model.getCouponCode());
        statement.bindStringOrNull(3, model.getOrderId());
        statement.bindStringOrNull(4, model.getCouponInfo());
        statement.bindStringOrNull(5, model.getAddDishInfo());
        statement.bindLong(6, (long) model.getCouponType());
        statement.bindLong(7, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, PreThridCouponInfo model) {
        // Fills the single placeholder of getDeleteStatementQuery.
        statement.bindLong(1, model.getId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, PreThridCouponInfo model) {
        // Columns are read by name. Each OrDefault getter falls back to a default, such as null
        // for text or 0 for numbers, when the column is absent or SQL NULL.
        model.setId(cursor.getLongOrDefault("id"));
        model.setCouponCode(cursor.getStringOrDefault("couponCode"));
        model.setOrderId(cursor.getStringOrDefault("orderId"));
        model.setCouponInfo(cursor.getStringOrDefault("couponInfo"));
        model.setAddDishInfo(cursor.getStringOrDefault("addDishInfo"));
        model.setCouponType(cursor.getIntOrDefault("couponType"));
    }

    @Override
    public final boolean exists(PreThridCouponInfo model, DatabaseWrapper wrapper) {
        // An id of 0 or less is treated as not stored and returns false without a query. Otherwise
        // the method counts rows by id, so id 7 checks for a row where id = 7.
        return model.getId() > 0 && SQLite.selectCountOf()
            .from(PreThridCouponInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(PreThridCouponInfo model) {
        // The primary key is id alone, and this clause is what exists uses to find the row.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(Long.valueOf(model.getId())));
        return clause;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Includes id, for writes that supply their own key, whereas getInsertStatementQuery
        // leaves it out.
        return "INSERT INTO `PreThridCouponInfo`(`id`,`couponCode`,`orderId`,`couponInfo`,`addDishInfo`,`couponType`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows, and IF NOT EXISTS makes a
        // repeat run harmless when the table is already there.
        return "CREATE TABLE IF NOT EXISTS `PreThridCouponInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `couponCode` TEXT, `orderId` TEXT, `couponInfo` TEXT, `addDishInfo` TEXT, `couponType` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `PreThridCouponInfo` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `PreThridCouponInfo`(`couponCode`,`orderId`,`couponInfo`,`addDishInfo`,`couponType`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`PreThridCouponInfo`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // id is set to the same value it is matched on in WHERE, so the key does not change.
        return "UPDATE `PreThridCouponInfo` SET `id`=?,`couponCode`=?,`orderId`=?,`couponInfo`=?,`addDishInfo`=?,`couponType`=? WHERE `id`=?";
    }

    public PreThridCouponInfo_Table(DatabaseDefinition databaseDefinition) {
        // The given DatabaseDefinition ties this adapter to its database.
        super(databaseDefinition);
    }
}
