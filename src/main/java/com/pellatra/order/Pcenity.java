/*
 * Holds the fields for one row shown by PeiCaiAdapter. The state field starts as "1", which the
 * adapter reads as unchecked, and toString prints every field.
 */
package com.pellatra.order;

public class Pcenity {
	public String ZF_Name;
	public String ZF_ID;
	public double AddMoneyPer;
	public String QuickCode;
	public String state = "1";
	public String Dish_num;


	@Override
	public String toString() {
		return "Pcenity{" +
				"ZF_Name='" + ZF_Name + '\'' +
				", ZF_ID='" + ZF_ID + '\'' +
				", AddMoneyPer=" + AddMoneyPer +
				", QuickCode='" + QuickCode + '\'' +
				", state='" + state + '\'' +
				", Dish_num='" + Dish_num + '\'' +
				'}';
	}
}
