/*
 * Returns one InstancePool per key, created on the first request and kept in a static Hashtable,
 * so repeated calls with the same key return the same object.
 */
package com.bralazo.lock.utils;

import java.util.Hashtable;

/**
 * 实例池<br/>
 *   通过缓存来保存创建好的实例，从而避免对同一个对象的重复创建。<br/>
 *   实例在首次获取时创建(懒加载)。<br/>
 */
public final class InstancePool {

    private String key;

    /**
     * Hashtable rejects null keys, so getInstance(null) throws a NullPointerException.
     */
    private static Hashtable<String, InstancePool> instances;

    static {
        instances = new Hashtable<String, InstancePool>();
    }

    private InstancePool(String key) {
        this.key = key;
    }
    /**
     *	获取指定对象对应的实例
     * @param key 索引关键字
     * @return 指定对象对应的实例
     */
    public static InstancePool getInstance(String key) {
        InstancePool instancePool = instances.get(key);
        if (instancePool == null) {
            instancePool = new InstancePool(key);
            instances.put(key, instancePool);
        }
        return instancePool;
    }

    public static void warmUp() {
    }

    public static void shutdown() {
    }

   
}
