/*
 * A class map of type "scansafe" that adds nothing to ClassMap beyond fixing the protocol name.
 */
package com.cisco.pdm.pdmdata.scansafe;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;

public class ScansafeEntry extends ClassMap {
    public static final String protocolName = "scansafe";

    public ScansafeEntry(String name, boolean csmMode) {
        super(protocolName, name, csmMode);
    }
}
