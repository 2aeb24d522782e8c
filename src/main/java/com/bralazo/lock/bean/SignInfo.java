/*
 * Carries the sign-in answer's day scores and the two description texts as plain fields, beside
 * the inherited code and message; nothing here computes anything.
 */
package com.bralazo.lock.bean;

/** The answer to a daily sign-in: points won today and what tomorrow brings. */
public class SignInfo extends BaseResult {
    /**
     * Both scores are ints and stay 0 until their setters run.
     */
    private int todayScore;
    private int tomorrowScore;
    private String tomorrowDesc;
    private String durationDesc;

    public int getTodayScore() {
        return todayScore;
    }

    public void setTodayScore(int todayScore) {
        this.todayScore = todayScore;
    }

    public int getTomorrowScore() {
        return tomorrowScore;
    }

    public void setTomorrowScore(int tomorrowScore) {
        this.tomorrowScore = tomorrowScore;
    }

    public String getTomorrowDesc() {
        return tomorrowDesc;
    }

    public void setTomorrowDesc(String tomorrowDesc) {
        this.tomorrowDesc = tomorrowDesc;
    }

    public String getDurationDesc() {
        return durationDesc;
    }

    public void setDurationDesc(String durationDesc) {
        this.durationDesc = durationDesc;
    }
}
