/*
 * Validates the primary and standby failover addresses and the subnet mask on a FailoverIpPanel,
 * and moves them between the panel and address objects. Both address fields are read by one shared
 * parser. It either reports parse errors to an InputValidator or returns null without reporting.
 * Values are written back as device network objects. The fqdnEnabled flag is shared state: the
 * primary-field listener or setMask sets it to match whether the address or mask is IPv6. The flag
 * decides the standby field's address types and whether mask text is read as a prefix length or a
 * dotted mask. validateInput checks the fields in a fixed order and stops at the first error.
 */
package com.cisco.pdm.failover;

import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.InputValidator;
import com.cisco.swing.field.DocumentUpdateListener;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

/**
* Handles user input validation.
*/
public class ClusterEndpointController
{
    private ManagerApplet model;
    private boolean fqdnEnabled;
    /**
     * Assigned from the constructor's JPanel argument by a cast, so the caller must pass a
     * FailoverIpPanel or construction throws ClassCastException.
     */
    private FailoverIpPanel panel;
 
    public ClusterEndpointController(JPanel panel, ManagerApplet model) 
    {
        this.panel = (FailoverIpPanel)panel;
        this.model = model;

        // The IPv6-tracking listener and the extra address types on the primary field are
        // installed only when the device supports feature 127; without it only setMask can change
        // the flag.
        if (MainFrameController.currentDevice().supportsFeature(127))
        {
            this.panel.activeIp.getTextEditor().getDocument().addDocumentListener(new DocumentUpdateListener() 
            {
                @Override
                public void documentChanged(DocumentEvent e) 
                {
                    // Parses without reporting on every edit, so half-typed text yields null and
                    // leaves the current mode unchanged.
                    IpAddress ip = primaryEntry();
                    if (ip != null && ip.isIpv6() != fqdnEnabled)
                        setFqdnEnabled(ip.isIpv6());
                }
            });
            
            this.panel.activeIp.setAddressTypes(1536);
        }
        this.panel.activeIp.setAllowedFlags(2);
        this.panel.standbyIp.setAllowedFlags(2);
    }
    
    protected ManagerApplet getModel()
    {
        return model;
    }

    private boolean isFqdnEnabled()
    {
        return fqdnEnabled;
    }

    /**
     * Acts only on a real change, so repeated calls with the same value leave the standby field,
     * mask label and mask field untouched; the flag is stored last.
     */
    private void setFqdnEnabled(boolean enabled)
    {
        if (fqdnEnabled != enabled)
        {
            panel.standbyIp.setAddressTypes(enabled ? 1024 : 512);
            panel.subnetMaskLabel.setShowingPrefix(enabled);
            panel.subnetMaskField.setMultiLine(enabled);
            fqdnEnabled = enabled;
        }
    }

    /**
     * Returns null for a parse failure, a null parse result or an empty address, so callers cannot
     * tell these cases apart. A parse failure is recorded only when a validator is given and the
     * exception has a message.
     */
    private IpAddress loadEntry(ServiceEditor editor, InputValidator validator)
    {
        AbstractNetworkObject fw;

        try
        {
            fw = editor.parseAddress(0);
        }
        catch (IllegalArgumentException e)
        {
            if (validator != null && e.getMessage() != null)
            {
                validator.addErrorField(editor.getTextEditor(), e.getMessage());
            }
            return null;
        }
        if (null == fw)
        {
            return null;
        }

        com.cisco.pdm.pdmdata.acl.IpAddress aclIp = fw.buildIpAddress();
        if (null != aclIp && !aclIp.isEmpty())
        { 
            return new IpAddress(aclIp);
        }
        else
        {
            return null;
        }
    }

    /** Reads the primary address, reporting input errors to the validator. */
    protected IpAddress loadPrimaryEntry(InputValidator validator)
    {
        return loadEntry(panel.activeIp, validator);
    }

    protected IpAddress primaryEntry()
    {
        return loadEntry(panel.activeIp, null);
    }

    /** Reads the secondary address, reporting input errors to the validator. */
    protected IpAddress loadSecondaryEntry(InputValidator validator)
    {
        return loadEntry(panel.standbyIp, validator);
    }

    protected IpAddress secondaryEntry()
    {
        return loadEntry(panel.standbyIp, null);
    }

    private void saveEntry(ServiceEditor editor, IpAddress ip)
    {
        NetworkObject networkObject;
        if (null != ip && !ip.isEmpty())
        {
            // A non-empty address is looked up in, or added to, the device's primary blocks, so
            // the editor shows that shared object; null or empty input gets a new object holding
            // the empty address.
            networkObject = MainFrameController.currentDevice().getPrimaryBlocks().getOrCreateNetworkObject(new com.cisco.pdm.pdmdata.acl.IpAddress(ip));
        }
        else
        {
            networkObject = new NetworkObject(com.cisco.pdm.pdmdata.acl.IpAddress.EMPTY);
        }
        editor.setAddress(networkObject);
    }

    protected void setPrimaryEntry(IpAddress ip)
    {
        saveEntry(panel.activeIp, ip);
    }

    protected void setSecondaryEntry(IpAddress ip)
    {
        saveEntry(panel.standbyIp, ip);        
    }

    protected NetworkMask getMask()
    {
        NetworkMask mask = null;

        String addr = panel.subnetMaskField.getText();

        if (addr.length() > 0)
        {
            // In IPv6 mode the text must be a whole number, so "64" gives NetworkMask(64, true)
            // and other text throws NumberFormatException; empty text returns null without
            // parsing.
            mask = isFqdnEnabled() ? new NetworkMask(Integer.parseInt(addr), true) : new NetworkMask(addr);
        }

        return mask;
    }

    protected void setMask(NetworkMask mask)
    {
        if (null != mask)
        {
            // The mode is switched before the text is written so the label and field fit the mask;
            // a null mask clears the text and keeps the current mode.
            setFqdnEnabled(mask.isIpv6());
        }
        panel.subnetMaskField.setText(null == mask ? null : mask.toString());
    }

    public boolean validateInput()
    {
        InputValidator validator = new InputValidator();

        // Errors are shown after each field, so a bad primary address is reported and stops the
        // check before the standby field is parsed.
        IpAddress requiredAddr = loadPrimaryEntry(validator);
        if (!validator.show())
        {
            return false;
        }

        String error = FailoverData.validateIpAddress(requiredAddr);
        if (error != null)
        {
            FormValidator.showErrorAndFocus(this, panel.activeIp.getTextEditor(), error);
            return false;
        }

        IpAddress standbyIp = loadSecondaryEntry(validator);
        if (!validator.show())
        {
            return false;
        }

        error = FailoverData.validateIpAddress(standbyIp);
        if (error != null)
        {
            FormValidator.showErrorAndFocus(this, panel.standbyIp.getTextEditor(), error);
            return false;
        }

        NetworkMask netMask = null;
        String maskAddr = panel.subnetMaskField.getText();
        try
        {
            // Unlike getMask, empty text is parsed here too; in IPv6 mode parseInt("") throws and
            // lands in the catch below.
            netMask = isFqdnEnabled() ? new NetworkMask(Integer.parseInt(maskAddr), true) : new NetworkMask(maskAddr);
        }
        catch (Exception ex)
        {
             FormValidator.showErrorAndFocus(this, 
                panel.subnetMaskField.getActiveField(), 
                "Invalid Subnet Mask: " + maskAddr + ".");
            return false;
        }

        error = FailoverData.validateSubnetMask(netMask);
        if (error != null)
        {
            FormValidator.showErrorAndFocus(this, panel.subnetMaskField.getActiveField(), error);
            return false;
        }

        // The standby address is checked against the primary address and mask only after each
        // value passed its own check; this error appears as a dialog and does not focus a field.
        error = FailoverData.validateStandbyAddress(requiredAddr, netMask, standbyIp);
        if (error != null)
        {
            StandardDialog2.showMessage(this, error, 2);
            return false;
        }

        return true;
    }    
}
