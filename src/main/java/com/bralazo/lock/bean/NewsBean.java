/*
 * Carries one message's values; many accessors are aliases over the same field, so a value set
 * under one name reads back under every other name for that field.
 */
package com.bralazo.lock.bean;

import java.io.Serializable;

/** One message of the message list; handed to the detail screens as a Serializable extra. */
public class NewsBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form's version stable when the class's members
     * change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Written by setId and setInfoId, read by getId and getInfoId; NewsItemClickListener marks a
     * message read in the database under this id.
     */
    private int id;
    private int infoNotify;
    private int infoType;
    private String infoTitle;
    private String content;
    private long infoTime;
    /**
     * 0 is what NewsItemClickListener treats as unread, and it writes 1 once the message is
     * opened; setReadState, setStatus and setReadStatus all write here.
     */
    private int readState;
    /**
     * Written by setInfoImg or setMsgImg, read by getMsgImg or getImageUrl.
     */
    private String infoImg;
    private String shareMsg;
    /**
     * When empty or null, NewsItemClickListener opens NewsDetailActivity; otherwise it opens
     * NewsDetailWebView.
     */
    private String url;
    private String typeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInfoId() {
        return id;
    }

    public void setInfoId(int infoId) {
        this.id = infoId;
    }

    public int getInfoNotify() {
        return infoNotify;
    }

    public void setInfoNotify(int infoNotify) {
        this.infoNotify = infoNotify;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    /**
     * Returns infoType; likewise getTitle, getTime, getShareText and getName below return
     * infoTitle, infoTime, shareMsg and typeName.
     */
    public int getType() {
        return infoType;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public String getTitle() {
        return infoTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getInfoTime() {
        return infoTime;
    }

    public void setInfoTime(long infoTime) {
        this.infoTime = infoTime;
    }

    public long getTime() {
        return infoTime;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public int getStatus() {
        return readState;
    }

    public void setStatus(int status) {
        this.readState = status;
    }

    public void setReadStatus(int readStatus) {
        this.readState = readStatus;
    }

    public void setInfoImg(String infoImg) {
        this.infoImg = infoImg;
    }

    public void setMsgImg(String msgImg) {
        this.infoImg = msgImg;
    }

    public String getMsgImg() {
        return infoImg;
    }

    public String getImageUrl() {
        return infoImg;
    }

    public String getShareMsg() {
        return shareMsg;
    }

    public void setShareMsg(String shareMsg) {
        this.shareMsg = shareMsg;
    }

    public String getShareText() {
        return shareMsg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getName() {
        return typeName;
    }
}
