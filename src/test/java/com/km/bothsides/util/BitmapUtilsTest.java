/*
 * Checks decodeYuvToRgb against values worked by hand from its fixed-point formula.
 */
package com.km.bothsides.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class BitmapUtilsTest {

    /** A 2x2 NV21 frame shares one V,U pair: a grey pair and a strongly red one. */
    @Test
    public void decodesNv21ToArgb() {
        int[] rgb = new int[4];
        BitmapUtils.decodeYuvToRgb(rgb, new byte[] {(byte) 128, 16, (byte) 235, (byte) 128, (byte) 128, (byte) 128}, 2, 2);
        assertArrayEquals(new int[] {0xff828282, 0xff000000, 0xffffffff, 0xff828282}, rgb);

        // After four Y bytes of 81, 240 is V and 90 is U: red comes to 254, and green and blue
        // clamp to 0.
        BitmapUtils.decodeYuvToRgb(rgb, new byte[] {81, 81, 81, 81, (byte) 240, 90}, 2, 2);
        assertArrayEquals(new int[] {0xfffe0000, 0xfffe0000, 0xfffe0000, 0xfffe0000}, rgb);
    }
}
