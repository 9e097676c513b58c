package com.sytevia.repoapp.cls;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sytevia.repoapp.R;

/**
 * Shows the licence text (assets/eula.pdf) through the PdfReader fragment.
 */
public class RepoEula extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repo_eula);
        // A restored activity already holds its fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PdfReader())
                    .commit();
        }
    }
}
