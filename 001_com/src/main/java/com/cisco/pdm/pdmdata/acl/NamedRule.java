/*
 * Matches entries against a stored interface or group name, with subtype deciding which checks
 * apply. The plain match methods test only the subtype. The Any variants compare name with a name
 * taken from the entry, the context or a NAT rule's interface.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.FirewallInterface;

/**
 * Matches entries by interface or group name.
 */
public class NamedRule extends MatchField {

    public NamedRule(int type, String ifName) {
        super(8);
        subtype = type;
        name = ifName;
    }

    @Override
    public boolean matchesString(String value)
    {
        // The value is ignored; only subtype 8 matches.
        return subtype == 8;
    }

    @Override
    public boolean matchesContext(AccessEntry entry, Object context)
    {
        // True when the entry has any bit of 0x380 set and the subtype has bit 4 set, as subtypes
        // 4 and 12 do.
        if ((entry.getFlags() & 0x380) != 0 && (subtype & 4) != 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean matchesObject(NatRule2 entry)
    {
        return subtype == 8 || subtype == 12;
    }

    @Override
    public boolean matchesStringAny(String s)
    {
        // Uses an exact, case-sensitive comparison, and a null string never matches.
        return s != null && name.equals(s);
    }

    @Override
    public boolean matchesContextAny(AccessEntry entry, Object context)
    {
        // Flags of exactly 512 compare the entry's second interface name, which requires the entry
        // to be a StaticRoute. Flags of 256 compare the group name, but only when the context is a
        // NetworkObjectGroup. Everything else fails.
        if( entry.getFlags() == 512 )
            return matchesStringAny(((StaticRoute) entry).getInterfaceName2());
        else if( entry.getFlags() == 256 && context instanceof NetworkObjectGroup )
        {
            return matchesStringAny(((NetworkObjectGroup) context).getGroupName());
        }
        return false;
    }

    @Override
    public boolean matchesObjectAny(NatRule2 entry)
    {
        // Subtype 8 checks the original interface and subtype 12 the translated one; other
        // subtypes never match.
        switch( subtype )
        {
        case 8:
            return matchesServer( entry.getOriginalInterfaceObject() );
        case 12:
            return matchesServer( entry.getTranslatedInterfaceObject() );
        default:
            return false;
        }
    }
    
    private boolean matchesServer( FirewallInterface iface )
    {
        // A missing interface is compared as an empty string instead of null.
        return matchesStringAny( iface == null ? "" : iface.getNameIf() );
    }
}
