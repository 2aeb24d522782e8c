package com.evtatix.demo.sdk;

/***
 * 接口监听类，当发生新的消息可以使用监听类.
 */
public interface IWifiinWifiCallback {
	/***
	 * 连接成功的时候回调该方法.
	 */
	public void onConnectSuccess();

	/***
	 * 连接失败的时候回调该方法.
	 * 
	 * @param errorCode
	 *            错误码
	 * @param msg
	 *            错误信息
	 */
	public void onConnectError(int errorCode, String msg);

	/***
	 * 连接过程中的更新进程.
	 * 
	 * @param step
	 *            类型
	 * @param msg
	 *            进程信息
	 */
	public void onConnectProgress(int step, String msg);

	/***
	 * 断开成功回调处理
	 */
	public void onDisconnectSuccess();

	/***
	 * 断开失败回调处理
	 * 
	 * @param retMwssage
	 *            错误信息
	 */
	public void onDisconnectError(String retMwssage);

	/***
	 * 用于实时更新时长
	 * 
	 * @param time
	 *            已连接的时长
	 */
	public void onUpdateTime(long time);

	/***
	 * 发现WiFi时的回调方法
	 */
	public void wifiFound();

	/***
	 * WiFi丢失时的回调方法.
	 */
	public void wifiLose();

	/***
	 * 保持wifi连接的心跳回调方法.
	 * 
	 * @param index
	 *            心跳序号
	 */
	public void heartbeat(int index);

}
