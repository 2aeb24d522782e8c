/*
 * Data-less answer whose getStatus returns the code and whose getMessage and getData both return
 * the same msg.
 */
package com.bralazo.lock.model;

import com.bralazo.lock.bean.BaseResult;

/** A parsed API answer that carries no data: its code and message. */
public class ApiResponse extends BaseResult {

    public int getStatus() {
        return getCode();
    }

    public String getMessage() {
        return getMsg();
    }

    public String getData() {
        return getMsg();
    }
}
