package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * One callback per direction and per set point, so heat and cool are adjusted separately.
 */
public interface SetPointTemperatureListener {

    /** Method to decrease the heat Set Point value */
    void onDecreaseHeat();

    /** Method to increase the heat Set Point value */
    void onIncreaseHeat();

    /** Method to decrease the cool Set Point value */
    void onDecreaseCool();

    /** Method to increase the cool Set Point value */
    void onIncreaseCool();
}
