/*
 * Browses and picks security group objects in a sortable tree table and keeps a free-text input
 * field in step with the selection. Selecting rows writes display names into the field through
 * onAdd. Going the other way, selectByText and setSelectedObject resolve text or objects back to
 * table rows, and resolveSelection turns the field into the final choice. The toolbar and context
 * menu add security group object groups through a SiteTab dialog, edit object groups, delete after
 * a usage check, and show where an object is used, with onSelectionChanged enabling each action.
 * loadSecurityGroups runs a device show command through a worker callback and refills groupList
 * from the table it prints. That list is what the object group editor offers.
 */
package com.cisco.pdm.nat;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.SecurityGroup;
import com.cisco.pdm.pdmdata.acl.SecurityObjectGroup;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.address.editor.AddressTextField;
import com.cisco.pdm.policyview.RuleTableCellRenderer;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;

@SuppressWarnings("serial")
public final class SecurityGroupPanel extends AccessRulePanel implements ReorderableItems {
    /**
     * Opens the editor with no group, which means add. When the dialog returns a group, the
     * model's first visible row is selected.
     */
    AbstractAction addGroupAction = new AbstractAction("Security Group Object Group...", ImageResources.userGroupIcon) {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (editObjectGroup(null) != null)
                selectNewRow();
        }
    };

    AbstractAction addAction3 = new AbstractAction("Add", new ImageIcon(ImageResources.newImage)) {
        @Override
        public void actionPerformed(ActionEvent e) {
            addGroupAction.actionPerformed(e);
        }
    };

    /**
     * Runs a usage check for the selected row's object. The flag is false here, while onDelete
     * passes true and stops when the check returns false.
     */
    AbstractAction whereUsedAction = new AbstractAction("Where Used...", new ImageIcon(ImageResources.tableInspectionImage)) {
        @Override
        public void actionPerformed(ActionEvent e) {
            int selectedRow = table.getSelectedRow();
            ExpandableObjectRow row = (ExpandableObjectRow) table.getRowAt(selectedRow);
            if (row.object != null) {
                UsagePanel panel = new UsagePanel(SecurityGroupPanel.this, context);
                panel.checkObjectUsage(row.object, false);
            }
        }
    };
    JideButton addButton5 = new JideButton(addAction3);
    JideButton whereUsedButton = new JideButton(whereUsedAction);
    FilterPanel3 selectionHelper = new FilterPanel3();
    SecurityGroupTreeTableModel groupModel = null;
    SortableTreeTableModel<ExpandableObjectRow> sortableModel;
    ConfigDialogPanel controller = null;
    private Firewall device;
    private boolean multiSelect = true;
    /**
     * Filled only in onComplete of the loadSecurityGroups callback, and given to each SiteTab
     * dialog.
     */
    private Vector<SecurityGroup> groupList = new Vector<SecurityGroup>();
    
    /**
     * Builds the full view, starts loading the security groups, and wraps this panel in a
     * ConfigDialogPanel for the tab page.
     */
    public SecurityGroupPanel(TabPage page, ManagerApplet applet) {
        this(false, applet);
        loadSecurityGroups();
        controller = new ConfigDialogPanel(page, applet);
        controller.setContentPanel(this);
    }
    
    public SecurityGroupPanel(boolean simpleView, ManagerApplet applet) {
        super(applet);
        // A failure while building the toolbar is printed and construction goes on without it.
        try {
            configureToolbar();
        } catch (Exception e) {
            e.printStackTrace();
        }
        addButton5.setVisible(true);
        bottomToolBar.add(selectionHelper);
        // The tree model feeds a sortable wrapper, and the wrapper is what the table shows. Row
        // indexes from the table are therefore in sorted order and are turned into rows with
        // getRowAt.
        groupModel = new SecurityGroupTreeTableModel(simpleView);
        sortableModel = new SortableTreeTableModel<ExpandableObjectRow>(groupModel);
        sortableModel.setDefaultSortableOption(4);
        table.setModel(sortableModel);
        table.setDefaultRenderer(Object.class, new RuleTableCellRenderer());
        groupModel.configureTable(table);
        // When the applet reports isEditable, the add and delete buttons are hidden and Edit is
        // relabelled View.
        if (applet != null && applet.isEditable()) {
            addButton5.setVisible(false);
            editButton.setText("View");
            deleteButton.setVisible(false);
        }
        selectionHelper.setListener(groupModel);
        JPopupMenu ctxMenu = new JidePopupMenu();
        ctxMenu.add(editAction);
        ctxMenu.add(deleteAction);
        ctxMenu.addSeparator();
        ctxMenu.add(whereUsedAction);
        table.setPopupMenu(ctxMenu);
    }

    private void configureToolbar() throws Exception {
        scrollPane.setPreferredSize(new Dimension(600, 400));
        whereUsedButton.setText("Where Used");
        whereUsedButton.setToolTipText((String) whereUsedAction.getValue("Name"));
        topToolBar.add(addButton5);
        topToolBar.add(editButton);
        topToolBar.add(deleteButton);
        topToolBar.addSeparator();
        topToolBar.add(whereUsedButton);
    }
    
    /**
     * @return the controller
     */
    public ConfigDialogPanel getController() {
        return controller;
    }

    /**
     * Changes only the table's selection model. The multiSelect field, which controls how onAdd
     * fills the input field, is left alone.
     */
    public void setSelectionMode2(boolean multiSelect) {
        int mode = (multiSelect ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().setSelectionMode(mode);
    }

    @Override
    public void onRefresh(Firewall d) {
        device = d;
        groupModel.refreshRows(d);
        // Column 0 is sorted only when no sort is active, so a sort the user chose survives a
        // refresh.
        if (sortableModel.getSortingColumns().size() == 0) {
            table.sortColumn(0);
        }
        super.onRefresh(d);
    }

    public void loadGroups(Firewall d, List<AbstractNetworkObject> netObjs) {
        device = d;
        table.clearSelection();
        groupModel.rebuildRows(d, netObjs);
        if (sortableModel.getSortingColumns().size() == 0) {
            table.sortColumn(0);
        }
        super.onRefresh(d);
    }

    @Override
    public void onReset() {
        groupModel.unregisterListener();
    }

    /**
     * Both closing paths detach the model's listener through onReset before returning true.
     */
    @Override
    public boolean isActive() {
        onReset();
        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        onReset();
        return true;
    }

    @Override
    public String getCaption() {
        return "browse_address";
    }

    /**
     * Selects the row showing the specified object, if there is one.
     */
    public void selectObject(AbstractNetworkObject netObj) {
        ExpandableObjectRow tableRow = groupModel.findRow(netObj);
        if (tableRow != null) {
            int row = table.getRowIndex(tableRow);
            if (row != -1)
                table.changeSelection(row, 0, false, false);
        }
    }

    public ExpandableObjectRow getSelectedRowItem() {
        int row = table.getSelectedRow();
        if (row == -1) return null;
        return (ExpandableObjectRow) table.getRowAt(row);
    }

    public ExpandableObjectRow[] getSelectedRowItems() {
        int[] rows = table.getSelectedRows();
        ExpandableObjectRow[] rowItems = new ExpandableObjectRow[rows.length];
        for (int i = 0; i < rows.length; i++) {
            rowItems[i] = (ExpandableObjectRow) table.getRowAt(rows[i]);
        }
        return rowItems;
    }

    /**
     * Selects an object in the table and shows its name in the input field.
     * 
     * @param obj an AbstractNetworkObject or the String with the name of the object
     */
    public void setSelectedObject(Object obj) {
        if (obj == null) {
            setSelectedObject("");
            return;
        }
        table.clearSelection();
        try {
            if (obj instanceof String) {
                selectByText((String) obj);
                return;
            }
            selectObject((AbstractNetworkObject) obj);
            if (obj instanceof SecurityGroup) {
                SecurityGroup g = (SecurityGroup) obj;
                inputField.setText(g.getName2());
            } else if (obj instanceof SecurityObjectGroup) {
                SecurityObjectGroup g = (SecurityObjectGroup) obj;
                // Only groups marked as security names show their members, joined by commas. For
                // example, members A and B show as "A, B". Other object groups leave the field
                // unchanged.
                if (g.isSecurityName()) {
                    AbstractNetworkObject[] netObjs = g.getMembers();
                    StringBuffer text = new StringBuffer();
                    for (int i = 0; i < netObjs.length; i++) {
                        if (i > 0) {
                            text.append(", ");
                        }
                        text.append(RuleTableCellRenderer.displayName(netObjs[i], true));
                    }
                    String name = text.toString();
                    inputField.setText(name);
                }
            }
        } catch (IllegalArgumentException ex) {
            // ignored
        }
    }

    /**
     * The text is split on spaces, tabs, newlines, commas and semicolons. Tokens that cannot be
     * resolved are skipped, and the loop stops at the first token that leaves a row selected. For
     * example, "x, y" tries x and only tries y when x selected nothing.
     */
    public void selectByText(String text) {
        inputField.setText(text);
        table.clearSelection();
        StringTokenizer st = new StringTokenizer(text, " \t\n,;");
        while (st.hasMoreElements()) {
            String token = st.nextToken();
            try {
                AbstractNetworkObject netObj = AddressTextField.resolveAddress(token, 512, device, 1);
                selectObject(netObj);
            } catch (IllegalArgumentException ex) {
                continue; // swallowed
            }
            if (table.getSelectedRow() != -1) {
                break;
            }
        }
    }

    /**
     * With allowNewElement, a single token, or the original-object name, hands back the selected
     * row's object. In that case the field is cleared and then refilled by onAdd. Several
     * comma-separated tokens in single-select mode return just the first token. Every other case
     * returns the raw field text.
     */
    public Object resolveSelection(boolean allowNewElement) {
        if (allowNewElement) {
            String text = inputField.getText().trim();
            StringTokenizer st = new StringTokenizer(text, " \t\n,;");
            if (st.countTokens() < 2 || NatPolicy.ORIGINAL_OBJECT.getName2().equalsIgnoreCase(text)) {
                ExpandableObjectRow item = getSelectedRowItem();
                if (item != null && item.object != null) {
                    inputField.setText("");
                    onAdd();
                    return item.object;
                }
            } else if (text.contains(",") && !isMultiSelect()) {
                return st.nextToken();
            }
        }
        return inputField.getText();
    }

    /**
     * Returns true if several objects may be entered; returns false if only a single object is allowed
     */
    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * Sets whether several objects may be entered.
     */
    public void setMultiSelect(boolean multiSelect) {
        if (this.multiSelect != multiSelect) {
            this.multiSelect = multiSelect;
        }
    }

    /**
     * Any row that holds an object enables add and Where Used. Edit and delete also require that
     * the object is not "any".
     */
    @Override
    protected void onSelectionChanged() {
        boolean selected = false;
        boolean editable = false;
        boolean whereUsed = false;
        int row = table.getSelectedRow();
        if (row != -1) {
            ExpandableObjectRow item = (ExpandableObjectRow) table.getRowAt(row);
            if (item != null) {
                if (item.object != null) {
                    if (!item.object.isAny()) {
                        editable = true;
                    }
                    whereUsed = true;
                    selected = true;
                }
            }
        }
        addAction.setEnabled(selected);
        editAction.setEnabled(editable);
        deleteAction.setEnabled(editable);
        whereUsedAction.setEnabled(whereUsed);
    }

    @Override
    protected void onEdit() {
        ExpandableObjectRow item = (ExpandableObjectRow) table.getRowAt(table.getSelectedRow());
        // only security group object groups can be edited here
        if (item.object.getTypeFlags() == 131072)
            editObjectGroup((SecurityObjectGroup) item.object);
        if (item != null)
            table.setSelectedRow(item);
    }

    @Override
    protected void onDelete() {
        int row = 0;
        row = table.getSelectedRow();
        ExpandableObjectRow item = (ExpandableObjectRow) table.getRowAt(row);
        // The usage check can cancel the delete. If it does, the selection is left as it was.
        if (item.object != null) {
            UsagePanel panel = new UsagePanel(this, getContext());
            if (!panel.checkObjectUsage(item.object, true))
                return;
            item.object.process();
        }
        // When the row count has dropped below the old index, the previous row is selected. For
        // example, removing index 4 of 5 rows leaves 4 rows, and index 3 is selected. An empty
        // table gives -1, and nothing is selected.
        if (row >= table.getRowCount()) {
            row--;
        }
        if (row >= 0) {
            table.changeSelection(row, 0, false, false);
        }
    }

    @Override
    protected void onAdd() {
        int row = 0;
        row = table.getSelectedRow();
        // Does nothing without a selection.
        if (row == -1) {
            return;
        }
        ExpandableObjectRow item = (ExpandableObjectRow) table.getRowAt(row);
        AbstractNetworkObject netObj = item.object;
        String displayName = RuleTableCellRenderer.displayName(netObj, true);
        // In single-select mode the field is replaced by the row's display name.
        if (!isMultiSelect()) {
            inputField.setText(displayName);
            return;
        }
        // In multi-select mode an object group is added to the comma list unless a token already
        // matches it, ignoring case. For example, "A" plus group B gives "A, B", and adding "a"
        // again changes nothing. Any other object replaces the whole field.
        if (netObj instanceof SecurityObjectGroup) {
            String text = inputField.getText().trim();
            StringTokenizer st = new StringTokenizer(text, " \t\n,;");
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                if (token.equalsIgnoreCase(displayName))
                    return;
            }
            if (text.length() > 0)
                text = text + ", ";
            inputField.setText(text + displayName);
        } else {
            inputField.setText(displayName);
        }
    }

    public void loadSecurityGroups() {
        String showCommand = "show cts environment-data sg-table";
        Vector<ConfigSetting> showCmdVec = new Vector<ConfigSetting>();
        showCmdVec.add(new ConfigSetting(showCommand, ResponseParser.DEFAULT, null));

        // doWork stores the parsed command results. onComplete ignores canceled or empty results,
        // so groupList keeps its old contents in those cases.
        WorkerCallback responseProcessor = new WorkerCallback()
        {
            private CliError[] errors;
            
            @Override
            public void doWork(Object userData) throws Exception {
                errors = MainFrameController.currentDevice().getDatabase().uploadFiles(showCmdVec, null).buildResults();
            }

            @Override
            public void onComplete(boolean canceled, boolean notified) {
                if (canceled || errors == null || errors.length <= 0) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("PAC file is imported successfully.");
                sb.append("\n\n");

                groupList.clear();
                // The command output is read from the first result's message text.
                String errMsg = errors[0].getErrMsg();
                StringTokenizer st = new StringTokenizer(errMsg, "\n");
                // skip the table header
                while (st.hasMoreTokens()) {
                    String line = st.nextToken();
                    if (line.startsWith("------")) {
                        break;
                    }
                }
                while (st.hasMoreTokens()) {
                    String line =st.nextToken();
                    // Each later line is split on whitespace into a name, a tag and a third
                    // column. For example, "Guests 6 0006" adds SecurityGroup(false, "Guests",
                    // "6"). A line without a third column is only logged in debug mode.
                    StringTokenizer st2 = new StringTokenizer(line);
                    if (st2.hasMoreElements()) {
                        String name = null;
                        String tag = null;
                        String hexadecimalTag = null;
                        name = st2.nextToken();
                        tag = st2.nextToken();
                        if (st2.hasMoreTokens()) {
                            hexadecimalTag = st2.nextToken();
                            SecurityGroup g = new SecurityGroup(false, name, tag);
                            groupList.addElement(g);
                        } else {
                            if (DeviceContext.isDebugEnabled()) {
                                DeviceContext.debug("Unable to interpret security group name " + name + " with tag " + tag);
                            }
                            continue;
                        }
                    }
                }
            }
            
        };
        
        WorkerTask.start(responseProcessor);            
    }

    
    /**
     * Starts a fresh load of security groups and then opens a SiteTab on the current groupList. A
     * null group means add, and the title follows from that. The edited group is returned only
     * when the dialog ends with OK; otherwise the result is null.
     */
    private SecurityObjectGroup editObjectGroup(SecurityObjectGroup group) {
        loadSecurityGroups(); // get list of security groups
        SiteTab panel = new SiteTab(device, groupList);
        panel.loadGroup(group, groupList);
        String title = (group == null ? "Add" : "Edit") + " Security Group Object Group";
        if (FrameDialog.showDialog(this, title, panel, panel) == FrameDialog.RESULT_OK) {
            return panel.editedGroup;
        }
        return null;
    }

       
    private void selectNewRow() {
        ExpandableObjectRow tableRow = groupModel.getFirstVisibleRow();
        if (tableRow != null) {
            table.setSelectedRow(tableRow);
        }
    }

    @Override
    public Object createTransferData() {
        ExpandableObjectRow item = getSelectedRowItem();
        if (item != null && item.object != null) {
            return item.object;
        }
        return null;
    }

    public SecurityGroupTreeTableModel getTableModel()
    {
        return groupModel;
    }
    
}
