package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * Notifies which of the contractor info, humidification or dehumidification fragments was selected.
 */
public interface HumDehumSelectorListener {

    /**
     * One callback per fragment, so an implementer tells which of the three was chosen.
     */
    void onContractorInfoFragmentSelected();

    void onHumidificationFragmentSelected();

    void onDehumidificationFragmentSelected();

}
