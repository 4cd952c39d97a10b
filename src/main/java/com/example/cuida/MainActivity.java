/*
 * Hosts the bottom tabs on one navigation graph: the layout's nav host fragment owns the graph,
 * and the bottom bar is tied to its controller so that a tap on a tab becomes a navigation.
 */
package com.example.cuida;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;

// Area principal: os separadores Inicio, Medicacao e Perfil sobre o grafo de navegacao.
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The cast needs nav_host_fragment in activity_main to be a NavHostFragment, and it can be
        // found only after setContentView has inflated the layout.
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Each menu item id must match a destination id in the graph, and the checked item follows
        // the destination shown.
        NavigationUI.setupWithNavController(navView, navHostFragment.getNavController());
    }
}
