package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.pdmdata.tunnelgroup.WebvpnAttributes;

import java.util.Enumeration;

/**
 * Editor for group aliases. Checks alias length and that an alias is not
 * already used by another tunnel group.
 */
class GroupAliasEditor extends TableEntryEditor
{
  // Name of group being edited. Used to determine what group to
  // exclude when checking for duplicate aliases with other groups.
  private String groupName;

  GroupAliasEditor(GroupAliasesAndUrlsPanel controls)
  {
    super(controls.aliasPanel, "Alias");
  }

  /**
   * Load alias data from webvpn object.
   */
  public void load(WebvpnAttributes webvpn)
  {
    TunnelGroup parent = (TunnelGroup) webvpn.getParent2();

    groupName = parent.getTunnelGroupName();
    loadData(webvpn.getGroupAliases());
    resizeColumns();
  }

  protected String checkDuplicate(String newAlias)
  {
    // Need to check for duplicates in aliases of other groups
    String errMsg;

    // Example: a 35-character alias gives excess 3.
    int max = 32;
    int excess = newAlias.length() - max;

    if (excess > 0)
    {
      return "Group alias cannot have more than " + max + " characters. " +
        "You have entered " + excess + " characters too many.";
    }

    errMsg = super.checkDuplicate(newAlias);
    if (errMsg != null)
      return errMsg;

    Enumeration list = AppContext.getDevice().getTunnelGroupConfig().getHostConfig().valueEnumerator();
    while (list.hasMoreElements())
    {
      TunnelGroup group = (TunnelGroup) list.nextElement();

      // Only groups of type 4 are checked, and the group being edited is skipped by name, so load
      // must set groupName first.
      if (group.getType() == 4 &&
        !group.getTunnelGroupName().equals(groupName))
      {
        if (group.getWebvpnAttributes().getGroupAliases().containsKey(newAlias))
        {
          return "The alias is already used by tunnel-group "
            + group.getTunnelGroupName() + ". Please enter a different one.";
        }
      }
    }

    return null;
  }

}
