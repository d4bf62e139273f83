/*
 * Mutable holder for one connection's details; only encryption starts non-null, as an empty
 * string.
 */
package com.cisco.pdm.monitor;

class ConnectionRecord
{
    public String user;
    public String ipAddress;
    public String group;
    public String protocol;
    public String duration;
    public String encryption = "";
}
