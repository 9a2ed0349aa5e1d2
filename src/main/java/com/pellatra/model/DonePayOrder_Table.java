/*
 * Maps DonePayOrder objects to and from the `DonePayOrder` SQLite table through the DBFlow
 * ModelAdapter contract. The Property constants name the sixteen columns for query building, and
 * the fixed SQL strings at the end define the table and its insert, update and delete statements.
 * Each bind method fills the placeholders of one of those statements, so its binding order must
 * match the column order in the matching string. loadFromCursor copies a result row back into a
 * model. The auto-increment methods let DBFlow write the row id that SQLite assigns back into the
 * model after an insert.
 */
package com.pellatra.model;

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

public final class DonePayOrder_Table extends ModelAdapter<DonePayOrder> {

  /**
   * Typed column handles for building WHERE and SELECT clauses; each name must equal a column in
   * getCreationQuery.
   */
  public static final Property<Long> ID = new Property<>(DonePayOrder.class, "ID");

  public static final Property<String> Zt_ID = new Property<>(DonePayOrder.class, "Zt_ID");

  public static final Property<Boolean> Result = new Property<>(DonePayOrder.class, "Result");

  public static final Property<Integer> Status = new Property<>(DonePayOrder.class, "Status");

  public static final Property<String> OutTradeNo = new Property<>(DonePayOrder.class, "OutTradeNo");

  public static final Property<Double> ShiShouMoney = new Property<>(DonePayOrder.class, "ShiShouMoney");

  public static final Property<Double> YouMianMoney = new Property<>(DonePayOrder.class, "YouMianMoney");

  public static final Property<Double> RequestMoney = new Property<>(DonePayOrder.class, "RequestMoney");

  public static final Property<String> Message = new Property<>(DonePayOrder.class, "Message");

  public static final Property<String> OrderID = new Property<>(DonePayOrder.class, "OrderID");

  public static final Property<String> Pay_OrderID = new Property<>(DonePayOrder.class, "Pay_OrderID");

  public static final Property<String> CwkmID = new Property<>(DonePayOrder.class, "CwkmID");

  public static final Property<String> BackPayType = new Property<>(DonePayOrder.class, "BackPayType");

  public static final Property<String> OrderSN = new Property<>(DonePayOrder.class, "OrderSN");

  public static final Property<String> DateTime = new Property<>(DonePayOrder.class, "DateTime");

  public static final Property<String> wayUID = new Property<>(DonePayOrder.class, "wayUID");

  /**
   * Same column order as getCreationQuery and getCompiledStatementQuery. getAllColumnProperties
   * returns this shared array itself, so a caller that writes into it changes it for every user.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {ID,Zt_ID,Result,Status,OutTradeNo,ShiShouMoney,YouMianMoney,RequestMoney,Message,OrderID,Pay_OrderID,CwkmID,BackPayType,OrderSN,DateTime,wayUID};

  public DonePayOrder_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public Class<DonePayOrder> getModelClass() {
    return DonePayOrder.class;
  }

  @Override
  public String getTableName() {
    return "`DonePayOrder`";
  }

  @Override
  public Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks when they are missing, so "Status" and "`Status`" reach the
    // same case. Matching is still case-sensitive, so "status" falls to the default branch and
    // throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`ID`": {
        return ID;
      }
      case "`Zt_ID`": {
        return Zt_ID;
      }
      case "`Result`": {
        return Result;
      }
      case "`Status`": {
        return Status;
      }
      case "`OutTradeNo`": {
        return OutTradeNo;
      }
      case "`ShiShouMoney`": {
        return ShiShouMoney;
      }
      case "`YouMianMoney`": {
        return YouMianMoney;
      }
      case "`RequestMoney`": {
        return RequestMoney;
      }
      case "`Message`": {
        return Message;
      }
      case "`OrderID`": {
        return OrderID;
      }
      case "`Pay_OrderID`": {
        return Pay_OrderID;
      }
      case "`CwkmID`": {
        return CwkmID;
      }
      case "`BackPayType`": {
        return BackPayType;
      }
      case "`OrderSN`": {
        return OrderSN;
      }
      case "`DateTime`": {
        return DateTime;
      }
      case "`wayUID`": {
        return wayUID;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(DonePayOrder model, Number id) {
    // Receives the id SQLite produced for the new row; longValue converts whichever Number subtype
    // arrives into the long the model stores.
    model.setID(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(DonePayOrder model) {
    // Can be null for a model that has not been saved; the bind methods then bind SQL NULL for ID.
    return model.getID();
  }

  @Override
  public final ModelSaver<DonePayOrder> createSingleModelSaver() {
    // AutoIncrementModelSaver chooses between two insert queries: getInsertStatementQuery, which
    // leaves ID out so SQLite assigns it, and getCompiledStatementQuery, which writes an ID the
    // model already holds.
    return new AutoIncrementModelSaver<DonePayOrder>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public void bindToInsertValues(ContentValues values, DonePayOrder model) {
    // ID is left out so an insert through ContentValues lets SQLite assign it. The boolean Result
    // is stored as 1 or 0 to fit its INTEGER column.
    values.put("`Zt_ID`", model.getZt_ID());
    values.put("`Result`", model.isResult() ? 1 : 0);
    values.put("`Status`", model.getStatus());
    values.put("`OutTradeNo`", model.getOutTradeNo());
    values.put("`ShiShouMoney`", model.getShiShouMoney());
    values.put("`YouMianMoney`", model.getYouMianMoney());
    values.put("`RequestMoney`", model.getRequestMoney());
    values.put("`Message`", model.getMessage());
    values.put("`OrderID`", model.getOrderID());
    values.put("`Pay_OrderID`", model.getPay_OrderID());
    values.put("`CwkmID`", model.getCwkmID());
    values.put("`BackPayType`", model.getBackPayType());
    values.put("`OrderSN`", model.getOrderSN());
    values.put("`DateTime`", model.getDateTime());
    values.put("`wayUID`", model.getWayUID());
  }

  @Override
  public void bindToContentValues(ContentValues values, DonePayOrder model) {
    // Puts ID first so the values cover all sixteen columns.
    values.put("`ID`", model.getID());
    bindToInsertValues(values, model);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, DonePayOrder model, int start) {
    // Positions are offset by start. With start 0 they fill the fifteen placeholders of
    // getInsertStatementQuery; with start 1 they fill positions 2 to 16 of
    // getCompiledStatementQuery, after ID at 1. Reordering these lines without changing the
    // queries puts values into the wrong columns.
    statement.bindStringOrNull(1 + start, model.getZt_ID());
    statement.bindLong(2 + start, model.isResult() ? 1L : 0L);
    statement.bindLong(3 + start, model.getStatus());
    statement.bindStringOrNull(4 + start, model.getOutTradeNo());
    statement.bindDouble(5 + start, model.getShiShouMoney());
    statement.bindDouble(6 + start, model.getYouMianMoney());
    statement.bindDouble(7 + start, model.getRequestMoney());
    statement.bindStringOrNull(8 + start, model.getMessage());
    statement.bindStringOrNull(9 + start, model.getOrderID());
    statement.bindStringOrNull(10 + start, model.getPay_OrderID());
    statement.bindStringOrNull(11 + start, model.getCwkmID());
    statement.bindStringOrNull(12 + start, model.getBackPayType());
    statement.bindStringOrNull(13 + start, model.getOrderSN());
    statement.bindStringOrNull(14 + start, model.getDateTime());
    statement.bindStringOrNull(15 + start, model.getWayUID());
  }

  @Override
  public void bindToStatement(DatabaseStatement statement, DonePayOrder model) {
    // ID takes placeholder 1, then the other columns are bound with start 1, so Zt_ID lands at 2
    // and wayUID at 16.
    statement.bindNumberOrNull(1, model.getID());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, DonePayOrder model) {
    // Uses seventeen placeholders. Positions 1 to 16 set every column, ID included, in the order
    // of getUpdateStatementQuery. Position 17 binds ID again for the WHERE clause.
    statement.bindNumberOrNull(1, model.getID());
    statement.bindStringOrNull(2, model.getZt_ID());
    statement.bindLong(3, model.isResult() ? 1L : 0L);
    statement.bindLong(4, model.getStatus());
    statement.bindStringOrNull(5, model.getOutTradeNo());
    statement.bindDouble(6, model.getShiShouMoney());
    statement.bindDouble(7, model.getYouMianMoney());
    statement.bindDouble(8, model.getRequestMoney());
    statement.bindStringOrNull(9, model.getMessage());
    statement.bindStringOrNull(10, model.getOrderID());
    statement.bindStringOrNull(11, model.getPay_OrderID());
    statement.bindStringOrNull(12, model.getCwkmID());
    statement.bindStringOrNull(13, model.getBackPayType());
    statement.bindStringOrNull(14, model.getOrderSN());
    statement.bindStringOrNull(15, model.getDateTime());
    statement.bindStringOrNull(16, model.getWayUID());
    statement.bindNumberOrNull(17, model.getID());
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, DonePayOrder model) {
    // Fills the only placeholder of getDeleteStatementQuery. A null ID binds NULL, and `ID`=NULL
    // matches no row.
    statement.bindNumberOrNull(1, model.getID());
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, DonePayOrder model) {
    // Columns are found by name, so the cursor may come from a query that selects only some
    // columns. A missing or NULL ID leaves the model's ID null.
    model.setID(cursor.getLongOrDefault("ID", null));
    model.setZt_ID(cursor.getStringOrDefault("Zt_ID"));
    // Result is read by index so that both a missing column (index -1) and a NULL value map to
    // false.
    int index_Result = cursor.getColumnIndex("Result");
    if(index_Result != -1 && !cursor.isNull(index_Result)) {
      model.setResult(cursor.getBoolean(index_Result));
    } else {
      model.setResult(false);
    }
    // When a column is absent or NULL, these getters fall back to 0 for Status and the three money
    // columns and to null for the text columns.
    model.setStatus(cursor.getIntOrDefault("Status"));
    model.setOutTradeNo(cursor.getStringOrDefault("OutTradeNo"));
    model.setShiShouMoney(cursor.getDoubleOrDefault("ShiShouMoney"));
    model.setYouMianMoney(cursor.getDoubleOrDefault("YouMianMoney"));
    model.setRequestMoney(cursor.getDoubleOrDefault("RequestMoney"));
    model.setMessage(cursor.getStringOrDefault("Message"));
    model.setOrderID(cursor.getStringOrDefault("OrderID"));
    model.setPay_OrderID(cursor.getStringOrDefault("Pay_OrderID"));
    model.setCwkmID(cursor.getStringOrDefault("CwkmID"));
    model.setBackPayType(cursor.getStringOrDefault("BackPayType"));
    model.setOrderSN(cursor.getStringOrDefault("OrderSN"));
    model.setDateTime(cursor.getStringOrDefault("DateTime"));
    model.setWayUID(cursor.getStringOrDefault("wayUID"));
  }

  @Override
  public boolean exists(DonePayOrder model, DatabaseWrapper wrapper) {
    // Returns false without querying only when ID is set and not positive, for example 0 or -3.
    // For ID 5, it runs a SELECT COUNT for rows with ID = 5 and hasData reports whether any row
    // exists. A null ID also reaches the query.
    return ((model.getID() != null && model.getID() > 0) || model.getID() == null) && SQLite.selectCountOf()
    .from(DonePayOrder.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(DonePayOrder model) {
    // The key is the single ID column, so the clause is one equality; exists builds its WHERE from
    // it.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.getID()));
    return clause;
  }

  @Override
  public String getAutoIncrementingColumnName() {
    // Returned without backticks, unlike the other names in this class.
    return "ID";
  }

  @Override
  public String getCompiledStatementQuery() {
    // Includes ID, so it has sixteen placeholders, all bound by bindToStatement.
    return "INSERT INTO `DonePayOrder`(`ID`,`Zt_ID`,`Result`,`Status`,`OutTradeNo`,`ShiShouMoney`,`YouMianMoney`,`RequestMoney`,`Message`,`OrderID`,`Pay_OrderID`,`CwkmID`,`BackPayType`,`OrderSN`,`DateTime`,`wayUID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public String getCreationQuery() {
    // IF NOT EXISTS makes this harmless on a database that already has the table. It also means
    // that changing the column list here does not alter an existing table.
    return "CREATE TABLE IF NOT EXISTS `DonePayOrder`(`ID` INTEGER PRIMARY KEY AUTOINCREMENT, `Zt_ID` TEXT, `Result` INTEGER, `Status` INTEGER, `OutTradeNo` TEXT, `ShiShouMoney` REAL, `YouMianMoney` REAL, `RequestMoney` REAL, `Message` TEXT, `OrderID` TEXT, `Pay_OrderID` TEXT, `CwkmID` TEXT, `BackPayType` TEXT, `OrderSN` TEXT, `DateTime` TEXT, `wayUID` TEXT)";
  }

  @Override
  public String getDeleteStatementQuery() {
    return "DELETE FROM `DonePayOrder` WHERE `ID`=?";
  }

  @Override
  public String getInsertStatementQuery() {
    // Leaves out ID so AUTOINCREMENT picks it; bound by bindToInsertStatement with start 0.
    return "INSERT INTO `DonePayOrder`(`Zt_ID`,`Result`,`Status`,`OutTradeNo`,`ShiShouMoney`,`YouMianMoney`,`RequestMoney`,`Message`,`OrderID`,`Pay_OrderID`,`CwkmID`,`BackPayType`,`OrderSN`,`DateTime`,`wayUID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public String getUpdateStatementQuery() {
    // ID appears in both SET and WHERE. bindToUpdateStatement binds the same value to both, so an
    // update keeps the row's key.
    return "UPDATE `DonePayOrder` SET `ID`=?,`Zt_ID`=?,`Result`=?,`Status`=?,`OutTradeNo`=?,`ShiShouMoney`=?,`YouMianMoney`=?,`RequestMoney`=?,`Message`=?,`OrderID`=?,`Pay_OrderID`=?,`CwkmID`=?,`BackPayType`=?,`OrderSN`=?,`DateTime`=?,`wayUID`=? WHERE `ID`=?";
  }
}
