/*
 * Holds one interface-name and IP-address pair of a ctl-provider and writes its client interface
 * CLI lines. Key and equality use both parts. Commands run in the owning provider's mode, reached
 * through the owner chain, so the object must sit in a KeyedCollection owned by a CtlProvider
 * before generateDelete or generateDelta is called.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

public class ClientInterfaceAddress extends ConfigObject {
    private String interfaceName;

    private IpAddress address;

    public ClientInterfaceAddress(String interfaceName, IpAddress address) {
        this.interfaceName = interfaceName;
        this.address = address;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public void setAddress(IpAddress address) {
        this.address = address;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public IpAddress getAddress() {
        return address;
    }

    @Override
    public String getObjectKey() {
        // The key is the interface name followed directly by address.toString(), with no
        // separator; address must be non-null.
        return interfaceName + address.toString();
    }

    @Override
    public boolean equals(Object o1) {
        if (!(o1 instanceof ClientInterfaceAddress)) {
            return false;
        }
        ClientInterfaceAddress address1 = (ClientInterfaceAddress) o1;
        // Interface names must match exactly; addresses are compared with isSameAddress rather
        // than equals.
        if (!interfaceName.equals(address1.getInterfaceName())) {
            return false;
        } else if (!address.isSameAddress(address1.getAddress())) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public Object clone() {
        ClientInterfaceAddress copy = (ClientInterfaceAddress) super.clone();
        // The copy shares the same IpAddress instance as the original.
        copy.interfaceName = getInterfaceName();
        copy.address = getAddress();
        return copy;
    }

    @Override
    public void generateDelete(Vector vec) {
        // The owner must be a KeyedCollection whose own owner is a CtlProvider, or the casts throw
        // ClassCastException.
        String providerName = ((CtlProvider) ((KeyedCollection) getOwner()).getOwner()).getProviderName();
        setModeCommand("ctl-provider " + providerName);
        addLine(vec, "no client interface " + interfaceName + " address " + address.toString());
    }

    @Override
    public void generateDelta(ConfigObject obj, Vector vec) {
        if (obj != null) {
            if (!(obj instanceof ClientInterfaceAddress)) {
                throw new IllegalArgumentException();
            }
        }
        String providerName = ((CtlProvider) ((KeyedCollection) getOwner()).getOwner()).getProviderName();
        setModeCommand("ctl-provider " + providerName);
        ClientInterfaceAddress oldAddress = (ClientInterfaceAddress) obj;
        // A null old supplies empty strings for both parts, so addPairDelta treats the pair as
        // new.
        addPairDelta(vec, oldAddress == null ? "" : oldAddress.interfaceName, interfaceName, oldAddress == null ? "" : oldAddress.address.toString(), address.toString(),
                "client interface {0} address {1}", "no client interface {0} address {1}", true);
    }
}
