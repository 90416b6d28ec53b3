/*
 * The constructor does all the work: it derives the target path from the URL, shows a
 * non-cancelable progress dialog and starts a worker thread running download. The worker streams
 * the response into a temporary file in the target's folder and posts progress and the result to
 * the main thread through handler. On success it renames the file, dismisses the dialog and shares
 * the file. On any failure it deletes the temporary file, dismisses the dialog and shows a toast.
 */
package com.TordaRia.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.TordaRia.ClassGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;

/**
 * Downloads url in the background into the app's documents folder, under ClassGlobal.DIRECTORY_NAME
 * and the URL's file name, then shares the file. The data goes to a temporary file that is renamed
 * only once complete, so a failed download leaves nothing at the final path.
 */
public class DownloadTask {

    private final Context context;
    private final String url;
    private final File file;
    private final ProgressDialog progressDialog;
    /**
     * Bound to the main looper, so every dialog, toast and share call that the worker posts runs
     * on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadTask(Context context, String url) {
        this.context = context;
        this.url = url;
        // The text after the last '/', e.g. a URL ending in /docs/report.pdf gives report.pdf; a
        // URL ending in '/' gives an empty name.
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/" + ClassGlobal.DIRECTORY_NAME + "/" + fileName);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Downloading..!!");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Starts indeterminate and turns determinate only when the server reports a content
        // length.
        progressDialog.setIndeterminate(true);
        // Null formats hide the number and percent text while the size is unknown.
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setProgressPercentFormat(null);
        progressDialog.setMax(100);
        // Not cancelable, so the dialog stays until the worker posts dismiss on success or
        // failure.
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread(this::download).start();
    }

    private void download() {
        File tempFile = null;
        HttpURLConnection connection = null;
        try {
            File folder = file.getParentFile();
            folder.mkdirs();
            // Created in the target's own folder, so renameTo moves it within one file system.
            tempFile = File.createTempFile("download", ".part", folder);

            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200, e.g. 404, leaves through the catch block as an
            // IOException.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // -1 when the server sends no Content-Length, and the bar then stays indeterminate for
            // the whole download.
            int length = connection.getContentLength();
            if (length > 0) {
                handler.post(() -> {
                    progressDialog.setIndeterminate(false);
                    progressDialog.setProgressPercentFormat(NumberFormat.getPercentInstance());
                });
            }

            try (InputStream input = connection.getInputStream();
                 OutputStream output = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[8192];
                long total = 0;
                int lastPercent = 0;
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                    total += count;
                    if (length > 0) {
                        // long arithmetic avoids int overflow on large files; e.g. 4096 of 16384
                        // bytes gives 25.
                        int percent = (int) (total * 100 / length);
                        // Posts only when the whole-number percent changes, instead of once per 8
                        // KB read.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            // percent is a fresh effectively final local on each pass, which lets
                            // the lambda capture it.
                            handler.post(() -> progressDialog.setProgress(percent));
                        }
                    }
                }
            }

            // renameTo reports failure by return value, so it is turned into an exception to reach
            // the cleanup path.
            if (!tempFile.renameTo(file)) {
                throw new IOException("Rename failed: " + file);
            }
            handler.post(() -> {
                progressDialog.dismiss();
                ClassGlobal.shareFile(file, context);
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (tempFile != null) {
                // tempFile is still null when the failure came before it was created, e.g. when
                // createTempFile failed.
                tempFile.delete();
            }
            handler.post(() -> {
                progressDialog.dismiss();
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
            });
        } finally {
            // Runs on success and on failure and releases the connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
