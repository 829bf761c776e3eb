/*
 * Formats and parses amounts written with dots grouping thousands and a comma before two decimal
 * places.
 */
package bca.mbb.mbbcommonlib.helper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class MBBAmountHelper {
    public static String format(Object value) {
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setGroupingSeparator('.');
        dfs.setDecimalSeparator(',');
        // For example, 1234.5 becomes "1.234,50".
        DecimalFormat df = new DecimalFormat("#,##0.00", dfs);
        return df.format(value);
    }

    public static BigDecimal parse(String value) {
        // Dots are dropped before the comma becomes a point, so "1.234,50" parses to 1234.50.
        return new BigDecimal(value.replace(".", "").replace(",","."));
    }
}
