/*
 * IPv6 inspect policy map adding two header verification flags, order and type, both on by
 * default. generateDeltaExtras appends one flag command each, comparing with an older profile or
 * with the defaults when there is none. The int constructor builds a profile named "Default" that
 * holds one routing header rule.
 */
package com.cisco.pdm.pdmdata.k.c.ipv6;

import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Inspect policy map for IPv6 with security header verification settings.
 */
public class Ipv6Profile extends InspectPolicyMap
{
    public static final String protocolId = "ipv6";

    /**
     * These defaults are also assumed, as a literal true, by generateDeltaExtras when there is no
     * old profile.
     */
    private static final boolean verifyOrderDefault = true, verifyTypeDefault = true;

    private boolean verifyOrder = verifyOrderDefault, verifyType = verifyTypeDefault;

    Ipv6Profile(String name)
    {
        super(protocolId, name);
    }
    
    Ipv6Profile(int i)
    {
    	super(protocolId, "Default");
    	// Seeds the profile with a rule matching routing header types 0 to 255 with the invert
    	// flag set. The rule is tied to a drop-packet action whose two options are both false.
    	RoutingHeader routingHeader = new RoutingHeader(0, 255, true);
    	TypedAction action = new TypedAction();
    	action.setDropPacket(false, false);
    	addClassMatch(new ClassMatchRule(routingHeader,action));
    }

    public boolean isVerifyOrder()
    {
        return verifyOrder;
    }

    public void setVerifyOrder(boolean verifyOrder)
    {
        // Marks the profile modified only when the flag actually changes; setVerifyType below does
        // the same.
        if(this.verifyOrder != verifyOrder) {
            this.verifyOrder = verifyOrder;
            setModified();
        }
    }

    public boolean isVerifyType()
    {
        return verifyType;
    }

    public void setVerifyType(boolean verifyType)
    {
        if(this.verifyType != verifyType) {
            this.verifyType = verifyType;
            setModified();
        }
    }

    // generates commands for the header verification settings
    @Override
    public void generateDeltaExtras(ConfigObject that, Vector commands)
    {                
        // An old map of another type throws IllegalArgumentException. A map that is equal,
        // including its inherited state, produces no commands.
        if(that != null) {
            if(! (that instanceof Ipv6Profile))
                throw new IllegalArgumentException();

            if(this.equals(that))
                return;

            Ipv6Profile thatMap = (Ipv6Profile)that;

            addFlagDelta(commands, thatMap.verifyOrder, verifyOrder, "verify-header order");
            addFlagDelta(commands, thatMap.verifyType, verifyType, "verify-header type");
        }
        else {                

            // reset all params to defaults
            addFlagDelta(commands, true, verifyOrder, "verify-header order");
            addFlagDelta(commands, true, verifyType, "verify-header type");
        }
    }
    
    @Override
    public boolean equals(Object object)
    {
        // Returns true at once for the same object; the instanceof check below also rejects null.
        if(object == this)
            return true;

        if(!(object instanceof Ipv6Profile))
            return false;

        Ipv6Profile map = (Ipv6Profile)object;
        // Equal only when the inherited state and both verification flags match.
        return super.equals(map) &&
        verifyOrder == map.verifyOrder && verifyType == map.verifyType;
    }    
}
