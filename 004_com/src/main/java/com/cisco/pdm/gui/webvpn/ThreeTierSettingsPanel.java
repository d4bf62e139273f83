/*
 * Edits the POP3S, IMAP4S and SMTPS settings of the device configuration through a
 * MailProxyServersPanel form. Each protocol has a server name, a port, a session-limit check box
 * and a session-limit field. prepare copies the three AaaServer objects into the form, isBusy
 * validates the form, and reset writes the form back into those objects. Text fields are tied to
 * the primary button through setLinkedButton, while the check boxes report to itemStateChanged,
 * which also enables that button.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.pdmdata.vpn.AaaServer;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Mail proxy servers settings panel.
 */
public class ThreeTierSettingsPanel extends ChangeApplier implements ItemListener
{
    /**
     * The form is created once in the constructor and returned by getView, and every method reads
     * and writes these same components.
     */
    private MailProxyServersPanel panel;

    public ThreeTierSettingsPanel(BasePanel2 parent)
    {
        super(parent);
        panel = new MailProxyServersPanel();
        // Runs only after the panel exists, because it registers on the panel's fields.
        initListeners();
    }

    private void initListeners()
    {
        // getPrimaryButton comes from ChangeApplier, and the same button is linked to all nine
        // text fields.
        panel.pop3NameField.setLinkedButton(getPrimaryButton());
        panel.pop3PortField.setLinkedButton(getPrimaryButton());
        panel.pop3CheckBox.addItemListener(this);
        panel.pop3SessionLimitField.setLinkedButton(getPrimaryButton());

        panel.imapNameField.setLinkedButton(getPrimaryButton());
        panel.imapPortField.setLinkedButton(getPrimaryButton());
        panel.imapCheckBox.addItemListener(this);
        panel.imapSessionLimitField.setLinkedButton(getPrimaryButton());

        panel.smtpNameField.setLinkedButton(getPrimaryButton());
        panel.smtpPortField.setLinkedButton(getPrimaryButton());
        panel.smtpCheckBox.addItemListener(this);
        panel.smtpSessionLimitField.setLinkedButton(getPrimaryButton());
    }

    /**
     * Each call goes back to AppContext, so nothing is cached between prepare and reset.
     */
    protected AaaServer getPrimarySettings()        { return AppContext.getDevice().getDeviceConfig().getPop3sConfig();   }
    protected AaaServer getSecondarySettings()      { return AppContext.getDevice().getDeviceConfig().getImap4sConfig(); }
    protected AaaServer getTertiarySettings()       { return AppContext.getDevice().getDeviceConfig().getSmtpsConfig();  }

    /**
     * Saves all the panel values to the target.
     */
    public void reset()
    {
        // Field text is trimmed before it is stored, and the FromString setters convert the port
        // and session limit from that text.
        getPrimarySettings().setServerName(panel.pop3NameField.getText().trim());
        getPrimarySettings().setPortFromString(panel.pop3PortField.getText().trim());
        // The session limit is written even when its check box is cleared; the check box state is
        // stored separately as the enabled flag.
        getPrimarySettings().setOutstandingFromString(panel.pop3SessionLimitField.getText().trim());
        getPrimarySettings().setOutstandingEnabled(panel.pop3CheckBox.getState());

        getSecondarySettings().setServerName(panel.imapNameField.getText().trim());
        getSecondarySettings().setPortFromString(panel.imapPortField.getText().trim());
        getSecondarySettings().setOutstandingFromString(panel.imapSessionLimitField.getText().trim());
        getSecondarySettings().setOutstandingEnabled(panel.imapCheckBox.getState());

        getTertiarySettings().setServerName(panel.smtpNameField.getText().trim());
        getTertiarySettings().setPortFromString(panel.smtpPortField.getText().trim());
        getTertiarySettings().setOutstandingFromString(panel.smtpSessionLimitField.getText().trim());
        getTertiarySettings().setOutstandingEnabled(panel.smtpCheckBox.getState());
    }

    /**
     * Loads the values from the target into the panel.
     */
    public void prepare()
    {
        // Prefixing an empty string turns each stored value, including the numbers, into text for
        // the field.
        panel.pop3NameField.setText("" + getPrimarySettings().getServerName());
        panel.pop3PortField.setText("" + getPrimarySettings().getPort());
        panel.pop3CheckBox.setState(getPrimarySettings().isOutstandingEnabled());
        panel.pop3SessionLimitField.setText("" + getPrimarySettings().getOutstanding());
        // The session limit field is enabled and editable only when the stored flag is set. This
        // matches what itemStateChanged does when the box is toggled later.
        panel.pop3SessionLimitField.setEnabled(getPrimarySettings().isOutstandingEnabled());
        panel.pop3SessionLimitField.setEditable(getPrimarySettings().isOutstandingEnabled());

        panel.imapNameField.setText("" + getSecondarySettings().getServerName());
        panel.imapPortField.setText("" + getSecondarySettings().getPort());
        panel.imapCheckBox.setState(getSecondarySettings().isOutstandingEnabled());
        panel.imapSessionLimitField.setText("" + getSecondarySettings().getOutstanding());
        panel.imapSessionLimitField.setEnabled(getSecondarySettings().isOutstandingEnabled());
        panel.imapSessionLimitField.setEditable(getSecondarySettings().isOutstandingEnabled());

        panel.smtpNameField.setText("" + getTertiarySettings().getServerName());
        panel.smtpPortField.setText("" + getTertiarySettings().getPort());
        panel.smtpCheckBox.setState(getTertiarySettings().isOutstandingEnabled());
        panel.smtpSessionLimitField.setText("" + getTertiarySettings().getOutstanding());
        panel.smtpSessionLimitField.setEnabled(getTertiarySettings().isOutstandingEnabled());
        panel.smtpSessionLimitField.setEditable(getTertiarySettings().isOutstandingEnabled());
    }

    /**
     * Returns the panel attached to this controller.
     *
     * @return The form that this controller is servicing.
     */
    public Panel getView()
    {
        return panel;
    }

    /**
     * Asks FeatureFlags to verify all fields on the panel.
     *
     * @return true if every field is valid, false otherwise.
     */
    public boolean isBusy()
    {
        // Checks run POP3, then IMAP, then SMTP, and return at the first invalid field, so later
        // fields are not checked until that one passes. An empty server name is accepted, because
        // only a non-empty name goes to validateTextInput.
        if (panel.pop3NameField.getTrimmedText().length() != 0
            && !FeatureFlags.validateTextInput(this,panel.pop3NameField,255,24))
            return false;

        if (!FeatureFlags.validateField(panel, panel.pop3PortField, 995))
            return false;

        // A session limit is checked with validateFieldWithRange, passing 1 and 1000, only while
        // its check box is ticked; a disabled field is skipped.
        if (panel.pop3CheckBox.getState()
            && !FeatureFlags.validateFieldWithRange(panel, panel.pop3SessionLimitField, 1, 1000, 20))
            return false;

        if (panel.imapNameField.getTrimmedText().length() != 0
            && !FeatureFlags.validateTextInput(this,panel.imapNameField,255,24))
            return false;

        if (!FeatureFlags.validateField(panel, panel.imapPortField, 993))
            return false;

        if (panel.imapCheckBox.getState()
            && !FeatureFlags.validateFieldWithRange(panel, panel.imapSessionLimitField, 1, 1000, 20))
            return false;

        if (panel.smtpNameField.getTrimmedText().length() != 0
            && !FeatureFlags.validateTextInput(this,panel.smtpNameField,255,24))
            return false;

        if (!FeatureFlags.validateField(panel, panel.smtpPortField, 988))
            return false;

        if (panel.smtpCheckBox.getState()
            && !FeatureFlags.validateFieldWithRange(panel, panel.smtpSessionLimitField, 1, 1000, 20))
            return false;

        return true;
    }

    /**
     * Enables the session limit field belonging to the toggled check box.
     *
     * @param e The ItemEvent that is being captured.
     */
    public void itemStateChanged(ItemEvent e)
    {
        Object source = e.getSource();

        // Only the fields of the check box that fired are updated, and both the enabled and the
        // editable state follow that box.
        if (source == panel.pop3CheckBox)
        {
            panel.pop3SessionLimitField.setEnabled(panel.pop3CheckBox.getState());
            panel.pop3SessionLimitField.setEditable(panel.pop3CheckBox.getState());
        }
        else if (source == panel.imapCheckBox)
        {
            panel.imapSessionLimitField.setEnabled(panel.imapCheckBox.getState());
            panel.imapSessionLimitField.setEditable(panel.imapCheckBox.getState());
        }
        else if (source == panel.smtpCheckBox)
        {
            panel.smtpSessionLimitField.setEnabled(panel.smtpCheckBox.getState());
            panel.smtpSessionLimitField.setEditable(panel.smtpCheckBox.getState());
        }

        // Runs for every item event, whichever box fired, and even if the box goes back to the
        // state it was loaded with.
        getPrimaryButton().setEnabled(true);
    }
}
