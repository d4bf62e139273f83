/*
 * Shows module hardware and software details in a titled pane with an icon, using six bold value
 * labels beside captions. Each save call reads six keys from a Properties map into those labels
 * and stamps the pane with the current time. Despite the method name, the map is only read, never
 * written.
 */
package com.cisco.pdm.home;

import com.cisco.applet.support.Utils;
import com.cisco.pdm.botnet.view.LastUpdatedPane;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.monitor2.PropertiesSavable;
import com.cisco.timezone.DialogConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.NullPanel;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.JLabel;

public class ModuleInfoPanel2 extends LastUpdatedPane implements PropertiesSavable {
    JLabel modelLabel = new JLabel();

    JLabel hardwareVersionLabel = new JLabel();

    JLabel serialNumberLabel = new JLabel();

    JLabel firmwareVersionLabel = new JLabel();

    JLabel softwareVersionLabel = new JLabel();

    JLabel macRangeLabel = new JLabel();

    public ModuleInfoPanel2() {
        super("Module Information");
        buildLayout();
    }

    private void buildLayout() {
        setTitleIcon(ImageResources.loadImageIcon("sensorInfo32.png"));
        NullPanel nullPanel = new NullPanel();

        nullPanel.setLayout(new JideBoxLayout(nullPanel, JideBoxLayout.X_AXIS));
        nullPanel.add(Box.createGlue(), JideBoxLayout.VARY);

        JideSwingUtilities.setOpaqueRecursively(nullPanel, false);
        modelLabel.setFont(DialogConstants.BOLD_FONT);
        hardwareVersionLabel.setFont(DialogConstants.BOLD_FONT);
        serialNumberLabel.setFont(DialogConstants.BOLD_FONT);
        firmwareVersionLabel.setFont(DialogConstants.BOLD_FONT);
        softwareVersionLabel.setFont(DialogConstants.BOLD_FONT);
        macRangeLabel.setFont(DialogConstants.BOLD_FONT);

        // Same two-column form pattern as the status pane: each append/appendLine pair adds a
        // caption and its value label as one row, in call order.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, 40dlu, pref", true);
        builder.append("Model:");
        builder.appendLine(modelLabel);
        builder.append("Hardware Version:");
        builder.appendLine(hardwareVersionLabel);
        builder.append("Serial Number:");
        builder.appendLine(serialNumberLabel);
        builder.append("Firmware Version:");
        builder.appendLine(firmwareVersionLabel);
        builder.append("Software Version:");
        builder.appendLine(softwareVersionLabel);
        builder.append("MAC Address Range:");
        builder.appendLine(macRangeLabel);
        // The form is placed in the pane's content area through BorderLayout, which puts it in the
        // center and lets it take all the space.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(builder.getPanel());
    }

    @Override
    public void save(Properties properties) {
        // The keys must match exactly, including case; for example the value for the caption
        // "Hardware Version:" is read from "Hardware version:", and a missing key leaves the label
        // empty.
        modelLabel.setText(properties.getProperty("Model:"));
        hardwareVersionLabel.setText(properties.getProperty("Hardware version:"));
        serialNumberLabel.setText(properties.getProperty("Serial Number:"));
        firmwareVersionLabel.setText(properties.getProperty("Firmware version:"));
        softwareVersionLabel.setText(properties.getProperty("Software version:"));
        macRangeLabel.setText(properties.getProperty("MAC Address Range:"));
        // The timestamp is the local time at which save ran, not a time taken from the module
        // data.
        setLastUpdated(Utils.formatTimeDefaultZone(new Date().getTime(), 2));
    }
}
