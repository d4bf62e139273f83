/*
 * Models a named group of user-type members held in a LinkedHashMap keyed by each member's object
 * key, so insertion order is kept and membership tests compare keys rather than instances.
 * Membership changes go through addMember and removeMember. These take a backup once before the
 * first change, register or drop this group as a check on members while it is active, and route
 * members through the owning NatPolicy. The group answers containment and overlap questions by
 * delegating to its members, binds to JSON through its name, description and members, and emits
 * 'object-group user' commands by comparing itself with a previous copy.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.MemberGroup;
import com.cisco.pdm.pdmdata.model.ObjectGroup;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.rest.codec.ContentCodec;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * A JSON property named 'value' is skipped on both reading and writing.
 */
@JsonIgnoreProperties(value = {"value"})
final public class UserGroup extends AbstractNetworkObject implements MemberGroup,
    ChildContainer, DeltaGenerator
{
    public static final String USER_PREFIX = "USER_";
    public static final int MAX_NAME_LENGTH = 64;
    public static final int MAX_DESCRIPTION_LENGTH = 200;
    
    private String description;
    private final String name;
    // Because entries are keyed by object key, two objects with the same key cannot both be
    // members; a later put with an existing key replaces the value but keeps the original
    // position.
    private final Map<String, AbstractNetworkObject> members;
    
    // JSON creation supplies only the name; the description and members arrive afterwards through
    // their setters.
    @JsonCreator
    public UserGroup(@JsonProperty("name") String name) {
        this(name, null, null);
    }
    
    public UserGroup(String name, String description,
        Collection<AbstractNetworkObject> members) {
        super(32768, -1);
        this.name = name;
        this.description = description;
        this.members = new LinkedHashMap<String, AbstractNetworkObject>();
        if (members != null) {
            for (AbstractNetworkObject member : members) {
                this.members.put(member.getObjectKey(), member);
            }
        }
    }

    protected UserGroup(UserGroup orig) {
        super(orig);
        this.description = orig.description;
        this.name = orig.name;
        this.members = new LinkedHashMap<String, AbstractNetworkObject>();
        
        // Members are duplicated, so the copy and the original do not share member objects.
        for (AbstractNetworkObject member : orig.getMembers2())
        {
            this.members.put(member.getObjectKey(), member.duplicate());
        }
    }

    @Override
    public UserGroup clone() {return duplicate();}

    @Override
    public int compareTo(Object o) {
        // UserGroups are ordered by name; any other object falls back to the superclass ordering.
        if (o instanceof UserGroup) return name.compareTo(((UserGroup)o).name);
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UserGroup)) return false;
        
        UserGroup other = (UserGroup)o;
        return bothEqual(this.description, other.description) &&
            bothEqual(this.members, other.members) &&
            bothEqual(this.name, other.name);
    }
    
    @Override
    public boolean isSecurityTag() {return true;}
    
    @Override
    public boolean isSecurityName() {return ObjectGroup.isInlineName(name);}

    @Override
    public boolean contains3(AbstractNetworkObject other) {
        // A DomainUser is contained when any member contains it. Another UserGroup is contained
        // when each of its members is contained by some member here, which is tracked by removing
        // covered entries from a working copy; a group with no members is therefore always
        // contained.
        if (this.equals(other)) return true;
        
        if (other instanceof DomainUser) {
            for (AbstractNetworkObject member : getMembers2()) {
                if (member.contains3(other)) return true;
            }
        }
        else if (other instanceof UserGroup) {
            List<AbstractNetworkObject> otherMembers = new ArrayList<AbstractNetworkObject>(
                ((UserGroup)other).getMembers2());
            for (AbstractNetworkObject member : getMembers2()) {
                for (Iterator<AbstractNetworkObject> iter = otherMembers.iterator();
                    iter.hasNext();) {
                    if (member.contains3(iter.next())) iter.remove();
                }
            }
            if (otherMembers.isEmpty()) return true;
        }
        
        return false;
    }
    
    @Override
    public UserGroup duplicate() {return new UserGroup(this);}
    
    @Override
    public void process()
    {
        // Members hold this group as a check only while it is active, so they are released only in
        // that case, before the superclass processing.
        if (isActive()) {
            for (AbstractNetworkObject member: getMembers2()) {
                member.removeCheck(this);
            }
        }
        super.process();
    }
  
    @JsonProperty("description")
    public String getDescription() {return description;}

    @Override
    @JsonProperty("description")
    public void setDescription(String description) {
        // Nothing happens if the value is unchanged; the backup is taken only while the group is
        // not yet marked modified, so it keeps the state before the first change.
        if ( !bothEqual(this.description, description) ) {
            if (!isModified())
                createBackup();
            this.description = description;
            setModified();
        }
    }

    @Override
    public IpAddress buildIpAddress() {
        IpAddress ip = null;
        // Returns the first non-null address in member insertion order, or null when no member
        // yields one.
        for (AbstractNetworkObject member: getMembers2()) {
            ip = member.buildIpAddress();
            if (ip != null) return ip;
        }
        
        return null;
    }
    
    // Returns 0 when the member is added and also when it is null or its key is already present, 3
    // when its type flags miss mask 0xe000, 2 when adding it would form a loop, and 1 when the
    // owning policy refuses the import.
    public int addMember(AbstractNetworkObject member) {
        // The backup is taken before any check, so it holds the state as of this call even if the
        // add is then rejected.
        if (!isModified()) createBackup();
        if (member == null || hasMember(member)) return 0;
        if ((member.getTypeFlags() & 0xe000) == 0)
            return 3;
        // Loop example: if A already holds B, then B.addMember(A) finds B inside A and returns 2.
        if (member instanceof UserGroup && ((UserGroup)member).hasMemberRecursive(this))
            return 2;
        
        NatPolicy policy = getContainer();
        if (policy != null) {
            // The policy may hand back a different object, and that returned object is what gets
            // stored and keyed.
            member = policy.importObject(member, this);
            if (member == null) return 1;
        }
        members.put(member.getObjectKey(), member);
        // Only an active group registers as a check, which matches what process and onCheckRemoved
        // later undo.
        if (isActive())
            member.addCheck(this);
        setModified();
        return 0;
    }

    public void removeMember(AbstractNetworkObject member) {
        if (hasMember(member)) {
            if (!isModified()) createBackup();
            // Removal is by key, so any object with the member's key removes the stored entry.
            members.remove(member.getObjectKey());
            if (isActive()) member.removeCheck(this);
            NatPolicy policy = getContainer();
            if (policy != null) {
                policy.exportObject(member, this);
            }
            setModified();
        }
    }
    
    public void syncMembers(Collection<AbstractNetworkObject> newMembers) {
        // Loops over the array snapshot from getMembers, so removals do not disturb the loop; a
        // member is kept when any new member is keyEquals to it, and results from addMember are
        // ignored.
        for (AbstractNetworkObject member : getMembers()) {
            boolean removed = true;
            for (AbstractNetworkObject newMember : newMembers) {
                if (member.keyEquals(newMember)) {
                    removed = false;
                    break;
                }
            }
            if (removed) removeMember(member);
        }
        
        for (AbstractNetworkObject member : newMembers) {
            if (!hasMember(member)) {
                addMember(member);
            }
        }
    }
    
    public void updateMembersFrom(UserGroup update) {
        //Complete sync!
        for(AbstractNetworkObject member : getMembers()) {
            // Presence on both sides is judged by hasMember, that is, by object key.
            if (!update.hasMember(member)) {
                removeMember(member);
            }
        }
        
        for(AbstractNetworkObject member : update.getMembers()) {
            if (!hasMember(member)) {
                addMember(member);
            }
        }
    }

    @Override
    @JsonProperty(required = true, value = "members")
    @ContentCodec(kind = ObjectType.ADDRESS_USER)
    public AbstractNetworkObject[] getMembers() {
        // Builds a new array on each call, in insertion order.
        return getMembers2().toArray(new AbstractNetworkObject[members.size()]);
    }
    
    @JsonProperty(value = "members", required = true)
    public void setMembers(AbstractNetworkObject[] members) throws JsonMappingException {
        for (AbstractNetworkObject member: members) {
            if (hasMember(DomainUser.NONE) || hasMember(DomainUser.ANY) ||
                member.getObjectKey().equals(DomainUser.NONE.getObjectKey()) ||
                member.getObjectKey().equals(DomainUser.ANY.getObjectKey())) {
                throw new JsonMappingException("AnyUser or NoneUser cannot be members of a UserGroup.");
            }
            if (this.hasMember(member)) {
                throw new JsonMappingException(member.getDMObjectKeyForRestApi() + " is a duplicate.");
            }
            // addMember's codes become JsonMappingException messages, with code 2 reported as a
            // member loop.
            int error = this.addMember(member);
            if (error == 2) {
                throw new JsonMappingException("Member loop error: adding " + member.getDMObjectKeyForRestApi() +
                    " would result in a loop.");
            }
            else if (error != 0) {
                throw new JsonMappingException("Error " + error + " adding member: " + member.getDMObjectKeyForRestApi() + ".");
            }
        }
    }

    @Override
    @JsonProperty(value = "name", required = true)
    public String getName2() {return name;}

    @Override
    public String getObjectKey() {
        return name;
    }

    // A live view of the map values; changing the map while iterating it throws
    // ConcurrentModificationException, which is why the sync methods loop over getMembers instead.
    public Collection<AbstractNetworkObject> getMembers2() {return members.values();}
    
    @Override
    public boolean overlaps(AbstractNetworkObject other)
    {
        // Two groups overlap when any pair of their members overlaps; any other object overlaps
        // when some member overlaps it, so an empty group overlaps only what it equals.
        if (this.equals(other)) return true;
        if (other instanceof UserGroup)
        {
            for (AbstractNetworkObject member1: this.getMembers2())
            {
                for (AbstractNetworkObject member2: ((UserGroup)other).getMembers2())
                {
                    if (member1.overlaps(member2)) return true;
                }
            }
        }
        else
        {
            for (AbstractNetworkObject member: this.getMembers2())
            {
                if (member.overlaps(other)) return true;
            }
        }
        return false;
    }

    @Override
    public void resetModified() {
        super.resetModified();
        // Clears the modified state of every member as well.
        for (AbstractNetworkObject member : getMembers2()) member.resetModified();
    }
    
    @Override
    public boolean hasMember(ValidatedModel item) {
        // Presence is decided by object key, not by instance identity.
        return members.containsKey(item.getObjectKey());
    }

    @Override
    public boolean hasMemberRecursive(ValidatedModel item) {
        if (hasMember(item)) return true;
        // Descends only through members that are UserGroups.
        for (AbstractNetworkObject member : getMembers2()) {
                if (member instanceof UserGroup && 
                    ((UserGroup)member).hasMemberRecursive(item)) {
                    return true;
                }
        }
        
        return false;
    }

    @Override
    public int getMemberCount()
    {
        return members.size();
    }


    @Override
    public void updateReferences()
    {
        // Setting values through the entries keeps every key and the order, and is allowed during
        // iteration, unlike put or remove.
        for (Map.Entry entry : members.entrySet())
        {
            entry.setValue(useObj((ValidatedModel)entry.getValue()));
        }
    }

    // Requires one or more characters, none of which is a forward slash, a backslash or a comma,
    // so an empty name fails.
    private static final Pattern NAME_PATTERN =
        Pattern.compile("^[^/\\\\,]+$");
    
    public static boolean isValidName(String name) {
        return NAME_PATTERN.matcher(name).matches();
    }

    public static AbstractNetworkObject createInlineGroup(
        Collection<AbstractNetworkObject> objects, Firewall firewall)
    {
        // With no objects the result is null, and a single object is returned as it is; two or
        // more go into a new group named DM_INLINE_USER_ plus the next free index, for example
        // DM_INLINE_USER_3, without checking addMember results.
        if (objects.isEmpty()) return null;
        if (objects.size() == 1) return objects.iterator().next();
        
        int nextIndex = firewall.nextFreeInlineIndex(USER_PREFIX, 1);
        UserGroup group = new UserGroup(
            "DM_INLINE_" + USER_PREFIX + nextIndex);
        for (AbstractNetworkObject object: objects) group.addMember(object);
        return group;
    }
    
    @Override
    public ObjectType getKind() {return ObjectType.USER_OBJ_GROUP;}

    @Override
    public String getLabel() {return "object-group-user " + getName2();}
    
    private String userGroupCommand() {
        return "object-group user " + getName2();
    }
    
    private String userIdentityMonitorCommand() {
        return "user-identity monitor " + getLabel();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> commands)
    {
        // The delete is written with no mode command set, unlike the delta, which runs under the
        // group's own mode command.
        setModeCommand(null);
        appendLine(commands, "no " + userGroupCommand());
    }

    // no commands are generated here for the group itself
    @Override
    public void generateDelta(ConfigObject previous, Vector<ConfigSetting> commands) {
    }

    // do generate delta commands for members and description
    @Override
    public void generateDelta(ConfigObject previous, Stack<ConfigSetting> deletes,
        Vector<ConfigSetting> adds)
    {
        // previous must be a UserGroup or null; with null, every current member and the
        // description are treated as new.
        UserGroup prev = (UserGroup)previous;
        setModeCommand(userGroupCommand());
        
        if (prev != null)
        {
            // Each member of the previous group whose key is missing here yields a removal line on
            // the deletes stack, with the keyword chosen by type: group-object for UserGroup,
            // user-group for UserGroup2, user otherwise.
            for (AbstractNetworkObject member : prev.getMembers2())
            {
                if (!members.containsKey(member.getObjectKey()))
                {
                    StringBuilder buf = new StringBuilder();
                    buf.append("no ");
                    if (member instanceof UserGroup)
                        buf.append("group-object");
                    else if (member instanceof UserGroup2)
                        buf.append("user-group");
                    else
                        buf.append("user");
                    buf.append(' ');
                    buf.append(quoteString(member.getName2()));
                    appendLine(deletes, buf.toString());
                }
            }
        }
        
        addStringDeltaSimple(adds, prev == null ? null : prev.description, description, "description {0}");
        
        // Example: if previous held group g1 and user u1 and the current group holds u1 and user
        // u2, the deletes get 'no group-object' for g1 and the adds get a 'user' line for u2, each
        // with the name passed through quoteString.
        for (AbstractNetworkObject member : getMembers2())
        {
            if (prev != null && prev.members.containsKey(member.getObjectKey()))
                continue;

            StringBuilder buf = new StringBuilder();
            if (member instanceof UserGroup)
                buf.append("group-object");
            else if (member instanceof UserGroup2)
                buf.append("user-group");
            else
                buf.append("user");
            buf.append(' ');
            buf.append(quoteString(member.getName2()));
            appendLine(adds, buf.toString());
        }
    }
 
    public void generateIdentityCommand(ConfigObject previous, Vector<ConfigSetting> commands)
    {
        // Emitted when there is no previous state or when it differs in description, members or
        // name.
        if ( previous == null || !equals(previous))
            addLine(commands, userIdentityMonitorCommand());
    }
      
    @Override
    protected void onCheckAdded() {
        // Passes check registration on to each current member; process and onCheckRemoved release
        // it again.
        for (AbstractNetworkObject member: getMembers2()) {
            member.addCheck(this);
        }
    }

    @Override
    protected void onCheckRemoved() {
        for (AbstractNetworkObject member: getMembers2()) {
            member.removeCheck(this);
        }
    }

    @Override
    public int childIndex(ValidatedModel child)
    {
        // Returns 1 for any current member, matched by key; otherwise it returns the validation
        // result.
        if (hasMember(child)) return 1;
        return validate();
    }

    @Override
    public void childChanged(ValidatedModel child)
    {
        // Children that are not AbstractNetworkObject instances are ignored.
        if (child instanceof AbstractNetworkObject)
        {
            // The owning policy can restore the changed member before the group marks itself
            // modified.
            NatPolicy policy = getContainer();
            if (policy != null)
                policy.restoreObject((AbstractNetworkObject)child, this);
            setModified();
        }
    }

    @Override
    public void childRemoved(ValidatedModel child)
    {
        if (child instanceof AbstractNetworkObject)
        {
            // A removed child goes through removeMember, which also takes care of the backup, the
            // check and the policy export.
            removeMember((AbstractNetworkObject)child);
        }
    }
}
