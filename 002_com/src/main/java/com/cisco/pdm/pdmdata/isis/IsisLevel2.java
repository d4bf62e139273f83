/*
 * Holds one IS-IS level's router settings as five child config objects, built with a flag that is
 * false for level 1 and true for level 2; RouterIsis creates one instance of each. Constructors
 * either build fresh children or copy them from another instance's children. equals,
 * resetModified, updateReferences and generateDelta pass through to those children. Deltas are
 * emitted child by child into the shared list, in the order metrics, spf, routes, areas,
 * overloads.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Level2 and Level1 configs are mapped here.
 * 
 */
public class IsisLevel2 extends ConfigObject {

    /**
     * Metrics, spf and routes are owned by the router itself, while areas and overloads take this
     * level object as their owner.
     */
    public IsisLevel2(RouterIsis owner, boolean isLevel2) {
        super(owner);
        this.isLevel2 = isLevel2;
        this.metrics = new IsisRouterSettings(owner, isLevel2);
        this.spf = new IsisRouterConfig(owner, isLevel2);
        this.routes = new IsisAddressFamilyConfig(owner, isLevel2);
        this.areas = new AddressFamily(this, isLevel2);
        this.overloads = new Ipv6UnicastAddressFamily(this);
    }

    /**
     * Each child is built from the matching child of other, keeping the same owner split as the
     * fresh constructor.
     */
    public IsisLevel2(RouterIsis owner, IsisLevel2 other, boolean isLevel2) {
        super(owner);
        this.metrics = new IsisRouterSettings(owner, other.metrics, isLevel2);
        this.spf = new IsisRouterConfig(owner, other.spf, isLevel2);
        this.routes = new IsisAddressFamilyConfig(owner, other.routes, isLevel2);
        this.areas = new AddressFamily(this, other.areas, isLevel2);
        this.overloads = new Ipv6UnicastAddressFamily(this, other.overloads);
    }

    /**
     * Two levels are equal only when all five children compare equal through bothEqual; the level
     * flag is not part of the comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof IsisLevel2))
            return false;
        IsisLevel2 other = (IsisLevel2) obj;
        return (bothEqual(this.metrics, other.metrics) && bothEqual(this.spf, other.spf)
                && bothEqual(this.routes, other.routes) && bothEqual(this.areas, other.areas) && bothEqual(
                this.overloads, other.overloads));
    }

    @Override
    public void updateReferences() {
        routes.updateReferences();
        areas.updateReferences();
        overloads.updateReferences();
    }

    /**
     * Clears this object's flag and then the three collection children; metrics and spf are not
     * reset from here.
     */
    @Override
    public void resetModified() {
        super.resetModified();
        routes.resetModified();
        areas.resetModified();
        overloads.resetModified();
    }

    @Override
    public RouterIsis getOwner() {
        return (RouterIsis) super.getOwner();
    }

    public IsisRouterSettings getMetrics() {
        return this.metrics;
    }

    public void setMetrics(IsisRouterSettings metrics) {
        this.metrics = metrics;
    }

    public IsisRouterConfig getSpf() {
        return this.spf;
    }

    public void addRoute(Distance value) {
        routes.addEntry(value);
    }

    public IsisAddressFamilyConfig getRoutes() {
        return this.routes;
    }

    public void addArea(Redistribution value) {
        areas.addEntry(value);
    }

    public AddressFamily getAreas() {
        return areas;
    }

    /**
     * Adds the prefix to the overloads collection rather than replacing anything, so repeated
     * calls accumulate entries.
     */
    public void setOverload(SummaryPrefix value) {
        overloads.addPrefix(value);
    }

    public void setOverloadFlag(SummaryPrefix value) {
        overloads.addPrefix(value);
    }

    public Ipv6UnicastAddressFamily getOverloads() {
        return overloads;
    }

    private boolean isLevel2;
    private IsisRouterSettings metrics;
    private IsisRouterConfig spf;
    private IsisAddressFamilyConfig routes;
    private AddressFamily areas;
    private Ipv6UnicastAddressFamily overloads;

    @Override
    public void generateDelete(Vector<ConfigSetting> list) {
    }

    @Override
    public void generateDelta(ConfigObject origObj, Vector<ConfigSetting> list) {

        // origObj must be an IsisLevel2; otherwise the cast throws ClassCastException before any
        // line is added.
        IsisLevel2 orig = (IsisLevel2) origObj;
        this.metrics.generateDelta(orig.metrics, list);
        this.spf.generateDelta(orig.spf, list);
        this.routes.generateDelta(orig.routes, list);
        this.areas.generateDelta(orig.areas, list);
        this.overloads.generateDelta(orig.overloads, list);
    }

}
