/*
 * Integer codes 1002 to 1006, each constant named after and equal to its own value.
 */
package com.evtatix.demo.core;

public final class ErrorCodes { 
	public static final int CODE_1002 = 1002;
	public static final int CODE_1003 = 1003;
	public static final int CODE_1004 = 1004;
	public static final int CODE_1005 = 1005;
	public static final int CODE_1006 = 1006;
}
