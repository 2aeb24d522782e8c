/*
 * A hook for the back key: the implementer handles it and answers with a boolean.
 */
package com.bralazo.lock.api;

public interface BackKeyHandler
{

    /**
     * @return  校验是否成功
     */
    public boolean handleBackKey();
}
