package com.evtatix.demo.sdk;

/***
 * 绑定请求的回调接口， 绑定的结果通过此回调返回。
 */
public interface IWifiinMemberBindCallback {

    /***
     * 绑定成功
     */
    public void onSuccess();

    /***
     * 绑定失败
     * 
     * @param err
     *            错误码
     * @param msg
     *            错误信息
     */
    public void onFail(int err, String msg);

}
