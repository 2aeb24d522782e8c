/*
 * Wraps one page of messages with the inherited code and message.
 */
package com.bralazo.lock.bean;

import java.util.ArrayList;

/** A page of the message list (/v1/message/?lastid=). */
public class InfoListResult extends BaseResult {
    private ArrayList<NewsBean> infoList = new ArrayList<NewsBean>();

    public ArrayList<NewsBean> getList() {
        return infoList;
    }

    /**
     * setList and setInfoList both replace the same list, which getList returns; it starts empty.
     */
    public void setList(ArrayList<NewsBean> list) {
        this.infoList = list;
    }

    public void setInfoList(ArrayList<NewsBean> infoList) {
        this.infoList = infoList;
    }
}
