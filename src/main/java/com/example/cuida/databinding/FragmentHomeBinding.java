/*
 * Inflates fragment_home and looks up the greeting, next-medication and booking views by id once,
 * so the fragment can read them as fields instead of searching the tree again.
 */
package com.example.cuida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.example.cuida.R;

// Escrita a mao como o view binding a geraria para fragment_home.xml.
public final class FragmentHomeBinding implements ViewBinding {
    private final View rootView;
    public final TextView textGreeting;
    public final TextView nextMedName;
    public final TextView nextMedTime;
    public final Button buttonBookAppointment;

    /**
     * Every lookup starts from rootView. An id missing from the inflated layout leaves its field
     * null.
     */
    private FragmentHomeBinding(View rootView) {
        this.rootView = rootView;
        textGreeting = rootView.findViewById(R.id.text_greeting);
        nextMedName = rootView.findViewById(R.id.next_med_name);
        nextMedTime = rootView.findViewById(R.id.next_med_time);
        buttonBookAppointment = rootView.findViewById(R.id.button_book_appointment);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Fragments pass false here. With true, inflate returns the parent instead of the layout root,
     * so rootView and every lookup in the constructor would start from the parent.
     */
    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentHomeBinding(inflater.inflate(R.layout.fragment_home, parent, attachToParent));
    }
}
