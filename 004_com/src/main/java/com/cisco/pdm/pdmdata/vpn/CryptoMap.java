/*
 * Models one named crypto map as a list of entries kept in ascending priority order, bound either
 * to an interface (static map) or to the entry that references it (dynamic map). When a dynamic
 * map that already has an owner is bound again, it gets a shadow copy that hangs off a single
 * master; shadows pass deletion, grouping and entry collection up to that master. addEntry and
 * syncEntry then spread entries and field values across the whole master-and-shadows group.
 * appendCommands builds the CLI commands for removed and current entries, plus an interface line
 * for static maps, and caches the count until resetCounted is called. The default lifetimes are
 * static, so every map shares them.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.pdm.pdmdata.CliListener;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.RecordFilter;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class CryptoMap extends ValidatorBase implements ObjectUsageFinder {
    /**
     * Used as the name in the generated "crypto map <name> ..." command line.
     */
    String              mapName;
    /**
     * Set through applyInterface; resolveInterface returns it only for non-dynamic maps.
     */
    Interface           peerInterface;
    boolean             dynamic;

    /**
     * The entry that references this map; bindOwner sets it once, and a second owner gets a shadow
     * map instead.
     */
    CryptoMapEntry      ownerEntry;
    
    /**
     * A shadow has a master and no shadows of its own; only the master's shadows vector is filled,
     * starting at the first createShadow call.
     */
    private boolean     shadow;
    private CryptoMap   master;
    private Vector      shadows;

    /**
     * Upper sequence bound that nextSeq checks against.
     */
    public static final int MAX_SEQ = 65535;

    // crypto map entries, kept sorted by priority
    Vector entries;
    /**
     * Saved entries deleted since the last clearRemoved; appendCommands emits their commands
     * before those of the current entries.
     */
    Vector removedEntries;
    /**
     * Once counted is set, appendCommands adds nothing and returns cachedCount until resetCounted
     * clears the flag.
     */
    private boolean counted;
    private int cachedCount;
    /**
     * Set by markModified and clearRemoved, and by ModifiedListener when a command sent to the
     * device returns empty or null output.
     */
    boolean modified5;
    private static final int DEFAULT_LIFETIME    = 28800;    //8 hours
    private static final int DEFAULT_KB_LIFETIME = 4608000;  //4.5 gig
    /**
     * Static, so setLifetime and setKbLifetime change the value for all maps at once.
     */
    private static int lifetime   = DEFAULT_LIFETIME;
    private static int kbLifetime = DEFAULT_KB_LIFETIME;
    
    public CryptoMap(String mapName,  boolean dynamic) {
        this.mapName    = mapName;
        this.dynamic    = dynamic;
        this.peerInterface   = null;
        entries = new Vector();
        removedEntries = new Vector();
    }

    public String getMapName() {
        return mapName;
    }

    public boolean isDynamic() {
        return dynamic;
    }
    
    public void setDynamic(boolean d){
      this.dynamic=d;
    }

    /**
     * Returns null for a dynamic map that has no owner yet; a dynamic map's interface is its owner
     * entry's interface.
     */
    public Interface resolveInterface() {
        if (isDynamic()) {
            if (ownerEntry != null) {
                return ownerEntry.getOwner();
            }
            return null;
        } else
            return peerInterface;
    }

    /**
     * peerInterface is assigned before the loop, so if an entry throws CommandException, the
     * earlier entries are already rebound and the later ones are not.
     */
    protected void applyInterface(Interface iface) throws CommandException {
        peerInterface = iface;
        for (int i = 0; i < entries.size(); i++) {
            ((CryptoMapEntry)entries.elementAt(i)).rebindMapAcl(iface);
        }
    }

    /**
     * Returns the live vector, so a caller that adds to it directly can break the priority
     * ordering.
     */
    public Vector getEntries() {
        return entries;
    }

    public int entryCount() {
        return entries.size();
    }

    public CryptoMapEntry firstEntry() {
        if (entries.size() == 0) return null;
        return (CryptoMapEntry)entries.firstElement();
    }

    public CryptoMapEntry lastEntry() {
        if (entries.size() == 0) return null;
        return (CryptoMapEntry)entries.lastElement();
    }

    /**
     * Returns the first entry with this priority; addEntry checks this method before inserting, so
     * priorities stay unique through that path.
     */
    public CryptoMapEntry findEntry(int priority) {
        for (int i = 0; i < entries.size(); i++) {
            CryptoMapEntry e = (CryptoMapEntry)entries.elementAt(i);
            if (e.getPriority() == priority)
                return e;
        }
        return null;
    }

    // first entry that references a dynamic map
    public CryptoMapEntry findGroupEntry() {
        for (int i = 0; i < entries.size(); i++) {
            CryptoMapEntry e = (CryptoMapEntry)entries.elementAt(i);
            if (e.hasDynamicMap())
                return e;
        }
        return null;
    }

    /**
     * Scans from the end, so because the list is sorted it returns the highest-priority entry that
     * does not reference a dynamic map.
     */
    public CryptoMapEntry findLastPlainEntry() {
        for (int i = entries.size() - 1; i >= 0; i--) {
            CryptoMapEntry e = (CryptoMapEntry)entries.elementAt(i);
            if (! e.hasDynamicMap())
                return e;
        }
        return null;
    }

    // 0 when there is no plain entry
    public int maxSeq() {
        CryptoMapEntry e = findLastPlainEntry();
        return e == null ? 0 : e.getPriority();
    }

    /**
     * Example: if an entry referencing a dynamic map exists at priority 65535, that priority is
     * returned; if not, and the last plain entry is at 100, the result is 65535; if the last plain
     * entry is at 65535, the result is -1.
     */
    public int nextSeq() {
        CryptoMapEntry groupEntry;
        if ((groupEntry = findGroupEntry()) != null)
            return groupEntry.getPriority();
        if (maxSeq() >= MAX_SEQ)
            return -1;
        return MAX_SEQ;
    }

    /**
     * Does nothing to this map if the priority already exists; in a dynamic group, every other map
     * missing that priority gets a fresh blank entry, and syncEntry fills its fields later.
     */
    public CryptoMapEntry addEntry(int priority) {
        //check if it is already there
        CryptoMapEntry e = findEntry(priority);
        if (e == null) {
            //create new
            e = new CryptoMapEntry(this, priority);
            e.setParent2(this);
            insertEntry(e);
        }
        // hasShadows is also true when this map is itself a shadow, so a call on a shadow reaches
        // the master and its sibling shadows too.
        if (dynamic && hasShadows()) {
            Vector maps = collectMapGroup();
            int n = maps.size();
            // add an entry with the same priority to every other map of the group
            for (int i = 0; i < n; i++) {
                CryptoMap map = (CryptoMap)maps.elementAt(i);
                if (map != this && map.findEntry(priority) == null) {
                    CryptoMapEntry se = new CryptoMapEntry(map, priority);
                    se.setParent2(map);
                    map.insertEntry(se);
                }
            }
        }
        return e;
    }

    /**
     * Inserts before the first entry with a strictly greater priority. Example: for 10, 20, 30, a
     * new 20 lands at index 2, after the existing 20, so the order stays ascending.
     */
    private void insertEntry(CryptoMapEntry newEntry) {
        for (int i = 0; i < entries.size(); i++) {
            CryptoMapEntry e = (CryptoMapEntry)entries.elementAt(i);
            if (e.getPriority() > newEntry.getPriority()) {
                entries.insertElementAt(newEntry, i);
                return;
            }
        }
        entries.addElement(newEntry);
    }

    // this function does not apply to the shadow maps
    public void reorderEntry(CryptoMapEntry entry) {
        entries.removeElement(entry);
        insertEntry(entry);
    }

    public void removeEntry(int priority) {
        CryptoMapEntry e = findEntry(priority);
        if (e == null)
            return;
        deleteEntry(e);
    }

    /**
     * On the master, the entry is removed here, and the entry with the same priority is removed
     * from each shadow's list. Only saved entries are kept in removedEntries for removal commands,
     * and the shadow copies are dropped without clearRules.
     */
    public void deleteEntry(CryptoMapEntry entry) {
        if (shadow) {
            // shadows delegate removal to the master
            master.removeEntry(entry.getPriority());
            return;
        }
        if (entry.isSaved())
            removedEntries.addElement(entry);
        
        //update vector
        entries.removeElement(entry);
        entry.clearRules();
        if (shadows != null) {
            int n = shadows.size();
            for (int i = 0; i < n; i++) {
                CryptoMap map = (CryptoMap)shadows.elementAt(i);
                CryptoMapEntry e = map.findEntry(entry.getPriority());
                map.entries.removeElement(e);
            }
        }
    }

    /**
     * Static maps only: returns the first plain entry whose ACL is missing or has no rules.
     */
    public CryptoMapEntry findUnusedEntry() {
        if (isDynamic())
            return null;

        for (int i = 0; i < entries.size(); i++) {
            CryptoMapEntry e = (CryptoMapEntry)entries.elementAt(i);
            if (! e.hasDynamicMap() && (e.getMapAcl() == null || e.getMapAcl().getRuleCount() == 0))
                return e;
        }
        return null;
    }

    /**
     * Gathers the owner entries of the master and of each shadow, one per entry that references
     * this dynamic map; a shadow forwards the call so every member of the group gives the same
     * answer.
     */
    public Vector collectEntries() {
        if (shadow)
            return master.collectEntries();
        Vector allEntries = new Vector();
        if (ownerEntry != null)
            allEntries.addElement(ownerEntry);
        if (shadows != null) {
            int n = shadows.size();
            for (int i = 0; i < n; i++)
                allEntries.addElement(((CryptoMap)shadows.elementAt(i)).ownerEntry);
        }
        return allEntries;
    }

    /**
     * Counts those referencing entries whose getOwner is non-null.
     */
    public int countBoundEntries() {
        Vector allEntries = collectEntries();
        int count = 0;
        int n = allEntries.size();
        for (int i = 0; i < n; i++) {
            if (((CryptoMapEntry)allEntries.elementAt(i)).getOwner() != null)
                count++;
        }
        return count;
    }

    public boolean hasShadows() {
        return shadow || shadows != null && shadows.size() > 0;
    }

   // the peer is matched by name
    public CryptoMapEntry findEntryByName(String name) {
        for (int i = 0; i < entries.size(); i++) {
            CryptoMapEntry e = (CryptoMapEntry)entries.elementAt(i);
            if (e.isDynamic())
                continue;
            if (e.getConnectionType() != 3)
                continue;
            if (e.getFirstPeer() == null)
                continue;
            if (e.getFirstPeer().equalsString(name))
                return e;
        }
        return null;
    }

    // binds the owning entry; a map that already has an owner gets a new shadow map for it
    CryptoMap bindOwner(CryptoMapEntry owner) throws CommandException {
        if (ownerEntry != null)                               // already has owner
            return createShadow().bindOwner(owner);
        ownerEntry = owner;
        if (owner.getOwner() != null)
            applyInterface(owner.getOwner());
        return this;
    }

    //if we want to make another shadow, we cannot get any of the shadows, we have to get to the master
    private CryptoMap createShadow() {
        CryptoMap m = shadow? master : this;
        CryptoMap sm = new CryptoMap(mapName, true);   // not for master
        sm.setParent2(m.getParent2());
        sm.shadow = true;
        // register the shadow
        m.addShadow(sm);
        // copy the entries
        int n = m.entries.size();
        for (int i = 0; i < n; i++) {                      // for all the entries
            CryptoMapEntry e = (CryptoMapEntry)((CryptoMapEntry)m.entries.elementAt(i)).copyEntry();
            e.setMap(sm);
            sm.entries.addElement(e);
        }
        return sm;
    }
    
    
    /**
     * Also sets the back-pointer that getMaster and the delegating methods rely on.
     */
    private void addShadow(CryptoMap shadowMap) {
        if (shadows == null)
            shadows = new Vector();
        shadows.addElement(shadowMap);
        shadowMap.master = this;
    }

    /**
     * After one entry is edited, pushes its fields to the entry with the same priority in every
     * other map of the group.
     */
    public void syncEntry(CryptoMapEntry sourceEntry) {
        // copy entry to all other maps with same seq num
        Vector maps = collectMapGroup();
        int n = maps.size();
        for (int i = 0; i < n; i++) {
            CryptoMap map = (CryptoMap)maps.elementAt(i);
            if (map != this)
                map.copyEntryFields(sourceEntry);
        }
    }

    /**
     * If the source's priority was changed, the target still carries the old number. Example: a
     * source moved from 10 to 20 is found as 10 through getPreviousPriority, and the target is
     * then set to 20.
     */
    private void copyEntryFields(CryptoMapEntry sourceEntry) {
        //find target entry
        CryptoMapEntry targetEntry = findEntry(sourceEntry.getPriority());
        if (targetEntry == null)//check if seq has been changed, ie check the old seq #.
            targetEntry = findEntry(sourceEntry.getPreviousPriority());

        //copy the values from the source entry
        targetEntry.setPriority(sourceEntry.getPriority());
        targetEntry.setTransformSets(sourceEntry.getTransformSets());
        targetEntry.setPeers(sourceEntry.getPeers());
        targetEntry.setSaLifetimeSeconds(sourceEntry.getSaLifetimeSeconds());
        targetEntry.setSaLifetimeKilobytes(sourceEntry.getSaLifetimeKilobytes());
        targetEntry.setPfsGroup(sourceEntry.getPfsGroup());
    }

    CryptoMap getMaster() {
        if (shadow)
            return master;
        return this;
    }

    /**
     * The result starts with the master, followed by its shadows added through
     * FirewallUtils.addAllRules; a call on a shadow returns the master's group.
     */
    private Vector collectMapGroup() {
        if (shadow)
            return master.collectMapGroup();
        Vector maps = new Vector();
        maps.addElement(this);
        FirewallUtils.addAllRules(maps, shadows, false);
        return maps;
    }

    /**
     * Requires ownerEntry to be set.
     */
    public int ownerSeq() {
        return ownerEntry.getPriority();
    }

    public void applyToEntries(RecordFilter filter, Vector result) {
        for (int i = 0; i < entries.size(); i++) {
            CryptoMapEntry e = (CryptoMapEntry)entries.elementAt(i);
            e.collectRules(filter, result);
        }
    }

    /**
     * Searches the entries in priority order and goes into the referenced dynamic maps
     * depth-first, returning the first entry that contains the transform set.
     */
    public CryptoMapEntry findMatchingEntry(TransformSet set) {
        for (int i = 0; i < entries.size(); i++) {
            CryptoMapEntry e = (CryptoMapEntry)entries.elementAt(i);
            if (e.hasDynamicMap()) {
                CryptoMapEntry found = e.getDynamicMap().findMatchingEntry(set);
                if (found != null)
                    return found;
            } else {
                if (e.containsTransformSet(set))
                    return e;
            }
        }
        return null;
    }

    private boolean hasClearCryptoCmd(Vector commands) {
        for (int i = 0; i < commands.size(); i++) {
            CommandNode c = (CommandNode)commands.elementAt(i);
            if (c.getName().startsWith("clear configure crypto map")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false as soon as any entry is saved with an unchanged priority; an empty map returns
     * true.
     */
    boolean hasNoPendingEntries() {
        for (int i = 0; i < entries.size(); i++) {
            CryptoMapEntry e = (CryptoMapEntry)entries.elementAt(i);
            if (e.isSaved() && ! e.isPriorityChanged())
                return false;
        }
        return true;
    }

    // appends the CLI commands of this map and returns how many were added
    public int appendCommands(Vector commands) {
        if (counted)
            return cachedCount;
        int startCount = commands.size();
        int i;
        // commands for the removed entries
        for (i = 0; i < removedEntries.size(); i++)
            ((CryptoMapEntry)removedEntries.elementAt(i)).generateCommands(commands, false);

        for (i = 0; i < entries.size(); i++) {
            ((CryptoMapEntry)entries.elementAt(i)).appendRemovalCommands(commands);
        }

        for (i = 0; i < entries.size(); i++) {
            ((CryptoMapEntry)entries.elementAt(i)).generateCommands(commands, true);
        }

        counted = true;

        if (isDynamic()) {
            // A listener is attached only when this map added commands; otherwise the last element
            // would belong to another map, or the vector could be empty.
            if (commands.size() > startCount)
                ((CommandNode)commands.lastElement()).addListener(new ModifiedListener());
            cachedCount = commands.size() - startCount;
            return cachedCount;
        }

        String lineStart = "crypto map " + getMapName() + " ";

        // Example: a static map bound to an interface that added 3 entry commands and has a
        // qualifying entry gets a 4th command, "crypto map <name> interface <nameif>", and returns
        // 4.
        if (peerInterface != null && (commands.size() - startCount) > 0 && hasInterfaceEntries()) {
            String s = lineStart + "interface " + peerInterface.getNameIf();
            commands.addElement(new CommandNode(s, OutputFilter.NEW_FILTER_NEW, new ModifiedListener()));
        }

        cachedCount = commands.size() - startCount;
        return cachedCount;
    }

    public void resetCounted() {
        counted = false;
    }

    public boolean isCounted() {
        return counted;
    }

    /**
     * A dynamic map qualifies when it has any entry. A static map qualifies on its first plain
     * entry, or on an entry whose dynamic map qualifies; that check recurses.
     */
    private boolean hasInterfaceEntries() {
        if (isDynamic())
            return entries.size() > 0;
        for (int i = 0; i < entries.size(); i++) {
            CryptoMapEntry e = (CryptoMapEntry)entries.elementAt(i);
            if (! e.hasDynamicMap())
                return true;
            if (e.getDynamicMap().hasInterfaceEntries())
                return true;
        }
        return false;
    }

    public boolean isModified2() {
        return modified5;
    }

    /**
     * Each entry's state is saved in addition to setting the flag.
     */
    public void markModified() {
        modified5 = true;
        for (int i = 0; i < entries.size(); i++) {
            CryptoMapEntry entry = (CryptoMapEntry)entries.elementAt(i);
            entry.saveState2();
        }
    }

    public void dump() {
        System.out.println("Crypto map: "+mapName);
        for (int i = 0; i < entries.size(); i++) {
            CryptoMapEntry ent = (CryptoMapEntry)entries.elementAt(i);
            System.out.println(ent.toString());
        }
    }

   // default lifetime and kb lifetime for crypto maps
    public static int getLifetime() {
        return lifetime;
    }
    
    public static void setLifetime(int lt) {
        lifetime = lt;
    }
    
    public static void resetLifetime() {
        lifetime = DEFAULT_LIFETIME;
    }

    
    public static int getKbLifetime() {
        return kbLifetime;
    }
    
    public static void setKbLifetime(int ktlt) {
        kbLifetime = ktlt;
    }
    
    public static void resetKbLifetime() {
        kbLifetime = DEFAULT_KB_LIFETIME;
    }
    
    /**
     * An empty or null response is taken as acceptance and marks the map modified.
     */
    class ModifiedListener implements CliListener {
        public void cliSent(CommandNode node, String output) {
            if (output == null || output.equals(""))
                modified5 = true;
        }
    }
    
    /**
     * Entries are deep-cloned and re-parented to the copy. Shadows are cloned and registered
     * again, so their master points to the copy. removedEntries starts empty, and the other fields
     * come from super.clone.
     */
    public Object clone() {
        CryptoMap root = (CryptoMap)super.clone();
        
        root.entries = new Vector();
        int n=entries.size();
        for (int i = 0; i < n; i++) {
            CryptoMapEntry bpm = ((CryptoMapEntry)((CryptoMapEntry)entries.elementAt(i)).clone());
            bpm.setParent2(root);
            root.entries.addElement(bpm);
        }
        
        root.shadows = null;
        if (shadows!=null && !shadows.isEmpty()) {
            int nn=shadows.size();
            for (int j=0; j<nn; j++) {
                CryptoMap bpn = ((CryptoMap)((CryptoMap)shadows.elementAt(j)).clone());
                root.addShadow(bpn);
            }
        }
        root.removedEntries = new Vector();
        
        return root;
    }
    
    /**
     * Only dynamic maps can be orphaned: one with no owner, or a shadow whose master is unset.
     */
    public boolean isOrphaned() {
    	if(isDynamic()) {
    		if(ownerEntry == null)
    			return true;
    		
    		if(shadow == true && master == null)
    			return true;
    	}
    	
    	return false;
    }
    
    /**
     * Re-resolves links by name in the parent configuration: the interface by its nameif, the
     * owner entry by its map name and priority, and a shadow's master by map name. A dynamic map
     * must have ownerEntry set.
     */
    public void updateReferences() {
        super.updateReferences();
        
        //update interface
        FirewallConfig fc = this.getParentNode();
        if (peerInterface != null)
            peerInterface = fc.findInterfaceByNameliteral(peerInterface.getNameIf());

        
        if (isDynamic()) {
            ownerEntry = fc.getDeviceConfig().getIpsecConfig().findMap(ownerEntry.getMap().getMapName(), false).findEntry(ownerEntry.getPriority());
            if (shadow) {
                master = fc.getDeviceConfig().getIpsecConfig().findMap(master.getMapName(), true);
            } else if (shadows != null){
                //update shadow
                int n = shadows.size();
                for (int i = 0; i < n; i++) {
                    CryptoMap shad = (CryptoMap)shadows.elementAt(i);
                    fc.getDeviceConfig().getIpsecConfig().findMap(shad.getMapName(), true);
                }
            }
        }

        //updateEntries
        int n=entries.size();
        // Entries are updated after the map's own links.
        for (int i= 0; i<n; i++) {
          ((CryptoMapEntry)entries.elementAt(i)).updateReferences();
	}
    }
    
    /**
     * Commits each entry's state and empties the removal list, so the next appendCommands emits no
     * removal commands for earlier deletions.
     */
    public void clearRemoved() {
        modified5 = true;
        int n=entries.size();
        for (int i=0; i<n; i++) {
          ((CryptoMapEntry)entries.elementAt(i)).commitState();
        }
        removedEntries.removeAllElements();
    } 
    
   public void resetModified() {
       super.resetModified();
   }

	public void diffAgainst(ValidatorBase oldobj, Vector cng) {
	}

	public void collectChanges(Vector cng) {
	}

    /**
     * Delegates the search to each entry that implements ObjectUsageFinder, appending matches to
     * ofUsage.
     */
    public void findObjectUsage(int objId, String ifName, Vector ofUsage) {
        int n = entries.size();
        for (int i = 0; i < n; i++) {
            ValidatorBase vo = (ValidatorBase) entries.elementAt(i);
            if (vo instanceof ObjectUsageFinder)
                ((ObjectUsageFinder)vo).findObjectUsage(objId, ifName, ofUsage);
        }
    }

}
