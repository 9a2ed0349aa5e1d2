/*
 * Maps UserRightsModel objects to and from the SQLite table UserRightsModel for DBFlow. Typed
 * Property constants name each column for query building. The bind methods copy model getters into
 * ContentValues or positional statement parameters, and loadFromCursor copies a row back through
 * the setters. Each SQL text returned here fixes the parameter order its bind method must follow.
 * Every existence check, update and delete matches rows on RightID alone.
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

public final class UserRightsModel_Table extends ModelAdapter<UserRightsModel> {
  /**
   * Each Property pairs the model class with a column name, letting queries be written as, for
   * example, UserRightsModel_Table.RightID.eq(5).
   */
  public static final Property<Integer> RightID = new Property<>(UserRightsModel.class, "RightID");

  public static final Property<String> RightName = new Property<>(UserRightsModel.class, "RightName");

  public static final Property<Integer> RightType = new Property<>(UserRightsModel.class, "RightType");

  public static final Property<String> PageName = new Property<>(UserRightsModel.class, "PageName");

  public static final Property<String> ClassName = new Property<>(UserRightsModel.class, "ClassName");

  public static final Property<Integer> Sort = new Property<>(UserRightsModel.class, "Sort");

  /**
   * The order matches the column list in getCompiledStatementQuery and getCreationQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{RightID,RightName,RightType,PageName,ClassName,Sort};

  public UserRightsModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<UserRightsModel> getModelClass() {
    return UserRightsModel.class;
  }

  @Override
  public final UserRightsModel newInstance() {
    return new UserRightsModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both RightID and `RightID` reach the matching case below; the match is
    // case-sensitive, so rightid falls to the default and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`RightID`": {
        return RightID;
      }
      case "`RightName`": {
        return RightName;
      }
      case "`RightType`": {
        return RightType;
      }
      case "`PageName`": {
        return PageName;
      }
      case "`ClassName`": {
        return ClassName;
      }
      case "`Sort`": {
        return Sort;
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
  public final void bindToInsertValues(ContentValues values, UserRightsModel model) {
    // Keys are backtick-quoted column names, and a null string from a getter is stored as SQL
    // NULL.
    values.put("`RightID`", model.getRightID());
    values.put("`RightName`", model.getRightName());
    values.put("`RightType`", model.getRightType());
    values.put("`PageName`", model.getPageName());
    values.put("`ClassName`", model.getClassName());
    values.put("`Sort`", model.getSort());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserRightsModel model, int start) {
    // Positions are start plus 1 to 6, so with start 0 the values fill the six placeholders of
    // getCompiledStatementQuery in column order; a nonzero start places them after earlier
    // parameters.
    statement.bindLong(start + 1, model.getRightID());
    statement.bindStringOrNull(start + 2, model.getRightName());
    statement.bindLong(start + 3, model.getRightType());
    statement.bindStringOrNull(start + 4, model.getPageName());
    statement.bindStringOrNull(start + 5, model.getClassName());
    statement.bindLong(start + 6, model.getSort());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, UserRightsModel model) {
    // Parameters 1 to 6 fill the SET list of getUpdateStatementQuery and parameter 7 fills the
    // WHERE key. Both read getRightID(), so an update rewrites the key to its current value and
    // cannot move a row to a new RightID.
    statement.bindLong(1, model.getRightID());
    statement.bindStringOrNull(2, model.getRightName());
    statement.bindLong(3, model.getRightType());
    statement.bindStringOrNull(4, model.getPageName());
    statement.bindStringOrNull(5, model.getClassName());
    statement.bindLong(6, model.getSort());
    statement.bindLong(7, model.getRightID());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, UserRightsModel model) {
    // Fills the single placeholder of getDeleteStatementQuery with the model's key.
    statement.bindLong(1, model.getRightID());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, UserRightsModel model) {
    // Columns are looked up by name, so their order in the cursor does not matter; a missing or
    // NULL integer column loads as 0 and a missing or NULL text column as null.
    model.setRightID(cursor.getIntOrDefault("RightID"));
    model.setRightName(cursor.getStringOrDefault("RightName"));
    model.setRightType(cursor.getIntOrDefault("RightType"));
    model.setPageName(cursor.getStringOrDefault("PageName"));
    model.setClassName(cursor.getStringOrDefault("ClassName"));
    model.setSort(cursor.getIntOrDefault("Sort"));
  }

  @Override
  public final boolean exists(UserRightsModel model, DatabaseWrapper wrapper) {
    // Counts rows matching the primary-key clause; hasData is true when that count is above zero.
    return SQLite.selectCountOf()
    .from(UserRightsModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UserRightsModel model) {
    // Only RightID goes into the clause, so a model whose RightID was never set matches the row
    // with RightID 0.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(RightID.eq(model.getRightID()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `UserRightsModel`(`RightID`,`RightName`,`RightType`,`PageName`,`ClassName`,`Sort`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS keeps repeated creation from failing. PRIMARY KEY makes RightID unique, so
    // SQLite rejects a plain insert of an existing RightID.
    return "CREATE TABLE IF NOT EXISTS `UserRightsModel`(`RightID` INTEGER, `RightName` TEXT, `RightType` INTEGER, `PageName` TEXT, `ClassName` TEXT, `Sort` INTEGER, PRIMARY KEY(`RightID`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserRightsModel` WHERE `RightID`=?";
  }

  @Override
  public final String getTableName() {
    return "`UserRightsModel`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `UserRightsModel` SET `RightID`=?,`RightName`=?,`RightType`=?,`PageName`=?,`ClassName`=?,`Sort`=? WHERE `RightID`=?";
  }
}
