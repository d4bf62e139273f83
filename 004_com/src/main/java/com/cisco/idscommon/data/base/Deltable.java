/*
 * Adds delete generation and delta generation against a prior object to parsing.
 */
package com.cisco.idscommon.data.base;

public interface Deltable extends Parsable {
    void generateDelete() throws Exception;

    void generateDelta(IDSObject idsobject) throws Exception;
}
