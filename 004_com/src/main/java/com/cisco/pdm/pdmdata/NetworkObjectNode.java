package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * User-defined network Object
 *
 **/
public class NetworkObjectNode extends ValidatorBase
		implements MutableTreeNode, RuleComparable, ObjectSource {

	// Kinds of network object returned by getKind()
	public final static int FLAG_TYPE_NAT = 1;
	public final static int FLAG_TYPE_LOCATION = 2;
	public final static int FLAG_TYPE_POOL = 3;
	public final static int FLAG_TYPE_STATIC = 4;
	public final static int FLAG_TYPE_URL = 5;

	private String name;
	private String description;
	private String label;              // String label used to reference this object
	private Interface owner;           // The interface holding the object
	private IpAddress address;         // Base address of the object
	private IpAddress addressEnd;      // End address for an object with mask

	private SubnetMask mask;           // Netmask for the object
	/**
	 * Fixed table size; bucketIndex maps a non-negative security level into 0 to 6.
	 */
	private final static int TRANSLATION_BUCKETS = 7;
	// Translations per interface, hashed into buckets by the interface's security level
	private AddressTranslation[] translations;
	private AddressTranslation lastTranslation;
	private AddressTranslation lastRoute;
	private AddressTranslation dynamicTranslation;


	private AddressTranslation staticTranslation;

	private boolean discovered;        // This node was discovered from the access rules
	/**
	 * Kept in the order getEntry inserts. The first entry supplies getObject() and getIndex2().
	 */
	private Vector  bindings = new Vector();   // The routes bound to this node

    // The following relates to managing the specified flags
    private int flags;
    public final static int FLAG_DERIVED     = 0x0001;
    public final static int FLAG_LOCAL       = 0x0002;
    public final static int FLAG_DHCP        = 0x0004;
    public final static int FLAG_PPPOE       = 0x0008;
    public final static int FLAG_DYNAMIC     = 0x0010;
    public final static int FLAG_INTERFACE   = 0x0020;  // this is an alias for the address of a
    // real interface card, DHCP, or PPPoE
    public final static int FLAG_MASK        = FLAG_INTERFACE | FLAG_DYNAMIC | FLAG_DHCP;

    public final static String [] flagLabels = {
	"NAT", FirewallUtils.getProductName() + " location", "IP local pool", "Static", "URL server",
	    "IP address of the interface card" };

	protected boolean committed;       // True if node is committed at the device
	protected boolean pending;         // True if node was committed/marked for this session
	protected boolean asdmLocation;    // True if this is part of ASDMLOCATION
	protected boolean enabled;

	protected IpAddress committedAddress;  // Used to determine whether changes to the object are pending
	protected SubnetMask committedMask;    // Used to determine whether changes to the object are pending

	// parent and children in the address containment tree
	private NetworkObjectNode parent2 = null;
	/**
	 * Kept in address order by insert(). The searches below rely on that order.
	 */
	private Vector            children = new Vector();

    // ----------------------------------------------------------
    // DEFINITIONS AND METHODS FOR THE NODE STATUSES
    // ----------------------------------------------------------

    public final static int KIND_NONE        = 0;
    public final static int KIND_ONE         = 1;
    public final static int KIND_TWO         = 2;
    public final static int KIND_NEG_ONE     = -1;
    public final static int KIND_NEG_TWO     = -2;
    public final static int KIND_NEG_THREE   = -3;

	/**
	 * Buckets are chosen by security level modulo 7, so level 100 lands in bucket 2 and level 0 in
	 * bucket 0. Interfaces whose levels differ by a multiple of 7 share one chain, which is why
	 * every walk of a bucket also compares getLocalInterface() with the interface asked for.
	 */
	private static int bucketIndex( Interface iface ) {
		return iface.getSecurityLevel() % TRANSLATION_BUCKETS;
	}

	/**
	 * Creates a node with a host mask
	 **/
	public NetworkObjectNode( String name, Interface owner, IpAddress address ) {
		// BROADCAST is the host mask, so address and addressEnd coincide.
		this( name, owner, address, SubnetMask.BROADCAST );
	}

    /**
     * Constructor
     **/
    public NetworkObjectNode( String name, Interface owner, IpAddress address, SubnetMask mask ) {
	this.owner = owner;
	this.name = name;
	// A missing name is looked up from the address only when there is an owner, since
	// getParentNode() needs one. A failed lookup leaves an empty name, while an ownerless node
	// keeps the name it was given, even null.
	if ( owner != null &&
	     ( name == null || name.equals("")) ) {
	    this.name = getParentNode().routeTableSupport.getName(address);
	    if ( this.name == null )
		    this.name = "";
	}

	// Establish the representative address and the broadcast address for
	// this rule
	this.address = address.and( mask );
	this.mask    = mask;
	addressEnd   = address.broadcast( mask );

	discovered = false;
	dynamicTranslation = null;
	staticTranslation  = null;
	translations = new AddressTranslation[TRANSLATION_BUCKETS];

	committed = false;
	pending = true;
	asdmLocation = false;
	enabled = true;
    }

    public Vector getChildList() {
        return children;
    }

    /**
     * Returns true if the node is committed
     **/
    public boolean isCommitted() {
	return committed;
    }

    /**
     * Sets the committed status of the node
     **/
    public void setCommitted( boolean flag ) {
	committed = flag;
    }

    /**
     * Returns true if the node has been added since last commit
     **/
    public boolean isPending() {
	return pending;
    }

    /**
     * Marks the node as created since last commit
     **/
    public void markPending() {
	pending = true;
    }

    /**
     * Set asdmLocation flag
     **/
    public void setAsdmLocation( boolean thisval ) {
        // Setting the same value again does nothing, and clearing the flag leaves pending as it
        // was.
        if ( asdmLocation == thisval )
            return;
        asdmLocation = thisval;
        if ( asdmLocation ) {
            if ( ! committed ) {
                // a node newly flagged as an ASDM location that is not yet
                // committed becomes pending
                pending = true;
            }
        }
    }

    /**
     * Get asdmLocation flag
     **/
    public boolean isAsdmLocation() {
	return asdmLocation;
    }

    public void setEnabled( boolean enabled ) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Marks the node as committed and records the committed address and mask
     **/
    public void commit() {
	// Unlike markCommitted, this always sets committed and leaves the children alone.
	committed = true;
	pending = false;
	committedAddress = address;
	committedMask = mask;
    }

    /**
     * Saves the state of the dynamic or the static translation
     **/
    public void releaseTranslation( boolean dynamic ) {
	if ( dynamic ) {
	    // Only the state is saved; the translation stays attached.
	    if ( dynamicTranslation != null )
		dynamicTranslation.saveState();
	} else {
	    if ( staticTranslation != null )
		staticTranslation.saveState();
	}
    }

    /**
     * Returns the parent configuration of the node - null if the node has no owner
     **/
    public FirewallConfig getParentNode() {
	return owner != null ? owner.getParentNode() : null;
    }

    /**
     * Sets the object label of this row.
     **/
    public void setLabel( String label ) {
	this.label = label;
    }

    /**
     * Gets the object label of this row.
     **/
    public String getLabel() {
	return label;
    }

    /**
     * Indicates that the node was discovered from access rules analysis
     **/
    public void setDiscovered( boolean discovered ) {
	this.discovered = discovered;
    }

    /**
     * Returns true if the node was discovered from a rule
     **/
    public boolean isDiscovered() {
	return discovered;
    }

    /**
     * Changes the Interface owner of this object and of its children
     **/
    public void setOwner( Interface owner ) {
	this.owner = owner;
        // The whole subtree moves to the new interface.
        int nValues = this.children.size();
        for ( int ii = 0; ii < nValues; ii++ ) {
            NetworkObjectNode ii_object =
                (NetworkObjectNode) this.children.elementAt(ii);
            ii_object.setOwner(owner);
        }
    }

    /**
     * Changes the address and mask of this object
     **/
    public void changeAddress( IpAddress address, SubnetMask mask ) {
	// The key and the clone are taken before the fields change, so routes receive the old address
	// and mask.
	String key = getObjectKey();
	NetworkObjectNode oldVersion = (NetworkObjectNode) clone();
		this.address = address.and( mask );
		addressEnd = address.broadcast( mask );
		this.mask    = mask;
	// Routes are notified only when the key actually differs. Setting the same address and mask
	// again leaves them untouched.
	if ( !key.equals(getObjectKey()) ) {
	    // the object key changed, so let the bound routes know
	    int nValues = this.bindings.size();
	    for ( int ii = 0; ii < nValues; ii++ ) {
		Route ii_route = (Route) this.bindings.elementAt(ii);
		ii_route.updateRoute(oldVersion);
	    }
	}
    }

	/**
	 * Returns enough information to uniquely display and add objects of this type
	 **/
	public String describe( boolean fullDescription ) {
		return describeWithRule( fullDescription, null );
	}

	private String addressAndMask() {
		return address +
        ( mask.equalsMask( SubnetMask.BROADCAST ) ? "" : "/" +
            (SubnetMask.isContiguous(mask) ? String.valueOf(mask.getPrefixLength()) :
                mask + "\nDiscontinuous mask" ) );
    }

	public String describeWithRule( boolean fullDescription, Rule rule )  {
		String result;
		if ( isSymmetric() ) {
			// A zero mask is shown as "any". The full form prefixes the interface name, or "any :
			// " when there is no owner.
			if ( owner != null )
				result = (fullDescription ? owner.getNameIf() + ":" : "") + "any";
			else {
				result = (fullDescription ? "any : " : "") + "any";
			}
		} else {
                    if ( name != null && ! name.equals("") )
				result = name + "/\n " + addressAndMask();
			else
				result = addressAndMask();
		}
		// Only static PAT rules add a service line, built from the PAT protocol and the original
		// port.
		if ( fullDescription && rule != null ) {
			NATRule natRule = rule instanceof NATRule ? (NATRule) rule : null;
			if ( natRule != null && natRule.isStaticPAT() )
				result += "\n (Service: "+new ServiceSpec(natRule.getPATProtocol(), 1, natRule.getOrigPort())+")";
		}
		return result;
	}

    public Interface getOwner() {
        return owner;
    }

    public String getName() {
	return name;
    }

    public void setName( String name ) {
	this.name = name;
    }

    public void setDescription( String description ) {
	this.description = description;
    }

    public String getDescription() {
	return description;
    }

    /**
     * Returns the display name of this object: the name, if any, followed
     * by the address
     **/
    public String getDisplayName() {
	    String result = "";
	    if ( isSymmetric() )
		    return owner.getNameIf()+":any";
	    // An interface alias whose owner has no address yet is shown by name with (DHCP) or
	    // (PPPoE), depending on whether the owner is a DHCP client.
	    if ( hasFlag(FLAG_INTERFACE) && owner.ipAddress == null )
		    return name + (owner.isDhcpClient() ? "(DHCP)" : "(PPPoE)" );
	    if ( name != null && !name.equals("") )
		    result = name + " ";
	    return result+address.toString();
	}

    /**
     * Returns the kind of this network object.
     **/
    public int getKind() {
        // Checks run in this order, so a zero mask is a pool and a host mask is NAT even when
        // FLAG_INTERFACE is set.
        if ( isSymmetric() )
            return FLAG_TYPE_POOL;
        else if ( isHostOnly() )
            return FLAG_TYPE_NAT;
    else if ( hasFlag(FLAG_INTERFACE) )  {
        if (owner != null && owner.isNotManagementOnly())
            return FLAG_TYPE_URL;
        else
            return FLAG_TYPE_STATIC;
    }
        else
            return FLAG_TYPE_LOCATION;
    }

	/**
	 * Returns a description of the Object that is independent of whether it is symmetric
	 * and of its current flags
	 **/
	public String toString() {
		String result = (owner != null ? owner.getNameIf() + ":" : "") + address.toString() +
				( mask.equalsMask( SubnetMask.BROADCAST ) ? "" : "/" + mask );
		if ( name != null && !name.equals("") )
			result += "(" + name + ")";
		return result;
	}

    /**
     * Returns mask - the key for intra-interface comparisons
     **/
    public SubnetMask getRuleKey() {
	return mask;
    }

    /**
     * Returns the committed mask
     **/
    public SubnetMask getCommittedMask() {
	return committedMask;
    }

    /**
     * Returns the representative address of this node for ordering
     * subtree of children
     **/
    public IpAddress getDestinationAddress() {
	return address;
    }

    /**
     * Returns the end address of this node for ranking as a superset
     **/
    public IpAddress getTargetAddress() {
	return addressEnd;
    }

    public AddressTranslation getStaticTranslation() {
	return staticTranslation;
    }

    public AddressTranslation getDynamicTranslation() {
	return dynamicTranslation;
    }

    /**
     * Returns the source address for matching the ObjectSource interface
     **/
    public IpAddress getSourceAddress() {
	return getDestinationAddress();
    }

    /**
     * Returns the committed base address for the node
     **/
    public IpAddress getCommittedAddress() {
	return committedAddress;
    }

    /**
     * Finds the explicit AddressTranslation for the Network Object
     * for the Interface and the protocol and port. Returns null if none
     **/
	public AddressTranslation findTranslation( Interface iface, int protocol, int port ) {
		// Entries without an address are skipped. The first match in chain order wins, and
		// upsertTranslation keeps specific protocols ahead of protocol 0.
		for ( AddressTranslation ii = translations[bucketIndex(iface)]; ii != null; ii = ii.linked )
			if ( ii.getLocalInterface() == iface && ii.getAddress() != null && ii.hasProtocolPort( protocol, port ) )
				return ii;
		return null;
	}


	/**
	 * Finds the explicit AddressTranslation for the Network Object
	 * for the Interface and a match for the protocol and port.
	 * Returns null if none
     **/
	public AddressTranslation findMatchingTranslation( Interface iface, int protocol, int port ) {
		// Unlike findTranslation, this also accepts entries that match in the outbound sense.
		for ( AddressTranslation ii = translations[bucketIndex(iface)]; ii != null; ii = ii.linked )
			if ( ii.getLocalInterface() == iface && ii.getAddress() != null &&
					( ii.matchesProtocolPort( protocol, port ) || ii.matchesOutbound( protocol, port ) ) )
				return ii;
		return null;
	}

    /**
     * Returns the explicit translation for the specified triplet, null if none
     **/
	public IpAddress translatedAddress( Interface iface, int protocol, int port ) {
		AddressTranslation result = findTranslation( iface, protocol, port );
		if ( result != null )
			return result.getAddress();
		return null;
	}

	/**
	 * Collects from the subtree of children the topmost matching translations
	 * for the interface, protocol and port
	 **/
	private void collectMatchingTranslations( Vector matches, Interface iface, int protocol, int port ) {
		if ( children == null )
			return;
		for ( int ii = 0; ii < children.size(); ii++ ) {
			NetworkObjectNode ii_child = (NetworkObjectNode) children.elementAt(ii);
			// A branch stops at its first node with a match, so only the topmost translation of
			// each branch is collected.
			AddressTranslation ii_match = ii_child.findMatchingTranslation( iface, protocol, port );
			if ( ii_match != null )
				matches.addElement(ii_match);
			else // follow down the next branch that may have a match if there was none here
				ii_child.collectMatchingTranslations( matches, iface, protocol, port );
		}
	}

	/**
	 * Walks up the ObjectNode tree and finds the first matching translation for the given
	 * parameters.
	 **/
	private AddressTranslation findAncestorTranslation( Interface iface, int protocol, int port ) {
		// Starts at the parent, so this node's own translations are not consulted.
		for ( NetworkObjectNode ii = parent2; ii != null; ii = ii.parent2 )
		{
			AddressTranslation ii_result =
				ii.findMatchingTranslation( iface, protocol, port );
			if ( ii_result != null )
				return ii_result;
		}
		return null;
	}

	/**
	 * Returns true if the explicit translation for the specified triplet is static,
	 * false otherwise or if none
	 **/
	public boolean isTranslationStatic( Interface iface, int protocol, int port ) {
		AddressTranslation translation = findTranslation( iface, protocol, port );
		if ( translation == null )
			return false;
		else
			return translation.isDns();
	}

    /**
     * Returns true if the explicit address of this Object is DHCP or PPPoE generated
     **/
    public boolean isDhcpOrPppoe() {
	if ( !hasFlag(FLAG_INTERFACE) || owner == null )
	    return false;
	else  {
            //for management only should be static not URL, so do not return true
            return (owner.isNotManagementOnly());
        }
            
    }

	/**
	 * Returns the resolved number of Max Connections for this
	 * translationtriplet.
	 **/
	public int getMaxConns( Interface iface, int protocol, int port ) {
		AddressTranslation translation = findTranslation( iface, protocol, port );
		if ( translation == null )
			return 0;
		else
			return translation.getMaxConns();
	}

	/**
	 * Returns the resolved number of EMBRYONIC Connections for this
	 * translation triplet.
	 **/
	public int getEmbryonicLimit( Interface iface, int protocol, int port ) {
		AddressTranslation translation = findTranslation( iface, protocol, port );
		if ( translation == null )
			return 0;
		else
			return translation.getEmbryonicLimit();
	}

	/**
	 * Returns the resolved sequence randomize flag for this
	 * translation triplet. Defaults to true.
	 **/
	public boolean isRandomSeq( Interface iface, int protocol, int port ) {
		AddressTranslation translation = findTranslation( iface, protocol, port );
		// Without a translation, sequence randomisation defaults to on. The limits report 0 and
		// the other flags false.
		if ( translation == null )
			return true;
		else
			return translation.isRandomSeq();
	}

    /**
     * Returns the resolved nailed flag for this translation
     **/
    public boolean isNailed( Interface iface, int protocol, int port ) {
	AddressTranslation translation = findTranslation( iface, protocol, port );
	if ( translation == null )
	    return false;
	else
	    return translation.isNailed();
    }

    /**
     * Returns the resolved persistent flag for this translation triplet.
     **/
    public boolean isPersistent( Interface iface, int protocol, int port ) {
	AddressTranslation translation = findTranslation( iface, protocol, port );
	if ( translation == null )
	    return false;
	else
	    return translation.isPersistent();
    }

	/**
	 * Set the connection limits for this
	 * translation triplet.
	 **/
	public void setConnLimits( Interface iface, int protocol, int port, int maxConns, int maxPerClient ) {
		// The setters do nothing when no translation matches; they never create one.
		AddressTranslation translation = findTranslation( iface, protocol, port );
		if (translation != null) {
			translation.setMaxConns( maxConns );
			translation.setMaxUdpConns( maxPerClient );
		}
	}

	/**
	 * Set the number of EMBRYONIC Connections limit for this
	 * translation triplet.
	 **/
	public void setEmbryonicLimit( Interface iface, int protocol, int port, int limit ) {
		AddressTranslation translation = findTranslation( iface, protocol, port );
		if ( translation != null )
			translation.setEmbryonicLimit( limit );
	}

	/**
	 * Set the sequence randomize flag for this
	 * translation triplet.
	 **/
	public void setRandomSeq( Interface iface, int protocol, int port, boolean ranSeq ) {
		AddressTranslation translation = findTranslation( iface, protocol, port );
		if ( translation != null )
			translation.setRandomSeq( ranSeq );
	}

    /**
     * Set the persistent flag for this transaltion triplet.
     **/
    public void setPersistent( Interface iface, int protocol, int port, boolean persistent ) {
	AddressTranslation translation = findTranslation( iface, protocol, port );
	if ( translation != null )
	    translation.setPersistent( persistent );
    }

    /**
     * Compares trial rule and existing rule. Returns true if an access rule
     * matches, or if the effective translation port allows the traffic
     **/
    public boolean isBlockedBy( NetworkObjectNode newRule, int protocol, int priority, int status ) {
	if ( getOwner().getAccessRules().findMatchingEntry( getSourceAddress(), getRuleKey(), newRule.getSourceAddress(), newRule.getRuleKey(), protocol, status, priority ) != null )
		return true;
        Interface newIf = newRule.getOwner();
	int fe2 =  getEffectivePort( owner.isLessSecureThan(newIf) );
	// Blocked when an access rule matches. It is also blocked when the effective port is 0, or is
	// positive and has a NAT rule on the target interface; the port kind follows relative
	// security. An effective port of -1 is not blocked.
	return fe2 == 0 || fe2 > 0 && newIf.getNatConfig().getRuleByIndex(fe2) != null;
    }

    /**
     * Answers whether a translation of this object was found for the target
     **/
    public synchronized boolean isTranslatedFor( NetworkObjectNode target, int protocol, int status, int priority ) {
	// Synchronized because the answer travels through the lastTranslation field that
	// resolveAddressFor sets. Two interleaved calls on the same node could otherwise read each
	// other's result.
	resolveAddressFor( target, protocol, status, priority );
	return getLastTranslation() != null;
    }

    public AddressTranslation getLastTranslation() {
	return lastTranslation;
    }

    /**
     * Compute the resolved translation of the address for this
     * object on the interface, where protocol and status
     * resolve the potential translation of PAT
     **/
    public IpAddress translateSource( Interface iface, int protocol, int status ) {
	// lastTranslation is a side result read back through getLastTranslation(). Every path here
	// resets or sets it, so it always describes the most recent call.
	lastTranslation = null;
	if ( iface == this.owner )
	    return address;
	for ( AddressTranslation translation = translations[bucketIndex(iface)]; translation != null; translation = translation.linked )
	    if ( translation.getLocalInterface() == iface && translation.getAddress() != null &&
		    translation.matchesProtocolPort( protocol, status ) ) {
		lastTranslation = translation;
		return translation.getAddress();
	    }
	lastTranslation = parent2 == null ? null : parent2.findTranslationInParents(iface, this, protocol, status );
	if ( lastTranslation != null )
	    return new IpAddress( lastTranslation.getAddress().getIntValue() |
			  (address.getIntValue() - lastTranslation.getEnvironment().getDestinationAddress().getIntValue()) );
	else if ( owner.isSameSecurityLevel(iface) ) {
	    // With no translation and equal security, the effective port decides. -1 (no translation
	    // on this node or any ancestor) passes the untranslated address, and so does a positive
	    // port with no NAT rule on the target interface. A port of 0, or a positive port that has
	    // a NAT rule there, yields null.
	    int port = getEffectivePort(false);
	    if ( port != 0 && (port <= 0 || iface.getNatConfig().getRuleByIndex(port) == null ) )
		return address;
	    return null;
	} else
	    return null;
    }

    /**
     * Compute the resolved translation of the address for this
     * object on the interface of newRule, where protocol and status
     * resolve the potential translation of PAT
     **/
    public IpAddress resolveAddressFor( NetworkObjectNode newRule, int protocol, int status, int priority ) {
	lastTranslation = null;
	Interface iface = newRule.getOwner();
	// A target without an owner interface involves no crossing, so the address is returned as is.
	if ( iface == null )
	    return address;
	FirewallConfig fw = iface.getParentNode();

	Rule staticRule = null;
	int originalPort = 0;
	int translatedPort = 0;
        IpAddress origAddress = this.getSourceAddress();
        SubnetMask origMask = this.getRuleKey();
        IpAddress natedFrom = newRule.getSourceAddress();
        SubnetMask natedFromMask = newRule.getRuleKey();
	// scan through the static rules to see if a pattern matches the source and target
	NatResult wasStatic = fw.getAclList().findMatchingPolicy(origAddress, origMask, natedFrom, natedFromMask, protocol, priority, status);
	// A static NAT match takes precedence over the node's own translations and over inherited
	// ones. The AddressTranslation built for it is only kept in lastTranslation and is never
	// linked into a bucket. Its address uses the same offset arithmetic as inherited translations.
	if ( wasStatic != null ) {
            IpAddress keyTranslatedAddress = new IpAddress( wasStatic.getRealIp().getIntValue() | ( origAddress.getIntValue() - wasStatic.getSourceAddress().getIntValue()) );
            lastTranslation = new AddressTranslation( this, iface, keyTranslatedAddress, null, 0, 0, 0);
            return keyTranslatedAddress;
        }	    

	for ( AddressTranslation translation = translations[bucketIndex(iface)]; translation != null; translation = translation.linked )
	    if ( translation.getLocalInterface() == iface && translation.getAddress() != null &&
		    translation.matchesProtocolPort( protocol, status ) ) {
		lastTranslation = translation;
		return translation.getAddress();
	    }
	// No static rule and no own translation, so check up the tree
	lastTranslation = parent2 == null ? null : parent2.findTranslationInParents(iface, this, protocol, status );
	if ( lastTranslation != null )
	    return new IpAddress( lastTranslation.getAddress().getIntValue() |
			  (address.getIntValue() - lastTranslation.getEnvironment().getDestinationAddress().getIntValue()) );
	else if ( owner.isSameSecurityLevel(iface) ) {
	    int port = getEffectivePort(false);
	    // Even when the address would pass untranslated, a matching access rule on the owner's
	    // interface turns the result into null.
	    if ( port != 0 && (port <= 0 || iface.getNatConfig().getRuleByIndex(port) == null ) ) {
		// See if there is a rule that says to block
		if ( getOwner().getAccessRules().findMatchingEntry(getSourceAddress(), getRuleKey(), newRule.getSourceAddress(), newRule.getRuleKey(), protocol, priority, status ) != null )
		    return null;
		return address;
	    }
	    return null;
	} else
	    return null;
    }

	public AddressTranslation getLastRoute() {
		return lastRoute;
	}

	/**
	 * Compute the resolved translation of the address for this
	 * object on the interface from the translations of this node,
	 * of its children or of its ancestors. Returns null if the
	 * children translate to different addresses or if none applies.
	 **/
        public IpAddress resolveRouteAddress( Interface iface, int protocol, int status ) {
        // Lookup order is this node's own translation, then the topmost matches below it, then the
        // nearest ancestor. lastRoute ends up naming the translation that produced the result, or
        // null.
        lastRoute = null;
        lastRoute = findMatchingTranslation(iface, protocol, status);
	if ( lastRoute != null )
	    return lastRoute.getAddress();
        Vector matches = new Vector();
	collectMatchingTranslations( matches, iface, protocol, status );
	IpAddress result = null;
	for ( int ii = 0; ii < matches.size(); ii++ ) {
	    AddressTranslation ii_match = (AddressTranslation) matches.elementAt(ii);
	    // Child matches whose address is an unassigned InterfaceEntry are ignored unless this node
	    // is symmetric. The remaining matches must all agree once masked with this node's mask.
	    // One disagreement returns null rather than picking one of them.
	    if ( isSymmetric() || !( ii_match.getAddress() instanceof InterfaceEntry) ||
		 ((InterfaceEntry)ii_match.getAddress()).isAssigned() )
		if ( result == null ) {
		    result = ii_match.getAddress().and(getRuleKey());
		    lastRoute = ii_match;
		} else if ( !result.equalsAddress(ii_match.getAddress().and(getRuleKey())) )
		    return null;
	}
	if ( result != null ) {
	    return result;
	}
	lastRoute = findAncestorTranslation(iface, protocol, status);
	if ( lastRoute != null ) {
	    AddressTranslation ii_translation = lastRoute;
				NetworkObjectNode ii_next = ii_translation.getEnvironment();
	    return new IpAddress( ii_translation.getAddress().getIntValue() |
							  (getDestinationAddress().getIntValue() -ii_next.getDestinationAddress().getIntValue()) );
	}
	else
	    return null;
    }

    private AddressTranslation findTranslationInParents( Interface iface, NetworkObjectNode newRule, int protocol, int status ) {
	for ( AddressTranslation translation = translations[bucketIndex(iface)]; translation != null; translation = translation.linked )
	    if ( translation.getLocalInterface() == iface && translation.getAddress() != null &&
		    translation.matchesProtocolPort( protocol, status ) )
		    return translation;
	if ( parent2 == null )
	    return null;
	return parent2.findTranslationInParents( iface, newRule, protocol, status );
    }

    /**
     * Compute the resolved translation of the end address for this
     * object on the interface, where protocol and status
     * resolve the potential translation of PAT
     **/
    public IpAddress translateDestination( Interface iface, int protocol, int status ) {
	// On the owner's interface the untranslated end is returned. Elsewhere the translated start is
	// widened with this node's own mask, and a null start passes through.
	if ( iface == owner )
	    return addressEnd;
	IpAddress fromAddress = translateSource( iface, protocol, status );
	if ( fromAddress == null )
		return fromAddress;
	return fromAddress.broadcast(mask);
    }

    /**
     * Compute the resolved translation of the port for this
     * object on the interface where protocol and status determine the PAT
     **/
	public int resolvePort( Interface iface, int protocol, int status ) {
		// The owner's own interface, and a search that runs out of ancestors, both return the
		// requested port unchanged. Otherwise the first matching translation's mappedPort is used.
		if ( iface == owner )
			return status;
		for ( AddressTranslation translation = translations[bucketIndex(iface)]; translation != null; translation = translation.linked )
			if ( translation.getLocalInterface() == iface && translation.getAddress() != null && translation.matchesProtocolPort( protocol, status ) )
				return translation.mappedPort;
		return parent2 == null ? status : parent2.resolvePort( iface, protocol, status );
	}

    /**
     * Update an existing entry or add a new entry for an address translation
     **/
	public AddressTranslation upsertTranslation( Interface iface, IpAddress address, int protocol, int status,
										   int mappedPort, boolean dns, int max, int embryonicLimit, int maxPerClient,
										   boolean randomSeq, boolean nailed, boolean persistent ) {
		int idx = bucketIndex(iface);
		AddressTranslation translation = translations[idx];
		AddressTranslation prev = null;
		AddressTranslation prevProto = null;
		while ( translation != null ) {
			// Only an exact interface, protocol and port match is updated in place, and it is
			// flagged fresh.
			if ( translation.getLocalInterface() == iface && translation.getProtocol() == protocol && translation.getPort() == status ) {
				translation.setMappedPort( mappedPort );
				translation.setAddress( address );
				translation.setDns( dns );
				translation.setMaxConns( max );
				translation.setEmbryonicLimit( embryonicLimit );
				translation.setRandomSeq( randomSeq );
				translation.setMaxUdpConns( maxPerClient );
				translation.setNailed( nailed );
				translation.setPersistent( persistent );
				translation.fresh = true;
				return translation;
			}
			// prevProto tracks the last entry with a non-zero protocol, and prev the last entry of
			// the chain.
			if ( translation.getProtocol() != 0 )
				prevProto = translation;
			prev = translation;
			translation = translation.linked;
		}
		// Wildcard protocols go after the last entry in the bucket, others after the last entry with a protocol
		translation = new AddressTranslation( this, iface, address, protocol, status, mappedPort, dns, max, embryonicLimit, maxPerClient, randomSeq, nailed, persistent );
		// Protocol 0 is appended after the whole chain. Any other protocol goes after the last
		// entry that has a protocol, or at the head if there is none. This keeps specific
		// protocols ahead of wildcards, and since lookups return the first match, a specific entry
		// wins over a wildcard on the same interface.
		AddressTranslation insertAfter = protocol == 0 ? prev : prevProto;
		if ( insertAfter == null ) {
			translation.linked = translations[idx];
			translations[idx] = translation;
		} else {
			translation.linked = insertAfter.linked;
			insertAfter.linked = translation;
		}
		return translation;
	}

    /**
     * Remove an existing entry for an address translation
     **/
	public AddressTranslation removeTranslation( Interface iface, int protocol, int status ) {
		int idx = bucketIndex(iface);
		AddressTranslation translation = translations[idx];
		AddressTranslation prev = null;
		while ( translation != null ) {
			// Matches with hasProtocolPort rather than exact equality and unlinks only the first
			// such entry in the chain. Returns the removed entry, or null if none matched. The
			// removed entry keeps its linked pointer.
			if ( translation.getLocalInterface() == iface && translation.hasProtocolPort( protocol, status ) )
				break;
			prev = translation;
			translation = translation.linked;
		}
		if ( translation != null )
			if ( prev == null )
				translations[idx] = translation.linked;
			else
				prev.linked = translation.linked;
		return translation;
	}

	/**
	 * Searches the children for a NetworkObject having a translation defined for the iface, protocol and port.
	 **/
	private NetworkObjectNode findChildWithTranslation( Interface iface, int protocol, int port  ) {
		if ( children == null )
			return null;
		for ( int ii = 0; ii < children.size(); ii++ ) {
			NetworkObjectNode ii_result;
			NetworkObjectNode ii_child = (NetworkObjectNode) children.elementAt(ii);
			if ( ii_child.translatedAddress(iface,protocol,port) != null )
				return ii_child;
			else if ( (ii_result = ii_child.findChildWithTranslation(iface,protocol,port)) != null )
				return ii_result;
		}
		return null;
	}

	 public NetworkObjectNode findParentWithPort( boolean dynamic ) {
                 for ( NetworkObjectNode ii_node = parent2; ii_node != null; ii_node = ii_node.parent2 )
                         if ( ii_node.getTranslationPort( dynamic ) != -1 )
                                 return ii_node;
                 return null;
         }

    /**
     * The nearest ancestor having a translation defined for the iface, protocol and port
     **/
	public NetworkObjectNode findParentWithTranslation( Interface iface, int protocol, int port ) {
		for ( NetworkObjectNode ii_node = parent2; ii_node != null; ii_node = ii_node.parent2 )
			if ( ii_node.translatedAddress(iface,protocol,port) != null )
				return ii_node;
		return null;

	}

	/**
	 * Returns true if this Node is designates a single host.
	 **/
	public boolean isHostOnly() {
		return mask.isAllOnes();
	}

	/**
	 * Returns true if this Node has a zero mask, that is, stands for any address.
	 **/
	public boolean isSymmetric() {
		return mask.equalsMask( SubnetMask.ZERO );
	}

    /**
     * Returns true if this Object has the same address and mask as the other, false if the other is null
     **/
    public boolean isSubsetOf( RuleComparable other ) {
	if ( other == null )
	    return false;
	return address.equalsAddress( other.getDestinationAddress() ) && mask.equalsMask( other.getRuleKey() );
    }

    /**
     * Returns true if this Object lies entirely above the other
     **/
    public boolean isSupersetOf( RuleComparable other ) {
	return address.isGreater( other.getTargetAddress() );
    }

    /**
     * Returns true if this Object lies entirely below the other
     **/
    public boolean isEqualTo( RuleComparable other ) {
	return addressEnd.isLess( other.getDestinationAddress() );
    }

    /**
     * Returns true if this Object contains the other and is neither a host nor equal to it
     **/
    public boolean isDisjointFrom( RuleComparable other ) {
	// A host never contains another node, and an identical node does not count. Otherwise
	// containment is inclusive at both ends.
	if ( isHostOnly() || isSubsetOf(other) )
	    return false;
	else
	    return address.isLessOrEqual( other.getDestinationAddress() ) &&
		    addressEnd.isGreaterOrEqual(  other.getTargetAddress() );
    }

    /**
     * Returns true if this Object includes the address
     **/
    public boolean containsAddress( IpAddress other ) {
	return address.isLessOrEqual( other ) &&
		    addressEnd.isGreaterOrEqual(  other );
    }

	/**
	 * Returns true if this object and the other translate to the same address on the
	 * interface and have the same mask
	 **/
	public boolean isShadowedBy( RuleComparable other, Interface iface ) {
		return translateSource(iface,0,0).equalsAddress(other.translateSource(iface,0,0)) && mask.equalsMask( other.getRuleKey() );
    }

    /**
     * Returns true if this Object approximately shadows the other, false if equal, not the same, or not overlapping.
     * Caller is responsible for ensuring that shadows is tested both directions to take care of containing matchesInterface
     **/
    public boolean shadows( RuleComparable other, Interface iface ) {
	return translateSource( iface, 0, 0).isGreater( other.translateDestination(iface,0,0) );
    }

    /**
     * Returns true if this Object approximately shadowed by the other, false if equal, not the same, or not overlapping.
     * Caller is responsible for ensuring that shadows is tested both directions to take care of containing matchesInterface
     **/
    public boolean isShadowedWith( RuleComparable other, Interface iface ) {
	return translateDestination(iface,0,0).isLess( other.translateSource(iface,0,0) );
    }

    /**
     * Returns true if this Object overlaps the other with a risk of duplicates, false if equal, not the same, or not overlapping
     **/
    public boolean overlapsRule( RuleComparable other, Interface iface ) {
	if ( isHostOnly() || isShadowedBy(other,iface) )
	    return false;
	else
	    return translateSource(iface,0,0).isLessOrEqual( other.translateSource(iface,0,0) ) &&
		    translateDestination(iface,0,0).isGreaterOrEqual(  other.translateDestination(iface,0,0) );
    }

	/**
	 * Returns the route that matches the passed next hop and metric, creating one if none
	 * conflicts; returns null on a conflict.
	 **/
	public Route getEntry( IpAddress address, int metric ) {
		// insertIndex ends at the last entry with a higher metric or the last entry with the same
		// metric, whichever comes later, or at the end of the list if there is neither.
		int insertIndex = -1;
		int deltaCount = 0;
		int ii = 0;
		for ( int size = bindings.size(); ii < size; ii++ ) {
			Route entry = (Route) bindings.elementAt(ii);
			// An existing route with the same metric and next hop is returned as is. Other next
			// hops at the same metric are counted. A third one makes deltaCount 3 and refuses the
			// request, so at most three routes share a metric.
			if ( entry.getMetric() == metric ) {
				if ( entry.getNextHop().equalsAddress( address ) )
					return entry;
				insertIndex = ii;
				if ( ++deltaCount > 2 )
					return null;
			} else if ( entry.getMetric() > metric )
				insertIndex = ii;
			// The same next hop bound at another metric is a conflict and yields null. Because
			// entries are checked in list order, such an entry can refuse the request before a
			// later exact match is reached.
			if ( entry.getNextHop().equalsAddress( address ) )
				return null;
		}
		if ( insertIndex < 0 )
			insertIndex = ii;
		Route entry = new Route( this, address, metric );
		bindings.insertElementAt( entry, insertIndex );
		return entry;
	}

	/**
	 * Returns the route that matches the passed next hop and metric, creating one with the
	 * routed flag if none conflicts; returns null on a conflict.
	 **/
	public Route getRoutedEntry( IpAddress address, int metric, boolean routed ) {
		int insertIndex = -1;
		int deltaCount = 0;
		int ii = 0;
		for ( int size = bindings.size(); ii < size; ii++ ) {
			Route entry = (Route) bindings.elementAt(ii);
			// Same rules as getEntry, except that same-metric entries do not move insertIndex.
			// Only entries with a higher metric do.
			if ( entry.getMetric() == metric ) {
				if ( entry.getNextHop().equalsAddress( address ) )
					return entry;
				if ( ++deltaCount > 2 )
					return null;
			} else if ( entry.getMetric() > metric )
				insertIndex = ii;
			if ( entry.getNextHop().equalsAddress( address ) )
				return null;
		}
		if ( insertIndex < 0 )
			insertIndex = ii;
		Route entry = new Route( this, address, metric, routed );
		bindings.insertElementAt( entry, insertIndex );
		return entry;
	}

	/**
	 * Removes the route having the passed next hop and metric
	 */
	public void setEntry( IpAddress address, int metric ) {
		for ( int ii = 0, size = bindings.size(); ii < size; ii++ ) {
			Route entry = (Route) bindings.elementAt(ii);
			if ( entry.getNextHop().equalsAddress(address) && entry.getMetric() == metric ) {
				bindings.removeElementAt( ii );
				break;
			}
		}
	}

    /**
     * Removes all of the routing rules from the object and from the tree.
     **/
    public void clearBindings() {
	while ( bindings.size() > 0 ) {
	    Route entry = (Route) bindings.firstElement();
	    bindings.removeElementAt( 0 );
	}
	// Besides emptying the list, the node is removed from the parent configuration's routing
	// table, which needs an owner.
	getParentNode().routingTable.removeRule(this);
    }

	/**
	 * Locates the RoutingRule for the network object at the passed address and metric
	 **/
	public Route findBinding( IpAddress address, int metric ) {
		for ( int ii = 0, size = bindings.size(); ii < size; ii++ ) {
			Route entry = (Route) bindings.elementAt(ii);
			if ( entry.getNextHop().equalsAddress(address) && entry.getMetric() == metric )
				return entry;
		}
		return null;
	}

	/**
	 * Returns the first RoutingRule for the passed object, null if none
	 **/
	public Route getFirstBinding() {
		return bindings.size() > 0 ? (Route) bindings.firstElement() : null;
	}

	/**
	 * Returns the RoutingRule at the specified index
	 **/
	public Route getBinding( int index ) {
		return (Route) bindings.elementAt(index);
	}

	/**
	 * Returns the next hop of the first RoutingRule, null if none
	 **/
	public IpAddress getObject() {
		return bindings.size() > 0 ? getFirstBinding().getNextHop() : null;
	}

	/**
	 * Returns the metric of the first RoutingRule or -1 if none
	 **/
	public int getIndex2() {
		// -1 stands for no binding.
		return bindings.size() > 0 ? getFirstBinding().getMetric() : -1;
	}

	/**
	 * Returns the count of all of the routing rules associated with the object
	 **/
	public int getCount() {
		return bindings.size();
	}

    /**
     * Returns the interface before any comparisons with the objects criteria
     **/
    public Interface getInterface() {return getOwner(); }

    /**
     * Returns true if this source of routes is narrower than the passed object
     **/
    public boolean isSameAs( ObjectSource other ) {return getRuleKey().isNarrowerThan( other.getRuleKey() ); }

    /**
     * Returns true if this source of routes is wider than the passed object
     **/
    public boolean isWiderThan( ObjectSource other ) {return getRuleKey().isWiderThan( other.getRuleKey() ); }

    /**
     *  *******************************************************************
     * Methods required by the MutableTreeNode interface.
     **/

    public Enumeration children() {
	return (children == null || children.size() == 0 ? DefaultMutableTreeNode.EMPTY_ENUMERATION : children.elements());
    }

    public boolean getAllowsChildren() {
	return true;
    }

    public TreeNode getChildAt( int index ) {
	return children == null ? null : (TreeNode) children.elementAt( index );
    }

    public int getChildCount() {
	return children == null ? 0 : children.size();
    }

    public int getIndex( TreeNode node ) {
	// Returns -1 for a node whose parent is another node, even if it sits in this child list.
	return node.getParent() != this ? -1 : children.indexOf( node );
    }

    public TreeNode getParent() { return parent2; }

    public NetworkObjectNode getParentNode2() { return parent2; }

    public boolean isLeaf() { return getChildCount() == 0; }

    /**
     * Inserts the node into the sorted order position of the child list
     **/
    public void insert( MutableTreeNode child, int insertIndex ) {
	NetworkObjectNode newNode = (NetworkObjectNode) child;
	if ( children == null )
	    children = new Vector();
	// An explicit index skips sorting. -1 asks for the sorted placement below.
	if ( insertIndex != -1 ) {
	    children.insertElementAt( child, insertIndex );
	    child.setParent( this );
	} else {
	    // search for a slot for the child or the equal node
	    int slot;
	    for ( slot = 0; slot < children.size(); slot++ ) {
			NetworkObjectNode existing = (NetworkObjectNode) children.elementAt(slot);
			// isDisjointFrom tests containment here: an existing child that contains the new node
			// takes it into its own subtree.
			if ( existing.isDisjointFrom(newNode)) {
			    existing.insert( child, insertIndex );
			    return;
			}
            else if ( newNode.isDisjointFrom(existing)) {
                children.removeElementAt(slot);
                child.insert( existing, insertIndex );
                slot--;
            } else if ( existing.isSupersetOf(newNode) )
			    // the list is in sorted order, so the new node goes before this one
			    break;
			else if ( existing.isSubsetOf(newNode) ) {
			    // the new node already exists so don't dup.
			    System.out.println("NetworkObject.insert(): duplicate node = "+child+"\n");
			    return;
			}
	    }
	    // Reached on a break or at the end of the list. The new node takes this slot, which keeps
	    // the children ordered by address.
	    children.insertElementAt( newNode, slot );
	    newNode.setParent(this);
	}
    }

    /**
     * *****************************************************************
     *
     * HELPER METHODS FOR SEARCHES ETC
     */

    /**
     * Depth first recursive search for an object having the right name
     **/
    public NetworkObjectNode findByDisplayName( String name ) {
	// A named node is also found by its bare address string, since getDisplayName() puts the name
	// in front.
	if ( getDisplayName().equals(name) )
	    return this;
	else if ( this.name != null && name.equals(address.toString()) )
	    return this;
	if ( children == null )
	    return null;
	else {
	    int nvals = children.size();
	    for ( int ii = 0; ii < nvals; ii++ ) {
		NetworkObjectNode obj = ((NetworkObjectNode)(children.elementAt(ii))).findByDisplayName(name);
		if ( obj != null )
		    return obj;
	    }
	}
	return null;
    }

    public NetworkObjectNode findByName( String name ) {
	if ( this.name.equals(name) )
	    return this;
	if ( children == null )
	    return null;
	else {
	    int nvals = children.size();
	    for ( int ii = 0; ii < nvals; ii++ ) {
		NetworkObjectNode obj = ((NetworkObjectNode)(children.elementAt(ii))).findByName(name);
		if ( obj != null )
		    return obj;
	    }
	}
	return null;
    }

    /**
     * Finds the node in this subtree that has the same address and mask as the passed one
     */
    public NetworkObjectNode findParentOf( NetworkObjectNode child ) {
	// Relies on children being sorted by address: a child lying entirely above the searched node
	// ends the search.
	if ( isSubsetOf(child) )
	    return this;
	else if ( children == null )
	    return null;
	else {
	    int nChildren = children.size();
	    for ( int ii = 0; ii < nChildren; ii++ ) {
		NetworkObjectNode iiChild = (NetworkObjectNode) children.elementAt(ii);
		if ( iiChild.isSubsetOf(child) )
		    return iiChild;
		else if ( iiChild.isDisjointFrom(child) )
		    // look for parent in this same tree
		    return iiChild.findParentOf(child);
		else if ( iiChild.isSupersetOf(child) )
		    // the list is in sorted order
		    return null;
	    }
	}
	return null;
    }

	public Vector findSiblingsOf( NetworkObjectNode newNode ) {
		Vector list = null;
		if ( children == null )
			return null;
		int nChildren = children.size();
		for ( int ii = 0; ii < nChildren; ii++ ) {
			NetworkObjectNode iiChild = (NetworkObjectNode) children.elementAt(ii);
			// Children that the new node contains are collected as its future siblings. A child
			// equal to or containing the new node moves the search down.
			if ( newNode.isDisjointFrom(iiChild) ) {
				if ( list == null )
					list = new Vector();
				list.addElement( iiChild );
			} else if ( iiChild.isSubsetOf(newNode) || iiChild.isDisjointFrom(newNode) )
				return iiChild.findSiblingsOf(newNode);
			else if ( iiChild.isSupersetOf(newNode) )
				// the list is in sorted order
				return list;
		}
		return list;
	}

	/**
	 * Finds the node under which the passed node would be inserted
	 **/
	public NetworkObjectNode findInsertionParent( NetworkObjectNode newNode ) {
		// Descends into the child that contains the new node. An identical child, a child lying
		// above it, or the end of the list stops the search at this node.
		if ( children == null )
			return this;
		int nChildren = children.size();
		for ( int ii = 0; ii < nChildren; ii++ ) {
			NetworkObjectNode iiChild = (NetworkObjectNode) children.elementAt(ii);
			if ( iiChild.isSubsetOf(newNode) )
				return this;
			else if ( iiChild.isDisjointFrom(newNode) )
				// look for parent in this same tree
				return iiChild.findInsertionParent(newNode);
			else if ( iiChild.isSupersetOf(newNode) )
				// the list is in sorted order
				return this;
		}
		return this;
	}

    public void remove( int child ) {
	MutableTreeNode oldChild = (MutableTreeNode) getChildAt(child);
	children.removeElementAt( child );
	oldChild.setParent( null );
    }

    public void remove( MutableTreeNode node ) {
	remove( getIndex( node ) );
    }

	void markTranslationsForInterface( Interface iface ) {
		AddressTranslation entry;
		for ( entry = translations[bucketIndex(iface)]; entry != null; entry = entry.linked )
			if ( entry.getLocalInterface() == iface )
				entry.fresh = true;
	}

	/**
	 * Marks the translations as fresh on every interface of the same security as the owner.
	 **/
	public void markInterfaceRules() {
		Interface[] consideringInterfaces = getParentNode().copyInterfaces();
		for ( int ii = 0; ii < consideringInterfaces.length; ii++ ) {
			Interface iface = consideringInterfaces[ii];
			if ( iface.isSameSecurityLevel( this.owner ) )
				markTranslationsForInterface( iface );
		}
	}

    void removeTranslationsForInterface( Interface iface ) {
	FirewallConfig parent = getParentNode();
	// The ARP dependency is recorded before the translations are removed, because translateSource
	// needs them to tell whether the object reaches that interface.
	if ( iface.isSameSecurityLevel( this.owner ) && translateSource(iface,0,0) != null )
	    owner.getArpConfigHolder().modifyFirstRule(this,iface.routeHolder.getRootNode() );
	// Removing while walking works because removeTranslation leaves the removed entry's linked
	// pointer intact, so ii.linked still leads on through the chain.
	for ( AddressTranslation ii = translations[bucketIndex(iface)]; ii != null; ii = ii.linked )
	    if ( ii.getLocalInterface() == iface ) {
		removeTranslation( iface, ii.getProtocol(), ii.getPort() );
		parent.mgmtConfig.removeRuleByOption(ii);
	    }
    }

    /**
     * Removes the node from the parent, first deleting it from the configuration
     **/
    public void removeFromParent() {
	removeAndCleanup( false, true );
    }

    /**
     *  Removes the node from the parent.  If the skipUpdate flag is false,
     * removes the translations of the object on the other interfaces.
     **/
    public void removeAndCleanup( boolean skipUpdate, boolean clearName ) {
	if ( clearName )
	    FirewallUtils.clearRuleName(this);
	// The static translation is cleared first, then the dynamic one. Each is also detached from
	// the owner's ACL configuration.
	if ( getTranslationPort(false) != -1 ) {
	    clearTranslation( false );
	    owner.getAclConfig().removeRulesFor( this, false );
	}
	// The dynamic port is read before clearTranslation(true), so the loop below still sees it. -1
	// means there was no dynamic translation.
	int port = getTranslationPort(true);
	if ( port != -1 ) {
	    clearTranslation( true );
	    owner.getAclConfig().removeRulesFor( this, true );
	}
	Interface[] consideringInterfaces = getParentNode().copyInterfaces();
	for ( int ii = 0; ii < consideringInterfaces.length; ii++ ) {
	    Interface iface = consideringInterfaces[ii];
	    // Interfaces at the owner's own security level are skipped entirely.
	    if ( iface.isSameSecurityLevel(owner) )
			continue;
		if ( iface.isSameSecurityLevel( owner ) && port >= 0 )
			owner.getArpConfigHolder().modifyFirstRule(this,iface.routeHolder.getRootNode() );
		if ( !skipUpdate )
			removeTranslationsForInterface(iface);
	}
	// Bindings are cleared before the node leaves the route holder. clearBindings also takes the
	// node out of the routing table.
	clearBindings();
	// Finally remove this node from the owner's route holder
	owner.routeHolder.removeNodeKeepChildren(this);
    }

    /**
     * Removes the network object table entry if it is all clear
     **/
    public void removeIfUnused() {
	deleteTranslation(null);
    }

    /**
     * Removes the network object if nothing but the passed translation uses it.
     **/
    public void deleteTranslation( AddressTranslation newTranslation ) {
	// Nothing is removed for nodes that are disabled, ownerless, symmetric, discovered, interface
	// aliases or committed. Nothing is removed either when the owner yields no route for the node.
	if ( !isEnabled() || getOwner() ==  null || isSymmetric() || isDiscovered() || hasFlag(NetworkObjectNode.FLAG_INTERFACE) ||
	    isCommitted() || owner.addRoute2( this, false ) == null )
	    return;
	if ( !canDelete( newTranslation ) )
	    return;
	// skipUpdate is true here, so per-interface translations are left in place. canDelete has
	// already required that none exist except newTranslation.
	removeAndCleanup( true, false );
	getOwner().routeHolder.fireActionEvent( this, "Delete" );
    }

	/**
	 * Determines whether it is safe to delete an Address Translation entry.
	 **/
	public boolean canDelete( AddressTranslation newTranslation ) {
		// Deletion is refused while the dynamic or static translation is anything other than the
		// passed one.
		if ( dynamicTranslation != null && dynamicTranslation != newTranslation || staticTranslation != null &&
				staticTranslation != newTranslation )
			return false;
		// Even the passed translation blocks deletion while the ACL configuration still uses it.
		if ( newTranslation != null && ( newTranslation == dynamicTranslation || newTranslation == staticTranslation ) &&
				owner.getAclConfig().hasNatOption(newTranslation) )
			return false;
		// Any per-interface translation other than the passed one also blocks deletion.
		for ( int ii = 0; ii < translations.length; ii++ ) {
			AddressTranslation ii_entry = translations[ii];
			while ( ii_entry != null ) {
				if ( ii_entry != null && ii_entry != newTranslation )
					return false;
				else if ( ii_entry != null )
					ii_entry = ii_entry.linked;
			}
		}
		// Then bound routes, membership in a group of the owner, and referencing rules are checked
		// in turn.
		if ( bindings.size() > 0 )
			return false;
		Vector groups = owner.getChildren();
		for ( int ii = 0; ii < groups.size(); ii++ )
			if ( ((NetworkObjectGroup)(groups.elementAt(ii))).containsEntry(this) )
				return false;

		if ( collectReferencingRules( null ) )
			return false;
		return true;
	}

    /**
     * Finds all of the rules that use this object being deleted
     **/
    public boolean collectReferencingRules( Vector rules ) {
	FirewallConfig parent = getParentNode();
	RuleFilter filter = new RuleFilter(this,true);
	// With a null vector the search stops at the first referencing rule and returns true.
	// Otherwise every match is appended, and the result tells whether the vector is non-empty
	// afterwards, including anything it held before the call.
	for ( int ii = 0; ii < parent.globalPools.size(); ii++ ) {
	    AccessControlList acl = (AccessControlList) parent.globalPools.elementAt(ii);
	    for ( int rr = 0; rr < acl.getRuleCount(); rr++ ) {
		Rule rule = acl.getRule(rr);
		if ( filter.accepts(rule) )
			if ( rules == null )
				return true;
			else
				rules.addElement(rule);
	    }
	}
	// AAA rules are scanned only when AAA is not configured on the parent.
	if (! parent.isAaaConfigured() ) {
	    int[] acctTypes = { 1, 2, 0 };
	    Interface[] interfaces = parent.copyInterfaces();
	    for ( int ii = 0; ii < interfaces.length; ii++ ) {
		Interface iface = interfaces[ii];
		for ( int ll = 0; ll < acctTypes.length; ll++ ) {
		    AAAHolder holder = iface.getAaaConfig(acctTypes[ll]);
		    if ( holder != null )
			for ( int rr = 0; rr < holder.getRuleCount(); rr++ ) {
			    AAARule rule = (AAARule) holder.getRule(rr);
			    if ( filter.accepts(rule) )
				if ( rules == null )
					return true;
				else
					rules.addElement(rule);
			}
		}
	    }
	}
		for ( int ii = 0; ii < parent.filterRules.getRuleCount(); ii++ ) {
			FilterRule rule = (FilterRule) parent.filterRules.getRule(ii);
			if ( filter.accepts(rule) )
				if ( rules == null )
					return true;
				else
					rules.addElement(rule);
		}
		return rules != null ? rules.size() > 0 : false;
	}

    /**
     * Sets the parent of this node.
     **/
    public void setParent( MutableTreeNode parent ) {
	this.parent2 = (NetworkObjectNode) parent;
    }

    /**
     * Sets the user object of the node. This method does nothing.
     **/
    public void setUserObject( Object thisval ) {}

    /**
     * Sets the dynamic or static translation associated with this object, or clears it
     * if the port is negative. Returns the resulting translation.
     **/
	public AddressTranslation setTranslation( int port, boolean dynamic, boolean isDns, TimeOfDay pool, int max, int embryonicLimit, int maxPerClient, boolean randomSeq ) {
		// A negative port clears the dynamic or static translation and returns null.
		if ( port < 0 ) {
			clearTranslation( dynamic );
			return null;
		}
		AddressTranslation translation = dynamic ?
			dynamicTranslation : staticTranslation;
		// A new translation is registered in the owner's route table. An existing one is updated
		// in place, flagged fresh and keeps its registration.
		if ( translation == null ) {
			translation =
				new AddressTranslation( this, port, dynamic, isDns, pool, max, embryonicLimit, maxPerClient, randomSeq );
			if ( dynamic ) {
				dynamicTranslation = translation;
			} else
				staticTranslation  = translation;
			owner.getRouteTable().addRule( translation );
		} else {
			translation.setPoolId( port );
			translation.setDns( isDns );
			translation.setPool( pool );
			translation.setMaxConns( max );
			translation.setEmbryonicLimit( embryonicLimit );
			translation.setMaxUdpConns( maxPerClient );
			translation.setRandomSeq( randomSeq );
			translation.fresh = true;
		}
		return translation;
	}

    /**
     * returns the port associated with the translation, -1 if not active
     **/
    public int getTranslationPort( boolean dynamic ) {
	if ( dynamic && dynamicTranslation != null )
	    return dynamicTranslation.getPoolId();
	else if ( !dynamic && staticTranslation != null )
	    return staticTranslation.getPoolId();
	return -1;
    }

    /**
     * Removes the association between this object and the port without any comparison
     **/
    public void clearTranslation( boolean dynamic ) {
	if ( dynamic && dynamicTranslation != null ) {
	    owner.getRouteTable().removeRule( dynamicTranslation );
	    dynamicTranslation = null;
	} else if ( !dynamic && staticTranslation != null ) {
	    owner.getRouteTable().removeRule( staticTranslation );
	    staticTranslation = null;
	}
    }

    /**
     * returns the port of the translation of this node or of the nearest
     * ancestor having one, -1 if none
     **/
    public int getEffectivePort( boolean dynamic ) {
	// -1 means neither this node nor any ancestor has a translation of that kind, and the nearest
	// one wins. For example, no port here and a parent with port 3 gives 3.
	int result = getTranslationPort(dynamic);
	return result != -1 ? result :
		parent2 != null ? parent2.getEffectivePort( dynamic ) : -1;
    }

    /**
     * @return an int code that distiguishes what conflict is detected, or 0 if
     * none.  All values but 0 indicates a conflict
     **/
    public int conflictCode( NetworkObjectNode trial, ManagedItem trialService, ManagedItem service, boolean scanChildren, boolean natControlOn, boolean transparent, boolean wouldBeStrict ) {
            Interface trialIf = trial.getOwner();
	// port1 is the effective dynamic port and port2 the effective static one.
	int port1 = getEffectivePort(true);
	int port2 = getEffectivePort(false);
	int tProtocol = 0;
	int tPort  = 0;
	int protocol = 0;
	// The existing service supplies protocol and port. The trial service supplies the third value
	// and fills in the protocol when the existing service has none.
	if ( service instanceof ServiceSpec ) {
	    tProtocol = service.getPriority();
	    tPort = service.getStatus();
	}
	if ( trialService instanceof ServiceSpec ) {
	    protocol = trialService.getStatus();
	    if ( tProtocol == 0 )
		tProtocol = trialService.getPriority();
	}
        // 0 means no conflict, and any other code names a kind of conflict. The same owner
        // interface returns 0 unless strict mode would apply, and transparent context mode always
        // reports 1.
        if ( owner.equals(trialIf) && !wouldBeStrict )
            return 0;
        else if ( !owner.equals(owner) && owner.isSameSecurityLevel(trialIf) && !natControlOn )
            return 0;
        else if (owner.getParentNode().getContextMode() == FirewallConfig.TRANSPARENT_MODE)
            return 1;
        // A resolvable translation toward the trial reports 1280, and a matching access rule
        // reports 768.
        IpAddress translatedOrigin = resolveAddressFor( trial, tProtocol, tPort, protocol );
        if ( translatedOrigin != null)
            return 1280;
        if ( getOwner().getAccessRules().findMatchingEntry(getSourceAddress(), getRuleKey(), trial.getSourceAddress(), trial.getRuleKey(), tProtocol, tPort, protocol ) != null )
            return 768;
	// Both effective ports must let traffic pass untranslated before interface relations are
	// examined; otherwise the result is 768. Passing means -1, or a positive port with no NAT rule
	// on the trial's interface.
	if ( port1 != 0 && ( port1 <= 0 || trialIf.getNatConfig().getRuleByIndex(port1) == null ) ) {
		if ( port2 != 0 && ( port2 <= 0 || trialIf.getNatConfig().getRuleByIndex(port2) == null ) ) {
			if ( owner.equals(trialIf) )
				return 1;
			if ( owner.isSameSecurityLevel(trialIf) ) {
				if ( conflictDirection( trial, trialService, service ) != 0 )
					return 0;
				return 1;
			}
			if ( owner.isSameSecurityLevel(trialIf) )
				return 1;
			if ( owner.getParentNode().canUseInterfacePair( owner, trialIf, trial ) )
				return 1;
			// Children are consulted only when asked, and the first non-zero child code is
			// returned.
			if ( scanChildren && children != null ) {
				int nChildren = children.size();
				for ( int ii = 0; ii < nChildren; ii++ ) {
					int code;
					if ( 0 != (code = ((NetworkObjectNode)children.elementAt(ii)).conflictCode(trial,service,trialService,true,natControlOn,transparent,wouldBeStrict)) )
						return code;
				}
			}
			return 0;
		}
		return 768;
	}
	return 768;
    }

    /**
     * Determines whether existing entries overwrite the trial in the specified direction
     * @return an int code that distiguishes what conflict is detected, or 0 if
     * none
     **/
    public int conflictDirection( NetworkObjectNode trial, ManagedItem trialService, ManagedItem service ) {
            Interface trialIf = trial.getOwner();
	int tProtocol = 0;
	int tPort  = 0;
	int protocol = 0;
	if ( service instanceof ServiceSpec ) {
	    tProtocol = service.getPriority();
	    tPort = service.getStatus();
	}
	if ( trialService instanceof ServiceSpec ) {
	    protocol = trialService.getStatus();
	    if ( tProtocol == 0 )
		tProtocol = trialService.getPriority();
	}
        // Returns -2 when either effective port of the trial is 0. A trial with a dynamic port
        // returns 1 or -3, depending on whether this owner lacks or has a NAT rule at that port.
        // Otherwise the checks return 1 for conditions on the trial's side, 2 for those on this
        // node's side, and 0 if none hold.
        if ( trial.getEffectivePort(true) != 0 && trial.getEffectivePort(false) != 0 ) {
	    if ( trial.getEffectivePort(true) >= 0 ) {
		if ( owner.getNatConfig().getRuleByIndex(trial.getEffectivePort(true)) == null )
		    return 1;
		return -3;
	    }
	    if ( trial.getEffectivePort(false) >= 0 && owner.getNatConfig().getRuleByIndex(trial.getEffectivePort(false)) == null )
		return 1;
	    if ( trialIf.getAccessRules() != null && trialIf.getAccessRules().findMatchingEntry(trial.getSourceAddress(), trial.getRuleKey(), getSourceAddress(), getRuleKey(), tProtocol, tPort, protocol) == null && trialIf.getAccessRules().getEntries().size() > 0 )
		return 1;
	    if ( trial.resolveAddressFor( this, tProtocol, tPort, protocol ) == null && trial.hasRulesOnInterfaces() )
		return 1;
	    // compare the relationship in the other direction
	    if ( getEffectivePort(true) >= 0 && trialIf.getNatConfig().getRuleByIndex(trial.getEffectivePort(true)) == null )
		return 2;
	    if ( getEffectivePort(false) >= 0 && owner.getNatConfig().getRuleByIndex(trial.getEffectivePort(false)) == null )
		return 2;
	    if ( owner.getAccessRules() != null && owner.getAccessRules().findMatchingEntry( getSourceAddress(), getRuleKey(), trial.getSourceAddress(), trial.getRuleKey(), tProtocol, tPort, protocol ) == null && owner.getAccessRules().getEntries().size() > 0 )
		return 2;
	    if ( resolveAddressFor( trial, tProtocol, tPort, protocol ) == null && hasRulesOnInterfaces() )
		return 2;
	    return 0;
	}
	return -2;
    }

    /**
     * Adds to the vector this node if it conflicts with the trial, otherwise
     * the conflicting nodes of the subtree
     **/
    public void collectConflicts( NetworkObjectNode trial, ManagedItem trialService, ManagedItem service, Vector matches ) {
	// As with interface matches, a conflicting node is reported without its children being
	// examined.
	if ( 0 != conflictCode(trial,trialService,service,false,getParentNode().isNatControlOn(), getParentNode().isTransparentMode(), getParentNode().getReferences().getConnectionOptions().getSameSecurityIntraInterface()) )
	    matches.addElement(this);
	else if ( children != null ) {
	    int nChildren = children.size();
	    for ( int ii = 0; ii < nChildren; ii++ )
		((NetworkObjectNode)children.elementAt(ii)).collectConflicts(trial,trialService,service,matches);
	}
    }

    /**
     * Tests whether the ObjectSource nominally can route out of the passed Interface
     **/
    public boolean matchesInterface( Interface iface, int protocol, int status ) {
	// Never matches an interface at the owner's own security level. Otherwise equal security, or
	// any translation toward the interface, is enough.
	return !owner.isSameSecurityLevel(iface) &&
		( owner.isSameSecurityLevel(iface) || translateSource(iface, protocol, status) != null );
    }

    /**
     * Adds to the Vector all of the ObjectSources with more-or-less matching routes to the Interface
     **/
    public void collectInterfaceMatches( Interface iface, Vector matches, int protocol, int status ) {
	// Descent stops at the first matching node, so only the topmost matching nodes of each branch
	// are collected.
	if ( matchesInterface(iface,protocol,status) )
	    matches.addElement(this);
	else if ( children != null ) {
	    int nChildren = children.size();
	    for ( int ii = 0; ii < nChildren; ii++ )
		((NetworkObjectNode)children.elementAt(ii)).collectInterfaceMatches(iface,matches,protocol,status);
	}
    }

    public String getPathName() {
	if ( parent2 == null )
	    return getDisplayName();
	else
	    return parent2.getPathName()+'!'+getDisplayName();
    }

	public boolean equals( Object trial ) {
		NetworkObjectNode node;
		try {
			node = (NetworkObjectNode) trial;
		}
		catch( ClassCastException e ) { return false; }
		// Equal means the same owner and the same address and mask; name, flags and translations
		// are ignored.
		return equalsNullSafe(owner,node.getOwner()) && isSubsetOf( node );
	}

    /**
     ***********************************************************************************************************************
     *
     * FLAGS ARE SAVED HERE FOR USE BY CONTAINING OBJECTS.
     *
     */

    public void addFlag( int flag ) {
        flags |= flag;
    }

    public void toggleFlag( int flag ) {
        flags ^= flag;
    }

    public boolean hasFlag( int flag ) {
        return  (flags & flag) != 0;
    }

    public String describeFlags() {
	String description = "";
	// bits walks 0x01 to 0x20 alongside the six flagLabels. DERIVED, LOCAL and PPPOE add nothing.
	// DHCP is written as "derived from" with its label and the name, with no separating comma. Any
	// other set bit adds its label after ", ".
	for ( int ii = 0, bits = 1; ii < flagLabels.length; ii++, bits <<= 1 )
	    switch ( bits & flags ) {
	    case FLAG_DERIVED :
	    case FLAG_LOCAL :
	    case FLAG_PPPOE :
		break;
	    case FLAG_DHCP :
		description += "derived from " + flagLabels[ii] + ' ' + name;
		break;
	    default :
		if ( (bits & flags) == 0 )
		    break;
		if ( description.length() != 0 )
		    description += ", ";
		description += flagLabels[ii];
	    }
	return description;
    }

    /**
     * Indicates whether this networkObject matches a child, in which case it should be redundant
     **/
    private boolean hasChildMatching( NetworkObjectNode newNode ) {
	if ( children == null )
	    return false;
	int nChildren = children.size();
	for ( int ii = 0; ii < nChildren; ii++ )
	    if ( ((NetworkObjectNode)(children.elementAt(ii))).isSubsetOf(newNode) )
		return true;
	return false;
    }

    /**
     * Indicates whether any interface has a rule or a translation for this object
     **/
    private boolean hasRulesOnInterfaces() {
	Interface[] interfaces = owner.getParentNode().copyInterfaces();
	for ( int ii = 0; ii < interfaces.length; ii++ ) {
	    Interface iface = interfaces[ii];
	    // See if a rule fits on either interface
	    if ( iface.getParentNode().getAclList().hasPolicyFor(this,iface) )
		return true;
	    else if ( translations[bucketIndex(iface)] != null )
		return true;
	}
	return false;
    }

    /**
     ***********************************************************************************************************************
     *
     * HELPER TO EXTRACT OWNER AND ADDRESS FROM THE USER OBJECT
     */

    public String getObjectKey() {
	// The format is nameif/address/mask, with "null" for an ownerless node. changeAddress compares
	// these keys to decide whether bound routes must be told.
	StringBuffer key = new StringBuffer(owner != null ? owner.getNameIf() : "null");
	key.append("/");
	key.append(address);
	key.append("/");
	key.append(mask);
	return key.toString();
    }

    /**
     * Marks this object and its children as being committed.
     **/
    public void markCommitted() {
	// Only ASDM location nodes become committed. Every node in the subtree, however, loses pending
	// and records its current address and mask as committed.
	if ( asdmLocation )
	    committed = true;
	pending   = false;
	committedAddress = address;
	committedMask = mask;
	if ( children != null )
	    for ( int ii = 0, nChildren = children.size(); ii < nChildren; ii++ )
		((NetworkObjectNode)(children.elementAt(ii))).markCommitted();
    }

	public Object clone() {
		try {
			// The translation chains are copied entry by entry, and each copy's environment points
			// at the clone, so the clone's offset arithmetic uses its own address. The dynamic and
			// static translations are cloned separately and are distinct objects from the bucket
			// copies. Bindings are copied as a list only, so the clone shares the Route objects.
			// Children are cloned recursively and reparented to the clone.
			NetworkObjectNode obj = (NetworkObjectNode) super.clone();
			obj.address = (IpAddress) address.clone();
			obj.addressEnd = (IpAddress) addressEnd.clone();
			obj.mask = (SubnetMask) mask.clone();
			obj.translations = translations.clone();
			for ( int ii = 0; ii < translations.length; ii++ ) {
				AddressTranslation ii_entry = translations[ii];
				if ( ii_entry != null ) {
					AddressTranslation newEntry = (AddressTranslation) ii_entry.clone();
					obj.translations[ii] = newEntry;
					newEntry.environment = obj;
					ii_entry = ii_entry.linked;
					AddressTranslation prevEntry = newEntry;
					while ( ii_entry != null ) {
						AddressTranslation newnewEntry = (AddressTranslation) ii_entry.clone();
						newnewEntry.environment = obj;
						prevEntry.linked = newnewEntry;
						prevEntry = newnewEntry;
						ii_entry = ii_entry.linked;
					}
				}
			}
			if ( dynamicTranslation != null ) {
				obj.dynamicTranslation = (AddressTranslation) dynamicTranslation.clone();
				obj.dynamicTranslation.environment = obj;
			}
			if ( staticTranslation != null ) {
				obj.staticTranslation  = (AddressTranslation) staticTranslation.clone();
				obj.staticTranslation.environment = obj;
			}
			lastTranslation = null;
			lastRoute = null;
			obj.bindings = (Vector) bindings.clone();
			if ( children != null ) {
				obj.children = new Vector();
				for ( int ii = 0; ii < children.size(); ii++ ) {
					NetworkObjectNode newNode = (NetworkObjectNode)
							((NetworkObjectNode)children.elementAt(ii)).clone();
					newNode.setParent(obj);
					obj.children.addElement(newNode);
				}
			}
			return obj;
		} catch ( Throwable oops ) {
			// Any failure, CloneNotSupportedException included, is rethrown unchanged without
			// being declared.
			throw sneakyThrow( oops );
		}
	}

    /**
     * Re-resolves the interface and route references against the parent configuration,
     * also for the children.
     **/
	public void updateReferences() {
		// Interfaces are looked up again by name, and routes by object key in the parent's
		// registry, so the node then points at the current configuration's objects. Children are
		// updated the same way.
		FirewallConfig parent = getParentNode();
		for ( int ii = 0; ii < translations.length; ii++ )
			for ( AddressTranslation ii_entry = translations[ii]; ii_entry != null; ii_entry = ii_entry.linked )
				if ( ii_entry.localInterface != null )
					ii_entry.localInterface =
							parent.findInterfaceByNameliteral( ii_entry.localInterface.getNameIf() );
		RuleRegistry registry = parent.routingTable;
		for ( int ii = 0, nValues = bindings.size(); ii < nValues; ii++ ) {
			Route newRule = (Route) registry.get(((Route) bindings.elementAt(ii)).getObjectKey());
			bindings.setElementAt(newRule,ii);
		}
		for ( int ii = 0, nValues = children.size(); ii < nValues; ii++ ) {
			NetworkObjectNode child = (NetworkObjectNode) children.elementAt(ii);
			child.updateReferences();
		}
	}

    /**
     *******************************************************************************
     *
     * Interface methods implementation for inherited behavior
     *
     ********************************************************************************
     */
    public void    collectChanges( Vector changes ) {
	// A committed node emits its command from the committed address and mask, not the current
	// ones. diffAgainst uses the current ones for ASDM locations.
	if ( committed )
	    addNewMessage( changes, "no asdm location " + committedAddress + " " + committedMask +
			   " " + owner.getNameIf() );
    }

    public void    diffAgainst( ValidatorBase oldVersion, Vector changes ) {
	if ( asdmLocation )
	    addNewMessage( changes, "asdm location " + address + " " + mask + " " + owner.getNameIf() );
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T {
	// The cast to T is erased at runtime, so a checked exception passes through untouched. The
	// RuntimeException return type lets callers write "throw sneakyThrow(...)".
	throw (T) thrown;
    }
}
