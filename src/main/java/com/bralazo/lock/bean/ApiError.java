/*
 * Carries an error's code and message, plus the answer's JSON text when the caller has it.
 */
package com.bralazo.lock.bean;

/** An API answer whose code is not 0, or a failure: code, message and the answer's JSON text. */
public class ApiError {
    private int code;
    private String message;
    private String json;

    /**
     * Leaves json null; callers with no answer text use this form.
     */
    public ApiError(int code, String message) {
        this(code, message, null);
    }

    public ApiError(int code, String message, String json) {
        this.code = code;
        this.message = message;
        this.json = json;
    }

    public int getCode() {
        return code;
    }

    /**
     * Same value as getCode.
     */
    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getJson() {
        return json;
    }
}
