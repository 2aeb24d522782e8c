/*
 * Keeps one shared list of failed ApAccount records, reached through getInstance, where each
 * setInfo call replaces whatever was stored before.
 */
package com.evtatix.demo.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @desc 连接失败的 账户记录
 */
public class FailedApAccount
{
    private static FailedApAccount failedApAccount = null;
    List<ApAccount> list = new ArrayList<ApAccount>();
    
    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static FailedApAccount getInstance()
    {
        if (FailedApAccount.failedApAccount == null)
        {
            FailedApAccount.failedApAccount = new FailedApAccount();
        }
        return FailedApAccount.failedApAccount;
    }
    
    public List<ApAccount> getList()
    {
        return list;
    }
    
    public int getSize()
    {
        return this.list.size();
    }
    
    /**
     * After this call the list holds just the given account, so getSize returns 1; a null argument
     * is added as an entry too.
     */
    public void setInfo(ApAccount apAccount)
    {
        if (this.list.size() > 0)
        {
            this.list.clear();
            this.list.remove(ApAccount.class);
        }
        this.list.add(apAccount);
    }
    
    public void setInfoNULL()
    {
        this.list.clear();
    }
    
}
