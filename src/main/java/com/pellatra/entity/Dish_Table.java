/*
 * Maps Dish objects to rows of the `Dish` SQLite table and back, as a DBFlow ModelAdapter. Static
 * Property constants name the 65 columns for queries. getProperty, ALL_COLUMN_PROPERTIES, the
 * CREATE, INSERT and UPDATE strings and the three binding methods all list those columns in one
 * order, so adding or moving a column means changing every list together; otherwise values bind to
 * the wrong placeholders. Writes go through bindToInsertValues or the bind*Statement methods and
 * reads go through loadFromCursor, while the single key column Dish_ID drives exists, update and
 * delete. Both Date columns use one DateConverter taken in the constructor, which the static
 * AddTime and ModTime properties reach by looking the adapter up through FlowManager.
 */
package com.pellatra.entity;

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
 * Column metadata is static and shared by all instances; the date converter is the only
 * per-instance state, so each instance needs a holder that has a converter registered for
 * java.util.Date.
 */
public final class Dish_Table extends ModelAdapter<Dish> {
  /**
   * Key column: getPrimaryConditionClause, the delete query and the WHERE of the update query all
   * match on this one property.
   */
  public static final Property<String> Dish_ID = new Property<String>(Dish.class, "Dish_ID");

  public static final Property<String> DishType_ID = new Property<String>(Dish.class, "DishType_ID");

  public static final Property<String> DishType_Name = new Property<String>(Dish.class, "DishType_Name");

  public static final Property<String> Dish_CWLX_ID = new Property<String>(Dish.class, "Dish_CWLX_ID");

  public static final Property<String> Dish_Code = new Property<String>(Dish.class, "Dish_Code");

  public static final Property<String> Dish_Name = new Property<String>(Dish.class, "Dish_Name");

  public static final Property<String> Dish_Unit_ID = new Property<String>(Dish.class, "Dish_Unit_ID");

  public static final Property<String> Dish_QuickCode = new Property<String>(Dish.class, "Dish_QuickCode");

  /**
   * Double properties like this map to REAL columns, are written with bindDouble and are never
   * bound as NULL; on read, a NULL or absent column gives 0 through getDoubleOrDefault.
   */
  public static final Property<Double> Dish_SalePrice = new Property<Double>(Dish.class, "Dish_SalePrice");

  public static final Property<Double> Dish_ChengBenMoney = new Property<Double>(Dish.class, "Dish_ChengBenMoney");

  public static final Property<Double> Dish_VIPPrice = new Property<Double>(Dish.class, "Dish_VIPPrice");

  public static final Property<Double> Dish_TiChengMoney = new Property<Double>(Dish.class, "Dish_TiChengMoney");

  public static final Property<String> Dish_EnName = new Property<String>(Dish.class, "Dish_EnName");

  public static final Property<String> Dish_JaName = new Property<String>(Dish.class, "Dish_JaName");

  public static final Property<String> Dish_ZhiZuoChuShiID = new Property<String>(Dish.class, "Dish_ZhiZuoChuShiID");

  public static final Property<String> Dish_ChuShiMingCheng = new Property<String>(Dish.class, "Dish_ChuShiMingCheng");

  /**
   * Byte properties map to INTEGER columns and are written with bindLong. loadFromCursor reads
   * them back by narrowing an int to byte, so only stored values from -128 to 127 come back
   * unchanged; a stored 200 reads as -56.
   */
  public static final Property<Byte> Dish_PriceChange = new Property<Byte>(Dish.class, "Dish_PriceChange");

  public static final Property<Byte> Dish_Weight = new Property<Byte>(Dish.class, "Dish_Weight");

  public static final Property<Byte> Dish_MakeType = new Property<Byte>(Dish.class, "Dish_MakeType");

  public static final Property<Byte> Dish_Customize = new Property<Byte>(Dish.class, "Dish_Customize");

  /**
   * Integer properties map to INTEGER columns; getIntOrDefault in loadFromCursor turns a NULL or
   * absent column into 0.
   */
  public static final Property<Integer> Dish_IsPackage = new Property<Integer>(Dish.class, "Dish_IsPackage");

  public static final Property<Double> Dish_QS_Day = new Property<Double>(Dish.class, "Dish_QS_Day");

  public static final Property<Byte> Dish_Sort = new Property<Byte>(Dish.class, "Dish_Sort");

  public static final Property<Byte> Dish_Status = new Property<Byte>(Dish.class, "Dish_Status");

  public static final Property<String> Dish_TXM = new Property<String>(Dish.class, "Dish_TXM");

  public static final Property<Integer> Dish_Disp_Order = new Property<Integer>(Dish.class, "Dish_Disp_Order");

  public static final Property<String> CP_ID = new Property<String>(Dish.class, "CP_ID");

  public static final Property<String> MD_ID = new Property<String>(Dish.class, "MD_ID");

  public static final Property<Integer> Version = new Property<Integer>(Dish.class, "Version");

  public static final Property<String> AddOperater_ID = new Property<String>(Dish.class, "AddOperater_ID");

  /**
   * The Date is stored in an INTEGER column through the shared converter. A static field cannot
   * reach the instance converter, so the getter fetches it when asked, by looking up the adapter
   * registered for the model class.
   */
  public static final TypeConvertedProperty<Long, java.util.Date> AddTime = new TypeConvertedProperty<Long, java.util.Date>(Dish.class, "AddTime", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      // The cast depends on FlowManager holding this class as the adapter for Dish; any other
      // adapter type here would throw ClassCastException.
      Dish_Table adapter = (Dish_Table) FlowManager.getInstanceAdapter(modelClass);
      // Every call returns the same converter field, so AddTime, ModTime and the binding code all
      // convert dates the same way.
      return adapter.global_typeConverterDateConverter;
    }
  });

  public static final Property<String> ModOperator_ID = new Property<String>(Dish.class, "ModOperator_ID");

  /**
   * Same lookup as AddTime: both date properties resolve to the one converter owned by the
   * registered adapter.
   */
  public static final TypeConvertedProperty<Long, java.util.Date> ModTime = new TypeConvertedProperty<Long, java.util.Date>(Dish.class, "ModTime", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      Dish_Table adapter = (Dish_Table) FlowManager.getInstanceAdapter(modelClass);
      return adapter.global_typeConverterDateConverter;
    }
  });

  public static final Property<String> Memo = new Property<String>(Dish.class, "Memo");

  public static final Property<String> Memo_1 = new Property<String>(Dish.class, "Memo_1");

  public static final Property<String> Memo_2 = new Property<String>(Dish.class, "Memo_2");

  public static final Property<String> Memo_3 = new Property<String>(Dish.class, "Memo_3");

  public static final Property<String> Dish_Stock_Condition = new Property<String>(Dish.class, "Dish_Stock_Condition");

  /**
   * A single char, held in a TEXT column as a one-character string; see bindToInsertValues and
   * loadFromCursor for how it round-trips.
   */
  public static final Property<Character> Dish_Category = new Property<Character>(Dish.class, "Dish_Category");

  public static final Property<String> Dish_Specification = new Property<String>(Dish.class, "Dish_Specification");

  public static final Property<Byte> Dish_Pieces = new Property<Byte>(Dish.class, "Dish_Pieces");

  public static final Property<Byte> Dish_Kind = new Property<Byte>(Dish.class, "Dish_Kind");

  public static final Property<Byte> Dish_IfNew = new Property<Byte>(Dish.class, "Dish_IfNew");

  public static final Property<Integer> Dish_NewDishDays = new Property<Integer>(Dish.class, "Dish_NewDishDays");

  public static final Property<Integer> Dish_MinZheKou = new Property<Integer>(Dish.class, "Dish_MinZheKou");

  public static final Property<String> Dish_Cost_Unit = new Property<String>(Dish.class, "Dish_Cost_Unit");

  public static final Property<Integer> Dish_RATE_B_C = new Property<Integer>(Dish.class, "Dish_RATE_B_C");

  public static final Property<Double> Dish_ChuJingLv = new Property<Double>(Dish.class, "Dish_ChuJingLv");

  public static final Property<String> ZB_ID = new Property<String>(Dish.class, "ZB_ID");

  public static final Property<String> JD_NAME = new Property<String>(Dish.class, "JD_NAME");

  public static final Property<String> DishQuickNumber = new Property<String>(Dish.class, "DishQuickNumber");

  public static final Property<String> Dish_BarCode = new Property<String>(Dish.class, "Dish_BarCode");

  public static final Property<Integer> Dish_IsPerPerson = new Property<Integer>(Dish.class, "Dish_IsPerPerson");

  public static final Property<String> SelfHelpDishUID = new Property<String>(Dish.class, "SelfHelpDishUID");

  public static final Property<String> SpecsDishUID = new Property<String>(Dish.class, "SpecsDishUID");

  public static final Property<String> SpecsUID = new Property<String>(Dish.class, "SpecsUID");

  public static final Property<String> SpecsName = new Property<String>(Dish.class, "SpecsName");

  public static final Property<Integer> IsPeiCai = new Property<Integer>(Dish.class, "IsPeiCai");

  public static final Property<Integer> MaxCount = new Property<Integer>(Dish.class, "MaxCount");

  public static final Property<Double> OriginPrice = new Property<Double>(Dish.class, "OriginPrice");

  public static final Property<String> isHalf = new Property<String>(Dish.class, "isHalf");

  public static final Property<String> isTuiJian = new Property<String>(Dish.class, "isTuiJian");

  public static final Property<Integer> spescSort = new Property<Integer>(Dish.class, "spescSort");

  public static final Property<Integer> DisplayOrder = new Property<Integer>(Dish.class, "DisplayOrder");

  public static final Property<Double> startCount = new Property<Double>(Dish.class, "startCount");

  /**
   * Set once in the constructor and never reassigned; used by every binding method, by
   * loadFromCursor and by the converter getters of AddTime and ModTime.
   */
  private final DateConverter global_typeConverterDateConverter;

  /**
   * Takes whatever converter the holder has registered for java.util.Date and casts it to
   * DateConverter. If a different converter type were registered for Date, construction fails with
   * ClassCastException.
   */
  public Dish_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(java.util.Date.class);
  }

  @Override
  public final Class<Dish> getModelClass() {
    return Dish.class;
  }

  @Override
  public final String getTableName() {
    // Backticks quote the name so SQL uses it verbatim; every column name in this adapter is
    // quoted the same way.
    return "`Dish`";
  }

  /**
   * Resolves a column name to its static Property, throwing rather than returning null for unknown
   * names.
   */
  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks only when missing, so "Dish_ID" and "`Dish_ID`" both reach the
    // first case. The match is exact and case-sensitive, so "dish_id" falls through to the
    // default.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`Dish_ID`": {
        return Dish_ID;
      }
      case "`DishType_ID`": {
        return DishType_ID;
      }
      case "`DishType_Name`": {
        return DishType_Name;
      }
      case "`Dish_CWLX_ID`": {
        return Dish_CWLX_ID;
      }
      case "`Dish_Code`": {
        return Dish_Code;
      }
      case "`Dish_Name`": {
        return Dish_Name;
      }
      case "`Dish_Unit_ID`": {
        return Dish_Unit_ID;
      }
      case "`Dish_QuickCode`": {
        return Dish_QuickCode;
      }
      case "`Dish_SalePrice`": {
        return Dish_SalePrice;
      }
      case "`Dish_ChengBenMoney`": {
        return Dish_ChengBenMoney;
      }
      case "`Dish_VIPPrice`": {
        return Dish_VIPPrice;
      }
      case "`Dish_TiChengMoney`": {
        return Dish_TiChengMoney;
      }
      case "`Dish_EnName`": {
        return Dish_EnName;
      }
      case "`Dish_JaName`": {
        return Dish_JaName;
      }
      case "`Dish_ZhiZuoChuShiID`": {
        return Dish_ZhiZuoChuShiID;
      }
      case "`Dish_ChuShiMingCheng`": {
        return Dish_ChuShiMingCheng;
      }
      case "`Dish_PriceChange`": {
        return Dish_PriceChange;
      }
      case "`Dish_Weight`": {
        return Dish_Weight;
      }
      case "`Dish_MakeType`": {
        return Dish_MakeType;
      }
      case "`Dish_Customize`": {
        return Dish_Customize;
      }
      case "`Dish_IsPackage`": {
        return Dish_IsPackage;
      }
      case "`Dish_QS_Day`": {
        return Dish_QS_Day;
      }
      case "`Dish_Sort`": {
        return Dish_Sort;
      }
      case "`Dish_Status`": {
        return Dish_Status;
      }
      case "`Dish_TXM`": {
        return Dish_TXM;
      }
      case "`Dish_Disp_Order`": {
        return Dish_Disp_Order;
      }
      case "`CP_ID`": {
        return CP_ID;
      }
      case "`MD_ID`": {
        return MD_ID;
      }
      case "`Version`": {
        return Version;
      }
      case "`AddOperater_ID`": {
        return AddOperater_ID;
      }
      // Returns the type-converted property, so conditions built from it pass their Date values
      // through the shared converter.
      case "`AddTime`": {
        return AddTime;
      }
      case "`ModOperator_ID`": {
        return ModOperator_ID;
      }
      case "`ModTime`": {
        return ModTime;
      }
      case "`Memo`": {
        return Memo;
      }
      case "`Memo_1`": {
        return Memo_1;
      }
      case "`Memo_2`": {
        return Memo_2;
      }
      case "`Memo_3`": {
        return Memo_3;
      }
      case "`Dish_Stock_Condition`": {
        return Dish_Stock_Condition;
      }
      case "`Dish_Category`": {
        return Dish_Category;
      }
      case "`Dish_Specification`": {
        return Dish_Specification;
      }
      case "`Dish_Pieces`": {
        return Dish_Pieces;
      }
      case "`Dish_Kind`": {
        return Dish_Kind;
      }
      case "`Dish_IfNew`": {
        return Dish_IfNew;
      }
      case "`Dish_NewDishDays`": {
        return Dish_NewDishDays;
      }
      case "`Dish_MinZheKou`": {
        return Dish_MinZheKou;
      }
      case "`Dish_Cost_Unit`": {
        return Dish_Cost_Unit;
      }
      case "`Dish_RATE_B_C`": {
        return Dish_RATE_B_C;
      }
      case "`Dish_ChuJingLv`": {
        return Dish_ChuJingLv;
      }
      case "`ZB_ID`": {
        return ZB_ID;
      }
      case "`JD_NAME`": {
        return JD_NAME;
      }
      case "`DishQuickNumber`": {
        return DishQuickNumber;
      }
      case "`Dish_BarCode`": {
        return Dish_BarCode;
      }
      case "`Dish_IsPerPerson`": {
        return Dish_IsPerPerson;
      }
      case "`SelfHelpDishUID`": {
        return SelfHelpDishUID;
      }
      case "`SpecsDishUID`": {
        return SpecsDishUID;
      }
      case "`SpecsUID`": {
        return SpecsUID;
      }
      case "`SpecsName`": {
        return SpecsName;
      }
      case "`IsPeiCai`": {
        return IsPeiCai;
      }
      case "`MaxCount`": {
        return MaxCount;
      }
      case "`OriginPrice`": {
        return OriginPrice;
      }
      case "`isHalf`": {
        return isHalf;
      }
      case "`isTuiJian`": {
        return isTuiJian;
      }
      case "`spescSort`": {
        return spescSort;
      }
      case "`DisplayOrder`": {
        return DisplayOrder;
      }
      case "`startCount`": {
        return startCount;
      }
      // Any name that is not one of the 65 columns, including a valid column of another table,
      // ends here with IllegalArgumentException.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Returns the static array itself rather than a copy, in the column order of the CREATE
   * statement.
   */
  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * IF NOT EXISTS makes this a no-op when the table is already there, so adding a column here does
   * not change a table already on disk. Dates are INTEGER, Dish_Category is TEXT, Byte and Integer
   * fields are INTEGER, Double fields are REAL, and Dish_ID is the only key column.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Dish`(`Dish_ID` TEXT, `DishType_ID` TEXT, `DishType_Name` TEXT, `Dish_CWLX_ID` TEXT, `Dish_Code` TEXT, `Dish_Name` TEXT, `Dish_Unit_ID` TEXT, `Dish_QuickCode` TEXT, `Dish_SalePrice` REAL, `Dish_ChengBenMoney` REAL, `Dish_VIPPrice` REAL, `Dish_TiChengMoney` REAL, `Dish_EnName` TEXT, `Dish_JaName` TEXT, `Dish_ZhiZuoChuShiID` TEXT, `Dish_ChuShiMingCheng` TEXT, `Dish_PriceChange` INTEGER, `Dish_Weight` INTEGER, `Dish_MakeType` INTEGER, `Dish_Customize` INTEGER, `Dish_IsPackage` INTEGER, `Dish_QS_Day` REAL, `Dish_Sort` INTEGER, `Dish_Status` INTEGER, `Dish_TXM` TEXT, `Dish_Disp_Order` INTEGER, `CP_ID` TEXT, `MD_ID` TEXT, `Version` INTEGER, `AddOperater_ID` TEXT, `AddTime` INTEGER, `ModOperator_ID` TEXT, `ModTime` INTEGER, `Memo` TEXT, `Memo_1` TEXT, `Memo_2` TEXT, `Memo_3` TEXT, `Dish_Stock_Condition` TEXT, `Dish_Category` TEXT, `Dish_Specification` TEXT, `Dish_Pieces` INTEGER, `Dish_Kind` INTEGER, `Dish_IfNew` INTEGER, `Dish_NewDishDays` INTEGER, `Dish_MinZheKou` INTEGER, `Dish_Cost_Unit` TEXT, `Dish_RATE_B_C` INTEGER, `Dish_ChuJingLv` REAL, `ZB_ID` TEXT, `JD_NAME` TEXT, `DishQuickNumber` TEXT, `Dish_BarCode` TEXT, `Dish_IsPerPerson` INTEGER, `SelfHelpDishUID` TEXT, `SpecsDishUID` TEXT, `SpecsUID` TEXT, `SpecsName` TEXT, `IsPeiCai` INTEGER, `MaxCount` INTEGER, `OriginPrice` REAL, `isHalf` TEXT, `isTuiJian` TEXT, `spescSort` INTEGER, `DisplayOrder` INTEGER, `startCount` REAL, PRIMARY KEY(`Dish_ID`))";
  }

  /**
   * Counts rows whose Dish_ID equals the model's and asks whether that count query finds a match.
   * Only the key is compared, so a row with the same Dish_ID but different other values still
   * counts as existing.
   */
  @Override
  public final boolean exists(Dish model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(Dish.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Fills ContentValues for an insert, keyed by the same backtick-quoted column names as the
   * CREATE statement. Each String field goes in as it is, so a null field is stored as SQL NULL.
   * Numeric fields are boxed and go through the matching typed put overload.
   */
  @Override
  public final void bindToInsertValues(android.content.ContentValues values, Dish model) {
    values.put("`Dish_ID`", model.Dish_ID != null ? model.Dish_ID : null);
    values.put("`DishType_ID`", model.DishType_ID != null ? model.DishType_ID : null);
    values.put("`DishType_Name`", model.DishType_Name != null ? model.DishType_Name : null);
    values.put("`Dish_CWLX_ID`", model.Dish_CWLX_ID != null ? model.Dish_CWLX_ID : null);
    values.put("`Dish_Code`", model.Dish_Code != null ? model.Dish_Code : null);
    values.put("`Dish_Name`", model.Dish_Name != null ? model.Dish_Name : null);
    values.put("`Dish_Unit_ID`", model.Dish_Unit_ID != null ? model.Dish_Unit_ID : null);
    values.put("`Dish_QuickCode`", model.Dish_QuickCode != null ? model.Dish_QuickCode : null);
    // Doubles, Bytes and Integers are put directly with no null check, so these columns always
    // receive a number.
    values.put("`Dish_SalePrice`", model.Dish_SalePrice);
    values.put("`Dish_ChengBenMoney`", model.Dish_ChengBenMoney);
    values.put("`Dish_VIPPrice`", model.Dish_VIPPrice);
    values.put("`Dish_TiChengMoney`", model.Dish_TiChengMoney);
    values.put("`Dish_EnName`", model.Dish_EnName != null ? model.Dish_EnName : null);
    values.put("`Dish_JaName`", model.Dish_JaName != null ? model.Dish_JaName : null);
    values.put("`Dish_ZhiZuoChuShiID`", model.Dish_ZhiZuoChuShiID != null ? model.Dish_ZhiZuoChuShiID : null);
    values.put("`Dish_ChuShiMingCheng`", model.Dish_ChuShiMingCheng != null ? model.Dish_ChuShiMingCheng : null);
    values.put("`Dish_PriceChange`", model.Dish_PriceChange);
    values.put("`Dish_Weight`", model.Dish_Weight);
    values.put("`Dish_MakeType`", model.Dish_MakeType);
    values.put("`Dish_Customize`", model.Dish_Customize);
    values.put("`Dish_IsPackage`", model.Dish_IsPackage);
    values.put("`Dish_QS_Day`", model.Dish_QS_Day);
    values.put("`Dish_Sort`", model.Dish_Sort);
    values.put("`Dish_Status`", model.Dish_Status);
    values.put("`Dish_TXM`", model.Dish_TXM != null ? model.Dish_TXM : null);
    values.put("`Dish_Disp_Order`", model.Dish_Disp_Order);
    values.put("`CP_ID`", model.CP_ID != null ? model.CP_ID : null);
    values.put("`MD_ID`", model.MD_ID != null ? model.MD_ID : null);
    values.put("`Version`", model.Version);
    values.put("`AddOperater_ID`", model.AddOperater_ID != null ? model.AddOperater_ID : null);
    // The date becomes its Long form before it is stored, and a null date is stored as NULL
    // without reaching the converter. For example, a Date whose getTime() is 1500 is stored as
    // 1500.
    values.put("`AddTime`", model.AddTime != null ? global_typeConverterDateConverter.getDBValue(model.AddTime) : null);
    values.put("`ModOperator_ID`", model.ModOperator_ID != null ? model.ModOperator_ID : null);
    values.put("`ModTime`", model.ModTime != null ? global_typeConverterDateConverter.getDBValue(model.ModTime) : null);
    values.put("`Memo`", model.Memo != null ? model.Memo : null);
    values.put("`Memo_1`", model.Memo_1 != null ? model.Memo_1 : null);
    values.put("`Memo_2`", model.Memo_2 != null ? model.Memo_2 : null);
    values.put("`Memo_3`", model.Memo_3 != null ? model.Memo_3 : null);
    values.put("`Dish_Stock_Condition`", model.Dish_Stock_Condition != null ? model.Dish_Stock_Condition : null);
    // The char always becomes a one-character string, never NULL. A Dish_Category of '\0' is
    // stored as a string holding that single NUL character, and loadFromCursor reads it back as
    // '\0'.
    values.put("`Dish_Category`", new String(new char[] {model.Dish_Category}));
    values.put("`Dish_Specification`", model.Dish_Specification != null ? model.Dish_Specification : null);
    values.put("`Dish_Pieces`", model.Dish_Pieces);
    values.put("`Dish_Kind`", model.Dish_Kind);
    values.put("`Dish_IfNew`", model.Dish_IfNew);
    values.put("`Dish_NewDishDays`", model.Dish_NewDishDays);
    values.put("`Dish_MinZheKou`", model.Dish_MinZheKou);
    values.put("`Dish_Cost_Unit`", model.Dish_Cost_Unit != null ? model.Dish_Cost_Unit : null);
    values.put("`Dish_RATE_B_C`", model.Dish_RATE_B_C);
    values.put("`Dish_ChuJingLv`", model.Dish_ChuJingLv);
    values.put("`ZB_ID`", model.ZB_ID != null ? model.ZB_ID : null);
    values.put("`JD_NAME`", model.JD_NAME != null ? model.JD_NAME : null);
    values.put("`DishQuickNumber`", model.DishQuickNumber != null ? model.DishQuickNumber : null);
    values.put("`Dish_BarCode`", model.Dish_BarCode != null ? model.Dish_BarCode : null);
    values.put("`Dish_IsPerPerson`", model.Dish_IsPerPerson);
    values.put("`SelfHelpDishUID`", model.SelfHelpDishUID != null ? model.SelfHelpDishUID : null);
    values.put("`SpecsDishUID`", model.SpecsDishUID != null ? model.SpecsDishUID : null);
    values.put("`SpecsUID`", model.SpecsUID != null ? model.SpecsUID : null);
    values.put("`SpecsName`", model.SpecsName != null ? model.SpecsName : null);
    values.put("`IsPeiCai`", model.IsPeiCai);
    values.put("`MaxCount`", model.MaxCount);
    values.put("`OriginPrice`", model.OriginPrice);
    values.put("`isHalf`", model.isHalf != null ? model.isHalf : null);
    values.put("`isTuiJian`", model.isTuiJian != null ? model.isTuiJian : null);
    values.put("`spescSort`", model.spescSort);
    values.put("`DisplayOrder`", model.DisplayOrder);
    values.put("`startCount`", model.startCount);
  }

  /**
   * Binds the 65 values in the column order of getCompiledStatementQuery, shifted by start. With
   * start 0, Dish_ID goes to placeholder 1 and startCount to 65; with start 10, they go to 11 and
   * 75.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Dish model, int start) {
    statement.bindStringOrNull(1 + start, model.Dish_ID != null ? model.Dish_ID : null);
    statement.bindStringOrNull(2 + start, model.DishType_ID != null ? model.DishType_ID : null);
    statement.bindStringOrNull(3 + start, model.DishType_Name != null ? model.DishType_Name : null);
    statement.bindStringOrNull(4 + start, model.Dish_CWLX_ID != null ? model.Dish_CWLX_ID : null);
    statement.bindStringOrNull(5 + start, model.Dish_Code != null ? model.Dish_Code : null);
    statement.bindStringOrNull(6 + start, model.Dish_Name != null ? model.Dish_Name : null);
    statement.bindStringOrNull(7 + start, model.Dish_Unit_ID != null ? model.Dish_Unit_ID : null);
    statement.bindStringOrNull(8 + start, model.Dish_QuickCode != null ? model.Dish_QuickCode : null);
    // Doubles bind with bindDouble, so these columns are never bound as NULL.
    statement.bindDouble(9 + start, model.Dish_SalePrice);
    statement.bindDouble(10 + start, model.Dish_ChengBenMoney);
    statement.bindDouble(11 + start, model.Dish_VIPPrice);
    statement.bindDouble(12 + start, model.Dish_TiChengMoney);
    statement.bindStringOrNull(13 + start, model.Dish_EnName != null ? model.Dish_EnName : null);
    statement.bindStringOrNull(14 + start, model.Dish_JaName != null ? model.Dish_JaName : null);
    statement.bindStringOrNull(15 + start, model.Dish_ZhiZuoChuShiID != null ? model.Dish_ZhiZuoChuShiID : null);
    statement.bindStringOrNull(16 + start, model.Dish_ChuShiMingCheng != null ? model.Dish_ChuShiMingCheng : null);
    // Byte and Integer fields widen to long for bindLong; like the doubles, they are never bound
    // as NULL.
    statement.bindLong(17 + start, model.Dish_PriceChange);
    statement.bindLong(18 + start, model.Dish_Weight);
    statement.bindLong(19 + start, model.Dish_MakeType);
    statement.bindLong(20 + start, model.Dish_Customize);
    statement.bindLong(21 + start, model.Dish_IsPackage);
    statement.bindDouble(22 + start, model.Dish_QS_Day);
    statement.bindLong(23 + start, model.Dish_Sort);
    statement.bindLong(24 + start, model.Dish_Status);
    statement.bindStringOrNull(25 + start, model.Dish_TXM != null ? model.Dish_TXM : null);
    statement.bindLong(26 + start, model.Dish_Disp_Order);
    statement.bindStringOrNull(27 + start, model.CP_ID != null ? model.CP_ID : null);
    statement.bindStringOrNull(28 + start, model.MD_ID != null ? model.MD_ID : null);
    statement.bindLong(29 + start, model.Version);
    statement.bindStringOrNull(30 + start, model.AddOperater_ID != null ? model.AddOperater_ID : null);
    // bindNumberOrNull lets a null date reach the statement as NULL, unlike the bindLong and
    // bindDouble columns. A non-null date is bound as the converter's Long.
    statement.bindNumberOrNull(31 + start, model.AddTime != null ? global_typeConverterDateConverter.getDBValue(model.AddTime) : null);
    statement.bindStringOrNull(32 + start, model.ModOperator_ID != null ? model.ModOperator_ID : null);
    statement.bindNumberOrNull(33 + start, model.ModTime != null ? global_typeConverterDateConverter.getDBValue(model.ModTime) : null);
    statement.bindStringOrNull(34 + start, model.Memo != null ? model.Memo : null);
    statement.bindStringOrNull(35 + start, model.Memo_1 != null ? model.Memo_1 : null);
    statement.bindStringOrNull(36 + start, model.Memo_2 != null ? model.Memo_2 : null);
    statement.bindStringOrNull(37 + start, model.Memo_3 != null ? model.Memo_3 : null);
    statement.bindStringOrNull(38 + start, model.Dish_Stock_Condition != null ? model.Dish_Stock_Condition : null);
    // bindString fits here because the expression always yields a non-null one-character string.
    statement.bindString(39 + start, new String(new char[] {model.Dish_Category}));
    statement.bindStringOrNull(40 + start, model.Dish_Specification != null ? model.Dish_Specification : null);
    statement.bindLong(41 + start, model.Dish_Pieces);
    statement.bindLong(42 + start, model.Dish_Kind);
    statement.bindLong(43 + start, model.Dish_IfNew);
    statement.bindLong(44 + start, model.Dish_NewDishDays);
    statement.bindLong(45 + start, model.Dish_MinZheKou);
    statement.bindStringOrNull(46 + start, model.Dish_Cost_Unit != null ? model.Dish_Cost_Unit : null);
    statement.bindLong(47 + start, model.Dish_RATE_B_C);
    statement.bindDouble(48 + start, model.Dish_ChuJingLv);
    statement.bindStringOrNull(49 + start, model.ZB_ID != null ? model.ZB_ID : null);
    statement.bindStringOrNull(50 + start, model.JD_NAME != null ? model.JD_NAME : null);
    statement.bindStringOrNull(51 + start, model.DishQuickNumber != null ? model.DishQuickNumber : null);
    statement.bindStringOrNull(52 + start, model.Dish_BarCode != null ? model.Dish_BarCode : null);
    statement.bindLong(53 + start, model.Dish_IsPerPerson);
    statement.bindStringOrNull(54 + start, model.SelfHelpDishUID != null ? model.SelfHelpDishUID : null);
    statement.bindStringOrNull(55 + start, model.SpecsDishUID != null ? model.SpecsDishUID : null);
    statement.bindStringOrNull(56 + start, model.SpecsUID != null ? model.SpecsUID : null);
    statement.bindStringOrNull(57 + start, model.SpecsName != null ? model.SpecsName : null);
    statement.bindLong(58 + start, model.IsPeiCai);
    statement.bindLong(59 + start, model.MaxCount);
    statement.bindDouble(60 + start, model.OriginPrice);
    statement.bindStringOrNull(61 + start, model.isHalf != null ? model.isHalf : null);
    statement.bindStringOrNull(62 + start, model.isTuiJian != null ? model.isTuiJian : null);
    statement.bindLong(63 + start, model.spescSort);
    statement.bindLong(64 + start, model.DisplayOrder);
    // 65 + start is the last position, matching the 65 placeholders of the INSERT statement.
    statement.bindDouble(65 + start, model.startCount);
  }

  /**
   * Positions 1 to 65 fill the SET list of getUpdateStatementQuery in the same order as the insert
   * binding, with no offset; position 66 fills the WHERE key.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Dish model) {
    statement.bindStringOrNull(1, model.Dish_ID != null ? model.Dish_ID : null);
    statement.bindStringOrNull(2, model.DishType_ID != null ? model.DishType_ID : null);
    statement.bindStringOrNull(3, model.DishType_Name != null ? model.DishType_Name : null);
    statement.bindStringOrNull(4, model.Dish_CWLX_ID != null ? model.Dish_CWLX_ID : null);
    statement.bindStringOrNull(5, model.Dish_Code != null ? model.Dish_Code : null);
    statement.bindStringOrNull(6, model.Dish_Name != null ? model.Dish_Name : null);
    statement.bindStringOrNull(7, model.Dish_Unit_ID != null ? model.Dish_Unit_ID : null);
    statement.bindStringOrNull(8, model.Dish_QuickCode != null ? model.Dish_QuickCode : null);
    statement.bindDouble(9, model.Dish_SalePrice);
    statement.bindDouble(10, model.Dish_ChengBenMoney);
    statement.bindDouble(11, model.Dish_VIPPrice);
    statement.bindDouble(12, model.Dish_TiChengMoney);
    statement.bindStringOrNull(13, model.Dish_EnName != null ? model.Dish_EnName : null);
    statement.bindStringOrNull(14, model.Dish_JaName != null ? model.Dish_JaName : null);
    statement.bindStringOrNull(15, model.Dish_ZhiZuoChuShiID != null ? model.Dish_ZhiZuoChuShiID : null);
    statement.bindStringOrNull(16, model.Dish_ChuShiMingCheng != null ? model.Dish_ChuShiMingCheng : null);
    statement.bindLong(17, model.Dish_PriceChange);
    statement.bindLong(18, model.Dish_Weight);
    statement.bindLong(19, model.Dish_MakeType);
    statement.bindLong(20, model.Dish_Customize);
    statement.bindLong(21, model.Dish_IsPackage);
    statement.bindDouble(22, model.Dish_QS_Day);
    statement.bindLong(23, model.Dish_Sort);
    statement.bindLong(24, model.Dish_Status);
    statement.bindStringOrNull(25, model.Dish_TXM != null ? model.Dish_TXM : null);
    statement.bindLong(26, model.Dish_Disp_Order);
    statement.bindStringOrNull(27, model.CP_ID != null ? model.CP_ID : null);
    statement.bindStringOrNull(28, model.MD_ID != null ? model.MD_ID : null);
    statement.bindLong(29, model.Version);
    statement.bindStringOrNull(30, model.AddOperater_ID != null ? model.AddOperater_ID : null);
    statement.bindNumberOrNull(31, model.AddTime != null ? global_typeConverterDateConverter.getDBValue(model.AddTime) : null);
    statement.bindStringOrNull(32, model.ModOperator_ID != null ? model.ModOperator_ID : null);
    statement.bindNumberOrNull(33, model.ModTime != null ? global_typeConverterDateConverter.getDBValue(model.ModTime) : null);
    statement.bindStringOrNull(34, model.Memo != null ? model.Memo : null);
    statement.bindStringOrNull(35, model.Memo_1 != null ? model.Memo_1 : null);
    statement.bindStringOrNull(36, model.Memo_2 != null ? model.Memo_2 : null);
    statement.bindStringOrNull(37, model.Memo_3 != null ? model.Memo_3 : null);
    statement.bindStringOrNull(38, model.Dish_Stock_Condition != null ? model.Dish_Stock_Condition : null);
    statement.bindString(39, new String(new char[] {model.Dish_Category}));
    statement.bindStringOrNull(40, model.Dish_Specification != null ? model.Dish_Specification : null);
    statement.bindLong(41, model.Dish_Pieces);
    statement.bindLong(42, model.Dish_Kind);
    statement.bindLong(43, model.Dish_IfNew);
    statement.bindLong(44, model.Dish_NewDishDays);
    statement.bindLong(45, model.Dish_MinZheKou);
    statement.bindStringOrNull(46, model.Dish_Cost_Unit != null ? model.Dish_Cost_Unit : null);
    statement.bindLong(47, model.Dish_RATE_B_C);
    statement.bindDouble(48, model.Dish_ChuJingLv);
    statement.bindStringOrNull(49, model.ZB_ID != null ? model.ZB_ID : null);
    statement.bindStringOrNull(50, model.JD_NAME != null ? model.JD_NAME : null);
    statement.bindStringOrNull(51, model.DishQuickNumber != null ? model.DishQuickNumber : null);
    statement.bindStringOrNull(52, model.Dish_BarCode != null ? model.Dish_BarCode : null);
    statement.bindLong(53, model.Dish_IsPerPerson);
    statement.bindStringOrNull(54, model.SelfHelpDishUID != null ? model.SelfHelpDishUID : null);
    statement.bindStringOrNull(55, model.SpecsDishUID != null ? model.SpecsDishUID : null);
    statement.bindStringOrNull(56, model.SpecsUID != null ? model.SpecsUID : null);
    statement.bindStringOrNull(57, model.SpecsName != null ? model.SpecsName : null);
    statement.bindLong(58, model.IsPeiCai);
    statement.bindLong(59, model.MaxCount);
    statement.bindDouble(60, model.OriginPrice);
    statement.bindStringOrNull(61, model.isHalf != null ? model.isHalf : null);
    statement.bindStringOrNull(62, model.isTuiJian != null ? model.isTuiJian : null);
    statement.bindLong(63, model.spescSort);
    statement.bindLong(64, model.DisplayOrder);
    statement.bindDouble(65, model.startCount);
    // The WHERE key comes from the same field as the SET value at position 1. An update therefore
    // targets the row whose key equals the model's current Dish_ID and cannot move a row to a new
    // key; changing Dish_ID before an update addresses a different row.
    statement.bindStringOrNull(66, model.Dish_ID != null ? model.Dish_ID : null);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Dish model) {
    // Only the key is bound, matching the single placeholder of getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.Dish_ID != null ? model.Dish_ID : null);
  }

  @Override
  public final String getUpdateStatementQuery() {
    // 66 placeholders: 65 SET assignments in column order, then the key in WHERE, which
    // bindToUpdateStatement fills at position 66.
    return "UPDATE `Dish` SET `Dish_ID`=?,`DishType_ID`=?,`DishType_Name`=?,`Dish_CWLX_ID`=?,`Dish_Code`=?,`Dish_Name`=?,`Dish_Unit_ID`=?,`Dish_QuickCode`=?,`Dish_SalePrice`=?,`Dish_ChengBenMoney`=?,`Dish_VIPPrice`=?,`Dish_TiChengMoney`=?,`Dish_EnName`=?,`Dish_JaName`=?,`Dish_ZhiZuoChuShiID`=?,`Dish_ChuShiMingCheng`=?,`Dish_PriceChange`=?,`Dish_Weight`=?,`Dish_MakeType`=?,`Dish_Customize`=?,`Dish_IsPackage`=?,`Dish_QS_Day`=?,`Dish_Sort`=?,`Dish_Status`=?,`Dish_TXM`=?,`Dish_Disp_Order`=?,`CP_ID`=?,`MD_ID`=?,`Version`=?,`AddOperater_ID`=?,`AddTime`=?,`ModOperator_ID`=?,`ModTime`=?,`Memo`=?,`Memo_1`=?,`Memo_2`=?,`Memo_3`=?,`Dish_Stock_Condition`=?,`Dish_Category`=?,`Dish_Specification`=?,`Dish_Pieces`=?,`Dish_Kind`=?,`Dish_IfNew`=?,`Dish_NewDishDays`=?,`Dish_MinZheKou`=?,`Dish_Cost_Unit`=?,`Dish_RATE_B_C`=?,`Dish_ChuJingLv`=?,`ZB_ID`=?,`JD_NAME`=?,`DishQuickNumber`=?,`Dish_BarCode`=?,`Dish_IsPerPerson`=?,`SelfHelpDishUID`=?,`SpecsDishUID`=?,`SpecsUID`=?,`SpecsName`=?,`IsPeiCai`=?,`MaxCount`=?,`OriginPrice`=?,`isHalf`=?,`isTuiJian`=?,`spescSort`=?,`DisplayOrder`=?,`startCount`=? WHERE `Dish_ID`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // 65 placeholders, one per column, in the order that bindToInsertStatement fills them.
    return "INSERT INTO `Dish`(`Dish_ID`,`DishType_ID`,`DishType_Name`,`Dish_CWLX_ID`,`Dish_Code`,`Dish_Name`,`Dish_Unit_ID`,`Dish_QuickCode`,`Dish_SalePrice`,`Dish_ChengBenMoney`,`Dish_VIPPrice`,`Dish_TiChengMoney`,`Dish_EnName`,`Dish_JaName`,`Dish_ZhiZuoChuShiID`,`Dish_ChuShiMingCheng`,`Dish_PriceChange`,`Dish_Weight`,`Dish_MakeType`,`Dish_Customize`,`Dish_IsPackage`,`Dish_QS_Day`,`Dish_Sort`,`Dish_Status`,`Dish_TXM`,`Dish_Disp_Order`,`CP_ID`,`MD_ID`,`Version`,`AddOperater_ID`,`AddTime`,`ModOperator_ID`,`ModTime`,`Memo`,`Memo_1`,`Memo_2`,`Memo_3`,`Dish_Stock_Condition`,`Dish_Category`,`Dish_Specification`,`Dish_Pieces`,`Dish_Kind`,`Dish_IfNew`,`Dish_NewDishDays`,`Dish_MinZheKou`,`Dish_Cost_Unit`,`Dish_RATE_B_C`,`Dish_ChuJingLv`,`ZB_ID`,`JD_NAME`,`DishQuickNumber`,`Dish_BarCode`,`Dish_IsPerPerson`,`SelfHelpDishUID`,`SpecsDishUID`,`SpecsUID`,`SpecsName`,`IsPeiCai`,`MaxCount`,`OriginPrice`,`isHalf`,`isTuiJian`,`spescSort`,`DisplayOrder`,`startCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Dish` WHERE `Dish_ID`=?";
  }

  /**
   * Fills all 65 mapped fields from the cursor's current row, looking columns up by unquoted name.
   * A cursor that projects fewer columns still loads: an absent column gets the same default as a
   * NULL value. Strings become null, and ints and doubles become 0 through the OrDefault getters.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, Dish model) {
    model.Dish_ID = cursor.getStringOrDefault("Dish_ID");
    model.DishType_ID = cursor.getStringOrDefault("DishType_ID");
    model.DishType_Name = cursor.getStringOrDefault("DishType_Name");
    model.Dish_CWLX_ID = cursor.getStringOrDefault("Dish_CWLX_ID");
    model.Dish_Code = cursor.getStringOrDefault("Dish_Code");
    model.Dish_Name = cursor.getStringOrDefault("Dish_Name");
    model.Dish_Unit_ID = cursor.getStringOrDefault("Dish_Unit_ID");
    model.Dish_QuickCode = cursor.getStringOrDefault("Dish_QuickCode");
    model.Dish_SalePrice = cursor.getDoubleOrDefault("Dish_SalePrice");
    model.Dish_ChengBenMoney = cursor.getDoubleOrDefault("Dish_ChengBenMoney");
    model.Dish_VIPPrice = cursor.getDoubleOrDefault("Dish_VIPPrice");
    model.Dish_TiChengMoney = cursor.getDoubleOrDefault("Dish_TiChengMoney");
    model.Dish_EnName = cursor.getStringOrDefault("Dish_EnName");
    model.Dish_JaName = cursor.getStringOrDefault("Dish_JaName");
    model.Dish_ZhiZuoChuShiID = cursor.getStringOrDefault("Dish_ZhiZuoChuShiID");
    model.Dish_ChuShiMingCheng = cursor.getStringOrDefault("Dish_ChuShiMingCheng");
    // Byte columns are read by hand. getColumnIndex gives -1 when the cursor lacks the column, and
    // that case and a NULL value both give 0; otherwise the int is narrowed to byte, keeping its
    // low eight bits.
    int index_Dish_PriceChange = cursor.getColumnIndex("Dish_PriceChange");
    if(index_Dish_PriceChange != -1 && !cursor.isNull(index_Dish_PriceChange)) {
      model.Dish_PriceChange = (byte) cursor.getInt(index_Dish_PriceChange);
    } else {
      model.Dish_PriceChange = 0;
    }
    int index_Dish_Weight = cursor.getColumnIndex("Dish_Weight");
    if(index_Dish_Weight != -1 && !cursor.isNull(index_Dish_Weight)) {
      model.Dish_Weight = (byte) cursor.getInt(index_Dish_Weight);
    } else {
      model.Dish_Weight = 0;
    }
    int index_Dish_MakeType = cursor.getColumnIndex("Dish_MakeType");
    if(index_Dish_MakeType != -1 && !cursor.isNull(index_Dish_MakeType)) {
      model.Dish_MakeType = (byte) cursor.getInt(index_Dish_MakeType);
    } else {
      model.Dish_MakeType = 0;
    }
    int index_Dish_Customize = cursor.getColumnIndex("Dish_Customize");
    if(index_Dish_Customize != -1 && !cursor.isNull(index_Dish_Customize)) {
      model.Dish_Customize = (byte) cursor.getInt(index_Dish_Customize);
    } else {
      model.Dish_Customize = 0;
    }
    // getIntOrDefault gives 0 for NULL or an absent column, the same default the byte columns get
    // by hand.
    model.Dish_IsPackage = cursor.getIntOrDefault("Dish_IsPackage");
    model.Dish_QS_Day = cursor.getDoubleOrDefault("Dish_QS_Day");
    int index_Dish_Sort = cursor.getColumnIndex("Dish_Sort");
    if(index_Dish_Sort != -1 && !cursor.isNull(index_Dish_Sort)) {
      model.Dish_Sort = (byte) cursor.getInt(index_Dish_Sort);
    } else {
      model.Dish_Sort = 0;
    }
    int index_Dish_Status = cursor.getColumnIndex("Dish_Status");
    if(index_Dish_Status != -1 && !cursor.isNull(index_Dish_Status)) {
      model.Dish_Status = (byte) cursor.getInt(index_Dish_Status);
    } else {
      model.Dish_Status = 0;
    }
    model.Dish_TXM = cursor.getStringOrDefault("Dish_TXM");
    model.Dish_Disp_Order = cursor.getIntOrDefault("Dish_Disp_Order");
    model.CP_ID = cursor.getStringOrDefault("CP_ID");
    model.MD_ID = cursor.getStringOrDefault("MD_ID");
    model.Version = cursor.getIntOrDefault("Version");
    model.AddOperater_ID = cursor.getStringOrDefault("AddOperater_ID");
    // cursor.getLong runs only when the column is present and non-null. A stored 1500 then
    // becomes, through the converter, a Date whose getTime() is 1500.
    int index_AddTime = cursor.getColumnIndex("AddTime");
    if(index_AddTime != -1 && !cursor.isNull(index_AddTime)) {
      model.AddTime = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_AddTime));
    } else {
      // Null is handed to the converter rather than assigned directly, so the converter decides
      // what an absent or NULL date becomes.
      model.AddTime = global_typeConverterDateConverter.getModelValue(null);
    }
    model.ModOperator_ID = cursor.getStringOrDefault("ModOperator_ID");
    int index_ModTime = cursor.getColumnIndex("ModTime");
    if(index_ModTime != -1 && !cursor.isNull(index_ModTime)) {
      model.ModTime = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_ModTime));
    } else {
      model.ModTime = global_typeConverterDateConverter.getModelValue(null);
    }
    model.Memo = cursor.getStringOrDefault("Memo");
    model.Memo_1 = cursor.getStringOrDefault("Memo_1");
    model.Memo_2 = cursor.getStringOrDefault("Memo_2");
    model.Memo_3 = cursor.getStringOrDefault("Memo_3");
    model.Dish_Stock_Condition = cursor.getStringOrDefault("Dish_Stock_Condition");
    // Same absent-or-NULL check as the byte columns, but the value is read as text.
    int index_Dish_Category = cursor.getColumnIndex("Dish_Category");
    if(index_Dish_Category != -1 && !cursor.isNull(index_Dish_Category)) {
      // Only the first character of the stored text is kept, so a stored "AB" reads back as 'A'.
      model.Dish_Category = cursor.getString(index_Dish_Category).charAt(0);
    } else {
      // An absent or NULL category becomes '\0', which bindToInsertValues would write back as a
      // one-character string rather than NULL.
      model.Dish_Category = '\0';
    }
    model.Dish_Specification = cursor.getStringOrDefault("Dish_Specification");
    int index_Dish_Pieces = cursor.getColumnIndex("Dish_Pieces");
    if(index_Dish_Pieces != -1 && !cursor.isNull(index_Dish_Pieces)) {
      model.Dish_Pieces = (byte) cursor.getInt(index_Dish_Pieces);
    } else {
      model.Dish_Pieces = 0;
    }
    int index_Dish_Kind = cursor.getColumnIndex("Dish_Kind");
    if(index_Dish_Kind != -1 && !cursor.isNull(index_Dish_Kind)) {
      model.Dish_Kind = (byte) cursor.getInt(index_Dish_Kind);
    } else {
      model.Dish_Kind = 0;
    }
    int index_Dish_IfNew = cursor.getColumnIndex("Dish_IfNew");
    if(index_Dish_IfNew != -1 && !cursor.isNull(index_Dish_IfNew)) {
      model.Dish_IfNew = (byte) cursor.getInt(index_Dish_IfNew);
    } else {
      model.Dish_IfNew = 0;
    }
    model.Dish_NewDishDays = cursor.getIntOrDefault("Dish_NewDishDays");
    model.Dish_MinZheKou = cursor.getIntOrDefault("Dish_MinZheKou");
    model.Dish_Cost_Unit = cursor.getStringOrDefault("Dish_Cost_Unit");
    model.Dish_RATE_B_C = cursor.getIntOrDefault("Dish_RATE_B_C");
    model.Dish_ChuJingLv = cursor.getDoubleOrDefault("Dish_ChuJingLv");
    model.ZB_ID = cursor.getStringOrDefault("ZB_ID");
    model.JD_NAME = cursor.getStringOrDefault("JD_NAME");
    model.DishQuickNumber = cursor.getStringOrDefault("DishQuickNumber");
    model.Dish_BarCode = cursor.getStringOrDefault("Dish_BarCode");
    model.Dish_IsPerPerson = cursor.getIntOrDefault("Dish_IsPerPerson");
    model.SelfHelpDishUID = cursor.getStringOrDefault("SelfHelpDishUID");
    model.SpecsDishUID = cursor.getStringOrDefault("SpecsDishUID");
    model.SpecsUID = cursor.getStringOrDefault("SpecsUID");
    model.SpecsName = cursor.getStringOrDefault("SpecsName");
    model.IsPeiCai = cursor.getIntOrDefault("IsPeiCai");
    model.MaxCount = cursor.getIntOrDefault("MaxCount");
    model.OriginPrice = cursor.getDoubleOrDefault("OriginPrice");
    model.isHalf = cursor.getStringOrDefault("isHalf");
    model.isTuiJian = cursor.getStringOrDefault("isTuiJian");
    model.spescSort = cursor.getIntOrDefault("spescSort");
    model.DisplayOrder = cursor.getIntOrDefault("DisplayOrder");
    // Last of the 65 columns; every field bound by the insert and update methods is assigned
    // somewhere above.
    model.startCount = cursor.getDoubleOrDefault("startCount");
  }

  /**
   * Builds a group with the single condition Dish_ID equals the model's Dish_ID. exists relies on
   * it, and one condition is enough because the table's primary key has only that column.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(Dish model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Dish_ID.eq(model.Dish_ID));
    return clause;
  }

  /**
   * Static fields initialise in textual order, so this array must stay below every property
   * declaration; moved above them, it would hold nulls. Its order matches the CREATE column list.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Dish_ID,DishType_ID,DishType_Name,Dish_CWLX_ID,Dish_Code,Dish_Name,Dish_Unit_ID,Dish_QuickCode,Dish_SalePrice,Dish_ChengBenMoney,Dish_VIPPrice,Dish_TiChengMoney,Dish_EnName,Dish_JaName,Dish_ZhiZuoChuShiID,Dish_ChuShiMingCheng,Dish_PriceChange,Dish_Weight,Dish_MakeType,Dish_Customize,Dish_IsPackage,Dish_QS_Day,Dish_Sort,Dish_Status,Dish_TXM,Dish_Disp_Order,CP_ID,MD_ID,Version,AddOperater_ID,AddTime,ModOperator_ID,ModTime,Memo,Memo_1,Memo_2,Memo_3,Dish_Stock_Condition,Dish_Category,Dish_Specification,Dish_Pieces,Dish_Kind,Dish_IfNew,Dish_NewDishDays,Dish_MinZheKou,Dish_Cost_Unit,Dish_RATE_B_C,Dish_ChuJingLv,ZB_ID,JD_NAME,DishQuickNumber,Dish_BarCode,Dish_IsPerPerson,SelfHelpDishUID,SpecsDishUID,SpecsUID,SpecsName,IsPeiCai,MaxCount,OriginPrice,isHalf,isTuiJian,spescSort,DisplayOrder,startCount};

  /**
   * Returns an empty Dish for loadFromCursor to fill. Since that method assigns every mapped
   * field, no mapped field keeps a value set by Dish's constructor after a load.
   */
  @Override
  public final Dish newInstance() {
    return new Dish();
  }
}
