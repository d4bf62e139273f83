package com.cisco.pdm.monitor;

/**
 * One line of "show isis neighbors", as IsisNeighborsPanel parses it: system id, type,
 * interface, IP address, state, hold time and circuit id.
 */
class IsisNeighbor {
    final String systemId;
    final String type;
    final String interfaceName;
    final String ipAddress;
    final String state;
    final String holdTime;
    final String circuitId;

    IsisNeighbor(String systemId, String type, String interfaceName, String ipAddress,
            String state, String holdTime, String circuitId) {
        this.systemId = systemId;
        this.type = type;
        this.interfaceName = interfaceName;
        this.ipAddress = ipAddress;
        this.state = state;
        this.holdTime = holdTime;
        this.circuitId = circuitId;
    }
}
