package com.cisco.pdm.cli;

/**
 * Comparator for two objects; see com.cisco.dmcommon.util.ObjectComparator.
 */
public interface ObjectComparator extends com.cisco.dmcommon.util.ObjectComparator {
}
