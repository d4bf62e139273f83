/*
 * Shows the device's security contexts in a sortable table and lets the user add, edit, delete and
 * switch the firewall mode of contexts, and edit the system-wide ACL partition count, automatic
 * MAC settings and TLS proxy settings. The table rows are the ContextConfig objects held by the
 * configuration's SystemConfig, and the add, edit and delete paths update that collection and the
 * table model together. load fills the table and controls from SystemConfig, save writes the MAC
 * and TLS settings back, and apply validates the partition count before handing off to the base
 * class. Several columns and controls exist only when the device reports a numbered feature, so
 * column index fields are shifted at setup to match what is shown.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.config.ContextInterface;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.StatusPanel;
import com.cisco.pdm.ui.UiFonts;
import com.cisco.pdm.ui.framework.ChangeValidator;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.tlsproxy.ui.TlsProxyHelper;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ContextsPanel extends ConfigPanel implements ActionListener, ListSelectionListener {
    /**
     * Running counter used only by the field initializers below, so each column field gets the
     * next index from 0 to 9 in the same order as columnHeaders and columnWidths.
     */
    int columnIndex = 0;
    /**
     * These indices may be changed by setupTable: a hidden column's field becomes negative so
     * getValueAt never matches it, and later columns are shifted down.
     */
    private int contextColumn = columnIndex++;
    private int firewallModeColumn = columnIndex++;
    private int interfacesColumn = columnIndex++;
    private int primaryMacColumn = columnIndex++;
    private int secondaryMacColumn = columnIndex++;
    private int resourceColumn = columnIndex++;
    private int configUrlColumn = columnIndex++;
    private int groupColumn = columnIndex++;
    private int aclPartitionColumn = columnIndex++;
    private int descriptionColumn = columnIndex++;
    /**
     * Cached on first use by updateRowHeight and reused for every later row.
     */
    private FontMetrics fontMetrics;
    static final String[] columnHeaders = { "Context", "Mode", "Interfaces", "Primary MAC", "Secondary MAC",
            "Resource", "Config URL", "Group", "ACL Partition", "Description" };
    /**
     * One width per header, in the same order as columnHeaders.
     */
    static final int[] columnWidths = { 100, 150, 150, 150, 150, 100, 150, 90, 150, 250 };
    private ContextsPanelLayout panel = null;
    static final int MIN_ACL_PARTITION = 1;
    static final int MAX_ACL_PARTITION = 12;
    static final int DEFAULT_ACL_PARTITION_COUNT = 12;
    /**
     * Last partition count read in load; validateAclPartition writes it back into the field when
     * the user declines a lower count.
     */
    private int aclPartitionValue = MAX_ACL_PARTITION;
    private static String invalidPartitionMessage = "Number of ACL partitions defined is invalid.\nSpecify an integer value between"
            + MIN_ACL_PARTITION + " and " + MAX_ACL_PARTITION + ".";
    private TlsProxyHelper tlsProxy;
    /**
     * Computed once in the constructor and never updated, so it fixes for the panel's lifetime
     * whether the MAC section uses the two radio buttons or the prefix check box.
     */
    private boolean failoverGroupsEnabled;

    public ContextsPanel(PageHost host, ManagerApplet ctx) {
        super(host, ctx);
        setCustomContent(true);
        // True only when feature 234 is supported, failover is enabled and no MAC prefix is in use
        // yet.
        failoverGroupsEnabled = AsdmMainWindow.getFirePowerDevice().isFeatureSupported(234)
                && ctx.getFirewall().getFailover().isEnabled() && !ctx.getFirewall().isMacPrefixUsed();
        // The layout is built from the flag, so the flag must be set before this line and before
        // bindListeners reads it.
        this.panel = new ContextsPanelLayout(failoverGroupsEnabled);
        // Runs setupTable through bindListeners; contextModel is already set because instance
        // field initializers run before this constructor body.
        bindListeners();
    }

    protected void bindListeners() {
        panel.addButton.addActionListener(this);
        panel.editButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);
        // Feature 77 gates both this listener and the mode column; actionPerformed checks it again
        // before changing the mode.
        if (AsdmMainWindow.getFirePowerDevice().isFeatureSupported(77)) {
            panel.changeModeButton.addActionListener(this);
        }
        setupTable();
        if (AsdmMainWindow.getFirePowerDevice().isFeatureSupported(56)) {
            // Without this listener key edits in the partition field would not enable Apply.
            panel.aclPartitionField.addKeyListener(new ContextKeyListener());
        }
        panel.macAutoCheckBox.addActionListener(this);
        if (failoverGroupsEnabled) {
            panel.autoWithoutPrefixRadio.addActionListener(this);
            panel.autoWithPrefixRadio.addActionListener(this);
        } else {
            panel.macPrefixCheckBox.addActionListener(this);
        }
        panel.macPrefixField.setApplyButton(getApplyButton());
        // tlsProxy is created only here, so every later use of it checks feature 173 first.
        if (AsdmMainWindow.getFirePowerDevice().isFeatureSupported(173)) {
            tlsProxy = new TlsProxyHelper(panel.tlsProxyPanel, getConfigContext());
            tlsProxy.setApplyButton(getApplyButton());
        }
    }

    /**
     * Toggles the selected context between routed and transparent mode after several checks, each
     * of which shows an error and stops: the admin context, a context not yet created on the
     * device, routed-to-transparent under cluster individual mode, and an interface also used by
     * another context in the same current mode.
     */
    private void changeFirewallMode() {
        ContextConfig ctx = getSelectedContext();
        if (null == ctx)
            return;
        // Cannot change the admin context
        if (getConfigContext().getFirewall().getAdminContextName().equals(ctx.getName())) {
            String errorMessage = "You cannot change the Firewall Mode of the Administrative Context \""
                    + ctx.getName() + "\". Doing so would result in losing ASDM" + " connection to the "
                    + AsdmDeviceUtils.getDeviceName() + ".";
            MessageDialogs.showMessage(panel, errorMessage, 2);
            return;
        }

        // A newly added context, show error dialog.
        if (getConfigContext().getFirewall().isNewContext(ctx)) {
            String errorMessage = "You cannot change the Firewall Mode of the context \""
                    + ctx.getName() + "\" until it has been created " + "on the "
                    + AsdmDeviceUtils.getDeviceName() + ". Click Apply to create the context before clicking "
                    + "Change Firewall Mode.";
            MessageDialogs.showMessage(panel, errorMessage, 2);
            return;
        }

        String caption = "Change Firewall Mode";
        String currit = ctx.getFirewallMode();
        if (AppState.isClusterIndividualMode()) {
            if (currit.startsWith("Route")) {
                String errorMessage = "The Firewall mode of a context cannot be changed from routed "
                        + "to transparent when the cluster interface-mode is individual.";
                MessageDialogs.showMessage(panel, errorMessage, 2);
                return;
            }
        }
        String desiredMode, command;
        // Any mode string starting with "Route" is treated as routed; every other value is treated
        // as transparent and switched to routed.
        if (currit.startsWith("Route")) {
            desiredMode = "Transparent";
            command = "firewall transparent";
        } else {
            desiredMode = "Routed";
            command = "no firewall transparent";
        }
        // Make sure no interface is shared with another context in the same mode
        KeyedCollection contexts = getConfigContext().getFirewall().getContexts();
        for (ContextConfig xtest : contexts) {
            if (xtest.getName().equals(ctx.getName())) {
                continue;
            }
            // look only for contexts in the same mode
            if (xtest.getFirewallMode().equals(ctx.getFirewallMode())) {
                for (ContextInterface ifc : ctx.getInterfaceList()) {
                    if (xtest.getInterfaceMap().contains(ifc)) {
                        String errorMessage = "Interface " + ifc.getName() + " already in use in another context. "
                                + "Interfaces cannot be shared in " + desiredMode + " mode.";
                        MessageDialogs.showMessage(panel, errorMessage, 2);
                        return;
                    }
                }
            }
        }

        // No problems, ask user if it is ok to clear the config
        String message = "Current Firewall Mode:  " + currit + "\nNew Firewall Mode:      " + desiredMode
                + "\n\nChanging the firewall mode from " + currit + " to " + desiredMode
                + " will clear the running configuration of context " + ctx.getName()
                + ".\n To make a backup of the context's configuration, go to Tools > File Management."
                + "\nWould you like to continue?";
        // Only a return of 1 sends the commands; any other result leaves the context unchanged.
        int i = ConfirmDialog.showConfirmDialog(Log.getParentFrame(), caption, message, null, null, 1, "Change Mode",
                "Cancel");
        if (i == 1) {
            Vector cmds = new Vector();
            // The mode command must follow this command so it runs inside the selected context.
            String testit = "changeto context " + ctx.getName();
            cmds.addElement(new ConfigSetting(null, testit, ResponseParser.DEFAULT, null));
            cmds.addElement(new ConfigSetting(null, command, ResponseParser.DEFAULT, null));
            // Saved before sending because sending the commands may change the device mode state.
            boolean savedMode = AsdmMainWindow.getFirePowerDevice().getModeState();
            if (AsdmMainWindow.getMainWindow().sendCommands(cmds, false, false, false, 0, 2, null)) {
                // change it in the display table
                ctx.setFirewallMode(desiredMode);
                // The row is removed and reinserted at the same index so the table redraws the new
                // mode, then it is selected again.
                int currentRow = panel.contextTable.getSelectedRow();
                panel.contextTable.getEntryModel().removeEntry(currentRow);
                panel.contextTable.getEntryModel().insertEntry(currentRow, ctx);
                panel.contextTable.selectRow(currentRow);
                AsdmMainWindow.getMainWindow().refreshContext(true, ctx.getName());
                // If the context being changed is not the current one, restore the saved mode state
                if (!ctx.getName().equals(AsdmMainWindow.getMainWindow().getActiveContext()))
                    AsdmMainWindow.getFirePowerDevice().setModeState(savedMode);
            }
        }
    }

    /**
     * Binds contextModel to the table, sets headers, widths and renderers, and routes
     * double-clicks to the edit command so actionPerformed treats them like the Edit button.
     */
    void setupTable() {
        panel.contextTable.setModel(contextModel);
        panel.contextTable.setShowGrid(true);
        contextModel.setColumnNames(columnHeaders);
        panel.contextTable.setColumnWidths(columnWidths);
        panel.contextTable.setSortingEnabled(true);
        panel.contextTable.setActionListener(this);
        panel.contextTable.setDoubleClickCommand(panel.editButton.getActionCommand());
        contextModel.setColumnStyle(contextColumn, EntryTableModel.PRIMARY_RENDERER);
        contextModel.setColumnStyle(interfacesColumn, EntryTableModel.MULTILINE_RENDERER);
        contextModel.setColumnStyle(primaryMacColumn, EntryTableModel.MULTILINE_RENDERER);
        contextModel.setColumnStyle(secondaryMacColumn, EntryTableModel.MULTILINE_RENDERER);
        contextModel.setColumnStyle(descriptionColumn, EntryTableModel.MULTILINE_RENDERER);
        panel.contextTable.getSelectionModel().addListSelectionListener(this);

        // Each hidden column is set to -1 and every column to its right moves left by one per
        // hidden column; for example without feature 57 configUrlColumn goes from 6 to 5 and
        // descriptionColumn from 9 to 8.
        if (!AsdmMainWindow.getFirePowerDevice().isFeatureSupported(57)) {
            panel.contextTable.hideColumn(resourceColumn);
            resourceColumn = -1;
            configUrlColumn = configUrlColumn - 1;
            groupColumn = groupColumn - 1;
            aclPartitionColumn = aclPartitionColumn - 1;
            descriptionColumn = descriptionColumn - 1;
        }

        if (!AsdmMainWindow.getFirePowerDevice().isFeatureSupported(77)) {
            panel.contextTable.hideColumn(firewallModeColumn);
            firewallModeColumn = -1;
            interfacesColumn = interfacesColumn - 1;
            primaryMacColumn = primaryMacColumn - 1;
            secondaryMacColumn = secondaryMacColumn - 1;
            resourceColumn = resourceColumn - 1;
            configUrlColumn = configUrlColumn - 1;
            groupColumn = groupColumn - 1;
            aclPartitionColumn = aclPartitionColumn - 1;
            descriptionColumn = descriptionColumn - 1;
        }

        // Both MAC columns are hidden together, so the columns after them move left by two.
        if (!AsdmMainWindow.getFirePowerDevice().isFeatureSupported(181)) {
            panel.contextTable.hideColumn(secondaryMacColumn);
            secondaryMacColumn = -1;
            panel.contextTable.hideColumn(primaryMacColumn);
            primaryMacColumn = -1;
            resourceColumn = resourceColumn - 2;
            configUrlColumn = configUrlColumn - 2;
            groupColumn = groupColumn - 2;
            aclPartitionColumn = aclPartitionColumn - 2;
            descriptionColumn = descriptionColumn - 2;
        }

        // Only the description column lies to the right of the ACL partition column, so it alone
        // is shifted.
        if (!AsdmMainWindow.getFirePowerDevice().isFeatureSupported(56)) {
            panel.contextTable.hideColumn(aclPartitionColumn);
            aclPartitionColumn = -1;
            descriptionColumn = descriptionColumn - 1;
        }
    }

    @Override
    public Container getContent() {
        return panel;
    }

    @Override
    public void save() {
        SystemConfig fw = getConfigContext().getFirewall();
        // The prefix flag below is true when the prefix check box is selected, or when feature 234
        // is supported and either failover groups are off or the with-prefix radio is selected.
        fw.setMacAutoEnabled(panel.macAutoCheckBox.isSelected());
        fw.setMacPrefixUsed(panel.macPrefixCheckBox.isSelected()
                || (AsdmMainWindow.getFirePowerDevice().isFeatureSupported(234)
                        && (!failoverGroupsEnabled || panel.autoWithPrefixRadio.isSelected())));
        if (fw.isMacPrefixUsed()) {
            // An empty field is stored as -1, which load turns back into an empty field.
            fw.setMacPrefix((panel.macPrefixField.getText().length() > 0)
                    ? Integer.parseInt(panel.macPrefixField.getText()) : -1);
        }
        if (AsdmMainWindow.getFirePowerDevice().isFeatureSupported(173)) {
            tlsProxy.save();
        }
    }

    @Override
    public void load() {
        // Context modes are reloaded first so the mode column shows current values.
        if (AsdmMainWindow.getFirePowerDevice().isFeatureSupported(77)) {
            getConfigContext().getFirewall().loadContextModes();
        }
        SystemConfig fw = getConfigContext().getFirewall();
        fw.syncContexts();
        KeyedCollection contexts = fw.getContexts();
        panel.contextTable.getEntryModel().clearEntries();
        int selRow = 0, row = 0;
        // Rows are inserted in the order the collection's keys enumerate, each with its height set
        // for its interface list.
        Enumeration en = contexts.getKeys();
        while (en.hasMoreElements()) {
            ContextConfig ctx = (ContextConfig) contexts.get((String) en.nextElement());
            panel.contextTable.getEntryModel().insertEntry(row, ctx);
            updateRowHeight(row, ctx);
            row += 1;
        }

        // The first row is selected when the table has any rows; on an empty table nothing is
        // selected and updateButtons disables Edit and Delete.
        if (panel.contextTable.getRowCount() > selRow) {
            panel.contextTable.selectRow(selRow);
        }
        aclPartitionValue = fw.getDeviceAclPartitionCount();
        panel.aclPartitionField.setText(String.valueOf(aclPartitionValue));
        panel.macAutoCheckBox.setSelected(fw.isMacAutoEnabled());
        panel.macPrefixField.setText((fw.getMacPrefix() == -1) ? "" : "" + fw.getMacPrefix());

        // With automatic MAC off the whole MAC panel is disabled; with it on, which controls are
        // enabled depends on feature 234 and the failover groups flag.
        if (fw.isMacAutoEnabled()) {
            if (AsdmMainWindow.getFirePowerDevice().isFeatureSupported(234)) {
                if (failoverGroupsEnabled) {
                    updateFieldStates();
                } else {
                    panel.macPrefixField.setEnabled(fw.isMacPrefixUsed());
                }
            } else {
                panel.macPrefixCheckBox.setEnabled(fw.isMacAutoEnabled());
                panel.macPrefixCheckBox.setSelected(fw.isMacPrefixUsed());
                panel.macPrefixField.setEnabled(fw.isMacPrefixUsed());
            }
        } else {
            InputValidator.setEnabledAll(panel.macAutoPanel, false);
        }

        updateButtons();
        // Apply is disabled after all controls are filled so the freshly loaded page starts with
        // nothing to apply.
        getApplyButton().setEnabled(false);
        panel.addButton.requestFocus();
        if (AsdmMainWindow.getFirePowerDevice().isFeatureSupported(173)) {
            tlsProxy.load();
        }
    }

    /**
     * Allow a row in the context table to grow or shrink in height to account for line breaks in the
     * interfaces list.
     *
     * @param rowIdx the row to resize.
     * @param config the configuration for this row.
     */
    public void updateRowHeight(int rowIdx, ContextConfig config) {
        if (fontMetrics == null) {
            Font f = panel.contextTable.getFont();
            if (f == null)
                f = UiFonts.DEFAULT_FONT;
            fontMetrics = panel.contextTable.getFontMetrics(f);
        }
        String interfaceText = config.getInterfacesText();
        // Counts newline characters, with a minimum of 1; for example with a 15-pixel font height
        // and two newlines the row becomes 2 * 15 + 5 = 35 pixels.
        int lines = Math.max(AsdmDeviceUtils.countOccurrences(interfaceText, '\n'), 1);
        // set the row height a little larger than actually needed
        panel.contextTable.setRowHeight(rowIdx, (lines * fontMetrics.getHeight()) + 5);
    }

    // Model implementation
    EntryTableModel contextModel = new EntryTableModel() {
        @Override
        public Object getValueAt(int row, int column) {
            ContextConfig context = (ContextConfig) entries.get(row);
            if (column == contextColumn) {
                // The admin context name is read on every call, so the "(admin)" label follows the
                // current model.
                String adminContext = AsdmMainWindow.getMainWindow().getModel().getFirewall().getAdminContextName();
                if (context.getName().equals(adminContext))
                    return context.getName() + " (admin)";
                else
                    return context.getName();
            }
            if (column == interfacesColumn)
                return context.getInterfacesText();
            if (column == primaryMacColumn)
                return context.getPrimaryMac();
            if (column == secondaryMacColumn)
                return context.getSecondaryMac();
            if (column == configUrlColumn)
                return context.getConfigUrlText();
            if (column == groupColumn)
                return context.getGroup();
            if (column == descriptionColumn)
                return context.getDescription();
            if (column == resourceColumn)
                return context.getResource();
            if (column == firewallModeColumn)
                return context.getFirewallMode();
            if (column == aclPartitionColumn) {
                int partition = context.getAclPartition();
                // A partition of -1 means none is set for the context and is shown as the default
                // label.
                return (-1 == partition) ? "-- Default --" : String.valueOf(partition);
            }

            return "";
        }
    };

    /**
     * Removes the selected context from SystemConfig and its table row after the user confirms,
     * returning false when nothing is selected or the user cancels.
     */
    public boolean deleteSelectedContext() {
        int currentRow = panel.contextTable.getSelectedRow();
        ContextConfig current = getSelectedContext();
        if (current == null) {
            return false;
        }
        if (!confirmDelete(current)) {
            return false;
        }

        // actually delete the context
        getConfigContext().getFirewall().removeContext(current);

        // remove the row from the table
        panel.contextTable.getEntryModel().removeEntry(currentRow);

        // try to keep the same row current
        if (panel.contextTable.getRowCount() < currentRow + 1) {
            currentRow--;
        }
        if (currentRow >= 0) {
            panel.contextTable.selectRow(currentRow);
        }
        AsdmMainWindow.getMainWindow().updateContextList();
        updateButtons();
        return true;
    }

    /**
     * Builds and shows the delete confirmation; for a context whose config is a file it lists
     * other contexts using the same URL and offers to delete the file, otherwise it hides the file
     * check box.
     */
    private boolean confirmDelete(ContextConfig ctx) {
        DeleteConfirmPanel confirmPanel = new DeleteConfirmPanel();
        boolean isFile = ctx.isFileUrl();
        String context = ctx.getName();
        StringBuffer message = new StringBuffer(100);
        message.append("You are about to delete security context ").append(context)
                .append(" and all the configuration associated with it.");

        String url = ctx.getConfigUrl();
        if (isFile) {
            // Find all contexts sharing the same URL
            Enumeration enum2 = getConfigContext().getFirewall().contextElements();
            ContextConfig.ConfigMap sharing = new ContextConfig.ConfigMap(null);
            while (enum2.hasMoreElements()) {
                ContextConfig test = (ContextConfig) enum2.nextElement();
                if (ctx == test)
                    continue;
                if (url.equals(test.getConfigUrl()))
                    sharing.put(test.getName(), test);
            }

            // Verify if we have sharing
            if (!sharing.isEmpty()) {
                // Extra dialog height in pixels derived from text lengths; for example a
                // 4-character name and a 12-character URL give 4 * 2 + 12 = 20, one sharing name
                // of 2 characters adds 4 to make 24, and halving gives 12.
                int rows = context.length() * 2 + url.length();
                message.append("\n\nSecurity contexts ");
                enum2 = sharing.elements();
                while (enum2.hasMoreElements()) {
                    ContextConfig sctx = (ContextConfig) enum2.nextElement();
                    String name = sctx.getName();
                    message.append(name);
                    rows += name.length() + 2;
                    int count = sharing.size();
                    message.append((count > 1) ? ", " : " ");
                }
                message.append("and ").append(context).append(" share the ").append(url)
                        .append(" configuration URL.");

                // Bump up the Dialog box size requirement
                rows /= 2;
                confirmPanel.setPreferredSize(new Dimension(confirmPanel.getSize().width,
                        confirmPanel.getSize().height + rows));
                confirmPanel.messageArea.setSize(confirmPanel.messageArea.getSize().width,
                        confirmPanel.messageArea.getSize().height + rows);
                confirmPanel.deleteFileCheckBox.setLocation(confirmPanel.deleteFileCheckBox.getLocation().x,
                        confirmPanel.deleteFileCheckBox.getLocation().y + rows);
            }
            // The delete-file box starts selected only when no other context shares the file.
            confirmPanel.deleteFileCheckBox.setSelected(sharing.isEmpty());
        } else { // Not a file block, don't show check box.
            confirmPanel.deleteFileCheckBox.setVisible(false);
        }
        message.append("\n\nWould you like to continue?\n");
        confirmPanel.messageArea.setText(message.toString());
        // Only a result of 1 counts as Yes; the file is deleted right away only if the box is
        // selected and the context still uses a file URL.
        if (DialogHelper.showPanelDialog("Delete Context", true, confirmPanel, "Yes", "No", null, null, null) == 1) {
            if (confirmPanel.deleteFileCheckBox.isSelected()) {
                if (ctx.isFileUrl()) {
                    getConfigContext().getFirewall().deleteConfigUrl(ctx.getName(), url);
                }
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean apply() {
        SystemConfig fw = getConfigContext().getFirewall();
        // Read before validation because validateAclPartition writes the new count into
        // SystemConfig.
        int oldACLPartitionValue = fw.getAclPartitionCount();

        if (!validateAclPartition()) {
            return false;
        }

        // Both the added list and the reconnect flag are read before the base apply runs, and used
        // only after it succeeds.
        Vector addedContexts = fw.getAddedContexts();
        boolean forceRehinage = getConfigContext().getFirewall()
                .getContextByName(getConfigContext().getFirewall().getAdminContextName()).requiresReconnect();

        boolean status = super.apply();
        if (status) {
            if (addedContexts.size() != 0) {
                Enumeration enum1 = addedContexts.elements();
                while (enum1.hasMoreElements()) {
                    String name = (String) enum1.nextElement();
                    AsdmMainWindow.getMainWindow().refreshContext(true, name);
                }
            }
            if (forceRehinage) {
                AsdmMainWindow.getMainWindow().changeContext(null);
            }

            if (fw.hasNewContexts()) {
                MessageDialogs.showMessage(panel, "At least one context has just been added to the "
                        + AsdmDeviceUtils.getDeviceName() + ".  To initially setup a new context for direct HTTPS/"
                        + AsdmDeviceUtils.getManagerName() + ", SSH or telnet adminstrative access:\n"
                        + "\u25cf ensure at least one interface has been assigned to the newly created context;\n"
                        + "\u25cf then, switch to the new context by clicking the Context button on the tool bar "
                        + "and selecting the new context in the Context drop-down list box;\n"
                        + "\u25cf and after that, run the Startup Wizard from the Wizards "
                        + "menu to complete setting up administrative access for each new context.", 0);
                // Cleared so the new-context notice is shown only once per batch of added
                // contexts.
                fw.clearNewContexts();
            }

            if (failoverGroupsEnabled) {
                // Once a prefix is in use the without-prefix choice is disabled and the
                // with-prefix radio is forced on.
                if (fw.isMacPrefixUsed()) {
                    panel.autoWithoutPrefixRadio.setEnabled(false);
                    panel.autoWithPrefixRadio.setSelected(true);
                    updateFieldStates();
                }
            }
        } else {
            fw.setAclPartitionCount(oldACLPartitionValue); // setting back to old value of ACL Partition
        }
        return status;
    }

    /**
     * Accepts an integer from 1 to 12 and writes it to SystemConfig; a non-number or out-of-range
     * value shows the error message and returns false.
     */
    private boolean validateAclPartition() {
        int val = 0;
        try {
            val = Integer.parseInt(panel.aclPartitionField.getText());
        } catch (NumberFormatException e) {
            MessageDialogs.showMessage(panel, invalidPartitionMessage, 2);
            return false;
        }

        SystemConfig fw = getConfigContext().getFirewall();
        if (val < MIN_ACL_PARTITION || val > MAX_ACL_PARTITION) {
            MessageDialogs.showMessage(panel, invalidPartitionMessage, 2);
            return false;
        } else {
            // Lowering the count below a partition some context uses needs confirmation; only a
            // result of 1 continues, otherwise the field is reset to the last loaded value.
            if (fw.hasContextsAbovePartition(val)) {
                int y = DialogHelper.showConfirm(panel, "ACL Partition", "There are contexts that "
                        + "are using higher partitions, once device is "
                        + "rebooted those contexts will be reset to default " + "partitions.",
                        1);

                if (y != 1) {
                    panel.aclPartitionField.setText(Integer.toString(aclPartitionValue));
                    return false;
                }
            }

            fw.setAclPartitionCount(val);
        }
        return true;
    }

    @Override
    public void finish() throws java.lang.IllegalArgumentException {
        super.finish();
        // Reloads contexts after the base finish so the rest of the window sees the updated list.
        AsdmMainWindow.getMainWindow().reloadContexts(true);
    }

    /**
     * Mode 1 replaces the entry at the selected row and in the collection under the context's
     * name; any other mode adds the context, appends a row, marks the name as added for apply and
     * selects the new last row.
     */
    public void saveContext(ContextConfig ctx, int mode) {
        int selRow = panel.contextTable.getSelectedRow();
        AsdmMainWindow.getMainWindow().updateContext(true, ctx.getName());
        if (mode == 1) {
            getConfigContext().getFirewall().getContexts().put(ctx.getName(), ctx);
            panel.contextTable.getEntryModel().setEntry(selRow, ctx);
            updateRowHeight(selRow, ctx);
            selectRow(selRow);
        } else {
            getConfigContext().getFirewall().addContext(ctx, true);
            int row = panel.contextTable.getRowCount();
            panel.contextTable.getEntryModel().insertEntry(row, ctx);
            updateRowHeight(row, ctx);
            getConfigContext().getFirewall().markAdded(ctx.getName());

            selectRow(panel.contextTable.getRowCount() - 1);
        }
    }

    private void selectRow(int row) {
        panel.contextTable.selectRow(row);
    }

    private void updateButtons() {
        if (getSelectedContext() != null) {
            panel.deleteButton.setEnabled(true);
            panel.editButton.setEnabled(true);
            getSelectionAction().setEnabled(true);
        } else {
            panel.deleteButton.setEnabled(false);
            panel.editButton.setEnabled(false);
            getSelectionAction().setEnabled(false);
        }
    }

    /**
     * With the without-prefix radio selected, its note is enabled and the prefix field and label
     * are disabled and read-only; otherwise the reverse.
     */
    private void updateFieldStates() {
        boolean enabled = panel.autoWithoutPrefixRadio.isSelected();
        panel.withoutPrefixNote.setEnabled(enabled);
        panel.macPrefixField.setEnabled(!enabled);
        panel.macPrefixField.setEditable(!enabled);
        panel.macPrefixLabel.setEnabled(!enabled);
    }

    @Override
    public boolean validateInput() {
        if (panel.macAutoCheckBox.isSelected()) {
            // The 0 to 65535 range check applies only when automatic MAC is on, feature 234 is not
            // supported and the prefix box is selected.
            boolean enabled = !AsdmMainWindow.getFirePowerDevice().isFeatureSupported(234)
                    && panel.macPrefixCheckBox.isSelected();
            if (enabled) {
                if (!InputValidator.validateRange(null, panel.macPrefixField, 0, 65535))
                    return false;
            }
        }
        if (AsdmMainWindow.getFirePowerDevice().isFeatureSupported(173)
                && !tlsProxy.validate()) {
            return false;
        }
        // The failover group 2 warning is added only when that change is pending; the final result
        // is whatever the user chooses in confirm.
        ChangeValidator v = new ChangeValidator();
        if (getConfigContext().getFirewall().isFailoverGroup2Changing()) {
            v.addWarning("Some contexts are joining or leaving failover group 2."
                    + "  In order to permit this change, failover group 2 will failover over to the "
                    + "active device of failover group 1 if failover group 2 is not already "
                    + "active there.\n");
        }
        return v.confirm(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The status line is cleared before every action, including ones that change nothing.
        StatusPanel.setStatus("");

        Object source = e.getSource();
        if (source == panel.addButton) {
            checkLicenseAndAdd(e);
        } else if ((source == panel.editButton)
                || e.getActionCommand().equals(panel.contextTable.getDoubleClickCommand())) {
            editSelected(e);
        } else if (source == panel.deleteButton) {
            onDelete(e);
        } else if (source == panel.changeModeButton) {
            if (AsdmMainWindow.getFirePowerDevice().isFeatureSupported(77)) {
                changeFirewallMode();
            }
        } else if (source == panel.macAutoCheckBox) {
            if (panel.macAutoCheckBox.isSelected()) {
                InputValidator.setEnabledAll(panel.macAutoPanel, true);
                // Without feature 234 the prefix field follows the prefix check box; with it, the
                // radios decide only when failover groups are enabled.
                if (!AsdmMainWindow.getFirePowerDevice().isFeatureSupported(234)) {
                    panel.macPrefixField.setEnabled(panel.macPrefixCheckBox.isSelected());
                } else if (failoverGroupsEnabled) {
                    updateFieldStates();
                }
            } else {
                InputValidator.setEnabledAll(panel.macAutoPanel, false);
            }
            getApplyButton().setEnabled(true);
        } else if (source == panel.macPrefixCheckBox && panel.macPrefixCheckBox.isEnabled()) {
            panel.macPrefixField.setEnabled(panel.macPrefixCheckBox.isSelected());
            getApplyButton().setEnabled(true);
        } else if (source == panel.autoWithoutPrefixRadio || source == panel.autoWithPrefixRadio) {
            updateFieldStates();
            getApplyButton().setEnabled(true);
        }
    }

    /**
     * Checks the licensed context limit before opening the add dialog; the limit excludes the
     * admin context, so with a maximum of 5 a count of 6 blocks adding, and a maximum of -1 only
     * shows a warning and continues.
     */
    private void checkLicenseAndAdd(ActionEvent e) {
        SystemConfig fw = getConfigContext().getFirewall();
        if (null != fw) {
            LicenseInfo devCaps = fw.getDeviceCapabilities();
            if (null != devCaps) {
                int max_contexts = devCaps.getMaxContexts();
                // Adjust for the admin context
                int current_Contexts = getConfigContext().getFirewall().getContextCount();

                if (max_contexts == -1) {
                    String m = "License information for the maximum contexts allowed"
                            + " on this device is unknown. Device may return error if the"
                            + " limit is exceeded.";

                    MessageDialogs.showMessage(panel, m, 1);
                } else {
                    if (current_Contexts >= max_contexts + 1) {
                        String m = "License for this device only allows maximum of " + max_contexts
                                + " contexts, other than the admin context. More contexts cannot be created.";
                        MessageDialogs.showMessage(panel, m, 2);
                        return;
                    }
                }
            } else {
                // When the license data or firewall object is missing only an error is logged and
                // the add dialog still opens.
                Log.logError("System", "Invalid License manager");
            }
        } else {
            Log.logError("System", "Invalid firewall object");
        }

        showContextDialog(null);
    }

    private void editSelected(ActionEvent e) {
        ContextConfig ctx = getSelectedContext();

        if (null == ctx) {
            return;
        }

        showContextDialog(ctx);
    }

    private void onDelete(ActionEvent e) {
        String msg = null;
        ContextConfig ctx = getSelectedContext();

        if (null == ctx) {
            return;
        }

        // A non-null message from SystemConfig blocks the delete and is shown to the user.
        if ((msg = getConfigContext().getFirewall().getDeleteError(ctx)) != null) {
            MessageDialogs.showMessage(panel, msg, 2);
            return;
        }

        if (!deleteSelectedContext())
            return;
        // Apply is enabled only after a delete actually happens.
        getApplyButton().setEnabled(true);
    }

    /**
     * Returns null when no row is selected; otherwise the row's entry from the table model.
     */
    public ContextConfig getSelectedContext() {
        int row = panel.contextTable.getSelectedRow();
        if (-1 == row) {
            return null;
        }
        return (ContextConfig) panel.contextTable.getEntryModel().getEntry(row);
    }

    /**
     * A null context opens the dialog in add mode; changes are saved only when the dialog returns
     * 1 and the pane reports modifications.
     */
    private void showContextDialog(ContextConfig ctx) {
        AdminContextPanel infoPane = new AdminContextPanel(getConfigContext());
        ContextPanel contextPane = new ContextPanel(infoPane, getConfigContext());
        String title = "Add Context";

        if (ctx != null) {
            title = "Edit Context";
            contextPane.setContext(ctx);
        }

        contextPane.loadContext();

        if (DialogHelper.showEditDialog(title, infoPane, contextPane) == 1) {
            if (contextPane.isModified()) {
                saveContext(contextPane.takePendingContext(), contextPane.getMode());
                getApplyButton().setEnabled(true);
            }
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Intermediate selection events are skipped so buttons update once per finished selection.
        if (e.getValueIsAdjusting()) {
            return;
        }
        updateButtons();
    }

    /**
     * Enables Apply on any key release in the partition field, whether or not the text changed.
     */
    class ContextKeyListener extends KeyAdapter {
        @Override
        public void keyReleased(KeyEvent e) {
            if (e.getSource() == panel.aclPartitionField) {
                getApplyButton().setEnabled(true);
            }
        }
    }
}
