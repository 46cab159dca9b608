/*
 * Checks in Robolectric that SharingActivity decodes and shows the file named by its "imageUrl"
 * extra, and that the share button starts a chooser around an image/jpeg send of that file.
 */
package com.km.bothsides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SharingActivityTest {

    @Test
    public void showsThePictureAndSharesIt() throws Exception {
        // A real 40x30 JPEG is written to the cache folder so BitmapFactory has something to
        // decode.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SharingActivity.class)
                .putExtra("imageUrl", picture.getAbsolutePath());
        SharingActivity activity = Robolectric.buildActivity(SharingActivity.class, start).setup().get();

        ImageView image = activity.findViewById(R.id.imageview_shared);
        assertNotNull(image.getDrawable());
        // A width of 40 shows the drawable matches the written picture.
        assertEquals(40, image.getDrawable().getIntrinsicWidth());

        activity.findViewById(R.id.button_share).performClick();
        // This is the intent passed to startActivity, here the chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
