/*
 * Keeps a firewall's NAT and access policy: one ContextEntry per interface name, plus
 * interface-less parts (object groups, global access rules, rule groups, and optional default rule
 * and IPv4/IPv6 global access groups). insertObject routes each incoming Context either to a
 * global slot or to the entry of its interface, creating that entry on first use. The container
 * registers itself as change visitor on every sub-collection and re-broadcasts inserted, moved,
 * removed and updated events to its own listener list. A mode field locks filter rows to one
 * address family after the first one is accepted. generateDelta compares against a peer container
 * to collect CLI commands.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.LocalPool;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ChangeVisitor;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.ObservableItem;
import com.cisco.pdm.pdmdata.model.ListenerList;
import com.cisco.pdm.pdmdata.model.RuleHolder;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

public class PolicyContainer extends ObservableItem implements ItemListener2, ChangeVisitor {

   /**
    * Per-interface entries keyed by interface name; insertObject adds one lazily, and every lookup
    * by a non-empty name goes through get on this map.
    */
   private TypedKeyMap<ContextEntry> contexts;

   private ObjectGroupSet objectGroups;

   /**
    * No filter row has fixed the address family yet; matchesMode accepts every row and isIpv4Mode
    * reports true.
    */
   private static final int MODE_BASE = 0;

   /**
    * Chosen when the first accepted filter row has a match object of kind 8; any other kind
    * selects MODE_IPV6.
    */
   private static final int MODE_IPV4 = 1;

   private static final int MODE_IPV6 = 2;

   /**
    * Leaves MODE_BASE through setMode, which refuses to switch between the two family modes while
    * any context holds authorization, authentication or accounting rows.
    */
   private int mode = MODE_BASE;

   /**
    * Interface-less type-1024 rule; at most one is held, and setDefaultRule keeps the first one
    * given.
    */
   private DefaultRule defaultRule;

   /**
    * Returned by findObject for an empty name and any type with a bit of 0xf800 set, for example
    * type 0x800.
    */
   private AccessRuleSet accessRules;

   /**
    * Returned by findObject for an empty name and any type with bit 0x400000 set.
    */
   private IndexedObjectTable ruleGroups;

   /**
    * Type-1 group with an empty interface; first one set is kept, and removeItem clears it.
    */
   private GlobalAccessGroup ipv4Access;

   private GlobalAccessGroup ipv6Access;

   /**
    * Receivers of the events this container forwards from its parts; hasItems reports on this
    * list, and a clone starts with it empty.
    */
   private ListenerList<ChangeVisitor> listeners3;

   /**
    * Every sub-collection is created owned by this and with this as change visitor, so edits
    * inside them reach the visit methods and are passed on to listeners3.
    */
   public PolicyContainer(AbstractDMObject owner) {
      super(owner);
      contexts = new TypedKeyMap<ContextEntry>(this);
      objectGroups = new ObjectGroupSet(this);
      objectGroups.addChangeVisitor(this);

      this.defaultRule = null;
      accessRules = new AccessRuleSet();
      accessRules.setOwner(this);
      accessRules.addChangeVisitor(this);

      ruleGroups = new IndexedObjectTable();
      ruleGroups.setOwner(this);
      ruleGroups.addChangeVisitor(this);

      listeners3 = new ListenerList<ChangeVisitor>();
   }

   @Override
   public PolicyContainer clone() {
      // Each collection is cloned and re-owned to the copy; the nullable parts are copied only
      // when present. This method does not register the clone as visitor on its copied parts;
      // updateReferences does that.
      PolicyContainer clone = (PolicyContainer) super.clone();
      clone.contexts = (TypedKeyMap<ContextEntry>) contexts.clone();
      clone.contexts.setOwner(clone);
      clone.objectGroups = (ObjectGroupSet) objectGroups.clone();
      clone.objectGroups.setOwner(clone);
      if (defaultRule != null) {
         clone.defaultRule = (DefaultRule) defaultRule.clone();
         clone.defaultRule.setOwner(clone);
      }
      clone.accessRules = (AccessRuleSet) accessRules.clone();
      clone.accessRules.setOwner(clone);
      clone.ruleGroups = (IndexedObjectTable) ruleGroups.clone();
      clone.ruleGroups.setOwner(clone);
      if (ipv4Access != null) {
         clone.ipv4Access = (GlobalAccessGroup) ipv4Access.clone();
         clone.ipv4Access.setOwner(clone);
      }
      if (ipv6Access != null) {
         clone.ipv6Access = (GlobalAccessGroup) ipv6Access.clone();
         clone.ipv6Access.setOwner(clone);
      }
      // A fresh list, so events in the clone are not sent to the original's listeners.
      clone.listeners3 = new ListenerList<ChangeVisitor>();
      return clone;
   }

   @Override
   public void updateReferences() {
      objectGroups.updateReferences();
      objectGroups.addChangeVisitor(this);
      contexts.updateReferences();
      if (defaultRule != null) {
         defaultRule.updateReferences();
         defaultRule.addRule(this);
      }
      accessRules.updateReferences();
      accessRules.addChangeVisitor(this);
      updateEntries(accessRules);
      ruleGroups.updateReferences();
      ruleGroups.addChangeVisitor(this);
      updateEntries(ruleGroups);
      if (ipv4Access != null) {
         ipv4Access.updateReferences();
         ipv4Access.addRule(this);
      }
      if (ipv6Access != null) {
         ipv6Access.updateReferences();
         ipv6Access.addRule(this);
      }
      for (ContextEntry ce : getContexts()) {
         attachSubObjects(ce);
         updateContextRefs(ce);
      }
   }

   @Override
   public void resetModified() {
      super.resetModified();
      objectGroups.resetModified();
      contexts.resetModified();
      if (defaultRule != null) {
         defaultRule.resetModified();
      }
      accessRules.resetModified();
      ruleGroups.resetModified();
      if (ipv4Access != null) {
         ipv4Access.resetModified();
      }
      if (ipv6Access != null) {
         ipv6Access.resetModified();
      }
   }

   /**
    * Registers this on all six row lists of a context, so an insert into any of them arrives at
    * visitInserted and from there at listeners3.
    */
   private void attachSubObjects(ContextEntry ce) {
      ce.getNatRows().addChangeVisitor(this);
      ce.getNatExemptRows().addChangeVisitor(this);
      ce.getStaticRows().addChangeVisitor(this);
      ce.getAuthorizationRows().addChangeVisitor(this);
      ce.getAuthenticationRows().addChangeVisitor(this);
      ce.getAccountingRows().addChangeVisitor(this);
   }

   /**
    * Makes this the rule holder of every row in the six lists and of every binding found on the
    * context.
    */
   private void updateContextRefs(ContextEntry ce) {
      updateEntries(ce.getNatRows());
      updateEntries(ce.getNatExemptRows());
      updateEntries(ce.getStaticRows());
      updateEntries(ce.getAuthorizationRows());
      updateEntries(ce.getAuthenticationRows());
      updateEntries(ce.getAccountingRows());

      // access group types and the directions they can be bound in
      int[] acls = { 1, 2, 262144 };
      int[] dirs = { 1, 2, 4 };
      // Nine lookups in all, such as type 1 with direction 2; absent bindings come back null and
      // are skipped.
      for (int i = 0; i < acls.length; i++) {
         for (int j = 0; j < dirs.length; j++) {
            Context bind = ce.getBinding(acls[i], dirs[j]);
            if (bind != null) {
               bind.addRule(this);
            }
         }
      }
   }

   /**
    * Each row gets this as rule holder. In a type-256 list each row is cast to PoolTranslation, so
    * such a list must hold only that class, and a non-null global pool also gets this as change
    * visitor so pool edits are forwarded.
    */
   private void updateEntries(RowList b) {
      Context[] arr = b.getRows();
      boolean isNatType = b.getType() == 256;
      for (int i = 0; i < arr.length; i++) {
         arr[i].addRule(this);
         if (isNatType && ((PoolTranslation) arr[i]).getGlobalPool() != null) {
            ((PoolTranslation) arr[i]).getGlobalPool().addChangeVisitor(this);
         }
      }
   }

   public Context addObject(Context o) {
      // Delegates with index -1; what that index means is decided by the collection that receives
      // the object.
      return insertObject(o, -1);
   }

   /**
    * Returns o when it was stored, the already stored object when one took its place, or null when
    * o is null or is a filter row rejected by the current mode; callers can compare the result
    * with o.
    */
   public Context insertObject(Context o, int index) {
      if (o == null) {
         return null;
      }
      Context res = o;
      // No interface means a global slot. An interface-less object of any other type is not
      // stored, yet still gets updateReferences and is returned as it is.
      if (o.getInterface().equals("")) {
         if (o.getType() == 1024) {
            res = setDefaultRule((DefaultRule) o);
         } else if (o.isAccessRule()) {
            res = accessRules.insertRule((AccessRuleRef) o, index);
         } else if (o.isObjectGroupRule()) {
            res = ruleGroups.findObject((ObjectGroupRef) o, index);
         } else if (o.getType() == 1) {
            res = setIpv4Access((GlobalAccessGroup) o);
         } else if (o.getType() == 2) {
            res = setIpv6Access((GlobalAccessGroup) o);
         }
         // Only an object that was actually kept gets its references refreshed; a returned
         // existing object is left untouched.
         if (res == o) {
            o.updateReferences();
         }
         return res;
      }
      // Filter rows must fit the current mode, and the first one accepted fixes it. Example: in
      // MODE_BASE a row whose match object kind is 8 sets MODE_IPV4; a later row of another kind
      // then fails matchesMode and this returns null.
      if (o.isFilterRow()) {
         if (!matchesMode((FilterRow) o)) {
            return null;
         }
         if (mode == MODE_BASE) {
            setMode(((FilterRow) o).getMatchObject().getKind() == 8 ? MODE_IPV4 : MODE_IPV6);
         }
      }
      String ifc = o.getInterface();
      ContextEntry ce = contexts.get(ifc);
      // attachSubObjects runs before the entry is added, so its row lists already report to this.
      if (ce == null) {
         ce = new ContextEntry(ifc);
         attachSubObjects(ce);
         contexts.add3(ce);
      }
      res = ce.insert(o, index);
      // The context may hand back an existing object in place of o; o then gets no
      // updateReferences and no registration.
      if (res != o) {
         return res;
      }
      o.updateReferences();

      // Only these binding types also become items of this observable; other types live only
      // inside their context.
      if (o.getType() == 1 || o.getType() == 2 || o.getType() == 262144 || o.getType() == 4194304) {
         super.addItem(o);
      }
      // Same pool registration as updateEntries, so a pool attached to a newly inserted NAT row
      // also forwards its changes.
      if (o.getType() == 256 && ((PoolTranslation) o).getGlobalPool() != null) {
         ((PoolTranslation) o).getGlobalPool().addChangeVisitor(this);
      }
      return o;
   }

   /**
    * The first rule set is kept; a later call returns it and leaves the argument unowned.
    * updateReferences runs only when the rule's firewall is a different object from this
    * container's, and the rule is added as an item either way.
    */
   private DefaultRule setDefaultRule(DefaultRule rule) {
      if (defaultRule != null) {
         return defaultRule;
      }
      defaultRule = rule;
      defaultRule.setOwner(this);
      if (getFirewall() != rule.getFirewall()) {
         defaultRule.updateReferences();
      }
      super.addItem(defaultRule);
      return defaultRule;
   }

   /**
    * Same first-one-kept pattern as setDefaultRule, for the type-1 global group.
    */
   private GlobalAccessGroup setIpv4Access(GlobalAccessGroup rule) {
      if (ipv4Access == null) {
         ipv4Access = rule;
         ipv4Access.setOwner(this);
         if (ipv4Access.getFirewall() != this.getFirewall()) {
            ipv4Access.updateReferences();
         }
         addItem(ipv4Access);
      }
      return ipv4Access;
   }

   /**
    * Same pattern again, for the type-2 global group.
    */
   private GlobalAccessGroup setIpv6Access(GlobalAccessGroup rule) {
      if (ipv6Access == null) {
         ipv6Access = rule;
         ipv6Access.setOwner(this);
         if (ipv6Access.getFirewall() != this.getFirewall()) {
            ipv6Access.updateReferences();
         }
         addItem(ipv6Access);
      }
      return ipv6Access;
   }

   public int getMode() {
      return mode;
   }

   /**
    * Returns the mode in force afterwards, so a caller sees a refusal as an unchanged value. From
    * MODE_BASE any value is taken without a range check. Example: in MODE_IPV4 with one context
    * holding two accounting rows, setMode(MODE_IPV6) returns 1 and nothing changes.
    */
   public int setMode(int newMode) {
      if (mode != newMode) {
         if (mode == MODE_BASE) {
            mode = newMode;
         } else {
            ContextEntry[] arr = getContexts();
            for (int i = 0; i < arr.length; i++) {
               if (arr[i].getAuthorizationRows().getRowCount() != 0 || arr[i].getAuthenticationRows().getRowCount() != 0
                        || arr[i].getAccountingRows().getRowCount() != 0) {
                  return mode;
               }
            }
            mode = newMode;
         }
      }
      return mode;
   }
   /**
    * Outside MODE_BASE the row's family, kind 8 meaning IPv4, must equal the mode; then an
    * existing context for the row's interface decides through accepts, and a missing context
    * accepts. Example: in MODE_IPV6 a kind-8 row gives false.
    */
   public boolean matchesMode(FilterRow row) {
      if (mode == MODE_BASE) {
         return true;
      }
      if ((row.getMatchObject().getKind() == 8) == (mode == MODE_IPV4)) {
         String iface = row.getInterface();
         ContextEntry ce = contexts.get(iface);
         if (ce != null) {
            return ce.accepts(row);
         }
         return true;
      }
      return false;
   }

   /**
    * MODE_BASE counts as IPv4.
    */
   public boolean isIpv4Mode() {
      if (mode == MODE_BASE) {
         return true;
      }
      return mode == MODE_IPV4;
   }

   /**
    * Only initializes the object and hands it back; nothing is stored.
    */
   public Context initObject(Context o) {
      o.initialize();
      return o;
   }

   public Context getObject(int type) {
      return getObjectByName(type, "");
   }

   /**
    * Direction 5 is passed; for types 1, 2 and 262144 buildQualifiedName uses 5 for the name
    * without an in/out suffix.
    */
   public Context getObjectByName(int type, String name) {
      return findObject(type, name, 5);
   }

   /**
    * With an empty name the type checks run in order, so 1024 comes first and a type with bits of
    * both 0xf800 and 0x400000 gets accessRules. With a name, type 32 is looked up by that name in
    * the service settings rather than in contexts; other types take the named interface's binding,
    * or null when no context exists.
    */
   public Context findObject(int type, String name, int direction) {
      if (name.equals("")) {
         if (type == 1024) {
            return defaultRule;
         }
         if ((type & 0xf800) != 0) {
            return accessRules;
         }
         if ((type & 0x400000) != 0) {
            return ruleGroups;
         }
         if (type == 1) {
            return ipv4Access;
         }
         if (type == 2) {
            return ipv6Access;
         }
         return null;
      }

      if (type == 32) {
         return getFirewall().getConfig().getServiceSettings().findByName(name);
      }

      ContextEntry ce = contexts.get(name);
      if (ce == null) {
         return null;
      }
      return ce.getBinding(type, direction);
   }

   /**
    * Routes like findObject, but an empty name with a type outside both masks gives null, and type
    * 32 is not special-cased here.
    */
   public Context findBindings(int type, String name, int direction, BindingKey idSet, boolean inactive) {
      if (name.equals("")) {
         if ((type & 0xf800) != 0) {
            return accessRules.findRow(idSet, inactive);
         }
         if ((type & 0x400000) != 0) {
            return ruleGroups.findRow(idSet, inactive);
         }
         return null;
      }
      ContextEntry ce = contexts.get(name);
      if (ce == null) {
         return null;
      }
      return ce.findBinding(type, direction, idSet, inactive);
   }

   /**
    * Returns the stored counterpart of entry. For types 1, 2 and 262144 only directions 1 and 2
    * are compared, direction 1 first; any other named type takes the direction-5 binding as a
    * RowList and searches it with findMatching.
    */
   public CryptoMapBase findEntry(int type, String name, CryptoMapBase entry) {
      if (name.equals("")) {
         if ((type & 0xf800) != 0) {
            return (CryptoMapBase) accessRules.findMatching(entry);
         }
         if ((type & 0x400000) != 0) {
            return (CryptoMapBase) ruleGroups.findMatching(entry);
         }
         return null;
      }
      if (type == 32) {
         return null;
      }
      ContextEntry ce = contexts.get(name);
      if (ce == null) {
         return null;
      }
      if (type == 1 || type == 2 || type == 262144) {
         if (entry.keyEquals(ce.getBinding(type, 1))) {
            return (CryptoMapBase) ce.getBinding(type, 1);
         }
         if (entry.keyEquals(ce.getBinding(type, 2))) {
            return (CryptoMapBase) ce.getBinding(type, 2);
         }
         return null;
      }
      return (CryptoMapBase) ((RowList) ce.getBinding(type, 5)).findMatching(entry);
   }

   /**
    * Null when the interface has no context; otherwise the context picks the rule.
    */
   public NatRule3 findMatches(String iface, boolean excludeStatic) {
      ContextEntry ce = contexts.get(iface);
      if (ce == null) {
         return null;
      }
      return ce.getNatRule(excludeStatic);
   }

   public AccessList getNetworkObject(int type, String name) {
      return lookupNetworkObject(type, name, false);
   }

   public AccessList lookupNetworkObject(int type, String name, boolean valid) {
      return resolveNetworkObject(type, name, 5, valid, "");
   }

   /**
    * Builds the name with ingress false and looks it up in the firewall's access list table.
    */
   public AccessList resolveNetworkObject(int type, String name, int direction, boolean valid, String cid) {
      String id = buildQualifiedName(type, name, direction, false, cid);
      return getFirewall().getAccessListTable().lookup(id);
   }

   public String buildObjectName(int type, String name, boolean ingress) {
      return buildQualifiedName(type, name, 5, ingress, "");
   }

   public String buildNamedObjectName(int type, String name, String id) {
      return buildQualifiedName(type, name, 5, false, id);
   }

   /**
    * An empty interface becomes "global". Examples: type 1, "inside", direction 2 gives
    * "inside_access_out", direction 5 gives "inside_access", any other direction
    * "inside_access_in"; type 256 with "" and ingress true gives "global_nat_inbound"; type 32
    * with cid "5" gives "inside_cryptomap5". An unknown type gives "", not null.
    */
   public String buildQualifiedName(int type, String ifc, int direction, boolean ingress, String cid) {
      if (ifc.equals("")) {
         ifc = "global";
      }
      String id;
      switch (type) {
      case 1:
         switch (direction) {
         case 2:
            id = ifc + "_access_out";
            break;
         case 5:
            id = ifc + "_access";
            break;
         default:
            id = ifc + "_access_in";
         }
         break;
      case 2:
         switch (direction) {
         case 2:
            id = ifc + "_access_ipv6_out";
            break;
         case 5:
            id = ifc + "_access_ipv6";
            break;
         default:
            id = ifc + "_access_ipv6_in";
         }
         break;
      case 262144:
         // Only direction 2 is outbound here; unlike types 1 and 2, direction 5 falls to the "_in"
         // name.
         if (direction == 2) {
            id = ifc + "_ether_access_out";
         } else {
            id = ifc + "_ether_access_in";
         }
         break;
      case 256:
         if (ingress) {
            id = ifc + "_nat_inbound";
         } else {
            id = ifc + "_nat_outbound";
         }
         break;
      case 512:
         id = ifc + "_nat_static";
         break;
      case 128:
         if (ingress) {
            id = ifc + "_nat0_inbound";
         } else {
            id = ifc + "_nat0_outbound";
         }
         break;
      case 32:
         id = ifc + "_cryptomap" + cid;
         break;
      case 4:
         id = ifc + "_authorization";
         break;
      case 16:
         id = ifc + "_accounting";
         break;
      case 8:
         id = ifc + "_authentication";
         break;
      case 65536:
         id = ifc + "_mpc";
         break;
      case 524288:
         id = ifc + "_multicast";
         break;
      case 1048576:
         id = ifc + "_pim";
         break;
      default:
         return "";
      }
      return id;
   }

   public ContextEntry[] getContexts() {
      return (ContextEntry[]) contexts.toArray2(new ContextEntry[contexts.size3()]);
   }

   public ObjectGroupSet getObjectGroups() {
      return objectGroups;
   }

   public NatGlobalPool resolveObjectGroup(NatGlobalPool gp) {
      return objectGroups.resolveGroup(gp);
   }

   /**
    * Despite the parameter names, name selects the interface whose type-512 rows are searched, and
    * ifc is compared with each row's peer interface; the first row whose peer interface, peer
    * address and peer port (through equalsNullable) all match is returned.
    */
   public ObjectRef findStaticNat(String name, String ifc, AddressRef addr, PortDefinition port) {
      RowList b = (RowList) getObjectByName(512, name);
      if (b == null) {
         return null;
      }
      Context[] arr = b.getRows();
      ObjectRef r;
      for (int i = 0; i < arr.length; i++) {
         r = (ObjectRef) arr[i];
         if (!r.getPeerInterface().equals(ifc) || !r.getPeerAddress().equals(addr)
                  || !equalsNullable(r.getPeerPort(), port)) {
            continue;
         }
         return r;
      }
      return null;
   }

   /**
    * First NAT row on the interface that uses an access list, carries this id and whose inbound
    * flag equals ingress; rows without an access list are skipped.
    */
   public PoolTranslation findNat(String ifc, long id, boolean ingress) {
      RowList b = (RowList) getObjectByName(256, ifc);
      if (b == null) {
         return null;
      }
      Context[] arr = b.getRows();
      PoolTranslation pe;
      for (int i = 0; i < arr.length; i++) {
         pe = (PoolTranslation) arr[i];
         if (!pe.usesAccessList() || pe.getId() != id) {
            continue;
         }
         if (pe.isInbound() != ingress) {
            continue;
         }
         return pe;
      }
      return null;
   }

   /**
    * Collects what overlaps pool no, in this order: the firewall's own address wrapped as a
    * NetworkObject when in failover state, each interface on no's interface whose effective
    * address no matches (the interface itself is added), equivalent ACL and NAT pools, and
    * equivalent pools in object-group entries owned by the same interface. ignore is excluded by
    * reference and only in that last step.
    */
   public List<AbstractDMObject> findRelatedObjects(NatGlobalPool no, NatGlobalPool ignore) {
      Firewall fw = getFirewall();
      List result = new ArrayList<AbstractDMObject>();
      if (fw.isFailoverState() && fw.getIpAddress() != null) {
         NetworkObject outsideAddr = new NetworkObject(fw.getIpAddress());
         if (no.matches(outsideAddr)) {
            result.add(outsideAddr);
         }
      }
      for (FirewallInterface ifc : fw.getSortedPorts()) {
         if (ifc.getEffectiveAddress() != null) {
            if (ifc.getNameIf().equals(no.getInterfaceName())) {
               NetworkObject ifcAddr = new NetworkObject(ifc.getEffectiveAddress());
               if (no.matches(ifcAddr)) {
                  result.add(ifc);
               }
            }
         }
      }
      for (LocalPool pool : fw.getAclPool()) {
         if (no.isEquivalent(pool)) {
            result.add(pool);
         }
      }
      for (LocalPool pool : fw.getNatPool()) {
         if (no.isEquivalent(pool)) {
            result.add(pool);
         }
      }
      EntryItem oge;
      NatGlobalPool gp;
      for (int i = 0; i < objectGroups.getEntryCount(); i++) {
         oge = objectGroups.getEntry(i);
         if (oge.getOwnerInterface().equals(no.getInterfaceName())) {
            for (int j = 0; j < oge.getPoolCount(); j++) {
               gp = oge.getPool(j);
               if (gp != ignore && gp.isEquivalent(no)) {
                  result.add(gp);
               }
            }
         }
      }
      return result;
   }

   /**
    * ACL pools matching addr come before NAT pools matching it.
    */
   public List<LocalPool> findInterfaceRules(AddressRef addr) {
      List<LocalPool> result = new ArrayList<LocalPool>();
      for (LocalPool pool : getFirewall().getAclPool()) {
         if (pool.matches(addr)) {
            result.add(pool);
         }
      }
      for (LocalPool pool : getFirewall().getNatPool()) {
         if (pool.matches(addr)) {
            result.add(pool);
         }
      }
      return result;
   }

   /**
    * Element 0 of the returned array holds forward matches and element 1 backward ones. Static
    * rows of every context are scanned, only those whose peer interface equals fromIfc;
    * classifyRule result 2 goes forward, 1 backward, 0 is dropped.
    */
   public List<ObjectRef>[] findMatchingRules(ObjectRef entry, String toIfc, AddressRef toIp, PortDefinition toPort,
            String fromIfc, AddressRef fromIp, PortDefinition fromPort, boolean isTcp) {
      Firewall fw = getFirewall();

      // A composite target is reduced to its base address and an interface reference to its
      // resolved address; the source is resolved only when it is an InterfaceObject.
      if (toIp.isComposite()) {
         toIp = ((CompositeAddress) toIp).getBaseAddress();
      } else if (toIp.isInterfaceRef()) {
         toIp = ((InterfaceObject) toIp).resolveAddress(fw);
      }

      if (fromIp instanceof InterfaceObject) {
         fromIp = ((InterfaceObject) fromIp).resolveAddress(fw);
      }

      List<ObjectRef> forward = new ArrayList<ObjectRef>();
      List<ObjectRef> backward = new ArrayList<ObjectRef>();
      // When either address cannot be resolved, two empty lists come back.
      if (toIp == null || fromIp == null) {
         return new List[] { forward, backward };
      }
      Context[] rules;
      ContextEntry[] entries = getContexts();
      for (int i = 0; i < entries.length; i++) {
         rules = ((RowList) entries[i].getBinding(512, 5)).getRows();
         for (int m = 0; m < rules.length; m++) {
            if (!((ObjectRef) rules[m]).getPeerInterface().equals(fromIfc)) {
               continue;
            }
            int res = classifyRule((ObjectRef) rules[m], entry, toIfc, toIp, toPort, fromIp, fromPort, isTcp);
            if (res == 1) {
               backward.add((ObjectRef) rules[m]);
            } else if (res == 2) {
               forward.add((ObjectRef) rules[m]);
            }
         }
      }
      return new List[] { forward, backward };
   }

   /**
    * Returns 0 for no relation, 1 for backward, 2 for forward. The four flags mark the source or
    * target as equal to the rule's (same) or strictly including it (left), each needing equal
    * ports; target flags are only set when the rule's interface is toIfc.
    */
   private int classifyRule(ObjectRef rule, ObjectRef entry, String toIfc, AddressRef toIp, PortDefinition toPort,
            AddressRef fromIp, PortDefinition fromPort, boolean isTcp) {
      NetworkObject ruleToIp = rule.getLocalAddress();
      AddressRef ruleFromIp = rule.getPeerAddress();
      if (ruleFromIp instanceof InterfaceObject) {
         ruleFromIp = ((InterfaceObject) ruleFromIp).resolveAddress(getFirewall());
      }
      if (ruleToIp == null || ruleFromIp == null) {
         return 0;
      }

      boolean fromIpSame = false;
      boolean fromIpLeft = false;
      if (fromIp.equals(ruleFromIp)) {
         if (equalsNullable(fromPort, rule.getPeerPort())) {
            fromIpSame = true;
         }
      } else {
         if (fromIp.includes(ruleFromIp)) {
            if (equalsNullable(fromPort, rule.getPeerPort())) {
               fromIpLeft = true;
            }
         }
      }
      boolean toIpSame = false;
      boolean toIpLeft = false;
      if (rule.getInterface().equals(toIfc)) {
         PortDefinition ruleToPort = rule.getLocalPort();
         if (toIp.equals(ruleToIp)) {
            if (equalsNullable(toPort, ruleToPort)) {
               toIpSame = true;
            }
         } else {
            if (toIp.includes(ruleToIp)) {
               if (equalsNullable(toPort, ruleToPort)) {
                  toIpLeft = true;
               }
            }
         }
      }

      // For another rule, source equality wins: with access list and TCP it gives 0 when the
      // target is also equal, else 1; otherwise 2. Target equality alone gives 0 for access list
      // with TCP, 1 when exactly one of them holds, 2 for neither. Only inclusion gives 1.
      // Example: no access list, not TCP, equal source and port gives 2.
      if (fromIpSame || fromIpLeft || toIpSame || toIpLeft) {
         if (rule != entry) {
            if (fromIpSame) {
               if (rule.usesAccessList() && isTcp) {
                  return toIpSame ? 0 : 1;
               }
               return 2;
            } else if (toIpSame) {
               if (rule.usesAccessList() && isTcp) {
                  return 0;
               }
               if ((rule.usesAccessList() && !isTcp) || (!rule.usesAccessList() && isTcp)) {
                  return 1;
               }
               return 2;
            } else {
               return 1;
            }
         } else if (rule.usesAccessList() && ((AccessList) rule.getMatchObject()).getCapacity() > 1 && !toIpSame
                  && fromIpSame) {
            return 1;
         }
      }
      return 0;
   }

   /**
    * Counterpart of findNat for rows without an access list: the match object is cast to LeafItem
    * and its address must equal addr, with the inbound flag equal to ingress.
    */
   public PoolTranslation findNatByDestination(String ifc, AddressRef addr, boolean ingress) {
      RowList b = (RowList) getObjectByName(256, ifc);
      if (b == null) {
         return null;
      }
      Context[] arr = b.getRows();
      PoolTranslation pe;
      for (int i = 0; i < arr.length; i++) {
         pe = (PoolTranslation) arr[i];
         if (pe.usesAccessList() || !((LeafItem) pe.getMatchObject()).getAddress().equals(addr)) {
            continue;
         }
         if (pe.isInbound() != ingress) {
            continue;
         }
         return pe;
      }
      return null;
   }

   public ServiceSettings getServiceSettings() {
      return getFirewall().getConfig().getServiceSettings();
   }

   @Override
   public void generateDelta(AbstractDMObject obj, Stack<CliCommand> postCommands, Vector<CliCommand> commands) {
      PolicyContainer peer = null;
      if (obj != null) {
         peer = (PolicyContainer) obj;
      }
      if (contexts.isModified()) {
         contexts.generateDelta(peer == null ? null : peer.contexts, postCommands, commands);
      }
      if (objectGroups.isModified()) {
         objectGroups.generateDelta(peer == null ? null : peer.objectGroups, postCommands, commands);
      }
      if (accessRules.isModified()) {
         accessRules.generateDelta(peer == null ? null : peer.accessRules, postCommands, commands);
      }
      if (ruleGroups.isModified()) {
         ruleGroups.generateDelta(peer == null ? null : peer.ruleGroups, postCommands, commands);
      }

      if (defaultRule == null && peer != null && peer.defaultRule != null) {
         peer.defaultRule.generateDelete(postCommands);
      } else if (defaultRule != null) {
         defaultRule.generateDelta(peer == null ? null : peer.defaultRule, postCommands, commands);
      }

      if (ipv4Access == null && peer != null && peer.ipv4Access != null) {
         peer.ipv4Access.generateDelete(postCommands);
      } else if (ipv4Access != null) {
         ipv4Access.generateDelta(peer == null ? null : peer.ipv4Access, postCommands, commands);
      }

      if (ipv6Access == null && peer != null && peer.ipv6Access != null) {
         peer.ipv6Access.generateDelete(postCommands);
      } else if (ipv6Access != null) {
         ipv6Access.generateDelta(peer == null ? null : peer.ipv6Access, postCommands, commands);
      }
   }

   @Override
   public void generateDelete(Vector<CliCommand> commands) {
      contexts.generateDelete(commands);
      objectGroups.generateDelete(commands);
      if (defaultRule != null) {
         defaultRule.generateDelete(commands);
      }
      accessRules.generateDelete(commands);
      ruleGroups.generateDelete(commands);
      if (ipv4Access != null) {
         ipv4Access.generateDelete(commands);
      }
      if (ipv6Access != null) {
         ipv6Access.generateDelete(commands);
      }
   }

   @Override
   public void generateDelta(AbstractDMObject obj, Vector<CliCommand> commands) {
   }

   @Override
   public void addChangeVisitor(ChangeVisitor listener) {
      if (listener == null) {
         throw new NullPointerException();
      }

      if (!listeners3.contains(listener)) {
         listeners3.add(listener);
      }
   }

   @Override
   public void removeChangeVisitor(ChangeVisitor listener) {
      listeners3.remove(listener);
   }

   protected void clearListeners2() {
      listeners3.clear();
   }

   @Override
   public boolean hasItems() {
      return !listeners3.isEmpty();
   }

   /**
    * Each notify method calls every listener in list order; note notifyChanged forwards as
    * visitMoved and notifyMoved as visitUpdated.
    */
   protected void notifyAdded(AbstractDMObject obj, RuleHolder table, int index) {
      for (int i = 0; i < listeners3.size(); i++) {
         listeners3.get(i).visitInserted(obj, table, index);
      }
   }

   protected void notifyChanged(AbstractDMObject obj, RuleHolder table, int oldIndex, int newIndex) {
      for (int i = 0; i < listeners3.size(); i++) {
         listeners3.get(i).visitMoved(obj, table, oldIndex, newIndex);
      }
   }

   protected void notifyRemoved(AbstractDMObject obj, RuleHolder table, int index) {
      for (int i = 0; i < listeners3.size(); i++) {
         listeners3.get(i).visitRemoved(obj, table, index);
      }
   }

   protected void notifyMoved(AbstractDMObject obj, RuleHolder table, int index) {
      for (int i = 0; i < listeners3.size(); i++) {
         listeners3.get(i).visitUpdated(obj, table, index);
      }
   }

   @Override
   public void visitInserted(AbstractDMObject obj, RuleHolder table, int index) {
      table.addRule(this);
      notifyAdded(obj, table, index);
   }

   @Override
   public void visitMoved(AbstractDMObject obj, RuleHolder table, int oldIndex, int newIndex) {
      notifyChanged(obj, table, oldIndex, newIndex);
   }

   @Override
   public void visitRemoved(AbstractDMObject obj, RuleHolder table, int index) {
      notifyRemoved(obj, table, index);
   }

   @Override
   public void visitUpdated(AbstractDMObject obj, RuleHolder table, int index) {
      notifyMoved(obj, table, index);
   }

   @Override
   public void removeItem(RuleHolder entry) {
      if (entry instanceof Context) {
         Context e = (Context) entry;
         int type = e.getType();
         switch (type) {
         case 1024:
            defaultRule = null;
            break;
         case 1:
         case 2:
         case 262144:
            String ifc = e.getInterface();
            if (ifc.equals("")) {
               switch (type) {
               case 1:
                  ipv4Access = null;
                  break;
               case 2:
                  ipv6Access = null;
                  break;
               }
               break;
            }
            ContextEntry ce = contexts.get(ifc);
            if (ce != null) {
               ce.removeBinding(e);
            }
            break;
         }
      }
      super.removeItem(entry);
   }

}
