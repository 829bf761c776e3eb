/*
 * Adds or removes the dash between the first three digits of an account number and the rest of it.
 */
package bca.mbb.mbbcommonlib.helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MBBAccountNumberHelper {
    public static String format(String value) {
        // Splits after the third character, so "0123456789" becomes "012-3456789"; input shorter
        // than three characters throws.
        return String.format("%s-%s", value.substring(0, 3), value.substring(3));
    }

    public static String parse(String value) {
        // Only exactly three digits, a dash and seven digits are rewritten; any other input comes
        // back unchanged.
        String pattern = "(\\d{3})-(\\d{7})";

        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(value);

        if (matcher.matches()) {
            return matcher.group(1) + matcher.group(2);
        }

        return value;
    }
}
