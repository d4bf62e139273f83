/*
 * Keeps a firewall's access configuration as a tree of global rule slots, two global rule lists,
 * one ObjectStore per named interface, and a shared ItemList of network object groups.
 * attachRuleAt routes each incoming entry by its interface name and flag values either to a global
 * slot or to its interface's store, creating that store on first use. Lookups, ACL-name building
 * and conflict searches read back from the same structures. The policy registers itself as
 * listener on the lists it owns and as check on their entries, forwards item events to its own
 * listeners2, and clears slots in childRemoved. After cloning or loading, updateReferences must
 * run to restore those links; generateDelta and generateDelete walk the same parts to emit
 * settings.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.nat.GlobalAccessGroup;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.model.ChildHolder;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.ListenableNode;
import com.cisco.pdm.pdmdata.model.ListenerList;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 * AccessPolicy holds the global rules and the
 * per-interface rule sets of the firewall.
 * <ul>
 * <li>Global rules may be NULL when they are not configured.
 * <li>Set of rules per interface...
 * </ul>
 * 
 * Item changes of the rule lists are forwarded to the
 * registered listeners.
 */

public class AccessPolicy extends ListenableNode 
implements ChildHolder, ItemListener2 {
    
    /**
     * Per-interface rule groups, keyed by interface name through findByName; attachRuleAt adds a
     * store the first time it sees a non-empty name.
     */
    private SortedCollection<ObjectStore> groups;
    
    /**
     * Network object groups that collectMatches scans by group name; resolveObject inserts into
     * it.
     */
    private ItemList  objects;
    private static final int MODE_NONE =0;
    private static final int MODE_IPV4 =1;
    private static final int MODE_IPV6 =2;
    /**
     * Starts at MODE_NONE. The first access-flagged rule accepted by attachRuleAt fixes it: IPv4
     * if that rule's owned object has type 8, otherwise IPv6. Later changes go through
     * setAccessMode.
     */
    private int accessMode = MODE_NONE;
    
    //global rules 
    private AaaMacExempt    defaultRule; 
    /**
     * Global list for entries with extended flags; lookupRule returns it for any global group
     * value with a bit inside 0xf800.
     */
    private DuplicateChecker  ipv4Rules; 
    /**
     * Global list for per-session NAT entries; lookupRule returns it for any global group value
     * with bit 0x400000 set.
     */
    private AceList           ipv6Rules;
    
    /**
     * Global entries with flag 1 (inbound) and flag 2 (outbound); each is null until first set,
     * and only the first one attached is kept.
     */
    private GlobalAccessGroup inboundAcl;
    private GlobalAccessGroup outboundAcl;
    
    /**
     * Receivers of the item events this policy forwards; addChild keeps out null and repeated
     * listeners.
     */
    private ListenerList<ItemListener2> listeners2;

    /**
     * Leaves the default rule and both global groups null and registers the policy as listener on
     * the lists it creates. No entries exist yet, so no addCheck linking is needed here.
     */
    public AccessPolicy(ConfigObject parent) {
        super(parent);
        
        groups = new SortedCollection<ObjectStore>(this); 
        objects = new ItemList(this);
        objects.addChild(this);
        
        defaultRule = null;
        ipv4Rules = new DuplicateChecker();
        ipv4Rules.setOwner(this);
        ipv4Rules.addChild(this);
        
        ipv6Rules = new AceList(); 
        ipv6Rules.setOwner(this);
        ipv6Rules.addChild(this);
       
        listeners2 = new ListenerList<ItemListener2>();
        
    }
    
    //don't clone listeners2
    @Override 
    public AccessPolicy clone() {
        // Each owned part below is replaced by its own clone, and its owner is set to the copy. No
        // addChild or addCheck calls happen here, so the copy needs updateReferences before its
        // events and checks reach it.
        AccessPolicy clone = (AccessPolicy) super.clone();

        clone.groups = (SortedCollection<ObjectStore>) groups.clone();
        clone.groups.setOwner(clone);
        clone.objects = (ItemList) objects.clone();
        clone.objects.setOwner(clone);
        
        // Null global slots stay null in the copy, as the unset state.
        if (defaultRule != null) {
            clone.defaultRule = (AaaMacExempt) defaultRule.clone();
            clone.defaultRule.setOwner(clone);
        }
        clone.ipv4Rules = (DuplicateChecker) ipv4Rules.clone();
        clone.ipv4Rules.setOwner(clone);
        
        clone.ipv6Rules = (AceList) ipv6Rules.clone();
        clone.ipv6Rules.setOwner(clone);
        
        if (inboundAcl != null) {
            clone.inboundAcl = (GlobalAccessGroup) inboundAcl.clone();
            clone.inboundAcl.setOwner(clone);
            
        }
        if (outboundAcl != null) {
            clone.outboundAcl = (GlobalAccessGroup) outboundAcl.clone();
            clone.outboundAcl.setOwner(clone);
            
        }
        
        clone.listeners2 = new ListenerList<ItemListener2>();
        
        return clone;
    }
    
    /**
     * Every part first refreshes its own references, and only then is the policy re-registered on
     * it. Global lists and store tables get addChild plus addCheck on each entry; single entries
     * get addCheck only. This restores what clone and loading do not set up.
     */
    @Override
    public void updateReferences() {
        objects.updateReferences();
        objects.addChild(this);
        
        groups.updateReferences();
        
        if (defaultRule != null) {
            defaultRule.updateReferences();
            defaultRule.addCheck(this);
        }
        ipv4Rules.updateReferences();
        ipv4Rules.addChild(this);
        linkRuleList(ipv4Rules);
        
        ipv6Rules.updateReferences();
        ipv6Rules.addChild(this);
        linkRuleList(ipv6Rules);
        
        if (inboundAcl != null) {
            inboundAcl.updateReferences();
            inboundAcl.addCheck(this);
        }
        if (outboundAcl != null) {
            outboundAcl.updateReferences();
            outboundAcl.addCheck(this);
        }
        
        // Walks a snapshot array from getRuleGroups, so each store is linked exactly once.
        ObjectStore[] stores = getRuleGroups();
        for (int i=0;i<stores.length;i++) {
            ObjectStore store = stores[i];
            registerListeners(store);
            linkGroupRules(store);
        }
    }
    
    /**
     * Clears the modified state of the policy and every present part; generateDelta skips groups,
     * objects and the two global lists while they report unmodified.
     */
    @Override 
    public void resetModified() {
        super.resetModified();
        
        objects.resetModified();
        groups.resetModified();
      
        if (defaultRule != null)
            defaultRule.resetModified();
        ipv4Rules.resetModified();
        ipv6Rules.resetModified();
        if (inboundAcl != null)
            inboundAcl.resetModified();
        if (outboundAcl != null)
            outboundAcl.resetModified();
        
    }
    
    /**
     * The same six tables of a store are registered here and linked by linkGroupRules;
     * attachRuleAt calls this for new stores, and updateReferences calls it for existing ones.
     */
    private void registerListeners(ObjectStore store) {
        store.getHostTable().addChild(this);
        store.getRangeTable().addChild(this);
        store.getGroupTable().addChild(this);
        store.getPool16().addChild(this);
        store.getPool8().addChild(this);
        store.getPool4().addChild(this);
    }
    
    /**
     * Besides the six list tables, a store holds single entries reached through lookup. Each of
     * the group values 1, 2 and 262144 is tried with directions 1, 2 and 4, which makes nine
     * lookups, and null results are skipped.
     */
    private void linkGroupRules(ObjectStore store) {
        linkRuleList(store.getHostTable());
        linkRuleList(store.getRangeTable());
        linkRuleList(store.getGroupTable());
        linkRuleList(store.getPool16());
        linkRuleList(store.getPool8());
        linkRuleList(store.getPool4());
        
        final int rtypes[] = {1, 2, 262144};
        final int stypes[] = {1, 2, 4};
        for (int i=0;i<rtypes.length;i++) {
            for (int j=0;j<stypes.length;j++) {
               AccessEntry entry = store.lookup(rtypes[i], stypes[j]);
               if (entry != null)
                   entry.addCheck(this);
            }
        }
    }
    
    /**
     * A list whose flags equal 256 is treated as a NAT list: each entry is cast to NatRule, and
     * its nested rule list, when present, also gets the policy as listener.
     */
    private void linkRuleList(SortedRuleList list) {
        AccessEntry[] entries = list.getEntryArray();
        boolean nat = (list.getFlags() == 256);
        for (int i=0;i<entries.length;i++) {
            AccessEntry entry = entries[i];
            entry.addCheck(this);
            if (nat && ((NatRule)entry).getNatRules() != null) {
                ((NatRule)entry).getNatRules().addChild(this);
            }
        }
    }

    
    /*=========================================================
     *   Rule management
     *=========================================================
     */
    
    /**
     * Adds the entry either to the global rules or to the
     * rule set of its interface and returns the stored entry,
     * which may be an already existing duplicate.
     **/ 
    public AccessEntry attachRule(AccessEntry entry) {
        // Passes position -1 unchanged to attachRuleAt and on to the global list or the store.
        return attachRuleAt(entry, -1);
    }
    
    /**
     * Returns null for a null entry or an access rule that isRuleApplicable rejects. Returns an
     * existing entry when the store or global slot already holds a match, and returns the given
     * entry when it was stored.
     */
    public AccessEntry attachRuleAt(AccessEntry entry, int pos) {
        if (entry == null)
            return null;
        
        AccessEntry rc = entry;
        if (entry.getInterfaceName().equals("")) {
            // Checks run in this order for global entries: flag 1024, extended flags, per-session
            // NAT, then flags 1 and 2. An entry that fits none of them is not stored anywhere, but
            // it still gets updateReferences and is returned.
            if (entry.getFlags() == 1024) 
                rc = setDefaultRule((AaaMacExempt)entry);
            else if (entry.hasExtendedFlags()) {
                rc = ipv4Rules.findByIndex((Ipv4AccessRule)entry, pos);
            }
            else if (entry.hasPerSessionNat()) {
                rc = ipv6Rules.findAce((PerSessionXlate)entry, pos);
            }
            
            else if (entry.getFlags() ==  1)
                rc = setInboundAcl((GlobalAccessGroup)entry);
            else if (entry.getFlags() ==  2)
                    rc = setOutboundAcl((GlobalAccessGroup)entry);    
            // Only a newly stored entry is refreshed; a returned existing entry keeps its current
            // links.
            if (rc == entry)
                entry.updateReferences();
            return rc; 
        }
        
        // Example: mode NONE and an applicable rule whose owned object has type 8 sets MODE_IPV4.
        // From then on, isRuleApplicable returns null for any access rule whose owned object has
        // another type.
        if (entry.hasAccessFlags()) {
            if (!isRuleApplicable((AaaRule)entry))
                return null;
            if (accessMode == MODE_NONE)
                setAccessMode(((AaaRule)entry).getOwnedObject().getType() == 8 ? MODE_IPV4 : MODE_IPV6);
        }
        String ifname = entry.getInterfaceName();
        
        //store may be null here
        ObjectStore store = groups.findByName(ifname);
        // The store is registered as listened-to before it is added to groups, so events raised
        // while adding it reach this policy.
        if (store == null) {
            store = new ObjectStore(ifname);
            registerListeners(store);
            groups.addItem(store);
        }
        
        AccessEntry rule = store.addEntryAt(entry, pos);
        // addEntryAt hands back the stored match; when that is another object, the given entry is
        // left unlinked.
        if (rule != entry) //duplicate rule
            return rule;
        
        entry.updateReferences();
        // Only entries with flags 1, 2, 262144 or 4194304 become children through attach; other
        // entries are held only by the store's lists.
        if ((entry.getFlags() == 1 ||
                entry.getFlags() == 2 ||
                entry.getFlags() == 262144 ||
                entry.getFlags() == 4194304))
            super.attach(entry);
        
        // Same nested-list registration as linkRuleList, for a NAT rule that is new to this
        // policy.
        if ((entry.getFlags() == 256) &&
                ((NatRule)entry).getNatRules() != null) {
                ((NatRule)entry).getNatRules().addChild(this);
        }
        
        return entry;
    }
    
    /**
     * First one wins: a second default rule is ignored, and the stored one is returned. References
     * are refreshed only when the new rule belongs to a different firewall than this policy.
     */
    private AaaMacExempt setDefaultRule(AaaMacExempt defaultRule) {
        if (this.defaultRule != null)
            return this.defaultRule;
        this.defaultRule = defaultRule;
        this.defaultRule.setOwner(this);
        if (getFirewall() != defaultRule.getFirewall())
            this.defaultRule.updateReferences();
        super.attach(this.defaultRule);
        return this.defaultRule;
    }
    
    /**
     * First one wins, as with the default rule; a later inbound group is dropped, and the current
     * one is returned to the caller.
     */
    private GlobalAccessGroup setInboundAcl(GlobalAccessGroup entry) {
        if (inboundAcl == null) {
            inboundAcl = entry; 
            inboundAcl.setOwner(this);
            if (inboundAcl.getFirewall() != getFirewall())
                inboundAcl.updateReferences();
            attach(this.inboundAcl);
        }
        return inboundAcl;
    }
    
    /**
     * Same first-wins rule as setInboundAcl, for the outbound slot.
     */
    private GlobalAccessGroup setOutboundAcl(GlobalAccessGroup entry) {
        if (outboundAcl == null) {
            outboundAcl = entry;
            outboundAcl.setOwner(this);
            if (outboundAcl.getFirewall() != getFirewall())
                outboundAcl.updateReferences();
            attach(this.outboundAcl);
        }
        return outboundAcl;
    }
    
    public int getAccessMode() {
        return accessMode;
    }
    
    /**
     * Returns the resulting mode, so callers compare it with the mode they asked for. From
     * MODE_NONE any value is taken. Otherwise the switch happens only if every store's Pool16,
     * Pool8 and Pool4 counts are zero. Example: mode IPv4 and one store with three Pool8 entries;
     * asking for IPv6 returns IPv4 unchanged.
     */
    public int setAccessMode(int mode) {
        if (accessMode != mode) {
            if (accessMode == MODE_NONE)
                accessMode = mode;
            else { //can change mode only while the pools of all groups are empty
                ObjectStore[] stores = getRuleGroups();
                for (int i=0;i<stores.length;i++) {
                    if (stores[i].getPool16().getCount() != 0 ||
                            stores[i].getPool8().getCount() != 0 ||
                            stores[i].getPool4().getCount() != 0)
                        return accessMode;
                }
                accessMode = mode;
            }
        }
        return accessMode;
    }
    
    /**
     * In MODE_NONE every rule passes, with no uniqueness check. Otherwise the rule's family, taken
     * from owned object type 8, must match the mode; then the interface's store, if one exists,
     * must report the rule as unique.
     */
    public boolean isRuleApplicable(AaaRule rule) {
        if (accessMode == MODE_NONE)
            return true;
        boolean ipv4=false;

        ipv4 = rule.getOwnedObject().getType() == 8; 
        // Same as comparing ipv4 with accessMode == MODE_IPV4; a mismatch rejects the rule.
        if (ipv4 == ((accessMode == MODE_IPV4) ? true : false))
            ;//allow it to pass;
        else 
            return false;
        String ifname = rule.getInterfaceName();
        ObjectStore store = groups.findByName(ifname);
        if (store != null)
            return store.isUniqueEntry(rule);
        else
            return true;
    }
    
    /**
     * True while no mode is fixed, so both families are offered until the first access rule
     * decides.
     */
    public boolean allowsIpv4() {
        if (accessMode == MODE_NONE)
            return true;
        return (accessMode == MODE_IPV4);
    }
    
    /**
     * Processes the entry and returns it.
     */
    public AccessEntry prepareRule(AccessEntry entry) {
        // Calls process on the entry and returns the same object, so it can be chained with
        // attachRule.
        entry.process();
        return entry;
        
    }
    
    /**
     * Looks up a global rule of the given type.
     */
    public AccessEntry findRule(int type) {
        // Uses direction 5, as findRule(type, ifname) does. Example: findRule(512) finds no global
        // match, because 512 has no bit in 0xf800 or 0x400000 and is neither 1 nor 2, so it
        // returns null.
        return findRule(type, "");
    }
    
    public AccessEntry findRule(int type, String ifname) {
        return lookupRule(type, ifname, 5);
    }
    /**
     * Looks up a rule of the given type on the interface.
     * If the group of the interface or the rule is not found,
     * then NULL is returned. 
     * @param group
     * @param ifname
     * @param direction
     * @return
     */
    public AccessEntry lookupRule(int group, String ifname, int direction) {
        // Tried in order. 1024 gives the default rule, and any value with a bit in 0xf800 gives
        // the IPv4 list: 2048 (0x800) returns ipv4Rules, and so does 3072. A value with 0x400000
        // set gives the IPv6 list, then exactly 1 or 2 give the single groups.
        if (ifname.equals("")) { //global rule
            if (group == 1024)
                return defaultRule;
            if ((group & 0xf800) != 0)
                return ipv4Rules;
            if ((group & 0x400000) != 0)
                return ipv6Rules;
            if (group == 1)
                return inboundAcl;
            if (group == 2)
                return outboundAcl;
            return null;
        }
        
        // Group 32 is answered from the firewall's crypto map list without consulting stores, and
        // only for a non-empty interface name.
        if (group == 32)//crypto maps are kept in the crypto map list
            return getFirewall().getFeatureConfig().getCryptoMaps()
                    .findInterfaceByName(ifname);
        
        ObjectStore store = groups.findByName(ifname);
        if (store == null)
            return null;
        
        // The store decides per group and direction; the result may be null, a single entry or a
        // rule list.
        AccessEntry entry = store.lookup(group, direction);
            
        return entry;
    }
      
    /**
     * Returns the rule matching the key, either from the global
     * rules or from the rule set of the interface.
     * @param group
     * @param ifname
     * @param direction
     * @param key
     * @param lpm
     * @return
     */
    public AccessEntry lookupRuleSet(int group, String ifname, 
            int direction, AbstractMatcher key, boolean lpm) {
        // For global rules only the two global lists can be searched; any other group value gives
        // null. The lpm flag and key are passed through unchanged.
        if (ifname.equals("")) { //global rule
            if ((group & 0xf800) != 0)
                return ipv4Rules.findMatching(key, lpm);
            if ((group & 0x400000) != 0)
                return ipv6Rules.findMatching(key, lpm);
            return null;
        }
        
        ObjectStore store = groups.findByName(ifname);
        if (store == null)
            return null;
        
        AccessEntry entry = store.findMatch(group, direction, key, lpm);
        return entry;

    }
    
    /**
     * This is exact match of rule...
     */
    public OwnedEntry lookupRuleMatch(int group, String ifname, OwnedEntry entry) {
        // Exact key match rather than matching by content as in lookupRuleSet. Group 32 and
        // unknown stores give null.
        if (ifname.equals("")) { //global rule
            if ((group & 0xf800) != 0)
                return (OwnedEntry)ipv4Rules.findByKey(entry);
            if ((group & 0x400000) != 0)
                return (OwnedEntry)ipv6Rules.findByKey(entry);
            return null;
        }
        
        if (group == 32)
            return null;
        
        ObjectStore store = groups.findByName(ifname);
        if (store == null)
            return null;
        
        // Groups other than 1, 2 and 262144 are lists, searched by key under direction 5. For
        // those three, the key is compared in turn with the single entries for directions 1 and 2,
        // and the first equal one is returned.
        if (group != 1 && group != 2 && group != 262144) {
            SortedRuleList list =(SortedRuleList)store.lookup(group, 5); 
            return (OwnedEntry) list.findByKey(entry);
        }
        else if (entry.keyEquals(store.lookup(group, 1)))
            return (OwnedEntry)store.lookup(group, 1);
        else if (entry.keyEquals(store.lookup(group, 2)))
            return (OwnedEntry)store.lookup(group, 2);
        else
            return null;
    }
    
    /**
     * Looks for auto-defined list of rules.
     */
    public NatRule3 getNatTable(String ifname, boolean autoCreate) {
        // Null when the interface has no store; otherwise autoCreate is passed to the store's
        // findDefault.
        ObjectStore store = groups.findByName(ifname);
        if (store == null)
            return null;
        return store.findDefault(autoCreate);
       
    }
    
    /**
     * Return ACL behind the interface... 
     * @param group
     * @param ifname
     * @return
     */
    public ExtendedAccessList getRuleObject(int group, String ifname) {
        // Same as the three-argument form with out false, which resolves the name with direction
        // 5.
        return getRuleObject(group, ifname, false);
    }
    
    public ExtendedAccessList getRuleObject(int group, String ifname, boolean out) {
        return getRuleObjectFull(group, ifname, 5, out, "");
    }

    
    /**
     * Looks up the firewall's extended ACL by the name from buildRuleKey; for group values that
     * buildRuleKey does not list, the name is the empty string.
     */
    public ExtendedAccessList getRuleObjectFull(int group, String ifname, int direction, 
            boolean auxNat, String tag) {
        String name = buildRuleKey(group, ifname, direction, auxNat, tag);
        return getFirewall().getExtendedAccessLists().getAccessList(name);
        
    }
    
    /**
     * The out flag is passed as auxNat, so it changes only the NAT suffixes of groups 128 and 256.
     */
    public String getRuleKey(int group, String ifname, boolean out) {
        return buildRuleKey(group, ifname, 5, out, "");
    }
    
    public String getRuleKeyWith(int group, String ifname, String tag) {
       return buildRuleKey(group, ifname, 5, false, tag);
    }
    
    
    /*
     * Builds the ACL name for the rule type, interface and direction.
     */
    public String buildRuleKey(int group, String ifname, int direction, 
            boolean auxNat, String tag) {
        // Example: group 1 on "outside" gives "outside_access_in" for direction 1,
        // "outside_access_out" for direction 2 and "outside_access" for direction 5. An empty
        // interface name yields the prefix "global". A group not listed hits default and returns
        // "", whatever the direction.
        String name = ifname.equals("") ? "global" : ifname;
        switch(group) {
            default: return "";
            case 1:
                switch(direction) {
                    case 2:
                        name += "_access_out";
                        break;
                    case 5:
                        name += "_access";
                        break;
                    default:
                        name += "_access_in";
                        break;
                }
                break;
            case 2:
                switch(direction) {
                    case 2:
                        name += "_access_ipv6_out";
                        break;
                    case 5:
                        name += "_access_ipv6";
                        break;
                    default:
                        name += "_access_ipv6_in";
                        break;
                }
                break;
            case 4:
                name += "_authorization"; 
                break;
            case 8:
                name += "_authentication"; 
                break;
            case 16:
                name += "_accounting";
                break;
            case 32:
                // The tag is appended with no separator; only this group uses it.
                name += "_cryptomap" + tag;
                break;
            case 128:
                // auxNat selects inbound, otherwise outbound; group 256 follows the same rule.
                if (auxNat) 
                    name += "_nat0_inbound";
                else
                    name += "_nat0_outbound";
                break;
            case 256:
                if (auxNat) 
                    name += "_nat_inbound";
                else
                    name += "_nat_outbound";
                break;
            case 512:
                name += "_nat_static";
                break;
            case 65536:
                name += "_mpc";
                break;
            case 262144:
                // Any direction other than 2, including 5, gives the inbound suffix.
                if (direction == 2)
                    name += "_ether_access_out";
                else
                    name += "_ether_access_in";
                break;
            case 524288:
                name += "_multicast";
                break;
            case 1048576:
                name += "_pim";
                break;
        }
        return name;
    }
    
    /*=========================================================
     *   Items management
     *=========================================================
     */
    
    public ObjectStore[] getRuleGroups() {
        // A snapshot array; stores added or removed later do not appear in it.
        return groups.toArray(new ObjectStore[groups.size()]);
    }
    
    public ItemList getObjectStore() {
        return objects;
    }

    public GlobalPool resolveObject(GlobalPool entry) {
        // Returns the entry that upsertEntry keeps, which callers should use in place of the one
        // passed in.
        return objects.upsertEntry(entry);
    }
    
    /**
     * Searches the group 512 list of the nexthop interface; each entry is cast to StaticRoute. The
     * first route whose second interface name, network and service all match is returned, and null
     * is returned when the list is missing.
     */
    public StaticRoute findIpSecRule(String nexthop,
            String ifname, AbstractNetworkObject dstNet, PortMatch dstPort) {
        SortedRuleList list = (SortedRuleList) findRule(512, nexthop);
        if (list == null)
            return null;
        
        AccessEntry[] rules = list.getEntryArray();
        
        for (int i=0;i<rules.length;i++) {
            StaticRoute route = (StaticRoute) rules[i];
            if (route.getInterfaceName2().equals(ifname) && 
                    route.getNetwork().equals(dstNet)) {
                if (bothEqual(route.getService(), dstPort))
                    return route;
            }
        }
        return null;
    }
    
    
    /**
     * Only multi-source rules in the interface's group 256 list are considered. A match needs the
     * same NAT id and isOutside equal to inbound, and the first match wins.
     */
    public NatRule findNatRule(String ifname, long id, boolean inbound) {
        SortedRuleList list = (SortedRuleList) findRule(256, ifname);
        if (list == null)
            return null;

        AccessEntry[] rules = list.getEntryArray();
    
        for (int i=0;i<rules.length;i++) {
            NatRule rule = (NatRule) rules[i];
            if (rule.isMultiSource() && (rule.getNatId() == id) &&
                    rule.isOutside() == inbound) 
                return rule;
        }
        return null;
    }
    
    /**
     * Gathers objects related to o in a fixed order. First comes the firewall's secondary address,
     * when it is in secondary state and o matches it. Then come named interfaces whose name equals
     * o's interface name and whose primary IP matches o. Next are ACL pools and NAT pools that o
     * covers, and last are members of object groups named like o's interface that cover o.
     */
    public List<ConfigObject> collectMatches(final GlobalPool o, 
            final GlobalPool local) {
        final Firewall fwc = getFirewall();
        List<ConfigObject> list = new ArrayList<ConfigObject>();
        NetworkObject net = null;
        
        // The NetworkObject built for the secondary address is what gets added to the list, not
        // the address itself.
        if (fwc.isSecondaryState() && fwc.getSecondaryAddress() != null) {
            net = new NetworkObject(fwc.getSecondaryAddress());
            if (o.matches(net))
                list.add(net);
        }
        
        for (FirewallInterface fif : fwc.getNamedInterfaces()) {
            if (fif.getPrimaryIp() != null &&
                    fif.getNameIf().equals(o.getIfName()))
                if (o.matches(new NetworkObject(fif.getPrimaryIp())))
                    list.add(fif);
        }
       
        final Firewall fw = getFirewall();
        
        for (IpLocalPool pool : fw.getAclPool()) {
            if (o.covers(pool))
                list.add(pool);
        }

        for (IpLocalPool pool : fw.getNatPool()) {
            if (o.covers(pool))
                list.add(pool);
        }

        for (int i=0;i<objects.getEntryCount();i++) {
            NetworkObjectGroup grp = objects.getEntry(i);
            if (grp.getGroupName().equals(o.getIfName())) {
                for (int j=0;j<grp.getMemberCount();j++) {
                    final GlobalPool in = grp.getMember(j);
                    // Excludes local by identity, so an equal but distinct member is still
                    // reported.
                    if (in != local && in.covers(o))
                        list.add(in);
                }
                    
            }
        }

        return list;
    }

    /**
     * ACL pools that match o come first, followed by NAT pools that match o; an empty list means
     * no pool matched.
     */
    public List<IpLocalPool> collectServiceMatches(AbstractNetworkObject o) {
        List<IpLocalPool> list = new ArrayList<IpLocalPool>();
        
        final Firewall fw = getFirewall();
        
        for (IpLocalPool pool : fw.getAclPool()) {
            if (pool.matches(o))
                list.add(pool);
        }

        for (IpLocalPool pool : fw.getNatPool()) {
            if (pool.matches(o))
                list.add(pool);
        }
        return list;
    }
    /**
     * Turns src and dst into plain network objects, then checks the group 512 list of every store.
     * Only routes whose second interface name equals newIf are considered, and each is classified
     * by classifyMatch. Index 0 of the returned array holds duplicates and index 1 holds
     * overlapping routes.
     */
    public List<StaticRoute>[] matchRules(StaticRoute templ,
            String oldIf, AbstractNetworkObject src, PortMatch srcPort,
            String newIf, AbstractNetworkObject dst, PortMatch dstPort, boolean supportMulti) {
        
        final Firewall fw = getFirewall();
                
        // A security-tag source becomes its first NAT entry, and an interface-IP source is
        // resolved against the firewall; either may give null, which the check below handles.
        if (src.isSecurityTag())
            src = ((NetworkObjectGroup2)src).findFirstNatEntry(); 
        else if (src.isInterfaceIp())
            src = ((ServiceObject)src).toNetworkObject(fw);
        
        if (dst instanceof ServiceObject)
            dst = ((ServiceObject)dst).toNetworkObject(fw);
 
        List<StaticRoute> duplicates   = new ArrayList<StaticRoute>();
        List<StaticRoute> overlapping = new ArrayList<StaticRoute>();
        
 
        // Without a usable source or destination, both lists come back empty and no route is
        // examined.
        if (src == null || dst == null)
            return new List[] {duplicates, overlapping};
        
        ObjectStore[] groups = getRuleGroups();
        for (int i=0;i<groups.length;i++) {
            SortedRuleList list = (SortedRuleList) 
                groups[i].lookup(512, 
                        5);
            AccessEntry[] rules = list.getEntryArray();
            for (int j=0;j<rules.length;j++) {
                StaticRoute route = (StaticRoute)rules[j];
                if (!route.getInterfaceName2().equals(newIf))
                    continue;
                int rc = classifyMatch(route, templ,
                        oldIf, src, srcPort, dst, dstPort, supportMulti);
                if (rc == 1)
                    overlapping.add(route);
                else if (rc == 2)
                    duplicates.add(route);
            }
        }
        
        return new List[] {duplicates, overlapping}; 
    }
    
    //return: 0 - no conflict, 1 - overlapping, 2 - duplicate
    private int classifyMatch(StaticRoute route, StaticRoute templ,
            String oldIf, AbstractNetworkObject src, PortMatch srcPort,
            AbstractNetworkObject dst, PortMatch dstPort, boolean supportMulti) {
        
        boolean dupDst = false, overDst=false, 
            dupSrc=false, overSrc=false;
        NetworkObject rSrc = route.getNetworkAddress();
        AbstractNetworkObject rDst = route.getNetwork();
        if (rDst instanceof ServiceObject)
            rDst = ((ServiceObject)rDst).toNetworkObject(getFirewall());
        
        // A route without a source address or a resolvable destination is never reported.
        if (rSrc == null || rDst == null)
            return 0;
        
        if (dst.equals(rDst)) {
            if (bothEqual(dstPort, route.getService()))
                dupDst = true;
        }
        else if (dst.overlaps(rDst)) {
            if (bothEqual(dstPort, route.getService()))
                overDst = true;
        }
       
        if (route.getInterfaceName().equals(oldIf)) {
            PortMatch srcSvc = route.getServiceObject();
            if (src.equals(rSrc)) {
                if (bothEqual(srcPort, srcSvc)) dupSrc = true;
            } 
            else if (src.overlaps(rSrc)) {
                if (bothEqual(srcPort, srcSvc)) overSrc = true;
            }
        
        }

        if (dupDst || overDst || dupSrc || overSrc) {
            // For another route: a duplicate destination on a route that is not multi-source, or
            // when multi is not supported, gives 2. A multi-source route gives 0 if the source is
            // also a duplicate and 1 otherwise. With only a duplicate source, the result is 0 when
            // the route is multi-source and multi is supported, 2 when neither holds and 1 when
            // exactly one holds. Overlap alone gives 1.
            if (route != templ) {
                if (dupDst) {
                    if (!route.isMultiSource() || !supportMulti)
                        return 2;
                    else if (dupSrc)
                        return 0;
                    else
                        return 1;
                }
                else if (dupSrc) {
                    if (route.isMultiSource() && supportMulti)
                        return 0;
                    else if (route.isMultiSource() && !supportMulti ||
                            !route.isMultiSource() && supportMulti)
                        return 1;
                    else
                        return 2;
                }
                else {
                    return 1;
                }
            }
            else {
                // When the route is the template itself, it can only overlap with its own ACL.
                // This needs a multi-source route whose owned list has more than one entry and a
                // duplicate destination without a duplicate source.
                if (route.isMultiSource() && ((ExtendedAccessList)route.getOwnedObject()).getEntryCount() > 1) {
                    if (!dupSrc && dupDst)
                        return 1;
                }
            }
        }
        return 0;    
    }

    /**
     * Only single-source rules in the interface's group 256 list are checked. The first rule whose
     * owned TrafficRule source equals src and whose isOutside equals auxNat is returned.
     */
    public NatRule findStaticNat(String interfaceName, AbstractNetworkObject src, boolean auxNat) {
        SortedRuleList list = (SortedRuleList) findRule(256, interfaceName);
        if (list == null)
            return null;

        AccessEntry[] rules = list.getEntryArray();
        for (int i=0;i<rules.length;i++) {
            NatRule rule = (NatRule) rules[i];
            if (rule.isMultiSource())
                continue;
            if (((TrafficRule)rule.getOwnedObject()).getSource().equals(src) &&
                    rule.isOutside() == auxNat)
                return rule;
        }
        return null;
    }
    
    /**
     * The same crypto map list that lookupRule consults for group 32.
     */
    public CryptoMapList2 getPolicyContext() {
        return getFirewall().getFeatureConfig().getCryptoMaps();
    }
    
    /**
     * A null other means there is no earlier state, so every part is compared against null. The
     * four collections are compared only when modified. A global slot that is empty now but was
     * set before emits its old entry's delete into down; a set slot emits a delta against the
     * earlier slot, which may be null.
     */
    @Override
    public void generateDelta(ConfigObject other,
            Stack<ConfigSetting> down,
            Vector<ConfigSetting> eq) {
         AccessPolicy prev = null;
         if (other != null)
             prev = (AccessPolicy) other;

        if (groups.isModified())
            groups.generateDelta(prev == null ? null : prev.groups, down, eq);
        if (objects.isModified())
            objects.generateDelta(prev == null ? null : prev.objects, down, eq);
        if (ipv4Rules.isModified())
            ipv4Rules.generateDelta(prev == null ? null : prev.ipv4Rules, down, eq);
        if (ipv6Rules.isModified())
            ipv6Rules.generateDelta(prev == null ? null : prev.ipv6Rules, down, eq);
       
        if (defaultRule == null && prev != null && prev.defaultRule != null)
            prev.defaultRule.generateDelete(down);
        else if (defaultRule != null)
            defaultRule.generateDelta(prev == null ? null : prev.defaultRule, down, eq);
        if (inboundAcl == null && prev != null && prev.inboundAcl != null)
            prev.inboundAcl.generateDelete(down);
        else if (inboundAcl != null)
            inboundAcl.generateDelta(prev == null ? null : prev.inboundAcl, down, eq);
        if (outboundAcl == null && prev != null && prev.outboundAcl != null)
            prev.outboundAcl.generateDelete(down);
        else if (outboundAcl != null)
            outboundAcl.generateDelta(prev == null ? null : prev.outboundAcl, down, eq);
            
    }
    
    /**
     * The form that takes only the up vector does nothing for this node.
     */
    @Override 
    public void generateDelta(ConfigObject other,
            Vector<ConfigSetting> up) {}
    
    /**
     * Emits deletes for every part in the same order as generateDelta; empty global slots emit
     * nothing.
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> down) {
        groups.generateDelete(down);
        objects.generateDelete(down);
        //global rules may be missing
        if (defaultRule != null)
            defaultRule.generateDelete(down);
        ipv4Rules.generateDelete(down);
        ipv6Rules.generateDelete(down);
        if (inboundAcl != null)
            inboundAcl.generateDelete(down);
        if (outboundAcl != null)
            outboundAcl.generateDelete(down);
    }
    
    @Override
    public void addChild(ItemListener2 listener) {
        // Null listeners are refused with an exception, and a listener already present is not
        // added again.
        if (listener == null)
            throw new NullPointerException();
        if (!listeners2.contains(listener))
            listeners2.add(listener);
    }

    @Override
    public void removeChild(ItemListener2 listener) {
        listeners2.remove(listener);
    }
    
    protected void clearListeners2() {
        listeners2.clear();
    }

    /**
     * Reports registered listeners, not rules.
     */
    @Override
    public boolean hasChildren() {
        return !listeners2.isEmpty();
    }
    
    /**
     * Listeners are called by index in registration order. notifyChanged delivers onItemMoved with
     * both indexes, and notifyMoved delivers onItemChanged.
     */
    protected void notifyAdded(ConfigObject parent, ValidatedModel item, int index) {
        for (int i=0;i<listeners2.size();i++) {
            listeners2.get(i).onItemAdded(parent, item, index);
        }
    }
    
    protected void notifyChanged(ConfigObject parent, ValidatedModel item, int newIndex, int oldIndex) {
        for (int i=0;i<listeners2.size();i++) {
            listeners2.get(i).onItemMoved(parent, item, newIndex, oldIndex);
        }
    }
    
    protected void notifyRemoved(ConfigObject parent, ValidatedModel item, int index) {
        for (int i=0;i<listeners2.size();i++) {
            listeners2.get(i).onItemRemoved(parent, item, index);
        }
    }
    
    protected void notifyMoved(ConfigObject parent, ValidatedModel item, int index) {
        for (int i=0;i<listeners2.size();i++) {
            listeners2.get(i).onItemChanged(parent, item, index);
        }
    }
    
    /**
     * A newly added item gets the policy as check before listeners hear of it, matching what
     * updateReferences does for existing entries.
     */
    @Override
    public void onItemAdded(ConfigObject parent, ValidatedModel item, int index) {
        item.addCheck(this);
        notifyAdded(parent, item, index);
    }
    @Override
    public void onItemMoved(ConfigObject parent, ValidatedModel item, int newIndex, int oldIndex) {
        notifyChanged(parent, item, newIndex, oldIndex);
            
    }
    @Override
    public void onItemRemoved(ConfigObject parent, ValidatedModel item, int index) {
        notifyRemoved(parent, item, index);
    }
    @Override
    public void onItemChanged(ConfigObject parent, ValidatedModel item, int index) {
        notifyMoved(parent, item, index);
    }

    /**
     * Clears the policy's hold on a removed entry. Entries with flags 1, 2 or 262144 on an
     * interface leave their store, and global flags 1 and 2 empty their slots. Flag 1024 empties
     * the default rule, and a global 262144 changes nothing. Every child is then passed to the
     * base class.
     */
    @Override
    public void childRemoved(ValidatedModel child) {
        if (child instanceof AccessEntry) {
            AccessEntry entry = (AccessEntry)child;
            {
                int type = entry.getFlags();
                switch(type) {
                case 1:
                case 2:
                case 262144:
                    String ifname = entry.getInterfaceName();
                    if (!ifname.equals("")) {
                        ObjectStore store = groups.findByName(ifname);
                        if (store != null) 
                            store.removeEntry(entry);
                    }
                    else {
                        switch(type) {
                        case 1:
                            this.inboundAcl = null;
                            break;
                        case 2:
                            this.outboundAcl = null;
                            break;
                        default:
                        }
                    }
                    break;
                case 1024:
                    this.defaultRule = null;
                    break;
                }
            }
        }
        super.childRemoved(child);
    }

    // Names the rule screens and parsers use for the rule members above.
    /** A rule of the group on the interface and direction ("" = global). */
    public AccessEntry lookup(int group, String ifname, int direction) { return lookupRule(group, ifname, direction); }
    /**
     * Same result as lookup; the direction is passed unchanged to lookupRule.
     */
    public AccessEntry findAccessGroup(int group, String ifname, int direction) { return lookupRule(group, ifname, direction); }
    public AccessEntry findByInterface(int group, String ifname, int direction) { return lookupRule(group, ifname, direction); }
    /**
     * find, getList and getTable all go through findRule and so always use direction 5.
     */
    public AccessEntry find(int group, String ifname) { return findRule(group, ifname); }
    public AccessEntry getList(int group, String ifname) { return findRule(group, ifname); }
    public AccessEntry getTable(int group, String ifname) { return findRule(group, ifname); }
    /** The ACL name of the group on the interface ("outside_access_in" ...). */
    public String generateAclName(int group, String ifname, boolean out) { return getRuleKey(group, ifname, out); }
    /**
     * All four name methods share getRuleKey. Example: group 2 on "inside" with out false gives
     * "inside_access_ipv6".
     */
    public String createAclName(int group, String ifname, boolean out) { return getRuleKey(group, ifname, out); }
    public String generateName(int group, String ifname, boolean out) { return getRuleKey(group, ifname, out); }
    public String createName(int group, String ifname, boolean out) { return getRuleKey(group, ifname, out); }
    /** Adds the rule to the global rules or its interface's rule set (attachRule). */
    public AccessEntry addRule(AccessEntry entry) { return attachRule(entry); }
    /**
     * Same results as attachRule: null, an existing duplicate, or the entry itself.
     */
    public AccessEntry addEntry(AccessEntry entry) { return attachRule(entry); }
    public AccessEntry addAccessGroup(AccessEntry entry) { return attachRule(entry); }
    /** Removes the rule from the rule set of its interface (the counterpart of attachRule). */
    public void removeRule(AccessEntry entry) {
        // attachRuleAt creates stores only for non-empty names, so a global entry finds no store,
        // and nothing is removed here.
        ObjectStore store = groups.findByName(entry.getInterfaceName());
        if (store != null)
            store.removeEntry(entry);
    }
}
