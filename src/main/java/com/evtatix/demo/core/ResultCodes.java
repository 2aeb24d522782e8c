/*
 * Twenty-four integer result codes between 2001 and 2031, each constant named after and equal to
 * its own value.
 */
package com.evtatix.demo.core;

public final class ResultCodes {
    /**
     * Below 2020 the values are not consecutive, so the span 2001 to 2031 is not the set of
     * defined codes; 2020 through 2031 run without a gap.
     */
    public static final int CODE_2001 = 2001;
    public static final int CODE_2002 = 2002;
    public static final int CODE_2004 = 2004;
    public static final int CODE_2006 = 2006;
    public static final int CODE_2008 = 2008;
    public static final int CODE_2009 = 2009;
    public static final int CODE_2010 = 2010;
    public static final int CODE_2013 = 2013;
    public static final int CODE_2014 = 2014;
    public static final int CODE_2015 = 2015;
    public static final int CODE_2016 = 2016;
    public static final int CODE_2018 = 2018;
    public static final int CODE_2020 = 2020;
    public static final int CODE_2021 = 2021;
    public static final int CODE_2022 = 2022;
    public static final int CODE_2023 = 2023;
    public static final int CODE_2024 = 2024;
    public static final int CODE_2025 = 2025;
    public static final int CODE_2026 = 2026;
    public static final int CODE_2027 = 2027;
    public static final int CODE_2028 = 2028;
    public static final int CODE_2029 = 2029;
    public static final int CODE_2030 = 2030;
    public static final int CODE_2031 = 2031;
}
