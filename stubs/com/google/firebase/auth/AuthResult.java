// Substituto do resultado de um login ou registo do Firebase Auth (ver FirebaseAuth).
package com.google.firebase.auth;

/**
 * Empty, unlike Firebase's, which has getUser().
 */
public interface AuthResult {
}
