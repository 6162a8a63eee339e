/*
 * Gives the external storage root as an absolute path ending in the separator, so a file name can
 * be appended directly.
 */
package com.garritia.baseframe.util;

import android.os.Environment;

import java.io.File;

public class StorageUtils {

    /**
     * 外部存储根目录，以 / 结尾
     */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
