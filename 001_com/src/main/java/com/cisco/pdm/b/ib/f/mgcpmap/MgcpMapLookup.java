/*
 * Contract for finding an MGCP map's index by name and checking whether an index is valid.
 */
package com.cisco.pdm.b.ib.f.mgcpmap;

public interface MgcpMapLookup {
    public int indexOfName(String map);
    public boolean isValidIndex(int index);
}
