package com.cisco.pdm.pdmdata.multicast;

import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.ServiceSpec;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.acl.AclEntry;
import com.cisco.pdm.pdmdata.acl.AclEntryList;
import com.cisco.pdm.pdmdata.acl.StandardAce;
import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

public class MulticastRouting
        extends ElementContainer
{

    public static final IpAddress BASE_MULTICAST_ADDRESS = new IpAddress( "224.0.0.0" );
    public static final IpAddress RESERVED_ADDRESS_RANGE = new IpAddress( "240.0.0.0" );
    public static final IpAddress INTERNETWORK_GROUP_ADDRESS = new IpAddress( "224.0.1.0" );

    private int mrouteIndex;
    private int igmpIndex;
    private int pimIndex;


    private boolean multicastRouting = false;

    public MulticastRouting( FirewallConfig parent )
    {
        super( parent );

        // The add order fixes these slot indices. The getters and setAt depend on them, so a
        // replacement must go into the same slot. The PIM entries find their interfaces on the
        // device the applet registers, their owner.
        igmpIndex = add(new PimSettings( null ));
        pimIndex = add( new PimConfig( MainFrameController.currentDevice() ) );
        mrouteIndex = add( new MrouteManager( null ) );
    }


    /**
     * Get igmp component of multicast routing config.
     */
    public PimSettings getIgmpComponent()
    {
        return ( ( PimSettings ) get( igmpIndex ) );
    }


    /**
     * Get pim component of multicast routing config.
     */
    public PimConfig getPimComponent()
    {
        return ( ( PimConfig ) get( pimIndex ) );
    }


    /**
     * Get mroute manager component of multicast routing config.
     */
    public MrouteManager getMrouteManager()
    {
        return ( ( MrouteManager ) get( mrouteIndex ) );
    }


    /**
     * Replace igmp component object.
     */
    public void setIgmpComponent( PimSettings newPimSettings )
    {
        // The replacement goes into the existing igmp slot, so getIgmpComponent returns the new
        // object afterwards.
        setAt( newPimSettings, igmpIndex );
    }


    /**
     * Create interface configuration objects
     */
    public void createInterface( String ifname )
    {
        // Both the igmp and pim entries are created for the name so the two components stay in
        // step.
        getIgmpComponent().getFeature().findOrCreateInterface(ifname);
        getPimComponent().getInterfaceTable().getOrCreatePimInterface( ifname );
    }



    /**
     * Are we doing any multicast?
     */
    public boolean isMulticastRouting()
    {
        return multicastRouting;
    }


    /**
     * Set/clear multicast flag.
     */
    public void setMulticastRouting( boolean b )
    {
        if ( multicastRouting != b )
        {
            multicastRouting = b;
            propagateModified();
        }
    }


    public void diffAgainst( ValidatorBase otherValidator, Vector changes )
    {
        // Throws ClassCastException for another type, and NullPointerException on the next line
        // for null.
        MulticastRouting otherGlob = ( MulticastRouting ) otherValidator;
        // The flag is compared before the components, so its command precedes theirs in changes.
        compareBooleans( changes, otherGlob.isMulticastRouting(), isMulticastRouting(), "multicast-routing" );
        super.diffAgainst( otherValidator, changes );
    }


    public boolean equals( Object otherObj )
    {
        // Throws ClassCastException instead of returning false for a foreign type.
        MulticastRouting other = ( MulticastRouting ) otherObj;
        if ( multicastRouting != other.isMulticastRouting() )
        {
            return false;
        }
        return super.equals( otherObj );
    }


    /**
     * Return display-ready representation of an access rule.
     */
    public static String[] describeAccessRule( AclEntry rule )
    {
        // Null and unrecognised rule types yield three empty strings.
        String[] operandValues = { "", "", "" };
        if ( rule != null && rule instanceof AccessControlRule )
        {
            AccessControlRule aceRule = ( AccessControlRule ) rule;
            // The two ACE types encode action oppositely: AccessControlRule uses 1 for permit and
            // StandardAce uses 0. "deny  " is padded to the width of "permit".
            operandValues[0] = ( aceRule.getAction() == 1 ) ? "permit" : "deny  ";
            // The destination is shown because parseAccessRule stores the group address there.
            operandValues[1] = aceRule.getDstCyc().toString();
            operandValues[2] = aceRule.getDstBk().toString();
        }
        if ( rule != null && rule instanceof StandardAce )
        {
            StandardAce aceRule = ( StandardAce ) rule;
            operandValues[0] = ( aceRule.getAction() == 0 ) ? "permit" : "deny  ";
            operandValues[1] = aceRule.getAddress().toString();
            operandValues[2] = aceRule.getWildcard().toString();
        }
        return ( operandValues );
    }


    /**
     * Apply a new ACL rule, or replace one
     */
    public static boolean applyAccessRule( AccessControlList acl, String sourceAddrStr, String sourceMaskStr, String actionStr )
    {
        // This runs before the acl check, so a null actionStr throws even when acl is null.
        actionStr = actionStr.trim();
        if ( null == acl )
        {
            return ( false );
        }

        AclEntry ace = parseAccessRule( acl, sourceAddrStr, sourceMaskStr, actionStr );
        if ( ace != null )
        {
            acl.addAce( ace );
            return ( true );
        }

        return ( false );
    }


    /**
     * Parse an ACL entry.
     * @param acl  optional list of rules, will be used for interpreting parms if not null.
     */
    public static AclEntry parseAccessRule( AclEntryList acl, String sourceAddrStr, String sourceMaskStr, String actionStr )
    {
        actionStr = actionStr.trim();

        IpAddress addr = null;
        SubnetMask mask = null;
        try
        {
            // Only NumberFormatException is caught; a malformed address or mask returns null.
            addr = new IpAddress( sourceAddrStr );
            mask = new SubnetMask( sourceMaskStr );
        }
        catch ( NumberFormatException ipex )
        {
            return ( null );
        }

        // acl is not null if we already have an ACL to examine
        if ( acl != null && acl instanceof AccessControlList )
        {
            // Any text other than exactly "permit" after trimming becomes deny (2), including
            // typos and other casing.
            int rulAction = actionStr.compareTo( "permit" ) == 0 ? 1 : 2;
            // rule matching igmp traffic from any source to the given address
            AccessControlRule tmp = new AccessControlRule( rulAction, null, null, ServiceSpec.IGMP, ServiceSpec.IGMP );
            // The source is left as any address with a zero mask, so only the destination
            // constrains the rule.
            tmp.setSrcRuleObj( new NetworkObjectNode( "", null, IpAddress.ANY, SubnetMask.ZERO ) );
            tmp.setDstRuleObj( new NetworkObjectNode( "", null, addr, mask ) );
            return ( tmp );
        }

        // presume standard ACE or new ACL
        int stdAction = ( actionStr.compareTo( "permit" ) == 0 ? 0 : 1 );

        // temp rule to get destination address/mask strings
        NetworkObjectNode nat = new NetworkObjectNode( "", null, addr, mask );
        StandardAce tmp = new StandardAce( null );
        tmp.setAddress( nat.getSourceAddress() );
        tmp.setWildcard( nat.getRuleKey() );
        tmp.setAction( stdAction );

        return ( tmp );
    }

}
