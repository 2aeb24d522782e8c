/*
 * Defines six Wi-Fi network name strings and gathers them, in declaration order, into the ssids
 * array, whose elements stay reassignable because final fixes only the reference.
 */
package com.evtatix.demo.sdk;

public class Constant {

	public static final String CMCC = "CMCC";
	public static final String CHINANET = "ChinaNet";
	public static final String CHINAUNICOM = "ChinaUnicom";
	public static final String CMCC_EDU = "CMCC-edu";
	public static final String CHINANET_EDU = "ChinaNet-edu";
	public static final String CMCC_WEB = "CMCC-WEB";
	
	public static final String[] ssids = new String[]{CMCC,CHINANET,CHINAUNICOM,CMCC_EDU,CHINANET_EDU,CMCC_WEB};
}
