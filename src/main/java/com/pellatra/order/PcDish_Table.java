/*
 * Tells the DBFlow library how to map a PcDish to the SQLite table `PcDish`, whose primary key is
 * SelectDishGuid. The static Property fields name each column for query building. The bind methods
 * copy a model's getters into positional parameters, in the same column order as the SQL strings
 * returned further down. loadFromCursor fills a model's setters back from a row. exists, delete
 * and update all match rows by the SelectDishGuid key alone.
 */
package com.pellatra.order;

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

public final class PcDish_Table extends ModelAdapter<PcDish> {

  /**
   * String;String 选择菜品Guid;String 选择菜品Guid
   */
  public static final Property<String> SelectDishGuid = new Property<String>(PcDish.class, "SelectDishGuid");

  /**
   * String;String 选择菜品ID;String 选择菜品ID
   */
  public static final Property<String> SelectDishID = new Property<String>(PcDish.class, "SelectDishID");

  /**
   * String;String 选择菜品Name;String 选择菜品Name
   */
  public static final Property<String> SelectDishName = new Property<String>(PcDish.class, "SelectDishName");

  /**
   * String;String 选择菜品数量;String 选择菜品数量
   */
  public static final Property<String> SelectDishNum = new Property<String>(PcDish.class, "SelectDishNum");

  /**
   * Double;Double 选择菜品金额;Double 选择菜品金额
   */
  public static final Property<Double> SelectDishMoney = new Property<Double>(PcDish.class, "SelectDishMoney");

  /**
   * String;String 选择菜品条码;String 选择菜品条码
   */
  public static final Property<String> Dish_BarCode = new Property<String>(PcDish.class, "Dish_BarCode");

  /**
   * String;String 选择菜品简码;String 选择菜品简码
   */
  public static final Property<String> Dish_QuickCode = new Property<String>(PcDish.class, "Dish_QuickCode");

  /**
   * String;String 选择菜品代码;String 选择菜品代码
   */
  public static final Property<String> Dish_Code = new Property<String>(PcDish.class, "Dish_Code");

  /**
   * The order here matches the column order of getCompiledStatementQuery and getCreationQuery, so
   * the list can be used wherever all eight columns are expected in table order.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{SelectDishGuid,SelectDishID,SelectDishName,SelectDishNum,SelectDishMoney,Dish_BarCode,Dish_QuickCode,Dish_Code};

  public PcDish_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PcDish> getModelClass() {
    return PcDish.class;
  }

  @Override
  public final PcDish newInstance() {
    return new PcDish();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "Dish_Code" and "`Dish_Code`" both reach
    // the same case. Any name that is not one of the eight columns, including a different letter
    // case, falls to the default and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`SelectDishGuid`": {
        return SelectDishGuid;
      }
      case "`SelectDishID`": {
        return SelectDishID;
      }
      case "`SelectDishName`": {
        return SelectDishName;
      }
      case "`SelectDishNum`": {
        return SelectDishNum;
      }
      case "`SelectDishMoney`": {
        return SelectDishMoney;
      }
      case "`Dish_BarCode`": {
        return Dish_BarCode;
      }
      case "`Dish_QuickCode`": {
        return Dish_QuickCode;
      }
      case "`Dish_Code`": {
        return Dish_Code;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Keys are the backtick-quoted column names. A getter that returns null stores null in the
   * ContentValues for that column, and the column is still included.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, PcDish model) {
    values.put("`SelectDishGuid`", model.getSelectDishGuid()); 
    values.put("`SelectDishID`", model.getSelectDishID()); 
    values.put("`SelectDishName`", model.getSelectDishName()); 
    values.put("`SelectDishNum`", model.getSelectDishNum()); 
    values.put("`SelectDishMoney`", model.getSelectDishMoney()); 
    values.put("`Dish_BarCode`", model.getDish_BarCode()); 
    values.put("`Dish_QuickCode`", model.getDish_QuickCode()); 
    values.put("`Dish_Code`", model.getDish_Code()); 
  }

  /**
   * The start offset lets a caller bind these eight values after parameters it has already bound.
   * With start 0, positions 1 to 8 line up with the eight ? marks of getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PcDish model, int start) {
    statement.bindStringOrNull(1 + start, model.getSelectDishGuid());
    statement.bindStringOrNull(2 + start, model.getSelectDishID());
    statement.bindStringOrNull(3 + start, model.getSelectDishName());
    statement.bindStringOrNull(4 + start, model.getSelectDishNum());
    statement.bindDoubleOrNull(5 + start, model.getSelectDishMoney());
    statement.bindStringOrNull(6 + start, model.getDish_BarCode());
    statement.bindStringOrNull(7 + start, model.getDish_QuickCode());
    statement.bindStringOrNull(8 + start, model.getDish_Code());
  }

  /**
   * Positions 1 to 8 fill the SET list of getUpdateStatementQuery. Position 9 fills its WHERE
   * clause with the same guid, so an update rewrites every column of the row whose key equals the
   * model's current guid, and the key itself stays unchanged.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PcDish model) {
    statement.bindStringOrNull(1, model.getSelectDishGuid());
    statement.bindStringOrNull(2, model.getSelectDishID());
    statement.bindStringOrNull(3, model.getSelectDishName());
    statement.bindStringOrNull(4, model.getSelectDishNum());
    statement.bindDoubleOrNull(5, model.getSelectDishMoney());
    statement.bindStringOrNull(6, model.getDish_BarCode());
    statement.bindStringOrNull(7, model.getDish_QuickCode());
    statement.bindStringOrNull(8, model.getDish_Code());
    statement.bindStringOrNull(9, model.getSelectDishGuid());
  }

  /**
   * Binds the single ? of getDeleteStatementQuery, so only the row with this guid is deleted.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PcDish model) {
    statement.bindStringOrNull(1, model.getSelectDishGuid());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PcDish model) {
    model.setSelectDishGuid(cursor.getStringOrDefault("SelectDishGuid"));
    model.setSelectDishID(cursor.getStringOrDefault("SelectDishID"));
    model.setSelectDishName(cursor.getStringOrDefault("SelectDishName"));
    model.setSelectDishNum(cursor.getStringOrDefault("SelectDishNum"));
    // Money is read with an explicit null default, so a NULL or absent column leaves the Double
    // null instead of turning it into 0.0. The string columns use the library's default for
    // missing values.
    model.setSelectDishMoney(cursor.getDoubleOrDefault("SelectDishMoney", null));
    model.setDish_BarCode(cursor.getStringOrDefault("Dish_BarCode"));
    model.setDish_QuickCode(cursor.getStringOrDefault("Dish_QuickCode"));
    model.setDish_Code(cursor.getStringOrDefault("Dish_Code"));
  }

  @Override
  public final boolean exists(PcDish model, DatabaseWrapper wrapper) {
    // Counts rows whose SelectDishGuid equals the model's guid. The result is true when that count
    // query returns data.
    return SQLite.selectCountOf().from(PcDish.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PcDish model) {
    // The clause holds only the guid equality, because SelectDishGuid is the table's single
    // primary key column.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(SelectDishGuid.eq(model.getSelectDishGuid()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PcDish`(`SelectDishGuid`,`SelectDishID`,`SelectDishName`,`SelectDishNum`,`SelectDishMoney`,`Dish_BarCode`,`Dish_QuickCode`,`Dish_Code`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // SelectDishMoney is the only REAL column. SelectDishNum is stored as TEXT, like the rest.
    // Because of IF NOT EXISTS, a table that already exists is left as it is, even if its layout
    // differs from this one.
    return "CREATE TABLE IF NOT EXISTS `PcDish`(`SelectDishGuid` TEXT, `SelectDishID` TEXT, `SelectDishName` TEXT, `SelectDishNum` TEXT, `SelectDishMoney` REAL, `Dish_BarCode` TEXT, `Dish_QuickCode` TEXT, `Dish_Code` TEXT, PRIMARY KEY(`SelectDishGuid`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PcDish` WHERE `SelectDishGuid`=?";
  }

  @Override
  public final String getTableName() {
    return "`PcDish`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PcDish` SET `SelectDishGuid`=?,`SelectDishID`=?,`SelectDishName`=?,`SelectDishNum`=?,`SelectDishMoney`=?,`Dish_BarCode`=?,`Dish_QuickCode`=?,`Dish_Code`=? WHERE `SelectDishGuid`=?";
  }
}
