/*
 * Reads a whole asset into memory and decodes it as text.
 */
package com.fenleren.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Reads the asset "name.extension" as UTF-8 text; null when it can't be read.
     */
    public static String readAssetsFile(Context context, String name, String extension) {
        try {
            InputStream in = context.getAssets().open(name + "." + extension);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies at most 4096 bytes per read until read returns -1. A 10000-byte asset, for
            // example, typically arrives as 4096, 4096 and 1808 bytes.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // Decoding after the whole copy keeps intact any multi-byte UTF-8 characters that were
            // split across reads.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
