/*
 * Inflates fragment_profile and looks up the four profile text views and the edit and logout
 * buttons by id once. The profile screen fills and wires them through these fields.
 */
package com.example.cuida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.example.cuida.R;

// Escrita a mao como o view binding a geraria para fragment_profile.xml.
public final class FragmentProfileBinding implements ViewBinding {
    private final View rootView;
    public final TextView profileName;
    public final TextView profileEmail;
    public final TextView profileAge;
    public final TextView profileUtente;
    public final Button buttonEditProfile;
    public final Button buttonLogout;

    /**
     * Each lookup runs from rootView. An id missing from the layout leaves that field null, and
     * the error then appears only where the field is first used.
     */
    private FragmentProfileBinding(View rootView) {
        this.rootView = rootView;
        profileName = rootView.findViewById(R.id.profile_name);
        profileEmail = rootView.findViewById(R.id.profile_email);
        profileAge = rootView.findViewById(R.id.profile_age);
        profileUtente = rootView.findViewById(R.id.profile_utente);
        buttonEditProfile = rootView.findViewById(R.id.button_edit_profile);
        buttonLogout = rootView.findViewById(R.id.button_logout);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Fragments pass false so the fragment manager attaches the view. With true, inflate returns
     * the parent and every lookup would start from the parent instead of the layout root.
     */
    public static FragmentProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentProfileBinding(inflater.inflate(R.layout.fragment_profile, parent, attachToParent));
    }
}
