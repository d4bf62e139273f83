/*
 * Controls a settings tab with a secure copy enable box and, when device feature 257 is enabled, a
 * strict host-key check box plus a table of stored host keys with add, edit and delete buttons.
 * onOpen reads SshSettings from the session context in context mode, or from the current device
 * otherwise, and onUpdate writes the boxes back to the same source. The key table lists AuthServer
 * entries from a key chain chosen by whether the main frame is the system frame. applyChanges
 * marks the panel as holding stored keys once any key has key text. onCancel removes keys flagged
 * as modified before calling the base cancel.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.AuthServer;
import com.cisco.pdm.pdmdata.config.SshPubKeyChain;
import com.cisco.pdm.pdmdata.config.SshSettings;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;

/**
 * Displays the Secure Copy settings and the stored host keys.
 *
 */
public class SshKeysPanel extends PanelController implements ItemListener {
    private final ScpSettingsPanel scpSettingsPanel;
    /**
     * Column widths in dialog units, for the host, encoding and fingerprint columns in that order.
     */
    private static final int[] columnWidths = new int[] { 80, 50, 500 };
    private HostKeyTable tableController;
    /**
     * Set only by applyChanges and never cleared in this class, so once true, hasChanges keeps
     * returning true for this instance.
     */
    private boolean hasStoredKeys = false;
    /**
     * Read once in the constructor. Every key-table step checks it, and tableController stays null
     * when it is false.
     */
    private boolean keysEnabled;
    private ManagerApplet parent;

    public SshKeysPanel(TabPage tabPage, ManagerApplet owner) {
        super(tabPage, owner);
        parent=owner;
        keysEnabled = MainFrameController.currentDevice().isFeatureEnabled(257);
        scpSettingsPanel = new ScpSettingsPanel();
        // Must run after scpSettingsPanel is created on the line above, since initForm uses its
        // controls.
        initForm();
        setStandalone(MainFrameController.isContextMode());
    }

    protected void initForm() {
        // The panel itself listens to the check boxes, and itemStateChanged enables Apply on any
        // change.
        scpSettingsPanel.enableScpCheckBox.addItemListener(this);

        if (keysEnabled) {
            scpSettingsPanel.informNewKeyCheckBox.addItemListener(this);

            EnhancedTable table = scpSettingsPanel.hostKeyTable;
            table.setAutoResizeMode(EnhancedTable.AUTO_RESIZE_OFF);
            table.setColumnAutoResizable(true);
            table.setColumnWidthsInDlu(columnWidths);
            table.setName("Secure Copy Stored Keys");
            table.setColumnSortable(1, true);

            tableController = new HostKeyTable();
            // The page's Apply button also serves as the table controller's save button.
            tableController.setSaveButton(getApplyButton());
            enableOnCompletion();
        }
    }

    @Override
    public Container createContent() {
        return scpSettingsPanel;
    }

    @Override
    public void onOpen() {
        // Uses the same source choice as onUpdate, so values are read from and written to the same
        // SshSettings.
        SshSettings sshSettings = MainFrameController.isContextMode() ? getContext().getConfig()
                .getSshConfig() : MainFrameController.currentDevice().getExtraSettings().getSshSettings();
        scpSettingsPanel.enableScpCheckBox.setSelected(sshSettings.isScopyEnabled());

        if (keysEnabled) {
            // Fills the key table. bindEntry ignores this argument and fetches the key chain
            // itself.
            tableController.showEntry(Firewall.getInstance());
            scpSettingsPanel.informNewKeyCheckBox.setSelected(sshSettings.isStrictHostKeyCheck());
        }

        // Setting the boxes above can fire itemStateChanged, which enables Apply, so disabling it
        // has to come last.
        getApplyButton().setEnabled(false);
    }

    @Override
    public boolean isValid() {
        // No field on this page needs a range check.
        return true;
    }

    @Override
    public void onUpdate() {
        SshSettings sshSettings = MainFrameController.isContextMode() ? getContext().getConfig()
                .getSshConfig() : MainFrameController.currentDevice().getExtraSettings().getSshSettings();
        sshSettings.setScopyEnabled(scpSettingsPanel.enableScpCheckBox.isSelected());

        // The host-key check is written back only when its box is in use for this device.
        if (keysEnabled) {
            sshSettings.setStrictHostKeyCheck(scpSettingsPanel.informNewKeyCheckBox.isSelected());
        }
    }

    @Override
    public void itemStateChanged(ItemEvent itemevent) {
        // Both boxes lead to the same action, and any other source is ignored.
        Object obj = itemevent.getSource();
        if (obj == scpSettingsPanel.enableScpCheckBox) {
            getApplyButton().setEnabled(true);
        }
        if (obj == scpSettingsPanel.informNewKeyCheckBox) {
            getApplyButton().setEnabled(true);
        }
    }

    private final class HostKeyTable extends AbstractEntryController {
        HostKeyTable() {
            super(new ActionButtonSet(scpSettingsPanel.hostKeyTable, scpSettingsPanel.addButton,
                    scpSettingsPanel.editButton, scpSettingsPanel.deleteButton),parent);
        }

        @Override
        protected void bindEntry(Object object) {
            Vector v = new Vector();
            // In the system frame, keys come from the registry; otherwise they come from the
            // current device. applyChanges and onCancel choose the chain the same way. A null
            // chain leaves the table rows as they were.
            SshPubKeyChain keys = MainFrameController.getInstance().isSystemFrame() ? MainFrameController.getInstance()
                    .getRegistry().getFeatureSet() : MainFrameController.currentDevice().getFeatureSet();
            if (keys == null)
                return;
            for (Iterator i = keys.iterator(); i.hasNext();) {
                AuthServer server = (AuthServer) i.next();
                v.add(server);
            }
            // Replaces all rows with a new Vector holding the chain's entries.
            getModel().setRows(v);
        }

        @Override
        protected TrustedHostEditor createEntryController() {
            return new TrustedHostEditor(parent);
        }

        @Override
        protected HostKeyTableModel createTableModel() {
            return new HostKeyTableModel(getSaveButton());
        }

        @Override
        public void deleteEntry() {
            // Does nothing when no row is selected. The key is removed from the Firewall chain for
            // a phase-one device and from the registry chain in the system frame; both can happen.
            // The base deleteEntry runs after that.
            int row = view.getTable().getSelectedRow();
            if (row == -1)
                return;

            AuthServer key = (AuthServer) tableModel.getRowAt(row);
            if (MainFrameController.currentDevice().isPhaseOne()) {
                Firewall.getInstance().getFeatureSet().removeKey(key);
            }
            if (MainFrameController.getInstance().isSystemFrame()) {
                MainFrameController.getInstance().getRegistry().getFeatureSet().removeKey(key);
            }
            super.deleteEntry();
        }

        private HostKeyTableModel getModel() {
            return (HostKeyTableModel) tableModel;
        }

    }

    @Override
    public boolean hasChanges() {
        return hasStoredKeys;
    }

    @Override
    public boolean applyChanges() {
        // Scans every key, and any key with non-empty key text sets hasStoredKeys. The base
        // applyChanges result is returned unchanged.
        SshPubKeyChain keys = MainFrameController.getInstance().isSystemFrame() ? MainFrameController.getInstance()
                .getRegistry().getFeatureSet() : MainFrameController.currentDevice().getFeatureSet();
        for (Iterator i = keys.iterator(); i.hasNext();) {
            AuthServer key = (AuthServer) i.next();
            if (key.getKeyString() != null && key.getKeyString().length() != 0)
                hasStoredKeys = true;
        }

        return super.applyChanges();
    }

    @Override
    public void onCancel() {
        // Names are gathered first and removed in a second loop, so the chain is not changed while
        // its iterator is in use. Each name is then looked up again with findByServerName.
        List dels = new LinkedList();
        SshPubKeyChain keys = MainFrameController.getInstance().isSystemFrame() ? MainFrameController.getInstance()
                .getRegistry().getFeatureSet() : MainFrameController.currentDevice().getFeatureSet();
        for (Iterator i = keys.iterator(); i.hasNext();) {
            AuthServer key = (AuthServer) i.next();
            if (key.isModified())
                dels.add(key.getServerName());
        }
        for (Iterator i = dels.iterator(); i.hasNext();) {
            String serverName = (String) i.next();
            AuthServer key = keys.findByServerName(serverName);
            keys.removeKey(key);
        }
        super.onCancel();
    }
    private static final class HostKeyTableModel extends VectorTableModel<AuthServer> {
        private static final int HOST_COLUMN = 0;
        private static final int ENCODING_COLUMN = 1;
        private static final int FINGERPRINT_COLUMN = 2;
        private JButton actionButton;

        HostKeyTableModel(JButton actionButton) {
            // Sets the three column headers, and gives the encoding column, index 1, the string
            // class.
            super("Hosts", "Encoding", "Fingerprint");
            setColumnClass(1, stringClass);
            this.actionButton = actionButton;
        }

        @Override
        public Object getValueAt(int i, int j) {
            // A missing hash type or an empty key hash shows as N/A. A column outside 0 to 2 gives
            // null.
            AuthServer config = getRowAt(i);
            switch (j) {
                case 0:
                    return config.getServerName();

                case 1:
                    return (config.getHashType() == null ? "N/A" : config.getHashType().toString());

                case 2:
                    return (config.getKeyHash().equals("") ? "N/A" : config.getKeyHash());
            }
            return null;
        }

        /**
         * Because no cell is editable, a table editor never calls setValueAt.
         */
        @Override
        public boolean isCellEditable(int i, int j) {
            // editing is not allowed though keys could be deleted
            return false;
        }

        @Override
        public void setValueAt(Object obj, int i, int j) {
            // Column 1 text is turned back into a HashAlgorithm through fromValue. Other column
            // indexes are ignored.
            AuthServer config = getRowAt(i);
            switch (j) {
                case 0:
                    config.setServerName(obj.toString());
                    break;

                case 1:
                    config.setHashType(AuthServer.HashAlgorithm.fromValue(obj.toString()));
                    break;

                case 2:
                    config.setKeyHash(obj.toString());
                    break;
            }
        }
    }
}
