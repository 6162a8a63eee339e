/*
 * Read-only holder for a video's URL, cover URL and duration; with no setters, fields are filled
 * externally.
 */
package com.garritia.lvdou.bean.message;

public class VideoInfo {

    private String videoUrl;
    private String coverUrl;
    private String videoDuration;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVideoDuration() {
        return videoDuration;
    }
}
