/*
 * Shows the device's ICMP access rules in a five-column table and edits them in step with the ICMP
 * AccessListConfig. prepare fills the table from every access list in order, and each row stores
 * its IcmpRule object in column 0 so later actions can read it back. The buttons open one shared
 * rule dialog in one of four modes (0 add, 1 edit, 2 insert after, 3 insert before).
 * saveRuleChange then applies the pending rule to both the config and the table at the matching
 * position. Deletes and saves enable the primary button, and selection changes refresh which
 * buttons are enabled.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.config.AccessListConfig;
import com.cisco.pdm.pdmdata.config.IcmpRule;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class FirewallIcmpRulesPanel extends ChangeApplier implements
        ActionListener, ItemListener
{
    static int nextColumnIndex;

    /**
     * The five constants are column positions 0 to 4 in header order: Interface, Action, IP
     * Address, Mask, ICMP Type. addRuleRow writes each value by position, so COL_DEST_MASK (1)
     * holds the action and COL_COUNT (4) holds the ICMP type.
     */
    public static final int COL_RULE;

    public static final int COL_DEST_MASK;

    public static final int COL_SOURCE_ADDRESS;

    public static final int COL_ICMP_TYPE;

    public static final int COL_COUNT;

    static
    {
        nextColumnIndex = 0;

        // Column indexes are assigned in order; the last one takes the
        // current index without advancing the counter.
        COL_RULE = nextColumnIndex++;

        COL_DEST_MASK = nextColumnIndex++;

        COL_SOURCE_ADDRESS = nextColumnIndex++;

        COL_ICMP_TYPE = nextColumnIndex++;

        // Ends at 4 with the counter also left at 4, so the five columns are numbered 0 through 4.
        COL_COUNT = nextColumnIndex;
    }

    /**
     * Built once with this object; getView returns it, and every method reads and writes its
     * rulesList and buttons.
     */
    private IcmpRulesPanel panel = new IcmpRulesPanel();

    /**
     * Created together with ruleDialog on the first openRuleDialog call and reused afterwards; it
     * is the content the dialog shows.
     */
    private AclEntryPanel ruleDialogHelper;

    /**
     * Carries the rule being edited in, and the pending rule and mode back out; it stays null
     * until a button first opens the dialog.
     */
    private IcmpRuleEditorHandler ruleDialog;

    public FirewallIcmpRulesPanel(BasePanel2 bp)
    {
        super(bp);
        initComponents();
    }

    public void initComponents()
    {
        // Whole-row selection makes getSelectedRow the index used by delete, edit and the two
        // insert modes.
        panel.rulesList.setSelectEntireRow(true);
        panel.rulesList.setSelectionMode(0);

        String headers[] = { "Interface",
                "Action",
                "IP Address",
                "Mask",
                "ICMP Type" };
        // Header order fixes what column indexes 0 to 4, used through the COL_ constants, display.
        panel.rulesList.setHeaders(headers);

        String columnWidths[] = { "80", "55", "105", "105", "99" };
        panel.rulesList.setColumnNames(columnWidths);

        try
        {
            String align[] = { "Left", "Center", "Left", "Left", "Left" };
            panel.rulesList.setColumnAlignments(align);
            panel.rulesList.setAllowResizingOfColumns(false);
        }
        catch (Exception intessimal)
        {
        }

        panel.addButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);
        panel.editButton.addActionListener(this);
        panel.insertBeforeButton.addActionListener(this);
        panel.insertAfterButton.addActionListener(this);

        // Selection changes on the table come back through itemStateChanged to refresh the button
        // states.
        panel.rulesList.addItemListener(this);
    }

    public Panel getView()
    {
        return panel;
    }

    public void prepare()
    {
        // pos numbers rows consecutively across all access lists, so the rules of one list follow
        // those of the previous list without a gap; for example, lists of 2 and 3 rules fill rows
        // 0 to 4.
        int pos = 0;
        AccessListConfig acls = AppContext.getInstance().getDevice()
                .getIcmpConfig();

        // clear the rule table
        panel.rulesList.setRowCount(0);

        // For each interface in the access rules page
        Enumeration aclsEnum = acls.elements();
        while (aclsEnum.hasMoreElements())
        {
            AccessListConfig.AccessList acl = (AccessListConfig.AccessList) aclsEnum.nextElement();

            // get the rules within the access list of the interface
            Enumeration ruleEnum = acl.getEntries().elements();

            while (ruleEnum.hasMoreElements())
            {
                IcmpRule r = (IcmpRule) ruleEnum.nextElement();
                addRuleRow(pos++, r);
            }
        }
        panel.rulesList.repaint();
        updateButtonStates();
        // The table now matches the config, so there is nothing to apply until a later edit or
        // delete enables the button again.
        getPrimaryButton().setEnabled(false);

        // Set the focus to the Add button
        panel.addButton.requestFocus();
    }

    protected void addRuleRow(int row, IcmpRule r)
    {
        // The IcmpRule itself is stored as the value of column 0. deleteRule, saveRuleChange and
        // openRuleDialog read it back with cellValue(row, COL_RULE), and the edit and delete
        // handlers require it to be non-null.
        panel.rulesList.setCell(row, COL_RULE, r.getInterfaceName(), r);
        panel.rulesList.setCell(row, COL_SOURCE_ADDRESS,
                (Object) r.getAddress());
        panel.rulesList.setCell(row, COL_ICMP_TYPE,
                (Object) r.getMask());
        panel.rulesList.setCell(row, COL_DEST_MASK,
                (Object) r.getAction());

        // If the ICMP type is 'any', make it blank
        String type = r.getIcmpType();
        // Only the exact string "any" is blanked; a null type is written unchanged, and "ANY"
        // would still show.
        if (type != null && type.equals("any"))
        {
            type = "";
        }

        panel.rulesList.setCell(row, COL_COUNT, (Object) type);
    }

    public void deleteRule()
    {
        IcmpRule rule = null;
        int selectedRow = panel.rulesList.getSelectedRow();
        // No selection gives -1, so rule stays null and the method returns without touching the
        // config or the table.
        if (selectedRow >= 0)
        {
            rule = (IcmpRule) panel.rulesList.cellValue(
                    selectedRow, COL_RULE);
        }

        if (rule == null)
        {
            return;
        }

        // The rule leaves the config first, then the row at the same index leaves the table, so
        // table and config keep the same order.
        AppContext.getInstance().getDevice().getIcmpConfig().removeRule(rule);

        panel.rulesList.removeRow(selectedRow);

        if (panel.rulesList.getRowCount() > 0)
        {
            // Select the row after if it exists. If not, select the item before
            // the selected one being deleted.
            if (selectedRow + 1 > panel.rulesList.getRowCount())
            {
                // Example: with rows 0 to 2, deleting row 2 leaves two rows, and 3 > 2 selects row
                // 1. Deleting row 0 gives 1 > 2, which is false, so row 0 is selected, now holding
                // the former row 1.
                panel.rulesList.selectRow(selectedRow - 1);
            }
            else
            {
                panel.rulesList.selectRow(selectedRow);
            }
        }
        updateButtonStates();
    }

    protected void insertRuleAt(int pos, IcmpRule r)
    {
        // add the rule to the access rules page and insert the row
        AppContext.getInstance().getDevice().getIcmpConfig().addRule(r);
        // Only add mode (0) calls this, passing the current row count as pos, so the new row is
        // appended to the table.
        panel.rulesList.insertRowSelect(pos, true);
        addRuleRow(pos, r);
    }

    public void saveRuleChange()
    {
        int selectedRow = panel.rulesList.getSelectedRow();
        // Takes the rule the dialog built; the mode read next tells where the rule goes.
        IcmpRule rule = this.ruleDialog.takePendingRule();

        AccessListConfig entriesElement = AppContext
                .getInstance().getDevice().getIcmpConfig();

        int changeType = this.ruleDialog.getMode();

        // The selected row's rule is the anchor for the replace and insert modes; in add mode it
        // is read but not used.
        IcmpRule oldRule = (IcmpRule) panel.rulesList.cellValue(
                selectedRow, COL_RULE);
        // Modes match the values openRuleDialog passes: 0 add, 1 edit, 2 insert after, 3 insert
        // before.
        if (changeType == 1)
        {
            // replace old rule with new rule in the tree
            entriesElement.replaceRule(oldRule, rule);

            // replace old rule with new rule in the table
            addRuleRow(selectedRow, rule);

            panel.rulesList.repaint();

        }
        else if (changeType == 0)
        {
            // append at end
            insertRuleAt(panel.rulesList.getRowCount(), rule);
        }
        else if (changeType == 2)
        {
            // insert after selected row
            selectedRow += 1;
            // insert at row after selected row
            panel.rulesList.insertRowSelect(selectedRow, true);
            // Example: with row 2 selected, the new rule becomes row 3, and insertRule with false
            // places it after the old rule in the config.
            addRuleRow(selectedRow, rule);

            // insert after selected acl
            entriesElement.insertRule(oldRule, rule, false);
        }
        else if (changeType == 3)
        {
            // insert before selected row
            // insert at row of selected row
            panel.rulesList.insertRowSelect(selectedRow, true);
            // The new row takes the selected index and pushes the old rule down one row;
            // insertRule with true places the new rule before the old one in the config.
            addRuleRow(selectedRow, rule);

            // insert before selected acl
            entriesElement.insertRule(oldRule, rule, true);
        }
    }

    public void updateButtonStates()
    {
        // Delete, edit and both insert buttons need rows and a selected row; the Add button is
        // never disabled here.
        if (panel.rulesList.getRowCount() == 0)
        {
            panel.deleteButton.setEnabled(false);
            panel.editButton.setEnabled(false);
            panel.insertAfterButton.setEnabled(false);
            panel.insertBeforeButton.setEnabled(false);
        }
        else if (panel.rulesList.getSelectedRow() != -1)
        {
            panel.deleteButton.setEnabled(true);
            panel.editButton.setEnabled(true);
            panel.insertAfterButton.setEnabled(true);
            panel.insertBeforeButton.setEnabled(true);
        }
        else
        {
            panel.deleteButton.setEnabled(false);
            panel.editButton.setEnabled(false);
            panel.insertAfterButton.setEnabled(false);
            panel.insertBeforeButton.setEnabled(false);
        }
    }

    public boolean isBusy()
    {
        return true;
    }

    public void reset()
    {
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

        // Dispatches by comparing the event source with each button reference.
        if (source == panel.addButton)
        {
            onAddClicked(e);
        }
        else if (source == panel.editButton)
        {
            onEditClicked(e);
        }
        else if (source == panel.deleteButton)
        {
            onDeleteClicked(e);
        }
        else if (source == panel.insertBeforeButton)
        {
            onInsertBeforeClicked(e);
        }
        else if (source == panel.insertAfterButton)
        {
            onInsertAfterClicked(e);
        }
    }

    private void onAddClicked(ActionEvent e)
    {
        openRuleDialog(0);
    }

    private void onInsertBeforeClicked(ActionEvent e)
    {
        openRuleDialog(3);
    }

    private void onInsertAfterClicked(ActionEvent e)
    {
        openRuleDialog(2);
    }

    private void onEditClicked(ActionEvent e)
    {
        // Requires a selected row whose column 0 holds a rule, because openRuleDialog in mode 1
        // reads that rule without checking.
        if (panel.rulesList.getSelectedRow() >= 0
                && panel.rulesList
                        .cellValue(panel.rulesList
                       .getSelectedRow(), 0) != null)
        {
            openRuleDialog(1);
        }
    }

    private void onDeleteClicked(ActionEvent e)
    {
        if (panel.rulesList.getSelectedRow() >= 0
                && panel.rulesList
                        .cellValue(panel.rulesList
                       .getSelectedRow(), 0) != null)
        {
            deleteRule();
            // Marks the configuration as changed so that it can be applied.
            getPrimaryButton().setEnabled(true);
        }
    }

    private void openRuleDialog(int mode)
    {
        if (this.ruleDialog == null)
        {
            this.ruleDialogHelper = new AclEntryPanel();
            this.ruleDialog = new IcmpRuleEditorHandler(
                    ruleDialogHelper);
        }

        String title = "";
        String msg = "";
        IcmpRule rule = null;

        if (mode == 1)
        {
            int selectedRow = panel.rulesList.getSelectedRow();
            rule = (IcmpRule) panel.rulesList.cellValue(
                    selectedRow, COL_RULE);
            title = "Edit ICMP Rule";
        }
        else if (mode == 2)
        {
            int selectedRow = panel.rulesList.getSelectedRow();
            // Without a selection, rule stays null and the title stays empty.
            if (selectedRow >= 0)
            {
                rule = (IcmpRule) panel.rulesList
                        .cellValue(selectedRow, COL_RULE);
                title = "Insert ICMP Rule After";
            }
        }
        else if (mode == 3)
        {
            int selectedRow = panel.rulesList.getSelectedRow();
            if (selectedRow >= 0)
            {
                rule = (IcmpRule) panel.rulesList
                        .cellValue(selectedRow, COL_RULE);
                title = "Insert ICMP Rule Before";
            }
        }
        else
        {
            title = "Add ICMP Rule";
        }

        // The mode handed to the handler comes back through getMode in saveRuleChange.
        this.ruleDialog.loadRule(rule, mode);

        int userChoice = FrameDialog.showDefaultDialogNoParentNoHelp(title,
                this.ruleDialogHelper, this.ruleDialog);

        // Changes are applied only when the dialog returns 1 and the handler reports a changed
        // rule; any other outcome leaves the config and the table untouched.
        if (userChoice == 1 && this.ruleDialog.isRuleChanged())
        {
            saveRuleChange();
            this.getPrimaryButton().setEnabled(true);
        }
    }

    public void itemStateChanged(ItemEvent ie)
    {
        Object source = ie.getSource();

        // Only events from the rules table refresh the buttons.
        if (source == panel.rulesList)
        {
            updateButtonStates();
        }
    }
}
