/*
 * Shows address objects, IP names and object groups in a sortable tree table, lets the user add,
 * edit, delete and check the usage of them, and passes the chosen object back through a text
 * field. Two paths link the table and the field: a row selection writes names into the field in
 * onSelectionChanged, and typing in the field selects matching rows through DocumentChangeListener
 * and applyTextInput. The listener is detached around each programmatic write so the two paths do
 * not trigger each other. Add, edit and delete open modal dialogs and then reselect the first
 * matched row of the tree model. When sectionName is set, deletes and dialogs are scoped to that
 * section, and commitSelection later moves the resulting pending changes from the secondary blocks
 * into the primary blocks.
 */
package com.cisco.pdm.nat;

import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.address.editor.AddressTextField;
import com.cisco.pdm.policyview.RuleTableCellRenderer;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.JideSplitButton;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;

public final class AddressObjectBrowser extends AccessRulePanel implements ReorderableItems {
    /**
     * Read from device feature 169 at construction and again on every onRefresh. It picks the
     * add-action icons, chooses between the plain and the section-aware object dialog, and decides
     * whether the Not Used button is added to the toolbar.
     */
    boolean ipEnabled;
    UnusedObjectPanel unusedPanel;
    AbstractAction addIpNameAction;
    AbstractAction addNetworkObjectAction;
    AbstractAction addNetworkObjectGroupAction;
    AbstractAction addAction2;
    AbstractAction whereUsedAction;
    AbstractAction notUsedAction;
    AbstractAction manageAction;
    JideButton addButton4;
    JideSplitButton addSplitButton;
    private JMenuItem addIpMenuItem;
    private JMenuItem addNetworkObjectMenuItem;
    private JMenuItem addGroupMenuItem;
    JideButton whereUsedButton;
    JideButton notUsedButton;
    JideButton manageButton;
    FilterPanel filterPanel;
    ObjectTreeTableModel objectTree;
    SortableTreeTableModel<ObjectTreeRow> treeTableModel;
    ConfigDialogPanel controller;
    /**
     * A single instance, so that each removeTextListener/addTextListener pair detaches and
     * reattaches the same listener.
     */
    private final DocumentChangeListener textListener;
    private Firewall policy;
    /**
     * Passed to the tree model's address family mask, to every dialog and to
     * AddressTextField.resolveAddress when typed names are resolved.
     */
    private final int objectMask;
    /**
     * Bit set tested against fixed masks (256, 128, 786439, 2101360 and others) to decide which
     * add choices, dialogs and field behaviours apply.
     */
    private int typeFilter;
    private boolean tokenInputEnabled;
    private boolean showManageButton;
    /**
     * Null unless set by the manage view. When set, deletes keep a dynamic copy as a pending add,
     * and the object and group dialogs are given this name as owner or scope.
     */
    private String sectionName;

    public AddressObjectBrowser() {
        // Uses object mask 512 and type filter 2887927 with no applet and no controller. Because
        // 2887927 has no 256 bit, the IP Name menu item starts hidden.
        this(512, 2887927, false, null, false);
    }

    public AddressObjectBrowser(int typeFilter, TabPage panel, ManagerApplet applet) {
        this(512, typeFilter, panel, applet);
    }

    public AddressObjectBrowser(int objectMask, int typeFilter, TabPage panel, ManagerApplet applet, boolean showManageButton) {
        this(objectMask, typeFilter, panel, applet);
        this.showManageButton = showManageButton;
    }

    public AddressObjectBrowser(int objectMask, int typeFilter, TabPage panel, ManagerApplet applet) {
        this(objectMask, typeFilter, false, applet, false);
        // The controller wraps this browser as its content panel, so callers get the dialog frame
        // through getController.
        this.controller = new ConfigDialogPanel(panel, applet);
        this.controller.setContentPanel(this);
    }

    public AddressObjectBrowser(int typeFilter, boolean showAll, ManagerApplet applet) {
        this(512, typeFilter, showAll, applet, false);
    }

    /**
     * The order of steps matters. ipEnabled is read before the actions are built because their
     * icons depend on it. The actions exist before initButtons wraps them in buttons. The menu
     * items exist before updateMenuVisibility toggles them.
     */
    public AddressObjectBrowser(int objectMask, int typeFilter, boolean showAll, ManagerApplet applet, boolean showManageButton) {
        super(applet);
        this.ipEnabled = MainFrameController.currentDevice().isFeatureEnabled(169);
        this.unusedPanel = new UnusedObjectPanel();
        // The icon is fixed here from the construction-time ipEnabled value; a later onRefresh
        // does not change it.
        this.addIpNameAction = new AbstractAction("IP Name...", new ImageIcon(this.ipEnabled ? ImageResources.hostObjImage : ImageResources.hostImage)) {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // A new row is selected only when the dialog closes with OK and returns a non-null
                // IP name.
                if (AddressObjectBrowser.this.showIpNameDialog((IpAddress) null) != null) {
                    AddressObjectBrowser.this.selectNewNode();
                }

            }
        };
        this.addNetworkObjectAction = new AbstractAction("Network Object...", new ImageIcon(this.ipEnabled ? ImageResources.networkObjImage : ImageResources.networkImage)) {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // With ipEnabled the section-aware NetworkObjectPanel2 is used; otherwise the
                // plain NetworkObjectPanel is used.
                if (AddressObjectBrowser.this.ipEnabled) {
                    if (AddressObjectBrowser.this.showNetworkObjectDialogWithSection((NetworkObject) null) != null) {
                        AddressObjectBrowser.this.selectNewNode();
                    }
                } else if (AddressObjectBrowser.this.showNetworkObjectDialog((NetworkObject) null) != null) {
                    AddressObjectBrowser.this.selectNewNode();
                }

            }
        };
        this.addNetworkObjectGroupAction = new AbstractAction("Network Object Group...", new ImageIcon(ImageResources.networkGroupImage)) {
            @Override
            public void actionPerformed(ActionEvent evt) {
                if (AddressObjectBrowser.this.showNetworkObjectGroupDialog((NetworkObjectGroup2) null) != null) {
                    AddressObjectBrowser.this.selectNewNode();
                }

            }
        };
        // Runs every add action whose bits match, so a single click can open several dialogs in
        // turn. For example, typeFilter 384 (256|128) opens the IP Name dialog and then the group
        // dialog.
        this.addAction2 = new AbstractAction("Add", new ImageIcon(ImageResources.newImage)) {
            @Override
            public void actionPerformed(ActionEvent evt) {
                if ((AddressObjectBrowser.this.typeFilter & 256) != 0) {
                    AddressObjectBrowser.this.addIpNameAction.actionPerformed(evt);
                }

                if ((AddressObjectBrowser.this.typeFilter & 786455) != 0) {
                    AddressObjectBrowser.this.addNetworkObjectAction.actionPerformed(evt);
                }

                // An exact match is needed because 96 shares no bits with 786455, so the mask test
                // just above never fires for this filter.
                if (AddressObjectBrowser.this.typeFilter == 96) {
                    AddressObjectBrowser.this.addNetworkObjectAction.actionPerformed(evt);
                }

                if ((AddressObjectBrowser.this.typeFilter & 128) != 0) {
                    AddressObjectBrowser.this.addNetworkObjectGroupAction.actionPerformed(evt);
                }

            }
        };
        // Reads the currently selected row. updateActionStates enables this action only when a row
        // holding an object is selected.
        this.whereUsedAction = new AbstractAction("Where Used...", new ImageIcon(ImageResources.tableInspectionImage)) {
            @Override
            public void actionPerformed(ActionEvent evt) {
                int row = AddressObjectBrowser.this.table.getSelectedRow();
                ObjectTreeRow treeRow = (ObjectTreeRow) AddressObjectBrowser.this.table.getRowAt(row);
                if (treeRow.object != null) {
                    (new UsagePanel(AddressObjectBrowser.this, AddressObjectBrowser.this.context)).checkObjectUsage(treeRow.object, false);
                }

            }
        };
        this.notUsedAction = new AbstractAction("Not Used...", new ImageIcon(ImageResources.tableInspectionImage)) {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Scans every row currently in the table view, so rows hidden by the filter or
                // collapsed away are not checked.
                int rowCount = AddressObjectBrowser.this.table.getRowCount();
                java.util.List<AbstractNetworkObject> list = new ArrayList<>();

                for(int objectKey = 0; objectKey < rowCount; ++objectKey) {
                    ObjectTreeRow treeRow = (ObjectTreeRow) AddressObjectBrowser.this.table.getRowAt(objectKey);
                    // Keeps only NetworkObject2 objects with no NAT rule and NetworkObjectGroup2
                    // groups, and only when a fresh UsagePanel reports the object as unused.
                    if ((treeRow.object instanceof NetworkObject2 || treeRow.object instanceof NetworkObjectGroup2) && (!(treeRow.object instanceof NetworkObject2) || ((NetworkObject2) treeRow.object).getNatRule() == null) && (new UsagePanel(AddressObjectBrowser.this, AddressObjectBrowser.this.context)).isObjectUnused(treeRow.object, true)) {
                        list.add(treeRow.object);
                    }
                }

                String title = "Not Used Network Object/Group";
                if (list.size() > 0) {
                    AddressObjectBrowser.this.unusedPanel.setObjects(list);
                    // Only after OK are the objects ticked in the panel passed on; each one gets
                    // process() called on it.
                    if (FrameDialog.showDialog(null, title, new JScrollPane(AddressObjectBrowser.this.unusedPanel), AddressObjectBrowser.this.unusedPanel) == FrameDialog.RESULT_OK) {
                        java.util.List<AbstractNetworkObject> selected = AddressObjectBrowser.this.unusedPanel.getSelectedObjects();
                        if (selected.size() > 0) {
                            Iterator iterator = selected.iterator();

                            while(iterator.hasNext()) {
                                AbstractNetworkObject object = (AbstractNetworkObject) iterator.next();
                                object.process();
                            }
                        }

                    }
                } else {
                    StandardDialog2.showMessage("Not Used Objects", "There are no network object/group that are not used or referenced", 0);
                }

            }
        };
        this.manageAction = new AbstractAction("Manage Existing Objects/Groups", new ImageIcon(ImageResources.tableInspectionImage)) {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Delete is offered when the device is in primary state or feature 139 is enabled.
                // That choice moves the new view's object mask from 512 to 1536.
                boolean showDelete = MainFrameController.currentDevice().isPrimaryState() || MainFrameController.currentDevice().isFeatureEnabled(139);
                // Passing true makes the new view's constructor first switch to edit mode; the
                // setPanelMode call below then switches it to read-only mode with edit and delete
                // shown.
                AddressObjectBrowser view = new AddressObjectBrowser(showDelete ? 1536 : 512, 2101488, false, AddressObjectBrowser.this.context, true);
                // Without a selected session name no dialog is opened at all.
                if (SessionSelectionListener.getSelectedSessionName() != null) {
                    view.setSectionName(SessionSelectionListener.getSelectedSessionName());
                    view.setPanelMode(true, true, true);
                    view.objectTree.setTypeMask(2101488);
                    view.objectTree.setObjectNameFilter(SessionSelectionListener.getSelectedSessionName());
                    view.objectTree.setUseSecondary(true);
                    // The rebuild must follow the mask, name filter and secondary settings so that
                    // the tree reflects only that session's objects.
                    view.onRefresh(MainFrameController.currentDevice());
                    FrameDialog.showDialog("Configure Network Object/Group", view, view);
                }

            }
        };
        this.addButton4 = new JideButton(this.addAction2);
        this.addSplitButton = new JideSplitButton();
        this.filterPanel = new FilterPanel();
        this.tokenInputEnabled = true;
        this.objectMask = objectMask;
        this.typeFilter = typeFilter;
        this.showManageButton = showManageButton;
        // Makes a click on the split button always open its menu instead of running a default
        // action.
        this.addSplitButton.setAlwaysDropdown(true);
        this.addIpMenuItem = new JMenuItem(this.addIpNameAction);
        this.addSplitButton.add(this.addIpMenuItem);
        this.addNetworkObjectMenuItem = new JMenuItem(this.addNetworkObjectAction);
        this.addSplitButton.add(this.addNetworkObjectMenuItem);
        this.addGroupMenuItem = new JMenuItem(this.addNetworkObjectGroupAction);
        this.addSplitButton.add(this.addGroupMenuItem);

        // A failure here is only printed; construction continues, and the buttons that were not
        // created remain null.
        try {
            this.initButtons();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run after initButtons and after the three menu items exist, because it toggles both
        // add buttons and all three items.
        this.updateMenuVisibility();
        this.bottomToolBar.add(this.filterPanel);
        this.filterPanel.filterField.setAllowedFlags(typeFilter);
        // The second argument is false only when the filter is exactly 256.
        this.objectTree = new ObjectTreeTableModel(showAll, typeFilter != 256);
        this.objectTree.setAddressFamilyMask(objectMask);
        this.objectTree.setTypeMask(typeFilter);
        this.filterPanel.setListener(this.objectTree);
        this.treeTableModel = new SortableTreeTableModel<>(this.objectTree);
        this.treeTableModel.setDefaultSortableOption(4);
        this.table.setModel(this.treeTableModel);
        this.objectTree.configureAddressTable(this.table);
        // When the applet reports isEditable, both add buttons and Delete are hidden and Edit is
        // relabelled View.
        if (applet != null && applet.isEditable()) {
            this.addButton4.setVisible(false);
            this.addSplitButton.setVisible(false);
            this.editButton.setText("View");
            this.deleteButton.setVisible(false);
        }

        JPopupMenu menu = new JidePopupMenu();
        menu.add(this.editAction);
        menu.add(this.deleteAction);
        menu.addSeparator();
        menu.add(this.whereUsedAction);
        this.table.setPopupMenu(menu);
        // Created after the superclass has built inputField, which addTextListener attaches to.
        this.textListener = new DocumentChangeListener();
        this.addTextListener();
        this.treeTableModel.setAlwaysUseComparators(true);
        // A manage-button browser starts in edit mode: add and manage are shown; edit, delete,
        // where-used, not-used and the filter are hidden.
        if (showManageButton) {
            this.setPanelMode(false, false, false);
        }

    }

    /**
     * Needs the buttons built by initButtons. In both modes the Not Used and Where Used buttons
     * and the filter panel are hidden.
     */
    public void setPanelMode(boolean readOnly, boolean showEdit, boolean showDelete) {
        if (readOnly) {
            this.editButton.setVisible(showEdit);
            this.deleteButton.setVisible(showDelete);
            this.manageButton.setVisible(false);
            this.addSplitButton.setVisible(false);
        } else {
            this.editButton.setVisible(false);
            this.addSplitButton.setVisible(true);
            this.deleteButton.setVisible(false);
            this.manageButton.setVisible(true);
        }

        this.notUsedButton.setVisible(false);
        this.whereUsedButton.setVisible(false);
        this.filterPanel.setVisible(false);
    }

    public void setSectionName(String name) {
        this.sectionName = name;
    }

    /**
     * Toolbar order is Add, Add split, Edit, Delete, then Manage or a separator, Where Used, and
     * Not Used only when ipEnabled is true.
     */
    private void initButtons() throws Exception {
        this.scrollPane.setPreferredSize(new Dimension(600, 400));
        this.addSplitButton.setText("Add");
        this.addSplitButton.setIcon(new ImageIcon(ImageResources.newImage));
        this.whereUsedButton = new JideButton(this.whereUsedAction);
        this.whereUsedButton.setText("Where Used");
        this.whereUsedButton.setToolTipText((String) this.whereUsedAction.getValue("Name"));
        this.notUsedButton = new JideButton(this.notUsedAction);
        this.notUsedButton.setText("Not Used");
        this.notUsedButton.setToolTipText((String) this.notUsedAction.getValue("Name"));
        this.manageButton = new JideButton(this.manageAction);
        this.manageButton.setText("Manage Existing Objects/Groups");
        this.manageButton.setToolTipText((String) this.manageAction.getValue("Name"));
        this.topToolBar.add(this.addButton4);
        this.topToolBar.add(this.addSplitButton);
        this.topToolBar.add(this.editButton);
        this.topToolBar.add(this.deleteButton);
        if (this.showManageButton) {
            this.topToolBar.add(this.manageButton);
        } else {
            this.topToolBar.addSeparator();
        }

        this.topToolBar.add(this.whereUsedButton);
        if (this.ipEnabled) {
            this.topToolBar.add(this.notUsedButton);
        }

    }

    public ConfigDialogPanel getController() {
        return this.controller;
    }

    public void setMultiSelect(boolean allow) {
        // 2 and 0 are the Swing ListSelectionModel multiple-interval and single selection modes.
        this.table.getSelectionModel().setSelectionMode(allow ? 2 : 0);
    }

    @Override
    public void onRefresh(Firewall policy) {
        // Stored for the dialogs and for resolveAddress, which all read this.policy.
        this.policy = policy;
        this.ipEnabled = policy.isFeatureEnabled(169);
        this.objectTree.rebuild(policy);
        // Sorts by the first column only when no sort is active, so a sort the user picked
        // survives later refreshes.
        if (this.treeTableModel.getSortingColumns().size() == 0) {
            this.table.sortColumn(0);
        }

        // The superclass refresh runs after the tree is rebuilt, so it sees the new rows.
        super.onRefresh(policy);
        NatRulePanel2.registerClearXlatesListener(policy);
    }

    @Override
    public void onReset() {
        this.objectTree.detach();
    }

    @Override
    public boolean isActive() {
        // Commits pending changes, including the adds to the secondary blocks, then detaches the
        // tree model. It always returns true.
        this.commitSelection(false);
        this.onReset();
        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        // Same as isActive, but the readOnly commit skips adding objects to the secondary blocks.
        this.commitSelection(true);
        this.onReset();
        return true;
    }

    @Override
    public String getCaption() {
        return "browse_address";
    }

    /**
     * Moves the pending object changes of the secondary blocks into the primary ones;
     * with {@code readOnly} set the objects are not added to the secondary blocks.
     */
    public void commitSelection(boolean readOnly) {
        // Both collections come from the secondary blocks. Nothing is done when there are no adds,
        // and in that case pending removals are left as they are.
        SortedCollection<AbstractNetworkObject> adds = MainFrameController.currentDevice().getSecondaryBlocks().getPendingAdds();
        SortedCollection removes = MainFrameController.currentDevice().getSecondaryBlocks().getPendingRemovals();
        if (adds.size5() > 0) {
            NatPolicy secNatPolicy = MainFrameController.currentDevice().getSecondaryBlocks();
            NatPolicy primaryPolicy = MainFrameController.currentDevice().getPrimaryBlocks();
            Iterator iterator = ((SortedCollection) adds).iterator();

            while (true) {
                while (iterator.hasNext()) {
                    AbstractNetworkObject object = (AbstractNetworkObject) iterator.next();
                    // The dynamic test comes first, so a dynamic NetworkObject2 or group goes only
                    // through addRuleByType and never touches the primary maps.
                    if (object.isDynamic()) {
                        if (!readOnly) {
                            secNatPolicy.addRuleByType(object);
                        }
                    } else if (object instanceof NetworkObject2) {
                        if (!readOnly) {
                            secNatPolicy.addObjectByType(object);
                        }

                        // The pending removal with the same object key as the add replaces the
                        // primary entry stored under the added object's name.
                        AbstractNetworkObject target = (AbstractNetworkObject) removes.get3(object.getObjectKey());
                        primaryPolicy.getNatRules().remove2(object.getName2());
                        primaryPolicy.getNatRules().put2(object.getName2(), (NetworkObject2) target);
                    } else if (object instanceof NetworkObjectGroup2) {
                        if (!readOnly) {
                            secNatPolicy.addObjectByType(object);
                        }

                        AbstractNetworkObject target2 = (AbstractNetworkObject) removes.get3(object.getObjectKey());
                        primaryPolicy.getNetworkGroups().remove2(object.getName2());
                        primaryPolicy.getNetworkGroups().put2(object.getName2(), (NetworkObjectGroup2) target2);
                    }
                }

                // Clearing both collections here keeps a later isActive or isCancelAllowed call from
                // applying the same changes twice.
                adds.clear4();
                removes.clear4();
                break;
            }
        }

    }

    /**
     * Does nothing when the object has no tree row or when its row is not present in the table
     * view (index -1).
     */
    private void selectObject(AbstractNetworkObject object) {
        ObjectTreeRow row = this.objectTree.findRowFor(object);
        if (row != null) {
            int index = this.table.getRowIndex(row);
            if (index != -1) {
                this.table.changeSelection(index, 0, false, false);
            }

        }
    }

    public ObjectTreeRow getSelectedNode() {
        int index = this.table.getSelectedRow();
        // Returns null when nothing is selected.
        return index == -1 ? null : (ObjectTreeRow) this.table.getRowAt(index);
    }

    public AbstractNetworkObject getSelectedObject() {
        ObjectTreeRow row = this.getSelectedNode();
        return row != null ? row.object : null;
    }

    public ObjectTreeRow[] getSelectedNodes() {
        int[] selected = this.table.getSelectedRows();
        ObjectTreeRow[] roots = new ObjectTreeRow[selected.length];

        for (int i = 0; i < selected.length; ++i) {
            roots[i] = (ObjectTreeRow) this.table.getRowAt(selected[i]);
        }

        return roots;
    }

    public void showSelection(Object selectedValue) {
        if (selectedValue == null) {
            // Empty text goes through the String branch with the listener still attached, so
            // applyTextInput runs and clears the selection.
            this.showSelection("");
        } else {
            this.table.clearSelection();

            try {
                if (selectedValue instanceof String) {
                    // The listener stays attached here, so the text is resolved by applyTextInput,
                    // which selects the matching row.
                    this.inputField.setText((String) selectedValue);
                } else {
                    this.selectObject((AbstractNetworkObject) selectedValue);
                    // Detached after the row is selected, so writing the name into the field does
                    // not start a new lookup that would change the selection.
                    this.removeTextListener();
                    if (selectedValue instanceof NetworkObject2) {
                        this.inputField.setText(((NetworkObject2) selectedValue).getName2());
                    } else if (selectedValue instanceof NetworkObject) {
                        this.inputField.setText(((NetworkObject) selectedValue).toString());
                    } else if (selectedValue instanceof NetworkObjectGroup2 && ((NetworkObjectGroup2) selectedValue).isSecurityName()) {
                        AbstractNetworkObject[] members = ((NetworkObjectGroup2) selectedValue).getMembers();
                        StringBuffer buffer = new StringBuffer();

                        for (int i = 0; i < members.length; ++i) {
                            if (i > 0) {
                                buffer.append(", ");
                            }

                            buffer.append(RuleTableCellRenderer.displayName(members[i], true));
                        }

                        String groupName = buffer.toString();
                        this.inputField.setText(groupName);
                    } else {
                        this.inputField.setText(((AbstractNetworkObject) selectedValue).getName2());
                    }

                    this.addTextListener();
                }
                // An IllegalArgumentException raised while filling the field is ignored.
                return;
            } catch (IllegalArgumentException e) {

            }
        }
    }

    private void addTextListener() {
        this.inputField.getDocument().addDocumentListener(this.textListener);
    }

    private void removeTextListener() {
        this.inputField.getDocument().removeDocumentListener(this.textListener);
    }

    private void applyTextInput() {
        // Clears the selection first, so text that resolves to nothing leaves no row selected.
        this.table.clearSelection();
        String text = this.inputField.getText().trim();
        if (NatPolicy.ORIGINAL_OBJECT.getName2().equalsIgnoreCase(text)) {
            this.selectObject(NatPolicy.ORIGINAL_OBJECT);
        } else {
            StringTokenizer token = new StringTokenizer(text, " \t\n,;");

            // Selects the row of the first token that resolves to a listed object
            while (token.hasMoreElements()) {
                String name = token.nextToken();

                try {
                    this.selectObject(AddressTextField.resolveAddress(name, this.objectMask, this.policy, 1));
                    // Stops at the first token that actually selects a row. Tokens whose
                    // resolution throws IllegalArgumentException are skipped.
                    if (this.table.getSelectedRow() != -1) {
                        break;
                    }
                } catch (IllegalArgumentException e) {
                }
            }

        }
    }

    /**
     * With parse set, a single token (or the original-object name) plus a selected item or object
     * row returns that row's object. Several comma-separated tokens with token input off return
     * only the first token. Every other case returns the raw, untrimmed field text.
     */
    public Object getInputValue(boolean parse) {
        if (parse) {
            String text = this.inputField.getText().trim();
            StringTokenizer token = new StringTokenizer(text, " \t\n,;");
            if (token.countTokens() < 2 || NatPolicy.ORIGINAL_OBJECT.getName2().equalsIgnoreCase(text)) {
                ObjectTreeRow row = this.getSelectedNode();
                if (row != null && (row.item != null || row.object != null)) {
                    // Clears the field with the listener detached, so onSelectionChanged starts
                    // from empty text and writes just the selected name, even in append mode.
                    this.removeTextListener();
                    this.inputField.setText("");
                    this.addTextListener();
                    this.onSelectionChanged();
                    // An item-only row returns a host object made from its address.
                    return this.createTransferData();
                }
            } else if (text.contains(",") && !this.isTokenInputEnabled()) {
                return token.nextToken();
            }
        }

        return this.inputField.getText();
    }

    public int getTypeFilter() {
        return this.typeFilter;
    }

    public void setTypeFilter(int newFilter) {
        // Does nothing when the value is unchanged. Otherwise the filter field, the tree mask and
        // the add menu are all updated together.
        if (this.typeFilter != newFilter) {
            this.typeFilter = newFilter;
            this.filterPanel.filterField.setAllowedFlags(newFilter);
            this.objectTree.setTypeMask(newFilter);
            this.updateMenuVisibility();
        }

    }

    public boolean isTokenInputEnabled() {
        return this.tokenInputEnabled;
    }

    public void setTokenInputEnabled(boolean enableTokenInput) {
        if (this.tokenInputEnabled != enableTokenInput) {
            this.tokenInputEnabled = enableTokenInput;
        }

    }

    /**
     * With no selection, all four actions end up disabled.
     */
    @Override
    protected void updateActionStates() {
        boolean enableAdd = false;
        boolean canEdit = false;
        boolean enableWhereUsed = false;
        int row = this.table.getSelectedRow();
        if (row != -1) {
            ObjectTreeRow treeRow = (ObjectTreeRow) this.table.getRowAt(row);
            if (treeRow != null) {
                if (treeRow.object != null) {
                    // Rows whose object carries an object name disable edit and delete and return
                    // early, so the add and where-used states are left as they were.
                    if (treeRow.object.getObjectName() != null && treeRow.object != null && treeRow.object.getObjectName() != null) {
                        this.deleteAction.setEnabled(false);
                        this.editAction.setEnabled(false);
                        return;
                    }

                    // Any objects cannot be edited or deleted but still allow Where Used and Add.
                    if (!treeRow.object.isAny()) {
                        canEdit = true;
                    }
                    enableWhereUsed = true;
                    enableAdd = true;
                } else if (treeRow.item != null) {
                    canEdit = true;
                }
            }
        }

        this.addAction.setEnabled(enableAdd);
        this.editAction.setEnabled(canEdit);
        this.deleteAction.setEnabled(canEdit);
        this.whereUsedAction.setEnabled(enableWhereUsed);
    }

    @Override
    protected void onEdit() {
        // Assumes a selected row; the edit action is enabled only then.
        ObjectTreeRow row = (ObjectTreeRow) this.table.getRowAt(this.table.getSelectedRow());
        IpAddress resource;
        NetworkObject host;
        if (row.item != null) {
            resource = row.item;
            // If the dialog returns a different IP name object, the first matched row of the model
            // is reselected instead of the old row.
            resource = this.showIpNameDialog(resource);
            if (resource != null && resource != row.item) {
                row = this.objectTree.firstMatchedRow();
            }
        } else if ((row.object.getTypeFlags() & 786439) != 0) {
            // Even for 786439-type objects, the section-aware dialog is used when ipEnabled is set
            // and the filter has a 2101360 bit.
            if (this.ipEnabled && (this.typeFilter & 2101360) != 0) {
                host = this.showNetworkObjectDialogWithSection((NetworkObject) row.object);
            } else {
                host = this.showNetworkObjectDialog((NetworkObject) row.object);
            }

            if (host != null && !host.equals(row.object)) {
                row = this.objectTree.firstMatchedRow();
            }
        } else if ((row.object.getTypeFlags() & 2101360) != 0) {
            host = this.showNetworkObjectDialogWithSection((NetworkObject) row.object);
            if (host != null && !host.equals(row.object)) {
                row = this.objectTree.firstMatchedRow();
            }
        } else if (row.object.getTypeFlags() == 128) {
            // The group dialog's result is not used, so the original row stays selected.
            this.showNetworkObjectGroupDialog((NetworkObjectGroup2) row.object);
        }

        if (row != null) {
            this.table.setSelectedRow(row);
        }

    }

    @Override
    protected void onDelete() {
        int row = this.table.getSelectedRow();
        ObjectTreeRow treeRow = (ObjectTreeRow) this.table.getRowAt(row);
        if (treeRow.item != null) {
            treeRow.item.setName((String) null);
            treeRow.item.setDescription((String) null);
        } else if (treeRow.object != null) {
            // Stops when UsagePanel's check for this object returns false.
            if (!(new UsagePanel(this, this.getContext())).checkObjectUsage(treeRow.object, true)) {
                return;
            }

            if (this.sectionName != null) {
                // Keeps a copy of the deleted object as a pending add of the section
                AbstractNetworkObject addObject = (AbstractNetworkObject) treeRow.object.clone();
                addObject.setDynamic(true);
                addObject.setObjectName(this.sectionName);
                MainFrameController.currentDevice().getSecondaryBlocks().getPendingAdds().add2(addObject);
                MainFrameController.currentDevice().getPrimaryBlocks().setDeleteSuppressed(true);
                treeRow.object.process();
                MainFrameController.currentDevice().getPrimaryBlocks().setDeleteSuppressed(false);
            } else {
                treeRow.object.process();
            }

            // When the object's host address has no sub-items left, its name and description are
            // cleared as well.
            if ((treeRow.object.getTypeFlags() & 786439) != 0) {
                IpAddress host = ((NetworkObject) treeRow.object).getHost();
                if (host.countSubItems() == 0) {
                    host.setName((String) null);
                    host.setDescription((String) null);
                }
            }
        }

        // Keeps the selection at the same index, or one above when the last row went. For example,
        // deleting index 4 of 5 rows leaves 4 rows, so index 3 is selected.
        if (row >= this.table.getRowCount()) {
            --row;
        }

        if (row >= 0) {
            this.table.changeSelection(row, 0, false, false);
        }

    }

    /**
     * Case-insensitive match of the name against getName6 of the three ANY constants.
     */
    private boolean isReservedAddressName(String name) {
        NetworkObject[] reserved;
        int count = (reserved = new NetworkObject[]{NetworkObject.ANY_NETWORK, NetworkObject.ANY_IPV4, NetworkObject.ANY_IPV6}).length;

        for (int i = 0; i < count; ++i) {
            NetworkObject object = reserved[i];
            if (name.equalsIgnoreCase(object.getName6())) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onSelectionChanged() {
        int row = this.table.getSelectedRow();
        if (row != -1) {
            ObjectTreeRow treeRow = (ObjectTreeRow) this.table.getRowAt(row);
            Object addr;
            if (treeRow.item != null) {
                // IP name rows are turned into a network object through createDefaultNetwork. A
                // null result leaves the field unchanged.
                addr = NatPolicy.createDefaultNetwork(treeRow.item, this.typeFilter);
                if (addr == null) {
                    return;
                }
            } else {
                addr = treeRow.object;
            }

            String objectName = RuleTableCellRenderer.displayName((AbstractNetworkObject) addr, true);

            try {
                // The listener is detached for the whole write and reattached in finally, so the
                // field update never runs applyTextInput.
                this.removeTextListener();
                if (!this.isTokenInputEnabled()) {
                    this.inputField.setText(objectName);
                    return;
                }

                // The field is replaced rather than appended when the object is Any, is the
                // original object, or when the filter lacks bit 128.
                if (((AbstractNetworkObject) addr).isAny() || addr == NatPolicy.ORIGINAL_OBJECT || (this.typeFilter & 128) == 0) {
                    this.inputField.setText(objectName);
                    return;
                }

                // Appends the name to the list in the field unless it is already there
                String currentText = this.inputField.getText();
                // A field that holds only a reserved ANY name or the original object name is
                // treated as empty, so the new name replaces it.
                if (this.isReservedAddressName(currentText) || currentText.equalsIgnoreCase(NatPolicy.ORIGINAL_OBJECT.getName2())) {
                    currentText = "";
                }

                StringTokenizer token = new StringTokenizer(currentText, " \t\n,;");

                while (token.hasMoreTokens()) {
                    String name = token.nextToken();
                    // A name already in the list shows a warning naming the field, taken from the
                    // add button's label with " ->" removed, and the field is left unchanged.
                    if (name.equals(objectName)) {
                        String fieldName = this.addButton.getText().replaceAll(" ->", "");
                        StandardDialog2.showLevelOwned(this, objectName + " alrady exist in the " + fieldName + " field", 2);
                        return;
                    }
                }

                // Example: a field holding "obj1" becomes "obj1, obj2" when obj2 is selected.
                if (currentText.length() > 0) {
                    currentText = currentText + ", ";
                }

                currentText = currentText + objectName;
                this.inputField.setText(currentText);
            } finally {
                this.addTextListener();
            }

        }
    }

    private IpAddress showIpNameDialog(IpAddress item) {
        IpNamePanel panel = new IpNamePanel(this.policy);
        if (item != null) {
            panel.loadHostObject(item);
        }

        // Each dialog helper returns the panel's result only on OK and null otherwise. A null
        // argument gives an "Add" title, an existing object gives "Edit".
        return FrameDialog.showDialog(this, (item == null ? "Add" : "Edit") + " IP Name", panel, panel) == FrameDialog.RESULT_OK ? panel.hostObject : null;
    }

    private NetworkObject showNetworkObjectDialog(NetworkObject networkObject) {
        NetworkObjectPanel panel = new NetworkObjectPanel(this.objectMask, this.typeFilter, this.policy, this.context);
        if (networkObject != null) {
            panel.loadNetworkObject(networkObject);
        }

        return FrameDialog.showDialog(this, (networkObject == null ? "Add" : "Edit") + " Network Object", panel, panel) == FrameDialog.RESULT_OK ? panel.networkObject : null;
    }

    private NetworkObject showNetworkObjectDialogWithSection(NetworkObject networkObject) {
        NetworkObjectPanel2 panel = new NetworkObjectPanel2(this.objectMask, this.typeFilter, this.policy, this.context, true);
        // The section name, possibly null, becomes the panel's owner name.
        panel.setOwnerName(this.sectionName);
        if (networkObject != null) {
            panel.loadObject(networkObject);
        }

        return FrameDialog.showDialog(this, (networkObject == null ? "Add" : "Edit") + " Network Object", panel, panel) == FrameDialog.RESULT_OK ? panel.networkObject : null;
    }

    private NetworkObjectGroup2 showNetworkObjectGroupDialog(NetworkObjectGroup2 networkGroup) {
        // An existing group keeps its own address family unless feature 225 is enabled. New groups
        // always use the browser's object mask.
        int objectMask = networkGroup != null && !this.policy.isFeatureEnabled(225) ? networkGroup.getAddressFamily() : this.objectMask;
        RuleSet panel = new RuleSet(objectMask, this.policy);
        panel.setScope(this.sectionName);
        // In a section, the panel's list of existing objects is limited to that section's objects
        // through the same mask and name filter the manage view uses.
        if (this.sectionName != null) {
            panel.existingModel.setTypeMask(2101488);
            panel.existingModel.setObjectNameFilter(this.sectionName);
        }

        panel.loadGroup(networkGroup);
        return FrameDialog.showDialog(this, (networkGroup == null ? "Add" : "Edit") + " Network Object Group", panel, panel) == FrameDialog.RESULT_OK ? panel.group : null;
    }

    private void selectNewNode() {
        // Selects the model's first matched row, if any, after a successful add.
        ObjectTreeRow selectRow = this.objectTree.firstMatchedRow();
        if (selectRow != null) {
            this.table.setSelectedRow(selectRow);
        }

    }

    /**
     * Counts the add choices the current filter allows. For example, typeFilter 128 alone gives a
     * count of 1, so the plain Add button is shown, and clicking it opens the group dialog through
     * addAction2.
     */
    private void updateMenuVisibility() {
        int count = 0;
        boolean enabled = (this.typeFilter & 256) != 0;
        this.addIpMenuItem.setVisible(enabled);
        if (enabled) {
            ++count;
        }

        boolean objectEnabled;
        // The network object choice is tested against 2101360 when ipEnabled is set and against
        // 786439 otherwise.
        if (this.ipEnabled) {
            objectEnabled = (this.typeFilter & 2101360) != 0;
        } else {
            objectEnabled = (this.typeFilter & 786439) != 0;
        }

        this.addNetworkObjectMenuItem.setVisible(objectEnabled);
        if (objectEnabled) {
            ++count;
        }

        boolean groupEnabled = (this.typeFilter & 128) != 0;
        this.addGroupMenuItem.setVisible(groupEnabled);
        if (groupEnabled) {
            ++count;
        }

        // A single add choice uses the plain button, several use the split button
        this.addButton4.setVisible(count == 1);
        this.addSplitButton.setVisible(count > 1);
    }

    @Override
    public Object createTransferData() {
        // An object row returns its object. An IP name row returns a new default network built
        // from the item and the type filter. No selection returns null.
        ObjectTreeRow row = this.getSelectedNode();
        if (row != null) {
            if (row.object != null) {
                return row.object;
            }
            if (row.item != null) {
                return NatPolicy.createDefaultNetwork(row.item, this.typeFilter);
            }
        }
        return null;
    }

    /**
     * Runs applyTextInput on every change to the field's document while it is attached.
     */
    private final class DocumentChangeListener extends DocumentUpdateListener {
        private DocumentChangeListener() {
        }

        @Override
        public void documentChanged(DocumentEvent e) {
            AddressObjectBrowser.this.applyTextInput();
        }
    }
}
