package com.cisco.pdm.pdmdata.routemap;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * define a route-map metric clause
 * 
 */
public class SetMetricClause extends ConfigObject {

    public static final int unsetMetricValue = 0;
    public static final long maxMetricValue = 4294967295L;

    private String metricType;
    private long metric;
    private boolean enabled;
    private boolean inherited;

    /**
     * Constructeur
     * 
     * @param owner
     */
    public SetMetricClause(ConfigObject owner) {
        // metricType starts as "" and metric as -1. enabled and inherited start false.
        super(owner);
        this.metricType = "";
        // -1 marks the metric as not set
        this.metric = -1L;
    }

    /**
     * Constructeur
     * 
     * @param owner
     */
    public SetMetricClause(ConfigObject owner, SetMetricClause metricClause) {
        super(owner);
        this.metricType = metricClause.getMetricType();
        this.metric = metricClause.getMetric();
        this.enabled = metricClause.isEnabled();
        this.inherited = metricClause.isInherited();
    }

    /*
     * Appends the metric and metric-type differences against the other clause to cmdset.
     */
    @Override
    public void generateDelta(ConfigObject other, Vector cmdset) {
        if (other != null && !(other instanceof SetMetricClause)) {
            throw new IllegalArgumentException();
        }

        SetMetricClause metricClause2 = (SetMetricClause) other;
        String currentMetric;
        String originalMetric;

        currentMetric = "";
        originalMetric = "";
        // The sentinel -1 becomes "", so an unset metric reads as empty. A metric of 100 gives
        // "100".
        if (this.metric != -1L) {
            currentMetric = String.valueOf(this.metric);
        }

        if (metricClause2 != null && metricClause2.metric != -1L) {
            originalMetric = String.valueOf(metricClause2.metric);
        }

        // The metric command is appended before the metric-type command.
        addStringDeltaSimple(cmdset, originalMetric, currentMetric, "set metric {0}");
        addStringDeltaSimple(cmdset, metricClause2 == null ? "" : metricClause2.metricType, this.metricType,
                "set metric-type {0}");
    }

    /**
     * No delete commands are generated for a SetMetricClause.
     * 
     * @param cmd the vector to append the delete statement
     */
    @Override
    public void generateDelete(Vector cmd) {

    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object object) {
        // enabled and inherited count toward equality but are never emitted by generateDelta. Two
        // clauses can therefore be unequal yet produce no commands.
        if (!(object instanceof SetMetricClause)) {
            return false;
        }

        SetMetricClause nextMetric = (SetMetricClause) object;
        if (this.enabled != nextMetric.enabled) {
            return false;
        }
        if (this.inherited != nextMetric.inherited) {
            return false;
        }
        if (this.metric != nextMetric.metric) {
            return false;
        }
        // Requires metricType to be non-null on this side; the first constructor sets it to "".
        if (!this.metricType.equals(nextMetric.metricType)) {
            return false;
        }
        return true;
    }

    /** @return Returns the metric. */
    public long getMetric() {
        return metric;
    }

    /** @param metric The metric to set. */
    public void setMetric(long metric) {
        // Unlike the setters in the other clauses, these assign directly and never call
        // setModified.
        this.metric = metric;
    }

    public String getMetricType() {
        return metricType;
    }

    public void setMetricType(String metricType) {
        this.metricType = metricType;
    }

    /** @return enabled */
    public boolean isEnabled() {
        return enabled;
    }

    /** @param enabled enabled */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** @return inherited */
    public boolean isInherited() {
        return inherited;
    }

    /** @param inherited inherited */
    public void setInherited(boolean inherited) {
        this.inherited = inherited;
    }
}
