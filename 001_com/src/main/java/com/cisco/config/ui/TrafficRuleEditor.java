/*
 * Drives the add and edit dialog for CSC scan traffic rules. initialize fills an AccessRulePanel
 * either from an existing TrafficRuleRow (mode 2) or with defaults for a new rule. isActive
 * validates the form and rejects a rule whose ACL entry already exists in another rule of the same
 * policy map with the same fail action. reset writes the form back into the device model: it finds
 * or creates the service policy and policy map for the chosen interface or the global scope,
 * creates a class map, rule and CscFailAction when none exist, and stores the built access rule in
 * the class's match ACL. getEditedValue returns the row reset builds.
 */
package com.cisco.config.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.CscFailAction;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.widgets.StandardDialog;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.address.editor.ServiceComboBox;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Editor object for editing traffic selection rules.
 * 
 */
public final class TrafficRuleEditor implements EditableItem {
    private final AccessRulePanel panel;
    private PolicyMap policyMap;
    /**
     * Set from the row in edit mode and null for a new rule until reset creates it; isActive skips
     * this rule when looking for duplicates.
     */
    private ServicePolicyRule rule;
    private ClassMap policyClass;
    private ServicePolicy policyContainer;
    private TrafficRuleRow rowData;
    /**
     * First entry of the class's match ACL in edit mode; reset copies the rebuilt rule into it
     * when they differ.
     */
    private ExtendedAccessRule serviceRule;
    /**
     * Null for a new rule until reset creates it; reset sets its mode from the fail-close button
     * on every save.
     */
    private CscFailAction action;
    private final ManagerApplet context;

    /**
     * Creates a new TrafficRuleEditor object.
     * 
     * @param context Application context.
     */
    TrafficRuleEditor(ManagerApplet context) {
        this.context = context;
        panel = new AccessRulePanel(context);
        panel.interfaceField.loadInterfaces(MainFrameController.currentDevice());
        // The global pseudo-entry is inserted at index 0, so selecting index 0 for a new rule
        // defaults it to the global scope; the other methods recognise it by this exact name.
        panel.interfaceField.insertItemAt("Global (All Interfaces)", 0);
    }

    /**
     * Parses source, destination and service from the form into a new ExtendedAccessRule, with the
     * description lines as remarks. When parsing throws IllegalArgumentException, it shows the
     * message in an error dialog (none if the message is null) and returns null.
     */
    public ExtendedAccessRule buildServiceRule() {
        try {
            int srcIndex = 1;
            AbstractNetworkObject source = panel.sourceField.parseAddress(srcIndex);
            // When the source is a security name, the destination is parsed from an index after
            // the group ids the source editor used, e.g. a next group id of 3 gives index 4.
            if (source.isSecurityName()) {
                srcIndex = panel.sourceField.getTextEditor().getNextGroupId() + 1;
            }
            AbstractNetworkObject dest = panel.destinationField.parseAddress(srcIndex);
            int serviceIndex = 1;

            NetworkService service = panel.serviceField.getServiceAt(serviceIndex);
            // For an inverted service the index moves past the selected services, e.g. 2 selected
            // gives 3.
            if (service.isInverted()) {
                serviceIndex = panel.serviceField.getSelectedCount() + 1;
            }

            NetworkService tcpService = new ServiceComboBox(context).replaceService(service, serviceIndex);
            ExtendedAccessRule servicePolicyRule = new ExtendedAccessRule(true, source, dest, tcpService, service);
            servicePolicyRule.setRemarks(panel.descriptionField.getLines());
            return servicePolicyRule;
        } catch (IllegalArgumentException ex) {
            if (ex.getMessage() != null)
                JOptionPane.showMessageDialog(panel, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        return null;
    }

    /**
     * Returns the device's global policy for the global pseudo-entry, otherwise the selected
     * interface's policy; either can be null when no policy exists yet, which isActive treats as
     * no conflict.
     */
    public ServicePolicy getTargetContainer() {
        // check for Global Rule

        if (panel.interfaceField.getSelectedName().equals("Global (All Interfaces)")) {
            return MainFrameController.currentDevice().getGlobalPolicy();
        } else {

            return panel.interfaceField.getSelectedInterface().getIkeOwner();
        }

    }

    /**
     * @see com.cisco.pdm.config.widgets.table.EditableItem#isActive()
     */
    @Override
    public boolean isActive() {
        // check to see if the interface is a management interface
        FirewallInterface iface = null;
        // Only a real interface is looked up, by its trimmed name; a management-only interface
        // shows an error on the interface field and blocks the rule.
        if (!panel.interfaceField.getSelectedName().equals("Global (All Interfaces)")) {
            iface = MainFrameController.currentDevice().getInterface(panel.interfaceField.getSelectedName().trim());
            if (iface.isManagementOnly()) {
                FormValidator.showErrorAndFocus(this, panel.interfaceField, "The interface " + iface.getNameIf()
                        + " is a management only interface.  " + "It cannot be used for "
                        + AsdmDeviceUtils.getCscProductName() + " scanning");
                return false;
            }
        }
        // A form that does not parse blocks the dialog; buildServiceRule has already shown its
        // message.
        if (buildServiceRule() == null)
            return false;
        // This local shadows the field of the same name, so the check leaves the editor's state
        // untouched.
        ServicePolicy policyContainer = getTargetContainer();
        // With no policy, or no policy map, there is nothing to collide with, so the rule is
        // accepted.
        if (policyContainer == null)
            return true;

        PolicyMap policyMap1 = policyContainer.getPolicyMap();
        if (policyMap1 == null)
            return true;

        Iterator it = policyMap1.iterator();
        ServicePolicyRule tmpRule = null;
        while (it.hasNext()) {
            tmpRule = (ServicePolicyRule) it.next();
            // Rules without a CSC fail action do not belong to this table and are not compared.
            if (tmpRule.getCscFailAction() == null)
                continue;

            // don't compare with our self
            if (tmpRule.equals(rule))
                continue;

            // A fresh rule is built on each pass and looked up in the other rule's match ACL; a
            // class with no match ACL is skipped.
            ExtendedAccessRule serviceRule = buildServiceRule();
            if (serviceRule == null)
                return false;

            ExtendedAccessList exList = tmpRule.getDefinition().getMatchAcl();
            if (exList == null)
                continue;

            ExtendedAccessRule otherRule = exList.findEntry(serviceRule);
            // A matching entry counts as a duplicate only when that rule's fail action equals the
            // one selected in the form: open with the permit button, or close with the close
            // button.
            if (null != otherRule && otherRule != serviceRule) {
                if (tmpRule.getCscFailAction().getFailAction() == CscFailAction.FAIL_OPEN && panel.permitButton.isSelected()
                        || tmpRule.getCscFailAction().getFailAction() == CscFailAction.FAIL_CLOSE && panel.closeButton.isSelected()) {
                    StandardDialog.showMessage(panel, "The Service Policy Rule you are trying to create already exists.",
                            2);
                    return false;
                }
            }

        }
        return true;

    }

    /** {@inheritDoc} */
    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.cisco.pdm.config.widgets.table.EditableItem#getHelpKeyword()
     */
    @Override
    public String getCaption() {
        return "specify_traffic_for_csc_scan";
    }

    /** {@inheritDoc} */
    @Override
    public String getTitle() {
        return "Specify traffic for " + AsdmDeviceUtils.getCscProductName() + " Scan";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getComponent2() {
        return panel;
    }

    /** {@inheritDoc} */
    @Override
    public void initialize(int mode, Object value, Object extra) {
        // Mode 2 loads an existing row for editing; any other mode prepares the editor for a new
        // rule.
        rowData = (TrafficRuleRow) value;
        if (mode == 2) {
            // load objects
            this.rule = rowData.getRule();
            this.policyMap = rule.getPolicyOwner();
            this.policyContainer = rowData.getPolicyContainer();

            this.policyClass = rule.getDefinition();

            this.action = rule.getCscFailAction();

            // Any interface name containing "global" maps back to the pseudo-entry, since rows for
            // the global policy carry the name "global".
            String ifcName = rowData.getInterfaceName().indexOf("global") != -1 ? "Global (All Interfaces)" : rowData.getInterfaceName();

            panel.interfaceField.selectByName(ifcName);

            // The interface is locked while editing, so reset resolves the same policy the rule
            // was loaded from.
            panel.interfaceField.setEnabled(false);

            panel.sourceField.setAddress((AbstractNetworkObject) rowData.getSource());
            panel.destinationField.setAddress((AbstractNetworkObject) rowData.getDestination());

            panel.serviceField.addService((NetworkService) rowData.getService());
            // The rule's remarks become the description lines; a null list from the row is
            // replaced by an empty one.
            panel.descriptionField.setLinesList(rowData.getServiceNames() != null ? rowData.getServiceNames() : new ArrayList<String>());

            // When a match ACL is present its first entry is kept, and reset later updates it in
            // place.
            this.serviceRule = policyClass.getMatchAcl() != null ? policyClass.getMatchAcl().get(0) : null;
            // The row's rule is expected to have a fail action here, as TrafficRulesPanel lists
            // only rules that have one.
            boolean b = this.action.getFailAction() == CscFailAction.FAIL_OPEN;
            panel.permitButton.setSelected(b);
            panel.closeButton.setSelected(!b);
        } else // added new rule
        {
            // Clearing these makes reset create a new class map, rule and action.
            this.rule = null;
            this.policyClass = null;
            this.serviceRule = null;
            this.action = null;
            panel.interfaceField.setEnabled(true);
            panel.interfaceField.setSelectedIndex(0);
            panel.sourceField.setAddress(NetworkObject.ANY_IPV4);
            panel.destinationField.setAddress(NetworkObject.ANY_IPV4);
            panel.serviceField.getEditorField().setText("tcp/http,tcp/smtp,tcp/pop3,tcp/ftp");
            // New rules default to fail close.
            panel.closeButton.setSelected(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset() {
        // generate matching keyname
        String policyName = "";

        // policyName is "global" for the pseudo-entry, otherwise the interface name; it is the
        // base for the policy map, class map and ACL names.
        if (panel.interfaceField.getSelectedName().equalsIgnoreCase("Global (All Interfaces)")) {
            policyName = "global";
        } else {
            policyName = panel.interfaceField.getSelectedName();
        }

        // Add global policyMap and ServicePolicy if not present

        if (panel.interfaceField.getSelectedName().equalsIgnoreCase("Global (All Interfaces)")) {

            policyContainer = MainFrameController.currentDevice().getGlobalPolicy();

            // With no global policy yet, the map "global_policy" is found or created and wrapped
            // in a new ServicePolicy that is registered as the device's global extension.
            if (policyContainer == null) {
                policyMap = getOrCreatePolicyMap(policyName);
                policyContainer = new ServicePolicy(getOrCreatePolicyMap(policyName));
                MainFrameController.currentDevice().setGlobalExtension(policyContainer);

            }
            policyMap = policyContainer.getPolicyMap();

        } else {

            // For an interface, a missing policy is created around its "<name>-policy" map, e.g.
            // "inside-policy"; the policy is then set back on the interface even when it already
            // existed.
            policyContainer = (panel.interfaceField.getSelectedInterface()).getIkeOwner();

            if (policyContainer == null) {
                policyContainer = new ServicePolicy(getOrCreatePolicyMap(policyName));
            }
            policyMap = policyContainer.getPolicyMap();
            (panel.interfaceField.getSelectedInterface()).setIkeOwner(policyContainer);

        }

        // policyClass is null only after initialize ran for a new rule, so the class map, rule and
        // action are created here once, with a unique class name based on "<policyName>-class".
        if (this.policyClass == null) {

            // create a new class map
            this.policyClass = new ClassMap(AsdmDeviceUtils.uniqueName(policyName + "-class", MainFrameController.currentDevice()));
            this.rule = new ServicePolicyRule(policyClass);

            // add new class rule to service policy rule (singular)
            this.policyMap.addClass(this.rule);

            // create action
            this.action = new CscFailAction(
                    panel.permitButton.isSelected() ? CscFailAction.FAIL_OPEN : CscFailAction.FAIL_CLOSE);
            this.rule.addAction(action);

            // Registers the new class map in the device's class map table;
            // TrafficRulesPanel.deleteEntry removes it from there.
            MainFrameController.currentDevice().getClassMapTable().addObject(policyClass);
        }

        // The class always matches through its ACL, never through match-any.
        policyClass.setMatchAny(false);
        // newRule is null if the form does not parse.
        ExtendedAccessRule newRule = buildServiceRule();

        // A class with no match ACL gets a new ACL named policyName, and the rule is merged into
        // it.
        if (this.policyClass.getMatchAcl() == null) // added new (No ACLs)
        {
            // a new extended ACL named after the policy, in the device's ACL registry
            ExtendedAccessList exList = MainFrameController.currentDevice().getExtendedAccessLists().addNewEntry(policyName);
            this.policyClass.setMatchAcl(exList);
            exList.addOrMergeEntry(newRule);

        } else // edit existing rule
            if (!serviceRule.equals(newRule)) {
                // The existing entry is updated in place, keeping its identity in the ACL, and is
                // marked modified only when the rebuilt rule differs.
                serviceRule.copyFrom(newRule);
                serviceRule.setModified();
            }

        // The fail action is written on every save, so changing the mode of an existing rule takes
        // effect.
        if (panel.closeButton.isSelected()) {
            action.setFailAction(CscFailAction.FAIL_CLOSE);
        } else {
            action.setFailAction(CscFailAction.FAIL_OPEN);
        }

        // The row built here is what getEditedValue hands back to the table.
        this.rowData = new TrafficRuleRow(this.policyContainer, this.rule, this.policyMap, policyName);

    }

    /** {@inheritDoc} */
    @Override
    public Object getEditedValue() {
        return rowData;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isModified3() {
        // Always reports a change, so every confirmed dialog is treated as an edit.
        return true;
    }

    /**
     * Finds the policy map named policyName plus "_policy" for the global scope or "-policy" for
     * an interface, e.g. "global_policy" or "outside-policy", and creates it on the device when
     * the lookup returns null.
     */
    private PolicyMap getOrCreatePolicyMap(String policyName) {
        String delimiter = "";
        String mapName;
        if (policyName.equalsIgnoreCase("global")) {
            mapName = "_policy";
        } else {
            mapName = "-policy";
        }
        PolicyMap policyMap1 = MainFrameController.currentDevice().findNatRule(policyName + mapName);
        if (policyMap1 == null) {
            policyMap1 = MainFrameController.currentDevice().createPolicyMap(policyName + mapName);
        }

        return policyMap1;

    }
}
