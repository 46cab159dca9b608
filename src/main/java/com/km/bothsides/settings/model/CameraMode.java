/*
 * Pairs a mode's preview drawable id, which identifies the mode in preferences and layouts, with
 * its display name.
 */
package com.km.bothsides.settings.model;

public class CameraMode {
    private int drawableId;
    private String name;

    public CameraMode(int drawableId, String name) {
        this.drawableId = drawableId;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
