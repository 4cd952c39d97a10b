/*
 * Lets the user pick a date, choose a free half-hour slot from a grid, give a reason, and book an
 * appointment. The fragment-scoped ScheduleViewModel holds the selected date and time; each date
 * change reloads booked times in the background and republishes the slot list. Observers feed that
 * list to TimeSlotAdapter and, after a successful save, pop back to the previous screen.
 */
package com.example.cuida.ui.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cuida.R;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Calendar;

public class ScheduleAppointmentFragment extends Fragment {

    private ScheduleViewModel scheduleViewModel;
    private TimeSlotAdapter timeSlotAdapter;
    private RecyclerView recyclerTimeSlots;
    private DatePicker datePicker;
    private Button btnConfirm;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_schedule_appointment, container, false);

        scheduleViewModel = new ViewModelProvider(this).get(ScheduleViewModel.class);

        // Conectar componentes
        datePicker = root.findViewById(R.id.datePicker);
        recyclerTimeSlots = root.findViewById(R.id.recycler_time_slots);
        btnConfirm = root.findViewById(R.id.btn_confirm_appointment);

        // setupDatePicker already calls setDate, which starts the slot load; the observers set up
        // afterwards still get the result, because LiveData gives a new observer its latest value.
        setupDatePicker();
        setupRecyclerView();
        setupObservers();

        btnConfirm.setOnClickListener(v -> {
            // Looked up at click time through getView, which returns root once onCreateView has
            // returned; the ViewModel saves only when a date and a time are both selected.
            TextInputEditText editReason = getView().findViewById(R.id.edit_reason);
            String reason = editReason.getText().toString();

            if (reason.isEmpty()) {
                Toast.makeText(getContext(), "Por favor indique o motivo", Toast.LENGTH_SHORT).show();
                return;
            }
            scheduleViewModel.confirmAppointment(reason);
        });

        return root;
    }

    private void setupDatePicker() {
        Calendar today = Calendar.getInstance();
        // Inicializar com a data atual
        datePicker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH), (view, year, monthOfYear, dayOfMonth) -> {
                    // monthOfYear starts at zero; setDate adds one, so month index 2 becomes "03"
                    // in the DD/MM/YYYY string.
                    scheduleViewModel.setDate(year, monthOfYear, dayOfMonth);
                });
        // Definir a data inicial no ViewModel
        scheduleViewModel.setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // Subtracting one second keeps today selectable while earlier days are disabled.
        datePicker.setMinDate(System.currentTimeMillis() - 1000); // Min date is today
    }

    private void setupRecyclerView() {
        timeSlotAdapter = new TimeSlotAdapter();
        // setTime marks only the slot whose time matches as selected and republishes the list,
        // which this fragment's observer passes back to the adapter.
        timeSlotAdapter.setOnTimeSlotSelectedListener(time -> scheduleViewModel.setTime(time));
        // Usar um Grid Layout para as horas
        recyclerTimeSlots.setLayoutManager(new GridLayoutManager(getContext(), 4)); // 4 colunas de horas
        recyclerTimeSlots.setAdapter(timeSlotAdapter);
    }

    private void setupObservers() {
        scheduleViewModel.getTimeSlots().observe(getViewLifecycleOwner(), slots -> {
            timeSlotAdapter.setTimeSlots(slots);
        });

        scheduleViewModel.getSaveSuccess().observe(getViewLifecycleOwner(), success -> {
            // The ViewModel only ever posts true, once the insert has finished.
            if (success) {
                Toast.makeText(getContext(), "Consulta agendada com sucesso!", Toast.LENGTH_SHORT).show();
                // Voltar ao ecrã anterior
                NavController navController = Navigation.findNavController(getView());
                navController.popBackStack();
            }
        });
    }
}
