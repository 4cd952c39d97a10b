package com.example.cuida.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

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
}
