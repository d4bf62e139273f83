/*
 * Models a named security object group whose members are kept by object key in insertion order.
 * Members are security groups or nested groups of this same class. addMember and removeMember take
 * a backup before the first change, keep the owning NatPolicy informed, register or drop this
 * group as a check on members while it is active, and mark the group modified. The three-argument
 * generateDelta compares against the old group to emit "no" lines for removed members onto a
 * separate stack. It also emits add lines for new members and a description change. JSON supplies
 * the name through the constructor and the members through setMemberArray.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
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

@JsonIgnoreProperties(
        value = {"value"}
)
public final class SecurityObjectGroup extends AbstractNetworkObject implements MemberGroup, ChildContainer, DeltaGenerator {
    public static final String SECURITY_PREFIX = "SECURITY_";
    public static final int MAX_NAME_LENGTH = 64;
    public static final int MAX_DESCRIPTION_LENGTH = 200;
    @JsonProperty("description")
    private String description;
    private final String name;
    // Keyed by each member's object key, so two members with the same key cannot coexist.
    // Insertion order sets the order of getMembers and of the generated add commands.
    private final Map<String, AbstractNetworkObject> members;

    @JsonCreator
    public SecurityObjectGroup(@JsonProperty("name") String name) {
        this(name, null, null);
    }

    public SecurityObjectGroup(String name, String description, Collection<AbstractNetworkObject> in) {
        super(131072, -1);
        this.name = name;
        this.description = description;
        this.members = new LinkedHashMap();
        if (in != null) {
            // Members passed here go straight into the map, so there is no backup, container
            // import, loop check or modified flag.
            for (AbstractNetworkObject ni : in) {
                this.members.put(ni.getObjectKey(), ni);
            }
        }

    }

    protected SecurityObjectGroup(SecurityObjectGroup o) {
        super(o);
        this.description = o.description;
        this.name = o.name;
        this.members = new LinkedHashMap();
        for (AbstractNetworkObject m : o.getMemberCollection()) {
            // Each member is stored as its duplicate() under its own key, keeping the original
            // order.
            this.members.put(m.getObjectKey(), m.duplicate());
        }

    }

    @Override
    public SecurityObjectGroup clone() {
        return this.duplicate();
    }

    @Override
    public int compareTo(Object o) {
        // Groups of this class order by name; any other object falls back to the superclass
        // ordering.
        return o instanceof SecurityObjectGroup ? this.name.compareTo(((SecurityObjectGroup)o).name) : super.compareTo(o);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SecurityObjectGroup)) {
            return false;
        } else {
            SecurityObjectGroup cm = (SecurityObjectGroup)o;
            // Name, description and the whole member map must all match; map equality relies on
            // each member's own equals.
            return bothEqual(this.description, cm.description) && bothEqual(this.members, cm.members) && bothEqual(this.name, cm.name);
        }
    }

    @Override
    public boolean isSecurityTag() {
        return true;
    }

    @Override
    public boolean isSecurityName() {
        return ObjectGroup.isInlineName(this.name);
    }

    @Override
    public boolean contains3(AbstractNetworkObject other) {
        if (this.equals(other)) {
            return true;
        } else {
            // A single security group is contained if any member contains it.
            if (other instanceof SecurityGroup) {
                for (AbstractNetworkObject m : this.getMemberCollection()) {
                    if (m.contains3(other)) {
                        return true;
                    }
                }
            } else if (other instanceof SecurityObjectGroup) {
                // every member of the other group must be contained by some member of this group
                List<AbstractNetworkObject> otherGroupMembers = new ArrayList<>(((SecurityObjectGroup)other).getMemberCollection());
                for (AbstractNetworkObject m : this.getMemberCollection()) {
                    Iterator<AbstractNetworkObject> otherIterator = otherGroupMembers.iterator();

                    while(otherIterator.hasNext()) {
                        AbstractNetworkObject m2 = otherIterator.next();
                        if (m.contains3(m2)) {
                            otherIterator.remove();
                        }
                    }
                }

                // All members of the other group were matched. An empty other group reaches here
                // at once and counts as contained; with this group {A, B} and the other {a, b}, A
                // removes a and B removes b, leaving the list empty.
                if (otherGroupMembers.isEmpty()) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public SecurityObjectGroup duplicate() {
        return new SecurityObjectGroup(this);
    }

    @Override
    public void process() {
        // While active, this group is dropped as a check from every member before the superclass
        // processing runs.
        if (this.isActive()) {
            for (AbstractNetworkObject m : this.getMemberCollection()) {
                m.removeCheck(this);
            }
        }

        super.process();
    }

    public String getDescription() {
        return this.description;
    }

    @Override
    public void setDescription(String description) {
        // An unchanged description leaves the state alone. The backup is made only on the first
        // modification, so it keeps the pre-edit state.
        if (!bothEqual(this.description, description)) {
            if (!this.isModified()) {
                this.createBackup();
            }

            this.description = description;
            this.setModified();
        }

    }

    @Override
    public IpAddress buildIpAddress() {
        return null;
    }

    // returns 0 on success or if nothing to add, 1 if the container rejected it, 2 on a loop, 3 on an unsupported type
    public int addMember(AbstractNetworkObject member) {
        // The backup happens before any test, so even a call that adds nothing or is refused
        // creates one when the group is still unmodified.
        if (!this.isModified()) {
            this.createBackup();
        }

        // A null member, or one whose key is already present, returns 0 with no change.
        if (member != null && !this.hasMember(member)) {
            // Members whose type flags share no bit with the mask 196608 are refused with 3.
            if ((member.getTypeFlags() & 196608) == 0) {
                return 3;
            } else if (member instanceof SecurityObjectGroup && (bothEqual(member.getObjectKey(), this.getObjectKey()) || ((SecurityObjectGroup)member).hasMemberRecursive(this))) {
                return 2;
            } else {
                NatPolicy policy = this.getContainer();
                if (policy != null) {
                    // The container's result is stored instead of the argument; a null result
                    // returns 1 after the backup was taken.
                    member = policy.importObject(member, this);
                    if (member == null) {
                        return 1;
                    }
                }

                this.members.put(member.getObjectKey(), member);
                if (this.isActive()) {
                    // The check is registered on the new member only while this group is active.
                    member.addCheck(this);
                }

                this.setModified();
                return 0;
            }
        } else {
            return 0;
        }
    }

    public void removeMember(AbstractNetworkObject member) {
        if (this.hasMember(member)) {
            if (!this.isModified()) {
                this.createBackup();
            }

            this.members.remove(member.getObjectKey());
            if (this.isActive()) {
                member.removeCheck(this);
            }

            NatPolicy policy = this.getContainer();
            if (policy != null) {
                // The container is told only after the member has left the map and dropped this
                // group's check.
                policy.exportObject(member, this);
            }

            this.setModified();
        }

    }

    public void setMembers(Collection<AbstractNetworkObject> memberObjects) {
        // Two passes: first remove current members whose key matches nothing in the new
        // collection, then add the missing ones. getMembers returns a fresh array, so removals do
        // not disturb this loop.
        for (AbstractNetworkObject mo : this.getMembers()) {
            boolean exists = false;

            for (AbstractNetworkObject mo2 : memberObjects) {
                if (mo.keyEquals(mo2)) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                this.removeMember(mo);
            }
        }

        for (AbstractNetworkObject me : memberObjects) {
            if (!this.hasMember(me)) {
                this.addMember(me);
            }
        }

    }

    public void assignMembersFrom(SecurityObjectGroup other) {
        // Same two-pass sync, matching by key against the other group's members.
        for (AbstractNetworkObject me : this.getMembers()) {
            if (!other.hasMember(me)) {
                this.removeMember(me);
            }
        }

        for (AbstractNetworkObject me : other.getMembers()) {
            if (!this.hasMember(me)) {
                this.addMember(me);
            }
        }

    }

    @Override
    @JsonProperty(
            required = true,
            value = "members"
    )
    @ContentCodec(
            kind = ObjectType.ADDRESS_SECURITY
    )
    public AbstractNetworkObject[] getMembers() {
        // A new array of the members in insertion order; JSON output is written from it.
        return this.getMemberCollection().toArray(new AbstractNetworkObject[this.members.size()]);
    }

    @JsonProperty(
            value = "members",
            required = true
    )
    public void setMemberArray(AbstractNetworkObject[] memberObjects) throws JsonMappingException {
        // Each accepted member is already in the map when the next one is checked, so a repeat
        // within the incoming array is also reported as a duplicate.
        for (AbstractNetworkObject mo : memberObjects) {
            if (this.hasMember(mo)) {
                throw new JsonMappingException(mo.getDMObjectKeyForRestApi() + " is a duplicate.");
            }

            int res = this.addMember(mo);
            if (res == 2) {
                throw new JsonMappingException("Member loop error: adding " + mo.getDMObjectKeyForRestApi() + " would result in a loop.");
            }

            // Codes 1 and 3 end here, for example "Error 3 adding member: X.", while 2 has its own
            // loop message above.
            if (res != 0) {
                throw new JsonMappingException("Error " + res + " adding member: " + mo.getDMObjectKeyForRestApi() + ".");
            }
        }

    }

    @Override
    @JsonProperty(
            value = "name",
            required = true
    )
    public String getName2() {
        return this.name;
    }

    @Override
    public String getObjectKey() {
        return this.name;
    }

    public Collection<AbstractNetworkObject> getMemberCollection() {
        return this.members.values();
    }

    @Override
    public boolean overlaps(AbstractNetworkObject other) {
        if (this.equals(other)) {
            return true;
        } else {
            if (other instanceof SecurityObjectGroup) {
                for (AbstractNetworkObject m : this.getMemberCollection()) {
                    for (AbstractNetworkObject m2 : ((SecurityObjectGroup)other).getMemberCollection()) {
                        if (m.overlaps(m2)) {
                            return true;
                        }
                    }
                }
            } else {
                for (AbstractNetworkObject m : this.getMemberCollection()) {
                    if (m.overlaps(other)) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    @Override
    public void resetModified() {
        super.resetModified();
        for (AbstractNetworkObject ni : this.getMemberCollection()) {
            ni.resetModified();
        }

    }

    @Override
    public boolean hasMember(ValidatedModel member) {
        // Membership is decided by object key alone, so a different object with the same key
        // counts as a member.
        return this.members.containsKey(member.getObjectKey());
    }

    @Override
    public boolean hasMemberRecursive(ValidatedModel child) {
        if (this.hasMember(child)) {
            return true;
        } else {
            // Depth-first search that descends only into nested groups of this class.
            for (AbstractNetworkObject obj : this.getMemberCollection()) {
                if (obj instanceof SecurityObjectGroup && ((SecurityObjectGroup)obj).hasMemberRecursive(child)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int getMemberCount() {
        return this.members.size();
    }

    @Override
    public void updateReferences() {
        for (Map.Entry<String, AbstractNetworkObject> entry : this.members.entrySet()) {
            // Each stored member is replaced in place by useObj's result, keeping its key and
            // position.
            entry.setValue((AbstractNetworkObject)this.useObj((ValidatedModel)entry.getValue()));
        }

    }

    // Names must be non-empty and contain no slash, backslash or comma: "web servers" passes,
    // "a/b" fails.
    private static final Pattern NAME_PATTERN = Pattern.compile("^[^/\\\\,]+$");

    public static boolean isValidName(String n) {
        return NAME_PATTERN.matcher(n).matches();
    }

    public static AbstractNetworkObject createInlineGroup(List<AbstractNetworkObject> members, Firewall config, int uid) {
        // An empty list gives null and a single member is returned as it is. Otherwise a group is
        // built with a name from the next free index for the "SECURITY_" prefix and uid; index 3
        // gives "DM_INLINE_SECURITY_3".
        if (members.isEmpty()) {
            return null;
        } else if (members.size() == 1) {
            return members.iterator().next();
        } else {
            int group = config.nextFreeInlineIndex("SECURITY_", uid);
            SecurityObjectGroup grp = new SecurityObjectGroup("DM_INLINE_SECURITY_" + group);
            for (AbstractNetworkObject memberObject : members) {
                grp.addMember(memberObject);
            }

            return grp;
        }
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.SECURITY_OBJ_GROUP;
    }

    @Override
    public String getLabel() {
        return "object-group security " + this.getName2();
    }

    public String getConfigLine() {
        return "object-group-security " + this.getName2();
    }

    private String getModeCommand2() {
        return "object-group security " + this.getName2();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> cv) {
        // Produces "no object-group security NAME".
        this.appendLine(cv, "no " + this.getModeCommand2());
    }

    // Emits nothing; the delta lines come from the three-argument version.
    @Override
    public void generateDelta(ConfigObject old, Vector<ConfigSetting> cv) {
    }

    @Override
    public void generateDelta(ConfigObject oldObj, Stack<ConfigSetting> postcv, Vector<ConfigSetting> cv) {
        SecurityObjectGroup old = (SecurityObjectGroup)oldObj;
        // The mode command is set before anything is appended.
        this.setModeCommand(this.getModeCommand2());
        if (old != null) {
            for (AbstractNetworkObject m3 : old.getMemberCollection()) {
                // A key present in the old group but not now produces a "no" line on postcv, such
                // as "no group-object G2" or "no security-group tag T1".
                if (!this.members.containsKey(m3.getObjectKey())) {
                    StringBuilder command = new StringBuilder("no ");
                    if (m3 instanceof SecurityObjectGroup) {
                        command.append("group-object ");
                    } else if (m3 instanceof SecurityGroup) {
                        command.append("security-group");
                        command.append(((SecurityGroup)m3).isTag() ? " tag " : " name ");
                    }

                    command.append(m3.getName2());
                    // The parser is switched to mtuParser for each appended line and put back to
                    // the default right after.
                    this.setResponseParser(ResponseParser.mtuParser);
                    this.appendLine(postcv, command.toString());
                    this.setDefaultResponseParser();
                }
            }
        }

        this.setResponseParser(ResponseParser.mtuParser);
        // With no old group the old description is null.
        this.addStringDeltaSimple(cv, old == null ? null : old.description, this.description, "description {0}");
        this.setDefaultResponseParser();
        for (AbstractNetworkObject m3 : this.getMemberCollection()) {
            // Only members missing from the old group produce a line; with no old group every
            // member is emitted, such as "security-group name S1".
            if (old != null && old.members.containsKey(m3.getObjectKey())) {
                continue;
            }

            StringBuilder command = new StringBuilder();
            if (m3 instanceof SecurityObjectGroup) {
                command.append("group-object ");
            } else if (m3 instanceof SecurityGroup) {
                command.append("security-group");
                command.append(((SecurityGroup)m3).isTag() ? " tag " : " name ");
            }

            command.append(m3.getName2());
            this.setResponseParser(ResponseParser.mtuParser);
            this.appendLine(cv, command.toString());
            this.setDefaultResponseParser();
        }
    }

    @Override
    protected void onCheckAdded() {
        for (AbstractNetworkObject m : this.getMemberCollection()) {
            m.addCheck(this);
        }

    }

    @Override
    protected void onCheckRemoved() {
        for (AbstractNetworkObject m : this.getMemberCollection()) {
            m.removeCheck(this);
        }

    }

    @Override
    public int childIndex(ValidatedModel o) {
        // Returns 1 for a member; for any other object it returns validate()'s result.
        return this.hasMember(o) ? 1 : this.validate();
    }

    @Override
    public void childChanged(ValidatedModel o) {
        if (o instanceof AbstractNetworkObject) {
            // The container is asked to restore the changed child, and the group is marked
            // modified without creating a backup here.
            NatPolicy policy = this.getContainer();
            if (policy != null) {
                policy.restoreObject((AbstractNetworkObject)o, this);
            }

            this.setModified();
        }

    }

    @Override
    public void childRemoved(ValidatedModel o) {
        if (o instanceof AbstractNetworkObject) {
            // Goes through removeMember, so the container is informed and, when active, the member
            // drops this group's check.
            this.removeMember((AbstractNetworkObject)o);
        }

    }
}
