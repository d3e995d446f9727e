package com.honeywell.mobile.android.totalComfort.view.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import standin.host.AppHost;

/** Taps the row of the screen's list (android.R.id.list) that shows the given text. */
final class Rows {
    private Rows() {
    }

    static void pick(AppHost host, String text) {
        ListView list = host.current().findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                host.settle();
                return;
            }
        }
        throw new AssertionError("No row " + text + ": " + host.visibleText());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
