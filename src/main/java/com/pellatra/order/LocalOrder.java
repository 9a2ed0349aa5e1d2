/*
 * Keeps each desk's order as a JSON string in the default SharedPreferences, keyed by the desk id.
 * Each stored order is an object whose items array holds one JSON object per dish line. Writes
 * follow one pattern: read the stored order with getJsonOrder, get or create its items array,
 * change that array in place or build a new one, then serialize the order back under the same key
 * and commit. The addJsonOrderItem overloads differ in which fields decide that a new dish merges
 * into an existing line, where new lines are placed, and which extra rules apply.
 */
package com.pellatra.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Utils;
import com.pellatra.entity.Dish;
import com.pellatra.lib.SharedData;
import com.pellatra.model.LocakOrderItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作本地订单
 */
public class LocalOrder {

	public SharedPreferences prefs;
	static String KEY_CURRENT_ORDER = "current.order";
	public Context ctx;

	public LocalOrder(Context ctx) {
		this.ctx = ctx;
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	// 获得所有JSON格式的订单内容
	public JSONObject getJsonOrder(String deskId) {
		// A desk with nothing stored, or with stored text that fails to parse, yields an empty
		// order object.
		String jsonStr = prefs.getString(deskId, "{}");
		try {
			return new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}

	// 保存所有JSON格式的订单内容
	public JSONObject saveJsonOrderInfo1(String deskId) {
		Log.d(this.getClass().getName(), "Update Order Desk111.");
		try {
			JSONObject ret = getJsonOrder(deskId);
			ret.put("deskId", deskId);
			SharedPreferences.Editor ed = prefs.edit();
			ed.putString(deskId, ret.toString());
			// commit writes synchronously and returns whether the write succeeded; the add, update
			// and remove methods return that result.
			ed.commit();
			return ret;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 获取当前订单的菜品列表
	public JSONArray getJsonOrderItems(JSONObject order) {
		try {
			// Adds an empty items array to the given order when it is missing, so the returned
			// array lives inside that order and changes to it are saved once the order is written
			// back.
			if (!order.has("items")) {
				order.put("items", new JSONArray());
			}
			JSONArray items = (JSONArray) order.get("items");
			return items;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public JSONArray getJsonOrderItems(String deskId) {
		try {
			// The order read here is never written back, so changes to the returned array are not
			// stored by this method.
			JSONObject order = getJsonOrder(deskId);
			if (!order.has("items")) {
				order.put("items", new JSONArray());
			}
			JSONArray items = (JSONArray) order.get("items");
			return items;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public JSONObject getJsonOrderItem(String deskId, String dishguid) {

		JSONArray items = getJsonOrderItems(deskId);
		// Returns the first line whose dishguid matches; lines lacking dishguid throw, are logged
		// and skipped, and null means no match.
		for (int i = 0; i < items.length(); i++) {
			try {
				JSONObject item = (JSONObject) items.get(i);
				if (dishguid.equals(item.get("dishguid"))) {
					return item;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public boolean addJsonOrderItem(String deskId, JSONObject dishJson) {
		Logger.w("addJsonOrderItem" + dishJson.toString());
		try {	
			// Copies SpecsDishUID from the cached Dish for this ID onto the new dish; a lookup
			// failure is only logged and the add continues.
			Dish dg =SharedData.getDish(dishJson.getString("ID"));
			if (dg!=null) {
				dishJson.put("SpecsDishUID", dg.getSpecsDishUID());
			}
		} catch (Exception e) {
			Log.v("demozuo","保存规格id异常！");
		}
		
		SharedPreferences.Editor ed = prefs.edit();
		JSONObject meta = getJsonOrder(deskId);
		JSONArray as = getJsonOrderItems(meta);
		try {
			for (int i = 0; i < as.length(); i++) {
				Object o = as.get(i);
				if (o != null && o != JSONObject.NULL) {
					JSONObject tmp2 = (JSONObject) o;
					// Lines with IsPrecoupon "yes" and a non-empty Memo7 are never merged into.
					if (tmp2.has("IsPrecoupon")
							&& ("yes".equals(tmp2.optString("IsPrecoupon")) &&
									(tmp2.has("Memo7") && !TextUtils.isEmpty(tmp2.optString("Memo7"))))) {
						continue;
					} else {
						// Plain lines merge when ID, price, name, kouweiname, zuofaname, pcname
						// and adddishguid all match. The quantities are added (existing 2 plus new
						// 1 gives 3) and the order is saved without a new line. A missing key,
						// including isTaoCan, throws, ends the whole scan and falls through to
						// appending.
						if (!tmp2.getBoolean("isTaoCan")) {
							if (tmp2.getString("ID").equals(
									dishJson.getString("ID"))&&
								tmp2.getDouble("price")==dishJson.getDouble("price") &&
									tmp2.getString("name").equals(
											dishJson.getString("name"))&&
									tmp2.getString("kouweiname").equals(
											dishJson.getString("kouweiname"))&&
									tmp2.getString("zuofaname").equals(
											dishJson.getString("zuofaname"))&&
									tmp2.getString("pcname").equals(
											dishJson.getString("pcname"))&&
									tmp2.getString("adddishguid").equals(
											dishJson.getString("adddishguid"))
									
							) {
								tmp2.put(
										"num",
										tmp2.getDouble("num")
												+ dishJson.getDouble("num"));
								ed.putString(deskId, meta.toString());
								return ed.commit();
							}
						} else {
							if (tmp2.getString("ID").equals(
									dishJson.getString("ID"))&&
								tmp2.getDouble("price")==dishJson.getDouble("price") &&
									tmp2.getString("name").equals(
											dishJson.getString("name")) &&
									tmp2.getString("adddishguid").equals(
											dishJson.getString("adddishguid")
							)) {
								JSONArray tmp2taocan = tmp2.getJSONArray("items");
								JSONArray disjsontaocan = dishJson.getJSONArray("items");
								if(tmp2taocan!=null&&disjsontaocan!=null){
									boolean isTaoCan = true;
									// Set-meal lines also need the same number of sub-items, each
									// matching at the same index on the same fields; a single
									// mismatch clears isTaoCan and prevents the merge.
									if (tmp2taocan.length()==disjsontaocan.length()) {
								for (int j = 0; j < tmp2taocan.length(); j++) {
									JSONObject tmp2ITEM = (JSONObject) tmp2taocan
											.get(j);
									JSONObject dishJsonITEM = (JSONObject) disjsontaocan
											.get(j);
									if (tmp2ITEM.getString("ID").equals(
											dishJsonITEM.getString("ID"))

											&& tmp2ITEM.getDouble("price") == dishJsonITEM.getDouble("price")
									
											&&tmp2ITEM.getString("name").equals(
													dishJsonITEM.getString("name"))
											&& tmp2ITEM.getString(
													"kouweiname").equals(
													dishJsonITEM.getString("kouweiname"))
											&& tmp2ITEM.getString(
													"zuofaname").equals(
															dishJsonITEM.getString("zuofaname"))
											&& tmp2ITEM.getString(
													"pcname").equals(
															dishJsonITEM.getString("pcname")) &&tmp2ITEM.getString("adddishguid").equals(
																	dishJsonITEM.getString("adddishguid")
													)) {
								
										continue;
									} else {
										isTaoCan = false;
									}
								}
								if (isTaoCan) {
									tmp2.put(
											"num",
											tmp2.getDouble("num")
													+ dishJson.getDouble("num"));
									ed.putString(deskId, meta.toString());
									return ed.commit();
								}
									
									}
								}else{
									continue;
								}

							
							}

						}

					}
				}
			}

		} catch (Exception e) {
			Log.v("zzzzzz", "添加菜品出错了" + e.toString());
		}

		try {
			if (  dishJson.has("startCount") ) {
				
				
				// When startCount is above zero, num is below it and the isJiaJianOrderModel
				// setting parses as true, num is raised to startCount; e.g. num 1 with startCount
				// 2 becomes 2.
				if (  dishJson.getDouble("startCount")>0.0) {
					if (dishJson.getDouble("num") <dishJson.getDouble("startCount")  ) {
						
						if (Boolean.parseBoolean( AndroidUtils.getGlobalSetting(ctx,
								"isJiaJianOrderModel", false) )) {
							dishJson.put("num", dishJson.getDouble("startCount"));
						}
					
					}
				}
			}
			
			// Dishes that did not merge go to the end of the list.
			as.put(dishJson);


		} catch (Exception e) {
			Log.v("zzzzz", "出错了" + e.toString());
		}

		ed.putString(deskId, meta.toString());
		return ed.commit();
	}
	
	

	public boolean addJsonOrderItem(String deskId, JSONObject dishJson,
			int position) {
		Logger.w("addJsonOrderItem" + dishJson.toString());
		try {	
			Dish dg =SharedData.getDish(dishJson.getString("ID"));
			if (dg!=null) {
				dishJson.put("SpecsDishUID", dg.getSpecsDishUID());
			}
		} catch (Exception e) {
			Log.v("demozuo","保存规格id异常！");
		}
		
		SharedPreferences.Editor ed = prefs.edit();
		JSONObject meta = getJsonOrder(deskId);
		JSONArray as = getJsonOrderItems(meta);
		try {
			for (int i = 0; i < as.length(); i++) {
				Object o = as.get(i);
				if (o != null && o != JSONObject.NULL) {
					JSONObject tmp2 = (JSONObject) o;
					if (tmp2.has("IsPrecoupon")
							&& ("yes".equals(tmp2.optString("IsPrecoupon")) &&
									(tmp2.has("Memo7") && !TextUtils.isEmpty(tmp2.optString("Memo7"))))) {
						continue;
					} else {
							// Compares every non-skipped line on the same seven fields as the
							// first overload, with no set-meal comparison, no startCount rule, and
							// appending at the end when nothing matches.
							if (tmp2.getString("ID").equals(
									dishJson.getString("ID"))&&
								tmp2.getDouble("price")==dishJson.getDouble("price") &&
									tmp2.getString("name").equals(
											dishJson.getString("name"))&&
									tmp2.getString("kouweiname").equals(
											dishJson.getString("kouweiname"))&&
									tmp2.getString("zuofaname").equals(
											dishJson.getString("zuofaname"))&&
									tmp2.getString("pcname").equals(
											dishJson.getString("pcname"))&&
									tmp2.getString("adddishguid").equals(
											dishJson.getString("adddishguid"))
									
							) {
								tmp2.put(
										"num",
										tmp2.getDouble("num")
												+ dishJson.getDouble("num"));
								ed.putString(deskId, meta.toString());
								return ed.commit();
							}

					}
				}
			}

		} catch (Exception e) {
			Log.v("zzzzzz", "添加菜品出错了" + e.toString());
		}

		try {
			as.put(dishJson);

		} catch (Exception e) {
			Log.v("zzzzz", "出错了" + e.toString());
		}

		ed.putString(deskId, meta.toString());
		return ed.commit();
	}

	public boolean addJsonOrderItem(String deskId, JSONObject dishJson,
			boolean isUp, boolean isUpAfter) {
		Logger.w("addJsonOrderItem" + dishJson.toString());
		SharedPreferences.Editor ed = prefs.edit();
		JSONObject meta = getJsonOrder(deskId);
		JSONArray as = getJsonOrderItems(meta);

		// Never merges: the list goes through Gson as LocakOrderItem objects, the new dish is
		// inserted at index 0, and the result is turned back into JSON, so only fields that
		// LocakOrderItem maps are kept.
		try {
			Gson gson = new Gson();
			List<LocakOrderItem> questlist = gson.fromJson(as.toString(),
					new TypeToken<List<LocakOrderItem>>() {
					}.getType());
			questlist.add(0,
					gson.fromJson(dishJson.toString(),
							LocakOrderItem.class));
			String json = gson.toJson(questlist,
					new TypeToken<ArrayList<LocakOrderItem>>() {
					}.getType());
			as = new JSONArray(json);
			// The saved order is rebuilt with only the items key. If any step throws, the stored
			// order is written back unchanged, without the new dish.
			meta = new JSONObject();
			meta.put("items", as);

		} catch (Exception e) {
			Log.v("zzzzz", "出错了" + e.toString());
		}

		ed.putString(deskId, meta.toString());
		return ed.commit();
	}

	public boolean addJsonOrderItem(String deskId, JSONObject dishJson,
			boolean position) {
		Logger.w("addJsonOrderItem" + dishJson.toString());
		SharedPreferences.Editor ed = prefs.edit();
		JSONObject meta = getJsonOrder(deskId);
		JSONArray as = getJsonOrderItems(meta);
		try {
			for (int i = 0; i < as.length(); i++) {
				Object o = as.get(i);
				if (o != null && o != JSONObject.NULL) {
					JSONObject tmp2 = (JSONObject) o;
					if (tmp2.has("IsPrecoupon")
							&& ("yes".equals(tmp2.optString("IsPrecoupon")) &&
									(tmp2.has("Memo7") && !TextUtils.isEmpty(tmp2.optString("Memo7"))))) {
						continue;
					} else {
						// Merges on ID, price, name, kouweiname, zuofaname and pcname only;
						// adddishguid and set-meal sub-items are not compared, and SpecsDishUID is
						// not added.
						if (tmp2.getString("ID").equals(
								dishJson.getString("ID"))
								
								&&  tmp2.getDouble("price")==dishJson.getDouble("price")
								&& tmp2.getString("name").equals(
										dishJson.getString("name"))
								&& tmp2.getString("kouweiname").equals(
										dishJson.getString("kouweiname"))
								&& tmp2.getString("zuofaname").equals(
										dishJson.getString("zuofaname"))
								&& tmp2.getString("pcname").equals(
										dishJson.getString("pcname"))) {
							tmp2.put(
									"num",
									tmp2.getDouble("num")
											+ dishJson.getDouble("num"));
							ed.putString(deskId, meta.toString());
							return ed.commit();
						}
					}
				}
			}

		} catch (Exception e) {
			Log.v("zzzzzz", "添加菜品出错了" + e.toString());
		}

		// 新菜品放在列表最前面
		try {
			// The new line goes first, followed by the existing ones in order, and the order
			// object is replaced by one holding only items.
			JSONArray newArray = new JSONArray();
			newArray.put(dishJson);
			for (int i = 0; i < as.length(); i++) {
				newArray.put(as.get(i));
			}
			JSONObject ret = new JSONObject();
			ret.put("items", newArray);
			meta = ret;

		} catch (Exception e) {
			Log.v("zzzzz", "出错了" + e.toString());
		}

		ed.putString(deskId, meta.toString());
		return ed.commit();
	}

	// 修改单个菜品的菜品
	public boolean updateJsonOrderItem(String key, JSONObject item) {
		Log.d(this.getClass().getName(), "Update Order Item.");
		try {
			// Replaces the first stored line whose dishguid equals the item's; the order is saved
			// even when nothing matched. A stored line without dishguid throws, and the method
			// returns false without saving.
			if (!item.has("dishguid")) {
				return (false);
			}
			JSONObject order = getJsonOrder(key);
			JSONArray items = getJsonOrderItems(order);
			for (int i = 0; i < items.length(); i++) {
				JSONObject dishItem = (JSONObject) items.get(i);
				String key1 = item.getString("dishguid");
				String key2 = dishItem.getString("dishguid");
				if (key1.equals(key2)) {
					items.put(i, item);
					break;
				}
			}
			SharedPreferences.Editor ed = prefs.edit();
			ed.putString(key, order.toString());
			return ed.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (false);
	}

	// 在购物车删除
	public boolean removeJsonOrderItem1(String deskId, String dishguid) {

		try {
			// Returns false without touching storage when Utils.isEmpty reports the id empty.
			if (Utils.isEmpty(dishguid)) {
				return (false);
			}
			JSONObject meta = getJsonOrder(deskId);
			JSONArray as = getJsonOrderItems(meta);
			JSONArray nas = new JSONArray();
			// Keeps every non-null line whose dishguid differs, so all lines with the given
			// dishguid and all null slots are dropped; the rebuilt array replaces items before
			// saving.
			for (int i = 0; i < as.length(); i++) {
				if (as.isNull(i)) {
					Log.w("", "肿么会null的呢？");
				} else {
					JSONObject item = (JSONObject) as.get(i);
					String tmp = item.getString("dishguid");
					if (dishguid.equals(tmp)) {
						as.put(i, null);
					} else {
						nas.put(item);
					}
				}
			}
			meta.put("items", nas);
			SharedPreferences.Editor ed = prefs.edit();
			ed.putString(deskId, meta.toString());
			return ed.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (false);
	}

}
