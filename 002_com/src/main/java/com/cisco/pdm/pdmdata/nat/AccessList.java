package com.cisco.pdm.pdmdata.nat;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AceTypes;
import com.cisco.pdm.pdmdata.acl.AclList;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ChangeVisitor;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.IndexedItems;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.KeyedItem;
import com.cisco.pdm.pdmdata.model.ListenerList;
import com.cisco.pdm.pdmdata.model.RuleHolder;
import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An access control list of Access Control List Entries.
 */

public final class AccessList extends PolicyObject implements IndexedItems,
        AclList<ExtendedAce>, ItemListener2, MessageCodes, KeyedItem,
        DeltaGenerator {

    @JsonProperty(value = "name")
    private String name;
    /**
     * The name at the last resetModified. generateKeyDeltas compares it with name to emit a
     * rename, and getKey returns it.
     */
    private String originalName;
    /**
     * generateDelta clears this flag and generateKeyDeltas sets it, so key deltas are not
     * generated a second time when generateListDelta has already produced them.
     */
    private boolean handled;
    private boolean ipv6;
    /**
     * CopyOnWriteArrayList lets the for-each loops iterate a snapshot, so changes made during
     * iteration do not throw ConcurrentModificationException.
     */
    private final List<ExtendedAce> entries;
    private List<ExtendedAce> sortedEntries;
    private ArrayList<String> remarks;
    /**
     * Entries whose md5Hash2 is 0 are never put in this map.
     */
    private final Map<Long, ExtendedAce> entriesById;
    private final ListenerList<ChangeVisitor> listeners;

    private String sessionName;
    private boolean enabled;
    private boolean locked;
    private boolean sealed = false;
    
    /**
     * Constructs a AccessList with an empty list
     * of Access Control Entries.
     *
     * @param newName the name to assign to this list.
     */
    public AccessList ( String newName ){
        this ( newName, false );
    }

    /**
     * Constructs a AccessList with an empty list
     * of Access Control Entries.
     *
     * @param newName the name to assign to this list.
     */
    public AccessList ( String newName , boolean ipv6 ){

        super ( 8 );
        name = newName;
        originalName = newName;
        this.ipv6 = ipv6;

        entries = new CopyOnWriteArrayList<>();
        listeners = new ListenerList<>();

        entriesById = new ConcurrentHashMap<>(16, 0.75f, 1);
        sortedEntries = null;
    }

    /**
     * Copy constructor.
     * @param source the list to copy.
     */
    protected AccessList ( AccessList source ){

        // Each entry is deep-copied and re-owned by the copy. Listeners, pending remarks and the
        // enabled, locked, sealed and handled flags are not copied.
        super (source.getPolicyType());
        name = source.name;
        originalName = source.originalName;
        sessionName = source.sessionName;
        ipv6 = source.ipv6;

        listeners = new ListenerList<>();
        entriesById = new ConcurrentHashMap<>(
                Math.max(16, source.entriesById.size()), 0.75f, 1);
        
        List<ExtendedAce> source_copy  = new ArrayList<ExtendedAce>(
                source.entries.size() );
        for ( ExtendedAce i : source.entries ) {
            
            ExtendedAce copy = i.deepCopy();
            copy.setOwner ( this );
            source_copy.add(copy);
            // The id is read after setOwner, so it belongs to the copy as owned by this list.
            long md5hash2copy = copy.getMd5Hash2();
            if ( md5hash2copy != 0 )
                entriesById.put(md5hash2copy,copy);
        }
        entries = new CopyOnWriteArrayList<>(source_copy);
        sortedEntries = null;
    }

    /**
     * Returns a copy of this accessList.
     */
    @Override
    public AccessList clone(){

        return (deepCopy());
    }

    /**
     * @return <code>true</code> if this is an ipv6 list.
     */
    @Override
    public boolean isEmpty () {

        return ipv6;
    }

    /**
     * @param ipv6 <code>true</code> if ipv6 otherwise <code>false</code>
     */
    public void setIpv6 ( final boolean ipv6 ) {

        this.ipv6 = ipv6;
    }

    /**
     * Computes all type flags mask.
     * @return the type flags mask bits..
     */
    @Override
    public int getFlags(){

        // Bitwise OR of every entry's flag bits; 0 for an empty list.
        int result = 0;
        for ( ExtendedAce i : entries ){

            result |= i.getFlagBits();
        }
        return result;
    }

    /**
     * Ensures all internal references and cycles are correctly set.
     */
    @Override
    public void updateReferences(){

        // Re-registers this list as a rule of each entry after its own references are restored.
        for ( ExtendedAce i : entries ){

            i.updateReferences ();
            i.addRule ( this );
        }
    }

    /**
     * Recursively resets modified flags
     */
    @Override
    public void resetModified(){

        super.resetModified();

        for ( ExtendedAce i : entries ){

            i.resetModified();
        }

        // The current name becomes the rename baseline, so no rename line is emitted until the
        // name changes again.
        originalName = name;
        sortedEntries = null;
    }


    /**
     * @return the name of this list.
     */
    @Override
    public String getName (){

        return name;
    }

    /**
     * <p>
     * Set the Name of this list and update the parent hashmap of AccessLists.
     * </p>
     *
     * @param newname the new name.
     */
    public void setName2(String newname) {
        // The container map is re-keyed from the old name; this is skipped when the old name was
        // null. Each entry's hash is then cleared and the id map rebuilt from scratch, so lookups
        // by the old ids stop matching.
        if ((equalsNullable(name, newname)) == false) {
            String oldname = name;
            name = newname;
            if (oldname != null) {
                AccessListContainer root = findRootList();
                if (root != null) {
                    root.renameList(this, oldname);
                }
            }
            entriesById.clear();
            for (ExtendedAce i : entries) {
                i.clearMd5Hash();
                long md5hash2 = i.getMd5Hash2();
                if (md5hash2 != 0)
                    entriesById.put(md5hash2, i);
            }
            setModified();
        }
    }

    /**
     * Sets the session name for an non-applied AccessList.
     * @param n the new session name.
     */
    @Override
    public void setName(String n) {
        // Sets only the session name; the list name is changed through setName2.
        sessionName = n;        
    }

    /**
     * @return <code>true</code> if enabled. 
     */
    public boolean isEnabled() {
        return enabled;
    }
    
    /**
     * @param enabled <code>true</code> if enabled.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return <code>true</code> if locked. 
     */
    public boolean isLocked() {
        return locked;
    }
    
    /**
     * @param locked <code>true</code> if locked.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * @return <code>true</code> if sealed. 
     */
    public boolean isSealed() {
        return sealed;
    }
    
    /**
     * @param locked <code>true</code> if sealed.
     */
    public void setSealed(boolean locked) {
        this.sealed = locked;
    }

    /**
     * Gets name for an non-applied AccessList.
     * @return the session name.
     */
    @Override
    public String getSessionName() {
        return sessionName;        
    }

    /**
     * Adds remarks to this list.
     *
     * @param comment the remark.
     */
    public void addRemark ( String comment ){

        // Null or empty remarks are ignored. Kept remarks stay pending until the next addEntry
        // attaches them.
        if (comment != null && comment.length() > 0) {
            if (remarks == null) {
                remarks = new ArrayList<String> ();
            }
            remarks.add(comment);
        }
    }

    /**
     * @return all remarks in this list.
     */
    public ArrayList<String> getRemarks (){

        return remarks;
    }


    /**
     * Copies the entries in this list to an array.
     * @return the array of ACEs.
     */
    public ExtendedAce [] toEntryArray (){

        // Returns a snapshot; later list changes do not affect the array.
        ExtendedAce [] copiedlist = new ExtendedAce [ entries.size() ];
        return entries.toArray ( copiedlist );
    }

    /**
     * @return the session-qualified name of this list.
     */
    @Override
    public String getObjectKey() {
        // For example, session "s1" and name "acl1" give "s1-acl1". With no session the plain name
        // is returned.
        if (getSessionName() == null) {
            return name;
        }
        return getSessionName() + "-" + name;
    }

    /**
     * Determine if this accessList has an entry with an unresolved endpoint.
     *
     * @return true if any entry has an unresolved endpoint.
     */
    public boolean hasUnresolvedEndpointEntry(){

        for ( ExtendedAce i : entries ){

            if ( i.hasUnresolvedEndpoint() ){

                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether any entry has a user.
     *
     * @return true if this accessList has an entry with a user.
     */
    public boolean hasUserEntry(){

        for ( ExtendedAce i : entries ){

            if ( i.hasUser() ){

                return true;
            }
        }
        return false;
    }

    /**
     * Find an entry matching another one. Useful for merges or when trying to
     * make sure the same entry is not added twice.
     *
     * @param foundItem - the item to search for.
     * @return the extended access control entry that matches that specified or
     *         null.
     */
    public ExtendedAce findEntry ( ExtendedAce foundItem ){

        for ( ExtendedAce i : entries ){

            if ( foundItem.keyEquals ( i ) ){

                return ( i );
            }
        }
        return ( null );
    }

    /**
     * Add an entry to list of Access Controls Entries.
     *
     * @param e - the entry to add.
     */
    public void addEntry ( ExtendedAce e ){

        // Pending remarks go to this entry only. The field is nulled so the next remarks start a
        // new list.
        if ( remarks != null && remarks.size() > 0 ){

            e.setRemarks ( remarks );
            remarks = null;
        }

        // Unlike appendEntry, no duplicate check is done.
        addEntryUnique ( e, false );
    }

    /**
     * Appends an entry to list ofAccess Control Entries.
     *
     * @param newE - the entry to add.
     */
    public void appendEntry ( ExtendedAce newE ){

        addEntryUnique ( newE, true );
    }

    /**
     * Inserts an entry to the end of the list of access controls.
     * If specified, look for a duplicate and update the
     * time range if necessary.
     *
     * @param newE - the entry to add.
     * @param mustBeUnique - true a check must be done/
     */
    public void addEntryUnique ( ExtendedAce newE, boolean mustBeUnique ){

        addEntryAt( entries.size (), newE, mustBeUnique );
    }


    /**
     * Inserts an entry into a list of access controls.
     * Parse configuration might not be sequential and may be out of order.
     *
     * @param idx - position in list to insert at, if possible.
     * @param newE - the entry to add.
     * @return the index the entry inserted into or -1 if a failure.
     */
    public int insertEntryAt ( int idx, ExtendedAce newE ){

        return addEntryAt( idx,  newE, true );
    }

    /**
     * Inserts an entry into a list of access controls
     * 
     * If mustBeUnique is specified and an equivalent entry is found,
     * the returned value will be the the position the duplicate entry
     * was found. Otherwise the returned value will be the position
     * the entry was inserted.
     * 
     * Parse configuration might not be sequential and be out of order.
     *
     * @param idx - position in list to insert at, if possible.
     * @param newE - the entry to add.
     * @param mustBeUnique - and equivalent entry must not exist.
     * @return the index the entry inserted into or -1 if a failure.
     */
    public int addEntryAt( int idx, ExtendedAce newE, boolean mustBeUnique ){

        // When a key-equal entry exists, nothing is inserted. The existing entry takes the new
        // time range and remarks, and its position is returned.
        if ( mustBeUnique ){

            ExtendedAce e = findEntry ( newE );
            if ( e != null ){
                boolean oldTimeRange = e.getTimeRange().equals(newE.getTimeRange());
                if (oldTimeRange == false) {
                    e.setTimeRange ( newE.getTimeRange() );
                }
                oldTimeRange = e.getRemarks().equals(newE.getRemarks());
                if (oldTimeRange == false) {
                    e.setRemarks ( newE.getRemarks() );
                }
                return entries.indexOf(e);
            }
        }

        // Order matters. The entry is inserted and owned first, then later entries are reindexed
        // so listeners see correct positions, and only then is the id recorded.
        entries.add( idx, newE );
        newE.setModified();
        ownObj ( newE );
        reindexEntries ( idx );
        notifyEntryAdded( newE, idx );
        setModified();

        long md5hash2 = newE.getMd5Hash2();
        
        if ( md5hash2 != 0 )
            entriesById.put(md5hash2,newE);
        return( idx );
    }

    /**
     * Detaches the entry at the given index.
     *
     * @param idx - the index of an entry to Disable.
     * @return 0 if successfull or -1 if an error occured.
     */
    public int deactivateEntry ( int idx ){

        // Returns -1 when idx is at or past the end. A negative idx reaches get and throws
        // IndexOutOfBoundsException.
        if ( idx >= entries.size()  ){

            return -1;
        }
        if ( entries.size() < 1 ){

            return -1;
        }
        entries.get( idx ).detachAll();
        return 0;
    }

    /**
     * Moves the specified entry up or down an entry.
     *
     * @param idx - the index of the entry to move position.
     * @param moveUp - true if the entry should be moved up. 
     */
    public void moveEntry ( int idx, boolean moveUp ){

        // For example, moving index 3 up places the entry at 2 and reindexes from 2. Moving it
        // down places it at 4 and reindexes from 3.
        invalidateOrder();
        ExtendedAce target = entries.remove( idx );
        int targetIndex = moveUp ? idx - 1 : idx + 1;
        entries.add(targetIndex, target);
        reindexEntries( moveUp ? idx - 1 : idx );
        notifyEntryMoved( target, idx, targetIndex );
        setModified();
    }
    
    
    /**
     * @return <code>true</code> if this list has sorted entries loaded.
     */
    public boolean hasSortedEntries(){
        
        return sortedEntries != null;
    }

    private void invalidateOrder() {
    }
    
    /**
     * Moves the specified entry to the given position, clamped to the
     * bounds of the list.
     *
     * @param fromIdx - the index of the entry to move position.
     * @param toIdx - The position to move to.
     */
    public void moveEntryTo( int fromIdx, int toIdx ){

        invalidateOrder();
        // The clamp uses the size before removal. With 5 entries, toIdx 9 becomes 4 and toIdx -2
        // becomes 0. Reindexing starts at the smaller of the two positions.
        int tp = toIdx <= 0 ? 0 : toIdx >= getCapacity() -1 ? getCapacity() -1 : toIdx;
        ExtendedAce target = entries.remove( fromIdx );
        entries.add( tp, target );
        reindexEntries( fromIdx > tp ? tp : fromIdx );
        notifyEntryMoved(target, fromIdx, tp);
        setModified();
    }

    /**
     * Compares this instance with another one for equality.
     *
     * @param o the object to be compared for equality with this instance.
     * @return true if this instance is equal to the specified object.
     */
    @Override
    public boolean equals ( Object o ){
        // The cast relies on super.equals having rejected objects of another type. Entries are
        // compared in order.
        if (super.equals(o) == false) {
            return false;
        }

        AccessList a = (AccessList) o;
        return (name.equals(a.name) && entries.equals(a.entries));
    }

    /**
     * Returns true if this instance is equal to the specified object
     * based on the key value (keys are name field for AccessLists).
     *
     * @param o the object to be compared for equality with this instance.
     */
    @Override
    public boolean keyEquals ( Object o ){
        if (super.equals(o) == false) {
            return false;
        }

        AccessList a = (AccessList) o;
        return (name.equals(a.name));
    }

    /**
     * Performs a deep copy. This does not do the simple copy.
     *
     * @return Returns a deep copy.
     */
    @Override
    public AccessList deepCopy (){

        return new AccessList( this );
    }

    /**
     * Detaches this list and all of its entries.
     */
    @Override
    public void detachAll(){
        // The size is read once, and listeners are notified of each removal before they are
        // cleared below.
        for (int idx = 0, size = entries.size(); idx < size; idx++) {
            ExtendedAce entry = entries.get(idx);
            unOwnObj(entry);
            entry.detachAll();
            notifyEntryRemoved(entry, idx);
        }
        clearListeners();
        super.detachAll();
    }

    /**
     * @return the number of entries in the list.
     */
    public int getEntryCount (){

        return entries.size();
    }

    /**
     * Return the possible AccesLists this AccessList item can
     * be related to, ifany.
     *
     * @return the possible AccesLists this AccessList item can be
     *         related to, if any.
     */
    protected AccessListContainer getParentList (){

        return ( (AccessListContainer) getOwner() );
    }

    /**
     * Returns true if the entries refers to the other IP address lists.
     *
     * @param obj -
     *            The PolicyObject to check.
     * @param doGroups -
     *            Consider groups when they contain the specified PolicyObjcet.
     * @return true if the entry refers to the policy object.
     */
    @Override
    public boolean refersTo ( PolicyObject obj, boolean doGroups ){

        for ( ExtendedAce i : entries ){

            if ( i.refersTo(obj, doGroups) ){

                return true ;
            }
        }
        return false ;
    }

    /**
     * Returns the 'line number' entry at a specific point in the list. This
     * needs to be computed because the number of lines can include remark(s).
     *
     * @param idx - index of the entry to compute.
     * @return the 'line number' of the entry in the list.
     */
    public int computeEntryIndex ( int idx ){

        // Remark lines count toward the line number. For example, if entry 0 has 2 remarks and
        // entry 1 has none, idx 2 gives 2 + 1 + 1 = 4. An idx at or past the end throws
        // IllegalArgumentException.
        if ( idx >= entries.size() ){

            throw new IllegalArgumentException ();
        }
        int result = 0;
        for ( int i = 0; i < idx; i++ ){

            ExtendedAce acl = entries.get(i);
            if ( acl.hasRemarks() ){

                result += acl.getRemarkCount ();
            }
            result++;
        }
        return ( result );
    }

    /**
     * Finds an Ace entry by the unique md5Hash2 identifier.
     * 
     * @param md5Hash2 the entry identifier.
     * @return the entry if found, otherwise <code>null</code>.
     */
    public ExtendedAce findEntryById(long md5Hash2) {

        return entriesById.get ( md5Hash2 );
    }

    /**
     * Finds the owning access list container for this list.
     * @return the parent container.
     */
    public AccessListContainer findRootList (){

        return findRootListFrom( getOwner() );
    }

    /**
     * Looks upward in the owner hierarchy to find the parent list.
     *
     * @param start - the Owner (typically a getOwner()).
     * @return the parent of the access list if it exists, otherwise null.
     */
    private AccessListContainer findRootListFrom (ModelObject start){

        // Walks up the owner chain to the first AccessListContainer. Returns null if the chain
        // ends first.
        if ( start == null ){

            return null ;
        }
        if ( start instanceof AccessListContainer ){

            return ( (AccessListContainer) start );
        }
        return findRootListFrom( start.getOwner() );
    }

    /**
     * Indicates if this object can be a null 'place-holder'.
     */
    @Override
    public boolean isNullable() {
        return true;
    }

    /**
     * @return the owning access list container.
     */
    @Override
    public ModelObject getTypeInfo() {
        return findRootList();
    }

    /**
     * Returns this accessList as seen from the given firewall's access lists.
     */
    @Override
    public RuleHolder withContext(Firewall fwl) {
        // When the firewall's zone-one container is not this list's root, the list attached there
        // is returned in place of this one.
        if(fwl != null) {
            final AccessListContainer zone1 = fwl.getZoneOne();
            if (zone1 != findRootList()) {
                //we're actually looking at this object through a completely
                //different access list - see if we can find it.
                return zone1.attachAccessList(this);
            }
        }
        return this;
    }
    
    /**
     * @param b the binding to check.
     * @param doGroups consider groups.
     * @return true if it covers
     */
    @Override
    public boolean covers(Binding b, boolean doGroups) {
        // Both the inherited check and at least one entry must cover the binding.
        if (super.covers(b, doGroups) == false) {
            return false;
        }

        for(ExtendedAce i : entries) {
            if(i.covers(b, doGroups) == true) {
                return true;
            }
        }

        return false;
    }

    /**
     * @return A string describing the rule to be evaluated.
     */
    @Override
    public String getDescription(){
        return( "access-list " + name );
    }

    /**
     * @param commands - the vector to append configuration removal commands
     *            to.
     */
    @Override
    public void generateDelete (Vector<CliCommand> commands){
        // For example, an ipv6 list "out" gives "clear configure ipv6 access-list out". A session
        // name puts the line inside that session's mode.
        StringBuilder sb = new StringBuilder( "clear configure " );
        
        if ( ipv6 ){

            sb.append ( "ipv6 " );
        }
        sb.append ( getDescription() );
        
        if ( sessionName != null ){
        
            setModeCommand( "configure session  " + getSessionName() );
        }
        addLine (commands, sb.toString() );
    }

    /**
     * Generates a delta within the properties in this access-list.
     *
     * @param ab - the previous state of this access-list.
     * @param stack - the stack to place commands in.
     * @param list - the vector of line commands.
     */
    @Override
    public void generateDelta (AbstractDMObject ab,
            Stack<CliCommand> stack, Vector<CliCommand> list ) {

        AccessList aprev = (AccessList) ab;
        handled = false;
        generateListDelta (( aprev == null ? null : aprev.entries ), 
                                               entries, stack, list, true);
        if ( handled ) {

            return;
        }
        generateKeyDeltas ( list );
    }


    /**
     * Generates the key deltas of this access-list and then a delta
     * for every entry.
     *
     * @param stack - the stack to place commands in.
     * @param commands - the vector of line commands.
     */
    public void generateDeltaRecursive(final Stack<CliCommand> stack,
            final Vector<CliCommand> commands) {
        generateKeyDeltas(commands);

        for (ExtendedAce i : entries) {

            if (i.isNew()) {

                generateDelta(null, stack, commands);
            } else {

                generateDelta(i.getAcl().getBackup(), stack, commands);
            }
        }
    }


    /**
     * Generates a delta within the properties in this access-group.
     *
     * @param commands - the vector of line commands.
     */
    @Override
    public void generateKeyDeltas (Vector<CliCommand> commands){

        // name must not be null here. For example, renaming "a" to "b" gives "access-list a rename
        // b".
        if ( originalName != null && !name.equals( originalName ) ){
            addLine (commands, "access-list " + originalName + " rename " + name);
        }
        handled = true;
    }

    /**
     * Does nothing for access-lists.
     *
     * @param ab - the previous state of this access-list.
     * @param list - the vector of line commands.
     */
    @Override
    public void generateDelta (AbstractDMObject ab, Vector<CliCommand> list ) {
        // noop
    }

    
    /** {@inheritDoc} */
    @Override
    public void addItem(ChangeVisitor visitor) {
        // Null visitors are rejected and duplicates are ignored, so each listener is called once
        // per change.
        if(visitor == null )
            throw new NullPointerException ();
        if(listeners.contains(visitor) == false) {
            listeners.add(visitor);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void removeItem(ChangeVisitor visitor) {
        listeners.remove(visitor);
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasItems() {
        return(listeners.isEmpty() == false);
    }

    /**
     * Removes all listeners from this AccessList.
     */
    protected void clearListeners() {
        listeners.clear();
    }

  
    /**
     * Notify that an item has been ADDED.
     *
     * @param item The item that changed.
     */
    protected void notifyEntryAdded ( RuleHolder item, int index ){

        for(ChangeVisitor i : listeners) {
            i.visitInserted ( this, item, index );
        }
    }

    /**
     * Notify that an item has been MOVED.
     *
     * @param item The item that changed.
     */
    protected void notifyEntryMoved (RuleHolder item, int src, int dest ){

        for(ChangeVisitor i : listeners) {
            i.visitMoved ( this, item, src, dest  );
        }
    }

    /**
     * Notify that an item has been UPDATED.
     *
     * @param item The item that changed.
     */
    protected void notifyEntryUpdated (RuleHolder item, int index ){

        for(ChangeVisitor i : listeners) {
            i.visitRemoved ( this, item, index );
        }
    }

    /**
     * Notify that an item has been DELETED.
     *
     * @param item The item that changed.
     */
    protected void notifyEntryRemoved ( RuleHolder item, int index ){

        for(ChangeVisitor i : listeners) {
            i.visitUpdated ( this, item, index );
        }
    }

    /** {@inheritDoc} */
    @Override
    public void insertItem(RuleHolder item) {
        ExtendedAce ace = (ExtendedAce) item;
        notifyEntryUpdated ( item, ace.getIndex() );

        // drop the stale id of the entry at this position
        for(Map.Entry<Long, ExtendedAce> e : entriesById.entrySet()){
            ExtendedAce value = e.getValue();
            if ( value.getIndex() == ace.getIndex() ){
                
                entriesById.remove( e.getKey() );
                break;
            }
        }
        long md5hash2 = ace.getMd5Hash2();
        
        if ( md5hash2 != 0 )
            entriesById.put(md5hash2, ace);

        setModified();
    }

    /** {@inheritDoc} */
    @Override
    public void removeRuleItem(RuleHolder item) {
        
        ExtendedAce child = (ExtendedAce) item;
        // The id is removed before the entry leaves the list, and later entries are then shifted
        // down. A list left empty detaches itself rather than being marked modified.
        entriesById.remove ( child.getMd5Hash2() );
        int index = child.getIndex();
        entries.remove(index);
        reindexEntries( index );
        item.setOwner( null );
        notifyEntryRemoved( item, index );
        if (entries.size() == 0) {
            detachAll();
        } else {
            setModified();
        }
    }

    /** {@inheritDoc} */
    @Override
    public int indexOfItem(RuleHolder item) {
        if (entries.size() == 1) {
            return validate();
        }

        return 0;
    }

    /**
     * Accessory routine to ensure correct values.
     * @param start - the starting index - usually zero.
     */
    private void reindexEntries (int start){

        // Sets each entry's index to its position, from start to the end of the list.
        for ( int i = start, size = entries.size(); i < size; i++ ){

            ExtendedAce e = entries.get(i);
            e.setIndex( i );
        }
    }

    /** {@inheritDoc} */
    @Override
    public int size() {
        return AceTypes.EXTENDED_ACL;
    }

    /** {@inheritDoc} */
    @Override
    public int getCapacity() {
        // Returns 0 while entries is still null.
        return entries != null ? entries.size() : 0;
    }

    /** {@inheritDoc} */
    @Override
    public int indexOf(ExtendedAce item) {
        return entries.indexOf(item);
    }

    /** {@inheritDoc} */
    @Override
    public void add(ExtendedAce item) {
        appendEntry(item);        
    }

    /** {@inheritDoc} */
    @Override
    public void insertAt(ExtendedAce item, int index) {
        insertEntryAt(index, item);
    }

    /** {@inheritDoc} */
    @Override
    public void remove(ExtendedAce item) {
        moveEntry ( indexOf ( item ), true );        
    }

    /** {@inheritDoc} */
    @Override
    public void removeIfPresent(ExtendedAce item) {
        moveEntry ( indexOf ( item ), false );        
        
    }

    /** {@inheritDoc} */
    @Override
    public void removeAt(int index) {
        moveEntry( index, true );

    }

    /** {@inheritDoc} */
    @Override
    public void moveUp(int index) {
        moveEntry( index, true );
    }

    /** {@inheritDoc} */
    @Override
    public ExtendedAce get(int index) {
        return entries.get( index );
    }

    /** {@inheritDoc} */
    @Override
    public void prepend(ExtendedAce item) {
        deactivateEntry( indexOf ( item ) );
    }

    /** {@inheritDoc} */
    @Override
    public void setOrder(int order) {
        deactivateEntry ( order );        
    }

    /** {@inheritDoc} */
    @Override
    public void clear() {
        entries.clear();
    }

    /** {@inheritDoc} */
    @Override
    public Enumeration<ExtendedAce> elements2() {
        Vector<ExtendedAce> vector;
        vector = new Vector<ExtendedAce> (entries );
        return( vector.elements() );
    }

    @Override
    public void replace(ExtendedAce item, ExtendedAce old) {
        int index = indexOf(old);
        // The new item goes just after old. If old is absent, indexOf gives -1, so it goes to
        // position 0.
        insertAt(item, index + 1);
    }

    @Override
    public void insertBefore(ExtendedAce item, ExtendedAce old) {
        int index = indexOf(old);
        int newIndex = index > 0 ? index - 1 : 0;
        insertAt(item, newIndex);
    }

    @Override
    public void dispatch(int crossRefType, String owner,
            Vector<Assignment> refs) {
        for(ExtendedAce i : entries) {
            i.dispatch(crossRefType, owner, refs);
        }

    }

    /**
     * @return the key name of the objects.
     */
    @Override
    public String getKeyName() {
        return ( name );
    }

    /**
     * @return return the key of the objects (which might change).
     */
    @Override
    public String getKey() {
        return originalName;
    }

    /**
     * @return return the alternate key of the objects (which might change).
     */
    @Override
    public String getAlternateKey() {
        return ( "" );
    }

    /**
     * @return true if the key has changed, otherwise false.
     */
    @Override
    public boolean isKeyChanged() {
        return false;
    }

    /**
     * The supported configuration objects are defined by the logical CLI
     * grouping of commands.
     *
     * @return the type of definition to manage.
     */
    @Override
    public ObjectKind getKind() {
        return ObjectKind.EXTENDED_ACL;
    }


}
