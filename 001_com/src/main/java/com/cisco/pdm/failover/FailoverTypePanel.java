/*
 * Builds the wizard page for choosing a high-availability or scalability type. It holds a
 * feature-dependent description, a grid of labels for the device's hardware and software profile,
 * grouped radio buttons for the types, and a picture beside them. The constructor builds the
 * layout first and then loads four images. showIcon swaps the picture when a caller picks a type.
 * The profile labels are created empty.
 */
package com.cisco.pdm.failover;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FailoverTypePanel extends JPanel
{
    /**
     * All four buttons join buttonGroup in buildLayout, and none is selected at start.
     */
    JRadioButton activeActiveButton = new JRadioButton("Active/Active failover");
    JRadioButton activeStandbyButton = new JRadioButton("Active/Standby failover");
    JRadioButton vpnLoadBalancingButton = new JRadioButton("VPN Cluster Load Balancing");
    JRadioButton asaClusterButton = new JRadioButton("ASA Cluster");
    WrappingLabel descriptionLabel = new WrappingLabel();
    ButtonGroup buttonGroup = new ButtonGroup();
    
    //info labels
    JLabel hardwareModelLabel = new JLabel();
    JLabel interfaceCountLabel = new JLabel();
    JLabel additionalModulesLabel = new JLabel();
    JLabel failoverLicenseLabel = new JLabel();
    JLabel firewallModeLabel = new JLabel();
    JLabel softwareVersionLabel = new JLabel();
    JLabel clusterModeLabel = new JLabel();
    
    JLabel iconLabel = new JLabel();
    /**
     * These hold the active/active, active/standby, VPN load-balancing and cluster images, in that
     * order; the first one is shown at start.
     */
    ImageIcon defaultIcon;
    ImageIcon secondaryIcon;
    ImageIcon tertiaryIcon;
    ImageIcon clusterIcon;
    
    public FailoverTypePanel()
    {
        // Any exception from the layout or image loading is printed and swallowed, so fields
        // assigned after the failing step stay null.
        try
        {
            buildLayout();

            defaultIcon = new ImageIcon(ImageResources.hasActiveActiveImage);

            secondaryIcon = new ImageIcon(ImageResources.hasActiveStandbyImage);

            tertiaryIcon = new ImageIcon(ImageResources.hasVpnLoadBalancingImage);
            
            // When the licence allows two cluster units, the two-unit cluster image is used
            // instead of the general cluster image.
            if (MainFrameController.currentDevice().getConfigRoot().getClusterMembers() == 2)
                clusterIcon = new ImageIcon(ImageResources.hasCluster2UnitsImage);
            else
                clusterIcon = new ImageIcon(ImageResources.hasClusterImage);

            iconLabel.setText("");
            iconLabel.setIcon(defaultIcon);                        
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }        
    }

    public void showIcon(ImageIcon icon)
    {
        iconLabel.setText("");
        iconLabel.setIcon(icon);
    }
    
    private void buildLayout() throws Exception
    {       
        // The description and the cluster button both depend on currentDevice, so a device must be
        // current before this panel is built.
        descriptionLabel.setText(buildDescription());

        buttonGroup.add(activeActiveButton);
        buttonGroup.add(activeStandbyButton);
        buttonGroup.add(vpnLoadBalancingButton);
        buttonGroup.add(asaClusterButton);        
        
        // The layout has three columns with a 30dlu gap; the description spans 4 grid positions
        // and the profile panel spans 3.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, 30dlu, center:pref:grow", this, true);
        builder.unindent();

        int span = 4;
        builder.appendLineWithSpan(descriptionLabel, span);

        builder.indent();

        builder.appendSeparator("This Firewall's Hardware / Software Profile");
        // Each row holds two label/value pairs separated by a 20dlu gap; append fills the left
        // pair and appendLabelledLine fills the right pair, then moves to the next row.
        ExtendedFormBuilder innerBuilder = new ExtendedFormBuilder("pref, lgap, pref, 20dlu, pref, lgap, pref");
        innerBuilder.appendRow(FormFactory.LINE_GAP_ROWSPEC);//row between the separator and the first row of content
        innerBuilder.nextLine();
        innerBuilder.append("Hardware Model:", hardwareModelLabel);
        innerBuilder.appendLabelledLine("Software Version:", softwareVersionLabel);

        innerBuilder.append("Number of Interfaces:", interfaceCountLabel);
        innerBuilder.appendLabelledLine("Failover License:", failoverLicenseLabel);

        innerBuilder.append("Additional  Modules:", additionalModulesLabel);
        innerBuilder.appendLabelledLine("Firewall Mode:", firewallModeLabel);

        innerBuilder.append("ASA Cluster Mode:", clusterModeLabel);

        builder.appendLineWithSpan(innerBuilder.getPanel(), 3);

        builder.appendParagraphGap();
        
        innerBuilder = new ExtendedFormBuilder("pref");
        innerBuilder.appendLine(activeActiveButton);
        innerBuilder.appendLine(activeStandbyButton);
        innerBuilder.appendLine(vpnLoadBalancingButton);
        // The cluster button is always in the group but is only placed on the panel for
        // unrestricted devices.
        if (!MainFrameController.currentDevice().isRestricted())
            innerBuilder.appendLine(asaClusterButton);
        
        builder.appendSeparator("Configuration Options");
        // The button panel and the picture share one row, which grows and aligns its content to
        // the top.
        builder.append(innerBuilder.getPanel(),iconLabel);        
        
        builder.setCurrentRowSpec(new RowSpec("top:default:grow"));
    }

    private String buildDescription()
    {
        // With only feature 52, the sentence ends in VPN cluster load balancing. With only feature
        // 216 on an unrestricted device, it ends in a cluster. With both, it lists both; with
        // neither, only the two failover types remain.
        boolean isLbSupported = MainFrameController.currentDevice().supportsFeature(52);
        boolean isClusterSupported = MainFrameController.currentDevice().supportsFeature(216) && !MainFrameController.currentDevice().isRestricted();
        String description = "Use this wizard to configure Active/Active or Active/Standby failover"; 
        String suffix = "";
        
        if (isLbSupported && isClusterSupported)
            suffix = ", VPN cluster load balancing, or an ASA cluster";        
        else if (isLbSupported)
            suffix = ", or VPN cluster load balancing";
        else if (isClusterSupported)
            suffix = ", or an ASA cluster";
        
        description += suffix + ". ";

        description += "The following are the types of high availability and " +
                            "scalability configurations available based on this firewall's hardware and software profile.";
        return description;
    }
}
