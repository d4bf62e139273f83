/*
 * Drives a wizard step that chooses where a service policy applies, either one named interface or
 * the global scope, and collects a policy name, a description and a fail-close flag. disable()
 * loads the form from protocolFilter and the device model, and the item listener keeps the fields
 * in step with the scope radios and the interface combo. apply() validates the entry, and
 * populate() writes the chosen values back into protocolFilter. The servicePolicies array is
 * filled in disable() and indexed by the combo's selected index, so it must be filled before the
 * other methods read the interface scope. When the chosen scope already has a policy, that policy
 * is reused and its name cannot be edited.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.wizard.control.TextField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public final class ServicePolicyPanel extends AbstractRulePanel
    implements ItemListener
{
    /**
     * The device model is read once, at construction; the combo items and the global policy
     * defaults both come from it.
     */
    private final Firewall dataModel = MainFrameController.currentDevice();
    private final ServicePolicyRulePanel form = new ServicePolicyRulePanel(dataModel);
    /**
     * Named interfaces in the same order as the combo items, so a combo index picks the matching
     * interface here. The field is null until disable() runs.
     */
    private FirewallInterface[] servicePolicies;

    public ServicePolicyPanel(ManagerApplet applet) {
        this(applet, false);
    }

    /**
     * stepTwoOnly rewrites the step 2 label and hides step 3. The listeners registered here route
     * every radio toggle and every combo change to itemStateChanged.
     */
    public ServicePolicyPanel(ManagerApplet applet, boolean stepTwoOnly) {
        super(applet);

        this.name = "Service Policy";
        if (stepTwoOnly) {
            form.step2Label.setText("Step 2: Configure the management traffic classification and define actions for the classified traffic.");
            form.step3Label.setVisible(false);
        }
        this.description = "spr_wiz_service_policy";
        form.interfaceRadio.addItemListener(this);
        form.globalRadio.addItemListener(this);
        form.interfaceCombo.addItemListener(this);
    }


    @Override
    public JComponent getComponent() {
        return form;
    }


    @Override
    public void disable() {
        super.disable();

        // An empty interface name means the global scope was chosen before
        String editorParamIf = protocolFilter.getPolicyMapName();
        if (editorParamIf != null && editorParamIf.length() == 0) {
            form.globalRadio.setSelected(true);
        } else {
            form.interfaceRadio.setSelected(true);
        }

        // The items are rebuilt from the model on each call. Each label is the interface name,
        // then " - ", then either its existing policy map name or "(create new service policy)".
        // For example, "dmz - (create new service policy)".
        form.interfaceCombo.removeAllItems();
        servicePolicies = dataModel.getNamedInterfaces();
        for (int i = 0; i < servicePolicies.length; i++) {
            FirewallInterface servicePolicy = servicePolicies[i];
            String label = servicePolicy.getNameIf() + " - " + (servicePolicy.getIkeOwner() != null ? servicePolicy.getIkeOwner().getPolicyMap().getPolicyMapName()
                                                                                      : "(create new service policy)");
            form.interfaceCombo.addItem(label);

            if (editorParamIf != null && editorParamIf.length() > 0 && editorParamIf.equals(servicePolicy.getNameIf())) {
                form.interfaceCombo.setSelectedIndex(i);
            }

        }

        // The global fields show the existing global policy. When there is none, they default to
        // "global-policy", an empty description and an unchecked flag.
        ServicePolicy globalPolicy = dataModel.getGlobalPolicy();
        if (globalPolicy != null) {
            PolicyMap policyMap = globalPolicy.getPolicyMap();
            form.ipv6PolicyNameField.setText(policyMap.getPolicyMapName());
            form.ipv6DescriptionField.setText(policyMap.getDescription());
            form.dropIpv6Check2.setSelected(globalPolicy.isFailClose());
        } else {
            form.ipv6PolicyNameField.setText("global-policy");
            form.ipv6DescriptionField.setText("");
            form.dropIpv6Check2.setSelected(false);
        }

        // The interface fields are filled only after the combo selection is settled, and
        // enablement then follows from the scope and from whether a policy exists.
        refreshSelectedPolicy();
        updateEnabledState();
    }


    @Override
    public boolean apply() {
        // An existing policy is reused as is, so there is nothing to validate
        if (getCurrentPolicy() != null)
        {
            return true;
        }

        TextField nameField;
        TextField descriptionField;

        // The interface scope reads the plain fields, and the global scope reads the ipv6-prefixed
        // fields.
        boolean useIpv4 = form.interfaceRadio.isSelected();
        if (useIpv4) {
            nameField = form.policyNameField;
            descriptionField = form.descriptionField;
        } else {
            nameField = form.ipv6PolicyNameField;
            descriptionField = form.ipv6DescriptionField;
        }

        if (useIpv4) {
            // A management-only interface is refused with a warning before any name check is made.
            FirewallInterface fwIf = servicePolicies[form.interfaceCombo.getSelectedIndex()];
            if (fwIf.isManagementOnly()) {
                StandardDialog2.showMessage(form, "Interface " + fwIf.getNameIf() +
                       " is a management only interface.  You cannot apply a service policy to a " +
                       "management only interface.", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }

        // Each failed check returns false, which keeps the wizard on this step.
        if (!(MessageDialogs.validateName(form, nameField, 40))) {
            return false;
        }

        String policyName = nameField.getTrimmedText();
        // A new policy may not reuse the name of any policy map already on the device. The lookup
        // uses the trimmed text.
        if (MainFrameController.currentDevice().getPolicyMaps().findByName(policyName) != null) {
            StandardDialog2.showMessage(form, "Policy " + policyName + " already exists." +
                               "  Please enter a different name for policy name.", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if (!MessageDialogs.validateText(form, descriptionField, 200, 1)) {
            return false;
        }

        return true;
    }


    @Override
    public void populate() {
        // The defaults describe the global scope, because an empty interface name is what
        // disable() later reads as global.
        String iface = "";
        String policyNm = "";
        String description = "";
        boolean dropIpv6 = false;

        ServicePolicy selectedPolicy = getCurrentPolicy();
        // For a reused policy, the name and interface come from the policy itself. When it reports
        // no interface, iface stays empty.
        if (selectedPolicy != null)
            {
                if (selectedPolicy.getInterfaceUsedForPolicy() != null) {
                    iface = selectedPolicy.getInterfaceUsedForPolicy().getNameIf();
                }
                policyNm = selectedPolicy.getPolicyMap().getPolicyMapName();
            } else {
                if (form.interfaceRadio.isSelected()) {
                    iface = servicePolicies[form.interfaceCombo.getSelectedIndex()].getNameIf();
                    policyNm = form.policyNameField.getTrimmedText();
                } else {
                    iface = "";
                    policyNm = form.ipv6PolicyNameField.getTrimmedText();
                }
            }

        // The description and the flag are always read from the form, even for a reused policy,
        // using the field set of the selected scope.
        if (form.interfaceRadio.isSelected()) {
            description = form.descriptionField.getTrimmedText();
            dropIpv6 = form.dropIpv6Check.isSelected();
        } else {
            description = form.ipv6DescriptionField.getTrimmedText();
            dropIpv6 = form.dropIpv6Check2.isSelected();
        }

        // Stores the interface name, policy name, description and flag in protocolFilter, where
        // disable() reads the interface name back.
        protocolFilter.setPolicyMapName(iface);
        protocolFilter.setNewPolicyName(policyNm);
        protocolFilter.setServiceName(description);
        protocolFilter.setRuleEnabled(dropIpv6);
    }

    public void refreshSelectedPolicy()
    {
        // With no combo selection, for example when there are no named interfaces, nothing is
        // refreshed.
        if (form.interfaceCombo.getSelectedIndex() == -1) {
            return;
        }

        // An existing policy fills the interface fields. Otherwise a name is proposed from the
        // interface, so interface "dmz" gives "dmz-policy".
        FirewallInterface fwIf = servicePolicies[form.interfaceCombo.getSelectedIndex()];
        ServicePolicy servicePolicy = fwIf.getIkeOwner();
        String policyName;
        String description;
        boolean dropIpv6;

        if (servicePolicy != null) {
            policyName = servicePolicy.getPolicyMap().getPolicyMapName();
            description = servicePolicy.getPolicyMap().getDescription();
            dropIpv6 = servicePolicy.isFailClose();
        } else {
            policyName = fwIf.getNameIf() + "-policy";
            description = "";
            dropIpv6 = false;
        }
        form.policyNameField.setText(policyName);
        form.descriptionField.setText(description);
        form.dropIpv6Check.setSelected(dropIpv6);
    }

    /**
     * Enables one field set per scope. The interface radio enables the combo and the plain fields,
     * and the global radio enables the ipv6 fields. Name fields are editable only when the scope
     * has no policy yet, and the required marks and scope note show only when it has one.
     */
    public void updateEnabledState()
    {
        // Returns early when the combo has no selection, so enablement keeps its previous state
        // even in global scope.
        if (form.interfaceCombo.getSelectedIndex() == -1) {
            return;
        }
        boolean useIpv4 = form.interfaceRadio.isSelected();
        ServicePolicy selectedPolicy;
        if (useIpv4) {
            FirewallInterface fwIf = servicePolicies[form.interfaceCombo.getSelectedIndex()];
            selectedPolicy = fwIf.getIkeOwner();
        } else {
            selectedPolicy = dataModel.getGlobalPolicy();
        }
        form.interfaceCombo.setEnabled(useIpv4);
        form.policyNameLabel.setEnabled(useIpv4);
        form.policyNameField.setEnabled(useIpv4 && selectedPolicy == null);
        form.requiredMark.setVisible((useIpv4) && selectedPolicy != null);
        form.descriptionLabel.setEnabled(useIpv4);
        form.descriptionField.setEnabled(useIpv4);
        form.dropIpv6Check.setEnabled(useIpv4);
        form.ipv6PolicyNameLabel.setEnabled(!useIpv4);
        form.ipv6PolicyNameField.setEnabled(!useIpv4 && selectedPolicy == null);
        form.ipv6RequiredMark.setVisible(!useIpv4 && selectedPolicy != null);
        form.ipv6DescriptionLabel.setEnabled(!useIpv4);
        form.ipv6DescriptionField.setEnabled(!useIpv4);
        form.dropIpv6Check2.setEnabled(!useIpv4);
        form.ipv6ScopeNote.setVisible(selectedPolicy != null);
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        // Only a combo change reloads the interface fields; a radio toggle just recomputes
        // enablement.
        if (event.getSource() == form.interfaceCombo) {
            refreshSelectedPolicy();
        }
        updateEnabledState();
    }

    // Existing policy for the chosen scope, or null when a new one has to be created
    private ServicePolicy getCurrentPolicy() {
        ServicePolicy selectedPolicy;
        if (form.interfaceRadio.isSelected()) {
            FirewallInterface fwIf = servicePolicies[form.interfaceCombo.getSelectedIndex()];
            selectedPolicy = fwIf.getIkeOwner();
        } else {
            selectedPolicy = dataModel.getGlobalPolicy();
        }
        return selectedPolicy;
    }
}
