/*
 * Displays the picture whose absolute path arrives in the launching intent's "imageUrl" extra, and
 * sends that same file to a system chooser as a JPEG stream when onShare runs. onCreate sets
 * imagePath and onShare reads it, so sharing relies on onCreate having run first.
 */
package com.km.bothsides;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the saved picture, whose absolute path comes in the extra "imageUrl", and shares it.
 */
public class SharingActivity extends AppCompatActivity {

    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing);
        imagePath = getIntent().getStringExtra("imageUrl");
        ImageView imageView = (ImageView) findViewById(R.id.imageview_shared);
        imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
    }

    /**
     * The View parameter lets this act as a click handler; the test reaches it through
     * button_share.
     */
    public void onShare(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        startActivity(Intent.createChooser(share, "Share"));
    }
}
