/*
 * Binds ten checkboxes on an EmailAuthenticationPanel to the POP3S, IMAP4S and SMTPS AaaServer
 * settings held in the device configuration reached through AppContext. prepare copies each stored
 * flag into its checkbox, and reset copies the checkbox states back. Before that, isBusy checks
 * the form: it warns when AAA is enabled without an authentication group and insists on at least
 * one SMTPS method. Every checkbox reports to itemStateChanged, which enables the primary button
 * so the edit can be applied.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.vpn.AaaServer;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class EmailProxyPanel4 extends ChangeApplier implements ItemListener {
    /**
     * Created once per instance and returned by getView, so prepare, reset and isBusy all read and
     * write the same checkboxes the user sees.
     */
    private EmailAuthenticationPanel form = new EmailAuthenticationPanel();

    public EmailProxyPanel4(BasePanel2 parent) {
        super(parent);
        initListeners();
    }

    private void initListeners() {
        form.pop3sAaaCheck.addItemListener(this);
        form.pop3sCertificateCheck.addItemListener(this);
        form.pop3sPiggybackCheck.addItemListener(this);

        form.imapAaaCheck.addItemListener(this);
        form.imapCertificateCheck.addItemListener(this);
        form.imapPiggybackCheck.addItemListener(this);

        form.smtpAaaCheck.addItemListener(this);
        form.smtpCertificateCheck.addItemListener(this);
        form.smtpPiggybackCheck.addItemListener(this);

        form.mailhostCheck.addItemListener(this);
    }

    /**
     * Each getter goes through AppContext on every call instead of caching the result, so the
     * panel always works on the configuration the current device holds.
     */
    protected AaaServer getPop3sConfig() {
        return AppContext.getDevice().getDeviceConfig().getPop3sConfig();
    }

    protected AaaServer getImap4sConfig() {
        return AppContext.getDevice().getDeviceConfig().getImap4sConfig();
    }

    protected AaaServer getSmtpsConfig() {
        return AppContext.getDevice().getDeviceConfig().getSmtpsConfig();
    }

    /**
     * Copies each checkbox state into the matching AaaServer setter, the reverse of prepare; the
     * mailhost flag exists only for SMTPS.
     */
    public void reset() {
        getPop3sConfig().setAaaEnabled(form.pop3sAaaCheck.getState());
        getPop3sConfig().setCertificate(form.pop3sCertificateCheck.getState());
        getPop3sConfig().setPiggyback(form.pop3sPiggybackCheck.getState());

        getImap4sConfig().setAaaEnabled(form.imapAaaCheck.getState());
        getImap4sConfig().setCertificate(form.imapCertificateCheck.getState());
        getImap4sConfig().setPiggyback(form.imapPiggybackCheck.getState());

        getSmtpsConfig().setAaaEnabled(form.smtpAaaCheck.getState());
        getSmtpsConfig().setCertificate(form.smtpCertificateCheck.getState());
        getSmtpsConfig().setPiggyback(form.smtpPiggybackCheck.getState());
        getSmtpsConfig().setMailhost(form.mailhostCheck.getState());
    }

    /**
     * Loads the stored flags into the checkboxes so the form starts from the device configuration.
     */
    public void prepare() {
        form.pop3sAaaCheck.setState(getPop3sConfig().isAaaEnabled());
        form.pop3sCertificateCheck.setState(getPop3sConfig().isCertificate());
        form.pop3sPiggybackCheck.setState(getPop3sConfig().isPiggyback());

        form.imapAaaCheck.setState(getImap4sConfig().isAaaEnabled());
        form.imapCertificateCheck.setState(getImap4sConfig().isCertificate());
        form.imapPiggybackCheck.setState(getImap4sConfig().isPiggyback());

        form.smtpAaaCheck.setState(getSmtpsConfig().isAaaEnabled());
        form.smtpCertificateCheck.setState(getSmtpsConfig().isCertificate());
        form.smtpPiggybackCheck.setState(getSmtpsConfig().isPiggyback());
        form.mailhostCheck.setState(getSmtpsConfig().isMailhost());
    }

    public Panel getView() {
        return form;
    }

    /**
     * Runs the checks before applying. The three AAA warnings are informational only: each appears
     * when AAA is checked for a protocol whose authentication group is an empty string, and the
     * method still continues. Only the SMTPS rule can make it return false.
     */
    public boolean isBusy() {
        if (form.pop3sAaaCheck.getState() &&
            (getPop3sConfig().getAuthenticationGroup().length() == 0)) {
            PromptDialog.displayMessage(this,
                                          "You have enabled POP3S AAA Authentication, but the Authentication Server Group is not configured.  Please configure it in the Configuration > VPN > E-mail Proxy > AAA screen.",
                                          1);
        }
        if (form.imapAaaCheck.getState() &&
            (getImap4sConfig().getAuthenticationGroup().length() == 0)) {
            PromptDialog.displayMessage(this,
                                          "You have enabled IMAP4S AAA Authentication, but the Authentication Server Group is not configured.  Please configure it in the Configuration > VPN > E-mail Proxy > AAA screen.",
                                          1);
        }
        if (form.smtpAaaCheck.getState() &&
            (getSmtpsConfig().getAuthenticationGroup().length() == 0)) {
            PromptDialog.displayMessage(this,
                                          "You have enabled SMTPS AAA Authentication, but the Authentication Server Group is not configured.  Please configure it in the Configuration > VPN > E-mail Proxy > AAA screen.",
                                          1);
        }
        // With all four SMTPS boxes unchecked, the user is asked to fall back to AAA. Accepting
        // ticks the AAA box and the method returns true; declining returns false.
        if (!form.smtpAaaCheck.getState() && !form.smtpCertificateCheck.getState() && !form.mailhostCheck.getState() && !form.smtpPiggybackCheck.getState()) {
            if (FrameDialog.showLevelMessage(form, "Warning", "At least one SMTPS Authentication method must be enabled. Default is AAA.\nDo you want it to be selected?", 1) == FrameDialog.RESULT_OK) {
                form.smtpAaaCheck.setState(true);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Any checkbox toggle marks the panel as changed by enabling the primary button; the event
     * itself is not examined.
     */
    public void itemStateChanged(ItemEvent e) {
        getPrimaryButton().setEnabled(true);
    }
}
