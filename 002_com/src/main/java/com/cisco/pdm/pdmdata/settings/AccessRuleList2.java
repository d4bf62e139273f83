package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A collection of access rule entries
 */
public class AccessRuleList2 extends com.cisco.pdm.pdmdata.model.ModelContainer {
    public AccessRuleList2(com.cisco.pdm.pdmdata.model.AbstractDMObject owner) { super(owner); }
    
    /**
     * Source and netmask arrive as text and are parsed into IpAddress and SubnetMask before the
     * entry is built.
     */
    public void addRule(String authType, String source, String netmask) {
        IpAddress sourceObj = new IpAddress(source);
        SubnetMask netmaskObj = new SubnetMask(netmask);
        add3(new AaaClearConnEntry(authType, sourceObj, netmaskObj));
    }


    public void removeRule(String authType, String source, String netmask) {
        IpAddress sourceObj = new IpAddress(source);
        SubnetMask netmaskObj = new SubnetMask(netmask);
        removeEntry(new AaaClearConnEntry(authType, sourceObj, netmaskObj));
    }

    public com.cisco.pdm.pdmdata.model.AbstractDMObject addEntry(AaaClearConnEntry entry) {
        return add3(entry);
    }

    public com.cisco.pdm.pdmdata.model.AbstractDMObject removeEntry(AaaClearConnEntry entry) {
        return removeEntry(entry);
    }

    /**
     * Matches by the object key of an entry built from the same three values.
     */
    public boolean hasRule(String authType, IpAddress source, SubnetMask netmask) {
        return containsKey(new AaaClearConnEntry(authType, source, netmask).getObjectKey());
    }

    /**
     * The netmask is ignored here. Any entry whose list name equals authType and whose method
     * matches source counts.
     */
    public boolean containsSource(String authType, IpAddress source) {
        for (Enumeration e = keyEnumeration(); e.hasMoreElements();) {
            AaaClearConnEntry entry = (AaaClearConnEntry)get((String)e.nextElement());
            if (entry.getListName().equals(authType)) {
                if (entry.getMethod().equalsAddress(source)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void generateDelta(com.cisco.pdm.pdmdata.model.AbstractDMObject base, Vector<com.cisco.pdm.pdmdata.CliCommand> commands) {
        // Unlike most deltas here, a null base is rejected with IllegalArgumentException.
        if (base != null && base instanceof AccessRuleList2) {
            super.generateDelta(base, commands);
        } else {
            throw new IllegalArgumentException();
        }
    }
}
