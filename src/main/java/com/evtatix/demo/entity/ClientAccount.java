/*
 * Holds one access-point login account, keyed by an integer apid, with its account name, password
 * and two region strings. It is filled either through the three-argument constructor or through
 * the setters, and its toString text is passed through AppUtils.encryptViaJni before being
 * returned.
 */
package com.evtatix.demo.entity;

import com.evtatix.demo.tools.AppUtils;

/**
 * 
 * @desc 账户  实体类
 */
public class ClientAccount
{
    private String account;
    private int apid;
    private String authRegion;
    private int id;
    private String password;
    private String region;
    
    public ClientAccount()
    {
    }
    
    /**
     * Sets only apid, account and password; id stays 0 and both region strings stay null until
     * their setters run.
     */
    public ClientAccount(int apid, String account, String password)
    {
        this.apid = apid;
        this.account = account;
        this.password = password;
    }
    
    public String getAccount()
    {
        return this.account;
    }
    
    public int getApid()
    {
        return this.apid;
    }
    
    public String getAuthRegion()
    {
        return this.authRegion;
    }
    
    public int getId()
    {
        return this.id;
    }
    
    public String getPassword()
    {
        return this.password;
    }
    
    public String getRegion()
    {
        return this.region;
    }
    
    public void setAccount(String account)
    {
        this.account = account;
    }
    
    public void setApid(int apid)
    {
        this.apid = apid;
    }
    
    public void setAuthRegion(String authRegion)
    {
        this.authRegion = authRegion;
    }
    
    public void setId(int id)
    {
        this.id = id;
    }
    
    public void setPassword(String password)
    {
        this.password = password;
    }
    
    public void setRegion(String region)
    {
        this.region = region;
    }
    
    @Override
    public String toString()
    {
        // The password is not included in this text.
        String str = "ClientAccount [id=" + this.id + ", apid=" + this.apid + ", account=" + this.account + ", authRegion=" + this.authRegion + ", region=" + this.region + "]";
        // Callers get whatever AppUtils.encryptViaJni returns for this text with false as the
        // second argument, not the readable text itself.
        return AppUtils.encryptViaJni(str, false);
    }
}
