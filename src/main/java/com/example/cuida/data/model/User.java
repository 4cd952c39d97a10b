/*
 * Holds the local user row and the hashing applied to a password before it is stored: a fresh
 * random salt on each call, then PBKDF2 with 10000 iterations and a 256-bit key.
 */
package com.example.cuida.data.model;

import android.util.Base64;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

// Utilizador local; o id gerado identifica a linha mesmo quando o e-mail muda.
@Entity(tableName = "users")
public class User {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String name;
    public String email;
    public String password;
    public int age;
    public String utenteNumber;
    public String profilePictureUri;

    public User(String name, String email, String password, int age, String utenteNumber) {
        this.name = name;
        this.email = email;
        this.password = password;
        this.age = age;
        this.utenteNumber = utenteNumber;
    }

    // Da palavra-passe guarda-se so o resumo PBKDF2 com sal: "sal:resumo" em Base64.
    public static String hashPassword(String password) {
        // A new salt on each call means the same password gives a different string every time, so
        // a later check must reuse the salt stored before the colon.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            // NO_WRAP keeps line breaks out. The 16-byte salt encodes to 24 characters and the
            // 32-byte hash to 44, so the result is 69 characters with the colon at index 24.
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
