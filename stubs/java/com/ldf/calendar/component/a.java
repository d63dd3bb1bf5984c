/*
 * Stand-in for the calendar library com.ldf.calendar (obfuscated and not served by any registry):
 * the calendar's attributes; a_2 is the kind of page, and only the month page exists here.
 */
package com.ldf.calendar.component;

public final class a {

    public enum a_2 {
        MONTH
    }

    private a() {
    }
}
