package com.honeywell.mobile.android.totalComfort.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission helper: checks permissions, asks for them (explaining why first when the
 * system says so) and hands the answer to the receivers as lists of granted and denied
 * permissions.
 */
public class EasyPermissions {

    /**
     * Implemented by the screens that ask for permissions.
     */
    public interface PermissionCallbacks {

        /**
         * Called only with a non-empty list. When the answer is mixed, this comes before
         * onPermissionsDenied.
         */
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private EasyPermissions() {
    }

    /**
     * @return true only if every one of the permissions is granted
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // With no permissions given, this returns true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions. If the user turned one of them down before, the rationale is shown
     * first; cancelling it counts as a denial of all of them.
     *
     * @param host an Activity or an androidx Fragment; its onRequestPermissionsResult gets the answer
     */
    public static void requestPermissions(final Object host, String rationale, final int requestCode, final String... perms) {
        // A single dialog covers all the permissions; it is shown if any one of them needs a
        // rationale.
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale = showRationale || shouldShowRationale(host, perm);
        }

        if (!showRationale) {
            executePermissionsRequest(host, requestCode, perms);
            return;
        }

        new AlertDialog.Builder(getActivity(host))
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executePermissionsRequest(host, requestCode, perms);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A host that does not implement PermissionCallbacks hears nothing when
                        // the user cancels.
                        if (host instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) host).onPermissionsDenied(requestCode, new ArrayList<String>(Arrays.asList(perms)));
                        }
                    }
                })
                .show();
    }

    /**
     * Sorts the answer into granted and denied permissions and calls every receiver that
     * implements PermissionCallbacks: onPermissionsGranted if any was granted, then
     * onPermissionsDenied if any was denied.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        // grantResults must be at least as long as permissions. An empty answer calls no receiver.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }

        // Every receiver gets the same two list objects, so a change one receiver makes is seen by
        // the receivers after it.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }

    /**
     * Any host that is not an androidx Fragment is cast to Activity; any other type throws
     * ClassCastException.
     */
    private static boolean shouldShowRationale(Object host, String perm) {
        if (host instanceof Fragment) {
            return ((Fragment) host).shouldShowRequestPermissionRationale(perm);
        }
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, perm);
    }

    private static void executePermissionsRequest(Object host, int requestCode, String... perms) {
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        }
    }

    private static Activity getActivity(Object host) {
        if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        return (Activity) host;
    }
}
