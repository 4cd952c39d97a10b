/*
 * Drives the login, registration and password-reset screens under Robolectric against the local
 * database and FirebaseAuth. Each screen is opened with setup(), fields are typed and buttons
 * clicked, and the main looper is pumped through waitFor so posted callbacks run. Navigation is
 * read from the next activity each screen started, and session state from the SharedPreferences
 * file named prefs.
 */
package com.example.cuida.ui.auth;

import static com.example.cuida.TestUtil.clearDb;
import static com.example.cuida.TestUtil.db;
import static com.example.cuida.TestUtil.onDb;
import static com.example.cuida.TestUtil.type;
import static com.example.cuida.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.example.cuida.MainActivity;
import com.example.cuida.R;
import com.example.cuida.data.model.User;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);

    @Before
    public void setUp() throws Exception {
        clearDb();
    }

    /**
     * setup() moves the activity through create, start and resume, so anything onCreate does, such
     * as redirecting a remembered session, has happened by the time this returns.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Always ticks remember-me, so every successful login through this helper stores remember_me
     * as true. waitFor(() -> true) idles the main looper once for 20 ms, which lets callbacks
     * posted by the click run before the caller inspects the result.
     */
    private static LoginActivity login(String email, String password) throws InterruptedException {
        LoginActivity activity = open(LoginActivity.class, null);
        type(activity, R.id.email_edit_text, email);
        type(activity, R.id.password_edit_text, password);
        activity.<CheckBox>findViewById(R.id.checkbox_remember_me).setChecked(true);
        activity.findViewById(R.id.login_button).performClick();
        waitFor(() -> true);
        return activity;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so calling this twice on one activity
     * sees the intent after the first one, or null.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void adminLoginOpensMainAndStoresSession() throws Exception {
        // The admin signs in with the short name admin and password 123, but the stored email is
        // the full address, and a local user row named Administrador exists afterwards.
        assertEquals(MainActivity.class.getName(), started(login("admin", "123")));
        assertTrue(prefs.getBoolean("is_logged_in", false));
        assertEquals("admin@clinic.example", prefs.getString("user_email", null));
        assertEquals("Administrador", prefs.getString("user_name", null));
        assertEquals("Administrador", onDb(() -> db().userDao().checkUser("admin@clinic.example")).name);
    }

    @Test
    public void registeredAccountLogsInWithItsPasswordOnly() throws Exception {
        LoginActivity start = open(LoginActivity.class, null);
        start.findViewById(R.id.register_link).performClick();
        // Robolectric does not launch started activities by itself, so the intent fired by the
        // register link is used to open RegisterActivity here.
        RegisterActivity register = open(RegisterActivity.class, shadowOf(start).getNextStartedActivity());
        type(register, R.id.register_name, "Rita");
        type(register, R.id.register_email, "rita@cuida.pt");
        type(register, R.id.register_password, "segredo");
        type(register, R.id.register_age, "41");
        type(register, R.id.register_utente, "987654321");
        register.findViewById(R.id.button_register).performClick();
        // The database is read only after the screen finishes, so the user row written by
        // registration is there to be checked.
        waitFor(register::isFinishing);
        assertEquals(LoginActivity.class.getName(), started(register));
        User user = onDb(() -> db().userDao().checkUser("rita@cuida.pt"));
        assertEquals(41, user.age);
        assertEquals("987654321", user.utenteNumber);

        // A wrong password for an existing account starts nothing and shows a toast made of a
        // fixed prefix followed by the failure message.
        assertNull(started(login("rita@cuida.pt", "errada")));
        assertTrue(getTextOfLatestToast().startsWith("Falha na autenticação: "));

        assertEquals(MainActivity.class.getName(), started(login("rita@cuida.pt", "segredo")));
        assertEquals("Rita", prefs.getString("user_name", null));
        assertEquals("rita@cuida.pt", prefs.getString("user_email", null));
        // remember_me is true because login() ticks the checkbox before clicking.
        assertTrue(prefs.getBoolean("remember_me", false));
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        // An empty password is refused before any sign-in is attempted: a fixed toast and no next
        // activity.
        assertNull(started(login("rita@cuida.pt", "")));
        assertEquals("Preencha todos os campos", getTextOfLatestToast());

        // Only the name is filled, so the remaining fields stay empty; there is no waitFor, so the
        // refusal toast must appear during the click itself.
        RegisterActivity register = open(RegisterActivity.class, null);
        type(register, R.id.register_name, "Rui");
        register.findViewById(R.id.button_register).performClick();
        assertEquals("Preencha todos os campos", getTextOfLatestToast());
        assertNull(started(register));
    }

    @Test
    public void rememberedSessionSkipsLoginScreen() {
        // is_logged_in alone does not skip the login screen: with it true and remember_me unset,
        // LoginActivity starts nothing.
        prefs.edit().putBoolean("is_logged_in", true).apply();
        assertNull(started(open(LoginActivity.class, null)));

        prefs.edit().putBoolean("remember_me", true).apply();
        // With both flags true, LoginActivity goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), started(open(LoginActivity.class, null)));
    }

    @Test
    public void resetEmailGoesOnlyForKnownAccounts() throws Exception {
        // The account is created directly in FirebaseAuth rather than through RegisterActivity, so
        // no local user row exists for it.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("joao@cuida.pt", "segredo");
        LoginActivity start = open(LoginActivity.class, null);
        start.findViewById(R.id.forgot_password_link).performClick();
        // This one captured intent opens two separate ForgotPasswordActivity instances, one for
        // each case.
        Intent toForgot = shadowOf(start).getNextStartedActivity();

        ForgotPasswordActivity unknown = open(ForgotPasswordActivity.class, toForgot);
        type(unknown, R.id.forgot_email, "ninguem@cuida.pt");
        unknown.findViewById(R.id.button_send_reset).performClick();
        // The failure is reported from a task callback after the click, so the test waits until
        // some toast exists before checking its prefix.
        waitFor(() -> getTextOfLatestToast() != null);
        assertTrue(getTextOfLatestToast().startsWith("Falha no envio: "));

        ForgotPasswordActivity known = open(ForgotPasswordActivity.class, toForgot);
        type(known, R.id.forgot_email, "joao@cuida.pt");
        known.findViewById(R.id.button_send_reset).performClick();
        // Success finishes the screen and shows a fixed toast text, unlike the failure, which only
        // has a fixed prefix.
        waitFor(known::isFinishing);
        assertEquals("E-mail de recuperação enviado", getTextOfLatestToast());
    }
}
