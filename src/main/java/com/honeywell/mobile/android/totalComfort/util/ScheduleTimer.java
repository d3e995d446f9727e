/*
 * Calls refreshScheduleData on the given callback right away and then repeatedly at 30-second
 * intervals, on a java.util.Timer background thread, until stopScheduleDataRefreshTimer is called.
 * Starting again cancels the previous timer, so each instance runs at most one refresh schedule.
 */
package com.honeywell.mobile.android.totalComfort.util;

import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleTimerInterface;

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class ScheduleTimer
{

    Timer _timer;
    ScheduleTimerInterface _scheduleTimerInterface;

    public ScheduleTimer(ScheduleTimerInterface scheduleTimerInterface)
    {
        _scheduleTimerInterface = scheduleTimerInterface;
    }

    public void startScheduleDataRefreshTimer()
    {
        if (_timer != null)
        {
            // Cancelling first keeps a restart from leaving two timers firing.
            _timer.cancel();
        }
        _timer = new Timer();
        // A delay of 0 runs the first refresh at once. Timer.schedule uses fixed-delay timing, so
        // each later run is planned 30000 ms after the previous run actually began.
        _timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                performTask();
            }
        }, 0, 30000L);
    }

    public void stopScheduleDataRefreshTimer()
    {
        if (_timer != null)
        {
            _timer.cancel();
            // A cancelled Timer cannot schedule again, so clearing it lets a later start create a
            // new one.
            _timer = null;
        }

    }

    private void performTask()
    {
        // An exception escaping a TimerTask ends the Timer's thread and cancels every later run,
        // so failures are logged here instead.
        try
        {
            // runs on non-main thread
            _scheduleTimerInterface.refreshScheduleData();

        } catch (Exception e)
        {
            Timber.e(e);
        }
    }

}
