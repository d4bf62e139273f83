/*
 * Manages standard access lists in a tree table: each list is a ParameterNode row with
 * RuleFieldRow children for its entries. Users can add lists, add, copy, paste, edit, move and
 * delete entries, and delete lists that nothing references. Each change goes to both the
 * AccessList and aclModel's rows. chooseAcl shows the panel as a chooser and returns the picked
 * list name, while isActive refuses to close while any list is empty. The Panel methods let it
 * serve as a page that reloads from the current device on activation.
 */
package com.cisco.pdm.nat;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.StandardAce;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.Row;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;
import java.util.Vector;

public class StandardAclPanel extends ExpandableTablePanel implements Panel {
    RuleTableModel2 aclModel = new RuleTableModel2();
    /**
     * A fixed size, returned by getPreferredSize.
     */
    Dimension preferredSize = new Dimension(500, 300);

    public StandardAclPanel() {
        this(null);
    }

    public StandardAclPanel(ManagerApplet context) {
        super(null, context);
        aclModel.setupTable(table);
    }

    public StandardAclPanel(TabPage tab, ManagerApplet context) {
        super(tab, context);
        aclModel.setupTable(table);
    }

    @Override
    protected String settingsKeyPrefix() {
        return "standardaclrules";
    }

    @Override
    protected int getModelType() {
        return 11;
    }

    @Override
    protected boolean allowsDeletion() {
        return true;
    }

    /**
     * @return Returns the selected acl
     */
    public String getSelectedAclName() {
        Row row = getCurrentRow();
        // No selection yields the empty string, which chooseAcl treats as no choice.
        if (null == row) {
            return "";
        }

        // A list row gives its own name, an entry row its owning list's name, and any other row
        // gives an empty string.
        if (row instanceof ParameterNode) {
            return ((ParameterNode)row).parameters.getName();
        } else if (row instanceof RuleFieldRow) {
            return ((RuleFieldRow)row).source.getOwner().getName();
        }
        return "";
    }

    /**
     * Initially select the acl with given name.
     *
     * @param aclName - name of acl that is to be selected.
     */
    public void selectAclByName(String aclName) {
        // Each match is selected in turn, so with duplicate names the last one wins; with no match
        // the selection is unchanged.
        for (ParameterNode pn : (List<ParameterNode>) aclModel.getOriginalRows()) {
            if (pn.parameters.getName().equals(aclName)) {
                table.setSelectedRow(pn);
            }
        }
    }

    @Override
    public void setFirewall(Firewall fc) {
        aclModel.loadRows(fc);

        super.setFirewall(fc);
    }

    @Override
    protected void updateButtonStates() {
        super.updateButtonStates();
        // Delete is enabled for any selected row, list or entry, after the base class has set the
        // other buttons.
        actions.deleteAction.setEnabled(getCurrentRow() != null);
    }

    @Override
    protected boolean isRowEditable(Row row) {
        return row instanceof RuleFieldRow;
    }

    @Override
    protected Object getMovableItem(Row row, boolean dir1) {
        if (row instanceof RuleFieldRow) {
            RuleFieldRow rfr = ((RuleFieldRow)row);
            AccessList parent = rfr.source.getOwner();

            // Same bounds as a position check: depth 1 can't move up, and depth equal to the list
            // size can't move down; null disables the move.
            if ((dir1 && (rfr.depth > 1)) || (!dir1 && (rfr.depth < parent.getMaxSize()))) {
                return rfr.source;
            }
        }

        return null;
    }

    @Override
    protected boolean canDeleteRow(Row row) {
        return row != null;
    }

    @Override
    public void onCellChanged(int operation, int addTo) {
        // Operation 8 adds a new list; any other operation opens the entry dialog with addTo as
        // its action code and no source row.
        if (operation == 8) {
            addAcl();
        } else {
            editAce(addTo, (RuleFieldRow)null);
        }
    }

    private void addAcl() {
        AclNamePanel panel = new AclNamePanel(AccessListManager.TYPE_STANDARD);
        // The name panel is limited to the standard type; on OK a row is created for the resulting
        // list and selected.
        if (FrameDialog.showOkCancel(this, RuleMenus.withOperationPrefix("ACL", 1), panel, panel) == FrameDialog.RESULT_OK) {
            ParameterNode node = aclModel.createRow((AccessList)panel.result);

            table.setSelectedRow(node);
        }
    }

    private void editAce(int a, RuleFieldRow fieldRow) {
        Row row = getCurrentRow();
        StandardAce oldAce = null;

        // For actions 2, 3, 8 and 9 the selected entry is the reference for positioning the new
        // one.
        if (((a == 2) || (a == 3) || (a == 8) || (a == 9)) && (row instanceof RuleFieldRow)) {
            oldAce = ((RuleFieldRow)row).source;
        }

        AccessList list = null;

        // The target list is the selected list row or a selected entry's parent; with no selection
        // it stays null.
        if (row instanceof ParameterNode) {
            list = ((ParameterNode)row).parameters;
        } else if (row instanceof RuleFieldRow) {
            list = ((ParameterNode)row.getParent()).parameters;
        }

        AccessRulePanel2 panel = new AccessRulePanel2(config);
        panel.setup(a, list, fieldRow, oldAce);

        if (FrameDialog.showOkCancel(this, RuleMenus.withOperationPrefix("ACE", a), panel, panel) == FrameDialog.RESULT_OK) {
            // Operation 4 modifies an existing entry.
            if (a == 4) {
                ((RuleFieldRow)row).values = fieldRow.source.getRemarks();

                // The remarks were copied into the current row, and only that one table row is
                // repainted.
                int i = table.getSelectedRow();

                aclModel.fireTableRowsUpdated(i, i);
            } else {
                // The new entry's index in its list decides where its row goes among the children,
                // and the row is then selected.
                int index = list.indexOf(panel.newEntry);
                RuleFieldRow rfr = aclModel.addChildRow(list, panel.newEntry, index);

                table.setSelectedRow(rfr);
            }
        }
    }

    @Override
    protected void editRow(Row row) {
        editAce(4, (RuleFieldRow)row);
    }

    @Override
    protected void deleteRow(Row row) {
        // A list row deletes the whole list after the usage check; an entry row is removed from
        // the tree first, at index depth - 1, then from its list along with its remarks.
        if (row instanceof ParameterNode) {
            deleteAcl(((ParameterNode)row).parameters);
        } else if (row instanceof RuleFieldRow) {
            StandardAce ace = ((RuleFieldRow)row).source;
            AccessList parent = ace.getOwner();

            aclModel.removeChildRow(parent, ace, ((RuleFieldRow)row).depth - 1);
            parent.removeEntryWithRemarks(ace);
        }
    }

    private void deleteAcl(AccessList list) {
        if (canDeleteAcl(list)) {
            // Rows go first, then the list object and its name are removed from the current
            // device's manager.
            aclModel.removeRowFor(list);
            MainFrameController.currentDevice().getAccessListManager().removeObject(list);
            MainFrameController.currentDevice().getAccessListManager().removeName(list.getName());
        }
    }

    private boolean canDeleteAcl(AccessList list) {
        Vector assignments = new Vector();
        // dispatch with code 2 collects whatever references the list; any result blocks deletion,
        // and the message names each reference by its label, one per line.
        MainFrameController.currentDevice().dispatch(2, list.getName(), assignments);

        if (assignments.size() > 0) {
            StringBuffer msg = new StringBuffer("ACL " + list.getName());
            msg.append(" cannot be deleted because it is used by the following configurations:" + '\n');

            for (Assignment a : (Vector<Assignment>) assignments) {
                msg.append(a.getLabel());
                msg.append('\n');
            }

            StandardDialog2.showLevelOwned(this, msg.toString(), 2);

            return false;
        }

        return true;
    }

    @Override
    public int moveCurrentRow(boolean dir1) {
        int selectedIndex = table.getSelectedRow();
        RuleFieldRow rfr = (RuleFieldRow)getCurrentRow();
        StandardAce ace = rfr.source;
        // Zero-based index before the move; the rows are then rebuilt one lower for up or one
        // higher for down, e.g. from 2 to 1.
        int oldIndex = rfr.depth - 1;
        AccessList parent = ace.getOwner();

        if (dir1) {
            parent.moveUp(ace);
        } else {
            parent.moveDown(ace);
        }

        aclModel.removeChildRow(parent, ace, oldIndex);
        aclModel.addChildRow(parent, ace, oldIndex + ((dir1) ? (-1) : (1)));

        // Make sure the row remains current.
        table.selectRow(selectedIndex + ((dir1) ? (-1) : (1)));

        return 1;
    }

    @Override
    public Object createTransferData() {
        Row row = getCurrentRow();

        if (row instanceof RuleFieldRow) {
            return ((RuleFieldRow)row).copy();
        } else {
            return null;
        }
    }

    @Override
    public Class<?> getDataClass() {
        return RuleFieldRow.class;
    }

    @Override
    public void importValue(Object data) {
        // A locked selection pastes with action 9, otherwise with 8; the lock is cleared so it
        // applies to this paste only.
        int a = (selectionLocked) ? (9) : (8);
        selectionLocked = false;

        editAce(a, (RuleFieldRow)data);
    }

    @Override
    public boolean isActive() {
        // Lists are checked in row order and the first empty one is reported; with no lists at all
        // the panel is valid.
        for (ParameterNode pn : (List<ParameterNode>) aclModel.getOriginalRows()) {
            AccessList acl = pn.parameters;

            if (acl.getMaxSize() == 0) {
                StandardDialog2.showLevelOwned(this, "ACL " + acl.getName() + " must contain at least one ACE.", 2);

                return false;
            }
        }

        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "standard_acls";
    }

    @Override
    public Dimension getPreferredSize() {
        return preferredSize;
    }

    /**
     * This method displays the panel that displays all the Standard ACLs. User can select one of the ACL
     * displayed and return the name of selected acl. If the user cancels, the acl specified by argument
     * aclName is returned. This allows to work with old acls if user cancels.
     *
     * @param context the application context
     * @param aclName - ACL name that has been selected originally.
     *
     * @return Return the calling method the ACL he can use further.
     */
    public static String chooseAcl(ManagerApplet context, String aclName) {
        // Built with the context-only constructor, so it has no tab page.
        StandardAclPanel panel = new StandardAclPanel(context);
        panel.setFirewall(MainFrameController.currentDevice());
        panel.selectAclByName(aclName);

        // Only OK with a non-empty selected name returns that name.
        if (ConfirmDialog.showOkCancelNoParent("ACL Manager",
                                               panel, panel) == ConfirmDialog.RESULT_OK) {
            String acl = panel.getSelectedAclName();

            if (acl != null && acl.length() > 0) {
                return acl;
            }
        }

        return aclName; // fallback on original acl name, if user pressed
                        // cancel or closed the popup.
    }

    @Override
    public void activate2() {
        // Rows are reloaded from the current device each time the page is activated.
        setFirewall(MainFrameController.currentDevice());
    }

    @Override
    public void deactivate() {
    }

    @Override
    public boolean canDeactivate() {
        // Leaving the page runs the same empty-list check, so an empty list keeps the page open.
        return isActive();
    }

    @Override
    public boolean canActivate() {
        return true;
    }

    @Override
    public Component getComponent() {
        return this;
    }

    @Override
    public String getHelpTopic() {
        // The help topic reuses the caption key.
        return getCaption();
    }

    @Override
    public Searchable2[] getSubItems() {
        return null;
    }

    @Override
    public ManagerApplet getContext() {
        return super.getContext();
    }
} // StandardAclPanel
