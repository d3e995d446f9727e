package com.honeywell.mobile.android.totalComfort.util;

import android.os.Bundle;

/**
 * Holds a saved Fragment state Bundle in a static field
 */
public class FragmentController {
    /**
     * A single Bundle is shared across the whole process. Each set replaces the previous one, and
     * the getter returns whatever was set last, which may be null.
     */
    private static Bundle saveInstanceBundle;

    public static Bundle getSaveInstanceBundle() {
        return saveInstanceBundle;
    }

    public static void setSaveInstanceBundle(Bundle saveInstanceBundle) {
        FragmentController.saveInstanceBundle = saveInstanceBundle;
    }
}
