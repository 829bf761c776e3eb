/*
 * Converts between LocalDateTime and text, using yyyy-MM-dd HH:mm:ss unless a pattern is passed,
 * and gives null when parsing or formatting fails with a DateTimeException.
 */
package bca.mbb.mbbcommonlib.helper;

import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class MBBLocalDateTimeHelper {

    private static final String DEFAULT_FORMAT_DATE = "yyyy-MM-dd HH:mm:ss";

    public static LocalDateTime toLocalDateTime(String date) {
        return toLocalDateTime(date, DEFAULT_FORMAT_DATE);
    }

    public static LocalDateTime toLocalDateTime(String date, String format) {
        try {
            // Text missing the time part, such as a bare date under the default pattern, fails to
            // parse and yields null.
            return LocalDateTime.parse(date, DateTimeFormatter.ofPattern(format));
        } catch (DateTimeException ex) {
            return null;
        }
    }

    public static String toString(LocalDateTime date) {
        return toString(date, DEFAULT_FORMAT_DATE);
    }

    public static String toString(LocalDateTime date, String format) {
        try {
            // Patterns asking for a field LocalDateTime lacks, such as a zone, yield null; a
            // malformed pattern throws instead.
            return date.format(DateTimeFormatter.ofPattern(format));
        } catch (DateTimeException ex) {
            return null;
        }
    }

}
