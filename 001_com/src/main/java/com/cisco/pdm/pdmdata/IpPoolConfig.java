package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;

/**
 * The IPS virtual sensors allocated to a context ("show ips" / "allocate-ips"), keyed by sensor
 * name, with the context's default sensor. AsdmDeviceUtils.parseAccessGroups fills it from "show
 * ips"; the context editors read and change it.
 */
public class IpPoolConfig extends KeyedCollection<IpsAllocationConfig> {
    private String defaultPoolName = "";

    public IpPoolConfig(ConfigObject owner) {
        super(owner);
    }

    public String getDefaultPoolName() {
        return defaultPoolName;
    }

    public void setDefaultPoolName(String defaultPoolName) {
        this.defaultPoolName = defaultPoolName;
    }

    /** The sensor names, in key order. */
    public Enumeration getPoolNames() {
        return getKeyEnumeration();
    }
}
