/*
 * Maps YdSetModel objects to the three-column SQLite table YdSetModel for DBFlow, keyed by the
 * integer uid. The bind methods copy getUid, getName and isCheck into ContentValues or statement
 * parameters in the column order of the SQL texts below. loadFromCursor copies a row back through
 * the setters. SQLite has no boolean type, so isCheck is written as 1 or 0 and turned back into a
 * boolean on load.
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

public final class YdSetModel_Table extends ModelAdapter<YdSetModel> {
  /**
   * Typed column references for building queries, for example YdSetModel_Table.uid.eq(3).
   */
  public static final Property<Integer> uid = new Property<>(YdSetModel.class, "uid");

  public static final Property<String> name = new Property<>(YdSetModel.class, "name");

  public static final Property<Boolean> isCheck = new Property<>(YdSetModel.class, "isCheck");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{uid,name,isCheck};

  public YdSetModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<YdSetModel> getModelClass() {
    return YdSetModel.class;
  }

  @Override
  public final YdSetModel newInstance() {
    return new YdSetModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both name and `name` match; any column outside these three, or a
    // different letter case, throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`uid`": {
        return uid;
      }
      case "`name`": {
        return name;
      }
      case "`isCheck`": {
        return isCheck;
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
  public final void bindToInsertValues(ContentValues values, YdSetModel model) {
    values.put("`uid`", model.getUid());
    values.put("`name`", model.getName());
    // true is stored as 1 and false as 0 in the INTEGER column.
    values.put("`isCheck`", model.isCheck() ? 1 : 0);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, YdSetModel model, int start) {
    // With start 0 these fill placeholders 1 to 3 of getCompiledStatementQuery in column order.
    statement.bindLong(start + 1, model.getUid());
    statement.bindStringOrNull(start + 2, model.getName());
    statement.bindLong(start + 3, model.isCheck() ? 1 : 0);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, YdSetModel model) {
    // Parameters 1 to 3 fill the SET list and parameter 4 the WHERE uid; both uid slots come from
    // getUid(), so an update keeps the row's key unchanged.
    statement.bindLong(1, model.getUid());
    statement.bindStringOrNull(2, model.getName());
    statement.bindLong(3, model.isCheck() ? 1 : 0);
    statement.bindLong(4, model.getUid());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, YdSetModel model) {
    statement.bindLong(1, model.getUid());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, YdSetModel model) {
    model.setUid(cursor.getIntOrDefault("uid"));
    model.setName(cursor.getStringOrDefault("name"));
    // isCheck is read by index: a missing column (index -1) or SQL NULL sets false, and otherwise
    // the stored 1 or 0 written by the bind methods comes back as true or false.
    int index_isCheck= cursor.getColumnIndex("isCheck");
    if(index_isCheck != -1 && !cursor.isNull(index_isCheck)) {
      model.setCheck(cursor.getBoolean(index_isCheck));
    } else {
      model.setCheck(false);
    }
  }

  @Override
  public final boolean exists(YdSetModel model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(YdSetModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(YdSetModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // uid alone identifies the row, so an unset uid of 0 addresses the row whose uid is 0.
    clause.and(uid.eq(model.getUid()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `YdSetModel`(`uid`,`name`,`isCheck`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // isCheck is declared INTEGER to hold the 1/0 flag, and IF NOT EXISTS lets this run against an
    // existing database without error.
    return "CREATE TABLE IF NOT EXISTS `YdSetModel`(`uid` INTEGER, `name` TEXT, `isCheck` INTEGER, PRIMARY KEY(`uid`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `YdSetModel` WHERE `uid`=?";
  }

  @Override
  public final String getTableName() {
    return "`YdSetModel`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `YdSetModel` SET `uid`=?,`name`=?,`isCheck`=? WHERE `uid`=?";
  }
}
