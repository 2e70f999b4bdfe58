package com.braritec.gdzf.customview;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times for file names.
 */
public class TimeUtils {

    /** The date in the SimpleDateFormat pattern, e.g. "20240131235959" for "yyyyMMddHHmmss". */
    public static String dtFormat(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
