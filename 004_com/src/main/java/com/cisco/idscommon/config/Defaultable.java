package com.cisco.idscommon.config;

/**
 * Anything that can report a value as a string.
 */
public interface Defaultable extends AccessList {
    public String getValue();
}
