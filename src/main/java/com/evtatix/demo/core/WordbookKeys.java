/*
 * Keys for wordbook and openlocation settings, several with a Net-suffixed twin, plus a one-week
 * span and two province codes.
 */
package com.evtatix.demo.core;

public final class WordbookKeys {
	public static final String WORDBOOK = "wordbook";
	public static final String OPENLOCATION = "openlocation";
	public static final String OPENLOCATION_NET = "openlocationNet";
	public static final String OPENLOCATION_CODE = "openlocationCode";
	public static final String OPENLOCATION_CODE_NET = "openlocationCodeNet";
	public static final String WORDBOOK_URL = "wordbookUrl";
	public static final String WORDBOOK_UPDATA_TIME = "wordbookUpdataTime";
	public static final String WORDBOOK_UPDATA_TIME_NET = "wordbookUpdataTimeNet";
	
	/**
	 * 7 * 24 * 60 * 60 * 1000 is evaluated in int as 604,800,000, which fits before widening to
	 * long.
	 */
	public static final long ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000;
	
	public static final String PROVINCE_GD = "gd"; //广东
	public static final String PROVINCE_SH = "sh"; //上海
}
