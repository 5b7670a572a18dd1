/*
 * Appends timestamped log lines to a text file in a Notes folder on external storage. It works
 * through one shared instance, created on the first getInstance call.
 */
package com.pelnotia.minitrack_sdk.android.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLogger {

    private final String FILE_NAME = "iDriverLogs.txt";
    private static FileLogger fileLogger;

    private FileLogger() {
    }

    public static FileLogger getInstance() {
        if (fileLogger == null) {
            fileLogger = new FileLogger();
        }
        return fileLogger;
    }

    public boolean writeToFile(String data) throws SecurityException {
        // Null or empty data writes nothing and still reports success.
        if (data == null || data.isEmpty()) return true;
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "Notes");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
            // Entries containing "Start" get two extra blank lines before them.
            final String prepend = data.contains("Start") ? "\n\n\n" : "\n";
            data = prepend + df.format(new Date()) + " : " + data + " \n";

            File file = new File(dir, FILE_NAME);
            // Once the file reaches 2,000,000 bytes, the writer opens without append and truncates
            // it, so the file restarts from this entry.
            final boolean append = file.length() < 2000000; // ~ 1.9 mb
            try (FileWriter fileWriter = new FileWriter(file, append)) {
                fileWriter.append(data);
                fileWriter.flush();
            }
        } catch (IOException e) {
            // An IOException is passed to Logger and reported as false rather than thrown.
            Logger.logE(e.getMessage());
            return false;
        }
        return true;
    }
}
