/*
 * Fills each row with its mode's name and preview image and hands the selection listener to the
 * holder, after the base class has set the radio button's checked state.
 */
package com.km.bothsides.settings.adapter;

import android.content.Context;

import com.km.bothsides.settings.listener.OnModeSelectedListener;
import com.km.bothsides.settings.model.CameraMode;

import java.util.List;

public class ModeAdapter extends AbstractModeAdapter<CameraMode>{

    private OnModeSelectedListener listener;

    public ModeAdapter(Context context, List<CameraMode> items, OnModeSelectedListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public void updateCheckedState(ItemViewHolder holder, int position) {
        super.updateCheckedState(holder, position);
        // The holder gets its listener only here, so a row's taps reach the listener once the row
        // has been bound.
        holder.setListener(listener);
        holder.titleView.setText(items.get(position).getName());
        holder.imageView.setImageResource(items.get(position).getDrawableId());
    }
}
