/*
 * Adds to the inherited URI helpers a lookup of a video's length through MediaMetadataRetriever.
 */
package com.garritia.lvdou.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.garritia.baseframe.util.UriUtils;

/**
 * 选中的媒体：本机路径（同UriUtils）和视频时长
 */
public class MediaUriUtils extends UriUtils {

    /**
     * 视频时长（毫秒），读不出时为0
     */
    public static long getVideoDuration(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration gives 0; a non-numeric one throws NumberFormatException, a
            // RuntimeException, which the catch also turns into 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // The retriever is released on every path, and a failure while releasing is only
                // logged.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
