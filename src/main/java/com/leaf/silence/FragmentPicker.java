/*
 * Lets the user pick a duration and turn on silent or vibrate mode for that long. Both floating
 * buttons in the activity's layout go through turnOnSilence. That method changes the ringer now,
 * schedules the return to normal, and asks MainActivity to show the countdown.
 */
package com.leaf.silence;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.leaf.silence.better.library.hmspicker.HmsPicker;

import org.joda.time.Duration;

public class FragmentPicker extends Fragment {

    private HmsPicker hmsPicker;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picker, container, false);
        hmsPicker = (HmsPicker)view.findViewById(R.id.hms_picker_bg);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The saved input base is used if there is one, and 2 otherwise.
        int base = sharedPreferences.getInt(Constants.INPUT_BASE, 2);
        hmsPicker.reset(base);
        hmsPicker.setTheme(R.style.MyCustomBetterPickerTheme);
        return view;
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final FloatingActionButton fabSilent = (FloatingActionButton) getActivity().findViewById(R.id.fab_silent);
        fabSilent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turnOnSilence(AlarmService.ACTION_CODE_SILENT);
            }
        });
        final FloatingActionButton fabVibrate = (FloatingActionButton) getActivity().findViewById(R.id.fab_vibrate);
        fabVibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turnOnSilence(AlarmService.ACTION_CODE_VIBRATE);
            }
        });
    }

    /**
     * The order matters. startSilenceServiceNow writes no FINISH_TIME for silent or vibrate, and
     * scheduleSilenceServiceOff then stores now plus the picked duration, which FragmentCountdown
     * reads once toggleUI shows it. getTime is taken as seconds, so a value of 5400 sets the alarm
     * 5,400,000 ms ahead.
     */
    private void turnOnSilence(String actionType) {
        // Switch off the ringer immediately
        AlarmService.startSilenceServiceNow(getContext(), actionType);
        // Schedule the ringer to activate again after the set duration
        Duration duration = Duration.standardSeconds(hmsPicker.getTime());
        AlarmService.scheduleSilenceServiceOff(getContext(), duration, AlarmService.ACTION_CODE_NORMAL);
        // Toggle UI
        MainActivity mainActivity = (MainActivity)getActivity();
        if (mainActivity != null) {
            mainActivity.toggleUI();
        }
    }
}
