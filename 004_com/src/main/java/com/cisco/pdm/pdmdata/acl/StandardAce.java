/*
 * Holds one standard ACE: a permit or deny action plus an address with a wildcard mask, which
 * default to any. Setters reject null or out-of-range values and call propagateModified only when
 * the stored value actually changes. formatConfig renders the entry as "standard <action>
 * <address>" text, choosing the any, host or address-plus-mask form from getAddressType.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.SubnetMask;

public class StandardAce
    extends AbstractAce
{
    /**
     * 0 means permit and 1 means deny, as setAction enforces; the default 0 makes a new entry a
     * permit.
     */
    private int           action;
    private IpAddress     address  = IpAddress.ANY;
    private SubnetMask    wildcard = SubnetMask.ZERO;

    public static final int
        ADDR_ANY           = 0,
        ADDR_HOST          = 1,
        ADDR_WILDCARD      = 2;

    public StandardAce(AccessList acl)
    {
        super(acl);
    }

    /**
     * Classified from the wildcard alone. SubnetMask.ZERO gives ADDR_ANY and SubnetMask.BROADCAST
     * gives ADDR_HOST, whatever the address; any other mask gives ADDR_WILDCARD.
     */
    public int getAddressType()
    {
        if (wildcard.equalsMask(SubnetMask.ZERO))
            return ADDR_ANY;
        else
        if (wildcard.equalsMask(SubnetMask.BROADCAST))
            return ADDR_HOST;
        else
            return ADDR_WILDCARD;
    }

    public IpAddress getAddress()
    {
        return address;
    }

    public SubnetMask getWildcard()
    {
        return wildcard;
    }

    public int getAction()
    {
        return action;
    }

    public void setAddress(IpAddress addr)
    {
        if (addr == null)
            throw new IllegalArgumentException();

        if (!addr.equalsAddress(address))
        {
            address = addr;
            propagateModified();
        }
    }

    public void setWildcard(SubnetMask mask)
    {
        if (mask == null)
            throw new IllegalArgumentException();

        if (!mask.equalsMask(wildcard))
        {
            wildcard = mask;
            propagateModified();
        }
    }

    // 0 = permit, 1 = deny
    public void setAction(int act)
    {
        if (act != 1 && act != 0)
            throw new IllegalArgumentException();

        if (action != act)
        {
            action = act;
            propagateModified();
        }
    }

    /**
     * Examples: action 1 with the ZERO wildcard gives "standard deny any", and action 0 with
     * BROADCAST gives "standard permit host " followed by the address. For any other mask, the
     * text comes from a temporary NetworkObjectNode's source address and rule key.
     */
    protected String formatConfig()
    {
        String text = "standard ";
        boolean deny = (action != 0);

        text += (deny ? AclManager.DENY_KEYWORD : AclManager.PERMIT_KEYWORD);

        switch (getAddressType())
        {
            case ADDR_ANY:
                text += " " + "any";
                break;

            case ADDR_HOST:
                text += " host " + address.toString();
                break;

            case ADDR_WILDCARD:
                NetworkObjectNode node = new NetworkObjectNode("", null, getAddress(), getWildcard());
                text += " " + node.getSourceAddress().toString()
                      + " " + node.getRuleKey().toString();
                break;
        }

        return text;
    }

    //========================= Virtual/abstract function overrides ====================

    public int getType()
    {
        return AclManager.TYPE_STANDARD;
    }

    //========================= Operator overloads override =======================

    public boolean equals(Object obj)
    {
        // Also requires AbstractAce.equals to agree. Addresses and masks are compared with
        // equalsNullSafe.
        if (obj == null || (!(obj instanceof StandardAce)))
            return false;
        if (!super.equals(obj))
            return false;
        StandardAce entry = (StandardAce) obj;
        return (((entry.getType() == getType())) &&
                (equalsNullSafe(entry.address, address)) &&
                (equalsNullSafe(entry.wildcard, wildcard)) &&
                ((action == entry.action)));
    }

    public Object clone()
    {
        StandardAce newAce = (StandardAce) super.clone();

        newAce.setAction(getAction());
        if (address != null)
            newAce.setAddress((IpAddress) address.clone());
        if (wildcard != null)
            newAce.setWildcard((SubnetMask) wildcard.clone());

        return newAce;
    }
}
