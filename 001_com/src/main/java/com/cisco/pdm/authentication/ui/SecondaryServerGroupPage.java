/*
 * Lists the tunnel group's per-interface secondary authentication server groups in a table with
 * add, edit and delete buttons. readFromPolicy passes the group's SecondaryAuthServerGroup
 * repository to a ServerGroupController, which binds it to a ServerGroupTableModel and builds an
 * EntryEditor whenever it needs an entry form. EntryEditor fills an EntryPanel and either creates
 * a new entry for a chosen interface (mode 0) or updates the group options of an existing one.
 * writeToPolicy is empty, so this class itself writes nothing back to the tunnel group.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.TypedRepository;
import com.cisco.pdm.pdmdata.vpn2.SecondaryAuthServerGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.util.Collection;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

final class SecondaryServerGroupPage extends AbstractComponentRowEditor {
  private final JButton manageButton;
  private final ServerGroupController controller;
  private final ActionButtonSet table;

  SecondaryServerGroupPage(EnhancedTable table,
                                  JButton addButton, JButton editButton,
                                  JButton deleteButton, ManagerApplet applet) {
    super(applet);
    // The add button doubles as the anchor that getAnchor returns.
    manageButton = addButton;
    // Bundles the table and its three buttons into the ActionButtonSet that the controller is
    // built on.
    this.table = new ActionButtonSet(table, addButton, editButton, deleteButton);
    controller = new ServerGroupController(this.table, applet);
  }

  @Override
  public void writeToPolicy(TunnelGroup e) {
  }

  @Override
  public void readFromPolicy(TunnelGroup e) {
    // The repository reaches ServerGroupController.bindEntry, which casts it to TypedRepository
    // and loads it into the table model.
    controller.showEntry(e.getGeneralAttributes().getSecondaryAuthServerGroups());
  }

  @Override
  protected JComponent getAnchor() {
    return manageButton;
  }

  @Override
  public String[] getKeywords() {
    return new String[] {
      "secondary-authentication-server-group",
      "Interface-Specific Secondary Authentication Server Groups"
    };
  }

  /**
   * Edits one SecondaryAuthServerGroup; mode 0 is treated as adding a new entry and any other mode
   * as editing the entry passed to initialize.
   */
  private final static class EntryEditor implements EditableItem {
    private final SecondaryServerGroupBinder panelEditor;
    private int mode;
    private SecondaryAuthServerGroup serverGroupEntry;

    private final EntryPanel panel = new EntryPanel();

    public EntryEditor(ManagerApplet applet) {
      // The binder gets the panel's server group box, Manage button and both check boxes, and
      // initialize uses it to load an existing entry into them.
      panelEditor = new SecondaryServerGroupBinder(
              panel.serverGroupBox, panel.manageButton,
              panel.fallbackCheckBox, panel.primaryUsernameCheckBox, applet);
      // Takes "-- None --" out of the server group box so that it is not offered as a choice in
      // this dialog.
      panel.serverGroupBox.removeItem("-- None --");
    }

    @Override
    public SecondaryAuthServerGroup getEditedValue() {
      return serverGroupEntry;
    }

    @Override
    public String getTitle() {
      return "Assign Secondary Authentication Server Group to Interface";
    }

    @Override
    public EntryPanel getComponent2() {
      return panel;
    }

    @Override
    public boolean isModified3() {
      // Adding always counts as a change; when editing, the entry's own flag decides, and a null
      // entry gives false.
      return mode==0 || (serverGroupEntry!=null && serverGroupEntry.isModified());
    }

    @Override
    public void reset() {
      // Builds the value returned by getEditedValue from the form: adding creates a new entry
      // keyed by the chosen interface, while editing only replaces the group name and the two
      // options, because the interface box is locked then.
      String interfaceName =   (String) panel.interfaceBox.getSelectedItem();
      String groupName =       (String) panel.serverGroupBox.getSelectedItem();
      boolean useLocal =    panel.fallbackCheckBox.isSelected();
      boolean primaryUsername =  panel.primaryUsernameCheckBox.isSelected();
      if (mode == 0) {
        serverGroupEntry = new SecondaryAuthServerGroup(
                interfaceName, groupName, useLocal, primaryUsername);
      }
      else {
        serverGroupEntry.setGroupOptions(groupName, useLocal, primaryUsername);
      }
    }

    @Override
    public void initialize(int mode, Object oldValue, Object context) {
      this.mode = mode;
      serverGroupEntry = (SecondaryAuthServerGroup) oldValue;
      if (mode == 0) {
        // When adding, offers only named interfaces that have no entry yet; for example, if
        // interfaces inside and outside exist and outside already has one, only inside is listed.
        FirewallInterface[] interfaces = MainFrameController.getCurrentDevice().getNamedInterfaces();

        for (int i = 0; i < interfaces.length; i++) {
          String name = interfaces[i].getNameIf();
          Object asg = ((TypedRepository) context).get3(name);
          if (asg == null) panel.interfaceBox.addItem(name);
        }

      }
      else {
        // When editing, loads the entry into the form and shows its single interface, disabled so
        // that it cannot be changed.
        panelEditor.loadSecondary(serverGroupEntry);
        panel.interfaceBox.addItem(serverGroupEntry.getPolicyName());
        panel.interfaceBox.setEnabled(false);
      }
    }

    @Override
    public boolean isCancelAllowed() {
      return true;
    }

    @Override
    public String getCaption() {
      
      return "assign_sec_author_server_grp_to_interface";
  }

    @Override
    public boolean isActive() {
  
      return true;
    
    }
  }

  private final static class EntryPanel extends JPanel {
    JComboBox interfaceBox = new JComboBox();
    JComboBox serverGroupBox = new JComboBox();
    JButton manageButton = new JButton("Manage...");
    JCheckBox fallbackCheckBox = new JCheckBox("Use LOCAL if Server Group fails");
    JCheckBox primaryUsernameCheckBox = new JCheckBox("Use primary username");

    EntryPanel() {
      // Five columns: label, gap, growing field, gap, and a last column used by the Manage button
      // in appendLabelledLinePair.
      ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref", this, true);
      builder.appendLabelledLine("Interface:", interfaceBox);
      builder.appendLabelledLinePair("Server Group:", serverGroupBox, manageButton);
      // An empty label keeps the check boxes aligned under the fields.
      builder.appendLabelledLine("", fallbackCheckBox);
      builder.appendLabelledLine("", primaryUsernameCheckBox);
    }

  }

  /**
   * Four text columns; the two boolean options are shown as "Yes" or "No".
   */
  private final static class ServerGroupTableModel extends BoundTableModel {
    private static final int COLUMN_INTERFACE=0;
    private static final int COLUMN_SERVER_GROUP=1;
    private static final int COLUMN_FALLBACK=2;
    private static final int COLUMN_PRIMARY_USERNAME = 3;

    ServerGroupTableModel() {
      super("Interface", "Server Group", "Fallback to LOCAL", "Use primary username");
      setColumnClasses(String.class, String.class, String.class, String.class);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      SecondaryAuthServerGroup row = (SecondaryAuthServerGroup) getRowAt(rowIndex);
      switch (columnIndex) {
        case COLUMN_INTERFACE :
          return row.getPolicyName();
        case COLUMN_SERVER_GROUP:
          return row.getGroupName();
        case COLUMN_FALLBACK:
          return row.isUseLocal() ? "Yes":"No";
        case COLUMN_PRIMARY_USERNAME:
          return row.isUsePrimaryUsername() ? "Yes":"No";
        default:
          // Any column index outside 0 to 3 shows an empty string.
          return "";
      }
    }

    @Override
    public void setData(KeyedCollection interfaces) {
      // Keeps the whole collection in entries but only adds rows for entries that have a non-null
      // interface name.
      entries = interfaces;
      Vector rows = new Vector();
      for (SecondaryAuthServerGroup asg : (Collection<SecondaryAuthServerGroup>) interfaces.getObjects()) {
        if (asg.getPolicyName() != null) rows.add(asg);
      }
      setRows(rows);
    }
  }

  private final static class ServerGroupController extends AbstractEntryController {

    ServerGroupController(ActionButtonSet table, ManagerApplet applet) {
      super(table, applet);
    }

    @Override
    protected void bindEntry(Object object) {
      ((BoundTableModel)tableModel).setData((TypedRepository)object);
    }

    @Override
    protected ServerGroupTableModel createTableModel() {
      return new ServerGroupTableModel();
    }

    @Override
    protected EditableItem createEntryController() {
      // Returns a new EntryEditor, with its own EntryPanel, on each call.
      return new EntryEditor(getContext());
    }
  }

}
