/*
 * Base class for the parsed answer types.
 */
package com.bralazo.lock.bean;

/** The code and message that every parsed API answer carries (0 = success, -4 = unreadable). */
public class BaseResult {
    /**
     * Defaults to 0, so a result never given a code reads as success.
     */
    private int code;
    private String msg = "";

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
