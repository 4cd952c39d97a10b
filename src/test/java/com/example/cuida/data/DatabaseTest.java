/*
 * Checks that the appointment DAO splits stored appointments into future and past relative to the
 * day the test runs. Rows are inserted on the app's database write executor and read back through
 * LiveData queries, with the tables emptied before each test so the counts see only this test's
 * rows.
 */
package com.example.cuida.data;

import static com.example.cuida.TestUtil.clearDb;
import static com.example.cuida.TestUtil.db;
import static com.example.cuida.TestUtil.onDb;
import static com.example.cuida.TestUtil.valueOf;
import static org.junit.Assert.assertEquals;

import com.example.cuida.data.dao.AppointmentDao;
import com.example.cuida.data.model.Appointment;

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
    public void appointmentsByDateAndAgainstNow() throws Exception {
        AppointmentDao dao = db().appointmentDao();
        // Dates are built from LocalDate.now() in dd/MM/yyyy text, so which rows count as future
        // or past moves with the day the test runs.
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        String tomorrow = LocalDate.now().plusDays(1).format(format);
        onDb(() -> {
            dao.insert(new Appointment("Consulta Geral", tomorrow, "08:00", "amanha", false));
            // The row for yesterday at 19:30 is past whatever the current time is, because the
            // date alone already lies behind today.
            dao.insert(new Appointment("Consulta Geral", LocalDate.now().minusDays(1).format(format), "19:30", "ontem", false));
            // Mais tarde no ano, mas num ano anterior: conta o ano, depois o mes e o dia.
            dao.insert(new Appointment("Consulta Geral", "31/12/2020", "08:00", "antigo", false));
            return null;
        });
        // valueOf keeps idling the main looper until the query delivers a non-empty list, since
        // getValue is null before the first emission.
        List<Appointment> future = valueOf(dao.getFutureAppointments(), l -> l != null && !l.isEmpty());
        List<Appointment> past = valueOf(dao.getPastAppointments(), l -> l != null && !l.isEmpty());
        assertEquals(1, future.size());
        assertEquals("amanha", future.get(0).reason);
        // Yesterday and 31/12/2020 both fall in the past, while tomorrow is the only future row.
        assertEquals(2, past.size());
        // The test expects the 2020 row at index 0, so past appointments must come oldest first.
        assertEquals("antigo", past.get(0).reason);
    }
}
