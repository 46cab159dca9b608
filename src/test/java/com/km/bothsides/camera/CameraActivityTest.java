/*
 * Drives CameraActivity through Robolectric shadows instead of hardware: each test registers a
 * back camera as id 0 and a front one as id 1, may make one fail to open, starts the screen with
 * its preview surface created, and pushes synthetic NV21 frames through the camera's preview
 * callback. The tests cover the mode dialog, the two-shot save ending in SharingActivity, cameras
 * that cannot open, and dragging and pinching of the frame that TopLayerView draws.
 */
package com.km.bothsides.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.km.bothsides.R;
import com.km.bothsides.SharingActivity;
import com.km.bothsides.util.ModePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /** As on a device: the camera with failingId cannot be opened, and a released one throws. */
    @Implements(Camera.class)
    public static class ShadowDeviceCamera extends ShadowCamera {
        /**
         * Static so the static open can read it; it outlives each test, so registerCameras resets
         * it to -1, an id no camera has.
         */
        static int failingId;

        @Implementation
        protected static Camera open(int cameraId) {
            if (cameraId == failingId) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open(cameraId);
        }

        @Implementation
        protected void setPreviewCallback(Camera.PreviewCallback callback) {
            // With this check, a test fails if the activity sets a preview callback on a camera it
            // has already released.
            if (isReleased()) {
                throw new RuntimeException("Camera is being used after Camera.release() was called");
            }
            super.setPreviewCallback(callback);
        }
    }

    @Before
    public void registerCameras() {
        ShadowDeviceCamera.failingId = -1;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The done test expects id 1, the front camera, to be the last one opened.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
    }

    /** Starts the camera screen and fires the preview surface's callbacks, as a device would. */
    private CameraActivity startWithSurface() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SurfaceView preview = activity.findViewById(R.id.camerapreview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The fake holder does not call these itself, so surfaceCreated goes to every registered
        // callback, then a size change with the view's laid-out size, in a device's order.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(0, preview.getWidth(), preview.getHeight());
        return activity;
    }

    private void feedFrame(CameraActivity activity, int y, int u, int v) {
        // Reads the activity's private field named camera by reflection, so renaming that field
        // breaks these tests.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        int frameSize = size.width * size.height;
        byte[] frame = new byte[frameSize * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            // After the luma plane, even offsets take v and odd ones u, the order decodeYuvToRgb
            // reads; y 81, u 90, v 240 decodes to 0xfffe0000.
            frame[i] = (byte) (i < frameSize ? y : (i - frameSize) % 2 == 0 ? v : u);
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void templateDialogStoresTheCheckedTemplate() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // With no mode saved, the first launch must open the mode dialog with the bottom-blend
        // selfie option checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioButton_selfi_bottom_blend)).isChecked());

        dialog.findViewById(R.id.radioButton_photo_heart).performClick();
        dialog.findViewById(R.id.button_save_dialog).performClick();
        // Photo Heart is stored as bothside_02_pre, the same value the settings grid stores.
        assertEquals(R.drawable.bothside_02_pre, ModePreferences.getMode(activity));
        assertFalse(dialog.isShowing());

        // Clearing recorded dialogs lets the null check prove the second launch, now with a saved
        // mode, shows none.
        ShadowDialog.reset();
        CameraActivity again = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        again.findViewById(R.id.button_change_mode).performClick();
        Dialog changeDialog = ShadowDialog.getLatestDialog();
        assertTrue(changeDialog.isShowing());
        assertTrue(((RadioButton) changeDialog.findViewById(R.id.radioButton_photo_heart)).isChecked());
    }

    @Test
    public void doneTakesBothShotsAndSharesTheSavedPicture() throws Exception {
        ModePreferences.setMode(RuntimeEnvironment.getApplication(), R.drawable.bothside_06_pre);
        CameraActivity activity = startWithSurface();
        TextView timer = activity.findViewById(R.id.textview_timer);
        assertEquals(Color.BLACK, timer.getCurrentTextColor());

        feedFrame(activity, 128, 128, 128);
        // AsyncTask work now runs inline on the calling thread, so tasks started after this finish
        // within the same call.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.button_done).performClick();
        // Pressing done must switch to the front camera, id 1, for the second shot.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        feedFrame(activity, 81, 90, 240);
        // Moves the main looper's clock five seconds ahead so delayed work runs, then idles again
        // for anything that work posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SharingActivity.class.getName(), started.getComponent().getClassName());
        File saved = new File(started.getStringExtra("imageUrl"));
        BufferedImage image = ImageIO.read(saved);
        TopLayerView topLayer = activity.findViewById(R.id.toplayer);
        // The saved picture must be the 480x854 size scaled to fit the overlay; a 320x480 view
        // gives factor min(0.667, 0.562) = 0.562, about 270x480, with one pixel of slack.
        float factor = Math.min(topLayer.getWidth() / 480f, topLayer.getHeight() / 854f);
        assertEquals(480 * factor, image.getWidth(), 1);
        assertEquals(854 * factor, image.getHeight(), 1);
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(shadows = ShadowDeviceCamera.class)
    public void aMissingFrontCameraStillSavesAndDestroysCleanly() {
        // Only the front camera fails to open; pressing done must still end with the screen
        // finishing.
        ShadowDeviceCamera.failingId = 1;
        ModePreferences.setMode(RuntimeEnvironment.getApplication(), R.drawable.bothside_03_pre);
        CameraActivity activity = startWithSurface();
        feedFrame(activity, 128, 128, 128);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.button_done).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // Must not throw; with ShadowDeviceCamera that means teardown sets no callback on a
        // released camera.
        activity.onDestroy();
    }

    @Test
    @Config(shadows = ShadowDeviceCamera.class)
    public void aBusyBackCameraIsReportedAndTheScreenCloses() {
        // The back camera fails at start-up, so the screen must show this toast and finish before
        // any frame arrives.
        ShadowDeviceCamera.failingId = 0;
        ModePreferences.setMode(RuntimeEnvironment.getApplication(), R.drawable.bothside_03_pre);
        CameraActivity activity = startWithSurface();
        assertTrue(activity.isFinishing());
        assertEquals("Camera is not available", ShadowToast.getTextOfLatestToast());
    }

    /** Where the view draws its first bitmap: before the first shot, that is the frame. */
    private RectF drawnFrame(TopLayerView view) {
        final RectF[] drawn = new RectF[1];
        // Draws nothing and keeps only the destination of the first drawBitmap call of this
        // overload; the result is null if the view never makes one.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                if (drawn[0] == null) {
                    drawn[0] = new RectF(dst);
                }
            }
        });
        return drawn[0];
    }

    private void touch(TopLayerView view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The event goes through the view's normal touch dispatch, with each x,y pair as one
        // pointer.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void movableFrameFollowsDragAndPinchInsideTheClipArea() {
        ModePreferences.setMode(RuntimeEnvironment.getApplication(), R.drawable.bothside_01);
        TopLayerView view = startWithSurface().findViewById(R.id.toplayer);
        RectF start = drawnFrame(view);
        float x = start.centerX(), y = start.centerY();

        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // A one-finger drag of (4, 60) must shift the frame's top-left corner by the same amount.
        touch(view, MotionEvent.ACTION_MOVE, x + 4, y + 60);
        touch(view, MotionEvent.ACTION_UP, x + 4, y + 60);
        RectF moved = drawnFrame(view);
        assertEquals(start.left + 4, moved.left, 0.01);
        assertEquals(start.top + 60, moved.top, 0.01);

        x = moved.centerX();
        y = moved.centerY();
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // Pointer index 1 is shifted into the action; the second finger lands 20 px right and
        // moves to 40 px, doubling the span, so the frame must double in width about its own
        // centre.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 20, y);
        touch(view, MotionEvent.ACTION_MOVE, x, y, x + 40, y);
        touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 40, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        RectF scaled = drawnFrame(view);
        assertEquals(moved.width() * 2, scaled.width(), 0.01);
        assertEquals(moved.centerX(), scaled.centerX(), 0.01);
        assertEquals(moved.centerY(), scaled.centerY(), 0.01);

        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // A 500 px drag would leave the clip area, so the frame must stay exactly where it was
        // rather than move part way.
        touch(view, MotionEvent.ACTION_MOVE, x + 500, y);
        touch(view, MotionEvent.ACTION_UP, x + 500, y);
        assertEquals(scaled, drawnFrame(view));

        int width = view.getWidth(), height = view.getHeight();
        // Widening the view and restoring its size must leave the frame's position unchanged.
        view.layout(0, 0, width + 200, height);
        view.layout(0, 0, width, height);
        RectF resized = drawnFrame(view);
        assertEquals(scaled.left, resized.left, 0.01);
        assertEquals(scaled.top, resized.top, 0.01);
    }
}
