/*
 * Container for the general attributes of one group policy: three string attributes, three
 * range-limited integers, a boolean, a tunnel protocol set limited to three values, and a
 * WebVpnPolicy child. Each add registers a child and returns the id that the getters use to fetch
 * it again. Field initializers run after super(parent) and before the constructor body, so the
 * children are added in this order: access hours, filter, group lock, session timeout, idle
 * timeout, logins, password storage, protocols, network. setObjectName copies the container's name
 * to every child. findObjectUsage checks the string attributes first and then the children through
 * the superclass.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.data.model.DataObject;
import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import com.cisco.pdm.pdmdata.config.UserAccount;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 *  The general group policy attributes:
 *      vpn-access-hours, vpn-filter, group-lock, vpn-session-timeout,
 *      vpn-simultaneous-logins, vpn-idle-timeout, password-storage,
 *      vpn-tunnel-protocol and the WebVPN attributes.
 *
 */

public class GeneralAttributes extends ElementContainer {
    public static final int MAX_TIMEOUT = 35791394;
    public static final int MIN_TIMEOUT = 1;

    public static final int MAX_LOGINS = Integer.MAX_VALUE;
    public static final int MIN_LOGINS = 0;

    public static final String PROTOCOL_IPSEC = "IPSec";
    public static final String PROTOCOL_L2TP_IPSEC = "L2TP/IPSec";
    public static final String PROTOCOL_WEBVPN = "webvpn";

    private int vpnAccessHoursId     = add( new Attribute2.StringAttribute ("vpn-access-hours") );
    private int vpnFilterId          = add( new Attribute2.StringAttribute ("vpn-filter") );
    private int groupLockId          = add( new Attribute2.StringAttribute ("group-lock") );
    /**
     * The bounds equal MIN_TIMEOUT and MAX_TIMEOUT, so setIntValue(0) throws
     * IllegalArgumentException. The same limits apply to the idle timeout.
     */
    private int sessionTimeoutId     = add( new Attribute2.IntAttribute("vpn-session-timeout", 1, 35791394) );
    private int simultaneousLoginsId;
    private int idleTimeoutId        = add( new Attribute2.IntAttribute("vpn-idle-timeout", 1, 35791394) );
    private int passwordStorageId;
    private int tunnelProtocolId;
    private int networkAttributesId;

    //-----------------------------------------------------------------------------------------
    public GeneralAttributes( ValidatorBase parent ) {
        super( parent );

        // The bounds 0..Integer.MAX_VALUE differ, so checkRange is active, but only negative
        // counts are rejected.
        simultaneousLoginsId = add( new Attribute2.IntAttribute("vpn-simultaneous-logins", 0, Integer.MAX_VALUE));
        passwordStorageId    = add( new Attribute2.BooleanAttribute("password-storage") );

        Set protocolValues = new HashSet();
        protocolValues.add(PROTOCOL_IPSEC);
        protocolValues.add(PROTOCOL_L2TP_IPSEC);
        protocolValues.add(PROTOCOL_WEBVPN);
        // checkSetValue uses containsAll with String equality, so {"IPSec","ssl"} or {"ipsec"}
        // returns 1 and setSetValue throws.
        tunnelProtocolId = add( new Attribute2.SetAttribute("vpn-tunnel-protocol", protocolValues) );

        networkAttributesId = add( new WebVpnPolicy(null) );
    }
                                                                                                         
    // Insure object's name is same as all the children's.
    public void setObjectName(String name) {
        super.setObjectName(name);
        // Every child, including the WebVpnPolicy, ends up with the same object name as this
        // container.
        for (Enumeration e = elements(); e.hasMoreElements(); ) {
            ValidatorBase child = (ValidatorBase)e.nextElement();
            child.setObjectName(name);
        }
    }

    public WebVpnPolicy getNetworkAttributes() {
        return (WebVpnPolicy) get( networkAttributesId ); 
    }

    public Attribute2.StringAttribute getVpnAccessHours() {
        return (Attribute2.StringAttribute)get(vpnAccessHoursId);
    }

    public Attribute2.StringAttribute getVpnFilter() {
        return (Attribute2.StringAttribute)get(vpnFilterId);
    }

    public Attribute2.StringAttribute getGroupLock() {
        return (Attribute2.StringAttribute)get(groupLockId);
    }

    public Attribute2.BooleanAttribute getPasswordStorage() {
        return (Attribute2.BooleanAttribute)get( passwordStorageId );
    }

    public Attribute2.IntAttribute getSimultaneousLogins() {
        return (Attribute2.IntAttribute)get(simultaneousLoginsId);
    }

    public Attribute2.IntAttribute getSessionTimeout() {
        return (Attribute2.IntAttribute)get(sessionTimeoutId);
    }

    public Attribute2.IntAttribute getIdleTimeout() {
        return (Attribute2.IntAttribute)get(idleTimeoutId);
    }

    public Attribute2.SetAttribute getTunnelProtocol() {
        return (Attribute2.SetAttribute)get(tunnelProtocolId);
    }


    /**
     * Return description of the containing object in "UsageProvider" form
     */
    private String describeOwner() {
        // The grandparent is reached through the parent container. For a policy named Sales the
        // result is "group policy Sales". Owners that are neither group policies nor user accounts
        // give "unknown".
        Object container = getParent2().getParent2();
        String name = "unknown";
        if ( container instanceof GroupPolicy ) 
            name = "group policy " + ((GroupPolicy)container).getName();
        else if ( container instanceof UserAccount )
            name = "user account " + ((UserAccount)container).getUsername();
        return name;
    }

    public void findObjectUsage( int objectType, String objectName, Vector usageProviders ) {
        // Checking simple objects first
        Attribute2.StringAttribute strAttr = null;
        // Only the type codes 1, 11 and 12 are matched to a string attribute. Any other code skips
        // straight to the check of the child objects.
        switch ( objectType ) {
            case 1:
                strAttr = getVpnFilter();
                break;
            case 11:
                strAttr = getGroupLock();
                break;
            case 12:
                strAttr = getVpnAccessHours();
                break;
        }

        // Check if the name of the object matches its usage
        if (strAttr != null && !strAttr.isInherited() && objectName.equals(strAttr.getStringValue())) {
            ObjectUsage usageProvider = new ObjectUsage();
            usageProvider.setUsage( this, describeOwner());
            usageProviders.add( usageProvider );
        }

        // Then check for complex objects
        super.findObjectUsage( objectType, objectName, usageProviders );
    }
}
