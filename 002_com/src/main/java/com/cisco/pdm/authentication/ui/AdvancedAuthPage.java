package com.cisco.pdm.authentication.ui;
import com.cisco.pdm.auth.ui.MultiCertPanel;

import com.cisco.pdm.authentication.ui.SecondaryAuthPanel;
import com.cisco.pdm.authentication.ui.SecondaryServerGroupPage;
import com.cisco.pdm.authentication.ui.UserNameMappingPanel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.authentication.ui.UsernamePrefillLoader;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.panel.TreePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;

/**
 * Page for editing the authentication settings of a connection profile.
 *
 */
public final class AdvancedAuthPage extends AbstractAuthPanel {
    /**
     * Field initialisers run after super() returns, so contentPanel already holds the
     * AuthenticationPanel passed there.
     */
    SecondaryAuthPanel view = (SecondaryAuthPanel)contentPanel;

    public AdvancedAuthPage(TreePanel nbr, boolean destroyAfterSave) {
        super(nbr, new SecondaryAuthPanel());

        // The profile name is used to find this profile among the parser's profiles.
        String connName = ((TunnelGroup) profileSource.getEditedValue()).getName();
        ButtonGroup bg1 = new ButtonGroup();
        bg1.add(view.serverRadio);
        bg1.add(view.localRadio);
        ButtonGroup bg1a = new ButtonGroup();
        bg1a.add(view.authRadio1);
        bg1a.add(view.authRadio2);

        ButtonGroup bg2 = new ButtonGroup();
        bg2.add(view.secondaryRadio1);
        bg2.add(view.secondaryRadio2);
        bg2.add(view.secondaryRadio3);

        ButtonGroup bg3 = new ButtonGroup();
        bg3.add(view.certRadio1);
        bg3.add(view.certRadio2);
        bg3.add(view.certRadio3);

        UsernamePrefillLoader parser = UsernamePrefillLoader.getInstance();
        // Any exception while filling the secondary field box is ignored, so the box may stay
        // partly filled or unselected.
        try {
            for (Enumeration e = parser.getFields().keyEnumeration(); e.hasMoreElements();) {
                view.scriptCombo.addItem(e.nextElement());
            }
            String secField = ((TunnelGroup) parser.getProfiles().get(connName)).getDisplayName();
            if (secField == null)
                secField = "-- None --";
            view.scriptCombo.setSelectedItem(secField);
        } catch (Exception ex) {
        }

        // Ticking the primary username check disables the secondary settings. Clearing it enables
        // them again.
        view.hidePrimaryUsernameCheckBox.addItemListener(new ItemListener() {
            // enable/disable *all* fields below

            public void itemStateChanged(ItemEvent e) {
                // the secondary settings are only enabled while the check is cleared
                setSecondaryEnabled(e.getStateChange() == ItemEvent.DESELECTED);
            }
        });
        // A null selection is ignored. "-- None --" always enables the secondary settings. Another
        // group disables them only while the username check is ticked.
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

        // Editors are built only for ASA or version level 2 and above. Otherwise editors keeps
        // whatever the superclass set.
        if (MainFrameController.currentDevice().isAsaFamily() ||
            MainFrameController.currentDevice().getVersionLevel() >= 2) {
            editors = new AbstractComponentRowEditor[] {
                new PrimaryServerGroupPanel(view.serverGroupBox, view.manageServerGroupButton,
                                             view.useLocalCheckBox, view.hidePrimaryUsernameCheckBox, getPageContext()),

                new PrimaryAuthMethodPanel(view.serverRadio, view.localRadio, getPageContext()),
                new PrimaryAuthTypePanel(view.authRadio1, view.authRadio2, getPageContext()),

                new SecondaryServerGroupPage(view.interfaceGroupTable, view.deleteScriptButton, view.certEnableCheck,
                                              view.addScriptButton, getPageContext()),
                new SecondaryServerPanel(view.secondaryEnableCheck, view.secondaryServerCombo, view.secondaryManageButton,
                                         view.secondaryFallbackCheck, view.secondaryRadio1, view.secondaryRadio2,
                                         view.secondaryRadio3, view.secondarySpecificCombo, destroyAfterSave, getPageContext()),

                new UserNameMappingPanel(view.certRadio1, view.certRadio2, view.certRadio3,
                        view.scriptCombo,
                        view.usernameCombo, view.secondaryFieldCombo, view.usernameRadio, view.usernameButton,
                        view.usernameCheck, view.usernameLabel, view.usernameEditButton, getPageContext()),
                new MultiCertPanel(view.multiCertAddButton, view.multiCertCombo, destroyAfterSave, getPageContext()),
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
     * enabled gates every control. Secondary server controls also need secondaryEnableCheck, and
     * the specific combo also needs the third radio.
     */
    public void setSecondaryEnabled(boolean enabled) {
        view.secondaryEnableCheck.setEnabled(enabled);
        boolean sec2 = enabled && view.secondaryEnableCheck.isSelected();
        view.secondaryServerCombo.setEnabled(sec2);
        view.secondaryManageButton.setEnabled(sec2);
        view.secondaryFallbackCheck.setEnabled(sec2);
        view.secondaryRadio1.setEnabled(sec2);
        view.secondaryRadio2.setEnabled(sec2);
        view.secondaryRadio3.setEnabled(sec2);
        view.secondarySpecificCombo.setEnabled(sec2 && view.secondaryRadio3.isSelected());
        view.certRadio1.setEnabled(enabled);
        view.certRadio2.setEnabled(enabled);
        view.certRadio3.setEnabled(enabled);
        view.scriptCombo.setEnabled(enabled);
        view.usernameCombo.setEnabled(enabled);
        view.usernameRadio.setEnabled(enabled);
        view.usernameButton.setEnabled(enabled);
        view.usernameCheck.setEnabled(enabled);
        view.usernameLabel.setEnabled(enabled);
        view.secondaryFieldCombo.setEnabled(enabled);
        view.usernameEditButton.setEnabled(enabled);
    }
}
