/*
 * Stand-in for part of the calendar library com.ldf.calendar (obfuscated and not served by any
 * registry; these classes of it sit in the package unnamed): hears a tap on a day of the calendar.
 */
package unnamed;

public interface OnSelectDateListener {

    void onSelectDate(CalendarDate date);

    /** The tapped day lies in the previous (-1) or next (+1) month. */
    void onSelectOtherMonth(int offset);
}
