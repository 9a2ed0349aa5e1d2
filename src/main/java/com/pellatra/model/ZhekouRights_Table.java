/*
 * Maps ZhekouRights objects to and from the `ZhekouRights` SQLite table as a DBFlow ModelAdapter.
 * The Property constants name the eight columns, and getProperty turns a column name back into one
 * of them. The bind methods fill statement placeholders in the same column order as the SQL text
 * returned by getCompiledStatementQuery, getUpdateStatementQuery and getDeleteStatementQuery, so a
 * column added in one place must be added in all of them. UID is the primary key and alone forms
 * the match for update, delete and exists. loadFromCursor reads a row back by column name, so it
 * does not depend on column position.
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

public final class ZhekouRights_Table extends ModelAdapter<ZhekouRights> {
  /**
   * UID is the key column: getPrimaryConditionClause, the delete query and the update's WHERE all
   * match on it alone.
   */
  public static final Property<String> UID = new Property<String>(ZhekouRights.class, "UID");

  /**
   * StoreID is the only integer column; it is bound with bindLong and read with getIntOrDefault,
   * while every other column is text.
   */
  public static final Property<Integer> StoreID = new Property<Integer>(ZhekouRights.class, "StoreID");

  public static final Property<String> ZheKouID = new Property<String>(ZhekouRights.class, "ZheKouID");

  public static final Property<String> UserID = new Property<String>(ZhekouRights.class, "UserID");

  public static final Property<String> AddTime = new Property<String>(ZhekouRights.class, "AddTime");

  public static final Property<String> AddUser = new Property<String>(ZhekouRights.class, "AddUser");

  public static final Property<String> UpdateTime = new Property<String>(ZhekouRights.class, "UpdateTime");

  public static final Property<String> UpdateUser = new Property<String>(ZhekouRights.class, "UpdateUser");

  /**
   * The order here matches the column lists of the insert, update and create queries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{UID,StoreID,ZheKouID,UserID,AddTime,AddUser,UpdateTime,UpdateUser};

  @Override
  public final Class<ZhekouRights> getModelClass() {
    return ZhekouRights.class;
  }

  @Override
  public final ZhekouRights newInstance() {
    return new ZhekouRights();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a plain name in backticks, so "UID" reaches the case "`UID`"; string
    // switch matching is case-sensitive, so "uid" falls to the exception.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`UID`": {
        return UID;
      }
      case "`StoreID`": {
        return StoreID;
      }
      case "`ZheKouID`": {
        return ZheKouID;
      }
      case "`UserID`": {
        return UserID;
      }
      case "`AddTime`": {
        return AddTime;
      }
      case "`AddUser`": {
        return AddUser;
      }
      case "`UpdateTime`": {
        return UpdateTime;
      }
      case "`UpdateUser`": {
        return UpdateUser;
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
  public final void bindToInsertValues(ContentValues values, ZhekouRights model) {
    // The ContentValues keys use the same backtick quoting as the table's column names.
    values.put("`UID`", model.getUID());
    values.put("`StoreID`", model.getStoreID());
    values.put("`ZheKouID`", model.getZheKouID());
    values.put("`UserID`", model.getUserID());
    values.put("`AddTime`", model.getAddTime());
    values.put("`AddUser`", model.getAddUser());
    values.put("`UpdateTime`", model.getUpdateTime());
    values.put("`UpdateUser`", model.getUpdateUser());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ZhekouRights model,
      int start) {
    // Every position is shifted by start so these eight values can follow placeholders the caller
    // already bound; with start 0, UID goes to placeholder 1 and UpdateUser to 8, matching the
    // insert query's column order.
    statement.bindStringOrNull(1 + start, model.getUID());
    statement.bindLong(2 + start, model.getStoreID());
    statement.bindStringOrNull(3 + start, model.getZheKouID());
    statement.bindStringOrNull(4 + start, model.getUserID());
    statement.bindStringOrNull(5 + start, model.getAddTime());
    statement.bindStringOrNull(6 + start, model.getAddUser());
    statement.bindStringOrNull(7 + start, model.getUpdateTime());
    statement.bindStringOrNull(8 + start, model.getUpdateUser());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ZhekouRights model) {
    // Placeholders 1 to 8 rewrite every column, UID included, in the order of
    // getUpdateStatementQuery.
    statement.bindStringOrNull(1, model.getUID());
    statement.bindLong(2, model.getStoreID());
    statement.bindStringOrNull(3, model.getZheKouID());
    statement.bindStringOrNull(4, model.getUserID());
    statement.bindStringOrNull(5, model.getAddTime());
    statement.bindStringOrNull(6, model.getAddUser());
    statement.bindStringOrNull(7, model.getUpdateTime());
    statement.bindStringOrNull(8, model.getUpdateUser());
    // Placeholder 9 fills the WHERE `UID`=? of the update, so the row changed is the one whose key
    // equals the model's current UID.
    statement.bindStringOrNull(9, model.getUID());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ZhekouRights model) {
    // Binds the single placeholder of getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.getUID());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ZhekouRights model) {
    // Columns are looked up by name; a missing or NULL column gives the library's default value
    // instead of throwing.
    model.setUID(cursor.getStringOrDefault("UID"));
    model.setStoreID(cursor.getIntOrDefault("StoreID"));
    model.setZheKouID(cursor.getStringOrDefault("ZheKouID"));
    model.setUserID(cursor.getStringOrDefault("UserID"));
    model.setAddTime(cursor.getStringOrDefault("AddTime"));
    model.setAddUser(cursor.getStringOrDefault("AddUser"));
    model.setUpdateTime(cursor.getStringOrDefault("UpdateTime"));
    model.setUpdateUser(cursor.getStringOrDefault("UpdateUser"));
  }

  @Override
  public final boolean exists(ZhekouRights model, DatabaseWrapper wrapper) {
    // Runs a count query filtered by the UID clause and reports whether it found a row.
    return SQLite.selectCountOf()
    .from(ZhekouRights.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ZhekouRights model) {
    // Only UID is compared, so two models with the same UID are treated as the same row whatever
    // their other fields hold.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(UID.eq(model.getUID()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ZhekouRights`(`UID`,`StoreID`,`ZheKouID`,`UserID`,`AddTime`,`AddUser`,`UpdateTime`,`UpdateUser`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run again on a database that already has the table; the only
    // constraint declared is the primary key on UID.
    return "CREATE TABLE IF NOT EXISTS `ZhekouRights`(`UID` TEXT, `StoreID` INTEGER, `ZheKouID` TEXT, `UserID` TEXT, `AddTime` TEXT, `AddUser` TEXT, `UpdateTime` TEXT, `UpdateUser` TEXT, PRIMARY KEY(`UID`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ZhekouRights` WHERE `UID`=?";
  }

  @Override
  public final String getTableName() {
    // The name carries backticks, the same quoting the query strings use.
    return "`ZhekouRights`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ZhekouRights` SET `UID`=?,`StoreID`=?,`ZheKouID`=?,`UserID`=?,`AddTime`=?,`AddUser`=?,`UpdateTime`=?,`UpdateUser`=? WHERE `UID`=?";
  }

  /**
   * The DatabaseDefinition is passed to ModelAdapter, which binds this adapter to that database.
   */
  public ZhekouRights_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }
}
