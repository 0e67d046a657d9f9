/*
 * Immutable value read from a table row and formatted by RecordAdapter.
 */
package com.brimeren.callrecorder.model;

/** A recording: its date (epoch ms) and duration (seconds). */
public class CallRecord {
    public final long date;
    public final long duration;

    public CallRecord(long date, long duration) {
        this.date = date;
        this.duration = duration;
    }
}
