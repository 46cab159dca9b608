/*
 * Receives the adapter position of the camera mode the user tapped.
 */
package com.km.bothsides.settings.listener;

public interface OnModeSelectedListener {
    public void onModeSelected(int position);
}
