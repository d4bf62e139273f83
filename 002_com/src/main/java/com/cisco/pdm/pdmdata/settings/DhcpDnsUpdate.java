/*
 * Models the DHCP server option that updates DNS records for clients, with two sub-flags that only
 * matter while updates are enabled, and emits the matching CLI line. The sub-flag setters read the
 * current updateDnsClient value, so updateDnsClient must be set first, as copySettingsFrom does.
 * generateDelta writes a line only when the object is marked modified. equals compares only the
 * three flags.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

/**
 * DHCP Client DNS Dynamic Update Configuration
 */
@JsonIgnoreProperties({"kind", "selfLink", "objectId"})
public class DhcpDnsUpdate extends AbstractDMObject {
	private boolean updateDnsClient = false;
	private boolean updateBothRecords = false;
	private boolean overrideClientSettings = false;
	private String interfaceName = null;

    public DhcpDnsUpdate() {
    }

    public DhcpDnsUpdate(AbstractDMObject backupObject) {
        super(backupObject);
    }

    @Override
    public void generateDelete(Vector commandList) {

    }

    @Override
    public void generateDelta(AbstractDMObject backupObject, Vector commandList) {

        if (backupObject != null && !(backupObject instanceof DhcpDnsUpdate))
            throw new IllegalArgumentException();

        String baseCommand = "dhcpd update dns ";

        // Nothing is emitted unless some setter marked this object modified; the backup's values
        // are not compared.
        if (isModified()) {
            DhcpDnsUpdate bo = (DhcpDnsUpdate) backupObject;

            String command;
            // The "no" form is used whenever this object does not have updates enabled.
            if (!isUpdateDnsClient()) {
                command = "no " + baseCommand;
            } else {
                command = baseCommand;

                // Example: updates on, both on, override on and interface "inside" yield "dhcpd
                // update dns both override interface inside".
                if (isUpdateBothRecords()) {
                    command = command + "both";
                }
                if (isOverrideClientSettings()) {
                    command = command + " override";
                } else {
                    command = command + " ";
                }
            }

            // The interface suffix is added to both the enabled form and the "no" form; a null or
            // empty name adds nothing.
            if (interfaceName != null && interfaceName.length() > 0) {
                command = command + " interface " + interfaceName;
            }
            addLine(commandList, command);
        }
    }

    @JsonProperty(value = "updateDNSClient")
    public boolean isUpdateDnsClient() {
        return updateDnsClient;
    }

    /**
     * updateBothRecords is valid only when updateDnsClient is enabled
     */
    @JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
    @JsonProperty(value = "updateBothRecords")
    public boolean isUpdateBothRecords() {
        return updateBothRecords;
    }

    /**
     * overrideClientSettings is valid only when updateDnsClient is enabled
     */
    @JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
    @JsonProperty(value = "overrideClientSettings")
    public boolean isOverrideClientSettings() {
        return overrideClientSettings;
    }

    // Does not call setModified, so changing only the interface does not by itself make
    // generateDelta emit a line.
    public void setInterfaceName(String value) {
        this.interfaceName = value;
    }

    @JsonProperty(value = "updateDNSClient")
    public void setUpdateDnsClient(boolean value) {
        if (this.updateDnsClient != value) {
            this.updateDnsClient = value;
            setModified();
        }
    }

    // interfaceName takes no part in equality, so two objects that differ only in interface
    // compare equal.
    public boolean equals(Object object) {
        if (!(object instanceof DhcpDnsUpdate))
            return false;
        DhcpDnsUpdate rhs = (DhcpDnsUpdate) object;

        if( rhs.updateDnsClient != this.updateDnsClient ) return false;
        if( rhs.updateBothRecords != this.updateBothRecords ) return false;
        if( rhs.overrideClientSettings != this.overrideClientSettings ) return false;

        return true;
    }

    /**
     * updateBothRecords is valid only when updateDnsClient is enabled
     */
    @JsonProperty(value = "updateBothRecords")
    public void setUpdateBothRecords(boolean updateBothRecords) {
        if (this.updateBothRecords != updateBothRecords) {
            // While updates are disabled the stored value is forced to false, but setModified
            // still runs. Example: with the client off and the flag false, a request for true
            // stores false and marks the object modified.
            this.updateBothRecords = isUpdateDnsClient() ? updateBothRecords : false;
            setModified();
        }
    }

    /**
     * overrideClientSettings is valid only when updateDnsClient is enabled
     */
    @JsonProperty(value = "overrideClientSettings")
    public void setOverrideClientSettings(boolean overrideClientSettings) {
        if (this.overrideClientSettings != overrideClientSettings) {
            this.overrideClientSettings = isUpdateDnsClient() ? overrideClientSettings : false;
            setModified();
        }
    }

    // Order matters here: enabling updates first lets the next two setters keep true values
    // instead of forcing them to false. interfaceName is not copied.
    public void copySettingsFrom(DhcpDnsUpdate clientUpdateSettings) {
        setUpdateDnsClient(clientUpdateSettings.isUpdateDnsClient());
        setUpdateBothRecords(clientUpdateSettings.isUpdateBothRecords());
        setOverrideClientSettings(clientUpdateSettings.isOverrideClientSettings());
    }

    // Returns an empty string when updates are disabled, even if the sub-flags are still set from
    // earlier.
    public String describe() {
        String description = "";
        if (isUpdateDnsClient()) {
            description = "DNS update enabled\n";
            if (isUpdateBothRecords()) {
                description = description + "For both records\n";
            }
            if (isOverrideClientSettings()) {
                description = description + "Overrides client settings" ;
            }
        }
        return description;
    }
}
