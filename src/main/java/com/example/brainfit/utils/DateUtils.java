package com.example.brainfit.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Date text conversion in the default locale and time zone.
 */
public class DateUtils {

    /**
     * Re-formats date, read with inputFormat, using outputFormat.
     */
    public static String formatDateFromDateString(String inputFormat, String outputFormat, String date)
            throws ParseException {
        return new SimpleDateFormat(outputFormat).format(new SimpleDateFormat(inputFormat).parse(date));
    }
}
