package com.leaf.silence.General;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

/**
 * Activity that logs each of its lifecycle callbacks.
 */
public class LifecycleLoggingActivity extends AppCompatActivity {

    public static final String TAG_LA = "Lifecycle - Activity";

    /**
     * Called when the activity detects that the device's configuration has changed in a way that falls outside
     * the set of RuntimeChanges that the Activity is configured to handle.
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        // Runs only for the configuration changes the activity declares it handles; other changes
        // recreate it and go through onCreate.
        super.onConfigurationChanged(newConfig);
        Log.v(TAG_LA, "onConfigurationChanged");
    }

    /**
     * Called when the activity is first created.
     * This is where most initialization should go: calling setContentView(int) to inflate the activity's
     * UI, using findViewById(int) to programmatically interact with widgets in the UI,
     * calling managedQuery(android.net.Uri, string[], string, String[], String) to retrieve cursors
     * for data being displayed, etc.
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG_LA, "onCreate");
    }

    /**
     * Perform any final cleanup before an activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v(TAG_LA, "onDestroy");
    }

    /**
     * Called when you are no longer visible to the user.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.v(TAG_LA, "onStop");
    }

    /**
     * Called when a Fragment is attached to this activity.
     * @param fragment
     */
    @Override
    public void onAttachFragment(Fragment fragment){
        // The support-library Fragment overload; the framework Fragment overload below logs the
        // same tag and message, so the two are indistinguishable in the log.
        super.onAttachFragment(fragment);
        Log.v(TAG_LA, "onAttachFragment");
    }

    /**
     * Called after onRestoreInstanceState(android.os.Bundle), onRestart(), or onPause(), for your activity to start interacting with the user.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.v(TAG_LA, "onResume");
    }

    /**
     * Dispatch onResume() to fragments.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        Log.v(TAG_LA, "onResumeFragments");
    }

    /**
     * Called to retrieve per-instance state from an activity before being killed so that the state can be restored
     * in onCreate(android.os.Bundle) or onRestoreInstanceState(android.os.Bundle) (the android.os.Bundle populated
     * by this method will be passed to both).
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.v(TAG_LA, "onSaveInstanceState");
    }

    /**
     * Called when the activity is becoming visible to the user.
     * Followed by onResume() if the activity comes to the foreground.
     * Followed by onStop() if it is no longer visible to the user.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.v(TAG_LA, "onStart");
    }

    /**
     * Called when a framework Fragment is attached to this activity.
     */
    @Override
    public void onAttachFragment(android.app.Fragment fragment) {
        super.onAttachFragment(fragment);
        Log.v(TAG_LA, "onAttachFragment");
    }

    /**
     * Same as onCreate(android.os.Bundle), with the persistent state also passed in.
     * @param savedInstanceState
     * @param persistentState
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // This overload is only invoked when the activity is declared to persist across reboots;
        // otherwise the single-bundle onCreate runs.
        super.onCreate(savedInstanceState, persistentState);
        Log.v(TAG_LA, "onCreate");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.v(TAG_LA, "onRestart");
    }

    /**
     * Called only when the activity is being killed throughout the duration and is later on in the lifecycle reca-
     * lled for it to be re-launched. Opposed to onCreate(android.os.Bundle) being called when the activity is starting
     * for the first time.
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onStart, and only when there is saved state to restore.
        super.onRestoreInstanceState(savedInstanceState);
        Log.v(TAG_LA, "onRestoreInstanceState");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Paired with the PersistableBundle onCreate overload and invoked only under the same
        // persistence setting.
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        Log.v(TAG_LA, "onRestoreInstanceState");
    }

    /**
     * This hook is called to retrieve per-instance state from an activity before being killed
     * so that the state can be restored in onCreate(android.os.Bundle) or onRestoreInstanceState(Bundle, PersistableBundle)
     * @param outState
     * @param outPersistentState
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // The PersistableBundle variant; the persistent bundle is kept only for activities
        // declared to persist across reboots.
        super.onSaveInstanceState(outState, outPersistentState);
        Log.v(TAG_LA, "onSaveInstanceState");
    }

}
