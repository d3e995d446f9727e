/*
 * Stores the action of an incoming broadcast in the static thdState, but only when it matches one
 * specific launch action; any other action leaves thdState as it was.
 */
package com.honeywell.mobile.android.totalComfort.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class THDBroadcastReceiver extends BroadcastReceiver
{
    /**
     * Null until a matching broadcast arrives, after which it holds that action string.
     */
    public static String thdState;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(intent.getAction().equals("com.thehomedepot.LAUNCH_PARTER_APP"))
        {
            thdState = intent.getAction();
        }

    }
}
