package com.example.cuida.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

// Consulta marcada; a data fica guardada como DD/MM/YYYY e a hora como HH:mm.
@Entity(tableName = "appointments")
public class Appointment {
    /**
     * The constructor leaves this at 0, and Room assigns the real id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String type;
    public String date;
    public String time;
    public String reason;
    public boolean completed;

    /**
     * Takes no id, so a new appointment always gets a fresh row.
     */
    public Appointment(String type, String date, String time, String reason, boolean completed) {
        this.type = type;
        this.date = date;
        this.time = time;
        this.reason = reason;
        this.completed = completed;
    }
}
