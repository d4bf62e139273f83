package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.widgets.ImagePanel;
import com.cisco.pdm.images.PDMImages;

import java.awt.FlowLayout;
import java.awt.Panel;

import symantec.itools.widgets.WizardPanel;

/**
 * <p>Title: VpnWizardFrame.java</p>
 *
 * <p>Description: Wizard panel that is used as the frame for the VPN Wizard feature.</p>
 */

public class VpnWizardFrame extends WizardPanel {

  protected ImagePanel imagePanel;
  protected Panel contentPanel;

  public VpnWizardFrame () {
    // 688 = 160 px side image + 528 px content area, the size each wizard page sets for itself.
    this.setSize(688, 526);
    // create and add a background image (the side bitmap) for the wizard:
    imagePanel = new ImagePanel(PDMImages.loadImageFromFile("vpnWizard.gif"));
    this.pageContainer.add(imagePanel);
    imagePanel.setBounds(0, 0, 160, 447);
    // create and add a panel to act as the container for display content:
    contentPanel = new Panel(new FlowLayout(FlowLayout.CENTER, 0, 0));
    this.pageContainer.add(contentPanel);
    contentPanel.setBounds(160, 0, 528, 432);
    // This must come after both adds above, which go to the previous pageContainer. From here on, pageContainer refers to
    // contentPanel.
    pageContainer = contentPanel;
  }
}
