/*
 * Tests the log screen end to end: a log file for yesterday is written in the encrypted stored
 * form, the user logs in and opens the logging screen from settings, and the list must show that
 * day and today. Tapping yesterday's row shares it; the test follows the chooser intent to the
 * file provider URI and reads the served file, which must hold the plain message and nothing from
 * today.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.mobile.android.totalComfort.AppTestCase;
import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.util.BasicEncryptionHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.time.Duration;
import java.util.Date;

public class LoggingActivityTest extends AppTestCase {

    @Test
    public void storedLogsAreListedByDayAndOneIsSharedAsAFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a log file the app stored yesterday, in its own encrypted form
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86_400_000L));
        String entry = "[" + yesterday + " 08:15:00.000 | INFO | Connect] Logged in yesterday";
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "logs/log_" + yesterday + ".txt"))) {
            byte[] stored = BasicEncryptionHelper.encryptMessage(entry.getBytes(StandardCharsets.ISO_8859_1));
            // the same message is stored as other bytes each time
            assertFalse(Arrays.equals(stored, BasicEncryptionHelper.encryptMessage(entry.getBytes(StandardCharsets.ISO_8859_1))));
            out.write(stored);
            // Separator written after the encrypted record, as part of the stored form.
            out.write("\n\t\n\n\t\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        logIn(USER, PASSWORD);
        answer("Allow");
        host.awaitScreen(LocationActivity.class);

        tap(R.id.settings_button);
        tap(R.id.logging_button);
        host.current(LoggingActivity.class);
        RecyclerView list = host.current().findViewById(R.id.log_files_list);
        // Two rows are expected: the file written here and today's.
        host.await(() -> list.getChildCount() == 2, Duration.ofSeconds(10));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String text = host.visibleText();
        assertTrue(text, text.contains(today) && text.contains(yesterday));

        for (int i = 0; i < list.getChildCount(); i++) {
            // contentEquals compares with the row's CharSequence text, so only the row reading
            // yesterday's date is clicked.
            if (yesterday.contentEquals(((TextView) list.getChildAt(i)).getText())) {
                list.getChildAt(i).performClick();
            }
        }
        host.settle();
        // The last external intent is the chooser; the share intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent chooser = host.externalIntents.get(host.externalIntents.size() - 1);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file name part from log_ on is cut off, leaving the provider authority and the
        // share_log path to compare.
        assertEquals("content://com.honeywell.mobile.android.totalComfort.fileprovider/share_log/", file.toString().replaceAll("log_.*", ""));
        // the file the provider serves under that name
        String name;
        // The provider's display name gives the file's name inside the cache's share_log folder.
        try (Cursor served = app.getContentResolver().query(file, null, null, null, null)) {
            served.moveToFirst();
            name = served.getString(served.getColumnIndex(OpenableColumns.DISPLAY_NAME));
        }
        // The served copy is read back as text, so it must contain the message and no trace of
        // today's date.
        String shared = new String(Files.readAllBytes(new File(app.getCacheDir(), "share_log/" + name).toPath()), StandardCharsets.UTF_8);
        assertTrue(shared, shared.contains("Logged in yesterday"));
        assertFalse(shared, shared.contains(today));
    }
}
