/*
 * Robolectric tests that drive MainActivity through its tabs against the app's Room database and
 * shared preferences. Each test starts from an emptied database and a logged-in session, seeds
 * rows through onDb, builds the activity, clicks views and waits for text driven by LiveData to
 * change. They cover the home greeting and next medication, adding, editing and taking a
 * medication, booking a consultation from home, saving profile edits and logging out.
 */
package com.example.cuida;

import static com.example.cuida.TestUtil.clearDb;
import static com.example.cuida.TestUtil.db;
import static com.example.cuida.TestUtil.onDb;
import static com.example.cuida.TestUtil.type;
import static com.example.cuida.TestUtil.valueOf;
import static com.example.cuida.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cuida.data.model.Appointment;
import com.example.cuida.data.model.Medication;
import com.example.cuida.data.model.User;
import com.example.cuida.ui.appointments.AppointmentsViewModel;
import com.example.cuida.ui.auth.LoginActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This is the preferences file the app writes: the profile test checks user_email here, and
     * the logout test checks that it ends up empty.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
    private MainActivity activity;
    private org.robolectric.android.controller.ActivityController<MainActivity> screen;

    @Before
    public void setUp() throws Exception {
        clearDb();
        // apply updates the in-memory values at once, so the activity built afterwards already
        // sees the session.
        prefs.edit().putBoolean("is_logged_in", true).putString("user_name", "Ana").putString("user_email", "ana@cuida.pt").apply();
    }

    private void start() throws InterruptedException {
        // setup takes the activity through create, start, resume and visible before any view is
        // read.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screen.get();
        waitFor(() -> true);
    }

    /**
     * Selecting a bottom-bar item navigates to that tab through the controller linked in
     * MainActivity.
     */
    private void openTab(int id) throws InterruptedException {
        activity.<BottomNavigationView>findViewById(R.id.nav_view).setSelectedItemId(id);
        waitFor(() -> true);
    }

    private String text(int id) {
        return activity.<TextView>findViewById(id).getText().toString();
    }

    private RecyclerView recycler(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void homeGreetsUserAndShowsNextMedication() throws Exception {
        start();
        // The greeting is built from the user_name written in setUp.
        assertEquals("Olá, Ana!", text(R.id.text_greeting));
        // With no untaken medication the next-medication query yields no row, and the screen shows
        // placeholder text.
        waitFor(() -> text(R.id.next_med_name).equals("Sem medicação"));
        assertEquals("--:--", text(R.id.next_med_time));

        // The rows are inserted out of order. ORDER BY time with LIMIT 1 picks 08:00 over 20:00,
        // so Paracetamol is shown with its dosage in brackets.
        onDb(() -> {
            db().medicationDao().insert(new Medication("Vitamina", "20:00", "Via Oral", ""));
            db().medicationDao().insert(new Medication("Paracetamol", "08:00", "Via Oral", ""));
            return null;
        });
        waitFor(() -> text(R.id.next_med_name).equals("Paracetamol (Via Oral)"));
        assertEquals("Hoje, 08:00", text(R.id.next_med_time));
    }

    private AlertDialog openMedicationDialog(View opener) throws InterruptedException {
        opener.performClick();
        waitFor(() -> true);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String firstMedicationName() {
        return ((TextView) recycler(R.id.recycler_medication).getChildAt(0).findViewById(R.id.text_med_name)).getText().toString();
    }

    @Test
    public void medicationIsAddedEditedAndTaken() throws Exception {
        // The row at 20:00 is seeded so that the new medication has a later row to sort against.
        onDb(() -> { db().medicationDao().insert(new Medication("Vitamina", "20:00", "Via Oral", "")); return null; });
        start();
        openTab(R.id.navigation_medication);
        AlertDialog add = openMedicationDialog(activity.findViewById(R.id.fab_add_medication));
        type(add, R.id.edit_med_name, "Ibuprofeno");
        add.<TextView>findViewById(R.id.text_med_time).setText("09:00");
        add.<CheckBox>findViewById(R.id.checkbox_oral).setChecked(true);
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // ORDER BY time puts 09:00 before 20:00, so the new row is child 0 and the list holds two
        // rows.
        waitFor(() -> recycler(R.id.recycler_medication).getChildCount() == 2);
        assertEquals("Ibuprofeno", firstMedicationName());

        // Tapping the row opens the dialog filled from that medication, the oral box included.
        // Saving must change the existing row, since the count stays at 2.
        AlertDialog edit = openMedicationDialog(recycler(R.id.recycler_medication).getChildAt(0));
        assertEquals("Ibuprofeno", edit.<EditText>findViewById(R.id.edit_med_name).getText().toString());
        assertTrue(edit.<CheckBox>findViewById(R.id.checkbox_oral).isChecked());
        type(edit, R.id.edit_med_name, "Ibuprofeno 400");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> firstMedicationName().equals("Ibuprofeno 400"));
        assertEquals(2, recycler(R.id.recycler_medication).getAdapter().getItemCount());

        // This marks the 09:00 medication taken. The next-medication query skips rows with taken =
        // 1, so home moves on to the 20:00 one.
        recycler(R.id.recycler_medication).getChildAt(0).findViewById(R.id.checkbox_taken).performClick();
        openTab(R.id.navigation_home);
        waitFor(() -> text(R.id.next_med_name).startsWith("Vitamina"));
    }

    @Test
    public void consultationIsBookedFromHome() throws Exception {
        // Tomorrow keeps MOMENT after NOW, so both appointments land in the future list.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        String date = tomorrow.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        onDb(() -> { db().appointmentDao().insert(new Appointment("Consulta Geral", date, "08:00", "outra", false)); return null; });
        start();
        activity.findViewById(R.id.button_book_appointment).performClick();
        waitFor(() -> activity.findViewById(R.id.datePicker) != null);
        RecyclerView slots = recycler(R.id.recycler_time_slots);
        // There are 24 half-hour slots starting at 08:00, and 08:00 plus 23 × 30 minutes is 19:30,
        // which is checked below.
        waitFor(() -> slots.getChildCount() == 24);
        // A slot is picked but no reason is given, so confirming must be refused with the toast.
        slots.getChildAt(0).performClick();
        activity.findViewById(R.id.btn_confirm_appointment).performClick();
        assertEquals("Por favor indique o motivo", getTextOfLatestToast());

        // As 08:00 de hoje estao ocupadas amanha: nao se marcam.
        type(activity, R.id.edit_reason, "Dores de cabeça");
        // DatePicker months are zero-based, hence the minus 1. Once tomorrow is chosen, the seeded
        // 08:00 appointment must disable slot 0.
        activity.<DatePicker>findViewById(R.id.datePicker).updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        waitFor(() -> slots.getAdapter().getItemCount() == 24 && slots.getChildCount() == 24 && !slots.getChildAt(0).isEnabled());
        assertEquals("08:00", ((TextView) slots.getChildAt(0)).getText().toString());
        assertEquals("19:30", ((TextView) slots.getChildAt(23)).getText().toString());
        activity.findViewById(R.id.btn_confirm_appointment).performClick();
        // The booked 08:00 slot has no click listener, so this tap leaves it unselected.
        slots.getChildAt(0).performClick();
        waitFor(() -> true);
        assertFalse(slots.getChildAt(0).isSelected());

        // Index 3 is 09:30 (08:00, 08:30, 09:00, 09:30), the time the database check below
        // expects.
        slots.getChildAt(3).performClick();
        waitFor(() -> slots.getChildAt(3).isSelected());
        activity.findViewById(R.id.btn_confirm_appointment).performClick();
        // A successful booking leads back to the screen that holds the greeting view.
        waitFor(() -> activity.findViewById(R.id.text_greeting) != null);
        assertEquals("Consulta agendada com sucesso!", getTextOfLatestToast());
        assertTrue(onDb(() -> db().appointmentDao().getBookedTimesForDate(date)).contains("09:30"));

        // Both rows fall on tomorrow and are ordered by MOMENT, 08:00 then 09:30, so index 1 is
        // the new booking.
        List<Appointment> future = valueOf(new AppointmentsViewModel(RuntimeEnvironment.getApplication()).getFutureAppointments(),
                list -> list != null && list.size() == 2);
        assertEquals("Dores de cabeça", future.get(1).reason);
    }

    @Test
    public void profileShowsAndSavesEdits() throws Exception {
        // The row is stored with a plain password so the test can show that saving replaces it.
        onDb(() -> { db().userDao().insert(new User("Ana", "ana@cuida.pt", "antiga", 30, "111222333")); return null; });
        start();
        openTab(R.id.navigation_profile);
        waitFor(() -> text(R.id.profile_name).equals("Ana"));
        assertEquals("ana@cuida.pt", text(R.id.profile_email));
        assertEquals("30", text(R.id.profile_age));
        assertEquals("111222333", text(R.id.profile_utente));

        activity.findViewById(R.id.button_edit_profile).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clearing the name must make save refuse with the fill-all-fields toast.
        type(dialog, R.id.edit_name, "");
        dialog.findViewById(R.id.button_save).performClick();
        assertEquals("Preencha todos os campos", getTextOfLatestToast());

        dialog.findViewById(R.id.button_change_password).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        type(password, R.id.new_password, "nova");
        password.findViewById(R.id.button_save_password).performClick();

        // The picker result carries a URI that has a registered empty stream, and the saved row
        // must keep that URI.
        dialog.findViewById(R.id.edit_profile_image).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.parse("content://fotos/1");
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[0]));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        type(dialog, R.id.edit_name, "Ana Sousa");
        type(dialog, R.id.edit_email, "ana.sousa@cuida.pt");
        dialog.findViewById(R.id.button_save).performClick();
        waitFor(() -> text(R.id.profile_email).equals("ana.sousa@cuida.pt"));
        assertEquals("Ana Sousa", text(R.id.profile_name));
        // Saving updates the session e-mail in preferences as well as the row.
        assertEquals("ana.sousa@cuida.pt", prefs.getString("user_email", null));
        User saved = onDb(() -> db().userDao().checkUser("ana.sousa@cuida.pt"));
        // The stored value equals neither the old text nor the new one as typed, which shows the
        // saved password went through hashing.
        assertFalse(saved.password.equals("nova") || saved.password.equals("antiga"));
        assertEquals("content://fotos/1", saved.profilePictureUri);
        // The REPLACE insert keeps the row's id, so no row is left under the old e-mail.
        assertNull(onDb(() -> db().userDao().checkUser("ana@cuida.pt")));

        // O ecra fecha antes de o perfil carregar.
        dialog.findViewById(R.id.button_save).performClick();
        onDb(() -> null);
        screen.pause().stop().destroy();
        waitFor(() -> true);
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() throws Exception {
        start();
        openTab(R.id.navigation_profile);
        activity.findViewById(R.id.button_logout).performClick();
        // Logout must remove every key, not just is_logged_in.
        assertTrue(prefs.getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Besides starting LoginActivity, logout finishes MainActivity.
        assertTrue(activity.isFinishing());
    }
}
