package com.example.cuida.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.example.cuida.data.model.User;

@Dao
public interface UserDao {
    // Substitui a linha com o mesmo id: serve tambem para guardar edicoes.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(User user);

    /**
     * Returns null when no row has this e-mail. The column is not unique, so LIMIT 1 returns one
     * of the matches.
     */
    @Query("SELECT * FROM users WHERE email = :email LIMIT 1")
    User checkUser(String email);
}
