/*
 * Maps MyOrderInfo to SQLite for DBFlow: it names each column as a Property, binds model fields to
 * insert, update and delete statements, reads a cursor back into a model and supplies the SQL
 * those statements run. The properties array, the insert and update binders and the insert and
 * update SQL all list the same ten columns in the same order, and the bind positions depend on
 * that order. Adding or moving a column means changing all of them together.
 */
package com.pellatra.newentity;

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
 * This is generated code. Please do not modify.
 * Maps MyOrderInfo to the `MyOrderInfo` table: 10 columns keyed by the text UID. The boolean is
 * stored as 0/1. Installs older than version 41 get IsPrintFaPiaoCode through AppDatabase's migration.
 */
public final class MyOrderInfo_Table extends ModelAdapter<MyOrderInfo> {

  /**
   * Typed column handles for DBFlow queries, such as MyOrderInfo_Table.UID.eq(id); each names its
   * column exactly as the field is named.
   */
  public static final Property<String> UID = new Property<String>(MyOrderInfo.class, "UID");

  public static final Property<Integer> StoreID = new Property<Integer>(MyOrderInfo.class, "StoreID");

  public static final Property<String> OrderCode = new Property<String>(MyOrderInfo.class, "OrderCode");

  public static final Property<Double> OrderYuanShiMoney = new Property<Double>(MyOrderInfo.class, "OrderYuanShiMoney");

  public static final Property<Double> OrderZheKouMoney = new Property<Double>(MyOrderInfo.class, "OrderZheKouMoney");

  public static final Property<Double> OrderYouMianMoney = new Property<Double>(MyOrderInfo.class, "OrderYouMianMoney");

  public static final Property<Double> OrderMoLingMoney = new Property<Double>(MyOrderInfo.class, "OrderMoLingMoney");

  public static final Property<Double> OrderShiJiMoney = new Property<Double>(MyOrderInfo.class, "OrderShiJiMoney");

  public static final Property<Double> FaPiaoMoney = new Property<Double>(MyOrderInfo.class, "FaPiaoMoney");

  public static final Property<Boolean> IsPrintFaPiaoCode = new Property<Boolean>(MyOrderInfo.class, "IsPrintFaPiaoCode");

  /**
   * The column order here matches the insert SQL and the bind positions.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{
      UID,
      StoreID,
      OrderCode,
      OrderYuanShiMoney,
      OrderZheKouMoney,
      OrderYouMianMoney,
      OrderMoLingMoney,
      OrderShiJiMoney,
      FaPiaoMoney,
      IsPrintFaPiaoCode};

  public MyOrderInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<MyOrderInfo> getModelClass() {
    return MyOrderInfo.class;
  }

  @Override
  public final MyOrderInfo newInstance() {
    return new MyOrderInfo();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so "UID" and "`UID`" both find the UID
    // property; names are case-sensitive, and unknown ones throw.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`UID`": {
        return UID;
      }
      case "`StoreID`": {
        return StoreID;
      }
      case "`OrderCode`": {
        return OrderCode;
      }
      case "`OrderYuanShiMoney`": {
        return OrderYuanShiMoney;
      }
      case "`OrderZheKouMoney`": {
        return OrderZheKouMoney;
      }
      case "`OrderYouMianMoney`": {
        return OrderYouMianMoney;
      }
      case "`OrderMoLingMoney`": {
        return OrderMoLingMoney;
      }
      case "`OrderShiJiMoney`": {
        return OrderShiJiMoney;
      }
      case "`FaPiaoMoney`": {
        return FaPiaoMoney;
      }
      case "`IsPrintFaPiaoCode`": {
        return IsPrintFaPiaoCode;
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
  public final void bindToInsertValues(ContentValues values, MyOrderInfo model) {
    values.put("`UID`", model.UID);
    values.put("`StoreID`", model.StoreID);
    values.put("`OrderCode`", model.OrderCode);
    values.put("`OrderYuanShiMoney`", model.OrderYuanShiMoney);
    values.put("`OrderZheKouMoney`", model.OrderZheKouMoney);
    values.put("`OrderYouMianMoney`", model.OrderYouMianMoney);
    values.put("`OrderMoLingMoney`", model.OrderMoLingMoney);
    values.put("`OrderShiJiMoney`", model.OrderShiJiMoney);
    values.put("`FaPiaoMoney`", model.FaPiaoMoney);
    // Booleans go in as 1 or 0 because SQLite has no boolean type.
    values.put("`IsPrintFaPiaoCode`", model.IsPrintFaPiaoCode ? 1 : 0);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, MyOrderInfo model, int start) {
    // start shifts every position, so the same binder can fill placeholders that follow other
    // values; with start 0, UID lands on the first ?.
    statement.bindStringOrNull(1 + start, model.UID);
    statement.bindLong(2 + start, model.StoreID);
    statement.bindStringOrNull(3 + start, model.OrderCode);
    statement.bindDouble(4 + start, model.OrderYuanShiMoney);
    statement.bindDouble(5 + start, model.OrderZheKouMoney);
    statement.bindDouble(6 + start, model.OrderYouMianMoney);
    statement.bindDouble(7 + start, model.OrderMoLingMoney);
    statement.bindDouble(8 + start, model.OrderShiJiMoney);
    statement.bindDouble(9 + start, model.FaPiaoMoney);
    statement.bindLong(10 + start, model.IsPrintFaPiaoCode ? 1L : 0L);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, MyOrderInfo model) {
    // Positions 1 to 10 follow the SET list; 11 is the WHERE key, the same UID as position 1.
    statement.bindStringOrNull(1, model.UID);
    statement.bindLong(2, model.StoreID);
    statement.bindStringOrNull(3, model.OrderCode);
    statement.bindDouble(4, model.OrderYuanShiMoney);
    statement.bindDouble(5, model.OrderZheKouMoney);
    statement.bindDouble(6, model.OrderYouMianMoney);
    statement.bindDouble(7, model.OrderMoLingMoney);
    statement.bindDouble(8, model.OrderShiJiMoney);
    statement.bindDouble(9, model.FaPiaoMoney);
    statement.bindLong(10, model.IsPrintFaPiaoCode ? 1L : 0L);
    // Binding UID at position 11 ties the WHERE to the model's current key, so an update after
    // changing UID looks for a row under the new key.
    statement.bindStringOrNull(11, model.UID);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, MyOrderInfo model) {
    // The key is the only ? in the delete SQL.
    statement.bindStringOrNull(1, model.UID);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, MyOrderInfo model) {
    // The OrDefault getters give null for text and 0 for numbers when a column is missing or NULL.
    model.UID = cursor.getStringOrDefault("UID");
    model.StoreID = cursor.getIntOrDefault("StoreID");
    model.OrderCode = cursor.getStringOrDefault("OrderCode");
    model.OrderYuanShiMoney = cursor.getDoubleOrDefault("OrderYuanShiMoney");
    model.OrderZheKouMoney = cursor.getDoubleOrDefault("OrderZheKouMoney");
    model.OrderYouMianMoney = cursor.getDoubleOrDefault("OrderYouMianMoney");
    model.OrderMoLingMoney = cursor.getDoubleOrDefault("OrderMoLingMoney");
    model.OrderShiJiMoney = cursor.getDoubleOrDefault("OrderShiJiMoney");
    model.FaPiaoMoney = cursor.getDoubleOrDefault("FaPiaoMoney");
    // An index of -1 means the table has no such column; the model then reads false, just as it
    // does for NULL.
    int index_IsPrintFaPiaoCode = cursor.getColumnIndex("IsPrintFaPiaoCode");
    if (index_IsPrintFaPiaoCode != -1 && !cursor.isNull(index_IsPrintFaPiaoCode)) {
      model.IsPrintFaPiaoCode = cursor.getBoolean(index_IsPrintFaPiaoCode);
    } else {
      model.IsPrintFaPiaoCode = false;
    }
  }

  @Override
  public final boolean exists(MyOrderInfo model, DatabaseWrapper wrapper) {
    // Counts the rows with the model's UID and reports true when at least one exists.
    return SQLite.selectCountOf()
    .from(MyOrderInfo.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(MyOrderInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(UID.eq(model.UID));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Ten placeholders, which bindToInsertStatement fills in this order.
    return "INSERT INTO `MyOrderInfo`(`UID`,`StoreID`,`OrderCode`,`OrderYuanShiMoney`,`OrderZheKouMoney`,`OrderYouMianMoney`,`OrderMoLingMoney`,`OrderShiJiMoney`,`FaPiaoMoney`,`IsPrintFaPiaoCode`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table as it is, so a column added to this text never
    // reaches a table that already exists.
    return "CREATE TABLE IF NOT EXISTS `MyOrderInfo`(`UID` TEXT, `StoreID` INTEGER, `OrderCode` TEXT, `OrderYuanShiMoney` REAL, `OrderZheKouMoney` REAL, `OrderYouMianMoney` REAL, `OrderMoLingMoney` REAL, `OrderShiJiMoney` REAL, `FaPiaoMoney` REAL, `IsPrintFaPiaoCode` INTEGER, PRIMARY KEY(`UID`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `MyOrderInfo` WHERE `UID`=?";
  }

  @Override
  public final String getTableName() {
    return "`MyOrderInfo`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Its eleven placeholders are the ones bindToUpdateStatement fills.
    return "UPDATE `MyOrderInfo` SET `UID`=?,`StoreID`=?,`OrderCode`=?,`OrderYuanShiMoney`=?,`OrderZheKouMoney`=?,`OrderYouMianMoney`=?,`OrderMoLingMoney`=?,`OrderShiJiMoney`=?,`FaPiaoMoney`=?,`IsPrintFaPiaoCode`=? WHERE `UID`=?";
  }
}
