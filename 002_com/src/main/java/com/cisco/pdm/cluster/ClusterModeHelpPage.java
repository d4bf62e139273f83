/*
 * Shows an information-only wizard page that explains the two cluster interface modes, states
 * which mode the device is in (or warns that none is set), and links to getting-started help. The
 * whole page is built once by buildPage from either constructor. loadPage and savePage do nothing,
 * the page always reports complete, and updateButtons hides Back and Finish.
 */
package com.cisco.pdm.cluster;

import com.cisco.common.swing.HelpLauncher;
import com.cisco.common.swing.components.LinkLabel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.wizard.WizardPage;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;

public class ClusterModeHelpPage extends WizardPage
{
  String interfaceModeIntro = "Before you can configure this ASA for clustering, you must set the cluster interface mode at the CLI by entering the \"cluster interface-mode\" command. You can only use one type of interface with clustering. The two interface modes are:\n\n";
  /**
   * {0} is the current mode, {1} finishes the article "a" or "an", and {2} is the other mode. For
   * a spanned device it reads "To configure a spanned EtherChannel interface cluster", and for an
   * individual one "To configure an individual interface cluster".
   */
  String interfaceModeFormat = "<html>This ASA is currently in the <b>{0}</b> cluster interface mode.  To configure a{1} interface cluster, click Next.  To change the cluster interface mode to {2}, you must enter the \"cluster interface-mode\" command at the CLI.</html>";
  String reloadWarning = "\n\nWhen setting the cluster interface mode, you might be prompted to allow the configuration to be cleared and the ASA to reload.  If you choose to continue, you will need to reconfigure the ASA for ASDM access after the reload and relaunch ASDM.  See <a href=''>Getting Started</a> for information on how to configure initial ASDM access.\n";
  String spannedText = "You can group one or more interfaces per unit into an EtherChannel that spans all units in the cluster. The EtherChannel aggregates the traffic across all the available active interfaces in the channel. A spanned EtherChannel can be configured in both routed and transparent modes. In routed mode, the EtherChannel is configured as a routed interface with a single IP address. In transparent mode, the IP address is assigned to the bridge group, not to the interface. The EtherChannel inherently provides load balancing as part of basic operation.";
  String individualText = "Individual interfaces are normal routed interfaces, each with their own local IP address. Because all but the bootstrap configuration must be configured on the Control unit, the interface configuration lets you set a pool of IP addresses to be used for a given interface on the cluster members, including the Control. The main cluster IP address is a fixed address for the cluster that always belongs to the current Control unit. The main cluster IP address is a secondary IP address for the Control unit; the local IP address is always the primary address for routing.  Load balancing, however, must be configured separately on the upstream switch in this case.";
  WrappedLabel modeText;
  LinkLabel gettingStartedLink;

  public ClusterModeHelpPage()
  {
    buildPage();
  }

  public ClusterModeHelpPage(PageHost host, ManagerApplet context) {
    super(host, context);
    buildPage();
  }

  private void buildPage() {
    // With a mode already set, the formatted mode sentence is shown with the info icon. Without
    // one, the intro asking for the CLI command is shown with the warning icon.
    if (AppState.isInterfaceModeSet())
    {
      String[] args;
      if (AppState.isSpannedInterfaceMode())
        args = new String[] { "spanned EtherChannel", " spanned EtherChannel", "individual" };
      else {
        args = new String[] { "individual", "n individual", "spanned EtherChannel" };
      }
      modeText = new WrappedLabel(MessageFormat.format(interfaceModeFormat, args), IconResources.infoIcon);
    }
    else
    {
      modeText = new WrappedLabel(interfaceModeIntro, IconResources.warningIcon);
    }
    gettingStartedLink = new LinkLabel(reloadWarning);

    // Two columns: an indent column and a growing one. Lines span both, and the description text
    // sits in the second column between indent() and outdent().
    FormBuilder form = new FormBuilder("indent, default:grow", this);

    form.appendLine(modeText, 2);
    form.appendParagraphGap();
    form.appendSpannedLabel("<html><b>Spanned EtherChannel</b><html>", 2);
    form.indent();
    form.appendCell(new WrappedLabel(spannedText));
    form.outdent();
    form.appendParagraphGap();
    form.appendSpannedLabel("<html><b>Individual Interface</b><html>", 2);
    form.indent();
    form.appendCell(new WrappedLabel(individualText));
    form.outdent();

    form.appendParagraphGap();
    form.appendLine(gettingStartedLink, 2);
    // Clicking the link opens the "getting_started" help topic.
    gettingStartedLink.setLinkAction(new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent ae) {
        HelpLauncher.showHelp("getting_started");
      }
    });
  }

  /**
   * The page holds no settings, so there is nothing to load or save.
   */
  @Override
  public void loadPage()
  {
  }

  @Override
  public void savePage()
  {
  }

  /**
   * Always complete, so the wizard never waits on this page.
   */
  @Override
  public boolean isPageComplete()
  {
    return true;
  }

  @Override
  public void updateButtons()
  {
    getBackButton().setVisible(false);
    getFinishButton().setVisible(false);
  }
}
