/*
 * Reads and writes the app's local SQLite tables: dishes, dish types, desks, the DishKouwei and
 * DishZuofa lookup tables, Taocan set meals, saved orders and Done_Pay_Order payment records. Each
 * row is turned into an entity object or a JSONObject. Nearly every method follows one pattern.
 * opendb reopens the shared writable handle from DatabaseHelper if an earlier call closed it, the
 * query runs, and a finally block calls closedb. The handle is therefore open only for the length
 * of one call, so no cursor or copy of the public sqlitedatabase field should be kept across
 * calls. Query failures are printed and swallowed, so most readers return an empty or partly
 * filled result instead of throwing.
 */
package com.pellatra.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pellatra.entity.ChuCaiFangShi;
import com.pellatra.entity.Dish;
import com.pellatra.entity.DishType;
import com.pellatra.entity.Done_Pay_Order;
import com.pellatra.entity.EveryDayNewDish;
import com.pellatra.entity.KouWei;
import com.pellatra.entity.Mlv;
import com.pellatra.entity.TMLCDish;
import com.pellatra.entity.TaoCan;
import com.pellatra.entity.TaoCanDish;
import com.pellatra.entity.TaoCanDishZuoFa;
import com.pellatra.entity.TingMianLouCen;
import com.pellatra.entity.TuiDanZengSong;
import com.pellatra.entity.ZuoFa;
import com.pellatra.lib.SharedData;
import com.pellatra.model.BaseTMLCDish;
import com.pellatra.yudiancai.Save_Dish;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UseDatabase {
	/**
	 * Passed to opendb and closedb, which ignore their argument. Also used for the DatabaseHelper
	 * lookup when a payment record is stamped.
	 */
	Context context;
	/**
	 * The handle every method queries through. opendb replaces it with a fresh handle after a
	 * close, so a reference copied out of this field can point to a closed database.
	 */
	public  SQLiteDatabase sqlitedatabase;
	/**
	 * Helper from DatabaseHelper.getInstance that supplies a writable handle each time the
	 * database is reopened.
	 */
	DatabaseHelper dbhelper;

	public UseDatabase(Context context) {
		super();
		this.context = context;
		dbhelper = DatabaseHelper.getInstance(context);
		// The handle is opened here, so the first method call finds it open. After that, each
		// method's finally block closes it and the next opendb reopens it.
		sqlitedatabase = dbhelper.getWritableDatabase();
	}

	//打开数据库
	public void opendb(Context c) {
		// Reopens only when the handle is closed, so a handle that is already open is reused
		// rather than replaced. The Context argument is not used.
		if (!sqlitedatabase.isOpen()) {
			sqlitedatabase = dbhelper.getWritableDatabase();

		}
	}

	//关闭数据库
	public void closedb(Context c) {
		// Closing the shared handle ends the connection for every method of this object until the
		// next opendb.
		if (sqlitedatabase != null && sqlitedatabase.isOpen()) {
			sqlitedatabase.close();
			
		}
	}
	//查出所有Dish数据
	public List<Dish> getAlldishs(String callback, String diTypeIDString, int Page)
	{
		// Returns one page of up to 20 dishes chosen by two filters. callback is search text
		// matched anywhere in DishName, DishQuickCode or Quicknumber, and diTypeIDString restricts
		// the dish type; an empty string means no filter. Page is zero-based and becomes the
		// offset, so Page 2 gives Limit 20 Offset 40, rows 41 to 60. A null argument or a row that
		// fails to map is caught, and the dishes mapped up to that point are returned.
		List<Dish> dishs = new ArrayList<Dish>();
	try {

		opendb(context);

			String sql = null;
			String[] args = null;
			if(diTypeIDString.equals("")){
				if(!callback.equals("")){
					sql = "SELECT * FROM Dish WHERE 1=1 AND ( DishName LIKE ? " +
							"OR DishQuickCode LIKE ? OR Quicknumber LIKE ?) " +
							"Limit "+String.valueOf(20)+" Offset "+String.valueOf(20*Page);
					// The search text is wrapped in percent signs so LIKE matches a substring. For
					// example, callback 12 becomes %12% and matches A12B. The same pattern is
					// bound to all three placeholders.
					String like = "%"+callback+"%";
					args = new String[]{like, like, like};
				}else {
					// With no filters, the whole Dish table is paged in stored order, and args
					// stays null because the SQL has no placeholders.
					sql = "SELECT  * FROM Dish Limit "+String.valueOf(20)+" Offset "+String.valueOf(20*Page);
				}
			}else {
				if(callback.equals("")){
					// With a type but no search text, the type is compared with =, so only one
					// exact id can match here.
					sql = "SELECT * FROM Dish WHERE DishType_ID = ? Limit "+String.valueOf(20)+" Offset "+String.valueOf(20*Page);
					args = new String[]{diTypeIDString};
				}else {
					// With both filters, the type string is spliced directly into IN ( ... ), so
					// here it may be a comma-separated id list: 3,5 gives DishType_ID IN (3,5).
					// Only the search text is bound.
					sql = "SELECT * FROM Dish WHERE DishType_ID IN ("+
							diTypeIDString+")"+"AND ( DishName LIKE ? " +
							"OR DishQuickCode LIKE ? OR Quicknumber LIKE ?) Limit "+String.valueOf(20)+" Offset "+String.valueOf(20*Page);
					String like = "%"+callback+"%";
					args = new String[]{like, like, like};
				}
			}

		Cursor cursor = sqlitedatabase.rawQuery(sql, args);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Dish dish = new Dish();
				// The column names differ from the field names: DishID goes to Dish_ID, DishName
				// to Dish_Name and DishJaname to JD_NAME. The same mapping block is repeated in
				// each Dish reader below.
				dish.Dish_ID = cursor.getString(cursor.getColumnIndex("DishID"));
				dish.DishType_ID=cursor.getString(cursor.getColumnIndex("DishType_ID"));
				dish.Dish_Name=cursor.getString(cursor.getColumnIndex("DishName"));
				dish.Dish_SalePrice=cursor.getDouble(cursor.getColumnIndex("SalePrice"));
				dish.Dish_VIPPrice=cursor.getDouble(cursor.getColumnIndex("VIPPrice"));
				// The four flag columns are read as text and parsed to byte, so values must be
				// numeric and lie between -128 and 127. A null or non-numeric value throws
				// NumberFormatException, which stops the loop, and the catch returns the dishes
				// mapped before that row.
				dish.Dish_MakeType = Byte.parseByte(cursor.getString(cursor.getColumnIndex("Dishmaketype")));
				dish.Dish_Weight = Byte.parseByte(cursor.getString(cursor.getColumnIndex("Dishweight")));
				dish.Dish_Customize = Byte.parseByte(cursor.getString(cursor.getColumnIndex("Dishcustomize")));
				dish.Dish_PriceChange = Byte.parseByte(cursor.getString(cursor.getColumnIndex("DishPricechange")));
				dish.JD_NAME = cursor.getString(cursor.getColumnIndex("DishJaname"));
				dish.Dish_QuickCode = cursor.getString(cursor.getColumnIndex("DishQuickCode"));
				dish.DishType_Name = cursor.getString(cursor.getColumnIndex("DishType_Name"));
				dishs.add(dish);


			}
			cursor.close();
		}
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		// Runs on every path, so the handle is closed whether the query succeeded or threw.
		closedb(context);
	}
	return dishs;
}
	//分页查出Dish数据
		public List<Dish> getdishbytype(String diTypeIDString, int Page,String type)
		{
			// Returns a page of up to 10 dishes. A non-empty type is used as search text and takes
			// precedence over diTypeIDString. Otherwise an empty diTypeIDString lists all dishes,
			// and a non-empty one must be a single id compared with =. Page 3 gives Offset 30,
			// rows 31 to 40.
			List<Dish> dishs = new ArrayList<Dish>();
		try {

			opendb(context);
			Log.d("传过来的pagID",Page+"");
			String sql = null;
			String[] args = null;
             if(!type.equals("")){
            	 sql = "SELECT * FROM Dish WHERE 1=1 AND ( DishName LIKE ? " +
                 		"OR DishQuickCode LIKE ? OR Quicknumber LIKE ?) " +
                         "Limit "+String.valueOf(10)+" Offset "+String.valueOf(10*Page);
            	 // Uses the same substring pattern as getAlldishs: type yu becomes %yu% for all
            	 // three columns.
            	 String like = "%"+type+"%";
            	 args = new String[]{like, like, like};
             }else if(diTypeIDString.equals("")){

                 sql = "SELECT  * FROM Dish Limit "+String.valueOf(10)+" Offset "+String.valueOf(10*Page);
             }else {

              sql = "SELECT * FROM Dish WHERE DishType_ID = ? Limit "+String.valueOf(10)+" Offset "+String.valueOf(10*Page);
              args = new String[]{diTypeIDString};

             }

			Cursor cursor = sqlitedatabase.rawQuery(sql, args);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					Dish dish = new Dish();
					dish.Dish_ID = cursor.getString(cursor.getColumnIndex("DishID"));
					dish.DishType_ID=cursor.getString(cursor.getColumnIndex("DishType_ID"));
					dish.Dish_Name=cursor.getString(cursor.getColumnIndex("DishName"));
					dish.Dish_SalePrice=cursor.getDouble(cursor.getColumnIndex("SalePrice"));
					dish.Dish_VIPPrice=cursor.getDouble(cursor.getColumnIndex("VIPPrice"));
					dish.Dish_MakeType = Byte.parseByte(cursor.getString(cursor.getColumnIndex("Dishmaketype")));
					dish.Dish_Weight = Byte.parseByte(cursor.getString(cursor.getColumnIndex("Dishweight")));
					dish.Dish_Customize = Byte.parseByte(cursor.getString(cursor.getColumnIndex("Dishcustomize")));
					dish.Dish_PriceChange = Byte.parseByte(cursor.getString(cursor.getColumnIndex("DishPricechange")));
					dish.JD_NAME = cursor.getString(cursor.getColumnIndex("DishJaname"));
					dish.Dish_QuickCode = cursor.getString(cursor.getColumnIndex("DishQuickCode"));
					dish.DishType_Name = cursor.getString(cursor.getColumnIndex("DishType_Name"));
					dishs.add(dish);


				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closedb(context);
		}
		return dishs;
	}
	//按条码查菜
		public Dish getDish(String DishDishCode)
		{
			// Starts as an empty Dish, so when no code matches or the query throws, the caller
			// gets an object with unset fields rather than null. getdish, by contrast, returns
			// null.
			Dish d = new Dish();
		try {
			opendb(context);
			String sql = null;
			if(!DishDishCode.equals("")){
				// Matches codes that contain the input in DishCode or BarCode, then sorts exact
				// matches first. The ORDER BY expression is 1 for an exact hit and 0 otherwise,
				// and DESC puts 1 first. For input 12, rows coded 12 and 512 both match, and the
				// row coded 12 is returned.
				sql = "SELECT * FROM Dish WHERE ( DishCode LIKE ? OR BarCode LIKE ?) ORDER BY (DishCode = ? OR BarCode = ?) DESC";
			}
			String like = "%"+DishDishCode+"%";
			Cursor cursor = sqlitedatabase.rawQuery(sql, new String[]{like, like, DishDishCode, DishDishCode});
			if (cursor != null) {
				// Only the first row, which is the best match, is mapped.
				if (cursor.moveToNext()) {
					Dish dish = new Dish();
					dish.Dish_ID = cursor.getString(cursor.getColumnIndex("DishID"));
					dish.DishType_ID=cursor.getString(cursor.getColumnIndex("DishType_ID"));
					dish.Dish_Name=cursor.getString(cursor.getColumnIndex("DishName"));
					dish.Dish_SalePrice=cursor.getDouble(cursor.getColumnIndex("SalePrice"));
					dish.Dish_VIPPrice=cursor.getDouble(cursor.getColumnIndex("VIPPrice"));
					dish.Dish_MakeType = Byte.parseByte(cursor.getString(cursor.getColumnIndex("Dishmaketype")));
					dish.Dish_Weight = Byte.parseByte(cursor.getString(cursor.getColumnIndex("Dishweight")));
					dish.Dish_Customize = Byte.parseByte(cursor.getString(cursor.getColumnIndex("Dishcustomize")));
					dish.Dish_PriceChange = Byte.parseByte(cursor.getString(cursor.getColumnIndex("DishPricechange")));
					dish.JD_NAME = cursor.getString(cursor.getColumnIndex("DishJaname"));
					dish.Dish_QuickCode = cursor.getString(cursor.getColumnIndex("DishQuickCode"));
					dish.DishType_Name = cursor.getString(cursor.getColumnIndex("DishType_Name"));
					d = dish;


				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closedb(context);
		}
		return d;
	}

	//根据类型查询Dish
	public List<Dish> gettypelengh(String diTypeIDString){
		// Returns every dish of one type with no paging. The id is bound, so only one exact type
		// id matches, unlike the IN branch of getAlldishs.
		List<Dish> dishes = new ArrayList<Dish>();
		try {
			opendb(context);
			
			String sql = "SELECT * FROM Dish WHERE DishType_ID = ?";
		
			Cursor cursor = sqlitedatabase.rawQuery(sql, new String[]{diTypeIDString});
			if (cursor != null) {
				while (cursor.moveToNext()) {
					Dish dish = new Dish();
					dish.Dish_ID = cursor.getString(cursor.getColumnIndex("DishID"));
					dish.DishType_ID=cursor.getString(cursor.getColumnIndex("DishType_ID"));
					dish.Dish_Name=cursor.getString(cursor.getColumnIndex("DishName"));
					dish.Dish_SalePrice=cursor.getDouble(cursor.getColumnIndex("SalePrice"));
					dish.Dish_VIPPrice=cursor.getDouble(cursor.getColumnIndex("VIPPrice"));
					dish.Dish_MakeType = Byte.parseByte(cursor.getString(cursor.getColumnIndex("Dishmaketype")));
					dish.Dish_Weight = Byte.parseByte(cursor.getString(cursor.getColumnIndex("Dishweight")));
					dish.Dish_Customize = Byte.parseByte(cursor.getString(cursor.getColumnIndex("Dishcustomize")));
					dish.Dish_PriceChange = Byte.parseByte(cursor.getString(cursor.getColumnIndex("DishPricechange")));
					dish.JD_NAME = cursor.getString(cursor.getColumnIndex("DishJaname"));
					dish.Dish_QuickCode = cursor.getString(cursor.getColumnIndex("DishQuickCode"));
					dish.DishType_Name = cursor.getString(cursor.getColumnIndex("DishType_Name"));
					dishes.add(dish);

				
				}
				cursor.close();
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closedb(context);
		}
		return dishes;
		
		
	}
	//根据ID查询
		public Dish getdish(String DishID)
		{

			// Starts as null and stays null when no row has this DishID. If several rows shared
			// the id, the loop would overwrite d on each pass and return the last one.
			Dish d = null;
		try {

			opendb(context);
			String sql = "SELECT * FROM Dish WHERE DishID = ?";
			Cursor cursor = sqlitedatabase.rawQuery(sql, new String[]{DishID});
			if (cursor != null) {
				while (cursor.moveToNext()) {
					Dish dish = new Dish();
					dish.Dish_ID = cursor.getString(cursor.getColumnIndex("DishID"));
					dish.DishType_ID=cursor.getString(cursor.getColumnIndex("DishType_ID"));
					dish.Dish_Name=cursor.getString(cursor.getColumnIndex("DishName"));
					dish.Dish_SalePrice=cursor.getDouble(cursor.getColumnIndex("SalePrice"));
					dish.Dish_VIPPrice=cursor.getDouble(cursor.getColumnIndex("VIPPrice"));
					dish.Dish_MakeType = Byte.parseByte(cursor.getString(cursor.getColumnIndex("Dishmaketype")));
					dish.Dish_Weight = Byte.parseByte(cursor.getString(cursor.getColumnIndex("Dishweight")));
					dish.Dish_Customize = Byte.parseByte(cursor.getString(cursor.getColumnIndex("Dishcustomize")));
					dish.Dish_PriceChange = Byte.parseByte(cursor.getString(cursor.getColumnIndex("DishPricechange")));
					dish.JD_NAME = cursor.getString(cursor.getColumnIndex("DishJaname"));
					dish.Dish_QuickCode = cursor.getString(cursor.getColumnIndex("DishQuickCode"));
					dish.DishType_Name = cursor.getString(cursor.getColumnIndex("DishType_Name"));
					d = dish;


				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closedb(context);
		}
		return d;
	}
	//根据ID查询
		public Dish getdishByCode(String DishID)
		{

			// Runs the same DishID lookup as getdish: the argument is compared with DishID, not
			// with DishCode or BarCode. Returns null when nothing matches.
			Dish d = null;
		try {

			opendb(context);
			String sql = "SELECT * FROM Dish WHERE DishID = ?";
			Cursor cursor = sqlitedatabase.rawQuery(sql, new String[]{DishID});
			if (cursor != null) {
				while (cursor.moveToNext()) {
					Dish dish = new Dish();
					dish.Dish_ID = cursor.getString(cursor.getColumnIndex("DishID"));
					dish.DishType_ID=cursor.getString(cursor.getColumnIndex("DishType_ID"));
					dish.Dish_Name=cursor.getString(cursor.getColumnIndex("DishName"));
					dish.Dish_SalePrice=cursor.getDouble(cursor.getColumnIndex("SalePrice"));
					dish.Dish_VIPPrice=cursor.getDouble(cursor.getColumnIndex("VIPPrice"));
					dish.Dish_MakeType = Byte.parseByte(cursor.getString(cursor.getColumnIndex("Dishmaketype")));
					dish.Dish_Weight = Byte.parseByte(cursor.getString(cursor.getColumnIndex("Dishweight")));
					dish.Dish_Customize = Byte.parseByte(cursor.getString(cursor.getColumnIndex("Dishcustomize")));
					dish.Dish_PriceChange = Byte.parseByte(cursor.getString(cursor.getColumnIndex("DishPricechange")));
					dish.JD_NAME = cursor.getString(cursor.getColumnIndex("DishJaname"));
					dish.Dish_QuickCode = cursor.getString(cursor.getColumnIndex("DishQuickCode"));
					dish.DishType_Name = cursor.getString(cursor.getColumnIndex("DishType_Name"));
					d = dish;


				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closedb(context);
		}
		return d;
	}

	//查出所有DishType数据
	public List<DishType> getdishtype() {
		// Reads the whole DishType table in stored order. DishType_IfScomb is read as an int flag,
		// and the other two columns as strings.
		List<DishType> dishtypes =new ArrayList<DishType>();
		try {
			opendb(context);
			String dishTypeSql = "SELECT * FROM DishType";
			Cursor cursor = sqlitedatabase.rawQuery(dishTypeSql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					DishType dishType = new DishType();
					dishType.DishType_ID = cursor.getString(
							cursor.getColumnIndex("DishType_ID"));
					dishType.DishType_Name = cursor.getString(
							cursor.getColumnIndex("DishType_Name"));
					dishType.DishType_IfScomb = cursor.getInt(
							cursor.getColumnIndex("DishType_IfScomb"));
					dishtypes.add(dishType);

				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closedb(context);
		}
		return dishtypes;
	}
	//查出TMLCDish数据
	public List<TMLCDish> gettmlcdish(){
		// Loads every TmlcDish row. The table's columns DishId and TmlcID map to Dish_ID and
		// TMLC_ID, and the price is read as a float.
		List<TMLCDish> tmlcDishes =new ArrayList<TMLCDish>();
		try {
			opendb(context);
			String sql = "SELECT * FROM TmlcDish";
			Cursor cursor = sqlitedatabase.rawQuery(sql, null);
			if (cursor != null) {
				while(cursor.moveToNext()){
					TMLCDish tmlcDish = new TMLCDish();
					tmlcDish.TMLCDish_ID = cursor.getString(
							cursor.getColumnIndex("TMLCDish_ID"));
					tmlcDish.Dish_ID = cursor.getString(
							cursor.getColumnIndex("DishId"));
					tmlcDish.TMLC_ID = cursor.getString(
							cursor.getColumnIndex("TmlcID"));
					tmlcDish.TMLCDish_DishPrice = cursor.getFloat(
							cursor.getColumnIndex("TMLCDish_DishPrice"));
					tmlcDishes.add(tmlcDish);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closedb(context);
		}
		return tmlcDishes;
		
	}
	//查出Tmlc价格
	public TMLCDish gettmlcprice(String tmlcid,String dishid){
		// Looks up the price in the in-memory SharedData.tmlcdish list rather than in the
		// database. It stops at the first entry whose dish id and TMLC id both match, and returns
		// null when none matches.
		TMLCDish tmlcDish = null;
		try {
			for (int i = 0; i < SharedData.tmlcdish.size(); i++) {
				BaseTMLCDish bt = SharedData.tmlcdish.get(i);
				if(bt.getDishID().equals(dishid)&&bt.getTMLCID().equals(tmlcid)){
					tmlcDish = new TMLCDish();


					Dish nowdish = SharedData.getDish(bt.getDishID());
					// A dish whose getMaxCount() is at least 0 and whose sale price differs from
					// its origin price keeps its current sale price, cast to float. Otherwise the
					// TMLC list price applies. With origin 30, sale 25 and max count 5 the result
					// is 25. With sale equal to origin at 30, the list price is used. The
					// comparison is an exact double inequality.
					if(nowdish.getMaxCount()>=0&&nowdish.getOriginPrice()!=nowdish.getDish_SalePrice()){
						tmlcDish.setTMLCDish_DishPrice((float)nowdish.getDish_SalePrice());
					}else{
						tmlcDish.setTMLCDish_DishPrice(bt.getDishPrice());
					}
					tmlcDish.setDish_ID(bt.getDishID());
					tmlcDish.setTMLC_ID(bt.getTMLCID());
					break;
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}finally{
			// closedb still runs here even though this method queries nothing, so it also closes a
			// handle that an earlier insert or updatatable left open.
			closedb(context);
		}
		return tmlcDish;
		
	}
	
	//查出Desk数据
	public JSONArray getdesk(String ZT_id) {

		// Returns each desk row as a JSONObject whose keys equal the column names. An empty ZT_id
		// lists all desks; otherwise only the desk with that ZT_ID is returned. ZT_OrderInfo and
		// MaxPeopleNum are stored as numbers and the other fields as strings.
		JSONArray allJsonArray = new JSONArray();
		try {
			
			opendb(context);
			String deskSql = null;
			String[] args = null;
			if(ZT_id.equals("")){
				deskSql = "SELECT * FROM Desk";	
			}else{
				deskSql = "SELECT * FROM Desk WHERE ZT_ID = ?";	
				args = new String[]{ZT_id};
			}
			Cursor deskCursor = sqlitedatabase.rawQuery(deskSql, args);
			if (deskCursor != null) {
				while(deskCursor.moveToNext()){
					JSONObject deskObject = new JSONObject();
					deskObject.put("ZT_ID", deskCursor.getString(deskCursor
							.getColumnIndex("ZT_ID")));
					deskObject.put("ZT_Name", deskCursor.getString(deskCursor
							.getColumnIndex("ZT_Name")));
					deskObject.put("ZT_OrderInfo", deskCursor.getInt(deskCursor
							.getColumnIndex("ZT_OrderInfo")));
					deskObject.put("Order_Time", deskCursor.getString(deskCursor
							.getColumnIndex("Order_Time")));
					deskObject.put("PeopleNum", deskCursor.getString(deskCursor
							.getColumnIndex("PeopleNum")));
					deskObject.put("YD_Guid", deskCursor.getString(deskCursor
							.getColumnIndex("YD_Guid")));
					deskObject.put("MaxPeopleNum", deskCursor.getInt(deskCursor
							.getColumnIndex("MaxPeopleNum")));
					deskObject.put("RenShu", deskCursor.getString(deskCursor
							.getColumnIndex("RenShu")));
					deskObject.put("YD_EatTime", deskCursor.getString(deskCursor
							.getColumnIndex("YD_EatTime")));
					deskObject.put("ZT_Code", deskCursor.getString(deskCursor
							.getColumnIndex("ZT_Code")));
					deskObject.put("TMLC_ID", deskCursor.getString(deskCursor
							.getColumnIndex("TMLC_ID")));
					deskObject.put("Memo_1", deskCursor.getString(deskCursor
							.getColumnIndex("Memo_1")));
					allJsonArray.put(deskObject);
					
					
				}
				deskCursor.close();
			}else {
				// A null cursor yields a null array, so callers must handle null as well as an
				// empty array.
				allJsonArray =null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closedb(context);
		}
		return allJsonArray;
	}
	//查出Desk数据（ZT_OrderInfo 为 9 时查出全部）
	public JSONArray getAlldeskArray(int ZT_OrderInfo) {
		JSONArray deskJSONArray = new JSONArray();
		try {
			opendb(context);
			String deskSql = null;
			// 9 selects every desk. Any other number is concatenated as a quoted literal, so 2
			// gives WHERE ZT_OrderInfo = '2'. The objects use the same keys as getdesk.
			if (ZT_OrderInfo == 9) {
				deskSql = "SELECT * FROM Desk";
			} else {
				deskSql = "SELECT * FROM Desk WHERE ZT_OrderInfo = '"
						+ ZT_OrderInfo + "'";
			}
			Cursor deskCursor = sqlitedatabase.rawQuery(deskSql, null);
			if (deskCursor != null) {
				while (deskCursor.moveToNext()) {

					JSONObject deskObject = new JSONObject();
					deskObject.put("ZT_ID", deskCursor
							.getString(deskCursor.getColumnIndex("ZT_ID")));
					deskObject
							.put("ZT_Name", deskCursor.getString(deskCursor
									.getColumnIndex("ZT_Name")));
					deskObject
							.put("ZT_OrderInfo", deskCursor.getInt(deskCursor
									.getColumnIndex("ZT_OrderInfo")));
					deskObject
							.put("Order_Time", deskCursor.getString(deskCursor
									.getColumnIndex("Order_Time")));
					deskObject.put("PeopleNum", deskCursor.getString(deskCursor
							.getColumnIndex("PeopleNum")));
					deskObject
							.put("YD_Guid", deskCursor.getString(deskCursor
									.getColumnIndex("YD_Guid")));
					deskObject
							.put("MaxPeopleNum", deskCursor.getInt(deskCursor
									.getColumnIndex("MaxPeopleNum")));
					deskObject.put("RenShu",
							deskCursor.getString(deskCursor
									.getColumnIndex("RenShu")));
					deskObject.put("YD_EatTime",
							deskCursor.getString(deskCursor
									.getColumnIndex("YD_EatTime")));
					deskObject
							.put("ZT_Code", deskCursor.getString(deskCursor
									.getColumnIndex("ZT_Code")));
					deskObject.put("TMLC_ID",
							deskCursor.getString(deskCursor
									.getColumnIndex("TMLC_ID")));
					deskObject
							.put("Memo_1", deskCursor.getString(deskCursor
									.getColumnIndex("Memo_1")));
					deskJSONArray.put(deskObject);

				}
				deskCursor.close();
			} else {
				deskJSONArray = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closedb(context);
		}
		return deskJSONArray;
	}
	//按桌ID查询桌，并准备状态值（不写回数据库）
	public JSONArray UpdateDesk(String ZT_code,String peopleNum,int orderInfo){
		// ZT_code is compared with ZT_ID. The cursor is closed without being read and the returned
		// array is always empty. Unlike the other readers this method has no finally, so the
		// handle stays open until a later closedb.
		JSONArray deskArray = new JSONArray();
		try {
			opendb(context);
			String sql = "SELECT * FROM Desk WHERE ZT_ID = ?";
			Cursor cursor = sqlitedatabase.rawQuery(sql, new String[]{ZT_code});
			Log.d("ccc", cursor.toString());
			ContentValues contentValues = new ContentValues();
			contentValues.put("ZT_OrderInfo", orderInfo);
			contentValues.put("PeopleNum", peopleNum);
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deskArray;
	}
	//查出Kouwei数据
	public List<KouWei> getkouwei(){
		// Maps every DishKouwei row to a KouWei with its id, name and quick code.
		List<KouWei> kouweis = new ArrayList<KouWei>();
		try {
			opendb(context);
			String sql = "SELECT * FROM DishKouwei";
			Cursor cursor = sqlitedatabase.rawQuery(sql, null);
			if(cursor !=null){
				while (cursor.moveToNext()){
					KouWei kw = new KouWei();
					kw.KW_ID = cursor.getString(cursor.getColumnIndex("KW_ID"));
					kw.KW_Name = cursor.getString(cursor.getColumnIndex("KW_Name"));
					kw.KW_QuickCode = cursor.getString(cursor.getColumnIndex("KW_QuickCode"));
					kouweis.add(kw);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closedb(context);
		}
		return kouweis;
	}
	public JSONArray getKouwei(){
		// Reads the same table as getkouwei but returns JSON with the lowercase keys kw_name,
		// kw_id and kw_code, which callers must use when reading the objects.
		JSONArray kuoweiArray = new JSONArray();
		try {
			opendb(context);
			String sql = "SELECT * FROM DishKouwei";
			Cursor cursor = sqlitedatabase.rawQuery(sql, null);
			if(cursor !=null){
				while (cursor.moveToNext()){
					JSONObject kouweititles = new JSONObject();
					kouweititles.put("kw_name", cursor.getString(cursor.getColumnIndex("KW_Name")));
					kouweititles.put("kw_id", cursor.getString(cursor.getColumnIndex("KW_ID")));
					kouweititles.put("kw_code", cursor.getString(cursor.getColumnIndex("KW_QuickCode")));
					kuoweiArray.put(kouweititles);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closedb(context);
		}
		return kuoweiArray;
	}
	//查出Zuofa数据
	public List<ZuoFa> getzuofa(){
		// Maps every DishZuofa row. AddPriceTypeID is read as an int and AddMoneyPer as a float.
		List<ZuoFa> zuofas = new ArrayList<ZuoFa>();
		try {
			opendb(context);
			String sql = "SELECT * FROM DishZuofa";
			Cursor cursor = sqlitedatabase.rawQuery(sql, null);
			if(cursor != null){
				while(cursor.moveToNext()){
					ZuoFa zf = new ZuoFa();
					zf.ZF_ID = cursor.getString(cursor.getColumnIndex("ZF_ID"));
					zf.ZF_Name = cursor.getString(cursor.getColumnIndex("ZF_Name"));
					zf.ZF_QuickCode = cursor.getString(cursor.getColumnIndex("ZF_QuickCode"));
					zf.AddPriceTypeID = cursor.getInt(cursor.getColumnIndex("AddPriceTypeID"));
					zf.AddMoneyPer = cursor.getFloat(cursor.getColumnIndex("AddMoneyPer"));
					zuofas.add(zf);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closedb(context);
		}
		return zuofas;
	}
	//查出Zuofa数据组合成数组
	public JSONArray getzuofaAll(){
		JSONArray jarray = new JSONArray();
		try {
			opendb(context);
			String sql = "SELECT * FROM DishZuofa";
			Cursor cursor = sqlitedatabase.rawQuery(sql, null);
			if(cursor !=null){
				while (cursor.moveToNext()) {
					JSONObject zuofaTitles = new JSONObject();
					zuofaTitles.put("ZF_ID", cursor.getString(cursor.getColumnIndex("ZF_ID")));
					zuofaTitles.put("ZF_Name", cursor.getString(cursor.getColumnIndex("ZF_Name")));
					zuofaTitles.put("ZF_QuickCode", cursor.getString(cursor.getColumnIndex("ZF_QuickCode")));
					zuofaTitles.put("AddPriceTypeID", cursor.getInt(cursor.getColumnIndex("AddPriceTypeID")));
					// AddMoneyPer is published under the key money, not under its column name.
					zuofaTitles.put("money", cursor.getFloat(cursor.getColumnIndex("AddMoneyPer")));
					jarray.put(zuofaTitles);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closedb(context);
		}
		return jarray;
	}
	//根据Id查出zuofa
	public ZuoFa getzfbyId(String ZF_Id){
		// Returns null when no DishZuofa row has this ZF_ID. With duplicate ids, the last row
		// wins.
		ZuoFa zuofa = null;
		try {
			opendb(context);
			String sql = "SELECT * FROM DishZuofa WHERE ZF_ID = ?";
			Cursor cursor = sqlitedatabase.rawQuery(sql, new String[]{ZF_Id});
			if(cursor !=null){
				while (cursor.moveToNext()) {
					ZuoFa zf = new ZuoFa();
					zf.ZF_ID = cursor.getString(cursor.getColumnIndex("ZF_ID"));
					zf.ZF_Name = cursor.getString(cursor.getColumnIndex("ZF_Name"));
					zf.ZF_QuickCode = cursor.getString(cursor.getColumnIndex("ZF_QuickCode"));
					zf.AddPriceTypeID = cursor.getInt(cursor.getColumnIndex("AddPriceTypeID"));
					zf.AddMoneyPer = cursor.getFloat(cursor.getColumnIndex("AddMoneyPer"));
					zuofa = zf;
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closedb(context);
		}
		return zuofa;
	}
	//查出DishZuofaFull数据
	public JSONArray getdishzuofafull(){
		// Lists every DishZuofaFull row as JSON. AddPriceTypeID is kept as a string while
		// AddMoneyPer becomes a float, so those two keys have different JSON types.
		JSONArray zuofaFullList = new JSONArray();
		try {
			opendb(context);
			String status = "SELECT * FROM DishZuofaFull";
			Cursor fullcursor = sqlitedatabase.rawQuery(status, null);
			if(fullcursor!=null){
				while(fullcursor.moveToNext()){
					JSONObject jsonObject = new JSONObject();

					jsonObject.put("ZF_ID",fullcursor.getString(fullcursor.getColumnIndex("ZF_ID")));
					jsonObject.put("ZF_Name",fullcursor.getString(fullcursor.getColumnIndex("ZF_Name")));
					jsonObject.put("DishZF_ID",fullcursor.getString(fullcursor.getColumnIndex("DishZF_ID")));
					jsonObject.put("AddPriceTypeID", fullcursor.getString(fullcursor.getColumnIndex("AddPriceTypeID")));
					jsonObject.put("AddMoneyPer", fullcursor.getFloat(fullcursor.getColumnIndex("AddMoneyPer")));
					jsonObject.put("Dish_ID", fullcursor.getString(fullcursor.getColumnIndex("Dish_ID")));
					zuofaFullList.put(jsonObject);
				}	
				fullcursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closedb(context);
		}
		return zuofaFullList;
	}
	//根据DishID查出DishZuofaFull
	public JSONArray getdishzuofafullById(String DishID){
		// Produces the same JSON shape as getdishzuofafull, limited to rows whose Dish_ID equals
		// the argument. An id with no rows gives an empty array.
		JSONArray jallarray = new JSONArray();
		try {
			opendb(context);
			String sql = "SELECT * FROM DishZuofaFull WHERE Dish_ID = ?";
			Cursor fullcursor = sqlitedatabase.rawQuery(sql, new String[]{DishID});
			if(fullcursor!=null){
				while(fullcursor.moveToNext()){
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ZF_ID",fullcursor.getString(fullcursor.getColumnIndex("ZF_ID")));
					jsonObject.put("ZF_Name",fullcursor.getString(fullcursor.getColumnIndex("ZF_Name")));
					jsonObject.put("DishZF_ID",fullcursor.getString(fullcursor.getColumnIndex("DishZF_ID")));
					jsonObject.put("AddPriceTypeID", fullcursor.getString(fullcursor.getColumnIndex("AddPriceTypeID")));
					jsonObject.put("AddMoneyPer", fullcursor.getFloat(fullcursor.getColumnIndex("AddMoneyPer")));
					jsonObject.put("Dish_ID", fullcursor.getString(fullcursor.getColumnIndex("Dish_ID")));
					jallarray.put(jsonObject);
				}	
				fullcursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closedb(context);
		}
		return jallarray;
	}
	//两表联查zuofa
	public JSONArray getZfBytwotable(){
		JSONArray allzuofas = new JSONArray();
		try {
			opendb(context);
			// This is an implicit inner join. Only DishZuofaFull rows whose ZF_ID exists in
			// DishZuofa are returned, once for each matching pair. ZF_ID is present in both
			// tables, but the join condition makes the two copies equal, so whichever index
			// getColumnIndex picks gives the same value.
			String sql = "SELECT * FROM DishZuofa,DishZuofaFull WHERE DishZuofa.ZF_ID = DishZuofaFull.ZF_ID";
			Cursor fullcursor = sqlitedatabase.rawQuery(sql, null);
			if(fullcursor != null){
				while (fullcursor.moveToNext()) {
					JSONObject allzuofa = new JSONObject();
					allzuofa.put("ZF_ID",fullcursor.getString(fullcursor.getColumnIndex("ZF_ID")));
					allzuofa.put("ZF_Name",fullcursor.getString(fullcursor.getColumnIndex("ZF_Name")));
					allzuofa.put("ZF_QuickCode",fullcursor.getString(fullcursor.getColumnIndex("ZF_QuickCode")));
					// Money and price type are read as strings and stored under ZF_AddMoney and
					// ZF_AddPriceTypeID, the same keys that getDishZfByLs produces.
					allzuofa.put("ZF_AddMoney",fullcursor.getString(fullcursor.getColumnIndex("AddMoneyPer")));
					allzuofa.put("ZF_AddPriceTypeID",fullcursor.getString(fullcursor.getColumnIndex("AddPriceTypeID")));
					allzuofa.put("DishZF_ID",fullcursor.getString(fullcursor.getColumnIndex("DishZF_ID")));
					allzuofa.put("Dish_ID",fullcursor.getString(fullcursor.getColumnIndex("Dish_ID")));
					allzuofas.put(allzuofa);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closedb(context);
		}
		return allzuofas;
	}
	public JSONArray getDishZfByLs(String DishID){
		JSONArray ljallarray = new JSONArray();
		try {
			opendb(context);
			String sql = null;
			String[] args = null;
			// An empty DishID returns every LinShiZuofaTable row; otherwise only the rows for that
			// dish are returned. Unlike getZfBytwotable, these objects carry no Dish_ID key.
			if(DishID.equals("")){
				sql = "SELECT * FROM LinShiZuofaTable";
			}else {
				sql = "SELECT * FROM LinShiZuofaTable WHERE Dish_ID = ?";
				args = new String[]{DishID};
			}
			Cursor fullcursor = sqlitedatabase.rawQuery(sql, args);
			if(fullcursor!=null){
				while(fullcursor.moveToNext()){
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ZF_ID",fullcursor.getString(fullcursor.getColumnIndex("ZF_ID")));
					jsonObject.put("ZF_Name",fullcursor.getString(fullcursor.getColumnIndex("ZF_Name")));
					jsonObject.put("ZF_QuickCode",fullcursor.getString(fullcursor.getColumnIndex("ZF_QuickCode")));
					jsonObject.put("ZF_AddMoney",fullcursor.getString(fullcursor.getColumnIndex("AddMoneyPer")));
					jsonObject.put("ZF_AddPriceTypeID", fullcursor.getString(fullcursor.getColumnIndex("AddPriceTypeID")));
					jsonObject.put("DishZF_ID", fullcursor.getString(fullcursor.getColumnIndex("DishZF_ID")));
					ljallarray.put(jsonObject);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closedb(context);
		}
		return ljallarray;
	}
	//查出TMLC数据
	public List<TingMianLouCen> gettmlc() {
		// Maps Tmlc rows to TingMianLouCen objects with only the id and name filled.
		List<TingMianLouCen> tmlcs = new ArrayList<TingMianLouCen>();
		try {
			opendb(context);
			String sql = "SELECT * FROM Tmlc";
			Cursor cursor = sqlitedatabase.rawQuery(sql, null);
			if (cursor != null) {
				while(cursor.moveToNext()){
					TingMianLouCen tmlc = new TingMianLouCen();
					tmlc.TMLC_ID = cursor.getString(
							cursor.getColumnIndex("TMLC_ID"));
					tmlc.TMLC_Name = cursor.getString(
							cursor.getColumnIndex("TMLC_Name"));
					tmlcs.add(tmlc);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closedb(context);
		}
		return tmlcs;
	}
	//查出赠送原因
	public List<TuiDanZengSong> getzsongreason(){
		// ZsReason has the same TDZS_ID and TDZS_Name columns as TuiDanZengSong, so both reason
		// lists share one entity type.
		List<TuiDanZengSong> zsreasons = new ArrayList<TuiDanZengSong>();
		try {
			opendb(context);
			String sql = "SELECT * FROM ZsReason";
			Cursor cursor = sqlitedatabase.rawQuery(sql, null);
			if (cursor != null) {
				while(cursor.moveToNext()){
					TuiDanZengSong tuidanzengsong = new TuiDanZengSong();
					tuidanzengsong.TDZS_ID = cursor.getString(
							cursor.getColumnIndex("TDZS_ID"));
					tuidanzengsong.TDZS_Name = cursor.getString(
							cursor.getColumnIndex("TDZS_Name"));
					zsreasons.add(tuidanzengsong);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			closedb(context);
		}
		return zsreasons;
	}
	//查出退菜原因
	public List<TuiDanZengSong> gettcaireason(){
		// Uses the same mapping as getzsongreason, but reads from the TuiDanZengSong table.
		List<TuiDanZengSong> tcreasons = new ArrayList<TuiDanZengSong>();
		try {
			opendb(context);
			String sql = "SELECT * FROM TuiDanZengSong";
			Cursor cursor = sqlitedatabase.rawQuery(sql, null);
			if (cursor != null) {
				while(cursor.moveToNext()){
					TuiDanZengSong tuidanzengsong = new TuiDanZengSong();
					tuidanzengsong.TDZS_ID = cursor.getString(
							cursor.getColumnIndex("TDZS_ID"));
					tuidanzengsong.TDZS_Name = cursor.getString(
							cursor.getColumnIndex("TDZS_Name"));
					tcreasons.add(tuidanzengsong);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			closedb(context);
		}
		return tcreasons;
	}
	//查出Taocan数据
	public List<TaoCan> gettaocan(){
		// Maps every Taocan row, including DishType_ID. The single-row lookups gettcbyId and
		// gettcbyCode leave DishType_ID unset.
		List<TaoCan> taocans = new ArrayList<TaoCan>();
		try {
			opendb(context);
			String sql = "SELECT * FROM Taocan";
			Cursor cursor = sqlitedatabase.rawQuery(sql, null);
			if(cursor !=null){
				while (cursor.moveToNext()) {
					TaoCan taocan = new TaoCan();
					taocan.Scomb_ID = cursor.getString(
							cursor.getColumnIndex("Scomb_ID"));
					taocan.Scomb_Name = cursor.getString(
							cursor.getColumnIndex("Scomb_Name"));
					taocan.Scomb_SalePrice = cursor.getFloat(
							cursor.getColumnIndex("Scomb_SalePrice"));
					taocan.Scomb_QuickCode = cursor.getString(
							cursor.getColumnIndex("Scomb_QuickCode"));
					// Scomb_PriceChange is text parsed to a byte. A null or non-numeric value
					// throws, and the catch returns the set meals mapped before that row.
					taocan.Scomb_PriceChange = Byte.parseByte(cursor
							.getString(cursor.getColumnIndex("Scomb_PriceChange")));
					taocan.Scomb_TotalMoney = cursor.getFloat(
							cursor.getColumnIndex("Scomb_TotalMoney"));
					taocan.Scomb_VIPPrice = cursor.getFloat(
							cursor.getColumnIndex("Scomb_VIPPrice"));
					taocan.DishType_ID = cursor.getString(
							cursor.getColumnIndex("DishType_ID"));
					taocans.add(taocan);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			closedb(context);
		}
		return taocans;
	}
	//根据Id查出taocan
	public TaoCan gettcbyId(String TC_ID){
		// Returns null when no row has this Scomb_ID. With duplicates, the last row wins.
		TaoCan taocan = null;
		try {
			opendb(context);
			String sql = "SELECT * FROM Taocan WHERE Scomb_ID = ?";
			Cursor cursor = sqlitedatabase.rawQuery(sql, new String[]{TC_ID});
			if(cursor !=null){
				while (cursor.moveToNext()) {
					TaoCan tc = new TaoCan();
					tc.Scomb_ID = cursor.getString(
							cursor.getColumnIndex("Scomb_ID"));
					tc.Scomb_Name = cursor.getString(
							cursor.getColumnIndex("Scomb_Name"));
					tc.Scomb_SalePrice = cursor.getFloat(
							cursor.getColumnIndex("Scomb_SalePrice"));
					tc.Scomb_QuickCode = cursor.getString(
							cursor.getColumnIndex("Scomb_QuickCode"));
					tc.Scomb_PriceChange = Byte.parseByte(cursor
							.getString(cursor.getColumnIndex("Scomb_PriceChange")));
					tc.Scomb_TotalMoney = cursor.getFloat(
							cursor.getColumnIndex("Scomb_TotalMoney"));
					tc.Scomb_VIPPrice = cursor.getFloat(
							cursor.getColumnIndex("Scomb_VIPPrice"));

					taocan = tc;
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			closedb(context);
		}
		return taocan;
	}
	//根据id查taocan
	public TaoCan gettcbyCode(String ID){
		// Runs the same Scomb_ID query as gettcbyId, so it returns an equal result for the same
		// argument.
		TaoCan tct = null;
		try {
			opendb(context);
			String sql = "SELECT * FROM Taocan WHERE Scomb_ID = ?";
			Cursor cursor = sqlitedatabase.rawQuery(sql, new String[]{ID});
			if(cursor !=null){
				while (cursor.moveToNext()) {
					TaoCan taocan = new TaoCan();
					taocan.Scomb_ID = cursor.getString(
							cursor.getColumnIndex("Scomb_ID"));
					taocan.Scomb_Name = cursor.getString(
							cursor.getColumnIndex("Scomb_Name"));
					taocan.Scomb_SalePrice = cursor.getFloat(
							cursor.getColumnIndex("Scomb_SalePrice"));
					taocan.Scomb_QuickCode = cursor.getString(
							cursor.getColumnIndex("Scomb_QuickCode"));
					taocan.Scomb_PriceChange = Byte.parseByte(cursor
							.getString(cursor.getColumnIndex("Scomb_PriceChange")));
					taocan.Scomb_TotalMoney = cursor.getFloat(
							cursor.getColumnIndex("Scomb_TotalMoney"));
					taocan.Scomb_VIPPrice = cursor.getFloat(
							cursor.getColumnIndex("Scomb_VIPPrice"));
					tct = taocan;
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			closedb(context);
		}
		return tct;
	}
	//查出TcDish数据
	public List<TaoCanDish> gettcdish(){
		// Maps every TcDish row. The two flags are ints and the quantity is a float, but the price
		// stays a string, so callers parse it themselves.
		List<TaoCanDish> tcdishes = new ArrayList<TaoCanDish>();
		try {
			opendb(context);
			String sql = "SELECT * FROM TcDish";
			Cursor cursor = sqlitedatabase.rawQuery(sql, null);
			if(cursor !=null){
				while(cursor.moveToNext()){
					TaoCanDish tcdish = new TaoCanDish();
					tcdish.Scomb_ID = cursor.getString(
							cursor.getColumnIndex("Scomb_ID"));
					tcdish.ScombXDish_ID = cursor.getString(
							cursor.getColumnIndex("ScombXDish_ID"));
					tcdish.ScombXDish_Dish_ID = cursor.getString(
							cursor.getColumnIndex("ScombXDish_Dish_ID"));
					tcdish.ScombXDish_IfSelect = cursor.getInt(
							cursor.getColumnIndex("ScombXDish_IfSelect"));
					tcdish.ScombXDish_IfZuoFa = cursor.getInt(
							cursor.getColumnIndex("ScombXDish_IfZuoFa"));
					tcdish.ScombXDish_Dish_Name = cursor.getString(
							cursor.getColumnIndex("ScombXDish_Dish_Name"));
					tcdish.ScombXDish_Dish_Num = cursor.getFloat(
							cursor.getColumnIndex("ScombXDish_Dish_Num"));
					tcdish.ScombXDish_Dish_Price = cursor.getString(
							cursor.getColumnIndex("ScombXDish_Dish_Price"));
					tcdishes.add(tcdish);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			closedb(context);
		}
		return tcdishes;
	}
	//查出Tcdishzuofa数据
	public List<TaoCanDishZuoFa> gettcdishzuofa(){
		// Maps every Tcdishzuofa row. ZF_Money is read as a float and the other columns stay
		// strings.
		List<TaoCanDishZuoFa> tczuofas = new ArrayList<TaoCanDishZuoFa>();
		try {
			opendb(context);
			String sql = "SELECT * FROM Tcdishzuofa";
			Cursor cursor = sqlitedatabase.rawQuery(sql, null);
			if(cursor != null){
				while(cursor.moveToNext()){
					TaoCanDishZuoFa tczf = new TaoCanDishZuoFa();
					tczf.Scomb_ID = cursor.getString(
							cursor.getColumnIndex("Scomb_ID"));
					tczf.ScombDishZF_ID = cursor.getString(
							cursor.getColumnIndex("ScombDishZF_ID"));
					tczf.ZF_ID = cursor.getString(
							cursor.getColumnIndex("ZF_ID"));
					tczf.ZF_Money = cursor.getFloat(
							cursor.getColumnIndex("ZF_Money"));
					tczf.ScombXDish_ID = cursor.getString(
							cursor.getColumnIndex("ScombXDish_ID"));
					tczuofas.add(tczf);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			closedb(context);
		}
		return tczuofas;
	}
	//查出CcFs数据
	public List<ChuCaiFangShi> getzengccfs(){
		List<ChuCaiFangShi> chuCaiFangShis = new ArrayList<ChuCaiFangShi>();
		try {
			opendb(context);
			String sql = "SELECT * FROM CcFs";
			Cursor cursor = sqlitedatabase.rawQuery(sql, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					ChuCaiFangShi chuCaiFangShi = new ChuCaiFangShi();
					chuCaiFangShi.ChuCaiFangShi_ID = cursor.getString(
							cursor.getColumnIndex("ChuCaiFangShi_ID"));
					chuCaiFangShi.ChuCaiFangShi_Name = cursor.getString(
							cursor.getColumnIndex("ChuCaiFangShi_Name"));
					// Keeps only names that contain the character 整. getdishccfs keeps exactly the
					// other rows, so the two lists split CcFs between them. A null name throws
					// NullPointerException, which ends the loop and returns what was gathered.
					if(chuCaiFangShi.ChuCaiFangShi_Name.contains("整")){
						chuCaiFangShis.add(chuCaiFangShi);
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closedb(context);
		}
		return chuCaiFangShis;
	}
    //查出菜品CcFs数据
	public List<ChuCaiFangShi> getdishccfs(){
		List<ChuCaiFangShi> chuCaiFangShis = new ArrayList<ChuCaiFangShi>();
		try {
			opendb(context);
			String sql = "SELECT * FROM CcFs";
			Cursor cursor = sqlitedatabase.rawQuery(sql, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					ChuCaiFangShi chuCaiFangShi = new ChuCaiFangShi();
					chuCaiFangShi.ChuCaiFangShi_ID = cursor.getString(
							cursor.getColumnIndex("ChuCaiFangShi_ID"));
					chuCaiFangShi.ChuCaiFangShi_Name = cursor.getString(
							cursor.getColumnIndex("ChuCaiFangShi_Name"));
					// This is the inverse of the getzengccfs filter: names without that character
					// are kept.
					if(!chuCaiFangShi.ChuCaiFangShi_Name.contains("整")){
						chuCaiFangShis.add(chuCaiFangShi);
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closedb(context);
		}
		return chuCaiFangShis;
	}
	public ChuCaiFangShi getCcfs(String ccfsString,String fcId){
		ChuCaiFangShi chuCaiFangShi = null;
		try {
			opendb(context);
			String sql = null;
			// Only the exact string ID selects lookup by id. Any other fcId, including an empty
			// string, looks up by name. Returns null when no row matches, otherwise the last
			// matching row.
			if(fcId.equals("ID")){
				sql = "SELECT * FROM CcFs WHERE ChuCaiFangShi_ID = ?";
			}else{
				sql = "SELECT * FROM CcFs WHERE ChuCaiFangShi_Name = ?";
			}
			Cursor cursor = sqlitedatabase.rawQuery(sql, new String[]{ccfsString});

			if (cursor != null) {
				while (cursor.moveToNext()) {
					ChuCaiFangShi chuCaiFangShi_t1 = new ChuCaiFangShi();
					chuCaiFangShi_t1.ChuCaiFangShi_ID = cursor.getString(
							cursor.getColumnIndex("ChuCaiFangShi_ID"));
					chuCaiFangShi_t1.ChuCaiFangShi_Name = cursor.getString(
							cursor.getColumnIndex("ChuCaiFangShi_Name"));
						chuCaiFangShi = chuCaiFangShi_t1;
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closedb(context);
		}
		return chuCaiFangShi;
	}
	//查出TuiJian数据
	public List<EveryDayNewDish> gettuijian(){
		List<EveryDayNewDish> everyDayNewDishes = new ArrayList<EveryDayNewDish>();
		try {
			opendb(context);
			String sql = "SELECT * FROM Tuijiancai ";
			Cursor cursor = sqlitedatabase.rawQuery(sql, null);
			if (cursor != null) {          
				while(cursor.moveToNext()){
					EveryDayNewDish everyDayNewDish = new EveryDayNewDish();
					// Only Dish_ID is read from each Tuijiancai row; the other EveryDayNewDish
					// fields keep their defaults.
					everyDayNewDish.Dish_ID = cursor.getString(
							cursor.getColumnIndex("Dish_ID"));
					everyDayNewDishes.add(everyDayNewDish);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closedb(context);
		}
		return everyDayNewDishes;
	}
	//查出Mlv数据
	public List<Mlv> getmlv(){
		List<Mlv> mlvs = new ArrayList<Mlv>();
		try {
			opendb(context);
			String sql = "SELECT * FROM MlvTable";
			Cursor cursor = sqlitedatabase.rawQuery(sql, null);
			if (cursor != null) {
				while(cursor.moveToNext()){
					Mlv mlv = new Mlv();
					mlv.Ml_ID = cursor.getString(
							cursor.getColumnIndex("Ml_ID"));
					mlv.Ml_Name = cursor.getString(
							cursor.getColumnIndex("Ml_Name"));
					// Ml_Max and Ml_Min are read as doubles; Ml_ID and Ml_Name stay strings.
					mlv.Ml_Max = cursor.getDouble(
							cursor.getColumnIndex("Ml_Max"));
					mlv.Ml_Min = cursor.getDouble(
							cursor.getColumnIndex("Ml_Min"));
					mlvs.add(mlv);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closedb(context);
		}
		return mlvs;
	}
	//插入表
	public	Long insert(String table, ContentValues contentValues) {
		opendb(context);
		// Returns the new row id, or -1 when SQLiteDatabase.insert fails. There is no closedb
		// here, so the handle stays open until the next method's finally closes it.
		return sqlitedatabase.insert(table, null, contentValues);
	}

	//更新表
	public void updatatable(String table, ContentValues content, String column) {

		opendb(context);
		// The key value comes from the same ContentValues that holds the new data, so content must
		// include the key column. For example, content with DishID D1 and DishName X, and column
		// DishID, sets both values on rows WHERE DishID = 'D1'. The handle stays open afterwards.
		sqlitedatabase.update(table, content, column + " = ? ", new String[]{content.getAsString(column)});
	}
	
	public void updateYdctable(String table,ContentValues conv,String column){
		opendb(context);
		// The third argument is the Save_ID value being matched, not a column name. Every row with
		// that Save_ID receives the values in conv.
		sqlitedatabase.update(table,conv, "Save_ID = ? ", new String[]{column});
		closedb(context);
	}

	//删除表
	public void delete(String table){
		opendb(context);
		try {
			// A null where clause removes every row of the named table; the table itself remains.
			sqlitedatabase.delete(table, null,null);
			Log.d("执行了删除", table);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			closedb(context);
		}
	}
	//删除所有数据
	public void deleteall(){
		opendb(context);
		try {
			// The deletes run one after another without a transaction. If one throws, the sequence
			// stops with the earlier tables already emptied and the rest untouched. Tables not
			// listed here keep their rows.
			sqlitedatabase.delete("Dish", null,null);
			sqlitedatabase.delete("DishType", null, null);
			sqlitedatabase.delete("Desk", null, null);
			sqlitedatabase.delete("DishZuofa", null, null);
			sqlitedatabase.delete("DishKouwei", null, null);
			sqlitedatabase.delete("DishZuofaFull", null, null);
			sqlitedatabase.delete("TuiDanZengSong", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			closedb(context);
		}
	}
	//读取Save_Dish
	public List<Save_Dish> getSaveDish(){
		List<Save_Dish>saves = new ArrayList<Save_Dish>();
		try {
			opendb(context);
			// Saved orders are returned newest first, ordered by Save_Time descending.
			String sql = "select * from FirstOrder order by Save_Time DESC";
			Cursor cursor = sqlitedatabase.rawQuery(sql, null);
			if(cursor !=null){
				while (cursor.moveToNext()) {
					Save_Dish saves_t = new Save_Dish();

					saves_t.Save_ID = cursor.getString(cursor.getColumnIndex("Save_ID"));
					saves_t.Save_Name = cursor.getString(cursor.getColumnIndex("Save_Name"));
					saves_t.Save_Time = cursor.getString(cursor.getColumnIndex("Save_Time"));
					// Save_Dish is kept as raw text here; getSaveDishByID parses the same column
					// as a JSON array.
					saves_t.Save_Dish = cursor.getString(cursor.getColumnIndex("Save_Dish"));
					saves.add(saves_t);
				}
				cursor.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("e", e.toString()+"sqllite错误信息");
			
		}finally{
			closedb(context);
		}
		return saves;
	}
	//根据ID读取SaveDish
	public JSONArray getSaveDishByID(String Save_id ){
		JSONArray dishArray = new JSONArray();
		try {
			opendb(context);
			String sql = "select Save_Dish from FirstOrder where Save_ID = ?";
			Cursor dishsCursor = sqlitedatabase.rawQuery(sql, new String[]{Save_id});
			if(dishsCursor!=null){
				while(dishsCursor.moveToNext()){
					String Save_Dish = dishsCursor.getString(dishsCursor.getColumnIndex("Save_Dish"));
					// The stored text must be a JSON array. If parsing fails, the JSONException is
					// caught and the array from before that row, or the initial empty one, is
					// returned. With several rows for one Save_ID, the last one wins.
					JSONArray array = new JSONArray(Save_Dish);
					dishArray = array;
				}
				dishsCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closedb(context);
		}


		return dishArray;
	}
	//删除订餐寄
	public boolean deleteSaveDish(String save_id){
		try {
			opendb(context);
			String sql = "DELETE FROM FirstOrder WHERE Save_ID = ?";
			// Returns false only for SQLException. Any other runtime exception reaches the caller
			// after the finally block closes the handle. Deleting an id that does not exist still
			// returns true.
			sqlitedatabase.execSQL(sql, new Object[]{save_id});
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}finally{
			closedb(context);
		}
		return true;
	}

	/*
		获取历史单菜单
		 */
	public List<Dish> getHyHisDish(String ztid){
		// Maps history rows for one OrderZT_ID into Dish objects with only five fields set.
		// Dish_unit goes into JD_NAME and DishCBMoney into Dish_ChengBenMoney. The list is created
		// before the query, so an error returns an empty or partial list rather than null.
		List<Dish> dishHistoryList = null;
		try{
			dishHistoryList = new ArrayList<Dish>();
			String sql = "select * from HyHistoryDish where OrderZT_ID = ?";
			opendb(context);
			Cursor cursor = sqlitedatabase.rawQuery(sql, new String[]{ztid});
			if(cursor!=null){
				while(cursor.moveToNext()){
					Dish d = new Dish();
					d.Dish_ID = cursor.getString(cursor.getColumnIndex("Dish_ID"));
					d.Dish_Name = cursor.getString(cursor.getColumnIndex("Dish_Name"));
					d.JD_NAME = cursor.getString(cursor.getColumnIndex("Dish_unit"));
					d.Dish_SalePrice = cursor.getDouble(cursor.getColumnIndex("DishPrice"));
					d.Dish_ChengBenMoney = cursor.getDouble(cursor.getColumnIndex("DishCBMoney"));
					dishHistoryList.add(d);

				}
				cursor.close();
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			closedb(context);

		}
		return dishHistoryList;
	}

	/*
	保存已结账记录
	 */
	public Long insertDone_Pay_order(Done_Pay_Order m){
		// Copies the order's fields into column values and inserts them through insert. The result
		// is therefore the new row id or -1, and the handle stays open.
		ContentValues contentValues = new ContentValues();
		contentValues.put("RequestMoney",m.getRequestMoney());
		contentValues.put("BackPayType",m.getBackPayType());
		contentValues.put("Message",m.getMessage());
		contentValues.put("OrderID",m.getOrderID());
		contentValues.put("OutTradeNo",m.getOutTradeNo());
		contentValues.put("Status",m.getStatus());
		contentValues.put("CwkmID",m.getCwkmID());
		contentValues.put("OrderSN",m.getOrderSN());
		contentValues.put("ShiShouMoney",m.getShiShouMoney());
		contentValues.put("YouMianMoney",m.getYouMianMoney());
		// The boolean result is stored as 1 or 0, and getAll_Done_Pay_Order reads it back with
		// getInt != 0.
		contentValues.put("Result",m.isResult());
		// The timestamp comes from DatabaseHelper.getDateTime at save time, not from the order
		// object. getAll_Done_Pay_Order filters and sorts on this value.
		contentValues.put("DateTime",DatabaseHelper.getInstance(context).getDateTime());
		contentValues.put("Zt_ID",m.getZt_ID());
		contentValues.put("Pay_Order_ID",m.getPay_OrderID());


		return insert("Done_Pay_Order",contentValues);

	}
	public List<Done_Pay_Order> getAll_Done_Pay_Order(String Starttime,String endTime){
		List<Done_Pay_Order> done_pay_orders = new ArrayList<Done_Pay_Order>();
		try {
			opendb(context);
			Cursor cursor = null;
			// A null Starttime returns every record, newest first. Otherwise both bounds are
			// inclusive and are bound as strings, so they must use the same text format as the
			// stored DateTime, and endTime must then be non-null.
			if(Starttime==null){
				cursor = sqlitedatabase.query("Done_Pay_Order",
						null, null, null, null, null,
						"DateTime desc");
			}else {
				cursor = sqlitedatabase.query("Done_Pay_Order",
						null, "DateTime>=? and DateTime<=?", new String[]{Starttime, endTime}, null, null,
						"DateTime desc");
			}
			if(cursor!=null){
				while(cursor.moveToNext()){
					Done_Pay_Order done_pay_order = new Done_Pay_Order();
					done_pay_order.setBackPayType(cursor.getString(cursor.getColumnIndex("BackPayType")));
					done_pay_order.setCwkmID(cursor.getString(cursor.getColumnIndex("CwkmID")));
					done_pay_order.setMessage(cursor.getString(cursor.getColumnIndex("Message")));
					done_pay_order.setOrderID(cursor.getString(cursor.getColumnIndex("OrderID")));
					done_pay_order.setRequestMoney(cursor.getDouble(cursor.getColumnIndex("RequestMoney")));
					done_pay_order.setResult(cursor.getInt(cursor.getColumnIndex("Result")) != 0);
					done_pay_order.setShiShouMoney(cursor.getDouble(cursor.getColumnIndex("ShiShouMoney")));
					done_pay_order.setStatus(cursor.getInt(cursor.getColumnIndex("Status")));
					done_pay_order.setYouMianMoney(cursor.getDouble(cursor.getColumnIndex("YouMianMoney")));
					done_pay_order.setOrderSN(cursor.getString(cursor.getColumnIndex("OrderSN")));
					done_pay_order.setOutTradeNo(cursor.getString(cursor.getColumnIndex("OutTradeNo")));
					// ID is read from the table; insertDone_Pay_order never writes it.
					done_pay_order.setID(cursor.getInt(cursor.getColumnIndex("ID")));
					done_pay_order.setDateTime(cursor.getString(cursor.getColumnIndex("DateTime")));
					done_pay_order.setZt_ID(cursor.getString(cursor.getColumnIndex("Zt_ID")));
					done_pay_order.setPay_OrderID(cursor.getString(cursor.getColumnIndex("Pay_Order_ID")));

					done_pay_orders.add(done_pay_order);
				}
				cursor.close();
			}


		}catch (Exception e){
			e.printStackTrace();
		}finally {
			closedb(context);
		}
		return done_pay_orders;
	}
	public int del_Done_Pay_order(String OrderID){
		// Returns the number of rows removed, or -1 if the delete threw. OrderID + "" turns a null
		// id into the text null, so a null argument deletes only rows whose OrderID is that
		// literal text.
		int resu = -1;
		opendb(context);
		try{
			resu = sqlitedatabase.delete("Done_Pay_Order", "OrderID=?", new String[]{OrderID + ""});
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			closedb(context);
		}
		return resu;
	}
	public int del_Done_Pay_order(){
		// Clears the whole Done_Pay_Order table and returns how many rows were removed, or -1 on
		// failure.
		int resu = -1;
		opendb(context);
		try{
			resu = sqlitedatabase.delete("Done_Pay_Order",null,null);
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			closedb(context);
		}
		return resu;
	}
	public boolean get_ZT_isDone_Pay(String ZT_id){
		boolean resu = false;
		opendb(context);
		// Only counts the rows, and getCount needs no moveToNext. The result is true when at least
		// one payment record has this Zt_ID. There is no try block, so a query failure reaches the
		// caller with the handle still open.
		Cursor cursor = sqlitedatabase.rawQuery("select Zt_ID from Done_Pay_Order where Zt_ID=?", new String[]{ZT_id});
		if(cursor==null)return resu;
		if(cursor.getCount()>0){
			resu = true;
			cursor.close();
			closedb(context);
			return resu;
		}
		cursor.close();
		closedb(context);
		return resu;
	}
	public Done_Pay_Order get_ZT_Done_Pay(String ZT_id){
		// Returns a new empty Done_Pay_Order rather than null when the desk has no record, so a
		// null check cannot detect absence. With several records, only the first row in cursor
		// order is mapped.
		Done_Pay_Order done_pay_order = new  Done_Pay_Order();
		try {
			opendb(context);
			Cursor cursor = sqlitedatabase.rawQuery("select * from Done_Pay_Order where Zt_ID=?", new String[]{ZT_id});


			if(cursor!=null){
				if(cursor.moveToNext()){
					done_pay_order.setBackPayType(cursor.getString(cursor.getColumnIndex("BackPayType")));
					done_pay_order.setCwkmID(cursor.getString(cursor.getColumnIndex("CwkmID")));
					done_pay_order.setMessage(cursor.getString(cursor.getColumnIndex("Message")));
					done_pay_order.setOrderID(cursor.getString(cursor.getColumnIndex("OrderID")));
					done_pay_order.setRequestMoney(cursor.getDouble(cursor.getColumnIndex("RequestMoney")));
					done_pay_order.setResult(cursor.getInt(cursor.getColumnIndex("Result")) != 0);
					done_pay_order.setShiShouMoney(cursor.getDouble(cursor.getColumnIndex("ShiShouMoney")));
					done_pay_order.setStatus(cursor.getInt(cursor.getColumnIndex("Status")));
					done_pay_order.setYouMianMoney(cursor.getDouble(cursor.getColumnIndex("YouMianMoney")));
					done_pay_order.setOrderSN(cursor.getString(cursor.getColumnIndex("OrderSN")));
					done_pay_order.setOutTradeNo(cursor.getString(cursor.getColumnIndex("OutTradeNo")));
					done_pay_order.setID(cursor.getInt(cursor.getColumnIndex("ID")));
					done_pay_order.setDateTime(cursor.getString(cursor.getColumnIndex("DateTime")));
					done_pay_order.setZt_ID(cursor.getString(cursor.getColumnIndex("Zt_ID")));
					done_pay_order.setPay_OrderID(cursor.getString(cursor.getColumnIndex("Pay_Order_ID")));

				}
				cursor.close();

			}


		}catch (Exception e){
			e.printStackTrace();
		}finally {
			closedb(context);
		}
		return done_pay_order;
	}


	/**
	 * Parses jsonStr as a JSON array and converts each element to clazz with Gson.
	 * array.getString(i) yields each object element's JSON text, which Gson maps by field name.
	 * HTML escaping is off, so characters such as < and & pass through unchanged. For
	 * [{"a":1},{"a":2}] the list gets two objects. A JSONException is caught and returns the
	 * elements converted so far, or an empty list. A Gson parse error is not caught and reaches
	 * the caller.
	 */
	public static <T> List<T> ConverList(String jsonStr, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();

		try {
			JSONArray array = new JSONArray(jsonStr);
			for (int i = 0; i < array.length(); i++) {
				T model = gson.fromJson(array.getString(i), clazz);
				list.add(model);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}
}
