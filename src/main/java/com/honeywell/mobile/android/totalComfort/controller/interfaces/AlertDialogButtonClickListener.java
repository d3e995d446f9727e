package com.honeywell.mobile.android.totalComfort.controller.interfaces;

import android.content.DialogInterface;

/**
 * AlertDialogButtonClickListener is an interface used for return the Click Is occured for corresponding Button
 * in dialog
 */
public interface AlertDialogButtonClickListener {


    /**
     * Return the On OK Is Clicked.
     *
     * @param dialog passing the Dialog Instance value of DialogInterface.
     */
    void onOKClick(DialogInterface dialog);


    /**
     * Return the On Calcel Is Clicked.
     *
     * @param dialog passing the Dialog Instance value of DialogInterface.
     */
    void onCancelClick(DialogInterface dialog);
}
