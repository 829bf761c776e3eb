/*
 * Declares three methods that return the current date, time and date-time.
 */
package bca.mbb.mbbcommonlib.provider;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

public interface LocalDateProvider {
    
    LocalDate getNowDate();

    LocalTime getNowTime();

    LocalDateTime getNowDateTime();
}
