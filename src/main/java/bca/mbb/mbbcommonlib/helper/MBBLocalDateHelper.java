/*
 * Converts between LocalDate and text, using yyyy-MM-dd unless a pattern is passed, and gives null
 * when parsing or formatting fails with a DateTimeException.
 */
package bca.mbb.mbbcommonlib.helper;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class MBBLocalDateHelper {

    private static final String DEFAULT_FORMAT_DATE = "yyyy-MM-dd";

    public static LocalDate toLocalDate(String date) {
        return toLocalDate(date, DEFAULT_FORMAT_DATE);
    }

    public static LocalDate toLocalDate(String date, String format) {
        try {
            // Text that doesn't match the pattern yields null, so callers must check the result; a
            // malformed pattern throws IllegalArgumentException, which is not caught.
            return LocalDate.parse(date, DateTimeFormatter.ofPattern(format));
        } catch (DateTimeException ex) {
            return null;
        }
    }

    public static String toString(LocalDate date) {
        return toString(date, DEFAULT_FORMAT_DATE);
    }

    public static String toString(LocalDate date, String format) {
        try {
            // A pattern asking for a field a date lacks, such as an hour, yields null.
            return date.format(DateTimeFormatter.ofPattern(format));
        } catch (DateTimeException ex) {
            return null;
        }
    }

}
