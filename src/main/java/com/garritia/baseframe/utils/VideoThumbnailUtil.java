/*
 * Returns a mini-size thumbnail for a video path through the platform ThumbnailUtils, which may
 * return null when the video can't be decoded.
 */
package com.garritia.baseframe.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class VideoThumbnailUtil {

    public static Bitmap getVideoThumbnail(String videoPath) {
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
    }
}
