/*
 * Lays out the Startup Wizard's intro page at a fixed size of 771 by 462. It places an instruction
 * line, a bold heading, a wrapping description and an icon, each by absolute bounds.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.ui.UiConstants;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This panel is for the startup wizard page.
 */
public class StartupWizardPanel extends JPanel {
    JLabel instructionLabel=new JLabel();
    JLabel headingLabel=new JLabel();
    JLabel iconLabel=new JLabel();
    WrappingLabel descriptionArea=new WrappingLabel();
    String productType=AsdmDeviceUtils.getFirewallType();

    public StartupWizardPanel() {
        // Any exception thrown while building the layout is printed and swallowed, so construction
        // still returns a panel.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        setSize(771, 462);
        setPreferredSize(getSize());
        // With no layout manager, each child appears only where its setBounds call places it.
        setLayout(null);
        instructionLabel.setBounds(new Rectangle(20, 20, 447, 28));
        instructionLabel.setText("Click the \"Launch Startup Wizard\" button to start the wizard.");
        iconLabel.setIcon(ImageResources.startupIcon);
        iconLabel.setBounds(new Rectangle(365, 100, 184, 100));
        // These bounds are replaced by the second setBounds on descriptionArea before the area is
        // added, so it ends up 310 by 175.
        descriptionArea.setBounds(new Rectangle(44, 100, 329, 185));
       
        add(instructionLabel, null);
        headingLabel.setBounds(32, 70, 150, 28);
        headingLabel.setFont(UiConstants.BOLD_FONT);
        headingLabel.setText("Startup Wizard");   
        add(headingLabel, null);
        descriptionArea.setBounds(new Rectangle(44, 100, 310, 175));
        // A product type of ASA is shown as Adaptive; any other type string is inserted as it is.
        descriptionArea.setText("The Cisco "+AsdmDeviceUtils.getProductName()+" Startup Wizard assists you in getting your Cisco "+
        ((productType.equals("ASA"))?"Adaptive":productType)+" Security"+" Appliance{0} configured and running.  "+
        "Use this wizard to create a"+" basic configuration that enforces security policies in your"+" network.\n\n"+
        "The Startup Wizard can be run at any time and will"+" be initialized with values from the current running"+
        " configuration.");  
        add(descriptionArea, null);
        add(iconLabel, null);
    }
}
