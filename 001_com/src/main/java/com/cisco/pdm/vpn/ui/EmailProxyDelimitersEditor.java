/*
 * Panel controller that edits the username/password and server delimiters of the POP3S, IMAP4S and
 * SMTPS e-mail proxy policies of the current device. The constructor fills all six combos from one
 * shared translation table and listens for their changes to enable Apply. onOpen copies each
 * policy's separators into the combos, isValid rejects a protocol whose two combos match, and
 * onUpdate writes the selected keys back. The policies are looked up again on every access, so
 * each call works on the device current at that moment.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.pdm.pdmdata.crypto.EmailProxy;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class EmailProxyDelimitersEditor extends PanelController implements
	ItemListener
{
    private DelimitersPanel panel = new DelimitersPanel();
    
    public EmailProxyDelimitersEditor(TabPage page, ManagerApplet asaContext)
    {
	super(page, asaContext);
	initBindings();
    }
    
    /**
     * Static, so every instance shares it; it converts between the policies' separator keys and
     * the combo entries built from EmailProxy.SEPARATOR_OPTIONS.
     */
    public static final StringTranslationTable binder = 
	new StringTranslationTable(EmailProxy.SEPARATOR_OPTIONS);
    
    private void initBindings()
    {
	binder.populateComboBox(panel.pop3ServerCombo);
	binder.populateComboBox(panel.pop3UserCombo);
	binder.populateComboBox(panel.imap4ServerCombo);
	binder.populateComboBox(panel.imap4UserCombo);
	binder.populateComboBox(panel.smtpServerCombo);
	binder.populateComboBox(panel.smtpUserCombo);
	
	// Listeners are added only after the combos are populated, so the selection changes made while
	// filling them do not enable Apply.
	panel.pop3ServerCombo.addItemListener(this);
	panel.pop3UserCombo.addItemListener(this);
	panel.imap4ServerCombo.addItemListener(this);
	panel.imap4UserCombo.addItemListener(this);
	panel.smtpServerCombo.addItemListener(this);
	panel.smtpUserCombo.addItemListener(this);
    }
    
    protected EmailProxy getPop3Settings()
    {
	return MainFrameController.currentDevice().getFeatureConfig().getPop3sPolicy();
    }
    
    protected EmailProxy getImap4Settings()
    {
	return MainFrameController.currentDevice().getFeatureConfig().getImap4sPolicy();
    }
    
    protected EmailProxy getSmtpSettings()
    {
	return MainFrameController.currentDevice().getFeatureConfig().getSmtpsPolicy();
    }

    @Override
    public void onUpdate()
    {
	// Each setter receives the key of the chosen entry rather than its display text, the reverse
	// of the lookups in onOpen.
	getPop3Settings().setServerSeparator(binder.getSelectedComboKey(panel.pop3ServerCombo));
	getPop3Settings().setNameSeparator(binder.getSelectedComboKey(panel.pop3UserCombo));
	getImap4Settings().setServerSeparator(binder.getSelectedComboKey(panel.imap4ServerCombo));
	getImap4Settings().setNameSeparator(binder.getSelectedComboKey(panel.imap4UserCombo));
	getSmtpSettings().setServerSeparator(binder.getSelectedComboKey(panel.smtpServerCombo));
	getSmtpSettings().setNameSeparator(binder.getSelectedComboKey(panel.smtpUserCombo));
    }

    @Override
    public void onOpen()
    {
	binder.selectComboBox(panel.pop3ServerCombo, getPop3Settings().getServerSeparator());
	binder.selectComboBox(panel.pop3UserCombo, getPop3Settings().getNameSeparator());
	binder.selectComboBox(panel.imap4ServerCombo, getImap4Settings().getServerSeparator());
	binder.selectComboBox(panel.imap4UserCombo, getImap4Settings().getNameSeparator());
	binder.selectComboBox(panel.smtpServerCombo, getSmtpSettings().getServerSeparator());
	binder.selectComboBox(panel.smtpUserCombo, getSmtpSettings().getNameSeparator());
    }

    @Override
    public Container createContent()
    {
	return panel;
    }
    
//  the serever name separator must different from the username/password separator
    
    @Override
    public boolean isValid()
    {
        // Checks run in protocol order and stop at the first matching pair, focusing that
        // protocol's username/password combo; if POP3S and SMTPS both clash, only POP3S is
        // reported.
        if (panel.pop3UserCombo.getSelectedItem().equals(panel.pop3ServerCombo.getSelectedItem()))
        {
            MessageDialogs.showErrorAndFocus(this, panel.pop3UserCombo,
            	"The POP3S Username/Password and Server delimiters must be different.");
            return false;
        }
        else if (panel.imap4UserCombo.getSelectedItem().equals(panel.imap4ServerCombo.getSelectedItem()))
        {
            MessageDialogs.showErrorAndFocus(this, panel.imap4UserCombo,
	    	"The IMAP4S Username/Password and Server delimiters must be different.");
            return false;
        }
        else if (panel.smtpUserCombo.getSelectedItem().equals(panel.smtpServerCombo.getSelectedItem()))
        {
            MessageDialogs.showErrorAndFocus(this, panel.smtpUserCombo,
    		"The SMTPS Username/Password and Server delimiters must be different.");
            return false;
        }
        else
            return true;
    }


    @Override
    public void itemStateChanged(ItemEvent e)
    {
	// Any selection change enables Apply, and this class never disables it again.
	getApplyButton().setEnabled(true);
    }
}
