/*
 * Shows either the picker or the countdown fragment in the placeholder view. onResume reads
 * SILENCE_ENABLED to decide which one to show. toggleUI, which both fragments also call, swaps
 * between the two.
 */
package com.leaf.silence;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.leaf.silence.General.LifecycleLoggingActivity;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends LifecycleLoggingActivity {

    private boolean isCountdownTicking;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        isCountdownTicking = sharedPreferences.getBoolean(Constants.SILENCE_ENABLED, false);
        toggleUI();
    }

    /**
     * isCountdownTicking here says which fragment to show next. Each call shows one fragment and
     * then flips the flag, so consecutive calls alternate between the two.
     */
    public void toggleUI() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (isCountdownTicking) {
            ft.replace(R.id.placeholder, new FragmentCountdown(), "COUNTDOWN");
            isCountdownTicking = false;
        } else {
            ft.replace(R.id.placeholder, new FragmentPicker(), "PICKER");
            isCountdownTicking = true;
        }
        ft.commit();
    }
}
