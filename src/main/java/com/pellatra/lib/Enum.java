/*
 * An enum of response result codes 0 to 5; getValue returns each constant's integer code.
 */
package com.pellatra.lib;

public class Enum {
	public  enum E_RESPONSED_RESULT
	{   失败(0),
	    成功(1),
	    不存在(2),
	    已处理(3),
	    未连接(4),
	    重登录(5);
		
		private final int val;

		private E_RESPONSED_RESULT(int i) {
			val = i;
		}
		
		public int getValue() {return val;}
	}
}
