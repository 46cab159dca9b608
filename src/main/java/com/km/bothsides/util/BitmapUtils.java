/*
 * Converts NV21 preview bytes to opaque ARGB ints in integer fixed-point arithmetic, and wraps
 * such an array in an ARGB_8888 bitmap.
 */
package com.km.bothsides.util;

import android.graphics.Bitmap;

/**
 * Turns camera preview frames into bitmaps.
 */
public class BitmapUtils {

    /**
     * Decodes an NV21 frame (a full-size Y plane, then interleaved V and U at half resolution)
     * into ARGB pixels, using the BT.601 video-range conversion.
     */
    public static void decodeYuvToRgb(int[] rgb, byte[] yuv, int width, int height) {
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            // Each chroma row serves two luma rows, so rows 0 and 1 of a 2x2 frame both read their
            // V,U pair from offset 4.
            int uvIndex = frameSize + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = Math.max((yuv[j * width + i] & 0xff) - 16, 0);
                // Clearing the low bit makes pixels 2k and 2k+1 share one pair: V at the even
                // offset, U right after it.
                int v = (yuv[uvIndex + (i & ~1)] & 0xff) - 128;
                int u = (yuv[uvIndex + (i & ~1) + 1] & 0xff) - 128;
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                rgb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
    }

    /**
     * Rounds a value scaled by 1024 and clamps it to 0..255.
     */
    private static int clamp(int value) {
        // Example: Y 128 with neutral chroma gives 1192*112 = 133504; adding 512 and shifting by
        // 10 gives 130, or 0x82.
        return Math.min(Math.max((value + 512) >> 10, 0), 255);
    }

    public static Bitmap pixelsToBitmap(int[] pixels, int width, int height) {
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
