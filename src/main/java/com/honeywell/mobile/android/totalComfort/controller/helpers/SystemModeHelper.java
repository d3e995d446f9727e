package com.honeywell.mobile.android.totalComfort.controller.helpers;

import android.content.Context;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;

/**
 * This is the helper class for system modes
 * It returns proper output depending on the input value given.
 */
public class SystemModeHelper {

    /**
     * These integer codes are the values getSystemStatus switches on, so changing one changes
     * which label a mode shows.
     */
    public interface SystemModes {
        int SYSTEM_MODE_EM_HEAT = 0;
        int SYSTEM_MODE_HEAT = 1;
        int SYSTEM_MODE_OFF = 2;
        int SYSTEM_MODE_COOL = 3;
        int SYSTEM_MODE_AUTO_HEAT = 4;
        int SYSTEM_MODE_AUTO_COOL = 5;
        int SYSTEM_MODE_SOUTHERN_AWAY = 6;
    }
    /**
     * This function is used to get system status
     * Depending on the SystemMode passed into this function
     * it returns system status
     * */
    public static String getSystemStatus(int i) {

        Context context = TotalComfortApp.getSharedApplication().getApplicationContext();
        switch (i) {
            // Both auto variants show the same "auto" label, so the caller cannot tell auto heat
            // from auto cool by the string alone.
            case SystemModes.SYSTEM_MODE_AUTO_HEAT:
                return context.getString(R.string.auto);
            case SystemModes.SYSTEM_MODE_AUTO_COOL:
                return context.getString(R.string.auto);
            case SystemModes.SYSTEM_MODE_EM_HEAT:
                return  context.getString(R.string.em_heat_zone);
            case SystemModes.SYSTEM_MODE_HEAT:
                return context.getString(R.string.heat);
            case SystemModes.SYSTEM_MODE_OFF:
                return context.getString(R.string.off);
            case SystemModes.SYSTEM_MODE_COOL:
                return context.getString(R.string.cool);
            // Southern away is shown with the cool label rather than a label of its own.
            case SystemModes.SYSTEM_MODE_SOUTHERN_AWAY:
                return context.getString(R.string.cool);
            // Any code outside 0 to 6 falls back to the unknown status text instead of throwing.
            default:
                return context.getString(R.string.unknown_system_status);
        }
    }
}
