/*
 * Collects the data of one connection attempt: user, token, SDK and local codes, access point id,
 * the successful account and the list of failed ones, plus two time strings. clear resets it for
 * reuse, and isEmpty tests whether a user is set, looking only at userId and token.
 */
package com.evtatix.demo.entity;

import java.util.List;

/**
 * 
 * @desc 记录 账户连接记录
 */
public class NotifyConnection
{
    private int userId = 0;
    private int sdk;
    private String recordTime;
    private String token = "";
    private int apid;
    private int local;
    private SuccessApAccount successApAccount;
    private List<ApAccount> failedApAccount;
    private String time;
    
    /**
     * Afterwards userId is 0 and token is "", so isEmpty returns true; time keeps its old value,
     * and recordTime becomes "" rather than null.
     */
    public void clear()
    {
        this.userId = 0;
        this.sdk = 0;
        this.recordTime = "";
        this.token = "";
        this.apid = 0;
        this.local = 0;
        this.successApAccount = null;
        this.failedApAccount = null;
    }
    
    public int getApid()
    {
        return apid;
    }
    
    public List<ApAccount> getFailedApAccount()
    {
        return failedApAccount;
    }
    
    public int getLocal()
    {
        return local;
    }
    
    public String getRecordTime()
    {
        return this.recordTime;
    }
    
    public int getSdk()
    {
        return sdk;
    }
    
    public SuccessApAccount getSuccessApAccount()
    {
        return this.successApAccount;
    }
    
    public String getTime()
    {
        return time;
    }
    
    public String getToken()
    {
        return token;
    }
    
    public int getUserId()
    {
        return this.userId;
    }
    
    /**
     * Example: userId 0 with token "" gives true, while userId 5 with token "" or userId 0 with
     * token "abc" gives false. token must not be null here, or equals throws NullPointerException.
     */
    public boolean isEmpty()
    {
        if (userId == 0 && token.equals(""))
        {
            return true;
        }
        return false;
    }
    
    public void setApid(int apid)
    {
        this.apid = apid;
    }
    
    /**
     * Stores the list reference; clear later sets the field to null rather than emptying the list.
     */
    public void setFailedApAccount(List<ApAccount> failedApAccount)
    {
        this.failedApAccount = failedApAccount;
    }
    
    public void setLocal(int local)
    {
        this.local = local;
    }
    
    public void setRecordTime(String recordTime)
    {
        this.recordTime = recordTime;
    }
    
    public void setSdk(int sdk)
    {
        this.sdk = sdk;
    }
    
    public void setSuccessApAccount(SuccessApAccount successApAccount)
    {
        this.successApAccount = successApAccount;
    }
    
    public void setTime(String time)
    {
        this.time = time;
    }
    
    public void setToken(String token)
    {
        this.token = token;
    }
    
    public void setUserId(int userId)
    {
        this.userId = userId;
    }
}
