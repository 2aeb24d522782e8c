/*
 * Carries a batch of EventBean entries together with the user id, token, OS code, client version
 * and partner key they belong to, as a plain bean with getters and setters.
 */
package com.evtatix.demo.entity;

import java.util.List;

/**
 * 
 * @desc 去用户状态统计表
 */
public class EventList
{
    private String clientVersion;
    /**
     * Stored and returned by reference, so changes made to the list from getEvent are seen by
     * every holder of this object; it stays null until setEvent runs.
     */
    private List<EventBean> event;
    private int os;
    private String sdkPartnerKey;
    private String token;
    private int userId;
    
    public String getClientVersion()
    {
        return this.clientVersion;
    }
    
    public List<EventBean> getEvent()
    {
        return this.event;
    }
    
    public int getOs()
    {
        return this.os;
    }
    
    public String getSdkPartnerKey()
    {
        return this.sdkPartnerKey;
    }
    
    public String getToken()
    {
        return this.token;
    }
    
    public int getUserId()
    {
        return this.userId;
    }
    
    public void setClientVersion(String clientVersion)
    {
        this.clientVersion = clientVersion;
    }
    
    public void setEvent(List<EventBean> event)
    {
        this.event = event;
    }
    
    public void setOs(int os)
    {
        this.os = os;
    }
    
    public void setSdkPartnerKey(String sdkPartnerKey)
    {
        this.sdkPartnerKey = sdkPartnerKey;
    }
    
    public void setToken(String token)
    {
        this.token = token;
    }
    
    public void setUserId(int userId)
    {
        this.userId = userId;
    }
    
    @Override
    public String toString()
    {
        // Leaves out clientVersion and sdkPartnerKey; the event list prints through its own
        // toString, or as null.
        return "EventList [userId=" + this.userId + ", token=" + this.token + ", os=" + this.os + ", event=" + this.event + "]";
    }
}
