/*
 * Inflates activity_login and resolves each view id once, in the constructor, exposing the views
 * as final fields. The root is never attached to a parent here, so the caller must pass getRoot to
 * setContentView before the fields show anything.
 */
package com.example.cuida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.example.cuida.R;

// Escrita a mao como o view binding a geraria para activity_login.xml.
public final class ActivityLoginBinding implements ViewBinding {
    private final View rootView;
    public final EditText emailEditText;
    public final EditText passwordEditText;
    public final Button loginButton;
    public final TextView registerLink;
    public final TextView forgotPasswordLink;
    public final CheckBox checkboxRememberMe;

    /**
     * findViewById returns null when an id is absent from the layout, so such a field is left null
     * rather than failing here.
     */
    private ActivityLoginBinding(View rootView) {
        this.rootView = rootView;
        emailEditText = rootView.findViewById(R.id.email_edit_text);
        passwordEditText = rootView.findViewById(R.id.password_edit_text);
        loginButton = rootView.findViewById(R.id.login_button);
        registerLink = rootView.findViewById(R.id.register_link);
        forgotPasswordLink = rootView.findViewById(R.id.forgot_password_link);
        checkboxRememberMe = rootView.findViewById(R.id.checkbox_remember_me);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are not resolved against any parent,
        // and the view stays detached until it is set as content.
        return new ActivityLoginBinding(inflater.inflate(R.layout.activity_login, null, false));
    }
}
