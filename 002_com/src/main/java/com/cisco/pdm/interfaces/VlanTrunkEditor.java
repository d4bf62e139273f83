/*
 * Edits one switch port in access or trunk mode. populate copies a SwitchportConfig into the form
 * and registers item listeners, and itemStateChanged then switches which fields are editable for
 * the chosen mode, refusing trunk mode when the license allows no trunk ports. validate checks the
 * VLAN entries for the chosen mode, builds a new SwitchportConfig from the form and, only if it
 * differs from the edited one, adds it to the device's interface collection, reloads the table and
 * marks the dialog dirty. populate must run before validate, since buildPort takes its owner and
 * name from the edited port.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.pdmdata.InterfaceCollection;
import com.cisco.pdm.pdmdata.SwitchportConfig;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class VlanTrunkEditor implements OrderableListListener, ItemListener
{

  private VlanFormPanel      panel        = new VlanFormPanel();
  private SwitchportConfig    editedPort   = null;

  private EditableTablePanel tablePanel   = null;
  private ConfigDialog       dialog       = null;
  /**
   * The default of 8 is replaced in the constructor by the license's trunk port limit; only a
   * value of 0 is acted on, in itemStateChanged.
   */
  private int                trunkLicenseLimit = 8;

  /**
   *
   * @param dialog ConfigDialog
   * @param tablePanel EditableTablePanel
   */
  public VlanTrunkEditor(ConfigDialog dialog, EditableTablePanel tablePanel)
  {
    this.tablePanel = tablePanel;
    this.dialog = dialog;
    trunkLicenseLimit = AsdmMainWindow.getFirePowerDevice().getLicense().getTrunkPortLimit();
  }

  public JPanel        getPanel()
  {
    return panel;
  }

  /**
   * The cast needs a SwitchportConfig. Mode 1 selects access, and any other mode value is shown as
   * trunk.
   */
  public void          populate(Object port)
  {
    editedPort = (SwitchportConfig) port;

    panel.enabledCheck.setSelected( !editedPort.isShutdown());
    panel.protectedPortCheck.setSelected(editedPort.isProtected());
    panel.nameField.setText(editedPort.getDisplayName());
    // mode 1 is access mode
    if (editedPort.getMode() == 1)
    {
      panel.accessRadio.setSelected(true);
      panel.accessVlanField.setEnabled(true);
      panel.allowedVlansField.setEnabled(false);
      panel.nativeVlanField.setEnabled(false);
      panel.nativeVlanCheck.setEnabled(false);

    }
    else
    {
      panel.trunkRadio.setSelected(true);
      panel.accessVlanField.setEnabled(false);
      panel.allowedVlansField.setEnabled(true);
      panel.nativeVlanField.setEnabled(true);
      panel.nativeVlanCheck.setEnabled(true);
    }
    panel.virtualIpCombo.setSelectedItem(editedPort.getVirtualIpText());
    panel.speedCombo.setSelectedItem(editedPort.getSpeed());
    panel.accessVlanField.setText( (new Integer(editedPort.getAccessVlan())).
                                  toString());
    panel.allowedVlansField.setText(editedPort.getAllowedVlanList());

    // A native VLAN of 0 means none: the field is disabled and the check box keeps its current
    // state.
    int nativeVlan = editedPort.getNativeVlan();
    if (nativeVlan != 0)
    {
      panel.nativeVlanField.setText( (new Integer(nativeVlan)).toString());
      panel.nativeVlanCheck.setSelected(true);
    }
    else
    {
      panel.nativeVlanField.setEnabled(false);
    }

    panel.accessRadio.addItemListener(this);
    panel.trunkRadio.addItemListener(this);
    panel.nativeVlanCheck.addItemListener(this);
  }

  @Override
  public boolean       supportsApply()
  {
    return true;
  }

  @Override
  public String        getHelpTopic()
  {
    return "config_interfaces_edit_switch_port";
  }

  /**
   * Returns false on the first failed check, after that check has shown its error, so nothing is
   * saved. True means the input was valid, whether or not anything changed.
   */
  @Override
  public boolean       validate()
  {
    InterfaceCollection  ports;
    ports = AsdmMainWindow.getFirePowerDevice().getInterfaces();

    if (panel.trunkRadio.isSelected())
    {
      String vlanString = panel.allowedVlansField.getText();
      if (validateNotEmpty(vlanString))
      {
        // Splitting on commas drops empty tokens, so "10,,20" gives 2 tokens, but tokens are not
        // trimmed, so "10, 20" fails because " 20" is not a number.
        StringTokenizer st = new StringTokenizer(vlanString, ",");
        int vlanCount = st.countTokens();
        if (!validateTrunkCount(vlanCount))
          return false;
        int[]  vlans = null;
        // Input made only of commas, such as ",,", gives 0 tokens. vlans then stays null, the loop
        // does not run, and validateNoDuplicates accepts null.
        if (vlanCount > 0)
          vlans = new int[vlanCount];
        String vlanToken;
        int    i = 0;
        while (st.hasMoreTokens())
        {
          vlanToken = st.nextToken();
          if (validateVlanId(vlanToken, panel.allowedVlansField))
            vlans[i++] = Integer.parseInt(vlanToken);
          else
            return false;
        }
        if (!validateNoDuplicates(vlans))
          return false;

        // The native VLAN is checked only when its box is ticked. Its text is trimmed, unlike the
        // allowed-VLAN tokens.
        if (panel.nativeVlanCheck.isSelected())
        {
          String vlanNString = panel.nativeVlanField.getText().trim();
          if (!validateNotEmpty(vlanNString))
             return false;

          if (!validateVlanId(vlanNString, panel.nativeVlanField))
             return false;
        }
      }
      else
        return false;

    }
    else
    {
      String accessVlan = panel.accessVlanField.getText();
      if (validateNotEmpty(accessVlan))
      {
        if (!validateVlanId(accessVlan, panel.accessVlanField))
            return false;
      }
      else
        return false;
    }

    // The selected row is read before the table model is reloaded, so the same row can be selected
    // again afterwards.
    int row = tablePanel.table.getSelectedRow();

    // WARNING: create a second object here to build and compare
    SwitchportConfig port = buildPort();

    if (!port.equals(editedPort))
    {
      ports.addInterface(port);

      KeyedCollection.ResettableEnumeration vals = ports.getValueEnumeration();
      tablePanel.table.getTableModel().setEntries(vals);

      tablePanel.table.reselectRow(row);

      dialog.setDirty(true);
    }

    return true;
  }


  /**
   * The limit of 20 is fixed and does not depend on trunkLicenseLimit. For example, 21
   * comma-separated IDs are rejected before any ID is parsed.
   */
  private boolean validateTrunkCount(int vlanCount)
  {
    if (vlanCount > 20)
    {
      InputValidator.showErrorAndFocus(panel, panel.allowedVlansField,
                                       "Maximum number of VLANs supported in trunk mode is 20.");
      return false;
    }

    return true;
  }

  /**
   * Compares every pair once. With at most 20 IDs that is at most 190 comparisons, and it stops at
   * the first duplicate: "5,7,5" fails when index 0 is compared with index 2.
   */
  private boolean validateNoDuplicates(int[] vlanIds)
  {
    if (null != vlanIds && vlanIds.length > 0)
    {
        for (int i = 0; i < vlanIds.length; i++)
        {
          for (int j=i+1; j < vlanIds.length; j++)
          {
            if (vlanIds[i] == vlanIds[j])
            {
              InputValidator.showErrorAndFocus(panel, panel.allowedVlansField, "Duplicate VLAN IDs");
              return false;
            }
          }
        }
    }
    return true;

  }

  /**
   * Accepts 1 to 4090 inclusive. "abc" and an empty or null string report an invalid ID, "0" and
   * "4091" report the range, and focus goes to the field passed in.
   */
  private boolean validateVlanId(String id, JTextField field)
  {
    int vlanId=0;

    if (null != id && id.length() > 0)
    {
      try
      {
        vlanId = Integer.parseInt(id);
      }
      catch (NumberFormatException nfe)
      {
        InputValidator.showErrorAndFocus(panel, field, "Invalid VLAN ID");
        return false;
      }

      if (!(4090 >= vlanId) || !(1 <= vlanId))
      {
        InputValidator.showErrorAndFocus(panel, field,
                                         "VLAN ID must be between 1 and 4090");
        return false;
      }
    }
    else
    {
      InputValidator.showErrorAndFocus(panel, field, "Invalid VLAN ID");
      return false;
    }

    return true;
  }


  /**
   * The error always focuses allowedVlansField, whichever value was checked.
   */
  private boolean validateNotEmpty(String value)
  {
    if (null != value && value.length() > 0)
      return true;
    else
    {
      InputValidator.showErrorAndFocus(panel, panel.allowedVlansField, "VLAN IDs Cannot be empty");
      return false;
    }
  }

  /**
   * Builds a fresh object from the form instead of changing the edited port, so validate can
   * compare the two. The parseInt calls depend on validate having checked the text first.
   */
  private SwitchportConfig buildPort()
  {
    ConfigObject owner = (ConfigObject) editedPort.getOwner();
    SwitchportConfig port = new SwitchportConfig(owner);
    port.setName(editedPort.getDisplayName());

    if (panel.accessRadio.isSelected())
    {
      String vlanId = panel.accessVlanField.getText();
      // mode 1 is access mode
      port.setMode(1);
      port.setAccessVlan(Integer.parseInt(vlanId));
    }
    else
    {
      port.parseAllowedVlans(panel.allowedVlansField.getText());
      // mode 2 is trunk mode
      port.setMode(2);
        // An unticked native VLAN box stores 0, the same value populate reads back as "no native
        // VLAN".
        String vlanId = panel.nativeVlanField.getText().trim();
        if (!panel.nativeVlanCheck.isSelected())
          port.setNativeVlan(0);
        else
        {
          port.setNativeVlan(Integer.parseInt(vlanId));
        }
    }

    port.setProtectedPort(panel.protectedPortCheck.isSelected());
    port.setShutdown( !panel.enabledCheck.isSelected());
    port.setVirtualIpText( (String) panel.virtualIpCombo.getSelectedItem());
    port.setSpeed( (String) panel.speedCombo.getSelectedItem());

    return port;
  }

  @Override
  public void itemStateChanged(ItemEvent e)
  {
    // Changes to the native VLAN check box only toggle its field and return before the mode
    // handling below.
    if (e.getSource() == panel.nativeVlanCheck)
    {
       if (panel.nativeVlanCheck.isSelected())
          panel.nativeVlanField.setEnabled(true);
       else
          panel.nativeVlanField.setEnabled(false);

       return;
    }
    if (panel.trunkRadio.isSelected())
    {
      // With a license limit of 0, a trunk selection shows a warning and selects the access radio
      // again instead of enabling the trunk fields.
      if (0 == trunkLicenseLimit)
      {
         MessageDialogs.showWarning("With current license, no ports can be set in the trunk mode.", 2);
         panel.accessRadio.setSelected(true);
         return;
      }
      panel.accessVlanField.setEnabled(false);
      panel.allowedVlansField.setEnabled(true);
      panel.nativeVlanCheck.setEnabled(true);
      if (panel.nativeVlanCheck.isSelected())
         panel.nativeVlanField.setEnabled(true);
      else
         panel.nativeVlanField.setEnabled(false);
    }
    else
    {
      panel.accessVlanField.setEnabled(true);
      panel.allowedVlansField.setEnabled(false);
      panel.nativeVlanCheck.setEnabled(false);
      panel.nativeVlanField.setEnabled(false);
    }
  }
}
