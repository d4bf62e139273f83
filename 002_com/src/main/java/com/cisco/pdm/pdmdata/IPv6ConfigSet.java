/*
 * Holds the IPv6 address list of a configuration object and hands change tracking, reference
 * updates and CLI delta generation to that list. Cloning goes through a private constructor that
 * seeds a new list from the source's list. Equality compares only the two lists.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class IPv6ConfigSet extends ConfigObject implements MessageCodes {

    private ConfigItemList addressList;
    
    public IPv6ConfigSet() {
        addressList = new ConfigItemList(this);
    }

    /**
     * The owner is not passed on here, unlike in the public owner constructor.
     */
    private IPv6ConfigSet(IPv6ConfigSet master) {
        addressList = new ConfigItemList(this, master.addressList);
    }
    
    public IPv6ConfigSet(ConfigObject obj) {
        // this() runs first so the address list exists before the owner is set.
        this();
        setOwner(obj);
    }
    
    @Override
    public void resetModified() {
        super.resetModified();
        addressList.resetModified();
        
    }

    @Override
    public void updateReferences() {
        addressList.updateReferences();
    }
    
    @Override
    public IPv6ConfigSet clone() {
        return new IPv6ConfigSet(this);
    }
    
    public ConfigItemList getAddressList() {
        return addressList;
    }
    
    @Override
    public boolean equals(Object obj) {

        if(obj == this)  return true;
                
        if(!(obj instanceof IPv6ConfigSet)) return false;
        
        IPv6ConfigSet to = (IPv6ConfigSet) obj;
        
        return bothEqual(addressList, to.addressList);
    }

	@Override
	public void generateDelete(Vector<ConfigSetting> cli) {
		
	}

	@Override
	public void dispatch(int stage, String inf, Vector<Assignment> configOrders) {
		
	}

	@Override
	public void generateDelta(ConfigObject old, Vector<ConfigSetting> cli) {
        Vector<ConfigSetting> tmpCli = new Vector<ConfigSetting>();
        IPv6ConfigSet oldIpv6ConfigSet = (IPv6ConfigSet)old;
        // Lines from the old set's delete go into cli first, and the list delta is gathered in
        // tmpCli and appended after them, so they come before every line of the delta.
        oldIpv6ConfigSet.generateDelete(cli);
        this.addressList.generateDelta(oldIpv6ConfigSet.addressList, tmpCli);
        cli.addAll(tmpCli);
	}
}
