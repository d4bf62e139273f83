/*
 * Keeps a firewall's NAT-related configuration: stored IP addresses with a name index, network
 * entries, interface objects, primary and secondary rule and object tables, and service, group and
 * named-item tables, each owned by this object. The add and insert methods return an already
 * stored item with the same object key instead of storing a second one. They also register new
 * items with the ObservableItem base and index rules and objects by interface id.
 * updateReferences() must run after loading or copying. Search methods filter the tables by flag
 * masks and text, and the generateDelta family compares tables against an older configuration or
 * per-item backups to emit CLI commands in a fixed order.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ObjectGroup;
import com.cisco.pdm.pdmdata.model.ObservableItem;
import com.cisco.pdm.pdmdata.model.OrderedContainer;
import com.cisco.pdm.pdmdata.model.RuleHolder;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Each table field is created in the constructors with this instance passed as owner.
 */
public final class NatConfig
  extends ObservableItem
{

  /**
   * Single-bit flags: FLAG_BIT_n equals 1 << n, from bit 0 up to bit 22. The masks below combine
   * them and serve as type filters in matchesType and as check filters in collectMatches.
   */
  public static final int FLAG_BIT_0 = 0x00000001; // 0
  public static final int FLAG_BIT_1 = 0x00000002; // 1
  public static final int FLAG_BIT_2 = 0x00000004; // 2
  public static final int FLAG_BIT_3 = 0x00000008; // 3
  public static final int FLAG_BIT_4 = 0x00000010; // 4
  public static final int FLAG_BIT_5 = 0x00000020; // 5
  public static final int FLAG_BIT_6 = 0x00000040; // 6
  public static final int FLAG_BIT_7 = 0x00000080; // 7
  public static final int FLAG_BIT_8 = 0x00000100; // 8
  public static final int FLAG_BIT_9 = 0x00000200; // 9
  public static final int FLAG_BIT_10 = 0x00000400; // 10
  public static final int FLAG_BIT_11 = 0x00000800; // 11
  public static final int FLAG_BIT_12 = 0x00001000; // 12
  public static final int FLAG_BIT_13 = 0x00002000; // 13
  public static final int FLAG_BIT_14 = 0x00004000; // 14
  public static final int FLAG_BIT_15 = 0x00008000; // 15
  public static final int FLAG_BIT_16 = 0x00010000; // 16
  public static final int FLAG_BIT_17 = 0x00020000; // 17
  public static final int FLAG_BIT_18 = 0x00040000; // 18
  public static final int FLAG_BIT_19 = 0x00080000; // 19
  public static final int FLAG_BIT_20 = 0x00100000; // 20
  public static final int FLAG_BIT_21 = 0x00200000; // 21
  public static final int FLAG_BIT_22 = 0x00400000; // 22

  public static final int MASK_DEFAULT_RULE =
    FLAG_BIT_0 | FLAG_BIT_18 | FLAG_BIT_19;

  /**
   * Includes FLAG_BIT_2, so makeHostEntry called with this mask, as addDefaultHostEntries does,
   * derives a shorter mask from trailing zero octets instead of forcing /32.
   */
  public static final int MASK_HOST_RULE =
    FLAG_BIT_0 | FLAG_BIT_1 | FLAG_BIT_2 | FLAG_BIT_18 | FLAG_BIT_19;

  public static final int MASK_PORT_PAIR =
    FLAG_BIT_2 | FLAG_BIT_5;

  /**
   * When a check value shares any bit with this mask, collectMatches also searches the primary
   * rule table.
   */
  public static final int MASK_ALL_KINDS =
    FLAG_BIT_4 | FLAG_BIT_5 | FLAG_BIT_6 | FLAG_BIT_12 | FLAG_BIT_21;

  public static final int MASK_ALL_ENTRIES =
    MASK_ALL_KINDS | FLAG_BIT_0 | FLAG_BIT_1 | FLAG_BIT_2 | FLAG_BIT_7 |
    FLAG_BIT_18 | FLAG_BIT_19;

  public static final int MASK_SERVICE_KINDS =
    FLAG_BIT_0 | FLAG_BIT_1 | FLAG_BIT_2 | FLAG_BIT_18;

  /**
   * matchesType compares an item's type bits to this value for equality, not as a subset, before
   * applying its FLAG_BIT_19 and searchable test.
   */
  public static final int MASK_NETWORK_OBJECTS =
    FLAG_BIT_9 | FLAG_BIT_10;

  public static final int MASK_RULE_KINDS =
    FLAG_BIT_9 | FLAG_BIT_10 | FLAG_BIT_19 | FLAG_BIT_20;

  public static final int MASK_EXTRA_KINDS =
    MASK_ALL_KINDS | FLAG_BIT_7;

  public static final int FLAG_ENABLED =
    FLAG_BIT_0;


// ---------------------

  /**
   * Pseudo-entry standing for the original address.
   */
  public static final AddressRef ORIGINAL_ENTRY =
      OriginalEntry.getOriginal();

  /**
   * Network entries keyed by object key; the first constructor seeds it with the wildcard any
   * entries.
   */
  private TypedKeyMap<NetworkObject> entries;

  private TypedKeyMap<InterfaceObject> netObjects;

  private RuleTable rules;

  private RuleTable secondaryRules;

  private ObjectTable objects;

  private ObjectTable secondaryObjects;

  /**
   * Every stored address, keyed by object key; the TreeMap keeps iteration, and so
   * getAllAddresses(), in key order. isStoredAddress treats the instance held here as the
   * canonical one for its key.
   */
  private Map<String,IpAddress> addresses;

  /**
   * Name index over the same address instances held in addresses; filled by putAddress and
   * renameAddress and rebuilt by updateReferences.
   */
  private TypedKeyMap<IpAddress> namedAddresses;

  /**
   * Used as a set of rule names: each key maps to itself.
   */
  private Map<String,String> knownNames;

  private TypedKeyMap<UserObject> serviceEntries;

  private TypedKeyMap<UserGroup> applianceObjects;

  private GroupContainer<DMFieldGroup> groups;

  private TypedKeyMap<NamedEntry> namedEntries;

  private SecurityObjectMap<DMInlineItem> serviceObjects;

  // rules indexed by interface id, each value a map of rule name to rule
  Map interfaceIndex = this.getFirewall().getTdRegistry().getInterfaceMap();

// ---------------------

  private TypedKeyMap<AddressRef> primaryList = new TypedKeyMap<AddressRef>(this);

  private TypedKeyMap<AddressRef> secondaryList = new TypedKeyMap<AddressRef>(this);

// ---------------------

  private String lastError;

  private boolean suppressDeletes;

  /**
   * Builds an empty configuration; only the wildcard network entries and the ANY and NONE service
   * entries are pre-populated.
   */
  public NatConfig(AbstractDMObject parent)
  {
    super(parent);
    this.addresses = new TreeMap<String,IpAddress>();

    this.namedAddresses = new TypedKeyMap<IpAddress>(this);

    this.entries = new TypedKeyMap<NetworkObject>(this);

    this.netObjects = new TypedKeyMap<InterfaceObject>(this);

    this.rules = new RuleTable(this);

    this.secondaryRules = new RuleTable(this);

    this.knownNames = new HashMap<String,String>();

    this.objects = new ObjectTable(this);

    this.secondaryObjects = new ObjectTable(this);

    this.serviceEntries = new TypedKeyMap<UserObject>(this);

    this.applianceObjects = new TypedKeyMap<UserGroup>(this);

    this.groups = new GroupContainer<DMFieldGroup>(this);

    this.namedEntries = new TypedKeyMap<NamedEntry>(this);

    this.serviceObjects = new SecurityObjectMap<DMInlineItem>(this);

    // With firewall feature 225, three wildcard entries named any, any4 and any6 are seeded;
    // otherwise the IPv4 and IPv6 wildcards are both named any. The name is set on the shared
    // static NetworkObject prototype before copy() is called on it.
    if ( getFirewall().hasFeature( 225 ) ) {
      NetworkObject.ANY_ANY.setName("any");
      entries.add( NetworkObject.ANY_ANY.copy() );

      NetworkObject.ANY_IPV4.setName("any4");
      entries.add( NetworkObject.ANY_IPV4.copy() );

      NetworkObject.ANY_IPV6.setName("any6");
      entries.add( NetworkObject.ANY_IPV6.copy() );
    }
    else {
      NetworkObject.ANY_IPV4.setName("any");
      entries.add( NetworkObject.ANY_IPV4.copy() );

      NetworkObject.ANY_IPV6.setName("any");
      entries.add( NetworkObject.ANY_IPV6.copy() );
    }
    // Every configuration built by this constructor starts with the ANY and NONE service entries.
    serviceEntries.add(UserObject.ANY.copy());
    serviceEntries.add(UserObject.NONE.copy());
  }

  public NatConfig(NatConfig other)
  {
    // The copy gets no parent.
    this(null, other);
  }

  /**
   * Addresses are cloned one by one and re-owned by this instance; the other tables are built from
   * the source's tables through their own copy constructors.
   */
  public NatConfig(AbstractDMObject parent, NatConfig other)
  {
    super(parent);

    this.addresses = new TreeMap<String,IpAddress>();

    for(IpAddress nat: other.addresses.values()){
      IpAddress a = nat.clone();
      a.setOwner(this);
      this.addresses.put(nat.getObjectKey(), a);
    }

    // Left empty here; updateReferences() refills it from the named entries of addresses, so name
    // lookups on a copy return nothing until that call.
    this.namedAddresses = new TypedKeyMap<IpAddress>(this); // blank

    this.entries = new TypedKeyMap<NetworkObject>(this, other.entries);
    this.entries.setOwner(this);

    this.netObjects = new TypedKeyMap<InterfaceObject>(this, other.netObjects);

    // An independent HashMap, so later registerName or unregisterName calls on either
    // configuration do not affect the other.
    this.knownNames = new HashMap<String,String>(other.knownNames);

    this.rules = new RuleTable(this,other.rules);

    this.secondaryRules = new RuleTable(this, other.secondaryRules);

    this.objects = new ObjectTable(this,other.objects);

    this.secondaryObjects = new ObjectTable(this, other.secondaryObjects);

    this.serviceEntries = new TypedKeyMap<UserObject>(this, other.serviceEntries);

    this.applianceObjects = new TypedKeyMap<UserGroup>(this, other.applianceObjects);

    this.groups = new GroupContainer<DMFieldGroup>(this, other.groups);

    this.namedEntries = new TypedKeyMap<NamedEntry>(this, other.namedEntries);

    this.serviceObjects = new SecurityObjectMap<DMInlineItem>(this, other.serviceObjects);

    // Called with this instance, so it walks this configuration's own object table and stores each
    // object's cloneFor(this) result under the clone's key.
    copyRules(this);
  }

// ---------------------

  public void registerName(String name) {
    // A name already present is left as is, so registering the same name twice has no further
    // effect.
    if ( !knownNames.containsKey( name ) ) knownNames.put( name, name );
  }

  public void unregisterName(String name) {
    // A null name throws IllegalArgumentException and a name not present is ignored. Because each
    // key maps to itself, the containsValue test matches the key that is then removed.
    if ( name != null ) {
      if ( knownNames.containsValue( name ) ) knownNames.remove( name );
    }
    else throw new IllegalArgumentException();
  }

// ---------------------


  public void copyRules(NatConfig other){
    for(CompositeAddress nat: other.objects){
      CompositeAddress b = nat.cloneFor(other);
      objects.put(b.getObjectKey(), b);
    }
  }

  @Override
  public NatConfig clone()
  {
    // Goes through the copy constructor, so the clone has no parent and its name index stays empty
    // until updateReferences() runs.
    return new NatConfig( this );
  }

  @Override
  public void updateReferences()
  {
    super.updateReferences();

    // index all named addresses
    for ( IpAddress natAddress : addresses.values() ) {
      // Only named addresses enter the name index, and each of them also receives this
      // configuration through addRule.
      if ( natAddress.hasName() ) {
        namedAddresses.put( natAddress.getName(), natAddress );
        natAddress.addRule(this);
      }
    }

    entries.updateReferences();
    netObjects.updateReferences();
    rules.updateReferences();
    secondaryRules.updateReferences();
    // ObjectTable overrides updateReferences to update member objects before the objects that
    // contain them.
    objects.updateReferences();
    secondaryObjects.updateReferences();
    serviceEntries.updateReferences();
    applianceObjects.updateReferences();
    groups.updateReferences();

    namedEntries.updateReferences();
    serviceObjects.updateReferences();

    // Containers are registered only after their references have been updated; namedAddresses is
    // updated through the loop above but is not registered as a container.
    registerContainer(entries);
    registerContainer(netObjects);
    registerContainer(rules);
    registerContainer(secondaryRules);
    registerContainer(objects);
    registerContainer(secondaryObjects);
    registerContainer(serviceEntries);
    registerContainer(applianceObjects);
    registerContainer(groups);

    registerContainer(namedEntries);
    registerContainer(serviceObjects);
  }

  // reset all sub-tables
  @Override
  public void resetModified()
  {
    super.resetModified();

    // Only the tables are reset; the plain addresses map and knownNames carry no modified state.
    namedAddresses.resetModified();
    entries.resetModified();
    netObjects.resetModified();
    rules.resetModified();
    secondaryRules.resetModified();
    objects.resetModified();
    secondaryObjects.resetModified();
    serviceEntries.resetModified();
    applianceObjects.resetModified();
    groups.resetModified();

    namedEntries.resetModified();
    serviceObjects.resetModified();
  }

  public void addDefaultHostEntries()
  {
    // Adds a host entry for each named address that reports at most one rule. Since MASK_HOST_RULE
    // contains FLAG_BIT_2, the mask follows the trailing zero octets, and insertEntry hands back
    // the stored entry when one with the same key already exists.
    for ( IpAddress na: namedAddresses ) {
      if ( na.getRules().length <= 1 ) {
        NetworkObject no = makeHostEntry( na, MASK_HOST_RULE );
        insertEntry( no );
      }
    }
  }

  public void markAddressesModified()
  {
    namedAddresses.setModified();
  }

  /**
   * Tells whether rule and object deletions are suppressed in removeItem().
   */
  public boolean getSuppressDeletes()
  {
    return suppressDeletes;
  }

  /**
   * Affects removeItem() method.
   */
  public void setSuppressDeletes( boolean suppress )
  {
    suppressDeletes = suppress;
  }

// ---------------------

  public IpAddress addAddressWithMask( IpAddress addr, IpMask mask )
      throws NumberFormatException
  {
    // These builders only create a candidate address; putAddress decides whether it or an already
    // stored equal address is returned, so callers must use the return value.
    IpAddress ia = new IpAddress( addr, mask );

    return putAddress( ia );
  }

  public IpAddress addAddressFromText( String value )
      throws NumberFormatException
  {
    // Parse errors from the IpAddress constructor propagate as NumberFormatException before
    // anything is stored.
    IpAddress ia = new IpAddress( value );

    return putAddress( ia );
  }

  public IpAddress addAddressFromOctets( int octet0, int octet1,
                                         int octet2, int octet3 )
      throws NumberFormatException
  {
    IpAddress ia = new IpAddress( octet0, octet1, octet2, octet3 );

    return putAddress( ia );
  }

  public IpAddress addAddressFromInt( int value )
      throws NumberFormatException
  {
    IpAddress ia = new IpAddress( value );

    return putAddress( ia );
  }

  /**
   * Stores the address unless an equal one is already stored.
   * @return the stored instance, or null if a new named address collides
   * with a name that is already known
   */
  public IpAddress putAddress( IpAddress ia )
  {
    // An instance that is already the stored one for its key is returned unchanged.
    if ( isStoredAddress( ia ) ) return ia;

    IpAddress stored = addresses.get( ia.getObjectKey() );

    // First case: no address with this key yet. A named address whose name is already indexed is
    // rejected with null, so one name never points at two addresses.
    if ( stored == null ) {
      if ( ia.hasName() ) {
        if ( hasAddressName( ia.getName() ) ) return null;
      }

      addresses.put( ia.getObjectKey(), ia );

      if ( ia.hasName() ) {
        namedAddresses.put( ia.getName(), ia );
        super.addItem( ia );
      }
      // The owner is set only when ia itself becomes the stored instance.
      ia.setOwner( this );
      return ia;
    }
    else if ( ia.hasName() && !stored.hasName() ) {
      if ( hasAddressName( ia.getName() ) ) return stored;

      stored.setName( ia.getName() );
      stored.setDescription( ia.getDescription() );

      namedAddresses.put( ia.getName(), stored );
      super.addItem( stored );
    }
    // In every other case, such as both addresses named or ia unnamed, the stored instance is
    // returned and ia's name is ignored.
    return stored;
  }

  public IpAddress removeAddress( IpAddress ia )
  {
    // Only the stored instance is accepted; an equal but different instance gives null. The actual
    // detaching is done through detachAll() on the address rather than by touching the maps here.
    if ( !isStoredAddress( ia ) ) return null;
    ia.detachAll();
    return ia;
  }

  /** Reference comparison. */
  public boolean isStoredAddress( IpAddress ia )
  {
    // Reference comparison: an equal address that is a different object gives false.
    return ia == addresses.get( ia.getObjectKey() );
  }

  /** Attempts to find an address in storage. */
  public IpAddress findStoredAddress( IpAddress ia )
  {
    // Returns the stored instance for an equal key, or null if none is stored.
    return addresses.get( ia.getObjectKey() );
  }

  public IpAddress getAddressByName( String name )
  {
    return namedAddresses.get( name );
  }

  /**
   * Will return true if an address of any value is already known for the
   * given name.
   */
  public boolean hasAddressName( String name )
  {
    return namedAddresses.containsKey( name );
  }

  public IpAddress[] getNamedAddresses()
  {
    return namedAddresses.toArray(new IpAddress[namedAddresses.size()]);
  }

  public IpAddress[] getAllAddresses()
  {
    return addresses.values().toArray(new IpAddress[addresses.size()]);
  }

  /**
   * Returns zero on success, ERROR_NOT_STORED if the address is not stored
   * and ERROR_DUPLICATE if the new name is already in use.
   */
  protected int renameAddress( String name, IpAddress ia )
  {
    // ERROR_NOT_STORED is returned for an address that is not the stored instance.
    if ( !isStoredAddress( ia ) ) return -1;

    if ( name != null ) {
      // A name already in the index, including the address's current name, gives ERROR_DUPLICATE.
      if ( hasAddressName( name ) ) return -2;
    }
    // Four cases: named to named re-keys the index; named to null drops the index entry and
    // removes the item from the base; unnamed to named indexes and registers it; unnamed to null
    // calls releaseItem.
    if ( ia.hasName() ) {
      namedAddresses.removeKey( ia.getName() );

      if ( name != null ) namedAddresses.put( name, ia );
      else super.removeItem(ia);
    }
    else {
      if ( name != null ) {
        namedAddresses.put( name, ia );
        super.addItem(ia);
      }
      else super.releaseItem(ia);
    }
    return 0;
  }

// ---------------------

  public InterfaceObject addNetworkObject( String ifName,
                                           int attributes )
  {
    // Goes through insertNetObject, so an interface object with an existing key returns the stored
    // one.
    return insertNetObject( new InterfaceObject( ifName, attributes ) );
  }

  public NetworkObject addStaticEntry( IpAddress orig )
  {
    return insertEntry( new NetworkObject( orig ) );
  }

  public NetworkObject addStaticEntryWithMask( IpAddress orig,
                                               IpMask mask )
  {
    return insertEntry( new NetworkObject( orig, mask ) );
  }

  public NetworkObject2 addDynamicRule( String name,
                                        IpAddress orig,
                                        String ifName )
  {
    // The interface id is set before insertRule so that insertRule can index the rule by interface
    // and mark that interface modified.
    NetworkObject2 no2 = new NetworkObject2( name, orig );
    no2.setInterfaceId( ifName );

    return insertRule( no2 );
  }

  public NetworkObject2 addPlaceholderRule( String name )
  {
    return insertRule(
      new NetworkObject2( name, FLAG_BIT_9 ) );
  }

  public NetworkObject2 addRuleWithFlag( String name,
                                         IpAddress orig,
                                         boolean primary,
                                         String ifName )
  {
    NetworkObject2 no2 = new NetworkObject2( name, orig, primary );
    no2.setInterfaceId( ifName );

    return insertRule( no2 );
  }

  public NetworkObject2 addRuleWithMask( String name,
                                         IpAddress ip,
                                         IpMask mask,
                                         String ifName )
  {
    NetworkObject2 no2 = new NetworkObject2( name, ip, mask );
    no2.setInterfaceId( ifName );

    return insertRule( no2 );
  }

  public NetworkObject2 addRuleBetween( String name,
                                        IpAddress orig,
                                        IpAddress dest,
                                        String ifName )
  {
    NetworkObject2 no2 = new NetworkObject2( name, orig, dest );
    no2.setInterfaceId( ifName );

    return insertRule( no2 );
  }

  public NetworkObject2 addRuleWithPort( String name, String object, int port,
                                         String ifName )
  {
    NetworkObject2 no2 = new NetworkObject2( name, object, port );
    no2.setInterfaceId( ifName );

    return insertRule( no2 );
  }

// ---------------------

  public CompositeAddress addObjectByName( String name )
  {
    return insertObject( new CompositeAddress( name ) );
  }

  public DMFieldGroup addObjectGroup( String name )
  {
    return insertGroup( new DMFieldGroup( name ) );
  }

  public NamedEntry addNamedEntry( boolean tcp, String view )
  {
    return insertNamedEntry( new NamedEntry( tcp, view ) );
  }

  public DMInlineItem addServiceObject( String name )
  {
    return insertServiceObject( new DMInlineItem( name ) );
  }

// ----------------------------------------------------------

  public NetworkObject findOrAddEntry( IpAddress orig )
  {
    // Stores nothing: returns the stored entry with the same object key, or else the newly built
    // entry unstored. Pass the result to insertEntry to store it.
    NetworkObject no = new NetworkObject( orig );
    NetworkObject mine = entries.get( no.getObjectKey() );
    if ( mine != null ) return mine;

    return no;
  }

  public NetworkObject findOrAddEntryWithMask( IpAddress orig,
                                               IpMask mask )
  {
    NetworkObject no = new NetworkObject( orig, mask );
    NetworkObject mine = entries.get( no.getObjectKey() );
    if ( mine != null ) return mine;

    return no;
  }

  public AddressRef addEntry( AddressRef entry )
  {
    // Dispatches on runtime type and the first matching instanceof wins, so the test order decides
    // the table for an object that is an instance of more than one listed type. Unsupported types
    // return null.
    if ( entry instanceof NetworkObject2 ) return insertRule( (NetworkObject2) entry );
    else if ( entry instanceof NetworkObject ) return insertEntry( (NetworkObject)entry );
    else if ( entry instanceof InterfaceObject ) return insertNetObject( (InterfaceObject)entry );
    else if ( entry instanceof CompositeAddress ) return insertObject( (CompositeAddress)entry );
    else if ( entry instanceof UserObject ) return insertServiceEntry( (UserObject)entry );
    else if ( entry instanceof UserGroup ) return insertApplianceObject( (UserGroup)entry );
    else if ( entry instanceof DMFieldGroup ) return insertGroup( (DMFieldGroup)entry );
    else if ( entry instanceof NamedEntry ) return insertNamedEntry( (NamedEntry)entry );
    else if ( entry instanceof DMInlineItem ) return insertServiceObject( (DMInlineItem)entry );
    else {
      return null;
    }
  }

  public AddressRef addRuleEntry( AddressRef entry )
  {
    // Only rules and composite objects have secondary tables; any other type returns null without
    // storing anything.
    if ( entry instanceof NetworkObject2 ) {
      return insertSecondaryRule( (NetworkObject2) entry );
    }
    else if ( entry instanceof CompositeAddress ) {
      return insertSecondaryObject( (CompositeAddress)entry );
    }
    else return null;
  }

  public NetworkObject insertEntry( NetworkObject entry )
  {
    if ( entry == null ) return null;
    // The owner is set before the duplicate check, so even an entry that ends up not stored is
    // owned by this configuration.
    entry.setOwner( this );
    if ( Log.isDebugEnabled() && Log.isTraceEnabled() ) return entry;
    // An entry with an existing key returns the stored one and the argument is discarded.
    NetworkObject no = entries.get( entry.getObjectKey() );
    if ( no != null ) return no;

    entries.add( entry );
    entry.updateReferences();
    super.addItem( entry );

    return entry;
  }

  public InterfaceObject insertNetObject( InterfaceObject entry )
  {
    if ( entry == null ) return null;

    InterfaceObject no = netObjects.get( entry.getObjectKey() );
    if ( no != null ) return no;

    netObjects.add( entry );
    super.addItem(entry);

    return entry;
  }

  public NetworkObject2 insertRule( NetworkObject2 entry )
  {
    if ( entry == null ) return null;

    // On a duplicate key the stored rule is returned, and neither the name registration nor the
    // interface index is touched.
    NetworkObject2 no2 = rules.get( entry.getObjectKey() );
    if ( no2 != null ) return no2;

    rules.add( entry );
    // The rule name goes into knownNames before reference linking and base registration.
    registerName( entry.getName() );

    entry.updateReferences();
    super.addItem(entry);

    // Uses getInterfaceId(), so the id must be set before insertion, as the addRule helpers do.
    indexByInterface( entry );

    if ( entry.getInterfaceId() != null ) {
      // Looks the interface up in the registry by id and marks it modified; the registry must
      // return an interface for that id.
      this.getFirewall().getTdRegistry().getInterface(entry.getInterfaceId()).setModified();
    }
    return entry;
  }

  public NetworkObject2 insertSecondaryRule( NetworkObject2 entry )
  {
    if ( entry == null ) return null;

    // Same steps as insertRule but against secondaryRules; both tables share the knownNames set
    // and the interface index.
    NetworkObject2 no2 = secondaryRules.get( entry.getObjectKey() );
    if ( no2 != null ) return no2;

    secondaryRules.add( entry );
    registerName( entry.getName() );

    entry.updateReferences();
    super.addItem(entry);

    indexByInterface( entry );
    if(entry.getInterfaceId() != null){
      this.getFirewall().getTdRegistry().getInterface(entry.getInterfaceId()).setModified();
    }
    return entry;
  }

  public CompositeAddress insertObject( CompositeAddress entry )
  {
    if ( entry == null ) return null;

    // Composite objects follow the rule pattern without name registration.
    CompositeAddress co = objects.get( entry.getObjectKey() );
    if ( co != null ) return co;
    objects.add( entry );
    entry.updateReferences();

    super.addItem(entry);

    indexByInterface( entry );

    if( entry.getInterfaceId() != null){
      this.getFirewall().getTdRegistry().getInterface(entry.getInterfaceId()).setModified();
    }
    return entry;
  }

  public CompositeAddress insertSecondaryObject( CompositeAddress entry )
  {
    if ( entry == null ) return null;

    CompositeAddress co = secondaryObjects.get(entry.getObjectKey());
    if ( co != null ) return co;

    secondaryObjects.add(entry);
    entry.updateReferences();

    super.addItem(entry);
    indexByInterface( entry );

    if ( entry.getInterfaceId() != null ) {
      this.getFirewall().getTdRegistry().getInterface(entry.getInterfaceId()).setModified();
    }
    return entry;
  }

  public UserObject insertServiceEntry( UserObject entry )
  {
    if ( entry == null ) return null;

    // Service and appliance entries are stored and registered without an updateReferences() call.
    UserObject es = serviceEntries.get( entry.getObjectKey() );
    if ( es != null ) return es;
    serviceEntries.add( entry );
    super.addItem(entry);

    return entry;
  }

  public UserGroup insertApplianceObject( UserGroup entry )
  {
    if ( entry == null ) return null;

    UserGroup es = applianceObjects.get( entry.getObjectKey() );
    if ( es != null ) return es;
    applianceObjects.add( entry );
    super.addItem(entry);

    return entry;
  }

  public DMFieldGroup insertGroup( DMFieldGroup entry )
  {
    if ( entry == null ) return null;

    DMFieldGroup es = groups.get( entry.getObjectKey() );
    if ( es != null ) return es;
    groups.add( entry );
    entry.updateReferences();
    super.addItem(entry);

    return entry;
  }

  public NamedEntry insertNamedEntry( NamedEntry entry )
  {
    if ( entry == null ) return null;

    NamedEntry es = namedEntries.get( entry.getObjectKey() );
    if ( es != null ) return es;
    namedEntries.add( entry );
    entry.updateReferences();
    super.addItem(entry);

    return entry;
  }

  public DMInlineItem insertServiceObject( DMInlineItem entry )
  {
    if ( entry == null ) return null;

    DMInlineItem es = serviceObjects.get( entry.getObjectKey() );
    if ( es != null ) return es;
    serviceObjects.add( entry );
    entry.updateReferences();
    super.addItem(entry);

    return entry;
  }

// --------------------------------------------

  /**
   * Looks the name up in entries, interface objects, rules and objects.
   */
  public AddressRef findAnyByName( String name )
  {
    AddressRef ref;
    // Tables are searched in this order and the first hit wins, so a rule with the same name as an
    // entry is shadowed by the entry. Service entries, appliance objects, groups, named entries
    // and service objects are not searched.
    ref = entries.get( name );
    if ( ref != null ) return ref;

    ref = netObjects.get( name );
    if ( ref != null ) return ref;

    ref = rules.get( name );
    if ( ref != null ) return ref;

    ref = secondaryRules.get( name );
    if ( ref != null ) return ref;

    ref = objects.get( name );
    if ( ref != null ) return ref;

    ref = secondaryObjects.get( name );
    if ( ref != null ) return ref;

    return null;
  }

// ---------------------

  public void indexByInterface( AddressRef rule )
  {
      // keeps interfaceIndex holding all rules defined by the interface
      String uuid = rule.getInterfaceId();

      // Null or empty interface ids are not indexed.
      if(uuid != null && !uuid.equals("")) {
          // The first rule for an interface creates its inner name-to-rule map; a later rule with
          // the same name replaces the earlier one there.
          if(interfaceIndex.keySet().contains(uuid)) {
              ((Map)interfaceIndex.get(uuid)).put(rule.getName(), rule);
          } else {
              Map ruleMap = new HashMap();
              ruleMap.put(rule.getName(), rule);
              interfaceIndex.put(uuid, ruleMap);
          }
      }

  }


// ---------------------


  public NetworkObject findEntryByName( String name )
  {
    // Linear scan by entry name rather than by map key; name must not be null because equals is
    // called on it.
    Iterator< NetworkObject > it = entries.iterator();

    while ( it.hasNext() ) {
      NetworkObject next = it.next();

      String nextName = next.getEntryName();

      if ( name.equals( nextName ) ) return next;
    }

    return null;
  }

  public CompositeAddress findObjectByName( String name )
  {
    return objects.get( name );
  }

  public TypedKeyMap<AddressRef> getPrimaryList(){
    return primaryList;
  }

  public TypedKeyMap<AddressRef> getSecondaryList(){
    return secondaryList;
  }

  public CompositeAddress getSecondaryObject( String name )
  {
    return secondaryObjects.get( name );
  }

  public NetworkObject2 getRuleByName( String name )
  {
    return rules.get( name );
  }

  public Map<String, AddressRef> getRulesByInterface(String ifName){
    // Null when no rule or object has been indexed for that interface id.
    return (Map)interfaceIndex.get(ifName);
  }

  public NetworkObject2 getSecondaryRule( String name )
  {
    return secondaryRules.get( name );
  }

  public InterfaceObject getNetObject( String name )
  {
    return netObjects.get( name );
  }

  public UserObject getServiceEntry( String name )
  {
    return serviceEntries.get( name );
  }

  public UserGroup getApplianceObject( String name )
  {
    return applianceObjects.get( name );
  }

  public DMFieldGroup getGroup( String name )
  {
    return groups.get( name );
  }

  public NamedEntry getNamedEntry( String name )
  {
    return namedEntries.get( name );
  }

  public DMInlineItem getServiceObject( String name )
  {
    return serviceObjects.get( name );
  }

// ---------------------

  public Collection< UserObject > getServiceEntries()
  {
    return Collections.unmodifiableCollection( serviceEntries.values() );
  }

  public Collection< UserGroup > getApplianceObjects()
  {
    return Collections.unmodifiableCollection( applianceObjects.values() );
  }

  public Collection< DMFieldGroup > getGroups()
  {
    return Collections.unmodifiableCollection( groups.values() );
  }

  public Collection< NamedEntry > getNamedEntries()
  {
    return Collections.unmodifiableCollection( namedEntries.values() );
  }

  public Collection< DMInlineItem > getServiceObjects()
  {
    return Collections.unmodifiableCollection( serviceObjects.values() );
  }

// ---------------------

  public TypedKeyMap< NetworkObject > getEntries()
  {
    return entries;
  }

  public RuleTable getRules()
  {
    return rules;
  }

  public boolean hasSpecialRule(){

    // Only rules whose flags equal FLAG_BIT_22 exactly count; a rule with that bit plus other bits
    // does not.
    Collection<NetworkObject2> ruleset = rules.values();

    for(AddressRef r : ruleset){
      if(r.getFlags() == FLAG_BIT_22) return true;
    }

    return false;
  }

// ---------------------

  public RuleTable getSecondaryRules()
  {
    return secondaryRules;
  }

  public RuleTable getRuleByKey( String ifNuuid ){
    RuleTable r = null;
    r = rules;
    return r;
  }

// --------------------

  /**
   * Returns the enabled rules whose NAT entry is active, bound to a known
   * interface and mapped to something other than "any".
   */
  public ArrayList<NetworkObject2> getMatchingRules()
  {
    // Uses the Firewall singleton rather than getFirewall(), and collects the getNameIf() names
    // that each NAT entry's interface name is checked against.
    Firewall firewall = Firewall.getInstance();
    FirewallInterface[] dmIfs = firewall.getInterfaces();
    ArrayList<String> ifIds = new ArrayList<String>();
    for ( FirewallInterface dmIf : dmIfs ) {
      ifIds.add( dmIf.getNameIf() );
    }

    // Iterates a snapshot array of the rules.
    NetworkObject2[] ruleRef = rules.toArray(new NetworkObject2[rules.size()]);
    ArrayList<NetworkObject2> ruleList = new ArrayList<NetworkObject2>();

    for ( NetworkObject2 rule : ruleRef ) {
      NatRule natRule = rule.getNat();

      // Each null check precedes the call on the value it guards, so the short-circuiting
      // conjunction stops before dereferencing that null.
      if ( ( natRule != null ) &&
           natRule.isActive() && !natRule.isExcluded() &&
           ( natRule.getInterfaceName() != null ) &&
           ifIds.contains( natRule.getInterfaceName() ) &&
            ( natRule.getMappedName() != null ) &&
            !natRule.getMappedName().equals( "any" ) &&
           ( rule.isEnabled()) &&
           ( natRule.getMappedObject().isEnabled() ) &&
           !rule.getAddress().isIpv6() ) {
             ruleList.add( rule );
      }
    }

    return ruleList;
  }

  /**
   * Returns the first enabled non-IPv6 rule whose address text equals the
   * given text, if any.
   */
  public NetworkObject2 findRuleByText( String text )
  {
    NetworkObject2[] ruleRef = rules.toArray(new NetworkObject2[rules.size()]);
    for ( NetworkObject2 rule : ruleRef ) {
      if ( !rule.isEnabled() || rule.getAddress().isIpv6() ) continue;
      if ( rule.getAddress().toString().equals( text ) ) return rule;
    }

    return null;
  }

  /**
   * Returns one more than the highest number used in "PublicServer_NAT" rule
   * names.
   */
  public long nextNatNumber()
  {
    long max = 0;
    NetworkObject2[] ruleRef = rules.toArray(new NetworkObject2[rules.size()]);
    for ( NetworkObject2 rule : ruleRef ) {
      if ( rule.getName().startsWith( "PublicServer_NAT" ) ) {
        // The prefix "PublicServer_NAT" is 16 characters long. For example, "PublicServer_NAT7"
        // and "PublicServer_NAT12" give 13, and no such rule gives 1. A name that is exactly the
        // prefix, or has a non-numeric suffix, is skipped.
        String sub = rule.getName().substring( 16 );
        long test;
        try {
          test = Long.parseLong( sub );
        } catch ( NumberFormatException e ) {
          continue;
        }

        if ( test > max ) max = test;
      }
    }

    return max + 1;
  }
  // ---------------------

  public ObjectTable getObjectTable()
  {
    return objects;
  }

  public ObjectTable getSecondaryObjectTable()
  {
    return secondaryObjects;
  }

  public NamedEntry[] getNamedEntryArray()
  {
    return namedEntries.toArray(new NamedEntry[namedEntries.size()]);
  }

  public DMInlineItem[] getServiceObjectArray()
  {
    return serviceObjects.toArray(new DMInlineItem[serviceObjects.size()]);
  }

// --------------------------------------------------

  public void generateDeltaFor( AbstractDMObject old,
                                Stack<CliCommand> newKeys,
                                Vector<CliCommand> deltas,
                                boolean full )
  {
      // The full flag is not used; the call goes to the three-argument generateDelta.
      generateDelta( old, newKeys, deltas );
  }

  /**
   * Generates the deltas of modified tables against their backups.
   */
  public void appendChanges( Stack<CliCommand> newKeys, Vector<CliCommand> deltas ) {
    // Each table is compared with its own per-item backups rather than with another configuration;
    // unmodified tables produce nothing.
    if ( namedAddresses.isModified() )
      namedAddresses.collectModifiedDeltas( deltas );
    if ( entries.isModified() )
      entries.collectModifiedDeltas( deltas );

    // Rule output is split: field and key deltas come before the object deltas and NAT deltas
    // after them, mirroring the order in generateDelta.
    if ( rules.isModified() ) rules.generateBackupDeleteDelta( newKeys, deltas );
    if ( objects.isModified() ) ObjectGroup.generateDeltaForModified( objects, newKeys, deltas );
    if ( rules.isModified() ) rules.generateBackupDelta( newKeys, deltas );
    if ( groups.isModified() ) groups.generateModifiedDelta( newKeys, deltas );

    if ( serviceObjects.isModified() )
      serviceObjects.generateAllDeltas( newKeys, deltas );
  }

@Override
public void generateDelta(AbstractDMObject old, Stack<CliCommand> newKeys, Vector<CliCommand> deltas) {
    NatConfig oldNat = null;
    // A null old configuration makes every table compare against null.
    if(old != null)
      oldNat = (NatConfig)old;

    // Named-address deltas are gathered into a local key stack and delta list and merged into
    // deltas through appendDeltas before any other table contributes.
    Stack<CliCommand> key = new Stack<CliCommand>();
    Vector<CliCommand> delta = new Vector<CliCommand>();

    if(namedAddresses.isModified()){
      namedAddresses.generateDelta(oldNat == null ? null : oldNat.namedAddresses, key, delta);
    }

    appendDeltas(deltas, key, delta);

    if(entries.isModified())
      entries.generateDelta(oldNat == null ? null : oldNat.entries, deltas);

    // Output order: named addresses, entries, rule deletes and field deltas, objects, rule NAT
    // deltas, groups, service objects, then secondary rules and secondary objects.
    if(rules.isModified())
      rules.generateDeleteDelta(oldNat == null ? null : oldNat.rules, newKeys, deltas);

    if(objects.isModified())
      ObjectGroup.generateDeltaBetween(oldNat == null ? null : oldNat.objects, objects, newKeys, deltas);

    if(rules.isModified())
      rules.generateRuleDelta(oldNat == null ? null : oldNat.rules, newKeys, deltas);

    if(groups.isModified())
      groups.generateDelta(oldNat == null ? null : oldNat.groups, newKeys, deltas);

    if(serviceObjects.isModified())
      serviceObjects.generateDelta(oldNat == null ? null : oldNat.serviceObjects, newKeys, deltas);

    if(secondaryRules.isModified()){
      RuleTable oldSecondaries = oldNat == null ? null : oldNat.secondaryRules;

      // A secondary rule emits its delete commands when it has no namesake in the old
      // configuration or is modified.
      for(NetworkObject2 rule : secondaryRules){
        NetworkObject2 oldRule = oldSecondaries == null ? null :oldSecondaries.get(rule.getName());
        if(oldRule == null || rule.isModified()) rule.generateDelete(deltas);
      }
    }

    if(secondaryObjects.isModified())
      secondaryObjects.generateDelete(deltas);
}

//--------------------------------------------------------------------------------------------------------

  @Override
  public void generateDelete(Vector<CliCommand> deltas){
    // Emits deletes for named addresses, entries, rules, objects, groups, named entries and
    // service objects, in that order; no other table is included.
    namedAddresses.generateDelete(deltas);
    entries.generateDelete(deltas);
    rules.generateDelete(deltas);
    objects.generateDelete(deltas);
    groups.generateDelete(deltas);

    namedEntries.generateDelete(deltas);
    serviceObjects.generateDelete(deltas);
  }

//--------------------------------------------------------------------------------------------------------

  @Override
  public void generateDelta( AbstractDMObject old,
                             Vector<CliCommand> deltas )
  {
  }

// --------------------------------------------------
// --------------------------------------------------

  public void findMatching( String text, int mask, int check, List<AddressRef> list )
  {
    // Prefix matching, since exact is false.
    collectMatches( text, mask, check, list, false );
  }

  public void findMatchingWithFlag( String text, int check, List<AddressRef> list,
                                    boolean substr )
  {
    // The mask is fixed to FLAG_BIT_9 and the substr flag is passed on as collectMatches' exact
    // argument.
    collectMatches( text, FLAG_BIT_9, check, list, substr );
  }

  public void collectMatchingNamed( String text, List<AddressRef> list,
                                    Vector<NamedEntry> select )
  {
    // Case-insensitive prefix match against the names of the given entries only.
    for ( NamedEntry ned : select ) {
      if ( matchesText( text, ned.getName(), false ) ) list.add( ned );
    }
  }

  public void collectMatching( String text, List<AddressRef> list )
  {
    // Searches named entries and then service objects, with case-insensitive prefix matching.
    for ( NamedEntry ned : namedEntries ) {
      if ( matchesText( text, ned.getName(), false ) ) list.add( ned );
    }
    for ( DMInlineItem dmsd : serviceObjects ) {
      if ( matchesText( text, dmsd.getName(), false ) ) list.add( dmsd );
    }
  }

  /**
   * All type bits of the entry must be in the mask; network objects
   * additionally need FLAG_BIT_19 and a searchable entry when FLAG_BIT_20 is set.
   */
  public static boolean matchesType( int mask, AddressRef ref )
  {
    int bits = ref.getTypeBits();
    // Subset test: every type bit of the item must be in the mask. Example: an item with bits
    // FLAG_BIT_9 | FLAG_BIT_10 passes MASK_RULE_KINDS; as that mask also has FLAG_BIT_20 and
    // FLAG_BIT_19, the item is kept only if isSearchable() is true. Without FLAG_BIT_19 in the
    // mask it is rejected.
    if ( ( mask & bits ) != bits ) return false;
    if ( ( mask & FLAG_BIT_20 ) != 0 &&
         bits == MASK_NETWORK_OBJECTS &&
         ( ( mask & FLAG_BIT_19 ) == 0 ||
         !ref.isSearchable() ) ) return false;
    return true;
  }

  /**
   * Collects entries, rules, objects and interfaces matching the text, either
   * exactly or as a case-insensitive prefix. An "address/mask" text is split
   * for matching entries.
   */
  public void collectMatches( String text, int mask, int check,
                              List<AddressRef> list, boolean exact )
  {
    int p = text.indexOf( '/' );
    String address = text;
    String prefix = null;
    if ( p != -1 ) {
      address = text.substring( 0, p );
      prefix = text.substring( p + 1 );
    }

    for ( NetworkObject no: entries ) {
      if ( !matchesType( mask, no ) ) continue;

      // check must share at least one bit with the entry's flags.
      if ( ( check & no.getFlags() ) == 0 ) continue; // contains no matching bit

      if ( !matchesEntry( address, no, exact ) ) continue;
      if ( !matchesMask( no, prefix, exact ) ) continue;

      list.add( no );
    }

    // Rules are matched on the whole text, slash included, against the rule name or the rule's
    // address string.
    if ( ( check & MASK_ALL_KINDS ) != 0 ) {
      for ( NetworkObject2 no2: rules ) {
        if ( !matchesType( mask, no2 ) ) continue;

        if ( ( check & no2.getFlags() ) == 0 ) continue;

        if ( matchesText( text, no2.getName(), exact ) ||
             ( ( no2.getAddress() != null ) &&
               matchesText( text, no2.getAddress().toString(), exact ) ) ) {
          list.add( no2 );
        }
      }
    }

    if ( ( check & FLAG_BIT_7 ) != 0 ) {
      for ( CompositeAddress comp : objects ) {
        if ( comp.isHidden() ) continue;

        if ( !matchesType( mask, comp ) ) continue;

        if ( matchesText( text, comp.getName(), exact ) ) list.add( comp );
      }
    }

    // Interfaces are not taken from any table: a new InterfaceObject is built for each firewall
    // interface whose name matches, carrying only the FLAG_BIT_9 and FLAG_BIT_10 bits of the mask.
    if ( ( check & FLAG_BIT_3 ) != 0 ) {
      FirewallInterface[] sources = getFirewall().getInterfaces();

      for ( FirewallInterface fwi : sources ) {
        if ( matchesText( text, fwi.getNameIf(), exact ) ) {
          list.add( new InterfaceObject( fwi.getNameIf(),
                                         mask & ( FLAG_BIT_9 | FLAG_BIT_10 ) ) );
        }
      }
    }

    // an exact search also offers the address parsed from the text
    if ( exact ) {
      // list.contains uses equals, so a parsed entry equal to one already collected is not added
      // twice.
      NetworkObject no = parseAddressEntry( address, prefix );
      if ( no != null && !list.contains( no ) ) {
        list.add( no );
      }
    }
  }

  /**
   * Builds an address entry from an address name or text and an optional mask
   * suffix; returns null if either cannot be parsed.
   */
  private NetworkObject parseAddressEntry( String value, String suffix )
  {
    // A stored address name takes priority over parsing the text as an address.
    IpAddress ia = getAddressByName( value );
    if ( ia == null ) {
      try {
        ia = new IpAddress( value );
      }
      catch ( NumberFormatException ex ) {
        return null;
      }
    }
    IpMask mask = null;
    if ( suffix != null ) {
      try {
        mask = parseMask( suffix );
      }
      catch ( NumberFormatException ex ) {
        return null;
      }
    }

    if ( value.equals( "0.0.0.0" ) &&
         mask != null && mask.sameMask( IpMask.ZERO ) )
      return NetworkObject.ANY_IPV4;

    if ( mask != null ) {
      ia = new IpAddress( ia, mask ); // canonical form
      return new NetworkObject( ia, mask );
    }
    else return new NetworkObject( ia );
  }
  // ---------------------

  private static IpMask parseMask( String value )
  {
    try {
      // Whole numbers from 1 to 32 are prefix lengths, so "24" gives a /24 mask. Other numbers
      // such as 0 or 33, and non-numeric text, fall through to the text constructor.
      int bits = Integer.parseInt( value );
      if ( bits >= 1 && bits <= 32 ) return new IpMask( bits );
    }
    catch ( NumberFormatException ex ) {
    }
    return new IpMask( value ); // may throw NumberFormatException
  }
  //-------------
  /**
   * Creates a host entry; the mask is derived from the trailing zero octets
   * only if the kind has FLAG_BIT_2 set.
   */
  public static NetworkObject makeHostEntry( IpAddress ia, int kind )
  {
    // IPv6 addresses always get the all-ones IPv6 mask, whatever the kind.
    if ( ia.isIpv6() ) return new NetworkObject( ia,
        new IpMask( IpMask.ALL_ONES_IPV6 ) );

    int rt = 32;

    if ( ia.getOctet( 3 ) != 0 ) {
    }
    else if ( ia.getOctet( 2 ) != 0 ) rt = 24;
    else if ( ia.getOctet( 1 ) != 0 ) rt = 16;
    else rt = 8;

    // Without FLAG_BIT_2 in kind, the derived length is dropped and the entry is always /32.
    if ( rt != 32 ) if ( ( kind & FLAG_BIT_2 ) == 0 ) {
      rt = 32;
    }

    return new NetworkObject( ia, new IpMask( rt ) );
  }

  /**
   * Matches the text against the entry's address string, name or address.
   */
  private static boolean matchesEntry( String address,
                                       NetworkObject no, boolean exact )
  {
    // Tried in order: address string, entry name, then the address's toString(); the first match
    // returns true.
    String netAddr = no.getAddressString();
    if ( netAddr != null && matchesText( address, netAddr, exact ) ) return true;

    String entryName = no.getEntryName();
    if ( entryName != null && matchesText( address, entryName, exact ) )
      return true;

    return matchesText( address, no.getAddress().toString(), exact );
  }

  private static boolean matchesText( String string, String text, boolean exact )
  {
    // Exact means case-insensitive equality; otherwise the search string must be a
    // case-insensitive prefix of the text, so "OUT" matches "outside" and a search string longer
    // than the text never matches.
    if ( exact ) return string.equalsIgnoreCase( text );
    else return string.regionMatches( true, 0, text, 0, string.length() );
  }

  private static boolean matchesMask( NetworkObject no, String mask, boolean exact )
  {
    if ( mask != null ) {
      IpMask ax = no.getNetmask();
      // A mask text matches either the netmask's string form or its prefix length, so "24" finds a
      // /24 entry through getPrefixLength().
      return matchesText( mask, ax.toString(), exact ) ||
             matchesText( mask, String.valueOf( ax.getPrefixLength() ), exact );
    }
    else return true;
  }

  /**
   * Return codes of renameAddress.
   */
  public static final int ERROR_NOT_STORED = -1;
  public static final int ERROR_DUPLICATE = -2;

  /**
   * Removes any kind of supported item.
   */
  @Override
  public void removeItem(RuleHolder entry)
  {
    if ( entry instanceof IpAddress ) {
      IpAddress natAddress = (IpAddress) entry;

      // Unnamed addresses were never registered with the base, so only named ones are unregistered
      // there. The map entry is always removed, and the method returns before the shared
      // super.removeItem at the end.
      if ( natAddress.hasName() ) {
        namedAddresses.removeKey( natAddress.getName() );
        super.removeItem( entry );
      }

      addresses.remove( natAddress.getObjectKey() );
      return;
    }
    else if ( entry instanceof NetworkObject2 ) {
      // With suppressDeletes set, rules and composite objects stay in their tables and the rule
      // name stays in knownNames, but super.removeItem still runs for them.
      if ( !getSuppressDeletes() ) {
        rules.removeItem( (NetworkObject2) entry );
        unregisterName( ((NetworkObject2) entry).getName() );
      }
    }
    else if ( entry instanceof NetworkObject ) entries.removeItem( (NetworkObject) entry );
    else if ( entry instanceof InterfaceObject ) netObjects.removeItem( (InterfaceObject) entry );
    else if ( entry instanceof CompositeAddress ) {
      if ( !getSuppressDeletes() ) objects.removeItem( (CompositeAddress) entry );
    }
    else if ( entry instanceof UserObject ) serviceEntries.removeItem( (UserObject) entry );
    else if ( entry instanceof UserGroup ) applianceObjects.removeItem( (UserGroup) entry );
    else if ( entry instanceof DMFieldGroup ) groups.removeItem( (DMFieldGroup) entry );
    else if ( entry instanceof NamedEntry ) namedEntries.removeItem( (NamedEntry) entry );
    else if ( entry instanceof DMInlineItem ) serviceObjects.removeItem( (DMInlineItem) entry );
    else return;

    super.removeItem( entry );
  }

  /**
   * Moves the rule stored under the given key to the rule's own name.
   * Returns zero on success, 1 if no rule is stored under that key.
   */
  public int renameRule( NetworkObject2 target, String _new )
  {
    // The second argument names the key the rule is currently stored under. Example: a rule stored
    // as r1 whose name is now r2 is moved by renameRule(rule, "r1"): r1 is unregistered, r2
    // registered, and the entry re-keyed to r2.
    if ( rules.containsKey( _new ) ) {
      unregisterName( _new );
      registerName( target.getName() );
      rules.replaceKey( _new, target, target.getName() );

      return 0;
    }

    return 1;
  }

  /**
   * Stores the rule under the new key. Returns 1 if the key is already in
   * use, otherwise zero.
   */
  protected int putRuleIfAbsent( String _new, NetworkObject2 target )
  {
    // A taken key leaves the table unchanged; otherwise the rule is removed from its current slot
    // before being put under the new key. knownNames is not updated here.
    if ( rules.containsKey( _new ) ) return 1;

    rules.removeItem( target );
    rules.put( _new, target );

    return 0;
  }

  /**
   * Stores the object under the new key. Returns 1 if the key is already in
   * use, otherwise zero.
   */
  protected int putObjectIfAbsent( String _new, CompositeAddress target )
  {
    // Same re-keying as putRuleIfAbsent, applied to the object table.
    if ( objects.containsKey( _new ) ) return 1;

    objects.removeItem( target );
    objects.put( _new, target );

    return 0;
  }

  // ---------------------

  protected InspectFormPanel replicateZone( InspectFormPanel zone,
                                     AbstractDMObject parent )
  {
    // The zone is neither copied nor stored; only listeners are notified, and a null zone returns
    // null without any notification.
    InspectFormPanel zone2 = zone;
    if ( zone2 == null ) return null;
    notifyAdded( parent, zone2 );
    return zone2;
  }

  protected AddressRef replicateEntry( AddressRef entry,
                                       AbstractDMObject parent )
  {
    // addEntry may return an already stored equal item; that item, not the argument, is announced
    // to listeners.
    AddressRef entry2 = addEntry( entry );
    if ( entry2 == null ) return null;
    notifyAdded( parent, entry2 );
    return entry2;
  }

  protected void notifyZoneRemoval( InspectFormPanel zone, AbstractDMObject parent )
  {
    notifyRemoved( parent, zone );
  }

  protected void notifyEntryRemoval( AddressRef entry,
                                     AbstractDMObject parent )
  {
    notifyRemoved( parent, entry );
  }

  protected void notifyEntryUpdate( AddressRef entry,
                                    AbstractDMObject parent )
  {
    notifyReplaced( parent, entry );
  }

// ------------------------------------------------------

  /**
   * Rule table with delta generation for NAT rules.
   */
  public final static class RuleTable
      extends OrderedContainer< NetworkObject2 >
  {

    public RuleTable(NatConfig owner)
    {
      super( owner );
    }

    public RuleTable(NatConfig owner, RuleTable t)
    {
      super( owner, t );
    }

    /**
     * Tells whether a NAT entry of the peer's rules is missing here or differs.
     */
    public boolean hasMismatchedRules()
    {
      // Only a modified table is compared; the peer rules come from the firewall's backup context
      // database.
      if ( isModified() ) {
        RuleTable rules = getFirewall().getBackup().getContextDb().getRules();
        for ( NetworkObject2 lr : rules ) {
          NatRule n1 = lr.getNat();
          if ( n1 != null ) {
            // A peer rule is matched by object key first, then by scanning for a local rule whose
            // getKey() equals that object key.
            NetworkObject2 no2 = get( lr.getObjectKey() );
            if ( ( no2 == null ) ) for ( NetworkObject2 no3 : this ) {
              if ( equalsNullable( lr.getObjectKey(), no3.getKey() ) ){
                no2 = no3;
                break;
              }
            }
            // A matched rule with an equal NAT entry moves on; a missing match or a differing NAT
            // entry returns true at once.
            if ( ( no2 != null ) && equalsNullable( no2.getNat(), n1 ) )
              continue;
            return true;
          }
        }
      }

      return false;
    }

    /**
     * Generates NAT deletes for rules that are gone and NAT deltas for new or
     * modified rules.
     */
    public void generateRuleDelta( RuleTable old, Stack<CliCommand> keys,
                                   Vector<CliCommand> deltas )
    {
      // With an old table, stale xlate clears and NAT deletes for rules no longer present go onto
      // keys first; an old key still found directly or through hasItemWithKey is skipped.
      if ( old != null ) {
        collectStaleXlates( old, keys );

        for ( String key : old.keys() ) {
          if ( containsKey( key ) || hasItemWithKey( key ) ) continue;

          NetworkObject2 no = (NetworkObject2) old.get( key );
          no.generateNatDelete( keys );
        }
      }

      // Each current rule is paired with an old rule by key or by its getKey(); paired unmodified
      // rules are skipped, and all others, unpaired ones compared against null, emit a NAT delta.
      for ( String key : keys() ) {
        NetworkObject2 no = (NetworkObject2) get( key );
        NetworkObject2 otherNo = null;

        if ( old != null ) {
          otherNo = old.get( key );
          if ( otherNo == null ) {
            String containedKey = no.getKey();
            if ( containedKey != null )
              otherNo = old.get( containedKey );
          }
        }

        if ( ( otherNo != null ) && !no.isModified() ) {
          continue;
        }

        no.generateNatDelta( otherNo, keys, deltas );
      }
    }


    /**
     * Generates NAT deltas of modified rules against their backups.
     */
    public void generateBackupDelta( Stack<CliCommand> keys, Vector<CliCommand> deltas )
    {
      // Xlate clear commands go into deltas here, ahead of the NAT deltas.
      clearStaleXlates( deltas );

      for ( String key : keys() ) {
        NetworkObject2 no = (NetworkObject2) get( key );
        if ( no.isModified() ) {
          NetworkObject2 backup = (NetworkObject2) no.getBackup();

          no.generateNatDelta( backup, keys, deltas );
        }
      }
    }

    /**
     * Generates field deltas of modified rules against their backups, with
     * key deltas for renamed rules.
     */
    public void generateBackupDeleteDelta( Stack<CliCommand> keys, Vector<CliCommand> deltas )
    {
      for ( String key : keys() ) {
        NetworkObject2 no = (NetworkObject2) get( key );
        if ( no.isModified() ) {
          NetworkObject2 backup = (NetworkObject2) no.getBackup();

          // A renamed rule emits key deltas unless its backup's flags equal FLAG_BIT_21 exactly;
          // the field delta follows for every modified rule.
          if ( backup != null && !no.getName().equals( backup.getName() ) ) {
            if ( backup.getFlags() != FLAG_BIT_21 ) no.generateKeyDeltas( deltas );
          }

          no.generateFieldDelta( backup, keys, deltas );
        }
      }
    }

    public void generateDeleteDelta( RuleTable old, Stack<CliCommand> keys, Vector<CliCommand> deltas )
    {
      if ( old != null ) {
        for ( String key : old.keys() ) {
          // Old rules absent from this table emit full deletes onto keys.
          if ( containsKey( key ) || hasItemWithKey( key ) ) continue;

          NetworkObject2 no = (NetworkObject2) old.get( key );
          no.generateDelete( keys );
        }
      }

      for ( String key : keys() ) {
        NetworkObject2 no = (NetworkObject2) get( key );
        NetworkObject2 otherNo = null;

        if ( old != null ) {
          otherNo = old.get( key );
          if ( otherNo == null ) {
            String containedKey = no.getKey();
            if ( containedKey != null )
              otherNo = old.get( containedKey );
          }
        }

        // Key deltas are emitted for each paired rule whose old flags are not exactly FLAG_BIT_21,
        // before the unmodified check, so unchanged rules contribute them too.
        if ( otherNo != null && otherNo.getFlags() != FLAG_BIT_21 )
          no.generateKeyDeltas( deltas );

        if ( ( otherNo != null ) && !no.isModified() ) {
          continue;
        }

        no.generateFieldDelta( otherNo, keys, deltas );
      }
    }

    /**
     * Adds xlate clear commands for modified rules whose NAT entry differs
     * from the backup.
     */
    private void clearStaleXlates( List<CliCommand> keys ) {
      // Clearing is on when the registry enables it or the nat_always_clear_xlates preference is
      // true; otherwise nothing is added.
      boolean clearXlates = getFirewall().getNbRegistry().isXlateClearEnabled() ||
                            UserPreferences.getBoolean( "nat_always_clear_xlates" );

      if ( !clearXlates ) return;

      List<CliCommand> dullKeys = new ArrayList<CliCommand>();

      for ( NetworkObject2 no : this ) {
        if ( !no.isModified() ) continue;

        NetworkObject2 old = (NetworkObject2) no.getBackup();
        // A modified rule whose NAT entry differs from its backup's gets clear commands built from
        // the backup, which is set as the owner of the clear delta.
        if ( old != null && !equalsNullable( no.getNat(), old.getNat() ) ) {
          ClearDelta xlateDel = new XlateClearDelta( old );
          xlateDel.setOwner( old );

          xlateDel.addClearCommands( dullKeys );
        }
      }

      // Duplicate clear commands are removed before being appended.
      CliCommand.removeDuplicates( dullKeys );

      keys.addAll( dullKeys );
    }

    /**
     * Adds xlate clear commands for old rules whose NAT entry is gone or
     * changed here.
     */
    private void collectStaleXlates( RuleTable old,
                                     List<CliCommand> keys )
    {
      boolean clearXlates = getFirewall().getNbRegistry().isXlateClearEnabled() ||
                            UserPreferences.getBoolean( "nat_always_clear_xlates" );

      if ( !clearXlates ) return;

      List<CliCommand> dullKeys = new ArrayList<CliCommand>();

      for ( NetworkObject2 oldCheck : old ) {
        NatRule oldXlate = oldCheck.getNat();
        if ( oldXlate == null ) continue;

        // Each old rule with a NAT entry is looked up by object key, then by matching getKey(); a
        // missing rule or a changed NAT entry yields clear commands built from the old rule.
        NetworkObject2 newCheck = get( oldCheck.getObjectKey() );

        if ( newCheck == null ) {
          for ( NetworkObject2 na : this ) {
            if ( equalsNullable( oldCheck.getObjectKey(), na.getKey() ) ) {
              newCheck = na;
              break;
            }
          }
        }

        if ( newCheck == null ||
             !equalsNullable( newCheck.getNat(), oldXlate ) ) {
          ClearDelta xlateDel = new XlateClearDelta( oldCheck );
          xlateDel.setOwner( oldCheck );

          xlateDel.addClearCommands( dullKeys );
        }
      }

      CliCommand.removeDuplicates( dullKeys );

      keys.addAll( dullKeys );
    }

  }

  // ------------------------------------------------------

  /**
   * Object table that updates member objects before the objects using them.
   */
  public final static class ObjectTable
      extends TypedKeyMap< CompositeAddress >
  {

    public ObjectTable(NatConfig owner)
    {
      super( owner );
    }

    public ObjectTable(NatConfig owner, ObjectTable t)
    {
      super( owner, t );
    }

    @Override
    public void updateReferences()
    {
      // done collects keys in post-order, so members come before the objects that contain them.
      // Example: A containing B containing C yields C, B, A, and references are then updated in
      // that order.
      List<String> done = new ArrayList<String>();
      for ( CompositeAddress co : this ) collectDependencies( co, done );
      for ( String key : done ) {
        CompositeAddress co = get( key );
        co.updateReferences();
      }
    }

    private void collectDependencies( CompositeAddress co, List<String> done ) {
      String key = co.getObjectKey();
      // Keys already visited are skipped, so a member shared by several objects is updated only
      // once.
      if ( done.contains( key ) ) return;

      for ( AddressRef ar : co.getMembers() ) {
        if ( ar instanceof CompositeAddress )
          collectDependencies( (CompositeAddress) ar, done );
      }

      done.add( key );
    }

  }

  public static class OriginalEntry
      extends AddressRef
  {

    private final static OriginalEntry ORIGINAL_INSTANCE =
        new OriginalEntry();

    private OriginalEntry()
    {
      // Built once with FLAG_BIT_11, and marked with setAddEnabled(false) in the constructor.
      super( FLAG_BIT_11, -1 );
      setAddEnabled( false );
    }

    public static OriginalEntry getOriginal()
    {
      return ORIGINAL_INSTANCE;
    }

    // ---------------------

    @Override
    public boolean isSameAs( AddressRef other )
    {
      // Equality is identity only: the singleton is the same only as itself, copy() returns it
      // unchanged and it has no IP address.
      return other == this;
    }

    @Override
    public AddressRef copy()
    {
      return this;
    }

    @Override
    public IpAddress getIpAddress()
    {
      return null;
    }

    /**
     * Produces no CLI commands for deletes or deltas.
     */
    @Override
    public void generateDelete( Vector<CliCommand> deltas )
    {
    }

    @Override
    public void generateDelta( AbstractDMObject oldItem, Vector<CliCommand> newItems )
    {
    }

    @Override
    public String getName()
    {
      return "-- Original --";
    }

    @Override
    public String getRestObjectId()
    {
      return "original";
    }

    @Override
    public boolean isEquivalent( AddressRef old )
    {
      return old == this;
    }

  }

}
