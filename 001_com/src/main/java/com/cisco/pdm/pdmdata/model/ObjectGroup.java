package com.cisco.pdm.pdmdata.model;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.config.SnmpUserList;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.ConfigSetting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Configuration of an object-group, including group type and group contents.
 */
public final class ObjectGroup extends ValidatedModel implements MemberGroup, ChildContainer, Comparable<Object> {
    /**
     * Prefix used for an inline-object.
     */
    public static final String INLINE_PREFIX = "DM_INLINE_";

    // alternate inline prefix
    public static final String CSM_INLINE_PREFIX = "CSM_INLINE_";

    /**
     * Network object group.
     */
    public static final int TYPE_NETWORK = 1;
    /**
     * ICMP type object group.
     */
    public static final int TYPE_ICMP = 2;
    /**
     * Protocol object group.
     */
    public static final int TYPE_PROTOCOL = 3;
    /**
     * Service object group without a specified protocol.
     */
    public static final int TYPE_SERVICE = 4;
    /**
     * Service object group for tcp ports.
     */
    public static final int TYPE_TCP = 5;

    /**
     * Service object group for udp ports.
     */
    public static final int TYPE_UDP = 6;
    /**
     * Service object group for tcp-udp ports.
     */
    public static final int TYPE_TCP_UDP = 7;

    /**
     * SNMP server user list.
     */
    public static final int TYPE_SNMP_USER = 8;

    /**
     * Group type, one of the TYPE_ constants.
     */
    private int type;

    /**
     * Name of the object group.
     */
    private String name;

    /**
     * Free-text description, never null.
     */
    private String description = "";

    /**
     * All members of this group.
     */
    private TreeMap<String, MemberEntry> members;

    /**
     * Command which begins the group declaration.
     */
    private String groupCommand;

    /**
     * All group members are expressed using the same command prefix.
     */
    private String memberCommandPrefix;

    public static final int GROUP_KIND = 2;

    /**
     * Construct a new object with the specified name and type.
     * @param name name of this object
     * @param type object group type
     */
    public ObjectGroup(String name, int type) {
        this(name, "", type);
    }

    public ObjectGroup(String name, String description, int type) {
        // name mandatory
        if (isEmptyString(name)) {
            throw new IllegalArgumentException("Name cannot be empty");
        }

        // Only the eight TYPE_ constants are accepted. Any other value fails before the name is
        // stored.
        switch (type) {
            case TYPE_NETWORK:
            case TYPE_ICMP:
            case TYPE_PROTOCOL:
            case TYPE_SERVICE:
            case TYPE_TCP:
            case TYPE_UDP:
            case TYPE_TCP_UDP:
            case TYPE_SNMP_USER:
                this.type = type;
                break;
            default:
                throw new IllegalArgumentException("Unsupported type: " + type);
        }
        this.name = name;
        // A null description leaves the initial empty string in place.
        if (description != null) {
            this.description = description;
        }
        // updateCommands reads name and type, so both must already be set.
        updateCommands();
        members = new TreeMap();
    }

    public boolean isInline() {
        boolean isIn = isInlineName(name);
        return isIn;
    }

    public static boolean isInlineName(String name) {
        // Case-sensitive match at the start of name. regionMatches returns false, not an
        // exception, when name is shorter than the prefix. A null name throws
        // NullPointerException.
        return name.regionMatches(0, INLINE_PREFIX, 0, INLINE_PREFIX.length()) || name.regionMatches(0, CSM_INLINE_PREFIX, 0, CSM_INLINE_PREFIX.length());
    }

    private void updateCommands() {
        // set the top-level and member-level commands based on name and type
        switch (type) {
            case TYPE_NETWORK:
                groupCommand = "object-group network " + name;
                memberCommandPrefix = "network-object ";
                break;
            case TYPE_ICMP:
                groupCommand = "object-group icmp-type " + name;
                memberCommandPrefix = "icmp-object ";
                break;
            case TYPE_PROTOCOL:
                groupCommand = "object-group protocol " + name;
                memberCommandPrefix = "protocol-object ";
                break;
            case TYPE_SERVICE:
                groupCommand = "object-group service " + name;
                memberCommandPrefix = "service-object ";
                break;
            case TYPE_TCP:
                groupCommand = "object-group service " + name + " tcp";
                memberCommandPrefix = "port-object ";
                break;
            case TYPE_UDP:
                groupCommand = "object-group service " + name + " udp";
                memberCommandPrefix = "port-object ";
                break;
            case TYPE_TCP_UDP:
                groupCommand = "object-group service " + name + " tcp-udp";
                memberCommandPrefix = "port-object ";
                break;
            case TYPE_SNMP_USER:
                // groupCommand is never set for SNMP user lists, so for a new group the mode
                // command is null. Each member line then carries the full command, including the
                // list name.
                memberCommandPrefix = "snmp-server user-list " + name + " username ";
                break;
            default:
                break;
        }
        // Must run again whenever the name changes, because both commands embed it.
        setModeCommand(groupCommand);
    }

    public ObjectGroup copyForFirewall(NatPolicy context) {
        ObjectGroup backup = (ObjectGroup)super.clone();

        // Build a copy of the children, resolving each member in the given context
        backup.members = new TreeMap();
        Iterator iter = members.values().iterator();
        while (iter.hasNext()) {
            MemberEntry entry = (MemberEntry)iter.next();
            MemberEntry clone = (MemberEntry)entry.clone();
            int type = ((AbstractNetworkObject)entry.member).getTypeFlags();
            // Members are sorted by their type flags into three resolution paths. Entries matching
            // none of them are left out of the copy. Every member must be an
            // AbstractNetworkObject, or the cast fails.
            if ((type & 0xc0007) != 0) {
                // resolve by host and mask
                com.cisco.pdm.pdmdata.acl.NetworkObject oldInline = (com.cisco.pdm.pdmdata.acl.NetworkObject)entry.member;
                clone.member = context.getOrCreateNetworkObjectWithMask(oldInline.getHost(), oldInline.getMask());
                // The copy is keyed by the original member's key even when the resolved member is
                // a different object.
                backup.members.put(entry.member.getObjectKey(), clone);
            }
            else if ((type & 0x201070) != 0) {
                // resolve by name
                clone.member = context.getNatRuleByName(((com.cisco.pdm.pdmdata.acl.NetworkObject2)entry.member).getName2());
                backup.members.put(entry.member.getObjectKey(), clone);
            }
            else if (type == 128) {
                com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2 oldGroup = (com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2)entry.member;
                // Nested groups are resolved recursively against the same context.
                clone.member = oldGroup.cloneWithContext(context);
                backup.members.put(entry.member.getObjectKey(), clone);
            }
        }
        return backup;
    }

    @Override
    public Object clone() {
        ObjectGroup backup = (ObjectGroup)super.clone();

        // only need to do a shallow copy on the MemberEntry
        backup.members = new TreeMap();
        Iterator iter = members.values().iterator();
        while (iter.hasNext()) {
            MemberEntry entry = (MemberEntry)iter.next();
            backup.members.put(entry.member.getObjectKey(), (MemberEntry)entry.clone());
        }
        return backup;
    }

    /**
     * Rebinds the member entries to the firewall of this object.
     */
    @Override
    public void updateReferences() {
        super.updateReferences();
        Firewall newFw = this.getFirewall();
        Iterator iter = members.values().iterator();
        while (iter.hasNext()) {
            MemberEntry entry = (MemberEntry)iter.next();
            // bind may return another instance. The entry keeps the returned one, and addCheck is
            // called on it.
            entry.member = entry.member.bind(newFw);
            entry.member.addCheck(this);
        }
    }

    @Override
    public void process() {
        // detach this group from its members
        Iterator iter = members.values().iterator();
        while (iter.hasNext()) {
            MemberEntry entry = (MemberEntry)iter.next();
            entry.member.removeCheck(this);
        }
        super.process();
    }

    @Override
    public String getName2() {
        return name;
    }

    /**
     * Rebuilds both commands because they embed the name. getObjectKey returns the new name from
     * now on.
     */
    public void setName(String name) {
        this.name = name;
        updateCommands();
        setModified();
    }

    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String text) {
        if (!bothEqual(description, text)) {
            description = text;
            setModified();
        }
    }

    public int getType() {
        return type;
    }

    @Override
    public String getObjectKey() {
        return name;
    }

    @Override
    public int getMemberCount() {
        return members.size();
    }

    /**
     * Compares name, description and members.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ObjectGroup other = (ObjectGroup)obj;
        // Type is not compared, so groups that differ only in type are equal. Members compare by
        // object key only.
        return name.equals(other.name) && description.equals(other.description) && members.equals(other.members);
    }

    @Override
    public int compareTo(Object o) {
        ObjectGroup obj = (ObjectGroup)o;
        // The order ignores case but equals does not. Two groups whose names differ only in case
        // compare as 0 yet are not equal.
        return name.compareToIgnoreCase(obj.name);
    }

    protected Object[] valuesArray(Object[] holder) {
        if (members == null) {
            return new Object[0];
        }
        else {
            return members.values().toArray(holder);
        }
    }

    public Collection<Object> getMemberList() {
        return new ArrayList<Object>(members.values());
    }

    /**
     * Returns all members of this group.  Returns only the referenced object, not the entire entry.
     * 
     * @return list of members
     */
    public ValidatedModel[] getMemberObjects() {
        ValidatedModel[] lista = new ValidatedModel[members.size()];
        MemberEntry[] holder = new MemberEntry[members.size()];
        // holder has exactly the size of the map, so toArray fills it in key order.
        holder = (MemberEntry[])valuesArray(holder);

        for (int x = 0; x < members.size(); x++) {
            lista[x] = holder[x].member;
        }

        return lista;
    }

    /**
     * Checks for membership only given the specified object is a direct member.
     */
    @Override
    public boolean hasMember(ValidatedModel member) {
        // Lookup is by object key alone, so a different object with the same key counts as a
        // member.
        return members.get(member.getObjectKey()) != null;
    }

    @Override
    public boolean hasMemberRecursive(ValidatedModel member) {
        // can match immediately by key
        Iterator iter = members.values().iterator();
        while (iter.hasNext()) {
            MemberEntry e = (MemberEntry)iter.next();
            if (e.getObjectKey().equals(member.getObjectKey())) {
                return true;
            }

            // or by recursive matching, only if member is a group
            if (e.isReference) {
                // isReference is true only for entries added as groups, so the cast to MemberGroup
                // holds for them.
                MemberGroup group = (MemberGroup)e.member;
                if (group.hasMemberRecursive(member)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds the specified member to the group, as a sub-group if it is a group.
     * @return If 0 then succeeded or already a member, if 2 then failed since given group would be recursive.
     */
    public int addMember(ValidatedModel member) {
        if (member instanceof MemberGroup) {
            return addMemberWithCheck(member, true);
        }
        else {
            return addMemberWithCheck(member, false);
        }
    }

    /**
     * Adds the member to the specified group, checking to see if its a sub-group and for
     * recursive invocations.
     * @return If 0 then succeeded or already a member, if 2 then failed since given group would be recursive.
     */
    public int addMemberWithCheck(ValidatedModel member, boolean asGroup) {
        // A null member, or one already present by key, returns 0 with no change, the same as a
        // successful add.
        if (member == null || hasMember(member)) {
            return 0;
        }

        // Refuses this group itself, or a group that already contains this group at any depth,
        // because adding it would make the nesting cyclic. Nothing is changed when 2 is returned.
        if (asGroup && (member.getObjectKey().equals(getObjectKey()) || ((MemberGroup)member).hasMemberRecursive(this))) {
            return 2;
        }

        // Members of a service group are marked as named, so toCommand writes them by name.
        MemberEntry entry = new MemberEntry(member, asGroup, type == TYPE_SERVICE);
        members.put(member.getObjectKey(), entry);
        entry.setModified();
        entry.member = entry.member.bind(getFirewall());
        entry.member.addCheck(this);

        setModified();

        return 0;
    }

    /**
     * Removes the specified member from the group.
     * @param member member to remove from the group
     */
    public void removeMember(ValidatedModel member) {
        if (hasMember(member)) {
            // The member's check on this group is removed together with its entry.
            MemberEntry old = members.remove(member.getObjectKey());
            old.member.removeCheck(this);
            setModified();
        }
        // if called on a member which isn't in this group, do nothing
    }

    /**
     * Replaces the entry stored under the old name with a new entry for the new target,
     * keeping its modified state.
     */
    public void renameMember(String oldName, ValidatedModel newTarget, String newName) {
        // oldName must be present. If it is missing, e is null and the call throws
        // NullPointerException before anything is removed.
        MemberEntry e = members.get(oldName);
        boolean boo = e.isModified();
        members.remove(oldName);

        // The replacement is always a non-group, non-named entry, whatever the old flags were.
        // Only the modified flag carries over.
        MemberEntry added = new MemberEntry(newTarget, false, false);
        members.put(newName, added);

        if (boo) {
            added.setModified();
        }
    }

    /**
     * Throws an IllegalArgumentException if the checkpoint is not an object group.
     */
    @Override
    public void generateDelta(ConfigObject checkpoint, Stack<ConfigSetting> prefix, Vector<ConfigSetting> result) {
        if (checkpoint != null && !(checkpoint instanceof ObjectGroup)) {
            // Object to compare to must match in type
            throw new IllegalArgumentException();
        }
        ObjectGroup that = (ObjectGroup)checkpoint;
        if (that != null) {
            // just need to check if there are any no commands
            MemberEntry oldOther;
            // First pass over the old members: removed ones get a "no" line, and unchanged ones
            // lose their modified flag.
            Iterator iter = that.members.values().iterator();
            while (iter.hasNext()) {
                oldOther = (MemberEntry)iter.next();
                MemberEntry entry = members.get(oldOther.getObjectKey());
                if (entry == null) {
                    // this is a delete case, unless a current member has the same
                    // alternate key as the removed one
                    boolean needDelete = true;
                    if (oldOther.member instanceof KeyedObject) {
                        KeyedObject co = (KeyedObject)oldOther.member;
                        Iterator iterA = members.values().iterator();
                        while (iterA.hasNext()) {
                            MemberEntry obj = (MemberEntry)iterA.next();
                            if (obj.member instanceof KeyedObject) {
                                KeyedObject other = (KeyedObject)obj.member;
                                if (other.getAlternateKey() != null && bothEqual(other.getAlternateKey(), co.getAlternateKey())) {
                                    needDelete = false;
                                }
                            }
                        }
                    }

                    if (needDelete) {
                        // Deletes are appended to prefix, while the additions below go to result.
                        appendLine(prefix, "no " + oldOther.toCommand(memberCommandPrefix));
                    }
                }
                else if (entry.isModified()) {
                    // reset modified if the entry is unchanged
                    if (oldOther.equals(entry)) {
                        entry.resetModified();
                    }
                }
            }
        }
        // Compares against the checkpoint's description, or against null for a new group.
        addStringDeltaSimple(result, (that == null) ? null : that.description, this.description, "description {0}");
        // always take any new items in the new object
        Iterator iter = members.values().iterator();
        while (iter.hasNext()) {
            MemberEntry e = (MemberEntry)iter.next();
            MemberEntry old = null;
            if (e.isModified()) {
                if (e.member instanceof KeyedObject && that != null) {
                    KeyedObject ko = (KeyedObject)e.member;
                    if (ko.getAlternateKey() != null && !bothEqual(ko.getAlternateKey(), ko.getKey())) {
                        // the member was renamed, look up the old entry by its previous key
                        old = that.members.get(ko.getAlternateKey());
                    }
                }
                // A modified entry is written unless an old entry was found under the alternate
                // key and has the same object key.
                if (old == null || !old.equals(e)) {
                    appendLine(result, e.toCommand(this.memberCommandPrefix));
                }
            }
        }
        return;
    }

    /**
     * Orders the objects so that members of a group come before the group.
     */
    private static List<com.cisco.pdm.pdmdata.model.ConfigObject> sortByDependency(Collection<? extends com.cisco.pdm.pdmdata.model.ConfigObject> c) {
        ArrayList<com.cisco.pdm.pdmdata.model.ConfigObject> result = new ArrayList<com.cisco.pdm.pdmdata.model.ConfigObject>();
        Iterator<? extends com.cisco.pdm.pdmdata.model.ConfigObject> i = c.iterator();
        while (i.hasNext()) {
            com.cisco.pdm.pdmdata.model.ConfigObject obj = i.next();
            com.cisco.pdm.pdmdata.model.ValidatedModel[] children = null;
            if(obj instanceof com.cisco.pdm.pdmdata.acl.ServiceGroup){
                children = ((com.cisco.pdm.pdmdata.acl.ServiceGroup)obj).getMembers();
            }
            else if(obj instanceof com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2){
                children = ((com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2)obj).getMembers();
            }
            else if(obj instanceof SnmpUserList){
                children = ((SnmpUserList)obj).getChildren();
            }
            // Each child is matched by key against every object in c, so the work grows with the
            // square of the collection size.
            for(com.cisco.pdm.pdmdata.model.ValidatedModel child : children){
                Iterator<? extends com.cisco.pdm.pdmdata.model.ConfigObject> t = c.iterator();
                while (t.hasNext()) {
                    com.cisco.pdm.pdmdata.model.ConfigObject target = t.next();
                    if(child.getObjectKey().equals(target.getObjectKey())){
                        // Four cases keep each child ahead of obj. If neither is placed, add the
                        // child. If only the child is placed, add obj. If only obj is placed,
                        // insert the child at obj's index. If both are placed with the child after
                        // obj, move the child just before obj. For example, [G, A] with A a member
                        // of G becomes [A, G].
                        if(!result.contains(target) && !result.contains(obj)){
                            result.add(target);
                        } else if(result.contains(target) && !result.contains(obj)){
                            result.add(obj);
                        } else if(!result.contains(target) && result.contains(obj)){
                            result.add(result.indexOf(obj),target);
                        } else if(result.contains(target) && result.contains(obj) && result.indexOf(target) > result.indexOf(obj)){
                            result.remove(target);
                            result.add(result.indexOf(obj),target);
                        }
                    }
                }
            }
            if(!result.contains(obj)){
                result.add(obj);
            }
        }
        return result;
    }

    /**
     * Generates deletes for objects missing from the new collection, then deltas for the
     * modified objects of the new collection in dependency order.
     *
     * <p>
     * Also resets the modified flag on new objects which equal their old version.
     */
    public static void generateGroupDeltas(SortedCollection<? extends com.cisco.pdm.pdmdata.model.ConfigObject> oldItems, SortedCollection<? extends com.cisco.pdm.pdmdata.model.ConfigObject> newItems, Stack<ConfigSetting> prefix, Vector<ConfigSetting> result) {
        List<com.cisco.pdm.pdmdata.model.ConfigObject> result2 = sortByDependency(newItems.getObjects());
        if (oldItems != null) {
            Iterator<? extends com.cisco.pdm.pdmdata.model.ConfigObject> iter = oldItems.getObjects().iterator();
            while (iter.hasNext()) {
                com.cisco.pdm.pdmdata.model.ConfigObject obj = iter.next();

                // test for an object with the same name in the new collection
                com.cisco.pdm.pdmdata.model.ConfigObject test = newItems.get3(obj.getObjectKey());
                // An old object missing from the new collection gets its delete commands in
                // prefix.
                if (test == null) {
                    // this is a delete case
                    obj.generateDelete(prefix);
                }
                else if (test.isModified()) {
                    // reset modified if the object is unchanged
                    if (obj.equals(test)) {
                        test.resetModified();
                    }
                }
            }
        }

        // always take any modified items in the new collection
        Iterator i = result2.iterator();
        while (i.hasNext()) {
            com.cisco.pdm.pdmdata.model.ConfigObject obj = (com.cisco.pdm.pdmdata.model.ConfigObject)i.next();
            if (obj.isModified()) {
                // The old version is looked up by key and is null for new items, which
                // generateDelta treats as new.
                com.cisco.pdm.pdmdata.model.ConfigObject old = (oldItems == null) ? null : oldItems.get3(obj.getObjectKey());
                obj.generateDelta(old, prefix, result);
            }
        }
        return;
    }

    /**
     * Generates deltas against their backups for the modified objects, in dependency order.
     */
    public static void generateModifiedDeltas(SortedCollection<? extends com.cisco.pdm.pdmdata.model.ConfigObject> newItems, Stack<ConfigSetting> prefix, Vector<ConfigSetting> result) {
        List<com.cisco.pdm.pdmdata.model.ConfigObject> result2 = new ArrayList<com.cisco.pdm.pdmdata.model.ConfigObject>();
        Iterator<? extends com.cisco.pdm.pdmdata.model.ConfigObject> i = newItems.getObjects().iterator();
        while (i.hasNext()) {
            com.cisco.pdm.pdmdata.model.ConfigObject obj = (com.cisco.pdm.pdmdata.model.ConfigObject)i.next();
            if (obj.isModified()) {
                // network objects are only taken if initialized or backed up
                if (obj instanceof AbstractNetworkObject) {
                    // A network object that is neither initialized nor backed up is skipped even
                    // when modified.
                    if (((AbstractNetworkObject)obj).isInitialized() || obj.getBackup() != null) {
                        result2.add(obj);
                    }
                }
                else {
                    result2.add(obj);
                }
            }
        }
        // Only the modified objects are sorted. Unmodified members are not pulled into the output.
        i = sortByDependency(result2).iterator();
        while (i.hasNext()) {
            com.cisco.pdm.pdmdata.model.ConfigObject obj = (com.cisco.pdm.pdmdata.model.ConfigObject)i.next();
            obj.generateDelta(obj.getBackup(), prefix, result);
        }
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> result) {
        setModeCommand(null);  // the delete is issued outside of the group's mode
        result.addElement(new ConfigSetting("no " + groupCommand, ResponseParser.DEFAULT_FILTER, null));
        // Restores the mode command, so later deltas for this group run inside its mode again.
        setModeCommand(groupCommand);
    }

    @Override
    public void generateDelta(ConfigObject checkpoint, Vector<ConfigSetting> result) {
    }

    @Override
    public void resetModified() {
        // Clears the entry flags too. Otherwise the next generateDelta would write members again
        // that were already sent.
        super.resetModified();
        Iterator<MemberEntry> iter = members.values().iterator();
        while (iter.hasNext()) {
            MemberEntry entry = iter.next();
            entry.resetModified();
        }
    }

    private MemberEntry findMember(String objectKey) {
        return members.get(objectKey);
    }

    /**
     * Used to wrap all objects in an object-group.
     */
    private static class MemberEntry extends ConfigObject {
        protected ValidatedModel member;
        protected boolean isReference;
        protected boolean isNamed;

        /**
         * isGroup makes the member print as group-object. isDynamicTarget makes it print by name.
         * Otherwise the member's label is used.
         */
        protected MemberEntry(ValidatedModel member, boolean isGroup, boolean isDynamicTarget) {
            this.member = member;
            isReference = isGroup;
            isNamed = isDynamicTarget;
        }

        @Override
        public Object clone() {
            MemberEntry backup = (MemberEntry)super.clone();
            // Non-group services and network objects are copied, so a backup keeps their old
            // values. Group references stay shared.
            if (!isReference && member instanceof NetworkService) {
                backup.member = (ValidatedModel)member.clone();
            }
            else if (!isReference && member instanceof AbstractNetworkObject) // for items like network objects
            {
                backup.member = (ValidatedModel)member.clone();
            }
            return backup;
        }

        @Override
        public String getObjectKey() {
            return member.getObjectKey();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final MemberEntry other = (MemberEntry)obj;
            // Flags and member contents are ignored, so a changed member with the same key counts
            // as an unchanged entry.
            return member.getObjectKey().equals(other.member.getObjectKey());
        }

        public String toCommand(String commandPrefix) {
            if (isReference) {
                return "group-object " + member.getObjectKey();
            }
            else if (isNamed) {
                // A protocol object with a name prints as "object" plus that name after the
                // prefix. Any other named member must be a NetworkService, or the cast fails.
                if (member instanceof com.cisco.pdm.pdmdata.acl.ProtocolObject && ((com.cisco.pdm.pdmdata.acl.ProtocolObject)member).getName() != null) {
                    return commandPrefix + "object " + ((com.cisco.pdm.pdmdata.acl.ProtocolObject)member).getName();
                }
                else {
                    return commandPrefix + ((NetworkService)member).getDisplayName();
                }
            }
            // inline item
            return commandPrefix + member.getLabel();
        }

        @Override
        public void generateDelete(Vector<ConfigSetting> result) {
        }

        @Override
        public void generateDelta(ConfigObject checkpoint, Vector<ConfigSetting> result) {
        }
    }

    @Override
    public void childChanged(ValidatedModel child) {
        if (child instanceof KeyedObject) {
            KeyedObject ko = (KeyedObject)child;
            MemberEntry existing = findMember(child.getObjectKey());
            if (existing != null) {
                return;
            }
            else if (ko.isKeyChanged()) {
                // It's an existing member and the name truly changed
                renameMember(ko.getLabel2(), child, child.getObjectKey());
                return;
            }
        }

        // find the existing entry
        MemberEntry entry = findMember(child.getObjectKey());
        if (entry != null) {
            entry.setModified();
            setModified();
        }
        return;
    }

    @Override
    public void childRemoved(ValidatedModel child) {
        // nothing to do
    }

    @Override
    public int childIndex(ValidatedModel child) {
        return 0;
    }
}
