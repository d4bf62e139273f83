/*
 * Shows application status values for a module in a titled pane with an icon. The constructor lays
 * out six bold value labels, each beside a caption. Each call to load copies values from a
 * Properties map into those labels and stamps the pane with the time of that call. Which key is
 * read for the data plane status depends on the version of the device that MainFrameController
 * reports as current.
 */
package com.cisco.pdm.home;

import com.cisco.applet.support.Utils;
import com.cisco.pdm.botnet.view.LastUpdatedPane;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.monitor2.PropertiesLoadable;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.timezone.DialogConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.Properties;

import javax.swing.JLabel;

public class ApplicationStatusPanel extends LastUpdatedPane implements PropertiesLoadable {

    JLabel appNameLabel = new JLabel();

    JLabel appStatusLabel = new JLabel();

    JLabel appStatusDescLabel = new JLabel();

    JLabel appVersionLabel = new JLabel();

    JLabel dataPlaneStatusLabel = new JLabel();

    JLabel statusLabel = new JLabel();

    public ApplicationStatusPanel() {
        super("Module Status");
        buildLayout();
    }

    private void buildLayout() {
        setTitleIcon(ImageResources.loadImageIcon("interface32.png"));
        appNameLabel.setFont(DialogConstants.BOLD_FONT);
        appStatusLabel.setFont(DialogConstants.BOLD_FONT);
        appStatusDescLabel.setFont(DialogConstants.BOLD_FONT);
        appVersionLabel.setFont(DialogConstants.BOLD_FONT);
        dataPlaneStatusLabel.setFont(DialogConstants.BOLD_FONT);
        statusLabel.setFont(DialogConstants.BOLD_FONT);

        // Each append/appendLine pair adds a caption and then its value label, ending that row, so
        // the rows appear in call order.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, 40dlu, pref", true);
        builder.append("Application Name:");
        builder.appendLine(appNameLabel);
        builder.append("Application Status:");
        builder.appendLine(appStatusLabel);
        builder.append("Application Status Description:");
        builder.appendLine(appStatusDescLabel);
        builder.append("Application Version:");
        builder.appendLine(appVersionLabel);
        builder.append("Data Plane Status:");
        builder.appendLine(dataPlaneStatusLabel);
        builder.append("Status:");
        builder.appendLine(statusLabel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(builder.getPanel());
    }

    /**
     * Returns false when there is no current device, so load then falls back to the older key
     * spelling; for example 9.0 or 9.2 gives true and 8.4 gives false.
     */
    public boolean isVersion9OrLater() {
        if (MainFrameController.currentDevice() != null) {
            return MainFrameController.currentDevice().getVersionFloat() >= 9.0f;
        }
        return false;
    }

    @Override
    public void load(Properties properties) {
        // Properties keys are matched exactly, including case and the trailing colon; a missing
        // key yields null and the label shows no text.
        appNameLabel.setText(properties.getProperty("App. name:"));
        appStatusLabel.setText(properties.getProperty("App. Status:"));
        appStatusDescLabel.setText(properties.getProperty("App. Status Desc:"));
        appVersionLabel.setText(properties.getProperty("App. version:"));
        // The two keys differ only in the case of "Plane", so the version check decides which
        // spelling is read.
        dataPlaneStatusLabel.setText(isVersion9OrLater() ? properties.getProperty("Data Plane Status:")
                : properties.getProperty("Data plane Status:"));
        statusLabel.setText(properties.getProperty("Status:"));
        // The last-updated stamp comes from the local clock at the moment of loading, not from any
        // time inside the properties.
        setLastUpdated(Utils.formatTimeDefaultZone(new Date().getTime(), 2));
    }
}
