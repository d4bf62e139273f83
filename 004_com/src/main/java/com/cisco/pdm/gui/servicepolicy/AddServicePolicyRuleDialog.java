/*
 * Hosts a service-policy rule wizard in a fixed-size, non-resizable dialog. A wizard panel fills
 * the centre, and a controller is loaded with the policy name, the class map and the new-policy
 * flag. One dialog is kept in a static field and reused: later calls to show reload the controller
 * and refresh the current page instead of building a new window.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.pdmdata.policy.PolicyClassMap;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AddServicePolicyRuleDialog
      extends ModalDialog
      implements ActionListener
{
  private VetoSafeBean wizardPanel = new VetoSafeBean();
  private ServicePolicyRuleWizard wizardController = new ServicePolicyRuleWizard(this, wizardPanel);
  static AddServicePolicyRuleDialog instance = null;

  public AddServicePolicyRuleDialog(Frame owner, String policyName, PolicyClassMap pcm, boolean newPolicy)
  {
    super(owner);
    setSize(677, 602);
    setTitle("Add Service Policy Rule Wizard");
    setResizable(false);

    this.add(wizardPanel, BorderLayout.CENTER);
    wizardController.load(policyName, pcm, newPolicy);
    wizardPanel.setController(wizardController);
    wizardPanel.addActionListener(this);
  }

  public void actionPerformed(ActionEvent e)
  {
    String command = e.getActionCommand();
    // Finish and Cancel both just dispose the dialog, and the caller tells them apart through
    // isConfirmed.
    if (command.equals("Finish")
      || command.equals("Cancel"))
    {
      dispose();
    }
  }

  public boolean isConfirmed()
  {
    return wizardController.hasPendingChanges();
  }

  public static boolean show(Frame owner, String policyName, PolicyClassMap pcm, boolean newFlow)
  {
    if(instance == null)
    {
      // The owner frame is used only on this first call; every later call keeps the first owner.
      instance = new AddServicePolicyRuleDialog(owner, policyName, pcm, newFlow);
    }
    else
    {
      instance.wizardController.load(policyName, pcm, newFlow);
      instance.wizardPanel.refreshPage();
    }
    instance.setVisible(true);

    // The result is the controller's pending-changes state after the dialog has been shown, not
    // which button closed it.
    return instance.isConfirmed();
  }
}
