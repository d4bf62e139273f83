/*
 * Builds a fixed-position search form. It holds an instruction label and a pair of radio options
 * for matching all or any criteria. Below them are three rows, each pairing a field-name choice
 * with a value field and a "..." browse button, and a row of Search, Reset, Help and Close
 * buttons. The caller's ActionListener receives the events of the Search, Reset, Close and browse
 * buttons; all controls are package-private fields.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

public class SearchCriteriaPanel extends symantec.itools.widgets.BorderedPanel
{
    /**
     * Shown in a 350 × 60 label at the top of the panel.
     */
    private static final String INSTRUCTIONS = "Enter search criteria to perform a " +
                                      "simple text comparison search.  The " +
                                      "matching rules will be highlighted in " +
                                      "yellow in the rule table.";

    symantec.itools.widgets.AlignedLabel   infoLabel        = new symantec.itools.widgets.AlignedLabel();
    Choice         fieldChoice1     = new Choice();
    Choice         fieldChoice2     = new Choice();
    Choice         fieldChoice3     = new Choice();
    TextField      valueField1      = new TextField();
    TextField      valueField2      = new TextField();
    TextField      valueField3      = new TextField();
    Button         browseButton1    = new Button();
    Button         browseButton2    = new Button();
    Button         browseButton3    = new Button();
    Button         searchButton     = new Button();
    Button         closeButton      = new Button();
    TitledWidget          helpButton       = new TitledWidget("Search Help", "search_by_field");
    Button         resetButton      = new Button();
    Button         unusedButton     = new Button();
    Checkbox       matchAllCheckbox = new Checkbox();
    CheckboxGroup  matchGroup       = new CheckboxGroup();
    Checkbox       matchAnyCheckbox = new Checkbox();

    /**
     * Default names for the three field choices; index 0 is "None".
     */
    public static final String fieldNames[] = { "None", "Source Address",
                                                "Source Name", "Destination " +
                                                "Address", "Destination Name",
                                                "Action", "Service" };


    /**
     * Uses the default field names.
     */
    public SearchCriteriaPanel(ActionListener listener)
    {
        this (listener, fieldNames);
    }

    /**
     * With a null layout every control is placed by absolute bounds. The three rows sit at y 144,
     * 180 and 216, 36 pixels apart. Each row has its choice at x 12, its value field at x 192 and
     * its browse button right after the field at x 336.
     */
    public SearchCriteriaPanel(ActionListener listener, String[] fieldNames)
    {
        setLayout (null);
        setSize (400, 300);

        //Instruction label
        try
        {
            infoLabel.setText(INSTRUCTIONS);
        }
        catch (java.beans.PropertyVetoException vEx)
        {
        }

        add(infoLabel);
        infoLabel.setBounds (12, 6, 350, 60);

        //Field choices
        add(fieldChoice1);
        fieldChoice1.setBounds (12, 144, 144, 25);

        add(fieldChoice2);
        fieldChoice2.setBounds (12, 180, 144, 25);

        add(fieldChoice3);
        fieldChoice3.setBounds (12, 216, 144, 25);

        //Value text fields
        add(valueField1);
        valueField1.setBounds (192, 144, 144, 28);

        add(valueField2);
        valueField2.setBounds (192, 180, 144, 28);

        add(valueField3);
        valueField3.setBounds (192, 216, 144, 28);

        //Browse buttons
        browseButton1.setLabel("...");
        add (browseButton1);
        browseButton1.setBounds (336, 144, 18, 28);

        browseButton2.setLabel("...");
        add (browseButton2);
        browseButton2.setBounds (336, 180, 18, 28);

        browseButton3.setLabel("...");
        add (browseButton3);
        browseButton3.setBounds (336, 216, 18, 28);

        //Buttons
        searchButton.setLabel("Search");
        // The four buttons are 85 wide at y 258, spaced 91 pixels apart at x 12, 103, 194 and 285,
        // in the order Search, Reset, Help, Close.
        add (searchButton);
        searchButton.setFont (UiConstants.standardFont);
        searchButton.setBounds (12, 258, 85, 28);

        closeButton.setLabel("Close");
        add (closeButton);
        closeButton.setFont (UiConstants.standardFont);
        closeButton.setBounds (285, 258, 85, 28);

        helpButton.setLabel("Help");
        add(helpButton);
        helpButton.setFont(UiConstants.standardFont);
        helpButton.setBounds(194, 258, 85, 28);

        resetButton.setLabel("Reset");
        add(resetButton);
        resetButton.setFont(UiConstants.standardFont);
        resetButton.setBounds(103, 258, 85, 28);

        //Radio buttons
        matchAllCheckbox.setLabel ("Match all of the following");
        // Both options share matchGroup, so only one can be on; "Match all" sits below "Match any"
        // (y 102 against 66).
        add (matchAllCheckbox);
        matchAllCheckbox.setBounds (12, 102, 222, 28);
        matchAllCheckbox.setCheckboxGroup (matchGroup);

        add (matchAllCheckbox);

        matchAnyCheckbox.setCheckboxGroup (matchGroup);
        matchAnyCheckbox.setLabel ("Match any of the following");
        add (matchAnyCheckbox);

        matchAnyCheckbox.setBounds (12, 66, 222, 28);

        //register listeners
        closeButton.addActionListener (listener);
        // The help button gets no listener here. Every other button shares the caller's listener,
        // so that listener must check the event source to tell them apart.
        searchButton.addActionListener (listener);
        resetButton.addActionListener (listener);
        unusedButton.addActionListener (listener);
        browseButton1.addActionListener (listener);
        browseButton2.addActionListener (listener);
        browseButton3.addActionListener (listener);

        //initialize the data
        for(int i=0; i<fieldNames.length; i++)
        {
            // Each choice gets every name in the same order, so an index means the same field in
            // all three rows. AWT selects the first item added, so each row starts on the first
            // name.
            fieldChoice1.addItem (fieldNames[i]);
            fieldChoice2.addItem (fieldNames[i]);
            fieldChoice3.addItem (fieldNames[i]);
        }

        // "Match any" is the default option.
        matchAnyCheckbox.setState (true);
    }

    /**
     * Reports 400 × 330 to layout managers, taller than the 400 × 300 set in the constructor.
     */
    public Dimension getPreferredSize()
    {
        return new Dimension (400, 330);
    }


}
