/*
 * Lets the user pick the management access interface, or none, stored in the references of the
 * device's FirewallConfig. prepare fills the choice with a --None-- entry followed by the device's
 * interfaces and selects the stored value. itemStateChanged rejects an interface whose security
 * level equals the boundary interface's level; otherwise it enables the primary button when the
 * choice differs from the stored value. reset writes the current choice back to the config,
 * storing --None-- as null.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ManagementInterfacePanelController extends ChangeApplier
	implements ItemListener
{
  private ManagementAccessPanel interfacePanel = null;

  public ManagementInterfacePanelController(BasePanel2 parent)
  {
  	super(parent);
    interfacePanel = new ManagementAccessPanel();
    addListeners();
  }

  public Panel getView()
  {
    return interfacePanel;
  }

  public void prepare()
  {
  	FirewallConfig config = AppContext.getDevice();
  	int minLevel = 0;
  	int maxLevel = 0;
  	String none = "--None--";
    
    interfacePanel.managementChoice.removeAll();
  	interfacePanel.managementChoice.addItem(none);
    FirewallUtils.populateChoice(AppContext.getDevice(), interfacePanel.managementChoice, false);
    String s = config.getReferences().getManagementAccess();

    // A null or empty stored value leaves --None-- selected.
    if ((s != null) && (s.length() != 0))
      none = s;

    interfacePanel.managementChoice.select(none);
  }

  public void reset()
  {
  	FirewallConfig cfg = AppContext.getDevice();
    String s = interfacePanel.managementChoice.getSelectedItem();

    if (s.equals("--None--"))
      s = null;

    cfg.getReferences().setManagementAccess(s);
  }

  public boolean isBusy()
  {
   return true;
  }

  public void itemStateChanged(ItemEvent event)
  {
  	FirewallConfig config = AppContext.getDevice();
    String initial = config.getReferences().getManagementAccess();

    if ((initial == null) || (initial.length() == 0))
    {
      initial = "--None--";
    }

    String name = interfacePanel.managementChoice.getSelectedItem();

    // The check compares security levels, so any interface that shares the boundary interface's
    // level is rejected and the choice reverts to the stored value.
    if (!name.equals("--None--") &&
        AppContext.getDevice().getBoundaryInterface(false).getSecurityLevel() ==
        AppContext.getDevice().findInterfaceByNameliteral(name).getSecurityLevel())
		{
		  PromptDialog.displayTitledMessage(this, "Error", "Management interface cannot be the lowest security interface", 2);
		  interfacePanel.managementChoice.select(initial);
		}
		else
		{
			boolean b = !name.equals(initial);
	  	getPrimaryButton().setEnabled(b);
    }

  }

  private void addListeners()
  {
  	interfacePanel.managementChoice.addItemListener(this);
  }
}
