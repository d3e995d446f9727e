/*
 * Holds a single submit button and reports its clicks to the host, which must implement
 * SubmitClickedListener, as onAttach checks. Other code can enable or disable the button and keep
 * a shown flag here, which this class only stores.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.SubmitClickedListener;

import timber.log.Timber;

public class SubmitFragment extends Fragment {

    private RelativeLayout _viewer;
    private Button submit;

    SubmitClickedListener _click;

    /**
     * Read and written only through the accessors below; nothing else in this class changes it.
     */
    private boolean _submitShown = false;

    public SubmitFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        _viewer = (RelativeLayout) inflater.inflate(R.layout.submit_fragment, container, false);

        initViews();
        initClickListeners();

        return _viewer;
    }

    private void initViews() {
        submit = (Button) _viewer.findViewById(R.id.submit_btn_esp);
    }

    private void initClickListeners() {
        // Submit button
        if (submit != null) {
            submit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    _click.onSubmitButtonClicked();
                }
            });
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that doesn't implement the listener makes the attach fail with a
            // ClassCastException after the error is logged.
            _click = (SubmitClickedListener) context;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(context + " must implement SubmitClickedListener");
        }
    }

    /*
     * Disables submit button
     */
    public void disableSubmitButton() {
        // Needs onCreateView to have run, because submit is assigned there.
        submit.setEnabled(false);
    }

    /*
     * Enables submit button
     */
    public void enableSubmitButton() {
        submit.setEnabled(true);
    }

    /*
     * Returns _submitShown
     */
    public boolean is_submitShown() {
        return _submitShown;
    }

    /*
     * Sets _submitShown
     */
    public void set_submitShown(boolean _submitShown) {
        this._submitShown = _submitShown;
    }
}
