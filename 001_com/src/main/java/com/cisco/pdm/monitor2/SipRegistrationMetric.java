/*
 * Keeps the active, total and failed SIP registration counts from one device line, stores them in
 * the base class value slots and records a sample. It also sizes the SipRegistration table to the
 * active count, and offers a single graph group with one series per count.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class SipRegistrationMetric extends HistoryMonitor {
    private int activeCount;
    private int totalCount;
    private int failedCount;
    private Vector entries = new Vector(5);
    public static String SIP_REGISTRATIONS_NAME = "SIP Registrations";
    public static String REGISTRATIONS_NAME = "Registrations";
    public static final int STAT_COUNT = 3;
    private static int ACTIVE_INDEX = 0;
    private static int TOTAL_INDEX = 1;
    private static int FAILED_INDEX = 2;
    public static String[] LABELS = new String[]{"Active", "Total", "Failed"};

    public SipRegistrationMetric(ServiceContext es) {
        // The count of 3 matches STAT_COUNT and the three labels; REG lines are looked up under
        // this same title.
        super(SIP_REGISTRATIONS_NAME, 3, LABELS, null, es);
    }

    @Override
    public synchronized Vector getGroups() {
        Vector<GraphData> groups = new Vector<GraphData>();
        if (this.entries == null) {
            this.entries = new Vector();
        }
        // The group is built once, on the first call, and reused after that.
        if (this.entries.size() == 0) {
            this.addEntries();
        }
        // Each call returns a fresh vector holding the same group objects.
        Enumeration e = this.entries.elements();
        while (e.hasMoreElements()) {
            GraphData ge = (GraphData)e.nextElement();
            groups.addElement(ge);
        }
        return groups;
    }

    private synchronized void addEntries() {
        GraphData entry = new GraphData(REGISTRATIONS_NAME, "SIP Registration|Total Registration", this.dataSource);
        try {
            entry.addSeries(new MetricBinding(LABELS[ACTIVE_INDEX], this));
            entry.addSeries(new MetricBinding(LABELS[TOTAL_INDEX], this));
            entry.addSeries(new MetricBinding(LABELS[FAILED_INDEX], this));
        }
        catch (Exception ex) {
            System.out.println(" - Error:" + ex.getMessage());
        }
        this.entries.addElement(entry);
    }

    @Override
    public Measure createQuery(String query) {
        try {
            // Ignores its argument and returns a new Measure with the same values on every call.
            return new Measure(7, 105);
        }
        catch (Exception e) {
            System.out.println("Error :" + e.getMessage());
            return null;
        }
    }

    @Override
    public void parseResponse(String response) {
        // Expects a tag, a type token, then the active, total and failed counts, e.g.
        // "REG|x|4|10|1" stores 4, 10 and 1. The first two tokens are read and discarded.
        StringTokenizer split = new StringTokenizer(response, "|");
        String id = split.nextToken();
        String type = split.nextToken();
        String actVal = split.nextToken();
        int parsedActive = Integer.parseInt(actVal);
        // A negative active count is rejected before any field changes.
        if (parsedActive < 0) {
            throw new IllegalArgumentException("Invalid active registration count: " + actVal);
        }
        this.activeCount = parsedActive;
        SipRegistration sipRegistration = (SipRegistration)MetricRegistry.findMetric(SipRegistration.sipLabel);
        // Requires the SipRegistration metric to be registered. It is sized before the total and
        // failed counts are parsed, so a bad later field leaves it resized while the value slots
        // stay unchanged.
        sipRegistration.allocateEntries(this.activeCount);
        String totVal = split.nextToken();
        this.totalCount = Integer.parseInt(totVal);
        String failVal = split.nextToken();
        this.failedCount = Integer.parseInt(failVal);
        // The index constants keep the value slots in the same order as LABELS.
        this.values[ACTIVE_INDEX] = this.activeCount;
        this.values[TOTAL_INDEX] = this.totalCount;
        this.values[FAILED_INDEX] = this.failedCount;
        this.recordAll();
    }

    @Override
    public String buildKey(String base, int index) {
        return "";
    }
}
