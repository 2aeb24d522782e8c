package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's location fix (obfuscated name a_2), which is not on Maven
 * Central: the members the portal-login SDK reads. Nothing here produces a fix; a location exists
 * only when a caller builds one.
 */
public class a_2 {
    /** address of the fix */
    public final Address b = new Address();
    private double latitude;
    private double longitude;

    /** latitude */
    public double a() {
        return latitude;
    }

    /** longitude */
    public double b() {
        return longitude;
    }

    /** a = province, b = city, c = district, d = street, e = street number */
    public static class Address {
        public String a;
        public String b;
        public String c;
        public String d;
        public String e;
    }
}
