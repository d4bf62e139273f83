package com.cisco.dmcommon.gui.refresh;

import java.awt.Component;

import com.cisco.dmcommon.util.ComponentUtils;

import symantec.itools.widgets.TelnetTableView;
import symantec.itools.widgets.ComponentList;

//=====================================================================
public class StepTracker extends TelnetTableView
//=====================================================================
{
   private int stepNumber = 1;

   public StepTracker(ComponentList list) {
   		super(list);
	}

   public void insert(Component panel, int dir) 
  {
    	// dir 1 gives items.size()+1 and dir 0 gives items.size()-1; any other value keeps the
    	// last number. For example, size 2 with dir 1 gives step 3.
    	if (dir == 1) 
    	{
			stepNumber = items.size() + 1;
      	} else if (dir == 0) 
        {
			stepNumber = items.size() -1;
      	}

      	 int totalSteps = getTotalSteps(panel, stepNumber);
      	 String title = getTitle(panel);
	
      	 // Removes the previous step suffix and the spaces before "(Step". A match at index 0
      	 // or 1 is kept.
      	 int pos = title.indexOf("(Step");
      	 if (pos > 1) { title= title.substring(0, pos).replaceFirst("\\s+$", ""); }

         setTitle(panel, title + "  " + formatStepLabel(totalSteps));

      	super.insert(panel, dir);

        ComponentUtils.requestInitialFocus(panel);  
  }

   /**
    * These hooks default to 0 total steps and an empty title. A total of 0 shows "of ...".
    */
   public int getTotalSteps(Component panel,  int step) { return 0; }

   public void setTitle(Component panel, String step) { }

   public String getTitle(Component panel) { return ""; }

   /**
    * Step 2 with 5 total gives "(Step 2 of 5)". A total of 0 gives "(Step 2 of ...)".
    */
   private String formatStepLabel(int totalSteps) {
 	if (totalSteps == 0)
	{
		return "(Step " + Integer.toString(stepNumber) + " of ...)";
	}
	return "(Step " + Integer.toString(stepNumber) + " of " 
			+ Integer.toString(totalSteps) + ")";
   }
    

}
