/*
 * Signs the user in and routes to MainActivity, using the "prefs" SharedPreferences file as
 * session state that onCreate reads and login writes. onCreate first checks the stored
 * is_logged_in and remember_me flags and skips the form when both are true; otherwise it inflates
 * the layout and wires the buttons. login takes one of three paths. A fixed local credential pair
 * writes the session prefs and seeds a matching User row on the shared database write executor.
 * Otherwise a Firebase email/password sign-in stores the session and navigates in its completion
 * callback, or a toast is shown when either field is empty.
 */
package com.example.cuida.ui.auth;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.cuida.MainActivity;
import com.example.cuida.R;
import com.example.cuida.data.AppDatabase;
import com.example.cuida.data.dao.UserDao;
import com.example.cuida.data.model.User;
import com.example.cuida.databinding.ActivityLoginBinding;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

// Ecra de autenticacao com Firebase Auth e suporte de login offline.
public class LoginActivity extends AppCompatActivity {

    /**
     * Set only after the auto-redirect check in onCreate, so it stays null when the activity
     * finishes early; login reads it, but login is only reachable from a button wired after
     * inflation.
     */
    private ActivityLoginBinding binding;
    /**
     * Obtained before any branch in onCreate; used both to start sign-in and to read the current
     * user inside the completion callback.
     */
    private FirebaseAuth mAuth;

    // Ponto de entrada da autenticacao e redirecionamento automatico para a area principal quando possivel.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mAuth = FirebaseAuth.getInstance();
        // The same "prefs" file is written by login and read by HomeFragment for its greeting, so
        // renaming it in one place would split the session state.
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        boolean isLoggedIn = prefs.getBoolean("is_logged_in", false);
        // Both flags default to false, so a fresh install always shows the form.
        boolean rememberMe = prefs.getBoolean("remember_me", false);

        // Reaproveita a sessao apenas quando o utilizador pediu para ser lembrado.
        if (isLoggedIn && rememberMe) {
            // finish plus return skips inflation entirely, so binding is never set on this path
            // and back navigation from MainActivity does not land here.
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
            return;
        }

        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Liga as acoes da tela inicial.
        binding.loginButton.setOnClickListener(v -> login());

        // Finishing here means leaving the register screen does not come back to this one, unlike
        // the forgot-password link below, which keeps this activity alive.
        binding.registerLink.setOnClickListener(v -> {
             startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
             finish(); 
        });
        
        binding.forgotPasswordLink.setOnClickListener(v -> {
            startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
        });
    }

    // Lida com o login local do administrador e com a autenticacao Firebase para os restantes utilizadores.
    private void login() {
        // Neither value is trimmed, so a trailing space reaches both the local comparison and
        // Firebase as typed.
        String email = binding.emailEditText.getText().toString();
        String password = binding.passwordEditText.getText().toString();

        // Acesso local do administrador e sincronizacao do perfil administrativo na base local.
        if (email.equals("admin") && password.equals("123")) {
            // This branch writes is_logged_in but never remember_me, so whether the next launch
            // skips the form depends on a remember_me value left by an earlier Firebase login.
            SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
            prefs.edit().putBoolean("is_logged_in", true).apply();
            String adminEmail = "admin@clinic.example";
            prefs.edit().putString("user_email", adminEmail).apply();
            prefs.edit().putString("user_name", "Administrador").apply();
            
            AppDatabase db = AppDatabase.getDatabase(this);
            UserDao userDao = db.userDao();
            // The lookup and insert run off the main thread; navigation below does not wait for
            // them, so MainActivity may start before the row exists.
            AppDatabase.databaseWriteExecutor.execute(() -> {
                // Checking first keeps repeated local logins from inserting a second row for the
                // same email.
                User adminUser = userDao.checkUser(adminEmail);
                if (adminUser == null) {
                    // The password is stored through User.hashPassword rather than as typed.
                    adminUser = new User("Administrador", adminEmail, User.hashPassword("123"), 99, "000000000");
                    userDao.insert(adminUser);
                }
            });

            Toast.makeText(LoginActivity.this, "Login de Administrador", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
            return;
        }

        // Reached for any input other than the local pair; both fields must be non-empty before a
        // network call is made.
        if (!email.isEmpty() && !password.isEmpty()) {
            // Ajusta o estado visual enquanto a autenticacao remota corre.
            binding.loginButton.setEnabled(false);
            // Disabling the button blocks a second request while one is pending; the callback
            // restores it on success and failure alike.
            binding.loginButton.setText("A entrar...");
            
            // Passing this makes the listener activity-scoped, so it runs on the main thread and
            // is removed if the activity stops first.
            mAuth.signInWithEmailAndPassword(email, password)
                    .addOnCompleteListener(this, task -> {
                        binding.loginButton.setEnabled(true);
                        binding.loginButton.setText(R.string.login_button);
                        
                        if (task.isSuccessful()) {
                            // Persiste os dados essenciais da sessao para reutilizacao posterior.
                            FirebaseUser user = mAuth.getCurrentUser();
                            SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
                            // The checkbox is read when the request completes, not when the button
                            // was pressed, so a change made during the request is what gets saved.
                            boolean rememberMe = binding.checkboxRememberMe.isChecked();
                            prefs.edit().putBoolean("is_logged_in", true).apply();
                            prefs.edit().putBoolean("remember_me", rememberMe).apply();
                            // A null display name leaves any previously stored user_name in place,
                            // so the home greeting can show an earlier user's name.
                            if (user != null) {
                                prefs.edit().putString("user_email", user.getEmail()).apply();
                                String displayName = user.getDisplayName();
                                if (displayName != null) {
                                    prefs.edit().putString("user_name", displayName).apply();
                                }
                            }
                            
                            // Finishing after starting MainActivity keeps back navigation from
                            // returning to the login form.
                            Toast.makeText(LoginActivity.this, "Bem-vindo!", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        } else {
                            // Mostra a causa do erro quando o login falha.
                            Toast.makeText(LoginActivity.this, "Falha na autenticação: " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            // Impede tentativas de login sem dados minimos.
            Toast.makeText(LoginActivity.this, "Preencha todos os campos", Toast.LENGTH_SHORT).show();
        }
    }
}
