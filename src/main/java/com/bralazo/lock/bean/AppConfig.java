/*
 * Holds the init parameters as plain fields; several accessors under different names read or write
 * the same field, so a value set under one name is seen under all of them.
 */
package com.bralazo.lock.bean;

/**
 * The app's init parameters from /v1/init/ (or the init_params table): rewards in fen as text and
 * the share copy texts as a JSON array [{title, write}].
 */
public class AppConfig extends BaseResult {
    private String inviteReward;
    private String registerReward;
    private String shareWifiReward;
    private String signinReward;
    private String shareDes;
    private long initTime;
    private int cacheFlag;

    public String getInviteReward() {
        return inviteReward;
    }

    public void setInviteReward(String inviteReward) {
        this.inviteReward = inviteReward;
    }

    /**
     * Returns inviteReward, the same as getInviteReward.
     */
    public String getInviteBonus() {
        return inviteReward;
    }

    public String getRegisterReward() {
        return registerReward;
    }

    public void setRegisterReward(String registerReward) {
        this.registerReward = registerReward;
    }

    /**
     * Returns registerReward, as getRegisterReward does.
     */
    public String getRegisterBonus() {
        return registerReward;
    }

    public String getShareWifiReward() {
        return shareWifiReward;
    }

    public void setShareWifiReward(String shareWifiReward) {
        this.shareWifiReward = shareWifiReward;
    }

    /**
     * Returns shareWifiReward, as getShareWifiReward does.
     */
    public String getShareBonus() {
        return shareWifiReward;
    }

    public String getSigninReward() {
        return signinReward;
    }

    public void setSigninReward(String signinReward) {
        this.signinReward = signinReward;
    }

    /**
     * Writes signinReward too, so setSigninScore and setSigninReward overwrite each other;
     * getSigninReward, getSignReward and getCheckInMoney all read the result.
     */
    public void setSigninScore(String signinScore) {
        this.signinReward = signinScore;
    }

    public String getSignReward() {
        return signinReward;
    }

    public String getCheckInMoney() {
        return signinReward;
    }

    public String getShareDes() {
        return shareDes;
    }

    public void setShareDes(String shareDes) {
        this.shareDes = shareDes;
    }

    /**
     * Writes shareDes, which getShareDes, getShareTexts and getRedPacketList all return.
     */
    public void setShareCopywriter(String shareCopywriter) {
        this.shareDes = shareCopywriter;
    }

    public String getShareTexts() {
        return shareDes;
    }

    public String getRedPacketList() {
        return shareDes;
    }

    /**
     * initTime and cacheFlag have setters only; nothing in this class reads them back.
     */
    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public void setCacheFlag(int cacheFlag) {
        this.cacheFlag = cacheFlag;
    }
}
