/*
 * Provides the wizard page that controls web launch for AnyConnect deployment. Web launch is
 * checked by default. For non-IKEv2 profiles the panel is hidden and the check is forced on. For
 * IKEv2 a caution names the client profile file to bundle. validatePage asks for confirmation
 * before web launch is turned off, and onLeave writes the check state into the profile's enabled
 * flag.
 */
package com.cisco.pdm.anyconnect.wizard;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.ui.db.FrameDialog;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Wizard page to enable/disable web launch and display distribution mode.
 */
public class DeploymentPage extends WizardPageBase {

    // WIZARD STEP DECLARATIONS
    
    static final String TITLE = "AnyConnect Client Deployment";
    static final String DESCRIPTION =
            "AnyConnect client program can be installed to a client device by one of the following " +
            "two methods:\n\n" +
            "1) Web launch - On accessing the ASA using a Web Browser, the AnyConnect client package " +
            "will be automatically installed;\n" +
            "2) Pre-deployment - " +
            "Manually install the AnyConnect client package.";
    
    /**
     * One panel is built with the page and returned by createWizardContent, so onEnter and onLeave
     * work on the widgets the user sees.
     */
    private DeploymentPanel deploymentPanel = new DeploymentPanel();

    DeploymentPage(RemoteAccessProfile profile) {
        super(TITLE, DESCRIPTION, profile);
    }

    @Override
    public String helpContent() {
        return "anyconnect_wiz_deployment"; 
    }

    @Override
    public JComponent createWizardContent() {
        return deploymentPanel;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        deploymentPanel.setVisible(profile.isIkev2());
        // With the panel hidden the user cannot change the check. Forcing it on makes onLeave
        // always enable web launch for non-IKEv2 profiles.
        if (!profile.isIkev2()) 
            deploymentPanel.allowWebLaunchCheck.setSelected(true);
        else {
            // The text is rebuilt on each entry, so a group renamed on an earlier page is
            // reflected in the path.
            String caution = "For pre-deployment, please remember to include the client profile '" + 
                getProfilePath() + "' from the ASA in your AnyConnect package, " +
                "otherwise IPsec connection will NOT work.";
            deploymentPanel.cautionLabel.setText(caution);
        }
    }
    
    @Override
    public void onLeave() {
        super.onLeave();
        // This is written on every leave, including the forced value for non-IKEv2 profiles.
        profile.setEnabled(deploymentPanel.allowWebLaunchCheck.isSelected());
    }

    @Override
    public boolean validatePage() {
        // Only an unchecked box asks for confirmation. Any answer other than OK keeps the wizard
        // on this page with focus on the check box.
        if (!deploymentPanel.allowWebLaunchCheck.isSelected()) {
            int result = FrameDialog.showOptionDialog(
                    deploymentPanel,
                    "SSL Disallowed?",
                    "Web launch is global setting, it affects all remote VPN connections. " +
                    "AnyConnect SSL connections and clientless SSL " +
                    "connections will NOT work if it is turned off.\n" +
                    "Are you sure to turn it off?", 
                    1, 
                    "Yes", "No", null, null, null);
            if (result != FrameDialog.RESULT_OK) {
                deploymentPanel.allowWebLaunchCheck.requestFocus();
                return false;
            }
        }
        return true;
    }
    
    // PRIVATE INNER CLASSES
    
    private static class DeploymentPanel extends JPanel {
        
        JCheckBox allowWebLaunchCheck = new JCheckBox("Allow Web Launch");
        
        final String cautionText = "Caution: Web launch is global setting, it affects all connections. " +
        "AnyConnect SSL connections and clientless SSL connections will NOT work if it is turned off.";        
        WrappingLabel cautionLabel = new WrappingLabel();

        DeploymentPanel() {
            ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, filler", this);
            builder.appendParagraphGap();
            builder.appendLine(allowWebLaunchCheck);
            // This fixed caution is always shown. cautionLabel below holds the per-profile text
            // that onEnter sets.
            builder.appendLineWithSpan(new WrappingLabel(cautionText), 4);
            builder.appendParagraphGap();
            builder.appendParagraphGap();
            builder.appendLineWithSpan(cautionLabel, 4);
            
            allowWebLaunchCheck.setSelected(true);
        }
    }
    
    /**
     * Spaces in the group name become underscores; a group named "Sales Team" gives
     * disk0:/Sales_Team_client_profile.xml.
     */
    private String getProfilePath() {
        return "disk0:/" + profile.getGroupName().getName().replaceAll(" ", "_") + 
        "_client_profile.xml";                    
    }
}
