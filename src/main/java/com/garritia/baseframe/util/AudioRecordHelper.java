/*
 * Holds one shared MediaRecorder set up for microphone input, MPEG-4 output and AAC encoding.
 * Callers must call setOutputFile, prepare, start, stop and release in that order, as
 * MediaRecorder requires, and can poll getAmplitude while recording.
 */
package com.garritia.baseframe.util;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * 录音（AAC，m4a 容器）。release 后须重新 getInstance(true)
 */
public class AudioRecordHelper {

    private static AudioRecordHelper instance;
    private final MediaRecorder recorder;

    private AudioRecordHelper() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    }

    /**
     * @param renew 为 true 时总是新建
     */
    public static synchronized AudioRecordHelper getInstance(boolean renew) {
        if (renew || instance == null) {
            instance = new AudioRecordHelper();
        }
        return instance;
    }

    public void setOutputFile(String path) {
        recorder.setOutputFile(path);
    }

    public void prepare() throws IOException {
        recorder.prepare();
    }

    public void start() {
        recorder.start();
    }

    public void stop() {
        recorder.stop();
    }

    public void release() {
        recorder.release();
        // Only the current shared instance is cleared, so releasing an older helper after
        // getInstance(true) leaves the newer one in place.
        if (instance == this) {
            instance = null;
        }
    }

    public double getAmplitude() {
        // getMaxAmplitude reports the peak since the previous call, so polling gives one level per
        // interval.
        return recorder.getMaxAmplitude();
    }
}
