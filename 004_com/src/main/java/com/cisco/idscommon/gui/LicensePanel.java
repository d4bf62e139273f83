/*
 * Builds a fixed 580 by 380 AWT panel for viewing and updating a sensor license, with every widget
 * placed at absolute coordinates. A description sits on top. Below it, a titled group shows three
 * caption and value label pairs for status, expiration date and serial number, plus a Download
 * button. A second group has two checkboxes that choose the update source, and a path field with a
 * Browse button for a local file. Only layout is done here.
 */
package com.cisco.idscommon.gui;

import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.widgets.LayoutPanel;
import com.cisco.dmcommon.gui.widgets.textfield.InputField;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;

public class LicensePanel extends Panel
{
    /**
     * Widget fields have package access rather than private, so any class in this package can read
     * or change these controls directly.
     */
    AlignedLabel descriptionText = new AlignedLabel();
    LayoutPanel currentLicenseGroup = new LayoutPanel();
    LayoutPanel updateLicenseGroup = new LayoutPanel();
    Label statusLabel = new Label();
    Label statusValueLabel = new Label();
    Label expirationLabel = new Label();
    Label expirationValueLabel = new Label();
    Label serialNumberLabel = new Label();
    Label serialNumberValueLabel = new Label();
    DialogButton downloadButton = new DialogButton();
    Label updateFromLabel = new Label();
    Checkbox connectionOnlineCheckbox = new Checkbox();
    Checkbox licenseFileCheckbox = new Checkbox();
    CheckboxGroup sourceGroup = new CheckboxGroup();
    Label localFilePathLabel = new Label();
    InputField localPathField = new InputField();
    DialogButton browseLocalButton = new DialogButton();

    public LicensePanel()
    {
        // Any exception thrown while building the layout is only printed, so construction still
        // returns and the panel may be left partly built.
        try
        {
            initLayout();
        }
        catch(Exception e)
        {
           e.printStackTrace();
        }
    }

    private void initLayout() throws Exception
    {
        // With the layout manager removed, each child shows only at the bounds set on it, and a
        // component added without setBounds would have zero size.
        setLayout(null);
        setSize(580,380);
        descriptionText.setText("Update the license for this sensor by contacting the licensing server at Cisco Connection Online or by specifying the path to a valid license file.");
        descriptionText.setBounds(new Rectangle(10, 10, 560, 50));
        currentLicenseGroup.setTitle("Current License");
        currentLicenseGroup.setOption(0);
        currentLicenseGroup.setInnerTop(0);
        currentLicenseGroup.setMode(4);
        currentLicenseGroup.setBounds(new Rectangle(10, 70, 560, 140));
        // The group's content panel also drops its layout manager, so the bounds of the label
        // pairs below are relative to that panel, not to this one.
        currentLicenseGroup.getContentPanel().setLayout(null);
        statusLabel.setText("License Status:");
        // Rows are stacked 38 pixels apart (y 10, 48, 86): 28 pixels of height plus a 10-pixel
        // gap. Captions start at x 10 and values at x 122.
        statusLabel.setBounds(new Rectangle(10, 10, 100, 28));
        statusValueLabel.setText("status");
        statusValueLabel.setBounds(new Rectangle(122, 10, 150, 28));
        expirationLabel.setText("Expiration Date:");
        expirationLabel.setBounds(new Rectangle(10, 48, 100, 28));
        expirationValueLabel.setText("date");
        expirationValueLabel.setBounds(new Rectangle(122, 48, 150, 28));
        serialNumberLabel.setText("Serial Number:");
        serialNumberLabel.setBounds(new Rectangle(10, 86, 100, 28));
        serialNumberValueLabel.setText("serial number");
        serialNumberValueLabel.setBounds(new Rectangle(122, 86, 150, 28));
        downloadButton.setLabel("Download...");
        // The button shares the serial-number row at y 86 and ends at x 541, inside the group's
        // 560-pixel width.
        downloadButton.setBounds(new Rectangle(431, 86, 110, 28));
        currentLicenseGroup.getContentPanel().add(statusLabel, null);
        currentLicenseGroup.getContentPanel().add(statusValueLabel, null);
        currentLicenseGroup.getContentPanel().add(serialNumberLabel, null);
        currentLicenseGroup.getContentPanel().add(serialNumberValueLabel, null);
        currentLicenseGroup.getContentPanel().add(expirationLabel, null);
        currentLicenseGroup.getContentPanel().add(expirationValueLabel, null);
        currentLicenseGroup.getContentPanel().add(downloadButton, null);
        updateLicenseGroup.setTitle("Update License");
        updateLicenseGroup.setOption(0);
        updateLicenseGroup.setInnerTop(0);
        updateLicenseGroup.setMode(4);
        // The second group starts at y 220, 10 pixels below the first (70 + 140), and its bottom
        // at 370 leaves 10 pixels of the panel's 380 height.
        updateLicenseGroup.setBounds(new Rectangle(10, 220, 560, 150));
        updateLicenseGroup.getContentPanel().setLayout(null);
        updateFromLabel.setText("Update From:");
        updateFromLabel.setBounds(new Rectangle(10, 10, 100, 28));
        connectionOnlineCheckbox.setLabel("Cisco Connection Online");
        connectionOnlineCheckbox.setBounds(new Rectangle(122, 10, 200, 28));
        licenseFileCheckbox.setLabel("License File");
        licenseFileCheckbox.setBounds(new Rectangle(122, 48, 200, 28));
        // Joining the same CheckboxGroup makes the two checkboxes mutually exclusive; neither is
        // selected here, so the group starts with nothing chosen.
        connectionOnlineCheckbox.setCheckboxGroup(sourceGroup);
        licenseFileCheckbox.setCheckboxGroup(sourceGroup);
        localFilePathLabel.setText("Local File Path:");
        // The path label is indented to x 147, under the checkbox labels, and the field and Browse
        // button share its row; the button's x of 431 lines it up with Download in the group
        // above.
        localFilePathLabel.setBounds(new Rectangle(147, 86, 95, 28));
        localPathField.setBounds(new Rectangle(254, 86, 165, 28));
        browseLocalButton.setLabel("Browse Local...");
        browseLocalButton.setBounds(new Rectangle(431, 86, 110, 28));
        updateLicenseGroup.getContentPanel().add(connectionOnlineCheckbox, null);
        updateLicenseGroup.getContentPanel().add(licenseFileCheckbox, null);
        updateLicenseGroup.getContentPanel().add(updateFromLabel, null);
        updateLicenseGroup.getContentPanel().add(localFilePathLabel, null);
        updateLicenseGroup.getContentPanel().add(localPathField, null);
        updateLicenseGroup.getContentPanel().add(browseLocalButton, null);
        // Only the description and the two groups are children of this panel; every other widget
        // belongs to one group's content panel.
        add(descriptionText, null);
        add(currentLicenseGroup, null);
        add(updateLicenseGroup, null);
    }
}
