/*
 * Holds up to three optional filter values (a network object target, a name and a tag) and tests
 * candidate values against whichever are set. The has-methods report whether a value is set and
 * the matches-methods compare against it. The three ...Filter methods wrap those so that an unset
 * filter, or an unusable value, never rejects. equals compares all three fields by value through
 * Validator2.areEqual.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.core.model.Validator2;

public class FilterCriteria {
	/**
	 * Display labels for the three kinds of filter; toString returns the label rather than the
	 * constant name.
	 */
	public enum FilterType {
		FILTER_ID("TAG"), FILTER_NAME("NAME"), FILTER_ADDRESS("IP Address");
		private final String label;
		private FilterType(String label) {
			this.label = label;
		}
		@Override
		public String toString() {
			return this.label;
		}
	}
	
	private AbstractNetworkObject target;
	private String name;
	private String tag;
	
	public FilterCriteria() {
	}
	
	public FilterCriteria(AbstractNetworkObject target) {
		this.target = target;
	}

	/**
	 * Sets only one of tag or name; the other one and target stay null.
	 */
	public FilterCriteria(String valueToFilter, boolean filterTag) {
		if (filterTag)
			this.tag = valueToFilter;
		else
			this.name = valueToFilter;
	}
	
	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof FilterCriteria))
			return false;
		FilterCriteria otherFilter = (FilterCriteria)other;
		return Validator2.areEqual(this.target, otherFilter.target)
			&& Validator2.areEqual(this.name, otherFilter.name)
			&& Validator2.areEqual(this.tag, otherFilter.tag);
	}
	
	public void setTarget(AbstractNetworkObject target) {
		this.target = target;
	}
	
	public AbstractNetworkObject getTarget() {
		return target;
	}
	
	public boolean hasTarget() {
		return (target != null);
	}
	
	/**
	 * True when both addresses are the same reference (including both null) or compareTo reports
	 * them equal; an unset target always gives false.
	 */
	public boolean matchesTarget(com.cisco.pdm.pdmdata.acl.IpAddress ipToFilter) {
		if (this.target == null)
			return false;
		com.cisco.pdm.pdmdata.acl.IpAddress targetIpAddress = this.target.buildIpAddress();
		return ((targetIpAddress == ipToFilter)
				|| ((targetIpAddress != null) && (ipToFilter != null) && (targetIpAddress.compareTo(ipToFilter) == 0)));
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public boolean hasName() {
		return (this.name != null);
	}

	/**
	 * Case-insensitive; nameToFilter must not be null, while an unset name simply gives false.
	 */
	public boolean matchesName(String nameToFilter) {
		if (nameToFilter.equalsIgnoreCase(this.name))
			return true;
		
		return false;
	}
	
	public String getTag() {
		return this.tag;		
	}
	
	public boolean hasTag() {
		return (this.tag != null);
	}
	
	public boolean matchesTag(String tagToFilter) {
		// Case-sensitive and needs tag to be set, which matchesTagFilter checks through hasTag
		// first.
		return this.tag.equals(tagToFilter);
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	// The three filter checks below return true only when a filter is set and the value does not pass it.
	public boolean matchesTargetFilter(Object obj) {
		boolean matches = true;
		if (hasTarget() && obj != null) {
			// obj must be a String holding an address; it is wrapped twice to reach the acl
			// IpAddress type that matchesTarget compares.
			if (!matchesTarget(new com.cisco.pdm.pdmdata.acl.IpAddress(new IpAddress((String)obj))))
				matches = false;
		}
		return !matches;
	}
	
	public boolean matchesTagFilter(Object obj) {
		boolean matches = true;
		if (hasTag()) {
			if (obj instanceof String && !matchesTag((String)obj))
				matches = false;
		}
		return !matches;
	}

	public boolean matchesNameFilter(Object obj) {
		boolean matches = true;
		if (hasName()) {
			if (obj instanceof String && !matchesName((String)obj))
				matches = false;
		}
		return !matches;
	}
}
