/*
 * Holds one logged event (name, joined value string and formatted time) for the float window, and
 * names the table and columns used to store events in the log database.
 */
package com.renrafen.lib.autotestlib;

public class LogBean {
    private String eventName;

    private String eventValute;

    private String time;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventValute() {
        return eventValute;
    }

    public void setEventValute(String eventValute) {
        this.eventValute = eventValute;
    }

    /**
     * Used by both LogDbHelper's CREATE TABLE and the insert in AutoTestMangerImpl, so the two
     * stay in step.
     */
    public static final String COLUMN_TABLE_NAME="testlog";

    public static final String COLUMN_NAME_EVENTNAME="eventName";

    public static final String COLUMN_NAME_EVENTVALUE="eventValue";

    public static final String COLUMN_NAME_TIME="time";

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
