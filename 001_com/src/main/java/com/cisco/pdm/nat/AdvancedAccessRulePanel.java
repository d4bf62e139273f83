/*
 * Edits the device-wide access rule options: the deny-flow limit, the syslog alert interval,
 * per-user override rows, and, on devices reporting the right features, object group search and
 * forward references. The constructor picks a deny-flow ceiling from the device class and lays out
 * the form. loadSettings copies device values into the widgets. isActive checks the ranges and
 * writes the values back.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.swing.forms.RowSpecs;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.swing.field.NumberField;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AdvancedAccessRulePanel extends JPanel implements ReorderableItems
{
    private final Firewall config;
    private final NumberField maxDenyFlows;
    private final NumberField alertInterval;
    private final JCheckBox objectGroupSearchCheckBox;
    private final JCheckBox forwardReferenceCheckBox;
    private final AccessRuleTableModel tableModel;
    private final EnhancedTable table;
    /**
     * Upper bound for Maximum Deny-flows, fixed per device at construction and used both in the
     * help text and in the range check.
     */
    private final int flowLimit;
    
    public AdvancedAccessRulePanel() {
        this.maxDenyFlows = new NumberField(4);
        this.alertInterval = new NumberField(4);
        this.objectGroupSearchCheckBox = new JCheckBox("Enable Object Group Search Algorithm");
        this.forwardReferenceCheckBox = new JCheckBox("Enable the forward reference of objects and object-groups");
        this.tableModel = new AccessRuleTableModel();
        this.table = new EnhancedTable(this.tableModel);
        this.config = MainFrameController.currentDevice();
        // FWSM-family and high-memory devices both get 4096 and mid-memory devices get 1024; for
        // example, a mid-memory device shows "between 1 and 1024" and rejects 1025. Any other
        // device gets 256.
        if (this.config.isFwsmFamily()) {
            this.flowLimit = 4096;
        }
        else if (this.config.isHighMemory()) {
            this.flowLimit = 4096;
        }
        else if (this.config.isMidMemory()) {
            this.flowLimit = 1024;
        }
        else {
            this.flowLimit = 256;
        }
        WrappingLabel label = new WrappingLabel("To prevent unlimited consumption of memory and CPU caused by a Denial of Service attack, a limit is placed on the total number of concurrent deny-flows that are created from all the access rules.  When the limit is exceeded, no new deny-flow are created until the existing deny-flows age out.  Specify a value between 1 and " + this.flowLimit + ".");
        final WrappingLabel alertLabel = new WrappingLabel("Syslog message 106101 is generated to alert the condition of reaching the maximum deny-flow limit.  To limit the rate of the syslog message, configure a time interval between 1 and 3600 seconds.  The default value is 300.");
        final WrappingLabel aclLabel = new WrappingLabel("If the per user override feature is enabled on the inbound ACL, the ACL provided by a RADIUS server replaces the access-list configured on that interface.  If the per user override feature is disabled, the ACL provided by a RADIUS server is combined with the access list configured on that interface.  If the inbound ACL not configured for the interface, per user override cannot be configured.");
        this.table.setVisibleRows(6);
        this.table.setColumnWidthsInDlu(120, 120, 60);
        // The spec has six columns (three components and their gaps), which is why every
        // full-width row below spans 6.
        final ExtendedFormBuilder bldr = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, filler", this);
        bldr.appendSeparator("Advanced Logging Setting");
        bldr.appendLineWithSpan(label, 6);
        bldr.appendLabelledLine("Maximum Deny-flows:", this.maxDenyFlows);
        bldr.appendParagraphGap();
        bldr.appendLineWithSpan(alertLabel, 6);
        bldr.append("Alert Interval:", this.alertInterval);
        bldr.appendLabelLine("seconds");
        bldr.appendSeparator("Per User Override Setting");
        bldr.appendLineWithSpan(aclLabel, 6);
        bldr.append(new JScrollPane(this.table), 6);
        // The row holding the table scroll pane is the one that grows when the panel is enlarged.
        bldr.setCurrentRowSpec(RowSpecs.growDefaultRow);
        // These sections are only added when the device reports the feature enabled; otherwise the
        // checkbox exists but is never placed in the form.
        if (this.config.isFeatureEnabled(162)) {
            label = new WrappingLabel("Enabling the Object Group Search Algorithm will reduce the amount of memory used to store access rules, but will increase the amount of time to search for a matching access rule.");
            bldr.appendSeparator("Object Group Search Setting");
            bldr.appendLineWithSpan(label, 6);
            bldr.appendLineWithSpan(this.objectGroupSearchCheckBox, 6);
        }
        if (this.config.isFeatureEnabled(271)) {
            bldr.appendSeparator("Forward Reference Setting");
            bldr.appendLineWithSpan(this.forwardReferenceCheckBox, 6);
        }
    }
    
    public void loadSettings() {
        this.maxDenyFlows.setValue(this.config.getDenyFlowMax());
        this.alertInterval.setValue(this.config.getAlertInterval());
        this.tableModel.loadRows();
        // The object group search box is loaded only under feature 162, but the forward reference
        // box is loaded on every device, even where feature 271 left it out of the form.
        if (this.config.isFeatureEnabled(162)) {
            this.objectGroupSearchCheckBox.setSelected(this.config.isObjectGroupSearchAccessControl());
        }
        this.forwardReferenceCheckBox.setSelected(this.config.isForwardReferenceEnabled());
    }
    
    @Override
    public boolean isActive() {
        // Both checks must pass before anything is written. The last argument of each call matches
        // the default given in the help text: the flow limit for deny-flows and 300 for the alert
        // interval.
        if (MessageDialogs.validateRange(this, this.maxDenyFlows, 1, this.flowLimit, this.flowLimit)) {
            if (MessageDialogs.validateRange(this, this.alertInterval, 1, 3600, 300)) {
                // These values, the table rows and the object group search flag are written before
                // the forward reference check below, so a false from that check leaves them
                // already stored.
                this.config.setDenyFlowMax(this.maxDenyFlows.getValue());
                this.config.setAlertInterval(this.alertInterval.getValue());
                this.tableModel.commitRows();
                if (this.config.isFeatureEnabled(162)) {
                    this.config.setObjectGroupSearchAccessControl(this.objectGroupSearchCheckBox.isSelected());
                }
                // Scanning only happens when forward references are being switched off, that is,
                // when they are enabled now and the box is cleared.
                if (this.config.isForwardReferenceEnabled() && !this.forwardReferenceCheckBox.isSelected()) {
                    final ExtendedAccessList[] inAcl = this.config.getExtendedAccessLists().getPrimaryArray();
                    for (int i = 0; i < inAcl.length; ++i) {
                        for (final ExtendedAccessRule rule : inAcl[i].getEntries()) {
                            final AbstractNetworkObject source = rule.getSource();
                            final AbstractNetworkObject destination = rule.getDestination();
                            // The type flags are compared to the constant by exact equality,
                            // checking source and destination of every entry in each primary ACL.
                            if (source.getTypeFlags() == 2097152 || destination.getTypeFlags() == 2097152) {
                                MessageDialogs.showErrorAndFocus(this, this.forwardReferenceCheckBox, "ACLs are referring to objects or object-groups that have forward references");
                                // Returning here skips the final write, so the forward reference
                                // setting stays enabled.
                                return false;
                            }
                        }
                    }
                }
                this.config.setForwardReferenceEnabled(this.forwardReferenceCheckBox.isSelected());
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean isCancelAllowed() {
        return true;
    }
    
    @Override
    public String getCaption() {
        return "advanced_access_rule_config";
    }
}
