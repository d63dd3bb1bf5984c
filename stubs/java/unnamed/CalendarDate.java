/*
 * Stand-in for part of the calendar library com.ldf.calendar (obfuscated and not served by any
 * registry; these classes of it sit in the package unnamed): a day of the calendar, month 1-12.
 * toString() gives the unpadded "yyyy-M-d" key that the mark and init data use.
 */
package unnamed;

import java.io.Serializable;
import java.util.Calendar;

public class CalendarDate implements Serializable {

    public int year;
    public int month;
    public int day;

    /** Today. */
    public CalendarDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** The same month on another day. */
    public CalendarDate modifyDay(int day) {
        return new CalendarDate(year, month, day);
    }

    /** The first day of the month that lies the given number of months away. */
    public CalendarDate firstDayOfMonthAfter(int months) {
        int index = year * 12 + (month - 1) + months;
        return new CalendarDate(index / 12, index % 12 + 1, 1);
    }

    /** The day that lies the given number of days away. */
    public CalendarDate dayAfter(int days) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        c.add(Calendar.DAY_OF_MONTH, days);
        return new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public boolean sameMonth(CalendarDate other) {
        return other != null && year == other.year && month == other.month;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDate)) {
            return false;
        }
        CalendarDate other = (CalendarDate) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
