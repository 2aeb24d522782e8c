/*
 * User-facing Chinese status texts, numbered MESSAGE_01 through MESSAGE_21 without a gap.
 * MESSAGE_01 reports progress and MESSAGE_02 reports success; every later message describes a
 * failure, limit or refusal. The values are compile-time constants, so a wording change reaches
 * callers only after they are recompiled.
 */
package com.evtatix.demo.core;

public final class UiMessages {
	public static final String MESSAGE_01 = "正在向运营商请求IP地址...";
	public static final String MESSAGE_02 = "连接成功";
	public static final String MESSAGE_03 = "数据校验失败";
	public static final String MESSAGE_04 = "portal获取失败";
	public static final String MESSAGE_05 = "获取认证数据失败";
	public static final String MESSAGE_06 = "认证失败，请重试";
	public static final String MESSAGE_07 = "认证后网络不通，请重试";
	
	public static final String MESSAGE_08 = "当前设备网络不匹配，请重试";
	public static final String MESSAGE_09 = "登录失败，请重试";
	/**
	 * MESSAGE_10, MESSAGE_11 and MESSAGE_13 report exhausted licences, used-up daily free time or
	 * too many users, rather than a broken request.
	 */
	public static final String MESSAGE_10 = "license已发放完毕稍后重试";

	public static final String MESSAGE_11 = "您今日免费WIFI时长已用完";
	public static final String MESSAGE_12 = "对方服务器不允许发送账号";
    public static final String MESSAGE_13 = "当前人数太多";
    public static final String MESSAGE_14 = "该设备不被支持";
    public static final String MESSAGE_15 = "请求超时，当前网络异常";
    public static final String MESSAGE_16 = "获取服务器账号异常";
    public static final String MESSAGE_17 = "此账号已在其他设备登录，请注销后再试";
    public static final String MESSAGE_18 = "koken失效,请重试";
    public static final String MESSAGE_19 = "memberId为空，不允许绑定";
    public static final String MESSAGE_20 = "SDK状态错误，请重试";
    public static final String MESSAGE_21 = "确认是否开卡接口发生异常";
}
