/*
 * Sets up the main step screen: starts the step counter service on every creation and adds the
 * step fragment and the wallpaper fragment to their two containers in one transaction.
 */
package com.syvetor.step.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.syvetor.step.R;
import com.syvetor.step.step.StepCounterService;

/**
 * The launcher: starts the step counter and shows the step screen above the wallpaper preview.
 */
public class StepMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.step_activity_main);
        // Starting a service that already runs only delivers another start command to it.
        startService(new Intent(this, StepCounterService.class));
        // On recreation the fragment manager restores both fragments itself; adding them again
        // would stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.step_container, StepMainFragment.newInstance())
                    .add(R.id.wallpaper_container, new StepMain1Fragment())
                    .commit();
        }
    }
}
