package com.cisco.pdm.pdmdata.context;

import com.cisco.dmcommon.data.model.DataObject;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Data representation of an interface allocation. Fully compatible with {@code equals} based on
 * data values.
 * <br><br>Accessors:
 * <table cellspacing="2" cellpadding="2">
 * <tr><td>name</td><td>physical interface name</td></tr>
 * <tr><td>startId</td><td>interface ID</td></tr>
 * <tr><td>endId</td><td>end interface ID for range</td></tr>
 * <tr><td>prefix</td><td>vlan prefix</td></tr>
 * <tr><td>rangeStart</td><td>vlan start</td></tr>
 * <tr><td>rangeEnd</td><td>vlan end</td></tr>
 * <tr><td>visible</td><td>interface visible in context</td></tr>
 * </table>
 * @see InterfaceAllocationSet
 */
public class InterfaceAllocation extends ValidatorBase {
    /** Physical intervace name. */
    private String	name;
    /** Interface number, if any. */
    private String	startId;
    /** End port number if the IDs form a range. */
    private String	endId;
    /** Separato between name and ID. */
    private String	separator = ".";
    /** Prefix for assigned VLANs. */
    private String	prefix = "";
    /** Start of VLAN range corresponding to port IDs. */
    private String	rangeStart = "";
    /** End of VLAN range corresponding to port IDs. */
    private String	rangeEnd = "";
    /** Indicates if physical interfaces are visible in the context. */
    private boolean	visible = false;

    /** Maximum number of interfaces which can be allocated to a context. */
    public static final int		MAX_COUNT = 511;
    /** Minimum value for {@link #getStartNumber} and {@link #getEndNumber}; */
    public static final long	MIN_ID = 0;
    /** Maximum value for {@link #getStartNumber} and {@link #getEndNumber}. Same as Integer.MAX_VALUE */
    public static final long	MAX_INT_VALUE = Integer.MAX_VALUE;
    /** Specifies radix for interface and vlan IDs. */
    public static final int		RADIX = 10;
    /** Reserved management interface. */
    public static final String	MANAGEMENT_INTERFACE = "Management0/0";

    /**
     * Constructor for a temporary allocation. Mainly used to access {@code overlaps}.
     * @param parent Set to which the allocation belongs.
     * @param name Interface name, which must not be null or empty.
     * @param portId Interface ID, or negative if just {@code name} is present.
     * @param prefix Vlan prefix associated with interface, if any.
     * @param vlanStart Starting VLAN ID, or negative if not present.
     * @param visible Visible indicator for allocation.
     */
    public InterfaceAllocation(InterfaceAllocationSet parent, String name, long portId,
    		String prefix, long vlanStart, boolean visible) {
    	// Negative values are stored as empty strings, which the getters report back as -1.
    	this(name, (portId < 0 ? "" : Long.toString(portId)), "", prefix,
    			(vlanStart < 0 ? "" : Long.toString(vlanStart)), "", visible);
    	setParent2(parent);
    }

    /**
     * General constructor with string parameters. Null strings are stored as empty.
     * @param name Interface name, which must not be null or empty.
     * @param startId Interface ID, or empty if not present.
     * @param endId Ending ID if range is present.
     * @param prefix Vlan prefix associated with interface, if any.
     * @param rangeStart Starting VLAN ID, or empty if not present.
     * @param rangeEnd Ending VLAN ID if VLAN range is present.
     * @param visible Visible indicator for allocation.
     */
    public InterfaceAllocation(String name, String startId, String endId,
    		String prefix, String rangeStart, String rangeEnd, boolean visible) {
    	this.name = name;
    	this.startId = startId == null ? "" : startId;
    	this.endId = endId == null ? "" : endId;
    	// A "vlan" interface joins name and ID with no separator, so ID 10 gives "vlan10".
    	if ("vlan".equalsIgnoreCase(name)) {
    		separator = "";
    	}
    	this.prefix = prefix == null ? "" : prefix;
    	this.rangeStart = rangeStart == null ? "" : rangeStart;
    	this.rangeEnd = rangeEnd == null ? "" : rangeEnd;
    	this.visible = visible;
    }

    /**
     * Returns number of items in the range.
     */
    public long getCount() {
    	if (getEndId().length() > 0) {
    		// Example: IDs 2-5 count 4. Non-numeric IDs throw NumberFormatException.
    		return 1 + Long.parseLong(getEndId()) - Long.parseLong(getStartId());
    	}
    	return 1;
    }

    /**
     * Canonical name including {@code startId} and {@code endId}, if any.
     */
    public String getFullName() {
    	StringBuffer result = new StringBuffer(name);
    	if (startId.length() > 0) {
    		result.append(separator);
    		result.append(startId);
    		if (endId.length() > 0) {
    			result.append('-');
    			result.append(endId);
    		}
    	}
    	return result.toString();
    }

    /**
	 * Returns string with the VLAN range, suitable for appending to
	 * an allocate-interface subcommand. Includes leading space if needed.
	 * @return Empty string if {@code prefix} is empty. Otherwise,
	 *	it is " ({@code prefix}{@code rangeStart}[-{@code rangeEnd}])", the end being
	 *	present if {@code endId} is.
     */
    public String getRangeSuffix() {
    	String result = "";
    	if (prefix.length() > 0) {
    		StringBuffer buffer = new StringBuffer();
    		buffer.append(" (");
    		buffer.append(prefix);
    		buffer.append(rangeStart);
    		// Whether the VLAN end appears depends on endId, the interface range, not on rangeEnd.
    		if (endId.length() > 0) {
    			buffer.append('-');
    			buffer.append(rangeEnd);
    		}
    		buffer.append(")");
    		result = buffer.toString();
    	}
    	return result;
    }

    /** Returns true if this is the reserved management interface. */
    public boolean isManagement() {
    	return MANAGEMENT_INTERFACE.equalsIgnoreCase(name);
    }

    public String getName() {
    	return name;
    }

    /**
     * Starting value for interface ID range. May be empty string
     */
    public String getStartId() {
    	return startId;
    }

    /**
     * Returns numeric equivalent of {@link #getStartId}.
     * @return The interface ID, or -1 if {@link #getStartId} is empty.
     */
    public long getStartNumber() {
    	return (startId.length() > 0 ? Long.parseLong(startId) : -1);
    }

    /**
     * Ending value for interface ID range. Empty string if is only one interface.
     */
    public String getEndId() {
    	return endId;
    }

    /**
     * Numeric equivalent of {@link #getEndId}, or -1 if range does not specify an end.
     */
    public long getEndNumber() {
    	return (endId.length() > 0 ? Long.parseLong(endId) : -1);
    }

    /**
     * VLAN prefix, empty if none was specified.
     */
    public String getPrefix() {
    	return prefix;
    }

    /**
     * VLAN range without prefix corresponding to interface range.
     */
    public String getRangeStart() {
    	return rangeStart;
    }

    /**
     * Returns numeric equivalent of {@link #getRangeStart}, or -1 if unknown.
     */
    public long getRangeStartNumber() {
    	return (rangeStart.length() > 0 ? Long.parseLong(rangeStart) : -1);
    }

    /**
     * VLAN range without prefix corresponding to end of interface range.
     */
    public String getRangeEnd() {
    	return rangeEnd;
    }

    /**
     * Convenience function to show - if appropriate - the VLAN range.
     */
    public String getRangeText() {
    	StringBuffer result = new StringBuffer(prefix);
    	if (rangeStart.length() > 0) {
    		result.append(rangeStart);
    		if (rangeEnd.length() > 0) {
    			result.append('-');
    			result.append(rangeEnd);
    		}
    	}
    	return result.toString();
    }

    public boolean isVisible() {
    	return visible;
    }

    /**
     * Returns true if the VLAN range of this instance overlaps that of {@code other}.
     */
    public boolean overlaps(InterfaceAllocation other) {
    	return matchesRange(other.prefix, other.rangeStart, other.rangeEnd);
    }
    
    /**
     * Returns true if the VLAN range of this instance overlaps [{@code vlanPrefix},
     *	{@code argStart}, {@code argEnd}].
     * Note that definition of overlap is <i>prop</i> in the diagram below, and not
     *	disjoint.<pre>
	 *	 start1			end1
	 *    |-------------------|
	 *                start2             end2
	 *                  |-------------------|
	 *                  |------prop---------|</pre>
     * @param vlanPrefix Prefix to check. Returns false if {@code vlanPrefix} does
     *	not match, or if the current has no prefix.
     * @param argStart Starting ID to check, may be empty.
     * @param argEnd End ID to check. If empty, the range is {@code argStart} alone.
     * @return True if this instance matches the range given by the arguments.
     */
    public boolean matchesRange(String vlanPrefix, String argStart, String argEnd) {
    	// Prefixes compare case-insensitively, and a null vlanPrefix never matches.
    	if (0 == prefix.length() || ! prefix.equalsIgnoreCase(vlanPrefix)) {
    		return false;
    	}
    	long start1 = -1;
    	long end1 = -1;
    	long start2 = -1;
    	long end2 = -1;
    	if (rangeStart.length() > 0) {
    		start1 = Long.parseLong(rangeStart);
    		if (rangeEnd.length() > 0) {
    			end1 = Long.parseLong(rangeEnd);
    		} else {
    			end1 = start1;
    		}
    	}
    	if (argStart.length() > 0) {
    		start2 = Long.parseLong(argStart);
    		if (argEnd.length() > 0) {
    			end2 = Long.parseLong(argEnd);
    		} else {
    			end2 = start2;
    		}
    	}
    	// Inclusive interval overlap. Example: 10-20 and 20-30 overlap, while 10-19 and 20-30 do
    	// not. A missing start reads as -1 on both ends, so two entries without VLANs but with the
    	// same prefix match.
    	return end1 >= start2 && end2 >= start1;
    }

	/**
	 * Returns the translated interface or {@code subif} in current allocation, {@code null}
	 * if this instance is not compatible.
	 * <br><br>Return values
	 * <table cellspacing="2" cellpadding="2" border="1">
	 * <tr><td>{@code subif} empty</td><td>No {@code startId}</td><td>No {@code prefix}</td>
	 *		<td>Return {@code name}</td></tr>
	 * <tr><td></td><td></td><td>Has {@code prefix}</td>
	 *		<td>Return {@code prefix} and {@code rangeStart}</td></tr>
	 * <tr><td></td><td>has {@code startId}</td><td></td><td>Return {@code null}</td></tr>
	 * <tr><td>{@code subif} is<br/> single interface</td><td>no {@code startId}</td>
	 *		<td></td><td>Return {@code null}</td></tr>
	 * <tr><td></td><td>no {@code prefix}</td><td>{@code startId} equals<br/>
	 *		{@code subif}</td><td>Return {@code name.subif}, else {@code null}</td></tr>
	 * <tr><td></td><td></td><td>VLAN ID in<br/>range</td>
	 *		<td>Return translated alias, else {@code null}</td></tr>
	 * </table>
	 * @param name Physical interface, which must equal the name of this instance
	 *	and is used to form result strings.
	 * @param subif Specifies subinterface to translate, or empty to translate the
	 *	physical interface.
	 * @return Return physical interface, VLAN or subinterface alias, as defined
	 * 	in table above.
     */
	public String translate(String name, String subif) {
		if (! getName().equals(name)) {
			return null;
		}
		if (null == subif) {
			subif = "";
		}
		if (subif.length() == 0) {
			// Physical interface only matches an allocation without interface ID.
			if (startId.length() == 0) {
				return (prefix.length() == 0 ? name : prefix + rangeStart);
			}
			return null;
		}
		if (startId.length() == 0) {
			// No interface ID to match the subinterface against.
			return null;
		}
		// A subif that is not a decimal number throws NumberFormatException.
		long vlan = Long.parseLong(subif);
		long portId1 = Long.parseLong(startId);
		if (prefix.length() == 0) {
			return (vlan == portId1 ? name + '.' + subif : null);
		}
		// Example: IDs 1-3 mapped to VLAN start 100 translate subinterface "2" to prefix plus
		// "101". IDs outside the interface range give null.
		if (portId1 <= vlan && vlan < portId1 + getCount()) {
			long id = Long.parseLong(rangeStart) + vlan - portId1;
			return prefix + id;
		}
		return null;
	}

    public boolean equals(Object object) {
    	if (null != object && object instanceof InterfaceAllocation) {
    		InterfaceAllocation other = (InterfaceAllocation)object;
    		return (name.equals(other.name)
    				&& startId.equals(other.startId) && endId.equals(other.endId)
    				&& prefix.equals(other.prefix)
    				&& rangeStart.equals(other.rangeStart) && rangeEnd.equals(other.rangeEnd)
    				&& visible == other.visible);
    	}
    	return false;
    }

	/**
	 * Composes a string representing this instance.
	 * Caller is responsible for prepending appropriate syntax (eg, "no " and leading space).
	 * @return The allocate-interface subcommand for this instance.
	 */
    private String describe () {
		StringBuffer output = new StringBuffer(128);
		output.append("allocate-interface ");
		output.append(name);
		if (startId.length() > 0) {
			output.append(separator);
			output.append(startId);
			if (endId.length() > 0) {
				output.append("-");
				// Unlike getFullName, the command repeats the name before the end ID and the
				// prefix before the VLAN end. Example: "allocate-interface eth0.1-eth0.3 P10-P12
				// visible".
				output.append(name);
				output.append(separator);
				output.append(endId);
			}
		}
		if (prefix.length() > 0) {
			output.append(" ");
			output.append(prefix);
			if (rangeStart.length() > 0) {
				output.append(rangeStart);
				if (rangeEnd.length() > 0) {
					output.append("-");
					output.append(prefix);
					output.append(rangeEnd);
				}
			}
		}
    	output.append(visible ? " visible" : " invisible");
		return output.toString();
    }

	/**
	 * Generates the commands changing {@code other} into this allocation.
	 * @param other Previous instance to diff. May be null, in which case this
	 * 	allocation is simply added.
	 * @param changes Reference to Vector of change descriptors, which is updated.
	 */
	public void diffAgainst(ValidatorBase other, Vector changes) {
		if (null != other && ! (other instanceof InterfaceAllocation)) {
			throw new IllegalArgumentException();
		}
		// The object name is taken from the parent before the command is built, so the command is
		// filed under the owning configuration.
		DataObject parent = getParent2();
		if (null != parent && parent instanceof ValidatorBase) {
			ValidatorBase system = (ValidatorBase)parent;
			setObjectNameWithSource(system.getObjectName(), OutputFilter.CONTEXT_LOG_FILTER);
		}
		if (null == other) {
			addNewMessage(changes, describe());
		} else if (! equals((InterfaceAllocation)other)) {
			other.collectChanges(changes);
			addNewMessage(changes, describe());
		}
	}

	/**
	 * Generates the command removing this allocation.
	 * @param changes To which generated command is added.
	 */
    public void collectChanges(Vector changes) {
		DataObject parent = getParent2();
		if (parent instanceof ValidatorBase) {
			ValidatorBase system = (ValidatorBase)parent;
			setObjectNameWithSource(system.getObjectName(), OutputFilter.CONTEXT_LOG_FILTER);
		}
		String cli = "no " + describe();
    	CommandNode cmd = new CommandNode(objectName, cli, OutputFilter.NEW_FILTER_G, null);
    	changes.addElement(cmd);
    }

    /**
     * Format in general command output.
	 * @return A complete allocate-interface subcommand, including leading indentation.
	 */
    public String toString() {
    	String vlanRange = getRangeText();
    	if (vlanRange.length() > 0) {
    		vlanRange = " " + vlanRange;
    	}
    	return "     allocate-interface " + getFullName() + vlanRange
    			+ (visible ? " visible" : " invisible");
    }

    /////
    /// Inner classes
    ////

    /**
     * Collection of interface allocations for a context. Maintains collection
     * as a {@code TreeSet}.
     * @see InterfaceAllocation
     */
    static class InterfaceAllocationSet extends ValidatorBase {
    	private TreeSet	interfaces;
    	private static InterfaceAllocationComparator COMPARATOR =
    			new InterfaceAllocationComparator();

    	/**
    	 * Constructor. Constructs an empty set.
    	 * @param parent2 The ContextConfig parent.
    	 */
    	public InterfaceAllocationSet(ContextConfig parent2) {
    		super(parent2);
        	interfaces = new TreeSet(COMPARATOR);
    	}

        /**
         * Compare method used by the set ordering. Compares name, then start and end IDs.
         */
        public static int compareAllocations (InterfaceAllocation op1, InterfaceAllocation op2) {
        	if (null == op1 || null == op2) {
        		throw new IllegalArgumentException();
        	}
        	// Only name, start ID and end ID take part, never prefix, VLANs or visibility. So the
        	// TreeSet holds one entry per name and interface range, and adding an entry with an
        	// existing key leaves the stored one in place.
        	int compare = op1.name.compareTo(op2.name);
        	if (compare != 0) {
        		return compare;
        	}
        	// For the same name an entry without interface ID sorts before any entry with one.
        	if (op1.startId.length() == 0) {
        		return (op2.startId.length() == 0 ? 0 : -1);
        	} else if (op2.startId.length() == 0) {
        		return 1;
        	}
        	long portId1 = op1.getStartNumber();
        	long portId2 = op2.getStartNumber();
        	compare = new Long(portId1).compareTo(new Long(portId2));
			if (compare != 0) {
				return compare;
			}
        	// A missing end reads as -1, so a single interface sorts before a range with the same
        	// start.
        	portId1 = op1.getEndNumber();
        	portId2 = op2.getEndNumber();
        	compare = new Long(portId1).compareTo(new Long(portId2));
			if (compare != 0) {
				return compare;
			}
        	return 0;
        }

    	/////
    	/// Public methods
    	////

		/**
		 * Removes all allocations.
		 */
		public void clearAll() {
			interfaces.clear();
		}

		/**
		 * Adds an allocation.
		 */
		public void addAllocation(InterfaceAllocation entry) {
			interfaces.add(entry);
			entry.setParent2(this);
			propagateModified();
		}

		/**
		 * Retrieve size of contained set.
		 * @return Number of interface allocations currently in instance.
		 */
		public int getSize() {
			return interfaces.size();
		}

		/**
		 * Determines presence of {@code entry} in current allocation map.
		 * @param entry Instance to check.
		 * @return True if an allocation comparing equal to {@code entry} under
		 *	{@code compareAllocations} is present.
		 */
		public boolean contains(InterfaceAllocation entry) {
			return interfaces.contains(entry);
		}

		/**
		 * Returns iterator for contained allocation map.
		 */
		public Iterator iterator() {
			return interfaces.iterator();
		}

		/////
		/// ValidatorBase requirements
		////

		/** Generate command line strings from contents. */
		public void collectChanges(Vector vec) {
			Iterator iter = interfaces.iterator();
			while (iter.hasNext()) {
				InterfaceAllocation intf = (InterfaceAllocation)iter.next();
				intf.collectChanges(vec);
			}
		}

		/**
		 * Compares the allocations of the current configuration in {@code base} with the new
		 * list represented by this instance, and generates the commands changing one into the
		 * other. Ranges are first expanded to single allocations. Allocations of {@code base}
		 * missing in this instance are removed. Allocations present in both whose VLAN mapping
		 * differs are allocated again under a newly chosen prefix, and then the allocations of
		 * this instance not identical in {@code base} are added. Consecutive allocations are
		 * combined into ranges.
		 *
		 * @param base Current configuration to diff. May be null, in which case
		 *	all allocations of this instance are added.
		 * @param changes Reference to Vector of change descriptors, which is updated.
		 */
		public void diffAgainst(ValidatorBase base, Vector changes) {
			InterfaceAllocationSet other = (InterfaceAllocationSet)base;
	    	TreeSet otherSet = new TreeSet(COMPARATOR);
			if (null != other) {
				Iterator otherIter = other.iterator();
				while (otherIter.hasNext()) {
					InterfaceAllocation entry = (InterfaceAllocation)otherIter.next();
					expandRange(other, entry, otherSet);
				}
			}
			TreeSet thisSet = new TreeSet(COMPARATOR);
			Iterator thisIter = iterator();
			while (thisIter.hasNext()) {
				InterfaceAllocation entry = (InterfaceAllocation)thisIter.next();
				expandRange(this, entry, thisSet);
			}
			// Walk both sorted lists together. Afterwards the left list holds the entries of the
			//	current configuration whose VLAN mapping changed, and the right list the entries
			//	to add. All VLAN prefixes seen are collected in displaying.
			TreeSet displaying = new TreeSet();
			Iterator leftIter = otherSet.iterator();
			Iterator rightIter = thisSet.iterator();
			InterfaceAllocation rightEntry = (rightIter.hasNext() ? (InterfaceAllocation)rightIter.next() : null);
			// Both sets are sorted by compareAllocations, so one pass pairs equal keys. Left
			// entries that sort before the current right entry are absent from the new
			// configuration.
			while (leftIter.hasNext()) {
				InterfaceAllocation leftEntry = (InterfaceAllocation)leftIter.next();
				if (null != rightEntry) {
					int compare = compareAllocations(leftEntry, rightEntry);
					// Right entries sorting before the left one are new. Only their prefix is
					// noted here, and they stay in thisSet to be added later.
					while (compare > 0) {
						if (rightEntry.prefix.length() > 0) {
							displaying.add(rightEntry.prefix);
						}
						if (rightIter.hasNext()) {
							rightEntry = (InterfaceAllocation)rightIter.next();
							compare = compareAllocations(leftEntry, rightEntry);
						} else {
							rightEntry = null;
							break;
						}
					}
					if (null != rightEntry) {
						if (compare < 0) {
							// Interface is not in the new configuration, so it is removed.
							leftEntry.setParent2(other);
							// Removals are emitted first, before any re-allocation or addition, so
							// the old allocation is gone before a new one takes its place.
							flushPending(leftEntry, false, changes);
							leftIter.remove();
							continue;
						}
						// Same interface in both lists.
						String prefix = leftEntry.prefix;
						int prlen = prefix.length();
						// The left entry stays in otherSet only if it had a prefix and its VLAN
						// start or prefix changed. Those are the entries re-allocated below.
						if (prlen == 0 || (leftEntry.getRangeStartNumber() == rightEntry.getRangeStartNumber()
								&& prefix.equals(rightEntry.prefix))) {
							// VLAN mapping unchanged, nothing to redo for the current entry.
							leftIter.remove();
						}
						if (prlen > 0) {
							displaying.add(prefix);
						}
						if (rightEntry.prefix.length() > 0) {
							displaying.add(rightEntry.prefix);
						}
						// Full equality includes visibility and VLAN values. An identical entry is
						// dropped from thisSet, while a changed one stays and is added later.
						if (rightEntry.equals(leftEntry)) {
							// Identical entry, nothing to add.
							rightIter.remove();
						}
						rightEntry = (rightIter.hasNext() ? (InterfaceAllocation)rightIter.next() : null);
						continue;
					}
				}
				// No entries left in the new configuration, so the current one is removed.
				leftEntry.setParent2(other);
				flushPending(leftEntry, false, changes);
				leftIter.remove();
			}
			// Collect the prefixes of the remaining new entries.
			while (null != rightEntry) {
				if (rightEntry.prefix.length() > 0) {
					displaying.add(rightEntry.prefix);
				}
				rightEntry = (rightIter.hasNext() ? (InterfaceAllocation)rightIter.next() : null);
			}
			if (otherSet.size() > 0) {
				// Entries whose VLAN mapping changed are allocated again under a new prefix.
				String prefix = commonPrefix(displaying);
				// Changed entries get the new prefix with VLANs numbered 1, 2, 3 in set order.
				// Consecutive IDs still merge into one range command.
				long vlan = 0;
		    	leftIter = otherSet.iterator();
				while (leftIter.hasNext()) {
					InterfaceAllocation entry = (InterfaceAllocation)leftIter.next();
					// Built with the current configuration as parent, so these commands group with
					// removals, not additions.
					entry = new InterfaceAllocation(other, entry.name, entry.getStartNumber(), 
							prefix, ++vlan, entry.visible);
					flushPending(entry, true, changes);
				}
			}
			// New and changed entries are added last, after removals and re-allocations.
			rightIter = thisSet.iterator();
			while (rightIter.hasNext()) {
				InterfaceAllocation entry = (InterfaceAllocation)rightIter.next();
				flushPending(entry, true, changes);
			}
			// The last range stays pending until this call. Without it its command is lost, and it
			// would still be held when the next diff runs.
			emitPending(changes);
		}

    	/**
    	 * Expands an allocation with an interface range into single allocations.
    	 * @param parent Set given as parent of the created allocations.
    	 * @param entry Interface to expand.
    	 * @param results Collection to modify with results.
    	 */
    	private static void expandRange(InterfaceAllocationSet parent, InterfaceAllocation entry, TreeSet results) {
    		if (entry.endId.length() == 0) {
    			results.add(entry);
    		} else {
    			long portId = entry.getStartNumber();
    			long vlanStart = entry.getRangeStartNumber();
    			long endId = entry.getEndNumber();
    			// Example: IDs 1-3 with VLAN start 10 give single entries (1,10), (2,11) and
    			// (3,12).
    			while (portId <= endId) {
    				InterfaceAllocation newEntry = new InterfaceAllocation(
    						parent, entry.name, portId, entry.prefix, vlanStart, entry.visible);
    				results.add(newEntry);
    				++portId;
    				++vlanStart;
    			}
    		}
    	}

    	// Pending range of consecutive allocations, emitted as a single command.
    	private InterfaceAllocation pending = null;
    	private boolean pendingReplace = false;
    	private boolean pendingVisible = false;
    	private long pendingStart = -1;
    	private long pendingEnd = -1;

		/**
		 * Adds an allocation to the pending range, or emits the pending range first if the
		 * allocation cannot extend it.
    	 * @param entry Single interface allocation.
    	 * @param replace True to add the allocation, false to remove it.
    	 * @param changes Adds list of CLI commands.
		 */
		private void flushPending(InterfaceAllocation entry, boolean replace, Vector changes) {
			// Emit the pending range unless the entry follows it with the same settings,
			//	parent, name and prefix.
			long portId = entry.getStartNumber();
			long vlan = entry.getRangeStartNumber();
			// Emits the pending range before taking this entry unless the entry extends it by
			// exactly one interface ID. It must also match in add or remove, visibility, parent,
			// name and prefix. A VLAN of -1 on either side does not break the run. Entries without
			// an interface ID always end the run.
			if (null != pending
					&& (pendingReplace != replace
							|| pendingVisible != entry.visible
							|| pending.getParent2() != entry.getParent2()
							|| portId == -1 || portId != pendingStart + 1
							|| (vlan != pendingEnd + 1 && vlan != -1 && pendingEnd != -1)
							|| ! entry.name.equals(pending.name)
							|| ! entry.prefix.equals(pending.prefix))) {
				emitPending(changes);
			}
			if (portId == -1) {
				// Entries without interface ID are emitted directly.
				if (replace) {
					entry.diffAgainst(null, changes);
				} else {
					entry.collectChanges(changes);
				}
			} else if (null == pending) {
				// The pending range starts here. pendingStart then tracks the last interface ID
				// taken and pendingEnd the last VLAN ID, not an end interface ID.
				pending = entry;
				pendingReplace = replace;
				pendingVisible = entry.visible;
				pendingStart = portId;
				pendingEnd = vlan;
			} else {
				// Example: entries with IDs 1, 2, 3 and VLANs 10, 11, 12 leave pendingStart 3 and
				// pendingEnd 12, all still held by the first entry.
				++pendingStart;
				if (pendingEnd != -1) {
					++pendingEnd;
				}
			}
		}

		/**
		 * Emits the pending range, if any, as one command and clears it.
		 */
		private void emitPending(Vector changes) {
			InterfaceAllocation entry = pending;
			if (null != pending) {
				// With pendingStart still at the first entry's ID the entry is emitted as is.
				// Otherwise an allocation is built from the first entry's start, pendingStart as
				// end and pendingEnd as VLAN end. The example above gives IDs 1-3 with VLANs
				// 10-12.
				if (pendingStart != pending.getStartNumber()) {
					// Range of several interfaces, build an allocation covering it.
	        		DataObject parent = entry.getParent2();
					entry = new InterfaceAllocation(entry.name, entry.startId,
							pendingStart != entry.getStartNumber() ? String.valueOf(pendingStart) : "",
							entry.prefix, entry.rangeStart, (pendingEnd != -1 && pendingEnd != entry.getRangeStartNumber()
								? String.valueOf(pendingEnd) : ""), entry.visible);
					entry.setParent2(parent);
				}
				if (pendingReplace) {
					entry.diffAgainst(null, changes);
				} else {
					entry.collectChanges(changes);
				}
			}
			// The state is cleared even when nothing was pending, so the next range begins fresh.
			pending = null;
			pendingReplace = false;
			pendingStart = -1;
			pendingEnd = -1;
		}
		
		/**
		 * Derives a VLAN prefix beginning with "Swa" from the prefixes in use.
		 * @param prefixes Prefixes currently in use.
		 */
		private static String commonPrefix(TreeSet prefixes) {
			// Picks a prefix of the form "Swa" plus letters. Each round looks at one more
			// character of the prefixes that share the letters chosen so far. If one of them
			// already uses the current letter, it moves to the next letter. With no prefixes the
			// result is "Swap". With {"Swap"} it is "Swaq", and with {"Swap", "Swaq"} it is
			// "Swar". The set iterates in ascending order, so each letter taken is met, and
			// skipped, before the next one.
			final String fixed = "Swa";
			int count = fixed.length();
			String prefix = fixed;
			TreeSet descending = new TreeSet(prefixes);
			char letter = 'p';
			while (descending.size() > 0) {
				Iterator iter = descending.iterator();
				while (iter.hasNext()) {
					String front = (String)iter.next();
					if (front.length() <= count) {
						iter.remove();
					} else {
						char c = front.charAt(count);
						if (c >= 'a' && c <= 'z' && front.startsWith(prefix)) {
							if (c == letter) {
								if (letter == 'z') {
									break;
								}
								++letter;
							}
						} else {
							iter.remove();
						}
					}
				}
				iter = descending.iterator();
				while (iter.hasNext()) {
					String front = (String)iter.next();
					char c = front.charAt(count);
					// Only prefixes carrying the chosen letter at this position can still clash,
					// so only they go into the next round, where one more character is compared.
					if (c != letter) {
						iter.remove();
					}
				}
				// The letter is appended even when no input prefix uses it. The loop ends once no
				// remaining prefix shares the letters built so far.
				prefix = prefix + letter;
				if (letter == 'z') {
					letter = 'a';
				}
				++count;
			}
			return prefix;
		}

		/////
		/// ValidatorBase methods
		////

		/**
		 * Resets the modified state of this set and of the contained allocations.
		 */
		public void resetModified() {
			super.resetModified();
			Iterator iter = iterator();
			while (iter.hasNext()) {
				InterfaceAllocation part = (InterfaceAllocation)iter.next();
				part.resetModified();
			}
		}

    	/** Implement clone */
		public Object clone() {
			InterfaceAllocationSet result = (InterfaceAllocationSet)super.clone();
			// A fresh TreeSet with cloned entries, reparented to the clone, so the clone shares no
			// allocation objects with this set.
			result.interfaces = new TreeSet(COMPARATOR);
			Iterator iter = interfaces.iterator();
			while (iter.hasNext()) {
				InterfaceAllocation ifa = (InterfaceAllocation)iter.next();
				InterfaceAllocation eifa = (InterfaceAllocation)ifa.clone();
				result.interfaces.add(eifa);
				eifa.setParent2(result);
			}
			return result;
		}

		/** Logical comparison on contained set. */
		public boolean equals(Object object) {
			if (! (object instanceof InterfaceAllocationSet)) {
				return false;
			}
			InterfaceAllocationSet arg = (InterfaceAllocationSet)object;
			if (interfaces.size() != arg.interfaces.size()) {
				return false;
			}
			Iterator iter1 = iterator();
			Iterator iter2 = arg.iterator();
			// Both sets iterate in comparator order, so entries pair by position. The size check
			// guarantees iter2 does not run out.
			while (iter1.hasNext()) {
				InterfaceAllocation efv1 = (InterfaceAllocation)iter1.next();
				InterfaceAllocation efv2 = (InterfaceAllocation)iter2.next();
				if (! efv1.equals(efv2)) {
					return false;
				}
			}
			return true;
		}
    }

    /**
     * Comparator for sorted map of interface allocations.
     * @see InterfaceAllocationSet#compareAllocations
     */
    private static class InterfaceAllocationComparator implements Comparator {
    	/**
    	 * Comparison function.
    	 */
        public int compare (Object op1, Object op2) {
        	if (op1 instanceof InterfaceAllocation && op2 instanceof InterfaceAllocation) {
        		return InterfaceAllocationSet.compareAllocations((InterfaceAllocation)op1, (InterfaceAllocation)op2);
        	}
        	throw new IllegalArgumentException();
        }
        /**
         * Returns true if {@code object} if the same comparator as <i>this</i>.
         */
        public boolean equals (Object object) {
        	// Equal only to itself. Any two instances still order identically.
        	return this == object;
        }
    }
}
