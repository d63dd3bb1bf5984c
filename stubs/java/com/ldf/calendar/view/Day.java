/*
 * Stand-in for the calendar library com.ldf.calendar (obfuscated and not served by any registry):
 * one cell of a month page, its date and its state.
 */
package com.ldf.calendar.view;

import com.ldf.calendar.component.State;

import unnamed.CalendarDate;

public class Day {

    private final State state;
    private final CalendarDate date;

    public Day(State state, CalendarDate date) {
        this.state = state;
        this.date = date;
    }

    public State getState() {
        return state;
    }

    public CalendarDate getDate() {
        return date;
    }

    @Override
    public String toString() {
        return date + " " + state;
    }
}
