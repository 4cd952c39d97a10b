package com.example.cuida.data;

import static com.example.cuida.TestUtil.clearDb;
import static com.example.cuida.TestUtil.db;
import static com.example.cuida.TestUtil.onDb;
import static com.example.cuida.TestUtil.valueOf;
import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;

import com.example.cuida.data.dao.AppointmentDao;
import com.example.cuida.data.dao.MedicationDao;
import com.example.cuida.data.model.Appointment;
import com.example.cuida.data.model.Medication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Before
    public void setUp() throws Exception {
        clearDb();
    }

    @Test
    public void nextMedicationIsTheEarliestNotYetTaken() throws Exception {
        MedicationDao dao = db().medicationDao();
        LiveData<Medication> next = dao.getNextMedication();
        onDb(() -> {
            dao.insert(new Medication("Tarde", "14:00", "Via Oral", ""));
            dao.insert(new Medication("Manha", "08:00", "Via Oral", ""));
            return null;
        });
        // Espera por cada valor esperado: uma regra errada nunca o chega a dar.
        Medication morning = valueOf(next, m -> m != null && m.name.equals("Manha"));
        morning.taken = true;
        onDb(() -> { dao.update(morning); return null; });
        Medication afternoon = valueOf(next, m -> m != null && m.name.equals("Tarde"));
        afternoon.taken = true;
        onDb(() -> { dao.update(afternoon); return null; });
        valueOf(next, m -> m == null);
    }

    @Test
    public void appointmentsByDateAndAgainstNow() throws Exception {
        AppointmentDao dao = db().appointmentDao();
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        String tomorrow = LocalDate.now().plusDays(1).format(format);
        List<String> booked = onDb(() -> {
            dao.insert(new Appointment("Consulta Geral", tomorrow, "08:00", "amanha", false));
            dao.insert(new Appointment("Consulta Geral", LocalDate.now().minusDays(1).format(format), "19:30", "ontem", false));
            // Mais tarde no ano, mas num ano anterior: conta o ano, depois o mes e o dia.
            dao.insert(new Appointment("Consulta Geral", "31/12/2020", "08:00", "antigo", false));
            return dao.getBookedTimesForDate(tomorrow);
        });
        assertEquals(List.of("08:00"), booked);
        List<Appointment> future = valueOf(dao.getFutureAppointments(), l -> l != null && !l.isEmpty());
        List<Appointment> past = valueOf(dao.getPastAppointments(), l -> l != null && !l.isEmpty());
        assertEquals(1, future.size());
        assertEquals("amanha", future.get(0).reason);
        assertEquals(2, past.size());
        assertEquals("antigo", past.get(0).reason);
    }
}
