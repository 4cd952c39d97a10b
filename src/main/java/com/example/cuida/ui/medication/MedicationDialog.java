/*
 * Builds a form dialog to create or edit a Medication and hands the result to a caller-supplied
 * listener rather than saving it itself. The caller sets the listener and, optionally, the
 * medication to edit before showing it, since onCreateDialog reads medicationToEdit once to choose
 * the title and prefill fields. Three route checkboxes are folded into one dosage string on save
 * and unfolded by substring search on edit. The time label is both the display and the saved
 * value, filled from the stored time, the picker or the current time.
 */
package com.example.cuida.ui.medication;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.example.cuida.R;
import com.example.cuida.data.model.Medication;

import java.util.Calendar;
import java.util.Locale;

public class MedicationDialog extends DialogFragment {

    /**
     * Called once per press of the save button, with either the edited instance or a new one; the
     * caller decides between insert and update.
     */
    public interface OnMedicationSaveListener {
        void onSave(Medication medication);
    }

    private OnMedicationSaveListener listener;
    private EditText editName;
    private EditText editNotes;
    private TextView textTime;
    private CheckBox checkOral, checkTopical, checkInhalatory;
    /**
     * When non-null, save mutates this same object in place and passes it back, so any other
     * holder of the reference sees the new values before they are persisted.
     */
    private Medication medicationToEdit; // Campo para armazenar o medicamento em edição

    public void setListener(OnMedicationSaveListener listener) {
        this.listener = listener;
    }

    // Método para definir o medicamento a ser editado
    public void setMedicationToEdit(Medication medication) {
        this.medicationToEdit = medication;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // Inflated with a null parent because AlertDialog supplies the container through setView.
        View view = inflater.inflate(R.layout.dialog_add_medication, null);

        editName = view.findViewById(R.id.edit_med_name);
        editNotes = view.findViewById(R.id.edit_med_notes);
        textTime = view.findViewById(R.id.text_med_time);
        checkOral = view.findViewById(R.id.checkbox_oral);
        checkTopical = view.findViewById(R.id.checkbox_topical);
        checkInhalatory = view.findViewById(R.id.checkbox_inhalatory);

        textTime.setOnClickListener(v -> showTimePicker());

        // Verificar se estamos editando um medicamento existente
        if (medicationToEdit != null) {
            // Preencher dados existentes
            editName.setText(medicationToEdit.name);
            // The stored time string becomes the label verbatim and is what save writes back
            // unless a new time is picked.
            editNotes.setText(medicationToEdit.notes);
            textTime.setText(medicationToEdit.time);
            
            // Recuperar dados do dosage combinado (Oral, Topical, Inalatória) - reverso da lógica de salvamento
            String dosage = medicationToEdit.dosage;
            if (dosage != null) {
                // Each box is set by a substring test on the saved text, so "Via Oral, Via Tópica"
                // checks the first two; a dosage with none of these words, such as the
                // placeholder, leaves all three unchecked.
                checkOral.setChecked(dosage.contains("Oral"));
                checkTopical.setChecked(dosage.contains("Tópica"));
                checkInhalatory.setChecked(dosage.contains("Inalatória"));
            }
            
            builder.setTitle("Editar Medicamento");
        } else {
            builder.setTitle("Adicionar Medicamento");
            // Inicializar com a hora atual
            Calendar cal = Calendar.getInstance();
            // Seeding the label means save always has a time even if the picker is never opened,
            // for example "14:05" at 2:05 pm.
            updateTimeLabel(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        }

        // The positive button closes the dialog on its own after this handler runs; the caller's
        // dismiss is an extra call on an already closing dialog.
        builder.setView(view)
                .setPositiveButton("Guardar", (dialog, id) -> {
                    String name = editName.getText().toString();
                    String notes = editNotes.getText().toString();
                    String time = textTime.getText().toString();

                    // Construir string de dosagem combinada
                    StringBuilder dosageBuilder = new StringBuilder();
                    // Order is fixed at oral, topical, inhalatory, each followed by a comma and a
                    // space.
                    if (checkOral.isChecked()) dosageBuilder.append("Via Oral, ");
                    if (checkTopical.isChecked()) dosageBuilder.append("Via Tópica, ");
                    if (checkInhalatory.isChecked()) dosageBuilder.append("Via Inalatória, ");
                    
                    String dosage = dosageBuilder.toString();
                    // With oral and inhalatory checked the builder holds "Via Oral, Via
                    // Inalatória, " and two characters are cut to drop the final separator; with
                    // nothing checked it is empty and the placeholder below is saved instead.
                    if (dosage.endsWith(", ")) {
                        dosage = dosage.substring(0, dosage.length() - 2);
                    } else if (dosage.isEmpty()) {
                        dosage = "Via não especificada";
                    }

                    // Verificar se estamos editando ou criando um novo medicamento
                    if (medicationToEdit != null) {
                        // Atualizar medicamento existente
                        medicationToEdit.name = name;
                        // Fields other than these four are left as they were on the edited object.
                        medicationToEdit.dosage = dosage;
                        medicationToEdit.notes = notes;
                        medicationToEdit.time = time;
                        
                        // Informar o listener sobre a atualização
                        if (listener != null) {
                            // With no listener set, save only closes the dialog and the changes
                            // stay in memory.
                            listener.onSave(medicationToEdit);
                        }
                    } else {
                        // Criar novo medicamento
                        Medication newMed = new Medication(name, time, dosage, notes);
                        if (listener != null) {
                            listener.onSave(newMed);
                        }
                    }
                })
                .setNegativeButton("Cancelar", (dialog, id) -> dismiss());

        return builder.create();
    }

    /**
     * Starts at the current time for new entries, or at the stored time when editing.
     */
    private void showTimePicker() {
        final Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        // Se estiver editando, usar a hora em vez da atual
        if (medicationToEdit != null) {
            try {
                // Reads the stored time, not the label, so a time already picked in this dialog is
                // not reused on reopening; a null time, missing colon or bad number falls back to
                // now, though if the hour parses and the minute fails the parsed hour is kept.
                String[] parts = medicationToEdit.time.split(":");
                hour = Integer.parseInt(parts[0]);
                minute = Integer.parseInt(parts[1]);
            } catch (Exception e) {
                // Usar hora atual se houver erro
            }
        }

        // The final true selects the 24-hour view; the choice only updates the label, and nothing
        // is saved until the positive button.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),
                (view, hourOfDay, minute1) -> updateTimeLabel(hourOfDay, minute1), hour, minute, true);
        timePickerDialog.show();
    }

    private void updateTimeLabel(int hourOfDay, int minute) {
        // Zero padding gives "09:05" for 9 and 5, the "HH:mm" shape the colon split in
        // showTimePicker expects.
        String time = String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute);
        textTime.setText(time);
    }
}
