/*
 * Stores Serializable values on disk, one file per key, in a folder under the app's cache
 * directory. put writes a value with Java serialization and getAsObject reads it back. Both log
 * and swallow failures instead of throwing, so a caller sees a missing or unreadable entry only as
 * null.
 */
package com.garritia.baseframe.cache;

import android.content.Context;
import android.util.Log;

import com.garritia.baseframe.util.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 磁盘缓存：每个key一个文件，放在应用缓存目录的ACache下，进程重启后仍可读取
 */
public class ACache {
    private static final String TAG = "ACache";
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        // The folder is checked and created on each get call.
        File dir = new File(context.getCacheDir(), TAG);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new ACache(dir);
    }

    private File fileOf(String key) {
        // The file name is the key's hashCode in decimal, so two keys with equal hashes share one
        // file and the later put overwrites the earlier value.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Serializable value) {
        ObjectOutputStream out = null;
        try {
            // Replaces any earlier file for the key. A value that cannot be serialized raises an
            // IOException, which is only logged.
            out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
            out.writeObject(value);
        } catch (IOException e) {
            Log.e(TAG, "put " + key, e);
        } finally {
            FileHelper.closeQuietly(out);
        }
    }

    /**
     * 没有缓存或读取失败时返回null
     */
    public Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // The catch takes Exception, so ClassNotFoundException and corrupt data also end as
            // null.
            return in.readObject();
        } catch (Exception e) {
            Log.e(TAG, "get " + key, e);
            return null;
        } finally {
            FileHelper.closeQuietly(in);
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        // A stored value that is not a String gives null rather than a cast error.
        return value instanceof String ? (String) value : null;
    }
}
