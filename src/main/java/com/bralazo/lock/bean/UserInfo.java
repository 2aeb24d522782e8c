/*
 * Holds the logged-in user's values and writes them to preferences; most of the extra accessors
 * are aliases, so one field answers to several names.
 */
package com.bralazo.lock.bean;

import android.content.Context;

import com.bralazo.lock.utils.AppHelper;

/**
 * The logged-in user: uid, phone (the account name), md5 password, invite code and points as the
 * login answer gives them. Saved in pref "bin" as the query string LockApplication reads back.
 */
public class UserInfo extends BaseResult {
    private int uid;
    /**
     * Text fields start empty, so an unset phone or password is saved by save as an empty value
     * rather than the word null.
     */
    private String phone = "";
    private String password = "";
    private String userKey = "";
    /**
     * Written by setInviteId and setIc, read by getInviteId, getInviteCode and getInviteCount.
     */
    private int inviteId;
    /**
     * Written by setTotalScore and setScore, read by getTotalScore and getBalance.
     */
    private int totalScore;
    private int todayScore;
    private String license = "";
    private String remindLicense = "";

    /** Stores the user, encrypted, under pref "bin". */
    public static void save(Context context, UserInfo user) {
        // Example: uid 7, invite id 12, phone u, password p, scores 30 and 5 give
        // uid=7&invite_id=12&user_name=u&password=p&total_score=30&today_score=5; userKey, license
        // and remindLicense are not written.
        String value = "uid=" + user.getUid() + "&invite_id=" + user.getInviteId()
                + "&user_name=" + user.getPhone() + "&password=" + user.getPassword()
                + "&total_score=" + user.getTotalScore() + "&today_score=" + user.getTodayScore();
        // AppHelper.putEncryptedPref does the encrypting; this class only builds the text.
        AppHelper.putEncryptedPref(context, "bin", value);
    }

    /**
     * Returns the msg inherited from BaseResult.
     */
    public String getStatusText() {
        return getMsg();
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * getUserId and getMemberId both return uid, as getUid does.
     */
    public int getUserId() {
        return uid;
    }

    public int getMemberId() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * getPhoneNumber and getAccount return phone; setAccount and setUserName write it, as setPhone
     * does.
     */
    public String getPhoneNumber() {
        return phone;
    }

    public String getAccount() {
        return phone;
    }

    public void setAccount(String account) {
        this.phone = account;
    }

    public void setUserName(String userName) {
        this.phone = userName;
    }

    /**
     * Holds whatever the caller set; ModifyPwLoginCallback puts the md5 of the new password with a
     * fixed suffix here.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public int getInviteId() {
        return inviteId;
    }

    public void setInviteId(int inviteId) {
        this.inviteId = inviteId;
    }

    public void setIc(int ic) {
        this.inviteId = ic;
    }

    public int getInviteCode() {
        return inviteId;
    }

    public int getInviteCount() {
        return inviteId;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setScore(int score) {
        this.totalScore = score;
    }

    public int getBalance() {
        return totalScore;
    }

    /**
     * Written by setTodayScore, read by getTodayScore and getTodayIncome.
     */
    public int getTodayScore() {
        return todayScore;
    }

    public void setTodayScore(int todayScore) {
        this.todayScore = todayScore;
    }

    public int getTodayIncome() {
        return todayScore;
    }

    /**
     * license and remindLicense have setters only and are not read back in this class.
     */
    public void setLicense(String license) {
        this.license = license;
    }

    public void setRemindLicense(String remindLicense) {
        this.remindLicense = remindLicense;
    }

    /** The login answer carries no token, secret or device pair: these read as empty. */
    public String getToken() {
        return "";
    }

    public String getSecret() {
        return "";
    }

    public String getDeviceId() {
        return "";
    }

    public String getTrustedKey() {
        return "";
    }

    public String getTrustedT() {
        return "";
    }

    public String getOsType() {
        return "";
    }

    public String getOsToken() {
        return "";
    }
}
