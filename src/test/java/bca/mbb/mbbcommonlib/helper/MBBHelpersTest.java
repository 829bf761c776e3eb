/*
 * Checks the library's static helpers for account numbers, Indonesian-style amounts, ISO dates and
 * date-times, and JSON mapping. Each is checked by a round trip plus an input it must reject or
 * pass through unchanged. No parse failure throws: dates come back null, and the mapper returns
 * the supplied default or null.
 */
package bca.mbb.mbbcommonlib.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import bca.mbb.mbbcommonlib.constant.MBBConstant;
import bca.mbb.mbbcommonlib.user_detail.UserLoginDetails;

import com.fasterxml.jackson.core.type.TypeReference;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.Test;

class MBBHelpersTest {

    @Test
    void accountNumberIsFormattedParsedAndOtherTextIsLeftAsIs() {
        // Ten digits are split after the third: 1234567890 becomes 123-4567890.
        assertEquals("123-4567890", MBBAccountNumberHelper.format("1234567890"));
        assertEquals("1234567890", MBBAccountNumberHelper.parse("123-4567890"));
        // A dash in any other place is not the formatted shape, so parse returns the text
        // unchanged.
        assertEquals("12-34567890", MBBAccountNumberHelper.parse("12-34567890"));
    }

    @Test
    void amountUsesDotGroupingAndCommaDecimals() {
        // 1234567.5 gets dots between thousands and a comma before two decimals, giving
        // 1.234.567,50.
        assertEquals("1.234.567,50", MBBAmountHelper.format(new BigDecimal("1234567.5")));
        // Parsing gives scale 2, and BigDecimal.equals compares scale, so an expected 1234567.5
        // would not match.
        assertEquals(new BigDecimal("1234567.50"), MBBAmountHelper.parse("1.234.567,50"));
    }

    @Test
    void datesAndDateTimesRoundTripAndUnparsableTextGivesNull() {
        LocalDate date = LocalDate.of(2026, 12, 15);
        assertEquals("2026-12-15", MBBLocalDateHelper.toString(date));
        assertEquals(date, MBBLocalDateHelper.toLocalDate("2026-12-15"));
        // Day-first text with slashes is not yyyy-MM-dd, so parse returns null instead of
        // throwing.
        assertNull(MBBLocalDateHelper.toLocalDate("15/12/2026"));

        LocalDateTime dateTime = LocalDateTime.of(2026, 12, 15, 8, 30, 5);
        assertEquals("2026-12-15 08:30:05", MBBLocalDateTimeHelper.toString(dateTime));
        assertEquals(dateTime, MBBLocalDateTimeHelper.toLocalDateTime("2026-12-15 08:30:05"));
        // A date without a time of day is rejected by the date-time parser.
        assertNull(MBBLocalDateTimeHelper.toLocalDateTime("2026-12-15"));
    }

    @Test
    void mapperReadsJsonIgnoringUnknownFieldsAndMalformedJsonGivesTheDefault() {
        UserLoginDetails user = MBBMapperHelper.toObject(
                "{\"userId\":\"alice\",\"role\":\"MAKER\",\"unknown\":1}", UserLoginDetails.class);
        // userId comes back upper-cased, and the unknown key is skipped instead of failing the
        // read.
        assertEquals("ALICE", user.getUserId());
        assertEquals(MBBConstant.RoleEnum.MAKER, user.getRole());
        // The TypeReference overload keeps the element type, so a list written by toString reads
        // back as List<String>.
        assertEquals(List.of("a", "b"), MBBMapperHelper.toObject(MBBMapperHelper.toString(List.of("a", "b")),
                new TypeReference<List<String>>() {}));

        UserLoginDetails fallback = new UserLoginDetails();
        // On malformed JSON the very default object is returned, not a copy.
        assertSame(fallback, MBBMapperHelper.toObject("{not json", UserLoginDetails.class, fallback));
        // The TypeReference overload takes no default and gives null for broken JSON.
        assertNull(MBBMapperHelper.toObject("[", new TypeReference<List<String>>() {}));
    }
}
