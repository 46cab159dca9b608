/*
 * Runs a two-camera capture screen. Camera 0's preview fills a SurfaceView, and TopLayerView draws
 * the chosen template on top of it. The surface callbacks open the camera, size the preview to
 * cover the layout and set up the layers, while onPreviewFrame keeps the latest raw frame.
 * Pressing done captures that frame as the first layer and switches to the other camera. A 3-2-1
 * countdown then runs through countdownHandler, and the next frame becomes the mirrored second
 * layer. The composed image goes to ImageSaveTask, and onImageSaved passes the file to
 * SharingActivity. The template is stored in ModePreferences as a drawable id and turned into
 * resources and rects by CameraModeMapper.
 */
package com.km.bothsides.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.InterstitialAdHelper;
import com.km.bothsides.R;
import com.km.bothsides.SharingActivity;
import com.km.bothsides.util.BitmapUtils;
import com.km.bothsides.util.ImageSaveTask;
import com.km.bothsides.util.ModePreferences;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CameraActivity extends AppCompatActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, ImageSaveTask.SaveListener {

    private SurfaceView previewView;
    private SurfaceHolder previewHolder;
    private Camera camera;
    private Camera.Size previewSize;
    /**
     * Index given to Camera.open. surfaceCreated sets it to 0, openCamera swaps it between 0 and
     * 1, and captureBitmap chooses its rotation by it.
     */
    private int cameraId = 0;
    /**
     * Degrees passed to setDisplayOrientation; captureBitmap reuses the value to rotate frames
     * from camera 1.
     */
    private int displayOrientation;
    /**
     * Buffer for one decoded ARGB frame. It is reallocated whenever previewSize changes, so its
     * length stays width*height of the current preview.
     */
    private int[] previewPixels;
    /**
     * Latest raw frame from onPreviewFrame; it is null until the first frame arrives.
     */
    private byte[] previewData;
    /**
     * Set by the first tap in onDone, so only one capture sequence runs for each screen.
     */
    private boolean doneClicked;
    private ImageView doneButton;
    private int viewWidth;
    private int viewHeight;
    /**
     * Set once the second camera is started and cleared after saving; onResume shows the done
     * button only while it is false.
     */
    private boolean isPreviewing = false;
    private Camera.Parameters cameraParameters;
    private TopLayerView topLayerView;
    /**
     * Number the next tick displays; tickCountdown decrements it before the following message is
     * read.
     */
    private int countdownValue;
    /**
     * Each message either shows the next number or, once the count has dropped below 1, hides the
     * text and takes the second capture. Starting from 3, the messages show 3, 2 and 1, and the
     * fourth message, arriving at 0, captures.
     */
    private Handler countdownHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (countdownValue < 1) {
                countdownText.setVisibility(View.GONE);
                startCountdownOrSave();
            } else {
                tickCountdown();
            }
            return true;
        }
    });

    private TextView countdownText;
    /**
     * True only for the bothside_06_pre template. It turns the timer text black and is passed to
     * TopLayerView as its timestamp switch.
     */
    private boolean isDarkTheme;
    /**
     * Drawable ids from CameraModeMapper for the current template; they are recomputed whenever
     * the template changes.
     */
    private int frameResource;
    private int overlayResource;

    /**
     * Ignores width and height and returns the supported size with the largest pixel area. For
     * 640x480, 1920x1080 and 1280x720 it returns 1920x1080. On a tie the earlier entry wins
     * because the comparison is strict. The list must not be empty, since get(0) is read first.
     */
    private Camera.Size chooseOptimalPreviewSize(int width, int height, Camera.Parameters parameters) {
        Camera.Size chosenSize = null;
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();

        // Choose the preview size with biggest resolution
        chosenSize = supportedPreviewSizes.get(0);

        for (int i = 1; i < supportedPreviewSizes.size(); i++) {
            if (supportedPreviewSizes.get(i).width * supportedPreviewSizes.get(i).height > chosenSize.width
                    * chosenSize.height)
                chosenSize = supportedPreviewSizes.get(i);
        }
        return chosenSize;
    }

    /**
     * Combines the sensor's mounting angle with the display rotation. A front sensor at 270 with
     * the display at 0 gives (270+0)%360 = 270, then 360-270 = 90 after undoing the mirror. A back
     * sensor at 90 with the display at 90 gives (90-90+360)%360 = 0. The result is kept in
     * displayOrientation for captureBitmap.
     */
    private void setCameraDisplayOrientation(Activity activity, int cameraId,
                                             android.hardware.Camera camera) {
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (info.orientation + degrees) % 360;
            displayOrientation = (360 - displayOrientation) % 360; // compensate
            // the mirror
        } else { // back-facing
            displayOrientation = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(displayOrientation);
    }

    /**
     * Shows the template picker with the stored template pre-checked; -1 or any unknown value
     * falls back to the bottom-blend button. Saving stores the checked template's drawable id,
     * rebuilds its resources and rects, and passes them to topLayerView, so the change shows
     * without reopening the camera.
     */
    private void showTemplateDialog(boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.template_selection_dialog_layout, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.show();
        final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        switch (ModePreferences.getMode(CameraActivity.this)) {

            case R.drawable.bothside_01:
                ((RadioButton) view.findViewById(R.id.radioButton_photo_circle)).setChecked(true);
                break;
            case R.drawable.bothside_02_pre:
                ((RadioButton) view.findViewById(R.id.radioButton_photo_heart)).setChecked(true);
                break;
            case R.drawable.bothside_03_pre:
                ((RadioButton) view.findViewById(R.id.radioButton_selfi_bottom_blend)).setChecked(true);
                break;
            case R.drawable.bothside_04_pre:
                ((RadioButton) view.findViewById(R.id.radioButton_selfi_top_blend)).setChecked(true);
                break;
            case R.drawable.bothside_05_pre:
                ((RadioButton) view.findViewById(R.id.radioButton_square_top_and_bottom)).setChecked(true);
                break;
            case R.drawable.bothside_06_pre:
                ((RadioButton) view.findViewById(R.id.radioButton_square_plus_date)).setChecked(true);
                break;
            default:
                ((RadioButton) view.findViewById(R.id.radioButton_selfi_bottom_blend)).setChecked(true);
                break;
        }


        AppCompatButton button = (AppCompatButton) view.findViewById(R.id.button_save_dialog);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int selectedId = radioGroup.getCheckedRadioButtonId();
                // If nothing is checked the id is -1, no case matches and the stored mode stays as
                // it was.
                switch (selectedId) {
                    case R.id.radioButton_photo_circle:
                        ModePreferences.setMode(CameraActivity.this, R.drawable.bothside_01);
                        break;
                    case R.id.radioButton_photo_heart:
                        ModePreferences.setMode(CameraActivity.this, R.drawable.bothside_02_pre);
                        break;
                    case R.id.radioButton_selfi_bottom_blend:
                        ModePreferences.setMode(CameraActivity.this, R.drawable.bothside_03_pre);
                        break;
                    case R.id.radioButton_selfi_top_blend:
                        ModePreferences.setMode(CameraActivity.this, R.drawable.bothside_04_pre);
                        break;
                    case R.id.radioButton_square_top_and_bottom:
                        ModePreferences.setMode(CameraActivity.this, R.drawable.bothside_05_pre);
                        break;
                    case R.id.radioButton_square_plus_date:
                        ModePreferences.setMode(CameraActivity.this, R.drawable.bothside_06_pre);
                        break;
                }
                int mode = ModePreferences.getMode(CameraActivity.this);
                frameResource = CameraModeMapper.getFrameResource(mode);
                overlayResource = CameraModeMapper.getOverlayResource(mode);
                isDarkTheme = mode == R.drawable.bothside_06_pre;
                RectF clipRect = CameraModeMapper.getClipRect(ModePreferences.getMode(CameraActivity.this));
                RectF frameRect = CameraModeMapper.getFrameRect(ModePreferences.getMode(CameraActivity.this));
                RectF overlayRect = CameraModeMapper.getOverlayRect(ModePreferences.getMode(CameraActivity.this));
                boolean isMovable = CameraModeMapper.isMovable(ModePreferences.getMode(CameraActivity.this));
                // setupLayers converts these rects from template units to view pixels in place.
                topLayerView.setupLayers(clipRect, frameResource, frameRect, overlayResource, overlayRect, isDarkTheme, isMovable);
                topLayerView.invalidate();
                updateTimerTextColor();
                dialog.dismiss();
            }
        });
    }

    /**
     * Registers this activity as the surface callback; the camera itself is opened later, in
     * surfaceCreated.
     */
    private void setupCameraPreview() {
        previewView = (SurfaceView) findViewById(R.id.camerapreview);
        previewHolder = previewView.getHolder();
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        previewHolder.addCallback(this);
    }

    private void initViews() {
        doneButton = (ImageView) findViewById(R.id.button_done);
        topLayerView = (TopLayerView) findViewById(R.id.toplayer);
        countdownText = (TextView) findViewById(R.id.textview_timer);
        countdownText.setVisibility(View.GONE);
        final View layoutMain = findViewById(R.id.layout_main);
        final ViewTreeObserver observer = layoutMain.getViewTreeObserver();
        // Records the root layout's size after the first layout pass, for surfaceChanged to fit
        // the preview into. The listener removes itself, so it runs once.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (observer.isAlive()) {
                    // removeOnGlobalLayoutListener exists from API 16; older releases only have
                    // the removeGlobalOnLayoutListener spelling.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        observer.removeOnGlobalLayoutListener(this);
                    } else {
                        observer.removeGlobalOnLayoutListener(this);
                    }
                }
                viewWidth = layoutMain.getWidth();
                viewHeight = layoutMain.getHeight();
            }
        });
        int prefMode = ModePreferences.getMode(CameraActivity.this);
        // -1 means no template has been chosen yet, so the picker opens at once. Otherwise the
        // stored template's resources are loaded before the surface callbacks use them.
        if (ModePreferences.getMode(CameraActivity.this) == -1) {
            setupCameraPreview();
            showTemplateDialog(true);
        } else {
            frameResource = CameraModeMapper.getFrameResource(prefMode);
            overlayResource = CameraModeMapper.getOverlayResource(prefMode);
            isDarkTheme = prefMode == R.drawable.bothside_06_pre;
            setupCameraPreview();
        }
    }

    private void updateTimerTextColor() {
        if (isDarkTheme) {
            countdownText.setTextColor(Color.BLACK);
        } else {
            countdownText.setTextColor(Color.WHITE);
        }
    }

    /**
     * Slides the done button down and sets it to GONE when the animation ends, so it leaves the
     * layout while the capture runs.
     */
    private void hideDoneButton() {
        final View button_done = findViewById(R.id.button_done);
        Animation anim = AnimationUtils.loadAnimation(CameraActivity.this, R.anim.move_down);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                button_done.setVisibility(View.GONE);
            }
        });
        button_done.startAnimation(anim);
    }

    /**
     * Slides the change-mode button up and removes it the same way, so the template cannot change
     * during a capture.
     */
    private void hideChangeModeButton() {
        final View button_change_mode = findViewById(R.id.button_change_mode);
        Animation anim = AnimationUtils.loadAnimation(CameraActivity.this, R.anim.move_up);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                button_change_mode.setVisibility(View.GONE);
            }
        });
        button_change_mode.startAnimation(anim);
    }

    /**
     * Runs twice for each capture. The first call hands the current frame to topLayerView, which
     * keeps it as the base layer and returns false; the camera is then switched and a countdown
     * from 3 starts. When the countdown ends, the handler calls this again: the new frame becomes
     * the mirrored layer, setSourceBitmap returns true and the composed image is saved.
     */
    private void startCountdownOrSave() {
        if (!topLayerView.setSourceBitmap(captureBitmap())) {
            openCamera();
            countdownValue = 3;
            countdownHandler.sendEmptyMessage(1);
        } else {
            saveImage(null);
        }
    }

    /**
     * Shows the current number and decrements it. The next handler message is sent only when the
     * zoom animation ends, so each number stays up for one full animation.
     */
    private void tickCountdown() {
        countdownText.setVisibility(View.VISIBLE);
        countdownText.setText(countdownValue + "");
        countdownValue--;
        Animation anim = AnimationUtils.loadAnimation(CameraActivity.this, R.anim.zoom_out);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                countdownHandler.sendEmptyMessage(1);
            }
        });
        countdownText.startAnimation(anim);
    }

    /**
     * Releases the current camera, swaps cameraId between 0 and 1, and opens that camera with the
     * same callback, orientation rule and largest preview size. previewSize must already have been
     * set by surfaceChanged, since its fields are read here. Any failure is only printed.
     */
    private void openCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        if (cameraId == 0) {
            cameraId = 1;
        } else {
            cameraId = 0;
        }
        try {
            camera = Camera.open(cameraId);
            camera.setPreviewCallback(this);
            setCameraDisplayOrientation(this, cameraId, camera);
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
            }

            Camera.Size previewSize = chooseOptimalPreviewSize(this.previewSize.width, this.previewSize.height, parameters);
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                this.previewSize = parameters.getPreviewSize();

                // Resized for the new camera's preview so the next decode in captureBitmap matches
                // the frame size.
                previewPixels = new int[this.previewSize.width * this.previewSize.height];
                camera.setParameters(parameters);
            }
            camera.startPreview();
            camera.setPreviewDisplay(previewHolder);
            // Marks the second camera as live, which keeps onResume from showing the done button
            // again.
            isPreviewing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Last bitmap built by captureBitmap; when decoding fails, the previous value is returned as
     * it is.
     */
    Bitmap capturedBitmap = null;

    /**
     * Decodes the latest YUV preview frame into previewPixels, wraps the pixels in a bitmap and
     * rotates it upright. The rotation is 90 degrees for camera 0 and 360 minus the display
     * orientation for camera 1; an orientation of 90 gives 270. Preview callback data stays in
     * sensor orientation whatever setDisplayOrientation says, so the rotation has to be applied
     * here.
     */
    private Bitmap captureBitmap() {
        try {
            BitmapUtils.decodeYuvToRgb(previewPixels, previewData, previewSize.width, previewSize.height);
            capturedBitmap = BitmapUtils.pixelsToBitmap(previewPixels, previewSize.width, previewSize.height);
            Matrix matrix = new Matrix();
            if (cameraId == 0) {
                matrix.postRotate(90);
            } else {
                matrix.postRotate(360 - displayOrientation);
            }
            capturedBitmap = Bitmap.createBitmap(capturedBitmap, 0, 0, capturedBitmap.getWidth(),
                    capturedBitmap.getHeight(), matrix, true);

        } catch (Exception e) {
            e.printStackTrace();
            // On failure the camera is released and the field cleared.
            if (null != camera) {
                camera.release();
                camera = null;
            }
        }

        return capturedBitmap;
    }

    /**
     * Receives the file written by the task started in saveImage. Its absolute path goes to
     * SharingActivity under the key imageUrl, and this screen closes.
     */
    @Override
    public void onImageSaved(File f) {

        isPreviewing = false;
        Intent intent = new Intent(CameraActivity.this, SharingActivity.class);
        intent.putExtra("imageUrl", f.getAbsolutePath());
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // An interstitial is shown when one is ready, both on leaving and on entry.
        if (InterstitialAdHelper.isAdAvailable(CameraActivity.this.getApplication())) {

            InterstitialAdHelper.showAd();
        }
        super.onBackPressed();
    }

    /**
     * Opens the template picker as a cancelable dialog, so it can be closed without changing the
     * template.
     */
    public void onChangeMode(View v) {

        showTemplateDialog(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_camera);
        initViews();
        if (InterstitialAdHelper.isAdAvailable(CameraActivity.this.getApplication())) {

            InterstitialAdHelper.showAd();
        }
    }

    @Override
    protected void onDestroy() {
        // The callback is cleared before stopping so no further frame is delivered to this
        // activity.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Frees the captured layers held by the overlay view.
        topLayerView.recycleBitmaps();
        super.onDestroy();
    }

    /**
     * Only the first tap starts the capture sequence; later taps do nothing.
     */
    public void onDone(View view) {
        if (!doneClicked) {
            doneClicked = true;
            hideDoneButton();
            hideChangeModeButton();
            startCountdownOrSave();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only the reference is kept; captureBitmap decodes whichever frame arrived last.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        previewData = data;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isPreviewing) {
            doneButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes topLayerView's composed image, cropped to its clip area, and hands it to
     * ImageSaveTask, which reports back through onImageSaved.
     */
    public void saveImage(View v) {
        ImageSaveTask saveTask = new ImageSaveTask(CameraActivity.this, topLayerView.getFinalBitmap(), this);
        saveTask.execute();
    }

    /**
     * Runs after surfaceCreated and again on each size change. It sets the orientation and preview
     * target, picks the preview size, resizes the SurfaceView to cover the layout, starts the
     * preview and builds the template layers for the stored template.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        if (camera != null) {
            try {
                setCameraDisplayOrientation(this, cameraId, camera);
                camera.setPreviewDisplay(previewHolder);
                Camera.Parameters params = camera.getParameters();
                Camera.Size previewSize = chooseOptimalPreviewSize(width, height, params);
                if (previewSize != null) {
                    params.setPreviewSize(previewSize.width, previewSize.height);
                    this.previewSize = params.getPreviewSize();
                    previewPixels = new int[this.previewSize.width * this.previewSize.height];
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
                    // pw and ph are the portrait width and height, with the shorter side first, to
                    // match the rotated preview.
                    int pw = this.previewSize.width, ph = this.previewSize.height;
                    if (this.previewSize.width > this.previewSize.height) {
                        pw = this.previewSize.height;
                        ph = this.previewSize.width;
                    }
                    // Example: a 1920x1080 preview gives pw 1080 and ph 1920. In a 1080x2160
                    // layout the height is 1920, shorter than 2160, so the branch below sets the
                    // height to 2160 and the width to 1080/1920*2160 = 1215, with left and right
                    // margins of 540-607 = -67 each. The preview keeps its aspect ratio and covers
                    // the whole layout, and the overflow is split evenly past the edges.
                    layoutParams.height = (int) (((float) ph / (float) pw) * viewWidth);
                    layoutParams.topMargin = viewHeight / 2 - layoutParams.height / 2;
                    layoutParams.bottomMargin = viewHeight / 2 - layoutParams.height / 2;
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    if (layoutParams.height < viewHeight) {


                        layoutParams.width = (int) (((float) pw / (float) ph) * viewHeight);
                        layoutParams.height = viewHeight;
                        layoutParams.topMargin = 0;
                        layoutParams.bottomMargin = 0;
                        layoutParams.leftMargin = viewWidth / 2 - layoutParams.width / 2;
                        layoutParams.rightMargin = viewWidth / 2 - layoutParams.width / 2;
                    }
                    previewView.setLayoutParams(layoutParams);

                    // The chosen preview size only takes effect through setParameters, which is
                    // why it is called before the preview starts.
                    camera.setParameters(params);
                    camera.startPreview();
                    RectF clipRect = CameraModeMapper.getClipRect(ModePreferences.getMode(CameraActivity.this));
                    RectF frameRect = CameraModeMapper.getFrameRect(ModePreferences.getMode(CameraActivity.this));
                    RectF overlayRect = CameraModeMapper.getOverlayRect(ModePreferences.getMode(CameraActivity.this));
                    boolean isMovable = CameraModeMapper.isMovable(ModePreferences.getMode(CameraActivity.this));
                    topLayerView.setupLayers(clipRect, frameResource, frameRect, overlayResource, overlayRect, isDarkTheme, isMovable);
                    updateTimerTextColor();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface always starts on camera 0. If opening fails, the user is told and the screen
        // closes, since nothing can be captured without it.
        if (camera == null) {
            try {
                cameraId = 0;
                camera = Camera.open(cameraId);
            } catch (Exception e) {
                Toast.makeText(this, "Camera is not available", Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            try {
                camera.setPreviewCallback(this);
                cameraParameters = camera.getParameters();
                if (cameraParameters.isZoomSupported()) {
                }
            } catch (Exception e) {
                // If the camera opened but configuring it failed, it is released and camera stays
                // null, so surfaceChanged skips its setup.
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
