/*
 * Builds the secondary authentication page of a connection profile. The constructor groups the
 * page's radio buttons, fills the username-mapping script list from UsernamePrefillLoader, and
 * selects the script named by the matching tunnel group's description. It then wires two listeners
 * and, on ASA-family devices or major version 2 and later, hands the view's controls to six row
 * editors held in pages. The listeners and those editors share the one view. The listeners switch
 * the secondary controls on and off through setSecondaryEnabled, which turns the prefill options
 * on only while their own check box is also set.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.panel.TreePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.ButtonGroup;

/**
 * Page for editing the authentication settings of a connection profile.
 *
 */
public final class SecondaryAuthPanelController extends AbstractConfigPage {
    /**
     * Field initialisers run after super() returns, so component already holds the
     * AuthenticationPanel passed there.
     */
    SecondaryAuthPanel view = (SecondaryAuthPanel)component;

    public SecondaryAuthPanelController(TreePanel nbr, boolean destroyAfterSave) {
        super(nbr, new SecondaryAuthPanel());

        // The edited value is a TunnelGroup, and its name is the key used below to find the same
        // profile among the loader's tunnel groups.
        String connName = ((TunnelGroup) controller.getEditedValue()).getName();
        // Each ButtonGroup makes its radios mutually exclusive: attribute server and session
        // username each pick primary or secondary, while the password choice and the mapping
        // choice each pick one of three.
        ButtonGroup bg1 = new ButtonGroup();
        bg1.add(view.attributesPrimaryRadio);
        bg1.add(view.attributesSecondaryRadio);
        ButtonGroup bg1a = new ButtonGroup();
        bg1a.add(view.sessionPrimaryRadio);
        bg1a.add(view.sessionSecondaryRadio);

        ButtonGroup bg2 = new ButtonGroup();
        bg2.add(view.promptRadio);
        bg2.add(view.usePrimaryRadio);
        bg2.add(view.useRadio);

        ButtonGroup bg3 = new ButtonGroup();
        bg3.add(view.useScriptRadio);
        bg3.add(view.entireDnRadio);
        bg3.add(view.specifyFieldsRadio);

        UsernamePrefillLoader parser = UsernamePrefillLoader.getInstance();
        try {
            for (Enumeration e = parser.getScripts().getKeyEnumeration(); e.hasMoreElements();) {
                view.scriptCombo.addItem(e.nextElement());
            }
            // A profile missing from the loader, or one with no description, asks for the "-- None
            // --" entry instead. For example, a profile "vpn1" absent from the loader selects "--
            // None --".
            TunnelGroup tg = parser.getTunnelGroups().getByKey(connName);
            String secField = tg == null ? null : tg.getDescription();
            if (secField == null)
                secField = "-- None --";
            view.scriptCombo.setSelectedItem(secField);
        } catch (Exception ex) {
        }

        view.hidePrimaryUsernameCheckBox.addItemListener(new ItemListener() {
            // enable/disable *all* fields below

            public void itemStateChanged(ItemEvent e) {
                // the secondary settings are only enabled while the check is cleared
                setSecondaryEnabled(e.getStateChange() == ItemEvent.DESELECTED);
            }
        });
        // A server group choice changes state in two cases only: "-- None --" enables the
        // secondary settings, and any other group disables them while the hide-primary check is
        // set. With the check cleared, another group leaves the settings as they are, and a null
        // selection is ignored.
        view.serverGroupBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String group = (String)view.serverGroupBox.getSelectedItem();
                if (group == null)
                    return;
                else if ("-- None --".equals(group))
                    setSecondaryEnabled(true);
                else
                    if (view.hidePrimaryUsernameCheckBox.isSelected())
                        setSecondaryEnabled(false);
            }
        });

        // Only ASA-family devices or major version 2 and later get the six row editors, each given
        // the page context from getContext(); other devices take the fallback branch.
        if (MainFrameController.currentDevice().isAsaFamily() ||
            MainFrameController.currentDevice().getMajorVersionLevel() >= 2) {
            pages = new AbstractComponentRowEditor[] {
                new SecondaryServerGroupBinder(view.serverGroupBox, view.manageServerGroupButton,
                                             view.useLocalCheckBox, view.hidePrimaryUsernameCheckBox, getContext()),

                new AttributesServerSetting(view.attributesPrimaryRadio, view.attributesSecondaryRadio, getContext()),
                new SessionUsernamePage(view.sessionPrimaryRadio, view.sessionSecondaryRadio, getContext()),

                new SecondaryServerGroupPage(view.interfaceGroupTable, view.addInterfaceGroupButton, view.editInterfaceGroupButton,
                                              view.deleteInterfaceGroupButton, getContext()),
                new PasswordOptionsPanel(view.prefillUsernameCheckBox, view.hideUsernameCheckBox, view.certFallbackCheckBox,
                                         view.passwordLabel, view.promptRadio, view.usePrimaryRadio,
                                         view.useRadio, view.passwordField, destroyAfterSave, getContext()),

                new UserNameMappingPanel(view.useScriptRadio, view.entireDnRadio, view.specifyFieldsRadio,
                        view.scriptCombo,
                        view.primaryFieldCombo, view.secondaryFieldCombo, view.addScriptButton, view.editScriptButton,
                        view.deleteScriptButton, view.primaryFieldLabel, view.secondaryFieldLabel, getContext()),
            };
        } else {
            xjgFallback();
        }
    }

    private void xjgFallback() {
    }

	@Override
	public String getHelpTopic() {
		return "cfg_conn_adv_secondary_authentication";
	}

    /**
     * Works on two levels: enabled drives the prefill check and the mapping controls, the options
     * under prefill also need that check set, and the password field further needs the "use"
     * radio. Example: enabled true with prefill cleared gives sec2 false, so the hide, fallback
     * and password choices are disabled while the mapping controls stay on.
     */
    public void setSecondaryEnabled(boolean enabled) {
        view.prefillUsernameCheckBox.setEnabled(enabled);
        boolean sec2 = enabled && view.prefillUsernameCheckBox.isSelected();
        view.hideUsernameCheckBox.setEnabled(sec2);
        view.certFallbackCheckBox.setEnabled(sec2);
        view.passwordLabel.setEnabled(sec2);
        view.promptRadio.setEnabled(sec2);
        view.usePrimaryRadio.setEnabled(sec2);
        view.useRadio.setEnabled(sec2);
        view.passwordField.setEnabled(sec2 && view.useRadio.isSelected());
        // The username-mapping controls follow enabled alone, whatever the prefill check shows.
        view.useScriptRadio.setEnabled(enabled);
        view.entireDnRadio.setEnabled(enabled);
        view.specifyFieldsRadio.setEnabled(enabled);
        view.scriptCombo.setEnabled(enabled);
        view.primaryFieldCombo.setEnabled(enabled);
        view.addScriptButton.setEnabled(enabled);
        view.editScriptButton.setEnabled(enabled);
        view.deleteScriptButton.setEnabled(enabled);
        view.primaryFieldLabel.setEnabled(enabled);
        view.secondaryFieldCombo.setEnabled(enabled);
        view.secondaryFieldLabel.setEnabled(enabled);
    }
}
