/*
 * Keeps a policy model of IP addresses, network and service objects, two NAT rule sets, two
 * network group sets and several further object and group collections, each collection owned by
 * this node. The add…Instance methods de-duplicate by object key and attach new children. Rules
 * and groups are also indexed by interface in the session table's attribute map, and childRemoved
 * drops an entry when its child goes away. After construction or copying, updateReferences
 * rebuilds the address name index, resolves references and adopts the collections. generateDelta
 * and generateUndoDelta walk the modified collections in a fixed order to emit configuration
 * commands, with NatRuleSet building deletes, key changes, NAT mapping deltas and optional
 * clear-xlate commands.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ListenableNode;
import com.cisco.pdm.pdmdata.model.ObjectGroup;
import com.cisco.pdm.pdmdata.model.OrderedCollection;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;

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
 * Extends ListenableNode, so attach, detach, childRemoved and the notify calls go through that
 * base; each SortedCollection and set below is created with this policy as owner.
 */
public final class NatPolicy extends ListenableNode  {
   /**
    * Single-bit flags; each mask below is a union of some of them, tested with & against an
    * object's getTypeFlags or getAddressFamily value.
    */
   public static final int TYPE_FLAG_1 = 1;
   public static final int TYPE_FLAG_2 = 2;
   public static final int TYPE_FLAG_4 = 4;
   public static final int TYPE_FLAG_8 = 8;
   public static final int TYPE_FLAG_16 = 16;
   public static final int TYPE_FLAG_32 = 32;
   public static final int TYPE_FLAG_64 = 64;
   public static final int TYPE_FLAG_128 = 128;
   public static final int TYPE_FLAG_256 = 256;
   public static final int TYPE_FLAG_512 = 512;
   public static final int TYPE_FLAG_1024 = 1024;
   public static final int TYPE_FLAG_2048 = 2048;
   public static final int TYPE_FLAG_4096 = 4096;
   public static final int TYPE_FLAG_8192 = 8192;
   public static final int TYPE_FLAG_16384 = 16384;
   public static final int TYPE_FLAG_32768 = 32768;
   public static final int TYPE_FLAG_65536 = 65536;
   public static final int TYPE_FLAG_131072 = 131072;
   public static final int TYPE_FLAG_262144 = 262144;
   public static final int TYPE_FLAG_524288 = 524288;
   public static final int TYPE_FLAG_1048576 = 1048576;
   public static final int TYPE_FLAG_2097152 = 2097152;
   /**
    * 786433 = 524288 + 262144 + 1.
    */
   public static final int TYPE_MASK_NETWORK = 786433;
   /**
    * 786439 adds flags 2 and 4 to TYPE_MASK_NETWORK; addHostMasks passes this value, and its flag
    * 4 lets createDefaultNetwork keep a prefix shorter than 32.
    */
   public static final int TYPE_MASK_ALL_NETWORK = 786439;
   /**
    * 36 = 32 + 4.
    */
   public static final int TYPE_MASK_SERVICE = 36;
   /**
    * 2101360 = 2097152 + 4096 + 64 + 32 + 16; collectMatchingObjects tests categoryMask against
    * this value before it scans NAT rules.
    */
   public static final int TYPE_MASK_ALL_OBJECTS = 2101360;
   /**
    * 2887927 holds flags 1, 2, 4, 16, 32, 64, 128, 4096, 262144, 524288 and 2097152; flags 8, 256,
    * 512, 1024, 2048, 8192 through 131072, and 1048576 are not in it.
    */
   public static final int TYPE_MASK_ALL = 2887927;
   /**
    * 262151 = 262144 + 4 + 2 + 1.
    */
   public static final int TYPE_MASK_NAT = 262151;
   /**
    * 1536 = 1024 + 512; matchesTypeFlags compares an address family with exactly this value, and
    * interface-name matches keep only these two bits of the type mask.
    */
   public static final int TYPE_MASK_GROUP = 1536;
   /**
    * 1574400 = 1048576 + 524288 + 1024 + 512.
    */
   public static final int TYPE_MASK_HOST = 1574400;
   /**
    * 2101488 is TYPE_MASK_ALL_OBJECTS plus flag 128.
    */
   public static final int TYPE_MASK_ALL_NAMED = 2101488;
   public static final int DEFAULT_TYPE_MASK = 1;
   /**
    * Shared singleton set in the static block; OriginalObject.duplicate returns it unchanged, so
    * identity checks against it hold in every copy.
    */
   public static final AbstractNetworkObject ORIGINAL_OBJECT;
   private SortedCollection<NetworkObject> networkObjects;
   private SortedCollection<ServiceObject> serviceObjects;
   private NatRuleSet natRules;
   private NatRuleSet secondaryNatRules;
   private NetworkGroupSet networkGroups;
   private NetworkGroupSet secondaryNetworkGroups;
   /**
    * Every registered address, named or not, keyed by getObjectKey; a TreeMap, so values iterate
    * in key order.
    */
   private Map<String, IpAddress> addresses;
   /**
    * Only named addresses, keyed by name; the copy constructor leaves it empty and
    * updateReferences refills it from addresses.
    */
   private SortedCollection<IpAddress> addressByName;
   /**
    * Used as a set of NAT rule names: key and value are always the same string, written by
    * registerName and copied as-is by the copy constructor.
    */
   private Map<String, String> registeredNames;
   private SortedCollection<DomainUser> interfaceObjects;
   private SortedCollection<UserGroup2> deviceObjects;
   private UserGroupContainer<UserGroup> namedObjects;
   private SortedCollection<SecurityGroup> serviceGroups;
   private SecurityObjectMap<SecurityObjectGroup> objectGroups;
   /**
    * Not a private map: it is the session table's attribute map, so entries written by
    * indexByInterface land in that table. Field initializers run right after super(parent), so
    * getFirewall here sees the parent passed to the constructor.
    */
   Map interfaceIndex = this.getFirewall().getSessionTable().getAttributes();
   /**
    * Returned as-is by the getters, so callers share and change these collections directly.
    */
   private SortedCollection<AbstractNetworkObject> pendingAdds = new SortedCollection(this);
   private SortedCollection<AbstractNetworkObject> pendingRemovals = new SortedCollection(this);
   private String lastChangeKey;
   /**
    * While true, childRemoved leaves removed NAT rules and network groups in their collections,
    * though the ListenableNode callback still runs.
    */
   private boolean deleteSuppressed;
   /**
    * Returned by renameAddress: -1 when the argument isn't the instance registered under its key,
    * -2 when the new name is already indexed.
    */
   public static final int RESULT_NOT_OWNED = -1;
   public static final int RESULT_NAME_IN_USE = -2;

   /**
    * Starts with built-in entries: duplicates of the "any" network constants and of DomainUser.ANY
    * and DomainUser.NONE.
    */
   public NatPolicy(ConfigObject parent) {
      super(parent);
      this.addresses = new TreeMap();
      this.addressByName = new SortedCollection(this);
      this.networkObjects = new SortedCollection(this);
      this.serviceObjects = new SortedCollection(this);
      this.natRules = new NatRuleSet(this);
      this.secondaryNatRules = new NatRuleSet(this);
      this.registeredNames = new HashMap();
      this.networkGroups = new NetworkGroupSet(this);
      this.secondaryNetworkGroups = new NetworkGroupSet(this);
      this.interfaceObjects = new SortedCollection(this);
      this.deviceObjects = new SortedCollection(this);
      this.namedObjects = new UserGroupContainer(this);
      this.serviceGroups = new SortedCollection(this);
      this.objectGroups = new SecurityObjectMap(this);
      // Feature 225 decides naming: with it, ANY_NETWORK plus copies named "any4" and "any6";
      // without it, two copies both named "any". setName changes the shared NetworkObject
      // constants themselves, so their name reflects the last policy built, and duplicate must
      // follow setName for the copy to carry that name.
      if (this.getFirewall().isFeatureEnabled(225)) {
         this.networkObjects.addObject(NetworkObject.ANY_NETWORK.duplicate());
         NetworkObject.ANY_IPV4.setName("any4");
         this.networkObjects.addObject(NetworkObject.ANY_IPV4.duplicate());
         NetworkObject.ANY_IPV6.setName("any6");
         this.networkObjects.addObject(NetworkObject.ANY_IPV6.duplicate());
      } else {
         NetworkObject.ANY_IPV4.setName("any");
         this.networkObjects.addObject(NetworkObject.ANY_IPV4.duplicate());
         NetworkObject.ANY_IPV6.setName("any");
         this.networkObjects.addObject(NetworkObject.ANY_IPV6.duplicate());
      }

      this.interfaceObjects.addObject(DomainUser.ANY.duplicate());
      this.interfaceObjects.addObject(DomainUser.NONE.duplicate());
   }

   /**
    * Copies with no parent; see the two-argument constructor.
    */
   public NatPolicy(NatPolicy source) {
      this((ConfigObject)null, source);
   }

   /**
    * Clones each address and builds each collection from the source's counterpart with this policy
    * as owner. addressByName stays empty and no children are attached here, so callers need
    * updateReferences afterwards to index named addresses and adopt the children.
    */
   public NatPolicy(ConfigObject parent, NatPolicy source) {
      super(parent);
      this.addresses = new TreeMap();
      Iterator addressIterator = source.addresses.values().iterator();

      while(addressIterator.hasNext()) {
         IpAddress address = (IpAddress)addressIterator.next();
         // Each clone is re-owned by the new policy and stored under the source address's key, so
         // key lookups behave as in the source.
         IpAddress copy = address.clone();
         copy.setOwner(this);
         this.addresses.put(address.getObjectKey(), copy);
      }

      this.addressByName = new SortedCollection(this);
      this.networkObjects = new SortedCollection(this, source.networkObjects);
      this.networkObjects.setOwner(this);
      this.serviceObjects = new SortedCollection(this, source.serviceObjects);
      // Shallow HashMap copy; the String keys and values need no cloning.
      this.registeredNames = new HashMap(source.registeredNames);
      this.natRules = new NatRuleSet(this, source.natRules);
      this.secondaryNatRules = new NatRuleSet(this, source.secondaryNatRules);
      this.networkGroups = new NetworkGroupSet(this, source.networkGroups);
      this.secondaryNetworkGroups = new NetworkGroupSet(this, source.secondaryNetworkGroups);
      this.interfaceObjects = new SortedCollection(this, source.interfaceObjects);
      this.deviceObjects = new SortedCollection(this, source.deviceObjects);
      this.namedObjects = new UserGroupContainer(this, source.namedObjects);
      this.serviceGroups = new SortedCollection(this, source.serviceGroups);
      this.objectGroups = new SecurityObjectMap(this, source.objectGroups);
      // Passes this policy, not source: copyRulesFrom walks the freshly copied networkGroups and
      // puts a clone of each, made with this policy as context, under the clone's key.
      this.copyRulesFrom(this);
   }

   /**
    * Duplicates are ignored, so a name registered twice is gone after a single removeName call.
    */
   public void registerName(String name) {
      if (!this.registeredNames.containsKey(name)) {
         this.registeredNames.put(name, name);
      }

   }

   /**
    * Null throws IllegalArgumentException; an unregistered name is ignored. Because keys equal
    * values, the containsValue check gives the same answer as containsKey, though it scans the
    * map.
    */
   public void removeName(String name) {
      if (name != null) {
         if (this.registeredNames.containsValue(name)) {
            this.registeredNames.remove(name);
         }

      } else {
         throw new IllegalArgumentException();
      }
   }

   /**
    * For each group in source.networkGroups, puts cloneWithContext(source) into this policy's
    * networkGroups under the clone's object key.
    */
   public void copyRulesFrom(NatPolicy source) {
      Iterator groupIterator = source.networkGroups.iterator();

      while(groupIterator.hasNext()) {
         NetworkObjectGroup2 group = (NetworkObjectGroup2)groupIterator.next();
         NetworkObjectGroup2 copy = group.cloneWithContext(source);
         this.networkGroups.putObject(copy.getObjectKey(), copy);
      }

   }

   /**
    * Same as the copy constructor with no parent, so the result needs updateReferences like any
    * copy.
    */
   @Override
   public NatPolicy clone() {
      return new NatPolicy(this);
   }

   @Override
   public void updateReferences() {
      super.updateReferences();
      Iterator addressIterator = this.addresses.values().iterator();

      while(addressIterator.hasNext()) {
         IpAddress address = (IpAddress)addressIterator.next();
         if (address.hasName()) {
            this.addressByName.putObject(address.getName(), address);
            address.addCheck(this);
         }
      }

      this.networkObjects.updateReferences();
      this.serviceObjects.updateReferences();
      this.natRules.updateReferences();
      this.secondaryNatRules.updateReferences();
      this.networkGroups.updateReferences();
      this.secondaryNetworkGroups.updateReferences();
      this.interfaceObjects.updateReferences();
      this.deviceObjects.updateReferences();
      this.namedObjects.updateReferences();
      this.serviceGroups.updateReferences();
      this.objectGroups.updateReferences();
      this.adoptChildren(this.networkObjects);
      this.adoptChildren(this.serviceObjects);
      this.adoptChildren(this.natRules);
      this.adoptChildren(this.secondaryNatRules);
      this.adoptChildren(this.networkGroups);
      this.adoptChildren(this.secondaryNetworkGroups);
      this.adoptChildren(this.interfaceObjects);
      this.adoptChildren(this.deviceObjects);
      this.adoptChildren(this.namedObjects);
      this.adoptChildren(this.serviceGroups);
      this.adoptChildren(this.objectGroups);
   }

   @Override
   public void resetModified() {
      super.resetModified();
      this.addressByName.resetModified();
      this.networkObjects.resetModified();
      this.serviceObjects.resetModified();
      this.natRules.resetModified();
      this.secondaryNatRules.resetModified();
      this.networkGroups.resetModified();
      this.secondaryNetworkGroups.resetModified();
      this.interfaceObjects.resetModified();
      this.deviceObjects.resetModified();
      this.namedObjects.resetModified();
      this.serviceGroups.resetModified();
      this.objectGroups.resetModified();
   }

   /**
    * For each named address with one check or none (updateReferences adds this policy as one),
    * creates a network object through createDefaultNetwork with mask 786439, whose flag 4 allows a
    * /8, /16 or /24 prefix. Outside config loading with the network cache disabled,
    * addNetworkObjectInstance returns an existing entry with the same key, so repeated calls add
    * nothing new.
    */
   public void addHostMasks() {
      Iterator addressIterator = this.addressByName.iterator();

      while(addressIterator.hasNext()) {
         IpAddress address = (IpAddress)addressIterator.next();
         if (address.getChecks().length <= 1) {
            this.addNetworkObjectInstance(createDefaultNetwork(address, 786439));
         }
      }

   }

   /**
    * Marks only the name index, which makes generateDelta and generateUndoDelta process addresses.
    */
   public void markAddressesModified() {
      this.addressByName.setModified();
   }

   public boolean isDeleteSuppressed() {
      return this.deleteSuppressed;
   }

   public void setDeleteSuppressed(boolean deleteSuppressed) {
      this.deleteSuppressed = deleteSuppressed;
   }

   /**
    * These four wrappers build an IpAddress and go through addAddressObject; parse errors surface
    * as NumberFormatException, and the result may be an existing instance or null.
    */
   public IpAddress addAddressWithMask(IpAddress address, Netmask mask) throws NumberFormatException {
      return this.addAddressObject(new IpAddress(address, mask));
   }

   public IpAddress addAddressFromString(String text) throws NumberFormatException {
      return this.addAddressObject(new IpAddress(text));
   }

   public IpAddress addAddressFromOctets(int first, int second, int third, int fourth) throws NumberFormatException {
      return this.addAddressObject(new IpAddress(first, second, third, fourth));
   }

   public IpAddress addAddressFromInt(int value) throws NumberFormatException {
      return this.addAddressObject(new IpAddress(value));
   }

   /**
    * Returns the instance now registered under the address's key, which may differ from the
    * argument: the argument itself if already registered; null when the key is new but its name
    * belongs to another address; the argument, stored and owned, when the key is new; otherwise
    * the existing entry. Example: an unnamed address exists for a key and a named one with the
    * same key arrives; the existing instance takes the name and description and is attached, and
    * the new instance is not stored.
    */
   public IpAddress addAddressObject(IpAddress address) {
      if (this.isRegisteredAddress(address)) {
         return address;
      } else {
         IpAddress existing = this.addresses.get(address.getObjectKey());
         if (existing == null) {
            if (address.hasName() && this.hasAddressName(address.getName())) {
               return null;
            } else {
               this.addresses.put(address.getObjectKey(), address);
               if (address.hasName()) {
                  this.addressByName.putObject(address.getName(), address);
                  // Only named addresses are attached as children; unnamed ones live only in the
                  // addresses map.
                  super.attach(address);
               }

               address.setOwner(this);
               return address;
            }
         } else {
            if (address.hasName() && !existing.hasName() && !this.hasAddressName(address.getName())) {
               existing.applyName(address.getName());
               existing.setDescription(address.getDescription());
               this.addressByName.putObject(address.getName(), existing);
               super.attach(existing);
            }

            return existing;
         }
      }
   }

   /**
    * Acts only on the instance registered for its key; an equal but separate object gives null.
    * The maps aren't touched here; childRemoved is where an address leaves addresses and
    * addressByName.
    */
   public IpAddress removeAddress(IpAddress address) {
      if (!this.isRegisteredAddress(address)) {
         return null;
      } else {
         address.process();
         return address;
      }
   }

   /**
    * Identity comparison, not equals: true only when this exact instance is stored under its key.
    */
   public boolean isRegisteredAddress(IpAddress address) {
      return address == this.addresses.get(address.getObjectKey());
   }

   /**
    * Returns the stored instance for the argument's key, even when the argument is a different
    * object; null when the key is unknown.
    */
   public IpAddress getRegisteredAddress(IpAddress address) {
      return this.addresses.get(address.getObjectKey());
   }

   /**
    * Name index lookups; unnamed addresses are never found by name.
    */
   public IpAddress getAddressByName(String name) {
      return this.addressByName.getByKey(name);
   }

   public boolean hasAddressName(String name) {
      return this.addressByName.containsKey(name);
   }

   /**
    * Named addresses only, in the name index's order; getAddressObjects returns every address in
    * key order.
    */
   public IpAddress[] getAddressArray() {
      return this.addressByName.toArray(new IpAddress[this.addressByName.size()]);
   }

   public IpAddress[] getAddressObjects() {
      return this.addresses.values().toArray(new IpAddress[this.addresses.size()]);
   }

   /**
    * Returns 0 on success, else RESULT_NOT_OWNED or RESULT_NAME_IN_USE. Renaming to the address's
    * current name gives -2, since that name is already indexed. A named address that loses its
    * name stays in addresses but leaves the index; an unnamed one that gains a name is indexed and
    * attached; an unnamed one given null is detached.
    */
   protected int renameAddress(String newName, IpAddress address) {
      if (!this.isRegisteredAddress(address)) {
         return -1;
      } else if (newName != null && this.hasAddressName(newName)) {
         return -2;
      } else {
         if (address.hasName()) {
            this.addressByName.removeKey(address.getName());
            if (newName != null) {
               this.addressByName.putObject(newName, address);
            } else {
               // Calls the base callback directly; this class's childRemoved would also remove the
               // address from the addresses map.
               super.childRemoved(address);
            }
         } else if (newName != null) {
            this.addressByName.putObject(newName, address);
            super.attach(address);
         } else {
            super.detach(address);
         }

         return 0;
      }
   }

   public ServiceObject addServiceObjectByName(String name, int type) {
      return this.addServiceObjectInstance(new ServiceObject(name, type));
   }

   public NetworkObject addNetworkObject(IpAddress address) {
      return this.addNetworkObjectInstance(new NetworkObject(address));
   }

   public NetworkObject addNetworkObjectWithMask(IpAddress address, Netmask mask) {
      return this.addNetworkObjectInstance(new NetworkObject(address, mask));
   }

   /**
    * Each factory sets the name before addNatRuleInstance registers it; when a rule with the same
    * key already exists, the new one is discarded and its name isn't registered.
    */
   public NetworkObject2 addNatRule(String key, IpAddress address, String name) {
      NetworkObject2 rule = new NetworkObject2(key, address);
      rule.setName(name);
      return this.addNatRuleInstance(rule);
   }

   public NetworkObject2 addNatRuleFlagged(String key, IpAddress address, boolean flag, String name) {
      NetworkObject2 rule = new NetworkObject2(key, address, flag);
      rule.setName(name);
      return this.addNatRuleInstance(rule);
   }

   public NetworkObject2 addNatRuleWithMask(String key, IpAddress address, Netmask mask, String name) {
      NetworkObject2 rule = new NetworkObject2(key, address, mask);
      rule.setName(name);
      return this.addNatRuleInstance(rule);
   }

   public NetworkObject2 addNatRuleWithAddresses(String key, IpAddress startAddress, IpAddress endAddress, String name) {
      NetworkObject2 rule = new NetworkObject2(key, startAddress, endAddress);
      rule.setName(name);
      return this.addNatRuleInstance(rule);
   }

   public NetworkObject2 addNatRuleWithInterface(String key, String interfaceName, int type, String name) {
      NetworkObject2 rule = new NetworkObject2(key, interfaceName, type);
      rule.setName(name);
      return this.addNatRuleInstance(rule);
   }

   /**
    * These factories build a new object and pass it to the matching add…Instance method, which
    * returns an existing entry with the same key when present.
    */
   public NetworkObjectGroup2 addNetworkGroup(String name) {
      return this.addNetworkGroupInstance(new NetworkObjectGroup2(name));
   }

   public UserGroup addNamedObject(String name) {
      return this.addNamedObjectInstance(new UserGroup(name));
   }

   public SecurityGroup addServiceGroup(boolean flag, String name) {
      return this.addServiceGroupInstance(new SecurityGroup(flag, name));
   }

   public SecurityObjectGroup addObjectGroup(String name) {
      return this.addObjectGroupInstance(new SecurityObjectGroup(name));
   }

   /**
    * Returns the stored object with the same key or the new, unregistered object; nothing is
    * added, owned or attached. The WithMask form below works the same way.
    */
   public NetworkObject getOrCreateNetworkObject(IpAddress address) {
      NetworkObject created = new NetworkObject(address);
      NetworkObject existing = this.networkObjects.getByKey(created.getObjectKey());
      return existing != null ? existing : created;
   }

   public NetworkObject getOrCreateNetworkObjectWithMask(IpAddress address, Netmask mask) {
      NetworkObject created = new NetworkObject(address, mask);
      NetworkObject existing = this.networkObjects.getByKey(created.getObjectKey());
      return existing != null ? existing : created;
   }

   /**
    * Dispatches by runtime type, testing in this order, so NetworkObject2 is checked before
    * NetworkObject and UserGroup2 before UserGroup; an object of none of these types gives null.
    * Callers get back whichever instance the collection holds.
    */
   public AbstractNetworkObject addObjectByType(AbstractNetworkObject object) {
      if (object instanceof NetworkObject2) {
         return this.addNatRuleInstance((NetworkObject2)object);
      } else if (object instanceof NetworkObject) {
         return this.addNetworkObjectInstance((NetworkObject)object);
      } else if (object instanceof ServiceObject) {
         return this.addServiceObjectInstance((ServiceObject)object);
      } else if (object instanceof NetworkObjectGroup2) {
         return this.addNetworkGroupInstance((NetworkObjectGroup2)object);
      } else if (object instanceof DomainUser) {
         return this.addInterfaceObjectInstance((DomainUser)object);
      } else if (object instanceof UserGroup2) {
         return this.addDeviceObjectInstance((UserGroup2)object);
      } else if (object instanceof UserGroup) {
         return this.addNamedObjectInstance((UserGroup)object);
      } else if (object instanceof SecurityGroup) {
         return this.addServiceGroupInstance((SecurityGroup)object);
      } else {
         return object instanceof SecurityObjectGroup ? this.addObjectGroupInstance((SecurityObjectGroup)object) : null;
      }
   }

   /**
    * Routes to the secondary sets; only NetworkObject2 and NetworkObjectGroup2 are accepted, and
    * anything else gives null.
    */
   public AbstractNetworkObject addRuleByType(AbstractNetworkObject object) {
      if (object instanceof NetworkObject2) {
         return this.addSecondaryNatRule((NetworkObject2)object);
      } else {
         return object instanceof NetworkObjectGroup2 ? this.addSecondaryNetworkGroup((NetworkObjectGroup2)object) : null;
      }
   }

   /**
    * The owner is set even when the object isn't stored. While a config is loading with the
    * network cache disabled, the argument is returned without de-duplicating or attaching, so
    * several objects can share a key; otherwise an existing entry with the same key is returned
    * and the argument stays unattached.
    */
   public NetworkObject addNetworkObjectInstance(NetworkObject network) {
      if (network == null) {
         return null;
      } else {
         network.setOwner(this);
         if (DeviceContext.isLoadingConfig() && DeviceContext.isNetworkCacheDisabled()) {
            return network;
         } else {
            NetworkObject existing = this.networkObjects.getByKey(network.getObjectKey());
            if (existing != null) {
               return existing;
            } else {
               this.networkObjects.addObject(network);
               network.updateReferences();
               super.attach(network);
               return network;
            }
         }
      }
   }

   /**
    * Same key-based de-duplication; service objects get no setOwner or updateReferences call here.
    */
   public ServiceObject addServiceObjectInstance(ServiceObject service) {
      if (service == null) {
         return null;
      } else {
         ServiceObject existing = this.serviceObjects.getByKey(service.getObjectKey());
         if (existing != null) {
            return existing;
         } else {
            this.serviceObjects.addObject(service);
            super.attach(service);
            return service;
         }
      }
   }

   /**
    * The rule is stored, its name registered and its references updated before it is attached and
    * indexed. indexByInterface uses the rule's names as they are now, so a later rename doesn't
    * move its index entry. When getObjectName is set, the session table must hold an object under
    * that name, because the result of getObject is dereferenced.
    */
   public NetworkObject2 addNatRuleInstance(NetworkObject2 rule) {
      if (rule == null) {
         return null;
      } else {
         NetworkObject2 existing = this.natRules.getByKey(rule.getObjectKey());
         if (existing != null) {
            return existing;
         } else {
            this.natRules.addObject(rule);
            this.registerName(rule.getName());
            rule.updateReferences();
            super.attach(rule);
            this.indexByInterface(rule);
            if (rule.getObjectName() != null) {
               this.getFirewall().getSessionTable().getObject(rule.getObjectName()).setModified();
            }

            return rule;
         }
      }
   }

   /**
    * Same steps against secondaryNatRules; names go into the same registeredNames set the primary
    * rules use.
    */
   public NetworkObject2 addSecondaryNatRule(NetworkObject2 rule) {
      if (rule == null) {
         return null;
      } else {
         NetworkObject2 existing = this.secondaryNatRules.getByKey(rule.getObjectKey());
         if (existing != null) {
            return existing;
         } else {
            this.secondaryNatRules.addObject(rule);
            this.registerName(rule.getName());
            rule.updateReferences();
            super.attach(rule);
            this.indexByInterface(rule);
            if (rule.getObjectName() != null) {
               this.getFirewall().getSessionTable().getObject(rule.getObjectName()).setModified();
            }

            return rule;
         }
      }
   }

   /**
    * Like the NAT rule adders but without name registration; groups are indexed by interface too.
    */
   public NetworkObjectGroup2 addNetworkGroupInstance(NetworkObjectGroup2 group) {
      if (group == null) {
         return null;
      } else {
         NetworkObjectGroup2 existing = this.networkGroups.getByKey(group.getObjectKey());
         if (existing != null) {
            return existing;
         } else {
            this.networkGroups.addObject(group);
            group.updateReferences();
            super.attach(group);
            this.indexByInterface(group);
            if (group.getObjectName() != null) {
               this.getFirewall().getSessionTable().getObject(group.getObjectName()).setModified();
            }

            return group;
         }
      }
   }

   /**
    * Same steps as addNetworkGroupInstance against secondaryNetworkGroups.
    */
   public NetworkObjectGroup2 addSecondaryNetworkGroup(NetworkObjectGroup2 group) {
      if (group == null) {
         return null;
      } else {
         NetworkObjectGroup2 existing = this.secondaryNetworkGroups.getByKey(group.getObjectKey());
         if (existing != null) {
            return existing;
         } else {
            this.secondaryNetworkGroups.addObject(group);
            group.updateReferences();
            super.attach(group);
            this.indexByInterface(group);
            if (group.getObjectName() != null) {
               this.getFirewall().getSessionTable().getObject(group.getObjectName()).setModified();
            }

            return group;
         }
      }
   }

   /**
    * Interface and device objects are only de-duplicated and attached, with no owner or reference
    * update.
    */
   public DomainUser addInterfaceObjectInstance(DomainUser object) {
      if (object == null) {
         return null;
      } else {
         DomainUser existing = this.interfaceObjects.getByKey(object.getObjectKey());
         if (existing != null) {
            return existing;
         } else {
            this.interfaceObjects.addObject(object);
            super.attach(object);
            return object;
         }
      }
   }

   public UserGroup2 addDeviceObjectInstance(UserGroup2 object) {
      if (object == null) {
         return null;
      } else {
         UserGroup2 existing = this.deviceObjects.getByKey(object.getObjectKey());
         if (existing != null) {
            return existing;
         } else {
            this.deviceObjects.addObject(object);
            super.attach(object);
            return object;
         }
      }
   }

   /**
    * Named objects, service groups and object groups also get updateReferences before attach.
    */
   public UserGroup addNamedObjectInstance(UserGroup object) {
      if (object == null) {
         return null;
      } else {
         UserGroup existing = this.namedObjects.getByKey(object.getObjectKey());
         if (existing != null) {
            return existing;
         } else {
            this.namedObjects.addObject(object);
            object.updateReferences();
            super.attach(object);
            return object;
         }
      }
   }

   public SecurityGroup addServiceGroupInstance(SecurityGroup group) {
      if (group == null) {
         return null;
      } else {
         SecurityGroup existing = this.serviceGroups.getByKey(group.getObjectKey());
         if (existing != null) {
            return existing;
         } else {
            this.serviceGroups.addObject(group);
            group.updateReferences();
            super.attach(group);
            return group;
         }
      }
   }

   public SecurityObjectGroup addObjectGroupInstance(SecurityObjectGroup group) {
      if (group == null) {
         return null;
      } else {
         SecurityObjectGroup existing = this.objectGroups.getByKey(group.getObjectKey());
         if (existing != null) {
            return existing;
         } else {
            this.objectGroups.addObject(group);
            group.updateReferences();
            super.attach(group);
            return group;
         }
      }
   }

   /**
    * Searches network objects, service objects, primary and secondary NAT rules, then primary and
    * secondary network groups, and returns the first hit, so a key present in two of them resolves
    * to the earlier collection. The interface, device, named-object, service-group and
    * object-group collections are not searched.
    */
   public AbstractNetworkObject findObjectByKey(String key) {
      AbstractNetworkObject found;
      if ((found = (AbstractNetworkObject)this.networkObjects.getByKey(key)) != null) {
         return found;
      } else if ((found = (AbstractNetworkObject)this.serviceObjects.getByKey(key)) != null) {
         return found;
      } else if ((found = (AbstractNetworkObject)this.natRules.getByKey(key)) != null) {
         return found;
      } else if ((found = (AbstractNetworkObject)this.secondaryNatRules.getByKey(key)) != null) {
         return found;
      } else if ((found = (AbstractNetworkObject)this.networkGroups.getByKey(key)) != null) {
         return found;
      } else {
         return (found = (AbstractNetworkObject)this.secondaryNetworkGroups.getByKey(key)) != null ? found : null;
      }
   }

   /**
    * Builds a two-level index: interface name to a HashMap from getName2 to object. A later object
    * with the same getName2 on the same interface replaces the earlier entry; null or empty
    * interface names are skipped. childRemoved doesn't touch this index.
    */
   public void indexByInterface(AbstractNetworkObject object) {
      String interfaceName = object.getObjectName();
      if (interfaceName != null && !interfaceName.equals("")) {
         if (this.interfaceIndex.keySet().contains(interfaceName)) {
            Map objects = (Map)this.interfaceIndex.get(interfaceName);
            objects.put(object.getName2(), object);
         } else {
            HashMap objects = new HashMap();
            objects.put(object.getName2(), object);
            this.interfaceIndex.put(interfaceName, objects);
         }
      }

   }

   /**
    * Linear scan comparing the exact, case-sensitive getName6 value; returns the first match in
    * collection order, or null.
    */
   public NetworkObject findNetworkObjectByName(String name) {
      Iterator networkIterator = this.networkObjects.iterator();

      NetworkObject network;
      do {
         if (!networkIterator.hasNext()) {
            return null;
         }

         network = (NetworkObject)networkIterator.next();
      } while(!name.equals(network.getName6()));

      return network;
   }

   public NetworkObjectGroup2 getNetworkGroupByName(String name) {
      return this.networkGroups.getByKey(name);
   }

   /**
    * Returns the live collection, not a copy.
    */
   public SortedCollection<AbstractNetworkObject> getPendingAdds() {
      return this.pendingAdds;
   }

   public SortedCollection<AbstractNetworkObject> getPendingRemovals() {
      return this.pendingRemovals;
   }

   public NetworkObjectGroup2 getSecondaryNetworkGroupByName(String name) {
      return this.secondaryNetworkGroups.getByKey(name);
   }

   public NetworkObject2 getNatRuleByName(String name) {
      return this.natRules.getByKey(name);
   }

   // Names callers use for the network-object ("object network") lookups above.
   public NetworkObject2 findByName(String name) {
      return getNatRuleByName(name);
   }

   public AbstractNetworkObject getObjectByName(String name) {
      return findObjectByKey(name);
   }

   public NetworkObject2 addObject(NetworkObject2 object) {
      return addNatRuleInstance(object);
   }

   /**
    * Returns the live inner map from the session table attributes, or null when nothing was
    * indexed for that interface.
    */
   public Map<String, AbstractNetworkObject> getObjectsForInterface(String interfaceName) {
      return (Map)this.interfaceIndex.get(interfaceName);
   }

   public NetworkObject2 getSecondaryNatRuleByName(String name) {
      return this.secondaryNatRules.getByKey(name);
   }

   public ServiceObject getServiceObjectByName(String name) {
      return this.serviceObjects.getByKey(name);
   }

   public DomainUser getInterfaceObjectByName(String name) {
      return this.interfaceObjects.getByKey(name);
   }

   public UserGroup2 getDeviceObjectByName(String name) {
      return this.deviceObjects.getByKey(name);
   }

   public UserGroup getNamedObjectByName(String name) {
      return this.namedObjects.getByKey(name);
   }

   public SecurityGroup getServiceGroupByName(String name) {
      return this.serviceGroups.getByKey(name);
   }

   public SecurityObjectGroup getObjectGroupByName(String name) {
      return this.objectGroups.getByKey(name);
   }

   /**
    * Wrapped with unmodifiableCollection, so callers can't add or remove through the returned
    * collection.
    */
   public Collection<DomainUser> getInterfaceObjects() {
      return Collections.unmodifiableCollection(this.interfaceObjects.getObjects());
   }

   public Collection<UserGroup2> getDeviceObjects() {
      return Collections.unmodifiableCollection(this.deviceObjects.getObjects());
   }

   public Collection<UserGroup> getNamedObjects() {
      return Collections.unmodifiableCollection(this.namedObjects.getObjects());
   }

   public Collection<SecurityGroup> getServiceGroups() {
      return Collections.unmodifiableCollection(this.serviceGroups.getObjects());
   }

   public Collection<SecurityObjectGroup> getObjectGroups() {
      return Collections.unmodifiableCollection(this.objectGroups.getObjects());
   }

   /**
    * These return the collections themselves, so callers can change them directly.
    */
   public SortedCollection<NetworkObject> getNetworkObjects() {
      return this.networkObjects;
   }

   public NatRuleSet getNatRules() {
      return this.natRules;
   }

   public NatRuleSet getSecondaryNatRules() {
      return this.secondaryNatRules;
   }

   public NatRuleSet getNatRuleSet(String name) {
      NatRuleSet rules = this.natRules;
      return this.natRules;
   }

   /**
    * Collects primary NAT rules that are IPv4 hosts whose mapping is static and not interface PAT,
    * whose destination interface is an active unit's nameif, whose source interface is set and not
    * "any", and whose mapped object is also a host. Works on an array snapshot, so results keep
    * the natRules order.
    */
   public ArrayList<NetworkObject2> getUnreferencedNatRules() {
      // Interface names come from the Firewall instance's active units, not from this
      // policy's firewall.
      FirewallInterface[] units = Firewall.getInstance().getActiveUnits();
      ArrayList interfaceNames = new ArrayList();
      FirewallInterface[] unitArray = units;
      int unitCount = units.length;

      int index;
      for(index = 0; index < unitCount; ++index) {
         FirewallInterface unit = unitArray[index];
         interfaceNames.add(unit.getNameIf());
      }

      NetworkObject2[] rules = this.natRules.toArray(new NetworkObject2[this.natRules.size()]);
      ArrayList results = new ArrayList();
      NetworkObject2[] ruleArray = rules;
      index = rules.length;

      for(int ruleIndex = 0; ruleIndex < index; ++ruleIndex) {
         NetworkObject2 rule = ruleArray[ruleIndex];
         NatMapping mapping = rule.getNatRule();
         if (mapping != null && mapping.isStatic() && !mapping.isInterfacePat() && mapping.getDestinationInterface() != null && interfaceNames.contains(mapping.getDestinationInterface()) && mapping.getSourceInterface() != null && !mapping.getSourceInterface().equals("any") && rule.isHost() && mapping.getMappedObject().isHost() && !rule.getHost().isIpv6()) {
            results.add(rule);
         }
      }

      return results;
   }

   /**
    * Returns the first IPv4 host rule whose host address string equals displayName exactly, with
    * case significant; non-host and IPv6 rules never match.
    */
   public NetworkObject2 findNatRuleByDisplayName(String displayName) {
      NetworkObject2[] rules = this.natRules.toArray(new NetworkObject2[this.natRules.size()]);
      NetworkObject2[] ruleArray = rules;
      int ruleCount = rules.length;

      for(int index = 0; index < ruleCount; ++index) {
         NetworkObject2 rule = ruleArray[index];
         if (rule.isHost() && !rule.getHost().isIpv6() && rule.getHost().toString().equals(displayName)) {
            return rule;
         }
      }

      return null;
   }

   // One more than the highest number found after the "PublicServer_NAT" prefix.
   public long getNextPublicServerNumber() {
      // Starts at zero, so with no matching rule the result is 1; a suffix such as "-2" parses but
      // never exceeds zero.
      long highest = 0L;
      NetworkObject2[] rules = this.natRules.toArray(new NetworkObject2[this.natRules.size()]);
      NetworkObject2[] ruleArray = rules;
      int ruleCount = rules.length;

      for(int index = 0; index < ruleCount; ++index) {
         NetworkObject2 rule = ruleArray[index];
         if (rule.getName().startsWith("PublicServer_NAT")) {
            // For example, "PublicServer_NAT3" and "PublicServer_NAT10" give 11. A name that is
            // exactly the prefix, or has a non-numeric suffix, is skipped.
            long number;
            try {
               number = Long.parseLong(rule.getName().substring("PublicServer_NAT".length()));
            } catch (NumberFormatException e) {
               continue;
            }
            if (number > highest) {
               highest = number;
            }
         }
      }

      return highest + 1L;
   }

   public NetworkGroupSet getNetworkGroups() {
      return this.networkGroups;
   }

   public NetworkGroupSet getSecondaryNetworkGroups() {
      return this.secondaryNetworkGroups;
   }

   public SecurityGroup[] getServiceGroupArray() {
      return this.serviceGroups.toArray(new SecurityGroup[this.serviceGroups.size()]);
   }

   public SecurityObjectGroup[] getObjectGroupArray() {
      return this.objectGroups.toArray(new SecurityObjectGroup[this.objectGroups.size()]);
   }

   /**
    * Delegates to the three-argument generateDelta.
    */
   public void generateDeltaIgnoringFlag(ConfigObject base, Stack<ConfigSetting> stack, Vector<ConfigSetting> commands, boolean flag) {
      this.generateDelta(base, stack, commands);
   }

   /**
    * Builds undo commands from each item's backup rather than from a base policy, in the same
    * order as the matching steps of generateDelta: address and network-object backups, NAT rule
    * reverts, group deltas, NAT mapping restores, named objects, then object groups. Service
    * objects, service groups and the secondary sets aren't covered here.
    */
   public void generateUndoDelta(Stack<ConfigSetting> stack, Vector<ConfigSetting> commands) {
      if (this.addressByName.isModified()) {
         this.addressByName.generateBackupDeltas(commands);
      }

      if (this.networkObjects.isModified()) {
         this.networkObjects.generateBackupDeltas(commands);
      }

      // NAT rules take two passes around the group step: this one emits key changes and address
      // deltas, and the pass after the groups emits clear-xlate commands and NAT mapping deltas.
      if (this.natRules.isModified()) {
         this.natRules.revertModifiedRules(stack, commands);
      }

      if (this.networkGroups.isModified()) {
         ObjectGroup.generateModifiedDeltas(this.networkGroups, stack, commands);
      }

      if (this.natRules.isModified()) {
         this.natRules.restoreModifiedRules(stack, commands);
      }

      if (this.namedObjects.isModified()) {
         this.namedObjects.generateModifiedDeltas(stack, commands);
      }

      if (this.objectGroups.isModified()) {
         this.objectGroups.generateInlineSecurityDelta(stack, commands);
      }

   }

   @Override
   public void generateDelta(ConfigObject base, Stack<ConfigSetting> stack, Vector<ConfigSetting> commands) {
      NatPolicy basePolicy = null;
      if (base != null) {
         basePolicy = (NatPolicy)base;
      }

      Stack addressStack = new Stack();
      Vector addressCommands = new Vector();
      if (this.addressByName.isModified()) {
         this.addressByName.generateDelta(basePolicy == null ? null : basePolicy.addressByName, addressStack, addressCommands);
      }

      // Address output goes through its own stack and vector and is flushed into commands before
      // anything else this call emits.
      this.flushStack(commands, addressStack, addressCommands);
      if (this.networkObjects.isModified()) {
         this.networkObjects.generateDelta(basePolicy == null ? null : basePolicy.networkObjects, commands);
      }

      if (this.natRules.isModified()) {
         this.natRules.generateDeleteChanges(basePolicy == null ? null : basePolicy.natRules, stack, commands);
      }

      if (this.networkGroups.isModified()) {
         ObjectGroup.generateGroupDeltas(basePolicy == null ? null : basePolicy.networkGroups, this.networkGroups, stack, commands);
      }

      if (this.natRules.isModified()) {
         this.natRules.generateChangesFromBase(basePolicy == null ? null : basePolicy.natRules, stack, commands);
      }

      if (this.namedObjects.isModified()) {
         this.namedObjects.generateDelta(basePolicy == null ? null : basePolicy.namedObjects, stack, commands);
      }

      if (this.objectGroups.isModified()) {
         this.objectGroups.generateDelta(basePolicy == null ? null : basePolicy.objectGroups, stack, commands);
      }

      // Secondary rules only ever emit deletes: each gets generateDelete unless the base holds an
      // entry under the rule's name and the rule is unmodified. With a null base, every secondary
      // rule gets a delete.
      if (this.secondaryNatRules.isModified()) {
         NatRuleSet baseRules = basePolicy == null ? null : basePolicy.secondaryNatRules;
         Iterator ruleIterator = this.secondaryNatRules.iterator();

         while(ruleIterator.hasNext()) {
            NetworkObject2 rule = (NetworkObject2)ruleIterator.next();
            if (baseRules != null && baseRules.getByKey(rule.getName()) != null && !rule.isModified()) {
               continue;
            }

            rule.generateDelete(commands);
         }
      }

      // When modified, the whole secondary group set emits deletes.
      if (this.secondaryNetworkGroups.isModified()) {
         this.secondaryNetworkGroups.generateDelete(commands);
      }

   }

   @Override
   public void generateDelete(Vector<ConfigSetting> commands) {
      this.addressByName.generateDelete(commands);
      this.networkObjects.generateDelete(commands);
      this.natRules.generateDelete(commands);
      this.networkGroups.generateDelete(commands);
      this.namedObjects.generateDelete(commands);
      this.serviceGroups.generateDelete(commands);
      this.objectGroups.generateDelete(commands);
   }

   /**
    * This two-argument form emits nothing; this class's output comes from the overload that takes
    * a stack.
    */
   @Override
   public void generateDelta(ConfigObject base, Vector<ConfigSetting> commands) {
   }

   /**
    * Prefix matching, since exact is false.
    */
   public void findRulesMatching(String text, int typeMask, int categoryMask, List<AbstractNetworkObject> results) {
      this.collectMatchingObjects(text, typeMask, categoryMask, results, false);
   }

   /**
    * The type mask is fixed at 512, so matchesTypeFlags passes only objects whose address family
    * is 512 or 0.
    */
   public void findRulesMatchingFlags(String text, int categoryMask, List<AbstractNetworkObject> results, boolean exact) {
      this.collectMatchingObjects(text, 512, categoryMask, results, exact);
   }

   /**
    * Case-insensitive prefix match against each group's object name; matches are appended, so
    * repeated calls can add duplicates.
    */
   public void filterServiceGroups(String text, List<AbstractNetworkObject> results, Vector<SecurityGroup> groups) {
      Iterator groupIterator = groups.iterator();

      while(groupIterator.hasNext()) {
         SecurityGroup group = (SecurityGroup)groupIterator.next();
         if (matchesName(text, group.getObjectName(), false)) {
            results.add(group);
         }
      }

   }

   /**
    * Service groups are appended before object groups; both use prefix matching.
    */
   public void findGroupsMatching(String text, List<AbstractNetworkObject> results) {
      Iterator serviceGroupIterator = this.serviceGroups.iterator();

      while(serviceGroupIterator.hasNext()) {
         SecurityGroup serviceGroup = (SecurityGroup)serviceGroupIterator.next();
         if (matchesName(text, serviceGroup.getObjectName(), false)) {
            results.add(serviceGroup);
         }
      }

      Iterator objectGroupIterator = this.objectGroups.iterator();

      while(objectGroupIterator.hasNext()) {
         SecurityObjectGroup objectGroup = (SecurityObjectGroup)objectGroupIterator.next();
         if (matchesName(text, objectGroup.getObjectName(), false)) {
            results.add(objectGroup);
         }
      }

   }

   // Group objects are only accepted under flag 1048576 when flag 524288 is set and the object is "any".
   public static boolean matchesTypeFlags(int mask, AbstractNetworkObject object) {
      // Every bit of the family must be in the mask: family 1536 passes mask 1536 but not mask
      // 512. With mask 1574400 and family 1536, flags 1048576 and 524288 are both set, so the
      // object passes only if isAny() is true.
      int family = object.getAddressFamily();
      return (mask & family) == family && ((mask & 1048576) == 0 || family != 1536 || (mask & 524288) != 0 && object.isAny());
   }

   public void collectMatchingObjects(String text, int typeMask, int categoryMask, List<AbstractNetworkObject> results, boolean exact) {
      int slash = text.indexOf(47);
      String address = text;
      String mask = null;
      if (slash != -1) {
         address = text.substring(0, slash);
         mask = text.substring(slash + 1);
      }

      Iterator networkIterator = this.networkObjects.iterator();

      while(networkIterator.hasNext()) {
         NetworkObject network = (NetworkObject)networkIterator.next();
         // A network object needs a type-mask match, a category bit it shares, an address match on
         // its host name, display name or host string, and a mask match when a mask was given.
         if (matchesTypeFlags(typeMask, network) && (categoryMask & network.getTypeFlags()) != 0 && matchesNetworkObject(address, network, exact) && matchesNetMask(network, mask, exact)) {
            results.add(network);
         }
      }

      if ((categoryMask & 2101360) != 0) {
         Iterator ruleIterator = this.natRules.iterator();

         while(ruleIterator.hasNext()) {
            NetworkObject2 rule = (NetworkObject2)ruleIterator.next();
            // A NAT rule matches by name or by host address string; a rule with no host can still
            // match by name.
            if (matchesTypeFlags(typeMask, rule) && (categoryMask & rule.getTypeFlags()) != 0 && (matchesName(text, rule.getName(), exact) || rule.getHost() != null && matchesName(text, rule.getHost().toString(), exact))) {
               results.add(rule);
            }
         }
      }

      if ((categoryMask & 128) != 0) {
         Iterator groupIterator = this.networkGroups.iterator();

         while(groupIterator.hasNext()) {
            NetworkObjectGroup2 group = (NetworkObjectGroup2)groupIterator.next();
            // Groups flagged by isSecurityName are skipped, and no category bit of the group
            // itself is checked.
            if (!group.isSecurityName() && matchesTypeFlags(typeMask, group) && matchesName(text, group.getObjectName(), exact)) {
               results.add(group);
            }
         }
      }

      if ((categoryMask & 8) != 0) {
         FirewallInterface[] units = this.getFirewall().getActiveUnits();
         FirewallInterface[] unitArray = units;
         int unitCount = units.length;

         for(int index = 0; index < unitCount; ++index) {
            FirewallInterface unit = unitArray[index];
            if (matchesName(text, unit.getNameIf(), exact)) {
               // Interface matches yield new ServiceObject values, not stored ones, typed with
               // only the 512 and 1024 bits of typeMask; with typeMask 512 the type is 512.
               results.add(new ServiceObject(unit.getNameIf(), typeMask & 1536));
            }
         }
      }

      // Exact searches also add an object built from the text itself, unless an equal one is
      // already in results; text that resolves neither as a name nor as an address adds nothing.
      if (exact) {
         NetworkObject resolved = this.resolveAddressSpec(address, mask);
         if (resolved != null && !results.contains(resolved)) {
            results.add(resolved);
         }
      }

   }

   private NetworkObject resolveAddressSpec(String address, String maskText) {
      IpAddress ipAddress = this.getAddressByName(address);
      if (ipAddress == null) {
         try {
            ipAddress = new IpAddress(address);
         } catch (NumberFormatException e) {
            return null;
         }
      }

      Netmask mask = null;
      if (maskText != null) {
         try {
            mask = parseNetMask(maskText);
         } catch (NumberFormatException e) {
            return null;
         }
      }

      if (address.equals("0.0.0.0") && mask != null && mask.sameMaskAs(Netmask.ANY_MASK)) {
         return NetworkObject.ANY_IPV4;
      }

      if (mask != null) {
         return new NetworkObject(new IpAddress(ipAddress, mask), mask);
      } else {
         return new NetworkObject(ipAddress);
      }
   }

   /**
    * Whole numbers from 1 to 32 become prefix lengths; anything else, including "0", "33" or
    * dotted text, goes to the string constructor, whose NumberFormatException resolveAddressSpec
    * catches.
    */
   private static Netmask parseNetMask(String text) {
      try {
         int prefixLength = Integer.parseInt(text);
         if (prefixLength >= 1 && prefixLength <= 32) {
            return new Netmask(prefixLength);
         }
      } catch (NumberFormatException e) {
      }

      return new Netmask(text);
   }

   /**
    * IPv6 always gets a host mask. For IPv4 the prefix follows the last nonzero byte: byte 3
    * nonzero gives 32, else byte 2 gives 24, else byte 1 gives 16, else 8. Without flag 4 in
    * typeMask any shorter prefix is set back to 32, so only masks holding flag 4, such as 786439,
    * keep the shorter forms.
    */
   public static NetworkObject createDefaultNetwork(IpAddress address, int typeMask) {
      if (address.isIpv6()) {
         return new NetworkObject(address, new Netmask(Netmask.HOST_MASK));
      } else {
         int prefixLength;
         if (address.getByte(3) != 0) {
            prefixLength = 32;
         } else if (address.getByte(2) != 0) {
            prefixLength = 24;
         } else if (address.getByte(1) != 0) {
            prefixLength = 16;
         } else {
            prefixLength = 8;
         }

         if (prefixLength != 32 && (typeMask & 4) == 0) {
            prefixLength = 32;
         }

         return new NetworkObject(address, new Netmask(prefixLength));
      }
   }

   /**
    * Tries the host name, then the display name, then the host address string; null names are
    * skipped, but getHost must be non-null for the last test.
    */
   private static boolean matchesNetworkObject(String text, NetworkObject network, boolean exact) {
      String hostName = network.getHostName();
      if (hostName != null && matchesName(text, hostName, exact)) {
         return true;
      } else {
         String displayName = network.getName6();
         if (displayName != null && matchesName(text, displayName, exact)) {
            return true;
         } else {
            return matchesName(text, network.getHost().toString(), exact);
         }
      }
   }

   /**
    * Exact: case-insensitive equality. Otherwise a case-insensitive prefix: "ins" matches
    * "inside", text longer than the name never matches, and empty text matches every name.
    */
   private static boolean matchesName(String text, String name, boolean exact) {
      return exact ? text.equalsIgnoreCase(name) : text.regionMatches(true, 0, name, 0, text.length());
   }

   /**
    * With mask text, accepts either the Netmask's toString form or its decimal prefix length, so
    * "24" matches a prefix-24 object; with no mask text, every object passes.
    */
   private static boolean matchesNetMask(NetworkObject network, String maskText, boolean exact) {
      if (maskText != null) {
         Netmask mask = network.getMask();
         return matchesName(maskText, mask.toString(), exact) || matchesName(maskText, String.valueOf(mask.getPrefixLength()), exact);
      } else {
         return true;
      }
   }

   @Override
   public void childRemoved(ValidatedModel child) {
      if (child instanceof IpAddress) {
         IpAddress address = (IpAddress)child;
         if (address.hasName()) {
            this.addressByName.removeKey(address.getName());
            super.childRemoved(child);
         }

         this.addresses.remove(address.getObjectKey());
         return;
      }

      if (child instanceof NetworkObject2) {
         if (!this.isDeleteSuppressed()) {
            this.natRules.removeObject((NetworkObject2)child);
            // The name leaves registeredNames with the rule; removeName throws when the rule has
            // no name.
            this.removeName(((NetworkObject2)child).getName());
         }
      } else if (child instanceof NetworkObject) {
         this.networkObjects.removeObject((NetworkObject)child);
      } else if (child instanceof ServiceObject) {
         this.serviceObjects.removeObject((ServiceObject)child);
      } else if (child instanceof NetworkObjectGroup2) {
         if (!this.isDeleteSuppressed()) {
            this.networkGroups.removeObject((NetworkObjectGroup2)child);
         }
      } else if (child instanceof DomainUser) {
         this.interfaceObjects.removeObject((DomainUser)child);
      } else if (child instanceof UserGroup2) {
         this.deviceObjects.removeObject((UserGroup2)child);
      } else if (child instanceof UserGroup) {
         this.namedObjects.removeObject((UserGroup)child);
      } else if (child instanceof SecurityGroup) {
         this.serviceGroups.removeObject((SecurityGroup)child);
      } else {
         if (!(child instanceof SecurityObjectGroup)) {
            return;
         }

         this.objectGroups.removeObject((SecurityObjectGroup)child);
      }

      super.childRemoved(child);
   }

   /**
    * Call after the rule has its new name: oldName is unregistered, rule.getName() is registered
    * and the entry is re-keyed. Returns 1 with no change when oldName isn't a key.
    */
   public int renameNatRule(NetworkObject2 rule, String oldName) {
      if (this.natRules.containsKey(oldName)) {
         this.removeName(oldName);
         this.registerName(rule.getName());
         this.natRules.renameEntry(oldName, rule, rule.getName());
         return 0;
      } else {
         return 1;
      }
   }

   /**
    * Returns 1 and leaves the rule in place when name is taken; otherwise the rule is removed and
    * put back under name. Unlike renameNatRule, registeredNames isn't updated.
    */
   protected int registerNatRule(String name, NetworkObject2 rule) {
      if (this.natRules.containsKey(name)) {
         return 1;
      } else {
         this.natRules.removeObject(rule);
         this.natRules.putObject(name, rule);
         return 0;
      }
   }

   /**
    * Same re-keying as registerNatRule, for primary network groups.
    */
   protected int registerNetworkGroup(String name, NetworkObjectGroup2 group) {
      if (this.networkGroups.containsKey(name)) {
         return 1;
      } else {
         this.networkGroups.removeObject(group);
         this.networkGroups.putObject(name, group);
         return 0;
      }
   }

   /**
    * Notifies with the instance the policy keeps, which may be an existing one with the same key;
    * nothing is notified when the type isn't handled.
    */
   protected AbstractNetworkObject importObject(AbstractNetworkObject object, ConfigObject target) {
      AbstractNetworkObject added = this.addObjectByType(object);
      if (added == null) {
         return null;
      } else {
         this.notifyAdded(target, added);
         return added;
      }
   }

   /**
    * Only notifies listeners; no collection is changed here.
    */
   protected void exportObject(AbstractNetworkObject object, ConfigObject target) {
      this.notifyRemoved(target, object);
   }

   protected void restoreObject(AbstractNetworkObject object, ConfigObject target) {
      this.notifyChanged(target, object);
   }

   static {
      // Sets the shared placeholder when the class loads.
      ORIGINAL_OBJECT = NatPolicy.OriginalObject.getInstance();
   }

   /**
    * Network group set whose updateReferences resolves nested groups before the groups that
    * contain them.
    */
   public static final class NetworkGroupSet extends SortedCollection<NetworkObjectGroup2> {
      public NetworkGroupSet(NatPolicy owner) {
         super(owner);
      }

      public NetworkGroupSet(NatPolicy owner, NetworkGroupSet source) {
         super(owner, source);
      }

      // Updates nested groups before the groups that contain them.
      @Override
      public void updateReferences() {
         // Keys are first put into dependency order by addWithDependencies, then each group is
         // updated in that order.
         ArrayList orderedKeys = new ArrayList();
         Iterator groupIterator = this.iterator();

         while(groupIterator.hasNext()) {
            NetworkObjectGroup2 group = (NetworkObjectGroup2)groupIterator.next();
            this.addWithDependencies(group, orderedKeys);
         }

         Iterator keyIterator = orderedKeys.iterator();

         while(keyIterator.hasNext()) {
            String key = (String)keyIterator.next();
            // getByKey must find every appended key, including nested groups reached through
            // members.
            this.getByKey(key).updateReferences();
         }

      }

      /**
       * Depth-first: a group's key is appended only after all its nested group members, so for G1
       * containing G2 containing G3 the order is G3, G2, G1. Keys already placed are skipped, each
       * check being a linear scan of the list.
       */
      private void addWithDependencies(NetworkObjectGroup2 group, List<String> orderedKeys) {
         String key = group.getObjectKey();
         if (!orderedKeys.contains(key)) {
            Iterator memberIterator = java.util.Arrays.asList(group.getMembers()).iterator();

            while(memberIterator.hasNext()) {
               AbstractNetworkObject member = (AbstractNetworkObject)memberIterator.next();
               if (member instanceof NetworkObjectGroup2) {
                  this.addWithDependencies((NetworkObjectGroup2)member, orderedKeys);
               }
            }

            orderedKeys.add(key);
         }
      }
   }

   /**
    * Ordered NAT rule collection holding the delta builders that generateDelta and
    * generateUndoDelta call.
    */
   public static final class NatRuleSet extends OrderedCollection<NetworkObject2> {
      public NatRuleSet(NatPolicy owner) {
         super(owner);
      }

      public NatRuleSet(NatPolicy owner, NatRuleSet source) {
         super(owner, source);
      }

      /**
       * True when this set is modified and some rule with a mapping in the firewall's primary
       * blocks has no counterpart here, found by object key or by a rule whose alternate key
       * equals it, or has one with a different mapping. An unmodified set returns false without
       * scanning.
       */
      public boolean hasChangedRuleReferences() {
         if (this.isModified()) {
            Iterator ruleIterator = this.getFirewall().getFirewall().getPrimaryBlocks().getNatRules().iterator();

            while(ruleIterator.hasNext()) {
               NetworkObject2 rule = (NetworkObject2)ruleIterator.next();
               NatMapping mapping = rule.getNatRule();
               if (mapping != null) {
                  NetworkObject2 match = this.getByKey(rule.getObjectKey());
                  if (match == null) {
                     Iterator candidateIterator = this.iterator();

                     while(candidateIterator.hasNext()) {
                        NetworkObject2 candidate = (NetworkObject2)candidateIterator.next();
                        if (bothEqual(rule.getObjectKey(), candidate.getAlternateKey())) {
                           match = candidate;
                           break;
                        }
                     }
                  }

                  if (match == null || !bothEqual(match.getNatRule(), mapping)) {
                     // The first missing or changed mapping ends the scan.
                     return true;
                  }
               }
            }
         }

         return false;
      }

      /**
       * Builds the NAT-mapping side of the changes against base: clear-xlate commands and
       * delete-NAT commands for base rules no longer present go onto stack, and each current rule
       * that is new or modified emits a NAT delta. A rule finds its base entry by key, then by its
       * alternate key; with a null base every rule counts as new.
       */
      public void generateChangesFromBase(NatRuleSet base, Stack<ConfigSetting> stack, Vector<ConfigSetting> commands) {
         if (base != null) {
            // Stack is a List, so the clear-xlate commands are pushed onto stack here, not into
            // commands.
            this.addClearXlateDeletesFor(base, stack);
            Iterator baseKeyIterator = base.getKeys().iterator();

            while(baseKeyIterator.hasNext()) {
               String key = (String)baseKeyIterator.next();
               // A base key counts as kept when it is a key here or hasIdentifier matches it.
               if (!this.containsKey(key) && !this.hasIdentifier(key)) {
                  NetworkObject2 removed = base.getByKey(key);
                  removed.generateDeleteNat(stack);
               }
            }
         }

         Iterator keyIterator = this.getKeys().iterator();

         while(keyIterator.hasNext()) {
            String key = (String)keyIterator.next();
            NetworkObject2 rule = this.getByKey(key);
            NetworkObject2 baseRule = null;
            if (base != null) {
               baseRule = base.getByKey(key);
               if (baseRule == null) {
                  String alternateKey = rule.getAlternateKey();
                  if (alternateKey != null) {
                     baseRule = base.getByKey(alternateKey);
                  }
               }
            }

            // Unmodified rules that have a base counterpart emit nothing.
            if (baseRule == null || rule.isModified()) {
               rule.generateNatDelta(baseRule, stack, commands);
            }
         }
      }

      /**
       * Undo counterpart: clear-xlate commands go straight into commands, then each modified rule
       * emits a NAT delta against its backup, which may be null.
       */
      public void restoreModifiedRules(Stack<ConfigSetting> stack, Vector<ConfigSetting> commands) {
         this.addClearXlateDeletes(commands);
         Iterator keyIterator = this.getKeys().iterator();

         while(keyIterator.hasNext()) {
            String key = (String)keyIterator.next();
            NetworkObject2 rule;
            if ((rule = this.getByKey(key)).isModified()) {
               NetworkObject2 backup = (NetworkObject2)rule.getBackup();
               rule.generateNatDelta(backup, stack, commands);
            }
         }
      }

      /**
       * For each modified rule: key-change deltas when its backup exists, the names differ and the
       * backup's type flags aren't 2097152; then an address delta against the backup.
       */
      public void revertModifiedRules(Stack<ConfigSetting> stack, Vector<ConfigSetting> commands) {
         Iterator keyIterator = this.getKeys().iterator();

         while(keyIterator.hasNext()) {
            String key = (String)keyIterator.next();
            NetworkObject2 rule;
            if ((rule = this.getByKey(key)).isModified()) {
               NetworkObject2 backup = (NetworkObject2)rule.getBackup();
               if (backup != null && !rule.getName().equals(backup.getName()) && backup.getTypeFlags() != 2097152) {
                  rule.addKeyChangeDeltas(commands);
               }

               rule.generateAddressDelta(backup, stack, commands);
            }
         }
      }

      /**
       * Deletes for base rules no longer present go onto stack. For each current rule, a base
       * counterpart (by key, then alternate key) whose type flags aren't 2097152 triggers
       * key-change deltas even when the rule is unmodified; new or modified rules then emit an
       * address delta.
       */
      public void generateDeleteChanges(NatRuleSet base, Stack<ConfigSetting> stack, Vector<ConfigSetting> commands) {
         if (base != null) {
            Iterator baseKeyIterator = base.getKeys().iterator();

            while(baseKeyIterator.hasNext()) {
               String key = (String)baseKeyIterator.next();
               if (!this.containsKey(key) && !this.hasIdentifier(key)) {
                  NetworkObject2 removed = base.getByKey(key);
                  removed.generateDelete(stack);
               }
            }
         }

         Iterator keyIterator = this.getKeys().iterator();

         while(keyIterator.hasNext()) {
            String key = (String)keyIterator.next();
            NetworkObject2 rule = this.getByKey(key);
            NetworkObject2 baseRule = null;
            if (base != null) {
               baseRule = base.getByKey(key);
               if (baseRule == null) {
                  String alternateKey = rule.getAlternateKey();
                  if (alternateKey != null) {
                     baseRule = base.getByKey(alternateKey);
                  }
               }
            }

            if (baseRule != null && baseRule.getTypeFlags() != 2097152) {
               rule.addKeyChangeDeltas(commands);
            }

            if (baseRule == null || rule.isModified()) {
               rule.generateAddressDelta(baseRule, stack, commands);
            }
         }
      }

      /**
       * Runs only when the primary NAT table requests clear-xlates or the
       * "nat_always_clear_xlates" preference is set. For each modified rule whose mapping differs
       * from its backup's, an AutoNatRule built from the backup supplies the commands;
       * ConfigSetting.removeDuplicates runs on the batch before it is appended.
       */
      private void addClearXlateDeletes(List<ConfigSetting> commands) {
         if (this.getFirewall().getPrimaryNatTable().getClearXlates() || UserPreferences.getBoolean("nat_always_clear_xlates")) {
            ArrayList clearCommands = new ArrayList();
            Iterator ruleIterator = this.iterator();

            while(ruleIterator.hasNext()) {
               NetworkObject2 rule = (NetworkObject2)ruleIterator.next();
               if (rule.isModified()) {
                  NetworkObject2 backup = (NetworkObject2)rule.getBackup();
                  if (backup != null && !bothEqual(rule.getNatRule(), backup.getNatRule())) {
                     NatRule2 natRule = new AutoNatRule(backup);
                     natRule.setOwner(backup);
                     natRule.buildXlateCommands(clearCommands);
                  }
               }
            }

            ConfigSetting.removeDuplicates(clearCommands);
            commands.addAll(clearCommands);
         }

      }

      /**
       * Same switch, but driven by base rules: a base rule with a mapping gets clear commands when
       * it has no counterpart here, by object key or alternate key, or its counterpart's mapping
       * differs.
       */
      private void addClearXlateDeletesFor(NatRuleSet base, List<ConfigSetting> commands) {
         if (this.getFirewall().getPrimaryNatTable().getClearXlates() || UserPreferences.getBoolean("nat_always_clear_xlates")) {
            ArrayList clearCommands = new ArrayList();
            Iterator baseIterator = base.iterator();

            while(baseIterator.hasNext()) {
               NetworkObject2 baseRule = (NetworkObject2)baseIterator.next();
               NatMapping mapping = baseRule.getNatRule();
               if (mapping != null) {
                  NetworkObject2 match = this.getByKey(baseRule.getObjectKey());
                  if (match == null) {
                     Iterator candidateIterator = this.iterator();

                     while(candidateIterator.hasNext()) {
                        NetworkObject2 candidate = (NetworkObject2)candidateIterator.next();
                        if (bothEqual(baseRule.getObjectKey(), candidate.getAlternateKey())) {
                           match = candidate;
                           break;
                        }
                     }
                  }

                  if (match == null || !bothEqual(match.getNatRule(), mapping)) {
                     NatRule2 natRule = new AutoNatRule(baseRule);
                     natRule.setOwner(baseRule);
                     natRule.buildXlateCommands(clearCommands);
                  }
               }
            }

            ConfigSetting.removeDuplicates(clearCommands);
            commands.addAll(clearCommands);
         }

      }
   }

   /**
    * Singleton placeholder, built with 2048 and -1 and disabled, that contains and overlaps only
    * itself, builds no address and emits no commands.
    */
   public static class OriginalObject extends AbstractNetworkObject {
      private static final OriginalObject instance = new OriginalObject();

      private OriginalObject() {
         super(2048, -1);
         this.setEnabled(false);
      }

      public static OriginalObject getInstance() {
         return instance;
      }

      @Override
      public boolean contains3(AbstractNetworkObject object) {
         return object == this;
      }

      @Override
      public AbstractNetworkObject duplicate() {
         return this;
      }

      @Override
      public IpAddress buildIpAddress() {
         return null;
      }

      @Override
      public void generateDelete(Vector<ConfigSetting> commands) {
      }

      @Override
      public void generateDelta(ConfigObject base, Vector<ConfigSetting> commands) {
      }

      public String getLabel() {
         return "-- Original --";
      }

      /** Its name, as the editors' fields and the rule tables show it (its label; it has no object name). */
      @Override
      public String getName2() {
         return getLabel();
      }

      @Override
      public String getRestObjectId() {
         // The same fixed id string for every use of the placeholder.
         return "original";
      }

      @Override
      public boolean overlaps(AbstractNetworkObject object) {
         return object == this;
      }
   }
}
