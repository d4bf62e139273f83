package com.cisco.pdm.gui.wizard;

import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.pdm.gui.widgets.ImagePanel;
import com.cisco.pdm.images.PDMImages;

import java.awt.FlowLayout;
import java.awt.Panel;

import symantec.itools.widgets.WizardPanel;

public final class QuickConfigWizard
    extends WizardPanel
{

  protected ImagePanel imagePanel;
  protected Panel contentPanel;

  /**
   * Constructs the default type of wizard
   */
  public QuickConfigWizard()
  {
    this(false);
  }

  /**
   * Constructs a wizard, indicating if it is the main wizard
   * @param isMainWizard Is the wiz main wizard, true - yes, false - no
   */
  public QuickConfigWizard(boolean isMainWizard)
  {
    buildPages(isMainWizard);
  }

  /**
   * Creates the wizard pages
   * @param mainWizard Is this the main wizard, true - yes, false - no
   */
  private void buildPages(boolean mainWizard)
  {

    // Add image panel and then replace the inherited page container
    // with the content panel of this class, so that all pages added
    // by add() are put into the content panel.
    imagePanel = new ImagePanel(PDMImages.loadImageFromFile("startupWizard.gif"));
    // Both panels go into the original container before it is replaced, so the image stays outside
    // the page area.
    pageContainer.add(imagePanel);
    // 160 pixels of image plus the 480-pixel content panel make up the 640-pixel width set below.
    imagePanel.setBounds(0, 0, 160, 460);

    contentPanel = new Panel(new FlowLayout(FlowLayout.CENTER, 0, 0));
    pageContainer.add(contentPanel);
    // 480 matches the size each page sets for itself in its own layout.
    contentPanel.setBounds(160, 0, 480, 460);
    pageContainer = contentPanel;

    setLayout(null); // to be able to set size and location for all panels
    setSize(640, 498);

    WizardController c = new WizardController(this, mainWizard);
    setController(c);

    // Features are looked up on the device configuration owned by the controller, so the
    // controller must be created first.
    if (c.getOriginalConfig().getParentNode().supportsFeature(0)) {
        add(new StartingConfigPage("quick_config_wiz_welcome"));
    } else {
        add(new WelcomePanel("config_wizard_startup_wizard"));
    }
    add(new BasicConfigPage("quick_config_wiz_basic_config"));

    // Management-only devices get a management IP page instead of the outside interface page, and
    // NAT/PAT is skipped further down.
    if(c.getOriginalConfig().isTransparentMode())
      add(new ManagementIpPage("management_ip"));
    else
      add(new OutsideInterfacePage("quick_config_wiz_outside_interface_config"));

    if (c.getOriginalConfig().getParentNode().supportsFeature(6)) {
      add(new PppoePage(""));
    }
    add(new InterfacesPage("quick_config_wiz_other_interface_config"));
    add(new DhcpServerPanel("quick_config_wiz_dhcp_server_config"));
    if (c.getOriginalConfig().getParentNode().supportsFeature(11) && !c.getOriginalConfig().isTransparentMode())
      add(new NatPatPage("quick_config_wiz_nat_and_pat_config"));
    add(new AdminAccessPanel("quick_config_wiz_administrative_session_config"));

    // last panel should always be WizardCompletedPage
    add(new WizardCompletedPage("quick_config_wiz_startup_wiz_complete"));

    // Adjust the heights of all text fields, according to the font size
    for (int i=0; i < getItemCount(); i++) {
      // This runs after the last add() so that every page is included.
      ComponentUtils.adjustTextFieldHeights(getComponent(i));
    }

  }

}
