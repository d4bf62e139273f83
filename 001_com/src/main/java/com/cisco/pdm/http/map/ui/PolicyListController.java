package com.cisco.pdm.http.map.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.panel.TabbedPanel;
import com.cisco.pdm.pdmdata.httpmap.MethodRule;
import com.cisco.pdm.pdmdata.httpmap.MethodRuleList;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This is a common controller used for the functionality of the inspection sub panels under the HTTP Map
 * configuration screen, such as Transfer Encoding, etc
 */
public class PolicyListController extends ActionComboBoxHandler implements ActionListener, ListSelectionListener,
        ItemListener
{
    /**
     * These constants are used to refer to the various columns in the model
     */
    public static final int COLUMN_NAME = 0;
    /**
     * These are the Added table's column indexes. They must follow the header order each
     * InspectionPanel returns from getTableHeaders.
     */
    public static final int COLUMN_ACTION = 1;
    public static final int COLUMN_SYSLOG = 2;

    private TabbedPanel context;

    private InspectionPanel view;

    private MethodRuleList policy;

    /**
     * Constructs the controller
     * 
     * @param context
     *            The containing TabbedPanel
     * @param view
     *            The inspection panel handled by this controller
     * @param policy
     *            The rule list associated with the inspection type provided
     */
    public PolicyListController(TabbedPanel context, InspectionPanel view, MethodRuleList policy)
    {
        this.context = context;
        this.view = view;
        this.policy = policy;
        attachListeners();
    }

    @Override
    public String getHelpTopic()
    {
        return "";
    }

    /**
     * Attaches several listeners to the view (InspectionPanel)
     */
    private void attachListeners()
    {
        view.addTypeCombo.addMouseListener(this);
        view.addTypeCombo.addItemListener(this);

        view.addButton.addActionListener(this);
        view.removeButton.addActionListener(this);

        view.defaultActionCombo.addItemListener(this);

        // Selection in Available drives the add controls. Selection in Added drives the Remove
        // button.
        view.availableTable.getSelectionModel().addListSelectionListener(this);
        view.addedTable.getSelectionModel().addListSelectionListener(this);

        configureTables();
    }

    /**
     * Prepares the two tables in the view
     */
    private void configureTables()
    {
        // Available rows are plain names. Every column shows the row's toString, which suits the
        // single-column headers.
        VectorTableModel available = new VectorTableModel()
        {
            @Override
            public Object getValueAt(int row, int col)
            {
                return getRows().get(row).toString();
            }
        };
        available.setColumnNames(view.getAvailableHeaders());
        view.availableTable.setModel(available);

        VectorTableModel added = new VectorTableModel()
        {
            // Column constants:
            final static int COLUMN_NAME = 0;
            // Same values as the outer COLUMN_* constants, 0 to 2.
            final static int COLUMN_ACTION = 1;
            final static int COLUMN_SYSLOG = 2;

            @Override
            public Object getValueAt(int row, int col)
            {
                // Added rows are MethodRule objects, either inserted by addRow or loaded from the
                // policy.
                MethodRule rule = (MethodRule) getRow2(row);
                switch (col)
                {
                    case COLUMN_NAME:
                        return rule.getKey();
                    case COLUMN_ACTION:
                        return rule.getAction();
                    case COLUMN_SYSLOG:
                        return rule.isLog() ? "Yes" : "No";
                    default:
                        return "";
                }
            }
        };
        added.setColumnNames(view.getTableHeaders());
        view.addedTable.setModel(added);
    }

    /**
     * Based on the incoming policy, determine which of the components in the view should be enabled and sets the
     * components appropriately
     */
    @Override
    public void activate2()
    {
        loadAvailableRows(policy);
        // The add controls start reset and disabled. They become enabled once rows are picked in
        // Available.
        populateActionCombo(view.addTypeCombo, null);
        view.addTypeCombo.setSelectedItem(HttpMapPanel.SELECT_ACTION_PLACEHOLDER);
        view.addTypeCombo.setEnabled(false);
        view.addSyslogCheck.setSelected(false);
        view.addSyslogCheck.setEnabled(false);
        view.addButton.setEnabled(false);
        view.removeButton.setEnabled(false);
        loadAddedRows(policy);

        MethodRule defAction = policy.getDefaultRule();

        // The combo is rebuilt on every activation so the placeholder is always first, followed by
        // the actions. A null default rule selects the placeholder.
        view.defaultActionCombo.removeAllItems();
        view.defaultActionCombo.addItem(HttpMapPanel.NO_ACTION_PLACEHOLDER);
        fillActionItems(view.defaultActionCombo);
        view.defaultActionCombo
                .setSelectedItem(defAction == null ? HttpMapPanel.NO_ACTION_PLACEHOLDER : defAction.getAction());

        // The default syslog flag is editable only when a default rule exists.
        view.syslogCheck.setEnabled(defAction != null);
        view.syslogCheck.setSelected(defAction == null ? false : defAction.isLog());
    }

    /**
     * Loads available rows in the view's Available table
     */
    private void loadAvailableRows(MethodRuleList rules)
    {
        // Cloning the Vector means removing rows from the table leaves the list returned by
        // getAllowed unchanged.
        view.availableTable.getSortableModel().setRows((Vector)rules.getAllowed().clone());
    }

    /**
     * Loads rows set for the incoming policy in the view's Added table
     * 
     * @param rules
     *            the policy
     */
    private void loadAddedRows(MethodRuleList rules)
    {
        view.addedTable.getSortableModel().loadRows(rules.getValueEnumeration());
    }

    /**
     * Add a row to the view's Added table
     * 
     * @param index
     *            the row index
     * @param type
     *            the rule/method name, (eg. GET)
     * @param action
     *            the action to be applied, (eg. reset)
     * @param syslog
     *            indicates whether Syslog has to be generated or not
     */
    private void addRow(int index, String type, String action, boolean syslog)
    {
        MethodRule rule = new MethodRule(type);
        rule.setAction(action);
        rule.setLog(syslog);
        view.addedTable.getSortableModel().insertRow(index, rule);
    }

    @Override
    public void deactivate()
    {
        String action = (String) view.defaultActionCombo.getSelectedItem();
        boolean log = view.syslogCheck.isSelected();
        // A real action sets the default rule using the checkbox state. The placeholder clears the
        // default.
        if (!HttpMapPanel.NO_ACTION_PLACEHOLDER.equals(action))
        {
            policy.setDefaultRule(action, log);
        }
        else
        {
            policy.setDefaultAction(null);
        }
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getSource() == view.addButton)
            addSelectedRows();
        else if (ae.getSource() == view.removeButton)
            removeSelectedRow();
    }

    /**
     * Moves the selected items from the Avaaible table to the Added table
     */
    private void addSelectedRows()
    {
        int[] availableRows = view.availableTable.getSelectedRows();
        // New rows are appended after the existing Added rows, in selection order.
        int toRow = view.addedTable.getRowCount();
        for (int i = 0; i < availableRows.length; i++)
        {
            // Move row in table from available to added:
            int availableRow = availableRows[i];
            // Each earlier removal shifts later rows up by one. With rows 2 and 5 selected, row 2
            // is removed at i=0, then the second row is read at 5-1=4. This relies on
            // getSelectedRows returning ascending indexes.
            availableRow -= i;
            // The table keeps the name as shown. The policy key is its lowercase form, which must
            // match the key removeSelectedRow deletes.
            String ruleName = (String) view.availableTable.getSortableModel().getValue(availableRow);
            String action = (String) view.addTypeCombo.getSelectedItem();
            boolean syslog = view.addSyslogCheck.isSelected();
            // All selected names get the same action and syslog flag.
            addRow(toRow++, ruleName, action, syslog);
            view.availableTable.getSortableModel().removeRow(availableRow);

            // Add a corresponding rule:
            policy.addRule(ruleName.toLowerCase(), action, syslog);
        }
        view.addedTable.scrollToRow(view.addedTable.getRowCount() - 1);
        // Scrolls to -1 when Available is empty.
        view.availableTable.scrollToRow(view.availableTable.getRowCount() > 0 ? 0 : -1);
        populateActionCombo(view.addTypeCombo, null);
        view.addTypeCombo.setEnabled(false);
        view.addButton.setEnabled(false);
        view.addSyslogCheck.setSelected(false);
        view.addSyslogCheck.setEnabled(false);
        view.availableTable.clearSelection();
    }

    /**
     * Removes the selected row from the Added table and moves the said row to the Avaialable table
     */
    private void removeSelectedRow()
    {
        /* We assume only one row will be selected here */
        int row = view.addedTable.getSelectedRow();
        MethodRule rule = (MethodRule) view.addedTable.getSortableModel().getValue(row);
        String ruleName = rule.getKey();
        // The name goes back at the end of Available, not at its former position.
        view.availableTable.getSortableModel().insertRow(view.availableTable.getRowCount(), ruleName);
        view.addedTable.getSortableModel().removeRow(row);
        // With 3 rows, removing row 1 leaves the former row 2 at index 1. Removing row 2 fails
        // this test and scrolls to the new last row, 1.
        if (row <= view.addedTable.getRowCount() - 1)
        { // item exists after the one that was removed, select it
            view.addedTable.scrollToRow(row);
        }
        else if (view.addedTable.getRowCount() > 0)
        { // the last item was removed, select the new last item
            view.addedTable.scrollToRow(view.addedTable.getRowCount() - 1);
        }
        else
        {
            view.removeButton.setEnabled(false);
        }
        view.availableTable.clearSelection();
        populateActionCombo(view.addTypeCombo, null);
        view.addTypeCombo.setEnabled(false);
        view.addSyslogCheck.setSelected(false);
        view.addSyslogCheck.setEnabled(false);
        view.addButton.setEnabled(false);

        // Remove its corresponding rule:
        policy.remove2(ruleName.toLowerCase());
    }

    @Override
    public void valueChanged(ListSelectionEvent se)
    {
        Object source = se.getSource();
        if (source == view.availableTable.getSelectionModel())
        {
            updateAddControls();
        }
        else if (source == view.addedTable.getSelectionModel())
        {
            updateRemoveButton();
        }
    }

    @Override
    public void itemStateChanged(ItemEvent ie)
    {
        if (ie.getSource() == view.defaultActionCombo)
        {
            // With no default action, the syslog flag is cleared and disabled.
            if (HttpMapPanel.NO_ACTION_PLACEHOLDER.equals(view.defaultActionCombo.getSelectedItem()))
            {
                view.syslogCheck.setSelected(false);
            }
            view.syslogCheck.setEnabled(!HttpMapPanel.NO_ACTION_PLACEHOLDER.equals(view.defaultActionCombo
                    .getSelectedItem()));
        }
        else if (ie.getSource() == view.addTypeCombo)
        {
            super.itemStateChanged(ie);
            // Choosing an add action is what enables Add. mouseReleased does the same.
            view.addButton.setEnabled(true);
        }
    }

    /**
     * Updates the State of the remove button based on whether a row has been selected in the Added table or not
     */
    private void updateRemoveButton()
    {
        // getSelectedRow returns -1 when nothing is selected.
        view.removeButton.setEnabled(view.addedTable.getSelectedRow() < 0 ? false : true);
    }

    /**
     * Updates the State of the Add controls based on whether a row has been selected in the Available table or not
     */
    private void updateAddControls()
    {
        if (view.availableTable.getSelectedRows().length > 0)
        {
            view.addTypeCombo.setEnabled(true);
            view.addSyslogCheck.setEnabled(false);
        }
        else
        {
            populateActionCombo(view.addTypeCombo, null);
            view.addSyslogCheck.setSelected(false);
            view.addTypeCombo.setEnabled(false);
            view.addSyslogCheck.setEnabled(false);
            view.addButton.setEnabled(false);
        }
    }

    @Override
    public boolean canDeactivate()
    {
        return true;
    }

    @Override
    public boolean canActivate()
    {
        return true;
    }

    @Override
    public Component getComponent()
    {
        return view;
    }

    @Override
    public void mouseReleased(MouseEvent me)
    {
        super.mouseReleased(me);
        view.addButton.setEnabled(true); // after selecting an action, the need to enable the addbutton
    }

}
