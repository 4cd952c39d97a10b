/*
 * Draws TimeSlot values as TextViews and reports the time of a tapped free slot to one listener.
 * The adapter never changes a selection itself: the listener must call setSelected on the slots
 * and pass the list back through setTimeSlots for the highlight to move.
 */
package com.example.cuida.ui.schedule;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cuida.R;

import java.util.ArrayList;
import java.util.List;

// Grelha de horarios: um horario ja marcado fica desativado e nao se pode escolher.
public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.TimeSlotViewHolder> {

    public interface OnTimeSlotSelectedListener {
        void onTimeSlotSelected(String time);
    }

    private List<TimeSlot> timeSlots = new ArrayList<>();
    private OnTimeSlotSelectedListener listener;

    public void setOnTimeSlotSelectedListener(OnTimeSlotSelectedListener listener) {
        this.listener = listener;
    }

    public void setTimeSlots(List<TimeSlot> timeSlots) {
        this.timeSlots = timeSlots;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TimeSlotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of item_time_slot must be a TextView, or this cast throws.
        return new TimeSlotViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_slot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TimeSlotViewHolder holder, int position) {
        TimeSlot slot = timeSlots.get(position);
        holder.text.setText(slot.getTime());
        // A booked slot is both disabled and left without a click listener, so it never reaches
        // the listener. The selected flag drives the view's selected-state look.
        holder.text.setEnabled(!slot.isBooked());
        holder.text.setSelected(slot.isSelected());
        // A free slot reports its time, for example 09:30. The listener must be set before the
        // first tap on a free slot.
        holder.text.setOnClickListener(slot.isBooked() ? null : v -> listener.onTimeSlotSelected(slot.getTime()));
    }

    @Override
    public int getItemCount() {
        return timeSlots.size();
    }

    static class TimeSlotViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TimeSlotViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
