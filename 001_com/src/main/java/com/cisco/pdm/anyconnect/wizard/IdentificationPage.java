/*
 * Builds the page that names the connection profile and picks the interface remote users connect
 * to. The panel's name field and interface combo box are each handed to a step, which carries
 * their values into the profile.
 */
package com.cisco.pdm.anyconnect.wizard;

import com.cisco.pdm.b.ab.i.site2site.InterfaceBinding;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.wizard.page.WizardStep;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

class IdentificationPage extends WizardPageBase {
    static final String TITLE = "Connection Profile Identification";

    static final String DESCRIPTION = "This step allows you to configure a Connection Profile Name and the Interface the remote "
            + "access users will access for VPN connections.";

    IdentificationPage(RemoteAccessProfile site2site) {
        super(TITLE, DESCRIPTION, site2site);
    }

    @Override
    public JComponent createWizardContent() {
        IdentificationPanel panel = new IdentificationPanel();

        // The name field goes to AuthServerStep and the interface combo box to InterfaceBinding;
        // each step holds its widget, so the panel returned here must be the one shown.
        steps = new WizardStep[] { new AuthServerStep(profile, panel.nameField),
                new InterfaceBinding(profile, panel.interfaceField) };

        return panel;
    }

    @Override
    public String helpContent() {
        return "AnyConnect_wiz_conn_profile_identification";
    }

    private static class IdentificationPanel extends JPanel {
        JTextField nameField = new JTextField();

        InterfaceComboBox interfaceField = new InterfaceComboBox();

        IdentificationPanel() {
            // The label, gap and a growing field column take the width, followed by a gap, a
            // preferred-size column and filler.
            ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref, filler", this);

            fb.appendLabelledLine("Connection Profile Name:", nameField); //$NON-NLS-1$
            fb.appendParagraphGap();
            fb.appendLabelledLine("VPN Access Interface:", interfaceField); //$NON-NLS-1$
        }
    }
}
