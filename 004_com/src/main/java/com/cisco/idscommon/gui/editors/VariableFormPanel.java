/*
 * Lays out the variable editor's three rows on a GridBag, with the Name, Type and Value labels in
 * column 0 and their inputs in column 1. The widgets are public fields that VariableEditDialog
 * reads and toggles directly. nameValueLabel and nameField occupy the same cell, and the dialog
 * makes one of them visible depending on add or edit mode.
 */
package com.cisco.idscommon.gui.editors;

import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;

public class VariableFormPanel extends Panel
{
    public Label  nameLabel = new Label("Name: ");
    public Label  nameValueLabel = new Label();
    public Label  typeLabel = new Label("Type: ");
    public Label  valueLabel = new Label("Value: ");
    public TextField  nameField = new TextField();
    public Choice  nameChoice = new Choice();
    public TextArea valueArea = new TextArea();

    //-----------------------------------------------------------------------
    //-- init methods
    //-----------------------------------------------------------------------
    public VariableFormPanel()
    {
        // A layout failure is printed and swallowed, leaving the panel partly filled.
        super(new GridBagLayout());
        try
        {
            layoutComponents();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
    
    
    //-----------------------------------------------------------------------
    //-- layoutComponents
    //-----------------------------------------------------------------------
    private void layoutComponents()
    {
        // layout name label
        add(nameLabel,
               new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                      new Insets(15, 15, 0, 0), 0, 0));
        // Shares cell (1,0) with nameField below; both are added, and visibility decides which one
        // shows.
        add(nameValueLabel,
               new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                      new Insets(15, 0, 0, 15), 0, 0));
        // Its horizontal weight of 1.0 lets column 1 take the extra width, with the name field
        // stretching across it.
        add(nameField,
               new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                      new Insets(15, 0, 0, 15), 0, 0));
        
        // layout type label
        add(typeLabel,
               new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                      new Insets(10, 15, 0, 0), 0, 0));
        // With no fill, the choice keeps its natural width even though its column widens.
        add(nameChoice,
               new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                      new Insets(10, 0, 0, 15), 0, 0));
        
        // layout value label
        add(valueLabel,
               new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                      new Insets(10, 15, 0, 0), 0, 0));
        // The value area is the only child with vertical weight, so it absorbs all extra height
        // when the dialog grows.
        add(valueArea,
               new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                      new Insets(10, 0, 0, 15), 0, 0));
    }
}
