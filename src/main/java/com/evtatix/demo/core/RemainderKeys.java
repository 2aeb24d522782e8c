/*
 * One string key, remainderSeconds, kept in its own constant holder.
 */
package com.evtatix.demo.core;

public final class RemainderKeys {
	public static final String REMAINDER_SECONDS = "remainderSeconds";
}
