/*
 * Top-level reply bean with a status code, a message, a license string and the nested Fields
 * object, all set and read through plain accessors.
 */
package com.evtatix.demo.entity;

/**
 * 
 * @desc 登陆返回来的实体
 */
public class ServiceDate
{
    private Fields fields;
    private String license;
    /**
     * Stays null unless setMsg is called.
     */
    private String msg = null;
    private int status;
    
    public Fields getFields()
    {
        return fields;
    }
    
    public String getLicense()
    {
        return license;
    }
    
    public String getMsg()
    {
        return msg;
    }
    
    public int getStatus()
    {
        return status;
    }
    
    public void setFields(Fields fields)
    {
        this.fields = fields;
    }
    
    public void setLicense(String license)
    {
        this.license = license;
    }
    
    public void setMsg(String msg)
    {
        this.msg = msg;
    }
    
    public void setStatus(int status)
    {
        this.status = status;
    }
    
    @Override
    public String toString()
    {
        // Fields has no toString of its own, so it prints as the default class name and hash code,
        // or as null.
        return "ServiceDate [status=" + this.status + ", fields=" + this.fields + ", msg=" + this.msg + ", license=" + this.license + "]";
    }
}
