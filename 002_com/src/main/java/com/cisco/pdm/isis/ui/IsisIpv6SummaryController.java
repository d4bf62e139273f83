/*
 * Edits one IPv6 summary prefix together with its IS-IS level. The constructor fills the level
 * combo once. populate binds the store from the current device and, in edit mode, loads the chosen
 * entry into the form. validate checks the prefix text, and save builds a new entry and adds it to
 * that store. populate must run before save, which uses the store it sets.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.isis.Ipv6UnicastAddressFamily;
import com.cisco.pdm.pdmdata.isis.SummaryPrefix;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.util.ArrayList;
import java.util.Iterator;

final class IsisIpv6SummaryController implements ConfigPage
{
    private final PrefixSummaryPanel form = new PrefixSummaryPanel();
    private final ManagerApplet context;
    /**
     * Null until populate runs.
     */
    private Ipv6UnicastAddressFamily summaryStore;
    private boolean initialized;
    private int mode;
    /**
     * Null until save runs; this is what getResult returns.
     */
    private SummaryPrefix entry;
    private SummaryPrefix originalEntry;
    
    IsisIpv6SummaryController(final ManagerApplet context) {
        this.context = context;
        this.populateLevels();
    }
    
    @Override
    public Object getResult() {
        return this.entry;
    }
    
    @Override
    public String getTitle() {
        // Mode 2 gives "Edit Summary Prefix"; any other mode gives "Add Summary Prefix".
        return ((this.mode == 2) ? "Edit" : "Add") + " Summary Prefix";
    }
    
    @Override
    public PrefixSummaryPanel getComponent() {
        return this.form;
    }
    
    @Override
    public boolean hasChanges() {
        // Compares the entry built by save with the one loaded for editing; before save, entry is
        // still null.
        return !ObjectComparator.areEqual(this.entry, this.originalEntry);
    }
    
    @Override
    public boolean allowCancel() {
        return true;
    }
    
    @Override
    public String getHelpTopic() {
        return "isis_ipv6_summary";
    }
    
    @Override
    public boolean validate() {
        // A blank prefix is rejected. The checks stop at the first failure, so
        // the user sees one message at a time.
        final String newAddress = this.form.prefixField.getText().trim();
        if (newAddress.isEmpty()) {
            MessageDialogs.showMessage(this, "The IP Address is not valid. ", 2);
            return false;
        }
        if (!IPv6Utils.isIPv6Prefix(newAddress)) {
            MessageDialogs.showMessage(this, "The IP Address is not a valid IPv6 address. ", 2);
            return false;
        }
        if (!IPv6Utils.isValidPrefixLength(newAddress)) {
            MessageDialogs.showMessage(this, "The prefix length is not valid, it must be an integer between 0 and 128.", 2);
            return false;
        }
        if (!IPv6Utils.isValidNetworkPrefix(newAddress)) {
            MessageDialogs.showMessage(this, "The Network address is not valid.", 2);
            return false;
        }
        // After the IPv6-specific checks, the text must also pass the general address check.
        if (!IpAddress.isValidAddress(newAddress)) {
            MessageDialogs.showMessage(this, "The IP Address is not valid. ", 2);
            return false;
        }
        return true;
    }
    
    @Override
    public void save() {
        // A fresh entry is built each time; the loaded original is not modified here.
        this.entry = new SummaryPrefix();
        final String prefixValue = this.form.prefixField.getText().trim();
        // The level text becomes the entry's tag, so the tag is always one of the three level
        // strings.
        final String levelValue = (String)this.form.levelCombo.getSelectedItem();
        this.entry.setTag(levelValue);
        // The prefix is stored trimmed, matching the text that validate checked.
        this.entry.setPrefix(prefixValue);
        this.summaryStore.addPrefix(this.entry);
    }
    
    @Override
    public void populate(final int mode, final Object modelRow, final Object document) {
        this.summaryStore = MainFrameController.currentDevice().getRouterIsis().getLevel(true).getOverloads(); // the IPv6 address-family section's summary prefixes
        this.mode = mode;
        if (this.mode == 2) {
            this.originalEntry = (SummaryPrefix)modelRow;
            // A null prefix or tag leaves that control as it was; for a null tag, the level combo
            // keeps its level-2 default.
            if (this.originalEntry.getPrefix() != "" && this.originalEntry.getPrefix() != null) {
                this.form.prefixField.setText(this.originalEntry.getPrefix());
            }
            if (this.originalEntry.getTag() != "" && this.originalEntry.getTag() != null) {
                this.form.levelCombo.setSelectedItem(this.originalEntry.getTag());
            }
        }
    }
    
    /**
     * removeAllItems runs first so the combo holds exactly level-1, level-2 and level-1-2, with
     * level-2 preselected for new entries.
     */
    private void populateLevels() {
        this.form.levelCombo.removeAllItems();
        final ArrayList levels = new ArrayList();
        levels.add("level-1");
        levels.add("level-2");
        levels.add("level-1-2");
        final Iterator iter = levels.iterator();
        while (iter.hasNext()) {
            final String area = (String)iter.next();
            this.form.levelCombo.addItem(area);
        }
        this.form.levelCombo.setSelectedItem("level-2");
    }
}
