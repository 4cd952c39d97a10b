package com.example.cuida.ui.medication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.cuida.data.model.Medication;
import com.example.cuida.databinding.FragmentMedicationBinding;

// Fragmento de gestao de medicacao com lista local, automarcacao e edicao por dialogo.
public class MedicationFragment extends Fragment {

    private FragmentMedicationBinding binding;
    private MedicationViewModel medicationViewModel;

    // Carrega a lista persistida e devolve a vista do ecra.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        medicationViewModel = new ViewModelProvider(this).get(MedicationViewModel.class);
        binding = FragmentMedicationBinding.inflate(inflater, container, false);

        // Lida com cliques da lista para automarcacao e abertura da edicao.
        MedicationAdapter adapter = new MedicationAdapter(new MedicationAdapter.OnItemClickListener() {
            @Override
            public void onCheckClick(Medication medication) {
                // A check tap only persists the item through update and does not open the dialog.
                medicationViewModel.update(medication);
            }

            @Override
            public void onItemClick(Medication medication) {
                showMedicationDialog(medication);
            }
        });

        binding.recyclerMedication.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerMedication.setAdapter(adapter);

        // A lista acompanha automaticamente as alteracoes da base local.
        medicationViewModel.getAllMedications().observe(getViewLifecycleOwner(), medications -> {
            adapter.setMedications(medications);
        });

        // Atalho para criar um novo registo de medicacao.
        binding.fabAddMedication.setOnClickListener(v -> {
            showMedicationDialog(null);
        });

        return binding.getRoot();
    }

    // Abre a janela de criacao ou edicao dependendo do item selecionado.
    private void showMedicationDialog(Medication medication) {
        MedicationDialog dialog = new MedicationDialog();
        dialog.setMedicationToEdit(medication);
        dialog.setListener(medicationToSave -> {
            // Insert versus update is decided by the item the dialog was opened with, not by the
            // saved object. Null means the add button opened it.
            if (medication == null) {
                medicationViewModel.insert(medicationToSave);
            } else {
                medicationViewModel.update(medicationToSave);
            }
            // The write is only queued at this point, so the dialog closes before it completes.
            dialog.dismiss();
        });
        dialog.show(getParentFragmentManager(), "MedicationDialog");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the binding lets the view be collected while the fragment instance survives.
        binding = null;
    }
}
