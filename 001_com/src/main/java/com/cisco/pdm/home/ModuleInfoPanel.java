/*
 * Titled pane that shows six read-only facts about the device's module in a labelled two-column
 * form. The constructor lays out the captions and bold value labels once; load can be called
 * repeatedly to copy values from a Properties object into the labels by fixed keys and stamp the
 * pane with the current time.
 */
package com.cisco.pdm.home;

import com.cisco.timezone.DialogConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.applet.support.Utils;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.monitor2.PropertiesLoadable;
import com.cisco.pdm.botnet.view.LastUpdatedPane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.NullPanel;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.JLabel;

/**
 * This panel displays the module information of the device.
 */
public class ModuleInfoPanel extends LastUpdatedPane implements PropertiesLoadable {

    /**
     * this components will be dynamically populated.
     */
    JLabel modelLabel = new JLabel();

    JLabel hardwareLabel = new JLabel();

    JLabel serialLabel = new JLabel();

    JLabel firmwareLabel = new JLabel();

    JLabel softwareLabel = new JLabel();

    JLabel macRangeLabel = new JLabel();

    /**
     * Public constructor
     */

    public ModuleInfoPanel() {
        super("Module Information");
        buildLayout();
    }

    private void buildLayout() {

        this.setTitleIcon(ImageResources.loadImageIcon("sensorInfo32.png"));

        // layout components
        NullPanel panel = new NullPanel();
        panel.setLayout(new JideBoxLayout(panel, 0));
        panel.add(Box.createGlue(), JideBoxLayout.VARY);
        JideSwingUtilities.setOpaqueRecursively(panel, false);

        // Bold values set them apart from the plain captions added by the form builder.
        modelLabel.setFont(DialogConstants.BOLD_FONT);
        hardwareLabel.setFont(DialogConstants.BOLD_FONT);
        serialLabel.setFont(DialogConstants.BOLD_FONT);
        firmwareLabel.setFont(DialogConstants.BOLD_FONT);
        softwareLabel.setFont(DialogConstants.BOLD_FONT);
        macRangeLabel.setFont(DialogConstants.BOLD_FONT);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, 40dlu, pref", true);

        // Each append adds a caption and the following appendLine adds its value and ends the row,
        // so the call order is the display order.
        builder.append("Model:");
        builder.appendLine(modelLabel);
        builder.append("Hardware Version:");
        builder.appendLine(hardwareLabel);
        builder.append("Serial Number:");
        builder.appendLine(serialLabel);
        builder.append("Firmware Version:");
        builder.appendLine(firmwareLabel);
        builder.append("Software Version:");
        builder.appendLine(softwareLabel);
        builder.append("MAC Address Range:");
        builder.appendLine(macRangeLabel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(builder.getPanel());
    }

    /**
     * Load the device module information parameters onto the GUI
     */
    @Override
    public void load(Properties props) {
        // The keys are not the captions (e.g. "Hardware version:" with a lower-case v) and must
        // match the source's keys exactly; a missing key yields null from getProperty and an empty
        // label.
        modelLabel.setText(props.getProperty("Model:"));
        hardwareLabel.setText(props.getProperty("Hardware version:"));
        serialLabel.setText(props.getProperty("Serial Number:"));
        firmwareLabel.setText(props.getProperty("Firmware version:"));
        softwareLabel.setText(props.getProperty("Software version:"));
        macRangeLabel.setText(props.getProperty("MAC Address Range:"));
        // The stamp is the time load ran, not a time taken from the properties.
        setLastUpdated(Utils.formatTimeDefaultZone(new Date().getTime(), 2));
    }
}
