package mnw.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import mnw.mcpe_seeds.AppTestSupport;

import org.junit.Test;

public class DownloadServiceTest extends AppTestSupport {

    private final List<String> reports = new ArrayList<String>();

    /** Runs the service on a URL and returns its state and error reports. */
    private List<String> download(String url) {
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == 8343) reports.add("state " + resultData.getInt("state"));
                if (resultCode == 8346) reports.add("error " + resultData.getInt("exception"));
            }
        };
        runDownloadService(new Intent(context, DownloadService.class).putExtra("url", url).putExtra("receiver", receiver));
        return reports;
    }

    private static File worlds() {
        return new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds");
    }

    @Test
    public void entryLeavingTheWorldsFolderIsRefused() throws IOException {
        File zip = File.createTempFile("escape", ".zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("../x"));
        out.write("outside".getBytes());
        out.close();

        assertEquals(Arrays.asList("state 4", "error 3"), download(zip.toURI().toString()));
        assertFalse(new File(worlds().getParentFile(), "x").exists());
    }

    @Test
    public void emptyZipIsAnError() throws IOException {
        File zip = File.createTempFile("empty", ".zip");
        FileOutputStream out = new FileOutputStream(zip);
        // An end-of-central-directory record alone: an archive with no entries
        out.write(new byte[] {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        out.close();

        assertEquals(Arrays.asList("state 4", "error 3"), download(zip.toURI().toString()));
        assertFalse(new File(worlds(), "tmp.zip").exists());
    }
}
