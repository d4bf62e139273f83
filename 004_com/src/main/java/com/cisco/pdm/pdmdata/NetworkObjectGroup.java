package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * A named network object group whose members are address entries or subgroups. It tracks members
 * added and removed since the last deploy so that only delta commands need to be sent; a dirty
 * group is written out in full instead.
 */
public class NetworkObjectGroup extends NamedEntry 
{
	private boolean topLevel = false;
	private boolean dirty = false;
	private boolean deployed;
	private boolean descriptionChanged;
	private NetworkObjectGroup masterGroup = null;

    private Interface tree;  // a group may not belong to a tree
	private Vector members = new Vector();
	public  boolean pending = false;
    public  boolean readOnly = false;

	/**
	 * References whose "no" lines are sent by the next addDeltaCommands. Only members that were
	 * active when removed or detached are queued here.
	 */
	private  Vector removedEntries = new Vector();
	/**
	 * References inserted or detached since the last deploy. findEarliestIndex looks them up in
	 * members to decide where delta output starts.
	 */
	private  Vector addedEntries = new Vector();
	/**
	 * The description as last deployed. resetForRedeploy copies value into it, and the description
	 * command is built against it.
	 */
	private  String oldDescription = "";
	private  String header;
	private boolean generatedFromPool=false;
	/**
	 * Counts groups whose masterGroup is this one, kept in step by setMasterGroup. adjustRefCount
	 * changes it only for pool-generated groups.
	 */
	private int refCount;
	private boolean pushed;
    private boolean suppressed;
    private boolean referenced = false;
    private int usageCount;
    private int bindCount;
    
	public NetworkObjectGroup()
    {
    }

	public NetworkObjectGroup(String name)
    {
		this.name = name;
		// The line that opens this group on the device, also used as its object name; e.g. name
		// "web" gives "object-group network web". collectChanges negates it to delete the group.
		header = "object-group network "+this.name;
		setObjectName(header);
	}


	public NetworkObjectGroup(String name, NetworkObjectGroup masterGroup, Interface tree)
    {
		this(name);
		this.masterGroup = masterGroup;
		this.tree = tree;
		// A group with a master group is a reference to it, so it is never top level.
		topLevel = (masterGroup == null);
	}

	public NetworkObjectGroup(String name, boolean topLevel, NetworkObjectRef reference)
    {
		this(name);
		this.topLevel = topLevel;
		members.addElement(reference);
	}

    /**
     * The given Vector becomes the member list itself, so later changes made through either
     * reference are seen by both.
     */
    public NetworkObjectGroup(String name, Interface tree, Vector translatedMembers)
    {
        this(name);
        this.tree = tree;
        topLevel = false;
        members = translatedMembers;
    }

    public String getObjectName2()
    {
        return name;
	}

	/**
	 * Returns masterGroup for any group not marked top level, which can be null if topLevel was
	 * cleared by setTopLevel.
	 */
	public NetworkObjectGroup getRootGroup()
    {
		return isTopLevel() ? this : masterGroup;
	}

	public Interface getTree()
    {
        return tree;
    }
    
    public void setTree(Interface tree)
    {
        this.tree = tree;
    }
    
	public boolean isTopLevel()
    {
		return topLevel;
	}
	
	public void setGeneratedFromPool(boolean val)
	{
		generatedFromPool=val;
	}
	
	public boolean isGeneratedFromPool()
	{
		return generatedFromPool;
	}

    /**
       Return the number of members in this group.
       @return the number of members in this group
    */
	public int getMemberCount()
    {
		// Counts direct members only; a subgroup counts as one. Use flatten for all nested
		// entries.
		return getMembers().size();
	}

    /**
       Get this group's direct members.
       @return the direct members and subgroups of this group
    */
	public Vector getMembers()
    {
        return members;
	}

    /**
       Get a Vector of all entries under this group.
       @return a Vector containing all entries directly or
       indirectly contained in this group
    */
	public Vector flatten()
    {
		Vector entries = new Vector();
        collectEntries(entries);
        return entries;
    }

    /**
       Recursively collect all the entries contained in this group.

       @param entries the Vector in which to collect entries
    */
    public void collectEntries(Vector entries)
    {
        for (int i = 0, n = members.size(); i < n; i++)
        {
            NetworkObjectRef reference = (NetworkObjectRef)members.elementAt(i);
            if (reference.hasNetworkObject())
                entries.addElement(reference.getEntry());
            else
            {
                NetworkObjectGroup group = reference.getGroup();
                if (group != null)
                    group.collectEntries(entries);
            }
        }
    }

    /**
       Get the member reference at the designated location.
       @param index the index of the desired member
       @return the designated member
    */
    public NetworkObjectRef getMember(int index)
    {
        return (NetworkObjectRef)members.elementAt(index);
    }

    /**
       Gets the entry of the member at the designated location.
       @param index the index of the member
       @return the entry of that member
    */
    public NetworkObjectNode getEntry(int index)
    {
        return getMember(index).getEntry();
    }

    /**
     * Descends through first members until it reaches an entry. An empty group, or an empty first
     * subgroup, makes elementAt throw ArrayIndexOutOfBoundsException.
     */
    public NetworkObjectNode getFirstEntry()
    {
        NetworkObjectRef member = getMember(0);
        return member.hasNetworkObject() ?
            member.getEntry() : member.getGroup().getFirstEntry();
    }

    /**
	   Returns the subgroup found at the designated index.
	   @param index the position of the subgroup
	   @return the subgroup at the index position
     */
	public NetworkObjectGroup getSubgroup(int index)
    {
        NetworkObjectRef member = getMember(index);
		return member.getGroup();
	}

    public String getDisplayName()
    {
        return getAddress();
    }

    /**
       Check if this group or one of its subgroups has an entry that
       is a subset of the given entry. Entries owned by another tree
       never match.

       @param  subentry the entry to look for
       @return true if a matching entry was found
    */
    public boolean containsEntry(NetworkObjectNode subentry)
    {
        Interface tree2 = subentry.getOwner();

        // A match is ruled out only when both trees are known and differ; if either is null, the
        // members are still searched.
        if (tree2 != null &&
            tree != null &&
            !tree2.equals(tree))
            return false;

        // An entry matches when it is a subset of subentry. Subgroups are searched recursively,
        // and the first match ends the search.
        for (int i = 0, count = getMemberCount(); i < count; i++)
        {
            NetworkObjectRef reference = getMember(i);
            if (reference.hasNetworkObject())
            {
                NetworkObjectNode entry = reference.getEntry();
                if (!entry.isSubsetOf(subentry))
                    continue;
                else
                    return true;
            }

            if (!reference.getGroup().containsEntry(subentry))
                continue;
            else
                return true;
        }
        return false;// not found
    }

    /**
     * Returns the first entry, depth-first, that is a subset of the candidate or disjoint from it,
     * or null if there is none.
     */
    public NetworkObjectNode findEntry(NetworkObjectNode candidate)
    {
        for (int i = 0, count = getMemberCount(); i < count; i++)
        {
            NetworkObjectRef reference = getMember(i);
            NetworkObjectNode entry;
            if (reference.hasNetworkObject())
            {
                entry = reference.getEntry();
                if (entry.isSubsetOf(candidate) || entry.isDisjointFrom(candidate))
                    return entry;
            }
            else if ((entry = reference.getGroup().findEntry(candidate)) != null)
                return entry;
        }
        return null;// not found
    }

    /**
       Find a member of this group that is either a subset of, or disjoint from
       the candidate node, or that the candidate node is disjoint from.
       @param candidate the node to compare against
       @return the matching entry, or null
    */
    public NetworkObjectNode findOverlappingEntry(NetworkObjectNode candidate)
    {
        for (int i = 0, count = getMemberCount(); i < count; i++)
        {
            NetworkObjectRef reference = getMember(i);
            NetworkObjectNode entry;
            if (reference.hasNetworkObject())
            {
                entry = reference.getEntry();
                // Disjointness is tested in both directions, entry against candidate and candidate
                // against entry.
                if (entry.isSubsetOf(candidate) || entry.isDisjointFrom(candidate)
                    || candidate.isDisjointFrom(entry))
                    return entry;
            }
            else if ((entry = reference.getGroup().findOverlappingEntry(candidate)) != null)
                return entry;
        }
        return null;// not found
    }

    /**
       Returns true if this group has exactly the same entries as those supplied.

       @param candidates a vector containing NetworkObjectGroup and
       NetworkObjectNode elements
       @return true if this group has exactly the same entries, or
       false otherwise
     */
    public boolean matchesEntries(Vector candidates)
    {
        // The size check comes first so that elementAt below stays in range. The comparison is
        // positional, so the same entries in another order do not match.
        if (candidates.size() != getMemberCount())
            return false;
        for (int i = 0; i < getMemberCount(); i++)
        {
            NetworkObjectRef reference = getMember(i);
            Object other = candidates.elementAt(i);
            // Entries are compared by a subset test and subgroups by name only; their contents are
            // not compared.
            if (reference.hasNetworkObject())
            {
                if (!(other instanceof NetworkObjectNode) ||
                    !reference.getEntry().isSubsetOf((NetworkObjectNode)other))
                    return false;
            }
            else if (!(other instanceof NetworkObjectGroup) ||
                     !reference.getGroup().getObjectName2().equals(((NetworkObjectGroup)other).getObjectName2()))
                return false;
        }
        return true;
    }

    public void setObjectName2(String name)
    {
        this.name = name;
    }

    /**
     * Decrements the old master's count before switching and increments the new one's, so setting
     * the same master again leaves the count unchanged. Null is allowed on either side.
     */
    public void setMasterGroup(NetworkObjectGroup masterGroup)
    {
        if(this.masterGroup != null)
        {
            --this.masterGroup.refCount;
        }
        this.masterGroup = masterGroup;
        if(this.masterGroup != null)
        {
            ++this.masterGroup.refCount;
        }
    }

    public void adjustRefCount(boolean  add)
	{
    	// Only pool-generated groups are reference counted this way.
    	if(!generatedFromPool)
    	{
	    	System.out.println("usesObjGroup called.., but not a generatedFromPool, so returning..");
	    	return;
    	}
	    if(add)
	    	this.refCount++;
	    else
	    	this.refCount--;

    	System.out.println("refCount for group="+this.getObjectName2()+ (add?" incremented":"decremented") +". current cnt="+refCount);
	}

    public void setTopLevel(boolean topLevel)
    {
        this.topLevel = topLevel;
	}

    public void addMember(NetworkObjectRef member)
    {
        members.addElement(member);
    }

    public void setMembers(Vector members)
    {
        this.members = members;
    }

	/**
	 * Looks serviceName up among the NAT rule set's object groups. When found, a reference to it
	 * is appended and referenced is set; otherwise nothing changes. Repeated calls append
	 * duplicate references.
	 */
	public void clearEntry(String serviceName)
	{
        NetworkObjectGroup group =
            FirewallConfig.getCurrentFirewall().getGroupResolver().findGroupAnywhere(serviceName);
        if (group != null)
        {
            addMember(new NetworkObjectRef(group));
            referenced = true;
        }
	}

    public boolean isReferenced()
    {
        return referenced;
    }

	public void setDescription(String description)
    {
        // Flags and propagation happen only on an actual change, so setting the same description
        // again produces no description command.
        if (!equalsNullSafe(value, description))
        {
            value = description;
            descriptionChanged = true;
            propagateModified();
        }
	}

	public int getRefCount()
	{
		return this.refCount;
	}

    public boolean isPushed()
    {
        return pushed;
    }

    public void setPushed(boolean pushed)
    {
        this.pushed = pushed;
    }

    public boolean isSuppressed()
    {
        return suppressed;
    }

    public void setSuppressed(boolean suppressed)
    {
        this.suppressed = suppressed;
    }

    /**
     * Equal groups have the same name, the same master group name (or both have none), equal
     * trees, pairwise equal members in the same order, and the same description.
     */
    public boolean equals(Object oObj)
    {
        if(oObj != null && oObj instanceof NetworkObjectGroup)
        {
            if (oObj == this)
                return true;
            NetworkObjectGroup other = (NetworkObjectGroup) oObj;
            String otherName = other.getObjectName2();
            if (!otherName.equals(name))
                return false;
            if (other.masterGroup == null)
            {
                if (masterGroup != null)
                    return false;
            }
            else if (masterGroup == null)
                return false;
            else if (!other.getRootGroup().getObjectName2().equals(masterGroup.getObjectName2()))
                return false;
            if (!FirewallUtils.equalObjects(other.getTree(), tree))
                return false;
            Vector otherMembers = other.getMembers();
            if (otherMembers.size() != members.size())
                return false;
            for (int i = 0; i < members.size(); i++)
            {
                NetworkObjectRef otherRef = (NetworkObjectRef)otherMembers.elementAt(i);
                NetworkObjectRef ref = (NetworkObjectRef)members.elementAt(i);
                if (!otherRef.equals(ref))
                    return false;
            }
            if (!equalsNullSafe(other.value, value))
                return false;
            return true;
        }
        return false;
    }

    public void markDirty()
    {
        this.dirty = true;
    }

    public void setDirty(boolean dirty)
    {
	this.dirty = dirty;
    }
	
    public boolean isDirty()
    {
        return dirty;
    }

    public boolean isDeployed()
    {
        return deployed;
    }

    public void setDeployed(boolean deployed)
    {
        this.deployed = deployed;
    }

    public boolean isDescriptionChanged()
    {
        return descriptionChanged;
    }

    /**
     * Removes the member at the given index and records the removal.
     * @param index the index of the member to be removed.
     */
    public void removeMember(int index)
    {
        NetworkObjectRef target = (NetworkObjectRef) members.elementAt(index);
        // Only a member already on the device needs a "no" line; a member that was never deployed
        // is simply dropped from the pending additions.
        if (target.active)
            removedEntries.addElement(target);
        addedEntries.removeElement(target);
        members.removeElementAt(index);
        // removeIfUnused is called only after the reference has left members.
        if (target.hasNetworkObject())
            target.getEntry().removeIfUnused();
        propagateModified();
    }

    /**
     * Convenience method for inserting a new NetworkObjectNode
     * built from an address and a mask.
     * @param index where to insert the new node
     * @param address the host or network address
     * @param mask the address mask
     * @see #insertEntry
     */
    public void insertMemberWithType(int index, IpAddress address, SubnetMask mask)
    {
        insertEntry(index, new NetworkObjectNode("", null, address, mask));
    }

    /**
     * Adds a new entry to this group.
     * @param index where to insert the new entry
     * @param entry the new entry to be added
     */
    public void insertEntry(int index, NetworkObjectNode entry)
    {
        // New references start inactive. If an equal reference is waiting for removal, the line is
        // already on the device, so the removal is cancelled and the reference is marked active.
        // It is still recorded as added so that addDeltaCommands can place it.
        NetworkObjectRef reference = new NetworkObjectRef(entry, false);
        members.insertElementAt(reference, index);
        int removalSite = removedEntries.indexOf(reference);
        if (removalSite != -1)
        {
            reference.active = true;
            removedEntries.removeElementAt(removalSite);
        }
        addedEntries.addElement(reference);
        propagateModified();
    }

    /**
     * Marks the member at the given index as added again. If it was
     * active, a copy of it is recorded for removal.
     * @param index the index of the member
     */
    public void detachMember(int index)
    {
        // When active, the member must hold an entry. Its current line is queued for removal
        // through a copy with a fresh node, so later edits to the original node do not change the
        // "no" line. The member then counts as a new addition and is sent again.
        NetworkObjectRef reference = (NetworkObjectRef) members.elementAt(index);
        NetworkObjectNode network = reference.getEntry();
        if (reference.active)
        {
            NetworkObjectRef copy = new NetworkObjectRef(new NetworkObjectNode(
                    network.getName(),
                    null,
                    network.getSourceAddress(),
                    network.getRuleKey()),
                                                   true);
            removedEntries.addElement(copy);
        }
        addedEntries.addElement(reference);
        reference.active = false;
        propagateModified();
    }

    /**
     * Returns true if this group has no members and no added entries.
     * @return true if this group is empty
     */
    public boolean isEmpty()
    {
        // Pending additions count as content even if members is empty.
        return addedEntries.size() == 0 && members.size() == 0;
    }

    /**
       Merges the current group with a set of network and address
       entries. Candidates not yet contained are appended; existing
       entries that match no candidate are removed.

       @param candidateList an ordered list of entries to be merged into
       this group.
    */
    public void mergeEntries(Vector candidateList)
    {
        // An empty candidate list leaves the group untouched and removes nothing.
        int candidateCount = candidateList.size();
        if (candidateCount == 0)
            return;
        int index = getMemberCount();
        // A group with no members gets its whole configuration written.
        if (index == 0)
            setDirty(true);

        for (int i = 0; i < candidateCount; i++)
        {
            NetworkObjectNode candidate = (NetworkObjectNode) candidateList.elementAt(i);
            if (!containsEntry(candidate))
            {
                // Missing candidates are appended after the existing members, in candidate order.
                insertEntry(index++, candidate);
                setDirty(true);
            }
        }

        // Direct member entries that are not a subset of any candidate are removed.
        Vector existingList = flatten();  // get a flat list of valid entries
        for (int i = 0; i < existingList.size(); i++)
        {
            NetworkObjectNode entry = (NetworkObjectNode) existingList.elementAt(i);
            boolean valid = false;  // assume the entry is no longer in the list of candidates
            for (int j = 0; j < candidateCount; j++)
            {
                NetworkObjectNode candidate = (NetworkObjectNode) candidateList.elementAt(j);
                if (entry.isSubsetOf(candidate))
                {
                    valid = true;   // found a match
                    break;
                }
            }
            if (!valid)
            {
                int site = indexOfEntry(entry);
                if (site != -1)
                    removeMember(site);
            }
        }
    }

    private int indexOfEntry(NetworkObjectNode entry)
    {
        for (int k = 0, n = members.size(); k < n; k++)
        {
            NetworkObjectRef reference = (NetworkObjectRef) members.elementAt(k);
            if (reference.hasNetworkObject() && reference.getEntry() == entry)
                return k;
        }
        return -1;
    }

    public String getRuleText()
    {
        // e.g. a group "g1" under root group "g0" gives "asdm group g1 <tree> reference g0", with
        // the tree rendered by its toString.
        String ruleText = "asdm group "+name+" "+tree;
        if (!topLevel)
            ruleText += (" reference " + getRootGroup().getObjectName2());
        return ruleText;
    }

    public void addCreateCommand(Vector commands)
    {
        // Pool-generated groups get no create command. The listener clears dirty and marks the
        // group deployed once the device returns an empty response.
        if (!generatedFromPool)
            commands.addElement(new CommandNode(getRuleText(), OutputFilter.NEW_FILTER_NEW,
                                                new CliSendListener()));
    }

	public void addDescriptionCommand(Vector commands)
	{
		compareStringsDefaultMsg(commands, oldDescription, value, "description {0}");
	}

	public void addFullConfig(Vector commands)
	{
        // Order is create line, description, then every member line in member order.
        addCreateCommand(commands);
		addDescriptionCommand(commands);
		for(int i = 0; i < members.size(); ++i)
		{
			NetworkObjectRef reference = (NetworkObjectRef) members.elementAt(i);
			addNewMessage(commands, reference.toConfigLine());
		}
	}

	public void addDeltaCommands(Vector commands)
	{
		if(descriptionChanged)
			addDescriptionCommand(commands);

		if(addedEntries.size() > 0)
		{
			// From the earliest added member on, once the first new line is sent, each later
			// active member is negated and re-sent so the device keeps the order of members. e.g.
			// members A, new B, C give "B", "no C", "C".
			int addedIndex = findEarliestIndex();
            boolean appending = false;

			if(addedIndex != -1)  // added item somewhere in list, must do a bit more
			{
                NetworkObjectRef addedNode = (NetworkObjectRef) members.elementAt(addedIndex);
                if (!addedNode.active)
                {
                    appending = true;
                    addNewMessage(commands, addedNode.toConfigLine());
                }
				for(int i=addedIndex+1, limit=members.size(); i < limit; i++)
				{
    				NetworkObjectRef listNode = (NetworkObjectRef) members.elementAt(i);
    				// if we are adding new ones, we should delete and write it back
    				if(listNode.active && appending)  // if we've started appending, then 'no and readd' all..
    				{
	    				addNewMessage(commands, "no "+listNode.toConfigLine());
    					addNewMessage(commands, listNode.toConfigLine());
                    }
    				else  // we haven't started appending yet
    				{
    					if(!listNode.active) // we start from here on..
    					{
                            appending = true;
    						addNewMessage(commands, listNode.toConfigLine());
    					}
                    }
                }
            }
			else  // do it the simple way..
			{
				for(int i=0, limit=addedEntries.size(); i < limit; i++)
				{
    				NetworkObjectRef listNode = (NetworkObjectRef) addedEntries.elementAt(i);
					addNewMessage(commands, listNode.toConfigLine());
				}
			}
		}

		// Removals are sent after all additions.
		for(int i=0, limit=removedEntries.size(); i < limit; i++)
		{
			NetworkObjectRef ref = (NetworkObjectRef) removedEntries.elementAt(i);
			addNewMessage(commands, "no " + ref.toConfigLine());
		}
	}

    /**
     * Scans this group's added entries vector to see if there is a match.
     * @return the position within the members vector of the earliest
     * entry from the addedEntries vector, or -1 if none are found.
     */
	private int findEarliestIndex()
    {
        int addedCount = addedEntries.size();
        if (members.size() == 0)
            return -1;
        int earliestIndex = members.size();
        for (int i = 0; i < addedCount; i++)
        {
            int index = members.indexOf(addedEntries.elementAt(i));
            if (index == -1)
                return -1;
            else if (index < earliestIndex)
                earliestIndex = index;
        }
        return earliestIndex;
	}

	/**
	 * Adds the commands that remove this group.
	 */
    public void collectChanges(Vector commands)
    {
    	setObjectName(null);
        // If the group was deployed and not generated from a pool,
        // then delete its rule first.
        if(!generatedFromPool && deployed)
            addNewMessage(commands, "no " + getRuleText());
        addNewMessage(commands, "no " + header);
        setObjectName(header);
    }

    public void diffAgainst(ValidatorBase base, Vector commands)
    {
    	// A dirty group is written out in full. Otherwise the create line is sent only if the
    	// group is not yet on the device, followed by the delta.
    	if(isDirty())
    		addFullConfig(commands);
		else
		{
	        if (!deployed)
	            addCreateCommand(commands);
			addDeltaCommands(commands);
		}
    }

	@Override
	public String toString()
	{
		// A null tree is shown as "<null>".
		String str = name+" "+((tree==null)?" <null> ":tree.getNameIf());
		str+=(" "+topLevel);
		str+=" masterGroup = ("+masterGroup+")";
		str+=" desc:"+value;
		str +=" members ";
		for(int i=0, limit=members.size(); i<limit; i++)
		{
			str +=(" groupMember ("+ members.elementAt(i)+")");
		}
		return str;
    }

    /**
     * Ties group members to a clone of their tree. Entries owned
     * by a tree are replaced by the matching node of the clone,
     * subgroups by the clone's group of the same name.
     */
    public void bindToTree(Interface clonedTree)
    {
        tree = clonedTree;
        for (int i = 0, count = members.size(); i < count; i++)
        {
            NetworkObjectRef reference = (NetworkObjectRef) members.elementAt(i);
            if (reference.hasNetworkObject())
            {
                NetworkObjectNode entry = reference.getEntry();
                if (entry.getOwner() != null)
                {
                    NetworkObjectNode copy = clonedTree.routeHolder.findNode(entry);
                    if (copy == null)
                    {
                        System.out.println("ERROR: While cloning NetworkObjectGroup " +
                                           getObjectName2() + " found member " +
                                           entry + " but not in tree");
                        copy = new NetworkObjectNode(
                            entry.getName(), null,
                            entry.getSourceAddress(),
                            entry.getRuleKey());
                    }
                    reference.setNetworkObject(copy);
                }
            }
            else
            {
                NetworkObjectGroup group = reference.getGroup();
                NetworkObjectGroup altGroup =
                    clonedTree.findChildByName(group.getObjectName2());
                if (altGroup == null)
                    System.out.println(
                        "ERROR: While cloning NetworkObjectGroup "
                        + getObjectName2() + " could not find subgroup " +
                            group.getObjectName2()
                        );
                reference.setObjectGroup(altGroup);
            }
        }
    }

    /**
     * Resolves subgroup members by name through the given resolver.
     */
    public void resolveSubgroups(GroupResolver resolver)
    {
        // A name the resolver cannot find is stored as a null group after the message is printed.
        for (int i = 0, count = members.size(); i < count; i++)
        {
            NetworkObjectRef reference = (NetworkObjectRef) members.elementAt(i);
            if (reference.hasObjectGroup())
            {
                NetworkObjectGroup group = reference.getGroup();
                NetworkObjectGroup altGroup =
                    resolver.findGroupAnywhere(group.getObjectName2());
                if (altGroup == null)
                    System.out.println(
                        "ERROR: While cloning NetworkObjectGroup "
                        + getObjectName2() + " could not find subgroup " +
                            group.getObjectName2()
                        );
                reference.setObjectGroup(altGroup);
            }
        }
    }

    public void updateReferences()
    {
        if (masterGroup != null && tree != null)
        {
            // Looks the master group up again by name in the current configuration. refCount is
            // not adjusted here.
            this.masterGroup = tree.getParentNode().findNatRule(masterGroup.getObjectName2());
        }
    }

    /**
     * Marks the group as matching the device; called once its configuration has been sent.
     */
    public void resetFlags()
    {
        dirty = false;
        deployed = true;
        descriptionChanged = false;
        pending = false;
    }

    /**
     * Performs a deep copy of the group object and its set of members.
     * The copy still has to be bound to the appropriate clone of the Interface.
     * @see #bindToTree
     */
    public Object clone()
    {
        // Member references are cloned one by one so that edits to the copy's members do not reach
        // this group. Change tracking starts empty, so the copy has no pending additions or
        // removals.
        NetworkObjectGroup copy = (NetworkObjectGroup) super.clone();
        copy.members = (Vector) members.clone();
        for (int i = 0, count = copy.members.size(); i < count; i++)
        {
            NetworkObjectRef reference = (NetworkObjectRef) copy.members.elementAt(i);
            copy.members.setElementAt(reference.clone(), i);
        }
        copy.removedEntries = new Vector();
        copy.addedEntries = new Vector();
        return copy;
    }

    /**
     * Resets flags and vectors tracking membership changes.
     */
    public void resetForRedeploy()
    {
        // Sets the current state as the new baseline: every member is treated as present on the
        // device, and the current description as the deployed one.
        resetFlags();
        oldDescription = value;
        removedEntries.removeAllElements();
        addedEntries.removeAllElements();
        for (int i = 0, count = members.size(); i < count; i++)
        {
            NetworkObjectRef reference = (NetworkObjectRef) members.elementAt(i);
            reference.active = true;
        }
    }

    /**
     * These counters feed isOrphaned; reset them before a new counting pass.
     */
    public void resetCounters()
    {
        usageCount = 0;
        bindCount = 0;
    }

    public void incrementUsage()
    {
        ++usageCount;
    }

    public void incrementBinding()
    {
        ++bindCount;
    }
    
    class CliSendListener implements CliListener
    {
        public void cliSent(CommandNode cmdNode, String response)
        {
            // Only a null or empty response counts as success; any other response leaves the flags
            // unchanged.
            if (response == null || response.equals(""))
            {
                dirty = false;
                deployed = true;
            }
        }
    }

    /**
     * Returns true if this group has a master group, has no recorded
     * usage and has been bound at least once.
     * @return true if this group is not used anywhere, or false otherwise.
     */
    public boolean isOrphaned()
    {
        return masterGroup != null &&
            usageCount == 0 && bindCount > 0;
    }
}
