/*
 * Ties a group policy's client access rule table to a Swing table with add, edit and delete
 * buttons, behind an inherit check box. loadState and saveState first run the superclass logic,
 * then copy the rule table into the nested TableEditPane, or back out of it, only for a
 * non-inherited value. onCheckChanged disables the table while the inherit box is selected. The
 * pane then stashes the edited rules and shows an empty table, and brings the stash back when it
 * is enabled again.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.model.TypedRepository;
import com.cisco.pdm.pdmdata.grouppolicy.ClientAccessRule;
import com.cisco.pdm.pdmdata.grouppolicy.ClientAccessRules;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractCheckBoxBinding;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.dnd.EnhancedTable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;

public class ClientAccessRulesEditor
    extends AbstractCheckBoxBinding
{
    public ClientAccessRulesEditor(JCheckBox inheritBox, EnhancedTable rulesTable, AbstractButton ab1,
        AbstractButton ab2, AbstractButton ab3, ManagerApplet context)
    {
        super(inheritBox, context);
        // The pane owns the table model and the buttons; this binding only decides when rule data
        // moves in and out of it.
        settingsEditor = new ClientAccessRuleSettings(rulesTable, ab1, ab2, ab3, context);
    }

    @Override
    protected Setting selectState(Object object)
    {
        // The rules are reached through the session attributes' tunnel settings; loadState and
        // saveState cast this setting to ClientAccessRules.
        return ((GroupPolicy)object).getRequiredAttributes().getSessionAttributes().getTunnelSettings();
    }

    @Override
    protected void onCheckChanged(boolean isSelected)
    {
        // A selected inherit box disables the table and a cleared one enables it; setTableEnabled
        // explains how edits survive the toggle.
        settingsEditor.setTableEnabled(!isSelected);
    }

    @Override
    protected void loadState(Setting state)
    {
        super.loadState(state);
        // An inherited value leaves the table showing whatever it held before, because rules are
        // pushed in only for a local value.
        if (!state.isInherited())
            settingsEditor.showEntry(((ClientAccessRules)state)
                .getRuleTable());
    }

    @Override
    protected void saveState(Setting state)
    {
        super.saveState(state);
        // Checks the live check box rather than state.isInherited(), so a cleared box writes the
        // pane's current repository back as the rule table.
        if (!inheritBox.isSelected())
            ((ClientAccessRules)state)
                .setRuleTable(settingsEditor
                    .getCurrentSettings());
    }

    /**
     * Table pane for the rule list. It supplies the row model and the entry dialog, caps rows at
     * 25, and caches the rules so that toggling inherit keeps the user's edits.
     */
    private static class ClientAccessRuleSettings
        extends TableEditPane
    {
        ClientAccessRuleSettings(EnhancedTable rulesTable, AbstractButton addButton,
            AbstractButton editButton, AbstractButton deleteButton, ManagerApplet context)
        {
            super(new ActionButtonSet(rulesTable, addButton, editButton, deleteButton),
                context);
            installPopupMenu(new TableContextMenu(this));
            // Kept so that setTableEnabled(false) can force all three buttons off.
            toggleButtons = (new AbstractButton[] {
                addButton, editButton, deleteButton
            });
        }

        @Override
        protected BoundTableModel createBoundModel()
        {
            return new ClientAccessRuleTableModel();
        }

        @Override
        protected EditableItem createEntryController()
        {
            return new ClientAccessRuleDialog();
        }

        @Override
        protected void addEntry()
        {
            // With 24 rows the normal add flow runs; at exactly 25 the user gets a message and
            // nothing is added.
            if (tableModel.getRowCount() == 25)
            {
                StandardDialog2.showMessage(view,
                    "The number of Client Access Rules has already reached the maximum 25.",
                    1);
            } else
            {
                super.addEntry();
            }
        }

        TypedRepository getCurrentSettings()
        {
            // Returns the repository the pane is editing, which saveState stores as the policy's
            // rule table.
            return (TypedRepository)currentEntry;
        }

        @Override
        public void setTableEnabled(boolean tableEnabled)
        {
            super.setTableEnabled(tableEnabled);
            if (tableEnabled)
            {
                // The first enable with no cache starts from a fresh, empty rule table.
                if (cachedSettings == null)
                    cachedSettings = ClientAccessRules.createRuleTable();
                setModel(cachedSettings);
            } else
            {
                // Disabling stashes the edited repository and swaps in an empty one. For example,
                // type 3 rules, tick inherit and then untick it, and the same 3 rules come back.
                cachedSettings = (TypedRepository)currentEntry;
                setModel(ClientAccessRules.createRuleTable());
                // Forced off so that none of the three buttons stays usable on the placeholder
                // table.
                for (int i = 0; i < toggleButtons.length; i++)
                    toggleButtons[i].setEnabled(false);

            }
        }

        private AbstractButton toggleButtons[];
        /**
         * Rules stashed while the table is disabled; null until the first enable or disable.
         */
        private TypedRepository cachedSettings;
    }

    private static class ClientAccessRuleTableModel
        extends BoundTableModel
    {
        ClientAccessRuleTableModel()
        {
            setColumnNames(COLUMN_NAMES);
            // Only the action column gets a declared class, actionColumnType.
            setColumnClass(1, actionColumnType);
        }

        @Override
        public Object getValueAt(int row, int column)
        {
            // Column 0 yields the rule number, 1 the Permit or Deny label, 2 the client type and 3
            // the version; any other index yields an empty string.
            ClientAccessRule rule = (ClientAccessRule)getRowAt(row);
            switch (column)
            {
            case 0:
                return new Integer(rule.getNumber());

            case 1:
                return rule.isPermit() ? PERMIT_LABEL : DENY_LABEL;

            case 2:
                return rule.getType();

            case 3:
                return rule.getVersion();
            }
            return "";
        }

        /**
         * These indices follow the order of COLUMN_NAMES and the cases in getValueAt.
         */
        private static final int COLUMN_PRIORITY = 0;
        private static final int COLUMN_ACTION = 1;
        private static final int COLUMN_CLIENT_TYPE = 2;
        private static final int COLUMN_VERSION = 3;
        private static final String DENY_LABEL = "Deny";
        private static final String PERMIT_LABEL = "Permit";
        private static final String COLUMN_NAMES[] = {
            "Priority", "Action", "Client Type", "VPN Client Version"
        };

    }

    /**
     * Assigned in the constructor; every override delegates its table work to it.
     */
    private ClientAccessRuleSettings settingsEditor;
}
