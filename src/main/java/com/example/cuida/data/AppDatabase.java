/*
 * Builds one Room database per process, named cuida_database, and hands out its three DAOs.
 * Callers get it through getDatabase and run blocking queries on databaseWriteExecutor, because
 * Room refuses queries on the main thread by default.
 */
package com.example.cuida.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.example.cuida.data.dao.AppointmentDao;
import com.example.cuida.data.dao.MedicationDao;
import com.example.cuida.data.dao.UserDao;
import com.example.cuida.data.model.Appointment;
import com.example.cuida.data.model.Medication;
import com.example.cuida.data.model.User;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Base de dados local partilhada por todos os ecras.
@Database(entities = {User.class, Medication.class, Appointment.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // volatile makes the fully built instance visible to other threads for the double-checked lock
    // below.
    private static volatile AppDatabase INSTANCE;

    // Uma so thread: as escritas e leituras pedidas correm pela ordem em que foram pedidas.
    public static final ExecutorService databaseWriteExecutor = Executors.newSingleThreadExecutor();

    public abstract UserDao userDao();

    public abstract MedicationDao medicationDao();

    public abstract AppointmentDao appointmentDao();

    // The outer null check skips the lock once the database is built. The inner check stops two
    // threads that both saw null from building two databases. The application context is kept so
    // that the singleton holds no activity.
    public static AppDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "cuida_database").build();
                }
            }
        }
        return INSTANCE;
    }
}
