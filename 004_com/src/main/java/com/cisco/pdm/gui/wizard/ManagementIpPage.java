/*
 * Wizard page that collects the management IP address and subnet mask for a transparent-mode
 * firewall context. The constructor lays out fixed-position widgets. activate fills them from
 * currentConfig's server address and security context. validateInput requires both fields and
 * rejects network and broadcast addresses. It also asks for confirmation before a reachable
 * device's address is changed, and saveSettings then writes the values back into currentConfig.
 */
package com.cisco.pdm.gui.wizard;

import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.gui.NetmaskChoice;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Label;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;

public final class ManagementIpPage extends ConfigPage
{
    //
    // Widgets
    //
    Label titleLabel = new Label();
    AlignedLabel descriptionLabel = new AlignedLabel();
    Label ipAddressLabel = new Label();
    PairWidget ipAddressField = new PairWidget();
    Label subnetMaskLabel = new Label();
    NetmaskChoice subnetMaskField = new NetmaskChoice();


    public ManagementIpPage(String helpTopic)
    {   
        super(helpTopic);

        // A layout failure is printed and swallowed, so the page is still built and the mask setup
        // below still runs.
        try
        {
            buildLayout();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        subnetMaskField.selectZeroMask();
        subnetMaskField.removeHostMask();
    }

    void buildLayout() throws Exception
    {
        // A null layout means every widget is placed by the absolute bounds given below, all
        // within the 480 by 450 page.
        setLayout(null);
        setSize(480,450);

        //
        // Creates the Label at the top of the wizard with page description
        //
        titleLabel.setBounds(2,0,478,24);
        titleLabel.setBackground(new Color(64, 128, 128));
        titleLabel.setForeground(Color.white);
        titleLabel.setFont(UiConstants.labelFont);
        titleLabel.setText("  Management IP Address Configuration");
        // The title label must be the first component added, because WizardController.setTitle and
        // getTitle cast getComponent(0) to Label.
        add(titleLabel);

        //
        // Create the label with the introductory information
        //
        descriptionLabel.setBounds(12, 36, 456, 48);
        // The text is built once at construction, using the product and platform names as they are
        // at that moment.
        descriptionLabel.setText
            (
            "Configure the management IP address for this transparent "
            +"firewall mode context.  Configuring the management IP address "
            +"allows applications such as HTTPS/"+FirewallUtils.getProductName()+", SSH and Telnet clients "
            +"to access "+FirewallUtils.getPlatformName()+"."
            );
        add(descriptionLabel);
        
        //
        // Create the IP address label and field and add them in
        //
        ipAddressLabel.setBounds(46, 196, 155, 28);
        ipAddressLabel.setText("Management IP Address:");
        add(ipAddressLabel);
        ipAddressField.setBounds(213, 196, 132, 28);
        add(ipAddressField);

        //
        // Create the Subnet Mask label and the field and add them in
        //
        subnetMaskLabel.setBounds(46, 232, 155, 28);
        subnetMaskLabel.setText("Subnet Mask:");
        add(subnetMaskLabel);
        subnetMaskField.setBounds(213, 234, 156, 24);
        subnetMaskField.setLayout(null);
        add(subnetMaskField);
    }

    /**
     * WizardController.insert calls this only on the first forward visit; later visits call
     * onRevisit, which this page does not override, so the user's edits stay in the fields.
     * super.activate sets the activated flag and runs loadSettings before the fields are filled.
     */
    public void activate()
    {
        super.activate();
        //
        // Set the ipAddressField with the currentConfig server address
        //
        ipAddressField.setText((currentConfig.getServerAddress() == null ) ?
                                "" :
                                currentConfig.getServerAddress().toString());
        try
        {
            // A vetoed selection is ignored, so activation still completes.
            subnetMaskField.selectItem((currentConfig.getSecurityContext() == null) ?
                                    "" :
                                    currentConfig.getSecurityContext().toString());
        }
        catch (PropertyVetoException pve)
        {
        }
       
    }

    public void commitChanges()
    {
        // WizardController calls commitChanges when moving back (direction 0) and when Finish
        // fails to apply; this passes originalConfig to currentConfig.copyAddresses.
        currentConfig.copyAddresses(originalConfig);
    }

    public void saveSettings()
    {
        // canMove calls this only after validateInput returned true, so both field texts have
        // already been checked as a valid address and mask.
        currentConfig.setManagementAddress
                        (
                        new IpAddress(getFieldText(ipAddressField))
                        );
 
        currentConfig.setSecurityContext(new SubnetMask(getFieldText(subnetMaskField)));
    }

    public boolean validateInput()
    {
        //
        // Check to see if an IP address has been entered and if it is valid.
        //
        if (!validateIpField
                        (
                        ipAddressField,
                        ipAddressLabel,
                        true
                        ))
        {
            return false;
        }
        if (!validateNetmaskField
                        (
                        subnetMaskField,
                        subnetMaskLabel,
                        true
                        ))
        {
            return false;
        }

        String ipAddr = ipAddressField.getTrimmedText();
        String mask = subnetMaskField.getSelectedText().trim();

        // The first branch rejects with the network-address message and the second with the
        // broadcast message; only an address passing both is accepted as a host.
        IpAddress addr = new IpAddress(ipAddr);
        // Verify that the ip address entered is a host ip.
        if (addr.isInSameSubnet(mask))
        {
            FeatureFlags.showErrorAndFocus(this, ipAddressField,
                                  "This is a network IP address.  "
                                  +"Please specifiy a host address.");
            return false;
        }
        else if (addr.isBroadcastOf(mask))
        {
            FeatureFlags.showErrorAndFocus(this, ipAddressField,
                                "This is a network broadcast address.  "
                                +"Please specifiy a host address.");
            return false;
        }
        
        //
        // If we change our address and the current address was reachable, warn user.        
        //
        if (!ipAddr.equals(((currentConfig.getServerAddress() == null ) ? 
                                "" :
                                currentConfig.getServerAddress().toString().trim()))
            && currentConfig.isReachable()
            && !currentConfig.isAddressConfigured
                (
                new IpAddress(ipAddr)
                )
           )
        {
            if ( FrameDialog.showLevelMessageWithButtons
                                (
                                this,
                                "Reconfiguring Management IP Address",
                                MessageStrings.reconfigureManagementIpFinishWarning,
                                1,
                                "Yes",
                                "No",null,null,null
                                )
                 == FrameDialog.RESULT_CANCEL)
            {
                return false;
            }
        }

        return true ;
    }
}
