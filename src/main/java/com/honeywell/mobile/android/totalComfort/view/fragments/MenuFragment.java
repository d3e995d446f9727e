/*
 * Shows a single menu button and reports taps on it to the host activity. onAttach stores the host
 * as a HumidificationMenuListener, and that runs before onCreateView, so the listener is ready
 * before any click. onCreateView inflates the layout, finds the button, starts it disabled and
 * then wires its click. A click disables the button again and calls onMenuSelcted(false). The host
 * controls the button from outside through the four enable, disable, show and hide methods.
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
import com.honeywell.mobile.android.totalComfort.controller.interfaces.HumidificationMenuListener;

import timber.log.Timber;

@SuppressWarnings("ConstantConditions")
public class MenuFragment extends Fragment
{
    private RelativeLayout _viewer;
    private Button menu;
    private HumidificationMenuListener _menuClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _viewer = (RelativeLayout) inflater.inflate(R.layout.menu_fragment, container, false);
        // initViews must run first because both later steps use the menu field it sets.
        initViews();
        // The button starts disabled, so taps do nothing until the host calls enableMenuButton.
        disableMenuButton();
        initClickListeners();
        return _viewer;
    }

    private void initClickListeners()
    {
        menu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The button is disabled before the callback, so a second tap cannot fire again
                // until the host re-enables it.
                menu.setEnabled(false);
                _menuClick.onMenuSelcted(false);
            }
        });
    }

    /**
     * These only touch the button, so call them after onCreateView has set menu.
     */
    public void disableMenuButton(){menu.setEnabled(false);}
    /**
     * INVISIBLE hides the button but keeps its layout space, unlike GONE.
     */
    public void hideMenuButton(){menu.setVisibility(View.INVISIBLE);}
    public void enableMenuButton(){menu.setEnabled(true);}
    public void showMenuButton(){menu.setVisibility(View.VISIBLE);}

    private void initViews()
    {
        menu = (Button)_viewer.findViewById(R.id.humidificationMenuBtn);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach (activity);
        try
        {
            // If the host does not implement the interface, the cast fails, the error is logged
            // and rethrown with the host named in the message.
            _menuClick = (HumidificationMenuListener) activity;
        }
        catch (ClassCastException e)
        {
            Timber.e(e);
            throw new ClassCastException(activity + " must implement HumidificationMenuListener");
        }
    }
}
