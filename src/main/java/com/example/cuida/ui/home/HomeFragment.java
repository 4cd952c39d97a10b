package com.example.cuida.ui.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.example.cuida.R;
import com.example.cuida.databinding.FragmentHomeBinding;
import com.example.cuida.ui.appointments.AppointmentsViewModel;
import com.example.cuida.ui.medication.MedicationViewModel;

// Fragmento principal com resumo diario e acesso rapido a consulta.
public class HomeFragment extends Fragment {

    private FragmentHomeBinding binding;
    private MedicationViewModel medicationViewModel;
    private AppointmentsViewModel appointmentsViewModel;

    // Monta a tela inicial com saudacao, proxima medicacao e atalho para novo agendamento.
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        
        SharedPreferences prefs = requireContext().getSharedPreferences("prefs", android.content.Context.MODE_PRIVATE);
        String name = prefs.getString("user_name", "Utilizador");
        // Falls back to Utilizador when no name was stored, for example after a Firebase login
        // whose user has no display name.
        binding.textGreeting.setText("Olá, " + name + "!");

        medicationViewModel = new ViewModelProvider(this).get(MedicationViewModel.class);
        
        // Reage automaticamente quando a proxima medicacao mudar na base local.
        medicationViewModel.getNextMedication().observe(getViewLifecycleOwner(), medication -> {
            if (medication != null) {
                binding.nextMedName.setText(medication.name + " (" + medication.dosage + ")");
                binding.nextMedTime.setText("Hoje, " + medication.time);
            } else {
                // Null means no medication row was found, and the placeholders overwrite any text
                // from a previous emission.
                binding.nextMedName.setText("Sem medicação");
                binding.nextMedTime.setText("--:--");
            }
        });

        appointmentsViewModel = new ViewModelProvider(this).get(AppointmentsViewModel.class);

        // Navegacao direta para a rota de agendamento quando o utilizador quer marcar nova consulta.
        binding.buttonBookAppointment.setOnClickListener(v -> {
            Navigation.findNavController(v).navigate(R.id.action_home_to_schedule_appointment);
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the binding lets the view hierarchy be collected while the fragment instance
        // survives, for example on the back stack.
        binding = null;
    }
}
