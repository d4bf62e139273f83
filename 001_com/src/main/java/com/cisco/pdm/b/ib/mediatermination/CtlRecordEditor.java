/*
 * Drives the dialog that adds or edits one CTL record through the EditableItem contract, using a
 * CtlRecordPanel as its view. initialize either starts a blank CtlEntry or works on a clone of the
 * given one, and fills the form. isActive checks the host and the certificate against the current
 * device's CTL records. reset writes the form into edited, never into original, and getEditedValue
 * returns that object. The record type decides the certificate list: "capf" shows CA certificates
 * and every other type shows identity certificates, and both the type listener and the Manage
 * button follow that rule.
 */
package com.cisco.pdm.b.ib.mediatermination;

import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.ctl.CtlEntry;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class CtlRecordEditor implements EditableItem, ActionListener,ItemListener
{
    public CtlRecordEditor( ManagerApplet theContext )
    {
        context=theContext;
        panel = new CtlRecordPanel(theContext);
        panel.manageButton.addActionListener(this);
        panel.typeCombo.addItemListener(this);
        // This fill matches the panel's first type, "cucm", which is not "capf".
        CertTrustPoints.fillIdentityCombo(255, panel.certCombo);
    }

    @Override
    public boolean isActive()
    {
        String address = panel.hostField.getTextEditor().getText();
        try
        {
            // parseAddress throws IllegalArgumentException for text it rejects, and its message is
            // shown with focus moved to the host field.
            panel.hostField.parseAddress(1);
        }
        catch(IllegalArgumentException e)
        {
            MessageDialogs.showErrorAndFocus(this, panel.hostField, e.getMessage());
            return false;
        }

        // an unspecified address is not accepted as a host
        if( address.equals( "0.0.0.0" ) || address.equals( "0" ) )
        {
            MessageDialogs.showErrorAndFocus( panel, panel.hostField, "The IP Address is not valid. " );

            return false;
        }
        

        // The host must not already be in the device's CTL records, other than as the record being edited.
        if((original == null || !address.equals(original.getAddress()))
            && MainFrameController.currentDevice().getExtraSettings().getCtlFile().getEntries().hasAddress(address))
        {
            StandardDialog2.showMessage(this, "The CTL File Table already contains this host.", 2);
            return false;
        }
        
        if (CertTrustPoints.getSelectedEntry(panel.certCombo) == null)
        {
            StandardDialog2.showMessage(this, "Certificate cannot be empty.", 2);
            return false;
        }

        return true;
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }
 
    @Override
    public String getCaption()
    {
        return "ae_ctl_record";
    }

    @Override
    public String getTitle()
    {
        // Only action 2 gives the edit title; any other value counts as adding.
        return (action != 2) ? "Add Record Entry" : "Edit Record Entry";
    }

    @Override
    public Component getComponent2()
    {
        return panel;
    }

    @Override
    public void initialize( int theAction, Object entry, Object parent )
    {
        action = theAction;
        // A null entry means add, so original stays null, which isModified3 and the duplicate
        // check in isActive rely on.
        original = (CtlEntry)entry;

        if( entry == null )
        {
            edited = new CtlEntry();
        }
        else
        {
            edited = (CtlEntry)original.clone();
            // If this changes the selection, itemStateChanged refills certCombo; the branch below
            // then fills it again and selects the entry's certificate.
            panel.typeCombo.setSelectedItem(edited.getRecordEntry());
            if (panel.typeCombo.getSelectedItem().equals("capf"))
            {
                CertTrustPoints.fillComboForType("CA", 255, panel.certCombo);
                // For a capf record the combo holds CA certificates, so the entry's trustpoint is
                // looked up by name and its CA certificate is selected; a missing trustpoint gives
                // null, which clears the selection.
                Trustpoint tp = (Trustpoint)MainFrameController.currentDevice().getTrustpointRegistry().findTrustpoint(original.getTrustpoint());
                CertificateEnrollment cert = (tp == null) ? null : tp.getCertificate("CA");
                panel.certCombo.setSelectedItem(cert);
            }
            else
            {
                CertTrustPoints.fillIdentityCombo(255, panel.certCombo);
                CertTrustPoints.selectBestEntry(original.getTrustpoint(), panel.certCombo);
            }
            
            panel.hostField.getTextEditor().setText(edited.getAddress());
            panel.domainField.setText(edited.getDomainName());            
        }
    }

    @Override
    public void reset()
    {
        edited.setRecordEntry(((String)(panel.typeCombo.getSelectedItem()))); 
        edited.setAddress(panel.hostField.getTextEditor().getText());
                // The chosen certificate is mapped back to a trustpoint, and the entry stores only
                // that trustpoint's name.
                Trustpoint tp = CertTrustPoints.findBestTrustpoint(((CertificateEnrollment)panel.certCombo.getSelectedItem()), 255);
        edited.setTrustpoint(tp.getTrustpointName());
        edited.setDomainName(panel.domainField.getText());
    }

	@Override
	public Object getEditedValue()
	{
		return edited;
	}

	@Override
	public boolean isModified3()
	{
		// This is always true when adding, since there is no original to compare against.
		return original == null || !original.equals( edited );
	}
	
	@Override
	public void actionPerformed( ActionEvent a ) 
	{
		if( a.getSource() == panel.manageButton ) 
		{
		  // The refresh keeps the same CA-versus-identity split as itemStateChanged and passes the
		  // applet context to the refresh call.
		  if (panel.typeCombo.getSelectedItem().equals("capf"))
		     CertTrustPoints.refreshCaCombo(255, panel.certCombo, context);
		  else
             CertTrustPoints.refreshIdentityCombo(255, panel.certCombo, context);
		}
    }
   
	@Override
	public void itemStateChanged(ItemEvent ie)
	{
            // Swing sends one event for the deselected item and one for the selected item, so each
            // type change refills the list twice, each time for the type now selected.
            if (panel.typeCombo.getSelectedItem().equals("capf"))
                CertTrustPoints.fillComboForType("CA", 255, panel.certCombo);
            else
                CertTrustPoints.fillIdentityCombo(255, panel.certCombo);
            
	}
        
    private CtlRecordPanel panel;
    private int action;
    private CtlEntry edited = null;
    private CtlEntry original = null;
    ManagerApplet context=null;
}
