package com.cisco.pdm.devicedata;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.model.CollectionEntry;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

/*
 * 
 * Abstraction for an interface IP address
 * 
 */

@JsonAutoDetect(
		fieldVisibility=JsonAutoDetect.Visibility.NONE, 
		getterVisibility=JsonAutoDetect.Visibility.NONE, 
		isGetterVisibility=JsonAutoDetect.Visibility.NONE,
		setterVisibility=JsonAutoDetect.Visibility.NONE)
public class InterfaceIpAddress extends ConfigObject implements CollectionEntry {

	@JsonProperty("ipAddress")
	public String ipAddress;
	
	@JsonProperty("masterIpAddress")
	public String masterIpAddress;
	
	@JsonProperty("masterIpNetmask")
	public String masterIpNetmask;

	@JsonProperty("isClusterInterface")
	public boolean clusterInterface = false;
	
    /**
     * Not annotated, so it is not serialized itself. It is exposed only as the resolved object
     * returned by getInterface.
     */
    public String interfaceName;

    @JsonProperty("netmask")
    public String netmask;

	public InterfaceIpAddress() {
	}

	/**
	 * Looks the name up on the current device on every call, not once. It is serialized as
	 * "interface" through the INTERFACE codec. The name is the hardware name (the first column of
	 * "show ip address"), so it is looked up as one.
	 */
	@JsonProperty("interface")
	@Codec(kind = ObjectType.INTERFACE)
	public ConfigObject getInterface() {
		return MainFrameController.currentDevice().findInterfaceByName(this.interfaceName);
	}	
	
	@Override
	public String getKindForCollectionEntry() {
	return "IPAddressDetails";
	}

	@Override
	public ObjectType getKind() {
		return ObjectType.IP_ADDRESS;
	}

	@Override
	public String getObjectKey() {
		// The key comes from the current device's interface lookup, so it follows whatever device
		// is current.
		return this.getInterface().toString();
	}

	/**
	 * Produces no settings, so changes to or removal of this object never generate configuration.
	 */
	@Override
	public void generateDelta(ConfigObject other, Vector<ConfigSetting> delta) {
		// no configuration is generated for this object
	}

	@Override
	public void generateDelete(Vector<ConfigSetting> delete) {
		// no configuration is generated for this object
	}

}
