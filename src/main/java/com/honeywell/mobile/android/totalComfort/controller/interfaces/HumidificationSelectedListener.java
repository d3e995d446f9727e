package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * HumidificationSelectedListener is an interface that is used to handle the humidification values selection.
 *
 */
public interface HumidificationSelectedListener {

    /**
     * onHumidificationItemSelected to select Humidification item.
     *
     * @param selectedPos selected position.
     */
    void onHumidificationItemSelected(String selectedPos);

}
