/*
 * Records audio into a given file through an AudioRecordHelper. start checks the SD card and
 * creates the file's folder before it sets the output, prepares and starts the helper; stop ends
 * and releases it.
 */
package com.garritia.lvdou.util;

import android.media.MediaRecorder;

import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.AudioRecordHelper;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
	final AudioRecordHelper recorder;
	final String filePath;

	public AudioRecorder(String filePath) {
		new MediaRecorder().release();
		recorder = AudioRecordHelper.getInstance(true);
		this.filePath = filePath;
	}

	public double getAmplitude() {
		// Returns 0 when no helper was obtained.
		return (recorder != null) ? recorder.getAmplitude() : 0;
	}

	public void start() throws Exception {
		if (!AppUtils.isSdCardAvailable()) {
			throw new IOException("SD Card is not mounted or full");
		}

		// getParentFile returns null for a bare file name, so filePath needs a directory part.
		File directory = new File(filePath).getParentFile();
		if (!directory.exists() && !directory.mkdirs()) {
			throw new IOException("Path to file could not be created");
		}

		recorder.setOutputFile(filePath);
		recorder.prepare();
		recorder.start();
	}

	public void stop() throws IOException {
		recorder.stop();
		recorder.release();
	}
}
