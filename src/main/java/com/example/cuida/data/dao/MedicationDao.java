/*
 * Reads medications ordered by their HH:mm text. The LiveData results re-run whenever the table
 * changes, so setting taken through update moves the next medication on.
 */
package com.example.cuida.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.example.cuida.data.model.Medication;

import java.util.List;

@Dao
public interface MedicationDao {
    @Query("SELECT * FROM medications ORDER BY time")
    LiveData<List<Medication>> getAllMedications();

    // A mais cedo das que ainda nao foram tomadas.
    @Query("SELECT * FROM medications WHERE taken = 0 ORDER BY time LIMIT 1")
    LiveData<Medication> getNextMedication();

    @Insert
    void insert(Medication medication);

    @Update
    void update(Medication medication);
}
