/*
 * Base RecyclerView adapter that inflates one row layout per item and checks each row's radio
 * button from the mode stored in ModePreferences, not from its own selection field. A tap on a row
 * or its radio button records the new position, passes it to the holder's listener and asks for
 * both the new and the previous rows to be rebound, so the old radio button unchecks and the new
 * one checks on the next bind. Subclasses extend updateCheckedState to fill in the rest of the
 * row.
 */
package com.km.bothsides.settings.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.km.bothsides.R;
import com.km.bothsides.settings.listener.OnModeSelectedListener;
import com.km.bothsides.settings.model.CameraMode;
import com.km.bothsides.util.ModePreferences;

import java.util.List;

public abstract class AbstractModeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Last tapped position, or the last row bound as checked. It stays NO_POSITION until one of
     * these happens.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    private Context context;
    public List<T> items;

    public AbstractModeAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public ItemViewHolder newViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.view_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        updateCheckedState((ItemViewHolder) holder, position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {


        public TextView titleView;
        public RadioButton radioButton;
        public ImageView imageView;
        private OnModeSelectedListener listener;


        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txtModeName);
            radioButton = (RadioButton) itemView.findViewById(R.id.radioButton);
            imageView = (ImageView) itemView.findViewById(R.id.imgMode);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int currentPosition = selectedPosition;
                    // The listener runs before the rebind requests, so the preference is already
                    // saved when the rows rebind and read it back.
                    selectedPosition = getAdapterPosition();
                    listener.onModeSelected(selectedPosition);
                    // Redraw both the newly selected and the previously selected rows
                    notifyItemChanged(selectedPosition);
                    notifyItemChanged(currentPosition);
                }
            };
            // The row and its radio button share this handler, so a tap on either selects the row.
            itemView.setOnClickListener(onClickListener);
            radioButton.setOnClickListener(onClickListener);
        }

        public void setListener(OnModeSelectedListener listener) {
            this.listener = listener;
        }
    }

    public void updateCheckedState(ItemViewHolder holder, int position) {
        // Items must be CameraMode objects for this cast. A row is checked only when its drawable
        // id equals the stored mode.
        if (((CameraMode) items.get(position)).getDrawableId() == ModePreferences.getMode(context)){
            selectedPosition = position;
            holder.radioButton.setChecked(true);
        }else{
            holder.radioButton.setChecked(false);
        }
    }
}
