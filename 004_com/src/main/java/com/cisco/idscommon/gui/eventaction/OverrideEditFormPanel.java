/*
 * Builds the add and edit form for one override as a three-row GridBagLayout: event action,
 * enabled yes or no, and a risk rating range. The widgets are package-private fields, so
 * same-package code can fill and read them; this class registers no listeners and holds no values
 * of its own.
 */
package com.cisco.idscommon.gui.eventaction;

import com.cisco.idscommon.gui.components.ConfigurableBean;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * This class provides a panel for the add and edit forms.
 *
 */
public class OverrideEditFormPanel extends Panel 
{
    Label eventActionLabel  = new Label("Event Action:");
    Label enabledLabel      = new Label("Enabled:");
    Label riskRatingLabel   = new Label("Risk Rating:");
    /**
     * valueLabel starts empty.
     */
    Label valueLabel        = new Label();

    Choice eventActionChoice  = new Choice();
    /**
     * The group makes Yes and No mutually exclusive, with Yes selected at the start.
     */
    CheckboxGroup yesNoGroup  = new CheckboxGroup();
    Checkbox yesCheckbox      = new Checkbox("Yes",yesNoGroup,true);
    Checkbox noCheckbox       = new Checkbox("No",yesNoGroup,false);
    Label minimumLabel        = new Label("Minimum");
    Label maximumLabel        = new Label("Maximum");
    /**
     * Both fields are six columns wide; nothing here checks that their text is a number.
     */
    TextField minimumField    = new TextField(6);
    TextField maximumField    = new TextField(6);

    /**
     * Stored by the constructor; nothing in this class calls it.
     */
    private EventActionOverridesDialog owner = null;

    /**
     * The constructor.
     */
    public OverrideEditFormPanel(EventActionOverridesDialog owner){
	super(new GridBagLayout());
	this.owner=owner;
	// Exceptions during layout are printed, not rethrown.
	try{
	    buildLayout();
	}catch(Exception e){
	    e.printStackTrace();
	}
    }

    /**
     * Build the layout.
     */
    private void buildLayout(){

	// event action label
	add(eventActionLabel,
	    new GridBagConstraints(0,0,1,1,0.0,1.0,
				   GridBagConstraints.WEST,
				   GridBagConstraints.NONE,
				   new Insets(15,15,0,0),0,0));

	// valueLabel and eventActionChoice are added to the same cell, column 1 spanning two columns
	// of row 0, and nothing in this class hides either one. Label column 0 has weightx 0, so extra
	// width goes to columns 1 and 2.
	add(valueLabel,
	    new GridBagConstraints(1,0,2,1,1.0,1.0,
				   GridBagConstraints.WEST,
				   GridBagConstraints.NONE,
				   new Insets(15,0,0,15),0,0));

	add(eventActionChoice,
	    new GridBagConstraints(1,0,2,1,1.0,1.0,
				   GridBagConstraints.WEST,
				   GridBagConstraints.NONE,
				   new Insets(15,0,0,15),0,0));

	// enabled label
	add(enabledLabel,
	    new GridBagConstraints(0,1,1,1,0.0,1.0,
				   GridBagConstraints.WEST,
				   GridBagConstraints.NONE,
				   new Insets(5,15,5,0),0,0));

	// yes/no checkboxes
	add(yesCheckbox,
	    new GridBagConstraints(1,1,1,1,1.0,1.0,
				   GridBagConstraints.WEST,
				   GridBagConstraints.NONE,
				   new Insets(5,0,5,0),0,0));

	// Yes sits in column 1 and No in column 2, so the pair lines up under the two-column span used
	// by rows 0 and 2.
	add(noCheckbox,
	    new GridBagConstraints(2,1,1,1,1.0,1.0,
				   GridBagConstraints.WEST,
				   GridBagConstraints.NONE,
				   new Insets(5,0,5,15),0,0));

	// risk rating label, min, and max
	add(riskRatingLabel,
	    new GridBagConstraints(0,2,1,1,0.0,1.0,
				   GridBagConstraints.WEST,
				   GridBagConstraints.NONE,
				   new Insets(5,15,0,0),0,0));


	// min - max panel
	ConfigurableBean minMaxPanel = new ConfigurableBean();

	// In the inner grid, the Minimum and Maximum labels sit on row 0 above their fields on row 1,
	// with a " -" label in column 1 between the two fields.
	minMaxPanel.add(minimumLabel,
	    new GridBagConstraints(0,0,1,1,1.0,1.0,
				   GridBagConstraints.WEST,
				   GridBagConstraints.NONE,
				   new Insets(0,5,0,0),0,0));

	minMaxPanel.add(maximumLabel,
	    new GridBagConstraints(2,0,1,1,1.0,1.0,
				   GridBagConstraints.WEST,
				   GridBagConstraints.NONE,
				   new Insets(0,0,0,0),0,0));

	minMaxPanel.add(minimumField,
	    new GridBagConstraints(0,1,1,1,1.0,1.0,
				   GridBagConstraints.WEST,
				   GridBagConstraints.NONE,
				   new Insets(0,5,5,0),0,0));

	minMaxPanel.add(new Label(" -"),
	    new GridBagConstraints(1,1,1,1,1.0,1.0,
				   GridBagConstraints.WEST,
				   GridBagConstraints.NONE,
				   new Insets(0,5,0,0),0,0));

	minMaxPanel.add(maximumField,
	    new GridBagConstraints(2,1,1,1,1.0,1.0,
				   GridBagConstraints.WEST,
				   GridBagConstraints.NONE,
				   new Insets(0,0,5,0),0,0));

	// The range panel spans columns 1 and 2 of row 2 and, unlike the other cells, uses BOTH fill,
	// so it stretches across its cell.
	add(minMaxPanel,
	    new GridBagConstraints(1,2,2,1,1.0,1.0,
				   GridBagConstraints.WEST,
				   GridBagConstraints.BOTH,
				   new Insets(5,0,5,15),0,0));

    }

}
