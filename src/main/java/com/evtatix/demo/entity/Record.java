/*
 * Formats one timed step, its message and its retry count as a single log line ending in CRLF.
 */
package com.evtatix.demo.entity;

public class Record
{
    /** 消耗时间，毫秒 */
    private long elapsedMillis = 0L;
    private String msg = "";
    String tag = "";
    /** 重试次数 */
    private int count = 0;
    
    public Record(long time, String msg, int count)
    {
        this.elapsedMillis = time;
        this.msg = msg;
        this.count = count;
    }
    
    @Override
    public String toString()
    {
        // For Record(120, "x", 2) this gives 耗时:120毫秒, a tab, 执行:x, then 重试次数:2 and CRLF; a count
        // of 0 drops the retry part.
        return new StringBuilder().append("耗时:" + elapsedMillis + "毫秒").append("\t执行:" + msg)
                .append(count == 0 ? "" : " 重试次数:" + count).append("\r\n").toString();
    }
    
}
