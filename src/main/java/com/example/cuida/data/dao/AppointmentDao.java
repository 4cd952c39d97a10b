/*
 * These Room queries turn the stored DD/MM/YYYY date and HH:mm time into one sortable moment. The
 * future and past lists therefore split at the current local minute and come back in chronological
 * order, and their LiveData re-runs when the table changes.
 */
package com.example.cuida.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.example.cuida.data.model.Appointment;

import java.util.List;

@Dao
public interface AppointmentDao {
    // DD/MM/YYYY e HH:mm passam a YYYYMMDD HH:mm, que se compara e ordena como texto.
    String MOMENT = "substr(date, 7, 4) || substr(date, 4, 2) || substr(date, 1, 2) || ' ' || time";
    /**
     * Uses the same format as MOMENT. Because getFutureAppointments uses >=, an appointment at the
     * current minute still counts as future.
     */
    String NOW = "strftime('%Y%m%d %H:%M', 'now', 'localtime')";

    @Insert
    void insert(Appointment appointment);

    /**
     * Matches the date text exactly, so the argument must be zero-padded DD/MM/YYYY, as it is
     * stored.
     */
    @Query("SELECT time FROM appointments WHERE date = :date")
    List<String> getBookedTimesForDate(String date);

    @Query("SELECT * FROM appointments WHERE " + MOMENT + " >= " + NOW + " ORDER BY " + MOMENT)
    LiveData<List<Appointment>> getFutureAppointments();

    @Query("SELECT * FROM appointments WHERE " + MOMENT + " < " + NOW + " ORDER BY " + MOMENT)
    LiveData<List<Appointment>> getPastAppointments();
}
