/*
 * Lets the user choose between continuing with the existing configuration and resetting the device
 * to factory defaults, optionally keeping the inside interface address. When reset is chosen,
 * validateInput builds and shows a warning, and on confirmation it calls
 * wizard.resetToFactoryDefaults immediately, returning that call's result as the validation
 * result. The item listener keeps the keep-address checkbox enabled only while reset is selected,
 * and marks the page modified on each selection change.
 */
package com.cisco.pdm.gui.wizard;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Label;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import symantec.itools.widgets.AlignedLabel;

/**
 * Page used to select the starting point for the Startup wizard.
 */
public final class StartingConfigPage extends ConfigPage implements ItemListener
{
    Label titleLabel = new Label();
    AlignedLabel descriptionLabel = new AlignedLabel();
    Checkbox continueConfigCheckbox = new Checkbox();
    CheckboxGroup startPointGroup = new CheckboxGroup();
    Checkbox resetConfigCheckbox = new Checkbox();
    Checkbox keepInsideIpCheckbox = new Checkbox();

    /**
     * Constructor
     * @param pageTitle the title of the page
     */
    public StartingConfigPage(String pageTitle)
    {
        super(pageTitle);
        try
        {
            // Layout runs first so the description text exists for formatMessage; an exception is
            // printed, not rethrown.
            initComponents();
            descriptionLabel.setText(
                FeatureFlags.formatMessage(descriptionLabel.getText()));
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Layout the GUI components.
     */
    void initComponents() throws Exception
    {
        this.setLayout(null);
        this.setSize(480,450);

        titleLabel.setBounds(2,0,478,24);
        titleLabel.setBackground(new Color(64,128,128));
        titleLabel.setForeground(Color.white);
        titleLabel.setFont(UiConstants.labelFont);
        titleLabel.setText("  Starting Configuration");
        this.add(titleLabel);

        descriptionLabel.setBounds(20,40,440,28);
        descriptionLabel.setFont(UiConstants.standardFont);
        descriptionLabel.setText("Choose a starting point for the Startup wizard.");

        this.add(descriptionLabel);

        continueConfigCheckbox.setBounds(40,80,280,28);
        continueConfigCheckbox.setCheckboxGroup(startPointGroup);
        continueConfigCheckbox.setState(true);
        continueConfigCheckbox.setLabel("Continue with the existing configuration");
        this.add(continueConfigCheckbox);

        resetConfigCheckbox.setBounds(40,120,330,28);
        resetConfigCheckbox.setCheckboxGroup(startPointGroup);
        resetConfigCheckbox.setLabel("Reset the configuration to its factory default values");
        this.add(resetConfigCheckbox);

        keepInsideIpCheckbox.setBounds(60,150,410,28);
        keepInsideIpCheckbox.setLabel("Do not change the IP address and subnet mask of the inside interface");
        // Keep-address starts ticked but disabled because the default choice is to continue. Its
        // ticked state is kept while it is disabled.
        keepInsideIpCheckbox.setState(true);
        keepInsideIpCheckbox.setEnabled(false);
        this.add(keepInsideIpCheckbox);

        continueConfigCheckbox.addItemListener(this);
        resetConfigCheckbox.addItemListener(this);

        // Clearing modified after setup means building the page does not count as a user change;
        // itemStateChanged sets it again.
        modified = false;
    }

    /**
     * Validate input fields. User must acknowledge the warning about
     * reconnecting to the Device when resetting to factory defaults.
     * @return true if all input fields are valid.
     */
    public boolean validateInput()
    {
        // Continuing needs no confirmation and triggers no reset.
        if (continueConfigCheckbox.getState())
            return true;

        StringBuffer message = new StringBuffer(
            "You are about to reset the "+ FirewallUtils.getPlatformName()+ " configuration to its factory"
            +" default values.  You will not be able to undo this change by"
            +" cancelling this wizard.\n"+ FirewallUtils.getProductName()+" might lose the connection to the "+ FirewallUtils.getPlatformName()
            +" as a result of this operation.  You may be able to reconnect by"
            +" restarting "+ FirewallUtils.getProductName());

        Interface iface = originalConfig.getDefaultRoute();
        // The short ending is used only when the inside address is kept and the default-route
        // interface's effective address equals CliContext.getHost2(). Otherwise the message tells
        // the user to reconnect using the new IP address.
        if (keepInsideIpCheckbox.getState()
                && iface.getEffectiveAddress().toString().equals(CliContext.getHost2()))
        {
            message.append(".");
        }
        else
        {
            message.append(" using the new IP address.");
        }

        message.append("\nIf you do not have a DHCP server on your network, resetting the "
            + FirewallUtils.getPlatformName()+" configuration to"
            +" factory default values might take some time.");

        message.append("\nResetting the "+ FirewallUtils.getPlatformName()+" configuration to factory default values will clear the boot "
            +"system configuration. The first image found in "+FeatureFlags.getDiskPrefix()+" will be used to boot the "
            +"system on the next reload. If there is no valid image on "+FeatureFlags.getDiskPrefix()+" system will not boot.");

        message.append("\n   Do you want to proceed?");

        int ret = FrameDialog.showLevelMessageWithButtons(this, "Reset to Factory Defaults", message.toString(),
            1, "Yes", "No", null, null, null);

        // On confirmation the reset runs now, during validation, and its boolean result decides
        // whether the wizard may leave the page. Any other dialog result keeps the user on the
        // page without resetting.
        if (ret == FrameDialog.RESULT_OK)
        {
            return wizard.resetToFactoryDefaults(keepInsideIpCheckbox.getState());
        }
        else
        {
            return false;
        }
    }

    /**
     * Handle the checkbox item events.
     * @param event memo describing the item interaction
     */
    public void itemStateChanged(ItemEvent event)
    {
        // Both radio buttons share this handler. Any selection change, including switching back to
        // continue, enables or disables keep-address to match and sets modified.
        keepInsideIpCheckbox.setEnabled(resetConfigCheckbox.getState());
        modified = true;
    }
}
