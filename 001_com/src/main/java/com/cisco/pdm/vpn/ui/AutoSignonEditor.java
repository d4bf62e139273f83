/*
 * Edits one auto signon entry in a dialog form, using either an IP address with mask or a URI,
 * plus an authentication type. initialize loads the form from the given entry or from defaults.
 * Each radio change runs updateEnabledState, which keeps the enabled fields and the cleared text
 * in step. isActive validates the form, builds a new entry in result and rejects it if the store
 * already holds an equal one. getEditedValue returns that result, which is null after a cancel or
 * a duplicate.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.AutoSignonEntry;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;

class AutoSignonEditor implements EditableItem, ItemListener
{
    private IpBlockRulePanel form     = new IpBlockRulePanel();
    private ChildList        store;
    /**
     * Entry passed to initialize, null when adding; isModified3 compares it with result.
     */
    AutoSignonEntry          original = null;
    /**
     * Built by isActive when validation passes; a cancel or a duplicate match sets it back to
     * null.
     */
    AutoSignonEntry          result   = null;
    private int              mode;

    PortForwardingPage       owner;

    public AutoSignonEditor(ChildList store, PortForwardingPage owner)
    {
	this.store = store;
	form.uriLabel.addItemListener(this);
	form.ipBlockRadio.addItemListener(this);
	this.owner = owner;
    }

    @Override
    public void reset()
    {
	// nothing
    }

    @Override
    public String getTitle()
    {
	return (mode == 0 ? "Add Auto Signon Entry"
	        : "Edit Auto Signon Entry");
    }

    @Override
    public void initialize(int mode, Object obj, Object obj1)
    {
	original = (AutoSignonEntry) obj;
	this.mode = mode;

	// mode 0 adds a new entry, mode 2 edits an existing one
	if (mode == 0)
	{
	    // When adding, the owner page's mode picks the default: owner mode 2 preselects the IP
	    // block choice, and any other mode preselects the URI choice with a "*" URI.
	    if (owner.getMode() == 2)
	    {
		form.ipBlockRadio.requestFocus();
		form.ipBlockRadio.setSelected(true);
	    }
	    else
	    {
		form.uriLabel.setSelected(true);
		form.uriField.setText("*");
		form.uriLabel.requestFocus();
	    }
	    form.basicRadio.setSelected(true);
	}
	else if (mode == 2)
	{
	    String cifs = original.getIpAddress();
	    // A stored IP address means an IP block entry; otherwise the entry is loaded as a URI
	    // entry.
	    if (cifs != null)
	    {
		form.ipBlockRadio.requestFocus();
		// The radio is selected before the fields are filled because the item event it fires runs
		// updateEnabledState, which blanks the other choice's text.
		form.ipBlockRadio.setSelected(true);
		form.ipField.setText(cifs);
		form.maskField.setSelectedItem(original.getIpMask());
	    }
	    else
	    {
		form.uriLabel.requestFocus();
		form.uriLabel.setSelected(true);
		form.uriField.setText(original.getUri());
	    }
	    
	    // Codes 1 and 2 map to their own radios; any other code, including the 3 that
	    // getAuthTypeCode writes, selects NTLM.
	    switch (original.getAuthType())
	    {
	    case 1:
		form.basicNtlmRadio.setSelected(true);
		break;
	    case 2:
	    {
		form.basicRadio.setSelected(true);
		break;
	    }
	    default:
		form.ntlmRadio.setSelected(true);
	    }
	}
	// Called explicitly because setSelected fires no item event when a radio already has that
	// state, which would leave stale enabled flags from an earlier call.
	updateEnabledState();
    }

    private void updateEnabledState()
    {
	boolean enabled = form.ipBlockRadio.isSelected();

	form.ipLabel.setEnabled(enabled);
	form.ipField.setEnabled(enabled);
	form.maskLabel.setEnabled(enabled);
	form.maskField.setEnabled(enabled);
	// Leaving a choice discards its text, so only one of IP and URI reaches the new entry.
	if(enabled)
	    form.uriField.setText("");

	enabled = form.uriLabel.isSelected();
	form.uriField.setEnabled(enabled);
	if(enabled)
	    form.ipField.setText("");
    }

    @Override
    public Component getComponent2()
    {
	return form;
    }

    @Override
    public Object getEditedValue()
    {
	return result;
    }
    
    public int getMode()
    {
	return mode;
    }
    
    @Override
    public boolean isModified3()
    {
	// True for every add, since original is null then; for an edit it is false only when the
	// rebuilt entry equals the original.
	return original == null || !original.equals(result);
    }
    
    @Override
    public boolean isActive()
    {
	if (form.ipBlockRadio.isSelected())
	{
	    String ipAddress = form.ipField.getText().trim();
	    String mask = form.maskField.getEditorText().trim();
	    
	    // The dialogs below read the codes as 1 bad address, 2 bad mask, 3 bad network address and
	    // 4 mask not matching address; any other code is accepted.
	    int resultCode = AutoSignonEntry.checkIpAndMask(ipAddress, mask);
	    
	    if (resultCode == 1)
	    {
		JOptionPane
		    .showMessageDialog(form, "The IP Address is not valid. "
		                             , "Error", JOptionPane.ERROR_MESSAGE);
		form.ipField.selectAll();
		form.ipField.requestFocus();
		return false;
	    }
	    else if (resultCode == 2)
	    {
		JOptionPane
		    .showMessageDialog(form, "The Netmask is not valid. "
		                    , "Error", JOptionPane.ERROR_MESSAGE);
		form.maskField.requestFocus();
		return false;
	    }
	    else if (resultCode == 3)
	    {
		JOptionPane
		    .showMessageDialog(form, "The Network address is not valid."
		                    , "Error", JOptionPane.ERROR_MESSAGE);
		form.ipField.selectAll();
		form.ipField.requestFocus();
		return false;
	    }
	    else if (resultCode == 4)
	    {
		JOptionPane.showMessageDialog(form, "The address mask does not match the IP address."
		        + " To specify all hosts on the designated interface, use IP address 0.0.0.0 "
		        + "and address mask 0.0.0.0."
		            , "Error", JOptionPane.ERROR_MESSAGE);
		form.maskField.requestFocus();
		return false;
	    }
	    else
		result = new AutoSignonEntry(ipAddress, mask, getAuthTypeCode());
	}
	else if (form.uriLabel.isSelected())
	{
	    if (!MessageDialogs.validateInputField(form, form.uriField,
	                                           0, 
	                                           6))
		return false;
	    else
		result = new AutoSignonEntry(form.uriField.getText().trim(), 
				        getAuthTypeCode());
	}
	else
	    result = new AutoSignonEntry();
	
	// An unchanged edit skips the duplicate check, since the store would otherwise find the entry
	// being edited and reject it.
	if (isModified3() && 
	    (mode == 0 || mode == 2) &&
	    store.contains(result))
	{
	    JOptionPane.showMessageDialog(form,
	                            "This auto signon entry already exists",
		                    "Error", JOptionPane.ERROR_MESSAGE);
	    result = null;
	    return false;
	}
	else
	    return true;
    }
    
    /**
     * Returns 1, 2 or 3 for the selected radio and 0 when none is selected; initialize maps these
     * codes back to radios in its switch.
     */
    private int getAuthTypeCode()
    {
        int result = 0;
        if(form.basicNtlmRadio.isSelected())
            result = 1;
        else if(form.basicRadio.isSelected())
            result = 2;
        else if(form.ntlmRadio.isSelected())
            result = 3;
        return result;
    }

    @Override
    public boolean isCancelAllowed()
    {
	// Clearing result makes getEditedValue return null after a cancel; cancelling is always
	// allowed.
	result = null;
	return true;
    }
    
    @Override
    public String getCaption()
    {
	return "ae_auto_signon";
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
	updateEnabledState();
    }
}
