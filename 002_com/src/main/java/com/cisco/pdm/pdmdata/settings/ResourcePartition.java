package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/** Class that maintains resource partition data.
 */

public class ResourcePartition extends AbstractDMObject {

	/** Constant indicating mode is supported, but specific values not reported. */
	public static final int VALUE_UNKNOWN = -2;
	
	/** Constant indicating mode is not supported by this firewall. */
	public static final int VALUE_UNSUPPORTED = -3;
	
	/** Constant indicating size+mode is not supported by this firewall. */
	public static final int VALUE_UNSUPPORTED_SIZE_MODE = -4;
	
	/** Constant indicating limit is not supported by this firewall. */
	public static final int VALUE_UNSUPPORTED_LIMIT = -5;
	
	/**
	 * Current rule values. The constructor sets them to VALUE_UNKNOWN; each setter stores its
	 * argument as given, with no range check.
	 */
	private int ruleNat;
	private int acl;
	private int filter;
	private int fixup;
	private int est;
	private int aaa;
	private int console;
	/**
	 * Maximums stay 0 until the matching range setter runs. An empty max string becomes
	 * VALUE_UNSUPPORTED.
	 */
	private int ruleNatMax;
	private int aclMax;
	private int filterMax;
	private int fixupMax;
	private int estMax;
	private int aaaMax;
	private int consoleMax;
	/**
	 * Defaults stay 0 until the matching range setter runs. An empty default string becomes
	 * VALUE_UNKNOWN.
	 */
	private int ruleNatDefault;
	private int aclDefault;
	private int filterDefault;
	private int fixupDefault;
	private int estDefault;
	private int aaaDefault;
	private int consoleDefault;
	/**
	 * Size and limit start at 0, not at their "unsupported" constants, until setSize or setLimit
	 * is called.
	 */
	private int size;
	private int limit;
	/**
	 * Boxed so that getObjectKey can use toString; partition 3 gives key "3".
	 */
	private Integer partitionId;
	/**
	 * Active and locked are changed without setModified and are left out of equals, so they never
	 * produce a delta.
	 */
	private boolean active;
	private boolean locked;
	
	/** Constructor.
	 * @param partitionId partition ID
	 */
	public ResourcePartition(int partitionId) {
		// Only the seven current values become VALUE_UNKNOWN; maximums, defaults, size and limit
		// keep the int default of 0.
		this.partitionId = new Integer(partitionId);
		ruleNat = VALUE_UNKNOWN;
		acl = VALUE_UNKNOWN;
		filter = VALUE_UNKNOWN;
		fixup = VALUE_UNKNOWN;
		est = VALUE_UNKNOWN;
		aaa = VALUE_UNKNOWN;
		console = VALUE_UNKNOWN;
	}

	/** Gets unique key for this object.
	 * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#getObjectKey()
	 */
	@Override
	public String getObjectKey() {
		return partitionId.toString();
	}

	/** Gets value for rule.
	 * @return Returns the ruleNat value as an int.  
	 * If the resource does not have a value, 
	 * returns a VALUE_UNKNOWN, VALUE_UNSUPPORTED  or VALUE_UNSUPPORTED_LIMIT constant as appropriate
	 * */
	public int getRuleNat() {
		return ruleNat;
	}

	/**	Gets value for acl.
	 * @return Returns the acl value as an int.  
	 * If the resource does not have a value, 
	 * returns a VALUE_UNKNOWN, VALUE_UNSUPPORTED  or VALUE_UNSUPPORTED_LIMIT constant as appropriate */
	public int getAcl() {
		return acl;
	}
	
	/** Gets filter value.
	 * @return Returns the filter value as an int. 
	 * If the resource does not have a value, 
	 * returns a VALUE_UNKNOWN, VALUE_UNSUPPORTED  or VALUE_UNSUPPORTED_LIMIT constant as appropriate */
	public int getFilter() {
		return filter;
	}
	
	/** Gets fixup value.
	 * @return Returns the fixup value as an int.  
	 * If the resource does not have a value, 
	 * returns a VALUE_UNKNOWN, VALUE_UNSUPPORTED  or VALUE_UNSUPPORTED_LIMIT constant as appropriate */
	public int getFixup() {
		return fixup;
	}
	
	/** Gets est value.
	 * @return Returns the Est value as an int.  
	 * If the resource does not have a value, 
	 * returns a VALUE_UNKNOWN, VALUE_UNSUPPORTED  or VALUE_UNSUPPORTED_LIMIT constant as appropriate
	 */
	public int getEst() {
		return est;
	}
	
	/** Gets aaa value.
	 * @return Returns the aaa value as an int.  
	 * If the resource does not have a value, 
	 * returns a VALUE_UNKNOWN, VALUE_UNSUPPORTED  or VALUE_UNSUPPORTED_LIMIT constant as appropriate */
	public int getAaa() {
		return aaa;
	}
	
	/**	Gets console value.
	 * @return Returns the console value as an int.  
	 * If the resource does not have a value, 
	 * returns a VALUE_UNKNOWN, VALUE_UNSUPPORTED  or VALUE_UNSUPPORTED_LIMIT constant as appropriate */
	public int getConsole() {
		return console;
	}
	
	/** Sets ruleNat value.
	 * @param ruleNat value for ruleNat
	 */
	public void setRuleNat(int ruleNat) {
		// Unlike the range and size setters, the value setters always mark the object modified,
		// even when the value is unchanged.
		this.ruleNat = ruleNat;
		setModified();
	}

	/** Sets value for Acl.
	 * @param acl value for new Acl
	 */
	public void setAcl(int acl) {
		this.acl = acl;
		setModified();
	}

	/** Sets value for fixup.
	 * @param fixup value for fixup
	 */
	public void setFixup(int fixup) {
		this.fixup = fixup;
		setModified();
	}

	/** Sets value for filter.
	 * @param filter value for filter
	 */
	public void setFilter(int filter) {
		this.filter = filter;
		setModified();
	}

	/**	Sets value for est.
	 * @param est value for est
	 */
	public void setEst(int est) {
		this.est = est;
		setModified();
	}
	
	/** Sets value for aaa.
	 * @param aaa value for aaa
	 */
	public void setAaa(int aaa) {
		this.aaa = aaa;
		setModified();
	}
	
	/** Sets value for console.
	 * @param console value for console
	 */
	public void setConsole(int console) {
		this.console = console;
		setModified();
	}

	/** Gets ruleNatMax.
	 * @return Returns the ruleNatMax value as an int.  
	 * If the resource does not have a value, 
	 * returns a VALUE_UNKNOWN, VALUE_UNSUPPORTED  or VALUE_UNSUPPORTED_LIMIT constant as appropriate */
	public int getRuleNatMax() {
		return ruleNatMax;
	}

	/** Gets aclMax.
	 * @return Returns the aclMax value as an int.  
	 * If the resource does not have a value, 
	 * returns a VALUE_UNKNOWN, VALUE_UNSUPPORTED  or VALUE_UNSUPPORTED_LIMIT constant as appropriate */
	public int getAclMax() {
		return aclMax;
	}

	/** Gets filterMax.
	 * @return Returns the filterMax value as an int.  
	 * If the resource does not have a value, 
	 * returns a VALUE_UNKNOWN, VALUE_UNSUPPORTED  or VALUE_UNSUPPORTED_LIMIT constant as appropriate */
	public int getFilterMax() {
		return filterMax;
	}

	/** Gets fixupMax.
	 * @return Returns the fixupMax value as an int.  
	 * If the resource does not have a value, 
	 * returns a VALUE_UNKNOWN, VALUE_UNSUPPORTED  or VALUE_UNSUPPORTED_LIMIT constant as appropriate */
	public int getFixupMax() {
		return fixupMax;
	}

	/** Gets estMax.
	 * @return Returns the estMax value as an int.  
	 * If the resource does not have a value, 
	 * returns a VALUE_UNKNOWN, VALUE_UNSUPPORTED  or VALUE_UNSUPPORTED_LIMIT constant as appropriate */
	public int getEstMax() {
		return estMax;
	}

	/** Gets aaaMax.
	 * @return Returns the aaaMax value as an int.  
	 * If the resource does not have a value, 
	 * returns a VALUE_UNKNOWN, VALUE_UNSUPPORTED  or VALUE_UNSUPPORTED_LIMIT constant as appropriate */
	public int getAaaMax() {
		return aaaMax;
	}

	/** Gets consoleMax.
	 * @return Returns the consoleMax value as an int.  
	 * If the resource does not have a value, 
	 * returns a VALUE_UNKNOWN, VALUE_UNSUPPORTED  or VALUE_UNSUPPORTED_LIMIT constant as appropriate */
	public int getConsoleMax() {
		return consoleMax;
	}

	/** Determines whether the resource is locked.
	 * @return Returns locked flag
	 */
	public boolean isLocked() {
		return locked;
	}
	/**	Locks the resource.
	 * @param locked locked flag to set
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	/**	Flags whether the resource is active.
	 * @return Returns the active flag
	 */
	public boolean isActive() {
		return active;
	}
	
	/**	Sets the active status.
	 * @param active active flag to set
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	/** Gets ruleNatDefault.
	 * @return Returns the ruleNatDefault value as an int.  
	 * If the resource does not have a value, 
	 * returns a VALUE_UNKNOWN, VALUE_UNSUPPORTED  or VALUE_UNSUPPORTED_LIMIT constant as appropriate */
	public int getRuleNatDefault() {
		return ruleNatDefault;
	}

	/** Gets aclDefault.
	 * @return Returns the aclDefault value as an int.  
	 * If the resource does not have a value, 
	 * returns a VALUE_UNKNOWN, VALUE_UNSUPPORTED  or VALUE_UNSUPPORTED_LIMIT constant as appropriate */
	public int getAclDefault() {
		return aclDefault;
	}

	/** Gets filterDefault.
	 * @return Returns the filterDefault value as an int.  
	 * If the resource does not have a value, 
	 * returns a VALUE_UNKNOWN, VALUE_UNSUPPORTED  or VALUE_UNSUPPORTED_LIMIT constant as appropriate */
	public int getFilterDefault() {
		return filterDefault;
	}

	/** Gets fixupDefault.
	 * @return Returns the fixupDefault value as an int.  
	 * If the resource does not have a value, 
	 * returns a VALUE_UNKNOWN, VALUE_UNSUPPORTED  or VALUE_UNSUPPORTED_LIMIT constant as appropriate */
	public int getFixupDefault() {
		return fixupDefault;
	}

	/** Gets estDefault.
	 * @return Returns the estDefault value as an int.  
	 * If the resource does not have a value, 
	 * returns a VALUE_UNKNOWN, VALUE_UNSUPPORTED  or VALUE_UNSUPPORTED_LIMIT constant as appropriate */
	public int getEstDefault() {
		return estDefault;
	}

	/** Gets aaaDefault.
	 * @return Returns the aaaDefault value as an int.  
	 * If the resource does not have a value, 
	 * returns a VALUE_UNKNOWN, VALUE_UNSUPPORTED  or VALUE_UNSUPPORTED_LIMIT constant as appropriate */
	public int getAaaDefault() {
		return aaaDefault;
	}

	/** Gets consoleDefault.
	 * @return Returns the consoleDefault value as an int.  
	 * If the resource does not have a value, 
	 * returns a VALUE_UNKNOWN, VALUE_UNSUPPORTED  or VALUE_UNSUPPORTED_LIMIT constant as appropriate */
	public int getConsoleDefault() {
		return consoleDefault;
	}

	/** Sets range for ruleNat.
	 * @param max maximum value in string form
	 * @param defaultValue default value in string form
	 */
	public void setRuleNatRange(String max, String defaultValue) {
		// An empty string maps to a sentinel; any other text must parse as an int or
		// NumberFormatException is thrown. A null argument fails at equals. Example: ("1000", "")
		// gives max 1000 and default VALUE_UNKNOWN (-2).
		ruleNatMax = max.equals("") ? VALUE_UNSUPPORTED : Integer.parseInt(max);
		ruleNatDefault = defaultValue.equals("") ? VALUE_UNKNOWN : Integer.parseInt(defaultValue);
	}
	
	/** Sets range for Acl.
	 * @param max maximum value in string form
	 * @param defaultValue default value in string form
	 */
	public void setAclRange(String max, String defaultValue) {
		aclMax = max.equals("") ? VALUE_UNSUPPORTED : Integer.parseInt(max);
		aclDefault = defaultValue.equals("") ? VALUE_UNKNOWN : Integer.parseInt(defaultValue);
	}
	
	/** Sets range for filter.
	 * @param max maximum value in string form
	 * @param defaultValue default value in string form
	 */
	public void setFilterRange(String max, String defaultValue) {
		filterMax = max.equals("") ? VALUE_UNSUPPORTED : Integer.parseInt(max);
		filterDefault = defaultValue.equals("") ? VALUE_UNKNOWN : Integer.parseInt(defaultValue);
	}
	
	/** Sets range for fixup.
	 * @param max maximum value in string form
	 * @param defaultValue default value in string form
	 */
	public void setFixupRange(String max, String defaultValue) {
		fixupMax = max.equals("") ? VALUE_UNSUPPORTED : Integer.parseInt(max);
		fixupDefault = defaultValue.equals("") ? VALUE_UNKNOWN : Integer.parseInt(defaultValue);
	}
	
	/** Sets range for est.
	 * @param max maximum value in string form
	 * @param defaultValue default value in string form
	 */
	public void setEstRange(String max, String defaultValue) {
		estMax = max.equals("") ? VALUE_UNSUPPORTED : Integer.parseInt(max);
		estDefault = defaultValue.equals("") ? VALUE_UNKNOWN : Integer.parseInt(defaultValue);
	}
	
	/** Sets range for aaa.
	 * @param max maximum value in string form
	 * @param defaultValue default value in string form
	 */
	public void setAaaRange(String max, String defaultValue) {
		aaaMax = max.equals("") ? VALUE_UNSUPPORTED : Integer.parseInt(max);
		aaaDefault = defaultValue.equals("") ? VALUE_UNKNOWN : Integer.parseInt(defaultValue);
	}
	
	/** Sets range for console.
	 * @param max maximum value in string form
	 * @param defaultValue default value in string form
	 */
	public void setConsoleRange(String max, String defaultValue) {
		consoleMax = max.equals("") ? VALUE_UNSUPPORTED : Integer.parseInt(max);
		consoleDefault = defaultValue.equals("") ? VALUE_UNKNOWN : Integer.parseInt(defaultValue);
	}

	/** Gets size.
	 * @return Returns the size value as an int.  
	 * If the resource does not have a value, 
	 * returns VALUE_UNSUPPORTED_SIZE_MODE */
	public int getSize() {
		return size;
	}
	
	/** Sets size value.
	 * @param value value in string form
	 */
	public void setSize(String value) {
		// An empty value becomes VALUE_UNSUPPORTED_SIZE_MODE (-4). This setter does not mark the
		// object modified.
		size = value.equals("") ? VALUE_UNSUPPORTED_SIZE_MODE : Integer.parseInt(value);
	}

	/** Gets limit.
	 * @return Returns the limit value as an int.  
	 * If the resource does not have a value, 
	 * returns VALUE_UNSUPPORTED_LIMIT */
	public int getLimit() {
		return limit;
	}

	/** Sets limit value.
	 * @param value value in string form
	 */
	public void setLimit(String value) {
		// An empty value becomes VALUE_UNSUPPORTED_LIMIT (-5). Limit is not part of equals and
		// never appears in a delta.
		limit = value.equals("") ? VALUE_UNSUPPORTED_LIMIT : Integer.parseInt(value);
	}
	
	/** Determines whether an object is equivalent to this ResourcePartition
	 * @param o object to compare
	 * @return true if equivalent
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		ResourcePartition anotherPartition = (ResourcePartition)o;
		// Only size and the seven rule values are compared. Partition ID, limit, maximums,
		// defaults, active and locked are ignored.
		if (anotherPartition.size != size || anotherPartition.ruleNat != ruleNat || anotherPartition.acl != acl || anotherPartition.filter != filter || anotherPartition.fixup != fixup || anotherPartition.est != est || anotherPartition.aaa != aaa || anotherPartition.console != console)
			return false;
		return true;
	}
	
	/** Determines if the object has the same size as this ResourcePartition.
	 * @param o object to compare
	 * @return true if sizes match
	 */
	private boolean sizeMatches(Object o) {
		ResourcePartition anotherPartition = (ResourcePartition)o;
		// Size alone decides whether a "size" command is sent.
		if (anotherPartition.size != size ) 
			return false;
		return true;
	}
	
	/** Determines if the object has the same rules as this ResourcePartition.
	 * @param o object to compare
	 * @return true if rules match
	 */
	private boolean rulesMatch(Object o) {
		ResourcePartition anotherPartition = (ResourcePartition)o;
		// These are the same seven fields equals checks besides size; any single difference
		// re-sends the whole rule line.
		if (anotherPartition.ruleNat != ruleNat || anotherPartition.acl != acl || anotherPartition.filter != filter || anotherPartition.fixup != fixup || anotherPartition.est != est || anotherPartition.aaa != aaa || anotherPartition.console != console)
			return false;
		return true;
	}
	
	/** Generates no delete commands.
	 * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#generateDelete(java.util.Vector)
	 */
	@Override
	public void generateDelete(Vector deletes) {
	}

	/** Creates diff commands.
	 * @param before object for comparing against
	 * @param deltas Vector to insert difference commands into
	 * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#generateDelta(com.cisco.pdm.pdmdata.model.AbstractDMObject, java.util.Vector)
	 */
	@Override
	public void generateDelta(AbstractDMObject before, Vector deltas) {
		if (before == null && !(before instanceof ResourcePartition))
			return;

		// All commands below run in the mode of this partition, e.g. "resource partition 3" for ID
		// 3.
		cliMode = new StringBuilder().append("resource partition ").append(getObjectKey()).toString();	

		// Add deltas for size (optional)
		if (!sizeMatches(before)) {
			// Example: size 5 gives "size 5". The mode command and partition filter are set before
			// the line is added, so it is issued inside the partition mode.
			String command = new StringBuilder().append("size ").append(getSize()).toString();
			setModeCommand(cliMode, LineFilter.PARTITION_FILTER);
			setResponseParser(LineFilter.PARTITION_FILTER);
			addLine(deltas,command);
		}
		
		// If any of the rules don't match, add a rule configuration command
		if (!rulesMatch(before)) {
			// The line starts with a space. Each value is written as "default" if it equals its
			// default, otherwise "max" if it equals its max, otherwise as the number. Default is
			// tested first, so a value equal to both prints "default". A value still VALUE_UNKNOWN
			// whose default was given empty also equals -2 and prints "default".
			String command = " rule nat ";
			// Put the proper value in each spot
			if (ruleNat == getRuleNatDefault())
				command += "default ";
			else if (ruleNat == getRuleNatMax())
				command += "max ";
			else
				command += new StringBuilder().append(ruleNat).append(" ").toString();
			
			command += "acl ";
			if (acl == getAclDefault())
				command += "default ";
			else if (acl == getAclMax())
				command += "max ";
			else
				command += new StringBuilder().append(acl).append(" ").toString();
			
			command += "filter ";
			if (filter == getFilterDefault())
				command += "default ";
			else if (filter == getFilterMax())
				command += "max ";
			else
				command += new StringBuilder().append(filter).append(" ").toString();
			
			command += "fixup ";
			if (fixup == getFixupDefault())
				command += "default ";
			else if (fixup == getFixupMax())
				command += "max ";
			else
				command += new StringBuilder().append(fixup).append(" ").toString();
			
			command += "est ";
			if (est == getEstDefault())
				command += "default ";
			else if (est == getEstMax())
				command += "max ";
			else
				command += new StringBuilder().append(est).append(" ").toString();
			
			command += "aaa ";
			if (aaa == getAaaDefault())
				command += "default ";
			else if (aaa == getAaaMax())
				command += "max ";
			else
				command += new StringBuilder().append(aaa).append(" ").toString();
			
			command += "console ";
			
			// The last field has no trailing space. Example result: " rule nat default acl max
			// filter 10 fixup default est default aaa default console default".
			if (console == getConsoleDefault())
				command += "default";
			else if (console == getConsoleMax())
				command += "max";
			else
				command += console;	
			
			// All seven values are restated even if only one changed.
			addLine(deltas,command);
		}
		return;
	}

}
