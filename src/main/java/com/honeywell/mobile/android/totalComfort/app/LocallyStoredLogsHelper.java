/*
 * Writes each log message, encrypted, into a per-day file inside one folder, and reads every
 * stored message back as a sorted list. initialize sets the folder and deletes files whose names
 * carry a date more than seven days old or no parseable date at all. After that,
 * storeLogMessageAsync formats, encrypts and appends one entry, and retrieveStoredLogMessagesAsync
 * splits, decrypts and parses every entry. Both jobs run on one shared single-thread executor, and
 * their worker methods synchronize on the class. Until initialize has run, the folder is null:
 * nothing is stored, and retrieval hands the listener null.
 */
package com.honeywell.mobile.android.totalComfort.app;

import android.util.Log;

import com.honeywell.mobile.android.totalComfort.util.BasicEncryptionHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import timber.log.Timber;

/**
 * Responsible for storing all log messages as encrypted files in the folder
 * <p>
 * Files in the folder will be named so: "log_YYYY-MM-DD.txt" (date represents the day it was stored)
 */
public class LocallyStoredLogsHelper {

    /**
     * This is null until initialize sets it, and while it is null prepareLogsFolder returns false.
     */
    private static File mPathToLogFiles;

    private static final String LOG_FILE_DATE_FORMAT = "yyyy-MM-dd";
    private static final String LOG_MESSAGE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * Appended after every encrypted entry, and used to split a file's contents back into separate
     * entries.
     */
    private static final String LOG_MESSAGE_SEPARATOR = "\n\t\n\n\t\n";
    /**
     * A single thread runs the queued store and retrieve jobs one at a time, in the order they
     * were submitted.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    public interface OnRetrieveStoredLogMessagesListener {
        void onStoredLogMessagesRetrieved(List<StoredLogMessage> retrievedStoredLogMessages);
    }

    /**
     * LocallyStoredTimberTree's constructor calls this, and it must run before any store or
     * retrieve call can do work.
     */
    static void initialize(File pathToLogFiles) {
        mPathToLogFiles = pathToLogFiles;

        cleanUpOldLogFiles();
    }

    public static void retrieveStoredLogMessagesAsync(OnRetrieveStoredLogMessagesListener onRetrieveStoredLogMessagesListener) {
        // On both failure paths the listener is called at once on the caller's thread, not on the
        // executor.
        if (!prepareLogsFolder()) {
            onRetrieveStoredLogMessagesListener.onStoredLogMessagesRetrieved(null);
            return;
        }

        // The file list is taken on the caller's thread, so a file created after this point is not
        // read by this retrieval.
        File[] files = mPathToLogFiles.listFiles();
        if (files == null) {
            onRetrieveStoredLogMessagesListener.onStoredLogMessagesRetrieved(null);
            return;
        }

        // Because the executor is single-threaded, this job runs only after every store job queued
        // before it, so those entries are included.
        executor.execute(() -> {
            List<StoredLogMessage> retrievedLogMessages = executeStoredLogMessagesRetrieval(files);
            onRetrieveStoredLogMessagesListener.onStoredLogMessagesRetrieved(retrievedLogMessages);
        });
    }

    public static void storeLogMessageAsync(int priority, String tag, String message) {
        // If the folder is missing and cannot be created, the message is dropped without any
        // report.
        if (prepareLogsFolder()) {
            executor.execute(() -> executeLogMessageStorage(priority, tag, message));
        }
    }

    /**
     * Collects entries from every file, skipping any file that cannot be read and any entry that
     * fails to decrypt or parse, then orders them with StoredLogMessage's own ordering.
     */
    private static synchronized List<StoredLogMessage> executeStoredLogMessagesRetrieval(File[] files) {
        List<StoredLogMessage> storedLogMessages = new ArrayList<>();

        for (File file : files) {
            String fileContent = readLogFileContents(file);
            String[] encryptedLogMessages = null;
            if (fileContent != null) {
                // String.split drops trailing empty strings, so the separator after the last entry
                // does not produce an empty entry.
                encryptedLogMessages = fileContent.split(LOG_MESSAGE_SEPARATOR);
            }

            if (encryptedLogMessages != null) {
                for (String encryptedLogMessage : encryptedLogMessages) {
                    StoredLogMessage storedLogMessage = parseEncryptedLogMessage(encryptedLogMessage);
                    if (storedLogMessage != null) {
                        storedLogMessages.add(storedLogMessage);
                    }
                }
            }
        }

        Collections.sort(storedLogMessages);

        return storedLogMessages;
    }

    private static String readLogFileContents(File file) {
        boolean foundFile = file.exists();
        // If the file is not readable, this tries to make it readable before giving up.
        boolean canReadFile = file.canRead() || file.setReadable(true);

        if (!foundFile || !canReadFile) {
            return null;
        }

        try {
            StringBuilder fileContent = new StringBuilder();
            FileInputStream fileInputStream = new FileInputStream(file);
            // ISO-8859-1 maps each byte to exactly one char and back, so ciphertext read as text
            // still has its original bytes.
            InputStreamReader fileReader = new InputStreamReader(fileInputStream, StandardCharsets.ISO_8859_1);

            for (int character = fileReader.read(); character != -1; character = fileReader.read()) {
                fileContent.append((char) character);
            }

            fileReader.close();
            fileInputStream.close();

            return fileContent.toString();
        } catch (IOException e) {
            Timber.e(e);
            return null;
        }
    }

    private static StoredLogMessage parseEncryptedLogMessage(String encryptedLogMessage) {
        try {
            // Converting back with ISO-8859-1 recovers exactly the bytes the writer produced.
            byte[] decryptedLogMessageBytes = BasicEncryptionHelper.decryptMessage(encryptedLogMessage.getBytes(StandardCharsets.ISO_8859_1));
            String decryptedLogMessage = new String(decryptedLogMessageBytes, StandardCharsets.ISO_8859_1);
            // Entries that decrypt to blank text are skipped.
            if (decryptedLogMessage.trim().isEmpty()) {
                return null;
            }

            // Groups: timestamp, priority, tag, message
            String logMessageRegex = "\\[(\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3}) \\| ([A-Z]+) \\| ([^]]+)\\] ([\\s\\S]+)";
            Matcher logMessageMatcher = Pattern.compile(logMessageRegex).matcher(decryptedLogMessage);

            // find() lets the match start anywhere in the text, rather than requiring the whole
            // string to match.
            if (logMessageMatcher.find()) {
                MatchResult matchResult = logMessageMatcher.toMatchResult();

                String timestamp = matchResult.group(1);
                String priority = matchResult.group(2);
                String rawTag = matchResult.group(3);
                String message = matchResult.group(4);

                // The timestamp is parsed with the same pattern the writer used to format it.
                Date dateTimestamp = new SimpleDateFormat(LOG_MESSAGE_DATE_FORMAT).parse(timestamp);
                StoredLogMessage.Priority logMessagePriority = getStoredLogMessagePriority(priority);
                String logMessageTag = rawTag.trim();
                String logMessage = message.trim();

                return new StoredLogMessage(decryptedLogMessage, dateTimestamp, logMessagePriority, logMessageTag, logMessage);
            }
            else {
                Timber.e("Couldn't parse this log message for some reason: %s", decryptedLogMessage);
            }
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | ParseException e) {
            Timber.e(e);
        }

        return null;
    }

    /**
     * The file name comes from the current device date, so each day's messages go to a new file,
     * for example "log_" + yyyy-MM-dd + ".txt".
     */
    private static synchronized void executeLogMessageStorage(int priority, String tag, String message) {
        Date now = Calendar.getInstance().getTime();

        String logFileName = Constants.LOG_FILE_PREFIX + new SimpleDateFormat(LOG_FILE_DATE_FORMAT).format(now) + Constants.LOG_FILE_SUFFIX;
        File logFile = new File(mPathToLogFiles, logFileName);

        try {
            // Creates the day's file if it is missing, and returns early if that fails or the file
            // cannot be made writable.
            boolean foundExistingOrCreatedLogFile = logFile.exists() || logFile.createNewFile();
            boolean canWriteToLogFile = logFile.canWrite() || logFile.setWritable(true);
            if (!foundExistingOrCreatedLogFile || !canWriteToLogFile) {
                return;
            }

            String logTimestamp = new SimpleDateFormat(LOG_MESSAGE_DATE_FORMAT).format(now);
            String logPriority = getPriorityAsString(priority);
            // A null or empty tag is stored as Constants.LOG_MESSAGE_DEFAULT_TAG ("TCC").
            String logTag = tag == null || tag.isEmpty() ? Constants.LOG_MESSAGE_DEFAULT_TAG : tag;
            // Every newline is followed by a tab, so continuation lines are indented; trim then
            // removes surrounding whitespace. For example, "a\nb" becomes "a\n\tb".
            String logMessage = message.replace("\n", "\n\t").trim();

            // This layout must stay in step with the regex in parseEncryptedLogMessage, or stored
            // entries will no longer parse.
            String logMessageToBeEncrypted = "[" + logTimestamp + " | " + logPriority + " | " + logTag + "] " + logMessage;
            byte[] encryptedMessageBytes = BasicEncryptionHelper.encryptMessage(logMessageToBeEncrypted.getBytes(StandardCharsets.ISO_8859_1));
            String encryptedMessage = new String(encryptedMessageBytes, StandardCharsets.ISO_8859_1);

            // Opening in append mode keeps the entries already in today's file.
            OutputStream logFileOutputStream = new FileOutputStream(logFile, true); // true to only append
            OutputStreamWriter logFileWriter = new OutputStreamWriter(logFileOutputStream, StandardCharsets.ISO_8859_1);

            logFileWriter.write(encryptedMessage.concat(LOG_MESSAGE_SEPARATOR));
            logFileWriter.close();
            logFileOutputStream.close();
        } catch (IOException | IndexOutOfBoundsException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException e) {
            Timber.e(e);
        }
    }

    private static void cleanUpOldLogFiles() {
        if (prepareLogsFolder()) {
            File[] files = mPathToLogFiles.listFiles();
            if (files == null) {
                return;
            }

            Date todayAsDate = getTodayAsDate();
            SimpleDateFormat logFileDateFormat = new SimpleDateFormat(LOG_FILE_DATE_FORMAT);
            for (File file : files) {
                String fileName = file.getName();
                // Removes the prefix and suffix to leave the date text, for example "log_" + date
                // + ".txt" becomes just the date.
                String logFileDate = fileName.replace(Constants.LOG_FILE_PREFIX, "").replace(Constants.LOG_FILE_SUFFIX, "");

                try {
                    Date logFileDateAsDate = logFileDateFormat.parse(logFileDate);
                    long logFileAgeInMilliseconds = todayAsDate.getTime() - logFileDateAsDate.getTime();
                    // Both dates fall at midnight, and toDays truncates, so with LOG_MAX_DAYS = 7
                    // a gap of 8 days (691200000 ms) gives 8 > 7 and the file is deleted.
                    if (TimeUnit.MILLISECONDS.toDays(logFileAgeInMilliseconds) > Constants.LOG_MAX_DAYS) {
                        file.delete();
                    }
                } catch (ParseException e) {
                    boolean fileDeleted = file.delete();
                    if (fileDeleted) {
                        Timber.w("Deleted unexpected file '%s' from folder '%s'", fileName, mPathToLogFiles.getName());
                    }
                }
            }
        }
    }

    /**
     * Helper method to get today's date only
     * <p>
     * @return The 'Date' corresponding to midnight of the current device day, without any time related data
     */
    private static Date getTodayAsDate() {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DATE);

        // clear() zeroes every field, and set() then restores only the year, month and day, which
        // gives local midnight.
        today.clear();
        today.set(year, month, day);

        return today.getTime();
    }

    /**
     * Helper method to guarantee the logs folder is ready to be used
     * <p>
     * @return True if the log files parent folder exists or was created, false otherwise
     */
    private static boolean prepareLogsFolder() {
        // mkdir creates only the last folder in the path, so this returns false when the parent
        // folder does not exist.
        return mPathToLogFiles != null && (mPathToLogFiles.exists() || mPathToLogFiles.mkdir());
    }

    /**
     * Maps the android.util.Log priority constants to the names that appear in stored entries; any
     * other value throws, and the store step catches that.
     */
    private static String getPriorityAsString(int logLevel) throws IndexOutOfBoundsException {
        switch (logLevel) {
            case Log.VERBOSE:
                return "VERBOSE";

            case Log.DEBUG:
                return "DEBUG";

            case Log.INFO:
                return "INFO";

            case Log.WARN:
                return "WARN";

            case Log.ERROR:
                return "ERROR";

            case Log.ASSERT:
                return "ASSERT";

            default:
                throw new IndexOutOfBoundsException("Log priority value " + logLevel + " is not valid.");
        }
    }

    /**
     * valueOf needs the exact constant name, in the same case, so the tag text must match a
     * Priority constant.
     */
    private static StoredLogMessage.Priority getStoredLogMessagePriority(String logPriority) throws IllegalArgumentException {
        return StoredLogMessage.Priority.valueOf(logPriority);
    }

}
