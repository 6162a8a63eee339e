// Stand-in for the app's customised GSYVideoPlayer (not served): the player's folder on storage.
package com.shuyu.gsyvideoplayer.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /** The folder path, ending with a separator. */
    public static String getPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "GSYVideo" + File.separator;
    }
}
