/*
 * Six list kinds, one constant for each stored list the SDK can ask for.
 */
package com.selrelin;

/**
 * Which stored list DevInitHelper.requestAds looks its key up in.
 */
public enum TaskListType {
    ADLIST, ADSIGNTASKLIST, ADTIMETASKLIST, ADINSTALLTASKLIST, ADCOOPERATE, ADBANNER
}
