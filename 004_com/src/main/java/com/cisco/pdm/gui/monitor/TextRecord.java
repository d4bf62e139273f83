package com.cisco.pdm.gui.monitor;

/**
    Used to hold a row of data.
*/
class TextRecord
{
    public String interfaceName = "";
    public String ipAddress = "";
    public String macAddress = "";
    public String status = "";
    public String description = "";
    public String vlan = "";
    public String mtu = "";
    public String speed = "";
}
