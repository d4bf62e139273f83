/*
 * Connects an EmailProxyDefaultServersPanel to the three EmailProxy policy objects (POP3S, IMAP4S
 * and SMTPS) held in the current device's command registry. onOpen copies each policy's server,
 * port, limit flag and limit value into the matching host, port, checkbox and limit fields.
 * isValid checks the edited fields, and onUpdate trims the text and writes it back to the same
 * three objects. The model getters go back to MainFrameController.currentDevice() on every call
 * rather than caching, so reads and writes use whichever device is current at that moment.
 * Checkbox changes pass through itemStateChanged, which keeps each limit field's enabled state in
 * step and turns on Apply.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.crypto.EmailProxy;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Controller for panel editing e-mail proxy default servers.
 */
public class AaaSettingsPanel extends PanelController implements ItemListener
{
    /**
     * The field initializer runs after the superclass constructor returns and before addListeners,
     * so the wiring below already sees a built panel. createContent returns this same instance,
     * and every other method reads its fields.
     */
    private EmailProxyDefaultServersPanel panel = new EmailProxyDefaultServersPanel();

    /**
     * Constructor requires context to construct base class parameters.
     * 
     * @param page
     *            context.
     * @param applet
     *            context.
     */
    public AaaSettingsPanel(TabPage page, ManagerApplet applet)
    {
        super(page, applet);
        addListeners();
    }

    /**
     * Add component listeners.
     */
    private void addListeners()
    {
        // Host, port and limit text fields are tied to the Apply button through bindButton. The
        // checkboxes go to this class's itemStateChanged instead, which also updates the matching
        // limit field.
        panel.pop3Host.bindButton(getApplyButton());
        panel.pop3Port.bindButton(getApplyButton());
        panel.pop3LimitCheckBox.addItemListener(this);
        panel.pop3LimitField.bindButton(getApplyButton());

        panel.imapHost.bindButton(getApplyButton());
        panel.imapPort.bindButton(getApplyButton());
        panel.imapLimitCheckBox.addItemListener(this);
        panel.imapLimitField.bindButton(getApplyButton());

        panel.smtpHost.bindButton(getApplyButton());
        panel.smtpPort.bindButton(getApplyButton());
        panel.smtpLimitCheckBox.addItemListener(this);
        panel.smtpLimitField.bindButton(getApplyButton());
    }

    /**
     * Retrieve primary model object.
     * 
     * @return primary model object.
     */
    protected EmailProxy primaryDnSettings()
    {
        // Returns the POP3S policy, looked up again from the current device's command registry on
        // each call; nothing is cached in this controller.
        return MainFrameController.currentDevice().getCommandRegistry().getPop3sPolicy();
    }

    /**
     * Retrieve secondary model object.
     * 
     * @return secondary model object.
     */
    protected EmailProxy secondarySettings()
    {
        // Returns the IMAP4S policy, looked up again on each call in the same way.
        return MainFrameController.currentDevice().getCommandRegistry().getImap4sPolicy();
    }

    /**
     * Retrieve tertiary model object.
     * 
     * @return tertiary model object.
     */
    protected EmailProxy tertiarySettings()
    {
        // Returns the SMTPS policy, looked up again on each call in the same way.
        return MainFrameController.currentDevice().getCommandRegistry().getSmtpsPolicy();
    }

    /**
     * Update the model objects with values from panel.
     * 
     * @see com.cisco.pdm.panel.PanelController#onUpdate()
     */
    @Override
    public void onUpdate()
    {
        // Text is trimmed before it reaches the model, so " host1 " is stored as "host1". Turning
        // the port and limit strings into numbers is left to the FromString setters.
        this.primaryDnSettings().setServer(panel.pop3Host.getText().trim());
        this.primaryDnSettings().setPortFromString(panel.pop3Port.getText().trim());
        // The limit text is written even when its checkbox is cleared; whether the limit applies
        // is carried separately by setOutstandingEnabled on the next line.
        this.primaryDnSettings().setMaxOutstandingFromString(panel.pop3LimitField.getText().trim());
        this.primaryDnSettings().setOutstandingEnabled(panel.pop3LimitCheckBox.isSelected());

        this.secondarySettings().setServer(panel.imapHost.getText().trim());
        this.secondarySettings().setPortFromString(panel.imapPort.getText().trim());
        this.secondarySettings().setMaxOutstandingFromString(panel.imapLimitField.getText().trim());
        this.secondarySettings().setOutstandingEnabled(panel.imapLimitCheckBox.isSelected());

        this.tertiarySettings().setServer(panel.smtpHost.getText().trim());
        this.tertiarySettings().setPortFromString(panel.smtpPort.getText().trim());
        this.tertiarySettings().setMaxOutstandingFromString(panel.smtpLimitField.getText().trim());
        this.tertiarySettings().setOutstandingEnabled(panel.smtpLimitCheckBox.isSelected());
    }

    /**
     * Initialize the panel with values from the model.
     * 
     * @see com.cisco.pdm.panel.PanelController#onOpen()
     */
    @Override
    public void onOpen()
    {
        // String concatenation turns the port and limit values into text for the fields.
        panel.pop3Host.setText("" + this.primaryDnSettings().getServer());
        panel.pop3Port.setText("" + this.primaryDnSettings().getPort());
        // setSelected fires itemStateChanged when it changes the checkbox state, which sets the
        // limit field and enables Apply. The enable and editable lines after the limit text set
        // the field directly, so it is also correct when the state doesn't change and no event
        // fires.
        panel.pop3LimitCheckBox.setSelected(this.primaryDnSettings().isOutstandingEnabled());
        panel.pop3LimitField.setText("" + this.primaryDnSettings().getMaxOutstanding());
        panel.pop3LimitField.setEnabled(this.primaryDnSettings().isOutstandingEnabled());
        panel.pop3LimitField.setEditable(this.primaryDnSettings().isOutstandingEnabled());

        panel.imapHost.setText("" + this.secondarySettings().getServer());
        panel.imapPort.setText("" + this.secondarySettings().getPort());
        panel.imapLimitCheckBox.setSelected(this.secondarySettings().isOutstandingEnabled());
        panel.imapLimitField.setText("" + this.secondarySettings().getMaxOutstanding());
        panel.imapLimitField.setEnabled(this.secondarySettings().isOutstandingEnabled());
        panel.imapLimitField.setEditable(this.secondarySettings().isOutstandingEnabled());

        panel.smtpHost.setText("" + this.tertiarySettings().getServer());
        panel.smtpPort.setText("" + this.tertiarySettings().getPort());
        panel.smtpLimitCheckBox.setSelected(this.tertiarySettings().isOutstandingEnabled());
        panel.smtpLimitField.setText("" + this.tertiarySettings().getMaxOutstanding());
        panel.smtpLimitField.setEnabled(this.tertiarySettings().isOutstandingEnabled());
        panel.smtpLimitField.setEditable(this.tertiarySettings().isOutstandingEnabled());
    }

    /**
     * Return panel for superclass.
     * 
     */
    @Override
    public Container createContent()
    {
        // Hands the superclass the same panel instance on every call.
        return this.panel;
    }

    /**
     * Do input data verifications.
     * 
     * @see com.cisco.pdm.panel.PanelController#isValid()
     */
    @Override
    public boolean isValid()
    {
        // Validate host, port and limit of each server.
        if (0 != panel.pop3Host.getTrimmedText().length())
            if (!MessageDialogs.validateInputField(this, panel.pop3Host, 255, 48))
                return false;
        // An empty host skips validateInputField, so a blank server passes. The port is checked on
        // every call, and the limit only while its checkbox is selected, so a value left in a
        // disabled field doesn't block Apply. Checks stop at the first failure, so POP3S problems
        // are reported before IMAP4S and SMTPS ones.
        if (!MessageDialogs.validateIntegerRange(this.panel, this.panel.pop3Port, 995))
            return false;
        if (this.panel.pop3LimitCheckBox.isSelected()
                && !MessageDialogs.validateRangeField(this.panel, this.panel.pop3LimitField, 1, 1000, 20))
            return false;

        // Same three checks for IMAP4S, with its own port argument.
        if (0 != panel.imapHost.getTrimmedText().length())
            if (!MessageDialogs.validateInputField(this, panel.imapHost, 255, 48))
                return false;
        if (!MessageDialogs.validateIntegerRange(this.panel, this.panel.imapPort, 993))
            return false;
        if (this.panel.imapLimitCheckBox.isSelected()
                && !MessageDialogs.validateRangeField(this.panel, this.panel.imapLimitField, 1, 1000, 20))
            return false;

        // Same three checks for SMTPS, with its own port argument.
        if (0 != panel.smtpHost.getTrimmedText().length())
            if (!MessageDialogs.validateInputField(this, panel.smtpHost, 255, 48))
                return false;
        if (!MessageDialogs.validateIntegerRange(this.panel, this.panel.smtpPort, 988))
            return false;
        if (this.panel.smtpLimitCheckBox.isSelected()
                && !MessageDialogs.validateRangeField(this.panel, this.panel.smtpLimitField, 1, 1000, 20))
            return false;

        // Reached only when no check failed.
        return true;
    }

    /**
     * Notification of component state change.
     * 
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    @Override
    public void itemStateChanged(ItemEvent evt)
    {
        // addListeners registers only the three limit checkboxes with this listener.
        Object source = evt.getSource();
        if (source == this.panel.pop3LimitCheckBox)
        {
            // Enabled and editable both follow the checkbox, the same way onOpen sets them from
            // the model.
            this.panel.pop3LimitField.setEnabled(this.panel.pop3LimitCheckBox.isSelected());
            this.panel.pop3LimitField.setEditable(this.panel.pop3LimitCheckBox.isSelected());
        }
        else if (source == this.panel.imapLimitCheckBox)
        {
            this.panel.imapLimitField.setEnabled(this.panel.imapLimitCheckBox.isSelected());
            this.panel.imapLimitField.setEditable(this.panel.imapLimitCheckBox.isSelected());
        }
        else if (source == this.panel.smtpLimitCheckBox)
        {
            this.panel.smtpLimitField.setEnabled(this.panel.smtpLimitCheckBox.isSelected());
            this.panel.smtpLimitField.setEditable(this.panel.smtpLimitCheckBox.isSelected());
        }
        // Runs for every item event, so toggling any limit checkbox always makes the change
        // appliable.
        this.getApplyButton().setEnabled(true);
    }
}
