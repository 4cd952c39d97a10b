/*
 * Inflates fragment_medication and looks up the medication RecyclerView and the add button by id
 * once, exposing them as fields for the fragment that shows the list.
 */
package com.example.cuida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.cuida.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

// Escrita a mao como o view binding a geraria para fragment_medication.xml.
public final class FragmentMedicationBinding implements ViewBinding {
    private final View rootView;
    public final RecyclerView recyclerMedication;
    public final ExtendedFloatingActionButton fabAddMedication;

    /**
     * Lookups start from rootView. An id missing from the layout leaves its field null instead of
     * failing here.
     */
    private FragmentMedicationBinding(View rootView) {
        this.rootView = rootView;
        recyclerMedication = rootView.findViewById(R.id.recycler_medication);
        fabAddMedication = rootView.findViewById(R.id.fab_add_medication);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * With attachToParent true, inflate returns the parent rather than the layout root, and the
     * lookups would then search the parent.
     */
    public static FragmentMedicationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentMedicationBinding(inflater.inflate(R.layout.fragment_medication, parent, attachToParent));
    }
}
