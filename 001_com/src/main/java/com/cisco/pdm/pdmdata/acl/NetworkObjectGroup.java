/*
 * Keeps an ordered list of GlobalPool members that all share the group's priority and name, plus
 * listeners told when members are added, moved, changed or removed. addMember rejects pools that
 * do not match, returns an existing key-equal member instead of adding a duplicate, and otherwise
 * inserts in compareTo order. childChanged re-sorts a member after it changes. removeMember and
 * removeMemberAt only call the member's process(); the list entry is dropped in childRemoved, and
 * removing the last member processes the whole group. The matching methods answer true when any
 * member matches.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ChildHolder;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.ListenerList;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

/**
 * The PDM data format for network object groups.
 */
public class NetworkObjectGroup extends ValidatedModel implements ChildHolder, ChildContainer, AddressMatcher, Comparable {
    private long priority;
    private String groupName;
    private ArrayList members;
    private ListenerList listeners;

    public NetworkObjectGroup(long priority, String groupName) {
        this.priority = priority;
        this.groupName = groupName;

        members = new ArrayList();
        listeners = new ListenerList();
    }

    /**
     * Returns an empty group with the same priority and name; members and listeners are not
     * carried over.
     */
    public NetworkObjectGroup copy() {
        return new NetworkObjectGroup(priority, groupName);
    }

    /**
     * Identity comparison on priority and name only, ignoring members.
     */
    public boolean keyEquals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        NetworkObjectGroup other = (NetworkObjectGroup)obj;
        if (priority != other.priority) {
            return false;
        }
        if (!groupName.equals(other.groupName)) {
            return false;
        }

        return true;
    }

    /**
     * Like keyEquals, but also requires equal member lists in the same order.
     */
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        NetworkObjectGroup other = (NetworkObjectGroup)obj;
        if (priority != other.priority) {
            return false;
        }
        if (!groupName.equals(other.groupName)) {
            return false;
        }
        if (!members.equals(other.members)) {
            return false;
        }

        return true;
    }

    /**
     * Clones each member and re-owns it to the clone, and gives the clone its own empty listener
     * list.
     */
    public Object clone() {
        NetworkObjectGroup clone = (NetworkObjectGroup)super.clone();

        clone.members = new ArrayList(members.size());
        int count = members.size();
        for (int i = 0; i < count; i++) {
            GlobalPool ng = (GlobalPool)((GlobalPool)members.get(i)).clone();
            ng.setOwner(clone);
            clone.members.add(ng);
        }

        clone.listeners = new ListenerList();

        return clone;
    }

    /**
     * Each member refreshes its references and registers this group as a check, so the group hears
     * of member changes.
     */
    public void updateReferences() {
        int count = members.size();
        for (int i = 0; i < count; i++) {
            GlobalPool ng = (GlobalPool)members.get(i);
            ng.updateReferences();
            ng.addCheck(this);
        }
    }

    public void resetModified() {
        super.resetModified();
        
        int count = members.size();
        for (int i = 0; i < count; i++) {
            GlobalPool ng = (GlobalPool)members.get(i);
            ng.resetModified();
        }
    }
    
    public long getPriority() {
        return priority;
    }

    public String getGroupName() {
        return groupName;
    }
    public String getName() { return getGroupName(); }

    public int indexOfMember(GlobalPool member) {
        for (int i = 0; i < members.size(); i++) {
            GlobalPool member1 = (GlobalPool)members.get(i);
            if (member1.equals(member)) {
                return i;
            }
        }
        return -1;
    }

    public GlobalPool getMember(int index) {
        return (GlobalPool)members.get(index);
    }

    /**
     * Example: group (0, "inside") accepts a pool only with id 0 and name "inside". A key-equal
     * existing member is returned instead, and in that case nothing is fired or marked modified.
     */
    public GlobalPool addMember(GlobalPool member) {
        if (!member.getIfName().equals(groupName) ||
                (member.getGlobalId() != priority)) {
            throw new IllegalArgumentException();
        }
        
        GlobalPool existing = findMember(member);
        if (existing != null) {
            return existing;
        }
        
        int ind = insertionIndex(member);
        members.add(ind, member);
        member.setModified();

        ownObj(member);
        fireMemberAdded(member, ind);
        setModified();

        return member;
    }

    /**
     * Matches by keyEquals, not equals, so duplicate detection ignores non-key fields.
     */
    public GlobalPool findMember(GlobalPool member) {
        int count = members.size();
        for (int i = 0; i < count; i++) {
            GlobalPool mmem = (GlobalPool)members.get(i);
            if (mmem.keyEquals(member)) {
                return mmem;
            }
        }
        return null;
    }

    /**
     * Keeps the suggested index if the member still fits between its neighbours, and otherwise
     * falls back to a full scan. Example: members [A, C, E] with D at index 2 stays at 2, while F
     * goes to 3 through insertionIndex.
     */
    public int findInsertIndex(int index, GlobalPool member) {
        if (members.size() == 0) {
            return 0;
        }

        if (index <= 0) {
            index = 0;
            GlobalPool gp = (GlobalPool)members.get(index);
            if (member.compareTo(gp) <= 0) {
                return 0;
            }
            return insertionIndex(member);
        }

        if (index >= members.size()) {
            index = members.size();
            GlobalPool gp = (GlobalPool)members.get(index - 1);
            if (member.compareTo(gp) >= 0) {
                return index;
            }
            return insertionIndex(member);
        }

        GlobalPool gp = (GlobalPool)members.get(index);
        GlobalPool gp1 = (GlobalPool)members.get(index - 1);
        if ((member.compareTo(gp1) < 0) || (member.compareTo(gp) > 0)) {
            return insertionIndex(member);
        }
        return index;
    }

    /**
     * Linear scan that returns the position after the last member not greater than this one, so
     * equal members go after existing ones. Example: [A, C, E] with C gives 2.
     */
    public int insertionIndex(GlobalPool member) {
        int i = 0;
        while (i < members.size()) {
            GlobalPool gp = (GlobalPool)members.get(i);
            if (member.compareTo(gp) < 0) {
                break;
            }
            i++;
        }
        return i;
    }

    /**
     * Orders groups by priority first, then by name case-sensitively.
     */
    public int compareTo(Object obj) {
        NetworkObjectGroup group = (NetworkObjectGroup)obj;
        if (priority != group.priority) {
            return priority > group.priority? 1 : -1;
        }

        return groupName.compareTo(group.groupName);
    }

    /**
     * Returns the key-equal member after processing it; the list entry is removed later in
     * childRemoved. Returns null when no member is found.
     */
    public GlobalPool removeMember(GlobalPool obj) {
        GlobalPool member = findMember(obj);
        if (member == null) {
            return null;
        }

        member.process();
        return member;
    }

    /**
     * Returns -1 for an out-of-range index and 0 after processing the member.
     */
    public int removeMemberAt(int index) {
        if ((index < 0) || (index >= members.size())) {
            return -1;
        }

        ((ValidatedModel)members.get(index)).process();
        return 0;
    }

    public GlobalPool[] getMembers() {
        return (GlobalPool[])members.toArray(new GlobalPool[members.size()]);
    }

    public int getMemberCount() {
        return members.size();
    }

    /**
     * Empties the list directly, without the per-member process(), ownership release or listener
     * events that process() performs.
     */
    public void clearMembers() {
        if (members.size() > 0) {
            setModified();
            members.clear();
        }
    }

    /**
     * Releases, processes and announces each member with its current index, then drops all
     * listeners before the parent's processing.
     */
    public void process() {
        for (int i = 0, cnt = members.size(); i < cnt; i++) {
            GlobalPool member = (GlobalPool)members.get(i);
            unOwnObj(member);
            member.process();
            fireMemberRemoved(member, i);
        }

        clearListeners();
        super.process();
    }

    /**
     * The old set is null for a new group; both sets are hash-based, so diffSets sees members
     * through their equals and hashCode.
     */
    public void generateDelta(ConfigObject obj, Stack parents, Vector delta) {
        Set oldv = null;
        if (obj != null) {
            oldv = new HashSet(((NetworkObjectGroup)obj).members);
        }

        Set newv = new HashSet(members);
        diffSets(oldv, newv, parents, delta);
    }

    public void generateDelete(Vector delta) {
        for (int i = 0, cnt = members.size(); i < cnt; i++) {
            GlobalPool member = (GlobalPool)members.get(i);
            member.generateDelete(delta);
        }
    }

    public void generateDelta(ConfigObject obj, Vector delta) {
    }

    /**
     * Null listeners throw NullPointerException; a listener already present is not added twice.
     */
    public void addChild(ItemListener2 l) {
        if (l == null) {
            throw new NullPointerException();
        }

        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeChild(ItemListener2 l) {
        listeners.remove(l);
    }

    protected void clearListeners() {
         listeners.clear();
    }

    public boolean hasChildren() {
        return !listeners.isEmpty();
    }

    protected void fireMemberAdded(ValidatedModel member, int index) {
        for (int i = 0; i < listeners.size(); i++) {
            ItemListener2 l = (ItemListener2)listeners.get(i);
            l.onItemAdded(this, member, index);
        }
    }

    protected void fireMemberMoved(ValidatedModel member, int oldIndex, int newIndex) {
        for (int i = 0; i < listeners.size(); i++) {
            ItemListener2 l = (ItemListener2)listeners.get(i);
            l.onItemMoved(this, member, oldIndex, newIndex);
        }
    }

    protected void fireMemberChanging(ValidatedModel member, int index) {
        for (int i = 0; i < listeners.size(); i++) {
            ItemListener2 l = (ItemListener2)listeners.get(i);
            l.onItemChanged(this, member, index);
        }
    }

    protected void fireMemberRemoved(ValidatedModel member, int index) {
        for (int i = 0; i < listeners.size(); i++) {
            ItemListener2 l = (ItemListener2)listeners.get(i);
            l.onItemRemoved(this, member, index);
        }
    }

    /**
     * Listeners hear of the change at the old index. The member is then taken out and placed
     * again, starting from that index, and a move is fired only if its position changed.
     */
    public void childChanged(ValidatedModel child) {
        fireMemberChanging(child, members.indexOf(child));

        GlobalPool member = (GlobalPool)child;
        int ind = members.indexOf(member);
        members.remove(ind);
        int newInd = findInsertIndex(ind, member);
        members.add(newInd, child);

        if (newInd != ind) {
            fireMemberMoved(child, ind, newInd);
        }

        setModified();
    }

    /**
     * The child is unlinked and announced before its owner is cleared; when it was the last
     * member, the whole group is processed.
     */
    public void childRemoved(ValidatedModel child) {
        int ind = members.indexOf(child);
        members.remove(ind);
        fireMemberRemoved(child, ind);
        child.setOwner(null);

        if (members.size() == 0) {
            process();
        } else {
            setModified();
        }
    }

    /**
     * Validates the group only when it has exactly one member, and returns 0 otherwise.
     */
    public int childIndex(ValidatedModel child) {
        if (members.size() == 1) {
            return validate();
        }
        return 0;
    }

    /**
     * True if any member matches; an empty group matches nothing. covers, matchesObject and
     * containsObject below follow the same any-member rule.
     */
    public boolean matches(AbstractNetworkObject networkObj) {
        for (int i = 0, cnt = members.size(); i < cnt; i++) {
            GlobalPool mmem = (GlobalPool)members.get(i);
            if (mmem.matches(networkObj)) {
                return true;
            }
        }
        return false;
    }

    public boolean covers(AddressMatcher other) {
        for (int i = 0, cnt = members.size(); i < cnt; i++) {
            GlobalPool mmem = (GlobalPool)members.get(i);
            if (mmem.covers(other)) {
                return true;
            }
        }
        return false;
    }

    public boolean matchesObject(TypedValue tobj) {
        for (int i = 0, cnt = members.size(); i < cnt; i++) {
            GlobalPool mmem = (GlobalPool)members.get(i);
            if (mmem.matchesObject(tobj)) {
                return true;
            }
        }
        return false;
    }

    public boolean containsObject(AbstractNetworkObject networkObj) {
        for (int i = 0, cnt = members.size(); i < cnt; i++) {
            GlobalPool mmem = (GlobalPool)members.get(i);
            if (mmem.containsRange(networkObj)) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return true;
    }

    public boolean matchesName(String name) {
        return name.equals(groupName);
    }

    /**
     * Returns this group when the other matcher accepts the group's name, and null otherwise.
     */
    public AddressMatcher intersect(AddressMatcher other) {
        if (other.matchesName(groupName)) {
            return this;
        } else {
            return null;
        }
    }

    public IpAddress getSource() {
        return null;
    }

    public IpAddress getDestination() {
        return null;
    }

    public Netmask getService() {
        return null;
    }

    public boolean isValid() {
        return false;
    }
}
