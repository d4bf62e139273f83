/*
 * Holds one device's identity and management settings as plain strings and flags, with a string
 * constant naming each field. Most setters store their value as given. The status, TLS and link
 * setters turn raw text into stored values, and the access list setter keeps its own copy of the
 * list.
 */
package com.cisco.pdm.pdmdata;

import java.util.Vector;

/*
 * Common data for all device types
 * 
 */
public class DeviceInfo {
	/*
	 * labels of the device information fields
	 */
	public static final String MODEL_LABEL = "Model";
	public static final String HARDWARE_VERSION_LABEL = "Hardware version";
	public static final String SERIAL_NUMBER_LABEL = "Serial Number";
	public static final String APP_VERSION_LABEL = "App. version";
	public static final String DC_ADDR_LABEL = "DC Addr";
	public static final String MGMT_IP_ADDR_LABEL = "Mgmt IP addr";
	public static final String DC_ADDR_ALT_LABEL = "DC addr";
	public static final String MGMT_WEB_PORT_LABEL = "Mgmt web port";
	public static final String MGMT_TLS_ENABLED_LABEL = "Mgmt TLS enabled";
	public static final String MGMT_GATEWAY_LABEL = "Mgmt Gateway";
	public static final String MGMT_NETWORK_MASK_LABEL = "Mgmt Network mask";
	public static final String MGMT_ACCESS_LIST_LABEL="Mgmt Access List";
	public static final String MGMT_VLAN_LABEL="Mgmt Vlan";
	
	public static final String STATUS_LABEL = "Status";
	public static final String ACTIVATED_LABEL = "Activated";
	
	String model="";
	String serialNumber="";
	String appVersion="";
	String dcAddr="";
	String status="";
	String hardwareVersion="";
	/**
	 * The web port defaults to "443" until it is set, while the other text fields start empty
	 * rather than null.
	 */
	String mgmtWebPort="443";
	String mgmtIpAddr="";
	String mgmtGateway="";
	String mgmtVlan="";
	Vector<String> accessList = new Vector<String>();
	
	/**
	 * TLS starts enabled, and the link, reachability and activation flags start false until they
	 * are set.
	 */
	boolean mgmtTlsEnabled=true;
	boolean linkUp=false;
	boolean reachable=false;
	boolean activated=false;

	/** The module's "Activated" line (ACTIVATED_LABEL). */
	public boolean isActivated() {
		return activated;
	}
	public void setActivated(boolean activated) {
		this.activated = activated;
	}
	
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public String getDcAddr() {
		return dcAddr;
	}
	public void setDcAddr(String dcAddr) {
		this.dcAddr = dcAddr;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		// The test is case-sensitive, so a status starting with "No " is stored as empty: "No
		// module" gives "" but "no module" is kept. A null status throws NullPointerException.
		if( status.startsWith("No "))
			this.status="";
		else
			this.status = status;
	}
	public String getHardwareVersion() {
		return hardwareVersion;
	}
	public void setHardwareVersion(String hw) {
		this.hardwareVersion = hw;
	}
	
	public String getMgmtWebPort() {
		return mgmtWebPort;
	}
	public void setMgmtWebPort(String mgmtWebPort) {
		this.mgmtWebPort = mgmtWebPort;
	}
	public boolean isMgmtTlsEnabled() {
		return mgmtTlsEnabled;
	}
	public void setMgmtTlsEnabled(String val) {
		// This is a case-insensitive substring test. "Enabled" or "TRUE" gives true, while "false"
		// or "off" gives false. A null value throws NullPointerException.
		if(val.toLowerCase().indexOf("true")==-1 && val.toLowerCase().indexOf("enabled")==-1)
			this.mgmtTlsEnabled = false;
		else
			this.mgmtTlsEnabled = true;
	}
	public boolean isLinkUp() {
		return linkUp;
	}
	public void setLinkUp(String val) {
		// Any text containing "up" in any case sets the flag, so "Up" or "link up" gives true and
		// "down" gives false. A null value throws NullPointerException.
		if(val.toLowerCase().indexOf("up")==-1)
			this.linkUp = false;
		else
			this.linkUp = true;
	}
	public boolean isReachable() {
		return reachable;
	}
	public void setReachable(boolean reachable) {
		this.reachable = reachable;
	}
	public String getMgmtGateway() {
		return mgmtGateway;
	}
	public void setMgmtGateway(String mgmtGateway) {
		this.mgmtGateway = mgmtGateway;
	}
	public String getMgmtIpAddr() {
		return mgmtIpAddr;
	}
	public void setMgmtIpAddr(String mgmtIpAddr) {
		this.mgmtIpAddr = mgmtIpAddr;
	}
	public String getMgmtVlan() {
		return mgmtVlan;
	}
	public void setMgmtVlan(String mgmtVlan) {
		this.mgmtVlan = mgmtVlan;
	}
	/**
	 * Returns the stored vector itself, so changes made through it alter this object's list.
	 */
	public Vector<String> getAccessList() {
		return accessList;
	}
	public void setAccessList(Vector<String> list) {
		// Copies the given list, so later changes to the caller's vector do not reach this object.
		// A null list throws NullPointerException.
		this.accessList = new Vector<String>(list);
	}
	
	
}
