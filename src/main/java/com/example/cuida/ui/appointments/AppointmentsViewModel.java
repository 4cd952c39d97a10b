package com.example.cuida.ui.appointments;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.example.cuida.data.AppDatabase;
import com.example.cuida.data.dao.AppointmentDao;
import com.example.cuida.data.model.Appointment;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// ViewModel para consulta de agendamentos armazenados na base de dados.
public class AppointmentsViewModel extends AndroidViewModel {
    private final AppointmentDao appointmentDao;
    private final LiveData<List<Appointment>> futureAppointments;
    private final LiveData<List<Appointment>> pastAppointments;
    private final ExecutorService executorService;

    public AppointmentsViewModel(@NonNull Application application) {
        super(application);
        // Inicializa o acesso local as consultas do utilizador.
        AppDatabase db = AppDatabase.getDatabase(application);
        appointmentDao = db.appointmentDao();
        // Both queries are fetched once here, so every observer of this ViewModel shares the same
        // LiveData instances, including across configuration changes.
        futureAppointments = appointmentDao.getFutureAppointments();
        pastAppointments = appointmentDao.getPastAppointments();
        // One thread runs the inserts in the order they were submitted. After onCleared shuts it
        // down, a further insert is rejected by the executor.
        executorService = Executors.newSingleThreadExecutor();
    }

    // Exposicao das consultas futuras para a interface.
    public LiveData<List<Appointment>> getFutureAppointments() { return futureAppointments; }
    // Exposicao das consultas passadas para historico.
    public LiveData<List<Appointment>> getPastAppointments() { return pastAppointments; }

    // Registo local de nova consulta fora da thread principal.
    public void insert(Appointment appointment) { executorService.execute(() -> appointmentDao.insert(appointment)); }

    // Liberta a thread de fundo quando o ViewModel deixa de ser usado.
    @Override
    protected void onCleared() { executorService.shutdown(); }
}
