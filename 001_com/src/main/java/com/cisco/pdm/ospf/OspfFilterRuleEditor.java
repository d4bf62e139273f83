/*
 * Dialog editor for one OSPF distribute-list rule. It fills a RedistributeFilterPanel from the
 * current device and turns the panel state into a DistributeList. Direction decides which options
 * are live: IN enables the interface check box and combo, and OUT enables the protocol check box
 * and combo. The area combo is live only for OSPF under OUT. initialize loads an existing rule
 * into the panel and isActive validates the panel; reset must run before isModified3 or
 * getEditedValue, since only reset sets editedRule.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.ospf.DistributeList;
import com.cisco.pdm.pdmdata.ospf.DistributeList.DistributeDirection;
import com.cisco.pdm.pdmdata.ospf.DistributeList.RouteProtocol;
import com.cisco.pdm.pdmdata.ospf.EntryManager;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.nat.StandardAclPanel;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

/**
 * Table editor for an OSPF distribute list entry.
 */
public class OspfFilterRuleEditor implements EditableItem, ActionListener, ItemListener
{
  private RedistributeFilterPanel panel;
  private Firewall service;
  /**
   * getTitle treats 0 as add and any other value as edit; isActive skips its duplicate check for
   * 2.
   */
  private int mode;
  /**
   * Set by initialize; null means a new rule, which also makes isModified3 return true.
   */
  private DistributeList originalRule = null;
  /**
   * Built from the panel by reset; null until reset runs.
   */
  private DistributeList editedRule = null;
  private ManagerApplet context;
  /**
   * Action commands and component names let the two handlers tell event sources apart by string
   * rather than by reference.
   */
  private static final String MANAGE_ACTION = "MANAGE";
  private static final String IN_NAME = "IN";
  private static final String OUT_NAME = "OUT";
  private static final String PROTOCOL_CHECK_NAME = "PROTOCOL_CHECK";
  private static final String PROTOCOL_COMBO_NAME = "PROTOCOL_COMBO";
  private static final String INTERFACE_CHECK_NAME = "INTERFACE_CHECK";

  /**
   * Creates the editor.
   */
  public OspfFilterRuleEditor(ManagerApplet context)
  {
    service = MainFrameController.currentDevice();
    this.context = context;

    panel = new RedistributeFilterPanel();

    // Runs before addListeners, so filling the combos and selecting IN do not reach this editor's
    // handlers.
    loadProcesses();

    addListeners();

    panel.manageButton.setActionCommand(MANAGE_ACTION);

    panel.protocolCombo.setActionCommand(PROTOCOL_COMBO_NAME);

    panel.protocolCheckBox.setName(PROTOCOL_CHECK_NAME);
    panel.interfaceCheckBox.setName(INTERFACE_CHECK_NAME);

    panel.inRadio.setName(IN_NAME);
    panel.outRadio.setName(OUT_NAME);
  }


  public String getTitle()
  {
    return (mode == 0) ? "Add Filter Rules" : "Edit Filter Rules";
  }

  public Component getComponent2()
  {
    return panel;
  }

  public void reset()
  {
    // Assumes the process and ACL combos each have a selection, since toString is called on the
    // selected items.
    String processId = panel.ospfAsCombo.getSelectedItem().toString();
    String aclName = panel.accessListCombo.getSelectedItem().toString();
    String interfaceName = null, protocolName = null;
    if (panel.interfaceCheckBox.isSelected())
      interfaceName = panel.interfaceCombo.getSelectedItem().toString();
    // The protocol is stored lowercased with its suffix: OSPF with area item 5 becomes "ospf 5",
    // while Static becomes "static " with a trailing space because its suffix is empty. Interface
    // and protocol stay null when their check boxes are cleared.
    if (panel.protocolCheckBox.isSelected())
      protocolName = panel.protocolCombo.getSelectedItem().toString().toLowerCase() + " " + getProtocolSuffix(
              panel.protocolCombo.getSelectedItem().toString());


    DistributeDirection direction =
            panel.inRadio.isSelected() ? DistributeDirection.IN : DistributeDirection.OUT;

    // Editing changes a clone, so originalRule keeps its values for the comparison in isModified3;
    // adding builds a fresh rule.
    if (originalRule != null)
    {
      editedRule = (DistributeList) originalRule.clone();
      editedRule.setProcessId(processId);
      editedRule.setAclName(aclName);
      editedRule.setDirection(direction);
      editedRule.setInterfaceName(interfaceName);
      editedRule.setProtocolName(protocolName);
    }
    else
      editedRule = new DistributeList(processId, aclName, direction, interfaceName, protocolName);
  }

  /**
   * With a null rule the defaults from loadProcesses remain: IN is selected and the interface
   * options are enabled but unchecked.
   */
  public void initialize(int mode, Object a, Object b)
  {
    this.mode = mode;
    if (a != null)
    {
      originalRule = (DistributeList) a;
      panel.ospfAsCombo.setSelectedItem(originalRule.getProcessId());
      panel.accessListCombo.setSelectedItem(originalRule.getAclName());
      panel.inRadio.setSelected(originalRule.getDirection() == DistributeDirection.IN);
      panel.outRadio.setSelected(originalRule.getDirection() == DistributeDirection.OUT);
      if (originalRule.getDirection() == DistributeDirection.IN)
      {
        // The options start unchecked; checking the box below fires itemStateChanged, which
        // enables the interface combo.
        setInterfaceOptions(true, false);
        if (originalRule.getInterfaceName() != null)
        {
          panel.interfaceCombo.setSelectedItem(originalRule.getInterfaceName());
          panel.interfaceCheckBox.setSelected(true);
        }

      }
      else
      {
        setProtocolOptions(true, false);
        if (originalRule.getProtocolName() != null)
        {
          // A stored value such as "ospf 5" splits into {"ospf", "5"}. matchProtocolName maps
          // "ospf" to the combo's "OSPF", and selecting it fires actionPerformed, which refills
          // the area combo before "5" is selected there as an Integer.
          String[] processSplit = splitProtocolValue(originalRule.getProtocolName());
          panel.protocolCombo.setSelectedItem(matchProtocolName(processSplit[0]));
          panel.protocolCheckBox.setSelected(true);
          if (processSplit[0].equalsIgnoreCase("OSPF"))
          {
            panel.areaIdCombo.setEnabled(true);
            panel.areaIdCombo.setSelectedItem(Integer.valueOf(processSplit[1]));
          }
        }
      }
    }
  }

  public boolean isModified3()
  {
    // True for every new rule, and for an edit whose rebuilt rule differs from the original by
    // equals.
    return originalRule == null || !originalRule.equals(editedRule);
  }

  public Object getEditedValue()
  {
    return editedRule;
  }

  /**
   * This function is used for validation. Return true if all the entries are
   * valid otherwise return false.
   */
  public boolean isActive()
  {
    // Only OUT rules get these enable checks; Connected, Static and OSPF are not checked here. The
    // first failing check shows an error, focuses the protocol combo and stops validation.
    if (panel.outRadio.isSelected())
    {
      String selectedProtocol = panel.protocolCombo.getSelectedItem().toString();
      String message = "";
      if (selectedProtocol != null)
      {
        if (selectedProtocol.equalsIgnoreCase("RIP") && !isProtocolEnabled(DistributeList.RouteProtocol.RIP))
        {
          MessageDialogs.showErrorAndFocus(panel, panel.protocolCombo, "RIP is not enabled on this device. To enable it, goto Configuration > Device Setup > Routing > RIP > Setup");
          return false;
        }
        else if (selectedProtocol.equalsIgnoreCase("BGP") && !isProtocolEnabled(DistributeList.RouteProtocol.BGP))
        {
          MessageDialogs.showErrorAndFocus(panel, panel.protocolCombo, "BGP is not enabled on this device. To enable it, goto Configuration > Device Setup > Routing > BGP > General");
          return false;
        }
        else if (selectedProtocol.equalsIgnoreCase("EIGRP") && !isProtocolEnabled(DistributeList.RouteProtocol.EIGRP))
        {
          MessageDialogs.showErrorAndFocus(panel, panel.protocolCombo, "EIGRP is not enabled on this device. To enable it, goto Configuration > Device Setup > Routing > EIGRP > Setup");
          return false;
        }
      }
    }
    if (panel.accessListCombo.getSelectedItem() == null)
    {
      MessageDialogs.showErrorAndFocus(panel, panel.accessListCombo,
              "No Access list has been selected. Add an access-list using Manage button.");
      return false;
    }

    // Reject a filter rule that already exists in any OSPF process
    if (mode != 2)
    {
      java.util.Enumeration e = service.getExtraSettings().getOspfProcessTable().getValueEnumeration();
      while (e.hasMoreElements())
      {
        com.cisco.pdm.pdmdata.ospf.OspfProcess process = (com.cisco.pdm.pdmdata.ospf.OspfProcess) e.nextElement();
        EntryManager configEntry = process.getSettings();

        // Panel values are read on each pass. The interface and protocol are passed whether or not
        // their check boxes are selected, and the protocol text keeps the combo's spelling, e.g.
        // "OSPF 5".
        String processId = panel.ospfAsCombo.getSelectedItem().toString();
        String aclName = panel.accessListCombo.getSelectedItem().toString();
        String direction = panel.inRadio.isSelected() ? "in" : "out";
        String interfaceName = panel.interfaceCombo.getSelectedItem().toString();
        String protocolName = panel.protocolCombo.getSelectedItem().toString() + " "
                + getProtocolSuffix(panel.protocolCombo.getSelectedItem().toString());

        if (configEntry != null && configEntry.hasEntry(Integer.parseInt(processId), direction, aclName, interfaceName, protocolName))
        {
          StandardDialog2.showMessage(this, "This filter rule entry already exists.", 2);
          return false;
        }
      }
    }
    return true;
  }

  public boolean isCancelAllowed()
  {
    return true;
  }

  public String getCaption()
  {
    return "rtg_ospf_filter_rules_ae";
  }

  public void actionPerformed(ActionEvent e)
  {
    String actionName = e.getActionCommand();

    // MANAGE opens the ACL chooser, and a protocol change rebuilds the area combo. Interface combo
    // events carry the default command and match neither branch.
    if (actionName.equals(MANAGE_ACTION))
    {
      manageAccessLists();
    }
    else if (actionName.equals(PROTOCOL_COMBO_NAME))
    {
      String selection = panel.protocolCombo.getSelectedItem().toString();
      // For OSPF the area combo is refilled with the process ID of each OSPF process on the
      // device; any other protocol empties and disables it.
      if (selection.equals("OSPF"))
      {
        panel.areaIdCombo.setEnabled(true);
        panel.areaIdCombo.removeAllItems();
        for (OspfProcess process : service.getExtraSettings().getOspfProcessTable())
        {
          panel.areaIdCombo.addItem(process.getProcessId());
        }
      }
      else
      {
        panel.areaIdCombo.setEnabled(false);
        panel.areaIdCombo.removeAllItems();
      }
    }
  }

  /**
   * Invoked when an item has been selected or deselected. The code written for this method
   * performs the operations that need to occur when an item is selected (or deselected).
   */
  public void itemStateChanged(ItemEvent e)
  {
    // Selection and deselection events are handled alike. The check-box changes made by the option
    // setters fire this handler again, so a single click can run it more than once.
    Object source = e.getSource();
    if (source instanceof JRadioButton)
    {
      String name = ((JRadioButton) source).getName();
      if (name.equals(IN_NAME))
      {
        setInterfaceOptions(true, false);
        setProtocolOptions(false, false);
      }
      else if (name.equals(OUT_NAME))
      {
        setInterfaceOptions(false, false);
        setProtocolOptions(true, false);
      }
    }

    if (source instanceof JCheckBox)
    {
      JCheckBox checkBox = (JCheckBox) source;
      String checkboxName = checkBox.getName();
      if (checkboxName.equals(INTERFACE_CHECK_NAME))
      {
        setInterfaceOptions(true, checkBox.isSelected());
        setProtocolOptions(false, false);
      }
      else if (checkboxName.equals(PROTOCOL_CHECK_NAME))
      {
        setInterfaceOptions(false, false);
        setProtocolOptions(true, checkBox.isSelected());
      }
    }
  }

  /**
   * Fills the process and protocol combos, then the interface and ACL combos, and finally applies
   * the IN defaults; the protocols array sets the order the user sees.
   */
  private void loadProcesses()
  {
    // Populate Ospf Process Id
    for (OspfProcess process : service.getExtraSettings().getOspfProcessTable())
    {
      panel.ospfAsCombo.addItem(process.getProcessId());
    }

    // Populate Protocol
    String[] protocols = {"Connected", "Static", "RIP", "OSPF", "EIGRP", "BGP"};
    for (String protocol : protocols)
    {
      panel.protocolCombo.addItem(protocol);
    }
    loadVpnNames();
    loadAccessLists();
    panel.inRadio.setSelected(true);
    setInterfaceOptions(true, false);
    setProtocolOptions(false, false);
  }

  private void addListeners()
  {
    panel.manageButton.addActionListener(this);
    panel.interfaceCombo.addActionListener(this);
    panel.protocolCombo.addActionListener(this);
    panel.inRadio.addItemListener(this);
    panel.outRadio.addItemListener(this);
    panel.interfaceCheckBox.addItemListener(this);
    panel.protocolCheckBox.addItemListener(this);
  }

  private void setInterfaceOptions(boolean enable, boolean isChecked)
  {
    panel.interfaceCheckBox.setEnabled(enable);
    // The combo is live only when its group is both enabled and checked; the check box is cleared
    // whenever the group is disabled.
    panel.interfaceCombo.setEnabled(enable && isChecked);
    panel.interfaceCheckBox.setSelected(enable && isChecked);
  }

  private void setProtocolOptions(boolean enable, boolean isChecked)
  {
    panel.protocolCheckBox.setEnabled(enable);
    panel.protocolCombo.setEnabled(enable && isChecked);
    // The area combo needs the same two flags plus OSPF as the selected protocol; with no protocol
    // selected, its state is left unchanged.
    if (panel.protocolCombo.getSelectedItem() != null)
      panel.areaIdCombo.setEnabled(enable && isChecked && panel.protocolCombo.getSelectedItem().toString().equalsIgnoreCase("ospf"));
    panel.protocolCheckBox.setSelected(enable && isChecked);
  }

  private void loadVpnNames()
  {
    // Refills the interface combo with the getNameIf value of each named interface on the current
    // device.
    panel.interfaceCombo.removeAllItems();
    for (FirewallInterface info : MainFrameController.currentDevice().getNamedInterfaces())
    {
      panel.interfaceCombo.addItem(info.getNameIf());
    }
  }

  private void manageAccessLists()
  {
    JComboBox combo = panel.accessListCombo;
    // The current selection is handed to the chooser. The list is then reloaded to pick up ACLs
    // created there, and a returned name replaces the selection; a null return keeps the reloaded
    // one.
    String selectedItem = (String) combo.getSelectedItem();
    String newACL = StandardAclPanel.chooseAcl(context, selectedItem);
    loadAccessLists();

    if (newACL != null)
    {
      combo.setSelectedItem(newACL);
    }
  }

  private void loadAccessLists()
  {
    JComboBox combo = panel.accessListCombo;
    // The selection is saved before clearing; in a non-editable combo, restoring it only takes
    // effect if that ACL is still listed.
    Object selectedItem = combo.getSelectedItem();
    combo.removeAllItems();

    for (AccessList acl : MainFrameController.currentDevice().getAccessListManager())
    {
      if (acl.size() == AccessListManager.TYPE_STANDARD)
      {
        combo.addItem(acl.getName());
      }
    }

    if (selectedItem != null)
    {
      combo.setSelectedItem(selectedItem);
    }
  }

  private boolean isProtocolEnabled(RouteProtocol type)
  {
    // Connected and Static need no routing setup. The others test the device: RIP's enabled flag,
    // at least one OSPF process, a non-empty EIGRP manager, or a non-null ASN for BGP.
    switch (type)
    {
      case CONNECTED:
      case STATIC:
      {
        return true;
      }
      case RIP:
      {
        return service.getRipConfig().isEnabled();
      }
      case OSPF:
      {
        return !service.getExtraSettings().getOspfProcessTable().hasNoEntries();
      }
      case EIGRP:
      {
        return !service.getEigrpManager().isEmpty();
      }
      case BGP:
      {
        return service.getObjectGroups().getAsn() != null;
      }
    }
    return false;
  }

  private String getProtocolValue(RouteProtocol type)
  {
    // OSPF needs a selection in the area combo and EIGRP uses the first process ID; any other
    // protocol gives null.
    switch (type)
    {
      case OSPF:
      {
        return panel.areaIdCombo.getSelectedItem().toString();
      }
      case EIGRP:
      {
        return service.getEigrpManager().getProcessIds()[0];
      }
      case BGP:
      {
        return service.getObjectGroups().getAsn();
      }
    }
    return null;
  }

  private String getProtocolSuffix(String protocol)
  {
    // Substring test: "Connected", "Static" and "RIP" all occur in "ConnectedStaticRIP" and get an
    // empty suffix. BGP, OSPF and EIGRP get their values, and any other name gives null.
    if ("ConnectedStaticRIP".indexOf(protocol) >= 0)
    {
      return "";
    }
    else if (protocol.equals("BGP"))
    {
      return getProtocolValue(RouteProtocol.BGP);
    }
    else if (protocol.equals("OSPF"))
    {
      return getProtocolValue(RouteProtocol.OSPF);
    }
    else if (protocol.equals("EIGRP"))
    {
      return getProtocolValue(RouteProtocol.EIGRP);
    }
    return null;
  }

  private String[] splitProtocolValue(String protocol)
  {
    // The test is case-sensitive, so the stored "static " misses it and splits to {"static"}; "bgp
    // 100" splits to {"bgp", "100"}.
    if (protocol.length() != 0 && "RIPConnectedStatic".indexOf(protocol) >= 0)
    {
      return new String[]{protocol};
    }
    else return protocol.split(" ");
  }

  private String matchProtocolName(final String protocolName)
  {
    // Case-insensitive match back to the combo's spelling, e.g. "eigrp" to "EIGRP"; null when
    // nothing matches.
    String[] items = {"Connected", "Static", "BGP", "RIP", "OSPF", "EIGRP"};
    for (String item : items)
    {
      if (protocolName.equalsIgnoreCase(item))
      {
        return item;
      }
    }
    return null;
  }
}
