package br.com.solrolia.model;

import java.util.Calendar;

/**
 * A period of whole months shown in the statement filter: range months ending with the month of
 * calendar.
 */
public class CalendarRange {
    public Calendar calendar;
    public int range;
    public String name;

    public CalendarRange(Calendar calendar, int range, String name) {
        this.calendar = calendar;
        this.range = range;
        this.name = name;
    }
}
