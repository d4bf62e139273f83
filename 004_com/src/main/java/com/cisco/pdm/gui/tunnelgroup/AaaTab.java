package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.tabs.TabbedPageController;

import java.util.LinkedHashSet;

import javax.swing.JComboBox;

/**
 * AAA tab page for the tunnel group general settings.  Configure settings
 * that affect server groups.
 */
class AaaTab extends AaaServerGroupTab.ServerGroupTabBase
{
  /**
   * Field initializers run after the super constructor, so panel is already set when the sections
   * below are built.
   */
  private AaaPanel panel = (AaaPanel) super.component;

  AaaTab(TabbedPageController owner)
  {
    super(owner, new AaaPanel());

    validators = new AaaServerGroupTab.GroupConfigSection[]
    {
      new PrimaryServerListener(panel),
      new BackupServerListener(panel),
      new FallbackListener(panel),
      new DnAttributeMapper(panel),
      new LeaseDaysController(panel),
    };
  }

  public String getHelpURL() { return "ae_tunnel_group_general_tab_aaa_tab"; }

  /**
   * Validate before saving. The owning tab first confirms the selected
   * server groups, then the super class validates.
   */
  public boolean validate()
  {
    // Holds the server groups of the enabled combos
    LinkedHashSet set = new LinkedHashSet();
    JComboBox[] serverCombos =
    {
      panel.acctServerCombo,
      panel.authzServerCombo,
      panel.authServerCombo,
    };

    // Collect the selected server groups.
    for (int i = 0; i < serverCombos.length; i++)
    {
      // Server groups in disabled combos are not checked.
      if (serverCombos[i].isEnabled())
      {
        String name = (String) serverCombos[i].getSelectedItem();
        set.add(name);
      }
    }

    if (panel.useLocalCheck.isSelected())
    {
      // "LOCAL" is the same marker that AuthServerGroupEditor uses for the local server.
      set.add("LOCAL");
    }


    // If the server groups are not confirmed, super.validate never runs.
    if (!page.confirmEmptyServerGroups(set))
      return false;

    return super.validate();
  }
}
