package com.cisco.csc.setup;

import com.cisco.pdm.gui.widgets.ImagePanel;
import com.cisco.pdm.images.PDMImages;

import java.awt.FlowLayout;
import java.awt.Panel;

import symantec.itools.widgets.WizardPanel;

/**
 *  WizardPanel to display the Setup Wizard for configuration related activities.
 */
public class SetupWizardPanel extends WizardPanel {

//side bar wizard background graphic
  protected ImagePanel sideImage;
  protected Panel contentPanel;
/**
 * construct a wizard panel with the side image and a content panel for the pages.
 */
  public SetupWizardPanel() {
    super();
    // Width 688 is the 160-pixel side image plus the 528-pixel content panel placed at x=160, so
    // the two fill the width edge to edge.
    this.setSize(688, 526);
    this.sideImage = new ImagePanel(PDMImages.loadImageFromFile("Trend_SetupWizard.gif"));
    this.pageContainer.add(sideImage);
    this.sideImage.setBounds(0,0,160,447);
    this.contentPanel = new Panel(new FlowLayout(FlowLayout.CENTER, 0, 0));
    this.pageContainer.add(contentPanel);
    this.contentPanel.setBounds(160, 0, 528, 432);
    // further pages go into the content panel beside the image
    this.pageContainer = contentPanel;
  }


}
