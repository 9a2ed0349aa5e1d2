/*
 * Maps XunDianBean objects to rows of the SQLite table `XunDianBean` as a DBFlow ModelAdapter,
 * whose base class calls these overrides to save, update, delete, load and check rows. The
 * Property constants, the bind methods, loadFromCursor and the SQL strings all use one column
 * order: storeId, ip, port, username, password, storeName. storeId is the sole primary key, so
 * update, delete and exists all match a row on it alone. Beyond the database definition passed to
 * the superclass, an instance keeps no state.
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
 * This is generated code. Please do not modify
 */
public final class XunDianBean_Table extends ModelAdapter<XunDianBean> {

  public static final Property<Integer> storeId = new Property<Integer>(XunDianBean.class, "storeId");

  public static final Property<String> ip = new Property<String>(XunDianBean.class, "ip");

  public static final Property<String> port = new Property<String>(XunDianBean.class, "port");

  public static final Property<String> username = new Property<String>(XunDianBean.class, "username");

  public static final Property<String> password = new Property<String>(XunDianBean.class, "password");

  public static final Property<String> storeName = new Property<String>(XunDianBean.class, "storeName");

  /**
   * Same order as the getProperty indexes and the insert placeholders; changing it alone leaves
   * getAllColumnProperties out of step with the rest.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {storeId, ip, port, username, password, storeName
  };

  public XunDianBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<XunDianBean> getModelClass() {
    return XunDianBean.class;
  }

  @Override
  public final XunDianBean newInstance() {
    return new XunDianBean();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks to a bare name, so "storeId" and "`storeId`" both reach the
    // same case below.
    final String column = QueryBuilder.quoteIfNeeded(name);
     // Stays -1 when no case matches, which sends the next switch to its default and throws;
     // matching is case-sensitive, so "StoreId" fails too.
     int index = -1;
    switch (column){
        case "`storeId`":
            index = 0;
            break;
        case "`ip`":
            index = 1;
            break;
        case "`port`":
            index = 2;
            break;
        case "`username`":
            index = 3;
            break;
        case "`password`":
            index = 4;
            break;
        case "`storeName`":
            index = 5;
            break;
    }
    // For example "port" becomes "`port`", gets index 2, and returns the port constant.
    switch (index) {
      case 0:
        return storeId;
      case 1:
        return ip;
      case 2:
        return port;
      case 3:
        return username;
      case 4:
        return password;
      case 5:
        return storeName;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, XunDianBean model) {
    // Keys are the backticked column names; storeId is written like any other column, so the row
    // takes the model's own key value.
    values.put("`storeId`", model.storeId);
    values.put("`ip`", model.ip);
    values.put("`port`", model.port);
    values.put("`username`", model.username);
    values.put("`password`", model.password);
    values.put("`storeName`", model.storeName);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, XunDianBean model, int start) {
    // Slots are 1-based and shifted by start: with start 0 the six values fill placeholders 1 to 6
    // of getCompiledStatementQuery, and bindStringOrNull turns a null field into SQL NULL.
    statement.bindLong(start + 1, model.storeId);
    statement.bindStringOrNull(start + 2, model.ip);
    statement.bindStringOrNull(start + 3, model.port);
    statement.bindStringOrNull(start + 4, model.username);
    statement.bindStringOrNull(start + 5, model.password);
    statement.bindStringOrNull(start + 6, model.storeName);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, XunDianBean model) {
    // Slots 1 to 6 fill the SET list of getUpdateStatementQuery and slot 7 its WHERE, so storeId
    // is bound twice and the matched row keeps its key.
    statement.bindLong(1, model.storeId);
    statement.bindStringOrNull(2, model.ip);
    statement.bindStringOrNull(3, model.port);
    statement.bindStringOrNull(4, model.username);
    statement.bindStringOrNull(5, model.password);
    statement.bindStringOrNull(6, model.storeName);
    statement.bindLong(7, model.storeId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, XunDianBean model) {
    // Binds only the key, for the single placeholder in getDeleteStatementQuery.
    statement.bindLong(1, model.storeId);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, XunDianBean model) {
    // Columns are looked up by name, so the query may select them in any order; the OrDefault
    // getters give a default instead of failing when a column is missing or NULL.
    model.storeId = cursor.getIntOrDefault("storeId");
    model.ip = cursor.getStringOrDefault("ip");
    model.port = cursor.getStringOrDefault("port");
    model.username = cursor.getStringOrDefault("username");
    model.password = cursor.getStringOrDefault("password");
    model.storeName = cursor.getStringOrDefault("storeName");
  }

  @Override
  public final boolean exists(XunDianBean model, DatabaseWrapper wrapper) {
    // Counts rows matching getPrimaryConditionClause, so the answer depends only on storeId: a
    // stored row with the same key but different other fields still counts.
    return SQLite.selectCountOf()
    .from(XunDianBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(XunDianBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(storeId.eq(model.storeId));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `XunDianBean`(`storeId`,`ip`,`port`,`username`,`password`,`storeName`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run on a database that already has the table; no column is NOT NULL,
    // so null strings are stored as NULL.
    return "CREATE TABLE IF NOT EXISTS `XunDianBean`(`storeId` INTEGER, `ip` TEXT, `port` TEXT, `username` TEXT, `password` TEXT, `storeName` TEXT, PRIMARY KEY(`storeId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `XunDianBean` WHERE `storeId`=?";
  }

  @Override
  public final String getTableName() {
    return "`XunDianBean`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `XunDianBean` SET `storeId`=?,`ip`=?,`port`=?,`username`=?,`password`=?,`storeName`=? WHERE `storeId`=?";
  }
}
