/*
 * DBFlow model adapter that maps ZheKou objects to the ZheKou SQLite table. Static Property
 * constants name each column for query building, and getProperty resolves a column name to its
 * constant. The bind methods copy getter values into ContentValues or prepared statements, and
 * loadFromCursor copies a row back through the setters. Parameters are matched by position, so the
 * column order in ALL_COLUMN_PROPERTIES, the insert and update SQL and the numbered bind calls
 * must stay identical. UID alone identifies a row for exists, update and delete.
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

public final class ZheKou_Table extends ModelAdapter<ZheKou> {

  /**
   * Column constants typed by the Java field type; UID.eq(...) builds the only primary-key
   * condition this adapter uses.
   */
  public static final Property<String> UID = new Property<>(ZheKou.class, "UID");

  public static final Property<String> TempName = new Property<>(ZheKou.class, "TempName");

  public static final Property<String> TempCode = new Property<>(ZheKou.class, "TempCode");

  /**
   * Integer and Double properties back the int and double fields; the boxed types serve query
   * building only, and the model itself keeps primitives.
   */
  public static final Property<Integer> Parameters = new Property<>(ZheKou.class, "Parameters");

  public static final Property<Integer> IsEnable = new Property<>(ZheKou.class, "IsEnable");

  public static final Property<Integer> StoreID = new Property<>(ZheKou.class, "StoreID");

  public static final Property<Integer> NeedMember = new Property<>(ZheKou.class, "NeedMember");

  public static final Property<Integer> MinMemberLevel = new Property<>(ZheKou.class, "MinMemberLevel");

  public static final Property<String> CanBieID = new Property<>(ZheKou.class, "CanBieID");

  public static final Property<String> AddUser = new Property<>(ZheKou.class, "AddUser");

  public static final Property<String> AddTime = new Property<>(ZheKou.class, "AddTime");

  public static final Property<String> UpdateUser = new Property<>(ZheKou.class, "UpdateUser");

  public static final Property<String> UpdateTime = new Property<>(ZheKou.class, "UpdateTime");

  public static final Property<String> Memo = new Property<>(ZheKou.class, "Memo");

  public static final Property<String> CaiPuIDs = new Property<>(ZheKou.class, "CaiPuIDs");

  public static final Property<Double> IsHuiYuanPrice = new Property<>(ZheKou.class, "IsHuiYuanPrice");

  public static final Property<Double> ZheKouLimit = new Property<>(ZheKou.class, "ZheKouLimit");

  public static final Property<String> ZongBuUID = new Property<>(ZheKou.class, "ZongBuUID");

  /**
   * Returned as-is by getAllColumnProperties, in the same order as the insert columns; adding a
   * field means adding it here, to both SQL strings, to every bind method and to loadFromCursor.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {UID,TempName,TempCode,Parameters,IsEnable,StoreID,NeedMember,MinMemberLevel,CanBieID,AddUser,AddTime,UpdateUser,UpdateTime,Memo,CaiPuIDs,IsHuiYuanPrice,ZheKouLimit,ZongBuUID};

  /**
   * The database definition is handed straight to ModelAdapter, which ties this adapter to that
   * database.
   */
  public ZheKou_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ZheKou> getModelClass() {
    return ZheKou.class;
  }

  @Override
  public final ZheKou newInstance() {
    return new ZheKou();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a plain name in backticks, so "UID" and "`UID`" both reach the same
    // case.
    String nameRemoved = QueryBuilder.quoteIfNeeded(name);
    switch (nameRemoved) {
      case "`UID`":
        return UID;
      case "`TempName`":
        return TempName;
      case "`TempCode`":
        return TempCode;
      case "`Parameters`":
        return Parameters;
      case "`IsEnable`":
        return IsEnable;
      case "`StoreID`":
        return StoreID;
      case "`NeedMember`":
        return NeedMember;
      case "`MinMemberLevel`":
        return MinMemberLevel;
      case "`CanBieID`":
        return CanBieID;
      case "`AddUser`":
        return AddUser;
      case "`AddTime`":
        return AddTime;
      case "`UpdateUser`":
        return UpdateUser;
      case "`UpdateTime`":
        return UpdateTime;
      case "`Memo`":
        return Memo;
      case "`CaiPuIDs`":
        return CaiPuIDs;
      case "`IsHuiYuanPrice`":
        return IsHuiYuanPrice;
      case "`ZheKouLimit`":
        return ZheKouLimit;
      case "`ZongBuUID`":
        return ZongBuUID;
      default:
        // Matching is case-sensitive, so "uid" or a column from another table ends here with an
        // IllegalArgumentException.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ZheKou model) {
    // Keys carry backticks like the creation SQL; ints and doubles are boxed, and a null string is
    // stored as SQL NULL.
    values.put("`UID`", model.getUID());
    values.put("`TempName`", model.getTempName());
    values.put("`TempCode`", model.getTempCode());
    values.put("`Parameters`", model.getParameters());
    values.put("`IsEnable`", model.getIsEnable());
    values.put("`StoreID`", model.getStoreID());
    values.put("`NeedMember`", model.getNeedMember());
    values.put("`MinMemberLevel`", model.getMinMemberLevel());
    values.put("`CanBieID`", model.getCanBieID());
    values.put("`AddUser`", model.getAddUser());
    values.put("`AddTime`", model.getAddTime());
    values.put("`UpdateUser`", model.getUpdateUser());
    values.put("`UpdateTime`", model.getUpdateTime());
    values.put("`Memo`", model.getMemo());
    values.put("`CaiPuIDs`", model.getCaiPuIDs());
    values.put("`IsHuiYuanPrice`", model.getIsHuiYuanPrice());
    values.put("`ZheKouLimit`", model.getZheKouLimit());
    values.put("`ZongBuUID`", model.getZongBuUID());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ZheKou model, int start) {
    statement.bindStringOrNull(1 + start, model.getUID());
    statement.bindStringOrNull(2 + start, model.getTempName());
    statement.bindStringOrNull(3 + start, model.getTempCode());
    statement.bindLong(4 + start, model.getParameters());
    statement.bindLong(5 + start, model.getIsEnable());
    statement.bindLong(6 + start, model.getStoreID());
    statement.bindLong(7 + start, model.getNeedMember());
    statement.bindLong(8 + start, model.getMinMemberLevel());
    statement.bindStringOrNull(9 + start, model.getCanBieID());
    statement.bindStringOrNull(10 + start, model.getAddUser());
    statement.bindStringOrNull(11 + start, model.getAddTime());
    statement.bindStringOrNull(12 + start, model.getUpdateUser());
    statement.bindStringOrNull(13 + start, model.getUpdateTime());
    statement.bindStringOrNull(14 + start, model.getMemo());
    statement.bindStringOrNull(15 + start, model.getCaiPuIDs());
    // Doubles keep their fractional part through bindDouble, while the int fields bound with
    // bindLong always fit in a long.
    statement.bindDouble(16 + start, model.getIsHuiYuanPrice());
    statement.bindDouble(17 + start, model.getZheKouLimit());
    statement.bindStringOrNull(18 + start, model.getZongBuUID());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ZheKou model) {
    statement.bindStringOrNull(1, model.getUID());
    statement.bindStringOrNull(2, model.getTempName());
    statement.bindStringOrNull(3, model.getTempCode());
    statement.bindLong(4, model.getParameters());
    statement.bindLong(5, model.getIsEnable());
    statement.bindLong(6, model.getStoreID());
    statement.bindLong(7, model.getNeedMember());
    statement.bindLong(8, model.getMinMemberLevel());
    statement.bindStringOrNull(9, model.getCanBieID());
    statement.bindStringOrNull(10, model.getAddUser());
    statement.bindStringOrNull(11, model.getAddTime());
    statement.bindStringOrNull(12, model.getUpdateUser());
    statement.bindStringOrNull(13, model.getUpdateTime());
    statement.bindStringOrNull(14, model.getMemo());
    statement.bindStringOrNull(15, model.getCaiPuIDs());
    statement.bindDouble(16, model.getIsHuiYuanPrice());
    statement.bindDouble(17, model.getZheKouLimit());
    statement.bindStringOrNull(18, model.getZongBuUID());
    statement.bindStringOrNull(19, model.getUID());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ZheKou model) {
    // Fills the single placeholder of getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.getUID());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ZheKou model) {
    model.setUID(cursor.getStringOrDefault("UID"));
    model.setTempName(cursor.getStringOrDefault("TempName"));
    model.setTempCode(cursor.getStringOrDefault("TempCode"));
    model.setParameters(cursor.getIntOrDefault("Parameters"));
    model.setIsEnable(cursor.getIntOrDefault("IsEnable"));
    model.setStoreID(cursor.getIntOrDefault("StoreID"));
    model.setNeedMember(cursor.getIntOrDefault("NeedMember"));
    model.setMinMemberLevel(cursor.getIntOrDefault("MinMemberLevel"));
    model.setCanBieID(cursor.getStringOrDefault("CanBieID"));
    model.setAddUser(cursor.getStringOrDefault("AddUser"));
    model.setAddTime(cursor.getStringOrDefault("AddTime"));
    model.setUpdateUser(cursor.getStringOrDefault("UpdateUser"));
    model.setUpdateTime(cursor.getStringOrDefault("UpdateTime"));
    model.setMemo(cursor.getStringOrDefault("Memo"));
    model.setCaiPuIDs(cursor.getStringOrDefault("CaiPuIDs"));
    model.setIsHuiYuanPrice(cursor.getDoubleOrDefault("IsHuiYuanPrice"));
    model.setZheKouLimit(cursor.getDoubleOrDefault("ZheKouLimit"));
    model.setZongBuUID(cursor.getStringOrDefault("ZongBuUID"));
  }

  @Override
  public final boolean exists(ZheKou model, DatabaseWrapper wrapper) {
    // Counts rows whose UID equals the model's and reports whether that count is above zero.
    return SQLite.selectCountOf()
    .from(ZheKou.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ZheKou model) {
    // Only UID goes into the clause, so two models with equal UID count as the same row whatever
    // their other fields hold.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(UID.eq(model.getUID()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Eighteen placeholders, one per column; bindToInsertStatement fills them by position.
    return "INSERT INTO `ZheKou`(`UID`,`TempName`,`TempCode`,`Parameters`,`IsEnable`,`StoreID`,`NeedMember`,`MinMemberLevel`,`CanBieID`,`AddUser`,`AddTime`,`UpdateUser`,`UpdateTime`,`Memo`,`CaiPuIDs`,`IsHuiYuanPrice`,`ZheKouLimit`,`ZongBuUID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // UID is TEXT and the primary key, int fields map to INTEGER and double fields to REAL. IF NOT
    // EXISTS makes rerunning this a no-op, so it never alters an existing table's columns.
    return "CREATE TABLE IF NOT EXISTS `ZheKou`(`UID` TEXT, `TempName` TEXT, `TempCode` TEXT, `Parameters` INTEGER, `IsEnable` INTEGER, `StoreID` INTEGER, `NeedMember` INTEGER, `MinMemberLevel` INTEGER, `CanBieID` TEXT, `AddUser` TEXT, `AddTime` TEXT, `UpdateUser` TEXT, `UpdateTime` TEXT, `Memo` TEXT, `CaiPuIDs` TEXT, `IsHuiYuanPrice` REAL, `ZheKouLimit` REAL, `ZongBuUID` TEXT, PRIMARY KEY(`UID`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ZheKou` WHERE `UID`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // UID itself is also rewritten, with the WHERE key as parameter 19.
    return "UPDATE `ZheKou` SET `UID`=?,`TempName`=?,`TempCode`=?,`Parameters`=?,`IsEnable`=?,`StoreID`=?,`NeedMember`=?,`MinMemberLevel`=?,`CanBieID`=?,`AddUser`=?,`AddTime`=?,`UpdateUser`=?,`UpdateTime`=?,`Memo`=?,`CaiPuIDs`=?,`IsHuiYuanPrice`=?,`ZheKouLimit`=?,`ZongBuUID`=? WHERE `UID`=?";
  }

  @Override
  public final String getTableName() {
    // Backtick-quoted, matching the name used in every SQL string above.
    return "`ZheKou`";
  }
}
