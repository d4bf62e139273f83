/*
 * Declares a type container that can also report its value as a string.
 */
package com.cisco.idscommon.config;

public interface Defaultable extends TypeContainer {
    public String getValue();
}
