/*
 * Builds an AWT panel for entering a target value rating and the target addresses it applies to,
 * using a GridBagLayout with labels in column 0 and inputs in column 1. The constructor stores the
 * owning dialog and places all six components at once. Any exception thrown during layout is
 * printed, not passed on.
 */
package com.cisco.idscommon.gui.eventaction;

import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

public class TargetAddressPanel extends Panel
{
	// labels
    Label exampleLabel =
	  new Label("(e.g 10.10.5.5,10.10.2.1-10.10.2.30)");
    Label addressLabel =
	  new Label("Target IP Address(es): ");
    TextArea addressArea = new TextArea();

    Label ratingLabel = 
	  new Label("Target Value Rating (TVR): ");
    Choice ratingChoice = new Choice();
    Label ratingValueLabel = new Label();

	private TargetValueRatingDialog owner = null;

    public TargetAddressPanel(TargetValueRatingDialog owner)
    {
	  super(new GridBagLayout());
	  this.owner = owner;

	  try
	  {
	    layoutComponents();
	  } 
	  catch (Exception exception)
	  {
	    exception.printStackTrace();
	  }
    }

   private void layoutComponents()
   {
	add(ratingLabel,
		new GridBagConstraints(0,0, 1, 1, 0.0, 0.0,
		    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
		    new Insets(10, 15, 5, 0), 0, 0));
	add(ratingChoice, 
		new GridBagConstraints(1,0, 1, 1, 1.0, 0.0,
		    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
		    new Insets(10, 0, 0, 15), 0, 0));
	// Shares grid cell (1,0) with ratingChoice, so both components occupy one grid position.
	add(ratingValueLabel, 
		new GridBagConstraints(1,0, 1, 1, 1.0, 0.0,
		    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
		    new Insets(10, 0, 0, 15), 0, 0));

	add(exampleLabel,
		new GridBagConstraints(1,1, 1, 1, 1.0, 0.0,
		    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
		    new Insets(15, 0, 5, 15), 0, 0));
	add(addressLabel,
		new GridBagConstraints(0,1, 1, 1, 0.0, 0.0,
		    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
		    new Insets(15, 15, 0, 0), 0, 0));
	// The example text sits in row 1 beside the address label, and the text area goes in row 2
	// below it. The area is the only component with vertical weight and BOTH fill, so it takes the
	// panel's spare space.
	add(addressArea, 
		new GridBagConstraints(1,2, 1, 1, 1.0, 1.0,
		    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
		    new Insets(0, 0, 5, 15), 0, 0));
   }
}
