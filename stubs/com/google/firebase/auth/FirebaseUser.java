// Substituto da conta autenticada do Firebase Auth (ver FirebaseAuth).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String email;
    final String password;
    private String displayName;

    FirebaseUser(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Completes at once, unlike Firebase, which updates the profile asynchronously.
     */
    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        displayName = request.displayName;
        return Tasks.forResult(null);
    }
}
