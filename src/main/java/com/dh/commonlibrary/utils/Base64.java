/*
 * Reads a whole file into one buffer sized from its length and encodes it as single-line Base64,
 * giving "" for a null path or any read failure.
 */
package com.dh.commonlibrary.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base64 helpers.
 */
public class Base64 {

    /**
     * The whole file as Base64 text on one line, with no "data:" header. Returns "" when the file
     * cannot be read.
     */
    public static String encodeFile(String path) {
        if (path == null) {
            return "";
        }
        File file = new File(path);
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            int offset = 0;
            int read;
            // A read may return fewer bytes than asked, so reading repeats until the buffer is
            // full or the stream ends; e.g. 10 bytes may come as 6, then 4.
            while (offset < buffer.length && (read = in.read(buffer, offset, buffer.length - offset)) != -1) {
                offset += read;
            }
            // Only the offset bytes actually read are encoded, so a short read adds no trailing
            // zeros.
            return android.util.Base64.encodeToString(buffer, 0, offset, android.util.Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
