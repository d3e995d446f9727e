// Stand-in for the Localytics SDK's activity lifecycle hook (see Localytics.java): it records nothing.
package com.localytics.androidx;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class LocalyticsActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * This stub ignores autoTagScreens, while the Localytics SDK's own hook uses it to decide
     * whether activities are tagged as screens automatically.
     */
    public LocalyticsActivityLifecycleCallbacks(boolean autoTagScreens) {
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
