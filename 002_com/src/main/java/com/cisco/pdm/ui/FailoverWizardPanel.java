/*
 * Shows a summary of the high-availability options, a short description of each, and a button that
 * opens the wizard in a modal dialog. buildLayout reads two device flags once. The VPN
 * load-balancing section and the cluster section each appear only when their flag is set, and the
 * summary sentence is worded to match. Each click on the launch button builds a new dialog and
 * wizard, sized to the wizard.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.Fonts;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.pdm.widgets.ButtonBar;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.failover.FailoverWizard;
import com.jidesoft.wizard.WizardDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FailoverWizardPanel
extends JPanel
{
  WrappedLabel summaryText = new WrappedLabel();
  JButton launchButton = new JButton("Launch High Availability and Scalability Wizard");
  JLabel primaryLabel = new JLabel("Primary Primary Failover");
  JLabel secondaryLabel = new JLabel("Primary Secondary Failover");
  JLabel vpnLabel = new JLabel("VPN Group Load Balancing");
  JLabel asaLabel = new JLabel("ASA Cluster");
  WrappedLabel primaryText = new WrappedLabel();
  WrappedLabel secondaryText = new WrappedLabel();
  WrappedLabel vpnText = new WrappedLabel();
  WrappedLabel asaText = new WrappedLabel();
  
  boolean contextMode;
  
  /**
   * Layout and listener setup share one try block, so if buildLayout throws, the error is printed
   * and the launch button never gets its listener.
   */
  public FailoverWizardPanel(final ManagerApplet context, boolean contextMode) {
    try
    {
      this.contextMode = contextMode;
      buildLayout();
      launchButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // The third argument makes the dialog modal, so setVisible blocks until the wizard
          // dialog is closed.
          WizardDialog dialog = new WizardDialog(Log.getMainFrame(), "High Availability and Scalability Wizard", true);
          
          FailoverWizard wizard = new FailoverWizard(dialog, context);
          // The wizard's size at this point becomes the dialog's size.
          dialog.setSize(wizard.getSize());
          dialog.getContentPane().add(wizard);
          dialog.setVisible(true);
        }
      });
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void buildLayout() throws Exception {
    boolean vpnLoadBalancing = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(52);
    

    // Clustering also needs isKnownPlatform to be false; on a known platform the cluster section
    // stays hidden even with the feature flag set.
    boolean clustering = (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(216)) && (!AsdmMainWindow.getFirePowerDevice().isKnownPlatform());
    
    String buttonText;
    


    // Example: with only clustering set, the summary ends "failover or ASA Cluster."; with both
    // flags it ends ", VPN Group Load Balancing or ASA Cluster."; with neither it reads "Use this
    // wizard to configure Primary/Primary or Primary/Secondary failover."
    if ((vpnLoadBalancing) || (clustering))
    {

      buttonText = "Use this wizard to configure Primary/Primary, Primary/Secondary failover";
      

      if ((vpnLoadBalancing) && (clustering)) {
        buttonText = buttonText + ", VPN Group Load Balancing or ASA Cluster.";
      } else {
        buttonText = buttonText + " or ";
        if (vpnLoadBalancing) {
          buttonText = buttonText + "VPN Group Load Balancing.";
        } else {
          buttonText = buttonText + "ASA Cluster.";
        }
      }
    } else {
      buttonText = "Use this wizard to configure Primary/Primary";
      
      buttonText = buttonText + " or Primary/Secondary failover.";
    }
    
    summaryText.setText(buttonText);
    primaryText.setText("Primary/Primary failover is only available to security appliances in multiple context mode. In an Primary/Primary failover configuration, both security appliances can pass network traffic.");
    secondaryText.setText("Primary/Secondary failover lets you use a Secondary security appliance to take over the functionality of a failed unit.");
    vpnText.setText("Configure this device to participate in a VPN Group.");
    asaText.setText("Clustering lets you group multiple ASAs together as a single logical device. An ASA cluster provides all the convenience of a single device (management, integration into a network) while achieving the increased throughput and redundancy of multiple devices.");
    
    primaryLabel.setFont(Fonts.BOLD);
    secondaryLabel.setFont(Fonts.BOLD);
    vpnLabel.setFont(Fonts.BOLD);
    asaLabel.setFont(Fonts.BOLD);
    
    // Two columns, a small gap and a filler; each label spans both, and indent and unindent move
    // each description one level in before the next label.
    FormBuilder builder = new FormBuilder("urgap, filler", this, true);
    
    builder.addSpan(summaryText, 2);
    builder.nextRow();
    
    builder.addSpan(primaryLabel, 2);
    builder.indent();
    builder.addFullRow(primaryText);
    builder.unindent();
    builder.nextRow();
    
    builder.addSpan(secondaryLabel, 2);
    builder.indent();
    builder.addFullRow(secondaryText);
    builder.unindent();
    
    if (vpnLoadBalancing) {
      builder.nextRow();
      builder.addSpan(vpnLabel, 2);
      builder.indent();
      builder.addFullRow(vpnText);
      builder.unindent();
    }
    if (clustering) {
      builder.nextRow();
      builder.addSpan(asaLabel, 2);
      builder.indent();
      builder.addFullRow(asaText);
      builder.unindent();
    }
    
    // Two row advances leave an empty row between the last description and the launch button bar.
    builder.nextRow();
    builder.nextRow();
    builder.addSpan(ButtonBar.createBar(new JButton[] { launchButton }, true), 2);
  }
}
