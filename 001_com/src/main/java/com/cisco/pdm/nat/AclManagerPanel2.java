/*
 * Shows web-type ACLs and their ACEs as a two-level table: ACL rows (ObjectGroupRow2) with ACE
 * rows (RuleTableModel6) beneath them, with add, edit, delete, move, copy/paste and assign
 * actions. The panel works either as a tab inside the browser or on its own in a frame via
 * showAclManager. setFirewall must run before the table is used, because it loads the rows into
 * the shared model that every action reads and updates. Add and edit dialogs change the AccessList
 * first, and then the model is patched to match, so the table and the configuration objects stay
 * in step. isActive checks the whole set before the dialog or page is accepted.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.WebTypeAce;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.CustomEditorItem;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.vpn.ui.PolicyEnforcementNote;
import com.cisco.pdm.panel.TabPage;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.TableTransferable;
import com.jidesoft.grid.Row;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

/**
 * On the main UI this acts as a tab page within the Browser tab. In ACL Manager
 * it's just top-level panel in a frame.
 */

public class AclManagerPanel2
        extends ExpandableTablePanel
        implements ReorderableItems {

    /**
     * Row model shared by every action in this class; it is filled from the firewall in
     * setFirewall and patched in place after each add, delete or move.
     */
    RuleTableModel4 model = new RuleTableModel4();
    Dimension preferredSize = new Dimension(650, 300);
    PolicyEnforcementNote scopePanel = new PolicyEnforcementNote(true);
    /**
     * Lazily built, sorted set of protocol names for the ACE dialog; it stays null until the first
     * ACE edit.
     */
    Set<String> applicationNames;
    JideButton assignButton = new JideButton("Assign");
    /**
     * Enabled only while an ACL row is selected (see updateButtonStates), so assignAcl can cast
     * the current row to an ACL row.
     */
    AbstractAction assignAction = new AbstractAction("Assign", new ImageIcon(ImageResources.asrGroupImage)) {
        @Override
        public void actionPerformed(ActionEvent ae) {
            assignAcl();
        }
    };

    /**
     * Standalone form with no tab page, so the policy enforcement note is left out.
     */
    public AclManagerPanel2(ManagerApplet applet) {
        this(null, applet);
    }

    public AclManagerPanel2(TabPage tabPage, ManagerApplet applet) {
        super(tabPage, applet);

        // Put the policy enforcement note at 0,0 only if part of browser tab
        if (tabPage != null) {
            add(scopePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                    , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 10, 0), 0, 0));
        }

        // The model must configure the inherited table before any rows are loaded or selected.
        model.configureTable(table);

        // Add the assign button
        if (applet.isRestricted()) {
            toolBar.add(assignButton);
            assignButton.setAction(assignAction);
        }

        // On devices reporting feature 225, the IPv4/IPv6 filter is never built, so the table
        // stays unfiltered.
        if (MainFrameController.currentDevice().supportsFeature(225)) {
            return;
        }

        ButtonGroup bg = new ButtonGroup();
        JRadioButton bothButton = new JRadioButton("Both");
        JRadioButton ipv4Button = new JRadioButton("IPv4 only");
        JRadioButton ipv6Button = new JRadioButton("IPv6 only");
        bg.add(bothButton);
        bg.add(ipv4Button);
        bg.add(ipv6Button);
        bothButton.setSelected(true);
        // Each listener acts only on SELECTED events; the DESELECTED event from the button being
        // turned off would otherwise undo the new choice.
        bothButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent ie) {
                if (ie.getStateChange() == ItemEvent.SELECTED) {
                    setIpv4ButtonsVisible(true);
                    setIpv6ButtonsVisible(true);
                    // 1536 is 512 | 1024, the union of the IPv4-only and IPv6-only masks used by
                    // the other two buttons.
                    model.setFilterMask(1536);
                }
            }
        });
        ipv4Button.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent ie) {
                if (ie.getStateChange() == ItemEvent.SELECTED) {
                    setIpv4ButtonsVisible(true);
                    setIpv6ButtonsVisible(false);
                    model.setFilterMask(512);
                }
            }
        });
        ipv6Button.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent ie) {
                if (ie.getStateChange() == ItemEvent.SELECTED) {
                    setIpv4ButtonsVisible(false);
                    setIpv6ButtonsVisible(true);
                    model.setFilterMask(1024);
                }
            }
        });

        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, rgap, pref, filler");
        fb.appendLabelledLineTriple("Filter:", bothButton, ipv4Button, ipv6Button);
        // Row 4 of the inherited grid, below the table; row 0 is used by the scope note when the
        // panel sits in the browser tab.
        add(fb.getPanel(), new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(4, 0, 0, 0), 0, 0));
    }

    @Override
    protected String settingsKeyPrefix() {
        return "webaclrules";
    }

    @Override
    protected int getModelType() {
        return 10;
    }

    @Override
    protected boolean allowsDeletion() {
        return true;
    }

    @Override
    public void setFirewall(Firewall firewall) {
        // Rules are loaded into the model before the superclass sees the firewall, so anything it
        // refreshes already finds the rows.
        model.loadRules(firewall);
        super.setFirewall(firewall);
        // The add-IPv6-ACL buttons are hidden when the device supports feature 225, matching the
        // constructor skipping the filter in that case.
        setIpv6ButtonsVisible(!firewall.supportsFeature(225));
    }

    /**
     * The result is cached, so the device is queried at most once per panel, and only if the set
     * is still null.
     */
    private Set<String> getApplicationNames() {
        if (applicationNames == null) {
            // A TreeSet keeps the names sorted for the dialog and drops duplicates between the
            // built-in list and the device's reply.
            applicationNames = new TreeSet<String>();
            applicationNames.add("any");
            applicationNames.add("cifs");
            applicationNames.add("citrix");
            applicationNames.add("citrixs");
            applicationNames.add("ftp");
            applicationNames.add("http");
            applicationNames.add("https");
            applicationNames.add("imap4");
            applicationNames.add("nfs");
            applicationNames.add("pop3");
            applicationNames.add("smtp");
            Firewall firewall = MainFrameController.currentDevice();
            if (WebvpnConfig.supportsFeature(firewall, 3)) {
                applicationNames.add("vdi");
            }

            // Get the latest
            String cli = "";
            // Asks the device's CLI help for the URL choices of a webtype ACE; on any failure cli
            // stays empty, the loop below finds no quote, and only the built-in names are used.
            try {
                cli = MainFrameController.getInstance2().getConnectionSettings().executeSync(new String[]{
                        "configure term"
                        , "access-list test webtype permit url ?"
                        , "exit"
                });
            }
            catch (Exception ex) {
                // Ignore, use the built-in ones
            }

            int ix1 = cli.indexOf('"');
            while (ix1 != -1) {
                int ix2 = cli.indexOf('"', ix1 + 1);
                if (ix2 == -1)
                    break;
                String item = cli.substring(ix1 + 1, ix2);
                item = item.replaceAll("://", "");
                applicationNames.add(item);
                ix1 = cli.indexOf('"', ix2 + 1);
            }
        }

        return applicationNames;
    }

    @Override
    protected void updateButtonStates() {
        super.updateButtonStates();
        // An ACE can be added once any row is selected, whether it is an ACL or an ACE row.
        actions.addAceAction.setEnabled(getCurrentRow() != null);
        assignAction.setEnabled(getCurrentRow() instanceof ObjectGroupRow2);
    }

    @Override
    protected boolean isRowEditable(Row row) {
        // Only ACE rows are edited in place; ACL rows are renamed through editRow instead.
        return (row instanceof RuleTableModel6);
    }

    @Override
    protected boolean canPaste() {
        // Paste is allowed only when the system clipboard holds an ACE row in the table's transfer
        // flavor; anything else, or a failed read, returns false.
        Transferable transferable = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
        if (transferable == null)
            return false;

        RuleTableModel6 row;
        try {
            row = (RuleTableModel6) transferable.getTransferData(TableTransferable.flavorFor(RuleTableModel6.class));
        } catch (Exception ex) {
            return false;
        }

        // URL-type ACEs can be pasted to any ACL
        WebTypeAce entry = row.source;
        // URL-mode entries skip the ACL compatibility check below.
        if (entry.isUrlMode())
            return true;

        Row currentRow = getCurrentRow();
        AccessList acl;
        if (currentRow instanceof ObjectGroupRow2)
            acl = ((ObjectGroupRow2) currentRow).source;
        else {
            if (!(currentRow instanceof RuleTableModel6))
                return false;
            // For an ACE row, the target ACL comes from its parent row.
            acl = ((ObjectGroupRow2) currentRow.getParent()).source;
        }
        return acl.isEmpty() == entry.isIpv6();
    }

    @Override
    protected Object getMovableItem(Row row, boolean up) {
        if (!(row instanceof RuleTableModel6))
            return null;
        RuleTableModel6 aceRow = (RuleTableModel6) row;
        AccessList acl = aceRow.source.getOwner();
        if ((!up || aceRow.depth <= 1) &&
                (up || aceRow.depth >= acl.getMaxSize()))
            return null;
        return aceRow.source;
    }

    @Override
    protected boolean canDeleteRow(Row row) {
        return row != null;
    }

    /**
     * The same action can appear in the cell popup, the rule popup and the toolbar, so each copy
     * is looked up and toggled; a copy that is not found is skipped.
     */
    private void setIpv4ButtonsVisible(boolean isVisible) {
        AbstractButton addItemsButton = findButton(actions.cellPopupMenu, actions.addAclAction);
        if (addItemsButton != null)
            addItemsButton.setVisible(isVisible);
        
        AbstractButton pasteItemsButton = findButton(actions.rulePopupMenu, actions.addAclAction);
        if (pasteItemsButton != null)
            pasteItemsButton.setVisible(isVisible);
        
        AbstractButton insertItemsButton = findButton(toolBar, actions.addAclAction);
        if (insertItemsButton != null)
            insertItemsButton.setVisible(isVisible);
    }

    private void setIpv6ButtonsVisible(boolean isVisible) {
        AbstractButton addItemsButton = findButton(actions.cellPopupMenu, actions.addIpv6AclAction);
        if (addItemsButton != null)
            addItemsButton.setVisible(isVisible);
        AbstractButton pasteItemsButton = findButton(actions.rulePopupMenu, actions.addIpv6AclAction);
        if (pasteItemsButton != null)
            pasteItemsButton.setVisible(isVisible);
        AbstractButton insertItemsButton = findButton(toolBar, actions.addIpv6AclAction);
        if (insertItemsButton != null)
            insertItemsButton.setVisible(isVisible);
    }

    @Override
    public void onCellChanged(int verb, int afterMode) {
        // Verb 8 creates a new ACL; every other verb goes to the ACE dialog with the same
        // afterMode.
        if (verb == 8)
            addWebAcl(afterMode);
        else
            editAce(afterMode, null);
    }

    private void addWebAcl(int afterMode) {
        // afterMode 10 is passed to the name panel as its boolean flag.
        AclNamePanel panel = new AclNamePanel(AccessListManager.TYPE_NETWORK, afterMode == 10, "ae_webtype_acl");
        if (FrameDialog.showDialog(this, RuleMenus.withOperationPrefix("ACL", afterMode), panel, panel) == FrameDialog.RESULT_OK) {
            AccessList acl = (AccessList) panel.result;
            // The new ACL row is added to the model and selected only when the dialog returns OK;
            // a cancel leaves the model unchanged.
            ObjectGroupRow2 row = model.addAclRow(acl);
            table.setSelectedRow(row);
        }
    }

    /**
     * Opens the ACE dialog for add, insert, paste or edit, depending on afterMode. templateRow
     * supplies values to prefill (a pasted or edited row), while webTypeEntry is the selected ACE
     * that the new entry is placed around.
     */
    private void editAce(int afterMode, RuleTableModel6 templateRow) {
        Row currentRow = getCurrentRow();

        // Get the currently selected ACE, if any
        WebTypeAce webTypeEntry = null;
        // Only modes 2, 3, 8 and 9 use the selected ACE as a position anchor; other modes pass
        // null.
        if ((afterMode == 2 ||
                afterMode == 3 ||
                afterMode == 8 ||
                afterMode == 9) &&
                currentRow instanceof RuleTableModel6) {
            RuleTableModel6 w = (RuleTableModel6) currentRow;
            webTypeEntry = w.source;
        }

        // Get the currently selected ACL, if any
        AccessList selectedAcl = null;
        if (currentRow instanceof ObjectGroupRow2) {
            selectedAcl = ((ObjectGroupRow2) currentRow).source;
        }
        else if (currentRow instanceof RuleTableModel6) {
            selectedAcl = ((ObjectGroupRow2) currentRow.getParent()).source;
        }

        // Mode 1 on an ACL with no entries is switched to mode 10.
        if (selectedAcl.isEmpty() && afterMode == 1)
            afterMode = 10;

        WebTypeAclPanel panel = new WebTypeAclPanel(getContext());
        panel.addProtocols(getApplicationNames());
        panel.loadEntry(afterMode, selectedAcl, templateRow != null ? templateRow.source : null, webTypeEntry);
        if (FrameDialog.showDialog(this, RuleMenus.withOperationPrefix("ACE", afterMode), panel, panel) == FrameDialog.RESULT_OK) {
            // Mode 4 edits the existing entry, so only the selected row is repainted; every other
            // mode produced a new entry, whose row is inserted at the index the entry now has in
            // the ACL.
            if (afterMode == 4) {
                int rowIx = table.getSelectedRow();
                model.fireTableRowsUpdated(rowIx, rowIx);
            }
            else {
                int depth = selectedAcl.indexOf(panel.editedEntry);
                RuleTableModel6 row = model.addAceRow(selectedAcl, panel.editedEntry, depth);
                table.setSelectedRow(row);
            }
        }
    }

    @Override
    protected void editRow(Row row) {
        if (row instanceof RuleTableModel6) {
            // Edit passes the row itself as the template, so the dialog opens prefilled with that
            // ACE.
            editAce(4, (RuleTableModel6) row);
        }
        else if (row instanceof ObjectGroupRow2) {
            renameRow();
        }
    }

    @Override
    protected void deleteRow(Row row) {
        // Deleting an ACL row goes through deleteAcl, which refuses when the ACL is still
        // referenced.
        if (row instanceof ObjectGroupRow2) {
            AccessList acl = ((ObjectGroupRow2) row).source;
            deleteAcl(acl);
        }
        else if (row instanceof RuleTableModel6) {
            WebTypeAce entry = ((RuleTableModel6) row).source;
            AccessList acl = entry.getOwner();
            // depth is 1-based, so depth - 1 is the ACE's position within its ACL. The table row
            // is removed first, and then the entry and its remarks are removed from the ACL.
            model.removeAceRow(acl, entry, ((RuleTableModel6) row).depth - 1);
            acl.removeEntryWithRemarks(entry);
        }
    }

    private void deleteAcl(AccessList acl) {
        // When the ACL is in use, isAclUnused has already shown the warning and nothing is
        // removed; otherwise the row, the ACL object and its name are all removed from the
        // device's manager.
        if (isAclUnused(acl)) {
            model.removeAclRow(acl);
            MainFrameController.currentDevice().getAccessListManager().removeObject(acl);
            MainFrameController.currentDevice().getAccessListManager().removeName(acl.getName());
        }
    }

    private boolean isAclUnused(AccessList acl) {
        Vector clients = new Vector();
        // Fills clients with Assignment objects that refer to this ACL name; an empty vector means
        // nothing references it.
        MainFrameController.currentDevice().dispatch(2, acl.getName(), clients);
        if (!clients.isEmpty()) {
            StringBuffer buf = new StringBuffer("ACL " + acl.getName());
            buf.append(" cannot be deleted because it is used by the following configurations:\n");
            for (Enumeration en = clients.elements(); en.hasMoreElements();) {
                Assignment m = (Assignment) en.nextElement();
                buf.append(m.getLabel()).append('\n');
            }
            // Lists one referencing configuration label per line under the header sentence.
            StandardDialog2.showMessage(this, buf.toString(), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    @Override
    public int moveCurrentRow(boolean up) {
        int rowIx = table.getSelectedRow();
        RuleTableModel6 row = (RuleTableModel6) getCurrentRow();
        WebTypeAce entry = row.source;
        int depth = row.depth - 1;
        AccessList acl = entry.getOwner();
        if (up)
            acl.moveUp(entry);
        else
            acl.moveDown(entry);
        model.removeAceRow(acl, entry, depth);
        row = model.addAceRow(acl, entry, depth + (up ? -1 : 1));
        table.selectRowAt(rowIx + (up ? -1 : 1));
        return 1;
    }

    @Override
    public Object createTransferData() {
        Row currentRow = getCurrentRow();
        // Only ACE rows can be copied, and a copy of the row is handed over; an ACL row yields
        // null.
        if (currentRow instanceof RuleTableModel6)
            return ((RuleTableModel6) currentRow).copy();
        return null;
    }

    @Override
    public Class<RuleTableModel6> getDataClass() {
        return RuleTableModel6.class;
    }

    @Override
    public void importValue(Object transferData) {
        // A locked selection turns the paste into mode 9, otherwise mode 8; the lock is cleared so
        // that only this paste uses it.
        int afterMode = selectionLocked ? 9 : 8;
        selectionLocked = false;
        editAce(afterMode, (RuleTableModel6) transferData);
    }

    @Override
    public boolean isActive() {
        // Every ACL must hold at least one entry; the first ACL whose getMaxSize is 0 shows a
        // warning and blocks acceptance.
        for (Iterator<ObjectGroupRow2> it = (Iterator<ObjectGroupRow2>) model.getOriginalRows().iterator(); it.hasNext();) {
            ObjectGroupRow2 rootRow = it.next();
            AccessList acl = rootRow.source;

            if (acl.getMaxSize() == 0) {
                StandardDialog2.showMessage(this
                        , "ACL " + acl.getName() + " must contain at least one ACE.", JOptionPane.WARNING_MESSAGE);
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
        return "acls";
    }

    @Override
    public Dimension getPreferredSize() {
        return preferredSize;
    }

    public static void showAclManager(Component target, ManagerApplet applet) {
        AclManagerPanel2 p = new AclManagerPanel2(applet);
        // The firewall is set before the dialog opens, so the table is filled on first display.
        p.setFirewall(MainFrameController.currentDevice());
        FrameDialog.showDialog(target, "ACL Manager", p, p);
    }

    private void assignAcl() {
        Row row = getCurrentRow();
        if (row == null) {
            return;
        }
        EditableItem item = createAssignDialog();
        int rowIx = table.getSelectedRow();
        // The cast is safe only because assignAction is enabled just for ACL rows; a null row
        // returns above.
        ConfigObject configObject = ((ObjectGroupRow2) row).source;
        item.initialize(2, configObject, configObject.getOwner());
        int status = FrameDialog.showDialog(item.getTitle(), item.getComponent2(), item);
        // On OK, the whole table is refreshed, since assignments can change what other rows show,
        // and the same row index is reselected.
        if (status == FrameDialog.RESULT_OK) {
            item.reset();
            model.fireTableDataChanged();
            table.selectRowAt(rowIx);
        }

    }

    /**
     * Builds the assign editor titled with the selected ACL. This method also expects an ACL row
     * to be current.
     */
    protected EditableItem createAssignDialog() {
        ConfigObject configObject = ((ObjectGroupRow2) getCurrentRow()).source;
        EditableItem item = new CustomEditorItem("Assign Web ACL: " + configObject.toString()
                , "assign_web_acl"
                , "Assign the selected Web ACL to one or more VPN group policies, dynamic access policies, or LOCAL user policies.");
        return item;
    }
}
