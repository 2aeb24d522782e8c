/*
 * Holds one event behind setters only; toString is its sole read path.
 */
package com.evtatix.demo.entity;

import java.util.Map;

/**
 * 
 * @desc 一条事件日志：名称、描述参数、时间
 */
public class EventBean
{
    private String name;
    private Map<String, Object> desc;
    private String time;
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public void setDesc(Map<String, Object> desc)
    {
        this.desc = desc;
    }
    
    public void setTime(String time)
    {
        this.time = time;
    }
    
    @Override
    public String toString()
    {
        // Null fields print as null, and desc is rendered through the map's own toString.
        return "EventBean [name=" + this.name + ", time=" + this.time + ", desc=" + this.desc + "]";
    }
}
