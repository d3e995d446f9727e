package com.honeywell.mobile.android.totalComfort.util;

import com.honeywell.mobile.android.totalComfort.app.Constants;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.VolatileThermostatDataTimerInterface;

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * Calls refreshVolatileThermostatData over and over until stopped, on a Timer thread rather than
 * the main thread.
 */
public class VolatileThermostatDataTimer
{

    Timer _timer;
    VolatileThermostatDataTimerInterface _volatileThermostatDataTimerInterface;

    public VolatileThermostatDataTimer(VolatileThermostatDataTimerInterface volatileThermostatDataTimerInterface)
    {
        _volatileThermostatDataTimerInterface = volatileThermostatDataTimerInterface;
    }

    /**
     * Cancels any earlier timer so only one refresh loop runs. The first refresh comes one period
     * after the call, then every Constants.REFRESH_TIMER_SECONDS ms on the Timer's background
     * thread. The refresh responses call this again, so an immediate first run would poll without
     * pause.
     */
    public void startVolatileThermostatDataRefreshTimer()
    {
        if (_timer != null)
        {
            _timer.cancel();
        }
        // A cancelled Timer cannot take new tasks, so every start needs a new one.
        _timer = new Timer();
        _timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                performTask();
            }
        }, Constants.REFRESH_TIMER_SECONDS, Constants.REFRESH_TIMER_SECONDS);
    }

    public void stopVolatileThermostatDataRefreshTimer()
    {
        if (_timer != null)
        {
            _timer.cancel();
            // Cleared so a second stop does nothing and the next start has nothing to cancel.
            _timer = null;
        }

    }

    private void performTask()
    {
        try
        {
            // runs on non-main thread
            _volatileThermostatDataTimerInterface.refreshVolatileThermostatData();

        } catch (Exception e)
        {
            // An uncaught exception would end the Timer thread and all later runs.
            Timber.e(e);
        }
    }

}
