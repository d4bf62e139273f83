package com.cisco.ipcalc.net;

import com.cisco.core.model.ModelObject;

/**
 * An Assignment is a container for a ModelObject together with a label.
 */
public final class Assignment
{
	/**
	 * May be null, as in the no-argument constructor.
	 */
	private ModelObject type;
	/** the string object is the name, etc. */
	private String label;
	
	/**
	 * Constructs an assignment with no type and an empty label.
	 */
	public Assignment()
	{
		// The label starts as "" rather than null.
		this(null, "");
	}	
	
	public Assignment(ModelObject newType, String newName)
	{
		label = newName;
		type = newType;
	}
	
	public ModelObject getType()
	{
		return type;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	/** @param newType <code>ModelObject</code> to establish the type of this assignment */
	public void setType(ModelObject newType)
	{
		type = newType;
	}

	/** @param newName new <code>String</code> label for this assignment */
	public void setLabel(String newName)
	{
		label = newName;
	}
	
	/**
	 * Update the value of this assignment by replacing all fields
	 * with the given values.
	 * 
	 * @param newType
	 * @param newName
	 */
	public void update(ModelObject newType, String newName)
	{
		// No checks are made: null type and null label are both stored as given.
		setType(newType);
		setLabel(newName);
	}
}
