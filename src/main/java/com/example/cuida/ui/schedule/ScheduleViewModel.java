package com.example.cuida.ui.schedule;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.example.cuida.data.AppDatabase;
import com.example.cuida.data.dao.AppointmentDao;
import com.example.cuida.data.model.Appointment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the selected date and time and the slot list for one date. All database work runs on its
 * own single-thread executor, so slot loads and inserts run one at a time in submission order.
 */
public class ScheduleViewModel extends AndroidViewModel {

    private final MutableLiveData<String> selectedDate = new MutableLiveData<>();
    private final MutableLiveData<String> selectedTime = new MutableLiveData<>();
    private final MutableLiveData<List<TimeSlot>> timeSlots = new MutableLiveData<>();
    private final MutableLiveData<Boolean> saveSuccess = new MutableLiveData<>();

    private final AppointmentDao appointmentDao;
    private final ExecutorService executorService;

    public ScheduleViewModel(@NonNull Application application) {
        super(application);
        // Conexão: Obter a DAO
        AppDatabase db = AppDatabase.getDatabase(application);
        appointmentDao = db.appointmentDao();
        executorService = Executors.newSingleThreadExecutor(); // Para tarefas de DB em background
    }

    // --- Lógica de Data ---
    public void setDate(int year, int month, int dayOfMonth) {
        // Formato: DD/MM/YYYY
        String date = String.format("%02d/%02d/%04d", dayOfMonth, month + 1, year);
        selectedDate.setValue(date);
        loadTimeSlots(date); // Recarrega os horários assim que a data muda
    }

    public LiveData<String> getSelectedDate() {
        return selectedDate;
    }

    // --- Lógica de Hora ---
    public void setTime(String time) {
        selectedTime.setValue(time);
        // Atualiza o estado visual (seleção) dos slots
        List<TimeSlot> currentSlots = timeSlots.getValue();
        if (currentSlots != null) {
            for (TimeSlot slot : currentSlots) {
                // At most one slot ends up selected. The same list is set again so observers
                // redraw. setValue must run on the main thread.
                slot.setSelected(slot.getTime().equals(time));
            }
            timeSlots.setValue(currentSlots);
        }
    }

    public LiveData<String> getSelectedTime() {
        return selectedTime;
    }

    // --- Geração de Horários ---
    public LiveData<List<TimeSlot>> getTimeSlots() {
        return timeSlots;
    }

    public LiveData<Boolean> getSaveSuccess() {
        return saveSuccess;
    }

    private void loadTimeSlots(String date) {
        executorService.execute(() -> {
            // 1. Consultar o DB para ver que horários estão ocupados
            List<String> bookedTimes = appointmentDao.getBookedTimesForDate(date);
            // Uma hora escolhida que já está ocupada nesta data deixa de estar escolhida
            if (bookedTimes.contains(selectedTime.getValue())) selectedTime.postValue(null);

            // 2. Gerar a lista de slots (08:00 às 19:30, em intervalos de 30min)
            List<TimeSlot> slots = generateTimeSlots(bookedTimes);

            // 3. Atualizar a LiveData na thread da UI
            timeSlots.postValue(slots);
        });
    }

    private List<TimeSlot> generateTimeSlots(List<String> bookedTimes) {
        List<TimeSlot> slots = new ArrayList<>();
        int startHour = 8;  // 8:00 AM
        // endHour is exclusive: hours 8 to 19 give 24 slots, from 08:00 to 19:30.
        int endHour = 20;   // 8:00 PM

        for (int hour = startHour; hour < endHour; hour++) {
            addSlot(slots, String.format("%02d:00", hour), bookedTimes);
            addSlot(slots, String.format("%02d:30", hour), bookedTimes);
        }
        return slots;
    }

    private void addSlot(List<TimeSlot> slots, String time, List<String> bookedTimes) {
        boolean isBooked = bookedTimes.contains(time);
        // A booked slot is never shown as selected, even if selectedTime still holds it.
        boolean isSelected = !isBooked && time.equals(selectedTime.getValue());
        slots.add(new TimeSlot(time, isBooked, isSelected));
    }

    // --- Salvar Agendamento ---
    public void confirmAppointment(String reason) {
        String date = selectedDate.getValue();
        String time = selectedTime.getValue();

        // Does nothing when either value is missing, and saveSuccess is not posted.
        if (date != null && time != null) {
            // Cria o objeto de agendamento
            Appointment appointment = new Appointment("Consulta Geral", date, time, reason, false);

            executorService.execute(() -> {
                appointmentDao.insert(appointment);
                // Confirma o sucesso para que a UI possa dar o feedback
                saveSuccess.postValue(true);
            });
        }
    }

    @Override
    protected void onCleared() {
        // shutdown lets an already queued insert finish but accepts no new tasks.
        executorService.shutdown();
    }
}
