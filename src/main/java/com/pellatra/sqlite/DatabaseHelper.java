/*
 * Defines the SQLite schema for the local database file named Cyt and hands out a shared helper to
 * open it. SQLiteOpenHelper calls onCreate when the database has no schema yet, and onUpgrade when
 * the stored version is below DATABASE_VERSION. onUpgrade drops each table it lists and then calls
 * onCreate again, so the table-name constants serve both methods and the two lists must stay in
 * step. getDateTime formats the current time as a text timestamp.
 */
package com.pellatra.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {

	// Logcat tag
	private static final String LOG = "DatabaseHelper";

	// Database Version
	private static final int DATABASE_VERSION = 7;

	// Database Name
	private static final String DATABASE_NAME = "Cyt";

	// Table Names
    public static final String Done_Pay_Order = "Done_Pay_Order";
    private static final String Dish_table = "Dish";
	private static final String DishType_table = "DishType";
	private static final String Desk_table = "Desk";
	private static final String DishZuofa_table = "DishZuofa";
	private static final String DishZuofaFull_table = "DishZuofaFull";
	private static final String DishKouwei_table = "DishKouwei";
	private static final String Tuidanzhengsong_table = "TuiDanZengSong";
	private static final String TingMianLouCenDish_table = "TmLcDish";
	private static final String ZsReason_table = "ZsReason";	//退单原因
	private static final String Tmlc_table="Tmlc";
	private static final String Tejiacai_table = "Tejiacai";	//特价菜
	private static final String Tuijiancai_table = "Tuijiancai";	//推荐菜
	
	private static final String taocan_table="Taocan";
	private static final String taocandish_table="Tcdish";
	private static final String tcdishzuofa_table="Tcdishzuofa";
	private final static String ChucaiFangshi_table="CcFs";  //出菜方式
	
	private static final String LinshiZuofaTable="LinShiZuofaTable"; //临时做法
	private static final String MlvTable="MlvTable"; //毛利率
	private static final String TingMianLcDish = "TmlcDish"; // 停免楼层
	private static final String FirstOrderDish = "FirstOrder"; // 首单菜品
	private static final String HuiYuanHisDish = "HyHistoryDish"; //会员历史订单菜品

	/**
	 * Holds the helper returned by getInstance; the constructor is still public, so other code can
	 * build separate instances.
	 */
	private static DatabaseHelper dbhelper = null;// 单例模式
	/**
	 * Builds the helper on the first call and returns that same object afterwards, so it keeps the
	 * Context from the first call and ignores later ones.
	 */
	public static DatabaseHelper getInstance(Context context)
	{
		if(dbhelper == null){
		     dbhelper = new DatabaseHelper(context);
		}
		return dbhelper;
	}

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}


	/**
	 * Builds one CREATE TABLE statement per table and then executes them in order. Apart from
	 * Done_Pay_Order, every column is declared text, so prices, counts and flags come back as
	 * strings that callers must parse. In Done_Pay_Order, SQLite's affinity rules give the
	 * BOOLEAN, DECIMAL and DATETIME columns NUMERIC affinity. Its ID integer PRIMARY KEY is an
	 * alias for the rowid, so an insert without an ID gets the next row number.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	    //已付款订单
        String Done_Pay_Order_table = "create table " + Done_Pay_Order + "(ID integer PRIMARY KEY,Zt_ID text,"
                + "Pay_Order_ID text,Result BOOLEAN,Status integer,OutTradeNo text,ShiShouMoney DECIMAL,YouMianMoney  DECIMAL,"
                + "RequestMoney DECIMAL,Message text,OrderID text,CwkmID text,BackPayType integer,OrderSN text,DateTime DATETIME)"
                ;

		// 创建DISH	
		String Dish_table_create = "create table " + Dish_table
				+ "(DishID text PRIMARY KEY,DishCode text,DishType_ID text,"
				+ "DishType_Name text,DishName text,SalePrice text,VIPPrice text,"
				+ "DishQuickCode text,DishJaname text,DishPricechange text,Dishweight text,Dishmaketype text,Dishcustomize text,"
				+ "Quicknumber text,BarCode text)";
		
		// 创建DISHTYPE
		String DishType_table_create = "create table " + DishType_table
				+ "(DishType_ID text PRIMARY KEY,DishType_Name text,"
				+ "DishType_ParentID text,DishType_IfScomb text)";

		// 创建DESK
		String Table_table_create = "create table " + Desk_table
				+ "(ZT_ID text PRIMARY KEY,"
				+ "ZT_Name text,ZT_Code text,Memo_1 text," + "ZT_OrderInfo text,Order_Time text,PeopleNum text," + "YD_Guid text,MaxPeopleNum text,RenShu text,YD_EatTime text,TMLC_ID text"
				+ ")";
		
		//创建做法
		String DishZuofa_table_create="create table "+DishZuofa_table+"(ZF_ID text PRIMARY KEY,"
				+"ZF_Name text,ZF_QuickCode text,"
				+"AddPriceTypeID text,AddMoneyPer text,ZFLX_ID text"+"" +
				")";
		
		//创建完整做法
		String DishZuofaFull_table_create="create table "+DishZuofaFull_table+"(DishZF_ID text PRIMARY KEY,ZF_ID TEXT,"
				+"ZF_Name text,"
				+"AddPriceTypeID text,AddMoneyPer text,Dish_ID text" +
				")";
		
		//创建口味
		String DishKouwei_table_create="create table "+DishKouwei_table+"(KW_ID text PRIMARY KEY,"
				+"KW_Name text,KW_QuickCode text)";
		
		//创建退单赠送理由
		String Tuidanzhengsong_table_create="create table "+Tuidanzhengsong_table
				+"(TDZS_ID text PRIMARY KEY,"
				+"TDZS_Name text)";

		//创建停免楼层
		String TingMianLouCenDish_table_create="create table "+TingMianLcDish
				+"(TMLCDish_ID text PRIMARY KEY,Dish_ID text,"
				+"TMLC_ID text,"
				+"TMLCDish_DishPrice text,TMLCDish_VipPrice text)";

		//创建退单原因
		String ZsReason_table_create="create table "+ZsReason_table
				+"(TDZS_ID text PRIMARY KEY,"
				+"TDZS_Name text)";


		// 创建table
		String Tmlc_table_create="create table "+Tmlc_table+"(TMLC_ID text PRIMARY KEY,"
				+"TMLC_Name text)";
		
		//创建套餐表
		String taocan_table_create="create table "+taocan_table
				+"(Scomb_ID text PRIMARY KEY,"+"DishType_ID text,Scomb_Name text,Scomb_PriceChange text,Scomb_SalePrice text,Scomb_VIPPrice text,Scomb_TotalMoney text,Scomb_QuickCode text"+")";
		
		//创建子套餐详细信息表
		String taocandish_table_create="create table TcDish"
				+"(ScombXDish_ID text PRIMARY KEY,"
				+"Scomb_ID text,ScombXDish_Dish_ID text,ScombXDish_Dish_Name text,ScombXDish_Dish_Price text,ScombXDish_IfZuoFa text,ScombXDish_IfSelect text,ScombXDish_Dish_Num text,ScombXDish_Dish_TZS text)";
		
		//创建子套餐做法信息表
		String tcdishzuofa_table_create="create table "+tcdishzuofa_table
				+"(ScombDishZF_ID text PRIMARY KEY,"
				+"ScombXDish_ID text,Scomb_ID text,ZF_ID text,ZF_Money text"+"" +
                ")";
		
		//创建出菜方式
		String ChucaiFangshi_table_create="create table "+ChucaiFangshi_table
				+"(ChuCaiFangShi_ID text PRIMARY KEY,"+"ChuCaiFangShi_Name text"+")";
		// The only column is the Dish_ID key, so each dish can appear in this table at most once.
		String Tuijiancai="create table "+Tuijiancai_table+"(Dish_ID text PRIMARY KEY"+")";

		//创建临时做法表
		String LinshiZuofa_table = "create table "+LinshiZuofaTable+" (DishZF_ID text PRIMARY KEY,Dish_ID text,"
				+"ZF_ID text,AddPriceTypeID text,AddMoneyPer "
				+"text,ZF_QuickCode text,ZF_CODE text,ZF_Name text)"; // 临时做法表
		// Ml_Max and Ml_Min are text, so comparing them in SQL compares strings: '9' sorts after
		// '10'.
		String MlvTable_Create="create table "+ MlvTable+" (Ml_ID text PRIMARY KEY,Ml_Name text"+",Ml_Max "+"text,"+"Ml_Min text) ";
		//首单菜品表
		String FirstDish_table_create = "create table " + FirstOrderDish
				+ "(Save_ID text PRIMARY KEY,Save_Name text,"
				+ "Save_Dish text,Save_Time text,temp1 text,temp2 text)";

		// 创建表
		db.execSQL(Done_Pay_Order_table);
		db.execSQL(Dish_table_create);
		db.execSQL(DishType_table_create);
		db.execSQL(Table_table_create);
		db.execSQL(DishZuofa_table_create); 
		db.execSQL(DishZuofaFull_table_create);
		db.execSQL(DishKouwei_table_create);
		db.execSQL(Tuidanzhengsong_table_create);
		db.execSQL(TingMianLouCenDish_table_create);
		db.execSQL(ZsReason_table_create);
		db.execSQL(Tmlc_table_create);
		db.execSQL(taocan_table_create);
		// This create uses the literal TcDish rather than taocandish_table ("Tcdish"). SQLite
		// matches table names without regard to case, so the drop in onUpgrade still reaches this
		// table.
		db.execSQL(taocandish_table_create);
		db.execSQL(tcdishzuofa_table_create);
		db.execSQL(ChucaiFangshi_table_create);
		db.execSQL(Tuijiancai);
		db.execSQL(LinshiZuofa_table);
		db.execSQL(MlvTable_Create);
		// A table created here also needs a DROP in onUpgrade. Otherwise that table survives the
		// upgrade, and this rerun of onCreate fails with "table already exists".
		db.execSQL(FirstDish_table_create);
	}

	/**
	 * Runs when DATABASE_VERSION is higher than the stored version and discards all stored rows
	 * instead of migrating them. Each listed table is dropped whatever oldVersion and newVersion
	 * are, and onCreate rebuilds the schema empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// on upgrade drop older tables
		db.execSQL("DROP TABLE IF EXISTS " + Dish_table);
		db.execSQL("DROP TABLE IF EXISTS " + DishType_table);
		db.execSQL("DROP TABLE IF EXISTS " + Desk_table);
		db.execSQL("DROP TABLE IF EXISTS " + DishKouwei_table);
		db.execSQL("DROP TABLE IF EXISTS " + DishZuofa_table);	
		db.execSQL("DROP TABLE IF EXISTS " + DishZuofaFull_table);
		db.execSQL("DROP TABLE IF EXISTS " + Tuidanzhengsong_table);
		// The drop uses "TmLcDish" while the create used TingMianLcDish ("TmlcDish"); because
		// SQLite ignores case in table names, both refer to the same table.
		db.execSQL("DROP TABLE IF EXISTS " + TingMianLouCenDish_table);
		db.execSQL("DROP TABLE IF EXISTS " + ZsReason_table);
		// IF EXISTS lets each drop succeed even when the named table is absent from the file.
		db.execSQL("DROP TABLE IF EXISTS " + Tejiacai_table);
		db.execSQL("DROP TABLE IF EXISTS " + Tuijiancai_table);
		db.execSQL("DROP TABLE IF EXISTS " + Tmlc_table);
		db.execSQL("DROP TABLE IF EXISTS " + taocan_table);
		db.execSQL("DROP TABLE IF EXISTS " + taocandish_table);
		db.execSQL("DROP TABLE IF EXISTS " + tcdishzuofa_table);
		db.execSQL("DROP TABLE IF EXISTS " + ChucaiFangshi_table);
		db.execSQL("DROP TABLE IF EXISTS " + LinshiZuofaTable);
		db.execSQL("DROP TABLE IF EXISTS " + MlvTable);
		db.execSQL("DROP TABLE IF EXISTS " + FirstOrderDish);
        db.execSQL("DROP TABLE IF EXISTS " + Done_Pay_Order);
		// create new tables
		onCreate(db);
	}


	/**
	 * Formats the current moment in the device's default time zone with zero-padded fields and a
	 * 24-hour clock. Strings from one zone therefore sort in time order. A new SimpleDateFormat is
	 * made on each call because that class is not thread-safe to share.
	 */
	public String getDateTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date date = new Date();
		return dateFormat.format(date);
    }
}
