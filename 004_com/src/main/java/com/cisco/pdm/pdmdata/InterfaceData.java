package com.cisco.pdm.pdmdata;

/**
 * The interface settings that the interface-mode commands (description, shutdown, duplex, speed)
 * change on the interface their parent command has entered.
 */
public interface InterfaceData {
    void setDescription(String description);

    void setShutdown(boolean flag);

    void setDuplex(String duplex);

    void setSpeed(String speed);
}
