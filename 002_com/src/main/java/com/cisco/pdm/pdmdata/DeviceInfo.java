/*
 * Mutable holder of device details. Most setters store their argument as given, while the access
 * list, TLS and link setters turn free text into a value or a flag. The defaults are empty
 * strings, web port "443", TLS on, link down and not activated. The public constants are plain
 * label strings.
 */
package com.cisco.pdm.pdmdata;

import java.util.Vector;

public class DeviceInfo {

    public static final String MODEL = "Model";

    public static final String HARDWARE_VERSION = "Hardware version";
    
    public static final String SERIAL_NUMBER = "Serial Number";

    public static final String APP_VERSION ="App. version";
    public static final String DC_ADDRESS_LABEL = "DC Addr";

    public static final String MGMT_IP_ADDR = "Mgmt IP addr";
    public static final String DC_ADDR_LABEL = "DC addr";
    public static final String MGMT_WEB_PORT = "Mgmt web port";
    public static final String MGMT_TLS_ENABLED = "Mgmt TLS enabled";

    public static final String MGMT_GATEWAY = "Mgmt Gateway";
    public static final String MGMT_NETWORK_MASK = "Mgmt Network mask";
    public static final String MGMT_ACCESS_LIST = "Mgmt Access List";
    public static final String MGMT_VLAN ="Mgmt Vlan";
    public static final String STATUS = "Status";
    public static final String ACTIVATED = "Activated";

    String model = "";
    String serialNumber = "";
    String hardwareVersion="";
    String appVersion="";
    String mgmtAccessList="";
    String dcAddress="";
    /**
     * Kept as text and returned until setWebPort replaces it; it is never parsed as a number.
     */
    String webPort = "443";
    String mgmtIp="";
    String mgmtGateway="";
    String mgmtVlan="";    
    Vector<String> interfaces = new Vector<String>();
    boolean tlsEnabled=true;
    boolean linkUp=false;
    boolean activated=false;

    public DeviceInfo() {
    }

    public String getModel() {
        return model;
    }

    public void setModel(String newModel) {
        model = newModel;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String newSerialNumber) {
        serialNumber = newSerialNumber;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String newHardwareVersion) {
        hardwareVersion = newHardwareVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String newAppVersion) {
        appVersion = newAppVersion;
    }

    public String getMgmtAccessList() {
        return mgmtAccessList;
    }

    /**
     * Text starting with "No " (case-sensitive) clears the list, so "No access list" gives "". A
     * null argument throws.
     */
    public void setMgmtAccessList(String newMgmtAccessList) {
        if(newMgmtAccessList.startsWith("No "))
            mgmtAccessList="";
        else           									 
            mgmtAccessList = newMgmtAccessList;
    }

    public String getDcAddress() {
        return dcAddress;
    }

    public void setDcAddress(String newDcAddress) {
        dcAddress = newDcAddress;
    }

    public String getWebPort() {

        return webPort;
    }

    public void setWebPort(String newWebPort) {
        webPort = newWebPort;
    }

    public boolean isTlsEnabled() {

        return tlsEnabled;
    }

    public void setTlsEnabled(String newTlsEnabled) {
        // A case-insensitive substring test: "Enabled" and "TRUE" give true, while "disabled" and
        // "off" give false, since neither contains "true" or "enabled".
        if(newTlsEnabled.toLowerCase().indexOf("true")==-1 && newTlsEnabled.toLowerCase().indexOf("enabled")==-1){
            tlsEnabled=false;
        }else
            tlsEnabled=true;
    }

    public boolean isLinkUp() {

        return linkUp;
    }

    public void setLinkUp(String newLinkUp) {
        // Any value containing "up" in any case sets true, such as "Up" or "link UP"; "down" gives
        // false. A null argument throws.
        if(newLinkUp.toLowerCase().indexOf("up")==-1){
            linkUp=false;
        }else
            linkUp=true;

    }
    public boolean isActivated() {

        return activated;
    }

    public void setActivated(boolean newActivated) {
        activated = newActivated;
    }
    public String getMgmtGateway() {
        return mgmtGateway;
    }
    public void setMgmtGateway(String newMgmtGateway) {
        mgmtGateway=newMgmtGateway;

    }

    public String getMgmtIp() {
        return mgmtIp;
    }
    public void setMgmtIp(String newMgmtIp) {
        mgmtIp=newMgmtIp;

    }
    public String getMgmtVlan() {
        return mgmtVlan;
    }
    public void setMgmtVlan(String newMgmtVlan) {
        mgmtVlan=newMgmtVlan;

    }
    /**
     * Returns the stored Vector itself, so edits made through it change this object.
     */
    public Vector<String> getInterfaces(){
        return interfaces;
    }
    public void setInterfaces(Vector<String> newInterfaces){
        // Copies the given vector, so later changes by the caller do not reach this object. A null
        // argument throws.
        interfaces = new Vector<String>(newInterfaces);

    }
}
