/*
 * Stand-in for part of the calendar library com.ldf.calendar (obfuscated and not served by any
 * registry; these classes of it sit in the package unnamed): draws one day cell of a month page.
 */
package unnamed;

import android.graphics.Canvas;

import com.ldf.calendar.view.Day;

public interface DayRenderer {

    /** Brings the cell's views up to date with its day. */
    void refreshContent();

    /** Draws the day at the canvas origin in a cell of the given size; month is the page's month. */
    void drawDay(Canvas canvas, Day day, CalendarDate month, int width, int height);

    /** A renderer of the same look for another page. */
    DayRenderer copy();
}
