package com.cisco.pdm.addresspool;

import com.cisco.pdm.pdmdata.IpLocalPool;

/*
 * pool name + address family as a unique key...
 */
class IpPoolEntry extends IpLocalPool {  
    
    IpLocalPool sourcePool;
    
    public IpPoolEntry(IpLocalPool source) {
        super(source);
    }

    @Override
    public String getObjectKey() {
        // Adding the address family lets the same pool name exist in both families: base key K
        // with family 512 becomes "K 512".
        return super.getObjectKey() + " " + getAddressFamily();
    }
}
