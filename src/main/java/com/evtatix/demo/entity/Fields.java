/*
 * Bean for the data part held by ServiceDate: user identity (userId, openId, token, sessionId),
 * two account lists, an abnormal-portal list with its version, and counters such as level, points
 * and remaining seconds. Every getter returns the stored value or reference directly, and every
 * setter overwrites it with no checks. Lists passed in are kept as the caller's own objects, not
 * copies.
 */
package com.evtatix.demo.entity;

import java.util.List;

/**
 * 
 * @desc 用户登陆 实体类
 */
public class Fields
{
    /**
     * Null until setAbnormalPortalList runs; no empty list is created by default.
     */
    private List<String> abnormalPortalList;
    private int abnormalPortalVersion;
    private String accountVersion;
    /**
     * The Accounts list and the ClientAccount list are set separately; neither is derived from the
     * other in this class.
     */
    private List<Accounts> accounts;
    private List<ClientAccount> clientAccountList;
    private String openId;
    /**
     * A long, unlike the int counters, so a value above the int range (2147483647) is kept whole.
     */
    private long remainderSeconds;
    private String retrivedLoginType;
    private String retrivedOpenId;
    private String sessionId;
    private String token;
    private String url;
    private int userId;
    /**
     * Only level, loginType, points and lastConnectionTime have explicit starting values; every
     * other field starts as null or 0.
     */
    private int level = 0;
    /**
     * Starts at -1, so a fresh object reports -1 from getLoginType rather than 0.
     */
    private int loginType = -1;
    private int points = 0;
    private String lastConnectionTime = "";
    
    public List<String> getAbnormalPortalList()
    {
        return this.abnormalPortalList;
    }
    
    public int getAbnormalPortalVersion()
    {
        return this.abnormalPortalVersion;
    }
    
    public String getAccountVersion()
    {
        return this.accountVersion;
    }
    
    public List<Accounts> getAccounts()
    {
        return this.accounts;
    }
    
    public List<ClientAccount> getClientAccountList()
    {
        return this.clientAccountList;
    }
    
    /**
     * Returns "" rather than null on a fresh object, but null if setLastConnectionTime(null) was
     * called.
     */
    public String getLastConnectionTime()
    {
        return this.lastConnectionTime;
    }
    
    public int getLevel()
    {
        return this.level;
    }
    
    public int getLoginType()
    {
        return this.loginType;
    }
    
    public String getOpenId()
    {
        return this.openId;
    }
    
    public int getPoints()
    {
        return this.points;
    }
    
    public long getRemainderSeconds()
    {
        return this.remainderSeconds;
    }
    
    public String getRetrivedLoginType()
    {
        return this.retrivedLoginType;
    }
    
    public String getRetrivedOpenId()
    {
        return this.retrivedOpenId;
    }
    
    public String getSessionId()
    {
        return this.sessionId;
    }
    
    public String getToken()
    {
        return this.token;
    }
    
    public String getUrl()
    {
        return this.url;
    }
    
    public int getUserId()
    {
        return this.userId;
    }
    
    /**
     * Stores the caller's list itself, so later edits to that list show up through
     * getAbnormalPortalList.
     */
    public void setAbnormalPortalList(List<String> abnormalPortalList)
    {
        this.abnormalPortalList = abnormalPortalList;
    }
    
    public void setAbnormalPortalVersion(int abnormalPortalVersion)
    {
        this.abnormalPortalVersion = abnormalPortalVersion;
    }
    
    public void setAccountVersion(String accountVersion)
    {
        this.accountVersion = accountVersion;
    }
    
    public void setAccounts(List<Accounts> accounts)
    {
        this.accounts = accounts;
    }
    
    public void setClientAccountList(List<ClientAccount> clientAccountList)
    {
        this.clientAccountList = clientAccountList;
    }
    
    public void setLastConnectionTime(String lastConnectionTime)
    {
        this.lastConnectionTime = lastConnectionTime;
    }
    
    public void setLevel(int level)
    {
        this.level = level;
    }
    
    public void setLoginType(int loginType)
    {
        this.loginType = loginType;
    }
    
    public void setOpenId(String openId)
    {
        this.openId = openId;
    }
    
    public void setPoints(int points)
    {
        this.points = points;
    }
    
    public void setRemainderSeconds(long remainderSeconds)
    {
        this.remainderSeconds = remainderSeconds;
    }
    
    public void setRetrivedLoginType(String retrivedLoginType)
    {
        this.retrivedLoginType = retrivedLoginType;
    }
    
    public void setRetrivedOpenId(String retrivedOpenId)
    {
        this.retrivedOpenId = retrivedOpenId;
    }
    
    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }
    
    public void setToken(String token)
    {
        this.token = token;
    }
    
    public void setUrl(String url)
    {
        this.url = url;
    }
    
    public void setUserId(int userId)
    {
        this.userId = userId;
    }
}
