/*
 * Collects five fields and refuses any that are empty, then creates the Firebase Auth account.
 * Only after that succeeds does it set the display name, write a local User with a hashed password
 * and open LoginActivity. The local write runs on the shared database executor and is not awaited,
 * so the login screen can open before the row exists.
 */
package com.example.cuida.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.cuida.R;
import com.example.cuida.data.AppDatabase;
import com.example.cuida.data.model.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserProfileChangeRequest;

// Criacao de conta: regista no Firebase Auth e guarda o utilizador na base local.
public class RegisterActivity extends AppCompatActivity {

    /**
     * These views are found once in onCreate, and register reads their current text on each click.
     */
    private EditText editName, editEmail, editPassword, editAge, editUtente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        editName = findViewById(R.id.register_name);
        editEmail = findViewById(R.id.register_email);
        editPassword = findViewById(R.id.register_password);
        editAge = findViewById(R.id.register_age);
        editUtente = findViewById(R.id.register_utente);
        findViewById(R.id.button_register).setOnClickListener(v -> register());
    }

    private void register() {
        String name = editName.getText().toString();
        String email = editEmail.getText().toString();
        String password = editPassword.getText().toString();
        String age = editAge.getText().toString();
        String utente = editUtente.getText().toString();

        // The text is not trimmed, so whitespace counts as filled in. The age must still be digits
        // only for Integer.parseInt below.
        if (name.isEmpty() || email.isEmpty() || password.isEmpty() || age.isEmpty() || utente.isEmpty()) {
            Toast.makeText(this, "Preencha todos os campos", Toast.LENGTH_SHORT).show();
            return;
        }

        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Firebase applies its own e-mail and password checks. On failure its exception message is
        // shown as it is and the form stays open.
        auth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(this, task -> {
            if (!task.isSuccessful()) {
                Toast.makeText(this, "Falha no registo: " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // O nome fica na conta: o login guarda-o como user_name.
            auth.getCurrentUser().updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(name).build());

            // The typed password is hashed before the row is built, so the local table never holds
            // it. The generated id is new on each insert, so every successful registration adds a
            // row.
            User user = new User(name, email, User.hashPassword(password), Integer.parseInt(age), utente);
            AppDatabase.databaseWriteExecutor.execute(() -> AppDatabase.getDatabase(this).userDao().insert(user));

            Toast.makeText(this, "Conta criada com sucesso!", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });
    }
}
