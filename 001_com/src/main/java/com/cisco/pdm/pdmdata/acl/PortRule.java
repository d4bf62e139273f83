package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.Firewall;

/**
 * This class allows filtering rules by their source and/or destination  address. 
 */
public class PortRule extends MatchField
{
    ObjectFilter    addressMatcher;
    /**
     * Creates an address filter.
     * @param subtype bit set selecting which addresses are matched.
     * @param ports pattern for the address matcher.
     * @param effect value passed on to the address matcher.
     */
    public PortRule(int subtype, String ports, int effect)
    {
        // The pattern is kept as the name and the effect as the level.
        super(16);
        this.subtype = subtype;
        this.level = effect;
        this.name = ports;
        addressMatcher = new ObjectFilter( ports, effect);
    }

    /**
     * Compiles the address pattern if needed, making it ready to use.
     */
    public void prepare(Firewall owner)
    {
        addressMatcher.compile( owner  );
    }

    /**
     * RETURNS TRUE if the subfilter applies to the source and/or destination.
     */
    public boolean matchesRule(TrafficRule rule)
    {
        // In the subtype bits, 1 selects the source, 2 the destination and 4 the context address.
        return (subtype & 3) != 0;
    }

    /**
     * RETURNS TRUE if the entry has any of the flags 0x380 set and this
     * filter covers the context address.
     */

    public boolean matchesContext(AccessEntry rule, Object context)
    {
        // Only the flags and subtype bit 4 are tested; the context itself is not examined.
        return (rule.getFlags() & 0x380) != 0 && (subtype & 4) != 0 ;
      
    }

    /**
     * Returns true if the subtype is one that is checked against
     * translation rules.
     * @param object translation rule to check the filter against.
     */
    public boolean matchesObject(NatRule2 object)
    {
        // These are the translation subtypes: 17 is the original source, 18 the original
        // destination, 20 the translated source and 22 the translated destination.
        return subtype == 17 ||
               subtype == 18 ||
               subtype == 20 ||
               subtype == 22;
    }

    /**
     * RETURNS TRUE if the address pattern matches the rule's source
     * and/or destination, depending on the subtype bits.
     */
    public boolean matchesRuleAny(TrafficRule rule)
    {
        if ( rule == null )
            return false;
        if ( (subtype & 1) != 0 && addressMatcher.matches( rule.getSource() ))
            return true;
        if ( (subtype & 2) != 0 && addressMatcher.matches( rule.getDestination() ))
            return true;
        return false;
    }

    /**
     * RETURNS TRUE If the address pattern matches the address in the rule context.
     */
    public boolean matchesContextAny(AccessEntry rule, Object context)
    {
        // Flags must equal 512 exactly for the StaticRoute cast, and 256 also needs a
        // NetworkObjectGroup context. Any other flags never match.
        if ( rule.getFlags() == 512 )
        {
            return addressMatcher.matches( ((StaticRoute)rule).getNetwork() );
        }
        if ( rule.getFlags() == 256 &&
             context instanceof NetworkObjectGroup )
        {
            return addressMatcher.matchesContainer( (NetworkObjectGroup)context );
        }
        return false;
    }

    /**
     * RETURNS TRUE If the address filter matches the original or translated
     * address of the rule, depending on the subfilter's address type.
     */
    public boolean matchesObjectAny(NatRule2 object)
    {
        switch (subtype)
        {
        case 17:
            return matchesAddress( object.getOriginalSourceAddress() );

        case 18:
            return matchesAddress( object.getOriginalDestinationAddress() );

        case 20:
            if ( matchesAddress(object.getTranslatedSourceAddress() ))
                return true;
            // For a bidirectional rule, the translated interface's name also counts as a
            // translated source.
            if ( object.isBidirectional() )
                return matchesAddress( new ServiceObject(object.getTranslatedInterfaceObject().getNameIf() ));
            return false;

        case 22:
            return matchesAddress( object.getTranslatedDestinationAddress() );
        }  // switch.
        return false;
    }
    private boolean matchesAddress(AbstractNetworkObject spec)
    {
        // A missing address is matched as if it were any IPv4 address.
        return addressMatcher.matches(
                spec == null ? NetworkObject.ANY_IPV4 : spec);
    }
}
