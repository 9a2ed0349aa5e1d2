/*
 * DBFlow ModelAdapter that maps BaseDishPlatform objects to the BaseDishPlatform SQLite table.
 * Static Property objects name each column for query building. The bind methods copy model getters
 * into statement placeholders in the column order of the SQL strings at the end, and
 * loadFromCursor copies columns back through the setters. Insert, update, delete and exists all
 * identify a row by UID, the declared primary key. Placeholders are matched by position, not by
 * name, so a column change must be made in the same way in the Property list, every bind method,
 * loadFromCursor and every SQL string.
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

public final class BaseDishPlatform_Table extends ModelAdapter<BaseDishPlatform> {
  public static final Property<String> UID = new Property<String>(BaseDishPlatform.class, "UID");

  public static final Property<String> DishUIDs = new Property<String>(BaseDishPlatform.class, "DishUIDs");

  public static final Property<String> DealID = new Property<String>(BaseDishPlatform.class, "DealID");

  public static final Property<Integer> PlatformType = new Property<Integer>(BaseDishPlatform.class, "PlatformType");

  public static final Property<String> Memo = new Property<String>(BaseDishPlatform.class, "Memo");

  public static final Property<Integer> StoreID = new Property<Integer>(BaseDishPlatform.class, "StoreID");

  public static final Property<Integer> IsEnable = new Property<Integer>(BaseDishPlatform.class, "IsEnable");

  public static final Property<String> ZongBuUID = new Property<String>(BaseDishPlatform.class, "ZongBuUID");

  public static final Property<String> DishTypeUIDs = new Property<String>(BaseDishPlatform.class, "DishTypeUIDs");

  public static final Property<Integer> DishNum = new Property<Integer>(BaseDishPlatform.class, "DishNum");

  /**
   * Listed in the same order as the insert column list. getAllColumnProperties returns this shared
   * array itself, so a caller that changes an entry changes it for every user.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{UID,DishUIDs,DealID,PlatformType,Memo,StoreID,IsEnable,ZongBuUID,DishTypeUIDs,DishNum};

  public BaseDishPlatform_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<BaseDishPlatform> getModelClass() {
    return BaseDishPlatform.class;
  }

  @Override
  public final BaseDishPlatform newInstance() {
    return new BaseDishPlatform();
  }

  /**
   * The name is quoted first, so both UID and `UID` resolve to the UID property. The switch is
   * case-sensitive, so a name such as uid reaches the default branch and throws.
   */
  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`UID`": {
        return UID;
      }
      case "`DishUIDs`": {
        return DishUIDs;
      }
      case "`DealID`": {
        return DealID;
      }
      case "`PlatformType`": {
        return PlatformType;
      }
      case "`Memo`": {
        return Memo;
      }
      case "`StoreID`": {
        return StoreID;
      }
      case "`IsEnable`": {
        return IsEnable;
      }
      case "`ZongBuUID`": {
        return ZongBuUID;
      }
      case "`DishTypeUIDs`": {
        return DishTypeUIDs;
      }
      case "`DishNum`": {
        return DishNum;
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
  public final void bindToInsertValues(ContentValues contentValues, BaseDishPlatform model) {

    // Keys carry backticks to match the quoted column names. A null String field goes in as a null
    // value, while an int field always gives a number, 0 if it was never set.
    contentValues.put("`UID`", model.getUID());
    contentValues.put("`DishUIDs`", model.getDishUIDs());
    contentValues.put("`DealID`", model.getDealID());
    contentValues.put("`PlatformType`", model.getPlatformType());
    contentValues.put("`Memo`", model.getMemo());
    contentValues.put("`StoreID`", model.getStoreID());
    contentValues.put("`IsEnable`", model.getIsEnable());
    contentValues.put("`ZongBuUID`", model.getZongBuUID());
    contentValues.put("`DishTypeUIDs`", model.getDishTypeUIDs());
    contentValues.put("`DishNum`", model.getDishNum());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement contentValues, BaseDishPlatform model, int start) {

    // Positions are offset by start so these values can follow placeholders that are already in
    // use. With start 0, UID goes to placeholder 1 and DishNum to 10, matching the column order of
    // getCompiledStatementQuery.
    contentValues.bindStringOrNull(start + 1, model.getUID());
    contentValues.bindStringOrNull(start + 2, model.getDishUIDs());
    contentValues.bindStringOrNull(start + 3, model.getDealID());
    contentValues.bindLong(start + 4, model.getPlatformType());
    contentValues.bindStringOrNull(start + 5, model.getMemo());
    contentValues.bindLong(start + 6, model.getStoreID());
    contentValues.bindLong(start + 7, model.getIsEnable());
    contentValues.bindStringOrNull(start + 8, model.getZongBuUID());
    contentValues.bindStringOrNull(start + 9, model.getDishTypeUIDs());
    contentValues.bindLong(start + 10, model.getDishNum());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement contentValues, BaseDishPlatform model) {

    // Placeholders 1 to 10 follow the SET list of getUpdateStatementQuery in the same order.
    contentValues.bindStringOrNull(1, model.getUID());
    contentValues.bindStringOrNull(2, model.getDishUIDs());
    contentValues.bindStringOrNull(3, model.getDealID());
    contentValues.bindLong(4, model.getPlatformType());
    contentValues.bindStringOrNull(5, model.getMemo());
    contentValues.bindLong(6, model.getStoreID());
    contentValues.bindLong(7, model.getIsEnable());
    contentValues.bindStringOrNull(8, model.getZongBuUID());
    contentValues.bindStringOrNull(9, model.getDishTypeUIDs());
    contentValues.bindLong(10, model.getDishNum());
    // Placeholder 11 fills WHERE `UID`=? with the model's current UID. The row updated is
    // therefore the one whose key equals the UID the model holds now.
    contentValues.bindStringOrNull(11, model.getUID());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement contentValues, BaseDishPlatform model) {

    // Only the key is bound, because getDeleteStatementQuery has the single placeholder `UID`=?.
    contentValues.bindStringOrNull(1, model.getUID());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, BaseDishPlatform model) {
    // Columns are read by name, so their order in the cursor does not matter. If a column is
    // absent or null, the OrDefault getters give null for Strings and 0 for ints.
    model.setUID(cursor.getStringOrDefault("UID"));
    model.setDishUIDs(cursor.getStringOrDefault("DishUIDs"));
    model.setDealID(cursor.getStringOrDefault("DealID"));
    model.setPlatformType(cursor.getIntOrDefault("PlatformType"));
    model.setMemo(cursor.getStringOrDefault("Memo"));
    model.setStoreID(cursor.getIntOrDefault("StoreID"));
    model.setIsEnable(cursor.getIntOrDefault("IsEnable"));
    model.setZongBuUID(cursor.getStringOrDefault("ZongBuUID"));
    model.setDishTypeUIDs(cursor.getStringOrDefault("DishTypeUIDs"));
    model.setDishNum(cursor.getIntOrDefault("DishNum"));
  }

  @Override
  public final boolean exists(BaseDishPlatform model, DatabaseWrapper databaseWrapper) {
    // Counts rows matching the UID clause and returns true when the count is above zero.
    return SQLite.selectCountOf()
    .from(BaseDishPlatform.class)
    .where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(BaseDishPlatform model) {
    // UID is the only key condition, so two models with the same UID but different other fields
    // count as the same row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(UID.eq(model.getUID()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `BaseDishPlatform`(`UID`,`DishUIDs`,`DealID`,`PlatformType`,`Memo`,`StoreID`,`IsEnable`,`ZongBuUID`,`DishTypeUIDs`,`DishNum`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The PRIMARY KEY on UID is what makes the UID-based update, delete and exists calls address
    // one row each.
    return "CREATE TABLE IF NOT EXISTS `BaseDishPlatform`(`UID` TEXT, `DishUIDs` TEXT, `DealID` TEXT, `PlatformType` INTEGER, `Memo` TEXT, `StoreID` INTEGER, `IsEnable` INTEGER, `ZongBuUID` TEXT, `DishTypeUIDs` TEXT, `DishNum` INTEGER, PRIMARY KEY(`UID`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `BaseDishPlatform` WHERE `UID`=?";
  }

  @Override
  public final String getTableName() {
    return "`BaseDishPlatform`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // UID appears in both the SET list and the WHERE clause, which is why bindToUpdateStatement
    // binds 11 values for 10 columns.
    return "UPDATE `BaseDishPlatform` SET `UID`=?,`DishUIDs`=?,`DealID`=?,`PlatformType`=?,`Memo`=?,`StoreID`=?,`IsEnable`=?,`ZongBuUID`=?,`DishTypeUIDs`=?,`DishNum`=? WHERE `UID`=?";
  }
}
