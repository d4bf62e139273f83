/*
 * Builds a configuration page that lists the device's BGP policy lists in a two-column, read-only
 * table of name and action, with add, edit and delete buttons. The constructor lays out the table
 * and wires the presenter to the page's change listener. loadData fetches the device configuration
 * and hands it to the presenter, whose populateTable reads the policy lists from it. populateTable
 * uses settings, which stays null until loadData has run. Deletions change the configuration
 * directly, and applyChanges and validateInput add no work of their own.
 */
package com.cisco.pdm.bgp;

import com.cisco.gui.swing.component.table.DataTable;
import com.cisco.gui.swing.component.table.RowTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.routing.PolicyListEntry;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.widgets.table.DataTableController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.nat.NatActions;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;

/**
 * A table editor which allows the user to configure BGP policy lists.
 *
 */
public final class BgpPolicyListSetup extends ConfigPanel
{

    /**
     * The relative widths of the table columns.
     */
    private static final int[] columnWidths = new int[]
    {
        200, 100
    };
    /**
     * The part of the firewall configuration relevant to this panel.
     */
    private Firewall settings;
    /**
     * The main panel of this editor.
     */
    private final PolicyListPanel panel = new PolicyListPanel();
    /**
     * The controller for this editor.
     */
    private final PolicyListPresenter presenter = new PolicyListPresenter();

    /**
     * Creates a new instance of BgpPolicyListSetup.
     */
    public BgpPolicyListSetup(PageHost host, ManagerApplet context)
    {
        super(host, context);
        DataTable table = panel.table;
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setColumnAutoResizable(true);
        // The two widths, 200 and 100, line up with the name column and the action column of
        // PolicyListTableModel.
        table.setColumnWidths(columnWidths);
        table.setName("PolicyListTable");
        table.configureSelection(1, true);
        presenter.setChangeListener(getChangeListener());
        resetModified();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PolicyListPanel getView()
    {
        return panel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadData()
    {
        settings = AsdmMainWindow.getFirePowerDevice();
        // The presenter is given the whole device configuration, not just its policy lists;
        // populateTable picks the lists out of it through getConfigSource.
        presenter.setSource(settings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applyChanges()
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean validateInput()
    {
        boolean valid = true;
        return valid;
    }

    /**
     * A controller for the table of policy lists.
     *
     */
    private final class PolicyListPresenter extends DataTableController
    {

        PolicyListPresenter()
        {
            super(new ActionButtonSet(panel.table,
                                 panel.addButton,
                                 panel.editButton,
                                 panel.deleteButton),
                    BgpPolicyListSetup.this.pageHost);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void populateTable(Object info)
        {
            Vector vec = new Vector();
            for (PolicyListEntry ple : settings.getConfigSource())
            {
                // Entries whose name is null, empty or only whitespace, such as "  ", get no row.
                // The null test must come first, or trim would throw on a null name.
                if ((ple.getName() == null) || (ple.getName().trim().length() == 0))
                {
                    continue;
                }
                vec.add(ple);
            }
            getTableModel().setRows(vec);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected PolicyListEditor createEditor()
        {
            // Add and edit go through this dialog, which is owned by the page's parent frame,
            // because the table cells themselves cannot be edited.
            return new PolicyListEditor(getParentFrame());
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected PolicyListTableModel createTableModel()
        {
            return new PolicyListTableModel(getActionButton());
        }

        /**
         * Deletes the currently selected object from the table.
         */
        @Override
        protected void deleteSelected()
        {
            // A selected row of -1 means nothing is selected, so the method returns and neither
            // the table nor the configuration changes.
            int row = controls.getTable().getSelectedRow();
            if (row == -1)
            {
                return;
            }
            PolicyListEntry ple = (PolicyListEntry) tableModel.getRowObject(row);
            if (ple != null)
            {
                // If the in-use check returns false for this list name, the delete stops and the
                // entry stays in both the table and the configuration.
                if (!InputValidator.checkObjectInUseSimple(41,
                                                           ple.getName(),
                                                           "Policy List "))
                {
                    return;
                }
            }
            // The entry is removed from the configuration source first, and only then does the
            // superclass drop its row from the table.
            settings.getConfigSource().removePolicyList(ple);
            super.deleteSelected();
        }

        private PolicyListTableModel getTableModel()
        {
            return (PolicyListTableModel) tableModel;
        }
    }

    private static final class PolicyListTableModel
            extends RowTableModel
    {

        /**
         * The index of the column which includes the policy list name value.
         */
        private static final int NAME_COLUMN = 0;
        /**
         * The index of the column which includes the policy list action value.
         */
        private static final int ACTION_COLUMN = 1;
        private JButton actionButton;

        /**
         * Creates a new PolicyListTableModel.
         */
        PolicyListTableModel(JButton actionButton)
        {
            super("List Name", "Action");
            this.actionButton = actionButton;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Class<?> getColumnClass(int column)
        {
            // Only the action column reports NatActions, so cells in that column can be shown as
            // an enabled or disabled state. Every other index, including out-of-range ones,
            // reports String.
            if (column == ACTION_COLUMN)
            {
                return NatActions.class;
            }
            return String.class;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object getValueAt(int row, int column)
        {
            PolicyListEntry ple = (PolicyListEntry) getRowObject(row);
            switch (column)
            {
                case NAME_COLUMN:
                    return ple.getName();
                case ACTION_COLUMN:
                    // Only an action code of exactly 1 shows as ENABLED. Any other code, for
                    // example 0 or 2, is shown as DISABLED.
                    return ((ple.getAction() == 1) ? NatActions.ENABLED
                            : NatActions.DISABLED);
                default:
                    return null;
            }
        }

        @Override
        public boolean isCellEditable(int row, int col)
        {
            // Cells are never editable in place, whatever the row or column. Changes are made only
            // through the editor dialog or the delete button.
            return false;
        }
    }
}
