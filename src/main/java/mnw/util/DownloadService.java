/*
 * Downloads a zip archive from the intent's "url" extra into the worlds folder on external
 * storage, extracts it there, and then removes the temporary zip. onHandleIntent runs the steps in
 * a fixed order: downloadArchive sets downloadDir, and extractArchive, resolveEntry and the final
 * delete all read it. Every status message goes to the intent's ResultReceiver, with the result
 * code picking the kind: 8343 state, 8344 progress, 8345 task, 8346 error. Any failure goes
 * through reportError, which sets the shared failed flag that stops extraction and the final state
 * 5.
 */
package mnw.util;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.crashlytics.android.Crashlytics;

import valsatro.io.FileUtils;

public class DownloadService extends IntentService {

    /**
     * Replaced from each intent before any message is sent; every send in this class goes through
     * it.
     */
    private ResultReceiver receiver;
    private String zipName = "tmp.zip";
    /**
     * Assigned only inside downloadArchive, so extraction and deletion depend on the download step
     * having run first.
     */
    private String downloadDir;
    private String entryName;
    /**
     * Set only by reportError; onHandleIntent reads it to skip extraction and the success state
     * after an error.
     */
    private boolean failed;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        receiver = intent.getParcelableExtra("receiver");
        // State 4 is sent before any work, and state 5 only when neither step failed.
        sendState(4);

        downloadArchive(intent);

        if (!failed) {
            extractArchive();
        }

        // Runs whether or not a step failed, so the temporary archive does not stay behind after
        // an error.
        FileUtils.deletePath(downloadDir + zipName);

        if (!failed) {
            sendState(5);
        }

        // Stops with this intent's start id, so a download queued behind it still runs.
        stopSelf(intent.getIntExtra("start_id", 0));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onHandleIntent runs later on a worker thread and has no startId parameter, so the id
        // travels inside the intent.
        intent.putExtra("start_id", startId);
        return super.onStartCommand(intent, flags, startId);
    }

    private void downloadArchive(Intent intent) {
        Bundle taskBundle = new Bundle();
        taskBundle.putInt("task", 0);
        // Task 0 marks the download phase; extractArchive sends task 1 on the same code.
        receiver.send(8345, taskBundle);

        Bundle progressBundle = new Bundle();
        String urlString = intent.getStringExtra("url");
        try {
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();
            connection.connect();

            // This is -1 when the server sends no length; then only the final 100 is reported.
            int fileLength = connection.getContentLength();

            // openStream makes a second connection for the data; the connection above is only used
            // to read the length.
            InputStream input = new BufferedInputStream(url.openStream());
            downloadDir = Environment.getExternalStorageDirectory() + "/games/com.mojang/minecraftWorlds/";
            File dirs = new File(downloadDir);
            dirs.mkdirs();
            File outputFile = new File(downloadDir + zipName);
            OutputStream output = new FileOutputStream(outputFile);

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                if (fileLength > 0) {
                    // total is a long, so total * 100 cannot overflow; for example 512 of 2048
                    // bytes gives 51200 / 2048 = 25.
                    progressBundle.putInt("progress", (int) (total * 100 / fileLength));
                    receiver.send(8344, progressBundle);
                }
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();

        } catch (IOException e) {
            e.printStackTrace();
            reportIoError(e);
            // Returning here skips the final 100, so a failed download never reports completion.
            return;
        }

        progressBundle.putInt("progress", 100);
        receiver.send(8344, progressBundle);
    }

    private void extractArchive() {
        Bundle taskBundle = new Bundle();
        taskBundle.putInt("task", 1);
        receiver.send(8345, taskBundle);

        Bundle progressBundle = new Bundle();

        try {
            FileInputStream fileinput = new FileInputStream(downloadDir + zipName);
            ZipInputStream zipinput = new ZipInputStream(new BufferedInputStream(fileinput));
            ZipEntry zipentry;

            byte[] buffer = new byte[1024];

            // First pass: sum up the entry sizes for the progress report
            long fullSize = 0;
            // This pass reads only entry headers to total the uncompressed sizes; a ZipInputStream
            // cannot rewind, so the file is opened again below for the real pass.
            while ((zipentry = zipinput.getNextEntry()) != null) {
                fullSize += zipentry.getSize();
            }
            fileinput.close();

            fileinput = new FileInputStream(downloadDir + zipName);
            zipinput = new ZipInputStream(new BufferedInputStream(fileinput));


            boolean isEmpty = true;
            long total = 0;
            while ((zipentry = zipinput.getNextEntry()) != null) {
                entryName = zipentry.getName();
                // Trims spaces around each path segment and rejoins them, so " World /db/ x.ldb"
                // becomes "World/db/x.ldb"; split drops trailing empty parts, so "World/" becomes
                // "World".
                String[] dirs = entryName.split("/");
                for (int i = 0; i < dirs.length; i++) {
                    dirs[i] = dirs[i].trim();
                }
                entryName = "";
                for (int i = 0; i < dirs.length; i++) {
                    entryName += dirs[i];
                    entryName += (i + 1 < dirs.length ? "/" : "");
                }
                if (zipentry.isDirectory()) {
                    // A directory entry that resolves to downloadDir itself is skipped; any other
                    // is handed to FileUtils.delete before mkdirs recreates it.
                    if (!TextUtils.equals(new File(
                            downloadDir + entryName).getPath(),
                            new File(downloadDir).getPath())) {

                        File file = resolveEntry(entryName);
                        FileUtils.delete(file);
                        file.mkdirs();
                    }
                    isEmpty = false;
                    continue;
                }

                // resolveEntry throws for names that leave downloadDir; the catch below reports it
                // and stops the extraction.
                File file = resolveEntry(entryName);
                file.getParentFile().mkdirs();
                file.createNewFile();

                FileOutputStream fileoutput = new FileOutputStream(file);

                int n;
                while ((n = zipinput.read(buffer)) != -1) {
                    total += n;

                    // Progress is measured against the uncompressed total from the first pass and
                    // counts bytes across all entries, not per file.
                    progressBundle.putInt("progress", (int) (total * 100 / fullSize));
                    receiver.send(8344, progressBundle);

                    fileoutput.write(buffer, 0, n);
                }

                fileoutput.close();
                zipinput.closeEntry();

                isEmpty = false;
            }

            zipinput.close();
            // An archive with no entries is reported as an error, which sets failed, although the
            // final 100 below is still sent.
            if (isEmpty) {
                reportIoError(new IOException("Marlow: Zip file was empty"));
            }
        } catch (IOException e) {
            e.printStackTrace();
            reportIoError(e);
            return;
        }

        progressBundle.putInt("progress", 100);
        receiver.send(8344, progressBundle);
    }


    /**
     * Both paths are canonicalized, so ".." parts and symbolic links are resolved before
     * comparing. Only the base itself or a path under base plus separator passes, so "../x" is
     * rejected, and so is a sibling folder whose name merely starts with the base name.
     */
    private File resolveEntry(String name) throws IOException {
        String basePath = new File(downloadDir).getCanonicalPath();
        File file = new File(downloadDir + name);
        String path = file.getCanonicalPath();
        if (!path.equals(basePath) && !path.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry outside target folder: " + name);
        }
        return file;
    }

    private void sendState(int state) {
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        receiver.send(8343, bundle);
    }


    private void reportIoError(IOException e) {
        // Logs the exception to Crashlytics before the receiver is told.
        Crashlytics.logException(e);
        reportError(e);
    }

    private void reportError(Exception e) {
        failed = true;

        Bundle errorBundle = new Bundle();
        // ENOSPC means the device ran out of storage space
        if (e.toString().contains("ENOSPC")) {
            errorBundle.putInt("exception", 2);
        } else {
            // Code 2 marks a full device and code 3 any other failure.
            errorBundle.putInt("exception", 3);
        }

        receiver.send(8346, errorBundle);
    }

}
