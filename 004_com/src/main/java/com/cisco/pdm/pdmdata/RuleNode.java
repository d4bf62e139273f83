/*
 * Bundles a value with a required rule and its previous and next neighbour rules, and exposes them
 * through getters and a toString that names all three rules.
 */
package com.cisco.pdm.pdmdata;

import java.io.Serializable;

public class RuleNode implements Serializable
{
	/**
	 * All four fields are transient, so default serialization writes none of them and a
	 * deserialized node holds nulls.
	 */
	protected transient Object value;
	protected transient Rule rule;
	protected transient Rule previous;
	protected transient Rule next;
	
	public RuleNode (Object element, Rule _rule, Rule _previous, Rule _next)
	{
		// Only the rule is mandatory; value, previous and next may be null.
		if (null == _rule) 
		{
			throw new IllegalArgumentException ("null rule");
		}
		value = element;
		rule = _rule;
		previous = _previous;
		next = _next;
	}
	
	/**
	 * Returns the value
	 */
	public Object getValue ()
	{
		return value;
	}

	/**
	 * Returns this Rule
	 */
	public Rule getRule ()
	{
		return rule;
	}
	
	/**
	 * Returns the previous Rule
	 */
	public Rule getPrevious ()
	{
		return previous;
	}
	
	/**
	 * Returns the next Rule
	 */
	public Rule getNext ()
	{
		return next;
	}
	
	/**
	 * Describes the new, previous and next rule.
	 */
	public String toString ()
	{
		StringBuffer s = new StringBuffer ();
		
		s.append (getClass ().getName ());
		s.append ("[new rule = ");
		s.append (rule);
		s.append (", previous rule = ");
		s.append (previous);
		s.append (", next rule = ");
		s.append (next);
		s.append ("]");
		return s.toString ();
	}

}
