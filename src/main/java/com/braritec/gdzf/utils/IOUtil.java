package com.braritec.gdzf.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams quietly.
 */
public class IOUtil {

    /** Closes the stream, if any, ignoring any error. */
    public static void closeStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }
}
