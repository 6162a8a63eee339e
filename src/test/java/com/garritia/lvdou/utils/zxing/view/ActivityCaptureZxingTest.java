/*
 * Feeds a made-up camera frame to the scan screen. The preview surface callbacks are fired so the
 * camera is in use, and a QR code built with ZXing is painted into an NV21 buffer of the camera's
 * preview size. That buffer goes through the shadow camera's preview callback, and the screen must
 * decode it and finish with RESULT_OK and the text under "code".
 */
package com.garritia.lvdou.utils.zxing.view;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.util.scan.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import standin.server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityCaptureZxingTest {

    @Test
    public void aQrCodeBeforeTheCameraIsDecodedAndReturned() throws Exception {
        ActivityCaptureZxing activity = Robolectric.buildActivity(ActivityCaptureZxing.class).setup().get();
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
        // Each callback registered on the fake holder is told the surface exists, the step that
        // the camera read just below depends on.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        // The Camera is read out of CameraManager by reflection to learn the preview size and to
        // reach the shadow that delivers the frame.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        String code = "https://www.app.example/coupon?id=9";
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
        // NV21 frame: a white luminance byte per pixel with the code in the middle, chroma neutral
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // The luminance plane is the first width times height bytes, and chroma fills the
        // remaining half of that again. For a 640 by 480 preview that is 307200 plus 153600, or
        // 460800 bytes.
        Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        // These offsets centre the 200-pixel code: for 640 by 480, left is 220 and top is 140. The
        // preview must be at least 200 pixels each way for them to stay non-negative.
        int left = (size.width - 200) / 2;
        int top = (size.height - 200) / 2;
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                if (matrix.get(x, y)) {
                    // Each dark module becomes luminance 0 on the white ground, indexed with the
                    // preview width as the row stride.
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);

        // The main looper keeps running until the decode result has reached the screen and it has
        // finished.
        TestServer.idleUntil(activity::isFinishing);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(code, shadow.getResultIntent().getStringExtra("code"));
    }
}
