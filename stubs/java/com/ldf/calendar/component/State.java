/*
 * Stand-in for the calendar library com.ldf.calendar (obfuscated and not served by any registry):
 * how a day cell stands on its month page.
 */
package com.ldf.calendar.component;

public enum State {
    /** A day of the page's month. */
    CURRENT_MONTH,
    /** A day of the month before, filling the first week. */
    PAST_MONTH,
    /** A day of the month after, filling the last weeks. */
    NEXT_MONTH,
    /** The picked day. */
    SELECT
}
