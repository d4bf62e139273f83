package com.cisco.pdm.pdmdata.zone;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/**
 * This class represents a Zone group.
 */

public class Zone extends AbstractDMObject
{
    /**
     * Name of the configured Zone.
     */
    private final String name;

    /**
     * Constructor.
     * @param name               Zone name.
     */
    public Zone(String name)
    {
        this.name = name;
    }

    /**
     * Copy constructor.
     * @param src                Object that we are cloning.
     */
    public Zone(Zone src)
    {
        this.name = src.getName();
    }

    /**
     * Return the name of the configured Zone.
     * @return Name of the Zone.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Return true if the given Zone has the same name as this one.
     * @param z          The Zone to compare.
     * @return true if it is, or false if it isn't.
     */
    public boolean isSameZone(Zone z)
    {
        // A null zone never matches.
        if (z == null) {
            return false;
        }
        if (z == this) {
            return true;
        }
        // Only names are compared. This zone's own name must be non-null or equals throws
        // NullPointerException.
        return name.equals(z.name);
    }

    /**
     * @return the key used to reference this object in the collection it belongs to.
     */
    public String getObjectKey()
    {
        // The name doubles as the collection key, which is what hasZone looks up.
        return name;
    }

    /**
     * Generates the CLI commands necessary to delete this object from the configuration.
     * @param v          The Vector containing CliCommands to add to.
     */
    public void generateDelete(Vector<CliCommand> v)
    {
        // Deleting emits the single line "no zone <name>".
        addLine(v, "no zone " + name);
    }

    /**
     * Generates the CLI commands necessary to remove any configuration from v1
     * that is present in current configuration (present object).
     * @param prev       The object representing the configuration to compare against.
     * @param v          The Vector containing CliCommands to add to.
     */
    public void generateDelta(AbstractDMObject prev, Vector<CliCommand> v)
    {
        Zone prevObj;

        // prev must be null or a Zone, or the cast below fails. Nothing is emitted when prev
        // equals this.
        if (prev == null || !this.equals(prev)) {
            // If there's no prior configuration, or it changed, generate a reference to the new one.
            prevObj = (Zone) prev;
            if (prevObj == null) {
                // A Zone with an empty name takes the place of a missing previous object, so
                // prevObj.name is never read through null.
                prevObj = new Zone("");
            }
            addStringDeltaSimple(v, prevObj.name, this.name, "zone {0}", "no zone-name");
        }
    }

    /**
     * Clones this object.
     *
     * @return A new Zone, equivalent to this one.
     */
    public Zone clone()
    {
        // The copy constructor carries over only the name.
        return new Zone(this);
    }
}
