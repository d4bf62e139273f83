/*
 * Builds a Swing form for viewing and entering device activation keys, with sections for the
 * permanent key, a new key, time-based keys and the effective running licenses. The constructor
 * creates the two tables and the description label, then calls buildLayout. buildLayout appends
 * rows from top to bottom through ExtendedFormBuilder, using a six-entry column spec. It asks
 * MainFrameController for the current device to decide which optional rows to add, so a device
 * must already be current when the panel is constructed. Exceptions thrown during layout are
 * printed, not rethrown, so a failure leaves a partly built panel.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Panel showing Permanent and Temporary License Keys
 */
public class ActivationKeyPanel2 extends JPanel
{

    /**
     * The widgets are package-visible, so other classes in this package can fill them and read
     * them back.
     */
    JCheckBox               enableCheckBox = new JCheckBox("Enable Activation key configuration");
    JTextField				newKeyField  = new JTextField(35);
    JTextField				serialField  = new JTextField("serial no.");
    JTextField              cipSerialField  = new JTextField();
    JLabel	       	        keyLabel   = new JLabel("key");
    JLabel	       	        permanentKeyLabel;
    JButton                 detailsButton = new JButton("Show License Details");
    JLabel	       	        previousKeyLabel    = new JLabel("key");
    JLabel                  noteLabel = new JLabel("<html><b>Note: You need to reload the device to use the last installed permanent key.</b></html>");
    WrappingLabel           description;
    EnhancedTable           effectiveLicenseList;
    EnhancedTable           timeBasedList;
    JideButton              activateButton = new JideButton("Activate");
    JideButton              deactivateButton = new JideButton("Deactivate");
    JideButton              showDetailsButton = new JideButton("Show license details");
    private static final String failoverNoteText = "The device is in a failover cluster with another ASA device. The effective license information shown below is the combination of the licenses from both devices. " +
    "<a href=''>Show information of license specifically purchased for this device alone.</a> ";
    HyperlinkLabel          failoverNotice = new HyperlinkLabel(failoverNoteText);

    /**
     * The tables must exist before buildLayout runs, because buildLayout wraps them in scroll
     * panes.
     */
    public ActivationKeyPanel2()
    {
        effectiveLicenseList = new EnhancedTable();
        timeBasedList = new EnhancedTable();
        
        description = new WrappingLabel(
            "Configure a new activation key for the device. " +
            "It will take effect after the next reload.");

        try {
            buildLayout();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

	/**
	 * Rows that span the full width pass 6, which matches the six entries in the column spec.
	 */
	void buildLayout() throws Exception
    {
        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, filler", this, true);

        fb.appendLineWithSpan(enableCheckBox, 6);
        // The field was constructed with 35 columns, and this call resets it to 25 before it is
        // placed, so 25 is the width that applies.
        newKeyField.setColumns(25);

        fb.appendSeparator("Permanent Activation Key");

        fb.appendLabelledLine("Serial No.:", serialField);
        // The CIP serial row is added only when the current device reports this feature as
        // enabled. Otherwise cipSerialField exists but is never placed on the panel.
        if (MainFrameController.currentDevice().isFeatureEnabled(325)) {
            fb.appendLabelledLine("CIP Serial Number:", cipSerialField);
        }
        // Keeps the label component that the builder returns for this row, together with the key
        // label and the details button.
        permanentKeyLabel = fb.appendLabelledLinePair("Permanent Activation Key:", keyLabel, detailsButton);
        fb.appendLabelledLine("Previous installed key (currently running):", previousKeyLabel);
        fb.appendLineWithSpan(noteLabel, 6);
        
        fb.appendSeparator("New Activation Key");
        fb.appendLineWithSpan(description, 6);
        fb.appendLabelledLine("New Activation Key:", newKeyField);
        
        // The time-based section, with its action buttons and table, is added only when
        // LicenseInfo reports the required firmware level for the current device. Otherwise
        // timeBasedList and the three JideButtons are never shown.
        if (LicenseInfo.isFirmwareAtLeast83(MainFrameController.currentDevice()))
        {
            fb.appendSeparator("Time-based License Keys Installed");

            JScrollPane timeBasedScroll = new JScrollPane(timeBasedList);
            // This table is given twice the preferred height of the effective-license table (100
            // against 50), at the same width of 750.
            timeBasedScroll.setPreferredSize(new Dimension(750, 100));
            
            fb.appendLineWithSpan(new ButtonToolBar(activateButton, deactivateButton, showDetailsButton), 6);
            fb.append(timeBasedScroll, 6);

        }
        
        fb.appendSeparator("Effective Running Licenses");
        fb.appendLineWithSpan(failoverNotice, 6);

        JScrollPane licenseScroll = new JScrollPane(effectiveLicenseList);
        licenseScroll.setPreferredSize(new Dimension(750, 50));
        fb.append(licenseScroll, 6);
        // Applies a growing row spec to the row just appended, so the effective-license table is
        // the row meant to take extra height.
        fb.setCurrentRowSpec(FormSpecs.growPrefRow);
    }
}
