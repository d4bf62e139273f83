package com.cisco.pdm.interfaces;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.SwitchportConfig;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.dnd.ListItem;
import com.cisco.dnd.RowDataProvider;
import com.cisco.dnd.VectorTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Builds the switch port table model, loads rows from the current device, opens the editor on
 * Edit, and keeps Edit enabled only while a row is selected.
 */
public class SwitchPortController extends MouseAdapter implements ActionListener, ContextMenu.PopupActions, ListSelectionListener {

    /**
     * Table model for the switch ports table, with one row per switch port.
     */
    class SwitchPortTableModel extends VectorTableModel {

        /**
         * Returns the display value for the cell at the given row and column.
         */
        @Override
        public Object getValueAt(int row, int column) {
            // Null rows are logged and shown as empty text rather than throwing.
            SwitchportConfig port = (SwitchportConfig) getRows().get(row);
            if (port == null) {
                DeviceContext.logError("SwitchPortTableModel.getValueAt(" + row + " " + column
                        + ") null");
                return "";
            }

            switch (column) {
                case COLUMN_SWITCH_PORT:
                    return getPortCell(port);
                case COLUMN_ENABLED:
                    return (port.isShutdown() ? "No" : "Yes");
                case COLUMN_VLANS:
                    // Access ports show one VLAN, where -1 means none. Other modes show the CSV
                    // list, and null or empty shows "Not Associated".
                    if (port.isAccess()) {
                        int accessVlan = port.getAccessVlan();
                        if (accessVlan == -1) {
                            return "Not Associated";
                        } else {
                            return Integer.toString(accessVlan);
                        }
                    } else {
                        if (null != port.getVlanListCsv() && port.getVlanListCsv().length() > 0) {
                            return port.getVlanListCsv();
                        } else {
                            return "Not Associated";
                        }
                    }
                case COLUMN_INTERFACE_NAMES:
                    return getAssociatedInterfaces(port);
                case COLUMN_MODE:
                    return port.getModeName();
                case COLUMN_PROTECTED:
                    return port.isProtected() ? "Yes" : "No";
                case COLUMN_DUPLEX:
                    return port.getDuplex();
                case COLUMN_SPEED:
                    return port.getSpeed();
                default:
                    break;
            }
            // Unknown columns yield "" rather than null.
            return "";
        }

        @Override
        public String getCellText(int row, int column) {
            SwitchportConfig port = (SwitchportConfig) getRows().get(row);

            // For legacy-identifier ports this fixed text replaces the normal text of every
            // column.
            if ((null != port) && port.isLegacyIdentifier()) {
                return "Power Over Ethernet enabled switchport";
            }
            return super.getCellText(row, column);
        }

        private ListItem getPortCell(SwitchportConfig port) {
            if ((null != port) && port.isLegacyIdentifier()) {
                // Legacy-identifier ports get the PoE icon; all others share the empty icon.
                return new ListItem(ImageResources.switchPortPoeIcon, port.getDisplayName());
            } else {
                return new ListItem(icon, port.getDisplayName());
            }
        }

        @Override
        public void setRows(Vector vec) {
            // Copies into a new Vector, so later changes to the caller's vector do not change the
            // rows. A non-SwitchportConfig element throws ClassCastException.
            rows = new Vector(vec.size());
            for (int ii = 0; ii < vec.size(); ++ii) {
                SwitchportConfig nc = (SwitchportConfig) vec.get(ii);
                rows.add(nc);
            }
            fireTableDataChanged();
        }

        /**
         * Finds the index of the first row whose port mode is 2.
         *
         * @return the row index, or -1 if not found.
         */
        public int findFirstRowOfKind() {

            // Null rows are skipped; the first match in model order wins.
            Vector allRows = getRows();
            for (int ii = 0; ii < allRows.size(); ++ii) {
                SwitchportConfig port = (SwitchportConfig) allRows.get(ii);
                if (null != port) {
                    int mode = port.getMode();
                    if (mode == 2) {
                        return ii;
                    }
                }
            }
            return -1;
        }
    }

    private ImageIcon icon = new ImageIcon(ImageResources.emptyTreeItemImage);

    /** The column names for the switchports table */
    String[] columnNames = new String[] { "Switch Port", "Enabled", "Associated\n VLANs",
            "Associated\n Interface Names", "Mode", "Protected", "Duplex", "Speed" };
    /**
     * One width per entry of columnNames. Both arrays must stay in the order of the COLUMN_
     * indexes.
     */
    int[] columnWidths = new int[] { 120, 120, 120, 120, 120, 80, 80, 80 };

    /** The index for the switch port column */
    final static int COLUMN_SWITCH_PORT = 0;

    /** The index for the Enabled column */
    final static int COLUMN_ENABLED = 1;

    /** The index for the VLAN column */
    final static int COLUMN_VLANS = 2;

    /** The index for the Interface column */
    final static int COLUMN_INTERFACE_NAMES = 3;

    /** The index for the Mode column */
    final static int COLUMN_MODE = 4;

    /** The index for the Protected column */
    final static int COLUMN_PROTECTED = 5;

    /** The index for the Duplex column */
    final static int COLUMN_DUPLEX = 6;

    /** The index for the Speed column */
    final static int COLUMN_SPEED = 7;

    // The view panel for this controller
    private InterfacesPanel panel;
    private InterfaceTablePanel view;

    /**
     * SwitchPortController handles editing switch ports. It
     * also processes row selection events on the table of switch ports.
     *
     * @param panel The panel that contains the switch port
     * @param view The table of switch ports
     */

    public SwitchPortController(InterfacesPanel panel, InterfaceTablePanel view) {
        this.panel = panel;
        this.view = view;
        // Header clicks can move the selected row, so mouseReleased re-checks the Edit state.
        this.view.table.getTableHeader().addMouseListener(this);
        this.view.table.getSelectionModel().addListSelectionListener(this);
    }

    public void setPanelEnabled(boolean enabled) {
        panel.getApplyButton().setEnabled(enabled);
    }

    /**
     * Handles menu item and button presses
     */
    @Override
    public void actionPerformed(ActionEvent event) {

        // An action from the table itself is handled like the Edit button, using the selected row
        // through the sortable model.
        if (event.getSource() == view.editButton || event.getSource() == view.table) {
            int rowNumber = view.table.getSelectedRow();
            SwitchportConfig port = (SwitchportConfig) view.table.getSortableModel().getRowAt(
                    rowNumber);
            // The editor receives the OK, Cancel and Help results of the dialog.
            EzVpnRemoteAdvView editor = new EzVpnRemoteAdvView(this, view);
            editor.loadPort(port);
            FrameDialog.showResultSimple(DeviceContext.getParentFrame(), "Edit Switch Port", true,
                    editor.getPanel(), "OK", "Cancel", "Help", editor);
        }
    }

    /**
     * reloadSwitchPorts gets the switch ports for the current device and shows them in the table
     */
    public void reloadSwitchPorts() {
        // Rows are replaced from the current device's enumeration each time.
        KeyedCollection.CollectionEnumerator enu = MainFrameController.currentDevice()
                .getSwitchPorts().getValueEnumeration();
        view.table.getSortableModel().setRowsFrom(enu);
        // Scrolls to the top only when the privilege level is above 3.
        if (DeviceContext.getPrivilegeLevel() > 3) {
            view.table.scrollToRow(0);
        }
    }

    /**
     * configureTable sets up the column names and class types for the table of switch ports
     */
    public void configureTable() {
        // VLAN and interface-name columns keep the model's default class; only the columns listed
        // get a class.
        SwitchPortTableModel dm = new SwitchPortTableModel();
        view.table.setModel(dm);
        view.table.setColumnWidths(columnWidths);
        dm.setColumnNames(columnNames);
        dm.setColumnClass(COLUMN_SWITCH_PORT, ListItem.class);
        dm.setColumnClass(COLUMN_ENABLED, RowDataProvider.STRING_TYPE);
        dm.setColumnClass(COLUMN_PROTECTED, RowDataProvider.STRING_TYPE);
        dm.setColumnClass(COLUMN_MODE, RowDataProvider.STRING_TYPE);
        dm.setColumnClass(COLUMN_DUPLEX, RowDataProvider.STRING_TYPE);
        dm.setColumnClass(COLUMN_SPEED, RowDataProvider.STRING_TYPE);
        view.table.setShowGrid(true);
    }

    @Override
    public boolean isConfigureEnabled() {
        // Switch ports never enable the Configure menu item.
        return false;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        // Ignores events while the selection is still changing.
        if (event.getValueIsAdjusting()) {
            return;
        }
        updateDeleteButton(view.table.getSelectedRow());
    }

    /**
     * Only the Edit button changes here; it is enabled when a row is selected, since -1 means
     * none.
     */
    private void updateDeleteButton(int selRow) {
        view.editButton.setEnabled(selRow >= 0);
    }

    @Override
    public void mouseReleased(MouseEvent evt) {
        if (evt.getSource() == view.table.getTableHeader()) {
            updateDeleteButton(view.table.getSelectedRow());
        }
    }

    /**
     * Get a single comma separated string from the non-empty items in a vector
     *
     * @param names Vector of Strings
     * @return The String of the joined names with commas between them.
     */
    private static String joinNames(Vector<String> names) {
        // Null and empty names are skipped. A comma separates each pair of kept names.
        // Example: ["inside", "", "dmz"] gives "inside,dmz".
        String joinedNames = "";
        for (int ii = 0; ii < names.size(); ii++) {
            String name = names.get(ii);
            if (null != name && name.length() > 0) {
                // Add commas before all but the first kept name
                if (joinedNames.length() > 0) {
                    joinedNames += ",";
                }
                joinedNames += name;
            }
        }
        return joinedNames;
    }

    /**
     * Gets the list of associated interfaces for an switchport
     *
     * @param port The {@code SwitchportConfig} object being displayed
     * @return The associated interfaces.
     */
    private static String getAssociatedInterfaces(SwitchportConfig port) {
        // A name is shown only when exactly one interface matches the access VLAN and its name is
        // non-empty; otherwise the result is "".
        if (port.isAccess()) {
            Vector interfaces = MainFrameController.currentDevice().getInterfacesBySecurity(
                    port.getAccessVlan());
            if (null != interfaces && interfaces.size() == 1) {
                FirewallInterface iface = (FirewallInterface) interfaces.get(0);
                if (null != iface && null != iface.getNameIf() && iface.getNameIf().length() > 0) {
                    return iface.getNameIf();
                }
            }
            return "";
        } else {
            Vector interfaceNames = null;
            // Each VLAN adds a name only when exactly one interface matches it. Null or empty
            // names are dropped by joinNames, and null vlans give "".
            int[] vlans = port.getVlans();
            if (null != vlans) {
                interfaceNames = new Vector(vlans.length);
                for (int ii = 0; ii < vlans.length; ii++) {
                    Vector interfaces = MainFrameController.currentDevice().getInterfacesBySecurity(
                            vlans[ii]);
                    if (null != interfaces && interfaces.size() == 1) {
                        FirewallInterface iface = (FirewallInterface) interfaces.get(0);
                        if (null != iface) {
                            interfaceNames.add(iface.getNameIf());
                        }
                    }
                }
            }

            if (null != interfaceNames) {
                return joinNames(interfaceNames);
            } else {
                return "";
            }
        }
    }
}
