/*
 * Checks in Robolectric that tapping a settings row stores that row's mode and checks only its
 * radio button, and that the done button closes the screen.
 */
package com.km.bothsides.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.km.bothsides.R;
import com.km.bothsides.util.ModePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

    /** Lays out every row, as on a screen tall enough for the whole grid. */
    private void layOut(RecyclerView grid) {
        // Idles the main looper first, then measures and lays out the grid at 320x2000 so all six
        // rows get views.
        shadowOf(Looper.getMainLooper()).idle();
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 2000);
    }

    @Test
    public void tappedModeIsStoredAndChecked() {
        SettingScreen screen = Robolectric.buildActivity(SettingScreen.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.cameraMode);
        layOut(grid);
        assertEquals(6, grid.getChildCount());

        // Adapter position 4 holds Photo Heart, which must store bothside_02_pre, the value the
        // camera screen's dialog stores for it.
        View heartRow = grid.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("Photo Heart", ((TextView) heartRow.findViewById(R.id.txtModeName)).getText().toString());
        heartRow.performClick();
        // Lays out again so the rows show the state after the tap.
        layOut(grid);
        assertEquals(R.drawable.bothside_02_pre, ModePreferences.getMode(screen));
        for (int i = 0; i < 6; i++) {
            RadioButton radio = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.radioButton);
            assertEquals(i == 4, radio.isChecked());
        }

        screen.findViewById(R.id.button_settings_done).performClick();
        assertTrue(screen.isFinishing());
    }
}
