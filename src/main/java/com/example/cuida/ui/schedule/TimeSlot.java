package com.example.cuida.ui.schedule;

// Um horario de consulta (HH:mm) de um dia: ja marcado ou livre, e se esta escolhido.
public class TimeSlot {
    private final String time;
    private final boolean isBooked;
    /**
     * Only the selection can change. The time and booked state are fixed when the slot is built.
     */
    private boolean isSelected;

    public TimeSlot(String time, boolean isBooked, boolean isSelected) {
        this.time = time;
        this.isBooked = isBooked;
        this.isSelected = isSelected;
    }

    public String getTime() {
        return time;
    }

    public boolean isBooked() {
        return isBooked;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
