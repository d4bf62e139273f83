/*
 * Lets the user pick IKE version 1, version 2 or both for the connection profile. The page builds
 * a two-checkbox panel, refuses to continue while neither box is ticked, and on leaving copies
 * both choices into the shared Site2SiteContext. createWizardContent must run before validatePage
 * or onLeave, since both read the stored panel.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This page allows the user to choose which IKE versions should be
 * supported by the generated policy
 */
class IkeVersionPage extends WizardPageBase {

    static final String TITLE = "IKE Version";

    static final String DESCRIPTION = "ASA supports both version 1 and version 2 of the IKE (Internet Key "
            + "Exchange) protocol. This step lets you decide which version or versions to "
            + "support in this connection profile.";

    // Component fields
    private IkeVersionPanel ikePanel;

    IkeVersionPage(Site2SiteContext wizard) {
        super(TITLE, DESCRIPTION, wizard);
    }

    @Override
    public JComponent createWizardContent() {
        return ikePanel = new IkeVersionPanel();
    }

    @Override
    public boolean validatePage() {
        // At least one version must stay selected; any other combination passes.
        if (ikePanel.ikeV1Check.isSelected() || ikePanel.ikeV2Check.isSelected()) {
            return true;
        }

        // Focus moves to the version 2 box before the modal error dialog opens.
        ikePanel.ikeV2Check.requestFocus();
        JOptionPane.showMessageDialog(ikePanel, "You must select an IKE version.", "Error",
                                      JOptionPane.ERROR_MESSAGE);
        return false;
    }

    @Override
    public void onLeave() {
        // Both flags are written on every leave, so clearing a box turns that version off in the
        // wizard.
        wizard.setIkeV1Enabled(ikePanel.ikeV1Check.isSelected());
        wizard.setIkeV2Enabled(ikePanel.ikeV2Check.isSelected());
    }

    @Override
    public String helpContent() {
        return "site2site_wiz_ike_version";
    }

    private static class IkeVersionPanel extends JPanel {

        JCheckBox ikeV1Check = new JCheckBox("IKE version 1");

        JCheckBox ikeV2Check = new JCheckBox("IKE version 2");

        IkeVersionPanel() {
            ExtendedFormBuilder builder = new ExtendedFormBuilder("pref", this, true);
            builder.appendParagraphGap();
            builder.appendLine(ikeV1Check);
            builder.appendLine(ikeV2Check);
            // Both boxes start selected, so the page is valid until the user clears both.
            ikeV1Check.setSelected(true);
            ikeV2Check.setSelected(true);
        }
    }
}
