/*
 * Supplies the xlate history graph, with In Use and Most Used series, and feeds it parsed counter
 * updates. getGraphs builds the graph on first use, parseUpdate fills the two counters from a
 * bar-separated response before handing the rest to the base class, and buildUrl forms the history
 * request.
 */
package com.cisco.pdm.graph;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class XlateStatistics extends SampleHistoryBase {

    private int inUse;
    private int mostUsed;
    private static final int MAX_BUFFER = 1024;
    private Vector xlates = new Vector(5);

    public static final int TYPE_COUNT = 2;

    private static int IN_USE_INDEX = 0;
    private static int MOST_USED_INDEX = 1;

    public static String[] LABELS = {"In Use",
            "Most Used" };
    static String[] SHORT_LABELS = {
            "IU",
            "MU" };


    public XlateStatistics() {
        super("Xlates", TYPE_COUNT, LABELS, SHORT_LABELS);
    }

    /**
     * Returns a new vector holding the stored graphs, so callers may change it without touching
     * the list; every call to refresh appends one more graph to that list.
     */
    public synchronized Vector getGraphs() {
        Vector result = new Vector();

        if (xlates == null) {
            xlates = new Vector();
        }

        if (xlates.size() == 0) {
            refresh();
        }

        for (Enumeration e = xlates.elements(); e.hasMoreElements(); ) {
            Graph xlate = (Graph)e.nextElement();
            result.addElement(xlate);
        }

        return result;
    }

    public synchronized void refresh() {
        this.buildXlateUtilization();
    }

    private synchronized void buildXlateUtilization() {

        Graph xlateUtilization =
            new Graph("Xlate Utilization", "Xlates|Xlate Utilization");

        try {
            xlateUtilization.addSeries(new Metric(LABELS[IN_USE_INDEX], this));
            xlateUtilization.addSeries(new Metric(LABELS[MOST_USED_INDEX], this));
        } catch (Exception e) {
            System.out.println("createXlateUtilization() - Error:" +
                e.getMessage());
        }

        xlates.addElement(xlateUtilization);
    }

    public Measure getUnitOfMeasure(String graphName) {
        try {
            return new Measure(5, 105);
        } catch (Exception e) {
            System.out.println("Error :" + e.getMessage());
        }

        return null;
    }

    /**
     * Fields are split on the bar: the third becomes inUse and the fifth mostUsed, so
     * "a|b|12|c|40" sets 12 and 40. Fewer than five fields throw NoSuchElementException and a
     * non-numeric value NumberFormatException, before the counters array changes.
     */
    public void parseUpdate(String response) {
        StringTokenizer st = new StringTokenizer(response, "|");

        // skip the first two fields
        st.nextToken();
        st.nextToken();

        inUse = Integer.parseInt(st.nextToken());
        st.nextToken();
        mostUsed = Integer.parseInt(st.nextToken());


        counters[IN_USE_INDEX] = inUse;
        counters[MOST_USED_INDEX] = mostUsed;

        this.flushCounters();
        this.parseCountersFrom(st);
    }

    public String buildUrl(String graphName, int maxCount) {
        // The %20 is an encoded space, so the request ends in xlates, a space and clientPath.
        return this.buildHistoryUrl() + "xlates%20" + clientPath;
    }
}
