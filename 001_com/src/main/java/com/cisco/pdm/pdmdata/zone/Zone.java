package com.cisco.pdm.pdmdata.zone;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Model and class for zone.
 */
public class Zone extends ConfigObject {
    private final String name;

    /**
     * Create a new zone.
     *
     * @param name zone name
     */
    public Zone(String name) {
        super();
        this.name = name;
    }

    /**
     * Copy constructor, create new zone from existing zone
     *
     * @param zone zone to clone
     */
    public Zone(Zone zone) {
        super();
        // Only the name is copied. The new zone starts with fresh base-class state from super().
        name = zone.getName();
    }

    /**
     * Get the zone name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Return true if this zone name matches the
     * other one.
     *
     * @param zone zone entry to compare to
     * @return true if same name, name can't modify
     */
    public boolean sameName(Zone zone) {
        if (zone == null) {
            return false;
        }
        // The same instance matches without comparing names.
        if (zone == this) {
            return true;
        }

        // This zone's name must be non-null here. The other zone's name may be null.
        return name.equals(zone.name);
    }

    @Override
    public String getObjectKey() {
        // The name doubles as the collection key, which is why it is final and set only at
        // construction.
        return name;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> result) {
        appendLine(result, "no zone " + name);
    }

    @Override
    public void generateDelta(ConfigObject original, Vector<ConfigSetting> result) {
        // An unchanged zone produces no commands.
        if (original != null && equals(original)) {
            return;
        }

        // A non-null original must be a Zone, or this cast throws ClassCastException.
        Zone base = (Zone) original;
        if (base == null) {
            // With no original, a placeholder zone stands in as the base for the name comparison.
            base = new Zone("");
        }

        addStringDeltaPlain(result, base.name, name, "zone {0}", "no zone-name");
    }

    @Override
    public Zone clone() {
        return new Zone(this);
    }
}
