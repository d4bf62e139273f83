/*
 * Builds the step for choosing a SAML identity provider and the authentication method. What the
 * panel shows depends on device feature checks 315, 355 and 418. Feature 315 adds a SAML radio and
 * a SAML server row and renames the combined option. Feature 355 replaces the radios with one
 * server combo, and feature 418 adds an external-browser checkbox. createWizardContent builds the
 * panel and then creates three pages over its widgets: a SamlPage, an AuthenticationPage for the
 * method, and an AuthenticationPage for the AAA server group.
 */
package com.cisco.pdm.vpn.wizard;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.wizard.WizardPage;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import com.cisco.pdm.anyconnect.wizard.RemoteAccessProfile;

public class SamlConfigStep extends VpnWizardStep
{
    static final String TITLE = "SAML Configuration";
    static final String DESCRIPTION = "This step allows you to configure a SAML and the authenticaion method. ";
    private SamlConfigPanel configPanel;

    public SamlConfigStep(RemoteAccessProfile wizard)
    {
        super(TITLE, DESCRIPTION, wizard);
    }

    @Override
    public JComponent createWizardContent()
    {
        configPanel = new SamlConfigPanel(wizard.getConfigContext());
        SamlPage samlPage;
        // The SAML page gets the external-browser checkbox only under feature 418, the same check
        // the panel uses to place that checkbox.
        if (MainFrameController.currentDevice().isFeatureSupported(418))
        {
            samlPage = new SamlPage(wizard, configPanel.samlServerCombo,
                    configPanel.samlManageButton, configPanel.externalBrowserCheck);
        }
        else
        {
            samlPage = new SamlPage(wizard, configPanel.samlServerCombo,
                    configPanel.samlManageButton);
        }
        // The pages run in this order: SAML server first, then the method choice, then the AAA
        // server group. All three are built over widgets from the one configPanel.
        wizardPages = new WizardPage[]{
                samlPage,
                new AuthenticationPage(wizard, configPanel.aaaRadio, configPanel.certificateRadio,
                        configPanel.bothRadio, configPanel.samlRadio, configPanel.serverCombo),
                new AuthenticationPage(wizard, configPanel.serverGroupCombo, configPanel.aaaManageButton,
                        configPanel.localFallbackCheck)
        };
        return configPanel;
    }

    private static class SamlConfigPanel extends JPanel
    {
        JComboBox samlServerCombo = new JComboBox();
        JButton samlManageButton = new JButton("Manage...");
        JCheckBox externalBrowserCheck = new JCheckBox("SAML External Browser");
        JRadioButton aaaRadio = new JRadioButton("AAA");
        JRadioButton certificateRadio = new JRadioButton("Certificate");
        /**
         * No label is set here, because the constructor picks it from feature 315: "AAA and
         * Certificate" when supported, otherwise "Both".
         */
        JRadioButton bothRadio = new JRadioButton();
        JRadioButton samlRadio = new JRadioButton("Saml");

        JButton aaaManageButton = new JButton("Manage...");
        JComboBox serverGroupCombo = new JComboBox();
        JCheckBox localFallbackCheck = new JCheckBox("Use LOCAL if Server Group fails");

        /**
         * This combo is placed on the form instead of the radio buttons only when feature 355 is
         * supported. It is passed to the method page in every case.
         */
        JComboBox<String> serverCombo = new JComboBox<String>();

        SamlConfigPanel(ManagerApplet context)
        {
            // formBldr lays out this panel itself. A second, separate builder collects the method
            // options, and its panel is placed beside the "Method:" label.
            FormBuilder formBldr = new FormBuilder("pref, lgap, pref, rgap, pref, filler", this);
            if(MainFrameController.currentDevice().isFeatureSupported(315)){
                bothRadio.setText("AAA and Certificate");
            }else{
                bothRadio.setText("Both");
            }
            FormBuilder formBuilder = new FormBuilder("pref, rgap, pref, rgap, pref, rgap, pref, rgap, pref, rgap, pref");
            // The branches are tested in order, so feature 355 wins over 315. With neither
            // feature, only three radios are shown and the SAML radio is never placed.
            if (MainFrameController.currentDevice().isFeatureSupported(355)) {
                formBuilder.add(InputValidator.wrapInPanel( serverCombo) );
            } else if(MainFrameController.currentDevice().isFeatureSupported(315)) {
                formBuilder.addRowComponents(aaaRadio, certificateRadio, bothRadio, samlRadio);
            } else {
                formBuilder.addComponents(aaaRadio, certificateRadio, bothRadio);
            }

            formBldr.appendSeparator( "Authentication" );
            formBldr.addLabeled( "Method:", formBuilder.getPanel() );
            formBldr.addRow( "AAA Server Group:", serverGroupCombo, aaaManageButton );
            formBldr.addLabeled( "", localFallbackCheck );

            // The SAML server row is shown only under feature 315, but the combo and button are
            // always passed to the SamlPage.
            if(MainFrameController.currentDevice().isFeatureSupported(315)){
                formBldr.appendSeparator( "SAML Identity Provider " );
                formBldr.addRow( "SAML Server :", samlServerCombo, samlManageButton );
            }
            // The checkbox is added after every earlier row, at the bottom of the form.
            if(MainFrameController.currentDevice().isFeatureSupported(418)){
                formBldr.add(externalBrowserCheck);
            }
        }
    }

    @Override
    public String getWizardId()
    {
        return "AnyConnect_wiz_Saml_Config";
    }
}
