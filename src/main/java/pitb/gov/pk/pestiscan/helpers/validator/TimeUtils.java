package pitb.gov.pk.pestiscan.helpers.validator;

import java.util.Calendar;

/**
 * A Utility class to deal with Times.
 */
public class TimeUtils {

    /**
     * @return An instance of Calender containing current time
     */

    public static Calendar getTime() {
        return Calendar.getInstance();
    }

    /* @return Current time in *milliseconds*
     * @note by contract TimeUtils.getTimeInMillis() and TimeUtils.getTime().getTimeInMillis()
     * should return same time
     */
    public static long getTimeInMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * @param timeInMillis time in MilliSeconds
     * @return time in Seconds
     */
    public static Long toSeconds(Long timeInMillis) {
        // Integer division truncates, so 1999 ms gives 1 s.
        return timeInMillis == null ? null : timeInMillis / 1000;
    }

    /**
     * @param timeInSeconds time in Seconds
     * @return time in MilliSeconds
     */
    public static Long toMilliSeconds(Long timeInSeconds) {
        return timeInSeconds == null ? null : timeInSeconds * 1000;
    }

    /**
     * @param timeInSeconds time in Seconds
     * @return returns an instance of calender to the same time in seconds
     */
    public static Calendar fromSeconds(Long timeInSeconds) {
        Calendar instance = Calendar.getInstance();
        // timeInSeconds must not be null. The null from toMilliSeconds would be unboxed here and
        // throw NullPointerException.
        instance.setTimeInMillis(toMilliSeconds(timeInSeconds));
        return instance;
    }

    /**
     * @param timeInMillis time in MilliSeconds
     * @return an instance of calender with provided time
     */
    public static Calendar fromMilliSeconds(Long timeInMillis) {
        Calendar instance = Calendar.getInstance();
        // A null timeInMillis throws NullPointerException when unboxed.
        instance.setTimeInMillis(timeInMillis);
        return instance;
    }

    /* takes the time of day in 'time' and applies it to a copy of 'date'
     * @param date give date
     * @param time give time
     * @return data+Time
     */
    public static Calendar merge(Calendar date, Calendar time) {
        // Works on a clone, so neither argument changes. Date, zone and locale come from date.
        Calendar calendar = (Calendar) date.clone();
        calendar.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, time.get(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, time.get(Calendar.MILLISECOND));
        return calendar;
    }

    /* This method when given a day or date time
     * returns out time to start of that day/time
     * Note :- this 'day' isn't week day.
     * @param cal takes a till time point in that day.
     * @return time till starting of that day
     */
    public static Calendar dayStart(Calendar cal) {
        Calendar calendar = (Calendar) cal.clone();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Sets every time field to its maximum and leaves the date
     *
     * @param cal takes a time in that day
     * @return time till the end of that day in the calender notation
     */
    public static Calendar dayEnd(Calendar cal) {
        Calendar calendar = (Calendar) cal.clone();
        // For GregorianCalendar these maxima are 23, 59, 59 and 999.
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getMaximum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getMaximum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getMaximum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getMaximum(Calendar.MILLISECOND));
        return calendar;
    }

    /**
     * @param calendar takes any date time
     * @return calendar with time as half of day
     */
    public static Calendar dateOnly(Calendar calendar) {
        calendar = (Calendar) calendar.clone();
        // (23 - 0 + 1) / 2 is 12, so the time becomes noon on the same date.
        calendar.set(Calendar.HOUR_OF_DAY, (calendar.getMaximum(Calendar.HOUR_OF_DAY) - calendar.getMinimum(Calendar.HOUR_OF_DAY) + 1) / 2);
        calendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
        return calendar;
    }

    /**
     * @param calendar takes any date time
     * @return calendar with the given time of day and date being the same as today
     */
    public static Calendar timeOnly(Calendar calendar) {
        calendar = (Calendar) calendar.clone();
        // Date, zone and locale come from a fresh Calendar for now. Only the clock fields are
        // copied from the argument.
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
        instance.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
        instance.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
        instance.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));
        return instance;
    }

    /**
     * @param calendar takes any date time
     * @return calendar with time as till minutes and date is today
     */
    public static Calendar timeToMinutesOnly(Calendar calendar) {
        calendar = (Calendar) calendar.clone();
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
        instance.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
        // Seconds and milliseconds are set to their minimum, 0, so only hour and minute are kept.
        instance.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
        instance.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
        return instance;
    }

    /**
     * @param calendar takes any date time
     * @return calendar with time as till seconds and date is today
     */
    public static Calendar timeToSecondsOnly(Calendar calendar) {
        calendar = (Calendar) calendar.clone();
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
        instance.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
        instance.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
        // Milliseconds drop to 0, while hour, minute and second are kept.
        instance.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
        return instance;
    }

    /**
     * @param timeCalendar1 time 1
     * @param timeCalendar2 time 2
     * @param field         Field of Time: Hour, Minute or Second, etc
     * @return the field value of time 2 minus the field value of time 1
     */
    public static int diff(Calendar timeCalendar1, Calendar timeCalendar2, int field) {
        // Compares one field only, not the whole span. From 10:50 to 11:10, MINUTE gives -40.
        return timeCalendar2.get(field) - timeCalendar1.get(field);
    }

    /**
     * @param timeCalendar1 time 1
     * @param timeCalendar2 time 2
     * @param field         Field of Time: Hour, Minute or Second, etc
     * @return same as diff, except negative values are wrapped by adding the actual maximum of the field in time 2
     */
    public static int diffAbs(Calendar timeCalendar1, Calendar timeCalendar2, int field) {
        int val = diff(timeCalendar1, timeCalendar2, field);
        // Negative results get the field's actual maximum added, so -40 for MINUTE becomes 19,
        // since the maximum is 59.
        val += (val < 0 ? timeCalendar2.getActualMaximum(field) : 0);
        return val;
    }
}
