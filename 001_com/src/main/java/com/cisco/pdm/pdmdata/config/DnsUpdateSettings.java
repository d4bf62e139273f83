/*
 * Holds three on/off DNS-update flags for a DHCP server and turns them into one "dhcpd update dns"
 * command line when they change. JSON names for the flags come from the Jackson annotations on the
 * getter/setter pairs. Each setter raises the inherited modified flag only when the value actually
 * changes, and generateDelta emits nothing unless that flag is set. The interface name is separate
 * state that only affects the emitted line.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

/**
 * The inherited kind, selfLink and objectId properties are left out of JSON reading and writing.
 */
@JsonIgnoreProperties({"kind", "selfLink", "objectId"})
public class DnsUpdateSettings extends ConfigObject {
    private boolean dnsClientEnabled = false;
    private boolean bothRecords = false;
    private boolean overrideClient = false;

    // for delta only
    private String interfaceName = null;

    public DnsUpdateSettings() {
    }

    public DnsUpdateSettings(ConfigObject configObject) {
        super(configObject);
    }

    @JsonProperty("updateDNSClient")
    public boolean getDnsClientEnabled() {
        return dnsClientEnabled;
    }

    @JsonProperty("updateBothRecords")
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    public boolean getBothRecords() {
        return bothRecords;
    }

    @JsonProperty("overrideClientSettings")
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    public boolean getOverrideClient() {
        return overrideClient;
    }

    public void setInterfaceName(String newName) {
        interfaceName = newName;
    }

    @JsonProperty("updateDNSClient")
    public void setDnsClientEnabled(boolean b) {
        // Calling with the current value leaves isModified unchanged, so repeated loads of the
        // same JSON produce no delta.
        if (dnsClientEnabled != b) {
            dnsClientEnabled = b;
            setModified();
        }
    }

    @Override
    public boolean equals(Object object) {
        // Only the three flags are compared; interfaceName and inherited state play no part.
        if (!(object instanceof DnsUpdateSettings)) return false;
        DnsUpdateSettings other = (DnsUpdateSettings) object;
        if (other.dnsClientEnabled != dnsClientEnabled) return false;
        if (other.bothRecords != bothRecords) return false;
        if (other.overrideClient != overrideClient) return false;
        return true;
    }

    @JsonProperty("updateBothRecords")
    public void setBothRecords(boolean b) {
        if (bothRecords != b) {
            bothRecords = b;
            setModified();
        }
    }

    @JsonProperty("overrideClientSettings")
    public void setOverrideClient(boolean b) {
        if (overrideClient != b) {
            overrideClient = b;
            setModified();
        }
    }

    public void copyFrom(DnsUpdateSettings other) {
        // Going through the setters means the target is marked modified only if at least one flag
        // differs.
        setDnsClientEnabled(other.getDnsClientEnabled());
        setBothRecords(other.getBothRecords());
        setOverrideClient(other.getOverrideClient());
    }

    public String describe() {
        String description = "";
        // A disabled setting describes as an empty string even if the other two flags are set.
        if (getDnsClientEnabled()) {
            description += "DNS update enabled\n";
            if (getBothRecords()) {
                description += "For both records\n";
            }
            if (getOverrideClient()) {
                description += "Overrides client settings";
            }
        }
        return description;
    }

    @Override
    public void generateDelete(Vector lines) {
        // nothing to do here
    }

    @Override
    public void generateDelta(ConfigObject otherObject, Vector lines) {
        // A null previous object is accepted and treated like one with DNS update disabled.
        if (otherObject != null && !(otherObject instanceof DnsUpdateSettings)) {
            throw new IllegalArgumentException();
        }
        String line = "dhcpd update dns ";
        if (isModified()) {
            DnsUpdateSettings other = (DnsUpdateSettings) otherObject;
            // Previous enabled and now disabled gives "no dhcpd update dns"; both disabled emits
            // nothing; now enabled with both flags set gives "dhcpd update dns both override".
            if (other != null && other.getDnsClientEnabled() && !getDnsClientEnabled()) {
                line = "no " + line;
            } else if (!getDnsClientEnabled()) {
                return;
            } else {
                // this will generate "dhcpd update dns both override" or "dhcpd update dns"
                line += (getBothRecords() ? "both" : "");
                line += (getOverrideClient() ? " override" : " ");
            }
            // An empty name is treated like null and adds no interface clause.
            if (interfaceName != null && interfaceName.length() > 0) {
                line = line + " interface " + interfaceName;
            }
            appendLine(lines, line);
        }
    }
}
