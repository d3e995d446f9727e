/*
 * A Timber tree that sets the log folder when it is built, then hands each message, with its
 * priority and tag, to encrypted daily storage; the throwable is not passed on.
 */
package com.honeywell.mobile.android.totalComfort.app;

import java.io.File;

import timber.log.Timber;

public class LocallyStoredTimberTree extends Timber.DebugTree {

    public LocallyStoredTimberTree(File pathToLogFiles) {
        LocallyStoredLogsHelper.initialize(pathToLogFiles);
    }

    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        LocallyStoredLogsHelper.storeLogMessageAsync(priority, tag, message);
    }

}
