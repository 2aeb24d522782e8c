package com.bralazo.lock.api;

public interface Validatable
{

    /**
     * @return  校验是否成功
     */
    public boolean isValid();
}
