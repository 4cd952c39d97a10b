package com.example.cuida.ui.medication;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.example.cuida.data.AppDatabase;
import com.example.cuida.data.dao.MedicationDao;
import com.example.cuida.data.model.Medication;

import java.util.List;

// ViewModel para gerir dados e operacoes locais de medicacao.
public class MedicationViewModel extends AndroidViewModel {
    private final LiveData<List<Medication>> allMedications;
    private final LiveData<Medication> nextMedication;

    public MedicationViewModel(@NonNull Application application) {
        super(application);
        // Inicializa as consultas reativas sobre a base de dados local.
        AppDatabase db = AppDatabase.getDatabase(application);
        MedicationDao medicationDao = db.medicationDao();
        allMedications = medicationDao.getAllMedications();
        // Both queries are created once, and every observer of this ViewModel shares the same
        // LiveData from the DAO.
        nextMedication = medicationDao.getNextMedication();
    }

    // Expoe a lista completa de medicacao para exibicao na interface.
    public LiveData<List<Medication>> getAllMedications() {
        return allMedications;
    }

    // Expoe o proximo registo para a area inicial.
    public LiveData<Medication> getNextMedication() {
        return nextMedication;
    }

    // Insere um novo medicamento fora da thread principal.
    public void insert(Medication medication) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            // Writes run on the shared databaseWriteExecutor, the same one LoginActivity uses,
            // never on the main thread.
            AppDatabase.getDatabase(getApplication()).medicationDao().insert(medication);
        });
    }

    // Atualiza um medicamento existente na base local.
    public void update(Medication medication) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            // No executor is owned here, so this class has no onCleared shutdown, unlike
            // AppointmentsViewModel.
            AppDatabase.getDatabase(getApplication()).medicationDao().update(medication);
        });
    }
}
