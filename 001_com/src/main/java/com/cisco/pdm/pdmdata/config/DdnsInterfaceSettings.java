/*
 * Holds the dynamic DNS settings of one firewall interface (update method, hostname and which DNS
 * records the DHCP client asks to update) and turns them into interface-mode CLI lines. Objects
 * come either from JSON through the validating creator, or from the owner constructor followed by
 * configure(). The record choice is kept in dnsRecordType as 0 for "both", 1 for "none" and 2 for
 * "default". setUpdateDnsRecords, getUpdateDnsRecords, addDnsCommands and generateDelete all rely
 * on that same mapping. generateDelete and generateDelta both wrap their lines in "interface
 * <interfaceId>" mode and clear the mode when done.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ValidationException;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

/**
 * "updateDNSRecords" has no field; it is written through getUpdateDnsRecords and read through
 * setUpdateDnsRecords.
 */
@JsonPropertyOrder({"kind", "selfLink", "interface", "methodName", "hostname", "updateDNSRecords"})
public class DdnsInterfaceSettings extends ConfigObject {
    @JsonProperty("hostname")
    private String hostname = "";
    @JsonProperty("methodName")
    private String methodName = "";
    @JsonProperty("interface")
    private String interfaceName = "";
    // Display name of the resolved interface; it is the target of the mode command and the object
    // key.
    private String interfaceId = "";
    // 0 means "both", 1 "none" and 2 "default", so a fresh object reads as "both" until a record
    // choice is set.
    private int dnsRecordType = 0;
    private static final String DDNS_UPDATE_PREFIX = "ddns update ";
    private static final String DDNS_HOSTNAME_PREFIX = "ddns update hostname ";
    private static final String DHCP_DNS_SERVER_PREFIX = "dhcp client update dns server ";
    private static final String DHCP_DNS_PREFIX = "dhcp client update dns ";

    @JsonCreator
    public DdnsInterfaceSettings(@JsonProperty("interface") String interfaceName, @JsonProperty("updateDNSRecords") String updateDnsRecords) throws ValidationException {
        // The checks run in a fixed order: missing interface, missing record choice, unknown
        // record word, then the interface lookup. Only the first failure is reported.
        if (interfaceName == null) {
            throw new ValidationException("INVALID-INTERFACE", "interface", "Interface cannot be empty.");
        } else if (updateDnsRecords == null) {
            throw new ValidationException("INVALID", "updateDNSRecords", "Update DNS Server Records cannot be empty.");
        } else if (!this.isValidDnsRecordType(updateDnsRecords)) {
            throw new ValidationException("INVALID-INPUT", "updateDNSRecords", "DNS server record types must be one of the following:'default','both' and 'none'");
        } else {
            FirewallInterface iface = Firewall.getInstance().findInterface(interfaceName);
            if (iface == null) {
                throw new ValidationException("INVALID-INTERFACE", "interface", "Interface '" + interfaceName + "' does not exist.");
            } else {
                this.setInterfaceName(interfaceName);
                // Assigned directly, so unlike setInterfaceName this does not call setModified.
                this.interfaceId = iface.getDisplayName();
                this.setUpdateDnsRecords(updateDnsRecords);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof DdnsInterfaceSettings) {
            DdnsInterfaceSettings rhs = (DdnsInterfaceSettings)obj;
            // Compares all five stored values, and hashCode sums the hashes of the same five, so
            // equal objects hash alike.
            return this.hostname.equals(rhs.hostname) && this.methodName.equals(rhs.methodName) && this.interfaceName.equals(rhs.interfaceName) && this.interfaceId.equals(rhs.interfaceId) && this.dnsRecordType == rhs.dnsRecordType;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.hostname.hashCode() + this.methodName.hashCode() + this.interfaceName.hashCode() + this.interfaceId.hashCode() + this.dnsRecordType;
    }

    public DdnsInterfaceSettings(ConfigObject owner) {
        super(owner);
    }

    @Override
    public void generateDelete(Vector commands) {
        // Lines added between here and setModeCommand(null) are issued inside this interface's
        // mode.
        this.setModeCommand("interface " + this.getInterfaceId());
        // An empty method name produces no line.
        if (null != this.methodName && this.methodName.length() > 0) {
            this.addLine(commands, "no ddns update " + this.getMethodName());
        }

        if (this.hostname.length() > 0) {
            this.addLine(commands, "no ddns update hostname " + this.hostname);
        }

        // Type 2 ("default") undoes the bare "dhcp client update dns" line. Types 0 and 1 undo the
        // "server" form, with getDnsServerValue supplying "both" or "none".
        if (this.getDnsRecordType() != 2) {
            this.addLine(commands, "no dhcp client update dns server " + this.getDnsServerValue());
        } else {
            this.addLine(commands, "no dhcp client update dns ");
        }

        this.setModeCommand(null);
    }

    @Override
    public void generateDelta(ConfigObject old, Vector commands) {
        // A null old means the object is new; an old object of any other type is rejected.
        if (null != old && !(old instanceof DdnsInterfaceSettings)) {
            throw new IllegalArgumentException();
        } else {
            Object parser = null;
            this.setModeCommand("interface " + this.getInterfaceId());
            DdnsInterfaceSettings prevInterfaceSettings;
            if (null != old) {
                prevInterfaceSettings = (DdnsInterfaceSettings)old;
                // Method and hostname changes go through the shared string-delta helpers. The
                // record line is emitted only when the type differs: old "both" (0) to new
                // "default" (2) emits "dhcp client update dns ".
                this.addStringDelta(commands, prevInterfaceSettings.getMethodName(), this.getMethodName(), "ddns update {0}", null, true);
                this.addStringDeltaSimple(commands, prevInterfaceSettings.getHostname(), this.getHostname(), "ddns update hostname {0}");
                if (prevInterfaceSettings.getDnsRecordType() != this.getDnsRecordType()) {
                    this.addDnsCommands(commands);
                }
            } else {
                // For a new object every non-empty value is emitted, and the record line always
                // is, since every type maps to a line.
                if (null != this.methodName && this.methodName.length() > 0) {
                    this.addLine(commands, "ddns update " + this.getMethodName());
                }

                if (this.hostname.length() > 0) {
                    this.addLine(commands, "ddns update hostname " + this.hostname);
                }

                this.addDnsCommands(commands);
            }

            this.setModeCommand(null);
        }
    }

    // Emits the positive form for the current type: 2 gives the bare line, 0 gives "both" and any
    // other value gives "none".
    private void addDnsCommands(Vector commands) {
        if (this.getDnsRecordType() == 2) {
            this.addLine(commands, "dhcp client update dns ");
        } else if (this.getDnsRecordType() == 0) {
            this.addLine(commands, "dhcp client update dns server  both");
        } else {
            this.addLine(commands, "dhcp client update dns server  none");
        }

    }

    // The match ignores case, so "Both" or "NONE" pass. The argument must be non-null, which the
    // constructor checks first.
    public boolean isValidDnsRecordType(String dnsRecordType) {
        if (!dnsRecordType.equalsIgnoreCase("both") && !dnsRecordType.equalsIgnoreCase("default") && !dnsRecordType.equalsIgnoreCase("none")) {
            return false;
        } else {
            return true;
        }
    }

    // Used only for the "no ... server" line. Type 2 yields "", but generateDelete handles type 2
    // on its own branch.
    private String getDnsServerValue() {
        if (this.getDnsRecordType() == 0) {
            return "both";
        } else {
            return this.getDnsRecordType() == 1 ? "none" : "";
        }
    }

    @JsonProperty("updateDNSRecords")
    public void setUpdateDnsRecords(String updateDnsRecords1) {
        // The type changes only when validateNotEmpty returns 0; otherwise the previous type
        // stays. The match ignores case, and any accepted word other than "default" or "both" maps
        // to 1 ("none").
        if (0 == this.validateNotEmpty(updateDnsRecords1)) {
            if (updateDnsRecords1.equalsIgnoreCase("default")) {
                this.setDnsRecordType(2);
            } else if (updateDnsRecords1.equalsIgnoreCase("both")) {
                this.setDnsRecordType(0);
            } else {
                this.setDnsRecordType(1);
            }
        }

    }

    public void setDnsRecordType(int dnsRecordType) {
        // setModified runs only on a real change, so setting the same value again leaves the
        // object unmodified; the hostname, method and interface name setters follow the same rule.
        if (this.dnsRecordType != dnsRecordType) {
            this.dnsRecordType = dnsRecordType;
            this.setModified();
        }

    }

    public void setHostname(String hostname) {
        if (!this.hostname.equals(hostname)) {
            this.hostname = hostname;
            this.setModified();
        }

    }

    public void setMethodName(String methodName) {
        if (!this.methodName.equals(methodName)) {
            this.methodName = methodName;
            this.setModified();
        }

    }

    public void setInterfaceName(String interfaceName) {
        if (!this.interfaceName.equals(interfaceName)) {
            this.interfaceName = interfaceName;
            this.setModified();
        }

    }

    public void setInterfaceId(String interfaceId) {
        // Does not call setModified, unlike the other setters.
        this.interfaceId = interfaceId;
    }

    public String getHostname() {
        return this.hostname;
    }

    public String getMethodName() {
        return this.methodName;
    }

    public String getInterfaceName() {
        return this.interfaceName;
    }

    public String getInterfaceId() {
        return this.interfaceId;
    }

    public int getDnsRecordType() {
        return this.dnsRecordType;
    }

    public String getDisplayName() {
        // An id "port1" with the name "inside" gives "port1 (inside)"; a null name shows as
        // "None".
        return this.getInterfaceId() + " (" + (this.interfaceName != null ? this.interfaceName : "None") + ")";
    }

    // Builds the same format as getDisplayName for callers that hold only the two strings.
    public static String formatDisplayName(String name, String nameIf) {
        return name + " (" + (nameIf != null ? nameIf : "None") + ")";
    }

    @Override
    public String getObjectKey() {
        // The key is the interface id, which validate also uses for its duplicate lookup on ADD.
        return this.getInterfaceId();
    }

    @JsonProperty("updateDNSRecords")
    public String getUpdateDnsRecords() {
        // Inverse of setUpdateDnsRecords: 0 gives "both", 2 gives "default" and any other value
        // gives "none", so the JSON value round-trips.
        if (this.dnsRecordType == 0) {
            return "both";
        } else {
            return this.dnsRecordType == 2 ? "default" : "none";
        }
    }

    public void configure(String interfaceNameParam, String methodNameParam, String hostnameParam, String updateDnsRecordsParam) throws ValidationException {
        this.setInterfaceName(interfaceNameParam);
        // findInterface must resolve the name; a null result makes getDisplayName throw
        // NullPointerException. The id is set without setModified.
        this.setInterfaceId(Firewall.getInstance().findInterface(interfaceNameParam).getDisplayName());
        this.setMethodName(methodNameParam);
        this.setHostname(hostnameParam);
        // Each setter marks the object modified only if its own value changed.
        this.setUpdateDnsRecords(updateDnsRecordsParam);
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.DDNS_INTERFACE_SETTINGS;
    }

    public boolean validate(ErrorResponse response, String op) {
        String errContext;
        // Only an ADD looks for an existing entry with the same interface id in the device's DDNS
        // records collection.
        if ("ADD".equals(op)) {
            errContext = this.getInterfaceId();
            DdnsInterfaceSettings entry = (DdnsInterfaceSettings)MainFrameController.currentDevice().getExtraSettings().getDdnsGlobalSettings().getARecords().getByKey(errContext);
            if (entry != null) {
                response.addErrorEntry("Error", "INVALID-INTERFACE", "interface", "interface '" + entry.getInterfaceId() + "' already exists.");
            }
        }

        // A non-empty method name must match an update method known to the device's DDNS settings.
        if (!this.getMethodName().isEmpty()) {
            errContext = this.getMethodName();
            DdnsUpdateMethod dum = (DdnsUpdateMethod)MainFrameController.currentDevice().getExtraSettings().getDdnsGlobalSettings().getUpdateMethods().getByKey(errContext);
            if (dum == null) {
                response.addErrorEntry("Error", "INVALID-METHOD", "methodName", "Method name '" + this.getMethodName() + "' does not exist.");
            }
        }

        // Always returns true; problems are reported only as entries added to response.
        return true;
    }
}
