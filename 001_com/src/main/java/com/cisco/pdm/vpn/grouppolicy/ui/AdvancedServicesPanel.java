/*
 * Builds the advanced client-settings page of a group policy editor. A ClientSettingsPanel form's
 * widgets are wrapped in one binding editor per setting, and all of them are registered with the
 * ValidatorGroup base. The expand flag decides how the form is built and whether the client bypass
 * and FQDN editors exist. The current device decides which of two profile editors is used.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractCheckBoxBinding;
import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.b.ab.grouppolicy.widget.ValidatorGroup;
import com.cisco.pdm.b.ab.grouppolicy.portal.ProfileTablePanel;

import java.util.ArrayList;

public class AdvancedServicesPanel extends ValidatorGroup {
    public AdvancedServicesPanel(TreePanel tree) {
        // The one-argument form builds the full page, including the client bypass and FQDN
        // editors.
        this(tree, true);
    }

    public AdvancedServicesPanel(TreePanel tree, boolean expand) {
        super(tree, new ClientSettingsPanel(expand));
        // The base constructor stores the form in component, so the cast recovers the panel
        // created in the super call.
        ClientSettingsPanel form = (ClientSettingsPanel) component;
        AddressOptionEditor clientBypassEditor = null;
        TextFieldPolicyPanel fqdnEditor = null;
        AbstractCheckBoxBinding profileEditor;

        // When the current device fails the SvcProfileEntry keyword check, profiles are picked
        // from one combo with a new-profile button. Otherwise they are kept in a list with add and
        // delete buttons. Either editor is an AbstractCheckBoxBinding and takes the same slot in
        // the editor list.
        if (!com.cisco.pdm.pdmdata.webvpn.SvcProfileEntry.usesAnyConnectKeyword(MainFrameController.currentDevice())) {
            profileEditor = new ObjectListComboEditor(
                form.inheritProfileCheck, form.profileCombo, form.newProfileButton, getContext());
        } else {
            profileEditor = new ProfileTablePanel(
                form.inheritProfileCheck, form.policyList, form.addPolicyButton, null, form.deletePolicyButton,
                getContext());
        }

        // Without expand these two editors stay null.
        if (expand) {
            clientBypassEditor = new AddressOptionEditor(
                form.inheritClientBypassCheck, form.clientBypassEnableRadio, form.clientBypassDisableRadio, getContext());
            fqdnEditor = new TextFieldPolicyPanel(
                form.fqdnCheck, form.fqdnField, getContext());
        }

        // The array order becomes the validator order; the last two slots may be null.
        BindingItem[] editors = new BindingItem[]{
            new StoreOptionSetting(form.inheritKeepInstallerCheck,
                                                  form.keepInstallerYesRadio, form.keepInstallerNoRadio, getContext()),
            new CompressionEditor(form.inheritSslCompressionCheck,
                                             form.sslCompressionEnableRadio, form.lzsRadio,
                                             form.sslCompressionDisableRadio, getContext()),
            new BackupOptionSetting(form.inheritDtlsCompressionCheck,
                                           form.dtlsCompressionEnableRadio, form.dtlsCompressionDisableRadio,
                                                 getContext()),
            new LabeledTextPolicyPanel(form.inheritKeepaliveCheck,
                                                  form.keepaliveDisableCheck, form.intervalLabel,
                                                  form.keepaliveIntervalField, form.secondsLabel, getContext()),
            profileEditor,
            new AnyConnectModulePanel(form.inheritModulesCheck, form.moduleListCombo, getContext()),
            new PackageOptionSetting(form.inheritDtlsCheck,
                                                  form.dtlsEnableRadio, form.dtlsDisableRadio, getContext()),
            new SimpleSettingPanel(form.inheritIgnoreDfCheck,
                                                      form.ignoreDfEnableRadio, form.ignoreDfDisableRadio, getContext()),
            new BypassOptionEditor(form.inheritSessionCheck,
                             form.sessionEnableRadio, form.sessionDisableRadio, getContext()),
            new CheckedFieldEditor(form.inheritMtuCheck, form.mtuField,
                getContext()),
            new SecondaryOptionSetting(form.inheritAlwaysOnCheck,
                                              form.useProfileSettingRadio, form.alwaysOnDisableRadio, getContext()),
            clientBypassEditor,
            fqdnEditor
        };

        ArrayList<BindingItem> validatorList = new ArrayList();

        // Editors not created for this mode are left out
        for (BindingItem editor : editors) {
            // For example, with expand false the 13-slot array yields 11 validators.
            if (editor != null) {
                validatorList.add(editor);
            }
        }

        // Copying into an exactly sized array gives setValidators a BindingItem[] with no null
        // slots.
        BindingItem[] validators = new BindingItem[validatorList.size()];

        validatorList.toArray(validators);

        setValidators(validators);
    }

    @Override
    public String getHelpTopic() {
        return "group_policy_adv_svc_overview";
    }
}
