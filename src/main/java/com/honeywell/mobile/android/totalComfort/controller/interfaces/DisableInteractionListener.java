package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * This interface will control disabling of the interaction with the widgets
 */
public interface DisableInteractionListener {
    /**
     * Called when the user must no longer interact with the widgets.
     */
    void shouldDisableInteraction();
}
