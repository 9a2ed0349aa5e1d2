/*
 * Maps UserJueSeModel to the SQLite table of the same name for DBFlow. Static Property objects
 * name the eight columns, and the overrides copy field values into insert, update and delete
 * statements and read them back out of a cursor. Every binding method follows the column order of
 * the INSERT, UPDATE and CREATE statements, so adding or reordering a column means changing all of
 * them together. UID is the only primary key: the delete statement, the update's WHERE clause,
 * getPrimaryConditionClause and exists all match on it alone.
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

public final class UserJueSeModel_Table extends ModelAdapter<UserJueSeModel> {

  public static final Property<String> UID = new Property<String>(UserJueSeModel.class, "UID");

  public static final Property<String> UserID = new Property<String>(UserJueSeModel.class, "UserID");

  public static final Property<String> JueSeUID = new Property<String>(UserJueSeModel.class, "JueSeUID");

  public static final Property<Integer> StoreID = new Property<Integer>(UserJueSeModel.class, "StoreID");

  public static final Property<String> AddUser = new Property<String>(UserJueSeModel.class, "AddUser");

  public static final Property<String> AddTime = new Property<String>(UserJueSeModel.class, "AddTime");

  public static final Property<String> UpdateUser = new Property<String>(UserJueSeModel.class, "UpdateUser");

  public static final Property<String> UpdateTime = new Property<String>(UserJueSeModel.class, "UpdateTime");

  /**
   * Order matches the INSERT column list; getAllColumnProperties returns this same shared array
   * each time.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{UID,UserID,JueSeUID,StoreID,AddUser,AddTime,UpdateUser,UpdateTime};

  public UserJueSeModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<UserJueSeModel> getModelClass() {
    return UserJueSeModel.class;
  }

  @Override
  public final UserJueSeModel newInstance() {
    return new UserJueSeModel();
  }

  @Override
  @SuppressWarnings("incomplete-switch")
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks to a bare name, so both UID and `UID` reach the same case; any
    // other spelling, such as uid in lower case, falls to the exception.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`UID`": {
        return UID;
      }
      case "`UserID`": {
        return UserID;
      }
      case "`JueSeUID`": {
        return JueSeUID;
      }
      case "`StoreID`": {
        return StoreID;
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
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, UserJueSeModel model) {
    // Keys carry the backticks used in the SQL column names; StoreID goes in as an Integer and the
    // other values as possibly null strings.
    contentValues.put("`UID`", model.getUID());
    contentValues.put("`UserID`", model.getUserID());
    contentValues.put("`JueSeUID`", model.getJueSeUID());
    contentValues.put("`StoreID`", model.getStoreID());
    contentValues.put("`AddUser`", model.getAddUser());
    contentValues.put("`AddTime`", model.getAddTime());
    contentValues.put("`UpdateUser`", model.getUpdateUser());
    contentValues.put("`UpdateTime`", model.getUpdateTime());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, UserJueSeModel model,
      int start) {
    // start shifts every index so these eight values can follow other parameters in the same
    // statement; with start 0, UID binds to 1 and StoreID to 4, matching the INSERT placeholders.
    databaseStatement.bindStringOrNull(1 + start, model.getUID());
    databaseStatement.bindStringOrNull(2 + start, model.getUserID());
    databaseStatement.bindStringOrNull(3 + start, model.getJueSeUID());
    // The int widens to a long for binding, so this column is never bound as null.
    databaseStatement.bindLong(4 + start, model.getStoreID());
    databaseStatement.bindStringOrNull(5 + start, model.getAddUser());
    databaseStatement.bindStringOrNull(6 + start, model.getAddTime());
    databaseStatement.bindStringOrNull(7 + start, model.getUpdateUser());
    databaseStatement.bindStringOrNull(8 + start, model.getUpdateTime());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, UserJueSeModel model) {
    // Indexes 1 to 8 follow the SET list of getUpdateStatementQuery in the same order.
    databaseStatement.bindStringOrNull(1, model.getUID());
    databaseStatement.bindStringOrNull(2, model.getUserID());
    databaseStatement.bindStringOrNull(3, model.getJueSeUID());
    databaseStatement.bindLong(4, model.getStoreID());
    databaseStatement.bindStringOrNull(5, model.getAddUser());
    databaseStatement.bindStringOrNull(6, model.getAddTime());
    databaseStatement.bindStringOrNull(7, model.getUpdateUser());
    databaseStatement.bindStringOrNull(8, model.getUpdateTime());
    // Fills the ninth placeholder, WHERE `UID`=?, with the UID the model holds at the time of the
    // call, so the row that gets updated is the one with that key.
    databaseStatement.bindStringOrNull(9, model.getUID());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, UserJueSeModel model) {
    // The delete statement has a single placeholder, the UID.
    databaseStatement.bindStringOrNull(1, model.getUID());
  }

  @Override
  public final void loadFromCursor(FlowCursor flowCursor, UserJueSeModel model) {
    // Columns are looked up by name, not position, so their order in the cursor does not matter; a
    // NULL value becomes the cursor's default.
    model.setUID(flowCursor.getStringOrDefault("UID"));
    model.setUserID(flowCursor.getStringOrDefault("UserID"));
    model.setJueSeUID(flowCursor.getStringOrDefault("JueSeUID"));
    model.setStoreID(flowCursor.getIntOrDefault("StoreID"));
    model.setAddUser(flowCursor.getStringOrDefault("AddUser"));
    model.setAddTime(flowCursor.getStringOrDefault("AddTime"));
    model.setUpdateUser(flowCursor.getStringOrDefault("UpdateUser"));
    model.setUpdateTime(flowCursor.getStringOrDefault("UpdateTime"));
  }

  @Override
  public final boolean exists(UserJueSeModel model, DatabaseWrapper databaseWrapper) {
    // Counts rows whose UID equals the model's UID and returns true when that count is above zero.
    return SQLite.selectCountOf().from(UserJueSeModel.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UserJueSeModel model) {
    // The clause holds one condition, the UID equality, which matches the single PRIMARY KEY
    // column.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(UID.eq(model.getUID()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `UserJueSeModel`(`UID`,`UserID`,`JueSeUID`,`StoreID`,`AddUser`,`AddTime`,`UpdateUser`,`UpdateTime`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op on an existing table, so editing the column list here does
    // not alter a table that already exists.
    return "CREATE TABLE IF NOT EXISTS `UserJueSeModel`(`UID` TEXT, `UserID` TEXT, `JueSeUID` TEXT, `StoreID` INTEGER, `AddUser` TEXT, `AddTime` TEXT, `UpdateUser` TEXT, `UpdateTime` TEXT, PRIMARY KEY(`UID`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserJueSeModel` WHERE `UID`=?";
  }

  @Override
  public final String getTableName() {
    return "`UserJueSeModel`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Nine placeholders: eight for SET in column order and a final one for the UID in WHERE.
    return "UPDATE `UserJueSeModel` SET `UID`=?,`UserID`=?,`JueSeUID`=?,`StoreID`=?,`AddUser`=?,`AddTime`=?,`UpdateUser`=?,`UpdateTime`=? WHERE `UID`=?";
  }
}
