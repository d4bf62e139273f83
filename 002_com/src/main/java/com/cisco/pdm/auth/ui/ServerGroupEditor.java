/*
 * Shows a connection profile's interface-specific authentication server groups in a table with
 * add, edit and delete buttons. loadFromConnection hands the profile's group collection to an
 * inner table panel. That panel's model lists only groups whose interface name is non-empty, and
 * its edit page assigns a server group to one interface. The edit page copies the group being
 * edited and builds a new group only on commit, so setup must run before commit, getValue and
 * isChanged.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.vpn2.AuthenticationServerGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.model.TypedCollection;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;

/**
 * Editor for the interface-specific authentication server groups of a connection profile.
 */
public class ServerGroupEditor extends BaseEditor {
  private ServerGroupManager manager;

  public ServerGroupEditor(ListTable table, JButton addButton, JButton editButton, JButton deleteButton, ManagerApplet provider) {
    super(provider);
    // The table and the three buttons are bundled so the table panel can react to add, edit and
    // delete.
    ActionButtonSet request = new ActionButtonSet(table, addButton, editButton, deleteButton);
    manager = new ServerGroupManager(request, provider);
  }

  public void loadFromConnection(TunnelGroup connection) {
    TypedCollection groups = connection.getGeneralAttributes().getAuthServerGroups();
    manager.setCollection(groups);
  }

  public void saveToConnection(TunnelGroup connection) {
  }

  public String[] getKeywords() {
    return new String[]{ "authentication-server-group", "Interface-Specific Authentication Server Groups" };
  }

  public void highlightError() {
    // Overrides the base highlighting: instead of marking the focus field's row and label, it
    // moves focus to the table.
    manager.getTableControls().getTable().requestFocus();
  }

  private static class ServerGroupManager extends AbstractProfileTablePanel {
    ServerGroupManager(ActionButtonSet request, ManagerApplet provider) {
      super(request, provider);
    }

    public AbstractTableModel createTableModel() {
      return new ServerGroupTableModel();
    }

    public ActionButtonSet getTableControls() {
      // Re-exposes the parent's button set so highlightError can reach the table.
      return super.getTableControls();
    }

    protected ConfigPage createEditPage() {
      return new ServerGroupEditPage(getPanelContext());
    }
  }

  private static class ServerGroupTableModel extends AbstractTableModel {
    final static int COLUMN_INTERFACE = 0;
    final static int COLUMN_SERVER_GROUP = 1;
    final static int COLUMN_FALLBACK = 2;

    ServerGroupTableModel() {
      super();
      addHeaders("Interface", "Server Group", "Fallback to LOCAL");
      // interface, server group, fallback
      setColumnRenderers(textStyle, textStyle, centerStyle);
    }

    public Object getValueAt(int row, int col) {
      AuthenticationServerGroup g = (AuthenticationServerGroup)getEntry(row);

      // interface, server group, fallback
      switch (col) {
      case COLUMN_INTERFACE:
        // The interface column shows getGroupName, the same value setContainer requires to be
        // non-empty; the server group column shows getServerType.
        return g.getGroupName();
      case COLUMN_SERVER_GROUP:
        return getGroupName(g);
      case COLUMN_FALLBACK:
        return getFallbackText(g);
      default:
        return "";
      }
    }

    private static String getGroupName(AuthenticationServerGroup g) {
      return g.getServerType();
    }

    private static String getFallbackText(AuthenticationServerGroup g) {
      // empty for the LOCAL group, otherwise "Yes" when a fallback group is set
      return (getGroupName(g).equals("LOCAL")) ? ""
          : (g.getServerName() == null) ? "No" : "Yes";
    }

    /**
     * Keeps the full collection as the container but lists only groups with a non-empty interface
     * name, so groups without one stay stored but are not shown.
     */
    public void setContainer(KeyedCollection connGroups) {
      this.container = connGroups;
      Vector valid = new Vector();
      for(Enumeration e = connGroups.getKeyEnumeration(); e.hasMoreElements();) {
        AuthenticationServerGroup g = (AuthenticationServerGroup) connGroups.get(e.nextElement().toString());
        String ifname = g.getGroupName();
        if(ifname != null && ifname.length() != 0)
          valid.addElement(g);
      }
      setEntries(valid);
    }
  }

  private static class ServerGroupEditPage implements ConfigPage {
    private AuthenticationServerGroup currentGroup,
        origGroup;
    private ServerGroupPanel panel = new ServerGroupPanel();
    private boolean interfaceFixed;
    private AuthServerGroupPanel groupPanel;

    public ServerGroupEditPage(ManagerApplet provider) {
      groupPanel = new AuthServerGroupPanel(panel.serverGroupCombo, panel.manageButton, panel.fallbackCheck, provider);
    }

    public String getTitle() {
      return "Assign Authentication Server Group to Interface";
    }

    public Component getComponent() {
      return panel;
    }

    public void setup(int mode, Object obj, Object selObj) {
      // Mode 2 locks the interface; in any other mode the user picks one from the combo.
      interfaceFixed = mode == 2;
      origGroup = (AuthenticationServerGroup)obj;

      // Only interfaces that are not yet keys in the given collection are offered, so in locked
      // mode the group's own interface is absent and is inserted below.
      addUnusedInterfaces(panel.interfaceCombo, (TypedCollection)selObj);

      if (origGroup != null) {
        // Edits go to a clone with no owner, so the original group stays unchanged until the
        // caller takes getValue.
        currentGroup = (AuthenticationServerGroup) origGroup.clone();
        // detach the copy from its owner
        currentGroup.setOwner(null);
      }
      groupPanel.loadGroupSetting(currentGroup);

      // interface name is fixed and selected
      if (interfaceFixed) {
        panel.interfaceCombo.insertItemAt(currentGroup.getGroupName(), 0);
        panel.interfaceCombo.setSelectedIndex(0);
        panel.interfaceCombo.setEnabled(false);
      }
    }

    public void commit() {
      Object selected = panel.interfaceCombo.getSelectedItem();
      // create a new group
      if (currentGroup == null) {
        // With no group loaded and no interface selected, nothing is created and getValue stays
        // null.
        if (selected == null)
          return;
        // A new group takes the selected interface name as its name, the value the table's
        // interface column later shows.
        currentGroup = new AuthenticationServerGroup(selected.toString());
      }

      groupPanel.saveGroupSetting(currentGroup);
    }

    public Object getValue() {
      return currentGroup;
    }

    public boolean isChanged() {
      // For a new group origGroup is null, so this reports a change whenever a group was built.
      return !currentGroup.equals(origGroup);
    }

    public boolean isInputValid() {
      // canProceed gets null because the group panel's check does not use a connection profile.
      return panel.interfaceCombo.getSelectedItem() != null && groupPanel.canProceed(null);
    }

	@Override
	public boolean isHelpAvailable() {
		return true;
	}

	@Override
	public String getHelpId() {
		return "assign_authent_server_grp_to_interface";
	}


    private static void addUnusedInterfaces(JComboBox  combo,
        TypedCollection groups) {
      // get a list of interfaces
      FirewallInterface[] interfaces = AsdmMainWindow.getFirePowerDevice().
          getInterfaces();
      for (int i = 0; i < interfaces.length; i++) {
        String ifname = interfaces[i].getNameIf();
        // only add the interface not already used in a server group
        if(groups.get(ifname) == null)
          combo.addItem(ifname);
      }
    }
  }
}
