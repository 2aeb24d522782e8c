/*
 * Two outcomes of a deep-task request: the list it loaded, or a failure with no details.
 */
package com.selrelin;

import java.util.List;

/**
 * Receives the deep-task list (sign, time and install tasks) asked for with
 * DevInitHelper.startTaskWithParams.
 */
public interface DeepTaskCallback {
    void onDeepTaskLoaded(List list);

    void onDeepTaskFailed();
}
