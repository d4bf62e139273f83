/*
 * Shows a firewall's access lists as an expandable table, with each list row holding its rules as
 * child rows, and lets the user add, edit, paste, move and delete them. The shared table model is
 * filled by setFirewall, which also sets which protocol filter, add buttons and columns are
 * visible from the device's features and the initial filter bitmask. Setting filter text puts the
 * panel in session mode (aclName non-null). In that mode deletions are staged in the session
 * access lists instead of removed outright. isActive later commits those staged lists and
 * isCancelAllowed discards them. The panel can be hosted in a tab or shown as a dialog through
 * showDialogWithFilter.
 */
package com.cisco.pdm.nat;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.dnd.TableTransferable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NamedObjectRegistry;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.table.TableColumnModel;

/**
 * Rows are either PolicyRow (one access list) or RuleRow2 (one rule, whose parent is a PolicyRow);
 * several methods cast on this assumption.
 */
public final class AclManagerDialog extends ExpandableTablePanel implements Panel {
    public AclManagerDialog(ManagerApplet context) {
        this(null, context);
    }

    public AclManagerDialog(TabPage owner, ManagerApplet context) {
        this(owner, context, 512);
    }

    
    /**
     * Shared by every method: set up in the constructor, filled by setFirewall, refiltered by the
     * radio buttons, and its selectedRow is reselected after each dialog closes with OK.
     */
    NatRuleTableModel3 model = new NatRuleTableModel3();
    Dimension preferredSize = new Dimension(800,500);
    /**
     * Bitmask of list types: bit 0x200 (512), bit 0x400 (1024), or both (1536).
     */
    private final int initialFilter;
    private final JPanel filterPanel;
    JideButton            manageButton;
    
    /**
     * Null means normal mode; any non-null value, set through setFilterText, makes delete, commit
     * and cancel work on the session access lists.
     */
    String aclName = null;
    /**
     * Blocks editRow. In session mode it also lets updateButtonStates disable delete on read-only
     * lists.
     */
    private boolean readOnly;
    TabPage owner;
    ManagerApplet context;
    public AclManagerDialog(ManagerApplet context, int initialFilter) {
        this(null, context, initialFilter);
    }
    
    public AclManagerDialog(TabPage owner, ManagerApplet context, int initialFilter) {
        super(owner, context);
        this.owner = owner;
        this.context = context;
        this.initialFilter = initialFilter;
        model.setupTable(table);

        ButtonGroup g = new ButtonGroup();
        JRadioButton bothButton = new JRadioButton("Both");
        JRadioButton ipv4Button = new JRadioButton("IPv4 only");
        JRadioButton ipv6Button = new JRadioButton("IPv6 only");
        // The selected radio button follows the stored displayed types; any value other than 1024
        // or 1536 selects IPv4.
        switch (getDisplayedTypes()) {
        case 1024: ipv6Button.setSelected(true); break;
        case 1536: bothButton.setSelected(true); break;
        default: ipv4Button.setSelected(true); break;
        }
        g.add(bothButton);
        g.add(ipv4Button);
        g.add(ipv6Button);

        // Each radio button passes its own bitmask to setProtocolFilter, so "Both" sends
        // 0x200|0x400 = 1536.
        bothButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	setProtocolFilter(1536);
            }
        });
        ipv4Button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	setProtocolFilter(512);
            }
        });
        ipv6Button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	setProtocolFilter(1024);
            }
        });
        
        JButton collapseAllButton = new JButton("Collapse All");
        JButton expandAllButton   = new JButton("Expand All");
        
        collapseAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {table.collapseAll();}
        });
        expandAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {table.expandAll();}
        });
        
        // manageAction is declared further down but is already non-null here, because field
        // initializers run before the constructor body.
        manageButton = new JideButton(manageAction);
        manageButton.setText("Manage Existing Acls");
        manageButton.setToolTipText((String) manageAction.getValue(Action.NAME));

        filterPanel = new JPanel();
        new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, rgap, pref", filterPanel)
            .appendLabelledLineTriple("Filter:", bothButton, ipv4Button, ipv6Button);
        
        // row holding the collapse/expand buttons and the protocol filter
        ExtendedFormBuilder buttonRow = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref, rgap, pref, filler");
        buttonRow.appendLineTriple(collapseAllButton,  expandAllButton,  filterPanel);
        // The button row goes in grid row 4, anchored top-left with a 4-pixel top inset.
        add(buttonRow.getPanel(),new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 0, 0, 0), 0, 0));
        
        // Stays hidden until showManageButton is called.
        manageButton.setVisible(false);
    }
    
    /**
     * Hides the find panel and the add-split, view and edit toolbar buttons, then appends the
     * manage button to the toolbar and shows it.
     */
    public void showManageButton(Boolean visible) {
    	findPanel.setVisible(false);
    	toolBar.add(manageButton);
    	toolBar.addSplitButton.setVisible(false);
    	toolBar.viewButton.setVisible(false);
    	toolBar.editButton.setVisible(false);
    	manageButton.setVisible(true);
    }
   

    protected String settingsKeyPrefix() { return "exaclrules"; }

    protected int getModelType() { return 10; }
    protected boolean allowsDeletion() { return true; }

    /**
     * Rows are loaded into the model before the superclass gets the device. The radio filter is
     * shown only for initialFilter 1536 on a device without feature 225. Example: 1536 with the
     * feature present hides the panel and the IPv6 add buttons and filters the model with 1536 &
     * 0x200 = 512.
     */
    public void setFirewall(Firewall device) {
        model.loadRows(device);
        super.setFirewall(device);
        boolean canFilter = device.supportsFeature(225);
        boolean showFilter = initialFilter == 1536 && !canFilter;
        if (showFilter) {
            // With the panel visible, the last displayed types, not initialFilter, pick the add
            // buttons and the model filter.
            int t = getDisplayedTypes();
            setStandardFlagsVisible((t & 0x200) != 0);
            setExtendedFlagsVisible((t & 0x400) != 0);
            model.setFilterFlags(t);
        } else {
            setStandardFlagsVisible((initialFilter & 0x200) != 0);
            setExtendedFlagsVisible((initialFilter & 0x400) != 0 && !canFilter);
            model.setFilterFlags(canFilter ? (initialFilter & 0x200) : initialFilter);
        }
        filterPanel.setVisible(showFilter);
        TableColumnModel cm = table.getColumnModel();

        // Column 3 follows feature 210; the visibility check keeps it from being shown or hidden
        // twice.
        boolean isShowSecCxt = TableColumnChooser.isVisibleColumn(cm, 3);
        if (device.isFeatureEnabled(210) ) {
            if (!isShowSecCxt) {
                TableColumnChooser.showColumn(table, 3, -1);
            }
        } else {
            if (isShowSecCxt) {
                TableColumnChooser.hideColumn(table, 3);
            }
        }

        // Columns 4 and 6 are switched together, but only when column 4's state must change, so
        // column 6 keeps step only while both start alike.
        boolean isShowPort = TableColumnChooser.isVisibleColumn(cm, 4);
        if (device.isFeatureEnabled(223)) {
            if (!isShowPort) {
                TableColumnChooser.showColumn(table, 4, -1);
                TableColumnChooser.showColumn(table, 6, -1);
            }
        } else {
            if (isShowPort) {
                TableColumnChooser.hideColumn(table, 4);
                TableColumnChooser.hideColumn(table, 6);
            }
        }
    }

    /**
     * Stops the model listening to the current device.
     */
    public void pushChanges() {
        model.stopListening(MainFrameController.currentDevice());
    }

    /**
     * Stores the types, shows the add buttons for each set bit and refilters rows. Example: 1024
     * hides the IPv4 add buttons and shows the IPv6 ones.
     */
    private void setProtocolFilter(int type) {
    	setDisplayedTypes(type);
        setStandardFlagsVisible((type & 0x200) != 0);
        setExtendedFlagsVisible((type & 0x400) != 0);
        model.setFilterFlags(type);
    }

    /**
     * Delete is enabled whenever a row is selected. In session mode with readOnly set, it is
     * disabled when the row's list, or the selected rule's list, is read-only. Any row that is not
     * a PolicyRow is cast to RuleRow2.
     */
    protected void updateButtonStates() {
        super.updateButtonStates();
        Row row = getCurrentRow();

        actions.deleteAction.setEnabled(row != null);
        
        if(row != null && aclName != null && readOnly) {
            if (row instanceof PolicyRow) {
                boolean isLocalACL = ((PolicyRow) row).data.isReadOnly();
                actions.deleteAction.setEnabled(!isLocalACL);
            }
            else {
                boolean isLocalACL = ((RuleRow2) row).rule.getAccessList().isReadOnly();
                actions.deleteAction.setEnabled(!isLocalACL);
            }        
            
        }
    }

    protected boolean isRowEditable(Row selection) {
        return selection instanceof RuleRow2;
    }

    protected boolean canAddChild(Row selection) {
        return selection instanceof RuleRow2;
    }
    
    /**
     * Only rule rows whose rule reports isActive3 can expand.
     */
    protected boolean canExpandRow(Row row) {
        if (row instanceof RuleRow2) {
            RuleRow2 r = (RuleRow2) row;
            return r.rule.isActive3();
        }
        return false;
    }
    /**
     * Paste needs a rule of the ExtendedAccessRule flavor on the system clipboard; any failure to
     * read it returns false. The target list is the selected list row or the parent of a selected
     * rule row. Paste is allowed only when the list's emptiness matches rule.isAnyProtocol().
     * Example: an empty list takes an any-protocol rule, while a non-empty list refuses it.
     */
    protected boolean canPaste() {
        Transferable t = Toolkit.getDefaultToolkit()
                .getSystemClipboard().getContents(null);
        if (t == null)
            return false;
        ExtendedAccessRule rule;
        try {
            rule = (ExtendedAccessRule) t.getTransferData(TableTransferable.getFlavor(ExtendedAccessRule.class));
        } catch (Exception e) {
            return false;
        }
        Row row = getCurrentRow();
        ExtendedAccessList list;
        if (row instanceof PolicyRow) {
            list = ((PolicyRow) row).data;
        } else if (row instanceof RuleRow2) {
            list = ((PolicyRow) row.getParent()).data;
        } else {
            return false;
        }
        return list.isEmpty() == rule.isAnyProtocol();
    }

    /**
     * Returns the rule itself when it can move in the requested direction, else null, so only rule
     * rows ever move.
     */
    protected Object getMovableItem(Row row, boolean up) {
        if (!(row instanceof RuleRow2))
            return null;
        ExtendedAccessRule rule = ((RuleRow2) row).rule;
        return rule.canMove(up) ? rule : null;
    }

    protected boolean canDeleteRow(Row row) {
        return row != null;
    }


    /**
     * The filter text also becomes aclName, which switches on session mode.
     */
    public void setFilterText(String text) {
        super.setFilterText(text);
        this.aclName = text;
    }

    public boolean isReadOnly3() {
		return readOnly;
	}
    
    public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * The add button may be missing from each of the rule popup, cell popup and toolbar, so null
	 * results are skipped.
	 */
	protected void setStandardFlagsVisible(boolean value) {
        AbstractButton b = findButton(actions.rulePopupMenu, actions.addAclAction);
        if (b != null) b.setVisible(value);
        b = findButton(actions.cellPopupMenu, actions.addAclAction);
        if (b != null) b.setVisible(value);
        b = findButton(toolBar, actions.addAclAction);
        if (b != null) b.setVisible(value);
    }

    /**
     * The same three places as the standard add action, but for the IPv6 add action.
     */
    private void setExtendedFlagsVisible(boolean value) {
        AbstractButton b = findButton(actions.rulePopupMenu, actions.addIpv6AclAction);
        if (b != null) b.setVisible(value);
        b = findButton(actions.cellPopupMenu, actions.addIpv6AclAction);
        if (b != null) b.setVisible(value);
        b = findButton(toolBar, actions.addIpv6AclAction);
        if (b != null) b.setVisible(value);
    }


    /**
     * Column 8 opens the list-name dialog; every other column opens the rule dialog with no
     * supplied rule.
     */
    public void onCellChanged(int column, int selection) {
        if (column == 8)
            showAclDialog(selection);
        else
            showAceDialog(selection, null);
    }

    /**
     * Selection 10 is passed to the name panel as a flag. The interface name is the session
     * aclName, which may be null.
     */
    private void showAclDialog(int selection) {
        AclNamePanel panel = new AclNamePanel(AccessListManager.TYPE_SERVICE, selection == 10);
        panel.setInterfaceName(aclName);
        int result = FrameDialog.showDialog(this, RuleMenus.withOperationPrefix("ACL", selection), panel, panel);
        if (result == FrameDialog.RESULT_OK) {
            table.setSelectedRow(model.selectedRow);
        }
    }

    /**
     * The selected rule is passed on only for operations 2, 3, 8 and 9 and only when a rule row is
     * selected. The list comes from the row or its parent; with no row selected, both stay null.
     */
    private void showAceDialog(int selection, ExtendedAccessRule newRule) {
        Row row = getCurrentRow();

        ExtendedAccessRule rule = null;
        if ((selection == 2
             || selection == 3
             || selection == 8
             || selection == 9) && row instanceof RuleRow2) {
            rule = ((RuleRow2) row).rule;
        }

        ExtendedAccessList acl = null;
        if (row instanceof PolicyRow) {
            acl = ((PolicyRow) row).data;
        } else if (row instanceof RuleRow2) {
            acl = ((PolicyRow) row.getParent()).data;
        }

        AceEditDialog dlg = new AceEditDialog(firewall,getContext());
        dlg.setAclName(this.aclName);
        dlg.setup(selection, acl, newRule, rule);
        int result = FrameDialog.showDialog(this, RuleMenus.withOperationPrefix("ACE", selection), dlg, dlg);
        // Operation 4, used by editRow, keeps the current selection instead of reselecting
        // model.selectedRow.
        if (result == FrameDialog.RESULT_OK && selection != 4) {
            table.setSelectedRow(model.selectedRow);
        }
    }

    /**
     * The caller must pass a rule row; any other row fails the cast.
     */
    protected void applyToRow(Row row, boolean enabled) {
    	((RuleRow2) row).rule.setActive(enabled);
    }

    protected void editRow(Row row) {
    	if (readOnly)return;
        // The edited rule goes in as the supplied rule, not as the selected one, because operation
        // 4 is not one of 2, 3, 8, 9.
        showAceDialog(4, ((RuleRow2) row).rule);
    }

    /**
     * A list in use by other configurations is never deleted; isAclInUse has already shown why.
     */
    protected void deleteRow(Row row) {
        if (row instanceof PolicyRow) {
            ExtendedAccessList list = ((PolicyRow) row).data;
            if (isAclInUse(list)) {
                return;
            }
            // Session mode stages a sealed, read-only copy renamed to aclName in the index view.
            // isActive later registers it as a secondary. The list is then processed with the
            // device's local scope turned on, and the scope is turned back off afterwards.
            if(aclName != null) {
                ExtendedAccessList primary = this.firewall.getSessionAccessLists().getOrCloneEntry(list);
                primary = primary.clone();
                primary.setName(this.aclName);
                primary.setSealed(true);
                primary.setReadOnly(true);
                this.firewall.getSessionAccessLists().getIndexView().add2(primary);
                MainFrameController.currentDevice().getExtendedAccessLists().setLocalScope(true);
                list.process();
                MainFrameController.currentDevice().getExtendedAccessLists().setLocalScope(false);
            }
            else {
                list.process();
            }
        } else if (row instanceof RuleRow2) {
            ExtendedAccessRule rule = ((RuleRow2) row).rule;

            if(this.aclName != null) {
                // check if rule exists already
               ExtendedAccessList localACL = this.firewall.getSessionAccessLists().findPrimary(this.aclName + "-" + rule.getAccessList().getId());
               if(localACL != null) {
                    if(localACL.findEntry(rule) != null) {
                       JOptionPane.showMessageDialog(this, "The ACE you are trying to delete already exists.", "Error", JOptionPane.ERROR_MESSAGE);
                       return;
                    }
               }
                // The staged list is looked up by list id, and the original list is cloned into
                // the session's clone cache, so cancel can put it back.
                ExtendedAccessList local = this.firewall.getSessionAccessLists().getIndexView().get3(rule.getAccessList().getId());
                this.firewall.getSessionAccessLists().getOrCloneEntry(rule.getAccessList());
                if(local == null) {
                    // create one
                    local = new ExtendedAccessList(rule.getAccessList().getId(), false);
                    local.setName(this.aclName);
                    this.firewall.getSessionAccessLists().getIndexView().put2(local.getId(), local);
                }
                // A clone marked deleted is staged instead of the rule itself, leaving the
                // original rule object unflagged.
                ExtendedAccessRule deletedRule = rule.clone();
                deletedRule.setDeleted(true);
                local.addOrMergeEntry(deletedRule);
                MainFrameController.currentDevice().getExtendedAccessLists().setLocalScope(true);
                rule.process();
                MainFrameController.currentDevice().getExtendedAccessLists().setLocalScope(false);

            }
            else {
                // Only deleting the last rule empties the list, so only then does the in-use check
                // run.
                if (rule.getAccessList().getEntryCount2() == 1) {
                    if(isAclInUse(rule.getAccessList())) {                
                        return;
                    }
                }
                rule.process();
            }
        }
    }

    /**
     * Dispatch code 2 fills the vector with Assignment objects that use this list id. If any are
     * found, their labels are listed one per line in a message and true is returned.
     */
    private boolean isAclInUse(ExtendedAccessList list) {
        Vector tvec = new Vector();
        firewall.dispatch(2,
            list.getId(), tvec);
        if (!tvec.isEmpty()) {
            StringBuffer b = new StringBuffer("ACL " + list.getId());
            b.append(" cannot be deleted because it is used " +
                "by the following configurations:\n");
            for (Iterator i = tvec.iterator(); i.hasNext();) {
                Assignment a = (Assignment)i.next();
                b.append(a.getLabel());
                b.append('\n');
            }
            StandardDialog2.showMessage(this, b.toString(), 2);
            return true;
        }
        return false;
    }

    

    


    protected void setFilter(CompositeFilter filter) {
        model.setFilter(filter);
    }
    
    /**
     * Only rule rows export data, and they export a copy of the rule; getDataClass gives the class
     * that canPaste reads back.
     */
    public Object createTransferData() {
        Row row = getCurrentRow();
        if (row instanceof RuleRow2) {
            return ((RuleRow2) row).rule.copy();
        }
        return null;
    }

    public Class<?> getDataClass() {
        return ExtendedAccessRule.class;
    }
    
    public void importValue(Object value) {
        // Operation 9 is used when the selection was locked, and 8 otherwise. The lock is cleared
        // before the dialog opens, and both operations also pass the selected rule.
        int op = selectionLocked ? 9 : 8;
        selectionLocked = false;
        showAceDialog(op, (ExtendedAccessRule) value);
    }
    
    /**
     * Used as the deactivate check. In session mode it commits staged lists: sealed ones are added
     * as secondaries, and an unsealed one is added as a new primary or has its entries merged into
     * the primary with the same key.
     */
    public boolean isActive() {
        if(this.aclName != null) {
            Firewall firewall = MainFrameController.currentDevice();
            SortedCollection views = firewall.getSessionAccessLists().getIndexView();
            SortedCollection newACLs = firewall.getSessionAccessLists().getCloneCache();
            if(views.size5() > 0) {
                NamedObjectRegistry secondary = firewall.getSessionAccessLists();
                for(Iterator i = views.iterator(); i.hasNext();) {
                    ExtendedAccessList uncommitedView = (ExtendedAccessList)i.next();
                    if(uncommitedView.isSealed()) {
                        secondary.addSecondary(uncommitedView);
                    }
                    else {
                        ExtendedAccessList primary = secondary.findPrimary(uncommitedView.getObjectKey());           
                        if(primary == null) {
                            secondary.addPrimary(uncommitedView);
                        } else {
                            ExtendedAccessRule[] rules = uncommitedView.getEntries();
                            for (int j = 0; j < rules.length; j++) {
                                primary.addOrMergeEntry(rules[j]);                
                            }                
                        }
                    }
                }
                // Cloned originals replace their entries in the device's access lists by a delete
                // followed by addPrimary. This runs only when at least one view was staged.
                if(newACLs.size5() > 0) {
                    NamedObjectRegistry nat = firewall.getExtendedAccessLists();
                    for(Iterator i = newACLs.iterator(); i.hasNext();) {
                        ExtendedAccessList newACL = (ExtendedAccessList)i.next();                    
                        //remove old policy
                        nat.deleteEntry(newACL);
                        //put updated policy
                        nat.addPrimary(newACL);
                    }
                }
            }
            // Both staging collections are emptied even when nothing was staged.
            views.clear4();  
            newACLs.clear4();
        } else {
            // In normal mode every original list must have at least one rule; the first empty one
            // shows a message and returns false.
            for (Iterator i = model.getOriginalRows().iterator(); i.hasNext();) {
                PolicyRow pRow = (PolicyRow)i.next();
                ExtendedAccessList policy = pRow.data;
                if(policy.getRuleCount() == 0) {
                    StandardDialog2.showMessage(this, "ACL " + policy.getId() + " must contain at least one ACE.",
                        2);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Discards the staged views and writes each cached clone back into the primary map under its
     * id, overwriting the current entry. Always returns true.
     */
    public boolean isCancelAllowed() {
        
        if(this.aclName != null) {
            Firewall firewall = MainFrameController.currentDevice();
            SortedCollection views = firewall.getSessionAccessLists().getIndexView();
            SortedCollection newACLs = firewall.getSessionAccessLists().getCloneCache();
            views.clear4();
            if(newACLs.size5() > 0) {
                KeyedCollection nat = firewall.getExtendedAccessLists().getPrimaryMap();
                for(Iterator i = newACLs.iterator(); i.hasNext();) {
                    ExtendedAccessList newACL = (ExtendedAccessList)i.next();                    
                    //put updated policy
                    nat.put2(newACL.getId(), newACL);
                }
            }
        }
        return true;
    }

    /**
     * The caption doubles as the help topic.
     */
    public String getCaption() {
        return "acl_manager_extended";
    }
    
    public void setPreferredSize(Dimension value) {
        preferredSize = value;
    }
    
    /**
     * The stored size, default 800 by 500, is returned instead of a layout-computed size.
     */
    public Dimension getPreferredSize() {
        return preferredSize;
    }

    /**
     * Uses the 512 filter bitmask.
     */
    public static void showDialog(Component parent, ManagerApplet context) {
        showDialogWithFilter(parent, context, 512);
    }
    /**
     * Loads the current device into a new panel before showing it.
     */
    public static void showDialogWithFilter(Component parent, ManagerApplet context, int initialFilter) {
        AclManagerDialog dlg = new AclManagerDialog(context, initialFilter);
        dlg.setFirewall(MainFrameController.currentDevice());
        FrameDialog.showDialog(parent, "ACL Manager", dlg, dlg);
    }

    /**
     * Builds a separate panel with the same owner, context and filter. Both filters are set on it
     * before setFirewall loads its rows.
     */
    AbstractAction manageAction = new AbstractAction("Manage Existing Acls", new ImageIcon(ImageResources.tableInspectionImage)) {
		public void actionPerformed(ActionEvent e) {
			AclManagerDialog acl = new AclManagerDialog(owner, context, initialFilter);
            // Nothing opens when there is no current session. Otherwise a modeless copy is
            // filtered to the session name, which also sets aclName, and its find toggle is hidden.
            if(SessionSelectionListener.getSelectedSessionName() != null) {
            	acl.setFilterText(SessionSelectionListener.getSelectedSessionName());
            	acl.model.setGroupFilter(SessionSelectionListener.getSelectedSessionName());
            	acl.setFirewall(MainFrameController.currentDevice());
            	acl.toolBar.hitsToggle.setVisible(false);
            	FrameDialog.showDialog("Configure Acl Manager", acl, acl);
            }		
        }
    };
    
    /**
     * Reloads from the current device each time the panel is activated.
     */
    public void activate2() {
        setFirewall(MainFrameController.currentDevice());
    }

    public void deactivate() {
        
    }

    /**
     * Leaving the panel runs isActive, so it commits session changes or checks that no list is
     * empty.
     */
    public boolean canDeactivate() {
        
        return isActive();
    }

    public boolean canActivate() {
        
        return true;
    }

    public Component getComponent() {
        
        return this;
    }

    
    public String getHelpTopic() {
        return this.getCaption();
    }

    /**
     * There are no sub-items to search.
     */
    public Searchable2[] getSubItems() {
        return null;
    }
    
    public ManagerApplet getContext() {
            return super.getContext();
        }
}
