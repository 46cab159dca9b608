/*
 * Saves a bitmap off the main thread and reports the file back on it. doInBackground makes a
 * folder named after the app's label inside public Pictures, writes a JPEG named by the current
 * millisecond time, and returns the file or null. onPostExecute then passes only a non-null file
 * to the listener.
 */
package com.km.bothsides.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a bitmap as a JPEG to a new file in the app's own folder under the public Pictures
 * folder, then tells the listener on the main thread.
 */
public class ImageSaveTask extends AsyncTask<Void, Void, File> {

    public interface SaveListener {
        void onImageSaved(File f);
    }

    private Context context;
    private Bitmap bitmap;
    private SaveListener listener;

    public ImageSaveTask(Context context, Bitmap bitmap, SaveListener listener) {
        this.context = context;
        this.bitmap = bitmap;
        this.listener = listener;
    }

    @Override
    protected File doInBackground(Void... params) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        // Its result is ignored; if the folder cannot be made, opening the stream throws
        // FileNotFoundException, an IOException, so the task yields null.
        folder.mkdirs();
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                // Closes the stream whether or not compress throws; an IOException from close also
                // reaches the catch below.
                out.close();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The listener is told only when the file was written.
     */
    @Override
    protected void onPostExecute(File file) {
        if (file != null) {
            listener.onImageSaved(file);
        }
    }
}
