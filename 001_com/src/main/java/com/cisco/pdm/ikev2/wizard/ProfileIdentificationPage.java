/*
 * Builds the connection profile identification page. An IdentificationPanel holds a name text
 * field and an interface combo. Each field is handed to its own wizard step over the shared
 * RemoteAccessConfigurator, and updateContent runs before the panel is returned as the page
 * content.
 */
package com.cisco.pdm.ikev2.wizard;

import com.cisco.pdm.b.ab.i.site2site.InterfaceBinding;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Connection profile name and VPN access interface (the AnyConnect wizard's identification page).
 */
public class ProfileIdentificationPage extends AbstractIkev2Page
{
    private static final String TITLE = "Connection Profile Identification";

    private static final String DESCRIPTION = "This step allows you to configure a Connection Profile Name and the Interface the remote "
            + "access users will access for VPN connections.";

    public ProfileIdentificationPage(RemoteAccessConfigurator context)
    {
        super(TITLE, DESCRIPTION, context);
    }

    @Override
    public JComponent createWizardContent()
    {
        IdentificationPanel panel = new IdentificationPanel();
        // The step reads the text field directly, so whatever is typed when the page is left is
        // what it sees.
        addWizardStep(new DomainSettingsPage(context, panel.nameField));
        addWizardStep(new InterfaceBinding(context, panel.interfaceField));
        updateContent();
        return panel;
    }

    @Override
    public String helpContent()
    {
        // Key of this page's help topic.
        return "vpn_wiz_ikev2_conn_profile_identification";
    }

    /**
     * The fields are package-private so createWizardContent can pass them straight to the steps.
     */
    private static class IdentificationPanel extends JPanel
    {
        JTextField nameField = new JTextField();

        InterfaceComboBox interfaceField = new InterfaceComboBox();

        IdentificationPanel()
        {
            ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref, filler", this);
            fb.appendLabelledLine("Connection Profile Name:", nameField); //$NON-NLS-1$
            fb.appendParagraphGap();
            fb.appendLabelledLine("VPN Access Interface:", interfaceField); //$NON-NLS-1$
        }
    }
}
