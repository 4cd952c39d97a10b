/*
 * Shows the signed-in user's profile, lets them edit their details, photo and password in dialogs,
 * and logs them out. The session email saved in the "prefs" SharedPreferences is used to load the
 * user from the Room-backed UserDao on the shared database executor, and the result is kept in
 * currentUser. Both edit dialogs change currentUser in place and write it back through
 * userDao.insert. The image picker callback and the edit dialog share tempProfileUri and
 * dialogImageView, and the picker only updates a dialog image while that field is non-null.
 */
package com.example.cuida.ui.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.cuida.R;
import com.example.cuida.data.AppDatabase;
import com.example.cuida.data.dao.UserDao;
import com.example.cuida.data.model.User;
import com.example.cuida.databinding.FragmentProfileBinding;
import com.example.cuida.ui.auth.LoginActivity;

public class ProfileFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so background callbacks must check it for
     * null before touching views.
     */
    private FragmentProfileBinding binding;
    private UserDao userDao;
    /**
     * Written on the database executor thread by loadUserData and read on the UI thread by the
     * dialogs; it stays null until the first load finishes or if no user matches the session
     * email.
     */
    private User currentUser;
    /**
     * Holds the image picked during the current edit dialog; it is copied into the user only when
     * Save is pressed.
     */
    private Uri tempProfileUri;
    private ImageView dialogImageView;

    // Seletor de Imagem
    private final ActivityResultLauncher<String> pickMedia =
            registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
                if (uri != null) {
                    tempProfileUri = uri;
                    try {
                        // Asks for lasting read access so the stored URI can still be opened
                        // later; if this fails the exception is only printed and the image is
                        // still shown.
                        requireContext().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (Exception e) { e.printStackTrace(); }
                    if (dialogImageView != null) dialogImageView.setImageURI(uri);
                }
            });

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentProfileBinding.inflate(inflater, container, false);
        userDao = AppDatabase.getDatabase(requireContext()).userDao();

        loadUserData();

        // Clique no "Editar"
        binding.buttonEditProfile.setOnClickListener(v -> showEditDialog());

        // Logout
        binding.buttonLogout.setOnClickListener(v -> {
            // Clears every key in the "prefs" file, including the session email, then opens the
            // login screen and finishes the host activity so Back cannot return here.
            getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().clear().apply();
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
            getActivity().finish();
        });

        return binding.getRoot();
    }

    private void loadUserData() {
        // An empty string is used when no session email is stored, and the lookup then only shows
        // data if a user matches it.
        String email = requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("user_email", "");
        // The activity is captured on the UI thread so the background task does not call
        // requireActivity after the fragment may have detached.
        Activity activity = requireActivity();
        AppDatabase.databaseWriteExecutor.execute(() -> {
            currentUser = userDao.checkUser(email);
            if (currentUser != null) {
                activity.runOnUiThread(() -> {
                    // The query can finish after onDestroyView has set binding to null.
                    if (binding == null) return; // o ecrã já foi fechado
                    binding.profileName.setText(currentUser.name);
                    binding.profileEmail.setText(currentUser.email);
                    binding.profileAge.setText(String.valueOf(currentUser.age));
                    // A null utente number is shown as "N/A".
                    binding.profileUtente.setText(currentUser.utenteNumber != null ? currentUser.utenteNumber : "N/A");

                    if (currentUser.profilePictureUri != null) {
                        ImageView imgView = binding.getRoot().findViewById(R.id.profile_image);
                        if (imgView != null) {
                            // A bad or no longer readable URI only prints the exception, leaving
                            // the current image in place.
                            try { imgView.setImageURI(Uri.parse(currentUser.profilePictureUri)); } catch (Exception e) { e.printStackTrace(); }
                        }
                    }
                });
            }
        });
    }

    private void showEditDialog() {
        // Editing needs a loaded user; a tap before loadUserData finishes, or with no matching
        // user, only shows a toast.
        if (currentUser == null) {
            Toast.makeText(getContext(), "Erro: Utilizador não carregado.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Clears any image picked in an earlier dialog that was cancelled, so it cannot be saved
        // by accident.
        tempProfileUri = null;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_edit_profile, null);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();

        // Referências aos campos do layout
        EditText editName = dialogView.findViewById(R.id.edit_name);
        EditText editAge = dialogView.findViewById(R.id.edit_age);
        EditText editUtente = dialogView.findViewById(R.id.edit_utente);
        EditText editEmail = dialogView.findViewById(R.id.edit_email);

        // Stored in a field so the picker callback, which runs outside this method, can show the
        // chosen image in this dialog.
        dialogImageView = dialogView.findViewById(R.id.edit_profile_image); // Imagem
        View btnChangePassword = dialogView.findViewById(R.id.button_change_password); // Botão senha
        View btnSave = dialogView.findViewById(R.id.button_save); // Botão Salvar
        View btnCancel = dialogView.findViewById(R.id.button_cancel); // Botão Cancelar

        // Preencher campos atuais
        editName.setText(currentUser.name);
        editAge.setText(String.valueOf(currentUser.age));
        editUtente.setText(currentUser.utenteNumber);
        editEmail.setText(currentUser.email); // Preenche a caixa de email

        if (currentUser.profilePictureUri != null) {
            dialogImageView.setImageURI(Uri.parse(currentUser.profilePictureUri));
        }

        // Listeners
        dialogImageView.setOnClickListener(v -> pickMedia.launch("image/*"));
        btnChangePassword.setOnClickListener(v -> showChangePasswordDialog());

        btnSave.setOnClickListener(v -> {
            String newName = editName.getText().toString();
            String ageStr = editAge.getText().toString();
            String newUtente = editUtente.getText().toString();
            String newEmail = editEmail.getText().toString();

            // All four fields must be non-empty; otherwise nothing is changed or saved.
            if (newName.isEmpty() || ageStr.isEmpty() || newUtente.isEmpty() || newEmail.isEmpty()) {
                Toast.makeText(getContext(), "Preencha todos os campos", Toast.LENGTH_SHORT).show();
                return;
            }

            int newAge = Integer.parseInt(ageStr);

            // Verifica se mudou o email
            boolean emailChanged = !newEmail.equals(currentUser.email);

            // 1. Atualizar Objeto
            currentUser.name = newName;
            currentUser.age = newAge;
            currentUser.utenteNumber = newUtente;
            currentUser.email = newEmail; // Atualiza o email

            // The photo is kept unless a new one was picked in this dialog.
            if (tempProfileUri != null) {
                currentUser.profilePictureUri = tempProfileUri.toString();
            }

            // 2. Salvar Banco
            AppDatabase.databaseWriteExecutor.execute(() -> {
                userDao.insert(currentUser);
            });

            // 3. Atualizar Sessão se o email mudou
            if (emailChanged) {
                // Se mudou o email, atualiza a sessão sem deslogar
                getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                        .putString("user_email", newEmail)
                        .apply();
            }

            loadUserData();
            Toast.makeText(getContext(), "Dados atualizados com sucesso!", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            // Clearing the field stops a late picker result from setting an image on a dialog that
            // is already closed.
            dialogImageView = null;
        });

        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            dialogImageView = null;
        });

        dialog.show();
    }

    private void showChangePasswordDialog() {
        if (currentUser == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_change_password, null);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();

        // Campos do dialog_change_password.xml
        EditText editNewPassword = dialogView.findViewById(R.id.new_password);
        View btnSave = dialogView.findViewById(R.id.button_save_password);
        View btnCancel = dialogView.findViewById(R.id.button_cancel_password);

        btnSave.setOnClickListener(v -> {
            String newPass = editNewPassword.getText().toString();
            if (newPass.isEmpty()) {
                Toast.makeText(getContext(), "Insira a nova palavra-passe", Toast.LENGTH_SHORT).show();
                return;
            }

            // Only the hashed form from User.hashPassword is stored, and the whole user record is
            // written again.
            currentUser.password = User.hashPassword(newPass);
            AppDatabase.databaseWriteExecutor.execute(() -> userDao.insert(currentUser));
            Toast.makeText(getContext(), "Palavra-passe alterada!", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });

        btnCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the checks on binding in background callbacks skip work once the view is gone.
        binding = null;
    }
}
