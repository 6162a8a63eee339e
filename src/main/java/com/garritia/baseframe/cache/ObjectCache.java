/*
 * Keeps objects in memory for the life of the process under string keys, shared through one lazily
 * created instance.
 */
package com.garritia.baseframe.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内的对象缓存
 */
public class ObjectCache {
    private static ObjectCache instance;
    private final Map<String, Object> objects = new HashMap<>();

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ObjectCache getInstance(Context context) {
        if (instance == null) {
            instance = new ObjectCache();
        }
        return instance;
    }

    public synchronized void put(String key, Object value) {
        objects.put(key, value);
    }

    public synchronized Object get(String key) {
        return objects.get(key);
    }
}
