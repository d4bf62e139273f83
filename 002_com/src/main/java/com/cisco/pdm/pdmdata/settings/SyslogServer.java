/*
 * Models one syslog server (address, interface, protocol, port, and emblem, secure, analytics and
 * timestamp options) for JSON binding and for turning into a "logging host" CLI line. buildCommand
 * assembles that line. generateDelta emits it for a new server; for a changed server it first
 * deletes the old server's line and then adds the new one. generateDelete emits the line prefixed
 * with "no". validateConfig collects port, protocol, option and count errors into an ErrorResponse
 * and throws DuplicateException on an add that matches an existing server. The interface is held
 * by name and resolved through the device whenever it is read.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.rest.annotation.ConfigAttribute;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.common.support.ConfigValidationException;
import com.cisco.pdm.rest.validator.InList;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Objects;
import java.util.Vector;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

/**
 * Data model for syslog servers.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, 
isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class SyslogServer extends AbstractDMObject {

    /**
     * The ids 0 and 1 match PROTOCOL_UDP_ID and PROTOCOL_TCP_ID and serve as the keys of
     * PROTOCOL_NAMES.
     */
    public static final int PROTOCOL_UDP = 0;
    public static final int PROTOCOL_TCP = 1;
    private static final int MAX_SERVER_LIMIT = 16;
    /**
     * Filled by the static block; the full constructor derives the protocol name from it and
     * validateConfig compares names against it.
     */
    public static final HashMap<Integer, String> PROTOCOL_NAMES = new HashMap<Integer, String>();
    public static final int PROTOCOL_TCP_ID = 1, PROTOCOL_UDP_ID = 0, MAX_PORT = 65535, FACILITY_CODE = 4, MAX_SERVER_COUNT= 16;
    public static final String TIMESTAMP_LEGACY = "Legacy", TIMESTAMP_RFC5424 = "RFC5424";
    static {
        PROTOCOL_NAMES.put(PROTOCOL_TCP, "TCP");
        PROTOCOL_NAMES.put(PROTOCOL_UDP, "UDP");
    }

    /**
     * getIp, getObjectKey and equals all dereference this address, so it must be set before any of
     * them is called.
     */
    @JsonProperty(value = "ip", required = true)
    private IpAddress ip = null;

    /**
     * Holds the interface's nameif; getInterface looks the object up by this name each time it is
     * called.
     */
    private String interfaceName = null;

    @JsonProperty("interface")
    @ConfigAttribute(kind = ObjectKind.INTERFACE)
    public AbstractDMObject getInterface() {
        return AsdmMainWindow.getFirePowerDevice().findInterface(interfaceName);
    }

    @JsonProperty("interface")
    public void setInterface(AbstractDMObject intf) {
        // intf must be a FirewallInterface, otherwise the cast fails; only its nameif is kept.
        this.interfaceName = ((FirewallInterface)intf).getNameIf();
    }

    /**
     * protocolId is kept in step with the protocol string by setProtocol and the full constructor.
     */
    private int protocolId = PROTOCOL_UDP;
    private int port = 0;
    private String protocol = null;

    @JsonProperty(value = "protocol", required = true)
    @InList(value = { "TCP","UDP" },message = "SYSLOG-SERVER-INVALID-PROTOCOL")
    public String getProtocol() {
        return protocol;
    }

    @JsonProperty(value = "protocol", required = true)
    public void setProtocol(String protocol) {
        this.protocol = protocol;
        // Any value other than "TCP" in any case maps to the UDP id, but the raw string is kept,
        // so validateConfig can still reject an unknown name; protocol must not be null here.
        if(protocol.equalsIgnoreCase("TCP")) {
            this.protocolId=SyslogServer.PROTOCOL_TCP_ID;
        }
        else {
            this.protocolId=SyslogServer.PROTOCOL_UDP_ID;
        }
    }    


    @JsonProperty(value = "emblemEnabled", required = true)
    private boolean emblemEnabled = false;

    @JsonProperty(value = "secureEnabled", required = true)
    private boolean secureEnabled = false;


    private String referenceIdentity;
    private boolean analyticsEnabled = false;

    private boolean  timestampEnabled = false;
    private String  timestamp = null;

    public SyslogServer() {
    	String timestamp = null;
    }

    /**
     * ip and interfaceName are required and throw IllegalArgumentException when null; an id
     * missing from PROTOCOL_NAMES leaves the protocol name null.
     */
    public SyslogServer(IpAddress ip, String interfaceName, int protocolId, int port, boolean emblemEnabled, boolean secureEnabled, String referenceIdentity, boolean analyticsEnabled, boolean  timestampEnabled,String  timestamp ){
        if ((ip == null) || (interfaceName == null)) {
            throw new IllegalArgumentException();
        }

        this.ip = ip;
        this.interfaceName = interfaceName;
        this.protocolId = protocolId;
        this.protocol = PROTOCOL_NAMES.get(this.protocolId);
        this.port = port;
        this.emblemEnabled = emblemEnabled;
        this.secureEnabled = secureEnabled;
        this.referenceIdentity = referenceIdentity;
        this.analyticsEnabled = analyticsEnabled;
        this.timestampEnabled = timestampEnabled;
        this.timestamp = timestamp;

    }

    public String getIp() {
        return ip.toString();
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public int getProtocolId() {
        return protocolId;
    }

    public String getProtocolName() {
        return protocol;
    }

    @JsonProperty(value = "port", required = true)
    @Min(value = 0L, message = "SYSLOG-SERVER-INVALID-PORT-RANGE")
    @Max(value = MAX_PORT, message = "SYSLOG-SERVER-INVALID-PORT-RANGE")
    public int getPort() {
        return port;
    }

    @JsonProperty(value = "port", required = true)
    public void setPort(int port) {
        this.port = port;
    }

    public boolean isEmblemEnabled() {
        return emblemEnabled;
    }

    public boolean isSecureEnabled() {
        return secureEnabled;
    }

    public String getReferenceIdentity(){
        return referenceIdentity;
    }

    public void setReferenceIdentity(String referenceIdentity){
        this.referenceIdentity=referenceIdentity;
    }

    public boolean isAnalyticsEnabled(){
        return analyticsEnabled;
    }

    public boolean isTimestampEnabled(){
        return timestampEnabled;
    }

    public String getTimestamp(){
        return timestamp;
    }

    public void setTimestamp(String timestamp){
        this.timestamp=timestamp;
    }

    /**
     * Constructs the syslog host specification for a syslog server.
     *
     * @return command string
     */
    private String buildCommand() {
        // Each optional part is either empty or starts with a space, so joining them gives
        // single-spaced tokens.
        String efmt = "";
        String sec = "";
        String referenceIdentityCommand="";
        String timestampCommand="";
        String analyticsCommand="";

        if (emblemEnabled) {
            efmt = " format emblem";
        }

        if (secureEnabled) {
            sec = " secure";
        }

        // IP protocol number: 6 = TCP, 17 = UDP
        int proto = (protocolId == PROTOCOL_TCP) ? 6 : 17;

        // Added only when the flag is set and the value is non-empty, and lowercased, so "RFC5424"
        // becomes " timestamp rfc5424".
        if(timestampEnabled && getTimestamp()!=null && !getTimestamp().isEmpty()){
            timestampCommand=" timestamp "+ getTimestamp().toLowerCase();
        }

        if(analyticsEnabled){
            analyticsCommand=" analytics";
        }


        if (referenceIdentity!= null && !referenceIdentity.isEmpty()){
            referenceIdentityCommand=" reference-identity "+getReferenceIdentity();
        }

        // On port 514 with no timestamp or analytics, only the emblem suffix follows the address,
        // so protocol, secure and reference identity are left out; TCP on port 1470 with secure
        // gives the address followed by " 6/1470 secure".
        return "logging host " + interfaceName + " " + ip + ((port == 514) && !timestampEnabled && !analyticsEnabled? ("" + efmt)
                : (" " + proto + "/" + port + efmt + sec + referenceIdentityCommand+ timestampCommand+analyticsCommand));
    }

    @Override
    public String getObjectKey() {
        // The key is the address alone; interface, protocol and port do not affect it.
        return ip.toString();
    }

    /**
     * Returns 0 for a string IpAddress accepts and 1 otherwise.
     */
    public static int validateIp(String mask, String interfaceName) {
        if(!IpAddress.isValidAddress(mask)) {
            return 1;// 1 means invalid mask
        }
        return 0;
    }


    @Override
    public boolean equals(Object obj) {
        if ((obj != null) && obj instanceof SyslogServer) {
            SyslogServer other = (SyslogServer)obj;
            // Addresses are compared with equalsAddress; referenceIdentity and timestamp may be
            // null on either side, while interfaceName must be non-null on this object.
            return (ip.equalsAddress(other.ip) && interfaceName.equals(other.interfaceName) 
                    && port == other.port  && protocolId == other.protocolId && emblemEnabled == other.emblemEnabled
                    && secureEnabled == other.secureEnabled && Objects.equals(referenceIdentity, other.referenceIdentity) && analyticsEnabled == other.analyticsEnabled
                    && timestampEnabled == other.timestampEnabled && Objects.equals(timestamp, other.timestamp));
        }
        return false;
    }

    @Override
    public Object clone() {
        SyslogServer obj = (SyslogServer)super.clone();
        // Gives the copy its own IpAddress from ip.clone() instead of sharing this object's
        // reference.
        obj.ip = (IpAddress)ip.clone();
        return obj;
    }

    @Override
    public void generateDelete(Vector output){
        // The delete line is parsed with DELETE_FILTER, then the default parser is restored so
        // later lines from this object are not parsed as deletes.
        setResponseParser(LineFilter.DELETE_FILTER);
        addLine(output, "no " + buildCommand());
        setDefaultResponseParser();
    }

    @Override
    public void generateDelta(AbstractDMObject old, Vector result){
        // A non-SyslogServer old object is rejected before any line is added.
        if ((old!=null) && !(old instanceof SyslogServer)) {
            throw new IllegalArgumentException();
        }

        if (old==null) {
			result.addElement(new CliCommand(cliMode, buildCommand(), LineFilter.ADD_FILTER, null));
        }
        else {
            // The old line is built from the old object's own fields, so a changed port or option
            // is removed exactly as it was configured before the new line is added.
            old.generateDelete(result);
            result.addElement(new CliCommand(cliMode, buildCommand(), LineFilter.ADD_FILTER, null));
        }
    }


    @Override
    public ObjectKind getKind() {
        return ObjectKind.SYSLOG_SERVER;
    }

    public boolean validateConfig(ErrorResponse errors, String operationMode) throws ConfigValidationException {
        errors.setModified(true);

        // A port outside 0..65535 adds only the range error, and all other checks, including the
        // duplicate check, are skipped.
        if(getPort() >= 0 && getPort() <= MAX_PORT) {

            // The limit applies only in ADD mode and triggers when the count equals 16 exactly.
            if(AsdmMainWindow.getFirePowerDevice().getConfiguration().getSyslogServers().getItemCount()==MAX_SERVER_COUNT && operationMode.equalsIgnoreCase(OperationMode.ADD.toString())){
                errors.addErrorEntry("Error", "SYSLOG-SERVER-MAX-REACHED", null, null);
            }

            if (AsdmDeviceUtils.validateAddress(getIp(),false) != null) {
                errors.addErrorEntry("Error", "SYSLOG-SERVER-INVALID-IP","ip", null);
            }

            // TCP needs a port in 1025..65535, while UDP also allows 514; for example, UDP 514
            // passes, UDP 600 fails and TCP 514 fails.
            if (getProtocolName().equalsIgnoreCase(SyslogServer.PROTOCOL_NAMES.get(SyslogServer.PROTOCOL_TCP))){
                if (getPort() < 1025 || getPort() > MAX_PORT ) {
                    errors.addErrorEntry("Error", "SYSLOG-SERVER-INVALID-TCP-PORT","port", null);
                }
            }
            else if (getProtocolName().equalsIgnoreCase(SyslogServer.PROTOCOL_NAMES.get(SyslogServer.PROTOCOL_UDP))){
                if( (getPort() < 1025 && getPort() !=514) || getPort() > MAX_PORT ) {
                    errors.addErrorEntry("Error", "SYSLOG-SERVER-INVALID-UDP-PORT","port", null);
                }
            }
            else {
                errors.addErrorEntry("Error", "SYSLOG-SERVER-INVALID-PROTOCOL","protocol", null);
            }

            // Emblem format is allowed only with UDP, and secure only with TCP.
            if(isEmblemEnabled() && this.protocolId != PROTOCOL_UDP ) {
                errors.addErrorEntry("Error", "SYSLOG-SERVER-EMBLEM-NOT-SUPPORTED","emblemEnabled", null);
            }

            if(isSecureEnabled() && this.protocolId != PROTOCOL_TCP ) {
                errors.addErrorEntry("Error", "SYSLOG-SERVER-SECURE-NOT-SUPPORTED","secureEnabled", null);
            }

            // Emblem format is rejected while the logging setup's device ID is enabled.
            if(isEmblemEnabled() && AsdmMainWindow.getFirePowerDevice().getConfiguration().getLoggingSetup().getDeviceId().isEnabled()) {
                errors.addErrorEntry("Error", "SYSLOG-SERVER-EMBLEM-WITH-DEVICE-ID","emblemEnabled", null);
            }

            IpAddress host = new IpAddress(getIp());
            // Any operationMode other than exactly "EDIT" counts as an add here; this test is
            // case-sensitive, unlike the ADD test above.
            boolean isAdd = !OperationMode.EDIT.toString().equals(operationMode);

            if(isAdd && AsdmMainWindow.getFirePowerDevice().getConfiguration().getSyslogServers()
                    .hasServer(host, getInterfaceName(),getProtocolId(),getPort(),isEmblemEnabled(), isSecureEnabled(),referenceIdentity,isAnalyticsEnabled(),  isTimestampEnabled(),getTimestamp())) {
                // A duplicate is thrown rather than collected, so entries already added to errors
                // are not returned.
                throw new DuplicateException("DUPLICATE", host.toString());
            }
            return errors.isModified();
        }   
        else {
            errors.addErrorEntry("Error", "SYSLOG-SERVER-INVALID-PORT-RANGE","port", null);
            return errors.isModified();
        } 
    }

    /**
     * These names are compared as strings with the operationMode passed to validateConfig.
     */
    public enum OperationMode {
        ADD, EDIT
    }
}
