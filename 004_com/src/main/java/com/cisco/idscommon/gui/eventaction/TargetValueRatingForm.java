/*
 * Holds the AWT labels, text fields, yes/no checkbox pairs and selection list for editing one
 * target value rating. They are placed on a two-column GridBagLayout, with labels on the left and
 * inputs on the right. The constructor only sets column widths, and nothing is shown until
 * layoutForm is called. layoutForm clears the panel and lays out every row again, so it can be
 * called repeatedly. Its flag decides whether a deny percentage row appears and whether the rows
 * after it move down by one.
 */
package com.cisco.idscommon.gui.eventaction;

import com.cisco.idscommon.gui.components.ConfigurableBean;
import com.cisco.idscommon.gui.components.ModifierSelectList;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Creates a panel with the labels and fields used to edit target value
 * ratings
 **/
public class TargetValueRatingForm extends Panel

{
    // create the labels
    Label nameLabel                 = new Label( "Name: ");
    Label activeLabel               = new Label( "Active: ");
    Label signatureIdLabel          = new Label( "Signature ID: ");
    Label subSignatureIdLabel       = new Label( "SubSignature ID: ");
    Label attackerAddressLabel      = new Label( "Attacker Address: ");
    Label attackerPortLabel         = new Label( "Attacker Port: ");
    Label victimAddressLabel        = new Label( "Victim Address: ");
    Label victimPortLabel           = new Label( "Victim Port: ");
    Label actionsToSubtractLabel    = new Label( "Actions to Subtract: ");
    Label denyPercentageLabel       = new Label( "Deny Percentage: ");
    Label riskRatingLabel           = new Label( "Risk Rating: ");
    Label stopOnMatchLabel          = new Label( "Stop on Match: ");
    Label enabledLabel              = new Label( "Enabled: ");
    Label commentsLabel             = new Label( "Comments: ");

    // default label for name, actual name is put here
    Label nameValueLabel            = new Label( );

    // labels for the rating range
    Label minimumLabel              = new Label("Minimum" );
    Label maximumLabel              = new Label("Maximum" );

    //create the input components.
    TextField nameField                     = new TextField( );
    /**
     * Each yes/no pair shares a CheckboxGroup, so choosing one clears the other; Yes starts
     * selected in all three pairs.
     */
    CheckboxGroup activeGroup               = new CheckboxGroup( );
    Checkbox activeYes                      = new Checkbox( "Yes", activeGroup, true );
    Checkbox activeNo                       = new Checkbox( "No", activeGroup, false );
    /**
     * The signature, subsignature, attacker and victim fields get no preset width; layoutForm
     * stretches them with HORIZONTAL fill.
     */
    TextField signatureIdField              = new TextField( );
    TextField subSignatureIdField           = new TextField( );
    TextField attackerAddressField          = new TextField( );
    TextField attackerPortField             = new TextField( );
    TextField victimAddressField            = new TextField( );
    TextField victimPortField               = new TextField( );
    /**
     * Select list for the actions to subtract, placed in row 10 with both horizontal and vertical
     * weight.
     */
    ModifierSelectList actionsToSubtractField      = new ModifierSelectList( 6 );
    TextField denyPercentageField           = new TextField( );
    /**
     * Five-column fields for the low and high ends of the risk rating, placed side by side inside
     * the nested range panel.
     */
    TextField minimumField                  = new TextField( 5 );
    TextField maximumField                  = new TextField( 5 );
    TextField commentsField                 = new TextField( );
    CheckboxGroup enabledGroup                      = new CheckboxGroup( );
    Checkbox enabledYes                     = new Checkbox( "Yes", enabledGroup, true );
    Checkbox enabledNo                      = new Checkbox( "No", enabledGroup, false );
    CheckboxGroup stopOnMatchGroup          = new CheckboxGroup( );
    Checkbox stopOnMatchYes                 = new Checkbox( "Yes", stopOnMatchGroup, true );
    Checkbox stopOnMatchNo                  = new Checkbox( "No", stopOnMatchGroup, false );

    /**
     * Only sets the preferred widths of the name and deny percentage fields; components are added
     * to the panel by layoutForm.
     */
    public TargetValueRatingForm( )
    {
        super( new GridBagLayout( ) );
        nameField.setColumns( 16 );
        denyPercentageField.setColumns( 8 );
    }

    /**
     * Lays out the whole form from scratch. With useDenyPercentage false the rows run from 0 to
     * 12. With it true, a deny percentage row takes row 11 and stop on match and comments move to
     * rows 12 and 13.
     */
    public void layoutForm( boolean useDenyPercentage )
    {
    	// Clearing first stops repeated calls from stacking duplicate components, and it drops the
    	// yes/no panels and range panel built by the previous call.
    	removeAll( );
	 
    	//add the top information.
    	//labels are NORTHWEST
    	add(nameLabel,
                           new GridBagConstraints(0,0, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                  new Insets(10,15,0,0), 0, 0));

    	//fields are fixed and NORTHWEST
    	add(nameField,
                          new GridBagConstraints(1,0, 1, 1, 1.0, 0.0,
                                                 GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                 new Insets(10,0,0,15), 0, 0));

    	// replace nameField with the display of the name
    	add(nameValueLabel,
                           new GridBagConstraints(1,0, 1, 1, 1.0, 0.0,
                                                  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                  new Insets(10,0,0,15), 0, 0));

    	// Labels use weightx 0 and fields use weightx 1, so any extra width goes to the input
    	// column rather than the label column.
    	add(activeLabel,
                            new GridBagConstraints(0,1, 1, 1, 0.0, 0.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                   new Insets(10,15,0,0), 0, 0));

    	// yesNoPanel builds a new panel on each call, and adding the Checkbox objects to it moves
    	// them there, since an AWT component has only one parent.
    	add(yesNoPanel(activeYes,activeNo),
                           new GridBagConstraints(1,1, 1, 1, 1.0, 0.0,
                                                  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                  new Insets(10,0,0,15), 0, 0));

    	add(enabledLabel,
                            new GridBagConstraints(0,2, 1, 1, 0.0, 0.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                   new Insets(5,15,0,0), 0, 0));

    	// Enabled sits in row 2, between Active and the signature fields, with a top inset of 5
    	// rather than 10.
    	add(yesNoPanel(enabledYes,enabledNo),
                           new GridBagConstraints(1,2, 1, 1, 1.0, 0.0,
                                                  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                  new Insets(5,0,0,15), 0, 0));

    	add(signatureIdLabel,
                            new GridBagConstraints(0,3, 1, 1, 0.0, 0.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                   new Insets(5,15,0,0), 0, 0));

    	// Text fields fill HORIZONTAL so they stretch across the column. The name field uses NONE
    	// and keeps its 16-column size.
    	add(signatureIdField,
                            new GridBagConstraints(1,3, 1, 1, 1.0, 0.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                   new Insets(5,0,0,15), 0, 0));

    	add(subSignatureIdLabel,
                            new GridBagConstraints(0,4, 1, 1, 0.0, 0.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                   new Insets(10,15,0,0), 0, 0));

    	add(subSignatureIdField,
                            new GridBagConstraints(1,4, 1, 1, 1.0, 0.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                   new Insets(10,0,0,15), 0, 0));

    	add(attackerAddressLabel,
                            new GridBagConstraints(0,5, 1, 1, 0.0, 0.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                   new Insets(10,15,0,0), 0, 0));

    	add(attackerAddressField,
                            new GridBagConstraints(1,5, 1, 1, 1.0, 0.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                   new Insets(10,0,0,15), 0, 0));

    	add(attackerPortLabel,
                            new GridBagConstraints(0,6, 1, 1, 0.0, 0.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                   new Insets(10,15,0,0), 0, 0));

    	add(attackerPortField,
                            new GridBagConstraints(1,6, 1, 1, 1.0, 0.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                   new Insets(10,0,0,15), 0, 0));

    	add(victimAddressLabel,
                            new GridBagConstraints(0,7, 1, 1, 0.0, 0.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                   new Insets(10,15,0,0), 0, 0));

    	add(victimAddressField,
                            new GridBagConstraints(1,7, 1, 1, 1.0, 0.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                   new Insets(10,0,0,15), 0, 0));

    	add(victimPortLabel,
                            new GridBagConstraints(0,8, 1, 1, 0.0, 0.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                   new Insets(10,15,0,0), 0, 0));

    	add(victimPortField,
                            new GridBagConstraints(1,8, 1, 1, 1.0, 0.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                   new Insets(10,0,0,15), 0, 0));

    	add(riskRatingLabel,
                            new GridBagConstraints(0,9, 1, 1, 0.0, 0.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                   new Insets(10,15,0,0), 0, 0));

        // Nested panel for the risk range: captions in row 0 sit over the minimum and maximum
        // fields in row 1, with a dash label in column 1 between the fields.
        ConfigurableBean riskPanel = new ConfigurableBean( );

        // The minimum caption, minimum field and dash all use a 5-pixel left inset, so the caption
        // lines up over its field; every cell has weightx 1.0.
        riskPanel.add(minimumLabel,
                            new GridBagConstraints(0,0, 1, 1, 1.0, 0.0,
                                                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                new Insets(0,5,0,0), 0, 0));
        riskPanel.add(maximumLabel,
                            new GridBagConstraints(2,0, 1, 1, 1.0, 0.0,
                                                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                new Insets(0,0,0,0), 0, 0));

        riskPanel.add( minimumField,
                    new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets( 0, 5, 0, 0), 0, 0));
        // The dash label is created again on every layout call, along with the new range panel
        // that holds it.
        riskPanel.add( new Label( " -"),
                    new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets( 0, 5, 0, 0), 0, 0));
        riskPanel.add( maximumField,
                    new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets( 0, 0, 0, 0), 0, 0));

        // The range panel and the actions list are the only components with weighty 1.0, so they
        // split any extra height. The range panel's right inset is 40 instead of the usual 15.
        add( riskPanel,
                            new GridBagConstraints(1,9, 1, 1, 1.0, 1.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                                   new Insets(10,0,0,40), 0, 0));

    	add(actionsToSubtractLabel,
                            new GridBagConstraints(0,10, 1, 1, 0.0, 0.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                   new Insets(10,15,0,0), 0, 0));

    	// The actions list fills its cell in BOTH directions, so it grows with the form in width
    	// and height.
    	add(actionsToSubtractField,
                                      new GridBagConstraints(1,10, 1, 1, 1.0, 1.0,
                                                             GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                                             new Insets(10,0,0,15), 0, 0));
        // Offset added to the row index of the last two rows: 0 without the deny percentage row, 1
        // with it.
        int row = 0;
    	if (useDenyPercentage)
        {

    		add(denyPercentageLabel,
                                new GridBagConstraints(0,11, 1, 1, 0.0, 0.0,
                                                       GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                       new Insets(15,15,0,0), 0, 0));

    		// With no horizontal weight and no fill, the deny percentage field stays at the 8
    		// columns set in the constructor.
    		add(denyPercentageField,
                                new GridBagConstraints(1,11, 1, 1, 0.0, 0.0,
                                                       GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                       new Insets(15,0,0,15), 0, 0));

            row =  1;
    	}

    	// Example: with useDenyPercentage true, row is 1, so stop on match lands in row 12,
    	// directly after deny percentage in row 11.
    	add(stopOnMatchLabel,
                            new GridBagConstraints(0,11+row, 1, 1, 0.0, 0.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                   new Insets(10,15,0,0), 0, 0));

    	add(yesNoPanel(stopOnMatchYes,stopOnMatchNo),
                           new GridBagConstraints(1,11+row, 1, 1, 1.0, 0.0,
                                                  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                  new Insets(10,0,0,15), 0, 0));

    	// Comments is the last row in both branches, one row below stop on match.
    	add(commentsLabel,
                            new GridBagConstraints(0,12+row, 1, 1, 0.0, 0.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                   new Insets(5,15,0,0), 0, 0));

    	add(commentsField,
                                      new GridBagConstraints(1,12+row, 1, 1, 1.0, 0.0,
                                                             GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                             new Insets(5,0,0,15), 0, 0));
    }
    /**
     * Returns a new panel with the Yes checkbox in column 0 and the No checkbox in column 1, both
     * aligned WEST with 10 pixels between them; the caller adds it to the form.
     */
    private Panel yesNoPanel( Checkbox yes, Checkbox no )
    {

        Panel panel = new Panel( );
        panel.setLayout( new GridBagLayout( ) );
        // Both cells have weightx 1.0, so the two checkboxes split any extra width of the small
        // panel.
        panel.add( yes, new GridBagConstraints(0,0, 1,1, 1.0, 0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets( 0,0,0,0),0,0));
        panel.add( no, new GridBagConstraints(1,0, 1,1, 1.0, 0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets( 0,10,0,0),0,0));
        return panel;
    }
}
