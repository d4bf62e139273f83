/*
 * Wizard page with checkboxes for IKE version 1 and 2. createWizardContent builds the panel,
 * checkInput refuses to continue unless at least one box is ticked, and storeInput copies both
 * states into the L2lIpsecConfig model. createWizardContent must run before the other two because
 * they read ikePanel.
 */
package com.cisco.pdm.site2site.wizard;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.AsdmMainWindow;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

//=============================================================================
//
// IkeVersionStep - Selects the version(s) of IKE to enable.
//
//=============================================================================

class IkeVersionStep extends VpnStepBase
{

    static final String TITLE = "IKE Version";
    static final String DESCRIPTION = "ASA supports both version 1 and version 2 of the IKE (Internet Key " +
                                              "Exchange) protocol. This step lets you decide which version or versions to support " +
                                              "in this connection profile.";
    /**
     * Created in createWizardContent and null until then.
     */
    private IkeVersionPanel ikePanel;

    IkeVersionStep( L2lIpsecConfig wizard )
    {
        super(TITLE, DESCRIPTION, wizard);
    }

    @Override
    public JComponent createWizardContent()
    {
        ikePanel = new IkeVersionPanel();
        return ikePanel;
    }

    @Override
    public String getHelpId()
    {
        return "site2site_wiz_ike_version";
    }

    @Override
    public boolean checkInput()
    {
        if ( ikePanel.ikeV1Checkbox.isSelected() || ikePanel.ikeV2Checkbox.isSelected() )
        {
            return true;
        }

        // Focus goes to the version 2 box because it is the only box added to the form in both
        // layouts.
        ikePanel.ikeV2Checkbox.requestFocus();
        JOptionPane.showMessageDialog(ikePanel, "You must select an IKE version.", "Error",
                JOptionPane.ERROR_MESSAGE);
        return false;
    }

    @Override
    public void storeInput()
    {
        // On devices with capability 385 the version 1 box is hidden and deselected, so false is
        // stored here and only version 2 can end up enabled.
        wizard.setIkeV1Enabled(ikePanel.ikeV1Checkbox.isSelected());
        wizard.setIkeV2Enabled(ikePanel.ikeV2Checkbox.isSelected());
    }

    //=========================================================================
    //
    // IkeVersionPanel - Create and manage the IKE Version panel.
    //
    //=========================================================================
    private static class IkeVersionPanel extends JPanel
    {
        JCheckBox ikeV1Checkbox = new JCheckBox("IKE version 1");
        JCheckBox ikeV2Checkbox = new JCheckBox("IKE version 2");

        IkeVersionPanel()
        {

            FormBuilder fb = new FormBuilder("pref", this, true);

            fb.addGap();

            // With capability 385 only the version 2 box is shown and it starts ticked; otherwise
            // both boxes are shown and both start ticked. In either layout checkInput passes
            // unless the user clears every shown box.
            if (AsdmMainWindow.getFirePowerDevice().hasCapability(385))
            {
                fb.add(ikeV2Checkbox);

                ikeV1Checkbox.setSelected(false);
                ikeV1Checkbox.setVisible(false);
                ikeV2Checkbox.setSelected(true);
            }
            else
            {
                fb.add(ikeV1Checkbox);
                fb.add(ikeV2Checkbox);
                ikeV1Checkbox.setSelected(true);
                ikeV2Checkbox.setSelected(true);
            }
        }
    }


}
