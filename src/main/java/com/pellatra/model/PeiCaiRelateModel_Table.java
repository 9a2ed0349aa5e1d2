/*
 * DBFlow ModelAdapter that maps the nine fields of PeiCaiRelateModel to columns of the
 * `PeiCaiRelateModel` table keyed by UID. DBFlow creates the table with getCreationQuery and
 * inserts through getCompiledStatementQuery with bindToInsertStatement or bindToInsertValues. It
 * updates with getUpdateStatementQuery and bindToUpdateStatement, and deletes with
 * getDeleteStatementQuery and bindToDeleteStatement. loadFromCursor fills models from query rows.
 * The column order UID, DishUID, PeiCaiUID, StoreID, GroupID, AddUser, AddTime, UpdateUser,
 * UpdateTime is shared by the SQL strings, ALL_COLUMN_PROPERTIES and every bind index, so a new
 * column must go in the same position in each.
 */
package com.pellatra.model;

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

public final class PeiCaiRelateModel_Table extends ModelAdapter<PeiCaiRelateModel> {

  /**
   * Primary Key
   */
  public static final Property<String> UID = new Property<String>(PeiCaiRelateModel.class, "UID");

  /**
   * Typed column references for building queries, e.g. DishUID.eq(x) gives a `DishUID` condition
   * usable in a where clause.
   */
  public static final Property<String> DishUID = new Property<String>(PeiCaiRelateModel.class, "DishUID");

  public static final Property<String> PeiCaiUID = new Property<String>(PeiCaiRelateModel.class, "PeiCaiUID");

  public static final Property<Integer> StoreID = new Property<Integer>(PeiCaiRelateModel.class, "StoreID");

  public static final Property<Integer> GroupID = new Property<Integer>(PeiCaiRelateModel.class, "GroupID");

  public static final Property<String> AddUser = new Property<String>(PeiCaiRelateModel.class, "AddUser");

  public static final Property<String> AddTime = new Property<String>(PeiCaiRelateModel.class, "AddTime");

  public static final Property<String> UpdateUser = new Property<String>(PeiCaiRelateModel.class, "UpdateUser");

  public static final Property<String> UpdateTime = new Property<String>(PeiCaiRelateModel.class, "UpdateTime");

  /**
   * The order must match the column lists in the INSERT and UPDATE strings below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{UID,DishUID,PeiCaiUID,StoreID,GroupID,AddUser,AddTime,UpdateUser,UpdateTime};

  public PeiCaiRelateModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PeiCaiRelateModel> getModelClass() {
    return PeiCaiRelateModel.class;
  }

  @Override
  public final PeiCaiRelateModel newInstance() {
    return new PeiCaiRelateModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "DishUID" and "`DishUID`" reach the same
    // case. The switch is case-sensitive, so "dishuid" or any unknown name falls to the throw.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`UID`": {
        return UID;
      }
      case "`DishUID`": {
        return DishUID;
      }
      case "`PeiCaiUID`": {
        return PeiCaiUID;
      }
      case "`StoreID`": {
        return StoreID;
      }
      case "`GroupID`": {
        return GroupID;
      }
      case "`AddUser`": {
        return AddUser;
      }
      case "`AddTime`": {
        return AddTime;
      }
      case "`UpdateUser`": {
        return UpdateUser;
      }
      case "`UpdateTime`": {
        return UpdateTime;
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
  public final void bindToInsertValues(ContentValues contentValues, PeiCaiRelateModel model) {
    // Keys are backtick-quoted column names; the int fields are boxed by put.
    contentValues.put("`UID`", model.getUID());
    contentValues.put("`DishUID`", model.getDishUID());
    contentValues.put("`PeiCaiUID`", model.getPeiCaiUID());
    contentValues.put("`StoreID`", model.getStoreID());
    contentValues.put("`GroupID`", model.getGroupID());
    contentValues.put("`AddUser`", model.getAddUser());
    contentValues.put("`AddTime`", model.getAddTime());
    contentValues.put("`UpdateUser`", model.getUpdateUser());
    contentValues.put("`UpdateTime`", model.getUpdateTime());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, PeiCaiRelateModel model, int start) {
    // start shifts every index so the nine values can follow other bound arguments. With start 0,
    // UID binds to placeholder 1 and UpdateTime to 9, matching the VALUES list. bindStringOrNull
    // binds SQL NULL for a null string.
    databaseStatement.bindStringOrNull(1 + start, model.getUID());
    databaseStatement.bindStringOrNull(2 + start, model.getDishUID());
    databaseStatement.bindStringOrNull(3 + start, model.getPeiCaiUID());
    // The int fields have no null state, so an unset StoreID or GroupID is written as 0.
    databaseStatement.bindLong(4 + start, model.getStoreID());
    databaseStatement.bindLong(5 + start, model.getGroupID());
    databaseStatement.bindStringOrNull(6 + start, model.getAddUser());
    databaseStatement.bindStringOrNull(7 + start, model.getAddTime());
    databaseStatement.bindStringOrNull(8 + start, model.getUpdateUser());
    databaseStatement.bindStringOrNull(9 + start, model.getUpdateTime());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, PeiCaiRelateModel model) {
    // Indices 1 to 9 fill the SET list in column order.
    databaseStatement.bindStringOrNull(1, model.getUID());
    databaseStatement.bindStringOrNull(2, model.getDishUID());
    databaseStatement.bindStringOrNull(3, model.getPeiCaiUID());
    databaseStatement.bindLong(4, model.getStoreID());
    databaseStatement.bindLong(5, model.getGroupID());
    databaseStatement.bindStringOrNull(6, model.getAddUser());
    databaseStatement.bindStringOrNull(7, model.getAddTime());
    databaseStatement.bindStringOrNull(8, model.getUpdateUser());
    databaseStatement.bindStringOrNull(9, model.getUpdateTime());
    // Index 10 fills the WHERE `UID`=? placeholder with the same UID that SET uses. Because both
    // places get the same value, this statement cannot move a row to a new key.
    databaseStatement.bindStringOrNull(10, model.getUID());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, PeiCaiRelateModel model) {
    // The delete query's only placeholder is the UID key.
    databaseStatement.bindStringOrNull(1, model.getUID());
  }

  @Override
  public final void loadFromCursor(FlowCursor flowCursor, PeiCaiRelateModel model) {
    // Columns are read by name, so cursor column order does not matter. A NULL or absent column
    // gives null for strings and 0 for ints.
    model.setUID(flowCursor.getStringOrDefault("UID"));
    model.setDishUID(flowCursor.getStringOrDefault("DishUID"));
    model.setPeiCaiUID(flowCursor.getStringOrDefault("PeiCaiUID"));
    model.setStoreID(flowCursor.getIntOrDefault("StoreID"));
    model.setGroupID(flowCursor.getIntOrDefault("GroupID"));
    model.setAddUser(flowCursor.getStringOrDefault("AddUser"));
    model.setAddTime(flowCursor.getStringOrDefault("AddTime"));
    model.setUpdateUser(flowCursor.getStringOrDefault("UpdateUser"));
    model.setUpdateTime(flowCursor.getStringOrDefault("UpdateTime"));
  }

  @Override
  public final boolean exists(PeiCaiRelateModel model, DatabaseWrapper databaseWrapper) {
    // Runs a count query over rows whose UID equals the model's UID, so the result is true only
    // when such a row is present.
    return SQLite.selectCountOf()
    .from(PeiCaiRelateModel.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PeiCaiRelateModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(UID.eq(model.getUID()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PeiCaiRelateModel`(`UID`,`DishUID`,`PeiCaiUID`,`StoreID`,`GroupID`,`AddUser`,`AddTime`,`UpdateUser`,`UpdateTime`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op on an existing table, so edits to this schema never reach a
    // table already created. No column is NOT NULL.
    return "CREATE TABLE IF NOT EXISTS `PeiCaiRelateModel`(`UID` TEXT, `DishUID` TEXT, `PeiCaiUID` TEXT, `StoreID` INTEGER, `GroupID` INTEGER, `AddUser` TEXT, `AddTime` TEXT, `UpdateUser` TEXT, `UpdateTime` TEXT, PRIMARY KEY(`UID`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PeiCaiRelateModel` WHERE `UID`=?";
  }

  @Override
  public final String getTableName() {
    // The name is returned backtick-quoted, matching the quoting in the SQL strings.
    return "`PeiCaiRelateModel`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PeiCaiRelateModel` SET `UID`=?,`DishUID`=?,`PeiCaiUID`=?,`StoreID`=?,`GroupID`=?,`AddUser`=?,`AddTime`=?,`UpdateUser`=?,`UpdateTime`=? WHERE `UID`=?";
  }
}
