/*
 * Represents one AAA rule bound to an interface. The inherited owned object is either an access
 * list (type 8) or a rule pair (type 2), and the inherited flags select authorization,
 * authentication or accounting. This class adds a server group name and a user-identity switch.
 * Setters mark the entry modified only when a value really changes. compareTo orders rules for a
 * sorted list, and buildCommand renders the rule as one command line, with a leading "no " when
 * negative is true.
 */
package com.cisco.pdm.pdmdata.acl;

public class AaaRule extends OwnedEntry {

    String serverGroup;
    /**
     * When true, access-list rules write user-identity in place of the server group in
     * buildCommand.
     */
    boolean useUserIdentity;

    public AaaRule(int type, TypedValue obj, String ifname, String groupName) {
        this(type, obj, ifname, groupName, false);
    }

    public AaaRule(int type, TypedValue obj, String ifname, boolean bUseUserIdentity) {
        this(type, obj, ifname, null, bUseUserIdentity);
    }
    
    public AaaRule(int type, TypedValue obj, String ifname, String groupName, boolean bUseUserIdentity) {
        super(obj, type, ifname);
        serverGroup = groupName;
        useUserIdentity = bUseUserIdentity;
    }

    @Override
    public boolean equals(Object aThat) {
        if (!super.equals(aThat))
            return false;

        // This line is reached only after the inherited comparison succeeds. The cast then
        // requires aThat to be an AaaRule, and the two fields this class adds are compared.
        AaaRule other = (AaaRule) aThat;
        return bothEqual(serverGroup, other.serverGroup) && useUserIdentity == other.useUserIdentity;
    }

    public String getServerGroup() {
        return serverGroup;
    }

    public void setServerGroup(String serverGroup) {
        // setModified runs only when bothEqual reports a difference, so setting the current group
        // again leaves the entry unmodified.
        if( !bothEqual(this.serverGroup, serverGroup) ) {
            this.serverGroup = serverGroup;
            setModified();
        }
    }

    public boolean isUseUserIdentity()
    {
        return useUserIdentity;
    }

    public void setUseUserIdentity(boolean useUserIdentity)
    {
        if(this.useUserIdentity != useUserIdentity) {
            this.useUserIdentity = useUserIdentity;
            setModified();
        }        
    }

    @Override
    public AaaRule duplicate() {
        // Builds the new rule from a copy() of the owned object plus the current flags, interface,
        // group and identity switch.
        return new AaaRule(getFlags(), getOwnedObject().copy(), interfaceName, serverGroup, useUserIdentity);
    }

    public boolean isIncludeRule() {
        TypedValue obj = getOwnedObject();
        if (obj.getType() == 2) {
            return ((StrictRulePair) obj).isStrictMatch();
        }
        return false;
    }

    /**
     * Type-2 rules sort before all others, and two rules that are both not type 2 compare as 0.
     * Among type-2 rules, exclude (non-strict) rules come before include (strict) ones. For
     * example, an exclude rule compared with an include rule returns -1.
     */
    @Override
    public int compareTo(Object o) {
        AaaRule other = (AaaRule) o;
        if (getOwnedObject().getType() == 2 && other.getOwnedObject().getType() != 2) {
            return -1;
        }
        if (getOwnedObject().getType() != 2 && other.getOwnedObject().getType() == 2) {
            return 1;
        }
        if (getOwnedObject().getType() != 2) {
            return 0;
        }

        StrictRulePair our = (StrictRulePair) getOwnedObject();
        StrictRulePair th = (StrictRulePair) other.getOwnedObject();
        if (our.isStrictMatch() && !th.isStrictMatch()) {
            return 1;
        }
        if (!our.isStrictMatch() && th.isStrictMatch()) {
            return -1;
        }
        return 0;
    }

    @Override
    public String buildCommand(boolean negative) {
        StringBuilder result = new StringBuilder();
        if (negative) {
            result.append("no ");
        }
        result.append("aaa");
        // Flags 4 and 8 select authorization and authentication. Any other value, such as 16,
        // falls through to accounting.
        switch (getFlags()) {
            case 4:
                result.append(" authorization");
                break;
            case 8:
                result.append(" authentication");
                break;
            default:
                result.append(" accounting");
                break;
        }
        // For example, flags 4 with access list acl1, interface inside and group grp give "aaa
        // authorization match acl1 inside grp". With useUserIdentity set, the last word becomes
        // user-identity.
        if (getOwnedObject().getType() == 8) {
            result.append(" match ");
            result.append(((ExtendedAccessList) getOwnedObject()).getAclName());
            result.append(' ');
            result.append(getInterfaceName());
            result.append(' ');
            if(useUserIdentity)
                result.append("user-identity");
            else
                result.append(serverGroup);
        } else {
            // Every owned object that is not type 8 is cast to StrictRulePair here.
            StrictRulePair pair = (StrictRulePair) getOwnedObject();
            if (pair.isStrictMatch()) {
                result.append(" include ");
            } else {
                result.append(" exclude ");
            }
            ProtocolObject srv = (ProtocolObject) pair.getDestinationPort();
            // For authentication only the service is written, and the three protocol constants are
            // spelled tcp/0, udp/0 and icmp/0. For example, an include rule for TCP gives "aaa
            // authentication include tcp/0".
            if (getFlags() == 8) {
                if (srv.equals(ProtocolObject.TCP_PROTOCOL)) {
                    result.append("tcp/0");
                } else if (srv.equals(ProtocolObject.UDP_PROTOCOL)) {
                    result.append("udp/0");
                } else if (srv.equals(ProtocolObject.ICMP_PROTOCOL)) {
                    result.append("icmp/0");
                } else {
                    result.append(srv.getNumberString());
                }
            } else {
                // Other features append the service number, interface, source network, the
                // destination when present, and finally the server group.
                result.append(srv.getNumberString());
                result.append(' ');
                result.append(getInterfaceName());
                result.append(' ');
                result.append(((NetworkObject) pair.getSource()).getNetworkString());
                if (pair.getDestination() != null) {
                    result.append(' ');
                    result.append(((NetworkObject) pair.getDestination()).getNetworkString());
                }
                result.append(' ');
                result.append(serverGroup);
            }
        }
        return result.toString();
    }
}
