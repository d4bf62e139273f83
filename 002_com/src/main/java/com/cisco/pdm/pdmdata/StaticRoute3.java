/*
 * Holds the default-route, metric and tracking settings of a static route as a JSON-mapped model
 * object. It owns an SLA monitor that refers back to this route as its owner. Both generate
 * methods are empty, so the route produces no configuration lines, and it always reports itself as
 * not dynamic. equals compares every field, including the tracker, and clone gives the copy its
 * own tracker.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

public class StaticRoute3 extends AbstractDMObject {

    public static final int MIN_METRIC = 1;
    @JsonProperty("setDefaultRoute")
    private boolean defaultRoute;
    private SlaMonitor tracker = new SlaMonitor(this);

    /**
     * Bean validation limits metric to 1 through 255 and reports "INTERFACE-127" otherwise.
     * setMetric does no check, so the range holds only where a validator runs.
     */
    @Min(value = 1, message = "INTERFACE-127")
    @Max(value = 255, message = "INTERFACE-127")
    @JsonProperty("metric")
    private int metric = 1;

    /**
     * -1 is the value before any primary track id is set.
     */
    private int primaryTrackId = -1;

    @JsonProperty("trackingEnabled")
    private boolean trackingEnabled = false;

    public StaticRoute3() {
    }

    public StaticRoute3(AbstractDMObject parent) {
        super(parent);
    }

    @Override
    public boolean equals(Object o) {
        StaticRoute3 route = null;
        if (o == null || !(o instanceof StaticRoute3) || (route = (StaticRoute3) o).defaultRoute != defaultRoute
                || route.metric != metric
                || route.primaryTrackId != primaryTrackId
                || route.trackingEnabled != trackingEnabled
                || !tracker.equals(route.tracker)) {
            return false;
        }
        return true;
    }

    @Override
    public Object clone() {
        StaticRoute3 staticRoute = (StaticRoute3) super.clone();
        // The tracker is cloned and its owner is reset to the copy, so the new route's monitor
        // does not point back at the original route.
        staticRoute.tracker = (SlaMonitor) tracker.clone();
        staticRoute.tracker.setOwner(staticRoute);
        return staticRoute;
    }

    @Override
    public void generateDelete(Vector lines) {
    }

    @Override
    public void generateDelta(AbstractDMObject base, Vector lines) {
    }

    public boolean isDynamic() {
        return false;
    }

    public boolean isDefaultRoute(){
        return defaultRoute;
    }

    public void setDefaultRoute(boolean defaultRoute) {
        this.defaultRoute = defaultRoute;
    }

    public int getMetric() {
        return metric;
    }

    public void setMetric(int metric) {
        this.metric = metric;
    }

    @JsonProperty("primaryTrackId")
    public int getPrimaryTrackId() {
        return primaryTrackId;
    }

    public boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    public long getTrackerSlaId() {
        // A tracker cleared through setTracker(null) yields -1 here.
        return (null != tracker) ? tracker.getSlaId() : -1L;
    }

    public SlaMonitor getTracker() {
        return tracker;
    }

    @JsonProperty("primaryTrackId")
    public void setPrimaryTrackId(int primaryTrackId) {
        this.primaryTrackId = primaryTrackId;
    }


    public void setTrackingEnabled(boolean trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
    }

    public void setTracker(SlaMonitor tracker) {
        this.tracker = tracker;
    }

}
