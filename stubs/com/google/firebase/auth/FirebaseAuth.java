// Substituto do Firebase Auth, servico de autenticacao que daqui nao se alcanca: guarda em memoria as
// contas criadas enquanto a app corre e verifica ele proprio e-mail e palavra-passe. Nao envia e-mails.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Tasks complete at once with plain Exceptions, and passwords are not length-checked, unlike
     * Firebase Auth, which completes asynchronously, throws FirebaseAuthException subclasses, and
     * rejects passwords under six characters.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(email)) {
            return Tasks.forException(new Exception("The e-mail " + email + " is already in use"));
        }
        currentUser = new FirebaseUser(email, password);
        accounts.put(email, currentUser);
        return Tasks.forResult(new AuthResult() {});
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(email);
        if (user == null) {
            return Tasks.forException(new Exception("No account for " + email));
        }
        if (!user.password.equals(password)) {
            return Tasks.forException(new Exception("Wrong password"));
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult() {});
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        if (!accounts.containsKey(email)) {
            return Tasks.forException(new Exception("No account for " + email));
        }
        return Tasks.forResult(null);
    }
}
