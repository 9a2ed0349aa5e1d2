/*
 * Maps MemberModel objects to and from a SQLite table named MemberModel through the DBFlow
 * ModelAdapter contract, with orderId as the only primary-key column. The static Property fields
 * name each of the 29 columns for query building. The same column order is repeated in
 * ALL_COLUMN_PROPERTIES, the INSERT and UPDATE SQL strings and the bind methods, so the n-th
 * placeholder receives the n-th column. Writes go through bindToInsertValues or the bind*Statement
 * methods and reads go through loadFromCursor, while exists, update and delete all find a row by
 * its orderId value.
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

/**
 * This is generated code. Please do not modify
 */
public final class MemberModel_Table extends ModelAdapter<MemberModel> {

  /**
   * Key column: getPrimaryConditionClause builds its equality test from this property, and both
   * the delete and update SQL end with a WHERE on this same column.
   */
  public static final Property<String> orderId = new Property<String>(MemberModel.class, "orderId"
  );

  public static final Property<String> mcardaddtime = new Property<String>(MemberModel.class, "mcardaddtime"
  );

  public static final Property<String> mcardno = new Property<String>(MemberModel.class, "mcardno"
  );

  public static final Property<String> mcardid = new Property<String>(MemberModel.class, "mcardid"
  );

  /**
   * Integer properties map to INTEGER columns; they are written with bindLong and read back with
   * getIntOrDefault.
   */
  public static final Property<Integer> mcardlevel = new Property<Integer>(MemberModel.class, "mcardlevel"
  );

  public static final Property<Integer> mcardgroupid = new Property<Integer>(MemberModel.class, "mcardgroupid"
  );

  public static final Property<String> mcardgroupname = new Property<String>(MemberModel.class, "mcardgroupname"
  );

  /**
   * Boolean properties have no boolean SQL type here: they are stored in INTEGER columns as 1 or 0
   * and read back through an explicit null check in loadFromCursor.
   */
  public static final Property<Boolean> mcardifchongzhi = new Property<Boolean>(MemberModel.class, "mcardifchongzhi"
  );

  /**
   * Double properties map to REAL columns, written with bindDouble and read with
   * getDoubleOrDefault.
   */
  public static final Property<Double> mcardchongzhimoney = new Property<Double>(MemberModel.class, "mcardchongzhimoney"
  );

  public static final Property<Double> mcardzengsongmoney = new Property<Double>(MemberModel.class, "mcardzengsongmoney"
  );

  public static final Property<Boolean> mcardifenable = new Property<Boolean>(MemberModel.class, "mcardifenable"
  );

  public static final Property<Boolean> mcardifjifen = new Property<Boolean>(MemberModel.class, "mcardifjifen"
  );

  public static final Property<String> mcardmemberid = new Property<String>(MemberModel.class, "mcardmemberid"
  );

  public static final Property<String> mcardmemtruename = new Property<String>(MemberModel.class, "mcardmemtruename"
  );

  public static final Property<String> mcardmemheadimg = new Property<String>(MemberModel.class, "mcardmemheadimg"
  );

  public static final Property<String> mcardmemo = new Property<String>(MemberModel.class, "mcardmemo"
  );

  public static final Property<String> mcardphone = new Property<String>(MemberModel.class, "mcardphone"
  );

  public static final Property<String> mcardupdate = new Property<String>(MemberModel.class, "mcardupdate"
  );

  public static final Property<Double> mcardjifen = new Property<Double>(MemberModel.class, "mcardjifen"
  );

  public static final Property<Double> mcardmoney = new Property<Double>(MemberModel.class, "mcardmoney"
  );

  public static final Property<String> mcardstorename = new Property<String>(MemberModel.class, "mcardstorename"
  );

  public static final Property<String> cardShowName = new Property<String>(MemberModel.class, "cardShowName"
  );

  public static final Property<String> mcardzhekoutemid = new Property<String>(MemberModel.class, "mcardzhekoutemid"
  );

  public static final Property<Integer> mcardstoreid = new Property<Integer>(MemberModel.class, "mcardstoreid"
  );

  public static final Property<Double> mcardfpmoney = new Property<Double>(MemberModel.class, "mcardfpmoney"
  );

  public static final Property<Integer> mcardbelong = new Property<Integer>(MemberModel.class, "mcardbelong"
  );

  public static final Property<String> mcardmembirth = new Property<String>(MemberModel.class, "mcardmembirth"
  );

  public static final Property<String> mcardvdate = new Property<String>(MemberModel.class, "mcardvdate"
  );

  public static final Property<String> zheKouName = new Property<String>(MemberModel.class, "zheKouName"
  );

  /**
   * The order here matches the column list of getCompiledStatementQuery and the bind positions.
   * Adding a column means changing this array, getProperty, the three bind methods, loadFromCursor
   * and every SQL string together, or values land in the wrong columns.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{orderId,mcardaddtime,mcardno,mcardid,mcardlevel,mcardgroupid,mcardgroupname,mcardifchongzhi,mcardchongzhimoney,mcardzengsongmoney,mcardifenable,mcardifjifen,mcardmemberid,mcardmemtruename,mcardmemheadimg,mcardmemo,mcardphone,mcardupdate,mcardjifen,mcardmoney,mcardstorename,cardShowName,mcardzhekoutemid,mcardstoreid,mcardfpmoney,mcardbelong,mcardmembirth,mcardvdate,zheKouName};

  /**
   * The definition is handed to the ModelAdapter base, which uses it to tie this adapter to that
   * database.
   */
  public MemberModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<MemberModel> getModelClass() {
    return MemberModel.class;
  }

  @Override
  public final MemberModel newInstance() {
    return new MemberModel();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so "mcardno" and "`mcardno`" both reach the
    // same case. The match is case-sensitive, so "McardNo" falls through to the default branch.
    String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`orderId`": {
        return orderId;
      }
      case "`mcardaddtime`": {
        return mcardaddtime;
      }
      case "`mcardno`": {
        return mcardno;
      }
      case "`mcardid`": {
        return mcardid;
      }
      case "`mcardlevel`": {
        return mcardlevel;
      }
      case "`mcardgroupid`": {
        return mcardgroupid;
      }
      case "`mcardgroupname`": {
        return mcardgroupname;
      }
      case "`mcardifchongzhi`": {
        return mcardifchongzhi;
      }
      case "`mcardchongzhimoney`": {
        return mcardchongzhimoney;
      }
      case "`mcardzengsongmoney`": {
        return mcardzengsongmoney;
      }
      case "`mcardifenable`": {
        return mcardifenable;
      }
      case "`mcardifjifen`": {
        return mcardifjifen;
      }
      case "`mcardmemberid`": {
        return mcardmemberid;
      }
      case "`mcardmemtruename`": {
        return mcardmemtruename;
      }
      case "`mcardmemheadimg`": {
        return mcardmemheadimg;
      }
      case "`mcardmemo`": {
        return mcardmemo;
      }
      case "`mcardphone`": {
        return mcardphone;
      }
      case "`mcardupdate`": {
        return mcardupdate;
      }
      case "`mcardjifen`": {
        return mcardjifen;
      }
      case "`mcardmoney`": {
        return mcardmoney;
      }
      case "`mcardstorename`": {
        return mcardstorename;
      }
      case "`cardShowName`": {
        return cardShowName;
      }
      case "`mcardzhekoutemid`": {
        return mcardzhekoutemid;
      }
      case "`mcardstoreid`": {
        return mcardstoreid;
      }
      case "`mcardfpmoney`": {
        return mcardfpmoney;
      }
      case "`mcardbelong`": {
        return mcardbelong;
      }
      case "`mcardmembirth`": {
        return mcardmembirth;
      }
      case "`mcardvdate`": {
        return mcardvdate;
      }
      case "`zheKouName`": {
        return zheKouName;
      }
      default:
        // An unknown name throws instead of returning null, so a misspelled column fails at the
        // call rather than producing a broken query later.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Keys carry the same backtick quoting as the SQL strings. Each boolean is turned into 1 or 0 so
   * that this path stores the same values as the statement binders.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, MemberModel model) {
    values.put("`orderId`", model.getOrderId());
    values.put("`mcardaddtime`", model.getMcardaddtime());
    values.put("`mcardno`", model.getMcardno());
    values.put("`mcardid`", model.getMcardid());
    values.put("`mcardlevel`", model.getMcardlevel());
    values.put("`mcardgroupid`", model.getMcardgroupid());
    values.put("`mcardgroupname`", model.getMcardgroupname());
    // For example, a model with mcardifchongzhi true stores 1 and one with false stores 0.
    // loadFromCursor reads both back through getBoolean.
    values.put("`mcardifchongzhi`", model.isMcardifchongzhi() ? 1 : 0);
    values.put("`mcardchongzhimoney`", model.getMcardchongzhimoney());
    values.put("`mcardzengsongmoney`", model.getMcardzengsongmoney());
    values.put("`mcardifenable`", model.isMcardifenable() ? 1 : 0);
    values.put("`mcardifjifen`", model.isMcardifjifen() ? 1 : 0);
    values.put("`mcardmemberid`", model.getMcardmemberid());
    values.put("`mcardmemtruename`", model.getMcardmemtruename());
    values.put("`mcardmemheadimg`", model.getMcardmemheadimg());
    values.put("`mcardmemo`", model.getMcardmemo());
    values.put("`mcardphone`", model.getMcardphone());
    values.put("`mcardupdate`", model.getMcardupdate());
    values.put("`mcardjifen`", model.getMcardjifen());
    values.put("`mcardmoney`", model.getMcardmoney());
    values.put("`mcardstorename`", model.getMcardstorename());
    values.put("`cardShowName`", model.getCardShowName());
    values.put("`mcardzhekoutemid`", model.getMcardzhekoutemid());
    values.put("`mcardstoreid`", model.getMcardstoreid());
    values.put("`mcardfpmoney`", model.getMcardfpmoney());
    values.put("`mcardbelong`", model.getMcardbelong());
    values.put("`mcardmembirth`", model.getMcardmembirth());
    values.put("`mcardvdate`", model.getMcardvdate());
    values.put("`zheKouName`", model.getZheKouName());
  }

  /**
   * Each index is the column position plus start. With start 0, orderId binds to 1 and zheKouName
   * to 29, which are exactly the 29 placeholders of getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, MemberModel model,
      int start) {
    // bindStringOrNull binds SQL NULL when the getter returns null, so String columns can be empty
    // in the table.
    statement.bindStringOrNull(1 + start, model.getOrderId());
    statement.bindStringOrNull(2 + start, model.getMcardaddtime());
    statement.bindStringOrNull(3 + start, model.getMcardno());
    statement.bindStringOrNull(4 + start, model.getMcardid());
    // Numeric and boolean values are bound directly with no null branch, so these columns always
    // receive a number.
    statement.bindLong(5 + start, model.getMcardlevel());
    statement.bindLong(6 + start, model.getMcardgroupid());
    statement.bindStringOrNull(7 + start, model.getMcardgroupname());
    statement.bindLong(8 + start, model.isMcardifchongzhi() ? 1L : 0L);
    statement.bindDouble(9 + start, model.getMcardchongzhimoney());
    statement.bindDouble(10 + start, model.getMcardzengsongmoney());
    statement.bindLong(11 + start, model.isMcardifenable() ? 1L : 0L);
    statement.bindLong(12 + start, model.isMcardifjifen() ? 1L : 0L);
    statement.bindStringOrNull(13 + start, model.getMcardmemberid());
    statement.bindStringOrNull(14 + start, model.getMcardmemtruename());
    statement.bindStringOrNull(15 + start, model.getMcardmemheadimg());
    statement.bindStringOrNull(16 + start, model.getMcardmemo());
    statement.bindStringOrNull(17 + start, model.getMcardphone());
    statement.bindStringOrNull(18 + start, model.getMcardupdate());
    statement.bindDouble(19 + start, model.getMcardjifen());
    statement.bindDouble(20 + start, model.getMcardmoney());
    statement.bindStringOrNull(21 + start, model.getMcardstorename());
    statement.bindStringOrNull(22 + start, model.getCardShowName());
    statement.bindStringOrNull(23 + start, model.getMcardzhekoutemid());
    statement.bindLong(24 + start, model.getMcardstoreid());
    statement.bindDouble(25 + start, model.getMcardfpmoney());
    statement.bindLong(26 + start, model.getMcardbelong());
    statement.bindStringOrNull(27 + start, model.getMcardmembirth());
    statement.bindStringOrNull(28 + start, model.getMcardvdate());
    statement.bindStringOrNull(29 + start, model.getZheKouName());
  }

  /**
   * Positions 1 to 29 follow the SET list of getUpdateStatementQuery in order. Position 30 is the
   * placeholder of its WHERE clause.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, MemberModel model) {
    statement.bindStringOrNull(1, model.getOrderId());
    statement.bindStringOrNull(2, model.getMcardaddtime());
    statement.bindStringOrNull(3, model.getMcardno());
    statement.bindStringOrNull(4, model.getMcardid());
    statement.bindLong(5, model.getMcardlevel());
    statement.bindLong(6, model.getMcardgroupid());
    statement.bindStringOrNull(7, model.getMcardgroupname());
    statement.bindLong(8, model.isMcardifchongzhi() ? 1L : 0L);
    statement.bindDouble(9, model.getMcardchongzhimoney());
    statement.bindDouble(10, model.getMcardzengsongmoney());
    statement.bindLong(11, model.isMcardifenable() ? 1L : 0L);
    statement.bindLong(12, model.isMcardifjifen() ? 1L : 0L);
    statement.bindStringOrNull(13, model.getMcardmemberid());
    statement.bindStringOrNull(14, model.getMcardmemtruename());
    statement.bindStringOrNull(15, model.getMcardmemheadimg());
    statement.bindStringOrNull(16, model.getMcardmemo());
    statement.bindStringOrNull(17, model.getMcardphone());
    statement.bindStringOrNull(18, model.getMcardupdate());
    statement.bindDouble(19, model.getMcardjifen());
    statement.bindDouble(20, model.getMcardmoney());
    statement.bindStringOrNull(21, model.getMcardstorename());
    statement.bindStringOrNull(22, model.getCardShowName());
    statement.bindStringOrNull(23, model.getMcardzhekoutemid());
    statement.bindLong(24, model.getMcardstoreid());
    statement.bindDouble(25, model.getMcardfpmoney());
    statement.bindLong(26, model.getMcardbelong());
    statement.bindStringOrNull(27, model.getMcardmembirth());
    statement.bindStringOrNull(28, model.getMcardvdate());
    statement.bindStringOrNull(29, model.getZheKouName());
    // orderId is bound a second time for WHERE `orderId`=?, so the row changed is the one holding
    // the model's current key. Because position 1 writes that same value back, the key column
    // keeps its value.
    statement.bindStringOrNull(30, model.getOrderId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, MemberModel model) {
    // Only the key is bound, matching the single placeholder of getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.getOrderId());
  }

  /**
   * Columns are looked up by name rather than by position, so a cursor with a different column
   * order still loads correctly. The OrDefault getters fall back to a default value when a column
   * is missing or NULL.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, MemberModel model) {
    model.setOrderId(cursor.getStringOrDefault("orderId"));
    model.setMcardaddtime(cursor.getStringOrDefault("mcardaddtime"));
    model.setMcardno(cursor.getStringOrDefault("mcardno"));
    model.setMcardid(cursor.getStringOrDefault("mcardid"));
    model.setMcardlevel(cursor.getIntOrDefault("mcardlevel"));
    model.setMcardgroupid(cursor.getIntOrDefault("mcardgroupid"));
    model.setMcardgroupname(cursor.getStringOrDefault("mcardgroupname"));
    // getColumnIndex gives -1 when the cursor lacks the column. A missing column and a stored NULL
    // both set false, so a NULL row value reads the same as 0.
    int index_mcardifchongzhi= cursor.getColumnIndex("mcardifchongzhi");
    if(index_mcardifchongzhi != -1 && !cursor.isNull(index_mcardifchongzhi)) {
      model.setMcardifchongzhi(cursor.getBoolean(index_mcardifchongzhi));
    } else {
      model.setMcardifchongzhi(false);
    }
    model.setMcardchongzhimoney(cursor.getDoubleOrDefault("mcardchongzhimoney"));
    model.setMcardzengsongmoney(cursor.getDoubleOrDefault("mcardzengsongmoney"));
    int index_mcardifenable= cursor.getColumnIndex("mcardifenable");
    if(index_mcardifenable != -1 && !cursor.isNull(index_mcardifenable)) {
      model.setMcardifenable(cursor.getBoolean(index_mcardifenable));
    } else {
      model.setMcardifenable(false);
    }
    int index_mcardifjifen= cursor.getColumnIndex("mcardifjifen");
    if(index_mcardifjifen != -1 && !cursor.isNull(index_mcardifjifen)) {
      model.setMcardifjifen(cursor.getBoolean(index_mcardifjifen));
    } else {
      model.setMcardifjifen(false);
    }
    model.setMcardmemberid(cursor.getStringOrDefault("mcardmemberid"));
    model.setMcardmemtruename(cursor.getStringOrDefault("mcardmemtruename"));
    model.setMcardmemheadimg(cursor.getStringOrDefault("mcardmemheadimg"));
    model.setMcardmemo(cursor.getStringOrDefault("mcardmemo"));
    model.setMcardphone(cursor.getStringOrDefault("mcardphone"));
    model.setMcardupdate(cursor.getStringOrDefault("mcardupdate"));
    model.setMcardjifen(cursor.getDoubleOrDefault("mcardjifen"));
    model.setMcardmoney(cursor.getDoubleOrDefault("mcardmoney"));
    model.setMcardstorename(cursor.getStringOrDefault("mcardstorename"));
    model.setCardShowName(cursor.getStringOrDefault("cardShowName"));
    model.setMcardzhekoutemid(cursor.getStringOrDefault("mcardzhekoutemid"));
    model.setMcardstoreid(cursor.getIntOrDefault("mcardstoreid"));
    model.setMcardfpmoney(cursor.getDoubleOrDefault("mcardfpmoney"));
    model.setMcardbelong(cursor.getIntOrDefault("mcardbelong"));
    model.setMcardmembirth(cursor.getStringOrDefault("mcardmembirth"));
    model.setMcardvdate(cursor.getStringOrDefault("mcardvdate"));
    model.setZheKouName(cursor.getStringOrDefault("zheKouName"));
  }

  /**
   * Runs a count query over the same key clause that update and delete use, and reports whether a
   * row with the model's orderId is present.
   */
  @Override
  public final boolean exists(MemberModel model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(MemberModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(MemberModel model) {
    // The clause holds a single condition because orderId is the whole primary key. A composite
    // key would need one and() per key column.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(orderId.eq(model.getOrderId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The statement is a plain INSERT with no conflict clause, so inserting an orderId that is
    // already stored is rejected by SQLite's uniqueness check on the primary key.
    return "INSERT INTO `MemberModel`(`orderId`,`mcardaddtime`,`mcardno`,`mcardid`,`mcardlevel`,`mcardgroupid`,`mcardgroupname`,`mcardifchongzhi`,`mcardchongzhimoney`,`mcardzengsongmoney`,`mcardifenable`,`mcardifjifen`,`mcardmemberid`,`mcardmemtruename`,`mcardmemheadimg`,`mcardmemo`,`mcardphone`,`mcardupdate`,`mcardjifen`,`mcardmoney`,`mcardstorename`,`cardShowName`,`mcardzhekoutemid`,`mcardstoreid`,`mcardfpmoney`,`mcardbelong`,`mcardmembirth`,`mcardvdate`,`zheKouName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op on an existing table. A column added here therefore does
    // not reach a table that was created earlier unless some other step alters it.
    return "CREATE TABLE IF NOT EXISTS `MemberModel`(`orderId` TEXT, `mcardaddtime` TEXT, `mcardno` TEXT, `mcardid` TEXT, `mcardlevel` INTEGER, `mcardgroupid` INTEGER, `mcardgroupname` TEXT, `mcardifchongzhi` INTEGER, `mcardchongzhimoney` REAL, `mcardzengsongmoney` REAL, `mcardifenable` INTEGER, `mcardifjifen` INTEGER, `mcardmemberid` TEXT, `mcardmemtruename` TEXT, `mcardmemheadimg` TEXT, `mcardmemo` TEXT, `mcardphone` TEXT, `mcardupdate` TEXT, `mcardjifen` REAL, `mcardmoney` REAL, `mcardstorename` TEXT, `cardShowName` TEXT, `mcardzhekoutemid` TEXT, `mcardstoreid` INTEGER, `mcardfpmoney` REAL, `mcardbelong` INTEGER, `mcardmembirth` TEXT, `mcardvdate` TEXT, `zheKouName` TEXT, PRIMARY KEY(`orderId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Deletes by key only, matching the one value bound in bindToDeleteStatement.
    return "DELETE FROM `MemberModel` WHERE `orderId`=?";
  }

  @Override
  public final String getTableName() {
    // The name is returned with its backticks, so callers that build SQL from it get a quoted
    // identifier.
    return "`MemberModel`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Holds 30 placeholders: 29 in the SET list in the insert column order, and the key in the
    // WHERE clause. bindToUpdateStatement fills them in that same sequence.
    return "UPDATE `MemberModel` SET `orderId`=?,`mcardaddtime`=?,`mcardno`=?,`mcardid`=?,`mcardlevel`=?,`mcardgroupid`=?,`mcardgroupname`=?,`mcardifchongzhi`=?,`mcardchongzhimoney`=?,`mcardzengsongmoney`=?,`mcardifenable`=?,`mcardifjifen`=?,`mcardmemberid`=?,`mcardmemtruename`=?,`mcardmemheadimg`=?,`mcardmemo`=?,`mcardphone`=?,`mcardupdate`=?,`mcardjifen`=?,`mcardmoney`=?,`mcardstorename`=?,`cardShowName`=?,`mcardzhekoutemid`=?,`mcardstoreid`=?,`mcardfpmoney`=?,`mcardbelong`=?,`mcardmembirth`=?,`mcardvdate`=?,`zheKouName`=? WHERE `orderId`=?";
  }
}
