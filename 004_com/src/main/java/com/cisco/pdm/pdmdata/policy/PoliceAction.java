/*
 * Holds a policing action: a committed rate, a burst size, and the actions for conforming and
 * exceeding traffic. Each setter marks the object modified through propagateModified().
 * getCliString() renders these as a "police" command. While diffAgainst() runs, a
 * ConformBurstFilter is installed as the output origin. If the device output reports that the
 * burst size was raised, the filter writes the new size back into this object and swallows that
 * message. The summary and description always include both rates, and include the actions only
 * when they differ from transmit and drop.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class PoliceAction extends PolicyFeature
{
	public static String transmitAction = "transmit" ;
	public static String dropAction = "drop" ;

	public static int defaultBurstSize = 1500 ;
	public static String defaultConformAction = transmitAction ;
	public static String defaultExceedAction = dropAction ;

	/**
	 * There is no initializer here; the constructor always supplies the value.
	 */
	private int committedRate ;
	private int burstRate = defaultBurstSize ;
	private String conformAction = defaultConformAction ;
	private String exceedAction = defaultExceedAction ;

	public static int defaultCommittedRate = 8000;
	public static int maxBurstRate = 2000000000 ;
	public static int minBurstRate = 1000 ;
	public static int maxCommittedRateLimit = 512000000 ;

	public PoliceAction(int committedRate, int burstRate, String conformAction, String exceedAction) 
	{
		super();
		
		this.committedRate = committedRate;
		this.burstRate = burstRate;
		this.conformAction = conformAction;
		this.exceedAction = exceedAction;
	}	

	public int getCommittedRate() {
		return committedRate;
	}

	public int getBurstRate() {
		return burstRate;
	}

	public String getConformAction() {
		return conformAction;
	}

	public String getExceedAction() {
		return exceedAction;
	}

	public String getObjectKey()
	{
		return PoliceAction.getTypeLabel();
	}

	public static String getTypeLabel()
	{
		return "police";
	}

	public void setCommittedRate(int committedRate) {
		this.committedRate = committedRate;
		propagateModified();
	}

	public void setBurstRate(int burstRate) {
		this.burstRate = burstRate;
		propagateModified();
	}

	public void setConformAction(String conformAction) {
		this.conformAction = conformAction;
		propagateModified();
	}

	public void setExceedAction(String exceedAction) {
		this.exceedAction = exceedAction;
		propagateModified();
	}

	public boolean equals(Object obj)
	{
		PoliceAction o = (PoliceAction) obj;
		
		return super.equals(obj) 
			&& this.committedRate == o.committedRate
			&& this.burstRate == o.burstRate
			&& this.conformAction.equals(o.conformAction)
			&& this.exceedAction.equals(o.exceedAction);
	}

	/**
	 *  add a filter to modify the burst size in case error occurs
	 */
	public void diffAgainst(ValidatorBase otherBase, Vector diffs)
	{
		// The filter is set as origin before the superclass diff and cleared right after, so only
		// output produced during this diff is screened for the burst message.
		OutputFilter filter = new ConformBurstFilter(this);
		setOrigin(filter);
		
		super.diffAgainst(otherBase, diffs);
		
		resetOrigin();		
	}

	public String getCliString()
	{
		String cliString = "police " + committedRate + " " + burstRate + " conform-action " + conformAction + " exceed-action " + exceedAction;
	
		return cliString;
	}

	/**
	 * The rates always appear. For example, 8000 and 1500 with the default actions give "qos
	 * commited rate 8000, burst rate 1500".
	 */
	public String getSummaryText()
	{
		String summaryText = "qos commited rate " + committedRate + ", burst rate " + burstRate;
		
		if(!conformAction.equals(defaultConformAction))
		{
			summaryText += ", conform action " + conformAction;
		}
		
		if(!exceedAction.equals(defaultExceedAction))
		{
			summaryText += ", exceed action " + exceedAction;
		}

		return summaryText;
	}

	public Vector toDescriptionList()
	{
		Vector descList = new Vector();
		
		descList.add("qos commited rate " + committedRate);
		descList.add("qos burst rate " + burstRate);

		if(!conformAction.equals(defaultConformAction))
		{
			descList.add("conform action " + conformAction);
		}
		
		if(!exceedAction.equals(defaultExceedAction))
		{
			descList.add("exceed action " + exceedAction);
		}
		
		return descList;
	}
	
	public String toString()
	{
		return getCliString();
	}
	
	/**
	 *  OutputFilter to detect conform burst error and set the increased
	 *  burst size reported in it.
	 */
	
	class ConformBurstFilter implements OutputFilter
	{
		/**
		 * This stays null when the no-argument constructor is used, and then filter() returns
		 * matching output unchanged.
		 */
		PoliceAction policer; 
		
		ConformBurstFilter()
		{
			
		}
		
		ConformBurstFilter(PoliceAction policer)
		{
			this.policer = policer;
		}
		
		public String filter(String inputLines)
		{
			String intent = "ERROR: Conform burst size increased to";
			
			int errIdx = intent.length();
			
			// Empty or null output is swallowed by returning null.
			if (inputLines == null || inputLines.equals(""))
				return null;
			
			// The message can appear anywhere in the output. The length check keeps the offset
			// arithmetic below from pointing past the text it needs.
			if(inputLines.indexOf(intent) >= 0
					&& null != policer && inputLines.length() > errIdx)
			{
				// The number is read at a fixed offset after the message text, up to the next
				// newline or the end of the output. For example, "ERROR: Conform burst size increased to 3000\n" sets the
				// burst to 3000 and the line is swallowed.
				int burstStart = Math.min(inputLines.indexOf(intent) + errIdx + 1, inputLines.length());
				int burstEnd = inputLines.indexOf("\n", burstStart);
				String burstStr = inputLines.substring(
						burstStart,
						burstEnd < 0 ? inputLines.length() : burstEnd);
				int burstSize = 0;
				
				try 
				{
					// Text that is not a plain integer, such as a trailing "\r" or extra words,
					// leaves the burst untouched and passes the output through unchanged.
					burstSize = Integer.parseInt(burstStr);
				} 
				catch (NumberFormatException e) 
				{
					return inputLines;
				}
				
				// This goes through the public setter, so the policer is marked modified as well
				// as updated.
				policer.setBurstRate(burstSize);
				
				return null;
			}
			else 
				return inputLines;
		}
	}	
}
