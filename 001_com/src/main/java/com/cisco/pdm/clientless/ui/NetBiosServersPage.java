/*
 * Shows a tunnel group's NetBIOS server list as a movable table and edits its entries in a dialog.
 * readFromPolicy hands the group's session list to NetBiosServersTable. Its bindEntry keeps that
 * ChildList and loads it into NetBiosServersTableModel. Add and Edit go through a
 * NetBiosServerEditor created for the list's owner, which validates address, timeout, retries and
 * duplicates in isActive before building the NbnsServer it returns. The list is capped at three
 * entries.
 */
package com.cisco.pdm.clientless.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.vpn2.NbnsServer;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.WebvpnTunnelGroup;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.MoveableTablePane;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.TableStoreModel;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class NetBiosServersPage extends AbstractComponentRowEditor {
    /**
     * Wraps the caller's table and its add, edit, delete, up and down buttons; it is created once
     * in the constructor.
     */
    private NetBiosServersTable serverTable = null;

    NetBiosServersPage(final EnhancedTable table, final JButton btnAdd, final JButton btnEdit, final JButton btnDel,
                       final JButton btnUp, final JButton btnDn, final ManagerApplet applet) {
        super(applet);
        this.serverTable = new NetBiosServersTable(table, btnAdd, btnEdit, btnDel, btnUp, btnDn, applet);
    }

    @Override
    public void writeToPolicy(final TunnelGroup group) {}

    @Override
    public void readFromPolicy(final TunnelGroup group) {
        // The NBNS servers come from the session list of the group's webvpn attributes.
        this.serverTable.showEntry(group.getWebvpnAttributes().getSessionList());
    }

    @Override
    public String[] getKeywords() {
        final String[] key = {"nbns-server", "NetBIOS Servers"};
        return key;
    }

    @Override
    public void activate() {
        this.serverTable.getView().getEditButton().requestFocus();
    }

    private static class NetBiosServersTable extends MoveableTablePane {
        private static final String TOO_MANY_SERVERS_MSG = "No more than {0} NetBIOS servers can be configured.";

        /**
         * Set by bindEntry. createEntryController casts its owner to WebvpnTunnelGroup, so an
         * entry must be bound before Add or Edit opens the editor.
         */
        private ChildList currentServer;

        NetBiosServersTable(final EnhancedTable table, final JButton btnAdd, final JButton btnEdit,
                final JButton btnDel, final JButton btnUp, final JButton btnDn, final ManagerApplet applet) {
            super(new ActionButtonSet(table, btnAdd, btnEdit, btnDel, btnUp, btnDn), applet);
            // Move Up and Move Down items are inserted at positions 3 and 4 of the standard
            // context menu, using the actions this pane registers under those names.
            final JPopupMenu menu = new TableContextMenu(this);
            final JMenuItem mnuUp = new JMenuItem(getAction("Move Up"));
            mnuUp.setText("Move Up...");
            menu.insert(mnuUp, 3);
            final JMenuItem mnuDn = new JMenuItem(getAction("Move Down"));
            mnuDn.setText("Move Down...");
            menu.insert(mnuDn, 4);
            this.installPopupMenu(menu);
        }

        @Override
        public ActionButtonSet getView() {
            return super.getView();
        }

        @Override
        protected void bindEntry(final Object entry) {
            this.currentServer = (ChildList)entry;
            ((TableStoreModel)this.tableModel).loadStore(this.currentServer);
        }

        @Override
        protected VectorTableModel createTableModel() {
            return new NetBiosServersTableModel();
        }

        @Override
        protected EditableItem createEntryController() {
            return new NetBiosServerEditor((WebvpnTunnelGroup)this.currentServer.getOwner());
        }

        @Override
        protected void addEntry() {
            // At most three servers may be configured
            if (this.tableModel.getRowCount() >= 3) {
                // With 3 rows already present, Add shows 'No more than 3 NetBIOS servers can be
                // configured.' at message level 2 and returns without opening the editor. With 0
                // to 2 rows, the base add runs.
                StandardDialog2.showMessage(this.view, MessageFormat.format("No more than {0} NetBIOS servers can be configured.", new Object[] {Integer.toString(3)}), 2);
                return;
            }
            super.addEntry();
        }

        /**
         * Shows the list again from a changed tunnel group's session list.
         */
        public void onEntryChanged(final WebvpnTunnelGroup entry) {
            this.showEntry(entry.getSessionList());
        }
    }

    private static class NetBiosServersTableModel extends TableStoreModel {
        static final int COL_IP = 0;
        static final int COL_MASTER_BROWSER = 1;
        static final int COL_TIMEOUT = 2;
        static final int COL_RETRIES = 3;

        NetBiosServersTableModel() {
            this.setColumnNames("IP Address", "Master Browser", "Timeout (seconds)", "Retries");
            // Column 1 uses the yes/no column class, which matches the 'Yes' and 'No' strings that
            // getValueAt returns for it.
            this.setColumnClass(1, yesNoColumnClass);
        }

        @Override
        public Object getValueAt(final int r, final int c) {
            // Each row is cast to NbnsServer; columns outside 0 to 3 yield an empty string.
            final NbnsServer serv = (NbnsServer) this.getRow2(r);
            switch (c) {
                case 0: {
                    return serv.getServerAddress();
                }
                case 1: {
                    return serv.isMaster() ? "Yes" : "No";
                }
                case 2: {
                    return new Integer(serv.getTimeout());
                }
                case 3: {
                    return new Integer(serv.getRetry());
                }
                default: {
                    return "";
                }
            }
        }
    }

    private static class NetBiosServerEditor implements EditableItem {
        public static final String ADD_TITLE = "Add NetBIOS Server";
        public static final String EDIT_TITLE = "Edit NetBIOS Server";
        public static final String INVALID_IP_MSG = "IP Address is invalid.";
        public static final String TIMEOUT_RANGE_MSG = "Timeout must be in the range from {0} to {1}.";
        public static final String RETRIES_RANGE_MSG = "Retries must be in the range from {0} to {1}.";
        public static final String DUPLICATE_IP_MSG = "IP address is already configured.";

        private NbnsServer originalEntry;
        private NbnsServer editedEntry;
        private WebvpnTunnelGroup owner;
        private MasterBrowserSettingsPanel panel = new MasterBrowserSettingsPanel();
        /**
         * Set by initialize. The value 2 means editing an existing entry, and any other value is
         * handled as adding.
         */
        private int mode;

        NetBiosServerEditor(final WebvpnTunnelGroup owner) {
            this.owner = owner;
        }

        @Override
        public String getTitle() {
            // mode 2 is editing an existing entry
            return (this.mode != 2) ? ADD_TITLE : EDIT_TITLE;
        }

        @Override
        public boolean isActive() {
            // Checks run in this order: address, timeout, retries, duplicate. The first failure
            // shows a message, selects and focuses the field at fault, and returns false so the
            // dialog stays open.
            final String ipAddress = this.panel.ipAddressField.getAddressText();
            final boolean isMasterBrowser = this.panel.masterBrowserCheckBox.isSelected();
            int timeout = this.panel.timeoutField.getIntValue();
            int retries = this.panel.retriesField.getIntValue();

            if (!IpAddress.isValidAddress(ipAddress)) {
                StandardDialog2.showMessage(this.panel, INVALID_IP_MSG, 2);
                this.panel.ipAddressField.getTextField().selectAll();
                this.panel.ipAddressField.requestFocus();
                return false;
            }
            // Constructed only after the text has passed isValidAddress.
            final IpAddress addr = new IpAddress(ipAddress);

            // A value of -1 from getIntValue skips the range check and becomes the default 2; any
            // other value must lie in 1 to 30. For example, 45 shows 'Timeout must be in the range
            // from 1 to 30.', while -1 stores 2.
            if (timeout != -1 && (timeout < 1 || timeout > 30)) {
                StandardDialog2.showMessage(this.panel, MessageFormat.format(TIMEOUT_RANGE_MSG, new Object[] {Integer.toString(1), Integer.toString(30)}), 2);
                this.panel.timeoutField.selectAll();
                this.panel.timeoutField.requestFocus();
                return false;
            }

            if (timeout == -1) {
                timeout = 2;
            }

            // Retries follow the same rule with the range 0 to 10, so 0 is accepted and -1 becomes
            // 2.
            if (retries != -1 && (retries < 0 || retries > 10)) {
                StandardDialog2.showMessage(this.panel, MessageFormat.format(RETRIES_RANGE_MSG, new Object[] {Integer.toString(0), Integer.toString(10)}), 2);
                this.panel.retriesField.selectAll();
                this.panel.retriesField.requestFocus();
                return false;
            }

            if (retries == -1) {
                retries = 2;
            }

            // Duplicate addresses are checked only when adding. When editing, initialize disables
            // the address field, so the address cannot change.
            if (this.mode != 2 && this.owner.matchesSession(addr)) {
                StandardDialog2.showMessage(this.panel, DUPLICATE_IP_MSG, 2);
                this.panel.ipAddressField.getTextField().selectAll();
                this.panel.ipAddressField.requestFocus();
                return false;
            }

            // editedEntry is set only on success, so getEditedValue returns null until a submit
            // passes every check.
            this.editedEntry = new NbnsServer(addr, isMasterBrowser, timeout, retries);
            return true;
        }

        @Override
        public boolean isCancelAllowed() {
            // Drops all references on cancel. createEntryController builds a new editor for each
            // add or edit, so this instance is not reused there.
            this.originalEntry = null;
            this.editedEntry = null;
            this.owner = null;
            return true;
        }

        @Override
        public String getCaption() {
            return "ae_tunnel_group_webvpn_tab_netbios_tab_ae_netbios_server";
        }

        @Override
        public void initialize(final int mode, final Object entry, final Object data) {
            this.mode = mode;

            final NbnsServer server = (NbnsServer)entry;

            // An existing entry fills the panel from its values and locks the address in edit
            // mode. With no entry, the address is cleared and timeout and retries are preset to 2,
            // the same defaults isActive applies to -1.
            if (server != null) {
                this.panel.ipAddressField.setEnabled(mode != 2);
                this.panel.ipAddressField.setAddressText(server.getServerAddress().toString());
                this.panel.masterBrowserCheckBox.setSelected(server.isMaster());
                this.panel.timeoutField.setText(Integer.toString(server.getTimeout()));
                this.panel.retriesField.setText(Integer.toString(server.getRetry()));
            } else {
                this.panel.ipAddressField.setEnabled(true);
                this.panel.ipAddressField.setAddressText(null);
                this.panel.masterBrowserCheckBox.setSelected(false);
                this.panel.timeoutField.setText(Integer.toString(2));
                this.panel.retriesField.setText(Integer.toString(2));
            }

            this.originalEntry = server;
            this.editedEntry = null;

            // Focus goes to the first editable field: the address, or the master-browser checkbox
            // when the address is locked.
            if (server == null || mode != 2) {
                this.panel.ipAddressField.requestFocus();
            } else {
                this.panel.masterBrowserCheckBox.requestFocus();
            }
        }

        @Override
        public boolean isModified3() {
            // Adding counts as modified whenever originalEntry is null. Otherwise the result
            // compares the stored original with the entry built by isActive.
            return this.originalEntry == null || !this.originalEntry.equals(this.editedEntry);
        }

        @Override
        public void reset() {}

        @Override
        public Component getComponent2() {
            return this.panel;
        }

        @Override
        public Object getEditedValue() {
            return this.editedEntry;
        }
    }
} // End com.cisco.pdm.clientless.ui.NetBiosServersPage.java
