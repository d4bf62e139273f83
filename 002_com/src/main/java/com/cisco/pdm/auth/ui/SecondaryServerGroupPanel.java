/*
 * Shows a connection's per-interface secondary authentication server groups in a table driven by
 * an ActionButtonSet and a DataTableController. loadFromConnection hands the connection's
 * collection to ServerGroupManager. That controller fills ServerGroupTableModel with each group
 * that has an interface name, and its createEditor supplies AssignmentEditor. The editor's
 * AssignmentPanel form picks an interface, a server group and two flags, and applyChanges turns
 * them into a new or updated SecondaryAuthServerGroup.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.vpn2.SecondaryAuthServerGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.model.TypedCollection;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.DataTableController;
import com.cisco.toolkit.swing.components.table.ObjectTableModel;

import java.util.Collection;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

final class SecondaryServerGroupPanel extends BaseEditor {
   private final JButton manageButton;
   private final ServerGroupManager serverGroupManager;
   private final ActionButtonSet groupHelper;

   SecondaryServerGroupPanel(ListTable serverGroupTable, JButton manageButton, JButton addButton, JButton deleteButton, ManagerApplet context) {
      super(context);
      this.manageButton = manageButton;
      // manageButton takes the middle action slot of the button set and is also returned by
      // getFocusComponent.
      this.groupHelper = new ActionButtonSet(serverGroupTable, addButton, manageButton, deleteButton);
      this.serverGroupManager = new ServerGroupManager(this.groupHelper, context);
   }

   @Override
   public void saveToConnection(TunnelGroup connection) {
   }

   @Override
   public void loadFromConnection(TunnelGroup connection) {
      this.serverGroupManager.setData(connection.getGeneralAttributes().getSecondaryAuthServerGroups());
   }

   @Override
   protected JComponent getFocusComponent() {
      return this.manageButton;
   }

   @Override
   public String[] getSearchKeywords() {
      return new String[]{"secondary-authentication-server-group", "Interface-Specific Secondary Authentication Server Groups"};
   }

   /**
    * Dialog page for one interface assignment: initialize fills the interface choices,
    * applyChanges builds or updates the group from the form, and getResult returns it.
    */
   private static final class AssignmentEditor implements ConfigPage {
      private final GroupPanelHelper panelHelper;
      private final AssignmentPanel panel;
      private int mode;
      private SecondaryAuthServerGroup currentGroup;

      public AssignmentEditor(ManagerApplet context) {
         this.panel = new AssignmentPanel();
         this.panelHelper = new GroupPanelHelper(this.panel.groupCombo, this.panel.manageButton, this.panel.fallbackLocalCheck, this.panel.primaryUsernameCheck, context);
         // Any "-- None --" entry present once the helper is built is removed, so it cannot be
         // picked as the group.
         this.panel.groupCombo.removeItem("-- None --");
      }

      @Override
      public SecondaryAuthServerGroup getResult() {
         return this.currentGroup;
      }

      @Override
      public String getTitle() {
         return "Assign Secondary Authentication Server Group to Interface";
      }

      @Override
      public AssignmentPanel getPanel() {
         return this.panel;
      }

      @Override
      public boolean hasChanges() {
         // In add mode there is always a change to apply; otherwise there is one only when the
         // edited group reports that it was modified, and a null group counts as unchanged.
         return this.mode == 0 || this.currentGroup != null && this.currentGroup.isModified();
      }

      @Override
      public void applyChanges() {
         // An empty combo gives null here.
         String interfaceName = (String)this.panel.interfaceCombo.getSelectedItem();
         String serverGroupName = (String)this.panel.groupCombo.getSelectedItem();
         boolean fallbackLocal = this.panel.fallbackLocalCheck.isSelected();
         boolean primaryUsername = this.panel.primaryUsernameCheck.isSelected();
         if (this.mode == 0) {
            this.currentGroup = new SecondaryAuthServerGroup(interfaceName, serverGroupName, fallbackLocal, primaryUsername);
         } else {
            // The interface is fixed in edit mode, so update receives only the other three values.
            this.currentGroup.update(serverGroupName, fallbackLocal, primaryUsername);
         }

      }

      // In add mode (0) only interfaces without an assignment are offered.
      @Override
      public void initialize(int mode, Object element, Object collection) {
         this.mode = mode;
         this.currentGroup = (SecondaryAuthServerGroup)element;
         if (mode == 0) {
            FirewallInterface[] interfaces = AsdmMainWindow.getFirePowerDevice().getInterfaces();
            for (FirewallInterface intf : interfaces) {
               String interfaceName = intf.getName();
               // Example: with interfaces inside and outside and an assignment already on outside,
               // only inside is offered.
               if (((TypedCollection)collection).findByName(interfaceName) == null) {
                  this.panel.interfaceCombo.addItem(interfaceName);
               }
            }
         } else {
            // The group's values are loaded into the helper's controls, and its interface is shown
            // as the only, disabled choice.
            this.panelHelper.loadGroup(this.currentGroup);
            this.panel.interfaceCombo.addItem(this.currentGroup.getInterfaceName());
            this.panel.interfaceCombo.setEnabled(false);
         }

      }

      @Override
      public boolean isHelpAvailable() {
         return true;
      }

      @Override
      public String getHelpId() {
         return "assign_sec_author_server_grp_to_interface";
      }

      @Override
      public boolean isModal() {
         return true;
      }
   }

   private static final class AssignmentPanel extends JPanel {
      JComboBox interfaceCombo = new JComboBox<>();
      JComboBox groupCombo = new JComboBox<>();
      JButton manageButton = new JButton("Manage...");
      JCheckBox fallbackLocalCheck = new JCheckBox("Use LOCAL if Server Group fails");
      JCheckBox primaryUsernameCheck = new JCheckBox("Use primary username");

      AssignmentPanel() {
         // Labels sit in the first column, fields in the growing column, and the Manage button in
         // the last column.
         FormBuilder builder = new FormBuilder("pref, lgap, pref:grow, rgap, pref", this, true);
         builder.addRow("Interface:", this.interfaceCombo);
         builder.addRowWithButton("Server Group:", this.groupCombo, this.manageButton);
         builder.addRow("", this.fallbackLocalCheck);
         builder.addRow("", this.primaryUsernameCheck);
      }
   }

   private static final class ServerGroupManager extends DataTableController {
      ServerGroupManager(ActionButtonSet groupHelper, ManagerApplet context) {
         super(groupHelper, context);
      }

      @Override
      protected void populateModel(Object data) {
         ((ObjectTableModel)this.tableModel).setModelData((TypedCollection)data);
      }

      @Override
      protected ServerGroupTableModel createTableModel() {
         return new ServerGroupTableModel();
      }

      @Override
      protected ConfigPage createEditor() {
         return new AssignmentEditor(this.getConfigContext());
      }
   }

   private static final class ServerGroupTableModel extends ObjectTableModel {
      /**
       * These indices follow the header order passed to super and the cases in getValueAt.
       */
      private static final int COL_INTERFACE = 0;
      private static final int COL_SERVER_GROUP = 1;
      private static final int COL_FALLBACK_LOCAL = 2;
      private static final int COL_PRIMARY_USERNAME = 3;

      ServerGroupTableModel() {
         super("Interface", "Server Group", "Fallback to LOCAL", "Use primary username");
         // All four columns are declared String, because the two flags are shown as Yes or No
         // text.
         this.setColumnClasses(String.class, String.class, String.class, String.class);
      }

      @Override
      public Object getValueAt(int row, int column) {
         SecondaryAuthServerGroup group = (SecondaryAuthServerGroup)this.getObjectAt(row);
         switch(column) {
         case 0:
            return group.getInterfaceName();
         case 1:
            return group.getServerGroupName();
         case 2:
            return group.isFallbackLocal() ? "Yes" : "No";
         case 3:
            return group.isUsePrimaryUsername() ? "Yes" : "No";
         default:
            // Any column beyond the four shows an empty string.
            return "";
         }
      }

      @Override
      public void setModelData(KeyedCollection model) {
         // dataModel keeps the whole collection, while the rows hold only the groups whose
         // interface name is not null.
         this.dataModel = model;
         Vector rows = new Vector<>();
         for (SecondaryAuthServerGroup group : (Collection<SecondaryAuthServerGroup>)model.getElements()) {
            if (group.getInterfaceName() != null) {
               rows.add(group);
            }
         }

         this.setRows(rows);
      }
   }
}
