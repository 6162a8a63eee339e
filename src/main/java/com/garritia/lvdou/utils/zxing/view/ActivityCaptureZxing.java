/*
 * Scans a QR code from the camera preview and returns its text to the caller in the "code" extra.
 * onCreate sets the decode hints, and onResume or surfaceCreated opens the camera once a surface
 * exists. Frames are requested one at a time. Each frame is decoded on a new thread, and the
 * outcome is posted back to the main thread. A decoded code ends the activity with RESULT_OK; a
 * frame with no code asks for the next frame. onPause stops the preview and closes the camera, and
 * the hasSurface flag decides how onResume restarts it.
 */
package com.garritia.lvdou.utils.zxing.view;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.Toast;

import com.garritia.lvdou.R;
import com.garritia.lvdou.util.scan.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫二维码：相机预览一帧一帧地解码，解出后把内容放在"code"里返回
 */
public class ActivityCaptureZxing extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private ViewfinderView viewfinderView;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. If the surface survived a pause,
     * onResume can open the camera directly instead of waiting for a callback.
     */
    private boolean hasSurface;
    /**
     * Built when the activity is constructed on the main thread. The decode threads post their
     * results through it, so handleDecode and the next frame request both run on the UI thread.
     */
    private final Handler handler = new Handler();
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        CameraManager.init(getApplication());
        setContentView(R.layout.acty_capture_zxing);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        // Limits decoding to QR codes only.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        // Passes candidate points to the viewfinder while a frame is being decoded.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointListener(viewfinderView));
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the preview before releasing the camera driver.
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            CameraManager.get().openDriver(holder);
        } catch (IOException | RuntimeException e) {
            // If the camera cannot be opened, the activity finishes without calling setResult, so
            // the caller receives RESULT_CANCELED.
            Toast.makeText(this, "相机打开失败，请检查相机权限", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        CameraManager.get().startPreview();
        // Only one frame is requested here. A new frame is requested only after a frame fails to
        // decode, so at most one decode runs at a time.
        CameraManager.get().requestPreviewFrame(this);
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // The preview size is read on the callback thread, before the worker thread starts.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                        CameraManager.get().buildLuminanceSource(data, size.width, size.height)));
                try {
                    result = new MultiFormatReader().decode(bitmap, hints);
                } catch (ReaderException e) {
                    // 这一帧没有二维码，取下一帧
                }
                final Result decoded = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (decoded != null) {
                            handleDecode(decoded);
                        } else {
                            // No code was found in this frame, so the next preview frame is
                            // requested.
                            CameraManager.get().requestPreviewFrame(ActivityCaptureZxing.this);
                        }
                    }
                });
            }
        }).start();
    }

    private void handleDecode(Result result) {
        Intent data = new Intent();
        data.putExtra("code", result.getText());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a repeated callback opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
