/*
 * Wraps a single account id that is written through its only setter.
 */
package com.evtatix.demo.entity;

/**
 * 
 * @desc 认证成功的服务器帐号（帐号id，0 表示没有帐号成功）
 */
public class SuccessApAccount
{
    private int account;
    
    public void setAccount(int account)
    {
        this.account = account;
    }
}
