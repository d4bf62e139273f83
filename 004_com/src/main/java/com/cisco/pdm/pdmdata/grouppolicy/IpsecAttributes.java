/*
 * Groups a group policy's IPsec settings: four on/off attributes, a UDP port and the client access
 * rule table. Each field keeps the int that add returns, and each getter passes it to get and
 * casts the result. setObjectName passes the container's name to every registered element,
 * including the rule table, whose addRule stamps new rules with its object name.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;

public class IpsecAttributes extends ElementContainer {
    private int reXauth = add(new Attribute2.BooleanAttribute("re-xauth"));

    private int pfs = add(new Attribute2.BooleanAttribute("pfs"));

    private int ipComp = add(new Attribute2.BooleanAttribute("ip-comp"));

    private int ipsecUdp = add(new Attribute2.BooleanAttribute("ipsec-udp"));

    /**
     * The port attribute is built with the bounds 4001 and 49151.
     */
    private int ipsecUdpPort = add(new Attribute2.IntAttribute("ipsec-udp-port", 4001, 49151));

    /**
     * The rule table is registered like any other attribute, so the setObjectName loop below also
     * names it.
     */
    private int clientAccessRules = add(new ClientAccessRuleTable());

    public void setObjectName(String name) {
        super.setObjectName(name);
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            // fill in object names
            ((ValidatorBase) e.nextElement()).setObjectName(name);
        }
    }

    public Attribute2.BooleanAttribute getReXauth() {
        return (Attribute2.BooleanAttribute) get(reXauth);
    }

    public Attribute2.BooleanAttribute getPfs() {
        return (Attribute2.BooleanAttribute) get(pfs);
    }

    public Attribute2.BooleanAttribute getIpComp() {
        return (Attribute2.BooleanAttribute) get(ipComp);
    }

    public Attribute2.BooleanAttribute getIpsecUdp() {
        return (Attribute2.BooleanAttribute) get(ipsecUdp);
    }

    public Attribute2.IntAttribute getIpsecUdpPort() {
        return (Attribute2.IntAttribute) get(ipsecUdpPort);
    }

    public ClientAccessRuleTable getClientAccessRules() {
        return (ClientAccessRuleTable) get(clientAccessRules);
    }

}
