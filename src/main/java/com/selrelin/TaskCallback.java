/*
 * Two pairs of default methods that forward to each other, so a callback can be written against
 * either pair of names.
 */
package com.selrelin;

import java.util.List;

/**
 * Receives one page of the offer list asked for with DevInitHelper.startTask. The SDK calls
 * onLoaded/onFailed; an implementor overrides that pair or the onTaskListLoaded/onTaskListFailed
 * pair, and the other pair hands on to it.
 */
public interface TaskCallback {
    /**
     * An implementor must override one method of each pair. With neither overridden, the defaults
     * call each other until the stack overflows.
     */
    default void onLoaded(List list) {
        onTaskListLoaded(list);
    }

    default void onFailed() {
        onTaskListFailed();
    }

    default void onTaskListLoaded(List list) {
        onLoaded(list);
    }

    default void onTaskListFailed() {
        onFailed();
    }
}
