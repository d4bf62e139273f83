/*
 * One table row pairing an interface name with an address pool name.
 */
package com.cisco.pdm.gui.tunnelgroup;

class PoolEntry
{
    String interfaceName;
    String poolName;

    PoolEntry(String interfaceName, String poolName)
    {
        this.interfaceName = interfaceName;
        this.poolName = poolName;
    }
}
