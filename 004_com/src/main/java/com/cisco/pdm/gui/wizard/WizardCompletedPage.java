/*
 * Shows the final wizard page: completion text, a flash-save notice, and a launch checkbox whose
 * state loadSettings and saveSettings copy from and to currentConfig's launch-enabled flag.
 */
package com.cisco.pdm.gui.wizard;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Label;

import symantec.itools.widgets.AlignedLabel;

/**
 * Confirmation panel of Startup Wizard.
 */
public final class WizardCompletedPage extends ConfigPage
{
    Label titleLabel = new Label();
    AlignedLabel completionText = new AlignedLabel();
    AlignedLabel saveNoticeLabel = new AlignedLabel();
    Checkbox launchCheckbox = new Checkbox();

    /**
     * Constructor
     * @param pageTitle The title of the panel
     */
    public WizardCompletedPage(String pageTitle)
    {
        super(pageTitle);
        try
        {
            initComponents();
            // Both {0}-bearing texts are formatted after layout. The launch label already contains
            // the product name, which initComponents inserts.
            completionText.setText(
                FeatureFlags.formatMessage(completionText.getText()));
            launchCheckbox.setLabel(
                FeatureFlags.formatMessage(launchCheckbox.getLabel()));
        }
        catch (Exception e) { e.printStackTrace(); }

        // These calls sit outside the try, so visibility is set even when layout fails. The save
        // notice and launch checkbox are shown only when the configuration saves to memory.
        saveNoticeLabel.setVisible(currentConfig.getSaveToMemory());
        launchCheckbox.setVisible(currentConfig.getSaveToMemory());
    }

    /** Create and layout the GUI components.
     */
    void initComponents() throws Exception
    {
        this.setLayout(null);
        getInsets();
        this.setSize(480,450);

        titleLabel.setBounds(2,0,478,24);
        titleLabel.setBackground(new Color(64,128,128));
        titleLabel.setForeground(Color.white);
        titleLabel.setFont(UiConstants.labelFont);
        titleLabel.setText("  Startup Wizard Completed");
        this.add(titleLabel);

        completionText.setBounds(12,48,456,48);
        completionText.setText("You have completed the Startup Wizard.  To send your changes to the {0}, click Finish.  If you want to modify any of the data, click Back.");
        this.add(completionText);

        saveNoticeLabel.setBounds(12,96,456,24);
        saveNoticeLabel.setFont(UiConstants.labelFont);
        saveNoticeLabel.setText("This will automatically save your configuration to flash memory.");
        this.add(saveNoticeLabel);

        launchCheckbox.setBounds(48,132,276,28);
        launchCheckbox.setLabel("Launch "+ FirewallUtils.getProductName()+" after configuring the {0}");
        this.add(launchCheckbox);
    }

    /**
     * Initialize GUI panel with Device settings.
     */
    public void loadSettings()
    {
        super.loadSettings();
        // The checkbox is loaded and saved even while hidden, so the stored flag passes through
        // unchanged when the checkbox is not shown.
        launchCheckbox.setState(currentConfig.isLaunchEnabled());
    }

    /**
     * Update Device settings with GUI values.
     */
    public void saveSettings()
    {
        currentConfig.setLaunchEnabled(launchCheckbox.getState());
    }
}
