/*
 * Static helpers that take the calendar year of a DateRangeLimiter's start date and of its end
 * date, giving its minimum and maximum year.
 */
package app.datepicker;

import com.wdullaer.materialdatetimepicker.date.DateRangeLimiter;

import java.util.Calendar;

public final class DateRangeLimiterUtils {

    public static int $default$getMinYear(DateRangeLimiter dateRangeLimiter) {
        return dateRangeLimiter.getStartDate().get(Calendar.YEAR);
    }

    public static int $default$getMaxYear(DateRangeLimiter dateRangeLimiter) {
        return dateRangeLimiter.getEndDate().get(Calendar.YEAR);
    }

}
