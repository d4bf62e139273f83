package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * One "snmp-server group NAME v3 {noauth|auth|priv}" line: an SNMPv3 USM group, keyed by its
 * name. The security level is the keyword as parsed (cli2/SnmpServerCommands) or chosen
 * (ui/SnmpUsmGroupPage): "noauth", "auth" or "priv".
 */
public class SnmpGroup extends ConfigObject {
    private String groupName;
    private String securityLevel;

    public SnmpGroup(String groupName, String securityLevel) {
        this.groupName = groupName;
        this.securityLevel = securityLevel;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getName() {
        return groupName;
    }

    public String getSecurityLevel() {
        return securityLevel;
    }

    @Override
    public String getObjectKey() {
        return groupName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SnmpGroup))
            return false;
        SnmpGroup g = (SnmpGroup) o;
        return bothEqual(groupName, g.groupName) && bothEqual(securityLevel, g.securityLevel);
    }

    @Override
    public int hashCode() {
        return groupName == null ? 0 : groupName.hashCode();
    }

    private String buildCommand() {
        return "snmp-server group " + groupName + " v3 " + securityLevel;
    }

    @Override
    public void generateDelete(Vector v) {
        appendLine(v, "no " + buildCommand());
    }

    @Override
    public void generateDelta(ConfigObject old, Vector v) {
        if (!equals(old))
            appendLine(v, buildCommand());
    }
}
