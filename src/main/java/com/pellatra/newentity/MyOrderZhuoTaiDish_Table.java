/*
 * Maps the MyOrderZhuoTaiDish model onto one SQLite table for DBFlow, with one Property per column
 * (55 in all) and UID as the only key. Writes go through bindToInsertValues, or through
 * bindToInsertStatement with the INSERT string from getCompiledStatementQuery. Updates pair
 * bindToUpdateStatement with getUpdateStatementQuery, and deletes pair bindToDeleteStatement with
 * getDeleteStatementQuery. Reads come back through loadFromCursor. The column order in
 * ALL_COLUMN_PROPERTIES, the SQL strings and the numbered bind calls must stay the same, so
 * adding, removing or moving a column means changing every one of them together. Date columns
 * share one DateConverter, taken from the DatabaseHolder in the constructor.
 */
package com.pellatra.newentity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

/**
 * Column layout and binding code for the MyOrderZhuoTaiDish entity; each static Property names a
 * column that queries can build on, such as UID.eq(value) in getPrimaryConditionClause.
 */
public final class MyOrderZhuoTaiDish_Table extends ModelAdapter<MyOrderZhuoTaiDish> {

  /**
   * Primary key column, declared as TEXT in getCreationQuery. Exists, update and delete all find
   * their row through this value alone.
   */
  public static final Property<String> UID = new Property<String>(MyOrderZhuoTaiDish.class, "UID");

  /**
   * Integer columns such as this one are bound with bindLong and read back with getIntOrDefault,
   * so a value has to fit in an int on the way back into the model.
   */
  public static final Property<Integer> StoreID = new Property<Integer>(MyOrderZhuoTaiDish.class, "StoreID");

  public static final Property<String> OrderID = new Property<String>(MyOrderZhuoTaiDish.class, "OrderID");

  public static final Property<String> OrderZhuoTaiID = new Property<String>(MyOrderZhuoTaiDish.class, "OrderZhuoTaiID");

  public static final Property<String> DishID = new Property<String>(MyOrderZhuoTaiDish.class, "DishID");

  public static final Property<String> DishName = new Property<String>(MyOrderZhuoTaiDish.class, "DishName");

  public static final Property<String> DishTypeID = new Property<String>(MyOrderZhuoTaiDish.class, "DishTypeID");

  public static final Property<String> DishTypeName = new Property<String>(MyOrderZhuoTaiDish.class, "DishTypeName");

  public static final Property<String> UnitID = new Property<String>(MyOrderZhuoTaiDish.class, "UnitID");

  public static final Property<String> UnitName = new Property<String>(MyOrderZhuoTaiDish.class, "UnitName");

  /**
   * Columns typed Double, from here through FenTanDishPaidMoney, are created as REAL, bound with
   * bindDouble and read with getDoubleOrDefault.
   */
  public static final Property<Double> DishNum = new Property<Double>(MyOrderZhuoTaiDish.class, "DishNum");

  public static final Property<Double> DishTuiCaiNum = new Property<Double>(MyOrderZhuoTaiDish.class, "DishTuiCaiNum");

  public static final Property<Double> DishZengSongNum = new Property<Double>(MyOrderZhuoTaiDish.class, "DishZengSongNum");

  /**
   * Boolean columns such as this one are stored as INTEGER 1 for true and 0 for false. When
   * reading, a missing or NULL cell becomes false.
   */
  public static final Property<Boolean> DishNumOK = new Property<Boolean>(MyOrderZhuoTaiDish.class, "DishNumOK");

  public static final Property<Double> DishTZS = new Property<Double>(MyOrderZhuoTaiDish.class, "DishTZS");

  public static final Property<Double> DishPrice = new Property<Double>(MyOrderZhuoTaiDish.class, "DishPrice");

  public static final Property<Double> DishVIPPrice = new Property<Double>(MyOrderZhuoTaiDish.class, "DishVIPPrice");

  public static final Property<Double> DishWebPrice = new Property<Double>(MyOrderZhuoTaiDish.class, "DishWebPrice");

  public static final Property<Double> DishZuoFaMoney = new Property<Double>(MyOrderZhuoTaiDish.class, "DishZuoFaMoney");

  public static final Property<Double> DishTotalMoney = new Property<Double>(MyOrderZhuoTaiDish.class, "DishTotalMoney");

  public static final Property<Double> DishZheKouMoney = new Property<Double>(MyOrderZhuoTaiDish.class, "DishZheKouMoney");

  public static final Property<Double> DishPaidMoney = new Property<Double>(MyOrderZhuoTaiDish.class, "DishPaidMoney");

  public static final Property<Double> DishCostMoney = new Property<Double>(MyOrderZhuoTaiDish.class, "DishCostMoney");

  public static final Property<Double> DishTiChengMoney = new Property<Double>(MyOrderZhuoTaiDish.class, "DishTiChengMoney");

  public static final Property<Double> FenTanDishPrice = new Property<Double>(MyOrderZhuoTaiDish.class, "FenTanDishPrice");

  public static final Property<Double> FenTanDishPaidMoney = new Property<Double>(MyOrderZhuoTaiDish.class, "FenTanDishPaidMoney");

  public static final Property<String> DishStatusDesc = new Property<String>(MyOrderZhuoTaiDish.class, "DishStatusDesc");

  public static final Property<Integer> DishStatusID = new Property<Integer>(MyOrderZhuoTaiDish.class, "DishStatusID");

  public static final Property<String> WaiterID = new Property<String>(MyOrderZhuoTaiDish.class, "WaiterID");

  public static final Property<String> WaiterName = new Property<String>(MyOrderZhuoTaiDish.class, "WaiterName");

  public static final Property<Boolean> IsPackage = new Property<Boolean>(MyOrderZhuoTaiDish.class, "IsPackage");

  public static final Property<Integer> BatchID = new Property<Integer>(MyOrderZhuoTaiDish.class, "BatchID");

  public static final Property<Integer> DishDisplayOrder = new Property<Integer>(MyOrderZhuoTaiDish.class, "DishDisplayOrder");

  /**
   * Date column stored as an INTEGER Long. The converter getter runs only when a converter is
   * asked for, and it fetches the registered adapter for the model class, so that adapter must be
   * a MyOrderZhuoTaiDish_Table or the cast fails with a ClassCastException.
   */
  public static final TypeConvertedProperty<Long, Date> ShangCaiShiJian = new TypeConvertedProperty<Long, Date>(MyOrderZhuoTaiDish.class, "ShangCaiShiJian", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        return ((MyOrderZhuoTaiDish_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
      }
    });

  public static final Property<Boolean> IsHuaCai = new Property<Boolean>(MyOrderZhuoTaiDish.class, "IsHuaCai");

  public static final Property<String> HuaCaiNum = new Property<String>(MyOrderZhuoTaiDish.class, "HuaCaiNum");

  public static final Property<Boolean> IsTemp = new Property<Boolean>(MyOrderZhuoTaiDish.class, "IsTemp");

  public static final Property<Boolean> IsTeJia = new Property<Boolean>(MyOrderZhuoTaiDish.class, "IsTeJia");

  public static final Property<String> ZuoFaIDs = new Property<String>(MyOrderZhuoTaiDish.class, "ZuoFaIDs");

  public static final Property<String> ZuoFaNames = new Property<String>(MyOrderZhuoTaiDish.class, "ZuoFaNames");

  public static final Property<String> KouWeiIDS = new Property<String>(MyOrderZhuoTaiDish.class, "KouWeiIDS");

  public static final Property<String> KouWeiNames = new Property<String>(MyOrderZhuoTaiDish.class, "KouWeiNames");

  public static final Property<String> Memo1 = new Property<String>(MyOrderZhuoTaiDish.class, "Memo1");

  public static final Property<String> Memo2 = new Property<String>(MyOrderZhuoTaiDish.class, "Memo2");

  public static final Property<String> Memo3 = new Property<String>(MyOrderZhuoTaiDish.class, "Memo3");

  public static final Property<String> Memo4 = new Property<String>(MyOrderZhuoTaiDish.class, "Memo4");

  public static final Property<String> Memo5 = new Property<String>(MyOrderZhuoTaiDish.class, "Memo5");

  public static final Property<String> Memo6 = new Property<String>(MyOrderZhuoTaiDish.class, "Memo6");

  public static final Property<String> Memo7 = new Property<String>(MyOrderZhuoTaiDish.class, "Memo7");

  public static final Property<String> AddUser = new Property<String>(MyOrderZhuoTaiDish.class, "AddUser");

  /**
   * Same lazy converter lookup as ShangCaiShiJian; the Date is stored as an INTEGER through
   * dateConverter.
   */
  public static final TypeConvertedProperty<Long, Date> AddTime = new TypeConvertedProperty<Long, Date>(MyOrderZhuoTaiDish.class, "AddTime", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        return ((MyOrderZhuoTaiDish_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
      }
    });

  public static final Property<String> UpdateUser = new Property<String>(MyOrderZhuoTaiDish.class, "UpdateUser");

  /**
   * Date column with the same lazy converter lookup; written and read in the same way as AddTime.
   */
  public static final TypeConvertedProperty<Long, Date> UpdateTime = new TypeConvertedProperty<Long, Date>(MyOrderZhuoTaiDish.class, "UpdateTime", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        return ((MyOrderZhuoTaiDish_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
      }
    });

  public static final Property<String> SongDanUserName = new Property<String>(MyOrderZhuoTaiDish.class, "SongDanUserName");

  /**
   * Last column in the table. Its Date goes through the same shared dateConverter as the other
   * three Date columns.
   */
  public static final TypeConvertedProperty<Long, Date> SongDanTime = new TypeConvertedProperty<Long, Date>(MyOrderZhuoTaiDish.class, "SongDanTime", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        return ((MyOrderZhuoTaiDish_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
      }
    });

  /**
   * The order of this array matches the INSERT column list and bind positions 1 to 55 (UID is 1,
   * SongDanTime is 55), so a column inserted here must also go into the SQL strings and every bind
   * method at the same position.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{
      UID,
      StoreID,
      OrderID,
      OrderZhuoTaiID,
      DishID,
      DishName,
      DishTypeID,
      DishTypeName,
      UnitID,
      UnitName,
      DishNum,
      DishTuiCaiNum,
      DishZengSongNum,
      DishNumOK,
      DishTZS,
      DishPrice,
      DishVIPPrice,
      DishWebPrice,
      DishZuoFaMoney,
      DishTotalMoney,
      DishZheKouMoney,
      DishPaidMoney,
      DishCostMoney,
      DishTiChengMoney,
      FenTanDishPrice,
      FenTanDishPaidMoney,
      DishStatusDesc,
      DishStatusID,
      WaiterID,
      WaiterName,
      IsPackage,
      BatchID,
      DishDisplayOrder,
      ShangCaiShiJian,
      IsHuaCai,
      HuaCaiNum,
      IsTemp,
      IsTeJia,
      ZuoFaIDs,
      ZuoFaNames,
      KouWeiIDS,
      KouWeiNames,
      Memo1,
      Memo2,
      Memo3,
      Memo4,
      Memo5,
      Memo6,
      Memo7,
      AddUser,
      AddTime,
      UpdateUser,
      UpdateTime,
      SongDanUserName,
      SongDanTime};

  /**
   * Shared by all four Date columns for Date-to-Long conversion in both directions; the static
   * TypeConvertedProperty getters also reach it through the registered adapter instance.
   */
  private final DateConverter dateConverter;

  /**
   * Takes the Date converter from the holder once, so every bind and load call afterwards uses the
   * same instance.
   */
  public MyOrderZhuoTaiDish_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast needs the converter registered for Date.class to be a DateConverter; any other
    // converter type there makes construction throw a ClassCastException.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<MyOrderZhuoTaiDish> getModelClass() {
    return MyOrderZhuoTaiDish.class;
  }

  /**
   * Returns a model with no values set, which loadFromCursor can then fill column by column.
   */
  @Override
  public final MyOrderZhuoTaiDish newInstance() {
    return new MyOrderZhuoTaiDish();
  }

  /**
   * Resolves a column name to its static Property. The match is exact and case-sensitive after
   * quoting, so "DishName" and "`DishName`" both return DishName, while "dishname" falls through
   * to the exception.
   */
  @Override
  public final Property getProperty(String name) {
    // Wraps a bare name in backticks so that every case label can be written in one quoted form; a
    // name that already has backticks should come through as it is.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`UID`": {
        return UID;
      }
      case "`StoreID`": {
        return StoreID;
      }
      case "`OrderID`": {
        return OrderID;
      }
      case "`OrderZhuoTaiID`": {
        return OrderZhuoTaiID;
      }
      case "`DishID`": {
        return DishID;
      }
      case "`DishName`": {
        return DishName;
      }
      case "`DishTypeID`": {
        return DishTypeID;
      }
      case "`DishTypeName`": {
        return DishTypeName;
      }
      case "`UnitID`": {
        return UnitID;
      }
      case "`UnitName`": {
        return UnitName;
      }
      case "`DishNum`": {
        return DishNum;
      }
      case "`DishTuiCaiNum`": {
        return DishTuiCaiNum;
      }
      case "`DishZengSongNum`": {
        return DishZengSongNum;
      }
      case "`DishNumOK`": {
        return DishNumOK;
      }
      case "`DishTZS`": {
        return DishTZS;
      }
      case "`DishPrice`": {
        return DishPrice;
      }
      case "`DishVIPPrice`": {
        return DishVIPPrice;
      }
      case "`DishWebPrice`": {
        return DishWebPrice;
      }
      case "`DishZuoFaMoney`": {
        return DishZuoFaMoney;
      }
      case "`DishTotalMoney`": {
        return DishTotalMoney;
      }
      case "`DishZheKouMoney`": {
        return DishZheKouMoney;
      }
      case "`DishPaidMoney`": {
        return DishPaidMoney;
      }
      case "`DishCostMoney`": {
        return DishCostMoney;
      }
      case "`DishTiChengMoney`": {
        return DishTiChengMoney;
      }
      case "`FenTanDishPrice`": {
        return FenTanDishPrice;
      }
      case "`FenTanDishPaidMoney`": {
        return FenTanDishPaidMoney;
      }
      case "`DishStatusDesc`": {
        return DishStatusDesc;
      }
      case "`DishStatusID`": {
        return DishStatusID;
      }
      case "`WaiterID`": {
        return WaiterID;
      }
      case "`WaiterName`": {
        return WaiterName;
      }
      case "`IsPackage`": {
        return IsPackage;
      }
      case "`BatchID`": {
        return BatchID;
      }
      case "`DishDisplayOrder`": {
        return DishDisplayOrder;
      }
      case "`ShangCaiShiJian`": {
        return ShangCaiShiJian;
      }
      case "`IsHuaCai`": {
        return IsHuaCai;
      }
      case "`HuaCaiNum`": {
        return HuaCaiNum;
      }
      case "`IsTemp`": {
        return IsTemp;
      }
      case "`IsTeJia`": {
        return IsTeJia;
      }
      case "`ZuoFaIDs`": {
        return ZuoFaIDs;
      }
      case "`ZuoFaNames`": {
        return ZuoFaNames;
      }
      case "`KouWeiIDS`": {
        return KouWeiIDS;
      }
      case "`KouWeiNames`": {
        return KouWeiNames;
      }
      case "`Memo1`": {
        return Memo1;
      }
      case "`Memo2`": {
        return Memo2;
      }
      case "`Memo3`": {
        return Memo3;
      }
      case "`Memo4`": {
        return Memo4;
      }
      case "`Memo5`": {
        return Memo5;
      }
      case "`Memo6`": {
        return Memo6;
      }
      case "`Memo7`": {
        return Memo7;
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
      case "`SongDanUserName`": {
        return SongDanUserName;
      }
      case "`SongDanTime`": {
        return SongDanTime;
      }
      // Any name that is not one of the 55 columns ends here, so the caller gets an exception
      // rather than a null Property.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Returns the shared static array itself, not a copy, so a caller that changes an element
   * changes the column list for every later user.
   */
  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Fills ContentValues for an insert, using backtick-quoted keys that match the column names in
   * getCreationQuery. Booleans go in as 1 or 0, and a Date goes in as its converted Long or as
   * null when the field is null.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, MyOrderZhuoTaiDish model) {
    values.put("`UID`", model.UID);
    values.put("`StoreID`", model.StoreID);
    values.put("`OrderID`", model.OrderID);
    values.put("`OrderZhuoTaiID`", model.OrderZhuoTaiID);
    values.put("`DishID`", model.DishID);
    values.put("`DishName`", model.DishName);
    values.put("`DishTypeID`", model.DishTypeID);
    values.put("`DishTypeName`", model.DishTypeName);
    values.put("`UnitID`", model.UnitID);
    values.put("`UnitName`", model.UnitName);
    values.put("`DishNum`", model.DishNum);
    values.put("`DishTuiCaiNum`", model.DishTuiCaiNum);
    values.put("`DishZengSongNum`", model.DishZengSongNum);
    // The ternary stores true as 1 and false as 0, which matches the INTEGER column and the
    // getBoolean read in loadFromCursor.
    values.put("`DishNumOK`", model.DishNumOK ? 1 : 0);
    values.put("`DishTZS`", model.DishTZS);
    values.put("`DishPrice`", model.DishPrice);
    values.put("`DishVIPPrice`", model.DishVIPPrice);
    values.put("`DishWebPrice`", model.DishWebPrice);
    values.put("`DishZuoFaMoney`", model.DishZuoFaMoney);
    values.put("`DishTotalMoney`", model.DishTotalMoney);
    values.put("`DishZheKouMoney`", model.DishZheKouMoney);
    values.put("`DishPaidMoney`", model.DishPaidMoney);
    values.put("`DishCostMoney`", model.DishCostMoney);
    values.put("`DishTiChengMoney`", model.DishTiChengMoney);
    values.put("`FenTanDishPrice`", model.FenTanDishPrice);
    values.put("`FenTanDishPaidMoney`", model.FenTanDishPaidMoney);
    values.put("`DishStatusDesc`", model.DishStatusDesc);
    values.put("`DishStatusID`", model.DishStatusID);
    values.put("`WaiterID`", model.WaiterID);
    values.put("`WaiterName`", model.WaiterName);
    values.put("`IsPackage`", model.IsPackage ? 1 : 0);
    values.put("`BatchID`", model.BatchID);
    values.put("`DishDisplayOrder`", model.DishDisplayOrder);
    // The null check comes before the converter call, so a null Date is stored as SQL NULL and the
    // converter never sees it.
    values.put("`ShangCaiShiJian`", model.ShangCaiShiJian != null ? dateConverter.getDBValue(model.ShangCaiShiJian) : null);
    values.put("`IsHuaCai`", model.IsHuaCai ? 1 : 0);
    values.put("`HuaCaiNum`", model.HuaCaiNum);
    values.put("`IsTemp`", model.IsTemp ? 1 : 0);
    values.put("`IsTeJia`", model.IsTeJia ? 1 : 0);
    values.put("`ZuoFaIDs`", model.ZuoFaIDs);
    values.put("`ZuoFaNames`", model.ZuoFaNames);
    values.put("`KouWeiIDS`", model.KouWeiIDS);
    values.put("`KouWeiNames`", model.KouWeiNames);
    values.put("`Memo1`", model.Memo1);
    values.put("`Memo2`", model.Memo2);
    values.put("`Memo3`", model.Memo3);
    values.put("`Memo4`", model.Memo4);
    values.put("`Memo5`", model.Memo5);
    values.put("`Memo6`", model.Memo6);
    values.put("`Memo7`", model.Memo7);
    values.put("`AddUser`", model.AddUser);
    values.put("`AddTime`", model.AddTime != null ? dateConverter.getDBValue(model.AddTime) : null);
    values.put("`UpdateUser`", model.UpdateUser);
    values.put("`UpdateTime`", model.UpdateTime != null ? dateConverter.getDBValue(model.UpdateTime) : null);
    values.put("`SongDanUserName`", model.SongDanUserName);
    values.put("`SongDanTime`", model.SongDanTime != null ? dateConverter.getDBValue(model.SongDanTime) : null);
  }

  /**
   * Binds the 55 column values to the placeholders of getCompiledStatementQuery, shifted by start.
   * With start 0, UID goes to index 1 and SongDanTime to 55; with start 10, UID goes to 11 and
   * SongDanTime to 65.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, MyOrderZhuoTaiDish model, int start) {
    // bindStringOrNull binds SQL NULL when the field is null, so text columns accept a missing
    // value.
    statement.bindStringOrNull(1 + start, model.UID);
    // Integer fields are bound as longs and widened with no loss; the read in loadFromCursor
    // narrows them back through getIntOrDefault.
    statement.bindLong(2 + start, model.StoreID);
    statement.bindStringOrNull(3 + start, model.OrderID);
    statement.bindStringOrNull(4 + start, model.OrderZhuoTaiID);
    statement.bindStringOrNull(5 + start, model.DishID);
    statement.bindStringOrNull(6 + start, model.DishName);
    statement.bindStringOrNull(7 + start, model.DishTypeID);
    statement.bindStringOrNull(8 + start, model.DishTypeName);
    statement.bindStringOrNull(9 + start, model.UnitID);
    statement.bindStringOrNull(10 + start, model.UnitName);
    statement.bindDouble(11 + start, model.DishNum);
    statement.bindDouble(12 + start, model.DishTuiCaiNum);
    statement.bindDouble(13 + start, model.DishZengSongNum);
    // Booleans become 1L or 0L here, the same encoding bindToInsertValues uses, so both insert
    // paths leave identical rows.
    statement.bindLong(14 + start, model.DishNumOK ? 1L : 0L);
    statement.bindDouble(15 + start, model.DishTZS);
    statement.bindDouble(16 + start, model.DishPrice);
    statement.bindDouble(17 + start, model.DishVIPPrice);
    statement.bindDouble(18 + start, model.DishWebPrice);
    statement.bindDouble(19 + start, model.DishZuoFaMoney);
    statement.bindDouble(20 + start, model.DishTotalMoney);
    statement.bindDouble(21 + start, model.DishZheKouMoney);
    statement.bindDouble(22 + start, model.DishPaidMoney);
    statement.bindDouble(23 + start, model.DishCostMoney);
    statement.bindDouble(24 + start, model.DishTiChengMoney);
    statement.bindDouble(25 + start, model.FenTanDishPrice);
    statement.bindDouble(26 + start, model.FenTanDishPaidMoney);
    statement.bindStringOrNull(27 + start, model.DishStatusDesc);
    statement.bindLong(28 + start, model.DishStatusID);
    statement.bindStringOrNull(29 + start, model.WaiterID);
    statement.bindStringOrNull(30 + start, model.WaiterName);
    statement.bindLong(31 + start, model.IsPackage ? 1L : 0L);
    statement.bindLong(32 + start, model.BatchID);
    statement.bindLong(33 + start, model.DishDisplayOrder);
    // bindNumberOrNull accepts the boxed Long or null, so an unset Date is bound as SQL NULL.
    statement.bindNumberOrNull(34 + start, model.ShangCaiShiJian != null ? dateConverter.getDBValue(model.ShangCaiShiJian) : null);
    statement.bindLong(35 + start, model.IsHuaCai ? 1L : 0L);
    statement.bindStringOrNull(36 + start, model.HuaCaiNum);
    statement.bindLong(37 + start, model.IsTemp ? 1L : 0L);
    statement.bindLong(38 + start, model.IsTeJia ? 1L : 0L);
    statement.bindStringOrNull(39 + start, model.ZuoFaIDs);
    statement.bindStringOrNull(40 + start, model.ZuoFaNames);
    statement.bindStringOrNull(41 + start, model.KouWeiIDS);
    statement.bindStringOrNull(42 + start, model.KouWeiNames);
    statement.bindStringOrNull(43 + start, model.Memo1);
    statement.bindStringOrNull(44 + start, model.Memo2);
    statement.bindStringOrNull(45 + start, model.Memo3);
    statement.bindStringOrNull(46 + start, model.Memo4);
    statement.bindStringOrNull(47 + start, model.Memo5);
    statement.bindStringOrNull(48 + start, model.Memo6);
    statement.bindStringOrNull(49 + start, model.Memo7);
    statement.bindStringOrNull(50 + start, model.AddUser);
    statement.bindNumberOrNull(51 + start, model.AddTime != null ? dateConverter.getDBValue(model.AddTime) : null);
    statement.bindStringOrNull(52 + start, model.UpdateUser);
    statement.bindNumberOrNull(53 + start, model.UpdateTime != null ? dateConverter.getDBValue(model.UpdateTime) : null);
    statement.bindStringOrNull(54 + start, model.SongDanUserName);
    // The last placeholder, 55 plus start, must match the 55 question marks in
    // getCompiledStatementQuery.
    statement.bindNumberOrNull(55 + start, model.SongDanTime != null ? dateConverter.getDBValue(model.SongDanTime) : null);
  }

  /**
   * Binds positions 1 to 55 for the SET list of getUpdateStatementQuery, in the same order as the
   * insert, and position 56 for its WHERE clause. There is no start offset, so the indexes begin
   * at 1.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, MyOrderZhuoTaiDish model) {
    // UID is also written in the SET list, so an update rewrites the key column with the same
    // value that the WHERE clause matches at index 56.
    statement.bindStringOrNull(1, model.UID);
    statement.bindLong(2, model.StoreID);
    statement.bindStringOrNull(3, model.OrderID);
    statement.bindStringOrNull(4, model.OrderZhuoTaiID);
    statement.bindStringOrNull(5, model.DishID);
    statement.bindStringOrNull(6, model.DishName);
    statement.bindStringOrNull(7, model.DishTypeID);
    statement.bindStringOrNull(8, model.DishTypeName);
    statement.bindStringOrNull(9, model.UnitID);
    statement.bindStringOrNull(10, model.UnitName);
    statement.bindDouble(11, model.DishNum);
    statement.bindDouble(12, model.DishTuiCaiNum);
    statement.bindDouble(13, model.DishZengSongNum);
    statement.bindLong(14, model.DishNumOK ? 1L : 0L);
    statement.bindDouble(15, model.DishTZS);
    statement.bindDouble(16, model.DishPrice);
    statement.bindDouble(17, model.DishVIPPrice);
    statement.bindDouble(18, model.DishWebPrice);
    statement.bindDouble(19, model.DishZuoFaMoney);
    statement.bindDouble(20, model.DishTotalMoney);
    statement.bindDouble(21, model.DishZheKouMoney);
    statement.bindDouble(22, model.DishPaidMoney);
    statement.bindDouble(23, model.DishCostMoney);
    statement.bindDouble(24, model.DishTiChengMoney);
    statement.bindDouble(25, model.FenTanDishPrice);
    statement.bindDouble(26, model.FenTanDishPaidMoney);
    statement.bindStringOrNull(27, model.DishStatusDesc);
    statement.bindLong(28, model.DishStatusID);
    statement.bindStringOrNull(29, model.WaiterID);
    statement.bindStringOrNull(30, model.WaiterName);
    statement.bindLong(31, model.IsPackage ? 1L : 0L);
    statement.bindLong(32, model.BatchID);
    statement.bindLong(33, model.DishDisplayOrder);
    statement.bindNumberOrNull(34, model.ShangCaiShiJian != null ? dateConverter.getDBValue(model.ShangCaiShiJian) : null);
    statement.bindLong(35, model.IsHuaCai ? 1L : 0L);
    statement.bindStringOrNull(36, model.HuaCaiNum);
    statement.bindLong(37, model.IsTemp ? 1L : 0L);
    statement.bindLong(38, model.IsTeJia ? 1L : 0L);
    statement.bindStringOrNull(39, model.ZuoFaIDs);
    statement.bindStringOrNull(40, model.ZuoFaNames);
    statement.bindStringOrNull(41, model.KouWeiIDS);
    statement.bindStringOrNull(42, model.KouWeiNames);
    statement.bindStringOrNull(43, model.Memo1);
    statement.bindStringOrNull(44, model.Memo2);
    statement.bindStringOrNull(45, model.Memo3);
    statement.bindStringOrNull(46, model.Memo4);
    statement.bindStringOrNull(47, model.Memo5);
    statement.bindStringOrNull(48, model.Memo6);
    statement.bindStringOrNull(49, model.Memo7);
    statement.bindStringOrNull(50, model.AddUser);
    statement.bindNumberOrNull(51, model.AddTime != null ? dateConverter.getDBValue(model.AddTime) : null);
    statement.bindStringOrNull(52, model.UpdateUser);
    statement.bindNumberOrNull(53, model.UpdateTime != null ? dateConverter.getDBValue(model.UpdateTime) : null);
    statement.bindStringOrNull(54, model.SongDanUserName);
    statement.bindNumberOrNull(55, model.SongDanTime != null ? dateConverter.getDBValue(model.SongDanTime) : null);
    // Fills the 56th placeholder, the WHERE `UID`=? condition, so only the row whose key equals
    // the model's UID is changed.
    statement.bindStringOrNull(56, model.UID);
  }

  /**
   * Binds the single placeholder of getDeleteStatementQuery, so a delete removes only rows whose
   * UID equals the model's UID.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, MyOrderZhuoTaiDish model) {
    statement.bindStringOrNull(1, model.UID);
  }

  /**
   * Copies each column of the cursor's current row into the model, looking columns up by unquoted
   * name. The *OrDefault getters handle plain columns, while Boolean and Date columns are checked
   * by hand for a missing column (index -1) or a NULL cell.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, MyOrderZhuoTaiDish model) {
    model.UID = cursor.getStringOrDefault("UID");
    model.StoreID = cursor.getIntOrDefault("StoreID");
    model.OrderID = cursor.getStringOrDefault("OrderID");
    model.OrderZhuoTaiID = cursor.getStringOrDefault("OrderZhuoTaiID");
    model.DishID = cursor.getStringOrDefault("DishID");
    model.DishName = cursor.getStringOrDefault("DishName");
    model.DishTypeID = cursor.getStringOrDefault("DishTypeID");
    model.DishTypeName = cursor.getStringOrDefault("DishTypeName");
    model.UnitID = cursor.getStringOrDefault("UnitID");
    model.UnitName = cursor.getStringOrDefault("UnitName");
    model.DishNum = cursor.getDoubleOrDefault("DishNum");
    model.DishTuiCaiNum = cursor.getDoubleOrDefault("DishTuiCaiNum");
    model.DishZengSongNum = cursor.getDoubleOrDefault("DishZengSongNum");
    // An index of -1 means the cursor has no such column, for example when the query selected only
    // some columns; that case and a NULL cell both give false.
    int index_DishNumOK = cursor.getColumnIndex("DishNumOK");
    // The index check comes first because calling isNull with index -1 would ask the cursor for a
    // column that does not exist.
    if (index_DishNumOK != -1 && !cursor.isNull(index_DishNumOK)) {
      model.DishNumOK = cursor.getBoolean(index_DishNumOK);
    } else {
      model.DishNumOK = false;
    }
    model.DishTZS = cursor.getDoubleOrDefault("DishTZS");
    model.DishPrice = cursor.getDoubleOrDefault("DishPrice");
    model.DishVIPPrice = cursor.getDoubleOrDefault("DishVIPPrice");
    model.DishWebPrice = cursor.getDoubleOrDefault("DishWebPrice");
    model.DishZuoFaMoney = cursor.getDoubleOrDefault("DishZuoFaMoney");
    model.DishTotalMoney = cursor.getDoubleOrDefault("DishTotalMoney");
    model.DishZheKouMoney = cursor.getDoubleOrDefault("DishZheKouMoney");
    model.DishPaidMoney = cursor.getDoubleOrDefault("DishPaidMoney");
    model.DishCostMoney = cursor.getDoubleOrDefault("DishCostMoney");
    model.DishTiChengMoney = cursor.getDoubleOrDefault("DishTiChengMoney");
    model.FenTanDishPrice = cursor.getDoubleOrDefault("FenTanDishPrice");
    model.FenTanDishPaidMoney = cursor.getDoubleOrDefault("FenTanDishPaidMoney");
    model.DishStatusDesc = cursor.getStringOrDefault("DishStatusDesc");
    model.DishStatusID = cursor.getIntOrDefault("DishStatusID");
    model.WaiterID = cursor.getStringOrDefault("WaiterID");
    model.WaiterName = cursor.getStringOrDefault("WaiterName");
    int index_IsPackage = cursor.getColumnIndex("IsPackage");
    if (index_IsPackage != -1 && !cursor.isNull(index_IsPackage)) {
      model.IsPackage = cursor.getBoolean(index_IsPackage);
    } else {
      model.IsPackage = false;
    }
    model.BatchID = cursor.getIntOrDefault("BatchID");
    model.DishDisplayOrder = cursor.getIntOrDefault("DishDisplayOrder");
    // A Long present in the cell is turned back into a Date by the same converter that wrote it,
    // so stored and loaded values pass through one conversion each way.
    int index_ShangCaiShiJian = cursor.getColumnIndex("ShangCaiShiJian");
    if (index_ShangCaiShiJian != -1 && !cursor.isNull(index_ShangCaiShiJian)) {
      model.ShangCaiShiJian = dateConverter.getModelValue(cursor.getLong(index_ShangCaiShiJian));
    } else {
      // A missing column or a NULL cell is passed to the converter as null rather than set
      // directly, so the converter decides what value the model gets.
      model.ShangCaiShiJian = dateConverter.getModelValue(null);
    }
    int index_IsHuaCai = cursor.getColumnIndex("IsHuaCai");
    if (index_IsHuaCai != -1 && !cursor.isNull(index_IsHuaCai)) {
      model.IsHuaCai = cursor.getBoolean(index_IsHuaCai);
    } else {
      model.IsHuaCai = false;
    }
    model.HuaCaiNum = cursor.getStringOrDefault("HuaCaiNum");
    int index_IsTemp = cursor.getColumnIndex("IsTemp");
    if (index_IsTemp != -1 && !cursor.isNull(index_IsTemp)) {
      model.IsTemp = cursor.getBoolean(index_IsTemp);
    } else {
      model.IsTemp = false;
    }
    int index_IsTeJia = cursor.getColumnIndex("IsTeJia");
    if (index_IsTeJia != -1 && !cursor.isNull(index_IsTeJia)) {
      model.IsTeJia = cursor.getBoolean(index_IsTeJia);
    } else {
      model.IsTeJia = false;
    }
    model.ZuoFaIDs = cursor.getStringOrDefault("ZuoFaIDs");
    model.ZuoFaNames = cursor.getStringOrDefault("ZuoFaNames");
    model.KouWeiIDS = cursor.getStringOrDefault("KouWeiIDS");
    model.KouWeiNames = cursor.getStringOrDefault("KouWeiNames");
    model.Memo1 = cursor.getStringOrDefault("Memo1");
    model.Memo2 = cursor.getStringOrDefault("Memo2");
    model.Memo3 = cursor.getStringOrDefault("Memo3");
    model.Memo4 = cursor.getStringOrDefault("Memo4");
    model.Memo5 = cursor.getStringOrDefault("Memo5");
    model.Memo6 = cursor.getStringOrDefault("Memo6");
    model.Memo7 = cursor.getStringOrDefault("Memo7");
    model.AddUser = cursor.getStringOrDefault("AddUser");
    int index_AddTime = cursor.getColumnIndex("AddTime");
    if (index_AddTime != -1 && !cursor.isNull(index_AddTime)) {
      model.AddTime = dateConverter.getModelValue(cursor.getLong(index_AddTime));
    } else {
      model.AddTime = dateConverter.getModelValue(null);
    }
    model.UpdateUser = cursor.getStringOrDefault("UpdateUser");
    int index_UpdateTime = cursor.getColumnIndex("UpdateTime");
    if (index_UpdateTime != -1 && !cursor.isNull(index_UpdateTime)) {
      model.UpdateTime = dateConverter.getModelValue(cursor.getLong(index_UpdateTime));
    } else {
      model.UpdateTime = dateConverter.getModelValue(null);
    }
    model.SongDanUserName = cursor.getStringOrDefault("SongDanUserName");
    int index_SongDanTime = cursor.getColumnIndex("SongDanTime");
    if (index_SongDanTime != -1 && !cursor.isNull(index_SongDanTime)) {
      model.SongDanTime = dateConverter.getModelValue(cursor.getLong(index_SongDanTime));
    } else {
      model.SongDanTime = dateConverter.getModelValue(null);
    }
  }

  /**
   * Counts rows matching the primary key clause and reports whether any were found, so a row with
   * the same UID makes it return true.
   */
  @Override
  public final boolean exists(MyOrderZhuoTaiDish model, DatabaseWrapper wrapper) {
    // The WHERE clause comes from getPrimaryConditionClause, so this check and the update and
    // delete statements all find a row by the same UID.
    return SQLite.selectCountOf()
    .from(MyOrderZhuoTaiDish.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  /**
   * Builds the condition that identifies this model's row: a group holding the one UID equality,
   * since UID is the only key column.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(MyOrderZhuoTaiDish model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only UID goes into the clause; two models with the same UID count as the same row even if
    // every other column differs.
    clause.and(UID.eq(model.UID));
    return clause;
  }

  /**
   * INSERT with 55 placeholders in ALL_COLUMN_PROPERTIES order; bindToInsertStatement fills them
   * at 1 plus start through 55 plus start.
   */
  @Override
  public final String getCompiledStatementQuery() {
    // The column list here must match, position by position, the index each column gets in
    // bindToInsertStatement.
    return "INSERT INTO `MyOrderZhuoTaiDish`(`UID`,`StoreID`,`OrderID`,`OrderZhuoTaiID`,`DishID`,`DishName`,`DishTypeID`,`DishTypeName`,`UnitID`,`UnitName`,`DishNum`,`DishTuiCaiNum`,`DishZengSongNum`,`DishNumOK`,`DishTZS`,`DishPrice`,`DishVIPPrice`,`DishWebPrice`,`DishZuoFaMoney`,`DishTotalMoney`,`DishZheKouMoney`,`DishPaidMoney`,`DishCostMoney`,`DishTiChengMoney`,`FenTanDishPrice`,`FenTanDishPaidMoney`,`DishStatusDesc`,`DishStatusID`,`WaiterID`,`WaiterName`,`IsPackage`,`BatchID`,`DishDisplayOrder`,`ShangCaiShiJian`,`IsHuaCai`,`HuaCaiNum`,`IsTemp`,`IsTeJia`,`ZuoFaIDs`,`ZuoFaNames`,`KouWeiIDS`,`KouWeiNames`,`Memo1`,`Memo2`,`Memo3`,`Memo4`,`Memo5`,`Memo6`,`Memo7`,`AddUser`,`AddTime`,`UpdateUser`,`UpdateTime`,`SongDanUserName`,`SongDanTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Table definition: UID is the PRIMARY KEY, Double fields are REAL, and Integer, Boolean and
   * Date fields are INTEGER. IF NOT EXISTS lets the statement run again without failing once the
   * table exists.
   */
  @Override
  public final String getCreationQuery() {
    // Boolean and Date columns use INTEGER because their values are written as 1 or 0 and as
    // Longs. Changing a type here without changing the matching bind and cursor calls would let
    // stored and read values disagree.
    return "CREATE TABLE IF NOT EXISTS `MyOrderZhuoTaiDish`(`UID` TEXT, `StoreID` INTEGER, `OrderID` TEXT, `OrderZhuoTaiID` TEXT, `DishID` TEXT, `DishName` TEXT, `DishTypeID` TEXT, `DishTypeName` TEXT, `UnitID` TEXT, `UnitName` TEXT, `DishNum` REAL, `DishTuiCaiNum` REAL, `DishZengSongNum` REAL, `DishNumOK` INTEGER, `DishTZS` REAL, `DishPrice` REAL, `DishVIPPrice` REAL, `DishWebPrice` REAL, `DishZuoFaMoney` REAL, `DishTotalMoney` REAL, `DishZheKouMoney` REAL, `DishPaidMoney` REAL, `DishCostMoney` REAL, `DishTiChengMoney` REAL, `FenTanDishPrice` REAL, `FenTanDishPaidMoney` REAL, `DishStatusDesc` TEXT, `DishStatusID` INTEGER, `WaiterID` TEXT, `WaiterName` TEXT, `IsPackage` INTEGER, `BatchID` INTEGER, `DishDisplayOrder` INTEGER, `ShangCaiShiJian` INTEGER, `IsHuaCai` INTEGER, `HuaCaiNum` TEXT, `IsTemp` INTEGER, `IsTeJia` INTEGER, `ZuoFaIDs` TEXT, `ZuoFaNames` TEXT, `KouWeiIDS` TEXT, `KouWeiNames` TEXT, `Memo1` TEXT, `Memo2` TEXT, `Memo3` TEXT, `Memo4` TEXT, `Memo5` TEXT, `Memo6` TEXT, `Memo7` TEXT, `AddUser` TEXT, `AddTime` INTEGER, `UpdateUser` TEXT, `UpdateTime` INTEGER, `SongDanUserName` TEXT, `SongDanTime` INTEGER, PRIMARY KEY(`UID`))";
  }

  /**
   * Delete by key only; bindToDeleteStatement binds the model's UID to the single placeholder.
   */
  @Override
  public final String getDeleteStatementQuery() {
    // A UID that matches no row deletes nothing.
    return "DELETE FROM `MyOrderZhuoTaiDish` WHERE `UID`=?";
  }

  /**
   * The name comes back in backticks, the same quoted form the SQL strings in this class use.
   */
  @Override
  public final String getTableName() {
    return "`MyOrderZhuoTaiDish`";
  }

  /**
   * Update with 55 SET placeholders followed by one WHERE placeholder; bindToUpdateStatement fills
   * indexes 1 to 56 in that order.
   */
  @Override
  public final String getUpdateStatementQuery() {
    // The SET list repeats the INSERT column order, so the same index rules apply, and the
    // trailing WHERE `UID`=? is the 56th placeholder.
    return "UPDATE `MyOrderZhuoTaiDish` SET `UID`=?,`StoreID`=?,`OrderID`=?,`OrderZhuoTaiID`=?,`DishID`=?,`DishName`=?,`DishTypeID`=?,`DishTypeName`=?,`UnitID`=?,`UnitName`=?,`DishNum`=?,`DishTuiCaiNum`=?,`DishZengSongNum`=?,`DishNumOK`=?,`DishTZS`=?,`DishPrice`=?,`DishVIPPrice`=?,`DishWebPrice`=?,`DishZuoFaMoney`=?,`DishTotalMoney`=?,`DishZheKouMoney`=?,`DishPaidMoney`=?,`DishCostMoney`=?,`DishTiChengMoney`=?,`FenTanDishPrice`=?,`FenTanDishPaidMoney`=?,`DishStatusDesc`=?,`DishStatusID`=?,`WaiterID`=?,`WaiterName`=?,`IsPackage`=?,`BatchID`=?,`DishDisplayOrder`=?,`ShangCaiShiJian`=?,`IsHuaCai`=?,`HuaCaiNum`=?,`IsTemp`=?,`IsTeJia`=?,`ZuoFaIDs`=?,`ZuoFaNames`=?,`KouWeiIDS`=?,`KouWeiNames`=?,`Memo1`=?,`Memo2`=?,`Memo3`=?,`Memo4`=?,`Memo5`=?,`Memo6`=?,`Memo7`=?,`AddUser`=?,`AddTime`=?,`UpdateUser`=?,`UpdateTime`=?,`SongDanUserName`=?,`SongDanTime`=? WHERE `UID`=?";
  }
}
