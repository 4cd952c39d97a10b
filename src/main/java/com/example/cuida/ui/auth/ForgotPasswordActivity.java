/*
 * Reads an e-mail, refuses it only when it is empty, and asks Firebase Auth to send the reset
 * message. The screen closes on success and stays open with the error text on failure.
 */
package com.example.cuida.ui.auth;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.cuida.R;
import com.google.firebase.auth.FirebaseAuth;

// Recuperacao da palavra-passe: pede ao Firebase Auth o e-mail de reposicao.
public class ForgotPasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        EditText editEmail = findViewById(R.id.forgot_email);
        findViewById(R.id.button_send_reset).setOnClickListener(v -> {
            String email = editEmail.getText().toString();
            // Only the empty string is refused. Spaces or a malformed address go on to Firebase,
            // which reports the problem through a failed task.
            if (email.isEmpty()) {
                Toast.makeText(this, "Indique o seu e-mail", Toast.LENGTH_SHORT).show();
                return;
            }
            // Passing the activity scopes the listener to it, so the listener is removed when the
            // activity stops, and no toast or finish then runs on a stopped screen.
            FirebaseAuth.getInstance().sendPasswordResetEmail(email).addOnCompleteListener(this, task -> {
                if (task.isSuccessful()) {
                    Toast.makeText(this, "E-mail de recuperação enviado", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, "Falha no envio: " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        });
    }
}
