/*
 * Shows the camera modes in a two-column grid and stores the chosen mode's preview drawable id
 * through ModePreferences as soon as a row is tapped. The adapter reports adapter positions, which
 * index this activity's modes list, so the list order is what maps a row to its mode. Leaving by
 * the back key or the back button shows an AdClient ad when one is loaded, while the done button
 * closes without one.
 */
package com.km.bothsides.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dexati.adclient.AdClient;
import com.km.bothsides.R;
import com.km.bothsides.settings.adapter.ModeAdapter;
import com.km.bothsides.settings.listener.OnModeSelectedListener;
import com.km.bothsides.settings.model.CameraMode;
import com.km.bothsides.util.ModePreferences;

import java.util.Arrays;
import java.util.List;

public class SettingScreen extends AppCompatActivity implements OnModeSelectedListener {

    private RecyclerView recyclerView;
    /**
     * The order here sets the grid order, and positions from the adapter are indexes into this
     * list.
     */
    private List<CameraMode> modes = Arrays.asList(
            new CameraMode(R.drawable.bothside_03_pre, "Selfie Bottom Blend"),
            new CameraMode(R.drawable.bothside_04_pre, "Selfie Top Blend"),
            new CameraMode(R.drawable.bothside_05_pre, "Square Top & Bottom"),
            new CameraMode(R.drawable.bothside_06_pre, "Sqaures + Date"),
            new CameraMode(R.drawable.bothside_02_pre, "Photo Heart"),
            new CameraMode(R.drawable.bothside_01, "Photo Circle")
    );

    @Override
    public void onModeSelected(int position) {
        // The choice is saved right away, so Done only has to close the screen.
        ModePreferences.setMode(this, modes.get(position).getDrawableId());
    }

    @Override
    public void onBackPressed() {
        // The ad is requested before the activity finishes.
        if(AdClient.isAdLoaded(getApplication())){
            AdClient.showAd();
        }
        super.onBackPressed();
    }

    public void onClickBack(View view) {

        if(AdClient.isAdLoaded(getApplication())){
            AdClient.showAd();
        }

        finish();
    }

    public void onClickDone(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_setting_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Hides the action bar title and home icon so the toolbar shows only its own layout
        // content.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        recyclerView = (RecyclerView) findViewById(R.id.cameraMode);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new ModeAdapter(this, modes, this));

        // An ad is also shown when the screen opens, if one is already loaded.
        if(AdClient.isAdLoaded(getApplication())){
            AdClient.showAd();
        }
    }

}
