package com.bralazo.lock.error;

import com.bralazo.lock.bean.ApiResponse2;

/** An API answer that failed, thrown by the parsers. */
public class ApiException extends Exception {
    private final ApiResponse2 response;

    public ApiException(ApiResponse2 response) {
        super(response.getMessage());
        this.response = response;
    }

    public int getCode() {
        return response.getCode();
    }
}
