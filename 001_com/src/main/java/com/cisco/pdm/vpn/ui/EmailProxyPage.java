/*
 * Maps ten check boxes to the authentication flags of the POP3S, IMAP4S and SMTPS email proxy
 * policies of the current device. onOpen copies each flag into its box, onUpdate copies each box
 * back, and any box change enables the Apply button through itemStateChanged. isValid warns when
 * AAA is enabled for a protocol whose authentication server group is empty. It also requires at
 * least one SMTPS method to be selected, and offers to select AAA when none is.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.crypto.EmailProxy;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.ui.widgets.MessageDialog;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Settings page for the e-mail proxy authentication methods.
 */
public class EmailProxyPage extends PanelController 
						implements ItemListener {

    private EmailProxyAuthPanel panel;
    
    public EmailProxyPage(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context);
        panel = new EmailProxyAuthPanel();
        addListeners();
    }

    /**
     * Every box reports to this page, so toggling any one enables Apply; SMTPS has a fourth
     * mailhost box that the other two protocols lack.
     */
    private void addListeners() {
        panel.popAaaBox.addItemListener(this);
        panel.popCertificateBox.addItemListener(this);
        panel.popPiggybackBox.addItemListener(this);

        panel.imapAaaBox.addItemListener(this);
        panel.imapCertificateBox.addItemListener(this);
        panel.imapPiggybackBox.addItemListener(this);

        panel.smtpAaaBox.addItemListener(this);
        panel.smtpCertificateBox.addItemListener(this);
        panel.smtpPiggybackBox.addItemListener(this);
        panel.smtpMailhostBox.addItemListener(this);
    }

    /**
     * Each getter looks the policy up on the current device at every call; this page keeps no copy
     * of it.
     */
    protected EmailProxy getPop3sSettings() {
	return MainFrameController.currentDevice().getFeatureConfig()
		.getPop3sPolicy();
    }

    protected EmailProxy getImap4sSettings() {
	return MainFrameController.currentDevice().getFeatureConfig()
		.getImap4sPolicy();
    }

    protected EmailProxy getSmtpsSettings() {
	return MainFrameController.currentDevice().getFeatureConfig()
		.getSmtpsPolicy();
    }

    @Override
    public void onUpdate() {
        // Writes every box state unconditionally; any checks belong to isValid.
        getPop3sSettings().setAaaEnabled(
    		    panel.popAaaBox.isSelected());
	getPop3sSettings().setCertificateEnabled(
    		    panel.popCertificateBox.isSelected());
	getPop3sSettings().setPiggybackEnabled(
    		    panel.popPiggybackBox.isSelected());

        getImap4sSettings().setAaaEnabled(
    		    panel.imapAaaBox.isSelected());
	getImap4sSettings().setCertificateEnabled(
    		    panel.imapCertificateBox.isSelected());
	getImap4sSettings().setPiggybackEnabled(
    		    panel.imapPiggybackBox.isSelected());

        getSmtpsSettings().setAaaEnabled(
    		    panel.smtpAaaBox.isSelected());
	getSmtpsSettings().setCertificateEnabled(
    		    panel.smtpCertificateBox.isSelected());
	getSmtpsSettings().setPiggybackEnabled(
    		    panel.smtpPiggybackBox.isSelected());
	getSmtpsSettings().setMailhostEnabled(
    		    panel.smtpMailhostBox.isSelected());
    }

    @Override
    public void onOpen() {
	// setSelected fires an item event only when the state actually changes, so opening the page
	// can enable Apply through itemStateChanged.
	panel.popAaaBox.setSelected(
			getPop3sSettings().isAaaEnabled());
	panel.popCertificateBox.setSelected(
			getPop3sSettings().isCertificateEnabled());
	panel.popPiggybackBox.setSelected(
			getPop3sSettings().isPiggybackEnabled());

	panel.imapAaaBox.setSelected(
			getImap4sSettings().isAaaEnabled());
	panel.imapCertificateBox.setSelected(
			getImap4sSettings().isCertificateEnabled());
	panel.imapPiggybackBox.setSelected(
			getImap4sSettings().isPiggybackEnabled());

	panel.smtpAaaBox.setSelected(
			getSmtpsSettings().isAaaEnabled());
	panel.smtpCertificateBox.setSelected(
			getSmtpsSettings().isCertificateEnabled());
	panel.smtpPiggybackBox.setSelected(
			getSmtpsSettings().isPiggybackEnabled());
	panel.smtpMailhostBox.setSelected(
			getSmtpsSettings().isMailhostEnabled());
    }

    @Override
    public Container createContent() {
        return panel;
    }

    @Override
    public boolean isValid() {
        // Check AAA values. 
	if (panel.popAaaBox.isSelected()
		&& getPop3sSettings().getAuthenticationServerGroup().
		length() == 0) {

	    MessageDialog.showMessage(this, 
	  "You have enabled POP3S AAA Authentication, "
	  +"but the Authentication Server Group is not configured.  "
	  +"Go to Configuration > Remote Access VPN > Advanced > "
	  +"E-mail Proxy > AAA to configure it.", 1);
	}

	if (panel.imapAaaBox.isSelected()
		&& getImap4sSettings().getAuthenticationServerGroup().
		length() == 0) {

	    MessageDialog.showMessage(this, 
	  "You have enabled IMAP4S AAA Authentication, "
	  +"but the Authentication Server Group is not configured.  "
	  +"Go to Configuration > Remote Access VPN > Advanced > "
	  +"E-mail Proxy > AAA to configure it.", 1);
	}

	if (panel.smtpAaaBox.isSelected()
		&& getSmtpsSettings().getAuthenticationServerGroup().
		length() == 0) {

	    MessageDialog.showMessage(this, 
	  "You have enabled SMTPS AAA Authentication, "
	  +"but the Authentication Server Group is not configured.  "
	  +"Go to Configuration > Remote Access VPN > Advanced > "
	  +"E-mail Proxy > AAA to configure it.", 1);
	}

	// At least one SMTPS authentication must be enabled. Default: AAA.
	if (!panel.smtpAaaBox.isSelected()
	    && !panel.smtpCertificateBox.isSelected()
	    && !panel.smtpMailhostBox.isSelected()
	    && !panel.smtpPiggybackBox.isSelected()) {

	    // Accepting selects the AAA box and lets validation succeed; declining returns false and
	    // keeps the page invalid.
	    if (FrameDialog.showConfirm(panel, "Warning",
		    "At least one SMTPS Authentication method must be enabled."
		    +" The default is AAA.\n"
		    +"Do you want it to be selected?", 
		    1) == FrameDialog.RESULT_OK) {
		panel.smtpAaaBox.setSelected(true);
	    } else {
		return false;
	    }
	}

        return true;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
	// Enables Apply on any change, even when a box is toggled back to its stored value.
	getApplyButton().setEnabled(true);
    }
}
