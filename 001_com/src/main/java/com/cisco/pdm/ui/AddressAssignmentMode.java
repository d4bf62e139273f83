/*
 * Lists the three IP address assignment modes; each shows its display label through toString.
 */
package com.cisco.pdm.ui;

/**
 * Represents the IP Address assignment mode.
 */
public enum AddressAssignmentMode {
    AUTOMATIC("Automatic"),
    ADDRESS("IP Address"),
    CLUSTER_POOL("Cluster Pool");

    private final String label;

    AddressAssignmentMode(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
