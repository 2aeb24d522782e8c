/*
 * Millisecond durations: two hours is 7,200,000 and one day is 86,400,000.
 */
package com.evtatix.demo.core;

public final class TimeConstants {
	public static final long TWO_HOURS_MILLIS = 2 * 60 * 60 * 1000;
	public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
}
