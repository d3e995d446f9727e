package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * HumidificationMenuListener is used to invoke when options item is selected from humidification menu.
 */
public interface HumidificationMenuListener {

    /**
     * Called with the flag passed when a humidification menu option is selected.
     */
    public void onMenuSelcted(Boolean isPresenter);
}
