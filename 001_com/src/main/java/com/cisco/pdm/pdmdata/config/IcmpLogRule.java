/*
 * Models one ICMP access line bound to an interface and renders it as a CLI command, optionally
 * prefixed with "ipv6". The rendered command string does three jobs: it is the object key, the
 * body of the add line, and the body of the "no" line. A change to any part of the rule therefore
 * yields a different key. Equality compares the fields directly rather than the rendered text.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * This is an object that holds an "icmp" line.
 */
public class IcmpLogRule extends ConfigObject {

    private String interfaceName;
    private String icmpType;
    private String portSpec;
    private IpAddress sourceNetwork;
    private Netmask destinationNetwork;
    public static final int FIRST_OPTION = 1;
    public static final int SECOND_OPTION = 2;
    public static final int THIRD_OPTION = 3;

    /**
     * Always throws, so a rule can only be built through the full constructor with an interface
     * and a type.
     */
    public IcmpLogRule() {
       throw new IllegalArgumentException();
    }

    /**
     * Constructor
     */
    public IcmpLogRule(String interfaceName,String icmpType,String portSpec,IpAddress sourceNetwork,Netmask destinationNetwork) {
        // Interface name and ICMP type are required; a null port spec is stored as "any" so later
        // equals and rendering never see null there.
        if( null==interfaceName || null==icmpType ) {
            throw new IllegalArgumentException();
        }

        this.interfaceName = interfaceName;
        this.icmpType = icmpType;
        this.portSpec = portSpec==null?"any":portSpec;
        this.sourceNetwork = sourceNetwork;
        this.destinationNetwork = destinationNetwork;
    }

    /**
     * Return the interface name
     */
    public String getInterfaceName() {
        return interfaceName;
    }

    public String getIcmpType() {
        return icmpType;
    }

    public String getPortSpec() {
        return portSpec;
    }

    public IpAddress getSourceNetwork() {
        return sourceNetwork;
    }

    public Netmask getDestinationNetwork() {
        return destinationNetwork;
    }

    public boolean isIpv6()
    {
        return sourceNetwork.isIpv6();
    }

    /**
     * Return the command string
     */
    private String buildCommandString() {
        // Example: type "echo", IPv4 source S, mask M, port spec "any", interface "inside" gives
        // "icmp echo S M inside". The same rule with port spec "5" gives "icmp echo S M 5 inside".
        StringBuilder sb = new StringBuilder();

        // build the command string
        if (sourceNetwork.isIpv6())
        {
            sb.append("ipv6 ");
        }
        sb.append("icmp ");
        sb.append(icmpType);
        sb.append(' ');
        sb.append(sourceNetwork.toString());

        // ipv6 addresses are seperated from the masks with a /
        sb.append(sourceNetwork.isIpv6() ? '/' : ' ');
        sb.append(destinationNetwork.toString());

        if (portSpec!=null && !portSpec.equals("any"))
        {
            sb.append(' ');
            sb.append(portSpec);
        }
        sb.append(' ');
        sb.append(interfaceName);

        return sb.toString();
    }

    /**
     * Using the full command as key means editing any field produces a new key, not an in-place
     * change.
     */
    public String getObjectKey() {
        return buildCommandString();
    }

    public boolean equals(Object obj) {
        if( null==obj || !(obj instanceof IcmpLogRule) ) {
            return false;
        }

        if (null==interfaceName)
        {
           return true;
        }

        IcmpLogRule rule = (IcmpLogRule)obj;

        // Mask and address go through sameMaskAs and sameAddress rather than equals, so matching
        // follows those types' own comparison rules.
        return interfaceName.equals(rule.getInterfaceName()) && icmpType.equals(rule.getIcmpType()) &&
               portSpec.equals(rule.getPortSpec()) &&
               destinationNetwork.sameMaskAs(rule.getDestinationNetwork())
            && sourceNetwork.sameAddress(rule.getSourceNetwork());
    }

    public Object clone() {
        // super.clone() leaves the address and mask references shared; they are replaced with
        // their own clone() results so the copy can be edited independently.
        IcmpLogRule rule = (IcmpLogRule)super.clone();
        rule.sourceNetwork=sourceNetwork.clone();
        rule.destinationNetwork=destinationNetwork.clone();
        return rule;
    }

    /**
     * Generate a delete line command
     */
    public void generateDelete(Vector commands) {
        // The removal line is the same rendered command with "no " in front, e.g. "no icmp echo S
        // M inside".
        appendLine(commands,"no " + buildCommandString());
    }

    public void generateDelta(ConfigObject obj, Vector commands) {
        // A null obj is accepted; the old rule's content is never compared, and the current line
        // is emitted in every case.
        if( obj!=null && !(obj instanceof IcmpLogRule)) {
            throw new IllegalArgumentException();
        }

        // we are pretty simply saying if any part of the key changes, we are a new object
        appendLine(commands,buildCommandString());
    }
}
