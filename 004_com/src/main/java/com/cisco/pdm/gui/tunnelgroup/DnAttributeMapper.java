package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup2;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;

/**
 * Mediate interaction between the entire DN / individual DN radio buttons
 * and the primary and secondary DN fields.
 */
class DnAttributeMapper implements AaaServerGroupTab.GroupConfigSection,
  ItemListener
{
  /**
   * Order must match TunnelGroup2.DN_ATTRIBUTE_TYPES index for index; mapValue pairs the arrays by
   * position.
   */
  private final String[] dnLabels =
  {
    "UID (User ID)",
    "OU (Organization Unit)",
    "O (Organization)",
    "CN (Common Name)",
    "L (Locality)",
    "SP (State/Province)",
    "C (Country)",
    "EA (E-mail Address)",
    "T (Title)",
    "N (Name)",
    "GN (Given Name)",
    "SN (Surname)",
    "I (Initials)",
    "GENQ (Generational Qualifier)",
    "DNQ (DN Qualifier)",
    "SER (Serial Number)",
  };

  /**
   * Defaults depend on the label order above: index 3 is CN and index 1 is OU.
   */
  private String lastPrimary  = dnLabels[3];      // default: "CN"
  private String lastSecondary = dnLabels[1];     // default: "OU"

  private AaaPanel parent;

  DnAttributeMapper(AaaPanel parent)
  {
    this.parent = parent;

    fillDnLabels(parent.primaryDnCombo);
    fillDnLabels(parent.secondaryDnCombo);
    // Only the secondary field may be "-- None --"; toConfigValue saves it as null.
    parent.secondaryDnCombo.insertItemAt("-- None --", 0);

    parent.individualDnRadio.addItemListener(this);
  }

  //
  // Listener interface for the individual DN button.
  //

  public void itemStateChanged(ItemEvent event)
  {
    JRadioButton button = (JRadioButton) event.getSource();
    // Also fires when the radio is deselected, which disables the fields.
    setFieldsEnabled(button.isSelected(), false);
  }

  //
  // GroupConfigSection methods
  //

  public void load(TunnelGroup2 config)
  {
    // loading is true so the remembered values are not overwritten with the blank entries.
    setFieldsEnabled(!config.isUsingEntireName(), true);

    // The label's enabled state tells whether individual mode was just set.
    if (parent.primaryDnLabel.isEnabled())
    {
      String primary = toDisplayValue(config.getAuthorizationDnType());
      String secondary = toDisplayValue(config.getAuthorizationDnSecondaryType());

      parent.primaryDnCombo.setSelectedItem(primary);
      parent.secondaryDnCombo.setSelectedItem(secondary);
    }
  }

  public void save(TunnelGroup2 config)
  {
    TunnelGroup tunnelGroup = (TunnelGroup) config.getParent2();

    // Use the entire DN if that radio button is selected, otherwise save
    // the individual fields.
    if (parent.entireDnRadio.isSelected())
    {
      config.useEntireName();
    } else
    {
      // "-- None --" is saved as null.
      String primary = (String) parent.primaryDnCombo.getSelectedItem();
      String secondary = (String) parent.secondaryDnCombo.getSelectedItem();

      primary = toConfigValue(primary);
      secondary = toConfigValue(secondary);

      config.setAuthorizationDnType(primary);
      config.setAuthorizationDnSecondaryType(secondary);
    }
  }

  /**
   * Ensure that primary and secondary fields do not contain the same value.
   */
  public String validate()
  {
    if (parent.individualDnRadio.isSelected())
    {
      String primary = (String) parent.primaryDnCombo.getSelectedItem();
      String secondary = (String) parent.secondaryDnCombo.getSelectedItem();

      // "-- None --" exists only in the secondary combo, so a match means both fields name the
      // same attribute.
      if (primary.equals(secondary))
      {
        parent.primaryDnCombo.requestFocus();
        return "Primary DNS Field and Secondary DNS Field must have " +
          "different values.";
      }
    }
    return null;
  }

  /**
   * Enable/disable DN fields based on whether individual selection is
   * being used. Enabling restores the previously selected values.
   *
   * @param enabled True if primary and secondary combos should be enabled.
   * @param loading True if enabling from extracting settings from device
   *  config. Used to determine whether to save display values.
   */
  private void setFieldsEnabled(boolean enabled, boolean loading)
  {
    // Gray out fields
    Component[] components = new Component[] {
      parent.primaryDnLabel,
      parent.secondaryDnLabel,
      parent.primaryDnCombo,
      parent.secondaryDnCombo,
    };

    for (int i = 0; i < components.length; i++)
    {
      components[i].setEnabled(enabled);
    }

    // Remove the blank entries
    try {
      // Blank entries are removed first, so at most one exists and it cannot be chosen while
      // enabled.
      parent.primaryDnCombo.removeItem("");
      parent.secondaryDnCombo.removeItem("");
    } catch (Exception e)
    {
      // Nothing
    }

    if (enabled)
    {
      parent.individualDnRadio.setSelected(true);

      if (lastPrimary != null)
        parent.primaryDnCombo.setSelectedItem(lastPrimary);
      if (lastSecondary != null)
        parent.secondaryDnCombo.setSelectedItem(lastSecondary);
    } else
    {
      parent.entireDnRadio.setSelected(true);

      // Remember the selections only on a user toggle; during load the combos may still hold
      // blanks.
      if (!loading)
      {
        lastPrimary = (String) parent.primaryDnCombo.getSelectedItem();
        lastSecondary = (String) parent.secondaryDnCombo.getSelectedItem();
      }

      // Show a blank entry while the fields are disabled.
      parent.primaryDnCombo.addItem("");
      parent.secondaryDnCombo.addItem("");

      parent.primaryDnCombo.setSelectedItem("");
      parent.secondaryDnCombo.setSelectedItem("");
    }

  }

  private void fillDnLabels(JComboBox combo)
  {
    String[] labels = dnLabels;
    for (int i = 0, len = labels.length; i < len; i++)
    {
      combo.addItem(labels[i]);
    }
  }

  /**
   * Map combo box items to display values into config file values.
   */
  private String toConfigValue(String item)
  {
    if (item.equals("-- None --"))
      return null;

    String[] display = dnLabels;
    String[] config = TunnelGroup2.DN_ATTRIBUTE_TYPES;

    return mapValue(item, display, config);
  }

  /**
   * Map config file values to combo box items.
   */
  private String toDisplayValue(String item)
  {
    // A null config value shows as "-- None --"; an unknown value makes mapValue throw
    // IllegalArgumentException.
    if (item == null)
      return "-- None --";

    String[] display = TunnelGroup2.DN_ATTRIBUTE_TYPES;
    String[] config = dnLabels;

    return mapValue(item, display, config);
  }

  /**
   * Map value from one set of array to another set of array.
   */
  private static String mapValue(String item, String[] from, String[] to)
  {
    // The arrays are paired by index, so their lengths must match.
    if (from.length != to.length)
      throw new IllegalAccessError("map mismatch");

    for (int i = 0; i < from.length; i++)
    {
      if (item.equals(from[i]))
        return to[i];
    }

    throw new IllegalArgumentException();
  }
}
