/*
 * Shows the time left until the ringer returns to normal, and lets the user end the silence early.
 * It reads FINISH_TIME, then a one-second CountDownTimer redraws the HmsView. When the timer
 * finishes or is cancelled, MainActivity is asked to swap back to the picker. The timer is built
 * in onActivityCreated and cancelled in onPause.
 */
package com.leaf.silence;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.leaf.silence.better.library.hmspicker.HmsView;

import org.joda.time.Duration;

public class FragmentCountdown extends Fragment {

    private SharedPreferences sharedPreferences;
    
    private HmsView hmsView;
    private Duration duration;
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_countdown, container, false);
        hmsView = (HmsView)view.findViewById(R.id.countdown_text);
        hmsView.setTheme(R.style.MyCustomBetterPickerTheme);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final long durationEnd = sharedPreferences.getLong(Constants.FINISH_TIME, 0);
        final long durationStart = System.currentTimeMillis();
        // An end time in the past, or the 0 default, gives a zero duration. For example, an end of
        // 1,090,000 at a current time of 1,030,000 shows 60 seconds.
        if (durationEnd > durationStart) {
            duration = new Duration(durationStart, durationEnd);
        } else {
            // Unknown state - error
            duration = new Duration(0L);
        }
        hmsView.setTime(duration);
        // Each tick first shows the duration and then subtracts one second from it, so the display
        // steps down from the full remaining time.
        countDownTimer = new CountDownTimer(duration.getMillis(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                hmsView.setTime(duration);
                duration = duration.minus(1000);
            }

            @Override
            public void onFinish() {
                hmsView.setTime(duration);
                duration = duration.minus(1000);
                // getActivity returns null once the fragment is detached, and the UI swap is then
                // skipped.
                MainActivity mainActivity = (MainActivity)getActivity();
                if (mainActivity != null) {
                    mainActivity.toggleUI();
                }
            }
        }.start();
        FloatingActionButton fabCancel = (FloatingActionButton) getActivity().findViewById(R.id.fab_cancel);
        fabCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Cancelling", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                // The normal action cancels the pending alarm and restores the ringer right away.
                // Cancelling the timer next stops onFinish from swapping the UI a second time.
                AlarmService.startSilenceServiceNow(getContext(), AlarmService.ACTION_CODE_NORMAL);
                countDownTimer.cancel();
                duration = duration.minus(duration);
                MainActivity mainActivity = (MainActivity)getActivity();
                if (mainActivity != null) {
                    mainActivity.toggleUI();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops the timer from calling into the view after the fragment leaves the
        // screen. The next countdown fragment builds a new timer from FINISH_TIME.
        countDownTimer.cancel();
    }
}
