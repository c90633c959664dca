package com.dralerix.melteno.template;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for saving the game's pictures to the album.
 */
public class SHUtil {

    public static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";

    private static long sLastTimeStamp = 0;

    /**
     * Milliseconds since the epoch, never the same twice, so each save gets its own name.
     */
    public static synchronized String getCurrentTimeStamp() {
        sLastTimeStamp = Math.max(System.currentTimeMillis(), sLastTimeStamp + 1);
        return String.valueOf(sLastTimeStamp);
    }

    /**
     * Copies from to to, making to's folder. Returns false, leaving no file, when it fails.
     */
    public static boolean copyFile(String from, String to) {
        File target = new File(to);
        target.getParentFile().mkdirs();
        try {
            InputStream in = new FileInputStream(from);
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            Log.e("SHUtil", "copyFile " + from + " failed", e);
            target.delete();
            return false;
        }
    }
}
