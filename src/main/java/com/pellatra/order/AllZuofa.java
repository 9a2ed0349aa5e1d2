/*
 * Collects cooking-method names into a sorted map and computes the surcharge that a set of
 * selected methods adds to a dish. The constructor fills the map from three sources in order, so a
 * later source replaces an earlier name for the same id. The three static getters share one
 * pricing rule. They differ in where the method records come from: a JSON array,
 * SharedData.allZuofa, or UseDatabase.getzuofa(). The last two also round the total after each
 * match.
 */
package com.pellatra.order;

import android.util.Log;

import com.pellatra.andex.Utils;
import com.pellatra.entity.ZuoFa;
import com.pellatra.lib.SharedData;
import com.pellatra.sqlite.UseDatabase;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw TreeMap from method id to method name, with keys kept in sorted order.
 */
public class AllZuofa extends TreeMap {

	JSONArray zuofa4dish;
	public AllZuofa(String dishZuofa, JSONArray zuofa4dish) {
		this.zuofa4dish = zuofa4dish;
		if (!Utils.isEmpty(dishZuofa)) {
			// The dish's own method text is stored under the empty-string key.
			put("", dishZuofa);
		}
		try {
			for (int i = 0; i < zuofa4dish.length(); i++) {
				JSONObject tobj = (JSONObject) zuofa4dish.get(i);
				// Keys and values come from JSONObject.get, so they keep whatever JSON type the
				// array holds.
				put(tobj.get("ZF_ID"), tobj.get("ZF_Name"));
			}
		} catch (JSONException e) {
			// A bad entry stops this loop, but entries already added stay in the map and the
			// global list below is still merged.
			e.printStackTrace();
		}

		// Global entries go in last and replace names from zuofa4dish that have the same id.
		for(ZuoFa zuofa:SharedData.allZuofa){
			put(zuofa.ZF_ID,zuofa.ZF_Name);
		}
	}


	/**
	 * Sums the surcharge for each comma-separated id in ZF_IDS that matches a ZF_ID in zuofa. Type
	 * 1 adds money as a fixed sum, type 2 adds money percent of disnum times dishprice, and type 3
	 * adds money times dishprice. Example: money 10 with dishprice 30 and disnum 2 gives 10, 6 or
	 * 300 for types 1, 2 or 3. An id listed twice is added twice. Any exception returns the sum
	 * reached so far, which is 0 for a null ZF_IDS.
	 */
	public static double getAddPriceValue(JSONArray zuofa,String ZF_IDS,double dishprice,double disnum) {
		double result = 0;
		try {
			String[] zfidlist = ZF_IDS.split(",");

			JSONObject zuofatemp = new JSONObject();
			for (int index = 0; index < zuofa.length(); index++) {
				zuofatemp = zuofa.getJSONObject(index);
				Log.w("getAddPriceValue:", "做法信息："+zuofatemp.toString());
				for (String item : zfidlist) {
					if (item.equals(zuofatemp.getString("ZF_ID"))) {
						if (zuofatemp == null) {
							continue;
						}
						int mtypeid = Integer.parseInt("" + zuofatemp.getString("type"));
						float mmoney = Float.parseFloat("" + zuofatemp.getString("money"));

						if (mtypeid == 1) {
							result += mmoney;
						} else if (mtypeid == 2) {
							result += (mmoney * disnum * dishprice) / 100;
						} else if (mtypeid == 3) {
							result += mmoney * dishprice;
						}
						Log.d("", "加价 " + result);
					}
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}

	/**
	 * Same rule as getAddPriceValue, with the type and amount read from AddPriceTypeID and
	 * AddMoneyPer in SharedData.allZuofa.
	 */
	public static double getAddPriceValue1(String ZF_IDS,double dishprice,double disnum) {
		double result = 0;
		try {
			String[] zfidlist = ZF_IDS.split(",");
			for (int index = 0; index < SharedData.allZuofa.size(); index++) {
				ZuoFa mZuofa = SharedData.allZuofa.get(index);
				for (String item : zfidlist) {
					if (item.equals(mZuofa.ZF_ID)) {
						if (mZuofa == null) {
							continue;
						}
						int mtypeid = Integer.parseInt("" + mZuofa.AddPriceTypeID);
						float mmoney = Float.parseFloat("" + mZuofa.AddMoneyPer);

						if (mtypeid == 1) {
							result += mmoney;
						} else if (mtypeid == 2) {
							result += (mmoney * disnum * dishprice) / 100;
						} else if (mtypeid == 3) {
							result += mmoney * dishprice;
						}
						Log.d("", "加价 " + result);
						// round to a whole amount, going up only when the fraction is above one half
						double cents = result * 100;
						// Rounding runs after every match, so the running total becomes a whole
						// number each time. Example: 12.6 gives 1260, the remainder 60 is over 50,
						// so it becomes 1360 and then 13. Example: 12.5 gives 1250 and ends as 12.
						if (cents % 100 > 50) {
							cents += 100;
						}
						// The cast binds before the division, so this divides integers and drops
						// any fraction.
						result = (int) cents / 100;
					}
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}

	/**
	 * Same rule and rounding as getAddPriceValue1, but the method records come from
	 * useDatabase.getzuofa(), which is called again for the size and for each element.
	 */
	public static double getAddPriceValueBySqlite(String ZF_IDS, double dishprice, double disnum,UseDatabase useDatabase) {
		double result = 0;
		try {
			String[] zfidlist = ZF_IDS.split(",");
			for (int index = 0; index < useDatabase.getzuofa().size(); index++) {
				ZuoFa mZuofa = useDatabase.getzuofa().get(index);
				for (String item : zfidlist) {
					if (item.equals(mZuofa.ZF_ID)) {
						if (mZuofa == null) {
							continue;
						}
						int mtypeid = Integer.parseInt("" + mZuofa.AddPriceTypeID);
						float mmoney = Float.parseFloat("" + mZuofa.AddMoneyPer);

						if (mtypeid == 1) {
							result += mmoney;
						} else if (mtypeid == 2) {
							result += (mmoney * disnum * dishprice) / 100;
						} else if (mtypeid == 3) {
							result += mmoney * dishprice;
						}
						Log.d("", "加价 " + result);
						// round to a whole amount, going up only when the fraction is above one half
						double cents = result * 100;
						if (cents % 100 > 50) {
							cents += 100;
						}
						result = (int) cents / 100;
					}
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}


}
