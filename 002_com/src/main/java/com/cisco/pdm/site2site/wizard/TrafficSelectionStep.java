/*
 * Page for choosing the traffic to protect: an IP address type choice plus local and remote
 * network fields. createWizardContent builds the panel and decides whether a ProtectedNetworksStep
 * sub-step is attached. On devices with capability 375 or 419 whose firewall interface is managed,
 * the fields are disabled and no sub-step is created. setSelectorsEnabled later switches between
 * the two states, either enabling the fields and rebuilding the sub-step or disabling them and
 * dropping it.
 */
package com.cisco.pdm.site2site.wizard;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.service.ui.field.AddressField2;
import com.cisco.pdm.wizard.page.WizardStep;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import com.cisco.pdm.b.ab.i.site2site.Site2SiteContext;

//=============================================================================
//
// TrafficSelectionStep - Selects the protected traffic and address type.
//
//=============================================================================

class TrafficSelectionStep extends VpnStepBase
{

    static final String DESCRIPTION =
            "This step lets you identify the local network and remote network between which the traffic is to be protected using IPsec encryption.";
    static final String TITLE = "Traffic to protect";
    /**
     * Stays null until createWizardContent runs; setSelectorsEnabled checks this before touching
     * the panel.
     */
    private TrafficSelectionPanel trafficPanel = null;


    TrafficSelectionStep( Site2SiteContext wizard )
    {
        super(TITLE, DESCRIPTION, wizard);
    }


    @Override
    public JComponent createWizardContent()
    {
        trafficPanel = new TrafficSelectionPanel(wizard.getConfigContext(),
                wizard.getFirewallInterface());
        
        // This is the same test the panel constructor uses to disable the fields, so disabled
        // fields never get a sub-step that would store or validate them.
        if((MainFrameController.currentDevice().hasCapability(375) || MainFrameController.currentDevice().hasCapability(419)) && wizard.getFirewallInterface().isManaged())
        {
            steps = null;
        }
        else
        {
            steps = new WizardStep[]
                { new ProtectedNetworksStep(wizard, trafficPanel.ipv4Button,
                    trafficPanel.ipv6Button, trafficPanel.localNetworkSelector,
                    trafficPanel.remoteNetworkSelector) };
        }

        return trafficPanel;
    }

    /**
     * Does nothing before createWizardContent has built the panel. Each enabling call builds a new
     * sub-step, always from the same panel components.
     */
    public void setSelectorsEnabled(boolean visible)
    {
        if (null != trafficPanel)
        {
            FormBuilder.setComponentEnabled(this.trafficPanel.localNetworkSelector, visible);
            FormBuilder.setComponentEnabled(this.trafficPanel.remoteNetworkSelector, visible);
        
            // Dropping the sub-step when disabling means the disabled fields are neither stored
            // nor validated.
            if(visible == false)
            {
                steps = null;
            }
            else
            {
                steps = new WizardStep[]{ new ProtectedNetworksStep(wizard, this.trafficPanel.ipv4Button,this.trafficPanel.ipv6Button, 
                        this.trafficPanel.localNetworkSelector, this.trafficPanel.remoteNetworkSelector) };
    
            }
        }
    }
    //==========================================================================
    // getHelpId - Returns the help id for this step.
    //
    @Override
    public String getHelpId()
    {
        return "site2site_wiz_traffic";
    }

    //=========================================================================
    //
    // TrafficSelectionPanel - Creates the traffic selection panel:
    //
    //  Traffic to Protect
    //
    //   IP Address Type:  O IPv4 O IPv6
    //
    //   Local Network: [...]
    //   Remote Network:  [...]
    //
    //=========================================================================
    private static class TrafficSelectionPanel extends JPanel
    {
        AddressField2 localNetworkSelector;
        AddressField2 remoteNetworkSelector;

        JRadioButton ipv4Button = new JRadioButton("IPv4");
        JRadioButton ipv6Button = new JRadioButton("IPv6");

        // Create all the ui components.
        //
        TrafficSelectionPanel(ManagerApplet ctx, FirewallInterface fdev)
        {
            // Both fields are created before the capability check because applyIpVersion may be
            // called on them right away.
            localNetworkSelector = new AddressField2(ctx);
            remoteNetworkSelector = new AddressField2(ctx);

            FormBuilder fb = new FormBuilder("pref, lgap, pref:grow, filler",this);
            
            // With capability 225 no address type buttons are shown, and both fields are fixed to
            // 1536, the value the listener applies when IPv4 is not selected. The buttons are
            // still passed to ProtectedNetworksStep.
            if ( MainFrameController.currentDevice().hasCapability( 225 ))
            {
                
                applyIpVersion(1536);
            }
            else
            {
                fb.addLabeled("IP Address Type:", buildIpTypePanel());
            }

            // Both branches add the same two labeled fields; they differ only in whether the
            // fields start enabled.
            if((MainFrameController.currentDevice().hasCapability(375) || MainFrameController.currentDevice().hasCapability(419)) && fdev.isManaged())
            {
                fb.addLabeled("Local Network:",localNetworkSelector);
                fb.addLabeled("Remote Network:",remoteNetworkSelector);
                FormBuilder.setComponentEnabled(localNetworkSelector, false);
                FormBuilder.setComponentEnabled(remoteNetworkSelector, false);
            }
            else
            {            
                fb.addLabeled("Local Network:",localNetworkSelector);
                fb.addLabeled("Remote Network:",remoteNetworkSelector);
                FormBuilder.setComponentEnabled(localNetworkSelector, true);
                FormBuilder.setComponentEnabled(remoteNetworkSelector, true);
            }
        }


        private JPanel buildIpTypePanel()
        {
            ButtonGroup ipTypeGroup = new ButtonGroup();
            ipTypeGroup.add(ipv4Button);
            ipTypeGroup.add(ipv6Button);

            // Fires on both selection and deselection of the IPv4 button: picking IPv6 deselects
            // IPv4 through the group, so the fields get 1536, and picking IPv4 again gives 512.
            ipv4Button.addItemListener( new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e)
                {
                    boolean v4 = e.getStateChange() == ItemEvent.SELECTED;
                    applyIpVersion( v4 ? 512
                            : 1536 );
                }
            });

            // Selecting after the listener is attached fires it, so both fields start at 512.
            ipv4Button.setSelected(true);

            FormBuilder fb = new FormBuilder("pref, rgap, pref");
            fb.addRow(ipv4Button,ipv6Button);
            return fb.getPanel();
        }


        // Sets the IP version on both network selectors.
        //
        private void applyIpVersion( int ipType )
        {
            localNetworkSelector.setIpVersion(ipType);
            remoteNetworkSelector.setIpVersion(ipType);
        }
    }
}
