/*
 * Maps a camera mode, identified by its preview drawable id, to the resources and pixel rectangles
 * used to lay it out: the frame drawable, an optional overlay drawable, the clip, frame and
 * overlay rectangles, and whether the frame can be moved. Each method is a stateless switch on the
 * same id, so a new mode needs a case in every method whose default does not suit it. The
 * rectangle methods build a new RectF on every call, so a caller may change the result without
 * affecting other callers.
 */
package com.km.bothsides.camera;

import android.graphics.RectF;

import com.km.bothsides.R;

/**
 * Layout data for each camera mode, keyed by the mode's preview drawable.
 */
class CameraModeMapper {

    /**
     * Returns the frame (model) drawable for a mode. Unknown ids return 0, which is never a valid
     * Android resource id, so callers should check for it.
     */
    public static int getFrameResource(int drawableId) {
        int modelDrawableId = 0;
        switch (drawableId) {
            case R.drawable.bothside_01:
                modelDrawableId = R.drawable.bothside_01_model;
                break;
            case R.drawable.bothside_02_pre:
                modelDrawableId = R.drawable.bothside_02_model;
                break;
            case R.drawable.bothside_03_pre:
                modelDrawableId = R.drawable.bothside_03_bg_model;
                break;
            case R.drawable.bothside_04_pre:
                modelDrawableId = R.drawable.bothside_04_bg_model;
                break;
            case R.drawable.bothside_05_pre:
                modelDrawableId = R.drawable.bothside_05_bg_model;
                break;
            case R.drawable.bothside_06_pre:
                modelDrawableId = R.drawable.bothside_06_bg_model;
                break;
        }
        return modelDrawableId;
    }

    /**
     * Only modes 05 and 06 have an overlay drawable. Every other id, including unknown ones,
     * returns -1, which stands for no overlay here rather than the 0 used by getFrameResource.
     */
    public static int getOverlayResource(int drawableId) {
        int modelOverlayDrawableId = -1;
        switch (drawableId) {
            case R.drawable.bothside_05_pre:
                modelOverlayDrawableId = R.drawable.bothside_05_bg_model_boder;
                break;
            case R.drawable.bothside_06_pre:
                modelOverlayDrawableId = R.drawable.bothside_06_bg_modelbutton;
                break;
        }
        return modelOverlayDrawableId;
    }

    /**
     * Every listed mode and the default give the same 480 by 854 rectangle, so the clip area does
     * not depend on the mode.
     */
    public static RectF getClipRect(int drawableId) {
        RectF previewRect;
        switch (drawableId) {
            default:
                previewRect = new RectF(0, 0, 480, 854);
                break;
            case R.drawable.bothside_01:
                previewRect = new RectF(0, 0, 480, 854);
                break;
            case R.drawable.bothside_02_pre:
                previewRect = new RectF(0, 0, 480, 854);
                break;
            case R.drawable.bothside_03_pre:
                previewRect = new RectF(0, 0, 480, 854);
                break;
            case R.drawable.bothside_04_pre:
                previewRect = new RectF(0, 0, 480, 854);
                break;
            case R.drawable.bothside_05_pre:
                previewRect = new RectF(0, 0, 480, 854);
                break;
            case R.drawable.bothside_06_pre:
                previewRect = new RectF(0, 0, 480, 854);
                break;
        }
        return previewRect;
    }

    /**
     * Frame rectangles share the 480 by 854 space of the clip rectangle. Unknown ids get the whole
     * area.
     */
    public static RectF getFrameRect(int drawableId) {
        RectF imageRect;
        switch (drawableId) {
            default:
                imageRect = new RectF(0, 0, 480, 854);
                break;
            case R.drawable.bothside_01:
                // Mode 01 gives a 226 by 226 square: 353 minus 127 across and 326 minus 100 down.
                imageRect = new RectF(127, 100, 353, 326);
                break;
            case R.drawable.bothside_02_pre:
                // Mode 02 gives a 264 by 229 area: 372 minus 108 across and 329 minus 100 down.
                imageRect = new RectF(108, 100, 372, 329);
                break;
            case R.drawable.bothside_03_pre:
                // Mode 03 covers the lower part, a full-width band 459 pixels tall from y 395 to
                // the bottom edge at 854.
                imageRect = new RectF(0, 395, 480, 854);
                break;
            case R.drawable.bothside_04_pre:
                // Modes 04, 05 and 06 cover the upper part from y 0: 401 pixels tall here and 427
                // for 05 and 06.
                imageRect = new RectF(0, 0, 480, 401);
                break;
            case R.drawable.bothside_05_pre:
                imageRect = new RectF(0, 0, 480, 427);
                break;
            case R.drawable.bothside_06_pre:
                imageRect = new RectF(0, 0, 480, 427);
                break;
        }
        return imageRect;
    }

    /**
     * Unknown ids and modes 01 to 04 get the full 480 by 854 area.
     */
    public static RectF getOverlayRect(int drawableId) {
        RectF overlayRectF;
        switch (drawableId) {
            default:
                overlayRectF = new RectF(0, 0, 480, 854);
                break;
            case R.drawable.bothside_01:
                overlayRectF = new RectF(0, 0, 480, 854);
                break;
            case R.drawable.bothside_02_pre:
                overlayRectF = new RectF(0, 0, 480, 854);
                break;
            case R.drawable.bothside_03_pre:
                overlayRectF = new RectF(0, 0, 480, 854);
                break;
            case R.drawable.bothside_04_pre:
                overlayRectF = new RectF(0, 0, 480, 854);
                break;
            case R.drawable.bothside_05_pre:
                // Mode 05 gets a full-width strip 11 pixels tall, running from y 421.5 to 432.5.
                overlayRectF = new RectF(0, 421.5f, 480, 421.5f + 11);
                break;
            case R.drawable.bothside_06_pre:
                // Mode 06 gets a full-width band 223 pixels tall, running from y 315.5 to 538.5.
                overlayRectF = new RectF(0, 315.5f, 480, 315.5f + 223);
                break;
        }
        return overlayRectF;
    }

    /**
     * Only modes 01 and 02 count as photo modes, whose frame can be moved and scaled. Every other
     * id, including unknown ones, returns false.
     */
    public static boolean isMovable(int drawableId) {
        boolean isPhoto = false;
        switch (drawableId) {
            case R.drawable.bothside_01:
                isPhoto = true;
                break;
            case R.drawable.bothside_02_pre:
                isPhoto = true;
                break;
        }
        return isPhoto;
    }
}
