package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * Notifies an implementer after the humidification or dehumidification slider has moved.
 */
public interface HumDehumSliderListener {

    /**
     * Interface method to be implemented by intended class. When implemented , the intended class
     * will be notified when the slider has been slided and this method can be used to perform some
     * user specific activity
     */
    void onSliderSlided();
}
