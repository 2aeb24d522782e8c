/*
 * Wraps a failed API answer in a checked exception: its message is the error's message and getCode
 * reports the error's code.
 */
package com.bralazo.lock.error;

import com.bralazo.lock.bean.ApiError;

/** An API answer that failed, thrown by the parsers. */
public class ApiException extends Exception {
    private final ApiError response;

    public ApiException(ApiError response) {
        super(response.getMessage());
        this.response = response;
    }

    public int getCode() {
        return response.getCode();
    }
}
