/*
 * Builds the fixed-layout form that asks for the file name used when saving the internal log
 * buffer: an explanatory note, then a radio panel with two grouped checkboxes for default or
 * user-specified name, and a labelled text field. No listeners are attached here, so the choice
 * and the typed name are read from the package-visible fields by whatever code holds this panel.
 * Setup exceptions are printed, not thrown.
 */
package com.cisco.pdm.gui;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.RadioButtonPanel;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.util.Locale;

public class LogSaveDialogPanel extends Panel
{
    AlignedLabel 		noteText = new AlignedLabel();
    RadioButtonPanel 	fileNamePanel = new RadioButtonPanel();
    Checkbox 			defaultNameCheckbox = new Checkbox();
    Checkbox 			userNameCheckbox = new Checkbox();
    Label 				fileNameLabel = new Label();
    /**
     * Sharing this group makes the default-name and user-name checkboxes mutually exclusive.
     */
    CheckboxGroup 		nameGroup = new CheckboxGroup();
    TextField 			fileNameField = new TextField();

    public LogSaveDialogPanel()
	{
        try
		{
            initComponents();
        }
		catch (Exception e)
		{e.printStackTrace();}
    }

    private void initComponents() throws Exception
	{
        noteText.setText("Enter the Name of the file to which the contents of " +
			"the internal log buffer will be saved. " +
			"If you choose to use the " +
			"default file name, the file will be saved " +
			"as LOG-YYYY-MM-DD-hhmmss.txt. ");
        noteText.setBounds(new Rectangle(8, 29, 448, 58));
        this.setLocale(Locale.getDefault());
        // The null layout makes the bounds set above and below absolute pixel positions.
        this.setLayout(null);
        this.setSize(new Dimension(476, 259));

        fileNamePanel.setOption(0);
        fileNamePanel.setTitle("");
        fileNamePanel.setLocale(Locale.getDefault());
        fileNamePanel.setBounds(new Rectangle(40, 90, 401, 154));
        // The content panel also has a null layout, so the checkbox, label and field bounds are
        // relative to it, not to this panel.
        fileNamePanel.getContentPanel().setLayout(null);
        defaultNameCheckbox.setCheckboxGroup(nameGroup);
        defaultNameCheckbox.setLabel("Use default file name");
        defaultNameCheckbox.setBounds(new Rectangle(18, 12, 183, 35));
        userNameCheckbox.setCheckboxGroup(nameGroup);
        userNameCheckbox.setLabel("Use user-specified file name");
        userNameCheckbox.setBounds(new Rectangle(18, 49, 199, 29));
        fileNameLabel.setLocale(Locale.getDefault());
        fileNameLabel.setText("File Name:");
        fileNameLabel.setBounds(new Rectangle(43, 84, 72, 24));
        fileNameField.setBounds(new Rectangle(120, 83, 184, 26));
        this.add(fileNamePanel, null);
        fileNamePanel.getContentPanel().add(defaultNameCheckbox, null);
        fileNamePanel.getContentPanel().add(userNameCheckbox, null);
        fileNamePanel.getContentPanel().add(fileNameLabel, null);
        fileNamePanel.getContentPanel().add(fileNameField, null);
        this.add(noteText, null);
        // Index 0 is the default-name checkbox, the first one added, so the default name starts
        // selected.
        fileNamePanel.setSelectedRadioButtonIndex(0);
        fileNamePanel.setMode(3);
    }
}
