/*
 * Combines several MatchField children into one filter, in MODE_AND or MODE_OR. prepare hands the
 * firewall config to every child in list order. The plain match methods for rules, contexts,
 * strings and objects succeed when any child matches, whatever the mode. The matching ...Any
 * methods then look only at children whose plain match succeeded and apply the mode to their own
 * ...Any results, so nested composites are evaluated recursively.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.Firewall;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompositeFilter extends MatchField
{
	public static final int MODE_AND = 1;
	public static final int MODE_OR = 2;
	
	private final int mode;
	private final List<MatchField> children;
	
	public CompositeFilter()
	{
		this(MODE_AND);
	}
	
	public CompositeFilter(int mode)
	{
		// The subtype is set to 128 both through the super constructor and directly.
		super(128);
		super.subtype = 128;
		
		this.mode = mode;
		// This mutable list is handed out as is by getChildren, so callers can change the members
		// without going through addChild.
		children = new ArrayList<MatchField>();
	}
	
	@Override
	public void prepare(Firewall config)
	{
		Iterator<MatchField> ip = children.iterator();
		
		while (ip.hasNext()) {
			MatchField matchFilter = ip.next();
			matchFilter.prepare(config);
		}
	}
	
	@Override
	public boolean matchesRule(TrafficRule aclRule)
	{
		Iterator<MatchField> ip = children.iterator();
		
		while (ip.hasNext()) {
			MatchField matchFilter = ip.next();
			if (matchFilter.matchesRule(aclRule))
				return true;
		}
		
		return false;
	}
	
	@Override
	public boolean matchesContext(AccessEntry parentAce, Object context)
	{
		Iterator<MatchField> ip = children.iterator();
		
		while (ip.hasNext()) {
			MatchField matchFilter = ip.next();
			if (matchFilter.matchesContext(parentAce, context))
				return true;
		}
		
		return false;
	}
	
	@Override
	public boolean matchesString(String context)
	{
		Iterator<MatchField> ip = children.iterator();
		
		while (ip.hasNext()) {
			MatchField matchFilter = ip.next();
			if (matchFilter.matchesString(context))
				return true;
		}
		
		return false;
	}
	
	@Override
	public boolean matchesObject(NatRule2 context)
	{
		Iterator<MatchField> ip = children.iterator();
		
		while (ip.hasNext()) {
			MatchField matchFilter = ip.next();
			if (matchFilter.matchesObject(context))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Children whose matchesRule fails are skipped and not counted. In OR mode the first matched
	 * child whose matchesRuleAny passes returns true; if some matched but none passed, the result
	 * is false. In AND mode the first matched child that fails returns false. When no child
	 * matches, both modes return true. For example, OR mode with two matched children whose Any
	 * tests both fail ends with nested = 2 and returns false.
	 */
	@Override
	public boolean matchesRuleAny(TrafficRule aclRule)
	{
		int nested = 0;
		
		Iterator<MatchField> ip = children.iterator();
		
		while (ip.hasNext()) {
			MatchField matchFilter = ip.next();
			
			if (matchFilter.matchesRule(aclRule)) {
				nested++;
				
				if (mode == MODE_OR) {
					if (matchFilter.matchesRuleAny(aclRule))
						return true;
				} else {
					if (! matchFilter.matchesRuleAny(aclRule))
						return false;
				}
			}
		}
		
		if (mode == MODE_OR && nested > 0)
			return false;
		return true;
	}
	
	/**
	 * Uses the same scheme as matchesRuleAny, applied to matchesContext and matchesContextAny.
	 */
	@Override
	public boolean matchesContextAny(AccessEntry parentAce, Object context)
	{
		int nested = 0;
		
		Iterator<MatchField> ip = children.iterator();
		
		while (ip.hasNext()) {
			MatchField matchFilter = ip.next();
			
			if (matchFilter.matchesContext(parentAce, context)) {
				nested++;
				
				if (mode == MODE_OR) {
					if (matchFilter.matchesContextAny(parentAce, context))
						return true;
				} else {
					if (! matchFilter.matchesContextAny(parentAce, context))
						return false;
				}
			}
		}
		
		if (mode == MODE_OR && nested > 0)
			return false;
		return true;
	}
	
	/**
	 * Uses the same scheme as matchesRuleAny, applied to matchesString and matchesStringAny.
	 */
	@Override
	public boolean matchesStringAny(String context)
	{
		int nested = 0;
		
		Iterator<MatchField> ip = children.iterator();
		
		while (ip.hasNext()) {
			MatchField matchFilter = ip.next();
			
			if (matchFilter.matchesString(context)) {
				nested++;
				
				if (mode == MODE_OR) {
					if (matchFilter.matchesStringAny(context))
						return true;
				} else {
					if (! matchFilter.matchesStringAny(context))
						return false;
				}
			}
		}
		
		if (mode == MODE_OR && nested > 0)
			return false;
		return true;
	}
	
	/**
	 * Uses the same scheme as matchesRuleAny, applied to matchesObject and matchesObjectAny.
	 */
	@Override
	public boolean matchesObjectAny(NatRule2 context)
	{
		int nested = 0;
		
		Iterator<MatchField> ip = children.iterator();
		
		while (ip.hasNext()) {
			MatchField matchFilter = ip.next();
			
			if (matchFilter.matchesObject(context)) {
				nested++;
				
				if (mode == MODE_OR) {
					if (matchFilter.matchesObjectAny(context))
						return true;
				} else {
					if (! matchFilter.matchesObjectAny(context))
						return false;
				}
			}
		}
		
		if (mode == MODE_OR && nested > 0)
			return false;
		return true;
	}
	
	public boolean containsChild(MatchField matchFilter)
	{
		return children.contains(matchFilter);
	}
	
	/**
	 * Null and any child already equal to one in the list are ignored, yet the argument is
	 * returned either way, so the result does not tell whether it was added.
	 */
	public MatchField addChild(MatchField matchFilter)
	{
		if (matchFilter != null && ! containsChild(matchFilter)) {
			children.add(matchFilter);
		}
		
		return matchFilter;
	}
	
	/**
	 * Removes only the first element equal to the argument and reports whether one was found.
	 */
	public boolean removeChild(MatchField matchFilter)
	{
		if (matchFilter == null)
			return false;
		return children.remove(matchFilter);
	}
	
	public void clearChildren()
	{
		// Removing the list from itself empties it.
		children.removeAll(children);
	}
	
	public List<MatchField> getChildren()
	{
		return children;
	}
	
	/**
	 * Besides superclass equality, the modes and sizes must match and every child must be present in the
	 * other filter; child order does not matter.
	 */
	@Override
	public boolean equals(Object other)
	{
		if (! super.equals(other))
			return false;
		
		if (other instanceof CompositeFilter) {
			CompositeFilter filterOther = (CompositeFilter)other;
			
			// Because addChild refuses duplicates, for lists built through it, equal sizes plus
			// one-way containment mean the same members.
			if (filterOther.mode != mode || filterOther.children.size() != children.size())
				return false;
			
			Iterator<MatchField> ip = children.iterator();
			
			while (ip.hasNext()) {
				MatchField matchFilter = ip.next();
				if (! filterOther.containsChild(matchFilter))
					return false;
			}
			
			return true;
		}
		
		return false;
	}
}
