/*
 * Converts string identifiers to long ids and checks whether an id is known.
 */
package com.cisco.pdm.gui.gtpmap;

public interface IdMapping {
    long toId (String fileId);
    
    boolean isKnownId (long fs);
}
