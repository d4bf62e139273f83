/*
 * Wraps a single priority flag for a rule. The setter marks the object modified every time it is
 * called. The CLI form depends on the flag, and the summary text is fixed.
 */
package com.cisco.pdm.pdmdata.policy;

public class PriorityPolicy extends PolicyFeature
{
	public static boolean defaultPriority = false;
	private boolean priority = defaultPriority;
	
	public PriorityPolicy (boolean priority)
	{
		super();
		this.priority= priority;
	}

	public boolean isPriority() {
		return priority;
	}

	/**
	 * The key is a fixed label shared by every instance.
	 */
	public String getObjectKey()
	{
		return PriorityPolicy.getTypeLabel();
	}

	public static String getTypeLabel()
	{
		return "priority";
	}
	
	public void setPriority(boolean priority) {
		this.priority = priority;
		propagateModified();
	}
	
	public boolean equals(Object obj)
	{
		if (!(obj instanceof PriorityPolicy))
			return false;
		PriorityPolicy o = (PriorityPolicy) obj;
		
		return super.equals(obj) 
			&& this.priority == o.priority;
	}
	
	/**
	 * True yields "priority", while false yields the " no priority" form.
	 */
	public String getCliString()
	{
		String cliString;
		
		if(priority)
			cliString="priority";
		else
			cliString=" no priority";
		
		return cliString;
	}
	
	public String getSummaryText()
	{
		String summaryText = "qos priority";
		
		return summaryText;
	}
	
	public String toString()
	{
		return getCliString();
	}
}
