/*
 * Holds one account's result from a portal login attempt. PortalPage.failure fills every field and
 * stores an empty error when the portal reply carried none.
 */
package com.evtatix.demo.entity;

/**
 * 
 * @desc 一次认证尝试的帐号结果：帐号id、密码、错误码与信息（成功时为空）
 */
public class ApAccount
{
    private int accountId;
    private String password;
    private String error;
    private String msg;
    
    public void setAccountId(int accountId)
    {
        this.accountId = accountId;
    }
    
    public void setPassword(String password)
    {
        this.password = password;
    }
    
    public void setError(String error)
    {
        this.error = error;
    }
    
    public void setMsg(String msg)
    {
        this.msg = msg;
    }
}
