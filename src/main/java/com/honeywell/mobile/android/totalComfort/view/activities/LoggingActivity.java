/*
 * Lists stored log messages grouped by calendar day and lets the user share one day's messages as
 * a plain-text file. On every resume the messages are fetched asynchronously and grouped into a
 * map keyed by date string, and the map's keys feed the adapter. Tapping a row looks up that day's
 * list, joins the raw messages with newlines, writes them to a fresh file in a cache subfolder and
 * hands a FileProvider URI to a share chooser. The grouped map is the state shared between the
 * retrieval callback and the click handler, and it is null until the first retrieval completes.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.LocallyStoredLogsHelper;
import com.honeywell.mobile.android.totalComfort.app.StoredLogMessage;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.adapters.LogFilesAdapter;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import timber.log.Timber;

public class LoggingActivity extends BaseActivity {
    /**
     * Keys are produced with the device's default time zone, so a message near midnight lands on
     * that local day; the same key becomes part of the exported file name.
     */
    private static final String LOG_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Views.
     */
    private TextView title;
    private Button backButton;
    private RecyclerView logFilesList;
    private TextView noLogFilesFoundText;
    private LinearLayout loadingProgressbarLayout;
    private ImageView loadingProgressBar;

    private LogFilesAdapter logFilesAdapter;
    /**
     * Replaced wholesale on each refresh. It is assigned inside the retrieval callback, which may
     * run off the main thread (hence the runOnUiThread below), and it is read on the main thread
     * by the click handler.
     */
    private Map<String, List<StoredLogMessage>> groupedLogMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utilities.setSecureFlag(this);
        TotalComfortApp.getSharedApplication().setCurrentContext(this);
        setContentView(R.layout.activity_logging);

        initViews();
        setUpViews();
    }

    /**
     * Instantiate views from the XML.
     */
    private void initViews() {
        title = findViewById(R.id.title_text);
        backButton = findViewById(R.id.left_button);
        logFilesList = findViewById(R.id.log_files_list);
        noLogFilesFoundText = findViewById(R.id.no_log_files_text);
        loadingProgressbarLayout = findViewById(R.id.loadingProgressBarContainer);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
    }

    /**
     * Style Views.
     */
    private void setUpViews() {
        title.setText(R.string.logging_activity_title);
        backButton.setText(R.string.back);
        backButton.setVisibility(View.VISIBLE);

        // The adapter reports the tapped row's date key; the view argument is not used.
        logFilesAdapter = new LogFilesAdapter((date, view) -> exportLogData(date));
        logFilesList.setLayoutManager(new LinearLayoutManager(this));
        logFilesList.setAdapter(logFilesAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not just in onCreate, keeps the list current each time the
        // screen comes back to the front.
        refreshLogsData();
    }

    /**
     * Retrieve the stored logs and update the view.
     */
    private void refreshLogsData() {
        showLoader();
        // Grouping happens directly in the callback, and only the view updates are posted to the
        // UI thread.
        LocallyStoredLogsHelper.retrieveStoredLogMessagesAsync(messages -> {
            refreshGroupedLogMessages(messages);
            runOnUiThread(() -> {
                // Rows follow the map's key iteration order; the dates are not sorted here.
                final List<String> dateList = new ArrayList<>(groupedLogMessages.keySet());
                logFilesAdapter.setDataSet(dateList);
                // An empty map, including the one built from a null message list, shows the
                // placeholder text and hides the list.
                noLogFilesFoundText.setVisibility(dateList.isEmpty() ? View.VISIBLE : View.GONE);
                logFilesList.setVisibility(dateList.isEmpty() ? View.GONE : View.VISIBLE);
                hideLoader();
            });
        });
    }

    private void refreshGroupedLogMessages(final List<StoredLogMessage> messages) {
        // A local formatter keeps SimpleDateFormat, which is not thread-safe, confined to this
        // call.
        final SimpleDateFormat dateFormat = new SimpleDateFormat(LOG_DATE_FORMAT);
        // A null list yields an empty map rather than null. For example, messages logged at 23:50
        // and 00:10 of the next local day end up under two separate keys.
        groupedLogMessages = messages != null ?
                messages.stream()
                        .collect(Collectors.groupingBy(message -> dateFormat.format(message.getDate())))
                : new HashMap<>();
    }

    /**
     * Take the grouped log messages of a date and share them as a text file.
     *
     * @param date The key of the target log messages.
     */
    private void exportLogData(final String date) {
        // A missing map or an unknown key is reported with the failure toast instead of exporting
        // nothing.
        final List<StoredLogMessage> messages = groupedLogMessages != null && groupedLogMessages.containsKey(date) ?
                groupedLogMessages.get(date) : null;
        if (messages == null) {
            onExportLogsFailed();
            return;
        }
        // Exporting runs synchronously between the two loader calls; startActivity only launches
        // the chooser and does not wait for it.
        showLoader();
        exportLogsStringAsATextFile(date, getMessagesAsString(messages));
        hideLoader();
    }

    private String getMessagesAsString(final List<StoredLogMessage> messages) {
        // Messages are separated by single newlines with no trailing one. One message produces its
        // raw text unchanged, and an empty list produces an empty string.
        return messages
                .stream()
                .map(StoredLogMessage::getFullRawMessage)
                .collect(Collectors.joining("\n"));
    }

    /**
     * This method is used to initiate the user flow while sharing the log messages give a date key.
     * It uses the ShareCompat API.
     *
     * @param date            Date string as key (e.g.: 2020-07-22)
     * @param messagesAsString The stringified version of the log messages to be shared.
     */
    private void exportLogsStringAsATextFile(final String date, final String messagesAsString) {
        // createTempFile inserts generated characters between prefix and suffix, e.g.
        // "log_2020-07-22." + generated part + ".txt".
        final File file = createTempFileWithStringAsContent(messagesAsString,
                "log_" + date + ".", ".txt");

        if (file == null) {
            onExportLogsFailed();
            return;
        }

        // The authority must match a provider declared for the app, and getUriForFile throws
        // IllegalArgumentException for files outside that provider's configured paths.
        Uri fileUri = FileProvider
                .getUriForFile(this, "com.honeywell.mobile.android.totalComfort.fileprovider", file);

        if (fileUri == null) {
            onExportLogsFailed();
            return;
        }

        final Intent intent = ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setStream(fileUri)
                .setSubject(getString(R.string.export_log_file_title))
                .setText(getString(R.string.export_log_file_text, file.getName()))
                .getIntent();

        // The data URI together with the read grant lets the receiving app open the file through
        // the content URI.
        intent.setData(fileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.export_log_file_title)));
        // deleteOnExit acts only when the VM exits; the next export also clears the folder before
        // writing.
        file.deleteOnExit();
    }

    private File createTempFileWithStringAsContent(final String string,
                                                   final String prefix,
                                                   final String suffix) {
        // mkdir creates a single level, which is enough because the cache directory already
        // exists.
        File dir = new File(getCacheDir(), "share_log");
        if (!dir.exists()) {
            if (!dir.mkdir()) {
                return null;
            }
        }

        try {
            // Remove previously cached log messages
            final File[] cachedFiles = dir.listFiles();
            if (cachedFiles != null) {
                for (File cachedFile : cachedFiles) {
                    cachedFile.delete();
                }
            }
            // Create a new empty file inside the cache directory.
            final File resultFile = File.createTempFile(prefix, suffix, dir);
            // createTempFile has already created the file, so exists() normally short-circuits and
            // createNewFile serves only as a fallback.
            final boolean isFileCreated = resultFile.exists() || resultFile.createNewFile();


            // Ensuring the file has the write permission
            final boolean isFileWritable = resultFile.canWrite() || resultFile.setWritable(true);

            if (!isFileCreated || !isFileWritable) {
                return null;
            }

            // Append mode has no effect here because the file was just created empty. The writer
            // encodes as UTF-8 and is closed before the underlying stream.
            final FileOutputStream fileOutputStream = new FileOutputStream(resultFile, true);
            final OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream,
                    StandardCharsets.UTF_8);


            // write the string content into the file
            outputStreamWriter.write(string);
            outputStreamWriter.close();
            fileOutputStream.close();
            return resultFile;
        } catch (final IOException e) {
            // Any I/O failure is logged and turned into null, and the caller shows the failure
            // toast for it.
            Timber.e(e);
            return null;
        }
    }

    private void onExportLogsFailed() {
        Toast.makeText(this, R.string.export_log_file_error, Toast.LENGTH_SHORT).show();
    }

    private void showLoader() {
        Utilities.startProgressBar(loadingProgressbarLayout, loadingProgressBar, this);
    }

    private void hideLoader() {
        Utilities.clearProgressBar(loadingProgressbarLayout, loadingProgressBar);
    }

    /**
     * Handles the left button click.
     */
    public void onCancel(View view) {
        // Delegates to onBackPressed, so it behaves exactly like the system back key.
        onBackPressed();
    }
}
