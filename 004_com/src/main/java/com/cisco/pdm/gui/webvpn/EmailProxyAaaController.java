/*
 * Binds six delimiter drop-downs, a server and a user delimiter for each of POP3S, IMAP4S and
 * SMTPS, to the matching AaaServer settings of the current device. The constructor fills every
 * drop-down from the shared delimiterMap table. It also registers this object as their item
 * listener, so any user change enables the primary button. prepare copies the stored separators
 * into the drop-downs, and isBusy checks that each protocol's two delimiters differ. reset copies
 * the drop-down selections back into the device settings through the same table.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.dmcommon.util.TranslationTable;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.pdmdata.vpn.AaaServer;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class EmailProxyAaaController extends ChangeApplier implements ItemListener {
    /**
     * Holds the six delimiter drop-downs; getView returns this same instance, so the panel shown
     * is the one read and written here.
     */
    private EmailDelimitersPanel formPanel = new EmailDelimitersPanel();

    /**
     * Static, so every instance shares one table built from AaaServer.SEPARATOR_CHOICES; it both
     * fills the drop-downs and converts between shown entries and stored separators.
     */
    public static final TranslationTable delimiterMap =
            new TranslationTable(AaaServer.SEPARATOR_CHOICES);

    public EmailProxyAaaController(BasePanel2 form) {
        super(form);
        bindDelimiterChecks();
    }

    /**
     * Drop-downs are filled before this object is attached as listener, so filling them never
     * reaches itemStateChanged.
     */
    private void bindDelimiterChecks() {
        delimiterMap.populateChoice(formPanel.pop3sServerDelimiterChoice);
        delimiterMap.populateChoice(formPanel.pop3sUserDelimiterChoice);
        delimiterMap.populateChoice(formPanel.imapServerDelimiterChoice);
        delimiterMap.populateChoice(formPanel.imapUserDelimiterChoice);
        delimiterMap.populateChoice(formPanel.smtpServerDelimiterChoice);
        delimiterMap.populateChoice(formPanel.smtpUserDelimiterChoice);

        formPanel.pop3sServerDelimiterChoice.addItemListener(this);
        formPanel.pop3sUserDelimiterChoice.addItemListener(this);
        formPanel.imapServerDelimiterChoice.addItemListener(this);
        formPanel.imapUserDelimiterChoice.addItemListener(this);
        formPanel.smtpServerDelimiterChoice.addItemListener(this);
        formPanel.smtpUserDelimiterChoice.addItemListener(this);
    }

    /**
     * Each getter asks AppContext for the device on every call instead of caching, so it follows
     * whichever device is current at call time.
     */
    protected AaaServer getPop3sSettings() {
        return AppContext.getDevice().getDeviceConfig().getPop3sConfig();
    }

    protected AaaServer getImapSettings() {
        return AppContext.getDevice().getDeviceConfig().getImap4sConfig();
    }

    protected AaaServer getSmtpsSettings() {
        return AppContext.getDevice().getDeviceConfig().getSmtpsConfig();
    }

    /**
     * Copies each drop-down's selected value into the device settings, server then user separator
     * per protocol; no check is made here, and equal delimiters are only caught by isBusy.
     */
    public void reset() {
        getPop3sSettings().setServerSeparator(
                delimiterMap.getChoiceValue(formPanel.pop3sServerDelimiterChoice));
        getPop3sSettings().setNameSeparator(
                delimiterMap.getChoiceValue(formPanel.pop3sUserDelimiterChoice));

        getImapSettings().setServerSeparator(
                delimiterMap.getChoiceValue(formPanel.imapServerDelimiterChoice));
        getImapSettings().setNameSeparator(
                delimiterMap.getChoiceValue(formPanel.imapUserDelimiterChoice));

        getSmtpsSettings().setServerSeparator(
                delimiterMap.getChoiceValue(formPanel.smtpServerDelimiterChoice));
        getSmtpsSettings().setNameSeparator(
                delimiterMap.getChoiceValue(formPanel.smtpUserDelimiterChoice));
    }

    /**
     * Inverse of reset: selects in each drop-down the entry that delimiterMap maps to the stored
     * separator.
     */
    public void prepare() {
        delimiterMap.selectChoice(
                formPanel.pop3sServerDelimiterChoice,
                getPop3sSettings().getServerSeparator());
        delimiterMap.selectChoice(
                formPanel.pop3sUserDelimiterChoice,
                getPop3sSettings().getNameSeparator());

        delimiterMap.selectChoice(
                formPanel.imapServerDelimiterChoice,
                getImapSettings().getServerSeparator());
        delimiterMap.selectChoice(
                formPanel.imapUserDelimiterChoice,
                getImapSettings().getNameSeparator());

        delimiterMap.selectChoice(
                formPanel.smtpServerDelimiterChoice,
                getSmtpsSettings().getServerSeparator());
        delimiterMap.selectChoice(
                formPanel.smtpUserDelimiterChoice,
                getSmtpsSettings().getNameSeparator());
    }

    public Panel getView() {
        return formPanel;
    }

    /**
     * Compares shown entries, not translated values. Checks run POP3S, IMAP4S, SMTPS and stop at
     * the first protocol whose user and server entries match, showing a message and focusing that
     * user drop-down. Returns true only when all three pairs differ; for example, POP3S user and
     * server on the same entry gives false with focus on pop3sUserDelimiterChoice.
     */
    public boolean isBusy() {
        if (formPanel.pop3sUserDelimiterChoice.getSelectedItem()
                .equals(formPanel.pop3sServerDelimiterChoice.getSelectedItem())) {
            FeatureFlags.showErrorAndFocus(
                this,
                formPanel.pop3sUserDelimiterChoice,
                "The POP3S Username/Password and Server delimiters must be different.");
            return false;
        }

        if (formPanel.imapUserDelimiterChoice.getSelectedItem()
                .equals(formPanel.imapServerDelimiterChoice.getSelectedItem())) {
            FeatureFlags.showErrorAndFocus(
                this,
                formPanel.imapUserDelimiterChoice,
                "The IMAP4S Username/Password and Server delimiters must be different.");
            return false;
        }

        if (formPanel.smtpUserDelimiterChoice.getSelectedItem()
                .equals(formPanel.smtpServerDelimiterChoice.getSelectedItem())) {
            FeatureFlags.showErrorAndFocus(
                this,
                formPanel.smtpUserDelimiterChoice,
                "The SMTPS Username/Password and Server delimiters must be different.");
            return false;
        }

        return true;
    }

    /**
     * Fired by any of the six drop-downs; it only enables the primary button, and the device
     * settings stay unchanged until reset runs.
     */
    public void itemStateChanged(ItemEvent e) {
        getPrimaryButton().setEnabled(true);
    }
}
