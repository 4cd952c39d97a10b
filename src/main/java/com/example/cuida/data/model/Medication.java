package com.example.cuida.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

// Medicamento com a hora da toma (HH:mm) e a marca de ja tomado.
@Entity(tableName = "medications")
public class Medication {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String name;
    public String time;
    public String dosage;
    public String notes;
    /**
     * Never set by the constructor, so a new medication always starts untaken.
     */
    public boolean taken;

    public Medication(String name, String time, String dosage, String notes) {
        this.name = name;
        this.time = time;
        this.dosage = dosage;
        this.notes = notes;
    }
}
