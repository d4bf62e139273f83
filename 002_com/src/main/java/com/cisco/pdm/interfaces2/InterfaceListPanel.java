/*
 * Shows the configuration's interfaces in a table and sends the panel's add, edit, delete and
 * jumbo-frame actions to the right editor dialog or message. The constructor reads device features
 * once to choose between the advanced and basic column layouts, to decide which buttons and add
 * actions exist, and to pick the multi-context or single-context wiring. The interfaceType field
 * is shared state: each add action or getEditTitle sets it before a dialog is built, and the
 * dialog reads it. loadData refills the table and keeps the current selection, and applyChanges
 * saves the jumbo-frame flag and then sends all collected configuration changes.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.common.swing.widgets.table.ComboItem;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.util.DnsNameUtil;
import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.config.ContextConfig;
import com.cisco.pdm.pdmdata.config.ContextInterface;
import com.cisco.pdm.pdmdata.config.InterfaceConfig;
import com.cisco.pdm.pdmdata.settings.ManagementAccess;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.cluster.AdminStateRules;
import com.cisco.pdm.interfaces.ButtonEnabler;
import com.cisco.pdm.interfaces.InterfaceConfigPanel;
import com.cisco.pdm.interfaces.InterfacesPanel;
import com.cisco.pdm.ui.interfaces.JumboFrameChecker;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The panel is its own action, item, list-selection and table action handler, so actionPerformed
 * tells controls apart by action command text or by event source.
 */
public class InterfaceListPanel extends ConfigPanel implements ButtonEnabler.BridgeGroupHost, ItemListener, ListSelectionListener {
   /**
    * Set in the constructor from device feature 99; it chooses the eight-column layout in
    * initTable and the matching branch in getValueAt.
    */
   boolean advancedView = false;
   /**
    * These three flags are fixed in the constructor and never change, so the table layout, the add
    * actions and the delete rules stay the same for the panel's lifetime.
    */
   boolean mtuSupported = false;
   boolean etherChannelSupported = false;
   boolean ethernetSupported = false;
   /**
    * Each header array lines up position by position with the width array of its layout: eight
    * advanced headers with eight advanced widths, four basic headers with four basic widths.
    */
   String[] advancedHeaders = new String[]{"Interface", "Enabled", "Redundant", "Member", "Type", "VLAN", "Secondary VLAN", "Description"};
   String[] advancedHeadersEtherChannel = new String[]{"Interface", "State", "Redundant", "Member", "Type", "VLAN", "Secondary VLAN", "Description"};
   int[] advancedColumnWidths = new int[]{120, 80, 60, 100, 100, 80, 100, 300};
   String[] basicHeaders = new String[]{"Interface", "Enabled", "VLAN", "Description"};
   String[] basicHeadersEthernet = new String[]{"Interface", "Enabled", "Type", "Description"};
   String[] basicHeadersEtherChannel = new String[]{"Interface", "State", "VLAN", "Description"};
   int[] basicColumnWidths = new int[]{120, 80, 80, 300};
   /**
    * Fixed column positions for the two layouts; getValueAt switches on the same positions as
    * literal numbers.
    */
   public static final int SHORT_INTERFACE_COLUMN = 0;
   public static final int SHORT_ENABLED_COLUMN = 1;
   public static final int SHORT_VLAN_COLUMN = 2;
   public static final int SHORT_DESCRIPTION_COLUMN = 3;
   public static final int SHORT_TYPE_COLUMN = 4;
   public static final int SHORT_SECONDARY_VLAN_COLUMN = 5;
   public static final int FULL_INTERFACE_COLUMN = 0;
   public static final int FULL_ENABLED_COLUMN = 1;
   public static final int FULL_REDUNDANT_COLUMN = 2;
   public static final int FULL_MEMBER_COLUMN = 3;
   public static final int FULL_TYPE_COLUMN = 4;
   public static final int FULL_VLAN_COLUMN = 5;
   public static final int FULL_SECONDARY_VLAN_COLUMN = 6;
   public static final int FULL_DESCRIPTION_COLUMN = 7;
   public static final int FULL_EXTRA_COLUMN = 8;
   public static final String ENABLED_YES = "Yes";
   public static final String ENABLED_NO = "No";
   public static final String YES_LABEL = "Yes";
   public static final String NO_LABEL = "No";
   private InterfacesPanel view;
   public Container container;
   /**
    * Code for the dialog kind about to open. The add actions set 1, 2, 5, 11 or 14, and
    * getEditTitle sets 3, 4, 6 or 15. openInterfaceDialog and the editors read it, so it must be
    * set first.
    */
   public int interfaceType = 0;
   protected Action addInterfaceAction;
   protected Action addRedundantAction;
   protected Action addEtherChannelAction;
   protected Action addEthernetAction;
   protected AddInterfaceMenu addMenu;
   private boolean readOnlyMode;
   public boolean multiContext;
   private String helpTopic;
   /**
    * Static, so every panel instance shares the same captured CLI output and the command runs only
    * once.
    */
   private static StringReader cachedOutput;

   public InterfaceListPanel(PageHost pageHost, ManagerApplet cc, boolean multiContext) {
      super(pageHost, cc);
      this.multiContext = multiContext;
      this.setRefreshable(true);
      Firewall fwd = AsdmMainWindow.getFirePowerDevice();
      // Module-family devices get read-only handling: a different basic Type column, no delete,
      // and no failover edit prompts.
      this.readOnlyMode = fwd != null && fwd.isModuleFamily();
      this.mtuSupported = fwd != null && fwd.isFeatureEnabled(114);
      this.etherChannelSupported = fwd != null && fwd.isFeatureEnabled(201);
      this.ethernetSupported = fwd != null && fwd.isKnownPlatform();
      this.view = new InterfacesPanel(multiContext);
      this.view.jumboFrameCheck.setVisible(this.mtuSupported);
      // If fwd is null every feature flag stays false, so the panel uses the basic layout and the
      // plain add path.
      this.advancedView = fwd != null && fwd.isFeatureEnabled(99);
      // Multi-context mode only wires the cluster edit and EtherChannel buttons. The add, edit,
      // delete and jumbo-frame listeners belong to single-context mode.
      if (multiContext) {
         this.view.clusterEditButton.addActionListener(this);
         // On these models the EtherChannel button is hidden and gets no listener, so no type-11
         // add can start from it.
         if (fwd.isAsavModel()) {
            this.view.addEtherChannelButton.setVisible(false);
         } else {
            this.view.addEtherChannelButton.addActionListener(this);
         }
      } else {
         FormBuilder.setEnabled(this.view.jumboFrameCheck, fwd.isFeatureEnabled(114));
         this.view.addButton.setVisible(true);
         this.view.deleteButton.setVisible(true);
         FormBuilder.setEnabled(this.view.sameSecurityTrafficCheck, false);
         FormBuilder.setEnabled(this.view.sameInterfaceTrafficCheck, false);
         // With the basic layout and no EtherChannel support, the Add button keeps its own action
         // command and reaches actionPerformed's "Add" branch. Otherwise createActions replaces
         // its action with one that opens a popup menu.
         if (!this.advancedView && !this.etherChannelSupported) {
            this.view.addButton.addActionListener(this);
         } else {
            this.createActions();
         }

         this.view.editButton.addActionListener(this);
         this.view.deleteButton.addActionListener(this);
         this.view.sameSecurityTrafficCheck.addItemListener(this);
         this.view.jumboFrameCheck.addActionListener(this);
      }

      this.view.interfaceTable.setEditLabel("Edit");
      this.view.interfaceTable.getSelectionModel().addListSelectionListener(this);
      this.view.interfaceTable.setActionHandler(this);
      // initTable needs advancedView, etherChannelSupported and readOnlyMode already set, because
      // it picks the headers and the cell logic from them.
      this.initTable();
      if (!multiContext) {
         new ButtonEnabler(this, this.view.interfaceTable, this.view.editButton, this.view.deleteButton);
         // The popup is built after createActions, so its menu items pick up the action objects
         // already created. The Add button's action only reads addMenu when clicked, so creating
         // it here is early enough.
         this.addMenu = new AddInterfaceMenu(this);
      }

   }

   /**
    * Each add action sets interfaceType to its own dialog kind and then calls openInterfaceDialog,
    * which runs the capacity checks and builds the dialog.
    */
   private void createActions() {
      this.addInterfaceAction = new AbstractAction("Interface...") {
         @Override
         public void actionPerformed(ActionEvent event) {
            InterfaceListPanel.this.interfaceType = 1;
            InterfaceListPanel.this.openInterfaceDialog();
         }
      };
      // The Ethernet and Redundant entries exclude each other: a known platform gets the Ethernet
      // entry and every other device gets the Redundant entry.
      if (this.ethernetSupported) {
         this.addEthernetAction = new AbstractAction("Ethernet Interface...") {
            @Override
            public void actionPerformed(ActionEvent event) {
               InterfaceListPanel.this.interfaceType = 14;
               InterfaceListPanel.this.openInterfaceDialog();
            }
         };
      }

      if (!this.ethernetSupported) {
         this.addRedundantAction = new AbstractAction("Redundant Interface...") {
            @Override
            public void actionPerformed(ActionEvent event) {
               InterfaceListPanel.this.interfaceType = 2;
               InterfaceListPanel.this.openInterfaceDialog();
            }
         };
      }

      if (this.etherChannelSupported) {
         this.addEtherChannelAction = new AbstractAction("EtherChannel Interface...") {
            @Override
            public void actionPerformed(ActionEvent event) {
               InterfaceListPanel.this.interfaceType = 5;
               InterfaceListPanel.this.openInterfaceDialog();
            }
         };
      }

      JButton button = this.view.getAddButton();
      // The Add button opens a popup listing the interface kinds that can be added
      button.setAction(new AbstractAction("Add", new ImageIcon(IconResources.ADD_ICON)) {
         @Override
         public void actionPerformed(ActionEvent event) {
            Component button = (Component)event.getSource();
            InterfaceListPanel.this.addMenu.show(button, 0, button.getHeight());
         }
      });
      // In Swing, 10 is the LEADING position, so the button label comes before the icon.
      button.setHorizontalTextPosition(10);
   }

   @Override
   public Container getPanel() {
      return this.view;
   }

   public InterfacesPanel getView() {
      return this.view;
   }

   public String getHelpTopic() {
      return "";
   }

   public ListTable getTable() {
      return this.view.interfaceTable;
   }

   /**
    * Builds a table model that turns each InterfaceConfig row into display text. It then sets the
    * headers, widths and hidden columns for the chosen layout, and the column texts must match
    * those headers.
    */
   public void initTable() {
      EntryTableModel model = new EntryTableModel<InterfaceConfig>() {
         // The icon marks interfaces that belong to an EtherChannel, belong to a redundant
         // interface, or are used by the cluster, so the user can see they are taken.
         public ComboItem getNameItem(InterfaceConfig ic) {
            if (ic == null) {
               return null;
            } else {
               ComboItem name = new ComboItem(ic.getName());
               if (ic.isChannelMember() || ic.isRedundantMember() || AdminStateRules.isUsedByCluster(ic)) {
                  name.setIcon(IconResources.MARKED_ICON);
               }

               return name;
            }
         }

         // Without EtherChannel support the Member column is just Yes or No for redundant
         // membership. With it, the column names the owning interface: for a channel group "3" the
         // text is "Port-channel3", and a free interface shows an empty cell.
         public String getMemberText(InterfaceConfig ic) {
            if (!InterfaceListPanel.this.etherChannelSupported) {
               return ic.isRedundantMember() ? "Yes" : "No";
            } else {
               if (ic.isRedundantMember()) {
                  return ic.getMemberName();
               } else {
                  return ic.isChannelMember() ? "Port-channel" + ic.getChannelGroup() : "";
               }
            }
         }

         // The wording follows the header chosen in initTable: "Enabled" headers show Yes or No,
         // and "State" headers, used with EtherChannel support, show Enabled or Disabled.
         public String getEnabledText(InterfaceConfig ic) {
            if (!InterfaceListPanel.this.etherChannelSupported) {
               return ic.isShutdown() ? "No" : "Yes";
            } else {
               return ic.isShutdown() ? "Disabled" : "Enabled";
            }
         }

         // Logical and redundant interfaces always show "Logical". Otherwise port-channel is
         // checked before Ethernet, and Ethernet before the physical test, so a port-channel never
         // shows as Ethernet or Hardware.
         public String getTypeText(InterfaceConfig ic) {
            String temp = "";
            if (!ic.isLogical() && !ic.isRedundantInterface()) {
               if (ic.isPortChannel()) {
                  temp = "EtherChannel";
               } else if (ic.isEthernet()) {
                  temp = "Ethernet";
               } else {
                  temp = ic.isPhysical() ? "Hardware" : "Logical";
               }
            } else {
               temp = "Logical";
            }

            return temp;
         }

         @Override
         public Object getValueAt(int row, int col) {
            // Rows hold InterfaceConfig entries placed by loadData through setEntries, and the
            // column number picks which field to show.
            InterfaceConfig ic = this.getRowEntry(row);
            if (InterfaceListPanel.this.advancedView) {
               switch(col) {
               case 0:
                  return this.getNameItem(ic);
               case 1:
                  return this.getEnabledText(ic);
               case 2:
                  return ic.isRedundantInterface() ? "Yes" : "No";
               case 3:
                  return this.getMemberText(ic);
               case 4:
                  return this.getTypeText(ic);
               // A positive VLAN id shows as text, for example 10 becomes "vlan10". Zero or less
               // shows "native" for a physical interface and "no VLAN ID" for any other.
               case 5:
                  if (ic.getVlan() > 0) {
                     return "vlan" + ic.getVlan();
                  } else {
                     return ic.isPhysical() ? "native" : "no VLAN ID";
                  }
               case 6:
                  return ic.getSecondaryVlans();
               case 7:
                  return ic.getDescription() == null ? "" : ic.getDescription();
               default:
                  return "";
               }
            } else {
               // The basic layout has two versions. The normal one shows VLAN in column 2, and the
               // read-only one shows Type there, which matches the basicHeadersEthernet header
               // picked at setColumnNames.
               if (!InterfaceListPanel.this.readOnlyMode) {
                  switch(col) {
                  case 0:
                     return ic.getName();
                  case 1:
                     return this.getEnabledText(ic);
                  default:
                     return "";
                  case 2:
                     if (ic.getVlan() > 0) {
                        return "vlan" + ic.getVlan();
                     } else {
                        return ic.isPhysical() ? "native" : "no VLAN ID";
                     }
                  case 3:
                     return ic.getDescription() == null ? "" : ic.getDescription();
                  }
               } else {
                  switch(col) {
                  case 0:
                     return ic.getName();
                  case 1:
                     return this.getEnabledText(ic);
                  case 2:
                     return this.getTypeText(ic);
                  case 3:
                     return ic.getDescription() == null ? "" : ic.getDescription();
                  default:
                     return "";
                  }
               }
            }
         }
      };
      this.view.interfaceTable.setModel(model);
      if (this.advancedView) {
         if (this.etherChannelSupported) {
            model.setColumnNames(this.advancedHeadersEtherChannel);
         } else {
            model.setColumnNames(this.advancedHeaders);
         }

         this.view.interfaceTable.setColumnWidths(this.advancedColumnWidths);
         // The Secondary VLAN column is hidden unless the device reports feature 324; its cell
         // values are still computed in getValueAt.
         if (!AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(324)) {
            this.view.interfaceTable.hideColumn(6);
         }
      } else {
         if (this.etherChannelSupported) {
            model.setColumnNames(this.basicHeadersEtherChannel);
         } else {
            model.setColumnNames(this.readOnlyMode ? this.basicHeadersEthernet : this.basicHeaders);
         }

         this.view.interfaceTable.setColumnWidths(this.basicColumnWidths);
      }

      // Column 1, the Enabled or State column, gets the model's special column format in both
      // layouts.
      model.setColumnFormat(1, EntryTableModel.COLUMN_FORMAT);
   }

   @Override
   public boolean isSaveEnabled() {
      return true;
   }

   @Override
   public void discardChanges() {
      // Leaving without saving returns the main window to system mode.
      AsdmMainWindow.getMainWindow().switchToSystemMode(false);
   }

   /**
    * Compares the device's mode with MODE_FAILOVER. The result is passed to InterfaceEditor as its
    * standby flag.
    */
   public static boolean isStandbyUnit() {
      return AsdmMainWindow.getFirePowerDevice().getMode() == Firewall.MODE_FAILOVER;
   }

   public void onRowUpdated(int row, InterfaceConfig ic) {
   }

   /**
    * Returns true as soon as the first getInterfaceCount entries hold one or more physical
    * interfaces that are free. Free means not a port-channel or redundant interface, no alias, no
    * subinterfaces, not a redundant member, not reserved, not the failover LAN or state link, and
    * no channel group. openInterfaceDialog uses it to refuse a new EtherChannel when the result is
    * false.
    */
   private static boolean hasUnusedPhysicalInterface(ManagerApplet cc) {
      Vector<InterfaceConfig> temp = new Vector();
      InterfaceConfig[] list = cc.getConfig().getInterfaces();

      for(int i = 0; i < cc.getConfig().getInterfaceCount(); ++i) {
         InterfaceConfig entry = list[i];
         if (entry.isPhysical() && !entry.isPortChannel() && !entry.isRedundantInterface() && entry.getAlias() == null && !entry.hasSubInterfaces() && !entry.isRedundantMember() && !entry.isReserved() && !entry.equals(cc.getConfig().getFailoverData().getLanInterface()) && !entry.equals(cc.getConfig().getFailoverData().getStateInterface()) && (entry.getChannelGroup() == null || entry.getChannelGroup().equals(""))) {
            temp.add(entry);
         }
      }

      if (temp.size() > 0) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public void loadData() {
      // The jumbo-frame checkbox reflects the stored configuration flag on every load, so any
      // unapplied change to the checkbox is lost.
      boolean jumboEnabled = this.getConfigContext().getConfig().isJumboFrameEnabled();
      this.view.jumboFrameCheck.setSelected(jumboEnabled);
      this.view.jumboFrameCheck.requestFocus();
      int count = this.getConfigContext().getConfig().getInterfaceCount();
      InterfaceConfig[] list = this.getConfigContext().getConfig().getInterfaces();
      // MAC addresses are read into the InterfaceConfig objects before the table is filled.
      loadMacAddresses(this.getConfigContext());
      // The current selection is read before setEntries replaces the rows, so the same interface
      // can be selected again after a refresh.
      InterfaceConfig ict = this.getSelectedInterface();
      int tabToSelect = 0;
      Vector<InterfaceConfig> temp = new Vector(list.length);

      for(int i = 0; i < count; ++i) {
         InterfaceConfig ic = list[i];
         temp.add(ic);
         // Matches by object key, not by identity, because a reload can hand back new
         // InterfaceConfig objects. If the previously selected key sits at index 3, row 3 is
         // selected again; if there is no match, row 0 is selected.
         if (ict != null && ic.getObjectKey().equals(ict.getObjectKey())) {
            tabToSelect = i;
         }
      }

      this.view.interfaceTable.getEntryModel().setEntries(temp);
      // An empty list gets no selection, which leaves getSelectedInterface returning null.
      if (count > 0) {
         this.view.interfaceTable.selectRow(tabToSelect);
      }

      // Module-family devices cannot add or delete interfaces. On other devices only Add is
      // enabled here, and Delete follows the selection rules in valueChanged.
      if (AsdmMainWindow.getFirePowerDevice().isModuleFamily()) {
         this.view.addButton.setEnabled(false);
         this.view.deleteButton.setEnabled(false);
      } else {
         this.view.addButton.setEnabled(true);
      }

      DnsNameUtil.refreshLayout(this.view);
   }

   // The admin context's interface listing is fetched once and reread on later loads
   private static void loadMacAddresses(ManagerApplet cc) {
      try {
         if (cachedOutput == null) {
            cachedOutput = new StringReader(AsdmMainWindow.getCliRunner().runCommand("changeto context admin", "show interface | grep Interface|MAC", true, null, null));
         } else {
            cachedOutput.reset();
         }

         BufferedReader br = new BufferedReader(cachedOutput);
         String compare = "";
         String compare1 = "INTERFACE";
         String compare2 = "MAC ADDRESS";
         InterfaceConfig ic = null;

         // Parses pairs of lines. An "Interface" line, matched without regard to case, gives the
         // name as its second token, and the next "MAC address" line gives the address as its
         // third token when split on spaces and commas. For example "MAC address aaaa.bbbb.cccc,
         // MTU 1500" yields "aaaa.bbbb.cccc".
         while(compare != null) {
            String line = br.readLine();
            if (line == null) {
               break;
            }

            compare = line.trim();
            if (compare.toUpperCase().startsWith(compare1)) {
               StringTokenizer stk = new StringTokenizer(compare, " ");
               stk.nextElement();
               // findInterface may return null for a name this configuration lacks, and then the
               // following MAC line is skipped by the ic != null check.
               ic = cc.getConfig().findInterface((String)stk.nextElement());
            } else if (compare.toUpperCase().startsWith(compare2) && ic != null) {
               StringTokenizer stk = new StringTokenizer(compare, " ,");
               stk.nextElement();
               stk.nextElement();
               ic.setMacAddress((String)stk.nextElement());
               // Clearing ic means only the first MAC line after each Interface line is used.
               ic = null;
            }
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   @Override
   public boolean isPhysicalSelected() {
      InterfaceConfig ic = this.getSelectedInterface();
      // False when nothing is selected or the device is in the module family; otherwise the
      // selected interface's physical flag.
      return ic != null && !AsdmMainWindow.getFirePowerDevice().isModuleFamily() ? ic.isPhysical() : false;
   }

   /**
    * Returns true when the VLAN limit is already reached, which blocks a new type-1 interface.
    * Without feature 67 the limit comes from the command builder and any count at or above it
    * counts. With the feature, the count must equal the value returned by vpnRetryInterval for the
    * device's failover state.
    */
   private static boolean canAddVlan(ManagerApplet cc) {
      SystemConfig data = cc.getConfig();
      Firewall fwd = AsdmMainWindow.getFirePowerDevice();
      int count = data.getVlanCount();
      if (!fwd.isFeatureEnabled(67)) {
         return count >= data.getCommandBuilder().getMaxVlanCount();
      } else {
         int max = FirewallInterface.vpnRetryInterval(fwd.isFailoverState());
         return max == count;
      }
   }

   /**
    * Fills a throwaway combo box with the helper's list of physical interfaces and only counts the
    * items. Two or more are needed to build a redundant pair.
    */
   private static boolean hasTwoPhysicalInterfaces(ManagerApplet cc) {
      JComboBox temp = new JComboBox();
      AsdmDeviceUtils.populatePhysicalInterfaces(cc.getConfig(), temp);
      return temp.getItemCount() >= 2;
   }

   /**
    * Runs the capacity checks in order: the VLAN limit for type 1, a free physical pair for type
    * 2, and then, except on Ethernet platforms, a free physical interface for EtherChannel types 5
    * and 11. The first failing check shows a warning and no dialog opens.
    */
   public void openInterfaceDialog() {
      if (canAddVlan(this.getConfigContext()) && this.interfaceType == 1) {
         int max = this.getConfigContext().getConfig().getCommandBuilder().getMaxVlanCount();
         String msg = "You cannot have more than " + max + " VLANs in your system.";
         MessageDialogs.showMessage(this.view, msg, 2);
      } else if (this.interfaceType == 2 && !hasTwoPhysicalInterfaces(this.getConfigContext())) {
         MessageDialogs.showMessage(this.view, "No more physical interfaces are available for adding a new redundant interface.  Two physical interfaces that are not already assigned to a redundant interface are required in order to proceed.", 2);
      } else if (!this.ethernetSupported && (this.interfaceType == 5 || this.interfaceType == 11) && !hasUnusedPhysicalInterface(this.getConfigContext())) {
         MessageDialogs.showMessage(this.view, "No more physical interfaces are available for adding a new EtherChannel interface.  ", 2);
      } else {
         String label = "";
         String key = "";
         // Maps the dialog kind to its title and help key. Types 5 and 11 share a help key, and
         // any other type leaves both strings empty.
         if (this.interfaceType == 1) {
            label = "Add Interface";
            key = "interface_subifc";
         } else if (this.interfaceType == 2) {
            label = "Add Redundant Interface";
            key = "interface_redundant_gen";
         } else if (this.interfaceType == 5) {
            label = "Add EtherChannel Interface";
            key = "cfg_etherchannel_system";
         } else if (this.interfaceType == 11) {
            label = "Add EtherChannel Interface for Cluster Control Link";
            key = "cfg_etherchannel_system";
         } else if (this.interfaceType == 14) {
            label = "Add Ethernet Interface";
            key = "interface_ethernet";
         }

         InterfaceEditorDialog iec = new InterfaceEditorDialog(this.getConfigContext(), this.multiContext);
         iec.initialize(this, this.view, false, this.interfaceType);
         DialogHelper.showOkCancelDialog(Log.getDialogParent(), label, true, iec.getContent(), "OK", "Cancel", "Help", iec, key);
         // Add is enabled again once the dialog call returns.
         this.view.addButton.setEnabled(true);
      }
   }

   /**
    * Has side effects: it sets interfaceType and helpTopic for the editor that follows, so callers
    * must call it before building the editor. Redundant interfaces give 4. Non-port-channels and
    * port-channel subinterfaces give 15 for Ethernet, or 3 with a help topic chosen by the
    * physical flag. A port-channel itself gives 6.
    */
   private String getEditTitle(InterfaceConfig ic) {
      if (ic.isRedundantInterface()) {
         this.interfaceType = 4;
         this.helpTopic = "interface_redundant_gen";
         return "Edit Redundant Interface";
      } else if (!ic.isPortChannel() || ic.isPortChannelSubinterface()) {
         String title;
         if (ic.isEthernet()) {
            this.interfaceType = 15;
            title = "Edit Ethernet Interface";
            this.helpTopic = "cfg_ethernet_system";
            return title;
         } else {
            this.interfaceType = 3;
            title = "Edit Interface";
            if (ic.isPhysical()) {
               this.helpTopic = "cfg_physical_ifc";
            } else {
               this.helpTopic = "interface_subifc";
            }

            return title;
         }
      } else {
         this.interfaceType = 6;
         this.helpTopic = "cfg_etherchannel_system";
         return "Edit EtherChannel Interface";
      }
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      String cmd = e.getActionCommand();
      InterfaceConfig ic = this.getSelectedInterface();
      // Built once, up front, because both the multi-context warning and the single-context
      // refusal use it.
      String errorString = ic == null ? "" : "Interface " + ic.getName() + " is used by the Cluster Control Link";
      if (this.multiContext) {
         Object origin = e.getSource();
         String title = "";
         // In multi-context mode only the cluster edit button and "Edit" commands lead to editing.
         // Any other source is handled only if it is the EtherChannel button.
         if (origin != this.view.clusterEditButton && !cmd.startsWith("Edit")) {
            if (origin == this.view.addEtherChannelButton) {
               // Type 11 is the cluster control link EtherChannel, and it is not offered while the
               // cluster blocks changes.
               this.interfaceType = 11;
               if (AdminStateRules.isClusterBlocked()) {
                  return;
               }

               this.openInterfaceDialog();
            }
         } else {
            title = this.getEditTitle(ic);
            Firewall fwd = AsdmMainWindow.getFirePowerDevice();
            if (AdminStateRules.isUsedByCluster(ic)) {
               // Editing is allowed after confirmation; any answer other than 1 cancels.
               int result = ConfirmDialog.showConfirm(null, "Warning", errorString + ".  If you edit it, it might become ineligible for Cluster Control Link use, and you will need to select another Cluster Control Link interface.\nDo you want to continue?", 1);
               if (1 != result) {
                  return;
               }
            }

            // A port-channel itself, not a subinterface, gets the newer dialog when feature 216 is
            // present. All other interfaces get the EtherChannelPanel editor, which must run
            // setUpForm before it is shown.
            if (ic.isPortChannel() && !ic.isPortChannelSubinterface() && fwd.isFeatureEnabled(216)) {
               InterfaceEditorDialog iec = new InterfaceEditorDialog(this.getConfigContext(), this.multiContext);
               iec.initialize(this, this.view, true, this.interfaceType);
               DialogHelper.showEditDialog(Log.getDialogParent(), title, iec.getContent(), iec, this.helpTopic);
            } else {
               EtherChannelPanel ecp = new EtherChannelPanel(this.interfaceType, this.multiContext);
               InterfaceEditor ie = new InterfaceEditor(null, this, this.getSelectedInterface(), this.view, ecp, true, this.getApplyButton(), isStandbyUnit(), this.interfaceType, this.getConfigContext(), this.multiContext);
               ie.setUpForm();
               DialogHelper.showEditDialog(Log.getDialogParent(), title, ecp, ie, this.helpTopic);
            }
         }
      } else {
         if (cmd.startsWith("Add")) {
            this.interfaceType = 1;
            this.openInterfaceDialog();
         } else if (cmd.startsWith("Edit")) {
            // Unlike multi-context mode, single-context mode refuses outright to edit an interface
            // used by the cluster.
            if (AdminStateRules.isUsedByCluster(ic)) {
               MessageDialogs.showMessage(AsdmMainWindow.instance, errorString + " and cannot be edited.", 2);
               return;
            }

            FailoverData failoverData = this.getConfigContext().getConfig().getFailoverData();
            String title = this.getEditTitle(ic);
            String ml = "Interface " + ic.getName() + " is used by failover. You cannot edit any of its settings.";
            // A channel member used by failover only gets a message and no editor at all.
            if (ic.isChannelMember() && failoverData.isUsedByFailover(ic)) {
               MessageDialogs.showMessage(AsdmMainWindow.instance, ml, 1);
               return;
            }

            // Other failover interfaces cannot be edited normally. A physical non-port-channel one
            // can still open its hardware properties, shown as view-only or speed/duplex editing
            // depending on isFailoverConfigurable, if the user picks Continue, which returns 1.
            if (!this.readOnlyMode && !ic.isChannelMember() && failoverData.isUsedByFailover(ic)) {
               if (ic.isPhysical() && !ic.isPortChannel()) {
                  String msg;
                  if (InterfaceConfigPanel.isFailoverConfigurable(failoverData, ic)) {
                     msg = "Interface " + ic.getName() + " is used by failover. So you cannot edit any of its settings. Some of the other settings can be changed from failover configuration panel.\nTo view interface speed or duplex settings, please click the Continue button.\n";
                  } else {
                     msg = "Interface " + ic.getName() + " is used by failover. So you cannot edit any of its settings, except speed and duplex. Some of the other settings can be changed from failover configuration panel.\nTo configure interface speed or duplex settings, please click the Continue button.\n";
                  }

                  if (DialogHelper.showOptionDialog(Log.getDialogParent(), "Warning", msg, 1, "Continue", "Cancel", null, null, null) == 1) {
                     InterfaceEditor.showHardwareProperties(ic.getName(), this.view, this.getApplyButton(), this.getConfigContext(), this.interfaceType, this.multiContext, null);
                  }
               } else {
                  MessageDialogs.showMessage(AsdmMainWindow.instance, ml, 1);
               }

               return;
            }

            // The same editor choice as in multi-context mode, except that here the global feature
            // flag selects the newer port-channel dialog.
            if (FeatureFlags2.isEnabled() && ic.isPortChannel() && !ic.isPortChannelSubinterface()) {
               InterfaceEditorDialog iec = new InterfaceEditorDialog(this.getConfigContext(), this.multiContext);
               iec.initialize(this, this.view, true, this.interfaceType);
               DialogHelper.showEditDialog(Log.getDialogParent(), title, iec.getContent(), iec, this.helpTopic);
            } else {
               EtherChannelPanel ecp = new EtherChannelPanel(this.interfaceType, this.multiContext);
               InterfaceEditor ie = new InterfaceEditor(null, this, this.getSelectedInterface(), this.view, ecp, true, this.getApplyButton(), isStandbyUnit(), this.interfaceType, this.getConfigContext(), this.multiContext);
               ie.setUpForm();
               DialogHelper.showEditDialog(Log.getDialogParent(), title, ecp, ie, this.helpTopic);
            }
         } else if (cmd.startsWith("Delete")) {
            // A Delete with no selection just disables the button.
            if (ic == null) {
               this.view.deleteButton.setEnabled(false);
               return;
            }

            // Subinterfaces and failover interfaces must stay, so these checks come before the
            // confirmation prompt.
            if (ic.hasSubInterfaces()) {
               MessageDialogs.showMessage(AsdmMainWindow.instance, "This interface has subinterfaces configured. Please delete the sub interfaces first.", 2);
               return;
            }

            FailoverData failoverData = this.getConfigContext().getConfig().getFailoverData();
            if (failoverData != null && failoverData.isFailoverInterface(ic)) {
               MessageDialogs.showMessage(AsdmMainWindow.instance, "You cannot delete interface used by failover.", 2);
               return;
            }

            String msg = "Deleting interface " + ic.getName() + " may cause permanent loss of connectivity and will remove all configuration that is tied to this interface, such as access rules and translation rules. Are you sure you want to delete this interface?";
            int confirm = DialogHelper.showOptionDialog(this.view, "Delete Interface", msg, 1, "Yes", "No", null, null, null);
            // A result of 0 from the Yes/No option dialog ends the delete with no change.
            if (confirm == 0) {
               return;
            }

            int index = this.view.interfaceTable.getSelectedRow();
            // The entry is marked deleted before it leaves the table, so the configuration can
            // still report the removal when applyChanges collects changes.
            ic.setDeleted(true);
            this.view.interfaceTable.getEntryModel().removeEntry(this.view.interfaceTable.getSelectedRow());
            // Keeps the selection near the removed row. With 5 rows, deleting row 4 leaves 4 rows,
            // so index 4 equals the row count and moves to 3. Deleting the only row gives -1, and
            // then nothing is selected.
            if (index == this.view.interfaceTable.getRowCount()) {
               --index;
            }

            if (index >= 0) {
               this.view.interfaceTable.selectRow(index);
            }

            // A deleted port-channel frees its member interfaces so they stop showing as channel
            // members.
            if (ic.isPortChannel()) {
               this.removeChannelMembers(ic);
            }

            this.getApplyButton().setEnabled(true);
         } else if (cmd.startsWith("Configure")) {
            InterfaceEditor.showHardwareProperties(this.getSelectedInterface().getName(), this.view, this.getApplyButton(), this.getConfigContext(), this.interfaceType, this.multiContext, null);
         }

         // Checked separately from the command branches above, so a jumbo-frame toggle is handled
         // whatever its action command text is.
         if (e.getSource() == this.view.jumboFrameCheck) {
            boolean active = this.view.jumboFrameCheck.isSelected();
            JumboFrameChecker checker = new JumboFrameChecker(this.getConfigContext());
            this.view.separator = " in each contex.";
            boolean jumboEnabled = this.getConfigContext().getConfig().isJumboFrameEnabled();
            // Turning jumbo frames on when the checker finds no interface with a larger MTU shows
            // the warning coded INTF_MTU_LESS_EQUAL_1500. Apply is enabled in either case.
            if (active && !this.view.hasLargeMtuInterface(checker)) {
               this.view.showJumboFrameWarning(ValidationMessages.JumboFrameMessage.INTF_MTU_LESS_EQUAL_1500.getCode(), jumboEnabled);
            }

            this.getApplyButton().setEnabled(true);
         }
      }
   }

   // Releases the member interfaces of a deleted port-channel
   private void removeChannelMembers(InterfaceConfig ic) {
      // The channel group is the name's text after the "port-channel" prefix length, so
      // "port-channel5" gives "5", which is then compared with each interface's channel group.
      String group = ic == null ? "" : ic.getName().substring("port-channel".length());
      InterfaceConfig[] list = this.configContext.getConfig().getInterfaces();

      // Scans only the first getInterfaceCount entries, the same bound that loadData uses.
      for(int i = 0; i < this.configContext.getConfig().getInterfaceCount(); ++i) {
         InterfaceConfig member = list[i];
         if (String.valueOf(group).equals(member.getChannelGroup())) {
            member.setChannelGroup("");
            member.setChannelMember(false);
         }
      }

   }

   @Override
   public boolean applyChanges() {
      // The checkbox state is written into the configuration first so the jumbo-frame change is
      // included in the changes collected next.
      this.storeMtuSetting();
      Vector changes = new Vector();
      this.getConfigContext().getConfig().collectChanges(changes);
      if (changes.size() > 0) {
         return AsdmMainWindow.getMainWindow().sendAndSave(changes, this.isSaveEnabled());
      } else {
         // With nothing to send, the user is told so and the panel goes back to system mode, and
         // the result still counts as success.
         MessageDialogs.showMessage(AsdmMainWindow.instance, "No changes were made.", 0);
         this.discardChanges();
         return true;
      }
   }

   @Override
   public void storeMtuSetting() {
      this.getConfigContext().getConfig().setJumboFrameEnabled(this.view.jumboFrameCheck.isSelected());
   }

   @Override
   public boolean canCancel() {
      return true;
   }

   @Override
   public void itemStateChanged(ItemEvent e) {
      // Only the same-security traffic checkbox marks the page as changed here. It is disabled in
      // the constructor but still has this listener.
      if (e != null && e.getSource() == this.view.sameSecurityTrafficCheck) {
         this.getApplyButton().setEnabled(true);
      }

   }

   @Override
   public void valueChanged(ListSelectionEvent e) {
      // Ignores intermediate events while a selection is still changing, so buttons update once
      // per final selection.
      if (e.getValueIsAdjusting()) {
         return;
      }

      InterfaceConfig ic = this.getSelectedInterface();
      this.view.editButton.setEnabled(ic != null);
      // On Ethernet platforms any selected row can be deleted. Elsewhere Delete needs an
      // unregistered non-physical interface or a redundant or port-channel interface, and
      // read-only mode never allows it.
      if (this.ethernetSupported) {
         this.view.deleteButton.setEnabled(ic != null);
      } else {
         boolean enabled = false;
         if (ic != null && !ic.isRegistered() && !ic.isPhysical()) {
            enabled = true;
         }

         if (ic != null && (ic.isRedundantInterface() || ic.isPortChannel())) {
            enabled = true;
         }

         this.view.deleteButton.setEnabled(!this.readOnlyMode && enabled);
      }

   }

   /**
    * Returns null when no row is selected. Callers such as actionPerformed build their messages
    * and checks on that null case.
    */
   public InterfaceConfig getSelectedInterface() {
      int pos = this.view.interfaceTable.getSelectedRow();
      if (pos == -1) {
         return null;
      } else {
         InterfaceConfig ic = (InterfaceConfig)this.view.interfaceTable.getEntryModel().getEntry(pos);
         return ic;
      }
   }

   /**
    * Looks up the name through the admin context's interface mappings, and the first mapping that
    * returns a name decides. The result is true when the admin context, its configuration or its
    * device is missing, or when the mapped port's nameif appears in a management-access entry. It
    * is false for a null name, no mapping, an unknown port, a port with no nameif, or no matching
    * entry.
    */
   public static boolean checkNameConflict(String name, String action, ManagerApplet cc) {
      if (name == null) {
         return false;
      } else {
         SystemConfig acl = cc.getConfig();
         String adminContext = acl.getAdminContextName();
         if (adminContext == null) {
            return true;
         } else {
            ContextConfig adminConfig = acl.getContextConfig(adminContext);
            if (adminConfig == null) {
               return true;
            } else {
               Iterator contextInterfaces = adminConfig.getContextInterfaces();

               while(contextInterfaces.hasNext()) {
                  String mapped = ((ContextInterface)contextInterfaces.next()).mapName(name, action);
                  if (mapped != null) {
                     Firewall fwall = AsdmMainWindow.getInstance().getDeviceForContext(adminContext);
                     if (fwall == null) {
                        return true;
                     }

                     FirewallInterface fi = fwall.findPort(mapped);
                     if (fi == null) {
                        return false;
                     }

                     String nameIf = fi.getNameIf();
                     if (nameIf == null) {
                        return false;
                     }

                     for (ManagementAccess ma : fwall.getConfigRoot().getAccessSettings().getAccessEntries()) {
                        if (nameIf.equals(ma.getInterfaceName())) {
                           return true;
                        }
                     }

                     return false;
                  }
               }

               return false;
            }
         }
      }
   }

   /**
    * Lists the panel's add actions as menu items. It reads the action fields, so it must be built
    * after createActions has created them.
    */
   class AddInterfaceMenu extends JPopupMenu {
      AddInterfaceMenu(InterfaceListPanel panel) {
         this.addMenuItems(this, panel);
      }

      void addMenuItems(JComponent menu, InterfaceListPanel panel) {
         JMenuItem item = new JMenuItem(panel.addInterfaceAction);
         menu.add(item);
         // The Ethernet entry goes only to known platforms, and the Redundant entry only to other
         // devices, matching which actions createActions built.
         if (InterfaceListPanel.this.ethernetSupported) {
            item = new JMenuItem(panel.addEthernetAction);
            menu.add(item);
         }

         if (!InterfaceListPanel.this.ethernetSupported) {
            item = new JMenuItem(panel.addRedundantAction);
         }

         menu.add(item);
         // The EtherChannel entry appears only when the device supports EtherChannel, the same
         // condition under which its action exists.
         if (InterfaceListPanel.this.etherChannelSupported) {
            menu.add(new JMenuItem(panel.addEtherChannelAction));
         }

      }
   }
}
