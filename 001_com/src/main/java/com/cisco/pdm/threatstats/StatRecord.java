/*
 * Holds one statistics row, either as fixed fields or as a caller-supplied Hashtable of extras;
 * ThreatStatistics stores these through addPlainEntry and replaceEntry.
 */
package com.cisco.pdm.threatstats;

import java.util.Hashtable;

public class StatRecord {
    protected int index;

    private int limit;

    private long firstSeen;

    private long lastSeen;

    private int rate;

    private String host;

    private String service;

    private long bytes;

    private String access;

    private Hashtable extras;

    /**
     * Returns the same table object given to the constructor, so changes through it show up in
     * this record.
     */
    public Hashtable getExtras() {
        return extras;
    }

    /**
     * Only extras is set; every other field keeps its default of 0 or null.
     */
    public StatRecord(Hashtable params) {
        this.extras = params;
    }

    /**
     * extras stays null here, and the parameters put rate before limit, unlike the field order.
     */
    public StatRecord(int index, int rate, int limit, String host, String service,
            long bytes, long firstSeen, long lastSeen, String access) {
        this.index = index;
        this.limit = limit;
        this.firstSeen = firstSeen;
        this.lastSeen = lastSeen;
        this.rate = rate;
        this.host = host;
        this.service = service;
        this.bytes = bytes;
        this.access = access;
    }

    public String getHost() {
        return host;
    }

    public String getService() {
        return service;
    }

    public long getBytes() {
        return bytes;
    }

    public String getAccess() {
        return access;
    }

    public int getRate() {
        return rate;
    }

    public int getIndex() {
        return index;
    }

    public int getLimit() {
        return limit;
    }

    public long getFirstSeen() {
        return firstSeen;
    }

    public long getLastSeen() {
        return lastSeen;
    }

}
