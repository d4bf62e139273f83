/*
 * Titled pane that shows the module's application name, status, status description, version, data
 * plane status and overall status in a labelled two-column form. The constructor builds the layout
 * once; save, whatever its name, reads values out of the given Properties into the labels and
 * stamps the pane with the current time.
 */
package com.cisco.pdm.home;

import com.cisco.timezone.DialogConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.applet.support.Utils;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.monitor2.PropertiesSavable;
import com.cisco.pdm.botnet.view.LastUpdatedPane;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.Properties;

import javax.swing.JLabel;

/**
 * This panel displays the module status of the device.
 */
public class ModuleStatusPanel extends LastUpdatedPane implements PropertiesSavable {

    /**
     * this components will be dynamically populated.
     */
    JLabel appNameLabel = new JLabel();

    JLabel appStatusLabel = new JLabel();

    JLabel appStatusDescLabel = new JLabel();

    JLabel appVersionLabel = new JLabel();

    JLabel dataPlaneLabel = new JLabel();

    JLabel overallStatusLabel = new JLabel();

    /**
     * Public constructor
     */

    public ModuleStatusPanel() {
        super("Module Status");
        buildLayout();
    }

    private void buildLayout() {
        this.setTitleIcon(ImageResources.loadImageIcon("interface32.png"));

        // layout components
        appNameLabel.setFont(DialogConstants.BOLD_FONT);
        appStatusLabel.setFont(DialogConstants.BOLD_FONT);
        appStatusDescLabel.setFont(DialogConstants.BOLD_FONT);
        appVersionLabel.setFont(DialogConstants.BOLD_FONT);
        dataPlaneLabel.setFont(DialogConstants.BOLD_FONT);
        overallStatusLabel.setFont(DialogConstants.BOLD_FONT);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, 40dlu, pref", true);

        // Each caption is followed by its value label, and appendLine starts the next row, so the
        // call order is the display order.
        builder.append("Application Name:");
        builder.appendLine(appNameLabel);
        builder.append("Application Status:");
        builder.appendLine(appStatusLabel);
        builder.append("Application Status Description:");
        builder.appendLine(appStatusDescLabel);
        builder.append("Application Version:");
        builder.appendLine(appVersionLabel);
        builder.append("Data Plane Status:");
        builder.appendLine(dataPlaneLabel);
        builder.append("Status:");
        builder.appendLine(overallStatusLabel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(builder.getPanel());
    }

    /**
     * Load the device module status parameters onto the GUI
     */
    @Override
    public void save(Properties props) {
        // Keys are abbreviated forms such as "App. name:" rather than the captions and must match
        // the source's keys exactly; absent keys leave the label empty.
        appNameLabel.setText(props.getProperty("App. name:"));
        appStatusLabel.setText(props.getProperty("App. Status:"));
        appStatusDescLabel.setText(props.getProperty("App. Status Desc:"));
        appVersionLabel.setText(props.getProperty("App. version:"));
        dataPlaneLabel.setText(props.getProperty("Data Plane Status:"));
        overallStatusLabel.setText(props.getProperty("Status:"));
        // The stamp records when save ran, not when the device produced the values.
        setLastUpdated(Utils.formatTimeDefaultZone(new Date().getTime(), 2));
    }

}
