// Stand-in for the unserved VideoCompressor library's demo helper (com.vincent.Util): appends lines to
// a compression log file, compress_log.txt in the app's files folder.
package com.vincent;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Util {
    private static final String TAG = "VideoCompressLog";

    private Util() {
    }

    public static void writeFile(Context context, String content) {
        File log = new File(context.getFilesDir(), "compress_log.txt");
        try (FileWriter writer = new FileWriter(log, true)) {
            writer.write(content);
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + log, e);
        }
    }

    /** Ends the current entry with a separator line. */
    public static void writeFile(Context context) {
        writeFile(context, "\n");
    }
}
