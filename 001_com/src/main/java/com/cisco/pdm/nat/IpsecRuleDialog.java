/*
 * Tabbed editor for an IPsec rule whose pages depend on where it was opened from. initialize
 * clones the original object so that the pages edit a copy. It then checks the original's type
 * against the source and builds one, two or three pages from crypto map basics, advanced tunnel
 * policy and traffic selection. The pages read and write the edited state through
 * getPolicy/setPolicy and getUserGroup/setUserGroup, which work whether the edited value is a bare
 * rule, a bare entry or a PolicyRow2 holding both. A single page gets a tab pane that hides its
 * lone tab.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.CryptoMapList2;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMap;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.VetoableTabbedPane;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.TabbedPanel;
import com.jidesoft.swing.JideTabbedPane;

final class IpsecRuleDialog extends TabbedPanel {
    private Object source;
    private String name;
    /**
     * Holds the rule under a CryptoMapList2 source when the edited value is neither a rule nor a
     * PolicyRow2.
     */
    private ExtendedAccessRule pendingPolicy;
    private final Firewall context;

    public IpsecRuleDialog(Firewall context, ManagerApplet managerApplet) {
        super(managerApplet);
        this.context = context;
    }

    @Override
    public String getTitle() {
        return isEditing() ? "Edit IPsec Rule" : "Create IPsec Rule";
    }

    @Override
    public void initialize(int state, Object org, Object source) {
        setState(state);
        setOriginal(org);
        if (org != null) {
            // A PolicyRow2 is cloned as it is; any other original is a ConfigObject whose clone
            // gets its owner cleared, detaching the copy from the parent.
            if (org instanceof PolicyRow2)
                setValue(((PolicyRow2) org).clone());
            else {
                setValue(((ConfigObject) org).clone());
                ((ConfigObject) getEditedValue()).setOwner(null);
            }
        }
        this.source = source;
        if (source instanceof DynamicCryptoMapEntry) {
            // Under an entry, only a new rule (null) or an existing ExtendedAccessRule is
            // accepted, and only the traffic page is shown.
            if (org != null && !(org instanceof ExtendedAccessRule))
                throw new IllegalArgumentException();
            panels = new Panel[]{
                new TrafficSelectionPanel(this)
            };
        }
        else if (source instanceof DynamicCryptoMap) {
            // Under a crypto map the original must be an entry; a null original also fails this
            // check.
            if (!(org instanceof DynamicCryptoMapEntry))
                throw new IllegalArgumentException();
            panels = new Panel[]{
                new CryptoMapBasicPresenter(this),
                new TunnelPolicyAdvancedPage(this)
            };
        }
        else if (source instanceof CryptoMapList2) {
            if (org != null && !(org instanceof PolicyRow2))
                throw new IllegalArgumentException();
            panels = new Panel[]{
                new CryptoMapBasicPresenter(this),
                new TunnelPolicyAdvancedPage(this),
                new TrafficSelectionPanel(this)
            };
        }
        else {
            // Any other source needs a PolicyRow2 original opened from an InterfaceNode.
            if (org instanceof PolicyRow2) {
                if (!(this.source instanceof InterfaceNode))
                    throw new IllegalArgumentException();
                panels = new Panel[]{
                    new CryptoMapBasicPresenter(this),
                    new TunnelPolicyAdvancedPage(this),
                    new TrafficSelectionPanel(this)
                };
            }
        }
        // Relies on one of the branches above having set panels.
        if (panels.length == 1) {
            JideTabbedPane p = new JideTabbedPane();
            p.setHideOneTab(true);
            tabs = p;
        }
        else
            tabs = new VetoableTabbedPane();
        setPanelsWithTabs(panels, tabs);
    }

    public void reset2() {
    }

    Object getSource() {
        return source;
    }

    ExtendedAccessRule getPolicy() {
        // The edited value's type is checked before the source, so a PolicyRow2 under a
        // CryptoMapList2 yields its details and not pendingPolicy.
        if (getEditedValue() instanceof ExtendedAccessRule)
            return (ExtendedAccessRule) getEditedValue();
        else if (getEditedValue() instanceof PolicyRow2)
            return ((PolicyRow2) getEditedValue()).details;
        else if (source instanceof CryptoMapList2)
            return pendingPolicy;
        else if (getEditedValue() == null)
            return null;
        else
            throw new IllegalAccessError();
    }

    void setPolicy(ExtendedAccessRule e) {
        // Uses the same branch order as getPolicy; a null edited value stores e as the value only
        // when the source is not a CryptoMapList2.
        if (getEditedValue() instanceof ExtendedAccessRule)
            setValue(e);
        else if (getEditedValue() instanceof PolicyRow2)
            ((PolicyRow2) getEditedValue()).details = e;
        else if (source instanceof CryptoMapList2)
            pendingPolicy = e;
        else if (getEditedValue() == null)
            setValue(e);
        else
            throw new IllegalAccessError();
    }

    DynamicCryptoMapEntry getUserGroup() {
        // When the edited value is neither an entry nor a row, a DynamicCryptoMapEntry source is
        // returned itself, so new rules work against that entry.
        if (getEditedValue() instanceof DynamicCryptoMapEntry)
            return (DynamicCryptoMapEntry) getEditedValue();
        else if (getEditedValue() instanceof PolicyRow2)
            return ((PolicyRow2) getEditedValue()).entry;
        else if (source instanceof DynamicCryptoMapEntry)
            return (DynamicCryptoMapEntry) source;
        else
            return null;
    }

    void setUserGroup(DynamicCryptoMapEntry e) {
        if (getEditedValue() instanceof DynamicCryptoMapEntry)
            setValue(e);
        else if (getEditedValue() instanceof PolicyRow2)
            ((PolicyRow2) getEditedValue()).entry = e;
        else if (getEditedValue() == null)
            setValue(e);
        else
            throw new IllegalAccessError();
    }

    CryptoMapList2 getTemplate() {
        // Falls back to the device's failover policy context when the dialog was not opened from a
        // crypto map list.
        if (source instanceof CryptoMapList2)
            return (CryptoMapList2) source;
        else
            return context.getFailover().getPolicyContext();
    }
    
    String getRuleName() {
        return name;
    }

    void setRuleName(String name) {
        this.name = name;
    }

    /**
     * True when the dialog edits an existing rule (initialized in edit mode, 2).
     */
    boolean isEditing() {
        return getState() == EditableItem.MODE_EDIT;
    }

    boolean isGroupEdit() {
        // A group edit means creating a rule under an existing DynamicCryptoMapEntry source.
        return !isEditing() && source instanceof DynamicCryptoMapEntry;
    }

    boolean isReferenced() {
        return TunnelGroup.isAtLeastVersion83(context);
    }

    public Firewall getContext() {
        return context;
    }
}
