package com.cisco.pdm.ui;

/**
 * Enumeration of cluster IP assignment modes.
 */
public enum IpAssignmentMode
{
    /** IP is automatically assigned. */
    AUTOMATIC("Automatic"),

    /** The IP address has to be explicitly set by the user. */
    ADDRESS("IP Address"),

    /** The IP is assigned from a cluster pool. */
    CLUSTER_POOL("Cluster Pool");

    /**
     * toString returns this label rather than the constant name, so any list rendering the
     * constant shows the label.
     */
    private final String label;

    /**
     * Creates a new IP assignment mode with a string label.
     *
     * @param label The label of the mode.
     */
    private IpAssignmentMode(String label)
    {
        this.label = label;
    }

    @Override
    public String toString()
    {
        return label;
    }
}
