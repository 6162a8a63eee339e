/*
 * Walks the platform codec list looking for an encoder that handles H.264 video.
 */
package com.garritia.lvdou.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * 是否有H.264硬件编码器
 */
public class CodecUtil {

    public static boolean supportsHardwareEncode() {
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            // Decoders and the software codecs with the OMX.google. prefix are skipped, so only
            // vendor encoders count.
            if (!info.isEncoder() || info.getName().startsWith("OMX.google.")) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                // video/avc is the MIME type of H.264; the match ignores case.
                if ("video/avc".equalsIgnoreCase(type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
