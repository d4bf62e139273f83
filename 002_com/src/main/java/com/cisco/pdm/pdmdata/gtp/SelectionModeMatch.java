/*
 * Represents a GTP inspect match on selection mode, stored as an int and passed to InspectMatch as
 * its decimal string, with optional negation. setMode acts only on a change, marking the object
 * modified and updating the base match value to the new mode's text.
 */
package com.cisco.pdm.pdmdata.gtp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.rest.model.ObjectType;

public class SelectionModeMatch extends InspectMatch
{
	public static final int UNSET_VALUE = -1;
	public static final int MIN_MODE = 0;
	public static final int MAX_MODE = 3;
		
	private int mode = UNSET_VALUE;
	
	public SelectionModeMatch(int mode, boolean isNegation)
	{
		super("gtp", "selection-mode", mode+"", isNegation); 
		this.mode = mode;
	}

	@Override
	public String getLabel() {
		return "Selection-Mode";
	}

	@Override
	public int getMatchCode() {
		return 5;
	}
	
	public int getMode()
	{
		return mode;
	}

	public void setMode(int newMode)
	{
		if(mode != newMode)
		{
			mode = newMode;
			setModified();
			setMatchValue(newMode+"");
		}
	}
	
	@Override
	public ObjectType getKind()
	{
		return ObjectType.INSPECT_TYPED_MATCH_GTP;
	}
	
}
