/*
 * Shows medications in a RecyclerView and sends taps to one listener. A tap on the row asks for
 * editing; a tap on the checkbox flips the medication's taken flag in memory and hands that same
 * object over. The adapter never writes anything itself and shows whatever list setMedications
 * last supplied.
 */
package com.example.cuida.ui.medication;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cuida.R;
import com.example.cuida.data.model.Medication;

import java.util.ArrayList;
import java.util.List;

// Lista de medicacao: o toque na linha abre a edicao, a caixa marca a toma.
public class MedicationAdapter extends RecyclerView.Adapter<MedicationAdapter.MedicationViewHolder> {

    public interface OnItemClickListener {
        void onCheckClick(Medication medication);

        void onItemClick(Medication medication);
    }

    private final OnItemClickListener listener;
    /**
     * Starts empty, so getItemCount is 0 until the first list arrives.
     */
    private List<Medication> medications = new ArrayList<>();

    public MedicationAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself and redraws every row. Changes made to that list later appear
     * only after this method is called again.
     */
    public void setMedications(List<Medication> medications) {
        this.medications = medications;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MedicationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medication, parent, false);
        return new MedicationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MedicationViewHolder holder, int position) {
        Medication medication = medications.get(position);
        holder.name.setText(medication.name);
        holder.time.setText(medication.time);
        holder.dosage.setText(medication.dosage);
        // setChecked does not fire an OnClickListener, so binding a row never reports a change.
        // The listeners are set again on every bind because recycled holders still carry those of
        // the previous row.
        holder.taken.setChecked(medication.taken);
        holder.taken.setOnClickListener(v -> {
            // A CheckBox toggles itself before its click listener runs, so isChecked already holds
            // the new state.
            medication.taken = holder.taken.isChecked();
            listener.onCheckClick(medication);
        });
        holder.itemView.setOnClickListener(v -> listener.onItemClick(medication));
    }

    @Override
    public int getItemCount() {
        return medications.size();
    }

    static class MedicationViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;
        final TextView dosage;
        final CheckBox taken;

        MedicationViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.text_med_name);
            time = view.findViewById(R.id.text_med_time);
            dosage = view.findViewById(R.id.text_med_dosage);
            taken = view.findViewById(R.id.checkbox_taken);
        }
    }
}
