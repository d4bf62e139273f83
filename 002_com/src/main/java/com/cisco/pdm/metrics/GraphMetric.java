/*
 * Binds one metric name to its Graphable owner so that chart code can act on a single series. Each
 * method forwards to the owner along with the stored metric name, and some add an index that
 * selects which of the owner's series or views is meant. The owner and name are checked once at
 * construction and never change.
 */
package com.cisco.pdm.metrics;

import com.cisco.pdm.export.ExportTarget;

import java.io.IOException;
import java.util.Vector;

////////////////////////////////////////////////////////////////////////////
// A single named metric of a Graphable object.
////////////////////////////
public class GraphMetric {

    private String metricLabel;
    private String metricName;
    private Graphable graphable = null;

    public GraphMetric(String metricName, Graphable graphable) throws Exception {
        this(null, metricName, graphable);
    }

    /**
     * Throws if graphable or metricName is null. A null label falls back to the metric name, so
     * getLabel never returns null.
     */
    public GraphMetric(String label, String metricName, Graphable graphable) throws Exception {
        if (graphable == null)
            throw new Exception("Graphable Object is null");
        this.graphable = graphable;

        if (metricName == null)
            throw new Exception("Metric name is null");

        if (label == null)
            this.metricLabel = metricName;
        else
            this.metricLabel = label;
        this.metricName = metricName;
    }

    public void update(Object value) {
        this.graphable.update(value, this.metricName);
    }

    public void modify(Object value) {
        this.graphable.modify(value, this.metricName);
    }

    public String getMetricName() {
        return this.metricName;
    }

    public String getLabel() {
        return this.metricLabel;
    }

    public Vector getValues(int index) {
        return this.graphable.values(this.metricName, index);
    }

    public Vector getEntries(int index) {
        return this.graphable.entries(this.metricName, index);
    }

    /**
     * Reads one sample from the entries vector. The cast expects Long elements, and a position
     * outside the vector makes elementAt throw.
     */
    public long getValueAt(int index, int position) {
        Vector vector = getEntries(index);
        return (Long) vector.elementAt(position);
    }

    /**
     * Reports the size of the same entries vector that getValueAt reads.
     */
    public int getCount(int index) {
        Vector vector = this.graphable.entries(this.metricName, index);
        return vector.size();
    }

    public void clear(int index) {
        this.graphable.clear(this.metricName, index);
    }

    public Graphable getGraphable() {
        return this.graphable;
    }

    public HistoryInfo getInfo() {
        return this.graphable.historyInfo(this.metricName);
    }

    public boolean enable(int index) {
        return this.graphable.enable(this.metricName, index);
    }

    public void disable(int index) {
        this.graphable.disable(this.metricName, index);
    }

    public String describe(int index) {
        return this.graphable.commandFor(this.metricName, index);
    }

    /**
     * Exports the whole Graphable, not just this metric, and returns true whenever export does not
     * throw.
     */
    public boolean export(ExportTarget target) throws IOException {
        this.graphable.export(target);
        return true;
    }
}
